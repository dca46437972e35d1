/*
 * Forwards a search string for compose suggestions to the Repository, which the constructor gets
 * once from the Application.
 */
package in.ac.zalnolin.nitrmail.viewmodel;

import android.app.Application;
import android.content.Context;

import androidx.lifecycle.AndroidViewModel;

import in.ac.zalnolin.nitrmail.models.Repository;

public class ComposeDialogViewModel extends AndroidViewModel {

    private Repository repository;
    private Context context;

    public ComposeDialogViewModel(Application application){
        super(application);
        repository = Repository.getInstance(application);
        context = application;
    }

    /**
     * The method returns nothing, so any suggestions found reach the caller only through what the
     * Repository exposes.
     */
    public void searchForSuggestion(String srcStr){
        repository.searchForSuggestion(srcStr);
    }

}
