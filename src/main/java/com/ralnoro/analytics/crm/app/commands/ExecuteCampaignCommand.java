/*
 * Runs either a whole campaign or a single communication, depending on what the execute dialog has
 * selected. The user must first confirm, with wording that depends on whether the campaign belongs
 * to a group. An unsaved campaign may then be saved through SaveCommand, and a modified campaign
 * needs a second confirmation. Any declined step returns before _model is set, so postExecute does
 * nothing; otherwise postExecute fires a campaign event and refreshes the dialog with the newly
 * built Gantt model.
 */
package com.ralnoro.analytics.crm.app.commands;

import com.ralnoro.analytics.crm.app.AppHelper;
import com.ralnoro.analytics.crm.app.campdetails.CampaignExecuteDialog;
import com.ralnoro.analytics.crm.app.error.ErrorHandlerFactory;
import com.ralnoro.analytics.crm.app.event.CampaignEvent;
import com.ralnoro.analytics.crm.app.event.EventManager;
import com.ralnoro.analytics.crm.app.schedule.GanttHelper;
import com.ralnoro.analytics.crm.app.schedule.GanttPanelModel;
import com.ralnoro.analytics.crm.app.utils.Message;
import com.ralnoro.analytics.crm.cm.client.CampaignDO;
import com.ralnoro.analytics.crm.cm.client.CampaignInterface;
import com.ralnoro.analytics.crm.cm.client.CommunicationDO;

/**
 * Executes a campaign or a single communication.
 */
public class ExecuteCampaignCommand extends ThreadedCommand {

   /**
    * Non-null only when executeThreaded reached its final steps; postExecute treats it as the sign
    * that execution was attempted.
    */
   private GanttPanelModel _model = null;
   private String _campId = null;

   @Override
   protected void preExecute(Object args){
      setDialogWaitingState( args, true );
   }

   @Override
   protected void executeThreaded(Object args) throws Exception {
      final CampaignExecuteDialog executeDialog = (CampaignExecuteDialog)args;
      
      CampaignInterface campaign = executeDialog.getCampaign();
      Object executeObject = executeDialog.getSelectedObject();
      
      boolean executeConfirmed = false;
      // Only selects between the group and non-group wording of each confirmation prompt.
      boolean memberOfGroup = campaign.getCampRefData().isMemberOfGroup();
      
      if( executeObject instanceof CampaignDO ){
         executeConfirmed = Message.confirm( executeDialog, memberOfGroup ?
               "CampaignExecuteDialog.confirmExecuteCampaignInGroup.txt" :
               "CampaignExecuteDialog.confirmExecuteCampaign.txt" );
         
      } else if( executeObject instanceof CommunicationDO ) {
         executeConfirmed = Message.confirm( executeDialog, memberOfGroup ?
               "CampaignExecuteDialog.confirmExecuteCommunicationInGroup.txt" :
               "CampaignExecuteDialog.confirmExecuteCommunication.txt" );
         
      } else {
         // Any other selection, including none, is rejected before anything is saved or run.
         throw new IllegalStateException( "Unsupported object selected for execution." );
      }
      
      if( !executeConfirmed ) return;

      if( !campaign.getCampRefData().isSaved() ){
         if( Message.confirm( executeDialog, "CampaignExecuteDialog.notSavedPrompt.txt" ) ){
            SaveCommand cmd = new SaveCommand();
            // Whether the save took effect is judged only by checking isSaved again below, not by
            // this call.
            cmd.execute( campaign );
         }

         // Stop if the campaign still hasn't been saved.
         if( !campaign.getCampRefData().isSaved() ) return;

         // Right after a first save, the dialog is refreshed with a model built from the saved
         // campaign, before the remaining prompts run.
         final GanttPanelModel model = GanttHelper.createModel( campaign );
         
         // Running in the non-GUI thread at this point so we need to update the
         // GUI from the event thread.
         AppHelper.runOnEventThread( new Runnable(){
            public void run(){
               executeDialog.refreshDialog( model );
            }
         } );      
      }      
      
      // Declining here stops without running, even when the campaign has just been saved above.
      if( campaign.isCampaignModified() ){
         if( !Message.confirm( executeDialog, "CampaignExecuteDialog.unsavedChangesPrompt.txt" ) ){
            return;
         }
      }

      if( executeObject instanceof CampaignDO ){
         // Errors from a full campaign run go to the error handler, and the model is still rebuilt
         // afterwards; errors from a single communication run below propagate out of
         // executeThreaded.
         try {
         campaign.executeCampaign();
         Message.showMessage( "CampaignExecuteDialog.executeSuccess.txt" );
         } catch (Exception e) {
            ErrorHandlerFactory.getInstance().handleException(e);
         }

      } else if( executeObject instanceof CommunicationDO ){
         CommunicationDO comm = (CommunicationDO) executeObject;
         campaign.executeCommunication( comm.getId(), false );
         Message.showMessage( "CampaignExecuteDialog.executeSuccess.txt" );                  
      } else {
         throw new IllegalStateException( "Unsupported object selected for execution." );
      }
      
      _model = GanttHelper.createModel( campaign );      
      _campId = campaign.getCampRefData().getId();
   }

   @Override
   protected void postExecute(Object args) throws Exception {
      if( _model != null ){
         CampaignEvent event = new CampaignEvent( this, _campId, 200 );
         EventManager.getInstance().fireEvent( event );
         CampaignExecuteDialog dialog = (CampaignExecuteDialog)args;
         dialog.refreshDialog( _model );
      }      
   }

   @Override
   protected void cleanup(Object args) {
      setDialogWaitingState( args, false );
   }

}
