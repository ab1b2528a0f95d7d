/* Stand-in for the analytics server's client API (not available here). */
package com.ralnoro.iom.SASIOMCommon;

public final class ISessionControlHelper {
    private ISessionControlHelper() {
    }

    /** The session control of a server object: the object itself where it is one, else null. */
    public static ISessionControl narrow(Object obj) {
        return obj instanceof ISessionControl ? (ISessionControl) obj : null;
    }
}
