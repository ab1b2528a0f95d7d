/*
 * Runs a multi-step publish wizard that sends an object chosen in the projects tree to a channel.
 * initDialogAction loads the publishable models for that object in a background worker, fills
 * form1 with them and only then shows the dialog, because preExecute turned off the automatic
 * display. Next and Back swap forms in the dialog; currentForm records which form is shown, and
 * the navigation branches test its type. At Finish, onValidate checks form1's selections, then a
 * worker publishes with form2's subject, notes and held values and reports the returned status and
 * log.
 */
package com.ralnoro.analytics.app.mds.actions.dialog;

import com.ralnoro.analytics.app.mds.api.RepositoryImpl;
import com.ralnoro.analytics.app.mds.api.interfaces.Folder;
import com.ralnoro.analytics.app.mds.api.interfaces.MMChannel;
import com.ralnoro.analytics.app.mds.api.interfaces.ServerObj;
import com.ralnoro.analytics.app.mds.form.ViewChannelsForm0;
import com.ralnoro.analytics.app.mds.form.ViewChannelsForm1;
import com.ralnoro.analytics.app.mds.form.ViewChannelsForm2;
import com.ralnoro.analytics.app.mds.form.ViewChannelsForm3;
import com.ralnoro.analytics.app.mds.i18n.RB;
import com.ralnoro.analytics.app.mds.i18n.TXT;
import com.ralnoro.analytics.app.mds.i18n.icons.ICON;
import com.ralnoro.analytics.app.mds.view.ProjectsTreeView;
import com.ralnoro.analytics.avp.AppLog;
import com.ralnoro.analytics.avp.actions.dialog.DialogAction;
import com.ralnoro.analytics.avp.app.App;
import com.ralnoro.analytics.avp.i18n.BaseERR;
import com.ralnoro.analytics.avp.swing.dialog.AppDialog;
import com.ralnoro.analytics.avp.swing.dialog.AppInfoDetailsDialog;
import com.ralnoro.analytics.avp.swing.dialog.AppInfoDialog;
import com.ralnoro.analytics.avp.swing.node.NodeInterface;
import com.ralnoro.analytics.avp.util.AppWorker;
import com.ralnoro.analytics.avp.util.ExceptionListener;
import com.ralnoro.analytics.modelmanager.ExecutionStatus;
import com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface;
import com.ralnoro.analytics.modelmanager.metadata.model.AnalyticalModelInterface;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ViewChannelsAction extends DialogAction
{
  private ViewChannelsForm0 form0;
  private ViewChannelsForm1 form1;
  private ViewChannelsForm2 form2;
  private ViewChannelsForm3 form3;
  private Folder folder;
  /**
   * Holds whichever form is currently in the dialog; onNext and onBack choose their branch by its
   * runtime type, so it must be updated whenever the contents change.
   */
  private Object currentForm = null;
  /**
   * Written by the publish worker's construct and read in its finished, so finished depends on
   * construct having run first.
   */
  private ExecutionStatus status;
  private List pubObjects;
  private ServerObj selectedObj;
  /**
   * Replaced on each finish by the map held by ViewChannelsForm2, so this initial empty map is not
   * what gets published.
   */
  private Map udpValues = new HashMap();

  protected void preExecute(ActionEvent e)
  {
    // the dialog is made visible once the publishable models are loaded
    this.makeVisibleOnExecute = false;
  }

  protected void onOK()
  {
  }

  protected void onBack()
  {
    // Only the subject/notes step has a way back; from any other form Back leaves the dialog
    // unchanged.
    if (this.getCurrentForm() instanceof ViewChannelsForm2)
    {
      dialog.setContents(this.form1);
      setBackEnabled(false);
      setNextEnabled(true);
      setFinishEnabled(false);
      this.setCurrentForm(form1);
    }
  }

  protected boolean onValidate()
  {
    MMFolderInterface folderObj = (MMFolderInterface) this.form1
        .getSelectedObject();

    AppDialog infoDialog = new AppInfoDialog();

    // The checks run in order and stop at the first failure: a missing model, then an incomplete
    // analytical model, then a missing channel, each shown in an info dialog.
    if (folderObj == null)
    {
      String msg = TXT.ERROR_MODEL_MISSING;
      infoDialog.setMessage(msg);
      infoDialog.setVisible(true);
      infoDialog.setSize(new Dimension(200, 400));
      return false;
    }

    if (folderObj instanceof AnalyticalModelInterface)
    {
      AnalyticalModelInterface model = (AnalyticalModelInterface) folderObj;
      // If isComplete throws, the error is reported and validation fails, so Finish does not
      // publish.
      try
      {
        if (!model.isComplete())
        {
          String msg = RB.getStringResource("ViewChannelsAction.incomplete.model.txt");
          infoDialog.setMessage(msg);
          infoDialog.setVisible(true);
          infoDialog.setSize(new Dimension(200, 400));
          return false;
        }
      }
      catch (Throwable e)
      {
        String msg = BaseERR.GENERAL;
        new ExceptionListener().exceptionThrown(msg, e);
        return false;
      }
    }

    MMChannel channelObj = this.form1.getSelectedChannel();

    if (channelObj == null)
    {
      String msg = TXT.ERROR_CHANNEL_MISSING;
      infoDialog.setMessage(msg);
      infoDialog.setVisible(true);
      infoDialog.setSize(new Dimension(200, 400));
      return false;
    }

    return true;
  }

  protected void onFinish()
  {
    AppLog.debug("Pushing Object to Channel");
    AppWorker worker = new AppWorker()
    {
      public Object construct()
      {
        MMFolderInterface folderObj = (MMFolderInterface) form1
            .getSelectedObject();

        boolean flagSPK = true;

        MMChannel channel = form1.getSelectedChannel();
        String desc = form2.getMessageSubject();
        String notes = form2.getMessageNotes();
        // Wraps the notes in double quotes, so notes of abc are stored as "abc" under the Notes
        // key, overwriting any Notes entry already in the held map.
        String quotedString = '"' + notes + '"';

        udpValues = ViewChannelsForm2.getHoldUDPValues();
        udpValues.put("Notes", quotedString);

        // The SPK flag is always true here, so every publish from this dialog passes it set.
        status = RepositoryImpl.getInstance().publishPubObject(folderObj,
            channel, desc, udpValues, flagSPK);
        return null;
      }

      public void finished()
      {
        // The status reports an error when hasError is true, so the success message is chosen only
        // when it returns false; either way the log is shown as details.
        boolean success = status.hasError();
        String log = status.getSasLog();
        AppDialog dialog = new AppInfoDetailsDialog();
        String msg;
        if (success == false)
        {
          msg = TXT.MESSAGE_PUBLISH_SUCCESS;
        }
        else
        {
          msg = TXT.MESSAGE_PUBLISH_ERROR;
        }
        App.setWorking(false);
        dialog.setMessage(msg);
        dialog.setMessageDetails(log);
        dialog.setVisible(true);
      }

      // end worker statement
    };
    worker.start();
    App.setWorking(true);
  }

  protected void onNext()
  {
    // Set first and then overridden by the channel and dataset branches, so Finish stays enabled
    // only on the form1 step and on any form with no branch.
    setFinishEnabled(true);
    if (getCurrentForm() instanceof ViewChannelsForm0)
    {
      if ((((ViewChannelsForm0) getCurrentForm()).isChannelFlag()))
      {// channel form
        this.form1 = new ViewChannelsForm1(getDialogTitle(), ICON.PUBLISH_TITLE);

        dialog.setContents(this.form1);
        setBackEnabled(true);
        setNextEnabled(true);
        setFinishEnabled(false);
        this.setCurrentForm(form1);
      }
      else if ((((ViewChannelsForm0) getCurrentForm()).isDataSetFlag()))
      {// Data set
        this.form3 = new ViewChannelsForm3(getDialogTitle(), ICON.PUBLISH_TITLE);
        dialog.setContents(this.form3);
        setBackEnabled(true);
        setFinishEnabled(false);
        this.setCurrentForm(form3);
      }
    }
    else if (getCurrentForm() instanceof ViewChannelsForm1)
    {
      // form2 is created only once per dialog run and reused, so going Back to form1 and Next
      // again keeps the subject and notes already typed; initDialogAction resets it to null for a
      // new run.
      if (this.form2 == null)
      {
        this.form2 = new ViewChannelsForm2(getDialogTitle(), ICON.PUBLISH_TITLE);
      }
      dialog.setContents(this.form2);
      setBackEnabled(true);
      setNextEnabled(false);
      this.setCurrentForm(form2);
    }
    else if (getCurrentForm() instanceof ViewChannelsForm2)
    {
      // Do nothing
    }
    else if (getCurrentForm() instanceof ViewChannelsForm3)
    {
      // do nothing
    }
  }

  /**
   * Returns the node selected in the projects tree.
   */
  public NodeInterface getSelectedNode()
  {
    NodeInterface node = ProjectsTreeView.getSelectedNode();

    return node;
  }

  protected String getDialogTitle()
  {
    return TXT.DIALOG_PUBLISH_TITLE;
  }

  public void initDialogAction()
  {
    setFinishEnabled(false);
    setBackEnabled(false);
    setNextEnabled(true);
    dialog.setSize(new Dimension(750, 660));

    // form1 is created here and registered so its "selected" property changes reach
    // propertyChange.
    this.form1 = new ViewChannelsForm1(getDialogTitle(), ICON.PUBLISH_TITLE);
    this.form1.addPropertyChangeListener(this);

    this.form2 = null;

    AppWorker worker = new AppWorker()
    {
      public Object construct()
      {

        // Reads the tree selection inside construct and casts its user object to ServerObj, so a
        // non-ServerObj selection makes the cast fail.
        selectedObj = (ServerObj) getSelectedNode().getUserObject();
        pubObjects = RepositoryImpl.getInstance().retrievePublishableModels(
            selectedObj);

        return null;
      }

      // Sets the loaded models on form1 before making the dialog visible, so the user sees a
      // filled list rather than an empty one.
      public void finished()
      {
        App.setWorking(false);
        form1.setData(pubObjects);
        dialog.setContents(form1);
        setCurrentForm(form1);
        dialog.getJDialog().setVisible(true);
      }
    }; // end worker statement

    App.setWorking(true);

    worker.start();
  }

  public Object getCurrentForm()
  {
    return currentForm;
  }

  public void setCurrentForm(Object currentForm)
  {
    this.currentForm = currentForm;
  }

  public void propertyChange(PropertyChangeEvent evt)
  {
    // Only "selected" changes are noticed, and they are just logged; no button state or form
    // changes here.
    if (evt.getPropertyName().equals("selected"))
    {
      Object newValue = evt.getNewValue();
      AppLog.debug("Heard property change to..." + newValue, this.getClass());
    }

  }
}
