package com.ralnoro.analytics.risk.c_swing.components;

import com.ralnoro.analytics.risk.c_swing.components.itemtree.RiskItem;
import com.ralnoro.analytics.risk.c_shared.models.VarObjectType;

import java.awt.Component;
import java.awt.Insets;

import javax.swing.JPanel;

/**
 * Variable editor for reference variables.
 * This extension does not display length, format or 'drop' options
 */
public class ReferenceVariableEditorPrompt extends VariableEditorPrompt
{

  /**
   * Constructor
   * @param view View
   * @param riskItem RiskItem
   */
  public ReferenceVariableEditorPrompt(View view, RiskItem riskItem)
  {
    // Construction is left entirely to VariableEditorPrompt.
    super(view, riskItem);
  }

  /**
   * These overrides prevent various fields from being displayed
   * @return doDisplay
   */
  protected boolean doesLengthDisplay(){ return false; }
  protected boolean doesFormatDisplay(){ return false; }
  protected boolean doesDropDisplay(){   return false; }


  /**
   * For Reference variables - 'reference' will be the default type
   * @return type
   */
  public VarObjectType getDefaultVarObjType()
  {
    // New variables created in this editor default to the reference type.
    return(VarObjectType.REFERENCE);
  }

  /**
   * Prefix of the help keys of this prompt
   * @return prefix
   */
  protected String getHelpKeyPrefix()
  {
    // The trailing dot matters because key suffixes are appended directly to this prefix.
    return("ReferenceVariableEditorPrompt.");
  }


  /**
   * Get the panel contents
   * @return panel
   */
  protected Component createPromptContents()
  {
    Insets insets = new Insets(7, 7, 7, 7);

    JPanel panel = new JPanel();
    // Component placement starts at row 0, column 0.
    RowCol rowCol = new RowCol(0,0);

    //Now call parent routine to add components
    addCommonComponents(panel, rowCol, insets);

    // Only the common components are placed; this panel adds nothing of its own.
    return(panel);
  }

}
