/*
 * Signs a user in over SOAP and returns the outcome in an AuthDataPack. Authenticate builds an
 * AuthRequest holding the account name and the password, then blocks on an HTTP call with a 5000
 * ms timeout. It reads the session token and its expiry from the reply. A transport failure
 * becomes an HTTP error in the shared tail at the bottom, and a readable SOAP fault becomes a
 * plain login failure. Because the call blocks on the network, Android requires it to run off the
 * main thread.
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

public class AuthenticationWorker {

    private static AuthenticationWorker mauthWorker;
    private static Context context;
    private GenericMethods genericMethods;

    private AuthenticationWorker(Context context){
        this.context=context;
        genericMethods=new GenericMethods();

    }
    /**
     * Creates one shared instance on first use; later calls ignore their context argument.
     */
    public static synchronized AuthenticationWorker getInstance(Context context){
        if (mauthWorker == null) {
            mauthWorker = new AuthenticationWorker(context);
        }
        return mauthWorker;
    }

    public DataPacks.AuthDataPack Authenticate(String username, String password){
        DataPacks.AuthDataPack mdataPack = new DataPacks.AuthDataPack();
        try {

            String METHOD_NAME = "AuthRequest";
            String NAMESPACE = "urn:zimbraAccount";
            String ACCT_NS = "urn:zimbraAccount";
            SoapObject authRequest = new SoapObject(NAMESPACE,METHOD_NAME);

            SoapObject mAccountObject = new SoapObject(ACCT_NS,"account");
            // The account element carries by="name" and the username as its text, so the request
            // names the account directly.
            mAccountObject.addAttribute("by","name");
            mAccountObject.setInnerText(username);
            authRequest.addSoapObject(mAccountObject);

            authRequest.addProperty("password",password);

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.setOutputSoapObject(authRequest);

            String URL = "https://mail.university.example/service/soap";
            int SOAP_SO_TIMEOUT = 5000;
            HttpTransportSE androidHttpTransport = new HttpTransportSE(URL,SOAP_SO_TIMEOUT);

            try {
                // The SOAP action is empty. Any exception here is logged and rethrown as
                // HttpRetryException, so the outer catch reports an HTTP error rather than a login
                // failure.
                androidHttpTransport.call("",envelope);
            } catch (Exception e) {
                genericMethods.Logd(""+e.getMessage());
                throw new HttpRetryException("Http call failed", HttpsURLConnection.HTTP_BAD_REQUEST);
            }

            try {
                // The reply must list the token first and the expiry second. For example, a second
                // property of "86400" gives token_expiry_time 86400. A null body skips this block
                // and falls to the HTTP-error tail.
                SoapObject response = (SoapObject)envelope.bodyIn;
                if (response != null){
                    mdataPack.isHttpError=false;
                    mdataPack.isLoginSuccess=true;
                    mdataPack.token=response.getProperty(0).toString();
                    mdataPack.token_expiry_time=Long.parseLong(response.getProperty(1).toString());
                    mdataPack.username=username;
                    mdataPack.password=password;
                    return mdataPack;
                }
            } catch (Exception e2) {
                // Reached when reading the reply throws. The body is then read as a SoapFault, and
                // the text nested three elements deep in its detail is logged. If the body has a
                // different shape, the new exception escapes to the outer catch.
                SoapFault mFault = (SoapFault)envelope.bodyIn;
                mdataPack.isHttpError=false;
                mdataPack.isLoginSuccess=false;
                genericMethods.Loge(""+mFault.detail.getElement(0).getElement(0).getElement(0).getText(0));
                return mdataPack;
            }

        } catch (HttpRetryException e){
            genericMethods.Logd(e.getMessage());
        }
        catch (Exception e) {
            genericMethods.Logd(e.getMessage());
        }
        // Shared tail for transport failure, a null body and escaped exceptions; all of them end
        // with isHttpError true and isLoginSuccess false.
        mdataPack.isLoginSuccess=false;
        mdataPack.isHttpError=true;
        return mdataPack;
    }


}
