package com.ralnoro.analytics.crm.util.client;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Contains names for the system properties to control various features.
 */
public class ControlProperties
{
	//  Factories 
	// By replacing these property values, different implementations for these factories can be loaded.

	/** The campaign mgr factory.*/
	public static final String CAMPAIGN_MANAGER_FACTORY = "CampaignManagerFactory";
	/** The campaign mgr local factory. */
	public static final String CAMPAIGN_MANAGER_FACTORY_LOCAL = "CampaignManagerFactoryLocal";
	/** The campaign group factory.*/
	public static final String CAMPAIGN_GROUP_FACTORY = "CampaignGroupFactory";
	/** The campaign group local factory.*/
	public static final String CAMPAIGN_GROUP_FACTORY_LOCAL = "CampaignGroupFactoryLocal";
	/** The data pattern mgr factory.*/
	public static final String DATA_PATTERN_MANAGER_FACTORY = "DataPatternManagerFactory";
	/** The field info grp local factory.*/
	public static final String FIELD_INFO_GROUP_LOCAL_FACTORY = "FieldInfoGroupLocalFactory";
	/** The flow mgr factory.*/
	public static final String FLOW_MANAGER_FACTORY = "FlowManagerFactory";
	/** The ma config factory.*/
	public static final String MA_CONFIG_FACTORY = "MAConfigFactory";
	/** The notification factory.*/
	public static final String NOTIFICATION_FACTORY = "NotificationFactory";
	/** The rdm design time factory.*/
	public static final String RDM_DESIGN_TIME_FACTORY = "RDMDesignTimeFactory";
	/** The report mgr factory.*/
	public static final String REPORT_MANAGER_FACTORY = "ReportManagerFactory";
	/** The scheduler factory.*/
	public static final String SCHEDULER_FACTORY = "SchedulerFactory";
	/** The task mgr factory.*/
	public static final String TASK_MANAGER_FACTORY = "TaskManagerFactory";
	/** The treatment local factory.*/
	public static final String TREATMENT_LOCAL_FACTORY = "TreatmentLocalFactory";
	/** The inbound assets factory.*/
	public static final String INBOUND_ASSETS_FACTORY = "InboundAssetsFactory";

	//  Service bean factories 
	public static final String MA_LOG = "MALog";
	public static final String MA_SESSION = "MASession";

	/** Hostname and port where the design server is running. */
	public static final String DESIGN_SERVER_URL = "DesignServerURL";

	/**
	 * System property that indicates if we are using testing implementations of the interface used in
	 * the Client.
	 */
	public static final String CLIENT_BUSINESS_INTERFACE_FACTORY_TEST_IMPL =
	    "com.ralnoro.analytics.crm.client.BusinessInterfaceFactory.testImpl";

	/**
	 * When system property is true, then the past occurrences will be published during the full
	 * publish operation.
	 */
	public static final String FULL_PUBLISH_DO_PAST_OCCURRENCES = "com.ralnoro.analytics.crm.cm.fullPublishDoPastOccurrences";

	/**
	 * When system property is true, then the physical mapping table of the data pattern will be updated
	 * by comparing it to the table in the database.
	 */
	public static final String DATAPATTERN_PHYSICAL_MAPPING = "com.ralnoro.analytics.crm.custdata.datapattern.physicalMapping";

	/**
	 * When system property is true, then the ValidateFlowBinder will NOT call the ForceEA COM object.
	 */
	public static final String FLOW_BEAN_SKIP_EA = "com.ralnoro.analytics.crm.flow.ejb.FlowBean.skipEA";

	/**
	 * If set to "true" the ImplicitProcessOptimizer/IBNode will skip the optimization and retain the in memory
	 * value, which results in the older behavior. When set to "false" (or not set,
	 * i.e. default) the data process optimization is applied.
	 */
	public static final String SKIP_IMPLICIT_PROCESS_IDENTIFIER_OPTIMIZATION =
	    "com.ralnoro.analytics.crm.flow.inbound.IBNode.skipImplicitProcessIdentifierOptimization";

	/**
	 * If set to "true" the IBNode will skip the optimization and retain the in memory
	 * value, which results in the older behavior. When set to "false" (or not set,
	 * i.e. default) the data process optimization is applied.
	 */
	public static final String SKIP_IMPLICIT_PROCESS_OPTIMIZATION =
	    "com.ralnoro.analytics.crm.flow.inbound.IBNode.skipImplicitProcessOptimization";

	/**
	 * If set to "true" the MASessionHelper will use the 'PART' value of the 'Commit2' option when cleaning up
	 * tables instead of 'YES'.  'PART' means commit the current transaction but to continue processing.
	 * 'YES' means delete all rows from the table and reset the table to use the DIRECT transmission mode.
	 * When set to "false" (or not set, i.e. default) the table cleanup uses 'YES'.
	 *
	 * Using 'PART' will allow more tables to be locked at the same time and not get spurious errors regarding
	 * directed transmission mode tables being locked.
	 */
	public static final String TABLE_CLEAN_UP_ASYNC = "com.ralnoro.analytics.crm.security.ejb.MASessionHelper.tableCleanUpAsync";

	/**
	 * If set to "true" the SecurityManagerBean will be on a PFI (perimeter) machine where if a lock is released prior
	 * to the timestamp stored in it, reject the unlock.
	 */
	public static final String SECURITY_MANAGER_PFI = "com.ralnoro.analytics.crm.security.ejb.SecurityManagerBean.PFI";

	/**
	 * Another property used by the SecurityManagerBean if PFI is set to true.  Determines which context in the system
	 * should be considered the "first" one.
	 */
	public static final String FIRST_CONTEXT = "com.ralnoro.analytics.crm.security.ejb.SecurityManagerBean.firstContext";

	/**
	 * When this property is set to "true" the local {@link javax.ejb.SessionBean Session EJB's} will be used through
	 * {@link javax.ejb.EJBLocalObject local} interfaces.  This assumes the Smart Service Proxy is also running locally.
	 * The purpose of this is to allow automated tests to use an extracted midtier running remotely.  When not defined
	 * this property should be set to "false" so that the remote {@link javax.ejb.EJBObject} services are used.
	 */
	public static final String USE_LOCAL_SERVICES = "com.ralnoro.analytics.crm.security.ejb.SecurityManagerBean.localServices";

	/**
	 * The amount of time to wait before retrying to unlock failed locks during export or publish (back to CMA)
	 */
	public static final String MESSAGE_UNLOCK_WAIT_TIME = "com.ralnoro.ci.messageUnlockWaitTime";

	/**
	 * A string of Y or N's to indicate whether or not the task should ignore DataSvr lock globals.  Each Y/N
	 * corresponds to a single schema.  If there's one Y/N pair per schema specified, then those schemas will skip
	 * locking of the other schemas, while holding their lock
	 * On the Export node, the PUBLISH directive will not perform any locking.
	 * On the rtdm_read node, only the schema specified will be locked.
	 */
	public static final String EXPORT_PUBLISH = "com.ralnoro.ci.suppressCommExportPublish";

	/**
	 * The total amount of time to wait before considering network issues to be fatal for a single unlock attempt
	 * (back to CMA)
	 */
	public static final String TOTAL_UNLOCK_WAIT_TIME = "com.ralnoro.ci.totalUnlockWaitTime";

	/**
	 * A value to be appended to the Audience Model procedure names to avoid AIQ conflicts when copying assets between
	 * directories
	 */
	public static final String SP_SUFFIX = "com.ralnoro.crm.SPSuffix";

	/**
	 * Use the surrogate key column as the filter when updating datamaps.
	 * <p/>
	 * This is disabled by default, enable by setting it to "true".
	 * <p/>
	 * In code, this is accessed via
	 * <code>MAInformationMap.isUseSurrogateKeysForMapUpdates()</code>.
	 */
	public static final String NOSURROGATEKEYS = "crm.removeme.MAInformationMap.nosurrogatekeys";

	/**
	 * When a Process node connects to a bound Input Map node (which is for logic collaboration in AIQ),
	 * then we must restrict the initial Input Map node to only the fields that are in the Process node
	 * input summary (before updating it with user operations) otherwise AIQ will complain when the
	 * field count is not exactly equal.  If this property is defined (even with an empty value) then
	 * this will no longer pose a restriction.
	 */
	public static final String ALLOW44IMAP = "sas.ci.allow44imap";

	/**
	 * CI Services Password used to connect to CMA
	 * IF NOT DEFINED, then fallback to CI_PASSWORD in {@link ClientConstants}
	 */
	public static final String CI_PASSWORD = "sas.ci.password";

	/**
	 * CI Services user used to connect to the CMA
	 * IF NOT DEFINED, then fallback to CI_USER in {@link ClientConstants}
	 */
	public static final String CI_USER = "sas.ci.user";

	/**
	 * The key string is the same as SYSPROP_NEWEXPORT, so both constants read and write one single
	 * system property.
	 */
	public static final String FILTERED_TABLE_EXPORT = "sas.crm.FilteredTableExport";

	public static final String REFRESH_TRIGGER_COUNT = "sas.crm.refreshTriggerCount";

	public static final String RELEASE_INACTIVE_MAPS = "sas.crm.releaseInactiveMaps";

	/**
	 * Sets the running activity the Inbound Assets Node should use during the data insertion process
	 * used to insert data into RTDM
	 */
	public static final String RTDM_DATAPROCESS_INSERT_ACTIVITY = "sas.rtdm.dataprocess.insert.activity";

	/**
	 * Sets the arbitration method the Inbound Assets Node should use during the data insertion process
	 * used to insert data into RTDM
	 */
	public static final String RTDM_DATAPROCESS_INSERT_METHOD = "sas.rtdm.dataprocess.insert.method";

	/**
	 * Sets the running activity the Inbound Assets Node should use during the data read process
	 * used to read data from RTDM
	 */
	public static final String RTDM_DATAPROCESS_READ_ACTIVITY = "sas.rtdm.dataprocess.read.activity";

	/**
	 * Sets the arbitration method the Inbound Assets Node should use during the data read process
	 * used to read data from RTDM
	 */
	public static final String RTDM_DATAPROCESS_READ_METHOD = "sas.rtdm.dataprocess.read.method";

	/**
	 * Sets the running activity the Inbound Assets Node should use during the data update process
	 * used to update data in RTDM
	 */
	public static final String RTDM_DATAPROCESS_UPDATE_ACTIVITY = "sas.rtdm.dataprocess.update.activity";

	/**
	 * Sets the arbitration method the Inbound Assets Node should use during the data update process
	 * used to update data in RTDM
	 */
	public static final String RTDM_DATAPROCESS_UPDATE_METHOD = "sas.rtdm.dataprocess.update.method";

	/**
	 * Sets the time limit on retrieving the association for a given RTDM context from CMA.
	 * Used to tell the Context Manager (and therefore ProbaScore APIs) to use a particular association
	 * when performing scoring calls to AIQ.  This is a long-lived
	 * call, so we only want to retrieve it every so often, as needed.  If however you want to make
	 * changes to that association and not restart AD, then you can adjust this property to a time that is
	 * more appropriate for your needs.  However, you may see HUGE performance implications by changing
	 * this value to anything lower than 1800000(30min) or less.
	 *
	 * The default time is 1800000 (30min)
	 */
	public static final String ASSOCIATION_CACHE_TIME = "sas.ci.associationCacheTimeout";

	/**
	 * Determines if the locks plugin should be shown in the UI components.
	 *
	 * This is enabled by default, disable by setting it to "false".
	 */
	public static final String SHOW_LOCKS_PLUGIN = "sas.ci.showlocksplugin";

	/**
	 * Determines if the SQL generator should turn off "complex" optimizations for all ETL jobs.
	 * These optimizations include the WIDE table optimizations, which may result in the ETL job failing.
	 * Setting this property to "true" will alleviate those issues.
	 *
	 * This option is disabled by default
	 */
	public static final String SQL_DISABLE_COMPLEX_OPTIMIZATIONS = "sas.ci.sql.optimization.complex.disable";

	/**
	 * Dirty Read Issues
	 *
	 * <p>
	 * During situations when one session is updating a node's metadata in the CMA while another session
	 * is in the process of refreshing the Process Flow...the second session would get "old" (i.e. stale)
	 * data and automatically write it back to the datamap if the node refresh was quicker than the update.
	 * </p>
	 *
	 * <p>
	 * This introduces a time in between which metadata for processes will be cached, allowing other operations
	 * to view the state of the node before the write occurred and without having to hit the CMA with a request.
	 * The only caveat to this is that if this IS set, then we might expect to see "old" data in certain cases, such
	 * as node->node copy/paste or when an 'as' field is updated not as part of an 'outputmap' change.
	 * The most reliable setting is to leave this unset, at a small cost to performance.
	 * </p>
	 *
	 * <p>
	 * The defined value of the setting determines how often the process data will be read from the CMA.
	 * Setting the value to "0" (or leave it unset) will cause the Process code to fall back on its original logic
	 * such that it will read in all of the data from the CMA every time a call for that information is made.
	 * Otherwise, this defines how often (in milliseconds) the process code should read in data from the CMA
	 * </p>
	 *
	 * Default: "0" (Every MA request, read from the CMA)
	 */
	public static final String PROCESS_NODE_CACHE_TIME = "sas.ci.node.process.cachetime";

	/**
	 * S0749199: Upper-Case Impact
	 *
	 * <p>
	 * The upper-case workaround can cause some issues when the first and/or last
	 * field in a field list exists in an external table.  Because of the nature of the IN list, when ORACLE sees that
	 * we're comparing a constant against a column on the left side (i.e. 'Value' IN (column).UPCASE()) it internally
	 * flips the ordering to the right side and applies the column function onto the table definition.  So if this column
	 * is defined on the external, it turns into (column.UPCASE()).  HOWEVER, it again flips it (to ("COLUMN".UPCASE()) and
	 * does a comparison on the table metadata.  Since it does not take into consideration any functions that were applied
	 * to the IN list, it generates a "column does not exist" error.  Even using the '#' to mark the column name as a constant
	 * does not help this in any way.  The only workaround currently is to NOT use this option (by default)
	 *
	 * <p>
	 * Default: false (disabled workaround)  Enable workaround by setting to true.
	 * </p>
	 */
	public static final String ENABLE_WORKAROUND_S0749199 = "sas.ci.workaround.S0749199";

	/**
	 * UI executions cause synchronous responses from the Workflow Services which causes
	 * The middle-tiers to get blocked when WF might be under a heavy workload and cause deadlocks
	 * in the front-end(s). This will enable asynchronous execution requests.
	 *
	 * Default: false (Disabled)  Enable asynchronous executions by setting it to true.
	 */
	public static final String ASYNC_UI_EXECUTION = "sas.ci.ui.execution.asynchronous";

	/**
	 * When simply generating the metadata for a given process, this sets the default number
	 * of processes allowed on the server side.  The larger this number, the (potentially) faster
	 * some flows require processing.  However, this may put you at risk of excessive memory strain.
	 * Make this number smaller if you notice anomalies
	 *
	 * Default 5
	 */
	public static final String DEFAULT_METAGEN_MAXPROCS = "sas.ci.metagen.procs.default";

	/**
	 * When issuing a delete operation over multiple explicit nodes, CI Services may issue
	 * more than one "SEND/FETCH" NODESCHANGED message to the client due to the internals of the
	 * metadata interface.  Typically the client is smart enough to handle multiple of these
	 * messages from the same request, but that is based on client implementation.  This property
	 * controls between disabling the multiple message code altogether or enabling it (default)
	 *
	 * Default: false (enabled multiple changed events)
	 */
	public static final String DISABLE_DELETE_SPAM_NODESCHANGED = "sas.ci.node.delete.explicit.multiplenodeschanged.disable";

	/**
	 * Used to disable Audience Model node on the client
	 */
	public static final String DISABLE_MA = "sas.ci.disable.ma";

	/**
	 * Used to disable Real-time node on the client
	 */
	public static final String DISABLE_RTDM = "sas.ci.disable.rtdm";

	/**
	 * Used to disable Marketing Optimization node on the client
	 */
	public static final String DISABLE_MO = "sas.ci.disable.mo";

	/**
	 * When set to "true" the Export and ThirdPartyIntegration node support "widening Queries" to the AIQ service like
	 * they did in earlier versions.  This code allows duplicate where clause filters (with the
	 * second value containing choicelists), to cause OR'd widening filters on the outgoing service.  The reasoning behind
	 * this is that AIQ was incapable of applying multiple where clauses against a single namespace and therefore the
	 * second one would simply overwrite the first one.  This worked fine as long as you had 5 choice lists or less (soft limit).
	 * Otherwise these filters are logically AND'd so that you had a cumulative filter that ran faster with
	 * no data max limit.  However you could potentially have problems if you SELECT all the values instead of just narrowing the
	 * field a bit.
	 *
	 * This is disabled by default, enable by setting it to "true".
	 */
	public static final String COMBINE_WIDENING_QUERIES = "sas.ci.export.wideQuery.combine";

	/**
	 * Optional, define the directory within SPRC that is to be appended to the stored process path defined
	 * on the Campaign Group.
	 */
	public static final String STORED_PROCESS_PATH = "sas.ci.storedProcessPath";

	/**
	 * The number of occurrences to return in one call to the CI Services MO WS.
	 * The default is 1000, but a lower number like 10 could reduce the response time.
	 */
	public static final String MAX_NUM_OCCURRENCES = "sas.ci.maxNumOccurrences";

	/**
	 * The maximum number of occurrences to attempt to send in a single BSPC request.
	 * The default is Integer.MAX_VALUE, but a lower number like 1000 could reduce the response time.
	 */
	public static final String MAX_EXECUTED_OCCURRENCES = "sas.ci.maxExecutedOccurrences";

	/**
	 * This property should be set to "true", only if the client wants to keep comm nodes
	 * that may be created from nodes connected upstream of its context database which may not have
	 * unique names. It is OFF by default.
	 */
	public static final String SYSPROP_NEWEXPORT = "sas.crm.FilteredTableExport";

	/**
	 * Using this property, siteapps can alter default Metadata Generation properties.
	 */
	public static final String METAGEN_SHOWSQL_ONLY = "sas.ci.metagen.showSqlOnly";

	/**
	 * Controls the SAS macro call that MA uses to actually upload the data to the data server,
	 * e.g. 'com.ralnoro.ci.crm.ma.data.upload()'
	 */
	public static final String OVERRIDE_MAUPlOAD = "sas.ci.maupload.name";

	/**
	 * Forces a failure when using CI Services.  This can be done for differnt scenarios to cause
	 * the processes to go down different paths with any errors.
	 *
	 * Enabling this and setting it to 0x01 will fail all attempts to perform a FAST JOIN using IQSERVICE.
	 * Enabling this and setting it to 0x02 will fail all attempts to perform an IQSERVICE PLAIN UPLOAD to DATA SERVER.
	 * Enabling this and setting it to 0x04 will fail all attempts to perform any IQSERVICE operation, INCLUDING THE ABOVE.
	 *
	 * For instance, if IQSERVICE is not enabled and this enabled and set to 0x02, then MA will still fail all its attempts to
	 * use IQSERVICE, HOWEVER Export out to comm should still upload because that was not part of the exception.
	 */
	public static final String MAIQEXEC_FORCED_FAILURES = "sas.ci.iqserviceFailureFlags";

	/** determine if RDM content maps are sorted. */
	public static final String RDM_SORTED_HASH = "sas.ci.rdm.sortedHash";

	/** don't use hash in RDM processes. */
	public static final String RDM_SKIP_HASH = "sas.ci.rdm.skipHash";

	/** Toggle campaign status updates completely (default true). */
	public static final String ALLOW_CAMPAIGN_STATUS_CHANGE = "sas.ci.allowCampaignStatusChange";

	/** The amount of time to wait between retries for submitting jobs. */
	public static final String LAUNCHER_RETRY_TIMEOUT = "sas.ci.launcherRetryTimeout";

	public static final String MAX_OUTPUT_CELLS_FOR_PROCESS_NODE = "sas.ci.process.split.limit";

	/**
	 * Keep rescheduled occurrences in the main WF slot, but move its schedule into the
	 * retain status.
	 */
	public static final String RESCHED_RETAIN_OCCUR = "sas.ci.reschedRetainOccurs";

	/**
	 * Skip soft defined values and enable forced workspace pooling in servers that doesn't support definitively
	 */
	public static final String SESSION_ENABLE_FORCED_WORKSPACE = "sas.ci.session.workspace.pool.force.enable";

	//  Helper method 
	/**
	 * Get the property as a string.
	 */
	public static String getProperty(String property)
	{
		// Returns null when the property is not defined. A null key throws NullPointerException
		// and an empty key throws IllegalArgumentException.
		return System.getProperty(property);
	}

	/**
	 * Get the property as a string, using the given value as a default.
	 */
	public static String getProperty(String property, String defaultValue)
	{
		// The default is used only when the key is absent. A property explicitly set to an empty
		// string is returned as the empty string.
		return System.getProperty(property, defaultValue);
	}

	/**
	 * Whether any of the properties is set to true.
	 */
	public static boolean anyPropertySet(String[] properties)
	{
		for (String property : properties)
		{
			if (Boolean.parseBoolean(System.getProperty(property)))
			{
				return true;
			}
		}
		return false;
	}

	/**
	 * Get the property as a long, using the given value as a default when it is absent.
	 */
	public static long getLongProperty(String property, long defaultValue)
	{
		String value = System.getProperty(property);
		return value == null ? defaultValue : Long.parseLong(value.trim());
	}

	public static String setProperty(String key, String value)
	{
		// A null value clears the property instead of setting it, because System.setProperty
		// throws NullPointerException on a null value. Both branches return the previous value, or
		// null if none was set.
		if (null == value)
		{
			return System.clearProperty(key);
		}
		return System.setProperty(key, value);
	}

	public static String getFileSeparator()
	{
		// This is a standard JVM property and varies by platform, e.g. "/" on Unix-like systems
		// and "\" on Windows.
		return System.getProperty("file.separator");
	}

	public static String getLineSeparator()
	{
		// This is a standard JVM property, e.g. "\n" on Unix-like systems and "\r\n" on Windows.
		return System.getProperty("line.separator");
	}

	public static String getUserHomeDirectory()
	{
		// This is a standard JVM property giving the home directory of the user running the JVM.
		return System.getProperty("user.home");
	}

	/**
	 * Does the midtier have the expectation of running locally next to a remote Smart Service Proxy.  By default
	 * this will be "false".
	 */
	public static boolean isMidtierRunningLocalServices()
	{
		String localServices = System.getProperty(USE_LOCAL_SERVICES);
		// Only a case-insensitive "true" enables local services. An unset key, an empty string, or
		// any other text such as "yes" counts as false.
		return localServices != null && localServices.equalsIgnoreCase("true");
	}

	/**
	 * Allows setting the smart service proxy configuration for the mid-tier
	 */
	public static void setMidtierRunningLocalServices(boolean localServices)
	{
		// This always writes an explicit "true" or "false" and never clears the key. After a call
		// with false, the property is defined, but isMidtierRunningLocalServices still reports
		// false.
		System.setProperty(USE_LOCAL_SERVICES, localServices ? "true" : "false");
	}

	/**
	 * Is the client/mid-tier interface using its test implementation?
	 */
	private static final String TEST_IMPL_PROP = "com.ralnoro.analytics.crm.client.BusinessInterfaceFactory.testImpl";

	/**
	 * Is the client/mid-tier interface using its test implementation?  By default
	 * this will be "false".
	 */
	public static boolean usingTestImpls()
	{
		// This reads the same key string as CLIENT_BUSINESS_INTERFACE_FACTORY_TEST_IMPL, so either
		// constant controls the flag. The "false" default keeps the call null-safe, and only a
		// case-insensitive "true" returns true.
		return System.getProperty(TEST_IMPL_PROP, "false").equalsIgnoreCase("true");
	}

	/**
	 * Does the client require an alternate spring config?
	 */
	private static final String OVERRIDE_SPRING_CONFIG_PROP = "com.ralnoro.analytics.crm.client.SpringOverride";

	public static String getSpringOverride()
	{
		// A null default behaves like the one-argument lookup, so this returns null when no
		// override is defined.
		return System.getProperty(OVERRIDE_SPRING_CONFIG_PROP, null);
	}

	// --------------------------------- Utility stuff ---------------------------------

	public static class HelpDescription implements Serializable
	{
		/**
		 * The UID is fixed at 1L, so serialized instances stay readable across builds. It must
		 * change if the field layout changes incompatibly.
		 */
		private static final long serialVersionUID = 1L;
		public final String property;
		public final String helpText;

		/**
		 * The copy constructor copies both references. Strings are immutable, so the copy cannot
		 * be altered through the source. A null argument throws NullPointerException.
		 */
		public HelpDescription(HelpDescription h)
		{
			property = h.property;
			helpText = h.helpText;
		}

		/**
		 * Neither argument is checked. A null property fails later, in PropertySetting and in
		 * getCurrentSettings.
		 */
		public HelpDescription(String p, String ht)
		{
			property = p;
			helpText = ht;
		}
	};

	/**
	 * A structure containing all the information pertaining to a particular property (defined or undefined).
	 */
	public static class PropertySetting extends HelpDescription
	{
		/**
		 * This subclass keeps its own UID, separate from HelpDescription, because each
		 * serializable class in the hierarchy is versioned on its own.
		 */
		private static final long serialVersionUID = 1L;
		public final String currentValue;

		/**
		 * Keeps the help text from the PropertyList entry and pairs it with the value defined
		 * right now.
		 */
		public PropertySetting(HelpDescription h)
		{
			super(h);
			// The current value is read once, at construction. Later changes to the system
			// property do not show up in this object, so callers must build a new PropertySetting
			// to see a fresh value.
			currentValue = getProperty(h.property);
		}

		public PropertySetting(String property)
		{
			super(property, "?");
			// "?" is the help text for a property that has no description in PropertyList.
			currentValue = getProperty(property);
		}
	};

	/** A list of all the properties that a user could want to define. */
	public static HelpDescription PropertyList[] = new HelpDescription[] { new HelpDescription(
	    OVERRIDE_MAUPlOAD, "MAUPLOAD macro name"), new HelpDescription(MAIQEXEC_FORCED_FAILURES,
	    "0x1=Fail to Join, 0x2=Fail Uploads without Join, 0x4=Fail Without uploads or Join") };

	/**
	 * Get a list of all PropertySetting(s) either in PropertyList or the one passed (if not already defined there).
	 */
	public static List<PropertySetting> getCurrentSettings()
	{
		// Passing null means no extra property, so the result holds exactly one setting per
		// PropertyList entry.
		return getCurrentSettings(null);
	}

	/**
	 * Get a list of all PropertySetting(s) either in PropertyList or the one passed (if not already defined there).
	 */
	public static List<PropertySetting> getCurrentSettings(String extraProperty)
	{
		// The capacity is the list length plus one, so the list never has to grow, even when the
		// extra property is appended.
		List<PropertySetting> rv = new ArrayList<>(PropertyList.length + 1);
		// A null extra property counts as already present, so the closing check never appends an
		// entry for it. Example: with the two entries in PropertyList, getCurrentSettings()
		// returns two settings, getCurrentSettings("sas.ci.maupload.name") also returns two, and
		// getCurrentSettings("x") returns three.
		boolean isExistingProperty = null == extraProperty;

		for (HelpDescription h : PropertyList)
		{
			rv.add(new PropertySetting(h));
			// The match is case-sensitive String.equals, so a key that differs only in case is
			// treated as a new property and appended. Every PropertyList entry must have a
			// non-null property, or this call throws NullPointerException whenever an extra
			// property is given.
			if (!isExistingProperty && h.property.equals(extraProperty))
			{
				// The flag only stops further comparisons. The loop still goes on so that every
				// PropertyList entry is added, in array order.
				isExistingProperty = true;
			}
		}

		// At most one extra entry is ever added. Duplicates of a listed key are skipped, so each
		// key appears once when PropertyList itself has no repeats.
		if (!isExistingProperty)
		{
			// The extra property always goes last, with the "?" help text, so callers can tell it
			// apart from documented entries.
			rv.add(new PropertySetting(extraProperty));
		}
		// The result is PropertyList order, followed by the optional extra entry. The list is a
		// new ArrayList on every call, so callers may change it freely.
		return rv;
	}

	/**
	 * Get the property as an int, using the given value as a default when it is absent.
	 */
	public static int getIntegerProperty(String property, int defaultValue)
	{
		String value = System.getProperty(property);
		return value == null ? defaultValue : Integer.parseInt(value.trim());
	}

	/**
	 * Get the property as an Integer, or null when it is absent.
	 */
	public static Integer getIntegerProperty(String property)
	{
		String value = System.getProperty(property);
		return value == null ? null : Integer.valueOf(value.trim());
	}
}
