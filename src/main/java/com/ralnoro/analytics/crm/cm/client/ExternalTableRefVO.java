package com.ralnoro.analytics.crm.cm.client;

import com.ralnoro.analytics.crm.client.BaseVO;

/**
 * A table outside the data pattern as the client names it: its library and table name.
 */
public class ExternalTableRefVO extends BaseVO
{
    private static final long serialVersionUID = 1L;
    public String libName;
    public String tableName;
}
