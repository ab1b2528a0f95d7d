// Stand-in for the platform's metadata server client API (com.ralnoro.services.information.metadata.ServerFilter).
package com.ralnoro.services.information.metadata;

import com.ralnoro.services.information.Filter;

/** Stand-in for the platform's ServerFilter: a search filter on the servers of a type (8: workspace servers). */
public class ServerFilter extends Filter {
    private int serverType;

    public ServerFilter() { }

    /** A filter on an attribute of the servers: its key, the relation (a Filter constant) and the value. */
    public ServerFilter(String key, int relation, String value) { super(key, relation, value); }

    public void setServerType(int serverType) { this.serverType = serverType; }
}
