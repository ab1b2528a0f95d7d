/*
 * Saves a treatment campaign set through the business interface from the factory. A save-as
 * returns the new set; a plain save is followed by a reload. executeThreaded keeps the old and new
 * IDs, the open panel and the resulting DO in fields. postExecute gives that DO to the panel and
 * clears its modified mark only when _success is set, then renames the window if the ID changed.
 * cleanup refreshes the panel title.
 */
package com.ralnoro.analytics.crm.app.commands;

import com.ralnoro.analytics.crm.app.AppHelper;
import com.ralnoro.analytics.crm.app.AppLog;
import com.ralnoro.analytics.crm.app.WindowManager;
import com.ralnoro.analytics.crm.app.treatment.TreatmentCampaignSetPanel;
import com.ralnoro.analytics.crm.cm.client.TreatmentCampaignSet;
import com.ralnoro.analytics.crm.cm.client.TreatmentCampaignSetFactory;
import com.ralnoro.analytics.crm.error.client.ErrorCode;
import com.ralnoro.analytics.crm.flow.inbound.client.TreatmentCampaignSetDO;
import com.ralnoro.analytics.crm.ma.client.FolderDO;

import java.util.List;

public class SaveTreatmentCampaignSetCommand extends ThreadedCommand {
    
    private String _oldCampSetId = "";
    private String _newCampSetId = "";
    private TreatmentCampaignSetPanel _campSetPanel;
    private TreatmentCampaignSetDO _updatedTreatmentCampaignSetDO = null;
    /**
     * This stays false on the read-only path or when an exception is thrown, so postExecute leaves
     * the panel's data alone.
     */
    private boolean _success = false;

    @Override
    protected void executeThreaded(Object args) throws Exception {
        
        List argList = (List) args;
        TreatmentCampaignSetDO campSetDO = (TreatmentCampaignSetDO) argList.get(0);
        String overwriteId = (String) argList.get(1);
        boolean doSaveAs = ((Boolean)argList.get(2)).booleanValue();
        
    	TreatmentCampaignSet campSetInterface = TreatmentCampaignSetFactory.getInstance().getBusinessInterfaceImpl(getMAUser());
        
        _oldCampSetId = campSetDO.getId();
        _campSetPanel = AppHelper.getTreatmentCampaignSetPanel(_oldCampSetId);

        if (doSaveAs) {
            AppLog.logDebug("performing SaveAs on treatment campaign set: " + _oldCampSetId);
            _updatedTreatmentCampaignSetDO = campSetInterface.saveAs(this.getSID(), campSetDO, overwriteId);
            _newCampSetId = _updatedTreatmentCampaignSetDO.getId();
            _success = true;
        } else {
            // Setting the new ID equal to the old one, even on the read-only path, keeps
            // postExecute from renaming the window after a plain save.
            _newCampSetId = campSetDO.getId();
            // A read-only set is reported to the user, with its name as the message argument, and
            // nothing is saved.
            if (campSetDO.getReadOnly()) {
                String[] tmp = { campSetDO.getName() };
                AppHelper.showUserError(ErrorCode.TREATMENT_CAMPAIGN_SET_READ_ONLY_VIOLATION, tmp);          
                _success = false;
                return;
            }
            AppLog.logDebug("performing Save on treatment campaign set: " + _oldCampSetId);
            campSetInterface.save(this.getSID(), campSetDO);
            Boolean loadRTs = true;
            Boolean loadRTRevisions = false;
            // After saving, the set is reloaded with loadRTs true and loadRTRevisions false. The
            // panel then receives what load returns rather than the DO that was sent.
            _updatedTreatmentCampaignSetDO = campSetInterface.load(this.getSID(), campSetDO.getId(), loadRTs, loadRTRevisions);
            _updatedTreatmentCampaignSetDO
                    .setReadOnly(false);
            // Clearing the new-set flag means SaveCommand's next plain save of this set skips the
            // dialog.
            _campSetPanel.setNewCampSet(false);
            _success = true;
            FolderDO folder = _updatedTreatmentCampaignSetDO.getFolder();
            String folderName = (folder == null) ? "" : folder.getFullPathName();
            AppLog.logDebug("treatment campaign set saved - folder: {0}  name: {1}", folderName, _updatedTreatmentCampaignSetDO.getName());
        }
    }
    
    
    @Override
    protected void postExecute(Object args) throws Exception {

        if (_success) {
            _campSetPanel
                    .updateTreatmentCampaignSetDO(_updatedTreatmentCampaignSetDO);
            _campSetPanel.setModified(false);
        }

        // Only the save-as branch can make these IDs differ.
        if (!_newCampSetId.equals(_oldCampSetId)) {
            String oldName = AppHelper.getTreatmentCampaignSetWindowName(_oldCampSetId);
            String newName = AppHelper.getTreatmentCampaignSetWindowName(_newCampSetId);
            WindowManager.getInstance().changeWindowName(oldName, newName);
        }
   }
    

    @Override
    protected void cleanup(Object args)  {

        if (_campSetPanel != null) {
       	_campSetPanel.updateWindowTitle();
        }

    }
}
