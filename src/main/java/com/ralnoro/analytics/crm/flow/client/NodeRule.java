package com.ralnoro.analytics.crm.flow.client;

/**
 * The link rule of a node type: whether a node may have several inputs and several outputs, and
 * to which node types it may link.
 */
class NodeRule {

    private boolean _multipleInputs;
    private boolean _multipleOutputs;
    private LinkRuleInterface _linkRule;

    public NodeRule(boolean multipleInputs, boolean multipleOutputs, LinkRuleInterface linkRule) {
        _multipleInputs = multipleInputs;
        _multipleOutputs = multipleOutputs;
        _linkRule = linkRule;
    }

    public boolean allowMultipleInputs() {
        return _multipleInputs;
    }

    public boolean allowMultipleOutputs() {
        return _multipleOutputs;
    }

    public LinkRuleInterface getLinkRule() {
        return _linkRule;
    }
}
