/*
 * Keeps the optimization-jobs table in step with project and scenario events that concern the
 * session user. processEvent filters UserSpecificEvents by the session user's id and dispatches on
 * the event type to one private handler. That handler finds jobs by project or scenario id in the
 * shared model list and edits or removes them. It mirrors each add or removal in the viewer's
 * TableContentProvider, which holds its own list, then refreshes the viewer and posts a
 * status-line message naming the job as (owner/project/scenario). Any exception raised while
 * handling is reported in an error dialog instead of propagating.
 */
package com.ralnoro.analytics.mo.optimizationjobs;

import com.ralnoro.analytics.mo.CommonMessages;
import com.ralnoro.analytics.mo.Messages;
import com.ralnoro.analytics.mo.StatusLineManager;
import com.ralnoro.analytics.mo.model.events.IEventHandler;
import com.ralnoro.analytics.mo.model.events.IMOEvent;
import com.ralnoro.analytics.mo.model.events.UserSpecificEvent;
import com.ralnoro.analytics.mo.model.events.project.DeleteProjectEvent;
import com.ralnoro.analytics.mo.model.events.project.RenameProjectEvent;
import com.ralnoro.analytics.mo.model.events.scenario.CanceledScheduledOptimizationEvent;
import com.ralnoro.analytics.mo.model.events.scenario.DeleteScenarioEvent;
import com.ralnoro.analytics.mo.model.events.scenario.RenameScenarioEvent;
import com.ralnoro.analytics.mo.model.events.scenario.ScenarioStatusChangeEvent;
import com.ralnoro.analytics.mo.model.events.scenario.ScheduledOptimizationExecutedEvent;
import com.ralnoro.analytics.mo.model.project.Project;
import com.ralnoro.analytics.mo.model.scenario.OptimizationJob;
import com.ralnoro.analytics.mo.model.scenario.Scenario;
import com.ralnoro.analytics.mo.model.scenario.ScenarioStatus;
import com.ralnoro.analytics.mo.ui.model.Session;
import com.ralnoro.analytics.mo.ui.model.UserPreferences;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.StructuredViewer;
import org.eclipse.swt.widgets.Display;

public class OptimizationJobsViewEventHandler implements IEventHandler {
	
	/**
	 * Message patterns from Messages, filled by MessageFormat with a bracketed job or scenario
	 * name; RENAMED_SCENARIO_1_TO_2 takes the old and the new name.
	 */
	public static final String SCHEDULED_OPTIMIZATION_EXECUTED_FOR_SCENARIO_1         = Messages.OptimizationJobsViewEventHandler_OPTIMIZATION_JOBS_VIEW_EVT_HNDLR_OPT_EXECED_MESSAGE_1_fmt_txt;
	public static final String OPTIMIZATION_FINISHED_FOR_SCENARIO_1                   = Messages.OptimizationJobsViewEventHandler_OPTIMIZATION_JOBS_VIEW_EVT_HNDLR_OPT_FINISHED_MESSAGE_1_fmt_txt;
	public static final String SCENARIO_1_IS_INFEASIBLE                               = Messages.OptimizationJobsViewEventHandler_OPTIMIZATION_JOBS_VIEW_EVT_HNDLR_SCENARIO_INFEASIBLE_MESSAGE_1_fmt_txt;
	public static final String OPTIMIZATION_FAILED_FOR_SCENARIO_1                     = Messages.OptimizationJobsViewEventHandler_OPTIMIZATION_JOBS_VIEW_EVT_HNDLR_OPT_FAILED_MESSAGE_1_fmt_txt;
	public static final String OPTIMIZATION_WAS_CANCELED_FOR_SCENARIO_1               = Messages.OptimizationJobsViewEventHandler_OPTIMIZATION_JOBS_VIEW_EVT_HNDLR_OPT_CANCELLED_MESSAGE_1_fmt_txt;
	public static final String SUBMITTED_SCENARIO_1                                   = Messages.OptimizationJobsViewEventHandler_OPTIMIZATION_JOBS_VIEW_EVT_HNDLR_SUBMITTED_SCENARIO_MESSAGE_1_fmt_txt;
	public static final String STATUS_FOR_SCENARIO_1_CHANGED_TO_UN_OPTIMIZED_REMOVED_CORRESPONDING_OPTIMIZATION_JOB = Messages.OptimizationJobsViewEventHandler_OPTIMIZATION_JOBS_VIEW_EVT_HNDLR_STATUS_CHANGED_MESSAGE_1_fmt_txt;
	public static final String DELETED_SCENARIO_1_REMOVED_CORRESPONDING_OPTIMIZATION_JOB              = Messages.OptimizationJobsViewEventHandler_OPTIMIZATION_JOBS_VIEW_EVT_HNDLR_DELETED_SCENARIO_MESSAGE_1_fmt_txt;
	public static final String RENAMED_SCENARIO_1_TO_2																= Messages.OptimizationJobsViewEventHandler_OPTIMIZATION_JOBS_VIEW_EVT_HNDLR_RENAMED_SCENARIO_MESSAGE_1_fmt_txt;
	
	private OptimizationJobsTableViewer tableViewer;
	/**
	 * List of OptimizationJob shared with the creator of this handler; jobs are looked up, added
	 * and removed in place, so the creator sees every change. Entries are matched by scenario id
	 * or by project id.
	 */
	private ArrayList model;
	
	public OptimizationJobsViewEventHandler(OptimizationJobsTableViewer tableViewer, ArrayList model) {
		super();
		this.tableViewer = tableViewer;
		this.model = model;
	}
	
	/**
	 * Only UserSpecificEvents whose notifyUserOfEvent accepts the session user's id are handled;
	 * other events, and event types not listed here, are ignored. Each cast matches the type test
	 * just above it.
	 */
	@Override
	public void processEvent(IMOEvent event) {
		
		try {
			
			if(event instanceof UserSpecificEvent) {
				
				UserSpecificEvent userSpecificEvent = (UserSpecificEvent)event;
				int userId = Session.getInstance().getUser().getUserId();
				
				if(userSpecificEvent.notifyUserOfEvent(userId)) {
					
					// Always true on this path, so every handler refreshes the viewer or lets the
					// content provider do so.
					boolean refreshView = true;
					
					if(event.getEventType().isRenameProjectEvent()) {
						this.processRenameProjectEvent((RenameProjectEvent)event, refreshView);
					}
					else if(event.getEventType().isDeleteProjectEvent()) {
						this.processDeleteProjectEvent((DeleteProjectEvent)event, refreshView);
					}
					else if(event.getEventType().isRenameScenarioEvent()) {
						this.processRenameScenarioEvent((RenameScenarioEvent)event, refreshView);
					}
					else if(event.getEventType().isDeleteScenarioEvent()) {
						this.processDeleteScenarioEvent((DeleteScenarioEvent)event, refreshView);
					}
					else if(event.getEventType().isChangeScenarioStatusEvent()) {
						this.processScenarioStatusChangeEvent((ScenarioStatusChangeEvent)event, refreshView);
					}
					else if(event.getEventType().isScheduledOptimizationExecutedEvent()) {
						this.processScheduledOptimizationExecutedEvent((ScheduledOptimizationExecutedEvent)event, refreshView);
					}
					else if(event.getEventType().isCanceledScheduledOptimizationEvent()) {
						this.processCanceledScheduledOptimizationEvent((CanceledScheduledOptimizationEvent)event, refreshView);
					}						
				}
			}
		}
		catch(Exception e) {
			// The error text is the exception's toString, shown on the active shell of the current
			// display.
			String title = CommonMessages.ERROR_DIALOG_TITLE;
			String message = MessageFormat.format(CommonMessages.THE_FOLLOWING_ERROR_OCCURRED, new String[] {e.toString() });
			MessageDialog.openError(Display.getCurrent().getActiveShell(), title, message);
		}
	}

	/**
	 * Sets the new project name on every job with the project's id. The status message is posted
	 * only when at least one job matched. The old label combines the project's owner with the
	 * event's old name; for owner "ana" and old name "Q1" it gives "(ana/Q1)".
	 */
	private void processRenameProjectEvent(RenameProjectEvent event, boolean refreshView) {
		
		Project projectEvent = event.getProject();
		List modelOptimizationJobs = this.getOptimizationJobsWithProjectId(projectEvent.getId());
		
		if(! modelOptimizationJobs.isEmpty()) {
			
			for(int i = 0; i < modelOptimizationJobs.size(); i++) {
				
				OptimizationJob modelOptimizationJob = (OptimizationJob)modelOptimizationJobs.get(i);
				modelOptimizationJob.setProjectName(projectEvent.getName());
				if(refreshView) {
					this.tableViewer.refresh();
				}
			}

			String oldName = this.getCompleteProjectName(projectEvent.getOwner(), event.getOldProjectName());
			String newName = this.getCompleteProjectName(projectEvent);
			String message = MessageFormat.format(Messages.ProjectViewsEventHandler_PROJECT_VIEWS_EVNT_HNDLR_RENAMED_PROJ_MESSAGE_fmt_txt, new Object[]{ oldName, newName });
			StatusLineManager.getInstance().displayMessage(message);
		}
		
	}
	
	/**
	 * For each deleted project, all its jobs leave the model list and the content provider, and a
	 * message is posted even when the project had no jobs.
	 */
	private void processDeleteProjectEvent(DeleteProjectEvent event, boolean refreshView) {
		
		List deletedEntries = event.getDeletedProjects();
		OptimizationJobsTableViewer.TableContentProvider tableContentProvider = (OptimizationJobsTableViewer.TableContentProvider)this.tableViewer.getContentProvider();
		
		for(int i = 0; i < deletedEntries.size(); i++) {
			
			Project project = (Project)deletedEntries.get(i);
			this.removeOptimizationJobsWithProjectId(project.getId());
			tableContentProvider.removeOptimizationJobsWithProjectId(project.getId(), refreshView);
			
			String name = this.getCompleteProjectName(project);
			String message = MessageFormat.format(Messages.ProjectViewsEventHandler_PROJECT_VIEWS_EVNT_HNDLR_DELETED_PROJ_MESSAGE_fmt_txt, new Object[]{ name });
			StatusLineManager.getInstance().displayMessage(message);
		}
		
	}
	
	/**
	 * Renames the scenario on the matching job; nothing happens, not even a message, when no job
	 * has that scenario id.
	 */
	private void processRenameScenarioEvent(RenameScenarioEvent event, boolean refreshView) {
		
		Scenario scenarioEvent = event.getScenario();
		OptimizationJob modelOptimizationJob = this.getOptimizationJobWithScenarioId(scenarioEvent.getId());
		
		if(modelOptimizationJob != null) {
			
			// Built before setScenarioName from the job's owner, the job's project name and the
			// event's old scenario name, so the message can show the label from before the rename.
			String oldName = this.getCompleteOptimzationJobName(modelOptimizationJob.getOwner(), modelOptimizationJob.getProjectName(), event.getOldScenarioName());
			modelOptimizationJob.setScenarioName(scenarioEvent.getName());
			
			if(refreshView) {
				this.tableViewer.refresh();	
			}
			
			// Read after the update, so it carries the new scenario name.
			String newName = this.getCompleteOptimzationJobName(modelOptimizationJob);
			String message = MessageFormat.format(RENAMED_SCENARIO_1_TO_2, new String[] { oldName, newName });
			StatusLineManager.getInstance().displayMessage(message);
			
		}
		
	}
	
	/**
	 * For each deleted scenario, removes its job (at most one, the first match) from the model
	 * list and the content provider. The message name comes from the scenario's own project, so it
	 * is posted even when no job existed.
	 */
	private void processDeleteScenarioEvent(DeleteScenarioEvent event, boolean refreshView) {
		
		List deletedEntries = event.getDeletedScenarios();
		OptimizationJobsTableViewer.TableContentProvider tableContentProvider = (OptimizationJobsTableViewer.TableContentProvider)this.tableViewer.getContentProvider();
		
		for(int i = 0; i < deletedEntries.size(); i++) {
			
			Scenario scenario = (Scenario)deletedEntries.get(i);
			this.removeOptimizationJobWithScenarioId(scenario.getId());
			tableContentProvider.removeOptimizationJobWithScenarioId(scenario.getId(), refreshView);
			
			String name = this.getCompleteOptimzationJobName(scenario);
			String message = MessageFormat.format(DELETED_SCENARIO_1_REMOVED_CORRESPONDING_OPTIMIZATION_JOB, new Object[] { name });
			StatusLineManager.getInstance().displayMessage(message);
		}	
	}
	
	/**
	 * Applies a scenario's new status to its job, choosing the action by status. Nothing is done
	 * unless the event carries a job or the model already has one for the scenario.
	 */
	private void processScenarioStatusChangeEvent(ScenarioStatusChangeEvent event, boolean refreshView) {
		
		ScenarioStatus scenarioStatus = event.getScenario().getStatus();
		Scenario scenarioEvent = event.getScenario();
		OptimizationJob eventOptimizationJob = event.getOptimizationJob();
		OptimizationJob modelOptimizationJob = this.getOptimizationJobWithScenarioId(scenarioEvent.getId());
	
		// The job carried by the event is preferred for the name; the empty default is never
		// shown, because the block below runs only when one of the two jobs exists.
		String optimizationJobName = "";
		if(eventOptimizationJob != null) {
			optimizationJobName = this.getCompleteOptimzationJobName(eventOptimizationJob);
		}
		else if(modelOptimizationJob != null) {
			optimizationJobName = this.getCompleteOptimzationJobName(modelOptimizationJob);
		}
		
		if(eventOptimizationJob != null || modelOptimizationJob != null) {
			
			OptimizationJobsTableViewer.TableContentProvider contentProvider = (OptimizationJobsTableViewer.TableContentProvider)this.tableViewer.getContentProvider();
			
			// An un-optimized scenario has no job any more, so it is dropped from both lists.
			if(scenarioStatus.isUnoptimized()) {
				
				this.removeOptimizationJobWithScenarioId(scenarioEvent.getId());
				contentProvider.removeOptimizationJobWithScenarioId(scenarioEvent.getId(), refreshView);
				
				if(refreshView) {
					this.tableViewer.refresh();
				}
				
				String message = MessageFormat.format(STATUS_FOR_SCENARIO_1_CHANGED_TO_UN_OPTIMIZED_REMOVED_CORRESPONDING_OPTIMIZATION_JOB, new Object[] { optimizationJobName });
				StatusLineManager.getInstance().displayMessage(message);
				
			}
			else if(scenarioStatus.isSubmitted()) {
				
				// The model list and the content provider are checked separately, so the event's
				// job is added only to the list that lacks it, and neither list gets a duplicate.
				if(modelOptimizationJob == null) {
					// add to model list
					this.model.add(eventOptimizationJob);
				}
				
				OptimizationJob contentProviderOptimizationJob = contentProvider.getOptimizationJobWithScenarioId(scenarioEvent.getId());
				
				if(contentProviderOptimizationJob == null) {
					// add to content provider
					contentProvider.add(eventOptimizationJob, refreshView);
				}
				
				if(refreshView) {
					this.tableViewer.refresh();	
				}
				
				// message
				String message = MessageFormat.format(SUBMITTED_SCENARIO_1, new Object[] { optimizationJobName });
				StatusLineManager.getInstance().displayMessage(message);
			
			}
			else if(scenarioStatus.isCanceled()) {
				
				// A canceled job stays in the table; only its status changes, and only that row is
				// refreshed.
				if(modelOptimizationJob != null) {
					
					modelOptimizationJob.setScenarioStatus(scenarioStatus);
					
					if(refreshView) {
						this.tableViewer.refresh(modelOptimizationJob);
					}
				}
				
				String message = MessageFormat.format(OPTIMIZATION_WAS_CANCELED_FOR_SCENARIO_1, new Object[] { optimizationJobName });
				StatusLineManager.getInstance().displayMessage(message);
			}
			else if(scenarioStatus.isOptimized() || scenarioStatus.isFailed() || scenarioStatus.isInfeasible()) {
			
				// When the event carries a job, status, finish time and report state are copied
				// from it; otherwise only the status from the scenario is known. The job object
				// already in the model is updated, not replaced.
				if(modelOptimizationJob != null) {
					
					if(eventOptimizationJob != null) {
						modelOptimizationJob.setScenarioStatus(eventOptimizationJob.getScenarioStatus());
						modelOptimizationJob.setFinished(eventOptimizationJob.getFinished());
						modelOptimizationJob.setReportsFinished(eventOptimizationJob.isReportsFinished());
					}
					else {
						modelOptimizationJob.setScenarioStatus(scenarioStatus);
					}
					
					if(refreshView){
						this.tableViewer.refresh(modelOptimizationJob);
					}
				}

				// Exactly one of the three status tests holds here, so the final branch covers the
				// infeasible case.
				String message = "";
				if(scenarioStatus.isOptimized()) {
					message = MessageFormat.format(OPTIMIZATION_FINISHED_FOR_SCENARIO_1, new Object[] { optimizationJobName });
				}
				else if(scenarioStatus.isFailed()) {
					message = MessageFormat.format(OPTIMIZATION_FAILED_FOR_SCENARIO_1, new Object[] { optimizationJobName });
				}
				else {
					message = MessageFormat.format(SCENARIO_1_IS_INFEASIBLE, new Object[] { optimizationJobName });
				}
				
				StatusLineManager.getInstance().displayMessage(message);
			}
		} 
		
	}
	
	/**
	 * Updates the job already listed for the scenario with the executed job's status and finish
	 * data, or, when none is listed, adds the event's job to both the model list and the content
	 * provider. The message name comes from the event's job.
	 */
	private void processScheduledOptimizationExecutedEvent(ScheduledOptimizationExecutedEvent event, boolean refreshView) {
		
		Scenario scenarioEvent = event.getScenario();
		OptimizationJob eventOptimizationJob = event.getOptimizationJob();
		String optimizationJobName = this.getCompleteOptimzationJobName(eventOptimizationJob);
		OptimizationJob modelOptimizationJob = this.getOptimizationJobWithScenarioId(scenarioEvent.getId());
		
		if(modelOptimizationJob != null) {
			
			modelOptimizationJob.setScenarioStatus(eventOptimizationJob.getScenarioStatus());
			modelOptimizationJob.setFinished(eventOptimizationJob.getFinished());
			modelOptimizationJob.setReportsFinished(eventOptimizationJob.isReportsFinished());
			
			if(refreshView) {
				this.tableViewer.refresh(modelOptimizationJob);
			}
		}
		else {
			// add to model list
			this.model.add(eventOptimizationJob);
			OptimizationJobsTableViewer.TableContentProvider contentProvider = (OptimizationJobsTableViewer.TableContentProvider)this.tableViewer.getContentProvider();
			// add to content provider
			contentProvider.add(eventOptimizationJob, refreshView);
		}

		// message
		String message = MessageFormat.format(SCHEDULED_OPTIMIZATION_EXECUTED_FOR_SCENARIO_1, new Object[] { optimizationJobName });
		StatusLineManager.getInstance().displayMessage(message);
	}
	
	/**
	 * The model list is changed first; the content provider is changed and the message posted only
	 * when a job was actually removed. The message reuses the un-optimized text.
	 */
	private void processCanceledScheduledOptimizationEvent(CanceledScheduledOptimizationEvent event, boolean refreshView) {
		
		Scenario scenarioEvent = event.getScenario();
		OptimizationJob job = this.removeOptimizationJobWithScenarioId(scenarioEvent.getId());
		
		if(job != null) {
			String optimizationJobName = this.getCompleteOptimzationJobName(scenarioEvent);
			OptimizationJobsTableViewer.TableContentProvider contentProvider = (OptimizationJobsTableViewer.TableContentProvider)this.tableViewer.getContentProvider();
			contentProvider.removeOptimizationJobWithScenarioId(scenarioEvent.getId(), refreshView);
			String message = MessageFormat.format(STATUS_FOR_SCENARIO_1_CHANGED_TO_UN_OPTIMIZED_REMOVED_CORRESPONDING_OPTIMIZATION_JOB, new Object[] { optimizationJobName });
			StatusLineManager.getInstance().displayMessage(message);
		}
	}
	
	/**
	 * Builds "(owner/name)", for example "(ana/Q1)", or returns an empty string for a null
	 * project.
	 */
	private String getCompleteProjectName(Project project) {
		String name = "";
		if(project != null) {
			name = "(" + project.getOwner() + "/" + project.getName() + ")";
		}
		return name;
	}
	
	private String getCompleteProjectName(String owner, String projectName) {
		String name = "(" + owner + "/" + projectName + ")";
		return name;
	}
	
	/**
	 * Builds "(owner/project/scenario)" from the job's own fields, for example "(ana/Q1/base)";
	 * empty for a null job.
	 */
	private String getCompleteOptimzationJobName(OptimizationJob job) {
		String name = "";
		if(job != null) {
			name = "(" + job.getOwner() + "/" + job.getProjectName() + "/" + job.getScenarioName() + ")";
		}
		return name;
	}
	
	/**
	 * Same label as for a job, but owner and project name come from scenario.getProject(), so it
	 * works for scenarios that have no job.
	 */
	private String getCompleteOptimzationJobName(Scenario scenario) {
		String name = "";
		if(scenario != null) {
			name = "(" + scenario.getProject().getOwner() + "/" + scenario.getProject().getName() + "/" + scenario.getName() + ")";
		}
		return name;
	}
	
	private String getCompleteOptimzationJobName(String owner, String projectName, String scenarioName) {
		String name = "(" + owner + "/" + projectName + "/" + scenarioName + ")";
		return name;
	}
	
	/**
	 * An empty selection is skipped; otherwise the viewer selects it and reveals it.
	 */
	private void setViewerSelection(StructuredViewer viewer, ISelection selection) {
		
		if(!selection.isEmpty()) {
			
			boolean reveal = true;
			viewer.setSelection(selection, reveal);
		}
		
	}
	
	/**
	 * True when the preference to display only the user's own projects is off.
	 */
	private boolean isFilterAllProjects() throws Exception {
		return !(UserPreferences.getInstance().getUIPreferences().isDisplayMyProjects());
	}
	
	/**
	 * True when the session user's id equals the event's owner id.
	 */
	private boolean isEventCreatedBySessionUser(UserSpecificEvent event) {
		return Session.getInstance().getUser().getUserId() == event.getEventOwnerId();
	}
	
	/**
	 * Returns a new list of every matching job, empty when none match; the model list is not
	 * changed.
	 */
	private List getOptimizationJobsWithProjectId(int projectId) {
		
		ArrayList jobs = new ArrayList();
		
		for(int i = 0; i < this.model.size(); i++) {
			OptimizationJob temp = (OptimizationJob)this.model.get(i);
			if(temp.getProjectId() == projectId) {
				jobs.add(temp);
			}
		}
		
		return jobs;
		
	}
	
	/**
	 * Returns the first job with the scenario id, or null.
	 */
	private OptimizationJob getOptimizationJobWithScenarioId(int scenarioId) {
		
		OptimizationJob job = null;
		
		for(int i = 0; i < this.model.size(); i++) {
			OptimizationJob temp = (OptimizationJob)this.model.get(i);
			if(temp.getScenarioId() == scenarioId) {
				job = temp;
				break;
			}
		}
		
		return job;
		
	}
	
	/**
	 * Removes every job of the project through the iterator, since removing from the list inside a
	 * for-each over it would throw ConcurrentModificationException.
	 */
	private synchronized void removeOptimizationJobsWithProjectId(int projectId) {
		
		Iterator iter = this.model.iterator();
		while(iter.hasNext()) {
			OptimizationJob temp = (OptimizationJob)iter.next();
			if(temp.getProjectId() == projectId) {
				iter.remove();
			}
		}
		
	}
	
	/**
	 * Removes only the first matching job and stops at once, so the index shift caused by remove
	 * never affects the loop. Returns the removed job, or null when none matched.
	 */
	private OptimizationJob removeOptimizationJobWithScenarioId(int scenarioId) {
		OptimizationJob job = null;
		for(int i = 0; i < this.model.size(); i++) {
			OptimizationJob temp = (OptimizationJob)this.model.get(i);
			if(temp.getScenarioId() == scenarioId) {
				job = temp;
				this.model.remove(i);
				break;
			}
		}
		return job;
	}
	
	
}
