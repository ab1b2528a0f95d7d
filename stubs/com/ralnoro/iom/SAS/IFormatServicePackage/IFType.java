/* Stand-in for the analytics server's client API (not available here). */
package com.ralnoro.iom.SAS.IFormatServicePackage;

public enum IFType {
    IFTypeFormat,
    IFTypeInformat;

    public int value() {
        return ordinal();
    }

    public static IFType from_int(int value) {
        return values()[value];
    }
}
