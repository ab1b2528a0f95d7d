package com.ralnoro.analytics.crm.flow.inbound.client;

import com.ralnoro.analytics.crm.client.BaseVO;

/**
 * A global variable as the client lists it: its names, its type and identifier, and its value.
 */
public class IBGlobalVariableConciseVO extends BaseVO {

    private static final long serialVersionUID = 1L;

    public String id;
    public String name;
    public String description;
    public String physicalName;
    public int type;
    public IdentifierVO identifier;
    public IBVariableValueVO value;
}
