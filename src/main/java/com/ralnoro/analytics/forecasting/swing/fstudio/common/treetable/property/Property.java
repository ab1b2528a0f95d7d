/*
 * Abstract tree node that holds a property's name, description, group flag and parent, while
 * subclasses supply the child lookup methods. A property is a leaf exactly when it is not a group,
 * yet getAllowsChildren reports true for both. toString and the tooltip are built from the name.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.common.treetable.property;

import java.util.Enumeration;

import javax.swing.tree.TreeNode;

/**
 * Abstract class for properties that allows children.
 *
 */
public abstract class Property implements TreeNode
{
    private String      _name;
    private String      _description;    
    private boolean     _isGroup;     
    private Property    _parent;
    
    public Property(String name, String description, boolean isGroup, Property parent)    	
    {
        _name        = name;
        _description = description;        
        _isGroup     = isGroup;        
        _parent      = parent;
    }     
    
    public String getName() 
    { 
    	return _name;     
    }
    
    public String getDescription() 
    { 
    	return _description;     
    }    
    
    public String getToolTiptext() 
    { 
    	// For name "Rate" and description "Growth rate" this yields "Rate: Growth rate"; a null
    	// description prints as "null".
    	return _name + ": " + _description;     
    }
    
    public boolean isGroup()
    { 
    	return _isGroup;
    }    
    
    public TreeNode getParent()
    { 
    	return _parent;
    }
    
    public boolean isLeaf()
    { 
    	return !_isGroup; 
    }
    
    public abstract int getChildCount();
    public abstract TreeNode getChildAt(int childIndex);
    public abstract Enumeration children();    
    public abstract int getIndex(TreeNode node);
    
    /**
     * Always allows children
     */
    public boolean getAllowsChildren()
    {
        return true;
    }
    
    public String toString()
    {
        return getName();
    }
}
