/* Stand-in for the analytics server's client API (not available here): an out-parameter holder. */
package com.ralnoro.iom.SASIOMDefs;

public final class VariableArray2dOfOctetHolder {
    public byte[][] value;

    public VariableArray2dOfOctetHolder() {
    }

    public VariableArray2dOfOctetHolder(byte[][] value) {
        this.value = value;
    }
}
