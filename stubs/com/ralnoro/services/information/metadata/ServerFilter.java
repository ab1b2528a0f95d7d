// Stand-in for the platform's metadata server client API (com.ralnoro.services.information.metadata.ServerFilter).
package com.ralnoro.services.information.metadata;

import com.ralnoro.services.information.Filter;

/** Stand-in for the platform's ServerFilter: a search filter on the servers of a type (8: workspace servers). */
public class ServerFilter extends Filter {
    private int serverType;

    public void setServerType(int serverType) { this.serverType = serverType; }
}
