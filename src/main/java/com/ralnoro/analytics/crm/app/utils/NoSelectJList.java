/*
 * Shows a list whose items cannot be selected. Each constructor passes its data to JList, then
 * init disables the list and installs a renderer that re-enables every cell component before
 * returning it.
 */
package com.ralnoro.analytics.crm.app.utils;

import com.ralnoro.solutions.app.visuals.util.DefaultListCellRenderer;

import java.awt.Component;
import java.util.Vector;

import javax.swing.JList;
import javax.swing.ListModel;

public class NoSelectJList extends JList
{
	public NoSelectJList()
	{
		super();
		init();
	}
  
	public NoSelectJList(Object[] listData)
	{
		super(listData);
		init();
	}
	
	public NoSelectJList(Vector listData)
	{
		super(listData);
		init();
	}
	
	public NoSelectJList(ListModel dataModel)
	{
		super(dataModel);
		init();
	}
	
	private void init()
	{
		// Disabling the list is what blocks selection, and the renderer below undoes the disabled
		// state for each cell.
		setEnabled(false);
		setCellRenderer(new CustomCellRenderer());
	}
	
	private class CustomCellRenderer extends DefaultListCellRenderer
	{
		public Component getListCellRendererComponent(
		    JList list,
		    Object value,
		    int index,
		    boolean isSelected,
		    boolean cellHasFocus)
		{	
			Component rval = super.getListCellRendererComponent(
			    list, value, index, isSelected, cellHasFocus);
			rval.setEnabled(true);			    
			return rval;
		}
	}
}
