package com.ralnoro.analytics.app.mds.actions.dialog;

import com.ralnoro.analytics.app.mds.api.RepositoryImpl;
import com.ralnoro.analytics.app.mds.api.interfaces.Folder;
import com.ralnoro.analytics.app.mds.tree.MMNode;
import com.ralnoro.analytics.app.mds.view.ProjectsTreeView;
import com.ralnoro.analytics.avp.actions.AppAction;
import com.ralnoro.analytics.avp.app.App;
import com.ralnoro.analytics.avp.util.AppWorker;
import com.ralnoro.analytics.modelmanager.eminer.MiningResults;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.ServerInterface;
import com.ralnoro.services.information.util.RB;
import com.ralnoro.swing.models.remotefileselector2.rmi.RemoteFileServiceModelClientImpl;
import com.ralnoro.swing.visuals.remotefileselector2.RemoteFileSelectorDialog;
import com.ralnoro.swing.visuals.remotefileselector2.rmi.InformationServicesRmiSelectorPanel;

import java.awt.event.ActionEvent;
import java.rmi.RemoteException;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JFrame;

/**
 * Lets the user pick MiningResults entries and adds each one as an existing model to the folder
 * selected in the projects tree.
 */
public class SASFolderViewAction extends AppAction
{
    List files;
    InformationServicesRmiSelectorPanel panel;

    protected void performExecute(ActionEvent e)
    {

        boolean showDirectoriesOnly = false;

        // LinkedHashMap keeps the file types in insertion order.
        Map fileTypes = new LinkedHashMap(); // Only displays the file types
                                             // included in this list.

        fileTypes.put(RB.getStringResource("MiningResults.txt"), "MiningResults");

        RemoteFileServiceModelClientImpl model = RepositoryImpl.getInformationServiceNavigationModel();

        InformationServicesRmiSelectorPanel panel = new InformationServicesRmiSelectorPanel(null, model, fileTypes);

        // this will cause the ".." at the top of the folder list to disappear
        panel.setShowSystemFolders(false);

        JFrame parent = App.getAppFrame(); // may be null if no active JFrame
        String titleOfDialog = com.ralnoro.analytics.app.mds.RB.getString("dialog_emmodel_import_repository.txt");
        boolean modal = true;
        int typeOfDialog = 2;
        RemoteFileSelectorDialog dlg = new RemoteFileSelectorDialog(parent, titleOfDialog, modal, typeOfDialog, panel);
        dlg.setVisible(true);
        // The selections are read before the model is destroyed.
        List selections = panel.getReturnedInformation(true);

        model.destroy(); // make sure you call this before you start using the
                         // model again.

        if (selections.size() == 0 || panel.isCancelled())
        {
            model.destroy(); // make sure you call this before you start using
                             // the model again.
            return;
        }

        final Folder track = (Folder) ProjectsTreeView.getSelectedDataObject();
        final MMNode targetNode = (MMNode) ProjectsTreeView.getSelectedNode();

        AppWorker worker = new AppWorker()
        {
            @Override
            public Object construct()
            {
                // Selections are handled in order. The target folder is the one that was selected
                // in the tree when the import started.
                for (int i = 0; i < selections.size(); i++)
                {
                    String sbip = (String) selections.get(i);
                    // Strip off the stuff in between the parentheses (PATH/URI)
                    int offset = sbip.indexOf('(');
                    if (offset > 0)
                    {
                        sbip = sbip.substring(0, offset);
                    }

                    sbip = sbip + "(" + "MiningResults" + ")";
                    // The rebuilt name carries the MiningResults type, which
                    // getExistingMiningModel receives together with the name.
                    MiningResults mr = RepositoryImpl.getInstance().getExistingMiningModel(sbip);

                    RepositoryImpl.addExistingModel(mr, track);

                }

                return null;
            }

            @Override
            public void finished()
            {
                //refresh node
                ProjectsTreeView.refreshNode(targetNode);
                // This pairs with setWorking(true, parent) below.
                App.setWorking(false, parent);
            }
        };

        App.setWorking(true, parent);
        worker.start();
    }

    protected void postExecute(ActionEvent e)
    {
    }

    protected void preExecute(ActionEvent e)
    {
        System.out.println("Running Information Services Selector action");
    }

    /**
     * Uses the first defined server. Logging failures are only printed, and si[0] is still
     * returned. An empty array throws ArrayIndexOutOfBoundsException.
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
