// Stand-in for the platform's metadata search filter by folder path
// (com.ralnoro.services.information.metadata.PathFilter).
package com.ralnoro.services.information.metadata;

import com.ralnoro.services.information.Filter;

public class PathFilter extends Filter {
    // ---- member used by the CRM stored-process runners: the objects at a path of a server.
    public PathFilter(PathUrl path, com.ralnoro.services.information.MetadataServerInterface server) {
        super(path.getType(), path.getName());
    }

    public PathFilter() {
    }
}
