/*
 * Builds the data for a scheduled job and turns it into a command-line argument string. Each job
 * holds the owning user, a parent job with a dependency type, a file or time event, a schedule
 * GUID and an optimization-group flag. Its name and description fall back to defaults from the
 * subclass. getJobArgs assembles the string in this order: the user option, then either the
 * schedule GUID or an encoded password, an optional business-context option, the subclass
 * directive and fixed flags, and last the subclass's positional arguments.
 */
package com.ralnoro.analytics.crm.schedule.client;

import com.ralnoro.analytics.crm.client.BaseDO;
import com.ralnoro.analytics.crm.security.client.MAUser;
import com.ralnoro.scheduler.model.DisplayInfo;
import com.ralnoro.scheduler.model.FileEventInfo;
import com.ralnoro.scheduler.model.TimeEventInfo;

import java.text.MessageFormat;

public abstract class JobDO extends BaseDO {
	private static final long serialVersionUID = 2L;

	public static final int MAX_JOB_NAME_LENGTH = 60;

	/**
	 * The leading space lets this be placed straight after the -g or -p value through {2}. {2} is
	 * left empty when the user has no business context.
	 */
	private static final String ARG_BUSINESSCONTEXT = " -x {0}";

	private static final String JOB_ARGS = "-u {0} -g {1}{2} -d {3} -e -v --";
	/**
	 * This is used instead of JOB_ARGS when no schedule GUID is set. {1} then carries the encoded
	 * password rather than the GUID.
	 */
	private static final String ALT_JOB_ARGS = "-u {0} -p {1}{2} -d {3} -e -v --";
	
	protected static final String ARG_SEPARATOR = " ";
	/**
	 * MessageFormat treats only single quotes specially, so the double quotes pass through around
	 * the value.
	 */
	protected static final String QUOTE = "\"{0}\"";
	protected static final String LINE_SEPARATOR = System.getProperty("line.separator");

	protected MAUser _user;

	protected String _name;
	protected String _description;

	protected JobDO _parentJob = null;
	protected int _dependencyType = 0;
	protected DisplayInfo _event = null;
	/**
	 * An empty string means no schedule and selects the password form in getJobArgs. The value
	 * must not be null, because getJobArgs calls equals on it.
	 */
	protected String _scheduleGUID = "";
	
	protected boolean _optimizationGroup;

	public MAUser getUser() {
		return _user;
	}

	public void setUser(MAUser user) {
		_user = user;
	}

	public String getName() {
		String name;
		// Null means there is no override, so setName(null) brings back the subclass default.
		if (_name != null) {
			name = _name;
		} else {
			name = this.getJobName();
		}

		return name;
	}

	public void setName(String name) {
		_name = name;
	}

	public String getDescription() {
		String description;
		if (_description != null) {
			description = _description;
		} else {
			description = this.getJobDescription();
		}

		return description;
	}

	public void setDescription(String description) {
		_description = description;
	}

	public JobDO getParentJob() {
		return _parentJob;
	}

	public void setParentJob(JobDO parentJob) {
		_parentJob = parentJob;
	}

	public int getDependencyType() {
		return _dependencyType;
	}

	public void setDependencyType(int dependencyType) {
		_dependencyType = dependencyType;
	}

	public DisplayInfo getEvent() {
		return _event;
	}

	public void setEvent(DisplayInfo event) {
		// Null fails both instanceof tests, so a null event is rejected as well.
		if ((!(event instanceof FileEventInfo)) && (!(event instanceof TimeEventInfo))) {
			throw new IllegalArgumentException("Event must be a FileEventInfo or TimeEventInfo");
		}
		_event = event;
	}
	
	public String getScheduleGUID() {
		return _scheduleGUID;
	}

	public void setScheduleGUID(String scheduleGUID) {
		_scheduleGUID = scheduleGUID;
	}	

	public boolean isOptimizationGroup() {
		return _optimizationGroup;
	}

	public void setOptimizationGroup(boolean optimizationGroup) {
		_optimizationGroup = optimizationGroup;
	}

	//--------------------------------------------------
	// These are the methods that classes that extend this class
	// would typically implement
	//--------------------------------------------------

	/** Get details about the scheduling of the job */
	abstract protected String getSchedulingDetails() throws com.ralnoro.analytics.crm.error.client.ApplicationException;

	/**
	 * Default name of the job
	 */
	abstract protected String getJobName();

	/**
	 * Default description of the job
	 */
	abstract protected String getJobDescription();

	public String getJobArgs() throws com.ralnoro.analytics.crm.error.client.ApplicationException {

		String jobArgs = "";

		// Without a schedule GUID the encoded password is passed instead
		String password = "";

		// The user must be set before this call. A failure to encode is rethrown as an unchecked
		// IllegalStateException that keeps the cause.
		if(_scheduleGUID.equals("")) { 
			try {
				password = MAUser.encodePassword(_user.getPassword(), "sasenc");
			} catch (Exception e) {				
				throw new IllegalStateException("Unable to encode the password for the job arguments", e);
			}
		}
		

		String bcArg = "";
		if (null != _user.getBusinessContext()) {
			bcArg = MessageFormat.format(ARG_BUSINESSCONTEXT, quoteIt(_user.getBusinessContext().getName()));
		}

		StringBuilder sbJobArgs;
		// Example: with no GUID, user id u1, encoded password P, no business context and directive
		// imap, the result is -u "u1" -p P -d imap -e -v --.
		if (_scheduleGUID.equals("")) {
			sbJobArgs = new StringBuilder(MessageFormat.format(ALT_JOB_ARGS,
					quoteIt(_user.getUserId()),
					password,
					bcArg,
					this.getDirective()));
		} else {
			// The GUID form passes the resolved user id, not the plain user id.
			sbJobArgs = new StringBuilder(MessageFormat.format(JOB_ARGS,
					quoteIt(_user.getResolvedUserId()),
					this.getScheduleGUID(),
					bcArg,
					this.getDirective()));
		}
		Object[] jobSpecificArgs = this.getJobSpecificArgs();
		// Each positional argument is added after a single space through its toString. An empty
		// array adds nothing after the trailing --.
		for (int i = 0; i < jobSpecificArgs.length; i++) {
			sbJobArgs.append(ARG_SEPARATOR);
			sbJobArgs.append(jobSpecificArgs[i]);
		}

		jobArgs = sbJobArgs.toString();

		return jobArgs;
	}

	abstract protected Object getDirective();

	/**
	 * These are the job-specific args that go in the job arg string
	 * They are just positional strings/ints/booleans that have no
	 * indicator (like -u) like the other job args.
	 */
	abstract protected Object[] getJobSpecificArgs();

	/**
	 * A null value is formatted by MessageFormat as null, so it comes out as "null" with the
	 * quotes.
	 */
	protected final String quoteIt(String toQuote) {
		return MessageFormat.format(QUOTE, toQuote);
	}

}
