/*
 * Configures the shared variable editor dialog for state variables. It reports the drop, role and
 * length controls as not displayed and builds its body from the common components. On OK it copies
 * the length, format and omit settings from the form into the edited StateVariable, then passes
 * control to the parent's OK handling.
 */
package com.ralnoro.analytics.risk.c_swing.components;

import com.ralnoro.analytics.risk.c_swing.components.itemtree.RiskItem;
import com.ralnoro.analytics.risk.c_shared.models.StateVariable;
import com.ralnoro.analytics.risk.c_shared.models.VarObjectType;

import java.awt.Component;
import java.awt.Insets;

import javax.swing.JPanel;

public class StateVariableEditorPrompt extends VariableEditorPrompt {

public StateVariableEditorPrompt(View view, RiskItem item) {
    super(view, item);
}

protected boolean doesDropDisplay(){ return false;}
protected boolean doesRoleDisplay(){ return false;}
protected boolean doesLengthDisplay(){ return false;}

public VarObjectType getDefaultVarObjType(){ return VarObjectType.STVAR;}
protected String getHelpKeyPrefix(){ return "StateVariableEditorPrompt.";}

protected Component createPromptContents(){
    Insets insets = new Insets(7,7,7,7);
    JPanel panel = new JPanel();

    addCommonComponents(panel, new RowCol(), insets);

    return panel;
}

public void doOK(){
    // The cast assumes the edited variable is a StateVariable; any other type throws
    // ClassCastException.
    StateVariable metadata = (StateVariable)getVariable();

    // Update length and formats, etc.

    String length = getLengthField().getText().trim();
    try{
        metadata.setLength(Integer.parseInt(length));
    }
    catch(NumberFormatException e){
        // Blank or non-numeric text such as "" or "abc" is stored as length 0 rather than
        // rejected.
        metadata.setLength(0);
    }

    String format = getFormatsField().getText().trim();
    metadata.setFormat(format);

    boolean omit = getOmitCheckBox().isSelected();
    metadata.setOmittedFromOutput(omit);


    // Runs last, after every metadata field has been written.
    super.doOK();
}
}
