/*
 * Configures the shared variable editor dialog for system-defined variables. It reports the
 * length, format and drop controls as not displayed and builds its body from the common
 * components. Its button set is reduced to Cancel and Help.
 */
package com.ralnoro.analytics.risk.c_swing.components;

import com.ralnoro.analytics.risk.c_swing.components.itemtree.RiskItem;
import com.ralnoro.analytics.risk.c_shared.models.VarObjectType;

import java.awt.Component;
import java.awt.Insets;

import javax.swing.JPanel;

/**
 * Editing a system defined variable is different than other variables.
 * Length, format and drop are not displayed.
 */
public class SystemDefinedVariableEditorPrompt extends VariableEditorPrompt {

public SystemDefinedVariableEditorPrompt(View view, RiskItem item) {
    super(view, item);
    // Runs after the parent constructor, replacing its button set with one that has no OK entry.
    setPromptButtonTypes(new String[]{ "Cancel", "Help"});
}

protected boolean doesLengthDisplay(){ return false;}
protected boolean doesFormatDisplay(){ return false;}
protected boolean doesDropDisplay(){ return false;}
public VarObjectType getDefaultVarObjType(){ return VarObjectType.SYSTEM;}
protected String getHelpKeyPrefix(){ return "SystemDefinedVariableEditorPrompt.";}

protected Component createPromptContents(){
    Insets insets = new Insets(7,7,7,7);
    JPanel panel = new JPanel();
    addCommonComponents(panel, new RowCol(), insets);
    return panel;
}

}
