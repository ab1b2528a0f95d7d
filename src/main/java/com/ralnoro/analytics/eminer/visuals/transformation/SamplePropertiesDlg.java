/*
 * A dialog that shows a caller's SamplePropertiesPanel with OK and Cancel buttons; cancelling
 * first clears the panel's changed flag, so a caller checking isSamplePropertiesChannged
 * afterwards sees no change.
 */
package com.ralnoro.analytics.eminer.visuals.transformation;

import com.ralnoro.analytics.eminer.visuals.EMDialog;

import java.util.ArrayList;
import java.util.List;

public class SamplePropertiesDlg extends EMDialog {

  private SamplePropertiesPanel m_panel;

  /**
   * Creates a new SamplePropertiesDlg object.
   *
   * @param panel the panel shown in the dialog
   */
  public SamplePropertiesDlg(SamplePropertiesPanel panel) {
    m_panel = panel;
    mainPanel.add(panel);
  }

  @Override
  protected List getButtons() {
    ArrayList list = new ArrayList();
    list.add(btnOk);
    list.add(btnCancel);
    return list;
  }

  @Override
  public void onCancel() {
    m_panel.setSamplePropertiesChannged(false);
    super.onCancel();
  }
}
