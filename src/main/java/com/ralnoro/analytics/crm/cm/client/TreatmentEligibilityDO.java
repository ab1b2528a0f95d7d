package com.ralnoro.analytics.crm.cm.client;

import com.ralnoro.analytics.crm.client.BaseDO;

/**
 * Whether a treatment is eligible: a literal value, or the data item it is read from.
 */
public class TreatmentEligibilityDO extends BaseDO {

    private static final long serialVersionUID = 1L;

    private Object _value;

    public Object getValue() {
        return _value;
    }

    public void setValue(Object value) {
        _value = value;
    }
}
