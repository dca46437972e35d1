/*
 * Hands the typed username and password to the Repository to verify them; the void method returns
 * no verdict, so the login screen has to learn the result from the Repository.
 */
package in.ac.zalnolin.nitrmail.viewmodel;

import android.app.Application;
import android.content.Context;

import androidx.lifecycle.AndroidViewModel;

import in.ac.zalnolin.nitrmail.models.Repository;

public class LoginViewModel extends AndroidViewModel {

    private Repository repository;
    private Context context;
    public LoginViewModel(Application application) {
        super(application);
        repository = Repository.getInstance(application);
        context = application;
    }

    public void startAuthJob(String username,String password) {

       repository.verifyUserCreds(username,password);

    }
}
