/*
 * Deletes the treatments selected in a treatments list panel, one service call per treatment id,
 * then refreshes the panel. preExecute and cleanup set and clear the panel's waiting state around
 * the work.
 */
package com.ralnoro.analytics.crm.app.commands;

import com.ralnoro.analytics.crm.app.treatment.ListTreatmentsPanel;
import com.ralnoro.analytics.crm.cm.client.TreatmentConciseInfoDO;
import com.ralnoro.analytics.crm.cm.client.TreatmentFactory;
import com.ralnoro.analytics.crm.cm.client.TreatmentInterface;

import java.util.Iterator;
import java.util.List;

/**
 * Command that will delete the selected treatments.
 *
 */
public class DeleteTreatmentCommand extends ThreadedCommand {

    /**
     * {@inheritDoc}
     */
    @Override
    protected void preExecute(Object args) {
        ((ListTreatmentsPanel)args).setWaitingState(true);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void executeThreaded(Object args) throws Exception {
        
        // Generate the necessary business object "Helpers"
        ListTreatmentsPanel panel = (ListTreatmentsPanel)args;
        TreatmentInterface ti = TreatmentFactory.getInstance().getBusinessInterfaceImpl(getMAUser());
        
        // Spin through the treatments to delete
        List treatments = panel.getSelectedTreaments();
        // There is no per-item catch: the first failing delete stops the loop. Later treatments
        // are left undeleted and the doRefresh below is skipped.
        for (Iterator iter = treatments.iterator(); iter.hasNext();) {
            TreatmentConciseInfoDO tci = (TreatmentConciseInfoDO)iter.next();
            ti.deleteTreatment(getSID(), tci.getId());
        }
        panel.doRefresh();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void cleanup(final Object args) {
        ((ListTreatmentsPanel)args).setWaitingState(false);
    }

}
