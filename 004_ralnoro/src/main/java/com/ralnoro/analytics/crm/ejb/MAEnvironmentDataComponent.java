/*
 * Builds, validates and applies the environment settings for the Cross Campaign Management admin
 * console, using a map of environment properties held in an EnvironmentRecord.
 * getEnvironmentPrompts reads the stored properties and turns them into prompt groups, falling
 * back to constant defaults for absent keys. validateEnvironmentData checks the submitted prompt
 * values and copies them into the record's property map. updateEnvironmentData(EnvironmentRecord)
 * then pushes the saved record into the cached environment object, the business context, the
 * inbound global variables and the service logger trace level. Which prompts are built, checked
 * and stored depends on whether MA, inbound (RDM) and MO are installed, as reported by
 * MAConfigBean for the session's SID.
 */
package com.ralnoro.analytics.crm.ejb;

import com.ralnoro.analytics.crm.cm.client.CmResources;
import com.ralnoro.analytics.crm.cm.client.InboundAssetsInterface;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.flow.FlowUtility;
import com.ralnoro.analytics.crm.flow.inbound.client.IBGlobalVariableDO;
import com.ralnoro.analytics.crm.log.Log;
import com.ralnoro.analytics.crm.log.LoggingService;
import com.ralnoro.analytics.crm.ma.client.EnvironmentDataDO;
import com.ralnoro.analytics.crm.ma.ejb.MAConfigBean;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.spring.WebAppContext;
import com.ralnoro.ci.services.common.environment.EnvironmentDataComponent;
import com.ralnoro.ci.services.common.environment.EnvironmentDataConverter;
import com.ralnoro.ci.services.common.error.CIException;
import com.ralnoro.ci.services.common.log.ServiceLogger;
import com.ralnoro.ci.services.common.persistence.entity.EnvironmentRecord;
import com.ralnoro.ci.services.common.plugins.ComponentContext;
import com.ralnoro.ci.services.common.prompts.CIPromptUtils;
import com.ralnoro.framework.commons.holders.LocaleHolder;
import com.ralnoro.prompts.PromptValuesInterface;
import com.ralnoro.prompts.definitions.BooleanDefinition;
import com.ralnoro.prompts.definitions.DoubleDefinition;
import com.ralnoro.prompts.definitions.TextDefinition;
import com.ralnoro.prompts.groups.PromptGroup;
import com.ralnoro.prompts.groups.PromptGroupGridLayout;
import com.ralnoro.prompts.groups.PromptGroupGridLayoutInfo;
import com.ralnoro.prompts.groups.TransparentGroup;
import com.ralnoro.prompts.uiconfig.TitledGroupUIConfiguration;
import com.ralnoro.storage.valueprovider.StaticValueProvider;
import com.ralnoro.util.ValueItem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * Used to manage environment setting in the Cross Campaign Management Admin console
 * 
 * Properties managed include
 * <ul>
 * <li>Maximum concurrent metagen processes
 * <li>Export Delimiter
 * <li>Treatment Separator
 * </ul>
 */
public class MAEnvironmentDataComponent extends EnvironmentDataComponent {

	/**
	 * Key under which the active ComponentContext holds the session SID; every public method reads
	 * the SID with it to ask MAConfigBean what is installed.
	 */
	public static final String SID_KEY = "SID";

    // environment properties we use from the database: MA_* = Marketing Automation
	public static final String METAGENPROCESS_KEY = "MA_maxConcurrentMetagenProcesses"; 
	/**
	 * Used only when the stored property map has no value for METAGENPROCESS_KEY.
	 */
	private static final int METAGENPROCESS_DEFAULT = 10;
    public static final String CREATE_TEMP_TABLE_KEY = "MA_createTempTablesForQueryPerformance";
    /**
     * The boolean and integer defaults below apply only to prompt defaults when the property map
     * lacks the key; they are never written back to the map by this class.
     */
    public static final Boolean CREATE_TEMP_TABLE_DEFAULT = new Boolean(true);
    public static final String CREATE_INT_TABLE_KEY = "MA_noIntermediateTablesWhenSQLSETUsed";
    public static final Boolean CREATE_INT_TABLE_DEFAULT = new Boolean(true);
    public static final String OPTIMIZE_QUERY_KEY = "MA_optimizeQueryPerformanceForSASTables";
    public static final Boolean OPTIMIZE_QUERY_DEFAULT = new Boolean(true);
    public static final String SUBJECTS_KEY = "MA_preserveSelectedSubjects";
    public static final Boolean SUBJECTS_DEFAULT = new Boolean(true);
	public static final String CONCURRENT_KEY = "MA_maximumConcurrentProcess";
	/**
	 * Shares its default with EnvironmentDataDO, so the prompt and the converted object start from
	 * the same value.
	 */
	public static final Integer CONCURRENT_DEFAULT = EnvironmentDataDO.DEFAULT_MAX_CONCURRENT_PROCESS;
	public static final String MAX_THREADS_KEY = "MA_executionThreads";
	public static final Integer MAX_THREADS_DEFAULT = new Integer(15);
	public static final String UNLOCK_WAIT_KEY = "MA_messageUnlockWaitTimeMinutes";
	public static final Integer UNLOCK_WAIT_DEFAULT = new Integer(5);
	public static final String UNLOCK_RETRIES_KEY = "MA_messageNumberOfRetries";
	public static final Integer UNLOCK_RETRIES_DEFAULT = new Integer(4);
	public static final String OPTIMIZATION_INPUT_DATA_KEY = "MA_maxConcurrentOptimizationInputProcesses";
	public static final Integer OPTIMIZATION_INPUT_DATA_DEFAULT = new Integer(10);

	/**
	 * Stored codes for the three built-in delimiters; any other delimiter value is treated as a
	 * user-typed single character.
	 */
	public static final List<String> DELIMITER_LIST = new ArrayList<String>(Arrays.asList(new String[] { "export_delimiter_comma", "export_delimiter_tab", "export_delimiter_space"}));
	//List of keys for integers that we need to coerce values for
	private final static Set<String> COERCED_INTEGERS = new HashSet<String>(Arrays.asList(new String[] {	METAGENPROCESS_KEY, 
			CONCURRENT_KEY, OPTIMIZATION_INPUT_DATA_KEY, MAX_THREADS_KEY, 
			UNLOCK_WAIT_KEY, UNLOCK_RETRIES_KEY }));
    
    
	// environment properties we use from the database: Campaign Management keys
	public static final String LIST_DELIM_KEY = "MA_exportDelimiter";
	/**
	 * Key spelling is kept as it stands because it must match the stored property name.
	 */
	public static final String TREATMENT_DELIM_KEY = "MA_treatmentSeperator";

	/**
	 * A single space typed by the user is normalised to the built-in space code during validation.
	 */
	public static final String SPACE = " ";
	

	public static final String SDM_SERVER_KEY = "SDM_server";
	public static final String SDM_SERVICE_URL_KEY = "SDM_service_url";
	public static final String WORKSPACE_SERVER_KEY = "SDM_workspace_server";
	public static final String REPORTING_URL_KEY = "MA_reporting_url";
	

	/**
	 * Keys copied from prompts into the property map whenever MA or inbound is installed; the
	 * integer ones are also listed in COERCED_INTEGERS.
	 */
	public static final String[] MA_KEYS = {CREATE_TEMP_TABLE_KEY, 
    										CREATE_INT_TABLE_KEY,
    										OPTIMIZE_QUERY_KEY,
    										SUBJECTS_KEY,
	    									METAGENPROCESS_KEY, 
	    									CONCURRENT_KEY,
	    									MAX_THREADS_KEY,
	    									UNLOCK_WAIT_KEY,
	    									UNLOCK_RETRIES_KEY };
	
	/**
	 * Delimiter keys, copied after validateDelimiter has checked and possibly normalised them.
	 */
	public static final String[] CAMPAIGN_KEYS = {LIST_DELIM_KEY, 
	    										  TREATMENT_DELIM_KEY };
	
	/**
	 * Copied only when both MA and MO are installed, matching the prompt that createSelectionGroup
	 * adds only when MO is installed.
	 */
	public static final String[] MAMO_KEYS = {OPTIMIZATION_INPUT_DATA_KEY};
	
	/**
	 * Server and URL keys for SDM and reporting, grouped as one array.
	 */
	public static final String[] SDM_KEYS = {	SDM_SERVER_KEY, 
											    SDM_SERVICE_URL_KEY, 
											    WORKSPACE_SERVER_KEY, 
											    REPORTING_URL_KEY};
	
	private static Log logger = LoggingService.getInstance().getLog(MAEnvironmentDataComponent.class);

	/**
	 * Initialize the configurable items used in the Cross Campaign Management
	 * environment settings
	 */
	public PromptValuesInterface getEnvironmentPrompts(PromptValuesInterface pvi, EnvironmentRecord environmentData) {
		// With either argument null the prompts are returned unchanged and no installation check
		// is made.
		if (pvi == null || environmentData == null) {
			return pvi;
		}
		
		// Subgroups are appended to the existing root group in place, so the caller's prompt
		// object is the result.
		PromptGroup rootGroup = (PromptGroup) pvi.getPromptGroup();
		
		try {
			Map<String, Object> env = environmentData.getEnvironmentProperties();
			
			// Installation flags are looked up per call for the current SID, so the prompt set
			// follows what is installed for that session.
			SID sid = (SID) ComponentContext.getActive().get(SID_KEY);
			MAConfigBean config = WebAppContext.getMAConfigBean();
			boolean maInstalled = config.isMAInstalled(sid);
			boolean rdmInstalled = config.isInboundInstalled(sid);
			boolean moInstalled = config.isMOInstalled(sid);
			


			if (maInstalled) {
				// The selection group is added before the campaign group, which fixes their order
				// in the UI.
				rootGroup.addPromptSubgroup(createSelectionGroup(env, moInstalled));
			}
			if (maInstalled || rdmInstalled) {
				rootGroup.addPromptSubgroup(createCampaignGroup(env));
			}
		} catch (Throwable t) {
			// Any failure, including a missing SID or config bean, is only logged; groups already
			// added stay on the root and pvi is still returned.
			logger.error("Unable to create prompt objects.", t); 
		}

		return pvi;
	}

	/**
	 * Validate the values passed in by the Maintain Environment UI
	 */
	public EnvironmentRecord validateEnvironmentData(Map<String,Object> promptMap, EnvironmentRecord environmentData) throws CIException {
		
		// A null record is returned as is, with no validation or copying.
		if (environmentData == null) 
			return environmentData;
		
		try {
			Map<String,Object> env = environmentData.getEnvironmentProperties();
			SID sid = (SID) ComponentContext.getActive().get(SID_KEY);
			MAConfigBean config = WebAppContext.getMAConfigBean();
			boolean maInstalled = config.isMAInstalled(sid);
			boolean rdmInstalled = config.isInboundInstalled(sid);
			boolean moInstalled = config.isMOInstalled(sid);
			
			if (maInstalled) {
				// The two lock values come from the prompt map, not from the stored properties;
				// see validateReleaseLocks for the limit they must meet.
				validateReleaseLocks(env, CIPromptUtils.coerceSurrogateInteger(promptMap.get(UNLOCK_WAIT_KEY)), CIPromptUtils.coerceSurrogateInteger(promptMap.get(UNLOCK_RETRIES_KEY)));
			}
			if (maInstalled || rdmInstalled) {
				// Delimiters are validated before the copy below because validateDelimiter may
				// rewrite a typed space in promptMap to its code, and that rewritten value is what
				// gets stored.
				validateDelimiter(promptMap, LIST_DELIM_KEY, CmResources.getResource("Environment.separator.list.txt"));
				validateDelimiter(promptMap, TREATMENT_DELIM_KEY, CmResources.getResource("Environment.separator.treatment.txt"));
				// perform generic updates from prompts to environment data objects
				updateEnvironmentData(promptMap, env, MA_KEYS);
				updateEnvironmentData(promptMap, env, CAMPAIGN_KEYS);
			}
			// The optimization input limit is stored only when both MA and MO are present.
			if (maInstalled && moInstalled) {
				updateEnvironmentData(promptMap, env, MAMO_KEYS);
			}
		} catch (ApplicationException e) {
			logger.error("Unable to validate prompt objects.", e);
			// ApplicationException is rethrown as CIException with the same message; CIException
			// from the validators passes through untouched.
			throw new CIException(e.getMessage());
		}
		
		return environmentData;
	}
	
	/**
	 * Copies each listed key from promptMap to env; a null or absent prompt value leaves the
	 * existing env entry as it was. Integer keys are coerced because their prompts are surrogate
	 * integers built on DoubleDefinition, so the submitted value needs converting before storage.
	 */
	private void updateEnvironmentData(Map<String,Object> promptMap, Map<String,Object> env, String[] fieldsToCheck)
	{
		for(String key: fieldsToCheck) {
			Object newValue = promptMap.get(key);
			if(newValue != null) {
				if(COERCED_INTEGERS.contains(key)) {
					env.put(key, CIPromptUtils.coerceSurrogateInteger(newValue));
				} else {
					env.put(key, newValue);
				}
			}
		}		
	}
	
	/**
	 * Update the environment data with changes from UI
	 */
	public void updateEnvironmentData(EnvironmentRecord environmentData) {

		// Steps run in order inside one try: cache update, business context change, inbound
		// variables, trace level; a failure at any step logs and skips all later steps.
		try {
			
			// Update the values in the cached EnvironmentDataDO instance
			EnvironmentDataDO envDO = (EnvironmentDataDO) EnvironmentDataConverter.create(environmentData,	EnvironmentDataDO.class, "MA");
			
			// The cached environment object is replaced first so later readers see the new
			// settings.
			WebAppContext.getEnvironmentBean().updateCachedEnvironmentData(envDO);
			// Signal the business context caching bean to change to new environment
			WebAppContext.getBusinessContextCachingBean().changeEnvironment(envDO);
			
			SID sid = (SID) ComponentContext.getActive().get(SID_KEY);
			MAConfigBean config = WebAppContext.getMAConfigBean();
			
			// Update the Flow Variables
			if (config.isInboundInstalled(sid)) {
				// Both separators are converted from their stored codes to the actual characters
				// before being written to the flow variables.
				String treatmentSep = FlowUtility.convertExportDelimiter(envDO.getTreatmentSeperator());
				String listValuesSep = FlowUtility.convertExportDelimiter(envDO.getExportDelimiter());
				
				InboundAssetsInterface inbound = WebAppContext.getInboundAssets();

				// Each global variable is updated only if it already exists; a null load is
				// skipped silently.
				IBGlobalVariableDO treatmentSepGV = inbound.loadGlobalVariable(sid, "_SAS_CAMPAIGN_TREATMENT_SEPARATOR");
				if (treatmentSepGV != null) {
					// The separator is wrapped in double quotes, so a comma code becomes a quoted
					// comma string in the flow variable.
					treatmentSepGV.setValue("\"" + treatmentSep + "\"");
					inbound.saveGlobalVariable(sid, treatmentSepGV);
					logger.info("Global variable " + "_SAS_CAMPAIGN_TREATMENT_SEPARATOR set to same value as treatment separator environment setting.");

				}
				IBGlobalVariableDO listSepGV = inbound.loadGlobalVariable(sid, "_SAS_CAMPAIGN_LIST_SEPARATOR");
				if (listSepGV != null) {
					listSepGV.setValue("\"" + listValuesSep + "\"");
					inbound.saveGlobalVariable(sid, listSepGV);
					logger.info("Global variable " + "_SAS_CAMPAIGN_LIST_SEPARATOR set to same value as list separator environment setting.");
				}
			}
			
		    // Update the trace level for the service logger
		    ServiceLogger.instance().setTraceLevel( envDO.getDebugMessageLevel() );

		} catch  (Throwable t) {
			// Errors are logged and not rethrown, so the caller cannot tell that the update
			// failed.
			logger.error("Unable to update the environment variable data.", t);
		}
	}

	// Private
	private PromptGroup createSelectionGroup(Map<String, Object> env, boolean isMoInstalled) {
		// Builds the Selection group as a grid of three titled subgroups: query performance,
		// system processes and break locks. Each subgroup gets a full-width layout entry, and the
		// collected entries are attached to the grid after all three are built.
		Locale locale 	= LocaleHolder.get();

		PromptGroup selectionGroup = new PromptGroup();
		selectionGroup.setPromptGroupLabel(
												CmResources.getResource("Environment.SELECTION.txt"), 
												locale);

		PromptGroupGridLayout gridLayout 					= 		new PromptGroupGridLayout();
		selectionGroup.setPromptGroupLayout(gridLayout);
		
		List<PromptGroupGridLayoutInfo> layoutInfos 		= 		new ArrayList<PromptGroupGridLayoutInfo>();
		// Reused for each subgroup; a new instance is created each time so every entry points at
		// its own group.
		PromptGroupGridLayoutInfo layoutInfo 			= null;
		
		// nested group: Query Performance
		PromptGroup queryGroup = new TransparentGroup();
		layoutInfo = new PromptGroupGridLayoutInfo();
		layoutInfo.setObject(queryGroup);
		layoutInfo.setWidth("100%");
		layoutInfos.add(layoutInfo);
		queryGroup.setPromptGroupLabel(
												CmResources.getResource("Environment.QUERY.txt"), //$NON-NLS-1$
												locale);
		queryGroup.setUIConfiguration(new TitledGroupUIConfiguration());
		BooleanDefinition createTempTables 					=		new BooleanDefinition(CREATE_TEMP_TABLE_KEY);
		// The stored value wins; the constant default is used only when the key is absent or null.
		// The same pattern repeats for each prompt below.
		Object tempTableDefault = env.get(CREATE_TEMP_TABLE_KEY); 
		tempTableDefault = tempTableDefault == null ? CREATE_TEMP_TABLE_DEFAULT : tempTableDefault;
		createTempTables.setDefaultValue(tempTableDefault);
		createTempTables.setPromptLabel(CmResources.getResource("Environment.CREATE_TEMP_TABLE.txt"), locale);
		queryGroup.addPromptDefinition(createTempTables);

		BooleanDefinition createInterTables = new BooleanDefinition(CREATE_INT_TABLE_KEY);
		Object interTableDefault = env.get(CREATE_INT_TABLE_KEY);
		interTableDefault = interTableDefault == null ? CREATE_INT_TABLE_DEFAULT : interTableDefault;
		createInterTables.setDefaultValue(interTableDefault);
		createInterTables.setPromptLabel(CmResources.getResource("Environment.CREATE_INT_TABLE.txt"), locale);
		queryGroup.addPromptDefinition(createInterTables);

		BooleanDefinition optimize = new BooleanDefinition(OPTIMIZE_QUERY_KEY);
		Object optimizeDefault = env.get(OPTIMIZE_QUERY_KEY);
		optimizeDefault = optimizeDefault == null ? OPTIMIZE_QUERY_DEFAULT : optimizeDefault;
		optimize.setDefaultValue(optimizeDefault);
		optimize.setPromptLabel(CmResources.getResource("Environment.OPTIMIZE_QUERY.txt"), locale);
		queryGroup.addPromptDefinition(optimize);

		BooleanDefinition preserve = new BooleanDefinition(SUBJECTS_KEY);
		Object preserveDefault = env.get(SUBJECTS_KEY);
		preserveDefault = preserveDefault == null ? SUBJECTS_DEFAULT : preserveDefault;
		preserve.setDefaultValue(preserveDefault);
		preserve.setPromptLabel(CmResources.getResource("Environment.SUBJECTS.txt"), locale);
		queryGroup.addPromptDefinition(preserve);
		
		selectionGroup.addPromptSubgroup(queryGroup);
		
		
		// nested group: System processes
		PromptGroup processGroup = new TransparentGroup();
		layoutInfo = new PromptGroupGridLayoutInfo();
		layoutInfo.setObject(processGroup);
		layoutInfo.setWidth("100%");
		layoutInfos.add(layoutInfo);
		processGroup.setPromptGroupLabel(
												CmResources.getResource("Environment.SYSTEM.txt"), //$NON-NLS-1$
												locale);
		processGroup.setUIConfiguration(new TitledGroupUIConfiguration());
		
		// Integer prompt limited to 1 through 1000, built as a surrogate integer on a
		// DoubleDefinition; its submitted value is coerced back to Integer when stored.
		DoubleDefinition processLimit 						= 		CIPromptUtils.createSurrogateInteger(METAGENPROCESS_KEY,
																	CmResources.getResource("Environment.METAGEN_PROCESS.txt"),
																	locale,
																	1L, 
																	1000L);
		Object defaultValue 								= 		env.get(METAGENPROCESS_KEY);
		processLimit.setDefaultValue(null == defaultValue 		? 		METAGENPROCESS_DEFAULT 			: defaultValue);
		processGroup.addPromptDefinition(processLimit);
	
		DoubleDefinition concurrent 						= 	 	CIPromptUtils.createSurrogateInteger(CONCURRENT_KEY,
																	CmResources.getResource("Environment.CONCURRENT.txt"),
																	locale,
																	1L,
																	1000L);
		defaultValue										=		env.get(CONCURRENT_KEY);
		concurrent.setDefaultValue(defaultValue					==		null 					? CONCURRENT_DEFAULT : defaultValue);
		processGroup.addPromptDefinition(concurrent);
		
		// This prompt appears only when MO is installed, so its value is present to store only in
		// that case.
		if(isMoInstalled) {
			DoubleDefinition mamoConcurrent 				= 	 	CIPromptUtils.createSurrogateInteger(OPTIMIZATION_INPUT_DATA_KEY, 
																			CmResources.getResource("Environment.CONCURRENT_GROUP_MAMO_INPUT.txt"),
																			locale,
																			1L,
																			1000L);
			defaultValue									=		env.get(OPTIMIZATION_INPUT_DATA_KEY);
			mamoConcurrent.setDefaultValue(defaultValue		==		null 					? OPTIMIZATION_INPUT_DATA_DEFAULT : defaultValue);
			processGroup.addPromptDefinition(mamoConcurrent);
		}
		
		DoubleDefinition numThreads 						= 	 	CIPromptUtils.createSurrogateInteger(MAX_THREADS_KEY, 
			    														CmResources.getResource("Environment.MAX_THREADS.txt"),
																		locale,
																		1L,
																		1000L);
		defaultValue										=		env.get(MAX_THREADS_KEY);
		numThreads.setDefaultValue(defaultValue					==		null 					? MAX_THREADS_DEFAULT : defaultValue);
		processGroup.addPromptDefinition(numThreads);

		selectionGroup.addPromptSubgroup(processGroup);
		
		// nested group: break locks
		PromptGroup locksGroup = new TransparentGroup();
		layoutInfo = new PromptGroupGridLayoutInfo();
		layoutInfo.setObject(locksGroup);
		layoutInfo.setWidth("100%");
		layoutInfos.add(layoutInfo);
		locksGroup.setPromptGroupLabel(
												CmResources.getResource("Environment.BREAK_LOCKS.txt"), //$NON-NLS-1$
												locale);
		locksGroup.setUIConfiguration(new TitledGroupUIConfiguration());
		
		// Wait and retry prompts allow 1 through 60 each, but validateReleaseLocks also limits
		// their combination.
		DoubleDefinition unlockInterval 					= 	 	CIPromptUtils.createSurrogateInteger(UNLOCK_WAIT_KEY, 
			    														CmResources.getResource("Environment.UNLOCK_WAIT.txt"),
																		locale,
																		1L,
																		60L);
		defaultValue										=		env.get(UNLOCK_WAIT_KEY);
		unlockInterval.setDefaultValue(defaultValue				==		null 					? UNLOCK_WAIT_DEFAULT : defaultValue);
		locksGroup.addPromptDefinition(unlockInterval);
		
		DoubleDefinition unlockTime 						= 	 	CIPromptUtils.createSurrogateInteger(UNLOCK_RETRIES_KEY, 
			    														CmResources.getResource("Environment.UNLOCK_RETRIES.txt"),
																		locale,
																		1L,
																		60L);
		defaultValue										=		env.get(UNLOCK_RETRIES_KEY);
		unlockTime.setDefaultValue(defaultValue					==		null 					? UNLOCK_RETRIES_DEFAULT : defaultValue);
		locksGroup.addPromptDefinition(unlockTime);

		selectionGroup.addPromptSubgroup(locksGroup);
		
		
		// Add the nested groups to the grid layout
		gridLayout.setLayoutInfo(layoutInfos);
		
		return selectionGroup;
	}
	
	/**
	 * Builds the Campaign group with the list and treatment delimiter prompts, both defaulting to
	 * the comma code when nothing is stored.
	 */
	private PromptGroup createCampaignGroup(Map<String, Object> env) {
		Locale locale = LocaleHolder.get();
		PromptGroup campaignGroup = new PromptGroup();
		campaignGroup.setPromptGroupLabel(
										CmResources.getResource("Environment.CAMPAIGN.txt"), 
										locale);

		PromptGroupGridLayout gridLayout 				= 	new PromptGroupGridLayout();
		campaignGroup.setPromptGroupLayout(gridLayout);
		
		// Enable user specified types for Campaign & Contact lists
		addDelimiterComboBox(LIST_DELIM_KEY, CmResources.getResource("Environment.LIST_DELIM.txt"), "export_delimiter_comma", campaignGroup, locale, env);
		addDelimiterComboBox(TREATMENT_DELIM_KEY, CmResources.getResource("Environment.TREATMENT_DELIM.txt"), "export_delimiter_comma", campaignGroup, locale, env);
		
		return campaignGroup;
	}
	
	/**
	 * Adds an editable combo box for one delimiter with tab, comma and space choices. The default
	 * is the stored value, or promptDefault when absent. If the stored value is one of the
	 * built-in codes, its matching item is selected; otherwise the value is added as an extra item
	 * showing itself as its label and that item is selected. For example, a stored "|" gives a
	 * fourth item "|" that starts selected.
	 */
	private void addDelimiterComboBox(String promptKey, String promptLabel, Object promptDefault, PromptGroup group, Locale locale, Map<String, Object> env) {
		TextDefinition delimiter = new TextDefinition(promptKey);
		Object defaultValue = env.get(promptKey);
		// The stored value is cast to String below, so this path expects either a stored String or
		// promptDefault.
		defaultValue = defaultValue == null ? promptDefault : env.get(promptKey);
		delimiter.setPromptLabel(promptLabel, locale);
		// Allowing user values lets a custom single character be typed, which validateDelimiter
		// then accepts.
		delimiter.setAllowUserValues(true);
		
		List<ValueItem> delimiterList = new LinkedList<ValueItem>();
		delimiterList.add(new ValueItem(com.ralnoro.analytics.crm.cm.client.CmResources.getResource("Environment.TAB_DELIM.txt"), "export_delimiter_tab"));
		delimiterList.add(new ValueItem(com.ralnoro.analytics.crm.cm.client.CmResources.getResource("Environment.COMMA_DELIM.txt"), "export_delimiter_comma"));
		delimiterList.add(new ValueItem(com.ralnoro.analytics.crm.cm.client.CmResources.getResource("Environment.SPACE_DELIM.txt"), "export_delimiter_space"));
		
		// see if the default matches any of the delimiters in the prepopulated list
		for(ValueItem item : delimiterList) {
			String itemValue = (String) item.getValue();
			if(((String) defaultValue).equals(itemValue))
			{
				delimiter.setDefaultValue(item);
			}
		}
		
		// Checks against the stored codes, so the extra item is added only for values outside the
		// built-in three.
		if(!DELIMITER_LIST.contains(defaultValue)) {
			// user specified value - add it to the list and select it
			ValueItem newItem = new ValueItem(defaultValue, defaultValue);
			delimiterList.add(newItem);
			delimiter.setDefaultValue(newItem);
		}
		
		StaticValueProvider temp = new StaticValueProvider(delimiterList, locale);
		delimiter.setValueProvider(temp);			
		group.addPromptDefinition(delimiter);
	}
	
	/* Validation methods */
	private void validateReleaseLocks(Map<String, Object> env, Integer waitInterval, Integer retries) throws CIException {
		// The total wait over the first try plus each retry must not exceed 60 minutes. With the
		// defaults, 5 × (1 + 4) = 25 passes; 15 minutes with 4 retries gives 75 and is rejected.
		if ((waitInterval.intValue() * (1 + retries.intValue()) > 60)) {
			throw new CIException(CmResources.getResource("Environment.releaselocks.invalid.txt"));
		}
	}

	/**
	 * A built-in code passes unchanged; any other value must be a single character, and a single
	 * space is rewritten in promptMap to the space code. Longer custom values and a missing value
	 * throw, with delimType naming the separator in the message.
	 */
	private void validateDelimiter(Map<String,Object> promptMap, String delimKey, Object delimType) throws CIException {
		String delim = (String) promptMap.get(delimKey);
		if (delim != null) {
			if (!DELIMITER_LIST.contains(delim)) {
				if (delim.length() > 1) {
					throw new CIException(CmResources.getResource("Environment.separator.invalid.fmt.txt", new Object[]{delimType}));
				}
				if (SPACE.equals(delim)) {
					// Writing back into promptMap means the later copy stores the code rather than
					// a raw space.
					promptMap.put(delimKey, "export_delimiter_space");
				}
			}
		} else {
			throw new CIException(CmResources.getResource("Environment.separator.required.fmt.txt", new Object[]{delimType}));
		}
	}
}
