/*
 * Implements the server-side configuration and definition services behind MAConfigInterface. Each
 * public method takes a SID and resolves the caller's MA session through MASessionHelper; from
 * that session come the persistence session and the business context that scope the work.
 * Campaign, campaign group, communication, reply, response and global contact rule definitions are
 * created in memory with fresh UUIDs, then loaded, saved, copied, released and deleted through
 * per-type persistence managers, with channel codes, seeds and code settings brought up to date on
 * the way. Node and channel definition calls go to two lazily built helpers that receive this
 * bean. Other method groups list metadata libraries, tables and columns, format codes and names
 * from sequences, cache product license checks and resolve service URLs.
 */
package com.ralnoro.analytics.crm.ma.ejb;

import com.ralnoro.analytics.crm.attachment.AttachmentDelegate;
import com.ralnoro.analytics.crm.bctx.client.BusinessContextDO;
import com.ralnoro.analytics.crm.client.ResourceHelper;
import com.ralnoro.analytics.crm.client.UUID;
import com.ralnoro.analytics.crm.cm.CampaignDefinitionHelper;
import com.ralnoro.analytics.crm.cm.client.CampaignDefinitionDO;
import com.ralnoro.analytics.crm.cm.client.CampaignStateMachine;
import com.ralnoro.analytics.crm.cm.client.ChannelDefinitionDO;
import com.ralnoro.analytics.crm.cm.client.DefinitionDO;
import com.ralnoro.analytics.crm.ejb.LogAwareBean;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.ErrorCode;
import com.ralnoro.analytics.crm.error.client.UserException;
import com.ralnoro.analytics.crm.flow.client.NodeDefinitionConciseInfoDO;
import com.ralnoro.analytics.crm.flow.client.NodeDefinitionDO;
import com.ralnoro.analytics.crm.ma.client.MAConfigInterface;
import com.ralnoro.analytics.crm.ma.client.MigrationPhase;
import com.ralnoro.analytics.crm.ma.client.MigrationStatus;
import com.ralnoro.analytics.crm.ma.client.SmrConfigData;
import com.ralnoro.analytics.crm.persistence.client.PersistenceSessionDO;
import com.ralnoro.analytics.crm.persistencemanagers.CampaignDefinitionPersistenceManager;
import com.ralnoro.analytics.crm.security.CapabilityHelper;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.security.ejb.MASessionHelper;
import com.ralnoro.analytics.crm.security.ejb.MASessionInterface;
import com.ralnoro.analytics.crm.spring.WebAppContext;
import com.ralnoro.analytics.crm.util.StopWatch;
import com.ralnoro.analytics.crm.util.SystemCheck;
import com.ralnoro.svcs.attachments.client.Attachment;
import com.ralnoro.svcs.comments.client.Comment;
import com.ralnoro.svcs.comments.client.CommentServiceInterface;
import com.ralnoro.svcs.config.client.ConfigurationServiceInterface;
import com.ralnoro.svcs.dav.client.ContentDTO;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.apache.log4j.Logger;
import com.ralnoro.analytics.crm.client.BaseDO;
import com.ralnoro.analytics.crm.client.BaseVO;
import com.ralnoro.analytics.crm.client.LockableVO;
import com.ralnoro.analytics.crm.client.SharableDefinitionVO;
import com.ralnoro.analytics.crm.cm.client.CISharableDefinitionConciseDO;
import com.ralnoro.analytics.crm.cm.client.OptimizeConfigDO;
import com.ralnoro.analytics.crm.cm.client.CampaignDO;
import com.ralnoro.analytics.crm.cm.client.CampaignDefinitionConciseInfoDO;
import com.ralnoro.analytics.crm.cm.client.CampaignGroupDefinitionConciseInfoDO;
import com.ralnoro.analytics.crm.cm.client.CampaignInterface;
import com.ralnoro.analytics.crm.cm.client.CommunicationDefinitionConciseInfoDO;
import com.ralnoro.analytics.crm.cm.client.CommunicationDefinitionDO;
import com.ralnoro.analytics.crm.cm.client.FieldInfoGroupConciseInfoDO;
import com.ralnoro.analytics.crm.cm.client.SharedDefinitionUseDO;
import com.ralnoro.analytics.crm.cm.client.TreatmentDO;
import com.ralnoro.analytics.crm.cm.ejb.CampaignManagerBean;
import com.ralnoro.analytics.crm.cm.ejb.FieldInfoGroupBean;
import com.ralnoro.analytics.crm.cm.ejb.TreatmentBean;
import com.ralnoro.analytics.crm.error.client.CodingException;
import com.ralnoro.analytics.crm.error.client.MAProblem;
import com.ralnoro.analytics.crm.error.client.ProblemReport;
import com.ralnoro.analytics.crm.flow.ChannelCodesNodeHelper;
import com.ralnoro.analytics.crm.ma.client.FolderDO;
import com.ralnoro.analytics.crm.ma.client.SharingDetailsVO;
import com.ralnoro.analytics.crm.ma.client.SharingLineItemVO;
import com.ralnoro.analytics.crm.persistencemanagers.CampaignGroupDefinitionPersistenceManager;
import com.ralnoro.analytics.crm.persistencemanagers.CampaignPersistenceManager;
import com.ralnoro.analytics.crm.persistencemanagers.CommunicationDefinitionPersistenceManager;
import com.ralnoro.analytics.crm.persistencemanagers.DefinitionPersistenceManager;
import com.ralnoro.analytics.crm.persistencemanagers.FieldInfoGroupPersistenceManager;
import com.ralnoro.analytics.crm.persistencemanagers.TreatmentPersistenceManager;
import com.ralnoro.analytics.crm.util.PathTrie;
import com.ralnoro.ci.services.common.bctx.BusinessContextConciseVO;
import com.ralnoro.ci.services.common.bctx.BusinessContextService;
import com.ralnoro.ci.services.common.bctx.BusinessContextServiceImpl;
import com.ralnoro.framework.commons.holders.LocaleHolder;
import java.io.Serializable;
import com.ralnoro.analytics.crm.cm.client.CmResources;
import com.ralnoro.analytics.crm.cm.client.FieldInfoDO;
import com.ralnoro.analytics.crm.cm.client.ResponseListItemDO;
import com.ralnoro.analytics.crm.export.client.ExportDO;
import com.ralnoro.analytics.crm.export.ejb.ExportManagerBean;
import com.ralnoro.analytics.crm.persistence.metadata.OMRFolderUtil;
import com.ralnoro.analytics.crm.persistencemanagers.ReplyDefinitionPersistenceManager;
import com.ralnoro.analytics.crm.util.DefaultNamesHelper;
import com.ralnoro.analytics.crm.util.MAUtil;
import com.ralnoro.analytics.crm.util.client.PromptHelper;
import com.ralnoro.prompts.PromptValuesInterface;
import com.ralnoro.analytics.crm.cm.CampaignGroupDefinitionHelper;
import com.ralnoro.analytics.crm.cm.client.CampaignGroupDefinitionDO;
import com.ralnoro.analytics.crm.cm.client.StatusDO;
import com.ralnoro.analytics.crm.export.client.LiveSeedsDO;
import com.ralnoro.analytics.crm.export.client.SeedListDO;
import com.ralnoro.analytics.crm.ma.MaResources;
import com.ralnoro.analytics.crm.security.client.MAUser;
import com.ralnoro.analytics.crm.client.FilterItemDO;
import com.ralnoro.analytics.crm.cm.CITreatmentCampaignSet;
import com.ralnoro.analytics.crm.cm.ReportExportManager;
import com.ralnoro.analytics.crm.cm.client.CampaignConciseInfoDO;
import com.ralnoro.analytics.crm.cm.client.CampaignGroupConciseInfoDO;
import com.ralnoro.analytics.crm.cm.client.ReportExportConciseInfoDO;
import com.ralnoro.analytics.crm.cm.client.TreatmentCampaignSet;
import com.ralnoro.analytics.crm.cm.client.TreatmentConciseInfoDO;
import com.ralnoro.analytics.crm.cm.ejb.CampaignGroupServiceBean;
import com.ralnoro.analytics.crm.custdata.client.SubjectDO;
import com.ralnoro.analytics.crm.custdata.ejb.DataPatternManagerBean;
import com.ralnoro.analytics.crm.flow.client.FlowConciseInfoDO;
import com.ralnoro.analytics.crm.flow.ejb.FlowManagerBean;
import com.ralnoro.analytics.crm.flow.inbound.client.TreatmentCampaignSetConciseInfoDO;
import com.ralnoro.analytics.crm.flow.inbound.client.TreatmentCampaignSetDO;
import com.ralnoro.analytics.crm.persistencemanagers.ResponsePersistenceManager;
import com.ralnoro.analytics.crm.persistencemanagers.TreatmentCampaignSetPersistenceManager;
import com.ralnoro.ci.services.common.error.CIException;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.metadata.FolderInterface;
import java.util.Iterator;
import com.ralnoro.analytics.crm.cm.client.ReplyDefinitionDO;
import com.ralnoro.analytics.crm.custdata.datapattern.LibraryHelper;
import com.ralnoro.analytics.crm.error.client.InfrastructureException;
import com.ralnoro.analytics.crm.flow.MigrateResponseHelper;
import com.ralnoro.analytics.crm.flow.client.FlowConst;
import com.ralnoro.analytics.crm.util.ResponseHelper;
import com.ralnoro.services.information.metadata.SASLibraryInterface;
import com.ralnoro.analytics.crm.bctx.ejb.BusinessContextCachingBean;
import com.ralnoro.analytics.crm.flow.client.FlowResources;
import com.ralnoro.analytics.crm.flow.ejb.FlowContext;
import com.ralnoro.analytics.crm.ma.UsersAndGroupsHelper;
import com.ralnoro.analytics.crm.ma.client.EnvironmentDataDO;
import com.ralnoro.analytics.crm.ma.client.FormatInfoDO;
import com.ralnoro.analytics.crm.ma.client.UserAndGroupDO;
import com.ralnoro.analytics.crm.persistence.metadata.MAOMRQueries;
import com.ralnoro.analytics.crm.persistence.permissions.UserGroupAdapter;
import com.ralnoro.analytics.crm.persistencemanagers.EnvironmentPersistenceManager;
import com.ralnoro.analytics.crm.platformservices.JPSUtility;
import com.ralnoro.ci.services.common.config.ConfigurationService;
import com.ralnoro.ci.services.common.log.ServiceLogger;
import com.ralnoro.iom.SAS.BaseType;
import com.ralnoro.iom.SAS.BaseTypeSeqHolder;
import com.ralnoro.iom.SAS.IFormatEnumerator;
import com.ralnoro.iom.SAS.IFormatServicePackage.FormattingMethod;
import com.ralnoro.iom.SAS.IFormatServicePackage.FormattingMethodSeqHolder;
import com.ralnoro.iom.SAS.IFormatServicePackage.IFType;
import com.ralnoro.iom.SAS.IFormatServicePackage.IFTypeSeqHolder;
import com.ralnoro.iom.SAS.IFormatServicePackage.ImplType;
import com.ralnoro.iom.SAS.IFormatServicePackage.ImplTypeSeqHolder;
import com.ralnoro.iom.SAS.IFormatServicePackage.NameMatchOp;
import com.ralnoro.iom.SAS.IWorkspace;
import com.ralnoro.iom.SASIOMDefs.GenericError;
import com.ralnoro.iom.SASIOMDefs.LongSeqHolder;
import com.ralnoro.iom.SASIOMDefs.StringSeqHolder;
import com.ralnoro.services.connection.ConnectionFactoryException;
import com.ralnoro.services.user.UserContextInterface;
import java.util.Map;
import org.omg.CORBA.IntHolder;
import org.springframework.beans.factory.BeanFactory;
import org.springframework.context.ApplicationContext;
import org.springframework.context.support.ClassPathXmlApplicationContext;
import com.ralnoro.analytics.crm.cm.client.ExternalListRefDO;
import com.ralnoro.analytics.crm.cm.client.ListValueDisplayDO;
import com.ralnoro.analytics.crm.custdata.client.TableDataDO;
import com.ralnoro.analytics.crm.custdata.datapattern.IQueryUtil;
import com.ralnoro.ci.services.staging.persistence.PersistenceManager;
import com.ralnoro.metadata.remote.DataTable;
import com.ralnoro.metadata.remote.DatabaseSchema;
import com.ralnoro.metadata.remote.MdException;
import com.ralnoro.metadata.remote.SASLibrary;
import com.ralnoro.services.information.Filter;
import com.ralnoro.services.information.OMIRepositoryInterface;
import com.ralnoro.services.information.RepositoryInterface;
import com.ralnoro.services.information.ServerInterface;
import com.ralnoro.services.information.metadata.ColumnInterface;
import com.ralnoro.services.information.metadata.DataTableInterface;
import com.ralnoro.services.information.metadata.MetadataInterface;
import com.ralnoro.services.information.metadata.PathUrl;
import java.util.HashMap;
import java.util.regex.Pattern;
import com.ralnoro.analytics.crm.ma.client.ColumnConciseDO;
import com.ralnoro.analytics.crm.ma.client.LibraryConciseDO;
import com.ralnoro.analytics.crm.ma.client.MAConst;
import com.ralnoro.analytics.crm.ma.client.TableConciseDO;
import com.ralnoro.analytics.crm.spring.CICoreContext;
import com.ralnoro.services.information.metadata.ColumnAttributes;
import com.ralnoro.services.information.metadata.DirectoryInterface;
import com.ralnoro.svcs.config.client.ApplicationRegistration;
import com.ralnoro.svcs.directives.client.Directive;
import com.ralnoro.svcs.directives.client.DirectiveServiceInterface;
import com.ralnoro.svcs.registry.client.RegisteredService;
import com.ralnoro.svcs.registry.client.ServiceParameters;
import com.ralnoro.svcs.registry.client.ServiceRegistryInterface;
import com.ralnoro.svcs.registry.client.ServiceType;
import com.ralnoro.analytics.crm.cm.Publisher;
import com.ralnoro.analytics.crm.cm.client.ContactRuleDO;
import com.ralnoro.analytics.crm.export.client.SDMConfigDO;
import com.ralnoro.analytics.crm.flow.FlowBeanState;
import com.ralnoro.analytics.crm.flow.client.FlowStateID;
import com.ralnoro.analytics.crm.log.Log;
import com.ralnoro.analytics.crm.ma.FlowBeanStateHelper;
import com.ralnoro.analytics.crm.ma.client.CIVersionDO;
import com.ralnoro.analytics.crm.ma.client.SurrogateKeysDO;
import com.ralnoro.analytics.crm.persistencemanagers.GlobalContactRulePersistenceManager;
import com.ralnoro.analytics.crm.persistencemanagers.SurrogateKeysPersistenceManager;
import com.ralnoro.ci.services.common.ServiceContext;
import com.ralnoro.svcs.config.client.ApplicationNotFoundException;
import java.util.Properties;
import java.util.Set;
import com.ralnoro.analytics.crm.bctx.client.BusinessContextBundleDO;
import com.ralnoro.analytics.crm.bctx.client.UploadOptionsDO;
import com.ralnoro.analytics.crm.bctx.ejb.BusinessContextBean;
import com.ralnoro.analytics.crm.client.DebugProperty;
import com.ralnoro.analytics.crm.cm.client.InboundAssetsFactory;
import com.ralnoro.analytics.crm.cm.client.InboundAssetsInterface;
import com.ralnoro.analytics.crm.custdata.client.StoredProcessInterface;
import com.ralnoro.analytics.crm.custdata.datapattern.DataPatternManager;
import com.ralnoro.analytics.crm.custdata.datapattern.MAInfoData;
import com.ralnoro.analytics.crm.custdata.datapattern.MAQuery;
import com.ralnoro.analytics.crm.custdata.datapattern.MATableSet;
import com.ralnoro.analytics.crm.custdata.ejb.MAResultDataValidateUploadOptions;
import com.ralnoro.analytics.crm.custdata.ejb.MAValidateUploadOptionsStoredProcessData;
import com.ralnoro.analytics.crm.custdata.ejb.StoredProcessData;
import com.ralnoro.analytics.crm.flow.client.CustomNodeDefinitionDO;
import com.ralnoro.analytics.crm.persistence.client.MigrationResult;
import com.ralnoro.analytics.crm.persistence.client.RetrievalResult;
import com.ralnoro.ci.services.common.deployment.DeploymentEnvironmentVO;
import com.ralnoro.iquery.metadata.business.InformationMap;
import com.ralnoro.svcs.comments.client.CommentAdminServiceInterface;
import com.ralnoro.analytics.crm.cm.client.ReplyDefinitionConciseInfoDO;
import com.ralnoro.analytics.crm.error.client.ErrorCodeHelper;
import com.ralnoro.analytics.crm.ma.client.CustomDetailListValueWrapper;
import com.ralnoro.metadata.remote.AssociationList;
import com.ralnoro.metadata.remote.Property;
import com.ralnoro.metadata.remote.Root;
import com.ralnoro.prompts.DynamicPromptValueContext;
import com.ralnoro.prompts.PromptValues;
import com.ralnoro.prompts.definitions.PromptDefinitionInterface;
import com.ralnoro.prompts.definitions.TextDefinitionInterface;
import com.ralnoro.prompts.definitions.ValueRetrieverDefinitionInterface;
import com.ralnoro.prompts.groups.PromptGroup;
import com.ralnoro.prompts.valueprovider.dynamic.DataProvider;
import com.ralnoro.prompts.valueprovider.dynamic.workspace.PromptColumnValueProvider;
import com.ralnoro.services.session.SessionContextInterface;
import com.ralnoro.storage.exception.ServerConnectionException;
import com.ralnoro.storage.simplesqlmodel.ColumnInfo;
import com.ralnoro.storage.valueprovider.ValueProviderException;
import com.ralnoro.storage.valueprovider.ValueType;
import com.ralnoro.storage.valueretriever.LocalizableColumn;
import com.ralnoro.storage.valueretriever.StaticValueRetrieverConfiguration;
import com.ralnoro.storage.vr.dto.ColumnValueItem;
import com.ralnoro.storage.vr.dto.DynamicValueRetrieverConfiguration;
import com.ralnoro.storage.vr.dto.QueryItem;
import com.ralnoro.storage.vr.dto.ValueRetrieverConfiguration;
import com.ralnoro.util.ValueItem;

/**
 * Main methods defining the business functionality of marketing automation.
 */
public class MAConfigBean extends LogAwareBean implements MAConfigInterface {

  private static final long serialVersionUID = 7L;
  /**
   * Class-wide logger. setInitCheck logs license-check failures through it; the other methods log
   * through getLog or getLog(sid).
   */
  private final static Logger logger = Logger.getLogger(MAConfigBean.class.getName());

  public static final String JAVA_COMP_ENV_MACONFIG = "java:comp/env/MAConfig/";
  public static final String INFORMATION_MAP_URL = "InformationMapUrl";

  public static final String MA_USER_SEARCH_KEY = "MAUser";
  /**
   * These property names and product numbers are also written as literals in
   * getMonitorWebServiceConnectionString, getCICommonUser, getCICommonPassword and setInitCheck. A
   * change to one spelling must be made in both places.
   */
  private static final String MONITOR_WEB_SERVICE_OVERRIDE = "MonitorWebServiceURL";
  private static final String CI_COMMON_USER = "sas.ci.user";
  private static final String CI_COMMON_PW = "sas.ci.password";
  private static final String MA_PROD = "PRODNUM170";
  private static final String MO_PROD = "PRODNUM152";
  private static final String RDM_PROD = "PRODNUM533";
  private final UUID _uuid;
  
  /**
   * Default environment data, built once by loadEnvProperties in the constructor. Besides the
   * information map and design server URLs, it holds the product license flags and the checked
   * flag that setInitCheck fills on its first successful query.
   */
  private EnvironmentData _envData;
  /**
   * Held only in this bean instance. setAppConfData replaces it and getAppConfData returns it; it
   * is not persisted and not kept per session.
   */
  private SmrConfigData _appConfData;
  private ConfigurationServiceInterface _configService = null;

 /**
  * Both helpers are created on first use by the getters below. Each is built with this bean, so
  * its node or channel work can call back into the methods of this class.
  */
 private DiagramToolsHelper _diagramToolsHelper;
 private ChannelDefinitionsHelper _channelDefinitionsHelper;

  
  /**
   * Monitor that updateSeedsInCommDef holds while it looks up and creates seed lists, so two
   * threads migrating seeds cannot both create the same equivalent list. As an instance field, it
   * orders only callers of the same bean instance.
   */
  private final Object _seedListLock = new Object();
  /**
   * Resource bundle for server-side strings such as the definitions folder name.
   * getServerCmResources creates it on first use.
   */
  private ResourceHelper _serverCmResources = null;
  
  
  /**
   * Loads the environment properties and creates the UUID generator.
   */
  public MAConfigBean () {
	// The default properties are read before anything else, so a missing or broken properties file
	// makes construction itself fail.
	loadEnvProperties();
    _uuid = new UUID(); 
  }

  protected DiagramToolsHelper getDiagramToolsHelper()
  {
    // The helper is created on the first call and reused for the life of this bean. It keeps a
    // reference to this bean.
    if (_diagramToolsHelper == null)
    {
      _diagramToolsHelper = new DiagramToolsHelper(this);
    }
    return _diagramToolsHelper;
  }
  protected ChannelDefinitionsHelper getChannelDefinitionsHelper()
  {
      // Same lazy creation as getDiagramToolsHelper, here for channel definition work.
      if (_channelDefinitionsHelper == null)
    {
      _channelDefinitionsHelper = new ChannelDefinitionsHelper(this);
    }
    return _channelDefinitionsHelper;
  }

  protected ResourceHelper getServerCmResources()
  {
    if (_serverCmResources == null)
    {
      // Built with the JVM default locale, not the session locale. Strings taken from it, such as
      // the definitions folder name used in getDefinitionFolder, follow the server's locale
      // whoever the caller is.
      _serverCmResources = new ResourceHelper("com.ralnoro.analytics.crm.cm.client.CmResources", Locale.getDefault());
    }
    return _serverCmResources;
  }

  /**
   * Gets the list of valid node definitions.  No disabled nodes are returned
   * in the list.
   * @param sid the SID
   *
   */
  public List<NodeDefinitionConciseInfoDO> getValidNodeDefinitions(SID sid)
  throws ApplicationException
  {
    // This method and the other node definition methods forward their arguments unchanged to the
    // diagram tools helper. Filtering, locking and persistence of node definitions all happen
    // there, so changes to that behaviour belong in the helper.
    return getDiagramToolsHelper().getValidNodeDefinitions(sid);
  }
  public List<NodeDefinitionConciseInfoDO> getValidNodeDefinitions(SID sid, String flowType)
  throws ApplicationException
  {
    return getDiagramToolsHelper().getValidNodeDefinitions(sid, flowType);
  }

  /**
   * Gets the list of valid node definitions.  No disabled nodes are returned
   * in the list.
   * @param sid the SID
   * @return A list of NodeDefinitionConciseInfoDO objects.
   */
  public List<NodeDefinitionConciseInfoDO> getValidNodeDefinitions(SID sid, String flowType, boolean defaultDef, boolean customDef)
  throws ApplicationException {
    // The two flags are passed on as given. Which default and custom definitions they include is
    // decided by the helper.
    return getDiagramToolsHelper().getValidNodeDefinitions(sid, flowType, defaultDef, customDef);
  }

  /**
   * Sets a node definition.
   * @param sid the SID
   * @param nodeDefDO The node definition do to save.
   */
  public void setNodeDefinition(SID sid, NodeDefinitionDO nodeDefDO)
  throws ApplicationException
  {
    getDiagramToolsHelper().setNodeDefinition(sid, nodeDefDO);
  }

  public void saveNodeDefinitionAs(SID sid, String id, String name, NodeDefinitionDO nodeDefDO)
          throws ApplicationException {
    getDiagramToolsHelper().saveNodeDefinitionAs(sid, id, name, nodeDefDO);
  }

  public void deleteAllNodeDefinitions(SID sid)
  throws RemoteException, ApplicationException
  {
    // Both delete overloads go to the helper. The one-argument form leaves the choice about custom
    // node definitions to the helper's own overload.
    getDiagramToolsHelper().deleteAllNodeDefinitions(sid);
  }
  public void deleteAllNodeDefinitions(SID sid, boolean deleteCustomNodeDefinitions)
  throws RemoteException, ApplicationException
  {
    getDiagramToolsHelper().deleteAllNodeDefinitions(sid, deleteCustomNodeDefinitions);
  }

  public void deleteAllChannelDefinitions(SID sid)
  throws RemoteException, ApplicationException
  {
    // Channel definition methods forward to the channel definitions helper, just as the node
    // definition methods forward to the diagram tools helper.
    getChannelDefinitionsHelper().deleteAllChannelDefinitions(sid);
  }


  
  public void deleteNodeDefinition(SID sid, NodeDefinitionDO nodeDO)
  throws RemoteException, ApplicationException
  {
    getDiagramToolsHelper().deleteNodeDefinition(sid,nodeDO);
  }
  
  public void deleteNodeDefinition(SID sid, NodeDefinitionDO nodeDO, boolean oldLibDirectSave)
  throws ApplicationException {
      getDiagramToolsHelper().deleteNodeDefinition(sid,nodeDO,oldLibDirectSave);
  }
  
   public void updateNodeDefinition(SID sid, NodeDefinitionDO nodeDO)
  throws RemoteException, ApplicationException
  {
    getDiagramToolsHelper().updateNodeDefinition(sid,nodeDO);
  }
  
  
  public void updateChannelDefinition(SID sid, ChannelDefinitionDO defn)
  throws RemoteException, ApplicationException
  {
    getChannelDefinitionsHelper().updateChannelDefinition(sid, defn);
  }


  public List<NodeDefinitionDO> createDefaultNodeDefinitions(SID sid)
  throws RemoteException, ApplicationException
  {
    return getDiagramToolsHelper().createDefaultNodeDefinitions(sid);
  }
  
  public List<ChannelDefinitionDO> createDefaultChannelDefinitions(SID sid) throws RemoteException, ApplicationException
  {
    // Check capability
    CapabilityHelper.assertMAorRDMCapability(null, "MAUseChannelsPlugin", getLog(), sid);
    
    // The capability assertion above comes first. When it throws, the helper is not reached and no
    // default channels are created.
    return getChannelDefinitionsHelper().createDefaultChannelDefinitions(sid);
    
  }

  public List<NodeDefinitionConciseInfoDO> getAllNodeDefinitions(SID sid)
  throws ApplicationException
  {
    return getDiagramToolsHelper().getAllNodeDefinitions(sid);
  }
  public List<NodeDefinitionConciseInfoDO> getAllNodeDefinitions(SID sid, String flowType)
  throws ApplicationException
  {
    return getDiagramToolsHelper().getAllNodeDefinitions(sid, flowType);
  }

  public List<NodeDefinitionConciseInfoDO> getAllNodeDefinitions(SID sid, Integer definitionType, boolean onlyIncludeScoreAndMerge, boolean getAllDefaultNodes, boolean getSharedNodes, boolean useOldLibDirectAccess)
  throws ApplicationException
  {
    return getDiagramToolsHelper().getAllNodeDefinitions(sid,definitionType,onlyIncludeScoreAndMerge,getAllDefaultNodes,getSharedNodes,useOldLibDirectAccess);
  }

  public List<ChannelDefinitionDO> getValidChannelDefinitionsUseCodes(SID sid, List<String> defCodes) throws ApplicationException {
      // Returns the valid channels restricted by the given codes. getValidChannelDefinitions(SID)
      // calls this with null codes and leaves the meaning of null to the helper.
      return getChannelDefinitionsHelper().getValidChannelDefinitionsUseCodes(sid, defCodes);
  
  }
  
   
   public ChannelDefinitionDO getChannelDefinitionByCode(SID sid, String code) throws ApplicationException{
       return getChannelDefinitionsHelper().getChannelDefinitionByCode(sid, code);
   }
   
   @Override
   public List<ChannelDefinitionDO> getAllChannelDefinitions(SID sid) throws ApplicationException {
       
        return getChannelDefinitionsHelper().getAllChannelDefinitions(sid);
   }
   @Override
   public List<ChannelDefinitionDO> getValidChannelDefinitions(SID sid) throws ApplicationException {
     return getValidChannelDefinitionsUseCodes(sid, null);
   }
   public List<ChannelDefinitionDO> getValidChannelDefinitions(SID sid, List<String> includeDefn)
           throws ApplicationException {
      return getChannelDefinitionsHelper().getValidChannelDefinitions(sid, includeDefn);
   }
  
  
  public void setNodeDefinitions(SID sid, List nodeDefs)
  throws ApplicationException
  {
    getDiagramToolsHelper().setNodeDefinitions(sid,nodeDefs);
  }

  public NodeDefinitionDO getNodeDefinition(SID sid, String id)
  throws ApplicationException
  {
    // Node definition getters come in id-based and type-based forms. The four-argument form passes
    // its readOnly and oldLibDirectAccess flags through as given, and the helper decides what they
    // mean for locking and location.
    return getDiagramToolsHelper().getNodeDefinition(sid,id);
  }
  
  public NodeDefinitionDO getNodeDefinition(SID sid, String id, boolean readOnly, boolean oldLibDirectAccess) throws ApplicationException {
      return getDiagramToolsHelper().getNodeDefinition(sid,id,readOnly,oldLibDirectAccess);
  }
  
  public NodeDefinitionConciseInfoDO getNodeDefinitionConciseInfoDO(SID sid, String id) throws ApplicationException {
      return getDiagramToolsHelper().getNodeDefinitionConciseInfoDO(sid, id);
  }
  
  public NodeDefinitionDO getNodeDefinition(SID sid, int type)
  throws ApplicationException
  {
    return getDiagramToolsHelper().getNodeDefinition(sid,type);
  }
  
  public NodeDefinitionConciseInfoDO getNodeDefinitionConciseInfoDO(SID sid, int type) throws ApplicationException {
      return getDiagramToolsHelper().getNodeDefinitionConciseInfoDO(sid, type);
  }

  public void releaseNodeDefinition(SID sid, String id)
  throws ApplicationException
  {
    // Hands the release of the node definition's lock to the helper.
    getDiagramToolsHelper().releaseNodeDefinition(sid,id);
  }
   
  public ChannelDefinitionDO getChannelDefinition(SID sid, String channel) throws ApplicationException
  {
    return getChannelDefinitionsHelper().getChannelDefinition(sid, channel);
  }
  
  public ChannelDefinitionDO getChannelDefinitionByIcon(SID sid, String icon) throws ApplicationException
  {
    return getChannelDefinitionsHelper().getChannelDefinitionByIcon(sid, icon);
  }
  

    /**
     * Gets summarized information about campaign definitions.
     * @param sid the SID
     * @param filterCriteria the filter criteria
     * @return List of concise campaign definition info corresponding to the filter criteria
     */
    public List getCampaignDefinitionsConciseInfo(SID sid, String[] filterCriteria)
        throws ApplicationException {
        // Delegates with oldLibDirectAccess false, so the old folder is not used.
        return getCampaignDefinitionsConciseInfo(sid, filterCriteria, false);
    }

    /**
     * Gets summarized information about campaign definitions.
     * @param sid the SID
     * @param filterCriteria the filter criteria
     * @param oldLibDirectAccess whether the old folder is used
     * @return List of concise campaign definition info corresponding to the filter criteria
     * @throws com.ralnoro.analytics.crm.error.client.ApplicationException
     */
    public List getCampaignDefinitionsConciseInfo(SID sid, String[] filterCriteria, boolean oldLibDirectAccess)
        throws ApplicationException {
        try {
            // Each call builds its own timer and persistence manager, and nothing is kept between
            // calls. The same pattern repeats in most of the load, save and list methods below.
            StopWatch timer = new StopWatch();
            timer.start();
            PersistenceSessionDO psdo = MASessionHelper.getMASession(sid).getPersistenceSessionDO();
            CampaignDefinitionPersistenceManager persistor = new CampaignDefinitionPersistenceManager(psdo);
            // The filter criteria array is passed straight to the persistence manager.
            // getSharableDefinitions reuses this parameter to pass object type names such as
            // selectionCampaignDefinition.
            List campDefList = persistor.getFilteredConciseInfoList(filterCriteria, oldLibDirectAccess);

            getLog(sid).debug("Getting list of campaign concise definitions took " + timer.toString());
            return campDefList;
        } catch (Exception e) {
            // SystemCheck.handleExceptionForEJB receives the SID, a message and the cause. The
            // methods of this class that use it follow it with a fallback result such as null,
            // false or 0, so if the handler returns instead of throwing, callers see that
            // fallback.
            SystemCheck.handleExceptionForEJB(sid, "Error getting list of campaign concise definitions.", e);
        }
        return null;
    }
   
   
  /**
   * Creates a new Campaign Definition DO
   * @param sid the SID
   * @return The new campaign definition DO
   */
  public CampaignDefinitionDO createCampaignDefinition(SID sid)
  throws ApplicationException
  {
    try
    {
		// Nothing is persisted here. The definition exists only in memory until the caller saves
		// it, so no lock is taken and none has to be released.
		StopWatch timer = new StopWatch();
		timer.start();
    	// Two separate UUIDs are drawn: one is the instance id and the other the shared id.
    	// saveCampaignDefinition later uses the shared id as the key for finding the definition's
    	// attachments.
    	CampaignDefinitionDO def = new CampaignDefinitionDO(getUUID());
        def.setSharedId(getUUID()); // set the shared id right from the start

		// We set the current business context of the SID when we create a new CampaignDefinitionDO
		MASessionInterface maSession = MASessionHelper.getMASession(sid);
		BusinessContextDO bc = maSession.getBusinessContext();
		// The business context id is copied from the session, so the new definition belongs to the
		// caller's current context. With no context, it is left unset.
		if( maSession != null && bc != null ) {
			def.setBusinessContextId(bc.getId());
		}
		getLog(sid).debug("Creating a campaign definition took " + timer.toString());
		
		return def;
    }
    catch (Exception e)
    {
      SystemCheck.handleExceptionForEJB(sid,"Error creating a campaign definition.", e);
    }
    return null;
  }

    /**
     * Returns a list of attachment DTOs for a given type of object/ID.
     * Each attachment is reloaded by its id when "fullObject" is true.
     * @param sid the SID
     * @param objectType The type of object (see DefintionDO constants)
     * @param objectId The id of the object.
     * @param fullObject if true the full attachment objects are loaded
     * @return A list of attachment DTO objects
     */
    public List<Attachment> getAttachments(SID sid, long objectType, String objectId, boolean fullObject)
        throws ApplicationException {
        // The result is never null. A null SID or object id, or a null list from the delegate,
        // gives an empty list, and null entries are dropped.
        List<Attachment> response = new ArrayList<Attachment>();

        if (sid != null && objectId != null) {
            List<Attachment> list = new AttachmentDelegate().findAttachments(objectType, objectId);

            if (list != null)
                for (Attachment attachment : list) {
                    if (attachment != null) {
                        // With fullObject, each attachment is fetched again by id through a new
                        // delegate, which costs one extra lookup per attachment. Otherwise the
                        // lighter entries from findAttachments are returned as they are.
                        if (fullObject) {
                            Attachment fullAttachment = new AttachmentDelegate().getAttachmentById(attachment.getId());
                            response.add(fullAttachment);
                        } else {
                            response.add(attachment);
                        }
                    }
                }
        }

        return response;
    }

  /**
   * Returns a list of comment DTOs for a given type of object/ID.
   * @param sid the SID
   * @param objectType The type of object (see DefintionDO constants)
   * @param objectId The id of the object.
   * @return A list of comment DTO objects
   */
  public List<Comment> getComments(SID sid, long objectType, String objectId)
  throws ApplicationException
  {
    // Builds a fresh result list. Null comments, and comments that cannot be reloaded by id, are
    // left out, so a successful call never returns null.
    List<Comment> returnValues = new ArrayList<Comment>();
    CommentServiceInterface csi;

    csi = WebAppContext.getCommentService();
    List<Comment> comments = csi.find(objectType, objectId);

    if (comments != null)
      for (Comment comment : comments) {

        if (comment != null) {

          long commentId = comment.getId();
          // Each comment found is fetched again by id. This reloaded copy is the one that receives
          // the attachments and goes into the result.
          Comment lightWeightComment = csi.getById(commentId);
            if (lightWeightComment != null) {

              List attachmentsForComment = csi.getAttachmentsForComment(commentId);
              if (attachmentsForComment != null) {
                  List<Attachment> emptyAttachmentList = new ArrayList<Attachment>();
                    comment.setAttachments(emptyAttachmentList);

                      for (Object attachmentForCommentObject : attachmentsForComment) {

                      // Only entries that are Attachment instances are used. Each is reloaded in
                      // full through AttachmentDelegate before being added, so the returned
                      // comment carries complete attachment objects.
                      if (attachmentForCommentObject instanceof Attachment) {

                        Attachment fullAttachment = new AttachmentDelegate().getAttachmentById(((Attachment) attachmentForCommentObject).getId());

                        lightWeightComment.addAttachment(fullAttachment);
                      }
                    }
                }

              returnValues.add(lightWeightComment);
            }
          }
        }
    return returnValues;
  }

  /**
   * Creates the comment, then builds new attachments from templates. Each template's content bytes
   * go through createAttachment, and the resulting attachment is added to the comment; templates
   * without a content item are skipped.
   */
  public Comment xxxoldcreateComment(SID sid, Comment commentTemplate, List<Attachment> attachmentTemplates)
  throws ApplicationException
  {
    CommentServiceInterface csi;

    csi = WebAppContext.getCommentService();
    Comment returnValue = null;
    // With a null SID or template, nothing is created and null is returned.
    if (sid != null   && commentTemplate != null)
    {
      long commentId = csi.create(commentTemplate);
      String objectId = commentTemplate.getObjectId();
      long objectType = commentTemplate.getObjectType();
      // Attachments are added only when the comment service returned a positive id.
      if (commentId > 0 && attachmentTemplates != null){
        // create the attachments and add them to the new comment
        for(Attachment attachmentTemplate : attachmentTemplates){
            String name = attachmentTemplate.getName();
            String docType = attachmentTemplate.getDocType();
            long type = attachmentTemplate.getObjectType();
            String id = attachmentTemplate.getObjectId();
            ContentDTO content = attachmentTemplate.getContentItem();
            if (content != null)
            {
              byte [] contents = content.getContents();
              // replaceExisting is false, so attachments the target object already has are kept.
              // The new attachment is created for the object type and id of the template, not
              // those of the comment.
              Attachment newAttachment = createAttachment(sid, type, id, name, docType, contents,false);
              csi.addAttachment(commentId, newAttachment);
            }
          }
      }

      // Now load the comment into our response, and return it.
      List<Comment> allComments = getComments(sid, objectType, objectId);
      // The new comment is found again through getComments by its id, so it comes back with
      // attachments filled the same way as a listed comment. If no comment matches, null is
      // returned.
      if (allComments != null)
          for(Comment thisComment : allComments){
          if (thisComment != null   && thisComment.getId() == commentId)
          {
            returnValue = thisComment;
            break;
          }
        }
    }
    return returnValue;
  }

  /**
   * Unlike xxxoldcreateComment, the attachments passed in are already stored objects. They are
   * linked to the new comment as they are, and no new attachments are created.
   */
  public Comment createComment(SID sid, Comment commentTemplate, List<Attachment> attachments)
  throws ApplicationException
  {
    CommentServiceInterface csi;

    csi = WebAppContext.getCommentService();
    Comment returnValue = null;
    if (sid != null   && commentTemplate != null)
    {
      // A null SID or template gives null. A non-positive id from create skips the linking; the
      // lookup below still runs, but only a comment with that id can be returned.
      long commentId = csi.create(commentTemplate);
      String objectId = commentTemplate.getObjectId();
      long objectType = commentTemplate.getObjectType();
      if (commentId > 0 && attachments != null){
         // add the attachments to the new comment
        for(Attachment attachment : attachments){
          csi.addAttachment(commentId, attachment);
        }
      }

      // Now load the comment into our response, and return it.
      List<Comment> allComments = getComments(sid, objectType, objectId);
      if (allComments != null)
        for(Comment thisComment : allComments){
          if (thisComment != null   && thisComment.getId() == commentId)
          {
            returnValue = thisComment;
            break;
          }
        }
    }
    return returnValue;
  }

  /**
   * Creates an attachment in the content repository and
   * returns a complete attachment DTO object.
   * @param sid the SID
   * @param objectType The type of object (see DefintionDO constants)
   * @param objectId The id of the object.
   * @param attachmentName  The name of the attachment
   * @param docType The document type.
   * @param contents A byte array of data bytes.
   * @param replaceExisting if true the existing attachments of the object are removed first
   * @return A complete attachment DTO.
   */
  public Attachment createAttachment(SID sid,
      long objectType,
      String objectId,
      String attachmentName,
      String docType,
      byte[] contents,
      boolean replaceExisting)
  throws ApplicationException
  {
    // Returns null unless the SID, the object id and the contents are present and the object type
    // is positive. Callers must handle a null result.
    Attachment attachment = null;
    if (sid != null   &&
        objectType > 0   &&
        objectId != null   &&
        contents != null)
    {
      // One delegate instance is used for every step below, so the removals, both creates and the
      // commit all go through the same delegate.
      AttachmentDelegate delegate = new AttachmentDelegate();
      // replaceExisting removes all existing attachments of the object first.
      // The attachment is created from the contents, removed, and then created again with its name and type.
      if(replaceExisting) delegate.removeAttachments(objectType, objectId);
      Attachment tempAttachment = delegate.createAttachment(objectType, objectId, contents);
      delegate.removeAttachment(tempAttachment);
      tempAttachment.setName(attachmentName);
      tempAttachment.setDocType(docType);
      ContentDTO contentDTO = tempAttachment.getContentItem();
      if (contentDTO != null)
      {
        contentDTO.setDocType(docType);
      }
      // This second create stores the attachment with the name and document type that were set on
      // both the attachment and its content item.
      attachment=  delegate.createAttachment(tempAttachment);
      // The commit is keyed by the object id and comes after all changes for that object.
      // removeAttachments near the end of the class follows the same remove-then-commit order.
      delegate.commit(objectId);
      
      // Don't return a lot of data...
      ContentDTO returnContent = attachment.getContentItem();
      if (returnContent != null)
      {
        returnContent.setContents(null);
      }
    }
    return attachment;
  }

  @Override
  public CampaignDefinitionDO loadCampaignDefinition(SID sid, String campaignDefId, boolean isReadOnly)
  throws ApplicationException
  {
      // Loads the definition, then brings it up to date in memory in a fixed order: approvers,
      // status list, code settings from the business context, definition type, new-format flags
      // and finally CampaignDefinitionHelper.migrateCampDef. None of these changes is saved here;
      // the caller must save the definition to keep them.
      try
      {
	     StopWatch timer = new StopWatch();
         timer.start();
         PersistenceSessionDO psdo = MASessionHelper.getMASession(sid).getPersistenceSessionDO();
         CampaignDefinitionPersistenceManager persistor = new CampaignDefinitionPersistenceManager(psdo);
         // isReadOnly is passed to the persistence manager, which decides whether the definition
         // is locked for this caller. A missing definition becomes OBJECT_DOES_NOT_EXIST.
         CampaignDefinitionDO definition = (CampaignDefinitionDO)persistor.loadObjectByID(campaignDefId, isReadOnly);
         if (definition == null)
        {
          throw new UserException(ErrorCode.OBJECT_DOES_NOT_EXIST);
        }
      // update the user roles:
        List approvers = definition.getApprovers();
        if (approvers != null)
          {
            // mergeUserRoles returns the full list of users and groups for the session, with the
            // stored approvers merged in and the current user's permissions applied. The approver
            // list therefore becomes that full list, not only the stored approvers.
            List merged = mergeUserRoles(sid,approvers);
            definition.setApprovers(merged);
          }
            
      CampaignStateMachine.getInstance();
      // The status list is computed from the definition through the state machine and set on it at
      // every load.
      List statusList = CampaignStateMachine.getAllCampStatuses(definition);
      definition.setStatusList(statusList);
      
      //Check BC for the values of editable & code autogenerated
      BusinessContextDO bc = MASessionHelper.getMASession(sid).getBusinessContext();
      if(bc != null){
        boolean userCanEdit = bc.isUserCanEditCampaignCodes();
        boolean autoGenerateCampaignCodes = bc.isAutoGenerateCampaignCodes();
        // Only definitions that take their code settings from the business context are changed,
        // and only when a value differs. For example, with autoGenerateCampaignCodes true in the
        // context and false in the brief data, both brief flags are overwritten with the context
        // values.
        if(definition.getCodeSettingFromBC() && (autoGenerateCampaignCodes != definition.getBriefData().getCodeAutoGenerated() || userCanEdit != definition.getBriefData().getEditable())){
          //update the brief data
          definition.getBriefData().setCodeAutoGenerated(autoGenerateCampaignCodes);
          definition.getBriefData().setEditable(userCanEdit);
        }        
      }
      
      //We are going to migrate the the new format if necessary:
      if(definition.getDefinitionType() == null){
          // A missing definition type is inferred. Flow type ibFlow with decision campaign type
          // decisionTreatmentCampaign gives treatmentCampaignDefinition, any other ibFlow gives
          // decisionCampaignDefinition, and every other flow type, null included, gives
          // selectionCampaignDefinition.
          if("ibFlow".equals(definition.getFlowType())){
              if("decisionTreatmentCampaign".equals(definition.getDecisionCampaignType()))
                  definition.setDefinitionType("treatmentCampaignDefinition");
              else
                  definition.setDefinitionType("decisionCampaignDefinition");
          }else
                definition.setDefinitionType("selectionCampaignDefinition");
      }
      // This runs before migrateCampDef, so for old-format definitions the migration already sees
      // optimizationGroup and approvalCampaign filled from the older fields.
      if(!definition.isNewFormat()){
          definition.setOptimizationGroup(definition.isOptimizationCampaign()); //Value for the new format(optimizationCampaign is not used anymore)
          definition.setApprovalCampaign(definition.hasApprovalStep()); //Value for the new format(approvalStep is not used anymore)
      } 
      //Migrate the campaign definition:
      definition = CampaignDefinitionHelper.migrateCampDef(this, definition, sid);
      
	  // The definition is reassigned from migrateCampDef above, so the name logged and the object
	  // returned are those of the migrated result.
	  getLog(sid).debug("Loading campaign definition " + definition.getName() + " took " + timer.toString());
	  return definition;
              
      }
      catch (Exception e)
      {
          // Any failure goes through the handler with the requested id in the message, including
          // the missing-object UserException.
          SystemCheck.handleExceptionForEJB(sid,"Error loading campaign definition with id " + campaignDefId + ".", e);
      }
      return null;
  }

  public void releaseCampaignDefinition(SID sid, String campaignDefId)
  throws ApplicationException
  {
    try{
	  StopWatch timer = new StopWatch();
      timer.start();
      PersistenceSessionDO psdo = MASessionHelper.getMASession(sid).getPersistenceSessionDO();
      CampaignDefinitionPersistenceManager persistor = new CampaignDefinitionPersistenceManager(psdo);
      // Releases the lock that this session's persistence manager holds on the definition. Any
      // failure goes to the handler.
      persistor.releaseObject(campaignDefId);
      getLog(sid).debug("Releasing campaign definition with id " + campaignDefId + " took " + timer.toString());
    }
    catch (Exception e)
    {
      SystemCheck.handleExceptionForEJB(sid,"Error releasing campaign definition with id " + campaignDefId + ".", e);
    }

  }

    private void updateAttachmentFlag(long objectType, String objectId, DefinitionDO ddo) {
        // Sets the definition's attachments flag from a live lookup: true when at least one
        // attachment exists for the object type and id, false when the delegate returns null or an
        // empty list. Every save that calls this does one attachment lookup, so the stored flag
        // reflects the attachment store at save time.
        boolean attachmentsPresent = false;
        List<Attachment> list = new AttachmentDelegate().findAttachments(objectType, objectId);
        if (list != null && list.size() > 0){
            attachmentsPresent = true;
        }
        ddo.setAttachments(attachmentsPresent);
    }

  public void saveCampaignDefinition(SID sid, CampaignDefinitionDO campDefDO)
          throws ApplicationException {
    try {
      StopWatch timer = new StopWatch();
      timer.start();
      // Migration runs before saving, so the stored definition is in the current format even when
      // the caller sends an older one. The reassignment is needed because migrateCampDef returns
      // the object to use.
      campDefDO = CampaignDefinitionHelper.migrateCampDef(this, campDefDO, sid);
      // The attachment lookup is keyed by the shared id, the id createCampaignDefinition sets at
      // creation, together with the fixed object type this class uses for campaign definitions.
      updateAttachmentFlag(170024L, campDefDO.getSharedId(), campDefDO);
      PersistenceSessionDO psdo = MASessionHelper.getMASession(sid).getPersistenceSessionDO();
      CampaignDefinitionPersistenceManager persistor = new CampaignDefinitionPersistenceManager(psdo);
      persistor.saveObject(campDefDO);
      getLog(sid).debug("Saving campaign definition " + campDefDO.getName() + " took " + timer.toString());
    } catch (Exception e) {
      SystemCheck.handleExceptionForEJB(sid, "Error saving campaign definition " + campDefDO.getName() + ".", e);
    }
  }

  public ProblemReport shareDefinitions(SID sid, List<SharableDefinitionVO> defList, String bcName, FolderDO folder) throws ApplicationException {

    // Shares the listed definitions in three passes: reject duplicate names, load every
    // definition, and share each one only when all loads succeeded. Problems from the first two
    // passes are thrown as a UserException; problems found while sharing are returned in the
    // report.
    ProblemReport pr = new ProblemReport();
    List<String> defNames = new ArrayList<String>();

    // An empty or null list is not an error; an empty report comes back.
    if (defList == null || defList.size() == 0) {
      return pr;
    }

    //Report definitions that share a name with another definition in the list
    for (SharableDefinitionVO defVO : defList) {
      // Names are toggled in and out of defNames, so every second occurrence is reported. For
      // names A, A, A one problem is added, because the third A is added back; for A, A, A, A two
      // problems are added.
      if (defNames.contains(defVO.name)) {
        pr = ProblemReport.addProblem(new MAProblem("userException", ErrorCode.DEFINITION_CANNOT_BE_SHARED_DUPLICATE_NAME, null, null, new Serializable[]{defVO.name}), pr);
        defNames.remove(defVO.name);
      } else {
        defNames.add(defVO.name);
      }
    }

    //If there are any duplicate name problems, then throw a user exception
    if (ProblemReport.hasProblems(pr)) {
      throw new UserException(pr);
    }

    //Used to store the newly created definition GUIDs, in case there's an error and we need to delete new ones
    List<String> createdGUIDs = new ArrayList<String>();

    //Get the persistence manager for the object type of the first definition
    DefinitionPersistenceManager persistor = getPersistenceManager(sid, defList.get(0).objectType);

    //This logic will first attempt to LOAD every definition they wish to share. If all of them load, it will
    //then move on to share them. This will hopefully prevent saving to the shared repository, if there are any problems

    //The defsToShare list contains all the defs to be shared
    List<DefinitionDO> defsToShare = new ArrayList<DefinitionDO>();

    // The persistence manager above is chosen from the first entry's object type and used for
    // every entry, so the list is treated as holding one definition type.
    StopWatch timer = new StopWatch();
    timer.start();

    //Load the channel codes so we can migrate any communicationDefinitions that were missed
    ChannelCodesNodeHelper ccnh = new ChannelCodesNodeHelper(sid, this);

    for (SharableDefinitionVO defVO : defList) {
      try {
        // loadDefinitionToShare receives the target business context, the folder and the name to
        // share under. A null result skips the entry without adding a problem.
        DefinitionDO defToShare = persistor.loadDefinitionToShare(defVO.id, bcName, folder, defVO.name);
        if (defToShare == null) {
          //Nothing was loaded for this def, so we skip it
          continue;
        } else {
          defsToShare.add(defToShare);
        }

        // An exported communication definition has already been added to defsToShare when its
        // problem is recorded, so the release loop below also releases its lock.
        if ((defToShare instanceof CommunicationDefinitionDO) && ((CommunicationDefinitionDO) defToShare).isDataExported()) {
          //do not allow sharing of communication definitions that already have exports
          pr = ProblemReport.addProblem(new MAProblem("userException", ErrorCode.DEFINITION_CANNOT_BE_SHARED_HAS_EXPORTS, null, null, new Serializable[]{defToShare.getName()}), pr);
        }
        // Legacy channel codes of communication definitions are migrated in memory and flagged
        // before sharing, so the shared copy carries the updated codes.
        if ((defToShare instanceof CommunicationDefinitionDO) && ((CommunicationDefinitionDO) defToShare).isChannelCodesUpdated() == false) {
          ccnh.migrateChannelCodes(defToShare);
          ((CommunicationDefinitionDO) defToShare).setChannelCodesUpdated(true);
        }

      } catch (ApplicationException ae) {
        // Only ApplicationException is turned into a problem. The loop goes on, so every failing
        // definition is reported in one pass.
        pr = ProblemReport.addException(ae, null, null, pr);
      }
    }

    //If there are any load problems, then release all the locks and throw a user exception
    if (ProblemReport.hasProblems(pr)) {
      // Locks are released by shared id for every definition that did load, including those with
      // problems, before the report is thrown.
      for (DefinitionDO defToShare : defsToShare) {
        persistor.releaseObject(defToShare.getSharedId());
      }
      throw new UserException(pr);
    }

    //If we get this far, then it is time to actually share
    for (DefinitionDO defToShare : defsToShare) {
      try { 
        // An approval campaign whose approvers are not users in the current business context adds
        // a problem, but the definition is still shared on the next line.
        if (defToShare instanceof CampaignDefinitionDO && ((CampaignDefinitionDO) defToShare).isApprovalCampaign() &&  
        	(!CampaignDefinitionHelper.approversAreUsersInBC((CampaignDefinitionDO)defToShare, MASessionHelper.getCurrentBusinessContextId(sid), sid))) {
          pr = ProblemReport.addProblem(new MAProblem("userException", ErrorCode.SHARED_DEFINITION_NO_APPROVERS, null, null, new Serializable[] {defToShare.getName()}), pr);        
        }
        //The string returned here is the NEW definition id
        createdGUIDs.add(persistor.shareObject(defToShare, MASessionHelper.getMASession(sid).getMAUser().getUserDisplayName(), bcName, folder, defToShare.getName()));
        getLog(sid).debug("Sharing campaign definition  with id " + defToShare.getId() + " took " + timer.toString());
      } catch (Exception e) {

        //Delete all created objects if there's an exception
        for (String newGUID : createdGUIDs) {
          // Cleanup deletes are best effort. Their failures are ignored, so the original exception
          // is the one passed to the handler.
          try {
            persistor.deleteObject(newGUID);
          } catch (Exception exc) {
            //ignore problems clearing up created objects
          }
        }
        SystemCheck.handleExceptionForEJB(sid, "Error sharing campaign definitions", e);
      }
    }

    // The report can be non-empty even after a successful share, holding the approver problems
    // found above.
    return pr;
  }

  public DefinitionDO loadDefinition(SID sid, String id, String objectType)
          throws ApplicationException {

    DefinitionPersistenceManager persistor = getPersistenceManager(sid, objectType);
    // Always passes true for the read-only flag, unlike the load methods that can lock a
    // definition for editing.
    return (DefinitionDO) persistor.loadObjectByID(id, true);

  }

  public List<BaseVO> getSharableDefinitions(SID sid, String[] objectTypes, String bcRootPath, String bcName)
          throws ApplicationException {

    // Returns a folder model of definitions found in another business context and not yet shared
    // into the current one. Only objectTypes[0] picks the branch; the other entries only take part
    // as filter criteria.
    List result = new ArrayList();

    if (objectTypes == null || objectTypes.length == 0) {
      return result;
    }

    if ("campaignDefinition".equals(objectTypes[0])
            || "selectionCampaignDefinition".equals(objectTypes[0])
            || "decisionCampaignDefinition".equals(objectTypes[0])
            || "treatmentCampaignDefinition".equals(objectTypes[0])) {

      // Each specific campaign definition type asserts its own capability. Plain
      // campaignDefinition reaches the listing with no capability assertion in this method.
      if ("selectionCampaignDefinition".equals(objectTypes[0])) {
        CapabilityHelper.assertMACapability(null, "MAUseSelectionCampaignDefinitionPlugin", getLog(sid), sid);
      } else if ("decisionCampaignDefinition".equals(objectTypes[0])) {
        CapabilityHelper.assertMACapability(null, "MAUseDecisionCampaignDefinitionPlugin", getLog(sid), sid);
      } else if ("treatmentCampaignDefinition".equals(objectTypes[0])) {
        CapabilityHelper.assertMACapability(null, "MAUseDecisionTreatmentCampaignDefinitionPlugin", getLog(sid), sid);
      }

      // The whole objectTypes array is passed as the filter criteria for the current context's
      // list and for the other context's list, so both lists are filtered the same way.
      List<CampaignDefinitionConciseInfoDO> currBcDefDOs = this.getCampaignDefinitionsConciseInfo(sid, objectTypes);
      PersistenceSessionDO psdo = MASessionHelper.getMASession(sid).getPersistenceSessionDO();
      CampaignDefinitionPersistenceManager persistor = new CampaignDefinitionPersistenceManager(psdo);
      List<CampaignDefinitionConciseInfoDO> otherBcDefDOs = persistor.getFilteredConciseInfoListForBC(objectTypes, bcName);

      // Definitions already present in the current context, matched by shared id, are removed
      // before the folder model is built.
      result = filterAlreadySharedDefs(sid, otherBcDefDOs, currBcDefDOs, bcRootPath);

    } else if ("campaignGroupDefinition".equals(objectTypes[0])) {

      CapabilityHelper.assertMACapability(null, "MAUseCampaignGroupDefinitionsPlugin", getLog(sid), sid);

      List<CampaignGroupDefinitionConciseInfoDO> currBcDefDOs = getAllCampaignGroupDefinitionConcise(sid);
      PersistenceSessionDO psdo = MASessionHelper.getMASession(sid).getPersistenceSessionDO();
      CampaignGroupDefinitionPersistenceManager persistor = new CampaignGroupDefinitionPersistenceManager(psdo);
      List<BaseDO> otherBcDefDOs = persistor.getConciseInfoListFromBC(bcName);
      result = filterAlreadySharedDefs(sid, otherBcDefDOs, currBcDefDOs, bcRootPath);

    } else if ("communicationDefinition".equals(objectTypes[0])) {

      CapabilityHelper.assertMACapability(null, "MAUseCommunicationDefinitionsPlugin", getLog(sid), sid);

      List<CommunicationDefinitionConciseInfoDO> currBcDefDOs = getCommunicationDefinitionsConciseInfo(sid);
      PersistenceSessionDO psdo = MASessionHelper.getMASession(sid).getPersistenceSessionDO();
      CommunicationDefinitionPersistenceManager persistor = new CommunicationDefinitionPersistenceManager(psdo);
      List<BaseDO> otherBcDefDOs = persistor.getConciseInfoListFromBC(bcName);
      result = filterAlreadySharedDefs(sid, otherBcDefDOs, currBcDefDOs, bcRootPath);

      //update the channel codes of the returned communication definitions
      updateCommDefChannelCodes(sid, result);

    } else if ("fieldInfoGroup".equals(objectTypes[0])) {

      CapabilityHelper.assertMACapability(null, "MAUseCustomDetailsGroupPlugin", getLog(sid), sid);

      // Field info groups of the current context are listed through the field info group bean,
      // while those of the other context come from a persistence manager.
      FieldInfoGroupBean fieldInfoGroupBean = WebAppContext.getFieldInfoGroupBean();
      List<FieldInfoGroupConciseInfoDO> currBcDefDOs = fieldInfoGroupBean.getAllFieldInfoGroupConcise(sid);
      PersistenceSessionDO psdo = MASessionHelper.getMASession(sid).getPersistenceSessionDO();
      FieldInfoGroupPersistenceManager persistor = new FieldInfoGroupPersistenceManager(psdo);
      List<BaseDO> otherBcDefDOs = persistor.getConciseInfoListFromBC(bcName);
      result = filterAlreadySharedDefs(sid, otherBcDefDOs, currBcDefDOs, bcRootPath);
    } else {
      // Any other first type is treated as a programming error, so a CodingException is thrown
      // rather than a user error.
      throw new CodingException("Can't get non-shared definitions with this method");
    }

    return result;
  }

  private List filterAlreadySharedDefs(SID sid, List otherBcDefDOs, List currBcDefDOs, String bcRootPath) throws ApplicationException {

    // The folder model is built with the locale of the current thread, taken from LocaleHolder.
    Locale locale = LocaleHolder.getLocale();

    //Build up a folder model of shared objects that exist in the source, but not the destination BC

    //Build up an object model of folders
    //The actual name of the folder is inconsequential
    PathTrie root = new PathTrie(null);

    //Channels are loaded once, only when a communication definition needs them
    List<ChannelDefinitionDO> allChannels = null;
    boolean codesLoaded = false;
    /**
     * Go through source BC other def objs and see if they are equal to any of the current BC shared defs
     */
    for (int i = 0; i < otherBcDefDOs.size(); i++) {
      // Every entry of both lists is cast to CISharableDefinitionConciseDO, so both lists must
      // hold only sharable concise objects or the cast fails.
      CISharableDefinitionConciseDO rdo = (CISharableDefinitionConciseDO) otherBcDefDOs.get(i);

      /**
       * See if this object is already shared. If it is, then don't add it to the available objects
       */
      boolean found = false;
      for (int j = 0; j < currBcDefDOs.size(); j++) {
        CISharableDefinitionConciseDO cdo = (CISharableDefinitionConciseDO) currBcDefDOs.get(j);
        // A current-context entry with a null shared id never matches. The scan is a nested loop,
        // so its cost grows with the product of the two list sizes.
        if (cdo.getSharedId() != null && cdo.getSharedId().equals(rdo.getSharedId())) {
          found = true;
          break;
        }
      }

      if (!found) {
        if (rdo != null && rdo instanceof CommunicationDefinitionConciseInfoDO) {
          // Channel definitions are fetched at most once per call, and only when a communication
          // definition is met. For the other types, toVO receives null channels.
          if (!codesLoaded) {
            allChannels = getAllChannelDefinitions(sid);
            codesLoaded = true;
          }
        }
        // Each remaining definition becomes a VO with paths relative to bcRootPath and is placed
        // in the trie under its folder path name, or null when it has no folder. For example, with
        // shared ids s1, s2 and s3 in the other context and s2 already here, only s1 and s3 are
        // added.
        SharableDefinitionVO conciseVO = rdo.toVO(allChannels, bcRootPath);
        String pathName = (conciseVO.folder == null ? null : conciseVO.folder.pathName);
        root.add(pathName, conciseVO);
      }
    }

    return root.getFolderModel(locale);

  }


  private DefinitionPersistenceManager getPersistenceManager(SID sid, String objectType) throws ApplicationException, CodingException {
    
    DefinitionPersistenceManager persistor = null;
    
    // One persistence session serves whichever manager is built. The four campaign definition type
    // names all map to the campaign definition manager.
    PersistenceSessionDO psdo = MASessionHelper.getMASession(sid).getPersistenceSessionDO();
    if("campaignDefinition".equals(objectType) || "selectionCampaignDefinition".equals(objectType) || "decisionCampaignDefinition".equals(objectType) || "treatmentCampaignDefinition".equals(objectType)) {
      persistor = new CampaignDefinitionPersistenceManager(psdo);
    } else if("campaignGroupDefinition".equals(objectType)) {
      persistor = new CampaignGroupDefinitionPersistenceManager(psdo);
    } else if("communicationDefinition".equals(objectType)) {
      persistor = new CommunicationDefinitionPersistenceManager(psdo);
    } else if("fieldInfoGroup".equals(objectType)) {
      persistor = new FieldInfoGroupPersistenceManager(psdo);
    } else {
      // Types without a persistence manager here cannot be shared, and this is reported as a
      // CodingException.
      throw new CodingException("Can't share this definition type");
    }
    
    return persistor;

  }

  public SharingDetailsVO getSharingDetailsForDefinition(SID sid,
                                                         String id,
                                                         String objectType)
          throws ApplicationException {
    // Lists the other business contexts a definition is shared in, with who shared it and when.
    // Every exception, user errors included, is wrapped in a new ApplicationException.
    SharingDetailsVO ret = new SharingDetailsVO();
    try {
      PersistenceSessionDO psdo =
              MASessionHelper.getMASession(sid).getPersistenceSessionDO();
      String curBCId = psdo.getBusinessContext().getId();
      DefinitionDO defDO = loadDefinition(sid, id, objectType);
      if (defDO != null) {
        // The sharedIn list includes the current context, so the count subtracts one. A definition
        // shared in three contexts reports 2, and one with no sharing list reports 0.
        ret.sharedCount = (defDO.getSharedIn() == null) ? 0 : defDO.getSharedIn().size() - 1;
        ret.lineItems = new ArrayList<SharingLineItemVO>();
        if (defDO.getSharedIn() != null) {
          BusinessContextService bcService = new BusinessContextServiceImpl();
          // All business contexts are loaded once, so each usage can be matched to its display
          // code and name. A usage whose context is not among them is left out.
          List<BusinessContextConciseVO> conciseList = bcService.loadAllConcise();
          for (SharedDefinitionUseDO usage : defDO.getSharedIn()) {

            //Skip the current business context
            if (usage.getBusinessContextId() != null &&
                    !usage.getBusinessContextId().equals(curBCId)) {
              for (BusinessContextConciseVO concise : conciseList) {
                if (usage.getBusinessContextId().equals(concise.getId())) {
                  SharingLineItemVO lineItem = new SharingLineItemVO();
                  lineItem.businessContextCode = concise.getDisplayCode();
                  lineItem.businessContextName = concise.getName();
                  lineItem.sharedBy = usage.getSharedBy();
                  lineItem.dateShared = usage.getDateShared();
                  ret.lineItems.add(lineItem);
                  break;
                }
              }
            }
          }
        }
      }
    } catch (Exception e) {
      throw new ApplicationException(e);
    }
    return ret;
  }

  public ProblemReport setObjectsHidden(SID sid, List<LockableVO> objList, boolean hidden) throws
          ApplicationException {
    // Hides or unhides each listed object and collects failures into the returned report instead
    // of stopping. Object types other than the four campaign types and treatment are passed over
    // without a problem.
    ProblemReport pr = new ProblemReport();
    if (objList == null || objList.size() == 0) {
      return pr;
    }

    for (LockableVO vo : objList) {
      try {
        if ("campaign".equals(vo.objectType) ||
        	"decisionCampaign".equals(vo.objectType) ||
        	"selectionCampaign".equals(vo.objectType) ||
        	"treatmentCampaign".equals(vo.objectType)) {
          CampaignManagerBean campaignBean = WebAppContext.getCampaignManagerBean();
          // The editable check comes before the lock check, so a campaign the user may not edit
          // reports NO_PERM_TO_HIDE_CAMP even when it is also locked.
          if (campaignBean.isCampaignEditable(sid, vo.id)) {
            MASessionInterface maSession =
                    MASessionHelper.getMASession(sid);
            PersistenceSessionDO psDO = maSession.getPersistenceSessionDO();
            CampaignPersistenceManager persistor =
                    new CampaignPersistenceManager(psDO);
            String lockedUser = persistor.getLockedByForObject(vo.id);
            // A null locking user means the campaign is not locked. Otherwise the locking user's
            // name is the argument of the HIDE_CAMP_LOCKED problem.
            if (lockedUser == null) {
              CampaignInterface cf = campaignBean.loadCampaign(sid, vo.id, null, false, true);
              try {
                CampaignDO camp = cf.getCampRefData();
                camp.setHidden(hidden);
                // The campaign is saved before it is closed, so the hidden flag is stored before the
                // campaign is given up. It is closed even when the save fails.
                cf.saveCampaign();
              } finally {
                cf.closeCampaign();
              }
            } else {
              pr = ProblemReport.addProblem(new MAProblem("userException", ErrorCode.HIDE_CAMP_LOCKED, vo.id, vo.name, new String[]{lockedUser}), pr);
            }
          } else {
            pr = ProblemReport.addProblem(new MAProblem("userException", ErrorCode.NO_PERM_TO_HIDE_CAMP, vo.id, vo.name), pr);
          }

        } else if ("treatment".equals(vo.objectType)) {
          TreatmentBean treatmentBean = WebAppContext.getTreatmentBean();
          MASessionInterface session = MASessionHelper.getMASession(sid);
          PersistenceSessionDO psdo = session.getPersistenceSessionDO();
          TreatmentPersistenceManager persistor = new TreatmentPersistenceManager(psdo);
          String lockedUser = persistor.getLockedByForObject(vo.id);
          // For treatments the order is reversed: the lock is checked first, then editability.
          if (lockedUser == null) {
            if (persistor.isEditable(vo.id)) {
              TreatmentDO treatment = treatmentBean.loadTreatment(sid, vo.id, false);
              try {
                treatment.setHidden(hidden);
                treatmentBean.saveTreatment(sid, treatment);
              } finally {
                // The treatment is released after the save, whether or not it succeeded.
                treatmentBean.releaseTreatment(sid, treatment.getId());
              }
            } else {
              pr = ProblemReport.addProblem(new MAProblem("userException", ErrorCode.NO_PERM_TO_HIDE_TREATMENT, vo.id, vo.name), pr);
            }
          } else {
            pr = ProblemReport.addProblem(new MAProblem("userException", ErrorCode.HIDE_TREATMENT_LOCKED, vo.id, vo.name, new String[]{lockedUser}), pr);
          }
        }
      } catch (ApplicationException e) {
        // Both catches add the exception to the report, and the loop moves on to the next object.
        pr = ProblemReport.addException(e, null, null, pr);
      } catch (RemoteException e) {
        pr = ProblemReport.addException(e, null, null, pr);
      }

    }
    return pr;
  }

	public com.ralnoro.analytics.crm.cm.client.CampaignDefinitionDO saveCampaignDefinitionAs(SID sid, CampaignDefinitionDO def, String folder, boolean newlyCreatedDefn) throws RemoteException, ApplicationException
	{
		// Computed before the try, so the handler message names the definition even when it is
		// null or the failure comes before the copy is saved.
		String name = def == null ? "null" : def.getName();

		try
		{
			StopWatch timer = new StopWatch();
			timer.start();

			// A null definition returns null without touching the session.
			if (def == null)
			{
				return null;
			}

			PersistenceSessionDO psdo = MASessionHelper.getMASession(sid).getPersistenceSessionDO();
			// The folder string is resolved against the session's data folder path.
			FolderDO folderDO = FolderDO.toFolderDO(folder, psdo.getDataFolderPath());

			// Clone the object. We don't want to update the original definition
			CampaignDefinitionDO newDef = (CampaignDefinitionDO) def.fullClone();

			// A copy that is not newly created gets a fresh id. A newly created definition keeps
			// its id, so the release check below finds equal ids and does not release it.
			if (!newlyCreatedDefn)
			{
				newDef.setId(getUUID());
			}
			newDef.setFolder(folderDO);

			// Use the session's business context if one is set
			MASessionInterface maSession = MASessionHelper.getMASession(sid);
			BusinessContextDO bc = maSession.getBusinessContext();
			if (maSession != null && bc != null)
			{
				newDef.setBusinessContextId(bc.getId());
			}

			// Update the attachment (document) id association when
			// duplicating campaigns
			updateAttachmentFlag(170024L, newDef.getSharedId(), newDef);

			CampaignDefinitionPersistenceManager persistor = new CampaignDefinitionPersistenceManager(psdo);
			// saveAsObject receives the original's id and shared id together with the copy and its
			// folder.
			persistor.saveAsObject(def.getId(), def.getSharedId(), newDef, folderDO);

			// Release the original definition if it was editable and a new id was used
			if (!def.isReadOnly() && !def.getId().equals(newDef.getId()))
			{
				// The original's lock is given up only when it was opened for editing and the copy
				// has a different id. For example, an editable original saved as a copy with a new
				// id is released, while a read-only one is not.
				releaseCampaignDefinition(sid, def.getId());
			}

			name = newDef.getName();
			getLog(sid).debug("Saved campaign definition " + name + " in " + timer.toString());

			return newDef;
		}
		catch (Exception e)
		{
			SystemCheck.handleExceptionForEJB(sid, "Error saving campaign definition " + name + ".", e);
			return null;
		}
	}

	/**
	 * Deletes the CampaignDefinitionDO with the specified id.
	 */
	public void deleteCampaignDefinition(SID sid, String defId) throws ApplicationException
	{
		try
		{
			StopWatch timer = new StopWatch();
			timer.start();

			PersistenceSessionDO psdo = MASessionHelper.getMASession(sid).getPersistenceSessionDO();
			CampaignDefinitionPersistenceManager persistor = new CampaignDefinitionPersistenceManager(psdo);
			// Deletion goes through the persistence manager by id, and any failure reaches the
			// handler.
			persistor.deleteObject(defId);

			getLog(sid).debug("Deleting campaign definition with id " + defId + " took " + timer.toString());
		}
		catch (Exception  e)
		{
			SystemCheck.handleExceptionForEJB(sid, "Error deleting campaign definition with id " + defId + ".", e);
		}
	}

	public List getCommunicationDefinitionsConciseInfo(SID sid) throws ApplicationException
	{
		// Uses the current folder, not the old one.
		return getCommunicationDefinitionsConciseInfo(sid, false);
	}

	public List getCommunicationDefinitionsConciseInfo(SID sid, boolean useOldFolder) throws ApplicationException
	{
		try
		{
			StopWatch timer = new StopWatch();
			timer.start();

			PersistenceSessionDO psdo = MASessionHelper.getMASession(sid).getPersistenceSessionDO();
			CommunicationDefinitionPersistenceManager persistor = new CommunicationDefinitionPersistenceManager(psdo);
			// updateCommDefChannelCodes migrates the channel codes of the concise entries in
			// memory before they are returned. The migrated codes are not saved by this call.
			List result = persistor.getConciseInfoList(useOldFolder);
			updateCommDefChannelCodes(sid, result);
			getLog(sid).debug("Got concise communication definitions in " + timer.toString());
			return result;
		}
		catch (Exception  e)
		{
			SystemCheck.handleExceptionForEJB(sid, "Error getting concise communication definitions.", e);
			return null;
		}
	}

	/*
	 * Gets concise info for the editable communication definitions only.
	 */
	public List getEditableCommunicationDefinitionsConciseInfo(SID sid) throws ApplicationException
	{
		try
		{
			StopWatch timer = new StopWatch();
			timer.start();

			PersistenceSessionDO psdo = MASessionHelper.getMASession(sid).getPersistenceSessionDO();
			CommunicationDefinitionPersistenceManager persistor = new CommunicationDefinitionPersistenceManager(psdo);
			// Only editable entries come back from the persistence manager. Their channel codes
			// are migrated in memory, as in the full list.
			List result = persistor.getEditableConciseInfoList();
			updateCommDefChannelCodes(sid, result);
			getLog(sid).debug("Got concise communication definitions in " + timer.toString());
			return result;
		}
		catch (Exception  e)
		{
			SystemCheck.handleExceptionForEJB(sid, "Error getting concise communication definitions.", e);
			return null;
		}
	}

	public boolean validateRepositoryFolder(SID sid, String repositoryFolder) throws ApplicationException
	{
		try
		{
			StopWatch timer = new StopWatch();
			timer.start();

			PersistenceSessionDO psdo = MASessionHelper.getMASession(sid).getPersistenceSessionDO();
			// Returns whether the folder exists in the repository; a handled failure gives false.
			boolean exists = OMRFolderUtil.validateRepositoryFolder(psdo, repositoryFolder);
			getLog(sid).debug("Repositry folder " + repositoryFolder + " validated in " + timer.toString());
			return exists;
		}
		catch (Exception e)
		{
			SystemCheck.handleExceptionForEJB(sid, "Error validating repository folder " + repositoryFolder + ".", e);
			return false;
		}
	}

	public List getAllCommunicationDefinitionsConciseInfo(SID sid) throws ApplicationException
	{
		try
		{
			StopWatch timer = new StopWatch();
			timer.start();

			PersistenceSessionDO psdo = MASessionHelper.getMASession(sid).getPersistenceSessionDO();
			CommunicationDefinitionPersistenceManager persistor = new CommunicationDefinitionPersistenceManager(psdo);
			// This variant asks for the concise list without a folder flag and logs the number of
			// entries.
			List result = persistor.getConciseInfoList();
			updateCommDefChannelCodes(sid, result);
			getLog(sid).debug("Got all (" + result.size() + ") concise communication definitions in " + timer.toString());
			return result;
		}
		catch (Exception e)
		{
			SystemCheck.handleExceptionForEJB(sid, "Error getting all concise communication definitions.", e);
			return null;
		}
	}

	/**
	 * @param sid
	 * @return CommunicationDefinitionDO
	 * @throws ApplicationException
	 */
	public CommunicationDefinitionDO createCommunicationDefinition(SID sid) throws com.ralnoro.analytics.crm.error.client.ApplicationException
	{
		// The capability check sits outside the try, so a missing capability propagates directly
		// instead of going through the handler.
		CapabilityHelper.assertMACapability(null, "MAUseCommunicationDefinitionsPlugin", getLog(), sid);
		
		try
		{
			StopWatch timer = new StopWatch();
			timer.start();

			CommunicationDefinitionDO def = new CommunicationDefinitionDO(getUUID());
			// DefaultNamesHelper computes the default name from the new definition. The shared id
			// is a separate UUID that the save methods later use as the attachment key.
			def.setName(DefaultNamesHelper.getDefaultDefinitionName(sid, def));
			def.setSharedId(getUUID());

			// Use the session's business context if one is set
			MASessionInterface maSession = MASessionHelper.getMASession(sid);
			BusinessContextDO bc = maSession.getBusinessContext();
			if (maSession != null && bc != null)
			{
				def.setBusinessContextId(bc.getId());
			}
			// New definitions are marked as already holding updated channel codes, so the load and
			// save paths that test this flag skip channel code migration for them.
			if ( ! def.isChannelCodesUpdated()) { def.setChannelCodesUpdated(true); }
			
			getLog(sid).debug("Created new communication definition in " + timer.toString());
			return def;
		}
		catch (Exception e)
		{
			SystemCheck.handleExceptionForEJB(sid, "Error creating new communication definition.", e);
			return null;
		}
	}

	/**
	 * Get a <code>ResponseListItemDO</code> that has a new id and a valid
	 * response code
	 * 
	 * @param sid
	 * @return <code>ResponseListItemDO</code> with a name and a code
	 * @exception ApplicationException 
	 */
	public ResponseListItemDO createResponseListItemDO(SID sid) throws ApplicationException
	{
		// The public form always asks for a newly generated response code.
		return createResponseListItemDO(sid, false);
	}

	/**
	 * Get a <code>ResponseListItemDO</code> that has a new id. This will have a
	 * name and a code if specified
	 * 
	 * @param sid
	 * @param retainCode - true if you want the new item to have the same code as this one
	 * @return <code>ResponseListItemDO</code> with a name and a code
	 * @exception ApplicationException 
	 */
	private ResponseListItemDO createResponseListItemDO(SID sid, boolean retainCode) throws ApplicationException
	{
		try
		{
			StopWatch timer = new StopWatch();
			timer.start();

			// The item is only built in memory; nothing is saved and no lock is taken.
			ResponseListItemDO responseListItemDO = new ResponseListItemDO();
			responseListItemDO.setId(getUUID());
			responseListItemDO.setName(DefaultNamesHelper.getDefaultDefinitionName(sid, responseListItemDO));

			// With retainCode true, the code is left unset for the caller. duplicateResponse then
			// copies the original code or draws a new one.
			if (!retainCode)
			{ // New code
				// getNextResponseCode draws from the response number sequence and checks the code
				// against existing responses, so each call here uses up at least one sequence
				// number.
				responseListItemDO.setCode(getNextResponseCode(sid));
			}

			// Use the session's business context if one is set
			MASessionInterface maSession = MASessionHelper.getMASession(sid);
			BusinessContextDO bc = maSession.getBusinessContext();
			if (maSession != null && bc != null)
			{
				responseListItemDO.setBusinessContextId(bc.getId());
			}
			if ( ! responseListItemDO.isChannelCodesUpdated()) 
			{ 		
				responseListItemDO.setChannelCodesUpdated(true); 
			}
			
			getLog(sid).debug("Created new response list item in " + timer.toString());
			return responseListItemDO;
		}
		catch (Exception  e)
		{
			SystemCheck.handleExceptionForEJB(sid, "Error creating new response list item.", e);
			return null;
		}
	}

	public com.ralnoro.analytics.crm.cm.client.CommunicationDefinitionDO loadCommunicationDefinition(SID sid, String defId, boolean readOnly) throws com.ralnoro.analytics.crm.error.client.ApplicationException
	{
		try
		{
			StopWatch timer = new StopWatch();
			timer.start();

			PersistenceSessionDO psdo = MASessionHelper.getMASession(sid).getPersistenceSessionDO();
			CommunicationDefinitionPersistenceManager persistor = new CommunicationDefinitionPersistenceManager(psdo);
			CommunicationDefinitionDO cddo = (CommunicationDefinitionDO) persistor.loadObjectByID(defId, readOnly);
			// A missing definition becomes REQUESTED_OBJECT_DOES_NOT_EXIST, with the localized
			// default definition name as its argument.
			if (cddo == null)
			{
				String defName = CmResources.getResource("CommDef.defaultName.txt");
				Serializable[] args = { defName };
				throw new com.ralnoro.analytics.crm.error.client.UserException(com.ralnoro.analytics.crm.error.client.ErrorCode.REQUESTED_OBJECT_DOES_NOT_EXIST, args);
			}

			// Loading also updates the definition in memory: prompt values, seeds, code settings
			// and channel codes are brought up to date, and the definition itself is not saved.
			// The seeds step can create and save new seed lists through the export manager, so
			// loading a definition with unmigrated seeds has stored side effects.
			Locale locale = MASessionHelper.getMASession(sid).getLocale();

			// Build the prompt values from the user-defined fields if they are missing
			List<FieldInfoDO> fieldInfoDOs = cddo.getUserDefinedFields();
			// Prompt values are built only when none are stored and at least one user-defined
			// field exists. They use the session locale, and isGetTreatments is false for this
			// call.
			if (null == cddo.getPromptValues() && null != fieldInfoDOs && !fieldInfoDOs.isEmpty())
			{
				boolean isGetTreatments = false;
				PromptValuesInterface prompts = PromptHelper.toPromptValues(this, sid, fieldInfoDOs, isGetTreatments, locale);
				cddo.setPromptValues(prompts);
			}

			// Update seeds in def when it is loaded
			updateSeedsInCommDef(sid, cddo);
			
			// Take the code settings from the business context if the definition uses them
			BusinessContextDO context = MASessionHelper.getMASession(sid).getBusinessContext();
			if ( context != null ) {
				boolean edit = context.isUserCanEditCommunicationCodes();
				boolean auto = context.isAutoGenerateCommunicationCodes();
				// As for campaigns, the context's code settings replace the definition's only when
				// the definition takes them from the context and one of them differs.
				if ( cddo.getCodeSettingFromBC() && (auto != cddo.getCodeAutoGenerated()  || edit != cddo.getCodeEditable())) {
					cddo.setCodeAutoGenerated(auto);
					cddo.setCodeEditable(edit);
				}
			}

			// Update the channel status codes on legacy named channels
			if ( cddo != null && ! cddo.isChannelCodesUpdated())
			{
				// Legacy channel codes are migrated and the flag is set in memory. The updated
				// definition is stored only if the caller saves it.
				ChannelCodesNodeHelper ccnh = new ChannelCodesNodeHelper(sid, this);
				ccnh.migrateChannelCodes(cddo);
				cddo.setChannelCodesUpdated(true);
			}
			
			getLog(sid).debug("Loaded communication definition with id " + defId + " in " + timer.toString());
			return cddo;
		}
		catch (Exception e)
		{
			SystemCheck.handleExceptionForEJB(sid, "Error loading communication definition with id " + defId + ".", e);
			return null;
		}
	}

	/**
	 * Release a communication definition that has already been locked
	 * 
	 * @param sid
	 * @param defId
	 * @throws ApplicationException 
	 */
	public void releaseCommunicationDefinition(SID sid, String defId) throws ApplicationException
	{
		try
		{
			StopWatch timer = new StopWatch();
			timer.start();

			PersistenceSessionDO psdo = MASessionHelper.getMASession(sid).getPersistenceSessionDO();
			CommunicationDefinitionPersistenceManager persistor = new CommunicationDefinitionPersistenceManager(psdo);
			// Releases the lock this session holds on the communication definition; failures go to
			// the handler.
			persistor.releaseObject(defId);
			getLog(sid).debug("Released communication definition with id " + defId + " in " + timer.toString());
		}
		catch (Exception e)
		{
			SystemCheck.handleExceptionForEJB(sid, "Error releasing communication definition with id " + defId + ".", e);
		}
	}

	/**
	 * Release a reply definition that has already been locked
	 * 
	 * @param sid
	 * @param defId
	 * @throws ApplicationException 
	 */
	public void releaseReplyDefinition(SID sid, String defId) throws ApplicationException
	{
		try
		{
			StopWatch timer = new StopWatch();
			timer.start();

			PersistenceSessionDO psdo = MASessionHelper.getMASession(sid).getPersistenceSessionDO();
			ReplyDefinitionPersistenceManager persistor = new ReplyDefinitionPersistenceManager(psdo);
			// Same release pattern for reply definitions, through the reply definition persistence
			// manager.
			persistor.releaseObject(defId);
			getLog(sid).debug("Released reply definition with id " + defId + " in " + timer.toString());
		}
		catch (Exception e)
		{
			SystemCheck.handleExceptionForEJB(sid, "Error releasing reply definition with id " + defId + ".", e);
		}
	}

	/**
	 * Saves the <code>CommunicationDefinitionDO</code> specified.
	 * 
	 * @param sid
	 * @param def
	 * @throws ApplicationException, including UserException if a shared or
	 *             staging definition exports data
	 */
	public void saveCommunicationDefinition(SID sid, CommunicationDefinitionDO def) throws ApplicationException
	{
		// Taken before the try so the handler message can name the definition. A null definition
		// gets the name null and then fails inside the try.
		String name = def == null ? "null" : def.getName();

		try
		{
			StopWatch timer = new StopWatch();
			timer.start();

			// Check that there is a valid configuration for each Export that
			// is to run
			if ( ! isMigrationInProgress(sid))
			{
				// Export validation is skipped while the session is migrating. Otherwise every
				// export of the definition is validated, and the first invalid one throws before
				// anything is saved.
				ExportManagerBean exportManager = WebAppContext.getExportManagerBean();
	
				List<ExportDO> exportDOs = def.getExportData();
				if (exportDOs != null)
				{
					for (ExportDO exportDO : exportDOs)
					{
						exportManager.validateExportDefinition(sid, exportDO.getExportDefinitionDO());
					}
				}
			}

			// Can't have custom details with identical tags
			MAUtil.checkCustomDetailTagsUnique(null == def ? null : def.getUserDefinedFields());

			// Check to see if this is allowed
			// Shared Comm Defs can't have exports
			if (def.isShared() && def.isDataExported())
			{
				// Shared definitions may not export data, and neither may staging ones. The shared
				// check comes first, so a definition that is both shared and staging reports
				// SHARED_COMMDEF_NO_EXPORTS.
				throw new com.ralnoro.analytics.crm.error.client.UserException(com.ralnoro.analytics.crm.error.client.ErrorCode.SHARED_COMMDEF_NO_EXPORTS, def.getName());
			}
			else if (def.isStaging() && def.isDataExported())
			{
				String[] args = new String[1];
				args[0] = def.getName();
				throw new com.ralnoro.analytics.crm.error.client.UserException(com.ralnoro.analytics.crm.error.client.ErrorCode.NO_EXPORT_STAGING_COMM_DEF, args);
			}

			// Make sure the lists are not null
            if ( null == def.getBusinessContexts() )
            { def.setBusinessContexts( new ArrayList(0)); }
            // Null business context and response lists are replaced with empty lists, so the saved
            // definition has non-null lists.
            if (null == def.getResponseList() )
            { def.setResponseList( new ArrayList(0)); }
            
			// Use the session's business context if one is set
			MASessionInterface maSession = MASessionHelper.getMASession(sid);
            PersistenceSessionDO psdo = maSession.getPersistenceSessionDO();
            BusinessContextDO bc = maSession.getBusinessContext();
			// The current session context overrides whatever business context id the definition
			// carried.
			if (bc != null) 
			{
				def.setBusinessContextId(bc.getId());
			}
			// Channel codes are migrated only when the flag says they have not been. The
			// attachment flag below is looked up by shared id, the key set at creation.
			if ( ! def.isChannelCodesUpdated()) { updateCommDefChannelCode(sid, def); }

			// Update the attachment (document) id association
			updateAttachmentFlag(170004L, def.getSharedId(), def);
			
			CommunicationDefinitionPersistenceManager persistor = new CommunicationDefinitionPersistenceManager(psdo);
			persistor.saveObject(def);

			getLog(sid).debug("Saved communication definition " + name + " in " + timer.toString());
		}
		catch (Exception e)
		{
			SystemCheck.handleExceptionForEJB(sid, "Error saving communication definition " + name + ".", e);
		}
	}

	/**
	 * See javadoc for
	 * {@link #saveCommunicationDefinitionAs(SID, String, CommunicationDefinitionDO, String)}
	 * 
	 * @param sid
	 * @param commDefDO
	 * @param folder
	 * @return the saved copy
	 * @throws ApplicationException
	 */
	public CommunicationDefinitionDO saveCommunicationDefinitionAs(SID sid, CommunicationDefinitionDO commDefDO, String folder) throws RemoteException, ApplicationException
	{
		// Passes a null id, so the copy gets a newly generated id.
		return saveCommunicationDefinitionAs(sid, null, commDefDO, folder);
	}

	public CommunicationDefinitionDO saveCommunicationDefinitionAs(SID sid, String newId, CommunicationDefinitionDO commDefDO, String folder) throws RemoteException, ApplicationException
	{
		// Unlike saveCommunicationDefinition, the name is read directly, so a null definition
		// fails here, before the try and the handler.
		String name = commDefDO.getName();

		try
		{
			StopWatch timer = new StopWatch();
			timer.start();

			// Check that there is a valid configuration for each Export that
			// is to run
			if ( ! isMigrationInProgress(sid)) {
				// The same export validation as saveCommunicationDefinition, skipped during
				// migration. This path checks the staging rule but not the shared rule.
				ExportManagerBean exportManager = WebAppContext.getExportManagerBean();
	
				List<ExportDO> exportDOs = commDefDO.getExportData();
				if (exportDOs != null)
				{
					for (ExportDO exportDO : exportDOs)
					{
						exportManager.validateExportDefinition(sid, exportDO.getExportDefinitionDO());
					}
				}
			}

			if (commDefDO.isStaging() && commDefDO.isDataExported()) {
				String[] args = new String[1];
				args[0] = commDefDO.getName();
				throw new com.ralnoro.analytics.crm.error.client.UserException(com.ralnoro.analytics.crm.error.client.ErrorCode.NO_EXPORT_STAGING_COMM_DEF, args);
			}

			PersistenceSessionDO psdo = MASessionHelper.getMASession(sid).getPersistenceSessionDO();
			FolderDO folderDO = FolderDO.toFolderDO(folder, psdo.getDataFolderPath());

			// Clone the object. We don't want to update the original definition
			CommunicationDefinitionDO newCommDefDO = (CommunicationDefinitionDO) commDefDO.fullClone();

			// If no id is provided, ensure that a new id is used
			if (newId == null)
			{
				// With no newId, the clone gets a fresh UUID and is made editable. With a non-null
				// newId, the clone keeps the id and read-only state it was copied with.
				newCommDefDO.setId(getUUID());
				newCommDefDO.setReadOnly(false);
			}

			MASessionInterface maSession = MASessionHelper.getMASession(sid);
			BusinessContextDO bc = maSession.getBusinessContext();
			if (maSession != null && bc != null)
			{
				newCommDefDO.setBusinessContextId(bc.getId());
			}
			if ( ! newCommDefDO.isChannelCodesUpdated()) { updateCommDefChannelCode(sid, newCommDefDO); }
			
			// The folder is set after the channel code migration and before the attachment lookup,
			// which uses the copy's shared id.
			newCommDefDO.setFolder(folderDO);

			// Update the attachment (document) id association when duplicating comm defs
			updateAttachmentFlag(170004L, newCommDefDO.getSharedId(), newCommDefDO);

			CommunicationDefinitionPersistenceManager persistor = new CommunicationDefinitionPersistenceManager(psdo);
			// The original's lock is not released here, unlike in saveCampaignDefinitionAs and
			// saveResponseAs.
			persistor.saveAsObject(commDefDO.getId(), commDefDO.getSharedId(), newCommDefDO, folderDO);
			name = newCommDefDO.getName();

			getLog(sid).debug("Saved communication definition " + name + " in " + timer.toString());
			return newCommDefDO;
		}
		catch (Exception e)
		{
			SystemCheck.handleExceptionForEJB(sid, "Error saving communication definition " + name + ".", e);
			return null;
		}
	}

	/**
	 * Deletes the CommunicationDefinitionDO with the specified id.
	 * 
	 * @param sid
	 * @param defId
	 * @throws ApplicationException 
	 */
	public void deleteCommunicationDefinition(SID sid, String defId) throws ApplicationException

	{
		try
		{
			StopWatch timer = new StopWatch();
			timer.start();

			PersistenceSessionDO psdo = MASessionHelper.getMASession(sid).getPersistenceSessionDO();
			CommunicationDefinitionPersistenceManager persistor = new CommunicationDefinitionPersistenceManager(psdo);
			// Deletion by id; failures go to the handler.
			persistor.deleteObject(defId);
			getLog(sid).debug("Deleted communication definition with id " + defId + " in " + timer.toString());
		}
		catch (Exception e)
		{
			SystemCheck.handleExceptionForEJB(sid, "Error deleting communication definition with id " + defId + ".", e);
		}
	}
  
  /**
   * This method will look at a communications definition to see if it contains any seeds. If it does contain seeds,
   * this method needs to create the necessary seed lists. In addition, this method will create the associated
   * LiveSeedsDO object and set this seed information in each of the ExportDOs that is a child of the communications
   * definition
   * 
   * @param sid the SID to use for security checking.
   * @param cddo the communications definitions to convert the seeds on
   * @return the same communications definition that was passed in with the specified changes for converting the seeds
   */
  public CommunicationDefinitionDO updateSeedsInCommDef(SID sid, CommunicationDefinitionDO cddo) throws ApplicationException {
      
    // no need to do anything for a null communication definition
    if(cddo == null) {
      return cddo;
    }
    
    // check to see if the communication definition has already been migrated
    if(cddo.isSeedsMigrated() == true) {
        return cddo;
    }
    
    // create the live seed information and set the live seed information in each export of the definition
    if((cddo.getSeeds() != null) && (cddo.getSeeds().getSeedLists() != null)) {
      
      // The export manager loads, creates, saves and releases the seed lists. The business context
      // id comes from the session user, not from the definition.
      ExportManagerBean exportManager = WebAppContext.getExportManagerBean();
      
      MAUser user = MASessionHelper.getMAUser(sid);
      String bcId = user.getBusinessContext().getId();
      
      // Ids and path names are built in step, with one path name for each distinct seed list id.
      List<String> seedListIds = new ArrayList<String>();
      List<String> seedListPathNames = new ArrayList<String>();
      
      // see if any seed lists are defined in the communications definition
      if(cddo.getSeeds().getSeedLists().isEmpty() == false) {
        
        getLog(sid).debug(Thread.currentThread().getName()+" waiting on synch block for creating live seed lists "+cddo);
        
        // synchronize on the lock to prevent multiple threads from creating equivalent seed lists at the same time
        synchronized(_seedListLock) {
          
          getLog(sid).debug(Thread.currentThread().getName()+" entered synch block for creating live seed lists "+cddo);
    
          // if any seed lists exist, need to create the "live" seed lists
          for(SeedListDO oldSeedListDO : cddo.getSeeds().getSeedLists()) {
            
            // retrieve equivalent seed list
            SeedListDO newSeedListDO = exportManager.loadEquivalentSeedList(sid, oldSeedListDO, true);
            
            // if no equivalent seed list found, create a new seed list
            if(newSeedListDO.getId() == null) {
              
              // A result without an id means no equivalent list exists. Its name is kept because
              // createSeedList returns a new object, whose name is then replaced with this one.
              String newName = newSeedListDO.getName();
              
              // create a new seed list from the old list in the definition folder
              newSeedListDO = exportManager.createSeedList(oldSeedListDO, bcId, getDefinitionFolder(sid));
              newSeedListDO.setName(newName);
              
              getLog(sid).debug(Thread.currentThread().getName()+" creating seed list "+newSeedListDO.getName()+" based on old seed list "+oldSeedListDO.getName());
              
              // save the new seed list
              exportManager.saveSeedList(sid, newSeedListDO);
    
              // need to unlock the now created seed list
              exportManager.releaseSeedList(sid, newSeedListDO.getId());
            }
            else {
            
              getLog(sid).debug(Thread.currentThread().getName()+" can use equivalent seed list "+newSeedListDO.getName()+" for old seed list "+oldSeedListDO.getName());
              
            }
            
            // add the seed list id and seed list path name to the live seeds info object that will be created
            if(seedListIds.contains(newSeedListDO.getId()) == false) {
              // Duplicates are skipped. When two old lists resolve to the same equivalent list,
              // its id and path name appear once in the live seeds.
              seedListIds.add(newSeedListDO.getId());
              
              // The path name is built from the seed list's name and the full path of its folder.
              FolderDO fdo = new FolderDO(newSeedListDO.getName(), newSeedListDO.getFolder().getFullPathName());
              seedListPathNames.add(fdo.getFullPathName());
            }
          }
        }
        getLog(sid).debug(Thread.currentThread().getName()+" exiting synch block for creating live seed lists "+cddo);
      }

      // The live seeds object is built even when the old definition holds no seed lists; it then
      // carries only the method, the destination and the enabled flag.
      LiveSeedsDO liveSeedsDO = new LiveSeedsDO();
      liveSeedsDO.setSeedListIds(seedListIds);
      liveSeedsDO.setSeedListPathNames(seedListPathNames);
      liveSeedsDO.setSeedsMethod(cddo.getSeeds().getSeedsMethod());
      liveSeedsDO.setSeedsDestination(cddo.getSeeds().getSeedsDestination());
      liveSeedsDO.setSeedsEnabled(cddo.getSeeds().isSeedsEnabled());
    
      // go through all the exports for the communication definition and set the live seeds
      if(cddo.getExportData() != null) {
        for(ExportDO exportDO : cddo.getExportData()) {
          try {
            // Each export gets its own clone, so a later change to one export's live seeds does
            // not reach the others.
            exportDO.setLiveSeedsDO((LiveSeedsDO)liveSeedsDO.clone());
          }
          catch(CloneNotSupportedException e) {
            // shouldn't get this exception because class supports clone
            throw new RuntimeException(e);
          }
        }
      }

    }
    
    // null out the seeds object since it will not need to be persisted anymore
    cddo.setSeeds(null);

    // now mark the seeds for this communication definition as having been migrated
    cddo.setSeedsMigrated(true);
    
    // The old seeds are cleared and the migrated flag is set even when the definition had no
    // seeds, so a second call returns at the flag check without doing anything.
    return cddo;
  }
  
  /**
   * Creates a new campaign group definition
   * 
   * @param sid the security identifier for current session
   * @return new campaign group definition
   * @throws ApplicationException if a problem occurs
   */
  public CampaignGroupDefinitionDO createCampaignGroupDefinition(SID sid) throws ApplicationException {
    try {
      StopWatch timer = new StopWatch();
      timer.start();

      // Builds the definition in memory only, with a new id, a default name, a separate shared id
      // and the session's business context; nothing is saved.
      CampaignGroupDefinitionDO def = new CampaignGroupDefinitionDO(getUUID());
      def.setName(DefaultNamesHelper.getDefaultDefinitionName(sid, def));
      def.setSharedId(getUUID());
      
      // Session check
      MASessionInterface maSession = MASessionHelper.getMASession(sid);

      BusinessContextDO bc = maSession.getBusinessContext();
 
      if (null!=maSession && null != bc) {
        def.setBusinessContextId(bc.getId());
      }
     
      getLog(sid).debug("Created new campaign group definition in " + timer.toString());
     
      return def;
    } catch (java.lang.Exception e) {
      SystemCheck.handleExceptionForEJB(sid, "Error creating new campaign group definition.", e);
    }
    return null;
  }

  /**
   * Retrieves a campaign group definition. The definition will have read access metadata populated, and if read-only is
   * false the definition will have it's lock owned by the requesting user.
   * 
   * @param sid the security identifier for current session
   * @param defId the identifier of the campaign group definition to retrieve
   * @param readOnly flag indicating if the definition is to be read only. True indicates read only, false locks the
   *        definition if the user has write access.
   * @return the requested campaign group definition
   * @throws ApplicationException if a problem occurs
   */
  public CampaignGroupDefinitionDO loadCampaignGroupDefinition(SID sid, String defId, boolean readOnly) throws ApplicationException {
    try {
      StopWatch timer = new StopWatch();
      timer.start();

      PersistenceSessionDO psdo = MASessionHelper.getMASession(sid).getPersistenceSessionDO();
      CampaignGroupDefinitionPersistenceManager persistor = new CampaignGroupDefinitionPersistenceManager(psdo);
      
      CampaignGroupDefinitionDO defDO = (CampaignGroupDefinitionDO)persistor.loadObjectByID(defId, readOnly);
      
      if(defDO == null) {
        
      	String defName = CmResources.getResource("CampGroupDef.defaultName.txt");
    	Serializable[] args = new Serializable[]{defName};
    	  
      	throw new UserException(ErrorCode.REQUESTED_OBJECT_DOES_NOT_EXIST, args);
      }

      // Migration runs through the bean obtained from WebAppContext, not through this instance,
      // and changes the definition in memory only.
      MAConfigBean config = WebAppContext.getMAConfigBean();
      CampaignGroupDefinitionHelper.migrateCampGroupDef(config, defDO, sid);

      // Check Code Setting from Business Context and ensure the code editable setting is correct.
      BusinessContextDO context = MASessionHelper.getMASession(sid).getBusinessContext();
      if (context !=null){
        boolean edit = context.isUserCanEditCampaignGroupCodes();
        boolean auto = context.isAutoGenerateCampaignGroupCodes();
  
        // Same code settings rule as for campaign and communication definitions: overwrite only
        // when the definition takes its settings from the context and a value differs.
        if (defDO.getCodeSettingFromBC()){
          if (auto != defDO.getCodeAutoGenerated() || edit != defDO.getCodeEditable()) {
  
            defDO.setCodeAutoGenerated(auto);
            defDO.setCodeEditable(edit);
          }
        }
      }
  
      getLog(sid).debug("Loaded campaign group definition with id " + defId + " in " + timer.toString());

      return defDO;
    } catch (Exception e) {
      SystemCheck.handleExceptionForEJB(sid,"Error loading campaign group definition with id " + defId + ".", e);
    }
    return null;
  }
  
  /**
   * Releases a campaign group definition that was previously locked and retrieved using one of the load methods.
   * 
   * @param sid the security identifier for current session
   * @param defId the instance id of the campaign group definition to release
   */
  public void releaseCampaignGroupDefinition(SID sid, String defId) throws ApplicationException {
    try {
      StopWatch timer = new StopWatch();
      timer.start();

      PersistenceSessionDO psdo = MASessionHelper.getMASession(sid).getPersistenceSessionDO();
      CampaignGroupDefinitionPersistenceManager persistor = new CampaignGroupDefinitionPersistenceManager(psdo);
      persistor.releaseObject(defId);
      getLog(sid).debug("Released campaign group definition with id " + defId + " in " + timer.toString());
    } catch (Exception e) {
      SystemCheck.handleExceptionForEJB(sid, "Error releasing campaign group definition with id " + defId + ".", e);
    }
  }
  
  /**
   * Saves the specified campaign group definition.
   * 
   * @param sid the security identifier for current session
   * @param defVO the campaign group definition to save
   */
  public void saveCampaignGroupDefinition(SID sid, CampaignGroupDefinitionDO defVO) throws ApplicationException {
    // Computed before the try so the handler can name the definition. A null definition fails at
    // its first use below and reaches the handler with the name null.
    String name = (defVO == null) ? "null" : defVO.getName();
    try {
      StopWatch timer = new StopWatch();
      timer.start();
      
      // A null list of business contexts is replaced with an empty one before saving.
      if (defVO.getBusinessContexts() == null) {
        defVO.setBusinessContexts(new ArrayList<>(0));
      }

      MASessionInterface maSession = MASessionHelper.getMASession(sid);
      PersistenceSessionDO psdo = maSession.getPersistenceSessionDO();
      BusinessContextDO bc = maSession.getBusinessContext();
      // The session's current context overrides the definition's context id.
      if (null != bc) {
        defVO.setBusinessContextId(bc.getId());
      }
      
      // Set or update the shared attachment flag in case attachments were added/removed.
      updateAttachmentFlag(170017L, defVO.getSharedId(), defVO);
      CampaignGroupDefinitionPersistenceManager persistor = new CampaignGroupDefinitionPersistenceManager(psdo);
      persistor.saveObject(defVO);
      getLog(sid).debug("Saved campaign group definition " + name + " in " + timer.toString());
    } catch (Exception e) {
      SystemCheck.handleExceptionForEJB(sid, "Error saving campaign group definition " + name + ".", e);
    }
  }

  /**
   * Saves a copy of the specified campaign group definition in the given folder.
   * 
   * @param sid the security identifier for current session
   * @param newId null to give the saved copy a newly generated id
   * @param cgDefDO the campaign group definition to save
   * @param folder the full path name of the folder to save the new campaign group definition in
   * @return new campaign group definition containing all data for cgDefDO but may contain modifications
   * @throws RemoteException if a problem occurs with the remote method invocation
   */
  public CampaignGroupDefinitionDO saveCampaignGroupDefinitionAs(SID sid, String newId, CampaignGroupDefinitionDO cgDefDO, String folder) throws RemoteException, ApplicationException {
    // Same save-as pattern as for communication definitions: clone, then a new id and editable
    // state when newId is null, the current context, the folder, the attachment flag by the copy's
    // shared id, and saveAsObject. The original stays locked.
    String name = (cgDefDO == null) ? "null" : cgDefDO.getName();
    try {
      StopWatch timer = new StopWatch();
      timer.start();
  
      PersistenceSessionDO psdo = MASessionHelper.getMASession(sid).getPersistenceSessionDO();
      
      // The folder string is resolved against the session's data folder path.
      FolderDO folderDO = FolderDO.toFolderDO(folder, psdo.getDataFolderPath());
      
      // create a new cgd for save, so we do not modify the input one
      CampaignGroupDefinitionDO newCgDefDO = (CampaignGroupDefinitionDO) cgDefDO.fullClone();
  
     
      if (newId == null) {
        newCgDefDO.setId(getUUID());
        newCgDefDO.setReadOnly(false);
      }
      
      MASessionInterface maSession = MASessionHelper.getMASession(sid);
      BusinessContextDO bc = maSession.getBusinessContext();
      if (null != maSession && null != bc) {
        newCgDefDO.setBusinessContextId(bc.getId());
      }
      newCgDefDO.setFolder(folderDO);

      // Set or update the shared attachment flag in case attachments were added/removed.
      updateAttachmentFlag(170017L, newCgDefDO.getSharedId(), newCgDefDO);
      CampaignGroupDefinitionPersistenceManager persistor = new CampaignGroupDefinitionPersistenceManager(psdo);
      persistor.saveAsObject(cgDefDO.getId(), cgDefDO.getSharedId(), newCgDefDO, folderDO);
  
      name = newCgDefDO.getName();
      
      getLog(sid).debug("Saved campaign group definition " + name + " in " + timer.toString());
  
      return newCgDefDO;
    } catch (Exception e) {
      SystemCheck.handleExceptionForEJB(sid, "Error saving campaign group definition " + name + ".", e);
    }
    return null;
  }
  
  /**
   * Delete a campaign group definition, given the id of the definition.
   * 
   * @param sid the security identifier for current session
   * @param defId the id of the campaign group definition to delete
   */
  public void deleteCampaignGroupDefinition(SID sid, String defId) throws ApplicationException {
    try {
      StopWatch timer = new StopWatch();
      timer.start();
  
      PersistenceSessionDO psdo = MASessionHelper.getMASession(sid).getPersistenceSessionDO();
      CampaignGroupDefinitionPersistenceManager persistor = new CampaignGroupDefinitionPersistenceManager(psdo);
      persistor.deleteObject(defId);
      getLog(sid).debug("Deleted campaign group definition with id " + defId + " in " + timer.toString());
    } catch (Exception e) {
      SystemCheck.handleExceptionForEJB(sid, "Error deleting campaign group definition with id " + defId + ".", e);
    }
  }
  
  /**
   * Returns a list of the information contained within all saved campaign group definitions.
   * 
   *
   * @param sid the security identifier for current session
   * @return list of CampaignGroupDefinitionConciseInfoDOs
   * @throws ApplicationException 
   */
  public List getAllCampaignGroupDefinitionConcise(SID sid) throws ApplicationException {
    PersistenceSessionDO psdo = MASessionHelper.getMASession(sid).getPersistenceSessionDO();
    CampaignGroupDefinitionPersistenceManager persistor = new CampaignGroupDefinitionPersistenceManager(psdo);
    /*
     * A system property decides whether definitions that have not been migrated are listed as well
     */
    List<CampaignGroupDefinitionConciseInfoDO> rtnList = persistor.getConciseInfoList(false);
    // The property must be exactly the string true. For example, TRUE or yes leave the older
    // definitions out.
    String check54s = System.getProperty("ci.campaignGroupList.getUnMigratedFrom54", "false");
    boolean check54 = "true".equals(check54s);
    if (check54) {
      List<CampaignGroupDefinitionConciseInfoDO> old54Defs = new ArrayList<CampaignGroupDefinitionConciseInfoDO>();
      try {
        // Any failure while listing the older definitions, even an Error, is swallowed, and the
        // current list is returned alone.
        old54Defs = persistor.getConciseInfoList(true);
      } catch (Throwable t) {
        //ignore
      }
      rtnList.addAll(old54Defs);
    }
    return rtnList;
  }
  

 
  /**
   * Returns a list of always-available campaign statuses. These are checkpoint and user defined statuses which are
   * always defined by the system.
   * 
   * @param sid the security identifier for current session
   * @return a List of StatusDO objects, one entry per status
   * @throws ApplicationException if a problem occurs
   */
  public List getCampaignStatusList(SID sid) throws ApplicationException {
    try {
      StopWatch timer = new StopWatch();
      timer.start();
      // Builds the eight fixed campaign statuses in a fixed order. Ids, methods and types are set
      // literally; only the names come from MaResources.
      List retList = new ArrayList();
      StatusDO status;
  
      // NotReady
      status = new StatusDO();
      // Every fixed status id starts with an underscore, the prefix that createStatus refuses for
      // user-defined status names.
      status.setId("__0");
      status.setMethod("manual");
      status.setType(0);
      status.setValid(true);
      status.setName(MaResources.getResource("Status.NotReady.txt"));
      retList.add(status);
  
      // InitiationCompleted
      status = new StatusDO();
      status.setId("_17");
      status.setMethod("manual");
      status.setType(0);
      status.setValid(true);
      status.setName(MaResources.getResource("Status.InitiationCompleted.txt"));
      retList.add(status);
  
      // Planned
      status = new StatusDO();
      status.setId("__1");
      status.setMethod("manual");
      status.setType(0);
      status.setValid(true);
      status.setName(MaResources.getResource("Status.Planned.txt"));
      retList.add(status);
  
      // ApproveRequested
      status = new StatusDO();
      status.setId("_15");
      status.setMethod("automatic");
      status.setType(0);
      status.setValid(true);
      status.setName(MaResources.getResource("Status.ApproveRequested.txt"));
      retList.add(status);
  
      // Approved
      status = new StatusDO();
      status.setId("__2");
      status.setMethod("automatic");
      status.setType(0);
      status.setValid(true);
      status.setName(MaResources.getResource("Status.Approved.txt"));
      retList.add(status);
  
      // Deployed
      status = new StatusDO();
      status.setId("_14");
      status.setMethod("automatic");
      status.setType(0);
      status.setValid(true);
      status.setName(MaResources.getResource("Status.Deployed.txt"));
      retList.add(status);
  
      // Scheduled
      status = new StatusDO();
      status.setId("__3");
      status.setMethod("manual");
      status.setType(0);
      status.setValid(true);
      status.setName(MaResources.getResource("Status.Scheduled.txt"));
      retList.add(status);
  
      // Executed
      status = new StatusDO();
      status.setId("__4");
      status.setMethod("manual");
      status.setType(0);
      status.setValid(true);
      status.setName(MaResources.getResource("Status.Executed.txt"));
      retList.add(status);
  
      getLog(sid).debug("Got campaign status list in " + timer.toString());
  
      return retList;
    } catch (java.lang.Exception e) {
      SystemCheck.handleExceptionForEJB(sid, "Error getting campaign status list.", e);
    }
    return null;
  }

  /**
   * Returns a list of always-available campaign statuses based on the user flow. This method is same as
   * getCampaignStatusList but takes flow type as well. For all other flows except MA Flow,
   * "MarkedForDeployment(_16)" status is returned instead of the "Deployed(_14)" status.
   * 
   * @param sid the security identifier for current session
   * @param flowType user flow type
   * @return a List of StatusDO objects, one entry per status
   * @throws ApplicationException if a problem occurs
   */
  public List getCampaignStatusList(SID sid, String flowType) throws ApplicationException {
    try {
      StopWatch timer = new StopWatch();
      timer.start();
      
      // maFlow gets the full list from the one-argument overload. A null flow type fails here and
      // goes to the handler.
      if(flowType.equals("maFlow"))
      	return getCampaignStatusList(sid);
      
      // For other flows, the list is the first five statuses of the maFlow list followed by
      // MarkedForDeployment, six in all, with no Scheduled or Executed entries.
      List retList = new ArrayList();
      StatusDO status;
  
      // NotReady
      status = new StatusDO();
      status.setId("__0");
      status.setMethod("manual");
      status.setType(0);
      status.setValid(true);
      status.setName(MaResources.getResource("Status.NotReady.txt"));
      retList.add(status);
  
      // InitiationCompleted
      status = new StatusDO();
      status.setId("_17");
      status.setMethod("manual");
      status.setType(0);
      status.setValid(true);
      status.setName(MaResources.getResource("Status.InitiationCompleted.txt"));
      retList.add(status);
  
      // Planned
      status = new StatusDO();
      status.setId("__1");
      status.setMethod("manual");
      status.setType(0);
      status.setValid(true);
      status.setName(MaResources.getResource("Status.Planned.txt"));
      retList.add(status);
  
      // ApproveRequested
      status = new StatusDO();
      status.setId("_15");
      status.setMethod("automatic");
      status.setType(0);
      status.setValid(true);
      status.setName(MaResources.getResource("Status.ApproveRequested.txt"));
      retList.add(status);
  
      // Approved
      status = new StatusDO();
      status.setId("__2");
      status.setMethod("automatic");
      status.setType(0);
      status.setValid(true);
      status.setName(MaResources.getResource("Status.Approved.txt"));
      retList.add(status);

      // MarkedForDeployment
      status = new StatusDO();
      status.setId("_16");
      status.setMethod("automatic");
      status.setType(0);
      status.setValid(true);
      status.setName(MaResources.getResource("Status.MarkedForDeployment.txt"));
      retList.add(status);

      getLog(sid).debug("Got campaign status list in " + timer.toString());
  
      return retList;
    } catch (java.lang.Exception e) {
      SystemCheck.handleExceptionForEJB(sid, "Error getting campaign status list.", e);
    }
    return null;
  }
  
  /**
   * Creates a new, empty status. You must call StatusDO.setName() before using the returned StatusDO.
   * 
   * @param sid the security identifier for current session
   * @return a new StatusDO with a newly generated id.
   * @throws ApplicationException if a problem occurs
   * 
   * @deprecated replaced with {@link #createStatus(SID, java.lang.String) createStatus(sid, name)}
   */
  @Deprecated
  public StatusDO createStatus(SID sid) throws ApplicationException { 
    // Draws a plain UUID as the id, whereas createStatus(SID, String) derives a stable code from
    // the name.
    StatusDO status = new StatusDO(getUUID());
    return status;
  }
  
  /**
   * Creates a new, empty status. The name will not be set on the returned StatusDO.
   * 
   * @param sid the security identifier for current session
   * @param name the name of the status
   * @return a new StatusDO with the user defined status code already set.
   * @throws ApplicationException if a problem occurs
   */
  public StatusDO createStatus(SID sid, String name) throws ApplicationException {
    try {
      StopWatch timer = new StopWatch();
      timer.start();
  
      // getUserDefinedStatusCode returns the code already stored for the name, or creates and
      // saves a new one. Creating a status twice with the same name therefore gives the same code.
      StatusDO status = null;
      // Null names and names starting with an underscore are refused, since the fixed status ids
      // use that prefix. The warning is logged only when the warn level is on.
      if(name == null || name.startsWith("_")) {
        if(getLog(sid).isWarnEnabled()) {
          StringBuffer msg = new StringBuffer(80);
          msg.append("User tried to create a user status with name '");
          msg.append(name);
          msg.append("'");
          getLog(sid).warn(msg);
        }
        String nm = name;
        if(nm == null) {
          nm = "null";
        }
        // The rejected name, or the text null, is passed as the error argument.
        throw new UserException(ErrorCode.INVALID_STATUS_NAME, nm);
      }
      else {
        // user status names may not begin with "_"
        status = new StatusDO(getUserDefinedStatusCode(name, sid));
      }
  
      getLog(sid).debug("Created status " + name + " in " + timer.toString());
  
      return status;
    } catch (java.lang.Exception e) {
      SystemCheck.handleExceptionForEJB(sid, "Error creating status " + name + ".", e);
    }
    return null;
  }

	
	/**
	 * Returns a list of FilterItemDO object representing the available filters to use while viewing Business Object definitions
	 * @param sid
	 * @param filterType
	 */
	public List getViewFilters(SID sid, String filterType) throws RemoteException, ApplicationException {
		try {
			StopWatch timer = new StopWatch();
			timer.start();
			
			// Returns the filters for the given view type. An unknown type gives an empty list,
			// and a null type fails and goes to the handler.
			ArrayList filters = new ArrayList(); 
			
			if (filterType.equals("campaign")) {
				FilterItemDO filter = new FilterItemDO();
				// Each filter's name comes from a resource key made of a prefix, the code and
				// .txt, for example Campaign.CannedFilter3.txt. The campaign filters come in the
				// order 1, 3, 4, 2, 6.
				filter.setCode("CannedFilter1");
				filter.setName(MaResources.getResource("Campaign." + filter.getCode() + ".txt"));
				filters.add(filter);
				filter = new FilterItemDO();
				filter.setCode("CannedFilter3");
				filter.setName(MaResources.getResource("Campaign." + filter.getCode() + ".txt"));
				filters.add(filter);
				filter = new FilterItemDO();
				filter.setCode("CannedFilter4");
				filter.setName(MaResources.getResource("Campaign." + filter.getCode() + ".txt"));
				filters.add(filter);
				filter = new FilterItemDO();
				filter.setCode("CannedFilter2");
				filter.setName(MaResources.getResource("Campaign." + filter.getCode() + ".txt"));
				filters.add(filter);
				filter = new FilterItemDO();
				filter.setCode("CannedFilter6");
				filter.setName(MaResources.getResource("Campaign." + filter.getCode() + ".txt"));
				filters.add(filter);
				
			} else if (filterType.equals("diagram")) {
				FilterItemDO filter = new FilterItemDO();
				filter.setCode("CannedFilter1");
				// Diagram filters use the Flow prefix and four codes in the order 1, 3, 4, 2.
				filter.setName(MaResources.getResource("Flow." + filter.getCode() + ".txt"));
				filters.add(filter);
				filter = new FilterItemDO();
				filter.setCode("CannedFilter3");
				filter.setName(MaResources.getResource("Flow." + filter.getCode() + ".txt"));
				filters.add(filter);
				filter = new FilterItemDO();
				filter.setCode("CannedFilter4");
				filter.setName(MaResources.getResource("Flow." + filter.getCode() + ".txt"));
				filters.add(filter);
				filter = new FilterItemDO();
				filter.setCode("CannedFilter2");
				filter.setName(MaResources.getResource("Flow." + filter.getCode() + ".txt"));
				filters.add(filter);
				
			} else if (filterType.equals("exportDef")) {
				FilterItemDO filter = new FilterItemDO();
				// Export definition filters start with an all entry, followed by one entry per
				// data subject with the subject id as code and its name as label.
				filter.setCode("all");
				filter.setName(MaResources.getResource("exportdef." + filter.getCode() + ".txt"));
				filters.add(filter);
				
				DataPatternManagerBean dpml = WebAppContext.getDataPatternManagerBean();
				List subjects = dpml.getSubjects(sid);
				
				for (int i = 0; i < subjects.size(); i ++) {
					SubjectDO subject = (SubjectDO) subjects.get(i);
					filter = new FilterItemDO();
					filter.setCode(subject.getId());
					filter.setName(subject.getName());
					filters.add(filter);
				}
			} else if (filterType.equals("reports")) {
				FilterItemDO filter = new FilterItemDO();
				// Report filters use the Report prefix and the order 1, 3, 4, 2, 5.
				filter.setCode("CannedFilter1");
				filter.setName(MaResources.getResource("Report." + filter.getCode() + ".txt"));
				filters.add(filter);
				filter = new FilterItemDO();
				filter.setCode("CannedFilter3");
				filter.setName(MaResources.getResource("Report." + filter.getCode() + ".txt"));
				filters.add(filter);
				filter = new FilterItemDO();
				filter.setCode("CannedFilter4");
				filter.setName(MaResources.getResource("Report." + filter.getCode() + ".txt"));
				filters.add(filter);
				filter = new FilterItemDO();
				filter.setCode("CannedFilter2");
				filter.setName(MaResources.getResource("Report." + filter.getCode() + ".txt"));
				filters.add(filter);
				filter = new FilterItemDO();
				filter.setCode("CannedFilter5");
				filter.setName(MaResources.getResource("Report." + filter.getCode() + ".txt"));
				filters.add(filter);

			}
			getLog(sid).debug("Got view filters of type " + filterType + " in " + timer.toString());
			return filters;
		} catch (Exception e) {
			SystemCheck.handleExceptionForEJB(sid, "Error getting view filters of type " + filterType + ".", e);
			return null;
		}
	}

	/**
	 * Returns an in-memory representation of the root data folder.
	 * @param sid
	 * @throws ApplicationException
	 */
	public FolderDO getRootFolder(SID sid) throws ApplicationException {
		try {
			StopWatch timer = new StopWatch();
			timer.start();
			PersistenceSessionDO psdo = MASessionHelper.getMASession(sid).getPersistenceSessionDO();
			// The root data folder is resolved through the persistence session.
			FolderDO result = OMRFolderUtil.getRootDataFolder(psdo);
			getLog(sid).debug("Got root folder in " + timer.toString());
			return result;
		} catch (Exception e) {
			SystemCheck.handleExceptionForEJB(sid, "Error getting root folder.", e);
			return null;
		}
	}
	
	public List getSASFoldersTree(SID sid) throws ApplicationException {
		try {
			StopWatch timer = new StopWatch();
			timer.start();
			PersistenceSessionDO psdo = MASessionHelper.getMASession(sid).getPersistenceSessionDO();
			// Returns the folder tree from OMRFolderUtil. The log and error messages are the same
			// as those of getRootFolder.
			List result = OMRFolderUtil.getSASFoldersTree(psdo);
			getLog(sid).debug("Got root folder in " + timer.toString());
			return result; 
		} catch (Exception e) {
			SystemCheck.handleExceptionForEJB(sid, "Error getting root folder.", e);
			return null;
		}
	}
	
	public List getFolders(SID sid, FolderDO folderDO) throws ApplicationException {
		
		// A null folder is passed on to the folder utility; the empty path name is used only in
		// log and error messages.
		String pathName = (folderDO == null ? "" : folderDO.getFullPathName());
		
		try {
			StopWatch timer = new StopWatch();
			timer.start();
			PersistenceSessionDO psdo = MASessionHelper.getMASession(sid).getPersistenceSessionDO();
			List subfolders = OMRFolderUtil.getFolderTree(psdo, folderDO);
			getLog(sid).debug("Got folders in " + pathName + " in " + timer.toString());
			return subfolders;
		} catch (Exception e) {
			SystemCheck.handleExceptionForEJB(sid, "Error getting folders in " + pathName + ".", e);
			return null;
		}
	}
	
	public void createFolder(SID sid, FolderDO parentFolderDO, FolderDO folderDO) throws RemoteException, ApplicationException {
		
		// The path name is used for messages only. For a null parent it is empty; otherwise it is
		// the parent path, a slash and the new folder's name.
		String pathName = (parentFolderDO == null ? "" : parentFolderDO.getFullPathName() + "/" + (folderDO == null ? "" : folderDO.getName()));
		
		try {
			StopWatch timer = new StopWatch();
			timer.start();
			PersistenceSessionDO psdo = MASessionHelper.getMASession(sid).getPersistenceSessionDO();
			OMRFolderUtil.createFolder(psdo, parentFolderDO, folderDO);
			getLog(sid).debug("Created folder " + pathName + " in " + timer.toString());
		} catch (Exception e) {
			SystemCheck.handleExceptionForEJB(sid, "Error creating folder " + pathName + ".", e);
		}
	}
	
	public void renameFolder(SID sid, String parent, String oldname, String newname) throws RemoteException, ApplicationException {
		
		try {
			StopWatch timer = new StopWatch();
			timer.start();
			PersistenceSessionDO psdo = MASessionHelper.getMASession(sid).getPersistenceSessionDO();
			// The folder utility performs the rename from the parent path and the old and new
			// names.
			OMRFolderUtil.renameFolder(psdo, parent, oldname, newname);
			getLog(sid).debug("Renamed folder from " + oldname + " to " + newname + " in " + timer.toString());
		} catch (Exception e) {
			SystemCheck.handleExceptionForEJB(sid, "Error renaming folder from " + oldname + " to " + newname + ".", e);
		}
	}
	
	public void deleteFolder(SID sid, String parent, String name) throws RemoteException, ApplicationException {
		
		try {
			StopWatch timer = new StopWatch();
			timer.start();
			PersistenceSessionDO psdo = MASessionHelper.getMASession(sid).getPersistenceSessionDO();
			// Deletes the folder together with its contents, in this order: find it, check that it
			// may be deleted, check the contained objects, delete the contained objects by type,
			// then delete the folder.
			FolderDO folderToDeleteDO = new FolderDO(name);
			folderToDeleteDO.setParentFolder(parent);
			FolderInterface folderToDelete = OMRFolderUtil.getOMRFolderInterface(psdo.getServerInterface(), folderToDeleteDO.getFullPathName()); 
			
			// A path that does not resolve to a repository folder is a user error that names the
			// full path.
			if (folderToDelete == null) {
				throw new UserException(ErrorCode.FOLDER_NOT_FOUND, new Serializable[] { folderToDeleteDO.getFullPathName() });
			}
			
			OMRFolderUtil.assertOkToDeleteFolder(folderToDelete, folderToDeleteDO.getFullPathName());
			
			List<BaseDO> concises = OMRFolderUtil.getContainedConcises(psdo, parent, name);
			
			// Ownership is ignored here (true), so only the campaign group and treatment campaign
			// set rules of assertOkToDeleteFolder apply.
			assertOkToDeleteFolder(concises, psdo, true, folderToDeleteDO.getFullPathName());
			
			CampaignGroupServiceBean cgsl = WebAppContext.getCampaignGroupServiceBean();
			CampaignManagerBean campMan = WebAppContext.getCampaignManagerBean();
			FlowManagerBean flowMan = WebAppContext.getFlowManagerBean();
			TreatmentCampaignSet tcsMgr = new CITreatmentCampaignSet();
			TreatmentBean treatMgr = WebAppContext.getTreatmentBean();
			ReportExportManager reportExportMgr = WebAppContext.getReportExport();
			
			// Campaign groups are deleted in a pass of their own, before the campaigns.
			for (BaseDO concise : concises) {
				if ((Object) concise instanceof CampaignGroupConciseInfoDO) {
					CampaignGroupConciseInfoDO cgConcise = (CampaignGroupConciseInfoDO) (Object) concise;
					cgsl.deleteCampaignGroup(sid, cgConcise.getId(), cgConcise.getFolder());
				}
			}
			
			// Campaigns are deleted next, each through the campaign manager with its folder.
			for (BaseDO concise : concises) {
				if (concise instanceof CampaignConciseInfoDO) {
					CampaignConciseInfoDO campConcise = (CampaignConciseInfoDO) concise;
					campMan.deleteCampaign(sid, campConcise.getId(), campConcise.getFolderDO());
				}
			}
			
			// The last pass deletes flows, treatment campaign sets, treatments and report exports.
			// Each report export is deleted through a one-element id list.
			for (BaseDO concise : concises) {
				if ((Object) concise instanceof FlowConciseInfoDO) {
					FlowConciseInfoDO flowConcise = (FlowConciseInfoDO) (Object) concise;
					flowMan.deleteFlow(sid, flowConcise.getId(), flowConcise.getFolderDO());
				}
				if ((Object) concise instanceof TreatmentCampaignSetConciseInfoDO) {
					TreatmentCampaignSetConciseInfoDO tcsConcise = (TreatmentCampaignSetConciseInfoDO) (Object) concise;
					tcsMgr.delete(sid, tcsConcise.getId());
				}
				if (concise instanceof TreatmentConciseInfoDO) {
					TreatmentConciseInfoDO treatConcise = (TreatmentConciseInfoDO) concise;
					treatMgr.deleteTreatment(sid, treatConcise.getId());
				}
				if ((Object) concise instanceof ReportExportConciseInfoDO) {
					ReportExportConciseInfoDO reportExportConcise = (ReportExportConciseInfoDO) (Object) concise;
					List<String> ids = new ArrayList<String>();
					ids.add(reportExportConcise.getId());
					reportExportMgr.delete(sid, ids);
				}
			}	
			
			// The folder itself is removed only after all contained objects were deleted. An
			// earlier failure reaches the handler and leaves the folder in place.
			OMRFolderUtil.deleteFolder(folderToDelete, folderToDeleteDO.getFullPathName());		
			getLog(sid).debug("Deleted folder " + name + " from " + parent + " in " + timer.toString());
		} catch (Exception e) {
			SystemCheck.handleExceptionForEJB(sid, "Error deleting folder " + name + " from " + parent + ".", e);
		}
	}
	
	private void assertOkToDeleteFolder(List<BaseDO> concisesToDelete, PersistenceSessionDO psdo, boolean ignoreOwnership, String folderName) throws UserException, ApplicationException {
			
		// Checks every object that deleting the folder would remove, and throws at the first one
		// that would leave a reference outside the folder.
		TreatmentCampaignSetPersistenceManager persistor = new TreatmentCampaignSetPersistenceManager(psdo);
				
		for (BaseDO concise : concisesToDelete) {
			// When ownership is checked, a campaign or flow owned by another user blocks the
			// deletion; a null owner does not.
			if (!ignoreOwnership) {
				String owner = null;
				if (concise != null) {
					if (concise instanceof CampaignConciseInfoDO) {
						owner = ((CampaignConciseInfoDO)concise).getOwner();
					} else if ((Object) concise instanceof FlowConciseInfoDO) { 
						owner = ((FlowConciseInfoDO) (Object) concise).getOwner();
					}
				}			
				if (owner != null && !owner.equals(psdo.getMAUser().getUserName())) {
					throw new UserException(ErrorCode.INVALID_FOLDER_DELETE_ACTION, new String[]{folderName});
				}
			}
				
			if (concise instanceof CampaignConciseInfoDO) {
				CampaignConciseInfoDO campConcise = (CampaignConciseInfoDO) concise;
				// A campaign in a campaign group may be deleted only if that group is also among
				// the objects being deleted. For example, a campaign whose group lives in another
				// folder makes the deletion fail with INVALID_FOLDER_DELETE_ACTION4.
				if (campConcise.getParentGroupId() != null) {
					boolean campGroupNotDeleted = true;
						
					// The campaign is not deleted UNLESS the group is deleted
					for (BaseDO concise2 : concisesToDelete) {
						if ((Object) concise2 instanceof CampaignGroupConciseInfoDO && ((CampaignGroupConciseInfoDO) (Object) concise2).getId().equals(campConcise.getParentGroupId())) {
							campGroupNotDeleted = false;
							break;
						}
					}
						
					if (campGroupNotDeleted) {
						throw new UserException(ErrorCode.INVALID_FOLDER_DELETE_ACTION4, new String[]{folderName});
					}						
				}
			}	
			
			if ((Object) concise instanceof TreatmentCampaignSetConciseInfoDO) {
				TreatmentCampaignSetConciseInfoDO tcsConcise = (TreatmentCampaignSetConciseInfoDO) (Object) concise;
				// Each treatment campaign set is loaded read-only to see which campaigns reference
				// it. Every referencing campaign must also be among the objects being deleted, or
				// INVALID_FOLDER_DELETE_ACTION5 is thrown.
				TreatmentCampaignSetDO tcsDO = (TreatmentCampaignSetDO) persistor.loadObjectByID(tcsConcise.getId(), true);
				
				if (tcsDO != null && tcsDO.getCampaignsReferencedBy() != null) {
					for (String campId : tcsDO.getCampaignsReferencedBy()) {
						boolean campNotDeleted = true;
						
						for (BaseDO concise2 : concisesToDelete) {
							if (concise2 instanceof CampaignConciseInfoDO && ((CampaignConciseInfoDO) concise2).getId().equals(campId)) {
								campNotDeleted = false;
								break;
							}
						}
						
						if (campNotDeleted) {
							throw new UserException(ErrorCode.INVALID_FOLDER_DELETE_ACTION5, new String[]{folderName});							
						}						
					}					
				}				
			}
		}
	}
	
	/**
	 * Returns a list of Communication Status objects
	 * @param sid
	 */
	public List getCommunicationStatusList(SID sid) throws ApplicationException {
		// The list is created before the try, so if the handler returns, the statuses already
		// added are returned rather than null.
		List retList = new ArrayList();
		try {
			StopWatch timer = new StopWatch();
			timer.start();
			StatusDO status = new StatusDO();
			
			status = new StatusDO();
			// Five fixed communication statuses of type 1: deployed, executed, deleted, future and
			// failed, with literal ids and localized names.
			status.setId("_12");
			status.setMethod("manual");
			status.setType(1);
			status.setValid(true);
			status.setName(MaResources.getResource("Status.Deployed.txt"));
			retList.add(status);
			
			status = new StatusDO();
			status.setId("_11");
			status.setMethod("automatic");
			status.setType(1);
			status.setValid(true);
			status.setName(MaResources.getResource("Status.Executed.txt"));
			retList.add(status);
			
			status = new StatusDO();
			status.setId("_31");
			status.setMethod("automatic");
			status.setType(1);
			status.setValid(true);
			status.setName(MaResources.getResource("Status.Deleted.txt"));
			retList.add(status);
			
			status = new StatusDO();
			status.setId("_32");
			status.setMethod("automatic");
			status.setType(1);
			status.setValid(true);
			status.setName(MaResources.getResource("Status.Future.txt"));
			retList.add(status);
			
			status = new StatusDO();
			status.setId("_30");
			status.setMethod("automatic");
			status.setType(1);
			status.setValid(true);
			status.setName(MaResources.getResource("Status.Failed.txt"));
			retList.add(status);
	
			getLog(sid).debug("Got communication status list in " + timer.toString());
		} catch (Exception e) {
			SystemCheck.handleExceptionForEJB(sid, "Error getting communication status list.", e);
		}
		return retList;
	}
	
	@Deprecated
	public List getResponseList(SID sid, String nodeDefId) throws ApplicationException {
		// The node definition id is ignored, and all responses are returned.
		return getResponseList(sid);
	}
	
	@Override
	public List getResponseList(SID sid) throws ApplicationException {
		// Uses the current folder, not the old one.
		return getResponseList(sid, false);
	}
	
	public List getResponseList(SID sid, boolean useOldFolder) throws ApplicationException {
		try {
			StopWatch timer = new StopWatch();
			timer.start();
			PersistenceSessionDO psdo = MASessionHelper.getMASession(sid).getPersistenceSessionDO();
			ResponsePersistenceManager persistor = new ResponsePersistenceManager(psdo);
			List list = persistor.getConciseInfoList(useOldFolder);
			// Channel codes of the listed responses are migrated in memory before returning;
			// nothing is saved.
			updateResponseDefChannelCodes(sid, list);
			getLog(sid).debug("Got response list in " + timer.toString());
			return list;
		} catch (Exception e) {
			SystemCheck.handleExceptionForEJB(sid, "Error getting response list.", e);
			return null;
		}
	}
	
    public List getEditableResponseList(SID sid) throws ApplicationException {
		try {
			StopWatch timer = new StopWatch();
			timer.start();
			PersistenceSessionDO psdo = MASessionHelper.getMASession(sid).getPersistenceSessionDO();
			ResponsePersistenceManager persistor = new ResponsePersistenceManager(psdo);
			List list = persistor.getConciseInfoListWithReadOnlyFlag();
			getLog(sid).debug("Got response list in " + timer.toString());
			// Read-only items are removed through the iterator, which avoids a
			// ConcurrentModificationException while walking the list.
			Iterator iter = list.iterator();
			while (iter.hasNext()) {
			    ResponseListItemDO item = (ResponseListItemDO) iter.next();
			    if (item.isReadOnly()) {
			    	iter.remove();
			    }
			}
			updateResponseDefChannelCodes(sid, list);
			return list;
		} catch (Exception e) {
			SystemCheck.handleExceptionForEJB(sid, "Error getting response list.", e);
			return null;
		}
    }
	
	public void updateCommAndReplyForResponse(SID sid, String responseID, List<String> commAndReplyRefsToSave) 
	    					throws ApplicationException, CIException, RemoteException, ServiceException {
		PersistenceSessionDO psdo = MASessionHelper.getMASession(sid).getPersistenceSessionDO();
		ResponsePersistenceManager persistor = new ResponsePersistenceManager(psdo);
		// The persistence manager updates the response's communication and reply references from
		// the given list. Errors propagate without going through the handler.
		persistor.updateCommAndReplyForResponse(responseID, commAndReplyRefsToSave);       	
	}
	
	/**
	 * Always returns null.
	 * @param sid
	 */
	public List getStatusList(SID sid) throws RemoteException, ApplicationException {
		
		return null;
		
	}
	
	/**
	 * Get the status id for a given status name
	 * @param statusName
	 * @param sid
	 */
	public String getStatusID(String statusName, SID sid) throws ApplicationException {
		try {
			StopWatch timer = new StopWatch();
			timer.start();
			// Looks for a status whose display name equals statusName in the list from
			// getStatusList. When that list is null or no name matches, null is returned.
			if(statusName !=null) {
				List statusDOList = getStatusList(sid);
				if (statusDOList != null) {
					for (Iterator statusDOIterator = statusDOList.iterator(); statusDOIterator.hasNext();) {
						StatusDO statusDO = (StatusDO) statusDOIterator.next();
						if (statusName.equals(statusDO.getName())) {
							getLog(sid).debug("Got status id for " + statusName + " in " + timer.toString());
							return statusDO.getId();
						}
					}
				}
			}
			return null;
		} catch (Exception e) {
			SystemCheck.handleExceptionForEJB(sid, "Error getting status id for " + statusName + ".", e);
			return null;
		}
	}
    
	@Override
	public ResponseListItemDO createResponse(SID sid) throws ApplicationException {
		// Delegates to createResponseListItemDO, so the new response has a fresh id, a default
		// name and a newly drawn code.
		return createResponseListItemDO(sid);
	}

    /**
     * Creates a new reply definition.
     * 
     * @param sid security ID
     * @return the new reply definition
     * @throws ApplicationException
     */
    public ReplyDefinitionDO createReplyDefinition(SID sid)
            throws ApplicationException {
        // Built in memory only, with an empty response list, a default name and the session's
        // business context. There is no try, so failures propagate directly.
        ReplyDefinitionDO def = new ReplyDefinitionDO(getUUID());
        def.setResponseList(new ArrayList());

        // Set the default name
        def.setName(DefaultNamesHelper.getDefaultDefinitionName(sid, def));

        // Set the id of the current business context.
        MASessionInterface maSession = MASessionHelper.getMASession(sid);
        BusinessContextDO bc = maSession.getBusinessContext();
        if (null != maSession && null != bc) {
            def.setBusinessContextId(bc.getId());
        }
        // New reply definitions count as having updated channel codes, so loadReplyDefinition and
        // saveReplyDefinition do not migrate them.
        if (false == def.isChannelCodesUpdated()) {
            def.setChannelCodesUpdated(true);
        }
        return def;
    } // end createReplyDefinition

    @Override
    public ResponseListItemDO loadResponse(SID sid, String responseId,
            boolean readOnly) throws ApplicationException {
        try {
            StopWatch timer = new StopWatch();
            timer.start();

            PersistenceSessionDO psdo = MASessionHelper.getMASession(sid)
                    .getPersistenceSessionDO();
            ResponsePersistenceManager persistor = new ResponsePersistenceManager(
                    psdo);
            // readOnly is passed to the persistence manager. A missing response becomes
            // REQUESTED_OBJECT_DOES_NOT_EXIST with the localized default name.
            ResponseListItemDO responseListItemDO = (ResponseListItemDO) persistor
                    .loadObjectByID(responseId, readOnly);
            if (responseListItemDO == null) {
                String defName = CmResources.getResource("ResponseDef.defaultName.txt");
                Serializable args[] = { defName };
                throw new UserException(ErrorCode.REQUESTED_OBJECT_DOES_NOT_EXIST, args);
            } // end if
            // Legacy channel codes are migrated in memory and flagged. The change is stored only
            // if the caller saves the response.
            if (false == responseListItemDO.isChannelCodesUpdated()) {
                // Migrate channel codes
                ChannelCodesNodeHelper ccnh = new ChannelCodesNodeHelper(sid,
                        this);
                ccnh.migrateChannelCodes(responseListItemDO);
                responseListItemDO.setChannelCodesUpdated(true);
            }
            getLog(sid).debug("Loaded response in " + timer.toString());
            return responseListItemDO;
        } catch (Exception e) {
            SystemCheck.handleExceptionForEJB(sid, "Error loading response.", e);
            return null;
        }
    } // end loadResponse

    public void releaseResponse(SID sid, String responseId)
            throws ApplicationException {
        try {
            StopWatch timer = new StopWatch();
            timer.start();

            PersistenceSessionDO psdo = MASessionHelper.getMASession(sid)
                    .getPersistenceSessionDO();
            ResponsePersistenceManager persistor = new ResponsePersistenceManager(
                    psdo);
            // Releases this session's lock on the response; failures go to the handler.
            persistor.releaseObject(responseId);
        } catch (Exception e) {
            SystemCheck.handleExceptionForEJB(sid, "Error loading response.", e);
        }
    } // end releaseResponse

    public void saveResponse(SID sid, ResponseListItemDO response)
            throws java.rmi.RemoteException, ApplicationException {
        // A null response is ignored: nothing is saved and no error is raised.
        String name = response == null ? "null" : response.getName();
        try {
            StopWatch timer = new StopWatch();
            timer.start();

            if (null != response) {
                // If there is no code set for the response then, generate
                // one.
                if (null == response.getCode()
                        || response.getCode().length() < 1) {
                    // A null or empty code is filled from getNextResponseCode before saving, so
                    // every response saved here has a code.
                    response.setCode(getNextResponseCode(sid));
                }

                MASessionInterface maSession = MASessionHelper
                        .getMASession(sid);
                PersistenceSessionDO psdo = maSession
                        .getPersistenceSessionDO();
                // A surrogate key is assigned only when none is set. During migration it comes
                // from MigrateResponseHelper; otherwise it comes from the response sequence
                // through getNextSK.
                if (null == response.getSurrogateKeyNbr()) {
                    // Set the value for surrogate key number in the response
                    // object.
					Long newSK = isMigrationInProgress(sid) ? MigrateResponseHelper.getSKForResponse(sid, response) 
																: this.getNextSK(FlowConst.SKRESPONSE, sid).longValue();
                    response.setSurrogateKeyNbr(newSK);
                }
                // Set the channel codes string.
                if (false == response.isChannelCodesUpdated()) {
                    updateResponseDefChannelCode(sid, response);
                }

                // Update the attachment flag of the response definition (object type 170002).
                updateAttachmentFlag(170002L, response.getId(), response);

                // The attachment flag above is keyed by the response's own id, not by a shared id
                // as for communication and campaign definitions.
                ResponsePersistenceManager persistor = new ResponsePersistenceManager(
                        psdo);
                persistor.saveObject(response);

                getLog(sid).debug(
                        "Saved response " + name + " in " + timer.toString());
            }
        } catch (Exception e) {
            SystemCheck.handleExceptionForEJB(sid, "Error saving response "
                    + name + ".", e);
        }
    } // end saveResponse

    public ResponseListItemDO saveResponseAs(SID sid,
            ResponseListItemDO response, String folder, boolean retainCode)
            throws java.rmi.RemoteException, ApplicationException {
        // Passes firstTimeSave false, so the copy gets a new id.
        return saveResponseAs(sid, response, folder, retainCode, false);
    }

    public ResponseListItemDO saveResponseAs(SID sid,
            ResponseListItemDO response, String folder, boolean retainCode,
            boolean firstTimeSave) throws java.rmi.RemoteException,
            ApplicationException {
        String name = response == null ? "null" : response.getName();
        try {
            StopWatch timer = new StopWatch();
            timer.start();

            // A null response returns null before the session is touched.
            if (null == response) {
                return null;
            }

            PersistenceSessionDO psdo = MASessionHelper.getMASession(sid)
                    .getPersistenceSessionDO();
            // The folder string is resolved against a fixed base path, not against the session's
            // data folder path as in the other save-as methods.
            FolderDO folderDO = FolderDO.toFolderDO(folder,
                    "Products\\SAS Customer Intelligence");

            // Duplicate the current response, then replace specific
            // properties like the id and the folder.
            ResponseListItemDO newResponse = duplicateResponse(sid, response,
                    retainCode);
            // firstTimeSave keeps the original id on the copy. The id check further down then
            // stops the original's lock from being released.
            if (firstTimeSave) {
                newResponse.setId(response.getId());
            }
            // Set the new surrogate key and assign to the newResponseListItem.
			Long newSK = isMigrationInProgress(sid) ? MigrateResponseHelper.getSKForResponse(sid, response) 
                                                          : this.getNextSK(FlowConst.SKRESPONSE, sid).longValue();
            // The copy always gets a new surrogate key, drawn the same way as in saveResponse.
            newResponse.setSurrogateKeyNbr(newSK);
            // Set the folder that is passed in.
            newResponse.setFolder(folderDO);

            // Set the channel codes string.
            if (false == newResponse.isChannelCodesUpdated()) {
                updateResponseDefChannelCode(sid, newResponse);
            }

            // Update the attachment flag of the response definition (object type 170002).
            updateAttachmentFlag(170002L, response.getId(), newResponse);
            
            // The attachment flag was looked up with the original response's id and set on the
            // copy.
            ResponsePersistenceManager persistor = new ResponsePersistenceManager(
                    psdo);
            persistor.saveAsObject(response.getId(), response.getSharedId(),
                    newResponse, folderDO);
            
            // For example, an editable original saved under a new id is released. A read-only
            // original, or a first-time save that kept the id, is not.
            if (!response.isReadOnly() 
                    && !response.getId().equals(newResponse.getId())) {
                releaseResponse(sid, response.getId());
            }
            // Now that the save has happened successfully, use the name of
            // the new response.
            name = newResponse.getName();

            getLog(sid).debug(
                    "Saved response " + name + " in " + timer.toString());
            return newResponse;
        } catch (Exception e) {
            SystemCheck.handleExceptionForEJB(sid, "Error saving response "
                    + name + ".", e);
            return null;
        }
    } // end saveResponseAs

    private ResponseListItemDO duplicateResponse(SID sid, ResponseListItemDO rlido,
            boolean retainCode) throws ApplicationException {
        // Builds a fresh item with a new id, a default name and the business context, then copies
        // the fields that describe the response. The surrogate key and folder are left for the
        // caller.
        ResponseListItemDO retDO = createResponseListItemDO(sid, retainCode);
        // If the code is retained, take the code from the original response.
        if (retainCode) {
            // With retainCode, the original code is kept if it is non-empty; otherwise a new one
            // is drawn. Without retainCode, createResponseListItemDO has already drawn a new code.
            if (rlido.getCode() != null && rlido.getCode().length() > 0) {
                retDO.setCode(rlido.getCode());
            } else {
                // Generate the next response code for the response.
                retDO.setCode(getNextResponseCode(sid));
            }
        }
        retDO.setName(rlido.getName());
        retDO.setDescription(rlido.getDescription());
        retDO.setUserResponseType(rlido.getUserResponseType());
        retDO.setSelected(rlido.getSelected());
        retDO.setExpectedResponseRate(rlido.getExpectedResponseRate());
        retDO.setExpectedCount(rlido.getExpectedCount());
        // The channel code list is copied into a new ArrayList, so adding or removing codes on the
        // copy does not change the original's list. The elements themselves are shared.
        List channelCodes = (null != rlido.getChannelCodeList()) ? rlido
                .getChannelCodeList() : new ArrayList();
        // Clone the list of channel codes
        ArrayList channelCodesClone = new ArrayList(channelCodes);
        retDO.setChannelCodeList(channelCodesClone);
        // Not setting the Surrogate Key
        retDO.setChannelCodesString(rlido.getChannelCodesString());
        retDO.setOldID(rlido.getOldID());
        return retDO;
    } // end duplicateResponse

    public void deleteResponse(SID sid, String responseId)
            throws java.rmi.RemoteException, ApplicationException {
        try {
            StopWatch timer = new StopWatch();
            timer.start();

            PersistenceSessionDO psdo = MASessionHelper.getMASession(sid)
                    .getPersistenceSessionDO();
            ResponsePersistenceManager persistor = new ResponsePersistenceManager(
                    psdo);
            persistor.deleteObject(responseId);

            getLog(sid).debug(
                    "Deleted response with id " + responseId + " in "
                            + timer.toString());
        } catch (Exception e) {
            SystemCheck.handleExceptionForEJB(sid,
                    "Error deleting response with id " + responseId + ".", e);
        }
    } // end deleteResponse

    /**
     * @deprecated obsolete; always throws a CodingException.
     */
    @Deprecated
    public String getBusinessObjectName(SID sid, String key)
            throws ApplicationException {
        throw new CodingException("Obsolete method");
    }

    public List getVariableList(SID sid, String type)
            throws InfrastructureException, ApplicationException {
        try {
            StopWatch timer = new StopWatch();
            timer.start();

            DataPatternManagerBean dpml = WebAppContext
                    .getDataPatternManagerBean();
            // The variable list for the given type comes from the data pattern manager bean.
            List variableList = dpml.getVariableList(sid, type);

            getLog(sid).debug(
                    "Got variable list of type " + type + " in "
                            + timer.toString());
            return variableList;
        } catch (Exception e) {
            SystemCheck.handleExceptionForEJB(sid,
                    "Error getting variable list of type " + type + ".", e);
            return null;
        }
    } // end getVariableList

    public String getLibnameStatement(SID sid, String libName)
            throws ApplicationException {
        String libNameStmt = null;
        try {
            StopWatch timer = new StopWatch();
            timer.start();

            // A library that cannot be found gives null. The generated statement is trimmed.
            SASLibraryInterface library = LibraryHelper.getLib(sid, libName);
            if (null != library) {
                libNameStmt = library.generateLibref(null, false, false, true);
                if (null != libNameStmt) {
                    libNameStmt = libNameStmt.trim();
                }
            }

            getLog(sid).debug(
                    "Got libname statement for library " + libName + " in "
                            + timer.toString());
        } catch (Exception e) {
            SystemCheck.handleExceptionForEJB(sid,
                    "Error getting libname statement for library " + libName
                            + ".", e);
        }
        return libNameStmt;
    } // end getLibnameStatement

    public String getLibConnectStatement(SID sid, String libName,
            String connectionName) throws ApplicationException {
        String connectStmt = null;
        try {
            StopWatch timer = new StopWatch();
            timer.start();

            // Try to read a connect statement and, if none is found,
            // generate the connect statement.
            SASLibraryInterface library = LibraryHelper.getLib(sid, libName);
            if (null != library) {
                // A stored connect statement is preferred. A failure reading it is only logged as
                // a warning, and the code then falls back to generating one.
                try {
                    connectStmt = LibraryHelper.getLibConnectStatement(sid,
                            library, connectionName);
                } catch (Exception le) {
                    getLog(sid).warn(
                            "Error getting connect statement for library: "
                                    + libName, le);
                }
                if (null == connectStmt) {
                    connectStmt = LibraryHelper.generateLibConnectStatement(
                            sid, library, connectionName);
                }
            }
            if (getLog(sid).isDebugEnabled()) {
                getLog(sid).debug(
                        "Got connect statement for library " + libName + " in "
                                + timer.toString());
            }
        } catch (Exception e) {
            SystemCheck.handleExceptionForEJB(sid,
                    "Error generating connect statement for library: "
                            + libName + ".", e);
        }
        return connectStmt;
    } // end getLibConnectStatement

    public long getNextCampaignNumber(SID sid) throws ApplicationException {
        try {
            StopWatch timer = new StopWatch();
            timer.start();

            // Draws the next number from the SKCampaign sequence. The following methods do the
            // same for their own sequence names, and each returns 0 when the handler does not
            // throw.
            long nextNumber = SequenceGenerator.getSequenceGenerator(
                    "SKCampaign").getNextNumber(sid);

            getLog(sid).debug(
                    "Got next campaign number in " + timer.toString());
            return nextNumber;
        } catch (Exception e) {
            SystemCheck.handleExceptionForEJB(sid,
                    "Error getting next campaign number.", e);
            return 0;
        }
    } // end getNextCampaignNumber

    public long getNextCampaignGroupNumber(SID sid) throws ApplicationException {
        try {
            StopWatch timer = new StopWatch();
            timer.start();

            long nextNumber = SequenceGenerator.getSequenceGenerator(
                    "SKCampaignGroup").getNextNumber(sid);
            getLog(sid).debug(
                    "Got next campaign group number in " + timer.toString());
            return nextNumber;
        } catch (Exception e) {
            SystemCheck.handleExceptionForEJB(sid,
                    "Error getting next campaign group number.", e);
            return 0;
        }
    } // end getNextCampaignGroupNumber
    
    public long getNextCommunicationNumber(SID sid) throws ApplicationException {
        try {
            StopWatch timer = new StopWatch();
            timer.start();
            long nextNumber = SequenceGenerator.getSequenceGenerator(
                    "SKCommunication").getNextNumber(sid);
            getLog(sid).debug(
                    "Got next communication number in " + timer.toString());
            return nextNumber;
        } catch (Exception e) {
            SystemCheck.handleExceptionForEJB(sid,
                    "Error getting next communication number.", e);
            return 0;
        }
    } // end getNextCommunicationNumber

    public long getNextFlowNumber(SID sid) throws ApplicationException {
        try {
            StopWatch timer = new StopWatch();
            timer.start();
            long nextNumber = SequenceGenerator.getSequenceGenerator(
                    "FlowNum").getNextNumber(sid);
            getLog(sid).debug("Got next flow number in " + timer.toString());
            return nextNumber;
        } catch (Exception e) {
            SystemCheck.handleExceptionForEJB(sid,
                    "Error getting next flow number.", e);
            return 0;
        }
    } // end getNextFlowNumber

    public long getNextResponseNumber(SID sid) throws ApplicationException {
        try {
            StopWatch timer = new StopWatch();
            timer.start();
            // The response and treatment sequences are obtained with a second argument of 1,
            // unlike the campaign, group, communication and flow sequences.
            long responseNumber = SequenceGenerator.getSequenceGenerator(
                    "ResponseNbr",
                    1)
                    .getNextNumber(sid);
            getLog(sid).debug(
                    "Got next response number in " + timer.toString());

            return responseNumber;
        } catch (Exception e) {
            SystemCheck.handleExceptionForEJB(sid,
                    "Error getting next response number.", e);
            return 0;
        }
    } // end getNextResponseNumber
    
    public long getNextTreatmentNumber(SID sid) throws ApplicationException
    {
        try {
            StopWatch timer = new StopWatch();
            timer.start();
            long nextNumber = SequenceGenerator.getSequenceGenerator(
                    "TreatmentNbr", 1).
                        getNextNumber(sid);
            getLog(sid).debug("Got next treatment number in " + timer.toString());
            return nextNumber;
        } catch (Exception e) {
            SystemCheck.handleExceptionForEJB(sid,
                    "Error getting next treatment number.", e);
            return 0;
        }
    } // end getNextTreatmentNumber

    public String getNextResponseCode(SID sid) throws ApplicationException {
        try {
            StopWatch timer = new StopWatch();
            timer.start();

            // Converts the next response number to a code and checks it against every existing
            // response.
            long nextNumber = getNextResponseNumber(sid);
            // The long number is narrowed to int before it is converted to a code.
            String rc = ResponseHelper.getResponseCode((int) nextNumber);
            // Make sure the code is not already used.
            List responseList = getResponseList(sid);
            // If the response list is null, the first code is returned unchecked.
            if (null != responseList) {
                boolean codeFound = false;
                boolean done = false;
                int maxCodeChars = 100; // Make sure we never end up in an
                                        // infinite loop
                int codeCnt = 0;
                // Each collision draws a new number and rescans the whole list. For example, if
                // the code for number 41 is taken, number 42 is drawn and its code is checked from
                // the start. After 100 passes, the last code is returned with a warning.
                while (!done && (codeCnt < maxCodeChars)) {
                    codeFound = false;
                    Iterator it = responseList.iterator();
                    while (it.hasNext()) {
                        ResponseListItemDO resp = (ResponseListItemDO) it
                                .next();
                        if (null != resp && null != resp.getCode()
                                && resp.getCode().equals(rc)) {
                            codeFound = true;
                            getLog(sid).warn(
                                    "Response code " + rc
                                            + " is already used: "
                                            + resp.getSurrogateKeyNbr() + " - "
                                            + resp.getName());
                            // Get a new response number
                            nextNumber = getNextResponseNumber(sid);
                            rc = ResponseHelper
                                    .getResponseCode((int) nextNumber);
                            break;
                        }
                    }
                    done = !codeFound;
                    ++codeCnt;
                }
                if (!done && codeCnt >= maxCodeChars) {
                    getLog(sid).warn(
                            "Response code check stopped after " + codeCnt
                                    + " with code: " + rc);
                }
            }

            getLog(sid).debug(
                    "Got next response code in " + timer.toString());
            return rc;
        } catch (Exception e) {
            SystemCheck.handleExceptionForEJB(sid,
                    "Error getting next response code.", e);
            return null;
        }
    } // end getNextResponseCode

    public String getNextCampaignCode(SID sid, long sk)
            throws ApplicationException {
        try {
            StopWatch timer = new StopWatch();
            timer.start();

            // The code pattern comes from the session's business context and is applied to the
            // surrogate key. A session without a business context fails here and goes to the
            // handler.
            String maFormat = MASessionHelper.getMASession(sid)
                    .getBusinessContext().getDefaultCampaignCodeFormat();

            String code = BusinessContextDO.applyJavaFormatting(maFormat, sk);

            if (getLog(sid).isDebugEnabled()) {
                getLog(sid).debug(
                        "Got next campaign code in " + timer.toString());
            }
            return code;
        } catch (Exception e) {
            SystemCheck.handleExceptionForEJB(sid,
                    "Error getting next campaign code.", e);
            return null;
        }
    } // end getNextCampaignCode(long)

    public String getNextCampaignGroupCode(SID sid, long sk)
            throws ApplicationException {
        try {
            StopWatch timer = new StopWatch();
            timer.start();

            String maFormat = MASessionHelper.getMASession(sid)
                    .getBusinessContext().getDefaultCampaignGroupCodeFormat();

            String javaFormat = BusinessContextDO
                    .applyJavaFormatting(maFormat, sk);

            getLog(sid).debug(
                    "Got next campaign group code in " + timer.toString());
            return javaFormat;
        } catch (Exception e) {
            SystemCheck.handleExceptionForEJB(sid,
                    "Error getting next campaign group code.", e);
            return null;
        }
    } // end getNextCampaignGroupCode(long)

    public String getNextCellCode(SID sid) throws ApplicationException {
        return getNextCellCode(sid, -1);
    }
    
    public String getNextCellCode(SID sid, long sk)
            throws ApplicationException {
        try {
            StopWatch timer = new StopWatch();
            timer.start();

            // The value -1 means no key was supplied, and a new number is drawn from the CellNbr
            // sequence; any other value is formatted as given. For example, getNextCellCode(SID)
            // passes -1, while a caller holding key 7 gets 7 formatted.
            long n = (-1 == sk) ? SequenceGenerator.getSequenceGenerator(
                    "CellNbr").getNextNumber(sid) : sk;

            String maFormat = MASessionHelper.getMASession(sid)
                    .getBusinessContext().getDefaultCellCodeFormat();

            String code = BusinessContextDO.applyJavaFormatting(maFormat, n);

            getLog(sid).debug("Got next cell code in " + timer.toString());
            return code;
        } catch (Exception e) {
            SystemCheck.handleExceptionForEJB(sid,
                    "Error getting next communication code.", e);
            return null;
        }
    } // end getNextCellCode(long)

    public String getNextPackageCode(SID sid) throws ApplicationException {
        StopWatch timer = new StopWatch();
        timer.start();

        // Uses SequenceBean rather than SequenceGenerator and has no try, so failures propagate
        // directly to the caller.
        long n = SequenceBean.getInstance().getNextNumber(sid,
                "PackageNbr");

        String rv = getPackageCode(sid, n);
        getLog(sid).debug("Got next package code in " + timer.toString());
        return rv;
    }

    public String getPackageCode(SID sid, long sk) throws ApplicationException {
        try {

            String maFormat = MASessionHelper.getMASession(sid)
                    .getBusinessContext().getDefaultPackageCodeFormat();

            String javaFormat = BusinessContextDO
                    .applyJavaFormatting(maFormat, sk);

            return javaFormat;

        } catch (Exception e) {
            SystemCheck.handleExceptionForEJB(sid,
                    "Error getting next package code.", e);
            return null;
        } // end try/catch
    } // end getPackageCode


    @Override
    public Long getNextSK(String skType, SID sid)
    throws ApplicationException {
        try {
            StopWatch timer = new StopWatch();
            timer.start();

            // Maps the surrogate key type to its sequence name. The two treatment types share the
            // SKTreatment sequence, so they draw from one counter.
            String maConfigCode = null;
            if(FlowConst.SKCAMPAIGN.equals(skType)) {
                maConfigCode = "SKCampaign";
            } else if (FlowConst.SKCOMMUNICATION.equals(skType)) {
                maConfigCode = "SKCommunication";
            }  else if (FlowConst.SKCELL.equals(skType)) {
                maConfigCode = "SKCell";
            }  else if (FlowConst.SKPACKAGE.equals(skType)) {
                maConfigCode = "SkCellPackage";
            }  else if (FlowConst.SKTREATMENT.equals(skType)) {
                maConfigCode = "SKTreatment";
            }  else if (FlowConst.SKTREATMENT_CAMPAIGN_SET.equals(skType)) {
                maConfigCode = "SKTreatment";
            }  else if (FlowConst.SKCONTACT_RULE.equals(skType)) {
                maConfigCode = "SKContactRule";
            }  else if (FlowConst.SKNVCONTROLGROUP.equals(skType)) {
                maConfigCode = "SkNVControlGroup";
            }  else if (FlowConst.SKRESPONSE.equals(skType)) {
                maConfigCode = "SkResponse";
            }  else {
                // An unknown type is thrown inside the try, so it reaches the handler and yields 0
                // if the handler returns.
                StringBuffer stb = new StringBuffer(80);
                stb.append("Invalid sequence number type passed to MAConfigBean.getNextSK(): ");
                stb.append(skType);
                throw new ApplicationException(stb);
            }
            Long sk = new Long(SequenceGenerator.getSequenceGenerator(maConfigCode)
                    .getNextNumber(sid));

            this.getLog(sid).debug("Got next sk in " + timer.toString());
            return sk;
        } catch (Exception e) {
            SystemCheck.handleExceptionForEJB(sid,
                    "Error getting next sk.", e);
            return 0L;
        } // end try/catch
    } // end getNextSK

    public String getNextCommunicationCode(SID sid, long sk) throws ApplicationException {
        try {
            StopWatch timer = new StopWatch();
            timer.start();

            // Communication codes use the context's communication code pattern applied to the
            // surrogate key.
            String maFormat = MASessionHelper.getMASession(sid)
                .getBusinessContext().getDefaultCommunicationCodeFormat();

            String javaFormat = BusinessContextDO.applyJavaFormatting(maFormat, sk);
            this.getLog(sid).debug("Got next package code in " + timer.toString());
            return javaFormat;
        } catch (Exception e) {
            SystemCheck.handleExceptionForEJB(sid, "Error getting next package code.", e);
            return null;
        } // end try/catch
    } // end getNextCommunicationCode
    
    public String getNextReplyCode(SID sid, long sk) throws ApplicationException {
        // No try here: a missing business context or a formatting failure reaches the caller
        // directly.
        String maFormat = MASessionHelper.getMASession(sid)
        .getBusinessContext().getDefaultReplyCodeFormat();

        String javaFormat = BusinessContextDO.applyJavaFormatting(maFormat, sk);        
        return javaFormat;
    } // end getNextReplyCode



/**
 * Return the next campaign name based on the business context format
 * @param sid security ID
 * @param sk surrogate key to format
 * @return the formatted campaign name
 * @throws ApplicationException
 */
public String getNextCampaignName(SID sid, long sk) throws ApplicationException {
    // This method and the name methods below apply a business context pattern to the given
    // surrogate key and have no handler of their own.
    String maFormat = MASessionHelper.getMASession(sid)
            .getBusinessContext().getDefaultCampaignNameFormat();

    String javaFormat = BusinessContextDO.applyJavaFormatting(maFormat, sk);
    return javaFormat;
}

    /**
     * @ejb.interface-method
     */
    public String getNextCampaignGroupName(SID sid, long sk) throws ApplicationException {
        String maFormat = MASessionHelper.getMASession(sid).getBusinessContext()
                .getDefaultCampaignGroupNameFormat();
        String javaFormat = BusinessContextDO.applyJavaFormatting(maFormat, sk);
        return javaFormat;
    }

    /**
     * @ejb.interface-method
     */
    @Override
    public String getNextTreatmentCampaignSetName(SID sid, long sk) throws ApplicationException {
        String maFormat = MASessionHelper.getMASession(sid).getBusinessContext()
                .getDefaultTreatmentCampaignSetNameFormat();
        String javaFormat = BusinessContextDO.applyJavaFormatting(maFormat, sk);
        return javaFormat;
    }
    
    /**
     * @ejb.interface-method
     */
    public String getNextCommunicationName(SID sid, long sk) throws ApplicationException {
        String maFormat = MASessionHelper.getMASession(sid).getBusinessContext()
                .getDefaultCommunicationNameFormat();
        String javaFormat = BusinessContextDO.applyJavaFormatting(maFormat, sk);
        return javaFormat;
    }
    /**
     * @ejb.interface-method
     */
    public String getNextCellName(SID sid, long sk) throws ApplicationException {
        String maFormat = MASessionHelper.getMASession(sid).getBusinessContext()
                .getDefaultCellNameFormat();
        String javaFormat = BusinessContextDO.applyJavaFormatting(maFormat, sk);
        return javaFormat;
    }
    /**
     * @ejb.interface-method
     */
    public String getNextFlowName(SID sid) throws ApplicationException {
        // Flow names do not use a context pattern; the next flow number is inserted into a
        // resource format, and each call uses up one flow number.
        return FlowResources.getResource(
                "flow.defaultNamePrefix.fmt",
                new Object[]{Long.toString(getNextFlowNumber(sid))});
    }

    /**
     * Returns next automatically generated treatment code.
     * @ejb.interface-method
     */
    public String getNextTreatmentCode(SID sid) throws ApplicationException {
        String maFormat = MASessionHelper.getMASession(sid).getBusinessContext()
                .getDefaultTreatmentCodeFormat();
        // Draws a new number from the treatment sequence on every call, then applies the context's
        // treatment code pattern.
        String javaFormat = BusinessContextDO.applyJavaFormatting(maFormat, getNextTreatmentNumber(sid));
        return javaFormat;
    }

    /**
     * Sets the application config data.
     * @ejb.interface-method
     */
    public void setAppConfData(SID sid, SmrConfigData appConfData) throws RemoteException, ApplicationException
    {
        // The SID is not used. The value replaces the one this bean holds for all of its callers.
        _appConfData = appConfData;
    }

    /**
     * Returns the application config data.
     * @ejb.interface-method
     */
    public SmrConfigData getAppConfData(SID sid) throws RemoteException, ApplicationException
    {
        return _appConfData;
    }

    /**
     * Returns a list of user and group definitions
     * for the specified session.
     *
     * @ejb.interface-method
     */
    public List /*<UserAndGroupDO>*/ getUsersAndGroups(SID sid) throws ApplicationException {
        try {
            // Check if this information is already available in the context
            List<UserAndGroupDO> usersAndGroups = FlowContext.getUsersAndGroups();

            // FlowContext may hold a list. A non-empty one is served as clones, while an empty
            // non-null one means the context can store a list but has none yet.
            if (usersAndGroups != null && !usersAndGroups.isEmpty()) {
                return cloneUsersAndGroups(usersAndGroups);
            }
            // useStorage is true only when FlowContext gave an empty list; with null, nothing is
            // stored.
            boolean useStorage = usersAndGroups != null;

            // Not available - load it now
            StopWatch timer = new StopWatch();
            timer.start();
            MASessionInterface maSession = MASessionHelper.getMASession(sid);
            BusinessContextDO bctx = maSession.getBusinessContext();
            boolean filterByBc = bctx != null;
            // Users and groups are filtered by business context only when the session has one.
            usersAndGroups = UserGroupAdapter.load(filterByBc);
            getLog(sid).debug("Got users and groups in " + timer.toString());

            if (useStorage) {
                // Now that we retrieved it, store it in the context for future re-use
                FlowContext.setUsersAndGroups(usersAndGroups);
            }
            // Clones are returned in both cases, so callers can change the list and its entries
            // without altering the stored copy.
            return cloneUsersAndGroups(usersAndGroups);
        } catch (Exception e) {
            SystemCheck.handleExceptionForEJB(sid, "Error getting users and groups.", e);
        }
        return null;
    }

    /**
     * Returns a new list holding a clone of each non-null entry;
     * an entry that cannot be cloned is added as it is.
     */
    private List<UserAndGroupDO> cloneUsersAndGroups(List<UserAndGroupDO> list) {
        // A null list comes back as null, and null entries are dropped.
        List<UserAndGroupDO> returnList = list;
        if (list != null) {
            returnList = new ArrayList<UserAndGroupDO>();
            for (UserAndGroupDO ugdo : list) {
                if (ugdo != null) {
                    UserAndGroupDO copy = null;
                    try {
                        copy = (UserAndGroupDO) ugdo.fullClone();
                    } catch (Exception e) {
                        // If cloning fails, the original entry is used, so that entry is shared
                        // with the stored list.
                        copy = ugdo;
                        // need to log.
                        try {
                            String msg = "Exception cloning UserAndGroupDO "
                                    + ugdo.getDisplayName() + e.getMessage();
                            getLog().error(msg);
                        } catch (Exception e1) {
                            // ok so no logging.
                        }
                    }
                    returnList.add(copy);
                }
            }
        }
        return returnList;
    }

    /**
     * Returns a list of all user and group definitions for the specified session.
     *
     * @ejb.interface-method
     */
    public List/*<UserAndGroupDO>*/ getAllUsersAndGroups(SID sid) throws ApplicationException {
         try {
            StopWatch timer = new StopWatch();
            timer.start();
            // Loads without the business context filter, and without FlowContext caching or
            // cloning.
            List usersAndGroups = UserGroupAdapter.load(false);
            getLog(sid).debug("Got users and groups in " + timer.toString());
            return usersAndGroups;
        } catch (Exception e) {
            SystemCheck.handleExceptionForEJB(sid, "Error getting users and groups.", e);
        }
        return null;
    }

    /**
     * Merges specifiedUserRoles into the users and groups of the specified session
     * and applies the current user's permissions to the result.
     *
     * @ejb.interface-method
     */
    @Override
    public List mergeUserRoles(SID sid, List specifiedUserRoles) throws ApplicationException {
        // The list from getUsersAndGroups is a fresh clone, so merging the roles into it and
        // applying permissions does not change the cached list.
        List<UserAndGroupDO> fullList = getUsersAndGroups(sid);
        MAUser user = MASessionHelper.getMAUser(sid);
        UsersAndGroupsHelper.mergeUserRoles(specifiedUserRoles, fullList);
        UsersAndGroupsHelper.setCurrentUserPermissions(fullList, user);
        return fullList;
    }

    private void loadEnvProperties() {
        // The properties are read from string beans of a classpath Spring context, which is closed
        // in finally once the values have been read.
        ApplicationContext context =
            new ClassPathXmlApplicationContext("classpath:spring-config/server/ci-default-properties-config.xml");
        try {
        BeanFactory factory = context;

        // Get the iMap URL
        String informationMapUrl = (String) factory.getBean("imap");

        _envData = new EnvironmentData(informationMapUrl);

        // Construct Design Server URL
        String DesignServerHost = (String) factory.getBean("rdmdesignserver");
        String DesignServerPort = (String) factory.getBean("rdmdesignserverport");
        String DesignServerPath = (String) factory.getBean("rdmdesignserverpath");
        _envData.setDesignServerURL("http://" + DesignServerHost + ":" + DesignServerPort + "/" + DesignServerPath);
        } finally {
            ((ClassPathXmlApplicationContext) context).close();
        }
    }

    /**
     * No longer supported; always throws a CodingException.
     */
    public String checkUUIDForType(SID sid, String UUID) throws ApplicationException {
        throw new CodingException("no longer supported");
    }

    public FormatInfoDO[] getFormatList(SID sid) {
        // Two passes over the format service: pass 0 enumerates formats and pass 1 informats. Each
        // pass fetches the full information for all matches into holder sequences and turns every
        // entry into a FormatInfoDO.
        IFType[] enumFormatTypes = new IFType[] {
            IFType.IFTypeFormat};

        IFType[] enumInformatTypes = new IFType[] {
            IFType.IFTypeInformat};

        BaseType[] enumCatsFilter = new BaseType[0];
        ImplType[] enumTypesFilter = new ImplType[0];
        FormattingMethod[] enumFmtMethodsFilter = new FormattingMethod[0];
        IntHolder numFound = new IntHolder();

        FormatInfoDO[] standardFormats = new FormatInfoDO[0];
        FormatInfoDO[] informatFormats = new FormatInfoDO[0];
        try {
            for (int type = 0; type < 2; type++) {
                IFormatEnumerator sasFE;
                // A workspace is obtained on each pass from the session's user and the data
                // pattern manager's logical server name.
                if (type == 0)
                    sasFE = getIWorkspace(sid).Utilities().FormatService().EnumerateFormats(
                            enumFormatTypes,
                            NameMatchOp.NameMatchOpBeginningDollarOptional,
                            "",
                            enumCatsFilter,
                            enumTypesFilter,
                            "",
                            enumFmtMethodsFilter,
                            numFound);
                else
                    sasFE = getIWorkspace(sid).Utilities().FormatService().EnumerateFormats(
                            enumInformatTypes,
                            NameMatchOp.NameMatchOpBeginningDollarOptional,
                            "",
                            enumCatsFilter,
                            enumTypesFilter,
                            "",
                            enumFmtMethodsFilter,
                            numFound);

                // A pass with no matches leaves its array empty.
                if (numFound.value < 1)
                    continue;

                StringSeqHolder infoCorrespondings = new StringSeqHolder();
                StringSeqHolder infoDescriptions = new StringSeqHolder();
                StringSeqHolder infoKeywords = new StringSeqHolder();
                StringSeqHolder infoExamples = new StringSeqHolder();
                FormattingMethodSeqHolder inforFmtMethods = new FormattingMethodSeqHolder();
                LongSeqHolder infoJustifications = new LongSeqHolder();
                ImplTypeSeqHolder infoImplTypes = new ImplTypeSeqHolder();
                IFTypeSeqHolder infoTypes = new IFTypeSeqHolder();
                StringSeqHolder infoNames = new StringSeqHolder();
                BaseTypeSeqHolder infoCategories = new BaseTypeSeqHolder();
                LongSeqHolder infoMinWidths = new LongSeqHolder();
                LongSeqHolder infoMaxWidths = new LongSeqHolder();
                LongSeqHolder infoDefWidths = new LongSeqHolder();
                LongSeqHolder infoMinDecimals = new LongSeqHolder();
                LongSeqHolder infoMaxDecimals = new LongSeqHolder();
                LongSeqHolder infoDefDecimals = new LongSeqHolder();
                // GetInfo fills every holder for entries from 0 up to the number found. The holder
                // arrays are then read index by index in parallel.
                sasFE.GetInfo(
                    0,
                    numFound.value,
                    infoTypes,
                    infoNames,
                    infoCategories,
                    infoMinWidths,
                    infoMaxWidths,
                    infoDefWidths,
                    infoMinDecimals,
                    infoMaxDecimals,
                    infoDefDecimals,
                    infoJustifications,
                    infoImplTypes,
                    inforFmtMethods,
                    infoCorrespondings,
                    infoKeywords,
                    infoDescriptions,
                    infoExamples);

                FormatInfoDO[] formatArray;
                if (type == 0) {
                    // The arrays are sized from the number of names returned, not from the count
                    // found.
                    standardFormats = new FormatInfoDO[infoNames.value.length];
                    formatArray = standardFormats;
                } else {
                    informatFormats = new FormatInfoDO[infoNames.value.length];
                    formatArray = informatFormats;
                }

                for (int k = 0; k < infoNames.value.length; k++) {
                    formatArray[k] = new FormatInfoDO();
                    formatArray[k].setName(infoNames.value[k].trim());
                    formatArray[k].setFormat(infoTypes.value[k] == IFType.IFTypeFormat);
                    formatArray[k].setWidthMin(infoMinWidths.value[k]);
                    formatArray[k].setWidthMax(infoMaxWidths.value[k]);
                    formatArray[k].setWidthDef(infoDefWidths.value[k]);
                    formatArray[k].setDecimalMin(infoMinDecimals.value[k]);
                    formatArray[k].setDecimalMax(infoMaxDecimals.value[k]);
                    formatArray[k].setDecimalDef(infoDefDecimals.value[k]);
                    formatArray[k].setDescription(infoDescriptions.value[k].trim());

                    // PROC-based formats get group 64. Others are grouped by keyword: CHAR 1, NUM
                    // 2, DATE 4, TIME 8, DATETIME 16, CURR 32, and BINARY, DBCS, STAT and SMF 0.
                    // An unknown keyword falls back to the base type: numeric gives 2, character
                    // 1, anything else 0.
                    if (infoImplTypes.value[k] == ImplType.ImplTypePROCFormat) {
                        formatArray[k].setGroup(64);
                    } else {
                        // Map the format keyword to a format group
                        String keywordType = infoKeywords.value[k].trim().toUpperCase();
                        if (keywordType.equals( "CHAR")) {
                            formatArray[k].setGroup(1);
                        } else if (keywordType.equals( "NUM")) {
                            formatArray[k].setGroup(2);
                        } else if (keywordType.equals( "DATE")) {
                            formatArray[k].setGroup(4);
                        } else if (keywordType.equals( "TIME")) {
                            formatArray[k].setGroup(8);
                        } else if (keywordType.equals( "DATETIME")) {
                            formatArray[k].setGroup(16);
                        } else if (keywordType.equals( "CURR")) {
                            formatArray[k].setGroup(32);
                        } else if (keywordType.equals( "BINARY")) {
                            formatArray[k].setGroup(0);
                        } else if (keywordType.equals( "DBCS")) {
                            formatArray[k].setGroup(0);
                        } else if (keywordType.equals( "STAT")) {
                            formatArray[k].setGroup(0);
                        } else if (keywordType.equals( "SMF")) {
                            formatArray[k].setGroup(0);
                        } else {
                            BaseType baseType = infoCategories.value[k];
                            if (baseType.equals(BaseType.BaseTypeNumeric)) {
                                formatArray[k].setGroup(2);
                            } else if (baseType.equals(BaseType.BaseTypeCharacter)) {
                                formatArray[k].setGroup(1);
                            } else {
                                formatArray[k].setGroup(0);
                            }
                        }
                    }
                }
            }
        } catch (GenericError e) {
            // ignored; the formats collected so far are returned
        } catch (ApplicationException e) {
            // ignored; the formats collected so far are returned
        }

        // The formats, then the informats; either part is empty if its pass found nothing or
        // failed before its array was built.
        FormatInfoDO[] allFormats = new FormatInfoDO[standardFormats.length + informatFormats.length];
        System.arraycopy(standardFormats, 0, allFormats, 0, standardFormats.length);
        System.arraycopy(informatFormats, 0, allFormats, standardFormats.length, informatFormats.length);
        return allFormats;
    }

    private IWorkspace getIWorkspace(SID sid) throws ApplicationException {
        try {
            // The workspace is reached as the proxy user, with the session's id and the logical
            // server name from the data pattern manager. Connection failures become
            // InfrastructureException.
            UserContextInterface proxyUser = MASessionHelper.getProxyUser();
            MAUser user = MASessionHelper.getMASession(sid).getMAUser();
            DataPatternManagerBean dpml = WebAppContext.getDataPatternManagerBean();
            IWorkspace iWorkspace = JPSUtility.getWorkspaceServer(
                    proxyUser, user.getSessionId().asString(), dpml.getLogicalServerName(sid));
            return iWorkspace;
        }  catch (com.ralnoro.services.ServiceException e) {
            throw new InfrastructureException(e);
        } catch (ConnectionFactoryException e) {
            throw new InfrastructureException(e);
        } catch (RemoteException e) {
            throw new InfrastructureException(e);
        }
    }

    /** Every concise campaign definition. */
    public List getCampaignDefinitionsConciseInfo(SID sid) throws ApplicationException {
        try {
            PersistenceSessionDO psdo = MASessionHelper.getMASession(sid).getPersistenceSessionDO();
            // Unfiltered concise list of campaign definitions.
            return new CampaignDefinitionPersistenceManager(psdo).getConciseInfoList();
        } catch (Exception e) {
            SystemCheck.handleExceptionForEJB(sid, "Error getting list of campaign concise definitions.", e);
        }
        return null;
    }

    /** The concise communication definitions of a channel and, where given, an information map. */
    public List getAllCommunicationDefinitionsConciseInfo(SID sid, String channelId, String infoMapUrl) throws ApplicationException {
        try {
            PersistenceSessionDO psdo = MASessionHelper.getMASession(sid).getPersistenceSessionDO();
            // The list is filtered by channel through the persistence manager, then by information
            // map URL in memory. A null or empty URL keeps every entry.
            List result = new CommunicationDefinitionPersistenceManager(psdo).getFilteredConciseInfoList(channelId, null);
            if (infoMapUrl != null && infoMapUrl.length() > 0) {
                for (Iterator it = result.iterator(); it.hasNext();) {
                    if (!infoMapUrl.equals(((CommunicationDefinitionConciseInfoDO) it.next()).getInfoMapUrl())) it.remove();
                }
            }
            return result;
        } catch (Exception e) {
            SystemCheck.handleExceptionForEJB(sid, "Error getting all concise communication definitions for channel " + channelId + ".", e);
        }
        return null;
    }

    /** The environment data read from persistence, with the optimization configuration where asked. */
    public EnvironmentDataDO getSystemEnvironment(SID sid, boolean includeOptimizationConfigurationData) throws ApplicationException {
        PersistenceSessionDO psdo = MASessionHelper.getMASession(sid).getPersistenceSessionDO();
        // Bypasses the cached environment data and loads from persistence on every call.
        return new EnvironmentPersistenceManager(psdo).loadObject(true, includeOptimizationConfigurationData);
    }

    /** The environment data loaded for a change (not the session's copy). */
    public EnvironmentDataDO loadSystemEnvironment(SID sid) throws ApplicationException {
        PersistenceSessionDO psdo = MASessionHelper.getMASession(sid).getPersistenceSessionDO();
        return new EnvironmentPersistenceManager(psdo).loadObject(false);
    }

    public void resetSystemEnvironment(SID sid) throws ApplicationException {
        EnvironmentPersistenceManager persistor = new EnvironmentPersistenceManager(MASessionHelper.getMASession(sid).getPersistenceSessionDO());
        try {
            // The environment is released in finally, so a failed reset does not leave it locked.
            persistor.resetEnvironment();
        } finally {
            persistor.releaseEnvironment();
        }
    }

    public void releaseSystemEnvironment(SID sid) throws ApplicationException {
        new EnvironmentPersistenceManager(MASessionHelper.getMASession(sid).getPersistenceSessionDO()).releaseEnvironment();
    }

    /** The upload options of the session's business context. */
    public UploadOptionsDO getUploadOptions(SID sid) throws ApplicationException {
        return MASessionHelper.getMASession(sid).getBusinessContext().getUploadOptions();
    }

    /** The design server URL built from the default properties. */
    public String getDesignServerConnectionString() {
        // Returns the URL that loadEnvProperties built at construction.
        return _envData.getDesignServerURL();
    }

    /**
     * Shortcut to getting the default env data held in memory.
     *
     * @ejb.interface-method
     */
    public EnvironmentData getDefaultEnvironmentData(){
        return _envData;
    }

    /**
     * @ejb.interface-method
     */
    public EnvironmentDataDO getSystemEnvironment(SID sid) throws ApplicationException
    {
        EnvironmentPersistenceManager persistor;
        StopWatch timer = new StopWatch();
        timer.start();
        // The cached environment is preferred. On a cache miss, the data is loaded from
        // persistence and returned but not put into the cache here; saveSystemEnvironment is where
        // the cache is updated.
        EnvironmentDataDO env = WebAppContext.getEnvironmentBean().getCachedEnvironmentData();
        if (env == null) {
            persistor = new EnvironmentPersistenceManager(MASessionHelper.getMASession(sid).getPersistenceSessionDO());
            env = persistor.loadObject(true);
            getLog(sid).debug("Environment data loaded in " + timer);
        }
        return env;
    }

    /**
     * Get the object that contains all optimization configuration data, from the environment data.
     */
    public OptimizeConfigDO loadOptimizeConfig(SID sid) throws ApplicationException {
        // Both this method and the next return the optimization configuration of the environment
        // from getSystemEnvironment(SID), cached or loaded.
        return getSystemEnvironment(sid).getOptimizeConfig();
    }

    /**
     * Get the object that contains all optimization configuration data, from the environment data.
     */
    public OptimizeConfigDO getOptimizeConfig(SID sid) throws ApplicationException {
        return getSystemEnvironment(sid).getOptimizeConfig();
    }

    /**
     * Saves Environment Data to the data model.
     *
     * @ejb.interface-method
     * @throws ApplicationException
     */
    public void saveSystemEnvironment(SID sid, EnvironmentDataDO env) throws ApplicationException {
        EnvironmentPersistenceManager persistor = null;
        StopWatch timer = new StopWatch();
        timer.start();
        try {
            persistor = new EnvironmentPersistenceManager(MASessionHelper.getMASession(sid).getPersistenceSessionDO());
            // The environment is saved first, so the cache, the business context caching bean and
            // the trace level are updated only after the save succeeded.
            persistor.saveObject(env);

            WebAppContext.getEnvironmentBean().updateCachedEnvironmentData(env);
            BusinessContextCachingBean bcBean = WebAppContext.getBusinessContextCachingBean();
            if (bcBean != null) {
                bcBean.changeEnvironment(env);
            }
            ServiceLogger.instance().setTraceLevel(env.getDebugMessageLevel());
        } catch (Exception e) {
            SystemCheck.handleExceptionForEJB(sid, "Error saving system environment.", e);
        } finally {
            // The timing is logged even when the save failed.
            getLog(sid).debug("Environment data saved in " + timer);
        }
    }

    /**
     * @ejb.interface-method
     */
    public List getStoredProcessList(SID sid) throws ApplicationException {
        PersistenceSessionDO psdo = MASessionHelper.getMASession(sid).getPersistenceSessionDO();
        DataPatternManagerBean dpml = WebAppContext.getDataPatternManagerBean();
        List subjects = dpml.getSubjects(sid);
        // Stored processes are listed for the session's data subjects, using the MAUser search
        // key.
        List rval = MAOMRQueries.getStoredProcessList(psdo, "MAUser", subjects);
        return rval;
    }

    /**
     * @ejb.interface-method
     */
    public List getStoredProcessList(SID sid, String infoMapURL) throws ApplicationException {
        PersistenceSessionDO psdo = MASessionHelper.getMASession(sid).getPersistenceSessionDO();
        DataPatternManagerBean dpml = WebAppContext.getDataPatternManagerBean();
        // Same as the one-argument form, but with the subjects of one information map.
        List subjects = dpml.getSubjects(sid, infoMapURL);
        List rval = MAOMRQueries.getStoredProcessList(psdo, "MAUser", subjects);
        return rval;
    }

    /**
     * check to see if we have an MA license, unless MA is disabled by property.
     *
     * @param sid sasid to check against.
     * @return true if we have license and MA is not disabled.
     * @ejb.interface-method view-type="local"
     */
    @Override
    public boolean isMAInstalled(SID sid) throws ApplicationException{
        boolean ret = false;

        // The disable property is compared without regard to case, so TRUE also disables. Any
        // other value leads to the license check.
        String disable = com.ralnoro.analytics.crm.util.client.ControlProperties.getProperty("sas.ci.disable.ma", "false");
        if (!(disable.equalsIgnoreCase("true"))) {
            ret = setInitCheck(sid, "MA");
        }
        return ret;
    }

    /**
     * check to see if we have an MO license, unless MO is disabled by property.
     *
     * @param sid
     * @return true if we have license and MO is not disabled.
     * @ejb.interface-method view-type="local"
     */
    @Override
    public boolean isMOInstalled(SID sid) throws ApplicationException {
        boolean ret = false;

        String disable = com.ralnoro.analytics.crm.util.client.ControlProperties.getProperty("sas.ci.disable.mo", "false");
        if (!(disable.equalsIgnoreCase("true"))) {
            ret = setInitCheck(sid, "MO");
        }
        return ret;
    }

    /**
     * @return always false.
     * @ejb.interface-method view-type="local"
     */
    public boolean isSDMInstalled(SID sid) throws ApplicationException{
        return false;
    }

    /**
     * Checks for an RDM license, unless RTDM is disabled by property.
     * @param sid SID
     * @return boolean.
     */
    @Override
    public boolean isInboundInstalled(SID sid) throws ApplicationException {
        boolean ret = false;

        String disable = com.ralnoro.analytics.crm.util.client.ControlProperties.getProperty("sas.ci.disable.rtdm", "false");
        if (!(disable.equalsIgnoreCase("true"))) {
            ret = setInitCheck(sid, "RDM");
        }
        return ret;
    }

    /**
     * Checks for both "MA" and "RDM" licenses.
     * @return MA or RDM is licensed or not
     */
    @Override
    public boolean setInitCheck(SID sid) throws ApplicationException{
        //check both MA and RDM licenses;
        boolean ret = false;
        // The MA check runs first, and the RDM check only when MA is not licensed.
        ret = setInitCheck(sid, "MA");
        if(!ret)
            ret = setInitCheck(sid, "RDM");
        return ret;
    }

    /**
     * Static, so the one-time license query is serialized across every bean instance.
     */
    private static final Object setInitSyncObject = new Object();

    /**
     * Checks the licensing status of a product; the licenses are queried once and then kept
     * in the default environment data.
     *
     * @return whether the product is licensed
     * @param sid is the sasid for the current logged in user
     * @param product is the product whose licensing status whe are querying
     * @throws ApplicationException
     */
    public boolean setInitCheck(SID sid, String product) throws ApplicationException {
        boolean licensed = false;;
        synchronized (setInitSyncObject){
            // Once a check has succeeded, later calls answer from the stored flags without asking
            // the configuration service.
            if(getDefaultEnvironmentData().isSetinitChecked()) {
                // Any product string other than MA or RDM is answered with the MO flag.
                if (product.equals("MA")) {
                    licensed =  getDefaultEnvironmentData().isMaLicensed();
                } else if (product.equals("RDM")) {
                    licensed = getDefaultEnvironmentData().isRdmLicensed();
                } else {
                    licensed = getDefaultEnvironmentData().isMoLicensed();
                }

            } else {
                // The configuration service is asked with the user context of the caller's
                // session.
                try {
                    com.ralnoro.ci.services.common.config.ConfigurationService cs =new com.ralnoro.ci.services.common.config.ConfigurationService();
                    com.ralnoro.services.user.UserContextInterface userContext = MASessionHelper.getMASession(sid).getSessionContext().getUserContext();

                    // All three licenses are queried in one call and stored together. Each product
                    // number's result is read from the map; a missing entry fails the unboxing and
                    // surfaces as an ApplicationException.
                    String prodPermissions[] = { "PRODNUM170", "PRODNUM533", "PRODNUM152"  };

                    Map<String, Boolean> m = cs.checkProductLicenses(userContext, prodPermissions);
                    // set the values, looked up by product number.
                    getDefaultEnvironmentData().setMoLicensed(m.get("PRODNUM152").booleanValue());
                    getDefaultEnvironmentData().setRdmLicensed(m.get("PRODNUM533").booleanValue());
                    getDefaultEnvironmentData().setMaLicensed(m.get("PRODNUM170").booleanValue());
                    // The checked flag is set only after all three flags are stored, so a failed
                    // query is retried on the next call.
                    getDefaultEnvironmentData().setSetinitChecked(true);
                    if (product.equals("MA")) {
                        licensed =  getDefaultEnvironmentData().isMaLicensed();
                    } else if (product.equals("RDM")) {
                        licensed = getDefaultEnvironmentData().isRdmLicensed();
                    } else {
                        licensed = getDefaultEnvironmentData().isMoLicensed();
                    }
                } catch (CIException spExcp) {
                    logger.error(spExcp);
                    throw new ApplicationException(spExcp.getMessage());
                } catch (Exception e) {
                    throw new ApplicationException(e);
                }
            }
        }
        return licensed;
    }



    /**
     * Returns whether decision services installed with the outbound
     * configuration. DS and RTDM have to be installed and the version
     * available.
     * @param sid SID
     * @return boolean
     */
    public boolean isDecisionServicesInstalled(SID sid){
        boolean retVal = false;

        try {
            // Requires the inbound product to be installed and the configuration service to report
            // a non-null version. Any exception is logged and gives false.
            if(isInboundInstalled(sid)){
                ConfigurationService service = new ConfigurationService();
                String version = service.getDecisionServicesVersion();
                if (version != null)
                    retVal = true;
            }

        } catch(Exception e){
            getLog(sid).error("Error verifying Secesion Services installed", e );
        }

        return retVal;

    }

    /**
     * Checks whether the given destination exists.
     * @return Boolean result to if the Destination exists or not.
     * @ejb.interface-method
     */
    public boolean isDestinationExists(String destination, int type, SID sid) throws ApplicationException {

        return MAUtil.isDestinationExists(destination, type, sid);
    }
    /**
     * Removes the concise information for the staged Communication Definitions if staging is not available
     * (Inbound Manager not installed or no persistence engine).
     * @param sid
     * @param commDefs
     * @return defList
     */
    private List<CommunicationDefinitionConciseInfoDO> filterStagedCommunicationDefinitionConciseInfo(SID sid, List commDefs)
    {
    	List defList = null;
    	// A null list gives null, and a list without staged entries comes back as the same list.
    	// Otherwise a new list is built.
    	if(commDefs != null)
    	{
    		boolean stagedDef = false;
    		Iterator it = commDefs.iterator();
    		while(it.hasNext())
    		{
    			CommunicationDefinitionConciseInfoDO def = (CommunicationDefinitionConciseInfoDO)it.next();
    			if(def.isStaging())
    			{
    				stagedDef= true;
    				break;
    			} 
    		}
    		if(stagedDef)
    		{
    			defList = new ArrayList();
    			boolean stagingAvailable = false;
    			// Staged entries are kept only when the inbound product is installed and the
    			// persistence engine is not the null engine. Any failure while checking this
    			// counts as unavailable.
    			try		{stagingAvailable = isInboundInstalled(sid) && !PersistenceManager.isNullPersistenceEngine();}
    			catch (Exception e) {stagingAvailable = false;}
    			Iterator filterIter = commDefs.iterator();
    			while(filterIter.hasNext())
    			{
    				CommunicationDefinitionConciseInfoDO def = (CommunicationDefinitionConciseInfoDO)filterIter.next();
    				if(!def.isStaging() || stagingAvailable)
    					defList.add(def);
    			}
    		}
    		else
    			defList = commDefs;
    	}
    	return defList;
    }
    
	/**
     * Returns a list of CommunicationDefinitionConciseInfoDOs that match the inputs channelId and subjectID.
     * @exception  com.ralnoro.analytics.crm.error.client.ApplicationException
     * @return  List of CommunicationDefinitionConciseInfoDO, or null on error
     * @param   sid - the SID for the current session
     * @param   channelId - the channel used to filter the return list
     * @param   subjectID - the subject used to filter the return list
     */
	public List getCommunicationDefinitionsConciseInfo(SID sid, String channelId, String subjectID) throws ApplicationException
	{
		// Create the persistence manager, get the list of CommunicationDefinitionConciseInfoDOs
		PersistenceSessionDO psdo = MASessionHelper.getMASession(sid).getPersistenceSessionDO();
		CommunicationDefinitionPersistenceManager persistor = new CommunicationDefinitionPersistenceManager(psdo);
		
		try
		{	
			// Get the concise info list from the persistence manager
			List defList = persistor.getFilteredConciseInfoList(channelId, subjectID);
			// The list filtered by channel and subject has its staged entries dropped when staging
			// is unavailable. Channel codes are then migrated in memory on what remains.
			List<CommunicationDefinitionConciseInfoDO> filteredDefList = filterStagedCommunicationDefinitionConciseInfo(sid, defList);
			updateCommDefChannelCodes(sid, filteredDefList);
			return(filteredDefList);
		}
		catch(Exception e)
		{
			SystemCheck.handleExceptionForEJB(sid, "Error getting concise communication definitions for channel "
					+ channelId + ".", e);
		}
		return(null);
	}
   
    /**
     * This method is used to retrieve the values of an external list together with their display values.
     * @exception  com.ralnoro.analytics.crm.error.client.UserException
     * @param  sid
     * @param  ref -- a reference DO that defines the external list.
     * @return -- ArrayList of ListValueDisplayDO value/display pairs for display in a lov.
     * @throws ApplicationException if the library, table or value column is not found or the lookup fails
     */
    public List getExternalList(SID sid, ExternalListRefDO ref) throws ApplicationException
    {
        DataPatternManagerBean dpml = null;
        List rval = null;  // ArrayList of ListValueDisplayDO objects
        StopWatch watch = startTimer();
        try {
            dpml = WebAppContext.getDataPatternManagerBean();
            String[] columns = null;
            // The value column is always requested first; a non-empty display column is requested
            // second.
            if (ref.getDisplayColumn() != null && ref.getDisplayColumn().length() != 0) {
                 columns = new String[2];
                 columns[1] = ref.getDisplayColumn();
            }
            else{
                 columns = new String[1];
            }
            columns[0] = ref.getValueColumn();
             
            String librefStatement = "";
            String libref = "";
            String tableNameSave = "";
            String columnNameSave = "";

            // Looks for the first library whose name equals the list's library name exactly, then
            // the table by exact name, then the value column. The display column is not checked
            // against the metadata.
            try {
                SASLibraryInterface[] libRefs = getLibrefs(sid);
                for (int i = 0; i < libRefs.length; i++) {
                    if (!libRefs[i].getName().equals(ref.getLibname()))
                        continue;                
                    else {
                        librefStatement = libRefs[i].generateLibref();
                        libref = libRefs[i].getLibref();
                        DataTableInterface[] tables = getTables(libRefs[i], sid);
                        for (int t = 0; t < tables.length; t++) {
                            if (tables[t].getName().equals(ref.getTableName()))
                            {
								tableNameSave = tables[t].getName();
								ColumnInterface[] cols = getColumns(tables[t]);
								for (int c = 0; c < cols.length; c++)
								{
									if (cols[c].getName().equals(ref.getValueColumn()))
									{
										columnNameSave = cols[c].getName();
										break;
									}
								}
								// leave table loop
								if (columnNameSave.length() > 0)
								{
									break;
								}
                            } // if table name found
                        } // for each table

                        // leave libref loop
                        break;

                    } // if libref found
                } // for each libref
                // All three must be found. For example, a matching library without the table
                // leaves tableNameSave empty, and the call fails with EXTERNAL_LIST_FAILED.
                if ((!(libref.length() == 0)) && !(tableNameSave.length() == 0) && !(columnNameSave.length() == 0)) {
                    // The table is queried as libref.table, together with the library's generated
                    // libref statement.
                    String tableName = libref + "."  + ref.getTableName();
                    TableDataDO data = dpml.getTableColumnsData(sid, tableName, columns, librefStatement);
                    int rows = data.getNumRows();
                    String value = "";
                    String displayValue = "";
                    rval = new ArrayList();
                    for (int i = 0; i < rows; i++) {
                         // Values and display values are trimmed; with one column, the display
                         // value is empty.
                         value = data.getValue(i, 0).toString().trim();
                         if (data.getNumColumns() > 1)
                             displayValue = data.getValue(i, 1).toString().trim();
                         else
                             displayValue = "";
                         ListValueDisplayDO lvd = new ListValueDisplayDO(value, displayValue);
                         rval.add(lvd);                       
                    }                   
                }
                else
                {
                    throw new UserException(ErrorCode.EXTERNAL_LIST_FAILED);
                }
            }
            catch (ServiceException e)
            {
                throw new UserException(ErrorCode.EXTERNAL_LIST_FAILED);
            }
            catch (RemoteException e)
            {
                throw new InfrastructureException(e);
            }
            catch (MdException e)
            {
                getLog(sid).error("Failed to get external list", e);
                throw new UserException(ErrorCode.EXTERNAL_LIST_FAILED);
            }
            catch (ApplicationException e)
            {
                getLog(sid).error("Failed to get external list", e);
                throw new UserException(ErrorCode.EXTERNAL_LIST_FAILED);
            }
        }
        finally
        {
            // The timer is stopped and logged whether the lookup succeeded or failed.
            stopTimer(watch, sid, "Dynamic list took: ");
        }
        return (rval);
    }
   
   
    /**
     * This method is used to retrieve the raw values of the value column of an external list.
     * @exception  com.ralnoro.analytics.crm.error.client.UserException
     * @param  sid
     * @param  ref -- a reference DO that defines the external list.
     * @return -- ArrayList of the untrimmed value strings.
     * @throws ApplicationException if the library, table or value column is not found or the lookup fails
     */
    public List getExternalValueList(SID sid, ExternalListRefDO ref) throws java.rmi.RemoteException, com.ralnoro.analytics.crm.error.client.ApplicationException
    {
        DataPatternManagerBean dpml = null;
        List rval = null;  // ArrayList of String values
        StopWatch watch = startTimer();
        try {
            dpml = WebAppContext.getDataPatternManagerBean();
            String[] columns = null;
            // Only the value column is requested, whichever branch runs.
            if (ref.getDisplayColumn() != null && ref.getDisplayColumn().length() != 0) {
                 columns = new String[1];
            }
            else{
                 columns = new String[1];
            }
            columns[0] = ref.getValueColumn();
             
            String librefStatement = "";
            String libref = "";
            String tableNameSave = "";
            String columnNameSave = "";

            try {
                SASLibraryInterface[] libRefs = getLibrefs(sid);
                for (int i = 0; i < libRefs.length; i++) {
                    if (!libRefs[i].getName().equals(ref.getLibname()))
                        continue;                
                    else {
                        librefStatement = libRefs[i].generateLibref();
                        libref = libRefs[i].getLibref();
                        DataTableInterface[] tables = getTables(libRefs[i], sid);
                        for (int t = 0; t < tables.length; t++) {
                            if (tables[t].getName().equals(ref.getTableName()))
                            {
								tableNameSave = tables[t].getName();
								ColumnInterface[] cols = getColumns(tables[t]);
								for (int c = 0; c < cols.length; c++)
								{
									if (cols[c].getName().equals(ref.getValueColumn()))
									{
										columnNameSave = cols[c].getName();
										break;
									}
								}
								// leave table loop
								if (columnNameSave.length() > 0)
								{
									break;
								}
                            } // if table name found
                        } // for each table

                        // leave libref loop
                        break;

                    } // if libref found
                } // for each libref
                if ((!(libref.length() == 0)) && !(tableNameSave.length() == 0) && !(columnNameSave.length() == 0)) {
                    String tableName = libref + "."  + ref.getTableName();
                    TableDataDO data = dpml.getTableColumnsData(sid, tableName, columns, librefStatement);
                    int rows = data.getNumRows();
                    String origValue = "";
                    rval = new ArrayList();
                    for (int i = 0; i < rows; i++) {
                         // Values are returned untrimmed, unlike in getExternalList.
                         origValue = data.getValue(i, 0).toString();
                         rval.add(origValue);                       
                    }                   
                }
                else
                {
                    throw new UserException(ErrorCode.EXTERNAL_LIST_FAILED);
                }
            }
            catch (ServiceException e)
            {
                throw new UserException(ErrorCode.EXTERNAL_LIST_FAILED);
            }
            catch (RemoteException e)
            {
                throw new InfrastructureException(e);
            }
            catch (MdException e)
            {
                getLog(sid).error("Failed to get external list", e);
                throw new UserException(ErrorCode.EXTERNAL_LIST_FAILED);
            }
            catch (ApplicationException e)
            {
                getLog(sid).error("Failed to get external list", e);
                throw new UserException(ErrorCode.EXTERNAL_LIST_FAILED);
            }
        }
        finally
        {
            stopTimer(watch, sid, "Dynamic list took: ");
        }
        return (rval);
    }

    /**
     * Getting the tables and columns of all available SAS libraries.
     * Returns a Map of library names (key), linking to a Map of table names (key),
     * linking to a Map of column names (key) to column attributes (value).
     *
     * @param sid
     * @return Map
     * @throws ApplicationException
     */
    public Map getLibnameTableColumns(SID sid) throws ApplicationException {
        // Builds a map from library name to table name to column name to column attributes. Every
        // library and table is refreshed from metadata, so the cost grows with the number of
        // tables.
        Map rval = new HashMap();  // Map of libraries (String key) to map of tables
        StopWatch watch = startTimer();
        try
        {   
            SASLibraryInterface[] librefs = getLibrefs(sid);
            for (int l = 0; l < librefs.length; l++)
            {
                Map tableMap = new HashMap();
                DataTableInterface[] tables = getTables(librefs[l], sid);
                for (int t = 0; t < tables.length; t++) {
                    Map columnList = new HashMap();
                    ColumnInterface[] cols = getColumns(tables[t]);
                    for (int c = 0; c < cols.length; c++) {
                        columnList.put(cols[c].getName(), cols[c].getColumnAttributes());
                    }
                    tableMap.put(tables[t].getName(), columnList);
                }
                rval.put(librefs[l].getName(), tableMap);
            }
        }
        catch(RemoteException e) {
            throw new ApplicationException(e);
        } catch(ServiceException e) {
            throw new ApplicationException(e);
        } catch (MdException e) {
            throw new ApplicationException(e);
        }
        finally
        {
            stopTimer(watch, sid, "Listing of available tables and columns took: ");
        }
        return rval;

    }

    /**
     * Getting table and column information for a specific library.
     *
     * @param sid
     * @param libName
     * @return Map with keys = tables (String), elements are lists of column names
     * @throws ApplicationException
     */
    public Map getLibnameTableColumns(SID sid, String libName) throws ApplicationException {
        Map tableMap= new HashMap();  // Map of tables (String key) to list of columns (List)
        StopWatch watch = startTimer();
        try
        {
            SASLibraryInterface[] librefs = getLibrefs(sid);
           
            for (int l = 0; l < librefs.length; l++)
            {
            		// Only the first library with exactly this name is used; an unknown name gives
            		// an empty map.
            		if (librefs[l].getName().equals(libName))
                {
            			DataTableInterface[] tables = getTables(librefs[l], sid);
                    for (int t = 0; t < tables.length; t++) {
                        List columnList = new ArrayList();
                        ColumnInterface[] cols = getColumns(tables[t]);
                        for (int c = 0; c < cols.length; c++) {
                            columnList.add(cols[c].getName());
                        }
                        tableMap.put(tables[t].getName(), columnList);
                    }   
                    break;
                }      
            }
        }
        catch(RemoteException e) {
            throw new ApplicationException(e);
        } catch(ServiceException e) {
            throw new ApplicationException(e);
        } catch (MdException e) {
            throw new ApplicationException(e);
        }
        finally
        {
            stopTimer(watch, sid, "Listing of available tables and columns took: ");
        }
        return tableMap;

    }   
    
    /**
     * Gets the library reference statement that was used to define the metadata library metaObject.
     * @exception  com.ralnoro.analytics.crm.error.client.ApplicationException - if error is encountered
     * @param  sid — the SID for the current session.
     * @param libName the name of the LIBNAME / Metadata Library to get the libref for.
     * @return  The libref statement including the 'libname' command and following semicolon, or NULL if not found.
     */
    @Override
    public String getLibRefStatement(SID sid, String libName) throws com.ralnoro.analytics.crm.error.client.ApplicationException {
          String statement = null;
          StopWatch watch = startTimer();
          try
          {
              // Libraries are matched by name without regard to case. The first match with a
              // non-null statement returns.
              SASLibraryInterface[] librefs = getLibrefs(sid);
              for (int i = 0; i < librefs.length; i++)
              {
                  SASLibraryInterface thisLib = librefs[i];
                  String thisName = thisLib.getName();
                  if (thisName != null && thisName.equalsIgnoreCase(libName))
                  {
                	    // Prefer the statement generated from the SASLibrary metadata object when available
                	    String generatedLibref = thisLib.generateLibref();
                	    // When the metadata entity is a library object, the statement is
                	    // regenerated through IQueryUtil with the session user's context and
                	    // replaces the plain generated one.
                	    if(thisLib.getRepositoryEntity() instanceof SASLibrary) {
                	    	SASLibrary sasLib = (SASLibrary) thisLib.getRepositoryEntity();
                	    	UserContextInterface userContext = com.ralnoro.analytics.crm.security.ejb.MASessionHelper.getMASession(sid).getSessionContext().getUserContext();
                	    	generatedLibref = com.ralnoro.analytics.crm.custdata.datapattern.IQueryUtil.generateLibnameStatement(userContext, sasLib);
                	    }
                	    if (generatedLibref != null) {
                	         //Ensure that the statement ends with a semicolon
                	           generatedLibref = generatedLibref.trim();

                			// Statements with an INIT_STRING are returned as they are. Others have
                			// their passwords encrypted, with a fallback to the plain statement
                			// and a warning if encryption fails.
                			if ( hasInitString(generatedLibref) )
                			{
                			    statement = generatedLibref;
                			}
                			else
	                		{
                				try
                				{
                					statement = com.ralnoro.analytics.crm.util.MAUtil.encryptLibnamePasswords(generatedLibref);
                				}
                				catch (com.ralnoro.analytics.crm.error.client.ApplicationException ae)
                				{
                					getLog(sid).warn("Could not encrypt libref passwd", ae);
                					statement = generatedLibref;
                				}
	                		}

                	           // The result always ends with a semicolon followed by a newline.
                	           // For example, libname a base 'x' becomes libname a base 'x'; plus
                	           // a newline, and a statement already ending in a semicolon only
                	           // gains the newline.
                	           if (statement.trim().endsWith(";"))
                	              statement = statement.trim() + "\n";
                	           else
                	              statement = statement.trim() + ";\n";
                	           return statement;
                       }
                  }
             }
        }
        catch(RemoteException e) {
            throw new ApplicationException(e);
        }
        catch(ServiceException e) {
            throw new ApplicationException(e);
        }
        catch (MdException e) {
            throw new ApplicationException(e);
        }
        finally
        {
            stopTimer(watch, sid, "Getting lib ref statement took: ");
        }
        // Null when no library matches or every match gives a null statement.
        return statement;
    }

	/**
	 * Checks if the given string contains an init string
	 * @param stmt The string to be searched
	 * @return true if statement has an INIT_STRING, false if not
	 */
	private boolean hasInitString(String stmt) {
		// The statement is uppercased and must match as a whole: any text, INIT_STRING, optional
		// spaces, an equals sign and at least two more characters. The dot does not match line
		// breaks, so a statement spread over several lines does not match. INIT_STRING='ab'
		// matches; INIT_STRING=x does not.
		final String initStringPattern = ".*INIT_STRING *=.{2,}+";
		boolean hasInitString = false;
		if ( stmt != null && Pattern.matches(initStringPattern, stmt.toUpperCase()) )
			hasInitString = true;
		return hasInitString;
	}


	/**
     * Getting column information for a specific library and table.
     *
     * @param sid
     * @param libName
     * @param tableName
     * @return List of the column attributes of the matching table's columns
     * @throws ApplicationException
     */
    @Override
    public List getLibnameTableColumns(SID sid, String libName, String tableName) throws ApplicationException {
        List columnList = new ArrayList();
        StopWatch watch = startTimer();
        try
        {
            SASLibraryInterface[] librefs = getLibrefs(sid);
           
            for (int l = 0; l < librefs.length; l++)
            {
            		// Library and table names are compared without regard to case. Every library
            		// with a matching name is searched, while the table loop stops at its first
            		// match.
            		if (librefs[l].getName().equalsIgnoreCase(libName))
                {
            			DataTableInterface[] tables = getTables(librefs[l], sid);
                	 	for (int t = 0; t < tables.length; t++) {
                            if (tables[t].getName().equalsIgnoreCase(tableName))
                            {
                                ColumnInterface[] cols = getColumns(tables[t]);
                                for (int c = 0; c < cols.length; c++) {
                                    columnList.add(cols[c].getColumnAttributes());
                                }
                                // leave table loop
                                break;
                            } // if table name found
                        } // for each table
                }      
            }
        }
        catch(RemoteException e) {
            throw new ApplicationException(e);
        } catch(ServiceException e) {
            throw new ApplicationException(e);
        } catch (MdException e) {
            throw new ApplicationException(e);
        }
        finally
        {
            stopTimer(watch, sid, "Listing of available tables and columns took: ");
        }
        return columnList;

    }   

    /**
     * Getting absolute path of the physical table.
     *
     * @param sid
     * @param libName
     * @param tableName
     * @return String of path, or null if the table is not found
     * @throws ApplicationException
     */
    public String getTableAbsolutePath(SID sid, String libName, String tableName) throws ApplicationException {
        StopWatch watch = startTimer();
        try
        {
            SASLibraryInterface[] librefs = getLibrefs(sid);
           
            for (int l = 0; l < librefs.length; l++)
            {
            		if (librefs[l].getName().equalsIgnoreCase(libName))
                {
            			DataTableInterface[] tables = getTables(librefs[l], sid);
                	 	for (int t = 0; t < tables.length; t++) {
                            DataTableInterface table = tables[t];
                            // The first table that matches without regard to case returns its
                            // absolute physical path; null when none matches.
                            if (table.getName().equalsIgnoreCase(tableName))
                            {
                            		PathUrl pathURL = table.getPathUrl();
                            		String strPath = pathURL.getAbsolutePath();
                            		return strPath;
                    	 	}

                        } // for each table
                }      
            }
        }
        catch(RemoteException e) {
            throw new ApplicationException(e);
        } catch(ServiceException e) {
            throw new ApplicationException(e);
        } catch (MdException e) {
            throw new ApplicationException(e);
        }
        finally
        {
            stopTimer(watch, sid, "Listing of available tables and columns took: ");
        }
        return null;

    }   

    /**
     * Getting a list of available tables in the SAS libRef library names/libref names.
     * Returns a Map of: LibRefName -> list of Table Names; libraries without tables are left out.
     *
     * @param sid
     * @return Map
     * @throws ApplicationException
     */
    public Map getLibnameTables(SID sid) throws ApplicationException {
        Map rval = new HashMap();
        StopWatch watch = startTimer();
        try
        {
            SASLibraryInterface[] librefs = getLibrefs(sid);

			for (int i = 0; i < librefs.length; i++)
			{
				DataTableInterface[] tables = getTables(librefs[i], sid);
				List tableNames = new ArrayList();
				// Get the list of tables
				for (int j = 0; j < tables.length; j++)
				{
					tableNames.add(tables[j].getName());
				}
				// Map libref name to its corresponding list of tables
				if (tableNames.isEmpty() == false)
				{
					String libRefName = librefs[i].getName();
					rval.put(libRefName, tableNames);	
				}
			}
        }
        catch(RemoteException rex) {
            throw new ApplicationException(rex);
        } catch(ServiceException e) {
            throw new ApplicationException(e);
        } catch (MdException e) {
            throw new ApplicationException(e);
        }
        finally
        {
            stopTimer(watch, sid, "Listing of available tables took: ");
        }
        return rval;
    }

    /**
     * Getting a list of available tables in the SAS libRef library names/libref names.
     * Returns a Map of: LibRefName -> list of Table Names
     *
     * @param sid
     * @param libName
     * @return Map keyed by 'libName' -> list of Table Names
     * @throws ApplicationException
     */
    public Map getLibnameTables(SID sid, String libName) throws ApplicationException {
    		Map tableMap= new HashMap(); 
        StopWatch watch = startTimer();
        try
        {
            SASLibraryInterface[] librefs = getLibrefs(sid);
           
            for (int l = 0; l < librefs.length; l++)
            {
                // The first library with exactly this name is returned with its table list, which
                // may be empty. An unknown name gives an empty map.
                if (librefs[l].getName().equals(libName)) 
                {
	                	    DataTableInterface[] tables = getTables(librefs[l], sid);
	                	 	List tableNames = new ArrayList();
	                    for (int t = 0; t < tables.length; t++) {
	                        tableNames.add(tables[t].getName());
	                    }   
                    tableMap.put(librefs[l].getName(), tableNames);
                    return tableMap;
                }      
            }
        }
        catch(RemoteException e) {
            throw new ApplicationException(e);
        } catch(ServiceException e) {
            throw new ApplicationException(e);
        } catch (MdException e) {
            throw new ApplicationException(e);
        }
        finally
        {
            stopTimer(watch, sid, "Listing of available tables and columns took: ");
        }
        return tableMap;

    }

    /**
     * Getting the SAS libraries defined in the metadata repository of the current session.
     * @param sid
     * @return SASLibraryInterface[] libref array
     * @throws ApplicationException
     */
    
    public SASLibraryInterface[] getLibrefs(SID sid)  throws ApplicationException {
		try {

			MASessionInterface session = MASessionHelper.getMASession(sid);
			// Libraries are found by searching the session's repository for the library metadata
			// type through a child server interface.
			OMIRepositoryInterface infoRepo = (OMIRepositoryInterface) session.getRepository(session.getOMRRepositoryName());
			Filter filter = new Filter();
			filter.setType("SASLibrary");
			ServerInterface si = infoRepo.getServer().newChild(true);
  			List libList = si.search(filter);
  			ArrayList saslibs = new ArrayList();
  			Iterator iter = libList.iterator();
  			while (iter.hasNext()) {
  		  		SASLibraryInterface lib = (SASLibraryInterface) iter.next();
  		  		saslibs.add(lib);

  			}
  			return ((SASLibraryInterface[]) saslibs.toArray(new SASLibraryInterface[0]));
		} catch (ServiceException e) {
				throw new InfrastructureException(e);
		} catch (RemoteException e) {
					throw new InfrastructureException(e);
		}
	}
    
    private DataTableInterface[] getTables(SASLibraryInterface lib, SID sid) throws ServiceException,  MdException, RemoteException
    {
    		ArrayList sastbls = new ArrayList();
			// The library is refreshed, and its directly attached tables are used; entries that
			// are not data tables are dropped.
			lib.refresh();
			List tables = lib.getTables();
			// The database schema path is taken only when the library lists no tables at all. A
			// list with entries but no data tables gives an empty result.
			if (tables.size() > 0) {
				Iterator iter = tables.iterator();
				while (iter.hasNext()) {
					Object obj = iter.next();
					if (obj instanceof DataTableInterface) {
						DataTableInterface table = (DataTableInterface) obj;
						sastbls.add(table);
					}
				}
			}
			// there aren't any tables directly attached to the selected libref, so we need to use the usingpackages attribute of the libref to get
			// to the database schema.  Once we get the database schema we can pull out the tables and resolve them in metadata (as a SASTable)
			else {
    		
				// ok, get to the Schema
				List usingPackages = lib.getUsingPackages();
				if ( (usingPackages != null) && (usingPackages.size() > 0) )
				{
					// Only the first using package is followed. Each schema table is fetched from
					// the metadata server by a key made of its id, a slash and its metadata type,
					// and only results that are data tables are kept.
					MetadataInterface mi = (MetadataInterface)usingPackages.get(0);
					if ( (mi != null) &&  (mi.getRepository() != null) )
					{
						RepositoryInterface ri = (RepositoryInterface) mi.getRepository();
						if (mi.getRepositoryEntity() instanceof com.ralnoro.metadata.remote.DatabaseSchema)
						{
							com.ralnoro.metadata.remote.DatabaseSchema ds = (com.ralnoro.metadata.remote.DatabaseSchema)mi.getRepositoryEntity();
							List tableList = ds.getTables();
							if ( (tableList != null) && !tableList.isEmpty() )
							{
								for (Iterator tableIt = tableList.iterator(); tableIt.hasNext(); )
							    {
									DataTable dt = (DataTable)tableIt.next();
									String key = dt.getFQID() + "/" + dt.getCMetadataType();

									// get the table from SASMeta
									ServerInterface si = ri.getServer();
									MetadataInterface sdt = si.fetch(key, false);
									if (sdt != null)
									{
										if (sdt instanceof com.ralnoro.services.information.metadata.DataTableInterface)
										{
											sastbls.add(sdt);
										}
										else
										{
											getLog(sid).warn("Table is not a DataTable ignoring: " +sdt.getName());
										}
									}
								}
							}
						}
					}
				}
			}      	
		
		return ((DataTableInterface[]) sastbls.toArray(new DataTableInterface[0]));
    }

    // Returns the name of the database schema the library uses, or null if it has none
    public String getLibSchemaName(SASLibraryInterface lib, SID sid) throws ApplicationException {
        try {
            lib.refresh();
            // Null when the library has no using package or the first one is not a database
            // schema.
            List usingPackages = lib.getUsingPackages();
            if (usingPackages == null || usingPackages.size() <= 0)
                return null;
            MetadataInterface mi = (MetadataInterface) usingPackages.get(0);
            if (mi == null || mi.getRepository() == null || !(mi.getRepositoryEntity() instanceof DatabaseSchema))
                return null;
            DatabaseSchema ds = (DatabaseSchema) mi.getRepositoryEntity();
            return ds.getName();
        } catch (RemoteException e) {
            throw new ApplicationException(e);
        } catch (ServiceException e) {
            throw new ApplicationException(e);
        }
    }

    private ColumnInterface[] getColumns(DataTableInterface table) throws ServiceException, RemoteException {
        // The table is refreshed before its columns are read, so each call makes a metadata round
        // trip.
        table.refresh();
        List cols = table.getColumns();
        ArrayList sascols = new ArrayList();
        Iterator iter = cols.iterator();
        while(iter.hasNext()){
            ColumnInterface col = (ColumnInterface)iter.next();
            sascols.add(col);
        }
        return (ColumnInterface[]) sascols.toArray(new ColumnInterface[0]);
    }
	
    private List searchLibref(SID sid, String libref) throws ApplicationException{

        List saslibs=null;
        try{
            saslibs = new ArrayList();
            MASessionInterface session = MASessionHelper.getMASession(sid);
            OMIRepositoryInterface infoRepo = (OMIRepositoryInterface)session.getRepository(session.getOMRRepositoryName());
    
            // Searches for libraries whose Libref attribute matches the given value. The result
            // starts with an empty string entry followed by the names of the matching libraries.
            Filter filter = new Filter("Libref", 0, libref);
            filter.setType("SASLibrary");
            
            ServerInterface si = infoRepo.getServer().newChild(true);
            List libList = si.search(filter);
            saslibs.add("");
            Iterator iter = libList.iterator();
            while(iter.hasNext()){
                SASLibraryInterface lib = (SASLibraryInterface)iter.next();
                saslibs.add(lib.getName());
            }
        } catch (RemoteException e) {
          throw new ApplicationException(e);
        } catch (ServiceException e) {
          throw new ApplicationException(e);
        } 
        return saslibs;
    }
    
    
    
    public void setPersistenceFactoryInstance(String persistence_config_file) throws ApplicationException {
        throw new CodingException("No longer supported");
    }

    private StopWatch startTimer(){
        StopWatch watch = new StopWatch();
        watch.start();
        return watch;
    }
    private void stopTimer(StopWatch watch, SID sid, String title){
        watch.stop();
        getLog(sid).debug(title + watch.toString());
    }

    public List getLibListForMATables(SID sid) throws ApplicationException {
        return searchLibref( sid, "MATables" );
    }

    @Override
    public List getLibList(SID sid, MAConst.LibRef libref) throws ApplicationException {
        // The enum constant's name is used as the libref to search; a null libref searches with
        // null.
        return searchLibref( sid, ( null == libref ? null : libref.name() ) );
    }

    public String getMATablesLibref(SID sid) throws ApplicationException{
        MASessionInterface maSession = MASessionHelper.getMASession(sid);
        BusinessContextDO bctx = maSession.getBusinessContext(); 
        if ( bctx == null )
            return null;
        return bctx.getMatablesLibref();
    }
    public String getLibref(SID sid, MAConst.LibRef libref) throws ApplicationException {
        if ( null == libref )
            return null;

        MASessionInterface maSession = MASessionHelper.getMASession(sid);
        BusinessContextDO bctx = maSession.getBusinessContext(); 
        if ( null == bctx )
            return null;
        // Each of the three libref kinds maps to its own business context field. Any other
        // constant, a null libref or a missing context gives null.
        switch ( libref ) {
            case MAMETA: {
                return bctx.getMametaLibref();
            }
            case MASTATIC: {
                return bctx.getMastaticLibref();
            }
            case MATABLES: {
                return bctx.getMatablesLibref();
            }
        }
        return null;
    }

    @Override
    public Boolean isLibrefConfigured(SID sid, MAConst.LibRef libref) throws ApplicationException {
        String name = getLibref( sid, libref );
        // A blank or whitespace-only libref counts as not configured.
        return ( null != name && name.trim().length() > 0 );
    }

    public String getMATablesLibname(SID sid) throws ApplicationException{
        try{
            String libname = "";
            String libref = getMATablesLibref(sid);
            // Empty string when the MATables libref is not set or its library is not found;
            // otherwise the generated, trimmed libname statement.
            if(libref != null && libref.trim().length() > 0){
                SASLibraryInterface lib = LibraryHelper.getLib(sid, libref);
                if(lib!=null){
                    libname = lib.generateLibref();
                    if(libname!=null){
                        libname = libname.trim();
            }
        }
        }
        return libname;

        } catch (ServiceException e) {
            throw new ApplicationException(e);
        } catch (RemoteException e) {
            throw new ApplicationException(e);
        }
    }
    @Override
    public String getLibname(SID sid, MAConst.LibRef libref) throws ApplicationException {
        String libname = "";
        String name = getLibref( sid, libref );
        if ( null != name && name.trim().length() != 0 ) {
            try {
                SASLibraryInterface lib = LibraryHelper.getLib( sid, name );
                if ( null != lib ) {
                    libname = lib.generateLibref();
                    if ( null != libname )
                        libname = libname.trim();
                }
                return libname;
            } catch (ServiceException e) {
                throw new ApplicationException(e);
            } catch (RemoteException e) {
                throw new ApplicationException(e);
            }
        }
        return libname;
    }

    public LibraryConciseDO getLibrary(SID sid, String name) throws ApplicationException, RemoteException {
        LibraryConciseDO lc = new LibraryConciseDO();

        try {
            // A library that is not found gives null through getLibraryFromSASLibraryInterface.
            SASLibraryInterface lib = LibraryHelper.getLib(sid, name);
            lc  = getLibraryFromSASLibraryInterface(sid,lib);
            return lc;
        } catch (ServiceException e) {
            throw new ApplicationException(e);
        } catch (MdException e) {
            throw new ApplicationException(e);
        }
    }

    public LibraryConciseDO getLibraryFromMetadataId(SID sid, String metadataId) throws ApplicationException, RemoteException {
        LibraryConciseDO lc = new LibraryConciseDO();

        try {
            SASLibraryInterface lib = LibraryHelper.getLibFromMetadataId(sid, metadataId);
            lc  = getLibraryFromSASLibraryInterface(sid,lib);
            return lc;
        } catch (ServiceException e) {
            throw new ApplicationException(e);
        } catch (MdException e) {
            throw new ApplicationException(e);
        }
    }

    private LibraryConciseDO getLibraryFromSASLibraryInterface(SID sid, SASLibraryInterface lib) throws ServiceException, RemoteException, MdException{
        if(lib == null){
            return null;
        }

        LibraryConciseDO lc = new LibraryConciseDO();

        lc.setLibref(lib.getLibref());
        lc.setName(lib.getName());
        lc.setDescription(lib.getDescription());
        lc.setMetadataId(lib.getIdentifier());

        DirectoryInterface directory = null;
        // The first directory among the using packages gives the path. For example, libref mylib,
        // engine BASE and path /data produce libname mylib BASE "/data".
        for (Object pkg : lib.getUsingPackages())
        {
            if(pkg instanceof DirectoryInterface)
            {
                directory = (DirectoryInterface)pkg;
                break;
            }
        }
        if(directory != null){
            String path = directory.getFilePath();
            String libStmt = "libname "+ lib.getLibref() + " "+lib.getEngine() +" \"" + path +"\"";
            lc.setLibStatement(libStmt);
        }else{
            try
            {
                // Without a directory, the statement is generated. Any failure, even an Error, is
                // logged only at trace level and leaves the statement unset.
                lc.setLibStatement(lib.generateLibref());
            }
            catch(Throwable t)
            {
                if (this.getLog().isTraceEnabled())
                    this.getLog().trace("Problem generating library statement.",t);
            }
        }
        // Tables are listed through getTables with their physical table names, so a library
        // reached through a database schema lists the schema's tables.
        List<TableConciseDO> tableList = new ArrayList<TableConciseDO>();
        DataTableInterface[] tables = getTables(lib,sid);
        for(int j=0;j<tables.length;j++)
        {
            TableConciseDO tbl = new TableConciseDO();
            tbl.setLibName(lib.getName());
            tbl.setName(tables[j].getName());
            tbl.setDescription(tables[j].getDescription());
            tbl.setTableName(MAUtil.getPhysicalTableName(tables[j]));
            tableList.add(tbl);
        }
        lc.setTables(tableList);
        return lc;
    }
    
    
    public List getLibraries(SID sid) throws ApplicationException {
		List<LibraryConciseDO> rval = new ArrayList<LibraryConciseDO>();
		StopWatch watch = startTimer();
		
		try {
			// Unlike getLibrary, these entries carry no library statement and no metadata id.
			SASLibraryInterface[] librefs = getLibrefs(sid);
			
			for (int i=0;i<librefs.length;i++)
			{
				SASLibraryInterface lib = librefs[i];
				LibraryConciseDO lc = new LibraryConciseDO();
				lc.setLibref(lib.getLibref());
				lc.setName(lib.getName());
				lc.setDescription(lib.getDescription());
				
				List<TableConciseDO> tableList = new ArrayList<TableConciseDO>();
				DataTableInterface[] tables = getTables(librefs[i],sid);
				for(int j=0;j<tables.length;j++)
				{
					TableConciseDO tbl = new TableConciseDO();
					tbl.setLibName(lib.getName());
					tbl.setName(tables[j].getName());
					tbl.setDescription(tables[j].getDescription());
					tbl.setTableName(MAUtil.getPhysicalTableName(tables[j]));
					tableList.add(tbl);
				}
				lc.setTables(tableList);
				
				rval.add(lc);
			}
			
		} catch (RemoteException e) {
			throw new ApplicationException(e);
		} catch (ServiceException e) {
			throw new ApplicationException(e);
		} catch (MdException e) {
			throw new ApplicationException(e);
		}
        finally {
            stopTimer(watch, sid, "Listing of available libraries took: ");
        }
        
        return rval;
		
	}
    public String getLibnameForLibref(SID sid, String libref) throws ApplicationException, RemoteException {
        
        try{
            SASLibraryInterface[] libs = getLibrefs(sid);
            for ( SASLibraryInterface lib : libs ) {
                // The libref is compared without regard to case; null when none matches.
                if ( libref.equalsIgnoreCase( lib.getLibref() ) ) {
                    return lib.getName();
                }
            }
            return null;

        } catch (RemoteException e) {
          throw new ApplicationException(e);
        } catch (ServiceException e) {
          throw new ApplicationException(e);
        } 
    }
    
	public List getTableColumns(SID sid, String libName, String tableName) throws ApplicationException {
		
		List<ColumnConciseDO> rv = new ArrayList<ColumnConciseDO>();
        StopWatch watch = startTimer();
        try {
            // getLibnameTableColumns returns the column attributes of the matching table, which
            // are mapped here to concise column objects.
            List<ColumnAttributes> cols = getLibnameTableColumns(sid, libName, tableName);
    		for (ColumnAttributes col : cols) {
    			ColumnConciseDO vc = new ColumnConciseDO();
    			vc.setName(col.getColumnName());
    			vc.setDescription(col.getDescription());
    			
    			vc.setType(col.getSasColumnType());
    			vc.setLength(col.getColumnLength());
    			
    			rv.add(vc);
    		}
        } finally {
            stopTimer(watch, sid, "Listing of table columns took: ");
        }
		return rv;
	}
	
    public String getLibRefRepositoryId(SID sid, MAConst.LibRef libref) throws ApplicationException {
        String repositoryId = null;
        String name = getLibref( sid, libref );
        if ( null != name && name.trim().length() != 0 ) {
            try {
                SASLibraryInterface lib = LibraryHelper.getLib( sid, name );
                if ( null != lib ) {
                    // The repository id of the library named by the configured libref, trimmed.
                    // Null when the libref is not configured or the library is not found.
                    repositoryId = lib.getReposId();
                    if ( null != repositoryId )
                        repositoryId = repositoryId.trim();
                }
                return repositoryId;
            } catch (RemoteException e) {
                throw new ApplicationException(e);
            }
        }
        return repositoryId;
    }
    
    public String getLibRefRepositoryId(SID sid, String libref)throws ApplicationException {
        String repositoryId = null;
        try
        {
            SASLibraryInterface lib = LibraryHelper.getLib( sid, libref );
            if(null!=lib)
            {
                repositoryId = lib.getReposId();
                if(null!=repositoryId)
                    repositoryId = repositoryId.trim();
            }       
            return repositoryId;                
        }
        catch (RemoteException e) {
            throw new ApplicationException(e);
        }          
    }

    @Override
    public String getMonitorWebServiceConnectionString() 
    {       
        // A system property overrides the lookup. Otherwise the URL is the external URL of the
        // registered application followed by the directive's URI; any failure is logged and yields
        // null.
        String result = System.getProperty("MonitorWebServiceURL");
        if (result == null)
        {
            try
            {
                DirectiveServiceInterface ds = CICoreContext.getInstance().getDirectiveService();
                ConfigurationServiceInterface configService = new ConfigurationService().getConfigurationService();
                if ( ds != null && configService != null )
                {
                    //look for RTDM entry
                    Directive directive = ds.findDirective("MonitorWS", "Customer Intelligence Core 6.6");
                    ApplicationRegistration ciCoreReg = configService.getRegistration(directive.getAppName());
                    if (ciCoreReg != null && directive != null)
                    {
                        result = ciCoreReg.getExternalUrl() + directive.getUri();
                    }
                }
            }
            catch(Exception e)
            {
                getLog().warn("Could not get the RTDM Monitor Web Service URL from the metadata. Using alternate properties to find the value. " + e.getMessage());
            }
        }
        getLog().debug("Returning " + result + " for the RTDM Monitor Web Service URL.");
        return result;
    }

    @Override
    public String getBRMWebServiceConnectionString() 
    {
        // A system property overrides the registry. Otherwise the REST service's URL is used with
        // the service name and the ruleFlows segment removed.
        String result = System.getProperty("BRMWebServiceURL");
        if (result == null)
        {
            try
            {
                // Search for the "BrmRuleFlow REST" service
                ServiceRegistryInterface registry = WebAppContext.getServiceRegistry();
                ServiceParameters params = new ServiceParameters("BrmRuleFlow REST", ServiceType.REST);
                RegisteredService service = registry.getService(null, params);
                if (service != null)
                {
                    result = service.getUrl();
                    if (result != null)
                    {
                        if (result.endsWith("BrmRuleFlow REST"))
                            result = result.replace("BrmRuleFlow REST", "");
                        
                        if (result.endsWith("ruleFlows"))
                            result = result.replace("ruleFlows", "");
                    }
                }
            }
            catch (Exception e)
            {
                getLog().warn("Could not get the Business Rules URL from the Service Registry. Is the service called BrmRuleFlow REST installed?" + e.getMessage());
            }
        }
        getLog().debug("Returning " + result + " for the Business Rules Web Service URL.");
        return result;
    }    

    @Override
    public String getBDMWebServiceConnectionString() {
        String result = System.getProperty("BDMWebServiceURL");
        if (null == result) {
            try {
                // just replace the brm with bdm
                String brmUrl = getBRMWebServiceConnectionString();
                // Derived from the getBRMWebServiceConnectionString result by swapping the first
                // matching path segment. A null URL there fails here, is logged, and gives null.
                result = brmUrl.replaceFirst("/SASBusinessRulesManagerWeb/rest/", "/SASDecisionManager/rest/");
            } catch (Exception e) {
                getLog().warn("Could not get the Business Decision URL from the Service Registry. Is the service installed?" + e.getMessage());
            }
        }
        getLog().debug("Returning " + result + " for the Business Decision Web Service URL.");
        return result;
    }
    
    @Deprecated
    public FolderDO getRootProcessesFolder(SID sid) throws ApplicationException {
        
        PersistenceSessionDO psdo = MASessionHelper.getMASession(sid).getPersistenceSessionDO();
        return OMRFolderUtil.getRootProcessesFolder(psdo);

    }
    
    @Override
    public List getFolderTree(SID sid, FolderDO folder) throws ApplicationException {
        PersistenceSessionDO psdo = MASessionHelper.getMASession(sid).getPersistenceSessionDO();
        return OMRFolderUtil.getFolderTree(psdo, folder);
    }
    
    public ReplyDefinitionDO loadReplyDefinition(SID sid, String replyDefinitionId, boolean readOnly) throws ApplicationException {
        StopWatch watch = startTimer();
        PersistenceSessionDO psdo = MASessionHelper.getMASession(sid).getPersistenceSessionDO();
        ReplyDefinitionPersistenceManager persistor = new ReplyDefinitionPersistenceManager(psdo);
        // readOnly is passed to the persistence manager. When no definition has the id, the id is
        // tried again as the id of a definition from before migration.
        ReplyDefinitionDO definition = (ReplyDefinitionDO) persistor.loadObjectByID( replyDefinitionId, readOnly);
        /*
         * Check for the pre-migrated reply definition id
         */
        if ( null == definition )
            definition = (ReplyDefinitionDO) persistor.loadPreMigratedDefinitionByID(replyDefinitionId, readOnly);
        if (definition == null) {
            String defName = CmResources.getResource("Reply.defaultName.txt");
            Serializable[] args = {defName};
            throw new UserException(ErrorCode.REQUESTED_OBJECT_DOES_NOT_EXIST, args);
        }
        BusinessContextDO context = MASessionHelper.getMASession(sid).getBusinessContext();
        // The context's code settings replace the definition's only when the definition takes them
        // from the context and one of them differs.
        if ( context != null ){
        	boolean edit = context.isUserCanEditReplyCodes();
        	boolean auto = context.isAutoGenerateReplyCodes();
        	//only override what is in the BC of settings if it came from the BC
        	if(definition.getCodeSettingFromBC() 
        			&& (auto != definition.getCodeAutoGenerated()
        			|| edit != definition.getCodeEditable())){
	        	definition.setCodeAutoGenerated(auto);
	        	definition.setCodeEditable(edit);
        	}
        }
        
        // Legacy channel codes are migrated in memory and flagged. There is no try here, so errors
        // propagate to the caller.
        if(!definition.isChannelCodesUpdated()){
            ChannelCodesNodeHelper ccnh = new ChannelCodesNodeHelper( sid, this );
            ccnh.migrateChannelCodes( definition );
            definition.setChannelCodesUpdated(true);
        }
        
        stopTimer(watch,sid,"Time loading reply definition: ");
        return definition;
    }

    public void saveReplyDefinition(SID sid, ReplyDefinitionDO replyDefinitionDO) throws ApplicationException {
        // Custom detail tags must be unique before anything else happens. The attachment flag is
        // keyed by the definition's id.
        MAUtil.checkCustomDetailTagsUnique(replyDefinitionDO.getUserDefinedFields());
        this.updateAttachmentFlag(170009L, replyDefinitionDO.getId(), replyDefinitionDO);
        // Channel codes are migrated only when the flag says they have not been; the save has no
        // handler.
        if(!replyDefinitionDO.isChannelCodesUpdated())
            updateReplyDefChannelCode(sid,replyDefinitionDO);
        PersistenceSessionDO psdo = MASessionHelper.getMASession(sid).getPersistenceSessionDO();
        ReplyDefinitionPersistenceManager persistor = new ReplyDefinitionPersistenceManager(psdo);
        persistor.saveObject(replyDefinitionDO);
    }
    
    
    public ReplyDefinitionDO saveReplyDefinitionAs(SID sid, ReplyDefinitionDO replyDefDO, String folder) throws ApplicationException {

        String name = (replyDefDO==null ? "null" : replyDefDO.getName());
        
        try {
            StopWatch timer = new StopWatch();
            timer.start();
            
            PersistenceSessionDO psdo = MASessionHelper.getMASession(sid).getPersistenceSessionDO();
            // The copy always gets a new id and is made editable; the original's lock is not
            // released here.
            FolderDO folderDO = FolderDO.toFolderDO(folder, psdo.getDataFolderPath());
            
            // replyDefDO is the existing object that is being cloned into a new reply
            ReplyDefinitionDO newReplyDefDO = (ReplyDefinitionDO) replyDefDO.fullClone();
            newReplyDefDO.setId(getUUID());
            
            MASessionInterface maSession = MASessionHelper.getMASession(sid);
            BusinessContextDO bc = maSession.getBusinessContext();
            
        
            /* If the bctx is gone, leave the business context id unset rather
             * than fail in the call to setBusinessContextId.
             */
            if (maSession != null && bc != null){
            	// set to the current business context.
                newReplyDefDO.setBusinessContextId(bc.getId());
            }
            
            if(!newReplyDefDO.isChannelCodesUpdated())
                updateReplyDefChannelCode(sid,newReplyDefDO);
            
            // The attachment lookup uses the original definition's id and sets the flag on the
            // copy.
            this.updateAttachmentFlag(170009L, replyDefDO.getId(), newReplyDefDO);
            
            newReplyDefDO.setFolder(folderDO);
            newReplyDefDO.setReadOnly(false);
            

            ReplyDefinitionPersistenceManager persistor = new ReplyDefinitionPersistenceManager(psdo);
            persistor.saveAsObject( replyDefDO.getId(), replyDefDO.getSharedId(), newReplyDefDO, folderDO); 
            
            name = newReplyDefDO.getName();
            
            getLog(sid).debug("Saved reply definition " + name + " in " + timer.toString());
            
            return newReplyDefDO;
            
        } catch (Exception e) {
            
            SystemCheck.handleExceptionForEJB(sid, "Error saving reply definition " + name + ".", e);
        }
        
        return null;

    }
    
    public void deleteReplyDefinition(SID sid, String replyDefinitionId) throws ApplicationException {
        PersistenceSessionDO psdo = MASessionHelper.getMASession(sid).getPersistenceSessionDO();
        ReplyDefinitionPersistenceManager persistor = new ReplyDefinitionPersistenceManager(psdo);
        persistor.deleteObject(replyDefinitionId);
    }

	public List getReplyDefinitionConciseInfo(SID sid) throws ApplicationException {
		return getReplyDefinitionsConciseInfo(sid, false);
	}

	public List getReplyDefinitionsConciseInfo(SID sid, boolean useOldFolder)
			throws ApplicationException {
		StopWatch watch = startTimer();
		PersistenceSessionDO psdo = MASessionHelper.getMASession(sid).getPersistenceSessionDO();
		ReplyDefinitionPersistenceManager persistor = new ReplyDefinitionPersistenceManager(psdo);
		// The list comes from the current or the old folder, and its channel codes are migrated in
		// memory.
		List list = persistor.getConciseInfoList(useOldFolder);
		// Update the channel codes of the listed reply definitions.
		updateReplyDefChannelCodes(sid, list);
		stopTimer(watch, sid, "Time getting reply definitions concise list: ");
		return list;
	}

	public List getEditableReplyDefinitionsConciseInfo(SID sid) throws ApplicationException {
		StopWatch watch = startTimer();
		PersistenceSessionDO psdo = MASessionHelper.getMASession(sid).getPersistenceSessionDO();
		ReplyDefinitionPersistenceManager persistor = new ReplyDefinitionPersistenceManager(psdo);
		List list = persistor.getEditableConciseInfoList();
		// Update the channel codes of the listed reply definitions.
		updateReplyDefChannelCodes(sid, list);
		stopTimer(watch, sid, "Time getting reply definitions concise list: ");
		return list;
	}

	public List getReplyDefinitionConciseInfo(SID sid, String subjectID) throws ApplicationException {
		StopWatch watch = startTimer();
		PersistenceSessionDO psdo = MASessionHelper.getMASession(sid).getPersistenceSessionDO();
		ReplyDefinitionPersistenceManager persistor = new ReplyDefinitionPersistenceManager(psdo);
		List list = persistor.getSubjectFilteredConciseInfoList(subjectID);
		// Update the channel codes of the listed reply definitions.
		updateReplyDefChannelCodes(sid, list);
		stopTimer(watch, sid, "Time getting reply definitions concise list, filtered by subjectID: ");
		return list;
	}

	public ContactRuleDO createGlobalContactRule(SID sid) throws ApplicationException {
		// Built in memory only, with a new id, a default name and the session's business context.
		ContactRuleDO globalContactRule = new ContactRuleDO(getUUID());
		globalContactRule.setName(DefaultNamesHelper.getDefaultDefinitionName(sid, globalContactRule));

		MASessionInterface maSession = MASessionHelper.getMASession(sid);
		BusinessContextDO bc = maSession.getBusinessContext();
		if (maSession != null && bc != null) {
			globalContactRule.setBusinessContextId(bc.getId());
		}
		return globalContactRule;
	}

	public ContactRuleDO loadGlobalContactRule(SID sid, String globalContactRuleId,
			boolean readOnly) throws ApplicationException {
		StopWatch watch = startTimer();
		PersistenceSessionDO psdo = MASessionHelper.getMASession(sid).getPersistenceSessionDO();
		GlobalContactRulePersistenceManager persistor = new GlobalContactRulePersistenceManager(
				psdo);
		// readOnly is passed to the persistence manager; a missing rule becomes
		// REQUESTED_OBJECT_DOES_NOT_EXIST.
		ContactRuleDO definition = (ContactRuleDO) persistor.loadObjectByID(globalContactRuleId,
				readOnly);
		if (definition == null) {
			String defName = CmResources.getResource("GlobalContactRule.defaultName.fmt");
			Serializable[] args = { defName };
			throw new UserException(ErrorCode.REQUESTED_OBJECT_DOES_NOT_EXIST, args);
		}
		stopTimer(watch, sid, "Time loading global contact rule: ");
		return definition;
	}

	public void saveGlobalContactRule(SID sid, ContactRuleDO globalContactRuleDO)
			throws ApplicationException {
		// The attachment flag is keyed by the rule's id. The rule is saved before it is published,
		// so a publish failure leaves the saved rule in place.
		updateAttachmentFlag(170025L, globalContactRuleDO.getId(),
				globalContactRuleDO);
		PersistenceSessionDO psdo = MASessionHelper.getMASession(sid).getPersistenceSessionDO();
		GlobalContactRulePersistenceManager persistor = new GlobalContactRulePersistenceManager(
				psdo);
		persistor.saveObject(globalContactRuleDO);
		Publisher publisher = new Publisher(sid, globalContactRuleDO);
		publisher.publishGlobalContactRule(null);
	}

	public ContactRuleDO saveGlobalContactRuleAs(SID sid, ContactRuleDO globalContactRuleDO,
			String folder) throws ApplicationException {
		String name = (globalContactRuleDO == null ? "null" : globalContactRuleDO.getName());
		try {
			StopWatch timer = new StopWatch();
			timer.start();
			PersistenceSessionDO psdo = MASessionHelper.getMASession(sid).getPersistenceSessionDO();
			FolderDO folderDO = FolderDO.toFolderDO(folder, psdo.getDataFolderPath());
			ContactRuleDO newGlobalContactRuleDO = (ContactRuleDO) globalContactRuleDO.fullClone();
			// The copy gets a new id, and a new surrogate key from the contact rule sequence,
			// before it is saved.
			newGlobalContactRuleDO.setId(getUUID());
			Long surrogateKey = getNextSK(FlowConst.SKCONTACT_RULE, sid);
			newGlobalContactRuleDO.setSurrogateKey(surrogateKey);

			MASessionInterface maSession = MASessionHelper.getMASession(sid);
			BusinessContextDO bc = maSession.getBusinessContext();
			if (maSession != null && bc != null) {
				newGlobalContactRuleDO.setBusinessContextId(bc.getId());
			}

			updateAttachmentFlag(170025L, globalContactRuleDO.getId(),
					newGlobalContactRuleDO);
			newGlobalContactRuleDO.setFolder(folderDO);

			// The copy is saved as an editable definition.
			newGlobalContactRuleDO.setReadOnly(false);
			GlobalContactRulePersistenceManager persistor = new GlobalContactRulePersistenceManager(
					psdo);
			persistor.saveAsObject(globalContactRuleDO.getId(), globalContactRuleDO.getSharedId(),
					newGlobalContactRuleDO, folderDO);
			// The copy is published after it is saved, so a publish failure reaches the handler
			// with the copy already stored.
			Publisher publisher = new Publisher(sid, newGlobalContactRuleDO);
			publisher.publishGlobalContactRule(null);
			name = newGlobalContactRuleDO.getName();
			getLog(sid).debug("Saved global contact rule " + name + " in " + timer.toString());
			return newGlobalContactRuleDO;
		} catch (Exception e) {
			SystemCheck.handleExceptionForEJB(sid, "Error saving global contact rule " + name + ".",
					e);
			return null;
		}
	}

	public void deleteGlobalContactRule(SID sid, String globalContactRuleId)
			throws ApplicationException {
		PersistenceSessionDO psdo = MASessionHelper.getMASession(sid).getPersistenceSessionDO();
		GlobalContactRulePersistenceManager persistor = new GlobalContactRulePersistenceManager(
				psdo);

		// The rule is loaded read-only so it can be published as deleted before it is removed.
		ContactRuleDO globalContactRuleDO = (ContactRuleDO) persistor.loadObjectByID(
				globalContactRuleId, true);
		if (globalContactRuleDO == null) {
			String defName = CmResources.getResource("GlobalContactRule.defaultName.txt");
			Serializable[] args = { defName };
			throw new UserException(ErrorCode.REQUESTED_OBJECT_DOES_NOT_EXIST, args);
		}
		try {
			Publisher publisher = new Publisher(sid, globalContactRuleDO);
			publisher.publishGlobalContactRuleDelete(null);
		} catch (ApplicationException e) {
			// If publishing the delete fails, the rule is still deleted with any error ignored,
			// and the publish exception is rethrown.
			try {
				persistor.deleteObject(globalContactRuleDO.getId());
			} catch (Exception ignored) {
			}
			throw e;
		}
		// On success, the rule is deleted by the requested id.
		persistor.deleteObject(globalContactRuleId);
	}

	public void releaseGlobalContactRule(SID sid, String globalContactRuleId)
			throws ApplicationException {
		try {
			StopWatch timer = new StopWatch();
			timer.start();
			PersistenceSessionDO psdo = MASessionHelper.getMASession(sid).getPersistenceSessionDO();
			GlobalContactRulePersistenceManager persistor = new GlobalContactRulePersistenceManager(
					psdo);
			persistor.releaseObject(globalContactRuleId);
			getLog(sid).debug("Released global contact rule with id " + globalContactRuleId + " in "
					+ timer.toString());
		} catch (Exception e) {
			SystemCheck.handleExceptionForEJB(sid,
					"Error releasing global contact rule with id " + globalContactRuleId + ".", e);
		}
	}

	public List<ContactRuleDO> getGlobalContactRulesConciseInfo(SID sid)
			throws ApplicationException {
		StopWatch watch = startTimer();
		PersistenceSessionDO psdo = MASessionHelper.getMASession(sid).getPersistenceSessionDO();
		GlobalContactRulePersistenceManager persistor = new GlobalContactRulePersistenceManager(
				psdo);
		// Concise list of every global contact rule, with timing.
		List list = persistor.getConciseInfoList();
		stopTimer(watch, sid, "Time getting global contact rules concise list: ");
		return list;
	}

	protected String getUUID() {
		// Each call makes a new UUID generator and returns a new id string.
		UUID uuid = new UUID();
		return uuid.getUUID();
	}

	@Override
	protected Log getLog(SID sid) {
		return super.getLog(sid);
	}

	public boolean testSDMConfiguration(SID sid, SDMConfigDO config) throws ApplicationException {
		return false;

	}

	@Override
	public String getResponseCodeByName(SID sid, String responseName) throws ApplicationException {
		// The first response whose name matches exactly gives the code. A null name, a null list
		// or no match gives null.
		if (responseName != null) {
			List responseList = getResponseList(sid);
			if (responseList != null) {
				Iterator iter = responseList.iterator();
				while (iter.hasNext()) {
					ResponseListItemDO rlido = (ResponseListItemDO) iter.next();
					if (rlido != null && rlido.getName() != null
							&& rlido.getName().equals(responseName)) {
						return rlido.getCode();
					}
				}
			}
		}
		return null;
	}

	@Override
	public String getUserDefinedStatusCode(String statusName, SID sid)
			throws ApplicationException {
		Log log = getLog(sid);
		if (log.isDebugEnabled()) {
			String msg = "Entering synchronized method getUserDefinedStatusCode, sid = "
					+ sid.asString() + ", statusName = " + statusName;
			log.debug(msg);
		}
		boolean mapChanged = false;
		String statusCode = null;
		// A null status name gets the fixed code _99 without touching the surrogate keys.
		if (statusName != null) {
			// User-defined status codes are kept in a map inside the system surrogate keys object.
			// A new name gets a code from its own sequence, and the map is saved.
			PersistenceSessionDO psdo = MASessionHelper.getMASession(sid).getPersistenceSessionDO();
			SurrogateKeysPersistenceManager persistor = new SurrogateKeysPersistenceManager(psdo);

			// See if the system surrogate keys are locked, and release them if necessary.
			SurrogateKeysDO surrogateKeysDO = persistor.loadObject();
			if (surrogateKeysDO == null) {
				StringBuffer errMess = new StringBuffer(80);
				errMess.append("Unable to load the system surrogate keys.");
				getLog(sid).error(errMess);
				throw new ApplicationException(errMess);
			} else {
				String surrogateKeysId = surrogateKeysDO.getId();
				// If this user has the surrogate keys out for update, that lock is released before
				// the map is read.
				boolean rel = persistor.isObjectOutForUpdateByUser(surrogateKeysId);
				if (rel) {
					persistor.releaseObject(surrogateKeysId);
				}
			}

			// The object loaded above serves as the lock. Inside the block the keys are loaded
			// again, so the map reflects the stored state.
			synchronized (surrogateKeysDO) {
				if (log.isDebugEnabled()) {
					String msg = "Entering synchronized block in getUserDefinedStatusCode, sid = "
							+ sid.asString() + ", statusName = " + statusName;
					log.debug(msg);
				}
				surrogateKeysDO = persistor.loadObject();
				Map statusCodeMap = surrogateKeysDO.getUserDefStatusMap();
				if (statusCodeMap == null) {
					mapChanged = true;
					statusCodeMap = new HashMap();
					surrogateKeysDO.setUserDefStatusMap(statusCodeMap);
				}
				statusCode = (String) statusCodeMap.get(statusName);
				// A name not yet in the map gets the next number from the UDStatusCode sequence,
				// turned into a three-character code by MAUtil.intToChar. The map is saved only
				// when it changed, so a second call for the same name returns the stored code
				// without a save.
				if (statusCode == null) {
					mapChanged = true;
					long scNbr = getNextUserDefStatusNumber(sid);
					statusCode = MAUtil.intToChar((int) scNbr, 3).toString();
					statusCodeMap.put(statusName, statusCode);
					surrogateKeysDO.setUserDefStatusMap(statusCodeMap);
				}
				if (mapChanged) {
					persistor.saveObject(surrogateKeysDO);
				}
				if (log.isDebugEnabled()) {
					String msg = "Leaving synchronized block getUserDefinedStatusCode, sid = "
							+ sid.asString() + ", mapChanged = " + Boolean.toString(mapChanged)
							+ ", statusName = " + statusName + ", statusCode = " + statusCode;
					log.debug(msg);
				}
			}
		} else {
			// No status name given.
			statusCode = "_99";
		}
		if (log.isDebugEnabled()) {
			String msg = "Leaving synchronized method getUserDefinedStatusCode, sid = "
					+ sid.asString() + ", mapChanged = " + Boolean.toString(mapChanged)
					+ ", statusName = " + statusName + ", statusCode = " + statusCode;
			log.debug(msg);
		}
		return statusCode;
	}

	public String getCICommonUser() {
		String user = MASessionHelper.getOMRUser();
		// The system property, when set, overrides the user from the session helper.
		user = System.getProperty("sas.ci.user", user);
		return user;
	}

	public String getCICommonPassword() {
		String password = MASessionHelper.getOMRPassword();
		// Same override rule for the password.
		password = System.getProperty("sas.ci.password", password);
		return password;
	}

	private long getNextUserDefStatusNumber(SID sid) throws ApplicationException {
		return SequenceGenerator.getSequenceGenerator("UDStatusCode", 1).getNextNumber(sid);
	}

	/**
	 * return flowBeanState for given flow state id
	 */
	public FlowBeanState getFlowBeanState(FlowStateID flowStateID) {
		// This method and the flow bean state methods below forward to FlowBeanStateHelper, which
		// holds the active flow states. Some of them pass this bean's log along.
		return FlowBeanStateHelper.getFlowBeanState(flowStateID);
	}

	/**
	 * add FlowBeanState for given flow state id
	 */
	public void addFlowBeanState(FlowStateID flowBeanStateID, FlowBeanState flowBeanState)
			throws ApplicationException {
		FlowBeanStateHelper.addFlowBeanState(flowBeanStateID, flowBeanState);
	}

	/**
	 * release FlowBeanState
	 */
	public void releaseFlowBeanState(FlowStateID flowStateID) throws ApplicationException {
		FlowBeanStateHelper.releaseFlowBeanState(flowStateID, getLog());
	}

	/**
	 * get all active Flows info
	 */
	public List getActiveFlowStateInfoDOList(SID sid) throws ApplicationException {
		return FlowBeanStateHelper.getActiveFlowStateInfoDOList(null, getLog(sid));
	}

	/**
	 * release FlowBeanState for list of FlowIDs
	 */
	@Override
	public void releaseFlowBeanState(List flowStateIDList) throws ApplicationException {
		FlowBeanStateHelper.releaseFlowBeanState(flowStateIDList, getLog());
	}

	/**
	 * release FlowBeanState for set of FlowIDs
	 */
	public void releaseFlowBeanState(Set flowStateIDSet) throws ApplicationException {
		FlowBeanStateHelper.releaseFlowBeanState(flowStateIDSet, getLog());
	}

	/**
	 * get active flow IDs
	 */
	@Override
	public List getActiveFlowIDs() throws ApplicationException {
		return FlowBeanStateHelper.getActiveFlowIDs();
	}

	/**
	 * release FlowBeanState to all flow id
	 */
	public void releaseAllFlowBeanState() throws ApplicationException {
		FlowBeanStateHelper.releaseAllFlowBeanState();
	}

	/**
	 * release FlowBeanState associated with Session
	 */
	public void releaseAllFlowsForSession(SID sid) throws ApplicationException {
		FlowBeanStateHelper.releaseAllFlowsForSession(sid, getLog(sid));
	}

	/**
	 * get CI version
	 */
	@Override
	public CIVersionDO getVersion(SID sid) throws ApplicationException {
		return CIVersionDO.loadProperties();
	}

	/**
	 * set configuration service
	 */
	public void setConfigurationService(ConfigurationServiceInterface service) {
		_configService = service;
	}

	private ConfigurationServiceInterface getConfigService() {
		try {
			// Any failure getting the configuration service is logged and gives null, which the
			// callers treat as having no settings.
			return ServiceContext.get().getConfigurationService();
		} catch (Exception e) {
			getLog().error(e.getMessage(), e);
		}
		return null;
	}

	public String getExportDateFormat(SID sid) throws ApplicationException {
		// Defaults to DATE9. unless the application settings hold an export date format. A missing
		// application or key keeps the default.
		String result = "DATE9.";
		ConfigurationServiceInterface configService = getConfigService();
		if (configService != null) {
			Properties settings = null;
			try {
				settings = configService.getSettings("Customer Intelligence Core 6.6");
			} catch (ApplicationNotFoundException anfe) {
				// Ignore
			}

			if (settings != null) {
				String exportFormat = (String) settings.get(MAConst.EXPORT_DATE_FORMAT);
				if (exportFormat != null) {
					result = exportFormat;
				}
			}
		}
		return result;
	}

	public String getExportDateTimeFormat(SID sid) throws ApplicationException {
		// Same lookup for the datetime format, defaulting to DATETIME20.
		String result = "DATETIME20.";
		ConfigurationServiceInterface configService = getConfigService();
		if (configService != null) {
			Properties settings = null;
			try {
				settings = configService.getSettings("Customer Intelligence Core 6.6");
			} catch (ApplicationNotFoundException anfe) {
				// Ignore
			}

			if (settings != null) {
				String exportFormat = (String) settings.get(MAConst.EXPORT_DATE_TIME_FORMAT);
				if (exportFormat != null) {
					result = exportFormat;
				}
			}
		}
		return result;
	}

	public String getExportTimeFormat(SID sid) throws ApplicationException {
		// Same lookup for the time format, defaulting to TOD.
		String result = "TOD.";
		ConfigurationServiceInterface configService = getConfigService();
		if (configService != null) {
			Properties settings = null;
			try {
				settings = configService.getSettings("Customer Intelligence Core 6.6");
			} catch (ApplicationNotFoundException anfe) {
				// Ignore
			}

			if (settings != null) {
				String exportFormat = (String) settings.get(MAConst.EXPORT_TIME_FORMAT);
				if (exportFormat != null) {
					result = exportFormat;
				}
			}
		}
		return result;
	}

	public boolean isMOPrioritizationOptimizationOnly(SID sid) throws ApplicationException {
		boolean result = false;
		ConfigurationServiceInterface configService = getConfigService();
		if (configService != null) {
			Properties settings = null;
			try {
				settings = configService.getSettings("Marketing Optimization 6.6");
			} catch (ApplicationNotFoundException anfe) {
				// Ignore
			}

			if (settings != null) {
				String flag = (String) settings.get(MAConst.MO_OPT_PRIORITIZATION_ONLY_FLAG);
				if (flag != null) {
					// The flag is true only when the setting is exactly 1; missing settings give
					// false.
					result = flag.equals("1");
				}
			}
		}
		return result;
	}

	public boolean getCreateTempTablesForQueryPerformance(SID sid) throws ApplicationException {
		try {
			Boolean result = null;
			// Reads the flag from the environment data. A null flag fails the unboxing and, like
			// any error, falls back to true if the handler returns.
			if (result == null) {
				EnvironmentDataDO env = getSystemEnvironment(sid);
				result = env.getCreateTempTablesForQueryPerformance();
			}
			return result;
		} catch (Exception e) {
			SystemCheck.handleExceptionForEJB(sid,
					"Error getting flag for create temp tables for query performance.", e);
			// query logic for fall back
			return true;
		}
	}

	@Override
	public Integer getLogSizePerSessionInBytes(SID sid) throws ApplicationException {
		try {
			Integer result = null;
			if (result == null) {
				// Reads the value from the environment data; null when the handler returns after a
				// failure.
				EnvironmentDataDO env = getSystemEnvironment(sid);
				result = env.getLogSizePerSessionInBytes();
			}
			return result;
		} catch (Exception e) {
			SystemCheck.handleExceptionForEJB(sid,
					"Error getting flag for create temp tables for query performance.", e);
			return null;
		}
	}

	public Integer getMaximumConcurrentProcess(SID sid) throws ApplicationException {
		try {
			Integer result = null;
			if (result == null) {
				EnvironmentDataDO env = getSystemEnvironment(sid);
				result = env.getMaximumConcurrentProcess();
			}
			return result;
		} catch (Exception e) {
			SystemCheck.handleExceptionForEJB(sid,
					"Error getting flag for create temp tables for query performance.", e);
			return null;
		}
	}

	public boolean checkAndReserveName(SID sid, String name, FolderDO folder, String type)
			throws ApplicationException {
		PersistenceSessionDO psdo = MASessionHelper.getMASession(sid).getPersistenceSessionDO();
		return MAOMRQueries.checkAndReserveName(psdo, name, folder, type);
	}

	public List getDoNotPersistMembers(Class clsDO) throws ApplicationException {
		if (clsDO != null) {
			try {
				// The class is instantiated through its no-argument constructor to ask which
				// fields it does not persist. A null class, or one that is not a BaseDO, gives an
				// empty list.
				Object o = clsDO.newInstance();
				if (o instanceof BaseDO) {
					return ((BaseDO) o).getFieldsToNotPersist();
				}
			} catch (InstantiationException ie) {
				throw new ApplicationException(ie);
			} catch (IllegalAccessException iae) {
				throw new ApplicationException(iae);
			}
		}
		return new ArrayList();
	}

	@Override
	public boolean isMigrationInProgress(SID sid) throws ApplicationException {
		MASessionInterface session = MASessionHelper.getMASession(sid);
		// Migration is in progress when the session context holds any value under
		// CISessionIsMigrating.
		return null != session.getSessionContext().getAttribute("CISessionIsMigrating");
	}
	
	/**
	 * 
	 * Sets the given debug flag as a session attribute.
	 * 
	 */
	public void setSessionDebugFlag(SID sid, DebugProperty prop, Object value) throws ApplicationException
	{
		MASessionInterface session = MASessionHelper.getMASession(sid);
		if (null != session)
		{
			if (null == value)
			{
				// A null value is stored as the property itself, so the flag is still present and
				// getSessionDebugValue returns non-null.
				value = prop;
			}
			session.setAttribute(prop, value);
		}
	}

	/**
	 * Clears the given debug flag from session attributes.
	 */
	public void clearSessionDebugFlag(SID sid, DebugProperty prop) throws ApplicationException
	{
		MASessionInterface session = MASessionHelper.getMASession(sid);
		if (null != session)
		{
			session.removeAttribute(prop);
		}
	}

	/**
	 * Returns the given debug flag's attribute from session attributes.
	 */
	public Object getSessionDebugValue(SID sid, DebugProperty prop) throws ApplicationException
	{
		Object value = null;
		MASessionInterface session = MASessionHelper.getMASession(sid);
		if (null != session)
		{
			value = session.getAttribute(prop);
		}
		return value;
	}

	@Override
	public void publishTreatmentCampaignSetDelete(SID sid, TreatmentCampaignSetDO treatmentCampaignSet) throws ApplicationException
	{
		// A null SID or set does nothing. The publisher is built with no campaign key and no
		// concise list.
		if (sid != null && treatmentCampaignSet != null)
		{
			Long usedByCampSK = null;
			List<CampaignConciseInfoDO> campaignConcises = null;
			Publisher publisher = new Publisher(sid,treatmentCampaignSet,usedByCampSK,campaignConcises);
			// Published to the publisher's own reporting library.
			publisher.publishTreatmentCampaignSetDelete();
		}
	}
	
	public void publishTreatmentCampaignSet(SID sid, TreatmentCampaignSetDO treatmentCampaignSet, Long usedByCampSK, List campaignConcises) throws ApplicationException
	{
		if (sid != null && treatmentCampaignSet != null)
		{
			// Read-only sets are refused, with an error log, before anything is published.
			if (treatmentCampaignSet.isReadOnly())
			{
				getLog(sid).error("User tried to publish read only treatment campaign set: " + treatmentCampaignSet.getName());
				String[] args = {treatmentCampaignSet.getName()};
				throw new UserException(ErrorCode.TREATMENT_CAMPAIGN_SET_READ_ONLY_VIOLATION, args);
			}
			Publisher publisher = new Publisher(sid,treatmentCampaignSet,usedByCampSK,campaignConcises);
			publisher.publishTreatmentCampaignSet();
		}		
	}

	public void publishTreatmentCampaignSetDelete(SID sid, TreatmentCampaignSetDO treatmentCampaignSet, String reportingLibref) throws ApplicationException
	{
		if (sid != null && treatmentCampaignSet != null)
		{
			Long usedByCampSK = null;
			List<CampaignConciseInfoDO> campaignConcises = null;
			Publisher publisher = new Publisher(sid,treatmentCampaignSet,usedByCampSK,campaignConcises);
			// Publishes the delete to the given reporting libref instead of the default one.
			publisher.publishTreatmentCampaignSetDelete(reportingLibref);
		}
	}

	public void publishTreatmentCampaignSet(SID sid,TreatmentCampaignSetDO treatmentCampaignSet, Long usedByCampSK, List campaignConcises, String reportingLibref) throws ApplicationException
	{
		if (sid != null && treatmentCampaignSet != null)
		{
			if (treatmentCampaignSet.isReadOnly())
			{
				getLog(sid).error("User tried to publish read only treatment campaign set: " + treatmentCampaignSet.getName());
				String[] args = {treatmentCampaignSet.getName()};
				throw new UserException(ErrorCode.TREATMENT_CAMPAIGN_SET_READ_ONLY_VIOLATION, args);
			}
			Publisher publisher = new Publisher(sid,treatmentCampaignSet,usedByCampSK,campaignConcises);
			publisher.publishTreatmentCampaignSet(reportingLibref);
		}		
	}

	public String generateTableName(SID sid, MAConst.LibRef libref) throws ApplicationException
	{
		// Only MAMETA and MASTATIC generate names. Any other libref throws
		// IllegalArgumentException, and a null libref fails the switch.
		switch (libref)
		{
			case MAMETA: return MATableSet.generateUniqueMAMetaTableName();
			case MASTATIC: return MATableSet.generateUniqueReportTableName();
			default: throw new IllegalArgumentException();
		}
		
	}

	/**
	 * 
	 * Returns a constant response to clearly detect that we are alive.
	 *
	 */
	public int ping() throws ApplicationException
	{
		return 1;
	}

	public void addChannelDefinition(SID sid, ChannelDefinitionDO channelDefinitionDO, List<BusinessContextDO> bcDOList, boolean addToCDM) throws ApplicationException
	{
		getChannelDefinitionsHelper().addChannelDefinition(sid,channelDefinitionDO,bcDOList,addToCDM);		
	}

	public String getRDMTestInterfaceLibref (SID sid) throws ApplicationException
	{
		MASessionInterface maSession = MASessionHelper.getMASession (sid);
		BusinessContextDO bctx = maSession.getBusinessContext ();

		if (bctx == null) {
			return null;
		}
		
		return bctx.getRdmTestInterfaceLibRef ();
	}
	
	public String getRDMTestInterfaceOutputLibref (SID sid) throws ApplicationException	{
		MASessionInterface maSession = MASessionHelper.getMASession (sid);
		BusinessContextDO bctx = maSession.getBusinessContext ();
		
		if (bctx == null) {
			return null;
		}
		
		return bctx.getRdmTestInterfaceOutputLibRef ();
	}

	/**
	 * @param phase
	 * @param status
	 */
	public void setMigrationStatus(SID sid, MigrationPhase phase, MigrationStatus status) throws ApplicationException {
		// getSystemEnvironment is called twice, and each call may return the cached object or a
		// freshly loaded one. The status is set on the object the second call returns, and nothing
		// is saved here.
		if (getSystemEnvironment(sid) != null) {
			getSystemEnvironment(sid).setMigrationStatus(phase, status);
		}
	}

	/**
	 * @param phase
	 * @return the migration status of the phase, NOT_STARTED if the environment is unavailable
	 */
	public MigrationStatus getMigrationStatus(SID sid, MigrationPhase phase) throws ApplicationException {
		MigrationStatus status = MigrationStatus.NOT_STARTED;
		// NOT_STARTED unless an environment is available.
		if (getSystemEnvironment(sid) != null) {
			status = getSystemEnvironment(sid).getMigrationStatus(phase);
		}
		return status;
	}

	/** The mid tier's control property of that name (null when it is not set). */
	public String getControlProperty(SID sid, String controlPropertyName) throws ApplicationException {
		return com.ralnoro.analytics.crm.util.client.ControlProperties.getProperty(controlPropertyName);
	}

	public boolean isTableExists(SID sid, String libName, String tableName) throws ApplicationException
	{
		boolean exists = false;
		StopWatch watch = startTimer();
		try
		{
			SASLibraryInterface librefs[] = getLibrefs(sid);
			for (int l = 0; l < librefs.length; l++)
			{
				 // Only the first library with exactly this name is searched; the table name is
				 // compared without regard to case.
				 if (librefs[l].getName().equals(libName))
				 {
					 DataTableInterface tables[] = getTables(librefs[l], sid);
					 for (int t=0;t<tables.length;t++)
					 {
						 if (tables[t].getName().equalsIgnoreCase(tableName))
						 {
							 exists = true;
							 break;
						 }
					 }
					 break;
				}
			}
		}
		catch (RemoteException e)
		{
			throw new ApplicationException(e);
		}
		catch (ServiceException e)
		{
			throw new ApplicationException(e);
		}
		catch (MdException e)
		{
			throw new ApplicationException(e);
		}
		finally
		{
			stopTimer(watch, sid, "Checking table exists took: ");
		}
		return exists;
	}
	
	@Override
	public List getLibnames (SID sid) throws ApplicationException
	{
		List rval = new ArrayList ();
		StopWatch watch = startTimer ();

		try {
			SASLibraryInterface[] librefs = getLibrefs (sid);
			for (int i = 0; i < librefs.length; i++) {
				SASLibraryInterface lib = librefs[i];
				rval.add (lib.getName ());
			}
		} catch (RemoteException e) {
			throw new ApplicationException (e);
		} finally {
			stopTimer (watch, sid, "Listing of available libraries took: ");
		}

		return rval;
	}
			

	public String validateUploadOptions(SID sid,String informationMapUrl,UploadOptionsDO uploadOptionsDO)
		throws UserException
	{	
		// Validates the upload options for the table's information map in two steps: a
		// workspace-based check and, if that passes, a stored process check against a generated
		// WORK table. Any problem is thrown as a UserException; success returns the localized
		// valid message.
		ProblemReport pr = new ProblemReport ();
		Locale locale = LocaleHolder.getLocale ();
		ResourceHelper helper = new ResourceHelper ("com.ralnoro.analytics.crm.cm.client.CmResources",locale);
		try
		{
			
			StopWatch sw = new StopWatch ();
			sw.start ();
			getLog(sid).debug("Reading information map " + informationMapUrl);
			InformationMap infoMap = 
				IQueryUtil.getInformationMap (sid, null, informationMapUrl, false);

			getLog(sid).debug("Read information map in: " + sw.toString());

			//Check the upload options are valid for the root Information Map that is used for the table
			DataPatternManager dpMgr = DataPatternManager.getInstance();
			String subjectId = dpMgr.getDefaultSubject(sid, informationMapUrl).getId();
			
			MAInfoData infoData = dpMgr.getMAInfoData (sid, informationMapUrl, infoMap, subjectId);		
			// Only engines that support upload are checked. For other engines, the valid message
			// is returned without any check.
			if ( null != infoData 
					&& IQueryUtil.engineSupportsUpload(infoData.getEngine())) {
				// The database temp option is passed as y when set and as an empty string
				// otherwise.
				String dbmsTemp = uploadOptionsDO.getDbmstemp() ? "y" : "";
				//call validate upload options using workspace server based uploads
				MAResultDataValidateUploadOptions workspaceResult = DataPatternManager.getInstance().validateWorkspaceUploadOptions(
						sid, informationMapUrl, infoMap,
						uploadOptionsDO.getDbdsoptions(),
						uploadOptionsDO.getDbappoptions(),
						uploadOptionsDO.getDbtempschema(),
						dbmsTemp
				);
				if (!workspaceResult.getResultsOK()) {
					String maErrorCode = workspaceResult.getMAErrorCode();
					// Error code 2 marks a failure of the append-to-table options; any other
					// failure is reported as invalid upload options.
					if(maErrorCode != null && maErrorCode.equals("2"))
					{
						getLog(sid).error("Error running validate append to table options using stored process server");
						pr = ProblemReport.addProblem (new MAProblem ("appException", helper.getResource("InvalidDatabaseAppendToTableOptions.txt")), pr);
					}
					else
					{
						getLog(sid).error("Error running validate upload options stored process using workspace based uploads.");
						pr = ProblemReport.addProblem (new MAProblem ("appException", helper.getResource("InvalidDatabaseUploadOptions.txt")), pr);
					}
				} else {
					SubjectDO defaultSubject = DataPatternManager.getInstance().getDefaultSubject(sid, informationMapUrl);
					
					// The WORK libref and one generated table name are used for both table
					// arguments of the stored process data.
					String libRef = "WORK";
					String uploadTableName = MATableSet.generateUniqueUploadTableName ();	
					String generatedTableName = uploadTableName;
					
					MAValidateUploadOptionsStoredProcessData spData = new MAValidateUploadOptionsStoredProcessData(sid,informationMapUrl, infoMap,uploadOptionsDO, libRef,generatedTableName,uploadTableName);
					spData.setSubject(defaultSubject.getId ());
					DataPatternManagerBean dpm = WebAppContext.getDataPatternManagerBean();
					StoredProcessInterface spi = dpm.createStoredProcess (sid, spData);		
					MAQuery maQuery = (MAQuery) dpm.createMAQuery(sid);
					maQuery.setStoredProcess(spi);
					maQuery.execute();
					
					// A problem from running the stored process is reported with a fixed English
					// message rather than a resource string.
					ApplicationException error = maQuery.getProblem ();
					if (error != null) {
						getLog(sid).error("Error running validate upload options using stored process server based uploads", error);
						pr = ProblemReport.addProblem (new MAProblem ("appException", "Error running validate upload options stored process."), pr);
					} else {
						StoredProcessData spd = (StoredProcessData) spi.getData ();
						
						MAResultDataValidateUploadOptions resultData = (MAResultDataValidateUploadOptions) spd.getResultInstance();
						if(!resultData.getResultsOK())
						{
							String maErrorCode = resultData.getMAErrorCode();
							
							if(maErrorCode != null && maErrorCode.equals("2"))
							{
								getLog(sid).error("Error running validate append to table options using stored process server");
								pr = ProblemReport.addProblem (new MAProblem ("appException", helper.getResource("InvalidDatabaseAppendToTableOptions.txt")), pr);
							}
							else
							{
								getLog(sid).error("Error running validate upload options using stored process server based uploads");
								pr = ProblemReport.addProblem (new MAProblem ("appException", helper.getResource("InvalidDatabaseUploadOptions.txt")), pr);
							}
						}
					}
				}
			}
		}
		catch (Exception e) {
			// Any unexpected exception is logged and reported as invalid upload options.
			getLog(sid).error("Unexpected error running validate upload options.", e);
			pr = ProblemReport.addProblem (new MAProblem ("appException", helper.getResource("InvalidDatabaseUploadOptions.txt")), pr);
		}

		if (ProblemReport.hasProblems (pr))
			throw new UserException (pr);

		return helper.getResource("ValidDatabaseUploadOptions.txt");
	}	

	public String getResource(java.lang.String key, java.lang.Object[] args) throws ApplicationException
	{
		return MaResources.getResource(key, args);
	}
	
	public java.util.Map<java.lang.String,com.ralnoro.analytics.crm.cm.client.ResponseListItemDO> getMigrationResponseSurrogateKeys(SID sid) throws ApplicationException
	{
		// The session lookup result is not used, but an exception from it stops the call before
		// the shared store of response surrogate keys is read. The two methods below follow the
		// same pattern.
		MASessionHelper.getMASession(sid);
		return MigrateResponseHelper.getStoredResponseSKs();
	}
	
	public void setMigrationResponseSurrogateKeys(SID sid, Map<String, ResponseListItemDO> savedSKs) throws ApplicationException
	{
		MASessionHelper.getMASession(sid);
		MigrateResponseHelper.putResponseSKs(savedSKs);
	}

	public void removeMigrationResponseSurrogateKeys(SID sid, java.util.List<ResponseListItemDO> responses) throws ApplicationException
	{
		MASessionHelper.getMASession(sid);
		MigrateResponseHelper.removeResponseSKs(responses);
	}

	public List<MigrationResult> migrateDefaultNodeDefinitions(SID sid, boolean test, boolean force) throws ApplicationException
	{
		// Node and channel definition migration is delegated to the helpers; test and force are
		// passed through.
		return getDiagramToolsHelper().migrateDefaultNodeDefinitions(sid,test,force);
	}

	public RetrievalResult<CustomNodeDefinitionDO> getCustomNodeDefsForAllBCsFromPreviousRelease(SID sid) throws ApplicationException
	{
		return getDiagramToolsHelper().getCustomNodeDefsForAllBCsFromPreviousRelease(sid);
	}
	
	public List<MigrationResult> migrateCustomNodeDefinitions(SID sid, List<CustomNodeDefinitionDO> customNodes,boolean test, boolean force) throws ApplicationException
	{
		return getDiagramToolsHelper().migrateCustomNodeDefinitions(customNodes,sid,test,force);
	}

    public List<MigrationResult> migrateChannelDefinitions(SID sid,boolean test, boolean force) throws ApplicationException
    {
        return getChannelDefinitionsHelper().migrateChannelDefinitions(sid, test, force);
    }
    
	protected FolderDO getDefinitionFolder(SID sid) throws ApplicationException
	{
		MAUser user = MASessionHelper.getMAUser(sid);
		BusinessContextDO bcdo = user.getBusinessContext();
		FolderDO rootDataFolder = bcdo.getRootDataFolder();
		
		// The folder name comes from the server resource bundle and is trimmed.
		String definitionFolderName = getServerCmResources().getResource("folder.definitions.txt").trim();
		FolderDO destinationFolder;
		try
		{
			// createFolder is asked on every call to create the definitions folder under the
			// context's root data folder. Its failures go to its own handler.
			createFolder(sid, user.getBusinessContext().getRootDataFolder(), new FolderDO(definitionFolderName));
			// The returned folder names the definitions folder, with the root data folder's full
			// path as parent, or no parent when the context has no root.
			destinationFolder = new FolderDO(definitionFolderName,
				null == rootDataFolder
					? null
					: rootDataFolder.getFullPathName()); 
			return destinationFolder;
		}
		catch (RemoteException e)
		{
			throw new ApplicationException(e);
		}		
	}
	
	public List<String> getRDMDecisionServicesRepositories (SID sid) throws ApplicationException {
		List rval = new ArrayList ();
		StopWatch watch = startTimer ();

		try {
			// The repositories come from the inbound assets implementation for the session user.
			InboundAssetsInterface inboundAssets = InboundAssetsFactory.getInstance().getBusinessInterfaceImpl(MASessionHelper.getMAUser(sid));
			rval = inboundAssets.getRepositories (sid);
		} catch (RemoteException e) {
			throw new ApplicationException (e);
		} finally {
			stopTimer (watch, sid, "Listing of available Decision Services repositories took: ");
		}

		return rval;		
	}

	@Override
	public String getRDMDecisionServicesRepository (SID sid) throws ApplicationException
	{
		MASessionInterface maSession = MASessionHelper.getMASession (sid);
		BusinessContextDO bctx = maSession.getBusinessContext ();
		if (bctx == null) {
			return null;
		}
		return bctx.getRdmDecisionServicesRepository ();
	}

	public void deleteComments(SID sid, long objectType, String objectId)
	{
		CommentAdminServiceInterface casi = WebAppContext.getCommentAdminService();
		casi.delete( objectType, objectId );
	}

	public void removeAttachments(SID sid, long objectType, String objectId) throws ApplicationException
	{
		AttachmentDelegate delegate = new AttachmentDelegate();
		delegate.removeAttachments(objectType, objectId);
		delegate.commit(objectId);
	}

	public List<DeploymentEnvironmentVO> getDeploymentEnvironments(SID sid, String bcId) throws ApplicationException
	{
		PersistenceSessionDO psdo = MASessionHelper.getMASession(sid).getPersistenceSessionDO();
		// Local environments from the metadata server come first; the remote ones from the
		// business context are then appended to the same list.
		List<DeploymentEnvironmentVO> ret = MAOMRQueries.getLocalDeploymentEnvironments(psdo.getServerInterface());
		ret.addAll( getRemoteDeploymentEnvironments(sid, bcId) );
		return ret;
	}

	/** The deployment environments that the local metadata server holds. */
	public List<DeploymentEnvironmentVO> getLocalDeploymentEnvironments(SID sid) throws ApplicationException
	{
		PersistenceSessionDO psdo = MASessionHelper.getMASession(sid).getPersistenceSessionDO();
		return MAOMRQueries.getLocalDeploymentEnvironments(psdo.getServerInterface());
	}

	private List<DeploymentEnvironmentVO> getRemoteDeploymentEnvironments(SID sid, String bcId) throws ApplicationException
	{
		BusinessContextBean bcLocal = WebAppContext.getBusinessContextBean();

		// Get the business context
		BusinessContextBundleDO bundle = bcLocal.load(sid, bcId, true);
		// The business context is loaded with the flag true and only read. Each stored Properties
		// entry becomes one environment object.
		BusinessContextDO context = bundle.getBusinessContext();

		// get the list from the business context.  Convert the values in the list to DeploymentEnvironmentVOs
		List<DeploymentEnvironmentVO> ret = new ArrayList<DeploymentEnvironmentVO>();
		List<Properties> depEnvs = context.getDeploymentEnvironmentVOProperties();
		if( depEnvs != null ) 
		{
			for( Properties depEnvProps : depEnvs )
			{
				DeploymentEnvironmentVO depEnv = new DeploymentEnvironmentVO();
				ret.add(depEnv);
				
				depEnv.id = depEnvProps.getProperty("id");
				depEnv.name = depEnvProps.getProperty("name");
				depEnv.protocol = depEnvProps.getProperty("protocol");
				depEnv.port = depEnvProps.getProperty("port");
				depEnv.authDomain = depEnvProps.getProperty("authDomain");
				depEnv.reportingLibref = depEnvProps.getProperty("reportingLibref");
				// useInternalURLs is true whenever the property is present, whatever its value.
				depEnv.useInternalURLs = depEnvProps.getProperty("useInternalURLs") != null;
			}
		}
		
		return ret;
	}

	public void setDeploymentEnvironments(SID sid, String bcId, List<DeploymentEnvironmentVO> depEnvs) throws ApplicationException
	{
		BusinessContextBean bcLocal = WebAppContext.getBusinessContextBean();

		// Get the business context
		BusinessContextBundleDO bundle = bcLocal.load(sid, bcId, false);
		BusinessContextDO context = bundle.getBusinessContext();

		// A read-only context cannot be changed. The error names the locking user when there is
		// one.
		if( context.getReadOnly() )
		{
			if( context.getLockedBy() != null && context.getLockedBy().toString().length() > 0 )
			{
				throw new UserException(ErrorCode.CANNOT_SAVE_REMOTE_DEPLOYMENT_ENVIRONMENTS, new Serializable[]{ context.getName(), context.getLockedBy().toString() });
			}
			else
			{
				throw new UserException(ErrorCode.CANNOT_SAVE_REMOTE_DEPLOYMENT_ENVIRONMENTS2, new Serializable[]{ context.getName() });
			}
		}

		// transfer the information from the VOs to Properties objects which
		// will be saved to the business context.
		List<Properties> newDepEnvList = new ArrayList<Properties>();
		for( DeploymentEnvironmentVO depEnv : depEnvs )
		{
			// Entries without a protocol are dropped rather than saved.
			if( depEnv.protocol == null )
			{
				continue;
			}

			newDepEnvList.add(convertDeploymentEnvironmentVOToProperties(depEnv));
		}

		// save the business context
		context.setDeploymentEnvironmentVOProperties(newDepEnvList);

		// The whole list of remote environments is replaced and the context is saved.
		bcLocal.save(sid,context);
	}

	    private Properties convertDeploymentEnvironmentVOToProperties(DeploymentEnvironmentVO depEnv) {
        Properties ret = new Properties();
        
        // Properties extends Hashtable, which refuses null values, so a null id, name, protocol or
        // port throws NullPointerException. The optional fields are written only when present.
        ret.setProperty("id", depEnv.id);
        ret.setProperty("name", depEnv.name);
        ret.setProperty("protocol", depEnv.protocol);
        ret.setProperty("port", depEnv.port);
        if (depEnv.authDomain != null)
            ret.setProperty("authDomain", depEnv.authDomain);
        if (depEnv.reportingLibref != null)
            ret.setProperty("reportingLibref", depEnv.reportingLibref);
        // useInternalURLs is written only when true, which matches the presence test the reader
        // applies.
        if (depEnv.useInternalURLs)
            ret.setProperty("useInternalURLs", "true");

        return ret;
    }
	
	
	public Map<CustomDetailListValueWrapper, String> getCustomDetailsMap(SID sid,
            String customDetailsName, CampaignDefinitionDO campaignDefinition, String customDetailPageLabel) throws ApplicationException 
    {	
		Map cdMap = null;
		// Custom details are taken from the prompt-based fields of the given page. A successful
		// lookup is followed by a log entry saying whether the name was unique.
		List<FieldInfoDO> udfs = PromptHelper.getPromptBasedUserDefinedFields(campaignDefinition, customDetailPageLabel);
		Map<CustomDetailListValueWrapper, String> ret = getCustomDetailsMap(sid, customDetailsName, udfs);
		if (null != ret)
            logCustomDetailRetrieval(sid, customDetailsName, customDetailPageLabel, udfs);
		return ret;
	}
	
	public Map<CustomDetailListValueWrapper, String> getCustomDetailsMap(SID sid,
            String customDetailsName, CampaignDefinitionDO campaignDefinition) throws ApplicationException 
    {	
		Map cdMap = null;
		List<FieldInfoDO> udfs = PromptHelper.getPromptBasedUserDefinedFields(campaignDefinition);
		Map<CustomDetailListValueWrapper, String> ret = getCustomDetailsMap(sid, customDetailsName, udfs);
		if (null != ret)
            logCustomDetailRetrieval(sid, customDetailsName, null, udfs);
		return ret;
	}
	
	public Map<CustomDetailListValueWrapper, String> getCustomDetailsMap(SID sid,
            String customDetailsName, CommunicationDefinitionDO communicationDefinition) throws ApplicationException 
    {	
		List<FieldInfoDO> udfs = communicationDefinition.getPromptBasedUserDefinedFields();
		Map<CustomDetailListValueWrapper, String> ret = getCustomDetailsMap(sid, customDetailsName, udfs);
		if (null != ret)
            logCustomDetailRetrieval(sid, customDetailsName, null, udfs);
		return ret;
	}
	/**
     * Log facts about the retrieval of custom detail.
	 * @param customDetailsName
	 * @param customDetailPageLabel
	 * @param udfs
	 */
    private void logCustomDetailRetrieval(SID sid,
            String customDetailsName, String customDetailPageLabel, List<FieldInfoDO> udfs)
    {
        // field data types that can hold a list of possible values
        List<Integer> fieldTypes = new ArrayList<Integer>();
        // Field types 5 and 2 are the same list-capable types that getCustomDetailsMap accepts.
        fieldTypes.add(5);
        fieldTypes.add(2);
        boolean promptBasedUserDefinedFieldNameUnique = PromptHelper.isPromptBasedUserDefinedFieldNameUnique(udfs,
                customDetailsName, fieldTypes);
        StringBuffer msgSB = new StringBuffer();
        String level = null;
        // A name that is not unique is logged as a warning, because the first match is the one
        // used; a unique name is logged at debug level.
        if (!promptBasedUserDefinedFieldNameUnique) {
            level = "warn";
            msgSB.append("Custom detail " + customDetailsName
                    + " has not been uniquely defined by name so the first matching custom detail found will be used. "
                    + "Add custom detail page name to the web service request to uniquely identify the custom detail by name and custom detail page");
        } else {
            level = "debug";
            if (null == customDetailPageLabel)
                msgSB.append("Custom detail " + customDetailsName + " is uniquely defined by name ");
            else
                msgSB.append("Custom detail " + customDetailsName + " on custom detail page " + customDetailPageLabel
                        + " is uniquely defined by name and custom detail page");
        }
        if (null != level) {
            if (level.equals("warn"))
                getLog().warn(msgSB);
            else if (level.equals("debug"))
                getLog().debug(msgSB);
        }
    }

    /**
	 * Returns the possible values of the first list custom detail with the given name.
	 * @param udfs the custom details to search
	 * @return the map of possible values to labels
	 * @throws ApplicationException if no such custom detail is found or it has no list of values
	 */
	private Map<CustomDetailListValueWrapper, String> getCustomDetailsMap(SID sid, String customDetailsName,
			List<FieldInfoDO> udfs) throws ApplicationException {
		Map cdMap = null;
		// The first field with exactly this name decides the result. A match of the wrong data
		// type, or one with no value retriever configuration, throws
		// UDF_POSSIBLE_VALUES_REQUEST_FOR_WRONG_TYPE.
		for (FieldInfoDO udf : udfs) {
			String udfName = udf.getName();
			if (!customDetailsName.equals(udfName))
				continue;
			int dataType = udf.getDataType();
			if (dataType != 5
					&& dataType != 2)
				throw new UserException(ErrorCode.UDF_POSSIBLE_VALUES_REQUEST_FOR_WRONG_TYPE);
			PromptDefinitionInterface promptDefinition = udf.getPromptDefinition();
			TextDefinitionInterface textDefinition = (TextDefinitionInterface) promptDefinition;
			ValueRetrieverConfiguration valueRetrieverConfiguration = ((ValueRetrieverDefinitionInterface) textDefinition)
					.getValueRetrieverConfiguration();
			if (null == valueRetrieverConfiguration)
				throw new UserException(ErrorCode.UDF_POSSIBLE_VALUES_REQUEST_FOR_WRONG_TYPE);
			// Dynamic sources are queried through a data provider; static sources are read from
			// the columns stored in the configuration.
			if (valueRetrieverConfiguration.isDynamicSource()) {
				DynamicValueRetrieverConfiguration dvrc = (DynamicValueRetrieverConfiguration) (Object) valueRetrieverConfiguration;
				cdMap = getPossibleValues(sid, dvrc);
			} else {
				StaticValueRetrieverConfiguration svrc = (StaticValueRetrieverConfiguration) (Object) valueRetrieverConfiguration;
				cdMap = getPossibleValues(svrc);
			}
			break;
		}
		// No matching field leaves the map null and throws UDF_IN_REQUEST_NOT_FOUND. An empty map
		// from a matched field is returned as it is.
		if (null == cdMap)
			throw new UserException(ErrorCode.UDF_IN_REQUEST_NOT_FOUND);
		return cdMap;
		
	}

    /** The labels and values (label to value) that the dynamic source configuration gives. */
    public Map<String, String> getValues(SID sid, DynamicValueRetrieverConfiguration dvrc) throws ApplicationException {
        // Inverts the possible values into a map from label to value text. The order follows the
        // source HashMap's iteration, and a repeated label keeps the value seen last.
        Map<String, String> values = new java.util.LinkedHashMap<String, String>();
        for (Map.Entry<CustomDetailListValueWrapper, String> e : getPossibleValues(sid, dvrc).entrySet()) {
            values.put(e.getValue(), String.valueOf(e.getKey().getObject()));
        }
        return values;
    }

    /**
     * A map of the name-value pairs for the supplied dynamic source configuration.
     * @param dvrc
     *            the {@link DynamicValueRetrieverConfiguration} to read data from
     */
    public Map<CustomDetailListValueWrapper, String> getPossibleValues(SID sid, DynamicValueRetrieverConfiguration dvrc) 
            throws ApplicationException {
        // One query, without the threshold expansion loop.
        return getPossibleValues(sid, dvrc, false);
    }
	
    
    /**
     * A map of the name-value pairs for the supplied dynamic source configuration.
     * @param dvrc
     *            the {@link DynamicValueRetrieverConfiguration} to read data from
     * @param allowListExpand
     *            whether to double the fetch threshold and query again while the result
     *            fills it, up to a fixed number of attempts
     */
    public Map<CustomDetailListValueWrapper, String> getPossibleValues(SID sid, DynamicValueRetrieverConfiguration dvrc,
            boolean allowListExpand) throws ApplicationException {
        
        // A null configuration or null query items give an empty map.
        Map<CustomDetailListValueWrapper, String> ret = new HashMap<CustomDetailListValueWrapper, String>();
        
		if (null == dvrc)
			return ret;
		try {
            List<QueryItem> queryItems = dvrc.getQueryItems();
			if (null == queryItems)
				return ret;
            
            PromptColumnValueProvider cvp = new PromptColumnValueProvider();

            for (QueryItem queryItem : queryItems) {
                String vrConfigId = queryItem.getVRConfigId();
                // Query items with id label or 0 set the label column. Items with id val or 1 set
                // the value column and also the table, taken from the item's data source location.
                if ("label".equals(vrConfigId) || "0".equals(vrConfigId)) {
					String uniqueName = queryItem.getUniqueName();
                    cvp.setLabelColumn(new ColumnInfo(uniqueName));
                } else if ("val".equals(vrConfigId) || "1".equals(vrConfigId)) {
					String uniqueName = queryItem.getUniqueName();
                    cvp.setValueColumn(new ColumnInfo(uniqueName));
                    String dataSourceLocation = queryItem.getDataSource().getDataSourceLocation();
                    // The data source location is parsed into a path, used as the libref, and a
                    // name, used as the table name.
                    PathUrl url = PromptHelper.getPathUrl(dataSourceLocation);
                    String libname = url.getPath();
                    String tablename = url.getName();
                    cvp.setTableUrl(dataSourceLocation);
                    cvp.setLibref(libname);
                    cvp.setTableName(tablename);
                    cvp.setValueDisplayed(false);
                }
            }

			SessionContextInterface sci = MASessionHelper.getSessionContext(sid);
			UserContextInterface uci = null;
			// Without a session context, the data provider is built with a null user context.
			if (sci != null)
				uci = sci.getUserContext();
			
			PromptGroup promptGroup = new PromptGroup();
			// we need a prompt group in order to create a
			// DynamicPromptValueContext
			// (which is used to get values)
			PromptValues promptValues = new PromptValues(promptGroup, null);
			DataProvider dataProvider = new DataProvider(uci);
			List<ValueItem> valueItems = null;
			try {

			DynamicPromptValueContext dyp = new DynamicPromptValueContext(
					promptValues, promptGroup, null, dataProvider);
			
			// Expansion starts at 2000 values and doubles while a fetch fills the threshold. That
			// allows up to nine queries, the last with a threshold of 512000; if that one is still
			// full, a warning says values may be missing.
			if (allowListExpand) {
			    final int INITIAL_MAX = 2000;
			    final int LOOP_THRESHOLD = 9;
			    int maxCount = INITIAL_MAX;
			    int loopCount = 1;
			    boolean done = false;
			    do {
			        cvp.setThreshold(maxCount);
			        valueItems = (List) cvp.getValues(Locale.getDefault(), dyp, ValueType.LIST);
			        int actualCount = valueItems.size();

			        // A result shorter than the threshold means every row was fetched.
			        if (actualCount < maxCount) {
			            done = true;
			        } else if (++loopCount <= LOOP_THRESHOLD) {
			            maxCount *= 2;
			        } else {
			            String msg = "Recovering values from " + cvp.getTableName() + " may not have recovered all values.";
			            getLog().warn(msg);
			            done = true;
			        } 
			    } while (!done);
			} else {
			    valueItems = (List) cvp.getValues(Locale.getDefault(), dyp, ValueType.LIST);
			}
			} finally {
				// The provider is closed once the values are fetched or the fetch fails, before
				// they are converted.
				dataProvider.close();
			}

			if (null == valueItems)
				return ret;

			for (ValueItem valueItem : valueItems) {
				String valueItemLabel = valueItem.getLabel();
				Object valueItemValue = valueItem.getValue();
                // A null value falls back to the label, and a null label to the empty string. An
                // item with both null is skipped, and equal values collapse into one key that
                // keeps the last label.
                if (valueItemValue == null)
    				valueItemValue = valueItemLabel;

    			if (valueItemValue != null) {
    				if (valueItemLabel == null)
    					valueItemLabel = "";

    				CustomDetailListValueWrapper valueWrapper = new CustomDetailListValueWrapper(valueItemValue);
    				ret.put(valueWrapper, valueItemLabel);
    			}
            }
            
		} catch (ValueProviderException e) {
			// Provider, connection, state and remote failures are all wrapped as
			// ApplicationException.
			throw new ApplicationException(e);
		} catch (ServerConnectionException e) {
			ApplicationException ae = new ApplicationException(e);
			throw ae;
		} catch (IllegalStateException e) {
			ApplicationException ae = new ApplicationException(e);
			throw ae;
		} catch (RemoteException e) {
			ApplicationException ae = new ApplicationException(e);
			throw ae;
		}
		return ret;
	}
	
	public Map<CustomDetailListValueWrapper, String> getPossibleValues(StaticValueRetrieverConfiguration svrc) {
		Map<CustomDetailListValueWrapper, String> ret = new HashMap<CustomDetailListValueWrapper, String>();
		if(null == svrc)
			return ret;	
		// Reads the value column and the first label column for the default locale. Any missing
		// piece gives an empty map.
		LocalizableColumn valueColumn = svrc.getWritableValueColumn();
		List<LocalizableColumn> writableLabelColumns = svrc.getWritableLabelColumns();
		LocalizableColumn labelColumn = null;
		if(null != writableLabelColumns)
			labelColumn = writableLabelColumns.get(0);
		if(null == valueColumn || null == labelColumn)
			return ret;
		ColumnValueItem lcvi = labelColumn.getColumnValueItem(Locale.getDefault());
		if (null == lcvi)
			return ret;
		List<Object> labelRowData = lcvi.getRowData();
		ColumnValueItem vcvi = valueColumn.getColumnValueItem(Locale.getDefault());
		if (null == vcvi)
			return ret;
		List<Object> valueRowData = vcvi.getRowData();
		if (null == valueRowData || null == labelRowData)
			return ret;
			
		// Rows are counted from the label data and paired by index with the value data. A null
		// value takes the label, and a null label takes the value.
		int size = labelRowData.size();
		for (int i = 0; i < size; i++) {
			Object labelObject = labelRowData.get(i);
			Object valueObject = valueRowData.get(i);
			if (valueObject == null)
			    valueObject = labelObject;
			if (valueObject != null) {
			    if (labelObject == null)
				labelObject = valueObject;
	
			    CustomDetailListValueWrapper valueWrapper = new CustomDetailListValueWrapper(valueObject);
			    ret.put(valueWrapper, labelObject.toString());
			}			
		}
		return ret;
	}
	
	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.crm.ma.client.MAConfigInterface#getModelMgrWebServiceConnectionString()
	 */
	@Override
	public String getModelMgrWebServiceConnectionString() {
		
		// A system property overrides the registry. Otherwise the first registered service named
		// ModelProjectService Rest, compared without regard to case, gives the URL; when there is
		// none, an error is logged and null is returned.
		String result = System.getProperty("MMGRWebServiceURL");
		
		if (result == null) {
			ServiceRegistryInterface registry = WebAppContext.getServiceRegistry();
			Map<String, RegisteredService> allServices = registry.getAllServices();
			RegisteredService service = null;
			
			Iterator it = allServices.keySet().iterator();
			while (it.hasNext()) {  
				String key = (String)it.next();
				RegisteredService serv = allServices.get(key);
				String name = serv.getName();
				if ("ModelProjectService Rest".equalsIgnoreCase(name)) {
					service = serv;
					break;
				}
			} 
			
			if (service != null)
				result = service.getUrl();
			else
				getLog().error("Could not get the Model Manager REST service URL from the Service Registry. Is the service called 'ModelProjectService Rest' installed?");
		}
		
		getLog().debug("Returning " + result + " for the Model Manager Rest Web Service URL.");
		
		return result;	
	}

	/**
	 * This method gets a list of available authentication domains from the server.
	 * 
	 * @param sid
	 * @return
	 * @throws ApplicationException
	 */
	public List getAuthDomains(SID sid) throws ApplicationException {
		List<String> rval = new ArrayList<String>();
		StopWatch watch = this.startTimer();
		try {
			// Only the names of the authentication domains are returned.
			MetadataInterface[] domains=getAuthenticationDomains(sid);
			for (int i = 0; i < domains.length; i++) {
				MetadataInterface mi = domains[i];
				rval.add(mi.getName());
			}
		} catch (RemoteException e) {
			throw new ApplicationException(e);
		} finally {
			this.stopTimer(watch, sid, "Listing of available auth domains took: ");
		}
		return rval;
	}

    public MetadataInterface[] getAuthenticationDomains(SID sid)
            throws ApplicationException
    {
        try{
        MASessionInterface session = MASessionHelper.getMASession(sid);
        OMIRepositoryInterface infoRepo = (OMIRepositoryInterface) session
                .getRepository(session.getOMRRepositoryName());
        Filter filter = new Filter();
        // Searches the session's repository for objects of type AuthenticationDomain through a
        // child server interface.
        filter.setType("AuthenticationDomain");
        ServerInterface si1 = infoRepo.getServer();
        ServerInterface si = si1.newChild(true);
        List domainList = si.search(filter); 
        ArrayList domains = new ArrayList();
        Iterator iter = domainList.iterator();
        while (iter.hasNext()) {

                MetadataInterface lib = (MetadataInterface) iter.next();
                domains.add(lib);            
        } 
        return (MetadataInterface[]) domains.toArray(new MetadataInterface[0]);
        } catch (ServiceException e) {
            throw new InfrastructureException(e);
        } catch (RemoteException e) {
            throw new InfrastructureException(e);
        }
    }
/*
 * Update all comm definitions with new channel code
 */
private void updateCommDefChannelCodes(SID sid, List commDefList) throws ApplicationException {
	// Migrates channel codes in memory on every communication definition concise entry of the
	// list. Other entries are skipped, and nothing is saved.
	if(commDefList != null){
		ChannelCodesNodeHelper ccnh = new ChannelCodesNodeHelper(sid, this);
		
		for (Object obj : commDefList) {
			if (obj != null && obj instanceof CommunicationDefinitionConciseInfoDO) {
				ccnh.migrateChannelCodes((CommunicationDefinitionConciseInfoDO) obj);
			}
		}
	}	
}
/*
 * Update all reply definitions with new channel code
 */
private void updateReplyDefChannelCodes(SID sid, List replyDefList) throws ApplicationException {
	
	if(replyDefList != null){
		// Same for reply definition concise entries.
		ChannelCodesNodeHelper ccnh = new ChannelCodesNodeHelper(sid, this);
	
		for (Object obj : replyDefList) {
			if (obj != null && obj instanceof ReplyDefinitionConciseInfoDO) {
				ccnh.migrateChannelCodes((ReplyDefinitionConciseInfoDO) obj);
			}
		}
	}
	
}
/*
 * Update all response definitions with new channel code
 */
private void updateResponseDefChannelCodes(SID sid, List respDefList) throws ApplicationException { 
	if(respDefList != null){
		// Same for response list items.
		ChannelCodesNodeHelper ccnh = new ChannelCodesNodeHelper(sid, this);
	
		for (Object obj : respDefList) {
			if (obj != null && obj instanceof ResponseListItemDO) {
				ccnh.migrateChannelCodes((ResponseListItemDO) obj);
			}
		}
	}
}

/*
 * Update comm definitions with new channel code
 */
private void updateCommDefChannelCode(SID sid, CommunicationDefinitionDO commDef) throws ApplicationException {
	if(commDef != null){
	// Migrates the channel codes of one definition in memory with a new helper; a null definition
	// is ignored.
	ChannelCodesNodeHelper ccnh = new ChannelCodesNodeHelper(sid, this);
	ccnh.migrateChannelCodes(commDef);
	}	
}

/*
 * Update reply definition with new channel code
 */
private void updateReplyDefChannelCode(SID sid, ReplyDefinitionDO replyDef) throws ApplicationException {
	if(replyDef != null){
		ChannelCodesNodeHelper ccnh = new ChannelCodesNodeHelper(sid, this);
		ccnh.migrateChannelCodes(replyDef);
	}
}

/*
 * Update response definition with new channel code
 */
private void updateResponseDefChannelCode(SID sid, ResponseListItemDO respDef) throws ApplicationException { 
	if(respDef != null){
		ChannelCodesNodeHelper ccnh = new ChannelCodesNodeHelper(sid, this);
		ccnh.migrateChannelCodes(respDef);
	}
}

	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.crm.ma.client.MAConfigInterface#getRDMDecisionServicesRepositoriesDirectly(SID)
	 */
	@Override
	public List<String> getRDMDecisionServicesRepositoriesDirectly(SID sid)
			throws ApplicationException {
		
		// Lists the subfolders of the application folder, whose path is built from the configured
		// version, that carry a RepositoryTypeDTP property in their metadata.
		StopWatch watch = this.startTimer();
		
		// Lists the folders below the Decision Services application folder whose
		// metadata carries a repository type property.

		getLog().info("Getting Decision Services repository list.");
		
		List<String> retVal = new ArrayList<String>();
		
		MASessionInterface session = MASessionHelper.getMASession(sid);
		ConfigurationService service = new ConfigurationService();
		String version = service.getDecisionServicesVersion();
		// The folder path embeds the version string returned by the configuration service.
		String fullPathToAppFolder = "System/Applications/SAS Decision Services/Decision Services " + version;
		try {
			PersistenceSessionDO psdo = session.getPersistenceSessionDO();
			FolderInterface appRootFolder = OMRFolderUtil.getOMRFolderInterface(psdo.getServerInterface(), fullPathToAppFolder);
			if (null != appRootFolder) {
				List<FolderInterface> directories = appRootFolder.getSubfolders();
				if (null != directories) {
					Iterator<FolderInterface> folderIterator = directories.iterator();
					while (folderIterator.hasNext()) {
						FolderInterface folderObject = folderIterator.next();
						Root object = (Root) folderObject.getRepositoryEntity();
						if (null != object) {
							try {
								AssociationList properties = object.getProperties(true);
								if (null != properties) {
									Iterator<Property> propertyIterator = properties.iterator();
									while (propertyIterator.hasNext()) {
										Property p = propertyIterator.next();
										// A folder is added once, at its first matching property.
										if ("RepositoryTypeDTP".equals(p.getName())) {
											retVal.add(folderObject.getName());
											break;
										}
									}
								}
							}
							catch (MdException e) {}	// a folder whose properties cannot be read is skipped
						}
					}
				}
			} 
			
			// A missing application folder, or one with no repository folders, is only logged, and
			// an empty list is returned.
			if (null == appRootFolder || retVal.isEmpty()) {
				getLog().info("Unable to find any Design Services repositories. Check the Design Services configuration.");
			}
		} catch (Exception aex) {
			// Any other failure is replaced by an ApplicationException carrying the
			// repository-listing error code and its message.
			getLog().info("An error occurred whilst trying to get the Design Services repositories. Check Design Services configuration.");
			String msg = ErrorCodeHelper.getErrorMessage(ErrorCode.RDM_DS_LIST_REPOSITORIES_FAILED);
			throw new ApplicationException(ErrorCode.RDM_DS_LIST_REPOSITORIES_FAILED, msg);
		} finally {
			this.stopTimer(watch, sid, "Listing of available Decision Services repositories took: ");
		}
		
		// Finally return the list of repositories 
		return retVal;
	}}
