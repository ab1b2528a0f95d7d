package com.ralnoro.iquery.metadata.serverprop;

/**
 * The kind of connection a query is generated for: a SAS workspace server over IOM, or one whose SQL is
 * passed on to a TSSQL (federated) server, whose date and time literals differ.
 */
public enum ConnectionType {
    IOM,
    IOM_TSSQL
}
