/*
 * Presents an InteractionSet as a two-column table: column 0 is a 1-based row number and column 1
 * is the interaction itself. Every mutator changes the set and then fires a full data-changed
 * event so views reload. Column headers are blank.
 */
package com.ralnoro.analytics.eminer.visuals;

import javax.swing.table.AbstractTableModel;

/**
 * Table model for interaction table.
 * 
 */
public class InteractionTableModel extends AbstractTableModel {
	/**
	 * Marked transient, so Java serialization of the model skips the set.
	 */
	transient InteractionSet m_interactions = new InteractionSet();

	public InteractionTableModel() {
	    
	}
	
	public InteractionTableModel(InteractionSet interactions) {
		m_interactions = interactions;
	}
	
	public void addInteraction(Interaction interaction) {
		m_interactions.add(interaction);
		this.fireTableDataChanged();
	}
	
	public int getColumnCount() {
		return 2;
	}
	public String getColumnName(int col) {
	    return "";
	}
	
	public InteractionSet getInteractions() {
		return m_interactions;
	}
	
	public int getRowCount() {
		return m_interactions.size();
	}
	
	public Object getValueAt(int row, int col) {
		// Row 0 is shown as "1".
		if (col == 0) return Integer.toString(row + 1);
		return m_interactions.getInteraction(row);
	}
	
	public void refresh() {
		this.fireTableDataChanged();
	}
	
	public void removeInteraction(int row) {
		m_interactions.remove(row);
		this.fireTableDataChanged();
	}
	
	public void removeInteraction(Interaction interaction) {
		m_interactions.remove(interaction);
		this.fireTableDataChanged();
	}

	public void setInteractions(InteractionSet interactions) {
		m_interactions = interactions;
		// The set is kept by reference and then reordered with move(0, size-1), so the caller's
		// object sees that reordering.
		m_interactions.move(0, (m_interactions.size()-1));
		this.fireTableDataChanged();
	}
}
