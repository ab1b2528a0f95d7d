package com.ralnoro.analytics.crm.schedule.client;

import com.ralnoro.analytics.crm.client.BaseDO;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.security.client.MAUser;
import com.ralnoro.scheduler.model.DisplayInfo;
import com.ralnoro.scheduler.model.FileEventInfo;
import com.ralnoro.scheduler.model.TimeEventInfo;

import java.text.MessageFormat;

public abstract class JobDO extends BaseDO {
  private static final long serialVersionUID = 2L;

  public static final int MAX_JOB_NAME_LENGTH = 60;

  private static final String ARG_BUSINESSCONTEXT = " -x {0}";

  /**
   * The {2} slot takes the business-context argument, which starts with its own space, so an empty
   * value leaves no double space. Example: -u "id" -g G -x "Ctx" -d D -e -v --
   */
  private static final String JOB_ARGS = "-u {0} -g {1}{2} -d {3} -e -v --";

  /**
   * Same layout as JOB_ARGS, but -p carries the encoded password and is used for jobs that have no
   * schedule GUID yet.
   */
  private static final String ALT_JOB_ARGS = "-u {0} -p {1}{2} -d {3} -e -v --";

  protected static final String ARG_SEPARATOR = " ";

  protected static final String QUOTE = "\"{0}\"";

  protected static final String LINE_SEPARATOR = System.getProperty("line.separator");

  protected MAUser _user;
  protected String _name;
  protected String _description;
  protected JobDO _parentJob = null;
  protected int _dependencyType = 0;
  protected DisplayInfo _event = null;
  /**
   * An empty string marks a job that has not been scheduled. getCommonJobArgs calls equals on it,
   * so it must not be null.
   */
  protected String _scheduleGUID = "";
  protected boolean _optimizationGroup;

  // 'true' implies the domain-qualified (resolved) user id is used for jobs that have no schedule GUID yet.
  // 'false' implies the plain user id is used, with any domain suffix cut off.
  protected static final boolean useFullyResolvedId = System.getProperties().containsKey(
      "sas.ci.CampaignGroupScheduleWithDomainQualifiedUserid");

  public MAUser getUser() {
    return _user;
  }

  public void setUser(MAUser user) {
    _user = user;
  }

  public String getName() {
    // An explicitly set name, even an empty one, takes precedence over the name the subclass
    // derives.
    String name;
    if (_name != null)
      name = _name;
    else
      name = getJobName();
    return name;
  }

  public void setName(String name) {
    this._name = name;
  }

  public String getDescription() {
    String description;
    if (_description != null)
      description = _description;
    else
      description = getJobDescription();
    return description;
  }

  public void setDescription(String description) {
    this._description = description;
  }

  public JobDO getParentJob() {
    return _parentJob;
  }

  public void setParentJob(JobDO parentJob) {
    this._parentJob = parentJob;
  }

  public int getDependencyType() {
    return _dependencyType;
  }

  public void setDependencyType(int dependencyType) {
    this._dependencyType = dependencyType;
  }

  public DisplayInfo getEvent() {
    return _event;
  }

  public void setEvent(DisplayInfo event) {
    // A null event fails both checks and is also rejected.
    if (!(event instanceof FileEventInfo) && !(event instanceof TimeEventInfo)) {
      throw new IllegalArgumentException("Event must be a FileEventInfo or TimeEventInfo");
    } else {
      this._event = event;
    }
  }

  public String getScheduleGUID() {
    return _scheduleGUID;
  }

  public void setScheduleGUID(String guid) {
    this._scheduleGUID = guid;
  }

  public boolean isOptimizationGroup() {
    return _optimizationGroup;
  }

  public void setOptimizationGroup(boolean isOptimizationGroup) {
    this._optimizationGroup = isOptimizationGroup;
  }

  protected abstract String getSchedulingDetails() throws ApplicationException;

  protected abstract String getJobName();

  protected abstract String getJobDescription();

  public String getJobArgs() throws ApplicationException {
    // Pass the business context name to the job to satisfy the -x flag
    String bcArg = "";
    // A user must be set. If it has no business context, the -x argument is left out.
    if (null != _user.getBusinessContext()) {
      bcArg = MessageFormat.format(ARG_BUSINESSCONTEXT, quoteIt(_user.getBusinessContext().getName()));
    }

    String debugStr = getCommonJobArgs(bcArg);
    return debugStr;
  }

  public String getJobArgs(String businessContextName) throws ApplicationException {
    // A null or empty name falls back to the user's own business context.
    if (null != businessContextName && !businessContextName.equals("")) {
      // Pass the business context name to the job to satisfy the -x flag
      String bcArg = MessageFormat.format(ARG_BUSINESSCONTEXT, quoteIt(businessContextName));

      String debugStr = getCommonJobArgs(bcArg);
      return debugStr;
    } else {
      return getJobArgs();
    }
  }

  protected String getCommonJobArgs(String bcArg) throws ApplicationException {
    String quotedID = null;
    String pwOrGuid = null;
    String formattedArgs = null;
    String argTemplateHolder = null;

    // If this job has yet to be scheduled, then we use the encoded password
    // Otherwise, the guid will be used instead
    if (this._scheduleGUID.equals("")) {
      String myUserId = null;

      if (this.useFullyResolvedId) {
        myUserId = this._user.getResolvedUserId();
      } else {
        myUserId = this._user.getUserId();

        // A user id ending in "@saspw" is left as is.
        // Otherwise, cut off after the last "@"
        if (myUserId != null) {
          // Only the text after the last "@" is dropped, so "a@b@c" becomes "a@b".
          if (myUserId.contains("@") && !myUserId.endsWith("@saspw")) {
            int pos = myUserId.lastIndexOf("@");
            myUserId = myUserId.substring(0, pos);
          }
        }
      }

      // Enclose the userid in quotes in case the userid contains spaces
      quotedID = quoteIt(myUserId);

      // Encode the password
      try {
        pwOrGuid = MAUser.encodePassword(this._user.getPassword(), "sasenc");
      } catch (Exception e) {
        throw new IllegalStateException("Unable to encode the password for the job arguments", e);
      }

      argTemplateHolder = ALT_JOB_ARGS;
    } else {
      // Enclose the userid in quotes in case the userid contains spaces
      quotedID = quoteIt(this._user.getResolvedUserId());

      // Use the GUID
      pwOrGuid = this.getScheduleGUID();

      argTemplateHolder = JOB_ARGS;
    }

    // MessageFormat formats Number arguments with locale grouping, so a numeric directive of 1234
    // would appear as "1,234".
    Object[] formatArgs = { quotedID, pwOrGuid, bcArg, this.getDirective() };
    formattedArgs = MessageFormat.format(argTemplateHolder, formatArgs);

    StringBuilder jobArgs = new StringBuilder(formattedArgs);
    // The subclass must return a non-null array. Each element is appended after one space without
    // quoting, and an empty array adds nothing.
    Object[] jobSpecificArgs = this.getJobSpecificArgs();

    for (int i = 0; i < jobSpecificArgs.length; ++i) {
      jobArgs.append(ARG_SEPARATOR);
      jobArgs.append(jobSpecificArgs[i]);
    }

    String debugString = jobArgs.toString();
    return debugString;
  }

  protected abstract Object getDirective();

  protected abstract Object[] getJobSpecificArgs();

  protected final String quoteIt(String toQuote) {
    // A null argument comes out as the quoted text "null".
    return MessageFormat.format(QUOTE, toQuote);
  }
}
