/* Stand-in for the analytics server's client API (not available here): an out-parameter holder. */
package com.ralnoro.iom.SASIOMDefs;

public final class VariableArray2dOfDoubleHolder {
    public double[][] value;

    public VariableArray2dOfDoubleHolder() {
    }

    public VariableArray2dOfDoubleHolder(double[][] value) {
        this.value = value;
    }
}
