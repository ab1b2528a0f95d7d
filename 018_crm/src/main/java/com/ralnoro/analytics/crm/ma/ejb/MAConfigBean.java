/*
 * Answers configuration requests for a client session covering node, channel, campaign,
 * communication, reply and response definitions, folders, statuses, generated codes and names,
 * environment settings, library and table metadata, and a shared registry of flow states. Most
 * public methods resolve the caller's session from its SID, take that session's
 * PersistenceSessionDO, build a fresh persistence manager for one kind of object and delegate to
 * it. They time the call with a StopWatch and pass any exception to
 * SystemCheck.handleExceptionForEJB, falling back to null, false or zero if that handler returns.
 * Codes and names come from taking the next number of a named SequenceGenerator and filling it
 * into a format held by the session's business context. Instance state consists of the environment
 * data loaded in ejbCreate, a UUID generator and one StopWatch shared by startTimer and stopTimer,
 * while the flow state map is static and every access to it synchronizes on flowStateLock.
 */
package com.ralnoro.analytics.crm.ma.ejb;

import com.ralnoro.analytics.crm.bctx.client.BusinessContextDO;
import com.ralnoro.analytics.crm.bctx.client.UploadOptionsDO;
import com.ralnoro.analytics.crm.client.BaseDO;
import com.ralnoro.analytics.crm.client.DebugProperty;
import com.ralnoro.analytics.crm.client.FilterItemDO;
import com.ralnoro.analytics.crm.client.UUID;
import com.ralnoro.analytics.crm.cm.Publisher;
import com.ralnoro.analytics.crm.cm.client.CampaignBriefDO;
import com.ralnoro.analytics.crm.cm.client.CampaignConciseInfoDO;
import com.ralnoro.analytics.crm.cm.client.CampaignDefinitionDO;
import com.ralnoro.analytics.crm.cm.client.ChannelDefinitionDO;
import com.ralnoro.analytics.crm.cm.client.CheckListItemDO;
import com.ralnoro.analytics.crm.cm.client.CommunicationDefinitionDO;
import com.ralnoro.analytics.crm.cm.client.ExternalListRefDO;
import com.ralnoro.analytics.crm.cm.client.ListValueDisplayDO;
import com.ralnoro.analytics.crm.cm.client.OptimizeConfigDO;
import com.ralnoro.analytics.crm.cm.client.ReplyDefinitionDO;
import com.ralnoro.analytics.crm.cm.client.ResponseListItemDO;
import com.ralnoro.analytics.crm.cm.client.StatusDO;
import com.ralnoro.analytics.crm.cm.ejb.CampaignGroupServiceLocal;
import com.ralnoro.analytics.crm.cm.ejb.CampaignGroupServiceLocalFactory;
import com.ralnoro.analytics.crm.custdata.client.StoredProcessInterface;
import com.ralnoro.analytics.crm.custdata.client.SubjectDO;
import com.ralnoro.analytics.crm.custdata.client.TableDataDO;
import com.ralnoro.analytics.crm.custdata.datapattern.IQueryUtil;
import com.ralnoro.analytics.crm.custdata.datapattern.LibraryHelper;
import com.ralnoro.analytics.crm.custdata.datapattern.MAQuery;
import com.ralnoro.analytics.crm.custdata.datapattern.MATableSet;
import com.ralnoro.analytics.crm.custdata.ejb.DataPatternManagerLocal;
import com.ralnoro.analytics.crm.custdata.ejb.DataPatternManagerLocalFactory;
import com.ralnoro.analytics.crm.custdata.ejb.MASetinitResultData;
import com.ralnoro.analytics.crm.custdata.ejb.SetinitStoredProcessData;
import com.ralnoro.analytics.crm.custdata.ejb.StoredProcessData;
import com.ralnoro.analytics.crm.ejb.AbstractSessionBean;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.CodingException;
import com.ralnoro.analytics.crm.error.client.ErrorCode;
import com.ralnoro.analytics.crm.error.client.InfrastructureException;
import com.ralnoro.analytics.crm.error.client.UserException;
import com.ralnoro.analytics.crm.export.SDMHelper;
import com.ralnoro.analytics.crm.export.client.SDMConfigDO;
import com.ralnoro.analytics.crm.flow.FlowBeanState;
import com.ralnoro.analytics.crm.flow.client.FlowConst;
import com.ralnoro.analytics.crm.flow.client.FlowResources;
import com.ralnoro.analytics.crm.flow.client.FlowStateID;
import com.ralnoro.analytics.crm.flow.client.NodeDefinitionDO;
import com.ralnoro.analytics.crm.flow.inbound.client.TreatmentCampaignSetDO;
import com.ralnoro.analytics.crm.log.Log;
import com.ralnoro.analytics.crm.ma.FlowBeanStateHelper;
import com.ralnoro.analytics.crm.ma.MaResources;
import com.ralnoro.analytics.crm.ma.UsersAndGroupsHelper;
import com.ralnoro.analytics.crm.ma.client.CIVersionDO;
import com.ralnoro.analytics.crm.ma.client.EnvironmentDataDO;
import com.ralnoro.analytics.crm.ma.client.FolderDO;
import com.ralnoro.analytics.crm.ma.client.FormatInfoDO;
import com.ralnoro.analytics.crm.ma.client.MAConfigInterface;
import com.ralnoro.analytics.crm.ma.client.MAConst;
import com.ralnoro.analytics.crm.ma.client.MigrationPhase;
import com.ralnoro.analytics.crm.ma.client.MigrationStatus;
import com.ralnoro.analytics.crm.ma.client.SmrConfigData;
import com.ralnoro.analytics.crm.ma.client.SurrogateKeysDO;
import com.ralnoro.analytics.crm.ma.client.UserAndGroupDO;
import com.ralnoro.analytics.crm.persistence.client.PersistenceSessionDO;
import com.ralnoro.analytics.crm.persistence.metadata.MAOMRQueries;
import com.ralnoro.analytics.crm.persistence.metadata.OMRFolderUtil;
import com.ralnoro.analytics.crm.persistence.permissions.UserGroupRoles;
import com.ralnoro.analytics.crm.persistencemanagers.BusinessContextPersistenceManager;
import com.ralnoro.analytics.crm.persistencemanagers.CampaignDefinitionPersistenceManager;
import com.ralnoro.analytics.crm.persistencemanagers.ChannelDefinitionPersistenceManager;
import com.ralnoro.analytics.crm.persistencemanagers.CommunicationDefinitionPersistenceManager;
import com.ralnoro.analytics.crm.persistencemanagers.EnvironmentPersistenceManager;
import com.ralnoro.analytics.crm.persistencemanagers.NodeDefinitionPersistenceManager;
import com.ralnoro.analytics.crm.persistencemanagers.ReplyDefinitionPersistenceManager;
import com.ralnoro.analytics.crm.persistencemanagers.ResponsePersistenceManager;
import com.ralnoro.analytics.crm.persistencemanagers.SurrogateKeysPersistenceManager;
import com.ralnoro.analytics.crm.security.client.MAUser;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.security.ejb.MASessionHelper;
import com.ralnoro.analytics.crm.security.ejb.MASessionInterface;
import com.ralnoro.analytics.crm.services.JPSUtility;
import com.ralnoro.analytics.crm.spring.CICoreContext;
import com.ralnoro.analytics.crm.util.CICommonNotificationHTTPOSTClient;
import com.ralnoro.analytics.crm.util.MAUtil;
import com.ralnoro.analytics.crm.util.ResponseHelper;
import com.ralnoro.analytics.crm.util.StopWatch;
import com.ralnoro.analytics.crm.util.SystemCheck;
import com.ralnoro.analytics.crm.util.client.ControlProperties;
import com.ralnoro.framework.config.ApplicationNotFoundException;
import com.ralnoro.framework.config.ApplicationRegistration;
import com.ralnoro.framework.config.ConfigurationServiceInterface;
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
import com.ralnoro.metadata.remote.DataTable;
import com.ralnoro.metadata.remote.DatabaseSchema;
import com.ralnoro.metadata.remote.MdException;
import com.ralnoro.metadata.remote.SASLibrary;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.connection.ConnectionFactoryException;
import com.ralnoro.services.information.Filter;
import com.ralnoro.services.information.OMIRepositoryInterface;
import com.ralnoro.services.information.RepositoryInterface;
import com.ralnoro.services.information.ServerInterface;
import com.ralnoro.services.information.metadata.ColumnInterface;
import com.ralnoro.services.information.metadata.DataTableInterface;
import com.ralnoro.services.information.metadata.MetadataInterface;
import com.ralnoro.services.information.metadata.SASLibraryInterface;
import com.ralnoro.services.user.UserContextInterface;
import com.ralnoro.svcs.directives.client.Directive;
import com.ralnoro.svcs.directives.client.DirectiveServiceInterface;

import java.rmi.RemoteException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import javax.ejb.CreateException;

import org.omg.CORBA.IntHolder;
import org.springframework.beans.factory.BeanFactory;
import org.springframework.context.ApplicationContext;
import org.springframework.context.support.ClassPathXmlApplicationContext;

/**
 * Session bean serving MA configuration and definition requests for a client session (SID).
 *
 * Persisted data is read and written through persistence managers obtained from the
 * session's PersistenceSessionDO.
 */
public class MAConfigBean extends AbstractSessionBean implements MAConfigInterface {
	private static final long serialVersionUID = 6L;

	/**
	 * Environment naming prefix for MA configuration entries.
	 */
	public static final String JAVA_COMP_ENV_MACONFIG = "java:comp/env/MAConfig/";

	/**
	 * Information map URL entry
	 */
	public static final String INFORMATION_MAP_URL = "InformationMapUrl";

	/**
	 * Key used to find the MAUser in information maps
	 */
	public static final String MA_USER_SEARCH_KEY = "MAUser";

	/**
	 * String to search for as a system property to get the RTDM Design Server URL string.
	 */
	private static final String DESIGN_SERVER_OVERRIDE = "DesignServerURL";

	/** System property name for the CI common services user. */
    private static final String CI_COMMON_USER = "sas.ci.user";

    /** System property name for the CI common services password. */
    private static final String CI_COMMON_PW = "sas.ci.password";

    /**
     * Source of fresh ids for new definitions, statuses and response items. ejbCreate creates it,
     * and getUUID creates it again if it is still null.
     */
    private UUID _uuid;

	/**
	 * Shared by startTimer and stopTimer, so the methods using that pair reset and reuse one watch
	 * per bean instance. The per-method StopWatch locals used elsewhere are independent of it.
	 */
	private StopWatch _watch = new StopWatch();

	/** Manage the Map containing the IB Flow instances. */
	private static Map _flowBeanStateMap;

	/**
	 * Guards _flowBeanStateMap, which is static and so shared by every bean
	 * instance.
	 */
	private static Boolean flowStateLock = new Boolean(true);

	/** {@link EnvironmentData} reference. */
	private EnvironmentData _envData;

	/** {@link SmrConfigData} reference. */
	private SmrConfigData _appConfData;

	/** {@link ConfigurationServiceInterface} reference. */
    private ConfigurationServiceInterface _configService = null;

	/**
	 * ejbCreate.
	 *
	 * @throws javax.ejb.CreateException if the environment properties cannot be loaded
	 *
	 * @ejb.create-method 
	 */
	@Override
	public void ejbCreate() throws javax.ejb.CreateException {
		// The environment properties must be loaded before the bean is used, because
		// getDesignServerConnectionString and setInitCheck read _envData. An exception while
		// building the Spring context stops the bean from being created.
		loadEnvProperties();
		// One generator is kept per bean instance, and getUUID draws each new id from it.
		_uuid = new UUID();
	}

	/**
	 * Defaults to the outbound flow type "maFlow", so only node definitions whose definition type
	 * is not 4 are returned.
	 */
	public List getValidNodeDefinitions(SID sid) throws ApplicationException {
		return getValidNodeDefinitions(sid, "maFlow");
	}

	/**
	 * @return the authorized node definitions of the specified flow type (empty if the flow type
	 * is not understood)
	 */
	public List getValidNodeDefinitions(SID sid, String flowType) throws ApplicationException {
		// Filters the authorized node definitions by flow type. "maFlow" keeps every definition
		// type except 4 and "ibFlow" keeps only type 4. Any other string matches nothing and gives
		// an empty list. A null flowType throws inside the try and goes to the exception handler.
		try {
			StopWatch timer = new StopWatch();
			timer.start();
			PersistenceSessionDO psdo = MASessionHelper.getMASession(sid).getPersistenceSessionDO();
			NodeDefinitionPersistenceManager persistor = new NodeDefinitionPersistenceManager(psdo);
			List validNodes = persistor.getAuthorizedNodeDefinitions();
			List selectedNodes = new ArrayList();
			Iterator it = validNodes.iterator();
			while (it.hasNext()) {
				NodeDefinitionDO nd = (NodeDefinitionDO) it.next();
				boolean match = false;
				if (flowType.equals("maFlow") && nd.getDefinitionType() != 4) {
					match = true;
				} else if (flowType.equals("ibFlow") && nd.getDefinitionType() == 4) {
					match = true;
				}
				if (match) {
					selectedNodes.add(nd);
				}
			}
			getLog(sid).debug("getValidNodeDefinitions of type " + flowType + " took " + timer.toString());
			return selectedNodes;
		} catch (Exception e) {
			// The handler gets the session, a message and the cause. Most try blocks in this class
			// end the same way, with the method's fallback return placed after the catch.
			SystemCheck.handleExceptionForEJB(sid, "Error getting valid node definitions.", e);
		}
		// Reached only when the exception handler returns instead of throwing.
		return null;
	}

	/**
	 * Method available to return a complete list of node definitions.
	 *
	 * @return ArrayList complete list of definitions of type NodeDefinitionsDO
	 *
	 * @ejb.interface-method view-type="remote"
	 */
	public List getAllNodeDefinitions(SID sid) throws ApplicationException {
	    // A null flow type turns off filtering in the two-argument overload, so the full list from
	    // getAllNodeDefinitions comes back unchanged.
	    return getAllNodeDefinitions(sid, null);
	}

	/**
	 * Saves a single node definition, assigning a new id if it has none.
	 *
	 * @param   nodeDefDO        node definition to save
	 *
	 * @ejb.interface-method view-type="remote"
	 */
	public void setNodeDefinition(SID sid, NodeDefinitionDO nodeDefDO) throws java.rmi.RemoteException, ApplicationException {
		try {
			StopWatch timer = new StopWatch();
			timer.start();
			// A null or empty id is replaced by a fresh UUID on the caller's own object before
			// saving, so the same call serves both new and existing definitions.
			if (nodeDefDO.getId() == null || nodeDefDO.getId().length() == 0) {
				nodeDefDO.setId(getUUID());
			}
			PersistenceSessionDO psdo = MASessionHelper.getMASession(sid).getPersistenceSessionDO();
			NodeDefinitionPersistenceManager persistor = new NodeDefinitionPersistenceManager(psdo);
			// The id is passed as both key arguments of saveObject with an empty last argument.
			// updateNodeDefinition and updateChannelDefinition call saveObject the same way.
			persistor.saveObject(nodeDefDO, nodeDefDO.getId(), nodeDefDO.getId(), "");
			getLog(sid).debug("Setting node definition named " + nodeDefDO.getLabel() + " took " + timer.toString());
		} catch (Exception e) {
			SystemCheck.handleExceptionForEJB(sid, "Error setting node definition.", e);
		}
	}

	/**
	 * Deletes all node definitions, including custom ones.
	 * @ejb.interface-method view-type="remote"
	 */
	public void deleteAllNodeDefinitions(SID sid) throws java.rmi.RemoteException, ApplicationException {
		try {
			StopWatch timer = new StopWatch();
			timer.start();
			PersistenceSessionDO psdo = MASessionHelper.getMASession(sid).getPersistenceSessionDO();
			NodeDefinitionPersistenceManager persistor = new NodeDefinitionPersistenceManager(psdo);
			// Passing true removes custom node definitions as well. The two-argument overload lets
			// a caller keep them.
			persistor.deleteAllNodeDefinitions(true);
			getLog(sid).debug("Deleting all node definitions took " + timer.toString());
		} catch (Exception e) {
			SystemCheck.handleExceptionForEJB(sid, "Error deleting all node definitions.", e);
		}

	}

    /**
     * Unlike the single-argument form, this overload has no timer and no try block, so exceptions
     * from the session lookup or the persistence manager reach the caller directly instead of
     * going through SystemCheck.
     */
    public void deleteAllNodeDefinitions(SID sid, boolean deleteCustomNodeDefinitions) throws java.rmi.RemoteException, ApplicationException {
        PersistenceSessionDO psdo = MASessionHelper.getMASession(sid).getPersistenceSessionDO();
        NodeDefinitionPersistenceManager persistor = new NodeDefinitionPersistenceManager(psdo);
        persistor.deleteAllNodeDefinitions(deleteCustomNodeDefinitions);
    }

	/**
	 * Deletes all channel definitions.
	 * @ejb.interface-method view-type="remote"
	 */
	public void deleteAllChannelDefinitions(SID sid) throws java.rmi.RemoteException, ApplicationException {
		// Same pattern as deleteAllNodeDefinitions, here asking the channel persistence manager to
		// remove every channel definition.
		try {
			StopWatch timer = new StopWatch();
			timer.start();
			PersistenceSessionDO psdo = MASessionHelper.getMASession(sid).getPersistenceSessionDO();
			ChannelDefinitionPersistenceManager persistor = new ChannelDefinitionPersistenceManager(psdo);
			persistor.deleteAllChannelDefinitions();
			getLog(sid).debug("Deleting all channel definitions took " + timer.toString());
		} catch (Exception e) {
			SystemCheck.handleExceptionForEJB(sid, "Error deleting all channel definitions.", e);
		}

	}

	/**
	 * Deletes a specific node definition.
	 * @ejb.interface-method view-type="remote"
	 */
	public void deleteNodeDefinition(SID sid, NodeDefinitionDO nodeDO) throws java.rmi.RemoteException, ApplicationException {
		try {
			StopWatch timer = new StopWatch();
			timer.start();
			PersistenceSessionDO psdo = MASessionHelper.getMASession(sid).getPersistenceSessionDO();
			NodeDefinitionPersistenceManager persistor = new NodeDefinitionPersistenceManager(psdo);
			// Only the id of the passed definition selects what is deleted. Its label is used only
			// in the log and error messages.
			persistor.deleteObject(nodeDO.getId());
			getLog(sid).debug("Deleting node definition " + nodeDO.getLabel() + " took " + timer.toString());
		} catch (Exception e) {
			SystemCheck.handleExceptionForEJB(sid, "Error deleting node definition " + nodeDO.getLabel() + ".", e);
		}
	}

	/**
	 * Update a specific node definition
	 * @ejb.interface-method view-type="remote"
	 */
	public void updateNodeDefinition(SID sid, NodeDefinitionDO nodeDO) throws java.rmi.RemoteException, ApplicationException {
		try {
			StopWatch timer = new StopWatch();
			timer.start();
			PersistenceSessionDO psdo = MASessionHelper.getMASession(sid).getPersistenceSessionDO();
			NodeDefinitionPersistenceManager persistor = new NodeDefinitionPersistenceManager(psdo);
			// Unlike setNodeDefinition, no id is assigned here, so the definition must already
			// carry the id it is stored under.
			persistor.saveObject(nodeDO, nodeDO.getId(), nodeDO.getId(), "");
			getLog(sid).debug("Updating node definition " + nodeDO.getLabel() + " took " + timer.toString());
		} catch (Exception e) {
			SystemCheck.handleExceptionForEJB(sid, "Error updating node definition " + nodeDO.getLabel() + ".", e);
		}
	}

	/**
	 * Update a specific channel definition
	 * @ejb.interface-method view-type="remote"
	 */
	public void updateChannelDefinition(SID sid, ChannelDefinitionDO channelDefDO) throws java.rmi.RemoteException, ApplicationException {
		try {
			StopWatch timer = new StopWatch();
			timer.start();
			PersistenceSessionDO psdo = MASessionHelper.getMASession(sid).getPersistenceSessionDO();
			ChannelDefinitionPersistenceManager persistor = new ChannelDefinitionPersistenceManager(psdo);
			// Saved under its own id with the same key arguments as node definitions. The channel
			// name appears only in the messages.
			persistor.saveObject(channelDefDO, channelDefDO.getId(), channelDefDO.getId(), "");
			getLog(sid).debug("Updating channel definition " + channelDefDO.getName() + " took " + timer.toString());
		} catch (Exception e) {
			SystemCheck.handleExceptionForEJB(sid, "Error updating channel definition " + channelDefDO.getName() + ".", e);
		}
	}

	/**
	 * @ejb.interface-method view-type="remote"
	 */
	public List createDefaultNodeDefinitions(SID sid) throws java.rmi.RemoteException, ApplicationException {
		// Default creation and the returned list are entirely the node persistence manager's work.
		// This method only wraps it with session lookup, timing and error handling.
		try {
			StopWatch timer = new StopWatch();
			timer.start();
			PersistenceSessionDO psdo = MASessionHelper.getMASession(sid).getPersistenceSessionDO();
			NodeDefinitionPersistenceManager persistor = new NodeDefinitionPersistenceManager(psdo);
			getLog(sid).debug("Creating default node definitions took " + timer.toString());
			return persistor.createDefaultNodeDefinitions();
		} catch (Exception e) {
			SystemCheck.handleExceptionForEJB(sid, "Error creating default node definitions.", e);
		}
		return null;
	}

    /**
     * @ejb.interface-method view-type="remote"
     */
    public List createDefaultChannelDefinitions(SID sid) throws java.rmi.RemoteException, ApplicationException {
        try {
            StopWatch timer = new StopWatch();
            timer.start();
            PersistenceSessionDO psdo = MASessionHelper.getMASession(sid).getPersistenceSessionDO();
            ChannelDefinitionPersistenceManager persistor = new ChannelDefinitionPersistenceManager(psdo);
            getLog(sid).debug("Creating default channel definitions took " + timer.toString());
            return persistor.createDefaultChannelDefinitions();
        } catch (Exception e) {
            SystemCheck.handleExceptionForEJB(sid, "Error creating default channel definitions.", e);
        }
        return null;
    }

    /**
     * Applies the same flow type filter as getValidNodeDefinitions, but to every stored node
     * definition, and here a null flowType selects all of them instead of failing. For example,
     * with stored definitions of types 1, 4 and 4, "ibFlow" returns the two type 4 entries and
     * "maFlow" returns the type 1 entry.
     */
    public List getAllNodeDefinitions(SID sid, String flowType) throws ApplicationException {
        try {
            StopWatch timer = new StopWatch();
            timer.start();
            PersistenceSessionDO psdo = MASessionHelper.getMASession(sid).getPersistenceSessionDO();
            NodeDefinitionPersistenceManager persistor = new NodeDefinitionPersistenceManager(psdo);
            List allNodes = persistor.getAllNodeDefinitions();
            List selectedNodes = new ArrayList();
            Iterator it = allNodes.iterator();
            while (it.hasNext()) {
                NodeDefinitionDO nd = (NodeDefinitionDO)it.next();
                boolean match = false;
                // The null check must come first, because the equals calls below are made on
                // flowType itself.
                if (flowType == null) {
                    match = true;
                } else if (flowType.equals("maFlow") && nd.getDefinitionType() != 4) {
                    match = true;
                } else if (flowType.equals("ibFlow") && nd.getDefinitionType() == 4) {
                    match = true;
                }
                if (match) {
                    selectedNodes.add(nd);
                }
            }
            getLog(sid).debug("Getting all (" + selectedNodes.size() + ") node definitions took " + timer.toString());
            return selectedNodes;
        } catch (Exception e) {
            SystemCheck.handleExceptionForEJB(sid, "Error getting all node definitions.", e);
        }
        return null;
    }

    /**
     * Returns the channel manager's full list unchanged. getValidChannelDefinitions differs only
     * in asking the manager for its valid subset.
     */
    public List getAllChannelDefinitions(SID sid) throws ApplicationException {
        try {
            StopWatch timer = new StopWatch();
            timer.start();
            PersistenceSessionDO psdo = MASessionHelper.getMASession(sid).getPersistenceSessionDO();
            ChannelDefinitionPersistenceManager persistor = new ChannelDefinitionPersistenceManager(psdo);
            List allChannels = persistor.getAllChannelDefinitions();
                    getLog(sid).debug("Getting all channel definitions took " + timer.toString());
                    return allChannels;
                } catch (Exception e) {
            SystemCheck.handleExceptionForEJB(sid, "Error getting all channel definitions.", e);
                }
            return null;
        }
        /**
         * The valid subset is whatever the channel persistence manager's
         * getValidChannelDefinitions returns. No filtering is done here.
         */
        public List getValidChannelDefinitions(SID sid) throws ApplicationException {
            try {
            StopWatch timer = new StopWatch();
            timer.start();
            PersistenceSessionDO psdo = MASessionHelper.getMASession(sid).getPersistenceSessionDO();
            ChannelDefinitionPersistenceManager persistor = new ChannelDefinitionPersistenceManager(psdo);
            List allChannels = persistor.getValidChannelDefinitions();
                    getLog(sid).debug("Getting all valid channel definitions took " + timer.toString());
                    return allChannels;
                } catch (Exception e) {
            SystemCheck.handleExceptionForEJB(sid, "Error getting all valid channel definitions.", e);
                }
            return null;
        }
    
        /**
         * Not supported; does nothing.
         *
         * @param   nodeDefs        ignored
         *
         * @ejb.interface-method view-type="remote"
         */
	public void setNodeDefinitions(SID sid, List nodeDefs) throws ApplicationException {
	}

	/**
	 * Method to find a node definition by its id
	 *
	 * @return  the matching NodeDefinitionDO, or null if none matches
	 * @ejb.interface-method view-type="remote"
	 */
	public NodeDefinitionDO getNodeDefinition(SID sid, String nodeDefId) throws ApplicationException {
		// Scans every node definition in list order and stops at the first whose id equals
		// nodeDefId. If nothing matches, result stays null and null is returned after logging the
		// time.
		try {
			StopWatch timer = new StopWatch();
			timer.start();
			NodeDefinitionDO result = null;
			PersistenceSessionDO psdo = MASessionHelper.getMASession(sid).getPersistenceSessionDO();
			NodeDefinitionPersistenceManager persistor = new NodeDefinitionPersistenceManager(psdo);
			List nodeDefinitions = persistor.getAllNodeDefinitions();
			Iterator iter = nodeDefinitions.iterator();
			while (iter.hasNext()) {
				NodeDefinitionDO nddo = (NodeDefinitionDO) iter.next();
				if (nddo.getId().equals(nodeDefId)) {
					result = nddo;
					break;
				}
			}
			getLog(sid).debug("Getting node definition took " + timer.toString());
			return result;
		} catch (Exception e) {
			SystemCheck.handleExceptionForEJB(sid, "Error getting node definition.", e);
		}
		return null;
	}
	
	/**
	 * Method to find the node definition for a particular node type
	 *
	 * @param   nodeType        node type to return
	 *
	 * @return  the first matching NodeDefinitionDO, or null if none matches
	 *
	 * @ejb.interface-method view-type="remote"
	 */
	public NodeDefinitionDO getNodeDefinition(SID sid, int nodeType) throws ApplicationException {
	    try {
	    	StopWatch timer = new StopWatch();
	    	timer.start();
			NodeDefinitionDO result = null;
			PersistenceSessionDO psdo = MASessionHelper.getMASession(sid).getPersistenceSessionDO();
			NodeDefinitionPersistenceManager persistor = new NodeDefinitionPersistenceManager(psdo);
			List nodeDefinitions = persistor.getAllNodeDefinitions();
			Iterator iter = nodeDefinitions.iterator();
			while (iter.hasNext()) {
	        	NodeDefinitionDO nddo = (NodeDefinitionDO) iter.next();
	            // Null entries are skipped. If several definitions share a node type, the first in
	            // the persistence manager's list wins.
	            if (nddo != null && nddo.getNodeType() == nodeType) {
    	            result = nddo;
	                break;
			    }
	    	}
	    	getLog(sid).debug("Getting node definition took " + timer.toString());
    	    return result;
	    } catch (Exception e) {
			SystemCheck.handleExceptionForEJB(sid, "Error getting node definition.", e);
	    }
	    return null;
	}

	/**
	 * Method to find the channel definition with the given label
	 *
	 * @param   channel     If null does nothing
	 *
     * @return  ChannelDefinitionDO
	 *
	 * @ejb.interface-method view-type="remote"
	 */
	public ChannelDefinitionDO getChannelDefinition(SID sid, String channel) throws ApplicationException {
	    try {
	    	// A null channel name is rejected before any session lookup, with a warning only when
	    	// warn logging is enabled.
	    	if (channel == null) {
	    		if (getLog(sid).isWarnEnabled()) {
					StringBuffer errMess = new StringBuffer();
					errMess.append("Someone tried to get a channel definition but passed in a null channel name ");
					getLog(sid).warn(errMess);
	    		}
	    		return null;
			}
	    	StopWatch timer = new StopWatch();
	    	timer.start();
	    	PersistenceSessionDO psdo = MASessionHelper.getMASession(sid).getPersistenceSessionDO();
			ChannelDefinitionPersistenceManager persistor = new ChannelDefinitionPersistenceManager(psdo);
			List nodeDefinitions = persistor.getAllChannelDefinitions();
			Iterator iter = nodeDefinitions.iterator();
			while (iter.hasNext()) {
	        	ChannelDefinitionDO channelDef = (ChannelDefinitionDO) iter.next();
	        	String label = channelDef.getLabel();
	        	if (label != null) {
		            // A match is decided by BaseDO.compareStrings returning 0. The first match
		            // returns at once, so the elapsed time is logged only when a channel is found.
		            if (BaseDO.compareStrings(label, channel) == 0) {
		            	getLog(sid).debug("Getting channel definition took " + timer.toString());
		                return channelDef;
				    }
	        	} else {
		    		// A definition without a label cannot match. It is reported with its toString
		    		// when warn logging is on, and the scan continues with the next definition.
		    		if (getLog(sid).isWarnEnabled()) {
						StringBuffer errMess = new StringBuffer();
						errMess.append("Channel Definition with null label: ");	    			
						errMess.append(channelDef.toString());
						getLog(sid).warn(errMess);
		    		}
	        	}
	    	}
	    } catch (Exception e) {
			SystemCheck.handleExceptionForEJB(sid, "Error getting channel definition.", e);
			}
		// Reached when no label matches, when the list is empty, or after a handled exception.
		return null;
	}
	
	/**
	 * Method to load all valid channel definitions
	 *
	 * @return  List
	 *
	 * @ejb.interface-method view-type="remote"
	 */
	public List getChannelDefinitions(SID sid) throws ApplicationException {
	    try {
			StopWatch timer = new StopWatch();
			timer.start();
			PersistenceSessionDO psdo = MASessionHelper.getMASession(sid).getPersistenceSessionDO();
			ChannelDefinitionPersistenceManager persistor = new ChannelDefinitionPersistenceManager(psdo);
			List nodeDefinitions = persistor.getValidChannelDefinitions();
			List channels = new ArrayList();
			Iterator iter = nodeDefinitions.iterator();
			while (iter.hasNext()) {
	        	NodeDefinitionDO nddo = (NodeDefinitionDO) iter.next();
	            // Each entry of the valid channel list is read as a NodeDefinitionDO and kept only
	            // when its node type is 101. Order follows the persistence manager's list.
	            if (nddo.getNodeType() == 101) {
	                channels.add(nddo);
	    		}
	    	}
	    	getLog(sid).debug("Getting channel definitions took " + timer.toString());
	    	return channels;		
	    } catch (Exception e) {
			SystemCheck.handleExceptionForEJB(sid, "Error getting channel definitions.", e);
		}
	    return null;
	}
	
	/**
	 * Method to load the channel definition by the icon path
	 *
	 * @return  ChannelDefinitionDO
	 *
	 * @ejb.interface-method view-type="remote"
	 */
	public ChannelDefinitionDO getChannelDefinitionByIcon(SID sid, String icon) throws ApplicationException {
			// The null check sits outside the try, so a null icon path returns null with only a
			// warning and never reaches the exception handler.
			if (icon == null) {
				if (getLog(sid).isWarnEnabled()) {
					StringBuffer errMess = new StringBuffer();
					errMess.append("Someone tried to get a channel definition but passed in a null icon path");
					getLog(sid).warn(errMess);
				}
				return null;
			}
	    try {
			StopWatch timer = new StopWatch();
			timer.start();
			PersistenceSessionDO psdo = MASessionHelper.getMASession(sid).getPersistenceSessionDO();
			ChannelDefinitionPersistenceManager persistor = new ChannelDefinitionPersistenceManager(psdo);
			List nodeDefinitions = persistor.getAllChannelDefinitions();
			Iterator iter = nodeDefinitions.iterator();
			while (iter.hasNext()) {
	        	ChannelDefinitionDO channelDef = (ChannelDefinitionDO) iter.next();
	        	String channelIcon = channelDef.getIconPath();
	            if (channelIcon != null) {
		        	// Mirrors getChannelDefinition but matches on the icon path. The first
		        	// definition whose icon path compares equal wins, and definitions without an
		        	// icon path are logged and skipped.
		        	if (BaseDO.compareStrings(channelIcon, icon) == 0) {
			            getLog(sid).debug("Getting channel definition by icon took " + timer.toString());
			            return channelDef;
				     }
	            } else {
		        	if (getLog(sid).isWarnEnabled()) {
						StringBuffer errMess = new StringBuffer();
						errMess.append("Channel Definition with null icon path: ");	    			
						errMess.append(channelDef.toString());
						getLog(sid).warn(errMess);
		        	}
	            }
	    	}
	    } catch (Exception e) {
			SystemCheck.handleExceptionForEJB(sid, "Error getting channel definition by icon.", e);
	    }
	    return null;
	}

	/**
	 * Method to return the concise info for all campaign definitions
	 *
	 * @return  ArrayList
	 *
	 * @ejb.interface-method view-type="remote"
	 */
	public List getCampaignDefinitionsConciseInfo(SID sid) throws ApplicationException {
	    try {
			StopWatch timer = new StopWatch();
			timer.start();
			PersistenceSessionDO psdo = MASessionHelper.getMASession(sid).getPersistenceSessionDO();
			CampaignDefinitionPersistenceManager persistor = new CampaignDefinitionPersistenceManager(psdo);
			// Concise info is the summary list produced by the campaign persistence manager's
			// getConciseInfoList. No full definitions are loaded here.
			List campDefList = persistor.getConciseInfoList();
			getLog(sid).debug("Getting list of campaign concise definitions took " + timer.toString());
			return campDefList;
	    } catch (Exception e) {
			SystemCheck.handleExceptionForEJB(sid, "Error getting list of campaign concise definitions.", e);
	    }
	    return null;
	}

	/**
	 * Method to create a new campaign definition with a fresh id
	 *
	 * @return  CampaignDefinitionDO
	 *
	 * @ejb.interface-method view-type="remote"
	 */
	public CampaignDefinitionDO createCampaignDefinition(SID sid) throws ApplicationException {
	    try {
			StopWatch timer = new StopWatch();
			timer.start();
			// Only builds an in-memory definition with a fresh UUID. Nothing is stored until
			// saveCampaignDefinition is called with it.
			CampaignDefinitionDO def = new CampaignDefinitionDO(getUUID());
			getLog(sid).debug("Creating a campaign definition took " + timer.toString());
			return def;
	    } catch (Exception e) {
			SystemCheck.handleExceptionForEJB(sid, "Error creating a campaign definition.", e);
	    }
	    return null;
	}

	/**
	 * Method to load an existing campaign definition
	 *
	 * @return  CampaignDefinitionDO
	 *
	 * @ejb.interface-method view-type="remote"
	 */
	public CampaignDefinitionDO loadCampaignDefinition(SID sid, String defId, boolean readOnly) throws ApplicationException {
		try {
			StopWatch timer = new StopWatch();
			timer.start();
			PersistenceSessionDO psdo = MASessionHelper.getMASession(sid).getPersistenceSessionDO();
			CampaignDefinitionPersistenceManager persistor = new CampaignDefinitionPersistenceManager(psdo);
			
			// readOnly is handed to the persistence manager. releaseCampaignDefinition calls the
			// same manager's releaseObject for the id.
			CampaignDefinitionDO definition = (CampaignDefinitionDO) persistor.loadObjectByID(defId,
					readOnly);

			// A missing definition is raised as OBJECT_DOES_NOT_EXIST instead of being returned as
			// null. The exception then passes through the handler like any other.
			if (definition == null) {
				throw new UserException(ErrorCode.OBJECT_DOES_NOT_EXIST);
			}
			// Stored approvers are replaced by the list from mergeUserRoles. That list starts from
			// every user and group visible in the session's business context, applies the stored
			// roles and then the current user's permissions, so it can be longer than the stored
			// list.
			List approvers = definition.getApprovers();
			if (approvers != null) {
				List merged = mergeUserRoles(sid, approvers);
				definition.setApprovers(merged);
			}
			// check the current BC for changes for campaign code editing. Need to override of code setting from BC
			BusinessContextDO context = MASessionHelper.getMASession(sid).getBusinessContext();
			if (context != null) {
				boolean edit = context.isUserCanEditCampaignCodes();
				boolean auto = context.isAutoGenerateCampaignCodes();
				// When the definition takes its code settings from the business context, the
				// context's current auto-generate and edit flags replace the brief's flags if
				// either one differs. For example, a brief stored with auto false and edit true,
				// under a context now set to auto true and edit true, comes back with auto true.
				// The change is made only on the returned object; nothing here saves it.
				if (definition.getCodeSettingFromBC() && 
						(auto != definition.getBriefData().getCodeAutoGenerated() ||
							edit != definition.getBriefData().getEditable())) {
					definition.getBriefData().setCodeAutoGenerated(auto);
					definition.getBriefData().setEditable(edit);
				}
			}
			
			getLog(sid).debug("Loading campaign definition " + definition.getName() + " took " + timer.toString());
			return definition;
		} catch (Exception e) {
			SystemCheck.handleExceptionForEJB(sid, "Error loading campaign definition with id " + defId + ".", e);
		}
		return null;
	}

	/**
	 * Method to release campaign definition
	 *
	 * @ejb.interface-method view-type="remote"
	 */
	public void releaseCampaignDefinition(SID sid, String defId) throws ApplicationException {
		try {
	    	StopWatch timer = new StopWatch();
	    	timer.start();
	    	PersistenceSessionDO psdo = MASessionHelper.getMASession(sid).getPersistenceSessionDO();
			CampaignDefinitionPersistenceManager persistor = new CampaignDefinitionPersistenceManager(psdo);
			// Release is by id only; no data is saved.
			persistor.releaseObject(defId);
			getLog(sid).debug("Releasing campaign definition with id " + defId + " took " + timer.toString());
	    } catch (Exception e) {
			SystemCheck.handleExceptionForEJB(sid, "Error releasing campaign definition with id " + defId + ".", e);
	    }
	}

	/**
	 * Method to save a campaign definition
	 *
	 * @ejb.interface-method view-type="remote"
	 */
	public void saveCampaignDefinition(SID sid, CampaignDefinitionDO def) throws ApplicationException {
		try {
			StopWatch timer = new StopWatch();
			timer.start();

            //Check if custom detail tags in CampaignBriefDO are unique.
            CampaignBriefDO campaignBriefDO = def.getBriefData();
            // Tag uniqueness is checked for the brief and then for each checklist item before any
            // persistence manager is built, so if a check throws, nothing is saved. The brief must
            // be non-null because it is used without a check.
            MAUtil.checkCustomDetailTagsUnique(campaignBriefDO.getUserDefinedFields());
            //Check if custom detail tags in CheckListItemDO are unique.
            List checkListItems = def.getCheckListItems();
            // A null checklist is simply skipped.
            if (checkListItems != null)    {
                Iterator iter = checkListItems.iterator();
                while (iter.hasNext())    {
                    CheckListItemDO checkListItemDO = (CheckListItemDO)iter.next();
                    MAUtil.checkCustomDetailTagsUnique(checkListItemDO.getUserDefinedFields());
                }
            }

            PersistenceSessionDO psdo = MASessionHelper.getMASession(sid).getPersistenceSessionDO();
            CampaignDefinitionPersistenceManager persistor = new CampaignDefinitionPersistenceManager(psdo);
			persistor.saveObject(def);
			getLog(sid).debug("Saving campaign definition " + def.getName() + " took " + timer.toString());
		} catch (Exception e) {
			SystemCheck.handleExceptionForEJB(sid, "Error saving campaign definition " + def.getName() + ".", e);
		}
	}

	/**
	 * Method to delete an existing campaign definition
	 *
	 * @ejb.interface-method view-type="remote"
	 */
	public void deleteCampaignDefinition(SID sid, String defId) throws ApplicationException {
		try {
	    	StopWatch timer = new StopWatch();
	    	timer.start();
	    	PersistenceSessionDO psdo = MASessionHelper.getMASession(sid).getPersistenceSessionDO();
			CampaignDefinitionPersistenceManager persistor = new CampaignDefinitionPersistenceManager(psdo);
			// Deletes by id only. Unlike deleteFolder, no deletion is published.
			persistor.deleteObject(defId);
			getLog(sid).debug("Deleting campaign definition with id " + defId + " took " + timer.toString());
	    } catch (Exception e) {
			SystemCheck.handleExceptionForEJB(sid, "Error deleting campaign definition with id " + defId + ".", e);
	    }
	}

	// Communication Definition Methods.

	/**
	 * Method to return the concise info for the communication definitions
	 *
	 * @return  ArrayList
	 *
	 * @ejb.interface-method view-type="remote"
	 */
	public List getCommunicationDefinitionsConciseInfo(SID sid) throws ApplicationException {
	    try {
	    	StopWatch timer = new StopWatch();
	    	timer.start();
	    	PersistenceSessionDO psdo = MASessionHelper.getMASession(sid).getPersistenceSessionDO();
	    	CommunicationDefinitionPersistenceManager persistor = new CommunicationDefinitionPersistenceManager(psdo);
	    	// This method and getAllCommunicationDefinitionsConciseInfo(sid) both call the same
	    	// unfiltered getConciseInfoList; the log message and the size reported in it differ.
	    	List result = persistor.getConciseInfoList();
	    	getLog(sid).debug("Got concise communication definitions in " + timer.toString());
	    	return result;
	    } catch (Exception e) {
			SystemCheck.handleExceptionForEJB(sid, "Error getting concise communication definitions.", e);
	    }
		return null;
	}
	
	/**
	 * Method to validate the communication engine repository folder is still valid
	 *
	 * @return  true if the folder exists
	 *
	 * @ejb.interface-method view-type="remote"
	 */
	public boolean validateRepositoryFolder(SID sid, String repositoryFolder) throws ApplicationException {
	    try {
	    	StopWatch timer = new StopWatch();
	    	timer.start();
	    	PersistenceSessionDO psdo = MASessionHelper.getMASession(sid).getPersistenceSessionDO();
	    	// The existence check is done by OMRFolderUtil. false is also the fallback after a
	    	// handled exception, so the return value alone cannot tell a missing folder from a
	    	// failed check.
	    	boolean exists = OMRFolderUtil.validateRepositoryFolder(psdo, repositoryFolder);
	    	getLog(sid).debug("Repositry folder " + repositoryFolder + " validated in " + timer.toString());
	    	return exists;
	    } catch (Exception e) {
			SystemCheck.handleExceptionForEJB(sid, "Error validating repository folder " + repositoryFolder + ".", e);
	    }
		return false;
	}

	/**
	 * Method to return the concise info for all communication definitions
	 *
	 * @return  ArrayList
	 *
	 * @ejb.interface-method view-type="remote"
	 */
	public List getAllCommunicationDefinitionsConciseInfo(SID sid) throws ApplicationException {
	    try {
	    	StopWatch timer = new StopWatch();
	    	timer.start();
	    	PersistenceSessionDO psdo = MASessionHelper.getMASession(sid).getPersistenceSessionDO();
	    	CommunicationDefinitionPersistenceManager persistor = new CommunicationDefinitionPersistenceManager(psdo);
	    	// The list size goes into the debug message, so a null list from the manager would
	    	// throw here and reach the handler.
	    	List result = persistor.getConciseInfoList();
	    	getLog(sid).debug("Got all (" + result.size() + ") concise communication definitions in " + timer.toString());
	    	return result;
	    } catch (Exception e) {
			SystemCheck.handleExceptionForEJB(sid, "Error getting all concise communication definitions.", e);
	    }
		return null;
	}
	
	/**
	 * Method to return the concise info for the communication definitions of a channel and information map
	 *
	 * @return  ArrayList
	 *
	 * @ejb.interface-method view-type="remote"
	 */
	public List getAllCommunicationDefinitionsConciseInfo(SID sid, String channelId, String infoMapUrl) throws ApplicationException {
	    try {
	    	StopWatch timer = new StopWatch();
	    	timer.start();
	    	PersistenceSessionDO psdo = MASessionHelper.getMASession(sid).getPersistenceSessionDO();
	    	CommunicationDefinitionPersistenceManager persistor = new CommunicationDefinitionPersistenceManager(psdo);
	    	// Filters by information map URL and channel, with flag false and no subject. The
	    	// three-argument getCommunicationDefinitionsConciseInfo instead passes no map, flag
	    	// true and a subject id.
	    	List result = persistor.getFilteredConciseInfoList(infoMapUrl, false, channelId, null);
	    	getLog(sid).debug("Got all concise communication definitions for channel " + channelId + " and information map " + infoMapUrl + " in " +
	    	                    timer.toString());
	    	return result;
	    } catch (Exception e) {
			SystemCheck.handleExceptionForEJB(sid, "Error getting all concise communication definitions for channel " + channelId + " and information map " + infoMapUrl +
	    	                    ".", e);
	    }
	    return null;
	}

	/**
	 * Method to create a new communication definition with a fresh id
	 *
	 * @return  CommunicationDefinitionDO
	 *
	 * @ejb.interface-method view-type="remote"
	 */
	public CommunicationDefinitionDO createCommunicationDefinition(SID sid) throws ApplicationException {
		try {
	    	StopWatch timer = new StopWatch();
	    	timer.start();
	    	// Held only in memory with a fresh UUID until saveCommunicationDefinition stores it.
	    	CommunicationDefinitionDO def = new CommunicationDefinitionDO(getUUID());
	    	getLog(sid).debug("Created new communication definition in " + timer.toString());
	    	return def;
	    } catch (Exception e) {
			SystemCheck.handleExceptionForEJB(sid, "Error creating new communication definition.", e);
	    }
		return null;
	}

                /**
                * Method to create a new response list item with a fresh id and response code
                *
                * @return  ResponseListItemDO
                *
                * @ejb.interface-method view-type="remote"
                */
                public com.ralnoro.analytics.crm.cm.client.ResponseListItemDO createResponseListItemDO(SID sid) throws ApplicationException {
                   try {
    	StopWatch timer = new StopWatch();
    	timer.start();
    	ResponseListItemDO responseListItemDO = new ResponseListItemDO();
// The item gets a fresh UUID and a code built from the next ResponseNbr value through
// getNextResponseCode. Each call therefore uses up one response number, whether or not the item is
// ever saved.
responseListItemDO.setId(getUUID());
                            responseListItemDO.setCode(getNextResponseCode(sid));
    	getLog(sid).debug("Created new response list item in " + timer.toString());
    	return responseListItemDO;
    } catch (Exception e) {
			SystemCheck.handleExceptionForEJB(sid, "Error creating new response list item.", e);
    }
		return null;
} 

	/**
	 * Method to load an existing communication definition
	 *
	 * @return  CommunicationDefinitionDO
	 *
	 * @ejb.interface-method view-type="remote"
	 */
	public CommunicationDefinitionDO loadCommunicationDefinition(SID sid, String defId, boolean readOnly) throws ApplicationException {
	    try {
	    	StopWatch timer = new StopWatch();
	    	timer.start();
	    	PersistenceSessionDO psdo = MASessionHelper.getMASession(sid).getPersistenceSessionDO();
	    	CommunicationDefinitionPersistenceManager persistor = new CommunicationDefinitionPersistenceManager(psdo);
	    	CommunicationDefinitionDO cddo = (CommunicationDefinitionDO) persistor.loadObjectByID(defId, readOnly);

    	    // As for campaigns, an unknown id is turned into OBJECT_DOES_NOT_EXIST.
    	    if (cddo == null) {
    	    	throw new UserException(ErrorCode.OBJECT_DOES_NOT_EXIST);
    	    }

        	BusinessContextDO context = MASessionHelper.getMASession(sid).getBusinessContext();
        	if (context != null) {
        		boolean edit = context.isUserCanEditCommunicationCodes();
        		boolean auto = context.isAutoGenerateCommunicationCodes();
            	// Same business-context override as loadCampaignDefinition, but using the
            	// communication code flags and setting them directly on the definition instead of
            	// on a brief.
            	if (cddo.getCodeSettingFromBC() &&
            	    (auto != cddo.getCodeAutoGenerated() ||
            		 edit != cddo.getCodeEditable())) {
            		cddo.setCodeAutoGenerated(auto);
            		cddo.setCodeEditable(edit);
            	}
        	}

	    	getLog(sid).debug("Loaded communication definition with id " + defId + " in " + timer.toString());
	    	return cddo;
	    } catch (Exception e) {
			SystemCheck.handleExceptionForEJB(sid, "Error loading communication definition with id " + defId + ".", e);
	    }
	    return null;
	}
	
	/**
	 * Method to release communication definition
	 *
	 * @ejb.interface-method view-type="remote"
	 */
	public void releaseCommunicationDefinition(SID sid, String defId) throws ApplicationException {
	    try {
	    	StopWatch timer = new StopWatch();
	    	timer.start();
	    	PersistenceSessionDO psdo = MASessionHelper.getMASession(sid).getPersistenceSessionDO();
	    	CommunicationDefinitionPersistenceManager persistor = new CommunicationDefinitionPersistenceManager(psdo);
	    	persistor.releaseObject(defId);
	    	getLog(sid).debug("Released communication definition with id " + defId + " in " + timer.toString());
	    } catch (Exception e) {
			SystemCheck.handleExceptionForEJB(sid, "Error releasing communication definition with id " + defId + ".", e);
	    }
	}

	/**
	 * Method to release reply definition
	 *
	 * @ejb.interface-method view-type="remote"
	 */
	public void releaseReplyDefinition(SID sid, String defId) throws ApplicationException {
	    try {
			StopWatch timer = new StopWatch();
			timer.start();
			PersistenceSessionDO psdo = MASessionHelper.getMASession(sid).getPersistenceSessionDO();
			ReplyDefinitionPersistenceManager persistor = new ReplyDefinitionPersistenceManager(psdo);
			persistor.releaseObject(defId);
			getLog(sid).debug("Released reply definition with id " + defId + " in " + timer.toString());
	    } catch (Exception e) {
			SystemCheck.handleExceptionForEJB(sid, "Error releasing reply definition with id " + defId + ".", e);
	    }
	}

	/**
	 * Method to save a communication definition
	 *
	 * @ejb.interface-method view-type="remote"
	 */
	public void saveCommunicationDefinition(SID sid, CommunicationDefinitionDO def) throws ApplicationException {
	    try {
	    	StopWatch timer = new StopWatch();
	    	timer.start();

            //Check if custom detail tags in the communication definition are unique.
            MAUtil.checkCustomDetailTagsUnique(def.getUserDefinedFields());

	    	// The tag check above runs first, so a failing check stops the save before the manager
	    	// is built.
	    	PersistenceSessionDO psdo = MASessionHelper.getMASession(sid).getPersistenceSessionDO();
	    	CommunicationDefinitionPersistenceManager persistor = new CommunicationDefinitionPersistenceManager(psdo);
	    	persistor.saveObject(def);
	    	getLog(sid).debug("Saved communication definition " + def.getName() + " in " + timer.toString());
	    } catch (Exception e) {
			SystemCheck.handleExceptionForEJB(sid, "Error saving communication definition " + def.getName() + ".", e);
	    }
	}

	/**
	 * Method to delete an existing communication definition
	 *
	 * @ejb.interface-method view-type="remote"
	 */
	public void deleteCommunicationDefinition(SID sid, String defId) throws ApplicationException {
	    	try {
			StopWatch timer = new StopWatch();
			timer.start();
			PersistenceSessionDO psdo = MASessionHelper.getMASession(sid).getPersistenceSessionDO();
			CommunicationDefinitionPersistenceManager persistor = new CommunicationDefinitionPersistenceManager(psdo);
			persistor.deleteObject(defId);
			getLog(sid).debug("Deleted communication definition with id " + defId + " in " + timer.toString());
	    } catch (Exception e) {
			SystemCheck.handleExceptionForEJB(sid, "Error deleting communication definition with id " + defId + ".", e);
	    }
	}
	
	/**
	 *
	 * @ejb.interface-method view-type="remote"
	 */
	public List getCampaignStatusList(SID sid) throws ApplicationException {
	    // Builds a fixed list of campaign statuses. Each entry is a new StatusDO with a reserved
	    // id beginning with an underscore, type 0, valid set, a manual or automatic method and a
	    // name from the resource bundle. createStatus refuses user names that begin with an
	    // underscore, which keeps user-defined codes apart from these ids.
	    try {
	    	StopWatch timer = new StopWatch();
	    	timer.start();
			List retList = new ArrayList();
			StatusDO status = new StatusDO();
			status.setId("__0");
			status.setMethod("manual");
			status.setType(0);
			status.setValid(true);
			status.setName(MaResources.getResource("Status.NotReady.txt"));
			retList.add(status);
			status = new StatusDO();
			status.setId("_17");
			status.setMethod("manual");
			status.setType(0);
			status.setValid(true);
			status.setName(MaResources.getResource("Status.InitiationCompleted.txt"));
			retList.add(status);			
			status = new StatusDO();
			status.setId("__1");
			status.setMethod("manual");
			status.setType(0);
			status.setValid(true);
			status.setName(MaResources.getResource("Status.Planned.txt"));
			retList.add(status);
			status = new StatusDO();
			status.setId("_15");
			// The method strings come in blocks: the first three entries are manual, the next
			// three automatic and the last two manual.
			status.setMethod("automatic");
			status.setType(0);
			status.setValid(true);
			status.setName(MaResources.getResource("Status.ApproveRequested.txt"));
			retList.add(status);
			status = new StatusDO();
			status.setId("__2");
			status.setMethod("automatic");
			status.setType(0);
			status.setValid(true);
			status.setName(MaResources.getResource("Status.Approved.txt"));
			retList.add(status);			
			status = new StatusDO();
			status.setId("_14");
			status.setMethod("automatic");
			status.setType(0);
			status.setValid(true);
			status.setName(MaResources.getResource("Status.Deployed.txt"));
			retList.add(status);

			// List order does not follow the numeric part of the ids; for example "_17" sits
			// between "__0" and "__1".
			status = new StatusDO();
			status.setId("__3");
			status.setMethod("manual");
			status.setType(0);
			status.setValid(true);
			status.setName(MaResources.getResource("Status.Scheduled.txt"));
			retList.add(status);
			status = new StatusDO();
			status.setId("__4");
			status.setMethod("manual");
			status.setType(0);
			status.setValid(true);
			status.setName(MaResources.getResource("Status.Executed.txt"));
			retList.add(status);

	    	getLog(sid).debug("Got campaign status list in " + timer.toString());
	    	return retList;
	    } catch (Exception e) {
			SystemCheck.handleExceptionForEJB(sid, "Error getting campaign status list.", e);
	    }
		return null;

	}

	/**
	 * Any flow type other than "maFlow" gets a six-entry list: the first five campaign statuses,
	 * then "_16" in place of the deployed, scheduled and executed entries. A null flowType throws
	 * inside the try and goes to the handler.
	 */
	public List getCampaignStatusList(SID sid, String flowType) throws ApplicationException {
	    try {
	    	StopWatch timer = new StopWatch();
	    	timer.start();
		    if (flowType.equals("maFlow")) {
		        return getCampaignStatusList(sid);

		    } else {
				List retList = new ArrayList();
				StatusDO status = new StatusDO();
				status.setId("__0");
				status.setMethod("manual");
				status.setType(0);
				status.setValid(true);
				status.setName(MaResources.getResource("Status.NotReady.txt"));
				retList.add(status);
				status = new StatusDO();
				status.setId("_17");
				status.setMethod("manual");
				status.setType(0);
				status.setValid(true);
				status.setName(MaResources.getResource("Status.InitiationCompleted.txt"));
				retList.add(status);			
				status = new StatusDO();
				status.setId("__1");
				status.setMethod("manual");
				status.setType(0);
				status.setValid(true);
				status.setName(MaResources.getResource("Status.Planned.txt"));
				retList.add(status);
				status = new StatusDO();
				status.setId("_15");
				status.setMethod("automatic");
				status.setType(0);
				status.setValid(true);
				status.setName(MaResources.getResource("Status.ApproveRequested.txt"));
				retList.add(status);
				status = new StatusDO();
				status.setId("__2");
				status.setMethod("automatic");
				status.setType(0);
				status.setValid(true);
				status.setName(MaResources.getResource("Status.Approved.txt"));
				retList.add(status);			

				status = new StatusDO();
				status.setId("_16");
				status.setMethod("automatic");
				status.setType(0);
				status.setValid(true);
				status.setName(MaResources.getResource("Status.MarkedForDeployment.txt"));
				retList.add(status);
				
		    	getLog(sid).debug("Got campaign status list in " + timer.toString());
		    	return retList;
		    }
	    } catch (Exception e) {
			SystemCheck.handleExceptionForEJB(sid, "Error getting campaign status list.", e);
	    }
		return null;
	}

	/**
	 * @ejb.interface-method view-type="remote"
	 */
	public StatusDO createStatus(SID sid) throws ApplicationException {
		// Unlike the named overload, this one takes no name, gives the status a fresh UUID id, and
		// does no validation, timing or error handling.
		StatusDO status = new StatusDO(getUUID());
		return status;
	}

	/**
	 * @ejb.interface-method view-type="remote"
	 */
	public StatusDO createStatus(SID sid, String name) throws ApplicationException {
	    try {
			StopWatch timer = new StopWatch();
			timer.start();
			StatusDO status = null;
			// Names beginning with an underscore are refused, keeping them apart from the built-in
			// status ids that all begin with one, and a null name is refused too. A valid name
			// gets its id from getUserDefinedStatusCode, which reuses the code already mapped to
			// that name.
			if (name != null && !name.startsWith("_")) {
				status = new StatusDO(getUserDefinedStatusCode(name, sid));
			} else {
				if (getLog(sid).isWarnEnabled()) {
					StringBuffer msg = new StringBuffer(80);
					msg.append("User tried to create a user status with name '");
					msg.append(name);
					msg.append("'");
					getLog(sid).warn(msg);
				}
				// A null name is reported as the text "null" in the INVALID_STATUS_NAME error.
				String nm = name;
				if (nm == null) {
					nm = "null";
				}
				throw new UserException(ErrorCode.INVALID_STATUS_NAME, nm);
			}
			getLog(sid).debug("Created status " + name + " in " + timer.toString());
			return status;
	    } catch (Exception e) {
			SystemCheck.handleExceptionForEJB(sid, "Error creating status " + name + ".", e);
	    }
		return null;
	}

	/**
	 * Gets the list of canned filters.
	 *
	 * @return the list of canned filters
	 *
	 * @ejb.interface-method
	 */
	public List getViewFilters(SID sid, String filterType) throws RemoteException, ApplicationException {
	    try {
			StopWatch timer = new StopWatch();
			timer.start();
			ArrayList filters = new ArrayList();
			// Filter types are matched exactly. An unknown type returns an empty list, and a null
			// type throws inside the try. Canned filters get their display name from a resource
			// key made of a prefix, the code and ".txt", for example "Campaign.CannedFilter1.txt".
			if (filterType.equals("campaign")) {
				FilterItemDO filter = new FilterItemDO();
				// Campaign filters are listed in the order 1, 3, 4, 2, 6. Diagram filters use 1,
				// 3, 4, 2 and report filters use 1, 3, 4, 2, 5, each with its own resource prefix.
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
			} else if (filterType.equals("commDef")) {
				// Get a List of all possible communication types.
				FilterItemDO filter = new FilterItemDO();
				filter.setCode("all");
				filter.setName(MaResources.getResource("commdef.all.txt"));
				filters.add(filter);
				
				// After the leading "all" entry, each channel becomes a filter whose code is the
				// channel id and whose name is its label, in the order getChannelDefinitions
				// returns them.
				List channelDefs = getChannelDefinitions(sid);
				for (int i = 0; i < channelDefs.size(); i++) {
					ChannelDefinitionDO node = (ChannelDefinitionDO)channelDefs.get(i);
					filter = new FilterItemDO();
					filter.setCode(node.getId());
					filter.setName(node.getLabel());
					filters.add(filter);
				}

			} else if (filterType.equals("exportDef")) {
				// Get a List of all possible information maps.
				FilterItemDO filter = new FilterItemDO();
				filter.setCode("all");
				filter.setName(MaResources.getResource("exportdef.all.txt"));
				filters.add(filter);
				
	            DataPatternManagerLocal dpml = null;
	            try {
	                // A factory failure is wrapped again with a message, and the new exception
	                // still lands in the outer catch.
	                dpml = DataPatternManagerLocalFactory.getDataPatternManager();
	            } catch (InfrastructureException ce) {
	                throw new InfrastructureException("Unable to create DataPatternManager: ", ce);
				 }
				 // After the "all" entry there is one filter per subject of the data pattern
				 // manager, coded by subject id and named by subject name.
				 List subjects = dpml.getSubjects(sid);
				 for (int i = 0; i < subjects.size(); i++) {
					SubjectDO subject = (SubjectDO)subjects.get(i);
					filter = new FilterItemDO();
					filter.setCode(subject.getId());
					filter.setName(subject.getName());
					filters.add(filter);
				}
			} else if (filterType.equals("reports")) {
				FilterItemDO filter = new FilterItemDO();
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
	    }
		return null;
	}

	/**
	 * Method to return the root folder in the OMR.
	 *
	 * @return  the root data folder in the OMR
	 *
	 * @ejb.interface-method view-type="remote"
	 */
	public FolderDO getRootFolder(SID sid) throws ApplicationException {
	    try {
			StopWatch timer = new StopWatch();
			timer.start();
			PersistenceSessionDO psdo = MASessionHelper.getMASession(sid).getPersistenceSessionDO();
			// The root data folder is resolved by OMRFolderUtil for this persistence session.
			FolderDO result = OMRFolderUtil.getRootDataFolder(psdo);
			getLog(sid).debug("Got root folder in " + timer.toString());
			return result;
	    } catch (Exception e) {
			SystemCheck.handleExceptionForEJB(sid, "Error getting root folder.", e);
	    }
		return null;
	}

	/**
	 * Method to return the SAS folders tree in the OMR.
	 *
	 * @return  List of folders
	 *
	 * @ejb.interface-method view-type="remote"
	 */
	public List getSASFoldersTree(SID sid) throws ApplicationException {
	    try {
			StopWatch timer = new StopWatch();
			timer.start();
			PersistenceSessionDO psdo = MASessionHelper.getMASession(sid).getPersistenceSessionDO();
			List result = OMRFolderUtil.getSASFoldersTree(psdo);
			getLog(sid).debug("Got root folder in " + timer.toString());
			return result;
	    } catch (Exception e) {
			SystemCheck.handleExceptionForEJB(sid, "Error getting root folder.", e);
	    }
		return null;
	}
	/**
	 * Method to return the folder tree below the given folder
	 *
	 * @return  List of folders
	 *
	 * @ejb.interface-method view-type="remote"
	 */
	public List getFolders(SID sid, FolderDO folderDO) throws ApplicationException {
		// The path is computed before the try, so a null folder still gives a usable label for
		// messages. The null folder itself is passed on to getFolderTree unchanged.
		String pathName = folderDO == null ? "" : folderDO.getFullPathName();
	    try {
			StopWatch timer = new StopWatch();
			timer.start();
			PersistenceSessionDO psdo = MASessionHelper.getMASession(sid).getPersistenceSessionDO();
			List subfolders = OMRFolderUtil.getFolderTree(psdo, folderDO);
			getLog(sid).debug("Got folders in " + pathName + " in " + timer.toString());
			return subfolders;
	    } catch (Exception e) {
			SystemCheck.handleExceptionForEJB(sid, "Error getting folders in " + pathName + ".", e);
	    }
		return null;
	}

	/**
	 * Method to create a folder below the given parent folder
	 *
	 * @ejb.interface-method view-type="remote"
	 */
	public void createFolder(SID sid, FolderDO parentFolderDO, FolderDO folderDO) throws java.rmi.RemoteException, ApplicationException {
		// The label is the parent path, a "/" and the new name; for example, parent path "Shared"
		// and folder "Q3" give "Shared/Q3". Either side may be null and then contributes nothing.
		String pathName = (parentFolderDO == null ? "" : parentFolderDO.getFullPathName() + "/") + (folderDO == null ? "" : folderDO.getName());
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

	/**
	 * Method to rename a folder
	 *
	 * @ejb.interface-method view-type="remote"
	 */
	public void renameFolder(SID sid, String parent, String oldname, String newname) throws java.rmi.RemoteException, ApplicationException {
	    try {
			StopWatch timer = new StopWatch();
			timer.start();
			PersistenceSessionDO psdo = MASessionHelper.getMASession(sid).getPersistenceSessionDO();
			OMRFolderUtil.renameFolder(psdo, parent, oldname, newname);
			getLog(sid).debug("Renamed folder from " + oldname + " to " + newname + " in " + timer.toString());
	    } catch (Exception e) {
			SystemCheck.handleExceptionForEJB(sid, "Error renaming folder from " + oldname + " to " + newname + ".", e);
	    }
	}

	/**
	 * Method to delete a folder and publish deletion of the contained published objects
	 *
	 * @ejb.interface-method view-type="remote"
	 */
	public void deleteFolder(SID sid, String parent, String name)throws java.rmi.RemoteException, ApplicationException {
		try {
			StopWatch timer = new StopWatch();
			timer.start();

			PersistenceSessionDO psdo = MASessionHelper.getMASession(sid).getPersistenceSessionDO();

			CampaignGroupServiceLocal cgsl = null;
			cgsl = CampaignGroupServiceLocalFactory
			.getCampaignGroupService();
			// Order matters here. The published objects inside the folder are collected while it
			// still exists, the campaign groups of the contained objects are deleted, then the
			// folder is deleted. Only if that succeeds is the deletion published; an exception at
			// any step skips publishing.
			List<BaseDO> concisesToDeletePublish = null;
			
			BusinessContextDO bcDO = MASessionHelper.getMASession(sid).getBusinessContext();
			// Contained objects are gathered only when a business context exists and allows
			// publishing. Otherwise the folder is deleted with no campaign group removal and no
			// publishing.
			if (bcDO != null && bcDO.isPublishAvailable()) {
				//first get a list of the contained publishable objects
				List<BaseDO> concises = OMRFolderUtil.getContainedConcises(psdo, parent, name);
				concisesToDeletePublish = Publisher.getPublishedConciseObjects(concises);
				cgsl.deleteCampaignGroups(sid, concises);
			}
			OMRFolderUtil.deleteFolder(psdo, parent, name, true);
			getLog(sid).debug("Deleted folder " + name + " from " + parent + " in " + timer.toString());
			
			// Nothing is published when the collected list is null because publishing is off, or
			// empty because none of the contained objects were published.
			if (concisesToDeletePublish != null && concisesToDeletePublish.size() > 0) {
				Publisher.publishDeleted(sid, concisesToDeletePublish);
			}
		} catch (Exception e) {
			SystemCheck.handleExceptionForEJB(sid, "Error deleting folder " + name + " from " + parent + ".", e);
		}
	}
	
	/**
	 * Gets the list of possible status.
	 *
	 * @return the list of possible status
	 *
	 * @ejb.interface-method
	 */
	public List getCommunicationStatusList(SID sid) throws ApplicationException {
		// The list is created before the try, so after a handled failure the method returns the
		// entries added so far instead of null. Communication statuses use type 1, where the
		// campaign lists use type 0.
		List retList = new ArrayList();
	    try {
	    	StopWatch timer = new StopWatch();
	    	timer.start();
			StatusDO status = new StatusDO();
			status.setId("__5");
			status.setMethod("manual");
			status.setType(1);
			status.setValid(true);
			status.setName(MaResources.getResource("Status.NotReady.txt"));
			retList.add(status);
			status = new StatusDO();
			status.setId("__6"); // Planned
			status.setMethod("manual");
			status.setType(1);
			status.setValid(true);
			status.setName(MaResources.getResource("Status.Planned.txt"));
			retList.add(status);
			status = new StatusDO();
			status.setId("__7"); // Approved
			status.setMethod("manual");
			status.setType(1);
			status.setValid(true);
			status.setName(MaResources.getResource("Status.Approved.txt"));
			retList.add(status);
			status = new StatusDO();
			status.setId("_12"); // Deployed
			status.setMethod("manual");
			status.setType(1);
			status.setValid(true);
			status.setName(MaResources.getResource("Status.Deployed.txt"));
			retList.add(status);

			status = new StatusDO();
			status.setId("__8");
			status.setMethod("manual");
			status.setType(1);
			status.setValid(true);
			status.setName(MaResources.getResource("Status.Scheduled.txt"));
			retList.add(status);
			status = new StatusDO();
			status.setId("__9");
			// Only the executed and exported entries are automatic; every other communication
			// status is manual.
			status.setMethod("automatic");
			status.setType(1);
			status.setValid(true);
			status.setName(MaResources.getResource("Status.Executed.txt"));
			retList.add(status);
			status = new StatusDO();
			status.setId("_11"); // Exported
			status.setMethod("automatic");
			status.setType(1);
			status.setValid(true);
			status.setName(MaResources.getResource("Status.Exported.txt"));
			retList.add(status);
			getLog(sid).debug("Got communication status list in " + timer.toString());
		    } catch (Exception e) {
				SystemCheck.handleExceptionForEJB(sid, "Error getting communication status list.", e);
		    }
			return retList;
	}
	
	/**
	 * Method to return a list of all response definitions
	 *
	 * @param   nodeDefId   ignored; all responses are returned
	 *
	 * @return  ArrayList of ResponseListItemDOs
	 *
	 * @ejb.interface-method view-type="remote"
	 */
	public List getResponseList(SID sid, String nodeDefId) throws ApplicationException {
		// The node definition id is not used; every response comes back.
		return getResponseList(sid);
	}

	/**
	 * Method to return a list of all response definitions
	 *
	 * @return  ArrayList of ResponseListItemDOs
	 *
	 * @ejb.interface-method view-type="remote"
	 */
	public List getResponseList(SID sid) throws ApplicationException {
	    try {
			StopWatch timer = new StopWatch();
			timer.start();
			PersistenceSessionDO psdo = MASessionHelper.getMASession(sid).getPersistenceSessionDO();
			ResponsePersistenceManager persistor = new ResponsePersistenceManager(psdo);
			// The concise list comes straight from the response persistence manager, with no
			// filtering.
			List list = persistor.getConciseInfoList();
			getLog(sid).debug("Got response list in " + timer.toString());
			return list;
	    } catch (Exception e) {
			SystemCheck.handleExceptionForEJB(sid, "Error getting response list.", e);
	    }
		return null;
	}
	
	/**
	 * Not implemented; always returns null.
	 *
	 * @ejb.interface-method
	 */
	public List getStatusList(SID sid) throws RemoteException, ApplicationException {
		return null;
	}

	/**
	 * Convenience method to return the status code based on the status name.
	 * @param statusName String
	 * @return String
	 * @ejb.interface-method 
	 */
	public String getStatusID(String statusName, SID sid) throws ApplicationException {
	    try {
			StopWatch timer = new StopWatch();
			timer.start();
			// Compares the name with equals against each status from getStatusList and returns the
			// first matching id. A null name, a null list or no match all end in null.
			if (statusName != null) {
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
		} catch (Exception e) {
			SystemCheck.handleExceptionForEJB(sid, "Error getting status id for " + statusName + ".", e);
		}
		return null;
	}

	/**
	 * @return a new response list item with id and response code set
	 *
	 * @ejb.interface-method 
	 */
	public ResponseListItemDO createResponse(SID sid) throws ApplicationException {
		// Delegates to createResponseListItemDO, so each call uses up one response number.
		return createResponseListItemDO(sid);
	}

	/**
	 * @return the ReplyDefinitionDO with the UUID set
	 *
	 * @ejb.interface-method
	 */
	public ReplyDefinitionDO createReplyDefinition(SID sid) throws ApplicationException {
		// Only a fresh UUID is assigned. There is no session lookup, timing or storing.
		ReplyDefinitionDO resp = new ReplyDefinitionDO(getUUID());
		return resp;
	}

	/**
	 * @return the response associated with the given Id
	 *
	 * @ejb.interface-method
	 */
	public ResponseListItemDO loadResponse(SID sid, String responseId, boolean readOnly) throws ApplicationException {
	    try {
			StopWatch timer = new StopWatch();
			timer.start();
			PersistenceSessionDO psdo = MASessionHelper.getMASession(sid).getPersistenceSessionDO();
			ResponsePersistenceManager persistor = new ResponsePersistenceManager(psdo);

			// readOnly is passed to the manager, and an unknown id becomes OBJECT_DOES_NOT_EXIST.
			ResponseListItemDO responseListItemDO = (ResponseListItemDO) persistor.loadObjectByID(responseId,
					readOnly);
			if (responseListItemDO == null) {
				throw new UserException(ErrorCode.OBJECT_DOES_NOT_EXIST);
			}
			getLog(sid).debug("Loaded response in " + timer.toString());
			return responseListItemDO;
	    } catch (Exception e) {
			SystemCheck.handleExceptionForEJB(sid, "Error loading response.", e);
	    }
		return null;
	}

	/**
	 * @ejb.interface-method 
	 */
	public void releaseResponse(SID sid, String responseId) throws ApplicationException {
	    try {
			StopWatch timer = new StopWatch();
			timer.start();
			PersistenceSessionDO psdo = MASessionHelper.getMASession(sid).getPersistenceSessionDO();
			ResponsePersistenceManager persistor = new ResponsePersistenceManager(psdo);
			persistor.releaseObject(responseId);
	    } catch (Exception e) {
			SystemCheck.handleExceptionForEJB(sid, "Error loading response.", e);
	    }
	}

	/**
	 * Saves the given response, assigning a response code if it has none.
	 *
	 * @ejb.interface-method 
	 */
	public void saveResponse(SID sid, ResponseListItemDO response) throws java.rmi.RemoteException, ApplicationException {
		// The name is read before the try, so the error message can use it. A null response is
		// silently skipped.
		String name = response == null ? "null" : response.getName();
	    try {
			StopWatch timer = new StopWatch();
			timer.start();
			if (response != null) {

				//  Need a new code for a new response
				if (response.getCode() == null || response.getCode().length() < 1) {
					response.setCode(getNextResponseCode(sid));
				}
				PersistenceSessionDO psdo = MASessionHelper.getMASession(sid).getPersistenceSessionDO();
				ResponsePersistenceManager persistor = new ResponsePersistenceManager(psdo);
				persistor.saveObject(response);
				getLog(sid).debug("Saved response " + name + " in " + timer.toString());
			}
	    } catch (Exception e) {
			SystemCheck.handleExceptionForEJB(sid, "Error saving response " + name + ".", e);
	    }
	}

	/**
	 * Method to delete the specified response
	 *
	 * @param   responseId        id of the response to delete
	 * @ejb.interface-method view-type="remote"
	 */
	public void deleteResponse(SID sid, String responseId) throws java.rmi.RemoteException, ApplicationException {
	    try {
			StopWatch timer = new StopWatch();
			timer.start();
			PersistenceSessionDO psdo = MASessionHelper.getMASession(sid).getPersistenceSessionDO();
			ResponsePersistenceManager persistor = new ResponsePersistenceManager(psdo);
			persistor.deleteObject(responseId);
			getLog(sid).debug("Deleted response with id " + responseId + " in " + timer.toString());
	    } catch (Exception e) {
			SystemCheck.handleExceptionForEJB(sid, "Error deleting response with id " + responseId + ".", e);
	    }
	}

	/**
	 * Obsolete; always throws a CodingException.
	 *
	 * @ejb.interface-method 
	 */
	public String getBusinessObjectName(SID sid, String key) throws ApplicationException {
		throw new CodingException("Obsolete method");
	}

	/**
	 * Returns the variables of the given type from the data pattern manager.
	 *
	 * @ejb.interface-method 
	 */
	public List getVariableList(SID sid, String type) throws InfrastructureException, ApplicationException {
	    try {
			StopWatch timer = new StopWatch();
			timer.start();
			// The type string is interpreted by the data pattern manager. This method only
			// forwards it and times the call.
			DataPatternManagerLocal dpml = DataPatternManagerLocalFactory.getDataPatternManager();
			List variableList = dpml.getVariableList(sid, type);
			getLog(sid).debug("Got variable list of type " + type + " in " + timer.toString());
			return variableList;
		} catch (Exception e) {
			SystemCheck.handleExceptionForEJB(sid, "Error getting variable list of type " + type + ".", e);
	    }
		return null;
	}

	/**
	 * Returns the libname statement for the given libref.
	 *
	 * @ejb.interface-method 
	 */
	public String getLibnameStatement(SID sid, String libref) throws ApplicationException {
	    try {
			StopWatch timer = new StopWatch();
			timer.start();
			DataPatternManagerLocal dpml = DataPatternManagerLocalFactory.getDataPatternManager();
			// The statement for the libref is built by the data pattern manager.
			// getLibRefStatement below builds one from repository metadata instead.
			String libnameStatement = dpml.getLibnameStatement(sid, libref);
			getLog(sid).debug("Got libname statement for libref " + libref + " in " + timer.toString());
			return libnameStatement;
	    } catch (Exception e) {
			SystemCheck.handleExceptionForEJB(sid, "Error getting libname statement for libref " + libref + ".", e);
	    }
		return null;
	}

	/**
	 * Gets the next campaign number from the sequence generator.
	 *
	 * @ejb.interface-method view-type="remote"
	 */
	public int getNextCampaignNumber(SID sid) throws ApplicationException {
		try {
			StopWatch timer = new StopWatch();
			timer.start();
			// Draws from the sequence named SKCampaign. getNextSK with the campaign type uses the
			// same name, so both calls advance one counter.
			int nextNumber = SequenceGenerator.getSequenceGenerator("SKCampaign").getNextNumber(sid);
			getLog(sid).debug("Got next campaign number in " + timer.toString());
			return nextNumber;
		} catch (Exception e) {
			SystemCheck.handleExceptionForEJB(sid, "Error getting next campaign number.", e);
		}
		return 0;
	}

	/**
	 * Gets the next campaign group number from the sequence generator.
	 *
	 * @ejb.interface-method view-type="remote"
	 */
	public int getNextCampaignGroupNumber(SID sid) throws ApplicationException {
		try {
			StopWatch timer = new StopWatch();
			timer.start();
			// The campaign group number has its own sequence, SKCampaignGroup.
			int nextNumber = SequenceGenerator.getSequenceGenerator("SKCampaignGroup").getNextNumber(sid);
			getLog(sid).debug("Got next campaign group number in " + timer.toString());
			return nextNumber;
		} catch (Exception e) {
			SystemCheck.handleExceptionForEJB(sid, "Error getting next campaign group number.", e);
		}
		return 0;
	}

	/**
	 * Gets the next communication number from the sequence generator.
	 *
	 * @ejb.interface-method view-type="remote"
	 */
	public int getNextCommunicationNumber(SID sid) throws ApplicationException {
		try {
			StopWatch timer = new StopWatch();
			timer.start();
			// Shares the SKCommunication sequence with getNextSK for the communication type.
			int nextNumber = SequenceGenerator.getSequenceGenerator("SKCommunication").getNextNumber(sid);
			getLog(sid).debug("Got next communication number in " + timer.toString());
			return nextNumber;
		} catch (Exception e) {
			SystemCheck.handleExceptionForEJB(sid, "Error getting next communication number.", e);
		}
		return 0;
	}

	/**
	 * Gets the next flow number from the sequence generator.
	 *
	 * @ejb.interface-method view-type="remote"
	 */
	public int getNextFlowNumber(SID sid) throws ApplicationException {
	    try {
			StopWatch timer = new StopWatch();
			timer.start();
			// FlowNum feeds getNextFlowName, which puts the number into the default flow name
			// resource.
			int nextNumber = SequenceGenerator.getSequenceGenerator("FlowNum").getNextNumber(sid);
			getLog(sid).debug("Got next flow number in " + timer.toString());
			return nextNumber;
	    } catch (Exception e) {
			SystemCheck.handleExceptionForEJB(sid, "Error getting next flow number.", e);
	    }
	    return 0;
	}
	
	/**
	 * Gets the next response number from the sequence generator.
	 *
	 * @ejb.interface-method view-type="remote"
	 */
	public int getNextResponseNumber(SID sid) throws ApplicationException {
	    try {
			StopWatch timer = new StopWatch();
			timer.start();

			// Unlike the campaign sequences, this generator is requested with an extra argument 1,
			// as are TreatmentNbr and UDStatusCode. Its effect lies in SequenceGenerator.
			int responseNumber = SequenceGenerator.getSequenceGenerator("ResponseNbr", 1).getNextNumber(sid);
			getLog(sid).debug("Got next response number in " + timer.toString());
			return responseNumber;
	    } catch (Exception e) {
			SystemCheck.handleExceptionForEJB(sid, "Error getting next response number.", e);
	    }
	    return 0;
	}

	/**
	 * Gets the next treatment number from the sequence generator.
	 *
	 * @ejb.interface-method view-type="remote"
	 */
	public int getNextTreatmentNumber(SID sid) throws ApplicationException {
	    try {
			StopWatch timer = new StopWatch();
			timer.start();

			// Feeds getNextTreatmentCode and is requested with the same extra argument 1 as
			// ResponseNbr.
			int nextNumber = SequenceGenerator.getSequenceGenerator("TreatmentNbr", 1).getNextNumber(sid);
			getLog(sid).debug("Got next treatment number in " + timer.toString());
			return nextNumber;
	    } catch (Exception e) {
			SystemCheck.handleExceptionForEJB(sid, "Error getting next treatment number.", e);
	    }
	    return 0;
	}

	/**
	 * Gets the next response code, built from the next response number.
	 *
	 * @ejb.interface-method view-type="remote"
	 */
	public String getNextResponseCode(SID sid) throws ApplicationException {
	    try {
	    	StopWatch timer = new StopWatch();
	    	timer.start();
	    	// The number comes through getNextResponseNumber, whose own handler can leave it at 0,
	    	// and ResponseHelper turns it into the code string.
	    	int nextNumber = getNextResponseNumber(sid);
	    	String rc = ResponseHelper.getResponseCode(nextNumber);
	    	getLog(sid).debug("Got next response code in " + timer.toString());
	        return rc;
	    } catch (Exception e) {
			SystemCheck.handleExceptionForEJB(sid, "Error getting next response code.", e);
	    }
	    return null;
	}

	/**
	 * @ejb.interface-method view-type="remote"
	 */
	public String getNextCampaignCode(SID sid, long sk) throws ApplicationException {
	    try {
	    	StopWatch timer = new StopWatch();
	    	timer.start();
	    	// The business context's campaign code format is converted into a MessageFormat
	    	// pattern, and the surrogate key is filled in as text so the number gets no locale
	    	// grouping. With a converted pattern such as "CAMP{0}" and sk 1234 the result is
	    	// "CAMP1234", where a Long argument would have given "CAMP1,234" in a grouping locale.
	    	// A session without a business context throws here.
	    	String maFormat = MASessionHelper.getMASession(sid).getBusinessContext().getDefaultCampaignCodeFormat();
	    	String javaFormat = BusinessContextDO.applyJavaFormatting(maFormat);
	    	String code = MessageFormat.format(javaFormat, new Object[] { Long.toString(sk) } );
	    	getLog(sid).debug("Got next campaign code in " + timer.toString());
	        return code;
	    } catch (Exception e) {
			SystemCheck.handleExceptionForEJB(sid, "Error getting next campaign code.", e);
	    }
	    return null;
	}

	/**
	 * @ejb.interface-method view-type="remote"
	 */
	public String getNextCampaignGroupCode(SID sid, long sk) throws ApplicationException {
	    try {
	    	StopWatch timer = new StopWatch();
	    	timer.start();
	    	// Same conversion and text fill as getNextCampaignCode, using the campaign group code
	    	// format.
	    	String maFormat = MASessionHelper.getMASession(sid).getBusinessContext().getDefaultCampaignGroupCodeFormat();
	    	String javaFormat = BusinessContextDO.applyJavaFormatting(maFormat);
	    	String code = MessageFormat.format(javaFormat, new Object[] { Long.toString(sk) } );
	    	getLog(sid).debug("Got next campaign group code in " + timer.toString());
	        return code;
	    } catch (Exception e) {
			SystemCheck.handleExceptionForEJB(sid, "Error getting next campaign group code.", e);
	    }
	    return null;
	}
	
	/**
	 * @ejb.interface-method view-type="remote"
	 */
	public String getNextCellCode(SID sid) throws ApplicationException {
	    try {
	    	StopWatch timer = new StopWatch();
	    	timer.start();
	    	// Unlike the campaign and communication codes, the cell code takes its own number from
	    	// the CellNbr sequence instead of a key from the caller. The int is passed as text for
	    	// the same grouping reason.
	    	int n = SequenceGenerator.getSequenceGenerator("CellNbr").getNextNumber(sid);
	    	String maFormat = MASessionHelper.getMASession(sid).getBusinessContext().getDefaultCellCodeFormat();
	    	String javaFormat = BusinessContextDO.applyJavaFormatting(maFormat);
	    	String code = MessageFormat.format(javaFormat, new Object[] { Integer.toString(n) } );
	    	getLog(sid).debug("Got next cell code in " + timer.toString());
	        return code;
	    } catch (Exception e) {
			SystemCheck.handleExceptionForEJB(sid, "Error getting next communication code.", e);
	    }
	    return null;
	}

	/**
	 * @ejb.interface-method view-type="remote"
	 */
	public String getNextPackageCode(SID sid) throws ApplicationException {
	    try {
	    	StopWatch timer = new StopWatch();
	    	timer.start();
	    	// Package codes likewise take their own number, from PackageNbr.
	    	int n = SequenceGenerator.getSequenceGenerator("PackageNbr").getNextNumber(sid);
	    	String maFormat = MASessionHelper.getMASession(sid).getBusinessContext().getDefaultPackageCodeFormat();
	    	String javaFormat = BusinessContextDO.applyJavaFormatting(maFormat);
	    	String code = MessageFormat.format(javaFormat, new Object[] { Integer.toString(n) } );
	    	getLog(sid).debug("Got next package code in " + timer.toString());
	        return code;
	    } catch (Exception e) {
			SystemCheck.handleExceptionForEJB(sid, "Error getting next package code.", e);
	    }
	    return null;
	}

	/**
	 * @ejb.interface-method view-type="remote"
	 */
	public Long getNextSK(String skType, SID sid) throws ApplicationException {
	    try {
	    	StopWatch timer = new StopWatch();
	    	timer.start();
	    	String maConfigCode = null;
	    	// Maps the flow's key type to a sequence name. The treatment and treatment campaign
	    	// set types both use SKTreatment, and the package type uses "SkCellPackage" spelled as
	    	// given. Any other type, including null, raises an ApplicationException that goes
	    	// through the handler.
	    	if (FlowConst.SKCAMPAIGN.equals(skType)) {
	    		maConfigCode = "SKCampaign";
	    	} else if (FlowConst.SKCOMMUNICATION.equals(skType)) {
	    		maConfigCode = "SKCommunication";
	    	} else if (FlowConst.SKCELL.equals(skType)) {
	    		maConfigCode = "SKCell";
	    	} else if (FlowConst.SKPACKAGE.equals(skType)) {
	    		maConfigCode = "SkCellPackage";
	    	} else if (FlowConst.SKTREATMENT.equals(skType)) {
		        maConfigCode = "SKTreatment";
    		} else if (FlowConst.SKTREATMENT_CAMPAIGN_SET.equals(skType)) {
		        maConfigCode = "SKTreatment";
    		} else {
    			StringBuffer stb = new StringBuffer(80);
    			stb.append("Invalid sequence number type passed to MAConfigBean.getNextSK(): ");
    			stb.append(skType);
    			throw new ApplicationException(stb);
    		}
	        // The int from the sequence is widened into a Long.
	        Long sk = new Long(SequenceGenerator.getSequenceGenerator(maConfigCode).getNextNumber(sid));
	        getLog(sid).debug("Got next sk in " + timer.toString());
	        return sk;
	    } catch (Exception e) {
			SystemCheck.handleExceptionForEJB(sid, "Error getting next sk.", e);
	    }
	    // Autoboxed to a Long and reached only after a handled exception.
	    return 0L;
	}

	/**
	 * @ejb.interface-method view-type="remote"
	 */
	public String getNextCommunicationCode(SID sid, long sk) throws ApplicationException {
	    try {
	    	StopWatch timer = new StopWatch();
	    	timer.start();
	    	String maFormat = MASessionHelper.getMASession(sid).getBusinessContext().getDefaultCommunicationCodeFormat();
	    	String javaFormat = BusinessContextDO.applyJavaFormatting(maFormat);
	    	String code = MessageFormat.format(javaFormat, new Object[] { Long.toString(sk) } );
	    	getLog(sid).debug("Got next package code in " + timer.toString());
	        return code;
	    } catch (Exception e) {
			SystemCheck.handleExceptionForEJB(sid, "Error getting next package code.", e);
	    }
	    return null;
	}

	/**
	 * @ejb.interface-method view-type="remote"
	 */
	public String getNextReplyCode(SID sid, long sk) throws ApplicationException {
	    // Unlike the code methods above, the reply code and the name methods below have no try
	    // block, so a missing business context or a bad format reaches the caller as an exception.
	    String maFormat = MASessionHelper.getMASession(sid).getBusinessContext().getDefaultReplyCodeFormat();
	    String javaFormat = BusinessContextDO.applyJavaFormatting(maFormat);
	    return MessageFormat.format(javaFormat, new Object[] { Long.toString(sk) } );
	}

	/**
	 * @ejb.interface-method view-type="remote"
	 */
	public String getNextCampaignName(SID sid, long sk) throws ApplicationException {
    	// Names use the same convert-and-fill approach with the context's name formats; for
    	// instance a converted pattern "Campaign {0}" with sk 7 gives "Campaign 7".
    	String maFormat = MASessionHelper.getMASession(sid).getBusinessContext().getDefaultCampaignNameFormat();
    	String javaFormat = BusinessContextDO.applyJavaFormatting(maFormat);
	    return MessageFormat.format(javaFormat, new Object[] { Long.toString(sk) } );
	}

	/**
	 * @ejb.interface-method view-type="remote"
	 */
	public String getNextCampaignGroupName(SID sid, long sk) throws ApplicationException {
    	String maFormat = MASessionHelper.getMASession(sid).getBusinessContext().getDefaultCampaignGroupNameFormat();
    	String javaFormat = BusinessContextDO.applyJavaFormatting(maFormat);
	    return MessageFormat.format(javaFormat, new Object[] { Long.toString(sk) } );
	}

	/**
	 * @ejb.interface-method view-type="remote"
	 */
	public String getNextTreatmentCampaignSetName(SID sid, long sk) throws ApplicationException {
    	String maFormat = MASessionHelper.getMASession(sid).getBusinessContext().getDefaultTreatmentCampaignSetNameFormat();
    	String javaFormat = BusinessContextDO.applyJavaFormatting(maFormat);
	    return MessageFormat.format(javaFormat, new Object[] { Long.toString(sk) } );
	}

	/**
	 * @ejb.interface-method view-type="remote"
	 */
	public String getNextCommunicationName(SID sid, long sk) throws ApplicationException {
    	String maFormat = MASessionHelper.getMASession(sid).getBusinessContext().getDefaultCommunicationNameFormat();
    	String javaFormat = BusinessContextDO.applyJavaFormatting(maFormat);
	    return MessageFormat.format(javaFormat, new Object[] { Long.toString(sk) } );
	}

	/**
	 * @ejb.interface-method view-type="remote"
	 */
	public String getNextCellName(SID sid, long sk) throws ApplicationException {
    	String maFormat = MASessionHelper.getMASession(sid).getBusinessContext().getDefaultCellNameFormat();
    	String javaFormat = BusinessContextDO.applyJavaFormatting(maFormat);
	    return MessageFormat.format(javaFormat, new Object[] { Long.toString(sk) } );
	}

	/**
	 * @ejb.interface-method view-type="remote"
	 */
	public String getNextFlowName(SID sid) throws ApplicationException {
    	// Flow names take the next FlowNum value and fill it into the flow.defaultNamePrefix.txt
    	// resource. If getNextFlowNumber's handler returns, the number used is 0.
    	return FlowResources.getResource("flow.defaultNamePrefix.txt", new Object[] { Integer.toString(getNextFlowNumber(sid))}); 
	}
	
	/**
	 * @ejb.interface-method view-type="remote"
	 */
	public String getNextTreatmentCode(SID sid) throws ApplicationException {
	    String maFormat = MASessionHelper.getMASession(sid).getBusinessContext().getDefaultTreatmentCodeFormat();
	    String javaFormat = BusinessContextDO.applyJavaFormatting(maFormat);
		// Takes the next TreatmentNbr value and fills it as text into the context's treatment code
		// format.
		return MessageFormat.format(javaFormat, new Object[] { Integer.toString(getNextTreatmentNumber(sid)) } );
	}
	
	/**
	 * @ejb.interface-method view-type="remote"
	 */
	public void setAppConfData(SID sid, SmrConfigData appConfData) throws java.rmi.RemoteException, ApplicationException {
		// Stored on this bean instance; the sid argument is not used by either accessor.
		_appConfData = appConfData;
	}
	
	/**
	 * @ejb.interface-method view-type="remote"
	 */
	public SmrConfigData getAppConfData(SID sid) throws java.rmi.RemoteException, ApplicationException {
		return _appConfData;
	}

	/**
	 * Gets the users and the user groups.
	 *
	 * @return the users and the user groups
	 *
	 * @ejb.interface-method view-type="remote"
	 */
	public List getUsersAndGroups(SID sid) throws ApplicationException {
	    try {
			StopWatch timer = new StopWatch();
			timer.start();
			MASessionInterface maSession = MASessionHelper.getMASession(sid);
			BusinessContextDO bctx = maSession.getBusinessContext();
			PersistenceSessionDO psdo = MASessionHelper.getMASession(sid).getPersistenceSessionDO();
			BusinessContextPersistenceManager persistor = new BusinessContextPersistenceManager(psdo);
			List usersAndGroups;
			// Without a business context, every user and group of the foundation repository is
			// read with flag true. With one, only those assigned to that context come back from
			// the business context manager.
			if (bctx == null) {
				RepositoryInterface repository = psdo.getFoundationRepository();
				usersAndGroups = UserGroupRoles.getUsersAndGroups(repository, true);
			} else {
		    	usersAndGroups = persistor.getAssignedUsersAndGroups(bctx.getId());
			}
			getLog(sid).debug("Got users and groups in " + timer.toString());
			return usersAndGroups;
	    } catch (Exception e) {
			SystemCheck.handleExceptionForEJB(sid, "Error getting users and groups.", e);
	    }
	    return null;
	}

	/**
	 * Method to get all Users and Groups at the Foundation level and mark which ones are members of the current business context
	 *
	 * @return java.util.List
	 *
	 * @ejb.interface-method view-type="remote"
	 */
	public List getAllUsersAndGroups(SID sid) throws ApplicationException {
		// Get the complete list of user and group names in the repo
		PersistenceSessionDO psdo = MASessionHelper.getMASession(sid).getPersistenceSessionDO();
		RepositoryInterface repository = psdo.getFoundationRepository();
		// The full repository list is read with flag false, unlike the true used by
		// getUsersAndGroups when there is no context.
		List allUsersAndGroups = UserGroupRoles.getUsersAndGroups(repository, false);
		
		// Get the list of user and group names who have permissions to the current BC.
		List bcUsersAndGroups = getUsersAndGroups(sid);
		
		// Set the members' isMemberOfCurrentBC for every user or group in the allUsersAndGroups list. 
		Iterator iter = allUsersAndGroups.iterator();
		while (iter.hasNext()) {
			UserAndGroupDO ugdo = (UserAndGroupDO) iter.next();
			// Membership is decided by List.contains, so it depends on UserAndGroupDO.equals. Each
			// entry of the full list is updated in place and returned.
			ugdo.setMemberOfCurrentBC(bcUsersAndGroups.contains(ugdo));
		}
		return allUsersAndGroups;
	}

	/**
	 * Merges the roles.
	 * 
	 * @param specifiedUserRoles the specified user roles
	 * 
	 * @return the complete set merged
	 * 
	 * @ejb.interface-method view-type="remote"
	 */
	public List mergeUserRoles(SID sid, List specifiedUserRoles) throws ApplicationException {
	    // Starts from every user and group visible in the session's business context, applies the
	    // specified roles onto that list, then marks what the current user may do. The returned
	    // list is this full list, not specifiedUserRoles.
	    List<UserAndGroupDO> fullList = getUsersAndGroups(sid);

	    // Current user whose permissions are applied to the merged list
	    MAUser user = MASessionHelper.getMAUser(sid);

	    UsersAndGroupsHelper.mergeUserRoles(specifiedUserRoles, fullList);
	    UsersAndGroupsHelper.setCurrentUserPermissions(fullList, user);
	    return fullList;
	}

	/**
	 * Load the environment properties (information map URL and RTDM design server URL)
	 * from the default properties Spring configuration.
	 *
	 * @throws javax.ejb.CreateException
	 */
	private void loadEnvProperties() throws javax.ejb.CreateException {


        // initialize core spring context and instantiate needed beans  
        ApplicationContext context =
            new ClassPathXmlApplicationContext(
                "classpath:spring-config/ci-default-properties-config.xml");
        // The context is closed in the finally block, so it is released even when a bean lookup
        // fails. The four values read are cast to String.
        try {
        BeanFactory factory = context;

        String informationMapUrl = (String) factory.getBean("imap");

        _envData = new EnvironmentData(informationMapUrl);
        String DesignServerHost = (String) factory.getBean("rdmdesignserver");
        String DesignServerPort = (String) factory.getBean("rdmdesignserverport");
        String DesignServerPath = (String) factory.getBean("rdmdesignserverpath");

        // Joins the http scheme, host, port and path beans with ":" and "/" without further
        // checks. getDesignServerConnectionString uses this value only when neither the system
        // property nor the directive lookup gives a URL.
        _envData.setDesignServerURL("http://" + DesignServerHost + ":" + DesignServerPort + "/" + DesignServerPath);
        } finally {
            ((ClassPathXmlApplicationContext) context).close();
        }


	}

	/**
	 * No longer supported; always throws a CodingException.
	 * @ejb.interface-method
	 * @throws ApplicationException
	 */
	public String checkUUIDForType(SID sid, String UUID) throws ApplicationException {
		throw new CodingException("no longer supported");
	}

	/**
	 * Gets the list of SAS formats.
	 *
	 * @return the array of SAS formats
	 *
	 * @ejb.interface-method
	 */
	public FormatInfoDO[] getFormatList(SID sid) {
		// Runs the format enumeration twice, first for formats and then for informats, each with
		// empty name, category, type and method filters, and joins the results with formats first.
		// A GenericError or ApplicationException ends the loop silently and leaves an empty array
		// for any pass not completed, so callers can receive fewer formats with no error.
		int type;
		FormatInfoDO[] standardFormats;
		FormatInfoDO[] informatFormats;
		FormatInfoDO[] formatArray;
		IFormatEnumerator sasFE;
		IFType [] enumFormatTypes = { IFType.IFTypeFormat };
		IFType [] enumInformatTypes = { IFType.IFTypeInformat };	
		BaseType [] enumCatsFilter = {};
		ImplType [] enumTypesFilter = {};
		FormattingMethod [] enumFmtMethodsFilter = {};
		// Output holder that each enumerate call fills with its number of matches; both passes
		// reuse it.
		IntHolder numFound = new IntHolder();
		// Both arrays start empty, so the final copy works when a pass finds nothing or fails.
		standardFormats = new FormatInfoDO[0];
		informatFormats = new FormatInfoDO[0];
		try {
			for (type = 0; type < 2; type++) {
				if (type == 0) {
					sasFE = getIWorkspace(sid).Utilities().FormatService().EnumerateFormats(enumFormatTypes, 
																						NameMatchOp.NameMatchOpBeginningDollarOptional,
																						"",
																						enumCatsFilter,
																						enumTypesFilter,
																						"",
																						enumFmtMethodsFilter,
																						numFound);
				} else {
					sasFE = getIWorkspace(sid).Utilities().FormatService().EnumerateFormats(enumInformatTypes, 
																						NameMatchOp.NameMatchOpBeginningDollarOptional,
																						"",
																						enumCatsFilter,
																						enumTypesFilter,
																						"",
																						enumFmtMethodsFilter,
																						numFound);
				}
				// Nothing is read when a pass finds no entries. GetInfo is called with 0 and the
				// found count, and the result array is sized from the returned names.
				if (numFound.value >= 1) {
					StringSeqHolder infoCorrespondings = new StringSeqHolder();	
					StringSeqHolder infoDescriptions = new StringSeqHolder();
					StringSeqHolder infoKeywords = new StringSeqHolder();		
					StringSeqHolder infoExamples = new StringSeqHolder();
					FormattingMethodSeqHolder inforFmtMethods = new FormattingMethodSeqHolder();
					LongSeqHolder infoJustifications = new LongSeqHolder();
					ImplTypeSeqHolder  infoImplTypes = new ImplTypeSeqHolder();
					IFTypeSeqHolder infoTypes = new IFTypeSeqHolder();	
					StringSeqHolder infoNames= new StringSeqHolder();
					BaseTypeSeqHolder infoCategories = new BaseTypeSeqHolder();
					LongSeqHolder infoMinWidths = new LongSeqHolder();
					LongSeqHolder infoMaxWidths = new LongSeqHolder();
					LongSeqHolder infoDefWidths = new LongSeqHolder();		
					LongSeqHolder infoMinDecimals = new LongSeqHolder();
					LongSeqHolder infoMaxDecimals = new LongSeqHolder();
					LongSeqHolder infoDefDecimals = new LongSeqHolder();		
					sasFE.GetInfo(0, numFound.value, infoTypes, infoNames, infoCategories, 
								  infoMinWidths, infoMaxWidths, infoDefWidths, 
								  infoMinDecimals, infoMaxDecimals, infoDefDecimals,
								  infoJustifications, infoImplTypes, inforFmtMethods, 
								  infoCorrespondings, infoKeywords, infoDescriptions, 
								  infoExamples);
					if (type == 0) {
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
						// Groups are powers of two: 64 for implementation type ImplTypePROCFormat,
						// otherwise taken from the keyword, with CHAR 1, NUM 2, DATE 4, TIME 8,
						// DATETIME 16, CURR 32, and 0 for BINARY, DBCS, STAT and SMF. Keywords are
						// trimmed and upper-cased first, so " date" also gives 4.
						if (infoImplTypes.value[k] == ImplType.ImplTypePROCFormat) {
							formatArray[k].setGroup(64);
						} else {
							// Determine the group from the keyword
							String keywordType = infoKeywords.value[k].trim().toUpperCase();
							if (keywordType.equals("CHAR")) {
								formatArray[k].setGroup(1);
							} else if (keywordType.equals("NUM")) {
								formatArray[k].setGroup(2);					
							} else if (keywordType.equals("DATE")) {
								formatArray[k].setGroup(4);					
							} else if (keywordType.equals("TIME")) {
								formatArray[k].setGroup(8);					
							} else if (keywordType.equals("DATETIME")) {
								formatArray[k].setGroup(16);					
							} else if (keywordType.equals("CURR")) {
								formatArray[k].setGroup(32);					
							} else if (keywordType.equals("BINARY")) {
								formatArray[k].setGroup(0);									
							} else if (keywordType.equals("DBCS")) {
								formatArray[k].setGroup(0);									
							} else if (keywordType.equals("STAT")) {
								formatArray[k].setGroup(0);
							} else if (keywordType.equals("SMF")) {
								formatArray[k].setGroup(0);									
							} else {
								// Wasn't a keyword.  Use the category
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
			}
		}
		catch (GenericError ignoreForNow) {
		}
		catch (ApplicationException ignoreForNow) {
		}
		// Formats fill the first part of the array and informats follow directly after them.
		FormatInfoDO[] allFormats = new FormatInfoDO[standardFormats.length + informatFormats.length];
		System.arraycopy(standardFormats, 0, allFormats, 0, standardFormats.length);
		System.arraycopy(informatFormats, 0, allFormats, standardFormats.length, informatFormats.length);
		return allFormats;
	}

	/**
	 * Gets a workspace server for the proxy user, keyed by the MA user's session id and the
	 * logical server name from the data pattern manager. Service, connection and remote errors are
	 * all wrapped again as InfrastructureException.
	 */
	private IWorkspace getIWorkspace(SID sid) throws ApplicationException {
		try {
			UserContextInterface proxyUser = MASessionHelper.getProxyUser();
			MAUser user = MASessionHelper.getMASession(sid).getMAUser();

	        DataPatternManagerLocal dpml = DataPatternManagerLocalFactory.getDataPatternManager();
			IWorkspace iWorkspace = JPSUtility.getWorkspaceServer(proxyUser, user.getSessionId().asString(), dpml.getLogicalServerName(sid));

			return iWorkspace;

		} catch (ServiceException e) {
			throw new InfrastructureException(e);
		} catch (ConnectionFactoryException e) {
			throw new InfrastructureException(e);
		} catch (RemoteException e) {
			throw new InfrastructureException(e);
		}
	}

	/**
	 * Get the object that contains the default environment data loaded at creation.
	 *
	 * @ejb.interface-method
	 */
	public EnvironmentData getDefaultEnvironmentData(){
		// Loaded once in ejbCreate. setInitCheck also caches license flags on this same object.
		return _envData;
	}

	/**
	 * Get the object that contains all environment data and configuration data
	 *
	 * @return EnvironmentDataDO Object containing CI Environment properties data.
	 * @ejb.interface-method view-type="remote"
	 */
	public EnvironmentDataDO getSystemEnvironment(SID sid) throws ApplicationException {
		try {
	    	StopWatch timer = new StopWatch();
	    	timer.start();
	    	PersistenceSessionDO psdo = MASessionHelper.getMASession(sid).getPersistenceSessionDO();
			EnvironmentPersistenceManager persistor = new EnvironmentPersistenceManager(psdo);
			// Loads with flag true; loadSystemEnvironment is the counterpart that loads with
			// false.
			EnvironmentDataDO env = persistor.loadObject(true);
			// addConfigOptions overwrites the unlock wait time, so the returned value comes from
			// the default or the configuration service, never from the stored environment.
			addConfigOptions(sid, env);
			getLog(sid).debug("Environment data loaded from persistence in " + timer.toString());
			return env;
		} catch (Exception e) {
			SystemCheck.handleExceptionForEJB(sid, "Error getting CI environment properties.", e);
		}
	    return null;
	}

    /**
     * Get the object that contains all environment data and configuration data
     *
     * @return EnvironmentDataDO Object containing CI Environment properties data.
     * @ejb.interface-method view-type="remote"
     */
    public EnvironmentDataDO getSystemEnvironment(SID sid, boolean includeOptimizationConfigurationData) throws ApplicationException {
        try {
            StopWatch timer = new StopWatch();
            timer.start();
            PersistenceSessionDO psdo = MASessionHelper.getMASession(sid).getPersistenceSessionDO();
            EnvironmentPersistenceManager persistor = new EnvironmentPersistenceManager(psdo);
            // Optimization configuration data is included only when asked for. Here the debug
            // message is written before addConfigOptions runs.
            EnvironmentDataDO env = persistor.loadObject(true, includeOptimizationConfigurationData);
            getLog(sid).debug("Environment data loaded from persistence in " + timer.toString());
            addConfigOptions(sid, env);
            return env;
        } catch (Exception e) {
            SystemCheck.handleExceptionForEJB(sid, "Error getting CI environment properties.", e);
        }
        return null;
    }

    /**
     * Sets the total unlock wait time in milliseconds. The default is 1200 seconds, which is
     * 1,200,000 ms. A configured totalUnlockWaitTime in seconds replaces it when it parses to a
     * non-negative int; "300" gives 300,000 ms. "-1", "abc" or a missing value keep the default,
     * and so does a missing configuration service or application registration.
     */
    private void addConfigOptions(SID sid, EnvironmentDataDO env) {
        ConfigurationServiceInterface configService = CICoreContext.getInstance().getConfigurationService();
        env.setTotalUnlockWaitTime(1200*1000);
        if (configService != null) {
            Properties settings = null;
            try {
                settings = configService.getSettings("Customer Intelligence Core 5.4");
            } catch (ApplicationNotFoundException e) {}
            if (settings != null) {
                try {
                    String timeString = (String)settings.get("com.ralnoro.ci.totalUnlockWaitTime");
                    int overrideTime = Integer.parseInt(timeString);
                    // The product is computed in int arithmetic, so settings above 2,147,483
                    // seconds wrap around.
                    if (overrideTime >= 0) {
                        env.setTotalUnlockWaitTime(overrideTime*1000);
                    }
                } catch (Exception ignored) { }
            }
        }
    }

	/**
	 * Get the object that contains all environment data and configuration data without
	 * updating the settings that are kept by the EJB session.
	 *
	 * @return EnvironmentDataDO Object containing CI Environment properties data.
	 * @ejb.interface-method view-type="remote"
	 */
	public EnvironmentDataDO loadSystemEnvironment(SID sid) throws ApplicationException {
    	StopWatch timer = new StopWatch();
    	timer.start();
		PersistenceSessionDO psdo = MASessionHelper.getMASession(sid).getPersistenceSessionDO();
		EnvironmentPersistenceManager persistor = new EnvironmentPersistenceManager(psdo);
		// No try block here, so persistence errors reach the caller directly. The unlock wait time
		// is applied as in getSystemEnvironment.
		EnvironmentDataDO env = persistor.loadObject(false);
		addConfigOptions(sid, env);
	    getLog(sid).debug("Environment data loaded in " + timer);
	    return env;
	}

    /**
     * @param sid The session ID.
     * @return The loaded OptimizeConfigDO without updating the settings that are kept by the EJB session.
     * @throws ApplicationException
     * @ejb.interface-method view-type="remote"
     */
    public OptimizeConfigDO loadOptimizeConfig(SID sid) throws ApplicationException {
        PersistenceSessionDO psdo = MASessionHelper.getMASession(sid).getPersistenceSessionDO();
        EnvironmentPersistenceManager persistor = new EnvironmentPersistenceManager(psdo);
        // Loads with false and with optimization data included, then returns only the optimization
        // part; the rest of the environment object is dropped.
        EnvironmentDataDO env = persistor.loadObject(false, true);
        OptimizeConfigDO opt = env.getOptimizeConfig();
        return opt;
    }
    
    /**
     * Get the object that contains all optimization configuration data
     * 
     * @return OptimizeConfigDO Object containing optimization configuration data.
     * @throws ApplicationException
     * @ejb.interface-method view-type="remote"
     */
    public OptimizeConfigDO getOptimizeConfig(SID sid) throws ApplicationException {
        try {
            StopWatch timer = new StopWatch();
            timer.start();
            PersistenceSessionDO psdo = MASessionHelper.getMASession(sid).getPersistenceSessionDO();
            EnvironmentPersistenceManager persistor = new EnvironmentPersistenceManager(psdo);
            // Same data as loadOptimizeConfig, but loaded with the true flag and with errors sent
            // through the handler.
            EnvironmentDataDO env = persistor.loadObject(true, true);
            OptimizeConfigDO opt = env.getOptimizeConfig();
            timer.stop();
            getLog(sid).debug("Environment data including application settings retrieved in " + timer.toString());
            return opt;
        } catch (Exception e) {
            SystemCheck.handleExceptionForEJB(sid, "Error getting optimization configuration properties.", e);
        }
        return null;
    }
    

	/**
	 * @param env
	 *
	 * @ejb.interface-method 
	 *
	 * @throws ApplicationException 
	 */
	public void saveSystemEnvironment(SID sid, EnvironmentDataDO env) throws ApplicationException {
		EnvironmentPersistenceManager persistor = null;
        StopWatch timer = new StopWatch();
		timer.start();
		try {
			PersistenceSessionDO psdo = MASessionHelper.getMASession(sid).getPersistenceSessionDO();
			persistor = new EnvironmentPersistenceManager(psdo);
			// Saves first, then notifies the common services of the change, then applies the new
			// debug level to the static Log setting. If saving fails, the notification and the
			// level change are skipped.
			persistor.saveObject(env);
			CICommonNotificationHTTPOSTClient cicommonClient = CICommonNotificationHTTPOSTClient.getInstance();
			cicommonClient.notifyEnvironmentChanges(sid, env);	
			Log.setDebugMessageLevel(env.getDebugMessageLevel());
		} catch (Exception e) {
			SystemCheck.handleExceptionForEJB(sid, "Error saving system environment.", e);
        } finally {
			// The environment is released whenever a manager was created, even after a failure,
			// and the elapsed time is always logged.
			if (persistor != null) {
				persistor.releaseEnvironment();
			}
	        getLog(sid).debug("Environment data saved in " + timer);
        }
	}

	/**
	 * 
	 * @throws ApplicationException If errors resetting system environment. 
	 * @ejb.interface-method view-type="remote"
	 */
	public void resetSystemEnvironment(SID sid) throws ApplicationException {
		try {
	    	StopWatch timer = new StopWatch();
	    	timer.start();
			PersistenceSessionDO psdo = MASessionHelper.getMASession(sid).getPersistenceSessionDO();
			EnvironmentPersistenceManager persistor = new EnvironmentPersistenceManager(psdo);
			try {
				// The release sits in an inner finally so it happens whether or not the reset
				// succeeds; the outer catch then handles any failure.
				persistor.resetEnvironment();
			} finally {
				persistor.releaseEnvironment();
		        getLog(sid).debug("Environment data reset in " + timer);
			}
		} catch (Exception e) {
			SystemCheck.handleExceptionForEJB(sid, "Error resetting system environment.", e);
		}
	}
	
	/**
	 * @throws ApplicationException If errors releasing system environment. 
	 * @ejb.interface-method view-type="remote"
	 */
	public void releaseSystemEnvironment(SID sid) throws ApplicationException {
		try {
	    	StopWatch timer = new StopWatch();
	    	timer.start();
			PersistenceSessionDO psdo = MASessionHelper.getMASession(sid).getPersistenceSessionDO();
			EnvironmentPersistenceManager persistor = new EnvironmentPersistenceManager(psdo);
			// Releases the environment without saving or resetting it.
			persistor.releaseEnvironment();
	        getLog(sid).debug("Environment data released in " + timer);
		} catch (Exception e) {
			SystemCheck.handleExceptionForEJB(sid, "Error releasing system environment.", e);
		}
	}
	
	/**
	 * Build a List of the stored processes for the MAUser and the available subjects
	 * @return
	 * @throws ApplicationException
	 * @ejb.interface-method
	 */
	
	public List getStoredProcessList(SID sid) throws ApplicationException {
		// Stored processes are looked up for the MA_USER_SEARCH_KEY user across every subject of
		// the data pattern manager. There is no handler here, so failures reach the caller.
		PersistenceSessionDO psdo = MASessionHelper.getMASession(sid).getPersistenceSessionDO();
        DataPatternManagerLocal dpml = null;
        try {
            dpml = DataPatternManagerLocalFactory.getDataPatternManager();
        } catch (InfrastructureException ce) {
            throw new InfrastructureException("Unable to create DataPatternManager: ", ce);
		 }
		 List subjects = dpml.getSubjects(sid);
		List rval = MAOMRQueries.getStoredProcessList(psdo, MA_USER_SEARCH_KEY, subjects);
		return rval;
	}

	/**
	 * Build a List of the stored processes for the MAUser and the subjects of the given information map
	 * @return
	 * @throws ApplicationException
	 * @ejb.interface-method
	 */
	public List getStoredProcessList(SID sid, String infoMapURL) throws ApplicationException {
		PersistenceSessionDO psdo = MASessionHelper.getMASession(sid).getPersistenceSessionDO();
		DataPatternManagerLocal dpml = null;
		try {
			dpml = DataPatternManagerLocalFactory.getDataPatternManager();
		} catch (InfrastructureException ce) {
			throw new InfrastructureException("Unable to create DataPatternManager: ", ce);
		}
		// Subjects are limited to those of the given information map before the stored process
		// query.
		List subjects = dpml.getSubjects(sid, infoMapURL);
		List rval = MAOMRQueries.getStoredProcessList(psdo, MA_USER_SEARCH_KEY, subjects);
		return rval;
	}

	/**
	 * Whether MA is licensed, unless disabled by the sas.ci.disable.ma property.
	 *
	 * @return
	 * @throws ApplicationException 
	 *
	 * @ejb.interface-method
	 */	
    public boolean isMAInstalled(SID sid) throws ApplicationException {
        boolean ret = false;

        // The control property sas.ci.disable.ma set to "true", in any case, forces false without
        // running the license check. Any other value, or none, checks the "MA" product.
        String disable = ControlProperties.getProperty("sas.ci.disable.ma", "false");
        if (!disable.equalsIgnoreCase("true")) {
            ret = setInitCheck(sid, "MA");
        }
        return ret;
    };
    
    public boolean isMOInstalled(SID sid) throws ApplicationException {
        boolean ret = false;
        // Same switch for MO, using sas.ci.disable.mo.
        String disable = ControlProperties.getProperty("sas.ci.disable.mo", "false");
        if (!disable.equalsIgnoreCase("true")) {
            ret = setInitCheck(sid, "MO");
        }
    	return ret;
	};
    
    public boolean isInboundInstalled(SID sid) throws ApplicationException {
        boolean ret = false;
        // Inbound uses the property sas.ci.disable.rtdm but checks the product code "RDM".
        String disable = ControlProperties.getProperty("sas.ci.disable.rtdm", "false");
        // Check the setinit to see if this is installed.
        if (!disable.equalsIgnoreCase("true")) {
            ret = setInitCheck(sid, "RDM");
        }
    	return ret;
	};
	
    /**
     * @ejb.interface-method
     * @throws ApplicationException 
     */
    public boolean setInitCheck(SID sid) throws ApplicationException {
        boolean ret = false;

        // True if either MA or RDM is licensed; RDM is checked only when MA is not.
        ret = setInitCheck(sid, "MA");
        if (!ret) {
            ret = setInitCheck(sid, "RDM");
        }
        return ret;
    }
    
    /**
	 * The SAS stored process is called once to find the products that are licensed;
	 * later calls use the cached results.
     * @param product
	 * @return true if licensed
	 * @ejb.interface-method
     * @throws ApplicationException
     */	
    public boolean setInitCheck(SID sid, String product) throws ApplicationException {
        boolean ret = false; 
        // After the first completed check, the cached flags on the default environment data answer
        // every call. Any product code other than "MA" or "RDM", including "MO", reads the MO
        // flag.
        if (getDefaultEnvironmentData().isSetinitChecked()) {
            if (product.equals("MA")) {
                ret = getDefaultEnvironmentData().isMaLicensed();
            } else
            if (product.equals("RDM")) {
                ret = getDefaultEnvironmentData().isRdmLicensed();
            } else {
                ret = getDefaultEnvironmentData().isMoLicensed();
            }
        } else {
		       
            // On the first call, runs the license stored process through an MAQuery built by the
            // data pattern manager and reads its result instance.
            DataPatternManagerLocal dpm = DataPatternManagerLocalFactory.getDataPatternManager();

            // Create the MAQuery instance with no using table
            MAQuery maQuery = (MAQuery) dpm.createMAQuery(sid);
            // Create the SetinitStoredProcessData using our extension
            SetinitStoredProcessData input = new SetinitStoredProcessData(sid);
            // Create the stored process
            StoredProcessInterface spi = dpm.createStoredProcess(sid, input);
            maQuery.setStoredProcess(spi);

            // Execute the query
            maQuery.execute();

            // Check for errors
            ApplicationException error = maQuery.getProblem();

            // A problem reported by the query is logged and raised as SETINIT_STORED_PROC_ERROR
            // with its message. Nothing is cached, so the next call runs the stored process again.
            if (error != null) {
                getLog(sid).error("Error running setinit stored process.", error);
                throw new UserException(ErrorCode.SETINIT_STORED_PROC_ERROR, error.getMessage());
            }

            // Get the result instance from the SetinitStoredProcessData and
            // use it to obtain setinit info.
            StoredProcessData spd = (StoredProcessData) spi.getData();
            MASetinitResultData resultData = (MASetinitResultData) spd.getResultInstance();
			int licensed = resultData.getLicensed(product);
			// A result of -99 for the product returns the overall results-OK flag and leaves the
			// cache unset, so the stored process runs again next time.
			if (licensed == -99) {
				ret  = resultData.getResultsOK();
			} else {
				// Values 1 and 2 both count as licensed, and any other value as unlicensed. For
				// example, a product result of 2 returns true. The MO, RDM and MA flags are all
				// cached from their own results at the same time, so later calls for any product
				// use the cache.
				if (licensed == 1 || licensed == 2) {
					ret = true;
				}

				int moLicenseResult = resultData.getMOLicensed();
				boolean moLicensed = (moLicenseResult == 1 || moLicenseResult == 2) ? true : false;
				getDefaultEnvironmentData().setMoLicensed(moLicensed);
				
				int rdmLicenseResult = resultData.getRDMLicensed();				
				boolean rdmLicensed = (rdmLicenseResult == 1 || rdmLicenseResult == 2) ? true : false;
				getDefaultEnvironmentData().setRdmLicensed(rdmLicensed);

				int maLicenseResult = resultData.getMALicensed();				
				boolean maLicensed = (maLicenseResult == 1 || maLicenseResult == 2) ? true : false;
				getDefaultEnvironmentData().setMaLicensed(maLicensed);

				getDefaultEnvironmentData().setSetinitChecked(true);
			}
        }
        return ret;
    }
    
	/**
	 * Let the client know when a particular destination exists in the current metadata repository.
	 */
	public boolean isDestinationExists(String destination, int type, SID sid) throws ApplicationException {
		// Delegates to MAUtil with the same arguments.
		return MAUtil.isDestinationExists(destination, type, sid);
	}

	/**
	 * Method to return the concise info for the communication definitions of a channel and subject
	 *
	 * @return  ArrayList
	 *
	 * @ejb.interface-method view-type="remote"
	 */	
	public List getCommunicationDefinitionsConciseInfo(SID sid, String channelId, String subjectID) throws ApplicationException {
	    // The session and manager are obtained outside the try, so a failed session lookup reaches
	    // the caller directly. The filtered query uses no information map, flag true and the
	    // subject id.
	    PersistenceSessionDO psdo = MASessionHelper.getMASession(sid).getPersistenceSessionDO();
	    CommunicationDefinitionPersistenceManager persistor = new CommunicationDefinitionPersistenceManager(psdo);
	    try {
			return persistor.getFilteredConciseInfoList(null, true, channelId, subjectID);
	    } catch (Exception e) {
			SystemCheck.handleExceptionForEJB(sid, "Error getting concise communication definitions for channel " + channelId + ".", e);
	    }
		return null;
	}

	/**
	 * This method will get the list of values for a particular parameter
	 * by reading the value (and optional display) column of the referenced table.
	 * @param ref
	 * @return
	 * @throws ApplicationException
	 * @ejb.interface-method
	 * @ejb.permission role-name="${guest-role}"
	 */
	public List getExternalList(SID sid, ExternalListRefDO ref) throws ApplicationException {
		DataPatternManagerLocal dpml = null;
		List rval = null;
		try {
			startTimer();
	        dpml = DataPatternManagerLocalFactory.getDataPatternManager();
			String [] columns;
			// Builds the column list for the table read: just the value column, or the value
			// column then the display column when a non-empty display column is set. For example,
			// value "CODE" and display "LABEL" give CODE, LABEL.
			if (ref.getDisplayColumn() == null || ref.getDisplayColumn().length() == 0) {
				columns = new String[1];
			} else {
				columns = new String[2];
				columns[1] = ref.getDisplayColumn();
			}
			columns[0] = ref.getValueColumn();
			String librefStatement = "";
			String libref = "";
			String tableNameSave = "";
			String columnNameSave = "";
			try {
				// Finds the library by exact name, then the table by exact name, then the value
				// column, keeping the library's generated libref statement and libref for the
				// read. After the first library with a matching name the search stops, whether or
				// not the table was found.
				SASLibraryInterface [] libRefs = getLibrefs(sid);
				for (int i = 0; i < libRefs.length; i++) {
					if (libRefs[i].getName().equals(ref.getLibname())) {
						librefStatement = libRefs[i].generateLibref();
						libref = libRefs[i].getLibref();
						DataTableInterface [] tables = getTables(libRefs[i], sid);
						for (int t = 0; t < tables.length; t++) {
							if (tables[t].getName().equals(ref.getTableName())) {
								tableNameSave = tables[t].getName();
								ColumnInterface [] cols = getColumns(tables[t]);
								for (int c = 0; c < cols.length; c++) {
									if (cols[c].getName().equals(ref.getValueColumn())) {
										columnNameSave = cols[c].getName();
										break;
									}
								}
								// The table loop ends only once the value column is found, so a
								// later table with the same name is checked only when an earlier
								// match lacked the column.
								if (columnNameSave.length() > 0) {
									break;
								}
							}
						}
						break;
					}
				}
				// A missing library, table or value column gives EXTERNAL_LIST_FAILED. The display
				// column is not looked up.
				if (libref.length() == 0 || tableNameSave.length() == 0 || columnNameSave.length() == 0) {
					throw  new UserException(ErrorCode.EXTERNAL_LIST_FAILED);
				}
				// The table is addressed as libref.table; for example, libref "EXT" and table
				// "REGIONS" give "EXT.REGIONS". The libref statement is passed along with the
				// request.
				String tableName = libref + "." + ref.getTableName();
				TableDataDO data = dpml.getTableColumnsData(sid, tableName, columns, librefStatement);
				int rows = data.getNumRows();
				String      value = "";
				String      displayValue = "";
				rval = new ArrayList();
				for (int i = 0; i < rows; i++) {
					// Each row becomes a value and display pair, both trimmed. With a single
					// column the display is the empty string.
					value = data.getValue(i, 0).toString().trim();
					if (data.getNumColumns() > 1) {
						displayValue = data.getValue(i, 1).toString().trim();
					} else {
						displayValue = "";
					}
					ListValueDisplayDO lvd = new ListValueDisplayDO(value, displayValue);
					rval.add(lvd);
				}
				return rval;
			} catch (ServiceException e1) {
				throw  new UserException(ErrorCode.EXTERNAL_LIST_FAILED);
			} catch (RemoteException e) {
				throw  new InfrastructureException(e);
			} catch (MdException e) {
				getLog(sid).error("Failed to get external list", e);
				throw  new UserException(ErrorCode.EXTERNAL_LIST_FAILED);
			} catch (ApplicationException e) {
				getLog(sid).error("Failed to get external list", e);
				throw  new UserException(ErrorCode.EXTERNAL_LIST_FAILED);
			}
		}
		finally {
			// The shared _watch is reset at the start and logged at info level in the finally,
			// whether the call succeeded or not.
			stopTimer(sid, "Dynamic list took: ");
		}
	}
	
	/**
	 * Builds a three-level map from library name to table name to column name to that column's
	 * attributes. Libraries without tables still appear with an empty table map, and a repeated
	 * name overwrites the earlier entry.
	 */
	public Map getLibnameTableColumns(SID sid) throws ApplicationException {
		Map rval = new HashMap();
		startTimer();
		try {
			SASLibraryInterface[] librefs = getLibrefs(sid);
			for (int l = 0; l < librefs.length; l++) {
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
		} catch (RemoteException e) {
			throw  new ApplicationException(e);
		} catch (ServiceException e) {
			throw  new ApplicationException(e);
		} catch (MdException e) {
			throw  new ApplicationException(e);
		}
		finally {
			stopTimer(sid, "Listing of available tables and columns took: ");
		}
		return rval;
	}
	
	/**
	 * @param sid
	 * @param libName
	 * @return Map of the table name to a List of the columns
	 * @throws ApplicationException
	 * @ejb.interface-method
	 */
	public Map getLibnameTableColumns(SID sid, String libName) throws ApplicationException {
		// Only the first library whose name equals libName is read, and its tables map to lists of
		// column names instead of attributes. An unknown library gives an empty map.
		Map tableMap = new HashMap();
		startTimer();
		try {
			SASLibraryInterface[] librefs = getLibrefs(sid);
			for (int l = 0; l < librefs.length; l++) {
				if (librefs[l].getName().equals(libName)) {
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
		} catch (RemoteException e) {
			throw  new ApplicationException(e);
		} catch (ServiceException e) {
			throw  new ApplicationException(e);
		} catch (MdException e) {
			throw  new ApplicationException(e);
		}
		finally {
			stopTimer(sid, "Listing of available tables and columns took: ");
		}
		return tableMap;
	}
	
	/**
	 * @param sid
	 * @param libName
	 * @return
	 * @throws ApplicationException
	 * @ejb.interface-method
	 * @ejb.permission role-name="${guest-role}"
	 */
	public String getLibRefStatement(SID sid, String libName) throws ApplicationException {
		// For the first library with the given name, the statement comes from generateLibref. When
		// the library's repository entity is a SASLibrary, it is built instead by IQueryUtil with
		// the session's user context. It is then trimmed, cut at the first semicolon and passed to
		// encyptPasswordInLibRef.
		String statement = null;
		startTimer();
		try {
			SASLibraryInterface[] librefs = getLibrefs(sid);
			for (int i = 0; i < librefs.length; i++) {
				SASLibraryInterface thisLib = librefs[i];
				String thisName = thisLib.getName();
				if( thisName != null ) {
					if (thisName.equals(libName)) {
						String generatedLibref = thisLib.generateLibref();
						// Replaces the plain generateLibref result whenever the repository entity
						// allows it. A null result skips this library and the search goes on.
						if (thisLib.getRepositoryEntity() instanceof SASLibrary) {
							SASLibrary sasLib = (SASLibrary) thisLib.getRepositoryEntity();
							UserContextInterface userContext = MASessionHelper.getMASession(sid).getSessionContext().getUserContext();
							generatedLibref = IQueryUtil.generateLibnameStatement(userContext, sasLib);
						}
						if( generatedLibref != null ) {
							generatedLibref = generatedLibref.trim();
							int semiColonPos = generatedLibref.indexOf(";");
							// Only a semicolon after the first character is cut; for example,
							// "libname x base 'p'; run;" becomes "libname x base 'p'", while a
							// statement starting with ";" is kept whole.
							if (semiColonPos > 0) {
								generatedLibref = generatedLibref.substring(0, semiColonPos);
							}
							statement =  encyptPasswordInLibRef(generatedLibref);
							break;
						}
					}
				}
			}
		} catch (RemoteException e) {
			throw  new ApplicationException(e);
		} catch (ServiceException e) {
			throw  new ApplicationException(e);
		} catch (MdException e) {
			throw  new ApplicationException(e);
		}
		finally {
			stopTimer(sid, "Getting lib ref statement took: ");
		}
		return statement;
	}
	
    /**
     * @param sid
     * @param libName
     * @param tableName
     * @return the column attributes of the columns in the given table
     * 
     * @throws ApplicationException
     * @ejb.interface-method
     * @ejb.permission role-name="${guest-role}"
     */
    public List getLibnameTableColumns(SID sid, String libName, String tableName) throws ApplicationException {
        // Library and table names are matched ignoring case here. Every library with a matching
        // name is searched, and the first matching table in each one adds its column attributes.
        List columnList = new ArrayList();
        startTimer();
        try {
            SASLibraryInterface[] librefs = getLibrefs(sid);
            for (int l = 0; l < librefs.length; l++) {
                if (librefs[l].getName().equalsIgnoreCase(libName)) {
                    DataTableInterface[] tables = getTables(librefs[l], sid);
                    for (int t = 0; t < tables.length; t++) {
                        if (tables[t].getName().equalsIgnoreCase(tableName)) {
                            ColumnInterface[] cols = getColumns(tables[t]);
                            for (int c = 0; c < cols.length; c++) {
                                columnList.add(cols[c].getColumnAttributes());
                            }
                            break;
                        }
                    }
                }
            }
        } catch (RemoteException e) {
            throw new ApplicationException(e);
        } catch (ServiceException e) {
            throw new ApplicationException(e);
        } catch (MdException e) {
            throw new ApplicationException(e);
        } finally {
            stopTimer(sid, "Listing of available tables and columns took: ");
        }
        return columnList;
    }
	
	/**
	 * @param sid
	 * @return
	 * @throws ApplicationException
	 * @ejb.interface-method
	 */
	public Map getLibnameTables(SID sid) throws ApplicationException {
		Map rval = new HashMap();
		startTimer();
		try {
			SASLibraryInterface[] librefs = getLibrefs(sid);
			for (int i = 0; i < librefs.length; i++) {
				DataTableInterface[] tables = getTables(librefs[i], sid);
				List tableNames = new ArrayList();
				for (int j = 0; j < tables.length; j++) {
					tableNames.add(tables[j].getName());
				}
				// Libraries with no tables are left out of the map.
				if (!tableNames.isEmpty()) {
					rval.put(librefs[i].getName(), tableNames);
				}
			}
		} catch (RemoteException e) {
			throw  new ApplicationException(e);
		} catch (ServiceException e) {
			throw  new ApplicationException(e);
		} catch (MdException e) {
			throw  new ApplicationException(e);
		}
		finally {
			stopTimer(sid, "Listing of available tables took: ");
		}
		return rval;
	}

	/**
	 * @param sid
	 * @param libName
	 * @return Map of the library name to the List of names of its tables
	 * @throws ApplicationException
	 * @ejb.interface-method
	 */
	public Map getLibnameTables(SID sid, String libName) throws ApplicationException {
		Map tableMap = new HashMap();
		startTimer();
		try {
			SASLibraryInterface[] librefs = getLibrefs(sid);
			for (int l = 0; l < librefs.length; l++) {
				// Unlike the no-argument form, a matching library is entered even when it has no
				// tables, mapping to an empty list. The match is exact and case-sensitive.
				if (librefs[l].getName().equals(libName)) {
					DataTableInterface[] tables = getTables(librefs[l], sid);
					List tableNames = new ArrayList();
					for (int t = 0; t < tables.length; t++) {
						tableNames.add(tables[t].getName());
					}
					tableMap.put(librefs[l].getName(), tableNames);
					break;
				}
			}
		} catch (RemoteException e) {
			throw  new ApplicationException(e);
		} catch (ServiceException e) {
			throw  new ApplicationException(e);
		} catch (MdException e) {
			throw  new ApplicationException(e);
		}
		finally {
			stopTimer(sid, "Listing of available tables and columns took: ");
		}
		return tableMap;
	}

	/**
	 * @param sid
	 * @return array of the SASLibraryInterface 
	 * @throws ApplicationException
	 * @ejb.interface-method
	 * @ejb.permission role-name="${guest-role}"
	 */
	public SASLibraryInterface[] getLibrefs(SID sid) throws ApplicationException {
	    try {
			MASessionInterface session = MASessionHelper.getMASession(sid);
			// Searches the session's OMR repository for every object of type SASLibrary and
			// returns them as an array. Service and remote failures become
			// InfrastructureException.
			OMIRepositoryInterface infoRepo = (OMIRepositoryInterface) session.getRepository(session.getOMRRepositoryName());
			Filter filter = new Filter();
			filter.setType("SASLibrary");
			ServerInterface si = infoRepo.getServer();
			List libList = si.search(filter);
			ArrayList saslibs = new ArrayList();
			Iterator iter = libList.iterator();
			while (iter.hasNext()) {
				SASLibraryInterface lib = (SASLibraryInterface) iter.next();
				saslibs.add(lib);
			}
			return (SASLibraryInterface[]) saslibs.toArray(new SASLibraryInterface[] {});
	    } catch (ServiceException e) {
	        throw new InfrastructureException(e);
        } catch (RemoteException e) {
	        throw new InfrastructureException(e);
        }
    }

    private DataTableInterface[] getTables(SASLibraryInterface lib, SID sid) throws ServiceException, MdException, RemoteException {
		ArrayList sastbls = new ArrayList();
		// The library is refreshed first so its table list is current. If it lists tables
		// directly, only those implementing DataTableInterface are kept.
		lib.refresh();
		List tables = lib.getTables();
		if ( tables.size() > 0 ) {
			Iterator iter = tables.iterator();
			while (iter.hasNext()) {
				Object obj = iter.next();
				if (obj instanceof DataTableInterface) {
					DataTableInterface table = (DataTableInterface) obj;
					sastbls.add(table);
				}
			}
		}
		else {
			//  This is a SAS/ACCESS table
			List usingPackages = lib.getUsingPackages();
			if( usingPackages != null && usingPackages.size() > 0 ) {
				MetadataInterface mi = (MetadataInterface) usingPackages.get(0);
				if( mi != null && mi.getRepository() != null ) {
					RepositoryInterface ri = mi.getRepository();
					if( mi.getRepositoryEntity() instanceof DatabaseSchema) {
						DatabaseSchema ds = (DatabaseSchema) mi.getRepositoryEntity();
						List tableList = ds.getTables();
						if( tableList != null && ! tableList.isEmpty() ) {
							Iterator tableIt = tableList.iterator();
							while( tableIt.hasNext() ) {
								DataTable dt = (DataTable) tableIt.next();
								String key = dt.getFQID() + "/" + dt.getCMetadataType();
								ServerInterface si = ri.getServer();
								MetadataInterface sdt = si.fetch(key);
								if( sdt != null ) {
									if( sdt instanceof DataTableInterface ) {
										sastbls.add(sdt);
									} else {
										getLog(sid).warn("Table is not a DataTable ignoring: " + sdt.getName());
									}
								}
							}
						}
					}
				}
			}
		}
		return (DataTableInterface[]) sastbls.toArray(new DataTableInterface[] {});
	}
	
	private ColumnInterface[] getColumns(DataTableInterface table) throws ServiceException, RemoteException {
		// The table is refreshed before its columns are read. The returned array keeps the table's
		// column order.
		table.refresh();
		List cols = table.getColumns();
		ArrayList sascols = new ArrayList();
		Iterator iter = cols.iterator();
		while (iter.hasNext()) {
			ColumnInterface col = (ColumnInterface) iter.next();
			sascols.add(col);
		}
		return (ColumnInterface[]) sascols.toArray(new ColumnInterface[] {});
	}
	
	/**
	 * @param sid
	 * @param libref
	 * @return
	 * @throws ApplicationException
	 */
	private List searchLibref(SID sid, String libref) throws ApplicationException {
		try {
			MASessionInterface session = MASessionHelper.getMASession(sid);
			OMIRepositoryInterface infoRepo = (OMIRepositoryInterface) session.getRepository(session.getOMRRepositoryName());
			// Library search limited by the Libref attribute and the given value, with filter mode
			// 0.
			Filter filter = new Filter("Libref", 0, libref);
			filter.setType("SASLibrary");
			ServerInterface si = infoRepo.getServer();
			List libList = si.search(filter);
			List saslibs = new ArrayList();
			saslibs.add("");	// leading blank entry precedes the found library names
			Iterator iter = libList.iterator();
			while (iter.hasNext()) {
				SASLibraryInterface lib = (SASLibraryInterface) iter.next();
				saslibs.add(lib.getName());
			}
			return saslibs;
		} catch (RemoteException e) {
			throw  new ApplicationException(e);
		} catch (ServiceException e) {
			throw  new ApplicationException(e);
		}
	}
	
	
	/**
	 * @param persistence_config_file
	 * @throws ApplicationException
	 * @ejb.interface-method
	 */
	public void setPersistenceFactoryInstance(String persistence_config_file) throws ApplicationException {
		throw new CodingException("No longer supported");
	}
	
	private void startTimer() {
		// Reset before start so the shared watch measures only the current call.
		_watch.reset();
		_watch.start();
	}
	
	private void stopTimer(SID sid, String title) {
		_watch.stop();
		// Logged at info level, unlike the debug timings of the per-method watches.
		getLog(sid).info(title + _watch.toString());
	}
	
	/**
	 * @param sid
	 * @return
	 */
	public List getLibListForMATables(SID sid) throws ApplicationException {
		// Looks up libraries whose libref is "MATables".
		return searchLibref(sid, "MATables");
	}
	
	/**
	 * @param sid
	 * @return
	 * @ejb.interface-method
	 * @throws ApplicationException
	 */
	public List getLibList(SID sid, MAConst.LibRef libref) throws ApplicationException {
		// The enum constant's name is used as the libref to search for. A null libref searches
		// with a null value.
		return searchLibref(sid, null == libref ? null :libref.name());
	}
	
	/**
	 * @param sid
	 * @return the libref string for the MATables library.
	 * @throws ApplicationException  
	 *
	 * @ejb.interface-method
	 */	
	public String getMATablesLibref(SID sid) throws ApplicationException {
		MASessionInterface maSession = MASessionHelper.getMASession(sid);
		BusinessContextDO bctx = maSession.getBusinessContext(); 
    	if (bctx == null) {
    		return null;
    	}
		return bctx.getMatablesLibref();
	}

	/**
	 * @param libref the library whose libref is wanted; null returns null.
	 * @return the string containing the LIBREF name for SAS dataset output or null if not configured.
	 * @throws ApplicationException
	 * @ejb.interface-method  
	 */
	public String getLibref(SID sid, MAConst.LibRef libref) throws ApplicationException {
		// Only MASTATIC and MATABLES have librefs in the business context. Other constants, a null
		// libref or a missing context give null.
		if (null == libref) return null;
		MASessionInterface maSession = MASessionHelper.getMASession(sid);
		BusinessContextDO bctx = maSession.getBusinessContext(); 
    	if (null == bctx) {
    		return null;
    	}
    	switch (libref) {
			case MASTATIC:
				return bctx.getMastaticLibref();
			case MATABLES:
				return bctx.getMatablesLibref();
			default:
				return null;
    	}
	}
	
	/**
	 * @param sid the SID
	 * @param libref the library to check
     *
     * @return true if a non-blank libref is configured for the given library; otherwise, false.
	 * 
	 * @ejb.interface-method
	 * @ejb.permission role-name="${guest-role}"
	 */
    public Boolean isLibrefConfigured(SID sid, MAConst.LibRef libref) throws ApplicationException {
		String name = getLibref(sid, libref);
		// A blank name such as "  " counts as not configured.
		return null != name && name.trim().length() > 0;
	}
	
	/**
	 * @param sid
	 * @return the generated libname statement for the MATables library, or an empty string if not configured
	 * @throws ApplicationException  
	 *
	 * @ejb.interface-method
	 */	
	public String getMATablesLibname(SID sid) throws ApplicationException {
		try {
			String libname = "";
			String name = getMATablesLibref(sid);
			// An unset or blank libref gives "", not null. Otherwise the generated libname
			// statement of the matching library is trimmed, and a library not found by
			// LibraryHelper also gives "".
			if (name != null && name.trim().length() > 0) {
				SASLibraryInterface lib = LibraryHelper.getLib(sid, name);
				if (lib != null) {
					libname = lib.generateLibref();
					if (libname != null) {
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

	/**
	 * @param sid
	 * @return the generated libname statement for the given library, or an empty string if not configured
	 * @throws ApplicationException  
	 *
	 * @ejb.interface-method
	 */	
	public String getLibname(SID sid, MAConst.LibRef libref) throws ApplicationException {
		String libname = "";
		String name = getLibref(sid, libref);
		// Works like getMATablesLibname for any configured library. The try wraps only the lookup,
		// so a missing libref skips it.
		if (null != name && name.trim().length() != 0) {
			try {
				SASLibraryInterface lib = LibraryHelper.getLib(sid, name);
				if (null != lib) {
					libname = lib.generateLibref();
					if (null != libname) {
						libname = libname.trim();
					}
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
	
	/**
	 * @param sid
	 * @param libref might be MaConst.LibRef.MATABLES or other.
	 * @return the repository id of the configured SAS library, or null.
	 * @throws ApplicationException
	 * @ejb.interface-method
	 * @ejb.permission role-name="${guest-role}" 
	 *
	 */
	public String getLibRefRepositoryId(SID sid, MAConst.LibRef libref) throws ApplicationException {
		String repositoryId = null;
		String name = getLibref(sid, libref);
		if (null != name && name.trim().length() != 0) {
			try {
				SASLibraryInterface lib = LibraryHelper.getLib(sid, name);
				if (null != lib) {
					// The repository id of the library named by the configured libref, trimmed. It
					// is null when the libref is unconfigured or the library is not found.
					repositoryId = lib.getReposId();
					if (null != repositoryId) repositoryId = repositoryId.trim();
				}
			} catch (RemoteException e) {
				throw new ApplicationException(e);
			}
		}
		return repositoryId;
	}

	/**
	 * @return the upload options of the current business context.
	 * @throws ApplicationException
	 * @ejb.interface-method
	 */
	public UploadOptionsDO getUploadOptions(SID sid) throws ApplicationException {
		MASessionInterface maSession = MASessionHelper.getMASession(sid);
		BusinessContextDO bctx = maSession.getBusinessContext();
		// The business context must exist; the upload options are read from it directly.
		return bctx.getUploadOptions();
	}

    /**
     * @ejb.interface-method view-type="local"
     * {@inheritDoc}
     */
    public String getDesignServerConnectionString() {
        // Resolution order is the DesignServerURL system property, then the RTDMDesignWS
        // directive's URI joined to its application's external URL, then the URL built in
        // loadEnvProperties. Any exception in the directive lookup is logged as a warning and the
        // next source is tried.
        String result = System.getProperty(DESIGN_SERVER_OVERRIDE);
        if (result == null) {
            try {
                DirectiveServiceInterface ds = CICoreContext.getInstance().getDirectiveService();
                ConfigurationServiceInterface configService = CICoreContext.getInstance().getConfigurationService();
                if (ds != null && configService != null) {
                    Directive directive = ds.findDirective("RTDMDesignWS", "Customer Intelligence Core 5.4");
                    ApplicationRegistration ciCoreReg = configService.getRegistration(directive.getAppName());
                    if (ciCoreReg != null && directive != null) {
                        // External URL and directive URI are joined as they are, with no separator
                        // added.
                        result = ciCoreReg.getExternalUrl() + directive.getUri();
                    }
                }
            } catch (Exception e) {
                getLog().warn("Could not get the RTDM Design Server URL from the metadata. Using alternate properties to find the value. " + e.getMessage());
            }
        }
        if (result == null) {
            result = _envData.getDesignServerURL();
        }
        getLog().debug("Returning " + result + " for the RTDM design server URL.");
        return result;
    }

	/**
	 * Method to return the root processes folder in the OMR
	 * 
	 * @return folder
	 * 
	 * @ejb.interface-method view-type="remote"
	 */
	public FolderDO getRootProcessesFolder(SID sid) throws ApplicationException {
		PersistenceSessionDO psdo = MASessionHelper.getMASession(sid).getPersistenceSessionDO();
		// Direct delegation to OMRFolderUtil, without timing or a handler.
		return OMRFolderUtil.getRootProcessesFolder(psdo);
	}
	
	/**
	 * Method to return the folder tree below the given folder
	 * 
	 * @return  List of folders
	 * 
	 * @ejb.interface-method view-type="remote"
	 */
	public List getFolderTree(SID sid, FolderDO folder) throws ApplicationException {
		PersistenceSessionDO psdo = MASessionHelper.getMASession(sid).getPersistenceSessionDO();
		return OMRFolderUtil.getFolderTree(psdo, folder);
	}
	
	/**
	 * Open an existing ReplyDefinition to work with
	 * @throws ApplicationException 
	 *
	 * @ejb.interface-method 
	 *
	 */
	public ReplyDefinitionDO loadReplyDefinition(SID sid, String replyDefinitionId, boolean readOnly) throws ApplicationException {
		// Uses the shared watch. This method has no handler, so an unknown id throws
		// OBJECT_DOES_NOT_EXIST directly to the caller.
		startTimer();
		PersistenceSessionDO psdo = MASessionHelper.getMASession(sid).getPersistenceSessionDO();
		ReplyDefinitionPersistenceManager persistor = new ReplyDefinitionPersistenceManager(psdo);
		ReplyDefinitionDO definition = (ReplyDefinitionDO) persistor.loadObjectByID(replyDefinitionId, readOnly);

		if (definition == null) {
			throw new UserException(ErrorCode.OBJECT_DOES_NOT_EXIST);
		}
		// check the current BC for changes for code editing. Need to override code setting from BC
		BusinessContextDO context = MASessionHelper.getMASession(sid).getBusinessContext();
		if (context != null) {
			boolean edit = context.isUserCanEditReplyCodes();
			boolean auto = context.isAutoGenerateReplyCodes();
			// Same business-context override as for campaigns and communications, using the reply
			// code flags.
			if (definition.getCodeSettingFromBC() && 
					(auto != definition.getCodeAutoGenerated() ||
						edit != definition.getCodeEditable())) {
				definition.setCodeAutoGenerated(auto);
				definition.setCodeEditable(edit);
			}
		}
		stopTimer(sid, "Time loading reply definition: ");
		return definition;
	}

	/**
	 * Save an existing ReplyDefinition
	 * @ejb.interface-method 
	 *
	 */
	public void saveReplyDefinition(SID sid, ReplyDefinitionDO replyDefinitionDO) throws ApplicationException {
        // The tag check must pass before anything is saved. There is no handler, so its exception
        // reaches the caller.
        MAUtil.checkCustomDetailTagsUnique(replyDefinitionDO.getUserDefinedFields());
		PersistenceSessionDO psdo = MASessionHelper.getMASession(sid).getPersistenceSessionDO();
		ReplyDefinitionPersistenceManager persistor = new ReplyDefinitionPersistenceManager(psdo);
		persistor.saveObject(replyDefinitionDO);
	}
	
	/**
	 * Delete an existing ReplyDefinition
	 * @ejb.interface-method 
	 *
	 */
	public void deleteReplyDefinition(SID sid, String replyDefinitionId) throws ApplicationException {
		PersistenceSessionDO psdo = MASessionHelper.getMASession(sid).getPersistenceSessionDO();
		ReplyDefinitionPersistenceManager persistor = new ReplyDefinitionPersistenceManager(psdo);
		persistor.deleteObject(replyDefinitionId);
	}
	
	/**
	 * Get the concise info of all existing reply definitions to choose from
	 * @throws ApplicationException 
	 * @return List of all reply definitions defined
	 * @ejb.interface-method 
	 *
	 */
	public List getReplyDefinitionConciseInfo(SID sid) throws ApplicationException {
		startTimer();
		PersistenceSessionDO psdo = MASessionHelper.getMASession(sid).getPersistenceSessionDO();
		ReplyDefinitionPersistenceManager persistor = new ReplyDefinitionPersistenceManager(psdo);
		List list = persistor.getConciseInfoList();
		stopTimer(sid, "Time getting reply definitions concise list: ");
		return list;
	}

	/**
	 * Return a uuid as a string
	 * @return
	 */
	private String getUUID() {
		// Each call returns a new id string from this instance's generator. The null check covers
		// an instance on which ejbCreate has not run.
		if (_uuid == null) {
			_uuid = new UUID();
		}
		return _uuid.getUUID();
	}
	
	/**
	 * Try and make a connection to the web service defined in the SDM config data.
	 * @param config
	 *
	 * @ejb.interface-method
	 */
	public boolean testSDMConfiguration(SID sid, SDMConfigDO config) throws ApplicationException {
		// The result of verify is returned directly; nothing here stores the given config.
		SDMHelper helper = new SDMHelper(config, getLog(sid));
		// Explicitly set the common reporting url from these settings before testing them.
		helper.updateCommonReportingUrl();
		return helper.verify();
	}
	
	/**
	 * Convenience method to return the response code based on the response name.
	 * @param responseName String
	 * @return String
	 * @ejb.interface-method 
	 */
	public String getResponseCodeByName(SID sid, String responseName) throws ApplicationException {
		// Exact, case-sensitive name match over the full response list; the first match's code is
		// returned, and null entries and null names are skipped.
		if (responseName != null) {
			List responseList = getResponseList(sid);
			if (responseList != null) {
				for (Iterator iter = responseList.iterator(); iter.hasNext();) {
					ResponseListItemDO rlido = (ResponseListItemDO) iter.next();
					if (rlido != null && rlido.getName() != null && rlido.getName().equals(responseName)) {
						return rlido.getCode();
					}
					
				}
			}
		}
		return null;
	}
	
	/**
	 * Returns a unique user defined status code based on the 
	 * name passed in.
	 * @param statusName the name of the status
	 * @return the unique user defined status code
	 * @ejb.interface-method
	 * @throws ApplicationException
 	 */
	public String getUserDefinedStatusCode(String statusName, SID sid) throws ApplicationException {
		// Returns the code mapped to statusName in the surrogate keys object, creating a code the
		// first time a name is seen, so the same name keeps getting the same code. A null name
		// gets the fixed code "_99".
		Log log = getLog(sid);
		if (log.isDebugEnabled()) {
			String msg = "Entering synchronized method getUserDefinedStatusCode, sid = " + sid.asString() + 
				", statusName = " + statusName;
			log.debug(msg);
		}
		boolean mapChanged = false;
		String statusCode = null;
		if (statusName != null) {
			PersistenceSessionDO psdo = MASessionHelper.getMASession(sid).getPersistenceSessionDO();
			SurrogateKeysPersistenceManager persistor = new SurrogateKeysPersistenceManager(psdo);
			SurrogateKeysDO surrogateKeysDO = persistor.loadObject();
			// Without the surrogate keys object no mapping can be kept, so this is raised as an
			// error.
			if (surrogateKeysDO == null) {

				StringBuffer errMess = new StringBuffer(80);
				errMess.append("Unable to load the system surrogate keys.");
				getLog(sid).error(errMess);			
				throw new ApplicationException(errMess);
			}
			String surrogateKeysId = surrogateKeysDO.getId();
			// If this user already has the keys object out for update, it is released before the
			// map is changed.
			boolean rel = persistor.isObjectOutForUpdateByUser(surrogateKeysId);
			if (rel) {
				persistor.releaseObject(surrogateKeysId);
			}
			
			// Synchronizes on the object returned by the first load, then works on the object
			// loaded again inside the block.
			synchronized (surrogateKeysDO) {
				if (log.isDebugEnabled()) {
					String msg = "Entering synchronized block in getUserDefinedStatusCode, sid = " + sid.asString() + 
						", statusName = " + statusName;
					log.debug(msg);
				}

				surrogateKeysDO = persistor.loadObject(); //  Load again because 
				//something else might of updated the map before we could lock the object.

				Map statusCodeMap = surrogateKeysDO.getUserDefStatusMap();
				// A missing map is created empty and marks the keys object as changed.
				if (statusCodeMap == null) {
					mapChanged = true;
					statusCodeMap = new HashMap();
					surrogateKeysDO.setUserDefStatusMap(statusCodeMap);
				}
				statusCode = (String) statusCodeMap.get(statusName);
				if (statusCode == null) {

					mapChanged = true;
					// A new name draws from the UDStatusCode sequence, and MAUtil.intToChar
					// converts the number with width 3. The code is stored in the map so later
					// calls reuse it.
					int scNbr = getNextUserDefStatusNumber(sid);
					statusCode = MAUtil.intToChar(scNbr, 3).toString();
					statusCodeMap.put(statusName, statusCode);
					surrogateKeysDO.setUserDefStatusMap(statusCodeMap);
				}
				// The keys object is saved only when the map was created or extended.
				if (mapChanged) {
					persistor.saveObject(surrogateKeysDO);
				}
				if (log.isDebugEnabled()) {
					String msg = "Leaving synchronized block getUserDefinedStatusCode, sid = " + sid.asString() + 
						", mapChanged = " + Boolean.toString(mapChanged) +  
						", statusName = " + statusName +
						", statusCode = " + statusCode;
					log.debug(msg);
				}
				
			}
		} else {
			// Fixed code for a null name; no map lookup or save takes place.
			statusCode = "_99";
		}
		if (log.isDebugEnabled()) {
			String msg = "Leaving synchronized method getUserDefinedStatusCode, sid = " + sid.asString() + 
				", mapChanged = " + Boolean.toString(mapChanged) +  
				", statusName = " + statusName +
				", statusCode = " + statusCode;
			log.debug(msg);
		}

		return statusCode;
	}

	/**
	 * @return the user for the CI common services.
	 *
	 * @ejb.interface-method
	 */
	public String getCICommonUser() {
		// The system property overrides the OMR user
		String user = MASessionHelper.getOMRUser();
		// If sas.ci.user is unset the OMR user is returned, which may itself be null.
		user = System.getProperty(CI_COMMON_USER, user);
		return user;
	}

	/**
	 * @return the password for the CI common services.
	 *
	 * @ejb.interface-method
	 */
	public String getCICommonPassword() {
		// The system property overrides the OMR password
		String password = MASessionHelper.getOMRPassword();
		// sas.ci.password likewise falls back to the OMR password.
		password = System.getProperty(CI_COMMON_PW, password);
		return password;
	}

	private int getNextUserDefStatusNumber(SID sid) throws ApplicationException {
		// User-defined status numbers come from UDStatusCode with the extra argument 1.
		return SequenceGenerator.getSequenceGenerator("UDStatusCode", 1).getNextNumber(sid);
	}	

	/**
	 * Finds the first PASSWORD= token in any case and collects its value, joining the following
	 * tokens up to the closing quote when the value starts with a quote. It strips the quotes,
	 * encodes the value unless decoding already changes it, and writes it back inside quotes. The
	 * tokens are then rejoined with spaces and the statement ends with ";" and a newline.
	 */
	private String encyptPasswordInLibRef(String libStatement) throws ApplicationException {
		if( libStatement != null ) {
			// Splitting on a single space keeps empty strings for repeated spaces; they turn back
			// into spaces when the statement is rebuilt.
			String [] components = libStatement.split(" ");
			List componentList = new ArrayList();
			for( int index = 0; index < components.length; index++ ) {
				componentList.add(components[index]);
			}

			String passEquals = "PASSWORD=";
			String doubleQuote = "\"";
			String sinqleQuote = "'";
			String quote = "\"";
			int lenPassEquals = passEquals.length();
			for (int i = 0; i < componentList.size(); i++) {
				Object object = componentList.get(i);
				if( object != null && object instanceof String ) {
					String thisString = (String) object;
					if( thisString.length() > 0 ) {
						String thisStringToUpper = thisString.toUpperCase();
						// The token must be longer than "PASSWORD=" itself, so a bare PASSWORD=
						// with no value is left unchanged.
						if( thisStringToUpper.length() > lenPassEquals && thisStringToUpper.substring(0, lenPassEquals).equals("PASSWORD=" )) {
							String password = thisString.substring(lenPassEquals);
							// Strip off surrounding quotes.
							boolean leadingQuoteFound = false;
							boolean closingQuoteFound = false;
							boolean beginsWithQuote = false;
							// The first character of the value decides the quote. quote stays a
							// double quote when the value is unquoted.
							if (password.substring(0, 1).equals("'")) {
								quote = "'";
								beginsWithQuote = true;
							} else if (password.substring(0, 1).equals(doubleQuote)) {
								quote = doubleQuote;
								beginsWithQuote = true;
							}
							if (beginsWithQuote) {
								leadingQuoteFound = true;
								int j = 1;
								// For a quoted value, the token itself is checked first; if it
								// does not end with the quote, the following tokens are appended
								// with a space until one does. For example, PASSWORD='a b' splits
								// into PASSWORD='a and b', giving the value 'a b'.
								for (j = i; j < componentList.size(); j++) {
									if (j == i) {
										if (password.endsWith(quote)) {
											closingQuoteFound = true;
											break;
										}
									} else {
										String searchedString = (String)componentList.get(j);
										if( searchedString.equals("")) {
											password += " ";
										} else {
											password += " ";
											password += searchedString;
											if (searchedString.endsWith(quote)) {
												closingQuoteFound = true;
												break;
											}
										}
									}
								}
								// A quote that never closes aborts with an ApplicationException.
								if (leadingQuoteFound == true && closingQuoteFound == false) {
										throw new ApplicationException("Failed to find closing quote for quoted password");
								}
								// Tokens merged into the password are removed from the highest
								// index down, so the indexes of those still to be removed stay
								// valid.
								if (j > i) {
									for (int k = j; k > i; k--) {
										componentList.remove(k);
									}
								}
							}
							
							// Quotes are stripped only when the value is longer than two
							// characters, so a value of two quote characters keeps them.
							if (password.length() > 2) {
								if (password.substring(0, 1).equals(quote) && password.endsWith(quote)) {
									password = password.substring(1, password.length()-1);
								}
							}
							
							// Is the password already encrypted?
							boolean encrypted = false;
							// A value that decodePassword changes is treated as already encoded
							// and left alone; otherwise it is encoded. Failures in either step are
							// swallowed, and the value is used as it is.
							try {
								String decoded = MAUser.decodePassword(password);
								if (!password.equals(decoded)) {
									encrypted = true;
								}
							} catch (InfrastructureException ie ) {
							}

							if( ! encrypted ) {
								try {
									password = MAUser.encodePassword(password);
								} catch (InfrastructureException ie ) {
								}
							}
							boolean doQuote = true;
							if (doQuote) {
								// The token is rebuilt from its original PASSWORD= prefix, keeping
								// its casing, plus the value inside the chosen quote. The loop
								// stops after the first password token.
								String newString = thisString.substring(0, lenPassEquals) + quote + password + quote;
								componentList.set(i, newString);
								break;
							} else {
								String newString = thisString.substring(0, lenPassEquals) + password;
								componentList.set(i, newString);								
								break;
							}
						}
					}
				}
			}
			StringBuffer buf = new StringBuffer();
			for (int i = 0; i < componentList.size(); i++) {
				Object object = componentList.get(i);
				if( object != null && object instanceof String ) {
					String thisString = (String) object;
					// Empty tokens become single spaces and other tokens are followed by a space;
					// trim then removes the trailing one.
					if( thisString.length() == 0 ) {
						buf.append(" ");
					} else {
						buf.append(thisString);
						buf.append(" ");
					}
				}
			}
			// Restores the semicolon that getLibRefStatement cut off, followed by a newline.
			libStatement = buf.toString().trim() + ";" + "\n";
			return libStatement;
		}
		// A null statement comes back as null.
		return libStatement;
	}
	
	/**
	 * @return the flowBeanStateMap
	 */
	private Map getFlowBeanStateMap() {
		// Every caller in this class holds flowStateLock, because the map is static and shared by
		// all bean instances.
		return _flowBeanStateMap;
	}

	/**
	 * @param flowBeanStateMap the flowBeanStateMap to set
	 */
	private void setFlowBeanStateMap(Map flowBeanStateMap) {
		_flowBeanStateMap = flowBeanStateMap;
	}

	/**
	 * @param flowStateID
	 * @return flowBeanState associated with this flowBeanStateKey
	 *
	 * @ejb.interface-method 
	 * @ejb.permission role-name="${guest-role}"
	 * @ejb.transaction type="RequiresNew"
	 */
	public FlowBeanState getFlowBeanState(FlowStateID flowStateID) {
		// Lookup depends on FlowStateID's equals and hashCode. It returns null until the first add
		// creates the map.
		synchronized (flowStateLock) {
		if (getFlowBeanStateMap() != null) {
			return (FlowBeanState) getFlowBeanStateMap().get(flowStateID);
		}
		return null;
		}
	}
	
	/**
	 * 
	 * @param flowBeanStateID
	 * @param flowBeanState
	 * @throws ApplicationException
	 * 
	 * @ejb.interface-method 
	 * @ejb.permission role-name="${guest-role}"
	 * @ejb.transaction type="RequiresNew"
	 */
	public void addFlowBeanState(FlowStateID flowBeanStateID, FlowBeanState flowBeanState) throws ApplicationException {
		synchronized (flowStateLock) {
			// The map is created on the first add. FlowBeanStateHelper performs the insertion
			// while the lock is held.
			if (this._flowBeanStateMap == null) {
				setFlowBeanStateMap(new HashMap());
			}
			FlowBeanStateHelper.addFlowBeanState(flowBeanStateID, flowBeanState, _flowBeanStateMap);
		}
	}
	
	/**
	 * @param flowStateID
	 * @throws ApplicationException
	 * 
	 * @ejb.interface-method 
	 * @ejb.permission role-name="${guest-role}"
	 * @ejb.transaction type="RequiresNew"
	 */
	public void releaseFlowBeanState(FlowStateID flowStateID) throws ApplicationException {
		// The debug text joins the folder and the name with no separator.
		if (getLog().isDebugEnabled()) {
			StringBuffer stb = new StringBuffer();
			stb.append("Releasing FlowBeanState FlowStateID: ");
			
			if (flowStateID != null) {
				if (flowStateID.getFolder() != null) {
					stb.append(flowStateID.getFolder());
				}
				stb.append(flowStateID.getName());
			}
			getLog().debug(stb);
		}
		synchronized (flowStateLock) {
			// Removal is done by FlowBeanStateHelper under the lock. A null map is passed on as it
			// is when nothing was ever added.
			FlowBeanStateHelper.releaseFlowBeanState(flowStateID, _flowBeanStateMap, getLog());
		}
	}
	
	 /**
     * @return a list of FlowStateInfoDO
     *
     * @throws ApplicationException
     *
     * @ejb.interface-method
     * @ejb.permission role-name="${guest-role}"
     * @ejb.transaction type="RequiresNew"
     */
	public List getActiveFlowStateInfoDOList(SID sid) throws ApplicationException {
	    synchronized (flowStateLock) {
	        // The helper gets null as its first argument, and the list is built while the lock is
	        // held.
	        return FlowBeanStateHelper.getActiveFlowStateInfoDOList(null, _flowBeanStateMap, getLog(sid));
	    }
	}

	/**
	 * Releases the flowBeanState of each of the given ids.
	 * @param flowStateIDList
	 * @throws ApplicationException
	 * @ejb.interface-method
	 * @ejb.permission role-name="${guest-role}"
	 * @ejb.transaction type="RequiresNew"
	 */
	public void releaseFlowBeanState(List flowStateIDList) throws ApplicationException {
		// Only the debug message covers the whole list at once.
		if (getLog().isDebugEnabled()) {
			StringBuffer stb = new StringBuffer();
			stb.append("Releasing FlowBeanState for List of FlowStateIDs: ");
			if (flowStateIDList != null) {
				
				for (Iterator iter = flowStateIDList.iterator(); iter.hasNext();) {
					FlowStateID flowStateID = (FlowStateID) iter.next();

					if (flowStateID.getFolder() != null) {
						stb.append(flowStateID.getFolder());
					}
					stb.append(flowStateID.getName());
					if (iter.hasNext()) {
						stb.append(", ");
					}
				}
			}
			getLog().debug(stb);
		}
		// Each non-null id is released through the single-id method, so the lock is taken once per
		// id, not for the whole list.
		if (flowStateIDList != null) {
			for (Iterator flowStateIDIterator = flowStateIDList.iterator(); flowStateIDIterator.hasNext();) {
				FlowStateID flowStateID = (FlowStateID) flowStateIDIterator.next();  
				if (flowStateID != null) {
				    releaseFlowBeanState(flowStateID);
				}
			}
		}
	}

	/**
	 * Releases the flowBeanState of each of the given ids.
	 * @param flowStateIDSet
	 * @throws ApplicationException
	 * @ejb.interface-method
	 * @ejb.permission role-name="${guest-role}"
	 * @ejb.transaction type="RequiresNew"
	 */
	public void releaseFlowBeanState(Set flowStateIDSet) throws ApplicationException {
		
		if (getLog().isDebugEnabled()) {
			StringBuffer stb = new StringBuffer();
			stb.append("Releasing FlowBeanState for set of FlowStateIDs: ");
			if (flowStateIDSet != null) {
				
				for (Iterator iter = flowStateIDSet.iterator(); iter.hasNext();) {
					FlowStateID flowStateID = (FlowStateID) iter.next();

					if (flowStateID.getFolder() != null) {
						stb.append(flowStateID.getFolder());
					}
					stb.append(flowStateID.getName());
					if (iter.hasNext()) {
						stb.append(", ");
					}
				}
			}
			getLog().debug(stb);
		}
		// Same per-id release as the List overload.
		if (flowStateIDSet != null) {
			for (Iterator flowStateIDIterator = flowStateIDSet.iterator(); flowStateIDIterator.hasNext();) {
				FlowStateID flowStateID = (FlowStateID) flowStateIDIterator.next();  
				if (flowStateID != null) {
				    releaseFlowBeanState(flowStateID);
				}
			}
		}
	}

	/**
	 * 
	 * @return the current Flow IDs.
	 * @throws ApplicationException
	 * @ejb.interface-method
	 * @ejb.permission role-name="${guest-role}"
	 * @ejb.transaction type="RequiresNew"
	 */
	public List getActiveFlowIDs() throws ApplicationException {
	    // The keys are copied into a new list inside the lock so callers can iterate after the
	    // lock is released. The result is null when the map does not exist or is empty.
	    List returnList = null;
	    synchronized (flowStateLock) {
	    if (getFlowBeanStateMap() == null) {
	        return null;
	    }
	    Set keySet = getFlowBeanStateMap().keySet();
	    if (keySet != null && keySet.size() > 0) {
		    returnList = new ArrayList(keySet.size());
	        Iterator keyIter = keySet.iterator();
	        while (keyIter.hasNext()) {
                returnList.add((FlowStateID) keyIter.next());
	            
	        }
	    }
	    }
		return returnList;
	}

	/**
	 * Releases all active flowBeanStates.
	 * @throws ApplicationException
	 * @ejb.interface-method
	 * @ejb.permission role-name="${guest-role}"
	 * @ejb.transaction type="RequiresNew"
	 */
	public void releaseAllFlowBeanState() throws ApplicationException {
	    // Takes a snapshot of the ids, then releases each one; states added in between are not
	    // released by this call.
	    List flowIDList = getActiveFlowIDs();
	    if (flowIDList != null) {
	        releaseFlowBeanState(flowIDList);
	    }
	}
	
	/**
	 * 
	 * @throws ApplicationException
	 * @ejb.interface-method
	 * @ejb.permission role-name="${guest-role}"
	 * @ejb.transaction type="RequiresNew"
	 */
	public void releaseAllFlowsForSession(SID sid) throws ApplicationException {
	    List zapList = null;
		if (getLog().isDebugEnabled()) {
			StringBuffer stb = new StringBuffer();
			stb.append("Releasing all Flows associated with session ");
			if (sid != null) {
				stb.append(sid.toString());
			}
			getLog().debug(stb);
		}
	    synchronized (flowStateLock) {
	    // Ids whose session string equals the given sid's are collected while the lock is held and
	    // released only after it is left, so the key set is not changed while it is being
	    // iterated.
	    if (getFlowBeanStateMap() != null && sid != null ) {
		    Set keySet = getFlowBeanStateMap().keySet();
		    if (keySet != null && keySet.size() > 0) {
		        Iterator keyIter = keySet.iterator();
		        while (keyIter.hasNext()) {
		            FlowStateID flowStateID = (FlowStateID) keyIter.next();
		            if (flowStateID.getSid() != null && sid.asString().equals(flowStateID.getSid().asString())) {
		                if (zapList == null) {
		                    zapList = new ArrayList();
		                }
	                    zapList.add(flowStateID);
		            }
		        }
		    }
	    }
	    }
	    // Nothing is released when no flow belongs to the session or the sid is null.
	    if (zapList != null) {
	        releaseFlowBeanState(zapList);
	    }
	}

	/**
	 * @return version of the application
	 * @throws ApplicationException
	 * @ejb.interface-method
	 */
	public CIVersionDO getVersion(SID sid) throws ApplicationException {
		return CIVersionDO.loadProperties();
	}	

	/**
     * @param service
     * @ejb.interface-method
     */
	public void setConfigurationService(ConfigurationServiceInterface service) {
	    _configService = service;
	}

	/**
     * @return _configService
     */
	private ConfigurationServiceInterface getConfigService() {
        // Uses the service given through setConfigurationService; otherwise the "config" bean is
        // fetched once and kept.
        if (_configService == null) {
            _configService = (ConfigurationServiceInterface) CICoreContext.getInstance().getBean("config");
        }
        return _configService;
    }

	/**
     * @ejb.interface-method view-type="remote"
	 * @throws ApplicationException  
     */
	public String getExportDateFormat(SID sid)
        throws ApplicationException {
		// Defaults to "DATE9." unless the settings contain the export date format key. A missing
		// configuration service or application registration also leaves the default.
		String result = "DATE9.";
        ConfigurationServiceInterface configService = getConfigService();
        if (configService != null) {
            Properties settings = null;
            try {
                settings = configService.getSettings("Customer Intelligence Core 5.4");
            } catch (ApplicationNotFoundException e) {}
            if (settings != null) {
                String exportFormat = (String)settings.get(MAConst.EXPORT_DATE_FORMAT);
                if (exportFormat != null) {
                    result = exportFormat;
                }
            }
        }			
	    return result;
	}

    /**
     * @ejb.interface-method
     * @throws ApplicationException
     */
    public boolean isMOPrioritizationOptimizationOnly(SID sid) throws ApplicationException {
        boolean result = false;
        ConfigurationServiceInterface configService = getConfigService();
        if (configService != null) {
            Properties settings = null;
            try {
                // The prioritization-only flag is read from the optimization application's
                // settings, with the same fallbacks as the export date format.
                settings = configService.getSettings("Marketing Optimization 5.4");
            } catch (ApplicationNotFoundException e) {}
            if (settings != null) {
                String flag = (String)settings.get(MAConst.MO_OPT_PRIORITIZATION_ONLY_FLAG);
                // The flag is true only for the exact string "1"; any other value, or none, gives
                // false.
                if (flag != null) 
                result = flag.equals("1");
            }
        }			
        return result;
    }
	
	/**
	 * @ejb.interface-method
	 */
	public boolean getCreateTempTablesForQueryPerformance(SID sid) throws ApplicationException {
	    // The flag is read from a full getSystemEnvironment load, and true is the fallback if the
	    // handler returns.
	    try {
			Boolean result = null;
			if (result == null) {
				EnvironmentDataDO env = getSystemEnvironment(sid);
				result = env.getCreateTempTablesForQueryPerformance();
			}
	    	return result;
	    } catch (Exception e) {
			SystemCheck.handleExceptionForEJB(sid, "Error getting flag for create temp tables for query performance.", e);
	    }
	    return true;
	}
	
	/**
	 * @ejb.interface-method
	 */
	public Integer getLogSizePerSessionInBytes(SID sid) throws ApplicationException {
	    try {
			Integer result = null;
			if (result == null) {
				EnvironmentDataDO env = getSystemEnvironment(sid);
				// Read from a full getSystemEnvironment load, with null as the fallback if the
				// handler returns.
				result = env.getLogSizePerSessionInBytes();
			}
	    	return result;
	    } catch (Exception e) {
			SystemCheck.handleExceptionForEJB(sid, "Error getting flag for create temp tables for query performance.", e);
	    }
	    return null;
	}

	/**
	 * @ejb.interface-method
	 */
	public Integer getMaximumConcurrentProcess(SID sid) throws ApplicationException {
	    try {
			Integer result = null;
			if (result == null) {
				EnvironmentDataDO env = getSystemEnvironment(sid);
				result = env.getMaximumConcurrentProcess();
			}
	    	return result;
	    } catch (Exception e) {
			SystemCheck.handleExceptionForEJB(sid, "Error getting flag for create temp tables for query performance.", e);
	    }
	    return null;
	}

	/**
	 * @ejb.interface-method 
	 * @throws ApplicationException  
	 */
	public boolean checkAndReserveName(SID sid, String name, FolderDO folder, String type)
			throws ApplicationException {
		PersistenceSessionDO psdo = MASessionHelper.getMASession(sid).getPersistenceSessionDO();
		return MAOMRQueries.checkAndReserveName(psdo, name, folder, type);
	}

	/**
	 * Returns the fields not to persist for the given BaseDO class.
	 * 
	 * @ejb.interface-method
     * @throws ApplicationException  
	 */
	public List getDoNotPersistMembers(Class clsDO) throws ApplicationException {
		if (clsDO != null) {
			try {
				// Creates an instance through the class's no-argument constructor to ask it for
				// its non-persisted fields. A class that is not a BaseDO, or a null class, gives
				// an empty list.
				Object o = clsDO.newInstance();
				if (o instanceof BaseDO) {
					return ((BaseDO)o).getFieldsToNotPersist();
				}
			} catch (InstantiationException e) {
				throw new ApplicationException(e);
			} catch (IllegalAccessException e) {
				throw new ApplicationException(e);
			}
		}

		return new ArrayList();
	}

	/**
	 * @param sid
	 * @return true if a migration is in progress according to the system environment
	 * @ejb.interface-method
	 */
	public boolean isMigrationInProgress(SID sid) throws ApplicationException {
		// True only when the environment loads and reports a migration in progress.
		if (getSystemEnvironment(sid) != null) {
			return getSystemEnvironment(sid).isMigrationInProgress();
		}
		return false;
	}

	/**
	 * @param phase
	 * @param status
	 */
	public void setMigrationStatus(SID sid, MigrationPhase phase, MigrationStatus status) throws ApplicationException {
		// The status is set on the environment object that getSystemEnvironment returns, and only
		// when that is not null.
		if (getSystemEnvironment(sid) != null) {
			getSystemEnvironment(sid).setMigrationStatus(phase, status);
		}
	}
	
	/**
	 * @param phase
	 * @return the migration status of the phase, NOT_STARTED if the environment is unavailable
	 */
	public MigrationStatus getMigrationStatus(SID sid, MigrationPhase phase) throws ApplicationException {
		// NOT_STARTED is returned when the environment cannot be loaded.
		MigrationStatus status = MigrationStatus.NOT_STARTED;
		if (getSystemEnvironment(sid) != null) {
			status = getSystemEnvironment(sid).getMigrationStatus(phase);
		}
		return status;
	}

	/**
	 * @param prop
	 * @param value the value to set; the property itself is used when null
	 * @throws ApplicationException 
	 *
	 * @ejb.interface-method
	 */
	public void setSessionDebugFlag(SID sid, DebugProperty prop, Object value)
			throws ApplicationException {
		MASessionInterface session = MASessionHelper.getMASession(sid);
		if (null != session) {
			// A null value stores the property itself, so the flag is still present for
			// getSessionDebugValue.
			if (null == value) {
				value = prop;
			}
			session.setAttribute(prop, value);
		}
	}

	/**
	 * @param prop
	 * @throws ApplicationException  
	 *
	 * @ejb.interface-method
	 */
	public void clearSessionDebugFlag(SID sid, DebugProperty prop)
			throws ApplicationException {
		MASessionInterface session = MASessionHelper.getMASession(sid);
		if (null != session) {
			session.removeAttribute(prop);
		}
	}

	/**
	 * @param prop
	 * @return the session value of the property, or null
	 * @throws ApplicationException
	 *
	 * @ejb.interface-method
	 */
	public Object getSessionDebugValue(SID sid, DebugProperty prop)
			throws ApplicationException {
		Object value = null;
		MASessionInterface session = MASessionHelper.getMASession(sid);
		if (null != session) {
			value = session.getAttribute(prop);
		}
		return value;
	}

	/**
	 * Publish deletion of treatment/campaign set 
	 *
	 * @ejb.interface-method
	 */
    public void publishTreatmentCampaignSetDelete(SID sid, TreatmentCampaignSetDO treatmentCampaignSet) 
		throws ApplicationException {
    	if( sid != null && treatmentCampaignSet != null ) {
    		// The delete is published with no campaign key and no campaign list. A null sid or set
    		// does nothing.
    		Long usedByCampSK = null;
    		List<CampaignConciseInfoDO> campaignConcises = null;
    		Publisher publisher = new Publisher(sid, treatmentCampaignSet, usedByCampSK, campaignConcises);
    		publisher.publishTreatmentCampaignSetDelete(); 
    	}
    }

	/**
	 * Publish a treatment/campaign set 
	 *
	 * @ejb.interface-method
	 */
    public void publishTreatmentCampaignSet(SID sid, TreatmentCampaignSetDO treatmentCampaignSet, 
    		Long usedByCampSK, List campaignConcises) 
		throws ApplicationException {
    	if( sid != null && treatmentCampaignSet != null ) {
    		// The publisher carries the campaign key and concise list given by the caller.
    		Publisher publisher = new Publisher(sid, treatmentCampaignSet, usedByCampSK, campaignConcises);
    		publisher.publishTreatmentCampaignSet(); 
    	}
    }
    
   /**
	 * @param sid
	 * @param libref
	 * @return a table name that can be used for generating output for reporting
	 * 
	 * @ejb.interface-method
	 */
	public String generateTableName(SID sid, MAConst.LibRef libref)
			throws ApplicationException {
		// Only MASTATIC is accepted; any other library, including null, throws
		// IllegalArgumentException.
		if (libref != MAConst.LibRef.MASTATIC)
			throw new IllegalArgumentException();
		return MATableSet.generateUniqueReportTableName();
	}
	

    // convenience for testing
    public int ping() throws ApplicationException {
        return 1;
    }

    /**
     * Add a ChannelDefinitionDO into the metadata repository, and optionally publish it to the
     * common data model.
     *
     * @param sid
     * @param channelDefinitionDO
     * @param bcDOList
     * @param addToCDM When false the channel is not added to the CI_CHANNEL table of the common model.
     * @throws ApplicationException
     *
     * @ejb.interface-method
     */
    public void addChannelDefinition(SID sid, ChannelDefinitionDO channelDefinitionDO, 
    		List <BusinessContextDO> bcDOList, boolean addToCDM) throws ApplicationException {
    	try {
    		StopWatch timer = null;
    		// The timer is created only when debug logging is on. Its splits separate the
    		// repository add from the common data model publish, and the final message reports the
    		// total.
    		if (getLog().isDebugEnabled()) {
    			timer = new  StopWatch();
    			timer.start();
    		}
    		PersistenceSessionDO psdo = MASessionHelper.getMASession(sid).getPersistenceSessionDO();
    		ChannelDefinitionPersistenceManager persistor = new ChannelDefinitionPersistenceManager(psdo);
    		// The repository add comes first, so the channel stays in the repository even if
    		// publishing afterwards fails.
    		persistor.addChannelDefinition(channelDefinitionDO);
			if (timer != null) {
				timer.split();
			}
			if (getLog().isDebugEnabled()) {
				StringBuilder stb = new StringBuilder();
				stb.append("Adding channel definition ");
				stb.append(channelDefinitionDO.getChannelCd());
				stb.append(" / ");
				stb.append(channelDefinitionDO.getName());
				stb.append(" took ");
				stb.append(timer.splitIncrementToString());
				stb.append(" to add to the metadata repository");
				getLog(sid).debug(stb);
			}
			// With addToCDM true, the channel is published together with the given business
			// contexts. Otherwise only a warning is logged.
			if (addToCDM) {
				Publisher publisher = new Publisher(sid, channelDefinitionDO, bcDOList);
				publisher.publishChannelAdd();
				if (timer != null) {
					timer.split();
				}
				if (getLog().isDebugEnabled()) {
					StringBuilder stb = new StringBuilder();
					stb.append("Adding channel definition ");
					stb.append(channelDefinitionDO.getChannelCd());
					stb.append(" / ");
					stb.append(channelDefinitionDO.getName());
					stb.append(" took ");
					stb.append(timer.splitIncrementToString());
					stb.append(" to add to CI_CHANNEL table in the common data model");
					getLog(sid).debug(stb);
				}
			} else {
				// The warning is written only when warn logging is enabled; the add itself has
				// already happened.
				if (getLog().isWarnEnabled()) {
					StringBuilder stb = new StringBuilder();
					stb.append("User requested that channel ");
					stb.append(channelDefinitionDO.getChannelCd());
					stb.append(" / ");
					stb.append(channelDefinitionDO.getName());
					stb.append(" be added to OMR but NOT to the common data model.  If the definition is not already present in the CI_CHANNEL table this will cause publish failures.");
					getLog(sid).warn(stb);
				}
			}
			if (getLog().isDebugEnabled()) {
				StringBuilder stb = new StringBuilder();
				stb.append("Adding channel definition ");
				stb.append(channelDefinitionDO.getChannelCd());
				stb.append(" / ");
				stb.append(channelDefinitionDO.getName());
				stb.append(" took ");
				stb.append(timer.toString());
				stb.append(" for complete addition to OMR/CDM");
				getLog(sid).debug(stb);
			}
    	} catch(Exception e) {
    		SystemCheck.handleExceptionForEJB(sid, "Error adding channel definition.", e);
    	}
    }

    /**
	 * @param sid
	 * @ejb.interface-method
	 * @throws ApplicationException  
	 */
	public String getRDMTestInterfaceLibref(SID sid) throws ApplicationException {
		MASessionInterface maSession = MASessionHelper.getMASession(sid);
		BusinessContextDO bctx = maSession.getBusinessContext();
		if (bctx == null) {
			return null;
		}
		return bctx.getRdmTestInterfaceLibRef();
	}
	
	/**
	 * @throws ApplicationException 
	 * @ejb.interface-method
	 */
	public boolean isTableExists(SID sid, String libName, String tableName) throws ApplicationException {
		// The library name must match exactly, while the table name is compared ignoring case.
		// Only the first matching library is searched.
		boolean exists = false;
		startTimer();
		try {
			SASLibraryInterface[] librefs = getLibrefs(sid);
			for (int l = 0; l < librefs.length; l++) {
				if (librefs[l].getName().equals(libName)) {
					DataTableInterface[] tables = getTables(librefs[l], sid);
					for (int t = 0; t < tables.length; t++) {
						if (tables[t].getName().equalsIgnoreCase(tableName)) {
							exists = true;
							break;
						}
					}
					break;
				}
			}
		} catch (RemoteException e) {
			throw  new ApplicationException(e);
		} catch (ServiceException e) {
			throw  new ApplicationException(e);
		} catch (MdException e) {
			throw  new ApplicationException(e);
		}
		finally {
			stopTimer(sid, "Checking table exists took: ");
		}
		return exists;
	}
}
