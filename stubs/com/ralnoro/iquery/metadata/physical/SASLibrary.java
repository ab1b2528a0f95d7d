/*
 * Stand-in for the platform query engine's SAS library (com.ralnoro.iquery.metadata.physical.SASLibrary):
 * a relational schema that SAS code reaches by its libref, read with an engine.
 */
package com.ralnoro.iquery.metadata.physical;

import com.ralnoro.iquery.metadata.MetadataException;

public interface SASLibrary extends RelationalSchema {

    String getLibref() throws MetadataException;

    String getEngine() throws MetadataException;
}
