/*
 * Requests the ugpg telegram list from a web API, with an id passed in the query string, and
 * parses the JSON array with TelegramParser. The result is reported through a listener.
 * getInstance hands out one shared worker and sets its delegate. fetchTelegramUgPgList queues a
 * GET with no auth header and returns without waiting. There is no token state: every reported
 * failure is either a parsing error or an HTTP error.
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

public class FetchUgPgTelegramListWorker {
    private static Context context;
    public TelegramUgPgListWorkerFinished delegate = null;
    private static FetchUgPgTelegramListWorker mWorker;
    private GenericMethods genericMethods;

    private FetchUgPgTelegramListWorker(Context context, TelegramUgPgListWorkerFinished delegate) {
        this.context = context;
        this.delegate = delegate;
        genericMethods = new GenericMethods();
    }

    /**
     * Only the first call's context is stored. The delegate is the latest caller's, so each
     * result goes to the caller that asked for it.
     */
    public static synchronized FetchUgPgTelegramListWorker getInstance(Context context, TelegramUgPgListWorkerFinished delegate) {
        if (mWorker == null) {
            mWorker = new FetchUgPgTelegramListWorker(context, delegate);
        }
        mWorker.delegate = delegate;
        return mWorker;
    }

    public interface TelegramUgPgListWorkerFinished {
        void TelegramUgPgListWorkerFinishedMethod(DataPacks.TelegramUgPgListDataPack datapack);
    }

    /**
     * from_id is appended after id= as a decimal number, so 42 gives the query id=42.
     */
    public void fetchTelegramUgPgList(long from_id) {
        // A new pack per call, filled by whichever listener runs.
        final DataPacks.TelegramUgPgListDataPack mdatapack = new DataPacks.TelegramUgPgListDataPack();
        String url = "https://api.campus-app.example/zimbra_mail_endpoint/app_api/telegram/api/ugpglist.php?id="+from_id;
        genericMethods.Logd("Fetch ugpg telegram list fired");

        StringRequest stringRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                genericMethods.Logd(response.length() + " response length");
                try {
                    // The body must be a JSON array at top level; a JSON object here throws
                    // JSONException.
                    JSONArray telegrams = new JSONArray(response);
                    TelegramParser telegramParser = new TelegramParser(telegrams,"ugpg");
                    mdatapack.telegramArrayList = telegramParser.getParsedList();
                    mdatapack.isTelegramFetched = true;
                    mdatapack.isHttpError = false;
                    // The parser's own flag decides isParsingError even though the fetch is marked
                    // successful.
                    mdatapack.isParsingError = telegramParser.getErrorStatus();
                } catch (JSONException e) {
                    e.printStackTrace();
                    // The request itself succeeded, so only the parsing flag is raised.
                    mdatapack.isHttpError = false;
                    mdatapack.isParsingError = true;
                    mdatapack.isTelegramFetched = false;
                }
                delegate.TelegramUgPgListWorkerFinishedMethod(mdatapack);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A null error skips the callback entirely.
                if (error == null)
                    return;
                // Every non-null error, a 401 included, is reported as an HTTP error with the
                // parsing flag cleared.
                genericMethods.Logd("Network problem in fetch ugpg telegram list");
                mdatapack.isTelegramFetched = false;
                mdatapack.isHttpError = true;
                mdatapack.isParsingError=false;
                delegate.TelegramUgPgListWorkerFinishedMethod(mdatapack);
            }
        });
        // No getHeaders override, so this request carries no cookie.
        Mysingleton.getInstance(context).addtorequestque(stringRequest, "fetch_ugpg_telegram_list");
    }
}
