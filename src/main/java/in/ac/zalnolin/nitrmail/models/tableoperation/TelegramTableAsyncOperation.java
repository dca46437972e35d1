/*
 * Moves TelegramDao reads and writes into AsyncTask background work, with one subclass per call.
 * Inserts and deletes take a Telegram as the first execute argument. The by-id tasks hold a sid
 * string from the constructor and take the numeric id from execute, so each of those DAO calls
 * gets both values. GetAllTelegramAsyncTask, GetTelegramByIdAsyncTask and
 * GetMaxTelegramIdAsyncTask return the DAO result as the task result.
 */
package in.ac.zalnolin.nitrmail.models.tableoperation;

import android.os.AsyncTask;

import in.ac.zalnolin.nitrmail.database.telegramtable.Telegram;
import in.ac.zalnolin.nitrmail.database.telegramtable.TelegramDao;

import java.util.List;

public class TelegramTableAsyncOperation {
    /**
     * Only messages[0] is inserted, and execute() with no Telegram throws
     * ArrayIndexOutOfBoundsException.
     */
    public static class InsertTelegramAsyncTask extends AsyncTask<Telegram, Void, Void> {
        private TelegramDao telegramDao;

        public InsertTelegramAsyncTask(TelegramDao telegramDao) {
            this.telegramDao = telegramDao;
        }

        @Override
        protected Void doInBackground(Telegram... messages) {
            telegramDao.insert(messages[0]);
            return null;
        }
    }

    public static class DeleteTelegramAsyncTask extends AsyncTask<Telegram, Void, Void> {
        private TelegramDao telegramDao;

        public DeleteTelegramAsyncTask(TelegramDao telegramDao) {
            this.telegramDao = telegramDao;
        }

        @Override
        protected Void doInBackground(Telegram... messages) {
            telegramDao.delete(messages[0]);
            return null;
        }
    }

    public static class DeleteAllTelegramAsyncTask extends AsyncTask<Void, Void, Void> {
        private TelegramDao telegramDao;

        public DeleteAllTelegramAsyncTask(TelegramDao telegramDao) {
            this.telegramDao = telegramDao;
        }

        @Override
        protected Void doInBackground(Void... voids) {
            telegramDao.deleteAll();
            return null;
        }
    }

    /**
     * strings[0] is passed to getAllTelegramList as its only argument.
     */
    public static class GetAllTelegramAsyncTask extends AsyncTask<String, Void, List<Telegram>> {
        private TelegramDao telegramDao;

        public GetAllTelegramAsyncTask(TelegramDao telegramDao) {
            this.telegramDao = telegramDao;
        }

        @Override
        protected List<Telegram> doInBackground(String... strings) {
            return telegramDao.getAllTelegramList(strings[0]);
        }
    }

    /**
     * For example, new GetTelegramByIdAsyncTask(dao, s).execute(10L) returns getMessageWithId(10,
     * s).
     */
    public static class GetTelegramByIdAsyncTask extends AsyncTask<Long, Void, Telegram> {
        private TelegramDao telegramDao;
        private String sid;

        public GetTelegramByIdAsyncTask(TelegramDao telegramDao, String sid) {
            this.telegramDao = telegramDao;
            this.sid = sid;
        }

        @Override
        protected Telegram doInBackground(Long... longs) {
            return telegramDao.getMessageWithId(longs[0], sid);
        }
    }

    /**
     * Uses the same id-plus-sid pair as GetTelegramByIdAsyncTask, so a lookup and a delete built
     * with the same sid and id pass the same arguments to the DAO.
     */
    public static class DeleteTelegramByIdAsyncTask extends AsyncTask<Long, Void, Void> {
        private TelegramDao telegramDao;
        private String sid;

        public DeleteTelegramByIdAsyncTask(TelegramDao telegramDao, String sid) {
            this.telegramDao = telegramDao;
            this.sid = sid;
        }

        @Override
        protected Void doInBackground(Long... longs) {
            telegramDao.deleteMessageWithId(longs[0], sid);
            return null;
        }
    }

    /**
     * strings[0] is the only argument to getMaxId, and the boxed Long it returns is passed back
     * unchanged as the task result.
     */
    public static class GetMaxTelegramIdAsyncTask extends AsyncTask<String, Void, Long> {
        private TelegramDao telegramDao;

        public GetMaxTelegramIdAsyncTask(TelegramDao telegramDao) {
            this.telegramDao = telegramDao;
        }

        @Override
        protected Long doInBackground(String... strings) {
            return telegramDao.getMaxId(strings[0]);
        }
    }

}
