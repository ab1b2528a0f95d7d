package com.ralnoro.lasr.messages;

/**
 * Stand-in for the platform's client of its LASR in-memory analytics server: TKTab.
 * Only the members that the suite calls; no server is reached here.
 */
public class TKTab {

    public java.lang.Object getDoubleAt(int p0, int p1) throws java.io.IOException {
        return null;
    }

    public long getNrows() {
        return 0L;
    }

    public java.lang.String getStringAt(int p0, int p1) throws java.io.IOException {
        return null;
    }
}
