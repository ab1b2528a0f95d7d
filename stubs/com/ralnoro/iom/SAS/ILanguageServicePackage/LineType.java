// Stand-in for the platform's language-service log code (com.ralnoro.iom.SAS.ILanguageServicePackage.LineType):
// an int-valued enumeration read with from_int and value.
package com.ralnoro.iom.SAS.ILanguageServicePackage;

public final class LineType implements java.io.Serializable {
    private final int value;

    private LineType(int value) { this.value = value; }

    public int value() { return value; }

    public static LineType from_int(int value) { return new LineType(value); }

    public boolean equals(Object o) { return o instanceof LineType && (((LineType) o).value == value); }

    public int hashCode() { return value; }

    // ---- members used by the model-management parts (issue 19)
    public static final java.lang.String LineTypeError = "LineTypeError";
}
