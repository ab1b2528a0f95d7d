package com.ralnoro.analytics.crm.plugins.masmcpi.campaign;

import com.ralnoro.analytics.crm.app.table.TextCellRenderer;
import com.ralnoro.analytics.crm.cm.client.CampaignDefinitionConciseInfoDO;
import com.ralnoro.analytics.crm.plugins.masmcpi.AbstractMACategoryNode;
import com.ralnoro.analytics.crm.plugins.masmcpi.SMCResources;
import com.ralnoro.analytics.crm.plugins.masmcpi.command.ListCampaignDefinitionsCommand;
import com.ralnoro.analytics.crm.plugins.masmcpi.util.SortableTableCustomView;
import com.ralnoro.console.plugins.CustomViewInterface;
import com.ralnoro.console.plugins.PluginNavigationInterface;
import com.ralnoro.console.plugins.TableModelInterface;
import com.ralnoro.workspace.Workspace;

import java.util.Date;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

/**
 * Implement CampaignNode
 */
public class CampaignNode extends AbstractMACategoryNode
{
	/**
	 * Resource keys for the column headers. The order must match the *_COL indices below and the
	 * widths in CAMPAIGN_COL_SIZE.
	 */
	private static final String [] CAMPAIGN_COL_NAMES = {
			"Campaign.ListView.ColumnHeader.Name.txt",
			"Campaign.ListView.ColumnHeader.Type.txt",
			"Campaign.ListView.ColumnHeader.ModifiedBy.txt",
			"Campaign.ListView.ColumnHeader.Date.txt" };

	/**
	 * Preferred widths, one for each entry in CAMPAIGN_COL_NAMES and in the same order. The two
	 * arrays must stay the same length.
	 */
	private static final int [] CAMPAIGN_COL_SIZE = { 300, 100, 100, 100};

	/**
	 * Model column indices used by getValueAt and by CustomView. Each must equal the position of
	 * its key in CAMPAIGN_COL_NAMES.
	 */
	private static final int CAMPAIGN_NAME_COL = 0;
	private static final int CAMPAIGN_TYPE_COL = 1;
	private static final int CAMPAIGN_MODIFIEDBY_COL = 2;
	private static final int CAMPAIGN_DATE_COL = 3;

	/**
	 * Labels for the Type column, looked up once when the class loads.
	 */
	private static final String _selection = SMCResources.getString("Campaign.ListView.Selection.txt"); //NON-NLS-1
	private static final String _decision = SMCResources.getString("Campaign.ListView.Decision.txt"); //NON-NLS-1
	private static final String _decisionTreatment = SMCResources.getString("Campaign.ListView.DecisionTreatment.txt");  //NON-NLS-1

	/**
	 * CampaignItem rows shown in the list. It stays null until the first refreshChildLists call.
	 * The table model and the selection lookups in CustomView both read it.
	 */
	protected java.util.List m_listData;

	protected CustomView m_view;
	protected CampaignModel m_model;

	/**
	 * These flags decide which kinds of definition are listed and which create actions are
	 * offered.
	 */
	private boolean _selectionCampaign = false;
	private boolean _decisionCampaign = false;

	/**
	 * Constructor
	 */
	public CampaignNode(PluginNavigationInterface plugin, boolean selectionCampaign, boolean decisionCampaign)
	{
		super(plugin,SMCResources.getString("Campaign.Plugin.Name.txt") ); //NON-NLS-1
		m_plugin=plugin;
		_selectionCampaign = selectionCampaign;
		_decisionCampaign = decisionCampaign;
	}

	/**
	 * Get right-mouse actions
	 * @return list of actions
	 */
	public java.util.List getContextMenuActions()
	{
		// The node's menu gets one create action for each enabled kind.
		Vector contextActions = new Vector();

		// add CampaignDefinition actions
		if (_selectionCampaign)
			contextActions.add(new NewSelectionCampaignDefinitionAction(getNode()));
		if (_decisionCampaign)
			contextActions.add(new NewDecisionCampaignDefinitionAction(getNode()));

		return contextActions;
	}

	/**
	 * No list view data is supplied; the custom view is used instead.
	 * @return null
	 */
	public TableModelInterface getListViewData()
	{
		return null;
	}


	/**
	 * Return custom view. The custom view is used for listview.
	 * @return custom view
	 */
	public CustomViewInterface getCustomView()
	{
		// The view is built lazily. The first call loads the data and builds the model and view,
		// and later calls reuse them.
		if (m_view==null)
		{
			// populate Node.
			refreshChildLists();

			m_model = new CampaignModel();
			m_view = new CustomView(this, m_model, new CampaignTableColumnModel());
		}

		return m_view;
	}

	/**
	 * Get a list of ViewActionInterface items
	 * @return list of ViewActionInterface objects that
	 *                                are displayed in the Table's
	 *                                toolbar when this CustomView is
	 *                                shown.
	 */
	public java.util.List getToolBarActions()
	{
		java.util.List toolbarActions = new java.util.Vector();

		// add CampaignDefinition actions
		if (_selectionCampaign)
			toolbarActions.add(new NewSelectionCampaignDefinitionAction(this));
		if (_decisionCampaign)
			toolbarActions.add(new NewDecisionCampaignDefinitionAction(this));

		return toolbarActions;
	}

	/**
	 * handles listview refresh action.
	 */
	public void refresh()
	{
		// Expects m_listData to exist already, since refreshChildLists creates it before the first
		// refresh.
		m_listData.clear();
		_populateNode();
		if(m_model != null)
		{
			// Tells the table the whole list was replaced, so it reads the row count and cells
			// again.
			m_model.fireTableDataChanged();
		}
		if(m_listData != null)
		{
			Workspace.getWorkspace().setStatusText(SMCResources.getMessageString("Common.foundDefinitions.fmt", Integer.toString(m_listData.size()))); //NON-NLS-1
		}
	}

	protected void refreshChildLists()
	{
		if(m_listData==null)
		{
			// Only the first call loads data. Later calls keep the current list until refresh is
			// called directly.
			m_listData= new java.util.Vector();
			refresh();
		}
	}

	/**
	 * Populate Campaign node with items
	 */
	protected void _populateNode()
	{
		// Gets every definition, then keeps only CampaignDefinitionConciseInfoDO entries of the
		// kinds this node shows.
		ListCampaignDefinitionsCommand cmd = new ListCampaignDefinitionsCommand();
		cmd.execute();
		java.util.List definitions = cmd.getList();

		Iterator it = definitions.iterator();
		while (it.hasNext())
		{
			Object obj = it.next();
			if (obj instanceof CampaignDefinitionConciseInfoDO)
			{
				CampaignDefinitionConciseInfoDO definition = (CampaignDefinitionConciseInfoDO)obj;
				// The string is compared from the literal side, so a null flow type counts as a
				// selection campaign.
				boolean inbound = "ibFlow".equals(definition.getFlowType()); //NON-NLS-1
				// The treatment flag only changes the Type label shown in CampaignModel.
				boolean inboundTreatment = "decisionTreatmentCampaign".equals(definition.getDecisionCampaignType()); //NON-NLS-1
				// only add campaign if viewer wants to show this type of campaign.
				if ((inbound && _decisionCampaign) || (!inbound && _selectionCampaign))
					this.addCampDefItem(this.getNode(), definition.getId(), definition.getName(), definition.getWhoModified(), definition.getDateModified(), inbound, inboundTreatment);
			}
		}
	}


	protected CampaignItem addCampDefItem(AbstractMACategoryNode node, String id, String name, String modifiedBy, Date dateModified, boolean inbound, boolean inboundTreatment)
	{
		CampaignItem item = new CampaignItem(node, id, name, modifiedBy, dateModified, inbound, inboundTreatment);
		m_listData.add(item);
		return item;
	}

	/**
	 * Get icon
	 * @param size size of the icon
	 * @return icon
	 */
	public Icon getIcon(int size)
	{
		// The size argument is not used. Every size gets the same image key.
		return SMCResources.getImageIcon("Campaign.TreeIcon.16.image"); //NON-NLS-1
	}


	/**
	 * Implementation of the table column model for the list view
	 */
	private static class CampaignTableColumnModel extends DefaultTableColumnModel
	{

		/**
		 * Constructor
		 */
		public CampaignTableColumnModel()
		{
			// Column i is bound to model index i, which getValueAt reads as columnIndex.
			for (int i = 0; i < CAMPAIGN_COL_NAMES.length; i++)
			{
				TableColumn col = new TableColumn(i);
				col.setCellRenderer(new TextCellRenderer());
				col.setHeaderValue(SMCResources.getString(CAMPAIGN_COL_NAMES[i]));
				col.setPreferredWidth(CAMPAIGN_COL_SIZE[i]);
				addColumn(col);
			}
		}

	} // end class CampaignTableColumnModel

	private class CustomView extends SortableTableCustomView
	{
		public CustomView(AbstractMACategoryNode node, TableModel tableModel, TableColumnModel colModel)
		{
			super(node, tableModel, colModel);
			// The column is found by its translated header text, so it must match the header set
			// in CampaignTableColumnModel. It is hidden whenever selection campaigns are listed.
			if (_selectionCampaign)
				setColumnVisible(SMCResources.getString(CAMPAIGN_COL_NAMES[CAMPAIGN_TYPE_COL]), false);
		}

		/**
		 * Get a list of ViewActionInterface items
		 * @return list of ViewActionInterface objects that
		 *                                are displayed in the Table's
		 *                                toolbar when this CustomView is
		 *                                shown.
		 */
		public java.util.List getToolBarActions()
		{
			// The toolbar mirrors the context menu, so selection-dependent actions appear there
			// too.
			return getContextMenuActions();
		}

		public java.util.List getContextMenuActions()
		{
			java.util.List contextActions = new java.util.Vector();

			// When both kinds are enabled, the two create actions take slots 0 and 1.
			if (_selectionCampaign && _decisionCampaign)
			{
				// first 2 actions are always for creating new campaigns
				contextActions.add(0, new NewSelectionCampaignDefinitionAction(getNode()));
				contextActions.add(1, new NewDecisionCampaignDefinitionAction(getNode()));

				// next actions are for existing items. Only make them avalialbe if there is a selected row.
				java.util.List selectedItems = getSelectedItems(m_listData);
				// Duplicate and Open need exactly one selected row. Delete accepts any non-empty
				// selection.
				if (selectedItems.size() == 1)
				{
					CampaignItem item = (CampaignItem)selectedItems.get(0);
					contextActions.add(2, new DuplicateCampaignAction(item, getNode()));
					contextActions.add(3, new OpenCampaignDefAction(item, getNode()));
				}
				if (selectedItems.size() > 0)
				{
					// With one row selected the list is [NewSel, NewDec, Duplicate, Open], so
					// Delete goes in at 3 and ends up before Open. With several rows selected the
					// size is 2 and Delete is appended at 2.
					int index = contextActions.size() == 2 ? 2 : 3;
					contextActions.add(index, new DeleteCampaignDefAction(selectedItems, getNode()));
				}
			}
			else if (_selectionCampaign || _decisionCampaign)
			{
				// first action is always for creating a new campaign
				if (_selectionCampaign)
					contextActions.add(0, new NewSelectionCampaignDefinitionAction(getNode()));
				// Only one flag is true in this branch, so exactly one create action lands at 0.
				if (_decisionCampaign)
					contextActions.add(0, new NewDecisionCampaignDefinitionAction(getNode()));

				// next actions are for existing items. Only make them avalialbe if there is a selected row.
				java.util.List selectedItems = getSelectedItems(m_listData);
				if (selectedItems.size() == 1)
				{
					CampaignItem item = (CampaignItem)selectedItems.get(0);
					contextActions.add(1, new DuplicateCampaignAction(item, getNode()));
					contextActions.add(2, new OpenCampaignDefAction(item, getNode()));
				}
				if (selectedItems.size() > 0)
				{
					// With one row selected the result is [New, Duplicate, Delete, Open]. With
					// several it is [New, Delete].
					int index = contextActions.size() == 1 ? 1 : 2;
					contextActions.add(index, new DeleteCampaignDefAction(selectedItems, getNode()));
				}
			}

			return contextActions;
		}

		protected void showProperties()
		{
			// Does nothing unless exactly one row is selected.
			java.util.List selectedItems = getSelectedItems(m_listData);
			if (selectedItems.size() == 1)
			{
				CampaignItem item = (CampaignItem)selectedItems.get(0);
				(new OpenCampaignDefAction(item, getNode())).actionPerformed(null);
			}
		}
	} // end class CustomView extends SortableTableCustomView


	// ========================================
	// Custom Table Model Stuff
	// ========================================
	/**
	 * Implementation of the table model for the explorer view
	 */
	private class CampaignModel extends AbstractTableModel
	{

		/**
		 * Get the number of columns in the model
		 * @return the number of columns in the model
		 */
		public int getColumnCount()
		{
			return CAMPAIGN_COL_NAMES.length;
		}

		/**
		 * Get the number of rows in the model
		 * @return the number of rows in the model
		 */
		public int getRowCount()
		{
			// Reports zero rows until the list has been created.
			if (m_listData != null)
				return m_listData.size();
			else
				return 0;
		}

		/**
		 * Get the object that resides at rowIndex and columnIndex.
		 *
		 * @param rowIndex    the row of the object to retrieve
		 * @param columnIndex the column of the object to retrieve
		 * @return object that resides at rowIndex and columnIndex
		 */
		public Object getValueAt(int rowIndex, int columnIndex)
		{
			if ( (m_listData != null) && (m_listData.size() != 0) )
			{
				// rowIndex is used directly as a position in m_listData.
				CampaignItem campaignDefItem = (CampaignItem)m_listData.get(rowIndex);
				switch (columnIndex)
				{
					case CAMPAIGN_NAME_COL:
						return campaignDefItem.getName();
					case CAMPAIGN_TYPE_COL:
						// The treatment label overrides both the decision and the selection label.
						String type = campaignDefItem.getInbound() ? _decision : _selection;
						if (campaignDefItem.getInboundTreatment())
							type = _decisionTreatment;
						return type;
					case CAMPAIGN_MODIFIEDBY_COL:
						return campaignDefItem.getModifiedBy();
					case CAMPAIGN_DATE_COL:
						return campaignDefItem.getDate();
					default:
						return "";
				}
			}
			else
				return "";
		}

	} // end class CampaignModel

} // end class CampaignNode
