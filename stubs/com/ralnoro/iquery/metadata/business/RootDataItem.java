/*
 * Stand-in for the platform query engine's data item defined in the model itself (com.ralnoro.iquery.metadata.business.RootDataItem), a type that
 * 020's business model names; no member of it is called yet.
 */
package com.ralnoro.iquery.metadata.business;

public interface RootDataItem {
}
