/*
 * Combo box model of variable names, filled from a list, set or array in their iteration order,
 * that also remembers a default item.
 */
package com.ralnoro.analytics.eminer.visuals.binning;

import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.swing.DefaultComboBoxModel;

public class VariableSelectionComboModel extends DefaultComboBoxModel
{
	/**
	 * Model used to setup combo box selection for variables 
	 * 
	 */
	private static final long serialVersionUID = 1L;
	
	/**
	 * Stored only for callers; setting it does not change the combo box's current selection.
	 */
	private Object defaultSelectedItem;
	
	public VariableSelectionComboModel(List<String> items) {
		addElements(items);
	}
	
	/**
	 * Item order follows the iteration order of the given set.
	 */
	public VariableSelectionComboModel(Set<String> items) {
		Iterator iterator = items.iterator();
		while(iterator.hasNext()) {
			Object obj = (String)iterator.next();
			addElement(obj);
		}
	}
		
	public VariableSelectionComboModel(String[] items) {
		for(String item : items ) 
			addElement(item);
	}
	
	public void addElements(List<String> items) {
		for(int i=0; i<items.size(); i++) 
			this.addElement(items.get(i));
	}
	
	public Object getDefaultSelectedItem() {
		return defaultSelectedItem;
	}

	public void setDefaultSelectedItem(Object defaultSelectedItem) {
		this.defaultSelectedItem = defaultSelectedItem;
	}


}
