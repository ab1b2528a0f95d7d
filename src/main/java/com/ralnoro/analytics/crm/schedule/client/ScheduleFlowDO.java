/*
 * Abstract base for a scheduled flow that holds its jobs, user and optional explicit name and
 * description. Subclasses supply the folder, trigger event, default name, base description and
 * scheduling details. The getters fall back to those subclass values while no explicit value is
 * set.
 */
package com.ralnoro.analytics.crm.schedule.client;

import com.ralnoro.analytics.crm.client.BaseDO;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.ma.client.FolderDO;
import com.ralnoro.scheduler.model.DisplayInfo;

import java.util.ArrayList;
import java.util.List;

public abstract class ScheduleFlowDO extends BaseDO {

	private static final long serialVersionUID = 1L;
	
	public static final int MAX_FLOW_NAME_LENGTH = 60;
	
	protected static final String DESCR_SEPARATOR = System.getProperty("line.separator");
	
	protected String _name;
	protected String _description;
	protected List _jobs;
	protected String _user;
	
	
	public ScheduleFlowDO() {
		_jobs = new ArrayList();
	}
	
	
	public List getJobs() {
		return _jobs;
	}
	
	public void setJobs(List jobs) {
		_jobs = jobs;
	}
	
	/**
	 * Requires a non-null job list; setJobs replaces the list itself, so after setJobs(null) this
	 * call throws.
	 */
	public void addJob(JobDO job) {
		_jobs.add(job);
	}
	

	public abstract FolderDO getFolder();

	public abstract DisplayInfo getTriggerEvent();
	
	
	public String getName() {
		String name;
		if (_name != null) {
			name = _name;
		} else {
			name = getFlowName();
		}
		
		return name;
	}
	
	protected abstract String getFlowName();
	
	public void setName(String name) {
		_name = name;
	}

	public String getUser() {
		return _user;
	}

	public void setUser(String user) {
		_user = user;
	}

	public String getDescription() {
		String description;
		
		if (_description != null) {
			description = _description;
		} else {
			// Builds the flow description, then the details, then the user, each added after a
			// line separator, for example "Weekly export", the details text and "jdoe" on three
			// lines.
			StringBuffer descr = new StringBuffer(getFlowDescription());
			try {
				String details = getSchedulingDetails();
				if (details != null && details.length() > 0) {
					descr.append(DESCR_SEPARATOR).append(details);
				}
			} catch (ApplicationException e) {
				// The error message is appended without a separator.
				descr.append(e.getMessage());
			}

			if (getUser() != null) {
				descr.append(DESCR_SEPARATOR).append(getUser());
			}
			 
			// Not cached, so it is rebuilt on every call until setDescription gives an explicit
			// value.
			description = descr.toString();
		}

		return description;
	}
	
	protected abstract String getFlowDescription();
	
	public void setDescription(String description) {
		_description = description;
	}
	
	protected abstract String getSchedulingDetails() throws ApplicationException;

}
