// Stand-in for org.ksoap2.serialization.SoapPrimitive of ksoap2-android, which no Maven registry
// serves: a reply element that holds only text, with its attributes.
package org.ksoap2.serialization;

public class SoapPrimitive extends AttributeContainer {

    protected String value;

    public SoapPrimitive(String value) {
        this.value = value;
    }

    public Object getValue() {
        return value;
    }

    public String toString() {
        return value;
    }
}
