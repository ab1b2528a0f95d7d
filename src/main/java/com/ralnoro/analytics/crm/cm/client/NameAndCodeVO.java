package com.ralnoro.analytics.crm.cm.client;

import com.ralnoro.analytics.crm.client.BaseVO;

/**
 * The name and code of a node (such as a cell's communications) as the client lists them.
 */
public class NameAndCodeVO extends BaseVO {

    private static final long serialVersionUID = 1L;

    public String name;

    public String code;
}
