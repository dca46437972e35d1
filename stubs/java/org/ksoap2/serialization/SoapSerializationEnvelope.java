// Stand-in for org.ksoap2.serialization.SoapSerializationEnvelope of ksoap2-android, which no Maven
// registry serves: writes the SoapObject tree as the Body and reads a reply Body into SoapObject /
// SoapPrimitive trees the way ksoap2 reads elements that carry no xsi:type.
package org.ksoap2.serialization;

import org.ksoap2.SoapEnvelope;
import org.kxml2.kdom.Element;
import org.kxml2.kdom.Node;
import org.xmlpull.v1.XmlSerializer;

import java.io.IOException;

public class SoapSerializationEnvelope extends SoapEnvelope {

    private static final String XSD = "http://www.w3.org/2001/XMLSchema";

    public SoapSerializationEnvelope(int version) {
        super(version);
    }

    public void setOutputSoapObject(Object soapObject) {
        bodyOut = soapObject;
    }

    protected void writeBody(XmlSerializer writer) throws IOException {
        writeObject(writer, (SoapObject) bodyOut);
    }

    // The object's element in its namespace, its attributes and inner text, then its children:
    // a SoapObject child as its own element, a property as an element of that name in no
    // namespace holding the value as text.
    private void writeObject(XmlSerializer writer, SoapObject object) throws IOException {
        writer.startTag(object.namespace, object.name);
        for (int i = 0; i < object.attributeNames.size(); i++) {
            writer.attribute(null, object.attributeNames.get(i), object.attributeValues.get(i).toString());
        }
        if (object.innerText != null)
            writer.text(object.innerText);
        for (int i = 0; i < object.properties.size(); i++) {
            String propertyName = object.propertyNames.get(i);
            if (propertyName == null) {
                writeObject(writer, (SoapObject) object.properties.get(i));
            } else {
                writer.startTag(null, propertyName);
                if (object.properties.get(i) != null)
                    writer.text(object.properties.get(i).toString());
                writer.endTag(null, propertyName);
            }
        }
        writer.endTag(object.namespace, object.name);
    }

    protected Object readBody(Element element) {
        return read(element, element.getNamespace(), element.getName());
    }

    // An element with child elements gives a SoapObject with one property per child, named after
    // the child; one with text alone gives a SoapPrimitive; an empty one gives an empty SoapObject
    // (below the top printed "anyType{}"). The element's attributes are kept on either.
    private Object read(Element element, String namespace, String name) {
        boolean hasElements = false;
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < element.getChildCount(); i++) {
            if (element.getType(i) == Node.ELEMENT)
                hasElements = true;
            else if (element.isText(i))
                text.append(element.getText(i));
        }
        AttributeContainer result;
        if (!hasElements && text.length() > 0) {
            result = new SoapPrimitive(text.toString());
        } else {
            SoapObject object = new SoapObject(namespace, name);
            for (int i = 0; i < element.getChildCount(); i++) {
                if (element.getType(i) == Node.ELEMENT) {
                    Element child = element.getElement(i);
                    object.addProperty(child.getName(), read(child, XSD, "anyType"));
                }
            }
            result = object;
        }
        for (int i = 0; i < element.getAttributeCount(); i++) {
            result.addAttribute(element.getAttributeName(i), element.getAttributeValue(i));
        }
        return result;
    }
}
