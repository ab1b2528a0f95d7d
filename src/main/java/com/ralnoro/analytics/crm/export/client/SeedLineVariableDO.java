package com.ralnoro.analytics.crm.export.client;

import com.ralnoro.analytics.crm.client.BaseDO;

/**
 * One value of a seed (a row of a seed list): the id of the variable and its value as text.
 */
public class SeedLineVariableDO extends BaseDO {

    private static final long serialVersionUID = 1L;

    private String _varId;
    private String _value;

    public SeedLineVariableDO() {
    }

    public String getVarId() { return _varId; }
    public void setVarId(String varId) { _varId = varId; }

    public String getValue() { return _value; }
    public void setValue(String value) { _value = value; }

    public String toString() {
        return _varId + "=" + _value;
    }
}
