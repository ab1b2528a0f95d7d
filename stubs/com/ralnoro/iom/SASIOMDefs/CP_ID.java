/* Stand-in for the analytics server's client API (not available here). */
package com.ralnoro.iom.SASIOMDefs;

/** The id of a connection point: a UUID in four parts. */
public final class CP_ID {
    public int d1;
    public short d2;
    public short d3;
    public byte[] d4;

    public CP_ID(int d1, short d2, short d3, byte[] d4) {
        this.d1 = d1;
        this.d2 = d2;
        this.d3 = d3;
        this.d4 = d4;
    }
}
