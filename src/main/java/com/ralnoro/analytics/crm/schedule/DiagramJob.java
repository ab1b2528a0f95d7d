package com.ralnoro.analytics.crm.schedule;

import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.flow.client.FlowDO;
import com.ralnoro.analytics.crm.schedule.client.JobDO;

import java.util.ArrayList;

public class DiagramJob extends JobDO {
	private static final long serialVersionUID = 1L;

	// Separator between name parts and characters that are not allowed in the job name.
	private static final char NAME_PART_SEPARATOR = '_';
	private static final char FORWARD_SLASH = '\\';
	private static final char BACK_SLASH = '/';

	private FlowDO _diagram;
	
	public DiagramJob() {		
	}
	
	/**
	 * The schedule GUID is copied from the diagram only here. A later setDiagram does not change
	 * it.
	 */
	public DiagramJob(FlowDO flowData) {
		super();
		setDiagram(flowData);
		setScheduleGUID(flowData.getTempScheduleMD5Sum());
	}

	public void setDiagram(FlowDO diagram) {
		this._diagram = diagram;
	}
	
	public FlowDO getDiagram() {
		return this._diagram;
	}
	
	protected String getSchedulingDetails() throws ApplicationException {
		return ScheduleHelper.createScheduleDetailsString(_diagram.getSchedule());
	}
	
    /**
     * @return - a valid name for the job - must be unique within the flow
     */
	protected String getJobName() {
		String name = _diagram.getName();
		String fullPath = null;
		// The folder may be null. Then the name is used with no path suffix.
		if (_diagram.getFolderDO() != null)
			fullPath = _diagram.getFolderDO().getFullPathName();

		// Fall back to the id if there is no name
		if (name == null || name.length() == 0) {
			name = _diagram.getId();
		} else {
			if (fullPath != null) {
				// Build name followed by the folder path
				StringBuffer buff = new StringBuffer(name);
				buff.append(NAME_PART_SEPARATOR);
				buff.append(fullPath);

				// Enforce maximum name size if needed
				if (buff.length() > 60) {
					// This is the index just past the '_' separator. Deleting from there keeps the
					// name and separator and drops the start of the path, so the path's tail
					// survives. For example, a 20-character name and a 50-character path give 71
					// characters. Removing 11 characters from index 21 leaves 60, ending with the
					// last 39 path characters.
					int startFullPath = _diagram.getName().length()+1;
					// Determine if we can truncate or if we're already over the edge with the base name
					// Offset already to next char after separator
					if (startFullPath < 60) {
						int nToDelete = buff.length() - 60;
						buff.delete(startFullPath, startFullPath+nToDelete);
					}
				}	// End if need to truncate
				name = buff.toString();

			}	// End if full Path
		}	// End else if name is not null or empty
		
		// enforce the maximum name size
		if (name.length() > 60) {
			name = name.substring(0, 60);
		}

		// Must remove offending characters
		name = name.replace(FORWARD_SLASH, NAME_PART_SEPARATOR);
		name = name.replace(BACK_SLASH, NAME_PART_SEPARATOR);

		return name;
	}
	
    /**
     * @return - a description of the job.
     */
	protected String getJobDescription() {
		// Fall back to the id if there is no description
		String description = _diagram.getDescription();
		if (description == null || description.length() == 0) {
			// The id is also used when the description is an empty string, not only when it is
			// null.
			description = _diagram.getId();
		}
		return description;
	}

	protected Object getDirective() {
		return "dgrm";
	}
	
	// The only job specific argument is the diagram id.
	protected Object[] getJobSpecificArgs() {
		ArrayList<Object> args = new ArrayList<Object>(1);
		args.add(_diagram.getId());
		return args.toArray();
	}

}
