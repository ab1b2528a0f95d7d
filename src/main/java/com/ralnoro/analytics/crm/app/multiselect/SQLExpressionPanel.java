package com.ralnoro.analytics.crm.app.multiselect;

import com.ralnoro.analytics.crm.app.AppHelper;
import com.ralnoro.analytics.crm.app.AppLog;
import com.ralnoro.analytics.crm.app.AppResources;
import com.ralnoro.analytics.crm.app.Const;
import com.ralnoro.analytics.crm.app.MAApp;
import com.ralnoro.analytics.crm.app.commands.SQLExpressionValueCommand;
import com.ralnoro.analytics.crm.app.commands.SQLExpressionVariableCommand;
import com.ralnoro.analytics.crm.app.diagram.VariableFilter;
import com.ralnoro.analytics.crm.app.error.ErrorHandlerFactory;
import com.ralnoro.analytics.crm.app.table.ButtonCellEditor;
import com.ralnoro.analytics.crm.app.table.ComboCellEditor;
import com.ralnoro.analytics.crm.app.table.TableValidator;
import com.ralnoro.analytics.crm.app.table.TextCellEditor;
import com.ralnoro.analytics.crm.app.table.TextCellRenderer;
import com.ralnoro.analytics.crm.app.utils.AppUtil;
import com.ralnoro.analytics.crm.app.utils.SwingUtil;
import com.ralnoro.analytics.crm.custdata.client.DiscreteValueDO;
import com.ralnoro.analytics.crm.custdata.client.DiscreteVarDataDO;
import com.ralnoro.analytics.crm.custdata.client.VarDataDO;
import com.ralnoro.analytics.crm.flow.client.FlowInterface;
import com.ralnoro.analytics.crm.flow.client.VarRefDO;
import com.ralnoro.analytics.crm.sql.client.SQLExpressionDO;
import com.ralnoro.models.itemlistmanager.ILMTreeToTableModelAdapter;
import com.ralnoro.models.itemlistmanager.ItemListManagerViewerInterface;
import com.ralnoro.models.itemlistmanager.NegateRowInterface;
import com.ralnoro.models.itemlistmanager.tree.ILMTreeNode;
import com.ralnoro.swing.visuals.itemlistmanager.LeftGroupRenderer;
import com.ralnoro.swing.visuals.itemlistmanager.RightGroupRenderer;
import com.ralnoro.swing.visuals.itemlistmanager.TreeItemListManagerPanel;
import com.ralnoro.swing.visuals.tableview.TableView;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableModel;

/*
 * This panel is responsible for displaying the components that allow the user to edit an SQL expression.
 * The class is also responsible for managing the metadata associated with variables and values, and providing access
 * to the data patterns to the table cell editors.
 *
 */
public class SQLExpressionPanel extends JPanel
{
	public static final String CMD_EXPRESSION_CHANGED = "expressionChanged";  // cmd sent to listeners when filters change
	
	private String _nodeId;
	private FlowInterface _flow;
	private List _dataPatterns = new ArrayList();

	private CustomItemListManagerPanel _itemPanel;
	private SQLExpressionModel _itemModel;
	private SQLTableValidator _validator;
	private List _listeners = new ArrayList();
	private VariableFilter _variableFilter;
	
	private JLabel _tableLabel;
	
	/**
	 * These model indices must match the column order of the adapter; setColumnWidths and addRow
	 * depend on them.
	 */
	private static final int COND_COL = 0;   // this is the number of the column containing the condition list.
	private static final int LEFT_GROUP_COL = 1;
	private static final int DATA_ITEM_COL = 2;
	private static final int OPERATOR_COL = 3;
	private static final int VALUE_COL = 4;
	private static final int RIGHT_GROUP_COL = 5;
	
	public SQLExpressionPanel(String nodeId, FlowInterface flow)
	{
		_nodeId = nodeId;
		_flow = flow;
		init();
	}

	/**
	 * setSQLExpression must run first; until then _itemModel is null.
	 */
	public SQLExpressionDO getSQLExpression()
	{
		return _itemModel.getSQLExpression();
	}

	public void setSQLExpression(SQLExpressionDO sqlExp)
	{
		// Each call builds a new model and new editors. The Condition combo is filled from this
		// model's logical condition list, so editors are not shared across expressions.
		_itemModel = new SQLExpressionModel(sqlExp, this);
		_itemPanel.setModel(_itemModel.getTreeModel());
		// Widths are applied after setModel, which supplies the columns these indices address.
		setColumnWidths();
		_itemPanel.setCellRenderer(new TextCellRenderer(true));		
		_itemPanel.setCellRenderer("FirstCondition", new TextCellRenderer(true));
		_itemPanel.setCellRenderer("LeftGroup", new CustomLeftGroupRenderer());
		_itemPanel.setCellRenderer("RightGroup", new CustomRightGroupRenderer());
		_itemPanel.setNonEditableCellEditor("FirstCondition");
		_itemPanel.setCellEditor("Condition", new ComboCellEditor(_itemModel.getTreeModel().getLogicalConditionList()));
		_itemPanel.setCellEditor("DataItem", new DataItemCellEditor());    // Embedded button
		_itemPanel.setCellEditor("DefaultOperator", createOpEditor(Operator.DEFAULT_OPS));
		_itemPanel.setCellEditor("DiscreteOperator", createOpEditor(Operator.DISCRETE_OPS));
		_itemPanel.setCellEditor("DiscreteCharOperator", createOpEditor(Operator.DISCRETE_CHAR_OPS));
		_itemPanel.setCellEditor("IntervalOperator", createOpEditor(Operator.INTERVAL_OPS));
		_itemPanel.setCellEditor("IntervalDateOperator", createOpEditor(Operator.INTERVAL_DATE_OPS));
		_itemPanel.setNonEditableCellEditor("NonEditableValue");
		_itemPanel.setCellEditor("DefaultValue", new TextCellEditor());
		_itemPanel.setCellEditor("MetadataValue", new ValueCellEditor());    // Embedded button
	}
	
	public SQLExpressionModel getModel()
	{
		return _itemModel;
	}

	public List getDataPatterns()
	{
		return _dataPatterns;
	}

	public String getNodeId()
	{
		return _nodeId;
	}

	public FlowInterface getFlow()
	{
		return _flow;
	}

	public String getCurrentSubjectId()
	{
		String rval = null;
		int rowCount = _itemPanel.getTableModel().getRowCount();
		// An empty table gives null; a first row that is not a FilterItem also gives null.
		if ( rowCount > 0 )
		{
			FilterItem data = _itemPanel.getFilterItem(0);
			if ( data != null )
				rval = data.getSubjectId();
		}
		return rval;
	}

	public void setVariableFilter(VariableFilter filter)
	{
		_variableFilter = filter;
	}

	public VariableFilter getVariableFilter()
	{
		return _variableFilter;
	}

	// Gets all the FilterItems in the table, in row order.
	public List getAllFilterItems()
	{
		List items = new ArrayList();
		int rowCount = _itemPanel.getTableModel().getRowCount();
		// Rows whose node is not a FilterItem are skipped, so a list index need not equal the
		// table row index.
		for (int i = 0; i  < rowCount; i++)
		{
			FilterItem item = _itemPanel.getFilterItem(i);
			if ( item != null )
				items.add(item);
		}
		return items;
	}

	/*
	 * Replaces values flagged as needing a metadata update with their actual raw values from the metadata.
	 */
	public void updateValuesFromMetaData() throws Exception
	{
		List items = this.getAllFilterItems();
		Iterator iter = items.iterator();
		while(iter.hasNext())
		{
			FilterItem item = (FilterItem)iter.next();
			
			// Applies only to char data items that have metadata.
			VarRefDO varRef = item.getVarRef();
			// A non-null varRef must have a non-null type, since getType() is dereferenced before
			// the metadata check.
			if ( varRef != null && varRef.getType().equals("Char") && !varRef.isNoMetadata() )
			{
				Value value = item.getValue();
				if ( value != null && value.needsMetadataUpdate() )
				{
					// getMetaData stores the result on the item, so only the first update for an
					// item calls the flow.
					DiscreteVarDataDO varMetaData = (DiscreteVarDataDO)getMetaData(item);
					updateActualValue(item, varMetaData);
					// The flag is cleared even when no formatted value matched, so an unmatched
					// value is not looked up again on a later call.
					value.setNeedsMetadataUpdate(false);    // this value DOESN'T need updating anymore!!!
				}
			}
		}
	}
	
	// Returns TRUE if the variable's metadata should be preloaded, i.e. for discrete numeric variables
	// that have metadata and use a user-defined format.
	public static boolean shouldPreloadVarMetaData(VarRefDO var)
	{
		// A null var returns false before any getter is called; getType() must be non-null for the
		// remaining checks.
		return 
			var != null &&
			var.isDiscrete() &&
			!var.isNoMetadata() &&
			var.getType().equals("Numeric") && 
			AppUtil.isUserDefinedFormat(var.getSasFormat());
	}

	
	/*
	 * Loads the metadata for all discrete numeric variables using user-defined formats.
	 */
	public void preloadMetaData()
	{
		if ( _itemModel == null )  // having a null model here means that the table has not been initialized
			return;
        
		try
		{
			// The first failing load ends the loop, so items after it stay without metadata and
			// only that one error is reported.
			Iterator iter = getAllFilterItems().iterator();
			while (iter.hasNext() )
			{
				FilterItem item = (FilterItem)iter.next();
				if ( SQLExpressionPanel.shouldPreloadVarMetaData(item.getVarRef()) )
				{
					getMetaData(item);     // ignores the return value...this ensures that we actually load all the metadata
				}
			}
		}
		catch (Exception ex)
		{
			// put up an error and do nothing else.
			ErrorHandlerFactory.getInstance().handleException(ex);
		}
	}
	
	public VarDataDO getMetaData(FilterItem item) throws Exception
	{
		// Metadata is loaded on first use and kept on the item. If loading throws, nothing is
		// stored and the next call tries again.
		VarDataDO rval = item.getMetaData();
		if ( rval == null )
		{
			rval = loadMetaData(item.getVarRef().getVarInfoId());
			item.setMetaData(rval);
		}
		return rval;
	}

	public VarDataDO loadMetaData(String varInfoId) throws Exception
	{
		// The subject comes from the first row only. With an empty table, or a first row that is
		// not a FilterItem, the fixed marker id below is sent instead of null.
		String subjectId = this.getCurrentSubjectId();
		if ( subjectId == null )  // no subject is defined yet
			subjectId = "sAsSubjectNotDefined";
		// The result is cast to DiscreteVarDataDO, so getVarData must return that type for every
		// variable passed in.
		AppLog.logDebug("loading metadata for var: " + varInfoId);
		
		// may throw an exception!
		return (DiscreteVarDataDO)_flow.getVarData(AppHelper.getSID(), varInfoId, subjectId, getNodeId());
	}
	
	public FilterItem getSelectedFilterItem()
	{
		FilterItem rval = null;
		ILMTreeNode node = _itemPanel.getSelectedRow();
		if ( node != null )
		{
			Object obj = node.getUserObject();
			if ( obj instanceof FilterItem )
				rval = (FilterItem)obj;
		}
		return rval;
	}
	
	// Returns TRUE if the current SQL expression allows the subject ID to be changed
	public boolean allowSubjectChange()
	{
		// Only a table with exactly one row allows the change; an empty table returns false, as
		// does one with two or more rows.
		return _itemPanel.getTableModel().getRowCount() == 1;
	}
	
	public void setTableLabel(String label)
	{
		_tableLabel.setText(label);
	}

	public TableValidator getTableValidator()
	{
		return _validator;
	}
	
	public void setEnabled(boolean enabled)
	{
		super.setEnabled(enabled);
		// JPanel.setEnabled does not reach child components, so the inner panel is switched
		// explicitly.
		_itemPanel.setEnabled(enabled);
	}
	
	public void addActionListener(ActionListener l)
	{
		_listeners.add(l);
	}

	public void removeActionListener(ActionListener l)
	{
		_listeners.remove(l);
	}
	
	private void fireActionEvent(String cmd)
	{
		// Listeners are called in reverse order so that they can remove themselves
		// as listeners if necessary when they are notified
		ActionEvent event = new ActionEvent(this, ActionEvent.ACTION_PERFORMED, cmd);
		// Walking backwards also means a listener added during notification is placed past the
		// current index and is not called for this event.
		for ( int i = _listeners.size() - 1; i >= 0; i-- )
			((ActionListener)_listeners.get(i)).actionPerformed(event);
	}	
	
	protected boolean validateData()
	{
		return true;
	}

	private void init()
	{
        setLayout(new GridBagLayout());
        GridBagConstraints gc = new GridBagConstraints();
        
        // The table label
        _tableLabel = new JLabel(AppResources.getResource("MultiSelectDialog.tableLabel.txt"));
		gc.weightx = 1.0;
		gc.anchor = GridBagConstraints.WEST;
		gc.insets = new Insets(0,0,2,0);
		add(_tableLabel, gc);

		// The table
		_itemPanel = new CustomItemListManagerPanel();
		gc.gridy = 1;
		gc.weighty = 1.0;
		gc.fill = GridBagConstraints.BOTH;
		gc.insets = new Insets(0,0,0,0);
        add(_itemPanel, gc);
	}
	
	public int getRowCount()
	{
		return _itemPanel.getTableModel().getRowCount();
	}
	
	private void setColumnWidths()
	{
		_itemPanel.setColumnWidth(COND_COL, 100);
		_itemPanel.setColumnWidth(LEFT_GROUP_COL, 50);
		_itemPanel.setColumnWidth(DATA_ITEM_COL, 150);
		_itemPanel.setColumnWidth(OPERATOR_COL, 100);
		_itemPanel.setColumnWidth(VALUE_COL, 200);
		_itemPanel.setColumnWidth(RIGHT_GROUP_COL, 30);		
	}
	
	private TableCellEditor createOpEditor(Operator[] ops)
	{
		DefaultComboBoxModel model = new DefaultComboBoxModel();
		// The array order is the order shown in the combo.
		for (int i = 0; i < ops.length; i++)
			model.addElement(ops[i]);
		return new ComboCellEditor(model);  
	}
	
	/*
	 * Matches the formatted value of the given FilterItem with the formatted value associated with each raw value 
	 * in the given DiscreteVarDataDO.  Then replaces the value of the FilterItem with the actual raw value from its
	 * formatted value.  Note that the FilterItem's formatted value is not changed.  This method does nothing if the given 
	 * DiscreteVarDataDO does not contain a matching formatted value.
	 */
	private void updateActualValue(FilterItem item, DiscreteVarDataDO varMetaData)
	{
		// Values with multiple segments are not handled here.
		
		List values = varMetaData.getValueList();
		if ( values != null )
		{
			Iterator iter = values.iterator();
			while (iter.hasNext() )
			{
				DiscreteValueDO dv = (DiscreteValueDO)iter.next();
				// The item's formatted value must be non-null. Matching is exact String equality
				// and the first match wins; with no match the item keeps its old value.
				if ( item.getValue().getFormattedValue().equals(dv.getFormattedValue()) )
				{
					// Only the raw value is replaced and the formatted text is carried over, e.g.
					// formatted "Gold" matching raw "G" becomes a Value of "G" shown as "Gold".
					item.setValue(new Value(dv.getValue(), item.getValue().getFormattedValue()));
					AppLog.logDebug("actual value of " + item.getVarRef().getVarName() + " set to " + dv.getValue());
					return;
				}
			}
		}
	}
	
	/*
	 * The Custom item list manager panel replaces the buttons on the embedded panel.
	 */   
	private class CustomItemListManagerPanel extends TreeItemListManagerPanel
	{
        private JButton notButton;
        
		public CustomItemListManagerPanel()
		{
			// force the table to always take up the full width of the panel
			tableView.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
			
			// allows combo box editor to retain focus when user clicks on push button to launch dialog
			tableView.putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);
			
			// Remove the border around the panel so that it won't grey out when the enclosing attribute table is disabled.
			mainPanel.setBorder(BorderFactory.createEmptyBorder());
			
			changeButtons();
			
			// Every event from the adapter produces one CMD_EXPRESSION_CHANGED, with no filtering
			// by event type.
			tableModelAdapter.addTableModelListener(new TableModelListener() {
				public void tableChanged(TableModelEvent e)
				{
					// Forward the aggregate change to anyone listening.
					fireActionEvent(CMD_EXPRESSION_CHANGED);
				}
			});

			addCustomKeyboardSupport();
			
			// Assigned while the outer init() runs, so getTableValidator is non-null from
			// construction on.
			_validator = new SQLTableValidator(tableView);
		}
		
		public TableView getTable()
		{
		    return tableView;
		}

		public TableModel getTableModel()
		{
		    return tableModelAdapter;
		}
		
		public int indexOfNode(ILMTreeNode node)
		{
			// Same guard as getFilterItem: -1 is returned while the right-group column is absent,
			// even for a node that is in the tree.
			if ( tableModelAdapter.getPredefinedColumnIndex(
					 ILMTreeToTableModelAdapter.PREDEFINED_COLUMN_RIGHT_GROUP) != -1 )
			{
				return tableModelAdapter.getRowIndexFromTreeNode(node);
			}
			return -1;
		}

		public FilterItem getFilterItem(int row)
		{
			FilterItem rval = null;
			// Until the adapter has a right-group column, no row yields a FilterItem, so
			// getAllFilterItems returns an empty list and getCurrentSubjectId returns null.
			if ( tableModelAdapter.getPredefinedColumnIndex(
					 ILMTreeToTableModelAdapter.PREDEFINED_COLUMN_RIGHT_GROUP) != -1 )
			{
				ILMTreeNode node = tableModelAdapter.getTreeNodeFromRowIndex(row);
				if ( node != null )
				{
					Object obj = node.getUserObject();
					if ( obj instanceof FilterItem )
						rval = (FilterItem)obj;
				}
			}
			return rval;
		}
		
        public void setEnabled(boolean enabled)
        {
            super.setEnabled(enabled);
            // Runs after super.setEnabled so that isEnabled() already reports the new state.
            setSensitivities();
        }
        
		protected void init()
		{
		    super.init();
		}
		
		protected boolean addRow()
		{
			// Any pending edit is ended first; if it cannot be stopped, no row is added.
			if ( SwingUtil.stopEditing(tableView) && super.addRow() )
			{
				// The new row is taken to be the last one. The model column index is converted
				// because the view's columns may be in a different order.
				if ( SwingUtil.editCell(tableView, tableView.getRowCount() - 1, tableView.convertColumnIndexToView(DATA_ITEM_COL)) )
				{
                    // start the edit session by simulating a click on the embedded launch button
					((ButtonCellEditor)tableView.getCellEditor()).clickButton();  
				}
				// True is returned once the row exists, even if the edit session could not be
				// started.
				return true;
			}
			return false;
		}
		
		protected boolean deleteSelectedRows()
		{
			// Deletes and moves likewise end the current edit first and do nothing when it cannot
			// be stopped.
			return SwingUtil.stopEditing(tableView) && super.deleteSelectedRows();
		}

		protected boolean moveDownSelectedRows()
		{
			return SwingUtil.stopEditing(tableView) && super.moveDownSelectedRows();
		}
		
		protected boolean moveUpSelectedRows()
		{
			return SwingUtil.stopEditing(tableView) && super.moveUpSelectedRows();
		}
		
		protected void setSensitivities()
		{
            if ( isEnabled() )
            {
                super.setSensitivities(); 
                
                // Re-enable the table, which is disabled while the panel is disabled.
                tableView.setEnabled(true);  
                
    			// notButton stays null until changeButtons has built it, hence the null checks
    			// here.
    			if ( notButton != null )
                {
                    List selRows = getSelectedRows();
                    if ( selRows != null && selRows.size() == 1 )
                    {
                        ILMTreeNode selNode = (ILMTreeNode)selRows.get(0);
                        int row = indexOfNode(selNode);
                        NegateRowInterface nri = (NegateRowInterface)getModel();
                        // NOT is enabled only for a single selected row whose negation may be
                        // flipped; no selection or several rows disable it.
                        notButton.setEnabled(nri.canSetNegation(row, !nri.isNegated(row)));
                    }
                    else
                        notButton.setEnabled(false);                
                }
            }
        	else
        	{
        		tableView.setEnabled(false);
        		addButton.setEnabled(false);
        		deleteButton.setEnabled(false);
        		moveUpButton.setEnabled(false);
        		moveDownButton.setEnabled(false);
                if ( notButton != null )
                    notButton.setEnabled(false);
                
                // The grouping buttons must also be disabled when the panel is disabled.
                groupButton.setEnabled(false);
                ungroupButton.setEnabled(false);
                ungroupAllButton.setEnabled(false);
        	}
		}	

		private void changeButtons()
		{
			setButtonSpacerAmount(Const.REL_BUTTON_GAP);
			
			// The buttons on the left are set to predefined icons
			addButton.setText(null);
			addButton.setIcon(MAApp.getInstance().getIcon("res/add.gif"));
			SwingUtil.setFixedSize(addButton, 25, 25);
			
			deleteButton.setText(null);
			deleteButton.setIcon(MAApp.getInstance().getIcon("res/remove.gif"));
			SwingUtil.setFixedSize(deleteButton, 25, 25);
			
			moveUpButton.setIcon(MAApp.getInstance().getIcon("res/ArrowUp_FMS.gif"));
			SwingUtil.setFixedSize(moveUpButton, 25, 25);
			
			moveDownButton.setIcon(MAApp.getInstance().getIcon("res/ArrowDown_FMS.gif"));
			SwingUtil.setFixedSize(moveDownButton, 25, 25);
			
			// remove all the existing buttons from both button panels
			removeAllButtons(0);
			removeAllButtons(1);

			// condition buttons: add, delete, move up, move down
			addButton(ItemListManagerViewerInterface.BUTTON_ADD, 0, -1);
			addButton(ItemListManagerViewerInterface.BUTTON_SPACER, 0, -1);
			addButton(ItemListManagerViewerInterface.BUTTON_DELETE, 0, -1);
			addButton(ItemListManagerViewerInterface.BUTTON_SPACER, 0, -1);

			// add an empty spacer cell
			addButton(ItemListManagerViewerInterface.BUTTON_SPACER, 0, -1);
			addButton(ItemListManagerViewerInterface.BUTTON_SPACER, 0, -1);

			addButton(ItemListManagerViewerInterface.BUTTON_MOVE_UP, 0, -1);
			addButton(ItemListManagerViewerInterface.BUTTON_SPACER, 0, -1);

			addButton(ItemListManagerViewerInterface.BUTTON_MOVE_DOWN, 0, -1);
			

			// negation and grouping buttons: not, group, ungroup, ungroup all
			addButton(createNotButton(), 1, -1);
			addButton(ItemListManagerViewerInterface.BUTTON_SPACER, 1, -1);

			addButton(ItemListManagerViewerInterface.BUTTON_SPACER, 1, -1);
			addButton(ItemListManagerViewerInterface.BUTTON_SPACER, 1, -1);
            addButton(groupButton, 1, -1);
			addButton(ItemListManagerViewerInterface.BUTTON_SPACER, 1, -1);
			addButton(ungroupButton, 1, -1);
			addButton(ItemListManagerViewerInterface.BUTTON_SPACER, 1, -1);
			addButton(ungroupAllButton, 1, -1);
		}
		
		private JButton createNotButton()
		{
			notButton = new JButton(AppResources.getResource("MultiSelectDialog.notButton.txt"));
			notButton.setEnabled(false);   // will be enabled when the selection changes.
			notButton.addActionListener(new ActionListener()
			{
				/**  Negate the currently selected row. */
				public void actionPerformed(ActionEvent e)
				{
					ILMTreeNode selNode = getSelectedRow();
					if (selNode != null)
					{
						// The node is reselected after refresh so the selection, and with it the
						// NOT button state, stays on the negated row.
						getModel().negate(selNode);
						refresh();
						setSelectedRow(selNode);
					}
				}
			});			
			return notButton;
		}

		private void addCustomKeyboardSupport()
		{
			// Add move-to-next-cell behaviour to the TAB key.
			tableView.getActionMap().put("editNextCell", new AbstractAction ()
			{
				public void actionPerformed(ActionEvent evt)
				{
					SwingUtil.editNextCell(
						tableView, tableView.getCurrentRow(), tableView.getCurrentColumn(), true, false);
				}
			});
			// With this input map, TAB still
			// moves on while a cell editor holds focus.
			tableView.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_TAB,0,false), "editNextCell");
			
			// Add move-to-prior-cell behaviour to the SHIFT-TAB key.
			tableView.getActionMap().put("editPreviousCell", new AbstractAction ()
			{
				public void actionPerformed(ActionEvent evt)
				{
					SwingUtil.editPreviousCell(
						tableView, tableView.getCurrentRow(), tableView.getCurrentColumn(), true, false);
				}
			});
			tableView.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_TAB,InputEvent.SHIFT_MASK,false), "editPreviousCell");
	        

			// Shortcut keys for the row buttons.
			getActionMap().put("addRow", getAddAction());
			getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_INSERT,0,false), "addRow");

			getActionMap().put("deleteSelRows", getDeleteAction());
			getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_DELETE,0,false), "deleteSelRows");
			
			getActionMap().put("moveUpSelRows", getMoveUpAction());
			getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_UP,InputEvent.CTRL_MASK,false), "moveUpSelRows");

			getActionMap().put("moveDownSelRows", getMoveDownAction());
			getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_DOWN,InputEvent.CTRL_MASK,false), "moveDownSelRows");
		}
		
	}
	
	/**
	 * Edit the Data Item field of the table.
	 * Set its cell editor to this custom cell editor to call the expression variable command class...
	 */
	private class DataItemCellEditor extends ButtonCellEditor
	{
		
		/** Call the command class to open the appropriate panel for this subclass */
		public void actionPerformed(ActionEvent e)
		{
			SQLExpressionVariableCommand cmd = new SQLExpressionVariableCommand(SQLExpressionPanel.this);
			cmd.execute(this);
		}
	}
	
	/**
	 * Edit the Values field of the table.
	 * Set its cell editor to this custom cell editor to call the expression values command class...
	 */
	private class ValueCellEditor extends ButtonCellEditor
	{
		/** Call the command class to open the appropriate panel for this subclass */
		public void actionPerformed(ActionEvent e)
		{
			SQLExpressionValueCommand cmd = new SQLExpressionValueCommand(SQLExpressionPanel.this);
			cmd.execute(this);
		}
		
		/**
		 * Allow editing if there is only one value; do not allow editing for a list of values.
		 * Ranges are editable.
		 */
	    protected boolean isEditable(JTable table, Object value, boolean isSelected, int row, int column)
	    {
	    	// A null cell is editable, and a range stays editable even when it holds several
	    	// values; only a plain list of values is not.
	    	return value == null || ((Value)value).isRange() || !((Value)value).hasMultipleValues();
	    }

	}
	
	private class CustomLeftGroupRenderer extends LeftGroupRenderer
	{
		public CustomLeftGroupRenderer()
		{
			super(SwingConstants.CENTER);
			setShowNegation(true);
		}
		
		// Overridden to handle disabled states. 
	    public Component getTableCellRendererComponent(JTable table, Object value,	boolean isSelected, boolean hasFocus, int row, int column)
		{
	        Component c = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
	        
	        // When the table is disabled, the cell takes the table's plain colors regardless of
	        // selection.
	        c.setEnabled(table.isEnabled());
	        if (!table.isEnabled())
	        {
	            c.setForeground(table.getForeground());
	            c.setBackground(table.getBackground());
	        }
	        return c;
	    }
	}

	private class CustomRightGroupRenderer extends RightGroupRenderer
	{
		public CustomRightGroupRenderer()
		{
			super(SwingConstants.CENTER);
		}
		
		// Overridden to handle disabled states. 
	    public Component getTableCellRendererComponent(JTable table, Object value,	boolean isSelected, boolean hasFocus, int row, int column)
		{
	        Component c = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
	        
	        // Same disabled handling as the left group renderer.
	        c.setEnabled(table.isEnabled());
	        if (!table.isEnabled())
	        {
	            c.setForeground(table.getForeground());
	            c.setBackground(table.getBackground());
	        }
	        return c;
	    }
	}
	
}
