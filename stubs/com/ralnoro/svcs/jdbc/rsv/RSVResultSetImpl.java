package com.ralnoro.svcs.jdbc.rsv;

/** Stand-in for the platform class RSVResultSetImpl: only the members the factory-mining code calls. */
public class RSVResultSetImpl {
}
