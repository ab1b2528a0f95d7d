/* Stand-in for the analytics server's client API (not available here). */
package com.ralnoro.iom.SAS.IHostSystemPackage;

public enum SoftwareInfoIndex {
    SoftwareInfoIndexSASVersionLong,
    SoftwareInfoIndexSASVersion;

    public int value() {
        return ordinal();
    }
}
