// Stand-in for the platform's metadata-server connection factory (com.ralnoro.apps.session.server.cx.IOMIFactory).
// No metadata server exists here: every connection attempt fails with a ConnectionFactoryException.
package com.ralnoro.apps.session.server.cx;

import com.ralnoro.meta.SASOMI.IOMI;
import com.ralnoro.services.connection.ConnectionFactoryException;
import java.util.logging.Level;

public class IOMIFactory {
    public IOMI createConnection(String host, int port, String user, String password, Level level)
            throws ConnectionFactoryException {
        throw new ConnectionFactoryException("no metadata server at " + host + ":" + port);
    }
}
