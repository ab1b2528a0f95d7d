/* Stand-in for the analytics server's client API (not available here). */
package com.ralnoro.iom.SAS;

public final class IFileInfoHelper {
    private IFileInfoHelper() {
    }

    /** The file information of a fileref: the fileref itself where it carries it, else null. */
    public static IFileInfo narrow(Object obj) {
        return obj instanceof IFileInfo ? (IFileInfo) obj : null;
    }
}
