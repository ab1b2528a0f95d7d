package com.ralnoro.iquery.metadata.physical;

import com.ralnoro.iquery.metadata.MetadataException;

import java.util.List;

/**
 * A server that holds schemas (libraries or database schemas).
 */
public interface SchemaContainer {

    List<Schema> getSchemas() throws MetadataException;

    /** The schema of the label, or null. */
    Schema getSchemaWithLabel(String label) throws MetadataException;
}
