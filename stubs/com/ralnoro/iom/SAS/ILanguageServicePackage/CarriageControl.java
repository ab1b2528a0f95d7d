// Stand-in for the platform's language-service log code (com.ralnoro.iom.SAS.ILanguageServicePackage.CarriageControl):
// an int-valued enumeration read with from_int and value.
package com.ralnoro.iom.SAS.ILanguageServicePackage;

public final class CarriageControl implements java.io.Serializable {
    private final int value;

    private static final java.util.Map<Integer, CarriageControl> BY_VALUE = new java.util.HashMap<Integer, CarriageControl>();

    private CarriageControl(int value) { this.value = value; BY_VALUE.put(value, this); }

    public static final CarriageControl CarriageControlNormal = new CarriageControl(0);
    public static final CarriageControl CarriageControlNewPage = new CarriageControl(1);
    public static final CarriageControl CarriageControlOverPrint = new CarriageControl(2);
    public static final CarriageControl CarriageControlSkipLine = new CarriageControl(3);
    public static final CarriageControl CarriageControlSkipTwoLines = new CarriageControl(4);

    public int value() { return value; }

    /**
     * An unknown value yields a new instance here, whereas from_int under the standard IDL-to-Java
     * enum mapping throws org.omg.CORBA.BAD_PARAM.
     */
    public static CarriageControl from_int(int value) { CarriageControl c = BY_VALUE.get(value); return c != null ? c : new CarriageControl(value); }

    public boolean equals(Object o) { return o instanceof CarriageControl && (((CarriageControl) o).value == value); }

    public int hashCode() { return value; }
}
