package com.ralnoro.analytics.crm.flow.inbound.client;

import com.ralnoro.analytics.crm.custdata.client.VarInfoBriefVO;
import com.ralnoro.analytics.crm.flow.client.NodeDataVO;

/**
 * The data of an inbound test split node as the client edits it: whether a control key splits the
 * subjects, the control key's data item (or the id of a data item that no longer resolves), and the
 * business context's default challenger percentage.
 */
public class IBTestSplitNodeDataVO extends NodeDataVO {

    private static final long serialVersionUID = 1L;

    public boolean enableControlKey;
    public VarInfoBriefVO controlKeyDataItem;
    public String invalidControlKeyDataItemId;
    public double challengerDefaultPct;
}
