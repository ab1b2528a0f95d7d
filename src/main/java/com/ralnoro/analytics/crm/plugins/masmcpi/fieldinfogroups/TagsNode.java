/*
 * Shows the tag list from ListTagsCommand in a filterable table inside a console panel, and offers
 * add, duplicate, delete and properties actions that run tag commands. The panel is built lazily
 * by getCustomView, and its constructor is what assigns _showCombo, _table and _tableModel, so
 * selection and refresh logic depend on the view existing first. A refresh re-runs the list
 * command and pushes the rows into the table model. The "show" combo feeds TypeFilter, which keeps
 * rows by comparing the localized labels in the use-with column. Each action that changes tags
 * ends with refresh, so the table is reloaded from the command rather than patched in place.
 */
package com.ralnoro.analytics.crm.plugins.masmcpi.fieldinfogroups;

import com.ralnoro.analytics.crm.app.table.FilterInterface;
import com.ralnoro.analytics.crm.app.table.MATable;
import com.ralnoro.analytics.crm.app.table.MutableTableModel;
import com.ralnoro.analytics.crm.app.table.TextCellRenderer;
import com.ralnoro.analytics.crm.cm.client.FieldInfoTagDO;
import com.ralnoro.analytics.crm.plugins.masmcpi.AbstractMACategoryNode;
import com.ralnoro.analytics.crm.plugins.masmcpi.SMCResources;
import com.ralnoro.analytics.crm.plugins.masmcpi.command.DeleteTagCommand;
import com.ralnoro.analytics.crm.plugins.masmcpi.command.DuplicateTagCommand;
import com.ralnoro.analytics.crm.plugins.masmcpi.command.ListTagsCommand;
import com.ralnoro.analytics.crm.plugins.masmcpi.command.OpenTagCommand;
import com.ralnoro.analytics.crm.plugins.masmcpi.util.AbstractBaseAction;
import com.ralnoro.analytics.crm.plugins.masmcpi.util.PopupHelper;
import com.ralnoro.analytics.crm.plugins.masmcpi.util.SMCUtil;
import com.ralnoro.console.ConsoleInterface;
import com.ralnoro.console.plugins.CustomViewInterface;
import com.ralnoro.console.plugins.PluginChangeEvent;
import com.ralnoro.console.plugins.PluginNavigationInterface;
import com.ralnoro.console.visuals.MainConsole;
import com.ralnoro.workspace.MessageUtil;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

/**
 * Plugin Node to manage Tags.
 */
public class TagsNode extends AbstractMACategoryNode
{
	/**
	 * Resource keys, not display text; they are resolved through SMCResources for headers. Their
	 * order must match the *_COL indices and COL_SIZES.
	 */
	private static final String[] COL_NAMES = new String[]
	{
		"TagsNode.ListView.name.txt",
		"TagsNode.ListView.description.txt",
		"TagsNode.ListView.type.txt",
		"TagsNode.ListView.useWith.txt",
		"TagsNode.ListView.modBy.txt",
		"TagsNode.ListView.modDate.txt"
	};

	/**
	 * One preferred width per column, indexed like COL_NAMES; it must have at least
	 * COL_NAMES.length entries or the column model constructor goes out of bounds.
	 */
	private static final int[] COL_SIZES = {125, 125, 125, 125, 125, 125};
	/**
	 * Model column indices used by getColumnValue and by TypeFilter, which reads USEWITH_COL.
	 */
	private static final int NAME_COL =     0;
	private static final int DESC_COL =     1;
	private static final int TYPE_COL =     2;
	private static final int USEWITH_COL =  3;
	private static final int MOD_BY_COL =   4;
	private static final int MOD_DATE_COL = 5;

	/**
	 * Sentinel types for the first two combo entries; getUseWithLabel returns them unchanged so
	 * TypeFilter can still recognise them.
	 */
	private static final String FILTER_ALL = "filter_all";
	private static final String FILTER_ANY = "filter_any";

	private List _data = new ArrayList();
	private CustomView _view;
	private JComboBox _showCombo;
	private MATable _table;
	private CustomTableModel _tableModel;

	/**
	 * Constructor.
	 */
	public TagsNode(PluginNavigationInterface plugin)
	{
		super(plugin, SMCResources.getString("TagsNode.plugin.title"));
	}

	/**
	 * Node.getListViewData
	 */
	public com.ralnoro.console.plugins.TableModelInterface getListViewData()
	{
		return null;
	}

	/**
	 * Node.getCustomView
	 */
	public CustomViewInterface getCustomView()
	{
		// The view is built once, then refresh fills it, because _tableModel only exists after
		// CustomView's constructor has run.
		if (_view == null)
		{
	  	_view = new CustomView();
			refresh();
		}

		return _view;
	}

	/**
	 * Node.getContextMenuActions
	 */
	public List getContextMenuActions()
	{
		List rval = new ArrayList();

		rval.add(new AddItemAction());
		return rval;
	}

	/**
	 * Node.getToolBarActions
	 */
	public List getToolBarActions()
	{
		List rval = new ArrayList();

		rval.add(new AddItemAction());
		return rval;
	}

	/**
	 * AbstractMACategoryNode.refresh
	 */
	public void refresh()
	{
		_populateNode();
	}

	/**
	 * AbstractMACategoryNode._populateNode
	 */
	protected void _populateNode()
	{
		// The command runs even when no view exists yet; its list is only applied once _tableModel
		// is set, so a refresh before the first getCustomView fetches and discards the data.
		ListTagsCommand cmd = new ListTagsCommand();

		cmd.execute();

		if (_tableModel != null)
		{
			_tableModel.setRowData(cmd.getList());
			_tableModel.fireTableDataChanged();
		}
	}

	/**
	 * Node.getIcon
	 */
	public javax.swing.Icon getIcon(int size)
	{
		return SMCResources.getImageIconSAS16("TagsNode.plugin.image");
	}

	/**
	 * Get the selected item
	 */
	private FieldInfoTagDO getSelectedItem()
	{
		// Returns the first selected row in view order, or null when nothing is selected.
		FieldInfoTagDO rval = null;
		List items = getSelectedItems();

		if (items.size() > 0) rval = (FieldInfoTagDO) items.get(0);
		return rval;
	}

	/**
	 * Return a list of selected items
	 */
	public List getSelectedItems()
	{
		// Must only be called after the view is built, since _table is null until then.
		List rval = new ArrayList();
		int[] selRows = _table.getSelectedRows();

		for (int i = 0; i < selRows.length; i++)
		{
			// With filtering, visible rows differ from model rows; for example visible row 0 may
			// be model row 3, so the index is converted before reading the row object.
			int modelRow = _table.convertMARowIndexToMAModel(selRows[i]);

			rval.add(_tableModel.getRowObject(modelRow));
		}

		return rval;
	}


	/**
	 * Edit a tag
	 */
	private void editTag()
	{
		FieldInfoTagDO selCDG = getSelectedItem();

		if (selCDG != null)
		{
			OpenTagCommand cmd = new OpenTagCommand(this);

			cmd.execute(selCDG);
		}
	}

	/**
	 * Create a new tag
	 */
	private void newTag()
	{
		 // Passes a null tag to the same command that editTag uses with the selected tag.
		 OpenTagCommand cmd =  new OpenTagCommand(this);

		 cmd.execute((FieldInfoTagDO) null);
	}


	/**
	 * TypeFilter
	 */
	private class TypeFilter implements FilterInterface
	{
		/**
		 * Clear - resets the filter to show any type.
		 */
		public void clear()
		{
			// Index 1 is the FILTER_ANY entry in buildShowComboModel, so clearing shows every row,
			// matching the initial selection.
			_showCombo.setSelectedIndex(1);
		}

		/**
		 * return true if the row should be visible
		 */
		public boolean isRowVisible(int row, TableModel model)
		{
			boolean rval = false;
			FilterItem selItem = (FilterItem) _showCombo.getSelectedItem();
			// The selected type is turned into the same localized label useWithCSV wrote into the
			// column, so label is compared with label; the two sentinels pass through unchanged.
			String showType = getUseWithLabel(selItem.getType());

			String value = (String) model.getValueAt(row, USEWITH_COL);

			if (showType.equals(FILTER_ALL))
			{
				// "All" needs every one of the four labels as a substring. A value holding only
				// the campaigns and replies labels fails here but passes when the replies entry is
				// selected.
				rval = value.indexOf(getUseWithLabel("campaigns")) > -1 && value.indexOf(getUseWithLabel("communications")) > -1 && value.indexOf(getUseWithLabel("replies")) > -1 && value.indexOf(getUseWithLabel("treatments")) > -1;
			}
			else if (showType.equals(FILTER_ANY))
			{
				rval = true;
			}
			else
			{
				// Substring search in the semicolon-joined list of labels.
				rval = value.indexOf(showType) > -1;
			}

			return rval;
		}

	}

	/**
	 * An item in the show combo box.
	 */
	private class FilterItem
	{
		private String _labelKey;
		private String _type;

		public FilterItem(String type, String labelKey)
		{
			_type = type;
			_labelKey = labelKey;
		}

		public String getType() { return _type; }

		public String toString()
		{
			return SMCResources.getString(_labelKey);
		}

	}

	/**
	 * Build the combo box model
	 */
	private javax.swing.ComboBoxModel buildShowComboModel()
	{
		// Entry order matters: clear() and the CustomView constructor select index 1 and expect
		// the "any" entry there.
		DefaultComboBoxModel model = new DefaultComboBoxModel();

		model.addElement(new FilterItem(FILTER_ALL,    "FieldInfoGroupNode.show.all.txt"));
		model.addElement(new FilterItem(FILTER_ANY,    "FieldInfoGroupNode.show.any.txt"));
		model.addElement(new FilterItem("campaigns",   "FieldInfoGroupNode.show.campaigns.txt"));
		model.addElement(new FilterItem("communications",    "FieldInfoGroupNode.show.communications.txt"));
		model.addElement(new FilterItem("replies",     "FieldInfoGroupNode.show.replies.txt"));
		model.addElement(new FilterItem("treatments",  "FieldInfoGroupNode.show.treatments.txt"));

		return model;
	}

	/**
	 * TableKeyListener
	 */
	private class TableKeyListener extends KeyAdapter
	{
		/**
		 * KeyPressed
		 */
		public void keyPressed(KeyEvent e)
		{
			// Only the Delete key is handled, and it is ignored with an empty selection so no
			// prompt appears for zero items.
			switch(e.getKeyCode())
			{
				case KeyEvent.VK_DELETE:
					if (getSelectedItems().isEmpty())
					{
						break;
					}

					DeleteItemAction deleteAction = new DeleteItemAction();

					// The action is called directly with a null event; its actionPerformed does
					// not read the event.
					deleteAction.actionPerformed(null);
					break;
			}
		}
	}
	/**
	 * This panel is rendered by the plugin.
	 */
	private class CustomView extends JPanel implements CustomViewInterface, ListSelectionListener
	{
		/**
		 * Constructor.
		 */
		public CustomView()
		{
			setLayout(new GridBagLayout());

			JLabel showLabel = new JLabel(SMCResources.getString("TagsNode.show.control.label"));
			GridBagConstraints gc = new GridBagConstraints();

			gc.gridy = 0;
			gc.anchor = GridBagConstraints.WEST;
			gc.insets = new Insets(10, 10, 10, 5);
			add(showLabel, gc);

			_showCombo = new JComboBox(buildShowComboModel());
			// The index is set before the listener is added. The listener calls
			// _table.refreshTable(), and _table is not created until further down.
			_showCombo.setSelectedIndex(1);
			_showCombo.addActionListener(new java.awt.event.ActionListener()
			{
				public void actionPerformed(java.awt.event.ActionEvent evt)
				{
					_table.refreshTable();
				}
			});

			gc.gridx = 1;
			gc.weightx = 1;
			gc.insets = new Insets(10, 0, 10, 10);
			add(_showCombo, gc);

			// These assignments to the outer fields are what let _populateNode and
			// getSelectedItems reach the table.
			_tableModel = new CustomTableModel();

			_table = new MATable(_tableModel, new CustomTableColumnModel());
			_table.getSelectionModel().setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
			// TypeFilter reads _showCombo on every row check, so the combo listener only has to
			// ask the table to refresh.
			_table.getFilterModel().setFilter(new TypeFilter());
			_table.setShowGrid(false);
			_table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
			_table.addKeyListener(new TableKeyListener());
			// Popups are checked on both press and release because isPopupTrigger fires on
			// different events depending on the platform.
			_table.addMouseListener(new MouseAdapter()
			{
				public void mousePressed(MouseEvent e) { showPopupMenu(e); }
				public void mouseReleased(MouseEvent e) { showPopupMenu(e); }
				public void mouseClicked(MouseEvent e)
				{
					if (e.getClickCount() == 2)
					{
						editTag();
					}
				}
			});

			_table.getSelectionModel().addListSelectionListener(this);

			JScrollPane sp = new JScrollPane();

			sp.setViewportView(_table);
			// The viewport gets the table's background so the empty area below the last row looks
			// the same as the table.
			sp.getViewport().setBackground(_table.getBackground());
			gc.gridx = 0;
			gc.gridy++;
			gc.gridwidth = 2;
			gc.weighty = 1;
			gc.fill = GridBagConstraints.BOTH;
			gc.insets = new Insets(0, 0, 0, 0);
			add(sp, gc);
		}

		/**
		 * CustomViewInterface.getToolBarActions
		 */
		public java.util.List getToolBarActions()
		{
			// The toolbar uses the selection-dependent context actions, so it changes whenever
			// valueChanged pushes it to the console.
			return getContextMenuActions();
		}


		/**
		 * CustomViewInterface.getContextMenuActions
		 */
		public java.util.List getContextMenuActions()
		{
			// With 0 rows selected only Add is offered; with 1, Add, Duplicate, Delete and
			// Properties; with 2 or more, Add and Delete.
			List actions = new ArrayList();
			int size = getSelectedItems().size();

			actions.add(new AddItemAction());

			if (size == 1)
			{
				actions.add(new DuplicateItemAction());
			}

			if (size > 0)
			{
				actions.add(new DeleteItemAction());
			}

			if (size == 1)
			{
				actions.add(new PropertiesAction());
			}

			return actions;
		}

		/**
		 * Show the properties for the selected tag.
		 */
		protected void showProperties()
		{
			editTag();
		}

		/**
		 * CustomViewInterface.getComponent
		 */
		public Component getComponent()
		{
			return this;
		}

		/**
		 * CustomViewInterface.getNode
		 */
		public com.ralnoro.console.plugins.NodeInterface getNode()
		{
			return TagsNode.this;
		}

		/**
		 * CustomViewInterface.pluginChange
		 */
		public void pluginChange(PluginChangeEvent event)
		{
		}

		/**
		 * Show the popup menu.
		 */
		private void showPopupMenu(MouseEvent e)
		{
			if (e.isPopupTrigger())
			{
				int row = _table.rowAtPoint(e.getPoint());

				// Right-clicking an unselected row selects just that row, while right-clicking
				// inside an existing selection keeps it. A click below the rows (row -1) leaves
				// the selection unchanged.
				if (row >= 0 && !_table.isRowSelected(row))
				{
					_table.setRowSelectionInterval(row, row);
				}

				PopupHelper.showPopupMenu(e, getContextMenuActions());
			}
		}
		/**
		 * addFocusListener
		 */
		public void addFocusListener(java.awt.event.FocusListener listener)
		{
			super.addFocusListener(listener);
			// Focus listeners also go to the table, so focus inside the table is reported too; the
			// null check covers calls made before _table exists.
			if (_table != null)
			{
				_table.addFocusListener(listener);
			}
		}

		/**
		 * Updates the console menu bar and toolbar when a row is selected.
		 * @param e The ListSelectionEvent signifying a change in selection.
		 */
		public void valueChanged(ListSelectionEvent e)
		{
			// Intermediate events during a drag are skipped, and the console is updated when the
			// selection settles, also when it becomes empty.
			if (!e.getValueIsAdjusting())
			{
				if (_table.getSelectedRow() >= 0 || _table.getSelectedRowCount() == 0)
				{
					// The console is found through the window holding the panel; it is null while
					// the panel is not shown in one, and the cast requires that window to be a
					// MainConsole.
					ConsoleInterface console = (ConsoleInterface)getTopLevelAncestor();

					if (console != null)
					{
						MainConsole m_console = (MainConsole)console;

						m_console.updateMenuBar(false);
						m_console.updateToolBar(getToolBarActions());
					}
				}
			}
		}
	}

	/**
	 * The table model
	 */
	private class CustomTableModel extends MutableTableModel
	{
		/**
		 * Constructor
		 */
		public CustomTableModel()
		{
			super(COL_NAMES);
		}

		/**
		 * MutableTableModel.getColumnName
		 */
		public String getColumnName(int col)
		{
			// Translates the resource key for this column.
			return SMCResources.getString(COL_NAMES[col]);
		}

		/**
		 * MutableTableModel.getColumnCount
		 */
		public int getColumnCount()
		{
			return COL_NAMES.length;
		}

		/**
		 * MutableTableModel.getColumnValue
		 */
		public Object getColumnValue(Object rowObject, int columnIndex)
		{
			Object rval = null;
			FieldInfoTagDO tag = (FieldInfoTagDO) rowObject;

			switch(columnIndex)
			{
				case NAME_COL:
					rval = tag.getName();
					break;

				case DESC_COL:
					rval = tag.getDescription();
					break;

				case TYPE_COL:
					int type = tag.getDataType();

					// Types 0 to 6 map to keys such as "TagsNode.udfType.3.txt" for type 3; any
					// other value shows as an empty cell.
					if (type >= 0 && type <= 6)
					{
						rval = SMCResources.getString("TagsNode.udfType." + type + ".txt");
					}
					else
					{
						rval = "";
					}
					break;

				case USEWITH_COL:
					// Turns the tag's use-with codes into the semicolon-joined labels that
					// TypeFilter searches.
					rval = useWithCSV(tag.getAvailable());
					break;

				case MOD_BY_COL:
					rval = tag.getWhoModified();
					break;

				case MOD_DATE_COL:
					rval = tag.getDateModified();
					break;
			}

			return rval;
		}
	}

	/**
	 * Joins the localized label of each code with ";" and no trailing separator, e.g. campaigns
	 * and replies give "<campaigns label>;<replies label>". A null or empty list gives "".
	 */
	private String useWithCSV(List lst)
	{
		StringBuffer retVal = new StringBuffer();

		if (lst != null)
		{
			Iterator it = lst.iterator();

			while (it.hasNext())
			{
				retVal.append(getUseWithLabel((String) it.next()));

				if (it.hasNext()) retVal.append(";");
			}
		}

		return retVal.toString();
	}


	/**
	 * Known codes become localized labels, while the sentinels and unknown codes are returned as
	 * given; val must not be null, since equals is called on it.
	 */
	private String getUseWithLabel(String val)
	{
		String retVal = val;

		if (!val.equals(FILTER_ALL) && !val.equals(FILTER_ANY))
		{
			if (val.equals("campaigns"))
			{
				retVal = SMCResources.getString("TagsNode.ListView.useWith.campaigns.txt");
			}
			else if (val.equals("communications"))
			{
				retVal = SMCResources.getString("TagsNode.ListView.useWith.communications.txt");
			}
			else if (val.equals("replies"))
			{
				retVal = SMCResources.getString("TagsNode.ListView.useWith.replies.txt");
			}
			else if (val.equals("treatments"))
			{
				retVal = SMCResources.getString("TagsNode.ListView.useWith.treatments.txt");
			}
		}

		return retVal;
	}

	/**
	 * The table column model
	 */
	private class CustomTableColumnModel extends DefaultTableColumnModel
	{
		/**
		 * Constructor
		 */
		public CustomTableColumnModel()
		{
			for (int i=0; i < COL_NAMES.length; i++)
			{
				// TableColumn(i) binds view column i to model column i, so the order of COL_NAMES
				// decides both.
				TableColumn col = new TableColumn(i);

				col.setCellRenderer(new TextCellRenderer());
				col.setHeaderValue(SMCResources.getString(COL_NAMES[i]));
				col.setPreferredWidth(COL_SIZES[i]);
				addColumn(col);
			}
		}
	}


	/**
	 * PropertiesAction
	 */
	private class PropertiesAction extends AbstractBaseAction
	{
		/**
		 * Constructor.
		 */
		public PropertiesAction()
		{
			SMCUtil.setPropertiesMnemonic(this);
		}

		/**
		 * ActionListener.actionPerformed
		 */
		public void actionPerformed(ActionEvent e)
		{
			editTag();
		}
	}

	/**
	 * DeleteItemAction
	 */
	private class DeleteItemAction extends AbstractBaseAction
	{
		/**
		 * Constructor.
		 */
		public DeleteItemAction()
		{
			SMCUtil.setDeleteMnemonic(this);
		}

		/**
		 * ActionListener.actionPerformed
		 */
		public void actionPerformed(ActionEvent e)
		{
			List selItems = getSelectedItems();
			boolean ok = false;

			if (selItems.size() == 1)
			{
				FieldInfoTagDO item = (FieldInfoTagDO) selItems.get(0);

				// A single item gets a prompt naming the tag; otherwise the prompt gives the
				// number of items.
				ok = MessageUtil.OkToContinue(SMCResources.getMessageString("TagsNode.deletePrompt.fmt", item.getName()), SMCResources.getString("TagsNode.deletePrompt.title"));
			}
			else
			{
				ok = MessageUtil.OkToContinue(SMCResources.getMessageString("Common.deleteMany.fmt", Integer.toString(selItems.size())), SMCResources.getString("TagsNode.deletePrompt.title"));

			}

			if (ok)
			{
				// Deletes all selected tags in one command, then reloads the whole list.
				DeleteTagCommand cmd = new DeleteTagCommand();

				cmd.execute(selItems);
				refresh();
			}
		}
	}

	/**
	 * DuplicateItemAction
	 */
	private class DuplicateItemAction extends AbstractBaseAction
	{
		/**
		 * Constructor.
		 */
		public DuplicateItemAction()
		{
			SMCUtil.setDuplicateMnemonic(this);
		}

		/**
		 * ActionListener.actionPerformed
		 */
		public void actionPerformed(ActionEvent e)
		{
			// Relies on exactly one selected row, which is the only case where the menu offers
			// this action; with no selection selItem is null and getId would throw.
			FieldInfoTagDO selItem = getSelectedItem();
			DuplicateTagCommand cmd = new DuplicateTagCommand();

			cmd.execute(selItem.getId());
			refresh();
		}
	}

	/**
	 * Action to create a new tag.
	 */
	private class AddItemAction extends AbstractBaseAction
	{
		/**
		 * Constructor.
		 */
		public AddItemAction()
		{
			SMCUtil.setActionMnemonic(this, "TagsNode.Action.add.txt", true);
			// Uses the same icon as the node itself.
			putValue(SMALL_ICON, SMCResources.getImageIconSAS16("TagsNode.plugin.image"));
		}

		/**
		 * ActionListener.actionPerformed
		 */
		public void actionPerformed(ActionEvent e)
		{
			newTag();
		}
	}
}
