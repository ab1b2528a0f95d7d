/* Stand-in for the analytics server's client API (not available here): an out-parameter holder. */
package com.ralnoro.iom.SASIOMDefs;

public final class ShortSeqHolder {
    public short[] value;

    public ShortSeqHolder() {
    }

    public ShortSeqHolder(short[] value) {
        this.value = value;
    }
}
