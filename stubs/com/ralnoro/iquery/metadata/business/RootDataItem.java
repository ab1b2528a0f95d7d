/*
 * Stand-in for the platform query engine's data item defined in the model itself (com.ralnoro.iquery.metadata.business.RootDataItem), a type that
 * 020's business model names; its members are those of a data item.
 */
package com.ralnoro.iquery.metadata.business;

public interface RootDataItem extends DataItem {

    // ---- members used by the cycle's callers
    void setIntraModelID(String id) throws com.ralnoro.iquery.metadata.MetadataException;
}
