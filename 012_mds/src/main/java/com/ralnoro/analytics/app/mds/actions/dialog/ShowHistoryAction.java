package com.ralnoro.analytics.app.mds.actions.dialog;

import com.ralnoro.analytics.app.mds.RB;
import com.ralnoro.analytics.app.mds.api.interfaces.Content;
import com.ralnoro.analytics.app.mds.model.DocumentVersionAdapter;
import com.ralnoro.analytics.app.mds.view.ProjectsTreeView;
import com.ralnoro.analytics.avp.actions.dialog.DialogAction;
import com.ralnoro.analytics.avp.app.App;
import com.ralnoro.analytics.avp.i18n.BaseERR;
import com.ralnoro.analytics.avp.swing.dialog.AppDialog;
import com.ralnoro.analytics.avp.swing.dialog.AppInfoDialog;
import com.ralnoro.analytics.avp.swing.table.AppTable;
import com.ralnoro.analytics.avp.util.AppWorker;
import com.ralnoro.analytics.avp.util.ExceptionListener;
import com.ralnoro.analytics.avp.util.FileUtil;
import com.ralnoro.services.information.metadata.ContentInterface;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.filechooser.FileFilter;

/**
 * Dialog action that shows the previous versions of the selected document and
 * lets the user open or save one of them.
 */
public class ShowHistoryAction extends DialogAction
{
  /**
   * Event ID of the Open button; dialogButtonActionPerformed routes it to onOpen and
   * setOpenEnabled toggles it.
   */
  public static final String ACTION_OPEN = "dialog-open";
  public static final String ACTION_GET_VERSION = "dialog-get-version";

  private AppTable versionTable;
  private DocumentVersionAdapter versionModel;
  private List versionList;
  private String filename;
  private File saveFile;

  /**
   * Initialize the contents of the dialog.
   */
  public void initDialogAction()
  {
    // The tree selection is cast to Content without a check, so this action expects a Content node
    // to be selected.
    Content selectedContent = (Content) ProjectsTreeView
        .getSelectedDataObject();

    makeVisibleOnExecute = true;

    // Any failure below is reported through ExceptionListener and leaves the dialog with whatever
    // contents were set before it.
    try
    {
      // reset the list of previous versions.
      versionList = new ArrayList();

      ContentInterface content = (ContentInterface) selectedContent
          .getRemoteObject();

      // Get all of the names of the versions.
      List versions = null;
      try
      {
        // This call is the probe for version support; a NullPointerException here means the server
        // keeps no history.
        versions = content.getPreviousVersionNames();
      }
      catch (NullPointerException e)
      {
        // if a NullPointerException occurs then the server does not support
        // version history. Inform the user.
        AppDialog dialog = new AppInfoDialog();
        dialog.setMessage(RB.getString("ShowHistoryDialog.do.not.support.version.txt"));
        dialog.setVisible(true);
        dialog.setSize(new Dimension(250, 120));

        // do not open the dialog.
        makeVisibleOnExecute = false;

        // Returning here skips building the table. makeVisibleOnExecute was cleared just above, so
        // the empty dialog is not shown.
        return;
      }

      // This makes one remote getVersion call per version name. The table rows keep the order of
      // the names, and onOpen and onGetVersion map a selected row back to its version object.
      for (int i = 0; i < versions.size(); ++i)
      {
        ContentInterface versionCont = (ContentInterface) content
            .getVersion((String) versions.get(i));

        versionList.add(versionCont);
      }

      // Setup the model and table to handle the list of versions.
      versionModel = new DocumentVersionAdapter();
      versionTable = new AppTable();
      versionTable.setModel(versionModel);
      // Single selection keeps getSelectedRow pointing at exactly one version for Open and Get
      // Version.
      versionTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
      versionModel.updateData((List) versionList);

      // add a listener to the version table to handle when a version is
      // selected.
      versionTable.getSelectionModel().addListSelectionListener(
          new ListSelectionListener()
          {
            // Any selection event turns both buttons on. Until then they stay disabled, so
            // getSelectedRow is not read as -1 by a button press.
            public void valueChanged(ListSelectionEvent e)
            {
              // enable the buttons once a version is selected.
              setOpenEnabled(true);
              setGetVersionEnabled(true);
            }
          });

      // Initially disable the buttons to open or save the version.
      setOpenEnabled(false);
      setGetVersionEnabled(false);

      // get the filename of the selected document.
      filename = content.getName();
      JLabel filenameLabel = new JLabel(filename + ":");

      // place the filename label and table within the dialog.
      JPanel versionPanel = new JPanel(new BorderLayout());
      versionPanel.add(filenameLabel, BorderLayout.NORTH);
      versionPanel.add(new JScrollPane(versionTable), BorderLayout.CENTER);

      dialog.setContents(versionPanel);
      dialog.setSize(new Dimension(500, 400));
    }
    catch (Throwable e)
    {
      String msg = BaseERR.GENERAL;
      new ExceptionListener().exceptionThrown(msg, e);
    }
  }

  /**
   * Opens the selected version of the file
   */
  protected void onOpen()
  {
    // onOpen runs from the dispatcher, which then disposes the dialog and nulls it. So the worker
    // below must not use the dialog; finished calls setWorking without a parent window.
    super.onOK();

    AppWorker worker = new AppWorker()
    {
      byte[] bytes;
      File tempFile;

      // This runs off the event thread. The row is read here, after the dialog has been hidden.
      public Object construct()
      {
        // get the content of the selected file version.
        int row = versionTable.getSelectedRow();
        ContentInterface content = (ContentInterface) versionTable
            .getAppTableModel().getUserObject(row);

        try
        {
          // get the contents of the version in order to write the file
          // locally.
          bytes = content.getContentAsBytes();

          // Place the contents in a temporary file based on the version
          // documents extension.
          String prefix = getFilename(filename);
          if (prefix == null)
            prefix = filename.toLowerCase();
          while (prefix.length() < 3)
            prefix += "_";
          tempFile = File.createTempFile(prefix,
              getExtension(filename));

          // Errors inside writeBytesToFile are thrown, so the open call below does not run on a
          // partly written file.
          writeBytesToFile(bytes, tempFile);

          // Open the file using the appropriate local OS application.
          FileUtil.open("\"\" \"" + tempFile + "\"");
        }
        catch (Throwable e)
        {
          String msg = BaseERR.GENERAL;
          new ExceptionListener().exceptionThrown(msg, e);
        }

        return null;
      }

      public void finished()
      {
        App.setWorking(false);
      }
    }; // end worker statement

    App.setWorking(true);

    worker.start();
  }

  /**
   * Save the selected version to disk at a user specified location.
   */
  protected void onGetVersion()
  {
    // The chooser starts with the document's own name suggested.
    JFileChooser chooser = new JFileChooser();

    File namedFile = new File(filename);
    chooser.setSelectedFile(namedFile);

    // wait for the user to choose a file
    int returnVal = chooser.showSaveDialog(dialog.getJDialog());

    // Cancel or an error closes the chooser with nothing written.
    if (returnVal == JFileChooser.APPROVE_OPTION)
    {
      saveFile = chooser.getSelectedFile();
      String fname = chooser.getName(saveFile);

      // If the chosen name exists as a regular file, the plain File name is used instead of the
      // chooser's display name.
      if (saveFile.isFile()) 
      {
        fname = saveFile.getName();
      }

      // The target path is rebuilt as the chooser's current directory plus the name, for example a
      // folder path, then the separator, then "report.sas".
      saveFile = chooser.getCurrentDirectory();
      saveFile = new File(saveFile.getPath().concat(File.separator)
          .concat(fname));
      if (saveFile.exists())
      {
        returnVal = JOptionPane.showConfirmDialog(dialog.getJDialog(),
            RB.getString("ShowHistoryDialog.save.overwrite.existed.file.txt"));
        // showConfirmDialog returns 0 only for Yes; No, Cancel and closing the prompt all abort
        // the save.
        if (returnVal != 0)
          return;
      }

      // Unlike Open, Get Version keeps the dialog open, so the busy state is tied to its window
      // and the user can save more versions.
      AppWorker worker = new AppWorker()
      {
        public Object construct()
        {
          try
          {
            // create the file on the disk.
            saveFile.createNewFile();

            // get the content for the selected version.
            int row = versionTable.getSelectedRow();
            ContentInterface content = (ContentInterface) versionTable
                .getAppTableModel().getUserObject(row);

            // get the content as bytes.
            byte[] bytes = content.getContentAsBytes();

            // write the bytes to the disk.
            writeBytesToFile(bytes, saveFile);
          }
          catch (Throwable e)
          {
            String msg = BaseERR.GENERAL;
            new ExceptionListener().exceptionThrown(msg, e);
          }

          return null;
        }

        public void finished()
        {
          App.setWorking(false, dialog.getJDialog());
        }
      }; // end worker statement

      App.setWorking(true, dialog.getJDialog());

      worker.start();
    }
  }

  /**
   * Compares the event ID and calls the appropriate callback event handler.
   */
  public void dialogButtonActionPerformed(ActionEvent evt, String eventID)
  {
    // OK, Finish and Open hide the dialog, run their handler, dispose it and set the field to
    // null. Handlers that run after this must not use the dialog.
    if (eventID.equals("dialog-cancel"))
    {
      dialog.setVisible(false);
      onCancel();
      dialog.getJDialog().dispose();
      dialog = null;
    }
    else if (eventID.equals("dialog-ok"))
    {
      if (onValidate())
      {
        dialog.setVisible(false);
        onOK();
        dialog.getJDialog().dispose();
        dialog = null;
      }
    }
    else if (eventID.equals("dialog-finish"))
    {
      if (onValidate())
      {
        dialog.setVisible(false);
        onFinish();
        dialog.getJDialog().dispose();
        dialog = null;
      }
    }
    else if (eventID.equals("dialog-back"))
    {
      onBack();
    }
    else if (eventID.equals("dialog-next"))
    {
      onNext();
    }
    else if (eventID.equals(ACTION_OPEN))
    {
      if (onValidate())
      {
        dialog.setVisible(false);
        onOpen();
        dialog.getJDialog().dispose();
        dialog = null;
      }
    }
    else if (eventID.equals(ACTION_GET_VERSION))
    {
      // Get Version skips onValidate and does not close the dialog.
      onGetVersion();
    }
  }

  /**
   * Enable/Disable the Open button.
   * 
   * @param enabled If set to true, the open button will be enabled
   */
  private void setOpenEnabled(boolean enabled)
  {
    getAction(ACTION_OPEN).setEnabled(enabled);
  }

  /**
   * Enable/Disable the Get Version (save) button.
   * 
   * @param enabled If set to true, the save button will be enabled
   */
  private void setGetVersionEnabled(boolean enabled)
  {
    getAction(ACTION_GET_VERSION).setEnabled(enabled);
  }

  /**
   * Extract extension from file name.
   */
  private String getExtension(String name)
  {
    String ext = null;
    int dotIndex = name.lastIndexOf('.');
    // A leading dot or a trailing dot yields null. For example, "Report.SAS" gives ".sas", while
    // ".profile" and "name." give null.
    if (dotIndex > 0 && dotIndex < name.length() - 1)
    {
      ext = name.substring(dotIndex).toLowerCase();
    }

    return ext;
  }

  /**
   * Extract the file name without its extension.
   */
  private String getFilename(String name)
  {
    String filename = null;
    int dotIndex = name.lastIndexOf('.');

    // Uses the same dot rule as getExtension. For example, "Report.SAS" gives "report".
    if (dotIndex > 0 && dotIndex < name.length() - 1)
    {
      filename = name.substring(0, dotIndex).toLowerCase();
    }

    return filename;
  }

  // ----------------------------------------------------------------------
  // Inner class to handle the file filter for the JFileChooser object.
  // ----------------------------------------------------------------------
  private class Filter extends FileFilter
  {
    public boolean accept(File file)
    {
      return true;
    }

    public String getDescription()
    {
      return null;
    }
  }

  /**
   * Failures are passed to the caller as unchecked exceptions. close() in the try block flushes
   * the buffered bytes to disk.
   */
  private void writeBytesToFile(byte[] bytes, File file)
  {
    BufferedOutputStream stream = null;
    try
    {
      FileOutputStream fileStream = new FileOutputStream(file);
      stream = new BufferedOutputStream(fileStream);
      stream.write(bytes);
      stream.close();
    }
    catch (Exception e)
    {
      throw new RuntimeException(e);
    }
    finally
    {
      if (stream != null)
        try
        {
          stream.close();
        }
        catch (IOException e1)
        {
          e1.printStackTrace();
        }
    }
  }
}
