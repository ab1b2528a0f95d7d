package com.ralnoro.svcs.resultsetviewing.client;

/** Stand-in for the platform's ResultSetViewerInterface: a viewer over a query result on the analytics server. */
public interface ResultSetViewerInterface {
    void destroy();
}
