/*
 * Asks the mail server for addresses matching a typed fragment and returns them as a
 * SuggestionDataPack. Search puts the fragment in the request's name attribute and the auth token
 * in a SOAP header built by buildAuthHeader. It then blocks on an HTTP call with a 5000 ms
 * timeout. Each child of the reply adds its email attribute to the list. Faults coded as
 * authentication required or expired set isTokenError. Transport failures and all other outcomes
 * fall through to the shared tail, which sets isHttpError.
 */
package in.ac.zalnolin.nitrmail.workers;

import android.content.Context;

import in.ac.zalnolin.nitrmail.utils.DataPacks;
import in.ac.zalnolin.nitrmail.utils.GenericMethods;

import java.net.HttpRetryException;
import java.util.ArrayList;

import javax.net.ssl.HttpsURLConnection;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.kxml2.kdom.Element;
import org.kxml2.kdom.Node;

public class AutoCompleteWorker {

    private static AutoCompleteWorker autoCompleteWorker;
    private static Context context;
    private GenericMethods genericMethods;

    private AutoCompleteWorker(Context context) {
        this.context = context;
        genericMethods = new GenericMethods();

    }
    /**
     * Creates one shared instance on first use; the context passed on later calls is ignored.
     */
    public static synchronized AutoCompleteWorker getInstance(Context context){
        if (autoCompleteWorker==null){
            autoCompleteWorker = new AutoCompleteWorker(context);
        }
        return autoCompleteWorker;
    }

    public DataPacks.SuggestionDataPack Search(String token,String search){
        DataPacks.SuggestionDataPack mdataPack = new DataPacks.SuggestionDataPack();
        try {

            String METHOD_NAME = "AutoCompleteRequest";
            String NAMESPACE = "urn:zimbraMail";
            SoapObject request = new SoapObject(NAMESPACE,METHOD_NAME);

            request.addAttribute("name",search);

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            // The header array has exactly one slot, which holds the context element carrying the
            // token.
            envelope.headerOut=new Element[1];
            envelope.headerOut[0] = buildAuthHeader(token);
            envelope.setOutputSoapObject(request);

            genericMethods.Logd(envelope.bodyOut.toString());

            String URL = "https://mail.university.example/service/soap";
            int SOAP_SO_TIMEOUT = 5000;
            HttpTransportSE androidHttpTransport = new HttpTransportSE(URL,SOAP_SO_TIMEOUT);
            try {
                // Transport exceptions are turned into HttpRetryException so they reach the outer
                // catch and end as an HTTP error.
                androidHttpTransport.call("",envelope);
            } catch (Exception e) {
                genericMethods.Logd(""+e.getMessage());
                throw new HttpRetryException("Http call failed", HttpsURLConnection.HTTP_BAD_REQUEST);
            }

            try {
                SoapObject response = (SoapObject)envelope.bodyIn;
                if (response != null){


                    ArrayList<String> mlist = new ArrayList<>();

                    // Each child is cast to SoapObject and must have an email attribute. A reply
                    // with three children yields three addresses in reply order. A reply with none
                    // yields an empty list, with isOperationDone still true.
                    int count = response.getPropertyCount();
                    for(int i=0;i<count;i++){

                        SoapObject emailobj=(SoapObject)response.getProperty(i);
                        genericMethods.Logd(emailobj.getAttribute("email").toString()+"");
                        mlist.add(emailobj.getAttribute("email").toString());
                    }
                    mdataPack.list=mlist;
                    mdataPack.isOperationDone=true;
                    mdataPack.isHttpError=false;
                    mdataPack.isTokenError=false;
                    return mdataPack;
                }
            } catch (Exception e2) {
                SoapFault mFault = (SoapFault)envelope.bodyIn;
                // The fault code sits three elements down in the fault detail. A body that is not
                // a SoapFault, or lacks that nesting, throws to the outer catch.
                String errCode= mFault.detail.getElement(0).getElement(0).getElement(0).getText(0);
                genericMethods.Loge(errCode+" auto complete error code");
                // The token-error flags are set first, but they are only returned for the two auth
                // codes. Any other code leaves this catch, and the tail below overwrites the flags
                // as an HTTP error.
                mdataPack.isTokenError=true;
                mdataPack.isOperationDone=false;
                mdataPack.isHttpError=false;
                if (errCode != null && errCode.equals("service.AUTH_REQUIRED")) {
                    genericMethods.Logd("Auth required");
                    return mdataPack;
                }
                if (errCode != null && errCode.equals("service.AUTH_EXPIRED")) {
                    genericMethods.Logd("Auth required");
                    return mdataPack;
                }
            }
        } catch (HttpRetryException e){
            genericMethods.Logd(e.getMessage());
        }
        catch (Exception e) {
            genericMethods.Logd(e.getMessage());
        }
        // Shared tail for transport failure, a null reply, unrecognised fault codes and escaped
        // exceptions.
        mdataPack.isHttpError=true;
        mdataPack.isOperationDone=false;
        mdataPack.isTokenError=false;
        return mdataPack;

    }


    /**
     * Wraps an authToken element whose text is the token inside a context element. A fresh header
     * is built for each Search call.
     */
    private Element buildAuthHeader(String mtoken)
    {

        Element context = new Element().createElement("urn:zimbra", "context");
        Element authtoken = new Element().createElement("urn:zimbra", "authToken");
        authtoken.addChild(Node.TEXT, mtoken);
        context.addChild(Node.ELEMENT, authtoken);

        return context;
    }
}
