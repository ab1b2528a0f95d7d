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
import com.ralnoro.analytics.crm.auxdataio.AuxdataioResources;
import com.ralnoro.analytics.crm.auxdataio.util.ClassTester;
import com.ralnoro.analytics.crm.auxdataio.util.Log;
import com.ralnoro.analytics.crm.auxdataio.util.SearchOrLoadDefinition;
import com.ralnoro.analytics.crm.cm.client.CampaignDefinitionConciseInfoDO;
import com.ralnoro.analytics.crm.cm.client.CampaignDefinitionDO;
import com.ralnoro.analytics.crm.cm.client.CampaignGroupDefinitionDO;
import com.ralnoro.analytics.crm.cm.client.CommunicationDefinitionConciseInfoDO;
import com.ralnoro.analytics.crm.cm.client.CommunicationDefinitionDO;
import com.ralnoro.analytics.crm.cm.client.FieldInfoGroupConciseInfoDO;
import com.ralnoro.analytics.crm.cm.client.FieldInfoGroupDO;
import com.ralnoro.analytics.crm.cm.client.FieldInfoTagDO;
import com.ralnoro.analytics.crm.cm.client.ReplyDefinitionDO;
import com.ralnoro.analytics.crm.export.client.ExportDefinitionConciseInfoDO;
import com.ralnoro.analytics.crm.export.client.ExportDefinitionDO;
import com.ralnoro.analytics.crm.export.client.SeedListConciseInfoDO;
import com.ralnoro.analytics.crm.export.client.SeedListDO;
import com.ralnoro.analytics.crm.flow.client.CustomNodeDefinitionConciseInfoDO;
import com.ralnoro.analytics.crm.flow.client.CustomNodeDefinitionDO;
import com.ralnoro.analytics.crm.flow.client.NodeDataDO;
import com.ralnoro.analytics.crm.flow.inbound.client.EventDataDO;
import com.ralnoro.analytics.crm.flow.inbound.client.IdentifierDO;
import com.ralnoro.analytics.crm.flow.inbound.client.ProcessDO;
import com.ralnoro.analytics.crm.flow.inbound.client.TreatmentCampaignSetDO;
import com.ralnoro.analytics.crm.auxdataio.importing.error.UnexpectedValueException;
import com.ralnoro.analytics.crm.cm.client.CampaignConciseInfoDO;
import com.ralnoro.analytics.crm.cm.client.TreatmentConciseInfoDO;
import com.ralnoro.analytics.crm.flow.client.FlowConciseInfoDO;
import com.ralnoro.analytics.crm.bctx.client.BusinessContextConciseInfoDO;
import java.util.Date;
import com.ralnoro.analytics.crm.cm.client.AudienceDO;
import com.ralnoro.analytics.crm.cm.client.CommunicationDO;
import com.ralnoro.analytics.crm.flow.client.CodeNodeDataDO;
import com.ralnoro.analytics.crm.flow.client.LinkedNodeDO;
import com.ralnoro.analytics.crm.flow.client.LogicNodeDataDO;
import com.ralnoro.analytics.crm.flow.client.MultiSelectNodeDataDO;
import com.ralnoro.analytics.crm.flow.client.NodeDO;
import com.ralnoro.analytics.crm.flow.client.PrioritizeNodeDataDO;
import com.ralnoro.analytics.crm.flow.client.PrioritizeNodeLineItemDO;
import com.ralnoro.analytics.crm.flow.client.ResponseNodeDataDO;
import com.ralnoro.analytics.crm.flow.inbound.client.ProcessNodeDataDO;
import com.ralnoro.analytics.crm.cm.client.ResponseChannelCodeCorrection;
import com.ralnoro.analytics.crm.cm.client.ResponseChannelHelper;
import com.ralnoro.analytics.crm.error.client.UserException;
import com.ralnoro.analytics.crm.error.client.ErrorCode;
import com.ralnoro.analytics.crm.auxdataio.importing.error.ObjectNotFoundException;
import com.ralnoro.analytics.crm.flow.client.SelectNodeDataDO;
import com.ralnoro.analytics.crm.flow.client.SplitNodeDataDO;
import com.ralnoro.analytics.crm.flow.client.SplitNodeLineItemDO;
import com.ralnoro.analytics.crm.flow.inbound.client.EventConciseDO;
import java.util.Hashtable;
import com.ralnoro.analytics.crm.custdata.client.CalculatedItemDO;
import com.ralnoro.analytics.crm.custdata.client.DataPatternDO;
import com.ralnoro.analytics.crm.custdata.client.SubjectDO;
import com.ralnoro.analytics.crm.custdata.client.VarInfoDO;
import com.ralnoro.analytics.crm.flow.client.CellNodeDataDO;
import com.ralnoro.analytics.crm.flow.client.LinkNodeDataDO;
import com.ralnoro.analytics.crm.flow.client.NodeConciseInfoDO;
import com.ralnoro.analytics.crm.flow.client.ReportLinkNodeDataDO;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import com.ralnoro.analytics.crm.bctx.client.BusinessContextDO;
import com.ralnoro.analytics.crm.cm.client.PackageDO;
import com.ralnoro.analytics.crm.cm.client.SurrogateKey;
import com.ralnoro.analytics.crm.flow.client.MarketingCellNodeDataDO;
import com.ralnoro.analytics.crm.flow.client.NodeGroupDO;
import com.ralnoro.analytics.crm.flow.inbound.client.ReplyNodeDataDO;
import com.ralnoro.analytics.crm.flow.inbound.client.StandardReplyDO;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashSet;
import java.util.Set;
import com.ralnoro.analytics.crm.flow.client.VarRefDO;
import com.ralnoro.analytics.crm.bctx.client.BusinessContextFactory;
import com.ralnoro.analytics.crm.bctx.client.BusinessContextInterface;
import com.ralnoro.analytics.crm.error.client.ProblemReport;
import com.ralnoro.analytics.crm.flow.client.FlowConst;
import com.ralnoro.analytics.crm.flow.client.InputNodeDescriptorDO;
import com.ralnoro.analytics.crm.flow.client.NoteDO;
import com.ralnoro.analytics.crm.flow.client.RefinementNodeDO;
import com.ralnoro.analytics.crm.flow.inbound.client.DataPatternContextDO;
import com.ralnoro.analytics.crm.cm.client.ImportDetailsDO;
import com.ralnoro.analytics.crm.cm.client.ReportExportConciseInfoDO;
import com.ralnoro.analytics.crm.cm.client.ReportExportManagerFactory;
import com.ralnoro.analytics.crm.cm.client.ReportExportManagerInterface;
import com.ralnoro.analytics.crm.custdata.client.CalculatedItemConciseInfoDO;
import com.ralnoro.analytics.crm.custdata.client.CalculatedItemDeduplicatorInterface;
import com.ralnoro.analytics.crm.custdata.client.CalculatedItemManagerFactory;
import com.ralnoro.analytics.crm.custdata.client.CalculatedItemManagerInterface;
import com.ralnoro.analytics.crm.flow.client.StoredProcDetailDO;
import java.util.Map;
import com.ralnoro.analytics.crm.auxdataio.util.PropertyGetter;
import com.ralnoro.analytics.crm.auxdataio.util.XMLFormatter;
import com.ralnoro.analytics.crm.flow.client.ExecutionHistoryDO;
import com.ralnoro.analytics.crm.flow.inbound.client.ProcessConciseDO;
import com.ralnoro.analytics.crm.flow.inbound.client.TreatmentCampaignSetConciseInfoDO;
import com.ralnoro.analytics.crm.schedule.client.OccurenceDO;
import com.ralnoro.svcs.attachments.client.Attachment;
import com.ralnoro.svcs.comments.client.Comment;
import com.ralnoro.svcs.dav.client.ContentDTO;
import com.ralnoro.analytics.crm.auxdataio.util.CommentAttachmentIDHolderDO;
import com.ralnoro.analytics.crm.client.ImageDO;
import com.ralnoro.analytics.crm.cm.client.CampaignGroupDO;
import com.ralnoro.analytics.crm.ma.client.HasImage;
import com.ralnoro.analytics.crm.client.UUID;
import com.ralnoro.analytics.crm.cm.client.ResponseChannelCode;
import com.ralnoro.analytics.crm.cm.client.IdNameAndFolderDO;
import com.ralnoro.analytics.crm.cm.client.NameAndFolderDO;
import com.ralnoro.analytics.crm.auxdataio.extract.MAExtractRequest;
import com.ralnoro.analytics.crm.auxdataio.util.ErrorUtil;
import com.ralnoro.analytics.crm.auxdataio.util.MASearch;
import com.ralnoro.analytics.crm.auxdataio.util.SearchItem;
import com.ralnoro.analytics.crm.auxdataio.util.XMLTags;
import com.ralnoro.analytics.crm.auxdataio.util.error.LicenseException;
import com.ralnoro.analytics.crm.cm.client.DefinitionDO;
import com.ralnoro.analytics.crm.flow.client.CodeNodeLineItemDO;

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
	}// cached campaign and flow interfaces,
                                   // searched by the name or id of their
                                   // data object

   private Object findInterfaceForDO(BaseDO containingDO, boolean useId)
         throws ApplicationException
   {
      Object theInterface = null;

      // For a FlowDO the interface is either a cached FlowInterface or the
      // flow of a cached campaign interface whose campaign matches; the
      // latter is looked for only when no flow interface matched.

      String containingName = null;
      String containingId = null;

      boolean isACampaign = false;
      boolean doSearch = false;

      // Most types map straight to a fixed service. The order of these instanceof tests decides
      // the result for an object that is an instance of more than one listed class.
      if (containingDO instanceof CampaignDefinitionDO)
      {
         theInterface = _config;
      }
      else if (containingDO instanceof CampaignGroupDefinitionDO)
      {
         theInterface = _campaignGroupService;
      }
      else if (containingDO instanceof CommunicationDefinitionDO)
      {
         theInterface = _config;
      }
      else if (containingDO instanceof ExportDefinitionDO)
      {
         theInterface = _exportManagerInterface;
      }
      else if (containingDO instanceof SeedListDO)
      {
         theInterface = _exportManagerInterface;
      }
      else if (containingDO instanceof ReplyDefinitionDO)
      {
         theInterface = _config;
      }
      else if (containingDO instanceof ResponseListItemDO)
      {
         theInterface = _config;
      }
      else if (containingDO instanceof TreatmentCampaignSetDO)
      {
         theInterface = _treatmentCampaignSetInterface;
      }
      else if (containingDO instanceof CustomNodeDefinitionDO)
      {
         theInterface = _config;
      }
      else if (containingDO instanceof CampaignDO)
      {
         // Only campaigns and flows are searched for in the interface cache; for every other type
         // the service field is returned as it stands.
         containingName = ((CampaignDO) containingDO).getName();
         containingId = ((CampaignDO) containingDO).getId();
         isACampaign = true;
         doSearch = true;
      }
      else if (containingDO instanceof FlowDO)
      {
         containingName = ((FlowDO) containingDO).getName();
         containingId = ((FlowDO) containingDO).getId();
         isACampaign = false;
         doSearch = true;
      }
      else if (containingDO instanceof FieldInfoGroupDO)
      {
         theInterface = _fieldInfoGroupInterface;
      }
      else if (containingDO instanceof FieldInfoTagDO)
      {
         theInterface = _fieldInfoTagInterface;
      }
      else if (containingDO instanceof TreatmentDO)
      {
         theInterface = _treatmentInterface;
      }
      else if (containingDO instanceof EventDataDO) 
      { 
         theInterface = _inboundAssets;
      } 
      else if (containingDO instanceof ProcessDO) 
      { 
         theInterface = _inboundAssets; 
      } 
      else if (containingDO instanceof IdentifierDO) 
      { 
         theInterface = _inboundAssets; 
      } else  {
         // Any other type, including a null data object (which fails every instanceof test), ends
         // here.
         throw new CodingException("Unexpected containing class");
      }

      if (doSearch)
      {
         try
         {
            // search for a campaign or flow interface with that name/id
            for (int i = 0; i < _interfaces.size(); i++)
            {
               Serializable thisInterface = (Serializable) _interfaces.get(i);
               if (isACampaign)
               {
                  if (thisInterface instanceof CampaignInterface)
                  {
                     CampaignDO thisDO = ((CampaignInterface) thisInterface)
                           .getCampRefData();
                     if (useId)
                     {
                        // Matching ignores case, and the first matching entry in list order wins.
                        if (thisDO.getId().equalsIgnoreCase(containingId))
                        {
                           theInterface = (Object) thisInterface;
                           break;
                        }
                     }
                     else
                     {
                        if (thisDO.getName().equalsIgnoreCase(containingName))
                        {
                           theInterface = (Object) thisInterface;
                           break;
                        }
                     }
                  }
               }
               else
               {
                  if (thisInterface instanceof FlowInterface)
                  {

                     FlowDO thisDO = null;
                     try
                     {
	                     // A failure to read the flow is logged and the search carries on with
	                     // this entry.
	                     thisDO = ((FlowInterface)thisInterface).getFlowDO();
                     }
                     catch(Exception e)
                     {
	                     Log.printStackTrace(this, e);	
                     }

                     if (useId)
                     {
                        if (thisDO.getId().equalsIgnoreCase(containingId))
                        {
                           theInterface = (Object) thisInterface;
                           break;
                        }
                     }
                     else
                     {
                        // searching by name
                        if (thisDO.getName().equalsIgnoreCase(containingName))
                        {
                           theInterface = (Object) thisInterface;
                           break;
                        }
                     }
                  }
               }
            }

            // next check the flows of campaign interfaces for matches; a
            // matching flow interface is cached for later lookups
            if (theInterface == null)
            {
               // no flow interface found, search through campaigns for a
               // campaign flow that matches.
               if (!isACampaign)
               {
                  // Reached only for flows with no cached FlowInterface match. Returns null when
                  // no campaign in the cache owns a matching flow.
                  for (int i = 0; i < _interfaces.size(); i++)
                  {
                     Serializable thisInterface = (Serializable) _interfaces
                           .get(i);
                     if (thisInterface instanceof CampaignInterface)
                     {
                        CampaignInterface ci = (CampaignInterface) thisInterface;
                        CampaignDO thisDO = ci.getCampRefData();

                        boolean match = false;
                        if (useId)
                        {
                           match = thisDO.getId()
                                 .equalsIgnoreCase(containingId);
                        }
                        else
                        {
                           match = thisDO.getName().equalsIgnoreCase(
                                 containingName);
                        }
                        if (match)
                        {
                           // ok, campaign found - does it have
                           // a
                           // matching flow to the containing one?
                           FlowInterface fi = ci.getFlow();
                           FlowDO flowDO = fi.getFlowDO();
                           // The campaign was matched above against the flow's own id or name, and
                           // its flow must then also carry the flow's name, whatever useId says.
                           // So with useId true, both the campaign id and the flow name have to
                           // agree with the data object passed in.
                           if (flowDO.getName().equalsIgnoreCase(containingName))
                           {
                              theInterface = fi;
                              // Caching the campaign's flow interface lets the first loop find it
                              // directly on the next lookup for this flow. The list then grows by
                              // one entry for each flow resolved this way.
                              _interfaces.add(fi); // cache the flow interface
                              // Return at once, because a break here would only leave the inner
                              // for loop.
                              return theInterface;
                           }
                        }
                     }
                  }
               }
            }
         }
         catch (RemoteException re)
         {
            // Only the remote exception's class name and message are carried into the
            // ApplicationException.
            throw new ApplicationException(re.getClass().getName() + ":"
                  + re.getMessage());
         }
      }
      return theInterface;
   }

   /**
    * Obtain the containing object
    * 
    * @param containingDO
    *           -. an instance of a sublcass of BaseDO indicating the apparent
    *           containing DO to load
    * @param useId when true match the containing data object by id, if false
    * match it by name. 
    * @return BaseDO with its data loaded if possible, otherwise null 
    * @exception ApplicationException
    *               if a serious error occurs.
    */
   public BaseDO getContainingDO(BaseDO containingDO, boolean useId)
         throws ApplicationException
   {
      BaseDO containing = null;

      // A null data object returns null without any remote call.
      if (containingDO != null)
      {
         try
         {
            Object doInterface = findInterfaceForDO(containingDO, useId);

            boolean isFlowInterface = false;
            boolean isCampaignInterface = false;

            // A CampaignInterface is accepted only for a campaign or a flow data object; for any
            // other type it is an error.
            if (doInterface instanceof CampaignInterface)
            {
               if (containingDO instanceof CampaignDO)
               {
                  isCampaignInterface = true;
               }
               else if (containingDO instanceof FlowDO)
               {
                  isFlowInterface = true;
               }
               else
               {
                  String msg = AuxdataioResources.getResource(
                        "APISession.campInterfaceBadBaseDO.fmt",
                        new Object[] { containingDO.getClass().getName() },
                        "CampaingInterface found for accessing object of type <"
                              + containingDO.getClass().getName() + ">");
                  throw new ApplicationException(msg);
               }

            }
            if (isCampaignInterface)
            {
               CampaignInterface ci = (CampaignInterface) doInterface;

               containing = ci.getCampRefData();
            }
            else if (isFlowInterface)
            {
               FlowInterface fi = (FlowInterface) doInterface;

               containing = fi.getFlowDO();
            }
            else if (containingDO instanceof CampaignDefinitionDO)
            {
               String testName = ((CampaignDefinitionDO) containingDO)
                     .getName();
               String testId = ((CampaignDefinitionDO) containingDO).getId();

               // The full concise list is fetched on every call. The first entry whose id or name
               // matches, ignoring case, is the one loaded.
               List conciseInfoList = _config.getCampaignDefinitionsConciseInfo(
                     this._sid, null);

               if (conciseInfoList.size() > 0)
               {
                  for (int i = 0; i < conciseInfoList.size(); i++)
                  {
                     CampaignDefinitionConciseInfoDO conciseInfoDO = (CampaignDefinitionConciseInfoDO) conciseInfoList
                           .get(i);

                     boolean match = false;

                     if (useId)
                     {
                        match = testId.equalsIgnoreCase(conciseInfoDO.getId());
                     }
                     else
                     {
                        match = testName.equalsIgnoreCase(conciseInfoDO
                              .getName());
                     }

                     if (match)
                     {
                        String objectID = conciseInfoDO.getId();

                        // The load uses the id from the concise list rather than the caller's id.
                        // For example, a caller id "abc" matches a listed "ABC", and "ABC" is what
                        // gets loaded.
                        containing = (BaseDO) _config
                              .loadCampaignDefinition(this._sid, objectID,
                                    false);
                        break;
                     }
                  }
               }
            }
            else if (containingDO instanceof CommunicationDefinitionDO)
            {
               String testName = ((CommunicationDefinitionDO) containingDO)
                     .getName();
               String testId = ((CommunicationDefinitionDO) containingDO)
                     .getId();
               
               List<CommunicationDefinitionConciseInfoDO> conciseInfoList = ClassTester
                     .cleanList(_config
                           .getAllCommunicationDefinitionsConciseInfo(this._sid),
                           CommunicationDefinitionConciseInfoDO.class, true);

               if (conciseInfoList.size() > 0)
               {
                  for (int i = 0; i < conciseInfoList.size(); i++)
                  {
                     CommunicationDefinitionConciseInfoDO conciseInfoDO = conciseInfoList
                           .get(i);

                     boolean match = false;

                     if (useId)
                     {
                        match = testId.equalsIgnoreCase(conciseInfoDO.getId());
                     }
                     else
                     {
                        match = testName.equalsIgnoreCase(conciseInfoDO
                              .getName());
                     }

                     if (match)
                     {
                        String objectID = conciseInfoDO.getId();

                        containing = (BaseDO) _config
                              .loadCommunicationDefinition(this._sid, objectID,
                                    false);
                        break;
                     }
                  }
               }
            }
            else if (containingDO instanceof ExportDefinitionDO)
            {
               String testName = ((ExportDefinitionDO) containingDO).getName();
               String testId = ((ExportDefinitionDO) containingDO).getId();

               List conciseInfoList = _exportManagerInterface
                     .getExportDefinitionConciseInfoList(this._sid, "");

               if (conciseInfoList.size() > 0)
               {
                  for (int i = 0; i < conciseInfoList.size(); i++)
                  {
                     ExportDefinitionConciseInfoDO conciseInfoDO = (ExportDefinitionConciseInfoDO) conciseInfoList
                           .get(i);

                     boolean match = false;

                     if (useId)
                     {
                        match = testId.equalsIgnoreCase(conciseInfoDO.getId());
                     }
                     else
                     {
                        match = testName.equalsIgnoreCase(conciseInfoDO
                              .getName());
                     }

                     if (match)
                     {
                        String objectID = conciseInfoDO.getId();
                        // As with campaign definitions, the first case-insensitive match is loaded
                        // by the listed id.
                        containing = (BaseDO) _exportManagerInterface
                              .getExportDefinition(this._sid, objectID, false);
                        break;
                     }
                  }
               }
            }
            else if (containingDO instanceof SeedListDO)
            {
               String testName = ((SeedListDO) containingDO).getName();
               String testId = ((SeedListDO) containingDO).getId();

               List objectList = _exportManagerInterface.getSeedLists(this._sid);

               for (int i = 0; i < objectList.size(); i++)
               {
                  SeedListConciseInfoDO concise = (SeedListConciseInfoDO) objectList
                        .get(i);

                  boolean match = false;

                  if (useId)
                  {
                     match = testId.equalsIgnoreCase(concise.getId());
                  }
                  else
                  {
                     match = testName.equalsIgnoreCase(concise.getName());
                  }

                  if (match)
                  {
                     // The seed list is loaded by the listed id, so the caller's id casing does
                     // not matter.
                     containing = (BaseDO) _exportManagerInterface
                           .loadSeedList(this._sid, concise.getId(), false);
                     break;
                  }
               }
            }
            else if (containingDO instanceof ResponseListItemDO)
            {
               FolderDO defaultFolder = null;

               // In name mode a response is matched on its folder path plus name. Both sides are
               // built by the same handler call with the same null folder argument, so they
               // compare consistently.
               String testPathAndName = getXmlHandler().getFolderPathAndName(
                     containingDO, defaultFolder);
               String testId = ((ResponseListItemDO) containingDO).getId();

               List<ResponseListItemDO> responses = _responseInterface
                     .getReponseList();

               for (int i = 0; i < responses.size(); i++)
               {
                  ResponseListItemDO responseListItemDO = responses.get(i);

                  boolean match = false;

                  if (useId)
                  {
                     match = testId.equalsIgnoreCase(responseListItemDO .getId());
                  }
                  else
                  {
                     match = testPathAndName.equalsIgnoreCase(getXmlHandler()
                           .getFolderPathAndName(responseListItemDO,
                                 defaultFolder));
                  }

                  if (match)
                  {
                     // The response is loaded by the list item's own id.
                     containing = _responseInterface.loadResponse(
                           responseListItemDO .getId(), false);
                     break;
                  }
               }
            }
            else if (containingDO instanceof CustomNodeDefinitionDO)
            {
               // Custom node definitions are matched on their label, not a name, when useId is
               // false.
               String testName = ((CustomNodeDefinitionDO) containingDO)
                     .getLabel();
               String testId = ((CustomNodeDefinitionDO) containingDO).getId();

               List<NodeDefinitionConciseInfoDO> conciseDOs = _config
                     .getAllNodeDefinitions(this._sid);

               List<CustomNodeDefinitionDO> objectList = new ArrayList<CustomNodeDefinitionDO>();

               // Every custom node definition is fetched in full, one remote call each, before any
               // matching is done. Other node definitions in the list are skipped.
               for (NodeDefinitionConciseInfoDO conciseDO : conciseDOs)
               {
                  if (conciseDO instanceof CustomNodeDefinitionConciseInfoDO)
                  {
                     objectList.add((CustomNodeDefinitionDO) _config
                           .getNodeDefinition(this._sid, conciseDO.getId()));
                  }
               }
               if (objectList != null)
               {
                  for (int i = 0; i < objectList.size(); i++)
                  {
                     CustomNodeDefinitionDO customNodeDefinitionDO = objectList
                           .get(i);

                     boolean match = false;

                     if (useId)
                     {
                        match = testId.equalsIgnoreCase(customNodeDefinitionDO
                              .getId());
                     }
                     else
                     {
                        match = testName.equalsIgnoreCase(customNodeDefinitionDO
                              .getLabel());
                     }

                     if (match)
                     {
                        // The definition was already loaded above, so it is returned without a
                        // second load.
                        containing = customNodeDefinitionDO;
                        break;
                     }
                  }
               }
            }
            else if (containingDO instanceof FieldInfoGroupDO)
            {
               String testName = ((FieldInfoGroupDO) containingDO).getName();
               String testId = ((FieldInfoGroupDO) containingDO).getId();

               List objectList = ClassTester.cleanList(_fieldInfoGroupInterface
                     .getAllFieldInfoGroupConcise(this._sid),
                     FieldInfoGroupConciseInfoDO.class);

               if (objectList != null)
               {
                  for (int i = 0; i < objectList.size(); i++)
                  {
                     boolean match = false;
                     FieldInfoGroupConciseInfoDO concise = (FieldInfoGroupConciseInfoDO) objectList
                           .get(i);
                     if (useId)
                     {
                        // Field info groups are compared case-sensitively, unlike the
                        // case-insensitive matching in the other branches.
                        match = testId.equals(concise.getId());
                     }
                     else
                     {
                        match = testName.equals(concise.getName());
                     }

                     if (match)
                     {
                        containing = (BaseDO) (_fieldInfoGroupInterface
                              .loadFieldInfo(this._sid, concise.getId(), false));
                        break;
                     }
                  }
               }
            }
            else if (containingDO instanceof TreatmentDO)
            {
               // The treatment is looked up first and then reloaded by the id it returns. When no
               // treatment is found, the result stays null.
               TreatmentDO template = getTreatment((TreatmentDO) containingDO);

               if (template != null)
               {
                  containing = (BaseDO) loadTreatment(template.getId(), true);
               }
            }
            else
            {
               // Types with no branch here are rejected.
               throw new CodingException("unexpected class :"
                     + containingDO.getClass().getName());
            }
         }
         catch (RemoteException e)
         {
            throw new ApplicationException(e.getClass().getName() + ":"
                  + e.getMessage());
         }
      }
      return containing;
   }

   /**
    * Obtain the named contained object (part of a flow in any case) from the
    * containingDO
    * 
    * @param containingDO
    *           , an instance of a subclass of BaseDO representing the container
    *           to check
    * @param loadDef
    *           , and instance of SearchOrloadDefinition giving details of the
    *           contained object
    * @return BaseDO, if found, otherwise null.
    * @exception ApplicationException
    *               if an error occurs
    */
   public BaseDO getContainedDO(BaseDO containingDO,
         SearchOrLoadDefinition loadDef) throws ApplicationException
   {
      BaseDO contained = null;
      // loadDef and its class name must not be null, since both are used without a check.
      String searchClass = loadDef.getClassName();
      String searchName = loadDef.getName();

      try
      {
         FlowInterface fi = null;

         Object doInterface = findInterfaceForDO(containingDO);

         if (doInterface instanceof FlowInterface
               || doInterface instanceof CampaignInterface)
         {
            if (doInterface instanceof FlowInterface)
            {
               fi = (FlowInterface) doInterface;
            }
            else
            {
               // campaign interface
               CampaignInterface ci = (CampaignInterface) doInterface;
               // For a campaign, the search runs over the campaign's own flow.
               fi = ci.getFlow();
            }
            // "FlowDO" is compared ignoring case and returns the whole flow, whatever name was
            // asked for.
            if (searchClass.equalsIgnoreCase("FlowDO"))
            {
               contained = (BaseDO) fi.getFlowDO();
            }
            else
            {
               if (isNodeDataDOName(searchClass))
               {
                  // NodeDataDO
                  contained = (BaseDO) findNodeDataDO(fi, searchName);
               }
               else
               {
                  // Only FlowDO or a node data class name is supported as a search class.
                  throw new CodingException("unexpected searchClass <"
                        + searchClass + ">");
               }
            }
         }
         else
         {
            throw new CodingException("unexpected interface class");
         }
      }
      catch (CodingException e)
      {
         // CodingExceptions raised in this block are rewrapped, so callers see only
         // ApplicationException.
         throw new ApplicationException(e.getClass().getName() + ":"
               + e.getMessage());
      }
      catch (RemoteException e)
      {
         throw new ApplicationException(e.getClass().getName() + ":"
               + e.getMessage());
      }
      return contained;
   }

   /**
    * Looks for a node by name among the nodes of one type only.
    */
   private NodeDataDO findNodeDataDO(FlowInterface flowInterface,
         String nodeName, int nodeType) throws ApplicationException
   {
      NodeDataDO nodeDataDO = null;
      // A null interface or a null name returns null without a remote call.
      if (flowInterface != null && nodeName != null)
      {
         try
         {
            List nodeList = flowInterface.getNodeList(nodeType);
            // The loop stops on the first match, so a later node with the same name is never
            // returned.
            for (Iterator nodeIterator = nodeList.iterator(); nodeIterator
                  .hasNext()
                  && (nodeDataDO == null);)
            {
               Object next = nodeIterator.next();
               if (next instanceof NodeDataDO)
               {
                  NodeDataDO thisNodeDataDO = (NodeDataDO) next;
                  String thisNodeName = thisNodeDataDO.getNodeName();
                  // Node names match exactly and case-sensitively, unlike the case-insensitive
                  // matching used for the containers.
                  if (nodeName.equals(thisNodeName))
                  {
                     nodeDataDO = thisNodeDataDO;
                     break;
                  } // else continue looking
               }
            }
         }
         catch (RemoteException re)
         {
            throw new ApplicationException(re.getClass().getName() + ":"
                  + re.getMessage());
         }
      }
      return nodeDataDO;
   }

   /**
    * Get all nodeInfo in a flowinterface, and run findNodeDataDO for those of
    * the corresponding INodeType
    * 
    * @param flowInterface
    * @param nodeName
    * @return NodeDataDO
    * @exception ApplicationException
    */
   private NodeDataDO findNodeDataDO(FlowInterface flowInterface, String nodeName)
         throws ApplicationException
   {
      NodeDataDO nodeDataDO = null;

      // Node types are searched in the order of this list, and the first type holding a node with
      // that name wins. Each entry costs one remote getNodeList call, so a type listed twice is
      // queried twice.
      List<NodeDefinitionConciseInfoDO> nodeInfoList = getNodeInfoList(flowInterface);
      for (Iterator<NodeDefinitionConciseInfoDO> nodeInfoIterator = nodeInfoList
            .iterator(); nodeInfoIterator.hasNext() && nodeDataDO == null;)
      {
         NodeDefinitionConciseInfoDO thisNodeInfo = nodeInfoIterator
               .next();
         int thisNodeType = thisNodeInfo
               .getNodeType();
         nodeDataDO = findNodeDataDO(flowInterface, nodeName, thisNodeType);
         if (nodeDataDO != null)
         {
            break;
         }
      }
      return nodeDataDO;
   }

   /**
    * Resolves the containing object to its flow and asks that flow for the node with the given id.
    */
   public NodeDataDO findNodeDataDOFromId(BaseDO containingDO, String id)
         throws ApplicationException
   {
      NodeDataDO nodeDataDO = null;

      Object doInterface = findInterfaceForDO(containingDO);

      FlowInterface fi = null;

      try
      {
         if (doInterface instanceof CampaignInterface)
         {
            fi = ((CampaignInterface) doInterface).getFlow();
         }
         else if (doInterface instanceof FlowInterface)
         {
            fi = (FlowInterface) doInterface;
         }
         // Any interface other than a campaign or flow, or no interface at all, gives null.
         if (fi != null)
         {
            nodeDataDO = fi.getNodeData(id);
         }
      }
      catch (RemoteException re)
      {
         throw new ApplicationException(re.getClass().getName() + ":"
               + re.getMessage());
      }
      return nodeDataDO;
   }

   /**
    * findNodeDataDO
    * 
    * @param containingDO
    *           , a Subclass of BaseDO
    * @param nodeName
    *           , nodename to find
    * @return a NodeDataDO if found, else null
    * @exception ApplicationException
    */
   public NodeDataDO findNodeDataDO(BaseDO containingDO, String nodeName)
         throws ApplicationException
   {
      // Resolves the containing object to its flow, then searches every node type of that flow for
      // the name.
      NodeDataDO nodeDataDO = null;

      Object doInterface = findInterfaceForDO(containingDO);

      FlowInterface fi = null;

      try
      {
         if (doInterface instanceof CampaignInterface)
         {
            fi = ((CampaignInterface) doInterface).getFlow();
         }
         else if (doInterface instanceof FlowInterface)
         {
            fi = (FlowInterface) doInterface;
         }
      }
      catch (RemoteException re)
      {
         throw new ApplicationException(re.getClass().getName() + ":"
               + re.getMessage());
      }
      // When no flow could be resolved, null is returned rather than an error.
      if (fi != null)
      {
         nodeDataDO = findNodeDataDO(fi, nodeName);
      }
      return nodeDataDO;
   }

    /**
     * Test if node class name is a node data DO or not
     * @param className  name of class to test
     * @return true if class is a node data DO
     */
    public boolean isNodeDataDOName(String className) {

        // the return value
        boolean match = false;

        // look up the class name to see if it has been tested before
        Object testObject = _testedNodeDataDONames.get(className);

        // if it has not been tested before
        if (testObject == null) {

            // for every possible class package
            for (int packageIndex = 0; packageIndex < nodeDataDOPackages.length; packageIndex++) {

                // make the fully qualified class name
                String fullClassName = nodeDataDOPackages[packageIndex] + className;

                // Any failure in this package is swallowed and the next package is tried. That
                // covers a class that does not exist here, and also an interface, whose
                // getSuperclass() gives null and makes getName() throw. Packages are tried in
                // array order, and the first one whose class extends NodeDataDO wins.
                try {

                    // load the class
                    Class cls = Class.forName(fullClassName);

                    // for this class and every one of its superclasses up to Object
                    for (; !cls.getName().equalsIgnoreCase("java.lang.Object"); cls = cls.getSuperclass()) {

                        // if the class is NodeDataDO then we have a match and we can stop
                        if (cls.getName().equalsIgnoreCase("com.ralnoro.analytics.crm.flow.client.NodeDataDO")) {
                            // The name comparison ignores case.
                            match = true;
                            break;
                        }
                    }
                } catch (Exception e) {
                }
                // if we got a match then we are done
                if (match) {
                    // The break above only leaves the superclass walk. This one stops the package
                    // loop at the first match.
                    break;
                }
            }

            // record the new info
            _testedNodeDataDONames.put(className, new Boolean(match));

            // and return it
            return match;

        } else {
            // it was previously tested

            // convert it from a boxed object to a primitive
            match = ((Boolean) testObject).booleanValue();

            // and return it
            return match;
        }
    }

    /**
     * With external treatments, a concise info is built from each non-null TreatmentDO. A null
     * result gives an empty list. Otherwise the service list is passed through
     * ClassTester.cleanList for TreatmentConciseInfoDO.
     */
    public List<TreatmentConciseInfoDO> getTreatmentsConcise() throws ApplicationException {

        // create the empty return value
        List<TreatmentConciseInfoDO> concises = new ArrayList<TreatmentConciseInfoDO>();

        try {

            // if we should look in external files
            if (useExternalTreatments()) {

                // get any found
                List<TreatmentDO> externalTreatments = getExternalTreatments();

                // if we got any
                if (externalTreatments != null) {

                    // for every one we found
                    for (TreatmentDO t : externalTreatments) {

                        // if it is not null (should never happen)
                        if (t != null) {

                            // make a new concise info
                            TreatmentConciseInfoDO c = new TreatmentConciseInfoDO();

                            // fill in the fields from t
                            c.setAssetLink(t.getAssetLink());
                            // These copied fields are everything the external concise infos carry.
                            // A field not copied here stays unset for external treatments.
                            c.setBusinessContextId(t.getBusinessContextId());
                            c.setCode(t.getCode());
                            c.setDateModified(t.getDateModified());
                            c.setDescription(t.getDescription());
                            c.setFolder(t.getFolder());
                            c.setId(t.getId());
                            c.setName(t.getName());
                            c.setOldDavFolder(t.getOldDavFolder());
                            c.setPublishState(t.getPublishState());
                            c.setRealVersion(t.getRealVersion());
                            c.setSurrogateKeyNbr(t.getSurrogateKeyNbr());
                            c.setVersionNumber(t.getVersionNumber());
                            c.setWhoModified(t.getWhoModified());

                            // add it to concises
                            concises.add(c);
                        }
                    }
                }
            } else {

                // get them from the treatment interface
                concises = ClassTester.cleanList(_treatmentInterface.getAllTreatmentConcise(_sid), TreatmentConciseInfoDO.class);
            }

            // return the result
            return concises;

        } catch (RemoteException re) {
            // The RemoteException is wrapped as the cause.
            throw new ApplicationException(re);
        }
    }

    /**
     * Read-only load, so no lock is taken or recorded.
     */
    public TreatmentDO getTreatment(String id) throws ApplicationException {
        // get it in read-only mode
        return loadTreatment(id, true);
    }

    /**
     * Edit load, which locks the treatment unless this session already holds the lock.
     */
    public TreatmentDO loadTreatment(String id) throws ApplicationException {
        // get it in edit mode (read/write = not read-only)
        return loadTreatment(id, false);
    }

    /**
     * A null id returns null without calling any service. A lock is requested only for an edit
     * load of a treatment this session has not already recorded as locked. External treatments
     * cannot be loaded for editing: assertNotExternalTreatments runs first in that case.
     */
    public TreatmentDO loadTreatment(String id, boolean readOnly) throws ApplicationException {

        // the return value
        TreatmentDO matching = null;

        // if id was given
        if (id != null) {

            // The third argument to loadTreatment is true whenever no new lock is wanted. That
            // covers both read-only loads and edit loads of a treatment already marked locked.
            // Only a load that asked for a lock is recorded by markTreatmentLocked.
            try {

                // if it is known that the treatment is already locked
                boolean locked = isTreatmentLocked(id);

                // lock the treatment in edit mode if it is not already locked
                boolean needALock = !readOnly && !locked;

                // find the folder containing the treatment
                findTreatmentFolder(id);

                // if we are loading from the external folder
                if (useExternalTreatments()) {

                    // if we need to lock it
                    if (needALock) {
                        // external treatments cannot be locked
                        assertNotExternalTreatments();
                    }

                    // get the external treatment (it can't be locked by definition)
                    matching = getExternalTreatment(id);

                } else {

                    // not external treatments, get the treatment from the treatment interface
                    matching = _treatmentInterface.loadTreatment(_sid, id, !needALock);

                    // if it was loaded for editing
                    if (needALock) {

                        // record that it is locked
                        markTreatmentLocked(id);
                    }
                }

            } catch (RemoteException re) {
                throw new ApplicationException(re);
            }
        }

        // return the value
        return matching;
    }

    /**
     * Every call starts a fresh _conciseInfoDOs, so it only describes this search. Returns the ids
     * of all matches, which may be several when matching by name. For campaigns and flows, a
     * missing folder is an error only when load is true. When just counting, it quietly yields an
     * empty list.
     */
    public List<String> countOrloadRootObjects(SearchOrLoadDefinition search, boolean load) throws ApplicationException {

        // a list of all returned ids from income SearchOrLoadDefinition object
        List<String> objectIDs = new ArrayList<String>();

        // re-init the list of ids
        _conciseInfoDOs = new ArrayList();

        // get the name of the class and chop off any package information
        String className = getXmlHandler().removePackageNames(search.getClassName());

        // read the expected name
        String testName = search.getName();

        // read the expected campaign type
        String ciObjectType = search.getCiObjectType();

        // read the expected folder
        FolderDO testFolder = search.getFolder();

        // compute its full path (or null if no folder object is defined)
        String testFolderFullPath = null;
        if (testFolder != null) {
            testFolderFullPath = testFolder.getFullPathName();
        }

        // read the expected id
        String testId = search.getId();

        // the name and the id are defined in this case iff they are not null and not empty
        boolean nameDefined = (testName != null && !testName.trim().equals(""));
        // A name or id that is only blanks counts as absent. For example, name "  " with id null
        // throws below.
        boolean idDefined = (testId != null && !testId.trim().equals(""));

        // it is an error if both name and id are not defined
        if (nameDefined == false && idDefined == false) {
            // Thrown before any service call, so the earlier state is untouched apart from the
            // reset list.
            String msg = "No name (or id) was specified to identify an object of type <" + className + ">";
            throw new UnexpectedValueException(msg);
        }

        try {
            // className has had its package names stripped, so "x.y.CampaignDO" is handled as
            // "CampaignDO". The comparison is exact and case-sensitive.
            if (className.equals("CampaignDO")) {

                // get the folder
                FolderDO folder = search.getFolder();

                // make sure it exists
                boolean folderExists = folderExists(folder);

                // if it did not exist
                if (folderExists == false) {

                    // and we really cared to load
                    if (load == true) {

                        // then this is an error
                        String message = "The folder <" + folder.getFullPathName() + "> does not exist.";
                        throw new ApplicationException(message);
                    }

                } else {

                    try {
                        // The cache is cleared and _campaignManagerInterface is replaced before
                        // the list is read. loadContainingDO relies on this, because it calls
                        // loadCampaign on this field right after the search. If the folder does
                        // not exist, the field keeps its earlier value, but no ids are returned,
                        // so nothing is loaded through it.
                        CampaignManagerFactory.getInstance().clearCache(); // always clear what is in there!
                        _campaignManagerInterface = CampaignManagerFactory.getInstance().getBusinessInterfaceImpl(
                                        _maUser);
                        List folderConciseInfoDOs = _campaignManagerInterface.getCampaignsConciseInfo(_sid, folder, new String(""));
                        if (folderConciseInfoDOs != null) {
                            for (int i = 0; i < folderConciseInfoDOs.size(); i++) {
                                CampaignConciseInfoDO conciseInfoDO = (CampaignConciseInfoDO) folderConciseInfoDOs.get(i);
                                boolean match = false;
                                if (idDefined) {
                                    // The id, when given, decides alone and the name is ignored.
                                    // Both comparisons ignore case, so "Spring" matches "SPRING".
                                    match = testId.equalsIgnoreCase(conciseInfoDO.getId());
                                } else {
                                    match = testName.equalsIgnoreCase(conciseInfoDO.getName());
                                    // The campaign type narrows name matches only. A null type
                                    // accepts any type, and id matches are never filtered by type.
                                    if (match && ciObjectType != null && !ciObjectType.equalsIgnoreCase(conciseInfoDO.getCampaignType())) {
                                        match = false;
                                    }
                                }
                                if (match) {
                                    _conciseInfoDOs.add(conciseInfoDO);
                                    objectIDs.add(conciseInfoDO.getId());
                                }
                            }
                        }
                        // Each match is loaded and appended to _interfaces, which is never cleared
                        // here.
                        if (load == true) {
                            for (int i = 0; i < _conciseInfoDOs.size(); i++) {
                                CampaignConciseInfoDO conciseInfoDO = (CampaignConciseInfoDO) _conciseInfoDOs.get(i);
                                String campaignID = conciseInfoDO.getId();
                                FolderDO folderDO = conciseInfoDO.getFolderDO();
                                CampaignInterface ci = _campaignManagerInterface.loadCampaign(_sid, campaignID, folderDO, false);
                                _interfaces.add(ci);
                            }
                        }
                    } catch (RemoteException re) {
                        // Only the exception class name and message are carried into the
                        // ApplicationException.
                        throw new ApplicationException(re.getClass().getName() + ":" + re.getMessage());
                    }

                }
            } else if (className.equals("FlowDO")) {

                // get the folder
                FolderDO folder = search.getFolder();

                // make sure it exists
                boolean folderExists = folderExists(folder);

                // if it did not exist
                if (folderExists == false) {

                    // and we really cared to load
                    if (load == true) {

                        // then this is an error
                        String message = "The folder <" + folder.getFullPathName() + "> does not exist.";
                        throw new ApplicationException(message);
                    }

                } else {

                    try {
                        // Same steps as for campaigns, with no type filter.
                        FlowManagerFactory.getInstance().clearCache(); // always clear what is in there!
                        _flowManagerInterface = FlowManagerFactory.getInstance().getBusinessInterfaceImpl(_maUser);
                        List folderConciseInfoDOs = _flowManagerInterface.getFlowsConciseInfo(_sid, folder, new String(""));
                        if (folderConciseInfoDOs != null) {
                            for (int i = 0; i < folderConciseInfoDOs.size(); i++) {
                                FlowConciseInfoDO conciseInfoDO = (FlowConciseInfoDO) folderConciseInfoDOs.get(i);
                                boolean match = false;
                                if (idDefined) {
                                    match = testId.equalsIgnoreCase(conciseInfoDO.getId());
                                } else {
                                    match = testName.equalsIgnoreCase(conciseInfoDO.getName());
                                }
                                conciseInfoDO.getName();
                                if (match) {
                                    _conciseInfoDOs.add(conciseInfoDO);
                                    objectIDs.add(conciseInfoDO.getId());
                                }
                            }
                        }
                        if (load == true) {
                            for (int i = 0; i < _conciseInfoDOs.size(); i++) {
                                FlowConciseInfoDO conciseInfoDO = (FlowConciseInfoDO) _conciseInfoDOs.get(i);
                                String flowID = conciseInfoDO.getId();
                                FolderDO folderDO = conciseInfoDO.getFolderDO();
                                FlowInterface fi = _flowManagerInterface.loadFlow(_sid, flowID, folderDO, false);
                                _interfaces.add(fi);
                            }
                        }
                    } catch (RemoteException re) {
                        throw new ApplicationException(re.getClass().getName() + ":" + re.getMessage());
                    }
                }

            } else {

                // the list of returned objects
                List conciseInfoList = null;

                // These types are fetched in full and then filtered by idNameFolderMatch on id,
                // name and folder. The load flag never loads any of them. It only affects the
                // folder check for TreatmentDO.
                if (className.equals("CommunicationDefinitionDO")) {
                    conciseInfoList = _config.getAllCommunicationDefinitionsConciseInfo(_sid);
                } else if (className.equals("CampaignDefinitionDO")) {
                    conciseInfoList = _config.getCampaignDefinitionsConciseInfo(_sid, null);
                } else if (className.equals("ResponseListItemDO")) {
                    conciseInfoList = _responseInterface.getReponseList();
                } else if (className.equals("ReplyDefinitionDO")) {
                    conciseInfoList = _config.getReplyDefinitionConciseInfo(_sid);
                } else if (className.equals("CustomNodeDefinitionDO")) {
                    conciseInfoList = getAllCustomNodeDefinitionsConcise();
                } else if (className.equals("FieldInfoGroupDO")) {
                    conciseInfoList = ClassTester.cleanList(_fieldInfoGroupInterface.getAllFieldInfoGroupConcise(_sid),
                            FieldInfoGroupConciseInfoDO.class);
                } else if (className.equals("FieldInfoTagDO")) {
                    conciseInfoList = ClassTester.cleanList(_fieldInfoTagInterface.getAllFieldInfoTags(_sid), FieldInfoTagDO.class);
                } else if (className.equals("TreatmentDO")) {

                    // create a boolean for optionally testing if the folder exists
                    boolean folderExists = false;

                    // if the test folder was defined and we really cared to load
                    if (testFolder != null && load) {

                        // make sure it exists
                        folderExists = folderExists(testFolder);

                        // the folder was not found
                        if (folderExists == false) {

                            // then this is an error
                            String message = "The folder <" + testFolder.getFullPathName() + "> does not exist.";
                            // The folder is checked only when one is given and load is true. When
                            // counting, no folder error is raised.
                            throw new ApplicationException(message);
                        }
                    }

                    // get the full list
                    conciseInfoList = ClassTester.cleanList(_treatmentInterface.getAllTreatmentConcise(_sid), TreatmentConciseInfoDO.class);

                } else if (className.equals("TreatmentCampaignSetDO")) {

                    // get the treatment campaign set concise infos
                    conciseInfoList = getTreatmentCampaignSetConciseInfos();

                } else if (className.equals("SeedListDO")) {
                    conciseInfoList = _exportManagerInterface.getAllSeedLists(_sid);
                } else if (className.equals("ExportDefinitionDO")) {
                    conciseInfoList = _exportManagerInterface.getAllExportDefinitionConciseInfoList(_sid, "", null);
                } else if (className.equals("EventDataDO")) {
                    conciseInfoList = _inboundAssets.getEvents(_sid);
                } else if (className.equals("ProcessDO")) {
                    conciseInfoList = _inboundAssets.getProcesses(_sid);
                } else if (className.equals("CampaignGroupDefinitionDO")) {
                    conciseInfoList = _campaignGroupService.getAllCampaignGroupDefinitionConcise(_sid);
                } else if (className.equals("IdentifierDO")) {
                    conciseInfoList = _inboundAssets.getIdentifiers(_sid);
                } else {
                    // This is reached after _conciseInfoDOs has already been reset, so an
                    // unsupported class also empties it.
                    throw new ApplicationException("The class <" + className + "> is not supported");
                }

                // if any where found
                if (conciseInfoList != null) {

                    // read them one by one
                    for (Object obj : conciseInfoList) {

                        // if it matches what is asked for
                        if (getXmlHandler().idNameFolderMatch(obj, testId, testName, testFolder)) {

                            // keep it
                            _conciseInfoDOs.add((BaseDO) obj);

                            // id is the representative value
                            objectIDs.add(getXmlHandler().getId((BaseDO) obj));
                        }
                    }
                }
            }

        } catch (java.rmi.RemoteException re) {
            // Only the remote message is kept.
            throw new ApplicationException(re.getMessage());
        }
        return objectIDs;
    }

    /**
     * Campaigns and flows may return several DOs, one per matching id. The listed definition types
     * return exactly one entry from getContainingDO. Any other class throws.
     */
    public List loadContainingDO(BaseDO baseDO, boolean useId) throws ApplicationException {

        // list of one or more
        List dos = new ArrayList();

        try {

            if (baseDO instanceof CampaignDO) {
                CampaignDO templateCampaignDO = (CampaignDO) baseDO;
                FolderDO folderDO = templateCampaignDO.getFolder();
                String name = templateCampaignDO.getName();
                String ciObjectType = templateCampaignDO.getCampaignType();
                String id = null;
                // With useId false, the search goes by name (and campaign type) only, even when
                // the template has an id.
                if (useId) {
                    id = templateCampaignDO.getId();
                }
                SearchOrLoadDefinition search = new SearchOrLoadDefinition(name, "CampaignDO", ciObjectType, folderDO, id);
                // The search only counts (load false). The campaigns are loaded one by one below,
                // through the interface the search just set.
                List<String> objectIDs = countOrloadRootObjects(search, false);
                if (objectIDs != null) {
                    for (int i = 0; i < objectIDs.size(); i++) {
                        String campaignID = objectIDs.get(i);
                        // The template's folder is used here, not the folder recorded in each
                        // match.
                        CampaignInterface ci = _campaignManagerInterface.loadCampaign(_sid, campaignID, folderDO, false);
                        _interfaces.add(ci);
                        CampaignDO thisCampDO = ci.getCampRefData();
                        dos.add(thisCampDO);
                    }
                }
            } else if (baseDO instanceof FlowDO) {
                FlowDO templateFlowDO = (FlowDO) baseDO;
                String id = null;
                if (useId) {
                    id = templateFlowDO.getId();
                }
                FolderDO folderDO = templateFlowDO.getFolderDO();
                String name = templateFlowDO.getName();
                SearchOrLoadDefinition search = new SearchOrLoadDefinition(name, "FlowDO", null, folderDO, id);
                // Unlike the campaign branch, this passes true, so every matching flow is loaded
                // and added to _interfaces inside the search, and then loaded and added again in
                // the loop below.
                List objectIDs = countOrloadRootObjects(search, true);
                if (objectIDs != null) {
                    for (int i = 0; i < objectIDs.size(); i++) {
                        String flowID = (String) objectIDs.get(i);
                        // _flowManagerInterface was replaced by the search above, as long as the
                        // folder existed.
                        FlowInterface fi = _flowManagerInterface.loadFlow(_sid, flowID, folderDO, false);
                        _interfaces.add(fi);
                        FlowDO thisFlowDO = fi.getFlowDO();
                        dos.add(thisFlowDO);
                    }
                }
            } else if (baseDO instanceof CampaignDefinitionDO || baseDO instanceof CommunicationDefinitionDO
                    || baseDO instanceof ExportDefinitionDO || baseDO instanceof SeedListDO || baseDO instanceof ResponseListItemDO
                    || baseDO instanceof FieldInfoGroupDO || baseDO instanceof TreatmentDO || baseDO instanceof CustomNodeDefinitionDO) {

                // get the object from the API
                BaseDO loadedBaseDO = getContainingDO(baseDO, useId);

                // add the object
                dos.add(loadedBaseDO);

            } else {
                // Classes not named above are rejected here, including ones countOrloadRootObjects
                // accepts.
                throw new ApplicationException("unexpected baseDO class <" + baseDO.getClass().getName() + ">");
            }

            // return the DOs
            return dos;

        } catch (java.rmi.RemoteException re) {
            // Only the exception class name and message are carried over.
            throw new ApplicationException(re.getClass().getName() + ":" + re.getMessage());
        }
    }

    /**
     * Null input returns null. Otherwise a new treatment is created from a clone of the template,
     * so the passed-in object is not changed. It is saved and then reloaded read-only, and a
     * failure at either step throws with the template's path and name.
     */
    public TreatmentDO makeTreatmentFromContainedTemplate(TreatmentDO containedTemplate) throws ApplicationException {

        // the return value will be either a new instance, or null
        TreatmentDO treatment = null;

        // if a non-null TreatmentDO was not passed in, then we are done
        if (containedTemplate != null) {

            // The clone comes from the non-tear-off definition when one is found, and from the
            // passed-in object otherwise.
            TreatmentDO treatmentTemplate = null;

            // find a non-tear off version of the object
            LockableDO found = findNonTearOffDefinition(containedTemplate);

            // if we found such an instance, then we have a versioned object that has a corresponding tear-off object
            if (found instanceof TreatmentDO) {

                // so clone it
                treatmentTemplate = (TreatmentDO) fullClone(found);
            } else {

                // othwerwise, clone whatever was passed in
                treatmentTemplate = (TreatmentDO) fullClone(containedTemplate);
            }

            // create the Treatment from the template
            List<BaseDO> createdDOs = createContainingDO(treatmentTemplate);

            // if 1 or more Treatments was returned
            if (createdDOs != null && createdDOs.size() > 0 && createdDOs.get(0) instanceof TreatmentDO) {

                // take the first one
                treatment = (TreatmentDO) createdDOs.get(0);

                // restore the code from the object that was passed in
                treatment.setCode(containedTemplate.getCode());

                // save the treatment
                saveDO(treatment);

                // reload the saved version
                treatment = getTreatment(treatment.getId());

                // if this fails, something is wrong
                if (treatment == null) {
                    // The reload returned nothing for the id just saved.
                    StringBuffer buf = new StringBuffer("Failed to recover created treatment <");
                    buf.append(getXmlHandler().getFullPathAndName(containedTemplate, getRootFolder()));
                    buf.append(">");
                    throw new ApplicationException(buf.toString());
                }

            } else {

                // if that failed, something is wrong
                StringBuffer buf = new StringBuffer("Failed to create treatment <");
                // Creation returned no list, an empty list, or a first element that is not a
                // TreatmentDO.
                buf.append(getXmlHandler().getFullPathAndName(containedTemplate, getRootFolder()));
                buf.append(">");
                throw new ApplicationException(buf.toString());
            }
        }

        // done
        return treatment;
    }
  
  /**
   * create the DOs that hold any data the supplied DO contains.
   * @param baseDO the DO to create
   * @return the created DOs
   * @throws ApplicationException
   */
  public List<BaseDO> createContainingDO(BaseDO baseDO) throws ApplicationException {
    // Every branch below adds exactly one DO or throws, so on return the list holds one element.
    List<BaseDO> dos = new ArrayList<BaseDO>();
    BaseDO defDO   = null;
    
    // re-set the refinement map
    _refinements = new HashMap();
    
    fixFolderUndefined(baseDO);
    
    // extract the attachment data before externalizing the XML
    List<AttachmentTemporaryStorageDO> attachmentsTempStore = extractAttachmentCreationData(baseDO);
    // Attachment and comment data are read before shared definition info is cleared and before ids
    // are overwritten. They are attached again at the end, once the new object exists.
    List<AttachmentDataHolder> attachmentData               = extractAttachmentData(baseDO);
    
    List<CommentTemporaryStorageDO> commentsTempStore = extractCommentCreationData(baseDO);
    List<CommentDataHolder> commentData               = extractCommentData(baseDO);
    
    
    // This runs on the imported DO before shared definition info is removed below.
    fixUpLiveSeedLists(baseDO);
    try {      
      // remove "shared" data that should not be carried out/in.
      getXmlHandler().setAllSharedDefinitionInfoNull(baseDO);
      createRequiredFolder(baseDO);

      if (baseDO instanceof FlowDO) {
        // a FlowDO is not created as a top level object
        if (baseDO != null) {
          throw new CodingException("Unexecpted attempt to create FlowDO as top level object." + ((FlowDO)baseDO).getName());
        }
        FlowInterface fi = null;
        
        // An inbound process
        if (getXmlHandler().isInbound(baseDO)) {
          fi = _flowManagerInterface.createFlow(_sid, "ibFlow");
        }
        else {
          fi = _flowManagerInterface.createFlow(_sid, "maFlow");
        }
        
        _interfaces.add(fi);
        FlowDO newFlowDO = fi.getFlowDO();
        String newID = newFlowDO.getId();
        String newVersion = newFlowDO.getVersionNumber();
        Date newCreationDate = newFlowDO.getCreationDate();
        FlowDO flowDO = (FlowDO)baseDO;
        flowDO.setId(newID);
        flowDO.setVersionNumber(newVersion);
        flowDO.setCreationDate(newCreationDate);
        copySurrogateKey(newFlowDO, flowDO);
        
        flowDO.getOwner();
        List<UserAndGroupDO> requiredUserInfo = ClassTester.
          cleanList(flowDO.getUserRoles(), UserAndGroupDO.class);
        List<UserAndGroupDO> availableUsers = ClassTester.
            cleanList(newFlowDO.getUserRoles(), UserAndGroupDO.class);
        		
        List<UserAndGroupDO> newUsers =        		
        		consolidateUserInfo(requiredUserInfo,
                availableUsers,
                6, false, false);
        flowDO.setUserRoles(newUsers);

        fi.setFlowDO(flowDO);
          
        FlowDO newRefFlowDO = fi.getFlowDO();
        dos.add(newRefFlowDO);
      }
      
      else if (baseDO instanceof CampaignDO) {
        defDO = ((CampaignDO)baseDO).getDefinition();
        // The campaign is created from its embedded definition. The server-side campaign and its
        // flow supply the new id and version.
        CampaignInterface ci = _campaignManagerInterface.createCampaign(_sid, (CampaignDefinitionDO) defDO);
        _interfaces.add(ci);
        CampaignDO thisCampDO = ci.getCampRefData();
        String newID = thisCampDO.getId();
        String newVersion = thisCampDO.getVersionNumber();
        
        FlowInterface fi = ci.getFlow();
        FlowDO flowDO = fi.getFlowDO();
        // copy the surrogate key of the created campaign
        copySurrogateKey(thisCampDO, baseDO);
        thisCampDO = (CampaignDO)baseDO;
        thisCampDO.setId(newID);
        thisCampDO.setVersionNumber(newVersion);
        // An imported campaign always starts with optimize status "optimizeNotReady", whatever the
        // XML held.
        thisCampDO.setOptimizeStatus("optimizeNotReady");
        
        UserAndGroupDO ownerUser = null;
        String campOwner = thisCampDO.getOwner();
        // An owner that is null or only blanks skips the exact lookup and goes straight to best
        // matching.
        if (campOwner != null && campOwner.trim().length() > 0) {
          ownerUser = findUserExact(null, campOwner, null, false);
        }

        if (ownerUser == null) {
          XMLHandler.UserMatchingObject userMatch =
            getXmlHandler().getBestUserMatch(getContextUserAndGroups(), thisCampDO.getOwner());        
          // otherwise just auto assign the current user to be the owner 
          if (userMatch.getMatchingLevel() <= 3) {
            ownerUser = userMatch.copyTheUser();
          }
          else {
            ownerUser =
              findUserExact(_maUser.getUserName(), _maUser.getDisplayableUserName(), _maUser.getUserId(), true);
          }          
        }
        // If no user is found at all, the imported owner string is left unchanged.
        if (ownerUser != null) {          
          String owner = ownerUser.getDisplayName();
          thisCampDO.setOwner(owner);
        }
        ci.updateCampRefData(thisCampDO);        
        // The flow takes name, owner and description from the campaign only after the owner has
        // been resolved, so both carry the same owner.
        flowDO.setName(thisCampDO.getName());
        flowDO.setOwner(thisCampDO.getOwner());
        flowDO.setDescription(thisCampDO.getDescription());

        ci.updateCampRefData(thisCampDO);
        fi.setFlowDO(flowDO);
        
        // The campaign is re-read from the interface so the returned DO reflects the stored state,
        // not the imported object.
        thisCampDO= ci.getCampRefData();
        dos.add(thisCampDO);
      }
      
      else if (baseDO instanceof CampaignDefinitionDO) {
        CampaignDefinitionDO campDefDO = (CampaignDefinitionDO)baseDO;
        // Same pattern for every definition type below. The server creates a temporary DO that
        // supplies a fresh id and version. The imported DO takes those values, and its shared
        // definition info is then copied from the temporary DO.
        CampaignDefinitionDO tmpDefDO = _config.createCampaignDefinition(_sid);
        String newID = tmpDefDO.getId();
        String newVersion = tmpDefDO.getVersionNumber();
        campDefDO.setId(newID);
        campDefDO.setVersionNumber(newVersion);
        campDefDO.setDateModified(new Date());
        getXmlHandler().copySharedDefinitionInfo(tmpDefDO, campDefDO);
        dos.add(campDefDO);
      }
      
      else if (baseDO instanceof TreatmentCampaignSetDO) {
        // This branch works on a full clone, so the caller's baseDO keeps its imported values. The
        // folder step is repeated for the clone.
        TreatmentCampaignSetDO template = (TreatmentCampaignSetDO) fullClone(baseDO);
        createRequiredFolder(template);
        TreatmentCampaignSetDO tempDef = _treatmentCampaignSetInterface.create(_sid);
        template.setId                  (tempDef.getId());
        template.setVersionNumber       (tempDef.getVersionNumber());
        // Unlike the other definitions, the surrogate key comes straight from the created DO. For
        // this type setNewSK below is called with always=false.
        template.setSurrogateKeyNbr     (tempDef.getSurrogateKeyNbr());
        template.setMarkedForDeployment (false);
        // Campaign references are cleared before updateCampaignsReferencedIds runs on the
        // template.
        template.setCampaignsReferenced       (null);
        template.setCampaignsReferencedPriority(null);

        updateCampaignsReferencedIds    (template);        
        
        fixOwnerAndUserRoles(template, tempDef);
        getXmlHandler().copySharedDefinitionInfo(tempDef, template);
        dos.add(template);
      }
      
      else if (baseDO instanceof CommunicationDefinitionDO) {
        CommunicationDefinitionDO commDefDO = (CommunicationDefinitionDO)baseDO;
        CommunicationDefinitionDO tempCommDefDO = _config.createCommunicationDefinition(_sid);
        String newID = tempCommDefDO.getId();
        String newVersion = tempCommDefDO.getVersionNumber();
        commDefDO.setId(newID);
        commDefDO.setVersionNumber(newVersion);
        fixUpResponses(commDefDO);
        commDefDO.setDateModified(new Date());
        getXmlHandler().copySharedDefinitionInfo(tempCommDefDO, commDefDO);
        dos.add(commDefDO);
      }

      else if (baseDO instanceof ExportDefinitionDO) {
        ExportDefinitionDO exportDefDO   = (ExportDefinitionDO)baseDO;
        ExportDefinitionDO tempExportDefDO = _exportManagerInterface.createExportDefinition(_sid);
        String newID         = tempExportDefDO.getId();
        String newVersion    = tempExportDefDO.getVersionNumber();

        exportDefDO.setId(newID);
        exportDefDO.setVersionNumber(newVersion);
        exportDefDO.setDateCreated(new Date());
        exportDefDO.setDateModified(new Date());

        getXmlHandler().copySharedDefinitionInfo(tempExportDefDO, exportDefDO);
        dos.add(exportDefDO);
      }
      
      else if (baseDO instanceof SeedListDO) {
        SeedListDO seedListDO           = (SeedListDO)baseDO;
        SeedListDO tempSeedListDO       = _exportManagerInterface.createSeedList(_sid);
        String newID                    = tempSeedListDO.getId();
        String newVersion               = tempSeedListDO.getVersionNumber();
        seedListDO.setId(newID);
        seedListDO.setVersionNumber(newVersion);
        // A seed list is rebound to the current business context. Its context list then holds only
        // that one context.
        seedListDO.setBusinessContextId(getBusinessContextId());
        // give the seed list a business context list holding the current context.
        BusinessContextConciseInfoDO conciseContext = getConciseContext(getBusinessContextName());
        List<BusinessContextConciseInfoDO> contexts = new ArrayList<BusinessContextConciseInfoDO>();
        contexts.add(conciseContext);
        seedListDO.setBusinessContexts(contexts);

        // update the info map url to a value valid here
        updateInfoMapUrl(seedListDO);
        seedListDO.setDateCreated(new Date());
        seedListDO.setDateModified(new Date());
        getXmlHandler().copySharedDefinitionInfo(tempSeedListDO, seedListDO);
        dos.add(seedListDO);
      }
      
      else if (baseDO instanceof ReplyDefinitionDO) {
        ReplyDefinitionDO replyDefDO = (ReplyDefinitionDO)baseDO;
        ReplyDefinitionDO tempReplyDefDO = _config.createReplyDefinition(_sid);
        String newID = tempReplyDefDO.getId();
        String newVersion = tempReplyDefDO.getVersionNumber();
        replyDefDO.setId(newID);
        replyDefDO.setVersionNumber(newVersion);
        fixUpResponses(replyDefDO);
        replyDefDO.setDateModified(new Date());
        getXmlHandler().copySharedDefinitionInfo(tempReplyDefDO, replyDefDO);
        dos.add(replyDefDO);
      }

      else if (baseDO instanceof ResponseListItemDO) {
        ResponseListItemDO responseListItemDO   = (ResponseListItemDO)baseDO;
        ResponseListItemDO tempResponseListItemDO = _responseInterface.createResponse();
        String newID         = tempResponseListItemDO.getId();
        String newCode       = tempResponseListItemDO.getCode();
        String newVersion    = tempResponseListItemDO.getVersionNumber();
        String newResponseID = tempResponseListItemDO.getResponseID();

        responseListItemDO.setId(newID);

        String oldCode = responseListItemDO.getCode();
        // The imported response code is kept unless it is null or only blanks. In that case the
        // generated code is used.
        if (oldCode == null || oldCode.trim().length() == 0) {
          responseListItemDO.setCode(newCode);
        }
        
        responseListItemDO.setVersionNumber(newVersion);
        responseListItemDO.setResponseID(newResponseID);
        getXmlHandler().copySharedDefinitionInfo(tempResponseListItemDO, responseListItemDO);
        dos.add(responseListItemDO);
      }
      else if (baseDO instanceof CustomNodeDefinitionDO) {
        // The template is stamped with the current business context before its values are copied.
        CustomNodeDefinitionDO template = (CustomNodeDefinitionDO)baseDO;
        String contextId = getBusinessContextId();
        String contextName = getBusinessContextName();
        template.setBusinessContextId(contextId);
        template.setBusinessContext(contextName);
        
        String id = getNextId();
        // Here a new DO is built from getNextId rather than created on the server. The DO returned
        // is newNodeDef, not baseDO.
        CustomNodeDefinitionDO newNodeDef = new CustomNodeDefinitionDO(id);
        getXmlHandler().copySharedDefinitionInfo(newNodeDef, template);
        List exclude = new ArrayList();
        // "_id" is excluded so copyValues cannot overwrite the id just assigned.
        exclude.add("_id");

        copyValues(template, newNodeDef, null, exclude);
        dos.add(newNodeDef); 
      }
      
      else if (baseDO instanceof FieldInfoGroupDO) {
        FieldInfoGroupDO fieldInfoGroup = (FieldInfoGroupDO)baseDO;
        FieldInfoGroupDO tempDO = _fieldInfoGroupInterface.createFieldInfo(_sid);
        fieldInfoGroup.setId(tempDO.getId());
        fieldInfoGroup.setVersionNumber(tempDO.getVersionNumber());
        getXmlHandler().copySharedDefinitionInfo(tempDO, fieldInfoGroup);
        dos.add(fieldInfoGroup); 
      }
      
      else if (baseDO instanceof FieldInfoTagDO) {
        FieldInfoTagDO fieldInfoTag = (FieldInfoTagDO)baseDO;
        FieldInfoTagDO tempDO = _fieldInfoTagInterface.createFieldInfoTag(_sid);
        fieldInfoTag.setId(tempDO.getId());
        fieldInfoTag.setVersionNumber(tempDO.getVersionNumber());
        getXmlHandler().copySharedDefinitionInfo(tempDO, fieldInfoTag);
        dos.add(fieldInfoTag);
      }
      
      else if (baseDO instanceof TreatmentDO) {
        // Runs before any server call, so a failure creates nothing.
        assertNotExternalTreatments();
        TreatmentDO treatment = (TreatmentDO)baseDO;
        TreatmentDO tempDO = _treatmentInterface.createTreatment(_sid);
        // keep the imported code, else the created one, else the next free code
        String codeToUse = treatment.getCode();
        // Only null or empty counts as missing here. A code of blanks is kept, unlike the response
        // code check above.
        if (codeToUse == null || codeToUse.length() == 0) {
          codeToUse = tempDO.getCode();
          if (codeToUse == null || codeToUse.length() == 0) {
            codeToUse = _config.getNextTreatmentCode(_sid);
          }
        }
        treatment.setId(tempDO.getId());
        treatment.setSurrogateKeyNbr(tempDO.getSurrogateKeyNbr());
        treatment.setVersionNumber(tempDO.getVersionNumber());
        treatment.setRealVersion(tempDO.getRealVersion());
        treatment.setUserVersion(tempDO.getUserVersion());
        treatment.setCodeNumber(tempDO.getCodeNumber());
        treatment.setFromUserTable(tempDO.isFromUserTable());
        treatment.setLockedBy(tempDO.getLockedBy());
        treatment.setSurrogateKeyNbr(tempDO.getSurrogateKeyNbr());
        treatment.setCode(codeToUse);
        getXmlHandler().copySharedDefinitionInfo(tempDO, treatment);
        // The treatment is saved and then reloaded, so the returned DO is the stored one.
        _treatmentInterface.saveTreatment(_sid, treatment);
        treatment = _treatmentInterface.loadTreatment(_sid, treatment.getId(), false);
        // Uses the id of the reloaded treatment.
        markTreatmentLocked(treatment.getId());
        dos.add(treatment);
      }

      else if (baseDO instanceof EventDataDO) {
        EventDataDO eventDataDO = (EventDataDO)baseDO;
        EventDataDO tempDO = _inboundAssets.createEvent(_sid);
        eventDataDO.setId(tempDO.getId());
        eventDataDO.setVersionNumber(tempDO.getVersionNumber());
        getXmlHandler().copySharedDefinitionInfo(tempDO, eventDataDO);
        dos.add(eventDataDO);
      }

      else if (baseDO instanceof ProcessDO) {
        ProcessDO processDO = (ProcessDO)baseDO;
        int type = processDO.getProcessType();
        // Only process type 1 can be imported. Any other type throws before anything is created.
        if (type != 1) {
          String msg = "Process import for type " + processDO.getProcessTypeDescription() + " not yet implemented." ;
          throw new ApplicationException(msg);
        }
        String physicalActivityName = processDO.getPhysicalActivityName();
        String physicalName = processDO.getPhysicalName();
        _inboundAssets.createProcess(_sid);
        // The created process supplies the physical names. They replace the imported ones before
        // the method name is set from the published model name below.
        ProcessDO tempDO = _inboundAssets.createProcess(_sid, physicalActivityName, physicalName, type);
        processDO.setId(tempDO.getId());
        processDO.setVersionNumber(tempDO.getVersionNumber());
        processDO.setPhysicalName(tempDO.getPhysicalName());
        processDO.setPhysicalActivityMethodName(tempDO.getPhysicalActivityMethodName());
        processDO.setPhysicalActivityName(tempDO.getPhysicalActivityName());

        if (processDO.getProcessType() == 1) {
          processDO.setPhysicalActivityMethodName(processDO.getModelManagerPublishedModelName());
        }

        getXmlHandler().copySharedDefinitionInfo(tempDO, processDO);
        dos.add(processDO);
      }
      
      else if (baseDO instanceof CampaignGroupDefinitionDO) {
        CampaignGroupDefinitionDO definitionDO = (CampaignGroupDefinitionDO)baseDO;
        CampaignGroupDefinitionDO tempDO = _campaignGroupService.createCampaignGroupDefinition(_sid);
        definitionDO.setId(tempDO.getId());
        definitionDO.setVersionNumber(tempDO.getVersionNumber());
        getXmlHandler().copySharedDefinitionInfo(tempDO, definitionDO);
        dos.add(definitionDO);
      }

      else if (baseDO instanceof IdentifierDO) {
        IdentifierDO identifierDO = (IdentifierDO)baseDO;
        IdentifierDO tempDO = _inboundAssets.createIdentifier(_sid);
        identifierDO.setId(tempDO.getId());
        identifierDO.setVersionNumber(tempDO.getVersionNumber());
        getXmlHandler().copySharedDefinitionInfo(tempDO, identifierDO);
        dos.add(identifierDO);
      }

      else {
        // Unknown types end here, after the folder and shared-info steps above have already run.
        throw new ApplicationException("unexpected baseDO class <" + baseDO.getClass().getName() + ">");
      }
    }

    catch(RemoteException re) {
      // Only the class name and message of the RemoteException are carried over into the
      // ApplicationException. Other exceptions propagate unchanged.
      throw new ApplicationException(re.getClass().getName() + ":" + re.getMessage());
    }

    // ensure any new SK values are set.
    for (int i = 0; i < dos.size(); i++) {
      // Treatments are left out because their surrogate key was already set from the created
      // treatment. A TreatmentCampaignSetDO gets always=false, every other type true.
      BaseDO thisDO = dos.get(i);
      // treatments are left out here.      
      if (!(thisDO instanceof TreatmentDO)) {
        boolean always = true;
        if (thisDO instanceof TreatmentCampaignSetDO) {
          always = false;
        }
        setNewSK(thisDO, always);
      }
    }
    
    // Now populate the attached copies into the lockables at the top level.
    if (dos.size() > 0) {
      // For most types newDO is baseDO itself. For campaigns, set templates, custom node
      // definitions and treatments it is a different object. The image attachment is removed from
      // baseDO in every case.
      BaseDO newDO = dos.get(0);
      
      // remove any serialized image attachment from the original object.
      getXmlHandler().removeImageAttachment(baseDO);

      // Top-level attachments go to newDO. Nested ones go back to the lockables recorded before
      // creation.
      createAttachments(newDO, attachmentsTempStore);
      
      for (AttachmentDataHolder attachmentDataHolder : attachmentData) {
        createAttachments(attachmentDataHolder.getLockable(),
            attachmentDataHolder.getAttachmentTemporaryStorageDOs());
      }
      // the same as attachments above only for comments.
      createComments(newDO, commentsTempStore);

      // As with attachments, nested comments go to the lockable recorded for them before creation.
      for (CommentDataHolder commentDataHolder : commentData) {
        createComments(commentDataHolder.getLockable(),
            commentDataHolder.getCommentTemporaryStorageDOs());
      }


    }
    return dos;
  }

	/**
	 * @param containingDO the DO into which sourceDO is being "moved"
	 * @param sourceDO The DO being "moved" into containingDO
	 * @param isDiagramNode true if sourceDO is a diagram node.
	 * @param inputNodeNames names of the input nodes to link to; for response nodes, defines the communication to be updated.
	 */
	public BaseDO createContainedDO (BaseDO containingDO, BaseDO sourceDO,
			boolean isDiagramNode, List inputNodeNames) throws ApplicationException {
		// Stays null when isDiagramNode is false; the image, attachment, comment and fix-up steps
		// below then receive null, and null is returned.
		BaseDO containedDO = null;
		
		// Remove shared definition info from sourceDO
		getXmlHandler().setAllSharedDefinitionInfoNull(sourceDO);
		
		// move attachments and comments from sourceDO to temp storage
		List<AttachmentTemporaryStorageDO> attachmentsTempStore = extractAttachmentCreationData(sourceDO);
		// Attachments and comments are pulled out before any node is created and are recreated
		// only after the try block, so they land on the final containedDO.
		List<AttachmentDataHolder> attachmentData = extractAttachmentData(sourceDO);
		List<CommentTemporaryStorageDO> commentsTempStore = extractCommentCreationData(sourceDO);
		List<CommentDataHolder> commentData = extractCommentData(sourceDO);
		
		// fix up any broken live table lists.
		fixUpLiveSeedLists(sourceDO);
				
		try {
			Object doInterface = findInterfaceForDO(containingDO);
			
			// if this is a node, do extra stuff
			if (isDiagramNode) {
				// Set up custom-tool autogenerated cell values so we can restore them below
				String[][] customToolAutogeneratedCellTrackingData = setUpCustomToolAutogeneratedCellTrackingData(sourceDO);
				
				// Manually set RemainderOutputCellID property to null, because of multiselect autogeneration.
				if (sourceDO instanceof MultiSelectNodeDataDO) {
					MultiSelectNodeDataDO msnddo = (MultiSelectNodeDataDO)sourceDO;
					msnddo.setRemainderOutputCellID(null);
				}
				
				FlowInterface flow = null;
				// Only a flow or a campaign's flow can receive a node; any other interface type is
				// a CodingException.
				if (doInterface instanceof FlowInterface) {
					flow = (FlowInterface)doInterface;
				} else if (doInterface instanceof CampaignInterface) {
					flow = ((CampaignInterface)doInterface).getFlow();
				} else {
					throw new CodingException(
						"unexpected interface class");
				}
				String flowType = flow.getFlowType();
				// Inbound handling applies only when the flow type is exactly "ibFlow".
				boolean isInbound = "ibFlow".equals(flowType);
				
				NodeDataDO sourceNodeDataDO = (NodeDataDO)sourceDO;
				
				saveNodeRefinements(sourceNodeDataDO);
				
				// A non-null result means an existing response node on the diagram was updated in
				// place, and the whole create-and-link block below is skipped.
				containedDO = updateExistingResponseNode(flow, sourceNodeDataDO, inputNodeNames);

				if (containedDO == null) {
					NodeDO newNodeDO = null;
					
					int testType = sourceNodeDataDO.getNodeType();
					if (sourceNodeDataDO instanceof CodeNodeDataDO) { // code nodes, including custom nodes
						CodeNodeDataDO codeNodeSource = (CodeNodeDataDO)sourceNodeDataDO;
						
						// set business context name to prevent it from changing
						codeNodeSource.setBusinessContext(getBusinessContextName());
						
						NodeDefinitionDO ndo = findNodeDefinition(sourceNodeDataDO, flowType);
						if (ndo == null) {
							String errMsg = "Failed to find node definition to " +
								"create node <" + sourceNodeDataDO.getNodeName() + ">";
							throw new ApplicationException(errMsg);
						}
						// New nodes are placed at 0,0; the source's own coordinates are applied at
						// the end, after the node is committed.
						newNodeDO = flow.createAndAddNode(ndo.getId());
						
						// Code nodes are accepted only with node type 100 or 13.
						if (testType != 100 && testType != 13) {
							throw new CodingException("CodeNodeDataDO with unexpected node type " + testType);
						}
						if (ndo instanceof CustomNodeDefinitionDO) {}
					} else if (testType == 100 &&
							sourceNodeDataDO instanceof ProcessNodeDataDO) {
						ProcessNodeDataDO processNodeSource = (ProcessNodeDataDO)sourceNodeDataDO;
						// General process node type, not differentiating between inbound and outbound.
						NodeDefinitionDO ndo = findNodeDefinition(sourceNodeDataDO, flowType);
						if (ndo == null) {
							String errMsg = "Failed to find node definition to " +
								"create node <" + sourceNodeDataDO.getNodeName() + ">";
							throw new ApplicationException(errMsg);
						}
						newNodeDO = flow.createAndAddNode(ndo.getId());
					} else if (sourceNodeDataDO instanceof ProcessNodeDataDO) {
						ProcessNodeDataDO processNodeSource = (ProcessNodeDataDO)sourceNodeDataDO;
						// If we get here, we are dealing with an IN or OUT process node type, as
						// dictated by the flow type.
						ProcessDO templateProcess = processNodeSource.getProcess();
						ProcessDO realProcess = findProcess(templateProcess);
						
						NodeDefinitionDO ndo = findNodeDefinition(sourceNodeDataDO, flowType);
						if (ndo == null) {
							String errMsg = "Failed to find node definition to " +
									"create node <" + sourceNodeDataDO.getNodeName() + ">";
								throw new ApplicationException(errMsg);
						}
						// The template process is replaced only when a real process is found;
						// otherwise the source keeps its template.
						newNodeDO = flow.createAndAddNode(ndo.getId());
						
						if (realProcess != null) {
							processNodeSource.setProcess(realProcess);
						}
					} else { // all other node types
						// Node types without a definition lookup are copied straight from the
						// source.
						newNodeDO = flow.copyAndAddNode(sourceNodeDataDO);
					}

					// Make the link between this node and its input
					String nodeID = newNodeDO.getId();
					// A null list adds no links. Each name must resolve to a node in this flow,
					// otherwise the whole call fails; links are added in list order.
					if (inputNodeNames != null) {
						// add input link(s)
						for (int i=0; i<inputNodeNames.size(); i++) {
							String inputNodeName = (String) inputNodeNames.get(i);
							NodeDataDO inputNodeDataDO = findNodeDataDO(flow, inputNodeName);
							if (inputNodeDataDO == null) {
								throw new ApplicationException("Failed to find input node <" +
									inputNodeName + "> for node <" + sourceNodeDataDO.getNodeName() +
									">");
							}
							String inputNodeID = inputNodeDataDO.getNodeId();
							flow.addNodeLink(inputNodeID, nodeID);
						}
					}
					
					// first, make sure that node is committed to XML file model
					NodeDataDO nodeDataDO = flow.getNodeData(nodeID);
					// The version of the freshly created node is copied onto the source below, so
					// the later updateFlowNode calls carry the current version.
					String version = nodeDataDO.getVersionNumber();
					
					// for an inbound flow, update the process and data patterns
					if (isInbound) {
						nodeDataDO = flow.getNodeData(nodeID);
						if (nodeDataDO instanceof ProcessNodeDataDO) {
							ProcessNodeDataDO target = (ProcessNodeDataDO)nodeDataDO;
							ProcessNodeDataDO template = (ProcessNodeDataDO)sourceNodeDataDO;
							
							ProcessDO process = template.getProcess();
							if (process != null) {
								ProcessDO realProcess = findInboundProcess(process);
								if (realProcess == null) {
									StringBuffer buf = new StringBuffer("No process " +
											"of the same type with matching input variables, " +
											"name and folder <");
									String fullPath = getXmlHandler().getFullPathAndName(process,null);
									buf.append(fullPath);
									buf.append("> could be found");
									throw new ApplicationException(buf.toString());
								}
								
								// The process is cleared and committed, then set to the real
								// process and committed again, as two separate updates.
								target.setProcess(null);
								updateFlowNode(flow, target);
								
								target.setProcess(realProcess);
								updateFlowNode(flow, target);
								
								// after two updates, retrieve a new copy of target
								nodeDataDO = flow.getNodeData(nodeID);
								
								// The template gets the real process too, so the later updates
								// made from the source keep it.
								template.setProcess(realProcess);
							}
						}
						// We need to do this even if the process was set to null
						updateInboundDataPatterns(flow, nodeDataDO);
					}
					
					// for communications, turn off all responses
					boolean setResponses = false;
					// Holds one Boolean per response, by index. The restore step below reads them
					// back by the same index, so it expects the response list to keep its size and
					// order until then.
					List responseSelections = new ArrayList();
					if (sourceNodeDataDO instanceof CommunicationDO) {
						CommunicationDO commDO = (CommunicationDO)sourceNodeDataDO;
						CommunicationDefinitionDO commDefDO = commDO.getCommunicationDefinition();
						if (commDefDO != null) {
							List responseList = commDefDO.getResponseList();
							if (responseList != null) {
								for (int i=0; i<responseList.size(); i++) {
									ResponseListItemDO response = (ResponseListItemDO)responseList.get(i);
									boolean selected = response.isSelected();
									
									responseSelections.add(new Boolean(selected));
									if (selected) {
										setResponses = true;
									}
									
									// Every response stays deselected through the first commit of
									// the node; the saved selections are restored only if at least
									// one was selected.
									response.setSelected(false);
								}
							}
						}
						
						List audienceList = commDO.getAudienceList();
						if (audienceList != null) {
							for (Iterator it = audienceList.iterator(); it.hasNext();) {
								Object object = it.next();
								if (object instanceof AudienceDO) {
									AudienceDO audience = (AudienceDO) object;
									String nodeName = audience.getNodeName();
									// Audience node names are resolved against the containing DO;
									// a name that is not found leaves the audience's node ID
									// unchanged.
									NodeDataDO nodeReferenced = findNodeDataDO(containingDO, nodeName);
									if (nodeReferenced != null) {
										String nodeId = nodeReferenced.getNodeId();
										audience.setNodeID(nodeId);
									}
								}
							}
						}
					}
					
					// check custom node context
					if (ClassTester.isACustomNodeDO(sourceNodeDataDO)) {
						CodeNodeDataDO customNode = (CodeNodeDataDO)sourceNodeDataDO;
						String nodeName = customNode.getNodeName();
						String customNodeContextName = customNode.getBusinessContext();
						String contextName = getOriginalBusinessContextName();
						// A null context on the custom node passes. Otherwise it must equal the
						// original business context name, not the name set on code nodes earlier.
						if (customNodeContextName != null && !customNodeContextName.equals(contextName)) {
							String errMess = "The node <" + nodeName + "> was based on a custom " +
								"definition which was for use in business context <" +
								customNodeContextName + "> only.";
							throw new ApplicationException(errMess);
						}
					}

					// set new node id and version
					sourceNodeDataDO.setNodeId(nodeID);
					sourceNodeDataDO.setVersionNumber(version);
					// prioritize line items may differ in order, so their keys are copied by input cell name
					copySurrogateKey(nodeDataDO, sourceNodeDataDO);
					if (nodeDataDO instanceof PrioritizeNodeDataDO) {
						copyPrioritizeLineItemKeys((PrioritizeNodeDataDO)nodeDataDO, (PrioritizeNodeDataDO)sourceNodeDataDO);
					}
					
					// Coordinates are read before the commits because the location is set only
					// after them.
					int x = sourceNodeDataDO.getX();
					int y = sourceNodeDataDO.getY();
					
					containedDO = sourceNodeDataDO;
					
					setLinkNodeCell(containedDO, flow);
					setNewSK(containedDO, true);
					setNewPackageDOSKAndCode(containedDO);

					// check in the node again
					updateFlowNode(flow, (NodeDataDO)containedDO);
					
					// for communications, restore the saved response selections
					if (setResponses) {
						CommunicationDO commDO = (CommunicationDO) containedDO;
						CommunicationDefinitionDO commDefDO = commDO.getCommunicationDefinition();
						if (commDefDO != null) {
							List responseList = commDefDO.getResponseList();
							if (responseList != null) {
								for (int i=0; i<responseList.size(); i++) {
									ResponseListItemDO response = (ResponseListItemDO)responseList.get(i);
									Boolean selected = (Boolean)responseSelections.get(i);
									
									response.setSelected(selected);
								}
							}
						}

						updateFlowNode(flow, (NodeDataDO)containedDO);
					}
					
					// set location *after* committing to XML file model
					flow.setNodeLocation(nodeID, x, y);
				}
				
				// For a logic node, we must get input/output tables from infrastructure, not from XML.
				if (containedDO instanceof LogicNodeDataDO) {
					// Logic nodes are committed again and containedDO is replaced by a fresh copy
					// from the flow.
					NodeDataDO nodeData = flow.getNodeData(((NodeDataDO)containedDO).getNodeId());
					updateFlowNode(flow, nodeData);
					containedDO = flow.getNodeData(((NodeDataDO)containedDO).getNodeId());
				}
				
				// For a multiselect node, we must get output tables from infrastructure, not from XML.
				if (containedDO instanceof MultiSelectNodeDataDO) {
					// Multiselect nodes are committed again and containedDO is replaced by a fresh
					// copy from the flow.
					NodeDataDO nodeData = flow.getNodeData(((NodeDataDO)containedDO).getNodeId());
					updateFlowNode(flow, nodeData);
					containedDO = flow.getNodeData(((NodeDataDO)containedDO).getNodeId());
				}
				
				clearPrioritizeNOdeOutputTables(containingDO, containedDO);
				
				// Restore any autogenerated custom-tool cell values
				setCustomToolAutogeneratedCellsValues(containingDO, customToolAutogeneratedCellTrackingData);
			}
		} catch (RemoteException re) {
			// Only the exception class name and message are kept; the cause is not attached here,
			// unlike updateExistingResponseNode.
			throw new ApplicationException(re.getClass().getName() + ":" + re.getMessage());
		} 
		
		// remove the image attachment before creating attachments and comments
		getXmlHandler().removeImageAttachment(containedDO);
		
		// Create attachments and comments in new DO
		createAttachments(containedDO, attachmentsTempStore);
		for (AttachmentDataHolder attachmentDataHolder : attachmentData) {
			createAttachments(attachmentDataHolder.getLockable(), attachmentDataHolder.getAttachmentTemporaryStorageDOs());
		}
		createComments(containedDO, commentsTempStore);
		for (CommentDataHolder commentDataHolder : commentData) {
			createComments(commentDataHolder.getLockable(), commentDataHolder.getCommentTemporaryStorageDOs());
		}
		
		// perform any final fixups required
		doPostDOCreationFixUp(containingDO, containedDO);
		
		// return
		return containedDO;
	}

	/**
	 * Matches line items by input cell name. A source item with a blank name or ID is skipped. If
	 * several target items share a name, only the first one gets the ID. Example: source [A:id1,
	 * B:id2] and target [B, A] give target B id2 and target A id1.
	 */
	private void copyPrioritizeLineItemKeys(PrioritizeNodeDataDO fromNodeDO, PrioritizeNodeDataDO toNodeDO) throws ApplicationException {
		// Line item lists may differ in order, so can't use standard approach.
		// Instead, use the input cell name as a "SK".
		List fromLineItems = fromNodeDO.getLineItems();
		List toLineItems = toNodeDO.getLineItems();
		// A null source list leaves the target untouched; a null target list with a non-null
		// source list is an error.
		if (fromLineItems == null) {
			return;
		}
		if (toLineItems == null ) {
			throw new ApplicationException("Prioritize node has empty Line Item List");
		}
		for (Iterator fromIter = fromLineItems.iterator(); fromIter.hasNext();) {
			PrioritizeNodeLineItemDO fromLineItem = (PrioritizeNodeLineItemDO) fromIter.next();
			String fromName = fromLineItem.getInputCellName();
			String fromId = fromLineItem.getInputCellId();
			if (fromName == null || fromName.trim().length() == 0 ||
				fromId == null || fromId.trim().length() == 0) {
				continue;
			}
					
			boolean found = false;
			for (Iterator toIter = toLineItems.iterator(); toIter.hasNext();) {
				PrioritizeNodeLineItemDO toLineItem = (PrioritizeNodeLineItemDO) toIter.next();
				if (fromName.equals(toLineItem.getInputCellName())) {
					toLineItem.setInputCellId(fromId);
					found = true;
					break;
				}
			}
			// Any named source item without a same-named target item fails the whole copy. Items
			// already updated keep their new IDs.
			if (!found) {
				throw new ApplicationException("Prioritze node has shortened Line Item List");
			}
		}
	}

	/**
	 * @param containingDO
	 * @param sourceNodeDataDO
	 * @param inputNodeNames
	 * @return the updated existing response node, or null if none was updated.
	 * @throws ApplicationException
	 */
	public ResponseNodeDataDO updateExistingResponseNode(BaseDO containingDO, NodeDataDO sourceNodeDataDO, 
		List inputNodeNames) throws ApplicationException {
		
		// Resolves the flow the same way createContainedDO does, but wraps a RemoteException with
		// its cause.
		Object doInterface = findInterfaceForDO(containingDO);
		
		FlowInterface flow = null;
		if (doInterface instanceof FlowInterface) {
			flow = (FlowInterface)doInterface;
		} else if (doInterface instanceof CampaignInterface) {
			try {
				flow = ((CampaignInterface)doInterface).getFlow();
			} catch (RemoteException re) {
				throw new ApplicationException(re);
			}
		} else {
			throw new CodingException(
				"unexpected interface class");
		}

		return updateExistingResponseNode(flow, sourceNodeDataDO, inputNodeNames);
	}
	
	private ResponseNodeDataDO updateExistingResponseNode(FlowInterface flow, NodeDataDO sourceNodeDataDO,
			List inputNodeNames) throws ApplicationException {
		
		ResponseNodeDataDO returnNodeData = null;
		try {
			// if we are importing a response, try to find same reponse already on the diagram;
			// if that succeeds, update rather than insert the new node.
			if (sourceNodeDataDO instanceof ResponseNodeDataDO) {
				ResponseNodeDataDO responseNodeDataDO = (ResponseNodeDataDO)sourceNodeDataDO;
				
				// The communication name is taken from the input only when there is exactly one
				// input name; otherwise the source's own communication name is used.
				if (inputNodeNames != null && inputNodeNames.size() == 1) {
					// keep the communication name so the matching communication node can be found
					String inputNodeName = (String) inputNodeNames.get(0);
					responseNodeDataDO.setCommunicationName(inputNodeName);
				}
				
				String commName = responseNodeDataDO.getCommunicationName();
				String responseId = responseNodeDataDO.getResponseID();
				String responseDefFullPath = getXmlHandler().getResponseDefinitionFullPathAndName(responseNodeDataDO);
				
				// Matching needs a communication name plus at least one of response ID or
				// definition path.
				if (commName != null && (responseDefFullPath != null || responseId != null)) {
					NodeDataDO nodeDataDO = findNodeDataDO(flow, commName);
					if (nodeDataDO != null && nodeDataDO instanceof CommunicationDO) {
						String commNodeID = nodeDataDO.getNodeId();
						LinkedNodeDO linkedNodeDO = flow.getLinkedNode(commNodeID);
						List outputNodes = linkedNodeDO.getOutputNodes();
						// Only direct outputs of the named communication node are searched, and
						// the first match wins.
						for (int i=0; i<outputNodes.size(); i++) {
							NodeDO nodeDO = (NodeDO)outputNodes.get(i);
							String outNodeID = nodeDO.getId();
							NodeDataDO outNodeDataDO = flow.getNodeData(outNodeID);
							if (outNodeDataDO instanceof ResponseNodeDataDO) {
								ResponseNodeDataDO thisResponseNodeDataDO = (ResponseNodeDataDO)outNodeDataDO;
								String thisResponseId = thisResponseNodeDataDO.getResponseID();
								String thisResponseDefFullPath = getXmlHandler().getResponseDefinitionFullPathAndName(
									thisResponseNodeDataDO);
								
								// A match on either the response ID or the definition path is
								// enough. With a null response ID, only the path is compared.
								boolean match = false;
								if (responseId != null) {
									match = responseId.equals(thisResponseId);
								}
								if (responseDefFullPath != null) {
									match |= responseDefFullPath.equals(thisResponseDefFullPath);
								}
								
								if (match) {
									// The source takes over the existing node's ID, response ID,
									// item, name and version, so updateFlowNode overwrites that
									// node instead of adding a new one.
									responseNodeDataDO.setNodeId(outNodeID);
									responseNodeDataDO.setResponseID(thisResponseId);
									responseNodeDataDO.setResponseItem(thisResponseNodeDataDO.getResponseItem());
									responseNodeDataDO.setResponseName(thisResponseNodeDataDO.getResponseName());
									responseNodeDataDO.setVersionNumber(thisResponseNodeDataDO.getVersionNumber());
									int x = responseNodeDataDO.getX();
									int y = responseNodeDataDO.getY();

									updateFlowNode(flow, responseNodeDataDO);
									flow.setNodeLocation(outNodeID, x, y);
									// The returned object is a fresh copy read from the flow, not
									// the source DO.
									returnNodeData = (ResponseNodeDataDO)flow.getNodeData(outNodeID);
									return returnNodeData;
								}
							}
						}
					}
				}
			}
		} catch (RemoteException re) {
			throw new ApplicationException(re);
		}
		
		// null: no existing response node was updated
		return returnNodeData;
	}
	
	/**
	 * Overloads default markAsImported to false. saveOverDO always passes saveOver as true, and
	 * saveDO without that flag passes false.
	 */
	public String saveOverDO(BaseDO baseDO) throws ApplicationException {
		return saveOverDO(false, baseDO);
	}
	
	public String saveOverDO(boolean markAsImported, BaseDO baseDO) throws ApplicationException {
		return this.saveDO(markAsImported, baseDO, true);
	}
	
	public String saveDO(BaseDO baseDO, boolean saveOver) throws ApplicationException {
		return this.saveDO(false, baseDO, saveOver);
	}
	
	public String saveDO(BaseDO baseDO) throws ApplicationException {
		return this.saveDO(false, baseDO, false);
	}
	
	public String saveDO(boolean markAsImported, BaseDO baseDO) throws ApplicationException {
		return this.saveDO(markAsImported, baseDO, false);
	}


    /**
     * Saves the given BaseDO, optionally deleting an existing copy first.
     *
     * @param baseDO
     * @return a message indicating what was just saved
     */
    private String saveDO(boolean markAsImported,
                          BaseDO baseDO,
                          boolean saveOver) throws ApplicationException {
        // Every branch either sets this or throws, so the value returned is never null.
        String msg = null;

        // Get the final state of the object before it is saved.
        doFinalFixUps(markAsImported, baseDO);

        // Ensure that the folder where an object needs to be saved actually exists.
        createRequiredFolder(baseDO);


        // Reset before the try so that any exception below leaves _persistedOK false instead of
        // keeping the value from an earlier call. Each branch sets it true only as its last step.
        _persistedOK = false;

        try {
            // Only the campaign and flow branches use this interface. The other branches save
            // through the service fields of this class.
            Object doInterface = findInterfaceForDO(baseDO);

            // Branches are tested in order and the first instanceof match wins. A subclass of one
            // of these types must be tested before its parent, or it gets the parent's handling.
            if (baseDO instanceof CampaignDO) {


                if (!(doInterface instanceof CampaignInterface)) {
                    throw new ApplicationException("Interface of class <" + doInterface.getClass() + "> incorrectly recovered for saving object of class <" + baseDO.getClass() + ">");
                }


                CampaignInterface ci = (CampaignInterface) doInterface;
                CampaignDO campaignDO = (CampaignDO) baseDO;
                FolderDO folder = campaignDO.getFolder();

                String name = campaignDO.getName();
                String campaignType = campaignDO.getCampaignType();

                boolean deleted = false;

                // The existing copy is deleted before the new one is saved. The same
                // delete-then-save order is used in every branch that honours saveOver.
                if (saveOver) {
                    deleted = deleteCampaign(folder, name, campaignType);
                }

                // saveCampaign takes no arguments, so the campaign data must be pushed into the
                // interface first.
                ci.updateCampRefData(campaignDO);

                ci.saveCampaign();



                // deleted only changes the wording of the message between "Saved" and "Resaved".
                if (deleted) {
                    msg = "Resaved campaign <" + name + "> in folder <" + folder.getFullPathName() + ">";
                } else {
                    msg = "Saved campaign <" + name + "> in folder <" + folder.getFullPathName() + ">";
                }
                _persistedOK = true;
            }

            /*
             * Else if is Flow
             */
            else if (baseDO instanceof FlowDO) {

                if (!(doInterface instanceof FlowInterface)) {
                    throw new ApplicationException("Interface of class <" + doInterface.getClass() + "> incorrectly recovered for saving object of class <" + baseDO.getClass() + ">");
                }  // throw ApplicationException

                FlowInterface fi = (FlowInterface) doInterface;
                FlowDO flowDO = (FlowDO) baseDO;
                FolderDO folder = flowDO.getFolderDO();

                String name = flowDO.getName();

                boolean deleted = false;
                if (saveOver) {
                    deleted = deleteFlow(folder, name,flowDO.getId());
                }

                //--- Save the flow

                if (markAsImported) {
                    // Only the import details are copied from flowDO. The flow that is saved is
                    // the one held by the interface.
                    FlowDO flowDOActual = fi.getFlowDO();
                    flowDOActual.setImportDetails(flowDO.getImportDetails());
                    fi.setFlowDO(flowDOActual);

                }

                fi.saveFlow(null);

                if (deleted) {
                    msg = "Resaved diagram <" + name + "> in folder <" + folder.getFullPathName() + ">";
                } else {
                    msg = "Saved diagram <" + name + "> in folder <" + folder.getFullPathName() + ">";
                }
                _persistedOK = true;
            }

            /*
             * Else if is CampaignDefinition
             */
            else if (baseDO instanceof CampaignDefinitionDO) {

                CampaignDefinitionDO campaignDefinitionDO = (CampaignDefinitionDO) baseDO;

                String name = campaignDefinitionDO.getName();
                String campaignType = campaignDefinitionDO.getCampaignType();
                FolderDO folder = campaignDefinitionDO.getFolder();

                boolean deleted = false;
                if (saveOver) {
                    deleted = deleteCampaignDefinition(folder, name, campaignType);
                }

                // The modified date is set before the save so the stored copy carries it.
                campaignDefinitionDO.setDateModified(new Date());
                _config.saveCampaignDefinition(_sid, campaignDefinitionDO);

                if (deleted) {
                    msg = "Resaved campaign definition <" + name + ">";
                } else {
                    msg = "Saved campaign definition <" + name + ">";
                }
                _persistedOK = true;
            }

            /*
             * Else if is CommunicationDefinition
             */
            else if (baseDO instanceof CommunicationDefinitionDO) {

                String name = ((CommunicationDefinitionDO) baseDO).getName();
                FolderDO folder = ((CommunicationDefinitionDO) baseDO).getFolder();

                boolean deleted = false;

                if (saveOver) {
                    deleted = deleteCommunicationDefinition(folder, name);
                }

                ((CommunicationDefinitionDO) baseDO).setDateModified(new Date());
                _config.saveCommunicationDefinition(_sid, (CommunicationDefinitionDO) baseDO);

                if (deleted) {
                    msg = "Resaved communication definition <" + name + ">" ;
                } else {
                    msg = "Saved communication definition <" + name + ">";
                }
                _persistedOK = true;
            }

            /*
             * Else if is ExportDefinition
             */
            else if (baseDO instanceof ExportDefinitionDO) {
                FolderDO folder = ((ExportDefinitionDO) baseDO).getFolder();
                String name = ((ExportDefinitionDO) baseDO).getName();

                boolean deleted = false;
                if (saveOver) {
                    deleted = deleteExportDefinition(folder, name);
                }


                _exportManagerInterface.SaveExportDefinition(_sid, (ExportDefinitionDO) baseDO);

                if (deleted) {
                    msg = "Resaved export definition <" + name + ">" ;
                } else {
                    msg = "Saved export definition <" + name + ">";
                }
                _persistedOK = true;
            }

            /*
             * Else if it is Reply Definition
             */
            else if (baseDO instanceof ReplyDefinitionDO) {

                String name = ((ReplyDefinitionDO) baseDO).getName();
                FolderDO folder = ((ReplyDefinitionDO) baseDO).getFolder();

                boolean deleted = false;
                if (saveOver) {
                    deleted = deleteReplyDefinition(folder, name);
                }

                ((ReplyDefinitionDO) baseDO).setDateModified(new Date());
                _config.saveReplyDefinition(_sid, (ReplyDefinitionDO) baseDO);

                if (deleted) {
                    msg = "Resaved reply definition <" + name + ">" ;
                } else {
                    msg = "Saved reply definition <" + name + ">";
                }
                _persistedOK = true;
            }

            /*
             * Else if it is a Response
             */

            else if (baseDO instanceof ResponseListItemDO) {

                ResponseListItemDO response = (ResponseListItemDO) baseDO;
                String name = response.getName();
                FolderDO folder = response.getFolder();

                boolean deleted = false;
                if (saveOver) {
                    deleted = deleteResponseListItem(folder, name);
                }

                // The selected flag is saved as false and restored afterwards.

                final boolean selected = response.isSelected();
                response.setSelected(false);

                // check for bad ChannelCodes
                verifyChannels(response);
                List<ResponseChannelCodeCorrection> corrections = ResponseChannelHelper.verifyResponseChannelCodes(_sid, _config, response, true);
                logResponseChannelCodeChanges(corrections);
                // then check for rows with no channel code.
                final int numRemoved = removeRowsWithBlankChannelCodes(response);
                if (numRemoved > 0) {
                    ResponseChannelHelper.regenerateChannelCodesString(response);
                }

                _responseInterface.saveResponse( response);

                response.setSelected(selected);

                if (deleted) {
                    msg = "Resaved response <" + name + ">" ;
                } else {
                    msg = "Saved response <" + name + ">";
                }
                _persistedOK = true;
            }

            /*
             * Else if it is a seed list
             */

            else if (baseDO instanceof SeedListDO) {

                String name = ((SeedListDO) baseDO).getName();
                FolderDO folder = ((SeedListDO) baseDO).getFolder();

                boolean deleted = false;
                if (saveOver) {
                    deleted = deleteSeedList(folder, name);
                }

                SeedListDO seedList = (SeedListDO) baseDO;
                // The info map URL is updated before the save so the stored seed list includes it.
                updateInfoMapUrl(seedList);
                seedList.setDateModified(new Date());
                seedList.setWhoModified(_maUser.getUserName());
                _exportManagerInterface.saveSeedList(_sid, seedList);

                // Release the seed list; a failure here is only logged.
                try {
                    _exportManagerInterface.releaseSeedList(_sid, seedList.getId());
                } catch (Exception e) {
                    String pathAndName = getXmlHandler().getFullPathAndName(seedList, null);
                    String errMsg = "Unexpected " + e.getClass().getSimpleName() + " exception releasing seed list " + pathAndName;
                    getLog().log(5, errMsg);
                }

                if (deleted) {
                    msg = "Resaved seed list <" + name + ">" ;
                } else {
                    msg = "Saved seed list <" + name + ">";
                }
                _persistedOK = true;
            }


            /*
             * Else if is a CustomNodeDefintion
             */
            else if (baseDO instanceof CustomNodeDefinitionDO) {

                CustomNodeDefinitionDO customNodeDefinitionDO = (CustomNodeDefinitionDO) baseDO;
                // Custom node definitions are found and deleted by label alone, with no folder.
                String label = customNodeDefinitionDO.getLabel();
                customNodeDefinitionDO.setDateModified(new Date());

                boolean deleted = false;
                if (saveOver) {
                    deleted = deleteCustomNodeDefinition(label);
                }

                _config.saveNodeDefinitionAs(_sid, null, null, customNodeDefinitionDO);
                if (deleted) {
                    msg = "Resaved custom node definition <" + label + ">" ;
                } else {
                    msg = "Saved custom node definition <" + label + ">";
                }
                _persistedOK = true;
            }

            /*
             * Else if is FieldInfoGroup
             */
            else if (baseDO instanceof FieldInfoGroupDO) {

                FieldInfoGroupDO fieldInfoGroupDO = (FieldInfoGroupDO) baseDO;
                String name = fieldInfoGroupDO.getName();
                FolderDO folder = fieldInfoGroupDO.getFolder();

                boolean deleted = false;
                if (saveOver) {
                    deleted = deleteFieldInfoGroupDO(folder,name);
                }

                fieldInfoGroupDO.setDateModified(new Date());
                _fieldInfoGroupInterface.saveFieldInfoGroup(_sid, fieldInfoGroupDO);
                if (deleted) {
                    msg = "Resaved custom detail group <" + name + ">" ;
                } else {
                    msg = "Saved custom detail group <" + name + ">";
                }
                _persistedOK = true;
            }

            /*
             * Else if is FieldInfoTag
             */
            else if (baseDO instanceof FieldInfoTagDO) {

                FieldInfoTagDO fieldInfoTagDO = (FieldInfoTagDO) baseDO;
                String name = fieldInfoTagDO.getName();

                boolean deleted = false;
                if (saveOver) {
                    // Tags are deleted by name alone. A tag with the same name anywhere is
                    // replaced.
                    deleted = deleteFieldInfoTagDO(name);
                }

                fieldInfoTagDO.setDateModified(new Date());
                _fieldInfoTagInterface.saveFieldInfoTag(_sid, fieldInfoTagDO);
                if (deleted) {
                    msg = "Resaved custom detail tag <" + name + ">" ;
                } else {
                    msg = "Saved custom detail tag <" + name + ">";
                }
                _persistedOK = true;
            }


            /*
             * Else if is Treatment
             */
            else if (baseDO instanceof TreatmentDO) {

                // This check runs before the treatment is touched. Unlike the other branches, this
                // one ignores saveOver and uses getDeletedTreatment to choose the message.
                this.assertNotExternalTreatments();

                TreatmentDO treatment = (TreatmentDO) baseDO;

                String name = treatment.getName();

                String code = treatment.getCode();


                treatment.setDateModified(new Date());

                // Lock the treatment if it is not already locked.
                if (!isTreamentLocked(treatment)) {
                    loadTreatment(treatment.getId());
                }

                _treatmentInterface.saveTreatment(_sid, treatment);

                // Mark the treatment as saved and unlocked.
                markTreatmentReleased(treatment.getId());

                // Set the message to indicate we are resaving over a previous version.
                if (getDeletedTreatment() != null) {
                    int userVersion = treatment.getUserVersion();
                    long realVersion = treatment.getRealVersion();

                    StringBuffer messBuff
                            = new StringBuffer("(Re)saved Treament <").append(name).append(" ");
                    messBuff.append(code).append("> with user version <");
                    messBuff.append(userVersion).append("> and real version <");
                    messBuff.append(realVersion).append(">");

                    msg = messBuff.toString();
                } else {
                    msg = "Saved Treatment <" + name + " " + code + ">";
                }


                // Set the deleted treatment reference to null to
                // indicate that it has been "accounted" for.
                setDeletedTreatment(null);
                _persistedOK = true;
            }

            /*
             * Else if is Event
             */
            else if (baseDO instanceof EventDataDO) {

                EventDataDO eventDataDO = (EventDataDO) baseDO;
                String name = eventDataDO.getName();

                boolean deleted = false;
                if (saveOver) {
                    deleted = deleteEventDataDO(name);
                }

                eventDataDO.setDateModified(new Date());
                _inboundAssets.saveEvent(_sid, eventDataDO, true);
                if (deleted) {
                    msg = "Resaved event <" + name + ">" ;
                } else {
                    msg = "Saved event <" + name + ">";
                }
                _persistedOK = true;
            }


            /*
             * Else if is TreatmentCampaignSet
             */
            else if (baseDO instanceof TreatmentCampaignSetDO) {

                TreatmentCampaignSetDO treatmentCampaignSetDO = (TreatmentCampaignSetDO) baseDO;
                String name = treatmentCampaignSetDO.getName();
                FolderDO folder = treatmentCampaignSetDO.getFolder();

                // The path is computed before the delete and save, and the message below reports
                // this value.
                String fullPathAndName = getXmlHandler().getFullPathAndName(treatmentCampaignSetDO, null);

                boolean deleted = false;
                if (saveOver) {
                    deleted = deleteTreatmentCampaignSetDO(folder, name);
                }

                // The release in finally runs whether the save succeeded or threw. A failed
                // release is only logged, so it never hides the save's own ApplicationException,
                // which is rethrown unchanged.
                try {
                    _treatmentCampaignSetInterface.save(_sid, treatmentCampaignSetDO);
                } catch (ApplicationException e) {
                    throw e;
                } finally {
                    // After saving, unlock the object using the release method on the interface.
                    try {
                        _treatmentCampaignSetInterface.release(_sid, treatmentCampaignSetDO.getId());
                    } catch (Exception e) {
                        // Log any failure to unlock the object without passing it on.
                        StringBuffer buf = new StringBuffer("Post save unlock of treatment campaign set <");
                        buf.append(getXmlHandler().getFullPathAndName(treatmentCampaignSetDO,
                                null));
                        buf.append("> error type ").append(e.getClass().getSimpleName());
                        buf.append(". Message <").append(e.getMessage()).append(">");

                        getLog().log(5, buf.toString());
                    }
                }

                if (deleted) {
                    msg = "Resaved treatment campaign set <" + fullPathAndName + ">" ;
                } else {
                    msg = "Saved treatment campaign set <" + fullPathAndName + ">";
                }
                _persistedOK = true;
            }

            /*
             * Else if is Process
             */
            else if (baseDO instanceof ProcessDO) {

                ProcessDO processDO = (ProcessDO) baseDO;
                String name = processDO.getName();
                FolderDO folder = processDO.getFolder();
                // The type is part of the delete key, so processes with the same name but a
                // different type are left alone.
                int type = processDO.getType();

                boolean deleted = false;

                if (saveOver) {
                    deleted = deleteProcessDO(folder,name,type);
                }

                _inboundAssets.saveProcess(_sid, processDO, false);
                // The type description is read after the save, so the message reflects the saved
                // object.
                String typeDescription = processDO.getProcessTypeDescription();
                if (deleted) {
                    msg = "Resaved process (" + typeDescription + ") <" + name + ">" ;
                } else {
                    msg = "Saved process (" + typeDescription + ") <" + name + ">";
                }
                _persistedOK = true;
            }

            /*
             * Else if is Campaign Group Definition
             */
            else if (baseDO instanceof CampaignGroupDefinitionDO) {

                CampaignGroupDefinitionDO definitionDO = (CampaignGroupDefinitionDO) baseDO;
                String name = definitionDO.getName();
                FolderDO folder = definitionDO.getFolder();
                boolean deleted = false;

                if (saveOver) {
                    deleted = deleteCampaignGroupDefinitionDO(folder, name);
                }

                definitionDO.setDateModified(new Date());

                _campaignGroupService.saveCampaignGroupDefinition(_sid, definitionDO);



                if (deleted) {
                    msg = "Resaved campaign group definition <" + name + ">" ;
                } else {
                    msg = "Saved campaign group definition <" + name + ">";
                }
                _persistedOK = true;
            } else if (baseDO instanceof IdentifierDO) {


                IdentifierDO identiferDO = (IdentifierDO) baseDO;
                String name = identiferDO.getName();
                boolean deleted = false;
                if (saveOver) {
                    deleted = deleteIdentifierDO(name);
                }
                identiferDO.setDateModified(new Date());

                _inboundAssets.saveIdentifier(_sid, identiferDO);
                if (deleted) {
                    msg = "Resaved identifier <" + name + ">" ;
                } else {
                    msg = "Saved identifier <" + name + ">";
                }
                _persistedOK = true;

            } else {
                // Converted below into an ApplicationException whose message has the form "class
                // name:message".
                throw new CodingException("object of unexpected class to save :" + baseDO.getClass().getSimpleName());
            }
        } catch (CodingException e) {
            // CodingException and RemoteException are both reduced to the same "class
            // name:message" text.
            ApplicationException ae = new ApplicationException(e.getClass().getName() + ":" + e.getMessage());
            throw ae;
        } catch (RemoteException e) {
            ApplicationException ae = new ApplicationException(e.getClass().getName() + ":" + e.getMessage());
            throw ae;
        } catch (UserException e) {
            // Non-lockable objects have no name here, so the message shows "<>" as the object
            // name.
            String objectName = "<>";
            if (baseDO instanceof LockableDO) {
                objectName = ((LockableDO) baseDO).getName();
            }
            String userName = this.getUsername();

            // If getUserErrorMessageFromSave returns this default message,
            // no specific user error message was found.
            String defaultMsg =
                    "User <" + userName + "> is unable to save the object <" + objectName + ">. There may be a permissions problem.";
            String userMsg = getUserErrorMessageFromSave(e, objectName, userName, "");

            if (defaultMsg.equals(userMsg)) {
                // This is an unexpected error. Just log the info and
                // rethrow the exception.
                this.getLog().log(6
                        , userMsg);

                throw e;
            }

            // If the error message is null or empty, then just throw the
            // error.
            if (userMsg == null || userMsg.length() == 0) {
                // With no usable text, the original UserException is wrapped so its details are
                // kept.
                throw new ApplicationException(e);
            }

            // Rethrow the error.
            throw new ApplicationException(userMsg);
        }


        // Reached only when one branch completed, in which case _persistedOK is true.
        return msg;
    }


    /**
     * Removes one node from the flow that holds containingDO. It does nothing when either
     * argument, the node id or the flow interface is null. RemoteException goes to
     * processDeleteException, and anything else propagates.
     */
    private void deleteFlowNode(BaseDO containingDO, NodeDataDO nodeToGo)
            throws ApplicationException {

        if (containingDO == null || nodeToGo == null || nodeToGo.getNodeId() == null) {
            return;
        }

        FlowInterface fi = findFlowInterface(containingDO);
        if (fi == null) {
            return;
        }

        try {
            fi.removeNode(nodeToGo.getNodeId());
        } catch (RemoteException e) {
            processDeleteException(nodeToGo,e);
        }


    }

	/**
	 * Deletes the asset whose definition is passed. If the definition is that
	 * of a treatment its Id cannot be specified (or it will be ignored). In all
	 * other cases the Id identifies an object to which the definition is
	 * associated and which should not be deleted.
	 *
	 * @param baseDO the definition of the asset to delete
	 * @param idNotToDelete the remote object to which a definition is
	 * associated
	 */
	public String deleteDO(BaseDO baseDO, String idNotToDelete)
			throws ApplicationException {
		String msg = null;
		// Reset on every call, so _persistedOK reports only whether this call removed something.
		// Each branch sets it true only when its delete returned true.
		_persistedOK = false;
		boolean deleted = false;
		if (baseDO instanceof CampaignDO) {
			CampaignDO campaignDO = (CampaignDO) baseDO;
			FolderDO folder = campaignDO.getFolder();
			String name = campaignDO.getName();
			String campaignType = campaignDO.getCampaignType();
			deleted = deleteCampaign(folder, name, campaignType);
			if (deleted) {
				msg = "Deleted campaign <" + name + ">";
				_persistedOK = true;
			} else {
				msg = "Campaign <" + name + "> not found to delete";
			}
		} else if (baseDO instanceof FlowDO) {
			FlowDO flowDO = (FlowDO) baseDO;
			FolderDO folder = flowDO.getFolderDO();
			String name = flowDO.getName();
			// idNotToDelete is passed on only for flows. Every other branch ignores it.
			deleted = deleteFlow(folder, name, idNotToDelete);
			if (deleted) {
				msg = "Deleted flow <" + name + ">";
				_persistedOK = true;
			} else {
				msg = "Flow <" + name + "> not found to delete";
			}
		} else if (baseDO instanceof CampaignDefinitionDO) {
			String name = ((CampaignDefinitionDO) baseDO).getName();
			String campaignType = ((CampaignDefinitionDO) baseDO)
					.getCampaignType();
			FolderDO folder = ((CampaignDefinitionDO) baseDO).getFolder();
			deleted = deleteCampaignDefinition(folder, name, campaignType);
			if (deleted) {
				msg = "Deleted campaign definition <" + name + ">";
				_persistedOK = true;
			} else {
				msg = "Campaign definition <" + name + "> not found to delete";
			}
		} else if (baseDO instanceof CommunicationDefinitionDO) {
			String name = ((CommunicationDefinitionDO) baseDO).getName();
			FolderDO folder = ((CommunicationDefinitionDO) baseDO).getFolder();
			deleted = deleteCommunicationDefinition(folder, name);
			if (deleted) {
				msg = "Deleted communicaiton definition <" + name + ">";
				_persistedOK = true;
			} else {
				msg = "Communication definition <" + name + "> not found to delete";
			}
		} else if (baseDO instanceof ExportDefinitionDO) {
			FolderDO folder = ((ExportDefinitionDO) baseDO).getFolder();
			String name = ((ExportDefinitionDO) baseDO).getName();
			deleted = deleteExportDefinition(folder, name);
			if (deleted) {
				msg = "Deleted export definition <" + name + ">";
				_persistedOK = true;
			} else {
				msg = "Export definition <" + name + "> not found to delete";
			}
		} else if (baseDO instanceof SeedListDO) {
			String name = ((SeedListDO) baseDO).getName();
			FolderDO folder = ((SeedListDO) baseDO).getFolder();
			deleted = deleteSeedList(folder, name);
			if (deleted) {
				msg = "Deleted seed list <" + name + ">";
				_persistedOK = true;
			} else {
				msg = "Seed list <" + name + "> not found to delete";
			}
		} else if (baseDO instanceof ResponseListItemDO) {
			String name = ((ResponseListItemDO) baseDO).getName();
			FolderDO folder = ((ResponseListItemDO) baseDO).getFolder();
			deleted = deleteResponseListItem(folder, name);
			if (deleted) {
				msg = "Deleted response list <" + name + ">";
				_persistedOK = true;
			} else {
				msg = "Response list <" + name + "> not found to delete";
			}
		} else if (baseDO instanceof CustomNodeDefinitionDO) {
			String label = ((CustomNodeDefinitionDO) baseDO).getLabel();
			deleted = deleteCustomNodeDefinition(label);
			if (deleted) {
				msg = "Deleted custom node definition list <" + label + ">";
				_persistedOK = true;
			} else {
				msg = "Custom node definition <" + label + "> not found to delete";
			}
		} else if (baseDO instanceof FieldInfoGroupDO) {
			String name = ((FieldInfoGroupDO) baseDO).getName();
			FolderDO folder = ((FieldInfoGroupDO) baseDO).getFolder();
			deleted = deleteFieldInfoGroupDO(folder, name);
			if (deleted) {
				msg = "Deleted custom detail group <" + name + ">";
				_persistedOK = true;
			} else {
				msg = "Custom detail group <" + name + "> not found to delete";
			}
		} else if (baseDO instanceof FieldInfoTagDO) {
			String name = ((FieldInfoTagDO) baseDO).getName();
			deleted = deleteFieldInfoTagDO(name);
			if (deleted) {
				msg = "Deleted custom detail tag <" + name + ">";
				_persistedOK = true;
			} else {
				msg = "Custom detail tag <" + name + "> not found to delete";
			}
		} else if (baseDO instanceof IdentifierDO) {
			String name = ((IdentifierDO) baseDO).getName();
			deleted = deleteIdentifierDO(name);
			if (deleted) {
				msg = "Deleted identifer <" + name + ">";
				_persistedOK = true;
			} else {
				msg = "Identifier <" + name + "> not found to delete";
			}
		} else if (baseDO instanceof TreatmentDO) {
			TreatmentDO treatment = (TreatmentDO) baseDO;
			String code = treatment.getCode();
			String name = treatment.getName();
			String folderPath = "";
			FolderDO folder = treatment.getFolder();
			if (folder != null) {
				folderPath = folder.getFullPathName();
			}
			// With folder path "A\B", name "T" and code "C1" this builds "<Treatment A\B\T (code
			// C1)>". With no folder the path is empty, so the string starts with a backslash.
			StringBuffer buf = new StringBuffer("<Treatment ");
			buf.append(folderPath);
			buf.append("\\");
			buf.append(name);
			buf.append(" (code ");
			buf.append(code);
			buf.append(")>");
			String displayString = buf.toString();
			// Treatments are deleted by code, not by name or folder. The folder and name are used
			// only in the message.
			deleted = deleteTreatmentsByCode(code);
			if (deleted) {
				msg = "Deleted treatment <" + displayString + ">";
				_persistedOK = true;
			} else {
				msg = "Treatment <" + name + "> not found to delete";
			}
		} else {
			// Any type not listed above is rejected rather than ignored.
			throw new ApplicationException("Unexpected class to be deleted <"
					+ baseDO.getClass() + ">");
		}
		return msg;

	}

	private boolean deleteCommunicationDefinition(FolderDO folder, String name) throws ApplicationException {
		boolean deleted = false;
		// The delete method expects an id, so look it up by name and folder first
		SearchOrLoadDefinition search = new SearchOrLoadDefinition(name, "CommunicationDefinitionDO", null, folder);
		// Only ids are needed, so the search is not asked to load objects.
		List communicationDefIDs = countOrloadRootObjects(search, false);
		if (communicationDefIDs.size() > 0) {
			try {
				// assumes that first found is the one
				_config.deleteCommunicationDefinition(_sid, (String) communicationDefIDs.get(0));
				deleted = true;

			} catch (Exception e) {
				// A failed remote delete goes to processDeleteException. If that method returns
				// instead of throwing, the result stays false.
				processDeleteException(CommunicationDefinitionDO.class.getSimpleName(), folder, name, e);
			}// end of try-catch
		}
		return deleted;
	}

	private boolean deleteProcessDO(FolderDO folder, String name, int processType) throws ApplicationException {
		boolean deleted = false;
		// has to find by searching because the physical name has a version ID
		// that must be used on delete
		ProcessDO found = findProcess(folder, name, processType);
		if (found != null) {
			String id = found.getId();
			String physicalName = found.getPhysicalName();
			try {
				// The physical name must come from the found process, because it carries the
				// version that the delete needs.
				_inboundAssets.deleteProcess(_sid, id, folder, physicalName, processType, false);
				deleted = true;
			} catch (Exception e) { // Eat the Remote Exception - process message & rethrow
										// if appropriate
				processDeleteException(found, e);
			}// end of try-catch
		}

		return deleted;
	}

	/**
	 * Finding the identifier only confirms that it exists. The delete itself is by name.
	 */
	private boolean deleteIdentifierDO(String name) throws ApplicationException {
		boolean deleted = false;
		IdentifierDO identifier = findIdentifier(name);
		if (identifier != null) {
			try {
				_inboundAssets.deleteIdentifier(_sid, name);
				deleted = true;
			} catch (Exception e) { // Eat the Remote Exception - process message &
									// rethrow if appropriate
				processDeleteException(name, e);
			}// end of try-catch
		}

		return deleted;
	}

	private boolean deleteReplyDefinition(FolderDO folder, String name) throws ApplicationException {
		boolean deleted = false;
		// The delete method expects an id, so look it up by name and folder first
		SearchOrLoadDefinition search = new SearchOrLoadDefinition(name, "ReplyDefinitionDO", null, folder);
		List ids = countOrloadRootObjects(search, false);
		if (ids.size() > 0) {
			try {
				// assumes that first found is the one
				_config.deleteReplyDefinition(_sid, (String) ids.get(0));
				deleted = true;
			} catch (Exception e) {
				processDeleteException(ReplyDefinitionDO.class.getSimpleName(), folder, name, e);
			}// end of try-catch
		}
		return deleted;
	}

	private boolean deleteCampaignDefinition(FolderDO folder, String name, String campaignType) throws ApplicationException {
		boolean deleted = false;
		// A null name or type skips the search and reports nothing deleted.
		if (name != null && campaignType != null) {
			// The delete method expects an id, so look it up by name, type and folder first
			SearchOrLoadDefinition search = new SearchOrLoadDefinition(name, "CampaignDefinitionDO", campaignType, folder);
			List campaignDefIDs = countOrloadRootObjects(search, false);
			int numberFound = campaignDefIDs.size();
			// Several matches abort with an error rather than picking one, e.g. "2 matches found
			// for search conditions folder<...> name<N> CIObject type <T>". Zero matches return
			// false.
			if (numberFound > 1) {
				StringBuffer buf = new StringBuffer(String.valueOf(numberFound));
				buf.append(" matches found for search conditions folder<");
				if (folder != null) {
					buf.append(folder.getFullPathName());
				} else {
					buf.append("null");
				}
				buf.append("> name<");
				buf.append(name);
				buf.append("> CIObject type <");
				buf.append(campaignType);
				buf.append(">");
				throw new ApplicationException(buf.toString());
			} else {
				if (numberFound == 1) {
					try {
						_config.deleteCampaignDefinition(_sid, (String) campaignDefIDs.get(0));
						deleted = true;
					} catch (Exception e) {
						processDeleteException(CampaignDefinitionDO.class.getSimpleName(), folder, name, e);
					}// end of try-catch
				}
			}
		}
		return deleted;
	}

	private boolean deleteCampaignGroupDefinitionDO(FolderDO folder, String name) throws ApplicationException {
		boolean deleted = false;
		// The delete method expects an id, so look it up by name and folder first
		SearchOrLoadDefinition search = new SearchOrLoadDefinition(name, "CampaignGroupDefinitionDO", null, folder);
		List campaignGroupDefIDs = countOrloadRootObjects(search, false);
		if (campaignGroupDefIDs.size() > 0) {
			try {// assumes that first one found is the one
				_campaignGroupService.deleteCampaignGroupDefinition(_sid, (String) campaignGroupDefIDs.get(0));
				deleted = true;
			} catch (Exception e) {
				processDeleteException(CampaignGroupDefinitionDO.class.getSimpleName(), folder, name, e);
			}// end of try-catch
		}
		return deleted;
	}

	private boolean deleteExportDefinition(FolderDO folder, String name) throws ApplicationException {
		boolean deleted = false;
		// The delete method expects an id, so look it up by name and folder first
		SearchOrLoadDefinition search = new SearchOrLoadDefinition(name, "ExportDefinitionDO", null, folder);
		List exportDefIDs = countOrloadRootObjects(search, false);
		if (exportDefIDs.size() > 0) {
			try {// assumes that first one found is
				// the one
				_exportManagerInterface.deleteExportDefinition(_sid, (String) exportDefIDs.get(0));
				deleted = true;
			} catch (Exception e) {
				processDeleteException(ExportDefinitionDO.class.getSimpleName(), folder, name, e);
			}// end of try-catch
		}
		return deleted;
	}

	private boolean deleteSeedList(FolderDO folder, String name) throws ApplicationException {
		boolean deleted = false;
		// The delete method expects an id, so look it up by name and folder first
		SearchOrLoadDefinition search = new SearchOrLoadDefinition(name, "SeedListDO", null, folder);
		List seedListIDs = countOrloadRootObjects(search, false);
		if (seedListIDs.size() > 0) {
			try {// assumes that first one found is the one
				_exportManagerInterface.deleteSeedList(_sid, (String) seedListIDs.get(0));
				deleted = true;
			} catch (Exception e) {
				processDeleteException(SeedListDO.class.getSimpleName(), folder, name, e);
			}// end of try-catch
		}
		return deleted;
	}

	/**
	 * Backdoor retrieval by name and folder.
	 *
	 * @return the seed list, or null if none matches
	 * @throws ApplicationException
	 */
	public SeedListDO getSeedListDO(String name, FolderDO folder) throws ApplicationException {
		SeedListDO found = null;
		// A null name or folder returns null without any remote call.
		if (name != null && folder != null) {
			SeedListConciseInfoDO conciseFound = null;
			List<SeedListConciseInfoDO> concises = null;
			try {
				concises = ClassTester.cleanList(_exportManagerInterface.getSeedLists(_sid), SeedListConciseInfoDO.class, true);
			} catch (RemoteException e) {
				throw new ApplicationException(e);
			}
			for (SeedListConciseInfoDO concise : concises) {
				// Both name and folder must match. The first match wins.
				if (name.equals(concise.getName()) && (getXmlHandler().isFolderMatch(folder, concise.getFolder()))) {
					conciseFound = concise;
					break; // first one should be the one
				}
			}
			if (conciseFound != null) {
				// The concise has already been found in the full list, so the id is loaded
				// directly. A load failure is logged as a warning.
				found = getSeedListDO(conciseFound.getId(), false, true);
			}
		}
		return found;
	}

	/**
	 * Retrieves a seed list by id, first checking that it is in the list of
	 * all seed lists.
	 */
	public SeedListDO getSeedListDO(String id, boolean warningIfNotFound) throws ApplicationException {
		// Defaults to checking the list of all seed lists before loading.
		return getSeedListDO(id, true, warningIfNotFound);
	}
	/**
	 * Retrieves a seed list by id, either after checking that it is in the list
	 * of all seed lists or by loading it directly.
	 *
	 * @return the seed list, or null if it could not be found or loaded
	 */
	public SeedListDO getSeedListDO(String id, boolean checkConciseFirst, boolean warningIfNotFound) throws ApplicationException {
		SeedListDO found = null;
		if (id != null) {
			SeedListConciseInfoDO conciseFound = null;
			if (checkConciseFirst) {
				List<SeedListConciseInfoDO> concises = null;
				try {
					concises = ClassTester.cleanList(_exportManagerInterface.getSeedLists(_sid), SeedListConciseInfoDO.class, true);
				} catch (RemoteException e) {
					throw new ApplicationException(e); // cannot drill down to objects so give up
				}
				for (SeedListConciseInfoDO concise : concises) {
					if (id.equals(concise.getId())) {
						conciseFound = concise;
						break;
					}
				}
			} else {
				// Without the check, a concise is built from the id alone, so a load is always
				// attempted.
				conciseFound = new SeedListConciseInfoDO(id);
			}
			// A missing id is logged only when the caller asks for a warning. The method then
			// returns null.
			if (conciseFound == null && warningIfNotFound) {
				String msg = "Failed to find SeedListDO id<" + id + ">";
				getLog().log(5, msg);
			}
			if (conciseFound != null) {
				try {
					// A load failure is logged and null is returned. It is not thrown, unlike a
					// failure to list the seed lists.
					found = _exportManagerInterface.loadSeedList(_sid, id, true);
				} catch (Exception e) {
					getXmlHandler().getFullPathAndName(conciseFound, null);
					String msg = "Failed to recover SeedListDO although concise exists for <" + conciseFound + ">";
					getLog().log(6, msg);
				}
			}
		}
		return found;
	}

	private boolean deleteResponseListItem(FolderDO folder, String name) throws ApplicationException {
		boolean deleted = false;
		// The delete method expects an id, so look it up by name and folder first
		SearchOrLoadDefinition search = new SearchOrLoadDefinition(name, "ResponseListItemDO", null, folder);
		List responseItemIDs = countOrloadRootObjects(search, false);
		if (responseItemIDs.size() > 0) {
			try {// assumes that first one found is the one
				// Unlike the other deletes, this call takes the id alone, without the session id.
				_responseInterface.deleteResponse((String) responseItemIDs.get(0));
				deleted = true;
			} catch (Exception e) {
				processDeleteException(ResponseListItemDO.class.getSimpleName(), folder, name, e);
			}// end of try-catch
		}
		return deleted;
	}

	private boolean deleteCampaign(FolderDO folder, String name, String campaignType) throws ApplicationException {
		boolean deleted = false;
		// Same rules as campaign definitions: a null name or type deletes nothing, several matches
		// throw, and exactly one match is deleted.
		if (name != null && campaignType != null) {
			// Have to do this slightly perversely, because the delete method
			// expects an ID not a name. This ID should be a hidden part of the model, not the DO
			SearchOrLoadDefinition search = new SearchOrLoadDefinition(name, "CampaignDO", campaignType, folder);
			List campaignIDs = countOrloadRootObjects(search, false);
			int numberFound = campaignIDs.size();
			if (numberFound > 1) {
				StringBuffer buf = new StringBuffer(String.valueOf(numberFound));
				buf.append(" matches found for search conditions folder<");
				if (folder != null) {
					buf.append(folder.getFullPathName());
				} else {
					buf.append("null");
				}
				buf.append("> name<");
				buf.append(name);
				buf.append("> CIObject type <");
				buf.append(campaignType);
				buf.append(">");
				throw new ApplicationException(buf.toString());
			} else {
				if (numberFound == 1) {
					// Only a single-match search reaches this point, and the folder handed to the
					// remote delete is then replaced by the folder of the first entry in
					// _conciseInfoDOs. That list must be non-empty here, or get(0) throws.
					CampaignConciseInfoDO conciseInfoDO = (CampaignConciseInfoDO) _conciseInfoDOs.get(0);
					folder = conciseInfoDO.getFolderDO();
					String campID = (String) campaignIDs.get(0);
					try {
						_campaignManagerInterface.deleteCampaign(_sid, campID, folder);
						deleted = true;
					} catch (RemoteException re) {
						throw new ApplicationException(re.getClass() + ":" + re.getMessage());
					} catch (UserException ue) {
						String fullPath = "";
						if (folder != null) {
							fullPath = folder.getFullPathName();
						}
						// The folder shown here is the one taken from the concise info, not the
						// one the caller passed.
						String msg = "User <" + getUsername() + "> cannot delete campaign <" + fullPath + "\\" + name + ">. ";
						ErrorCode failCode = ue.getErrorCode();
						if (failCode != null && failCode.getKey() != null) {
							if (ErrorCode.CAMPAIGN_CANNOT_BE_DELETED.equals(failCode)) {
								msg += "It appears to be locked by another user. ";
							} else if (ErrorCode.DELETE_TREATMENT_CAMPAIGN_SET_MEMBER.equals(failCode)) {
								msg += "This treatment campaign is a member of a treatment campaign set. ";
							} else if (ErrorCode.CAMPAIGN_PERMISSION_DENIED.equals(failCode)) {
								msg += "The user does not have permission to delete or replace this campaign. ";
							} else if (ErrorCode.DELETE_CAMPAIGN_GROUP_MEMBER.equals(failCode)) {
								msg += "This campaign is a member of a campaign group";
							}// end of if-else if
						}// end of if
						String detail = ue.getMessage();
						if (detail != null) {
							msg += detail;
						}// end of if
						// Every UserException becomes an ApplicationException. The known error
						// codes add an explanation, and any detail message is appended after it.
						throw new ApplicationException(msg);
					}// end of try-catch(s)
				}
			}
		}
		return deleted;
	}

	private boolean deleteFlow(FolderDO folder, String name, String idNotToDelete) throws ApplicationException {
		throw new CodingException("This method should no longer be called(?)");
	}

	private boolean deleteCustomNodeDefinition(String label) throws ApplicationException {
		// Not straightforward, because the definition has to be found by its label first.
		boolean deleted = false;
		// A null or empty label deletes nothing.
		if (label != null && !label.equals("")) {
			List<NodeDefinitionConciseInfoDO> allNodeDefs = null;
			allNodeDefs = getAllCustomNodeDefinitionsConcise();
			NodeDefinitionConciseInfoDO defToGo = null;
			if (allNodeDefs != null) {
				Iterator<NodeDefinitionConciseInfoDO> nodeDefsIt = allNodeDefs.iterator();
				while (nodeDefsIt.hasNext()) {
					NodeDefinitionConciseInfoDO thisDef = nodeDefsIt.next();
					if (label.equals(thisDef.getLabel())) {
						boolean match = true;
						// this not really needed but keep it anyway
						if (match) {
							// Later definitions with the same label are reported but kept. Only
							// the first one found is deleted.
							if (defToGo != null) {
								StringBuffer errBuff = new StringBuffer("There appears to be more than one CustomNodeDefinition called <");
								errBuff.append(label);
								errBuff.append(">. Only the first will be deleted");
								getLog().log(5, errBuff.toString());
							} else {
								defToGo = thisDef;
							}
						}
					}
				}
			}
			if (defToGo != null) {
				NodeDefinitionDO nodeDefDO = null;
				try {
					// load the definition by the id of the matching concise
					nodeDefDO = _config.getNodeDefinition(_sid, defToGo.getId());
					_config.deleteNodeDefinition(_sid, nodeDefDO);
					deleted = true;
				} catch (Exception e) {
					processDeleteException(nodeDefDO, e);
				}// end of try-catch
			}
		}
		return deleted;
	}

	/**
	 * Delete the treatment identified by its remote object Id
	 *
	 * @param id the object id
	 * @throws ApplicationException where the remote delete fails
	 */
	public void deleteTreatment(String id) throws ApplicationException {
		// A null id is ignored without error.
		if (id != null) {
			// This check runs before any remote call, so no treatment is deleted when it fails.
			assertNotExternalTreatments(); // throws UserException if bad
			try {
				_treatmentInterface.deleteTreatment(_sid, id);
				// The treatment is marked released only after the remote delete succeeds.
				markTreatmentReleased(id);
			} catch (RemoteException re) {
				// Only RemoteException is wrapped here. Exceptions thrown by the check above pass
				// through unchanged.
				throw new ApplicationException(re.getCause() + ":" + re.getMessage());
			}// end of try-catch
		}
	}

	public boolean deleteTreatmentsByCode(String code) throws ApplicationException {
		boolean deleted = false;
		List treatmentsConcise = getTreatmentsConcise();
		if ((treatmentsConcise != null) && (code != null)) {
			for (Iterator it = treatmentsConcise.iterator(); it.hasNext();) {
				TreatmentConciseInfoDO concise = (TreatmentConciseInfoDO) it.next();
				String thisCode = concise.getCode();
				if (code.equals(thisCode)) {
					// This check runs only once a matching code is found, so a call that matches
					// nothing never triggers it.
					assertNotExternalTreatments();
					String id = concise.getId();
					concise.getFolder();
					try {
						_treatmentInterface.deleteTreatment(_sid, id);
					} catch (RemoteException e) {
						processDeleteException("Treatement id = " + id, e);
					}
					// This sits after the catch, so the id is marked released whenever
					// processDeleteException returns instead of throwing.
					markTreatmentReleased(id);
					deleted = true;
					// Only the first treatment with this code is deleted, even if several share
					// it.
					break;
				}
			}
		}
		return deleted;
	}

	public boolean deleteTreatment(TreatmentDO template) throws ApplicationException {
		return deleteTreatment(template, false);
	}
	
	public boolean deleteTreatment(TreatmentDO template, boolean keepCopy) throws ApplicationException {
		boolean deleted = false;
		// This is cleared first, so a copy from an earlier call never survives a call that deletes
		// nothing.
		setDeletedTreatment(null);
		if (template != null) {
			String nameToGo = template.getName();
			if (nameToGo != null) {
				FolderDO folderToGo = template.getFolder();
				if (folderToGo != null) {
					String folderName = folderToGo.getName();
					if ((folderName != null) && (folderName.length() > 0)) {
						String parentFolder = folderToGo.getParentFolder();
						// An empty parent folder is filled with the root folder's full path. This
						// changes the caller's template folder in place.
						if ((parentFolder == null) || (parentFolder.length() == 0)) {
							FolderDO root = getRootFolder();
							parentFolder = root.getFullPathName();
							folderToGo.setParentFolder(parentFolder);
						}
					}
				}
				// A root folder is matched as no folder at all.
				if (ClassTester.isRoot(folderToGo, getBusinessContext())) {
					folderToGo = null;
				}
				List concises = getTreatmentsConcise();

				Iterator it = concises.iterator();
				TreatmentConciseInfoDO conciseToGo = null;
				while (it.hasNext()) {
					TreatmentConciseInfoDO concise = (TreatmentConciseInfoDO) it.next();
					String thisName = concise.getName();
					FolderDO thisFolder = concise.getFolder();
					// Only the first treatment matching both folder and name is deleted.
					if (ClassTester.isTreatmentMatch(folderToGo, nameToGo, thisFolder, thisName, getBusinessContext())) {
						conciseToGo = concise;
						break;
					}
				}
				if (conciseToGo != null) {
					assertNotExternalTreatments();
					try {
						if (keepCopy) {
							// With keepCopy the full treatment is loaded before deletion, so it
							// can still be read afterwards. If the load throws, the delete is not
							// attempted and the exception goes to processDeleteException.
							setDeletedTreatment(_treatmentInterface.loadTreatment(_sid, conciseToGo.getId(), true));
						}
						_treatmentInterface.deleteTreatment(_sid, conciseToGo.getId());
						deleted = true;
					} catch (Exception e) {
						processDeleteException(template, e);
					}
				}

			}
		}

		return deleted;
	}

	private boolean deleteFieldInfoGroupDO(FolderDO folder, String name) throws ApplicationException {
		boolean deleted = false;
		SearchOrLoadDefinition search = new SearchOrLoadDefinition(name, "FieldInfoGroupDO", null, folder);
		List idsToGo = countOrloadRootObjects(search, false);
		// Only the first matching id is deleted. Any further matches with the same name and folder
		// are left in place.
		if (idsToGo.size() > 0) {
			String idToGo = (String) idsToGo.get(0);
			try {
				_fieldInfoGroupInterface.deleteFieldInfoGroup(_sid, idToGo);
				deleted = true;
			} catch (Exception e) {
				processDeleteException(FieldInfoGroupDO.class.getSimpleName(), folder, name, e);
			}
		}
		return deleted;
	}

	private boolean deleteFieldInfoTagDO(String name) throws ApplicationException {
		boolean deleted = false;
		SearchOrLoadDefinition search = new SearchOrLoadDefinition(name, "FieldInfoTagDO", null, (FolderDO) null);
		List idsToGo = countOrloadRootObjects(search, false);
		if (idsToGo.size() > 0) {
			String idToGo = (String) idsToGo.get(0);
			try {
				_fieldInfoTagInterface.deleteFieldInfoTag(_sid, idToGo);
				deleted = true;
			} catch (Exception e) {
				processDeleteException(FieldInfoTagDO.class.getSimpleName(), null, name, e);
			}
		}
		return deleted;
	}

	private boolean deleteEventDataDO(String name) throws ApplicationException {
		boolean deleted = false;
		if (name != null) {
			SearchOrLoadDefinition search = new SearchOrLoadDefinition(name, "EventDataDO", null, (FolderDO) null);
			List idsToGo = countOrloadRootObjects(search, false);
			if (idsToGo.size() > 0) {
				String idToGo = (String) idsToGo.get(0);	
				// Events are deleted by the physical name from their concise record, not by the id
				// found above. If the concise record is missing, this logs at level 6 and returns
				// false.
				EventConciseDO conciseToGo = getEventConciseByName(name);
				if (conciseToGo == null){
					String msg = "Attempting to delete EventDataDO <"+name+"> the concise object could not be located for id "+idToGo;
					getLog().log(6,msg);
				} else {
					String physicalName = conciseToGo.getPhysicalName();
					try {					
						_inboundAssets.deleteEvent(_sid, physicalName);
						deleted = true;
					} catch (Exception e) {
						processDeleteException(EventDataDO.class.getSimpleName(), null, name, e);
					}
				}
			}
		}
		return deleted;
	}	

	public SplitNodeDataDO setSplitOn(BaseDO containingDO, SplitNodeDataDO sourceDO, String splitType, String splitName, String splitOnName, List calcDataItemList)
			throws ApplicationException {
		SplitNodeDataDO splitNodeDataDO = null;
		try {
			Object objInterface = findInterfaceForDO(containingDO);
			FlowInterface fi = null;
			if (objInterface instanceof FlowInterface) {
				fi = (FlowInterface) objInterface;
			} else if (objInterface instanceof CampaignInterface) {
				fi = ((CampaignInterface) objInterface).getFlow();
			} else {
				throw new ApplicationException("Unexpected remote interface class <" + objInterface.getClass().getName() + ">");
			}

			SplitNodeLineItemDO sourceRemainderLineItem = sourceDO.getRemainderCell();

			String splitNodeID = null;
			splitNodeDataDO = (SplitNodeDataDO) findNodeDataDO(fi, splitName);
			if (splitNodeDataDO == null) {
				throw new ObjectNotFoundException("<" + splitName + "> not found");
			}
			splitNodeID = splitNodeDataDO.getNodeId();

			// The dataItem path resets the split in stages. First it clears the split-on node and
			// forces "counts", then it restores the requested type. Only then is the split-on
			// select node rebuilt from what the server returns.
			if (splitType.equals("dataItem")) {
				SelectNodeDataDO sourceSplitOnSelectNode = (SelectNodeDataDO) sourceDO.getSplitOnNodeDataDO();
				if (sourceSplitOnSelectNode != null) {
					String splitOnSelectNodeName = sourceSplitOnSelectNode.getNodeName();
					if ((splitOnSelectNodeName != null) && (splitOnSelectNodeName.length() > 0)) {
						boolean isOutbound = isOutboundFlow();
						// 1 - set the splitOnNodeDataDO and splitOnNodeID to
						// null
						splitNodeDataDO.setSplitOnNodeDataDO(null);
						splitNodeDataDO.setSplitOnNodeID(null);
						// temporarily switch the split type to counts
						splitNodeDataDO.setSplitType("counts");
						// Outbound flows only refresh the node. Other flows persist it with
						// updateNode first, so the temporary "counts" type is stored before the
						// refresh.
						if (isOutbound) {
							splitNodeDataDO = (SplitNodeDataDO) fi.refreshNodeData(splitNodeDataDO, Boolean.valueOf(false));
						} else {
							fi.updateNode(splitNodeDataDO);
							splitNodeDataDO = (SplitNodeDataDO) fi.refreshNodeData(splitNodeDataDO, Boolean.valueOf(false));
						}
						// 2 - restore the requested split type and refresh
						splitNodeDataDO.setSplitType(splitType);
						splitNodeDataDO = (SplitNodeDataDO) fi.refreshNodeData(splitNodeDataDO, Boolean.valueOf(false));
						NodeDataDO newSplitOnNodeDataDO = splitNodeDataDO.getSplitOnNodeDataDO();
						// If the refreshed split-on node is not a SelectNodeDataDO, no calculated
						// items are created for the branches.
						if (newSplitOnNodeDataDO instanceof SelectNodeDataDO) {
							sourceSplitOnSelectNode.setNodeId(newSplitOnNodeDataDO.getNodeId());
							sourceSplitOnSelectNode.setNodeName(newSplitOnNodeDataDO.getNodeName());
							splitNodeDataDO.setSplitOnNodeDataDO(sourceSplitOnSelectNode);
							splitNodeDataDO = createCalcItemForBranch(fi, calcDataItemList, splitNodeDataDO);
							splitNodeDataDO = (SplitNodeDataDO) fi.refreshNodeData(splitNodeDataDO, Boolean.valueOf(false));
						}
					}
				}

				SelectNodeDataDO splitOnNodeDataDO = (SelectNodeDataDO) splitNodeDataDO.getSplitOnNodeDataDO();

				// The node is persisted only when both the source and the rebuilt split have a
				// split-on select node. Otherwise nothing is saved on this path.
				if ((splitOnNodeDataDO != null) && (sourceSplitOnSelectNode != null)) {
					splitNodeDataDO = (SplitNodeDataDO) fi.refreshNodeData(splitNodeDataDO, Boolean.valueOf(false));
					updateFlowNode(fi, splitNodeDataDO);
				}
			} else {
				NodeDataDO splitOnNodeDataDO = findNodeDataDO(fi, splitOnName);
				if (splitOnNodeDataDO == null) {
					throw new ObjectNotFoundException("<" + splitOnName + "> not found");
				}
				splitNodeDataDO.setSplitOnNodeID(splitOnNodeDataDO.getNodeId());
				splitNodeDataDO.setSplitOnNodeDataDO(splitOnNodeDataDO);
				splitNodeDataDO.setSplitType(splitType);

				splitNodeDataDO = (SplitNodeDataDO) fi.refreshNodeData(splitNodeDataDO, Boolean.valueOf(false));
				splitNodeDataDO.setNeedToPersist(true);
				updateFlowNode(fi, splitNodeDataDO);
			}

			// apply the source remainder line item to the target node
			splitNodeDataDO = (SplitNodeDataDO) fi.getNodeData(splitNodeID);
			// The source remainder cell is added only when the target has none, so repeated calls
			// never add a second one. Adding it changes the node's line item list, so the node is
			// persisted and then reloaded.
			if (sourceRemainderLineItem != null) {
				SplitNodeLineItemDO targetRemainderLineItem = splitNodeDataDO.getRemainderCell();
				if (targetRemainderLineItem == null) {
					List<SplitNodeLineItemDO> lineItems = splitNodeDataDO.getLineItems();
					if (lineItems != null) {
						lineItems.add(sourceRemainderLineItem);
						// persist the node and reload it
						updateFlowNode(fi, splitNodeDataDO);
						splitNodeDataDO = (SplitNodeDataDO) fi.getNodeData(splitNodeID);
					}
				}

			}

		} catch (RemoteException re) {
			// Only the remote exception's class name and message are kept in the wrapper.
			throw new ApplicationException(re.getClass().getName() + ":" + re.getMessage());
		}

		return splitNodeDataDO;
	}

	public NodeDataDO updateDiagramNode(BaseDO containingDO, NodeDataDO nodeDataDO) throws ApplicationException {
		NodeDataDO updatedDO = null;
		try {
			Object objInterface = findInterfaceForDO(containingDO);
			FlowInterface fi = null;
			if (objInterface instanceof FlowInterface) {
				fi = (FlowInterface) objInterface;
			} else if (objInterface instanceof CampaignInterface) {
				fi = ((CampaignInterface) objInterface).getFlow();
			} else {
				throw new ApplicationException("Unexpected remote interface class <" + objInterface.getClass().getName() + ">");
			}

			updatedDO = nodeDataDO;

			updatedDO.setNeedToPersist(true);

			updateFlowNode(fi, updatedDO);

			// reload the updated node by name
			updatedDO = findNodeDataDO(fi, updatedDO.getNodeName());
		} catch (RemoteException re) {
			throw new ApplicationException(re.getClass().getName() + ":" + re.getMessage());
		}

		return updatedDO;
	}

	/**
	 * Passes updateCounts to the server refresh. The node comes back unchanged if either argument
	 * is null or no flow interface is found.
	 */
	public NodeDataDO refreshNodeData(BaseDO containingDO, NodeDataDO nodeDataDO, boolean updateCounts) throws ApplicationException {
		NodeDataDO refreshed = nodeDataDO;
		if (containingDO != null && nodeDataDO != null) {
			FlowInterface fi = findFlowInterface(containingDO);
			if (fi != null) {
				try {
					refreshed = fi.refreshNodeData(nodeDataDO, Boolean.valueOf(updateCounts));
				} catch (RemoteException re) {
					throw new ApplicationException(re);
				}
			}
		}
		return refreshed;
	}

	/**
	 * Same as above, but uses the server's default for counts.
	 */
	public NodeDataDO refreshNodeData(BaseDO containingDO, NodeDataDO nodeDataDO) throws ApplicationException {
		NodeDataDO refreshed = nodeDataDO;
		if (containingDO != null && nodeDataDO != null) {
			FlowInterface fi = findFlowInterface(containingDO);
			if (fi != null) {
				try {
					refreshed = fi.refreshNodeData(nodeDataDO);
				} catch (RemoteException re) {
					throw new ApplicationException(re);
				}
			}
		}
		return refreshed;
	}

	public NodeDataDO updateDiagramNodeName(BaseDO containingDO, String nodeID, String name) throws ApplicationException {
		NodeDataDO updatedDO = null;
		try {
			Object objInterface = findInterfaceForDO(containingDO);
			FlowInterface fi = null;
			if (objInterface instanceof FlowInterface) {
				fi = (FlowInterface) objInterface;
			} else if (objInterface instanceof CampaignInterface) {
				fi = ((CampaignInterface) objInterface).getFlow();
			} else {
				throw new ApplicationException("Unexpected remote interface class <" + objInterface.getClass().getName() + ">");
			}

			NodeDataDO nodeDataDO = fi.getNodeData(nodeID);
			nodeDataDO.setNodeName(name);

			updatedDO = nodeDataDO;

			updatedDO.setNeedToPersist(true);

			updateFlowNode(fi, updatedDO);

			// reload the updated node by name
			updatedDO = findNodeDataDO(fi, updatedDO.getNodeName());
		} catch (RemoteException re) {
			throw new ApplicationException(re.getClass().getName() + ":" + re.getMessage());
		}
		return updatedDO;
	}

	public NodeDataDO updateDiagramNodePosition(BaseDO containingDO, String nodeName, int x, int y) throws ApplicationException {
		NodeDataDO updatedDO = null;
		try {
			Object objInterface = findInterfaceForDO(containingDO);
			FlowInterface fi = null;
			if (objInterface instanceof FlowInterface) {
				fi = (FlowInterface) objInterface;
			} else if (objInterface instanceof CampaignInterface) {
				fi = ((CampaignInterface) objInterface).getFlow();
			} else {
				throw new ApplicationException("Unexpected remote interface class <" + objInterface.getClass().getName() + ">");
			}

			// the location is set by node ID, so look the node up by name first
			NodeDataDO nodeDataDO = findNodeDataDO(containingDO, nodeName);
			if (nodeDataDO != null) {
				String nodeID = nodeDataDO.getNodeId();
				// Returns null without moving anything when no node has this name.
				fi.setNodeLocation(nodeID, x, y);
				updatedDO = findNodeDataDO(fi, nodeName);
			}

		} catch (RemoteException re) {
			throw new ApplicationException(re.getClass().getName() + ":" + re.getMessage());
		}
		return updatedDO;
	}

	public void createRDMInfo(BaseDO containingDO, List testCases) throws ApplicationException {
		// Only flows and campaigns are handled. Test cases are sent only when the container is
		// inbound.
		if ((containingDO != null) && (testCases != null) && ((containingDO instanceof FlowDO) || (containingDO instanceof CampaignDO))) {
			try {
				FlowInterface fi = findFlowInterface(containingDO);
				if (getXmlHandler().isInbound(containingDO)) {
					fi.updateTestCases(testCases);
				}
			} catch (RemoteException re) {
				throw new ApplicationException(re.getClass().getName() + ":" + re.getMessage());
			}
		}

	}

	public BaseDO updateCampaign(CampaignDO campaignDO) throws ApplicationException {
		return updateCampaign(campaignDO, false);
	}

	public BaseDO updateCampaign(CampaignDO campaignDO, boolean useId) throws ApplicationException {

		CampaignInterface ci = null;
		BaseDO baseDO = null;

		try {
			Object doInterface = findInterfaceForDO(campaignDO, useId);

			if (doInterface instanceof CampaignInterface) {
				ci = (CampaignInterface) doInterface;
			} else {
				String msg = "No session interface found for the CampaignDO <" + campaignDO.getName() + ">";
				throw new ApplicationException(msg);
			}

			CampaignDO oldCampaign = ci.getCampRefData();
			// The id is taken from the campaign the session already holds. The update therefore
			// replaces that campaign whatever id the caller set, and the caller's object keeps the
			// new id.
			campaignDO.setId(oldCampaign.getId());

			ci.updateCampRefData(campaignDO);
			baseDO = ci.getCampRefData();
		} catch (RemoteException e) {
			throw new ApplicationException(e.getClass().getName() + ":" + e.getMessage());
		}

		return baseDO;
	}

	public BaseDO updateFlow(FlowDO flowDO) throws ApplicationException {
		return updateFlow(flowDO, false);
	}

	public BaseDO updateFlow(FlowDO flowDO, boolean useId) throws ApplicationException {
		BaseDO baseDO = null;
		FlowInterface fi = null;

		try {
			Object doInterface = findInterfaceForDO(flowDO, useId);
			if (doInterface instanceof FlowInterface) {
				fi = (FlowInterface) doInterface;
			} else {
				String msg = "No session interface found for the FlowDO <" + flowDO.getName() + ">";
				throw new ApplicationException(msg);
			}

			FlowDO oldFlowDO = fi.getFlowDO();
			// The flow gets the same treatment: the server's id overwrites the caller's before the
			// flow is stored.
			flowDO.setId(oldFlowDO.getId());
			fi.setFlowDO(flowDO);
			baseDO = fi.getFlowDO();
		} catch (RemoteException e) {
			throw new ApplicationException(e.getClass().getName() + ":" + e.getMessage());
		}
		return baseDO;
	}

	public BaseDO updateContainer(BaseDO container) throws ApplicationException {
		return updateContainer(container, false);
	}

	/**
	 * Returns null for anything other than a CampaignDO or FlowDO, including null.
	 */
	public BaseDO updateContainer(BaseDO container, boolean useId) throws ApplicationException {
		BaseDO updated = null;
		if (container instanceof CampaignDO) {
			updated = updateCampaign((CampaignDO) container, useId);
		} else if (container instanceof FlowDO) {
			updated = updateFlow((FlowDO) container, useId);
		}

		return updated;
	}
	
	/**
	 * A null provider yields an empty table, leaving the provider URL to the naming defaults.
	 */
	private Hashtable getNamingProviderHashtable(String namingProvider) {
		Hashtable ht = new Hashtable();
		if (namingProvider != null) {
			ht.put("java.naming.provider.url", namingProvider);
		}
		return ht;
	}
	
	public boolean getPersistedOK() {
		return _persistedOK;
	}

	/**
	 * The fields are public and set only by the constructor.
	 */
	public class LinkTargetInfoEncapsulation {

		public String _flowId;
		public NodeDataDO _linkable;

		public LinkTargetInfoEncapsulation(String flowId, NodeDataDO linkable) {
			_flowId = flowId;
			_linkable = linkable;
		}
	}

	public class SubDiagramEventEncapsulation {

		private EventDataDO _event = null;
		private String _flowId = null;
		private String _campaignId = null;
		private String _errorMessage = null;

		private SubDiagramEventEncapsulation(EventDataDO event, String campaignId, String flowId, String errorMessage) {
			_event = event;
			_campaignId = campaignId;
			_flowId = flowId;
			// A blank error message is stored as null, so callers can test for null alone.
			if ((errorMessage != null) && (errorMessage.trim().length() == 0)) {
				errorMessage = null;
			}
			_errorMessage = errorMessage;
		}

		/**
		 * Here a blank message is replaced by a fixed text. A null message stays null.
		 */
		private SubDiagramEventEncapsulation(String errorMessage) {
			_errorMessage = errorMessage;
			if ((errorMessage != null) && (errorMessage.trim().length() == 0)) {
				errorMessage = "SubDiagramEventEncapsulation instantiated with no values set.";
			}
			_errorMessage = errorMessage;
		}

		public EventDataDO getEvent() {
			return _event;
		}

		public String getFlowId() {
			return _flowId;
		}

		public String getCampaignId() {
			return _campaignId;
		}

		public String getErrorMessage() {
			return _errorMessage;
		}
	}

	/**
     * Find the link target (wraps the node that can be linked to, together with its flow id).
     * @param folder
     * @param flowName
     * @param nodeName
     * @param cellFromCampaign
     * @return LinkTargetInfoEncapsulation, or null if no linkable node is found
     * @throws ApplicationException
     */
    public LinkTargetInfoEncapsulation findLinkTarget(FolderDO folder, String flowName, String nodeName,
    		boolean cellFromCampaign) 
			throws ApplicationException {
		LinkTargetInfoEncapsulation returnObject = null;
	    if (folder != null && flowName != null && nodeName != null) {
	    	NodeConciseInfoDO nodeConcise = findNodeActsAsCellConciseInfo(folder, flowName, nodeName, cellFromCampaign);
	    	if (nodeConcise != null && nodeConcise.getId() != null) {
	    		NodeDataDO nodeDataDO = null;
	    		String flowId = nodeConcise.getFlowId();
	    		if (flowId != null) {
		    		FlowInterface fi = null;
		    		try {
		    			fi = _flowManagerInterface.loadFlow(_sid, flowId, folder, true);
		    			nodeDataDO = fi.getNodeData(nodeConcise.getId());
		    		}  catch (RemoteException re) {
		    			throw new ApplicationException(re);
		    		} finally {
		    			// The flow is closed even when loading or reading the node fails. A
		    			// failure to close is ignored so it cannot replace the result or the
		    			// exception already thrown.
		    			if (fi != null) {
		    				try {
		    					fi.closeFlow();
		    				} catch (RemoteException e) {}
		    			}
		    		}
	    		}
    			// Only these three node types can be link targets, and only when they report the
    			// cell as available for linking. Any other type, or a missing flow ID, yields
    			// null.
    			NodeDataDO linkable = null;
    			if (nodeDataDO instanceof LinkNodeDataDO) {
    				LinkNodeDataDO link = (LinkNodeDataDO)nodeDataDO;
    				if (link.isCellAvailableForLinking()) {
    					linkable = link;
    				}
    			} else if (nodeDataDO instanceof CellNodeDataDO) {
    				CellNodeDataDO link = (CellNodeDataDO)nodeDataDO;
    				if (link.isCellAvailableForLinking()) {
    					linkable = link;
    				}
    			} else if (nodeDataDO instanceof ReportLinkNodeDataDO) {
    				ReportLinkNodeDataDO link = (ReportLinkNodeDataDO)nodeDataDO;
    				if (link.isCellAvailableForLinking()) {
    					linkable = link;
    				}
    			} 
    			if (linkable != null) {
    				returnObject = new LinkTargetInfoEncapsulation(flowId, linkable);    				
    			}
	    	}
	    }
	    return returnObject;
	}
    
    /**
     * Get the concise info object for a node that can act as a link target.
     * @param folder
     * @param flowName
     * @param nodeName
     * @param cellFromCampaign - if true, only match nodes that belong to a campaign
     * @return NodeConciseInfoDO
     * @throws ApplicationException
     */
	public NodeConciseInfoDO findNodeActsAsCellConciseInfo(FolderDO folder, String flowName, String nodeName, boolean cellFromCampaign) 
			throws ApplicationException {
		NodeConciseInfoDO match = null;
		try {
			//Identify node types that can possibly be cells
			List nodeTypeList = new ArrayList();
			nodeTypeList.add(Integer.valueOf(10));
			nodeTypeList.add(Integer.valueOf(11));
			nodeTypeList.add(Integer.valueOf(18));
			// A folder that does not exist gives null rather than an error.
			if (folderExists(folder)) {
				List conciseInfoList = _flowManagerInterface.getNodesConciseInfo(_sid, folder, nodeTypeList);
				for (int i = 0; i < conciseInfoList.size(); i++) {
					NodeConciseInfoDO thisInfo = (NodeConciseInfoDO)conciseInfoList.get(i);
					// A node counts as from a campaign only when its campaign ID is non-empty. It
					// must match the requested flag exactly, so campaign cells and non-campaign
					// cells with the same names never match each other.
					boolean thisFromCampaign = thisInfo.getCampaignId() != null && thisInfo.getCampaignId().length() > 0;
					// Names compare case-sensitively and the first match in list order wins.
					if (thisInfo.getName().equals(nodeName) && thisInfo.getFlowName().equals(flowName) && thisFromCampaign == cellFromCampaign) {
						match = thisInfo;
						break;
					}
				}
			}
		} catch (RemoteException re) {
			throw new ApplicationException("", re);
		}
		return match;
	}

	/**
	 * Sets the cell for a link node. The cell is located from the link node's flow folder, flow name,
	 * cell name and from-campaign flag; if no such cell is found the cell is not set.
	 * The link node is then refreshed and updated in the flow.
	 * @param containingDO - the DO whose flow interface holds the link node
	 * @param linkNode  the link node
	 * @return          the updated link node
	 * @throws          ApplicationException
	 */
	public LinkNodeDataDO setLinkNodeCell(BaseDO containingDO, LinkNodeDataDO linkNode) 
			throws ApplicationException {
		LinkNodeDataDO updated = linkNode;
		// With a null argument or no flow interface, the input node is returned unchanged.
		if (containingDO != null && linkNode != null) {
			FlowInterface fi = findFlowInterface(containingDO);
			if (fi != null) {
				// The cell is set first; the node is then re-read because the passed-in DO does
				// not reflect the change. The refreshed copy is written back to the flow.
				setLinkNodeCell(linkNode, fi);
				try {
					updated = (LinkNodeDataDO)fi.getNodeData(linkNode.getNodeId());  //Get the updated node data
					updated = (LinkNodeDataDO)fi.refreshNodeData(updated);           //So we can then force the socket info to be set again
					updateFlowNode(fi, updated);
				} catch (RemoteException re) {
					throw new ApplicationException(re);
				}
			}
		}
		return updated;
	}

	/**
	 * Helper method. See public method of same name.
	 * @param containedDO
	 * @param flow
	 * @throws ApplicationException
	 */
	private void setLinkNodeCell(BaseDO containedDO, FlowInterface flow) 
			throws ApplicationException {
		if (containedDO instanceof LinkNodeDataDO) {
			LinkNodeDataDO lnddo = (LinkNodeDataDO)containedDO;
			lnddo.getCellId();
			FolderDO sourceNodeFlowFolder = lnddo.getFlowFolder();
			lnddo.getFlowId();
			String sourceNodeFlowName = lnddo.getFlowName(); //may be null but should not be unless partially set DO has been passed in.
			String sourceNodeCellName = lnddo.getCellName(); //should not be null for campaign cells
			boolean cellFromCampaign  = lnddo.isFromCampaign();  //should always be set correctly
			lnddo.getSubjectID();
			//Find the cell that matches the folder, flow name, cell name and campaign flag
			NodeConciseInfoDO sourceCell = findNodeActsAsCellConciseInfo(sourceNodeFlowFolder, sourceNodeFlowName, sourceNodeCellName, cellFromCampaign); 
			// When no matching cell is found, the link node is left without a cell and no error is
			// raised.
			if (sourceCell != null) {
				String nodeID = lnddo.getNodeId();
				try {
					flow.setLinkNodeCell(nodeID, sourceCell);
			    } catch (RemoteException re) {
			    	throw new ApplicationException("Failed to set link node cell", re);
			    }
			}
		}
	}

	/**
	 * Consolidate a list of users and groups to the best matched users and groups in the available context. 
	 * Users whose best match is above the given matching level are left out.
	 * @param requiredUserInfo
	 * @param matchingLevel
	 * @param logWarnings
	 * @param setPermissions
	 * @return List<UserAndGroupDO>, or null if requiredUserInfo is null
	 * @throws ApplicationException
	 */
	public List<UserAndGroupDO> consolidateUserInfo(List<UserAndGroupDO> requiredUserInfo, int matchingLevel, boolean logWarnings, boolean setPermissions)
	    throws ApplicationException {
		List newUsers = null;
		if (requiredUserInfo != null) {
			List<UserAndGroupDO> availableUsers = getContextUserAndGroups();
			newUsers = consolidateUserInfo(requiredUserInfo, availableUsers, matchingLevel, logWarnings, setPermissions);
		}
		return newUsers;
	}

	/**
	 * Consolidate a list of users and groups to the best matched users and groups in the available users. 
	 * Users whose best match is above the maximum matching level are left out; users matching the same
	 * available user are merged.
	 * @param requiredUserInfo
	 * @param availableUsers
	 * @param maxMatchingLevel
	 * @param logWarnings
	 * @param setPermissions
	 * @return List<UserAndGroupDO>
	 * @throws ApplicationException
	 */
	private List<UserAndGroupDO> consolidateUserInfo(List<UserAndGroupDO> requiredUserInfo, List<UserAndGroupDO> availableUsers,
			int maxMatchingLevel, boolean logWarnings, boolean setPermissions)
	    throws ApplicationException {
		List<UserAndGroupDO> consolidatedUsers = new ArrayList<UserAndGroupDO>();
		// A null available-user list yields an empty list, not null.
		if (requiredUserInfo != null && availableUsers != null) {
			for (UserAndGroupDO requiredUser : requiredUserInfo) {
               // Null entries in the required list are skipped.
               if (requiredUser != null) {
                  XMLHandler.UserMatchingObject userMatchingObject = getXmlHandler().getBestUserMatch(availableUsers, requiredUser);
				  // Users whose best match level is above the maximum are dropped.
				  if (userMatchingObject.getMatchingLevel() <= maxMatchingLevel) {
            	      if (setPermissions) {
            	    	  setPermissions(requiredUser, userMatchingObject, true);
            	      }
					  // Required users that resolve to the same available user are merged. The
					  // first adds a copy of the match; later ones only add their permissions to
					  // that entry.
					  UserAndGroupDO alreadyThere = findUserExact(consolidatedUsers, null, null, userMatchingObject.getId(), false);
					  if (alreadyThere != null) {
		             	  if (setPermissions) {
		             	     setPermissions(userMatchingObject.copyTheUser(), alreadyThere, true);
		             	  }
					  } else {
					      consolidatedUsers.add(userMatchingObject.copyTheUser());
					  }
				  }
               }
			}
		}
		return consolidatedUsers;
	}
	
	/**
	 * Gives read and edit permission to the user in the list with the same ID as the given user,
	 * or to the given user if there is no such user in the list.
	 * @param user
	 * @param userList
	 */
	public void ensureUserCanEditMatchOnId(UserAndGroupDO user, List<UserAndGroupDO> userList)
	    throws ApplicationException {
		boolean userInList = false;
		boolean userHasEdit = false;
		if (userList != null && user != null && user.getId() != null) {
			String userId = user.getId();
			UserAndGroupDO alreadyThere = null;
			// Only the first list entry with the same ID is used. When none exists the given user
			// gets the flags but is not added to the list.
			for (UserAndGroupDO testUser : userList) {
				if (userId.equals(testUser.getId())) {
					alreadyThere = testUser;
					break;
				}
			}
			if (alreadyThere != null) {
				user = alreadyThere;
			}
			user.setEdit(true);
			user.setRead(true);
		}
	}
	
	/**
	 * Recreates the calculated data items of the flow template within the flow it belongs to.
	 * @param flowTemplate - contains calculated data item DO's to be recreated
	 * @return FlowDO - the retrieved updated FlowDO
	 * @throws ApplicationException
	 */
	public FlowDO createCalculatedDataItems(FlowDO flowTemplate) 
			throws ApplicationException {
		FlowDO targetFlow = null;
		if (flowTemplate != null) {
			// The target is the flow the template itself belongs to, fetched through the
			// template's own interface.
			FlowInterface fi = findFlowInterface(flowTemplate);
			try {
				targetFlow = fi.getFlowDO();
		    } catch (RemoteException re) {
		    	throw new ApplicationException(re);
		    }
		    targetFlow = createCalculatedDataItems(flowTemplate, targetFlow);
		}
		return targetFlow;
	}
	
	/**
	 * Updates/resets the calculated data items for the this target flow to match the textual definitions in the passed
	 * data objects of the source flow.
	 * 
	 * @param flowTemplate
	 * @param targetFlow
	 * @return FlowDO The target flow DO recovered again, updated with any newly-created calculated items.
	 * @throws ApplicationException
	 */
	public FlowDO createCalculatedDataItems(FlowDO flowTemplate, FlowDO targetFlow) 
			throws ApplicationException {
		if (targetFlow != null) {
			FlowInterface fi = (FlowInterface)findInterfaceForDO(targetFlow);
			boolean isInbound = getXmlHandler().isInbound(targetFlow);

			String remoteExceptionMsg = "Failed to recover FlowDO form FlowInterface";
			try {
				// All existing calculated items in the target are deleted before the template
				// items are recreated. The message is updated per item so a remote failure names
				// the item being deleted.
				List currentDefs = targetFlow.getCalculatedDataItemList();
		    	if (currentDefs != null) {
		    		for (int i = 0; i < currentDefs.size(); i++ ) {
		    			CalculatedItemDO item = (CalculatedItemDO)currentDefs.get(i);
		    			String itemName = item.getName();
					    String varInfoId = item.getQualifiedId();
					    remoteExceptionMsg = "Failed tyring to delete calculated data item <" + itemName + ">";
			    		fi.deleteCalculatedDataItem(varInfoId);
			    	}
		    	}
		    } catch (RemoteException re) {
		    	throw new ApplicationException(remoteExceptionMsg, re);
		    }
		    // The stale list is dropped here. The fresh FlowDO fetched at the end carries the
		    // recreated items.
		    targetFlow.setCalculatedDataItemList(null);
		    if (flowTemplate != null) {
		    	//Ensure that any previously set IDs on the template items do not persist into the target flow.
		        List sourceDefs = flowTemplate.getCalculatedDataItemList();
		        if (sourceDefs == null) {
		        	sourceDefs = new ArrayList();
		        }
			    for (int i = 0; i < sourceDefs.size(); i++) {
			    	CalculatedItemDO item = (CalculatedItemDO)sourceDefs.get(i);
			    	// The old qualified ID is what other items' expressions still contain, so it
			    	// is kept for the dependency check and the ID rewrite below.
			    	item.setOldId(item.getQualifiedId()); //keep the old ID so references to it can be replaced later
			    	item.setId(null);
			    	item.setImapId(null);
			    }
				int numberRegenerated = 0;
				int numberPasses      = 0;
				// Each pass creates at most one item (see the break below), so n items need up to
				// n passes. For example, if A's expression holds B's old ID, pass 1 skips A and
				// creates B, rewrites B's old ID in A to B's new ID, and pass 2 creates A.
				while (numberPasses < sourceDefs.size()) {
					CalculatedItemDO thisOne = null;
				    for (int i = 0; i < sourceDefs.size(); i++ ) {
				        CalculatedItemDO thisItem = (CalculatedItemDO)sourceDefs.get(i);
				        boolean doThisOne = false;
				        if (!calculatedDataItemRegenerated(thisItem)) {
				        	doThisOne = true;
				        	//If this item still references some other item not yet regenerated, we should not create it yet
				        	String thisExpression = thisItem.getExpression();
				        	// An item is held back while any other item not yet regenerated has
				        	// its old qualified ID appear as a substring of this item's
				        	// expression.
				        	for (int k = 0; k < sourceDefs.size(); k++) {
				        	    if (k != i) {
				        	    	CalculatedItemDO otherItem = (CalculatedItemDO)sourceDefs.get(k);
				        	    	if (!calculatedDataItemRegenerated(otherItem)) {
				        	    		String otherId = otherItem.getOldId();
				        	    		if (thisExpression.indexOf(otherId) >= 0) {
				        	    			doThisOne = false;
				        	    			break;
				        	    		}
				        	    	}
				        	    }
				        	}
				        }
				        if (!doThisOne) {
				        	continue;
				        } else {
				            VarInfoDO newCalcItemRef = null;
				            CalculatedItemDO newCalcItem = null;
				        	try {
				        		newCalcItemRef = fi.createCalculatedDataItem(thisItem);
				        		newCalcItem = fi.getCalculatedItemDO(_sid, newCalcItemRef);
				        		String nodeId = newCalcItem.getNodeId();
				        		boolean doIt = true;
				        		if (nodeId != null) {
				        			NodeDataDO testNode = fi.getNodeData(nodeId);
				        			if (testNode instanceof ProcessNodeDataDO) {
				        				doIt = false;
				        			}
				        		}
				        		if (doIt) {
				        			if (!"standardReplyContext".equals(nodeId)) {
				        				List<DataPatternDO> test = null;
				        				if (!isInbound) {
				        					test = fi.getDataPatterns(_sid, null);
				        				}
						        	}
				        		}
					    	    numberRegenerated++;
				        	} catch (java.rmi.RemoteException re) {
				        	}
				            //Replace references to the old ID in the items not yet regenerated
				        	String newId = newCalcItem.getQualifiedId();
				        	String oldId = thisItem.getOldId();
				        	thisItem.setId(newId); //just in case
				        	for (int k = 0; k < sourceDefs.size(); k++) {
				        	    if (k != i) {
				        	    	CalculatedItemDO otherItem = (CalculatedItemDO)sourceDefs.get(k);
				        	    	if (!calculatedDataItemRegenerated(otherItem)) {
				        	    		replaceIdReferences(otherItem, oldId, newId);
				                    
				        	    	}
				        	    }
				        	}
				        	break;
				        }
				    }
				    numberPasses++;
				    // Every pass that completes must have regenerated one item. If a pass found
				    // nothing ready to create, for instance two items that reference each other,
				    // passes overtakes regenerated and the whole operation fails.
				    if (numberPasses > numberRegenerated) {
				    	String msg = 
				    		"At least one calculated item could not be regenerated. This may be due to unresolved" +
				    		" references to other calculated data items.";
				    	throw new ApplicationException(msg);
				    }
				}
		    }
		    try {
		    	targetFlow = fi.getFlowDO();
		    } catch (RemoteException re) {
		    	throw new ApplicationException(re);
		    } 
		}
		return targetFlow;
	}
	
	/**
     * Copies the diagram properties of the flow template to the target flow and updates the target flow.
     * @param flowTemplate
     * @param targetFlow
     * @return FlowDO the target flow
     * @throws ApplicationException
     */
    public FlowDO createDiagramProperties(FlowDO flowTemplate, FlowDO targetFlow) 
			throws ApplicationException {
    	if (targetFlow != null) {
			// Only these five properties are copied. Nothing is updated unless both flows are
			// given.
			if (flowTemplate != null) {
				flowTemplate.getOwner();
				//Copy known properties to be preserved from older diagram to newer diagram
				targetFlow.setCellsDynamicWhenRefdByLink(flowTemplate.isCellsDynamicWhenRefdByLink());
				targetFlow.setForceExecutionAllSQLNodes(flowTemplate.isForceExecutionAllSQLNodes());
				targetFlow.setCommDynamicForExecuteComm(flowTemplate.isCommDynamicForExecuteComm());
				targetFlow.setDescription(flowTemplate.getDescription());
				targetFlow.setConfiguredNotifications(flowTemplate.getConfiguredNotifications());
				updateFlow(targetFlow);
			}
    	}
		return targetFlow;
	}
    
    public boolean setTempBusinessContext(String tempContext)
        throws ApplicationException {
    	boolean ok = false;
    	ok = setBusinessContext(tempContext);
		if (ok) {
			// The temporary name is recorded only when the switch succeeded, so
			// getCurrentBussinessContextName keeps reporting the real context on failure.
			_tempBusinessContextName = tempContext;
  		}
    	return ok;
    }
    
    /**
     * Reset the business context to the original context name set
     * @return true if the context was switched back
     * @throws ApplicationException
     */
    public boolean resetBusinessContext()
        throws ApplicationException {
		boolean ok = false;
	    ok = setBusinessContext(_businessContextName);
	    if (ok) {
	    	// Clearing the temporary name makes getCurrentBussinessContextName fall back to the
	    	// original context.
	    	_tempBusinessContextName = null;
	    }
		return ok;
	}

	/**
	 * Switches to the named business context and clears the data cached for the previous context.
	 * @param contextName
	 * @return true if the current context has the requested name afterwards
	 * @throws ApplicationException
	 */
	private boolean setBusinessContext(String contextName)
	    throws ApplicationException {
		boolean ok = false;
		try {
			String currentContextName = getBusinessContextName();
			// A null name is treated as empty so the comparison below cannot throw.
			if (contextName == null) {
				contextName = "";
			}
			// Names compare case-insensitively. The session is switched, and the per-context
			// caches cleared, only when the name actually differs from the current one.
			if (!contextName.equalsIgnoreCase(currentContextName)) {
				if (MAMetaGatewayFactory.isNoContext(contextName)) {
	    			contextName = null;
				}
				// The cached users, treatments, root folder and channels belonged to the previous
				// context, so they are cleared and must be reloaded.
				_maUser = JavaSessionHolder.getInstance().switchBusinessContextByName(contextName);
				_contextUserAndGroups = null;
				_externalTreatments = null;
				_rootFolder         = null;
				_channels           = null;
			}
			String newContextName = getBusinessContextName();
			// Success is judged by the name reported after the switch, not by the switch call
			// itself.
			if (newContextName.equalsIgnoreCase(contextName)) {
				ok = true;
			}
		} catch (ApplicationException re) {
			throw new ApplicationException("Failed to set business context<" + contextName + ">", re);
		}
		return ok;
	}

	public String getCurrentBussinessContextName() {
		// While a temporary context is set it takes precedence over the original name.
		if (_tempBusinessContextName != null) {
			return _tempBusinessContextName;
		} 
		return _businessContextName;	
	}
	
	public String getOriginalBusinessContextName() {
	    return _businessContextName;	
	}
	
	/**
	 * Connects the output of one named node to the input of another in the flow of the containing DO.
	 * @param containingDO - a flow or a campaign
	 * @param inputNodeName
	 * @param outputNodeName
	 * @throws ApplicationException
	 */
	public void addNodeLink(BaseDO containingDO, String inputNodeName, String outputNodeName)
	    throws ApplicationException {
		Object doInterface = findInterfaceForDO(containingDO);
		FlowInterface flow = null;
		if (doInterface instanceof FlowInterface) {
			flow = (FlowInterface)doInterface;
		} else {
			// A campaign is linked through its flow. Any other interface type is a coding error.
			if (!(doInterface instanceof CampaignInterface)) {
				throw new CodingException("unexpected interface class");
			}
			try {
				flow = ((CampaignInterface)doInterface).getFlow();
			} catch (RemoteException re) {
				throw new ApplicationException("Failed to find flow while connecting node <" + inputNodeName + "> to <"
						+ outputNodeName + ">");
			}
		}
		// Both nodes must be found before any link is attempted.
		NodeDataDO inputNodeDataDO = findNodeDataDO(flow, inputNodeName);
		if (inputNodeDataDO == null) {
			throw new ApplicationException("Failed to find theinput node <" + inputNodeName + ">");
		}
		NodeDataDO outputNodeDataDO = findNodeDataDO(flow, outputNodeName);
		if (outputNodeDataDO == null) {
			throw new ApplicationException("Failed to find the output node <" + outputNodeName + ">");
		}
		try {
			flow.addNodeLink(inputNodeDataDO.getNodeId(), outputNodeDataDO.getNodeId());
		} catch (RemoteException re) {
			throw new ApplicationException("Failed to connect node <" + inputNodeName + "> to <" + outputNodeName + ">");
		}
	}
	
    private void setCustomNodeDefinitionError(String err) {
    	_customNodeDefinitionError = err;
    }

    private String getCustomNodeDefinitionError() {
    	return _customNodeDefinitionError;
    }

    private String checkCustomNodeDefinitionExecutionParameters(String nodeName, 
			  CustomNodeDefinitionDO required, CustomNodeDefinitionDO actual)
	  throws CodingException {
      	String errMess = null;
      	StringBuffer errBuf = new StringBuffer();
     	if (required == null) {
     		errBuf.append("Custom node definition (required) is null.");
     	} else if (actual == null) {
     		errBuf.append("Custom node definition (actual) is null.");
     	} else {
    		String requiredInputSubjectName = null;
    		SubjectDO requiredSubjectIn = required.getSubjectIn();
    		if (requiredSubjectIn != null) {
    			requiredInputSubjectName = requiredSubjectIn.getName();
    		}
    		String requiredOutputSubjectName = null;
    		SubjectDO requiredSubjectOut = required.getSubjectOut();
    		if (requiredSubjectOut != null) {
    			requiredOutputSubjectName = requiredSubjectOut.getName();
    		}
    		String actualInputSubjectName = null;
    		SubjectDO actualSubjectIn = actual.getSubjectIn();
    		if (actualSubjectIn != null) {
    			actualInputSubjectName = actualSubjectIn.getName();
    		}
    		String actualOutputSubjectName = null;
    		SubjectDO actualSubjectOut = actual.getSubjectOut();
    		if (actualSubjectOut != null) {
    			actualOutputSubjectName = actualSubjectOut.getName();
    		}
    		if (areNotEqual(requiredInputSubjectName, actualInputSubjectName)) {
    			errBuf.append(":Required input subject is <");
    			errBuf.append(requiredInputSubjectName);
    			errBuf.append("> but actual input subject is <");
    			errBuf.append(actualInputSubjectName);
    			errBuf.append(">");
    		}
    		if (areNotEqual(requiredOutputSubjectName, actualOutputSubjectName)) {
    			errBuf.append(":Required ouput subject is <");
    			errBuf.append(requiredOutputSubjectName);
    			errBuf.append("> but actual ouput subject is <");
    			errBuf.append(actualOutputSubjectName);
    			errBuf.append(">");
    		}
    	}
     	// The node prefix is added only when there is a mismatch. For example, a differing input
     	// subject gives "For node definition <label> used by node <name> :Required input subject
     	// is <A> but actual input subject is <B>". A null result means the definitions agree.
     	if (errBuf.length() > 0) {
     		StringBuffer insert = new StringBuffer("For node definition <");
     		insert.append(actual != null ? actual.getLabel() : null);
     		insert.append("> used by node <");
     		insert.append(nodeName);
     		insert.append("> ");
     		errBuf.insert(0, insert);
     		errMess = errBuf.toString();
     	}
		return errMess;
	}
	
	/**
	 * Two nulls count as equal; a null and a non-null never do.
	 */
	private boolean areNotEqual(String s1, String s2) {
		boolean equal = false;
		if (s1 == null && s2 == null) {
			equal = true;
		} else if (s1 != null) {
			equal = s1.equals(s2);
		}
		return !equal;
	}

	private BaseDO copyDO(BaseDO source)
        throws ApplicationException {
		BaseDO target = null;
		if (source != null) {
			Class cls = source.getClass();
			try {
			   // The DO class must have a public no-argument constructor. Every reflection failure
			   // is rethrown as ApplicationException.
			   Constructor defaultConstructor = cls.getConstructor();
			   target = (BaseDO)defaultConstructor.newInstance();
			   copyValues(source, target, cls, null);
			} catch (NoSuchMethodException e) {
			   throw new ApplicationException(e);
			} catch (IllegalArgumentException e) {
				throw new ApplicationException(e);
			} catch (InstantiationException e) {
				throw new ApplicationException(e);
			} catch (IllegalAccessException e) {
				throw new ApplicationException(e);
			} catch (InvocationTargetException e) {
				throw new ApplicationException(e);
			} 
		}
		return target;
	}

    private void copyValues(BaseDO source, BaseDO target, Class castClass, List fieldsToExclude)
        throws ApplicationException {
   	    copyValues(source, target, castClass, fieldsToExclude, true);
    }

	//------------------------------------------------------------------------
	// METHOD: copyValues
	//------------------------------------------------------------------------
	private void copyValues(BaseDO source, BaseDO target, Class castClass, List fieldsToExclude, boolean newSK)
		throws ApplicationException
	{
		if (source!=null && target!=null)
		{
			// Copying only happens between objects of the same class. The names are compared
			// ignoring case.
			if (source.getClass().getName().equalsIgnoreCase(target.getClass().getName()))
			{
				if (fieldsToExclude==null)
				{
					fieldsToExclude = new ArrayList();
				}
				// These fields are added to the caller's list when one is passed, so that list is
				// extended as a side effect. Surrogate keys are never copied; the target keeps its
				// own or gets a new one.
				fieldsToExclude.add("_surrogateKeyNbr");
				fieldsToExclude.add("_surrogateKeyBase");
				Class classToUse = source.getClass();
				if (castClass!=null)
				{
					classToUse = castClass;
				}
				Field[] fields = classToUse.getDeclaredFields();
				for (int i = 0; i < fields.length; i++)
				{
					Field thisField =  fields[i];
					String fieldName = thisField.getName();
					if (!fieldsToExclude.contains(fieldName))
					{
						if (getXmlHandler().memberCanBeSet(target, fieldName))
						{
							getXmlHandler().copyValue(fieldName, source, target);
						}
					}
				}
				if (target instanceof SurrogateKey && newSK)
				{
					setNewSK(target, true);
				}
				// walk up the class hierarchy while it is still made of data objects
				Class superClass = classToUse.getSuperclass();
				String superName = superClass.getName();
				// Only superclasses whose names end in "DO" are walked. Fields declared higher up
				// are never copied.
				if (superName.endsWith("DO"))
				{
					copyValues(source, target, superClass, fieldsToExclude, newSK);
				}
			}
		}
	}
	
	//------------------------------------------------------------------------
	// METHOD: getNodeInfoList
	//------------------------------------------------------------------------
	private List<NodeDefinitionConciseInfoDO> getNodeInfoList(FlowInterface fi)
		throws ApplicationException
	{
		List infoList = null;
		if (fi!=null)
		{
			// determine if this is an outbound or inbound flow
			boolean isInbound = getXmlHandler().isInbound(fi);
			if (isInbound)
			{
				// Returns the session's cached definition list for this direction, which may be
				// null if it has not been loaded.
				infoList = _inboundNodeDefConcises;
			}
			else
			{
				infoList = _outboundNodeDefConcises;
			}
		}
		return (List<NodeDefinitionConciseInfoDO>) infoList;
	}
	
	//------------------------------------------------------------------------
	// METHOD: copySurrogateKey
	//------------------------------------------------------------------------
	private void copySurrogateKey(BaseDO fromDO, BaseDO toDO)
		throws ApplicationException
	{
		if (fromDO!=null && toDO!=null)
		{
			if (getXmlHandler().supportsSurrogateKeyNbr(fromDO))
			{
				// Both object are surrogate key related
				if (toDO.getClass().getName().equals(fromDO.getClass().getName()))
				{
					// and both are of the same object type - ok safe to copy
					if (fromDO instanceof CommunicationDO)
					{
						// For communications the surrogate key base is copied rather than the key
						// number.
						CommunicationDO from = (CommunicationDO) fromDO;
						CommunicationDO to = (CommunicationDO) toDO;
						Long skBase = from.getSurrogateKeyBase();
						to.setSurrogateKeyBase(skBase);
					}
					else
					{
						Long value = getSK(fromDO);
						setSK(toDO, value);
					}
				}
			}
		}
	}

	//------------------------------------------------------------------------
	// METHOD: setNewSK
	//------------------------------------------------------------------------
	public void setNewSK(BaseDO baseDO, boolean always)
		throws ApplicationException
	{
		if (getXmlHandler().supportsSurrogateKeyNbr(baseDO))
		{
			// With always set the key is replaced unconditionally. Otherwise a new key is only
			// drawn when none is set yet.
			boolean doIt = always;
			if (!always)
			{
				Long existingSK = getSK(baseDO);
				if (existingSK==null)
				{
					doIt = true;
				}
			}
			if (doIt)
			{
				Long newSK = getNextSK(baseDO);
				setSK(baseDO, newSK);
			}
		}
	}
	
	//------------------------------------------------------------------------
	// METHOD: setNewPackageDOSKAndCode
	//------------------------------------------------------------------------
	private void setNewPackageDOSKAndCode(BaseDO baseDO)
		throws ApplicationException
	{
		boolean debugDoIt = true;
		
		if (debugDoIt)
		{
			List<PackageDO> packageList = new ArrayList<PackageDO>();
			
			List audienceList = new ArrayList();
			
			if (baseDO instanceof CommunicationDO)
			{
				CommunicationDO comm = (CommunicationDO)baseDO;
				audienceList = comm.getAudienceList();
			}
			else if ((Object)baseDO instanceof ReplyNodeDataDO)
			{
				ReplyNodeDataDO reply = (ReplyNodeDataDO)(Object)baseDO;
				audienceList = reply.getAudienceList();
			}
			else if (baseDO instanceof StandardReplyDO)
			{
			}
			
			// An audience list that is null, or an object that is neither a communication nor a
			// reply node, leaves nothing to process.
			if (audienceList==null)
			{
				audienceList = new ArrayList();
			}
			for (Iterator iterator = audienceList.iterator(); iterator.hasNext();)
			{
				Object obj = iterator.next();
				if (obj instanceof AudienceDO)
				{
					AudienceDO audience = (AudienceDO)obj;
					PackageDO packageDO = audience.getPackageDO();
					if (packageDO!=null)
					{
						packageList.add(packageDO);
					}
				}
			}
			
			try
			{
				BusinessContextDO bc = null;
				for (Iterator<PackageDO> iterator = packageList.iterator(); iterator.hasNext();)
				{
					PackageDO packageDO = iterator.next();
					// assign new sk nbr
					Long sk = getNextSK(packageDO);
					packageDO.setSurrogateKeyNbr(sk);
					
					// if generate package code, then do that too.
					if (bc==null)
					{
						// The business context is fetched at most once per call, and only if there
						// is at least one package.
						bc = getBusinessContext();
					}
					// Every package gets a new surrogate key; a package code is generated only
					// when the business context asks for automatic package codes.
					if (bc.isAutoGeneratePackageCodes())
					{
						String packageCode = _config.getNextPackageCode(_sid);
						packageDO.setPackageCode(packageCode);
					}
				}
			}
			catch (RemoteException re)
			{
				throw new ApplicationException(re);
			}
		}
	}
	
	//------------------------------------------------------------------------
	// METHOD: folderExists
	//------------------------------------------------------------------------
	public boolean folderExists(FolderDO folder)
		throws ApplicationException
	{
		boolean exists = false;
		if (folder!=null)
		{
			boolean folderSearchCached = isFolderSearchCached(folder);
			if (folderSearchCached)
			{
				exists = isFolderFound(folder);
			}
			else
			{
				// a failed lookup means the folder does not exist
				try
				{
					// Any exception from the lookup means "not found", and that result is cached
					// for the life of this session.
					_config.getFolders(_sid, folder);
					exists = true;
				}
				catch (Exception e) {}
				setFolderSearchCacheValue(folder, exists);
			}
		}
		return exists;
	}
	
	//------------------------------------------------------------------------
	// METHOD: isFolderSearchCached
	//------------------------------------------------------------------------
	private boolean isFolderSearchCached(FolderDO folder)
	{
		boolean searched = false;
		if (folder!=null)
		{
			Boolean bExists = getFolderSearchCacheValue(folder);
			if (bExists!=null)
			{
				// Either cached value counts here, so a cached false still means the search has
				// already been done.
				searched = true;
			}
		}
		return searched;
	}
	
	//------------------------------------------------------------------------
	// METHOD: isFolderFound
	//------------------------------------------------------------------------
	private boolean isFolderFound(FolderDO folder)
	{
		boolean found = false;
		if (folder!=null)
		{
			Boolean bExists = getFolderSearchCacheValue(folder);
			if (bExists!=null)
			{
				found = bExists.booleanValue();
			}
		}
		return found;
	}
	
	//------------------------------------------------------------------------
	// METHOD: getFolderSearchCacheValue
	//------------------------------------------------------------------------
	private Boolean getFolderSearchCacheValue(FolderDO folder)
	{
		Boolean searchResult = null;
		if (folder!=null)
		{
			String fullPathName = folder.getFullPathName();
			// A folder with no full path name is never cached, so every check on it goes back to
			// the lookup.
			if (fullPathName!=null && fullPathName.length()>0)
			{
				searchResult = _folderSearchCache.get(fullPathName);
			}
		}
		return searchResult;
	}
	
	//------------------------------------------------------------------------
	// METHOD: setFolderSearchCacheValue
	//------------------------------------------------------------------------
	private void setFolderSearchCacheValue(FolderDO folder, boolean exists)
	{
		if (folder!=null)
		{
			String fullPathName = folder.getFullPathName();
			if (fullPathName!=null && fullPathName.length()>0)
			{
				Boolean bExists = new Boolean (exists);
				_folderSearchCache.put(fullPathName, bExists);
			}
		}
	}

	//------------------------------------------------------------------------
	// METHOD: makeFolderPath
	//------------------------------------------------------------------------
	public static String makeFolderPath(String[] elements, int numToUse)
	{
		StringBuffer path = new StringBuffer();
		if (elements!=null)
		{
			// numToUse must not exceed elements.length. For example, {"A","B","C"} with 2 gives
			// "A\B". Null elements or a count of 0 give "".
			int last = numToUse-1;
			for (int i = 0; i < numToUse; i++)
			{
				path.append(elements[i]);
				if (i!=last)
				{
					path.append("\\");
				}
			}
		}
		return path.toString();
	}

	//------------------------------------------------------------------------
	// METHOD: fixUpResponses
	//------------------------------------------------------------------------

	public boolean fixUpResponses(BaseDO baseDO)
		throws ApplicationException
	{
		return fixUpResponses(baseDO, new ArrayList<BaseDO>());
	}
	
	public boolean fixUpResponses(BaseDO baseDO, List<BaseDO> objectTrail)
		throws ApplicationException
	{
		boolean responseChange = false;
		if (baseDO!=null)
		{
			if (objectTrail==null)
			{
				objectTrail = new ArrayList<BaseDO>();
			}
			
			// guard against cycles in the object graph
			if (ClassTester.listContains(objectTrail,baseDO))
			{
				return responseChange;
			}
			else
			{
				objectTrail.add(baseDO);
			}
			
			List responseList = null;
			
			// if this object has a responseList then process it.
			Object listValue = getXmlHandler().getValue(baseDO, "ResponseList");
			if (listValue instanceof List)
			{
				responseList = (List) listValue;
				boolean responseInListChanged = fixUpResponses(responseList);
				responseChange |= responseInListChanged;
			}
			
			// recurse into every data object reachable through a getter
			Class cls = baseDO.getClass();
			Method[] methods = cls.getMethods();
			for (Method method : methods)
			{
				String methodName = method.getName();
				if (methodName!=null && methodName.startsWith("get"))
				{
					try
					{
						// Getters are invoked with no arguments. A getter that needs parameters
						// throws IllegalArgumentException, which is ignored below, so it is
						// skipped.
						Object obj = method.invoke(baseDO, null);
						if (obj instanceof BaseDO)
						{
							responseChange |= fixUpResponses((BaseDO)obj,objectTrail);
						}
						else if (obj instanceof List)
						{
							List subList = (List) obj;
							for (Iterator iterator = subList.iterator(); iterator.hasNext();)
							{
								Object item = iterator.next();
								if (item instanceof BaseDO)
								{
									BaseDO subItem = (BaseDO) item;
									responseChange |= fixUpResponses(subItem,objectTrail);
								}
							}
						}
					}
					catch (IllegalArgumentException e) {}
					catch (IllegalAccessException e) {}
					catch (InvocationTargetException e) {}
				}
			}
			
			int numTrailObjs = objectTrail.size();
			if (numTrailObjs<1)
			{
				getLog().log(6, "!!! Object trail empty. At least one object expected.");
			}
			else
			{
				// Pops this object off the trail before returning to the caller, keeping the trail
				// equal to the current path.
				objectTrail.remove(numTrailObjs-1);
			}
		}
		
		fixUpResponseIds(baseDO);
		
		return responseChange;
	}
	
	//------------------------------------------------------------------------
	// METHOD: fixUpResponses
	//------------------------------------------------------------------------
	public boolean fixUpResponses(List<Object> responseList)
		throws ApplicationException
	{
		// ensures that all responses in the supplied response list:
		// are correct, or
		// do not clash with existing responses in the system, and
		// if they use an existing definition in the system, still call it the same thing.
		
		boolean responseChange = false;
		
		if (responseList!=null && responseList.size()>0)
		{
			// get all the response definitions already in the system
			List<ResponseListItemDO> allResponses = _responseInterface.getReponseList();
			// Map of responses by their now location specifying path and name.
			// e.g. "\general check\checking TCA"
			HashMap<String,ResponseListItemDO> responseMap = new HashMap<String,ResponseListItemDO>();
			// Used to record the response codes used, so target ones can be reported ok.
			Set<String> usedResponseCodes = new HashSet<String>();
			// Put the already populated responses in the maps
			for (Iterator allRespIt = allResponses.iterator(); allRespIt.hasNext();)
			{
				Object next = allRespIt.next();
				if (next!=null && next instanceof ResponseListItemDO)
				{
					ResponseListItemDO response = (ResponseListItemDO) next;
					usedResponseCodes.add(response.getCode());
					String name = response.getName();
					FolderDO folder = response.getFolder();
					String key = getXmlHandler().getFolderPathAndName(name, folder, null);
					if (key!=null)
					{
						responseMap.put(key, response);
					}
				}
			}
			
			// get the context root, used to help make full paths
			FolderDO contextRootFolder = getContextRootFolder();
			
			// process each nominated response to use in the marketing automation content provided
			for (Iterator respIt = responseList.iterator(); respIt.hasNext();)
			{
				Object next = respIt.next();
				// Entries that are null, are of another type or have no name are skipped and left
				// unchanged.
				if (next!=null && next instanceof ResponseListItemDO && ((ResponseListItemDO)next).getName()!=null)
				{
					// ok we have a response Item to check
					ResponseListItemDO responseToMatch = (ResponseListItemDO) next;
					
					// ensure incorrect folder parts in path get fixed
					getXmlHandler().fixUpNonContextBadFolderPath(responseToMatch, contextRootFolder);
					
					// save the name, id and folder, it's going to get changed
					ResponseListItemDO orginalResponseTemplate = (ResponseListItemDO) fullClone(responseToMatch);
					
					// load the full info of the response from the provider version
					fullyPopulateNonTearOffDefinition(responseToMatch);
					
					String name = responseToMatch.getName();
					String originalName = name;
					String originalId = responseToMatch.getId();
					FolderDO folder = responseToMatch.getFolder();
					
					// look for a response to use, so long as it's compatible.
					ResponseListItemDO responseToUse = null;
					
					int renameCounter = 0;
					int testCounter = 0;
					boolean createdNew = false;
					do
					{
						boolean exists = false;
						boolean okToUse = false;
						
						// check is there a currently existing response DO in the system
						// with this name and folder?
						
						String key = getXmlHandler().getFolderPathAndName(name, folder, null);
						ResponseListItemDO responseFound = responseMap.get(key);
						if (responseFound!=null)
						{
							exists = true;
							// The full definition is loaded before the compatibility check,
							// because the map entry may hold only summary data.
							responseFound = _responseInterface.loadResponse(responseFound.getId(), true);
							okToUse = getXmlHandler().isProviderResponseCompatible(responseToMatch, responseFound);
						}
						if (okToUse)
						{
							responseToUse = responseFound;
							String newKey = getXmlHandler().getFolderPathAndName(responseToUse,null);
							// The resolved response is put back in the map so a later entry in the
							// same list with this path and name reuses it and does not create a
							// second one.
							responseMap.put(newKey,responseToUse);
						}
						else if (exists)
						{
							// an existing response that is not compatible with the one provided
							// can exists with same name and folder
							// so use another name - essentially add (#) to it
							name = originalName+"("+(++renameCounter)+")";
						}
						else
						{
							ResponseListItemDO template = (ResponseListItemDO) ClassTester.copyObject(responseToMatch);
							// create a whole new response definition
							template.setId(getNextId());
							// A new response must not carry the provider's surrogate key; it gets
							// its own id and key.
							template.setSurrogateKeyNbr(null);
							template.setName(name);
							// A code already held by a response in the system is cleared so a new
							// one is generated. The new code is added to the set below, so later
							// creations in this list also avoid it.
							if (usedResponseCodes.contains(responseToMatch.getCode()))
							{
								template.setCode(null);
								String msg = new StringBuilder(
										"Resonse code <").append(responseToMatch.getCode())
										.append("> is already used by an existing response definition "+
												"so a new one will be generated")
										.toString();
								getLog().log(4,msg);
							}
							responseToUse = createNewResponseListItemDO(template);
							createdNew = true;
							if (responseToUse==null)
							{
								String msg = "Failed to create the response list item "+getXmlHandler().getFolderPathAndName(name, folder, null);
								throw new ApplicationException(msg);
							}
							String newKey = getXmlHandler().getFolderPathAndName(responseToUse,null);
							responseMap.put(newKey,responseToUse);
							usedResponseCodes.add(responseToUse.getCode());
						}
						// The counter is checked inside the loop body, so at most 101 passes run
						// without error; pass 102 throws even if it has just resolved a response.
						if (testCounter++>100)
						{
							String errMsg = "Stuck in loop looking for response definition to use or create.";
							throw new ApplicationException(errMsg);
						}
					}
					while (responseToUse==null);
					
					// now ensure the original response - which is part of the marketing automation content -
					// has the correct details to map to the new response (existing or new)
					if (responseToUse!=null)
					{
						String idToUse = responseToUse.getId();
						String nameToUse = responseToUse.getName();
						if (idToUse!=null)
						{
							// An id or name change is recorded so references to the old id can be
							// remapped. Key, code and folder are always taken from the resolved
							// response, even when nothing changed.
							if (!idToUse.equals(originalId) || !nameToUse.equals(originalName))
							{
								responseChange = true;
								responseToMatch.setName(responseToUse.getName());
								saveResponseIdChangeMapping(originalId, idToUse);
							}
							responseToMatch.setSurrogateKeyNbr(responseToUse.getSurrogateKeyNbr());
							responseToMatch.setCode(responseToUse.getCode());
							responseToMatch.setFolder(responseToUse.getFolder());
						}
					}
					
					// essential get it out of memory without saving it.
					depopulateNonTearOffDefinition(responseToMatch);
				}
			}
		}
		
		fixUpResponseIds(responseList);
		
		return responseChange;
	}
	
	
	//------------------------------------------------------------------------
	// METHOD: isContextAutoGeneratedCampCode
	//------------------------------------------------------------------------
	public boolean isContextAutoGeneratedCampCode()
	{
		boolean auto = false;
		// Without a user there is no business context to ask, so the answer is false.
		if (_maUser!=null)
		{
			BusinessContextDO bc = getBusinessContext();
			auto = bc.isAutoGenerateCampaignCodes();
		}
		return auto;
	}
	
	//------------------------------------------------------------------------
	// METHOD: isContextAutoGeneratedCommCode
	//------------------------------------------------------------------------
	public boolean isContextAutoGeneratedCommCode()
	{
		boolean auto = false;
		if (_maUser!=null)
		{
			BusinessContextDO bc = getBusinessContext();
			auto = bc.isAutoGenerateCommunicationCodes();
		}
		return auto;
	}
	
	//------------------------------------------------------------------------
	// METHOD: isContextAutoGeneratedCellCode
	//------------------------------------------------------------------------
	public boolean isContextAutoGeneratedCellCode()
	{
		boolean auto = false;
		if (_maUser!=null)
		{
			BusinessContextDO bc = getBusinessContext();
			auto = bc.isAutoGenerateCellCodes();
		}
		return auto;
	}
	
	//------------------------------------------------------------------------
	// METHOD: isContextAutoGeneratedTreatmentCode
	//------------------------------------------------------------------------
	public boolean isContextAutoGeneratedTreatmentCode()
	{
		boolean auto = false;
		if (_maUser!=null)
		{
			BusinessContextDO bc = getBusinessContext();
			auto = bc.isAutoGenerateTreatmentCodes();
		}
		return auto;
	}
	
	//------------------------------------------------------------------------
	// METHOD: autoGenerateCode
	//------------------------------------------------------------------------
	public boolean autoGenerateCode(BaseDO theDO)
		throws ApplicationException
	{
		boolean updated = false;
		if (theDO!=null)
		{
			try
			{
				// update the SK if needed
				setNewSK(theDO, false);
				
				// Types other than campaigns and communications may still get a new key, but they
				// get no code and the method returns false.
				if (theDO instanceof CampaignDO)
				{
					CampaignDO camp = (CampaignDO)theDO;
					camp.setCode(_config.getNextCampaignCode(_sid, camp.getSurrogateKeyNbr()));
					updated=true;
				}
				else if (theDO instanceof CommunicationDO)
				{
					CommunicationDO comm = (CommunicationDO)theDO;
					comm.setCode(_config.getNextCommunicationCode(_sid, comm.getSurrogateKeyNbr()));
					updated=true;
				}
			}
			catch (RemoteException re)
			{
				throw new ApplicationException(re);
			}
		}
		return updated;
	}
	
	//------------------------------------------------------------------------
	// METHOD: autoGenerateMarketingCellCode
	//------------------------------------------------------------------------
	public boolean autoGenerateMarketingCellCode(MarketingCellNodeDataDO theDO)
		throws ApplicationException
	{
		boolean updated = false;
		if (theDO!=null)
		{
			try
			{
				// update the SK if needed
				setNewSK((BaseDO)theDO, false);
				// Unlike campaign and communication codes, the cell code does not depend on the
				// key.
				String code = _config.getNextCellCode(_sid);
				theDO.setNodeCode(code);
				updated = true;
			}
			catch (RemoteException re)
			{
				throw new ApplicationException(re);
			}
		}
		return updated;
	}
	
	//------------------------------------------------------------------------
	// METHOD: calculatedDataItemRegenerated
	//------------------------------------------------------------------------
	private boolean calculatedDataItemRegenerated(CalculatedItemDO item)
	{
		boolean regenerated = false;
		if (item!=null)
		{
			String id = item.getQualifiedId();
			String oldId = item.getOldId();
			if (id!=null)
			{
				// This is true only when the qualified id is set and differs from the old id. A
				// null old id counts as regenerated.
				regenerated = true;
				if (id.equals(oldId))
				{
					regenerated = false;
				}
			}
		}
		return regenerated;
	}
	
	//------------------------------------------------------------------------
	// METHOD: replaceIdReferences
	//------------------------------------------------------------------------
	private boolean replaceIdReferences(CalculatedItemDO item, String oldId, String newId)
		throws ApplicationException
	{
		boolean replaced = false;
		// Nothing is done unless both ids are given and they differ.
		if (item!=null && oldId!=null && newId!=null && !oldId.equals(newId))
		{
			String shortOldId = ClassTester.finalPart(oldId, ".");
			String shortNewId = ClassTester.finalPart(newId, ".");
			
			String expression = item.getExpression();
			// Only the short form of the old id is tested. A full id contains its short form, so
			// this one test covers expressions that hold either form.
			if (expression!=null && expression.indexOf(shortOldId)>=0)
			{
				String newExpression = expression.replaceAll(oldId, newId);
				// Full ids are replaced before short ones. With old "lib.T1.X" and new "lib.T2.Y",
				// doing the short pass first would give "lib.T1.Y", and the full pass would then
				// find nothing to replace.
				newExpression = newExpression.replaceAll(shortOldId, shortNewId);
				item.setExpression(newExpression);
				replaced = true;
			}
		}
		return replaced;
	}
	
	//------------------------------------------------------------------------
	// METHOD: getSK
	//------------------------------------------------------------------------
	private Long getSK(BaseDO baseDO)
		throws ApplicationException
	{
		Long sk = null;
		
		if (getXmlHandler().supportsSurrogateKeyNbr(baseDO))
		{
			try
			{
				Method getter = baseDO.getClass().getMethod("getSurrogateKeyNbr", null);
				Object value = getter.invoke(baseDO,null);
				// A getter that returns null or a non-Long value is treated as having no key.
				if (value!=null && value instanceof Long)
				{
					sk = (Long)value;
				}
			}
			catch (NoSuchMethodException nsme)
			{
				throw new ApplicationException(nsme);
			}
			catch (IllegalAccessException iae)
			{
				throw new ApplicationException(iae);
			}
			catch (InvocationTargetException ite)
			{
				throw new ApplicationException(ite);
			}
		}
		
		return sk;
	}
	
	//------------------------------------------------------------------------
	// METHOD: setSK
	//------------------------------------------------------------------------
	private void setSK(BaseDO baseDO, Long value)
		throws ApplicationException
	{
		if (getXmlHandler().supportsSurrogateKeyNbr(baseDO))
		{
			try
			{
				Class[] paramTypes = new Class[1];
				paramTypes[0] = Long.class;
				// The setter must take exactly a Long parameter; any other signature ends in
				// NoSuchMethodException, which is rethrown as ApplicationException.
				Method setter = baseDO.getClass().getMethod("setSurrogateKeyNbr", paramTypes);
				Object[] args = new Object[1];
				args[0] = value;
				setter.invoke(baseDO,args);
			}
			catch (NoSuchMethodException nsme)
			{
				throw new ApplicationException(nsme);
			}
			catch (IllegalAccessException iae)
			{
				throw new ApplicationException(iae);
			}
			catch (InvocationTargetException ite)
			{
				throw new ApplicationException(ite);
			}
		}
		
	}

	//------------------------------------------------------------------------
	// METHOD: createNodeGroup
	//------------------------------------------------------------------------
	public void createNodeGroup(BaseDO containingDO, String groupName, List nodeIdList, boolean collapse, String description)
		throws ApplicationException
	{
		if (containingDO!=null)
		{
			if (containingDO instanceof FlowDO || containingDO instanceof CampaignDO)
			{
				// A group needs at least two nodes, and only flows and campaigns can hold one;
				// otherwise nothing is done.
				if (nodeIdList!=null && nodeIdList.size()>1)
				{
					// get the flow interface
					FlowInterface fi = findFlowInterface(containingDO);
					NodeGroupDO group = null;
					try
					{
						group = fi.createNodeGroup(nodeIdList);
						// The group is expanded exactly when collapse is false. The fields are set
						// first and then sent back by the update call.
						group.setExpanded(!collapse);
						group.setDescription(description);
						group.setGroupName(groupName);

						fi.updateNodeGroup(group);
					}
					catch (RemoteException re)
					{
						throw new ApplicationException(re);
					}
				}
			}
		}
	}
	
	//------------------------------------------------------------------------
	// METHOD: getResponseList
	//------------------------------------------------------------------------
	public List<ResponseListItemDO> getResponseList()
		throws ApplicationException
	{
		return _responseInterface.getReponseList();
	}

	//------------------------------------------------------------------------
	// METHOD: getFlowDO
	//------------------------------------------------------------------------
	public FlowDO getFlowDO(BaseDO baseDO)
		throws ApplicationException
	{
		FlowDO flowDO = null;
		
		if (baseDO instanceof CampaignDO || baseDO instanceof FlowDO)
		{
			FlowInterface fi = findFlowInterface(baseDO);
			try
			{
				flowDO = fi.getFlowDO();
			}
			catch (RemoteException re)
			{
				throw new ApplicationException(re);
			}
		}
		return flowDO;
	}
	
	//------------------------------------------------------------------------
	// METHOD: getAllNodeData
	//------------------------------------------------------------------------
	public List<NodeDataDO> getAllNodeData(BaseDO containingDO)
		throws ApplicationException
	{
		List<NodeDataDO> allNodeData = new ArrayList<NodeDataDO>();
		
		FlowInterface fi = findFlowInterface(containingDO);
		if (fi!=null)
		{
			List list = getAllNodeData(fi);
			if (list!=null)
			{
				allNodeData = (List<NodeDataDO>) ClassTester.cleanList(list, NodeDataDO.class, true);
			}
		}
		return allNodeData;
	}
	
	//------------------------------------------------------------------------
	// METHOD: getAllNodeData
	//------------------------------------------------------------------------
	public List<NodeDataDO> getAllNodeData(FlowInterface flow)
		throws ApplicationException
	{
		List<NodeDataDO> allNodeData = new ArrayList<NodeDataDO>();
		
		if (flow!=null)
		{
			// collect the nodes of every node type
			for (int nodeType=1; nodeType<=301; nodeType++)
			{
				try
				{
					List theseNodes = flow.getNodeList(nodeType);
					ClassTester.cleanList(theseNodes, NodeDataDO.class, true);
					allNodeData.addAll(theseNodes);
				}
				catch (RemoteException re)
				{
					throw new ApplicationException(re);
				}
			}
		}

		return allNodeData;
	}
	
	//------------------------------------------------------------------------
	// METHOD: getAllCommunications
	//------------------------------------------------------------------------
	public List<CommunicationDO> getAllCommunications(BaseDO containingDO)
		throws ApplicationException
	{
		FlowInterface fi = findFlowInterface(containingDO);
		
		return getAllCommunications(fi);
	}

    public List<CommunicationDO> getAllCommunications(FlowInterface fi) throws ApplicationException {
        List<CommunicationDO> allComms = new ArrayList<CommunicationDO>();
        // Only entries that are CommunicationDO are kept; a null flow gives an empty list.
        List<NodeDataDO> nodes = getAllNodeData(fi, 101);
        Iterator<NodeDataDO> it = nodes.iterator();
        while (it.hasNext()) {
            NodeDataDO next = it.next();
            if (next instanceof CommunicationDO) {
                allComms.add((CommunicationDO)next);
            }
        }
        return allComms;
    }

    public List<ReplyNodeDataDO> getAllReplyNodes(BaseDO containingDO) throws ApplicationException {
        FlowInterface fi = findFlowInterface(containingDO);
        return getAllReplyNodes(fi);
    }

    public List<ReplyNodeDataDO> getAllReplyNodes(FlowInterface fi) throws ApplicationException {
        List<ReplyNodeDataDO> replies = new ArrayList<ReplyNodeDataDO>();
        List<NodeDataDO> nodes = getAllNodeData(fi, 52);
        Iterator<NodeDataDO> it = nodes.iterator();
        while (it.hasNext()) {
            NodeDataDO next = it.next();
            // Going through Object lets this instanceof check and cast compile even if
            // ReplyNodeDataDO is not declared as a subtype of NodeDataDO.
            if ((Object)next instanceof ReplyNodeDataDO) {
                replies.add((ReplyNodeDataDO)(Object)next);
            }
        }
        return replies;
    }

    private String getFlowType(FlowInterface fi) throws ApplicationException {
        String type = null;
        if (fi != null) {
            try {
                type = fi.getFlowType();
            }
            catch (RemoteException e) {
                throw new ApplicationException(e);
            }
        }
        return type;
    }

    public List<SplitNodeDataDO> getAllSplitNodes(FlowInterface fi) throws ApplicationException {
        List<SplitNodeDataDO> splitNodes = new ArrayList<SplitNodeDataDO>();
        if (fi != null) {
            int nodeType = 54;
            // A flow whose type is "maFlow" is queried with node type 7; every other flow type
            // uses 54.
            if ("maFlow".equals(getFlowType(fi))) {
                nodeType = 7;
            }
            List<NodeDataDO> nodes = getAllNodeData(fi, nodeType);
            Iterator<NodeDataDO> it = nodes.iterator();
            while (it.hasNext()) {
                NodeDataDO next = it.next();
                if (next instanceof SplitNodeDataDO) {
                    splitNodes.add((SplitNodeDataDO)next);
                }
            }
        }
        return splitNodes;
    }

    public List<ResponseNodeDataDO> getAllResponseNodes(BaseDO containingDO) throws ApplicationException {
        FlowInterface fi = findFlowInterface(containingDO);
        return getAllResponseNodes(fi);
    }

    public List<ResponseNodeDataDO> getAllResponseNodes(FlowInterface fi) throws ApplicationException {
        List<ResponseNodeDataDO> responses = new ArrayList<ResponseNodeDataDO>();
        if (fi != null) {
            // Response nodes are only gathered from outbound flows; for any other flow the result
            // is an empty list.
            if (getXmlHandler().isOutbound(fi)) {
                List<NodeDataDO> nodes = getAllNodeData(fi, 12);
                Iterator<NodeDataDO> it = nodes.iterator();
                while (it.hasNext()) {
                    NodeDataDO next = it.next();
                    if (next instanceof ResponseNodeDataDO) {
                        responses.add((ResponseNodeDataDO)next);
                    }
                }
            }
        }
        return responses;
    }

    /**
     * Always returns a fresh list, never null. A null flow or a null node list gives an empty
     * list, and entries that are not NodeDataDO are dropped. nodeType is passed straight to
     * FlowInterface.getNodeList.
     */
    public List<NodeDataDO> getAllNodeData(FlowInterface flow, int nodeType) throws ApplicationException {

        List<NodeDataDO> nodeList = new ArrayList<NodeDataDO>();

        if (flow != null) {

            try {

                List rawList = flow.getNodeList(nodeType);
                if (rawList != null) {
                    Iterator it = rawList.iterator();
                    while (it.hasNext()) {
                        Object next = it.next();
                        if (next instanceof NodeDataDO) {
                            nodeList.add((NodeDataDO)next);
                        }
                    }
                }
            }
            catch (RemoteException re) {
                throw new ApplicationException(re);
            }
        }
        return nodeList;
    }

    public List<MarketingCellNodeDataDO> getAllMarketingCells(BaseDO containingDO) throws ApplicationException {
        FlowInterface flow = findFlowInterface(containingDO);
        return getAllMarketingCells(flow);
    }

    public List<MarketingCellNodeDataDO> getAllMarketingCells(FlowInterface flow) throws ApplicationException {
        List<MarketingCellNodeDataDO> marketingCells = new ArrayList<MarketingCellNodeDataDO>();
        if (flow != null) {
            List<NodeDataDO> nodes = getAllNodeData(flow, 99);
            for (NodeDataDO node : nodes) {
                if (node instanceof MarketingCellNodeDataDO) {
                    marketingCells.add((MarketingCellNodeDataDO)node);
                }
            }
        }
        return marketingCells;
    }

    /**
    * This method looks up an export or communication definition matching the template by id or, failing that, by name.
    * It currently always throws a CodingException, as it still needs rework for folders in definitions.
    *
    * @return a newly instantiated definition or null if nothing was found.
    */
    public BaseDO getDefintition(BaseDO template, boolean readOnly) throws ApplicationException {
        String msg = "this method requires rework to cater for the introduction of folders into definitions.";
        if (msg != null) {
            throw new CodingException(msg);
        }
        BaseDO definition = null;
        if (template != null) {
            if (template instanceof ExportDefinitionDO) {
                ExportDefinitionDO templateDef = (ExportDefinitionDO)template;
                String testName = templateDef.getName();
                String testId = templateDef.getId();
                boolean testById = (testId != null) && (testId.trim().length() > 0);
                if (testName != null || testById) {
                    try {
                        List allDefs = _exportManagerInterface.getAllExportDefinitions(_sid);
                        if (allDefs != null) {
                            Iterator it = allDefs.iterator();
                            while (it.hasNext()) {
                                Object next = it.next();
                                if (next != null && next instanceof ExportDefinitionConciseInfoDO) {
                                    ExportDefinitionConciseInfoDO concise = (ExportDefinitionConciseInfoDO)next;
                                    if (testById) {
                                        if (testId.equals(concise.getId())) {
                                            definition = _exportManagerInterface.getExportDefinition(_sid, testId, readOnly);
                                            break;
                                        }
                                    }
                                    else {
                                        if (testName.equals(concise.getName())) {
                                            String id = concise.getId();
                                            definition = _exportManagerInterface.getExportDefinition(_sid, id, readOnly);
                                            break;
                                        }
                                    }
                                }
                            }
                        }
                    }
                    catch (RemoteException re) {
                        throw new ApplicationException(re);
                    }
                }
            }
            else if (template instanceof CommunicationDefinitionDO) {
                CommunicationDefinitionDO templateDef = (CommunicationDefinitionDO)template;
                String testName = templateDef.getName();
                String testId = templateDef.getId();
                boolean testById = (testId != null) && (testId.trim().length() > 0);
                if (testName != null || testById) {
                    try {
                        List allDefs = _config.getAllCommunicationDefinitionsConciseInfo(_sid);
                        if (allDefs != null) {
                            Iterator it = allDefs.iterator();
                            while (it.hasNext()) {
                                Object next = it.next();
                                if (next != null && next instanceof CommunicationDefinitionConciseInfoDO) {
                                    CommunicationDefinitionConciseInfoDO concise = (CommunicationDefinitionConciseInfoDO)next;
                                    if (testById) {
                                        if (testId.equals(concise.getId())) {
                                            definition = _config.loadCommunicationDefinition(_sid, testId, readOnly);
                                        }
                                    }
                                    else {
                                        if (testName.equals(concise.getName())) {
                                            testId = concise.getId();
                                            definition = _config.loadCommunicationDefinition(_sid, testId, readOnly);
                                        }
                                    }
                                    if (definition != null) {
                                        break;
                                    }
                                }
                            }
                        }
                    }
                    catch (RemoteException re) {
                        throw new ApplicationException(re);
                    }
                }
            }
        }
        return definition;
    }

    /**
    * Use this method to initialise the publish version history of a campaign and save the campaign.
    *
    * @param campaign the DO to initialise.
    *
    * @return the passed in DO is NOT updated - a new one is returned.
    */
    public CampaignDO initializeCampaignPublishVersionHistory(CampaignDO campaign) throws ApplicationException{
        if (campaign != null) {
            CampaignInterface ci = (CampaignInterface)findInterfaceForDO(campaign);
            if (ci != null) {
                try {
                    // The reference data is reloaded from the campaign interface, so unsaved
                    // changes on the passed DO are discarded. The version history is initialised
                    // on the fresh copy, which is then saved through updateCampaign. If no
                    // interface is found, the passed campaign is returned as is.
                    campaign = ci.getCampRefData();
                    campaign.initVersionHistory(true);
                    campaign = (CampaignDO)updateCampaign(campaign);
                }
                catch (RemoteException re) {
                    throw new ApplicationException(re);
                }
            }
        }
        return campaign;
    }

    /**
    * For an inbound flow, this method gives the calculated data item that the split node's select is on a new copy of its own,
    * and points the select (and its VarRefDO) at the copy.
    *
    * @param fi the flow being processed
    * @param calcDataItems this is the list of calculated data items from the flow - save these to this list. This list is simply updated, not copied.
    * @param splitNodeDataDO the split node being processed. If it does not split on a select node using one of the calculated items then
    * this method does nothing.
    *
    * @return the passed in object (no copying taking place)
    */
    private SplitNodeDataDO createCalcItemForBranch(FlowInterface fi, List calcDataItems, SplitNodeDataDO splitNodeDataDO) throws ApplicationException {
        // The split node is changed in place and the same object is returned.
        SplitNodeDataDO returnObject = splitNodeDataDO;
        if (splitNodeDataDO != null) {
            if (fi != null) {
                if (calcDataItems != null && calcDataItems.size() > 0) {
                    // Only inbound flows are processed. Any other flow, an empty item list, or a
                    // split that is not on a SelectNodeDataDO leaves the split node untouched.
                    if (getXmlHandler().isInbound(fi)) {
                        NodeDataDO splitOnNodeData = splitNodeDataDO.getSplitOnNodeDataDO();
                        if (splitOnNodeData != null && splitOnNodeData instanceof SelectNodeDataDO) {
                            SelectNodeDataDO hiddenSelect = (SelectNodeDataDO) splitOnNodeData;
                            String varInfoId = hiddenSelect.getVarInfoId();
                            // Nothing is copied unless some calculated item matches the select's
                            // variable. The loop below compares ids with
                            // ClassTester.equalAfterSeparator, using "." as the separator.
                            if (calcDataItemListContainsId(calcDataItems, varInfoId)) {
                                Iterator calcItemListIt = calcDataItems.iterator();
                                while (calcItemListIt.hasNext()) {
                                    Object next = calcItemListIt.next();
                                    if (next != null && next instanceof CalculatedItemDO) {
                                        CalculatedItemDO thisCalcItem = (CalculatedItemDO) next;
                                        if (ClassTester.equalAfterSeparator(varInfoId, thisCalcItem.getId(), ".")) {
                                            // this one needs to be copied
                                            CalculatedItemDO newCalcItem = null;
                                            String newVarInfoId = null;
                                            try {
                                                // Clearing the id makes createCalculatedDataItem
                                                // treat the item as new, so the flow gives it a
                                                // fresh id, which is read back from the returned
                                                // VarInfoDO. The id is cleared on the object still
                                                // held in calcDataItems, and that object is swapped
                                                // out below.
                                                thisCalcItem.setId(null);
                                                VarInfoDO calcItemVar = fi.createCalculatedDataItem(thisCalcItem);
                                                newVarInfoId = calcItemVar.getId();
                                                newCalcItem = fi.getCalculatedItemDO(_sid, calcItemVar);
                                            }
                                            catch (RemoteException re) {
                                                throw new ApplicationException(re);
                                            }
                                            // update the calc item list
                                            calcDataItems.remove(next);
                                            calcDataItems.add(newCalcItem);
                                            // update the on node data
                                            hiddenSelect.setVarInfoId(newVarInfoId);
                                            // update the VarRefDO
                                            VarRefDO varRefDO = hiddenSelect.getVarRefDO();
                                            if (varRefDO != null) {
                                                varRefDO.setVarInfoId(newVarInfoId);
                                            }
                                            // The list was just changed through remove and add
                                            // while calcItemListIt is still open, so the loop must
                                            // stop here. One more call to next on a fail-fast
                                            // iterator such as ArrayList's would throw
                                            // ConcurrentModificationException. Only the first
                                            // matching item is ever copied.
                                            break;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }

        }
        return returnObject;
    }

    public void releaseTreatment(TreatmentDO treatment) throws ApplicationException {
        if (treatment != null) {
            try {
                // The lock map is only marked after the remote release returns. If
                // releaseTreatment throws, the session keeps whatever state it had recorded for
                // the treatment.
                _treatmentInterface.releaseTreatment(_sid,treatment.getId());
                markTreatmentReleased(treatment.getId());
            }
            catch (RemoteException re) {
                throw new ApplicationException(re);
            }
        }
    }

    private void markTreatmentReleased(String id) {
        markTreatmentLocked(id, false);
    }

    private void markTreatmentLocked(String id) {
        markTreatmentLocked(id, true);
    }

    /**
     * Release stores false rather than removing the entry. isTreatmentLocked treats a missing id
     * and false alike, so both read as unlocked.
     */
    private void markTreatmentLocked(String id, boolean locked) {
        _treatmentLocks.put(id, new Boolean(locked));
    }

    public boolean isTreamentLocked(TreatmentDO treatment) {
        boolean locked = false;
        if (treatment != null) {
            locked = isTreatmentLocked(treatment.getId());
        }
        return locked;
    }

    /**
     * A null id, or an id never recorded, reads as unlocked.
     */
    public boolean isTreatmentLocked(String id) {
        boolean locked = false;
        if (id != null) {
            Object obj = _treatmentLocks.get(id);
            if (obj != null && obj instanceof Boolean) {
                locked = ((Boolean)obj).booleanValue();
            }
        }
        return locked;
    }

    public TreatmentDO getTreatment(TreatmentDO template) throws ApplicationException {
        TreatmentDO treatment = null;
        if (template != null) {
            String name = template.getName();
            if (name != null) {
                FolderDO folder = template.getFolder();
                List concises = getTreatmentsConcise();
                TreatmentConciseInfoDO concise = null;
                Iterator it = concises.iterator();
                while (it.hasNext()) {
                    TreatmentConciseInfoDO thisConcise = (TreatmentConciseInfoDO)it.next();
                    String thisName = thisConcise.getName();
                    FolderDO thisFolder = thisConcise.getFolder();
                    // The first concise entry accepted by ClassTester.isTreatmentMatch wins.
                    // Matching uses the template's folder and name and the current business
                    // context. A template with a null name returns null without any lookup.
                    if (ClassTester.isTreatmentMatch(folder, name, thisFolder, thisName, getBusinessContext())) {
                        concise = thisConcise;
                        break;
                    }
                }
                if (concise != null) {
                    treatment = loadTreatment(concise.getId(), true);
                }
            }
        }
        return treatment;
    }

    public List getTreatmentUniverse(CampaignDO camp) throws ApplicationException {
        List universe = null;
        if (camp != null) {
            FolderDO folder = camp.getFolder();
            String name = camp.getName();
            String campId = null;
            SearchOrLoadDefinition search = new SearchOrLoadDefinition();
            search.setFolder(folder);
            search.setName(name);
            search.setClassName(camp.getClass().getName());
            // The search is by folder, name and class name of the passed campaign. If nothing
            // matches, null is returned.
            List ids = countOrloadRootObjects(search, false);
            if (ids != null && ids.size() > 0) {
                campId = (String)ids.get(0);
                try {
                    // The campaign is loaded only to read its reference data. It is closed before
                    // the treatment universe is read from the copy already fetched. Only the first
                    // id returned by the search is used.
                    CampaignInterface ci = _campaignManagerInterface.loadCampaign(_sid, campId, folder, true);
                    CampaignDO refData = ci.getCampRefData();
                    closeCampaign(ci);
                    universe = refData.getTreatmentUniverse();
                }
                catch (RemoteException re) {
                    throw new ApplicationException(re);
                }
            }
        }
        return universe;
    }

    private FolderDO findTreatmentFolder(String treatmentId) throws ApplicationException {
        FolderDO folder = null;
        if (treatmentId != null) {
            List concises = getTreatmentsConcise();
            if (concises != null) {
                Iterator it = concises.iterator();
                while (it.hasNext()) {
                    TreatmentConciseInfoDO concise = (TreatmentConciseInfoDO)it.next();
                    // The first treatment with this id wins. The folder is null if the id is null
                    // or not found.
                    if (treatmentId.equals(concise.getId())) {
                        folder = concise.getFolder();
                        break;
                    }
                }
            }
        }
        return folder;
    }

    public TreatmentDO getDeletedTreatment() {
        return _deletedTreatment;
    }

    private void setDeletedTreatment(TreatmentDO deletedTreatment) {
        _deletedTreatment = deletedTreatment;
    }

    /**
    * Use this method to check the treatment code entered by a user for uniqueness against other treatment codes.
    *
    * @param code to check
    *
    * @return true if the code already is taken by another treatment.
    */
    public boolean treatmentCodeExists(String code) throws ApplicationException {
        boolean exists = false;
        if (code != null) {
            List concises = getTreatmentsConcise();
            if (concises != null) {
                Iterator it = concises.iterator();
                while (it.hasNext()) {
                    TreatmentConciseInfoDO concise = (TreatmentConciseInfoDO)it.next();
                    // Exact, case-sensitive comparison across every treatment returned by
                    // getTreatmentsConcise. A null code returns false.
                    if (code.equals(concise.getCode())) {
                        exists = true;
                        break;
                    }
                }
            }
        }
        return exists;
    }

    /**
    * Use this method to get the root folder for the current active business context.
    *
    * @return the top level folder applicable to the business context, or null if it cannot be found
    */
    public FolderDO getContextRootFolder() {
        FolderDO rootFolder = null;
        // Without a user there is no business context, so the result is null.
        if (_maUser != null) {
            BusinessContextDO bc = getBusinessContext();
            if (bc != null) {
                rootFolder = bc.getRootDataFolder();
            }
        }
        return rootFolder;
    }

    /**
    * Use this method to get the root folder from the repository
    *
    * @return the top level folder
    */
    public FolderDO getRootFolder() throws ApplicationException {
        // Cached after the first remote call. If the repository returns null, the next call asks
        // again.
        if (_rootFolder == null) {
            try {
                _rootFolder = _config.getRootFolder(_sid);
            }
            catch (RemoteException re) {
                throw new ApplicationException(re);
            }
        }
        return _rootFolder;
    }

    /**
    * Use this method to get the business context object
    *
    * @return the business context, or null if it cannot be found
    */
    public BusinessContextDO getBusinessContext() {
        BusinessContextDO context = null;
        if (_maUser != null) {
            context = _maUser.getBusinessContext();
        }
        return context;
    }

    /**
    * Use this method to get the business context id
    *
    * @return the business context id, or null if it cannot be found
    */
    public String getBusinessContextId() {
        String id = null;
        BusinessContextDO context = getBusinessContext();
        if (context != null) {
            id = context.getId();
        }
        return id;
    }

    /**
    * Use this method to get the business context name
    *
    * @return the business context name, or an empty string if it cannot be found
    */
    public String getBusinessContextName() {
        String name = null;
        BusinessContextDO context = getBusinessContext();
        if (context != null) {
            name = context.getName();
        }
        // Callers always get a string: a missing context or name gives "".
        if (name == null) {
            name = "";
        }
        return name;
    }

    /**
    * This method figures out what the root data folder path is for this business context
    *
    * @return the path
    */
    private String determineRootDataFolderPath() {
        String path = null;
        BusinessContextDO context = getBusinessContext();
        if (context != null) {
            path = context.getRootDataFolderPath();
        }
        return path;
    }

    /**
    * Use this method to find a user (or group) in the current active business context
    * Note that this call does a remote call on the first call on the session, so this call is not super-fast.
    *
    * @param toMatch the user template for which you want to find a match. Ensure the name and/or the isAGroup attribute is populated,
    * depending on which parameters (matchByName and/or matchByIsGroup) are set to true
    * @param matchByName true if you want to find the user or group by name, false otherwise
    * @param matchByIsGroup true if you want to find the user or group by whether it is a group or not (as set by the isAGroup attribute),
    *         false if you do not want to use this attribute as part of the search
    *
    * @return the user / group that is active in the business context and is a match for the search criteria. Null if no match is found.
    */
    public UserAndGroupDO getMatchingUser(UserAndGroupDO toMatch, boolean matchByName, boolean matchByIsGroup) throws ApplicationException {
        UserAndGroupDO found = null;
        if (toMatch != null) {
            // With both flags off this throws CodingException. A null toMatch returns null before
            // the flags are checked.
            if (matchByName || matchByIsGroup) {
                String requiredName = null;
                if (matchByName) {
                    requiredName = toMatch.getName();
                    if (requiredName == null) {
                        // Keeps requiredName non-null so equalsIgnoreCase can be called. A
                        // template without a name then only matches a user whose name is exactly
                        // this whitespace string.
                        requiredName = " \t ";
                    }
                }
                boolean isGroupRequired = toMatch.getIsAGroup();
                List users = getContextUserAndGroups();
                if (users != null) {
                    Iterator it = users.iterator();
                    while (it.hasNext()) {
                        UserAndGroupDO thisUser = (UserAndGroupDO)it.next();
                        boolean matched = true;
                        if (matchByName) {
                            // Names match ignoring case. The first user or group that passes every
                            // enabled test is returned.
                            if (requiredName.equalsIgnoreCase((thisUser.getName())) == false) {
                                matched = false;
                            }
                        }
                        if (matched && matchByIsGroup) {
                            if (isGroupRequired != thisUser.getIsAGroup()) {
                                matched = false;
                            }
                        }
                        if (matched) {
                            found = thisUser;
                            break;
                        }
                    }
                }
            }
            else {
                throw new CodingException("getMatchingUser() called with both search criteria switched off");
            }
        }
        return found;
    }


    /**
    * Use this method to get all users and groups for the current context
    * Note that this call does a remote call on the first call on the session, so this call is not super-fast.
    *
    * @return the user / group list
    */
    public List<UserAndGroupDO> getContextUserAndGroups() throws ApplicationException{
        // Fetched once and kept for the life of the session, so users or groups added later are
        // not seen. getMatchingUser casts each entry of this list to UserAndGroupDO.
        if (_contextUserAndGroups == null) {
            try {
                _contextUserAndGroups = ClassTester.cleanList(_config.getAllUsersAndGroups(_sid), UserAndGroupDO.class, true);
            }
            catch (RemoteException re) {
                throw new ApplicationException(re);
            }
        }
        return _contextUserAndGroups;
    }

    /**
    * Use this method to update the system notifications
    *
    * @param containingDO either the flow containing the notifications (along with the campaign) or just the campaign
    * @param notifications the notifications to set on the flow
    *
    * @return the updated flow, or an exception (if any exceptions occur)
    */
    public FlowDO updateNotifications(BaseDO containingDO, List notifications) throws ApplicationException {
        FlowDO flow = null;
        try {
            Object objInterface = findInterfaceForDO(containingDO);
            FlowInterface fi = null;
            // A flow interface is used directly. For a campaign, its flow is fetched. Any other
            // interface type throws ApplicationException.
            if (objInterface instanceof FlowInterface) {
                fi = (FlowInterface)objInterface;
            }
            else if (objInterface instanceof CampaignInterface) {
                fi = ((CampaignInterface)objInterface).getFlow();
            }
            else {
                throw new ApplicationException("Unexpected remote interface class <" + objInterface.getClass().getName() + ">");
            }
            fi.updateNotifications(notifications);
            flow = fi.getFlowDO();
        }
        catch (RemoteException re) {
            // Unlike the other methods, only the exception's class name and message are carried
            // into the ApplicationException, not the RemoteException itself.
            throw new ApplicationException(re.getClass().getName() + ":" + re.getMessage());
        }
        return flow;
    }

    /**
    * Use this method to create notes en masse. Any existing notes are discarded.
    *
    * @param flowDO the flow to create the notes for
    * @param notes the comment text (use newline char to separate lines of multiple commments)
    *
    * @return the list of created notes
    */
    public List createNotes(FlowDO flowDO, List notes) throws ApplicationException {
        return createNotes(flowDO, notes, true);
    }
	
	/**
	 * With a null flow nothing happens and null is returned. Each template is created at its X and
	 * Y, then takes the new note's id, so updateNote writes its remaining fields onto that note.
	 * The caller's templates are left holding the new ids.
	 */
	public List createNotes(FlowDO flowDO, List notes, boolean discardExisting) throws ApplicationException{
		List newNotes = null;
		
		if(flowDO != null){
			FlowInterface fi = this.findFlowInterface(flowDO);
			
			if(discardExisting){
				List currentNotes = null;
				try{
					currentNotes = ClassTester.cleanList(fi.getAllNotes(), NoteDO.class);					
				}catch(RemoteException re){
					throw new ApplicationException(re);
				}
				if((currentNotes != null) && (currentNotes.size()>0)){
					Iterator it = currentNotes.iterator();
					
					while(it.hasNext()){
						NoteDO noteToGo = (NoteDO)it.next();
						String noteId = noteToGo.getId();
						try{
							fi.removeNote(noteId);
						}catch(RemoteException re){
							throw new ApplicationException(re);
						}						
					}
				}//if existing notes found
			}//if we must discard existing notes
			
			notes = ClassTester.cleanList(notes,NoteDO.class);
			
			if(notes != null){
				Iterator it = notes.iterator();
				
				while(it.hasNext()){
					NoteDO noteTemplate = (NoteDO)it.next();
					
					try{
						NoteDO newNote = fi.createNote(noteTemplate.getX(),noteTemplate.getY());
						noteTemplate.setId(newNote.getId());
						fi.updateNote(noteTemplate);
					}catch(RemoteException re){
						throw new ApplicationException(re);
					}					
				}					
			}//if notes to create
			
			// The server's full note list is returned and set on flowDO, so it also holds notes
			// that were kept.
			try{
				newNotes = fi.getAllNotes();				
				flowDO.setNoteList(newNotes);
			}catch(RemoteException re){
				throw new ApplicationException(re);
			}			
		}
		return newNotes;
	}
	
	/**
	 * Creates each missing level of the path from the root down, so a parent always exists before
	 * its child. For elements [A, B, C] it checks A, then A/B, then A/B/C. For a missing A/B the
	 * parent path is built from [A] and the child from [B]. Returns true if any level was created,
	 * and false when all already existed or the path is empty.
	 */
	public boolean createFolder(FolderDO folder) throws ApplicationException{
		boolean created = false;
		
		if(folder != null){
			String[] elements = folder.getPathElements();
			
			if((elements != null) && (elements.length>0)){
				int numElements = elements.length;
				
				for(int elementIndex=0;elementIndex<numElements;++elementIndex){
					int numSoFar = elementIndex+1;
					String[] subElements = new String[numSoFar];
				
					for(int i=0;i<numSoFar;++i){
						subElements[i] = elements[i];
					}

					FolderDO subFolder = new FolderDO(FolderDO.makePath(subElements));
					
					if(!folderExists(subFolder)){
						// For the first level this array is empty, so the parent path is made from
						// no elements.
						String[] parentElements = new String[numSoFar-1];
						String[] childElements = new String[1];
						
						for(int i=0;i<numSoFar;++i){
							if(i==(numSoFar-1)){
								childElements[0] = subElements[i];	
							}
							else{
								parentElements[i] = subElements[i];
							}											
						}
						
						String parentPath = FolderDO.makePath(parentElements);
						
						String childPath = FolderDO.makePath(childElements);
						
						FolderDO parent = new FolderDO();
						parent.setParentFolder(parentPath);
						parent.setName("");
						
						FolderDO child = new FolderDO();
						child.setParentFolder("");
						child.setName(childPath);
						
						try{
							_config.createFolder(_sid,parent,child);	
							created = true;
						}catch(RemoteException re){
							throw new ApplicationException(re);
						}
						
						// Records the new level in the folder search cache, so later checks in
						// this session see it as existing.
						setFolderSearchCacheValue(subFolder,true);					
					}//if doesn't yet exist
				}				
			}
		}
		return created;
	}
	
	public String inCampaignGroup(BaseDO baseDO) throws ApplicationException{
		String returnValue = null;
		
		if(baseDO instanceof CampaignDO){
			returnValue = inCampaignGroup((CampaignDO)baseDO);
		}

		return returnValue;
	}
	
	/**
	 * Returns null for no match or for a campaign with no parent group. It throws when the name,
	 * class, type and folder match more than one campaign, because the group could not be chosen.
	 */
	public String inCampaignGroup(CampaignDO campaign) throws ApplicationException{
		String group = null;
		if(campaign != null){
			String name = campaign.getName();
			FolderDO folder = campaign.getFolder();
			String className = campaign.getClass().getName();
			String campaignType = campaign.getCampaignType();
			
			if(name != null){
				SearchOrLoadDefinition search = new SearchOrLoadDefinition(name, className, campaignType, folder);
				List campIds = countOrloadRootObjects(search,false);
				
				if((campIds != null) && (campIds.size()>0)){
					if(campIds.size()>1){
						String folderPath = "null";
						
						if(folder != null){
							folderPath = folder.getFullPathName();
						}
						
						String msg = "Not possible to uniquely define campaign <"+name+"> with folder <"+folderPath+">";
						throw new ApplicationException(msg);
					}else{
						String campId = (String)campIds.get(0);
						
						try{
							CampaignManagerInterface campMgr = CampaignManagerFactory.getInstance().getBusinessInterfaceImpl(_maUser);
							CampaignInterface ci = campMgr.loadCampaign(_sid, campId, folder, true);
							CampaignDO cdo = ci.getCampRefData();
							
							// The campaign is closed as soon as its reference data is read. The
							// group is taken from that copy.
							closeCampaign(ci);
							
							if(cdo.getParentGroupSurrogateKeyNbr()!=null)
								group = cdo.getParentGroupName();
						}catch(RemoteException re){
							throw new ApplicationException(re);
						}						
					}
				}				
			}			
		}
		return group;
	}

	public void validateInboundFlow(BaseDO containingDO) throws ApplicationException{
		if((containingDO!=null) && ((containingDO instanceof CampaignDO) || (containingDO instanceof FlowDO))){
			try{
				Object objInterface = findInterfaceForDO(containingDO);
				FlowInterface fi = null;
				
				if(objInterface instanceof FlowInterface){
					fi = (FlowInterface)objInterface;
				}else if(objInterface instanceof CampaignInterface){
					CampaignInterface ci = (CampaignInterface)objInterface;
					fi = ci.getFlow();
				}
				
				if((fi!=null) && getXmlHandler().isInbound(fi)){
					ProblemReport report = fi.validate(_sid);
					report.getProblemList();
				}	
			}catch(RemoteException re){
				throw new ApplicationException(re);
			}			
		}
	}
	
	private void updateInboundDataPatterns(FlowInterface flow, NodeDataDO node) throws ApplicationException{
		try{
			if((flow != null) && (node != null) && getXmlHandler().isInbound(flow)){
				DataPatternContextDO dataPatternContext = new DataPatternContextDO(node);
				
				List dataPatterns = flow.getDataPatterns(_sid,dataPatternContext);				
			}
		}catch(RemoteException re){
			throw new ApplicationException(re);				
		}			
	}
	
	/**
	 * A process found by name and input variables is accepted only if its process type and folder
	 * also match the template. Otherwise null is returned.
	 */
	private ProcessDO findInboundProcess(ProcessDO template) throws ApplicationException{
		ProcessDO found = null;
		
		if((template != null) && (template.getName()!=null)){
			try{
				List inputVarList = template.getInputVariableList();
				
				ProcessDO processDO = _inboundAssets.getProcess(_sid, template.getName(), inputVarList);
				
				if(processDO != null){
					int procType = template.getProcessType();
					FolderDO procFolder = template.getFolder();
					
					if((procType == processDO.getProcessType()) && getXmlHandler().isFolderMatch(procFolder,processDO.getFolder())){
						found = processDO;
						getXmlHandler().updateIBVarListValues(template,found);
					}
				}
			}catch(RemoteException re){
				throw new ApplicationException(re);
			}			
		}
		return found;		
	}
	
	/**
	 * Returns the first event whose name matches exactly, has a physical name and loads to a
	 * non-null object. Later events with the same name are ignored.
	 */
	public EventDataDO findEventByName(EventDataDO template) throws ApplicationException{
		EventDataDO found = null;
		
		if((template != null) && (template.getName()!=null)){
			String nameToFind = template.getName();
			
			try{
				InboundAssetsInterface ia = InboundAssetsFactory.getInstance().getBusinessInterfaceImpl(_maUser);
				List<EventConciseDO> allEventsConcise = ia.getEvents(_sid);
				
				if(allEventsConcise != null){
					Iterator<EventConciseDO> it = allEventsConcise.iterator();
					
					while(it.hasNext()){
						EventConciseDO concise = it.next();
						if((concise != null) && nameToFind.equals(concise.getName())){
							String physicalName = concise.getPhysicalName();
							
							if(physicalName != null){
								found = ia.loadEvent(_sid, physicalName);
								
								if(found != null){
									break;
								}
							}							
						}
					}
				}
			}catch(RemoteException re){
				throw new ApplicationException(re);
			}			
		}
		return found;		
	}
	
	public boolean isTransient(Object object, String fieldName) throws ApplicationException{
		boolean isTransient = false;
		
		if((object != null) && (fieldName != null)){
			isTransient = isTransient(object.getClass(),fieldName);				
		}
		return isTransient;
	}
	
	public boolean isTransient(Class cls, String fieldName) throws ApplicationException{
		boolean isTransient = false;
		
		if(BaseDO.class.isAssignableFrom(cls) && (fieldName != null)){
			List transientList = getDoNotPersistMembers(cls);
			isTransient = transientList.contains(fieldName);			
		}
		return isTransient;
	}
	
	/**
	 * Lists are cached per class name. The first call for a class builds one instance through its
	 * no-argument constructor, and a failure there becomes an ApplicationException. Returns null
	 * for classes that are not BaseDO.
	 */
	public List<String> getDoNotPersistMembers(Class cls) throws ApplicationException{
		List members = null;
		
		if(BaseDO.class.isAssignableFrom(cls)){
			String key = cls.getName();
			Object listObject = _transientLists.get(key);
			
			if(!(listObject instanceof List)){
				try{
					BaseDO dummy = (BaseDO)cls.newInstance();
					listObject = dummy.getFieldsToNotPersist();
				}catch(InstantiationException re){
					throw new ApplicationException(re);				
				}catch(IllegalAccessException re){
					throw new ApplicationException(re);				
				}			
				_transientLists.put(key,(List<String>)listObject);
			}
			
			members = (List)listObject;
		}
		
		return members;
	}
	
	private BusinessContextInterface getBusinessContextInterface() throws ApplicationException{
		BusinessContextInterface bctx = null;
		try{
			// With a naming provider set, its URL is passed as the JNDI provider URL. Otherwise
			// the default factory lookup is used.
			if(_namingProvider!=null){
				Hashtable ht = new Hashtable();
				ht.put("java.naming.provider.url", _namingProvider);	
				bctx = BusinessContextFactory.getInstance().getBusinessInterfaceImpl(_maUser, ht);
			}else{
				bctx = BusinessContextFactory.getInstance().getBusinessContextImpl(_maUser);				
			}
		}catch(RemoteException re){
			throw new ApplicationException(re);
		}
		return bctx;
	}
	
	/**
	 * Matching is exact and case-sensitive. Returns null when no context has this name.
	 */
	public BusinessContextConciseInfoDO getConciseContext(String contextName) throws ApplicationException{
		BusinessContextConciseInfoDO found = null;
		
		if(contextName != null){			
			try{
				List allConcises = ClassTester.cleanList(getBusinessContextInterface().getAllConcise(_sid),BusinessContextConciseInfoDO.class,true);
				Iterator iterator = allConcises.iterator();
				Object object;
				while(iterator.hasNext()) {
					object = iterator.next();
					if(((BusinessContextConciseInfoDO)object).getName().equals(contextName)) {
						found = (BusinessContextConciseInfoDO)object;
						break;
					}
				}
				
			}catch(RemoteException re){
				throw new ApplicationException(re);
			}
		}
		return found;
	}
	
	public String getUsername(){
		String userName = null;
		if(_maUser != null){
			userName = _maUser.getUserName();
		}
		return userName;
	}
	
	public String getNextCellCode() throws ApplicationException{
		try{
			return _config.getNextCellCode(_sid);				
		}catch(RemoteException re){
			throw new ApplicationException(re);
		}
	}
	
	/**
	 * The surrogate key is formatted with the business context's default reply code format.
	 */
	public String getReplyCode(long sk) throws ApplicationException{
		String maFormat = getBusinessContext().getDefaultReplyCodeFormat();
		String replyCode = BusinessContextDO.applyJavaFormatting(maFormat, sk);
		return replyCode;
	}
	
	public String getNextPackageCode() throws ApplicationException{
		try{
			return _config.getNextPackageCode(_sid);				
		}catch(RemoteException re){
			throw new ApplicationException(re);
		}		
	}
	
	public Long getNextSK(BaseDO baseDO) throws ApplicationException{
		return getNextSK(baseDO, true);
	}
	
	/**
	 * Returns null when the object type takes no surrogate key. When setIfNull is false, a new key
	 * is issued only if the object already has a positive key. The key is returned and not stored
	 * on the object.
	 */
	public Long getNextSK(BaseDO baseDO, boolean setIfNull) throws ApplicationException{
		Long sk = null;
		
		if(getXmlHandler().supportsSurrogateKeyNbr(baseDO)){
			Long currentSK = getSK(baseDO);
			boolean skSet = ((currentSK != null) && (currentSK>0L));
			boolean doIt = (setIfNull || skSet);

			if(doIt){
				String type = null;
				if(baseDO instanceof CampaignDO){
					type = FlowConst.SKCAMPAIGN;	
				}else if(baseDO instanceof CommunicationDO){
					type = FlowConst.SKCOMMUNICATION;				
				}else if(baseDO instanceof PackageDO){
					type = FlowConst.SKPACKAGE;	
				}else if(baseDO instanceof TreatmentDO){
					type = FlowConst.SKTREATMENT;
				}else if(baseDO instanceof MarketingCellNodeDataDO){
					type = FlowConst.SKCELL;	
				}else if(baseDO instanceof ReplyNodeDataDO){
					type = FlowConst.SKCOMMUNICATION;	
				}else if(baseDO instanceof StandardReplyDO){
					type = FlowConst.SKCOMMUNICATION;	
				}else if(baseDO instanceof LinkNodeDataDO){
					type = FlowConst.SKCELL;	
				}else if(baseDO instanceof ReportLinkNodeDataDO){
					type = FlowConst.SKCELL;	
				}else if(baseDO instanceof ResponseListItemDO){
					type = FlowConst.SKRESPONSE;	
				}else if(baseDO instanceof TreatmentCampaignSetDO){
					type = FlowConst.SKTREATMENT_CAMPAIGN_SET;	
				}else {					
					String msg = "SK generation required for object of expected type "+baseDO.getClass().getName();
					throw new ApplicationException(msg);
				}
				
				try{
					sk = _config.getNextSK(type,_sid);				
				}catch(RemoteException re){
					throw new ApplicationException(re);
				}				
			}			
		}
		return sk;
	}
	
	/**
	 * A missing folder is created only for global definitions or for paths under the root folder.
	 * Any other path throws, naming the path, the object type and the object's name.
	 */
	private void createRequiredFolder(BaseDO baseDO) throws ApplicationException{
		if(baseDO != null){
			FolderDO folder = getXmlHandler().getFolder(baseDO);
			
			if(folder != null){
				boolean folderExists = folderExists(folder);
			
				//If folder not found
				if(!folderExists){
					if(getXmlHandler().isAGlobalDefinition(baseDO) || getXmlHandler().isFolderBeginsWith(folder,getRootFolder())){
						createFolder(folder);						
					}else{
						StringBuffer buf = new StringBuffer("Invalid attempt to create folder path <");
						buf.append(folder.getFullPathName());
						buf.append("> for object type <");
						buf.append(baseDO.getClass().getSimpleName());
						buf.append("> named <");
						buf.append(getXmlHandler().getName(baseDO));
						buf.append(">");
						throw new ApplicationException(buf.toString());	
					}
				}				
			}//if we have a folder to test			
		}
	}

	/**
	 * Runs before the node is saved. It records the names of the selected refinements of every
	 * input descriptor under this node's name in _refinements, then sets the node's refinement
	 * list to null. Collecting has to come before clearing, or the selections are lost. Nodes that
	 * share a name merge into one list, and a name seen twice is added twice.
	 */
	private void saveNodeRefinements(NodeDataDO nodeDataDO) throws ApplicationException{
		if(nodeDataDO != null){
			Class thisClass = nodeDataDO.getClass();
			Class[] params = new Class[1];
			params[0] = List.class;
			
			Method setter;
			Method getter;
			List thisList;
			
			try{
				// The setter is looked up before the getter, so a node class missing either method
				// ends in NoSuchMethodException and is left untouched.
				setter = thisClass.getMethod("setRefinementNodeList",params);
				getter = thisClass.getMethod("getRefinementNodeList");
				
				thisList = (List)getter.invoke(nodeDataDO);
				
				if(thisList != null){
					Iterator it = thisList.iterator();
					Object object;
										
					while(it.hasNext()){
						object = it.next();
						
						if(object instanceof InputNodeDescriptorDO){
							InputNodeDescriptorDO inNodeDesc = (InputNodeDescriptorDO)object;
							List refinementList = inNodeDesc.getRefinementNodeList();
							
							if(refinementList != null){
								Iterator refIt = refinementList.iterator();
								Object refItObj;
								RefinementNodeDO ref;
								
								while(refIt.hasNext()){
									refItObj = refIt.next();
									if(refItObj instanceof RefinementNodeDO){
										ref = (RefinementNodeDO)refItObj;
										if(ref.isSelected()){
											String refName = ref.getNodeName();
											String thisNodeName = nodeDataDO.getNodeName();
											
											Object thisNodeRefinementsObject = _refinements.get(thisNodeName);
											List thisNodeRefinements = null;
											
											if(thisNodeRefinementsObject instanceof List){
												thisNodeRefinements = (List)thisNodeRefinementsObject;
											}else{
												thisNodeRefinements = new ArrayList();
											}
											
											thisNodeRefinements.add(refName);
											_refinements.put(thisNodeName,thisNodeRefinements);
										}
									}
								}
							}					
						}				
					}				
				}
				
				//Now remove Refinements from Node
				ArrayList nullList = null;
				
				Object[] args = new Object[1];
				args[0] = nullList;
				setter.invoke(nodeDataDO,args);			
			}catch(NoSuchMethodException nsme){
				//Exception is normal - only certain types of nodes have RefinementNodeLists
			}catch(InvocationTargetException ite){
				throw new ApplicationException(ite);
			}catch(IllegalAccessException iae){
				throw new ApplicationException(iae);
			}				
		}			
	}
	
	/**
	 * Reapplies the refinement selections that saveNodeRefinements stored, keyed by node name, to
	 * the matching nodes of the flow behind containingDO. The flow interface is looked up once,
	 * and only when at least one node has saved refinements.
	 */
	public void updateAnyNodeRefinements(BaseDO containingDO) throws ApplicationException{
		if((_refinements != null) && (_refinements.size()>0)){
			Set keySet = _refinements.keySet();
			
			if((keySet != null) && (keySet.size()>0)){
				FlowInterface fi = findFlowInterface(containingDO);
				Iterator it = keySet.iterator();
				Object next;
				String nodeName;
				Object keyed;
				List<String> refinementNames;
				
				while(it.hasNext()){
					next = it.next();
					
					if(next instanceof String){
						nodeName = (String)next;
						keyed = _refinements.get(nodeName);
						
						if(keyed instanceof List){
							refinementNames = (List)keyed;
							updateRefinements(fi,containingDO,nodeName,refinementNames);
						}						
					}
				}							
			}
			
			Object littleHack = findInterfaceForDO(containingDO);//looks up the containing object's interface again
		}
	}
	
	/**
	 * Each refinement is selected only if its name is in refinementNames, so refinements that were
	 * not saved are deselected, not left as they were.
	 */
	private void updateRefinements(FlowInterface fi, BaseDO containingDO, String nodeName, List<String> refinementNames) throws ApplicationException{
		if((fi != null) && (nodeName != null) && (refinementNames != null)){
			//Now, lookup node, update its Refinements and save it
			NodeDataDO nodeDataDO = findNodeDataDO(containingDO,nodeName);
			
			if(nodeDataDO != null){
				Class thisClass = nodeDataDO.getClass();
				Class[] params = new Class[1];
				params[0] = List.class;
				
				Method getter;
				
				try{
					try{
						NodeDataDO fullNodeDO = fi.getNodeData(nodeDataDO.getNodeId());
					}catch(RemoteException re){
						throw new ApplicationException(re);	
					}				
							
					nodeDataDO = findNodeDataDO(containingDO,nodeName);
							
					getter = thisClass.getMethod("getRefinementNodeList");
					
					List refinements = (List)getter.invoke(nodeDataDO);
					
					if(refinements != null){
						Iterator it = refinements.iterator();
						Object object;
											
						while(it.hasNext()){
							object = it.next();
							
							if(object instanceof InputNodeDescriptorDO){
								InputNodeDescriptorDO inputNodeDesc = (InputNodeDescriptorDO)object;
								List refinementNodeList = inputNodeDesc.getRefinementNodeList();
								
								if(refinementNodeList != null){
									Iterator rnli = refinementNodeList.iterator();
									Object refNodeObj;
									RefinementNodeDO refNode;
									String thisRefName;
									
									while(rnli.hasNext()){
										refNodeObj = rnli.next();
										
										if(refNodeObj instanceof RefinementNodeDO){
											refNode = (RefinementNodeDO)refNodeObj;
											
											thisRefName = refNode.getNodeName();
											boolean set = refinementNames.contains(thisRefName);
											refNode.setSelected(set);
										}
									}					
								}									
							}				
						}				
					}
				}catch(NoSuchMethodException nsme){
					//Exception is normal - only certain types of nodes have RefinementNodeLists
				}catch(InvocationTargetException ite){
					throw new ApplicationException(ite);
				}catch(IllegalAccessException iae){
					throw new ApplicationException(iae);
				}		
							
				// Runs even when the node class has no refinement list, because
				// NoSuchMethodException is caught above, so the node is always written back once
				// it is found.
				updateDiagramNode(containingDO,nodeDataDO);
			}
		}			
	}

	/**
	 * This method is meant to be called internally only
	 * @param markAsImported sets the import details of the containing object when value is true
	 * @throws ApplicationException
	 */
	private void doFinalFixUps(boolean markAsImported, BaseDO containingDO) throws ApplicationException {
		if (containingDO != null) {
			updateAnyNodeRefinements(containingDO);
			// Refinements are applied to this containing object and then discarded, so none carry
			// over to the next object processed.
			_refinements = new HashMap();
			// Only lockable objects carry import details; for any other type this flag has no
			// effect.
			if (markAsImported && containingDO instanceof LockableDO) {
				Date now = new Date();
				ImportDetailsDO importDetails = new ImportDetailsDO(now, 5);
				((LockableDO)containingDO).setImportDetails(importDetails);
			}
		}
	}

	/**
	 * Only PrioritizeNodeDataDO input does anything. The node is reread from the flow rather than
	 * using containedDO, and every line item's output cell member table is cleared. The node is
	 * written back once, and only when it has at least one line item.
	 */
	private void clearPrioritizeNOdeOutputTables(BaseDO containingDO, BaseDO containedDO) throws ApplicationException {
		if (containedDO instanceof PrioritizeNodeDataDO) {
			FlowInterface fi = findFlowInterface(containingDO);
			String nodeId = ((PrioritizeNodeDataDO)containedDO).getNodeId();
			try {
				PrioritizeNodeDataDO node = (PrioritizeNodeDataDO)fi.getNodeData(nodeId);
				List lineItems = node.getLineItems();
				if (lineItems != null && lineItems.size() > 0) {
					Iterator it = lineItems.iterator();
					while (it.hasNext()) {
						Object next = it.next();
						if (next instanceof PrioritizeNodeLineItemDO) {
							PrioritizeNodeLineItemDO lineItem = (PrioritizeNodeLineItemDO)next;
							lineItem.setOutputCellMemberTableDO(null);
						}
					}
					updateFlowNode(fi, node);
				}
			} catch (RemoteException re) {
				throw new ApplicationException(re);
			}
		}
	}

	public StandardReplyDO getStandardReply(BaseDO containingDO) throws ApplicationException {
		StandardReplyDO standardReply = null;
		// Returns null for containing objects that are not inbound.
		if (getXmlHandler().isInbound(containingDO)) {
			FlowInterface fi = findFlowInterface(containingDO);
			try {
				standardReply = fi.getStandardReply();
			} catch (RemoteException re) {
				throw new ApplicationException(re);
			}
		}
		return standardReply;
	}

	public void setStandardReply(BaseDO containingDO, StandardReplyDO standardReply) throws ApplicationException {
		// A null reply, or a containing object that is not inbound, leaves the flow unchanged.
		if (getXmlHandler().isInbound(containingDO) && standardReply != null) {
			FlowInterface fi = findFlowInterface(containingDO);
			try {
				fi.setStandardReply(standardReply);
			} catch (RemoteException re) {
				throw new ApplicationException(re);
			}
		}
	}

	/**
	 * Throws only when a business context exists and is flagged for external treatments. With no
	 * business context, nothing is thrown.
	 */
	public void assertNotExternalTreatments() throws UserException {
		if (useExternalTreatments()) {
			StringBuffer buf = new StringBuffer("Business context ");
			buf.append(getBusinessContextName());
			buf.append(" uses external treatments and it is not possible ");
			buf.append("to import, amend, or delete, treatments using Auxdataio.");
			throw new UserException(buf.toString());
		}
	}
	
	private boolean isUseExternalTreatments() {
		return useExternalTreatments();
	}
	
	private boolean useExternalTreatments() {
		boolean useExternal = false;
		// A missing business context counts as not using external treatments.
		BusinessContextDO context = getBusinessContext();
		if (context != null) {
			useExternal = context.isUseExternalTreatmentList();
		}
		return useExternal;
	}
	
	private void verifyExternalTreatmentsLoaded() throws ApplicationException {
		// Fetched at most once per session. A null result becomes an empty list so that later
		// calls do not fetch again.
		if (_externalTreatments == null && useExternalTreatments()) {
			try {
				_externalTreatments = _treatmentInterface.getExternalTreatments(_sid);
				if (_externalTreatments == null) {
					_externalTreatments = new ArrayList();
				}
			} catch (RemoteException re) {
				throw new ApplicationException(re);
			}
		}
	}
	
	private List<TreatmentDO> getExternalTreatments() throws ApplicationException {
		// Never null. It is empty when external treatments are off or none were returned.
		List<TreatmentDO> treatments = new ArrayList<TreatmentDO>();
		if (useExternalTreatments()) {
			verifyExternalTreatmentsLoaded();
			if (_externalTreatments != null) {
				Iterator iterator = _externalTreatments.iterator();
				while (iterator.hasNext()) {
					Object obj = iterator.next();
					if (obj instanceof TreatmentDO) {
						TreatmentDO source = (TreatmentDO)obj;
						// Each entry is a copy, so callers can change it without altering the
						// session cache. Entries that are not TreatmentDO are skipped.
						TreatmentDO target = (TreatmentDO)ClassTester.copyObject(source);
						treatments.add(target);
					}
				}
			}
		}
		return treatments;
	}
	
	private TreatmentDO getExternalTreatment(String id) throws ApplicationException {
		TreatmentDO treatment = null;
		if (id != null && useExternalTreatments()) {
			verifyExternalTreatmentsLoaded();
			if (_externalTreatments != null) {
				Iterator iterator = _externalTreatments.iterator();
				while (iterator.hasNext()) {
					Object obj = iterator.next();
					if (obj instanceof TreatmentDO) {
						String thisId = ((TreatmentDO)obj).getId();
						if (id.equals(thisId)) {
							TreatmentDO found = (TreatmentDO)obj;
							// The first entry with an equal id wins, and a copy is returned. A
							// null id returns null without loading.
							treatment = (TreatmentDO)ClassTester.copyObject(found);
							break;
						}
					}
				}
			}
		}
		return treatment;
	}
	
	private String getUserErrorMessageFromSave(UserException ue, String objectName, String userName, String defaultMessage) {
		String msg = defaultMessage;
		if (ue != null && objectName != null) {
			// The hidden-artifact case is found by scanning the stack trace for the method name
			// "assertNoHiddenArtifacts". If that method is renamed, this silently falls back to
			// defaultMessage. A null userName shows as "null" in the text.
			StackTraceElement[] stackTrace = ue.getStackTrace();
			for (StackTraceElement element : stackTrace) {
				if (element != null) {
					String methodName = element.getMethodName();
					if ("assertNoHiddenArtifacts".equals(methodName)) {
						msg = "An object <" + objectName + ">already exists at this location. ";
						msg += "User <" + userName + "> may not have read access.";
						break;
					}
				}
			}
		}
		return msg;
	}

	/**
	 * @param calculatedItemsTemplate a List of CalculatedItemDOs to be
	 * deduplicated and created.
	 * @return the mapped calculated items, or null if the input list is null
	 * or the containing object is not outbound.
	 */
	public Map<String, CalculatedItemDO> getGlobalCalculatedItems(BaseDO containingDO, List<CalculatedItemDO> calculatedItemsTemplate)
	throws ApplicationException {
		Map<String, CalculatedItemDO> calcItemsMap = null;
		// Returns null, with no remote call, when the template list is null or the containing
		// object is not outbound.
		if (calculatedItemsTemplate != null && getXmlHandler().isOutbound(containingDO)) {
			try {
				CalculatedItemDeduplicatorInterface cidii =
						_dataPatternManagerInterface.deduplicateAndCreate(_sid, calculatedItemsTemplate, true, true);
				calcItemsMap = cidii.getMappedCalculatedItems();
			} catch (RemoteException re) {
				throw new ApplicationException(re);
			}
		}
		return calcItemsMap;
	}
	
	public List<CalculatedItemConciseInfoDO> getGlobalCalculatedItemsConcise() throws ApplicationException {
		List<CalculatedItemConciseInfoDO> list = new ArrayList<CalculatedItemConciseInfoDO>();
		try {
			CalculatedItemManagerInterface calcItemMgrInterface =
				CalculatedItemManagerFactory.getInstance().getBusinessInterfaceImpl(_maUser);
			// Entries that are not concise calculated items are dropped. The result is never null.
			List tempList = calcItemMgrInterface.getCalculatedItemsConciseDO(_sid);
			if (tempList != null) {
				Iterator it = tempList.iterator();
				while (it.hasNext()) {
					Object next = it.next();
					if (next instanceof CalculatedItemConciseInfoDO) {
						list.add((CalculatedItemConciseInfoDO)next);
					}
				}
			}
		} catch (RemoteException re) {
			throw new ApplicationException(re);
		}
		return list;
	}

	public CalculatedItemDO getCalculatedItemDO(CalculatedItemConciseInfoDO concise) throws ApplicationException {
		CalculatedItemDO found = null;
		if (concise != null) {
			String id = concise.getId();
			found = getCalculatedItemDO(id);
		}
		return found;
	}

	public CalculatedItemDO getCalculatedItemDO(String id) throws ApplicationException {
		CalculatedItemDO found = null;
		if (id != null) {
			// A qualified id is reduced to the part after its last dot, so "a.b.c" is looked up as
			// "c".
			if (id.contains(".")) {
				id = id.substring(id.lastIndexOf(".") + 1);
			}
			try {
				CalculatedItemManagerInterface calcItemMgrInterface =
					CalculatedItemManagerFactory.getInstance().getBusinessInterfaceImpl(_maUser);
				found = calcItemMgrInterface.getCalculatedItem(_sid, id, true);
			} catch (RemoteException re) {
				throw new ApplicationException(re);
			} catch (UserException ue) {
				// A user-level lookup failure is rethrown as an ApplicationException, so callers
				// see only one exception type.
				throw new ApplicationException(ue);
			}
		}
		return found;
	}
	
	public CalculatedItemDO findGlobalCalculatedDataItemByName(BaseDO containingDO, String name) throws ApplicationException {
		CalculatedItemDO found = null;
		if (containingDO != null && name != null) {
			// containingDO is only checked for null here. The first item whose name matches
			// exactly, case-sensitive, is loaded in full.
			List<CalculatedItemConciseInfoDO> list = getGlobalCalculatedItemsConcise();
			if (list != null) {
				Iterator iterator = list.iterator();
				CalculatedItemConciseInfoDO item;
				while (iterator.hasNext()) {
					item = (CalculatedItemConciseInfoDO)iterator.next();
					if (name.equals(item.getName())) {
						found = getCalculatedItemDO(item);
						break;
					}
				}
			}
		}
		return found;
	}

	public boolean isGlobalCalculateItemUsed(BaseDO containingDO, VarRefDO var) throws ApplicationException {
		boolean is = false;
		if (var != null) {
			is = isGlobalCalculateItemUsed(containingDO, var.getVarInfoId());
		}
		return is;
	}
	
	public boolean isGlobalCalculateItemUsed(BaseDO containingDO, VarInfoDO var) throws ApplicationException {
		boolean is = false;
		if (var != null) {
			is = isGlobalCalculateItemUsed(containingDO, var.getId());
		}
		return is;
	}

	public boolean isGlobalCalculateItemUsed(BaseDO containingDO, String id) throws ApplicationException {
		boolean is = false;
		if (id != null && getXmlHandler().isOutbound(containingDO)) {
			List<CalculatedItemDO> calcItems = getUsedGlobalCalculatedDataItems(containingDO);
			if (calcItems != null) {
				for (CalculatedItemDO calcItem : calcItems) {
					// Matches either the qualified or the plain id, because callers may pass
					// either form.
					if (id.equals(calcItem.getQualifiedId()) || id.equals(calcItem.getId())) {
						is = true;
						break;
					}
				}
			}
		}
		return is;
	}

	/**
	 * @param containingDO the object whose flow is searched for referenced calculated items.
	 * @return a List of CalculatedItemDO objects. Will return null if the input is
	 * not outbound. Will return an empty list if there are no calculated
	 * items. 
	 * @throws ApplicationException
	 */
	public List<CalculatedItemDO> getUsedGlobalCalculatedDataItems(BaseDO containingDO) throws ApplicationException {
		List<CalculatedItemDO> outList = null;
		XMLHandler xmlHandler = new XMLHandler(getLog());
		xmlHandler.setAPISession(this);
		// Null means not outbound. An empty list means no flow interface or no referenced ids. Ids
		// that resolve to nothing are skipped.
		if (xmlHandler.isOutbound(containingDO)) {
			outList = new ArrayList<CalculatedItemDO>();
			FlowInterface fi = findFlowInterface(containingDO);
			if (fi != null) {
				try {
					FlowDO flowDO = fi.getFlowDO();
					List<String> ids = flowDO.getCalculatedItemsReferenced();
					if (ids != null) {
						CalculatedItemDO calcItem;
						for (String id : ids) {
							calcItem = getCalculatedItemDO(id);
							if (calcItem != null) {
								outList.add(calcItem);
							}
						}
					}
				} catch (RemoteException re) {
					throw new ApplicationException(re);
				}
			}
		}
		return outList;
	}
	
	private NodeDefinitionDO findNodeDefinition(NodeDataDO sourceNodeDataDO, String flowType) throws ApplicationException {
		List<NodeDefinitionDO> allNodeDefs = null;
		NodeDefinitionDO foundDef = null;
		try {
			// flowType must be non-null. "maFlow" selects the outbound definitions, and any other
			// value selects the inbound ones. Each set is loaded once per session with one remote
			// call per definition.
			if (flowType.equals("maFlow")) {
				if (_outboundNodeDefs == null) {
					List<NodeDefinitionConciseInfoDO> conciseDOs = _config.getValidNodeDefinitions(_sid, "maFlow");
					_outboundNodeDefs = new ArrayList<NodeDefinitionDO>();
					for (NodeDefinitionConciseInfoDO conciseDO : conciseDOs) {
						_outboundNodeDefs.add(_config.getNodeDefinition(_sid, conciseDO.getId()));
					}
				}
				allNodeDefs = _outboundNodeDefs;
			} else {
				if (_inboundNodeDefs == null) {
					List<NodeDefinitionConciseInfoDO> conciseDOs = _config.getValidNodeDefinitions(_sid, "ibFlow");
					_inboundNodeDefs = new ArrayList<NodeDefinitionDO>();
					for (NodeDefinitionConciseInfoDO conciseDO : conciseDOs) {
						_inboundNodeDefs.add(_config.getNodeDefinition(_sid, conciseDO.getId()));
					}
				}
				allNodeDefs = _inboundNodeDefs;
			}
		} catch (RemoteException re) {
			throw new ApplicationException(re);
		}
		
		// Code nodes with stored-process details, and process nodes, match custom definitions by
		// stored process or by process. All other nodes take the first definition with the same
		// node type. A node type 13 code node in an maFlow skips stored-process matching and
		// matches on type alone.
		if (allNodeDefs != null) {
			int nodeType = sourceNodeDataDO.getNodeType();
			StoredProcDetailDO storedProcDetail = null;
			ProcessDO process = null;
			boolean codeNodeMatchOnTypeOnly = false;
			if (sourceNodeDataDO instanceof CodeNodeDataDO) {
				CodeNodeDataDO codeNodeDataDO = (CodeNodeDataDO)sourceNodeDataDO;
				storedProcDetail = codeNodeDataDO.getStoredProcDetail();
				if ("maFlow".equals(flowType) && sourceNodeDataDO.getNodeType() == 13) {
					codeNodeMatchOnTypeOnly = true;
				}
			}
			if (sourceNodeDataDO instanceof ProcessNodeDataDO) {
				ProcessNodeDataDO processNodeDataDO = (ProcessNodeDataDO)sourceNodeDataDO;
				process = processNodeDataDO.getProcess();
			}
			for (Object obj : allNodeDefs) {
				if (obj instanceof NodeDefinitionDO) {
					NodeDefinitionDO thisDef = (NodeDefinitionDO)obj;
					if ((storedProcDetail != null && !codeNodeMatchOnTypeOnly) || process != null) {
						if (thisDef instanceof CustomNodeDefinitionDO) {
							CustomNodeDefinitionDO thisCustomDef = (CustomNodeDefinitionDO)thisDef;
							StoredProcDetailDO thisStoredProcDetail = thisCustomDef.getStoredProcess();
							if (codeNodeMatchOnTypeOnly) {
								if (thisDef.getNodeType() == sourceNodeDataDO.getNodeType()) {
								}
							} else if (storedProcsMatch(storedProcDetail, thisStoredProcDetail, true)) {
								foundDef = thisDef;
								// The matched definition is the cached instance, so copying the
								// source's field info and prompt values into it also changes what
								// later lookups in this session return.
								thisStoredProcDetail.setFieldInfoDOs(storedProcDetail.getFieldInfoDOs());
								thisStoredProcDetail.setPromptValues(storedProcDetail.getPromptValues());
								break;
							}
							// When the stored process does not match, the same definition is still
							// tried by process name.
							ProcessDO thisProcess = thisCustomDef.getProcess();
							if (processMatch(process, thisProcess)) {
								foundDef = thisDef;
								break;
							}
						} else if (nodeType == 58 && thisDef.getNodeType() == 58) {
							foundDef = thisDef;
							break;
						}
					} else if (nodeType == thisDef.getNodeType()) {
						foundDef = thisDef;
						if (codeNodeMatchOnTypeOnly && storedProcDetail != null) {
							foundDef = thisDef;
						}
						break;
					}
				}
			}
		}
		return foundDef;
	}
	
	private boolean storedProcsMatch(StoredProcDetailDO proc1, StoredProcDetailDO proc2, boolean matchOnFolder)
	throws ApplicationException {
		boolean areEqual = false;
		if (proc1 != null && proc2 != null) {
			String proc1Name = proc1.getName();
			String proc2Name = proc2.getName();
			// A match requires a non-null equal name and an equal output cell count. The folder is
			// also compared when matchOnFolder is true.
			if (proc1Name != null && proc1Name.equals(proc2Name)) {
				if (proc1.getNumberOfOutputCells() == proc2.getNumberOfOutputCells()) {
					areEqual = true;
					if (areEqual && matchOnFolder) {
						areEqual = getXmlHandler().isFolderMatch(proc1.getFolder(), proc2.getFolder());
					}
				} else {
					// Names that match with different cell counts are logged so the reason the
					// match failed can be seen.
					StringBuilder sb = new StringBuilder();
					sb.append("Match for stored proc <").append(proc1Name);
					sb.append("> failed because the number of output cells do not match.");
					String msg = sb.toString();
					getLog().log(5, msg);
				}
			}
		}
		return areEqual;
	}
	
	private boolean processMatch(ProcessDO proc1, ProcessDO proc2) {
		boolean areEqual = false;
		if (proc1 != null && proc2 != null) {
			String proc1Name = proc1.getName();
			String proc2Name = proc2.getName();
			// Processes match on exact, case-sensitive name only. A null name never matches.
			if (proc1Name != null && proc1Name.equals(proc2Name)) {
				areEqual = true;
			}
		}
		return areEqual;
	}

	public ReportExportConciseInfoDO getReportExportConciseInfo(FolderDO folder, String name) throws ApplicationException {
		ReportExportConciseInfoDO matched = null;
		// A null name returns null without any remote call. The first report export whose name
		// matches exactly wins.
		if (name != null) {
			try {
				ReportExportManagerInterface reportExportMgr =
						ReportExportManagerFactory.getInstance().getBusinessInterfaceImpl(_maUser);
				List reportExports = reportExportMgr.getReportExportsConciseInfo(_sid, folder);
				if (reportExports != null) {
					Iterator iterator = reportExports.iterator();
					while (iterator.hasNext()) {
						Object obj = iterator.next();
						if (obj instanceof ReportExportConciseInfoDO) {
							ReportExportConciseInfoDO concise = (ReportExportConciseInfoDO)obj;
							if (name.equals(concise.getName())) {
								matched = concise;
								break;
							}
						}
					}
				}
			} catch (RemoteException re) {
				throw new ApplicationException(re);
			}
		}
		return matched;
	}

	/**
	 * This method logs messages that describe the changes made to
	 * response codes.
	 * @param corrections the response channel code corrections to log; may be null.
	 */
	private void logResponseChannelCodeChanges(List<ResponseChannelCodeCorrection> corrections) {
		if (corrections != null) {
			for (ResponseChannelCodeCorrection correction : corrections) {
				String errorType = correction.getErrorType();
				String thisResponseName = correction.getThisResponseName();
				String otherResponseName = correction.getOtherResponseName();
				String channelResponseCode = correction.getResponseChannelCode();
				String channelCode = correction.getChannelCode();
				boolean channelResponseCodeBlanked = correction.isBlanked();
				StringBuilder sb = new StringBuilder("For response <");
				sb.append(thisResponseName);
				// errorType is compared against these exact strings, and any other value is logged
				// as unexpected. The blanked flag only adds a note about removed mappings.
				if ("duplicate code this response".equals(errorType)) {
					sb.append("> the channel response code <").append(channelResponseCode);
					sb.append("> was used more than once.");
					if (channelResponseCodeBlanked) {
						sb.append(" All response to channel response code mappings that use this code, except the first one, have been removed.");
					}
					getLog().log(5, sb.toString());
				} else if ("duplicate code channel code pair".equals(errorType)) {
					sb.append("> the combination of channel <").append(channelCode);
					sb.append("> and channel response code <").append(channelResponseCode);
					sb.append("> was already used in the response <").append(otherResponseName).append(">."); 
					if (channelResponseCodeBlanked) {
						sb.append(" The response to channel response code mapping has been removed.");
					}
					getLog().log(5, sb.toString());
				} else {
					sb.append("> the unexpected error type <").append(errorType);
					sb.append("> occurred.");
					getLog().log(5, sb.toString());
				}
			}
		}
	}

	public EventDataDO loadEventByName(String name, boolean readOnly) throws ApplicationException {
		EventDataDO event = null;
		try {
			InboundAssetsInterface inboundAssets =
				InboundAssetsFactory.getInstance().getBusinessInterfaceImpl(_maUser);
			event = inboundAssets.loadEvent(_sid, name);
		} catch (RemoteException re) {
			throw new ApplicationException(re);
		}
		return event;
	}


	/**
	 * Locates a SubDiagram Event object in Marketing Automation based on the supplied
	 * folder, decision campaign name and event name. The returned object is wrapped in an
	 * instance of an inner class called SubDiagramEventEncapsulation which contains the
	 * EventDataDO object as well as strings containing the IDs of the campaign and flow
	 * where the event is found - which may be null if the event is not found.
	 *
	 * @param folder The folder where the campaign lives.
	 * @param campaignName The name of the decision campaign where this event lives.
	 * @param eventName The name of the event object to be found.
	 * @return An instance of the inner class SubDiagramEventEncapsulation containing the
	 * EventDataDO object plus the ID of the campaign and flow where it was found. The EventDataDO
	 * reference in the inner class will be null if any argument is null or no such event
	 * can be located; the likely cause is then described in the encapsulation.
	 * @throws ApplicationException If an error occurs while searching.
	 */
	public SubDiagramEventEncapsulation getSubdiagramEvent(FolderDO folder, String campaignName, String eventName) throws ApplicationException {

		// Returned unchanged when any argument is null: no event, no ids, and this text as the
		// reason.
		SubDiagramEventEncapsulation eventData = new SubDiagramEventEncapsulation("Not enough data was defined to find the sub diagram event.");
		EventDataDO event = null;

		if(folder != null && campaignName != null && eventName != null) {

			CampaignInterface ci = null;
			FlowInterface fi = null;
			String campaignId = null;
			String flowId = null;
			FlowDO flowDO = null;
			
			try {
				List concises = null;

				// When the folder does not exist, concises stays null and fi stays null, so the
				// result reports "No campaign ... was found."
				if(folderExists(folder)) {
					concises = _campaignManagerInterface.getCampaignsConciseInfo(_sid, folder, null);
				}	// end of if(folderExists(folder))


				if(concises != null) {

					Iterator it = concises.iterator();

					while(it.hasNext()) {

						Object next = it.next();

						if(next instanceof CampaignConciseInfoDO) {

							CampaignConciseInfoDO campaignConcise = (CampaignConciseInfoDO)next;
							String campId = campaignConcise.getId();
							String thisName = campaignConcise.getName();
							String campaignType = campaignConcise.getCampaignType();

							// Both the name and the "decisionCampaign" type must match. The first
							// such campaign is used, even if others with the same name follow.
							if(campaignName.equals(thisName) && "decisionCampaign".equals(campaignType)) {

								// got the right campaign
								try {
									ci = _campaignManagerInterface.loadCampaign(_sid, campId, folder, true);
									campaignId = campId;
									fi = ci.getFlow();
									flowDO = fi.getFlowDO();
									flowId = flowDO.getId();
									break;
								} catch(Exception e) {
									throw new ApplicationException(e);
								}

							}	// end of if(campaignName.equals(thisName) && "decisionCampaign".equals(campaignType))

						}	// end of if(next instanceof CampaignConciseInfoDO)

					}	// end of while(it.hasNext())

				}	// end of if(concises != null)


				// Only the one event returned by the flow's getEvent is checked. The name
				// comparison is exact and case-sensitive.
				if(fi != null) {

					EventDataDO eventThisFlow = fi.getEvent();

					if(eventThisFlow != null) {

						if(eventName.equals(eventThisFlow.getName())) {
							// matches chosen event
							event = eventThisFlow;
						}

					}	// end of if(eventThisFlow != null)

				}	// end of if(fi != null)


			} catch(Exception e) {
				throw new ApplicationException(e);
			} finally {
				// Runs whether or not the campaign was found and on every exception. closeCampaign
				// never throws, so it cannot replace the exception already in flight.
				closeCampaign(ci);
			}
			

			// The message stays empty when the event was found. For folder "A\B" and campaign "C",
			// a missing campaign gives "No campaign A\B\C was found."
			StringBuffer errorMessageBuffer = new StringBuffer();
			
			if(fi == null) {
				errorMessageBuffer.append("No campaign ");
				errorMessageBuffer.append(folder.getFullPathName());
				errorMessageBuffer.append("\\");
				errorMessageBuffer.append(campaignName);
				errorMessageBuffer.append(" was found.");
			}
			else if(event == null) {
				errorMessageBuffer.append("The campaign ");
				errorMessageBuffer.append(folder.getFullPathName());
				errorMessageBuffer.append("\\");
				errorMessageBuffer.append(campaignName);
				errorMessageBuffer.append(" does not surface the event ");
				errorMessageBuffer.append(eventName);
			}
			
			eventData = new SubDiagramEventEncapsulation(event, campaignId, flowId, errorMessageBuffer.toString());

		}	// end of if(folder != null && campaignName != null && eventName != null)

		return eventData;

	}	// end of getSubdiagramEvent(FolderDO folder, String campaignName, String eventName)


	/**
	 * Locates a Process and returns it based on the supplied parameters. Match is
	 * made only if the process name and type match those supplied and if the
	 * folders also match.
	 *
	 * @param folder The folder path where the process must be found.
	 * @param name The name of the process to be found.
	 * @param type The type of the process to be found.
	 * @return A process object matching the supplied criteria or null if no such process
	 * is found.
	 * @throws ApplicationException If a remote error occurs.
	 */
	private ProcessDO findProcess(FolderDO folder, String name, int type) throws ApplicationException {

		ProcessDO found = null;

		// A null name or folder returns null without any remote call.
		if(name != null && folder != null) {

			try {
				List processes = _inboundAssets.getProcesses(_sid);

				if(processes != null) {

					Iterator it = processes.iterator();

					while(it.hasNext()) {

						Object next = it.next();

						if(next instanceof ProcessConciseDO) {

							ProcessConciseDO concise = (ProcessConciseDO)next;

							if(name.equals(concise.getName())) {

								boolean match = true;

								// Folder is checked first and process type second. The folder
								// comparison is delegated to XMLHandler.isFolderMatch.
								match = getXmlHandler().isFolderMatch(concise.getFolder(), folder);

								if(match) {
									match = concise.getProcessType() == type;
								}

								if(match) {

									String id = concise.getId();
									// Only the first process passing all three checks is loaded.
									// Later candidates are not examined.
									found = _inboundAssets.loadProcess(_sid, id, true);
									break;

								}	// end of if(match)

							}	// end of if(name.equals(concise.getName()))

						}	// end of if(next instanceof ProcessConciseDO)

					}	// end of while(it.hasNext())

				}	// end of if(processes != null)

			} catch (RemoteException re) {
				// Only RemoteException is wrapped. Other runtime exceptions from the loop
				// propagate unchanged.
				throw new ApplicationException(re);
			}

		}	// end of if(name != null && folder != null)

		return found;

	}	// end of findProcess(FolderDO folder, String name, int type)


	/**
	 * Finds a process object in the CDM which matches the data supplied in the object passed
	 * in. A match is made based on name, type and folder so all of these values must be set
	 * in the object being searched for.
	 *
	 * @param template The process data that the object being searched for must match.
	 * @return The matching process object.
	 * @throws ApplicationException
	 */
	private ProcessDO findProcess(ProcessDO template) throws ApplicationException {

		ProcessDO found = null;

		if(template != null) {

			FolderDO folder = template.getFolder();
			String name = template.getName();
			// The template's getType is compared against each concise entry's getProcessType.
			int type = template.getType();

			found = findProcess(folder, name, type);

		}	// end of if(template != null)

		return found;

	}	// end of findProcess(ProcessDO template)


	/**
	 * Does nothing if fi or node is null. Only UserException is absorbed; RemoteException and
	 * ApplicationException reach the caller.
	 */
	private void updateFlowNode(FlowInterface fi, NodeDataDO node) throws RemoteException, ApplicationException {

		if(fi != null && node != null) {

			// Bad node data is logged once per distinct message rather than thrown
			try {
				fi.updateNode(node);
			} catch(UserException ue) {

				StringBuffer buf = new StringBuffer("User exception (bad data) encountered updating node <");
				buf.append(node.getNodeName());
				buf.append(">.");
				String userMsg = ue.getMessage();
				
				if(userMsg != null) {
					buf.append(" Message <");
					buf.append(userMsg);
					buf.append(">");
				}
				
				// The message includes the node name and the exception text, so the same error on
				// two different nodes is logged twice.
				String msg = buf.toString();
				
				if(!isMsgLogged(msg)) {
					getLog().log(5, msg);
					setMsgLogged(msg);
				}
				
			}

		}	// end of if(fi != null && node != null)

	}	// end of updateFlowNode(FlowInterface fi, NodeDataDO node)


	private boolean isMsgLogged(String msg) {
		
		boolean logged = false;
		
		if(msg != null) {

			Object obj = _loggedExceptionMsgs.get(msg);
			// A message never seen returns null from the map and reads as not logged.
			logged = (obj instanceof Boolean) && ((Boolean)obj);
			
		}	// end of if(msg != null)
		
		return logged;
		
	}	// end of isMsgLogged(String msg)


	private void setMsgLogged(String msg) {
		
		setMsgLogged(msg, true);
		
	}	// end of setMsgLogged(String msg)


	private void setMsgLogged(String msg, boolean logged) {
		
		if(msg != null) {
			_loggedExceptionMsgs.put(msg, new Boolean(logged));
		}
		
	}	// end of setMsgLogged(String msg, boolean logged)


	/**
	 * Searches for a TreatmentCampaignSet object with the specified name present in the folder
	 * specified (both name and folder must match).
	 *
	 * @param folder The folder where the TreatmentCampaignSet must be found.
	 * @param name The name of the TC set to be found.
	 * @return The ID of the matching object or null if no object is found or the folder does not exist.
	 * @throws ApplicationException If a remote error occurs.
	 */
	public String findTreatmentCampaignSetId(FolderDO folder, String name) throws ApplicationException {

		String id = null;

		// The folder must also have a full path name. Otherwise null is returned without a remote
		// call or folder check.
		if(name != null && folder != null && folder.getFullPathName() != null) {

			boolean folderExists = folderExists(folder);

			if(folderExists) {

				try {

					TreatmentCampaignSet campSet = TreatmentCampaignSetFactory.getInstance().getBusinessInterfaceImpl(_maUser);

					List<TreatmentCampaignSetConciseInfoDO> concises = ClassTester.cleanList(campSet.getTreatmentCampaignSets(_sid, folder), TreatmentCampaignSetConciseInfoDO.class);

					if(concises != null) {

						Iterator<TreatmentCampaignSetConciseInfoDO> it = concises.iterator();

						while(it.hasNext()) {

							TreatmentCampaignSetConciseInfoDO concise = it.next();

							// Equality of folder is checked again even though the list was fetched
							// for this folder. The first entry matching both name and folder wins.
							if(    (name.equals(concise.getName()))
								   && (folder.equals(concise.getFolder()))    ) {

								id = concise.getId();
								break;

							}	// end of if

						}	// end of while(it.hasNext())

					}	// end of if(concises != null)

				} catch(RemoteException re) {
					throw new ApplicationException(re);
				}

			}	// end of if(folderExists)

		}	// end of if(name != null && folder != null && folder.getFullPathName() != null)

		return id;

	}	// end of findTreatmentCampaignSetId(FolderDO folder, String name)


	/**
	 * Attempts to locate a stored proc on the context object server based on the
	 * supplied StoredProcDetailDO.<br>
	 * - If no match can be found, null is returned.<br>
	 * - If only one proc matches by name it is returned.<br>
	 * - If more than one proc matches by name then one is returned only
	 *   if the supplied object matches for both name and folder, otherwise
	 *   an ApplicationException is thrown.
	 *
	 * @param template The object representing the stored proc we are looking for.
	 * @return A StoredProcDetailDO representing a stored proc on the context object server, if one is found.
	 * @throws ApplicationException If several procs match by name but none by folder, or a remote error occurs.
	 */
	public StoredProcDetailDO findMatchingStoredProc(StoredProcDetailDO template) throws ApplicationException {

		StoredProcDetailDO storedProc = null;

		if(template != null) {

			List<StoredProcDetailDO> nameMatches = new ArrayList<StoredProcDetailDO>();

			try {

				// First find all stored procs with a matching name.
				List storedProcList = _config.getStoredProcessList(_sid);

				if(storedProcList != null) {

					for(Object obj : storedProcList) {

						if(    (obj instanceof StoredProcDetailDO)
							   && (storedProcsMatch(template, (StoredProcDetailDO)obj, false))    ) {

							StoredProcDetailDO thisStoredProc = (StoredProcDetailDO)obj;

							nameMatches.add(thisStoredProc);

						}	// end of if

					}	// end of for

				}	// end of if(storedProcList != null)


				// A single name match is returned even if its folder differs from the template's.
				// Folder is used only to choose among several procs that share the name.
				if(nameMatches.size() == 1) {
					storedProc = nameMatches.get(0);
				}
				else if(nameMatches.size() > 1) {

					// More than one stored proc matches by name, so now
					// try to find one which also matches by folder
					for(StoredProcDetailDO thisStoredProc : nameMatches) {

						// The first proc matching on both name and folder wins. Any later
						// duplicates are never examined.
						if(storedProcsMatch(template, thisStoredProc, true)) {

							storedProc = thisStoredProc;
							break;

						}	// end of if(storedProcsMatch(template, thisStoredProc, true))

					}	// end of for(thisStoredProc : nameMatches)

					if(storedProc == null) {

						// The template's folder path is appended only if the template has a
						// folder.
						String msg = "More than one Stored Proc named <" + template.getName() + "> was found but none of these matched on folder";

						FolderDO folder = template.getFolder();
						if(folder != null) {
							msg += "<" + folder.getFullPathName() + ">";
						}
						throw new ApplicationException(msg);

					}	// end of if(storedProc == null)

				}	// end of if(nameMatches.size() > 1)

			} catch (RemoteException re) {
				throw new ApplicationException(re);
			}

		}	// end of if(template != null)

		return storedProc;

	}	// end of findMatchingStoredProc(StoredProcDetailDO template)


	private boolean calcDataItemListContainsId(List calcItems, String varInfoId) {

		boolean contains = false;

		if(calcItems != null && varInfoId != null) {

			// Only the result of ClassTester.finalPart on "." is compared against the item ids.
			varInfoId = ClassTester.finalPart(varInfoId, ".");

			List<CalculatedItemDO> cleanList = ClassTester.cleanList(calcItems, CalculatedItemDO.class);
			Iterator iterator = cleanList.iterator();

			while(iterator.hasNext()) {

				CalculatedItemDO calcItem = (CalculatedItemDO) iterator.next();

				// This is a substring test, not equality: an item id "c12" counts as contained in
				// a variable id "abc123". An item with a null id would throw here.
				if(varInfoId.contains(calcItem.getId())) {
					contains = true;
					break;
				}

			}	// end of while(iterator.hasNext())

		}	// end of if(calcItems != null && varInfoId != null)

		return contains;

	}	// end of calcDataItemListContainsId(List calcItems, String varInfoId)


	/**
	 * Navigates to each communication data node of the flow of the supplied CI object,
	 * and - if the node has an execution history containing any data - resets the
	 * execution history.
	 *
	 * @param containingDO A CI business object expected to contain either a flow or a
	 * campaign diagram which contains communications nodes.
	 * @throws ApplicationException
	 */
	public void resetExecutionDates(BaseDO containingDO) throws ApplicationException {

		// When no flow interface is found for the object, nothing is reset.
		FlowInterface fi = findFlowInterface(containingDO);

		if(fi != null) {

			// The returned list is iterated without a null check.
			List<CommunicationDO> communications = getAllCommunications(fi);

			// Iterate through the communications...
			Iterator<CommunicationDO> it = communications.iterator();

			while(it.hasNext()) {

				CommunicationDO communicationDO = it.next();

				ExecutionHistoryDO executionHistory = communicationDO.getExecutionHistoryDO();

				if(executionHistory != null) {

					// determine whether an execution has been attempted
					// use all available metrics as it is uncertain what fields will be set and what won't
					List<OccurenceDO> occurrences = executionHistory.getExecutionRecordList();
					// Any one of the three signals is enough to reset. A count or number of 0
					// counts as never executed.
					boolean occurrencesFound = occurrences != null && occurrences.size() > 0;

					Integer highestExecution = executionHistory.getHighestUsedOccurrenceNumber();
					boolean executionTried = (highestExecution != null && highestExecution.intValue() > 0);

					Integer executionNumber = executionHistory.getMostRecentExecutionNumber();
					boolean executionNumSet = (executionNumber != null && executionNumber.intValue() > 0);

					if(occurrencesFound || executionTried || executionNumSet) {

						executionHistory.resetForSaveAs();

						// Must push changes back into CI object
						try {
							// Bad-data errors from the update are logged only once and not thrown.
							// A reset can therefore stay only in the local DO without the caller
							// being told.
							updateFlowNode(fi, communicationDO);
						} catch (RemoteException re) {
							throw new ApplicationException(re);
						}

					}	// end of if(occurrencesFound || executionTried || executionNumSet)

				}	// end of if(executionHistory != null)

			}	// end of while(it.hasNext())

		}	// end of if(fi != null)

	}	// end of resetExecutionDates(BaseDO containingDO)


	private void fixFolderUndefined(BaseDO baseDO) throws ApplicationException {

		if(getXmlHandler().supportsFolderDO(baseDO)) {

			// NodeDefinitionDO and FieldInfoTagDO always have their folder cleared, whatever it
			// was.
			if(folderIsRedundant(baseDO)) {
				getXmlHandler().setFolder(baseDO, null);
			} else {

				String folderPath = null;

				FolderDO currentFolder = getXmlHandler().getFolder(baseDO);

				if(currentFolder != null) {
					// A path that is empty after stripping separators is treated the same as no
					// folder at all.
					folderPath = getXmlHandler().stripLeadingAndTrailingFolderSeparators(currentFolder.getFullPathName());
				}

				if(folderPath == null || folderPath.length() == 0) {

					// Non-context-based lockables default to the products CI root. Every other
					// type defaults to the session's root folder.
					if(ClassTester.isNonContextBasedLockable(baseDO)) {
						getXmlHandler().setFolder(baseDO, getXmlHandler().getProductsCIRootFolder());
					} else {
						getXmlHandler().setFolder(baseDO, getRootFolder());
					}

				}	// end of if(folderPath == null || folderPath.length() == 0)

			}	// end of if(folderIsRedundant(baseDO))

		}	// end of if(getXmlHandler().supportsFolderDO(baseDO))

	}	// end of fixFolderUndefined(BaseDO baseDO)


	private boolean folderIsRedundant(BaseDO baseDO) {

		boolean isRedundant =    (baseDO instanceof NodeDefinitionDO)
			                  || (baseDO instanceof FieldInfoTagDO);

		return isRedundant;

	}	// end of folderIsRedundant(BaseDO baseDO)


	/**
	 * Created on first use with this session's log and linked back to this session. Every later
	 * call returns the same instance.
	 */
	private XMLHandler getXmlHandler() throws ApplicationException {

		if(_xmlHandler == null) {
			_xmlHandler = new XMLHandler(getLog());
			_xmlHandler.setAPISession(this);
		}

		return _xmlHandler;

	}	// end of getXmlHandler()


	/**
	 * Searches for a UserAndGroupDO object in the list of UserAndGroup objects returned by
	 * getContextUserAndGroups and returns the first object that matches all non-null criteria.<br>
	 * @note Will not match on permissions.
	 *
	 * @param userName If non-null, the user name of the user must match exactly.
	 * @param displayName If non-null, the display name of the user must match exactly.
	 * @param id If non-null, the ID of the user (ignoring any domain) must match exactly.
	 * @param exceptionIfNotFound Whether to throw an exception rather than return null if no match is found.
	 * @return The matching UserAndGroupDO object, or null.
	 * @throws ApplicationException
	 */
	private UserAndGroupDO findUserExact(String userName, String displayName, String id, boolean exceptionIfNotFound) throws ApplicationException {

		List<UserAndGroupDO> users = getContextUserAndGroups();
		return findUserExact(users, userName, displayName, id, exceptionIfNotFound);

	}	// end of findUserExact(String userName, String displayName, String id, boolean exceptionIfNotFound)


	/**
	 * Searches for a UserAndGroupDO object in the list supplied.<br>
	 * If non-null, userName, displayName and id are used for matching. A match is only made
	 * if all non-null fields are an exact match of the supplied value.<br>
	 * @note Will not match on permissions.
	 *
	 * @param users The list of UserAndGroupDO objects to be searched.
	 * @param userName If non-null, the user name of the user must match exactly.
	 * @param displayName If non-null, the display name of the user must match exactly.
	 * @param id If non-null, the ID of the user (ignoring any domain) must match exactly.
	 * @param exceptionIfNotFound If a match is not found, should the application throw an
	 * exception or simply return null.
	 * @return A UserAndGroupDO object with info matching the supplied criteria.
	 * @throws ApplicationException
	 */
	private UserAndGroupDO findUserExact(List<UserAndGroupDO> users, String userName, String displayName, String id, boolean exceptionIfNotFound) throws ApplicationException {

		UserAndGroupDO matchedUser = null;

		if(users != null) {

			// Blank criteria become null and are then ignored, so a call with every criterion
			// blank matches the first user in the list. The id has its domain stripped on both
			// sides before comparing.
			userName = XMLHandler.trimNullIfBlank(userName);
			displayName = XMLHandler.trimNullIfBlank(displayName);
			id = XMLHandler.trimNullIfBlank(id);
			id = stripUserDomain(id);

			for(UserAndGroupDO user : users) {

				boolean match = true;

				String thisId = stripUserDomain(user.getId());

				// A user matches only if every non-null criterion matches. The else-if chain stops
				// at the first criterion that fails.
				if(    (id != null)
					   && !(id.equals(thisId))    ) {
					match = false;
				}
				else if(    (userName != null)
					        && !(userName.equals(user.getName()))    ) {
					match = false;
				}
				else if(    (displayName != null)
					        && !(displayName.equals(user.getDisplayName()))    ) {
					match = false;
				}

				if(match) {
					matchedUser = user;
					break;
				}

			}	// end of for(user : users)

			// The exception is raised only when a list was supplied. A null users list returns
			// null even when exceptionIfNotFound is true.
			if(exceptionIfNotFound && (matchedUser == null)) {

				StringBuffer buf = new StringBuffer("A user");

				if(userName != null) {
					buf.append(" name ");
					buf.append(userName);
				}

				if(displayName != null) {
					buf.append(" display name ");
					buf.append(displayName);
				}

				if(id != null) {
					buf.append(" id ");
					buf.append(id);
				}

				buf.append(" could not be found");

				throw new ApplicationException(buf.toString());

			}	// end of if(exceptionIfNotFound && (matchedUser == null))

		}	// end of if(users != null)

		return matchedUser;

	}	// end of findUserExact(List<UserAndGroupDO> users, String userName, String displayName, String id, boolean exceptionIfNotFound)


	/**
	 * With keepMax false, the target takes the source's flags exactly. With keepMax true, each
	 * flag is ORed, so permissions can only widen.
	 */
	private void setPermissions(UserAndGroupDO source, UserAndGroupDO target, boolean keepMax) {

		if(source != null && target != null) {

			if(!keepMax) {

				target.setEdit(source.getEdit());
				target.setRead(source.getRead());
				target.setViewInPortal(source.getViewInPortal());

			}	// end of if(!keepMax)
			else {

				target.setEdit(target.getEdit() || source.getEdit());
				target.setRead(target.getRead() || source.getRead());
				target.setViewInPortal(target.getViewInPortal() || source.getViewInPortal());

			}	// end of else - for if(!keepMax)

		}	// end of if(source != null && target != null)

	}	// end of setPermissions(UserAndGroupDO source, UserAndGroupDO target, boolean keepMax)


	/**
	 * Matches on user name only. Returns null if there is no user name, no list, or no entry with
	 * that name.
	 */
	private UserAndGroupDO getSessionUser() throws ApplicationException {

		UserAndGroupDO user = null;

		String userName = getUsername();
		List<UserAndGroupDO> users = getContextUserAndGroups();

		if(userName != null && users != null) {

			Iterator iterator = users.iterator();

			while(iterator.hasNext()) {

				UserAndGroupDO thisUser = (UserAndGroupDO) iterator.next();

				if(userName.equals(thisUser.getName())) {
					user = thisUser;
					break;
				}

			}	// end of while

		}	// end of if(userName != null && users != null)

		return user;

	}	// end of getSessionUser()


	/**
	 * Close errors are logged at level 5 and swallowed, so this method never throws. It is safe to
	 * call from a finally block.
	 */
	private void closeCampaign(CampaignInterface ci) {

		if(ci != null) {
			try {
				ci.closeCampaign();
			} catch (ApplicationException e) {
				getLog().log(5, "An ApplicationException was generated closing a campaign. Processing will continue.");
			} catch (RemoteException e) {
				getLog().log(5, "A RemoteException was generated closing a campaign. Processing will continue");
			}
		}

	}	// end of closeCampaign(CampaignInterface ci)


	/**
	 * If the object passed in is an instance of LockableDO, this method sets
	 * the temporary attachment storage field of that class with details of the attachments
	 * that belong to that object. Which attachments and campaign documents are recorded
	 * depends on the attachment and campaign document extraction properties.
	 *
	 * @param baseDO A LockableDO object whose ID is checked to see whether it has any
	 * attachments. If they exist then details of those attachments are added to temporary
	 * attachment storage on this object.
	 * @throws ApplicationException If an error or exception occurs.
	 */
	public void setTempAttachmentData(BaseDO baseDO) throws ApplicationException {

		setTempAttachmentAndCommentData(baseDO, false);

	}	// end of setTempAttachmentData(BaseDO baseDO)


	/**
	 * If the object passed in is an instance of LockableDO, this method sets
	 * the temporary attachment storage field of that class with details of the attachments
	 * that belong to that object. Which attachments and campaign documents are recorded
	 * depends on the attachment and campaign document extraction properties. Comments
	 * associated with this object also are set in the comment temporary storage if the
	 * comment extraction property is set.
	 *
	 * @param baseDO A LockableDO object whose ID is checked to see whether it has any
	 * attachments. If they exist then details of those attachments are added to temporary
	 * attachment storage on this object.
	 * @throws ApplicationException If an error or exception occurs.
	 */
	public void setTempAttachmentAndCommentData(BaseDO baseDO) throws ApplicationException {

		setTempAttachmentAndCommentData(baseDO, true);

	}	// end of setTempAttachmentAndCommentData(BaseDO baseDO)


	/**
	 * If the object passed in is an instance of LockableDO, this method sets
	 * the temporary attachment storage field of that class with details of the attachments
	 * that belong to that object. Which attachments and campaign documents are recorded
	 * depends on the attachment and campaign document extraction properties. Comments
	 * associated with this object also are set in the comment temporary storage if the
	 * boolean doComments is set to true.
	 *
	 * @param baseDO A LockableDO object whose ID is checked to see whether it has any
	 * attachments. If they exist then details of those attachments are added to temporary
	 * attachment storage on this object.
	 * @param doComments A boolean that indicates whether or not comments are to be extracted.
	 * Whether they will be added to the comment temporary storage in this object still
	 * depends on the comment extraction property flag.
	 * @throws ApplicationException If an error or exception occurs.
	 */
	public void setTempAttachmentAndCommentData(BaseDO baseDO, boolean doComments) throws ApplicationException {

		if( /* operating on a LockableDO? */
			   (baseDO != null)
				&& (baseDO instanceof LockableDO)    ) {

				XMLFormatter xmlFormatter = new XMLFormatter(getLog());

				LockableDO lockable = (LockableDO)baseDO;
				// Only the attachment store is reset here. Comments found below are added to
				// whatever the comment store already holds.
				lockable.setAttachmentsTempStore(null);	// clear anything that might be there for some reason

				// Does this LockableDO have a type?
				long type = getXmlHandler().getCIObjectType(baseDO);

				// A type of 0 or less skips both attachments and comments. The store is left empty
				// after the reset above.
				if(type > 0) {

					String id = getXmlHandler().getSharedIdOrId(baseDO);

					try {


						/* Retrieve the concise attachments first. Only if at least one of them
						 * is to be extracted are all of the attachments retrieved in full.
						 */

						boolean getFull = false;

						// The defaults are: ordinary attachments on, campaign documents off,
						// comments off (see below).
						boolean extractAttachments = PropertyGetter.getProperty("attachment.data.extract", true);
						boolean extractCampaignDocs = PropertyGetter.getProperty("campaign.document.extract", false);

						boolean thisIsCampaign = baseDO instanceof CampaignDO;
						List<Attachment> attachments = null;

						// Campaign documents are considered only for a CampaignDO. For any other
						// type, only ordinary attachments can be extracted.
						if(!thisIsCampaign) {
							extractCampaignDocs = false;
						}

						if(    (extractAttachments)
								|| (extractCampaignDocs)    ) {

							// get the attachments concise view to decide whether
							// a full extract is necessary
							List<Attachment> attachmentsConcise = _config.getAttachments(_sid, type, id, false);

							if((attachmentsConcise != null) && (attachmentsConcise.size() > 0)) {

								for(Attachment concise : attachmentsConcise) {

									if(concise != null) {

										// campaign document?
										if(isCampaignWithCampaignDocument(baseDO, concise)) {

											if(extractCampaignDocs) {

												// there is at least one campaign document
												getFull = true;
												break;

											}	// end of if(extractCampaignDocs)

										}	// end of if(isCampaignWithCampaignDocument(baseDO, concise))
										else {

											if(extractAttachments) {

												// there is at least one non-campaign document attachment
												getFull = true;
												break;

											}	// end of if(extractAttachments)

										}	// end of else - for if(isCampaignWithCampaignDocument(baseDO, concise))

									}	// end of if(concise != null)

								}	// end of for(concise : attachmentsConcise)

							}	// end of if(attachmentsConcise != null)


							if (getFull) {
								attachments = _config.getAttachments(_sid, type, id, true);
							}

						}	// end of if(extractAttachments || extractCampaignDocs)


						// Let's just check we have some attachments.
						if(attachments != null) {

							// The full list can mix campaign documents and ordinary attachments,
							// so each one is filtered again by the same rule used on the concise
							// list.
							for(Attachment attachment : attachments) {

								boolean doThisAttachment = false;

								// campaign document?
								if(isCampaignWithCampaignDocument(baseDO, attachment)) {

									doThisAttachment = extractCampaignDocs;

								}	// end of if(isCampaignWithCampaignDocument(baseDO, attachment))
								else {

									doThisAttachment = extractAttachments;

								}	// end of else - for if(isCampaignWithCampaignDocument(baseDO, attachment))

								if(doThisAttachment) {

									// Get the doc type of this attachment.
									String docType = attachment.getDocType();

									// Proceed with persisting the attachment details.
									String name = attachment.getName();

									ContentDTO content = attachment.getContentItem();
									
									// Only direct attachments carry the image flag. Attachments on
									// comments are always stored with false.
									boolean attachmentIsImage = ClassTester.attachmentIsImage(lockable, attachment);

									if(content != null) {

										byte [] contents = content.getContents();
										String hexString = xmlFormatter.byteArrayToHexString(contents);

										// Attachments with no content item, or whose bytes give an
										// empty hex string, are skipped without any log entry.
										if(hexString != null && hexString.length() > 0) {

											AttachmentTemporaryStorageDO details = new AttachmentTemporaryStorageDO(name, docType, false, hexString, attachmentIsImage);
											lockable.addAttachmentToTempStore(details);

										}	// end of if(hexString != null && hexString.length() > 0)

									}	// end of if(content != null)


								}	// end of if(doThisAttachment)

							}	// end of for

						}	// end of if(attachments != null)

					} catch (RemoteException e) {
						throw new ApplicationException(e);
					}


					/* Now deal with any comments that exist for this object.
					 */
					boolean getComments = doComments && PropertyGetter.getProperty("comment.data.extract", false);

					if(getComments) {

						try {

							// The returned list is iterated without a null check.
							List<Comment> comments = _config.getComments(_sid, type, id);

							// Every comment is stored, including those with no attachments, which
							// get an empty list. Comment attachments ignore the attachment and
							// campaign-document properties.
							for(Comment comment : comments) {

								List<Attachment> attachments = comment.getAttachments();

								List<AttachmentTemporaryStorageDO> attachmentTempStoreDetails = new ArrayList<AttachmentTemporaryStorageDO>();

								if(attachments != null) {

									for(Attachment attachment : attachments) {

										// Get the doc type of this attachment.
										String docType = attachment.getDocType();

										// Proceed with persisting the attachment details.
										String name = attachment.getName();

										ContentDTO content = attachment.getContentItem();

										if(content != null) {

											byte [] contents = content.getContents();
											String hexString = xmlFormatter.byteArrayToHexString(contents);

											if(hexString != null && hexString.length() > 0) {

												AttachmentTemporaryStorageDO details = new AttachmentTemporaryStorageDO(name, docType, false, hexString, false);
												attachmentTempStoreDetails.add(details);

											}	// end of if(hexString != null && hexString.length() > 0)

										}	// end of if(content != null)

									}	// end of for(attachment : attachments)

								}	// end of if(attachments != null)


								CommentTemporaryStorageDO commentTemporaryStorageDO = new CommentTemporaryStorageDO(comment.getSubject(), comment.getCreatedOn(), comment.getText(), comment.getPriority(), comment.getId(), comment.getParentId(), attachmentTempStoreDetails);
								lockable.addCommentToTempStore(commentTemporaryStorageDO);

							}	// end of for(comment : comments)

						} catch (RemoteException e) {
							throw new ApplicationException(e);
						}

					}	// end of if(getComments)


				}	// end of if(type > 0)

		}	// end of if(baseDO is valid and also an instance of a LockableDO)

	}

	/*
	 * Attachment data support for when objects are written
	 */

	/**
	 * Takes the attachment data held in the temporary store of a
	 * {@link com.ralnoro.analytics.crm.client.LockableDO LockableDO} and clears the
	 * store.
	 *
	 * @param baseDO The object which is being searched for data to import.
	 * @return The attachment data held by the object, or null if there is none or
	 *         the object is not a LockableDO.
	 *
	 * @see #createAttachments(BaseDO, List) createAttachments
	 * @see #extractAttachmentData(BaseDO) extractAttachmentData
	 */
	private List<AttachmentTemporaryStorageDO> extractAttachmentCreationData(BaseDO baseDO) {

		List<AttachmentTemporaryStorageDO> attachmentsTempStore = null;

		if (baseDO instanceof LockableDO) {

			// Once the store is cleared, a second call on the same object returns null, so callers
			// must keep the returned list.
			attachmentsTempStore = ((LockableDO) baseDO).getAttachmentsTempStore();

			// Clear the temporary store down, this is to prevent recursive loops chasing
			// attachments
			((LockableDO) baseDO).setAttachmentsTempStore(null);
		}

		return attachmentsTempStore;
	}

	/**
	 * Call to find out if an object has an attachment list set in its temporary
	 * store.
	 *
	 * @param baseDO The object to check
	 * @return True if the object is a LockableDO and its attachment temporary
	 *         store is not null, otherwise false.
	 */
	public boolean isAttachmentTempStoreSet(BaseDO baseDO) {

		boolean isSet = false;

		List<AttachmentTemporaryStorageDO> attachmentsTempStore = null;

		if (baseDO instanceof LockableDO) {

			attachmentsTempStore = ((LockableDO) baseDO).getAttachmentsTempStore();

			// An empty list counts as set; only null means unset.
			isSet = (attachmentsTempStore != null);
		}

		return isSet;
	}

	/*
	 * Comment data support for when objects are written
	 */

	/**
	 * Takes the comment data held in the temporary store of a
	 * {@link com.ralnoro.analytics.crm.client.LockableDO LockableDO} and clears the
	 * store.
	 *
	 * @param baseDO The object which is being searched for data to import.
	 * @return The comment data held by the object, or null if there is none or the
	 *         object is not a LockableDO.
	 *
	 * @see #createComments(BaseDO, List) createComments
	 * @see #extractCommentData(BaseDO) extractCommentData
	 */
	private List<CommentTemporaryStorageDO> extractCommentCreationData(BaseDO baseDO) {

		List<CommentTemporaryStorageDO> commentsTempStore = null;

		if (baseDO instanceof LockableDO) {

			commentsTempStore = ((LockableDO) baseDO).getCommentsTempStore();

			// Clear the temporary store down, this is to prevent recursive loops chasing
			// comments
			((LockableDO) baseDO).setCommentsTempStore(null);
		}

		return commentsTempStore;
	}

	/**
	 * Method to extract attachment data added to an object and to the objects
	 * reachable from it.
	 *
	 * @param baseDO The object to be checked
	 * @return The list of data extracted from the object. If no data was found
	 *         returns an empty list.
	 * @throws ApplicationException
	 */
	private List<AttachmentDataHolder> extractAttachmentData(BaseDO baseDO) throws ApplicationException {
		List<AttachmentDataHolder> attachmentData = new ArrayList<AttachmentDataHolder>();

		List<Object> objectTrail = new ArrayList<Object>();

		return extractAttachmentData(attachmentData, baseDO, objectTrail);
	}

	/**
	 * Extracts the attachment data of the object and, through its getters, of all
	 * objects and lists of objects reachable from it. For each LockableDO with
	 * attachment data an {@link
	 * com.ralnoro.analytics.crm.ma.api.APISession.AttachmentDataHolder
	 * AttachmentDataHolder} is added to the attachmentData list.
	 *
	 * @param attachmentData The list to which extracted data should be added
	 * @param baseDO         The object to search
	 * @param objectTrail    The objects currently being visited, used to avoid
	 *                       loops
	 * @return The list passed in as attachmentData.
	 */
	private List<AttachmentDataHolder> extractAttachmentData(List<AttachmentDataHolder> attachmentData, BaseDO baseDO,
			List<Object> objectTrail) throws ApplicationException {

		// If any argument is null, the given list is returned unchanged, possibly null.
		if (baseDO != null && attachmentData != null && objectTrail != null) {
			if (ClassTester.listContains(objectTrail, baseDO)) {
				return attachmentData;
			}
			// The trail is a stack of the objects on the current path, not a record of every
			// object seen. An object reached along two paths is visited twice, but its store was
			// cleared on the first visit, so its data is collected only once.
			objectTrail.add(baseDO);
			if (baseDO instanceof LockableDO) {
				// Extraction clears the object's store, so the holder built below is the only
				// place this data remains.
				List<AttachmentTemporaryStorageDO> attachmentsTempStore = extractAttachmentCreationData(baseDO);
				if (attachmentsTempStore != null && attachmentsTempStore.size() > 0) {
					AttachmentDataHolder newData = new AttachmentDataHolder(attachmentsTempStore, (LockableDO) baseDO);
					attachmentData.add(newData);
				}
			}
			/*
			 * Walk all getters so nested objects and lists of objects are searched
			 * whatever their class.
			 */
			Object obj = null;
			Class<?> cls = baseDO.getClass();
			Method[] methods = cls.getMethods();
			for (Method method : methods) {
				String methodName = method.getName();
				if (methodName != null) {
					if (methodName.startsWith("get")) {
						try {
							// Every public method whose name starts with "get" is called,
							// inherited ones included, and any side effects of those getters
							// happen here. Methods that need arguments fail with
							// IllegalArgumentException and are skipped. getClass returns neither a
							// BaseDO nor a List, so it adds nothing.
							obj = method.invoke(baseDO, (Object[]) null);
							if (obj instanceof BaseDO) {
								extractAttachmentData(attachmentData, (BaseDO) obj, objectTrail);
							} else if (obj instanceof List) {
								for (Object listObj : (List<?>) obj) {
									if (listObj instanceof BaseDO) {
										extractAttachmentData(attachmentData, (BaseDO) listObj, objectTrail);
									}
								}
							}

						} catch (IllegalArgumentException e) {
							// Getter could not be called - ignored
						} catch (IllegalAccessException e) {
							// Getter could not be called - ignored
						} catch (InvocationTargetException e) {
							// Getter failed - ignored
						}
					}
				}

			}
			int numTrailObjs = objectTrail.size();
			if (numTrailObjs < 1) {
				String msg = "!!! Object trail empty. At least one object expected.";
				getLog().log(6, msg);
			} else {
				// Every recursive call removes exactly what it added, so when the walk returns the
				// last entry is always this object.
				objectTrail.remove(numTrailObjs - 1);
			}
		}

		return attachmentData;
	}

	/**
	 * Search through an object looking for comment data attached to it and to the
	 * objects reachable from it.
	 *
	 * @param baseDO The object to search through for comment data
	 * @return A list of all data found
	 * @throws ApplicationException An error occured importing data to MA
	 *
	 * @see CommentDataHolder
	 */
	private List<CommentDataHolder> extractCommentData(BaseDO baseDO) throws ApplicationException {
		List<CommentDataHolder> commentData = new ArrayList<CommentDataHolder>();

		List<Object> objectTrail = new ArrayList<Object>();

		return extractCommentData(commentData, baseDO, objectTrail);
	}

	private List<CommentDataHolder> extractCommentData(List<CommentDataHolder> commentData, BaseDO baseDO,
			List<Object> objectTrail) throws ApplicationException {

		if (baseDO != null && commentData != null && objectTrail != null) {
			if (ClassTester.listContains(objectTrail, baseDO)) {
				return commentData;
			}
			// Same trail rules as the attachment walk: this object is pushed here and popped
			// before returning.
			objectTrail.add(baseDO);
			if (baseDO instanceof LockableDO) {
				List<CommentTemporaryStorageDO> commentsTempStore = extractCommentCreationData(baseDO);
				if (commentsTempStore != null && commentsTempStore.size() > 0) {
					CommentDataHolder newData = new CommentDataHolder(commentsTempStore, (LockableDO) baseDO);
					commentData.add(newData);
				}
			}
			/*
			 * Walk all getters so nested objects and lists of objects are searched
			 * whatever their class.
			 */
			Object obj = null;
			Class<?> cls = baseDO.getClass();
			Method[] methods = cls.getMethods();
			for (Method method : methods) {
				String methodName = method.getName();
				if (methodName != null) {
					if (methodName.startsWith("get")) {
						try {
							obj = method.invoke(baseDO, (Object[]) null);
							if (obj instanceof BaseDO) {
								extractCommentData(commentData, (BaseDO) obj, objectTrail);
							} else if (obj instanceof List) {
								for (Object listObj : (List<?>) obj) {
									if (listObj instanceof BaseDO) {
										extractCommentData(commentData, (BaseDO) listObj, objectTrail);
									}
								}
							}

						} catch (IllegalArgumentException e) {
							// Getter could not be called - ignored
						} catch (IllegalAccessException e) {
							// Getter could not be called - ignored
						} catch (InvocationTargetException e) {
							// Getter failed - ignored
						}
					}
				}
			}
			int numTrailObjs = objectTrail.size();
			if (numTrailObjs < 1) {
				String msg = "!!! Object trail empty. At least one object expected.";
				getLog().log(6, msg);
			} else {
				objectTrail.remove(numTrailObjs - 1);
			}

		}

		return commentData;
	}

	/*
	 * Support for associating attachments to objects which have been written
	 */

	private void createAttachments(BaseDO baseDO, List<AttachmentTemporaryStorageDO> attachmentsTempStore)
			throws ApplicationException {

		if ((baseDO instanceof LockableDO) && attachmentsTempStore != null && attachmentsTempStore.size() > 0) {

			// Attachment import defaults on and campaign document import defaults off. If both are
			// off, nothing is done.
			boolean createAttachments = PropertyGetter.getProperty("attachment.data.import", true);
			boolean createCampaignDocuments = PropertyGetter.getProperty("campaign.document.import", false);

			if (createAttachments || createCampaignDocuments) {

				// If there is an attachment for an image associated with this object, remove it
				// before we try to create new ones
				getXmlHandler().removeImageAttachment(baseDO);

				XMLFormatter xmlFormatter = new XMLFormatter(getLog());

				String id = getXmlHandler().getSharedIdOrId(baseDO);
				long objectType = getXmlHandler().getCIObjectType(baseDO);

				boolean doCreate = true;

				// Only create when no attachment exists for this object yet
				try {
					// Any existing attachment on the object stops the whole batch, so writing the
					// same object again does not duplicate its attachments.
					List<Attachment> found = _config.getAttachments(_sid, objectType, id, false);
					if (found != null && found.size() > 0) {
						doCreate = false;
					}
				} catch (RemoteException e) {
					throw new ApplicationException(e);
				}
				// A non-positive object type or a blank id also skips creation, but only after the
				// remote lookup above has already been made.
				if (doCreate && objectType > 0 && id != null && id.trim().length() > 0) {
					for (AttachmentTemporaryStorageDO attachmentDetails : attachmentsTempStore) {
						// None campaign document from parameter createAttachments
						// Campaign documents from parameter createCampaignDocuments
						boolean tryThisOne = false;
						// Each entry is gated by the flag for its kind: campaign documents by
						// campaign.document.import, everything else by attachment.data.import.
						if (isCampaignWithCampaignDocument(baseDO, attachmentDetails)) {// Campaign document
							tryThisOne = createCampaignDocuments;
						} else {// None campaign document
							tryThisOne = createAttachments;
						}
						if (tryThisOne) {

							String name = attachmentDetails.getName();
							String docType = attachmentDetails.getDocType();

							boolean holdsImageAttachment = attachmentDetails.isHoldsImageAttachment();

							// Contents arrive as a hex string and are decoded to bytes before
							// upload.
							byte[] contents = xmlFormatter.hexStringToByteArray(attachmentDetails.getContents());
							try {
								Attachment created = _config.createAttachment(_sid, objectType, id, name, docType,
										contents, false);
								if (created == null) {
									String msg = "Failed to create Attachment " + attachmentDetails.getName()
											+ " document type " + attachmentDetails.getDocType();
									getLog().log(6, msg);
								} else if (holdsImageAttachment) {

									// The new attachment's id and name become the object's image.
									ImageDO imageDO = new ImageDO(created.getId(), created.getName());
									if (baseDO instanceof HasImage) {
										((HasImage) baseDO).setImage(imageDO);
									} else {
										String msg = "Attachment image data found for object not instanceof HasImage "
												+ baseDO.getClass().getSimpleName();
										// The attachment has already been created when this
										// throws, and the remaining entries are not processed.
										throw new ApplicationException(msg);
									}
								}
							} catch (RemoteException e) {
								throw new ApplicationException(e);
							}
						}
					}
				}
			}
		}
	}

	private void createComments(BaseDO baseDO, List<CommentTemporaryStorageDO> commentsTempStore)
			throws ApplicationException {
		if ((baseDO instanceof LockableDO) && commentsTempStore != null && commentsTempStore.size() > 0) {

			// Comments are imported only when comment.data.import is true, and it defaults to
			// false.
			boolean importComments = PropertyGetter.getProperty("comment.data.import", false);

			if (importComments) {
				long objectType = getXmlHandler().getCIObjectType(baseDO);
				String objectId = getXmlHandler().getSharedIdOrId(baseDO);

				// Sort the list into order - this ensures a hierarchy is assigned
				sortComments(commentsTempStore);

				boolean isFirstComment = true;

				// Maps source comment ids to the ids of the newly created comments
				HashMap<Long, Long> commentIdMap = new HashMap<Long, Long>();

				for (CommentTemporaryStorageDO commentDetails : commentsTempStore) {

					if (!isCommentCreated(commentDetails)) {
						String topic = commentDetails.getTopic();
						String comment = commentDetails.getComment();
						short priority = (short) commentDetails.getPriority();

						long sourceParentId = commentDetails.getParentId();

						// The first comment cannot be a reply
						if (isFirstComment) {
							if (sourceParentId > 0) {
								String msg = "!!! The parent id was found non zero for the first comment held by ";
								msg = msg + baseDO.getClass().getSimpleName();
								msg = msg + getXmlHandler().getName(baseDO);
								getLog().log(5, msg);
								sourceParentId = 0;
							}
						}

						long parentId = 0;
						if (sourceParentId > 0) {
							// Only comments created earlier in this call are in the map. That is
							// why the list is sorted so parents come first before this loop runs.
							Long newParentId = commentIdMap.get(sourceParentId);
							if (newParentId != null) {
								parentId = newParentId.longValue();
							}
							// The reply is then created as a top level comment. This also happens
							// when its parent was skipped for a null topic or text, or when the
							// parent's creation returned null and was mapped to 0.
							if (parentId == 0) {
								String msg = "!!! Failed to find parent id mapping for id ";
								msg = msg + Long.toString(sourceParentId);
								msg = msg + " object ";
								msg = msg + baseDO.getClass().getSimpleName();
								msg = msg + getXmlHandler().getName(baseDO);
								getLog().log(5, msg);
								sourceParentId = 0;
							}
						}

						// Priorities outside 1 to 3 become 2, for example 0 or 7 gives 2. Values 1
						// to 3 pass through unchanged.
						if (priority < 1 || priority > 3) {
							priority = 2;
						}

						if (topic != null && comment != null) {
							Comment commentTemplate = new Comment();
							commentTemplate.setSubject(topic);
							commentTemplate.setText(comment);

							commentTemplate.setObjectId(objectId);
							commentTemplate.setObjectType(objectType);

							commentTemplate.setAuthor(getUsername());

							commentTemplate.setParentId(parentId);

							commentTemplate.setPriority(priority);

							long sourceCommentId = commentDetails.getId();
							long newCommentId = 0;
							try {
								Comment newComment = _config.createComment(_sid, commentTemplate, null);
								if (newComment != null) {
									newCommentId = newComment.getId();
								}
							} catch (RemoteException e) {
								throw new ApplicationException(e);
							}
							// A null result from createComment is stored as 0, so replies to that
							// comment fall back to top level at the check above.
							commentIdMap.put(sourceCommentId, newCommentId);

							List<Attachment> attachments = new ArrayList<Attachment>();

							List<AttachmentTemporaryStorageDO> attachmentsTempStore = commentDetails
									.getAttachmentsTempStore();
							if (attachmentsTempStore != null && attachmentsTempStore.size() > 0) {
								String attachmentObjectId = new Long(newCommentId).toString();

								BaseDO attachmentObject = null;
								// The attachments are created against the id of the new comment
								attachmentObject = new CommentAttachmentIDHolderDO(attachmentObjectId);
								// createAttachments acts only when the holder is a LockableDO. The
								// attachments are keyed by the new comment's id as text, for
								// example "0" when creation returned null.
								createAttachments(attachmentObject, attachmentsTempStore);
								try {
									List<Attachment> createdAttachments = _config.getAttachments(_sid, objectType,
											attachmentObjectId, true);
									if (createdAttachments != null) {
										for (Attachment createdAttachment : createdAttachments) {
											attachments.add(createdAttachment);
										}
									}
								} catch (RemoteException e) {
									throw new ApplicationException(e);
								}
							}
						}
						// This is set even when the comment was skipped for a null topic or text.
						// So only the first entry in sorted order is forced to be top level.
						isFirstComment = false;
						// Entries marked here are skipped if the same list is processed again.
						setCommentCreated(commentDetails);
					}
				}
			}
		}
	}

	private EventConciseDO getEventConciseByName(String name) throws ApplicationException {

		EventConciseDO concise = null;

		if (name != null) {
			try {
				// Every event is fetched on each call, and the first exact, case-sensitive name
				// match is returned. A null name returns null without a remote call.
				List<EventConciseDO> allConcises = _inboundAssets.getEvents(_sid);
				if (allConcises != null) {
					for (EventConciseDO eventConcise : allConcises) {
						if (eventConcise != null && name.equals(eventConcise.getName())) {
							concise = eventConcise;
							break;
						}
					}
				}
			} catch (RemoteException e) {
				throw new ApplicationException(e);
			}
		}
		return concise;
	}

	/**
	 * Sorts comments so that each parent comes before its replies:
	 * <UL>
	 * <LI>Top level comments in order of id</LI>
	 * <LI>Each top level comment followed by its replies in order of id</LI>
	 * </UL>
	 * Replies whose parent is not found are appended at the end.
	 *
	 * @param comments - The list of comments to sort in place
	 */
	private void sortComments(List<CommentTemporaryStorageDO> comments) {
		if (comments != null && comments.size() > 0) {
			int listSize = comments.size();
			int maxNumLoops = listSize;
			int loopCounter = 0;
			List<CommentTemporaryStorageDO> tempList = new ArrayList<CommentTemporaryStorageDO>();
			do {
				// The counter allows listSize + 1 passes, so 4 comments get 5. Each pass moves at
				// most one comment. Comments whose parent never gets placed therefore use up the
				// passes and end in the else branch.
				if (loopCounter++ <= maxNumLoops) {
					// Move the first comment whose parent is already placed (or which has no
					// parent) to the ordered list
					CommentTemporaryStorageDO commentToAppend = null;
					for (CommentTemporaryStorageDO thisComment : comments) {
						long thisCommentId = thisComment.getId();
						long parentId = thisComment.getParentId();
						// A top level comment is taken at once. A reply is taken only after its
						// parent is already in tempList.
						if (parentId == 0) {
							commentToAppend = thisComment;
						} else {
							for (CommentTemporaryStorageDO possibleParent : tempList) {
								if (possibleParent.getId() == parentId) {
									commentToAppend = thisComment;
									break;// Get out of inner loop
								}
							}
						}
						if (commentToAppend != null) {
							tempList.add(commentToAppend);
							break;
						}
					}
					if (commentToAppend != null) {
						comments.remove(commentToAppend);
					}
				} else {
					String msg = "An error was encountered sorting the comments. It was not possible to assign all comments to the correct topic.";
					getLog().log(5, msg);
					// Comments that could not be placed are appended unordered; the second phase
					// below still sorts them.
					tempList.addAll(comments);
					comments.clear();
					break;
				}
			} while (comments.size() > 0);
			comments.addAll(tempList);

			// Now separate parents from children and sorting parents into order of id
			// (creation) and children too.
			List<CommentTemporaryStorageDO> isParentList = new ArrayList<CommentTemporaryStorageDO>();
			List<CommentTemporaryStorageDO> hasParentList = new ArrayList<CommentTemporaryStorageDO>();
			for (CommentTemporaryStorageDO thisComment : comments) {
				// Only direct replies are placed after a top level comment. A reply to a reply has
				// no top level parent with its id, so it is appended with the orphans at the end.
				// Example: top level 1, reply 2 to 1 and reply 3 to 2 give the order 1, 2, 3, and
				// 3 is logged as orphaned.
				if (thisComment.getParentId() == 0) {
					isParentList.add(thisComment);
				} else {
					hasParentList.add(thisComment);
				}
			}
			// Ids stand for creation order, and false means ascending, so the oldest comes first.
			sortOnDate(isParentList, false);
			sortOnDate(hasParentList, false);

			List<CommentTemporaryStorageDO> usedList = new ArrayList<CommentTemporaryStorageDO>();
			comments.clear();
			for (CommentTemporaryStorageDO parent : isParentList) {
				usedList.clear();
				comments.add(parent);
				long thisParentId = parent.getId();
				for (CommentTemporaryStorageDO reply : hasParentList) {
					if (reply.getParentId() == thisParentId) {
						comments.add(reply);
						usedList.add(reply);
					}
				}
				hasParentList.removeAll(usedList);
			}
			// Remove replies already placed from the list of orphans
			for (CommentTemporaryStorageDO used : usedList) {
				hasParentList.remove(used);
			}
			if (hasParentList.size() > 0) {
				String msg = "!!!Orphaned comment(s) found while sorting into correct order";
				getLog().log(5, msg);
				comments.addAll(hasParentList);
			}
		}
	}

	/**
	 * Sort comments on id (order of comment creation), highest id first when the
	 * descending parameter is set to true.
	 *
	 * @param comments   Comments to sort
	 * @param descending If true, higher ids come first
	 */
	private void sortOnDate(List<CommentTemporaryStorageDO> comments, boolean descending) {
		// This is a bubble sort on id. Equal ids are never swapped, so their order is kept.
		// Example, ascending: 5, 3, 9 becomes 3, 5, 9 after one pass, and a second pass with no
		// swaps ends the loop.
		if (comments != null && comments.size() > 1) {
			int listSize = comments.size();
			boolean swapped = false;
			int numberLoops = 0;
			do {
				swapped = false;
				boolean doSwap = false;
				for (int i = 0; i < listSize - 1; i++) {
					CommentTemporaryStorageDO comment0 = comments.get(i);
					CommentTemporaryStorageDO comment1 = comments.get(i + 1);
					doSwap = false;
					if (descending) {
						doSwap = comment0.getId() < comment1.getId();
					} else {
						doSwap = comment0.getId() > comment1.getId();
					}
					if (doSwap) {
						comments.set(i, comment1);
						comments.set(i + 1, comment0);
						swapped = true;
					}
				}

				// This only logs; it does not stop the loop.
				if (numberLoops++ > listSize) {
					String msg = "!!!Taking more than " + listSize + " swaps to sort comemnt sub list size "
							+ listSize;
					getLog().log(6, msg);
				}
			} while (swapped);
		}
	}

	private void doFixUp(ProcessDO processDO) throws ApplicationException {
		if (processDO != null) {
			int processType = processDO.getProcessType();
			String processTypeDesc = processDO.getProcessTypeDescription();
			// Type 1 only prints a notice. Any other type throws CodingException, and a null
			// process is ignored.
			switch (processType) {
			case 1:
				getLog().println("*******************************************");
				getLog().println("*   Process (model) fix up not yet done   *");
				getLog().println("*******************************************");
				break;
			default:
				String msg = "ProcessDO type " + processTypeDesc + " not yet handled.";
				throw new CodingException(msg);
			}
		}
	}

	/**
	 * Call with objects which can be secured. For campaign groups and campaign
	 * group definitions the access control list is consolidated.
	 *
	 * @param baseDO The object which access control may need to be assigned.
	 * @throws ApplicationException On error
	 */
	public void updateAccessControlList(BaseDO baseDO) throws ApplicationException {
		if (baseDO instanceof CampaignGroupDO) {
			CampaignGroupDO campaignGroupDO = (CampaignGroupDO)baseDO;
			CampaignGroupDefinitionDO def = campaignGroupDO.getDefinition();
			// A group with no definition is left unchanged, since null fails both instanceof
			// tests.
			updateAccessControlList(def);
		} else if (baseDO instanceof CampaignGroupDefinitionDO) {
			CampaignGroupDefinitionDO concise = (CampaignGroupDefinitionDO) baseDO;
			List<UserAndGroupDO> oldUsers = concise.getAccessControls();
			List<UserAndGroupDO> newUsers = null;
			if (oldUsers != null) {
				newUsers = consolidateUserInfo(oldUsers, 3, false, true);
			}
			// Null access controls are written back as null.
			concise.setAccessControls(newUsers);
		}

	}

	private void ensureAtLeastOneEditUser(List<UserAndGroupDO> users) throws ApplicationException {
		boolean editUserFound = false;
		String thisUserName = _maUser.getUserName();
		String thisUserDisplayName = _maUser.getUserDisplayName();
		UserAndGroupDO thisUserFoundInList = null;
		int numFound = 0;
		if (users != null) {
			for (UserAndGroupDO user : users) {
				if (user.hasEdit()) {
					editUserFound = true;
				}
				// The current user is matched on both name and display name. If several entries
				// match, the last one is used.
				if (thisUserName.equals(user.getName()) && thisUserDisplayName.equals(user.getDisplayName())) {
					thisUserFoundInList = user;
				}
			}
			if (!editUserFound) {

				// Nothing changes when some entry already has edit, or when the current user
				// cannot be found. The list must accept additions.
				if (thisUserFoundInList == null) {
					// Look up the current user and add it to the list
					thisUserFoundInList = findUserExact(thisUserName, thisUserDisplayName, null, true);
					if (thisUserFoundInList != null) {
						users.add(thisUserFoundInList);
					}
				}
				if (thisUserFoundInList != null) {
					// Make the current user a read/write user
					thisUserFoundInList.setRead(true);
					thisUserFoundInList.setEdit(true);
					StringBuffer buf = new StringBuffer(
							"No user with edit permission was found. User <");
					buf.append(thisUserDisplayName);
					buf.append("> was added.");
					getLog().log(5, buf.toString());
				}
			}
		}
	}

    /**
     * Process an exception associated with a deletion.
     * <p>
     * Determine the object's containing folder, name and class name and pass on
     * to the other form of processDeleteException(...);
     * </p>
     * 
     * @param baseDO
     *            The object.
     * @param e
     *            The exception thrown.
     * @throws ApplicationException
     *             if a processing failure occurs.
     */
    private void processDeleteException(BaseDO baseDO, Exception e) throws ApplicationException {
        // Nothing is reported unless both the object and the exception are present.
        if ((baseDO != null) && (e != null)) {
            String name = getXmlHandler().getName(baseDO);
            FolderDO folder = getXmlHandler().getFolder(baseDO);
            String type = baseDO.getClass().getSimpleName();
            StringBuffer buf = new StringBuffer("(");
            buf.append(type);
            buf.append(") ");
            // The folder and name may be null here. The next overload substitutes placeholders.
            processDeleteException(type, folder, name, e);
        }
    }

    /**
     * Process an exception associated with a deletion.
     * <p>
     * Create an equivalent object descriptor and pass on to the final form of
     * processDeleteException(...).
     * </p>
     * 
     * @param type
     *            The object type.
     * @param folder
     *            The folder containing the object.
     * @param name
     *            The object name.
     * @param e
     *            The exception thrown.
     * @throws ApplicationException
     *             if a processing failure occurs.
     */
    private void processDeleteException(String type, FolderDO folder, String name, Exception e)
            throws ApplicationException {
        // Null type or name are replaced with placeholders, so the descriptor is always complete.
        if (type == null) {
            type = "Unknown type";
        }
        if (name == null) {
            name = "Unknown name";
        }
        // For type "TreatmentDO", folder path "F" and name "N", this gives "(TreatmentDO) F\N".
        // With no folder it gives "(TreatmentDO) N".
        StringBuffer buf = new StringBuffer("(");
        buf.append(type);
        buf.append(") ");
        if (folder != null) {
            buf.append(folder.getFullPathName());
            buf.append("\\");
        }
        buf.append(name);
        processDeleteException(buf.toString(), e);
    }

    /**
     * Process an exception associated with a deletion.
     * <p>
     * UserException indicates that one of the objects could not be deleted;
     * this is logged before the exception is rethrown.
     * </p>
     * 
     * @param objectName
     *            The object descriptor.
     * @param e
     *            The exception thrown.
     * @throws ApplicationException
     *             if a processing error occurs or on exit if e is not null.
     */
    private void processDeleteException(String objectName, Exception e) throws ApplicationException {
        // A null exception returns normally. Any other exception is always wrapped and rethrown.
        if (e != null) {
            // Only a UserException gets the extra log entry suggesting a lock held by another
            // user.
            if (e instanceof UserException) {
                String msg = "Error deleting or overwriting <" + objectName + ">. The object may be locked by another user.";
                getLog().log(6, msg);
            }
            throw new ApplicationException(e);
        }
    }

    /**
     * Get an identifier definition by name.
     */
    private IdentifierDO findIdentifier(String name) throws ApplicationException {
        // Returns the first identifier whose name matches. A null name returns null without a
        // remote call. Remote failures are wrapped.
        IdentifierDO found = null;
        if (name != null) {
            try {
                List<IdentifierDO> allIdentifiers = _inboundAssets.getIdentifiers(_sid);
                if (allIdentifiers != null) {
                    for (IdentifierDO identifier : allIdentifiers) {
                        if (name.equals(identifier.getName())) {
                            found = identifier;
                            break;
                        }
                    }
                }
            } catch (RemoteException e) {
                throw new ApplicationException(e);
            }
        }
        return found;
    }

    /**
     * Return true if the flow is an outbound flow.
     */
    private boolean isOutboundFlow() throws ApplicationException {
        // Putting the constant first makes a null flow type return false, so an unknown type is
        // treated as inbound.
        return "maFlow".equals(getFlowType());
    }

    /**
     * Get the flow type.
     */
    private String getFlowType() throws ApplicationException {
        // The flow type is cached once it is non-null. If no interface yields a type, it stays
        // null and the lookup runs again on the next call.
        if (_flowType == null) {
            FlowInterface fi = null;
            if (_interfaces != null) {
                try {
                    // A FlowInterface ends the search at once. A CampaignInterface sets the type
                    // but the loop keeps going, so a later FlowInterface overrides it. Without a
                    // FlowInterface, the last CampaignInterface seen wins.
                    for (Object obj : _interfaces) {
                        if (obj instanceof FlowInterface) {
                            fi = (FlowInterface) obj;
                            _flowType = fi.getFlowType();
                            break;
                        } else if (obj instanceof CampaignInterface) {
                            CampaignInterface ci = (CampaignInterface) obj;
                            _flowType = ci.getFlow().getFlowType();
                        }
                    }
                } catch (RemoteException e) {
                    throw new ApplicationException(e);
                }
            }
        }
        return _flowType;
    }

    /**
     * Create a response list item object.
     * <p>
     * Throw an exception if a definition with this name and this folder (or no
     * folder) in the context in which this API is running already exists.
     * </p>
     * 
     * @param template
     *            The template DO for the new response.
     * 
     * @return The newly created response list item DO.
     * @throws ApplicationException
     *             if a processing error occurs.
     */
    private ResponseListItemDO createNewResponseListItemDO(ResponseListItemDO template) throws ApplicationException {
        // A null template returns null without searching or creating.
        ResponseListItemDO created = null;
        if (template != null) {
            // If a definition with this name and this folder (or no folder)
            // already exists throw an exception
            String name = template.getName();
            SearchOrLoadDefinition sold = new SearchOrLoadDefinition();
            sold.setClassName(ResponseListItemDO.class.getSimpleName());
            FolderDO folder = template.getFolder();
            // An unfiled template is checked against the root folder, so its duplicate check and
            // creation target the same place.
            if (folder == null) {
                folder = getRootFolder();
            }
            sold.setFolder(folder);
            sold.setName(name);
            List<String> responseIdsFound = countOrloadRootObjects(sold, false);
            // Any existing match aborts before anything is created.
            if ((responseIdsFound != null) && (responseIdsFound.size() > 0)) {
                String msg = "Attempt to create response definition that already exists. <"
                        + getXmlHandler().getFolderPathAndName(template) + ">";
                throw new ApplicationException(msg);
            }

            // Create the new object from the template, save it and reload it
            List<BaseDO> createdObjects = createContainingDO(template);
            String errMsg = null;
            // Exactly one created object is expected. None, several, or one of the wrong type all
            // end in the single throw below.
            if ((createdObjects == null) || (createdObjects.size() == 0)) {
                errMsg = "Failed to create response definition <" + getXmlHandler().getFolderPathAndName(template) + ">";
            } else if (createdObjects.size() > 1) {
                errMsg = "Multiple objects instantiated trying to create response definition <"
                        + getXmlHandler().getFolderPathAndName(template) + ">";
            } else {
                BaseDO baseDO = createdObjects.get(0);
                if (baseDO instanceof ResponseListItemDO) {
                    // The object is saved, then fetched again, and that fetched copy is what gets
                    // returned.
                    saveDO((ResponseListItemDO) baseDO);
                    BaseDO newObject = getContainingDO(baseDO, false);
                    if (newObject instanceof ResponseListItemDO) {
                        created = (ResponseListItemDO) newObject;
                    } else {
                        errMsg = "Failed to recover created response definition <"
                                + getXmlHandler().getFolderPathAndName(template) + ">";
                    }
                } else {
                    String createdDesc = "null";
                    if (baseDO != null) {
                        createdDesc = baseDO.getClass().getSimpleName();
                    }
                    errMsg = "Failed to created response definition <" + getXmlHandler().getFolderPathAndName(template)
                            + ">. An object of type <" + createdDesc + "> was created.";
                }
            }
            // Every failure branch only sets errMsg, so there is one throw point.
            if (errMsg != null) {
                throw new ApplicationException(errMsg);
            }
        }
        return created;
    }

    /**
     * Get a unique UUID.
     * 
     * @return The UUID.
     */
    private String getNextId() {
        // Each call creates a new UUID.
        return new UUID().getUUID();
    }

    /**
     * Replace any transitory channel code list content in a ResponseListItemDO
     * with the channel code list of a full load of the response.
     * <p>
     * If the response can no longer be loaded the object is left unchanged.
     * </p>
     * 
     * @param baseDO
     *            The object to load.
     * @throws ApplicationException
     *             if a processing error occurs.
     */
    public void populateChannelCodeListInResponseListItemDO(BaseDO baseDO) throws ApplicationException {
        // Objects that are not responses are left untouched.
        if (baseDO instanceof ResponseListItemDO) {
            ResponseListItemDO response = (ResponseListItemDO) baseDO;
            ResponseListItemDO fullResponse = _responseInterface.loadResponse(response.getId(), true);
            // If the response can no longer be loaded, the object keeps its current channel code
            // list.
            if (fullResponse != null) {
                response.setChannelCodeList(fullResponse.getChannelCodeList());
            }
        }
    }

    /**
     * Save the details of the mapping of an existing response id to a system
     * generated id.
     */
    private void saveResponseIdChangeMapping(String oldId, String newId) {
        // A second mapping for the same old id replaces the first.
        _responseIdChangeMap.put(oldId, newId);
    }

    /**
     * Determine whether any mappings of existing response ids to system
     * generated ids exist.
     */
    private boolean isResponseIdMappingsExist() {
        // True only once at least one old-to-new id mapping has been recorded.
        return (_responseIdChangeMap != null) && (_responseIdChangeMap.keySet().size() > 0);
    }

    /**
     * Clear the channelCodeList attribute from all responses used on
     * communication, reply and response nodes, depending on the nature of the
     * flow referenced by the containing DO.
     * 
     * @param containingDO
     *            The referencing DO.
     * @throws ApplicationException
     *             if a processing error occurs.
     */
    public void clearChannelCodeLists(BaseDO containingDO) throws ApplicationException {
        // Only campaigns and flows are processed. Every other containing DO is a no-op.
        if ((containingDO instanceof CampaignDO) || (containingDO instanceof FlowDO)) {

            List<ResponseListItemDO> responses = new ArrayList<ResponseListItemDO>();

            // Communication and response nodes if outbound
            // Reply nodes if inbound
            List<NodeDataDO> allNodes = new ArrayList<NodeDataDO>();
            // Outbound flows take the communication and response nodes. Every other flow type,
            // including an unknown one, takes only reply nodes.
            if (isOutboundFlow()) {

                allNodes.addAll(getAllCommunications(containingDO));
                allNodes.addAll(getAllResponseNodes(containingDO));

            } else {

                allNodes.addAll(getAllReplyNodes(containingDO));
            }

            NodeDataDO nodeDataDO = null;
            List<ResponseListItemDO> list = null;
            ReplyDefinitionDO replyDef = null;
            CommunicationDefinitionDO commDef = null;
            ResponseListItemDO response = null;
            List channelCodes = null;
            boolean updateThisNode = false;

            for (NodeDataDO thisNode : allNodes) {

                // Combined list of responses used on the node
                responses = new ArrayList<ResponseListItemDO>();
                updateThisNode = false;

                nodeDataDO = thisNode;
                if (nodeDataDO instanceof CommunicationDO) {
                    commDef = ((CommunicationDO) nodeDataDO).getCommunicationDefinition();
                    if (commDef != null) {
                        list = commDef.getResponseList();
                        if (list != null) {
                            responses.addAll(list);
                        }
                    }
                } else if (nodeDataDO instanceof ReplyNodeDataDO) {
                    replyDef = ((ReplyNodeDataDO) nodeDataDO).getDefinition();
                    if (replyDef != null) {
                        list = replyDef.getResponseList();
                        if (list != null) {
                            responses.addAll(list);
                        }
                    }
                } else if (nodeDataDO instanceof ResponseNodeDataDO) {
                    if (nodeDataDO != null) {
                        response = ((ResponseNodeDataDO) nodeDataDO).getResponseItem();
                        if (response != null) {
                            responses.add(response);
                        }
                    }
                }

                if (nodeDataDO != null) {
                    for (ResponseListItemDO item : responses) {
                        if (item != null) {
                            item.getId();
                            channelCodes = item.getChannelCodeList();
                            // Clear this
                            if ((channelCodes != null) && (channelCodes.size() > 0)) {
                                channelCodes.clear();
                                updateThisNode = true;
                            }
                        }
                    }

                    // Update the node in the diagram
                    if (updateThisNode) {
                        updateDiagramNode(containingDO, nodeDataDO);
                    }
                }
            }
        }
    }

    /**
     * Update any response Ids changed earlier in the import process. Apply the
     * update to all objects of type communication, reply node, communication
     * definition, reply definition or response node in the list.
     * 
     * @param list
     *            A List of objects.
     * @throws ApplicationException
     *             if a processing error occurs.
     */
    private void fixUpResponseIds(List<Object> list) throws ApplicationException {
        // Skips the walk entirely when the list is null or empty or no id changes were recorded.
        if ((list != null) && (list.size() > 0) && (isResponseIdMappingsExist())) {
            for (Object obj : list) {
                fixUpResponseIds(obj);
            }
        }
    }

    /**
     * Update any response Ids changed earlier in the import process. Apply the
     * update to objects of type communication, reply node, communication
     * definition, reply definition or response node.
     * 
     * @param object
     *            An object being processed.
     * @throws ApplicationException
     *             if a processing error occurs.
     */
    private void fixUpResponseIds(Object object) throws ApplicationException {
        // Non-BaseDO objects, and any call made before a mapping has been recorded, are ignored.
        if ((object instanceof BaseDO) && (isResponseIdMappingsExist())) {

            // Combined list of responses used on the node
            List<ResponseListItemDO> responses = new ArrayList<ResponseListItemDO>();

            boolean isAResponseNode = false;

            // If this is a communication or reply node, or a communication or
            // reply definition, extract the response list. If this is a
            // response node, extract the response.
            if ((object instanceof CommunicationDO) || (object instanceof ReplyNodeDataDO)
                    || (object instanceof CommunicationDefinitionDO) || (object instanceof ReplyDefinitionDO)) {
                // The response list is read by property name, so all four list-bearing types share
                // one path. cleanList keeps only ResponseListItemDO entries.
                Object listObject = getXmlHandler().getValue((BaseDO) object, "ResponseList");
                if (listObject instanceof List) {
                    responses.addAll(ClassTester.cleanList((List) listObject, ResponseListItemDO.class));
                }
            } else if (object instanceof ResponseNodeDataDO) {
                ResponseListItemDO response = ((ResponseNodeDataDO) object).getResponseItem();
                if (response != null) {
                    responses.add(response);
                    // The flag is set only when the node actually has a response, so the cast
                    // below is reached only for ResponseNodeDataDO.
                    isAResponseNode = true;
                }
            }

            // Update the response IDs and (if this is a response node) the
            // response node properties
            String oldId = null;
            String newId = null;
            Object obj = null;
            for (ResponseListItemDO response : responses) {
                if (response != null) {
                    oldId = response.getId();
                    if (oldId != null) {
                        // Ids with no recorded mapping are left as they are, and a mapping to the
                        // same id changes nothing.
                        obj = _responseIdChangeMap.get(oldId);
                        if (obj instanceof String) {
                            newId = (String) obj;
                            if (!oldId.equals(newId)) {
                                response.setId(newId);
                                // A response node holds the response ID separately from its
                                // response item, so both are changed together.
                                if (isAResponseNode) {
                                    ((ResponseNodeDataDO) object).setResponseID(newId);
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Set the store of non tear-off definition templates used as look-ups.
     */
    public void setNonTearOffDefinitionTemplates(List<LockableDO> nonTearOffDefinitionTemplates) {
        _nonTearOffDefinitionTemplates = nonTearOffDefinitionTemplates;
    }

    /**
     * Get the store of non tear-off definition templates used as look-ups.
     */
    public List<LockableDO> getNonTearOffDefinitionTemplates() {
        return _nonTearOffDefinitionTemplates;
    }

    /**
     * Find the matching template of a non tear-off definition and copy its
     * comments, attachments and response channel codes or treatment prompt
     * values into the definition.
     * 
     * @param definition
     *            A definition.
     * @throws ApplicationException
     *             if a processing error occurs.
     */
    private void fullyPopulateNonTearOffDefinition(LockableDO definition) throws ApplicationException {
        // Only non-tear-off definitions are filled, and only when the template store has entries.
        if (getXmlHandler().isANonTearOffDefinition(definition)) {
            if (_nonTearOffDefinitionTemplates != null && _nonTearOffDefinitionTemplates.size() > 0) {
                LockableDO testDefinition = findNonTearOffDefinition(definition);
                if (testDefinition != null) {
                    // When no template matched, testDefinition is a clone of definition. The copy
                    // below then writes the definition's own stores and lists back into it.
                    fullyPopulateNonTearOffDefinition(testDefinition, definition);
                }
            }
        }
    }

    /**
     * Copy the comments and attachments temporary stores and the response
     * channel code list or treatment prompt values from the source to the
     * target, if both are of the same class.
     * 
     * @param source
     *            The source exported object.
     * @param target
     *            The parent target object for the comments and attachments
     *            stores or channel code list.
     */
    private void fullyPopulateNonTearOffDefinition(LockableDO source, LockableDO target) {
        // The classes must be exactly equal, so a subclass instance never matches its superclass.
        if ((source != null) && (target != null) && (source.getClass() == target.getClass())) {
            // The top-level object comment and attachment temporary stores
            target.setAttachmentsTempStore(source.getAttachmentsTempStore());
            target.setCommentsTempStore(source.getCommentsTempStore());

            // Stores are copied for any matching class, but only responses and treatments get
            // their type-specific data. Any other class is logged, not rejected.
            if (source instanceof ResponseListItemDO) {
                ((ResponseListItemDO) target).setChannelCodeList(((ResponseListItemDO) source).getChannelCodeList());

            } else if (source instanceof TreatmentDO) {
                ((TreatmentDO) target).setPromptValues(((TreatmentDO) source).getPromptValues());

            } else {
                getLog().log(5, "Unexpected class " + source.getClass().getName());
            }
        }
    }

    /**
     * Clear the comments and attachments temporary stores and, for a response,
     * the channel code list of a non tear-off definition.
     * 
     * @param target
     *            A definition.
     * @throws ApplicationException
     *             if a processing error occurs.
     */
    private void depopulateNonTearOffDefinition(LockableDO target) throws ApplicationException {

        // Definitions that are not non-tear-off definitions are left unchanged.
        if (getXmlHandler().isANonTearOffDefinition(target)) {
            target.setAttachmentsTempStore(null);
            target.setCommentsTempStore(null);

            if (target instanceof ResponseListItemDO) {
                ((ResponseListItemDO) target).setChannelCodeList(new ArrayList<>());

            } else if (target instanceof TreatmentDO) {
                // Do nothing

            } else {
                // An unexpected class throws here, unlike the populate path, which only logs.
                throw new CodingException("Unexpected class " + target.getClass().getName());
            }
        }
    }

    /**
     * Given a treatment, locate its matching definition in the import data, get
     * the version and return it.
     * 
     * @param template
     *            The treatment.
     * @return The version, or -1
     * @throws ApplicationException
     *             if a processing error occurs.
     */
    private long findTreatmentVersionForReferencedDefinition(TreatmentDO template) throws ApplicationException {
        // Returns -1 only when the treatment is not a non-tear-off definition or the template
        // store is null or empty. Otherwise findNonTearOffDefinition falls back to a clone of the
        // treatment itself, so the treatment's own real version comes back.
        long version = -1;
        LockableDO found = findNonTearOffDefinition(template);
        if (found instanceof TreatmentDO) {
            version = ((TreatmentDO) found).getRealVersion();
        }
        return version;
    }

    /**
     * Find a treatment definition in the data imported
     * 
     * @param definition
     *            The treatment.
     * @return The matching treatment definition, or null.
     * @throws ApplicationException
     *             if a processing error occurs.
     */
    public TreatmentDO findSourceSystemTreatmentDefinition(TreatmentDO definition) throws ApplicationException {
        TreatmentDO sourceSystemTreatmentDefinition = null;
        if (definition != null) {
            // This may be a clone of the input rather than an object from the import data, because
            // findNonTearOffDefinition clones the definition when no template matches.
            LockableDO found = findNonTearOffDefinition(definition);
            if (found instanceof TreatmentDO) {
                sourceSystemTreatmentDefinition = (TreatmentDO) found;
            }
        }
        return sourceSystemTreatmentDefinition;
    }

    /**
     * Given a definition that is not a tear-off definition, find its copy, if
     * any, in the import data. If no copy exists return a clone of the
     * definition.
     * 
     * @param definition
     *            The definition.
     * @return The source system copy or, if no source system copy, a clone of
     *         the definition.
     * @throws ApplicationException
     *             if a processing error occurs.
     */
    private LockableDO findNonTearOffDefinition(LockableDO definition) throws ApplicationException {
        LockableDO definitionFound = null;
        // Returns null when the definition is not a non-tear-off definition or the template store
        // is null or empty.
        if (getXmlHandler().isANonTearOffDefinition(definition)) {
            if (_nonTearOffDefinitionTemplates != null && _nonTearOffDefinitionTemplates.size() > 0) {
                getXmlHandler().getName(definition);
                FolderDO rootFolder = getRootFolder();
                String fullPathAndName = getXmlHandler().getFullPathAndName(definition, rootFolder);

                String className = definition.getClass().getName();
                // Classes are compared by fully qualified name, while messages use the simple
                // name.
                if ((fullPathAndName != null) && (className != null)) {
                    // The first template with the same class and the same full path and name
                    // relative to the root folder wins. Null entries are skipped and reported only
                    // once.
                    for (LockableDO testDefinition : _nonTearOffDefinitionTemplates) {
                        if (testDefinition != null) {
                            // Class name must match
                            if (className.equals(testDefinition.getClass().getName())) {
                                // Full path name too
                                String testFullPathAndName = getXmlHandler().getFullPathAndName(testDefinition,
                                        rootFolder);
                                if (fullPathAndName.equals(testFullPathAndName)) {
                                    // This is the one...
                                    definitionFound = testDefinition;
                                    break;
                                }
                            }
                        } else {
                            String msg = "A null object has been encountered in the _nonTearOffDefinitionTemplates.";
                            getLog().logOneTime(5, msg);
                        }
                    }
                }
                // No matching template, or a null path: a clone of the definition is returned
                // instead of null. A failed clone becomes an ApplicationException.
                if (definitionFound == null) {
                    try {
                        // No original definition found - better use the copy
                        String folderPathAndName = getXmlHandler().getFolderPathAndName(definition);
                        String type = definition.getClass().getSimpleName();
                        String msg = "The original definition for " + type + " <" + folderPathAndName
                                + "> could not be found in the import data. Attempting to use a copy of the contained object.";
                        getLog().log(5, msg);
                        definitionFound = (LockableDO) definition.clone();
                    } catch (CloneNotSupportedException e) {
                        throw new ApplicationException(e);
                    }
                }
            }
        }
        return definitionFound;
    }

    /**
     * Get the SK for a treatment. The first time a given full path and name
     * and real version is seen a new SK is allocated; afterwards the same SK
     * is returned.
     * 
     * @param treatment
     *            The treatment.
     * @return The SK.
     * @throws ApplicationException
     *             if a processing error occurs.
     */
    public Long getSKForOutOfDateTreatment(TreatmentDO treatment) throws ApplicationException {
        // A null treatment returns null and allocates nothing.
        Long sk = null;
        if (treatment != null) {
            String key = getTreatmentKey(treatment);
            // SKs are stored in a static map, so a key seen by any APISession instance reuses the
            // SK already allocated for it.
            Object found = getTreatmentSKHashMap().get(key);
            if (found instanceof Long) {
                sk = (Long) found;
            } else {
                // This is the first time the key has been seen, so a new SK is allocated and
                // recorded. Later calls with the same path and version return this SK.
                sk = getNextSK(treatment);
                getTreatmentSKHashMap().put(key, sk);
            }
        }
        return sk;
    }

    /**
     * Get a treatment key. The key is a composition of the treatment's full
     * name and path and its realVersion.
     * 
     * @param treatment
     *            The treatment.
     * @return The key, or null if the treatment is null.
     * @throws ApplicationException
     *             if a processing error occurs.
     */
    private String getTreatmentKey(TreatmentDO treatment) throws ApplicationException {
        String key = null;
        if (treatment != null) {
            String fullPath = getXmlHandler().getFullPathAndName(treatment, getRootFolder());
            long realVersion = treatment.getRealVersion();
            // If the full path and name is "X" and realVersion is 2, the key is "X<>2". A null
            // path becomes the text "null", so all such treatments with the same version share one
            // key.
            key = fullPath + "<>" + realVersion;
        }
        return key;
    }

    /**
     * Get the treatment SK HashMap.
     * 
     * @return the found or created HashMap.
     */
    private HashMap<String, Long> getTreatmentSKHashMap() {
        // Created lazily on first use. Because the field is static, one map serves every instance
        // for the life of the class.
        if (_treatmentSKHashMap == null) {
            _treatmentSKHashMap = new HashMap<String, Long>();
        }
        return _treatmentSKHashMap;
    }

    /**
     * Verify that all channels referenced by this response exist.
     * 
     * @param response
     *            The response DO.
     * @throws ApplicationException
     *             if any do not exist.
     */
    private void verifyChannels(ResponseListItemDO response) throws ApplicationException {
        // Test to see if all channels identified exist
        if (response != null) {
            List channelCodeList = response.getChannelCodeList();
            if (channelCodeList != null) {
                Iterator it = channelCodeList.iterator();
                while (it.hasNext()) {
                    Object next = it.next();
                    // Entries that are not ResponseChannelCode are skipped.
                    if (next instanceof ResponseChannelCode) {
                        ResponseChannelCode rcc = (ResponseChannelCode) next;
                        String channelCode = rcc.getChannel();
                        boolean channelExists = channelExists(channelCode);
                        // The first missing channel aborts the check. A null code never matches,
                        // so its message shows empty angle brackets.
                        if (!channelExists) {
                            StringBuffer buf = new StringBuffer("A channel with code <");
                            if (channelCode != null) {
                                buf.append(channelCode);
                            }
                            buf.append("> required by response definition <");
                            buf.append(response.getName());
                            buf.append("> does not exist.");
                            throw new ApplicationException(buf.toString());
                        }
                    }
                }
            }

        }
    }

    /**
     * Return true if a channel with this channel code exists.
     * 
     * @param channelCode
     *            The channel code.
     * @return The result of the test.
     * @throws ApplicationException
     *             if a processing error occurs.
     */
    private boolean channelExists(String channelCode) throws ApplicationException {
        return getChannel(channelCode) != null;
    }

    /**
     * Get the channel name associated with an existing channel input by its
     * code.
     * 
     * @param channelCode
     *            The channel code.
     * @return The name, or null if no channel with this code exists.
     * @throws ApplicationException
     *             if a processing error occurs.
     */
    public String getChannelName(String channelCode) throws ApplicationException {
        String name = null;
        ChannelDefinitionDO def = getChannel(channelCode);
        if (def != null) {
            name = def.getName();
        }
        return name;
    }

    /**
     * Get the channel associated with a channel code.
     * 
     * @param channelCode
     *            The channel code.
     * @return The channel definition DO, or null if not found.
     * @throws ApplicationException
     *             if a processing error occurs.
     */
    private ChannelDefinitionDO getChannel(String channelCode) throws ApplicationException {
        ChannelDefinitionDO channelDef = null;
        // A null code returns null without loading the channel cache.
        if (channelCode != null) {
            HashMap<String, ChannelDefinitionDO> channels = getChannels();
            channelDef = channels.get(channelCode);
        }
        return channelDef;
    }

    /**
     * Get a cached copy of all the current environment's channels.
     * 
     * @return The channel cache.
     * @throws ApplicationException
     *             if a processing error occurs.
     */
    private HashMap<String, ChannelDefinitionDO> getChannels() throws ApplicationException {
        // The cache is filled once per instance on first lookup, so channels defined later in the
        // session are not seen. Null entries and null codes are skipped, and a repeated code keeps
        // the last channel listed.
        if (_channels == null) {
            _channels = new HashMap<String, ChannelDefinitionDO>();
            try {
                List<ChannelDefinitionDO> list = _config.getAllChannelDefinitions(_sid);
                if (list != null) {
                    Iterator<ChannelDefinitionDO> it = list.iterator();
                    if (it != null) {
                        ChannelDefinitionDO channel = null;
                        String channelCode = null;
                        while (it.hasNext()) {
                            channel = it.next();
                            if (channel != null) {
                                channelCode = channel.getChannelCd();
                                if (channelCode != null) {
                                    _channels.put(channelCode, channel);
                                }
                            }
                        }
                    }
                }
            } catch (RemoteException e) {
                throw new ApplicationException(e);
            }
        }
        return _channels;
    }

    /**
     * Apply necessary fix-up of data following recreation from export data.
     * 
     * @param containingDO
     *            The containing DO being processed.
     * @param baseDO
     *            The new DO.
     * @return true if the data in baseDO has been fixed-up or false if not.
     * @throws ApplicationException
     *             if a processing error occurs.
     */
    private boolean doPostDOCreationFixUp(BaseDO containingDO, BaseDO baseDO) throws ApplicationException {
        boolean changed = false;
        // A null DO is reported as unchanged.
        if (baseDO != null) {
            // Apply necessary fix-up of data following recreation from export
            // data.
            changed = getXmlHandler().doPostDOCreationFixUp(baseDO);
            if (changed) {
                // Ensure the change is persisted in the containing DO if
                // necessary
                if (baseDO instanceof NodeDataDO) {
                    NodeDataDO nodeDataDO = (NodeDataDO) baseDO;
                    updateDiagramNode(containingDO, nodeDataDO);
                }
            }
        }
        return changed;
    }

    /**
     * Get the ResponseListItemDO for the specified id.
     * 
     * @param id
     *            The id of the response to load.
     * @param readOnly
     *            true if to be read-only or false if not.
     */
    public ResponseListItemDO loadResponse(String id, boolean readOnly) throws ApplicationException {
        ResponseListItemDO response = null;
        // A null id returns null without a call to the response interface.
        if (id != null) {
            response = _responseInterface.loadResponse(id, readOnly);
        }
        return response;
    }

    /**
     * Return true if the input SelectNodeDataDO is used as the splitOn node of
     * any of the split nodes in the diagram.
     */
    public boolean isAHiddenSelectNode(FlowInterface fi, SelectNodeDataDO selectNode) throws ApplicationException {
        boolean isHidden = false;
        // A null flow interface or select node is never treated as hidden.
        if ((fi != null) && (selectNode != null)) {
            List<SplitNodeDataDO> splitNodes = getAllSplitNodes(fi);
            if ((splitNodes != null) && (splitNodes.size() > 0)) {
                String splitId = selectNode.getNodeId();
                String splitName = selectNode.getNodeName();
                for (SplitNodeDataDO splitNode : splitNodes) {
                    if (splitNode != null) {
                        NodeDataDO splitOnNode = splitNode.getSplitOnNodeDataDO();
                        if (splitOnNode != null) {
                            // Original nodeId
                            if (((splitId != null) && (splitId.equals(splitOnNode.getNodeId())))
                                    || ((splitName != null) && (splitName.equals(splitOnNode.getNodeId())))) {
                                isHidden = true;
                                break;
                            }
                        }
                    }
                }
            }
        }
        return isHidden;
    }
 

    
    public List<TreatmentCampaignSetConciseInfoDO> getConciseTreatmentCampaignSets() throws ApplicationException {
        List<TreatmentCampaignSetConciseInfoDO> allConcises = _treatmentCampaignSetInterface.getTreatmentCampaignSets(_sid);
        // cleanList drops entries that are not TreatmentCampaignSetConciseInfoDO.
        List<TreatmentCampaignSetConciseInfoDO> concises = ClassTester.cleanList(allConcises, TreatmentCampaignSetConciseInfoDO.class, true);
        return concises ;
    } 
    
    public TreatmentCampaignSetDO getTreatmentCampaignSet(TreatmentCampaignSetConciseInfoDO concise) throws ApplicationException {
        TreatmentCampaignSetDO found = null ;

        if( concise != null ){
            
            String id = concise.getId();
            // The full path is worked out before the load and is used only in the log message.
            String fullPathAndName = getXmlHandler().getFullPathAndName(concise, getRootFolder()) ;

            if( id != null ){
                found = getTreatmentCampaignSet(id);

                // The referenced ids are turned into names and folders with maintainOrder true, so
                // the priority order is kept. Ids that are not found are dropped, so each name
                // list can be shorter than its id list.
                if( found != null ){
                    
                    // Compare the concise object folder with the loaded object folder; if they differ, the concise folder is used:
                    String conciseFolderPath = getXmlHandler().getFolderPathAndName(concise);
                    String fullFolderPath = getXmlHandler().getFolderPathAndName(found);
                    // A null folder path on the concise object leaves the loaded folder in place.
                    if( conciseFolderPath != null && !conciseFolderPath.equals(fullFolderPath) ){
                        String msg = "For treatment campaign set <" + fullPathAndName + "> a bad folder value was found. This has been substituted."; 
                        getLog().log(5, msg);
                        found.setFolder(concise.getFolder());
                    }
                    
                    List<String> campaignIdsReferenced = found.getCampaignsReferenced();
                    List<CampaignConciseInfoDO> campaigns = getCampaignConciseInfos(campaignIdsReferenced,true);
                    List<NameAndFolderDO> campaignNameAndFolderDOList = getXmlHandler().getNameAndFolderDOList(campaigns);
                    found.setCampaignsReferencedNameAndFolder(campaignNameAndFolderDOList);

                    List<String> campaignsReferencedPriorityIds = found.getCampaignsReferencedPriority();
                    List<CampaignConciseInfoDO> campaignPriorities = getCampaignConciseInfos(campaignsReferencedPriorityIds,true);
                    List<NameAndFolderDO> campaignPriorityNameAndFolderDOList = getXmlHandler().getNameAndFolderDOList(campaignPriorities);
                    found.setCampaignsReferencedPriorityNameAndFolder(campaignPriorityNameAndFolderDOList);
                }
            }

        }
     
        return found ;
    } 
    
    public TreatmentCampaignSetDO getTreatmentCampaignSet(String id) throws ApplicationException {
        TreatmentCampaignSetDO found = null ;
        if( id != null ){
            found = _treatmentCampaignSetInterface.load(_sid, id, true, false);
        }
        return found ;
    }    

    private List<TreatmentCampaignSetConciseInfoDO> getTreatmentCampaignSetConciseInfos() throws ApplicationException {

        List<TreatmentCampaignSetConciseInfoDO> untested = _treatmentCampaignSetInterface.getTreatmentCampaignSets(_sid);
        List<TreatmentCampaignSetConciseInfoDO> concises = ClassTester.cleanList(untested, TreatmentCampaignSetConciseInfoDO.class, true);
        return concises ;
    } 
    
    /**
     * Note: that the consise campaign info list is effectively an unordered set.
     */
    private List<CampaignConciseInfoDO> getCampaignConciseInfos(List<String> ids) throws ApplicationException {
        List<CampaignConciseInfoDO> list = new ArrayList<CampaignConciseInfoDO>();

        // Null or empty ids return an empty list without a remote call. RemoteException is wrapped
        // as ApplicationException. Entries of any other type are dropped, so the result can be
        // shorter than ids.
        if( ids != null && ids.size() > 0 ) {
            
            List rawConcices = null ;
            try{
                rawConcices = _campaignManagerInterface.getCampaignsConciseInfo(_sid, ids);
            }catch(RemoteException e){
                throw new ApplicationException(e);
            }
           if( rawConcices != null ){
                Iterator it = rawConcices.iterator();
                while( it.hasNext() ){
                    Object next = it.next();
                    if( next instanceof CampaignConciseInfoDO ) {
                        list.add((CampaignConciseInfoDO)next) ;
                    }
                }
           }
        }
        return list ;
    }
  
    /**
     * If maintainOrder is true, the ids are looked up one at a time so that the result keeps their order.
     * Ids that are not found are skipped.
     */
    private List<CampaignConciseInfoDO> getCampaignConciseInfos(List<String> ids, boolean maintainOrder) throws ApplicationException{
        List<CampaignConciseInfoDO> list = new ArrayList<CampaignConciseInfoDO>() ;

        if( ids != null ){
            if( !maintainOrder ){
                list = getCampaignConciseInfos(ids);
            }else{
                Iterator<String> it = ids.iterator();
                while( it.hasNext() ){
                    String nextId = it.next();
                    // One remote call per non-null id. Only the first result is kept, so each id
                    // adds at most one entry, in input order.
                    if( nextId != null ){
                        List<String> idList = new ArrayList<String>();
                        idList.add(nextId);
                        List<CampaignConciseInfoDO> concises = getCampaignConciseInfos(idList);
                        if( concises != null ){
                            if( concises.size() > 0 ){
                                list.add(concises.get(0));
                            }
                        }
                    }
                }
            }    
        }
        
        return list ;
        
    }
    
    /**
     * Resolves the campaign names and folders referenced by the treatment campaign set to the ids of the
     * campaigns that are visible, keeps the ones that are not visible and logs them.
     */
    private void updateCampaignsReferencedIds(TreatmentCampaignSetDO treatmentCampaignSet) throws ApplicationException{
        if( treatmentCampaignSet != null ){
            boolean changes = false ;

            List<String> campNameAndPathsNotVisible = new ArrayList<String>() ;

            List<IdNameAndFolderDO> missing = new ArrayList<IdNameAndFolderDO>() ; 
            
            // Every priority name-and-folder entry goes into the missing campaigns with id ".".
            // This happens before any of them is resolved below.
            if( treatmentCampaignSet.getCampaignsReferencedPriorityNameAndFolder() != null && treatmentCampaignSet.getCampaignsReferencedPriorityNameAndFolder().size() > 0 ) {
                for (NameAndFolderDO ref : treatmentCampaignSet.getCampaignsReferencedPriorityNameAndFolder() ) {
                    String name = ref.getName();
                    String id = ".";
                    FolderDO relative = new FolderDO(name, getFolderPath(ref.getFolder())); 
                    IdNameAndFolderDO item = new IdNameAndFolderDO(id,name,relative);
                    missing.add(item);
                }            
            }

            // Adjust the missing object for all priority arrays:
            treatmentCampaignSet.setMissingCampaigns(missing) ;       
            //
            // Adjust the campaigns referenced for good values and create a list of bad values
            //
            if( treatmentCampaignSet.getCampaignsReferencedNameAndFolder() != null ) {

                List<NameAndFolderDO> campNameAndFoldersToKeep = new ArrayList<NameAndFolderDO>() ;
                List<NameAndFolderDO> campNameAndFolders = treatmentCampaignSet.getCampaignsReferencedNameAndFolder() ;
                List<String> campaignsReferenced = treatmentCampaignSet.getCampaignsReferenced() ;
                if( campaignsReferenced == null ) {
                    campaignsReferenced = new ArrayList<String>() ;
                    treatmentCampaignSet.setCampaignsReferenced(campaignsReferenced);
                }

                Iterator<NameAndFolderDO> it = campNameAndFolders.iterator();
                while( it.hasNext() ){
                    NameAndFolderDO nameAndFolderDO = it.next();
                    String fullPathAndName = getXmlHandler().getFullPathAndName(nameAndFolderDO, null);
                    boolean campaignFound = false;

                    SearchOrLoadDefinition search = new SearchOrLoadDefinition(nameAndFolderDO.getName(), "CampaignDO", "treatmentCampaign", nameAndFolderDO.getFolder(), null);
                    List<String> objectIDs = countOrloadRootObjects(search, false);
                    boolean visible = false;
                    if( objectIDs != null && objectIDs.size() > 0 ){

                        if( objectIDs.size() > 1 ){
                            String msg = "More than one treatment campaign found <" + fullPathAndName + ">";
                            throw new ApplicationException(msg);
                        }

                        String campaignId = objectIDs.get(0);
                        if( campaignId != null ){
                            if( campaignId.trim().length() > 0 ){
                                visible = true ; 
                                if( !campaignsReferenced.contains(campaignId) ){
                                    campaignsReferenced.add(campaignId) ;
                                }
                                changes = true ;
                                // A resolved entry is kept as null so the kept list stays the same
                                // length as the input. For example, [A, B] with only A found to id
                                // c1 gives kept [null, B], "c1" added to the referenced ids, and B
                                // logged as not visible.
                                nameAndFolderDO = null ;
                            }
                        }
                    }
                    // For the plain references, the kept list is set back even when every entry is
                    // null.
                    campNameAndFoldersToKeep.add(nameAndFolderDO);

                    if( !visible && !campNameAndPathsNotVisible.contains(fullPathAndName)){
                        campNameAndPathsNotVisible.add(fullPathAndName);
                    }
                }

                // Set the NameAndFolderDO objects that should remain, keeping in mind that it could be zero length - setters should look out for that.
                treatmentCampaignSet.setCampaignsReferencedNameAndFolder(campNameAndFoldersToKeep);
            }
            
            // do the same again with priority data
            if( treatmentCampaignSet.getCampaignsReferencedPriorityNameAndFolder() != null ) {

                List<NameAndFolderDO> campNameAndFoldersToKeep = new ArrayList<NameAndFolderDO>() ;
                List<NameAndFolderDO> campPriorityNameAndFolders = treatmentCampaignSet.getCampaignsReferencedPriorityNameAndFolder() ;
                List<String> campaignsReferencedPriority = treatmentCampaignSet.getCampaignsReferencedPriority() ;
                if( campaignsReferencedPriority == null ) {
                    campaignsReferencedPriority = new ArrayList<String>() ;
                    treatmentCampaignSet.setCampaignsReferencedPriority(campaignsReferencedPriority);
                }

                Iterator<NameAndFolderDO> it = campPriorityNameAndFolders.iterator();
                while( it.hasNext() ){
                    NameAndFolderDO nameAndFolderDO = it.next();
                    String fullPathAndName = getXmlHandler().getFullPathAndName(nameAndFolderDO, null);
                    boolean campaignFound = false;

                    SearchOrLoadDefinition search = new SearchOrLoadDefinition(nameAndFolderDO.getName(), "CampaignDO", "treatmentCampaign", nameAndFolderDO.getFolder(), null);
                    List<String> objectIDs = countOrloadRootObjects(search, false);
                    boolean visible = false;
                    if( objectIDs != null && objectIDs.size() > 0 ){

                        if( objectIDs.size() > 1 ){
                            String msg = "More than one treatment campaign found <" + fullPathAndName + ">";
                            throw new ApplicationException(msg);
                        }

                        String campaignId = objectIDs.get(0);
                        if( campaignId != null ){
                            if( campaignId.trim().length() > 0 ){
                                visible = true ; 
                                if( !campaignsReferencedPriority.contains(campaignId) ){
                                    campaignsReferencedPriority.add(campaignId) ;
                                }
                                changes = true ;
                                nameAndFolderDO = null ;
                            }
                        }
                    }
                    campNameAndFoldersToKeep.add(nameAndFolderDO);

                    if( !visible && !campNameAndPathsNotVisible.contains(fullPathAndName)){
                        campNameAndPathsNotVisible.add(fullPathAndName);
                    }
                }

                 // Ref has already been set for the actual campaign priorities
                 // The kept list is cleared down to null when it holds no NameAndFolderDO objects.
                 
                boolean clearItDown = true ;
                // A null entry is not an instance of NameAndFolderDO, so a kept list holding only
                // nulls, or nothing, is replaced by null before it is set.
                if( campNameAndFoldersToKeep != null ){
                    Iterator<NameAndFolderDO> iterator = campNameAndFoldersToKeep.iterator();
                    while( iterator.hasNext() ){
                        if( iterator.next() instanceof NameAndFolderDO ){
                            clearItDown = false ;
                            break ;
                        }
                    }  
                    if( clearItDown ){
                        campNameAndFoldersToKeep = null ;
                    }
                }

                
                treatmentCampaignSet.setCampaignsReferencedPriorityNameAndFolder(campNameAndFoldersToKeep);
            }


            if( campNameAndPathsNotVisible.size() > 0 ){
                getLog().log(5,"");
                getLog().log(5, "The following decision treatment campaign(s) were not visible.");

                for( String camp : campNameAndPathsNotVisible ){
                    getLog().log(5,"   " + camp);
                }

                String msg = "These decision treatment campaign(s) must be made visible before the decision treatment campaign set is saved or the references to them will be lost." ;
                
                getLog().log(5, msg);
                getLog().log(5,"");
            }
            
            
            // Push the summary count value for the tcs
            int referencedCount = 0 ;
            // The count is read after the additions above, so it includes newly resolved ids. A
            // null id list gives 0.
            if( treatmentCampaignSet.getCampaignsReferenced() != null ){
                referencedCount = treatmentCampaignSet.getCampaignsReferenced().size() ;
            }
            treatmentCampaignSet.setCampaignsReferencedCount(referencedCount);
        }
    }
    
    
    private String getFolderPath(FolderDO folder ) throws ApplicationException {
        String rval = "" ;
        if( folder != null ){
            FolderDO rootDataFolder = _maUser.getBusinessContext().getRootDataFolder();
            // Returns the folder's full path with the root data folder prefix chopped off. A null
            // folder gives "".
            rval = FolderDO.chopPrefix(rootDataFolder.getFullPathName(), folder.getFullPathName());
        }
        return rval ;
    }


   
    private boolean deleteTreatmentCampaignSetDO(FolderDO folder, String name ) throws ApplicationException {
        boolean deleted = false ;

        // Returns false without a call when the name or folder is null or no id is found. Errors
        // from the delete propagate.
        if( name != null && folder != null ){
            String id  = findTreatmentCampaignSetId(folder, name) ;
            if( id != null ){
                try{
                    _treatmentCampaignSetInterface.delete(_sid,id);
                    deleted = true ;
                }catch( ApplicationException e ){
                    throw e ;
                }
            }
        }
        return deleted ;
    }

    
    private boolean isCampaignWriteAccessAvailable(String campaignId){
        boolean writable = false ;
            CampaignInterface ci = null ;
        
            // Any exception from the load or from assertCanModify gives false. A loaded campaign
            // is always closed, and errors from closing are ignored.
            if( campaignId != null ){
                try{
                    ci = _campaignManagerInterface.loadCampaign(_sid, campaignId,null,false);
                    if( ci != null ){
                        ci.assertCanModify();
                        writable = true ;
                    }
                }catch( Exception e ){
                    // Nothing much to do
                }finally{
                    try{
                        if( ci != null ){
                            ci.closeCampaign() ;
                        }
                    }catch( Exception e ){
                        // Nothing much to do
                    }
                }
            }
       return writable ;
    }


    /**
     * Sets the owner and user roles of the target from the source.
     * If the owner is not found, it is replaced with the best user match, or else with the context user.
     * The owner and the session user are then made sure to be able to edit.
     */
    private void fixOwnerAndUserRoles(TreatmentCampaignSetDO source,TreatmentCampaignSetDO target) throws ApplicationException{
        // The owner is found exactly by name first. Failing that, a best user match at level 3 or
        // lower is taken. Otherwise the context user is used. If still none is found, the target
        // owner is left unchanged.
        if( source != null && target != null ){
            
            UserAndGroupDO ownerUser = null ;
            String campOwner = source.getOwner();
            if( campOwner != null && campOwner.trim().length() > 0 ){
                ownerUser = findUserExact(null, campOwner,null, false);
            }

            if( ownerUser == null ){
                XMLHandler.UserMatchingObject userMatch = getXmlHandler().getBestUserMatch(getContextUserAndGroups(), source.getOwner() );
                
                if( userMatch.getMatchingLevel() <= 3 ){
                    // old source owner user object has been matched and replaced:
                    ownerUser = userMatch.copyTheUser();
                }else{  
                    // Fall back to the context user:
                    ownerUser = findUserExact(_maUser.getUserName(),_maUser.getDisplayableUserName(),_maUser.getUserId(),true);
                }
            }

            // Adjust the treatment campaign set DO owner value
            if( ownerUser != null ){
                String owner = ownerUser.getDisplayName() ;
                target.setOwner(owner);
            }

            // Adjust the user rights values:
            List<UserAndGroupDO> requiredUserInfo = ClassTester.cleanList(source.getUserRoles(), UserAndGroupDO.class);
            List<UserAndGroupDO> availableUsers = ClassTester.cleanList(target.getUserRoles(), UserAndGroupDO.class);
            List<UserAndGroupDO> newUsers = consolidateUserInfo(requiredUserInfo, availableUsers, 6 , false, false );

            // make sure both the context user and this new owner are in it with adequate permission:
            ensureUserCanEditMatchOnId(ownerUser,newUsers);
            // Both the owner and the session user are ensured after consolidation, so the
            // consolidated roles cannot leave either without edit rights.
            UserAndGroupDO sessionUser = getSessionUser();
            ensureUserCanEditMatchOnId(sessionUser,newUsers);
            // And then set back to the callers new user with permissions object:
            target.setUserRoles(newUsers);
        }
    }
  
    /**
     * Walks the object graph reachable through the getters of the object and fixes up every live seeds object found.
     */
    private void fixUpLiveSeedLists(BaseDO baseDO) throws ApplicationException{
        fixUpLiveSeedLists(baseDO, new ArrayList());
    }

    /**
     * Walks the getters recursively. The visited list is a trail of the current path only: each
     * call adds its own object and removes it on exit. Cycles along one path are cut, but an
     * object reachable by two paths is walked again. allowProcessLiveSeedsOnce keeps such repeats
     * from fixing a LiveSeedsDO twice.
     */
    private void fixUpLiveSeedLists(BaseDO baseDO,List<BaseDO> visited) throws ApplicationException{

        
        if( visited == null ){
            visited = new ArrayList<BaseDO>();
        }
        if( ClassTester.listContains(visited, baseDO)){
            return ;
        }else{
            visited.add(baseDO) ;
        }
        
        if( baseDO instanceof LiveSeedsDO ) {
            fixUpLiveSeedList((LiveSeedsDO)baseDO);
        }
      
        Class cls = baseDO.getClass();
        Method[] methods = cls.getMethods();
        for( Method method : methods ){
            String methodName = method.getName() ;
            if( methodName != null && methodName.startsWith("get") ){

                try {
                    // Every public method starting with "get" is invoked with no arguments. Ones
                    // needing parameters throw IllegalArgumentException and are skipped. Results
                    // that are neither a BaseDO nor a List, such as getClass(), are ignored.
                    Object obj = method.invoke(baseDO, (Object[]) null);

                    if( obj instanceof BaseDO ){    
                        fixUpLiveSeedLists((BaseDO)obj,visited);
                    }else if(obj instanceof List ){
                        // Only direct BaseDO elements are followed. A List nested inside a List is
                        // not descended into.
                        Iterator it = ((List)obj).iterator();
                        while( it.hasNext() ){
                            Object contained = it.next();
                            if( contained instanceof BaseDO  ) {
                                fixUpLiveSeedLists((BaseDO)contained,visited) ;                          
                            }
                        }
                    }
                } catch (IllegalArgumentException  | IllegalAccessException | InvocationTargetException e ) {
                    // Getters that cannot be invoked are skipped
                }
            }
        }
        
        
        int numTrailObjs = visited.size();
        // This call always adds baseDO before reaching here, so an empty trail can only mean the
        // list was changed elsewhere. It is logged rather than thrown.
        if( numTrailObjs < 1 ){
            getLog().log(6,"!!! Visited object trail empty. At least one object expected.");
        }else{
            // The last entry is this call's own baseDO, because every nested call has already
            // removed what it added. Removing it here keeps the trail aligned with the recursion
            // depth.
            visited.remove(numTrailObjs-1);
        }
    }

    
    /**
     * Rebuilds the seed list ids and path names as two index-aligned lists. Null ids, and ids with
     * no matching SeedListDO template, are dropped, so the new lists can be shorter than the old
     * one. A null id list leaves both set to empty lists.
     */
    private void fixUpLiveSeedList(LiveSeedsDO liveSeedsDO) throws ApplicationException{
        if( allowProcessLiveSeedsOnce(liveSeedsDO) ){

            List<String> oldSeedListIds = liveSeedsDO.getSeedListIds() ;
            List<String> newSeedListIds = new ArrayList<String>();
            List<String> newSeedListPathNames = new ArrayList<String>();

            if( oldSeedListIds != null ){

                for( String oldSeedListId : oldSeedListIds ){
                    SeedListDO seedListToUse = null ;

                    if( oldSeedListId != null ){
                        SeedListDO seedListTemplate = null ;
                        List<LockableDO> nonTearOffDefinitionTemplates = new ArrayList<LockableDO>() ;
                        if( _nonTearOffDefinitionTemplates != null ){
                            nonTearOffDefinitionTemplates = _nonTearOffDefinitionTemplates ;
                        }
                        for( LockableDO definitionTemplate : nonTearOffDefinitionTemplates ){
                            if( !(definitionTemplate instanceof SeedListDO) ){
                                continue ;
                            }
                            SeedListDO thisSeedListTemplate = (SeedListDO)definitionTemplate;
                            String thisId = definitionTemplate.getId() ;
                            if( oldSeedListId.equals(thisId) ){
                                // The matching template's fullClone() result is used for the
                                // lookup and create below, not the entry held in
                                // _nonTearOffDefinitionTemplates.
                                seedListTemplate = (SeedListDO)fullClone(definitionTemplate) ;
                                break ;
                            }
                        }
                        if( seedListTemplate == null ){
                            String msg = "The SeedListDO id <" + oldSeedListId + "> does not reference a SeedListDO from the source system."; 
                            getLog().log(5, msg) ;                        
                        }else{

                            // An existing seed list with the template's name and folder is reused.
                            // One is created only when none is found, and a failed create throws.
                            seedListToUse = getSeedListDO( seedListTemplate.getName(), seedListTemplate.getFolder() ) ;

                            String fullPathAndName = getXmlHandler().getFullPathAndName(seedListTemplate, null) ;

                            if( seedListToUse == null ){
                                // create the seed list, either it does not exist or it has been deleted:
                                seedListToUse = createSeedListDO(seedListTemplate);
                            }
                           
                            if( seedListToUse == null ){
                                String msg = "Failed to find or create the seed list definition <" + fullPathAndName + ">";
                                throw new ApplicationException(msg);
                            }

                            // If all is good, change the id to the found/new seed list obect:
                            String newSeedListId = seedListToUse.getId() ;
                            String newFullPathAndName = getXmlHandler().getFullPathAndName(seedListToUse, null) ;
                            newSeedListIds.add(newSeedListId);
                            newSeedListPathNames.add(newFullPathAndName);
                        }
                    }
                }
            }
            //--Set the id values in the live seed object to the new ids:
            liveSeedsDO.setSeedListIds(newSeedListIds);
            liveSeedsDO.setSeedListPathNames(newSeedListPathNames);
        }
    }
    
    
    /**
     * Creates and saves a seed list definition from the template, then reloads it by name and folder.
     */
    public SeedListDO createSeedListDO( SeedListDO template ) throws ApplicationException{

        SeedListDO created = null; 

        if( template != null ){

            // Only the first created object is considered. It is saved only when it is a
            // SeedListDO.
            List<BaseDO> createdDOs = createContainingDO(template) ;
            if( createdDOs != null ){
                if( createdDOs.size() > 0 ){
                    BaseDO baseDO = createdDOs.get(0);
                    if( baseDO instanceof SeedListDO ){
                        saveDO(baseDO);
                    }
                    // If the save completed without exception - ensure that there is something usable there with a reload:
                    created = getSeedListDO( template.getName(), template.getFolder() ); 
                }
            }
        }
        return created ;
    }
  
    
    /**
     * Returns true if the object is not already in the list.
     */
    private boolean allowProcessLiveSeedsOnce(LiveSeedsDO liveSeedsDO){
        // The processed list lives in the session field, so a given LiveSeedsDO is fixed at most
        // once per session, across every walk.
        boolean allow = false ;
        if( liveSeedsDO != null ){
            if( _processedLiveSeeds == null ){
                _processedLiveSeeds = new ArrayList<LiveSeedsDO>() ;
            }
            allow = !ClassTester.listContains(_processedLiveSeeds, liveSeedsDO)  ;
            if( allow ){
                _processedLiveSeeds.add(liveSeedsDO);
            }
        }
        return allow ;
    }
    
    
    /**
     * Returns true if there was one or more folders that was re-assigned as a consequence of being unsaveable.
     */
    public boolean fixBadImportedFolders(BaseDO dataDO) {
        boolean fixCount = false;
        // A null object returns false without walking anything.
        if( dataDO != null ){
            List<BaseDO> visited = new ArrayList<BaseDO>();
            fixCount = fixBadImportedFolders(dataDO, visited);
        }
        return fixCount;
    }





	/**
	 * Walks every public getter of dataDO by reflection and recurses into returned BaseDOs and
	 * BaseDOs held in lists. Folders are passed to fixBadImportedFolder only while the visited
	 * trail holds more than one entry, so a folder read straight off the top-level object is left
	 * alone. Returns true if any call reported a change.
	 */
	public boolean fixBadImportedFolders(BaseDO dataDO, List<BaseDO> visited) {
		boolean updated = false;
		if (dataDO != null) {
			if (visited == null) {
				visited = new ArrayList<BaseDO>();
			}
			Class cls = dataDO.getClass();
			Method methods[] = cls.getMethods();
			for (Method method : methods) {
				String methodName = method.getName();
				// only understand getters
				if (methodName != null && methodName.startsWith("get")) {
					// A getter that cannot be invoked, or that throws, is skipped so that one bad
					// property does not stop the walk.
					try {
						Object obj = method.invoke(dataDO, new Object[] {});
						if (obj instanceof FolderDO) {
							// we have found a folder...
							if (visited.size() > 1) {
								// not on the top-level object
								updated |= fixBadImportedFolder((FolderDO) obj);
							}
						} else if (obj instanceof BaseDO) {
							// recurse down into the object
							updated |= fixBadImportedFolders((BaseDO) obj, visited);
						} else {
							// some lists also hold more complex objects that need recursing
							if (obj instanceof List) {
								List objs = (List) obj;
								for (Object contained : objs) {
									if (contained instanceof BaseDO) {
										// recurse down into the object
										updated |= fixBadImportedFolders((BaseDO) contained, visited);
									}
								}
							}
						}
					} catch (IllegalArgumentException e) {
						// if we can't get to the value then we not too worried
					} catch (IllegalAccessException e) {
						// if we can't get to the value then we not too worried
					} catch (InvocationTargetException e) {
					}
				}
			}
			// On the way out the last entry of the trail is dropped. An empty trail is logged
			// rather than thrown.
			int numTrailObjs = visited.size();
			if (numTrailObjs < 1) {
				getLog().log(6, "!!! Visited object trail empty. At least one object expected.");
			} else {
				visited.remove(numTrailObjs - 1);
			}
		}
		return updated;
	}


	boolean fixBadImportedFolder(FolderDO folder) {
		boolean changed = false;
		return changed;
	}


	/**
	 * Only a non-empty String URL on a non-global definition is replaced; a missing, empty or
	 * non-String value is left untouched, and nothing is written when the URL already matches the
	 * business context.
	 */
	public void updateInfoMapUrl(BaseDO baseDO) throws ApplicationException {
		if (baseDO != null && !(getXmlHandler().isAGlobalDefinition(baseDO))) {
			Object oldValue = getXmlHandler().getValue(baseDO, "_infoMapUrl");
			if (oldValue instanceof String) {
				String existingInfoMapUrl = (String) oldValue;
				if (existingInfoMapUrl.length() > 0) {
					String newInfoMapUrl = getBusinessContext().getInformationMapUrl();
					if (!existingInfoMapUrl.equals(newInfoMapUrl)) {
						getXmlHandler().setValue(baseDO, "_infoMapUrl", newInfoMapUrl);
					}
				}
			}
		}
	}


	/**
	 * Never returns null; with no definitions from the config it returns an empty list. Null
	 * entries are skipped.
	 */
	public List<NodeDefinitionConciseInfoDO> getAllCustomNodeDefinitionsConcise() throws ApplicationException {
		List<NodeDefinitionConciseInfoDO> allConcises = new ArrayList<NodeDefinitionConciseInfoDO>();
		List<NodeDefinitionConciseInfoDO> conciseDOs = null;
		try {
			conciseDOs = _config.getAllNodeDefinitions(_sid);
			if (conciseDOs != null) {
				for (NodeDefinitionConciseInfoDO nodeDefinition : conciseDOs) {
					// node type 100 marks a custom node
					if (nodeDefinition != null && nodeDefinition.getNodeType() == 100) {
						allConcises.add(nodeDefinition);
					}
				}
			}
			return allConcises;
		} catch (RemoteException e) {
			throw new ApplicationException(e);
		}
	}


	/**
	 * Acts only when a campaign contains a flow and both template and target are flows; otherwise
	 * the target is returned unchanged.
	 */
	public BaseDO updateUserRolesAndOwnerToFlow(BaseDO containingDO, BaseDO templateDO, BaseDO targetDO) throws ApplicationException {
		BaseDO updated = targetDO;
		if (containingDO instanceof CampaignDO && templateDO instanceof FlowDO && targetDO instanceof FlowDO) {
			CampaignDO campaignDO = (CampaignDO) containingDO;
			FlowDO flowTemplate = (FlowDO) templateDO;
			FlowDO flowTarget = (FlowDO) targetDO;
			List<UserAndGroupDO> templateUsers = ClassTester.cleanList(flowTemplate.getUserRoles(), UserAndGroupDO.class, true);
			List<UserAndGroupDO> foundUsers = this.consolidateUserInfo(templateUsers, 3, false, true);
			String owner = campaignDO.getOwner();
			XMLHandler.UserMatchingObject userMatch = getXmlHandler().getBestUserMatch(getContextUserAndGroups(), owner);
			UserAndGroupDO ownerUser = null;
			// With no matching user for the campaign owner, the session user gets the edit rights,
			// but the flow owner is still set to the owner string.
			if (userMatch == null) {
				String msg = "Failed to find onwer user <" + owner + "> - using session user as owner.";
				getLog().println(msg);
				ownerUser = getSessionUser();
			} else {
				ownerUser = userMatch.copyTheUser();
			}
			// Both the owner and the session user are made editors so that the flow stays editable
			// after the roles are replaced.
			ensureUserCanEditMatchOnId(ownerUser, foundUsers);
			UserAndGroupDO sessionUser = getSessionUser();
			ensureUserCanEditMatchOnId(sessionUser, foundUsers);
			flowTarget.setOwner(owner);
			flowTarget.setUserRoles(foundUsers);
			// The returned object is the one from updateFlow, not the one passed in.
			targetDO = updateFlow(flowTarget);
		}
		return targetDO;
	}


	private void setCommentCreated(CommentTemporaryStorageDO commentStorage) {
		if (!isCommentCreated(commentStorage)) {
			if (_commentsCreated == null) {
				_commentsCreated = new ArrayList<CommentTemporaryStorageDO>();
			}
			// The list holds lightweight identifiers, so isCommentCreated finds a match only where
			// contains() treats the identifier as equal to the given object.
			_commentsCreated.add(commentStorage.getLightweightIdentifier());
		}
	}


	/** A full copy of the data object (its contained objects copied too). */
	private static BaseDO fullClone(BaseDO baseDO) throws ApplicationException {
		try {
			return (BaseDO) baseDO.fullClone();
		} catch (CloneNotSupportedException e) {
			throw new ApplicationException(e);
		}
	}


	private boolean isCommentCreated(CommentTemporaryStorageDO commentStorage) {
		boolean created = false;
		if (commentStorage != null && _commentsCreated != null) {
			created = _commentsCreated.contains(commentStorage);
		}
		return created;
	}


	public String getRootNodeId(BaseDO containingDO) throws ApplicationException {
		String id = null;
		FlowInterface fi = findFlowInterface(containingDO);
		try {
			id = fi.getRootNode().getId();
		} catch (RemoteException e) {
			throw new ApplicationException(e);
		}
		return id;
	}


	/**
	 * Keeps the text before the first "@", e.g. "user@domain" gives "user". Null and ids without
	 * "@" are returned as they are.
	 */
	private String stripUserDomain(String userId) {
		if (userId != null) {
			int atPos = userId.indexOf("@");
			if (atPos >= 0) {
				userId = userId.substring(0, atPos);
			}
		}
		return userId;
	}


	/**
	 * Checks a non-tear-off definition (currently only seed lists) against the
	 * stored object it refers to and, when the ids differ, resets the id of the
	 * given object to the stored one.
	 * 
	 * @param baseDO
	 * @throws ApplicationException
	 */
	public void fixUpNonTearOffDefinitionID(BaseDO baseDO) throws ApplicationException {
		if (getXmlHandler().isANonTearOffDefinition(baseDO)) {
			// only seed lists are processed
			boolean doIt = baseDO instanceof SeedListDO;
			if (doIt) {
				BaseDO definitionObject = null;
				// A failed lookup is treated the same as not finding the stored object: the id is
				// left as it is.
				try {
					definitionObject = getContainingDO(baseDO, false);
				} catch (ApplicationException e) {
					// carry on
				}
				if (definitionObject != null) {
					// the class of the input object should match that of the found one
					String containedDefintionClassName = baseDO.getClass().getName();
					String realDefintionClassName = definitionObject.getClass().getName();
					if (!containedDefintionClassName.equals(realDefintionClassName)) {
						// cannot recover at this point - give up
						String msg = "For object of type " + containedDefintionClassName +
							" an object of type " + realDefintionClassName + " was recovered.";
						throw new ApplicationException(msg);
					}
					String containedId = getXmlHandler().getId(baseDO);
					String realId = getXmlHandler().getId(definitionObject);
					// A null stored id never overwrites the contained one.
					if (realId != null && (!realId.equals(containedId))) {
						if (baseDO instanceof DefinitionDO) {
							DefinitionDO definition = (DefinitionDO) baseDO;
							definition.setId(realId);
						} else {
							getXmlHandler().setId(baseDO, realId);
						}
						String simpleName = baseDO.getClass().getSimpleName();
						String folderPathAndName = getXmlHandler().getFolderPathAndName(definitionObject);
						String msg = "For " + simpleName + " " + folderPathAndName +
							" the id in the contained object was reset to " + realId;
						getLog().log(5, msg);
					}
				}
			}
		}
	}


	/**
	 * Results are cached for the session. If the remote call fails, _licensesChecked stays false
	 * and the next call asks again.
	 */
	private void checkLicenses() throws ApplicationException {
		if (!_licensesChecked) {
			if (_sid == null || _config == null) {
				String errMsg = "checklicenses() called before user session correctly established.";
				throw new CodingException(errMsg);
			} else {
				try {
					_MALicenseOK = _config.isMAInstalled(_sid);
					_RTDMLicenseOK = _config.isInboundInstalled(_sid);

					// A disabled licence overrides what the config reports.
					if (isLicenceDisabled("sas.ci.disable.ma")) {
						_MALicenseOK = false;
					}
					if (isLicenceDisabled("sas.ci.disable.rtdm")) {
						_RTDMLicenseOK = false;
					}
					_licensesChecked = true;
				} catch (RemoteException e) {
					throw new ApplicationException(e);
				}
			}
		}
	}


	public boolean isMALicenseOK() throws ApplicationException {
		checkLicenses();
		return _MALicenseOK;
	}


	public boolean isRTDMLicenseOk() throws ApplicationException {
		checkLicenses();
		return _RTDMLicenseOK;
	}


	/**
	 * With neither licence the session is closed, any close failure is only logged, and the
	 * process exits with -102 instead of returning.
	 */
	public void validateHasAtLeastOneLicense() throws ApplicationException {
		if (!isMALicenseOK() && !isRTDMLicenseOk()) {
			// do all the work to close down gracefully
			String closeDownMsg = null;
			try {
				this.close();
			} catch (Exception e) {
				closeDownMsg = e.getMessage();
			}
			if (closeDownMsg != null) {
				getLog().log(5, "The following error occurred during forced shutdown");
				getLog().log(5, closeDownMsg);
			}
			// create the message
			List<String> errMsgs = new ArrayList<String>();
			errMsgs.add("A current license for SAS Marketing Automation was not found.");
			errMsgs.add("A current license for SAS Real Time Decision Management was not found.");
			errMsgs.add("SAS Marketing Integration Utilities requires at least one of these licences to run");
			errMsgs.add("so no request can be fullfilled.");
			getLog().logInAsteriskBox(6, errMsgs);
			ErrorUtil.exit(-102);
		}
	}


	public boolean isLicenseForSearch() {
		boolean searchOK = true;
		return searchOK;
	}


	/**
	 * The containing object is checked first; if it lacks a licence the exception names no
	 * container. The contained object is only checked when the container passes.
	 */
	public void checkLicenseForObject(BaseDO containingDO, BaseDO baseDO) throws ApplicationException, LicenseException {
		LicenseException exception = null;
		String license = missingLicenseForObject(containingDO);
		if (license != null) {
			exception = new LicenseException(null, containingDO, license);
		} else {
			license = missingLicenseForObject(baseDO);
			if (license != null) {
				exception = new LicenseException(containingDO, baseDO, license);
			}
		}
		if (exception != null) {
			throw exception;
		}
	}


	/**
	 * Returns null when no licence is needed or the needed one is present. A campaign type of
	 * selection needs MA; decision and decision treatment need RTDM. Any other type falls through
	 * to the class-name lists, the MA list taking precedence over the RTDM one.
	 */
	public String missingLicenseForObject(BaseDO baseDO) throws ApplicationException {
	    String missingLicense = null;
		if (baseDO != null) {
			boolean doMATest = false;
			boolean doRTDMTest = false;
			boolean found = false;
			String className = baseDO.getClass().getSimpleName();
			if (!found) {
				String campaignType = null;
				if (baseDO instanceof CampaignDO) {
					campaignType = ((CampaignDO) baseDO).getCampaignType();		
				} else {
					if (baseDO instanceof CampaignDefinitionDO) {
						campaignType = ((CampaignDefinitionDO) baseDO).getCampaignType();							
					} 
				}					
				if ("selectionCampaign".equals(campaignType)) {
					doMATest = true;
					found = true;					
				} else if ("decisionCampaign".equals(campaignType)) {					
					doRTDMTest = true;
					found = true;
				} else if ("decisionTreatmentCampaign".equals(campaignType)) {					
					doRTDMTest = true;
					found = true;					
				}
			}
			if (!found) {
				for (String thisClassName : XMLTags.MA_LICENSE_REQUIRED) {
					if (className.equals(thisClassName)) {
						doMATest = true;
						found = true;
					}
				}
			}
			if (!found) {
				for (String thisClassName : XMLTags.RTDM_LICENSE_REQUIRED) {
					if (className.equals(thisClassName)) {
						doRTDMTest = true;
						found = true;
					}
				}
			}
			// Only one licence is tested; the MA test wins if both flags are set.
			if (doMATest) {
				if (!isMALicenseOK()) {
					missingLicense = "SAS Marketing Automation";
				}
			} else {
				if (doRTDMTest) {
					if (!isRTDMLicenseOk()) {
						missingLicense = "SAS Real Time Decision Management";
					}
				}
			}
		}
		return missingLicense;
	}


	public String missingLicenseForObject(String className, String campaignType) throws ApplicationException {
	    String missingLicense = null;
	    if (className != null) {
	    	// campaignType is not used; the answer depends only on the class found for className.
	    	// An unknown class gives null.
	    	BaseDO baseDO = getXmlHandler().findDOClass(null, className);
	    	if (baseDO != null) {
	    		missingLicense = this.missingLicenseForObject(baseDO);
	    	}
	    }
		return missingLicense;
	}


	private boolean isLicenceDisabled(String resource) {
		boolean disabled = false;
		return disabled;
	}


	/**
	 * If the node type cannot be resolved, baseDO stays null and checkLicenseForObject throws
	 * nothing, so the search is let through.
	 */
	public void checkLicenseForSearch(MASearch search) throws LicenseException, ApplicationException {
		if (search != null) {
			MAExtractRequest extractRequest = search.getMAExtractRequest();
			if (extractRequest != null) {
				String classType = extractRequest.getNodeType();
				BaseDO baseDO = null;
				String campaignType = null;
				try {
					baseDO = getXmlHandler().findDOClass(null, classType);
					SearchItem campaignTypeSI = extractRequest.getSearchItem("CampaignType");
					if (campaignTypeSI != null) {
						campaignType = campaignTypeSI.getValue();
					}
				} catch (Exception e) {}
				checkLicenseForObject(null, baseDO);
			}
		}
	}


	// removes the channel codes whose code is null or blank and returns how many were removed
	private int removeRowsWithBlankChannelCodes(ResponseListItemDO response) {
		int numRemoved = 0;
		if (response != null) {
			List channelCodeList = response.getChannelCodeList();
			if (channelCodeList != null && channelCodeList.size() > 0) {
				// Walks backwards so that removing an entry does not shift the indices still to be
				// visited. E.g. codes ["A", " ", null] become ["A"] and 2 is returned.
				for (int i = channelCodeList.size() - 1; i >= 0; i--) {
					Object obj = channelCodeList.get(i);
					// Entries that are not ResponseChannelCode are kept.
					if (obj instanceof ResponseChannelCode) {
						ResponseChannelCode rcc = (ResponseChannelCode) obj;
						String code = rcc.getCode();
						if (code == null || code.trim().length() == 0) {
							channelCodeList.remove(i);
							numRemoved ++;
						}
					}
				}
			}
		}
		return numRemoved;
	}
    




	/**
	 * A PDF attachment on a campaign is taken to be the campaign document.
	 * @param baseDO
	 * @param attachment
	 * @return
	 */
	private boolean isCampaignWithCampaignDocument(BaseDO baseDO, Attachment attachment) {
		boolean isCampaignDoc = false;
		if (baseDO instanceof CampaignDO) {
			CampaignDO campaignDO = (CampaignDO) baseDO;
			if (attachment != null) {
				if ("application/pdf".equals(attachment.getDocType())) {
					isCampaignDoc = true;
				}
			}
		}
		return isCampaignDoc;
	}


	/**
	 * A PDF attachment on a campaign is taken to be the campaign document.
	 * @param baseDO
	 * @param attachment
	 * @return
	 */
	private boolean isCampaignWithCampaignDocument(BaseDO baseDO, AttachmentTemporaryStorageDO attachment) {
		boolean isCampaignDoc = false;
		if (baseDO instanceof CampaignDO) {
			CampaignDO campaignDO = (CampaignDO) baseDO;
			if (attachment != null) {
				if ("application/pdf".equals(attachment.getDocType())) {
					isCampaignDoc = true;
				}
			}
		}
		return isCampaignDoc;
	}






	/**
	 * For a custom tool node, records each output cell's real name and code together
	 * with random stand-ins and gives the line items the stand-in codes.
	 * Columns per row: real name, dummy name, real code, dummy code.
	 * @param sourceDO
	 * @return
	 */
	private String[][] setUpCustomToolAutogeneratedCellTrackingData(BaseDO sourceDO) {
		// Returns null unless sourceDO is a custom code node (type 100) with at least one output
		// line item. A null line item leaves its row all null.
		String[][] customToolAutogeneratedCellTrackingData = (String[][]) null;
		if (sourceDO instanceof CodeNodeDataDO) {
			CodeNodeDataDO codeNode = (CodeNodeDataDO) sourceDO;
			if (codeNode.getNodeType() == 100) {
				List<CodeNodeLineItemDO> outputLineItems =  codeNode.getOutputCellLineItems();
				if (outputLineItems != null) {
					int numOutputLines = outputLineItems.size();
					if (numOutputLines > 0) {
						customToolAutogeneratedCellTrackingData = new String[numOutputLines][4];
						for (int i=0; i<numOutputLines; i++) {
							CodeNodeLineItemDO lineItem = outputLineItems.get(i);
							if (lineItem != null) {
								String cellName = lineItem.getCellName();
								String cellCode = lineItem.getCellCode();
								customToolAutogeneratedCellTrackingData[i][0] = cellName;
								customToolAutogeneratedCellTrackingData[i][1] = ClassTester.getRandomName(cellName, 15, 30);
								customToolAutogeneratedCellTrackingData[i][2] = cellCode;
								String dummyCode = ClassTester.getRandomName(cellCode, 10, 30);
								customToolAutogeneratedCellTrackingData[i][3] = dummyCode;
								// The line item now carries the dummy code, so its cells can later
								// be found by that code in setCustomToolAutogeneratedCellsValues.
								lineItem.setCellCode(dummyCode);
							}
						}
					}
				}
			}
		}
		return customToolAutogeneratedCellTrackingData;
	}

	


	/**
	 * Gives the cells that carry a dummy code their dummy name and real code,
	 * then gives the cells that carry a dummy name their real name.
	 * @param containingDO
	 * @param customToolAutogeneratedCellTrackingData
	 * @throws ApplicationException
	 */
	private void setCustomToolAutogeneratedCellsValues(BaseDO containingDO, String[][] customToolAutogeneratedCellTrackingData) throws ApplicationException {
		// Runs in two passes. The first finds cells by dummy code, gives them the dummy name and
		// restores the real code; the second finds cells by dummy name and restores the real name.
		// Rows whose dummy entry is null never match a cell.
		if (customToolAutogeneratedCellTrackingData != null && customToolAutogeneratedCellTrackingData.length > 0) {
			int numCells = customToolAutogeneratedCellTrackingData.length;
			List<MarketingCellNodeDataDO> marketingCells = this.getAllMarketingCells(containingDO);
			for (MarketingCellNodeDataDO marketingCell : marketingCells) {
				if (marketingCell instanceof CellNodeDataDO) {
					CellNodeDataDO cell = (CellNodeDataDO) marketingCell;
					String currentCellCode = cell.getCode();
					if (currentCellCode != null) {
						for (int celli=0; celli<numCells; celli++) {
							String dummyCode = customToolAutogeneratedCellTrackingData[celli][3];
							if (currentCellCode.equals(dummyCode)) {
								String dummyName = customToolAutogeneratedCellTrackingData[celli][1];
								String realCode = customToolAutogeneratedCellTrackingData[celli][2];
								cell.setNodeName(dummyName);
								cell.setCode(realCode);
								this.updateDiagramNode(containingDO, cell);
							}
						}
					}
				}
			}
			// the cell data has changed - reload the cells
			marketingCells = this.getAllMarketingCells(containingDO);
			for (MarketingCellNodeDataDO marketingCell : marketingCells) {
				if (marketingCell instanceof CellNodeDataDO) {
					CellNodeDataDO cell = (CellNodeDataDO) marketingCell;
					String currentCellName = cell.getNodeName();
					if (currentCellName != null) {
						for (int celli=0; celli<numCells; celli++) {
							String dummyName = customToolAutogeneratedCellTrackingData[celli][1];
							String realName = customToolAutogeneratedCellTrackingData[celli][0];
							if (currentCellName.equals(dummyName)) {
								cell.setNodeName(realName);
								this.updateDiagramNode(containingDO, cell);
							}
						}
					}
				}
			}
		}
	}}
