package com.ralnoro.analytics.crm.flow.client;

/**
 * The rule in this class does not allow from or to set of node types
 */
class ExcludeLinkRule implements LinkRuleInterface
{
    /**
     * The caller's array is kept by reference. Later changes to it change this rule.
     */
    private int[] _nodeTypes;

    /**
     * Constructor
     *
     * @param nodeTypes Array containing the node types that are not allowed to link to or from.
     */
    public ExcludeLinkRule(int[] nodeTypes)
    {
        _nodeTypes = nodeTypes;
    }

    /**
     * Determine if an instance of the passed node type can be linked, that is, it is not one of the node types excluded by this rule.
     *
     * @param nodeType Type of defined node type NodeDataDO object.
     * @return Returns true if nodeType is not one of the node types contained in this rule.
     */
    public boolean canLinkTo(int nodeType)
    {
        // An empty array excludes nothing. A null array throws NullPointerException.
        for (int i = 0; i < _nodeTypes.length; i++)
        {
            if (nodeType == _nodeTypes[i])
            {
                return false;
            }
        }

        return true;
    }
}
