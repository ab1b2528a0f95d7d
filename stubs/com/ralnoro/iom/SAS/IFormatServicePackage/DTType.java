/* Stand-in for the analytics server's client API (not available here). */
package com.ralnoro.iom.SAS.IFormatServicePackage;

public enum DTType {
    DTTypeDate,
    DTTypeTime,
    DTTypeDateTime;

    public int value() {
        return ordinal();
    }

    public static DTType from_int(int value) {
        return values()[value];
    }
}
