/*
 * Edits a mitigation variable in a prompt. New variables default to the MITIGATION type, and the
 * panel holds only the shared editor fields with 7-pixel insets. On OK it copies the length and,
 * when the format field is shown, the trimmed format into the MitigationVariable, then passes
 * control to the base doOK.
 */
package com.ralnoro.analytics.risk.c_swing.components;

import com.ralnoro.analytics.risk.c_swing.components.itemtree.RiskItem;
import com.ralnoro.analytics.risk.c_shared.models.MitigationVariable;
import com.ralnoro.analytics.risk.c_shared.models.VarObjectType;

import java.awt.Component;
import java.awt.Insets;

import javax.swing.JPanel;

public class MitigationVariableEditorPrompt extends VariableEditorPrompt {
  public MitigationVariableEditorPrompt(View view, RiskItem item) {
    super(view, item);
  }

  /**
   * Returning false means doOK never reads the omit check box for this prompt.
   */
  protected boolean doesDropDisplay() {
    return false;
  }

  public VarObjectType getDefaultVarObjType() {
    return VarObjectType.MITIGATION;
  }

  protected String getHelpKeyPrefix() {
    return "MitigationVariableEditorPrompt.";
  }

  protected Component createPromptContents() {
    Insets insets = new Insets(7, 7, 7, 7);
    JPanel panel = new JPanel();
    addCommonComponents(panel, new VariableEditorPrompt.RowCol(), insets);
    return panel;
  }

  public void doOK() {
    MitigationVariable metadata = (MitigationVariable)getVariable();
    String length = getLengthField().getText();
    length = length.trim();
    try {
      // Trimming first lets " 12 " parse as 12; blank or non-numeric text such as "abc" throws and
      // stores a length of 0 instead.
      metadata.setLength(Integer.parseInt(length));
    } catch (NumberFormatException e) {
      metadata.setLength(0);
    }

    if (doesFormatDisplay()) {
      String format = getFormatsField().getText();
      format = format.trim();
      metadata.setFormat(format);
    }
    if (doesDropDisplay()) {
      boolean omit = getOmitCheckBox().isSelected();
      metadata.setOmittedFromOutput(omit);
    }
    // The metadata fields are all written before the base doOK runs.
    super.doOK();
  }
}
