/*
 * Runs PendingDao calls in AsyncTask background work, with one task class per DAO method. Several
 * of these calls take an email id together with an integer code. Entity tasks read the first
 * Pending passed to execute, while lookup and delete tasks combine a constructor-held id with
 * integer execute arguments or with a second constructor value. GetAllPendingList,
 * GetPendingStatusAsyncTask and getFirstStatusAsyncTask return rows as the task result, and the
 * rest return null.
 */
package in.ac.zalnolin.nitrmail.models.tableoperation;

import android.os.AsyncTask;

import in.ac.zalnolin.nitrmail.database.pendingtable.Pending;
import in.ac.zalnolin.nitrmail.database.pendingtable.PendingDao;

import java.util.List;

public class PendingTableAsyncOperation {
    /**
     * Only pendings[0] is used. With no argument, execute throws ArrayIndexOutOfBoundsException in
     * the background.
     */
    public static class InsertPendingAsyncTask extends AsyncTask<Pending, Void, Void> {
        private PendingDao pendingDao;

        public InsertPendingAsyncTask(PendingDao pendingDao) {
            this.pendingDao = pendingDao;
        }

        @Override
        protected Void doInBackground(Pending... pendings) {
            pendingDao.insert(pendings[0]);
            return null;
        }
    }

    public static class UpdatePendingAsyncTask extends AsyncTask<Pending, Void, Void> {
        private PendingDao pendingDao;

        public UpdatePendingAsyncTask(PendingDao pendingDao) {
            this.pendingDao = pendingDao;
        }

        @Override
        protected Void doInBackground(Pending... pendings) {
            pendingDao.update(pendings[0]);
            return null;
        }
    }

    public static class DeletePendingAsyncTask extends AsyncTask<Pending, Void, Void> {
        private PendingDao pendingDao;

        public DeletePendingAsyncTask(PendingDao pendingDao) {
            this.pendingDao = pendingDao;
        }

        @Override
        protected Void doInBackground(Pending... pendings) {
            pendingDao.delete(pendings[0]);
            return null;
        }
    }

    /**
     * Takes no arguments and returns the list from getAllPendingRequest as the task result.
     */
    public static class GetAllPendingList extends AsyncTask<Void, Void, List<Pending>> {
        private PendingDao pendingDao;

        public GetAllPendingList(PendingDao pendingDao) {
            this.pendingDao = pendingDao;
        }

        @Override
        protected List<Pending> doInBackground(Void... voids) {
            return pendingDao.getAllPendingRequest();
        }
    }

    public static class DeleteAllAsyncTask extends AsyncTask<Void, Void, Void> {
        private PendingDao pendingDao;

        public DeleteAllAsyncTask(PendingDao pendingDao) {
            this.pendingDao = pendingDao;
        }

        @Override
        protected Void doInBackground(Void... voids) {
            pendingDao.deleteAll();
            return null;
        }
    }

    /**
     * Unpacks the Pending into email_id, request_code and request_data and passes only those three
     * getter values to updateStatus. UpdatePendingAsyncTask, by contrast, hands over the whole
     * entity.
     */
    public static class UpdateStatusAsyncTask extends AsyncTask<Pending, Void, Void> {
        private PendingDao pendingDao;

        public UpdateStatusAsyncTask(PendingDao pendingDao) {
            this.pendingDao = pendingDao;
        }

        @Override
        protected Void doInBackground(Pending... pendings) {
            pendingDao.updateStatus(pendings[0].getEmail_id(), pendings[0].getRequest_code(), pendings[0].getRequest_data());
            return null;
        }
    }

    /**
     * The email id is set at construction and the Integer from execute is the second getStatus
     * argument. For example, new GetPendingStatusAsyncTask(dao, 7).execute(2) calls getStatus(7,
     * 2).
     */
    public static class GetPendingStatusAsyncTask extends AsyncTask<Integer, Void, Pending> {
        private PendingDao pendingDao;
        private long email_id;

        public GetPendingStatusAsyncTask(PendingDao pendingDao, long email_id) {
            this.pendingDao = pendingDao;
            this.email_id = email_id;
        }

        @Override
        protected Pending doInBackground(Integer... integers) {
            return pendingDao.getStatus(email_id, integers[0]);
        }
    }

    /**
     * Both keys come through the constructor, so execute() takes no arguments.
     * DeleteStatusRecordAsyncTask, by contrast, reads its integers from execute.
     */
    public static class DeleteStatusAsyncTask extends AsyncTask<Void, Void, Void> {
        private PendingDao pendingDao;
        private long eid;
        private int rcode;

        public DeleteStatusAsyncTask(PendingDao pendingDao, long eid, int rcode) {
            this.pendingDao = pendingDao;
            this.eid = eid;
            this.rcode = rcode;
        }

        @Override
        protected Void doInBackground(Void... voids) {
            pendingDao.deleteStatus(eid, rcode);
            return null;
        }
    }

    /**
     * Needs two Integers in execute: integers[0] and integers[1] become the second and third
     * deleteStatusRecord arguments. Passing just one throws ArrayIndexOutOfBoundsException in the
     * background.
     */
    public static class DeleteStatusRecordAsyncTask extends AsyncTask<Integer, Void, Void> {
        private PendingDao pendingDao;
        private long eid;

        public DeleteStatusRecordAsyncTask(PendingDao pendingDao, long eid) {
            this.pendingDao = pendingDao;
            this.eid = eid;
        }

        @Override
        protected Void doInBackground(Integer... integers) {
            pendingDao.deleteStatusRecord(eid, integers[0], integers[1]);
            return null;
        }
    }

    /**
     * Returns the Pending from getFirstPendingRequest as the task result.
     */
    public static class getFirstStatusAsyncTask extends AsyncTask<Void, Void, Pending> {
        private PendingDao pendingDao;

        public getFirstStatusAsyncTask(PendingDao pendingDao) {
            this.pendingDao = pendingDao;
        }

        @Override
        protected Pending doInBackground(Void... voids) {
            return pendingDao.getFirstPendingRequest();
        }
    }
}
