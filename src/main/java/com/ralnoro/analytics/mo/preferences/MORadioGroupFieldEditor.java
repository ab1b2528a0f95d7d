package com.ralnoro.analytics.mo.preferences;

import org.eclipse.jface.preference.RadioGroupFieldEditor;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

/**
 * A radio group field editor whose choices are indented by the given number of pixels, each
 * choice with an optional tool tip.
 */
public class MORadioGroupFieldEditor extends RadioGroupFieldEditor
{
	public MORadioGroupFieldEditor(String name, String labelText, int numColumns, String[][] labelAndValues,
			Composite parent, boolean useGroup, int indent, String[] toolTips)
	{
		super(name, labelText, numColumns, labelAndValues, parent, useGroup);

		Composite radioBox = getRadioBoxControl(parent);
		Object layoutData = radioBox.getLayoutData();
		if (layoutData instanceof GridData)
		{
			((GridData) layoutData).horizontalIndent = indent;
		}
		if (toolTips != null)
		{
			Control[] radios = radioBox.getChildren();
			for (int i = 0; i < radios.length && i < toolTips.length; i++)
			{
				radios[i].setToolTipText(toolTips[i]);
			}
		}
	}
}
