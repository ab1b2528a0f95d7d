/*
 * Fetches the member campaigns of one treatment campaign set and shows them in the ListPanel
 * passed as args. The set is fixed at construction. The worker step asks the TreatmentCampaignSet
 * business interface for the members under the current session id and keeps them in a field.
 * postExecute passes that field to the panel, while preExecute and cleanup switch the panel's
 * waiting state.
 */
package com.ralnoro.analytics.crm.app.commands;

import com.ralnoro.analytics.crm.app.lists.ListPanel;
import com.ralnoro.analytics.crm.app.utils.AppUtil;
import com.ralnoro.analytics.crm.cm.client.CampaignConciseInfoDO;
import com.ralnoro.analytics.crm.cm.client.TreatmentCampaignSet;
import com.ralnoro.analytics.crm.cm.client.TreatmentCampaignSetFactory;
import com.ralnoro.analytics.crm.flow.inbound.client.TreatmentCampaignSetDO;

import java.util.Comparator;
import java.util.List;

/**
 * Command that refreshes members of a treatment campaign set panel.
 */
public class RefreshTreatmentCampaignSetMembersCommand extends ThreadedCommand {

	/**
	 * Constructs a <code>RefreshTreatmentCampaignSetMembersCommand</code>.
	 * 
	 * @param campSetDO The TreatmentCampaignSetDO.
	 */
	public RefreshTreatmentCampaignSetMembersCommand(TreatmentCampaignSetDO campSetDO) {
		// Held for the life of the command and sent with each fetch.
		_campSetDO = campSetDO;
	}
		
	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.crm.app.commands.BaseCommand#preExecute(java.lang.Object)
	 */
	protected void preExecute(Object args) {
		((ListPanel)args).setWaitingState(true);
    }

	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.crm.app.commands.ThreadedCommand#executeThreaded(java.lang.Object)
	 */
	protected void executeThreaded(Object args) throws Exception {
	    // Looked up again for the current user on every run rather than cached.
	    TreatmentCampaignSet campSetInterface =
	        TreatmentCampaignSetFactory.getInstance().getBusinessInterfaceImpl(getMAUser());
	    
		// Passed to the panel unsorted, in the order the interface returns.
		_setList = campSetInterface.getMemberCampaigns(getSID(), _campSetDO);
	}

	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.crm.app.commands.BaseCommand#postExecute(java.lang.Object)
	 */
	protected void postExecute(final Object args) {
		((ListPanel)args).refreshData(_setList);
	}

	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.crm.app.commands.BaseCommand#cleanup(java.lang.Object)
	 */
	protected void cleanup(final Object args) {
		((ListPanel)args).setWaitingState(false);
	}
	
	/**
	 * Default campaign comparator (sorts by name).
	 */
	private class TreatmentCampaignComparator implements Comparator {
        
        /* (non-Javadoc)
         * @see java.util.Comparator#compare(java.lang.Object, java.lang.Object)
         */
        public int compare(Object o1, Object o2) {
            // Orders by campaign name through AppUtil.compareStrings. Both arguments must be
            // CampaignConciseInfoDO or the cast throws.
            String name1 = ((CampaignConciseInfoDO)o1).getName();
            String name2 = ((CampaignConciseInfoDO)o2).getName();
            return AppUtil.compareStrings(name1, name2);
        }
    }

	/**
	 * Written by executeThreaded and read by postExecute.
	 */
	private List<CampaignConciseInfoDO> _setList;
	private TreatmentCampaignSetDO _campSetDO;
}
