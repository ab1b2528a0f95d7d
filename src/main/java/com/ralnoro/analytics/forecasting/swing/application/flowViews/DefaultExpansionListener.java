package com.ralnoro.analytics.forecasting.swing.application.flowViews;

import com.ralnoro.analytics.forecasting.swing.application.AdminClientException;
import com.ralnoro.analytics.forecasting.swing.application.adapter.PluginAdapter;
import com.ralnoro.analytics.forecasting.swing.application.flowViews.actions.ContextAction;
import com.ralnoro.analytics.forecasting.swing.application.flowViews.actions.ContextActionHelper;

import java.util.ResourceBundle;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.MutableTreeNode;

/**
 * Tree node that also acts as its own expansion listener. Children are loaded on expansion and
 * cleared on collapse, and a single leftover child serves as the placeholder.
 */
public abstract class DefaultExpansionListener extends DefaultMutableTreeNode implements NodeExpansionListener {
	//
    // attributes
    //
    protected static ResourceBundle rb;
    
    
    protected boolean isFlowApplied = false;
    
    
	/**
	 * Flag that indicates whether the filter is applied to this node.
	 */
	private boolean filterLevels = false;
	
	
	/**
     * Flag that marks this object as already expanded.
     */
    protected boolean isExpanded;
    

    //
    // constructors
    //
	/**
	 * 
	 */
	public DefaultExpansionListener(){
		super();
	}
	
	
	/**
	 * @param userObject
	 */
	public DefaultExpansionListener(Object userObject){
		super(userObject);
	}
	
	/**
	 * @param userObject
	 * @param allowsChildren
	 */
	public DefaultExpansionListener(Object userObject, boolean allowsChildren) {
		super(userObject, allowsChildren);
	}
	
	
	/**
	 * @param userObject
	 * @param allowsChildren
	 * @param filterLevels
	 */
	public DefaultExpansionListener(Object userObject, boolean allowsChildren, boolean filterLevels){
		super(userObject, allowsChildren);
		this.filterLevels = filterLevels;
	}
	
	

	//
	// methods
	//
	/*
	 * Provide low level handling of the node's expansion
	 */
	public void doExpansion(PluginAdapter adapter, DefaultTreeModel _treeModel){
		// if <creating> node is present, remove the place holder
		if (getChildCount()==1){
			// Any node with exactly one child treats that child as the placeholder and removes it,
			// whatever it is.
			_treeModel.removeNodeFromParent((MutableTreeNode)getChildAt(0));
		}
	}
	
	
	/**
	 * Loop through and remove all children of this tree node except the last one
	 * 
	 * @param _treeModel {@link DefaultTreeModel}  - tree model to act on
	 */
	private void removeChildren(DefaultTreeModel _treeModel){
		int i;
		int nodeCnt=getChildCount();
		
		if (getChildCount()>1){
			// The count is captured before the loop because getChildCount shrinks with each
			// removal. Removing index 0 (count - 1) times keeps only the last child. For example,
			// three children become one.
			for(i=0; i<nodeCnt-1; i++){				
				_treeModel.removeNodeFromParent((MutableTreeNode)getChildAt(0));
			}			
		}
	}
	
	
	// do the collapsing on node
	public void doCollapse(PluginAdapter adapter, DefaultTreeModel _treeModel){
		removeChildren(_treeModel);
		// set flag to indicate node has been collapsed
		isExpanded=false;
	}

	
	/**
	 * This node is never a leaf.
	 */
	public boolean isLeaf(){
		// Always false, so the tree draws an expand handle even when the node has no children yet.
		return false;
	}
	
	
	@Override
	public Icon getIcon(){
		// An empty icon by default. Subclasses override this to show one.
		Icon icon = new ImageIcon();
		
		return icon;
	}
	

	@Override
	public boolean isFilterApplied() {
		return filterLevels;
	}
	
	
	public boolean isExpanded(){
		return isExpanded;
	}
	
	@Override
	public JPopupMenu getPopUpMenu(ContextAction[] actions){
		
		// null means no menu, so callers must check for it before showing anything.
		if ((actions == null) || (actions.length == 0)) {
			return null;
		}
		
		JPopupMenu result = new JPopupMenu();

		// Each action's domain object is overwritten with this node's user object. An action
		// instance shared between nodes stays bound to the node that built a menu last.
		for (ContextAction element : actions) {
			// set domain object
			element.setDomainObject(this.getUserObject());
			
			// create new JMenuItem from ContextAction
			JMenuItem menuItem = new JMenuItem(element);

			// and add it to the popup menu
			result.add(menuItem);
		}

		// and finaly return newly created JPopupMenu
		return result;
	}
	
	
	
	
	
	/**
	 * Get the Context Action type of this node
	 * 
	 * @return {@link ContextActionHelper.Context}
	 */
	public abstract ContextActionHelper.Context getType();
	
	
	/**
	 * 
	 * @throws AdminClientException
	 */
	public abstract void refreshNode() throws AdminClientException;
}
