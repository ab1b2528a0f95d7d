package com.ralnoro.analytics.simulation.app.action.template;

import com.ralnoro.analytics.simulation.app.BlockMap;
import com.ralnoro.analytics.simulation.app.SimulationAppProperties;
import com.ralnoro.analytics.simulation.app.TemplateInfo;
import com.ralnoro.analytics.simulation.visual.BaseDialog;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JOptionPane;

public class OnTemplateSave 
  extends AbstractAction
{
  private final TemplateInfo templateInfo;

  public OnTemplateSave(final TemplateInfo templateInfo)
  {
    assert templateInfo != null;
    this.templateInfo = templateInfo;
  }

  @Override
  public void actionPerformed(ActionEvent e)
  {
    // Any failure is reported to the user, and setModified(false) is then skipped, so the template
    // stays marked as modified. A save that writes no file returns null.
    try {
      if (BlockMap.getInstance().saveTemplate(templateInfo.getTemplateName()) != null)
        templateInfo.setModified(false);
    } catch(Exception ex) {
      JOptionPane.showMessageDialog(BaseDialog.getAppFrame(), ex.getMessage(),
                                    SimulationAppProperties.ERROR_WINDOW_TITLE, JOptionPane.ERROR_MESSAGE);
    }
  }

}
