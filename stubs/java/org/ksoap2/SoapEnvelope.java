// Stand-in for org.ksoap2.SoapEnvelope of ksoap2-android, which no Maven registry serves. It keeps
// the fields the workers use and writes / reads the SOAP 1.1 Envelope, Header and Body with kxml2.
package org.ksoap2;

import org.kxml2.kdom.Element;
import org.kxml2.kdom.Node;
import org.xmlpull.v1.XmlSerializer;

import java.io.IOException;

public abstract class SoapEnvelope {

    public static final int VER11 = 110;

    public static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";

    public Object bodyIn;
    public Object bodyOut;
    public Element[] headerOut;
    public int version;

    public SoapEnvelope(int version) {
        this.version = version;
    }

    public void write(XmlSerializer writer) throws IOException {
        writer.setPrefix("soap", ENV);
        writer.startTag(ENV, "Envelope");
        writer.startTag(ENV, "Header");
        for (int i = 0; headerOut != null && i < headerOut.length; i++) {
            headerOut[i].write(writer);
        }
        writer.endTag(ENV, "Header");
        writer.startTag(ENV, "Body");
        writeBody(writer);
        writer.endTag(ENV, "Body");
        writer.endTag(ENV, "Envelope");
    }

    /**
     * Sets bodyIn from a parsed reply: a SoapFault for a soap:Fault, else what readBody makes of the
     * first element in the Body, or null for an empty Body. A fault is left in bodyIn, not thrown.
     */
    public void parse(Element envelope) {
        Element body = envelope.getElement(ENV, "Body");
        bodyIn = null;
        for (int i = 0; i < body.getChildCount(); i++) {
            if (body.getType(i) != Node.ELEMENT)
                continue;
            Element first = body.getElement(i);
            if (ENV.equals(first.getNamespace()) && first.getName().equals("Fault"))
                bodyIn = readFault(first);
            else
                bodyIn = readBody(first);
            break;
        }
    }

    // As in ksoap2, detail is a Node whose first child is the <detail> element itself.
    private SoapFault readFault(Element fault) {
        String faultstring = null;
        Node detail = null;
        for (int i = 0; i < fault.getChildCount(); i++) {
            if (fault.getType(i) != Node.ELEMENT)
                continue;
            Element child = fault.getElement(i);
            if (child.getName().equals("faultstring")) {
                faultstring = child.getText(0);
            } else if (child.getName().equals("detail")) {
                detail = new Node();
                detail.addChild(Node.ELEMENT, child);
            }
        }
        SoapFault soapFault = new SoapFault(faultstring);
        soapFault.detail = detail;
        return soapFault;
    }

    protected abstract void writeBody(XmlSerializer writer) throws IOException;

    protected abstract Object readBody(Element element);
}
