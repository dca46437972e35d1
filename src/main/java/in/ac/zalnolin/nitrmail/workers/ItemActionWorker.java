/*
 * Sends one queued mail action, a Pending entry, to the server as an ItemActionRequest and reports
 * the outcome in a PendingListDataPack. GenericMethods.getActionType turns the Pending into the op
 * string, and pending.getEmail_id() supplies the item id. Besides success, token error and HTTP
 * error, a mail.NO_SUCH_ITEM fault is reported on its own through isNoSuchItem. On success and on
 * no-such-item, the same Pending object is placed in the pack.
 */
package in.ac.zalnolin.nitrmail.workers;

import android.content.Context;

import in.ac.zalnolin.nitrmail.database.pendingtable.Pending;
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

public class ItemActionWorker {

    private GenericMethods genericMethods;

    /**
     * Private constructor: only getInstance creates the worker, and the context lands in a static
     * field.
     */
    private ItemActionWorker(Context context){
        this.context = context;
        genericMethods = new GenericMethods();
    }

    private static ItemActionWorker itemActionWorker;
    private static Context context;

    /**
     * Synchronized, so the first call creates the single worker. Every later call returns it,
     * whatever context it passes.
     */
    public static synchronized ItemActionWorker getInstance(Context context) {
        if (itemActionWorker == null)
            itemActionWorker = new ItemActionWorker(context);
        return itemActionWorker;
    }

    /**
     * Blocks on a network call. The returned pack has all four outcome flags set on every path.
     */
    public DataPacks.PendingListDataPack PerformItemAction(String authToken, Pending pending) {
        // Uses a separate GenericMethods instance rather than the field, and only for the op
        // value.
        String action=new GenericMethods().getActionType(pending);
        DataPacks.PendingListDataPack pendingListDataPack = new DataPacks.PendingListDataPack();
        try {
            SoapObject request = new SoapObject("urn:zimbraMail", "ItemActionRequest");
            SoapObject actionNode=new SoapObject("urn:zimbraMail", "action");
            // Both the item id and the operation are attributes of the single action element.
            actionNode.addAttribute("id",pending.getEmail_id());
            actionNode.addAttribute("op",action);
            request.addSoapObject(actionNode);

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            Element[] header = new Element[1];
            header[0] = buildAuthHeader(authToken);
            envelope.headerOut = header;
            envelope.setOutputSoapObject(request);

            genericMethods.Logd(envelope.bodyOut.toString());

            // 5000 ms timeout. Any failure of the call below becomes HttpRetryException and ends
            // as an HTTP error.
            HttpTransportSE androidHttpTransport = new HttpTransportSE("https://mail.campus.example/service/soap", 5000);
            try {
                androidHttpTransport.call("", envelope);
            } catch (Exception e) {
                genericMethods.Logd("" + e.getMessage());
                throw new HttpRetryException("Http call failed", HttpsURLConnection.HTTP_BAD_REQUEST);
            }
            try {
                // A fault body fails this cast and moves to the catch block. A null body skips to
                // the HTTP-error fallback.
                SoapObject response = (SoapObject) envelope.bodyIn;
                if (response != null) {
                    //Parse response
                    SoapObject res=(SoapObject)response.getProperty(0);
                    genericMethods.Logd(res.getAttribute(0).toString());
                    genericMethods.Logd(res.getAttribute(1).toString());

                    pendingListDataPack.isHttpError=false;
                    pendingListDataPack.isNoSuchItem=false;
                    pendingListDataPack.isOperationDone=true;
                    pendingListDataPack.isTokenError=false;
                    // Handing the Pending back lets the caller pair this result with the entry it
                    // came from.
                    pendingListDataPack.pending=pending;
                    return pendingListDataPack;
                }
            } catch (Exception e) {
                // Reads the first text node three element levels below the fault detail. A
                // shallower detail or a body that is not a fault throws here and ends as an HTTP
                // error.
                String error_code = ((SoapFault) envelope.bodyIn).detail.getElement(0).getElement(0).getElement(0).getText(0);
                genericMethods.Loge(error_code + " item action error code");
                pendingListDataPack.isOperationDone=false;
                pendingListDataPack.isHttpError=false;
                // A missing item is kept apart from token errors: isTokenError stays false and the
                // Pending is returned in the pack.
                if(error_code!=null && error_code.equals("mail.NO_SUCH_ITEM")){
                    pendingListDataPack.isTokenError=false;
                    pendingListDataPack.isNoSuchItem=true;
                    pendingListDataPack.pending=pending;
                    return pendingListDataPack;
                }
                else {
                    pendingListDataPack.isNoSuchItem=false;
                    // Both auth codes return a token error without the Pending. Any other code
                    // falls through to the HTTP-error settings below.
                    if (error_code != null && error_code.equals("service.AUTH_REQUIRED")) {
                        genericMethods.Logd("Auth required");
                        pendingListDataPack.isTokenError=true;
                        return pendingListDataPack;
                    } else if (error_code != null && error_code.equals("service.AUTH_EXPIRED")) {
                        genericMethods.Logd("Auth required");
                        pendingListDataPack.isTokenError=true;
                        return pendingListDataPack;
                    }
                }
            }
        } catch (HttpRetryException e) {
            genericMethods.Logd(e.getMessage());
        } catch (Exception e) {
            genericMethods.Logd(e.getMessage());
        }

        // Used for a transport failure, a null body, an unhandled fault code or any exception
        // thrown inside the fault handler.
        pendingListDataPack.isNoSuchItem=false;
        pendingListDataPack.isTokenError=false;
        pendingListDataPack.isHttpError=true;
        pendingListDataPack.isOperationDone=false;
        return pendingListDataPack;
    }

    private Element buildAuthHeader(String authToken) {
        Element context = new Element().createElement("urn:zimbra", "context");
        Element auth = new Element().createElement("urn:zimbra", "authToken");
        auth.addChild(Element.TEXT, authToken);
        context.addChild(Element.ELEMENT, auth);
        return context;
    }

}
