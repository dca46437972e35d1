/*
 * Central singleton that sits in front of the Room DAOs and the network workers. Callers start a
 * request and get every result later as an object posted on the EventBus, never as a return value.
 * Local edits are stored as Pending records, which PendingExecutor replays before an inbox, sent,
 * starred or trash download starts; the trigger string it hands back in pendingProcessFinish
 * decides which download follows. Each download then rewrites its slice of the email table,
 * reapplies pending actions and posts the refreshed list. Boolean flags held in Shared_prefs keep
 * overlapping runs of the same job apart: each guarded start method claims its flag and a matching
 * release method clears it.
 */
package in.ac.zalnolin.nitrmail.models;

import android.content.Context;
import android.os.AsyncTask;

import in.ac.zalnolin.nitrmail.database.FireDatabase;
import in.ac.zalnolin.nitrmail.database.SQLRoomDatabase;
import in.ac.zalnolin.nitrmail.database.attachmenttable.Attachment;
import in.ac.zalnolin.nitrmail.database.attachmenttable.AttachmentDao;
import in.ac.zalnolin.nitrmail.database.emailtable.Email;
import in.ac.zalnolin.nitrmail.database.emailtable.EmailDao;
import in.ac.zalnolin.nitrmail.database.pendingtable.Pending;
import in.ac.zalnolin.nitrmail.database.pendingtable.PendingDao;
import in.ac.zalnolin.nitrmail.database.staticemailtable.StaticEmail;
import in.ac.zalnolin.nitrmail.database.staticemailtable.StaticEmailDao;
import in.ac.zalnolin.nitrmail.database.telegramtable.Telegram;
import in.ac.zalnolin.nitrmail.database.telegramtable.TelegramDao;
import in.ac.zalnolin.nitrmail.models.executors.JobHandlers;
import in.ac.zalnolin.nitrmail.models.executors.PendingExecutor;
import in.ac.zalnolin.nitrmail.models.tableoperation.AttachmentTableAsyncOperation;
import in.ac.zalnolin.nitrmail.models.tableoperation.EmailTableAsyncOperation;
import in.ac.zalnolin.nitrmail.models.tableoperation.PendingTableAsyncOperation;
import in.ac.zalnolin.nitrmail.models.tableoperation.StaticEmailTableAsyncOperation;
import in.ac.zalnolin.nitrmail.models.tableoperation.TelegramTableAsyncOperation;
import in.ac.zalnolin.nitrmail.utils.DataPacks;
import in.ac.zalnolin.nitrmail.utils.GenericMethods;
import in.ac.zalnolin.nitrmail.utils.Shared_prefs;
import in.ac.zalnolin.nitrmail.workers.FileUploadWorker;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Implements the completion callbacks of the background workers, and passes itself as the listener
 * when it builds them. That way each result comes straight back to this single instance, which
 * holds the DAOs and the flag helpers needed to finish the job.
 */
public class Repository implements JobHandlers.startAuthJobWorker.AuthAsyncResponse,
        JobHandlers.startFetchEmailListWorker.EmailListAsyncResponse,
        PendingExecutor.pendingProcessFinished,
        JobHandlers.startFetchRecentWorker.RecentListAsyncResponse,
        JobHandlers.startSendEmailWorker.SendEmailResponse,
        JobHandlers.startFetchStarredWorker.StarredListAsyncResponse,
        JobHandlers.startFetchSentWorker.SentListAsyncResponse,
        JobHandlers.startFetchTrashWorker.TrashListAsyncResponse,
        JobHandlers.startFetchTelegramSacWorker.TelegramSacListAsyncResponse,
        JobHandlers.startFetchTelegramUgPgWorker.TelegramUgPgListAsyncResponse{


    /**
     * Used for logging, for the current Unix timestamp in getRecentEmail, and for mapping a
     * Pending record to an action name during replay.
     */
    private GenericMethods genericMethods;
    /**
     * The Context given to the first getInstance call. It is kept for the life of the singleton
     * and handed to Shared_prefs, the workers, PendingExecutor and FireDatabase.
     */
    private Context context;

    /**
     * Taken once from the shared SQLRoomDatabase in the constructor. Every table method below
     * wraps one of these DAOs in a one-shot task object.
     */
    public EmailDao emailDao ;
    public PendingDao pendingDao ;
    public AttachmentDao attachmentDao;
    public StaticEmailDao staticEmailDao;
    public TelegramDao telegramDao;


    /**
     * Set on the first getInstance call and then reused. There is no reset path in this class.
     */
    private static Repository instance;

    /**
     * Private so that getInstance is the only way in. It resolves the database and all five DAOs
     * up front, so later calls never go back to SQLRoomDatabase.
     */
    private Repository(Context application)
    {
        SQLRoomDatabase db = SQLRoomDatabase.getInstance(application);

        emailDao = db.emailDao();
        pendingDao = db.pendingDao();
        attachmentDao = db.attachmentDao();
        staticEmailDao = db.staticEmailDao();
        telegramDao = db.telegramDao();

        context = application;
        genericMethods = new GenericMethods();
    }

    /**
     * Synchronized lazy singleton. The instance is built only while the field is null, so the
     * first caller's Context is the one kept and Context arguments on later calls are ignored.
     */
    public static synchronized Repository getInstance(Context application) {

        if (instance == null) {
            instance = new Repository(application);
        }
        return instance;
    }

    /**
     * The email write methods below hand the row or id to a task object and return. None of them
     * waits for the write or reports its outcome to the caller.
     */
    public void insertEmail(Email email) {
        new EmailTableAsyncOperation.InsertEmailAsyncTask(emailDao).execute(email);
    }

    public void updateEmail(Email email) {
        new EmailTableAsyncOperation.UpdateEmailAsyncTask(emailDao).execute(email);
    }

    /**
     * Also removes the attachment rows and the static full-message row keyed by the same email id,
     * so detail rows do not outlive their email. The three deletes are started as separate tasks,
     * not as one combined operation.
     */
    public void deleteEmail(Email email) {
        new EmailTableAsyncOperation.DeleteEmailAsyncTask(emailDao).execute(email);
        deleteAttachmentByEid(email.getEmail_id());
        deleteByIdStaticEmail(email.getEmail_id());
    }


    /**
     * Reads the rows for one storage type and posts them as an EmailDataPack tagged "inbox". The
     * tag is fixed, so calling this with another storage type would still label the result inbox;
     * subscribers tell lists apart only by that tag.
     */
    public void getAllEmailsAsList(String storage_type) {

        new EmailTableAsyncOperation.GetAllEmailsAsListAsyncTask(emailDao) {
            @Override
            protected void onPostExecute(List<Email> emails) {
                super.onPostExecute(emails);
                genericMethods.Loge("Email table list response");
                DataPacks.EmailDataPack dataPack = new DataPacks.EmailDataPack();
                dataPack.emails = emails;
                dataPack.tag = "inbox";
                EventBus.getDefault().post(dataPack);

            }
        }.execute(storage_type);
    }

    /**
     * Uses the same query task as getAllEmailsAsList; only the posted tag differs.
     * syncSentPendingRequestWithDatabase calls it with storage type "sent".
     */
    public void getSentEmail(String storage_type){

        new EmailTableAsyncOperation.GetAllEmailsAsListAsyncTask(emailDao) {
            @Override
            protected void onPostExecute(List<Email> emails) {
                super.onPostExecute(emails);
                genericMethods.Loge("Sent list response");
                DataPacks.EmailDataPack dataPack = new DataPacks.EmailDataPack();
                dataPack.emails = emails;
                dataPack.tag = "sent";
                EventBus.getDefault().post(dataPack);
            }
        }.execute(storage_type);

    }

    /**
     * Same query task again, posted with tag "trash". syncTrashPendingRequestWithDatabase calls it
     * with storage type "trash".
     */
    public void getTrashEmail(String storage_type){
        new EmailTableAsyncOperation.GetAllEmailsAsListAsyncTask(emailDao) {
            @Override
            protected void onPostExecute(List<Email> emails) {
                super.onPostExecute(emails);
                genericMethods.Loge("Trash list response");
                DataPacks.EmailDataPack dataPack = new DataPacks.EmailDataPack();
                dataPack.emails = emails;
                dataPack.tag = "trash";
                EventBus.getDefault().post(dataPack);

            }
        }.execute(storage_type);
    }


    /**
     * The storage type goes to the task constructor, and the current Unix timestamp from
     * GenericMethods is the execute argument, so the task receives both. The tag "Recent" is
     * capitalised, unlike "inbox", "sent" and "trash", so string matching in subscribers must use
     * this exact case.
     */
    public void getRecentEmail(String storage_type){

        new EmailTableAsyncOperation.GetRecentEmailsAsyncTask(emailDao,storage_type) {
            @Override
            protected void onPostExecute(List<Email> emails) {
                super.onPostExecute(emails);
                genericMethods.Loge("Recent list response");
                DataPacks.EmailDataPack dataPack = new DataPacks.EmailDataPack();
                dataPack.emails = emails;
                dataPack.tag = "Recent";
                EventBus.getDefault().post(dataPack);
            }
        }.execute(genericMethods.getUnix_timestamp());
    }

    /**
     * storage_type is passed through the constructor while the literal true is the query argument.
     * The posted tag is "Starred". StarredListFetchprocessFinish calls this with "inbox".
     */
    public void getStarredEmail(String storage_type){
        new EmailTableAsyncOperation.GetStarredEmailsAsyncTask(emailDao,storage_type) {
            @Override
            protected void onPostExecute(List<Email> starredList) {
                super.onPostExecute(starredList);
                genericMethods.Loge("Starred list response");
                DataPacks.EmailDataPack dataPack = new DataPacks.EmailDataPack();
                dataPack.emails = starredList;
                dataPack.tag = "Starred";
                EventBus.getDefault().post(dataPack);
            }
        }.execute(true);
    }


    /**
     * These updates are keyed by email_id, so no full Email object is needed. Pick the variant by
     * which of long message, view, flag and attachment values you need to supply.
     */
    public void InsertLongMsgEmail(long email_id , String longmsg)
    {
        new EmailTableAsyncOperation.InsertLongMsgAsyncTask(emailDao,email_id,longmsg).execute();
    }

    public void ChangeViewStatusEmail(long email_id , boolean view_status)
    {
        new EmailTableAsyncOperation.ChangeViewStatusAsyncTask(emailDao,email_id, view_status).execute();
    }

    public void ChangeFlagStatusEmail(long email_id , boolean flag_status)
    {
        new EmailTableAsyncOperation.ChangeFlagStatusAsyncTask(emailDao,email_id, flag_status).execute();
    }

    public void ChangeAttachmentStatusEmail(long email_id , boolean attachment_status)
    {
        new EmailTableAsyncOperation.ChangeAttachmentStatusAsyncTask(emailDao,email_id, attachment_status).execute();
    }

    public void ChangeViewAndFlagStatusEmail(long email_id, boolean view_status , boolean flag_status)
    {
        new EmailTableAsyncOperation.ChangeViewAndFlagStatusAsyncTask(emailDao,email_id,view_status ,flag_status)
                .execute();
    }

    public void ChangeLongMsgAndViewStatusEmail(long email_id,  boolean view_status , String longmsg)
    {
        new EmailTableAsyncOperation.ChangeLongMsgAndViewStatusAsyncTask(emailDao,email_id,view_status ,longmsg)
                .execute();
    }

    public void ChangeLongMsgAndAttachmentStatusEmail(long email_id, boolean attachment_status, String longmsg)
    {
        new EmailTableAsyncOperation.ChangeLongMsgAndAttachmentStatusAsyncTask(emailDao,email_id,attachment_status ,longmsg)
                .execute();
    }


    public void ChangeLongMsgAttachmentAndViewStatusEmail(long email_id, boolean attachment_status, boolean view_status ,
                                                          String longmsg)
    {
        new EmailTableAsyncOperation.ChangeLongMsgAttachmentAndViewStatusAsyncTask(emailDao,
                email_id,attachment_status,view_status ,longmsg).execute();
    }


    /**
     * Id-based twin of deleteEmail, which also clears the attachment and static rows for that id.
     * Pending replay uses it for a "delete" action, and fetchFullMsg uses it when the server
     * reports the item gone.
     */
    public void DeleteWithEmailIdEmail(long email_id)
    {
        new EmailTableAsyncOperation.DeleteWithEmailIdAsyncTask(emailDao,email_id).execute();
        deleteAttachmentByEid(email_id);
        deleteByIdStaticEmail(email_id);

    }


    /**
     * Takes a storage type, unlike clearAllEmails, which takes none. The sync methods call it with
     * "inbox", "sent" or "trash" just before reinserting the server's copy of that list.
     */
    public void DeleteAllEmails(String storage_type)
    {
        new EmailTableAsyncOperation.DeleteAllAsyncTask(emailDao).execute(storage_type);
    }



    public void clearAllEmails()
    {
        new EmailTableAsyncOperation.ClearAllAsyncTask(emailDao).execute();
    }

    /**
     * Posts the bare Email object on the bus. When no row is found nothing is posted, so a
     * subscriber gets no reply at all for a missing id.
     */
    public void getEmailsWithId(long email_id)
    {
        new EmailTableAsyncOperation.GetEmailWithIdAsyncTask(emailDao) {
            @Override
            protected void onPostExecute(Email email) {
                super.onPostExecute(email);
                if(email == null)
                    return;
                EventBus.getDefault().post(email);
            }
        }.execute(email_id);

    }


    /**
     * First step of a recent fetch. It reads the newest stored timestamp for the storage type and
     * passes it on to maxTimestampFetched. The Long is unboxed on that call, so the task is
     * expected to deliver a non-null value.
     */
    private void getMaxTimestamp(String storage_type)
    {
        new EmailTableAsyncOperation.GetMaxTimeStampAsyncTask(emailDao) {
            @Override
            protected void onPostExecute(Long max_timestamp) {
                super.onPostExecute(max_timestamp);
                maxTimestampFetched(max_timestamp);
            }
        }.execute(storage_type);
    }


    /**
     * Each insert or update of a pending row also asks executePendingRequest to run the queue with
     * trigger "item_action_triggered". That trigger matches no case in pendingProcessFinish, so
     * such a run frees the pending flag and starts no download.
     */
    public void insertPending(Pending pending) {
        new PendingTableAsyncOperation.InsertPendingAsyncTask(pendingDao).execute(pending);
        executePendingRequest("item_action_triggered");
    }

    public void updatePending(Pending pending) {
        new PendingTableAsyncOperation.UpdatePendingAsyncTask(pendingDao).execute(pending);
        executePendingRequest("item_action_triggered");
    }

    /**
     * Unlike insert and update, deleting a pending row does not start the executor.
     */
    public void deletePending(Pending pending) {
        new PendingTableAsyncOperation.DeletePendingAsyncTask(pendingDao).execute(pending);

    }

    public void deleteAllPendingTask(){
        new PendingTableAsyncOperation.DeleteAllAsyncTask(pendingDao).execute();

    }


    /**
     * Loads all pending records and routes them to the replay method for the list that was just
     * synced. Any tag other than "inbox", "sent" or "trash" matches no case, and the loaded
     * records are ignored.
     */
    private void getAllPendingTask(String tag){


        new PendingTableAsyncOperation.GetAllPendingList(pendingDao){
            @Override
            protected void onPostExecute(List<Pending> pendings) {
                super.onPostExecute(pendings);
                switch (tag){
                    case "inbox":
                        syncPendingRequestWithDatabase(pendings);
                        break;
                    case "sent":
                        syncSentPendingRequestWithDatabase(pendings);
                        break;
                    case "trash":
                        syncTrashPendingRequestWithDatabase(pendings);
                        break;
                }
            }
        }.execute();

    }


    /**
     * Upsert for a pending action. The lookup is built with the email id and run with the request
     * code. If a row comes back, a fresh Pending with the new code and data goes to
     * updatePendingStatus; otherwise insertPending adds it. Either path then tries to run the
     * pending queue. Example: two actions on email 42 whose lookup finds the first row give one
     * update, not a second row.
     */
    public void getPendingStatus(long email_id ,int request_code , int request_data)
    {
        new PendingTableAsyncOperation.GetPendingStatusAsyncTask(pendingDao,email_id)
        {
            @Override
            protected void onPostExecute(Pending pending) {
                super.onPostExecute(pending);
                Pending newStatus = new Pending(email_id,request_code,request_data);
                if(pending!=null) {
                    genericMethods.Logd(pending.getId() + " " +
                            pending.getRequest_code() + " "
                            + pending.getRequest_data() + " old pending");
                    updatePendingStatus(newStatus);
                }
                else {
                    genericMethods.Logd("new pending");
                    insertPending(newStatus);
                }
            }
        }.execute(request_code);

    }


    /**
     * Kept apart from updatePending because it uses the status-update task. Like the other pending
     * writes, it then tries to run the queue.
     */
    public void updatePendingStatus(Pending pending) {
        new PendingTableAsyncOperation.UpdateStatusAsyncTask(pendingDao).execute(pending);
        executePendingRequest("item_action_triggered");
    }


    /**
     * Public entry point for the upsert above. It only forwards to getPendingStatus, so the row is
     * written later in that task's onPostExecute.
     */
    public void checkUpdateOrInsertStatus(long email_id ,int request_code , int request_data)
    {
        getPendingStatus(email_id,request_code,request_data);

    }

    /**
     * Removes pending rows matched by email id and request code.
     */
    public void deletePendingStatus(long email_id ,int request_code) {
        new PendingTableAsyncOperation.DeleteStatusAsyncTask(pendingDao,email_id,request_code).execute();

    }

    /**
     * Narrows the match by also passing request_data, while the email id goes through the
     * constructor.
     */
    public void deletePendingStatusRecord(long email_id ,int request_code, int request_data) {
        new PendingTableAsyncOperation.DeleteStatusRecordAsyncTask(pendingDao,email_id)
                .execute(request_code,request_data);

    }




    /**
     * Reads one pending row and hands it, even when null, to PendingExecutor.firstPendingItem.
     * This Repository is passed as the listener so the executor can report back through
     * pendingProcessFinish.
     */
    public void getFirstPendingRequest(){
        new PendingTableAsyncOperation.getFirstStatusAsyncTask(pendingDao){
            @Override
            protected void onPostExecute(Pending pending) {
                super.onPostExecute(pending);
                PendingExecutor.getInstance(context,Repository.this).firstPendingItem(pending);
            }
        }.execute();
    }

    /**
     * The attachment writes follow the same pattern as the email writes: they start a task and
     * report nothing back.
     */
    public void insertAttachment(Attachment attachment) {
        new AttachmentTableAsyncOperation.InsertAttachmentAsyncTask(attachmentDao).execute(attachment);
    }

    public void updateAttachment(Attachment attachment) {
        new AttachmentTableAsyncOperation.UpdateAttachmentAsyncTask(attachmentDao).execute(attachment);
    }

    public void deleteAttachment(Attachment attachment) {
        new AttachmentTableAsyncOperation.DeleteAttachmentAsyncTask(attachmentDao).execute(attachment);
    }

    public void deleteAllAttachments() {
        new AttachmentTableAsyncOperation.DeleteAllAttachmentAsyncTask(attachmentDao).execute();
    }

    /**
     * Called from both email delete paths, so attachments go away with their email.
     */
    public void deleteAttachmentByEid(long eid)
    {
        new AttachmentTableAsyncOperation.DeleteAttachmentByEIdAsyncTask(attachmentDao).execute(eid);
    }

    /**
     * Posts an AttachmentDataPack with only its list set, and posts it even when the list is empty
     * or null.
     */
    public void getAttachmentByEid(long eid)
    {
        new AttachmentTableAsyncOperation.GetAttachmentByEIdAsyncTask(attachmentDao) {
            @Override
            protected void onPostExecute(List<Attachment> attachments) {
                super.onPostExecute(attachments);
                DataPacks.AttachmentDataPack attachmentDataPack = new DataPacks.AttachmentDataPack();
                attachmentDataPack.attachments = attachments;
                EventBus.getDefault().post(attachmentDataPack);
            }
        }.execute(eid);
    }


    /**
     * fetchFullMsg stores each downloaded message body through this method.
     */
    public void insertStaticEmail(StaticEmail staticEmail) {
        new StaticEmailTableAsyncOperation.InsertStaticEmailAsyncTask(staticEmailDao).execute(staticEmail);
    }


    public void deleteStaticEmail(StaticEmail staticEmail) {
        new StaticEmailTableAsyncOperation.DeleteStaticEmailAsyncTask(staticEmailDao).execute(staticEmail);
    }

    public void deleteByIdStaticEmail(long id) {
        new StaticEmailTableAsyncOperation.DeleteByIdStaticEmailAsyncTask(staticEmailDao).execute(id);
    }



    /**
     * The id goes to the constructor and the new full message is the execute argument.
     */
    public void updateByIdStaticEmail(long id , String full_msg) {
        new StaticEmailTableAsyncOperation.UpdateByIdStaticEmailAsyncTask(staticEmailDao,id).execute(full_msg);
    }


    public void deleteAllStaticEmails() {
        new StaticEmailTableAsyncOperation.DeleteAllStaticEmailAsyncTask(staticEmailDao).execute();
    }


    /**
     * Always posts exactly one StaticEmail per call. That is the stored row when one exists,
     * otherwise a new one built from just the requested id, so a subscriber waiting for this id
     * always gets a reply.
     */
    public void getByIdStaticEmail(long email_id)
    {
        new StaticEmailTableAsyncOperation.GetByIdStaticEmailAsyncTask(staticEmailDao){
            @Override
            protected void onPostExecute(StaticEmail staticEmail) {
                super.onPostExecute(staticEmail);
                if(staticEmail!=null)
                {
                    EventBus.getDefault().post(staticEmail);

                }
                else
                {
                    EventBus.getDefault().post(new StaticEmail(email_id));
                }

            }
        }.execute(email_id);
    }

    public void insertTelegram(Telegram telegram) {
        new TelegramTableAsyncOperation.InsertTelegramAsyncTask(telegramDao).execute(telegram);
    }


    public void deleteTelegram(Telegram telegram) {
        new TelegramTableAsyncOperation.DeleteTelegramAsyncTask(telegramDao).execute(telegram);
    }


    public void deleteAllTelegram() {
        new TelegramTableAsyncOperation.DeleteAllTelegramAsyncTask(telegramDao).execute();
    }

    /**
     * The tag goes to the task constructor, so the delete is run per section.
     */
    public void deleteByIdTelegram(long id , String tag) {
        new TelegramTableAsyncOperation.DeleteTelegramByIdAsyncTask(telegramDao,tag).execute(id);
    }

    /**
     * The section argument drives the query, but the posted tag is always "sac", whatever section
     * was passed in.
     */
    public void getAllSacTelegram(String section){
        new TelegramTableAsyncOperation.GetAllTelegramAsyncTask(telegramDao){

            @Override
            protected void onPostExecute(List<Telegram> telegrams) {
                super.onPostExecute(telegrams);
                DataPacks.TelegramDataPack dataPack = new DataPacks.TelegramDataPack();
                dataPack.telegrams = telegrams;
                dataPack.tag = "sac";
                EventBus.getDefault().post(dataPack);
            }
        }.execute(section);

    }

    /**
     * Same as getAllSacTelegram, except the posted tag is always "ugpg".
     */
    public void getAllUgPgTelegram(String section){
        new TelegramTableAsyncOperation.GetAllTelegramAsyncTask(telegramDao){

            @Override
            protected void onPostExecute(List<Telegram> telegrams) {
                super.onPostExecute(telegrams);
                DataPacks.TelegramDataPack dataPack = new DataPacks.TelegramDataPack();
                dataPack.telegrams = telegrams;
                dataPack.tag = "ugpg";
                EventBus.getDefault().post(dataPack);
            }
        }.execute(section);

    }

    public void getTelegramById(long id ,String section){
        new TelegramTableAsyncOperation.GetTelegramByIdAsyncTask(telegramDao,section){
            @Override
            protected void onPostExecute(Telegram telegram) {
                super.onPostExecute(telegram);

            }
        }.execute(id);
    }


    /**
     * First step of a telegram fetch: the highest stored id for the section chooses where the
     * download starts. Any section other than "sac" or "ugpg" falls to the default case and
     * nothing is started.
     */
    public void getMaxIdTelegram(String section)
    {
        new TelegramTableAsyncOperation.GetMaxTelegramIdAsyncTask(telegramDao) {
            @Override
            protected void onPostExecute(Long aLong) {
                super.onPostExecute(aLong);
                switch (section)
                {
                    case "sac":
                        maxTelegramSacIdFetched(aLong);
                        break;
                    case "ugpg":
                        maxTelegramUgPgIdFetched(aLong);
                        break;
                    default:
                        break;
                }

            }
        }.execute(section);
    }





    /**
     * No flag guards this call. The result comes back through AuthprocessFinish.
     */
    public void verifyUserCreds (String user, String password)
    {
        new JobHandlers.startAuthJobWorker(context, this).execute(user, password);

    }

    /**
     * A null pack returns without posting, so a screen waiting on the bus gets no reply in that
     * case. Any non-null pack is posted whether the login succeeded or not.
     */
    @Override
    public void AuthprocessFinish(DataPacks.AuthDataPack authDataPack){

        if(authDataPack == null)
            return;
        genericMethods.Logd(authDataPack.token_expiry_time + " " + authDataPack.isLoginSuccess +
                " " +authDataPack.isHttpError);


        genericMethods.Logd("Repository auth interface fired " + authDataPack.isLoginSuccess);
        EventBus.getDefault().post(authDataPack);

    }


    /**
     * An inbox refresh does not download directly. It first drains the pending queue with trigger
     * "refresh_triggered", and pendingProcessFinish starts the download only if that run reports
     * isOperationDone. If the pending flag or the email table flag is already held, the call is
     * dropped and nothing is fetched.
     */
    public void FetchEmailList()
    {

        executePendingRequest("refresh_triggered");



    }

    /**
     * Checks the email table flag and then sets it. EmailListFetchprocessFinish clears it on every
     * non-null outcome, either directly or after the pending replay. A null pack returns before
     * any release.
     */
    private void callFetchEmailAsyncTask()
    {
        if (!Shared_prefs.getInstance(context).getEmailTableMutex())
        {
            Shared_prefs.getInstance(context).setEmailTableMutex(true);
            genericMethods.Loge("Email table mutex captured");
            genericMethods.Loge("Email table executing");
            new JobHandlers.startFetchEmailListWorker(context, this).execute( Shared_prefs.getInstance(context).get_username(),
                    Shared_prefs.getInstance(context).getAuthToken());
        }else{
            genericMethods.Loge("Email table execution blocked");
        }
    }



    /**
     * The database sync runs in doInBackground. The pack is posted in onPostExecute after that
     * step whether or not the fetch succeeded, so subscribers read the http, token and parsing
     * error flags from it.
     */
    @Override
    public void EmailListFetchprocessFinish(DataPacks.EmailListDataPack output){

        if(output == null)
            return;
        new AsyncTask<Void,Void,Void>(){
            @Override
            protected Void doInBackground(Void... voids) {
                if(output.isEmailFetched)
                    syncEmailsWithDatabase(output);
                else{
                    releaseEmailTableMutex();
                }

                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                genericMethods.Logd("Repository " + output.isEmailFetched + " " + output.isHttpError +
                        " " +output.isTokenError +
                        " " + output.isParsingError);
                EventBus.getDefault().post(output);
            }
        }.execute();
    }

    /**
     * Replaces the inbox wholesale only when the server list is non-empty and the session flag is
     * set. In that case it deletes the old inbox rows, inserts the new ones and reapplies pending
     * actions, so local edits not yet sent survive the refresh; the flag is released later by
     * syncPendingRequestWithDatabase. An empty list or an unset session keeps the old rows and
     * releases the flag here.
     */
    private void syncEmailsWithDatabase(DataPacks.EmailListDataPack dataPack)
    {
            if (dataPack.emailArrayList != null && dataPack.emailArrayList.size() > 0) {
                if(Shared_prefs.getInstance(context).get_session_token()) {
                    DeleteAllEmails("inbox");
                    for (int i = 0; i < dataPack.emailArrayList.size(); i++) {
                        insertEmail(dataPack.emailArrayList.get(i));
                    }
                    getAllPendingTask("inbox");
                    return;
                }

            }
            releaseEmailTableMutex();

    }

    /**
     * Reapplies each pending action to the freshly inserted rows, then releases the flag and
     * reloads both the inbox and recent lists, so the bus gets the merged view. Example: a pending
     * record that getActionType maps to "flag" for email 7 sets that row's flag to true again
     * after the server copy was inserted.
     */
    private void syncPendingRequestWithDatabase(List<Pending> pendings)
    {
        if(pendings!=null && pendings.size()>0)
        {
            for(int i=0;i<pendings.size();i++) {
                Pending pendingitem = pendings.get(i);
                String actionType = genericMethods.getActionType(pendingitem);
                performActionOnEmail(actionType, pendingitem.getEmail_id());
            }

        }
        releaseEmailTableMutex();
        getAllEmailsAsList("inbox");
        getRecentEmail("inbox");
    }

    /**
     * Only "delete", "flag" and "!flag" change rows during replay. Any other action name from
     * getActionType is ignored. The sent and trash versions below use the same cases.
     */
    private void performActionOnEmail(String actionType , long email_id)
    {
        switch (actionType)
        {
            case "delete":
                DeleteWithEmailIdEmail(email_id);
                break;
            case "flag":
                ChangeFlagStatusEmail(email_id,true);
                break;
            case "!flag":
                ChangeFlagStatusEmail(email_id,false);
                break;
            default:
                break;
        }
    }

    /**
     * Must run on every path that ends an inbox sync. Otherwise callFetchEmailAsyncTask and
     * executePendingRequest both stay blocked.
     */
    private void releaseEmailTableMutex()
    {
        Shared_prefs.getInstance(context).setEmailTableMutex(false);
        genericMethods.Loge("Email table mutex released");
    }



    /**
     * Gate for the pending queue. It runs only when neither the pending flag nor the email table
     * flag is held, claims the pending flag, and passes the trigger name to PendingExecutor, which
     * returns it in the finish pack. A blocked call is dropped, not queued. Because the email
     * table flag also blocks here, starred, sent and trash refreshes are dropped while an inbox
     * sync holds that flag.
     */
    private void executePendingRequest(String task)
    {
        if (!Shared_prefs.getInstance(context).getPendingTableMutex() &&
                !Shared_prefs.getInstance(context).getEmailTableMutex()
        )
        {

            genericMethods.Loge("Pending table execution");
            Shared_prefs.getInstance(context).setPendingTableMutex(true);
            genericMethods.Loge("Pending table mutex captured " + task);
            PendingExecutor.getInstance(context,this).execute(task);

        }else
        {
            genericMethods.Loge("Pending table exe is blocked by mutex");
        }
    }


    /**
     * Releases the pending flag first, so the download started below, or a later item action, can
     * claim it again. An unsuccessful run stops here and the requested list is not fetched. A
     * successful run dispatches on the trigger string; "item_action_triggered" and any unknown
     * trigger match no case and start nothing.
     */
    @Override
    public void pendingProcessFinish(DataPacks.PendingExecutorDataPack dataPack)
    {
        genericMethods.Logd("pendingProcessFinish called " + dataPack.isOperationDone);
        Shared_prefs.getInstance(context).setPendingTableMutex(false);
        genericMethods.Loge("Pending table mutex released "+dataPack.triggered);
        if(!dataPack.isOperationDone)
            return;

        switch (dataPack.triggered)
        {
            case "refresh_triggered":
                callFetchEmailAsyncTask();
                break;
            case "starred_triggered":
                startStarredListAsyncTask();
                break;
            case "sent_triggered":
                callFetchSentEmailAsyncTask();
                break;
            case "trash_triggered":
                callFetchTrashEmailAsyncTask();
                break;
        }


    }



    /**
     * Downloads one message body. If the server reports no such item, the local email and its
     * detail rows are deleted. On success the body and its type code are stored as a StaticEmail
     * marked fetched, and any attachments are inserted. For every non-null pack, including
     * failures, the "fullemail" counter in FireDatabase is bumped and the pack is posted, so
     * subscribers must check its flags.
     */
    public void fetchFullMsg(long email_id)
    {

        new JobHandlers.startFullMsgWorker(context, email_id, new JobHandlers.startFullMsgWorker.FullMsgResponse() {
            @Override
            public void FullMsgProcessFinish(DataPacks.FullMessageDataPack dataPack) {
                if(dataPack == null){
                    return;
                }
                if(dataPack.isNoSuchItem){
                    DeleteWithEmailIdEmail(dataPack.email_id);
                }
                if(dataPack!=null && dataPack.isOperationDone){
                    genericMethods.Loge("Fetch full message finished ");

                    StaticEmail staticEmail = new StaticEmail(dataPack.email_id);
                    staticEmail.setFull_msg(dataPack.long_message);
                    staticEmail.setFullmsg_status(true);
                    staticEmail.setFullmsg_type(dataPack.type_code);
                    insertStaticEmail(staticEmail);
                    if(dataPack.arrayList!=null && dataPack.arrayList.size()>0){
                        genericMethods.Loge(dataPack.arrayList.size()+" attachment list count");
                        for(int i=0;i<dataPack.arrayList.size();i++)
                        {
                            insertAttachment(dataPack.arrayList.get(i));
                        }
                    }

                }
                FireDatabase.getInstance(context).updateOperationCount(Shared_prefs.getInstance(context).get_username()
                        ,"fullemail");
                EventBus.getDefault().post(dataPack);

            }
        }).execute(Shared_prefs.getInstance(context).getAuthToken());

    }





    /**
     * Recent fetch chain: newest stored inbox timestamp, then startRecentListAsyncTask, then
     * RecentListFetchprocessFinish. Unlike FetchEmailList, it does not drain the pending queue
     * first.
     */
    public void fetchRecentEmailList()
    {
         getMaxTimestamp("inbox");
    }


    private void maxTimestampFetched(long max_timestamp)
    {

        startRecentListAsyncTask(max_timestamp);

    }

    /**
     * Guarded by the recent list flag. The stored timestamp is handed to the worker along with the
     * username and auth token.
     */
    private void startRecentListAsyncTask(long timestamp)
    {
        if (!Shared_prefs.getInstance(context).getRecentListMutex())
        {
            Shared_prefs.getInstance(context).setRecentListMutex(true);
            genericMethods.Loge("Recent list mutex captured");
            genericMethods.Loge("Recent list executing Timestamp " +timestamp);
            new JobHandlers.startFetchRecentWorker(context, this,timestamp).execute( Shared_prefs.getInstance(context).get_username(),
                    Shared_prefs.getInstance(context).getAuthToken());
        }else{
            genericMethods.Loge("Recent list execution blocked");
        }
    }

    /**
     * Recent rows are added without deleting anything. After a successful fetch it posts the
     * recent list, then runs the pending queue with "refresh_triggered", so a full inbox download
     * follows if that run succeeds. The recent flag is released in onPostExecute for every
     * non-null pack.
     */
    @Override
    public void RecentListFetchprocessFinish(DataPacks.RecentListDataPack output){

        if(output == null)
            return;
        new AsyncTask<Void,Void,Void>(){
            @Override
            protected Void doInBackground(Void... voids) {
                if(output.isRecentFetched)
                    syncRecentEmailsWithDatabase(output);
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                if(output!=null && output.isRecentFetched)
                {
                    getRecentEmail("inbox");
                    executePendingRequest("refresh_triggered");
                }



                releaseRecentListMutex();

                genericMethods.Logd("Recent " + output.isRecentFetched
                        + " " + output.isHttpError + " " +output.isTokenError +
                        " " + output.isParsingError);


                EventBus.getDefault().post(output);
            }
        }.execute();
    }

    /**
     * Append-only. Rows are inserted only when the list is non-empty and the session flag is set.
     */
    private void syncRecentEmailsWithDatabase(DataPacks.RecentListDataPack dataPack)
    {
        if (dataPack.recentArrayList != null && dataPack.recentArrayList.size() > 0) {
            if(Shared_prefs.getInstance(context).get_session_token()) {
                for (int i = 0; i < dataPack.recentArrayList.size(); i++) {
                    insertEmail(dataPack.recentArrayList.get(i));
                }
            }
        }
    }



    private void releaseRecentListMutex()
    {
        Shared_prefs.getInstance(context).setRecentListMutex(false);
        genericMethods.Loge("Recent list mutex released");
    }





    /**
     * Starred fetch chain: pending queue with "starred_triggered", then startStarredListAsyncTask
     * from pendingProcessFinish.
     */
    public void fetchStarredEmailList()
    {

        executePendingRequest("starred_triggered");

    }
    /**
     * Public, so a caller can start the download without draining the pending queue first. It is
     * guarded by the starred list flag.
     */
    public void startStarredListAsyncTask()
    {
        if (!Shared_prefs.getInstance(context).getStarredListMutex())
        {

            Shared_prefs.getInstance(context).setStarredListMutex(true);
            genericMethods.Loge("Starred list mutex captured");
            genericMethods.Loge("Starred list executing");
            new JobHandlers.startFetchStarredWorker(context, this).execute( Shared_prefs.getInstance(context).get_username(),
                    Shared_prefs.getInstance(context).getAuthToken());
        }else{
            genericMethods.Loge("Starred list execution blocked");
        }
    }

    /**
     * Starred rows are inserted without clearing any rows first, then the starred list is read
     * back and posted. The flag is released in onPostExecute for every non-null pack, and the
     * result pack is posted whatever its status.
     */
    @Override
    public void StarredListFetchprocessFinish(DataPacks.StarredListDataPack output){

        if(output == null)
            return;
        new AsyncTask<Void,Void,Void>(){

            @Override
            protected Void doInBackground(Void... voids) {
                if(output.isStarredFetched)
                    syncStarredEmailsWithDatabase(output);
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                if(output.isStarredFetched)
                {
                    getStarredEmail("inbox");
                }

                releaseStarredListMutex();

                genericMethods.Logd("Starred " + output.isStarredFetched
                        + " " + output.isHttpError +
                        " " +output.isTokenError +
                        " " + output.isParsingError);


                EventBus.getDefault().post(output);
            }
        }.execute();
    }

    /**
     * Inserts only when the list is non-empty and the session flag is set. There is no pending
     * replay for starred rows.
     */
    private void syncStarredEmailsWithDatabase(DataPacks.StarredListDataPack dataPack)
    {
        if (dataPack.starredList != null && dataPack.starredList.size() > 0) {
            if(Shared_prefs.getInstance(context).get_session_token()) {
                for (int i = 0; i < dataPack.starredList.size(); i++) {
                    insertEmail(dataPack.starredList.get(i));
                }
            }
        }
    }

    private void releaseStarredListMutex()
    {
        Shared_prefs.getInstance(context).setStarredListMutex(false);
        genericMethods.Loge("Starred list mutex released");
    }


    /**
     * Sent fetch chain: pending queue with "sent_triggered", then callFetchSentEmailAsyncTask.
     */
    public void fetchSentEmailList(){
        executePendingRequest("sent_triggered");
    }


    /**
     * Checks the sent list flag and then sets it. It is cleared by releaseSentEmailTableMutex on
     * the failure path or after the pending replay.
     */
    private void callFetchSentEmailAsyncTask()
    {
        if (!Shared_prefs.getInstance(context).getSentListMutex()) {
            Shared_prefs.getInstance(context).setSentListMutex(true);
            genericMethods.Loge("Sent list mutex captured");
            genericMethods.Loge("Sent list executing");
            new JobHandlers.startFetchSentWorker(context, this).execute( Shared_prefs.getInstance(context).get_username(),
                    Shared_prefs.getInstance(context).getAuthToken());
        }else{
            genericMethods.Loge("Sent list execution blocked");
        }
    }



    /**
     * Same shape as the inbox handler: a failed fetch releases the flag in the background step, a
     * successful one hands off to syncSentEmailsWithDatabase, and the pack is always posted
     * afterwards.
     */
    @Override
    public void SentListFetchprocessFinish(DataPacks.SentListDataPack output){
        if(output == null)
            return;

        new AsyncTask<Void,Void,Void>(){
            @Override
            protected Void doInBackground(Void... voids) {
                if(output.isSentFetched)
                    syncSentEmailsWithDatabase(output);
                else{
                    releaseSentEmailTableMutex();
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                genericMethods.Logd("Repository " + output.isSentFetched + " " + output.isHttpError +
                        " " +output.isTokenError +
                        " " + output.isParsingError);
                EventBus.getDefault().post(output);
            }
        }.execute();
    }


    /**
     * Clears the "sent" rows and reinserts the server's list, then replays pending actions, which
     * also releases the flag. An empty list or an unset session releases the flag here instead and
     * keeps the old rows.
     */
    private void syncSentEmailsWithDatabase(DataPacks.SentListDataPack dataPack)
    {

            if (dataPack.sentArrayList != null && dataPack.sentArrayList.size() > 0) {

                if(Shared_prefs.getInstance(context).get_session_token()) {
                    DeleteAllEmails("sent");
                    for (int i = 0; i < dataPack.sentArrayList.size(); i++) {
                        insertEmail(dataPack.sentArrayList.get(i));
                    }
                    getAllPendingTask("sent");
                    return;
                }

            }

            releaseSentEmailTableMutex();

    }

    /**
     * Reapplies pending actions to the new sent rows, releases the sent flag, then posts the
     * reloaded sent list.
     */
    private void syncSentPendingRequestWithDatabase(List<Pending> pendings)
    {
        if(pendings!=null && pendings.size()>0)
        {
            for(int i=0;i<pendings.size();i++) {
                Pending pendingitem = pendings.get(i);
                String actionType = genericMethods.getActionType(pendingitem);
                performActionOnSentEmail(actionType, pendingitem.getEmail_id());
            }

        }
        releaseSentEmailTableMutex();
        getSentEmail("sent");
    }

    private void performActionOnSentEmail(String actionType , long email_id)
    {
        switch (actionType)
        {
            case "delete":
                DeleteWithEmailIdEmail(email_id);
                break;
            case "flag":
                ChangeFlagStatusEmail(email_id,true);
                break;
            case "!flag":
                ChangeFlagStatusEmail(email_id,false);
                break;
            default:
                break;
        }
    }

    private void releaseSentEmailTableMutex()
    {
        Shared_prefs.getInstance(context).setSentListMutex(false);
        genericMethods.Loge("Sent List mutex released");
    }


    /**
     * Trash fetch chain: pending queue with "trash_triggered", then callFetchTrashEmailAsyncTask.
     */
    public void fetchTrashEmailList()
    {
        executePendingRequest("trash_triggered");

    }


    /**
     * Checks the trash list flag and then sets it. It is cleared by releaseTrashEmailTableMutex on
     * the failure path or after the pending replay.
     */
    private void callFetchTrashEmailAsyncTask()
    {
        if (!Shared_prefs.getInstance(context).getTrashListMutex()) {
            Shared_prefs.getInstance(context).setTrashListMutex(true);
            genericMethods.Loge("Trash list mutex captured");
            genericMethods.Loge("Trash list executing");
            new JobHandlers.startFetchTrashWorker(context, this).execute( Shared_prefs.getInstance(context).get_username(),
                    Shared_prefs.getInstance(context).getAuthToken());
        }else{
            genericMethods.Loge("Trash list execution blocked");
        }

    }


    /**
     * A null pack returns before releasing the trash flag. Otherwise the pattern matches the sent
     * handler.
     */
    @Override
    public void TrashListFetchprocessFinish(DataPacks.TrashListDataPack output){
        if(output == null)
        {
            return;
        }

        new AsyncTask<Void,Void,Void>(){
            @Override
            protected Void doInBackground(Void... voids) {
                if(output.isTrashFetched)
                    syncTrashEmailsWithDatabase(output);
                else{
                    releaseTrashEmailTableMutex();
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                genericMethods.Logd("Repository " + output.isTrashFetched + " " + output.isHttpError +
                        " " +output.isTokenError +
                        " " + output.isParsingError);
                EventBus.getDefault().post(output);

            }
        }.execute();
    }




    /**
     * Clears the "trash" rows and reinserts the server's list, then replays pending actions, which
     * also releases the flag. Any other case releases it here.
     */
    private void syncTrashEmailsWithDatabase(DataPacks.TrashListDataPack dataPack)
    {
        if (dataPack.trashArrayList != null && dataPack.trashArrayList.size() > 0) {
            if(Shared_prefs.getInstance(context).get_session_token()) {
                DeleteAllEmails("trash");
                for (int i = 0; i < dataPack.trashArrayList.size(); i++) {
                    insertEmail(dataPack.trashArrayList.get(i));
                }
                getAllPendingTask("trash");
                return;
            }

        }
        releaseTrashEmailTableMutex();
    }


    /**
     * Reapplies pending actions, releases the trash flag, then posts the reloaded trash list.
     */
    private void syncTrashPendingRequestWithDatabase(List<Pending> pendings)
    {
        if(pendings!=null && pendings.size()>0)
        {
            for(int i=0;i<pendings.size();i++) {
                Pending pendingitem = pendings.get(i);
                String actionType = genericMethods.getActionType(pendingitem);
                performActionOnTrashEmail(actionType, pendingitem.getEmail_id());
            }

        }
        releaseTrashEmailTableMutex();
        getTrashEmail("trash");
    }

    private void performActionOnTrashEmail(String actionType , long email_id)
    {
        switch (actionType)
        {
            case "delete":
                DeleteWithEmailIdEmail(email_id);
                break;
            case "flag":
                ChangeFlagStatusEmail(email_id,true);
                break;
            case "!flag":
                ChangeFlagStatusEmail(email_id,false);
                break;
            default:
                break;
        }
    }


    private void releaseTrashEmailTableMutex()
    {
        Shared_prefs.getInstance(context).setTrashListMutex(false);
        genericMethods.Loge("Trash List mutex released");
    }

    /**
     * The tag is the section used for both the max-id lookup and its dispatch. Passing "ugpg" here
     * starts the ugpg fetch, and any other value starts nothing.
     */
    public void fetchTelegramSacList(String tag)
    {
        getMaxIdTelegram(tag);
    }


    /**
     * A max id of zero or below, as from an empty table, is turned into -1 before it reaches the
     * worker. For example, 0 becomes -1, while 57 is passed on as 57.
     */
    private void maxTelegramSacIdFetched(long max_id)
    {
        if(max_id>0)
            startTelegramSacListAsyncTask(max_id);
        else
            startTelegramSacListAsyncTask(-1);
    }


    /**
     * Guarded by the sac flag. The worker gets the max id through its constructor and no execute
     * arguments.
     */
    private void startTelegramSacListAsyncTask(long max_id)
    {
        if(!Shared_prefs.getInstance(context).getTelegramSacListMutex())
        {
            Shared_prefs.getInstance(context).setTelegramSacListMutex(true);
            genericMethods.Loge("Telegram sac list mutex captured");
            genericMethods.Loge("Telegram sac list executing");
            new JobHandlers.startFetchTelegramSacWorker(context,this,max_id).execute();
        }
        else{
            genericMethods.Loge("Telegram sac list execution blocked");
        }
    }


    /**
     * Unlike the email handlers, a null pack still runs through: nothing is synced, but the
     * "telegram" counter is bumped and the flag released. No result pack is posted; subscribers
     * see new rows only through the TelegramDataPack that getAllSacTelegram posts.
     */
    @Override
    public void TelegramSacListFetchprocessFinish(DataPacks.TelegramSacListDataPack dataPack) {

        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... voids) {
                if (dataPack!=null && dataPack.isTelegramFetched){
                    genericMethods.Logd("Telegram sac list fetched");
                    syncTelegramSacListWithDatabase(dataPack);
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                if(dataPack!=null && dataPack.isTelegramFetched) {
                    getAllSacTelegram("sac");
                }
                FireDatabase.getInstance(context).updateOperationCount(Shared_prefs.getInstance(context).get_username(),
                        "telegram");

                releaseTelegramSacListMutex();
            }
        }.execute();

    }


    /**
     * Inserts only when the list is non-empty and the session flag is set. Existing rows are not
     * cleared first.
     */
    private void syncTelegramSacListWithDatabase(DataPacks.TelegramSacListDataPack dataPack)
    {
        if (dataPack.telegramArrayList != null && dataPack.telegramArrayList.size() > 0) {
            if(Shared_prefs.getInstance(context).get_session_token()) {
                for (int i = 0; i < dataPack.telegramArrayList.size(); i++) {
                    insertTelegram(dataPack.telegramArrayList.get(i));
                }
            }
        }
    }



    private void releaseTelegramSacListMutex()
    {
        Shared_prefs.getInstance(context).setTelegramSacListMutex(false);
        genericMethods.Loge("Telegram sac list mutex released");
    }





    /**
     * Same as fetchTelegramSacList. The tag picks which section's fetch actually starts.
     */
    public void fetchTelegramUgPgList(String tag)
    {
        getMaxIdTelegram(tag);
    }


    /**
     * Same rule as the sac version: any max id of zero or below is sent to the worker as -1.
     */
    private void maxTelegramUgPgIdFetched(long max_id)
    {
        if(max_id>0)
            startTelegramUgPgListAsyncTask(max_id);
        else
            startTelegramUgPgListAsyncTask(-1);
    }


    /**
     * Guarded by its own ugpg flag, so a sac fetch and a ugpg fetch can run at the same time.
     */
    private void startTelegramUgPgListAsyncTask(long max_id)
    {
        if(!Shared_prefs.getInstance(context).getTelegramUgPgListMutex())
        {
            Shared_prefs.getInstance(context).setTelegramUgPgListMutex(true);
            genericMethods.Loge("Telegram ugpg list mutex captured");
            genericMethods.Loge("Telegram ugpg list executing");
            new JobHandlers.startFetchTelegramUgPgWorker(context,this,max_id).execute();
        }
        else{
            genericMethods.Loge("Telegram ugpg list execution blocked");
        }
    }



    /**
     * Mirrors the sac handler. It runs even on a null pack, bumps the "telegram" counter, releases
     * the ugpg flag, and posts nothing itself.
     */
    @Override
    public void TelegramUgPgListFetchprocessFinish(DataPacks.TelegramUgPgListDataPack dataPack) {

        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... voids) {
                if (dataPack!=null && dataPack.isTelegramFetched){
                    genericMethods.Logd("Telegram ugpg list fetched");
                    syncTelegramUgPgListWithDatabase(dataPack);
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                if(dataPack!=null && dataPack.isTelegramFetched) {
                    getAllUgPgTelegram("ugpg");
                }
                FireDatabase.getInstance(context).updateOperationCount(Shared_prefs.getInstance(context).get_username(),
                        "telegram");

                releaseTelegramUgPgListMutex();
            }
        }.execute();

    }


    /**
     * Inserts only when the list is non-empty and the session flag is set.
     */
    private void syncTelegramUgPgListWithDatabase(DataPacks.TelegramUgPgListDataPack dataPack)
    {
        if (dataPack.telegramArrayList != null && dataPack.telegramArrayList.size() > 0) {
            if(Shared_prefs.getInstance(context).get_session_token()) {
                for (int i = 0; i < dataPack.telegramArrayList.size(); i++) {
                    insertTelegram(dataPack.telegramArrayList.get(i));
                }
            }
        }
    }



    private void releaseTelegramUgPgListMutex()
    {
        Shared_prefs.getInstance(context).setTelegramUgPgListMutex(false);
        genericMethods.Loge("Telegram ugpg list mutex released");
    }



    /**
     * The "fileupload" counter is bumped as soon as the upload task is started, before any outcome
     * is known. No flag guards this call.
     */
    public void uploadFile(String filename  , String filePath)
    {
        new JobHandlers.startFileUploadWorker(context).execute(filename,filePath);
        FireDatabase.getInstance(context).updateOperationCount(Shared_prefs.getInstance(context).get_username()
                        ,"fileupload");
    }


    /**
     * Both stop methods go through the FileUploadWorker instance obtained from getInstance, not
     * through the upload task started above.
     */
    public void stopAllUploads(){
        FileUploadWorker.getInstance(context).stopAllUploads();
    }


    public void stopSpecificUpload(String filePath){
        FileUploadWorker.getInstance(context).stopSpecificUpload(filePath);
    }



    /**
     * No flag guards this call, so repeated calls start separate send tasks. The result comes back
     * through SendEmailProcessFinish.
     */
    public void sendEmail(DataPacks.ComposeEmailDataPack dataPack){
        new JobHandlers.startSendEmailWorker(context,this).execute(dataPack);
    }


    /**
     * The "sended" counter is bumped only on success. The pack is posted in every case without a
     * null check, unlike most handlers in this class.
     */
    @Override
    public void SendEmailProcessFinish(DataPacks.SendEmailDataPack dataPack) {
        if(dataPack!=null && dataPack.isOperationDone)
        {
            genericMethods.Logd("Email sended");
            FireDatabase.getInstance(context).updateOperationCount(Shared_prefs.getInstance(context).get_username()
                    ,"sended");
        }
        EventBus.getDefault().post(dataPack);
    }




    /**
     * The suggestion result is posted only when it is non-null. A query with no result therefore
     * produces no event.
     */
    public void searchForSuggestion(String query){
        new JobHandlers.startAutoCompleteWorker(context){
            @Override
            protected void onPostExecute(DataPacks.SuggestionDataPack dataPack) {
                super.onPostExecute(dataPack);
                genericMethods.Logd("suggestion result returned");
                if(dataPack!=null){
                    genericMethods.Logd("suggestion result returned");
                    EventBus.getDefault().post(dataPack);
                }

            }
        }.execute(query);
    }




    /**
     * Posts the notify preference pack only when it is non-null.
     */
    public void getNotifyStatus(){

        new JobHandlers.startGetNotifyWorker(context){

            @Override
            protected void onPostExecute(DataPacks.GetPrefDataPack getPrefDataPack) {
                super.onPostExecute(getPrefDataPack);
                if(getPrefDataPack!=null){
                    genericMethods.Logd("getnotify result returned");
                    EventBus.getDefault().post(getPrefDataPack);
                }
            }
        }.execute();
    }


    /**
     * The enabled value goes to the constructor and email_id is the execute argument. The result
     * is posted only when non-null.
     */
    public void setNotifyStatus(String email_id,boolean isNotifyEnabled){

        new JobHandlers.startSetNotifyWorker(context,isNotifyEnabled){

            @Override
            protected void onPostExecute(DataPacks.SetPrefDataPack setPrefDataPack) {
                super.onPostExecute(setPrefDataPack);

                if(setPrefDataPack!=null){
                    genericMethods.Logd("setnotify result returned");
                    EventBus.getDefault().post(setPrefDataPack);
                }
            }
        }.execute(email_id);

    }

    /**
     * Posts the quota pack only when it is non-null. No flag guards this call.
     */
    public void getUsageQuota(){
        new JobHandlers.startQuotaWorker(context){

            @Override
            protected void onPostExecute(DataPacks.GetQuotaDataPack dataPack) {
                super.onPostExecute(dataPack);
                if(dataPack!=null){
                    genericMethods.Logd("getQuota result returned");
                    EventBus.getDefault().post(dataPack);
                }
            }
        }.execute();

    }




    /**
     * Posts the given status object on the bus.
     */
    private void AuthorizationStatus(DataPacks.Authorization status) {
        EventBus.getDefault().post(status);
    }
    private void NetworkStatus(DataPacks.Network status) {
        EventBus.getDefault().post(status);
    }



    /**
     * Hands off to Shared_prefs.clearMutexAndJobs. Apart from this call, the flags read in this
     * class are cleared only by their release methods.
     */
    public void activityStarted(){
        Shared_prefs.getInstance(context).clearMutexAndJobs();
    }

}
