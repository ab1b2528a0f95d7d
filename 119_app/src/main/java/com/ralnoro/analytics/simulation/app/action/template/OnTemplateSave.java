package com.ralnoro.analytics.simulation.app.action.template;

import com.ralnoro.analytics.simulation.app.BlockMap;
import com.ralnoro.analytics.simulation.app.TemplateInfo;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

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
    // Any failure is swallowed, but setModified(false) is then skipped, so the template stays
    // marked as modified.
    try {
      BlockMap.getInstance().saveTemplate(templateInfo.getTemplateName());
      templateInfo.setModified(false);
    } catch(Exception ex) {
    }
  }

}
