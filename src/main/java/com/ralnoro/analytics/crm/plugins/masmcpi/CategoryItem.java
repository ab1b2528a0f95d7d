/*
 * A simple list element that holds a name and a description and borrows its icon from the tree
 * node it was built with. It offers no property tabs and no metadata object, and delete and
 * persist do nothing.
 */
package com.ralnoro.analytics.crm.plugins.masmcpi;

import com.ralnoro.console.plugins.ElementInterface;
import com.ralnoro.console.plugins.NodeInterface;
import com.ralnoro.metadata.remote.Root;

import java.util.List;

import javax.swing.Icon;

public class CategoryItem implements ElementInterface {
	protected NodeInterface _node;
	protected String _name;
	protected String _description;
	
	public CategoryItem(NodeInterface node, String name, String desc){
		_node = node;	
		_name = name;
		_description = desc;
	}
	
	public List getPropertyTabs(){
		return null;		
	} 
	
	public Icon getIcon(int size){
		// Delegates to the node given at construction, so a null node makes this throw
		// NullPointerException.
		return _node.getIcon(size);				
	}
		
	public NodeInterface getNode(){
		return _node;		
	}
		
    public String getName(){
    	return _name;   	
    }
    
    public String getDescription(){
    	return _description;
    } 
    
    /**
     * Only the name can change; the node and description keep their constructor values.
     */
    public void setName(String name){
    	_name = name;
    }
    
    public void delete() {}
    
    public void persist() {}
    
    public Root getMetadataObject() {
    	return null;
    }
}
