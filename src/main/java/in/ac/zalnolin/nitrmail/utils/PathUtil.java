package in.ac.zalnolin.nitrmail.utils;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

import java.net.URISyntaxException;

/**
 * This is a utility class which is used to retrieve file path from Uri
 */

public class PathUtil {
    /**
     * This Method is used to get the path given a uri
     * @param context of activity
     * @param uri of the drawable/media
     * @return string which is the absolute file path
     * @throws URISyntaxException declared for callers
     */
    public static String getPath(final Context context,Uri uri) throws URISyntaxException {

        // DocumentsContract exists from API 19. Older versions go straight to the scheme checks.
        final boolean needToCheckUri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
        String selection = null;
        String[] selectionArgs = null;
        // External-storage document URIs are answered at once. Other document URIs are rewritten
        // into a query target plus selection for the content branch below.
        if (needToCheckUri && DocumentsContract.isDocumentUri(context.getApplicationContext(), uri)) {

            if (isExternalStorageDocument(uri)) {

                final String docId = DocumentsContract.getDocumentId(uri);
                final String[] split = docId.split(":");

                // A document id such as "primary:DCIM/a.jpg" yields "DCIM/a.jpg" under the primary
                // external directory; another volume's id, such as "1A2B-3C4D:DCIM/a.jpg", is
                // under /storage/1A2B-3C4D.
                if ("primary".equalsIgnoreCase(split[0]))
                    return Environment.getExternalStorageDirectory() + "/" + split[1];
                return "/storage/" + split[0] + "/" + split[1];
            } else if (isDownloadsDocument(uri)) {
                String id = DocumentsContract.getDocumentId(uri);
                // The document id is parsed as a numeric row id. An id that is not a number, such
                // as "msf:24", names no row there, so no path is found.
                try {
                    uri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.valueOf(id));
                } catch (NumberFormatException e) {
                    return null;
                }
            } else if (isMediaDocument(uri)) {
                final String docId = DocumentsContract.getDocumentId(uri);
                final String[] split = docId.split(":");
                final String type = split[0];

                // An unrecognised type leaves the document URI in place but still applies the
                // "_id=?" selection.
                if ("image".equals(type)) {
                    uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                } else if ("video".equals(type)) {
                    uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                } else if ("audio".equals(type)) {
                    uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                }

                selection = "_id=?";
                selectionArgs = new String[]{
                        split[1]
                };
            }
        }
        // The selection stays null for non-media URIs, so the query reads whatever rows the URI
        // itself returns.
        if ("content".equalsIgnoreCase(uri.getScheme())) {

            String[] projection = {
                    MediaStore.Images.Media.DATA
            };
            Cursor cursor = null;
            try {
                cursor = context.getContentResolver()
                        .query(uri, projection, selection, selectionArgs, null);
                int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                if (cursor.moveToFirst()) {
                    return cursor.getString(column_index);
                }
            } catch (Exception e) {
                // Eat it
            } finally {
                if (cursor != null)
                    cursor.close();
            }
        } else if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }

        // Returns null for other schemes, an empty result or a failed query.
        return null;
    }

    /**
     * This Method is to check if the uri is of external storage type
     * @param uri to be checked
     * @return a boolean which is true if the uri points to a file in external storage
     */
    public static boolean isExternalStorageDocument(Uri uri) {
        return "com.android.externalstorage.documents".equals(uri.getAuthority());
    }

    /**
     * This Method is to check if the uri is of downloads type
     * @param uri to be checked
     * @return a boolean which is true if the uri points to a file which is downloaded
     */
    public static boolean isDownloadsDocument(Uri uri) {
        return "com.android.providers.downloads.documents".equals(uri.getAuthority());
    }

    /**
     * This Method is to check if the uri is of media type
     * @param uri to be checked
     * @return a boolean which is true if the uri points to a file which is of media type
     */
    public static boolean isMediaDocument(Uri uri) {
        return "com.android.providers.media.documents".equals(uri.getAuthority());
    }

}
