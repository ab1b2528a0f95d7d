/*
 * Restores a zip archive over WebDAV at the location of the object selected in the projects tree.
 * performExecute builds the target URL from the selected object's URL and name and lets the user
 * pick a file. validArchive then checks that the file holds a WFSDump.xml entry. Only then does a
 * background AppWorker restore, reload the model manager cache, report the result and refresh the
 * selected node. The saveFile and url fields hand the UI-thread choices to the worker. The app's
 * working state is set on before the worker starts and cleared in its finished callback.
 */
package com.ralnoro.analytics.app.mds.actions;

import com.ralnoro.analytics.app.mds.MDSApp;
import com.ralnoro.analytics.app.mds.RB;
import com.ralnoro.analytics.app.mds.api.interfaces.ServerObj;
import com.ralnoro.analytics.app.mds.i18n.TXT;
import com.ralnoro.analytics.app.mds.view.ProjectsTreeView;
import com.ralnoro.analytics.avp.AppLog;
import com.ralnoro.analytics.avp.actions.AppAction;
import com.ralnoro.analytics.avp.app.App;
import com.ralnoro.analytics.avp.swing.dialog.AppDialog;
import com.ralnoro.analytics.avp.swing.dialog.AppErrorDialog;
import com.ralnoro.analytics.avp.swing.dialog.AppInfoDialog;
import com.ralnoro.analytics.avp.swing.node.NodeInterface;
import com.ralnoro.analytics.avp.util.AppWorker;
import com.ralnoro.modelmanager.client.ServiceClientFactory;
import com.ralnoro.services.webdav.ConnectionInfo;
import com.ralnoro.services.webdav.DAVException;
import com.ralnoro.services.webdav.DAVResource;
import com.ralnoro.services.webdav.WebDAVRestore;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.io.File;
import java.io.IOException;
import java.rmi.RemoteException;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;

import javax.swing.JFileChooser;
import javax.swing.filechooser.FileNameExtensionFilter;

public class RestoreAction extends AppAction {

    /**
     * Read by the anonymous worker through RestoreAction.this.
     */
    private File saveFile;
    private String url;

    protected void performExecute(ActionEvent e) {
        NodeInterface node = ProjectsTreeView.getSelectedNode();
        ServerObj serverObj = (ServerObj) node.getUserObject();
        url = serverObj.getURL();
        String name = serverObj.getName();
        // This keeps everything up to the last '/' and appends the name; for example
        // "/dav/folder/item1" with name "Model A" gives "/dav/folder/Model A". A URL with no '/'
        // gives just the name, since the index -1 plus 1 is 0.
        url = url.substring(0, url.lastIndexOf('/')+1) + name;

        // The filter only limits what the chooser lists; validArchive does the real check.
        FileNameExtensionFilter filter = new FileNameExtensionFilter("zip File", "zip");
        JFileChooser chooser = new JFileChooser();
        chooser.setFileFilter(filter);
        int returnVal = chooser.showOpenDialog(App.getAppFrame());
        if (returnVal == JFileChooser.APPROVE_OPTION) {
            saveFile = chooser.getSelectedFile();
        } else {
            // Cancel or any other chooser result ends the action with nothing restored.
            return;
        }

        //if a zip file is selected, validate that we can handle it
        //is WFSDump.xml present?
        if (!validArchive(saveFile.getAbsolutePath())) {
            // For an invalid archive the user sees this message and the worker is never started.
            AppDialog infoDialog = new AppInfoDialog();
            String msg = TXT.MESSAGE_ARCHIVE_NOTVALID;
            infoDialog.setMessage(msg);
            infoDialog.setVisible(true);
            return;

        }


        // Restore, cache reload and tree refresh run off the event thread inside construct.
        AppWorker aw = new AppWorker() {
            public Object construct() {

                try {
                    // The restore connects with the logged-on user's name and password.
                    ConnectionInfo ci = new ConnectionInfo(RestoreAction.this.url, MDSApp.logonInfo.getUserName(), MDSApp.logonInfo.getPassword());
                    DAVResource resource = new DAVResource(ci);
                    WebDAVRestore.restore(resource, RestoreAction.this.saveFile);
                    //reload the model manager cache
                    com.ralnoro.modelmanager.client.ServiceClientFactory.getRemoteModelManagementService().reloadMmCache();
                    AppDialog dialog = new AppInfoDialog();
                    dialog.setMessage(RB.getString("restore.success.txt"));
                    dialog.setSize(new Dimension(450, 180));
                    dialog.setVisible(true);
                    //refresh the tree
                    ProjectsTreeView.refreshNode(ProjectsTreeView.getSelectedNode());

                } catch (DAVException e) {
                    // A DAV failure shows an error dialog and is logged; the cache reload and tree
                    // refresh are skipped.
                    AppDialog dialog = new AppErrorDialog();
                    dialog.setMessage(RB.getString("restore.dav.error.txt"));
                    dialog.setSize(new Dimension(450, 180));
                    dialog.setVisible(true);
                    AppLog.error(e.getLocalizedMessage());
                } catch (RemoteException e) {
                    // This catches network failures raised in this block.
                    AppDialog dialog = new AppErrorDialog();
                    dialog.setMessage(RB.getString("restore.network.error.txt"));
                    dialog.setSize(new Dimension(450, 180));
                    dialog.setVisible(true);
                    AppLog.error(e.getLocalizedMessage());
                }
                return null;
            }

            public void finished() {
                // Clears the working state set at the start.
                App.setWorking(false, App.getAppFrame());
            }
        };

        // Set before start so the working state is on for the whole background run.
        App.setWorking(true, App.getAppFrame());
        aw.start();
    }

    /**
     * If a zip file is selected, can we handle it?
     * @param file path of the zip file
     * @return true if a WFSDump.xml file is present
     */
    private boolean validArchive(String file) {
    	
        ZipFile zipFile;
        try {
            zipFile = new ZipFile(file);
        } catch (ZipException e) {
            e.printStackTrace();
            return false;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
        Enumeration zipEntries = zipFile.entries();
        while (zipEntries.hasMoreElements()) {
            // The full entry name is compared ignoring case, so "wfsdump.xml" at the root matches
            // but "dir/WFSDump.xml" does not.
            if (((ZipEntry)zipEntries.nextElement()).getName().equalsIgnoreCase("WFSDump.xml")) {
                try {
                    // The zip file is closed before returning true; a close failure is only
                    // printed.
                    zipFile.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                return true;
            }
        }
        try {
            zipFile.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // No matching entry was found, so the archive is rejected after the file is closed.
        return false;
    }

}
