/*
 * Stand-in for the platform query engine's reference to a data item of another model (com.ralnoro.iquery.metadata.business.DataItemReference), a type that
 * 020's business model names; the data item it refers to, beside those of a data item.
 */
package com.ralnoro.iquery.metadata.business;

public interface DataItemReference extends DataItem {
    /** The data item of the other model that this one refers to. */
    DataItem getBaseDataItem();
}
