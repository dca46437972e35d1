/*
 * Reads and updates the notification setting through the Repository, which the constructor gets
 * from the Application it is given.
 */
package in.ac.zalnolin.nitrmail.viewmodel;

import android.app.Application;
import android.content.Context;

import androidx.lifecycle.AndroidViewModel;

import in.ac.zalnolin.nitrmail.models.Repository;

public class NotificationViewModel extends AndroidViewModel {

    private Context context;
    private Repository repository;

    public NotificationViewModel(Application application){
        super(application);
        context = application;
        // context is assigned just above, so it already holds the Application here; moving this
        // line before that assignment would hand getInstance a null.
        repository = Repository.getInstance(context);
    }

    public void getNotifyStatusJob(){
        repository.getNotifyStatus();
    }

    /**
     * The notification email and the new status are handed to the Repository unchanged.
     */
    public void setNotifyStatusJob(String notificationEmail,boolean status){
        repository.setNotifyStatus(notificationEmail,status);
    }
}
