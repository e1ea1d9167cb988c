package com.elberex.core.services.analytics;

/**
 * A detail of an analytics action: a name with a text value, or with a number when there is no
 * text.
 */
public class Attribute {

    public final String name;
    public final String stringValue;
    public final int intValue;

    public Attribute(String name, String stringValue) {
        this.name = name;
        this.stringValue = stringValue;
        this.intValue = 0;
    }

    public Attribute(String name, int intValue) {
        this.name = name;
        this.stringValue = null;
        this.intValue = intValue;
    }

    @Override
    public String toString() {
        return name + "=" + (stringValue != null ? stringValue : String.valueOf(intValue));
    }
}
