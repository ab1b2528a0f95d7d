package com.ralnoro.analytics.crm.flow.client;

import com.ralnoro.analytics.crm.client.BaseVO;

import java.util.List;

/**
 * The data of a select (filter) node as the client edits it: its select criteria, the rule that
 * combines them ("Any", "All" or "None"), and the remainder output cell.
 */
public class SelectNodeDataVO extends NodeDataVO {

    private static final long serialVersionUID = 1L;

    public List<BaseVO> criteria;
    public String rule;
    public boolean createRemainderOutputCell;
    public String remainderOutputCellID;
}
