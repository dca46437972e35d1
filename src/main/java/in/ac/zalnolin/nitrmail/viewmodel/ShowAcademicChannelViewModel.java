/*
 * Loads the "ugpg" telegram list for the academic channel screen, either through
 * getAllUgPgTelegram or through fetchTelegramUgPgList. Both calls pass the same fixed label and
 * return nothing, so the screen sees the list through the Repository.
 */
package in.ac.zalnolin.nitrmail.viewmodel;

import android.app.Application;
import android.content.Context;

import androidx.lifecycle.AndroidViewModel;

import in.ac.zalnolin.nitrmail.models.Repository;

public class ShowAcademicChannelViewModel extends AndroidViewModel {

    private Repository repository;
    private Context context;


    public ShowAcademicChannelViewModel(Application application){
        super(application);
        repository = Repository.getInstance(application);
        context = application;
    }

    public void fetchTelegramListFromDb(){
        repository.getAllUgPgTelegram("ugpg");
    }

    public void fetchTelegramListFromServer(){
        repository.fetchTelegramUgPgList("ugpg");
    }

}
