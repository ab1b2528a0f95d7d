package com.ralnoro.analytics.mfg.warranty.coreapi.project.client;

import com.ralnoro.analytics.mfg.warranty.coreapi.client.BaseDTO;

/**
 *  A composite object that acts as a base class for more specific classes
 *  of composite objects.  A composite object holds a project node and its
 *  map of dynamic property name-to-value associations.
 */
public abstract class PopulatedProjectNodeHolder extends BaseDTO
{
    private static final long serialVersionUID = 16448L;

    private ProjectNode _node;

    /**
     * The node is required and has no setter, so getProjectNode never returns null.
     */
    public PopulatedProjectNodeHolder(ProjectNode node)
    {
        super();

        if (node == null)
        {
            throw new IllegalArgumentException("null node");
        }

        _node = node;
    }

    public ProjectNode getProjectNode()
    {
        return _node;
    }
}
