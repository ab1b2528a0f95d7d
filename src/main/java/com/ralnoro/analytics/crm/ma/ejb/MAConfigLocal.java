package com.ralnoro.analytics.crm.ma.ejb;

import com.ralnoro.analytics.crm.bctx.client.UploadOptionsDO;
import com.ralnoro.analytics.crm.client.DebugProperty;
import com.ralnoro.analytics.crm.cm.client.CampaignDefinitionDO;
import com.ralnoro.analytics.crm.cm.client.ChannelDefinitionDO;
import com.ralnoro.analytics.crm.cm.client.CommunicationDefinitionDO;
import com.ralnoro.analytics.crm.cm.client.OptimizeConfigDO;
import com.ralnoro.analytics.crm.cm.client.ReplyDefinitionDO;
import com.ralnoro.analytics.crm.cm.client.StatusDO;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.InfrastructureException;
import com.ralnoro.analytics.crm.flow.FlowBeanState;
import com.ralnoro.analytics.crm.flow.client.FlowStateID;
import com.ralnoro.analytics.crm.flow.client.NodeDefinitionDO;
import com.ralnoro.analytics.crm.flow.inbound.client.TreatmentCampaignSetDO;
import com.ralnoro.analytics.crm.ma.client.CIVersionDO;
import com.ralnoro.analytics.crm.ma.client.EnvironmentDataDO;
import com.ralnoro.analytics.crm.ma.client.FolderDO;
import com.ralnoro.analytics.crm.ma.client.MAConst;
import com.ralnoro.analytics.crm.ma.client.MigrationPhase;
import com.ralnoro.analytics.crm.ma.client.MigrationStatus;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.services.information.metadata.SASLibraryInterface;

import java.util.List;
import java.util.Set;

import javax.ejb.EJBLocalObject;

/**
 * Local EJB view, obtained through MAConfigLocalFactory. It comes either from
 * MAConfigLocalHome.create() or, when the test system property is set, from one shared
 * MAConfigLocalTest instance.
 */
public interface MAConfigLocal extends EJBLocalObject {

  /**
   * Lists here are raw types, so the compiler does not check element types and callers cast each
   * element.
   */
  public List getValidNodeDefinitions(SID sid) throws ApplicationException;

  /**
   * This overload takes a library name; the one-argument form above leaves library choice to the
   * implementation.
   */
  public List getValidNodeDefinitions(SID sid, String library) throws ApplicationException;

  public List getAllNodeDefinitions(SID sid) throws ApplicationException;

  public List getAllNodeDefinitions(SID sid, String library) throws ApplicationException;

  public List getAllChannelDefinitions(SID sid) throws ApplicationException;

  public List getValidChannelDefinitions(SID sid) throws ApplicationException;

  public void setNodeDefinitions(SID sid,List nodeDefs) throws ApplicationException;

  /**
   * Lookup by name. A String argument always binds here and an int binds to the next overload,
   * even when the text holds digits.
   */
  public NodeDefinitionDO getNodeDefinition(SID sid, String name) throws ApplicationException;

  public NodeDefinitionDO getNodeDefinition(SID sid, int id) throws ApplicationException;

  public ChannelDefinitionDO getChannelDefinition(SID sid, String name) throws ApplicationException;

  /**
   * The abstract modifier is implicit for interface methods and changes nothing.
   */
  public abstract ChannelDefinitionDO getChannelDefinitionByIcon(SID sid, String iconName) throws ApplicationException;

  public List getCampaignDefinitionsConciseInfo(SID sid) throws ApplicationException;

  public CampaignDefinitionDO createCampaignDefinition(SID sid) throws ApplicationException;

  /**
   * The lock flag is the only difference from a plain read in this signature.
   * loadCommunicationDefinition and loadReplyDefinition take the same flag.
   */
  public CampaignDefinitionDO loadCampaignDefinition(SID sid, String name, boolean lock) throws ApplicationException;

  public void saveCampaignDefinition(SID sid, CampaignDefinitionDO campaignDef) throws ApplicationException;

  public void deleteCampaignDefinition(SID sid, String name) throws ApplicationException;

  /**
   * Methods from here on omit public. Interface members are public either way, so access is the
   * same.
   */
  List getCommunicationDefinitionsConciseInfo(SID sid) throws ApplicationException;

  boolean validateRepositoryFolder(SID sid, String selectedFolder) throws ApplicationException;

  List getAllCommunicationDefinitionsConciseInfo(SID sid) throws ApplicationException;
  
  /**
   * quotedIDs and sinceDate are plain Strings, so their format is not enforced by the signature.
   */
  List getAllCommunicationDefinitionsConciseInfo(SID sid, String quotedIDs, String sinceDate) throws ApplicationException;

  CommunicationDefinitionDO createCommunicationDefinition(SID sid) throws ApplicationException;

  CommunicationDefinitionDO loadCommunicationDefinition(SID sid, String name, boolean lock) throws ApplicationException;

  void saveCommunicationDefinition(SID sid, CommunicationDefinitionDO communicationDef) throws ApplicationException;

  void deleteCommunicationDefinition(SID sid, String name) throws ApplicationException;

  List getCampaignStatusList(SID sid, String campaignCode) throws ApplicationException;

  StatusDO createStatus(SID sid) throws ApplicationException;

  StatusDO createStatus(SID sid, String statusCode) throws ApplicationException;

  FolderDO getRootFolder(SID sid) throws ApplicationException;

  List getFolders(SID sid, FolderDO parent) throws ApplicationException;

  /**
   * The status comes before the SID here, unlike most methods. getUserDefinedStatusCode follows
   * the same order.
   */
  String getStatusID(String status, SID sid) throws ApplicationException ;
  ReplyDefinitionDO createReplyDefinition(SID sid) throws ApplicationException;

  /**
   * This method provides column info for a given input table or view name.
   *
   * @param sid session ID
   * @param tableOrViewName library.table or table or view name
   * @return list of variable objects
   * @throws InfrastructureException infrastructure error
   */
  List getVariableList(SID sid, String tableOrViewName) throws InfrastructureException, ApplicationException; 

  String getLibnameStatement(SID sid, String operation) throws ApplicationException;


  /**
   * Retrieves a campaign number.
   */
  long getNextCampaignNumber(SID sid) throws ApplicationException;

  /**
   * Retrieves a campaign group number.
   */
  int getNextCampaignGroupNumber(SID sid) throws ApplicationException;


  /**
   * Retrieves a communication number.
   */
  long getNextCommunicationNumber(SID sid) throws ApplicationException;

  /**
   * Retrieves a flow number.
   */
  long getNextFlowNumber(SID sid) throws ApplicationException;
  
  /**
   * Retrieves a response number.
   */
  long getNextResponseNumber(SID sid) throws ApplicationException;  
  
  /**
   * Returns an int. getNextTreatmentCode takes no number, so the two are not chained the way
   * campaign numbers and codes are.
   */
  int getNextTreatmentNumber(SID sid) throws ApplicationException;  
  
  /**
   * Retrieves a response code.
   */
  String getNextResponseCode(SID sid) throws ApplicationException;
  
  /**
   * Retrieves a campaign code.
   */
  String getNextCampaignCode(SID sid, long campaignNo) throws ApplicationException;

  /**
   * Retrieves a campaign group code.
   */
  String getNextCampaignGroupCode(SID sid, long campaignGroupNo) throws ApplicationException;

  /**
   * Retrieves a cell code.
   */
  String getNextCellCode(SID sid) throws ApplicationException;

  /**
   * Retrieves a package code.
   */
  String getNextPackageCode(SID sid) throws ApplicationException;

  /**
   * Retrieves the next surrogate key for the given entity.
   */
  Long getNextSK(String entity,SID sid) throws ApplicationException;

  /**
   * Retrieves a communication code.
   */
  String getNextCommunicationCode(SID sid, long communicationNo) throws ApplicationException;


  /**
   * Code generators take a long number. The int results of the getNext*Number methods widen
   * without a cast, for example 42 becomes 42L.
   */
  String getNextReplyCode(SID sid, long replyNo) throws ApplicationException;
  /**
 * Generates the next new Campaign name.
 * 
 * @param sid
 * @param campaignNo
 * 
 * @return A String containing the new Campaign name
 * 
 * @throws ApplicationException
 */
  String getNextCampaignName(SID sid, long campaignNo) throws ApplicationException;

/**
 * Generates the next new Campaign Group name.
 * 
 * @param sid
 * @param campaignGroupNo
 * 
 * @return A String containing the new Campaign Group name
 * 
 * @throws ApplicationException
 */
  String getNextCampaignGroupName(SID sid, long campaignGroupNo) throws ApplicationException;

/**
 * Generates the next new Treatment Campaign Set name.
 * 
 * @param sid
 * @param treatmentCampaignSetNo
 * 
 * @return A String containing the new Treatment Campaign Set name
 * 
 * @throws ApplicationException
 */
  String getNextTreatmentCampaignSetName(SID sid, long treatmentCampaignSetNo) throws ApplicationException;
    
/**
 * Gets the next Communication name.
 * 
 * @param sid
 * @param communicationNo
 * 
 * @return A String containing the new Communication name
 * 
 * @throws ApplicationException
 */
  String getNextCommunicationName(SID sid, long communicationNo) throws ApplicationException;

  /**
   * Takes a cell number, while getNextCellCode takes only the SID.
   */
  String getNextCellName(SID sid, long cellNo) throws ApplicationException;

/**
 * Generates the next new flow name.
 */
  String getNextFlowName(SID sid) throws ApplicationException;

  String getNextTreatmentCode(SID sid) throws ApplicationException;

/**
 * 
 * @param sid
 * @param roleList roles as a List
 * @return  a new role list
 * @throws ApplicationException
 */
  List mergeUserRoles(SID sid, List roleList) throws ApplicationException;

  /**
   * Checks the type of the object identified by the specified UUID.
   *
   * @param sid session id
   * @param uuid the UUID to be checked
   * @return the type found for the UUID
   */
  public String checkUUIDForType(SID sid, String uuid) throws ApplicationException;

  /**
   * Produces the default EnvironmentData object.
   *
   * @return the default EnvironmentData object
   */
  public EnvironmentData getDefaultEnvironmentData();
  
    /**
     * Loads the system environment object.
     *
     * @param sid session id
     * @return <code>EnvironmentDataDO</code> the system environment object
     * @throws ApplicationException an application exception occured
     */
    public EnvironmentDataDO loadSystemEnvironment(SID sid) throws ApplicationException;

  /**
   * Overload without the lock flag; the flag-taking form follows.
   */
  public EnvironmentDataDO getSystemEnvironment(SID sid) throws ApplicationException;


  /**
   * loadSystemEnvironment above has no lock flag. This form lets the caller choose.
   */
  public EnvironmentDataDO getSystemEnvironment(SID sid, boolean lock) throws ApplicationException;

  /**
   * Get and load forms exist for both the optimize config and the system environment. The
   * signatures do not tell them apart, so one should not be swapped for the other on the strength
   * of the names.
   */
  public OptimizeConfigDO getOptimizeConfig(SID sid) throws ApplicationException;
  
  public OptimizeConfigDO loadOptimizeConfig(SID sid) throws ApplicationException;

  public void saveSystemEnvironment(SID sid, EnvironmentDataDO environmentData) throws ApplicationException;


  public void releaseSystemEnvironment(SID sid) throws ApplicationException;


  boolean setInitCheck(SID sid) throws ApplicationException;
  
  /**
   * Same as the form above with an extra password string.
   */
  boolean setInitCheck(SID sid,String password) throws ApplicationException;

  /**
   * Use this method for configuration purposes ONLY. The use of this method in any other context is 
   * unsupported. 
   * 
   * @param sid
   * @param lib
   * @return
   * @throws ApplicationException
   */
  String getLibRefStatement(SID sid, String lib) throws ApplicationException;
  
  /**
   * Use this method for configuration purposes ONLY. The use of this method in any other context is 
   * unsupported. 
   */
  List getLibnameTableColumns(SID sid, String library, String table) throws ApplicationException;

  /**
   * Returns an array, unlike the other library queries, which return a List.
   */
  SASLibraryInterface[] getLibrefs(SID sid) throws ApplicationException;

  /**
   * Sets a user-defined PersistenceFactoryInterface implementation
   * class used to provide persistence layer information and functionality to
   * the Marketing Automation framework.
   *
   * @param className the name of a user-defined implementation of the
   * <code>com.ralnoro.analytics.crm.ma.pm.PersistenceFactoryInterface</code>
   * @throws ApplicationException errors related to Marketing Automation
   * framework
   */
  void setPersistenceFactoryInstance(String className) throws ApplicationException;

  /**
   * Provides list of potential library objects to be used by
   * Marketing Automation framework to work with available persistent view and
   * table objects.
   *
   * @param sid session ID
   * @return <code>List</code> of library objects
   * @throws ApplicationException errors related to Marketing Automation
   * framework
   */
  List getLibListForMATables(SID sid) throws ApplicationException;

  /**
   * Retrieves the library list for the provided LibRef type
   * 
   * @param sid
   * @param libRefType
   * @return
   * @throws ApplicationException
   */
  public List getLibList(SID sid, MAConst.LibRef libRefType) throws ApplicationException;
  
  /**
   * Retrieves the MA Tables Libref
   * 
   * @param sid
   * @return
   * @throws ApplicationException
   */
  String getMATablesLibref(SID sid) throws ApplicationException;

  /**
   * Retrieves the LibRef value for the provided LibRef type
   * 
   * @param sid
   * @param libRefType
   * @return LibRef value
   * @throws ApplicationException
   */
  String getLibref(SID sid, MAConst.LibRef libRefType) throws ApplicationException;
  
  /**
   * Returns a boxed Boolean. Unboxing a null result in a condition throws NullPointerException.
   */
  Boolean isLibrefConfigured(SID sid, MAConst.LibRef libRefType) throws ApplicationException;

  String getMATablesLibname(SID sid) throws ApplicationException;

  String getLibname(SID sid, MAConst.LibRef libRefType) throws ApplicationException;

  /**
   * Retrieves the repository id of a given lib ref
   * 
   * @param sid
   * @param libRefType
   *          the lib ref type
   * @return Repository id
   * @throws ApplicationException
   */
  String getLibRefRepositoryId(SID sid, MAConst.LibRef libRefType) throws ApplicationException;

  UploadOptionsDO getUploadOptions(SID sid) throws ApplicationException;
  
  /**
   * Takes no SID and declares no checked exception, as do getCICommonUser and getCICommonPassword.
   */
  String getDesignServerConnectionString();
  
  FolderDO getRootProcessesFolder(SID sid) throws ApplicationException;
  
  List getFolderTree(SID sid, FolderDO folderRequest) throws ApplicationException;
  
  ReplyDefinitionDO loadReplyDefinition(SID sid, String name, boolean lock) throws ApplicationException;
  
  void saveReplyDefinition(SID sid, ReplyDefinitionDO replyDefinition) throws ApplicationException;
  
  void deleteReplyDefinition(SID sid, String name) throws ApplicationException;
  
  List getReplyDefinitionConciseInfo(SID sid) throws ApplicationException;

  String getResponseCodeByName(SID sid, String responseCodeName) throws ApplicationException;

  String getUserDefinedStatusCode(String userDefinedStatusName, SID sid)throws ApplicationException;

  String getCICommonUser();

  String getCICommonPassword();
  
  /**
   * Keyed only by FlowStateID and declares no checked exception, unlike addFlowBeanState.
   */
  FlowBeanState getFlowBeanState(FlowStateID flowID);
  
  void addFlowBeanState(FlowStateID flowID, FlowBeanState flowBeanState) throws ApplicationException;

  List getActiveFlowIDs() throws ApplicationException;

  void releaseFlowBeanState(FlowStateID flowID) throws ApplicationException;
  
  List getActiveFlowStateInfoDOList(SID sid) throws ApplicationException;

  /**
   * releaseFlowBeanState is overloaded for FlowStateID, List and Set. A bare null argument is
   * ambiguous and does not compile, so it needs a cast.
   */
  void releaseFlowBeanState(List flowIDs) throws ApplicationException;
  
  void releaseFlowBeanState(Set flowIDs) throws ApplicationException;  
  
  void releaseAllFlowBeanState() throws ApplicationException;
  
  CIVersionDO getVersion(SID sid) throws ApplicationException;
  
  /**
   * Retrieves the export date format
   * 
   * @param sid
   * @return
   * @throws ApplicationException
   */
  String getExportDateFormat(SID sid) throws ApplicationException;

  boolean checkAndReserveName(SID sid, String name, FolderDO folderDO, String type) throws ApplicationException;

  /**
   * The parameter is a Class object despite its name.
   */
  List getDoNotPersistMembers(Class name) throws ApplicationException;

  void releaseAllFlowsForSession(SID sid) throws ApplicationException;

  boolean isMigrationInProgress(SID sid) throws ApplicationException;
  /**
   * Status is held per MigrationPhase. The getter reads the value for one phase.
   */
  void setMigrationStatus(SID sid, MigrationPhase migrationPhase, MigrationStatus migrationStatus) throws ApplicationException;
  MigrationStatus getMigrationStatus(SID sid, MigrationPhase migrationPhase) throws ApplicationException;

  /**
   * Sets a debug flag on the session
   * @param sid
   * @param debugProperty
   * @param object
   * @throws ApplicationException
   */
  void setSessionDebugFlag(SID sid, DebugProperty debugProperty, Object object) throws ApplicationException;

  /**
   * Removes a debug flag from the session
   * 
   * @param sid
   * @param debugProperty
   * @throws ApplicationException
   */
  void clearSessionDebugFlag(SID sid, DebugProperty debugProperty) throws ApplicationException;
  /**
   * Returns Object, matching the Object value accepted by setSessionDebugFlag, so callers cast the
   * result.
   */
  Object getSessionDebugValue(SID sid, DebugProperty debugProperty) throws ApplicationException ;

  /**
   * Notifies listeners of the deletion.
   * 
   * @param sid
   * @param treatmentCampaignSetDO
   * @throws ApplicationException
   */
  void publishTreatmentCampaignSetDelete(SID sid, TreatmentCampaignSetDO treatmentCampaignSetDO) throws ApplicationException;
  /**
   * Notifies listeners of the change.
   * 
   * @param sid
   * @param treatmentCampaignSetDO
   * @param contextID
   * @param callerStack
   * @throws ApplicationException
   */
  void publishTreatmentCampaignSet(SID sid, TreatmentCampaignSetDO treatmentCampaignSetDO, Long contextID, List callerStack) throws ApplicationException;
  
  /**
   * Generates a table name for the given lib ref type
   * 
   * @param sid
   * @param ibLibRefResponseData
   * @return
   * @throws ApplicationException
   */
  String generateTableName(SID sid, MAConst.LibRef ibLibRefResponseData) throws ApplicationException;

  String getRDMTestInterfaceLibref(SID sid) throws ApplicationException;

  /**
   * The libref is passed separately from the table name.
   */
  boolean isTableExists(SID sid, String tableName, String libref) throws ApplicationException;
}
