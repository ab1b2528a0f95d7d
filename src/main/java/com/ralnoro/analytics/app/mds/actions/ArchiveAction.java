/*
 * Exports the server object selected in the projects tree as a zip file. performExecute builds the
 * download URL from the object's URL and name, asks the user where to save, confirms overwriting
 * an existing file, and then hands the download to a background AppWorker. The frame is marked
 * working from just before the worker starts until its finished hook runs. The fields filename,
 * url and saveFile carry values from the dialog step into the worker, and each run sets them again
 * before the worker reads them.
 */
package com.ralnoro.analytics.app.mds.actions;

import com.ralnoro.analytics.app.mds.MDSApp;
import com.ralnoro.analytics.app.mds.RB;
import com.ralnoro.analytics.app.mds.api.interfaces.ServerObj;
import com.ralnoro.analytics.app.mds.view.ProjectsTreeView;
import com.ralnoro.analytics.avp.AppLog;
import com.ralnoro.analytics.avp.actions.AppAction;
import com.ralnoro.analytics.avp.app.App;
import com.ralnoro.analytics.avp.i18n.BaseERR;
import com.ralnoro.analytics.avp.swing.dialog.AppDialog;
import com.ralnoro.analytics.avp.swing.dialog.AppErrorDialog;
import com.ralnoro.analytics.avp.swing.dialog.AppInfoDialog;
import com.ralnoro.analytics.avp.swing.node.NodeInterface;
import com.ralnoro.analytics.avp.util.AppWorker;
import com.ralnoro.analytics.avp.util.ExceptionListener;
import com.ralnoro.services.webdav.DAVException;
import com.ralnoro.services.webdav.WebDAVDump;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.io.File;
import java.io.IOException;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.filechooser.FileNameExtensionFilter;

public class ArchiveAction
  extends AppAction
{
  private String   filename = "dump.zip";
  private File     saveFile;
  private String   url;

  @Override
  protected void performExecute( final ActionEvent evt )
  {
    NodeInterface tmpNode = ProjectsTreeView.getSelectedNode();
    ServerObj     sObj    = (ServerObj)tmpNode.getUserObject();

  // Set the filename and url
    filename = sObj.getName()+".zip";
    url      = sObj.getURL();
    String name = sObj.getName();
    url = url.substring(0,url.lastIndexOf('/')+1) + name;

  // Show save dialog and choose the target location and file name
    JFileChooser chooser = new JFileChooser();
    FileNameExtensionFilter filter = new FileNameExtensionFilter("zip File", "zip");
    chooser.setFileFilter(filter);
    File namedFile = new File(filename);
    chooser.setSelectedFile(namedFile);

    int returnVal = chooser.showSaveDialog(App.getAppFrame());
    if(returnVal == JFileChooser.APPROVE_OPTION)
    {
      saveFile      = chooser.getSelectedFile();
      // The selected file's own name is used, whether or not it exists.
      String fname  = saveFile.getName();
      // The path is rebuilt as the selected file's folder plus file name.
      saveFile      = saveFile.getAbsoluteFile().getParentFile();
      saveFile      = new File(saveFile.getPath().concat(File.separator).concat(fname));
    }
    else
    {
      return;
    }

    if (saveFile.exists())
    {
      returnVal   = JOptionPane.showConfirmDialog(
                        App.getAppFrame(),
                        RB.getString("ShowHistoryDialog.save.overwrite.existed.file.txt"));

      // showConfirmDialog returns 0 for Yes. No, Cancel or closing the dialog abandons the export
      // before any worker is created.
      if (returnVal !=0)
      {
        return;
      }
    }

    AppWorker worker = new AppWorker()
    {
      @Override
      public Object construct()
      {
        try
        {
          // createNewFile leaves an existing file in place, which is the case where the user
          // confirmed an overwrite.
          saveFile.createNewFile();

          try
          {
            // The credentials come from the shared MDSApp.logonInfo. The success dialog and each
            // error dialog are the same 450x180 size and are shown from inside the worker.
            WebDAVDump.dumpContentToZip(saveFile,url,MDSApp.logonInfo.getUserName(), MDSApp.logonInfo.getPassword() );
            AppDialog dialog = new AppInfoDialog();
            dialog.setMessage(RB.getString("archive.success.txt"));
            dialog.setSize(new Dimension(450, 180));
            dialog.setVisible(true);
          }
          catch (IOException ex)
          {
            AppDialog dialog = new AppErrorDialog();
            dialog.setMessage(RB.getString("archive.file.error.txt"));
            dialog.setSize(new Dimension(450, 180));
            dialog.setVisible(true);
            AppLog.error(ex.getLocalizedMessage());
          }
          catch (DAVException ex)
          {
            AppDialog dialog = new AppErrorDialog();
            dialog.setMessage(RB.getString("archive.dav.error.txt"));
            dialog.setSize(new Dimension(450, 180));
            dialog.setVisible(true);
            AppLog.error(ex.getLocalizedMessage());
          }
        }
        catch (Throwable e)
        {
          // Any other failure, including one from createNewFile, is reported with the general
          // error text rather than a dialog specific to archiving.
          String msg = BaseERR.GENERAL;
          ExceptionListener el = new ExceptionListener();
          el.exceptionThrown(msg, e);
        }
        return null;
      }

      @Override
      public void finished()
      {
        App.setWorking(false,App.getAppFrame());
      }
    };
    // This call pairs with finished(), which clears the working state after construct returns,
    // whether the archive succeeded or failed.
    App.setWorking(true,App.getAppFrame());
    worker.start();
  }
}
