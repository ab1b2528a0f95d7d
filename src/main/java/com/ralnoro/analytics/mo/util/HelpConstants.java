/*
 * Defines a flat set of string keys for help topics, each a compile-time constant whose value is
 * exactly its own field name, so a key can be read straight off the identifier. The class holds no
 * state and no methods; callers only read the fields. Because the fields are static final String
 * literals, Java inlines their values into any class that uses them, so a changed value takes
 * effect there only after those classes are recompiled.
 */
package com.ralnoro.analytics.mo.util;

/**
 * Shared constants used solely for help.
 */
public class HelpConstants {

	/**
	 * Java field names are unique within a class and each value here equals its name, so no two
	 * keys share a value; keeping value and name identical when adding a key preserves that. The
	 * NON-NLS markers tell Eclipse string externalization tools to leave these literals
	 * untranslated, so the keys stay the same in every locale.
	 */
	public final static String OVERVIEW = "OVERVIEW"; //$NON-NLS-1$
	public final static String LOGON = "LOGON"; //$NON-NLS-1$
	public final static String WELCOMESELECT = "WELCOMESELECT"; //$NON-NLS-1$

	/**
	 * Keys are compared as plain case-sensitive strings, so a lookup with "ui" would not match the
	 * value "UI".
	 */
	public final static String UI = "UI"; //$NON-NLS-1$
	public final static String MOHELP = "MOHELP"; //$NON-NLS-1$
	public final static String PREFERENCES = "PREFERENCES"; //$NON-NLS-1$

	/**
	 * Blank lines group the keys by feature area; the grouping is visual only and changes no
	 * value.
	 */
	public final static String WORKWITHINPUT = "WORKWITHINPUT"; //$NON-NLS-1$
	public final static String INPUTVIEW = "INPUTVIEW"; //$NON-NLS-1$

	public final static String WORKWITHTEMPLATE = "WORKWITHTEMPLATE"; //$NON-NLS-1$
	
	public final static String WORKWITHREFRESH = "WORKWITHREFRESH"; //$NON-NLS-1$
	
	public final static String WORKWITHPROJECT = "WORKWITHPROJECT"; //$NON-NLS-1$
	public final static String PROJECTVIEW = "PROJECTVIEW"; //$NON-NLS-1$

	public final static String WORKWITHSCENARIO = "WORKWITHSCENARIO"; //$NON-NLS-1$
	public final static String MEASURES = "MEASURES"; //$NON-NLS-1$
	public final static String SUPPRESSION = "SUPPRESSION"; //$NON-NLS-1$
	public final static String OBJECTIVE = "OBJECTIVE"; //$NON-NLS-1$
	public final static String CONSTRAINTS = "CONSTRAINTS"; //$NON-NLS-1$
	public final static String MINMAXOFFERS = "MINMAXOFFERS"; //$NON-NLS-1$
	/**
	 * CONTACTBLOCKINGPOLICY differs in word order from CONTACTPOLICYBLOCKINGDETAILS further down,
	 * so they are two separate keys, and using one in place of the other selects a different
	 * topic.
	 */
	public final static String CONTACTBLOCKINGPOLICY= "CONTACTBLOCKINGPOLICY"; //$NON-NLS-1$
	public final static String SCENARIOSUMMARY = "SCENARIOSUMMARY"; //$NON-NLS-1$

	public final static String WORKWITHOPTJOB = "WORKWITHOPTJOB"; //$NON-NLS-1$
	public final static String WORKWITHSCHEDULEJOB = "WORKWITHSCHEDULEJOB"; //$NON-NLS-1$

	/**
	 * "public static final" and "public final static" are equivalent modifier orders in Java and
	 * give the same compile-time constant, so the mixed ordering in this class has no effect.
	 */
	public static final String WORKWITHREPORTS = "WORKWITHREPORTS"; //$NON-NLS-1$
	public static final String REPORTS = "REPORTS"; //$NON-NLS-1$
	public static final String REPORTSCOMPARISON = "REPORTSCOMPARISON"; //$NON-NLS-1$

	public final static String LOGCONNECT = "LOGCONNECT"; //$NON-NLS-1$
	public final static String LOGCONNECTADD = "LOGCONNECTADD"; //$NON-NLS-1$
	public final static String LOGCONNECTEDIT = "LOGCONNECTEDIT"; //$NON-NLS-1$
	public final static String INPUTCREATE = "INPUTCREATE"; //$NON-NLS-1$
	public final static String INPUTDATATYPES = "INPUTDATATYPES"; //$NON-NLS-1$
	public final static String INPUTDELETE = "INPUTDELETE"; //$NON-NLS-1$
	public final static String INPUTRENAME = "INPUTRENAME"; //$NON-NLS-1$
	public final static String INPUTVALID = "INPUTVALID"; //$NON-NLS-1$
	public final static String INPUTVALIDMSG = "INPUTVALIDMSG"; //$NON-NLS-1$

	public final static String TEMPLATEVIEW = "TEMPLATEVIEW"; //$NON-NLS-1$
	public final static String TEMPLATECUSTCOLUMNS = "TEMPLATECUSTCOLUMNS"; //$NON-NLS-1$
	public final static String TEMPLATECREATE = "TEMPLATECREATE"; //$NON-NLS-1$
	public final static String TEMPLATEDELETE = "TEMPLATEDELETE"; //$NON-NLS-1$
	public final static String TEMPLATERENAME = "TEMPLATERENAME"; //$NON-NLS-1$
	
	public final static String REFRESHMESSAGE = "REFRESHMESSAGE"; //$NON-NLS-1$
	public final static String REFRESHCONFIRM = "REFRESHCONFIRM"; //$NON-NLS-1$
	public final static String REFRESH = "REFRESH"; //$NON-NLS-1$
	public final static String REFRESHSCHEDULE = "REFRESHSCHEDULE"; //$NON-NLS-1$
	public final static String REFRESHSCHEDULEVIEW = "REFRESHSCHEDULEVIEW"; //$NON-NLS-1$

	public final static String PROJECTCREATE = "PROJECTCREATE"; //$NON-NLS-1$
	public final static String PROJECTRENAME = "PROJECTRENAME"; //$NON-NLS-1$
	public final static String PROJECTCOPY = "PROJECTCOPY"; //$NON-NLS-1$
	public final static String PROJECTDELETE = "PROJECTDELETE"; //$NON-NLS-1$
	public final static String SCENARIOCREATE = "SCENARIOCREATE"; //$NON-NLS-1$

	public final static String NAMEDESC = "NAMEDESC"; //$NON-NLS-1$

	public final static String ANALYSISPARMS = "ANALYSISPARMS"; //$NON-NLS-1$

	public final static String MEASURESDETAILS = "MEASURESDETAILS"; //$NON-NLS-1$
	public final static String MEASUREFILTER = "MEASUREFILTER"; //$NON-NLS-1$
	public final static String FILTERPREVIEW = "FILTERPREVIEW"; //$NON-NLS-1$
	public final static String CUSTOMERFILTERDETAILS = "CUSTOMERFILTERDETAILS"; //$NON-NLS-1$
	public final static String COMMFILTERDETAILS = "COMMFILTERDETAILS"; //$NON-NLS-1$
	public final static String CONTACTPOLICYBLOCKINGDETAILS = "CONTACTPOLICYBLOCKINGDETAILS"; //$NON-NLS-1$
	public final static String CONSTRAINTSDETAILS = "CONSTRAINTSDETAILS"; //$NON-NLS-1$
	public final static String MINMAXOFFERSDETAILS = "MINMAXOFFERSDETAILS"; //$NON-NLS-1$
	public final static String ROLE = "ROLE"; //$NON-NLS-1$
	public final static String SUPPRESSIONDETAILS = "SUPPRESSIONDETAILS"; //$NON-NLS-1$

	public final static String SCENARIOOPEN = "SCENARIOOPEN"; //$NON-NLS-1$
	public final static String SCENARIOCOPY = "SCENARIOCOPY"; //$NON-NLS-1$
	public final static String SCENARIODELETE = "SCENARIODELETE"; //$NON-NLS-1$
	public final static String SCENARIORENAME = "SCENARIORENAME"; //$NON-NLS-1$
	public final static String SCENARIOSAVEAS = "SCENARIOSAVEAS"; //$NON-NLS-1$
	public final static String IMPORT = "IMPORT"; //$NON-NLS-1$
	public final static String SASLOG = "SASLOG"; //$NON-NLS-1$
	public final static String SCENARIOCOPYMSG = "SCENARIOCOPYMSG"; //$NON-NLS-1$

	public final static String SCENARIOOPTIMIZE = "SCENARIOOPTIMIZE"; //$NON-NLS-1$

	public final static String OPTJOBS = "OPTJOBS"; //$NON-NLS-1$
	public final static String SCHEDULEOPTJOB = "SCHEDULEOPTJOB"; //$NON-NLS-1$
	public final static String SCHEDULEDJOB = "SCHEDULEDJOB"; //$NON-NLS-1$
	public final static String PROMOTE = "PROMOTE"; //$NON-NLS-1$
	public final static String PUBLISHREPORT = "PUBLISHREPORT"; //$NON-NLS-1$
	public final static String PUBLISHSOLUTION = "PUBLISHSOLUTION"; //$NON-NLS-1$
	public final static String BATCH = "BATCH"; //$NON-NLS-1$
	public final static String PUBLISHOLAP = "PUBLISHOLAP"; //$NON-NLS-1$

	public final static String SCENARIOIMPORT = "SCENARIOIMPORT"; //$NON-NLS-1$
	public final static String SCENARIOIMPORTVALIDMSG = "SCENARIOIMPORTVALIDMSG"; //$NON-NLS-1$
	public final static String IMPORTVALIDMSG = "IMPORTVALIDMSG"; //$NON-NLS-1$
	/**
	 * From here the keys use underscores between words, unlike the run-together names above; the
	 * values copy the names exactly, underscores included, so a lookup must use the underscored
	 * form.
	 */
	public static final String SELECT_BUSINESS_CONTEXT = "SELECT_BUSINESS_CONTEXT"; //$NON-NLS-1$
	public static final String CREATE_OPTIMIZATION_GROUP = "CREATE_OPTIMIZATION_GROUP";  //$NON-NLS-1$
    /**
     * The different leading whitespace on this and nearby lines is formatting only and does not
     * affect the constants.
     */
    public static final String REFRESH_OPTIMIZATION_GROUP_WIZARD = "REFRESH_OPTIMIZATION_GROUP_WIZARD";  //$NON-NLS-1$
    public static final String REFRESH_OPTIMIZATION_GROUP_DATA_WIZARD = "REFRESH_OPTIMIZATION_GROUP_DATA_WIZARD";  //$NON-NLS-1$
    
	/**
	 * This key and the next share a prefix and differ only in their suffix, so each is a distinct
	 * value and a caller picks one or the other explicitly.
	 */
	public static final String ASSIGN_PREFERRED_SCENARIO_INPUT_EDITOR = "ASSIGN_PREFERRED_SCENARIO_INPUT_EDITOR"; //$NON-NLS-1$
	public static final String ASSIGN_PREFERRED_SCENARIO_PROJECT_VIEW = "ASSIGN_PREFERRED_SCENARIO_PROJECT_VIEW";  //$NON-NLS-1$
	public static final String UNASSIGN_PREFERRED_SCENARIO = "UNASSIGN_PREFERRED_SCENARIO";  //$NON-NLS-1$
    /**
     * Last key in the class; a key added after it should keep the same pattern of a value
     * identical to its name and a NON-NLS marker, so the uniqueness and no-translation rules above
     * continue to hold.
     */
    public static final String PUBLISH_WIZARD_ADD_REPORT = "PUBLISH_WIZARD_ADD_REPORT";  //$NON-NLS-1$
    
}
