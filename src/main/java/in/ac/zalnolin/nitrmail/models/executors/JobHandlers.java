/*
 * Wraps each mail-server call in an AsyncTask so the network work runs off the UI thread and the
 * result reaches the caller through a callback interface owned by each task. Most handlers follow
 * one pattern. An HTTP error in the worker's result pack posts a Network event on the EventBus. A
 * token error without an HTTP error starts startAuthJobWorker with the stored username and
 * decrypted password. After a successful re-login the handler repeats its request through
 * Repository, but the caller's callback has already received the original failed pack.
 */
package in.ac.zalnolin.nitrmail.models.executors;

import android.content.Context;
import android.os.AsyncTask;

import in.ac.zalnolin.nitrmail.models.Repository;
import in.ac.zalnolin.nitrmail.utils.Cryptography;
import in.ac.zalnolin.nitrmail.utils.DataPacks;
import in.ac.zalnolin.nitrmail.utils.GenericMethods;
import in.ac.zalnolin.nitrmail.utils.Shared_prefs;
import in.ac.zalnolin.nitrmail.workers.AuthenticationWorker;
import in.ac.zalnolin.nitrmail.workers.AutoCompleteWorker;
import in.ac.zalnolin.nitrmail.workers.FetchEmailListWorker;
import in.ac.zalnolin.nitrmail.workers.FetchRecentWorker;
import in.ac.zalnolin.nitrmail.workers.FetchSacTelegramListWorker;
import in.ac.zalnolin.nitrmail.workers.FetchSentWorker;
import in.ac.zalnolin.nitrmail.workers.FetchStarredWorker;
import in.ac.zalnolin.nitrmail.workers.FetchTrashWorker;
import in.ac.zalnolin.nitrmail.workers.FetchUgPgTelegramListWorker;
import in.ac.zalnolin.nitrmail.workers.FileUploadWorker;
import in.ac.zalnolin.nitrmail.workers.FullMessageWorker;
import in.ac.zalnolin.nitrmail.workers.GetNotifyWorker;
import in.ac.zalnolin.nitrmail.workers.GetQuotaWorker;
import in.ac.zalnolin.nitrmail.workers.SendEmailWorker;
import in.ac.zalnolin.nitrmail.workers.SetNotifyWorker;

import org.greenrobot.eventbus.EventBus;

/**
 * Holds only static helpers and static nested task classes; the helpers are shared by these tasks
 * and by PendingExecutor.
 */
public class JobHandlers {

    /**
     * Posts an Authorization event. In this class it is raised only with true, from
     * startAuthJobWorker, when the server answered but the login did not succeed.
     */
    private static void AuthorizationStatus(boolean isUserAuthorizationFailed){
        DataPacks.Authorization authorization = new DataPacks.Authorization();
        authorization.isUserAuthorizationFailed = isUserAuthorizationFailed;
        EventBus.getDefault().post(authorization);
    }

    /**
     * Public so PendingExecutor can report HTTP failures on the same EventBus channel. Every
     * caller shown passes true, so subscribers see failures only and never a recovery event.
     */
    public static void NetworkStatus(boolean isNetworkError){
        DataPacks.Network network = new DataPacks.Network();
        network.isNetworkError = isNetworkError;
        EventBus.getDefault().post(network);
    }

    /**
     * Reads the encrypted password from Shared_prefs and decrypts it with Cryptography. Any
     * exception is printed and becomes an empty string, so a re-login started with this value goes
     * ahead instead of throwing here.
     */
    public static String getDecryptedPassword(Context context){
        try {
            return Cryptography.getInstance(context).decryptData(Shared_prefs.getInstance(context).get_encrypted_password());
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /* ------------------------------Authentication Job handler-------------------------------------- */
    public static class startAuthJobWorker extends AsyncTask<String,Void, DataPacks.AuthDataPack> {

        /**
         * Called unconditionally in onPostExecute, so it must be non-null by the time the task
         * finishes.
         */
        public AuthAsyncResponse delegate = null;
        private Context context;
        /**
         * Implemented by each handler that can meet a token error, so the same task serves both a
         * first login and each silent re-login.
         */
        public interface AuthAsyncResponse{
            void AuthprocessFinish(DataPacks.AuthDataPack dataPack);
        }
        public startAuthJobWorker(Context mContext, AuthAsyncResponse delegate){
            this.context = mContext;
            this.delegate = delegate;
        }

        @Override
        protected DataPacks.AuthDataPack doInBackground(String... params) {
            // Runs on the background thread. params[0] and params[1] are the username and
            // password, which the re-login callers here pass in that order from Shared_prefs and
            // getDecryptedPassword.
            return AuthenticationWorker.getInstance(context).Authenticate(params[0], params[1]);
        }

        @Override
        protected void onPostExecute(DataPacks.AuthDataPack authDataPack) {
            super.onPostExecute(authDataPack);
            // Runs on the UI thread. An HTTP error posts only the network event. A reply with no
            // login success and no HTTP error counts as rejected credentials and posts an
            // Authorization failure instead.
            if(authDataPack.isHttpError)
                NetworkStatus(true);
            if(!authDataPack.isLoginSuccess && !authDataPack.isHttpError)
                AuthorizationStatus(true);
            // The token is stored before the delegate runs. A handler that retries inside
            // AuthprocessFinish, such as PendingExecutor reading getAuthToken, therefore picks up
            // the new token rather than the expired one.
            if(authDataPack.isLoginSuccess)
                Shared_prefs.getInstance(context).setAuthToken(authDataPack.token);
            delegate.AuthprocessFinish(authDataPack);
        }
    }
    /* ------------------------------Authentication Job handler End-------------------------------------- */

    /* ------------------------------Fetch Email List Job handler-------------------------------------- */
    public static class startFetchEmailListWorker extends AsyncTask<String,Void,Void> implements FetchEmailListWorker.EmailListWorkerFinished, startAuthJobWorker.AuthAsyncResponse{
        /**
         * Used for the worker, for Shared_prefs lookups and for the retry through Repository after
         * a re-login.
         */
        private Context context;
        public EmailListAsyncResponse delegate = null;
        @Override
        public void EmailListWorkerFinishedMethod(DataPacks.EmailListDataPack emailListDataPack) {
            if(emailListDataPack.isHttpError)
                NetworkStatus(true);
            if(emailListDataPack.isTokenError && !emailListDataPack.isHttpError){
                new startAuthJobWorker(context,this).execute(Shared_prefs.getInstance(context).get_username(), getDecryptedPassword(context));
            }
            // Reached for every result, including failed ones, so the delegate hears of a failure
            // before any retry has finished.
            delegate.EmailListFetchprocessFinish(emailListDataPack);
        }

        @Override
        public void AuthprocessFinish(DataPacks.AuthDataPack authDataPack) {
            new GenericMethods().Logd("Fetch email auth interface fired "+authDataPack.isLoginSuccess);
            if(authDataPack.isLoginSuccess)
                Repository.getInstance(context).FetchEmailList();
        }

        public interface EmailListAsyncResponse{
            void EmailListFetchprocessFinish(DataPacks.EmailListDataPack emailListDataPack);
        }
        public startFetchEmailListWorker(Context context, EmailListAsyncResponse delegate){
            this.context = context;
            this.delegate = delegate;
        }

        @Override
        protected Void doInBackground(String... params) {
            // This task is passed to the worker as its finish listener. doInBackground returns
            // nothing, so all result handling happens in EmailListWorkerFinishedMethod.
            FetchEmailListWorker.getInstance(context, this).FetchEmail(params[0], params[1]);
            return null;
        }
    }
    /* ------------------------------Fetch Email List Job handler End-------------------------------------- */

    /* ------------------------------Fetch Full Message Job handler-------------------------------------- */
    public static class startFullMsgWorker extends AsyncTask<String, Void, DataPacks.FullMessageDataPack> implements startAuthJobWorker.AuthAsyncResponse{

        private Context c;
        /**
         * Kept so that the retry after a re-login asks Repository for the same message.
         */
        private long email_id;
        /**
         * Called in onPostExecute for every result, including HTTP and token errors.
         */
        private FullMsgResponse fullMsgResponse;

        public interface FullMsgResponse{
            void FullMsgProcessFinish(DataPacks.FullMessageDataPack fullMessageDataPack);
        }

        @Override
        public void AuthprocessFinish(DataPacks.AuthDataPack authDataPack) {
            new GenericMethods().Logd("Fetch full msg auth interface fired "+authDataPack.isLoginSuccess);
            // The retry goes through Repository.fetchFullMsg with the stored id. fullMsgResponse
            // is not called again from this task.
            if(authDataPack.isLoginSuccess)
                Repository.getInstance(c).fetchFullMsg(email_id);
        }

        public startFullMsgWorker(Context c, long email_id, FullMsgResponse fullMsgResponse){
            this.c = c;
            this.email_id = email_id;
            this.fullMsgResponse = fullMsgResponse;
        }
        @Override
        protected DataPacks.FullMessageDataPack doInBackground(String... params) {
            // params[0] is handed to the worker together with the email id kept from the constructor.
            return FullMessageWorker.getInstance(c).fetchFullMessage(email_id, params[0]);
        }

        @Override
        protected void onPostExecute(DataPacks.FullMessageDataPack fullMessageDataPack) {
            super.onPostExecute(fullMessageDataPack);
            // Same checks as the list handlers. They run here on the UI thread because
            // FullMessageWorker returns its pack directly instead of calling back.
            if(fullMessageDataPack.isHttpError)
                NetworkStatus(true);
            if(fullMessageDataPack.isTokenError && !fullMessageDataPack.isHttpError)
                new startAuthJobWorker(c, this).execute(Shared_prefs.getInstance(c).get_username(), getDecryptedPassword(c));
            fullMsgResponse.FullMsgProcessFinish(fullMessageDataPack);
        }
    }
    /* ------------------------------Fetch Full Message Job handler End-------------------------------------- */

    /*-------------------------------------Recent Mails Fetch------------------------------------------------*/
    public static class startFetchRecentWorker extends AsyncTask<String, Void, Void> implements FetchRecentWorker.RecentListWorkerFinished, startAuthJobWorker.AuthAsyncResponse{
        private Context context;
        public RecentListAsyncResponse delegate = null;
        /**
         * Passed to FetchRecentWorker as its third argument. The retry after a re-login goes
         * through Repository.fetchRecentEmailList, which is given no timestamp here.
         */
        private long timestamp;
        @Override
        public void RecentListWorkerFinishedMethod(DataPacks.RecentListDataPack recentListDataPack) {
            if(recentListDataPack.isHttpError)
                NetworkStatus(true);
            if(recentListDataPack.isTokenError && !recentListDataPack.isHttpError)
                new startAuthJobWorker(context,this).execute(Shared_prefs.getInstance(context).get_username(), getDecryptedPassword(context));
            delegate.RecentListFetchprocessFinish(recentListDataPack);
        }

        @Override
        public void AuthprocessFinish(DataPacks.AuthDataPack authDataPack) {
            new GenericMethods().Logd("Fetch recent auth interface fired "+authDataPack.isLoginSuccess);
            if(authDataPack.isLoginSuccess)
                Repository.getInstance(context).fetchRecentEmailList();
        }

        public interface RecentListAsyncResponse{
            void RecentListFetchprocessFinish(DataPacks.RecentListDataPack recentListDataPack);
        }

        public startFetchRecentWorker(Context context, RecentListAsyncResponse delegate, long timestamp){
            this.context = context;
            this.delegate = delegate;
            this.timestamp = timestamp;
        }

        @Override
        protected Void doInBackground(String... params) {
            // This task is the worker's listener, so the result arrives through
            // RecentListWorkerFinishedMethod and not through the task's own return value.
            FetchRecentWorker.getInstance(context, this).FetchRecent(params[0], params[1], timestamp);
            return null;
        }
    }
    /*-------------------------------------Recent Mails Fetch End-----------------------------------------*/

    /*-------------------------------------Starred Mails Fetch------------------------------------------------*/
    public static class startFetchStarredWorker extends AsyncTask<String, Void, Void> implements FetchStarredWorker.StarredListWorkerFinished, startAuthJobWorker.AuthAsyncResponse {
        private Context context;
        public StarredListAsyncResponse delegate = null;
        @Override
        public void StarredListWorkerFinishedMethod(DataPacks.StarredListDataPack starredListDataPack) {
            if(starredListDataPack.isHttpError)
                NetworkStatus(true);
            if(starredListDataPack.isTokenError && !starredListDataPack.isHttpError){
                new startAuthJobWorker(context, this).execute(Shared_prefs.getInstance(context).get_username(), getDecryptedPassword(context));
            }
            delegate.StarredListFetchprocessFinish(starredListDataPack);
        }

        @Override
        public void AuthprocessFinish(DataPacks.AuthDataPack authDataPack) {
            new GenericMethods().Logd("Fetch starred auth interface fired "+authDataPack.isLoginSuccess);
            // After a successful re-login the starred list is requested again through Repository.
            if(authDataPack.isLoginSuccess)
                Repository.getInstance(context).fetchStarredEmailList();
        }

        public interface StarredListAsyncResponse{
            void StarredListFetchprocessFinish(DataPacks.StarredListDataPack starredListDataPack);
        }

        public startFetchStarredWorker(Context context, StarredListAsyncResponse delegate){
            this.context = context;
            this.delegate = delegate;
        }

        @Override
        protected Void doInBackground(String... params) {
            FetchStarredWorker.getInstance(context, this).fetchStarred(params[0], params[1]);
            return null;
        }
    }
    /*-------------------------------------Starred Mails Fetch End----------------------------------------*/

    /*-------------------------------------Sent Mails Fetch------------------------------------------------*/
    public static class startFetchSentWorker extends AsyncTask<String, Void, Void> implements FetchSentWorker.SentListWorkerFinished, startAuthJobWorker.AuthAsyncResponse{

        private Context context;
        public SentListAsyncResponse delegate = null;
        @Override
        public void sentListWorkerFinishedMethod(DataPacks.SentListDataPack sentListDataPack) {
            if(sentListDataPack.isHttpError)
                NetworkStatus(true);
            if(sentListDataPack.isTokenError && !sentListDataPack.isHttpError)
                new startAuthJobWorker(context, this).execute(Shared_prefs.getInstance(context).get_username(), getDecryptedPassword(context));
            delegate.SentListFetchprocessFinish(sentListDataPack);
        }

        @Override
        public void AuthprocessFinish(DataPacks.AuthDataPack authDataPack) {
            new GenericMethods().Logd("Fetch starred auth interface fired "+authDataPack.isLoginSuccess);
            // Success repeats the sent-list request through Repository; a failed login leaves the
            // sent list as the delegate already received it.
            if(authDataPack.isLoginSuccess)
                Repository.getInstance(context).fetchSentEmailList();
        }

        public interface SentListAsyncResponse{
            void SentListFetchprocessFinish(DataPacks.SentListDataPack sentListDataPack);
        }

        public startFetchSentWorker(Context context, SentListAsyncResponse delegate){
            this.context = context;
            this.delegate = delegate;
        }

        @Override
        protected Void doInBackground(String... params) {
            // params[0] and params[1] are passed straight through; the result comes back through
            // sentListWorkerFinishedMethod.
            FetchSentWorker.getInstance(context, this).fetchSent(params[0], params[1]);
            return null;
        }
    }
    /*-------------------------------------Sent Mails Fetch End-------------------------------------------*/

    /*-------------------------------------Trash Mails Fetch------------------------------------------------*/
    public static class startFetchTrashWorker extends AsyncTask<String, Void, Void> implements FetchTrashWorker.TrashListWorkerFinished, startAuthJobWorker.AuthAsyncResponse{

        private Context context;
        public TrashListAsyncResponse delegate = null;

        @Override
        public void trashListWorkerFinishedMethod(DataPacks.TrashListDataPack trashListDataPack) {
            if(trashListDataPack.isHttpError)
                NetworkStatus(true);
            if(trashListDataPack.isTokenError && !trashListDataPack.isHttpError)
                new startAuthJobWorker(context, this).execute(Shared_prefs.getInstance(context).get_username(), getDecryptedPassword(context));
            delegate.TrashListFetchprocessFinish(trashListDataPack);
        }

        @Override
        public void AuthprocessFinish(DataPacks.AuthDataPack authDataPack) {
            new GenericMethods().Logd("Fetch starred auth interface fired "+authDataPack.isLoginSuccess);
            if(authDataPack.isLoginSuccess)
                Repository.getInstance(context).fetchTrashEmailList();
        }

        public interface TrashListAsyncResponse{
            void TrashListFetchprocessFinish(DataPacks.TrashListDataPack trashListDataPack);
        }
        public startFetchTrashWorker(Context context, TrashListAsyncResponse delegate){
            this.context = context;
            this.delegate = delegate;
        }

        @Override
        protected Void doInBackground(String... params) {
            // Results come back through trashListWorkerFinishedMethod, which this task registers
            // by passing itself to getInstance.
            FetchTrashWorker.getInstance(context, this).fetchTrash(params[0], params[1]);
            return null;
        }
    }
    /*-------------------------------------Trash Mails Fetch End-------------------------------------------*/

    /*-------------------------------------Telegram UG/PG Mails Fetch-------------------------------------*/
    public static class startFetchTelegramUgPgWorker extends AsyncTask<Void, Void, Void> implements FetchUgPgTelegramListWorker.TelegramUgPgListWorkerFinished{

        private Context context;
        public TelegramUgPgListAsyncResponse delegate = null;
        /**
         * Passed unchanged to fetchTelegramUgPgList; its meaning is set by that worker.
         */
        private long id;

        @Override
        public void TelegramUgPgListWorkerFinishedMethod(DataPacks.TelegramUgPgListDataPack telegramUgPgListDataPack) {
            if(telegramUgPgListDataPack.isHttpError)
                NetworkStatus(true);
            delegate.TelegramUgPgListFetchprocessFinish(telegramUgPgListDataPack);
        }

        public interface TelegramUgPgListAsyncResponse{
            void TelegramUgPgListFetchprocessFinish(DataPacks.TelegramUgPgListDataPack telegramUgPgListDataPack);
        }
        public startFetchTelegramUgPgWorker(Context context, TelegramUgPgListAsyncResponse delegate, long id){
            this.context = context;
            this.delegate = delegate;
            this.id = id;
        }

        @Override
        protected Void doInBackground(Void... params) {
            // This task takes no execute arguments; all input comes from the constructor.
            FetchUgPgTelegramListWorker.getInstance(context, this).fetchTelegramUgPgList(id);
            return null;
        }
    }
    /*-------------------------------------Telegram UG/PG Mails Fetch End---------------------------------*/

    /*-------------------------------------Telegram SAC Mails Fetch-------------------------------------*/
    public static class startFetchTelegramSacWorker extends AsyncTask<Void, Void, Void> implements FetchSacTelegramListWorker.TelegramSacListWorkerFinished{

        private Context context;
        public TelegramSacListAsyncResponse delegate = null;
        /**
         * Passed unchanged to fetchTelegramSacList.
         */
        private long id;

        @Override
        public void TelegramSacListWorkerFinishedMethod(DataPacks.TelegramSacListDataPack telegramSacListDataPack) {
            if(telegramSacListDataPack.isHttpError)
                NetworkStatus(true);
            delegate.TelegramSacListFetchprocessFinish(telegramSacListDataPack);
        }

        public interface TelegramSacListAsyncResponse{
            void TelegramSacListFetchprocessFinish(DataPacks.TelegramSacListDataPack telegramSacListDataPack);
        }
        public startFetchTelegramSacWorker(Context context, TelegramSacListAsyncResponse delegate, long id){
            this.context = context;
            this.delegate = delegate;
            this.id = id;
        }

        @Override
        protected Void doInBackground(Void... params) {
            FetchSacTelegramListWorker.getInstance(context, this).fetchTelegramSacList(id);
            return null;
        }
    }
    /*-------------------------------------Telegram SAC Mails Fetch End---------------------------------*/

    /* ------------------------------File upload Job handler-------------------------------------- */
    public static class startFileUploadWorker extends AsyncTask<String,Void,Void>{
        /**
         * The only state here; the file paths arrive as execute arguments, not through the
         * constructor.
         */
        private Context context;
        public startFileUploadWorker(Context context){
            this.context = context;
        }
        @Override
        protected Void doInBackground(String... params) {
            // The token is read when the task runs, not when it is built, so a re-login completed
            // in between is picked up. No result is reported back from here; an upload that
            // cannot start is reported by the worker itself.
            FileUploadWorker.getInstance(context).startUploadingFile(params[0], params[1], Shared_prefs.getInstance(context).getAuthToken());
            return null;
        }
    }
    /* ------------------------------File upload Job handler End-------------------------------------- */

    /* ------------------------------Send Email Job handler-------------------------------------- */
    public static class startSendEmailWorker extends AsyncTask<DataPacks.ComposeEmailDataPack,Void, DataPacks.SendEmailDataPack> implements startAuthJobWorker.AuthAsyncResponse{

        private Context c;
        private SendEmailResponse sendEmailResponse;
        /**
         * Filled in doInBackground and reused by AuthprocessFinish to resend the same message. A
         * re-login starts only from onPostExecute, which runs after doInBackground, so the field
         * is set by then.
         */
        private DataPacks.ComposeEmailDataPack dataPack;

        public interface SendEmailResponse{
            void SendEmailProcessFinish(DataPacks.SendEmailDataPack sendEmailDataPack);
        }

        @Override
        public void AuthprocessFinish(DataPacks.AuthDataPack authDataPack) {
            new GenericMethods().Logd("Send message auth interface fired "+authDataPack.isLoginSuccess);
            // The resend goes through Repository.sendEmail rather than this task, so
            // sendEmailResponse is not called a second time from here.
            if(authDataPack.isLoginSuccess)
                Repository.getInstance(c).sendEmail(dataPack);
        }

        /**
         * Unlike most handlers, the message is supplied as the execute argument, not to the
         * constructor.
         */
        public startSendEmailWorker(Context context, SendEmailResponse sendEmailResponse){
            this.c = context;
            this.sendEmailResponse = sendEmailResponse;
        }

        @Override
        protected DataPacks.SendEmailDataPack doInBackground(DataPacks.ComposeEmailDataPack... params) {
            dataPack = params[0];
            // The token is read on the background thread when the task runs, so a token stored by
            // an earlier re-login is used.
            return SendEmailWorker.getInstance(c).SendEmail(Shared_prefs.getInstance(c).getAuthToken(), params[0]);
        }

        @Override
        protected void onPostExecute(DataPacks.SendEmailDataPack sendEmailDataPack) {
            super.onPostExecute(sendEmailDataPack);
            // Example: the server rejects the token with no HTTP error. The caller gets the failed
            // pack at once, a re-login starts, and on success the message is sent again.
            if(sendEmailDataPack.isHttpError)
                NetworkStatus(true);
            if(sendEmailDataPack.isTokenError && !sendEmailDataPack.isHttpError)
                new startAuthJobWorker(c,this).execute(Shared_prefs.getInstance(c).get_username(), getDecryptedPassword(c));
            sendEmailResponse.SendEmailProcessFinish(sendEmailDataPack);
        }
    }
    /* ------------------------------Send Email Job handler End-------------------------------------- */

    /* ------------------------------Auto Complete Job handler-------------------------------------- */
    public static class startAutoCompleteWorker extends AsyncTask<String,Void, DataPacks.SuggestionDataPack>{

        private Context c;
        public startAutoCompleteWorker(Context c){
            this.c = c;
        }

        @Override
        protected DataPacks.SuggestionDataPack doInBackground(String... params) {
            // There is no onPostExecute here. Errors in the returned pack are neither posted as
            // events nor retried, and the pack is available only as the task's result.
            return AutoCompleteWorker.getInstance(c).Search(Shared_prefs.getInstance(c).getAuthToken(), params[0]);
        }
    }
    /* ------------------------------Auto Complete Job handler End-------------------------------------- */

    /* ------------------------------Get quota Job handler-------------------------------------- */
    public static class startQuotaWorker extends AsyncTask<Void, Void, DataPacks.GetQuotaDataPack>{

        private Context c;
        public startQuotaWorker(Context c){
            this.c = c;
        }

        @Override
        protected DataPacks.GetQuotaDataPack doInBackground(Void... voids) {
            // Like the autocomplete task, the quota pack is handed back as the task result with no
            // error handling in this class.
            return GetQuotaWorker.getInstance(c).getQuotaLimit(Shared_prefs.getInstance(c).getAuthToken());
        }
    }
    /* ------------------------------Get quota Job handler End-------------------------------------- */

    /* ------------------------------Get Notification Status Job handler-------------------------------------- */
    public static class startGetNotifyWorker extends AsyncTask<Void,Void, DataPacks.GetPrefDataPack>{

        private Context c;
        public startGetNotifyWorker(Context c){
            this.c = c;
        }

        @Override
        protected DataPacks.GetPrefDataPack doInBackground(Void... voids) {
            // The token is read when the task runs; no network or token event is posted for this
            // call.
            return GetNotifyWorker.getInstance(c).getNotifyStatus(Shared_prefs.getInstance(c).getAuthToken());
        }
    }
    /* ------------------------------Get Notification Status Job handler End-------------------------------------- */

    /* ------------------------------Set Notification Status Job handler-------------------------------------- */
    public static class startSetNotifyWorker extends AsyncTask<String,Void, DataPacks.SetPrefDataPack>{

        private Context c;
        /**
         * The value to set, fixed at construction; only the extra string comes through execute.
         */
        private boolean status;
        public startSetNotifyWorker(Context c, boolean status){
            this.c = c;
            this.status = status;
        }

        @Override
        protected DataPacks.SetPrefDataPack doInBackground(String... params) {
            // params[0] is required along with the status given to the constructor. The token is read
            // at run time.
            return SetNotifyWorker.getInstance(c).setNotifyStatus(Shared_prefs.getInstance(c).getAuthToken(), params[0], status);
        }
    }
    /* ------------------------------Set Notification Status Job handler End-------------------------------------- */
}
