package com.ralnoro.analytics.crm.flow.client;

import com.ralnoro.analytics.crm.custdata.client.VarInfoBriefVO;

import java.util.List;

/**
 * The data of a split (branch) node as the client edits it: the criteria it splits on, its
 * values with their priorities, and the control key data item.
 */
public class SplitNodeDataVO extends NodeDataVO {

    private static final long serialVersionUID = 1L;

    public SelectCriteriaVO criteria;
    public List<SplitNodeLineItemVO> lineItems;
    public boolean enableControlKey;
    public VarInfoBriefVO controlKeyDataItem;
    public String invalidControlKeyDataItemId;
}
