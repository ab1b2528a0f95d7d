/*
 * Deletes the items selected in an open/save dialog from the repository, choosing a service call
 * for each item by its numeric type code: folder, campaign, diagram, campaign group or treatment
 * campaign set. preExecute sets the dialog waiting and cleanup clears it. executeThreaded performs
 * the deletes, reports failures and refreshes the file menu. It records deleted non-folder ids in
 * _targetIds, which postExecute reads to close windows opened from those items, so postExecute
 * relies on executeThreaded having filled it first.
 */
package com.ralnoro.analytics.crm.app.commands;

import com.ralnoro.analytics.crm.app.AppHelper;
import com.ralnoro.analytics.crm.app.AppLog;
import com.ralnoro.analytics.crm.app.AppResources;
import com.ralnoro.analytics.crm.app.file.MAFile;
import com.ralnoro.analytics.crm.app.file.OpenSaveDialog;
import com.ralnoro.analytics.crm.app.utils.AppUtil;
import com.ralnoro.analytics.crm.cm.client.CampaignConciseInfoDO;
import com.ralnoro.analytics.crm.cm.client.CampaignGroupConciseInfoDO;
import com.ralnoro.analytics.crm.cm.client.CampaignGroupServiceFactory;
import com.ralnoro.analytics.crm.cm.client.CampaignGroupServiceInterface;
import com.ralnoro.analytics.crm.cm.client.CampaignManagerFactory;
import com.ralnoro.analytics.crm.cm.client.CampaignManagerInterface;
import com.ralnoro.analytics.crm.cm.client.TreatmentCampaignSet;
import com.ralnoro.analytics.crm.cm.client.TreatmentCampaignSetFactory;
import com.ralnoro.analytics.crm.error.client.ErrorCodeHelper;
import com.ralnoro.analytics.crm.error.client.MAProblem;
import com.ralnoro.analytics.crm.error.client.ProblemReport;
import com.ralnoro.analytics.crm.flow.client.FlowConciseInfoDO;
import com.ralnoro.analytics.crm.flow.client.FlowManagerFactory;
import com.ralnoro.analytics.crm.flow.client.FlowManagerInterface;
import com.ralnoro.analytics.crm.flow.inbound.client.TreatmentCampaignSetConciseInfoDO;
import com.ralnoro.analytics.crm.ma.client.FolderDO;
import com.ralnoro.analytics.crm.ma.client.MAConfigFactory;
import com.ralnoro.analytics.crm.ma.client.MAConfigInterface;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Command that will delete a selected file from the repository.
 */
public class DeleteFileCommand extends ThreadedCommand {
    /**
     * Ids of campaigns, diagrams, campaign groups and treatment campaign sets deleted so far.
     * Folder deletes are not recorded here, so postExecute closes no windows for them.
     */
    private List _targetIds = null;

    /**
     * {@inheritDoc}
     */
    @Override
    protected void preExecute(Object args) {
        AppLog.logInfo("delete started.");
        OpenSaveDialog dialog = (OpenSaveDialog)args;
        dialog.setWaitingState(true);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void executeThreaded(Object args) throws Exception {
        // A fresh list on each run keeps ids from an earlier execution from being closed again.
        OpenSaveDialog dialog = (OpenSaveDialog)args;
        
        _targetIds = new ArrayList();
        List selFiles = dialog.getCurrentSelections();
        // Collects per-item failures when several items are selected, so one failing item does not
        // stop the rest.
        ProblemReport pr = new ProblemReport();
        
        // Spin through the selections...
        for (Iterator iter = selFiles.iterator(); iter.hasNext();) {
            MAFile selFile = (MAFile)iter.next();
            // The parent folder is passed to most service calls and, for folder deletes, supplies
            // the parent path.
            FolderDO folder = selFile.getParentFolder();
            try {
                // folder
                if (selFile.getType() == 1) {
                    // Folders are deleted by parent full path plus name, not by an id.
                    MAConfigInterface maConfig = MAConfigFactory.getInstance()
                            .getBusinessInterfaceImpl(getMAApp().getMAUser());
    
                    String folderName = selFile.getName(); // e.g. "TEMP"
                    String parentFullName = folder.getFullPathName(); // e.g. "CUI Campaigns"
        
                    AppLog.logDebug("deleting folder - parent: " + parentFullName + "  folder: " + folderName);
                    maConfig.deleteFolder(getSID(), parentFullName, folderName);
                // campaign
                } else if (selFile.getType() == 2) {
                    CampaignManagerInterface campMgr = CampaignManagerFactory.getInstance()
                            .getBusinessInterfaceImpl(getMAApp().getMAUser());
                    
                    // The cast assumes an item of type 2 carries a CampaignConciseInfoDO; a
                    // mismatch throws ClassCastException, which is handled by the catch below like
                    // any other failure.
                    String campId = ((CampaignConciseInfoDO)selFile.getDetails()).getId();
        
                    AppLog.logDebug("deleting campaign: " + campId);
                    campMgr.deleteCampaign(getSID(), campId, folder);
                    _targetIds.add(campId);
                // diagram
                } else if (selFile.getType() == 4) {
                    FlowManagerInterface flowMgr = FlowManagerFactory.getInstance()
                            .getBusinessInterfaceImpl(getMAApp().getMAUser());
        
                    String flowId = ((FlowConciseInfoDO)selFile.getDetails()).getId();
                    
                    AppLog.logDebug("deleting diagram: " + flowId);
                    flowMgr.deleteFlow(getSID(), flowId, folder);
                    _targetIds.add(flowId);
                // campaign group
                } else if (selFile.getType() == 16) {
                    CampaignGroupServiceInterface groupService =
                            CampaignGroupServiceFactory.getInstance().getBusinessInterfaceImpl(getMAUser());

                    String groupId = ((CampaignGroupConciseInfoDO)selFile.getDetails()).getId();
                    AppLog.logDebug("deleting campaign group: " + groupId);
                    groupService.deleteCampaignGroup(getSID(), groupId, folder);
                    _targetIds.add(groupId);
                // treatment campaign set
                } else if (selFile.getType() == 64) {
                    TreatmentCampaignSet treatCampSetInterface =
                            TreatmentCampaignSetFactory.getInstance().getBusinessInterfaceImpl(getMAUser());

                    String setId = ((TreatmentCampaignSetConciseInfoDO)selFile.getDetails()).getId();
                    AppLog.logDebug("deleting treatment campaign set: " + setId);
                    // Unlike the other branches, this delete takes only the id, with no folder.
                    treatCampSetInterface.delete(getSID(), setId);
                    _targetIds.add(setId);
                } else {
                    // Thrown inside the try, so with several selections an undeletable type
                    // becomes one entry in the problem report instead of aborting the loop.
                    throw new IllegalStateException("Attempted to delete a file type that does not allow deletion.");
                }
            } catch (Exception e) {
                // Example: with 3 selections and the second failing, the first and third are still
                // deleted and one problem is recorded. With a single selection the exception is
                // rethrown, which also skips the problem report and the menu refresh below.
                if (selFiles.size() > 1) {
                    String msg = ErrorCodeHelper.getErrorMessage(e);
                    pr = ProblemReport.addProblem(
                            new MAProblem("userException", selFile.getName() + ": " + msg), pr);
                } else {
                    throw e;
                }
            }
        }
        
        // Called whether or not any problem was added to the report.
        AppHelper.showProblemReport(pr, AppResources.getResource("OpenSaveDialog.deletedFailedMsg.txt"), null);
    
        // refresh the file menu now that the files were deleted
        RefreshFileMenuCommand cmd = new RefreshFileMenuCommand();
        // Runs after the deletes, so the file menu is rebuilt without the deleted entries.
        cmd.execute(null);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void postExecute(Object args) {
        // close any windows that were opened from the deleted items
        if (!AppUtil.isEmpty(_targetIds)) {
            // Each recorded id is passed to closeReports, and the report-list event fires once
            // only after at least one id was recorded.
            for (Iterator iter = _targetIds.iterator(); iter.hasNext();) {
                AppHelper.closeReports((String)iter.next());
            }
            AppHelper.fireReportListChangedEvent(this);
        }
        
        OpenSaveDialog dialog = (OpenSaveDialog)args;
        // Runs even when _targetIds is empty, for example when only folders were deleted.
        dialog.deleteComplete();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void cleanup(Object args) {
        OpenSaveDialog dialog = (OpenSaveDialog)args;
        // Undoes the waiting state set in preExecute.
        dialog.setWaitingState(false);
        AppLog.logInfo("delete finished.");
    }

    /**
     * This command should not affect the application working state.
     * @return false, as this command should not affect the application working state.
     */
    @Override
    protected boolean changeAppWorkingState() {
        // Keeps the delete from changing the application working state.
        return false;
    }
}
