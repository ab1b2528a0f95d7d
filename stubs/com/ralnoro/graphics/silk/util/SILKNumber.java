/* Stand-in for the platform's number key (com.ralnoro.graphics.silk.util.SILKNumber), HAND written. */
package com.ralnoro.graphics.silk.util;

public class SILKNumber {
    private final int value;

    public SILKNumber() { this(0); }

    public SILKNumber(int value) { this.value = value; }

    public int intValue() { return value; }
}
