/* Stand-in for the analytics server's client API (not available here). */
package com.ralnoro.iom.SAS.IFileInfoPackage;

public enum Status {
    StatusFileExists,
    StatusFileDoesNotExist,
    StatusUnknown;

    public int value() {
        return ordinal();
    }

    public static Status from_int(int value) {
        return values()[value];
    }
}
