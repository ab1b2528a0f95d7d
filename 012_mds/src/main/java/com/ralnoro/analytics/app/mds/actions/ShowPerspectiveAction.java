/*
 * Switches the application frame's main content area to one of three perspectives, chosen by the
 * first action argument, and then refreshes the UI. preExecute stores that argument, or cancels
 * the action when it is null. performExecute disables the application's actions before swapping
 * the content. For the projects perspective it also calls updateActions on a selected ServerObj,
 * so that object's actions follow the current selection again.
 */
package com.ralnoro.analytics.app.mds.actions;

import com.ralnoro.analytics.app.mds.MDSApp;
import com.ralnoro.analytics.app.mds.api.interfaces.ServerObj;
import com.ralnoro.analytics.app.mds.view.ProjectsTreeView;
import com.ralnoro.analytics.avp.actions.AppThreadedAction;
import com.ralnoro.analytics.avp.app.App;

import java.awt.event.ActionEvent;

/**
 * Action to open a perspective.
 */
public class ShowPerspectiveAction extends AppThreadedAction
{
  /**
   * Set only by preExecute. performExecute relies on it being non-null, which the cancel on a null
   * argument ensures.
   */
  String perspective = null;
	
  @Override
  protected void preExecute(ActionEvent e)
  {
    String[] args = getArgs();
    if (args[0] == null)
    {
      setActionCanceled(true);
    }
    else
    {
      perspective = args[0];
    }
  }

  @Override
  protected void performExecute(ActionEvent e)
  {
    MDSApp.disableActions();
    // An argument that matches none of the three names leaves the content area as it was.
    if (perspective.equals("ProjectsPerspective"))
    {
      App.getAppFrame().setMainConentArea(MDSApp.getMainPerspective());
      Object selected = ProjectsTreeView.getSelectedDataObject();
      if (selected != null && selected instanceof ServerObj)
      {
        ((ServerObj) selected).updateActions();
      }
    }
    else if (perspective.equals("DataLibrariesPerspective"))
    {
      App.getAppFrame()
          .setMainConentArea(MDSApp.getDataLibPerspective());
    }
    else if (perspective.equals("LifecyclePerspective"))
    {

      App.getAppFrame().setMainConentArea(MDSApp.getLifecyclePerspective());
    }
  }

  @Override
  protected void postExecute(ActionEvent e)
  {
    App.getAppFrame().refreshUI(); 
  }


}
