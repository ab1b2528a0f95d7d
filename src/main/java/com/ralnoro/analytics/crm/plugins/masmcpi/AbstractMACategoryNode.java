package com.ralnoro.analytics.crm.plugins.masmcpi;

import com.ralnoro.console.plugins.AbstractNode;
import com.ralnoro.console.plugins.PluginNavigationInterface;
import com.ralnoro.console.plugins.TableModelInterface;

import java.util.List;
import java.util.Vector;

import javax.swing.Icon;

/**
 * Leaf node for one category. Subclasses fill _nodeDataList in _populateNode, and the list is
 * built lazily on the first refreshChildLists.
 */
public abstract class AbstractMACategoryNode extends AbstractNode {

	/**
	 * List is used to store the node data that will be used in the tree.
	 */
	protected List _nodeDataList;

	/**
	 * Constructor
	 */
	public AbstractMACategoryNode(PluginNavigationInterface plugin, String name) {
		super(plugin);
		m_plugin = plugin;
		setName(name);
	}

     /**
      * Returns the list view data based on the current object selected in the tree.
     * <p>Must implement this method with the JList feature. We do not support the JList, 
     *           so we return a null. 
      *
      * @return    null
      */
     public com.ralnoro.console.plugins.TableModelInterface getListViewData() {
     	return null;
    }

    /**
     * Calls this object's _populateNode() method to update the nodes.
     */    
    public void refresh() {
    	// The list must already exist. refreshChildLists creates it, so a refresh before that
    	// finds a null list.
    	_nodeDataList.clear();
    	_populateNode();
    }

	/**
	 * Refreshes the data in the child list.
	 */
	protected void refreshChildLists() {
		// Builds and fills the list only once. Later calls do nothing, so a reload needs refresh.
		if (_nodeDataList == null) {
			_nodeDataList = new Vector();
			refresh();
		}
	}

	/**
	 * Abstract method to call the child classes to populate their Node with
	 * their specific implementation.
	 */
	abstract protected void _populateNode();

	/**
	 * Returns the node's icon.
	 * 
	 * @return A Icon object
	 */
	abstract public Icon getIcon(int size);

    /**
     * Needs to be non-null to determine whether a "+" etc appears
     * <p>
     * @return false
     */
    public boolean getAllowsChildren() {
        // Together with isLeaf returning true, no expand control is shown for this node.
        return false;
    }      

    /**
     * Returns whether this object is a leaf. 
     * <P>
     * @return true
     */    
    public boolean isLeaf() {
    	return true;
    }


	protected AbstractMACategoryNode getNode(){
		return this;
	}

    /**
     * Overrides the default implementation.  This plugin does handle its own SAS
     * Management Console Properties Pane.
     * <p>
     * @return a Boolean value to indicate this plugin has additional steps needed to display the 
     *         SAS Management Console properties pane 
     */
    public Boolean displaysSASMCProperties(){
    	return Boolean.FALSE;
    }
        
}
