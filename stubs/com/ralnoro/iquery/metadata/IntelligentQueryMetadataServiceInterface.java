// Stand-in for the platform's query metadata service client API (com.ralnoro.iquery.metadata.IntelligentQueryMetadataServiceInterface).
package com.ralnoro.iquery.metadata;

public interface IntelligentQueryMetadataServiceInterface {
    // ---- members used by the risk client (issue 27): the metadata server's software servers of the given types
    default java.util.List getSoftwareServers(com.ralnoro.services.session.SessionContextInterface session, java.util.List serverTypes) throws MetadataException { return new java.util.ArrayList(); }
}
