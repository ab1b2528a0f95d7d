/*
 * Stand-in for the platform query engine's item selected in a query (com.ralnoro.iquery.metadata.business.SelectedItem):
 * a data item and the role it has in the query.
 */
package com.ralnoro.iquery.metadata.business;

public interface SelectedItem extends ModelItem {

    DataItem getItem();

    Role getRole();

    // ---- members used by the cycle's callers
    /** How the item's values are formatted in the result (1 formatted, 0 raw). */
    int getFormatType();

    void setFormatType(int formatType);

    /** How the item joins its data source into the query. */
    void setJoinBehavior(int joinBehavior);
}
