package com.ralnoro.analytics.crm.export.client;

import com.ralnoro.analytics.crm.client.BaseDO;

import java.util.List;

/**
 * Wraps a single untyped list of seed data, which stays null until setSeedData is called.
 */
public class SeedDO extends BaseDO {
    private static final long serialVersionUID = 1L;
    private List _seedData;
    
    public void setSeedData(List seedData) {
        _seedData = seedData;
    }
    public List getSeedData() {
        return _seedData;
    }
}
