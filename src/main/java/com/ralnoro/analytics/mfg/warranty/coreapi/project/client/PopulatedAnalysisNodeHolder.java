package com.ralnoro.analytics.mfg.warranty.coreapi.project.client;

import com.ralnoro.analytics.mfg.warranty.coreapi.dview.client.InputFieldHolder;

/**
 *  A composite object that holds a project analysis node and its
 *  map of dynamic property name-to-value associations.
 */
public class PopulatedAnalysisNodeHolder extends PopulatedProjectNodeHolder
{
   /**
    * From Serializable interface.
    */
    private static final long serialVersionUID = 16448L;

    private InputFieldHolder _holder;

    /**
     * Both the node and the holder are required. The base class rejects a null node.
     */
    public PopulatedAnalysisNodeHolder(AnalysisNode node, InputFieldHolder holder)
    {
        super(node);

        if (holder == null)
        {
            throw new IllegalArgumentException("null holder");
        }

        _holder = holder;
    }

    public AnalysisNode getAnalysisNode()
    {
        // The cast holds because the constructor accepts only an AnalysisNode and the node cannot
        // be replaced.
        return (AnalysisNode)getProjectNode();
    }

    public InputFieldHolder getInputFieldHolder()
    {
        return _holder;
    }
}
