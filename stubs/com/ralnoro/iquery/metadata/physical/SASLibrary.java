/*
 * Stand-in for the platform query engine's SAS library (com.ralnoro.iquery.metadata.physical.SASLibrary):
 * a relational schema that SAS code reaches by its libref, read with an engine; its LIBNAME and CONNECT statements.
 */
package com.ralnoro.iquery.metadata.physical;

import com.ralnoro.iquery.metadata.MetadataException;

public interface SASLibrary extends RelationalSchema {

    String getLibref() throws MetadataException;

    String getEngine() throws MetadataException;

    /** Whether the library is assigned when the server starts. */
    boolean isPreassigned() throws MetadataException;

    /** The LIBNAME statement that assigns the library. */
    String getLibnameStatement() throws MetadataException;

    String getLibnameStatement(boolean ignorePreassigned) throws MetadataException;

    String getLibnameStatement(boolean ignorePreassigned, boolean createAsReadonly) throws MetadataException;

    /** The CONNECT statement of an explicit pass-through to the library's database. */
    String getConnectStatementForExplicitPassThru(String connectionName) throws MetadataException;

    // ---- members used by the cycle's callers
    /** The host of the library's database (null where the library is not on a database server). */
    String getDBMSHost() throws MetadataException;

    String getDBMSPort() throws MetadataException;

    // ---- members used by the cycle's callers
    /** Whether the library is a reference not yet resolved to its metadata. */
    boolean isUnresolved();
}
