package com.ralnoro.analytics.crm.flow.client;

/**
 * If this rule is applied, a node may only link
 * to the node types specified in the constructor.
 */
class IncludeLinkRule implements LinkRuleInterface {

    private int[] _nodeTypes;

    /**
     * The array is kept by reference, so later changes to it change the rule. An empty array
     * allows no links.
     */
    public IncludeLinkRule(int[] nodeTypes) {
        _nodeTypes = nodeTypes;
    }

    public boolean canLinkTo(int nodeType) {
        for (int i = 0; i < _nodeTypes.length; i++) {
            if (nodeType == _nodeTypes[i]) {
                return true;
            }
        }
        return false;
    }
}
