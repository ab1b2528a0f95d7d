/*
 * Supplies a permissive property descriptor: any value passes isValid, editing uses a new
 * text-field cell editor, rendering uses a new default table renderer, and there are no domain
 * values.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.common.treetable.property;

import java.awt.Component;

import javax.swing.DefaultCellEditor;
import javax.swing.JTextField;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

public class DefaultDescriptor implements PropertyDescriptor
{

	public boolean isValid(Object value)
	{
		return true;
	}
	
	public boolean hasCustomEditor()
	{
		return true;
	}


	public boolean hasCustomRenderer()
	{
		return true;
	}
	
	public TableCellEditor getCustomEditor()
	{
		return new DefaultCellEditor(new JTextField());
	}
	
	public Component getCustomEditorComponent(Object value)
	{
		return null;
	}
	
	public Object[] getDomainValues()
	{
		// An empty array rather than null, so callers can loop over it without a null check.
		return new Object[0];
	}
	
	public void handleError()
	{
		
	}

	public TableCellRenderer getCustomRenderer()
	{
		return new DefaultTableCellRenderer();
	}

}
