package com.ralnoro.analytics.crm.flow.inbound.client;

import com.ralnoro.analytics.crm.ma.client.FolderDO;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import com.ralnoro.analytics.crm.custdata.client.SubjectDO;

/**
 * Process data object. Its equality and hash code depend on the id only.
 */
public class ProcessDO extends InboundDO {

	private SelfLearnerDefinitionDO _selfLearnerDefinition;
	
	private static final long serialVersionUID = 10L;
	
	private FolderDO _folder;
	
	/**
	 * Every new process starts with PROCESS_NODE.
	 */
	public enum Usage { 
		PROCESS_NODE, //Normal usage
		ARBITRATION,  //Used in arbitration
		CELEBRUS  //Used by the active session variables activity of the web analytics connector
	    };
	    
	private Usage _usage = Usage.PROCESS_NODE;
	    
	//A list of input variables
	private List<IBVariableDO> _inputVariableList = new ArrayList<IBVariableDO>();
	//A list of output variables
	private List<IBVariableDO> _outputVariableList = new ArrayList<IBVariableDO>();
	
	private int _processType;
	private String _physicalActivityName= "";
	private String _physicalActivityMethodName= "";
	
	// IO Read/Write Properties
	private String _libName = "";
	private String _tableName = "";

	private ResourceDO _resource;
	private boolean _tempProcess;

	/**
	 * These values equal the literals getResourceName falls back to.
	 */
	private static final String PROCESS_GENERAL_IO_READ = "GeneralIORead";
	private static final String PROCESS_GENERAL_IO_WRITE = "GeneralIOWrite";
    
	private boolean _useBIWebService = false;
	/**
	 * Contains the names of all the properties that should be defined in ProcessConciseDO
	 */
	private static List<String> fieldsInConciseDO = Arrays.asList("folder",
			"processType",
			"physicalActivityName",
			"usage",
			"subject");
	
	/**
	 * Returns the inherited concise field names extended with the ones defined for processes.
	 */
	@Override
	public List<String> getFieldsInConciseDO() {
		List<String> list = super.getFieldsInConciseDO();
		// The list returned by the superclass must accept additions, or addAll throws.
		list.addAll(fieldsInConciseDO);
		return list;
	}
	
	/**
	 * Constructor for ProcessDO.
	 */
	public ProcessDO() {
		// The five-argument constructor reaches this through this(), so every ProcessDO gets
		// object type "process".
		setObjectType("process");
	}
	
	/**
	 * ProcessDO constructor which initializes the instance variable with the passed parameters.
	 * @param processID Process's id.
	 * @param physicalActivityName PhysicalActivityName.
	 * @param physicalName PhysicalName.
	 * @param physicalParameterID Process name.
	 * @param description Process description.
	 */
	public ProcessDO(String processID, String physicalActivityName, String physicalName, String physicalParameterID, String description) {
		this();
		setId(processID);
		// The physicalParameterID argument becomes the process name.
		setName(physicalParameterID);
		setPhysicalName(physicalName);
		setPhysicalActivityName(physicalActivityName);
		setDescription(description);
	}
		
	/**
	 * Returns inputVariableList
	 *   For most processes only return _inputVariableList
	 *   For Interactive Models (process type 3) that are not being persisted, combine _inputVariableList and _outputVariableList
	 * @return the inputVariableList contained in this inbound process.
	 */
	public List<IBVariableDO> getInputVariableList(){
		// For type 3 while not persisting, this returns a new list with inputs first and then
		// outputs. Adding to that list changes neither field. Otherwise the field itself is
		// returned.
		if (_processType == 3 && !isPersisting()) {
			List<IBVariableDO> rval = new ArrayList<IBVariableDO>();
			rval.addAll(_inputVariableList);
			rval.addAll(_outputVariableList);
			return rval;
		} else {
			return _inputVariableList;
		}
	}

	/**
	 * @return the inputVariableList contained in this inbound process (Used for criteria node mappings)
	 */
	public List<IBVariableDO> getCriteriaVariableList(){
		// Always the stored input list, whatever the process type or persisting state.
		return _inputVariableList;
	}

    /**
     * Sets the inputVariableList contained in this inbound process. 
     * @param inputVariableList the inputVariableList contained in this inbound process.
     */
    public void setInputVariableList(List<IBVariableDO> inputVariableList) {
        _inputVariableList = inputVariableList;
    }

    /**
     * This method returns the list of outputVariableList.  For normal processes, it returns the _outputVariableList.
     * For interactive models (process type 3) that are not being persisted, it returns an empty list.
     * @return the outputVariableList contained in this inbound process.
     */
    public List<IBVariableDO> getOutputVariableList(){
    	// For type 3 while not persisting, this is a fresh empty list, and anything added to it is
    	// lost.
    	if (_processType == 3 && !isPersisting()) {
    	    return new ArrayList<IBVariableDO>();
    	} else {
    	    return _outputVariableList;
    	}
    }

    /**
     * This method returns the list for update variable mappings.
     */
	public List<IBVariableDO> getUpdateVariableList() {
		// Ignores the type 3 rule and always returns the stored output list.
		return _outputVariableList;
	}

    /**
     * This method returns the list for retrieve variable mappings.
     */
   public List<IBVariableDO> getRetrieveVariableList() {
		return _outputVariableList;
	}

    /**
     * This method returns the list for insert variable mappings. 
     */
    public List<IBVariableDO> getInsertVariableList() {
		return _inputVariableList;
	}

    /**
     * Sets the outputVariableList contained in this inbound process. 
     * @param outputVariableList the outputVariableList contained in this inbound process.
     */
    public void setOutputVariableList(List<IBVariableDO> outputVariableList) {
        _outputVariableList = outputVariableList;
    }
    
	/**
	 * Remove all the un-selected variables from both the input variable list and output variable list. 
	 */
	public void removeUnselectedVariables() {
		// Both fields are replaced, so later getters return the filtered lists.
		_inputVariableList = IBVariableDO.getSelectedVars(_inputVariableList);
		_outputVariableList = IBVariableDO.getSelectedVars(_outputVariableList);
	}
        
    public FolderDO getFolder() {
        return _folder;
    }

    public void setFolder(FolderDO folder) {
        _folder = folder;
    }

	/**
	 * Two processes are equal if their ids match.
	 */
	@Override
	public boolean equals(Object obj) {
		// The id of this object must be non-null, or this throws NullPointerException.
		if (obj instanceof ProcessDO) {
			return getId().equals(((ProcessDO)obj).getId());
		} else {
			return false;
		}
	}

	/**
	 * Matches equals: both use only the id.
	 */
	@Override
	public int hashCode() {
		//Return the hashcode for the id
		return getId().hashCode();
	}

	/**
	 * Returns the processType for this ProcessDO.
	 * @return the processType
	 */
	public int getProcessType() {
		return _processType;
	}

	/**
	 * Sets the processType for this ProcessDO.
	 * @param processType the processType to set.
	 */
	public void setProcessType(int processType) {
		_processType = processType;
	}

	/** @return the process type of a description, -1 when none matches */
	public static int getProcessTypeFromDescription(String description) {
		return ProcessConciseDO.getProcessTypeFromDescription(description);
	}

	/** @return the description of a process type, "unknown" when none matches */
	public static String getProcessDescriptionFromType(int type) {
		return ProcessConciseDO.getProcessDescriptionFromType(type);
	}

	public String getProcessTypeDescription() {
		return getProcessDescriptionFromType(_processType);
	}

	/**
	 * Returns the physicalActivityName for this ProcessDO.
	 * @return the physicalActivityName.
	 */
	public String getPhysicalActivityName() {
		return _physicalActivityName;
	}

	/**
	 * Sets the physicalActivityName for this ProcessDO.
	 * @param physicalActivityName the physicalActivityName to set.
	 */
	public void setPhysicalActivityName(String physicalActivityName) {
		_physicalActivityName = physicalActivityName;
	}
	
	/**
	 * Returns the physicalActivityMethodName
	 * @return the physicalActivityMethodName
	 */
	public String getPhysicalActivityMethodName() {
		return _physicalActivityMethodName;
	}

	/**
	 * Sets PhysicalActivityMethodName for this ProcessDO
	 * @param xPathExpression the physicalActivityMethodName to set
	 */
	public void setPhysicalActivityMethodName(String xPathExpression) {
		_physicalActivityMethodName = xPathExpression;
	}

	/**
	 * Allows the UI to display this information
	 * @return a name to identify this process to end users
	 */
	public String getPhysicalDisplayName(){
		String displayString = "";
		// Same rule as in ProcessConciseDO: "Score" and "run" give "Score (run)".
		if(getPhysicalName()!=null) {
			displayString = getPhysicalName();
		}
		if (getPhysicalActivityName() != null) {
			displayString += " (" + getPhysicalActivityName() + ")";
		}
		return displayString;
	}

	/**
	 * @return the library name
	 */
	public String getLibName() {
		return _libName;
	}

	/**
	 * @param libName the library name
	 */
	public void setLibName(String libName) {
		_libName = libName;
	}

	/**
	 * @return the table name
	 */
	public String getTableName() {
		return _tableName;
	}

	/**
	 * @param tableName the table name
	 */
	public void setTableName(String tableName) {
		_tableName = tableName;
	}
	
	/**
	 * Sets the Resource for this process
	 * @param resourceDO the resource
	 */
	public void setResource(ResourceDO resourceDO) {
		_resource = resourceDO;
	}
	
	/**
	 * Returns the Resource for this process
	 * @return the resource
	 */
	public ResourceDO getResource(){
		return _resource;
	}

	/**
	 * 
	 * @return true if this is a temporary process
	 */
	public boolean isTempProcess() {
		return _tempProcess;
	}
	
	/**
	 * Use this method to flag this ProcessDO as a temporary object not in the database
	 * @param b true if temporary
	 */
	public void setTempProcess(boolean b) {
		_tempProcess = b;
	}
	
	/**
	 * If the resource has no name, a default name is derived from the process type
	 * @return the resource name
	 */
	public String getResourceName() {
		// Precedence is the resource's physical name first. Then type 2 gives "GeneralIORead", and
		// types 3 and 4 give "GeneralIOWrite". Any other type returns null.
		String resourceName = null;
		ResourceDO resource = getResource();

		if (resource != null) {
			resourceName = resource.getPhysicalName();
		}
		// map the ResourceName from the process type
		if (resourceName == null) {
			if (getProcessType() == 2) {
				resourceName = "GeneralIORead";
			} else if (getProcessType() == 4
					|| getProcessType() == 3) {
				resourceName = "GeneralIOWrite";
			}
		}

		return resourceName;
	}

	/**
	 * Returns the usage for this process.
	 * @return the usage for this process.
	 */
	public Usage getUsage() {
		return _usage;
	}

	/**
	 * Sets the usage for this process.  
	 * @param usage the usage for this process.
	 */
	public void setUsage(Usage usage) {
		_usage = usage;
	}
	
	/**
     * @return Returns true if this resource will use the BI infrastructure for running a Web Service.
     */
    public boolean isUseBIWebService() {
        return _useBIWebService;
    }
    
    /**
     * Identifies whether this resource will use the BI infrastructure for running a Web Service.
     * @param biWebService true if this resource will use the BI infrastructure for running a Web Service.
     */
    public void setUseBIWebService(boolean biWebService) {
        this._useBIWebService = biWebService;
    }
    
	    

	/** What the process learns from, when it is a self-learning process (null otherwise). */
	public SelfLearnerDefinitionDO getSelfLearnerDefinition() {
		return _selfLearnerDefinition;
	}

	public void setSelfLearnerDefinition(SelfLearnerDefinitionDO selfLearnerDefinition) {
		_selfLearnerDefinition = selfLearnerDefinition;
	}

	// members the session cycle's callers read and write
	private List<String> _arbitrationUDFSelectionTags;
	private int _arbitrationUDFSelectionType;
	private String _codeClassName;
	private String _datagridName;
	private long _datagridMaxRows;
	private boolean _returnDatagridFlag;
	private String _ds2Code;
	private String _externalProcessId;
	private boolean _forceOverwrite;
	private boolean _migratedTo61WithMultipleBCs;
	private String _rdmDateModified;
	private int _ruleSetCount;
	private SubjectDO _subject;
	private MethodInfoDO _methodInfo;
	private String _modelManagerPublishedModelName;

	public List<String> getArbitrationUDFSelectionTags()
	{
		return _arbitrationUDFSelectionTags;
	}

	public void setArbitrationUDFSelectionTags(List<String> value)
	{
		_arbitrationUDFSelectionTags = value;
	}

	public int getArbitrationUDFSelectionType()
	{
		return _arbitrationUDFSelectionType;
	}

	public void setArbitrationUDFSelectionType(int value)
	{
		_arbitrationUDFSelectionType = value;
	}

	public String getCodeClassName()
	{
		return _codeClassName;
	}

	public void setCodeClassName(String value)
	{
		_codeClassName = value;
	}

	public String getDatagridName()
	{
		return _datagridName;
	}

	public void setDatagridName(String value)
	{
		_datagridName = value;
	}

	public long getDatagridMaxRows()
	{
		return _datagridMaxRows;
	}

	public void setDatagridMaxRows(long value)
	{
		_datagridMaxRows = value;
	}

	public boolean getReturnDatagridFlag()
	{
		return _returnDatagridFlag;
	}

	public void setReturnDatagridFlag(boolean value)
	{
		_returnDatagridFlag = value;
	}

	public String getDs2Code()
	{
		return _ds2Code;
	}

	public void setDs2Code(String value)
	{
		_ds2Code = value;
	}

	public String getExternalProcessId()
	{
		return _externalProcessId;
	}

	public void setExternalProcessId(String value)
	{
		_externalProcessId = value;
	}

	public boolean isForceOverwrite()
	{
		return _forceOverwrite;
	}

	public void setForceOverwrite(boolean value)
	{
		_forceOverwrite = value;
	}

	public boolean isMigratedTo61WithMultipleBCs()
	{
		return _migratedTo61WithMultipleBCs;
	}

	public void setMigratedTo61WithMultipleBCs(boolean value)
	{
		_migratedTo61WithMultipleBCs = value;
	}

	public String getRdmDateModified()
	{
		return _rdmDateModified;
	}

	public void setRdmDateModified(String value)
	{
		_rdmDateModified = value;
	}

	public int getRuleSetCount()
	{
		return _ruleSetCount;
	}

	public void setRuleSetCount(int value)
	{
		_ruleSetCount = value;
	}

	public SubjectDO getSubject()
	{
		return _subject;
	}

	public void setSubject(SubjectDO value)
	{
		_subject = value;
	}

	public MethodInfoDO getMethodInfo()
	{
		return _methodInfo;
	}

	public void setMethodInfo(MethodInfoDO value)
	{
		_methodInfo = value;
	}

	public String getModelManagerPublishedModelName()
	{
		return _modelManagerPublishedModelName;
	}

	public void setModelManagerPublishedModelName(String value)
	{
		_modelManagerPublishedModelName = value;
	}

    private IdentifierDO _datagridIdentifier;
    private BRMInfoDO _brmInfo = new BRMInfoDO();

    public IdentifierDO getDatagridIdentifier() {
        return _datagridIdentifier;
    }

    public void setDatagridIdentifier(IdentifierDO datagridIdentifier) {
        _datagridIdentifier = datagridIdentifier;
    }

    public BRMInfoDO getBrmInfo() {
        return _brmInfo;
    }

    public void setBrmInfo(BRMInfoDO brmInfo) {
        _brmInfo = brmInfo;
    }

    private String _vocabularyName;

    public String getVocabularyName() {
        return _vocabularyName;
    }

    public void setVocabularyName(String vocabularyName) {
        _vocabularyName = vocabularyName;
    }

    /**
     * The process as the client reads it (see the proxy's updateProcess for the way back), its
     * folder relative to the root folder path. With allVariables false only the selected input
     * and output variables are given. The caller sets saved and fills the tags and self-learning
     * settings.
     */
    public ProcessVO toProcessVO(String rootFolderPath, boolean allVariables) {
        ProcessVO vo = new ProcessVO();
        vo.id = getId();
        vo.name = getName();
        vo.description = getDescription();
        vo.folder = getFolder() == null ? null : getFolder().toFolderVO(rootFolderPath);
        vo.readOnly = isReadOnly();
        vo.processType = getProcessType();
        vo.usage = getUsage() == Usage.ARBITRATION ? 2 : 1;
        vo.physicalName = getPhysicalName();
        vo.physicalActivityName = getPhysicalActivityName();
        vo.physicalActivityMethodName = getPhysicalActivityMethodName();
        vo.codeClassName = getCodeClassName();
        vo.libName = getLibName();
        vo.tableName = getTableName();
        vo.ds2Code = getDs2Code();
        vo.externalProcessId = getExternalProcessId();
        if (getProcessType() == 1 && getMethodInfo() != null) {
            MethodInfoDO methodInfo = getMethodInfo();
            vo.externalProcessCurrentVersionWhoModified = methodInfo.getModelModifiedUser();
            vo.externalProcessCurrentVersionDateModified = methodInfo.getDateModelModified();
            vo.externalProcessLatestVersionDateModified = methodInfo.getModelManagerDateModelModified();
            vo.externalProcessLatestVersionWhoModified = methodInfo.getModelManagerModelModifiedUser();
            vo.reportModelName = methodInfo.getReportModelName();
            vo.reportModelVersion = methodInfo.getReportModelVersion();
            vo.ds1Code = methodInfo.getScoreCode();
            vo.externalProcessCurrentVersionDescription = methodInfo.getModelDescription();
            vo.externalProcessLatestVersionDescription = methodInfo.getModelManagerModelDescription();
        } else if (getProcessType() == 7 && getBrmInfo() != null) {
            BRMInfoDO brmInfo = getBrmInfo();
            vo.externalProcessCurrentVersionWhoModified = brmInfo.getCurrentModifiedUser();
            vo.externalProcessCurrentVersionDateModified = brmInfo.getCurrentModifiedDate();
            vo.externalProcessLatestVersionDateModified = brmInfo.getLatestModifiedDate();
            vo.externalProcessLatestVersionWhoModified = brmInfo.getLatestModifiedUser();
            vo.externalProcessCurrentVersionDescription = brmInfo.getCurrentDescription();
            vo.externalProcessLatestVersionDescription = brmInfo.getLatestDescription();
        }
        vo.arbitrationUDFSelectionType = getArbitrationUDFSelectionType();
        vo.returnDatagridFlag = getReturnDatagridFlag();
        vo.datagridName = getDatagridName();
        vo.datagridIdentifier = getDatagridIdentifier() == null ? null : getDatagridIdentifier().toIdentifierVO();
        vo.datagridMaxRows = getDatagridMaxRows();
        vo.useBIWebService = isUseBIWebService();
        vo.resource = getResource() == null ? null : getResource().toResourceVO();
        vo.inputVariables = toIBVariableVOs(getInputVariableList(), allVariables);
        vo.outputVariables = toIBVariableVOs(getOutputVariableList(), allVariables);
        vo.subject = getSubject() == null ? null : getSubject().toSubjectVO();
        if (getSelfLearnerDefinition() != null) {
            vo.lastRunDate = getSelfLearnerDefinition().getLastRunDate2();
        }
        vo.rdmModifiedDate = getRdmDateModified();
        vo.migratedTo61WithMultipleBCs = isMigratedTo61WithMultipleBCs();
        return vo;
    }

    private static List<IBVariableVO> toIBVariableVOs(List<IBVariableDO> variables, boolean allVariables) {
        if (variables == null) {
            return null;
        }
        List<IBVariableVO> vos = new ArrayList<IBVariableVO>();
        for (IBVariableDO variable : variables) {
            if (allVariables || variable.getSelected()) {
                vos.add(variable.toIBVariableVO());
            }
        }
        return vos;
    }
}
