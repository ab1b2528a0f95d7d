/*
 * A Swing panel for editing a list of resource ports as rows of a JTable. PortInfoTableModel
 * numbers its columns in the order it adds them: name, units, an optional splittable flag,
 * separable, two object columns holding the Port and its SearchClause, and then the named term
 * columns. The constructor builds the widgets and default display texts, and init() must run after
 * it to install the model, hide the object and term columns and label the buttons. The add and
 * remove handlers and the cell-update listener set the modified flag. The selection listener drops
 * unadjustable ports from the selection, and the narrow header button toggles hidden term columns.
 */
package com.ralnoro.analytics.simulation.block.resources;

import com.ralnoro.analytics.simulation.block.Port;
import com.ralnoro.analytics.simulation.entity.SearchClause;
import com.ralnoro.analytics.simulation.visual.FormulaEditAction;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;

import javax.swing.JButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

public class PortInfoTablePanel extends JPanel {
	
	//Display text keys
	public static final String PORT_NAME_COLUMN_LABEL_TXT = "port.name.column.label.txt"; 
	public static final String UNITS_COLUMN_LABEL_TXT = "units.column.label.txt";
	public static final String UNITS_SPLITTABLE_COLUMN_LABEL_TXT =  "units.splittable.column.label.txt";
	public static final String SEPARABLE_COLUMN_LABEL_TXT = "separable.column.label.txt";
	public static final String ADD_PORT_LABEL_TXT = "add.port.label.txt";
	public static final String ADD_PORT_TOOLTIP_TXT = "add.port.tooltip.txt";
	public static final String REMOVE_PORT_LABEL_TXT = "remove.port.label.txt";
	public static final String REMOVE_PORT_TOOLTIP_TXT = "remove.port.tooltip.txt";
	public static final String EDIT_TERM_COLUMN_TOOLTIP_TXT = "edit.term.column.tooltip.txt";
	
	private boolean _isForDistributor = true;
	private String _basePortName = "NewPort";
	/**
	 * Copy of the array given to setUnadjustablePorts; the setter turns null into an empty array.
	 */
	private String[] _unadjustablePorts = new String[0];
	
    private JTable _portTable;
    private JButton _addPortBtn;
    private JButton _removePortBtn;
    private JButton _newTermBtn;
    private boolean _isModified;
    /**
     * Term columns taken out of the view, keyed by column name, so they can be put back; a key
     * being present means that column is hidden.
     */
    private HashMap<String,TableColumn> _termColumns = new HashMap<String,TableColumn>();
	/**
	 * Filled with defaults by the constructor; getDisplayText returns null for any key never set.
	 */
	private HashMap<String,String> _displayTexts = new HashMap<String,String>();
	
		/**
		* Table model for port info to the editor panel.
		*/
	public class PortInfoTableModel extends DefaultTableModel {
		// Columns
		private int NAME_COLUMN;
		private int UNITS_COLUMN;
		/**
		 * Stays -1 when the model has no splittable column; getColumnClass compares against it,
		 * and -1 never equals a real column index.
		 */
		private int SPLITTABLE_COLUMN = -1;
		private int SEPARABLE_COLUMN;
		private int SEARCH_CLAUSE_OLUMN;
		private int REFERENCE_COLUMN;
		
		/**
		 * Indices follow the order of addColumn. For a distributor: name 0, units 1, splittable 2,
		 * separable 3, PortObj 4, SearchClauseObject 5, Attributes 6, EntityType 7, Holder 8.
		 * Without a distributor, every index from separable onward is one lower. refreshCriteria
		 * treats each column after SearchClauseObject as a term, so the object columns must be
		 * added before any criterion.
		 */
		PortInfoTableModel (boolean isForDistributor) {
			addColumn(getDisplayText(PORT_NAME_COLUMN_LABEL_TXT));
			NAME_COLUMN = getColumnCount()-1;
			addColumn(getDisplayText(UNITS_COLUMN_LABEL_TXT));
			UNITS_COLUMN = getColumnCount()-1;
			if (isForDistributor) {
				addColumn(getDisplayText(UNITS_SPLITTABLE_COLUMN_LABEL_TXT));
				SPLITTABLE_COLUMN = getColumnCount()-1;
			}
			addColumn(getDisplayText(SEPARABLE_COLUMN_LABEL_TXT));
			SEPARABLE_COLUMN = getColumnCount()-1;
			
			addColumn("PortObj");
			REFERENCE_COLUMN = getColumnCount()-1;
			addColumn("SearchClauseObject");
			SEARCH_CLAUSE_OLUMN = getColumnCount()-1;
			
			// Default terms
			addCriterion("Attributes");
			addCriterion("EntityType");
			addCriterion("Holder");
		}
		
		public void setName (int row, String name) {setValueAt(name, row, NAME_COLUMN);}
		public String getName (int row) {return (String)getValueAt(row, NAME_COLUMN);}
		
		public void setUnits (int row, double units) { setValueAt(new Double(units), row, UNITS_COLUMN); }
		/**
		 * Parses the cell's text, so a stored Double NaN reads back as NaN. A null or blank cell
		 * also gives NaN, and non-numeric text makes Double.valueOf throw NumberFormatException.
		 */
		public double getUnits (int row) { 
			Object value = getValueAt(row, UNITS_COLUMN);
			if (value == null) return Double.NaN;
			String valueStr = value.toString().trim();
			return valueStr.length() > 0 ? Double.valueOf(valueStr).doubleValue() : Double.NaN;
		}
		
		public void setUnitsSplittable (int row, boolean b) {
			// Only a model built for a distributor has this column; otherwise the call fails
			// rather than writing to another column.
			if (SPLITTABLE_COLUMN < 0) throw new IllegalStateException(getDisplayText(UNITS_SPLITTABLE_COLUMN_LABEL_TXT) + " is not applicable");
			setValueAt (b, row, SPLITTABLE_COLUMN); 
		}
		public boolean getUnitsSplittable (int row) { 
			if (SPLITTABLE_COLUMN < 0) throw new IllegalStateException(getDisplayText(UNITS_SPLITTABLE_COLUMN_LABEL_TXT) + " is not applicable");
			// Unboxing throws NullPointerException if the cell was never set; OnAddPort sets it on
			// each row it adds.
			return ((Boolean)getValueAt(row, SPLITTABLE_COLUMN)).booleanValue(); 
		}
		
		public void setSeparable (int row, boolean b) {setValueAt(b, row, SEPARABLE_COLUMN); }
		public boolean getSeparable (int row) { return ((Boolean)getValueAt(row, SEPARABLE_COLUMN)).booleanValue(); }
		
		public void setCriteria (int row, SearchClause needs) { setValueAt(needs, row, SEARCH_CLAUSE_OLUMN); }
		/**
		 * Creates the clause on first access, stores it, and fills it from the row's term cells.
		 * Once init has attached OnPortTableValue, the setValueAt here fires an update event, so
		 * reading a row that has no clause yet marks the panel modified.
		 */
		public SearchClause getCriteria (int row) { 
			SearchClause sc = (SearchClause) getValueAt(row, SEARCH_CLAUSE_OLUMN); 
			if (sc == null) { 
				// Assure existence of search clause object at each row
				sc = new SearchClause();
				setValueAt(sc, row, SEARCH_CLAUSE_OLUMN);
				refreshCriteria(row);
			}
			return sc;
			}
		
		/**
		 * Rebuilds the clause from model columns, whether or not they are shown. Example:
		 * Attributes "x", EntityType blank and Holder null give addTerm("Attributes","x"), then
		 * removeTerm for EntityType and for Holder.
		 */
		public void refreshCriteria(int row) {
			SearchClause sc = (SearchClause) getValueAt(row, SEARCH_CLAUSE_OLUMN); 
			if (sc == null) { 
				// Assure existence of search clause object at each row
				sc = new SearchClause();
				setValueAt(sc, row, SEARCH_CLAUSE_OLUMN);
			}
			//Assemble/aggregate terms/criteria of this row
			for (int i=SEARCH_CLAUSE_OLUMN+1; i<getColumnCount(); i++) {
				Object criterion = getValueAt(row, i);
				if (criterion != null && criterion.toString().trim().length() > 0)
					sc.addTerm(getColumnName(i), criterion);
				else
					sc.removeTerm(getColumnName(i));
			}
		}
		
		public void setPort (int row, Port port) { setValueAt(port, row, REFERENCE_COLUMN); }
		public Port getPort (int row) { return (Port) getValueAt(row, REFERENCE_COLUMN); }
		
		/**
		 * Adding a name that already exists as a column does nothing, so no column name appears
		 * twice.
		 */
		public void addCriterion(Object name) {
			if (getCriterionColumnIndex(name) < 0)
				addColumn (name);
		}
		
		public int getCriterionColumnIndex(Object name) {
			for (int i=0; i<getColumnCount(); i++)
				if (name.equals(getColumnName(i)))
					return i;
			return -1;
		}
		
		/**
		 * Boolean makes JTable show check boxes, and Double gives the units column a numeric
		 * editor; every other column keeps the superclass class.
		 */
		@SuppressWarnings({ "unchecked", "rawtypes" })
		public Class getColumnClass(int column) {
			if (column == SEPARABLE_COLUMN || column == SPLITTABLE_COLUMN)
				return Boolean.class;
			else if (column == UNITS_COLUMN)
				return Double.class;
			
			return super.getColumnClass(column);
		}
	}
    
    /**
     * Constructor.
     */
    public PortInfoTablePanel(boolean isforDistributor) {
    	_isForDistributor = isforDistributor;
    	
		setDisplayText(PORT_NAME_COLUMN_LABEL_TXT,"Port Name");
		setDisplayText(UNITS_COLUMN_LABEL_TXT, "Units");
		setDisplayText(UNITS_SPLITTABLE_COLUMN_LABEL_TXT, "Splittable");
		setDisplayText(SEPARABLE_COLUMN_LABEL_TXT, "Separable");
		setDisplayText(ADD_PORT_LABEL_TXT, "Add port");
		setDisplayText(ADD_PORT_TOOLTIP_TXT, "add a new resource port");
		setDisplayText(REMOVE_PORT_LABEL_TXT, "Remove port");
		setDisplayText(REMOVE_PORT_TOOLTIP_TXT, "remove selected resource port");
		setDisplayText(EDIT_TERM_COLUMN_TOOLTIP_TXT, "edit term column ...");
    	
    	setLayout(new BorderLayout(2,2));
    	add(createPortTablePanel(), BorderLayout.CENTER);
    	
    	// Add action handlers
    	_addPortBtn.addActionListener(new OnAddPort());
    	_removePortBtn.addActionListener(new OnRemovePort());
    	_portTable.getSelectionModel().addListSelectionListener(new OnPortSelection());
    }
    
		/** Create the port table panel
		*/
    @SuppressWarnings({ "serial", "unchecked", "rawtypes" })
    private JPanel createPortTablePanel() {
        _portTable = new JTable() {
			// A cell is editable only when both this FormulaEditAction check and JTable's own rule
			// allow it.
			private FormulaEditAction _formulaEdit = new FormulaEditAction(this, "Attributes");
			public boolean isCellEditable (int row, int column) {
				return _formulaEdit.isTableCellEditable(this, row, column) && super.isCellEditable(row, column);
			}
        };
    	_newTermBtn = new JButton("v");
    	_newTermBtn.setHorizontalAlignment(SwingConstants.LEFT);
    	((DefaultTableModel)_portTable.getModel()).addColumn("DummyColumnToGetHeaderSize");
    	Dimension size = _portTable.getTableHeader().getPreferredSize();
    	size.setSize(12, size.height+1);
    	_newTermBtn.setPreferredSize(size);
    	_newTermBtn.setMargin(new Insets(0,0,0,0));
    	
    	// Layout all pieces
    	JPanel result = new JPanel(new BorderLayout(2,2));
    	result.add(new JScrollPane(_portTable), BorderLayout.CENTER);
    	JPanel termBtnPanel = new JPanel (new BorderLayout());
    	termBtnPanel.add(_newTermBtn, BorderLayout.NORTH);
    	result.add (termBtnPanel, BorderLayout.EAST);
    	result.add(createEditButtonPanel(), BorderLayout.SOUTH);
    	result.setBorder(new EmptyBorder(2,2,2,2));
    	
    	_newTermBtn.addActionListener(new ActionListener() {
    		public void actionPerformed(ActionEvent e) {
    			// Each item's action command defaults to its text, which OnEditNeeds uses as the
    			// column name.
    			ActionListener al = new OnEditNeeds();
    			JPopupMenu popup = new JPopupMenu();
    			// An item is checked when its column is not in the hidden map, that is, when it is
    			// showing. The menu lists only Attributes and EntityType.
    			JCheckBoxMenuItem checkItem = new JCheckBoxMenuItem("Attributes", ! _termColumns.containsKey("Attributes"));
    			checkItem.addActionListener(al);
    			popup.add(checkItem);
    			checkItem = new JCheckBoxMenuItem("EntityType", ! _termColumns.containsKey("EntityType"));
    			checkItem.addActionListener(al);
    			popup.add(checkItem);
    			JComponent source = (JComponent)e.getSource(); 
    			popup.show(source, 0, source.getHeight());
    		}
    	});
    	
    	return result;
    }

		/**
		* Creates editor button panel.
		* @return newly create panel of edit buttons
		*/
	private JPanel createEditButtonPanel() {
		JPanel panel = new JPanel();
        // The buttons first show the raw key strings; init replaces them with the display texts.
        _addPortBtn = new JButton(ADD_PORT_LABEL_TXT);
        _removePortBtn = new JButton(REMOVE_PORT_LABEL_TXT);
        panel.add(_addPortBtn);
        panel.add(_removePortBtn);
        panel.setBorder(new EmptyBorder(2,2,2,2));
        return panel;
	}
	
	/**
	 * Builds a fresh model each call. The listener is attached only after the constructor has
	 * added every column, so setting up the model does not mark the panel modified.
	 */
	public void init() {
		PortInfoTableModel tm = new PortInfoTableModel(_isForDistributor);

		_portTable.setModel(tm);
		tm.addTableModelListener(new OnPortTableValue());
		
		TableColumnModel cm = _portTable.getColumnModel();
		// Remove the reference and criteria columns from the view; all access relies on column index.
		if (tm.REFERENCE_COLUMN > tm.SEARCH_CLAUSE_OLUMN) {
			cm.removeColumn(cm.getColumn(tm.REFERENCE_COLUMN));
			cm.removeColumn(cm.getColumn(tm.SEARCH_CLAUSE_OLUMN));
		} else {
			cm.removeColumn(cm.getColumn(tm.SEARCH_CLAUSE_OLUMN));
			cm.removeColumn(cm.getColumn(tm.REFERENCE_COLUMN));
		}
		
		// Hide and store any pre-selected term column(s)
		setCriterionVisible("Attributes", false);
		setCriterionVisible("EntityType", false);
		setCriterionVisible("Holder", false);

		// Without this, adding a model column later (addCriterion) would rebuild the column model
		// from the model and bring back the hidden object and term columns.
		_portTable.setAutoCreateColumnsFromModel(false); // needed to be after to add columns
		_portTable.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);
		
		_newTermBtn.setToolTipText(getDisplayText(EDIT_TERM_COLUMN_TOOLTIP_TXT));
		_newTermBtn.getAccessibleContext().setAccessibleName(_newTermBtn.getToolTipText());
		_addPortBtn.setText(getDisplayText(ADD_PORT_LABEL_TXT));
		_addPortBtn.setToolTipText(getDisplayText(ADD_PORT_TOOLTIP_TXT));
		_removePortBtn.setText(getDisplayText(REMOVE_PORT_LABEL_TXT));
		_removePortBtn.setToolTipText(getDisplayText(REMOVE_PORT_TOOLTIP_TXT));
	}
	
	// Show or hide a term column
	public void setCriterionVisible(String name, boolean isVisible) {
		// Returns early when the column is already in the requested state, so repeated calls are
		// harmless.
		if (isCriterionVisible(name) == isVisible) return ;
		
		TableColumnModel cm = _portTable.getColumnModel(); 
		if (! _termColumns.containsKey(name)) {
			// JTable.getColumn looks up by identifier and throws IllegalArgumentException if no
			// visible column has that name. A column shown again is appended at the right end of
			// the view.
			TableColumn column = _portTable.getColumn(name);
			_termColumns.put(name, column);
			cm.removeColumn(column);
		} else
			cm.addColumn(_termColumns.remove(name));
	}
	
	public boolean isCriterionVisible(String name) {
		return ! _termColumns.containsKey(name);
	}
	
	public JTable getTable() {
		return _portTable;
	}
	
	public void setModified(boolean modified) { 
		_isModified = modified; 
	}
	
	public boolean isModified() {
		return _isModified;
	}

		/** Add port action handler
		*/
	private class OnAddPort implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			int row;
			PortInfoTableModel tm = (PortInfoTableModel)_portTable.getModel();
			String portName = getBasePortName();
			boolean found = true;
			// Tries the base name, then base+1, base+2 and so on, comparing case-insensitively
			// with column 0 (the name column). Example: with rows "NewPort" and "newport1", pass 0
			// hits, pass 1 "NewPort1" hits, and pass 2 picks "NewPort2".
			for (int i=0; found; i++) {
				// Make sure no identical name
				if (i > 0)
					portName = getBasePortName() + i;
				found = false;
				for (row=0; row<tm.getRowCount(); row++) {
					if (portName.equalsIgnoreCase(tm.getValueAt(row, 0).toString())) {
						found = true;
						break;
					}
				}
			}
			tm.addRow((Object[])null);
			row = tm.getRowCount()-1;
			tm.setName(row, portName);
			// Distributor ports start with no unit count (NaN); other ports start with 1.
			tm.setUnits(row, isForDistributor() ? Double.NaN : 1);
			tm.setSeparable(row, true);
			if (isForDistributor())
				tm.setUnitsSplittable(row, true);
	
			setModified(true);			
			// Selecting the new row runs OnPortSelection, which enables the remove button unless
			// the name is unadjustable.
			_portTable.getSelectionModel().setSelectionInterval(tm.getRowCount()-1, tm.getRowCount()-1);
		}
	}
	
		/** Remove port action handler
		*/
	private class OnRemovePort implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			DefaultTableModel tm = (DefaultTableModel)_portTable.getModel();
			ListSelectionModel lsm = _portTable.getSelectionModel();
			int from = lsm.getMinSelectionIndex();
			int to = lsm.getMaxSelectionIndex();
			
			// Delete from the bottom up
			for (int row=to; row>=from; row--) {
				if (lsm.isSelectedIndex(row)) {
					tm.removeRow(row);
					setModified(true);
				}
			}
			
			// Selects the row that moved into the first removed position, or the new last row if
			// that position is past the end. Example: three rows, row 2 removed, from becomes 1.
			// With nothing selected, from is -1 and nothing is selected.
			lsm.clearSelection();
			if (tm.getRowCount() > 0) {
				if (from >= tm.getRowCount()) from--;
				if (from >= 0)
					lsm.setSelectionInterval(from, from);
			}
		}
	}
	
		/** Port table selection listener
		*/
	private class OnPortSelection implements ListSelectionListener {
		/**
		 * Guard against re-entry from removeSelectionInterval, which fires this listener again
		 * while it runs.
		 */
		private boolean _isBusy = false;
		public void valueChanged(ListSelectionEvent e) {
			// removeSelectionInterval below fires valueChanged again. _isBusy stops that nested call
			// from rescanning.
			if (e.getValueIsAdjusting() || _isBusy)
				return;
			_isBusy = true;
			ListSelectionModel lsm = _portTable.getSelectionModel();
			int first = lsm.getMinSelectionIndex();
			int last = lsm.getMaxSelectionIndex();
			
			//Prevent selection of unadjustable ports
			String[] unadjustables = getUnadjustablePorts();
			if (unadjustables != null && unadjustables.length > 0) {
				PortInfoTableModel tm = (PortInfoTableModel)_portTable.getModel();
				String portName;
				// Scans only rows within the selection bounds; each row whose name matches an
				// unadjustable port is dropped from the selection.
				for (int row=first; row<=last; row++)
					if (lsm.isSelectedIndex(row)) {
						portName = tm.getName(row);
						for (int i=0; i<unadjustables.length; i++)
							if (unadjustables[i].equals(portName))
								lsm.removeSelectionInterval(row, row);
					}
			}
			// The enabled state reflects the selection after unadjustable rows were removed from
			// it.
			_removePortBtn.setEnabled(!lsm.isSelectionEmpty());
			
			_isBusy = false;
		}
	}

		/** Term column menu item action handler
		*/
	private class OnEditNeeds implements ActionListener {
	    public void actionPerformed(ActionEvent e) {
	    	String termKey = e.getActionCommand();
	    	// Flips the named column between the view and the hidden map.
	    	setCriterionVisible(termKey, ! isCriterionVisible(termKey));
	    }
	}
	
		/** Port value change listener
		*/
	private class OnPortTableValue implements TableModelListener {
		public void tableChanged(TableModelEvent e) {
			// Insert and delete events are skipped. The add and remove handlers call setModified
			// themselves, and the cells OnAddPort sets fire updates anyway.
			if (e.getType() != TableModelEvent.UPDATE)
				return;
			
			setModified(true);
		}
	}
	public void setDisplayText(String key, String text) {
		_displayTexts.put(key, text);
	}
	public String getDisplayText(String key) {
		return _displayTexts.get(key);
	}

	
	public void setBasePortName(String baseName) {
		// Rejects null or blank text, since OnAddPort builds every new port name from this base.
		if (baseName == null || baseName.trim().length() == 0)
			throw new IllegalArgumentException("Null/empty base port name.");
		_basePortName = baseName;
	}
	public String getBasePortName() {return _basePortName;}
	
	/**
	 * Stores a copy, so later changes to the caller's array do not alter which rows can be
	 * selected.
	 */
	public void setUnadjustablePorts(String[] ports) {
		if (ports == null) {
			_unadjustablePorts = new String[0];
		} else {
			_unadjustablePorts = new String[ports.length];
			System.arraycopy(ports, 0, _unadjustablePorts, 0, ports.length);
		}
	}
	private String[] getUnadjustablePorts(){return _unadjustablePorts;}
	
	public boolean isForDistributor() {return _isForDistributor;}
}
