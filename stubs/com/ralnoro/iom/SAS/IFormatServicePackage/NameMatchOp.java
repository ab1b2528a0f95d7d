/* Stand-in for the analytics server's client API (not available here). */
package com.ralnoro.iom.SAS.IFormatServicePackage;

public enum NameMatchOp {
    NameMatchOpAll,
    NameMatchOpEquals,
    NameMatchOpStartsWith,
    NameMatchOpContains;

    public int value() {
        return ordinal();
    }

    public static NameMatchOp from_int(int value) {
        return values()[value];
    }
}
