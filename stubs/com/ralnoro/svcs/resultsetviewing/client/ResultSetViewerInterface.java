package com.ralnoro.svcs.resultsetviewing.client;

/** Stand-in for the platform class ResultSetViewerInterface: only the members the factory-mining code calls. */
public interface ResultSetViewerInterface {
}
