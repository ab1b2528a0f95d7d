/*
 * Declares the remote interface of the MAConfig enterprise bean. A client gets it from
 * MAConfigHome.create() and calls it over RMI. On top of EJBObject and MAConfigInterface it covers
 * node and channel definitions, campaign, communication and reply definitions, folders, library
 * references, number, code and name generators, the system environment, flow bean state, migration
 * status and session debug flags. Nearly every method takes the caller's SID. Every method
 * declared here can throw RemoteException, and most can also throw ApplicationException.
 */
package com.ralnoro.analytics.crm.ma.ejb.client;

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
import com.ralnoro.analytics.crm.flow.client.FlowStateID;
import com.ralnoro.analytics.crm.flow.client.NodeDefinitionDO;
import com.ralnoro.analytics.crm.flow.inbound.client.TreatmentCampaignSetDO;
import com.ralnoro.analytics.crm.ma.client.CIVersionDO;
import com.ralnoro.analytics.crm.ma.client.EnvironmentDataDO;
import com.ralnoro.analytics.crm.ma.client.FolderDO;
import com.ralnoro.analytics.crm.ma.client.FormatInfoDO;
import com.ralnoro.analytics.crm.ma.client.MAConfigInterface;
import com.ralnoro.analytics.crm.ma.client.MAConst;
import com.ralnoro.analytics.crm.ma.client.MigrationPhase;
import com.ralnoro.analytics.crm.ma.client.MigrationStatus;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.services.information.metadata.SASLibraryInterface;

import java.rmi.RemoteException;
import java.util.List;
import java.util.Set;

import javax.ejb.EJBObject;

/**
 * Interface to the MAConfig EJB.
 */
public interface MAConfig extends EJBObject, MAConfigInterface
{

    /**
     * Node definitions come in Valid and All pairs, each with an overload that adds a String
     * filter. The interface sets no format for the filter, and the results are raw Lists with no
     * element type.
     */
    List getValidNodeDefinitions(SID sid) throws ApplicationException, java.rmi.RemoteException;
    List getValidNodeDefinitions(SID sid, String filter) throws ApplicationException, java.rmi.RemoteException;
    List getAllNodeDefinitions(SID sid) throws ApplicationException, java.rmi.RemoteException;
    List getAllNodeDefinitions(SID sid, String filter) throws ApplicationException, java.rmi.RemoteException;
    /**
     * Channel definitions have no filter overload, unlike node definitions.
     */
    List getAllChannelDefinitions(SID sid) throws ApplicationException, java.rmi.RemoteException;
    List getValidChannelDefinitions(SID sid) throws ApplicationException, java.rmi.RemoteException;

    /**
     * setNodeDefinitions takes a raw List, so the compiler does not check its element type. The
     * two getNodeDefinition overloads return a single NodeDefinitionDO, found either by String
     * name or by an int bcDef.
     */
    void setNodeDefinitions(SID sid, List nodes) throws ApplicationException, java.rmi.RemoteException;
    NodeDefinitionDO getNodeDefinition(SID sid, String name) throws ApplicationException, java.rmi.RemoteException;
    NodeDefinitionDO getNodeDefinition(SID sid, int bcDef) throws ApplicationException, java.rmi.RemoteException;
    ChannelDefinitionDO getChannelDefinition(SID sid, String name) throws ApplicationException, java.rmi.RemoteException;

    /**
     * Campaign definitions are created, loaded, saved and deleted through these methods. Load and
     * delete are keyed by a String id, and load also takes a readOnly flag.
     */
    List getCampaignDefinitionsConciseInfo(SID sid) throws ApplicationException, java.rmi.RemoteException;
    CampaignDefinitionDO createCampaignDefinition(SID sid) throws ApplicationException, java.rmi.RemoteException;
    CampaignDefinitionDO loadCampaignDefinition(SID sid, String id, boolean readOnly) throws ApplicationException, java.rmi.RemoteException;
    void saveCampaignDefinition(SID sid, CampaignDefinitionDO campDef) throws ApplicationException, java.rmi.RemoteException;
    void deleteCampaignDefinition(SID sid, String id) throws ApplicationException, java.rmi.RemoteException;


    List getCommunicationDefinitionsConciseInfo(SID sid) throws ApplicationException, java.rmi.RemoteException;
    /**
     * validateRepositoryFolder answers a repository path check with a plain boolean rather than an
     * exception.
     */
    boolean validateRepositoryFolder(SID sid, String path) throws ApplicationException, java.rmi.RemoteException;
    List getAllCommunicationDefinitionsConciseInfo(SID sid) throws ApplicationException, java.rmi.RemoteException;
    /**
     * The three-argument overload adds proddesignFolder and dataStepFolder strings, the same pair
     * that the getCommunicationDefinitionsConciseInfo overload further down takes.
     */
    List getAllCommunicationDefinitionsConciseInfo(SID sid, String proddesignFolder, String dataStepFolder) throws ApplicationException, java.rmi.RemoteException;
    CommunicationDefinitionDO createCommunicationDefinition(SID sid) throws ApplicationException, java.rmi.RemoteException;
    CommunicationDefinitionDO loadCommunicationDefinition(SID sid, String id, boolean readOnly) throws ApplicationException, java.rmi.RemoteException;
    void saveCommunicationDefinition(SID sid, CommunicationDefinitionDO commDef) throws ApplicationException, java.rmi.RemoteException;
    void deleteCommunicationDefinition(SID sid, String id) throws ApplicationException, java.rmi.RemoteException;

    /**
     * createStatus has an overload that takes a status string.
     */
    List getCampaignStatusList(SID sid, String campaignDefID) throws ApplicationException, java.rmi.RemoteException;
    StatusDO createStatus(SID sid) throws ApplicationException, java.rmi.RemoteException;
    StatusDO createStatus(SID sid, String status) throws ApplicationException, java.rmi.RemoteException;

    /**
     * getFolders lists the children of the given parent FolderDO, which a caller can start from
     * getRootFolder.
     */
    FolderDO getRootFolder(SID sid) throws ApplicationException, java.rmi.RemoteException;
    List getFolders(SID sid, FolderDO parent) throws ApplicationException, java.rmi.RemoteException;
    ReplyDefinitionDO createReplyDefinition(SID sid) throws ApplicationException, java.rmi.RemoteException;

    /**
     * The only method here that also declares InfrastructureException, so callers must handle it
     * in addition to ApplicationException.
     */
    List getVariableList(SID sid, String lib) throws InfrastructureException, ApplicationException, java.rmi.RemoteException;
    String getLibnameStatement(SID sid, String table) throws ApplicationException, java.rmi.RemoteException;
    
    /**
     * getNextCampaignGroupNumber and getNextTreatmentNumber return int, while the other number
     * generators return long. Moving a value from the long group to the int group needs a
     * narrowing cast.
     */
    long getNextCampaignNumber(SID sid) throws ApplicationException, java.rmi.RemoteException;
    
    int getNextCampaignGroupNumber(SID sid) throws ApplicationException, java.rmi.RemoteException;
    
    long getNextCommunicationNumber(SID sid) throws ApplicationException, java.rmi.RemoteException;
    
    long getNextFlowNumber(SID sid) throws ApplicationException, java.rmi.RemoteException;
    
    long getNextResponseNumber(SID sid) throws ApplicationException, java.rmi.RemoteException;
    
    int getNextTreatmentNumber(SID sid) throws ApplicationException, java.rmi.RemoteException;
    
    /**
     * These code generators take only the SID, while the campaign, campaign group, communication
     * and reply code generators also take a long sk.
     */
    String getNextResponseCode(SID sid) throws ApplicationException, java.rmi.RemoteException;
    
    String getNextCampaignCode(SID sid, long sk) throws ApplicationException, java.rmi.RemoteException;
    
    String getNextCampaignGroupCode(SID sid, long sk) throws ApplicationException, java.rmi.RemoteException;
    
    String getNextCellCode(SID sid) throws ApplicationException, java.rmi.RemoteException;
    
    String getNextPackageCode(SID sid) throws ApplicationException, java.rmi.RemoteException;
    
    /**
     * The argument order here is reversed (table name first, then SID). The result is a boxed
     * Long, so unboxing a null result would throw NullPointerException.
     */
    Long getNextSK(String tabname, SID sid) throws ApplicationException, java.rmi.RemoteException;
    
    String getNextCommunicationCode(SID sid, long sk) throws ApplicationException, java.rmi.RemoteException;
    
    String getNextReplyCode(SID sid, long sk) throws ApplicationException, java.rmi.RemoteException;
    
    /**
     * Name generators for campaigns, campaign groups, treatment campaign sets, communications and
     * cells take a long sk. getNextFlowName takes only the SID.
     */
    String getNextCampaignName(SID sid, long sk) throws ApplicationException, java.rmi.RemoteException;
    
    String getNextCampaignGroupName(SID sid, long sk) throws ApplicationException, java.rmi.RemoteException;

    String getNextTreatmentCampaignSetName(SID sid, long sk) throws ApplicationException, java.rmi.RemoteException;
    
    String getNextCommunicationName(SID sid, long sk) throws ApplicationException, java.rmi.RemoteException;
    
    String getNextCellName(SID sid, long sk) throws ApplicationException, java.rmi.RemoteException;
    
    String getNextFlowName(SID sid) throws ApplicationException, java.rmi.RemoteException;
    
    String getNextTreatmentCode(SID sid) throws ApplicationException, java.rmi.RemoteException;
    
    /**
     * Takes and returns raw Lists of user roles.
     */
    List mergeUserRoles(SID sid, List ius) throws ApplicationException, java.rmi.RemoteException;
    
    /**
     * Takes an object id string and returns a String result.
     */
    String checkUUIDForType(SID sid, String objID) throws ApplicationException, java.rmi.RemoteException;
    
    /**
     * Returns an array and declares only RemoteException, not ApplicationException.
     */
    FormatInfoDO[] getFormatList(SID sid) throws java.rmi.RemoteException;

    /**
     * The overload with a reload flag lets the caller ask for a fresh environment.
     * loadSystemEnvironment, saveSystemEnvironment and releaseSystemEnvironment are separate calls
     * on the same session.
     */
    EnvironmentDataDO getSystemEnvironment(SID sid) throws ApplicationException, java.rmi.RemoteException;

    EnvironmentDataDO getSystemEnvironment(SID sid, boolean reload) throws ApplicationException, java.rmi.RemoteException;

    EnvironmentDataDO loadSystemEnvironment(SID sid) throws ApplicationException, java.rmi.RemoteException;

    /**
     * Both loadOptimizeConfig and getOptimizeConfig return an OptimizeConfigDO, each keyed only by
     * SID.
     */
    OptimizeConfigDO loadOptimizeConfig(SID sid) throws ApplicationException, java.rmi.RemoteException;
    OptimizeConfigDO getOptimizeConfig(SID sid) throws ApplicationException, java.rmi.RemoteException;

    void saveSystemEnvironment(SID sid, EnvironmentDataDO envData) throws ApplicationException, java.rmi.RemoteException;

    void releaseSystemEnvironment(SID sid) throws ApplicationException, java.rmi.RemoteException;

    /**
     * setInitCheck returns a boolean, and one overload also takes a usedby string.
     */
    boolean setInitCheck(SID sid) throws ApplicationException, java.rmi.RemoteException;
    boolean setInitCheck(SID sid, String usedby) throws ApplicationException, java.rmi.RemoteException;

    List getCommunicationDefinitionsConciseInfo(SID sid, String proddesignFolder, String dataStepFolder) throws ApplicationException, java.rmi.RemoteException;
    String getLibRefStatement(SID sid, String table) throws ApplicationException, java.rmi.RemoteException;
    List getLibnameTableColumns(SID sid, String libname, String table) throws ApplicationException, java.rmi.RemoteException;

    /**
     * getLibrefs returns an array. setPersistenceFactoryInstance takes a factory implementation
     * string and no SID.
     */
    SASLibraryInterface[] getLibrefs(SID sid) throws ApplicationException, java.rmi.RemoteException;
    void setPersistenceFactoryInstance(String factoryImpl) throws ApplicationException, java.rmi.RemoteException;

    List getLibListForMATables(SID sid) throws ApplicationException, java.rmi.RemoteException;
    /**
     * Lookups keyed by MAConst.LibRef select one library reference type.
     */
    List getLibList(SID sid, MAConst.LibRef type) throws ApplicationException, java.rmi.RemoteException;

    String getMATablesLibref(SID sid) throws ApplicationException, java.rmi.RemoteException;
    String getLibref(SID sid, MAConst.LibRef type) throws ApplicationException, java.rmi.RemoteException;
    /**
     * isLibrefConfigured returns a boxed Boolean, so unboxing a null result would throw
     * NullPointerException.
     */
    Boolean isLibrefConfigured(SID sid, MAConst.LibRef libref) throws ApplicationException, java.rmi.RemoteException;
    String getMATablesLibname(SID sid) throws ApplicationException, java.rmi.RemoteException;
    String getLibname(SID sid, MAConst.LibRef type) throws ApplicationException, java.rmi.RemoteException;
    String getLibRefRepositoryId(SID sid, MAConst.LibRef type) throws ApplicationException, java.rmi.RemoteException;
    /**
     * Returns the upload options as one UploadOptionsDO.
     */
    UploadOptionsDO getUploadOptions(SID sid) throws ApplicationException, java.rmi.RemoteException;

    /**
     * Takes no SID and declares only RemoteException.
     */
    String getDesignServerConnectionString() throws java.rmi.RemoteException;

    FolderDO getRootProcessesFolder(SID sid) throws ApplicationException, java.rmi.RemoteException;
    /**
     * getFolderTree takes a parent FolderDO, as getFolders does. getRootProcessesFolder gives a
     * separate root.
     */
    List getFolderTree(SID sid, FolderDO parent) throws ApplicationException, java.rmi.RemoteException;
    /**
     * Reply definitions are loaded, saved and deleted by a String in_id, mirroring the campaign
     * and communication definition methods.
     */
    ReplyDefinitionDO loadReplyDefinition(SID sid, String in_id, boolean readOnly) throws ApplicationException, java.rmi.RemoteException;
    void saveReplyDefinition(SID sid, ReplyDefinitionDO replyDef) throws ApplicationException, java.rmi.RemoteException;
    void deleteReplyDefinition(SID sid, String in_id) throws ApplicationException, java.rmi.RemoteException;
    List getReplyDefinitionConciseInfo(SID sid) throws ApplicationException, java.rmi.RemoteException;
    /**
     * Looks up a response code string from a name.
     */
    String getResponseCodeByName(SID sid, String name) throws ApplicationException, java.rmi.RemoteException;

    /**
     * Both take no SID and declare only RemoteException.
     */
    String getCICommonUser() throws java.rmi.RemoteException;
    String getCICommonPassword() throws java.rmi.RemoteException;
    
    /**
     * releaseFlowBeanState accepts one FlowStateID, a List or a Set. Neither these overloads,
     * getActiveFlowIDs nor releaseAllFlowBeanState takes a SID, unlike
     * getActiveFlowStateInfoDOList.
     */
    public void releaseFlowBeanState(FlowStateID flowID) throws ApplicationException, java.rmi.RemoteException;
    public List getActiveFlowStateInfoDOList(SID sid) throws ApplicationException, java.rmi.RemoteException;
    public void releaseFlowBeanState(java.util.List flowIDs) throws ApplicationException, java.rmi.RemoteException;
    public void releaseFlowBeanState(java.util.Set flowIDs) throws ApplicationException, java.rmi.RemoteException;
    public java.util.List getActiveFlowIDs() throws ApplicationException, java.rmi.RemoteException;
    public void releaseAllFlowBeanState() throws ApplicationException, java.rmi.RemoteException;
    
    /**
     * Release keyed by SID, in contrast to the id-based and all-flow variants above.
     */
    public void releaseAllFlowsForSession(SID sid) throws ApplicationException, java.rmi.RemoteException;

    CIVersionDO getVersion(SID sid) throws ApplicationException, java.rmi.RemoteException;

    String getExportDateFormat(SID sid) throws ApplicationException, java.rmi.RemoteException;
    /**
     * checkAndReserveName returns a boolean for a name within a FolderDO and node type string.
     */
    boolean checkAndReserveName(SID sid, String name, FolderDO folder, String nodeType) throws ApplicationException, java.rmi.RemoteException;
    /**
     * getDoNotPersistMembers takes a Class and no SID.
     */
    List getDoNotPersistMembers(Class someClass) throws ApplicationException, java.rmi.RemoteException;
    /**
     * Migration status is read and written per MigrationPhase through MigrationStatus values.
     */
    boolean isMigrationInProgress(SID sid) throws ApplicationException, java.rmi.RemoteException;
    void setMigrationStatus(SID sid, MigrationPhase phase, MigrationStatus status) throws ApplicationException, java.rmi.RemoteException;
    MigrationStatus getMigrationStatus(SID sid, MigrationPhase phase) throws ApplicationException, java.rmi.RemoteException;

    /**
     * Session debug flags are set, cleared and read by DebugProperty. Values are passed and
     * returned as Object, so the caller must cast.
     */
    void setSessionDebugFlag(SID sid, DebugProperty property, Object debugValue) throws ApplicationException, java.rmi.RemoteException;
    void clearSessionDebugFlag(SID sid, DebugProperty property) throws ApplicationException, java.rmi.RemoteException;
    Object getSessionDebugValue(SID sid, DebugProperty property) throws ApplicationException, java.rmi.RemoteException;
    
    void publishTreatmentCampaignSetDelete(SID sid, TreatmentCampaignSetDO record) throws ApplicationException, java.rmi.RemoteException;
    /**
     * Publishing takes a boxed Long launch number and a raw List of batches. Deleting takes only
     * the record.
     */
    void publishTreatmentCampaignSet(SID sid, TreatmentCampaignSetDO record, Long launchNumber, List batches) throws ApplicationException, java.rmi.RemoteException;
    
    /**
     * Returns a generated table name for a MAConst.LibRef type.
     */
    String generateTableName(SID sid, MAConst.LibRef type) throws ApplicationException, java.rmi.RemoteException;
    
    /**
     * ping takes no SID and returns an int.
     */
    int ping() throws ApplicationException, java.rmi.RemoteException;
    
}
