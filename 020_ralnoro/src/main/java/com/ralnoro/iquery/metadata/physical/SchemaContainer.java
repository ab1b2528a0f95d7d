package com.ralnoro.iquery.metadata.physical;

/**
 * A server that holds schemas (libraries or database schemas).
 */
public interface SchemaContainer {
}
