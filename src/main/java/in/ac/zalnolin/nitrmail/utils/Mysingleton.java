/*
 * Keeps one Volley RequestQueue for the process. Callers tag each request as they add it, and
 * cancelAll drops every queued request whatever its tag.
 */
package in.ac.zalnolin.nitrmail.utils;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * Process-wide Volley request queue, built on the application context.
 */
public class Mysingleton {

    private static Mysingleton mysingleton;
    private RequestQueue requestQueue;

    private Mysingleton(Context context) {
        // The application context keeps the queue from holding the activity or service it was
        // first asked from.
        requestQueue = Volley.newRequestQueue(context.getApplicationContext());
    }

    /**
     * Only the first call's context is used.
     */
    public static synchronized Mysingleton getInstance(Context context) {
        if (mysingleton == null) {
            mysingleton = new Mysingleton(context);
        }
        return mysingleton;
    }

    public <T> void addtorequestque(Request<T> request, String tag) {
        request.setTag(tag);
        requestQueue.add(request);
    }

    public void cancelAll() {
        requestQueue.cancelAll(new RequestQueue.RequestFilter() {
            @Override
            public boolean apply(Request<?> request) {
                // Matching every request means tags play no part in this cancel.
                return true;
            }
        });
    }
}
