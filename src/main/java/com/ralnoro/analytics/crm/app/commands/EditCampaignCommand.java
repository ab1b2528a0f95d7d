package com.ralnoro.analytics.crm.app.commands;

import com.ralnoro.analytics.crm.app.AppHelper;
import com.ralnoro.analytics.crm.app.AppLog;
import com.ralnoro.analytics.crm.app.AppResources;
import com.ralnoro.analytics.crm.app.MAApp;
import com.ralnoro.analytics.crm.app.WindowManager;
import com.ralnoro.analytics.crm.app.campdetails.OptimizeWarningDialog;
import com.ralnoro.analytics.crm.app.file.MAFile;
import com.ralnoro.analytics.crm.cm.client.CampaignConciseInfoDO;
import com.ralnoro.analytics.crm.cm.client.CampaignDO;
import com.ralnoro.analytics.crm.cm.client.CampaignInterface;
import com.ralnoro.analytics.crm.cm.client.CampaignManagerFactory;
import com.ralnoro.analytics.crm.cm.client.CampaignManagerInterface;
import com.ralnoro.analytics.crm.error.client.ErrorCode;
import com.ralnoro.analytics.crm.ma.client.FolderDO;

import java.util.List;

import javax.swing.JInternalFrame;

/**
 * EditCampaignCommand is the command used to edit an existing campaign.
 */
public class EditCampaignCommand extends ThreadedCommand {

    private JInternalFrame _window = null;
    /**
     * Set only when a newly loaded campaign reports optimizeComplete. Reusing an open window
     * leaves it false, so no warning is shown.
     */
    private boolean _optimized = false;
    private boolean _cancelOpen = false;

    /**
     * Loads the campaign and creates the campaign window.
     *
     * @param args the arguments passed to the argument method
     */
    protected void executeThreaded(Object args) throws Exception {
        AppLog.logInfo("open started.");

        String campId = null;
        FolderDO folder = null;
        boolean readOnly = false;

        // MAFile supplies its parent folder and read-only flag. A CampaignConciseInfoDO supplies
        // its own folder and always opens read-write.
        if (args instanceof MAFile) {
            MAFile file = (MAFile)args;
            CampaignConciseInfoDO info = (CampaignConciseInfoDO)file.getDetails();
            campId = info.getId();
            folder = file.getParentFolder();
            readOnly = file.isReadOnly();
        }
        else if (args instanceof CampaignConciseInfoDO) {
            CampaignConciseInfoDO info = (CampaignConciseInfoDO)args;
            campId = info.getId();
            folder = info.getFolderDO();
        }
        // List of campaign ID, optional folder and optional read-only flag.
        else if (args instanceof List) {
            List argList = (List)args;
            // Element 0 must be the String ID. Element 1, if present, must be a FolderDO, and
            // element 2 a Boolean. Otherwise the casts throw.
            campId = (String)argList.get(0);
            if (argList.size() > 1) {
                folder = (FolderDO)argList.get(1);
            }
            if (argList.size() > 2) {
                readOnly = ((Boolean)argList.get(2)).booleanValue();
            }
        }
        // Otherwise the argument is the campaign ID.
        else {
            // Any other argument must be a String ID, or the cast throws.
            campId = (String)args;
        }

        loadCampaign(campId, folder, readOnly);
    }

    /**
     * Opens the campaign window.
     *
     * @param args the arguments passed to the argument method
     */
    protected void postExecute(Object args) throws Exception {
        if (_window != null) {
            WindowManager.getInstance().showWindow(_window);
        }
        AppLog.logInfo("open finished.");

        // Show the optimize completed warning dialog when an optimized campaign is opened.
        if (_cancelOpen == false && _optimized) {
            // The host property defaults to true, so the warning shows unless it is turned off.
            boolean warn = MAApp.getInstance().getHostProps().getBooleanProperty("maShowOptimizeWarning", true);
            if (warn) {
                OptimizeWarningDialog dialog = new OptimizeWarningDialog(getFrame());
                dialog.pack();
                dialog.setLocationRelativeTo(getFrame());
                dialog.setVisible(true);
            }
        }
    }

    /**
     * Load the campaign referenced by the ID.
     * 
     * @param campId The OMR ID of the campaign to load.
     * @param folder FolderDO containing the campaign, may be null.
     * @param readOnly True is read-only mode is desired.
     * @throws Exception 
     */
    private void loadCampaign(String campId, FolderDO folder, boolean readOnly) throws Exception {
        // If a window for this campaign is already open, it is reused instead of loading the
        // campaign again.
        _window = WindowManager.getInstance().getWindow(AppHelper.getCampaignWindowName(campId));

        if (_window == null) {
            CampaignManagerInterface campMgr = CampaignManagerFactory.getInstance()
                .getBusinessInterfaceImpl(getMAApp().getMAUser());
            CampaignInterface campaign = campMgr.loadCampaign(getSID(), campId, folder, readOnly);
            CampaignDO campRefData = campaign.getCampRefData();
            // If campRefData is null, then we couldn't find a campaign with this ID.
            if (campRefData == null) {
                AppHelper.showUserError(ErrorCode.CAMPAIGN_DOES_NOT_EXIST);
                // The loaded campaign is closed before returning. _window stays null, so
                // postExecute shows no window.
                campaign.closeCampaign();
                return;
            }
            _optimized = campaign.getCampRefData().getOptimizeStatus().equals("optimizeComplete");
            // Load problems are reported before the window is created.
            AppHelper.showProblemReport(campaign.getFlow().getFlowDOBrief().getWarningErrorMessage(),
                    AppResources.getResource("Campaign.loadProblems.txt"), null);
            _window = AppHelper.createCampaignWindow(campaign);
        }
    }
}
