// Stand-in for the platform's query metadata service client API (com.ralnoro.iquery.metadata.IntelligentQueryMetadataServiceInterface).
package com.ralnoro.iquery.metadata;

public interface IntelligentQueryMetadataServiceInterface {
}
