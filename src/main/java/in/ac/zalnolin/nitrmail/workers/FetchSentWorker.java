/*
 * Downloads the sent folder as JSON and hands the parsed result to a listener. fetchSent builds a
 * GET for the user's sent folder, adds the token as a cookie and queues it on the shared Volley
 * queue, returning before any reply. The success listener parses the body under the "sent" label
 * and records the parser's error status. The error listener turns a 401 into a token error and
 * every other failure into an HTTP error. Both listeners fill one SentListDataPack and pass it to
 * whichever delegate is current when the reply lands.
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

public class FetchSentWorker {

    private static FetchSentWorker mWorker;
    /**
     * Static, and set only by the constructor, so it keeps the context from the first getInstance
     * call.
     */
    private static Context context;
    private GenericMethods genericMethods;
    /**
     * Read at callback time, so a pending fetch reports to the most recently registered delegate.
     */
    public SentListWorkerFinished delegate = null;

    private FetchSentWorker(Context context,SentListWorkerFinished delegate){

        this.context=context;
        this.delegate=delegate;
        genericMethods=new GenericMethods();


    }
    /**
     * Only the first call's context is stored. The delegate is the latest caller's, so each
     * result goes to the caller that asked for it.
     */
    public static synchronized FetchSentWorker getInstance(Context context,SentListWorkerFinished delegate){
        if (mWorker==null){
            mWorker = new FetchSentWorker(context,delegate);
        }
        mWorker.delegate = delegate;
        return mWorker;
    }

    public void fetchSent(String username, String token){
        final DataPacks.SentListDataPack mdatapack = new DataPacks.SentListDataPack();
        // Same scheme as the inbox fetch, but for the sent folder; the username is concatenated
        // into the path exactly as given.
        String URL = "https://mail.university.example/home/" + username + "/sent?fmt=json";

        genericMethods.Logd("Fetch sent list fired");

        StringRequest request = new StringRequest(Request.Method.GET, URL, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {

                genericMethods.Logd(response.length()+" response length");
                try {
                    JSONObject sent = new JSONObject(response);
                    // The "sent" label is passed to the parser in place of "inbox"; isSentFetched
                    // is set even when the parser reports an error.
                    EmailListParser mParser = new EmailListParser(sent,"sent");
                    mdatapack.sentArrayList= mParser.getParsedList();
                    mdatapack.isSentFetched=true;
                    mdatapack.isHttpError=false;
                    mdatapack.isParsingError= mParser.getErrorStatus();
                    mdatapack.isTokenError=false;


                } catch (JSONException e) {
                    // Only malformed JSON reaches here, and isHttpError is not set on this path.
                    e.printStackTrace();
                    mdatapack.isTokenError=false;
                    mdatapack.isParsingError=true;
                    mdatapack.isSentFetched=false;


                }
                delegate.sentListWorkerFinishedMethod(mdatapack);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                // A null error returns early, so the delegate gets no result for it.
                if(error==null){
                    return;
                }

                genericMethods.Logd("Problem in fetch sent email");

                if(error!=null&&error.networkResponse!=null){
                    // For example, a 401 gives isTokenError true. A 500, or no networkResponse at
                    // all, gives isHttpError true.
                    if (error.networkResponse.statusCode== HttpsURLConnection.HTTP_UNAUTHORIZED){
                        //token expired
                        mdatapack.isSentFetched=false;
                        mdatapack.isTokenError=true;
                        mdatapack.isHttpError=false;
                    }
                    else{
                        genericMethods.Logd("Network problem in fetch email");
                        mdatapack.isSentFetched=false;
                        mdatapack.isHttpError=true;
                        mdatapack.isTokenError=false;
                    }
                }
                else {
                    genericMethods.Logd("Network problem in fetch email");
                    mdatapack.isSentFetched=false;
                    mdatapack.isHttpError=true;
                    mdatapack.isTokenError=false;
                }
                delegate.sentListWorkerFinishedMethod(mdatapack);
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {

                HashMap<String,String> headers = new HashMap<>();
                // The token is sent as a cookie on this request only.
                headers.put("Cookie","ZM_AUTH_TOKEN="+token);
                return headers;

            }
        };
        // Queued under the tag "fetch_sent_list"; fetchSent returns at once and the delegate is
        // called later.
        Mysingleton.getInstance(context).addtorequestque(request,"fetch_sent_list");
    }

    /**
     * Implemented by callers; it receives one SentListDataPack per delivered response, with flags
     * describing the outcome.
     */
    public interface SentListWorkerFinished{
        void sentListWorkerFinishedMethod(DataPacks.SentListDataPack dataPack);
    }

}
