/*
 * Routes starred-email actions to the Repository: pending-status updates and removals, flag
 * changes, deletion, a fetch through fetchStarredEmailList and a read through getStarredEmail. The
 * ViewModel keeps no list of its own, so every result is read back from the Repository.
 */
package in.ac.zalnolin.nitrmail.viewmodel;

import android.app.Application;
import android.content.Context;

import androidx.lifecycle.AndroidViewModel;

import in.ac.zalnolin.nitrmail.database.emailtable.Email;
import in.ac.zalnolin.nitrmail.models.Repository;

public class StarredMailViewModel extends AndroidViewModel {

    private Repository repository;
    private Context context;

    public StarredMailViewModel(Application application){
        super(application);
        repository = Repository.getInstance(application);
        context = application;
    }


    public void UpdatePendingStatus(long emailId,int task,int statusCode){
        repository.checkUpdateOrInsertStatus(emailId,task,statusCode);
    }

    public void deletePendingStatus(long emailId,int statusCode){
        repository.deletePendingStatus(emailId,statusCode);
    }

    public void fetchStarredEmailsJob(){
        repository.fetchStarredEmailList();
    }
    public void fetchStarredEmailsFromDb(){
        // The label passed is "inbox", not a starred folder, so starred emails are looked up under
        // the inbox label.
        repository.getStarredEmail("inbox");
    }

    public void ChangeFlagStatus(long emailId ,boolean isFlagged){
        repository.ChangeFlagStatusEmail(emailId,isFlagged);
    }

    public void deleteEmail(Email email){
        repository.deleteEmail(email);
    }
}
