/*
 * Fetches the flagged messages of one mailbox as JSON over Volley and reports them through a
 * listener interface. getInstance keeps one shared worker and installs the latest delegate on it.
 * fetchStarred then builds a new result pack, queues a GET that carries the auth token as a
 * cookie, and returns without waiting. When the reply arrives, either the success listener parses
 * it with EmailListParser or the error listener classifies the failure. Either one fills the pack
 * and hands it to the delegate field as it stands at that moment.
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

public class FetchStarredWorker {
    /**
     * Static and set by the first construction only; fetchStarred uses it just to reach the shared
     * request queue.
     */
    private static Context context;
    /**
     * Public and overwritten by every getInstance call. Both listeners read it when the reply
     * arrives, not when the request is queued.
     */
    public StarredListWorkerFinished delegate = null;
    private static FetchStarredWorker mWorker;
    private GenericMethods genericMethods;

    private FetchStarredWorker(Context context, StarredListWorkerFinished delegate) {
        this.context = context;
        this.delegate = delegate;
        genericMethods = new GenericMethods();
    }

    /**
     * Only the first call's context is stored. The delegate is the latest caller's, so each
     * result goes to the caller that asked for it.
     */
    public static synchronized FetchStarredWorker getInstance(Context context, StarredListWorkerFinished delegate) {
        if (mWorker == null) {
            mWorker = new FetchStarredWorker(context, delegate);
        }
        mWorker.delegate = delegate;
        return mWorker;
    }

    public interface StarredListWorkerFinished {
        void StarredListWorkerFinishedMethod(DataPacks.StarredListDataPack datapack);
    }

    /**
     * The email is placed into the URL path as given. The token is captured for getHeaders, which
     * Volley calls when it sends the request.
     */
    public void fetchStarred(String email, String authToken){
        // A new pack per call, captured by both listeners, so overlapping fetches each fill their
        // own pack.
        final DataPacks.StarredListDataPack mdatapack=new DataPacks.StarredListDataPack();
        String url="https://mail.campus.example/home/"+email+"/inbox?fmt=json&query=is:flagged";
        genericMethods.Logd("Fetch starred list fired "  );

        StringRequest stringRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                genericMethods.Logd(response.length() + " response length");
                try {
                    JSONObject responseobject=new JSONObject(response);
                    EmailListParser emailListParser=new EmailListParser(responseobject,"inbox");
                    mdatapack.starredList=emailListParser.getParsedList();
                    mdatapack.isStarredFetched=true;
                    mdatapack.isHttpError=false;
                    // The parser's own error flag becomes isParsingError, so a reply can be marked
                    // fetched while still reporting a parsing problem.
                    mdatapack.isParsingError=emailListParser.getErrorStatus();
                    mdatapack.isTokenError=false;
                } catch (JSONException e) {
                    e.printStackTrace();
                    mdatapack.isTokenError=false;
                    mdatapack.isParsingError=true;
                    mdatapack.isStarredFetched=false;
                }
                delegate.StarredListWorkerFinishedMethod(mdatapack);
            }
        },new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A null error returns before the callback, so the delegate hears nothing for that
                // request.
                if(error==null)
                    return;
                genericMethods.Logd("Problem in fetch starred email");
                    // A 401 status means the token was rejected. Anything else counts as an HTTP
                    // error, such as a 500 or a failure with no response at all. Neither branch
                    // touches isParsingError.
                    if (error != null && error.networkResponse != null && error.networkResponse.statusCode == HttpsURLConnection.HTTP_UNAUTHORIZED) {
                        genericMethods.Logd("Token expired");
                        mdatapack.isStarredFetched = false;
                        mdatapack.isTokenError = true;
                        mdatapack.isHttpError = false;
                    } else {
                        genericMethods.Logd(" "+error.getMessage());
                        genericMethods.Logd("Network problem in fetch starred email ");
                        mdatapack.isStarredFetched = false;
                        mdatapack.isHttpError = true;
                        mdatapack.isTokenError = false;
                    }

                    delegate.StarredListWorkerFinishedMethod(mdatapack);
            }
        }){
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String,String> params=new HashMap<String, String>();
                params.put("Cookie","ZM_AUTH_TOKEN="+authToken);
                return params;
            }
        };
        Mysingleton.getInstance(context).addtorequestque(stringRequest,"fetch_starred_list");
    }
}
