package com.ralnoro.analytics.crm.custdata.client;

import com.ralnoro.analytics.crm.client.BaseDO;

/**
 * A metadata table type of an information map, as a metadata generation definition
 * (MetadataGenerateDO) lists the tables to generate: the table type's id.
 */
public class MetadataTableTypeDO extends BaseDO {

    private static final long serialVersionUID = 1L;

    private String _id;

    public MetadataTableTypeDO() {
    }

    public MetadataTableTypeDO(String id) {
        _id = id;
    }

    public String getId() { return _id; }
    public void setId(String id) { _id = id; }

    public String toString() {
        return _id;
    }

    private String _name;

    public String getName() {
        return _name;
    }

    public void setName(String name) {
        _name = name;
    }
}
