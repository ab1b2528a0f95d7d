// Stand-in for the event stream processing client API (com.ralnoro.esp.api.pubsub.dfESPclientHandler): starts publisher and subscriber
// clients on windows of an event stream server. No such server runs here: a schema query answers nothing and a
// client does not connect.
package com.ralnoro.esp.api.pubsub;

import com.ralnoro.esp.api.server.ReferenceIMPL.dfESPeventblock;

import java.util.ArrayList;
import java.util.logging.Level;

public class dfESPclientHandler {
    public boolean init(Level level) { return true; }

    /** The answers of the server to a metadata query (such as a window's schema); null when none answers. */
    public ArrayList<String> queryMeta(String url) throws java.net.UnknownHostException { return null; }

    /** The server's model ("project/query/window" entries); null when none answers. */
    public ArrayList<String> getModel(String url) throws java.net.UnknownHostException { return null; }

    public dfESPclient publisherStart(String url, clientCallbacks callbacks, Object ctx) { return new dfESPclient(url, callbacks); }

    public dfESPclient subscriberStart(String url, clientCallbacks callbacks, Object ctx) { return new dfESPclient(url, callbacks); }

    public boolean connect(dfESPclient client) { return false; }

    public boolean stop(dfESPclient client, boolean block) { return true; }

    public boolean publisherInject(dfESPclient client, dfESPeventblock block) { return false; }
}
