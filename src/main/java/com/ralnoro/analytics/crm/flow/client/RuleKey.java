package com.ralnoro.analytics.crm.flow.client;

/**
 * The key of a node rule: a node type and a flow type; a null flow type is the default for all
 * flow types.
 */
class RuleKey {

    private int _nodeType;
    private String _flowType;

    public RuleKey(int nodeType) {
        this(nodeType, null);
    }

    public RuleKey(int nodeType, String flowType) {
        _nodeType = nodeType;
        _flowType = flowType;
    }

    public boolean equals(Object obj) {
        if (this == obj) { return true; }
        if (!(obj instanceof RuleKey)) { return false; }
        RuleKey other = (RuleKey) obj;
        return _nodeType == other._nodeType
            && (_flowType == null ? other._flowType == null : _flowType.equals(other._flowType));
    }

    public int hashCode() {
        return 31 * _nodeType + (_flowType == null ? 0 : _flowType.hashCode());
    }
}
