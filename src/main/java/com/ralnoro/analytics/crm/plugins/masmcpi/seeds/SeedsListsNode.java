/*
 * Shows seed lists as a sortable table in the console navigation tree. The first request for the
 * custom view loads seed list summaries through a listing command into m_listData and builds the
 * table and column models. It also fetches the information maps used to turn each row's map URL
 * into a display name. SeedModel reads m_listData directly, so refresh clears and refills that
 * shared list and then notifies the model. Nested actions create, open, duplicate and delete
 * lists; duplicate and delete refresh the node afterwards, while the definition action either
 * opens an editor or unlocks the definition.
 */
package com.ralnoro.analytics.crm.plugins.masmcpi.seeds;

import com.ralnoro.analytics.crm.app.table.TextCellRenderer;
import com.ralnoro.analytics.crm.custdata.client.MAInformationMapUrlDO;
import com.ralnoro.analytics.crm.export.client.SeedListConciseInfoDO;
import com.ralnoro.analytics.crm.plugins.masmcpi.AbstractMACategoryNode;
import com.ralnoro.analytics.crm.plugins.masmcpi.SMCResources;
import com.ralnoro.analytics.crm.plugins.masmcpi.command.DeleteSeedListCommand;
import com.ralnoro.analytics.crm.plugins.masmcpi.command.DuplicateSeedListCommand;
import com.ralnoro.analytics.crm.plugins.masmcpi.command.ListBusinessContextIMapsCommand;
import com.ralnoro.analytics.crm.plugins.masmcpi.command.ListSeedDefinitionsCommand;
import com.ralnoro.analytics.crm.plugins.masmcpi.command.OpenSeedDefinitionCommand;
import com.ralnoro.analytics.crm.plugins.masmcpi.command.OpenSeedListCommand;
import com.ralnoro.analytics.crm.plugins.masmcpi.command.UnlockDefinitionCommand;
import com.ralnoro.analytics.crm.plugins.masmcpi.util.AbstractBaseAction;
import com.ralnoro.analytics.crm.plugins.masmcpi.util.SMCUtil;
import com.ralnoro.analytics.crm.plugins.masmcpi.util.SortableTableCustomView;
import com.ralnoro.console.plugins.CustomViewInterface;
import com.ralnoro.console.plugins.NodeInterface;
import com.ralnoro.console.plugins.PluginNavigationInterface;
import com.ralnoro.console.plugins.TableModelInterface;
import com.ralnoro.workspace.MessageUtil;
import com.ralnoro.workspace.Workspace;

import java.awt.event.ActionEvent;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

public class SeedsListsNode extends AbstractMACategoryNode {
	/** Column names... match SEED_* static columns */
	private final static String[] SEED_COL_NAMES = { "Seeds.ListView.name.txt", "Seeds.ListView.infoMap.txt",
			"Seeds.ListView.modifiedBy.txt", "Seeds.ListView.dateModified.txt" };

	/** Column sizes... match SEED_* static columns */
	private final static int[] SEED_COL_SIZES = { 200, 200, 100, 100 };

	/**
	 * Column indexes used by SeedModel.getValueAt; each must equal the position of its key in
	 * SEED_COL_NAMES and its width in SEED_COL_SIZES, since SeedTableColumnModel builds column i
	 * from entry i of both arrays.
	 */
	private final static int SEED_NAME_COL = 0;

	private final static int SEED_INFO_COL = 1;

	private final static int SEED_MODIFIEDBY_COL = 2;

	private final static int SEED_DATE_COL = 3;

	/** data for node */
	protected List m_listData;

	/** Custom view for node */
	protected CustomView m_view;

	/** Table model for view */
	protected SeedModel m_model;

	/** List of retrieved Information Maps */
	protected List informationMaps;

	/**
	 * Constructor for SeedsListsNode.
	 * 
	 * @param plugin
	 */
	public SeedsListsNode(PluginNavigationInterface plugin) {
		super(plugin, SMCResources.getString("Seeds.Plugin.title"));
		m_plugin = plugin;
	}

	/**
	 * The node-level menu offers only defining the seed definition and creating a new list;
	 * row-specific actions come from CustomView instead.
	 */
	public List getContextMenuActions() {
		List contextActions = new Vector();
		contextActions.add(new OpenSeedDefinitionAction(getNode()));
		contextActions.add(new NewSeedListAction(getNode()));
		return contextActions;
	}

	/**
	 * Returns no list-view model; rows are served by SeedModel inside the custom view.
	 */
	public TableModelInterface getListViewData() {
		return null;
	}

	public CustomViewInterface getCustomView() {

		// The view, model and information map list are built once, on the first call, and later
		// calls return the cached view. refreshChildLists runs first so that m_listData exists and
		// is filled before the model reads it.
		if (m_view == null) {
			// Initialize the model
			refreshChildLists();

			m_model = new SeedModel();

			// Initialize the custom view
			m_view = new CustomView(this, m_model, new SeedTableColumnModel());

			// Retrieve the Information Maps
			ListBusinessContextIMapsCommand imaps = new ListBusinessContextIMapsCommand();

			// informationMaps is filled only here, after the view is created, and SeedModel's
			// information map column searches this list.
			imaps.execute(null);

			informationMaps = imaps.getList();
		}
		return m_view;
	}

	public List getToolBarActions() {
		List toolbarActions = new Vector();
		toolbarActions.add(new NewSeedListAction(this));
		return toolbarActions;
	}

	public void refresh() {
		// m_listData must already exist, as created by refreshChildLists; it is cleared in place
		// so that the model, which reads the same list, sees the new rows.
		m_listData.clear();
		_populateNode();
		// The model is still null when refresh runs from refreshChildLists during the first
		// getCustomView, so no change event is fired in that case.
		if (m_model != null)
			m_model.fireTableDataChanged();

		if (m_listData != null) {
			// The status line reports the row count; for example, three loaded lists pass "3" to
			// the format.
			Workspace.getWorkspace().setStatusText(
					SMCResources.getMessageString("Common.foundDefinitions.fmt", Integer.toString(m_listData.size())));
		}
	}

	/**
	 * Creates and loads the row list only on the first call; later calls do nothing, so reloads
	 * must go through refresh.
	 */
	protected void refreshChildLists() {
		if (m_listData == null) {
			m_listData = new Vector();
			refresh();
		}
	}

	/**
	 * Entries from the listing command that are not SeedListConciseInfoDO are skipped; each
	 * matching entry becomes one SeedItem, appended in the command's order.
	 */
	protected void _populateNode() {

		ListSeedDefinitionsCommand cmd = new ListSeedDefinitionsCommand();
		cmd.execute();
		List list = cmd.getList();
		Iterator it = list.iterator();
		while (it.hasNext()) {
			Object obj = it.next();
			if (obj instanceof com.ralnoro.analytics.crm.export.client.SeedListConciseInfoDO) {
				SeedListConciseInfoDO definition = (SeedListConciseInfoDO) obj;

				addSeedItem(getNode(), definition.getId(), definition.getName(), definition.getWhoModified(), definition
						.getDateModified(), definition.getInfoMapUrl());
			}

		}
	}

	/**
	 * Only appends to m_listData; the caller must fire the model change, as refresh does.
	 */
	protected SeedItem addSeedItem(AbstractMACategoryNode node, String id, String name, String owner, Date dateModified,
			String infoMap) {
		SeedItem item = new SeedItem(node, id, name, owner, dateModified, infoMap);

		m_listData.add(item);
		return item;
	}

	/**
	 * Both branches load the same image resource, so the size argument does not change the result.
	 */
	public Icon getIcon(int size) {
		ImageIcon icon = null;
		if (size == 16) {
			icon = SMCResources.getImageIcon("Seeds.plugin.image");
		} else {
			icon = SMCResources.getImageIcon("Seeds.plugin.image");
		}
		return icon;
	}

	/**
	 * Builds one column per entry of SEED_COL_NAMES with model index i, a localized header and a
	 * preferred width; for example, column 2 gets the modifiedBy header and width 100.
	 */
	private static class SeedTableColumnModel extends DefaultTableColumnModel {
		public SeedTableColumnModel() {
			for (int i = 0; i < SEED_COL_NAMES.length; i++) {
				TableColumn col = new TableColumn(i);
				col.setCellRenderer(new TextCellRenderer());
				col.setHeaderValue(SMCResources.getString(SEED_COL_NAMES[i]));
				col.setPreferredWidth(SEED_COL_SIZES[i]);
				addColumn(col);
			}
		}
	}

	private class CustomView extends SortableTableCustomView {
		public CustomView(AbstractMACategoryNode node, TableModel tableModel, TableColumnModel colModel) {
			super(node, tableModel, colModel);
		}

		/**
		 * The toolbar shows the same selection-dependent actions as the context menu.
		 */
		public List getToolBarActions() {
			return getContextMenuActions();
		}

		/**
		 * Builds the menu from the current selection: New is always first. One selected row yields
		 * New, Duplicate, Delete, Open; several rows yield New, Delete.
		 */
		public List getContextMenuActions() {
			List contextActions = new Vector();
			/*
			 * Set up actions for delete and properties based on whether or not any table rows
			 * have been selected.
			 */
			contextActions.add(0, new NewSeedListAction(getNode()));
			List selectedItems = getSelectedItems(m_listData);
			if (selectedItems.size() == 1) {
				SeedItem item = (SeedItem) selectedItems.get(0);
				/** First add duplicate action, then properties... order matters here */
				contextActions.add(1, new DuplicateSeedListAction(item, getNode()));
				contextActions.add(2, new OpenSeedListAction(item, getNode()));

			}
			if (selectedItems.size() > 0) {
				// With one row the list holds three actions, so Delete goes in at index 2 between
				// Duplicate and Open; with only New present it goes at index 1.
				int index = contextActions.size() == 1 ? 1 : 2;
				contextActions.add(index, new DeleteSeedListAction(selectedItems, getNode()));
			}
			return contextActions;
		}

		/**
		 * Opens the selected list only when exactly one row is selected; otherwise it does
		 * nothing.
		 */
		protected void showProperties() {
			List selectedItems = getSelectedItems(m_listData);
			if (selectedItems.size() == 1) {
				SeedItem item = (SeedItem) selectedItems.get(0);
				new OpenSeedListAction(item, getNode()).actionPerformed(null);
			}
		}
	}

	/** Table model for the view */
	private class SeedModel extends AbstractTableModel {
		public int getColumnCount() {
			return SEED_COL_NAMES.length;
		}

		public int getRowCount() {
			if (m_listData != null) {
				return m_listData.size();
			} else
				return 0;
		}

		public Object getValueAt(int rowIndex, int columnIndex) {

			// An empty row list makes every cell an empty string, whatever index is asked for.
			if (m_listData != null && m_listData.size() != 0) {
				SeedItem item = (SeedItem) m_listData.get(rowIndex);
				switch (columnIndex) {
				case SEED_NAME_COL:
					return item.getName();
				case SEED_INFO_COL: {
					/* Get the Information Map name from the URL */
					String informationMap = item.getInfoMap();
					String rval = "";

					// Searches informationMaps in order for an exact URL match; for example, a row
					// whose URL equals the second map's URL shows that map's name, while a missing
					// URL or one with no match shows a blank cell.
					if (informationMap != null && informationMap.length() > 0) {
						for (int k = 0; k < informationMaps.size(); k++) {
							MAInformationMapUrlDO currentImap = (MAInformationMapUrlDO) informationMaps.get(k);
							if (informationMap.equals(currentImap.getUrl())) {
								rval = currentImap.getInformationMapName();
								break;
							}
						}
					}
					return rval;
				}
				case SEED_MODIFIEDBY_COL:
					return item.getModifiedBy();
				case SEED_DATE_COL:
					return item.getDate();
				default:
					return "";
				}
			} else
				return "";
		}
	}

	/**
	 * Deletes the selected Seed Lists.
	 */
	private class DeleteSeedListAction extends AbstractBaseAction {
		private NodeInterface _node = null;

		private List _items = null;

		/**
		 * Holds the selection list captured when the menu was built, not the selection at the
		 * moment of the click.
		 */
		public DeleteSeedListAction(List items, NodeInterface node) {
			_items = items;
			_node = node;
			SMCUtil.setDeleteMnemonic(this);
			_node = node;
		}

		public void actionPerformed(ActionEvent e) {

			String deletionMessage = "";
			// One item names it in the prompt; otherwise the count is shown, e.g. "4" for four
			// rows.
			if (_items.size() == 1) {
				SeedItem item = (SeedItem) _items.get(0);
				deletionMessage = SMCResources.getMessageString("Seeds.Action.deleteQuestion.fmt", item.getName());
			} else {
				deletionMessage = SMCResources.getMessageString("Common.deleteMany.fmt", Integer.toString(_items.size()));
			}

			boolean okPressed = MessageUtil.OkToContinue(deletionMessage, SMCResources.getString("Seeds.delete.title"));

			// The delete command and reload run only after the user confirms.
			if (okPressed) {
				DeleteSeedListCommand cmd = new DeleteSeedListCommand();
				cmd.execute(_items);
				// Reloads the node passed in, so the deleted rows disappear from the table.
				_node.refresh();

			}
		}

	}

	/**
	 * Duplicate a Seed List.
	 */
	private class DuplicateSeedListAction extends AbstractBaseAction {
		private SeedItem _item;

		private NodeInterface _node;

		public DuplicateSeedListAction(SeedItem item, NodeInterface node) {

			SMCUtil.setDuplicateMnemonic(this);
			_item = item;
			_node = node;
		}

		/**
		 * Duplicates by the item's id, then refreshes so the copy appears as a new row.
		 */
		public void actionPerformed(ActionEvent e) {
			DuplicateSeedListCommand cmd = new DuplicateSeedListCommand();
			cmd.execute(_item.getId());
			_node.refresh();
		}

	}

	/**
	 * Open an existing Seed List.
	 */
	private class OpenSeedListAction extends AbstractBaseAction {
		private SeedItem _item;

		private NodeInterface _node;

		public OpenSeedListAction(SeedItem item, NodeInterface node) {
			SMCUtil.setPropertiesMnemonic(this);
			_item = item;
			_node = node;
		}

		/**
		 * The command gets the node and the item id; no refresh follows here.
		 */
		public void actionPerformed(ActionEvent e) {
			OpenSeedListCommand cmd = new OpenSeedListCommand();
			cmd.setNode(_node);
			cmd.execute(_item.getId());
		}

	}

	/** Context menu and toolbar new action */
	private class NewSeedListAction extends AbstractBaseAction {

		private NodeInterface _node = null;

		public NewSeedListAction(NodeInterface node) {
			SMCUtil.setActionMnemonic(this, "Seeds.addNewList.txt", true);

			// The icon set here appears with the action wherever it is shown, alongside the label
			// key set just above.
			putValue(SMALL_ICON, SMCResources.getImageIcon("Seeds.plugin.image"));
			_node = node;
		}

		public void actionPerformed(ActionEvent e) {
			// Uses the same command class as OpenSeedListAction but calls the no-argument execute,
			// so no existing list id is given.
			OpenSeedListCommand cmd = new OpenSeedListCommand();
			cmd.setNode(_node);
			cmd.execute();
		}

	}

	/** This action opens the Seed Definition editor */
	private class OpenSeedDefinitionAction extends AbstractBaseAction {
		private NodeInterface _node = null;

		public OpenSeedDefinitionAction(NodeInterface node) {
			SMCUtil.setActionMnemonic(this, "Seeds.defineSeedDefinition.txt", false);
			_node = node;
		}

		/**
		 * @see java.awt.event.ActionListener#actionPerformed(ActionEvent)
		 */
		public void actionPerformed(ActionEvent e) {
			// Get the Seed Definition from the server
			OpenSeedDefinitionCommand cmd = new OpenSeedDefinitionCommand();
			// The command supplies both the template and the information map list; the editor is
			// shown only when that list is non-empty.
			cmd.execute();
			List imaps = cmd.getInfoMapDOList();

			// Display the editor only if information maps are available.
			if (imaps != null && imaps.size() != 0) {
				SeedDefinitionDialog dlg = new SeedDefinitionDialog(Workspace.getWorkspace(),cmd.getTemplate(),imaps);
				dlg.show();
			} else {
				MessageUtil.displayMessage(SMCResources.getString("Seeds.seedDefinition.noContexts.txt"));

				// Unlock the Seed Definition object
				UnlockDefinitionCommand cmd2 = new UnlockDefinitionCommand();
				// Unlocks the same template the open command returned, pairing it with that open
				// when the editor is not shown.
				cmd2.execute(cmd.getTemplate());
			}

		}

	}

}
