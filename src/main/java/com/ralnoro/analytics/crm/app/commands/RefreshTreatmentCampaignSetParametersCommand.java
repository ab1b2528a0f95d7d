/*
 * Reloads both the member campaigns and the parameters of one treatment campaign set and gives
 * them to a TreatmentCampaignSetPanel. The ListPanel passed as args is only set waiting in
 * preExecute and cleared in cleanup. The results go to the panel given at construction. The worker
 * step fetches the members first, then replaces the held set with the one refreshParameters
 * returns, and postExecute passes both to updateParameterPanel.
 */
package com.ralnoro.analytics.crm.app.commands;

import com.ralnoro.analytics.crm.app.lists.ListPanel;
import com.ralnoro.analytics.crm.app.treatment.TreatmentCampaignSetPanel;
import com.ralnoro.analytics.crm.app.utils.AppUtil;
import com.ralnoro.analytics.crm.cm.client.CampaignConciseInfoDO;
import com.ralnoro.analytics.crm.cm.client.TreatmentCampaignSet;
import com.ralnoro.analytics.crm.cm.client.TreatmentCampaignSetFactory;
import com.ralnoro.analytics.crm.flow.inbound.client.TreatmentCampaignSetDO;

import java.util.Comparator;
import java.util.List;

/**
 * Command that refreshes the parameter list of a treatment campaign set panel.
 */
public class RefreshTreatmentCampaignSetParametersCommand extends ThreadedCommand {

	/**
	 * Constructs a <code>RefreshTreatmentCampaignSetParametersCommand</code>.
	 * 
	 * @param campSetDO The TreatmentCampaignSetDO.
	 * @param setPanel The TreatmentCampaignSetPanel.
	 */
	public RefreshTreatmentCampaignSetParametersCommand(TreatmentCampaignSetDO campSetDO,
	        TreatmentCampaignSetPanel setPanel) {
		_campSetDO = campSetDO;
		// Receives the results, and it may be a different object from the panel passed as args.
		_setPanel = setPanel;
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
	    TreatmentCampaignSet campSetInterface =
	        TreatmentCampaignSetFactory.getInstance().getBusinessInterfaceImpl(getMAUser());
	    
		// The members are fetched with the set as it was before the parameter refresh replaces the
		// field on the next step.
		_setList = campSetInterface.getMemberCampaigns(getSID(), _campSetDO);
		// The returned set replaces the field, so postExecute and any later run of this command
		// use the refreshed set instead of the one passed to the constructor.
		_campSetDO = campSetInterface.refreshParameters(getSID(), _campSetDO);
	}

	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.crm.app.commands.BaseCommand#postExecute(java.lang.Object)
	 */
	protected void postExecute(final Object args) {
		// Reads only the fields, never args, so the args panel gets nothing but the waiting state.
		_setPanel.updateParameterPanel(_setList, _campSetDO);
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
            // Orders by campaign name through AppUtil.compareStrings. Each argument must be a
            // CampaignConciseInfoDO.
            String name1 = ((CampaignConciseInfoDO)o1).getName();
            String name2 = ((CampaignConciseInfoDO)o2).getName();
            return AppUtil.compareStrings(name1, name2);
        }
    }

	/**
	 * Filled by executeThreaded and handed to the set panel in postExecute.
	 */
	private List<CampaignConciseInfoDO> _setList;
	/**
	 * Starts as the constructor's set and is replaced by the refreshed one on each run.
	 */
	private TreatmentCampaignSetDO _campSetDO;
	private TreatmentCampaignSetPanel _setPanel;
	
}
