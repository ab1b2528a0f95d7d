/* Stand-in for the analytics server's client API (not available here): an out-parameter holder. */
package com.ralnoro.iom.SAS.IFormatServicePackage;

public final class IFTypeSeqHolder {
    public IFType[] value;

    public IFTypeSeqHolder() {
    }

    public IFTypeSeqHolder(IFType[] value) {
        this.value = value;
    }
}
