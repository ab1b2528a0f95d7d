package com.ralnoro.analytics.risk.c_swing.components;

import com.ralnoro.analytics.risk.c_swing.components.itemtree.RiskItem;
import com.ralnoro.analytics.risk.c_shared.models.ProjectVariable;
import com.ralnoro.analytics.risk.c_shared.models.VarObjectType;

import java.awt.Component;
import java.awt.Insets;

import javax.swing.JPanel;

/**
 * This class provides an interface to edit properties of an auxiliary element within a project.
 */
public class ProjectVariableEditorPrompt extends VariableEditorPrompt {
  
  /**
   * Constructs a PromptBuilder to edit properties of an auxiliary element within a project.
   */
  public ProjectVariableEditorPrompt(View view, RiskItem item) {
    super(view, item);
  }
  
  /**
   * Returns true if the role display option is enabled, otherwise false;
   */
  @Override
  protected boolean doesRoleDisplay() {
    // The role and length fields are not shown for project variables.
    return false;
  }
  
  /**
   * Returns true if the length display option is enabled, otherwise false;
   */
  @Override
  protected boolean doesLengthDisplay() {
    return false;
  }
  
  /**
   * Returns the default variable type.
   * @return VarObjectType.PROJVAR.
   */
  @Override
  public VarObjectType getDefaultVarObjType() {
    return VarObjectType.PROJVAR;
  }

  /**
   * Gets the string identifying the help key prefix for this prompt.
   */
  @Override
  protected String getHelpKeyPrefix() {
    return "ProjectVariableEditorPrompt.";
  }

  /**
   * Creates the contents of this prompt.
   * <br>This is a factory method which creates the components of the corresponding builder.
   */
  @Override
  protected Component createPromptContents() {
    Insets insets = new Insets(7, 7, 7, 7);
    JPanel panel = new JPanel();
    RowCol rowcol = new RowCol();
    // Only the common components are added.
    addCommonComponents(panel, rowcol, insets);
    return panel;
  }
  
  /**
   * Performs the ok response.
   */
  @Override
  public void doOK() {
    // The variable must be a ProjectVariable. The trimmed format and the omit flag are written
    // before the base OK handling runs.
    ProjectVariable metadata = (ProjectVariable)getVariable();
    String format = getFormatsField().getText().trim();
    metadata.setFormat(format);
    boolean omit = getOmitCheckBox().isSelected();
    metadata.setOmittedFromOutput(omit);
    super.doOK();
  }
}
