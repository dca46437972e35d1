/*
 * Wraps StaticEmailDao operations in AsyncTask subclasses so inserts, deletes, an update and a
 * lookup by id run in doInBackground rather than on the caller's thread. Each task receives the
 * DAO in its constructor and takes its row, id or text from the first execute argument.
 * UpdateByIdStaticEmailAsyncTask also holds an email id fixed at construction.
 * GetByIdStaticEmailAsyncTask is the only task that returns a value.
 */
package in.ac.zalnolin.nitrmail.models.tableoperation;

import android.os.AsyncTask;

import in.ac.zalnolin.nitrmail.database.staticemailtable.StaticEmail;
import in.ac.zalnolin.nitrmail.database.staticemailtable.StaticEmailDao;

public class StaticEmailTableAsyncOperation {

    /**
     * Only staticEmails[0] is inserted, and any further entities passed to execute are ignored.
     */
    public static class InsertStaticEmailAsyncTask extends AsyncTask<StaticEmail, Void, Void> {
        private StaticEmailDao staticEmailDao;

        public InsertStaticEmailAsyncTask(StaticEmailDao staticEmailDao) {
            this.staticEmailDao = staticEmailDao;
        }

        @Override
        protected Void doInBackground(StaticEmail... staticEmails) {
            staticEmailDao.insert(staticEmails[0]);
            return null;
        }
    }

    public static class DeleteStaticEmailAsyncTask extends AsyncTask<StaticEmail, Void, Void> {
        private StaticEmailDao staticEmailDao;

        public DeleteStaticEmailAsyncTask(StaticEmailDao staticEmailDao) {
            this.staticEmailDao = staticEmailDao;
        }

        @Override
        protected Void doInBackground(StaticEmail... staticEmails) {
            staticEmailDao.delete(staticEmails[0]);
            return null;
        }
    }

    /**
     * Deletes by a Long key alone, whereas DeleteStaticEmailAsyncTask needs the whole StaticEmail.
     */
    public static class DeleteByIdStaticEmailAsyncTask extends AsyncTask<Long, Void, Void> {
        private StaticEmailDao staticEmailDao;

        public DeleteByIdStaticEmailAsyncTask(StaticEmailDao staticEmailDao) {
            this.staticEmailDao = staticEmailDao;
        }

        @Override
        protected Void doInBackground(Long... longs) {
            staticEmailDao.deleteById(longs[0]);
            return null;
        }
    }

    /**
     * The id is fixed when the task is built and the text comes from execute, so new
     * UpdateByIdStaticEmailAsyncTask(dao, 5).execute(s) calls updateById(5, s, true). This task
     * always passes true as the last argument.
     */
    public static class UpdateByIdStaticEmailAsyncTask extends AsyncTask<String, Void, Void> {
        private StaticEmailDao staticEmailDao;
        private long email_id;

        public UpdateByIdStaticEmailAsyncTask(StaticEmailDao staticEmailDao, long email_id) {
            this.staticEmailDao = staticEmailDao;
            this.email_id = email_id;
        }

        @Override
        protected Void doInBackground(String... strings) {
            staticEmailDao.updateById(email_id, strings[0], true);
            return null;
        }
    }

    public static class DeleteAllStaticEmailAsyncTask extends AsyncTask<Void, Void, Void> {
        private StaticEmailDao staticEmailDao;

        public DeleteAllStaticEmailAsyncTask(StaticEmailDao staticEmailDao) {
            this.staticEmailDao = staticEmailDao;
        }

        @Override
        protected Void doInBackground(Void... voids) {
            staticEmailDao.deleteAll();
            return null;
        }
    }

    /**
     * The StaticEmail from getById for longs[0] becomes the task result.
     */
    public static class GetByIdStaticEmailAsyncTask extends AsyncTask<Long, Void, StaticEmail> {
        private StaticEmailDao staticEmailDao;

        public GetByIdStaticEmailAsyncTask(StaticEmailDao staticEmailDao) {
            this.staticEmailDao = staticEmailDao;
        }

        @Override
        protected StaticEmail doInBackground(Long... longs) {
            return staticEmailDao.getById(longs[0]);
        }
    }

}
