/*
 * Editor prompt for instrument variables that lays out only the shared parent components and, on
 * OK, copies length, format and the omit flag from those fields into the edited variable before
 * handing off to the parent's OK handling.
 */
package com.ralnoro.analytics.risk.c_swing.components;

import com.ralnoro.analytics.risk.c_swing.components.itemtree.RiskItem;
import com.ralnoro.analytics.risk.c_shared.models.InstrumentVariable;
import com.ralnoro.analytics.risk.c_shared.models.VarObjectType;

import java.awt.Component;
import java.awt.Insets;

import javax.swing.JPanel;

public class InstrumentVariableEditorPrompt
extends VariableEditorPrompt
{
	public InstrumentVariableEditorPrompt(View view, RiskItem item)
	{
		super(view,item);
	}
	public VarObjectType getDefaultVarObjType()
	{
		return VarObjectType.INSTRUMENT;
	}
	protected String getHelpKeyPrefix()
	{
		return "InstrumentVariableEditorPrompt.";
	}

	protected Component createPromptContents()
	{
		Insets    insets    = new Insets(7, 7, 7, 7);
		JPanel    panel     = new JPanel();
		RowCol rowCol = new RowCol(0,0);
		addCommonComponents(panel,rowCol,insets);
		return panel;
	}

	public void doOK()
	{
		InstrumentVariable metadata = (InstrumentVariable) getVariable();
		String length = getLengthField().getText().trim();
		try
		{
			metadata.setLength( Integer.parseInt(length) );
		}
		catch ( NumberFormatException e )
		{
			// Blank or non-numeric input such as "" or "abc" is stored as length 0 rather than
			// rejected.
			metadata.setLength( 0 );
		}
		String format = getFormatsField().getText().trim();
		metadata.setFormat(format);
		boolean omit = getOmitCheckBox().isSelected();
		metadata.setOmittedFromOutput(omit);
		// Runs last, so the parent's OK handling sees the values just copied.
		super.doOK();
	}

}
