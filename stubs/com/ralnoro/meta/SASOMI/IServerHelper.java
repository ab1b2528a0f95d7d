// Stand-in for the platform's com.ralnoro.meta.SASOMI.IServerHelper: narrows a CORBA object of the metadata server
// to its management interface; no server is reached here, so only an object that already is an IServer narrows.
package com.ralnoro.meta.SASOMI;

public final class IServerHelper {
    private IServerHelper() {
    }

    public static IServer narrow(Object obj) {
        return obj instanceof IServer ? (IServer) obj : null;
    }
}
