/*
 * Loads the treatment campaign sets for the current session, orders them by name and shows them in
 * the ListPanel passed as args. preExecute and cleanup switch that panel's waiting state. The
 * sorted list travels from the worker step to postExecute in a field.
 */
package com.ralnoro.analytics.crm.app.commands;

import com.ralnoro.analytics.crm.app.lists.ListPanel;
import com.ralnoro.analytics.crm.app.utils.AppUtil;
import com.ralnoro.analytics.crm.cm.client.TreatmentCampaignSet;
import com.ralnoro.analytics.crm.cm.client.TreatmentCampaignSetFactory;
import com.ralnoro.analytics.crm.flow.inbound.client.TreatmentCampaignSetConciseInfoDO;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Command that gets a list of all treatment campaign sets.
 */
public class RefreshTreatmentCampaignSetsCommand extends ThreadedCommand {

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
	    // The business interface is looked up for the current user on each run.
	    TreatmentCampaignSet campSet =
	        TreatmentCampaignSetFactory.getInstance().getBusinessInterfaceImpl(getMAUser());
		_setList = campSet.getTreatmentCampaignSets(getSID());
		// A null result skips sorting and reaches the panel as null.
		if (_setList != null) {
			// Collections.sort sorts in place, so the interface must return a modifiable list or
			// sorting throws UnsupportedOperationException.
			Collections.sort(_setList, new TreatmentCampaignSetComparator());
		}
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
	 * Default campaign set comparator (sorts by name).
	 */
	private class TreatmentCampaignSetComparator implements Comparator {
        
        /* (non-Javadoc)
         * @see java.util.Comparator#compare(java.lang.Object, java.lang.Object)
         */
        public int compare(Object o1, Object o2) {
            // Every element must be a TreatmentCampaignSetConciseInfoDO, or the cast throws during
            // the sort. Names are compared with AppUtil.compareStrings.
            String name1 = ((TreatmentCampaignSetConciseInfoDO)o1).getName();
            String name2 = ((TreatmentCampaignSetConciseInfoDO)o2).getName();
            return AppUtil.compareStrings(name1, name2);
        }
    } 
	
	/**
	 * Holds the sorted list between executeThreaded and postExecute.
	 */
	private List _setList;
}
