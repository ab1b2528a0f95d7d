package com.ralnoro.analytics.crm.ma.api;
import com.ralnoro.analytics.crm.auxdataio.MAMetaGatewayFactory;
import com.ralnoro.analytics.crm.auxdataio.util.JavaSessionHolder;
import com.ralnoro.analytics.crm.auxdataio.util.Loggable;
import com.ralnoro.analytics.crm.auxdataio.util.XMLHandler;
import com.ralnoro.analytics.crm.client.AttachmentTemporaryStorageDO;
import com.ralnoro.analytics.crm.client.BaseDO;
import com.ralnoro.analytics.crm.client.CommentTemporaryStorageDO;
import com.ralnoro.analytics.crm.client.LockableDO;
import com.ralnoro.analytics.crm.cm.client.CampaignDO;
import com.ralnoro.analytics.crm.cm.client.CampaignGroupServiceFactory;
import com.ralnoro.analytics.crm.cm.client.CampaignGroupServiceInterface;
import com.ralnoro.analytics.crm.cm.client.CampaignInterface;
import com.ralnoro.analytics.crm.cm.client.CampaignManagerFactory;
import com.ralnoro.analytics.crm.cm.client.CampaignManagerInterface;
import com.ralnoro.analytics.crm.cm.client.ChannelDefinitionDO;
import com.ralnoro.analytics.crm.cm.client.FieldInfoGroupFactory;
import com.ralnoro.analytics.crm.cm.client.FieldInfoGroupInterface;
import com.ralnoro.analytics.crm.cm.client.FieldInfoTagFactory;
import com.ralnoro.analytics.crm.cm.client.FieldInfoTagInterface;
import com.ralnoro.analytics.crm.cm.client.InboundAssetsFactory;
import com.ralnoro.analytics.crm.cm.client.InboundAssetsInterface;
import com.ralnoro.analytics.crm.cm.client.ResponseListItemDO;
import com.ralnoro.analytics.crm.cm.client.TreatmentCampaignSet;
import com.ralnoro.analytics.crm.cm.client.TreatmentCampaignSetFactory;
import com.ralnoro.analytics.crm.cm.client.TreatmentDO;
import com.ralnoro.analytics.crm.cm.client.TreatmentFactory;
import com.ralnoro.analytics.crm.cm.client.TreatmentInterface;
import com.ralnoro.analytics.crm.custdata.client.DataPatternManagerFactory;
import com.ralnoro.analytics.crm.custdata.client.DataPatternManagerInterface;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.CodingException;
import com.ralnoro.analytics.crm.export.client.ExportManagerFactory;
import com.ralnoro.analytics.crm.export.client.ExportManagerInterface;
import com.ralnoro.analytics.crm.export.client.LiveSeedsDO;
import com.ralnoro.analytics.crm.flow.client.FlowDO;
import com.ralnoro.analytics.crm.flow.client.FlowInterface;
import com.ralnoro.analytics.crm.flow.client.FlowManagerFactory;
import com.ralnoro.analytics.crm.flow.client.FlowManagerInterface;
import com.ralnoro.analytics.crm.flow.client.NodeDefinitionConciseInfoDO;
import com.ralnoro.analytics.crm.flow.client.NodeDefinitionDO;
import com.ralnoro.analytics.crm.ma.client.FolderDO;
import com.ralnoro.analytics.crm.ma.client.MAConfigFactory;
import com.ralnoro.analytics.crm.ma.client.MAConfigInterface;
import com.ralnoro.analytics.crm.ma.client.UserAndGroupDO;
import com.ralnoro.analytics.crm.security.client.MAUser;
import com.ralnoro.analytics.crm.security.client.SID;

import java.io.Serializable;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class APISession extends Loggable {

	private String _user = null;
	private String _password = null;
	private String _namingProvider = null;
	private boolean _connected = false;
	private String _connectionMessage = null;
	private MAUser _maUser = null;
	private String _businessContextName = null;
    private String _tempBusinessContextName = null;

	private String _rootDataFolderPath = null;

	private SID _sid = null;

	private CampaignGroupServiceInterface _campaignGroupService = null;
	private CampaignManagerInterface _campaignManagerInterface = null;
	private FlowManagerInterface _flowManagerInterface = null;

	private MAConfigInterface _config = null;
	private ResponseInterface _responseInterface = null;;

	private FolderDO _rootFolder = null;
	private FieldInfoGroupInterface _fieldInfoGroupInterface = null;
	private FieldInfoTagInterface _fieldInfoTagInterface = null;

	private DataPatternManagerInterface _dataPatternManagerInterface = null;
	private TreatmentInterface _treatmentInterface = null;
	
	private TreatmentCampaignSet _treatmentCampaignSetInterface = null;

	private ExportManagerInterface _exportManagerInterface = null;

	private InboundAssetsInterface _inboundAssets = null;
	private List<NodeDefinitionConciseInfoDO> _inboundNodeDefConcises = null;		// inbound node definitions in concise form
	private List<NodeDefinitionConciseInfoDO> _outboundNodeDefConcises = null;

	private List<NodeDefinitionDO> _inboundNodeDefs = null;							// full inbound node definitions
	private List<NodeDefinitionDO> _outboundNodeDefs = null;

	HashMap<String, ChannelDefinitionDO> _channels = null;					private List _interfaces = null;

	private String _flowType = null;
	private String _customNodeDefinitionError = null;;						
	/**
	 * This map is static, so all APISession instances in the same class loader share it.
	 */
	private static HashMap<String,Long> _treatmentSKHashMap = null;
	private List<UserAndGroupDO> _contextUserAndGroups = null;;
	
	
	private List _conciseInfoDOs = new ArrayList();
	
	private List _externalTreatments = null;
	private XMLHandler _xmlHandler = null;

	private HashMap _testedNodeDataDONames = new HashMap();
	private String[] nodeDataDOPackages = {"com.ralnoro.analytics.crm.flow.client.",
											"com.ralnoro.analytics.crm.flow.inbound.client.",
											"com.ralnoro.analytics.crm.cm.client."};
	
        
	private HashMap _refinements = new HashMap();

	private HashMap<String, String> _responseIdChangeMap = new HashMap<String, String>();
	private boolean _persistedOK = false;
	
	private com.ralnoro.analytics.crm.auxdataio.util.Log _log;
	private HashMap _treatmentLocks = new HashMap();
	private TreatmentDO _deletedTreatment = null;
	
	
	private HashMap<String, List<String> > _transientLists = new HashMap<String, List<String> >();

	private HashMap<String, Boolean> _loggedExceptionMsgs = new HashMap<String, Boolean>();
	private List<LockableDO> _nonTearOffDefinitionTemplates = null;
	private List<LiveSeedsDO> _processedLiveSeeds = null;
	private HashMap<String, Boolean> _folderSearchCache = new HashMap<String, Boolean>();
	
	private List<CommentTemporaryStorageDO> _commentsCreated = null;
	
	// license check state
	private boolean _licensesChecked = false;
	private boolean _MALicenseOK = false;
	private boolean _RTDMLicenseOK = false;
	
	private static final String MA_LICENSE = "SAS Marketing Automation";
	private static final String RTDM_LICENSE = "SAS Real Time Decision Management";
	
	// EXTRACT AND IMPORT OF COMMENTS, ATTACHMENTS, AND CAMPAIGN DOCUMENTS
		private static final String COMMENT_DATA_EXTRACT = "comment.data.extract";
		private static final String COMMENT_DATA_IMPORT = "comment.data.import";
		
		private static final boolean COMMENT_DATA_EXTRACT_DEFAULT = false;
		private static final boolean COMMENT_DATA_IMPORT_DEFAULT = false;
		
		private static final String ATTACHMENT_DATA_EXTRACT = "attachment.data.extract";
		private static final String ATTACHMENT_DATA_IMPORT = "attachment.data.import";
		
		private static final boolean ATTACHMENT_DATA_EXTRACT_DEFAULT = true;
		private static final boolean ATTACHMENT_DATA_IMPORT_DEFAULT = true;
		
		
		private static final String CAMPAIGN_DOCUMENT_EXTRACT = "campaign.document.extract";
		private static final String CAMPAIGN_DOCUMENT_IMPORT = "campaign.document.import";
		
		private static final boolean CAMPAIGN_DOCUMENT_EXTRACT_DEFAULT = false;
		private static final boolean CAMPAIGN_DOCUMENT_IMPORT_DEFAULT = false;
	
	private static final String ATTACHMENT_DOC_TYPE_CAMPAIGN_DOCUMENT = "application/pdf";
	
	
	
	private static final int NAME_INDEX = 0;
	private static final int DUMMY_NAME_INDEX = 1;
	private static final int CODE_INDEX = 2;
	private static final int DUMMY_CODE_INDEX = 3;
	


	
	/**
	 * Keeps a lazily loaded copy of the session's response list. Each change goes to the server
	 * through _config first, and the cache is updated only after that call returns. The session id
	 * is read from the enclosing session's _sid at each call, not captured here.
	 */
	private class ResponseInterface {
		
		MAConfigInterface _config = null;
		private List<ResponseListItemDO> _responsesCache = null;

		private boolean doDebugTestResponses = false;
		
		private ResponseInterface() {
		}

		/**
		 * A null config is rejected at once, so every later method can call _config without a null
		 * check.
		 */
		public ResponseInterface(MAConfigInterface config) throws ApplicationException {
			debugTestResponses();
			if (config == null) {
				throw new CodingException("Constructor called with null MAConfigInterface");
			}
			_config = config;
			debugTestResponses();
		}
		
		/**
		 * Dropping the list makes the next lookup fetch the whole response list from the server
		 * again.
		 */
		public void resetCache() {
			debugTestResponses();
			_responsesCache = null;
			debugTestResponses();
		}
		
		private List<ResponseListItemDO> getResponsesCache() throws ApplicationException {
			debugTestResponses();
			getContextRootFolder();
			// A null cache means not yet loaded. A null raw list still leaves an empty, non-null
			// cache, so nothing is fetched again until resetCache.
			if (_responsesCache == null) {
				_responsesCache = new ArrayList<ResponseListItemDO>();
				List rawList = null;
				try {
					rawList = _config.getResponseList(_sid);
				} catch (RemoteException e) {
					throw new ApplicationException(e);
				}
				if(rawList != null){
				   	Iterator it = rawList.iterator();
	            	while(it.hasNext()) {
	                	Object next = it.next();
	                	// Entries of any other type, including nulls, are logged at level 5 and
	                	// skipped. The cache can therefore hold fewer items than the server
	                	// returned.
	                	if(next instanceof ResponseListItemDO){
	                    	_responsesCache.add((ResponseListItemDO)next);
	                	} else {
	                    	StringBuffer buf = new StringBuffer("Generating responsesCache an object not of type ResponseListItemDO was found");
	                    	String type = "null"; 
	                    	if (next != null) {
	                    		type = next.getClass().getSimpleName();
	                    	}
	                    	buf.append(type);
	                    	buf.append(" was found");
	                    	getLog().log(5,buf.toString());
	                	}
	            	}
            	}
			}
			debugTestResponses();
			return _responsesCache;
		}

		public List<ResponseListItemDO> getReponseList() throws ApplicationException {
			return getResponsesCache();
		}

		public ResponseListItemDO createResponse() throws ApplicationException {
			debugTestResponses();
			ResponseListItemDO newResponse = null;
			try {
				newResponse = _config.createResponse(_sid);
				// The lookup loads the cache first if it is not loaded yet. A response whose id is
				// already cached is refused rather than added twice.
				ResponseListItemDO found = findResponseInCache(newResponse);
				if (found != null) {
					throw new ApplicationException("Newly created empty response found in cache.");
				} else {
					addToCache(newResponse);
				}
			} catch (RemoteException e) {
				throw new ApplicationException(e);
			}
			debugTestResponses();
			return newResponse;
		}

		public void deleteResponse(String id) throws ApplicationException {
			boolean found = false;
			debugTestResponses();
			// repeat until the response is no longer in the reloaded cache
			do {
				found = false;
				// Each pass looks up the id in a freshly fetched list, because the previous pass
				// reset the cache after deleting. Every pass therefore costs one delete call and
				// one full list fetch. An id that is absent or null leaves the loop after one pass
				// with no server call.
				int indexInCache = getIndexInCache(id);
				if (indexInCache >= 0) {
					found = true;
					try {
						_config.deleteResponse(_sid, id);
						resetCache();
					} catch (RemoteException e) {
						throw new ApplicationException(e);
					}
				}
			} while (found);
			debugTestResponses();
		}

		public void saveResponse(ResponseListItemDO response) throws ApplicationException {
			debugTestResponses();
			if (response != null) {
				try {
					_config.saveResponse(_sid, response);
				} catch (RemoteException e) {
					throw new ApplicationException(e);
				}
				// The cache is updated only after the server save succeeds. A RemoteException
				// leaves the cached copy as it was.
				replaceInCache(response);
			}
			debugTestResponses();
		}

		private void addToCache(ResponseListItemDO response) throws ApplicationException {
			debugTestResponses();
			if (response != null) {
				// A response with a null id always gets -1 here, so it is appended without any
				// duplicate check.
				int indexInCache = getIndexInCache(response);
				if (indexInCache >= 0) {
					throw new ApplicationException("Attempt to add a response to cache already present.");
				} else {
					getResponsesCache().add(response);
				}
			}
			debugTestResponses();
		}
		
		/**
		 * The remove must come before the add, because addToCache throws when the id is already
		 * present. The entry also moves to the end of the list. For example, saving the first of
		 * three responses leaves it at index 2.
		 */
		private void replaceInCache(ResponseListItemDO response) throws ApplicationException {
			debugTestResponses();
			if (response != null) {
				debugTestResponses();
				// find the original and remove it
				removeFromCache(response);
				// add this one
				debugTestResponses();
				addToCache(response);
				debugTestResponses();
			}		
		}
		
		private int getIndexInCache(ResponseListItemDO response) throws ApplicationException {
			debugTestResponses();
			int index = -1;
			// A null response or a null id returns -1 without touching the cache.
			if (response != null && response.getId() != null) {
				getResponsesCache();
				String id = response.getId();
				index = getIndexInCache(id);
			}
			debugTestResponses();
			return index;			
		}
		
		private int getIndexInCache(String id) throws ApplicationException {
			int index = -1;
			debugTestResponses();
			if (id != null) {
				List<ResponseListItemDO> cache = getResponsesCache();
				// A linear scan by id in which the first match wins. The result is -1 when the id
				// is null or not present.
				for (int i = 0; i < cache.size(); i++) {
					ResponseListItemDO thisResponse = cache.get(i);
					if (id.equals(thisResponse.getId())) {
						// matched
						index = i;
						break;
					}
				}
			}
			debugTestResponses();
			return index;			
		}
		
		private void removeFromCache(ResponseListItemDO response) throws ApplicationException {
			debugTestResponses();
			if (response != null) {
				// find the original and remove it
				int indexInCache = getIndexInCache(response);
				if (indexInCache >= 0) {
					getResponsesCache().remove(indexInCache);
				}
			}
			debugTestResponses();
		}
		
		private ResponseListItemDO findResponseInCache(ResponseListItemDO toFind) throws ApplicationException {
			debugTestResponses();
			ResponseListItemDO found = null;
			if (toFind != null) {
				int indexInCache = getIndexInCache(toFind);
				if (indexInCache >= 0) {
					found = getResponsesCache().get(indexInCache);
				} 
			}
			debugTestResponses();
			return found;
		}

		public ResponseListItemDO loadResponse(String id, boolean readOnly) throws ApplicationException {
			debugTestResponses();
			ResponseListItemDO response = null;
			if (id != null) {
				try {
					ResponseListItemDO originalResponse = null;
					// The folder is taken from the cached copy before the reload. A deep clone of
					// it is then set on the newly loaded object, so the two never share one
					// FolderDO.
					FolderDO originalFolder = null;
					int indexInCache = getIndexInCache(id);
					if (indexInCache >= 0) {
						originalResponse = getResponsesCache().get(indexInCache);
						if (originalResponse != null) {
							originalFolder = originalResponse.getFolder();
						}
					}
					response = _config.loadResponse(_sid, id, readOnly);
					if (response != null) {
						if (originalFolder != null) {
							FolderDO folderToUse = (FolderDO)originalFolder.fullClone();
							response.setFolder(folderToUse);
						}
						// The loaded response replaces the cached entry at the same position, or
						// is appended when the id was not cached.
						indexInCache = getIndexInCache(id);
						if (indexInCache >= 0) {
							getResponsesCache().set(indexInCache, response);
						} else {
							getResponsesCache().add(response);
						}
					}
				} catch (Exception e) {
					String msg = "Response id=" + id + " not found";
					getLog().log(5,msg);
				}
			}
			debugTestResponses();
			return response;
		}

		// debugging aid: logs when a response under a "UIAndMidPerformance" folder is in the cache
		private void debugTestResponses() {
			// doDebugTestResponses starts false, so this scan is skipped unless that flag is set.
			if (doDebugTestResponses && _responsesCache != null) {
				for (ResponseListItemDO thisResponse : _responsesCache) {
					FolderDO thisFolder = thisResponse.getFolder();
					if (thisFolder != null) {
						String thisFullPathName = thisFolder.getFullPathName();
						if (thisFullPathName != null) {
							if (thisFullPathName.contains("UIAndMidPerformance")) {
								getLog().log(4,"UIAndMidPerformance found in response cache");
							}
							
						}
					}
				}
			}
		}
	}
	
	private class AttachmentDataHolder {
    	
    	private List<AttachmentTemporaryStorageDO> _attachmentTemporaryStorageDOs = null;
    	private LockableDO _lockableDO = null;
    	
    	public AttachmentDataHolder(List<AttachmentTemporaryStorageDO> attachmentTemporaryStorageDOs, LockableDO lockableDO) {
    		_attachmentTemporaryStorageDOs = attachmentTemporaryStorageDOs;
    		_lockableDO = lockableDO;
    	}
    	
    	public LockableDO getLockable() {
    		return _lockableDO;
    	}
    	
    	public List<AttachmentTemporaryStorageDO> getAttachmentTemporaryStorageDOs() {
    		return _attachmentTemporaryStorageDOs;
    	}
    	
    }
	
	private class CommentDataHolder {
    	
    	private List<CommentTemporaryStorageDO> _commentTemporaryStorageDOs = null;
    	private LockableDO _lockableDO = null;
    	
    	public CommentDataHolder(List<CommentTemporaryStorageDO> commentTemporaryStorageDOs, LockableDO lockableDO) {
    		_commentTemporaryStorageDOs = commentTemporaryStorageDOs;
    		_lockableDO = lockableDO;
    	}
    	
    	public LockableDO getLockable() {
    		return _lockableDO;
    	}
    	
    	public List<CommentTemporaryStorageDO> getCommentTemporaryStorageDOs() {
    		return _commentTemporaryStorageDOs;
    	}
    	
    }
	private APISession() {
		
	}

	/**
	 * Builds on an MAUser that already exists. No new context session is bootstrapped here.
	 */
	public APISession(MAUser maUser, String namingProvider, com.ralnoro.analytics.crm.auxdataio.util.Log log) throws ApplicationException {
		setLog(log);
		buildFromUser(maUser, namingProvider);
	}

	/**
	 * Bootstraps a new context session for these credentials and then builds the session state
	 * from the resulting user.
	 */
	public APISession(String user,
			String password,
			String authorization,
			String businessContextName,
			String namingProvider,
			com.ralnoro.analytics.crm.auxdataio.util.Log log) throws ApplicationException {
		
		setLog(log);
		MAUser maUser = createMAUser(user, password, authorization, businessContextName, namingProvider);
		buildFromUser(maUser, namingProvider);
	}
	private MAUser createMAUser(String user,
			String password,
			String authorization,
			String businessContextName,
			String namingProvider) throws ApplicationException {
		
		try {
	        // Gateway caches are cleared before the new session is bootstrapped.
	        MAMetaGatewayFactory.clearCaches();

	        JavaSessionHolder.getInstance().bootstrapContextSession(user, password, "DefaultAuth", getLog());

	        _maUser = JavaSessionHolder.getInstance().getUser();
	        String oldContextName = getBusinessContextName();
	        // A null context name is treated as "". The switch happens whenever the requested name
	        // differs from the current one, and that includes switching to "".
	        if (businessContextName == null) {
	        	businessContextName = "";
	        }
	        if (! businessContextName.equals(oldContextName)) {
	        	// change the business context of the user we just created
	        	_maUser = JavaSessionHolder.getInstance().switchBusinessContextByName(businessContextName);
	        }
	        _businessContextName = businessContextName;
	        _sid = _maUser.getSessionId();
	        _rootFolder = null;
		} catch (Exception e) {
			// The context session is closed only if a user was obtained before the failure. An
			// ApplicationException is rethrown unchanged. Any other exception is rewrapped with
			// its class and message text only.
			if ( null != _maUser ) {
	    		JavaSessionHolder.getInstance().closeContextSession();
	    		_maUser = null;
	    	}
			if (e instanceof ApplicationException) {
				ApplicationException ex = (ApplicationException)e;
				throw ex;
			}
			ApplicationException ex = new ApplicationException(e.getClass() + ":" +e.getMessage());
			throw ex;
		}
		return _maUser;
	}
	
	private void buildFromUser(MAUser maUser, String namingProvider) throws ApplicationException {
		
		if (maUser == null) {
			throw new ApplicationException("null instance of MAUser");
		}
		_maUser = maUser;
		_user = _maUser.getUserId();
		_password = _maUser.getPassword();
		_businessContextName  = getBusinessContextName();	// ensure we have one
		
		_rootFolder = null;
		_rootDataFolderPath = determineRootDataFolderPath();
		_namingProvider = namingProvider;
        _sid = _maUser.getSessionId();
		try {
			_campaignManagerInterface = CampaignManagerFactory.getInstance().getBusinessInterfaceImpl(_maUser);
			_flowManagerInterface = FlowManagerFactory.getInstance().getBusinessInterfaceImpl(_maUser);
			
			_exportManagerInterface = ExportManagerFactory.getInstance().getBusinessInterfaceImpl(_maUser);

			// This check runs after the three manager lookups above. With a null session id,
			// _connected stays false, so close() will not close the context session.
			if (_sid == null) {
				throw new ApplicationException("MAUser for <" + _maUser.getUserName() + "> failed with no session id");
			}
			
			// This flag is set before the remaining remote calls. If one of them throws,
			// _connected is still true, and close() still releases the session.
			_connected = true;
			
			_config = MAConfigFactory.getInstance().getBusinessInterfaceImpl(_maUser, getNamingProviderHashtable(_namingProvider));
			_responseInterface = new ResponseInterface(_config);
			
			// Only the concise node definitions are fetched here. The full lists _inboundNodeDefs
			// and _outboundNodeDefs stay null at this point.
			_inboundNodeDefConcises = _config.getAllNodeDefinitions(_sid, "ibFlow");
			_outboundNodeDefConcises = _config.getAllNodeDefinitions(_sid, "maFlow");
			
			_interfaces = new ArrayList();
			_fieldInfoGroupInterface = FieldInfoGroupFactory.getInstance().getBusinessInterfaceImpl(_maUser);
			_fieldInfoTagInterface = FieldInfoTagFactory.getInstance().getBusinessInterfaceImpl(_maUser);
			_treatmentInterface = TreatmentFactory.getInstance().getBusinessInterfaceImpl(_maUser);
			_inboundAssets = InboundAssetsFactory.getInstance().getBusinessInterfaceImpl(_maUser);
			_campaignGroupService  = CampaignGroupServiceFactory.getInstance().getBusinessInterfaceImpl(_maUser);
			_dataPatternManagerInterface = DataPatternManagerFactory.getInstance().getBusinessInterfaceImpl(_maUser);
			
			// clear the channel cache
			_channels = null;
			
			_treatmentCampaignSetInterface = TreatmentCampaignSetFactory.getInstance().getBusinessInterfaceImpl(_maUser);;
			
		} catch (RemoteException re) {
			throw new ApplicationException(re.getClass() + ":" + re.getMessage());
		}	
	}

	
	public List getInterfaces() { return _interfaces; }
	
	/**
	 * Returns the most recently added interface, or null when none are tracked.
	 */
	public Serializable getLastInterface() {
		if (_interfaces.size() > 0) {
			return (Serializable)_interfaces.get(_interfaces.size() - 1);
		}
		return null;
	}

	/**
	 * This method does nothing once the session is disconnected, so repeated calls are harmless.
	 * Caches are cleared only after the session is closed.
	 */
	public void close() {
		if (_connected) {
			JavaSessionHolder.getInstance().closeContextSession();
			_connected = false;
			// Clear the caches
			MAMetaGatewayFactory.clearCaches();
     	}
	}
	
	/**
	 * When an interface is found, every tracked interface is dropped, not only the one for baseDO,
	 * before the campaign or flow is closed. If no interface is found, or it is of another type,
	 * nothing changes.
	 */
	public void closeInterfaceFor(BaseDO baseDO) throws ApplicationException {
		Object doInterface = findInterfaceForDO(baseDO);
	    if (doInterface != null) {
	    	if (doInterface instanceof CampaignInterface) {
	    		CampaignInterface ci = (CampaignInterface)doInterface;
	    		while (_interfaces.size() > 0) {
	    			_interfaces.remove(0);
	    		}
	    		closeCampaign(ci);
	    	}
	    	else if (doInterface instanceof FlowInterface){
	    		FlowInterface fi = (FlowInterface)doInterface;
	    		try {
	    			while (_interfaces.size() > 0) {
	    				_interfaces.remove(0);
	    			}
	    			fi.closeFlow();
	    		} catch(RemoteException re) {
	    			throw new ApplicationException("Error closing flow:", re);
	    		}
	    	}
	    }		
	}
		
	public String getRootDataFolderPath() {
		String path = null;
		return _rootDataFolderPath;
	}
	
	public boolean getConnected() { return _connected; }
	public String getConnectionMessage() { return _connectionMessage; }


	private Object findInterfaceForDO(BaseDO containingDO) throws ApplicationException {
		return findInterfaceForDO(containingDO, false);	 // false - do not use the ID (if one exists) of the containingDO
	}
	/**
	 * Returns null for a null baseDO or for any type other than FlowDO or CampaignDO. For a
	 * campaign, the flow is obtained from the campaign's interface.
	 */
	public FlowInterface findFlowInterface(BaseDO baseDO) throws ApplicationException {
		FlowInterface fi = null;
		if (baseDO != null) {
			if (baseDO instanceof FlowDO) {
				fi = (FlowInterface)findInterfaceForDO(baseDO);
			} else if (baseDO instanceof CampaignDO) {
				CampaignInterface ci = (CampaignInterface)findInterfaceForDO(baseDO);
				try {
					fi = ci.getFlow();
				} catch (RemoteException re) {
					throw new ApplicationException(re);
				}
			}
		}
		return fi;
	}

}
