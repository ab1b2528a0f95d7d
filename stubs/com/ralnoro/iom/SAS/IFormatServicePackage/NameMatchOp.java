/* Stand-in for the analytics server's client API (not available here). */
package com.ralnoro.iom.SAS.IFormatServicePackage;

public enum NameMatchOp {
    NameMatchOpAll,
    NameMatchOpEquals,
    NameMatchOpStartsWith,
    NameMatchOpContains,
    /** Names that begin with the text, a leading dollar sign being optional (used by the CRM core). */
    NameMatchOpBeginningDollarOptional;

    public int value() {
        return ordinal();
    }

    public static NameMatchOp from_int(int value) {
        return values()[value];
    }
}
