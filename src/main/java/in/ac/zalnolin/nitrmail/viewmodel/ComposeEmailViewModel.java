/*
 * Relays compose-screen actions to one Repository got from the Application: file uploads,
 * cancelling uploads, and sending. Every method returns void, so outcomes are observed through the
 * Repository rather than here.
 */
package in.ac.zalnolin.nitrmail.viewmodel;

import android.app.Application;
import android.content.Context;

import androidx.lifecycle.AndroidViewModel;

import in.ac.zalnolin.nitrmail.models.Repository;
import in.ac.zalnolin.nitrmail.utils.DataPacks;

public class ComposeEmailViewModel extends AndroidViewModel {

    private Repository repository;
    private Context context;

    public ComposeEmailViewModel(Application application){
        super(application);
        repository = Repository.getInstance(application);
        context = application;
    }

    /**
     * The Repository takes the file name first and the path second, so the two arguments swap
     * order when passed on.
     */
    public void uploadFileToServer(String path,String fileName){

        repository.uploadFile(fileName,path);
    }

    public void cancelAllUpload(){
       repository.stopAllUploads();
    }
    public void cancelSpecificUpload(String fileName){
        repository.stopSpecificUpload(fileName);
    }

    public void sendEmail(DataPacks.ComposeEmailDataPack pack){
        repository.sendEmail(pack);
    }

}
