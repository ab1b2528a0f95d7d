package com.ralnoro.iquery.metadata.business;

/** Stand-in for the platform query engine's data selection (a query over an information map; outside code). */
public interface DataSelection extends BusinessQuery, BusinessModel {
}
