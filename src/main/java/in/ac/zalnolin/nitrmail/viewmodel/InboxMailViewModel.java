/*
 * Routes inbox actions to the Repository: pending-status updates and removals keyed by email id,
 * flag changes, deletion, and two loads of the email list. One load reads under the "inbox" label
 * through getAllEmailsAsList; the other goes through FetchEmailList with no label. Results come
 * back only through the Repository, since every method is void.
 */
package in.ac.zalnolin.nitrmail.viewmodel;

import android.app.Application;
import android.content.Context;

import androidx.lifecycle.AndroidViewModel;

import in.ac.zalnolin.nitrmail.database.emailtable.Email;
import in.ac.zalnolin.nitrmail.models.Repository;

public class InboxMailViewModel extends AndroidViewModel {

    private Repository repository;
    private Context context;

    public InboxMailViewModel(Application application){
        super(application);
        repository = Repository.getInstance(application);
        context = application;
    }

    public void UpdatePendingStatus(long emailId,int task,int statusCode){
        repository.checkUpdateOrInsertStatus(emailId,task,statusCode);
    }

    /**
     * Unlike UpdatePendingStatus, no task is given, so the entry is named by email id and status
     * code alone.
     */
    public void deletePendingStatus(long emailId,int statusCode){
        repository.deletePendingStatus(emailId,statusCode);
    }

    public void ChangeFlagStatus(long emailId ,boolean isFlagged){
        repository.ChangeFlagStatusEmail(emailId,isFlagged);
    }

    public void deleteEmail(Email email){
        repository.deleteEmail(email);
    }

    public void fetchAllEmailsFromDb(){
        repository.getAllEmailsAsList("inbox");
    }
    public void fetchEmailJob(){
        repository.FetchEmailList();
    }
}
