/*
 * Sets up the application process when it starts.
 */
package in.ac.zalnolin.nitrmail.ui.activity;

import android.app.Application;

import in.ac.zalnolin.nitrmail.utils.GenericMethods;

import net.gotev.uploadservice.UploadService;

public class App extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        new GenericMethods().Logd("Application class fired "+Thread.currentThread().getId());
        // Set once at startup, before any upload is started.
        UploadService.NAMESPACE = "in.ac.zalnolin.nitrmail";
    }
}
