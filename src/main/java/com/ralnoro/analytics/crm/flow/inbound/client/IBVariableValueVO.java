package com.ralnoro.analytics.crm.flow.inbound.client;

import com.ralnoro.analytics.crm.client.BaseVO;

/**
 * Value object of a value of an inbound variable: its type (IBVariableValueDO's VALUE_TYPE_
 * constants), the value and the value as the client shows it.
 */
public class IBVariableValueVO extends BaseVO {

    private static final long serialVersionUID = 1L;

    public int type;

    public Object value;

    public String formattedValue;

    /**
     * The value as the server holds it: the value, with the type the client sent.
     */
    public IBVariableValueDO toIBVariableValueDO() {
        IBVariableValueDO valueDO = new IBVariableValueDO(value);
        valueDO.setType(type);
        return valueDO;
    }
}
