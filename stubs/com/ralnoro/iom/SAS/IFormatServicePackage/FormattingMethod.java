/* Stand-in for the analytics server's client API (not available here). */
package com.ralnoro.iom.SAS.IFormatServicePackage;

public enum FormattingMethod {
    FormattingMethodNone,
    FormattingMethodNumeric,
    FormattingMethodCharacter,
    FormattingMethodDateTime,
    FormattingMethodUnknown;

    public int value() {
        return ordinal();
    }

    public static FormattingMethod from_int(int value) {
        return values()[value];
    }
}
