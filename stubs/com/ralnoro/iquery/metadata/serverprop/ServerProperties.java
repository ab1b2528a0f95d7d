/*
 * Stand-in for the platform query engine's the properties of a data server (functions, formats) (com.ralnoro.iquery.metadata.serverprop.ServerProperties), a type that
 * 020's business model names; no member of it is called yet.
 */
package com.ralnoro.iquery.metadata.serverprop;

public interface ServerProperties {

    // ---- members used by the cycle's callers
    /** The server's function of that id, or null. */
    Function getFunctionByNameID(FunctionNameID id);

    /** Whether the expression text calls one of the server's aggregate functions. */
    boolean containsAggregateFunction(String expressionText) throws com.ralnoro.iquery.metadata.MetadataException;
}
