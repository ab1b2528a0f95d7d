/*
 * Identity wizard page for ETS models: it lists the model groups and model datasets through the
 * ETS model data-model manager, and adds the finish instructions as extra identity rows.
 */
package com.ralnoro.analytics.cmpfuncetsmdl.visuals;

import com.ralnoro.analytics.cmp.resources.ResourceManager;
import com.ralnoro.analytics.cmpfunceditor.visuals.IdentityPanel;
import com.ralnoro.analytics.cmpfuncetsmdl.datamodel.ETSModelDataModelManager;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JTextArea;
import javax.swing.UIManager;

public class IdentityPanelModel extends IdentityPanel
{

  @Override
  protected List<String> getDisplayGroups()
  {
    // Empty when no summary is set; otherwise the groups of the summary's library and dataset.
    if (getSasCodeSummary() == null)
      return new ArrayList<String>();
    else
      return ((ETSModelDataModelManager) getSasCodeSummary().getDataModelManager()).getNamesOfModelGroups(getSasCodeSummary()
          .getLibraryName(), getSasCodeSummary().getDatasetName());
  }

  protected java.util.List<String> getDatasetNames(String libraryName)
  {
    // Looks up the model datasets of the given library through the current summary's manager.
    return ((ETSModelDataModelManager) getSasCodeSummary().getDataModelManager()).getNamesOfModelDatasets(libraryName);
  }

  /**
   * Adds the finish instructions as an information item. We're adding five items of which most are
   * empty just to add some vertical space
   */
  public void displayInformationMsg()
  {
    // The text area copies its font from a plain label, and its colours from the look-and-feel
    // label defaults, so it reads like a label but wraps at word boundaries.
    JLabel spacer1 = new JLabel("");
    JTextArea jt = new JTextArea();
    jt.setWrapStyleWord(true);
    jt.setLineWrap(true);
    jt.setEditable(false);
    jt.setBackground(UIManager.getDefaults().getColor("Label.background"));
    jt.setForeground(UIManager.getDefaults().getColor("Label.foreground"));
    jt.setFont(spacer1.getFont());
    jt.setText(com.ralnoro.analytics.cmp.resources.ResourceManager
        .getString("IdentityPanelModel.FinishInstructions.title"));
    final boolean FLUSHBOTTOM = false;
    // Blank rows above and below the instructions only add vertical space; all five rows use the
    // same flag.
    addAdditionalIdentityItem(new JLabel(""), new JLabel(""), FLUSHBOTTOM);
    addAdditionalIdentityItem(new JLabel(""), new JLabel(""), FLUSHBOTTOM);
    addAdditionalIdentityItem(spacer1, jt, FLUSHBOTTOM);
    addAdditionalIdentityItem(new JLabel(""), new JLabel(""), FLUSHBOTTOM);
    addAdditionalIdentityItem(new JLabel(""), new JLabel(""), FLUSHBOTTOM);

  }

}
