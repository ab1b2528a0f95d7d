/* Stand-in for the analytics server's client API (not available here): an out-parameter holder. */
package com.ralnoro.iom.SASIOMDefs;

public final class VariableArray2dOfLongHolder {
    public int[][] value;

    public VariableArray2dOfLongHolder() {
    }

    public VariableArray2dOfLongHolder(int[][] value) {
        this.value = value;
    }
}
