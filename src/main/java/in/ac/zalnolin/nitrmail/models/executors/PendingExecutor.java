/*
 * Works through the queue of pending item actions one request at a time, running each through
 * ItemActionWorker with the stored auth token. execute asks Repository for the first pending
 * request, and an item is handled once it is passed to firstPendingItem. After a success or a
 * missing item, the record is deleted, an operation count is updated in FireDatabase and the next
 * request is asked for. The run ends with a report to the registered callback when the queue is
 * empty, on an HTTP error, or when a re-login fails. A token error triggers a re-login and a retry
 * of the same item.
 */
package in.ac.zalnolin.nitrmail.models.executors;

import android.content.Context;
import android.os.AsyncTask;

import in.ac.zalnolin.nitrmail.database.FireDatabase;
import in.ac.zalnolin.nitrmail.database.pendingtable.Pending;
import in.ac.zalnolin.nitrmail.models.Repository;
import in.ac.zalnolin.nitrmail.utils.DataPacks;
import in.ac.zalnolin.nitrmail.utils.GenericMethods;
import in.ac.zalnolin.nitrmail.utils.Shared_prefs;
import in.ac.zalnolin.nitrmail.workers.ItemActionWorker;

public class PendingExecutor {

    /*
     * this class picks up the pending requests from the db one at a time
     * and runs each of them through the item action worker
     */
    private static Context context;
    /**
     * Set only by the first getInstance call; later calls with another callback still report here.
     */
    private pendingProcessFinished pendingProcessFinished;
    private static PendingExecutor pendingExecutor;
    private GenericMethods genericMethods;
    /**
     * One pack shared by all reports. Each report sets isHttpError, isOperationDone and
     * isTokenError, while triggered keeps the value from the latest execute.
     */
    private DataPacks.PendingExecutorDataPack pendingExecutorDataPack;
    public interface pendingProcessFinished {
        void pendingProcessFinish(DataPacks.PendingExecutorDataPack pendingExecutorDataPack);
    }

    private PendingExecutor(Context context, pendingProcessFinished pendingProcessFinished){
        PendingExecutor.context = context;
        this.pendingProcessFinished = pendingProcessFinished;
        pendingExecutorDataPack = new DataPacks.PendingExecutorDataPack();
        genericMethods = new GenericMethods();
    }

    /**
     * Synchronized so that two concurrent first calls cannot build two instances. The context and
     * callback given after the first call are ignored.
     */
    public static synchronized PendingExecutor getInstance(Context context, pendingProcessFinished pendingProcessFinished){
        if(pendingExecutor == null)
            pendingExecutor = new PendingExecutor(context, pendingProcessFinished);
        return pendingExecutor;
    }

    //call this with the first pending item to execute that task; null means nothing is left to do
    public void firstPendingItem(Pending pending){
        // Null ends the run as a success: done is true and both error flags are false.
        if(pending == null){
            pendingExecutorDataPack.isHttpError = false;
            pendingExecutorDataPack.isOperationDone = true;
            pendingExecutorDataPack.isTokenError = false;
            pendingProcessFinished.pendingProcessFinish(pendingExecutorDataPack);
        }
        else
            new startItemActionJobWorker(context,pending).execute(Shared_prefs.getInstance(context).getAuthToken());
    }

    //call this to start executing the pending requests
    public void execute(String triggered){
        // Stored before the loop starts so that every report from this run carries it.
        pendingExecutorDataPack.triggered = triggered;
        currentTaskFinished();
    }

    private void currentTaskFinished(){
        Repository.getInstance(context).getFirstPendingRequest();
    }

    /* ------------------------------Item Actions Job handler-------------------------------------- */
    private class startItemActionJobWorker extends AsyncTask<String,Void, DataPacks.PendingListDataPack> implements JobHandlers.startAuthJobWorker.AuthAsyncResponse {

        /**
         * Shadows the outer static context with the one this task was built with.
         */
        private Context context;
        private Pending pending;
        @Override
        public void AuthprocessFinish(DataPacks.AuthDataPack authDataPack) {
            genericMethods.Logd("pending request auth interface fired "+authDataPack.isLoginSuccess);
            if(authDataPack.isLoginSuccess){
                // A new task is needed because an AsyncTask runs only once. It reads the token
                // that startAuthJobWorker has just stored.
                new startItemActionJobWorker(context, pending).execute(Shared_prefs.getInstance(context).getAuthToken());
            }
            else{
                pendingExecutorDataPack.isHttpError = false;
                pendingExecutorDataPack.isOperationDone = false;
                pendingExecutorDataPack.isTokenError = true;
                pendingProcessFinished.pendingProcessFinish(pendingExecutorDataPack);
            }
        }

        public startItemActionJobWorker(Context context,Pending pending){
            this.context = context;
            this.pending = pending;
        }

        @Override
        protected DataPacks.PendingListDataPack doInBackground(String... params) {
            genericMethods.Logd("Pending task executing "+pending.getId()+" "+pending.getRequest_code());
            return ItemActionWorker.getInstance(context).PerformItemAction(params[0], pending);
        }

        @Override
        protected void onPostExecute(DataPacks.PendingListDataPack pendingListDataPack) {
            super.onPostExecute(pendingListDataPack);
            // An item the worker reports as missing is dropped like a completed one, so the queue
            // can move on. If no flag below matches either, nothing is reported and no next item
            // is requested.
            if(pendingListDataPack.isOperationDone || pendingListDataPack.isNoSuchItem){
                // The record is found by the email id, request code and request data carried in
                // the returned pack.
                Repository.getInstance(context).deletePendingStatusRecord(pendingListDataPack.pending.getEmail_id(), pendingListDataPack.pending.getRequest_code(), pendingListDataPack.pending.getRequest_data());
                FireDatabase.getInstance(context).updateOperationCount(Shared_prefs.getInstance(context).get_username(), genericMethods.getActionType(pending));
                currentTaskFinished();
            }
            else if(pendingListDataPack.isHttpError){
                JobHandlers.NetworkStatus(true);
                pendingExecutorDataPack.isTokenError = false;
                pendingExecutorDataPack.isOperationDone = false;
                pendingExecutorDataPack.isHttpError = true;
                pendingProcessFinished.pendingProcessFinish(pendingExecutorDataPack);
            }
            else if(pendingListDataPack.isTokenError && !pendingListDataPack.isHttpError){
                // No report is made yet. AuthprocessFinish later either retries this item or
                // reports a token error.
                new JobHandlers.startAuthJobWorker(context,this).execute(Shared_prefs.getInstance(context).get_username(), JobHandlers.getDecryptedPassword(context));
            }
        }
    }
    /* ------------------------------Item Actions Job handler End-------------------------------------- */
}
