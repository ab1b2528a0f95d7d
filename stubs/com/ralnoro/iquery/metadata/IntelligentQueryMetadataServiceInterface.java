// Stand-in for the platform's query metadata service client API (com.ralnoro.iquery.metadata.IntelligentQueryMetadataServiceInterface).
package com.ralnoro.iquery.metadata;

public interface IntelligentQueryMetadataServiceInterface {
    // ---- members used by the risk client: the metadata server's software servers of the given types
    default java.util.List getSoftwareServers(com.ralnoro.services.session.SessionContextInterface session, java.util.List serverTypes) throws MetadataException { return new java.util.ArrayList(); }
    // ---- member used by the CRM core's query service: the same, in the named repository
    default java.util.List getSoftwareServers(com.ralnoro.services.session.SessionContextInterface session, String repository, java.util.List serverTypes) throws MetadataException { return new java.util.ArrayList(); }
    // ---- members used by the query engine's callers in 004: a new, empty information map is made on the
    // metadata server, which is not available here
    default com.ralnoro.iquery.metadata.business.InformationMap newInformationMap(com.ralnoro.services.session.SessionContextInterface session, java.util.Locale locale) throws MetadataException {
        throw new MetadataException("An information map is made on the metadata server, which is not available here.");
    }

    // ---- members used by the query engine's callers in 004 and 020: the metadata server's folders and
    // objects, which are not available here
    default com.ralnoro.services.information.metadata.FolderInterface getBIPTreeRootFolder(
            com.ralnoro.services.session.SessionContextInterface session, String repository) throws MetadataException {
        throw new MetadataException("The metadata server's folders are not available here (repository " + repository + ").");
    }

    default com.ralnoro.services.information.metadata.MetadataInterface getMetadataInterface(
            com.ralnoro.services.session.SessionContextInterface session, com.ralnoro.services.information.metadata.PathUrl pathUrl)
            throws MetadataException {
        throw new MetadataException("The metadata server is not available here: " + pathUrl);
    }
}
