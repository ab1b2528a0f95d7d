package com.ralnoro.analytics.cmp.ui.components.log;

import com.ralnoro.analytics.cmp.resources.CommonKeys;

/**
 * This class defines the resource keys used by the log components.
 */
public class LogKeys extends CommonKeys 
{
		
	  /**
	   * Bundle keys are case-sensitive. These tab keys use the upper-case "LOG." prefix, unlike
	   * the rest, and must match the bundle exactly.
	   */
	  public static final String LOG_STR_TAB_SYS_OUT = "LOG.Str.Tab.SysOut.txt";
	  public static final String LOG_STR_TAB_SYS_ERR = "LOG.Str.Tab.SysErr.txt";  
	  public static final String LOG_STR_TAB_SAS_LOG = "LOG.Str.Tab.SasLog.txt";
	  
	  /** The new value label. */
	  public static final java.lang.String LOG_LABEL_NEW_VALUE = "Log.LabelNewValue.txt";
	   
	 /**  The limit tooltip. */
	 public static final java.lang.String LOG_TT_LOG_LIMIT = "Log.TT.LogLimit.tip";
	 
	 /**  The section log limit. */
	 public static final java.lang.String LOG_SECTION_TITLE_LOG_LIMIT = "Log.SectionLogLimit.txt";
	 
	  /** The log system label. */
	 public static final java.lang.String LOG_LOG_SYSTEM = "Log.Log.System.txt";
	 
	 /**  The log debug labels. */
	 public static final java.lang.String LOG_LOG_DEBUG = "Log.Log.Debug.txt";
	 
	 /**  The log application labels. */
	 public static final java.lang.String LOG_LOG_APP = "Log.Log.Application.txt";
	 
	 /**  The log SAS labels. */
	 public static final java.lang.String LOG_LOG_SAS = "Log.Log.SAS.txt";
	 
	 /**  The log database labels. */
	 public static final java.lang.String LOG_LOG_DB = "Log.Log.Database.txt";
	 	 
	/**
	 * Keys used to report duplicates. Keys containing ".fmt." name format strings, as the
	 * documented ones below show, and their callers supply the arguments.
	 */
	public static final String LOG_STR_DUPS_ENCOUNTERED_PRE = "Log.Str.DupsEncounteredPre.txt";
	public static final String LOG_STR_DUPS_ENCOUNTERED = "Log.Str.DupsEncountered.txt";
	public static final String LOG_STR_DUPS_ENCOUNTERED_MSG = "Log.Str.DupsEncounteredTXT.fmt.txt";
	public static final String LOG_STR_DUPS_COUNT = "Log.Str.DupsCount.fmt.txt";
	public static final String LOG_STR_DUPS_COUNT_POST = "Log.Str.DupsCountPost.txt";
	
	/**
	 * Labels for the search, clear and save actions.
	 */
	public static final String LOG_STR_SEARCH = "Log.Str.Search.txt";
	public static final String LOG_STR_CLEAR_ONE = "Log.Str.ClearOne.txt";
	public static final String LOG_STR_SAVELOG = "Log.Str.SaveLog.txt";
	public static final String LOG_STR_CLEAR_ALL_SUBS = "Log.Str.ClearAllSubs.txt";
	public static final String LOG_STR_CLEAR_EVERY = "Log.Str.ClearEvery.txt";
	
	/**
	 * Labels for the search options.
	 */
	public static final String LOG_STR_SEARCH2 = "Log.Str.Search2.txt";
	public static final String LOG_STR_BACKWARD = "Log.Str.Backward.txt";
	public static final String LOG_STR_FORWARD = "Log.Str.Forward.txt";
	public static final String LOG_STR_DIRECTION = "Log.Str.Direction.txt";
	public static final String LOG_STR_OPTIONS = "Log.Str.Options.txt";
	public static final String LOG_STR_CASE_SENSITIVE = "Log.Str.CaseSensitive.txt";
	
	/**
	 * Messages shown when a search runs past either end of the log.
	 */
	public static final String LOG_MSG_TOP_REACHED = "Log.Msg.TopReached.txt";
	public static final String LOG_MSG_END_REACHED = "Log.Msg.EndReached.txt";
	
	/**
	 * This is a format string, so callers pass the search text as an argument.
	 */
	public static final String LOG_MSG_NOT_IN_LOG = "Log.Msg.NotInLog.fmt.txt";


	/**
	 * The message that pops up in the log when there are no messages for a log.
	 */
	public static final String LOG_MSG_NO_MESSAGES = "Log.Msg.NoMessages.txt";
	
	/**
	 * The format string that displays the description line of a particular log file
	 */
	public static final String LOG_STR_LOG_DESC = "Log.Str.LogDesc.fmt.txt";
	
	/**
	 * The format string that displays the title of a particular log file
	 */
	public static final String LOG_STR_LOG_TITLE = "Log.Str.LogTitle.fmt.txt";
	
	/**
	 * The message shown when the log file already exists.
	 */
	public static final String LOG_MSG_LOGFILE_EXISTS = "Log.Msg.LogfileExists.txt";
	
	/**
	 * The title of the log information.
	 */
	public static final String LOG_STR_LOG_INFOTITLE = "Log.Str.LogInfoTitle.txt";

	/**
	 * The message shown when there is an error with the log file.
	 */
	public static final String LOG_MSG_LOGFILE_ERROR = "Log.Msg.LogfileError.txt";
	
	/**
	 * The format string that displays the header of a particular log file
	 */
	public static final String LOG_STR_LOG_HEADER = "Log.Str.LogHeader.fmt.txt";
	
    /**
	 * The message shown when the log cannot be written.
	 */
	public static final String LOG_STR_NO_WRITE_LOG = "Log.Str.NoWriteLog.txt";
	
	/**
	 * The format string for the name of a log file.
	 */
	public static final String LOG_STR_LOGFILENAME = "Log.Str.LogFileName.fmt.txt";
	  
}
