package com.ralnoro.analytics.crm.cm.client;

import com.ralnoro.analytics.crm.client.BaseVO;
import com.ralnoro.analytics.crm.custdata.client.VarInfoBriefVO;
import com.ralnoro.analytics.crm.flow.inbound.client.IdentifierVO;

/**
 * A data item that a self-learning process uses, with the identifier it belongs to.
 */
public class SelfLearnerDataItemInfoVO extends BaseVO {

    private static final long serialVersionUID = 1L;

    public String displayName;

    public String description;

    public VarInfoBriefVO varInfoBrief;

    public IdentifierVO identifier;
}
