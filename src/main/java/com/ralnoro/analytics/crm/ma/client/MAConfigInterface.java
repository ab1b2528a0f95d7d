/*
 * Declares the session-scoped contract for reading and changing marketing configuration. It covers
 * node and channel definitions; campaign, communication, reply and response definitions; folders;
 * status and response lists; library references; the system environment; flow state; and migration
 * data. Most definition kinds share one shape: create returns a new object, load fetches one by
 * String id, save takes the whole object, and release and delete take the id again. Number
 * generators return a long, which the matching code or name builder takes, so the number is
 * fetched first and then passed on. Many calls are overloaded, and several return raw List or Map
 * values whose element types the signatures leave open.
 */
package com.ralnoro.analytics.crm.ma.client;


import com.ralnoro.analytics.crm.client.SharableDefinitionVO;
import com.ralnoro.analytics.crm.cm.client.CampaignGroupDefinitionDO;
import com.ralnoro.analytics.crm.cm.client.ContactRuleDO;
import com.ralnoro.analytics.crm.error.client.ProblemReport;
import com.ralnoro.analytics.crm.flow.client.CustomNodeDefinitionDO;
import com.ralnoro.analytics.crm.persistence.client.MigrationResult;
import com.ralnoro.analytics.crm.persistence.client.RetrievalResult;
import com.ralnoro.svcs.attachments.client.Attachment;
import com.ralnoro.svcs.comments.client.Comment;
import com.ralnoro.analytics.crm.bctx.client.BusinessContextDO;
import com.ralnoro.analytics.crm.bctx.client.UploadOptionsDO;
import com.ralnoro.analytics.crm.client.DebugProperty;
import com.ralnoro.analytics.crm.cm.client.CampaignDefinitionDO;
import com.ralnoro.analytics.crm.cm.client.ChannelDefinitionDO;
import com.ralnoro.analytics.crm.cm.client.CommunicationDefinitionDO;
import com.ralnoro.analytics.crm.cm.client.ExternalListRefDO;
import com.ralnoro.analytics.crm.cm.client.OptimizeConfigDO;
import com.ralnoro.analytics.crm.cm.client.ReplyDefinitionDO;
import com.ralnoro.analytics.crm.cm.client.ResponseListItemDO;
import com.ralnoro.analytics.crm.cm.client.StatusDO;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.export.client.SDMConfigDO;
import com.ralnoro.analytics.crm.flow.client.FlowStateID;
import com.ralnoro.analytics.crm.flow.client.NodeDefinitionDO;
import com.ralnoro.analytics.crm.flow.inbound.client.TreatmentCampaignSetDO;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.svcs.config.client.ConfigurationServiceInterface;
import com.ralnoro.services.information.metadata.SASLibraryInterface;

import java.rmi.RemoteException;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Configuration service scoped per session. Nearly every method takes the caller's SID first and
 * declares RemoteException, so each call can fail in transport as well as with
 * ApplicationException. The few methods without a SID cannot depend on a session argument.
 */
public interface MAConfigInterface 
{

    /**
     * The List is raw, so callers cast each element, and a wrong cast fails only at run time with
     * ClassCastException.
     */
    public List getValidNodeDefinitions(SID sid) throws RemoteException, ApplicationException ;

  	/**
  	 * The String type narrows the one-argument form above. Passing null here compiles, because
  	 * this is the only two-argument overload of getValidNodeDefinitions.
  	 */
  	public List getValidNodeDefinitions(SID sid, String type) throws RemoteException, ApplicationException ;

    /**
     * Three overloads share this name: this one, a six-argument form and a form taking a String
     * type. The call getAllNodeDefinitions(sid, null) compiles and picks the String form, because
     * that is the only two-argument overload.
     */
    public List getAllNodeDefinitions(SID sid) throws RemoteException, ApplicationException ;

    /**
     * definitionType is a boxed Integer, so it can be null. The four flags are primitives and must
     * each be given as true or false.
     */
    public List getAllNodeDefinitions(SID sid, Integer definitionType, boolean onlyIncludeScoreAndMerge, boolean getAllDefaultNodes, boolean getSharedNodes, boolean useOldLibDirectAccess) throws RemoteException, ApplicationException ;

    /**
     * Sits beside getValidChannelDefinitions, as getAllNodeDefinitions sits beside
     * getValidNodeDefinitions. The signatures alone do not say how the two lists differ.
     */
    public List getAllChannelDefinitions(SID sid) throws RemoteException, ApplicationException ;

    
    /**
     * Returns a raw List like the other definition getters, so each element is cast by the caller.
     */
    public List getValidChannelDefinitions(SID sid) throws RemoteException, ApplicationException ;

    
    

    /**
     * The two-argument overload below adds a throwsException flag. This form passes no flag, so
     * the interface does not fix which behaviour it takes.
     */
    public void deleteAllNodeDefinitions(SID sid) throws RemoteException, ApplicationException ;

    /**
     * This overload exists only for node definitions. deleteAllChannelDefinitions has no form with
     * a throwsException flag.
     */
    public void deleteAllNodeDefinitions(SID sid, boolean throwsException)throws RemoteException, ApplicationException ;

   	/**
   	 * Takes the whole NodeDefinitionDO, whereas getNodeDefinition and releaseNodeDefinition
   	 * address a node definition by String id.
   	 */
   	public void deleteNodeDefinition(SID sid, NodeDefinitionDO nodeDef) throws RemoteException, ApplicationException ;

  	/**
  	 * Returns a raw List, so the caller casts each element, as with the node definition getters.
  	 */
  	public List createDefaultNodeDefinitions(SID sid) throws RemoteException, ApplicationException ;

  	/**
  	 * Same shape as createDefaultNodeDefinitions, for channel definitions.
  	 */
  	public List createDefaultChannelDefinitions(SID sid) throws RemoteException, ApplicationException ;

  	/**
  	 * Only this one-argument form exists for channels. There is no throwsException variant.
  	 */
  	public void deleteAllChannelDefinitions(SID sid) throws RemoteException, ApplicationException ;

  	/**
  	 * Takes the full object rather than an id, like deleteNodeDefinition and setNodeDefinition.
  	 */
  	public void updateNodeDefinition(SID sid, NodeDefinitionDO nodeDef) throws RemoteException, ApplicationException ;

  	/**
  	 * Takes the full ChannelDefinitionDO. Channel definitions are read back by name through
  	 * getChannelDefinition.
  	 */
  	public void updateChannelDefinition(SID sid, ChannelDefinitionDO channelDefDO) throws RemoteException, ApplicationException;
  	
  	public List getAllNodeDefinitions(SID sid, String type) throws RemoteException, ApplicationException ;
  	
  	/**
  	 * The list is raw, so nothing at compile time checks that its elements are NodeDefinitionDO,
  	 * which the single-object form below requires.
  	 */
  	public void setNodeDefinitions(SID sid, List nodeDefinitionList) throws RemoteException, ApplicationException ;
  	
  	/**
  	 * Single-object counterpart of setNodeDefinitions.
  	 */
  	public void setNodeDefinition(SID sid, NodeDefinitionDO nodeDef) throws RemoteException, ApplicationException ;

  	/**
  	 * getNodeDefinition(sid, null) resolves to this String overload, because the int code overload
  	 * cannot take null. getNodeDefinition(sid, 5) resolves to the int form.
  	 */
  	public NodeDefinitionDO getNodeDefinition(SID sid, String id) throws RemoteException, ApplicationException ;

  	/**
  	 * The readOnly and oldLibDirectAccess flags appear only in this overload. The other two forms
  	 * take none.
  	 */
  	public NodeDefinitionDO getNodeDefinition(SID sid, String id, boolean readOnly, boolean oldLibDirectAccess) throws RemoteException, ApplicationException ;

  	/**
  	 * Looks up by an int code instead of the String id. A String argument cannot reach this
  	 * overload.
  	 */
  	public NodeDefinitionDO getNodeDefinition(SID sid, int code) throws RemoteException, ApplicationException ;

  	/**
  	 * Channel definitions are looked up by name, not by a separate id.
  	 */
  	public ChannelDefinitionDO getChannelDefinition(SID sid, String name) throws RemoteException, ApplicationException ;

  	/**
  	 * The no-filter form of the overloads that take a String array of filter criteria.
  	 */
  	public List getCampaignDefinitionsConciseInfo(SID sid)  throws RemoteException, ApplicationException ;

  	/** As above, only the definitions that the filter criteria (may be null) select. */
  	public List getCampaignDefinitionsConciseInfo(SID sid, String[] filterCriteria) throws RemoteException, ApplicationException;

  	/**
  	 * Adds the oldLibDirectAccess flag to the filtered form. The array may still be passed as
  	 * null.
  	 */
  	public List getCampaignDefinitionsConciseInfo(SID sid, String[] filterCriteria, boolean oldLibDirectAccess) throws RemoteException, ApplicationException;

    /**
     * The returned definition can be passed to saveCampaignDefinition or saveCampaignDefinitionAs,
     * both of which take the whole object.
     */
    public CampaignDefinitionDO createCampaignDefinition(SID sid)  throws RemoteException, ApplicationException ;

    /**
     * The same String id addresses the definition in releaseCampaignDefinition and
     * deleteCampaignDefinition. Save takes the whole object instead.
     */
    public CampaignDefinitionDO loadCampaignDefinition(SID sid, String id, boolean forUpdate) throws RemoteException, ApplicationException ;

	/**
	 * Takes only the id, so the caller keeps the id it loaded with. The loaded object is not
	 * handed back.
	 */
	public void releaseCampaignDefinition(SID sid, String id) throws RemoteException, ApplicationException ;
	
	/**
	 * Takes the whole definition object rather than an id, unlike load, release and delete.
	 */
	public void saveCampaignDefinition(SID sid, CampaignDefinitionDO campaignDef) throws RemoteException, ApplicationException ;

	/**
	 * Addressed by the same String id as loadCampaignDefinition.
	 */
	public void deleteCampaignDefinition(SID sid, String id) throws RemoteException, ApplicationException ;

	/**
	 * The one-argument form of a group of overloads. The others add a useOldFolder flag or an
	 * object type and id pair.
	 */
	public List getCommunicationDefinitionsConciseInfo(SID sid) throws RemoteException, ApplicationException ;

	/**
	 * Both arguments after the SID differ in type from the three-argument form, so each call
	 * resolves unambiguously.
	 */
	public List getCommunicationDefinitionsConciseInfo(SID sid, boolean useOldFolder) throws RemoteException, ApplicationException ;

    /**
     * objectType and objectId are both Strings, so swapping them still compiles.
     */
    public List getCommunicationDefinitionsConciseInfo(SID sid, String objectType, String objectId) throws RemoteException, ApplicationException ;

    /**
     * A separately named method, not an overload of getCommunicationDefinitionsConciseInfo. Both
     * have SID-only and type-and-id forms.
     */
    public List getAllCommunicationDefinitionsConciseInfo(SID sid) throws RemoteException, ApplicationException ;

    /**
     * Same String type and id pair as the three-argument getCommunicationDefinitionsConciseInfo.
     */
    public List getAllCommunicationDefinitionsConciseInfo(SID sid, String objectType, String objectId) throws RemoteException, ApplicationException ;
    
    /**
     * Start of the communication lifecycle. The result goes to saveCommunicationDefinition or one
     * of the saveCommunicationDefinitionAs overloads.
     */
    public CommunicationDefinitionDO createCommunicationDefinition(SID sid) throws RemoteException, ApplicationException ;
    
    /**
     * The id given here is the one releaseCommunicationDefinition and
     * deleteCommunicationDefinition take.
     */
    public CommunicationDefinitionDO loadCommunicationDefinition(SID sid, String id, boolean forUpdate) throws RemoteException, ApplicationException ;
    
    /**
     * Takes only the id, matching loadCommunicationDefinition.
     */
    public void releaseCommunicationDefinition(SID sid, String id) throws RemoteException, ApplicationException ;
    
    /**
     * This pairs with loadReplyDefinition further down and takes the same reply definition id.
     */
    public void releaseReplyDefinition(SID sid, String id) throws RemoteException, ApplicationException ;
    
    /**
     * Takes the whole communication definition, unlike release and delete.
     */
    public void saveCommunicationDefinition(SID sid, CommunicationDefinitionDO commDef) throws RemoteException, ApplicationException ;
    
    /**
     * Addressed by String id, like load and release.
     */
    public void deleteCommunicationDefinition(SID sid, String id) throws RemoteException, ApplicationException ;

    /**
     * The result is a raw List, so the element type is not fixed by the signature.
     */
    public List getViewFilters(SID sid, String viewName) throws RemoteException, ApplicationException ;
    
    /**
     * A FolderDO from here can be passed to getFolders or getFolderTree, both of which take a
     * FolderDO.
     */
    public FolderDO getRootFolder(SID sid) throws RemoteException, ApplicationException ;

    /**
     * Returns a raw List, so elements are cast by the caller before being passed back as a
     * FolderDO.
     */
    public List getFolders(SID sid, FolderDO folder) throws RemoteException, ApplicationException ;

    /**
     * Takes the parent and the new folder as FolderDO objects, while deleteFolder and renameFolder
     * address folders by String name and path.
     */
    public void createFolder(SID sid, FolderDO parentFolder, FolderDO folder) throws RemoteException, ApplicationException ;
    
    /**
     * Name comes before path here, whereas renameFolder takes path first. Both are Strings, so a
     * swapped order compiles.
     */
    public void deleteFolder(SID sid, String name, String path) throws RemoteException, ApplicationException ;
    
    /**
     * Three Strings in the order path, oldName, newName. A mix-up compiles and is caught only at
     * run time.
     */
    public void renameFolder(SID sid, String path, String oldName, String newName) throws RemoteException, ApplicationException ;
    
    /**
     * The returned name has the String type that getVariableList takes as busObjName, so the two
     * calls chain.
     */
    public String getBusinessObjectName(SID sid, String type) throws RemoteException, ApplicationException ;
    
    /**
     * Takes a business object name such as one returned by getBusinessObjectName.
     */
    public List getVariableList(SID sid, String busObjName) throws RemoteException, ApplicationException ;
    
    /**
     * Setter paired with getAppConfData, which takes only the SID and returns SmrConfigData.
     */
    public void setAppConfData(SID sid, SmrConfigData confData) throws RemoteException, ApplicationException ;
    
    /**
     * Reads the SmrConfigData that setAppConfData stores under the same session.
     */
    public SmrConfigData getAppConfData(SID sid) throws RemoteException, ApplicationException ;
    
    /**
     * The String overload below narrows this list by type.
     */
    public List getCampaignStatusList(SID sid) throws RemoteException, ApplicationException ;
    
    /**
     * With only one two-argument overload, a null type compiles here.
     */
    public List getCampaignStatusList(SID sid, String type) throws RemoteException, ApplicationException ;
    
    /**
     * Returns a raw List, like getCampaignStatusList.
     */
    public List getCommunicationStatusList(SID sid) throws RemoteException, ApplicationException ;

    /**
     * The second overload also takes a status String.
     */
    public StatusDO  createStatus(SID sid) throws RemoteException, ApplicationException ;

    /**
     * A String argument selects this overload. No other two-argument createStatus exists.
     */
    public StatusDO  createStatus(SID sid, String status) throws RemoteException, ApplicationException ;
    
	/**
	 * getResponseList(sid, null) picks this String overload, because the other two-argument form
	 * takes a primitive boolean.
	 */
	public List getResponseList(SID sid, String status)  throws RemoteException, ApplicationException ;
    
    
    /**
     * Start of the response lifecycle. The object goes to saveResponse or saveResponseAs.
     */
    public ResponseListItemDO createResponse(SID sid)  throws RemoteException, ApplicationException ;
    
    /**
     * The id given here is the one releaseResponse and deleteResponse take.
     */
    public ResponseListItemDO loadResponse(SID sid, String id, boolean forUpdate) throws RemoteException, ApplicationException ;

	/**
	 * Takes only the id that loadResponse was called with.
	 */
	public void releaseResponse(SID sid, String id) throws RemoteException, ApplicationException ;

	/**
	 * Takes the whole ResponseListItemDO rather than an id.
	 */
	public void saveResponse(SID sid, ResponseListItemDO response) throws RemoteException, ApplicationException ;
    
    /**
     * Addressed by the same String id as load and release.
     */
    public void deleteResponse(SID sid, String id) throws RemoteException, ApplicationException ;
    
    /**
     * Separately named from getAllUsersAndGroups. Both take only the SID and return raw Lists.
     */
    public List getUsersAndGroups( SID sid) throws RemoteException, ApplicationException ;
    
    /**
     * Same signature shape as getUsersAndGroups.
     */
    public List getAllUsersAndGroups( SID sid) throws RemoteException, ApplicationException ;
    
    /**
     * Both the roleList argument and the result are raw Lists, so their element types are checked
     * only at run time.
     */
    public List mergeUserRoles(SID sid, List roleList) throws RemoteException, ApplicationException ;
    
    /**
     * Returns int, while the code and name builders below take long. The int widens implicitly, so
     * a number from here can be passed straight in.
     */
    public long getNextCampaignNumber(SID sid) throws RemoteException, ApplicationException ;
    
    /**
     * Returns a long that getNextCommunicationCode and getNextCommunicationName take.
     */
    public long getNextCommunicationNumber(SID sid) throws RemoteException, ApplicationException ;
    
    /**
     * Returns a long, but getNextFlowName takes no number, so this result has no matching builder
     * in the interface.
     */
    public long getNextFlowNumber(SID sid) throws RemoteException, ApplicationException ;

    /**
     * Takes a number such as the result of getNextCampaignNumber. For example, fetch n once and
     * pass n to both this and getNextCampaignName, so the code and the name are built from one
     * number.
     */
    public String getNextCampaignCode(SID sid, long nextCampaignNumber) throws RemoteException, ApplicationException ;
    
    /**
     * Takes a number such as the result of getNextCommunicationNumber.
     */
    public String getNextCommunicationCode(SID sid, long nextCommunicationNumber) throws RemoteException, ApplicationException ;

    /**
     * Counterpart of getNextCampaignCode, which takes the same long.
     */
    public String getNextCampaignName(SID sid, long nextCampaignNumber) throws RemoteException, ApplicationException ;
    
    /**
     * Pairs with getNextCommunicationCode on the same number.
     */
    public String getNextCommunicationName(SID sid, long nextCommunicationNumber) throws RemoteException, ApplicationException ;

    /**
     * This takes a number, but getNextCellCode takes none. The cell, package and treatment code
     * methods draw no number from the caller.
     */
    public String getNextCellName(SID sid, long nextCellNumber) throws RemoteException, ApplicationException ;

    /**
     * Takes no number, unlike the campaign and communication name builders.
     */
    public String getNextFlowName(SID sid) throws RemoteException, ApplicationException ;

    /**
     * The no-argument form. The other overloads take a status String or a useOldFolder boolean.
     */
    public List getResponseList(SID sid) throws RemoteException, ApplicationException ;

    /**
     * A boolean argument reaches only this overload.
     */
    public List getResponseList(SID sid, boolean useOldFolder) throws RemoteException, ApplicationException ;

    /**
     * A separate name from getCampaignStatusList and getCommunicationStatusList, with the same raw
     * List result.
     */
    public List getStatusList(SID sid) throws RemoteException, ApplicationException ;
    
    /**
     * Takes no number from the caller.
     */
    public String getNextCellCode(SID sid) throws RemoteException, ApplicationException ;

    /**
     * Like getNextCellCode, takes only the SID.
     */
    public String getNextPackageCode(SID sid) throws RemoteException, ApplicationException ;

    /**
     * Takes a long like the campaign name builder.
     */
    public String getNextCampaignGroupName(SID sid, long nextCampaignGroupNumber) throws RemoteException, ApplicationException ;
    
    /**
     * Takes a long like the other name builders.
     */
    public String getNextTreatmentCampaignSetName(SID sid, long nextTreatmentCampaignSetNumber) throws RemoteException, ApplicationException ;
    
    /**
     * Takes a class name as a String, so a misspelled name compiles.
     */
    public String checkUUIDForType(SID sid, String objclass) throws RemoteException, ApplicationException ;
    
	/**
	 * Declares only RemoteException. Unlike its neighbours, it cannot throw ApplicationException,
	 * so callers have no ApplicationException to handle.
	 */
	public FormatInfoDO[] getFormatList(SID sid) throws RemoteException ;
    
    /**
     * The one-argument form of the overload that adds a force flag.
     */
    public EnvironmentDataDO getSystemEnvironment(SID sid)throws RemoteException, ApplicationException ;
    
    /**
     * The force flag exists only here, so the two overloads differ only by that boolean.
     */
    public EnvironmentDataDO getSystemEnvironment(SID sid, boolean force)throws RemoteException, ApplicationException ;
    
    /**
     * A separate method from getSystemEnvironment, with the same return type and a SID-only
     * signature.
     */
    public EnvironmentDataDO loadSystemEnvironment(SID sid)throws RemoteException, ApplicationException ;
    
    /**
     * Takes the whole EnvironmentDataDO. Load, reset and release take only the SID, since no id
     * selects an environment.
     */
    public void saveSystemEnvironment(SID sid, EnvironmentDataDO environmentData)throws RemoteException, ApplicationException ;
    
    /**
     * Takes only the SID, like loadSystemEnvironment and releaseSystemEnvironment.
     */
    public void resetSystemEnvironment(SID sid)throws RemoteException, ApplicationException ;
    
    /**
     * Takes no id, unlike the definition release methods.
     */
    public void releaseSystemEnvironment(SID sid)throws RemoteException, ApplicationException ;
    
    /**
     * The no-path form of the overload below.
     */
    public List getStoredProcessList(SID sessionId)throws RemoteException, ApplicationException ;

    /**
     * Lists its exceptions in the opposite order to the other overload, which changes nothing for
     * callers.
     */
    public List getStoredProcessList(SID sessionId, String folderPath)throws ApplicationException, RemoteException ;

	/**
	 * One of three boolean install checks that take only the SID.
	 */
	public boolean isMAInstalled(SID sid) throws RemoteException, ApplicationException;
	
	/**
	 * Same shape as isMAInstalled.
	 */
	public boolean isMOInstalled(SID sid) throws RemoteException, ApplicationException;
	
	/**
	 * Same shape as isMAInstalled.
	 */
	public boolean isInboundInstalled(SID sid) throws RemoteException, ApplicationException;
	
	/**
	 * Same parameters and return type as getOptimizeConfig. The signatures do not tell the two
	 * apart.
	 */
	public OptimizeConfigDO loadOptimizeConfig(SID sid) throws RemoteException, ApplicationException;
	
	/**
	 * The folder path is a plain String, so a malformed path compiles.
	 */
	public boolean validateRepositoryFolder(SID sessionId, String folderPath) throws RemoteException, ApplicationException;
	
	/**
	 * The one-argument form of setInitCheck.
	 */
	public boolean setInitCheck( SID sessionId) throws RemoteException, ApplicationException;	
	
	/**
	 * forCampaignBuilder is a String, not a boolean, despite its name.
	 */
	public boolean setInitCheck(SID sid, String forCampaignBuilder) throws RemoteException, ApplicationException ;
	
    /**
     * The SID is the last parameter here, as in getNextSK and getUserDefinedStatusCode. A
     * misplaced SID is caught by the compiler because it has its own type.
     */
    public boolean isDestinationExists(String key, int destinationType, SID sid) throws RemoteException, ApplicationException;
    
    /**
     * Takes no SID, and the class is named by a String, so a wrong class name compiles.
     */
    public void setPersistenceFactoryInstance(String persistenceFactoryClassName) throws RemoteException, ApplicationException;
    
    /**
     * Takes the same ExternalListRefDO type as getExternalValueList.
     */
    public List getExternalList(SID sessionId,  ExternalListRefDO externalListRef) throws RemoteException, ApplicationException ;
    
    /**
     * The SID-only form of three overloads.
     */
    public Map getLibnameTableColumns(SID sid) throws RemoteException, ApplicationException;
    
    /**
     * The one- and two-argument forms return a Map, but the form that also takes a table name
     * returns a List.
     */
    public Map getLibnameTableColumns(SID sid, String libName) throws RemoteException, ApplicationException;
    
    /**
     * The only overload of this name that returns a List.
     */
    public List getLibnameTableColumns(SID sid, String libName, String tableName) throws RemoteException, ApplicationException;
    
    /**
     * The SID-only form of getLibnameTables.
     */
    public Map getLibnameTables(SID sid ) throws RemoteException, ApplicationException;

    /**
     * Takes a libname String, like getLibnameTableColumns.
     */
    public Map getLibnameTables(SID sid, String libname ) throws RemoteException, ApplicationException;
    
    /**
     * Takes a libref String, and the result is a String.
     */
    public String getLibRefStatement( SID sid, String libref) throws RemoteException, ApplicationException;
    
    /**
     * Returns a String, while getMATablesLibname is a separate call with the same signature shape.
     */
    public String getMATablesLibref( SID sid) throws RemoteException, ApplicationException;
    
    /**
     * Same signature shape as getMATablesLibref.
     */
    public String getMATablesLibname( SID sid) throws RemoteException, ApplicationException;
    
    /**
     * Takes only the SID and returns an UploadOptionsDO.
     */
    public UploadOptionsDO getUploadOptions(SID sid) throws RemoteException, ApplicationException;
    
    /**
     * Returns a raw List, so the caller casts each element.
     */
    public List getLibListForMATables(SID sid) throws RemoteException, ApplicationException;		

   /**
    * The result is a FolderDO that getFolderTree accepts.
    */
   public FolderDO getRootProcessesFolder(SID sessionId)throws RemoteException, ApplicationException ;

   /**
    * Takes only the session, whereas getFolderTree also takes a starting FolderDO.
    */
   public List getSASFoldersTree(SID sID) throws RemoteException, ApplicationException ;

   /**
    * Takes a FolderDO such as one from getRootProcessesFolder or getRootFolder.
    */
   public List getFolderTree(SID sessionId, FolderDO folder)throws RemoteException, ApplicationException ;
   
   /**
    * "Definition" is singular here and "Definitions" plural in getReplyDefinitionsConciseInfo, so
    * the two are separately named methods, not overloads.
    */
   public List getReplyDefinitionConciseInfo(SID sid) throws RemoteException, ApplicationException;
   
   /**
    * Takes the whole ReplyDefinitionDO. Load, release and delete take an id.
    */
   public void saveReplyDefinition(SID sid, ReplyDefinitionDO replyDef) throws RemoteException, ApplicationException;
   
   /**
    * The id given here is the one releaseReplyDefinition takes.
    */
   public ReplyDefinitionDO loadReplyDefinition(SID sid, String id, boolean forUpdate)throws RemoteException, ApplicationException ;
	
   /**
    * The id parameter is named replyDefId here, but it is the same String id that load takes.
    */
   public void  deleteReplyDefinition(SID sid, String replyDefId) throws RemoteException, ApplicationException;
   
   /**
    * Start of the reply definition lifecycle.
    */
   public ReplyDefinitionDO  createReplyDefinition(SID sid) throws RemoteException, ApplicationException;
      
   /**
    * Returns a boxed Long. Unboxing a null result into a long throws NullPointerException.
    */
   public Long getNextSK(String key, SID sid) throws RemoteException, ApplicationException;

   /**
    * Takes the SDMConfigDO to check and returns a boolean.
    */
   public boolean testSDMConfiguration(SID sid, SDMConfigDO sdmConfig) throws RemoteException, ApplicationException;

   /**
    * Returns a primitive long, while getNextSK returns a boxed Long.
    */
   public long getNextResponseNumber(SID sid) throws ApplicationException, RemoteException;

   /**
    * Takes no number, unlike the campaign code builder.
    */
   public String getNextResponseCode(SID sid) throws ApplicationException, RemoteException;

   /**
    * Looks up a code by a response name String.
    */
   public String getResponseCodeByName(SID sid, String name) throws ApplicationException, RemoteException;

   /**
    * Takes only the SID.
    */
   public String getNextTreatmentCode(SID sid) throws ApplicationException, RemoteException;

   /**
    * The SID is last, after the name.
    */
   public String getUserDefinedStatusCode(String name, SID sid) throws ApplicationException, RemoteException;

   /**
    * Returns a raw List, so the caller casts each element.
    */
   public List getActiveFlowStateInfoDOList (SID sessionId) throws RemoteException, ApplicationException ;
   
   /**
    * The three overloads take a List, a Set or a single FlowStateID. A bare null literal matches
    * all three, so it does not compile without a cast.
    */
   public void releaseFlowBeanState(List flowStateList)throws ApplicationException, RemoteException ;
	
   /**
    * A Set argument selects this overload.
    */
   public void releaseFlowBeanState(Set flowStateSet)throws ApplicationException, RemoteException ;
	
   /**
    * A single FlowStateID selects this overload.
    */
   public void releaseFlowBeanState(FlowStateID flowStateId)throws ApplicationException,RemoteException;
   
   /**
    * Takes no SID, unlike releaseAllFlowsForSession. The result cannot be narrowed by session
    * through this call.
    */
   public List getActiveFlowIDs() throws ApplicationException, RemoteException;
	
   /**
    * Takes no SID, so it cannot be limited to one session. releaseAllFlowsForSession is the
    * per-session form.
    */
   public void releaseAllFlowBeanState() throws ApplicationException, RemoteException;

   /**
    * The per-session counterpart of releaseAllFlowBeanState.
    */
   public void releaseAllFlowsForSession( SID sid) throws ApplicationException, RemoteException;
   
   /**
    * Takes no SID, like the other connection string getters.
    */
   public String getDesignServerConnectionString() throws ApplicationException, RemoteException;
   
   /**
    * Takes a SID and returns a CIVersionDO.
    */
   public CIVersionDO getVersion(SID sessionId) throws ApplicationException, RemoteException;

   /**
    * Combines a check and a reservation in one call and returns a boolean. The folder is passed as
    * a FolderDO, while the object type and name are Strings.
    */
   public boolean checkAndReserveName(SID sessionId, String objectType, FolderDO folder, String name) throws ApplicationException, RemoteException;

   /**
    * Takes a Class object, not a SID, and returns a raw List.
    */
   public List getDoNotPersistMembers (Class factory) throws ApplicationException, RemoteException;

   /**
    * Declares only RemoteException and takes no SID.
    */
   public void setConfigurationService(ConfigurationServiceInterface configurationService)throws RemoteException;
   
   /**
    * Returns a boxed Integer, as getMaximumConcurrentProcess does. Unboxing a null result into an
    * int throws NullPointerException.
    */
   public Integer getLogSizePerSessionInBytes(SID sessionId) throws ApplicationException, RemoteException;

   /**
    * Returns a boxed Integer, so unboxing a null result into an int throws NullPointerException.
    */
   public Integer getMaximumConcurrentProcess(SID sessionId) throws ApplicationException, RemoteException;
   /**
    * Same parameters and return type as loadOptimizeConfig.
    */
   public OptimizeConfigDO getOptimizeConfig(SID sid) throws ApplicationException, RemoteException;
   /**
    * Helps to determine if migration in currently in progress  
    */
   public boolean isMigrationInProgress(SID sessionId) throws ApplicationException, RemoteException;
   
   /**
    * To register the migration status
    * @param sessionId
    * @param phase
    * @param status
    * @throws ApplicationException
    */
   public void setMigrationStatus(SID sessionId, MigrationPhase phase, MigrationStatus status) throws ApplicationException, RemoteException;
   
   /**
    * Takes the same phase type that setMigrationStatus records under.
    */
   public MigrationStatus getMigrationStatus(SID sessionId, MigrationPhase phase) throws ApplicationException, RemoteException;
   
   /**
    * debugFlag is typed Object, and getSessionDebugValue also returns Object, so callers cast the
    * value back to the type they stored.
    */
   public void setSessionDebugFlag(SID sessionId, DebugProperty debugProperty, Object debugFlag)throws ApplicationException, RemoteException;
   
   /**
    * Takes no value, unlike setSessionDebugFlag with the same property.
    */
   public void clearSessionDebugFlag(SID sessionId, DebugProperty debugProperty)throws ApplicationException, RemoteException;
   
   /**
    * Returns Object, so the caller casts it to the type that was stored.
    */
   public Object getSessionDebugValue(SID sessionId, DebugProperty debugProperty)throws ApplicationException, RemoteException;
   
   /**
    * Returns a boxed Boolean, so using it directly in a condition throws NullPointerException if
    * the result is null. The LibRef argument limits the choice to MATABLES or MASTATIC.
    */
   public Boolean isLibrefConfigured(SID sessionId, MAConst.LibRef libRef) throws ApplicationException, RemoteException;
   
   /**
    * One of several lookups keyed by MAConst.LibRef, each also taking the SID.
    */
   public String getLibref(SID sessionId, MAConst.LibRef libRef) throws ApplicationException, RemoteException;
   
   /**
    * Same parameters as getLibref, returning a libname String.
    */
   public String getLibname(SID sessionId, MAConst.LibRef libRef) throws ApplicationException, RemoteException;
   
   /**
    * Returns a raw List for the given LibRef.
    */
   public List getLibList(SID sessionId, MAConst.LibRef libRef) throws ApplicationException, RemoteException;
   
   /**
    * Takes the same SID and LibRef pair as the other LibRef lookups.
    */
   public String getLibRefRepositoryId(SID sessionId, MAConst.LibRef libRef) throws ApplicationException, RemoteException;
   
   /**
    * Keyed by LibRef, like the lookups above.
    */
   public String generateTableName(SID sessionId, MAConst.LibRef libref) throws ApplicationException, RemoteException;
   
    /**
     * Takes no flowivid or campaignList, unlike the publish overloads.
     */
    public void publishTreatmentCampaignSetDelete(SID sid, TreatmentCampaignSetDO treatmentCampaignSetDO)throws ApplicationException, RemoteException;
	/**
	 * flowivid is a boxed Long and may be passed as null, which a long could not be. campaignList
	 * is a raw List.
	 */
	public void publishTreatmentCampaignSet(SID sid, TreatmentCampaignSetDO treatmentCampaignSetDO, Long flowivid, List campaignList)throws ApplicationException, RemoteException ;

	/** As above, writing to the reporting library that reportingLibref names. */
	public void publishTreatmentCampaignSet(SID sid, TreatmentCampaignSetDO treatmentCampaignSetDO, Long flowivid, List campaignList, String reportingLibref) throws ApplicationException, RemoteException;
   
	/**
	 * Takes no SID and returns an int.
	 */
	public int ping() throws RemoteException, ApplicationException;
	
	/**
	 * The only parameter in this interface with a generic element type. Each businessContexts
	 * element must be a BusinessContextDO.
	 */
	public void addChannelDefinition(SID sid, ChannelDefinitionDO channelDefinitionDO, List<BusinessContextDO> businessContexts,boolean rename)throws ApplicationException, RemoteException;
	
	/**
	 * Returns the format as a String.
	 */
	public String getExportDateFormat(SID sessionId)throws ApplicationException, RemoteException;
	
	/**
	 * Takes only the SID.
	 */
	public String getRDMTestInterfaceLibref(SID sid)throws ApplicationException, RemoteException;
	
	/**
	 * Returns an array rather than a List.
	 */
	public SASLibraryInterface[] getLibrefs(SID sid) throws ApplicationException, RemoteException;

	/**
	 * Same boolean, SID-only shape as the install checks.
	 */
	public boolean isMOPrioritizationOptimizationOnly(SID sid) throws ApplicationException , RemoteException;
	
	/**
	 * Takes the table owner before the table name. Both are Strings, so a swapped order compiles.
	 */
	public boolean isTableExists(SID sid, String tableOwner, String tableName) throws ApplicationException, RemoteException;
	
	/** retreive custom properties**/
	public String getControlProperty(SID sid, String controlPropertyName) throws ApplicationException, RemoteException;

	/** The list values (with their labels) of the named custom detail of the campaign definition's page. */
	public Map<CustomDetailListValueWrapper, String> getCustomDetailsMap(SID sid, String customDetailsName, CampaignDefinitionDO campaignDefinition, String customDetailPageLabel) throws ApplicationException, RemoteException;

	/** The list values (with their labels) of the named custom detail of the campaign definition. */
	public Map<CustomDetailListValueWrapper, String> getCustomDetailsMap(SID sid, String customDetailsName, CampaignDefinitionDO campaignDefinition) throws ApplicationException, RemoteException;

	/** The list values (with their labels) of the named custom detail of the communication definition. */
	public Map<CustomDetailListValueWrapper, String> getCustomDetailsMap(SID sid, String customDetailsName, CommunicationDefinitionDO communicationDefinition) throws ApplicationException, RemoteException;

    // members the cycle's callers use (as the implementation declares them)
    public void saveNodeDefinitionAs(SID sid, String id, String name, NodeDefinitionDO nodeDefDO) throws ApplicationException, RemoteException;

    /**
     * Takes the same String id as getNodeDefinition.
     */
    public void releaseNodeDefinition(SID sid, String id) throws ApplicationException, RemoteException;

    /**
     * Objects are addressed by a long objectType plus a String objectId. getComments,
     * createAttachment, deleteComments and removeAttachments use the same pair.
     */
    public List<Attachment> getAttachments(SID sid, long objectType, String objectId, boolean fullObject) throws ApplicationException, RemoteException;

    /**
     * Uses the same objectType and objectId pair as getAttachments.
     */
    public List<Comment> getComments(SID sid, long objectType, String objectId) throws ApplicationException, RemoteException;

    /**
     * Takes a comment template and a List of Attachment, so attachments may come from
     * createAttachment.
     */
    public Comment createComment(SID sid, Comment commentTemplate, List<Attachment> attachments) throws ApplicationException, RemoteException;

    /**
     * The file content is passed as a byte array, and replaceExisting is a primitive flag that
     * must be given.
     */
    public Attachment createAttachment(SID sid, long objectType, String objectId, String attachmentName, String docType, byte[] contents, boolean replaceExisting) throws ApplicationException, RemoteException;

    /**
     * Returns a ProblemReport instead of throwing it, so the caller inspects the result.
     */
    public ProblemReport shareDefinitions(SID sid, List<SharableDefinitionVO> defList, String bcName, FolderDO folder) throws ApplicationException, RemoteException;

    /**
     * The return type is written fully qualified, but it is the same imported
     * CampaignDefinitionDO.
     */
    public com.ralnoro.analytics.crm.cm.client.CampaignDefinitionDO saveCampaignDefinitionAs(SID sid, CampaignDefinitionDO def, String folder, boolean newlyCreatedDefn) throws RemoteException, ApplicationException;

    /**
     * The three-argument form takes no newId.
     */
    public CommunicationDefinitionDO saveCommunicationDefinitionAs(SID sid, CommunicationDefinitionDO commDefDO, String folder) throws RemoteException, ApplicationException;

    /**
     * A String newId placed before the object selects this overload.
     */
    public CommunicationDefinitionDO saveCommunicationDefinitionAs(SID sid, String newId, CommunicationDefinitionDO commDefDO, String folder) throws RemoteException, ApplicationException;

    /**
     * Takes a newId String like saveCommunicationDefinitionAs.
     */
    public CampaignGroupDefinitionDO saveCampaignGroupDefinitionAs(SID sid, String newId, CampaignGroupDefinitionDO cgDefDO, String folder) throws RemoteException, ApplicationException;

    /**
     * The five-argument overload adds firstTimeSave.
     */
    public ResponseListItemDO saveResponseAs(SID sid, ResponseListItemDO response, String folder, boolean retainCode) throws java.rmi.RemoteException, ApplicationException;

    /**
     * Adds firstTimeSave to the four-argument form.
     */
    public ResponseListItemDO saveResponseAs(SID sid, ResponseListItemDO response, String folder, boolean retainCode, boolean firstTimeSave) throws java.rmi.RemoteException, ApplicationException;

    /**
     * Same boolean, SID-only shape as the other install checks.
     */
    public boolean isSDMInstalled(SID sid) throws ApplicationException, RemoteException;

    /**
     * Same shape as isSDMInstalled.
     */
    public boolean isDecisionServicesInstalled(SID sid) throws RemoteException, ApplicationException;

    /**
     * Takes the same ExternalListRefDO type as getExternalList.
     */
    public List getExternalValueList(SID sid, ExternalListRefDO ref) throws java.rmi.RemoteException, com.ralnoro.analytics.crm.error.client.ApplicationException;

    /**
     * Takes the library name before the table name. Both are Strings.
     */
    public String getTableAbsolutePath(SID sid, String libName, String tableName) throws ApplicationException, RemoteException;

    /**
     * Takes no SID.
     */
    public String getMonitorWebServiceConnectionString() throws RemoteException, ApplicationException;

    /**
     * Takes no SID.
     */
    public String getBRMWebServiceConnectionString() throws RemoteException, ApplicationException;

    /**
     * Takes no SID.
     */
    public String getBDMWebServiceConnectionString() throws RemoteException, ApplicationException;

    /**
     * Takes the object, then the folder as a String.
     */
    public ReplyDefinitionDO saveReplyDefinitionAs(SID sid, ReplyDefinitionDO replyDefDO, String folder) throws ApplicationException, RemoteException;

    /**
     * Takes a useOldFolder flag, like getResponseList.
     */
    public List getReplyDefinitionsConciseInfo(SID sid, boolean useOldFolder) throws ApplicationException, RemoteException;

    /**
     * Its boolean is named readOnly, while loadCampaignDefinition's is named forUpdate, so a value
     * copied from one call to the other should not be assumed to mean the same.
     */
    public ContactRuleDO loadGlobalContactRule(SID sid, String globalContactRuleId, boolean readOnly) throws ApplicationException, RemoteException;

    /**
     * Takes the whole ContactRuleDO.
     */
    public void saveGlobalContactRule(SID sid, ContactRuleDO globalContactRuleDO) throws ApplicationException, RemoteException;

    /**
     * Takes the same id as loadGlobalContactRule.
     */
    public void releaseGlobalContactRule(SID sid, String globalContactRuleId) throws ApplicationException, RemoteException;

    /**
     * Declares only ApplicationException, so the compiler makes callers handle no RemoteException
     * here.
     */
    public List getLibnames(SID sid) throws ApplicationException;

    /**
     * Returns a map from String to ResponseListItemDO, the same type that
     * setMigrationResponseSurrogateKeys takes.
     */
    public java.util.Map<java.lang.String,com.ralnoro.analytics.crm.cm.client.ResponseListItemDO> getMigrationResponseSurrogateKeys(SID sid) throws ApplicationException, RemoteException;

    /**
     * Takes a map typed like the result of getMigrationResponseSurrogateKeys.
     */
    public void setMigrationResponseSurrogateKeys(SID sid, Map<String, ResponseListItemDO> savedSKs) throws ApplicationException, RemoteException;

    /** The labels and values (label to value) that a custom detail's dynamic list source gives. */
    public Map<String, String> getValues(SID sid, com.ralnoro.storage.vr.dto.DynamicValueRetrieverConfiguration dvrc) throws ApplicationException, RemoteException;

    /**
     * The test and force flags are primitives and must each be given.
     */
    public List<MigrationResult> migrateDefaultNodeDefinitions(SID sid, boolean test, boolean force) throws ApplicationException, RemoteException;

    /**
     * Declares only ApplicationException. The result carries CustomNodeDefinitionDO values, the
     * type that migrateCustomNodeDefinitions takes.
     */
    public RetrievalResult<CustomNodeDefinitionDO> getCustomNodeDefsForAllBCsFromPreviousRelease(SID sid) throws ApplicationException;

    /**
     * Takes a list typed like the contents of getCustomNodeDefsForAllBCsFromPreviousRelease's
     * result.
     */
    public List<MigrationResult> migrateCustomNodeDefinitions(SID sid, List<CustomNodeDefinitionDO> customNodes,boolean test, boolean force) throws ApplicationException, RemoteException;

    /**
     * Takes the same test and force flags as the node migrations.
     */
    public List<MigrationResult> migrateChannelDefinitions(SID sid,boolean test, boolean force) throws ApplicationException, RemoteException;

    /**
     * Returns a single String, while getRDMDecisionServicesRepositoriesDirectly returns a list.
     */
    public String getRDMDecisionServicesRepository(SID sid) throws ApplicationException, RemoteException;

    /**
     * Uses the objectType and objectId pair of getComments.
     */
    public void deleteComments(SID sid, long objectType, String objectId) throws RemoteException, ApplicationException;

    /**
     * Uses the same pair as getAttachments.
     */
    public void removeAttachments(SID sid, long objectType, String objectId) throws ApplicationException, RemoteException;

    /**
     * Takes no SID.
     */
    public String getModelMgrWebServiceConnectionString() throws RemoteException, ApplicationException;

    /**
     * Declares only ApplicationException.
     */
    public List<String> getRDMDecisionServicesRepositoriesDirectly(SID sid) throws ApplicationException;

}
