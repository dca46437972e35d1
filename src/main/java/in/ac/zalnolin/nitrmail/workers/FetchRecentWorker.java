/*
 * Fetches inbox messages newer than a timestamp as JSON and passes the parsed list to a listener.
 * FetchRecent appends an after: query holding the timestamp to the inbox URL, attaches the token
 * as a cookie and queues the GET on the shared Volley queue. It returns at once. The success
 * listener parses the body with the same inbox parser used for the full listing. The error
 * listener sorts 401 replies into token errors and everything else into HTTP errors. Both write
 * one RecentListDataPack and hand it to the delegate current at that moment.
 */
package in.ac.zalnolin.nitrmail.workers;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import in.ac.zalnolin.nitrmail.ui.activity.mail.support.EmailListParser;
import in.ac.zalnolin.nitrmail.utils.DataPacks;
import in.ac.zalnolin.nitrmail.utils.GenericMethods;
import in.ac.zalnolin.nitrmail.utils.Mysingleton;

import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONException;
import org.json.JSONObject;

public class FetchRecentWorker {

    private static FetchRecentWorker mWorker;
    /**
     * Static, and set only by the constructor, so it keeps the context from the first getInstance
     * call.
     */
    private static Context context;
    private GenericMethods genericMethods;
    /**
     * Read at callback time, so an in-flight request reports to the delegate set by the latest
     * getInstance call.
     */
    public RecentListWorkerFinished delegate = null;

    private FetchRecentWorker(Context context,RecentListWorkerFinished delegate){

        this.context=context;
        this.delegate=delegate;
        genericMethods=new GenericMethods();


    }
    /**
     * Only the first call's context is stored. The delegate is the latest caller's, so each
     * result goes to the caller that asked for it.
     */
    public static synchronized FetchRecentWorker getInstance(Context context,RecentListWorkerFinished delegate){
        if (mWorker==null){
            mWorker = new FetchRecentWorker(context,delegate);
        }
        mWorker.delegate = delegate;
        return mWorker;
    }

    public void FetchRecent(String username, String token,long timestamp){
        final DataPacks.RecentListDataPack mdatapack = new DataPacks.RecentListDataPack();
        // The timestamp is written as a plain decimal long with no unit conversion. For example,
        // 12345 gives query=after:12345, so the caller must pass the unit the server's query
        // expects.
        String URL = "https://mail.university.example/home/" + username + "/inbox?fmt=json&query=after:"+timestamp;

        genericMethods.Logd("Fetch recent list fired "+timestamp);

        StringRequest request = new StringRequest(Request.Method.GET, URL, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {

                genericMethods.Logd(response.length()+" response length");
                try {
                    JSONObject inbox = new JSONObject(response);
                    // Parsed under the "inbox" label, since the query still targets the inbox
                    // folder.
                    EmailListParser mParser = new EmailListParser(inbox,"inbox");
                    mdatapack.recentArrayList= mParser.getParsedList();
                    mdatapack.isRecentFetched=true;
                    mdatapack.isHttpError=false;
                    mdatapack.isParsingError= mParser.getErrorStatus();
                    mdatapack.isTokenError=false;


                } catch (JSONException e) {
                    e.printStackTrace();

                    mdatapack.isTokenError=false;
                    mdatapack.isParsingError=true;
                    mdatapack.isRecentFetched=false;


                }

                delegate.RecentListWorkerFinishedMethod(mdatapack);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                // Logged before the null check, so a null error still leaves a log line but
                // triggers no delegate call.
                genericMethods.Logd("Problem in fetch email");

                if(error==null){

                    return;
                }

                genericMethods.Logd("Problem in fetch email");

                if(error!=null&&error.networkResponse!=null){

                    // A 401 means the cookie token was refused, which gives a token error rather
                    // than an HTTP error. Other statuses, and errors with no networkResponse, take
                    // the HTTP-error branches.
                    if (error.networkResponse.statusCode==HttpsURLConnection.HTTP_UNAUTHORIZED){

                        //token expired
                        genericMethods.Logd("Token expired");
                        mdatapack.isRecentFetched=false;
                        mdatapack.isTokenError=true;
                        mdatapack.isHttpError=false;


                    }
                    else{
                        genericMethods.Logd(" "+error.getMessage());
                        genericMethods.Logd("Network problem in fetch email ");
                        mdatapack.isRecentFetched=false;
                        mdatapack.isHttpError=true;
                        mdatapack.isTokenError=false;
                    }

                }
                else {
                    genericMethods.Logd(" "+error.getMessage());
                    genericMethods.Logd("Network problem in fetch email ");
                    mdatapack.isRecentFetched=false;
                    mdatapack.isHttpError=true;
                    mdatapack.isTokenError=false;
                }

                delegate.RecentListWorkerFinishedMethod(mdatapack);

            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {

                HashMap<String,String> headers = new HashMap<>();
                // The token travels as a cookie header built fresh for this request.
                headers.put("Cookie","ZM_AUTH_TOKEN="+token);
                return headers;

            }
        };
        // Queued under the tag "fetch_recent_list"; the delegate hears back later from a listener.
        Mysingleton.getInstance(context).addtorequestque(request,"fetch_recent_list");
    }

    /**
     * Implemented by callers; it receives one RecentListDataPack per delivered response.
     */
    public interface RecentListWorkerFinished{
        void RecentListWorkerFinishedMethod(DataPacks.RecentListDataPack dataPack);
    }

}
