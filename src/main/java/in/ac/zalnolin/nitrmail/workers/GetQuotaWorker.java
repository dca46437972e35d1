/*
 * Asks the mail server for the mailbox section of the account info and returns the used figure in
 * a GetQuotaDataPack. getInstance hands out one shared worker. getQuotaLimit sends a
 * GetInfoRequest with the auth token in the SOAP header, then parses the used property as a long.
 * Every return sets all three outcome flags, and exactly one of them is true.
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

public class GetQuotaWorker {

    private GenericMethods genericMethods;

    private static Context context;

    private static GetQuotaWorker getQuotaWorker;

    /**
     * Private, so only getInstance constructs the worker. The passed context is kept in a static
     * field.
     */
    private GetQuotaWorker(Context context){
        this.context = context;
        genericMethods = new GenericMethods();
    }

    /**
     * Synchronized lazy creation: the first caller's context is the one kept, and later arguments
     * are ignored.
     */
    public static synchronized GetQuotaWorker getInstance(Context context) {
        if (getQuotaWorker == null)
            getQuotaWorker = new GetQuotaWorker(context);
        return getQuotaWorker;
    }

    public DataPacks.GetQuotaDataPack getQuotaLimit(String authToken) {
        DataPacks.GetQuotaDataPack getQuotaDataPack = new DataPacks.GetQuotaDataPack();
        try {
            SoapObject request = new SoapObject("urn:zimbraAccount", "GetInfoRequest");
            // The sections attribute limits the info requested to mbox. Only the used value is
            // read from the reply.
            request.addAttribute("sections","mbox");

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            Element[] header = new Element[1];
            header[0] = buildAuthHeader(authToken);
            envelope.headerOut = header;
            envelope.setOutputSoapObject(request);

            genericMethods.Logd(envelope.bodyOut.toString());

            // Times out after 5000 ms.
            HttpTransportSE androidHttpTransport = new HttpTransportSE("https://mail.campus.example/service/soap", 5000);
            // Every transport exception is turned into HttpRetryException so the outcome is
            // reported as an HTTP error.
            try {
                androidHttpTransport.call("", envelope);
            } catch (Exception e) {
                genericMethods.Logd("" + e.getMessage());
                throw new HttpRetryException("Http call failed", HttpsURLConnection.HTTP_BAD_REQUEST);
            }
            try {
                // A fault body fails this cast and goes to the catch below. A null body falls
                // through to the HTTP-error result.
                SoapObject response = (SoapObject) envelope.bodyIn;
                if (response != null) {
                    // Long.parseLong throws on text that is not a plain integer. That exception
                    // reaches the catch below, where the body is not a SoapFault, so the second
                    // cast throws and the result ends as an HTTP error.
                    getQuotaDataPack.uses=Long.parseLong(response.getPropertySafely("used").toString());
                    getQuotaDataPack.isOperationDone = true;
                    getQuotaDataPack.isHttpError = false;
                    getQuotaDataPack.isTokenError = false;
                    return getQuotaDataPack;
                }
            } catch (Exception e) {
                // The error code is the first text node three element levels under the fault
                // detail. A shallower detail throws here and also ends as an HTTP error.
                String error_code = ((SoapFault) envelope.bodyIn).detail.getElement(0).getElement(0).getElement(0).getText(0);
                genericMethods.Loge(error_code + " Get notify pref error code");
                // Only the two auth codes below keep this token-error state. Other codes drop
                // through and are overwritten at the end.
                getQuotaDataPack.isTokenError = true;
                getQuotaDataPack.isOperationDone = false;
                getQuotaDataPack.isHttpError = false;
                if (error_code != null && error_code.equals("service.AUTH_REQUIRED")) {
                    genericMethods.Logd("Auth required");
                    return getQuotaDataPack;
                } else if (error_code != null && error_code.equals("service.AUTH_EXPIRED")) {
                    genericMethods.Logd("Auth required");
                    return getQuotaDataPack;
                }
            }
        } catch (HttpRetryException e) {
            genericMethods.Logd(e.getMessage());
        } catch (Exception e) {
            genericMethods.Logd(e.getMessage());
        }

        // The shared fallback for a transport failure, a null body, an unrecognized fault code or
        // any other exception.
        getQuotaDataPack.isHttpError = true;
        getQuotaDataPack.isOperationDone = false;
        getQuotaDataPack.isTokenError = false;
        return getQuotaDataPack;
    }

    private Element buildAuthHeader(String authToken) {
        Element context = new Element().createElement("urn:zimbra", "context");
        Element auth = new Element().createElement("urn:zimbra", "authToken");
        auth.addChild(Element.TEXT, authToken);
        context.addChild(Element.ELEMENT, auth);
        return context;
    }

}
