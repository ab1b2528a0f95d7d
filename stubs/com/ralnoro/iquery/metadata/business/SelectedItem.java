/*
 * Stand-in for the platform query engine's item selected in a query (com.ralnoro.iquery.metadata.business.SelectedItem):
 * a data item and the role it has in the query.
 */
package com.ralnoro.iquery.metadata.business;

public interface SelectedItem {

    DataItem getItem();

    Role getRole();
}
