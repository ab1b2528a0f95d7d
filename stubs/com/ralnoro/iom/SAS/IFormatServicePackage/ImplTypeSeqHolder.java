/* Stand-in for the analytics server's client API (not available here): an out-parameter holder. */
package com.ralnoro.iom.SAS.IFormatServicePackage;

public final class ImplTypeSeqHolder {
    public ImplType[] value;

    public ImplTypeSeqHolder() {
    }

    public ImplTypeSeqHolder(ImplType[] value) {
        this.value = value;
    }
}
