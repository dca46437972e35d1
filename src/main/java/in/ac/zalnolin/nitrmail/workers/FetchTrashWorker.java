/*
 * Fetches the trash folder listing as JSON over Volley and returns it to a listener as a
 * TrashListDataPack. One shared instance comes from getInstance, which also sets the delegate.
 * fetchTrash makes a fresh pack, queues a GET with the token cookie and returns at once. The reply
 * is parsed with EmailListParser under the "trash" label, while failures are sorted into token or
 * HTTP errors. Each outcome ends in one trashListWorkerFinishedMethod call on the delegate current
 * at reply time.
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

public class FetchTrashWorker {
    /**
     * Replaced on every getInstance call and read only inside the listeners, at the moment the
     * reply is delivered.
     */
    public TrashListWorkerFinished delegate = null;
    /**
     * Static and kept from the first construction; used only to obtain the request queue.
     */
    private static Context context;
    private static FetchTrashWorker mWorker;
    private GenericMethods genericMethods;

    private FetchTrashWorker(Context context, TrashListWorkerFinished delegate) {
        this.context = context;
        this.delegate = delegate;
        genericMethods = new GenericMethods();
    }

    /**
     * Only the first call's context is stored. The delegate is the latest caller's, so each
     * result goes to the caller that asked for it.
     */
    public static synchronized FetchTrashWorker getInstance(Context context, TrashListWorkerFinished delegate) {
        if (mWorker == null) {
            mWorker = new FetchTrashWorker(context, delegate);
        }
        mWorker.delegate = delegate;
        return mWorker;
    }

    public interface TrashListWorkerFinished {
        void trashListWorkerFinishedMethod(DataPacks.TrashListDataPack datapack);
    }

    /**
     * No encoding is applied to email before it goes into the path. authToken is captured for the
     * Cookie header built in getHeaders.
     */
    public void fetchTrash(String email, String authToken){
        // One pack per call, shared by the success and error listeners of this request only.
        final DataPacks.TrashListDataPack mdatapack=new DataPacks.TrashListDataPack();
        String url="https://mail.campus.example/home/"+email+"/trash?fmt=json";
        genericMethods.Logd("Fetch trash email list fired");

        StringRequest stringRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                genericMethods.Logd(response.length() + " response length");
                try {
                    JSONObject responseobject=new JSONObject(response);
                    EmailListParser emailListParser=new EmailListParser(responseobject,"trash");
                    mdatapack.trashArrayList=emailListParser.getParsedList();
                    mdatapack.isTrashFetched=true;
                    mdatapack.isHttpError=false;
                    // A reply that parsed as JSON can still be marked fetched with isParsingError
                    // true if the parser reports a problem.
                    mdatapack.isParsingError=emailListParser.getErrorStatus();
                    mdatapack.isTokenError=false;
                } catch (JSONException e) {
                    e.printStackTrace();
                    mdatapack.isTokenError=false;
                    mdatapack.isParsingError=true;
                    mdatapack.isTrashFetched=false;
                }
                delegate.trashListWorkerFinishedMethod(mdatapack);
            }
        },new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // With a null error no callback happens, so the caller is never told about this
                // request.
                if(error==null)
                    return;
                genericMethods.Logd("Problem in fetch trash email");
                // Only a 401 status becomes a token error. A 500, a timeout or a lost connection
                // all land in the else branch as HTTP errors.
                if (error != null && error.networkResponse != null && error.networkResponse.statusCode == HttpsURLConnection.HTTP_UNAUTHORIZED) {
                    mdatapack.isTrashFetched = false;
                    mdatapack.isTokenError = true;
                    mdatapack.isHttpError = false;
                } else {
                    genericMethods.Logd("Network problem in fetch email");
                    mdatapack.isTrashFetched = false;
                    mdatapack.isHttpError = true;
                    mdatapack.isTokenError = false;
                }

                delegate.trashListWorkerFinishedMethod(mdatapack);
            }
        }){
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String,String> params=new HashMap<String, String>();
                params.put("Cookie","ZM_AUTH_TOKEN="+authToken);
                return params;
            }
        };
        Mysingleton.getInstance(context).addtorequestque(stringRequest,"fetch_trash_list");
    }

}
