/*
 * Opens the model manager's workflow web page in a browser, or its activity inbox when the first
 * action argument is "inbox". The constructor fetches both service clients once per action
 * instance. For the inbox case, preExecute asks the workflow service whether a work list exists
 * and, if there is none, shows an info dialog naming the selected folder and marks the action
 * canceled. performExecute builds the URL on a background AppWorker and keeps the app marked
 * working until that worker finishes.
 */
package com.ralnoro.analytics.app.mds.actions;

import com.ralnoro.analytics.app.mds.RB;
import com.ralnoro.analytics.app.mds.api.folder.AbstractMMFolder;
import com.ralnoro.analytics.app.mds.util.Util;
import com.ralnoro.analytics.app.mds.view.ProjectsTreeView;
import com.ralnoro.analytics.avp.actions.AppAction;
import com.ralnoro.analytics.avp.app.App;
import com.ralnoro.analytics.avp.swing.dialog.AppDialog;
import com.ralnoro.analytics.avp.swing.dialog.AppInfoDialog;
import com.ralnoro.analytics.avp.util.AppWorker;
import com.ralnoro.analytics.avp.util.BrowserLauncher;
import com.ralnoro.analytics.avp.util.ExceptionListener;
import com.ralnoro.modelmanager.client.ModelManagementServiceInterface;
import com.ralnoro.modelmanager.client.ServiceClientFactory;
import com.ralnoro.modelmanager.client.WorkflowManagementInterface;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.io.IOException;
import java.text.MessageFormat;

public class BrowseWorkflowAction
  extends AppAction
{
  ModelManagementServiceInterface mms;
  WorkflowManagementInterface     wfs;

//--- Constructors ---------------------------------------------------

  public BrowseWorkflowAction()
  {
    mms = ServiceClientFactory.getRemoteModelManagementService();
    wfs = ServiceClientFactory.getWorkflowManagementService();
  }

//--- Overrides ------------------------------------------------------

  protected void performExecute(final ActionEvent evt)
  {
    String[]      args        = getArgs();
    // The action needs at least one argument; an empty args array would throw here.
    final boolean viewInbox   = args[0].equals("inbox");

    AppWorker worker = new AppWorker()
    {
      @Override
      public Object construct()
      {
        try
        {
        // Get the workflow URL from the model manager
          String url = mms.getMMWorkflowURL();

          // Make sure the URL points to index.jsp
          if(!url.endsWith("index.jsp"))
            if (url.endsWith("/"))
              url += "index.jsp";
            else
              url += "/index.jsp";

        // Launch a web browser
          url = url + "?mm=" + Util.getSecurityCookie(url);
           
          if ( viewInbox )
          {
            url = url + "#Category=ActivityCategory";
          }
          BrowserLauncher.openURL(url);
		  
        }
        catch (IOException exception)
        {
          // Only an IOException is caught here; finished() still clears the working state.
          new ExceptionListener().exceptionThrown(exception);
        }
        return null;
      }

      @Override
      public void finished()
      {
        App.setWorking(false);
      }
    };
    App.setWorking(true);
    worker.start();


  }

  protected void postExecute(ActionEvent evt)
  {
  }

  protected void preExecute(ActionEvent evt)
  {
    String[] args = getArgs();
    // Only the inbox view needs a work list, so any other argument skips the check.
    if ( args[0].equals("inbox") )
    {
      AbstractMMFolder sObj = (AbstractMMFolder)ProjectsTreeView.getSelectedDataObject();
      try
      {
        if ( wfs.hasWorkList() )
        {
          return;
        }

        AppDialog infoDialog = new AppInfoDialog();
        String    msg        = RB.getString("workflow.workList.not.found.txt");
        // MessageFormat puts the selected folder's name into the {0} placeholder of the message.
        msg = MessageFormat.format(msg,sObj.getName());
        infoDialog.setMessage(msg);
        infoDialog.setSize(new Dimension(600, 240));
        infoDialog.setVisible(true);
        setActionCanceled(true);
        return;
      }
      catch (Exception ex)
      {
        // On an error the failure is reported, but the action is not marked canceled.
        String    msg = ex.getMessage();
        ExceptionListener el = new ExceptionListener();
        el.exceptionThrown(msg, ex);
      }

    }
  }
}
