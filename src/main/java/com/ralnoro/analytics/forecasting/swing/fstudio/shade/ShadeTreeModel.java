package com.ralnoro.analytics.forecasting.swing.fstudio.shade;

import javax.swing.JComponent;

/**
 * An interface class that represents the shade tree hierarchy.
 * 
 */
public interface ShadeTreeModel 
{
	/**
	* Return the title.
	* @return a String representing the title
	*/
	public String getTitle();

	/**
	* Return the content.
	* @return a JComponent
	*/
	public JComponent getContents();

	/**
	* Return the children.
	* @return an array of ShadeTreeModel
	*/
	public ShadeTreeModel[] getChildren();

	/**
	* Indicate if the shade can be detached.
	* @return true if yes, false otherwise
	*/
	public boolean isDetachable();

	/**
	* Indicate the opened state of the shade.
	* @return true if yes, false otherwise
	*/
	public boolean isOpen();

	/**
	* Define the opened state of the shade.
	* @param newVal true if yes, false otherwise
	*/
	public void setOpen(boolean newVal);

	/**
	* Indicate if the shade is currently attached to a view.
	* @return true if yes, false otherwise
	*/
	public boolean isAddedToView();

	/**
	* Define that the shade is currently attached to a view.
	* @param newVal true if yes, false otherwise
	*/
	public void setAddedToView(boolean newVal);
}
