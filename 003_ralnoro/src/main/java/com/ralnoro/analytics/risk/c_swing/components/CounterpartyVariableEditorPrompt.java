/*
 * Edits a counterparty variable as a narrower form of the general variable editor prompt. It uses
 * COUNTERPARTY as the default object type and its own help-key prefix, and it builds its panel
 * only from the shared common components. On OK, it copies the length text, and the format text
 * when shown, into the variable, then hands off to the base OK handling.
 */
package com.ralnoro.analytics.risk.c_swing.components;

import com.ralnoro.analytics.risk.c_swing.components.itemtree.RiskItem;
import com.ralnoro.analytics.risk.c_shared.models.CounterpartyVariable;
import com.ralnoro.analytics.risk.c_shared.models.VarObjectType;

import java.awt.Component;
import java.awt.Insets;

import javax.swing.JPanel;

public class CounterpartyVariableEditorPrompt extends VariableEditorPrompt{
	
	public CounterpartyVariableEditorPrompt(final View view,
            final RiskItem item)
    {
    	super(view,item);
    }
	
	@Override
	protected boolean doesDropDisplay() {
		// Returning false makes doOK skip the omit checkbox branch, so omittedFromOutput is left
		// unchanged.
		return false;
	}
	
	@Override
	public VarObjectType getDefaultVarObjType(){
		return VarObjectType.COUNTERPARTY;
	}
	
	@Override
	protected String getHelpKeyPrefix()
    {
		return "CounterpartyVariableEditorPrompt.";
    }
	
	@Override
	protected Component createPromptContents(){
		final Insets insets=new Insets(7,7,7,7);
		JPanel panel = new JPanel();
		RowCol rowCol = new RowCol(0,0);
		addCommonComponents(panel,rowCol,insets);
		
		return panel;
		
	}
	
	@Override
	public void doOK(){
		CounterpartyVariable metadata=(CounterpartyVariable) getVariable();
		String length=getLengthField().getText().trim();
		
		try{
	    	// Blank or non-numeric text, or a value too large for int such as "99999999999",
	    	// throws NumberFormatException and stores a length of 0.
	    	metadata.setLength(Integer.parseInt(length));
	    }catch (NumberFormatException e) {
	    	metadata.setLength(0);
	    }
		if (doesFormatDisplay()){
			String format=getFormatsField().getText().trim();
			metadata.setFormat(format);
		}
		if (doesDropDisplay()){
			boolean omit=getOmitCheckBox().isSelected();
			metadata.setOmittedFromOutput(omit);
		}
		
		// The fields are written into the variable before the base class OK handling runs.
		super.doOK();
	}
}
