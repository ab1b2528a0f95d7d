/*
 * Reads the campaign's reference data, and whether its treatments are out of sync with that data's
 * treatment universe, from the CampaignChecklistPanel given as args. postExecute then hands both
 * back to the panel's refreshData. Because preExecute and cleanup are not overridden, the command
 * sets no waiting state of its own.
 */
package com.ralnoro.analytics.crm.app.commands;

import com.ralnoro.analytics.crm.app.campdetails.CampaignChecklistPanel;
import com.ralnoro.analytics.crm.cm.client.CampaignDO;

/**
 * Command that refreshes the data in the campaign checklist panel. Executed in
 * another thread.
 */
public class RefreshCheckListCommand extends ThreadedCommand
{
    /**
     * Stays null when the panel has no campaign, and postExecute then skips the refresh.
     */
    private CampaignDO _campData = null;

    private boolean _treatmentsOutOfSync;

    /* (non-Javadoc)
     * @see com.ralnoro.analytics.crm.app.commands.ThreadedCommand#executeThreaded(java.lang.Object)
     */
    @Override
    protected void executeThreaded( Object args ) throws Exception
    {
        CampaignChecklistPanel checklist = (CampaignChecklistPanel)args;
        if (checklist.getCampaign() != null)
        {
	        _campData = checklist.getCampaign().getCampRefData();
	        // Reads the treatment universe from _campData, so getCampRefData must return non-null
	        // data here or this line throws.
	        _treatmentsOutOfSync = checklist.getCampaign().areTreatmentsOutOfSync(
	        								_campData.getTreatmentUniverse());
        }
    }

    /* (non-Javadoc)
     * @see com.ralnoro.analytics.crm.app.commands.ThreadedCommand#postExecute(java.lang.Object)
     */
    @Override
    protected void postExecute( Object args )
    {
        if (_campData != null)
        {
	        CampaignChecklistPanel checklist = (CampaignChecklistPanel)args;
	        checklist.refreshData( _campData, _treatmentsOutOfSync );
        }
    }
}
