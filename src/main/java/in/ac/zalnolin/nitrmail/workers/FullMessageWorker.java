/*
 * Loads one message body and its attachment list over SOAP with ksoap2, blocking the calling
 * thread until the server answers or the 5000 ms timeout passes. fetchFullMessage builds a
 * GetMsgRequest, adds the header from buildAuthHeader and sends it. It then walks the returned
 * part tree: the top part's content type picks extractData, extractAlternativeData or
 * extractMixedData. These fill the text, its type code and the attachments into one
 * FullMessageDataPack. Every path returns a pack; SOAP faults become no-such-item or token errors,
 * and anything else becomes an HTTP error.
 */
package in.ac.zalnolin.nitrmail.workers;

import android.content.Context;

import in.ac.zalnolin.nitrmail.database.attachmenttable.Attachment;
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

public class FullMessageWorker {
    private static Context context;
    private static FullMessageWorker fullMessageWorker;
    private GenericMethods genericMethods;

    private FullMessageWorker(Context context) {
        this.context = context;
        genericMethods = new GenericMethods();
    }

    public static synchronized FullMessageWorker getInstance(Context context) {
        if (fullMessageWorker == null) {
            fullMessageWorker = new FullMessageWorker(context);
        }
        return fullMessageWorker;
    }

    /**
     * Returns rather than throws, so callers tell outcomes apart by the flags. email_id is set
     * first so attachments found later can point back to this message.
     */
    public DataPacks.FullMessageDataPack fetchFullMessage(long messageID, String authToken) {
        DataPacks.FullMessageDataPack fullMessageDataPack = new DataPacks.FullMessageDataPack();
        fullMessageDataPack.email_id = messageID;
        try {
            String NAMESPACE = "urn:zimbraMail";
            String METHOD_NAME = "GetMsgRequest";

            SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);

            SoapObject mailid = new SoapObject(NAMESPACE, "m");
            mailid.addAttribute("id", messageID);
            mailid.addAttribute("read", 1);
            mailid.addAttribute("html", 1);
            request.addSoapObject(mailid);

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.headerOut = new Element[1];
            envelope.headerOut[0] = buildAuthHeader(authToken);
            envelope.setOutputSoapObject(request);
            genericMethods.Logd(envelope.bodyOut.toString());

            HttpTransportSE transportSE = new HttpTransportSE("https://mail.campus.example/service/soap",5000);
            String SOAP_ACTION = "";
            try {
                transportSE.call(SOAP_ACTION, envelope);
            } catch (Exception e) {
                genericMethods.Logd("" + e.getMessage());
                throw new HttpRetryException("Http call failed", HttpsURLConnection.HTTP_BAD_REQUEST);
            }

            try {
                // A fault reply leaves a SoapFault in bodyIn, so this cast throws and control
                // moves to the catch below. A null body skips both and ends as an HTTP error.
                SoapObject response = (SoapObject) envelope.bodyIn;
                if (response != null) {
                    SoapObject mobj = (SoapObject) response.getProperty("m");
                    SoapObject mpobj = (SoapObject) mobj.getProperty("mp");

                    String mpctattrib = mpobj.getAttribute("ct").toString();
                    genericMethods.Logd(mpobj.getAttribute("ct").toString());
                    genericMethods.Logd(mpobj.getPropertyCount() + " property count");

                    // multipart/report is walked like multipart/mixed. An unlisted type such as
                    // message/rfc822 matches no case and sets no body or attachments, yet the
                    // flags below still report success.
                    switch (mpctattrib) {
                        case "multipart/mixed":
                            extractMixedData(mpobj, fullMessageDataPack);
                            break;
                        case "multipart/alternative":
                            extractAlternativeData(mpobj, fullMessageDataPack);
                            break;
                        case "text/plain":
                            extractData(mpobj, fullMessageDataPack);
                            break;
                        case "text/html":
                            extractData(mpobj, fullMessageDataPack);
                            break;
                        case "multipart/report":
                            extractMixedData(mpobj, fullMessageDataPack);
                            break;
                        default:
                            break;
                    }
                    fullMessageDataPack.isHttpError = false;
                    fullMessageDataPack.isOperationDone = true;
                    fullMessageDataPack.isTokenError = false;
                    fullMessageDataPack.isNoSuchItem = false;
                    return fullMessageDataPack;
                }
            } catch (Exception e) {
                // The server answered with a SOAP fault; its detail carries the error code
                SoapFault soapFault = (SoapFault) envelope.bodyIn;
                // Walks three nested detail elements down to the first text, which holds a code
                // such as mail.NO_SUCH_MSG. If the reply lacks that shape, the exception thrown
                // here reaches the outer catch and the result is an HTTP error.
                String faultcode = soapFault.detail.getElement(0).getElement(0).getElement(0).getText(0);
                genericMethods.Loge( faultcode + " full message error code");
                fullMessageDataPack.isOperationDone = false;
                fullMessageDataPack.isHttpError = false;
                if (faultcode != null && faultcode.equals("mail.NO_SUCH_MSG")) {
                    genericMethods.Logd( "No such message");
                    fullMessageDataPack.isTokenError = false;
                    fullMessageDataPack.isNoSuchItem = true;
                    return fullMessageDataPack;
                } else fullMessageDataPack.isNoSuchItem = false;

                // An expired token and a missing one both map to isTokenError. Any other fault
                // code falls out of this block to the HTTP error defaults.
                if (faultcode != null && faultcode.equals("service.AUTH_REQUIRED")) {
                    genericMethods.Logd( "Auth required");
                    fullMessageDataPack.isTokenError = true;
                    return fullMessageDataPack;
                } else if (faultcode != null && faultcode.equals("service.AUTH_EXPIRED")) {
                    genericMethods.Logd( "Auth required");
                    fullMessageDataPack.isTokenError = true;
                    return fullMessageDataPack;
                }
            }
        } catch (HttpRetryException e) {
            genericMethods.Logd(e.getMessage());
        } catch (Exception e) {
            genericMethods.Logd(e.getMessage());
        }

        // Shared ending for every failure not classified above: transport errors, a null body,
        // unexpected reply shapes and unknown fault codes.
        fullMessageDataPack.isNoSuchItem = false;
        fullMessageDataPack.isTokenError = false;
        fullMessageDataPack.isOperationDone = false;
        fullMessageDataPack.isHttpError = true;
        return fullMessageDataPack;
    }

    /**
     * Builds the SOAP header: a context element holding an authToken child whose text is the
     * token.
     */
    private Element buildAuthHeader(String auth_token) {
        Element nsContext = new Element().createElement("urn:zimbra", "context");
        Element auth = new Element().createElement("urn:zimbra", "authToken");
        auth.addChild(Element.TEXT, auth_token);
        nsContext.addChild(Element.ELEMENT, auth);
        return nsContext;
    }

    /**
     * Sets type_code to 1 for text/plain or 2 for text/html, and leaves it unchanged for any other
     * type. With no properties the body becomes an empty string. A content of anyType{}, the text
     * ksoap2 gives for an element with no value, is replaced by a fixed notice.
     */
    private void extractData(SoapObject part, DataPacks.FullMessageDataPack fullMessageDataPack) {
        String type_part = part.getAttribute("ct").toString();
        if (type_part.equals("text/plain")) {
            fullMessageDataPack.type_code = 1;
        }
        if (type_part.equals("text/html")) {
            fullMessageDataPack.type_code = 2;
        }
        String long_message = "";
        if (part.getPropertyCount() > 0) {
            long_message = part.getProperty("content").toString();
            if (long_message.equals("anyType{}")) {
                long_message = "The message has no text content.";
            }
        }

        fullMessageDataPack.long_message = long_message;
    }

    /**
     * Takes the first text/plain or text/html child that has properties and stops. The server's
     * child order therefore decides: with plain listed before html, the plain text is kept.
     */
    private void extractAlternativeData(SoapObject part, DataPacks.FullMessageDataPack fullMessageDataPack) {
        for (int i = 0, count = part.getPropertyCount(); i < count; i++) {
            SoapObject mobj = (SoapObject) part.getProperty(i);
            String ctattrib = mobj.getAttribute("ct").toString();

            if (ctattrib.equals("text/plain") || ctattrib.equals("text/html")) {
                if (mobj.getPropertyCount() > 0) {
                    extractData(mobj, fullMessageDataPack);
                    break;
                }
            }
        }
    }

    /**
     * Visits every child without stopping, so when several text parts exist the last one written
     * wins long_message. A nested multipart/alternative goes to extractAlternativeData, which can
     * also overwrite it.
     */
    private void extractMixedData(SoapObject part, DataPacks.FullMessageDataPack fullMessageDataPack) {
        for (int i = 0, count = part.getPropertyCount(); i < count; i++) {
            SoapObject mobj = (SoapObject) part.getProperty(i);
            String ctattrib = mobj.getAttribute("ct").toString();

            if (ctattrib.equals("text/plain") || ctattrib.equals("text/html")) {
                if (mobj.getPropertyCount() > 0) {
                    extractData(mobj, fullMessageDataPack);
                }
            }
            if (ctattrib.equals("multipart/alternative")) {
                extractAlternativeData(mobj, fullMessageDataPack);
            }
            // Any application, image or video type becomes an attachment, as does a text type
            // other than plain and html, such as text/calendar. A type like audio/mpeg matches
            // none of these and is dropped.
            if (ctattrib.contains("application") || ctattrib.contains("image") || ctattrib.contains("video") || (ctattrib.contains("text") && !ctattrib.contains("plain") && !ctattrib.contains("html"))) {
                genericMethods.Logd(mobj.getAttribute("filename").toString());
                Attachment attachment = new Attachment();
                attachment.setEmail_id(fullMessageDataPack.email_id);
                attachment.setFilename(mobj.getAttribute("filename").toString());
                attachment.setFilepart(mobj.getAttribute("part").toString());
                attachment.setFilesize(mobj.getAttribute("s").toString());
                // The subtype after the slash becomes the file type, so application/pdf is stored
                // as pdf.
                String[] filetypes = ctattrib.split("/");
                genericMethods.Loge(filetypes[1]);
                attachment.setFiletype(filetypes[1]);
                fullMessageDataPack.arrayList.add(attachment);
            }
        }
        genericMethods.Loge( "Mixed function execution finished");
    }
}
