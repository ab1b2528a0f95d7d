/* Stand-in for the analytics server's client API (not available here). */
package com.ralnoro.iom.SAS.IFormatServicePackage;

public enum ImplType {
    ImplTypeBuiltIn,
    ImplTypeUserDefined,
    /** Formats that a format procedure defined (used by the CRM core). */
    ImplTypePROCFormat;

    public int value() {
        return ordinal();
    }

    public static ImplType from_int(int value) {
        return values()[value];
    }
}
