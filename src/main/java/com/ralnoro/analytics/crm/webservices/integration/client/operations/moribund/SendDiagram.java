/*
 * Schedules or deploys a named diagram for a web service call: execute validates the input, logs
 * in and switches to the business context, resolves the folder and the diagram id, then hands the
 * loaded flow to scheduleOrDeploy and saves it. scheduleOrDeploy runs the readiness, start date,
 * permission and resubmission checks before calling scheduleFlow or deployFlow. Remote and
 * application failures are rethrown as MarketingExceptionHolder. The finally block always releases
 * the cached user entry, and also the flow entry once an id was resolved, or closes a one-time
 * logon.
 */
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
 * Schedules or deploys a MA diagram.
 */
public class SendDiagram extends MarketingIntegrationBaseStory
{

    public OperationStatus execute(final SendDiagramInputType sendDiagram) throws MarketingExceptionHolder
    {
        logMethodEntry();
        OperationStatus ret = new OperationStatus();
        
        /* STEP 1: VALIDATE ALL INPUT PARAMETERS */
        validateSendDiagramParameters(sendDiagram);

        // get the input parameters
        String businessContextName = sendDiagram.getBusinessContextName();
        String diagramName = sendDiagram.getDiagramName();
        String folder = sendDiagram.getFolder();
        String scheduleOption = sendDiagram.getScheduleOption();
        // The ResendFlag member is read by name through the helper; when isTrue yields null,
        // resend defaults to true, which skips the existing-schedule checks in scheduleOrDeploy.
        Boolean resendFlag = isTrue(MarketingIntegrationHelper.getBooleanMember(sendDiagram, "ResendFlag"));
        boolean resend = (resendFlag==null ? true : resendFlag.booleanValue());

        /* STEP 2: LOGIN TO MA USING THE SUPPLIED ELEVATED CREDENTIALS */
        MAUser mauser = loginAndSwitchBusinessContextByName(businessContextName);
        // Declared outside the try so the finally block can tell whether the diagram was resolved;
        // it stays null when the folder or name lookup fails, and then no flow cache key is built.
        String diagramId = null;
        try
        {
            /* STEP 3: VALIDATE THE SUPPLIED FOLDER IF ANY AND OBTAIN A FOLDER DO */
            FolderDO folderDO = validateFolderParameter(mauser, folder, businessContextName);

            /* STEP 4: GET THE DIAGRAM ID GIVEN THE DIAGRAM NAME AND FOLDER, EXCEPTION IF NOT FOUND */
            boolean throwException = true;
            // With throwException true, a diagram missing from the folder ends the call with an
            // exception here rather than leaving diagramId null.
            diagramId = getFlowIdFromFlowName(mauser, diagramName, folderDO, false, true, throwException);

            /* STEP 5: GET THE DIAGRAM FROM THE DIAGRAM ID */
            FlowInterface diagram = getFlowInterface(mauser, diagramId, diagramName, folderDO, false);

            /* STEP 6: SCHEDULE ACCORDING TO THE SPECIFIED OPTION. */
            String schedulerSoftware = MarketingIntegrationResources.getResource("SendDiagram.SchedulerSoftware.txt");
            // Validation has already limited the option to the scheduler software or administrator
            // value, ignoring case, so false here means deploy.
            boolean schedule = scheduleOption.equalsIgnoreCase(schedulerSoftware);
            scheduleOrDeploy(mauser, diagram, schedule, resend);
            // Reached only after scheduleOrDeploy returns normally; any failed check inside it
            // throws before the flow is saved.
            diagram.saveFlow();
            
            // The success status is set only when every step above completed, since any failure
            // leaves by an exception instead.
            ret.setStatusText(MarketingIntegrationResources.getResource("Status.Complete.txt"));
            ret.setStatus(ResponseCodes.STATUS_WS_SUCCESSFUL);
            
        }
        catch (RemoteException e)
        {
            // Both failure types become a MarketingExceptionHolder, so callers see one exception
            // type; the finally block still runs before it propagates.
            MarketingExceptionHolder meh = getMarketingExceptionHolder(e);
            throw meh;
        }
        catch (ApplicationException e)
        {
            MarketingExceptionHolder meh = getMarketingExceptionHolder(e);
            throw meh;
        }
        finally
        {
            // The collected keys are released together. The user key is always added because the
            // login happened before the try was entered, so a failed login never reaches this
            // block.
            List<String> artefactsInCache = new ArrayList<String>(); 
            
            String key = getUserArtefactKey(getCredentials());
            artefactsInCache.add(key);
            
            if (null != diagramId)
            {
                // Need to evict the FlowInterface from OM Cache as well
                String bcRootDataFolderPath = MarketingIntegrationHelper.getBCRootDataFolderPath(mauser, businessContextName);
                // The folder path is rebuilt from the raw folder parameter against the business
                // context root, so the flow key carries the diagram's full folder path together
                // with the user id and diagram id.
                String folderPath = (processFolderParameter(folder, bcRootDataFolderPath)).getFullPathName();
                
                key = buildArtefactKey("flow", mauser.getUserId(), diagramId, folderPath, false);
                artefactsInCache.add(key);                      
            }
            
            // Evict from Cache OR if One Time Logon is Set, close the session
            decrementUsageCountAndCloseAnyOneTimeLogOn(artefactsInCache, mauser);
            // Logged inside finally so the exit is recorded whether the call succeeded or threw.
            logMethodExit();
        }

        return ret;
    }
    
    /**
     * Runs its guards in a fixed order, each throwing a MarketingExceptionHolder built from a
     * resource message: the flow must be ready for execution, an existing schedule must not start
     * in the past, the user needs the MAScheduleCampaign action, and unless resend is true an
     * existing schedule flow is rejected. Only after all pass does schedule choose scheduleFlow
     * over deployFlow.
     */
    private void scheduleOrDeploy(MAUser mauser, FlowInterface flow, boolean schedule, boolean resend)
                    throws MarketingExceptionHolder
    {
        try
        {
            // One brief flow object supplies the readiness, the schedule and the schedule flow id
            // for all the checks below.
            FlowDO flowDOBrief = flow.getFlowDOBrief();
            if (!flowDOBrief.isReadyForExecution())
            {
            	throwMarketingException("Validation.SendDiagram.cannotSchedule.txt");
            }
            ScheduleDO scheduleDO = flowDOBrief.getSchedule();
            // A null schedule passes this check; only an existing schedule whose execution time is
            // already past is rejected.
            if ((scheduleDO != null) && (scheduleDO.isExecutionInPast()))
            {
                String errorTxt = MarketingIntegrationResources.getResource("DiagramScheduleDialog.pastStartDate.txt");
                UserException e = new UserException(errorTxt);
                throw getMarketingExceptionHolder(e);
            }
            if (!mauser.allowAction("MAScheduleCampaign"))
            {
                String errorTxt = MarketingIntegrationResources.getResource("Validation.SendDiagram.noSchedulePermissions.txt");
                UserException e = new UserException(errorTxt);
                throw getMarketingExceptionHolder(e);
            }
            // Because of the short-circuit, the existence lookup runs only when resend is false;
            // with resend true neither lookup is made.
            if (!resend && scheduleFlowExists(mauser, flowDOBrief.getScheduleFlowId()))
            {
                // has flow already been submitted
                if (scheduleFlowSubmitted(mauser, flowDOBrief.getScheduleFlowId()))
                {
                    // Two messages separate a schedule flow that was already submitted from one
                    // that exists but was not submitted; both stop the call.
                    String errorTxt = MarketingIntegrationResources.getResource("DiagramExecuteDialog.flowSubmitted.txt");
                    UserException e = new UserException(errorTxt);
                    throw getMarketingExceptionHolder(e);
                }
                else
                {
                    String errorTxt = MarketingIntegrationResources.getResource("DiagramExecuteDialog.flowExists.txt");
                    UserException e = new UserException(errorTxt);
                    throw getMarketingExceptionHolder(e);
                }
            }
            if (schedule)
            {
                flow.scheduleFlow();
            }
            else
            {
                flow.deployFlow();
            }
        }
        catch (RemoteException e)
        {
            MarketingExceptionHolder meh = getMarketingExceptionHolder(e);
            throw meh;
        }
        catch(ApplicationException e)
        {
            MarketingExceptionHolder meh = getMarketingExceptionHolder(e);
            throw meh;
        }
        catch (Exception e)
        {
            // Any other exception from the flow calls is wrapped as well, so callers receive it as
            // a MarketingExceptionHolder.
            MarketingExceptionHolder meh = getMarketingExceptionHolder(e);
            throw meh;
        }
    }

    /**
     * Validates all the input parameters for the SendDiagramInputType object. 
     * 
     * @param sendDiagram
     * @throws MarketingExceptionHolder
     */
    private void validateSendDiagramParameters(SendDiagramInputType sendDiagram) throws MarketingExceptionHolder
    {
        ProblemReport problems = null;
        
        // get the input parameters
        String businessContextName = sendDiagram.getBusinessContextName();
        String diagramName = sendDiagram.getDiagramName();
        String scheduleOption = sendDiagram.getScheduleOption();
        
        /* Check if there were any problems found previously */
        if (problems != null)
        {
            MarketingExceptionHolder meh = getMarketingExceptionHolder (problems);
            throw meh;
        }
        
        // STEP 1: VALIDATE ALL INPUT PARAMETERS 
        // Diagram Name, Business Context name and ScheduleOption are Mandatory
        validateMandatoryParameter(diagramName, "DiagramName");
        // The checks run one after another, so the first failing one decides the reported error,
        // starting with a missing diagram name.
        validateBusinessContextName(businessContextName);
        validateMandatoryParameter(scheduleOption, "ScheduleOption");
        
        // STEP 2: VALIDATE DEPLOY OPTIONS 
        // The schedule option must be either SchedulerSoftware or Administrator
        String schedulerSoftware = MarketingIntegrationResources.getResource("SendDiagram.SchedulerSoftware.txt");
        String administrator = MarketingIntegrationResources.getResource("SendDiagram.Administrator.txt");
        // The comparison ignores case on both accepted values; any other option fails, and the
        // error text is formatted with the two accepted values as its arguments so the message can
        // list them.
        if (!scheduleOption.equalsIgnoreCase(schedulerSoftware) && !scheduleOption.equalsIgnoreCase(administrator))
        {
			Object[] args = {schedulerSoftware, administrator};
			String errorTxt = MarketingIntegrationResources.getResource("Validation.InvalidScheduleOption.fmt", args);
			UserException e = new UserException(errorTxt);
			throw getMarketingExceptionHolder(e);
        }
    }
}
