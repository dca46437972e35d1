/*
 * Loads the "sac" telegram list for the channel screen, either read with getAllSacTelegram or
 * fetched with fetchTelegramSacList. Both send the same fixed label and return nothing, so results
 * arrive through the Repository.
 */
package in.ac.zalnolin.nitrmail.viewmodel;

import android.app.Application;
import android.content.Context;

import androidx.lifecycle.AndroidViewModel;

import in.ac.zalnolin.nitrmail.models.Repository;

public class ShowNitChannelViewModel extends AndroidViewModel {

    private Repository repository;
    private Context context;

    public ShowNitChannelViewModel(Application application){
        super(application);
        repository = Repository.getInstance(application);
        context = application;
    }

    public void fetchTelegramListFromDb(){
        repository.getAllSacTelegram("sac");
    }

    public void fetchTelegramListFromServer(){
        repository.fetchTelegramSacList("sac");
    }

}
