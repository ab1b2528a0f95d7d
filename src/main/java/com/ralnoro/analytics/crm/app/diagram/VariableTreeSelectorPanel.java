/*
 * Lets the user pick variables from a tree of data patterns and collect them in a table of chosen
 * variables. The tree sits on the left, the add and remove arrow buttons in the middle and the
 * table on the right. Adding takes the VarInfoDO objects selected in the tree, passes them through
 * the removeVarsAlreadyAdded hook and appends them through the table's button panel; removing
 * drops the selected table rows. A selection in the tree or the table clears the other's
 * selection, and then the button states are recomputed. Callers read the result with
 * getSelectedVarInfos or getSelectedVarInfoIds, and can preload it with setSelectedVarInfoIds,
 * which looks the ids up in the patterns given at construction.
 */
package com.ralnoro.analytics.crm.app.diagram;

import com.ralnoro.analytics.crm.app.AppHelper;
import com.ralnoro.analytics.crm.app.AppResources;
import com.ralnoro.analytics.crm.app.Const;
import com.ralnoro.analytics.crm.app.diagram.inbound.DataPatternTreePanel;
import com.ralnoro.analytics.crm.app.table.MATable;
import com.ralnoro.analytics.crm.app.table.MutableTableModel;
import com.ralnoro.analytics.crm.app.table.MutableTablePanel;
import com.ralnoro.analytics.crm.app.table.TableButtonPanel;
import com.ralnoro.analytics.crm.app.table.TextCellRenderer;
import com.ralnoro.analytics.crm.custdata.client.DataPatternDO;
import com.ralnoro.analytics.crm.custdata.client.VarInfoDO;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableColumn;
import javax.swing.tree.TreeSelectionModel;

public class VariableTreeSelectorPanel extends JPanel
{
	/**
	 * A private copy of the patterns given to the constructor; the tree is built from it and
	 * findVarInfo searches it.
	 */
	private List _dataPatterns = new ArrayList();
	private DataPatternTreePanel _tree;
	protected MATable _table;
	protected VarInfoTableModel _tableModel;
	private CustomTableButtonPanel _tableButtonPanel;
	private JButton _addButton;
	private JButton _removeButton;
	/**
	 * Guard against re-entry: clearing the selection on one side fires selection events that would
	 * route back into onSelectionChanged.
	 */
	private boolean _ignoreSelectionChanged = false;
	private MutableTablePanel _panel;
	
	/**
	 * Creates a new VariableTreeSelectorPanel
	 */
	public VariableTreeSelectorPanel(List dataPatterns)
	{
		// The copy must be filled before init, because createTree builds the tree nodes from this
		// list.
		_dataPatterns.addAll(dataPatterns);
		init();
	}
	
	public List getSelectedVarInfos()
	{
		return _tableModel.getAllRows();
	}

	public List getSelectedVarInfoIds()
	{
		// Ids come back in table row order, one per row.
		List rval = new ArrayList();
		for (Iterator iter = _tableModel.getAllRows().iterator(); iter.hasNext();)
		{
			VarInfoDO varInfo = (VarInfoDO)iter.next();
			rval.add(varInfo.getId());
		}
		return rval;
	}
	
	/**
	 * Ids found in no pattern are skipped, and variables already in the table are not added twice;
	 * existing rows are kept and new ones are appended directly to the model.
	 */
	public void setSelectedVarInfoIds(List idList)
	{
		if (idList == null)
			return;
		
		for (Iterator iter = idList.iterator(); iter.hasNext();)
		{
			String id = (String)iter.next();
			VarInfoDO varInfo = findVarInfo(id);
			if (varInfo != null)
			{
				if (_tableModel.indexOf(varInfo) < 0)
					_tableModel.addRow(varInfo);
			}
		}
	}
	
	public void setColumnVisible(int col, boolean visible)
	{
		// col is one of NAME_COL to LEVEL_COL; it is mapped to the resource key that
		// VarInfoTableColumnModel sets as the column identifier.
		_table.setColumnVisible(COL_NAMES[col], visible);
	}
	
    //---------------------------------------------------------------------------------------------
    // Private
    //---------------------------------------------------------------------------------------------

	private void init()
	{
		// Row 0 holds the two labels; row 1 holds the tree in column 0, the buttons in column 1
		// and the table in column 2, so the available label spans the tree and button columns.
		setLayout(new GridBagLayout());
		GridBagConstraints gc = new GridBagConstraints();
		
		JLabel availableLabel = new JLabel(AppResources.getResource("VariableTreeSelectorPanel.available.control.label"));
		gc.gridx = 0;
		gc.gridy = 0;
		gc.gridwidth = 2;
		gc.weightx = 1.0;
		gc.anchor = GridBagConstraints.WEST;
		gc.insets = new Insets(0, 0, 2, 0);
		add(availableLabel, gc);
		
		JLabel toLabel = new JLabel(AppResources.getResource("VariableTreeSelectorPanel.selected.control.label"));
		gc.gridx = 2;
		gc.gridwidth = 1;
		gc.insets = new Insets(0, 0, 2, 0);
		add(toLabel, gc);

		gc.gridx = 0;
		gc.gridy++;
		// Only row 1 has vertical weight, so it takes all extra height while the labels stay
		// compact.
		gc.weighty = 1.0;
		gc.fill = GridBagConstraints.BOTH;
		gc.insets = new Insets(0, 0, 0, 0);
		add(createTree(), gc);
		
		gc.gridx = 1;
		// The button column gets no horizontal weight, so the tree and the table share the extra
		// width between them.
		gc.weightx = 0;
		gc.fill = GridBagConstraints.VERTICAL;
		gc.insets = new Insets(0, 6, 0, 6);
		add(createButtons(), gc);
		
		gc.gridx = 2;
		gc.weightx = 1.0;
		gc.weighty = 1.0;
		gc.fill = GridBagConstraints.BOTH;
		gc.insets = new Insets(0, 0, 0, 0);
		add(createTable(), gc);

		// This must run last, because it reads the buttons, the tree, the table and the button
		// panel that the create methods assign.
		updateControlStates();
	}
	
	private JPanel createButtons()
	{
		JPanel panel = new JPanel();
		panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
		
		// Glue above and below the buttons centres them vertically in the column.
		panel.add(Box.createVerticalGlue());
		
		//Create Add Button
		_addButton = new JButton(AppHelper.getIcon("res/ArrowRight.gif"));
		// Setting the minimum and maximum to the preferred size keeps BoxLayout from stretching
		// the button.
		_addButton.setPreferredSize(new Dimension(25, 25));
		_addButton.setMinimumSize(_addButton.getPreferredSize());
		_addButton.setMaximumSize(_addButton.getPreferredSize());
		_addButton.setToolTipText(AppResources.getResource("VariableTreeSelectorPanel.addButton.tip"));
		_addButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{
				addSelectedItems();
			}
		});
		panel.add(_addButton);
		
		panel.add(Box.createVerticalStrut(Const.REL_BUTTON_GAP));
		
		//Create Remove Button
		_removeButton = new JButton(AppHelper.getIcon("res/ArrowLeft.gif"));
		_removeButton.setPreferredSize(new Dimension(25, 25));
		_removeButton.setMinimumSize(_removeButton.getPreferredSize());
		_removeButton.setMaximumSize(_removeButton.getPreferredSize());
		_removeButton.setToolTipText(AppResources.getResource("VariableTreeSelectorPanel.removeButton.tip"));
		_removeButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{
				removeSelectedItems();
			}
		});
		panel.add(_removeButton);

		panel.add(Box.createVerticalGlue());

		return panel;
	}
	
	private JComponent createTree()
	{
		_tree = new DataPatternTreePanel(true);
		setPreferredTreeSize(new Dimension(200, 300));
		// Discontiguous selection lets several variables from different branches be added in one
		// step.
		_tree.getTree().getSelectionModel().setSelectionMode(TreeSelectionModel.DISCONTIGUOUS_TREE_SELECTION);
		
		//Set data patterns
		_tree.buildTreeNodes(_dataPatterns);
		
		//Attach listener
		_tree.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{
				// The tree panel reports events as action command strings; commands other than
				// these two are ignored.
				String cmd = evt.getActionCommand();
				if (cmd.equals("selectionChanged"))
				{
					onSelectionChanged(_tree);
				}
				else if (cmd.equals("leafDoubleClicked"))
				{
					// A leaf double-click adds the whole current tree selection, just as the add
					// button does.
					addSelectedItems();
				}
			}
		});
		
		return _tree;
	}
	
	public void setPreferredTreeSize(Dimension d)
	{
		_tree.setPreferredSize(d);
	}

	private JComponent createTable()
	{
		_tableModel = new VarInfoTableModel();
		_table = new MATable(_tableModel, new VarInfoTableColumnModel());
		_table.setColumnSelectionAllowed(false);
		_table.setRowSelectionAllowed(true);
		_table.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		_table.setRowHeight(20);
		// With sorting off, rows stay in the order they were added, which getSelectedVarInfoIds
		// relies on.
		_table.setAllowSort(false);
		_table.setToolTipColumns(new int[]{DESC_COL});
		
		_table.getSelectionModel().addListSelectionListener(new ListSelectionListener()
		{
			public void valueChanged(ListSelectionEvent e)
			{
				onSelectionChanged(_table);
			}
		});
		_table.addMouseListener(new MouseAdapter(){
			public void mouseClicked(MouseEvent event)
			{
				// A left double-click removes every selected row, not only the clicked one, and
				// only when some row is selected.
				if ( SwingUtilities.isLeftMouseButton(event) && event.getClickCount() == 2)
				{
					int selectedRow = _table.getSelectedRow();
					if ( selectedRow >= 0 )
					{
						removeSelectedItems();
					}
				}
			}
		});
		
		// The button panel is created after _table is set, because its constructor passes _table
		// to its superclass.
		_tableButtonPanel = new CustomTableButtonPanel();
		_panel = new MutableTablePanel(_table, _tableButtonPanel);
		setPreferredTableSize(new Dimension(500, 300));
		return _panel;
	}
	
	public void setPreferredTableSize(Dimension d)
	{
		_panel.setPreferredSize(d);
	}

	/*
	 * Hook for subclasses to filter out variables that were already added. Default
	 * implementation returns the original list passed.
	 */
	protected List removeVarsAlreadyAdded(List varsToBeAdded)
	{
		return varsToBeAdded;
	}

	private void addSelectedItems()
	{
		// Non-variable nodes, such as pattern nodes, are dropped, so selecting only those adds
		// nothing.
		List varsToBeAdded = new ArrayList();
		for (Iterator iter = _tree.getSelectedObjects().iterator(); iter.hasNext();)
		{
			Object obj = iter.next();
			if (obj instanceof VarInfoDO)
				varsToBeAdded.add(obj);
		}
		_tableButtonPanel.addRows(removeVarsAlreadyAdded(varsToBeAdded));
	}
	
	private VarInfoDO findVarInfo(String varInfoId)
	{
		// There is no early exit, so if several patterns hold the same id, the last match wins;
		// null means no pattern has it.
		VarInfoDO rval = null;
		for (Iterator iter = _dataPatterns.iterator(); iter.hasNext();)
		{
			DataPatternDO dp = (DataPatternDO) iter.next();
			VarInfoDO var = dp.getVarInfo(varInfoId);
			if (var != null)
				rval = var;
		}
		return rval;
	}

	private void removeSelectedItems()
	{
		_tableButtonPanel.removeSelectedRows();
	}
	
	private void onSelectionChanged(Object source)
	{
		if (_ignoreSelectionChanged)
			return;
		_ignoreSelectionChanged = true;
		// Only one side keeps a selection, so the add button reflects the tree and the remove
		// button reflects the table.
		if (source == _tree)
		{
			_table.clearSelection();
		}
		else if (source == _table)
		{
			_tree.getTree().clearSelection();
		}
		// The flag is reset before the button update, so later user selections are handled
		// normally.
		_ignoreSelectionChanged = false;
		
		updateControlStates();
	}
	
	private void updateControlStates()
	{
		// Add is enabled only for a valid tree selection; Remove is enabled when any table row is
		// selected.
		_addButton.setEnabled(canAddItems(_tree.getSelectedObjects()));
		_removeButton.setEnabled(_table.getSelectedRow() >= 0);
		_tableButtonPanel.updateButtonStates();
	}
	
	private boolean canAddItems(List items)
	{
		for (Iterator iter = items.iterator(); iter.hasNext();)
		{
			Object obj = iter.next();
			// One non-variable node or one variable already in the table disables adding. For
			// example, a selection of varA and varB with varB already present gives false.
			if (! (obj instanceof VarInfoDO) || _tableModel.indexOf(obj) >= 0)
				return false;
		}
		// An empty selection yields false, because the loop never runs.
		return ! items.isEmpty();
	}
	
    //---------------------------------------------------------------------------------------------
    // Inner Classes
    //---------------------------------------------------------------------------------------------

	protected class VarInfoTableModel extends MutableTableModel
	{
		public VarInfoTableModel()
		{
			super(COL_NAMES);
		}
		
		/**
		 * Maps a model column index to the displayed value of a VarInfoDO row; an unknown index
		 * gives null.
		 */
		public Object getColumnValue(Object rowObject, int col)
		{
			Object rval = null;
			VarInfoDO varInfo = (VarInfoDO)rowObject;
			switch (col)
			{
				case NAME_COL:
					rval = varInfo.getName();
					break;
				case DESC_COL:
					rval = varInfo.getDescription();
					break;
				case TYPE_COL:
					// Type and level are shown as labels from AppHelper rather than as raw values.
					rval = AppHelper.getVarTypeLabel(varInfo);
					break;
				case LEVEL_COL:
					rval = AppHelper.getVariableLevelLabel(varInfo.getLevel());
					break;
			}
			return rval;
		}
	}
	
	private class VarInfoTableColumnModel extends DefaultTableColumnModel
	{
		public VarInfoTableColumnModel()
		{
			// Column i uses model index i, its resource key as identifier, the localized key text
			// as header and COL_WIDTHS[i] as preferred width.
			for (int i = 0; i < COL_NAMES.length; i ++)
			{
				TableColumn col = new TableColumn(i);
				col.setIdentifier(COL_NAMES[i]);
				col.setHeaderValue(AppResources.getResource(COL_NAMES[i]));
				col.setPreferredWidth(COL_WIDTHS[i]);
				col.setCellRenderer(new TextCellRenderer());
				addColumn(col);
			}
		}
	}
	
	private class CustomTableButtonPanel extends TableButtonPanel
	{
		public CustomTableButtonPanel()
		{
			// This call relies on _table already being assigned, which createTable guarantees
			// before creating this panel.
			super(_table, 96);
		}
	}
	
    //---------------------------------------------------------------------------------------------
    // Static & Constants
    //---------------------------------------------------------------------------------------------

	private static final String[] COL_NAMES = new String[]
	{
		"VariableTreeSelectorPanel.varTable.nameCol.txt",
		"VariableTreeSelectorPanel.varTable.descCol.txt",
		"VariableTreeSelectorPanel.varTable.typeCol.txt",
		"VariableTreeSelectorPanel.varTable.levelCol.txt",
	};
	/**
	 * Parallel to COL_NAMES: both arrays must keep the same length and order.
	 */
	private static final int[] COL_WIDTHS = new int[]
	{
		100,150,50,50
	};
	
	/**
	 * These indices address COL_NAMES, COL_WIDTHS and the model columns; getColumnValue and
	 * setColumnVisible both use them.
	 */
	public static final int NAME_COL = 0;
	public static final int DESC_COL = 1;
	public static final int TYPE_COL = 2;
	public static final int LEVEL_COL = 3;
	
}
