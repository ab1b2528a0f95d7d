/*
 * Supplies an in-process MAConfigLocal for tests, so code that needs the configuration bean can
 * run without an EJB container. Most lookups, saves and number or code generators hand their
 * arguments unchanged to one MAConfigTest held in the config field, which is the only state the
 * class keeps. The create methods build fresh data objects keyed by a new UUID. Environment,
 * version and some status methods build or return fixed values locally. Many remaining members
 * return null, false, true or an empty result, or do nothing, so callers reaching them get no data
 * back and nothing is stored.
 */
package com.ralnoro.analytics.crm.ma.ejb;

import com.ralnoro.analytics.crm.bctx.client.BusinessContextDO;
import com.ralnoro.analytics.crm.bctx.client.UploadOptionsDO;
import com.ralnoro.analytics.crm.client.DebugProperty;
import com.ralnoro.analytics.crm.client.UUID;
import com.ralnoro.analytics.crm.cm.client.CampaignDefinitionDO;
import com.ralnoro.analytics.crm.cm.client.ChannelDefinitionDO;
import com.ralnoro.analytics.crm.cm.client.CommunicationDefinitionDO;
import com.ralnoro.analytics.crm.cm.client.OptimizeConfigDO;
import com.ralnoro.analytics.crm.cm.client.ReplyDefinitionDO;
import com.ralnoro.analytics.crm.cm.client.ResponseListItemDO;
import com.ralnoro.analytics.crm.cm.client.StatusDO;
import com.ralnoro.analytics.crm.custdata.ejb.DataPatternManagerLocalFactory;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.InfrastructureException;
import com.ralnoro.analytics.crm.export.client.ExportDefinitionDO;
import com.ralnoro.analytics.crm.flow.FlowBeanState;
import com.ralnoro.analytics.crm.flow.client.ActiveFlowListsDO;
import com.ralnoro.analytics.crm.flow.client.FlowStateID;
import com.ralnoro.analytics.crm.flow.client.NodeDefinitionDO;
import com.ralnoro.analytics.crm.flow.inbound.client.TreatmentCampaignSetDO;
import com.ralnoro.analytics.crm.ma.client.CIVersionDO;
import com.ralnoro.analytics.crm.ma.client.EnvironmentDataDO;
import com.ralnoro.analytics.crm.ma.client.FolderDO;
import com.ralnoro.analytics.crm.ma.client.MAConst;
import com.ralnoro.analytics.crm.ma.client.MigrationPhase;
import com.ralnoro.analytics.crm.ma.client.MigrationStatus;
import com.ralnoro.analytics.crm.ma.test.MAConfigTest;
import com.ralnoro.analytics.crm.security.client.MAUser;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.services.information.metadata.SASLibraryInterface;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import javax.ejb.EJBException;
import javax.ejb.EJBLocalHome;
import javax.ejb.EJBLocalObject;
import javax.ejb.RemoveException;

/**
 * Because it implements MAConfigLocal, which carries the EJB local-object methods, an instance can
 * be handed anywhere the bean's local interface is expected. Those container methods are answered
 * further down with null, false or no action.
 */
public class MAConfigLocalTest implements MAConfigLocal {

	/**
	 * One MAConfigTest is built per instance and shared by every delegating method. Anything it
	 * records on a save is visible to later loads through the same MAConfigLocalTest, but not
	 * through a second instance.
	 */
	private MAConfigTest config = new MAConfigTest();

	public String checkUUIDForType(SID sid, String UUID) throws ApplicationException {
		// Null for every UUID, so callers cannot learn a type from this class.
		return null;
	}

	public CampaignDefinitionDO createCampaignDefinition(SID sid) throws ApplicationException {
		// Each call draws a new UUID, so two calls yield definitions with different ids. Nothing
		// is registered with config here, and the matching delete does nothing.
		return new CampaignDefinitionDO((new UUID()).getUUID());
	}

	public CommunicationDefinitionDO createCommunicationDefinition(SID sid) throws ApplicationException {
		return new CommunicationDefinitionDO((new UUID()).getUUID());
	}

	public StatusDO createStatus(SID sid) throws ApplicationException {
		// Unlike the named overload below, this one builds the status locally and never consults
		// config.
		return new StatusDO((new UUID()).getUUID());
	}

	public StatusDO createStatus(SID sid, String name) throws ApplicationException {
		// Creation is handed to config, so any naming it applies comes from MAConfigTest rather
		// than this class.
		return config.createStatus(sid, name);
	}

	/**
	 * Deletes are ignored, so a definition saved through config stays loadable after this call.
	 */
	public void deleteCampaignDefinition(SID sid, String defId) throws ApplicationException {
	}

	public void deleteCommunicationDefinition(SID sid, String defId) throws ApplicationException {
	}

	public List getAllCommunicationDefinitionsConciseInfo(SID sid) throws ApplicationException {
		// Passes an empty channel id to the two-argument overload, which forwards it unchanged to
		// config.
		return getAllCommunicationDefinitionsConciseInfo(sid, "");
	}

	public List getAllCommunicationDefinitionsConciseInfo(SID sid, String channelId) throws ApplicationException {
		return config.getAllCommunicationDefinitionsConciseInfo(sid, channelId);
	}

	public List getAllCommunicationDefinitionsConciseInfo(SID sid, String channelId, String infoMapUrl) throws ApplicationException {
		return config.getAllCommunicationDefinitionsConciseInfo(sid, channelId, infoMapUrl);
	}

	public List getAllNodeDefinitions(SID sid) throws ApplicationException {
		return config.getAllNodeDefinitions(sid);
	}

	public List getAllNodeDefinitions(SID sid, String flowType) throws ApplicationException {
		return config.getAllNodeDefinitions(sid, flowType);
	}

	public List getAllChannelDefinitions(SID sid) {
		return config.getAllChannelDefinitions(sid);
	}

	public List getValidChannelDefinitions(SID sid) {
		return config.getValidChannelDefinitions(sid);
	}

	public ChannelDefinitionDO getChannelDefinition(SID sid, String channel) throws ApplicationException {
		return config.getChannelDefinition(sid, channel);
	}

	public ChannelDefinitionDO getChannelDefinitionByIcon(SID sid, String icon) throws ApplicationException {
		// The icon is passed as the channel argument of config.getChannelDefinition. No separate
		// lookup by icon is made, so the result is whatever config returns for that string taken
		// as a channel.
		return config.getChannelDefinition(sid, icon);
	}

	public List getCampaignDefinitionsConciseInfo(SID sid) throws ApplicationException {
		return config.getCampaignDefinitionsConciseInfo(sid);
	}

	public List getCommunicationDefinitionsConciseInfo(SID sid) throws ApplicationException {
		return config.getCommunicationDefinitionsConciseInfo(sid);
	}

	public List getCommunicationDefinitionsConciseInfo(SID sid, String channelId) throws ApplicationException {
		return config.getCommunicationDefinitionsConciseInfo(sid, channelId);
	}

	public List getCommunicationDefinitionsConciseInfo(SID sid, String channelId, String subjectID) throws ApplicationException {
		return config.getCommunicationDefinitionsConciseInfo(sid, channelId, subjectID);
	}

	/**
	 * Built here, not taken from config. Every call returns a new EnvironmentData named
	 * "JUnitIMap"; no licence is marked, as the wrapped MAConfigTest licenses nothing.
	 */
	public EnvironmentData getDefaultEnvironmentData() {
		EnvironmentData env = new EnvironmentData("JUnitIMap");
		return env;
	}

	public List getFolders(SID sid, FolderDO folderDO) throws ApplicationException {
		return config.getFolders(sid, folderDO);
	}

	public List getLibListForMATables(SID sid) throws ApplicationException {
		return config.getLibListForMATables(sid);
	}

	public String getLibnameStatement(SID sid, String libref) throws ApplicationException {
		// This is the one lookup that skips config and goes to the data pattern manager returned
		// by DataPatternManagerLocalFactory. It works only where that factory can supply a
		// manager.
		return DataPatternManagerLocalFactory.getDataPatternManager().getLibnameStatement(sid, libref);
	}

	public String getMATablesLibname(SID sid) throws ApplicationException {
		// Null, as for the libref below, so callers must handle a missing MA tables library name.
		return null;
	}

	public String getMATablesLibref(SID sid) throws ApplicationException {
		return null;
	}

	public String getNextCampaignCode(SID sid, long sk) throws ApplicationException {
		// Campaign codes and names come back null here. Campaign group, cell, communication and
		// flow names below are generated by config instead.
		return null;
	}

	public String getNextCampaignName(SID sid, long sk) throws ApplicationException {
		return null;
	}

	public String getNextCampaignGroupName(SID sid, long nodeDefSK) throws ApplicationException {
		// Group names, codes and numbers all come from config, so their sequence is whatever
		// MAConfigTest keeps between calls.
		return config.getNextCampaignGroupName(sid, nodeDefSK);
	}
	
	public String getNextCampaignGroupCode(SID sid, long nodeDefSK) throws ApplicationException {
		return config.getNextCampaignGroupCode(sid, nodeDefSK);
	}
	
	public int getNextCampaignGroupNumber(SID sid) throws ApplicationException {
		return config.getNextCampaignGroupNumber(sid);
	}

	/** Returns the next default Treatment Campaign Set name */
	public String getNextTreatmentCampaignSetName(SID sid, long nodeDefSK) throws ApplicationException {
		// Lets use the normal campaign group naming format for treatment campaign set
		return config.getNextCampaignGroupName(sid, nodeDefSK);
	}

	public long getNextCampaignNumber(SID sid) throws ApplicationException {
		return config.getNextCampaignNumber(sid);
	}

	public String getNextCellCode(SID sid) throws ApplicationException {
		return config.getNextCellCode(sid);
	}

	public String getNextCellName(SID sid, long nodeDefSK) throws ApplicationException {
		return config.getNextCellName(sid, nodeDefSK);
	}

	public String getNextPackageCode(SID sid) throws ApplicationException {
		return config.getNextPackageCode(sid);
	}
	
	public String getNextCommunicationCode(SID sid, long sk) throws ApplicationException {
		return config.getNextCommunicationCode(sid, sk);
	}

	public String getNextCommunicationName(SID sid, long nodeDefSK) throws ApplicationException {
		return config.getNextCommunicationName(sid, nodeDefSK);
	}

	public long getNextCommunicationNumber(SID sid) throws ApplicationException {
		return config.getNextCommunicationNumber(sid);
	}

	public String getNextFlowName(SID sid) throws ApplicationException {
		return config.getNextFlowName(sid);
	}

	public long getNextFlowNumber(SID sid) throws ApplicationException {
		return config.getNextFlowNumber(sid);
	}

	public NodeDefinitionDO getNodeDefinition(SID sid, String nodeDefId) throws ApplicationException {
		return config.getNodeDefinition(sid, nodeDefId);
	}

	public NodeDefinitionDO getNodeDefinition(SID sid, int nodeType) throws ApplicationException {
		return config.getNodeDefinition(sid, nodeType);
	}

	public FolderDO getRootFolder(SID sid) throws ApplicationException {
		return config.getRootFolder(sid);
	}

	public EnvironmentDataDO getSystemEnvironment(SID sid) throws ApplicationException {
		// A new EnvironmentDataDO is built on every call and not kept, so changes made to a
		// returned object are not seen by the next call. The boolean overload below behaves the
		// same whichever flag is passed.
		EnvironmentDataDO env = new EnvironmentDataDO();
		return env;
	}

	public EnvironmentDataDO getSystemEnvironment(SID sid, boolean boo) throws ApplicationException {
		return new EnvironmentDataDO();
	}

	public com.ralnoro.analytics.crm.bctx.client.UploadOptionsDO getUploadOptions(SID sid) throws ApplicationException {
		// A new UploadOptionsDO is returned per call, carrying whatever defaults its constructor
		// sets.
		return new UploadOptionsDO();
	}

	public List getValidNodeDefinitions(SID sid) throws ApplicationException {
		return config.getValidNodeDefinitions(sid);
	}

	public List getValidNodeDefinitions(SID sid, String flowType) throws ApplicationException {
		return config.getValidNodeDefinitions(sid, flowType);
	}

	public List getVariableList(SID sid, String type) throws InfrastructureException, ApplicationException {
		return config.getVariableList(sid, type);
	}

	public CampaignDefinitionDO loadCampaignDefinition(SID sid, String defId, boolean readOnly) throws ApplicationException {
		return config.loadCampaignDefinition(sid, defId, readOnly);
	}

	public CommunicationDefinitionDO loadCommunicationDefinition(SID sid, String defId, boolean readOnly) throws ApplicationException {
		return config.loadCommunicationDefinition(sid, defId, readOnly);
	}

	public OptimizeConfigDO loadOptimizeConfig(SID sid) throws ApplicationException {
		return config.loadOptimizeConfig(sid);
	}

	public EnvironmentDataDO loadSystemEnvironment(SID sid) throws ApplicationException {
		// Loading goes to config, while getSystemEnvironment builds a new object each time, so the
		// two can return different environments for the same sid.
		return config.loadSystemEnvironment(sid);
	}

	public List mergeUserRoles(SID sid, List specifiedUserRoles) throws ApplicationException {
		return config.mergeUserRoles(sid, specifiedUserRoles);
	}

	public ExportDefinitionDO migrateExportDOToMA4point3(SID sid, ExportDefinitionDO v4point2) throws ApplicationException {
		return config.migrateExportDOToMA4point3(sid, v4point2);
	}

	public void releaseSystemEnvironment(SID sid) throws ApplicationException {
		config.releaseSystemEnvironment(sid);
	}

	public void saveCampaignDefinition(SID sid, CampaignDefinitionDO def) throws ApplicationException {
		config.saveCampaignDefinition(sid, def);
	}

	public void saveCommunicationDefinition(SID sid, CommunicationDefinitionDO def) throws ApplicationException {
		config.saveCommunicationDefinition(sid, def);
	}

	/**
	 * Both setinit overloads refuse, as the wrapped MAConfigTest does.
	 */
	public boolean setInitCheck(SID sid) throws ApplicationException {
		return false;
	}

	public boolean setInitCheck(SID sid, String MAorMO) throws ApplicationException {
		return false;
	}

	public void setNodeDefinitions(SID sid, List nodeDefs) throws ApplicationException {
		config.setNodeDefinitions(sid, nodeDefs);
	}

	public void setPersistenceFactoryInstance(String persistence_config_file) throws ApplicationException {
		config.setPersistenceFactoryInstance(persistence_config_file);
	}

	public void updateCommunicationDefinitionsWithResponse(SID sid, ResponseListItemDO responseListItemDO) throws ApplicationException {
		config.updateCommunicationDefinitionsWithResponse(sid, responseListItemDO);
	}

	public boolean validateRepositoryFolder(SID sid, String repositoryFolder) throws ApplicationException {
		// Any folder name is accepted, so folder validation never stops a test.
		return true;
	}

	public EJBLocalHome getEJBLocalHome() throws EJBException {
		// The EJB local-object methods have no container behind them: there is no home and no
		// primary key, and remove does nothing.
		return null;
	}

	public Object getPrimaryKey() throws EJBException {
		return null;
	}

	public boolean isIdentical(EJBLocalObject other) throws EJBException {
		// Returns false even when other is this very object, so identity checks through this
		// method never match.
		return false;
	}

	public void remove() throws RemoveException, EJBException {
	}

	public FolderDO getRootProcessesFolder(SID sid) throws ApplicationException {
		// Folder tree and processes-folder lookups return null, although getRootFolder and
		// getFolders above go to config.
		return null;
	}

	public List getFolderTree(SID sid, FolderDO folder) throws ApplicationException {
		return null;
	}
	
	public ReplyDefinitionDO loadReplyDefinition(SID sid, String replyDefId, boolean readonly) throws ApplicationException{
		// Reply definitions are not kept: load and concise info return null, and save and delete
		// do nothing. createReplyDefinition still builds a new one with a fresh UUID, but it
		// cannot be read back.
		return null;
	}
	
	public void saveReplyDefinition(SID sid, ReplyDefinitionDO replyDO) throws ApplicationException{
		
	}
	
	public void deleteReplyDefinition(SID sid, String replyDefId) throws ApplicationException {
		
	}

	public List getReplyDefinitionConciseInfo(SID sid) throws ApplicationException {
		return null;
	}

	public String getDesignServerConnectionString(){
		// A constant is returned, so every caller gets the same connection string whatever session
		// it runs in.
		return "http://design-server.example:9080/RDMDesign/Design";
	}

	public ReplyDefinitionDO createReplyDefinition(SID sid) throws ApplicationException {
		ReplyDefinitionDO resp = new ReplyDefinitionDO((new UUID()).getUUID());
		return resp;
	}

	public Long getNextSK(String type, SID sid) throws ApplicationException {
		return config.getNextSK(type, sid);

	}

	/**
	 * Saving is ignored, so a later getSystemEnvironment still returns a newly built default
	 * object.
	 */
	public void saveSystemEnvironment(SID sid, EnvironmentDataDO env) throws ApplicationException {
		
	}

	public List getCampaignStatusList(SID sid, String flowId) throws ApplicationException {
		return config.getCampaignStatusList(sid, flowId);
	}

	public String getNextReplyCode(SID sid, long sk) throws ApplicationException {
		return config.getNextReplyCode(sid, sk);
	}

	public long getNextResponseNumber(SID sid) throws ApplicationException {
		return config.getNextResponseNumber(sid);
	}

	public String getNextResponseCode(SID sid) throws ApplicationException {
		return config.getNextResponseCode(sid);
	}

	/**
	 * Response deletes and saves are no-ops. Unlike most methods here, they declare no
	 * ApplicationException.
	 */
	public void deleteResponse(SID sid, String responseId) {
		
	}
	
	public void saveResponse(SID sid, ResponseListItemDO response) {
		
	}

	public String getNextTreatmentCode(SID sid) throws ApplicationException {
		return config.getNextTreatmentCode(sid);
	}

	public String getLibRefStatement(SID sid, String libName) throws ApplicationException {
		return config.getLibRefStatement(sid, libName);
	}

	public String getUserDefinedStatusCode(String name, SID sid) throws ApplicationException {
		return config.getUserDefinedStatusCode(name, sid);
	}

	public String getResponseCodeByName(SID sid, String responseName) throws ApplicationException {
		return config.getResponseCodeByName(sid, responseName);
	}

	public String getStatusID(String statusName, SID sid) throws ApplicationException {
		// The same status id comes back for every statusName, so any lookup by name resolves to
		// one status.
		return "Email - Clicked Link";
	}

	@Override
	public String getCICommonPassword() {		
		return "PASSWORD_PLACEHOLDER";
	}

	@Override
	public String getCICommonUser() {
		// A fixed user name is returned to every caller.
		return "testuser";
	}
	
	public int getNextTreatmentNumber(SID sid) throws ApplicationException {
		return config.getNextTreatmentNumber(sid);
	}

	/* (non-Javadoc)
		 * @see com.ralnoro.analytics.crm.ma.ejb.MAConfigLocal#releaseFlowBeanState(java.util.List)
		 */
	@Override
	public void releaseFlowBeanState(List flowStateList) throws ApplicationException {

	}

	@Override
	public void releaseFlowBeanState(FlowStateID flowStateID) throws ApplicationException {
	}

	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.crm.ma.ejb.MAConfigLocal#releaseFlowBeanState(java.util.Set)
	 */
	@Override
	public void releaseFlowBeanState(Set flowStateSet) throws ApplicationException {
	}

	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.crm.ma.ejb.MAConfigLocal#getActiveFlowStateInfoDOList(com.ralnoro.analytics.crm.security.client.SID)
	 */
	@Override
	public List getActiveFlowStateInfoDOList(SID sid) throws ApplicationException {
		// Flow bean state is not tracked: add and release calls do nothing. getFlowBeanState and
		// the active-flow lookups therefore return null, even right after addFlowBeanState.
		return null;
	}

	@Override
	public FlowBeanState getFlowBeanState(FlowStateID flowBeanStateID) {
		return null;
	}

	@Override
	public void addFlowBeanState(FlowStateID flowBeanStateID, FlowBeanState flowStateBean) throws ApplicationException {
	}

	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.crm.ma.ejb.MAConfigLocal#getActiveFlowIDs()
	 */
	@Override
	public List getActiveFlowIDs() throws ApplicationException {
		return null;
	}

	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.crm.ma.ejb.MAConfigLocal#getActiveFlows(com.ralnoro.analytics.crm.security.client.MAUser)
	 */
	public ActiveFlowListsDO getActiveFlows(MAUser user) throws ApplicationException {
		return null;
	}

	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.crm.ma.ejb.MAConfigLocal#releaseAllFlowBeanState()
	 */
	@Override
	public void releaseAllFlowBeanState() throws ApplicationException {

	}

	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.crm.ma.ejb.MAConfigLocal#releaseAllFlowsForSession(com.ralnoro.analytics.crm.security.client.SID)
	 */
	@Override
	public void releaseAllFlowsForSession(SID sid) throws ApplicationException {

	}

	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.crm.ma.ejb.MAConfigLocal#getVersion(com.ralnoro.analytics.crm.security.client.SID)
	 */
	@Override
	public CIVersionDO getVersion(SID sid) throws ApplicationException {
		// A new CIVersionDO with fixed fields is built on every call, identical for every sid.
		return new CIVersionDO(5, 3, 0, 0, 0, "test");
	}

	@Override
	public boolean checkAndReserveName(SID sid, String name, FolderDO folder, String type) throws ApplicationException {
		// False is returned for every name, folder and type, and no reservation is recorded.
		return false;
	}
	
	public List getDoNotPersistMembers(Class clsDO) throws ApplicationException{
		// A new empty ArrayList is returned per call whatever class is given, so a caller may add
		// to it without affecting later calls.
		return new ArrayList();
	}

	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.crm.ma.ejb.MAConfigLocal#getOptimizeConfig(com.ralnoro.analytics.crm.security.client.SID)
	 */
	@Override
	public OptimizeConfigDO getOptimizeConfig(SID sid) throws ApplicationException {
		// The optimize config comes from config here, as it does for loadOptimizeConfig above.
		return config.getOptimizeConfig(sid);
	}

	@Override
	public boolean isMigrationInProgress(SID sid) throws ApplicationException {
		// Always false, so a migration is never reported as in progress.
		return false;
	}

	public void setMigrationStatus(SID sid, MigrationPhase phase, MigrationStatus status) throws ApplicationException {
		// getSystemEnvironment is called twice, once for the null test and once for the update.
		// Each call builds its own EnvironmentDataDO, so the status is set on an object that is
		// not kept.
		if (this.getSystemEnvironment(sid)!=null) this.getSystemEnvironment(sid).setMigrationStatus(phase, status);
	}

	public MigrationStatus getMigrationStatus(SID sid, MigrationPhase phase) throws ApplicationException {
		// NOT_STARTED is the result only when getSystemEnvironment returns null, which the shown
		// getSystemEnvironment never does. Otherwise the status for the phase is read from a newly
		// built EnvironmentDataDO.
		MigrationStatus status = MigrationStatus.NOT_STARTED;
		if (this.getSystemEnvironment(sid)!=null) status = this.getSystemEnvironment(sid).getMigrationStatus(phase);
		return status;
	}

	@Override
	public void clearSessionDebugFlag(SID sid, DebugProperty prop) throws ApplicationException {
		// nothing to do in this test implementation
	}

	@Override
	public void setSessionDebugFlag(SID sid, DebugProperty prop, Object value) throws ApplicationException {
		// nothing to do in this test implementation
	}

	@Override
	public Object getSessionDebugValue(SID sid, DebugProperty prop) throws ApplicationException {
		// nothing to do in this test implementation
		return null;
	}

	/**
	 * The library lookups keyed by MAConst.LibRef, here and below, all return null. No library
	 * list, name, ref or repository id is available through this class.
	 */
	public List getLibListFor(SID sid, MAConst.LibRef ref) throws ApplicationException {
		// nothing to do in this test implementation
		return null;
	}

	@Override
	public String getLibname(com.ralnoro.analytics.crm.security.client.SID sid, MAConst.LibRef ref) throws ApplicationException {
		// nothing to do in this test implementation
		return null;
	}

	@Override
	public String getLibref(com.ralnoro.analytics.crm.security.client.SID sid, MAConst.LibRef ref) throws ApplicationException {
		// nothing to do in this test implementation
		return null;
	}

	@Override
	public Boolean isLibrefConfigured(com.ralnoro.analytics.crm.security.client.SID sid, MAConst.LibRef ref ) throws ApplicationException {
		// nothing to do in this test implementation
		return null;
	}

	@Override
	public void publishTreatmentCampaignSetDelete(SID sid, TreatmentCampaignSetDO treatmentCampaignSet) throws ApplicationException {
		// nothing to do in this test implementation
	}

	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.crm.ma.ejb.MAConfigLocal#publishTreatmentCampaignSet(com.ralnoro.analytics.crm.security.client.SID, com.ralnoro.analytics.crm.flow.inbound.client.TreatmentCampaignSetDO, java.lang.Long, java.util.List)
	 */
	@Override
	public void publishTreatmentCampaignSet(SID sid, TreatmentCampaignSetDO treatmentCampaignSet, Long usedBySk,List ciTreatmentCampaignIdList) throws ApplicationException {
		// nothing to do in this test implementation
	}

	@Override
	public List getLibList(SID sid, MAConst.LibRef lib) throws ApplicationException {
		return null;
	}

	@Override
	public String getLibRefRepositoryId(SID sid, MAConst.LibRef lib) throws ApplicationException {
		return null;
	}

	public String getTableRepositoryId(SID sid, MAConst.LibRef lib, String tableName, boolean MAOwned)	throws ApplicationException {
		return null;
	}

	@Override
	public String generateTableName(SID sid, MAConst.LibRef table) throws ApplicationException {
		return null;
	}

	public void renameChannelDefinition(SID sid, String channelCode, String newChannelName) throws ApplicationException {
		
	}

	/**
	 * Adding or renaming a channel is ignored, so getAllChannelDefinitions keeps returning what
	 * config holds.
	 */
	public void addChannelDefinition(SID sid, ChannelDefinitionDO channelDefinitionDO,	List<BusinessContextDO> bcDOList, boolean addToCDM) throws ApplicationException {
		
	}

	@Override
	public String getRDMTestInterfaceLibref(SID sid) throws ApplicationException {
		return null;
	}

	@Override
	public List getLibnameTableColumns(SID sid, String libName, String tableName) throws ApplicationException {
		return null;
	}

	@Override
	public SASLibraryInterface[] getLibrefs(SID sid) throws ApplicationException {
		return null;
	}

	@Override
	public boolean isTableExists(SID sid, String libName, String tableName) throws ApplicationException {
		// Any table is reported as existing, whatever library or table name is passed.
		return true;
	}

	@Override
	public String getExportDateFormat(SID sid) throws ApplicationException {
		// The same SAS format name is returned for every sid.
		return "DATE9.";
	}
}
