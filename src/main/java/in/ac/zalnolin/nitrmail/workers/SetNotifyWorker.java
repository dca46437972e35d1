/*
 * Writes the new-mail notification address and its on/off switch to the account preferences with a
 * ModifyPrefsRequest, and returns a SetPrefDataPack. The requested address and flag are copied
 * into the pack before any network work, so every result carries them. The auth token goes in the
 * SOAP header through buildAuthHeader. Each return sets all three outcome flags, and exactly one
 * of them is true: done, token error or HTTP error.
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
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.kxml2.kdom.Element;

public class SetNotifyWorker {

    private GenericMethods genericMethods;

    /**
     * Private constructor behind getInstance. The context is kept in a static field.
     */
    private SetNotifyWorker(Context context){
        this.context = context;
        genericMethods = new GenericMethods();
    }

    private static SetNotifyWorker setNotifyWorker;
    private static Context context;

    /**
     * Synchronized lazy creation of the single worker. Only the first call's context is stored.
     */
    public static synchronized SetNotifyWorker getInstance(Context context) {
        if (setNotifyWorker == null)
            setNotifyWorker = new SetNotifyWorker(context);
        return setNotifyWorker;
    }

    public DataPacks.SetPrefDataPack setNotifyStatus(String authToken, String email_id, boolean isNotifyEmailEnabled) {
        DataPacks.SetPrefDataPack setPrefDataPack = new DataPacks.SetPrefDataPack();
        // Set before the request so the echoed values are present even on failure.
        setPrefDataPack.email_id = email_id;
        setPrefDataPack.isNotifyEnabled = isNotifyEmailEnabled;
        try {
            SoapObject request = new SoapObject("urn:zimbraAccount", "ModifyPrefsRequest");
            SoapObject pref=new SoapObject("urn:zimbraAccount","pref");
            pref.addAttribute("name","zimbraPrefNewMailNotificationAddress");
            // The address is the inner text of the pref element, and the name attribute picks
            // which preference it sets.
            pref.setInnerText(email_id);
            request.addSoapObject(pref);
            pref=new SoapObject("urn:zimbraAccount","pref");
            pref.addAttribute("name","zimbraPrefNewMailNotificationEnabled");
            // The flag is sent as the literal strings TRUE or FALSE, the same TRUE that
            // GetNotifyWorker checks when it reads the value back.
            if(isNotifyEmailEnabled)
                pref.setInnerText("TRUE");
            else
                pref.setInnerText("FALSE");
            request.addSoapObject(pref);

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            Element[] header = new Element[1];
            header[0] = buildAuthHeader(authToken);
            envelope.headerOut = header;
            envelope.setOutputSoapObject(request);

            genericMethods.Logd(envelope.bodyOut.toString());

            // 5 second timeout. Any exception from the call is rethrown as HttpRetryException and
            // ends as an HTTP error.
            HttpTransportSE androidHttpTransport = new HttpTransportSE("https://mail.campus.example/service/soap", 5000);
            try {
                androidHttpTransport.call("", envelope);
            } catch (Exception e) {
                genericMethods.Logd("" + e.getMessage());
                throw new HttpRetryException("Http call failed", HttpsURLConnection.HTTP_BAD_REQUEST);
            }
            try {
                // Any non-null SoapObject body counts as success, and its contents are not read. A
                // fault body fails this cast and is handled below.
                SoapObject response = (SoapObject) envelope.bodyIn;
                if (response != null) {
                    setPrefDataPack.isOperationDone = true;
                    setPrefDataPack.isHttpError = false;
                    setPrefDataPack.isTokenError = false;
                    return setPrefDataPack;
                }
            } catch (Exception e) {
                // First text node three element levels under the fault detail. If the body is not
                // a fault or the path is shallower, this throws and the result is an HTTP error.
                String error_code = ((SoapFault) envelope.bodyIn).detail.getElement(0).getElement(0).getElement(0).getText(0);
                genericMethods.Loge(error_code + " Set notify pref error code");
                // Token error is assumed first. Only the two auth codes return it, and other codes
                // fall through and get the HTTP-error flags.
                setPrefDataPack.isTokenError = true;
                setPrefDataPack.isOperationDone = false;
                setPrefDataPack.isHttpError = false;
                if (error_code != null && error_code.equals("service.AUTH_REQUIRED")) {
                    genericMethods.Logd("Auth required");
                    return setPrefDataPack;
                } else if (error_code != null && error_code.equals("service.AUTH_EXPIRED")) {
                    genericMethods.Logd("Auth required");
                    return setPrefDataPack;
                }
            }
        } catch (HttpRetryException e) {
            genericMethods.Logd(e.getMessage());
        } catch (Exception e) {
            genericMethods.Logd(e.getMessage());
        }

        // Reached after a transport failure, a null body, an unmatched fault code or any other
        // exception.
        setPrefDataPack.isHttpError = true;
        setPrefDataPack.isOperationDone = false;
        setPrefDataPack.isTokenError = false;
        return setPrefDataPack;
    }

    /**
     * Wraps the token as the text of an authToken element inside a context element, both in the
     * urn:zimbra namespace.
     */
    private Element buildAuthHeader(String authToken) {
        Element context = new Element().createElement("urn:zimbra", "context");
        Element auth = new Element().createElement("urn:zimbra", "authToken");
        auth.addChild(Element.TEXT, authToken);
        context.addChild(Element.ELEMENT, auth);
        return context;
    }

}
