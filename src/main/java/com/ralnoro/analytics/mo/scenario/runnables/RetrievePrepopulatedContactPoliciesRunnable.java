/*
 * Fetches the prepopulated contact policies for one input data, and a constructor flag chooses
 * between blocking and regular policies. It also loads the input data's time periods model. After
 * retrieval, each policy's start and end period is renamed in place to a display name when it is
 * the earliest or the last period. Both run methods delegate to retrieveContactPolicies and then
 * rethrow any stored MOException, wrapped in InvocationTargetException or RuntimeException
 * depending on the variant.
 */
package com.ralnoro.analytics.mo.scenario.runnables;

import com.ralnoro.analytics.mo.Messages;
import com.ralnoro.analytics.mo.exceptions.MOException;
import com.ralnoro.analytics.mo.model.inputdata.TimePeriod;
import com.ralnoro.analytics.mo.model.inputdata.TimePeriodsModel;
import com.ralnoro.analytics.mo.model.scenario.IContactPolicy;
import com.ralnoro.analytics.mo.services.IInputDataService;
import com.ralnoro.analytics.mo.services.IScenarioService;
import com.ralnoro.analytics.mo.services.ServicesManager;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.operation.IRunnableWithProgress;

public class RetrievePrepopulatedContactPoliciesRunnable implements IRunnableWithProgress {
	public static final String RETRIEVING_PRE_POPULATED_CONTACT_POLICIES = Messages.RetrievePrepopulatedContactPoliciesRunnable_RETRIEVE_PREPOPULATED_CONTACT_POLICIES_RUNNABLE_PROGRESS_MESSAGE_1_txt;
	public static final String RETRIEVING_PRE_POPULATED_MAX_CONTACT_POLICIES = Messages.RetrievePrepopulatedContactPoliciesRunnable_RETRIEVE_PREPOPULATED_MAX_CONTACT_POLICIES_RUNNABLE_PROGRESS_MESSAGE_1_txt;
	public static final String RETRIEVING_PRE_POPULATED_BLOCKING_CONTACT_POLICIES = Messages.RetrievePrepopulatedContactPoliciesRunnable_RETRIEVE_PREPOPULATED_CONTACT_POLICIES_RUNNABLE_PROGRESS_MESSAGE_2_txt;
	public static final String EARLIEST_TIME_PERIOD_NAME = Messages.CONTACT_POLICY_EARLIEST_TIME_PERIOD_NAME_txt;
	public static final String LATEST_TIME_PERIOD_NAME = Messages.CONTACT_POLICY_LATEST_TIME_PERIOD_NAME_txt;
	
	
	private int inputDataId;
	private ArrayList contactPolicies;
	private TimePeriodsModel timePeriodsModel;
	private boolean retrieveBlockingContactPolicies;
	/**
	 * Only chooses the progress message in run(IProgressMonitor); it does not change which
	 * policies are fetched.
	 */
	private boolean priorityOptimization;
	private MOException failure;

	public RetrievePrepopulatedContactPoliciesRunnable(int inputDataId, boolean retrieveBlockingContactPolicies, boolean priorityOptimization) {
		this.inputDataId = inputDataId;
		this.retrieveBlockingContactPolicies = retrieveBlockingContactPolicies;
		this.priorityOptimization = priorityOptimization;
	}
	public void run(IProgressMonitor monitor) throws InvocationTargetException, InterruptedException {
		// The blocking flag is tested first, so when both flags are true the blocking message is
		// the one shown.
		if (retrieveBlockingContactPolicies) {
			monitor.beginTask(RETRIEVING_PRE_POPULATED_BLOCKING_CONTACT_POLICIES, IProgressMonitor.UNKNOWN);
		} else if (priorityOptimization) {
			//MAX priority policies get their own progress message  
			monitor.beginTask(RETRIEVING_PRE_POPULATED_MAX_CONTACT_POLICIES, IProgressMonitor.UNKNOWN);
		} else {
			monitor.beginTask(RETRIEVING_PRE_POPULATED_CONTACT_POLICIES, IProgressMonitor.UNKNOWN);
		}
		contactPolicies = retrieveContactPolicies();
		monitor.done();
		if (failure != null) {
			throw new InvocationTargetException(failure);
		}
	}
	
	public void run() {
		contactPolicies = retrieveContactPolicies();
		if (failure != null) {
			throw new RuntimeException(failure);
		}
	}
	
	/**
	 * Public, so it can be called without either run method; it still sets timePeriodsModel and
	 * failure as side effects, and its result lands in the contactPolicies field only when a run
	 * method assigns it.
	 */
	public ArrayList retrieveContactPolicies() {
		// Returned unchanged, so empty, when either service call throws MOException before a
		// policy list is assigned.
		ArrayList contactPolicies = new ArrayList();
		failure = null;
		try {
			IInputDataService inputDataService = ServicesManager.getInstance().getInputDataService();
			// Fetched before the policies, so it is kept even if the policies call then fails.
			timePeriodsModel = inputDataService.getTimePeriodsModel(inputDataId);
			IScenarioService scenarioService = ServicesManager.getInstance().getScenarioService();
			if (retrieveBlockingContactPolicies) { //BLOCKING policies are retrieved via a separate service call 
				contactPolicies = scenarioService.getPrepopulatedBlockingContactPolicies(inputDataId);
			} else {
				contactPolicies = scenarioService.getPrepopulatedContactPolicies(inputDataId);
			}
			// Renaming changes the TimePeriod objects held by the policies themselves, so the
			// display names are visible through getContactPolicies.
			for(int i=0;i<contactPolicies.size();i++) {
				IContactPolicy contactPolicy = (IContactPolicy)contactPolicies.get(i);
				updateTimePeriodName(contactPolicy.getStartPeriod());
				updateTimePeriodName(contactPolicy.getEndPeriod());
			}
		} catch (MOException e) {
			e.printStackTrace();
			failure = e;
		}
		return contactPolicies;
	}
	
	/**
	 * Replaces the name of an earliest or latest time period with its display name.
	 * 
	 * @param timePeriod the TimePeriod whose name should be updated.
	 */
	private static void updateTimePeriodName(TimePeriod timePeriod) {
		if(timePeriod==null) {
			//If the time period is null there is nothing to update 
			return;	
		}
		// Earliest is tested first, so a period flagged as both earliest and last gets the
		// earliest name; a period that is neither keeps its own name.
		if(timePeriod.isEarliestTimePeriod()) {
			timePeriod.setName(EARLIEST_TIME_PERIOD_NAME);
		} else if(timePeriod.isLastTimePeriod()) {
			timePeriod.setName(LATEST_TIME_PERIOD_NAME);
		}
	}
	
	public ArrayList getContactPolicies() {
		return contactPolicies;
	}
	
	public TimePeriodsModel getTimePeriodsModel() {
		return timePeriodsModel;
	}
}
