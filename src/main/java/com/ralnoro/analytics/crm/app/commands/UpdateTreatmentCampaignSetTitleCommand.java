/*
 * Builds the title for a treatment campaign set window from the panel passed as the argument, then
 * applies it to that window. executeThreaded picks a resource format key from the set's read-only,
 * lock and modified state. It stores the formatted title, the window name and the modified flag in
 * fields. postExecute reads those fields, so it depends on executeThreaded having run first; it
 * then updates the window title, the window menu and the status bar's modified marker.
 */
package com.ralnoro.analytics.crm.app.commands;

import com.ralnoro.analytics.crm.app.AppHelper;
import com.ralnoro.analytics.crm.app.AppResources;
import com.ralnoro.analytics.crm.app.MAStatusBar;
import com.ralnoro.analytics.crm.app.WindowManager;
import com.ralnoro.analytics.crm.app.treatment.TreatmentCampaignSetPanel;
import com.ralnoro.analytics.crm.app.utils.AppUtil;
import com.ralnoro.analytics.crm.flow.inbound.client.TreatmentCampaignSetDO;

import javax.swing.JInternalFrame;

public class UpdateTreatmentCampaignSetTitleCommand extends ThreadedCommand {
    private String _title;

    private String _windowName;

    private boolean _campSetModified;

    @Override
    protected void executeThreaded(Object args) throws Exception {
        TreatmentCampaignSetPanel campSetPanel = (TreatmentCampaignSetPanel) args;
        TreatmentCampaignSetDO campSetDO = campSetPanel.getTreatmentCampaignSetDO();
        _windowName = AppHelper.getTreatmentCampaignSetWindowName(campSetDO.getId());
        _campSetModified = campSetPanel.isModified();

        // Set the Title
        String lockedBy = campSetDO.getLockedBy().toString();
    	String titleArg = AppHelper.getShortenedPathName(campSetDO.getFolder(), campSetDO.getName());
        String titleKey;
        // Read-only takes priority over modified, so a read-only set never gets the modified
        // title, even when the panel reports changes.
        if (campSetDO.isReadOnly()) {
            if (AppUtil.isEmpty(lockedBy)) {
                // read only - not in use
                titleKey = "TreatmentCampaignSetPanel.readOnlyTitle.fmt";
            } else {
                // read only - in use by lockedBy
                titleKey = "TreatmentCampaignSetPanel.readOnlyInUseTitle.fmt";
            }
        } else if (_campSetModified) {
            // modified
            titleKey = "TreatmentCampaignSetPanel.modifiedTitle.fmt";
        } else {
            // normal title
            titleKey = "TreatmentCampaignSetPanel.title.fmt";
        }
        _title = AppResources.getResource(titleKey, new Object[] { titleArg, lockedBy });
    }

    @Override
    protected void postExecute(Object args) {
        // A null title means executeThreaded never assigned one, so nothing is touched.
        if (_title != null) {
            JInternalFrame window = WindowManager.getInstance().getWindow(_windowName);
            // If no window is registered under the name, neither the title nor the status bar is
            // updated.
            if (window != null) {
                // update title and status bar
                window.setTitle(_title);
                WindowManager.getInstance().refreshWindowMenu();
                MAStatusBar sb = (MAStatusBar) getApp().getAppView().getStatusBar();
                sb.setModified(_campSetModified);
            }
        }
    }
}
