package com.ralnoro.analytics.crm.plugins.masmcpi.admin;

import com.ralnoro.analytics.crm.bctx.client.BusinessContextDO;
import com.ralnoro.analytics.crm.plugins.masmcpi.AbstractMACategoryNode;
import com.ralnoro.analytics.crm.plugins.masmcpi.MASession;
import com.ralnoro.analytics.crm.plugins.masmcpi.SMCResources;
import com.ralnoro.analytics.crm.plugins.masmcpi.command.ClearCountsCommand;
import com.ralnoro.analytics.crm.plugins.masmcpi.command.PublishCampaignsCommand;
import com.ralnoro.analytics.crm.plugins.masmcpi.command.RepairCampaignDiagramCommand;
import com.ralnoro.analytics.crm.plugins.masmcpi.util.AbstractBaseAction;
import com.ralnoro.analytics.crm.plugins.masmcpi.util.SMCUtil;
import com.ralnoro.console.ConsoleInterface;
import com.ralnoro.console.plugins.CustomViewInterface;
import com.ralnoro.console.plugins.NodeInterface;
import com.ralnoro.console.plugins.PluginNavigationInterface;
import com.ralnoro.console.plugins.TableModelInterface;
import com.ralnoro.console.visuals.MainConsole;
import com.ralnoro.workspace.MessageUtil;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JOptionPane;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * A node that contains all the campaigns within a flowchart  folder structure.
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public class CampaignsDiagramsNode extends AbstractMACategoryNode 
{

	/* FIELDS */

	/**
	 * A view for this node
	 */
	public CustomView m_view;

	/**
	 * Holds a Collection of CampaignDO's for this business context
	 */
	protected List m_listData;
		
	/**
	 * CONSTRUCTOR
	 * 
	 * Constructor for this class
	 * 
	 * @param plugin the plugin navigation interface
	 */
	public CampaignsDiagramsNode(PluginNavigationInterface plugin) 
	{
		super(plugin, SMCResources.getString("Nodes.CampaignsDiagrams.name.txt"));
		// m_listData and m_view stay null here; both are created lazily by the first getCustomView
		// call.
		m_plugin = plugin;
	}

	/**
	 * Called on the primary selected node to determine what list of action will be returned back to 
	 * the framework to display for that node in the context menu.
	 * 
	 */
	public List getContextMenuActions() 
	{
		// Returns a new empty list on every call; selection-based actions are built by
		// CustomView.getContextMenuActions.
		List contextActions = new Vector();
		return contextActions;
	}

	/**
	 * Return the TableModel component 
	 * 
	 */
	public TableModelInterface getListViewData()
	{	
		// No table model is supplied; this node's content is the custom view.
		return null;
	}

	/**
	 * Return a Swing component to display in the workpane of the console for this node.
	 * 
	 */
	public CustomViewInterface getCustomView() 
	{
		// The data list is populated before the view exists, and the same view is reused on later
		// calls.
		if (m_view == null) 
		{			
			// We are getting called to generate the view for the first time
			refreshChildLists();
			// m_view is still null at this point, so refresh() skipped both view refresh calls;
			// the view is built only after the list exists.
			m_view = new CustomView(this);
		} 
		
		return m_view;
	}

	/**
	 * Return a toolbar component to display in the toolbar workpane of the console for this 
	 * node has additional operations.
	 * 
	 */
	public List getToolBarActions() 
	{
		// Always a new empty list.
		List toolbarActions = new Vector();
		return toolbarActions;
	}

	/**
	 * Refresh data which drives this node.
	 */
	public void refresh() 
	{
		// Clear old data
		m_listData.clear();

		// m_listData must already exist before this runs; refreshChildLists allocates it ahead of
		// the first refresh. With no view yet, only the list is cleared.
		if (m_view != null) 
		{
			// Refresh if we needed to
			m_view.refreshContextList();
			// Unlike refreshCampaignList, this also refreshes the context list, and does so first.
			m_view.refreshCampaignList();
		}
	}
	
	/**
	 * Refresh the campaign list which drives this node.
	 */
	public void refreshCampaignList() 
	{
		// Clear old data
		m_listData.clear();

		// The actions call this after a command runs, so only the campaign list is reloaded and
		// the context list is left as is.
		if (m_view != null) 
		{
			// Refresh if we needed to
			m_view.refreshCampaignList();
		}
	}

	/**
	 * Make sure that the data for this node is intitially populated.
	 * 
	 */
	protected void refreshChildLists()	
	{
		// A null list marks the node as never populated, so this runs once. The list is allocated
		// before refresh() because refresh() clears it.
		if (m_listData == null) 
		{
			m_listData = new Vector();
			refresh();
		}
	}
	


	/**
	 * Functionality that this node provides to its children. This node does not contain children.  
	 * It does not need to populate the node.
	 * 
	 */
	protected void _populateNode()	
	{	
	}

	/**
	 * Return the icon that should be used to identify this type of node, based 
	 * on its size (16 or 32).
	 * 
	 */
	public Icon getIcon(int size) 
	{

		ImageIcon icon = null;
		// Any size other than 16, including 32, also gets the 16-pixel image.
		if (size == 16) 
		{
			icon = SMCResources.getImageIcon("Campaign.TreeIcon.16.image");
		} 
		else 
		{
			//TODO -- no 32 icon available

			icon = SMCResources.getImageIcon("Campaign.TreeIcon.16.image");
		}

		return icon;
	}

	/**
	 * Used to generate the view window for this node.
	 * 
	 */
	private class CustomView extends CampaignsDiagramsCustomView implements ListSelectionListener
	{
		/**
		 * CONSTRUCTOR
		 * 
		 * Create an instance of a CustomView, passing the specified ModelNode so it knows where it came from.
		 */
		public CustomView(AbstractMACategoryNode node) 
		{
			// The superclass constructor must create m_table, since the selection listener is
			// attached to it right after.
			super(node);
			// Add our row selection listener so we can determine the selected row's index
			m_table.getSelectionModel().addListSelectionListener(this);

		}

		/**
		 * Gets the toolbar actions associated with this view
		 * 
		 * @return  a list of toolbar actions
		 */
		public List getToolBarActions()
        {
            return null;
        }


		/**
		 * Gets the context menu actions associated with this view
		 * 
		 * @return  a List of context menu actions
		 */
        public List getContextMenuActions()
        {
			List contextActions = new ArrayList();
            // An empty selection yields an empty menu.
            List selectedItems = getSelectedItems(_publishModel.data);        
            if (selectedItems.size() > 0) {
                boolean campsSelected = someCampaignsSelected(selectedItems);
                boolean diagsSelected = someDiagramsSelected(selectedItems);
                boolean groupsSelected = someGroupsSelected(selectedItems);
                boolean allAreMA = allAreSelectionType(selectedItems);
                // One args array is shared by every action; each copies both elements into its own
                // fields at construction.
                Object args[] = {_context, getCampaignsAndDiagrams(selectedItems)};
                // Repair is offered for any non-empty selection and always sits first.
                contextActions.add(0, new RepairAction(args, getNode()));
                // List.add(index, ...) throws when index exceeds the current size, so each index
                // below must equal the number of actions already added. Publish goes at 1, and
                // Clear Counts goes at 2 after Publish or at 1 without it. Publish needs campaigns
                // or groups but no diagrams.
                if ((campsSelected || groupsSelected) && !diagsSelected) {
                    if (isPublishAvailable()) {
                    	contextActions.add(1, new PublishAction(args, getNode()));
                        // Clear Counts here needs MA installed, no groups, and allAreSelectionType
                        // true.
                        if (allAreMA && !groupsSelected
                        && MASession.isMAInstalled()) {
                        	contextActions.add(2, new ClearCountsAction(args, getNode()));
                        }
                    } else if (allAreMA && !groupsSelected
                    && MASession.isMAInstalled()) {
                    	contextActions.add(1, new ClearCountsAction(args, getNode()));
                    }
                } else if (!campsSelected && !groupsSelected && diagsSelected && 
                		   MASession.isMAInstalled()) {
                	// Diagrams only: allAreSelectionType is not consulted on this branch or on the
                	// mixed one below.
                	contextActions.add(1, new ClearCountsAction(args, getNode()));	
                } else if (!groupsSelected && campsSelected && diagsSelected && 
                		   MASession.isMAInstalled()) {
                	// Campaigns mixed with diagrams and no groups get Clear Counts but never
                	// Publish.
                	contextActions.add(1, new ClearCountsAction(args, getNode()));	
                }
            }

			return contextActions;
        }




		/**
		 * ValueChanged:  Called when the row selection changes; looks up the parent console
		 * once a row is selected.
		 */
		public void valueChanged(ListSelectionEvent e) 
		{
			// Row selected.  Look up the parent console, if there is one.
			if (!e.getValueIsAdjusting()) 
			{
				// Adjusting events are skipped, so this runs once per settled selection.
				// getSelectedRow returns -1 when nothing is selected.
				int row = m_table.getSelectedRow();
				if (row >= 0) 
				{

					// getTopLevelAncestor returns null while the view is not inside a top-level
					// window.
					ConsoleInterface console = (ConsoleInterface) this.getTopLevelAncestor();
					if (console != null) 
					{	
						MainConsole m_console = (MainConsole) console;
					}
				}

			}
		}

	}

        
        /* ACTIONS */
        /**
         * Action that is performed when user selects Publish menu item.
         * 
         */
        private class PublishAction extends AbstractBaseAction 
        {
			
			private List _items;
			private BusinessContextDO _context;
			private NodeInterface _node;
           /**
             * CONSTRUCTOR
             * 
             * Constructs the PublishAction action.
             * 
             * @param args the array of objects of interest containing:
             *             args[0] = the BusinessContextDO for the campaigns and diagrams
             *             args[1] = the List of the campaigns and diagrams
             * @param node the node these campaigns and diagrams are on
             */
            public PublishAction(Object[] args, NodeInterface node) 
            {
                super();
                SMCUtil.setActionMnemonic(this, "Utilities.Action.publish.txt", false);
                // args must hold the BusinessContextDO at 0 and the item List at 1; other types
                // throw ClassCastException here.
                _context = (BusinessContextDO) args[0];
                _items = (List) args[1];
                // _node is later cast to CampaignsDiagramsNode, so it must be one.
                _node = node;
            }
            
            
            /**
             * ACTION: Action Callback
             * 
             * Action callback when the PublishAction action is selected. It runs the publishCampaigns
             * command passing in the necessary parameters.
             * 
             * @param e the event that caused the action to be called.
             */
            public void actionPerformed(ActionEvent e) 
            {
                // A fresh array with the stored context and items. The refresh follows execute, so
                // the list reloads after the command returns.
                Object args[] = {_context, _items};
                PublishCampaignsCommand cmd = new PublishCampaignsCommand();
                cmd.execute(args);
                // Refresh this node and its children 
                ((CampaignsDiagramsNode) _node).refreshCampaignList();
            }
        }
		
        /**
         * Action that is performed when user selects Repair menu item.
         * 
         */
        private class RepairAction extends AbstractBaseAction 
        {
			
			private List _items;
			private BusinessContextDO _context;
			private NodeInterface _node;
           /**
             * CONSTRUCTOR
             * 
             * Constructs the Repair action.
             * 
             * @param args the array of objects of interest containing:
             *             args[0] = the BusinessContextDO for the campaigns and diagrams
             *             args[1] = the List of the campaigns and diagrams
             * @param node the node these campaigns and diagrams are on
             */
            public RepairAction(Object[] args, NodeInterface node) 
            {
                super();
                SMCUtil.setActionMnemonic(this, "Utilities.Action.repair.txt", false);
                // Same args layout as the other actions: context at 0, items at 1.
                _context = (BusinessContextDO) args[0];
                _items = (List) args[1];
                _node = node;
            }
            
            
            /**
             * ACTION: Action Callback
             * 
             * Action callback when the RepairAction action is selected. It runs the repair
             * command passing in the necessary parameters.  It asks the user if they really
             * want to do this first.
             * 
             * @param e the event that caused the action to be called.
             */
            public void actionPerformed(ActionEvent e) 
            {
                Object args[] = {_context, _items};
                String key = "Repair.questionJustMA.txt";
                // The confirmation text differs when IB is installed.
                if (MASession.isIBInstalled()) 
                	key = "Repair.questionMARDM.txt";
                // Confirmation dialog with yes/no options
                int r = MessageUtil.displayMessage(SMCResources.getString(key), 
                		                           JOptionPane.WARNING_MESSAGE, 
                		                           JOptionPane.YES_NO_OPTION);
                // Any answer other than Yes leaves the items untouched and skips the refresh.
                if (r == JOptionPane.YES_OPTION) 
                {
	                RepairCampaignDiagramCommand cmd = new RepairCampaignDiagramCommand();
    	            cmd.execute(args);
    	            // Refresh this node and its children 
    	            ((CampaignsDiagramsNode) _node).refreshCampaignList();
                }
            }
        }
        
        /**
         * Action that is performed when user selects with Clear Node Counts menu item.
         * 
         */
        private class ClearCountsAction extends AbstractBaseAction 
        {
			
			private List _items;
			private BusinessContextDO _context;
			private NodeInterface _node;
           /**
             * CONSTRUCTOR
             * 
             * Constructs the ClearCountsAction action.
             * 
             * @param args the array of objects of interest containing:
             *             args[0] = the BusinessContextDO for the campaigns and diagrams
             *             args[1] = the List of the campaigns and diagrams
             * @param node the node these campaigns and diagrams are on
             */
            public ClearCountsAction(Object[] args, NodeInterface node) 
            {
                super();
                SMCUtil.setActionMnemonic(this, "Utilties.Action.clearNodeCounts.txt", false);
                // Same args layout as the other actions: context at 0, items at 1.
                _context = (BusinessContextDO) args[0];
                _items = (List) args[1];
                _node = node;
            }
            
            
            /**
             * ACTION: Action Callback
             * 
             * Action callback when the ClearCountsAction action is selected. It runs the clearCounts
             * command passing in the necessary parameters.
             * 
             * @param e the event that caused the action to be called.
             */
            public void actionPerformed(ActionEvent e) 
            {
                Object args[] = {_context, _items};
                ClearCountsCommand cmd = new ClearCountsCommand();
                cmd.execute(args);
                // Refresh this node and its children 
                ((CampaignsDiagramsNode) _node).refreshCampaignList();
            }
        }
		

}
