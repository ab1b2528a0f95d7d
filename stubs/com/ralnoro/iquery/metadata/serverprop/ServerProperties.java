/*
 * Stand-in for the platform query engine's the properties of a data server (functions, formats) (com.ralnoro.iquery.metadata.serverprop.ServerProperties), a type that
 * 020's business model names; no member of it is called yet.
 */
package com.ralnoro.iquery.metadata.serverprop;

public interface ServerProperties {
}
