/*
 * Node data for an inbound test split node: the test type, the ordered line items that become
 * output cells, and the seed data item with its on/off flag. Through CellLineItemProvider it
 * exposes that same line-item list as its cell line items. The two finders scan the list in order
 * for the first item whose cell ID or cell name matches. The linking and initial-update flags are
 * plain stored booleans.
 */
package com.ralnoro.analytics.crm.flow.inbound.client;

import com.ralnoro.analytics.crm.flow.client.CellLineItem;
import com.ralnoro.analytics.crm.flow.client.CellLineItemProvider;
import com.ralnoro.analytics.crm.flow.client.NodeDataDO;
import com.ralnoro.analytics.crm.flow.client.VarRefDO;

import java.util.ArrayList;
import java.util.List;

/**
 * Node data of an inbound (decision process) A/B test split node: its test type, the line items
 * that become its output cells, and the data item whose value seeds the split.
 */
public class IBTestSplitNodeDataDO extends NodeDataDO implements CellLineItemProvider {

    private static final long serialVersionUID = 1L;

    /** championChallenger or challengerChallenger */
    private String _testType;

    /**
     * The list starts empty rather than null. setLineItemList can still set null, and then both
     * finders return null and getCellLineItems returns null.
     */
    private List<IBTestSplitNodeLineItemDO> _lineItemList = new ArrayList<IBTestSplitNodeLineItemDO>();

    private VarRefDO _seedVarRefDO;

    /**
     * Stored apart from _seedVarRefDO, so a seed reference can stay set while this flag is false.
     */
    private boolean _enableSeed;

    private boolean _outputCellsAvailableForLinking;

    private boolean _initialNodeDataUpdateDone;

    public IBTestSplitNodeDataDO() {
    }

    public IBTestSplitNodeDataDO(String nodeId, String nodeName) {
        super(nodeId);
        setNodeName(nodeName);
    }

    public String getTestType() {
        return _testType;
    }

    public void setTestType(String testType) {
        _testType = testType;
    }

    /**
     * Only the exact, case-sensitive string matches. Any other value, including null, gives false.
     */
    public boolean isChallengerChallenger() {
        return "challengerChallenger".equals(_testType);
    }

    public List<IBTestSplitNodeLineItemDO> getLineItemList() {
        return _lineItemList;
    }

    public void setLineItemList(List<IBTestSplitNodeLineItemDO> lineItemList) {
        _lineItemList = lineItemList;
    }

    /**
     * Returns the same list as getLineItemList, not a copy.
     */
    public List<? extends CellLineItem> getCellLineItems() {
        return _lineItemList;
    }

    /** The line item whose cell has the given node ID, or null. */
    public IBTestSplitNodeLineItemDO getLineItemByCellUUID(String cellUUID) {
        // A null ID or a null list gives null rather than throwing.
        if (cellUUID == null || _lineItemList == null) {
            return null;
        }
        for (IBTestSplitNodeLineItemDO li : _lineItemList) {
            // Null entries are skipped. With duplicate cell IDs, the first item in list order
            // wins.
            if (li != null && cellUUID.equals(li.getCellID())) {
                return li;
            }
        }
        return null;
    }

    /** The line item whose cell (group) has the given name, or null. */
    public IBTestSplitNodeLineItemDO getLineItemByGroupName(String groupName) {
        if (groupName == null || _lineItemList == null) {
            return null;
        }
        for (IBTestSplitNodeLineItemDO li : _lineItemList) {
            // Compares the cell name, which IBTestSplitNodeLineItemDO also returns as its target
            // node name. The match is case-sensitive, and the first match wins.
            if (li != null && groupName.equals(li.getCellName())) {
                return li;
            }
        }
        return null;
    }

    public VarRefDO getSeedVarRefDO() {
        return _seedVarRefDO;
    }

    public void setSeedVarRefDO(VarRefDO seedVarRefDO) {
        _seedVarRefDO = seedVarRefDO;
    }

    public boolean isEnableSeed() {
        return _enableSeed;
    }

    public void setEnableSeed(boolean enableSeed) {
        _enableSeed = enableSeed;
    }

    public boolean isOutputCellsAvailableForLinking() {
        return _outputCellsAvailableForLinking;
    }

    public void setOutputCellsAvailableForLinking(boolean outputCellsAvailableForLinking) {
        _outputCellsAvailableForLinking = outputCellsAvailableForLinking;
    }

    public boolean isInitialNodeDataUpdateDone() {
        return _initialNodeDataUpdateDone;
    }

    public void setInitialNodeDataUpdateDone(boolean initialNodeDataUpdateDone) {
        _initialNodeDataUpdateDone = initialNodeDataUpdateDone;
    }
}
