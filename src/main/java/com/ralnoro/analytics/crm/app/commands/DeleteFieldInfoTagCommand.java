/*
 * Deletes the field info tag selected in a SelectFieldInfoTagPanel, with the dialog set to waiting
 * in preExecute and cleared in cleanup. A missing selection is reported as an
 * IllegalStateException, and postExecute calls deleteComplete on the panel.
 */
package com.ralnoro.analytics.crm.app.commands;

import com.ralnoro.analytics.crm.app.udf.SelectFieldInfoTagPanel;
import com.ralnoro.analytics.crm.cm.client.FieldInfoGroupFactory;
import com.ralnoro.analytics.crm.cm.client.FieldInfoTagDO;
import com.ralnoro.analytics.crm.cm.client.FieldInfoTagInterface;

public class DeleteFieldInfoTagCommand extends ThreadedCommand{

    @Override
    protected void preExecute(Object args) {
        // The panel itself is passed as args to setDialogWaitingState.
        setDialogWaitingState(args, true);
    }
    
    @Override
    protected void executeThreaded(Object args) throws Exception 
    {
         SelectFieldInfoTagPanel panel = (SelectFieldInfoTagPanel)args;
         FieldInfoTagInterface fit = (FieldInfoTagInterface) FieldInfoGroupFactory.getInstance().getBusinessInterfaceImpl(getMAUser());
         FieldInfoTagDO tag = panel.getSelectedTag();
         // A null selection throws before any delete call, so the caller gets an error instead of
         // a silent no-op.
         if (tag == null) {
            throw new IllegalStateException("No tag selected to delete.");
         }
         
         // Delete the selected tag
         fit.deleteFieldInfoTag(this.getSID(), tag.getId());
    }

    @Override
    protected void postExecute(Object args)
    {
        SelectFieldInfoTagPanel panel = (SelectFieldInfoTagPanel)args;
        // Lets the panel update its own view once the tag has been removed on the server.
        panel.deleteComplete();
    }

    @Override
    protected void cleanup(Object args) {
         setDialogWaitingState(args, false);
    }
}
