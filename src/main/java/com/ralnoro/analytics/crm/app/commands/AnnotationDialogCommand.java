/*
 * Opens an annotation editing dialog for a diagram element. Only a text element gets a text
 * dialog, tied to the annotate object of the view found from the args, the action target or the
 * current diagram. Every element then force-refreshes the property selectable of the current
 * diagram.
 */
package com.ralnoro.analytics.crm.app.commands;

import com.ralnoro.analytics.crm.app.diagram.TextAnnotationDialog;
import com.ralnoro.graphics.sganno.Annotate;
import com.ralnoro.graphics.sganno.AnnotateElement;
import com.ralnoro.graphics.sganno.TextElement;

/**
 * Command used to show an annotation dialog.
 */
public class AnnotationDialogCommand extends BaseCommand
{
// ======================================= Methods ======================================

  /* (non-Javadoc)
   * @see com.ralnoro.analytics.crm.app.commands.BaseCommand#executeImpl(java.lang.Object)
   */
  protected void executeImpl(Object args) throws Exception
  {
    AnnotateElement element = (AnnotateElement)args;
    Annotate annotate = (Annotate)getPFDView(args).getAnnotateObject();

    if(element instanceof TextElement)
    {
      TextAnnotationDialog dialog = new TextAnnotationDialog(getFrame(), annotate);
      showDialog(dialog);
    }

    // With no diagram panel in args, the current diagram is used, which throws
    // IllegalStateException if none is active.
    getDiagram(args).getModelAdapter().getPropertySelectable().forceRefresh();
  }

}
