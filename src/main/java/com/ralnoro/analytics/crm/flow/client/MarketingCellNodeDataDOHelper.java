package com.ralnoro.analytics.crm.flow.client;

import java.util.ArrayList;

/**
 * What the node data of marketing cells (input, output and control group nodes) share: their
 * first state, the rule that keeps the marketing cell and link availability flags consistent,
 * and the test of a class name.
 */
public class MarketingCellNodeDataDOHelper {

    /**
     * The first state of a new node: not a marketing cell, not available for linking, not a
     * control group, no ancestor link nodes and no cached surrogate key.
     */
    public static void initializeMarketingCellNodeDataDO(MarketingCellNodeDataDO node) {
        node.setMarketingCell(false);
        node.setCellAvailableForLinking(false);
        node.setControlGroup(false);
        node.setAncestorLinkNodes(new ArrayList<NodeDataDO>());
        node.setCachedSurrogateKeyNbr(null);
    }

    /**
     * Only a marketing cell that is no control group may be available to link nodes.
     */
    public static void makeMarketingCellAndAvailForLinkingConsistent(MarketingCellNodeDataDO node) {
        if (!node.isMarketingCell() || node.isControlGroup()) {
            node.setCellAvailableForLinking(false);
        }
    }

    /**
     * True when the class that the name gives holds marketing cell node data.
     */
    public static boolean isMarketingCellNodeDataDO(String className) {
        try {
            return MarketingCellNodeDataDO.class.isAssignableFrom(Class.forName(className));
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    /**
     * True for the node types whose node data is marketing cell node data (cell and report link
     * nodes).
     */
    public static boolean isMarketingCell(int nodeType) {
        return nodeType == NodeTypes.CELL || nodeType == NodeTypes.REPORTLINK;
    }

    /**
     * True when the node is of a type whose node data may be a marketing cell of the common data
     * model (its node data then says whether it is one).
     */
    public static boolean isPotentialCDMMarketingCellNode(NodeDO node) {
        return node != null && isMarketingCell(node.getNodeType());
    }
}
