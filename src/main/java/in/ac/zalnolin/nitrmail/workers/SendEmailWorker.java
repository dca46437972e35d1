/*
 * Sends a composed message as a SendMsgRequest built from a ComposeEmailDataPack and reports the
 * outcome in a SendEmailDataPack. SendEmail builds one m element. It may carry origid and rt for a
 * forward or reply. It holds one e element per recipient and the subject. It ends with a
 * multipart/mixed mp whose first child is the body part, followed by one part per uploaded
 * attachment and one per part of the original message. After the post, specific fault codes map to
 * separate flags, and everything else becomes a token or HTTP error.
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

public class SendEmailWorker {

    private GenericMethods genericMethods;

    /**
     * Private, so getInstance is the only way to obtain the worker. The context is stored
     * statically.
     */
    private SendEmailWorker(Context context){
        this.context = context;
        genericMethods = new GenericMethods();
    }

    private static SendEmailWorker sendEmailWorker;
    private static Context context;

    /**
     * Creates the worker on the first call under a lock. The context from later calls is not used.
     */
    public static synchronized SendEmailWorker getInstance(Context context) {
        if (sendEmailWorker == null)
            sendEmailWorker = new SendEmailWorker(context);
        return sendEmailWorker;
    }

    /**
     * composeEmailDataPack must not be null. Its to, attachment and partAttachment lists may be
     * null and are treated as empty.
     */
    public DataPacks.SendEmailDataPack SendEmail(String authToken, DataPacks.ComposeEmailDataPack composeEmailDataPack) {
        DataPacks.SendEmailDataPack sendEmailDataPack = new DataPacks.SendEmailDataPack();
        try {
            SoapObject request = new SoapObject("urn:zimbraMail", "SendMsgRequest");
            SoapObject message=new SoapObject("urn:zimbraMail","m");
            // A forward sets rt to w and a reply sets rt to r. Both take origid from the pack.
            if(composeEmailDataPack.isForwarded){
                message.addAttribute("origid",composeEmailDataPack.origid);
                message.addAttribute("rt","w");
            }
            if(composeEmailDataPack.isReplied){
                message.addAttribute("origid",composeEmailDataPack.origid);
                message.addAttribute("rt","r");
            }
            // The null check sits in the loop condition, so a null to list adds no recipients
            // instead of throwing. Each address becomes an e element with t set to t and a set to
            // the address. For example, two addresses give two e children.
            for(int i=0;composeEmailDataPack.to!=null && i<composeEmailDataPack.to.size();i++) {
                SoapObject e = new SoapObject("urn:zimbraMail", "e");
                e.addAttribute("t", "t");
                genericMethods.Logd("To " + composeEmailDataPack.to.get(i));
                e.addAttribute("a", composeEmailDataPack.to.get(i));
                message.addSoapObject(e);
            }
            // The subject is a child property named su, not an attribute.
            message.addProperty("su",composeEmailDataPack.subject);
            SoapObject mp=new SoapObject("urn:zimbraMail","mp");
            // The outer part is multipart/mixed, and the body part is always its first child.
            mp.addAttribute("ct","multipart/mixed");
            SoapObject mpl=new SoapObject("urn:zimbraMail","mp");
            // With neither isPlain nor isHtml set, the body part gets no ct attribute.
            if(composeEmailDataPack.isPlain)
                mpl.addAttribute("ct","text/plain");
            if(composeEmailDataPack.isHtml)
                mpl.addAttribute("ct","text/html");
            mpl.addProperty("content",composeEmailDataPack.body);
            mp.addSoapObject(mpl);
            // Each upload id becomes its own mp wrapping an attach element with aid set to that
            // id. For example, with the ids u1 and u2, the outer mp holds the body, then the part
            // for u1, then the part for u2. The mpl variable is reused for each new part.
            for(int i=0;composeEmailDataPack.attachment!=null && i<composeEmailDataPack.attachment.size();i++) {
                mpl = new SoapObject("urn:zimbraMail", "mp");
                SoapObject attach=new SoapObject("urn:zimbraMail","attach");
                genericMethods.Logd("Attachment "+composeEmailDataPack.attachment.get(i));
                attach.addAttribute("aid",composeEmailDataPack.attachment.get(i));
                mpl.addSoapObject(attach);
                mp.addSoapObject(mpl);
            }
            // Parts of the original message are attached by reference: attach, then an inner mp
            // whose mid is origid and whose part is the list entry. These parts follow the
            // uploaded attachments in the outer mp.
            for(int i=0;composeEmailDataPack.partAttachment!=null && i<composeEmailDataPack.partAttachment.size();i++) {
                mpl = new SoapObject("urn:zimbraMail", "mp");
                SoapObject partAttach=new SoapObject("urn:zimbraMail","attach");
                SoapObject inner_mp=new SoapObject("urn:zimbraMail","mp");
                inner_mp.addAttribute("mid",composeEmailDataPack.origid);
                inner_mp.addAttribute("part",composeEmailDataPack.partAttachment.get(i));
                partAttach.addSoapObject(inner_mp);
                genericMethods.Logd("PartAttachment "+inner_mp.toString()+" "+partAttach.toString()+composeEmailDataPack.origid+" "+composeEmailDataPack.partAttachment.get(i));
                mpl.addSoapObject(partAttach);
                mp.addSoapObject(mpl);
            }
            // The message is attached to the request only after all of its children are in place.
            message.addSoapObject(mp);
            request.addSoapObject(message);

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            Element[] header = new Element[1];
            header[0] = buildAuthHeader(authToken);
            envelope.headerOut = header;
            envelope.setOutputSoapObject(request);

            genericMethods.Logd(envelope.bodyOut.toString());

            // 5000 ms timeout. Every exception from the call is rethrown as HttpRetryException and
            // reported as an HTTP error.
            HttpTransportSE androidHttpTransport = new HttpTransportSE("https://mail.campus.example/service/soap", 5000);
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
                    //Parse response
                    SoapObject res=(SoapObject)response.getProperty(0);
                    genericMethods.Logd(res.getAttribute(0).toString());

                    sendEmailDataPack.isHttpError=false;
                    sendEmailDataPack.isTokenError=false;
                    sendEmailDataPack.isOperationDone=true;
                    sendEmailDataPack.isInvalidRequest=false;
                    sendEmailDataPack.isNoSuchUpload=false;
                    return sendEmailDataPack;
                }
            } catch (Exception e) {
                // The code is the first text node three element levels below the fault detail. If
                // that path is missing, this line throws and the result becomes an HTTP error.
                String error_code = ((SoapFault) envelope.bodyIn).detail.getElement(0).getElement(0).getElement(0).getText(0);
                genericMethods.Loge(error_code + " compose email error code");
                sendEmailDataPack.isOperationDone=false;
                sendEmailDataPack.isHttpError=false;
                // Each recognised code returns with its own flag true and the other specific flags
                // false.
                if(error_code!=null && error_code.equals("mail.NO_SUCH_UPLOAD")){
                    sendEmailDataPack.isTokenError=false;
                    sendEmailDataPack.isNoSuchUpload=true;
                    sendEmailDataPack.isInvalidRequest=false;
                    return sendEmailDataPack;
                }
                else if(error_code!=null && error_code.equals("service.INVALID_REQUEST")){
                    sendEmailDataPack.isTokenError=false;
                    sendEmailDataPack.isNoSuchUpload=false;
                    sendEmailDataPack.isInvalidRequest=true;
                    return sendEmailDataPack;
                }
                else if(error_code!=null && error_code.equals("mail.SEND_ABORTED_ADDRESS_FAILURE")){
                    sendEmailDataPack.isTokenError=false;
                    sendEmailDataPack.isNoSuchUpload=false;
                    sendEmailDataPack.isInvalidRequest=false;
                    // isInvalidEmail is written only here. Every other path leaves it at whatever
                    // value the new pack starts with.
                    sendEmailDataPack.isInvalidEmail=true;
                    return sendEmailDataPack;
                }
                else{
                    // Both auth codes report a token error. Unmatched codes fall through to the
                    // HTTP-error settings below.
                    sendEmailDataPack.isNoSuchUpload=false;
                    sendEmailDataPack.isInvalidRequest=false;
                    if (error_code != null && error_code.equals("service.AUTH_REQUIRED")) {
                        genericMethods.Logd("Auth required");
                        sendEmailDataPack.isTokenError=true;
                        return sendEmailDataPack;
                    } else if (error_code != null && error_code.equals("service.AUTH_EXPIRED")) {
                        genericMethods.Logd("Auth expired");
                        sendEmailDataPack.isTokenError=true;
                        return sendEmailDataPack;
                    }
                }
            }
        } catch (HttpRetryException e) {
            genericMethods.Logd(e.getMessage());
        } catch (Exception e) {
            genericMethods.Logd(e.getMessage());
        }

        // The fallback for a transport failure, a null body, an unknown fault code or any
        // exception raised while parsing or handling faults.
        sendEmailDataPack.isTokenError=false;
        sendEmailDataPack.isHttpError=true;
        sendEmailDataPack.isOperationDone=false;
        sendEmailDataPack.isInvalidRequest=false;
        sendEmailDataPack.isNoSuchUpload=false;
        return sendEmailDataPack;
    }

    private Element buildAuthHeader(String authToken) {
        Element context = new Element().createElement("urn:zimbra", "context");
        Element auth = new Element().createElement("urn:zimbra", "authToken");
        auth.addChild(Element.TEXT, authToken);
        context.addChild(Element.ELEMENT, auth);
        return context;
    }

}
