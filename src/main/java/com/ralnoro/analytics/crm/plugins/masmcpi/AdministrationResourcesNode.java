package com.ralnoro.analytics.crm.plugins.masmcpi;

import com.ralnoro.analytics.crm.plugins.masmcpi.admin.BusinessContextsNode;
import com.ralnoro.analytics.crm.plugins.masmcpi.admin.CampaignsDiagramsNode;
import com.ralnoro.analytics.crm.plugins.masmcpi.admin.EnvironmentSettingsNode;
import com.ralnoro.analytics.crm.plugins.masmcpi.admin.ObjectCleanupNode;
import com.ralnoro.analytics.crm.plugins.masmcpi.admin.OptimizationNode;
import com.ralnoro.analytics.crm.plugins.masmcpi.admin.SDMNode;
import com.ralnoro.analytics.crm.plugins.masmcpi.admin.UserSessionsNode;
import com.ralnoro.analytics.crm.plugins.masmcpi.channel.ChannelNode;
import com.ralnoro.analytics.crm.plugins.masmcpi.metadata.MetadataNode;
import com.ralnoro.console.plugins.AbstractNode;
import com.ralnoro.console.plugins.PluginNavigationInterface;
import com.ralnoro.console.plugins.TableModelInterface;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.tree.TreeNode;

/**
 * Folder of administration nodes. Which children appear depends on MASession feature flags, read
 * each time the list is rebuilt.
 */
public class AdministrationResourcesNode extends AbstractNode 
{
	protected List _children;

	public AdministrationResourcesNode(PluginNavigationInterface plugin)
	{
		super(plugin, SMCResources.getString("Nodes.AdministrationResources.name.txt"));
		m_plugin = plugin;
	}


	public java.util.List getContextMenuActions(){
		// A fresh empty list on every call, so the node has no context actions and callers can
		// change it without affecting the node.
		java.util.List actions = new ArrayList();
		return actions;
	}

	/**
	 * Returns the proper icon for this node. Implementing class should use the
	 * passed in size to determine if a large or small icon is needed.
	 */	
	public Icon getIcon(int size)
	{
		return (Icon)SMCResources.getImageIcon("Admin.plugin.image");
	}

	/**
	 * Adds children to the tree path
	 */	
	protected void populateNode() 
	{
	    // Children are added in display order, so reordering these blocks reorders the tree.
	    if (MASession.getUseChannels() ) {
	        ChannelNode channel = new ChannelNode(this.getPlugin());
	        _children.add(channel); 
	        channel.setParent(this);
	    }
		if (MASession.getUseEnvironmentSettings()){
		    EnvironmentSettingsNode env = new EnvironmentSettingsNode(getPlugin());
			env.setParent(this);
			_children.add(env);
		}
		if (MASession.getUseInformationMapMetadata()){			
			MetadataNode meta = new MetadataNode(this.getPlugin());
			_children.add(meta);
			meta.setParent(this);	
		}
		// Campaign utilities and object cleanup appear only when MA or IB is installed, even if
		// their own flags are set.
		if (MASession.isMAInstalled() ||  MASession.isIBInstalled()) {
			if (MASession.getUseCampaignUtilities() ) {
			    CampaignsDiagramsNode cd = new CampaignsDiagramsNode(getPlugin());	
			    cd.setParent(this);
				_children.add(cd);
			}
			
			if (MASession.getUseObjectCleanup() )
			{
			    ObjectCleanupNode oc = new ObjectCleanupNode(getPlugin()); 
			    oc.setParent(this);
				_children.add(oc);
			}
		 }
		
		if (MASession.getUseBusinessContexts() )
		{
		    BusinessContextsNode bc = new BusinessContextsNode(getPlugin());
		    bc.setParent(this);
			_children.add(bc);
		}
		
		if ( MASession.getUseUserSessions() ){
		    UserSessionsNode us = new UserSessionsNode(getPlugin());	
		    us.setParent(this);		
			_children.add(us);
		}

		// Optimization needs three things: MO installed, MO not limited to prioritization
		// optimization, and its own flag set.
		if( (MASession.isMOInstalled() ) &&
		    !MASession.isMOPrioritizationOptimizationOnly() &&
			MASession.getUseOptimization() ){
		    OptimizationNode ol = new OptimizationNode( this.getPlugin() );
		    ol.setParent(this);
			_children.add(ol);
		}

		if ( MASession.getUseSASDigitalMarketing() ){
		    SDMNode  sdm = new SDMNode(this.getPlugin());
		    sdm.setParent(this);
			_children.add(sdm);
		}
	}

	public java.util.List getToolBarActions(){
		// Returns null rather than an empty list, unlike getContextMenuActions.
		return null;
	}

	/**
	 * Returns the list view data based on the current object selected in the tree.
	 * <p>Must implement this method with the JList feature. We do not support the JList, 
         * so we return a null. 
	 *
     * @return    null
     */
    public com.ralnoro.console.plugins.TableModelInterface getListViewData() {
    	return null;
	}

	protected void refreshChildLists() {
		// The child list is built on the first getChildCount. children, getChildAt and getIndex
		// read it directly and expect that call to have come first.
		if (_children == null) {
			_children = new Vector();
			refresh();
		}
	}

    /**
     * This method clears the child node list and then calls the populateNode method.
    *
     */
    public void refresh() {
    	// Clearing first keeps a rebuild from duplicating children.
    	_children.clear();
    	populateNode();
    }

    /**
     * Used to identify any children of this Node.
     * <p>
     * @return     an Enumeration object that contains the children
     */
	public Enumeration children() {
		return Collections.enumeration(_children);
	}
	
	/**
	 * The number of children of this node.
     * <p>
	 * @return     an int giving the number of children of this node
	 */
	public int getChildCount()
	{
		refreshChildLists();
		return _children.size();
	}
        
    /**
     * Needs to be non-null to determine whether a "+" etc appears.
     * <p>
     * @return     true
     */
    public boolean getAllowsChildren() {
        return true;
    }        

    public TreeNode getChildAt(int index) {
    	return (TreeNode)_children.get(index);
    }
       
    public int getIndex(TreeNode treeNode) {
    	// Returns -1 when the node is not a child.
    	return _children.indexOf(treeNode);
    }
    
    /**
     * Overrides the default implementation.  This plugin does handle its own SAS
     * Management Console Properties Pane.
     * <p>
     * @return a Boolean value to indicate this plugin has additional steps needed to display the 
     * SAS Management Console properties pane 
     */
    public Boolean displaysSASMCProperties(){
    	return Boolean.FALSE;
    }
             
}
