/*
 * Edits the block's resource statistics as a table in which each row pairs a ResourceSearchClause,
 * held in a model column hidden from view, with a statistics type. The cells show the clause's
 * name, seized flag, state list and attribute rule. On apply, the code rejects duplicate trimmed
 * names and warns about state names that ResourceState does not know. It then folds each row back
 * into its clause and gives the block an insertion-ordered map from clause to statistics type.
 */
package com.ralnoro.analytics.simulation.block.resources.resourcestatscollector;

import com.ralnoro.analytics.simulation.block.Block;
import com.ralnoro.analytics.simulation.entity.ResourceSearchClause;
import com.ralnoro.analytics.simulation.entity.ResourceState;
import com.ralnoro.analytics.simulation.visual.FormulaEditAction;
import com.ralnoro.analytics.simulation.visual.SimTabbedPage;
import com.ralnoro.analytics.simulation.visual.TableEditorPanel;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JComboBox;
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
public class ResourceStatisticsPage extends SimTabbedPage {
	private static final String STATS_TABLE_PANEL_LABEL_TXT = "stats.table.panel.label.txt";	
	private static final String UTILIZATION_TABLE_NAME_COLUMN_LABEL_TXT = "utilization.table.name.column.label.txt";
	private static final String UTILIZATION_TABLE_SEIZED_COLUMN_LABEL_TXT = "utilization.table.seized.column.label.txt";	
	private static final String UTILIZATION_TABLE_STATE_COLUMN_LABEL_TXT = "utilization.table.state.column.label.txt";	
	private static final String UTILIZATION_TABLE_ATTRIBUTE_RULE_COLUMN_LABEL_TXT = "utilization.table.attribute.rule.column.label.txt";	
	private static final String UTILIZATION_TABLE_STATISTICS_COLUMN_LABEL_TXT = "utilization.table.statistics.column.label.txt";	
	private static final String ADD_UTILIZATION_LABEL_TXT = "add.utilization.label.txt";	
	private static final String ADD_UTILIZATION_TOOLTIP_TXT = "add.utilization.tooltip.txt";	
	private static final String REMOVE_UTILIZATION_LABEL_TXT = "remove.utilization.label.txt";	
	private static final String REMOVE_UTILIZATION_TOOLTIP_TXT = "remove.utilization.tooltip.txt";	
	private static final String INIT_ERROR_MSG = "init.error.gui.msg.txt";
	private static final String DUPLICATED_STATISTICS_NAME_MSG = "duplicated.statistics.name.gui.msg.txt";
	private static final String NOT_RECOGNIZED_STATE_WARNING_MSG = "not.recognized.state.warning.gui.msg.txt";

	/**
	 * Assigned only in init; the table model's constructor reads it for column labels, so init
	 * must set it before createComponents runs.
	 */
	private ResourceStatsCollector _myBlock;
	private JTable _entryTable;
	private JButton _addEntryBtn, _removeEntryBtn;

	public ResourceStatisticsPage(ChangeListener l) {
		super(l);
	}

	public ResourceStatisticsPage() {
		
	}

	@Override
	public void init(Object block) {
		if(block == null || !(block instanceof ResourceStatsCollector)) {
			throw new IllegalArgumentException(Block.getResourceString(ResourceStatsCollector.class, INIT_ERROR_MSG));
		}

		_myBlock = (ResourceStatsCollector) block;

		// Components come first, then the rows, and the listener is attached last so that loading
		// rows does not mark the page modified.
		createComponents();
		initEntryTable();
		createListeners();
	}

	public void createComponents() {
		setLayout(new BorderLayout(2, 2));
		setPreferredSize(new Dimension(700,400));

		
		ResourceStatsTableModel tm = new ResourceStatsTableModel();
		_entryTable = new JTable(tm) {
			private FormulaEditAction _formulaEdit = new FormulaEditAction(this, _myBlock.getResourceString(UTILIZATION_TABLE_ATTRIBUTE_RULE_COLUMN_LABEL_TXT));

			public boolean isCellEditable(int row, int column) {
				return _formulaEdit.isTableCellEditable(this, row, column) && super.isCellEditable(row, column);
			}			
		};
		
		_entryTable.getAccessibleContext().setAccessibleName(_myBlock.getResourceString(STATS_TABLE_PANEL_LABEL_TXT));
		
		TableColumnModel cm = _entryTable.getColumnModel();
		_entryTable.setAutoCreateColumnsFromModel(false);
		// The hidden column is the last one added (index 5), so removing it leaves view indices 0
		// to 4 equal to the model indices used below for the cell editors.
		cm.removeColumn(cm.getColumn(tm._searchClauseColumn));
		
		// When the user has to select among a fixed set of values, use a combo-box
		ResourceStatsCollector.StatisticsType[] types = ResourceStatsCollector.StatisticsType.values();
		
		// The statistics cell offers every StatisticsType value by its toString, which is also the
		// text later stored in the block's map.
		JComboBox typeBox = new JComboBox();
		
		for(int i = 0; i < types.length; i++){
			typeBox.addItem(types[i].toString());
		}
		
		cm.getColumn(tm._statisticsColumn).setCellEditor(new DefaultCellEditor(typeBox));
		
		// The blank choice lets a row carry no seized constraint, since getSeized reads an empty
		// string as null.
		cm.getColumn(tm._seizedColumn).setCellEditor(new DefaultCellEditor(new JComboBox(new String[]{"true", "false", ""})));
		
		
		// Create an addition/deletion panel for the table
		TableEditorPanel panel = new TableEditorPanel(_entryTable, true, false) {

			@Override
			protected void rowAdded(int row) {
				ResourceStatisticsPage.this.setModified(true);
				
				// Every row needs a clause in the hidden column, because getSearchClause writes
				// the edited cells into it.
				ResourceSearchClause newClause = new ResourceSearchClause();
				newClause.setId("NewType");
				
				ResourceStatsTableModel tm = (ResourceStatsTableModel) _entryTable.getModel();
				tm.setSearchClause(newClause, row);
				
				// New rows start as TimeAverage, because setSearchClause never fills the
				// statistics cell.
				tm.setStatisicsType(ResourceStatsCollector.StatisticsType.TimeAverage.toString(), row);
			}

			@Override
			protected void rowRemoved(int row) {
				ResourceStatisticsPage.this.setModified(true);
			}
		};

		_entryTable = panel.getTable();  // save a reference to the table
		_addEntryBtn = panel.getAddRowButton();
		_removeEntryBtn = panel.getRemoveRowButton();
		
    	_addEntryBtn.setText(_myBlock.getResourceString(ADD_UTILIZATION_LABEL_TXT));
    	_addEntryBtn.setToolTipText(_myBlock.getResourceString(ADD_UTILIZATION_TOOLTIP_TXT));

    	_removeEntryBtn.setText(_myBlock.getResourceString(REMOVE_UTILIZATION_LABEL_TXT));
    	_removeEntryBtn.setToolTipText(_myBlock.getResourceString(REMOVE_UTILIZATION_TOOLTIP_TXT));
    	
		
		add(panel, BorderLayout.CENTER); // add panel to this screen
		setBorder(new EmptyBorder(4, 4, 4, 4)); // separate actions panel from the rest with an empty border
	}
	
	public void createListeners() {
		_entryTable.getModel().addTableModelListener(new OnEntryTableValue());		
	}
	
	/**
	 * Not static, because its constructor reads _myBlock for the column labels.
	 */
	private class ResourceStatsTableModel extends DefaultTableModel {
		/**
		 * These starting values are replaced in the constructor, which swaps the state and
		 * attribute positions.
		 */
		private int _nameColumn = 0;
		private int _statisticsColumn = 1;
		private int _seizedColumn = 2;
		private int _attributeRuleColumn = 3;
		private int _stateColumn = 4;
		private int _searchClauseColumn = 5;
		
		public ResourceStatsTableModel() {
			// Each index is captured just before its column is added: name 0, statistics 1, seized
			// 2, state 3, attribute rule 4, hidden clause 5.
			_nameColumn = getColumnCount();
			addColumn(_myBlock.getResourceString(UTILIZATION_TABLE_NAME_COLUMN_LABEL_TXT));
			_statisticsColumn = getColumnCount();
			addColumn(_myBlock.getResourceString(UTILIZATION_TABLE_STATISTICS_COLUMN_LABEL_TXT));
			_seizedColumn = getColumnCount();
			addColumn(_myBlock.getResourceString(UTILIZATION_TABLE_SEIZED_COLUMN_LABEL_TXT));
			_stateColumn = getColumnCount();
			addColumn(_myBlock.getResourceString(UTILIZATION_TABLE_STATE_COLUMN_LABEL_TXT));
			
			_attributeRuleColumn = getColumnCount();
			addColumn(_myBlock.getResourceString(UTILIZATION_TABLE_ATTRIBUTE_RULE_COLUMN_LABEL_TXT));
			
			_searchClauseColumn = getColumnCount();
			addColumn("hidden SearchClause objects");
		}
		
		@Override
		public Class getColumnClass(int column) { // editing and display routines will thus employ this object's toString() method
			return String.class;
		}

		public void setStatsName(String name, int row) {
			setValueAt(name, row, _nameColumn);
		}
		
		public String getStatsName(int row) {
			Object value = getValueAt(row, _nameColumn);
			return value != null ? value.toString() : null;
		}

		public void setStatisicsType(String type, int row) {
			setValueAt(type, row, _statisticsColumn);
		}
		
		public String getStatisicsType(int row) {
			Object value = getValueAt(row, _statisticsColumn);
			// An empty statistics cell is read as "Average".
			return value != null ? value.toString() : "Average";
		}
		
	    public void setSeized(Object seized, int row) {
			setValueAt(seized, row, _seizedColumn);
		}
	    
	    public Object getSeized(int row) {
			Object value = getValueAt(row, _seizedColumn);
			
			// A Boolean passes through unchanged, and text is trimmed and compared without regard
			// to case; for example " TRUE " gives Boolean.TRUE, while "" or "yes" gives null.
			if(value != null && value.getClass() != Boolean.class) {
				String str = value.toString().trim();
				if(Boolean.TRUE.toString().equalsIgnoreCase(str)) {
					value = Boolean.TRUE;
				} else if(Boolean.FALSE.toString().equalsIgnoreCase(str)) {
					value = Boolean.FALSE;
				} else {
					value = null;
				}
			}
			
			return value;
		}

		public void setState(Object state, int row) {
			setValueAt(state, row, _stateColumn);
		}		
		
		/**
		 * Returned raw; the state cell holds the comma-separated text that onApply splits and
		 * checks.
		 */
		public Object getState(int row) {
			return getValueAt(row, _stateColumn);
		}

		public void setAttributeRule(String rule, int row) {
			setValueAt(rule, row, _attributeRuleColumn);
		}
		
		public String getAttributeRule(int row) {
			Object value = getValueAt(row, _attributeRuleColumn);
			return value != null ? value.toString() : null;
		}
		
		/**
		 * The statistics type is not part of the clause, so this leaves that cell untouched; the
		 * name cell is written only when the id is non-null.
		 */
		public void setSearchClause(ResourceSearchClause clause, int row) {
			setValueAt(clause, row, _searchClauseColumn);
			
			if(clause.getId() != null) {
				setStatsName(clause.getId().toString(), row);
			}
			setSeized(clause.getSeizedConstraint(), row);
			setState(clause.getStateConstraint(), row);
			setAttributeRule(clause.getAttributeTerm(), row);
		}
				
		
		public ResourceSearchClause getSearchClause(int row) {
			// Mutates and returns the clause stored in the row; a null cell clears the matching
			// constraint, and a setter runs only when the value differs.
			ResourceSearchClause result = (ResourceSearchClause) getValueAt(row, _searchClauseColumn);
			
			Object term = getValueAt(row, _attributeRuleColumn);
			if(term == null) {
				result.setAttributeTerm(null);
			} else if(!term.equals(result.getAttributeTerm())) {
				result.setAttributeTerm(term.toString());
			}		
			
			// The seized cell is read through getSeized, so the cast below only ever sees a
			// Boolean.
			term = getSeized(row);
			if(term == null) {
				result.setSeizedConstraint(null);
			} else if(!term.equals(result.getSeizedConstraint())) {
				result.setSeizedConstraint((Boolean)term);
			}
			
			term = getValueAt(row, _stateColumn);
			if(term == null) {
				result.setStateConstraint(null);
			} else if(!term.equals(result.getStateConstraint())) {
				result.setStateConstraint(term.toString());
			}		
			
			term = getValueAt(row, _nameColumn);
			if(term == null) {
				result.setId(null);
			} else if(!term.equals(result.getId())) {
				result.setId(term);
			}
			
			return result;
		}
	}
	
	private void initEntryTable() {
		ResourceStatsTableModel tm = (ResourceStatsTableModel) _entryTable.getModel();

		// Each key becomes one row, in the map's iteration order, and its value is the row's
		// statistics type.
		Map<ResourceSearchClause, String> stats = _myBlock.getStatisticsTypes();
		
		if(stats == null || stats.isEmpty()) {
			return;
		}
		
		int row = 0;
		for(ResourceSearchClause s: stats.keySet()) {
			tm.addRow((Object[]) null);
			tm.setSearchClause(s, row);
			
			if(s.getId() != null) {
				tm.setStatsName(s.getId().toString(), row);
			}
			tm.setAttributeRule(s.getAttributeTerm(), row);
			
			tm.setSeized(s.getSeizedConstraint(), row);
			tm.setState(s.getStateConstraint(), row);
			// The type comes from the map value, since the clause does not hold it.
			tm.setStatisicsType(stats.get(s), row);
			
			row++;
		}

		// Make last row the default one
		if(tm.getRowCount() > 0) {
			// Selects only the last row; for example, four entries fill rows 0 to 3 and the
			// selection becomes 3..3.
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
	 * Validates the table entries and writes them back to the block.
	 * 
	 */
	public void onApply() {
		// While the block is active, the method returns before validation, so neither the block
		// nor the superclass onApply is touched.
		if(_myBlock.isActivated()) {
			JOptionPane.showMessageDialog(this, "Can't change group setting during simulation.",
					"Error", JOptionPane.ERROR_MESSAGE);
			return;
		}
		
		ResourceStatsTableModel tm = ((ResourceStatsTableModel) _entryTable.getModel());
		
		HashSet<String> names = new HashSet<String>();
				
		for(int row = 0; row < tm.getRowCount(); row++) {
			// Names are compared after trimming, so "Busy" and " Busy " count as duplicates; the
			// first duplicate shows an error and aborts the apply with nothing written.
			String statsName = tm.getStatsName(row) != null ? tm.getStatsName(row).trim() : null;
			if(statsName != null && names.contains(statsName)) {
				JOptionPane.showMessageDialog(this, _myBlock.getResourceString(DUPLICATED_STATISTICS_NAME_MSG, "'" + statsName + "'"),
						"Error", JOptionPane.ERROR_MESSAGE);
				return;
			}
			// A null name is added too, but the check above skips null names, so several unnamed
			// rows are allowed.
			names.add(statsName);
			
			// Warn the user of the use of states that are not defined in the model
			if(tm.getState(row) != null) {
				Map stateMap = ResourceState.getStateMap();				
				// The state cell is split on commas and each part is trimmed; empty parts such as
				// the one in "A,,B" are ignored.
				String[] states = tm.getState(row).toString().trim().split(",");
				for(int i = 0; i < states.length; i++) {					
					states[i] = states[i].trim();							
					if(states[i].length() > 0 && !stateMap.containsKey(states[i])) {
						// Each unknown state gets its own warning dialog, but the apply continues.
						JOptionPane.showMessageDialog(this, _myBlock.getResourceString(NOT_RECOGNIZED_STATE_WARNING_MSG, "'" + states[i] + "'"),
								"Warning", JOptionPane.WARNING_MESSAGE);
					}
				}
			}
		}		
		
		// A LinkedHashMap keeps the entries in row order, keyed by the clause that getSearchClause
		// returns.
		Map<ResourceSearchClause, String> entries = new LinkedHashMap<ResourceSearchClause, String>();
		
		for(int row = 0; row < tm.getRowCount(); row++) {
			entries.put(tm.getSearchClause(row), tm.getStatisicsType(row));
		}

		_myBlock.setStatisticsTypes(entries);

		// Reached only after every check has passed and the block has been updated.
		super.onApply();
	}

	


}
