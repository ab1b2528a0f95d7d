package com.ralnoro.analytics.simulation.block.des.visual;

import java.util.Hashtable;

import javax.swing.table.TableCellEditor;

/**
 * The attribute editor model works with the AttributeTable.
 * It associates a variable type with a cell editor and can be seen as a map. The 
 * key for an entry is the string name of the variable type.  The entry value is
 * the cell editor.
 *
 */
public class AttributeEditorModel {
	/** map storage */
	private Hashtable data;

	/**
	 * Create an attribute editor model
	 *
	 */
	public AttributeEditorModel() {
		// Hashtable rejects null keys and values, so every method here throws NullPointerException
		// for a null type name, and addAttributeEditor also throws it for a null editor.
		data = new Hashtable();
	}	
	
	/**
	 * Add a cell editor for a variable type. The parameters are the type name and
	 * the editor.
	 * @param attrType Variable type, e.g. Number, String, Boolean...
	 * @param e TableCellEditor to be associated with the type.
	 */
	public void addAttributeEditor(String attrType, TableCellEditor e) {
		// Adding an editor for a type name that is already present replaces the earlier editor.
		data.put(attrType, e);
	}
	
	/**
	 * Remove the cell editor associated with the input attribute type.
	 * @param attrType The type name associated with the editor to be removed.
	 */
	public void removeAttributeEditor(String attrType) {
		data.remove(attrType);
	}
	
	/**
	 * Locate the cell editor associated with the variable type. The parameter is
	 * the string name of the type.
	 * @param attrType Variable type, e.g. Number, String, Boolean...
	 * @return TableCellEditor that has been associated with the attrType variable
	 */
	public TableCellEditor getEditor(String attrType) {
		// Returns null when no editor has been added for the type name.
		return (TableCellEditor)data.get(attrType);
	}
}
