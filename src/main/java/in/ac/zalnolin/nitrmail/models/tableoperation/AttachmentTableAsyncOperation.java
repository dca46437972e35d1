/*
 * Wraps each AttachmentDao call in its own AsyncTask subclass so the database work runs in
 * doInBackground, away from the thread that calls execute. Every task receives the DAO through its
 * constructor and keeps it in a field. The row or key arrives as the execute argument, and only
 * its first element is read. The tasks share no state with one another, and only
 * GetAttachmentByEIdAsyncTask hands data back, as the AsyncTask result.
 */
package in.ac.zalnolin.nitrmail.models.tableoperation;

import android.os.AsyncTask;

import in.ac.zalnolin.nitrmail.database.attachmenttable.Attachment;
import in.ac.zalnolin.nitrmail.database.attachmenttable.AttachmentDao;

import java.util.List;

public class AttachmentTableAsyncOperation {

    /**
     * Only attachments[0] reaches the DAO. Extra arguments to execute are ignored, and calling
     * execute() with none throws ArrayIndexOutOfBoundsException on the background thread.
     */
    public static class InsertAttachmentAsyncTask extends AsyncTask<Attachment, Void, Void> {
        private AttachmentDao attachmentDao;

        public InsertAttachmentAsyncTask(AttachmentDao attachmentDao) {
            this.attachmentDao = attachmentDao;
        }

        @Override
        protected Void doInBackground(Attachment... attachments) {
            attachmentDao.insert(attachments[0]);
            return null;
        }
    }

    public static class UpdateAttachmentAsyncTask extends AsyncTask<Attachment, Void, Void> {
        private AttachmentDao attachmentDao;

        public UpdateAttachmentAsyncTask(AttachmentDao attachmentDao) {
            this.attachmentDao = attachmentDao;
        }

        @Override
        protected Void doInBackground(Attachment... attachments) {
            attachmentDao.update(attachments[0]);
            return null;
        }
    }

    public static class DeleteAttachmentAsyncTask extends AsyncTask<Attachment, Void, Void> {
        private AttachmentDao attachmentDao;

        public DeleteAttachmentAsyncTask(AttachmentDao attachmentDao) {
            this.attachmentDao = attachmentDao;
        }

        @Override
        protected Void doInBackground(Attachment... attachments) {
            attachmentDao.delete(attachments[0]);
            return null;
        }
    }

    /**
     * Takes no arguments and calls deleteAll without any key, so execute() with nothing is the
     * expected call.
     */
    public static class DeleteAllAttachmentAsyncTask extends AsyncTask<Void, Void, Void> {
        private AttachmentDao attachmentDao;

        public DeleteAllAttachmentAsyncTask(AttachmentDao attachmentDao) {
            this.attachmentDao = attachmentDao;
        }

        @Override
        protected Void doInBackground(Void... voids) {
            attachmentDao.deleteAll();
            return null;
        }
    }

    /**
     * The key is a boxed Long given to execute; for example, execute(42L) runs
     * deleteAttachmentByEId(42).
     */
    public static class DeleteAttachmentByEIdAsyncTask extends AsyncTask<Long, Void, Void> {
        private AttachmentDao attachmentDao;

        public DeleteAttachmentByEIdAsyncTask(AttachmentDao attachmentDao) {
            this.attachmentDao = attachmentDao;
        }

        @Override
        protected Void doInBackground(Long... longs) {
            attachmentDao.deleteAttachmentByEId(longs[0]);
            return null;
        }
    }

    /**
     * The DAO list becomes the task result, so a caller reads it through get() or an onPostExecute
     * override rather than from execute.
     */
    public static class GetAttachmentByEIdAsyncTask extends AsyncTask<Long, Void, List<Attachment>> {
        private AttachmentDao attachmentDao;

        public GetAttachmentByEIdAsyncTask(AttachmentDao attachmentDao) {
            this.attachmentDao = attachmentDao;
        }

        @Override
        protected List<Attachment> doInBackground(Long... longs) {
            return attachmentDao.getAttachmentByEId(longs[0]);
        }
    }
}
