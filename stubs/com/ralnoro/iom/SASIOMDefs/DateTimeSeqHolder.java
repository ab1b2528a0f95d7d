/* Stand-in for the analytics server's client API (not available here). */
package com.ralnoro.iom.SASIOMDefs;

public final class DateTimeSeqHolder {
    public long[] value;
}
