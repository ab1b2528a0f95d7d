/*
 * Shows the block's resource groups as an editable table and writes them back to the block on
 * apply. Each row carries a SearchClause in a model column hidden from view, and its name,
 * entity-type and attribute-rule cells mirror that clause. The init method loads the clauses into
 * rows, and only afterwards attaches the listener that marks the page modified. The onApply method
 * folds each row's edited cells back into its clause and hands the block the resulting list in row
 * order.
 */
package com.ralnoro.analytics.simulation.block.resources.resourcestatscollector;

import com.ralnoro.analytics.simulation.block.Block;
import com.ralnoro.analytics.simulation.entity.ResourceSearchClause;
import com.ralnoro.analytics.simulation.entity.SearchClause;
import com.ralnoro.analytics.simulation.visual.FormulaEditAction;
import com.ralnoro.analytics.simulation.visual.SimTabbedPage;
import com.ralnoro.analytics.simulation.visual.TableEditorPanel;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.util.ArrayList;
import java.util.Collection;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ChangeListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumnModel;

/**
 * A JPanel class embedded in the parameter entry window of the Resource Statistics Collector
 * block
 *
 */
public class ResourceGroupPage extends SimTabbedPage {
	private static final String GROUP_TABLE_PANEL_LABEL_TXT = "group.table.panel.label.txt";	
	private static final String GROUP_TABLE_NAME_COLUMN_LABEL_TXT = "group.table.name.column.label.txt";
	private static final String GROUP_TABLE_ENTITY_TYPES_COLUMN_LABEL_TXT = "group.table.entity.types.column.label.txt";	
	private static final String GROUP_TABLE_ATTRIBUTE_RULE_COLUMN_LABEL_TXT = "group.table.attribute.rule.column.label.txt";	
	private static final String ADD_GROUP_LABEL_TXT = "add.group.label.txt";	
	private static final String ADD_GROUP_TOOLTIP_TXT = "add.group.tooltip.txt";	
	private static final String REMOVE_GROUP_LABEL_TXT = "remove.group.label.txt";	
	private static final String REMOVE_GROUP_TOOLTIP_TXT = "remove.group.tooltip.txt";	
	private static final String INIT_ERROR_MSG = "init.error.gui.msg.txt";

	/**
	 * Assigned only in init; createComponents, initEntryTable and onApply all dereference it, so
	 * init must run before any of them.
	 */
	private ResourceStatsCollector _myBlock;
	private JTable _entryTable;
	private JButton _addEntryBtn, _removeEntryBtn;

	public ResourceGroupPage(ChangeListener l) {
		super(l);
	}

	public ResourceGroupPage() {
		
	}

	@Override
	public void init(Object block) {
		// The instanceof test alone already rejects null; any block that is not a
		// ResourceStatsCollector fails with a localized message before any field or component is
		// set up.
		if(block == null || !(block instanceof ResourceStatsCollector)) {
			throw new IllegalArgumentException(Block.getResourceString(ResourceStatsCollector.class, INIT_ERROR_MSG));
		}

		_myBlock = (ResourceStatsCollector) block;

		// Order matters: the model must exist before rows are loaded, and the listener is attached
		// last so that loading rows does not mark the page as modified.
		createComponents();
		initEntryTable();
		createListeners();
	}

	public void createComponents() {
		setLayout(new BorderLayout(2, 2));
		setPreferredSize(new Dimension(700,400));

		
		DefaultTableModel tm = new ResourceGroupTableModel();
		// A cell is editable only when both FormulaEditAction and the model allow it.
		_entryTable = new JTable(tm) {
			private FormulaEditAction _formulaEdit = new FormulaEditAction(this, _myBlock.getResourceString(GROUP_TABLE_ATTRIBUTE_RULE_COLUMN_LABEL_TXT));

			public boolean isCellEditable(int row, int column) {
				return _formulaEdit.isTableCellEditable(this, row, column) && super.isCellEditable(row, column);
			}			
		};
		
		_entryTable.getAccessibleContext().setAccessibleName(_myBlock.getResourceString(GROUP_TABLE_PANEL_LABEL_TXT));

		tm.addColumn(_myBlock.getResourceString(GROUP_TABLE_NAME_COLUMN_LABEL_TXT));
		tm.addColumn(_myBlock.getResourceString(GROUP_TABLE_ENTITY_TYPES_COLUMN_LABEL_TXT));
		tm.addColumn(_myBlock.getResourceString(GROUP_TABLE_ATTRIBUTE_RULE_COLUMN_LABEL_TXT));
		
		// Column 3 stores the clause object for each row; it stays in the model but is removed
		// from the view below.
		tm.addColumn("hidden SearchClause objects");
		
		TableColumnModel cm = _entryTable.getColumnModel();
		// Switched off before removing the view column; otherwise a model structure change would
		// rebuild the view columns and show the hidden one again.
		_entryTable.setAutoCreateColumnsFromModel(false);
		// The hidden column is the last one added, so the last view column is removed.
		cm.removeColumn(cm.getColumn(cm.getColumnCount() - 1));

		// Create an addition/deletion panel for the table
		TableEditorPanel panel = new TableEditorPanel(_entryTable, true, false) {

			@Override
			protected void rowAdded(int row) {
				ResourceGroupPage.this.setModified(true);
				
				// Every row needs a clause in the hidden column, because getSearchClause writes
				// the edited cells into it; setSearchClause also copies the id into the name cell.
				ResourceSearchClause newClause = new ResourceSearchClause();
				newClause.setId("NewGroup");
				
				
				((ResourceGroupTableModel) _entryTable.getModel()).setSearchClause(newClause, row);
			}

			@Override
			protected void rowRemoved(int row) {
				ResourceGroupPage.this.setModified(true);
			}
		};

		_entryTable = panel.getTable();  // save a reference to the table
		_addEntryBtn = panel.getAddRowButton();
		_removeEntryBtn = panel.getRemoveRowButton();
		
    	_addEntryBtn.setText(_myBlock.getResourceString(ADD_GROUP_LABEL_TXT));
    	_addEntryBtn.setToolTipText(_myBlock.getResourceString(ADD_GROUP_TOOLTIP_TXT));

    	_removeEntryBtn.setText(_myBlock.getResourceString(REMOVE_GROUP_LABEL_TXT));
    	_removeEntryBtn.setToolTipText(_myBlock.getResourceString(REMOVE_GROUP_TOOLTIP_TXT));
    	
		
		add(panel, BorderLayout.CENTER); // add panel to this screen
		setBorder(new EmptyBorder(4, 4, 4, 4)); // separate actions panel from the rest with an empty border
	}
	
	public void createListeners() {
		_entryTable.getModel().addTableModelListener(new OnEntryTableValue());		
	}
	
	/**
	 * Column indices 0 to 3 must match the order of the addColumn calls in createComponents.
	 */
	private static class ResourceGroupTableModel extends DefaultTableModel {
		private static final int NAME_COL = 0;
		private static final int ENTITY_TYPES_COL = 1;
		private static final int ATTRIBUTE_RULE_COL = 2;
		private static final int SEARCH_CLAUSE_COL = 3;

		@Override
		public Class getColumnClass(int column) { // editing and display routines will thus employ this object's toString() method
			return String.class;
		}

		public void setGroupName(String name, int row) {
			setValueAt(name, row, NAME_COL);
		}
		
		public String getGroupName(int row) {
			Object value = getValueAt(row, NAME_COL);
			// An empty cell is read as null, and any other value is read through its toString.
			return value != null ? value.toString() : null;
		}

		public void setEntityTypes(String types, int row) {
			setValueAt(types, row, ENTITY_TYPES_COL);
		}
		
		public String getEntityTypes(int row) {
			Object value = getValueAt(row, ENTITY_TYPES_COL);
			return value != null ? value.toString() : null;
		}
		
		public void setAttributeRule(String rule, int row) {
			setValueAt(rule, row, ATTRIBUTE_RULE_COL);
		}
		
		public String getAttributeRule(int row) {
			Object value = getValueAt(row, ATTRIBUTE_RULE_COL);
			return value != null ? value.toString() : null;
		}
		
		/**
		 * The name cell is written only when the clause id is non-null, so a null id leaves the
		 * cell's earlier value in place; the entity-type and attribute cells are always
		 * overwritten.
		 */
		public void setSearchClause(SearchClause clause, int row) {
			setValueAt(clause, row, SEARCH_CLAUSE_COL);
			
			if(clause.getId() != null) {
				setGroupName(clause.getId().toString(), row);
			}
			setEntityTypes(clause.getEntityTypeTerm(), row);
			setAttributeRule(clause.getAttributeTerm(), row);
		}
				
		
		public SearchClause getSearchClause(int row) {
			// Updates and returns the very clause object stored in the row rather than a new one.
			// A null cell clears the matching term, and a setter is called only when the cell
			// differs from the clause's current value.
			ResourceSearchClause result = (ResourceSearchClause) getValueAt(row, SEARCH_CLAUSE_COL);
			
			Object term = getValueAt(row, ATTRIBUTE_RULE_COL);
			if(term == null) {
				result.setAttributeTerm(null);
			} else if(!term.equals(result.getAttributeTerm())) {
				result.setAttributeTerm(term.toString());
			}
			
			term = getValueAt(row, ENTITY_TYPES_COL);
			if(term == null) {
				result.setEntityTypeTerm(null);
			} else if(!term.equals(result.getEntityTypeTerm())) {
				result.setEntityTypeTerm(term.toString());
			}
			
			term = getValueAt(row, NAME_COL);
			if(term == null) {
				result.setId(null);
			} else if(!term.equals(result.getId())) {
				// The name cell value is passed to setId as it is, without toString.
				result.setId(term);
			}
			
			return result;
		}
	}
	
	private void initEntryTable() {
		ResourceGroupTableModel tm = (ResourceGroupTableModel) _entryTable.getModel();

		Collection<SearchClause> appts = _myBlock.getSearchClauses();
		
		// A null collection leaves the table empty.
		if(appts == null) {
			return;
		}
		
		int row = 0;
		for(SearchClause s: appts) {
			// The table starts empty, so the running counter is always the index of the row just
			// appended.
			tm.addRow((Object[]) null);
			tm.setSearchClause(s, row);
			row++;
		}

		// Make last row the default one
		if(tm.getRowCount() > 0) {
			// Selects only the last row; for example, three loaded clauses fill rows 0 to 2 and
			// the selection becomes 2..2.
			_entryTable.getSelectionModel().setSelectionInterval(tm.getRowCount() - 1, tm.getRowCount() - 1);
		}
		
	}
	
	private class OnEntryTableValue implements TableModelListener {		

		@Override
		public void tableChanged(TableModelEvent e) {
			// Inserts and deletes are skipped here because rowAdded and rowRemoved already mark
			// the page modified.
			if(e.getType() != TableModelEvent.UPDATE) {
				return;
			}
			
			setModified(true);			 
		 }
	}

	
	/**
	 * Writes the table entries back to the block.
	 * 
	 */
	public void onApply() {
		// The superclass onApply runs before the activation check, so it still runs when the block
		// is active and nothing is written back.
		super.onApply();
				
		if(_myBlock.isActivated()) {
			JOptionPane.showMessageDialog(this, "Can't change group setting during simulation.",
					"Error", JOptionPane.ERROR_MESSAGE);
			return;
		}
		
		// Built in row order; an empty table hands the block an empty list.
		Collection<SearchClause> entries = new ArrayList<SearchClause>();
		
		ResourceGroupTableModel tm = ((ResourceGroupTableModel) _entryTable.getModel());
		
		for(int row = 0; row < tm.getRowCount(); row++) {
			entries.add(tm.getSearchClause(row));
		}

		_myBlock.setSearchClauses(entries);
	}

	


}
