// Stand-in for the platform's language-service log code (com.ralnoro.iom.SAS.ILanguageServicePackage.LineType):
// an int-valued enumeration read with from_int and value.
package com.ralnoro.iom.SAS.ILanguageServicePackage;

public final class LineType implements java.io.Serializable {
    private final int value;

    private static final java.util.Map<Integer, LineType> BY_VALUE = new java.util.HashMap<Integer, LineType>();

    private LineType(int value) { this.value = value; BY_VALUE.put(value, this); }

    public static final LineType LineTypeNormal = new LineType(0);
    public static final LineType LineTypeHilighted = new LineType(1);
    public static final LineType LineTypeSource = new LineType(2);
    public static final LineType LineTypeTitle = new LineType(3);
    public static final LineType LineTypeByline = new LineType(4);
    public static final LineType LineTypeFootnote = new LineType(5);
    public static final LineType LineTypeError = new LineType(6);
    public static final LineType LineTypeWarning = new LineType(7);
    public static final LineType LineTypeNote = new LineType(8);
    public static final LineType LineTypeMessage = new LineType(9);

    public int value() { return value; }

    /**
     * An unknown value yields a new instance here, whereas from_int under the standard IDL-to-Java
     * enum mapping throws org.omg.CORBA.BAD_PARAM.
     */
    public static LineType from_int(int value) { LineType c = BY_VALUE.get(value); return c != null ? c : new LineType(value); }

    public boolean equals(Object o) { return o instanceof LineType && (((LineType) o).value == value); }

    public int hashCode() { return value; }
}
