package com.ralnoro.analytics.mfg.warranty.app.project;

import com.ralnoro.analytics.mfg.queueapi.client.ID;
import com.ralnoro.analytics.mfg.warranty.coreapi.project.client.DataNode;

import java.util.Collection;

/**
 * A holder for a data node.
 */
public class DataNodeHolder

    extends ProjectNodeHolder
{
    private Collection _dataFilterComponentIds;
    /**
     * Stays true unless setAccessible(false) is called.
     */
    private boolean _isAccessible = true;  //true, unless determined otherwise

 
    public DataNodeHolder(DataNode node, Collection dataFilterComponentIds)
    {
        super(node);
        // The collection is kept as passed and returned as is by the getter.
        _dataFilterComponentIds = dataFilterComponentIds;
    }
    
    
    /**
     * Get the data filter component IDs.
     * @return Collection of ID of data filter
     *         components.
     */
    public Collection getDataFilterComponentIds()
    {
        return _dataFilterComponentIds;
    }

    
    public ID getDataFilterId()
    {
        return getDataNode().getDataFilterId();
    }
    
    
    public DataNode getDataNode()
    {
        // The constructor only accepts a DataNode, so this cast matches the node it was given.
        return (DataNode)getProjectNode();
    }
        
    
    /**
     * Is the filter accessible?
     * @return true if accessible, false otherwise.
     */
    public boolean isAccessible()
    {
        return _isAccessible;
    }
    
    
    /**
     * Set the accessibility of the filter.
     * @param isAccessible true if accessible, false otherwise.
     */
    public void setAccessible(boolean isAccessible)
    {
        _isAccessible = isAccessible;
    }
}
