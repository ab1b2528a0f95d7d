/*
 * Builds the environment settings dialog and validates and saves what the user submits.
 * getEnvironmentPrompts reads the stored environment properties and the active SID, asks
 * MAConfigBean which components are installed, and adds matching prompt subgroups to the root
 * prompt group. Each prompt's default is the stored value, or a class constant when no value is
 * stored. validateEnvironmentData runs the threshold, model path, lock release and delimiter
 * checks on the submitted values first, and only then copies the keys in the *_KEYS arrays into
 * the property map. updateEnvironmentData(EnvironmentRecord) converts a record to an
 * EnvironmentDataDO and pushes it to the caches and the trace level.
 */
package com.ralnoro.analytics.crm.ejb;

import com.ralnoro.analytics.crm.cm.client.CmResources;
import com.ralnoro.analytics.crm.custdata.datapattern.DataPatternManager;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.export.SDMHelper;
import com.ralnoro.analytics.crm.export.client.SDMConfigDO;
import com.ralnoro.analytics.crm.log.Log;
import com.ralnoro.analytics.crm.log.LoggingService;
import com.ralnoro.analytics.crm.ma.client.EnvironmentDataDO;
import com.ralnoro.analytics.crm.ma.ejb.MAConfigBean;
import com.ralnoro.analytics.crm.rdm.ModelMetadataRetriever;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.spring.WebAppContext;
import com.ralnoro.ci.services.common.config.ConfigurationService;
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
import com.ralnoro.services.information.metadata.SoftwareComponentInterface;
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
 * Plugs into the EnvironmentDataComponent framework by overriding its prompt, validation and
 * update entry points. The public KEY constants are shared by the prompt builders, the validators
 * and the key arrays, so a key must match in all three places.
 */
public class MAEnvironmentDataComponent extends EnvironmentDataComponent
{
    /**
     * Key for looking up the current SID in the active ComponentContext. Both
     * getEnvironmentPrompts and validateEnvironmentData read it before checking installed
     * components.
     */
    public final static String SID_KEY = "SID";
    /*
     * CAMPAIGN Selection
     */
    /**
     * Maximum Concurrent Metagen Processes
     */
    public final static String METAGENPROCESS_KEY = "MA_maxConcurrentMetagenProcesses";
    /**
     * Plain int, unlike the other defaults; it is autoboxed to an Integer when
     * createSelectionGroup picks it as the prompt default.
     */
    private final static int METAGENPROCESS_DEFAULT = 10;
    /**
     * Create Temporary Table for Query Performance
     */
    public final static String CREATE_TEMP_TABLE_KEY = "MA_createTempTablesForQueryPerformance";
    /**
     * Fallback shown only when the environment map has no value stored under
     * CREATE_TEMP_TABLE_KEY; a stored value always takes precedence.
     */
    public final static Boolean CREATE_TEMP_TABLE_DEFAULT = new Boolean(true);

    /**
     * Do not Use Intermediate Tables when SQL SET is used
     */
    public final static String CREATE_INT_TABLE_KEY = "MA_noIntermediateTablesWhenSQLSETUsed";
    public final static Boolean CREATE_INT_TABLE_DEFAULT = new Boolean(true);
    /**
     * Optimize Query for SAS Tables
     */
    public final static String OPTIMIZE_QUERY_KEY = "MA_optimizeQueryPerformanceForSASTables";
    public final static Boolean OPTIMIZE_QUERY_DEFAULT = new Boolean(true);

    /**
     * Preserve Selected Subjects
     */
    public final static String SUBJECTS_KEY = "MA_preserveSelectedSubjects";
    public final static Boolean SUBJECTS_DEFAULT = new Boolean(true);

    /**
     * Concurrent Process
     */
    public final static String CONCURRENT_KEY = "MA_maximumConcurrentProcess";
    /**
     * Comes from EnvironmentDataDO rather than a literal, and is used only when no stored value
     * exists for CONCURRENT_KEY.
     */
    public final static Integer CONCURRENT_DEFAULT = EnvironmentDataDO.DEFAULT_MAX_CONCURRENT_PROCESS;

    /**
     * Execution Threads
     */
    public final static String MAX_THREADS_KEY = "MA_executionThreads";
    /**
     * Fallback for the execution thread prompt. The prompt is limited to 1L..1000L, so this value
     * of 15 sits inside that range.
     */
    public final static Integer MAX_THREADS_DEFAULT = new Integer(15);

    /*
     * Decision Making
     */
    /**
     * Phase 2 Response Threshold
     */
    public final static String THRESHOLD_KEY = "MA_timeThreshold";
    /**
     * Fallback for the time threshold prompt. Any value the user submits must pass
     * validateThreshold, which requires a multiple of 10.
     */
    public final static Integer THRESHOLD_DEFAULT = EnvironmentDataDO.DEFAULT_TIME_THRESHOLD;

    /**
     * Unlock Message Wait
     */
    public final static String UNLOCK_WAIT_KEY = "MA_messageUnlockWaitTimeMinutes";
    /**
     * Fallback unlock wait in minutes. Together with UNLOCK_RETRIES_DEFAULT it gives 5 * (1 + 4) =
     * 25, within the 60 limit enforced by validateReleaseLocks.
     */
    public final static Integer UNLOCK_WAIT_DEFAULT = new Integer(5);
    /**
     * Unlock Message Retries
     */
    public final static String UNLOCK_RETRIES_KEY = "MA_messageNumberOfRetries";
    public final static Integer UNLOCK_RETRIES_DEFAULT = new Integer(4);

    /**
     * Outcome Threshold
     */
    public final static String RECORD_THRESHOLD_KEY = "MA_recordThreshold";
    /**
     * Fallback for the record threshold prompt, whose allowed range is 1L to Integer.MAX_VALUE.
     */
    public final static Integer RECORD_THRESHOLD_DEFAULT = EnvironmentDataDO.DEFAULT_NUMBER_RECORDS;
    /**
     * Retry Duration
     */
    public final static String RETRY_KEY = "MA_retryDuration";
    public final static Integer RETRY_DEFAULT = EnvironmentDataDO.DEFAULT_RETRY_DURATION;
    /**
     * Maximum Retries
     */
    public final static String RETRY_MAX_KEY = "MA_retryMaximum";
    public final static Integer RETRY_MAX_DEFAULT = EnvironmentDataDO.DEFAULT_RETRY_MAX;

    /* 
 	 * Integrated Optimization Configuration Settings
 	 */
    /**
     * Integrated Optimization Maximum Concurrent Process Limit
     */
    public final static String OPTIMIZATION_INPUT_DATA_KEY = "MA_maxConcurrentOptimizationInputProcesses";
    /**
     * Fallback for the optimization concurrency prompt, which exists only when MO is installed.
     */
    public final static Integer OPTIMIZATION_INPUT_DATA_DEFAULT = new Integer(10);

    /**
     * Stored tokens for the three standard delimiters. addDelimiterComboBox and validateDelimiter
     * test membership here to tell a standard choice from a custom single-character delimiter.
     */
    public final static List<String> DELIMITER_LIST = new ArrayList<String>(Arrays.asList(new String[] { "export_delimiter_comma",
                                                                                                         "export_delimiter_tab",
                                                                                                         "export_delimiter_space" }));
    /**
     * Keys whose prompts are surrogate integers built with CIPromptUtils.createSurrogateInteger.
     * Their submitted values go through coerceSurrogateInteger before being stored. Keys missing
     * from this set, such as the models path and the delimiters, are stored exactly as submitted.
     */
    private final static Set<String> COERCED_INTEGERS = new HashSet<String>(Arrays.asList(new String[] { METAGENPROCESS_KEY,
                                                                                                         CONCURRENT_KEY,
                                                                                                         OPTIMIZATION_INPUT_DATA_KEY,
                                                                                                         MAX_THREADS_KEY,
                                                                                                         UNLOCK_WAIT_KEY,
                                                                                                         UNLOCK_RETRIES_KEY,
                                                                                                         RETRY_KEY,
                                                                                                         RETRY_MAX_KEY,
                                                                                                         RECORD_THRESHOLD_KEY,
                                                                                                         THRESHOLD_KEY }));

    /**
     * List Delimiter
     */
    public final static String LIST_DELIM_KEY = "MA_exportDelimiter";
    /**
     * Treatment Delimiter
     */
    public final static String TREATMENT_DELIM_KEY = "MA_treatmentSeperator";
    /**
     * validateDelimiter compares a typed custom delimiter against this value and replaces a lone
     * space with the "export_delimiter_space" token.
     */
    public final static String SPACE = " "; // Unicode code x20
    public final static String MODELS_PUBLISHED_PATH_KEY = "MA_modelsPublishedPath";
    /**
     * Used by createDecisionGroup whenever the stored path is null or blank after trimming.
     */
    public final static String MODELS_PUBLISHED_PATH_DEFAULT = "Shared Data/Model Manager/Publish/Projects/Design";
    /**
     * The four SDM keys back prompts in createSDMGroup that are all setFixed(true). Their defaults
     * come from SDMConfigDO and DataPatternManager, not from the environment map.
     */
    public final static String SDM_SERVER_KEY = "SDM_server";
    public final static String SDM_SERVICE_URL_KEY = "SDM_service_url";
    public final static String WORKSPACE_SERVER_KEY = "SDM_workspace_server";
    public final static String REPORTING_URL_KEY = "MA_reporting_url";
   
    /**
     * Keys copied from the prompt map into the environment when MA or RDM is installed. A key
     * whose prompt was not shown has a null value in promptMap and is skipped, so its stored value
     * stays unchanged.
     */
    public final static String[] MA_KEYS = { CREATE_TEMP_TABLE_KEY,
                                             CREATE_INT_TABLE_KEY,
                                             OPTIMIZE_QUERY_KEY,
                                             SUBJECTS_KEY,
                                             METAGENPROCESS_KEY,
                                             CONCURRENT_KEY,
                                             MAX_THREADS_KEY,
                                             UNLOCK_WAIT_KEY,
                                             UNLOCK_RETRIES_KEY };
    
    /**
     * Copied together with MA_KEYS and CAMPAIGN_KEYS under the same MA-or-RDM condition in
     * validateEnvironmentData.
     */
    public final static String[] RDM_KEYS = { RETRY_KEY,
                                               RETRY_MAX_KEY,
                                               RECORD_THRESHOLD_KEY,
                                               THRESHOLD_KEY,
                                               MODELS_PUBLISHED_PATH_KEY };
    
    public final static String[] CAMPAIGN_KEYS = { LIST_DELIM_KEY,
                                                    TREATMENT_DELIM_KEY };
    
    /**
     * Copied only when both MA and MO are installed, which matches the condition under which
     * createSelectionGroup shows this prompt.
     */
    public final static String[] MAMO_KEYS = { OPTIMIZATION_INPUT_DATA_KEY };
    
    public final static String[] SDM_KEYS = { SDM_SERVER_KEY,
                                               SDM_SERVICE_URL_KEY,
                                               WORKSPACE_SERVER_KEY,
                                               REPORTING_URL_KEY };
    private static Log logger = LoggingService.getInstance().getLog(MAEnvironmentDataComponent.class);

    /**
     * Get Environment Prompts
     */
    public PromptValuesInterface getEnvironmentPrompts(PromptValuesInterface pvi, EnvironmentRecord environmentData)
    {
        // If either argument is null, pvi is returned untouched and no groups are added.
        if (pvi != null && environmentData != null) {
            PromptGroup rootGroup = (PromptGroup) pvi.getPromptGroup();
            try {
                Map<String, Object> env = environmentData.getEnvironmentProperties();
               
                // The SID is read from the context registered for the current call and is needed
                // for every license check below.
                SID sid = (SID) ComponentContext.getActive().get(SID_KEY);

                MAConfigBean config = WebAppContext.getMAConfigBean();
                boolean maInstalled = config.isMAInstalled(sid);
                boolean rdmInstalled = config.isInboundInstalled(sid);
                boolean moInstalled = config.isMOInstalled(sid);
                // Starts as false so that a failed SDM license check hides the SDM group but still
                // lets the other groups be built.
                boolean sdmInstalled = false;
                try {
                    sdmInstalled = config.isSDMInstalled(sid);
                }
                catch (ApplicationException e) {
                	
                    logger.error("Unable to check SDM license.", e);
                }

                // Subgroups are added in a fixed order: selection, decision, campaign, then SDM.
                // The campaign group appears when either MA or RDM is installed.
                if (maInstalled) {
                    rootGroup.addPromptSubgroup(createSelectionGroup(env, moInstalled));
                }

                if (rdmInstalled) {
                    rootGroup.addPromptSubgroup(createDecisionGroup(env));
                }

                if (maInstalled || rdmInstalled) {
                    rootGroup.addPromptSubgroup(createCampaignGroup(env));
                }

                // The SDM group needs both the MA license and a successful SDM license check.
                if (maInstalled && sdmInstalled) {
                    rootGroup.addPromptSubgroup(createSDMGroup(sid));
                }
            }
            catch (Throwable t) {
            	
                // Any failure is logged and swallowed. Subgroups added before the failure stay on
                // rootGroup, so the caller can receive a partly filled pvi.
                logger.error("Unable to create prompt objects.", t);
            }
        }
        // The same pvi instance is returned; its root group has been changed in place.
        return pvi;
    }

    /**
     * Validate Environment Prompts
     */
    public EnvironmentRecord validateEnvironmentData(Map<String, Object> promptMap, EnvironmentRecord environmentData)
        throws CIException
    {
        // A null record is returned as null without any validation.
        if (environmentData != null) {
            try {
                Map<String, Object> env = environmentData.getEnvironmentProperties();
                
                SID sid = (SID) ComponentContext.getActive().get(SID_KEY);

                MAConfigBean config = WebAppContext.getMAConfigBean();
                boolean maInstalled = config.isMAInstalled(sid);
                boolean rdmInstalled = config.isInboundInstalled(sid);
                boolean moInstalled = config.isMOInstalled(sid);
                
                if (rdmInstalled) {
                    // Validations come before any copying, so a CIException thrown here leaves the
                    // environment map unchanged. For example, a threshold of 35 is rejected before
                    // the models path is checked.
                    validateThreshold(CIPromptUtils.coerceSurrogateInteger(promptMap.get(THRESHOLD_KEY)));
                    validateModelsPath(sid, (String) promptMap.get(MODELS_PUBLISHED_PATH_KEY));
                }
       
                if (maInstalled) {
                    // The submitted wait and retry values are coerced to Integers and checked
                    // together against the 60 minute limit.
                    validateReleaseLocks(env,
                                         CIPromptUtils.coerceSurrogateInteger(promptMap.get(UNLOCK_WAIT_KEY)),
                                         CIPromptUtils.coerceSurrogateInteger(promptMap.get(UNLOCK_RETRIES_KEY)));
                }

                if (maInstalled || rdmInstalled) {
                    // Delimiter checks must run before updateEnvironmentData, because
                    // validateDelimiter may rewrite a lone space to the space token in promptMap,
                    // and that rewritten value is the one that gets stored.
                    validateDelimiter(promptMap, LIST_DELIM_KEY,
                                      CmResources.getResource("Environment.separator.list.txt"));
                    validateDelimiter(promptMap, TREATMENT_DELIM_KEY,
                                      CmResources.getResource("Environment.separator.treatment.txt"));
                    // The MA, RDM and campaign keys are all copied whenever MA or RDM is
                    // installed; keys whose prompts were never shown come back null and are
                    // skipped.
                    updateEnvironmentData(promptMap, env, MA_KEYS);
                    updateEnvironmentData(promptMap, env, RDM_KEYS);
                    updateEnvironmentData(promptMap, env, CAMPAIGN_KEYS);
                }
                if (maInstalled && moInstalled) {
                    updateEnvironmentData(promptMap, env, MAMO_KEYS);
                }
            }
            catch (ApplicationException e) {
            	
                logger.error("Unable to validate prompt objects.", e);
                throw new CIException(e.getMessage());
            }
        }
        return environmentData;
    }

    /**
     * Copies the given prompt values into the environment data
     */
    private void updateEnvironmentData(Map<String, Object> promptMap, Map<String, Object> env, String[] fieldsToCheck)
    {
    	
        // Only the listed keys are examined. For example, with fieldsToCheck = MAMO_KEYS, only
        // OPTIMIZATION_INPUT_DATA_KEY can change.
        for (String key : fieldsToCheck) {
            Object newValue = promptMap.get(key);
            // A null entry means the prompt was absent or empty, so the existing env value is kept
            // instead of being overwritten with null.
            if (newValue != null) {
                // Integer prompts are stored as surrogate numbers, so they are coerced here; every
                // other key is stored as submitted.
                if (COERCED_INTEGERS.contains(key)) {
                    env.put(key, CIPromptUtils.coerceSurrogateInteger(newValue));
                }
                else {
                    env.put(key, newValue);
                }
            }
        }
    }


    /**
     * Update Environment Data
     */
    public void updateEnvironmentData(EnvironmentRecord environmentData)
    {
        try {
            // Converts the record into an EnvironmentDataDO, passing "MA" to the converter. The
            // steps below then run in order: cache update, business context update, trace level.
            // An exception at any step skips the steps after it.
            EnvironmentDataDO envDO = (EnvironmentDataDO) EnvironmentDataConverter.create(environmentData,
                                                                                          EnvironmentDataDO.class,
                                                                                          "MA");
            // Update environment cache with environment data.
            WebAppContext.getEnvironmentBean().updateCachedEnvironmentData(envDO);

            //When the environment changes some variables that bean depends on need to be updated.
            WebAppContext.getBusinessContextCachingBean().changeEnvironment(envDO);

            // Re-set the trace level to the new value
            ServiceLogger.instance().setTraceLevel(envDO.getDebugMessageLevel());
        }
        catch (Throwable t) {
            // Failures are logged and not rethrown, so the caller cannot tell that the caches or
            // the trace level were left unchanged.
            logger.error("Unable to update the environment variable data.", t);
        }
    }

    /**
     * Builds a group of three titled subgroups (query options, process limits, lock release). Each
     * one gets a full-width grid entry, and the entry list is attached to gridLayout at the end.
     */
    private PromptGroup createSelectionGroup(Map<String, Object> env, boolean isMoInstalled)
    {
        Locale locale = LocaleHolder.getLocale();
        PromptGroup selectionGroup = new PromptGroup();
        selectionGroup.setPromptGroupLabel(CmResources.getResource("Environment.SELECTION.txt"), locale);
        PromptGroupGridLayout gridLayout = new PromptGroupGridLayout();
        selectionGroup.setPromptGroupLayout(gridLayout);
        // Each entry refers to its subgroup object, so adding the entry before the subgroup is
        // filled is fine. The list only takes effect once setLayoutInfo is called at the end.
        List<PromptGroupGridLayoutInfo> layoutInfos = new ArrayList<PromptGroupGridLayoutInfo>();
        PromptGroup queryGroup = new TransparentGroup();
        PromptGroupGridLayoutInfo layoutInfo = new PromptGroupGridLayoutInfo();
        layoutInfo.setObject(queryGroup);
        layoutInfo.setWidth("100%");
        layoutInfos.add(layoutInfo);
        queryGroup.setPromptGroupLabel(CmResources.getResource("Environment.QUERY.txt"), locale);
        queryGroup.setUIConfiguration(new TitledGroupUIConfiguration());

        BooleanDefinition createTempTables = new BooleanDefinition(CREATE_TEMP_TABLE_KEY);
        // A stored value is used as-is; the Boolean constant is used only when the key has no
        // stored value.
        Object tempTableDefault = env.get(CREATE_TEMP_TABLE_KEY) == null ? CREATE_TEMP_TABLE_DEFAULT : env.get(
                                                                                                               CREATE_TEMP_TABLE_KEY);
        createTempTables.setDefaultValue(tempTableDefault);
        createTempTables.setPromptLabel(CmResources.getResource("Environment.CREATE_TEMP_TABLE.txt"), locale);
        queryGroup.addPromptDefinition(createTempTables);

        BooleanDefinition createInterTables = new BooleanDefinition(CREATE_INT_TABLE_KEY);
        Object interTableDefault = env.get(CREATE_INT_TABLE_KEY) == null ? CREATE_INT_TABLE_DEFAULT : env.get(
                                                                                                              CREATE_INT_TABLE_KEY);
        createInterTables.setDefaultValue(interTableDefault);
        createInterTables.setPromptLabel(CmResources.getResource("Environment.CREATE_INT_TABLE.txt"), locale);
        queryGroup.addPromptDefinition(createInterTables);

        BooleanDefinition optimize = new BooleanDefinition(OPTIMIZE_QUERY_KEY);
        Object optimizeDefault = env.get(OPTIMIZE_QUERY_KEY) == null ? OPTIMIZE_QUERY_DEFAULT : env.get(OPTIMIZE_QUERY_KEY);
        optimize.setDefaultValue(optimizeDefault);
        optimize.setPromptLabel(CmResources.getResource("Environment.OPTIMIZE_QUERY.txt"), locale);
        queryGroup.addPromptDefinition(optimize);

        BooleanDefinition preserve = new BooleanDefinition(SUBJECTS_KEY);
        Object preserveDefault = env.get(SUBJECTS_KEY) == null ? SUBJECTS_DEFAULT : env.get(SUBJECTS_KEY);
        preserve.setDefaultValue(preserveDefault);
        preserve.setPromptLabel(CmResources.getResource("Environment.SUBJECTS.txt"), locale);
        queryGroup.addPromptDefinition(preserve);
        selectionGroup.addPromptSubgroup(queryGroup);

        PromptGroup processGroup = new TransparentGroup();
        layoutInfo = new PromptGroupGridLayoutInfo();
        layoutInfo.setObject(processGroup);
        layoutInfo.setWidth("100%");
        layoutInfos.add(layoutInfo);
        processGroup.setPromptGroupLabel(CmResources.getResource("Environment.SYSTEM.txt"), locale);
        processGroup.setUIConfiguration(new TitledGroupUIConfiguration());

        // Surrogate integer prompt, passing the limits 1L and 1000L to CIPromptUtils. Its
        // submitted value is later coerced because the key is in COERCED_INTEGERS.
        DoubleDefinition processLimit = CIPromptUtils.createSurrogateInteger(METAGENPROCESS_KEY,
                                                                             CmResources.getResource("Environment.METAGEN_PROCESS.txt"),
                                                                             locale, 1L, 1000L);
        Object defaultValue = env.get(METAGENPROCESS_KEY);
        // When no value is stored, the int default is boxed to Integer, so the prompt gets 10.
        processLimit.setDefaultValue(null == defaultValue ? METAGENPROCESS_DEFAULT : defaultValue);
        processGroup.addPromptDefinition(processLimit);

        DoubleDefinition concurrent = CIPromptUtils.createSurrogateInteger(CONCURRENT_KEY,
                                                                           CmResources.getResource("Environment.CONCURRENT.txt"),
                                                                           locale, 1L, 1000L);
        defaultValue = env.get(CONCURRENT_KEY);
        concurrent.setDefaultValue(defaultValue == null ? CONCURRENT_DEFAULT : defaultValue);
        processGroup.addPromptDefinition(concurrent);

        // This prompt is added only with MO installed; validateEnvironmentData copies its key only
        // when both MA and MO are installed.
        if (isMoInstalled) {
            DoubleDefinition mamoConcurrent = CIPromptUtils.createSurrogateInteger(OPTIMIZATION_INPUT_DATA_KEY,
                                                                                   CmResources.getResource("Environment.CONCURRENT_GROUP_MAMO_INPUT.txt"),
                                                                                   locale,
                                                                                   1L,
                                                                                   1000L);
            defaultValue = env.get(OPTIMIZATION_INPUT_DATA_KEY);
            mamoConcurrent.setDefaultValue(defaultValue == null ? OPTIMIZATION_INPUT_DATA_DEFAULT : defaultValue);
            processGroup.addPromptDefinition(mamoConcurrent);
        }

        DoubleDefinition numThreads = CIPromptUtils.createSurrogateInteger(MAX_THREADS_KEY,
                                                                           CmResources.getResource("Environment.MAX_THREADS.txt"),
                                                                           locale, 1L, 1000L);
        defaultValue = env.get(MAX_THREADS_KEY);
        numThreads.setDefaultValue(defaultValue == null ? MAX_THREADS_DEFAULT : defaultValue);
        processGroup.addPromptDefinition(numThreads);
        selectionGroup.addPromptSubgroup(processGroup);

        PromptGroup locksGroup = new TransparentGroup();
        layoutInfo = new PromptGroupGridLayoutInfo();
        layoutInfo.setObject(locksGroup);
        layoutInfo.setWidth("100%");
        layoutInfos.add(layoutInfo);
        locksGroup.setPromptGroupLabel(CmResources.getResource("Environment.BREAK_LOCKS.txt"), locale);
        locksGroup.setUIConfiguration(new TitledGroupUIConfiguration());

        // Both lock prompts accept 1L..60L on their own, but validateReleaseLocks also limits
        // their combination. For example, a wait of 20 is allowed here yet fails with 2 retries,
        // because 20 * 3 = 60 passes while 20 * 4 = 80 does not.
        DoubleDefinition unlockInterval = CIPromptUtils.createSurrogateInteger(UNLOCK_WAIT_KEY,
                                                                               CmResources.getResource("Environment.UNLOCK_WAIT.txt"),
                                                                               locale, 1L, 60L);
        defaultValue = env.get(UNLOCK_WAIT_KEY);
        unlockInterval.setDefaultValue(defaultValue == null ? UNLOCK_WAIT_DEFAULT : defaultValue);
        locksGroup.addPromptDefinition(unlockInterval);

        DoubleDefinition unlockTime = CIPromptUtils.createSurrogateInteger(UNLOCK_RETRIES_KEY,
                                                                           CmResources.getResource("Environment.UNLOCK_RETRIES.txt"),
                                                                           locale, 1L, 60L);
        defaultValue = env.get(UNLOCK_RETRIES_KEY);
        unlockTime.setDefaultValue(defaultValue == null ? UNLOCK_RETRIES_DEFAULT : defaultValue);
        locksGroup.addPromptDefinition(unlockTime);
        selectionGroup.addPromptSubgroup(locksGroup);

        gridLayout.setLayoutInfo(layoutInfos);
        return selectionGroup;
    }

    /**
     * Builds the decision group. It holds a titled subgroup for retry settings, two threshold
     * prompts placed directly on the group, and a titled subgroup for the models path.
     */
    private PromptGroup createDecisionGroup(Map<String, Object> env)
    {
        Locale locale = LocaleHolder.getLocale();
        PromptGroup decisionGroup = new PromptGroup();
        decisionGroup.setPromptGroupLabel(CmResources.getResource("Environment.DECISION.txt"), locale);
        PromptGroupGridLayout gridLayout = new PromptGroupGridLayout();
        List<PromptGroupGridLayoutInfo> layoutInfos = new ArrayList<PromptGroupGridLayoutInfo>();
        decisionGroup.setPromptGroupLayout(gridLayout);
        PromptGroup responseGroup = new TransparentGroup();
        PromptGroupGridLayoutInfo layoutInfo = new PromptGroupGridLayoutInfo();
        layoutInfo = new PromptGroupGridLayoutInfo();
        layoutInfo.setObject(responseGroup);
        layoutInfo.setWidth("100%");
        layoutInfos.add(layoutInfo);
        responseGroup.setPromptGroupLabel(CmResources.getResource("Environment.RESPONSE_HISTORY.txt"), locale);
        responseGroup.setUIConfiguration(new TitledGroupUIConfiguration());

        // Retry duration and retry maximum both use the limits 0L..9L, so zero is allowed here,
        // unlike the selection prompts.
        DoubleDefinition duration = CIPromptUtils.createSurrogateInteger(RETRY_KEY,
                                                                         CmResources.getResource("Environment.RETRY.txt"),
                                                                         locale, 0L, 9L);
        Object defaultValue = env.get(RETRY_KEY);
        duration.setDefaultValue(defaultValue == null ? RETRY_DEFAULT : defaultValue);
        responseGroup.addPromptDefinition(duration);

        DoubleDefinition numRetries = CIPromptUtils.createSurrogateInteger(RETRY_MAX_KEY,
                                                                           CmResources.getResource("Environment.RETRY_MAX.txt"),
                                                                           locale, 0L, 9L);
        defaultValue = env.get(RETRY_MAX_KEY);
        numRetries.setDefaultValue(defaultValue == null ? RETRY_MAX_DEFAULT : defaultValue);
        responseGroup.addPromptDefinition(numRetries);
        decisionGroup.addPromptSubgroup(responseGroup);

        // This prompt is added to decisionGroup itself, not to a subgroup, so it gets no entry in
        // layoutInfos; those entries cover only the subgroups.
        DoubleDefinition recordThreshold = CIPromptUtils.createSurrogateInteger(RECORD_THRESHOLD_KEY,
                                                                                CmResources.getResource("Environment.RECORD_THRESHOLD.txt"),
                                                                                locale, 1L, Integer.MAX_VALUE);
        defaultValue = env.get(RECORD_THRESHOLD_KEY);
        recordThreshold.setDefaultValue(defaultValue == null ? RECORD_THRESHOLD_DEFAULT : defaultValue);
        decisionGroup.addPromptDefinition(recordThreshold);

        // The lower limit is 0. validateThreshold later requires a multiple of 10, so 0, 10 and
        // 120 pass while 15 fails.
        DoubleDefinition timeThreshold = CIPromptUtils.createSurrogateInteger(THRESHOLD_KEY,
                                                                              CmResources.getResource("Environment.THRESHOLD.txt"),
                                                                              locale, 0L, Integer.MAX_VALUE);
        defaultValue = env.get(THRESHOLD_KEY);
        timeThreshold.setDefaultValue(defaultValue == null ? THRESHOLD_DEFAULT : defaultValue);
        decisionGroup.addPromptDefinition(timeThreshold);
        
        //START MODEL PATH
        //Basic Prompt Group
        PromptGroup modelsGroup = new TransparentGroup();
        layoutInfo = new PromptGroupGridLayoutInfo();
        layoutInfo.setObject(modelsGroup);
        layoutInfo.setWidth("100%");
        layoutInfos.add(layoutInfo);
        modelsGroup.setPromptGroupLabel(CmResources.getResource("Environment.MODELS.txt"), locale);
        modelsGroup.setUIConfiguration(new TitledGroupUIConfiguration());
        modelsGroup.setPromptGroupDescription(CmResources.getResource("Environment.modelsLabel.txt"), locale);
        
        //Text Definition
        TextDefinition modelsPath = new TextDefinition(MODELS_PUBLISHED_PATH_KEY);
        // The models subgroup has its own grid so that the path field fills the whole width of
        // that subgroup.
        PromptGroupGridLayout gridLayout2 = new PromptGroupGridLayout();
        List<PromptGroupGridLayoutInfo> layoutInfos2 = new ArrayList<PromptGroupGridLayoutInfo>();
        modelsGroup.setPromptGroupLayout(gridLayout2);
        layoutInfo = new PromptGroupGridLayoutInfo();
        layoutInfo.setObject(modelsPath);
        layoutInfo.setWidth("100%");
        layoutInfos2.add(layoutInfo);
        gridLayout2.setLayoutInfo(layoutInfos2);
        defaultValue = env.get(MODELS_PUBLISHED_PATH_KEY);

        // A missing or blank path falls back to the default path
        String currentPath = (defaultValue == null
                || (defaultValue instanceof String && ((String)defaultValue).trim().equals(""))) ? MODELS_PUBLISHED_PATH_DEFAULT
                                                                                                : (String) defaultValue;
        // Not fixed, unlike the SDM text prompts.
        modelsPath.setFixed(false);
        modelsPath.setPromptLabel(CmResources.getResource("Environment.MA_modelsPublishedPath.txt"), locale);

        // The value provider offers a single item, the current path, used as both label and value.
        // The prompt's default is the plain path string.
        List<ValueItem> modelPathList = new LinkedList<ValueItem>();
        modelPathList.add(new ValueItem(currentPath, currentPath));
        modelsPath.setDefaultValue(currentPath);
        StaticValueProvider temp = new StaticValueProvider(modelPathList, locale);
        modelsPath.setValueProvider(temp);
        modelsGroup.addPromptDefinition(modelsPath);
        decisionGroup.addPromptSubgroup(modelsGroup);
        //END MODEL PATH
        
        gridLayout.setLayoutInfo(layoutInfos);
        return decisionGroup;
    }

    /**
     * Builds the campaign group with two delimiter prompts, list and treatment. Both default to
     * the comma token when the environment has no stored value.
     */
    private PromptGroup createCampaignGroup(Map<String, Object> env)
    {
        Locale locale = LocaleHolder.getLocale();
        PromptGroup campaignGroup = new PromptGroup();
        campaignGroup.setPromptGroupLabel(CmResources.getResource("Environment.CAMPAIGN.txt"), locale);
        PromptGroupGridLayout gridLayout = new PromptGroupGridLayout();
        List<PromptGroupGridLayoutInfo> layoutInfos = new ArrayList<PromptGroupGridLayoutInfo>();
        campaignGroup.setPromptGroupLayout(gridLayout);

        addDelimiterComboBox(LIST_DELIM_KEY, CmResources.getResource("Environment.LIST_DELIM.txt"),
                             "export_delimiter_comma", campaignGroup, locale, env);
        addDelimiterComboBox(TREATMENT_DELIM_KEY, CmResources.getResource("Environment.TREATMENT_DELIM.txt"),
                             "export_delimiter_comma", campaignGroup, locale, env);

        return campaignGroup;
    }
    
    /**
     * Builds the SDM group of four fixed text prompts. Server, service URL and reporting URL
     * defaults are set only when SDMHelper returns a config; otherwise those prompts have no
     * default.
     */
    private PromptGroup createSDMGroup(SID sid)
    {
        Locale locale = LocaleHolder.getLocale();
        SDMConfigDO config = SDMHelper.getSDMConfigs();
        PromptGroup rdmGroup = new PromptGroup();
        rdmGroup.setPromptGroupLabel(CmResources.getResource("Environment.SDM.txt"), locale);
        PromptGroupGridLayout gridLayout = new PromptGroupGridLayout();
        rdmGroup.setPromptGroupLayout(gridLayout);

        TextDefinition def = new TextDefinition(SDM_SERVER_KEY);        
        Object defaultValue = null;
        if(config!=null){
        	defaultValue = config.getServer();        	
        	def.setDefaultValue(defaultValue);
        }
        
        def.setFixed(true);
        def.setPromptLabel(CmResources.getResource("Environment.SDM_server.txt"), locale);
        rdmGroup.addPromptDefinition(def);
        
        def = new TextDefinition(SDM_SERVICE_URL_KEY);
        if(config!=null){
        	String serviceUrl = config.getWebAppURL();
        	def.setDefaultValue(serviceUrl);
        }
        
        def.setFixed(true);
        def.setPromptLabel(CmResources.getResource("Environment.SDM_service_url.txt"), locale);
        rdmGroup.addPromptDefinition(def);

        def = new TextDefinition(WORKSPACE_SERVER_KEY);
        String wsURI = null;
        try{
        	 // The workspace host and port are fetched first and then recorded on the config. Any
        	 // exception, including one from a null config, is logged, and wsURI keeps whatever
        	 // value it was given before the exception.
        	 wsURI = DataPatternManager.getInstance().getWorkspaceHostPort(sid);
        	 config.setStoredProcessServer(wsURI);        	
        }catch(Exception e){
        	logger.error("Unable to retrieve workspace URI.", e);
        }

        // The workspace prompt gets a default only when a host and port were actually obtained.
        if(wsURI !=null)
        	def.setDefaultValue(wsURI);
        
        def.setFixed(true);
        def.setPromptLabel(CmResources.getResource("Environment.SDM_workspace_server.txt"), locale);
        rdmGroup.addPromptDefinition(def);
        
        def = new TextDefinition(REPORTING_URL_KEY);
        if(config!=null){
        	String reportingUrl = config.getCommonReportingURL();
        	def.setDefaultValue(reportingUrl);
        }
                
        def.setFixed(true);
        def.setPromptLabel(CmResources.getResource("Environment.MA_reporting_url.txt"), locale);
        rdmGroup.addPromptDefinition(def);
        
        return rdmGroup;
    }
    
    //Creates a dropdown list for the environment dialog
    private void addDelimiterComboBox(String promptKey, String promptLabel, Object promptDefault,
                                      PromptGroup group, Locale locale, Map<String, Object> env)
    {
        // Builds a text prompt that also accepts values the user types (setAllowUserValues),
        // backed by a list of the three standard delimiters.
        TextDefinition delimiter = new TextDefinition(promptKey);
        // The stored value wins over promptDefault. It must be a String, because it is cast to
        // String below.
        Object defaultValue = (env.get(promptKey) == null) ? promptDefault : env.get(promptKey);

        delimiter.setPromptLabel(promptLabel, locale);
        delimiter.setAllowUserValues(true);

        List<ValueItem> delimiterList = new LinkedList<ValueItem>();
        delimiterList.add(new ValueItem(CmResources.getResource("Environment.TAB_DELIM.txt"), "export_delimiter_tab"));
        delimiterList.add(new ValueItem(CmResources.getResource("Environment.COMMA_DELIM.txt"),
                                        "export_delimiter_comma"));
        delimiterList.add(new ValueItem(CmResources.getResource("Environment.SPACE_DELIM.txt"), "export_delimiter_space"));

        // Picks the standard ValueItem whose value equals the stored token, so the dropdown shows
        // the localized label instead of the raw token.
        for (ValueItem item : delimiterList) {
            String itemValue = (String) item.getValue();
            if (((String) defaultValue).equals(itemValue)) {
                delimiter.setDefaultValue(item);
            }
        }

        //Create a new entry for a nonstandard delimiter
        if (!DELIMITER_LIST.contains(defaultValue)) {
            ValueItem newItem = new ValueItem((String) defaultValue, defaultValue);
            delimiterList.add(newItem);
            delimiter.setDefaultValue(newItem);
        }

        StaticValueProvider temp = new StaticValueProvider(delimiterList, locale);
        delimiter.setValueProvider(temp);
        group.addPromptDefinition(delimiter);
    }

    //Ensures that the total time for unlocking messages does not exceed an hour
    private void validateReleaseLocks(Map<String, Object> env, Integer waitInterval, Integer retries) throws CIException
    {
        // The first attempt plus every retry each wait waitInterval minutes, and the total may not
        // exceed 60. For example, 10 * (1 + 5) = 60 passes, while 10 * (1 + 6) = 70 throws.
        if (waitInterval * (1 + retries) > 60) {
            throw new CIException(CmResources.getResource("Environment.releaselocks.invalid.txt"));
        }
    }

    //Ensures that the time threshold is a multiple of 10
    private void validateThreshold(Integer timeThreshold) throws CIException
    {
        // Only multiples of 10 pass. For example, 40 passes and 45 throws.
        if (timeThreshold % 10 != 0) {
            throw new CIException(CmResources.getResource("validation.timeThreshold.invalid.txt"));
        }
    }

    /**
     * Checks the path only when the Model Manager software component can be found; otherwise any
     * path is accepted. The license result is only logged; acceptance depends solely on
     * validateModelPath.
     */
    private void validateModelsPath(SID sid, String path) throws CIException
    {
        ConfigurationService service = new ConfigurationService();
        String name = new ModelMetadataRetriever().getModelManagerName();
        SoftwareComponentInterface mmComponent = service.getSoftwareComponent(name);
        
        if (mmComponent != null) {
            boolean isLicensed = false;
            try {
                isLicensed = service.checkLicense(mmComponent);
                logger.debug("validateModelsPath:MM isLicensed:" + Boolean.toString(isLicensed));
            }
            catch (Throwable t) {
            	
                logger.error("Unable to check license for " + name, t);
            }
            // Stays false when validateModelPath throws, so an error during validation rejects the
            // path the same way an invalid path does.
            boolean ok = false;
            try {
                ok = ModelMetadataRetriever.validateModelPath(sid, path);
            }
            catch (Throwable t) {
            	
                logger.error("Unable to validate model path " + path, t);
            }
            if (!ok) {
                throw new CIException(CmResources.getResource("validation.modelsPath.invalid.txt"));
            }
        }
    }

    //Ensures that the delimiter is set and is either a known delimiter or a single character; a space is stored as the space delimiter.
    private void validateDelimiter(Map<String, Object> promptMap, String delimKey, Object delimType)
        throws CIException
    {
        // A missing value raises the "required" message with the localized delimiter label filled
        // in.
        String delim = (String) promptMap.get(delimKey);

        if (delim == null)
            throw new CIException(CmResources.getResource("Environment.separator.required.fmt.txt",
                                                          new Object[] { delimType }));

        // Standard tokens pass unchanged. A custom delimiter must be at most one character: ";"
        // passes, "ab" is rejected, and an empty string also passes this length check.
        if (!DELIMITER_LIST.contains(delim)) {
            if (delim.length() > 1) {
                throw new CIException(CmResources.getResource("Environment.separator.invalid.fmt.txt",
                                                              new Object[] { delimType }));
            }
            // Storing a single space as the space token lets addDelimiterComboBox match it to the
            // standard space item instead of adding a custom entry.
            if (SPACE.equals(delim)) {
                promptMap.put(delimKey, "export_delimiter_space");
            }
        }
    }
}
