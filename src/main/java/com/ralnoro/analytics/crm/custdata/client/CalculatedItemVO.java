package com.ralnoro.analytics.crm.custdata.client;

import com.ralnoro.analytics.crm.client.BaseVO;

/**
 * A calculated data item as the client edits it: its expression, type and the node that owns it.
 */
public class CalculatedItemVO extends BaseVO {

    private static final long serialVersionUID = 1L;

    public String id;

    public String qualifiedId;

    public String name;

    public String expression;

    public int type;

    public String nodeId;

    public boolean readOnly;

    public boolean saved;
}
