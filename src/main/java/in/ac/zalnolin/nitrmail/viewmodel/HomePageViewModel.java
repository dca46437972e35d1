/*
 * Lets the home screen ask the Repository for the usage quota and the notify status, and tell it
 * that the activity has started; no call takes arguments or returns a value.
 */
package in.ac.zalnolin.nitrmail.viewmodel;

import android.app.Application;
import android.content.Context;

import androidx.lifecycle.AndroidViewModel;

import in.ac.zalnolin.nitrmail.models.Repository;

public class HomePageViewModel extends AndroidViewModel {
    private Context context;
    private Repository repository;

    public HomePageViewModel(Application application){
        super(application);
        context = application;
        repository = Repository.getInstance(application);
    }

    public  void getUsageQuotaJob(){
        repository.getUsageQuota();
    }

    public  void getNotifyStatus(){
        repository.getNotifyStatus();
    }

    /**
     * Takes no data; the call only tells the Repository that the activity has started.
     */
    public void callActivityStarted(){
        repository.activityStarted();
    }
}
