package com.ralnoro.analytics.crm.flow.inbound.client;

import com.ralnoro.analytics.crm.flow.client.NodeDataVO;
import com.ralnoro.analytics.crm.ma.client.FolderVO;

/**
 * The data of a sub-diagram node as the client edits it: the campaign and flow of the sub-diagram,
 * its folder and name, and the event whose request variables it takes.
 */
public class SubDiagramNodeDataVO extends NodeDataVO {

    private static final long serialVersionUID = 1L;

    public String campaignId;
    public String flowId;
    public String campaignName;
    public FolderVO folder;
    public EventVO event;
}
