// Stand-in for the platform's query metadata service client API (com.ralnoro.iquery.metadata.IntelligentQueryMetadataServiceFactory):
// the service runs on the platform's metadata server, which is not available here, so none is made.
package com.ralnoro.iquery.metadata;

public class IntelligentQueryMetadataServiceFactory {
    public static IntelligentQueryMetadataServiceInterface newService() throws MetadataException {
        throw new MetadataException("The query metadata service is not available here.");
    }
}
