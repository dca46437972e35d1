/*
 * Fetches a page of telegram list entries from a separate app server and hands the parsed list to
 * a listener. fetchTelegramSacList puts the offset in the id query parameter, then sends a GET
 * with no token through the shared Volley queue and returns at once. The body must be a JSON
 * array, which TelegramParser reads under the "sac" label. Any non-null Volley error is reported
 * as an HTTP error, because no status code is checked.
 */
package in.ac.zalnolin.nitrmail.workers;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import in.ac.zalnolin.nitrmail.ui.activity.telegram.support.TelegramParser;
import in.ac.zalnolin.nitrmail.utils.DataPacks;
import in.ac.zalnolin.nitrmail.utils.GenericMethods;
import in.ac.zalnolin.nitrmail.utils.Mysingleton;

import org.json.JSONArray;
import org.json.JSONException;

public class FetchSacTelegramListWorker {
    private static FetchSacTelegramListWorker mWorker;
    /**
     * Static, and set only by the constructor, so it keeps the first caller's context.
     */
    private static Context context;
    private GenericMethods genericMethods;
    /**
     * Read when a response arrives, so results go to the delegate set by the latest getInstance
     * call.
     */
    public TelegramSacListWorkerFinished delegate = null;

    private FetchSacTelegramListWorker(Context context,TelegramSacListWorkerFinished delegate){

        this.context=context;
        this.delegate=delegate;
        genericMethods=new GenericMethods();


    }
    /**
     * Only the first call's context is stored. The delegate is the latest caller's, so each
     * result goes to the caller that asked for it.
     */
    public static synchronized FetchSacTelegramListWorker getInstance(Context context,TelegramSacListWorkerFinished delegate){
        if (mWorker==null){
            mWorker = new FetchSacTelegramListWorker(context,delegate);
        }
        mWorker.delegate = delegate;
        return mWorker;
    }

    public void fetchTelegramSacList(long offset){
        final DataPacks.TelegramSacListDataPack mdatapack = new DataPacks.TelegramSacListDataPack();
        // The offset becomes the id parameter as a decimal long. No cookie or header is added,
        // unlike the mail fetch workers.
        String URL = "https://telegram.appserver.example/zimbra_mail_endpoint/app_api/telegram/api/saclist.php?id="+offset;

        genericMethods.Logd("Fetch sac telegram list fired");

        StringRequest request = new StringRequest(Request.Method.GET, URL, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {

                genericMethods.Logd(response.length()+" response length");
                try {
                    // The body must be a top-level JSON array; an object or plain text throws
                    // JSONException.
                    JSONArray telegrams = new JSONArray(response);
                    TelegramParser mParser = new TelegramParser(telegrams,"sac");
                    mdatapack.telegramArrayList= mParser.getParsedList();
                    mdatapack.isTelegramFetched=true;
                    mdatapack.isHttpError=false;
                    mdatapack.isParsingError= mParser.getErrorStatus();


                } catch (JSONException e) {
                    e.printStackTrace();
                    // Unlike the mail fetch workers, this parse-failure path sets isHttpError to
                    // false explicitly.
                    mdatapack.isHttpError=false;
                    mdatapack.isParsingError=true;
                    mdatapack.isTelegramFetched=false;


                }
                delegate.TelegramSacListWorkerFinishedMethod(mdatapack);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                // A null error ends here with no delegate call.
                if(error==null){
                    return;
                }

                // Every non-null error is treated the same way whatever its status, so this worker
                // has no token-error case.
                genericMethods.Logd("Network problem in fetch sac telegram list");
                mdatapack.isTelegramFetched=false;
                mdatapack.isHttpError=true;
                mdatapack.isParsingError=false;
                delegate.TelegramSacListWorkerFinishedMethod(mdatapack);
            }
        });
        // Queued under the tag "fetch_sac_telegram_list"; the result arrives later through a
        // listener.
        Mysingleton.getInstance(context).addtorequestque(request,"fetch_sac_telegram_list");
    }
    /**
     * Implemented by callers; it receives one TelegramSacListDataPack per delivered response.
     */
    public interface TelegramSacListWorkerFinished{
        void TelegramSacListWorkerFinishedMethod(DataPacks.TelegramSacListDataPack dataPack);
    }

}
