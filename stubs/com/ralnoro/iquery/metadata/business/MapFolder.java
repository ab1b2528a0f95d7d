/*
 * Stand-in for the platform query engine's folder of an information map (com.ralnoro.iquery.metadata.business.MapFolder), a type that
 * 020's business model names; no member of it is called yet.
 */
package com.ralnoro.iquery.metadata.business;

public interface MapFolder {
}
