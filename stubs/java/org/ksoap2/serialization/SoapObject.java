// Stand-in for org.ksoap2.serialization.SoapObject of ksoap2-android, which no Maven registry
// serves: an element of a request or reply with its attributes, inner text and child properties.
package org.ksoap2.serialization;

import java.util.ArrayList;

public class SoapObject extends AttributeContainer {

    protected String namespace;
    protected String name;
    protected String innerText;

    // One entry per child: the element name of a property (null for a SoapObject added with
    // addSoapObject, which is written under its own name) and its value.
    protected ArrayList<String> propertyNames = new ArrayList<>();
    protected ArrayList<Object> properties = new ArrayList<>();

    public SoapObject(String namespace, String name) {
        this.namespace = namespace;
        this.name = name;
    }

    public SoapObject addProperty(String name, Object value) {
        propertyNames.add(name);
        properties.add(value);
        return this;
    }

    public SoapObject addSoapObject(SoapObject soapObject) {
        propertyNames.add(null);
        properties.add(soapObject);
        return this;
    }

    public void setInnerText(String innerText) {
        this.innerText = innerText;
    }

    public Object getProperty(int index) {
        return properties.get(index);
    }

    public Object getProperty(String name) {
        int index = propertyNames.indexOf(name);
        if (index == -1)
            throw new RuntimeException("illegal property: " + name);
        return properties.get(index);
    }

    // Like getProperty(String) but gives null instead of throwing when there is no such property.
    public Object getPropertySafely(String name) {
        int index = propertyNames.indexOf(name);
        return index == -1 ? null : properties.get(index);
    }

    public int getPropertyCount() {
        return properties.size();
    }

    public String toString() {
        StringBuilder buf = new StringBuilder(name + "{");
        for (int i = 0; i < properties.size(); i++) {
            if (propertyNames.get(i) == null)
                buf.append(properties.get(i));
            else
                buf.append(propertyNames.get(i)).append("=").append(properties.get(i)).append("; ");
        }
        buf.append("}");
        return buf.toString();
    }
}
