package com.ralnoro.analytics.crm.flow;

import com.ralnoro.analytics.crm.error.client.ApplicationException;

import java.io.Serializable;
import java.util.List;

/**
 * defines the methods for MA Marketing Output nodes, including propagating
 * changes in cell code.
 */
public interface MarketingOutputNode extends Serializable {

    /**
     * propagates changes in cell code to process flow marketing cell nodes.
     * 
     * @param oldCellCode
     *            the old cell code
     * @param newCellCode
     *            the new cell code
     * @throws ApplicationException
     *             if error encountered while trying to propagate change in
     *             cell code
     */
    public void updateCellCode(String oldCellCode, String newCellCode) throws ApplicationException;

    /**
     * Overridable method for getting the list of marketing cell nodes
     * associated with the node.
     * 
     * @return List of the marketing cell nodes associated with the node
     * @throws ApplicationException
     *             when unable to get list of MA cell node
     */
    public List<MarketingCellNode> getMarketingCellNodeList() throws ApplicationException;
}
