/* Stand-in for the analytics server's client API (not available here): the holder of a result package that a call fills. */
package com.ralnoro.iom.SAS;

public final class IResultPackageHolder {
    public IResultPackage value;

    public IResultPackageHolder() {
    }
}
