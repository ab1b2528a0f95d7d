// Stand-in for the platform's query metadata API (com.ralnoro.iquery.metadata.physical.SASOlapSchema): an OLAP schema of
// an OLAP server.
package com.ralnoro.iquery.metadata.physical;

public interface SASOlapSchema {
    String getLabel();
}
