package com.ralnoro.analytics.crm.export.client;

import com.ralnoro.analytics.crm.client.BaseDO;

import java.util.List;

/**
 * Wraps a single list of seed data (one value a data item), which stays null until setSeedData is
 * called.
 */
public class SeedDO extends BaseDO {
    private static final long serialVersionUID = 1L;
    private List<SeedLineVariableDO> _seedData;
    
    public void setSeedData(List<SeedLineVariableDO> seedData) {
        _seedData = seedData;
    }
    public List<SeedLineVariableDO> getSeedData() {
        return _seedData;
    }
}
