package com.ralnoro.analytics.crm.plugins.masmcpi.admin;

import com.ralnoro.analytics.crm.app.table.TextCellRenderer;
import com.ralnoro.analytics.crm.bctx.client.BusinessContextConciseInfoDO;
import com.ralnoro.analytics.crm.plugins.masmcpi.AbstractMACategoryNode;
import com.ralnoro.analytics.crm.plugins.masmcpi.ConsoleLog;
import com.ralnoro.analytics.crm.plugins.masmcpi.SMCResources;
import com.ralnoro.analytics.crm.plugins.masmcpi.command.DeleteBusinessContextCommand;
import com.ralnoro.analytics.crm.plugins.masmcpi.command.ListBusinessContextsCommand;
import com.ralnoro.analytics.crm.plugins.masmcpi.util.AbstractBaseAction;
import com.ralnoro.analytics.crm.plugins.masmcpi.util.SMCUtil;
import com.ralnoro.analytics.crm.plugins.masmcpi.util.SortableTableCustomView;
import com.ralnoro.console.plugins.CustomViewInterface;
import com.ralnoro.console.plugins.NodeInterface;
import com.ralnoro.console.plugins.PluginNavigationInterface;
import com.ralnoro.console.plugins.TableModelInterface;
import com.ralnoro.workspace.MessageUtil;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.util.List;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

public class BusinessContextsNode extends AbstractMACategoryNode {

	// column definitions
	private static final int NAME_COLUMN = 0;
	private static final int DESCRIPTION_COLUMN = 1;
	private static final int INFOMAP_COLUMN = 2;
	private static final int MODIFIEDBY_COLUMN = 3;
	private static final int DATEMODIFIED_COLUMN = 4;

	/**
	 * Order must match the column constants above, since each TableColumn is bound to the model
	 * column at its array index.
	 */
	private static final String[] COLUMN_NAMES = { "BusinessContexts.nameHeading.txt",
			"BusinessContexts.descriptionHeading.txt", "BusinessContexts.infomapHeading.txt",
			"BusinessContexts.modifiedByHeading.txt", "BusinessContexts.dateModifiedHeading.txt" };

	// data objects
	protected List m_listData;

	// the table
	protected CustomView m_view;

	// the model
	protected ContextsModel m_model;

	public BusinessContextsNode(PluginNavigationInterface plugin) {
		super(plugin, SMCResources.getString("Nodes.BusinessContexts.name.txt"));
		m_plugin = plugin;
	}

	/**
	 * @return a list of CPI for use when creating a context menu for the node.
	 */
	public List getContextMenuActions() {
		List contextActions = new Vector();
		contextActions.add(new NewBusinessContextAction(getNode()));
		return contextActions;
	}

	/**
	 * If the node should be displayed as a folder , this method should return the
	 * related data that will be displayed inside the list view. If the node is not
	 * displayed as a folder then this method should return null.
	 * <p>
	 * @return data models that manage the rows and columns for the list view
	 */
	public TableModelInterface getListViewData() {
		// Returning null means this node has no folder list view, and its contents are shown
		// through getCustomView() instead.
		return null;
	}

	/**
	 * @return a JComponent to be used as the CustomView custom view.
	 */
	public CustomViewInterface getCustomView() {

		// The view and model are built once and reused, and later refreshes reach the table
		// through m_model.
		if (m_view == null) {
			refreshChildLists(); // load the data before building the model
			m_model = new ContextsModel();
			m_view = new CustomView(this, m_model, new ContextsTableColumnModel());
		}

		return (m_view);
	}

	/**
	 * Returns a list of actions to add to the toolbar.
	 */
	public List getToolBarActions() {
		List toolbarActions = new Vector();
		toolbarActions.add(new NewBusinessContextAction(getNode()));
		return toolbarActions;
	}

	/**
	 * Called during node updates
	 */
	public void refresh() {

		// clear out data from our cached data list
		if (m_listData != null) {
			m_listData.clear();
		}

		_populateNode();

		// The model exists only after getCustomView() has run, so a refresh before then reloads
		// the data without notifying any table.
		if (m_model != null) {
			m_model.fireTableDataChanged();
		}
	}

	/**
	 * Creates and loads the data list if it has not been loaded yet.
	 */
	protected void refreshChildLists() {
		if (m_listData == null) {
			m_listData = new Vector();
			refresh();
		}
	}

	/*
	 * Method for populating node data.
	 */
	protected void _populateNode() {
		ListBusinessContextsCommand cmd = new ListBusinessContextsCommand();
		cmd.execute();
		// The list returned by the command replaces the cached list rather than being copied into
		// it, so the table model reads the command's list from here on.
		m_listData = cmd.getList();
	}

	/**
	 * A symbol for use in views that support icons.
	 * 
	 * @param size of icon
	 * @return the icon of the node or null if it isn't available
	 */
	public Icon getIcon(int size) {

		return (SMCResources.getImageIcon("BusinessContexts.plugin.image"));
	}

	// table column model for the data
	private class ContextsTableColumnModel extends DefaultTableColumnModel {

		public ContextsTableColumnModel() {
			for (int i = 0; i < COLUMN_NAMES.length; i++) {
				// The view column at index i reads model column i, so the header text and the data
				// in getValueAt stay aligned only while the indexes agree.
				TableColumn col = new TableColumn(i);
				col.setCellRenderer(createCellRenderer());
				col.setHeaderValue(SMCResources.getString(COLUMN_NAMES[i]));
				col.setPreferredWidth(100);
				addColumn(col);
			}
		}
	}

	// text renderer used for every column
	private TableCellRenderer createCellRenderer() {
		TextCellRenderer label = new TextCellRenderer() {
			public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
					boolean hasFocus, int row, int column) {
				super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
				return this;
			}
		};

		return label;
	}

	private class CustomView extends SortableTableCustomView {

		public CustomView(AbstractMACategoryNode node, TableModel tableModel, TableColumnModel colModel) {
			super(node, tableModel, colModel);
		}

		public String toolTipText(MouseEvent event) {
			String rval = null;
			if (_table != null) {
				int col = _table.columnAtPoint(event.getPoint());
				// Only the information map column has a tooltip, and it shows the URL held by the
				// UrlItem. All other columns return null, which Swing treats as no tooltip.
				if (col == INFOMAP_COLUMN) {
					int row = _table.rowAtPoint(event.getPoint());
					Object value = row >= 0 ? _table.getValueAt(row, col) : null;
					if (value instanceof UrlItem) {
						rval = ((UrlItem) value).getUrl();
					}
				}
			}
			return rval;
		}

		/**
		 * @return a list of CPI for use when creating a context menu for the node.
		 */
		public List getContextMenuActions() {
			List contextActions = new Vector();
			// New is always first. Delete and Open are added only when exactly one row is
			// selected, and they sit at fixed positions 1 and 2.
			contextActions.add(0, new NewBusinessContextAction(getNode()));
			List selectedItems = getSelectedItems(m_listData);
			if (selectedItems.size() == 1) {
				BusinessContextConciseInfoDO item = (BusinessContextConciseInfoDO) selectedItems.get(0);
				// A read-only context still gets a Delete entry, but the action is disabled.
				contextActions.add(1, new DeleteBusinessContextAction(item, getNode(), okToDelete(item)));
				contextActions.add(2, new OpenBusinessContextAction(item, getNode()));
			}
			return contextActions;
		}

		/**
		 * Returns a list of actions to add to the toolbar.
		 */
		public List getToolBarActions() {
			// The toolbar shows the same actions as the context menu, so it also changes with the
			// selection.
			return getContextMenuActions();
		}

		protected void showProperties() {
			List selectedItems = getSelectedItems(m_listData);
			if (selectedItems.size() == 1) {
				BusinessContextConciseInfoDO item = (BusinessContextConciseInfoDO) selectedItems.get(0);
				new OpenBusinessContextAction(item, getNode()).actionPerformed(null);
			}
		}

		// used for determining whether to allow context deletes or not
		private boolean okToDelete(BusinessContextConciseInfoDO context) {

			boolean ok = true;

			// A null context is treated as deletable. Only a context that reports read-only blocks
			// the action.
			if (context != null) {
				ConsoleLog.logDebug("Context '" + context.getName() + "' isReadOnly==" + context.isReadOnly());
				if (context.isReadOnly()) {
					ok = false;
				}
			}

			return (ok);
		}

		// return the actual table row that is selected
		private int getActualSelectedRow(int row) {
			return _table.convertMARowIndexToMAModel(row);
		}
	}// end custom view

	// class used to store url string and cell display text;
	// toString() gives the information map name whereas the url is retrieved
	// by calling 'getUrl()'
	private class UrlItem {

		private String _url;
		private String _name;

		UrlItem(String url, String name) {
			_url = url;
			_name = name;
		}

		public String getUrl() {
			return _url;
		}

		public String toString() {
			return _name;
		}
	}

	private class ContextsModel extends AbstractTableModel {

		/**
		 * Returns the number of columns in the model.
		 *
		 * @return the number of columns in the model.
		 */
		public int getColumnCount() {
			return COLUMN_NAMES.length;
		}

		/**
		 * Returns the number of rows in the model.
		 *
		 * @return the number of rows in the model.
		 */
		public int getRowCount() {
			if (m_listData != null) {
				return m_listData.size();
			}
			return 0;
		}

		/**
		 * Returns the value for the cell at columnIndex and rowIndex.
		 *
		 * @param rowIndex the row whose value to be queried.
		 * @param columnIndex the column whose value to be queried.
		 * @return the value Object at the specified cell.
		 */
		public Object getValueAt(int rowIndex, int columnIndex) {
			// An empty or missing list yields an empty string for any cell.
			if (m_listData == null || m_listData.size() == 0)
				return "";

			BusinessContextConciseInfoDO item = (BusinessContextConciseInfoDO) m_listData.get(rowIndex);

			if (item == null)
				return "";

			Object ret;

			switch (columnIndex) {

			case NAME_COLUMN:
				ret = item.getName();
				break;

			case DESCRIPTION_COLUMN:
				ret = item.getDescription();
				break;

			case INFOMAP_COLUMN:
				// A new wrapper is built on every call. The cell shows the map name through
				// toString(), and the tooltip reads the URL from the same object.
				ret = new UrlItem(item.getInformationMapUrl(), item.getInfoMapName());
				break;

			case MODIFIEDBY_COLUMN:
				ret = item.getWhoModified();
				break;

			case DATEMODIFIED_COLUMN:
				ret = item.getDateModified();
				break;

			// An unknown column index yields null rather than an exception.
			default:
				ret = null;
			}

			return ret;
		}
	}

	/**
	 * Invoked when the user presses the delete button
	 */
	private class DeleteBusinessContextAction extends AbstractBaseAction {

		protected BusinessContextConciseInfoDO _item; // item that will be deleted
		protected NodeInterface _node;

		/**
		 * Constructor
		 * <p>
		 * @param item the item that will be deleted
		 * @param node our current node
		 * @param enable if false disable the delete action
		 */
		public DeleteBusinessContextAction(BusinessContextConciseInfoDO item, NodeInterface node, boolean enable) {
			SMCUtil.setDeleteMnemonic(this);
			_item = item;
			_node = node;
			setEnabled(enable);
		}

		/**
		 * Invoked when an action occurs.
		 */
		public void actionPerformed(ActionEvent e) {

			// The context is deleted only if the user confirms. If the user cancels, nothing is
			// changed.
			boolean okPressed = MessageUtil.OkToContinue(
					SMCResources.getMessageString("Admin.BusinessContext.deleteContext.fmt", _item.getName()),
					SMCResources.getString("Admin.BusinessContext.delete.txt"));

			if (okPressed) {

				DeleteBusinessContextCommand cmd = new DeleteBusinessContextCommand();
				// The deletion is by id, and the name is used only in the confirmation text.
				cmd.execute(_item.getId());

				// refresh the current view for everything except an exception
				if (!cmd.getExceptionOccured()) {
					_node.refresh();
				}
			}
		}
	}
}
