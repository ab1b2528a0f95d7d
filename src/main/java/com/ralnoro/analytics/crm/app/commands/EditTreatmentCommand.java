/*
 * Opens the treatment dialog on either a newly created treatment or the one selected in the list
 * panel. When the dialog is confirmed it saves the treatment and refreshes the panel. The panel
 * passed as args is put into a waiting state in preExecute and taken out of it in cleanup. An
 * existing treatment that was loaded is released in the finally block unless it was saved first.
 */
package com.ralnoro.analytics.crm.app.commands;

import com.ralnoro.analytics.crm.app.treatment.ListTreatmentsPanel;
import com.ralnoro.analytics.crm.app.treatment.TreatmentDialog;
import com.ralnoro.analytics.crm.app.utils.Message;
import com.ralnoro.analytics.crm.cm.client.TreatmentConciseInfoDO;
import com.ralnoro.analytics.crm.cm.client.TreatmentDO;
import com.ralnoro.analytics.crm.cm.client.TreatmentFactory;
import com.ralnoro.analytics.crm.cm.client.TreatmentInterface;

/**
 * Creates a new treatment or edits an existing one.
 * 
 * <p>
 * Note: There is no rollback if an exception occurs.
 */
public class EditTreatmentCommand extends ThreadedCommand {

   /**
    * Fixed at construction, and it alone decides between create and load in executeThreaded.
    */
   private boolean _newTreatment;

   /**
    * Constructs command.
    * 
    * @param newTreatment true if creating new treatment; otherwise, editing
    * existing treatment
    */
   public EditTreatmentCommand( boolean newTreatment ) {
      _newTreatment = newTreatment;
   }

   @Override
   protected void preExecute( Object args ) {
      ((ListTreatmentsPanel) args).setWaitingState( true );
   }

   @Override
   protected void executeThreaded( Object args ) throws Exception {
      ListTreatmentsPanel panel = (ListTreatmentsPanel) args;
      TreatmentInterface ti = TreatmentFactory.getInstance().getBusinessInterfaceImpl(getMAUser());
      TreatmentDO treatment = null;
      // Set only after an existing treatment is loaded, so a newly created treatment is never
      // released in the finally block.
      boolean treatmentLoaded = false;
      
      try {
         if( _newTreatment ) treatment =  ti.createTreatment(getSID());
         else {
            TreatmentConciseInfoDO tci = (TreatmentConciseInfoDO) panel.getSelectedTreament();
            if( tci == null ) throw new IllegalStateException("No treatment selected to edit.");
            treatment =  ti.loadTreatment(getSID(), tci.getId(), false);
            treatmentLoaded = true;
         }
         

         // A read-only treatment still opens the dialog; the message only tells the user why,
         // naming the lock holder when getLockedBy is non-empty.
         if (treatment.isReadOnly() ) {
            
            if(treatment.getLockedBy() != null && !treatment.getLockedBy().equals("")) 
               Message.showMessage("TreatmentDialog.lockedMsg.fmt", 
                     new Object[]{treatment.getLockedBy()});
            else 
               Message.showMessage("TreatmentDialog.noPermModifyDefinition.txt"); 
         }
         
         TreatmentDialog dialog = new TreatmentDialog(getFrame(), treatment);
         // If the dialog is cancelled nothing is saved, and a loaded treatment is released by the
         // finally block.
         if( showDialog(dialog) ){
            ti.saveTreatment(getSID(), dialog.getUpdatedTreatment());
            // Cleared so that the finally block does not release a treatment that was just saved.
            treatmentLoaded = false;
            panel.doRefresh();
         }
         
      } finally {
         if( treatment != null && treatmentLoaded ) 
            ti.releaseTreatment(getSID(), treatment.getId());
      }
   }
   
   @Override
   protected void cleanup( Object args ) {
      ((ListTreatmentsPanel) args).setWaitingState( false );
   }
}
