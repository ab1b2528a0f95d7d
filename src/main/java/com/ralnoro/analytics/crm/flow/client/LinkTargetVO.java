package com.ralnoro.analytics.crm.flow.client;

import com.ralnoro.analytics.crm.client.BaseVO;
import com.ralnoro.analytics.crm.ma.client.FolderVO;

/**
 * The cell a link node links to: the cell node's id and name, the campaign that holds it and that
 * campaign's folder.
 */
public class LinkTargetVO extends BaseVO {

    private static final long serialVersionUID = 1L;

    public String nodeId;

    public String nodeName;

    public String targetId;

    public FolderVO folder;
}
