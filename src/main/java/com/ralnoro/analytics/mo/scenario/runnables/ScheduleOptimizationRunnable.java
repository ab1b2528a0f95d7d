package com.ralnoro.analytics.mo.scenario.runnables;

import com.ralnoro.analytics.mo.Messages;
import com.ralnoro.analytics.mo.model.project.Project;
import com.ralnoro.analytics.mo.model.scenario.Scenario;
import com.ralnoro.analytics.mo.model.scheduler.ScheduleOptimizeRequest;
import com.ralnoro.analytics.mo.model.scheduler.ScheduleRequestType;
import com.ralnoro.analytics.mo.services.ServicesManager;
import com.ralnoro.scheduler.model.TimeEventInfo;

import java.lang.reflect.InvocationTargetException;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.operation.IRunnableWithProgress;

/**
 * A class to handle scheduling an optimization for a scenario.
 *
 */
public class ScheduleOptimizationRunnable implements IRunnableWithProgress {

	// ----------------------------------------------------------------------------
	// Constants
	// ----------------------------------------------------------------------------
	public static final String THE_RUNNING_OPERATION_WAS_CANCELLED = Messages.ScheduleOptimizationRunnable_SCHEDULE_OPTIMIZATION_RUNNABLE_OPERATION_CANCELLED_txt;
	public static final String SCHEDULING_OPTIMIZATION = Messages.ScheduleOptimizationRunnable_SCHEDULE_OPTIMIZATION_RUNNABLE_PROGRESS_MESSAGE_txt;
	// ----------------------------------------------------------------------------
	// Instance Fields
	// ----------------------------------------------------------------------------
	private Scenario scenario;
	/**
	 * Keeps this empty default unless scheduleJob returns, so it is still empty after a run that
	 * failed or never happened.
	 */
	private String jobFlowId = "";
	private TimeEventInfo timeEventInfo;
	private boolean refreshInputData;
	private boolean promote;
	/**
	 * Overwritten by the constructor, so this default is never used; a null argument is stored as
	 * null.
	 */
	private String solutionDataSetName = "";
	private String solutionDataSetDescription = "";
	private Exception exception;

	// ----------------------------------------------------------------------------
	// Constructors
	// ----------------------------------------------------------------------------
	/**
	 * Create and initialize this class.
	 * 
	 * @param scenario
	 *            the scenario that is to be scheduled for optimization
	 * @param timeEventInfo
	 *            the event to start the scheduled process
	 * @param refreshInputData
	 *            true if the input data should be refreshed before running the
	 *            optimization
	 * @param promote
	 *            true if the optimized scenario should be promoted after it is
	 *            optimized
	 * @param solutionDataSetName
	 *            name of the scenario data table.
	 * @param solutionDataSetDescription
	 *            description of the scenario data table.
	 */
	public ScheduleOptimizationRunnable(Scenario scenario, TimeEventInfo timeEventInfo, boolean refreshInputData,
			boolean promote, String solutionDataSetName, String solutionDataSetDescription) {
		this.scenario = scenario;
		this.timeEventInfo = timeEventInfo;
		this.refreshInputData = refreshInputData;
		this.promote = promote;
		this.solutionDataSetName = solutionDataSetName;
		this.solutionDataSetDescription = solutionDataSetDescription;
	}

	// ----------------------------------------------------------------------------
	// Methods
	// ----------------------------------------------------------------------------
	/**
	 * @see org.eclipse.jface.operation.IRunnableWithProgress#run(org.eclipse.core.runtime.IProgressMonitor)
	 */
	@Override
	public void run(IProgressMonitor monitor) throws InvocationTargetException, InterruptedException {
		// UNKNOWN gives indeterminate progress for the single scheduling call.
		monitor.beginTask(SCHEDULING_OPTIMIZATION, IProgressMonitor.UNKNOWN);

		// Scheduling cannot be cancelled midway. The cancel check below runs only after this call
		// has finished.
		scheduleOptimization();

		monitor.done();

		// If the user cancelled then throw InterruptedException.
		if (monitor.isCanceled()) {
			// By this point the job may already be scheduled, and cancelling does not undo it.
			// jobFlowId and any stored exception remain readable.
			throw new InterruptedException(THE_RUNNING_OPERATION_WAS_CANCELLED);
		}
	}

	/**
	 * Schedule the optimization for the scenario.
	 */
	private void scheduleOptimization() {
		try {
			// The project is read only for its name. A failure here aborts before any request is
			// built or sent.
			Project project = ServicesManager.getInstance().getProjectService()
					.getProject(this.scenario.getProjectId());

			ScheduleOptimizeRequest request = new ScheduleOptimizeRequest();
			// The type is derived from the same two flags copied below, so the type and the
			// refresh and promote settings always agree.
			request.setType(getScheduleRequestType());
			request.setScenarioId(this.scenario.getId());
			request.setProjectName(project.getName());
			request.setScenarioName(this.scenario.getName());
			request.setTimeEvent(this.timeEventInfo);
			request.setRefreshInputData(this.refreshInputData);
			request.setAutoPromote(this.promote);
			request.setSolutionDataSetName(this.solutionDataSetName);
			request.setSolutionDataSetDescription(this.solutionDataSetDescription);

			// Schedule the optimization
			jobFlowId = ServicesManager.getInstance().getSchedulerService().scheduleJob(request);
		} catch (Exception ex) {
			// Every exception, including one from the project lookup, is printed and kept.
			// jobFlowId then keeps its previous value.
			ex.printStackTrace();
			this.exception = ex;
		}
	}

	/**
	 * Get the schedule request type based on what type of update is going to be
	 * done.
	 * 
	 * @return the type of schedule request
	 */
	private ScheduleRequestType getScheduleRequestType() {
		ScheduleRequestType type = null;

		// The case with both flags set is tested first; otherwise a single-flag branch would pick
		// a type that drops one step. For example, refresh=true with promote=false gives
		// REFRESH_OPTIMIZE, and both false gives OPTIMIZE.
		if (this.refreshInputData && this.promote) {
			type = ScheduleRequestType.REFRESH_OPTIMIZE_PROMOTE;

		} else if (this.refreshInputData) {
			type = ScheduleRequestType.REFRESH_OPTIMIZE;

		} else if (this.promote) {
			type = ScheduleRequestType.OPTIMIZE_PROMOTE;

		} else {
			type = ScheduleRequestType.OPTIMIZE;
		}

		return type;
	}

	// ----------------------------------------------------------------------------
	// Getting Data from this Working Class
	// ----------------------------------------------------------------------------
	/**
	 * @return Returns true if no exception was reported.
	 */
	public boolean isSuccess() {
		return this.exception == null;
	}

	/**
	 * @return Returns the exception reported or null.
	 */
	public Exception getException() {
		return this.exception;
	}

	/**
	 * Holds the id returned by scheduleJob, or the empty default if scheduling did not complete;
	 * check isSuccess() first.
	 */
	public String getJobFlowId() {
		return jobFlowId;
	}
}
