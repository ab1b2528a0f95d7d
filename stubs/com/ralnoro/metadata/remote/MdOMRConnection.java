// Stand-in for the platform's metadata-server connection of a factory: carries the server handle.
package com.ralnoro.metadata.remote;

import com.ralnoro.meta.SASOMI.IOMI;

public class MdOMRConnection {
    private IOMI handle;

    public void setCMRHandle(IOMI handle) { this.handle = handle; }

    public IOMI getCMRHandle() { return handle; }

    /** A connection to the server's security interface through the handle: with no metadata server here, none. */
    public com.ralnoro.meta.SASOMI.ISecurity MakeISecurityConnection(IOMI handle) throws MdException { throw new MdException("no metadata server"); }
    public void closeISecurityConnection(com.ralnoro.meta.SASOMI.ISecurity security) { }
}
