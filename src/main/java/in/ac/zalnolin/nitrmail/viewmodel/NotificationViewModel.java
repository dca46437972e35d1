package in.ac.zalnolin.nitrmail.viewmodel;

import android.app.Application;
import android.content.Context;

import androidx.lifecycle.AndroidViewModel;

import in.ac.zalnolin.nitrmail.models.Repository;

/**
 * Reads and sets notification settings through the Repository; neither call returns a value.
 */
public class NotificationViewModel extends AndroidViewModel {

    private Context context;
    private Repository repository;

    public NotificationViewModel(Application application){
        super(application);
        context = application;
        repository = Repository.getInstance(context);
    }

    public void getNotifyStatusJob(){
        repository.getNotifyStatus();
    }

    /**
     * notiy_type and the new Status are handed to the Repository unchanged.
     */
    public void setNotifyStatusJob(String notiy_type,boolean Status){
        repository.setNotifyStatus(notiy_type,Status);
    }
}
