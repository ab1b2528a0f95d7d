package com.ralnoro.analytics.mo.scheduledjobs;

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
import com.ralnoro.analytics.mo.model.events.scenario.RescheduledOptimizationEvent;
import com.ralnoro.analytics.mo.model.events.scenario.ScenarioStatusChangeEvent;
import com.ralnoro.analytics.mo.model.events.scenario.ScheduledOptimizationEvent;
import com.ralnoro.analytics.mo.model.project.Project;
import com.ralnoro.analytics.mo.model.scenario.IOptimizationJob;
import com.ralnoro.analytics.mo.model.scenario.OptimizationJob;
import com.ralnoro.analytics.mo.model.scenario.Scenario;
import com.ralnoro.analytics.mo.model.scenario.ScenarioStatus;
import com.ralnoro.analytics.mo.model.scenario.ScheduledOptimizationJob;
import com.ralnoro.analytics.mo.services.ServicesManager;
import com.ralnoro.analytics.mo.ui.model.Session;
import com.ralnoro.analytics.mo.util.StringUtil;
import com.ralnoro.scheduler.model.TimeEventInfo;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.StructuredViewer;
import org.eclipse.swt.widgets.Display;

/**
 * Keeps the scheduled jobs model list and its table viewer in step with MO events. Only events
 * that are UserSpecificEvent and that notify the current session user are handled; all others are
 * ignored.
 */
public class ScheduledJobsViewEventHandler implements IEventHandler{
	
    /**
     * Patterns for MessageFormat: the submitted and deleted texts each get one job name, and the
     * renamed text gets the old and new names.
     */
    public static final String SUBMITTED_SCENARIO_1 = Messages.OptimizationJobsViewEventHandler_OPTIMIZATION_JOBS_VIEW_EVT_HNDLR_SUBMITTED_SCENARIO_MESSAGE_1_fmt_txt;
    public static final String DELETED_SCENARIO_1_REMOVED_CORRESPONDING_OPTIMIZATION_JOB = Messages.OptimizationJobsViewEventHandler_OPTIMIZATION_JOBS_VIEW_EVT_HNDLR_DELETED_SCENARIO_MESSAGE_1_fmt_txt;
    public static final String RENAMED_SCENARIO_1_TO_2 = Messages.OptimizationJobsViewEventHandler_OPTIMIZATION_JOBS_VIEW_EVT_HNDLR_RENAMED_SCENARIO_MESSAGE_1_fmt_txt;
	
    /**
     * Its content provider is cast to ScheduledJobsTableViewer.TableContentProvider in several
     * handlers, so the viewer must use that provider.
     */
    private ScheduledJobsTableViewer tableViewer;
    //list of ScheduledOptimizationJob entries shown by the table viewer
	private ArrayList model; 
		
	/**
	 * The model list is kept by reference, so every add and remove below is seen by whoever else
	 * holds the same list.
	 */
	public ScheduledJobsViewEventHandler(ScheduledJobsTableViewer tableViewer, ArrayList model) {
		this.tableViewer = tableViewer;
		this.model = model;		
	}
	
	/**
	 * Processes an MOEvent.  An MOEvent typically has the follows:
	 *   An event type.
	 *   The actual changed/deleted/new objects.
	 *   The user id of the person who causes the event.
	 * The view updates its model and table viewer with the changed/deleted/new objects.
	 * A message is displayed on the status bar to inform the user of the changes.
	 * @param event the MOEvent
	 */
	public void processEvent(IMOEvent event) {	
		// Any exception from a handler ends up in an error dialog whose shell comes from
		// Display.getCurrent(), so events are expected on the UI thread.
		try{
	        if (event instanceof UserSpecificEvent){
	        	UserSpecificEvent userSpecificEvent = (UserSpecificEvent) event;
	        	int userId = Session.getInstance().getUser().getUserId();	        			        	
	    	     if (userSpecificEvent.notifyUserOfEvent(userId)) {
	        		// Always true here, so every refreshView branch in the handlers runs.
	        		boolean refreshView = true;
		        	// Only the first matching event type is handled, and the cast relies on the
		        	// type matching the class; an unmatched type does nothing.
		        	if (event.getEventType().isRenameProjectEvent()){
		        		processRenameProjectEvent((RenameProjectEvent) event, refreshView);		        		
		        	}else
		        		if (event.getEventType().isDeleteProjectEvent())	{
		        			//remove the scheduled optimization jobs of the deleted projects
				        	processDeleteProjectEvent((DeleteProjectEvent) event, refreshView);
				    	}else
				    		if (event.getEventType().isRenameScenarioEvent()){
				    			//this may not do anything if the scenario is not in view							        	
							    processRenameScenarioEvent((RenameScenarioEvent) event, refreshView);							    	 
				    		}else
				    			if (event.getEventType().isDeleteScenarioEvent()){
							        //remove the scheduled optimization jobs of the deleted scenarios
				    				processDeleteScenarioEvent((DeleteScenarioEvent) event, refreshView);
				    	    	}else
				    	    		if (event.getEventType().isChangeScenarioStatusEvent()){	    
				    	    			//reports the status change on the status bar
				    	    			processScenarioStatusChangeEvent((ScenarioStatusChangeEvent) event, refreshView);				    	    			 
				    	    		}	 
			    	    			else
				    	    			//when a optimization scenario is scheduled
				    	    			if (event.getEventType().isScheduledOptimizationEvent()){				    				
					    	    			processScheduledOptimizationEvent((ScheduledOptimizationEvent) event, refreshView);					    			    						    			
				    	    			}else
				    	    				//If an optimization scenario is unscheduled					    	    			
				    	    				if (event.getEventType().isCanceledScheduledOptimizationEvent()){	
					    	    				processCanceledScheduledOptimizationEvent((CanceledScheduledOptimizationEvent) event, refreshView);	
					    	    			}else 
					    	    				//when a scheduled optimization is rescheduled
					    	    				if (event.getEventType().isRescheduledOptimizationEvent()){
					    	    					processRescheduledOptimizationEvent((RescheduledOptimizationEvent) event, refreshView);	
					    	    				}          	        			        			    					    				      					    	    				
	    	     }			    	  
		        }						
		}catch (Exception e){
	   		String title = CommonMessages.ERROR_DIALOG_TITLE;
	   	    String message = MessageFormat.format(CommonMessages.THE_FOLLOWING_ERROR_OCCURRED, new String[]{e.toString()});
	   	    MessageDialog.openError(Display.getCurrent().getActiveShell(), title, message);
		}		
	}
	
	/**
	 * Processes a RenamedProjectEvent object.
	 * The view updates the project name of all scheduled optimization jobs that belong to the renamed project.
	 * A message is displayed on the status bar if any job is affected.
	 * 
	 * @param event
	 * @param refreshView whether or not to refresh the view
	 */
	private void processRenameProjectEvent(RenameProjectEvent event, boolean refreshView) {
		
		Project projectEvent = event.getProject();
		
		// The returned jobs are the same objects held in the model, so renaming them updates the
		// model directly.
		List scheduledOptimizationJobsModel = getScheduledOptimizationJobsWithProjectId(projectEvent.getId());
		
		if(!scheduledOptimizationJobsModel.isEmpty()){		
			for(int i = 0; i < scheduledOptimizationJobsModel.size(); i++){
			   ScheduledOptimizationJob scheduledOptimizationJobModel = (ScheduledOptimizationJob) scheduledOptimizationJobsModel.get(i);	
			   scheduledOptimizationJobModel.setProjectName(projectEvent.getName());
				    
				   //refresh the view if requested to				
				    if(refreshView){
					 // Refreshes once per matching job; the status message below is shown only
					 // when at least one job belonged to the project.
					 tableViewer.refresh();
				    }							
			   }

	   // The old name pairs the current owner with the old project name, e.g. owner "o1" and old
	   // name "P1" give "(o1/P1)".
	   String oldName = getCompleteProjectName(projectEvent.getOwner(), event.getOldProjectName());
	   String newName = getCompleteProjectName(projectEvent);
	   String message = MessageFormat.format(Messages.ProjectViewsEventHandler_PROJECT_VIEWS_EVNT_HNDLR_RENAMED_PROJ_MESSAGE_fmt_txt, new String[] {oldName, newName});
	   StatusLineManager.getInstance().displayMessage(message);
	   
	}
		
	}
	
	/**
	 * Processes a DeletedProjectEvent object.
	 * The view deletes all scheduled optimization jobs that correspond to the deleted projects.
	 * A message is displayed on the status bar for each deleted project.
	 * 
	 * @param event
	 * @param refreshView whether or not to refresh the view
	 */
	private void processDeleteProjectEvent(DeleteProjectEvent event, boolean refreshView) {
		// Each deleted project gets its own removal and status message, even when none of its jobs
		// were in the model.
		List deletedEntries = event.getDeletedProjects();
        ScheduledJobsTableViewer.TableContentProvider tableContentProvider = (ScheduledJobsTableViewer.TableContentProvider)tableViewer.getContentProvider();		
		for(int i = 0; i < deletedEntries.size(); i++){
			Project projectEvent = (Project)deletedEntries.get(i);
			
			//delete all scheduled optimization jobs that are associated with this project from the model						
			removeScheduledOptimizationJobsWithProjectId(projectEvent.getId());	
			
			//This may not delete jobs if they are not in view						
			tableContentProvider.removeScheduledOptimizationJobsWithProjectId(projectEvent.getId(), refreshView);			
						  
		    if(refreshView){
			 tableViewer.refresh();
		    }							
			
		    String name = getCompleteProjectName(projectEvent);
			String message = MessageFormat.format(Messages.ProjectViewsEventHandler_PROJECT_VIEWS_EVNT_HNDLR_DELETED_PROJ_MESSAGE_fmt_txt, new String[] {name});
			StatusLineManager.getInstance().displayMessage(message);
			
		}
	}
	
	/**
	 * Processes a RenamedScenarioEvent object.
 	 * The view updates the scheduled optimization job that corresponds to the renamed scenario.
	 * A message is displayed on the status bar if such a job exists.
	 * @param event
	 * @param refreshView whether or not to refresh the view
	 */
	private void processRenameScenarioEvent(RenameScenarioEvent event, boolean refreshView) {
		
		Scenario scenarioEvent = event.getScenario();
		
		// Takes the first job for the scenario; the model is expected to hold at most one per
		// scenario id.
		ScheduledOptimizationJob scheduledOptimizationJobModel = getScheduledOptimizationJobWithScenarioId(scenarioEvent.getId());
		if(scheduledOptimizationJobModel != null){		
			    
               // Built before setScenarioName overwrites the name, so the message can show the old
               // and new values.
               String oldName = this.getCompleteScheduledOptimzationJobName(scheduledOptimizationJobModel.getOwner(), scheduledOptimizationJobModel.getProjectName(), event.getOldScenarioName());
					 scheduledOptimizationJobModel.setScenarioName(scenarioEvent.getName());
					 
					 //refresh the view if requested to				
					 if(refreshView){
						 tableViewer.refresh();
					 }
			
			String newName = this.getCompleteScheduledOptimzationJobName(scheduledOptimizationJobModel);			
			String message = MessageFormat.format(RENAMED_SCENARIO_1_TO_2, new String[] {oldName, newName});  
		    StatusLineManager.getInstance().displayMessage(message);
		}
	}

	/**
	 * Processes a DeletedScenarioEvent object.
	 * The view deletes the scheduled optimization jobs of the deleted scenarios.
	 * A message is displayed on the status bar for each deleted scenario.
	 * 
	 * @param event
	 * @param refreshView whether or not to refresh the view
	 */
	private void processDeleteScenarioEvent(DeleteScenarioEvent event, boolean refreshView) {	
	    //when a scenario is deleted, the corresponding optimization job is deleted
		List deletedScenarios = event.getDeletedScenarios();
		
        ScheduledJobsTableViewer.TableContentProvider tableContentProvider = (ScheduledJobsTableViewer.TableContentProvider)tableViewer.getContentProvider();
		
		for(int i = 0; i < deletedScenarios.size(); i ++){
			Scenario scenarioEvent = (Scenario)deletedScenarios.get(i);
			
			//delete all optimization jobs that are associated with this scenario from the model
			removeScheduledOptimizationJobWithScenarioId(scenarioEvent.getId());
			
			//This may not delete jobs if they are not in view						
			tableContentProvider.removeOptimizationJobWithScenarioId(scenarioEvent.getId(), refreshView);
			
			//refresh the view if requested to	
		    if(refreshView){		    	
		    	tableViewer.refresh();
		    }		
			
			// The name comes from the scenario and its project, not from a job, so getProject()
			// must not be null.
			String name = this.getCompleteScheduledOptimzationJobName(scenarioEvent);			
			String message = MessageFormat.format(DELETED_SCENARIO_1_REMOVED_CORRESPONDING_OPTIMIZATION_JOB, new String[] {name});  
		    StatusLineManager.getInstance().displayMessage(message);
		}		
	}

	/**
	 * Processes a ScenarioStatusChangeEvent object.
	 * A submitted scenario without a job flow id is removed from the model and the content provider.
	 * A message describing the new status is displayed on the status bar.
	 * @param event
	 * @param refreshView whether or not to refresh the view
	 */
	private void processScenarioStatusChangeEvent(ScenarioStatusChangeEvent event, boolean refreshView) {
		
		ScenarioStatus scenarioStatus = event.getScenario().getStatus();
		
		Scenario scenarioEvent = event.getScenario();
		
		OptimizationJob eventOptimizationJob = event.getOptimizationJob();	
		
		ScheduledOptimizationJob scheduledOptimizationJobModel = getScheduledOptimizationJobWithScenarioId(scenarioEvent.getId());
		// Prefers the job carried by the event and falls back to the model's job; the name stays
		// empty when neither exists.
		String scheduledOptimizationJobName = "";
		if(eventOptimizationJob != null){
			scheduledOptimizationJobName = getCompleteScheduledOptimzationJobName(eventOptimizationJob);
		}else
			if(scheduledOptimizationJobModel != null)
				scheduledOptimizationJobName = getCompleteScheduledOptimzationJobName(scheduledOptimizationJobModel);
		
	    // With no job in the event or the model, no message is shown at all.
	    if((eventOptimizationJob != null) || ((scheduledOptimizationJobModel != null ))){	    		    
		    	    	    	    
    	ScheduledJobsTableViewer.TableContentProvider contentProvider = (ScheduledJobsTableViewer.TableContentProvider)tableViewer.getContentProvider();
    	    
    	// Looked up in the content provider separately from the model; removal below touches both
    	// the content provider and the model.
    	ScheduledOptimizationJob contentProviderScheduledOptimizationJob = contentProvider.getScheduledOptimizationJobWithScenarioId(scenarioEvent.getId());
						    			    		    		
			    		// Statuses other than submitted, optimized, failed or infeasible leave
			    		// this empty, and an empty message is still displayed.
			    		String message = "";
			    		if(scenarioStatus.isSubmitted()){
							if(StringUtil.isEmpty(scenarioEvent.getJobFlowId())){
								removeScheduledOptimizationJobWithScenarioId(scenarioEvent.getId());
							}
							if(contentProviderScheduledOptimizationJob != null){
							   if(StringUtil.isEmpty(scenarioEvent.getJobFlowId())){
								  //a submitted scenario without a job flow is no longer scheduled
								   contentProvider.remove(contentProviderScheduledOptimizationJob);		
									
							   }		
								 
			    			}
							    	
							message = MessageFormat.format(SUBMITTED_SCENARIO_1, new String[] { scheduledOptimizationJobName });
						}		    
			    		else									
			    			if(scenarioStatus.isOptimized()){	
			    				message = MessageFormat.format(Messages.ProjectViewsEventHandler_PROJECT_VIEWS_EVNT_HNDLR_OPT_FINISHED_MESSAGE_fmt_txt, new String[] {scheduledOptimizationJobName});
			    			}else
			    				if(scenarioStatus.isFailed()){
			    					message = MessageFormat.format(Messages.ProjectViewsEventHandler_PROJECT_VIEWS_EVNT_HNDLR_OPT_FAILEDMESSAGE_fmt_txt, new String[] {scheduledOptimizationJobName});
			    				}else
			    					if(scenarioStatus.isInfeasible()){
			    					   message = MessageFormat.format(Messages.ProjectViewsEventHandler_PROJECT_VIEWS_EVNT_HNDLR_SCENARIO_INFEASIBLE_MESSAGE_fmt_txt, new String[] {scheduledOptimizationJobName});
			    					}
			    		
			    		StatusLineManager.getInstance().displayMessage(message);			
			}
}
	
	/**
	 * Processes a ScheduledOptimizationEvent object.
 	 * If the scenario has no scheduled optimization job in the model yet, the job from the event
 	 * is added to the model with its schedule description, the view is refreshed and a message
 	 * is displayed on the status bar.
	 *  
	 * @param event
	 * @param refreshView whether or not to refresh the view
	 */
	private void processScheduledOptimizationEvent(ScheduledOptimizationEvent event, boolean refreshView) {
		
		// Exceptions are printed and passed on, so the error dialog in processEvent opens for
		// this event.
		try{
	
		Scenario scenarioEvent = event.getScenario();		
		scenarioEvent.getUserId();				
		
		Session.getInstance().getUser().getUserId();	
		
		ScheduledOptimizationJob scheduledOptimizationJobModel = getScheduledOptimizationJobWithScenarioId(scenarioEvent.getId());
		// Adds only when the scenario has no job yet, keeping one entry per scenario id; a
		// repeated event is ignored with no message.
		if(scheduledOptimizationJobModel == null){		
				     ScheduledOptimizationJob scheduledOptimizationJob = event.getScheduledOptimizationJob();					 
				     //fetch the schedule description
				     String jobFlowId  = scenarioEvent.getJobFlowId();
				     // If no schedule is found, the job is still added, just without a schedule
				     // description.
				     TimeEventInfo timeEventInfo = ServicesManager.getInstance().getSchedulerService().getSchedule(jobFlowId);				     
				     if(timeEventInfo != null){
				    	   String scheduleDescription = timeEventInfo.toString();				    
						   scheduledOptimizationJob.setScheduleDescription(scheduleDescription);
				      }	
				     
					 //create a new record for this scheduled optimization job
					 model.add(scheduledOptimizationJob);					 
		
					 //refresh the view regardless of whether it is requested or not
					 tableViewer.refresh();									  				 				 
			
			String name = getCompleteScheduledOptimzationJobName(scheduledOptimizationJob);			
			String message = MessageFormat.format(Messages.ProjectViewsEventHandler_PROJECT_VIEWS_EVNT_HNDLR_SCHEDULED_OPT_FOR_SCENARIO_MESSAGE_fmt_txt, new String[] {name});
		    StatusLineManager.getInstance().displayMessage(message);
		}
		}catch (Exception e){e.printStackTrace(); throw new RuntimeException(e);}		
	}
	
	/**
	 * Processes a CanceledScheduledOptimizationEvent object.
 	 * The corresponding scheduled optimization job is deleted from the model and from the view.
	 * A message is displayed on the status bar.
	 * 
	 * @param event
	 * @param refreshView whether or not to refresh the view
	 */
	private void processCanceledScheduledOptimizationEvent(CanceledScheduledOptimizationEvent event, boolean refreshView) {	
	  
		Scenario scenarioEvent = event.getScenario();	
		
		// The job comes from the model itself, so the remove below finds it.
		ScheduledOptimizationJob scheduledOptimizationJobModel = this.getScheduledOptimizationJobWithScenarioId(scenarioEvent.getId());
		if(scheduledOptimizationJobModel != null){		

		   //delete this scheduled optimization job in the model
			model.remove(scheduledOptimizationJobModel);
					
            //This may not remove if it is not in view
			ScheduledJobsTableViewer.TableContentProvider contentProvider = (ScheduledJobsTableViewer.TableContentProvider)tableViewer.getContentProvider();
			
			ScheduledOptimizationJob contentProviderScheduledOptimizationJob = contentProvider.getScheduledOptimizationJobWithScenarioId(scenarioEvent.getId());
			if(contentProviderScheduledOptimizationJob != null){
			   // The refresh below runs regardless of refreshView.
			   contentProvider.remove(contentProviderScheduledOptimizationJob, refreshView);	
			}
            //refresh the view regardless of whether it is requested or not
			tableViewer.refresh();
			
			// The removed job is still held here, so its name can still be built.
			String name = getCompleteScheduledOptimzationJobName(scheduledOptimizationJobModel);			
			String message = MessageFormat.format(Messages.ProjectViewsEventHandler_PROJECT_VIEWS_EVNT_HNDLR_CANCELLED_SCHEDULED_OPT_MESSAGE_fmt_txt, new String[] {name});
		    StatusLineManager.getInstance().displayMessage(message);			  
					
		}
		
	}
	
	/**
	 * Processes a RescheduledOptimizationEvent object.
 	 * The schedule description of the corresponding scheduled optimization job is updated,
 	 * the view is refreshed and a message is displayed on the status bar.
	 *  
	 * @param event
	 * @param refreshView whether or not to refresh the view
	 */
	private void processRescheduledOptimizationEvent(RescheduledOptimizationEvent event, boolean refreshView) {
		
		// Exceptions are printed and passed on, as in processScheduledOptimizationEvent.
		try{
	
		Scenario scenarioEvent = event.getScenario();											
		
		ScheduledOptimizationJob scheduledOptimizationJobModel = getScheduledOptimizationJobWithScenarioId(scenarioEvent.getId());
		if(scheduledOptimizationJobModel != null){		
				     //fetch the schedule description
				     String jobFlowId  = scenarioEvent.getJobFlowId();
				     // When no schedule is found, the old description stays, but the view still
				     // refreshes and the message is still shown.
				     TimeEventInfo timeEventInfo = ServicesManager.getInstance().getSchedulerService().getSchedule(jobFlowId);				     
				     if(timeEventInfo != null){
				    	   String scheduleDescription = timeEventInfo.toString();				    
						   scheduledOptimizationJobModel.setScheduleDescription(scheduleDescription);
				      }	
					 //refresh the view regardless of whether it is requested or not
					 tableViewer.refresh();									  				 				 
			
			String name = getCompleteScheduledOptimzationJobName(scheduledOptimizationJobModel);			
			String message = MessageFormat.format(Messages.ProjectViewsEventHandler_PROJECT_VIEWS_EVNT_HNDLR_CHANGED_SCHEDULED_OPT_MESSAGE_fmt_txt, new String[] {name});
		    StatusLineManager.getInstance().displayMessage(message);
		}
		}catch (Exception e){e.printStackTrace(); throw new RuntimeException(e);}		
	}
	
	/**
	 * A null project gives ""; owner "o" and name "p" give "(o/p)".
	 */
	private String getCompleteProjectName(Project project) {
		String name = "";
		if (project != null){
			name = "(" + project.getOwner() + "/" + project.getName() + ")";
		}
		return name;		
	}
	
	/**
	 * No null checks: a null part appears as "null" in the result.
	 */
	private String getCompleteProjectName(String owner, String projectName){
		String name = "(" + owner + "/" + projectName +  ")";
		return name;	
	}
	
	/**
	 * A null job gives ""; otherwise owner "o", project "p" and scenario "s" give "(o/p/s)".
	 */
	private String getCompleteScheduledOptimzationJobName(IOptimizationJob job) {
		String name = "";
		if (job != null){
			name = "(" + job.getOwner() + "/" + job.getProjectName() + "/" + job.getScenarioName()  + ")";
		}
		return name;		
	}
	
	private String getCompleteScheduledOptimzationJobName(Scenario scenario) {
		String name = "";
		if (scenario != null){
			name = "(" + scenario.getProject().getOwner() + "/" + scenario.getProject().getName() + "/" + scenario.getName() + ")";
		}
		return name;		
	}
	
	private String getCompleteScheduledOptimzationJobName(String owner, String projectName, String scenarioName){
		String name = "(" + owner + "/" + projectName + "/" + scenarioName + ")";
		return name;	
	}
	
	/**
	 * Set the current selection for a viewer
	 * @param viewer The viewer to change the selection on.
	 * @param selection The selection to set. If the selection is empty, nothing is selected.
	 */
	private void setViewerSelection(StructuredViewer viewer, ISelection selection){
		if(!selection.isEmpty()){
			boolean reveal = true;  //whether or not to scroll such that the selection becomes visible;
		    viewer.setSelection(selection, reveal);
		}
	}
	
	/**
	 * Returns a new list, empty when nothing matches.
	 */
	private List getScheduledOptimizationJobsWithProjectId(int projectId)
	{
		ArrayList jobs = new ArrayList();
		for(int i = 0; i < model.size(); i++){
			ScheduledOptimizationJob temp = (ScheduledOptimizationJob)model.get(i);
			if(temp.getProjectId() == projectId){
				jobs.add(temp);
			}
		}
		return jobs;
	}		
	
	/**
	 * Returns the first job with the scenario id, or null when there is none.
	 */
	private ScheduledOptimizationJob getScheduledOptimizationJobWithScenarioId(int scenarioId){
		ScheduledOptimizationJob job = null;		
	    for(int i = 0; i < model.size(); i++){
	    	ScheduledOptimizationJob temp = (ScheduledOptimizationJob)model.get(i);
			if(temp.getScenarioId() == scenarioId){
				job = temp;
				break;
			}
		}
		return job;
	}	
	
	/**
	 * Uses the iterator's remove so deleting while walking neither skips elements nor throws
	 * ConcurrentModificationException.
	 */
	private synchronized void removeScheduledOptimizationJobsWithProjectId(int projectId)
	{
		Iterator iter = model.iterator();	
		while (iter.hasNext()){ 
			ScheduledOptimizationJob temp = (ScheduledOptimizationJob)iter.next();
			if(temp.getProjectId() == projectId){
				iter.remove(); 
			}
		}
	}
	
	/**
	 * Removes and returns only the first match, or null; the break is needed because remove(i)
	 * shifts the later indices.
	 */
	private ScheduledOptimizationJob removeScheduledOptimizationJobWithScenarioId(int scenarioId)
	{
		ScheduledOptimizationJob job = null;		
	    for(int i = 0; i < model.size(); i++){
	    	ScheduledOptimizationJob temp = (ScheduledOptimizationJob)model.get(i);
			if(temp.getScenarioId() == scenarioId){
				job = temp;
				model.remove(i);
				break;
			}
		}
		return job;
	}		
}
