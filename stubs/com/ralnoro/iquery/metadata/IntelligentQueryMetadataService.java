// Stand-in for the platform's query metadata service client API (com.ralnoro.iquery.metadata.IntelligentQueryMetadataService):
// the service of the metadata server; its factory makes none here (see IntelligentQueryMetadataServiceFactory).
package com.ralnoro.iquery.metadata;

public class IntelligentQueryMetadataService implements IntelligentQueryMetadataServiceInterface {
}
