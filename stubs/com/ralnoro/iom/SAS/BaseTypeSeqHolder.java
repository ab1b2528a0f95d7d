/* Stand-in for the analytics server's client API (not available here): an out-parameter holder. */
package com.ralnoro.iom.SAS;

public final class BaseTypeSeqHolder {
    public BaseType[] value;

    public BaseTypeSeqHolder() {
    }

    public BaseTypeSeqHolder(BaseType[] value) {
        this.value = value;
    }
}
