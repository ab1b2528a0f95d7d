// Stand-in for the platform's language-service log code (com.ralnoro.iom.SAS.ILanguageServicePackage.CarriageControl):
// an int-valued enumeration read with from_int and value.
package com.ralnoro.iom.SAS.ILanguageServicePackage;

public final class CarriageControl implements java.io.Serializable {
    private final int value;

    private CarriageControl(int value) { this.value = value; }

    public int value() { return value; }

    public static CarriageControl from_int(int value) { return new CarriageControl(value); }

    public boolean equals(Object o) { return o instanceof CarriageControl && (((CarriageControl) o).value == value); }

    public int hashCode() { return value; }

    // ---- members used by the model-management parts (issue 19)
    public static final java.lang.String CarriageControlNormal = "CarriageControlNormal";
    public static final java.lang.String CarriageControlSkipLine = "CarriageControlSkipLine";
    public static final java.lang.String CarriageControlSkipTwoLines = "CarriageControlSkipTwoLines";
}
