/*
 * Holds one flow's settings, status flags, counters and lists of referenced items as fields behind
 * getters and setters. It builds on LockableDO and implements HasFolder. Most methods only store
 * or return a value, but a few change state as they run. The suffix and node-group counters move
 * forward each time a next value is asked for. fixupSchedule replaces a schedule or moves its
 * start date. The table-backup methods drop entries from the stored list in place.
 * getFieldsToNotPersist and getFieldsInConciseDO add this class's field names to the lists the
 * parent class returns.
 */
package com.ralnoro.analytics.crm.flow.client;

import com.ralnoro.analytics.crm.client.LockableDO;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.ProblemReport;
import com.ralnoro.analytics.crm.flow.inbound.client.BatchProcessDO;
import com.ralnoro.analytics.crm.flow.inbound.client.StandardReplyDO;
import com.ralnoro.analytics.crm.flow.inbound.client.TestBatchJobDO;
import com.ralnoro.analytics.crm.ma.client.FolderDO;
import com.ralnoro.analytics.crm.ma.client.HasFolder;
import com.ralnoro.analytics.crm.schedule.client.ScheduleDO;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

public class FlowDO extends LockableDO implements HasFolder {

  /**
   * A serialized FlowDO is read back into this class only if the stream carries the same number,
   * so change it only when the serialized form changes in an incompatible way.
   */
  private static final long serialVersionUID = 14L;

  private String _owner = "";
  private String _creator = "";
  private boolean _readyForExecution = false;
  private boolean _executing = false;
  private boolean _atLeastOneCommunicationExported = false;
  private boolean _atLeastOneCommunicationExecuted = false;
  private boolean _allCommunicationsExecuted = false;
  private boolean _allCommunicationsExported = false;
  private boolean _atLeastOneCommunicationExecutable = false;
  private boolean _allCommunicationsExecutable = false;
  private boolean _frozen = false;
  private boolean _executionCompleted = false;
  private boolean _shared = false;
  private String _countType = "full";
  private String _dataType = "sample";
  /**
   * The editor and viewer lists start empty, not null. Their getters return these same list
   * objects, so a caller that adds to a returned list changes the flow.
   */
  private List _editorList = new ArrayList();
  private List _viewerList = new ArrayList();
  /**
   * The creation date stays null until setCreationDate is called. The modification date, by
   * contrast, is set to the moment the object is built.
   */
  private Date _creationDate = null;
  private Date _lastModDate = new Date();
  private Date _lastRunDate = null;
  private String _lastModUser = "";
  private boolean _autoUpdateCounts = false;
  public static final int UPPERBOUND = 50;
  private boolean _saved = false;
  private boolean _standaloneDiagram = false;
  private String _campaignId = null;
  private FolderDO _folderDO = null;
  // List of roles the current user is assigned to; not persisted
  private List _userRoles = new ArrayList();
  /**
   * Unlike most lists here, the communication table list starts as null, so getCommTableList
   * returns null until a list is set.
   */
  private List _commTableList;
  private List _calculatedDataItemList = new ArrayList();
  public static final String ALL = "CannedFilter1";
  public static final String IOWN = "CannedFilter2";
  public static final String ICANEDIT = "CannedFilter3";
  public static final String ICANNOTEDIT = "CannedFilter4";
  /**
   * This field is named in fieldsToNotPersist, so it is left out when the flow is saved.
   */
  private ProblemReport _warningErrorMessage = null;
  /**
   * The flow starts with a new ScheduleDO, but setSchedule accepts null; fixupSchedule handles
   * that case by creating a default schedule.
   */
  private ScheduleDO _schedule = new ScheduleDO();

  /**
   * This counter starts at 1, not 0, so the first call to getNextPrioritizationSuffix returns "2".
   */
  private Integer _maxPrioritizeCellSuffix = new Integer(1);
  /**
   * This counter starts at 0 and moves forward only through getNextProcessNodeGeneratedCellSuffix,
   * whose first call returns "1".
   */
  private int _maxProcessNodeGeneratedCellSuffix = 0;
  private int _maxTestSplitCellSuffix = 0;
  /**
   * The node group, note and node-name-count lists are null until set, so callers must check for
   * null before iterating.
   */
  private List _nodeGroupList = null;
  private List _noteList = null;

  private List _nodeNameCountList = null;

  private String _scheduleFlowId = "";
  private String _scheduleUUID = "";
  /**
   * This field is named in fieldsToNotPersist, so it is held only in memory and is not saved.
   */
  private String _tempScheduleMD5Sum = "";
  private String _headNodeID;
  /**
   * The default is "maFlow", one of the two values that setFlowType accepts.
   */
  private String _flowType = "maFlow";
  private boolean _cellsDynamicWhenRefdByLink = false;
  private boolean _forceExecutionAllSQLNodes = false;
  private boolean _commDynamicForExecuteComm = false;
  private String _deploymentStatus = "notMarkedForDeployment";
  private String _deployedDSFlowName = null;
  /**
   * These are Boolean objects rather than primitives, and both their get and is accessors return
   * the object.
   */
  private Boolean _contactHistoryMapped = Boolean.FALSE;
  private Boolean _responseTableMapped = Boolean.FALSE;
  private StandardReplyDO _standardReply;

  /**
   * getNextNodeGroupNbr raises this value by one before returning it. setMaxNodeGroupNbr restores
   * it when a flow is loaded.
   */
  private long _maxNodeGroupNbr = 0; // keeps track of the max node group number

  private List _testCases = new ArrayList();

  /**
   * This field is never replaced, because setDeployedVersion ignores its argument and the field is
   * left out of persistence. getDeployedVersion therefore returns this VersionDO(1).
   */
  private VersionDO _deployedVersion = new VersionDO(1);

  private String _layoutDirection = "Right";

  private double _scale = -1.0;

  private String _annotationXml = null;

  private String _businessContextId = null;

  private List _configuredNotifications = null;

  private String _parentGroupName = null;
  private String _parentGroupId = null;
  private FolderDO _parentGroupFolder = null;
  
  /**
   * The fixup status starts non-null, and both its getter and setter keep it non-null.
   */
  private FlowFixupStatusDO _fixupStatus = new FlowFixupStatusDO();
  /**
   * A List<String> of calculated items IDs (xIDs) that this flow references.
   */
  private List<String> _calculatedItemsReferenced;
  /**
   * A List<String> of campaign treatment set IDs (xIDs) that this flow references.
   */
  private List<String> _campaignTreatmentSetsReferenced = new ArrayList<String>();
  /**
   * A List<String> of implicit processes that this flow references.
   */
  private List<String> _implicitProcessReferences = new ArrayList<String>();
  /**
   * A List<String> of global variables that this flow references.
   */
  private List<String> _globalVariableReferences = new ArrayList<String>();
  /**
   * A List<String> of identifiers that this flow references.
   */
  private List<String> _identifierReferences = new ArrayList<String>();

  public void setWarningErrorMessage(ProblemReport pr) {
    _warningErrorMessage = pr;
  }

  public ProblemReport getWarningErrorMessage() {
    return _warningErrorMessage;
  }

  /**
   * Takes the parent's list of field names and adds this class's names to that returned list. The
   * static list below is only read here, never changed.
   */
  @Override
  public List<String> getFieldsToNotPersist() {
    List<String> retVal = super.getFieldsToNotPersist();
    retVal.addAll(fieldsToNotPersist);
    return retVal;
  }

  /**
   * Arrays.asList gives a fixed-size list. This is fine because elements are only copied out of
   * it, never added to it.
   */
  private static List<String> fieldsToNotPersist = Arrays.asList("userRoles",
      "warningErrorMessage", "deployedVersion", "tempScheduleMD5Sum");

  /**
   * Adds the field names that a shortened form of the flow carries, such as owner, dates, folder,
   * flow type and deployment status, to the parent's list.
   */
  @Override
  public List<String> getFieldsInConciseDO() {
    List<String> retVal = super.getFieldsInConciseDO();
    retVal.addAll(fieldsInConciseDO);
    return retVal;
  }

  private static List<String> fieldsInConciseDO = Arrays.asList("owner",
      "lastModDate", "lastRunDate", "lastModUser", "folderDO", "flowType",
      "cellsDynamicWhenRefdByLink", "businessContextId", "deploymentStatus",
      "deployedDSFlowName");

  /**
   * Runs through the setters so that a new flow has an empty id and no campaign id, which makes
   * isCampaign false. It also gets the object type "flow" and has auto-update of counts and
   * executing turned off.
   */
  public FlowDO() {
  	super();
  	setAutoUpdateCounts(false);
    setExecuting(false);
    setId("");
   setShared(false);
   setCampaignId(null);
    setObjectType( "flow" );
  }

  /**
   * this() runs first and sets the id to empty, and the given id then replaces it.
   */
  public FlowDO(String flowID) {
    this();
    setId(flowID);
  }
  
  public String getOwner() {
    return _owner;
  }

  public void setOwner(String owner) {
    _owner = owner;
  }

  public String getCreator() {
    return _creator;
  }

  public void setCreator(String creator) {
    _creator = creator;
  }

  public boolean isReadyForExecution() {
    return _readyForExecution;
  }

  public void setReadyForExecution(boolean executable) {
    _readyForExecution = executable;
  }
  
  /**
   * The Boolean overloads in this class unbox their argument when they assign it, so passing null
   * throws NullPointerException.
   */
  public void setReadyForExecution(Boolean executable) {
    _readyForExecution = executable;
  }

  /**
   * getReadyForExecution returns the same field as isReadyForExecution. Both getter styles are
   * offered for the same state.
   */
  public boolean getReadyForExecution() {
    return _readyForExecution;
  }

  public boolean isExecuting() {
    return _executing;
  }

  public void setExecuting(boolean executing) {
    _executing = executing;
  }
  
  public void setExecuting(Boolean executing) {
  	_executing = executing;
  }
    public boolean getExecuting() {
    	return isExecuting();
    }
	
  public boolean isExecutionCompleted() {
    return _executionCompleted;
  }
  
  public boolean getExecutionCompleted() {
    return isExecutionCompleted();
  }

  /**
   * setComplete and setExecutionCompleted both write the same field, so either name sets what
   * isExecutionCompleted returns.
   */
  public void setComplete(boolean complete) {
    _executionCompleted = complete;
  }
  
  public void setComplete(Boolean complete) {
  	_executionCompleted = complete;
  }

  public void setExecutionCompleted(boolean complete) {
    _executionCompleted = complete;
  }
  
  public void setExecutionCompleted(Boolean complete) {
  	_executionCompleted = complete;
  }

  public boolean isShared() {
    return _shared;
  }
    
  public void setShared(Boolean shared) {
    _shared = shared;
  }

  public void setShared(boolean shared) {
    _shared = shared;
  }

  public String getCountType() {
    return _countType;
  }

  public void setCountType(String type) {
    _countType = type;
  }

  public String getDataType() {
    return _dataType;
  }

  public void setDataType(String type) {
    _dataType = type;
  }

  /**
   * Returns the stored list itself rather than a copy.
   */
  public List getEditorList() {
    return _editorList;
  }

  public void setEditorList(List list) {
    _editorList = list;
  }

  public List getViewerList() {
    return _viewerList;
  }

  public void setViewerList(List list) {
    _viewerList = list;
  }

  public Date getLastModDate() {
    return _lastModDate;
  }

  public void setLastModDate(Date date) {
    _lastModDate = date;
  }

  public String getLastModUser() {
    return _lastModUser;
  }

  public void setLastModUser(String user) {
    _lastModUser = user;
  }

  public Date getLastRunDate() {
    return _lastRunDate;
  }

  public void setLastRunDate(Date lastRunDate) {
    this._lastRunDate = lastRunDate;
  }

  public boolean isAutoUpdateCounts() {
    return _autoUpdateCounts;
  }

  public void setAutoUpdateCounts(boolean flag) {
    _autoUpdateCounts = flag;
  }
  
  public void setAutoUpdateCounts(Boolean flag) {
  	_autoUpdateCounts = flag;
  }

  public boolean isSaved() {
    return _saved;
  }
  
  public void setSaved(Boolean saved) {
  	_saved = saved;
  }

  public void setSaved(boolean saved) {
      _saved = saved;
  }
  
  public String getParentGroupName() {
    return _parentGroupName;
  }

  public void setParentGroupName(String groupName) {
    _parentGroupName = groupName;
  }

  public String getParentGroupId() {
    return _parentGroupId;
  }

  public void setParentGroupId(String groupId) {
    _parentGroupId = groupId;
  }

  public void setParentGroupFolder(FolderDO parentGroupFolder) {
    this._parentGroupFolder = parentGroupFolder;
  }

  public FolderDO getParentGroupFolder() {
    return _parentGroupFolder;
  }

  public String getCampaignId() {
    return _campaignId;
  }

  public void setCampaignId(String ID) {
    _campaignId = ID;
  }

  public void setFolderDO(FolderDO folderDO) {
    _folderDO = folderDO;
  }
  
  public FolderDO getFolderDO() {
    return _folderDO;
  }

  /**
   * setFolder and getFolder pass through to the folderDO accessors, so both pairs of names read
   * and write the same field.
   */
  public void setFolder(FolderDO folder) {
    setFolderDO(folder);
  }
  
  public FolderDO getFolder() {
    return getFolderDO();
  }
  
  public List getUserRoles() {
    return _userRoles;
  }

  public void setUserRoles(List userRoles) {
    _userRoles = userRoles;
  }

  public List getCommTableList() {
    return _commTableList;
  }

  public void setCommTableList(List ctl) {
    _commTableList = ctl;
  }

  public boolean isFrozen() {
    return _frozen;
  }

  
  /**
   * Of the two setFrozen overloads, only this Boolean one changes the flag. Calls with a primitive
   * boolean leave isFrozen as it was.
   */
  public void setFrozen(Boolean frozen) {
  	_frozen = frozen;  	
  }
  
  public void setFrozen(boolean frozen) {
  	// Intentionally does nothing.
  }
   
 
  public void setAtLeastOneCommunicationExported(boolean exported) {
    _atLeastOneCommunicationExported = exported;
  }
  
  public void setAtLeastOneCommunicationExported(Boolean exported) {
  	_atLeastOneCommunicationExported = exported;
  }

  public boolean isAtLeastOneCommunicationExported() {
    return _atLeastOneCommunicationExported;
  }
  
  public boolean getAtLeastOneCommunicationExported() {
    return _atLeastOneCommunicationExported;
  }

  public void setAtLeastOneCommunicationExecuted(boolean executed) {
    _atLeastOneCommunicationExecuted = executed;
  }
  
  public void setAtLeastOneCommunicationExecuted(Boolean executed) {
  	_atLeastOneCommunicationExecuted = executed;
  }

  public boolean isAtLeastOneCommunicationExecuted() {
    return _atLeastOneCommunicationExecuted;
  }
  
  public boolean getAtLeastOneCommunicationExecuted() {
    return _atLeastOneCommunicationExecuted;
  }
  
  

  public void setAllCommunicationsExported(boolean exported) {
    _allCommunicationsExported = exported;
  }
 
  public void setAllCommunicationsExported(Boolean exported) {
  	_allCommunicationsExported = exported;
  }

  public boolean isAllCommunicationsExported() {
    return _allCommunicationsExported;
  }
  
  public boolean getAllCommunicationsExported() {
    return _allCommunicationsExported;
  }

  public void setAllCommunicationsExecuted(boolean executed) {
    _allCommunicationsExecuted = executed;
  }
  
  public void setAllCommunicationsExecuted(Boolean executed) {
  	_allCommunicationsExecuted = executed;
  }

  public boolean isAllCommunicationsExecuted() {
    return _allCommunicationsExecuted;
  }
  
  public boolean getAllCommunicationsExecuted() {
    return _allCommunicationsExecuted;
  }

  public void setAtLeastOneCommunicationExecutable(boolean executable) {
    _atLeastOneCommunicationExecutable = executable;
  }
  
  public void setAtLeastOneCommunicationExecutable(Boolean executable) {
  	_atLeastOneCommunicationExecutable = executable;
  }

  public boolean isAtLeastOneCommunicationExecutable() {
    return _atLeastOneCommunicationExecutable;
  }
 
  public boolean getAtLeastOneCommunicationExecutable() {
    return _atLeastOneCommunicationExecutable;
  }

  public void setAllCommunicationsExecutable(boolean executable) {
    _allCommunicationsExecutable = executable;
  }
  
  public void setAllCommunicationsExecutable(Boolean executable) {
  	_allCommunicationsExecutable = executable;
  }

  public boolean isAllCommunicationsExecutable() {
    return _allCommunicationsExecutable;
  }
  
  public boolean getAllCommunicationsExecutable() {
    return _allCommunicationsExecutable;
  }

  public ScheduleDO getSchedule() {
    return _schedule;
  }

  public void setSchedule(ScheduleDO schedule) {
    _schedule = schedule;
  }

  /**
   * Raises the counter first and then returns it as text. Starting from 0, three calls return "1",
   * "2" and "3", and after them getMaxProcessNodeGeneratedCellSuffix reads 3.
   */
  public String getNextProcessNodeGeneratedCellSuffix() {
    _maxProcessNodeGeneratedCellSuffix++;
    return (_maxProcessNodeGeneratedCellSuffix+"");
  }

  /** The next suffix of a test split's cells, counted as the process-node one: "1", "2", "3". */
  public String getNextTestSplitCellSuffix() {
    _maxTestSplitCellSuffix++;
    return (_maxTestSplitCellSuffix+"");
  }
  
  /**
   * Puts a new Integer one higher in place of the old one and returns it as text. From the
   * starting value of 1, calls return "2" and then "3".
   */
  public String getNextPrioritizationSuffix() {
    _maxPrioritizeCellSuffix = new Integer(_maxPrioritizeCellSuffix.intValue() + 1);
    return _maxPrioritizeCellSuffix.toString();
  }

  /**
   * Reads the counter without moving it forward. The value matches what the last
   * getNextPrioritizationSuffix call returned, or 1 if that method has not been called.
   */
  public int getCurrentPrioritizationSuffix() {
    return _maxPrioritizeCellSuffix.intValue();
  }

  /**
   * Moves the counter forward through getNextPrioritizationSuffix and drops the returned text.
   */
  public void incrementCurrentPrioritizationSuffix() {
    this.getNextPrioritizationSuffix();
  }

  public int getMaxPrioritizeCellSuffix() {
    return  _maxPrioritizeCellSuffix.intValue();
  }

  /**
   * Setting null here makes every later getter or getNextPrioritizationSuffix call throw
   * NullPointerException, because each one calls intValue.
   */
  public void setMaxPrioritizeCellSuffix(Integer i) {
    _maxPrioritizeCellSuffix = i;
  }

  public void setMaxPrioritizeCellSuffix(int i) {
    _maxPrioritizeCellSuffix = new Integer(i);
  }

  public List getCalculatedDataItemList() {
    return _calculatedDataItemList;
  }

  public void setCalculatedDataItemList(List calculatedDataItemList) {
    _calculatedDataItemList = calculatedDataItemList;
  }

  
  public List getNodeGroupList() {
    return _nodeGroupList;
  }

  public void setNodeGroupList(List nodeGroupList) {
    this._nodeGroupList = nodeGroupList;
  }

  public List getNoteList() {
    return _noteList;
  }

  public void setNoteList(List noteList) {
    this._noteList = noteList;
  }

  public List getNodeNameCountList() {
    return this._nodeNameCountList;
  }

  public void setNodeNameCountList(List nodeNameCountList) {
    this._nodeNameCountList = nodeNameCountList;
  }

  public Date getCreationDate() {
    return _creationDate;
  }

  public void setCreationDate(Date creationDate) {
    _creationDate = creationDate;
  }
  
  public String getScheduleFlowId() {
    return _scheduleFlowId;
  }

  public void setScheduleFlowId(String scheduleFlowId) {
    this._scheduleFlowId = scheduleFlowId;
  }

  public boolean isStandaloneDiagram() {
    return _standaloneDiagram;
  }

  public void setStandaloneDiagram(boolean standaloneDiagram) {
    this._standaloneDiagram = standaloneDiagram;
  }
  
  public String getHeadNodeID() {
    return _headNodeID;
  }

  public void setHeadNodeID(String headNodeID) {
    this._headNodeID = headNodeID;
  }

  public String getFlowType() {
    return _flowType;
  }

  /** 
   * @param flowType - must be either "maFlow" or "ibFlow"
   * @throws IllegalArgumentException - if an invalid flowType is passed in 
   */
  public void setFlowType(String flowType) throws ApplicationException {
    // Rejects null and any text other than exactly "ibFlow" or "maFlow". The check uses equals, so
    // a value such as "MAFLOW" also throws, and the stored flow type stays unchanged.
    if (null == flowType || !(flowType.equals("ibFlow") || flowType.equals("maFlow")) )
    {
      /* fail */
      StringBuffer errMess = new StringBuffer(80);
      errMess.append("Attempt to set FlowDO.flowType to invalid flow type: ");
      errMess.append(flowType);
      throw new IllegalArgumentException(errMess.toString());
    }

    this._flowType = flowType;
  }

  public boolean isCellsDynamicWhenRefdByLink() {
    return _cellsDynamicWhenRefdByLink;
  }

  public void setCellsDynamicWhenRefdByLink(boolean cellsDynamicWhenRefdByLink) {
    this._cellsDynamicWhenRefdByLink = cellsDynamicWhenRefdByLink;
  }
  
  public void setCellsDynamicWhenRefdByLink(Boolean cellsDynamicWhenRefdByLink) {
	    // Unboxes the argument and passes it to the primitive overload, so null throws
	    // NullPointerException.
	    this.setCellsDynamicWhenRefdByLink((boolean)cellsDynamicWhenRefdByLink);
	  }
 
  public boolean isForceExecutionAllSQLNodes() {
	return _forceExecutionAllSQLNodes;
  }

  public void setForceExecutionAllSQLNodes(boolean forceExecutionAllSQLNodes) {
	  this._forceExecutionAllSQLNodes = forceExecutionAllSQLNodes;
  }

  public boolean isCommDynamicForExecuteComm() {
	return _commDynamicForExecuteComm;
  }

  public void setCommDynamicForExecuteComm(boolean commDynamicForExecuteComm) {
	  this._commDynamicForExecuteComm = commDynamicForExecuteComm;
  }

  public String getDeploymentStatus() {
    return _deploymentStatus;
  }

  public void setDeploymentStatus(String deploymentStatus) {
    this._deploymentStatus = deploymentStatus;
  }
  
  public String getDeployedDSFlowName() {
    return _deployedDSFlowName;
  }

  public void setDeployedDSFlowName(String deployedDSFlowName) {
    this._deployedDSFlowName = deployedDSFlowName;
  }

  public Boolean getContactHistoryMapped() {
    return _contactHistoryMapped;
  }
  
  /**
   * Unlike most is accessors in this class, this one returns the Boolean object itself, which may
   * be null if null was set.
   */
  public Boolean isContactHistoryMapped() {
    return getContactHistoryMapped();
  }

  public void setContactHistoryMapped(Boolean contactHistoryMapped) {
    this._contactHistoryMapped = contactHistoryMapped;
  }

  public Boolean getResponseTableMapped() {
    return _responseTableMapped;
  }
  
  public Boolean isResponseTableMapped() {	
    return getResponseTableMapped();
  }

  public void setResponseTableMapped(Boolean responseTableMapped) {
    this._responseTableMapped = responseTableMapped;
  }

  public List getTestCases() {
    return _testCases;
  }

  public void setTestCases(List testCases) {
    this._testCases = testCases;
  }

  public StandardReplyDO getStandardReply() {
    return _standardReply;
  }

  public void setStandardReply(StandardReplyDO standardReply) {
    this._standardReply = standardReply;
  }

  /**
   * Returns the VersionDO(1) created with the object, because no setter replaces it.
   */
  public VersionDO getDeployedVersion() {
    return _deployedVersion;
  }

  // Intentionally does nothing; the deployed version is not settable.
  public void setDeployedVersion(VersionDO dummy) {
  }

  public String getLayoutDirection() {
    return _layoutDirection;
  }

  public void setLayoutDirection(String dir) {
    this._layoutDirection = dir;
  }

  public double getScale() {
    return _scale;
  }

  public void setScale(double scale) {
    this._scale = scale;
  }

  /**
   * Unboxes the argument, so null throws NullPointerException.
   */
  public void setScale(Double scale) {
    this._scale = scale;
  }
  
  public String getAnnotationXml() {
    return _annotationXml;
  }

  public void setAnnotationXml(String xml) {
    this._annotationXml = xml;
  }

  public String getBusinessContextId() {
    return _businessContextId;
  }

  public void setBusinessContextId(String id) {
    if (_businessContextId != id) {
      _businessContextId = id;
    }
  }

  public void setConfiguredNotifications(List notifications) {
    this._configuredNotifications = notifications;

  }

  public List getConfiguredNotifications() {
    return _configuredNotifications;
  }

  /**
   * Puts a fresh FlowFixupStatusDO in place of a null argument, so the field never becomes null
   * through this setter.
   */
  public void setFixupStatus(FlowFixupStatusDO newDO) {
    if (null == newDO) {
      newDO = new FlowFixupStatusDO();
    }
     _fixupStatus = newDO;
  }

  public FlowFixupStatusDO getFixupStatus() {
    // Creates a fixup status if the field is null, so this getter never returns null.
    if (null == _fixupStatus) {
      _fixupStatus = new FlowFixupStatusDO();
    }
    return _fixupStatus;
  }
  
  public boolean isCampaign()
  {
	// Any non-null campaign id counts, including an empty string. A new flow has a null campaign
	// id and so is not a campaign.
	return (_campaignId != null);  
  }
  
  // This method fixes up the schedule on the flow if the schedule is or will be invalid
  public void fixupSchedule() 
  {
	  // The schedule is taken from this flow and stored back at the end, so every branch leaves
	  // the flow with the schedule it settled on.
	  ScheduleDO diagramSchedule = getSchedule();// note the diagram's schedule is stored on the flow
	  java.util.Date now = new java.util.Date();
	  // Only one branch runs. A missing schedule, or one whose end date is before now, is replaced
	  // by a default from FlowUIHelper. Otherwise a missing or past start date is moved to now.
	  if (null == diagramSchedule) {
	      //fix broken or missing schedule
	      diagramSchedule = FlowUIHelper.createDefaultDiagramSchedule(null);
	  } else if (diagramSchedule.getEndDate() != null && diagramSchedule.getEndDate().compareTo(now) < 0) {
	      //fix the past schedule
	      diagramSchedule = FlowUIHelper.createDefaultDiagramSchedule(null);
	  } else if (null == diagramSchedule.getStartDate() || diagramSchedule.getStartDate().compareTo(now) < 0) {
		  // For example, a schedule starting yesterday and ending next week keeps its end date and
		  // gets its start moved to now. A schedule created by the two branches above is not
		  // adjusted this way.
		  diagramSchedule.setStartDate(now);
	  }
	  // This store is needed when a default replaced the old schedule. In the start-date case it
	  // stores back the same object that was changed in place.
	  setSchedule(diagramSchedule);	  
  }
      
  /**
   * Reads the counter that getNextProcessNodeGeneratedCellSuffix moves forward. The matching
   * setter does not change it.
   */
  public int getMaxProcessNodeGeneratedCellSuffix ()
  {
	  return _maxProcessNodeGeneratedCellSuffix;
  }
  
  public void setMaxProcessNodeGeneratedCellSuffix (int dummyValue)
  {
	  // Intentionally does nothing.
  }

  /** @param calculatedItemsReferenced a List<String> of calculated items IDs (xxIDs) */
  public void setCalculatedItemsReferenced(List<String> calculatedItemsReferenced) {
    this._calculatedItemsReferenced = calculatedItemsReferenced;
  }

  /** @return a List<String> of calculated items IDs (xxIDs)*/
  public List<String> getCalculatedItemsReferenced() {
    // This list starts as null, unlike the other reference lists, which start empty, so callers
    // must check for null.
    return _calculatedItemsReferenced;
  }

  /** @param campaignTreatmentSetsReferenced a List<String> of treatment set IDs (xxIDs) */
  public void setCampaignTreatmentSetsReferenced(List<String> campaignTreatmentSetsReferenced) {
    this._campaignTreatmentSetsReferenced = campaignTreatmentSetsReferenced;
  }

  /** @return a List<String> of treatment set IDs (xxIDs) */
  public List<String> getCampaignTreatmentSetsReferenced() {
    return _campaignTreatmentSetsReferenced;
  }

  /**
   * Each reference setter replaces the whole list. Later changes to the passed-in list therefore
   * show through the getter.
   */
  public void setImplicitProcessReferences(List<String> references) {
    this._implicitProcessReferences = references;
  }

  public List<String> getImplicitProcessReferences() {
    return _implicitProcessReferences;
  }

  public void setGlobalVariableReferences(List<String> references) {
    this._globalVariableReferences = references;
  }

  public List<String> getGlobalVariableReferences() {
    return _globalVariableReferences;
  }

  public void setIdentifierReferences(List<String> references) {
    this._identifierReferences = references;
  }

  public List<String> getIdentifierReferences() {
    return _identifierReferences;
  }

  public String getScheduleUUID() {
    return _scheduleUUID;
  }

  public void setScheduleUUID(String scheduleUUID) {
    _scheduleUUID = scheduleUUID;
  }

  public void setTempScheduleMD5Sum(String _tempScheduleMD5Sum) {
    this._tempScheduleMD5Sum = _tempScheduleMD5Sum;
  }

  public String getTempScheduleMD5Sum() {
    return _tempScheduleMD5Sum;
  }
  
  public long getMaxNodeGroupNbr() {
    return _maxNodeGroupNbr;
  }

  /**
   * Raises the stored maximum before returning it. With a maximum of 4, the call returns 5 and
   * leaves the maximum at 5.
   */
  public long getNextNodeGroupNbr() {
    return ++_maxNodeGroupNbr;
  }

  /**
   * After a loaded flow's maximum is restored here, the next getNextNodeGroupNbr call returns that
   * value plus one.
   */
  public void setMaxNodeGroupNbr(long maxNodeGroupNbr) {
    this._maxNodeGroupNbr = maxNodeGroupNbr;
  }

    // members the session cycle's callers read and write
    private String _annotationXmlForFlex;
    private boolean _annotationsMigrated;
    private long _errorReplyCount;
    private long _liveCount;
    private long _liveSinceLastClearCount;
    private long _remoteCount;
    private int _markedForDeploymentVersion;
    private boolean _nodesMigrated;
    private boolean _seedListsMigrated;
    private List<String> _zOrderIdList;

    public String getAnnotationXmlForFlex()
    {
        return _annotationXmlForFlex;
    }

    public void setAnnotationXmlForFlex(String value)
    {
        _annotationXmlForFlex = value;
    }

    public boolean isAnnotationsMigrated()
    {
        return _annotationsMigrated;
    }

    public void setAnnotationsMigrated(boolean value)
    {
        _annotationsMigrated = value;
    }

    public long getErrorReplyCount()
    {
        return _errorReplyCount;
    }

    public void setErrorReplyCount(long value)
    {
        _errorReplyCount = value;
    }

    public long getLiveCount()
    {
        return _liveCount;
    }

    public void setLiveCount(long value)
    {
        _liveCount = value;
    }

    public long getLiveSinceLastClearCount()
    {
        return _liveSinceLastClearCount;
    }

    public void setLiveSinceLastClearCount(long value)
    {
        _liveSinceLastClearCount = value;
    }

    public long getRemoteCount()
    {
        return _remoteCount;
    }

    public void setRemoteCount(long value)
    {
        _remoteCount = value;
    }

    public int getMarkedForDeploymentVersion()
    {
        return _markedForDeploymentVersion;
    }

    public void setMarkedForDeploymentVersion(int value)
    {
        _markedForDeploymentVersion = value;
    }

    public boolean isNodesMigrated()
    {
        return _nodesMigrated;
    }

    public void setNodesMigrated(boolean value)
    {
        _nodesMigrated = value;
    }

    public boolean isSeedListsMigrated()
    {
        return _seedListsMigrated;
    }

    public void setSeedListsMigrated(boolean value)
    {
        _seedListsMigrated = value;
    }

    public List<String> getZOrderIdList()
    {
        return _zOrderIdList;
    }

    public void setZOrderIdList(List<String> value)
    {
        _zOrderIdList = value;
    }

    /** The table backups that the flow's link nodes use. */
    private List<TableBackupDO> _tableBackups = new ArrayList<TableBackupDO>();

    /**
     * The flow's table backups; with clean, the backups marked redundant are first taken out of
     * the list.
     */
    public List<TableBackupDO> getTableBackups(boolean clean) {
        // Creates an empty list when the field is null, which setTableBackups(null) can cause, so
        // this getter never returns null.
        if (_tableBackups == null) {
            _tableBackups = new ArrayList<TableBackupDO>();
        }
        // Cleaning changes the stored list itself, so the removed entries are gone for every later
        // caller.
        if (clean) {
            for (Iterator<TableBackupDO> it = _tableBackups.iterator(); it.hasNext();) {
                TableBackupDO backup = it.next();
                // Removing through the iterator drops null entries and redundant backups during
                // the loop without a ConcurrentModificationException.
                if (backup == null || backup.isRedundant()) {
                    it.remove();
                }
            }
        }
        // Returns the stored list itself, not a copy.
        return _tableBackups;
    }

    public void setTableBackups(List<TableBackupDO> tableBackups) {
        _tableBackups = tableBackups;
    }

    /**
     * The node no longer uses the backup (matched by its from and to tables); a backup that no
     * node uses leaves the list.
     */
    public void removeTableBackup(TableBackupDO backup, String nodeId) {
        // Does nothing for a null backup or a null list.
        if (backup == null || _tableBackups == null) {
            return;
        }
        for (Iterator<TableBackupDO> it = _tableBackups.iterator(); it.hasNext();) {
            TableBackupDO b = it.next();
            // Matches on both from table and to table, ignoring case through equalText. For
            // example, "Cust" matches "CUST", and a null table name matches only another null.
            if (b != null && equalText(b.getFromTable(), backup.getFromTable())
                    && equalText(b.getToTable(), backup.getToTable())) {
                // Every matching entry loses the node id, not just the first one that matches.
                b.removeNodeId(nodeId);
                // An entry is dropped only after its last node id is gone. Other entries stay even
                // if no node uses them.
                if (!b.isUsedByAnyNode()) {
                    it.remove();
                }
            }
        }
    }

    /**
     * Two nulls are equal, a null never equals a non-null, and two non-null strings are compared
     * ignoring case.
     */
    private static boolean equalText(String a, String b) {
        return (a == null) ? b == null : a.equalsIgnoreCase(b);
    }

    private boolean _doNotPublishWhenNoComms;
    private boolean _hidden;

    public boolean isDoNotPublishWhenNoComms() {
        return _doNotPublishWhenNoComms;
    }

    public void setDoNotPublishWhenNoComms(boolean doNotPublishWhenNoComms) {
        _doNotPublishWhenNoComms = doNotPublishWhenNoComms;
    }

    public boolean isHidden() {
        return _hidden;
    }

    public void setHidden(boolean hidden) {
        _hidden = hidden;
    }

    /** The batch jobs and the batch process of a decision flow, carried with its saved form. */
    private List<TestBatchJobDO> _testBatchJobs;
    private BatchProcessDO _batchProcess;

    public List<TestBatchJobDO> getTestBatchJobs() {
        return _testBatchJobs;
    }

    public void setTestBatchJobs(List<TestBatchJobDO> testBatchJobs) {
        _testBatchJobs = testBatchJobs;
    }

    public BatchProcessDO getBatchProcess() {
        return _batchProcess;
    }

    public void setBatchProcess(BatchProcessDO batchProcess) {
        _batchProcess = batchProcess;
    }
}
