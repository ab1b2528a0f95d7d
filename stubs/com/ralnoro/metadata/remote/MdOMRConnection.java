// Stand-in for the platform's metadata-server connection of a factory: carries the server handle.
package com.ralnoro.metadata.remote;

import com.ralnoro.meta.SASOMI.IOMI;

public class MdOMRConnection {
    private IOMI handle;

    public void setCMRHandle(IOMI handle) { this.handle = handle; }

    public IOMI getCMRHandle() { return handle; }
}
