/*
 * Exposes each EmailDao operation as a small AsyncTask so inserts, updates, deletes and queries
 * run in doInBackground instead of on the calling thread. Two argument styles appear. Entity and
 * key tasks read the first value passed to execute, while the status-change, long-message and
 * delete-by-id tasks take everything in the constructor and run with execute() and no arguments.
 * Query tasks return the DAO result as the AsyncTask result, and all others return null. Because
 * AsyncTask allows one execute per instance, a new task object is needed for every call.
 */
package in.ac.zalnolin.nitrmail.models.tableoperation;

import android.os.AsyncTask;

import in.ac.zalnolin.nitrmail.database.emailtable.Email;
import in.ac.zalnolin.nitrmail.database.emailtable.EmailDao;

import java.util.List;

public class EmailTableAsyncOperation {
    /**
     * Only messages[0] reaches the DAO. Any further Email passed to execute is dropped, and
     * passing none throws ArrayIndexOutOfBoundsException.
     */
    public static class InsertEmailAsyncTask extends AsyncTask<Email, Void, Void> {
        private EmailDao emailDao;

        public InsertEmailAsyncTask(EmailDao emailDao) {
            this.emailDao = emailDao;
        }

        @Override
        protected Void doInBackground(Email... messages) {
            emailDao.insert(messages[0]);
            return null;
        }
    }

    public static class UpdateEmailAsyncTask extends AsyncTask<Email, Void, Void> {
        private EmailDao emailDao;

        public UpdateEmailAsyncTask(EmailDao emailDao) {
            this.emailDao = emailDao;
        }

        @Override
        protected Void doInBackground(Email... messages) {
            emailDao.update(messages[0]);
            return null;
        }
    }

    public static class DeleteEmailAsyncTask extends AsyncTask<Email, Void, Void> {
        private EmailDao emailDao;

        public DeleteEmailAsyncTask(EmailDao emailDao) {
            this.emailDao = emailDao;
        }

        @Override
        protected Void doInBackground(Email... messages) {
            emailDao.delete(messages[0]);
            return null;
        }
    }

    /**
     * Keeps email_id and status in fields instead of execute arguments, since execute varargs all
     * share one type and this call needs a long and a boolean together.
     */
    public static class ChangeFlagStatusAsyncTask extends AsyncTask<Void, Void, Void> {
        private EmailDao emailDao;
        private long email_id;
        private boolean status;

        public ChangeFlagStatusAsyncTask(EmailDao emailDao, long email_id, boolean status) {
            this.emailDao = emailDao;
            this.email_id = email_id;
            this.status = status;
        }

        @Override
        protected Void doInBackground(Void... voids) {
            emailDao.changeFlagStatus(email_id, status);
            return null;
        }
    }

    /**
     * Same shape as ChangeFlagStatusAsyncTask, but the boolean goes to changeViewStatus.
     */
    public static class ChangeViewStatusAsyncTask extends AsyncTask<Void, Void, Void> {
        private EmailDao emailDao;
        private long email_id;
        private boolean status;

        public ChangeViewStatusAsyncTask(EmailDao emailDao, long email_id, boolean status) {
            this.emailDao = emailDao;
            this.email_id = email_id;
            this.status = status;
        }

        @Override
        protected Void doInBackground(Void... voids) {
            emailDao.changeViewStatus(email_id, status);
            return null;
        }
    }

    public static class ChangeAttachmentStatusAsyncTask extends AsyncTask<Void, Void, Void> {
        private EmailDao emailDao;
        private long email_id;
        private boolean status;

        public ChangeAttachmentStatusAsyncTask(EmailDao emailDao, long email_id, boolean status) {
            this.emailDao = emailDao;
            this.email_id = email_id;
            this.status = status;
        }

        @Override
        protected Void doInBackground(Void... voids) {
            emailDao.changeAttachmentStatus(email_id, status);
            return null;
        }
    }
    /**
     * Both booleans go to the DAO in one changeViewAndFlagStatus call, so a caller does not have
     * to run ChangeViewStatusAsyncTask and ChangeFlagStatusAsyncTask one after the other.
     */
    public static class ChangeViewAndFlagStatusAsyncTask extends AsyncTask<Void, Void, Void> {
        private EmailDao emailDao;
        private long email_id;
        private boolean view_status;
        private boolean flag_status;

        public ChangeViewAndFlagStatusAsyncTask(EmailDao emailDao, long email_id, boolean view_status, boolean flag_status) {
            this.emailDao = emailDao;
            this.email_id = email_id;
            this.view_status = view_status;
            this.flag_status = flag_status;
        }

        @Override
        protected Void doInBackground(Void... voids) {
            emailDao.changeViewAndFlagStatus(email_id, view_status, flag_status);
            return null;
        }
    }
    /**
     * long_msg is passed exactly as given, null included, because the task adds no check before
     * calling changeLongMsgAndAttachmentStatus.
     */
    public static class ChangeLongMsgAndAttachmentStatusAsyncTask extends AsyncTask<Void, Void, Void> {
        private EmailDao emailDao;
        private long email_id;
        private boolean attachment_status;
        private String long_msg;

        public ChangeLongMsgAndAttachmentStatusAsyncTask(EmailDao emailDao, long email_id, boolean attachment_status, String long_msg) {
            this.emailDao = emailDao;
            this.email_id = email_id;
            this.attachment_status = attachment_status;
            this.long_msg = long_msg;
        }

        @Override
        protected Void doInBackground(Void... voids) {
            emailDao.changeLongMsgAndAttachmentStatus(email_id, attachment_status, long_msg);
            return null;
        }
    }
    /**
     * Like the task above, but pairs long_msg with view_status instead of attachment_status. The
     * DAO argument order is id, then boolean, then text.
     */
    public static class ChangeLongMsgAndViewStatusAsyncTask extends AsyncTask<Void, Void, Void> {
        private EmailDao emailDao;
        private long email_id;
        private boolean view_status;
        private String long_msg;

        public ChangeLongMsgAndViewStatusAsyncTask(EmailDao emailDao, long email_id, boolean view_status, String long_msg) {
            this.emailDao = emailDao;
            this.email_id = email_id;
            this.view_status = view_status;
            this.long_msg = long_msg;
        }

        @Override
        protected Void doInBackground(Void... voids) {
            emailDao.changeLongMsgAndViewStatus(email_id, view_status, long_msg);
            return null;
        }
    }

    /**
     * Two booleans of the same type go to the DAO as attachment_status and then view_status.
     * Swapping them at the constructor still compiles, but each value then reaches the other
     * parameter.
     */
    public static class ChangeLongMsgAttachmentAndViewStatusAsyncTask extends AsyncTask<Void, Void, Void> {
        private EmailDao emailDao;
        private long email_id;
        private boolean attachment_status;
        private boolean view_status;
        private String long_msg;

        public ChangeLongMsgAttachmentAndViewStatusAsyncTask(EmailDao emailDao, long email_id, boolean attachment_status, boolean view_status, String long_msg) {
            this.emailDao = emailDao;
            this.email_id = email_id;
            this.attachment_status = attachment_status;
            this.view_status = view_status;
            this.long_msg = long_msg;
        }

        @Override
        protected Void doInBackground(Void... voids) {
            emailDao.changeLongMsgAttachmentAndViewStatus(email_id, attachment_status, view_status, long_msg);
            return null;
        }
    }

    /**
     * Deletes by the id fixed at construction, so unlike DeleteEmailAsyncTask it needs only the
     * long and no Email object.
     */
    public static class DeleteWithEmailIdAsyncTask extends AsyncTask<Void, Void, Void> {
        private EmailDao emailDao;
        private long email_id;

        public DeleteWithEmailIdAsyncTask(EmailDao emailDao, long email_id) {
            this.emailDao = emailDao;
            this.email_id = email_id;
        }

        @Override
        protected Void doInBackground(Void... voids) {
            emailDao.deleteEmailWithId(email_id);
            return null;
        }
    }

    /**
     * Passes strings[0] to deleteAllBySType, so the delete is scoped by that SType value.
     * ClearAllAsyncTask below is the task that calls deleteAll with no argument.
     */
    public static class DeleteAllAsyncTask extends AsyncTask<String, Void, Void> {
        private EmailDao emailDao;

        public DeleteAllAsyncTask(EmailDao emailDao) {
            this.emailDao = emailDao;
        }

        @Override
        protected Void doInBackground(String... strings) {
            emailDao.deleteAllBySType(strings[0]);
            return null;
        }
    }

    public static class ClearAllAsyncTask extends AsyncTask<Void, Void, Void> {
        private EmailDao emailDao;

        public ClearAllAsyncTask(EmailDao emailDao) {
            this.emailDao = emailDao;
        }

        @Override
        protected Void doInBackground(Void... voids) {
            emailDao.deleteAll();
            return null;
        }
    }

    /**
     * Whatever getEmailWithId yields for longs[0] becomes the task result, read through get() or
     * onPostExecute.
     */
    public static class GetEmailWithIdAsyncTask extends AsyncTask<Long, Void, Email> {
        private EmailDao emailDao;

        public GetEmailWithIdAsyncTask(EmailDao emailDao) {
            this.emailDao = emailDao;
        }

        @Override
        protected Email doInBackground(Long... longs) {
            return emailDao.getEmailWithId(longs[0]);
        }
    }

    /**
     * strings[0] is the only argument given to getEmailsList.
     */
    public static class GetAllEmailsAsListAsyncTask extends AsyncTask<String, Void, List<Email>> {
        private EmailDao emailDao;

        public GetAllEmailsAsListAsyncTask(EmailDao emailDao) {
            this.emailDao = emailDao;
        }

        @Override
        protected List<Email> doInBackground(String... strings) {
            return emailDao.getEmailsList(strings[0]);
        }
    }

    /**
     * The boxed Long from getMaxTimestamp for strings[0] is returned unchanged as the task result.
     */
    public static class GetMaxTimeStampAsyncTask extends AsyncTask<String, Void, Long> {
        private EmailDao emailDao;
        public GetMaxTimeStampAsyncTask(EmailDao emailDao) {
            this.emailDao = emailDao;
        }
        @Override
        protected Long doInBackground(String... strings) {
            return emailDao.getMaxTimestamp(strings[0]);
        }
    }

    /**
     * Splits its inputs: SType is fixed in the constructor and the long comes from execute. For
     * example, new GetRecentEmailsAsyncTask(dao, t).execute(1000L) calls getRecentEmails(1000, t).
     */
    public static class GetRecentEmailsAsyncTask extends AsyncTask<Long, Void, List<Email>> {
        private EmailDao emailDao;
        private String SType;

        public GetRecentEmailsAsyncTask(EmailDao emailDao, String SType) {
            this.emailDao = emailDao;
            this.SType = SType;
        }

        @Override
        protected List<Email> doInBackground(Long... longs) {
            return emailDao.getRecentEmails(longs[0], SType);
        }
    }

    /**
     * Uses the same split as GetRecentEmailsAsyncTask, with the Boolean from execute as the first
     * DAO argument and SType as the second.
     */
    public static class GetStarredEmailsAsyncTask extends AsyncTask<Boolean, Void, List<Email>> {
        private EmailDao emailDao;
        private String SType;

        public GetStarredEmailsAsyncTask(EmailDao emailDao, String SType) {
            this.emailDao = emailDao;
            this.SType = SType;
        }

        @Override
        protected List<Email> doInBackground(Boolean... booleans) {
            return emailDao.getStarredEmails(booleans[0], SType);

        }
    }

    /**
     * insertLongMsg receives true for both of its last two arguments from this task, so a caller
     * chooses only email_id and long_msg.
     */
    public static class InsertLongMsgAsyncTask extends AsyncTask<Void, Void, Void> {
        private EmailDao emailDao;
        private long email_id;
        private String long_msg;

        public InsertLongMsgAsyncTask(EmailDao emailDao, long email_id, String long_msg) {
            this.emailDao = emailDao;
            this.email_id = email_id;
            this.long_msg = long_msg;
        }

        @Override
        protected Void doInBackground(Void... voids) {
            emailDao.insertLongMsg(email_id, long_msg, true, true);
            return null;
        }
    }
}
