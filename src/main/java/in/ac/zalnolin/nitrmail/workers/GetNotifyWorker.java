/*
 * Reads three account preferences from the mail server over SOAP: the new-mail notification
 * address, whether that notification is on, and the sender display name. The results go into a
 * GetPrefDataPack. getInstance hands out one shared worker. getNotifyStatus builds a
 * GetPrefsRequest, puts the auth token in the SOAP header through buildAuthHeader, posts it, and
 * then matches each returned pref by its name attribute. Every return path sets all three outcome
 * flags, with exactly one of them true: operation done, token error or HTTP error.
 */
package in.ac.zalnolin.nitrmail.workers;

import android.content.Context;

import in.ac.zalnolin.nitrmail.utils.DataPacks;
import in.ac.zalnolin.nitrmail.utils.GenericMethods;

import java.net.HttpRetryException;

import javax.net.ssl.HttpsURLConnection;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.kxml2.kdom.Element;

public class GetNotifyWorker {

    private GenericMethods genericMethods;

    /**
     * Private, so instances come only from getInstance. The context goes into a static field.
     */
    private GetNotifyWorker(Context context){
        this.context = context;
        genericMethods = new GenericMethods();
    }

    private static GetNotifyWorker getNotifyWorker;
    private static Context context;

    /**
     * Creates the worker lazily on the first call. The method is synchronized so two threads
     * cannot both see null and build two instances. Later calls ignore their context argument and
     * get the first instance back.
     */
    public static synchronized GetNotifyWorker getInstance(Context context) {
        if (getNotifyWorker == null)
            getNotifyWorker = new GetNotifyWorker(context);
        return getNotifyWorker;
    }

    public DataPacks.GetPrefDataPack getNotifyStatus(String authToken) {
        DataPacks.GetPrefDataPack getPrefDataPack = new DataPacks.GetPrefDataPack();
        try {
            // Each pref child names one preference to fetch, and the pref variable is reassigned
            // to a fresh SoapObject for each one. For example, the three names give three separate
            // pref children under the request.
            SoapObject request = new SoapObject("urn:zimbraAccount", "GetPrefsRequest");
            SoapObject pref=new SoapObject("urn:zimbraAccount", "pref");
            pref.addAttribute("name","zimbraPrefNewMailNotificationAddress");
            request.addSoapObject(pref);
            pref=new SoapObject("urn:zimbraAccount", "pref");
            pref.addAttribute("name","zimbraPrefNewMailNotificationEnabled");
            request.addSoapObject(pref);
            pref=new SoapObject("urn:zimbraAccount", "pref");
            pref.addAttribute("name","zimbraPrefFromDisplay");
            request.addSoapObject(pref);

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            Element[] header = new Element[1];
            // The token travels in the SOAP header, not in the body.
            header[0] = buildAuthHeader(authToken);
            envelope.headerOut = header;
            envelope.setOutputSoapObject(request);

            genericMethods.Logd(envelope.bodyOut.toString());

            // The second argument is the connection timeout in milliseconds, here 5 seconds.
            HttpTransportSE androidHttpTransport = new HttpTransportSE("https://mail.campus.example/service/soap", 5000);
            // Any failure during the call, such as a timeout or a connection or parse error, is
            // rethrown as HttpRetryException. The outer handler then ends with the HTTP-error
            // result, never a token error.
            try {
                androidHttpTransport.call("", envelope);
            } catch (Exception e) {
                genericMethods.Logd("" + e.getMessage());
                throw new HttpRetryException("Http call failed", HttpsURLConnection.HTTP_BAD_REQUEST);
            }
            try {
                // A normal reply is a SoapObject. A SOAP fault makes this cast throw, which sends
                // control to the catch below. A null body skips both branches and falls through to
                // the HTTP-error result at the end.
                SoapObject response = (SoapObject) envelope.bodyIn;
                if (response != null) {
                    int len=response.getPropertyCount();
                    genericMethods.Logd("Property count in get notify " + len);
                    for(int i=0;i<len;i++){
                        // Each pref is expected to come back as a primitive that carries a name
                        // attribute and a text value. A property of any other type makes this cast
                        // throw.
                        SoapPrimitive property = ((SoapPrimitive) response.getProperty(i));
                        genericMethods.Logd(property.getAttribute("name").toString());
                        // Names not listed here are ignored, and a pref missing from the reply
                        // leaves its field untouched.
                        switch(property.getAttribute("name").toString()){
                            case "zimbraPrefFromDisplay":
                                getPrefDataPack.displayName=property.getValue().toString();
                                break;
                            case "zimbraPrefNewMailNotificationAddress":
                                getPrefDataPack.email_id=property.getValue().toString();
                                break;
                            case "zimbraPrefNewMailNotificationEnabled":
                                // Only the exact string TRUE counts as enabled. FALSE, lowercase
                                // true or any other text sets the flag to false.
                                if(property.getValue().toString().equals("TRUE"))
                                    getPrefDataPack.isNotifyEnabled=true;
                                else
                                    getPrefDataPack.isNotifyEnabled=false;
                                break;
                        }
                    }

                    getPrefDataPack.isOperationDone = true;
                    getPrefDataPack.isHttpError = false;
                    getPrefDataPack.isTokenError = false;
                    return getPrefDataPack;
                }
            } catch (Exception e) {
                // Takes the first text node three element levels below the fault detail. If bodyIn
                // is not a SoapFault, or the detail is shallower, this line throws and the outer
                // catch produces the HTTP-error result.
                String error_code = ((SoapFault) envelope.bodyIn).detail.getElement(0).getElement(0).getElement(0).getText(0);
                genericMethods.Loge(error_code + " Get notify pref error code");
                // The token error is set first, but only the two auth codes return it. Any other
                // code falls through to the end, where the flags are overwritten with the
                // HTTP-error set.
                getPrefDataPack.isTokenError = true;
                getPrefDataPack.isOperationDone = false;
                getPrefDataPack.isHttpError = false;
                if (error_code != null && error_code.equals("service.AUTH_REQUIRED")) {
                    genericMethods.Logd("Auth required");
                    return getPrefDataPack;
                } else if (error_code != null && error_code.equals("service.AUTH_EXPIRED")) {
                    genericMethods.Logd("Auth required");
                    return getPrefDataPack;
                }
            }
        } catch (HttpRetryException e) {
            genericMethods.Logd(e.getMessage());
        } catch (Exception e) {
            genericMethods.Logd(e.getMessage());
        }

        // Reached after a transport failure, a null body, a fault code other than the two auth
        // codes, or any unexpected exception.
        getPrefDataPack.isHttpError = true;
        getPrefDataPack.isOperationDone = false;
        getPrefDataPack.isTokenError = false;
        return getPrefDataPack;
    }

    /**
     * Builds a context element in the urn:zimbra namespace with one authToken child whose text is
     * the token. For example, a token abc becomes context, then authToken, then the text abc.
     */
    private Element buildAuthHeader(String authToken) {
        Element context = new Element().createElement("urn:zimbra", "context");
        Element auth = new Element().createElement("urn:zimbra", "authToken");
        auth.addChild(Element.TEXT, authToken);
        context.addChild(Element.ELEMENT, auth);
        return context;
    }

}
