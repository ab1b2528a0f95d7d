// Stand-in for the platform's query metadata service client API (com.ralnoro.iquery.metadata.IntelligentQueryMetadataServiceInterface).
package com.ralnoro.iquery.metadata;

public interface IntelligentQueryMetadataServiceInterface {
    // ---- members used by the risk client (issue 27): the metadata server's software servers of the given types
    default java.util.List getSoftwareServers(com.ralnoro.services.session.SessionContextInterface session, java.util.List serverTypes) throws MetadataException { return new java.util.ArrayList(); }
    // ---- members used by the query engine's callers in 004 (issue 24f): a new, empty information map is made on the
    // metadata server, which is not available here
    default com.ralnoro.iquery.metadata.business.InformationMap newInformationMap(com.ralnoro.services.session.SessionContextInterface session, java.util.Locale locale) throws MetadataException {
        throw new MetadataException("An information map is made on the metadata server, which is not available here.");
    }
}
