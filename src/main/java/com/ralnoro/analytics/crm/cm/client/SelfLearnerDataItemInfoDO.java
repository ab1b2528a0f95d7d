package com.ralnoro.analytics.crm.cm.client;

import com.ralnoro.analytics.crm.client.BaseDO;
import com.ralnoro.analytics.crm.flow.client.VarRefDO;
import com.ralnoro.analytics.crm.flow.inbound.client.IdentifierDO;

/**
 * A data item that a self-learning process learns from: the item, the name it is shown with, its
 * description and the identifier it is tied to.
 */
public class SelfLearnerDataItemInfoDO extends BaseDO {

    private static final long serialVersionUID = 1L;

    private VarRefDO _dataItem;
    private String _displayName;
    private String _description;
    private IdentifierDO _identifier;

    public SelfLearnerDataItemInfoDO(VarRefDO dataItem, String displayName, String description, IdentifierDO identifier) {
        _dataItem = dataItem;
        _displayName = displayName;
        _description = description;
        _identifier = identifier;
    }

    public VarRefDO getDataItem() {
        return _dataItem;
    }

    public String getDisplayName() {
        return _displayName;
    }

    public String getDescription() {
        return _description;
    }

    public IdentifierDO getIdentifier() {
        return _identifier;
    }

    public void setIdentifier(IdentifierDO identifier) {
        _identifier = identifier;
    }
}
