/*
 * Pairs a DataNode with the collection of its data filter components. The base holder rejects a
 * null node and this constructor rejects a null collection, so neither getter returns null.
 */
package com.ralnoro.analytics.mfg.warranty.coreapi.project.client;

import java.util.Collection;

public class PopulatedDataNodeHolder extends PopulatedProjectNodeHolder
{
    private static final long serialVersionUID = 16448L;
	
    private Collection _dataFilterComponents;

    public PopulatedDataNodeHolder(DataNode node, Collection dataFilterComponents)
    {
        super(node);

        if (dataFilterComponents == null)
        {
            throw new IllegalArgumentException("null dataFilterComponents");
        }

        _dataFilterComponents = dataFilterComponents;
    }

    /**
     * The cast always holds because the constructor only accepts a DataNode.
     */
    public DataNode getDataNode()
    {
        return (DataNode)getProjectNode();
    }

    public Collection getDataFilterComponents()
    {
        return _dataFilterComponents;
    }
}
