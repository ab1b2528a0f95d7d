/* Stand-in for the analytics server's client API (not available here). */
package com.ralnoro.iom.SASIOMDefs;

public final class LongSeqHolder {
    public int[] value;
}
