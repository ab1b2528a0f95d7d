/*
 * Stand-in for the platform query engine's function of a data server (com.ralnoro.iquery.metadata.serverprop.Function),
 * as a data item's aggregation names it; no member of it is called yet.
 */
package com.ralnoro.iquery.metadata.serverprop;

public interface Function {
}
