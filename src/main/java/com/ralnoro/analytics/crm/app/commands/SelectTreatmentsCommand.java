/*
 * Picks treatments to add to a TreatmentTablePanel. executeThreaded opens a selection dialog over
 * the panel's top-level dialog, first removing treatments the panel already lists. On OK it stores
 * the selection in _treatmentList, which postExecute appends to the panel. With the campaign
 * universe or external treatments, the selected items are used as returned; otherwise the concise
 * entries are converted to full TreatmentDOs through TreatmentInterface.
 */
package com.ralnoro.analytics.crm.app.commands;

import com.ralnoro.analytics.crm.app.AppHelper;
import com.ralnoro.analytics.crm.app.treatment.SelectTreatmentsDialog;
import com.ralnoro.analytics.crm.app.treatment.TreatmentTablePanel;
import com.ralnoro.analytics.crm.cm.client.TreatmentFactory;
import com.ralnoro.analytics.crm.cm.client.TreatmentInterface;

import java.awt.Dialog;
import java.util.ArrayList;
import java.util.List;

/**
 * Select Treatments command.
 * 
  */
public class SelectTreatmentsCommand extends ThreadedCommand {

	/**
	 * Stays null when the dialog is cancelled, so postExecute adds nothing.
	 */
	private List _treatmentList = null;
	private boolean _useCampaignUniverse = false;
	
	/**
	 * Leaves _useCampaignUniverse false.
	 */
	public SelectTreatmentsCommand(){}

	public SelectTreatmentsCommand( boolean useCampaignUniverse ) {
		_useCampaignUniverse = useCampaignUniverse;
    }
		
	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.crm.app.commands.ThreadedCommand#preExecute(java.lang.Object)
	 */
	protected void preExecute(Object args) {
		setDialogWaitingState(args, true);
	}

	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.crm.app.commands.ThreadedCommand#executeThreaded(java.lang.Object)
	 */
	protected void executeThreaded(Object args) throws Exception {
		TreatmentTablePanel panel = (TreatmentTablePanel)args;
		SelectTreatmentsDialog dialog;

		dialog = new SelectTreatmentsDialog((Dialog)panel.getTopLevelAncestor(), _useCampaignUniverse );
		
		// Treatments already in the table are removed from the dialog, so they cannot be chosen
		// again.
		dialog.removeTreatments(panel.getTreatmentList());
		if (showDialog(dialog)){
            // Unless the campaign universe or external treatments are used,
            //  the selected concise DOs are converted to TreatmentDOs.
            if( _useCampaignUniverse || AppHelper.useExternalTreatments() )
            {
                _treatmentList = dialog.getSelectedTreatments();
            }
            else 
            {
                _treatmentList = new ArrayList();
                List selTreatments = dialog.getSelectedTreatments();
                // An empty selection skips the conversion call, and postExecute then adds an empty
                // list.
                if( !selTreatments.isEmpty() )
                {
                    TreatmentInterface ti =
                        TreatmentFactory.getInstance().getBusinessInterfaceImpl( getMAUser() );

                    _treatmentList = ti.getTreatmentDOFromConciseDO( getSID(), selTreatments );
                }
            }			
		}
	}
	
	protected void postExecute(Object args) {
		if (_treatmentList != null) {
			TreatmentTablePanel panel = (TreatmentTablePanel)args;
			panel.addTreatments(_treatmentList);
		}
	}
	
	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.crm.app.commands.ThreadedCommand#cleanup(java.lang.Object)
	 */
	protected void cleanup(Object args) {
		setDialogWaitingState(args, false);
	}
	
}
