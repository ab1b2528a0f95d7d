/*
 * Checks which product parts are installed and strips the menu and toolbar of actions that need a
 * missing part. The check runs in the threaded step, and postExecute then reads its results
 * through AppHelper.
 */
package com.ralnoro.analytics.crm.app.commands;

import com.ralnoro.analytics.crm.app.AppHelper;

public class CheckInstallCommand
    extends ThreadedCommand
{
    @Override
    protected void executeThreaded(Object args)
    throws Exception
    {
        // Runs before postExecute so that the isInboundInstalled and isMAInstalled answers used
        // there are already available.
        AppHelper.checkInstall();
    }
    
    @Override
    protected void postExecute(Object args)
    {
        updateMenuAndToolBar();
    }
    
    private void updateMenuAndToolBar()
    {
        // Without inbound, its six decision diagram, standard reply and treatment campaign set
        // actions are removed.
        if (!AppHelper.isInboundInstalled()) {
            AppHelper.removeActionFromMenuAndToolBar("NewDecisionDiagram");
            AppHelper.removeActionFromMenuAndToolBar("StandardReply");
            AppHelper.removeActionFromMenuAndToolBar("TestDiagram");
            AppHelper.removeActionFromMenuAndToolBar(
                "DeployDiagramOrTreatmentCampaignSet");
            AppHelper.removeActionFromMenuAndToolBar("ViewTreatmentCampaignSets");
            AppHelper.removeActionFromMenuAndToolBar("NewTreatmentCampaignSet");
        }
        
        // Without MA, ten selection, schedule, campaign and calculation actions are removed; both
        // blocks run when neither part is installed.
        if (!AppHelper.isMAInstalled()) {
            AppHelper.removeActionFromMenuAndToolBar("NewSelectionDiagram");
            AppHelper.removeActionFromMenuAndToolBar("ViewCampaignSchedule");
            AppHelper.removeActionFromMenuAndToolBar("CampaignCommunications");
            AppHelper.removeActionFromMenuAndToolBar("ViewProcesses");
            AppHelper.removeActionFromMenuAndToolBar("RunNodes");
            AppHelper.removeActionFromMenuAndToolBar("ClearCounts");
            AppHelper.removeActionFromMenuAndToolBar("DiagramSchedule");
            AppHelper.removeActionFromMenuAndToolBar("NewCampaignGroup");
            AppHelper.removeActionFromMenuAndToolBar("ViewCampaignGroups");
            AppHelper.removeActionFromMenuAndToolBar("ViewCalculatedItems");
        }
    }
}
