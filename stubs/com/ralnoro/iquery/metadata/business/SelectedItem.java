/*
 * Stand-in for the platform query engine's item selected in a query (a data item or a filter) (com.ralnoro.iquery.metadata.business.SelectedItem), a type that
 * 020's query interfaces name; no member of it is called yet.
 */
package com.ralnoro.iquery.metadata.business;

public interface SelectedItem {
}
