/*
 * Starts multipart uploads of local files to the mail upload endpoint through the upload service
 * library, and can cancel them. One shared instance holds the first caller's context.
 * startUploadingFile only queues the upload, so progress and completion come from the library. A
 * failure to even start is posted on the default EventBus as an AttachmentUploadDataPack.
 */
package in.ac.zalnolin.nitrmail.workers;

import android.content.Context;

import in.ac.zalnolin.nitrmail.utils.DataPacks;
import in.ac.zalnolin.nitrmail.utils.GenericMethods;

import net.gotev.uploadservice.MultipartUploadRequest;
import net.gotev.uploadservice.UploadService;

import org.greenrobot.eventbus.EventBus;

public class FileUploadWorker {
    private static Context context;
    private static FileUploadWorker fileUploadWorker;
    private GenericMethods genericMethods;

    private FileUploadWorker(Context context) {
        this.context = context;
        genericMethods = new GenericMethods();
    }

    public static synchronized FileUploadWorker getInstance(Context context) {
        if (fileUploadWorker == null) {
            fileUploadWorker = new FileUploadWorker(context);
        }
        return fileUploadWorker;
    }

    /**
     * uploadId names the upload inside the service, and stopSpecificUpload needs that same id
     * later. The file is sent as the form field "file" with the token as a cookie and is retried
     * up to two times.
     */
    public void startUploadingFile(String uploadId,String filePath, String authToken) {
        genericMethods.Logd("starting file upload");
        genericMethods.Logd( "upload id: " + uploadId +" Path: "+filePath);
        try {
            String uploadURL="https://mail.campus.example/service/upload?fmt=raw";
            new MultipartUploadRequest(context, uploadId, uploadURL)
                    .addFileToUpload(filePath, "file")
                    .addHeader("Cookie", "ZM_AUTH_TOKEN=" + authToken)
                    .setMaxRetries(2)
                    .startUpload();
        } catch (Exception exc) {
            // Catches any exception thrown while building or starting the request, such as an
            // unreadable path.
            genericMethods.Loge( "uploading error: " + exc.getMessage());
            // Reported as the receiver reports a failed upload, so the caller stops waiting.
            DataPacks.AttachmentUploadDataPack dataPack = new DataPacks.AttachmentUploadDataPack();
            dataPack.isError = true;
            dataPack.isHttpError = true;
            dataPack.uploadid = uploadId;
            EventBus.getDefault().post(dataPack);
        }
    }

    public void stopAllUploads() {
        UploadService.stopAllUploads();
    }

    public void stopSpecificUpload(String uploadID) {
        UploadService.stopUpload(uploadID);
    }

}
