package com.ralnoro.analytics.crm.cm.client;

import com.ralnoro.analytics.crm.flow.client.DeletedNodeDataDO;
import com.ralnoro.analytics.crm.flow.client.MarketingCellNodeDataDO;

/**
 * What a flow keeps of a deleted marketing cell: its node id, surrogate key and the cell's node
 * data, so that the deletion can be reported where the cell was shared.
 */
public class DeletedMarketingCellNode extends DeletedNodeDataDO
{
    private static final long serialVersionUID = 1L;

    private MarketingCellNodeDataDO _deleted;

    public DeletedMarketingCellNode(MarketingCellNodeDataDO deleted)
    {
        _deleted = deleted;
        setNodeId(deleted.getNodeId());
        setSurrogateKey(deleted.getSurrogateKeyNbr());
    }

    public MarketingCellNodeDataDO getDeleted()
    {
        return _deleted;
    }

    public boolean isTypeMatch(SurrogateKey testedObject)
    {
        return testedObject instanceof MarketingCellNodeDataDO;
    }
}
