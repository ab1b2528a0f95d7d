/* Stand-in for the analytics server's client API (not available here). */
package com.ralnoro.iom.SAS;

public enum BaseType {
    BaseTypeNumeric,
    BaseTypeCharacter;

    public int value() {
        return ordinal();
    }

    public static BaseType from_int(int value) {
        return values()[value];
    }
}
