/* Stand-in for the analytics server's client API (not available here): an out-parameter holder. */
package com.ralnoro.iom.SASIOMDefs;

public final class VariableArray2dOfDateTimeHolder {
    public long[][] value;

    public VariableArray2dOfDateTimeHolder() {
    }

    public VariableArray2dOfDateTimeHolder(long[][] value) {
        this.value = value;
    }
}
