package com.ralnoro.analytics.crm.app.commands;

import com.ralnoro.analytics.crm.app.AppHelper;
import com.ralnoro.analytics.crm.app.AppLog;
import com.ralnoro.analytics.crm.app.AppResources;
import com.ralnoro.analytics.crm.app.WindowManager;
import com.ralnoro.analytics.crm.app.file.MAFile;
import com.ralnoro.analytics.crm.cm.client.CampaignGroupConciseInfoDO;
import com.ralnoro.analytics.crm.cm.client.CampaignGroupInterface;
import com.ralnoro.analytics.crm.cm.client.CampaignGroupServiceFactory;
import com.ralnoro.analytics.crm.cm.client.CampaignGroupServiceInterface;
import com.ralnoro.analytics.crm.ma.client.FolderDO;

import java.util.List;

import javax.swing.JInternalFrame;

/**
 * EditCampaignGroupCommand is the command used to edit an existing campaign group.
 */
public class EditCampaignGroupCommand extends ThreadedCommand {

    private JInternalFrame _window = null;

    /**
     * Loads the campaign group and creates the campaign group window.
     *
     * @param args the arguments passed to the argument method
     */
    protected void executeThreaded(Object args) throws Exception {
        AppLog.logInfo("open started.");
        String campGroupId = null;
        FolderDO folder = null;
        boolean readOnly = false;

        // Unlike campaigns, a bare String ID is rejected here. To open a group by ID, pass a List.
        if (args instanceof MAFile) {
            MAFile file = (MAFile)args;
            CampaignGroupConciseInfoDO info = (CampaignGroupConciseInfoDO)file.getDetails();
            campGroupId = info.getId();
            // The folder comes from the group info, not from the file's parent folder.
            folder = info.getFolder();
            readOnly = file.isReadOnly();
        }
        else if (args instanceof CampaignGroupConciseInfoDO) {
            CampaignGroupConciseInfoDO info = (CampaignGroupConciseInfoDO)args;
            campGroupId = info.getId();
            folder = info.getFolder();
        }
        // List of group ID, optional folder and optional read-only flag.
        else if (args instanceof List) {
            List argList = (List)args;
            // Element 0 must be the String ID. Element 1, if present, must be a FolderDO, and
            // element 2 a Boolean.
            campGroupId = (String)argList.get(0);
            if (argList.size() > 1) {
                folder = (FolderDO)argList.get(1);
            }
            if (argList.size() > 2) {
                readOnly = ((Boolean)argList.get(2)).booleanValue();
            }
        }
        else {
            throw new IllegalArgumentException("Unknown execute argument.");
        }

        loadCampaignGroup(campGroupId, folder, readOnly);
    }

    /**
     * Opens the campaign group window.
     *
     * @param args the arguments passed to the argument method
     */
    protected void postExecute(Object args) throws Exception {
        if (_window != null) {
            WindowManager.getInstance().showWindow(_window);
        }
        AppLog.logInfo("open finished.");
    }

    /**
     * Loads the group given by the id.
     * 
     * @param groupId Id of the group to be opened.
     * @param folder Folder of the group to be opened, may be null.
     * @param readOnly True if read-only state desired.
     * @throws Exception Any error that was encountered.
     */
    private void loadCampaignGroup(String groupId, FolderDO folder, boolean readOnly) throws Exception {
        // If a window for this group is already open, it is reused and nothing is loaded.
        _window = WindowManager.getInstance().getWindow(AppHelper.getCampaignGroupWindowName(groupId));

        if (_window == null) {
            CampaignGroupServiceInterface groupService = CampaignGroupServiceFactory.getInstance()
                .getBusinessInterfaceImpl(getMAUser());
            CampaignGroupInterface campGroup = groupService.getCampaignGroupInstance(getSID(), groupId, folder,
                readOnly, true);
            // Member problems are reported before the group window is created.
            AppHelper.showProblemReport(campGroup.getMembersProblemReport(),
                    AppResources.getResource("CampaignGroupPanel.loadProblems.txt"), null);
            _window = AppHelper.createCampaignGroupWindow(campGroup);
        }
    }
}
