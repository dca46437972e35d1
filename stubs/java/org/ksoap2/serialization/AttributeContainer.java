// Stand-in for org.ksoap2.serialization.AttributeContainer of ksoap2-android, which no Maven
// registry serves: the XML attributes that SoapObject and SoapPrimitive share.
package org.ksoap2.serialization;

import java.util.ArrayList;

public class AttributeContainer {

    protected ArrayList<String> attributeNames = new ArrayList<>();
    protected ArrayList<Object> attributeValues = new ArrayList<>();

    public void addAttribute(String name, Object value) {
        attributeNames.add(name);
        attributeValues.add(value);
    }

    public Object getAttribute(int index) {
        return attributeValues.get(index);
    }

    public Object getAttribute(String name) {
        int index = attributeNames.indexOf(name);
        if (index == -1)
            throw new RuntimeException("illegal property: " + name);
        return attributeValues.get(index);
    }
}
