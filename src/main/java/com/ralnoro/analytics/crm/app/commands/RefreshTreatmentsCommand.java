/*
 * Loads treatments into a ListTreatmentsPanel from one of three sources, orders them by name and
 * hands them to the panel. When the panel asks for the campaign universe, the list comes from the
 * current campaign's reference data. Otherwise the treatment interface supplies external
 * treatments or all concise treatments, as AppHelper decides. preExecute and cleanup switch the
 * panel's waiting state, and a field carries the list from the worker step to postExecute.
 */
package com.ralnoro.analytics.crm.app.commands;

import com.ralnoro.analytics.crm.app.AppHelper;
import com.ralnoro.analytics.crm.app.treatment.ListTreatmentsPanel;
import com.ralnoro.analytics.crm.app.utils.AppUtil;
import com.ralnoro.analytics.crm.cm.client.CampaignInterface;
import com.ralnoro.analytics.crm.cm.client.TreatmentConciseInfoDO;
import com.ralnoro.analytics.crm.cm.client.TreatmentDO;
import com.ralnoro.analytics.crm.cm.client.TreatmentFactory;
import com.ralnoro.analytics.crm.cm.client.TreatmentInterface;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Command that gets a list of all treatments.
 */
public class RefreshTreatmentsCommand extends ThreadedCommand {

	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.crm.app.commands.BaseCommand#preExecute(java.lang.Object)
	 */
	protected void preExecute(Object args) {
		((ListTreatmentsPanel)args).setWaitingState(true);
    }

	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.crm.app.commands.ThreadedCommand#executeThreaded(java.lang.Object)
	 */
	protected void executeThreaded(Object args) throws Exception {
		
		// Check if getting treatments from Campaign Universe.
		ListTreatmentsPanel listPanel = (ListTreatmentsPanel)args;
		if (listPanel.useCampaignUniverse()) {
			CampaignInterface campaign = AppHelper.getCurrentCampaign();
			// With no current campaign the field is not assigned. It keeps its previous value,
			// which is null if nothing was fetched before, and the panel receives that.
			if (campaign != null) {
				_treatmentList = campaign.getCampRefData().getTreatmentUniverse();
			}
			
		} else {
		    TreatmentInterface ti = TreatmentFactory.getInstance().
		        getBusinessInterfaceImpl(getMAUser());
		    // The global external-treatments setting picks the source only when the campaign
		    // universe is not in use.
		    if (AppHelper.useExternalTreatments()) {
		        _treatmentList = ti.getExternalTreatments(getSID());
		    } else {
		        _treatmentList = ti.getAllTreatmentConcise(getSID());
		    }
		}
		if (_treatmentList != null) {
			// Sorted in place, so each source has to return a modifiable list.
			Collections.sort(_treatmentList, new TreatmentComparator());
		}
	}

	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.crm.app.commands.BaseCommand#postExecute(java.lang.Object)
	 */
	protected void postExecute(final Object args) {
		((ListTreatmentsPanel)args).refreshData(_treatmentList);
	}

	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.crm.app.commands.BaseCommand#cleanup(java.lang.Object)
	 */
	protected void cleanup(final Object args) {
		((ListTreatmentsPanel)args).setWaitingState(false);
	}
	
	/**
	 * Default Treatment comparator (sorts by name).
	 */
	private class TreatmentComparator implements Comparator {
        
        /* (non-Javadoc)
         * @see java.util.Comparator#compare(java.lang.Object, java.lang.Object)
         */
        public int compare(Object o1, Object o2) {
            // A list may mix concise and full treatment objects. Each argument is checked on its
            // own, and anything that is not a TreatmentConciseInfoDO is cast to TreatmentDO.
            String name1;
            if (o1 instanceof TreatmentConciseInfoDO) {
            	name1 = ((TreatmentConciseInfoDO)o1).getName();
            } else {
            	name1 = ((TreatmentDO)o1).getName();
            }
            String name2;
            if (o2 instanceof TreatmentConciseInfoDO) {
            	name2 = ((TreatmentConciseInfoDO)o2).getName();
            } else {
            	name2 = ((TreatmentDO)o2).getName();
            }
            // For example, a TreatmentConciseInfoDO named "B" and a TreatmentDO named "A" are
            // compared as "B" against "A" through AppUtil.compareStrings.
            return AppUtil.compareStrings(name1, name2);
        }
    }
	
	/**
	 * Assigned by executeThreaded and read by postExecute.
	 */
	private List _treatmentList;
}
