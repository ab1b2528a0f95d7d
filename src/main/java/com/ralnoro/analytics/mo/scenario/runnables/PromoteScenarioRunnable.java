package com.ralnoro.analytics.mo.scenario.runnables;

import com.ralnoro.analytics.mo.Messages;
import com.ralnoro.analytics.mo.exceptions.CampaignGroupLockedException;
import com.ralnoro.analytics.mo.exceptions.CampaignGroupNoEditPermissionException;
import com.ralnoro.analytics.mo.exceptions.MAException;
import com.ralnoro.analytics.mo.exceptions.MOException;
import com.ralnoro.analytics.mo.model.scenario.PromotedSolutionEmailNotificationResult;
import com.ralnoro.analytics.mo.model.scenario.PromotedSolutionResult;
import com.ralnoro.analytics.mo.model.scenario.Scenario;
import com.ralnoro.analytics.mo.project.views.scenarioactions.PromoteResult;
import com.ralnoro.analytics.mo.services.IConfigurationService;
import com.ralnoro.analytics.mo.services.IScenarioService;
import com.ralnoro.analytics.mo.services.ServicesManager;

import java.lang.reflect.InvocationTargetException;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.operation.IRunnableWithProgress;

/**
 * An IRunnableWithProgress to promote a scenario. 
 */

public class PromoteScenarioRunnable implements IRunnableWithProgress {

	private static final String SENDING_PROMOTED_SOLUTION_EMAIL_NOTIFICATION_txt = Messages.PromoteScenarioRunnable_SENDING_PROMOTED_SOLUTION_EMAIL_NOTIFICATION_txt;
	private static final String PROMOTING_SOLUTION_DATA_SET_txt = Messages.PromoteScenarioRunnable_PROMOTING_SOLUTION_DATA_SET_txt;
	private static final String PROMOTING_SOLUTION_DATA_AND_NOTIFYING_MARKETING_AUTOMATION_txt = Messages.PromoteScenarioRunnable_PROMOTING_SOLUTION_DATA_AND_NOTIFYING_MARKETING_AUTOMATION_txt;
	/** Operation was cancelled message */
	public static final String THE_RUNNING_OPERATION_WAS_CANCELLED = Messages.PromoteScenarioRunnable_PROMOTE_SCENARIO_RUNNABLE_OPERATION_CANCELLED_txt;
	
	// Scenario
	private Scenario scenario;
	
	// Solution data set name
	private String solutionDataSetName = "";
	
	// Solution data set description
	private String solutionDataSetDescription = "";
	
	// Was the input data created using MOMA
	private boolean inputDataCreatedUsingMOMA = false;
	
	// Promote result
	private PromoteResult promoteResult;
		
	/**
	 * Constructs a PromoteScenarioRunnable object. 
	 * @param scenario Scenario
	 * @param name String
 	 * @param description String
	 * @param inputDataCreatedUsingMOMA boolean
	 */
	public PromoteScenarioRunnable(Scenario scenario, String name, String description, boolean inputDataCreatedUsingMOMA) {
		this.scenario = scenario;
		this.solutionDataSetName = name;
		this.solutionDataSetDescription  = description;
		this.inputDataCreatedUsingMOMA = inputDataCreatedUsingMOMA;
		// Created up front so that getPromoteResult is never null, even before run or after a
		// failed promote.
		this.promoteResult = new PromoteResult();
	}

	/**
	 * Runs the runnable with the given progress monitor. 
	 * 
	 * @param monitor The progress monitor to use to display progress and receive requests for cancelation
	 * 
	 * @throws InvocationTargetException Wraps any checked exception thrown by this runnable
	 * @throws InterruptedException Propagated by the operation if it detects a request for cancelation
	 */
	public void run(IProgressMonitor monitor) throws InvocationTargetException, InterruptedException {
        // Only the progress label differs. The same promote call runs either way.
        if (inputDataCreatedUsingMOMA) {
    		monitor.beginTask(PROMOTING_SOLUTION_DATA_AND_NOTIFYING_MARKETING_AUTOMATION_txt, IProgressMonitor.UNKNOWN);            	
        } else {
        	monitor.beginTask(PROMOTING_SOLUTION_DATA_SET_txt, IProgressMonitor.UNKNOWN);
        }

		promoteScenario();

		// The email is considered only after a successful promote. A failure to read the
		// configuration means no email is sent.
		if (promoteResult.isPromoteSuccessful() && isSendPromotedSolutionEmailNotification()) {
			// Replaces the progress label for the notification step on the same monitor.
			monitor.beginTask(SENDING_PROMOTED_SOLUTION_EMAIL_NOTIFICATION_txt, IProgressMonitor.UNKNOWN);
			sendPromotedSolutionEmailNotification(scenario.getId(),promoteResult.getPromotedSolutionResult());
		}
		
		monitor.done();
		
		// Checked only after promoting and any email, so a cancelled run may already have
		// published the data.
		if (monitor.isCanceled()) {
			throw new InterruptedException(THE_RUNNING_OPERATION_WAS_CANCELLED);
		}		
	}
	
	/**
	 * Calls the scenario service to promote the scenario 
	 */
	private void promoteScenario() {
		// There is no exception field here. Each kind of failure is recorded in promoteResult as
		// its own flag or exception for the caller to inspect. Exceptions other than the four
		// caught below propagate out of run.
		try {
			IScenarioService scenarioService = ServicesManager.getInstance().getScenarioService();
			int scenarioId = scenario.getId();
			PromotedSolutionResult result = scenarioService.promoteScenario(scenarioId, solutionDataSetName, solutionDataSetDescription);
			promoteResult.setPromotedSolutionResult(result);
		} catch (CampaignGroupLockedException e) {
			// The solution could not be published because the campaign group was identified as being locked
			promoteResult.setCampaignGroupLocked(true);
			// Keeps who holds the lock so the caller can report it.
			promoteResult.setCampaignGroupLockedBy(e.getCampaignGroupLockedBy());
		} catch (CampaignGroupNoEditPermissionException e) {
			// The solution could not be published because the user has no edit permission on the campaign group
			promoteResult.setCampaignGroupNoEditPermission(true);
		} catch (MAException e) {
			// An MAException is recorded apart from other MOExceptions.
			promoteResult.setMaPromoteNotificationException(e);
		} catch (MOException e) {
			promoteResult.setPromoteException(e);
		}
	}

	/**
	 * Determines whether a promoted solution email notification should be sent.
	 * 
	 * @return true if the configuration asks for the notification; false otherwise or on error.
	 */
	private boolean isSendPromotedSolutionEmailNotification() {
		boolean sendEmailNotification = false;
		try {
			IConfigurationService configurationService = ServicesManager.getInstance().getConfigurationService();
			sendEmailNotification = configurationService.isSendPromotedSolutionNotification();
		} catch (Exception e) {}
		
		return sendEmailNotification;
	}

	/**
	 * Sends an email notification that promoting has been completed.  
	 * 
	 * @param scenarioId int
	 * @param promotedSolutionResult PromotedSolutionResult
	 */
	private void sendPromotedSolutionEmailNotification(int scenarioId, PromotedSolutionResult promotedSolutionResult) {
		try {
			// Set before the call, so the result shows the email was attempted even when sending
			// throws.
			promoteResult.setSendPromotedSolutionEmailNotification(true);
			PromotedSolutionEmailNotificationResult result = ServicesManager.getInstance().getScenarioService().sendPromotedSolutionEmailNotification(scenarioId, promotedSolutionResult);
			promoteResult.setPromotedSolutionEmailNotificationResult(result);
		} catch (Exception e) {
			// A failed notification does not mark the promote as failed. Only this exception is
			// recorded.
			promoteResult.setPromotedSolutionEmailNotificationException(e);
		}
	}
	
	/**
	 * Get the promote result
	 * @return PromoteResult
	 */
	public PromoteResult getPromoteResult() {
		return promoteResult;
	}

}
