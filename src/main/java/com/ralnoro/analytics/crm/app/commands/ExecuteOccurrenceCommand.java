/*
 * Re-runs one selected occurrence of a communication from the executed-occurrences dialog, then
 * loads that communication's occurrence list back into the dialog. The user confirms first. An
 * unsaved campaign may be saved through SaveCommand and must end up saved, and a modified campaign
 * needs another confirmation. _occurList is set only after a run, so postExecute updates the
 * dialog only then.
 */
package com.ralnoro.analytics.crm.app.commands;

import com.ralnoro.analytics.crm.app.schedule.ViewExecutedOccurrencesDialog;
import com.ralnoro.analytics.crm.app.utils.Message;
import com.ralnoro.analytics.crm.cm.client.CampaignInterface;
import com.ralnoro.analytics.crm.schedule.client.OccurenceDO;

import java.util.List;

/**
 * Executes an occurrence of a Communication
 */
public class ExecuteOccurrenceCommand extends ThreadedCommand {

   private List _occurList = null;

   @Override
   protected void preExecute(Object args){
      setDialogWaitingState( args, true );
   }

   @Override
   protected void executeThreaded(Object args) throws Exception {
      final ViewExecutedOccurrencesDialog dialog = (ViewExecutedOccurrencesDialog)args;
      
      CampaignInterface campaign = dialog.getCampaign();
      OccurenceDO occur = dialog.getSelectedOccurence();
      
      // Confirmation comes before the save checks here, so declining leaves the campaign
      // untouched.
      if( !Message.confirm( "CampaignExecuteDialog.confirmOccurExecute.txt" ) ) return;

      if( !campaign.getCampRefData().isSaved() ){
         if( Message.confirm( dialog, "CampaignExecuteDialog.notSavedPrompt.txt" ) ){
            SaveCommand cmd = new SaveCommand();
            cmd.execute( campaign );
         }

         if( !campaign.getCampRefData().isSaved() ) return;

      }      
      
      if( campaign.isCampaignModified() ){
         if( !Message.confirm( dialog, "CampaignExecuteDialog.unsavedChangesPrompt.txt" ) ){
            return;
         }
      }

      // The selected occurrence's sequence number chooses which occurrence runs, so
      // getSelectedOccurence must return non-null.
      campaign.executeCommunication( dialog.getCommunicationId(), 
            occur.getSequenceNumber(), 
            false );

      // The list is read again from the campaign after the run, not taken from the dialog.
      _occurList = campaign.getCommunication( dialog.getCommunicationId() ).getOccurences();
   }

   @Override
   protected void postExecute(Object args) throws Exception {
      if( _occurList != null ){
         final ViewExecutedOccurrencesDialog dialog = (ViewExecutedOccurrencesDialog)args;
         dialog.setOccurrences( _occurList );
      }      
   }

   @Override
   protected void cleanup(Object args) {
      setDialogWaitingState( args, false );
   }
}
