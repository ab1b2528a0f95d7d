/*
 * Publishes the selected tree object to a location the user picks in a remote file selector.
 * performExecute takes the remote object of the selected folder. For a project, the selector
 * allows directories only; otherwise it is filtered to MiningResults with the object's name
 * preset. After the modal dialog closes, the navigation model is destroyed; if something was
 * chosen, a worker publishes to the first selection. finished shows a success or failure message
 * chosen by the object's type and by whether the result map holds a value under "0".
 */
package com.ralnoro.analytics.app.mds.actions.dialog;

import com.ralnoro.analytics.app.mds.RB;
import com.ralnoro.analytics.app.mds.api.RepositoryImpl;
import com.ralnoro.analytics.app.mds.api.interfaces.Folder;
import com.ralnoro.analytics.app.mds.i18n.TXT;
import com.ralnoro.analytics.app.mds.tree.MMNode;
import com.ralnoro.analytics.app.mds.view.ProjectsTreeView;
import com.ralnoro.analytics.avp.actions.AppAction;
import com.ralnoro.analytics.avp.app.App;
import com.ralnoro.analytics.avp.swing.dialog.AppDialog;
import com.ralnoro.analytics.avp.swing.dialog.AppInfoDialog;
import com.ralnoro.analytics.avp.util.AppWorker;
import com.ralnoro.analytics.modelmanager.metadata.folder.ProjectInterface;
import com.ralnoro.analytics.modelmanager.metadata.model.AnalyticalModelInterface;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.ServerInterface;
import com.ralnoro.services.information.metadata.FolderInterface;
import com.ralnoro.swing.models.remotefileselector2.rmi.RemoteFileServiceModelClientImpl;
import com.ralnoro.swing.visuals.remotefileselector2.RemoteFileSelectorDialog;
import com.ralnoro.swing.visuals.remotefileselector2.rmi.InformationServicesRmiSelectorPanel;

import java.awt.event.ActionEvent;
import java.rmi.RemoteException;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class RegisterModelAction extends AppAction
{
    private static final long serialVersionUID = 1L;
    List files;

    protected void performExecute(ActionEvent e)
    {
        // The remote object of the selected folder; it is cast to FolderInterface below and tested
        // against the project and model types later.
        Object object = getSelectedFolder();

        InformationServicesRmiSelectorPanel panel = null;

        boolean showDirectoriesOnly = false;

        // LinkedHashMap keeps the display names in insertion order.
        Map fileTypes = new LinkedHashMap(); // Only displays the file types
                                             // included in this list.

        RemoteFileServiceModelClientImpl model = RepositoryImpl.getInformationServiceNavigationModel();
        FolderInterface smmObject = (FolderInterface) object;
        String srcName = "";
        // If the name cannot be read, the model is destroyed and the error shown, and no selector
        // opens.
        try
        {
            srcName = smmObject.getName();
        }
        catch (RemoteException exc)
        {
            model.destroy();
            AppDialog errDialog = new AppInfoDialog();
            errDialog.setMessage(exc.toString());
            errDialog.setVisible(true);
            return;
        }
        JFrame parent = App.getAppFrame(); // may be null if no active JFrame

        String titleOfDialog = RB.getString("dialog_emmodel_import_repository.txt");

        boolean modal = true;
        // Stays 1 for non-project objects and becomes 2 for projects; the value is passed as is to
        // RemoteFileSelectorDialog.
        int typeOfDialog = 1;
        if (smmObject instanceof ProjectInterface)
        {
            typeOfDialog = 2;
            panel = new InformationServicesRmiSelectorPanel(null, model, fileTypes);
            panel.setSelectionMode(InformationServicesRmiSelectorPanel.DIRECTORIES_ONLY);

            // The text field is disabled only when the first child panel's second component is a
            // JTextField and that panel has at most four components; any exception during this
            // probing is ignored, leaving the field enabled.
            try
            {
                // disable the sub-directory text field
                if (((JPanel) panel.filePanel.getComponent(0)).getComponent(1) instanceof JTextField
                        && (((JPanel) panel.filePanel.getComponent(0)).getComponentCount() <= 4))
                {
                    ((JPanel) panel.filePanel.getComponent(0)).getComponent(1).setEnabled(false);
                }
            }
            catch (Exception ee)
            {
            }
        }
        else
        {
            fileTypes.put(com.ralnoro.services.information.util.RB.getStringResource("MiningResults.txt"), "MiningResults");
            panel = new InformationServicesRmiSelectorPanel(null, model, fileTypes);
            panel.setFileSelections(new String[]
                {
                    "CLASS", srcName
                });
        }
        // this will cause the ".." at the top of the folder list to disappear
        panel.setShowSystemFolders(false);
        RemoteFileSelectorDialog dlg = new RemoteFileSelectorDialog(parent, titleOfDialog, modal, typeOfDialog, panel);
        // Allows picking a name that does not exist yet.
        dlg.setAllowNonExistentSelections(true); // for save dialogs, you want
                                                 // this to be true
        dlg.setVisible(true);
        // Read only after setVisible returns, since the modal dialog blocks until it is closed.
        List selections = panel.getReturnedInformation(true);

        // On an empty selection or cancel, the model is destroyed and nothing is published; each
        // path out of this method destroys it once.
        if (selections.size() == 0 || panel.isCancelled())
        {
            model.destroy(); // make sure you call this before you start using
                             // the model again.
            return;
        }
        model.destroy(); // make sure you call this before you start using the
                         // model again.

        AppWorker worker = new AppWorker()
        {
            Map error_msg;
            String msg;

            @Override
            public Object construct()
            {
                Folder track = (Folder) ProjectsTreeView.getSelectedDataObject();
                // Only the first selection is used as the publish target.
                String sbip = (String) selections.get(0);
                // The object captured when the action started decides which publish overload runs.
                if (object instanceof AnalyticalModelInterface)
                {
                    error_msg = RepositoryImpl.getInstance().publish((AnalyticalModelInterface) object,
                            sbip);
                }
                else if (object instanceof ProjectInterface)
                {
                    error_msg = RepositoryImpl.getInstance().publish((ProjectInterface) object, sbip);
                }

                return null;
            }

            @Override
            public void finished()
            {
                // Refreshes whatever node is selected when the worker finishes.
                ProjectsTreeView.refreshNode((MMNode) ProjectsTreeView.getSelectedNode());
                App.setWorking(false, parent);
                AppDialog dialog = new AppInfoDialog();
                // Any object that is not an AnalyticalModelInterface gets the task messages.
                if (object instanceof AnalyticalModelInterface)
                {
                    // A null value under "0" counts as success; any value there counts as failure.
                    if (error_msg.get("0") == null)
                    {
                        msg = TXT.EXPORT_MODEL_SUCCESS;
                        dialog.setMessage(msg);
                        dialog.setVisible(true);
                    }
                    else
                    {
                        msg = TXT.EXPORT_MODEL_FAIL;
                        dialog.setMessage(msg);
                        dialog.setVisible(true);
                    }
                }
                else
                {
                    if (error_msg.get("0") == null)
                    {
                        msg = TXT.EXPORT_TASK_SUCCESS;
                        dialog.setMessage(msg);
                        dialog.setVisible(true);
                    }
                    else
                    {
                        msg = TXT.EXPORT_TASK_FAIL;
                        dialog.setMessage(msg);
                        dialog.setVisible(true);
                    }
                }
            }
        };

        App.setWorking(true, parent);
        worker.start();
    }

    protected void postExecute(ActionEvent e)
    {
    }

    /**
     * Only logs to standard output; nothing here can cancel the action.
     */
    protected void preExecute(ActionEvent e)
    {
        System.out.println("Running Information Services Selector action");
    }

    protected Object getSelectedFolder()
    {
        return ((Folder) ProjectsTreeView.getSelectedDataObject()).getRemoteObject();
    }

    /**
     * Uses the first configured server; the host and name lookup is only logged, and its
     * exceptions are printed without stopping the return.
     */
    private ServerInterface getServer()
    {
        // use the first defined server..
        ServerInterface[] si = RepositoryImpl.getEMServerDefs();
        try
        {
            System.out.println("Using server " + si[0].getHost() + ", " + si[0].getName());
        }
        catch (ServiceException e)
        {
            e.printStackTrace();
        }
        catch (RemoteException e)
        {
            e.printStackTrace();
        }
        return si[0];
    }

}
