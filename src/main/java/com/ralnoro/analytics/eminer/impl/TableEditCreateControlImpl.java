/*
 * Reuses every parsing rule of TableEditorControlImpl unchanged. It adds the
 * ShowInPropertiesSettingsWindow type and names its own renderer.
 */
package com.ralnoro.analytics.eminer.impl;

import com.ralnoro.analytics.eminer.controls.TableEditorControl;
import com.ralnoro.analytics.eminer.midtier.client.component.ControlDTO;

import org.w3c.dom.Element;

public class TableEditCreateControlImpl extends TableEditorControlImpl
		implements TableEditorControl, ShowInPropertiesSettingsWindow
{   
	public TableEditCreateControlImpl(Element tableEditCreateElement) 
	{
		super(tableEditCreateElement);
	}
	
	public TableEditCreateControlImpl(ControlDTO dto) 
	{
		super(dto);
	}
	
	/**
	 * Replaces the parent's TableEditorCell renderer name.
	 */
	public String getRendererClassName() {
		return "com.ralnoro.analytics.eminer.visuals.TableEditCreateCell";
	}
}
