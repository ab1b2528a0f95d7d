package com.ralnoro.svcs.saslog.client.types;

/** Stand-in for the platform class ReadSASLogListing: only the members the factory-mining code calls. */
public class ReadSASLogListing {
}
