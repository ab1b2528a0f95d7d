// Stand-in for the platform's metadata server client API (com.ralnoro.meta.SASOMI.IOMIHelper): no server is
// reached here, so only an object that already is an IOMI narrows to one.
package com.ralnoro.meta.SASOMI;

public final class IOMIHelper {
    private IOMIHelper() {
    }

    public static IOMI narrow(Object obj) {
        return obj instanceof IOMI ? (IOMI) obj : null;
    }
}
