/*
 * Runs a diagram's flow synchronously from the schedule dialog and saves the flow again
 * afterwards. preExecute captures the flow into _flow and sets the waiting state. executeThreaded
 * makes sure the flow is saved and asks for confirmation. postExecute refreshes the dialog from
 * the flow's brief whether or not anything ran.
 */
package com.ralnoro.analytics.crm.app.commands;

import com.ralnoro.analytics.crm.app.diagram.DiagramScheduleDialog;
import com.ralnoro.analytics.crm.app.utils.Message;
import com.ralnoro.analytics.crm.flow.client.FlowInterface;

/**
 * Executes a diagram.
 */
public class ExecuteDiagramCommand extends ThreadedCommand {

   /**
    * Set in preExecute so that the later hooks all work on the same flow object.
    */
   FlowInterface _flow = null;

   @Override
   protected void preExecute(Object args){
      DiagramScheduleDialog dialog = (DiagramScheduleDialog)args;
      _flow = dialog.getFlow();
      dialog.setWaitingState( true );
   }

   @Override
   protected void executeThreaded(Object args) throws Exception {
      DiagramScheduleDialog dialog = (DiagramScheduleDialog)args;

      if( !_flow.getFlowDOBrief().isSaved() ){
         if( Message.confirm( dialog, "DiagramScheduleDialog.unsavedChangesPrompt.txt" ) ){
            SaveCommand cmd = new SaveCommand();
            cmd.execute( _flow );
         }

         // Stop if the diagram still hasn't been saved.
         if( !_flow.getFlowDOBrief().isSaved() ) return;
      }

      if( Message.confirm( dialog, "DiagramScheduleDialog.confirmExecute.txt" ) ){
         // The run is synchronous, so the second save and the success message happen only after it
         // returns without throwing.
         _flow.runFlowSync();
         SaveCommand cmd = new SaveCommand();
         cmd.execute( _flow );
         Message.showMessage("DiagramScheduleDialog.executeSuccess.txt" );
      }         
   }

   @Override
   protected void postExecute(Object args) throws Exception {
      DiagramScheduleDialog dialog = (DiagramScheduleDialog)args;
      dialog.refreshDialog( _flow.getFlowDOBrief() );
   }

   @Override
   protected void cleanup(Object args) {
      DiagramScheduleDialog dialog = (DiagramScheduleDialog)args;
      dialog.setWaitingState( false );
   }
}
