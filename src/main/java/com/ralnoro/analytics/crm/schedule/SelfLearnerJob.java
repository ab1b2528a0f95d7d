/*
 * Builds the command-line arguments for a scheduled self-learner update. The constructor copies
 * the schedule GUID from the self-learner definition. getJobArgs fills a fixed option template
 * with the quoted user id, that GUID, an optional business-context option and the directive, then
 * appends the quoted process path from getJobSpecificArgs. Both methods dereference the inherited
 * _user, so it must be set before either is called.
 */
package com.ralnoro.analytics.crm.schedule;

import com.ralnoro.analytics.crm.bctx.client.BusinessContextDO;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.flow.inbound.client.ProcessDO;
import com.ralnoro.analytics.crm.ma.client.FolderDO;
import com.ralnoro.analytics.crm.schedule.client.JobDO;

import java.text.MessageFormat;

public class SelfLearnerJob extends JobDO {

	/** The serialVersionUID. */
	private static final long serialVersionUID = 1L;
	/**
	 * The leading space lets this follow the GUID directly in the template's {1}{2}. An empty
	 * string in its place leaves no gap.
	 */
	private static final String ARG_BUSINESSCONTEXT = " -x {0}"; // optional param
	private static final String NAME_PART_SEPARATOR = "_";

	/**
	 * {0} is the quoted user id, {1} the GUID, {2} the business-context option or an empty string,
	 * and {3} the directive. Job-specific arguments follow after the trailing "--".
	 */
	private static final String JOB_ARGS = "-u {0} -g {1}{2} -n -q -v -d {3} --";
	
	private ProcessDO _process;

	
	public SelfLearnerJob(ProcessDO process) {
		this._process = process;
		// Set here so that getJobArgs can later read it back through getScheduleGUID.
		setScheduleGUID(process.getSelfLearnerDefinition().getTempScheduleMD5Sum());
	}
	
	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.crm.schedule.client.JobDO#getJobName()
	 */
	@Override
	protected String getJobName() {
		StringBuffer name = new StringBuffer();
		name.append(_process.getName());
		name.append(NAME_PART_SEPARATOR);
		name.append(_process.getId());
		return name.toString();
	}
	
	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.crm.schedule.client.JobDO#getJobDescription()
	 */
	@Override
	protected String getJobDescription() {
		StringBuffer desc = new StringBuffer(_process.getName());
		return desc.toString();
	}

	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.crm.schedule.client.JobDO#getSchedulingDetails()
	 */
	@Override
	protected String getSchedulingDetails() throws ApplicationException {
		return ScheduleHelper.createScheduleDetailsString(_process.getSelfLearnerDefinition().getSchedule());
	}

	@Override
	protected Object getDirective() {
		// Formatted into the -d option as {3}.
		return "update_self_learner";
	}
	
	@Override
	public String getJobArgs() throws ApplicationException {

		String bcArg = "";
		// Without a business context, bcArg stays empty and no -x option is written.
		if (null != _user.getBusinessContext())
			bcArg = MessageFormat.format(ARG_BUSINESSCONTEXT, quoteIt(_user.getBusinessContext().getName()));

		String quotedID = quoteIt(_user.getResolvedUserId());
		String guid = getScheduleGUID();

		String argTemplateHolder = JOB_ARGS;

		Object[] oa = {quotedID, guid, bcArg, getDirective() };

		String formattedArgs = MessageFormat.format(argTemplateHolder, oa);
		StringBuilder jobArgs = new StringBuilder(formattedArgs);

		// Each job-specific argument is appended after a single space, following the "--".
		Object[] jobSpecificArgs = getJobSpecificArgs();
		for (int i=0;i<jobSpecificArgs.length;i++){
			jobArgs.append(" ");
			jobArgs.append(jobSpecificArgs[i]);
		}

		String debugString = jobArgs.toString();
		return debugString;
	}
	

	public Object[] getJobSpecificArgs() {
		// Folder path relative to the business context's root data folder, a backslash, then the
		// process name, quoted as one argument. Without a folder part, only the process name.
		String folderPart = getLastPartOfFolder(_process.getFolder());
		String fileName = (folderPart == null) ? _process.getName() : folderPart+"\\"+_process.getName();
		return new Object[]{quoteIt(fileName)};
	}
	
	// Path of the folder with the business context's root data folder prefix removed.
	private String getLastPartOfFolder(FolderDO folder) {
		String ret = null;
		BusinessContextDO bcDO = _user.getBusinessContext();
		// When either the folder or the business context is null, the method returns null, and the
		// caller then uses the process name alone.
		if (folder!=null && bcDO!=null) {
			FolderDO rootDataFolder = bcDO.getRootDataFolder();
			ret = FolderDO.chopPrefix(rootDataFolder.getFullPathName(), folder.getFullPathName());
		}
		return ret;
	}

}
