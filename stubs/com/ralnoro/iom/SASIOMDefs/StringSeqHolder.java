// Stand-in for the platform's holder of a string sequence (com.ralnoro.iom.SASIOMDefs.StringSeqHolder).
package com.ralnoro.iom.SASIOMDefs;

public final class StringSeqHolder {
    public String[] value;

    public StringSeqHolder() {}

    public StringSeqHolder(String[] value) { this.value = value; }
}
