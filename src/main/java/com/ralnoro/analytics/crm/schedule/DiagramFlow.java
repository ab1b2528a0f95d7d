package com.ralnoro.analytics.crm.schedule;

import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.flow.client.FlowDO;
import com.ralnoro.analytics.crm.ma.client.FolderDO;
import com.ralnoro.analytics.crm.schedule.client.ScheduleFlowDO;
import com.ralnoro.scheduler.model.DisplayInfo;

/**
 * Root class for scheduler flows associated with MA diagrams.
  */
public class DiagramFlow extends ScheduleFlowDO {
	private static final long serialVersionUID = 1L;

	// Characters that are not allowed in the flow name and their replacement
	private static final char NAME_PART_SEPARATOR = '_';
	private static final char FORWARD_SLASH = '\\';
	private static final char BACK_SLASH = '/';
	
	private FlowDO _flowData;
	
	public DiagramFlow() {
	}
	
	/**
	 * Sets the diagram first, then adds exactly one job built from the same FlowDO, so the flow
	 * and its job always refer to the same diagram.
	 */
	public DiagramFlow (FlowDO flowData) {
		setDiagram(flowData);

		// Add the job that runs the diagram
		DiagramJob job = new DiagramJob(flowData);
		addJob(job);
	}

	public void setDiagram(FlowDO diagram) {
		this._flowData = diagram;
	}
	
	public FlowDO getDiagram() {
		return this._flowData;
	}
	
	public FolderDO getFolder() {
		return _flowData.getFolderDO();
	}

	// Return the trigger event built from the diagram's schedule
	public DisplayInfo getTriggerEvent() {
		return ScheduleHelper.convertMAScheduleToTimeEventInfo(_flowData.getSchedule());
	}

	protected String getSchedulingDetails() throws ApplicationException {
		return ScheduleHelper.createScheduleDetailsString(_flowData.getSchedule());
	}
	
    /**
     * @return a valid name for the flow - does *not* have to be unique
     */
	protected String getFlowName() {
		String name = _flowData.getName();

		// Fall back to the id if there is no name
		if (name == null || name.length() == 0) {
			name = _flowData.getId();
		}
		// enforce the maximum name size
		if (name.length() > 60) {
			name = name.substring(0, 60);
		}
		// Must remove offending characters
		name = name.replace(FORWARD_SLASH, NAME_PART_SEPARATOR);
		name = name.replace(BACK_SLASH, NAME_PART_SEPARATOR);
		
		return name;
	}
	
	protected String getFlowDescription() {
		// The result is name, separator, description, separator, folder path. With no description
		// it is just name, separator, path. The folder path is always appended.
		StringBuffer descr = new StringBuffer(_flowData.getName());
		// add separator only if needed
		String description = _flowData.getDescription();
		if (description != null && description.length() > 0) {
			descr.append(DESCR_SEPARATOR);
			descr.append(description);
		}
		descr.append(DESCR_SEPARATOR);
		descr.append(_flowData.getFolderDO().getFullPathName());
		
		return descr.toString();
	}

}
