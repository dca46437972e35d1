/*
 * Downloads the inbox listing as JSON and hands the parsed result to a listener. FetchEmail builds
 * a GET for the user's inbox, sends the token as a cookie and adds the request to the app-wide
 * Volley queue. It returns before any result exists. Later, Volley calls one of the two listeners.
 * Each listener fills the same EmailListDataPack and passes it to whichever delegate is current at
 * that moment. A 401 reply becomes a token error, other failures become HTTP errors, and malformed
 * JSON becomes a parsing error.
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

public class FetchEmailListWorker {

    private static FetchEmailListWorker mWorker;
    /**
     * Static, and set only by the constructor, so it keeps the context from the first getInstance
     * call.
     */
    private static Context context;
    private GenericMethods genericMethods;
    /**
     * Read when a response arrives, not when the request is made. A result therefore goes to
     * whichever delegate was set most recently.
     */
    public EmailListWorkerFinished delegate = null;

    private FetchEmailListWorker(Context context,EmailListWorkerFinished delegate){

        this.context=context;
        this.delegate=delegate;
        genericMethods=new GenericMethods();


    }
    /**
     * Only the first call's context is stored. The delegate is the latest caller's, so each
     * result goes to the caller that asked for it.
     */
    public static synchronized FetchEmailListWorker getInstance(Context context,EmailListWorkerFinished delegate){
        if (mWorker==null){
            mWorker = new FetchEmailListWorker(context,delegate);
        }
        mWorker.delegate = delegate;
        return mWorker;
    }

    public void FetchEmail(String username, String token){
        final DataPacks.EmailListDataPack mdatapack = new DataPacks.EmailListDataPack();
        // The username is concatenated into the path exactly as given; fmt=json selects a JSON
        // body.
        String URL = "https://mail.university.example/home/" + username + "/inbox?fmt=json";

        genericMethods.Logd("Fetch email list fired");

        StringRequest request = new StringRequest(Request.Method.GET, URL, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {

                genericMethods.Logd(response.length()+" response length");
                try {
                    JSONObject inbox = new JSONObject(response);
                    // isEmailFetched is set to true, yet isParsingError still copies the parser's
                    // own error status, so both can be true together.
                    EmailListParser mParser = new EmailListParser(inbox,"inbox");
                    mdatapack.emailArrayList= mParser.getParsedList();
                    mdatapack.isEmailFetched=true;
                    mdatapack.isHttpError=false;
                    mdatapack.isParsingError= mParser.getErrorStatus();
                    mdatapack.isTokenError=false;
                } catch (JSONException e) {
                    e.printStackTrace();
                    mdatapack.isTokenError=false;
                    mdatapack.isParsingError=true;
                    mdatapack.isEmailFetched=false;
                }

                delegate.EmailListWorkerFinishedMethod(mdatapack);
                return;
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                // A null error produces no callback at all, so the delegate is never told.
                if(error==null){

                    return;
                }

                genericMethods.Logd("Problem in fetch email");

                // For example, statusCode 401 gives isTokenError true and isHttpError false. A
                // 500, or a missing networkResponse such as on a timeout or lost connection, gives
                // isHttpError true.
                if(error!=null&&error.networkResponse!=null){

                    if (error.networkResponse.statusCode==HttpsURLConnection.HTTP_UNAUTHORIZED){

                        //token expired
                        mdatapack.isEmailFetched=false;
                        mdatapack.isTokenError=true;
                        mdatapack.isHttpError=false;


                    }
                    else{
                        genericMethods.Logd("Network problem in fetch email");
                        mdatapack.isEmailFetched=false;
                        mdatapack.isHttpError=true;
                        mdatapack.isTokenError=false;
                    }

                }
                else {
                    genericMethods.Logd("Network problem in fetch email");
                    mdatapack.isEmailFetched=false;
                    mdatapack.isHttpError=true;
                    mdatapack.isTokenError=false;
                }

                delegate.EmailListWorkerFinishedMethod(mdatapack);
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {

                // The token is attached as a cookie through getHeaders instead of in the URL.
                HashMap<String,String> headers = new HashMap<>();
                headers.put("Cookie","ZM_AUTH_TOKEN="+token);
                return headers;

            }
        };
        // Queued under the tag "fetch_email_list". The method returns at once, and the delegate is
        // called later from a listener.
        Mysingleton.getInstance(context).addtorequestque(request,"fetch_email_list");
    }

    /**
     * Implemented by callers; it receives one data pack per delivered response, and the pack's
     * flags describe the outcome.
     */
    public interface EmailListWorkerFinished{
         void EmailListWorkerFinishedMethod(DataPacks.EmailListDataPack dataPack);
    }

}
