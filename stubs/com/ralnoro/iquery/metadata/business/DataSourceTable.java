package com.ralnoro.iquery.metadata.business;

/** Stand-in for the platform query engine's table data source of an information map (outside code): the members the suite calls. */
public interface DataSourceTable {
}
