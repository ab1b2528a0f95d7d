/*
 * Builds a scheduler job that creates or deletes a trigger file for a campaign group. The delete
 * flag chosen at construction selects three things: the job-name label, the "delete" or "write"
 * command, and whether marker text is written. The file name is derived from the group id and the
 * given path. getJobArgs assembles the command line from the fixed option template followed by the
 * job-specific arguments.
 */
package com.ralnoro.analytics.crm.schedule;

import com.ralnoro.analytics.crm.cm.client.CampaignGroupDO;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.schedule.client.JobDO;

import java.text.MessageFormat;

public class CampaignGroupFileJob extends JobDO {
	private static final long serialVersionUID = 1L;
	private static final String NAME_PART_SEPARATOR = "_";
	/**
	 * Marker text written into the file on creation; a delete passes empty content instead.
	 */
	private static final String FILE_CONTENT = "DO NOT DELETE THIS FILE";
	/**
	 * MessageFormat template whose {0} receives the directive.
	 */
	private static final String JOB_ARGS = ("-d {0} -e -v --");
	private CampaignGroupDO _group;
	private boolean _delete;
	private String _filePath;

	// Constructor and methods
	public CampaignGroupFileJob(CampaignGroupDO group, boolean delete,
			String filePath) {
		_group = group;
		_delete = delete;
		_filePath = filePath;
	}

	protected String getJobName() {
		StringBuffer name = new StringBuffer();

		String groupCode = _group.getCode();

		if (groupCode != null && groupCode.length() > 0) {
			name.append(groupCode);
		} else {
			String groupName = _group.getName();
			if (groupName != null && groupName.length() > 0) {
				name.append(groupName);
			} else {
				name.append(_group.getId());
			}
		}
		name.append(NAME_PART_SEPARATOR);

		name.append(ScheduleHelper.getResource(_delete ? "label.deleteFile.txt"
				: "label.createFile.txt"));

		return name.toString();
	}

	/**
	 * The trigger file name goes on a new line under the group name.
	 */
	protected String getJobDescription() {
		StringBuffer desc = new StringBuffer(_group.getName());
		desc.append(LINE_SEPARATOR);
		desc.append(ScheduleHelper.constructTriggerFileName(_group.getId(),
				_filePath));

		return desc.toString();
	}

	protected String getSchedulingDetails() throws ApplicationException {
		return ScheduleHelper.createScheduleDetailsString(_group.getSchedule());
	}

	protected Object getDirective() {
		return "file";
	}

	public Object[] getJobSpecificArgs() {

		String fileName = ScheduleHelper.constructTriggerFileName(
				_group.getId(), _filePath);
		String cmd = _delete ? "delete" : "write";
		String content = _delete ? "" : FILE_CONTENT;

		// The order is the file name (quoted through quoteIt), then the command, then the content.
		return new Object[] { quoteIt(fileName), cmd, content };
	}

	@Override
	public String getJobArgs() throws ApplicationException {
		StringBuilder jobArgs = new StringBuilder(MessageFormat.format(
				JOB_ARGS, getDirective()));
		Object[] jobSpecificArgs = getJobSpecificArgs();
		for (int i = 0; i < jobSpecificArgs.length; i++) {
			jobArgs.append(" ");
			jobArgs.append(jobSpecificArgs[i]);
		}
		return jobArgs.toString();
	}

}
