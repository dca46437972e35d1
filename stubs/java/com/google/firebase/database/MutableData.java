// Stand-in for com.google.firebase.database.MutableData of Firebase, which no Maven registry
// serves: the value a transaction reads and changes.
package com.google.firebase.database;

public class MutableData {

    Object value;

    MutableData(Object value) {
        this.value = value;
    }

    public <T> T getValue(Class<T> valueType) {
        return valueType.cast(value);
    }

    public void setValue(Object value) {
        this.value = value;
    }
}
