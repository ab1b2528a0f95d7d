package com.ralnoro.analytics.crm.plugins.masmcpi;

import com.ralnoro.analytics.crm.plugins.masmcpi.campaign.CampaignNode;
import com.ralnoro.analytics.crm.plugins.masmcpi.campaigngroups.CampaignGroupDefinitionsNode;
import com.ralnoro.analytics.crm.plugins.masmcpi.communication.CommunicationNode;
import com.ralnoro.analytics.crm.plugins.masmcpi.decision.Event2Node;
import com.ralnoro.analytics.crm.plugins.masmcpi.decision.GlobalVar2Node;
import com.ralnoro.analytics.crm.plugins.masmcpi.decision.Identifiers2Node;
import com.ralnoro.analytics.crm.plugins.masmcpi.decision.Model2Node;
import com.ralnoro.analytics.crm.plugins.masmcpi.decision.Process2Node;
import com.ralnoro.analytics.crm.plugins.masmcpi.diagram.ToolsNode;
import com.ralnoro.analytics.crm.plugins.masmcpi.export.ExportNode;
import com.ralnoro.analytics.crm.plugins.masmcpi.fieldinfogroups.GroupsNode;
import com.ralnoro.analytics.crm.plugins.masmcpi.fieldinfogroups.TagsNode;
import com.ralnoro.analytics.crm.plugins.masmcpi.reply.ReplyNode;
import com.ralnoro.analytics.crm.plugins.masmcpi.response.ResponsesNode;
import com.ralnoro.analytics.crm.plugins.masmcpi.seeds.SeedsListsNode;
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
 * Folder of application resource definitions. Its layout depends on which products are installed.
 * MA alone or IB alone gives a flat list, and both together give Selection and Decision
 * subfolders.
 */
public class ApplicationResourcesNode extends AbstractNode 
{
	protected List _children;

	public ApplicationResourcesNode(PluginNavigationInterface plugin)
	{
		super(plugin, SMCResources.getString("Nodes.ApplicationResources.name.txt"));
		m_plugin = plugin;
	}

	public java.util.List getContextMenuActions(){
		java.util.List actions = new ArrayList();
		return actions;
	}

	/**
	 * Returns the proper icon for this node. Implementing class should use the
	 * passed in size to determine if a large or small icon is needed.
	 */	
	public Icon getIcon(int size)
	{
		return (Icon)SMCResources.getImageIcon("Nodes.ApplicationResources.image");
	}

	/**
	 * Adds children to the tree path
	 */	
	protected void populateNode() 
	{

        // With neither MA nor IB installed no branch runs, and the node stays empty.
        if(MASession.isMAInstalled() && !MASession.isIBInstalled()) {
            // showConditional true adds the custom detail and responses nodes, which belong only
            // at this level.
            populateNodeMA(this,this._children,true);
        }
        else if(!MASession.isMAInstalled() && MASession.isIBInstalled()) {
			populateNodeIB(this,this._children,true);
        }
        else if(MASession.isMAInstalled() && MASession.isIBInstalled()) {
			// Both installed: shared nodes stay here and product-specific nodes move under
			// Selection and Decision.
			populateNodeMAIB();
        }  
	}

    /**
     * Adds the selection-side nodes to children under parent, so it can fill either this node or a
     * SelectionNode. With showConditional false the custom detail and responses nodes are left
     * out, because populateNodeMAIB already places them at the top level.
     */
    private void populateNodeMA(AbstractNode parent,java.util.List children,boolean showConditional ){
        if (showConditional)
        {
            // Only reached with showConditional true, which happens only with this node as parent,
            // so _children and children are the same list here.
            if (MASession.getUseCustomDetailsGroup() || MASession.getUseCustomDetailsTag())
            {
                FieldInfoGroupsRootNode customDetailGroups = new FieldInfoGroupsRootNode(parent.getPlugin());
                customDetailGroups.setParent(parent);
                _children.add(customDetailGroups);                
            }
            
            if (MASession.getUseResponseDefinitions() )
            {
                ResponsesNode responses = new ResponsesNode(parent.getPlugin());
                children.add(responses);
                responses.setParent(parent);
            }   
        }
        
		if (MASession.getUseSelectionCampaignDefinition() )
		{
			// The two boolean flags are the reverse of those on the CampaignNode built in
			// populateNodeIB.
			CampaignNode campaign = new CampaignNode(parent.getPlugin(), true, false);
			campaign.setParent(parent);
			children.add(campaign);
		}
            
		if (MASession.getUseCampaignGroupDefinitions() )
		{
			CampaignGroupDefinitionsNode groups = new CampaignGroupDefinitionsNode(parent.getPlugin());
			groups.setParent(parent);
			children.add(groups);	
		}
		if (MASession.getUseManageExportDefinitions() )
		{
			ExportNode export = new ExportNode(parent.getPlugin());
			children.add(export);
			export.setParent(parent);
		}
		if (MASession.getUseSeeds())
		{
			SeedsListsNode seed = new SeedsListsNode(parent.getPlugin());
			children.add(seed);
			seed.setParent(parent);
		}
		if (MASession.getUseCommunicationDefinitions())
		{
			CommunicationNode communication = new CommunicationNode(parent.getPlugin());
			children.add(communication);
			communication.setParent(parent);
		}
		if (MASession.getUseSelectionDiagramTools())
		{
			// Same flag pattern as the CampaignNode above. populateNodeIB passes them reversed.
			ToolsNode tools = new ToolsNode(parent.getPlugin(), true, false);
			children.add(tools);
			tools.setParent(parent);
		}

    }

    /**
     * One entry holding the custom detail Groups and Tags nodes. It is created only when at least
     * one of the two flags is set, and it shows whichever of them are set.
     */
    public class FieldInfoGroupsRootNode extends BaseTypeNode {

        public FieldInfoGroupsRootNode(PluginNavigationInterface plugin) {
            super(plugin, SMCResources.getString("FieldInfoGroupsRootNode.plugin.title"));
            m_plugin = plugin;
        }
        
        protected void populateNode(){
            if (MASession.getUseCustomDetailsGroup())
            {
                GroupsNode customDetailGroups = new GroupsNode(this.getPlugin());  
                customDetailGroups.setParent(this);
                _children.add(customDetailGroups);                  
            }
            if (MASession.getUseCustomDetailsTag())
            {
                TagsNode tags = new TagsNode(this.getPlugin());
                tags.setParent(this);
                _children.add(tags);
            }

        }		
		/**
		 * Returns the proper icon for this node. Implementing class should use the
		 * passed in size to determine if a large or small icon is needed.
		 */	
		public Icon getIcon(int size)
		{
			// size is ignored and the same icon is returned for every size. SelectionNode and
			// DecisionNode do the same.
			return SMCResources.getImageIconSAS16("FieldInfoGroupsRootNode.plugin.image");
		}
    }


	/**
	 * Decision-side counterpart of populateNodeMA, with the same rules for parent, children and
	 * showConditional.
	 */
	private void populateNodeIB(AbstractNode parent,java.util.List children ,boolean showConditional){

        if (showConditional)
        {
            if (MASession.getUseCustomDetailsGroup() || MASession.getUseCustomDetailsTag())
            {
                FieldInfoGroupsRootNode customDetailGroups = new FieldInfoGroupsRootNode(parent.getPlugin());
                customDetailGroups.setParent(parent);
                _children.add(customDetailGroups);                
            }
            
            if (MASession.getUseResponseDefinitions() )
            {
                ResponsesNode responses = new ResponsesNode(parent.getPlugin());
                children.add(responses);
                responses.setParent(parent);
            }   
        }
        
		if (MASession.getUseDecisionCampaignDefinition())
		{
			CampaignNode campaign = new CampaignNode(parent.getPlugin(), false, true);
			campaign.setParent(parent);
			children.add(campaign);
		}
		if (MASession.getUseIdentifiers()) 
		{
			Identifiers2Node identifiers = new Identifiers2Node(parent.getPlugin());
			identifiers.setParent(parent);
			children.add(identifiers);
		}
		if (MASession.getUseEvents())
		{
			Event2Node ev = new Event2Node(parent.getPlugin());
			ev.setParent(parent);
			children.add(ev);
		}
		if (MASession.getUseReplyDefinitions())
		{
			ReplyNode reply = new ReplyNode(parent.getPlugin());
			children.add(reply);
			reply.setParent(parent);
		}
		if (MASession.getUseGlobalVariables())
		{
			GlobalVar2Node gv = new GlobalVar2Node(parent.getPlugin());
			gv.setParent(parent);
			children.add(gv);
		}
		if (MASession.getUseProcesses())
		{
			Process2Node process = new Process2Node(parent.getPlugin());
			process.setParent(parent);
			children.add(process);
		}
		if (MASession.getUseModels())
		{
			Model2Node model = new Model2Node(parent.getPlugin());
			model.setParent(parent);
			children.add(model);
		}
		if (MASession.getUseDecisionDiagramTools())
		{
			ToolsNode tools = new ToolsNode(parent.getPlugin(), false, true);
			children.add(tools);
			tools.setParent(parent);
		}
	}

	/**
	 * Shared nodes are added to this node first, then the Selection and Decision folders that hold
	 * the product-specific nodes.
	 */
	private void populateNodeMAIB(){
	    
        //  Custom Data Groups and Tags
        if (MASession.getUseCustomDetailsGroup() || MASession.getUseCustomDetailsTag())
        {
            FieldInfoGroupsRootNode customDetailGroups = new FieldInfoGroupsRootNode(this.getPlugin());
            customDetailGroups.setParent(this);
            _children.add(customDetailGroups);                
        }
        
        if (MASession.getUseResponseDefinitions() )
        {
            ResponsesNode responses = new ResponsesNode(this.getPlugin());
            _children.add(responses);
            responses.setParent(this);
        }   
        
        // Selection and Decision are always added when both products are installed. If every flag
        // they check is off, they expand to nothing.
        SelectionNode selection = new SelectionNode(this.getPlugin());
        selection.setParent(this);
        _children.add(selection);
        DecisionNode decision = new DecisionNode(this.getPlugin());
        decision.setParent(this); 
        _children.add(decision);           
	}

	public java.util.List getToolBarActions(){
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

	/**
	 * Created and filled on the first getChildCount, then kept until refresh.
	 */
	protected void refreshChildLists() {
		if (_children == null) {
			_children = new Vector();
			refresh();
		}
	}

	/*
	 * This method clears the child node list and then calls the populateNode method.
     *
	 */
	public void refresh() {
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
     *
     */
    public boolean getAllowsChildren() {
        return true;
    }        
       	
    public TreeNode getChildAt(int index) {
    	return (TreeNode)_children.get(index);
    }
       
    public int getIndex(TreeNode treeNode) {
    	return _children.indexOf(treeNode);
    }
    

    /**
     * Non-static so populateNode can call the enclosing node's private populateNodeMA. It must be
     * created from an ApplicationResourcesNode instance.
     */
    public class SelectionNode extends BaseTypeNode{

        public SelectionNode(PluginNavigationInterface plugin) {
            super(plugin, SMCResources.getString("Nodes.Selection.name.txt"));
            m_plugin = plugin;
        }
        
		protected void populateNode() {
			// false so the custom detail and responses nodes, already at the top level, are not
			// repeated here.
			populateNodeMA(this, this._children, false);
		}
		/**
		 * Returns the proper icon for this node. Implementing class should use the
		 * passed in size to determine if a large or small icon is needed.
		 */	
		public Icon getIcon(int size)
		{
			return SMCResources.getImageIconSAS16("SelectionNode.plugin.image");
		}
    }
    
    public class DecisionNode extends BaseTypeNode{

        public DecisionNode(PluginNavigationInterface plugin) {
            super(plugin, SMCResources.getString("Nodes.Decision.name.txt"));
            m_plugin = plugin;
        }

		/**
		 * false for the same reason as in SelectionNode.
		 */
		protected void populateNode() {
			populateNodeIB(this,this._children,false);
		}
        
		/**
		 * Returns the proper icon for this node. Implementing class should use the
		 * passed in size to determine if a large or small icon is needed.
		 */	
		public Icon getIcon(int size)
		{
			return SMCResources.getImageIconSAS16("DecisionNode.plugin.image");
		}

    }  
    
    /**
     * Common base for the folders above. Each has its own lazily built child list, has no context
     * or toolbar actions, and is never a leaf.
     */
    protected abstract class BaseTypeNode extends AbstractNode{
    
		protected List _children;
	
		public BaseTypeNode(PluginNavigationInterface plugin, String name)
		{
			super(plugin, name);
			m_plugin = plugin;
		}

		/**
		 * Adds children to the tree path
		 */	
		abstract protected void populateNode(); 
	
		/**
		 * Returns the node's icon.
		 * 
		 * @return A Icon object
		 */
		abstract public Icon getIcon(int size);
	
		public java.util.List getContextMenuActions(){
			// null here, unlike the empty list from the enclosing node.
			return null;
		}
	
		public java.util.List getToolBarActions(){
			return null;
		}
	
		/**
		 * The list is built on the first getChildCount only. children, getChildAt and getIndex
		 * expect that to have happened.
		 */
		protected void refreshChildLists() {
			if (_children == null) {
				_children = new Vector();
				refresh();
			}
		}
	
		/*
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
	    	return _children.indexOf(treeNode);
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
    
		/**
		 * Always false, so the folder shows an expand control before its children are loaded, even
		 * if it ends up empty.
		 */
		public boolean isLeaf() {
			return false;
		}
			
		public java.lang.Boolean displaysSASMCProperties(){
			return Boolean.FALSE;
		}
		
    
	}        
 
	public java.lang.Boolean displaysSASMCProperties(){
		return Boolean.FALSE;
	}

}
