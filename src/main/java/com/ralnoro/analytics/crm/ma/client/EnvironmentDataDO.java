package com.ralnoro.analytics.crm.ma.client;

import com.ralnoro.analytics.crm.client.LockableDO;
import com.ralnoro.analytics.crm.cm.client.OptimizeConfigDO;
import com.ralnoro.analytics.crm.export.client.SDMConfigDO;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds the marketing automation environment settings as one lockable object. Several getters put
 * back a default when the field is null, so those values never reach callers as null.
 */
public class EnvironmentDataDO extends LockableDO {

	/**
	 * Changing this value makes previously serialized instances of this class fail to deserialize.
	 */
	private static final long serialVersionUID = 13L;
	
	public static final String SAS_LOGGING_LEVEL_NONE = "sasLoggingLevelNone";
    public static final String SAS_LOGGING_LEVEL_BASIC = "sasLoggingLevelBasic";
    public static final String SAS_LOGGING_LEVEL_DETAILED = "sasLoggingLevelDetailed";
    /**
     * Used both as the field's initial value and as the value getDebugMessageLevel puts back when
     * the field is null.
     */
    public static final Integer DEFAULT_DEBUG_MESSAGE_LEVEL = 5;

    /** The initial values of the fields of the same meaning below. */
    public static final Integer DEFAULT_MAX_CONCURRENT_PROCESS = 10;
    public static final Integer DEFAULT_NUMBER_RECORDS = 5000;
    public static final Integer DEFAULT_TIME_THRESHOLD = 60;
    public static final Integer DEFAULT_RETRY_MAX = 0;
    public static final Integer DEFAULT_RETRY_DURATION = 0;
    
    /**
     * Log size per session in bytes.
     */
    private Integer _logSizePerSessionInBytes;
    /**
     * SAS logging level, one of the SAS_LOGGING_LEVEL_* values.
     */
    private String _sasLoggingLevel;
	
    /**
     * Maximum number of records for a Business Context report.
     */
    private Integer _maximumRowCountForReport;
    /**
     * Flag that indicates whether the system default Business Context is always shown.
     */
    private Boolean _alwaysShowSystemDefaultBusinessContext;
    /**
     * Optimize configuration.
     */
    OptimizeConfigDO _optimizeConfig;
    
    /**
     * Whether no intermediate tables are created when SQL SET is used.
     */
    private Boolean _noIntermediateTablesWhenSQLSETUsed;
    
    /**
     * This flag and the next three have no initial value and stay null until set.
     */
    private Boolean _createTempTablesForQueryPerformance;
    
    private Boolean _optimizeQueryPerformanceForSASTables;
    
    private Boolean _minimizeSubqueryUse;
    
    private Boolean _preserveSelectedSubjects;
    
    /**
     * Maximum number of concurrent processes.
     */
    private Integer _maximumConcurrentProcess = DEFAULT_MAX_CONCURRENT_PROCESS;

    /**
     * delimiter used in exported files
     */
    private String _exportDelimiter = "export_delimiter_tab";

    /**
     * delimiter used internally in representation of a set of treatmentCodes
     */
    private String _treatmentSeperator = ";";

    /**
     * Business context data folder path.
     */
    private String _businessContextDataFolderPath;

    /**
     * Design server connection.
     */
    private String _designServerConnection = null;
    
    /**
     * Whether MD generation uses multiple processes.
     */
    private Boolean _multiProcesssMDGeneration = new Boolean(true);
    
    /**
     * Maximum number of concurrent subjects to generate MD.
     */
    private Integer _maximumNumberOfConcurrentSubjectsToGenerateMD = new Integer(2);

    /**
     * Record threshold.
     */
    private Integer _recordThreshold = DEFAULT_NUMBER_RECORDS;
    
    /**
     * Time threshold.
     */
    private Integer _timeThreshold = DEFAULT_TIME_THRESHOLD;
    
    /**
     * Number of presented treatments.
     */
    private Integer _presentedTreatmentsCounts = 0;
    
    /**
     * Maximum number of retries.
     */
    private Integer _retryMaximum = DEFAULT_RETRY_MAX;
    
    /**
     * Duration between retries.
     */
    private Integer _retryDuration = DEFAULT_RETRY_DURATION;

    /**
     * Debug message level
     */
    private Integer _debugMessageLevel = DEFAULT_DEBUG_MESSAGE_LEVEL;

    /**
     * Map to relate each treatment code to its unique id.
     */
    private Map _treatmentSKMap = new HashMap();
    
    /**
     * Map of user defined statuses.
     */
    private Map _userDefStatusMap = new HashMap();
    
    /**
     * SASDigitalMarketing configuration.
     */
    private SDMConfigDO _sasDigitalMarketingConfig;
    
    /**
     * Migration status for each migration phase.
     */
    private Map<MigrationPhase, MigrationStatus> _migrationStatus = null;
    
    /**
     * Null Treatment id.
     */
    private Long _nullTreatmentSK = null;

    /**
     * Total unlock wait time.
     */
    private int _totalUnlockWaitTime = 20 * 60 * 1000;

    /**
     * Message unlock wait time.
     */
    private int _messageUnlockWaitTime = 5 * 60 * 1000;


    /**
     * The id is not set here; the object type and name match the id constructor.
     */
    public EnvironmentDataDO()
    {
    	setObjectType("environmentData");
    	setName("Marketing Automation Environment");
    }
    
    /**
     * @param id
     */
    public EnvironmentDataDO(String id) {
    	// The id is set before the type and name, so all three are in place once construction
    	// finishes.
    	super.setId(id);
        setObjectType("environmentData");
        setName("Marketing Automation Environment");
    }


    /**
     * @return Returns the _logSizePerSessionInBytes.
     */
    public Integer getLogSizePerSessionInBytes() {
        return _logSizePerSessionInBytes;
    }

    /**
     * @param logSizePerSessionInBytes
     *            The _logSizePerSessionInBytes to set.
     */
    public void setLogSizePerSessionInBytes(Integer logSizePerSessionInBytes) {
        _logSizePerSessionInBytes = logSizePerSessionInBytes;
    }

    /**
     * @return Returns the _maximumRowCountForReport.
     */
    public Integer getMaximumRowCountForReport() {
        return _maximumRowCountForReport;
    }

    /**
     * @param maximumRowCountForReport
     *            The _maximumRowCountForReport to set.
     */
    public void setMaximumRowCountForReport(Integer maximumRowCountForReport) {
        _maximumRowCountForReport = maximumRowCountForReport;
    }

    /**
     * @return Returns the _sasLoggingLevel.
     */
    public String getSasLoggingLevel() {
        return _sasLoggingLevel;
    }

    /**
     * @param sasLoggingLevel
     *            The _sasLoggingLevel to set.
     */
    public void setSasLoggingLevel(String sasLoggingLevel) {
        // The value is not checked against the SAS_LOGGING_LEVEL_* constants, so any string,
        // including null, is stored.
        _sasLoggingLevel = sasLoggingLevel;
    }

    /**
     * @return Returns the _alwaysShowSystemDefaultBusinessContext.
     */
    public Boolean getAlwaysShowSystemDefaultBusinessContext() {
        return _alwaysShowSystemDefaultBusinessContext;
    }

    /**
     * @param show
     *            The _alwaysShowSystemDefaultBusinessContext to set.
     */
    public void setAlwaysShowSystemDefaultBusinessContext(Boolean show) {
        _alwaysShowSystemDefaultBusinessContext = show;
    }

    /**
     * @return Returns the _optimizeConfig.
     */
    public OptimizeConfigDO getOptimizeConfig() {
        return _optimizeConfig;
    }

    /**
     * @param optimizeConfig
     *           The _optimizeConfig to set.
     */
    public void setOptimizeConfig(OptimizeConfigDO optimizeConfig) {
        _optimizeConfig = optimizeConfig;
    }

    /**
     * @return Returns the sdmConfig.
     */
    public SDMConfigDO getSasDigitalMarketingConfig() {
        return _sasDigitalMarketingConfig;
    }

    /**
     * @param sdmConfig
     *            The sdmConfig to set.
     */
    public void setSasDigitalMarketingConfig(SDMConfigDO sdmConfig) {
        _sasDigitalMarketingConfig = sdmConfig;
    }

    /**
     * @param noIntermediateTablesWhenSQLSETUsed The _noIntermediateTablesWhenSQLSETUsed to set.
     */
    public void setNoIntermediateTablesWhenSQLSETUsed(Boolean noIntermediateTablesWhenSQLSETUsed) {
        _noIntermediateTablesWhenSQLSETUsed = noIntermediateTablesWhenSQLSETUsed;
    }

    /**
     * @return The _noIntermediateTablesWhenSQLSETUsed.
     */
    public Boolean getNoIntermediateTablesWhenSQLSETUsed() {
        return _noIntermediateTablesWhenSQLSETUsed;
    }

    /**
     * @param createTempTablesForQueryPerformance The _createTempTablesForQueryPerformance to set.
     */
    public void setCreateTempTablesForQueryPerformance(Boolean createTempTablesForQueryPerformance) {
        _createTempTablesForQueryPerformance = createTempTablesForQueryPerformance;
    }

    /**
     * @return The _createTempTablesForQueryPerformance.
     */
    public Boolean getCreateTempTablesForQueryPerformance() {
        return _createTempTablesForQueryPerformance;
    }

    /**
     * @param optimizeQueryPerformanceForSASTables The _optimizeQueryPerformanceForSASTables to set.
     */
    public void setOptimizeQueryPerformanceForSASTables(Boolean optimizeQueryPerformanceForSASTables) {
        _optimizeQueryPerformanceForSASTables = optimizeQueryPerformanceForSASTables;
    }

    /**
     * @return The _optimizeQueryPerformanceForSASTables.
     */
    public Boolean getOptimizeQueryPerformanceForSASTables() {
        return _optimizeQueryPerformanceForSASTables;
    }
    
    /**
     * @param minimizeSubqueryUse The _minimizeSubqueryUse to set.
     */
    public void setMinimizeSubqueryUse(Boolean minimizeSubqueryUse){
        _minimizeSubqueryUse = minimizeSubqueryUse;
    }

    /**
     * @return Always true; the stored _minimizeSubqueryUse is ignored.
     */
    public Boolean getMinimizeSubqueryUse(){
        // The stored _minimizeSubqueryUse is never read, so a false or null passed to the setter
        // has no effect here.
        return true;
    }
    
    /**
     * @param preserveSelectedSubjects The _preserveSelectedSubjects to set.
     */
    public void setPreserveSelectedSubjects(Boolean preserveSelectedSubjects){
        _preserveSelectedSubjects = preserveSelectedSubjects;
    }

    /**
     * @return The _preserveSelectedSubjects.
     */
    public Boolean getPreserveSelectedSubjects(){
        return _preserveSelectedSubjects;
    }

    /**
     * @return _maximumConcurrentProcess
     */
    public Integer getMaximumConcurrentProcess() {
        // Starts at 10. The setter accepts null and this getter passes it through.
        return _maximumConcurrentProcess;
    }

    /**
     * @param maximumConcurrentProcess
     *            The value for _maximumConcurrentProcess.
     */
    public void setMaximumConcurrentProcess(Integer maximumConcurrentProcess) {
        _maximumConcurrentProcess = maximumConcurrentProcess;
    }
    /**
     * @return Whether MD generation uses multiple processes; true when unset.
     */
    public Boolean getMultiProcesssMDGeneration() {
        // Setting null or leaving the field unset still reads as true, and the field is rewritten
        // to true as a side effect.
        if (_multiProcesssMDGeneration == null) {
            _multiProcesssMDGeneration = new Boolean(true);
        }
        return _multiProcesssMDGeneration;
    }

    /**
     * @param multiProcess
     *            Sets whether MD generation uses multiple processes.
     */
    public void setMultiProcesssMDGeneration(Boolean multiProcess) {
        // Null is accepted; the next call to the getter replaces it with true.
        _multiProcesssMDGeneration = multiProcess;
    }
    /**
     * @return Maximum number of concurrent subjects to generate MD; 2 when unset.
     */
    public Integer getMaximumNumberOfConcurrentSubjectsToGenerateMD() {
        // Same lazy default as above: null reads as 2 and the field is rewritten to 2.
        if (_maximumNumberOfConcurrentSubjectsToGenerateMD == null) {
            _maximumNumberOfConcurrentSubjectsToGenerateMD = new Integer(2);
        }
        return _maximumNumberOfConcurrentSubjectsToGenerateMD;
    }

    /**
     * @param numberObjects
     *            Maximum number of concurrent subjects to generate MD.
     */
    public void setMaximumNumberOfConcurrentSubjectsToGenerateMD(Integer numberObjects) {
        // Null is accepted; the next call to the getter replaces it with 2.
        _maximumNumberOfConcurrentSubjectsToGenerateMD = numberObjects;
    }
    /**
     * @return Returns the _treatmentSKMap.
     */
    public Map getTreatmentSKMap() {
        // Returns the held map itself, not a copy, so changes made through it change this object.
        return _treatmentSKMap;
    }

    /**
     * @param treatmentSKMap
     *            The _treatmentSKMap to set.
     */
    public void setTreatmentSKMap(Map treatmentSKMap) {
        // Keeps the given reference, which may be null, so the getter can then return null.
        _treatmentSKMap = treatmentSKMap;
    }

    /**
     * Get export delimiter.
     *
     * @return delimiter
     */
    public String getExportDelimiter() {
        // The default is the token "export_delimiter_tab", not a tab character.
        return _exportDelimiter;
    }

    /**
     * Set export delimiter.
     *
     * @param delimiter
     *            delimiter
     */
    public void setExportDelimiter(String delimiter) {
        _exportDelimiter = delimiter;
    }

    public String getDesignServerConnection() {
        // Null until set.
        return _designServerConnection;
    }

    /**
     * @param designServerConnection
     */
    public void setDesignServerConnection(String designServerConnection) {
        _designServerConnection = designServerConnection;
    }
    /**
     * @return Returns the _userDefStatusMap.
     */
    public Map getUserDefStatusMap() {
        // Returns the held map itself, not a copy.
        return _userDefStatusMap;
    }

    /**
     * @param userDefStatusMap
     *            The _userDefStatusMap to set.
     */
    public void setUserDefStatusMap(Map userDefStatusMap) {
        _userDefStatusMap = userDefStatusMap;
    }
 
    /**
     * Get treatment seperator.
     *
     * @return delimiter
     */
    public String getTreatmentSeperator() {
        // Defaults to ";".
        return _treatmentSeperator;
    }

    /**
     * Set treatment seperator.
     *
     * @param treatmentSeperator
     *            treatment seperator.
     */
    public void setTreatmentSeperator(String treatmentSeperator) {
        _treatmentSeperator = treatmentSeperator;
    }


    /**
     * @return Returns the _businessContextDataFolderPath.
     */
    public String getBusinessContextDataFolderPath() {
        return _businessContextDataFolderPath;
    }

    /**
     * @param value
     *            The _businessContextDataFolderPath to set.
     */
    public void setBusinessContextDataFolderPath(String value) {
        _businessContextDataFolderPath = value;
    }

    /**
     * @return Returns the _recordThreshold.
     */
    public Integer getRecordThreshold() {
        // Defaults to 5000.
        return _recordThreshold;
    }

    /**
     * @param value
     *            The _recordThreshold to set.
     */
    public void setRecordThreshold(Integer value) {
        _recordThreshold = value;
    }
    
    /**
     * @return Returns the _timeThreshold.
     */
    public Integer getTimeThreshold() {
        // Defaults to 60.
        return _timeThreshold;
    }

    /**
     * @param value
     *            The _timeThreshold to set.
     */
    public void setTimeThreshold(Integer value) {
        _timeThreshold = value;
    }
    
    /**
     * @return Returns the _presentedTreatmentsCounts.
     */
    public Integer getPresentedTreatmentsCounts() {
        // Defaults to 0, as do the retry maximum and retry duration.
        return _presentedTreatmentsCounts;
    }

    /**
     * @param value
     *            The _presentedTreatmentsCounts to set.
     */
    public void setPresentedTreatmentsCounts(Integer value) {
        _presentedTreatmentsCounts = value;
    }
    
    /**
     * @return Maximum number of retries
     */
    public Integer getRetryMaximum() {
        return _retryMaximum;
    }

    /**
     * @param value
     *            Maximum number of retries
     */
    public void setRetryMaximum(Integer value) {
        _retryMaximum = value;
    }
    
    /**
     * @return Duration between retries
     */
    public Integer getRetryDuration() {
        return _retryDuration;
    }

    /**
     * @param value
     *            Duration between retries
     */
    public void setRetryDuration(Integer value) {
        _retryDuration = value;
    }

    /**
     * Returns NOT_STARTED only when the phase is null or no status has ever been recorded. Once
     * the map exists, a phase with no entry returns null.
     */
    public MigrationStatus getMigrationStatus(MigrationPhase migrationPhase) {
        MigrationStatus migrationStatus = MigrationStatus.NOT_STARTED;
        if (migrationPhase != null) {
            if (_migrationStatus != null) migrationStatus = _migrationStatus.get(migrationPhase);
        }
        return migrationStatus;
    }

    /**
     * Raw, live map. It is null until the first setMigrationStatus call with non-null arguments.
     */
    public Map getMigrationStatus() {
        return _migrationStatus;
    }

    /*
     * No-op.
     */
    public void setMigrationStage(String migrationStage) {

    }

    /*
     * Always returns null.
     */
    public String getMigrationStage() {
        return null;
    }

    /**
     * Calls with a null phase or null status are ignored. The map is created on the first accepted
     * call.
     */
    public void setMigrationStatus(MigrationPhase migrationPhase, MigrationStatus migrationStatus) {
        if (migrationStatus != null && migrationPhase != null) {
            if (_migrationStatus == null)
                _migrationStatus = new HashMap();
            _migrationStatus.put(migrationPhase, migrationStatus);
        }
    }

    public Long getNullTreatmentSK() {
        return _nullTreatmentSK;
    }

    public void setNullTreatmentSK(Long nullTreatmentSK) {
        this._nullTreatmentSK = nullTreatmentSK;
    }

    /**
     * Returns false while no status has been recorded. After that, it returns true unless both
     * CAMPAIGNS and DIAGRAMS are COMPLETED_SUCCESS. A phase missing from the map reads as null and
     * so counts as in progress.
     */
    public boolean isMigrationInProgress() {
        if (_migrationStatus != null) {
            return !MigrationStatus.COMPLETED_SUCCESS.equals(getMigrationStatus(MigrationPhase.CAMPAIGNS)) || !MigrationStatus.COMPLETED_SUCCESS.equals(getMigrationStatus(MigrationPhase.DIAGRAMS));
        }
        return false;
    }
    
    /**
     * Get debug message level
     * 
     * @return _debugMessageLevel
     */
    public Integer getDebugMessageLevel() {
        // Null, whether set or never assigned, reads as 5 and is written back.
        if (null == _debugMessageLevel) {
            _debugMessageLevel = DEFAULT_DEBUG_MESSAGE_LEVEL;
        }
        return _debugMessageLevel;
    }
    
    /**
     * Set the value for the debug message level
     *
     * @param v
     *            debug message level
     */
    public void setDebugMessageLevel(Integer v) {
        // Null is accepted; the getter turns it back into DEFAULT_DEBUG_MESSAGE_LEVEL.
        _debugMessageLevel = v;
    }

    /**
     * @return Returns total unlock wait time
     */
    public int getTotalUnlockWaitTime() {
        // Defaults to 20 * 60 * 1000 = 1,200,000.
        return _totalUnlockWaitTime;
    }

    /**
     * @param waitTime
     *            Sets total unlock wait time
     */
    public void setTotalUnlockWaitTime(int waitTime) {
        _totalUnlockWaitTime = waitTime;
    }

    /**
     * @return Returns message unlock wait time
     */
    public int getMessageUnlockWaitTime() {
        // Defaults to 5 * 60 * 1000 = 300,000.
        return _messageUnlockWaitTime;
    }

    /**
     * @param waitTime
     *            Sets message unlock wait time
     */
    public void setMessageUnlockWaitTime(int waitTime) {
        _messageUnlockWaitTime = waitTime;
    }

    /** The threads of each node that run tasks. */
    private int _executionThreads = 10;

    public int getExecutionThreads() {
        return _executionThreads;
    }

    public void setExecutionThreads(int executionThreads) {
        _executionThreads = executionThreads;
    }

    /** The most processes one metadata generation runs at once. */
    private int _maxConcurrentMetagenProcesses = 2;

    public int getMaxConcurrentMetagenProcesses() {
        return _maxConcurrentMetagenProcesses;
    }

    public void setMaxConcurrentMetagenProcesses(int maxConcurrentMetagenProcesses) {
        _maxConcurrentMetagenProcesses = maxConcurrentMetagenProcesses;
    }

    /** The most processes that write the optimization's input data at once. */
    private int _maxConcurrentOptimizationInputProcesses = 2;

    public int getMaxConcurrentOptimizationInputProcesses() {
        return _maxConcurrentOptimizationInputProcesses;
    }

    public void setMaxConcurrentOptimizationInputProcesses(int maxConcurrentOptimizationInputProcesses) {
        _maxConcurrentOptimizationInputProcesses = maxConcurrentOptimizationInputProcesses;
    }

    /** The most flow messages handled at once. */
    private int _maxFlowJMS = 10;

    public int getMaxFlowJMS() {
        return _maxFlowJMS;
    }

    public void setMaxFlowJMS(int maxFlowJMS) {
        _maxFlowJMS = maxFlowJMS;
    }

    /** How often a message is retried while its object is locked. */
    private int _messageNumberOfRetries = 4;

    public int getMessageNumberOfRetries() {
        return _messageNumberOfRetries;
    }

    public void setMessageNumberOfRetries(int messageNumberOfRetries) {
        _messageNumberOfRetries = messageNumberOfRetries;
    }

    /** How long a message waits for its object to be unlocked, in minutes. */
    public int getMessageUnlockWaitTimeMinutes() {
        return _messageUnlockWaitTime / (60 * 1000);
    }

    private String _modelsPublishedPath;

    /** The folder where the model manager publishes the models that campaigns may use. */
    public String getModelsPublishedPath() {
        return _modelsPublishedPath;
    }

    public void setModelsPublishedPath(String value) {
        _modelsPublishedPath = value;
    }
}
