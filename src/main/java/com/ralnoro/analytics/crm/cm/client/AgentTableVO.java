package com.ralnoro.analytics.crm.cm.client;

import com.ralnoro.analytics.crm.client.BaseVO;

/**
 * An agent table that an optimization group can include (Call Planner only).
 */
public class AgentTableVO extends BaseVO {

    private static final long serialVersionUID = 1L;

    // The table as the optimization group's data lists it (see AgentTableDO.toAgentTableVO)
    public String libName;
    public String tableName;
    public String name;
    public String description;
    public java.util.List<com.ralnoro.analytics.crm.ma.client.ColumnConciseVO> availableColumns;
}
