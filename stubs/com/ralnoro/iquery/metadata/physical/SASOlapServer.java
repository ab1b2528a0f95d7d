// Stand-in for the platform's query metadata API (com.ralnoro.iquery.metadata.physical.SASOlapServer): an OLAP server
// that the metadata server registers; none is registered here.
package com.ralnoro.iquery.metadata.physical;

import java.util.List;

public interface SASOlapServer {
    String getLabel();
    /** The server's OLAP schemas (SASOlapSchema). */
    List getOlapSchemas() throws Exception;
}
