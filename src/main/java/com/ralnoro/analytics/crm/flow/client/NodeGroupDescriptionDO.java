package com.ralnoro.analytics.crm.flow.client;

import com.ralnoro.analytics.crm.client.BaseDO;

/**
 * One output group of a node, for the cell sizing report: its description and its count (-1
 * when it is not known).
 */
public class NodeGroupDescriptionDO extends BaseDO {

    private static final long serialVersionUID = 1L;

    private String _description;

    private long _count = -1L;

    public NodeGroupDescriptionDO() {
    }

    public String getDescription() {
        return _description;
    }

    public void setDescription(String description) {
        _description = description;
    }

    public long getCount() {
        return _count;
    }

    public void setCount(long count) {
        _count = count;
    }
}
