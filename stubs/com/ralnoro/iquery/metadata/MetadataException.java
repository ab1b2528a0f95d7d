// Stand-in for the platform's query metadata service client API (com.ralnoro.iquery.metadata.MetadataException): its failure.
package com.ralnoro.iquery.metadata;

public class MetadataException extends Exception {
    public MetadataException(String message) { super(message); }
}
