package in.ac.zalnolin.nitrmail.workers;

import android.content.Context;

import in.ac.zalnolin.nitrmail.utils.GenericMethods;

import net.gotev.uploadservice.MultipartUploadRequest;
import net.gotev.uploadservice.UploadService;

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
     * uploadId names the upload so stopSpecificUpload can cancel it later.
     */
    public void startUploadingFile(String uploadId,String filename, String authToken) {
        genericMethods.Logd("starting file upload");
        genericMethods.Logd( "upload id: " + uploadId +" Path: "+filename);
        try {
            String uploadURL="https://mail.campus.example/service/upload?fmt=raw";
            new MultipartUploadRequest(context, uploadId, uploadURL)
                    .addFileToUpload(filename, "file")
                    .addHeader("Cookie", "ZM_AUTH_TOKEN=" + authToken)
                    .setMaxRetries(2)
                    .startUpload();
        } catch (Exception exc) {
            genericMethods.Loge( "uploading error: " + exc.getMessage());
        }
    }

    public void stopAllUploads() {
        UploadService.stopAllUploads();
    }

    public void stopSpecificUpload(String uploadID) {
        UploadService.stopUpload(uploadID);
    }

}
