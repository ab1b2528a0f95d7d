package com.ralnoro.analytics.crm.cm.client;

import com.ralnoro.analytics.crm.client.BaseDO;

/**
 * How far back a self-learning process reads its history: the unit (type) and the number of units.
 */
public class HistoryCutoffDO extends BaseDO {

    private static final long serialVersionUID = 1L;

    private String _type;
    private Object _value;

    public HistoryCutoffDO(String type, Object value) {
        _type = type;
        _value = value;
    }

    public String getType() {
        return _type;
    }

    public Object getValue() {
        return _value;
    }
}
