/*
 * Shows the processes returned by ListProcesses2Command as a five-column sortable table and offers
 * add, duplicate, delete and properties actions on them. The list lives in _data: refresh clears
 * it, and _populateNode replaces it with a fresh list from the command and then tells the table
 * model to redraw if one exists. The view, table model and column model are built once, lazily, in
 * getCustomView, and each reads _data through the enclosing node. Delete and duplicate run their
 * command and then call refresh so the table matches the reloaded list.
 */
package com.ralnoro.analytics.crm.plugins.masmcpi.decision;

import com.ralnoro.analytics.crm.app.table.MATable;
import com.ralnoro.analytics.crm.app.table.TextCellRenderer;
import com.ralnoro.analytics.crm.flow.inbound.client.ProcessConciseDO;
import com.ralnoro.analytics.crm.plugins.masmcpi.AbstractMACategoryNode;
import com.ralnoro.analytics.crm.plugins.masmcpi.SMCResources;
import com.ralnoro.analytics.crm.plugins.masmcpi.command.AddModelProcess2Command;
import com.ralnoro.analytics.crm.plugins.masmcpi.command.DeleteProcess2Command;
import com.ralnoro.analytics.crm.plugins.masmcpi.command.DuplicateProcess2Command;
import com.ralnoro.analytics.crm.plugins.masmcpi.command.ListProcesses2Command;
import com.ralnoro.analytics.crm.plugins.masmcpi.command.OpenModelProcess2Command;
import com.ralnoro.analytics.crm.plugins.masmcpi.util.AbstractBaseAction;
import com.ralnoro.analytics.crm.plugins.masmcpi.util.SMCUtil;
import com.ralnoro.analytics.crm.plugins.masmcpi.util.SortableTableCustomView;
import com.ralnoro.console.plugins.CustomViewInterface;
import com.ralnoro.console.plugins.NodeInterface;
import com.ralnoro.console.plugins.PluginChangeEvent;
import com.ralnoro.console.plugins.PluginNavigationInterface;
import com.ralnoro.console.plugins.TableModelInterface;
import com.ralnoro.workspace.MessageUtil;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

public class Model2Node extends AbstractMACategoryNode {
	/**
	 * Resource keys for the column headers, resolved through SMCResources in
	 * CustomTableColumnModel; index i here, COL_SIZES[i] and the matching *_COL constant must all
	 * name the same column, so a new column needs an entry in all three.
	 */
	private final static String[] COL_NAMES = { "Model2Node.ListView.modelName.txt", // $NON-NLS-$
		"Model2Node.ListView.name.txt", // $NON-NLS-$
		"Model2Node.ListView.description.txt", // $NON-NLS-$
		"Model2Node.ListView.modBy.txt", // $NON-NLS-$
		"Model2Node.ListView.modDate.txt" // $NON-NLS-$
	};

	/**
	 * Preferred pixel widths, one per entry of COL_NAMES; with auto-resize turned off in
	 * CustomView these widths are kept as set, so the five columns total 650 pixels.
	 */
	private final static int[] COL_SIZES = { 125, 125, 150, 125, 125 };

	/**
	 * Column indices switched on in getValueAt; each one matches a position in COL_NAMES.
	 */
	private final static int PHYSICAL_NAME_COL = 0;

	private final static int NAME_COL = 1;

	private final static int DESC_COL = 2;

	private final static int MOD_BY_COL = 3;

	private final static int MOD_DATE_COL = 4;

	/**
	 * Rows of the table, each expected to be a ProcessConciseDO; the table model, the selection
	 * lookups and the uniqueness checks all read this field, so replacing it in _populateNode
	 * changes what every one of them sees.
	 */
	private List _data = new ArrayList();

	private CustomView _view;

	private CustomTableModel _tableModel;

	private MATable _table;

	public Model2Node(PluginNavigationInterface plugin) {
		super(plugin, SMCResources.getString("Model2Node.plugin.title")); //$NON-NLS-1$
	}

	public TableModelInterface getListViewData() {
		return null;
	}

	public CustomViewInterface getCustomView() {
		// Built on first request only: refresh runs before the table model exists, so it loads
		// _data without firing an event, and the model and view then read the list that is already
		// filled.
		if (_view == null) {
			refresh();
			_tableModel = new CustomTableModel();
			_view = new CustomView(this, _tableModel, new CustomTableColumnModel());

		}
		return _view;
	}

	/**
	 * Node-level actions offer only Add, which needs no selection; the view's own
	 * getContextMenuActions adds the actions that depend on what is selected.
	 */
	public List getContextMenuActions() {
		List rval = new ArrayList();
		rval.add(new AddModelAction());
		return rval;
	}

	public List getToolBarActions() {
		List rval = new ArrayList();
		rval.add(new AddModelAction());
		return rval;
	}

	public void refresh() {
		// Empties the list object currently held before it is replaced, so any other holder of
		// that old reference also sees it empty.
		_data.clear();
		_populateNode();

	}

	protected void _populateNode() {
		ListProcesses2Command cmd = new ListProcesses2Command();
		cmd.execute();
		// Replaces the list object rather than refilling the old one; the table model reads _data
		// on every call, so it picks up the new list.
		_data = cmd.getModelList();

		// Null during the first load from getCustomView, when no table model exists yet.
		if (_tableModel != null) {
			_tableModel.fireTableDataChanged();
		}

	}

	public Icon getIcon(int size) {
		return SMCResources.getImageIconSAS16("Model2Node.plugin.image"); //$NON-NLS-1$
	}

	/**
	 * Returns the first selected row, or null when the view hasn't been built or nothing is
	 * selected.
	 */
	private ProcessConciseDO getSelectedItem() {
		ProcessConciseDO rval = null;
		if (_view != null) {
			List selItems = _view.getSelectedItems(_data);
			if (selItems.size() > 0) {
				rval = (ProcessConciseDO) selItems.get(0);
			}
		}
		return rval;
	}

	public List getSelectedItems() {
		List selItems = new ArrayList();
		if (_view != null) {
			selItems = _view.getSelectedItems(_data);
		}
		return selItems;
	}

	/**
	 * Returns false only if an entry with a different id already has this display name; the entry
	 * being edited is skipped, so keeping its own name counts as unique. With rows (id A, name X)
	 * and (id B, name Y), checking name X for id A gives true, for id B gives false. An empty list
	 * gives true. Both arguments must be non-null, since equals is called on them.
	 */
	public boolean isUniqueModelDisplayName(String name, String processId) {
		boolean rval = true;

		for (Iterator iter = _data.iterator(); iter.hasNext();) {
			Object obj = iter.next();
			if ((obj instanceof ProcessConciseDO) && !(processId.equals(((ProcessConciseDO) obj).getId()))
					&& (name.equals(((ProcessConciseDO) obj).getName()))) {
				rval = false;
				break;
			}
		}
		return rval;
	}

	/**
	 * Same test as isUniqueModelDisplayName, comparing the physical name instead of the display
	 * name.
	 */
	public boolean isUniqueModelPhysicalName(String physicalName, String processId) {
		boolean rval = true;

		for (Iterator iter = _data.iterator(); iter.hasNext();) {
			Object obj = iter.next();
			if ((obj instanceof ProcessConciseDO) && !(processId.equals(((ProcessConciseDO) obj).getId()))
					&& (physicalName.equals(((ProcessConciseDO) obj).getPhysicalName()))) {
				rval = false;
				break;
			}
		}
		return rval;
	}

	/**
	 * Deletes the selected items when the Delete key is pressed
	 */

	private class TableKeyListener extends KeyAdapter {
		public void keyPressed(KeyEvent e) {
			int keycode;

			keycode = e.getKeyCode();

			// Only the Delete key acts; every other key is ignored.
			switch (keycode) {
			case KeyEvent.VK_DELETE:
				DeleteAction deleteAction = new DeleteAction();

				// DeleteAction never reads its event, so null is passed; the confirmation prompt
				// still appears before anything is deleted.
				deleteAction.actionPerformed(null);
				break;

			}

		}
	}

	private class CustomView extends SortableTableCustomView {
		/**
		 * @param node
		 * @param tableModel
		 * @param colModel
		 */
		public CustomView(AbstractMACategoryNode node, TableModel tableModel, TableColumnModel colModel) {
			super(node, tableModel, colModel);
			// Turns off automatic resizing so each column keeps its preferred width from COL_SIZES
			// and the table scrolls sideways when it is wider than the view.
			_table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see com.ralnoro.console.plugins.CustomViewInterface#getComponent()
		 */
		public Component getComponent() {
			return this;
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see
		 * com.ralnoro.console.plugins.ContextMenuInterface#getContextMenuActions
		 * ()
		 */
		public List getContextMenuActions() {
			// Builds the menu from the current selection count: Add always, Duplicate and
			// Properties only with exactly one row, Delete with one or more. With two rows
			// selected the menu is Add, then Delete.
			List actions = new ArrayList();

			int size = 0;

			if (_view != null) {
				size = _view.getSelectedItems(_data).size();
			}

			actions.add(new AddModelAction());

			if (size == 1) {
				actions.add(new DuplicateAction());
			}

			if (size > 0) {
				actions.add(new DeleteAction());
			}

			if (size == 1) {
				actions.add(new PropertiesAction());
			}

			return actions;
		}

		public List getToolBarActions() {
			// The toolbar shows the same selection-dependent actions as the context menu.
			return getContextMenuActions();
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see com.ralnoro.console.plugins.CustomViewInterface#getNode()
		 */
		public NodeInterface getNode() {
			return Model2Node.this;
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see
		 * com.ralnoro.console.plugins.PluginChangeListener#pluginChange(com.ralnoro
		 * .console.plugins.PluginChangeEvent)
		 */
		public void pluginChange(PluginChangeEvent evt) {
			// Not doing anything yet;
		}

		protected void showProperties() {
			// Runs the same edit path as PropertiesAction.
			editItem();
		}

	}

	private class CustomTableModel extends AbstractTableModel {
		/*
		 * (non-Javadoc)
		 * 
		 * @see javax.swing.table.TableModel#getColumnCount()
		 */
		public int getColumnCount() {
			return COL_NAMES.length;
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see javax.swing.table.TableModel#getRowCount()
		 */
		public int getRowCount() {
			return _data.size();
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see javax.swing.table.TableModel#getValueAt(int, int)
		 */
		public Object getValueAt(int rowIndex, int columnIndex) {
			Object rval = null;
			// A row index past the end of _data, or a column index matching none of the five
			// constants, gives null.
			if (rowIndex < _data.size()) {
				// The cast assumes every entry in _data is a ProcessConciseDO.
				ProcessConciseDO cido = (ProcessConciseDO) _data.get(rowIndex);
				switch (columnIndex) {
				case PHYSICAL_NAME_COL:
					rval = cido.getPhysicalName();
					break;
				case NAME_COL:
					rval = cido.getName();
					break;
				case DESC_COL:
					rval = cido.getDescription();
					break;
				case MOD_BY_COL:
					rval = cido.getWhoModified();
					break;
				case MOD_DATE_COL:
					rval = cido.getDateModified();
					break;
				}
			}
			return rval;
		}
	}

	private class CustomTableColumnModel extends DefaultTableColumnModel {
		public CustomTableColumnModel() {
			// Allocate equivalent number of columns as the column names.
			TableColumn col;
			// One column per header key; the model index i ties each column to the matching *_COL
			// case in getValueAt.
			for (int i = 0; i < COL_NAMES.length; i++) {
				col = new TableColumn(i);
				col.setCellRenderer(new TextCellRenderer());
				col.setHeaderValue(SMCResources.getString(COL_NAMES[i]));
				col.setPreferredWidth(COL_SIZES[i]);
				addColumn(col);
			}
		}
	}

	private class AddModelAction extends AbstractBaseAction {
		/**
		 * Constructor - sets mnemonic and small icon
		 */
		public AddModelAction() {
			SMCUtil.setActionMnemonic(this, "Model2Node.Action.addModel.txt", true); //$NON-NLS-1$
			putValue(Action.SMALL_ICON, SMCResources.getImageIconSAS16("Model2Node.plugin.image")); //$NON-NLS-1$
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see
		 * java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent
		 * )
		 */
		public void actionPerformed(ActionEvent e) {
			List args = new ArrayList();
			args.add(_data);
			// The command receives the node and, as its only argument, the current _data list; no
			// refresh follows here.
			AddModelProcess2Command cmd = new AddModelProcess2Command(Model2Node.this);
			cmd.execute(args);

		}
	}

	private void editItem() {

		// Null when nothing is selected, and passed to the open command as it is, after the
		// current list.
		ProcessConciseDO item = getSelectedItem();
		List args = new ArrayList();
		args.add(_data);
		args.add(item);
		OpenModelProcess2Command cmd = new OpenModelProcess2Command(this);
		cmd.execute(args);

	}

	private class DeleteAction extends AbstractBaseAction {
		public DeleteAction() {
			SMCUtil.setDeleteMnemonic(this);
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see
		 * java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent
		 * )
		 */
		public void actionPerformed(ActionEvent e) {
			boolean ok;
			List selItems = getSelectedItems();

			// Exactly one selected row gets a prompt naming it; every other count, zero included,
			// gets a prompt showing the count.
			if (selItems.size() == 1) {
				ProcessConciseDO item = (ProcessConciseDO) selItems.get(0);
				// ok is true only when displayMessage returns OK_OPTION; any other result cancels the
				// delete.
				ok = (MessageUtil.displayMessage(
						SMCResources.getMessageString("Model2Node.deletePrompt.fmt", item.getName()), SMCResources //$NON-NLS-1$
								.getString("Model2Node.deletePrompt.title"), JOptionPane.OK_CANCEL_OPTION, //$NON-NLS-1$
						JOptionPane.WARNING_MESSAGE) == JOptionPane.OK_OPTION);

			}

			else {

				ok = (MessageUtil.displayMessage(SMCResources.getMessageString("Common.deleteMany.fmt", Integer //$NON-NLS-1$
						.toString(selItems.size())), SMCResources.getString("Model2Node.deletePrompt.title"), //$NON-NLS-1$
						JOptionPane.OK_CANCEL_OPTION, JOptionPane.WARNING_MESSAGE) == JOptionPane.OK_OPTION);

			}
			if (ok) {
				// Reached only after OK; the whole selection goes to the command, and refresh then
				// reloads the list so the deleted rows leave the table.
				DeleteProcess2Command cmd = new DeleteProcess2Command(Model2Node.this);

				cmd.execute(selItems);
				Model2Node.this.refresh();

			}
		}
	}

	private class PropertiesAction extends AbstractBaseAction {
		public PropertiesAction() {
			SMCUtil.setPropertiesMnemonic(this);
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
		 */
		public void actionPerformed(ActionEvent e) {
			editItem();
		}
	}

	private class DuplicateAction extends AbstractBaseAction {
		public DuplicateAction() {
			SMCUtil.setDuplicateMnemonic(this);
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see
		 * java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent
		 * )
		 */
		public void actionPerformed(ActionEvent e) {

			// Duplicate is only offered with exactly one row selected, so that row is the one
			// copied; refresh then reloads the list so the copy appears.
			ProcessConciseDO selItem = getSelectedItem();
			DuplicateProcess2Command cmd = new DuplicateProcess2Command(Model2Node.this);
			cmd.execute(selItem);
			Model2Node.this.refresh();

		}
	}

}
