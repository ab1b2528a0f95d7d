/*
 * Lets the user pick one table from an array of Table objects, browsing one library at a time. The
 * constructor groups the tables into lists keyed by library, fills a combo box with the library
 * names and shows the chosen library's list in a single-selection table. That table's model reads
 * from _currentTableList. Changing the combo swaps that list and refreshes the table, and
 * getSelectedTable maps the selected row back into the same list.
 */
package com.ralnoro.analytics.eminer.visuals.dswizard;

import com.ralnoro.analytics.eminer.Table;
import com.ralnoro.analytics.eminer.visuals.ExceptionHandler;
import com.ralnoro.analytics.eminer.visuals.VisualUtilities;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.AbstractTableModel;

public class OMRTableSelector extends JPanel {
	Table[] m_tables;
	/**
	 * Holds the list for the library showing in the combo; it starts empty, so an empty input
	 * array gives an empty table.
	 */
	ArrayList _currentTableList = new ArrayList();
	/**
	 * The HashMap's iteration order sets the combo order, so libraries are not sorted.
	 */
	private Map _libraries = new HashMap();
	private JTable m_jtable;


public OMRTableSelector(Table[] itables) {
	super();
	
	try {
		JPanel north = new JPanel();
		this.setLayout(new BorderLayout());
		north.setLayout(new FlowLayout());
		JLabel label = VisualUtilities.makeLabel(RB.getString("labels.library.txt"));
		north.add(label);

		m_tables = itables;
		
		//Separate the tables into a Map of Array Lists keyed on libref
		for (int i = 0; i < m_tables.length; i++) {
			String libref = m_tables[i].getLibrary();
			ArrayList tables = null;
			// Example: tables in libraries A, B and A give two lists, A with the first and third
			// tables and B with the second.
			if (_libraries.containsKey(libref)) {
				tables = (ArrayList)_libraries.get(libref);
			} else {
				tables = new ArrayList();
				_libraries.put(libref, tables);			
			}
			tables.add(m_tables[i]);		
		}

		JComboBox combo = new JComboBox(_libraries.keySet().toArray());
		label.setLabelFor(combo);
		north.add(combo);
		
		this.add(north, BorderLayout.NORTH);		

		//Load the first librefs list of tables for the selector
		if (combo.getItemCount() > 0) _currentTableList = (ArrayList)_libraries.get(combo.getItemAt(0));

		final AbstractTableModel tm = new AbstractTableModel(){
			public int getColumnCount() {return 3;}
			public String getColumnName(int col) { 
				switch (col) {
					case 0:return RB.getString("names.common.name.txt");
					case 1:return RB.getString("names.common.type.txt");
					case 2:return RB.getString("names.common.description.txt");
					default: return null;
				}					
			}
			public int getRowCount() {return _currentTableList.size();}
			public Object getValueAt(int row, int col) {
				Table t = (Table) _currentTableList.get(row);
				switch (col) {
					// Column 0 holds the Table itself, so the default renderer shows its toString.
					case 0: return t;
					case 1: return t.getMemberType();
					case 2: return  t.getDescription();
					default: return null;
				}
			}
		};

		combo.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent ie) {
				// The combo fires a deselect for the old library and then a select for the new
				// one; both run this handler, and the second leaves the new library's list in
				// place.
				String libref = (String)ie.getItem();
				_currentTableList = (ArrayList)_libraries.get(libref);
				// A full data change also clears the JTable's selection, so a selected index
				// always refers to the list now shown.
				tm.fireTableDataChanged();
			}
		});

		m_jtable = new JTable(tm);
		m_jtable.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);		
		JScrollPane jsp = new JScrollPane(m_jtable);
		this.add(jsp, BorderLayout.CENTER);		
		
	} catch (Throwable e) {
		ExceptionHandler.handle(e);
	}
}

public com.ralnoro.analytics.eminer.Table getSelectedTable() {
	ListSelectionModel m = m_jtable.getSelectionModel();
	// Under single selection, the maximum index is the one selected row, or -1 when no row is
	// selected.
	int rowIndex = m.getMaxSelectionIndex();
	if (rowIndex == -1) return null;
	else return (Table) _currentTableList.get(rowIndex);
}

public int tableCount(){
	// Counts the tables in all libraries, not just the library shown.
	return m_tables.length;
}
}
