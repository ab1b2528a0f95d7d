package com.ralnoro.analytics.crm.cm.client;

import com.ralnoro.analytics.crm.client.BaseDO;

/**
 * An identifier that a self-learning process learns by: its name, type (the type numbers of inbound
 * variables) and description.
 */
public class SelfLearnerIdentifierDO extends BaseDO {

    private static final long serialVersionUID = 1L;

    private String _name;
    private int _type;
    private String _description;

    public SelfLearnerIdentifierDO(String name, int type, String description) {
        _name = name;
        _type = type;
        _description = description;
    }

    public String getName() {
        return _name;
    }

    public int getType() {
        return _type;
    }

    public String getDescription() {
        return _description;
    }
}
