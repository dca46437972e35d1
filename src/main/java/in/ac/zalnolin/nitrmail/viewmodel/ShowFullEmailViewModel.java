/*
 * Serves the full-email screen by passing one email id to the Repository for each request: the
 * stored email, its full message, its attachments, the static email, and a change to its viewed
 * flag. All calls return void, so the screen reads every result from the Repository.
 */
package in.ac.zalnolin.nitrmail.viewmodel;

import android.app.Application;
import android.content.Context;

import androidx.lifecycle.AndroidViewModel;

import in.ac.zalnolin.nitrmail.models.Repository;

public class ShowFullEmailViewModel extends AndroidViewModel {

    private Repository repository;
    private Context context;

    public ShowFullEmailViewModel(Application application){
        super(application);
        repository = Repository.getInstance(application);
        context = application;
    }

    public void getEmailWithId(long id){
        repository.getEmailsWithId(id);
    }

    public void fetchFullMsgFromServer(long id){
        repository.fetchFullMsg(id);
    }

    public void fetchAttachments(long eid){
        repository.getAttachmentByEid(eid);
    }

    public void fetchStaticEmail(long eid){
        repository.getByIdStaticEmail(eid);
    }

    public void changeViewStatus(long emailId,boolean isViewed){
        repository.ChangeViewStatusEmail(emailId,isViewed);
    }

}
