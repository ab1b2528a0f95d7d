package com.ralnoro.analytics.risk.c_swing.util;

import java.awt.ItemSelectable;

import javax.swing.ComboBoxModel;

/**
 * ListChoiceModel provides a method for tracking index- and item- based
 * selection, as well as providing accessors for base methods of implementations
 * of Swing's ListModel and ComboBoxModel.
 * 
 */
public interface ListChoiceModel extends ComboBoxModel, ItemSelectable
{

	/**
	 * Specifies the selected item based on an index (a convenience method for
	 * {@link #setSelectedItem(Object)})
	 * <p>
	 * 
	 * Note that passing 0 when the list is empty clears the selection.
	 * <p>
	 * 
	 * @param index
	 *            Index indicating what item represents the 'selected' item.
	 * @throws NoSuchElementException
	 *             If the index is out of range for the list.
	 */
	public void setSelectedItem(int index);

	/**
	 * Shows a copy of the list model contents as an array of Object
	 * @return Array of objects (may be empty but not null) 
	 */
	public Object[] toArray();

	/**
	 * Provides index of item that is currently selected in this model.
	 * 
	 * @return Returns -1 if nothing is selected.
	 */
	public int getSelectedIndex();

}
