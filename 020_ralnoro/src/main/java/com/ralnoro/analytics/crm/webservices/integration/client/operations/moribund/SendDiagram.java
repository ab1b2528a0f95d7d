package com.ralnoro.analytics.crm.webservices.integration.client.operations.moribund;

import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.ProblemReport;
import com.ralnoro.analytics.crm.error.client.UserException;
import com.ralnoro.analytics.crm.flow.client.FlowDO;
import com.ralnoro.analytics.crm.flow.client.FlowInterface;
import com.ralnoro.analytics.crm.ma.client.FolderDO;
import com.ralnoro.analytics.crm.schedule.client.ScheduleDO;
import com.ralnoro.analytics.crm.security.client.MAUser;
import com.ralnoro.analytics.crm.webservices.integration.client.MarketingExceptionHolder;
import com.ralnoro.analytics.crm.webservices.integration.client.MarketingIntegrationBaseStory;
import com.ralnoro.analytics.crm.webservices.integration.client.domain.OperationStatus;
import com.ralnoro.analytics.crm.webservices.integration.client.domain.SendDiagramInputType;
import com.ralnoro.analytics.crm.webservices.integration.client.helper.MarketingIntegrationHelper;
import com.ralnoro.analytics.crm.webservices.integration.client.helper.MarketingIntegrationResources;
import com.ralnoro.analytics.crm.webservices.integration.client.helper.ResponseCodes;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;

/**
 * Story for sending a single diagram.
 */
public class SendDiagram extends MarketingIntegrationBaseStory
{
   public SendDiagram()
   {
   }

   /**
    * Implements SendDiagram stories steps.
    *
    * @param sendDiagram the request containing parameters needed to send a diagram.
    * @return the response containing the result of the operation.
    * @throws com.ralnoro.analytics.crm.webservices.integration.client.MarketingExceptionHolder
    *          exception holder containing details of the exception when failure occurs.
    */
   public OperationStatus execute( SendDiagramInputType sendDiagram )
         throws MarketingExceptionHolder
   {
      // Returns a fresh status, filled in only when the whole operation succeeds; any failure
      // leaves by a thrown MarketingExceptionHolder instead.
      logMethodEntry();

      OperationStatus ret = new OperationStatus();


      // Validate Parameters.
      validateSendDiagramParameters( sendDiagram );

      String businessContextName = sendDiagram.getBusinessContextName();
      String diagramName = sendDiagram.getDiagramName();
      String folder = sendDiagram.getFolder();
      String scheduleOption = sendDiagram.getScheduleOption();
      // A missing resend flag counts as true, so by default a diagram already in the scheduler is
      // not checked for and is sent again.
      Boolean resendFlag = isTrue( sendDiagram.getResendFlag() );
      boolean resend =
            resendFlag == null ? true : resendFlag.booleanValue();


      // Log in and switch to the requested business context.
      MAUser mauser = this.loginAndSwitchBusinessContextByName( businessContextName );

      // Stays null until the diagram lookup succeeds; the finally block uses this to decide
      // whether a flow artefact key is released.
      String diagramId = null;
      try
      {

         FolderDO folderDO = validateFolderParameter( mauser, folder, businessContextName );

         boolean throwException = true;
         diagramId = getFlowIdFromFlowName( mauser, diagramName, folderDO, false, true, throwException );

         FlowInterface diagram = getFlowInterface( mauser, diagramId, diagramName, folderDO, false );

         String schedulerSoftware = MarketingIntegrationResources.getResource( "SendDiagram.SchedulerSoftware.txt" );
         // Matched case-insensitively against the scheduler software text. Validation only lets
         // that text or the administrator text through, so every other accepted value deploys
         // instead of scheduling.
         boolean schedule = (scheduleOption.equalsIgnoreCase( schedulerSoftware ));

         // Must run before saveFlow so the saved flow carries the schedule state that scheduling
         // or deploying produced.
         scheduleOrDeploy( mauser, diagram, schedule, resend );

         // Save to update schedule information.
         diagram.saveFlow();

         ret.setStatusText( MarketingIntegrationResources.getResource( "Status.Complete.txt" ) );
         ret.setStatus( ResponseCodes.STATUS_WS_SUCCESSFUL );
      }
      catch ( RemoteException e )
      {
         // Checked exceptions are rethrown as MarketingExceptionHolder, the only exception this
         // method declares.
         MarketingExceptionHolder meh = getMarketingExceptionHolder( e );
         throw meh;
      }

      catch ( ApplicationException e )
      {
         MarketingExceptionHolder meh = getMarketingExceptionHolder( e );
         throw meh;
      }
      finally
      {
         // Collect the keys of the artefacts used in this context.
         List<String> artefactsInCache = new ArrayList<String>();

         // Add the key of the current user to the artefactlist.
         String key = getUserArtefactKey( getCredentials() );
         // The user key is released on every path once login has succeeded, including failed
         // lookups.
         artefactsInCache.add( key );

         // A failed or incomplete diagram lookup releases only the user key.
         if ( null != diagramId )
         {
            String bcRootDataFolderPath =
                  MarketingIntegrationHelper.getBCRootDataFolderPath( mauser, businessContextName );


            // The flow key is built from the same folder parameter, resolved under the business
            // context root data folder.
            String folderPath = processFolderParameter( folder, bcRootDataFolderPath ).getFullPathName();

            key = this.buildArtefactKey( "flow", mauser.getUserId(), diagramId, folderPath, false );
            artefactsInCache.add( key );
         }

         // Runs on success and failure alike.
         decrementUsageCountAndCloseAnyOneTimeLogOn( artefactsInCache, mauser );


         logMethodExit();
      }

      return ret;
   }

   /**
    * Rejects the request if the flow is not ready, its start date is past, the user lacks
    * "MAScheduleCampaign", or, when not resending, the flow is already in the scheduler. Only then
    * does it schedule or deploy. Every exception leaves as a MarketingExceptionHolder.
    */
   private void scheduleOrDeploy( MAUser mauser, FlowInterface flow, boolean schedule, boolean resend )
         throws MarketingExceptionHolder
   {

      try
      {
         FlowDO flowDOBrief = flow.getFlowDOBrief();
         if ( !flowDOBrief.isReadyForExecution() )
         {
            throwMarketingException( "Validation.SendDiagram.cannotSchedule.txt" );
         }

         // A flow with no schedule skips the past-start-date check.
         ScheduleDO scheduleDO = flowDOBrief.getSchedule();

         // Abort if start date is in the past.
         if ( (scheduleDO != null) && (scheduleDO.isExecutionInPast() == true) )
         {
            String errorTxt = MarketingIntegrationResources.getResource( "DiagramScheduleDialog.pastStartDate.txt" );
            UserException e = new UserException( errorTxt );
            throw getMarketingExceptionHolder( e );
         }

         // Abort if the user does not have permission to schedule diagrams.
         if ( !mauser.allowAction( "MAScheduleCampaign" ) )
         {
            String errorTxt =
                  MarketingIntegrationResources.getResource( "Validation.SendDiagram.noSchedulePermissions.txt" );
            UserException e = new UserException( errorTxt );
            throw getMarketingExceptionHolder( e );
         }

         // Check if the diagram already exists in the scheduler when we are not resending.
         if ( ((resend == false) && (scheduleFlowExists( mauser, flowDOBrief.getScheduleFlowId() ))) )
         {
            // Check whether the diagram was submitted on initiation.
            if ( scheduleFlowSubmitted( mauser, flowDOBrief.getScheduleFlowId() ) )
            {
               // A submitted flow and one that is only present in the scheduler get different
               // messages, but both are rejected. With resend true, neither check runs.
               String errorTxt =
                     MarketingIntegrationResources.getResource( "DiagramExecuteDialog.flowSubmitted.txt" );
               UserException e = new UserException( errorTxt );
               throw getMarketingExceptionHolder( e );

            }
            // Diagram is in the scheduler but has not been submitted.
            String errorTxt = MarketingIntegrationResources.getResource( "DiagramExecuteDialog.flowExists.txt" );
            UserException e = new UserException( errorTxt );
            throw getMarketingExceptionHolder( e );

         }

         // All validations passed, now deploy or schedule the diagram.
         if ( schedule )
         {
            // Only when the schedule option matched the scheduler software text.
            flow.scheduleFlow();
         }
         else
         {
            // Taken for the administrator option.
            flow.deployFlow();
         }


      }
      catch ( RemoteException e )
      {
         MarketingExceptionHolder meh = getMarketingExceptionHolder( e );
         throw meh;
      }

      catch ( ApplicationException e )
      {
         MarketingExceptionHolder meh = getMarketingExceptionHolder( e );
         throw meh;
      }
      catch ( Exception e )
      {
         MarketingExceptionHolder meh = getMarketingExceptionHolder( e );
         throw meh;
      }
   }

   /**
    * Validate if all mandatory parameters are provided and if values provided for the parameters are valid.
    *
    * @param sendDiagram the source request to check the parameters
    * @throws com.ralnoro.analytics.crm.webservices.integration.client.MarketingExceptionHolder
    *          throws exception if validation error occurs.
    */
   private void validateSendDiagramParameters( SendDiagramInputType sendDiagram )
         throws MarketingExceptionHolder
   {
      // Get the SENDDIAGRAM request details and validate if mandatory parameters are
      // provided.
      ProblemReport problems = null;
      String businessContextName = sendDiagram.getBusinessContextName();
      String diagramName = sendDiagram.getDiagramName();
      String scheduleOption = sendDiagram.getScheduleOption();

      if ( problems != null )
      {
         MarketingExceptionHolder meh = getMarketingExceptionHolder( problems );
         throw meh;
      }

      // The diagram name is checked first, then the business context, then the schedule option.
      validateMandatoryParameter( diagramName, "DiagramName" );
      validateBusinessContextName( businessContextName );
      validateMandatoryParameter( scheduleOption, "ScheduleOption" );

      String schedulerSoftware = MarketingIntegrationResources.getResource( "SendDiagram.SchedulerSoftware.txt" );
      String administrator = MarketingIntegrationResources.getResource( "SendDiagram.Administrator.txt" );

      // Only the two resource texts are accepted, ignoring case; for example, a lower-case form of
      // either one passes.
      if ( !(scheduleOption.equalsIgnoreCase( schedulerSoftware ) ||
            scheduleOption.equalsIgnoreCase( administrator )) )
      {
         // Both accepted values are passed to the message format so the error lists them.
         Object[] args = {schedulerSoftware, administrator};
         String errorTxt = MarketingIntegrationResources.getResource( "Validation.InvalidScheduleOption.fmt", args );
         UserException e = new UserException( errorTxt );
         throw getMarketingExceptionHolder( e );

      }
   }
}
