/*
 * Executes a campaign group from its execute dialog and then rebuilds the dialog's Gantt model. A
 * read-only group stops with a message. An unsaved group can be saved through SaveCommand and must
 * end up saved to continue, and a modified group needs confirmation. After execution the result's
 * problem report is handed to AppHelper, and postExecute refreshes the dialog only when _model was
 * built.
 */
package com.ralnoro.analytics.crm.app.commands;

import com.ralnoro.analytics.crm.app.AppHelper;
import com.ralnoro.analytics.crm.app.AppResources;
import com.ralnoro.analytics.crm.app.campgroup.CampaignGroupExecuteDialog;
import com.ralnoro.analytics.crm.app.schedule.GanttPanelModel;
import com.ralnoro.analytics.crm.app.utils.Message;
import com.ralnoro.analytics.crm.cm.client.CampaignGroupExecutionResultDO;
import com.ralnoro.analytics.crm.cm.client.CampaignGroupInterface;

/**
 * Executes a campaign group.
 */
public class ExecuteCampaignGroupCommand extends ThreadedCommand {
   
   private GanttPanelModel _model = null;

   @Override
   protected void preExecute( Object args ){
      setDialogWaitingState( args, true );
   }

   @Override
   protected void executeThreaded( Object args ) throws Exception {
      CampaignGroupExecuteDialog dialog = (CampaignGroupExecuteDialog)args;
      CampaignGroupInterface campGroup = dialog.getCampaignGroup();
      
      // Checked first, so a read-only group never reaches the save prompt.
      if( campGroup.isReadOnly() ){
         Message.showMessage( "CampaignGroupExecuteDialog.readOnlyMsg.txt" );
         return;
      }

      if( !campGroup.isSaved() ){
         if( Message.confirm( "CampaignGroupExecuteDialog.notSavedPrompt.txt" ) ){
            SaveCommand cmd = new SaveCommand();
            cmd.execute( campGroup );
         }

         // Stop if the campaign group still hasn't been saved.
         if( !campGroup.isSaved() ) return;
      }      
      
      if( campGroup.isModified() ){
         if( !Message.confirm( "CampaignGroupExecuteDialog.unsavedChangesPrompt.txt" ) ){
            return;
         }
      }

      // The request comes from the dialog's current settings; an exception here leaves _model
      // null, so postExecute skips the refresh.
      CampaignGroupExecutionResultDO result =
         campGroup.execute( dialog.getExecutionRequest() );
      
      _model = dialog.buildGanttModel();

      // Called after every execution that returns normally, with the resource text for a failed
      // execution as the accompanying message.
      AppHelper.showProblemReport( result.getProblemReport(), 
            AppResources.getResource( "CampaignGroupExecuteDialog.executeFailedMsg.txt" ), null );
   }

   @Override
   protected void postExecute(Object args) throws Exception {
      if( _model != null ){
         CampaignGroupExecuteDialog dialog = (CampaignGroupExecuteDialog)args;
         dialog.refreshDialog( _model );
      }      
   }

   @Override
   protected void cleanup(Object args) {
      setDialogWaitingState( args, false );
   }

}
