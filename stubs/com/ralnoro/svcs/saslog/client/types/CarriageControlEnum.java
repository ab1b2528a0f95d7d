// Stand-in for the platform's web-service data type com.ralnoro.svcs.saslog.client.types.CarriageControlEnum:
// the carriage control of a SAS listing line, by the language service's code.
package com.ralnoro.svcs.saslog.client.types;

public final class CarriageControlEnum implements java.io.Serializable {
    private final int value;

    private CarriageControlEnum(int value) { this.value = value; }

    public int value() { return value; }

    public static CarriageControlEnum fromValue(int value) { return new CarriageControlEnum(value); }

    public boolean equals(Object o) { return o instanceof CarriageControlEnum && ((CarriageControlEnum) o).value == value; }

    public int hashCode() { return value; }
}
