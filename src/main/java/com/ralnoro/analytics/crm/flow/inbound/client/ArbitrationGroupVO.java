package com.ralnoro.analytics.crm.flow.inbound.client;

import com.ralnoro.analytics.crm.client.BaseVO;
import com.ralnoro.analytics.crm.ma.client.FolderVO;

import java.util.List;

/**
 * The treatment campaign set that arbitrates a cell's treatments: the set, its input variables
 * and the cell's priority in it.
 */
public class ArbitrationGroupVO extends BaseVO {

    private static final long serialVersionUID = 1L;

    public String id;
    public String name;
    public String description;
    public FolderVO folder;
    public List<IBVariableVO> inputVariables;
    public int priority;
}
