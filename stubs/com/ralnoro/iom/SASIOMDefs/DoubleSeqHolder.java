/* Stand-in for the analytics server's client API (not available here): an out-parameter holder. */
package com.ralnoro.iom.SASIOMDefs;

public final class DoubleSeqHolder {
    public double[] value;

    public DoubleSeqHolder() {
    }

    public DoubleSeqHolder(double[] value) {
        this.value = value;
    }
}
