/*
 * Turns upload-service broadcasts about attachment uploads into AttachmentUploadDataPack events
 * posted on the default EventBus. Each callback builds a fresh pack keyed by the upload id, sets
 * the flags for its outcome (progress, error, completion or cancellation) and posts it.
 * Subscribers tell outcomes apart only by those flags. Completion also parses the server body to
 * choose success, token failure or http error, and on success it carries the unquoted third field
 * in aid.
 */
package in.ac.zalnolin.nitrmail.receiver;

import android.content.Context;

import in.ac.zalnolin.nitrmail.utils.DataPacks;
import in.ac.zalnolin.nitrmail.utils.GenericMethods;

import javax.net.ssl.HttpsURLConnection;

import net.gotev.uploadservice.ServerResponse;
import net.gotev.uploadservice.UploadInfo;
import net.gotev.uploadservice.UploadServiceBroadcastReceiver;

import org.greenrobot.eventbus.EventBus;

public class FileUploadReceiver extends UploadServiceBroadcastReceiver {
    @Override
    public void onProgress(Context context, UploadInfo uploadInfo) {
        // A null upload info produces no event, since the pack could not carry an upload id.
        if(uploadInfo==null)
            return;
        DataPacks.AttachmentUploadDataPack dataPack = new DataPacks.AttachmentUploadDataPack();
        dataPack.isProgress = true;
        dataPack.isUploaded = false;
        dataPack.isHttpError = false;
        dataPack.uploadProgress = uploadInfo.getProgressPercent();
        dataPack.uploadid = uploadInfo.getUploadId();
        new GenericMethods().Logd("RECEIVER onprogress "+uploadInfo.getUploadId()+" "+uploadInfo.getProgressPercent());
        EventBus.getDefault().post(dataPack);
    }

    @Override
    public void onError(Context context, UploadInfo uploadInfo, ServerResponse serverResponse, Exception e) {
        if(uploadInfo==null)
            return;
        DataPacks.AttachmentUploadDataPack dataPack = new DataPacks.AttachmentUploadDataPack();
        dataPack.isError = true;
        // Every failure reported through this callback is flagged as an http error, whether or not
        // a server response is present.
        dataPack.isHttpError = true;
        dataPack.isTokenError = false;
        dataPack.isUploaded = false;
        dataPack.uploadid = uploadInfo.getUploadId();
        EventBus.getDefault().post(dataPack);
        // The event is already posted at this point, so a null exception only skips the log line.
        if(e==null)
            return;
        // The response may be null here, so its code and body are logged only when it exists.
        if(serverResponse!=null)
            new GenericMethods().Logd("RECEIVER onerror "+uploadInfo.getUploadId()+" response "+serverResponse.getHttpCode()+" "+serverResponse.getBodyAsString()+" "+e.getMessage());
        else{
            new GenericMethods().Logd("RECEIVER onerror "+uploadInfo.getUploadId()+e.getMessage());
        }
    }

// onCompleted: code 200 is ok, 401 is a token error, any other code is an http error
    @Override
    public void onCompleted(Context context, UploadInfo uploadInfo, ServerResponse serverResponse) {
       // With no response there is no body to parse, so no event is posted at all.
       if(uploadInfo==null||serverResponse==null)
           return;
        DataPacks.AttachmentUploadDataPack dataPack = new DataPacks.AttachmentUploadDataPack();
        dataPack.isCompleted = true;
        // isHttpError starts false and becomes true only in the final branch.
        dataPack.isHttpError = false;
        dataPack.uploadid = uploadInfo.getUploadId();
        // The body is comma-separated; a first field that is not an integer status, such as an
        // error page, counts as an http error below.
        String res[]=serverResponse.getBodyAsString().split(",");
        int statusCode;
        try {
            // For a body "200,x,'abc'", res[0] is "200" and statusCode becomes 200.
            statusCode=Integer.parseInt(res[0]);
        } catch (NumberFormatException e) {
            // The value 0 matches neither 200 nor 401, so it falls into the http error branch.
            statusCode=0;
        }
        if(statusCode==HttpsURLConnection.HTTP_OK) {
            // A 200 body needs at least three fields. The third is trimmed and loses its quotes:
            // "'abc'" and a line break becomes abc.
            res[2]=res[2].trim();
            res[2]=res[2].substring(1,res[2].length()-1);
            new GenericMethods().Loge("Upload success "+statusCode+" "+res[2]);
            dataPack.isUploaded = true;
            dataPack.isTokenError = false;
            dataPack.aid = res[2];
        }else if(statusCode==HttpsURLConnection.HTTP_UNAUTHORIZED){
            new GenericMethods().Loge("Authentication failure "+statusCode);
            dataPack.isTokenError = true;
            dataPack.isUploaded = false;
        }else{
            new GenericMethods().Loge("something went wrong "+statusCode);
            dataPack.isUploaded = false;
            dataPack.isTokenError = false;
            dataPack.isHttpError = true;
        }
        new GenericMethods().Logd("RECEIVER oncomplete "+uploadInfo.getUploadId()+" response "+serverResponse.getHttpCode()+" "+serverResponse.getBodyAsString());
        EventBus.getDefault().post(dataPack);
    }

    @Override
    public void onCancelled(Context context, UploadInfo uploadInfo) {
        if(uploadInfo==null)
            return;
        DataPacks.AttachmentUploadDataPack dataPack = new DataPacks.AttachmentUploadDataPack();
        // A cancellation clears the other outcome flags, so subscribers do not read it as a
        // failure.
        dataPack.isCancelled = true;
        dataPack.isUploaded = false;
        dataPack.isHttpError = false;
        dataPack.isTokenError = false;
        dataPack.uploadid = uploadInfo.getUploadId();
        EventBus.getDefault().post(dataPack);
        new GenericMethods().Logd("RECEIVER oncancelled "+uploadInfo.getUploadId()+" "+uploadInfo.getProgressPercent());
    }
}
