/*
 * Persists CRM definitions as metadata Groups in a repository, writing a concise metadata record
 * to a text store and, through the superclass, the full content to DAV storage. Several public
 * types are sharable: the instance inside a business context carries a SharedId extension that
 * names a CISharedDefinition Group found in the foundation repository. For those types, saving,
 * loading, locking, unlocking, deleting and content retrieval are redirected to that shared
 * object, while this instance keeps its own id, name, folder and business-context id. The
 * saveObject entry point and the overridden hooks collectConciseData, updateOmrContent,
 * updateDavContent and updatePermissions add type-specific metadata and custom associations. The
 * loadObject and getConcise methods rebuild data objects from the stored map, then fill in
 * folders, dates, lock state and response references.
 */
package com.ralnoro.analytics.crm.persistence.metadata;

import com.ralnoro.analytics.crm.bctx.client.BusinessContextConciseInfoDO;
import com.ralnoro.analytics.crm.client.BaseDO;
import com.ralnoro.analytics.crm.client.CIReferenceDO;
import com.ralnoro.analytics.crm.client.DOHelper;
import com.ralnoro.analytics.crm.client.LockableDO;
import com.ralnoro.analytics.crm.client.PropInfo;
import com.ralnoro.analytics.crm.client.UUID;
import com.ralnoro.analytics.crm.cm.client.AssociationDO;
import com.ralnoro.analytics.crm.cm.client.CIConciseInfoDO;
import com.ralnoro.analytics.crm.cm.client.CampaignDefinitionConciseInfoDO;
import com.ralnoro.analytics.crm.cm.client.CampaignDefinitionDO;
import com.ralnoro.analytics.crm.cm.client.CampaignGroupConciseInfoDO;
import com.ralnoro.analytics.crm.cm.client.CampaignGroupDO;
import com.ralnoro.analytics.crm.cm.client.CampaignGroupDefinitionConciseInfoDO;
import com.ralnoro.analytics.crm.cm.client.CommunicationDefinitionConciseInfoDO;
import com.ralnoro.analytics.crm.cm.client.CommunicationDefinitionDO;
import com.ralnoro.analytics.crm.cm.client.ContactRuleDO;
import com.ralnoro.analytics.crm.cm.client.DefinitionDO;
import com.ralnoro.analytics.crm.cm.client.FieldInfoGroupConciseInfoDO;
import com.ralnoro.analytics.crm.cm.client.FieldInfoTagDO;
import com.ralnoro.analytics.crm.cm.client.ReplyDefinitionConciseInfoDO;
import com.ralnoro.analytics.crm.cm.client.ReplyDefinitionDO;
import com.ralnoro.analytics.crm.cm.client.ResponseListItemDO;
import com.ralnoro.analytics.crm.cm.client.SharedDefinitionUseDO;
import com.ralnoro.analytics.crm.cm.client.TreatmentConciseInfoDO;
import com.ralnoro.analytics.crm.cm.client.TreatmentDO;
import com.ralnoro.analytics.crm.custdata.client.MetadataGenerateConciseDO;
import com.ralnoro.analytics.crm.custdata.client.SubjectDO;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.ErrorCode;
import com.ralnoro.analytics.crm.error.client.UserException;
import com.ralnoro.analytics.crm.export.client.ExportDO;
import com.ralnoro.analytics.crm.export.client.ExportDefinitionConciseInfoDO;
import com.ralnoro.analytics.crm.export.client.ExportDefinitionDO;
import com.ralnoro.analytics.crm.export.client.MasterSeedTemplateDO;
import com.ralnoro.analytics.crm.export.client.SeedListConciseInfoDO;
import com.ralnoro.analytics.crm.export.client.SeedListDO;
import com.ralnoro.analytics.crm.flow.inbound.client.EventConciseDO;
import com.ralnoro.analytics.crm.flow.inbound.client.IBGlobalVariableConciseInfoDO;
import com.ralnoro.analytics.crm.flow.inbound.client.IBGlobalVariableDO;
import com.ralnoro.analytics.crm.flow.inbound.client.IdentifierConciseInfoDO;
import com.ralnoro.analytics.crm.flow.inbound.client.IdentifierDO;
import com.ralnoro.analytics.crm.flow.inbound.client.ProcessConciseDO;
import com.ralnoro.analytics.crm.flow.inbound.client.ProcessDO;
import com.ralnoro.analytics.crm.flow.inbound.client.TreatmentCampaignSetConciseInfoDO;
import com.ralnoro.analytics.crm.flow.inbound.client.TreatmentCampaignSetDO;
import com.ralnoro.analytics.crm.ma.client.FolderDO;
import com.ralnoro.analytics.crm.ma.client.UserAndGroupDO;
import com.ralnoro.analytics.crm.persistence.client.LockedObject;
import com.ralnoro.analytics.crm.persistence.objects.DavConnectionDetails;
import com.ralnoro.analytics.crm.persistence.objects.IOPersistenceUtil;
import com.ralnoro.analytics.crm.persistence.objects.MAPO;
import com.ralnoro.analytics.crm.persistence.objects.OMRUtil;
import com.ralnoro.analytics.crm.persistence.permissions.MetadataPermissions;
import com.ralnoro.analytics.crm.util.client.UtilClientNames;
import com.ralnoro.metadata.remote.AssociationList;
import com.ralnoro.metadata.remote.CustomAssociation;
import com.ralnoro.metadata.remote.Extension;
import com.ralnoro.metadata.remote.Group;
import com.ralnoro.metadata.remote.MdException;
import com.ralnoro.metadata.remote.PrimaryType;
import com.ralnoro.metadata.remote.Root;
import com.ralnoro.metadata.remote.TextStore;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.Filter;
import com.ralnoro.services.information.FilterInterface;
import com.ralnoro.services.information.OMIRepositoryInterface;
import com.ralnoro.services.information.RepositoryInterface;
import com.ralnoro.services.information.metadata.FilteredFolderInterface;
import com.ralnoro.services.information.metadata.FolderInterface;
import com.ralnoro.services.information.metadata.MetadataInterface;
import com.ralnoro.services.information.metadata.PersonInterface;
import com.ralnoro.storage.editableproperties.PropertyList;
import com.ralnoro.storage.editableproperties.PropertyMap;
import com.ralnoro.storage.editableproperties.UnexpectedLocalizationException;
import com.ralnoro.storage.editableproperties.UnexpectedSubstitutionException;

import java.io.Serializable;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Class to handle saving and loading of definitions created by the CRM UI.
 */
public class MALWDefinitionIO extends MASmartObjectIO implements MALWDefinitionIOInterface, Serializable 
{

	private static final long serialVersionUID = 3L;

	/**
	 * Group template passed to MAOMRQueries lookups of response and shared definitions. It asks
	 * for the Group with its Notes, Trees and Extensions.
	 */
	public static final String DEF_OMR_TEMPLATE = "<Templates><Group><Notes/><Trees/><Extensions/></Group></Templates>";
	public static final String TREATMENT_PROCESS_OMR_TEMPLATE = "<Templates><Group><Notes/><Trees/></Group><Tree><ParentTree/></Tree></Templates>";
	/**
	 * CG_OMR_TEMPLATE and TCS_OMR_TEMPLATE are the same string. Beyond the Group's notes and
	 * trees, both request its custom associations with their associated objects and each tree's
	 * parent tree.
	 */
	public static final String CG_OMR_TEMPLATE = "<Templates><Group><Notes/><CustomAssociations/><Trees/></Group><CustomAssociation><AssociatedObjects/></CustomAssociation><Tree><ParentTree/></Tree></Templates>";
	public static final String TCS_OMR_TEMPLATE = "<Templates><Group><Notes/><CustomAssociations/><Trees/></Group><CustomAssociation><AssociatedObjects/></CustomAssociation><Tree><ParentTree/></Tree></Templates>";

	//
	// Constructors
	//
	public MALWDefinitionIO() throws RemoteException
    {
    }

	/**
	 * Wraps an existing repository object without creating anything; the superclass constructor
	 * takes care of it.
	 */
	public MALWDefinitionIO(Object repositoryObject) throws RemoteException 
	{
		super(repositoryObject);
	}
	
	/**
	 * Creates a new Group of the given public type in the folder's repository, then saves baseDO
	 * into it through saveObjectWithDeleteOnFailure. _id is assigned first so that it is already
	 * set on this object while the save runs.
	 */
	public MALWDefinitionIO(String definitionType, BaseDO baseDO, String id, String name, String description, FolderInterface folderInterface) throws ApplicationException, RemoteException
	{
		_id = id;
		init(definitionType, id, name, folderInterface.getRepository());
		saveObjectWithDeleteOnFailure(baseDO, id, name, description, folderInterface);

	}
	
	/**
	 * Same as the folder variant, but the Group is created directly in the given repository and
	 * the save receives a null folder.
	 */
	public MALWDefinitionIO(String definitionType, BaseDO baseDO, String id, String name, String description, RepositoryInterface repository) throws ApplicationException, RemoteException
	{
		_id = id;
		init(definitionType, id, name, repository);
		saveObjectWithDeleteOnFailure(baseDO, id, name, description, null);
	}
	
	/**
	 * Campaign groups use the BaseDO form of init, which also creates the Group's custom
	 * association. _id must be set first, because that init reads _id both for super.init and for
	 * the association name. For example, id "abc" gives the association "CG_C:abc".
	 */
	public MALWDefinitionIO(CampaignGroupDO campGroupDO, FolderInterface folderInterface) throws ApplicationException, RemoteException {
		_id = campGroupDO.getId();
		init(campGroupDO, campGroupDO.getName(), "CICampaignGroup", folderInterface.getRepository());
		saveObjectWithDeleteOnFailure(campGroupDO, campGroupDO.getId(), campGroupDO.getName(), campGroupDO.getDescription(), folderInterface);
	}
	
	/**
	 * Seed lists follow the same path as campaign groups, with the association prefix taken from
	 * SeedListDO.getCustomAssocPrefix().
	 */
	public MALWDefinitionIO(SeedListDO seedListDO, FolderInterface folderInterface) throws ApplicationException, RemoteException
	{
		_id = seedListDO.getId();
		init(seedListDO, seedListDO.getName(), "CISeedList", folderInterface.getRepository());
		saveObjectWithDeleteOnFailure(seedListDO, seedListDO.getId(), seedListDO.getName(), seedListDO.getDescription(), folderInterface);
	}

	/**
	 * Creates the CISharedDefinition Group, using the shared id both as its guid and as its name.
	 * The name is what getSharedDefinitionMI searches on. Nothing is saved here: saveObject
	 * creates this object and then calls saveObject on it.
	 */
	public MALWDefinitionIO(DefinitionDO defDO, String id, RepositoryInterface repository) throws ApplicationException, RemoteException
	{
		_id = id;
		init("CISharedDefinition", id, id, repository);
	}
	
	/**
	 * Creates a Group named after id in the given repository and stamps the usage version on it.
	 * Unlike init, it does not call super.init. It sets _repositoryFlag, _repositoryObject and the
	 * repository directly, then adds the Group.
	 */
	public MALWDefinitionIO(String id, String publicType, RepositoryInterface repository) throws ApplicationException, RemoteException {

		_id = id;
		
		try {
			OMIRepositoryInterface omirepository = (OMIRepositoryInterface) repository;

			Group group = (Group) omirepository.createMetadata(id, "Group");
			
			group.setUsageVersion(USAGEVERSION.encode());

			_repositoryFlag = 2;
			_repositoryObject = group;
			this.setRepository(repository);
			group.setPublicType(publicType);
			this.add();
			
		} catch (ServiceException e) {
			throw new ApplicationException(e);
		} catch (RemoteException e) {
			throw new ApplicationException(e);
		}
		
	}
	
	/**
	 * The name becomes the Group's metadata name and the guid is handed to super.init. The public
	 * type is set before add() so that the Group is added with its type already in place. Service
	 * and remote failures are rethrown as ApplicationException.
	 */
	protected void init(String publicType, String guid, String name, RepositoryInterface repository) throws ApplicationException, RemoteException
	{
		try {
			OMIRepositoryInterface omirepository = (OMIRepositoryInterface) repository;

			Group group = (Group) omirepository.createMetadata(name, "Group");
			super.init(group, guid, omirepository);
			group.setPublicType(publicType);

			this.add();
		} catch (ServiceException e) {
			throw new ApplicationException(e);
		} catch (RemoteException e) {
			throw new ApplicationException(e);
		}

	}
	
	/**
	 * Like the other init, but the Group is named after the DO and its guid comes from _id, which
	 * callers must set beforehand. It also gets one custom association, named with the prefix for
	 * publicType followed by _id, before the Group is added.
	 */
	protected void init(BaseDO baseDO, String doName, String publicType, RepositoryInterface repository) throws ApplicationException
	{
		try
		{
			OMIRepositoryInterface omirepository = (OMIRepositoryInterface) repository;
			Group group = (Group) omirepository.createMetadata(doName, "Group");
			super.init(group, _id, omirepository);
			List customAssociations = group.getCustomAssociations();
			String caName = formatCampAssocName(_id, publicType);

			CustomAssociation ca = (CustomAssociation) omirepository.createMetadata(caName, "CustomAssociation");
			customAssociations.add(ca);
			group.setPublicType(publicType);
			this.add();
		}
		catch(MdException e)
		{
			throw new ApplicationException(e);
		}
		catch (ServiceException e) {
			throw new ApplicationException(e);
		} catch (RemoteException e) {
			throw new ApplicationException(e);
		}
	}
	
	/**
	 * Reconciles this Group's "ContextDefinitions_" associations with newBcIdList. The first pass
	 * removes associations whose business-context id is not in the list and records the ones kept.
	 * The second pass looks up each missing business context's Group by GUID and attaches the
	 * definitions association it owns. Entries whose context or association cannot be found are
	 * skipped without error. Associations with any other name are left untouched, and
	 * super.update() persists the result.
	 */
	@Override
	public void updateBusinessContextList(List newBcIdList) throws ApplicationException, ServiceException, RemoteException
	{
		try
		{
			Group definitionEntity = (Group) getRepositoryEntity();
			List definitionAssocList = (List)definitionEntity.getReferencedObjects(); 
			ArrayList curBcIdList = new ArrayList();
			
			Iterator iter = definitionAssocList.iterator();
			while (iter.hasNext())
			{
				CustomAssociation association = (CustomAssociation) iter.next();
				if(!(association.getName().startsWith("ContextDefinitions_")))
				{
					continue;
				}
				// "ContextDefinitions_" is 19 characters long, so the remainder is the
				// business-context id. For example, "ContextDefinitions_BC42" yields "BC42".
				String bcId = association.getName().substring(19);
				if (!newBcIdList.contains(bcId)) {
					// Removing through the iterator edits the Group's live referenced-objects
					// list, which super.update() later writes back.
					iter.remove();
				} else {
					curBcIdList.add(bcId);
				}
			}

			for (Object o : newBcIdList) {
				String bcId = (String)o;
				if (curBcIdList.contains(bcId)) 
					continue;

				MABusinessContextIOInterface context = (MABusinessContextIOInterface) MAOMRQueries.getMIFromGUID(bcId, "Group", "<Templates><Group><Notes/><CustomAssociations/><Trees/></Group><CustomAssociation><AssociatedObjects/></CustomAssociation></Templates>", this.getRepository());
				if (context == null)
					continue;

				CustomAssociation ca = context.findCustomAssociationWithName( MABusinessContextIO.formatDefinitionsGroupName(context.getId()) );
				if (ca == null)
					continue;

				definitionAssocList.add(ca);
			}
			super.update();
		}
		catch(MdException e)
		{
			throw new ServiceException("In MALWDefinitionIO:updateBusinessContextList");
		}
	}

	
	/**
	 * Reads and returns the Business Contexts associated with this object 
	 * @return List of client data objects for the Business Contexts 
	 * @throws ApplicationException
	 */	
	@Override
	public List<BusinessContextConciseInfoDO> getAssociatedBCs() throws ApplicationException
	{
		// Searches the Business Contexts system folder for CIBusinessContext Groups whose custom
		// associations list this Group, identified by its repository id, among their associated
		// objects. Returns their concise data objects. If the folder cannot be resolved
		// (UserException), the result is an empty list rather than an error.
		try
		{
			List<BusinessContextConciseInfoDO> listToReturn = new ArrayList<BusinessContextConciseInfoDO>();
		
			FilterInterface filter = new Filter();
			filter.setOMRFlags(67109252);
			filter.setType("Group");				
			filter.setOMRTemplate("<Templates><Group><Notes/><Trees/></Group></Templates>");
			// The XMLSelect path filters on PublicType and on a nested AssociatedObjects/Group
			// whose Id equals getReposId(). The id is concatenated straight into the expression.
			filter.setExplicitSearchString("omi", "<XMLSelect search=\"*[@PublicType='CIBusinessContext'][CustomAssociations/CustomAssociation/AssociatedObjects/Group[@Id='" + getReposId() +"']]\"/>"); 

			FolderInterface bcFI = null;
			try 
			{
				bcFI = OMRFolderUtil.getOMRFolderInterface(getRepository().getServer(), "System\\Applications\\SAS Customer Intelligence\\Business Contexts");
			} 
			catch (UserException ue) 
			{
				return listToReturn;
			} 
			List<MABusinessContextIOInterface> miList = null;
			FilteredFolderInterface ffi = getRepository().searchTreeFromBaseWithScope(bcFI, filter, 1);
			if (ffi != null) 
				miList = ffi.getItems();
			
			if (miList != null) 
			{
				for (MABusinessContextIOInterface mi:miList) 
				{
					BusinessContextConciseInfoDO conciseDO = (BusinessContextConciseInfoDO)mi.getConcise();
					// Business contexts whose concise comes back null, for example because it
					// fails its sanity check, are left out of the result.
					if (conciseDO != null) 
					{
						listToReturn.add((conciseDO));
					}
				}
			}
			return listToReturn;
		}
		catch(RemoteException e)
		{
			throw new ApplicationException(e);
		}
		catch(ServiceException e)
		{
			throw new ApplicationException("ServiceException in PersistenceManager:getConciseDefinitionsAssocWIthBC", e);
		}
	}
	
	/**
	 * Overridden method to set the campaign definition public type for either selection/suppression or decision campaign defs.
	 */
	@Override
	public void saveObject(BaseDO baseDO, String id, String name, String description, FolderInterface newOMRfi) throws ApplicationException
	{
		// A plain "CICampaignDefinition" is refined into one of three types before anything else
		// runs. A selection campaign becomes _Selection, decision type "decisionCampaign" becomes
		// _Decision, and anything else becomes _DecisionTreatment. The order matters:
		// isSharableDefinition lists only the refined names, so this must happen first for a
		// campaign definition to take the shared path.
		if ("CICampaignDefinition".equals(this.getPublicType())) {
			CampaignDefinitionDO defDO = ((CampaignDefinitionDO) baseDO);

			String publicType = null;
			if (defDO.isSelectionCampaign()) {
				publicType = "CICampaignDefinition_Selection";
			}
			else if ("decisionCampaign".equals(defDO.getDecisionCampaignType()) ) {
				publicType = "CICampaignDefinition_Decision";
			} else {
				publicType = "CICampaignDefinition_DecisionTreatment";
			}
		
			this.setPublicType( publicType );
		}
		try
		{
			if(isSharableDefinition())
			{	
				// The write permission is checked before anything is written. The error code
				// depends on whether the DO supports save-as.
				if(!isAuthorized("WriteMetadata"))
				{
					ErrorCode ec = baseDO.isSaveAsSupported()? ErrorCode.OBJECT_NO_LONGER_HAS_PERMISSION : ErrorCode.OBJECT_NO_LONGER_HAS_PERMISSION_NO_SAVEAS;
					throw new ApplicationException(ec);
				}
				MASmartObjectIOInterface sharedMI = null;
				String sharedGUID = ((DefinitionDO)baseDO).getSharedId();
				if(sharedGUID != null)
				{
					// A NO_SHARED_DEF error only means the referenced shared definition is gone.
					// sharedMI stays null and is re-created below, reusing the same shared id. Any
					// other error propagates.
					try
					{
						sharedMI = getSharedDefinitionMI(((DefinitionDO)baseDO).getSharedId());
					}
					catch(ApplicationException ae)
					{
						if(!ErrorCode.NO_SHARED_DEF.equals(ae.getErrorCode()))
							throw ae;
					}
				}
				// When no shared object exists, a new UUID is generated if the DO has no shared id
				// yet. The current business context and user are recorded through addShared, and
				// the CISharedDefinition Group is created in the foundation repository.
				if(sharedMI == null)
				{
					if(sharedGUID == null)
					{
						sharedGUID = (new UUID()).getUUID();
						((DefinitionDO)baseDO).setSharedId(sharedGUID);						
					}
					((DefinitionDO)baseDO).addShared(((DefinitionDO)baseDO).getBusinessContextId(), getUser());
					RepositoryInterface foundationRepo = getRepository().getServer().getFoundationRepository();

					sharedMI = new MALWDefinitionIO((DefinitionDO)baseDO, sharedGUID, foundationRepo);				
					
					// If this object holds a lock image, move the lock over to the newly created shared object.
					TextStore lockTextStore = getLockTextStore();
					if (lockTextStore != null) {
						String lockMetadataString = lockTextStore.getStoredText();
						Map metadataWithValuesMap = OMRUtil.getMetadataWithValuesMapFromString(lockMetadataString);
						
						String userId = (String) metadataWithValuesMap.get("userId");
						String userName = (String) metadataWithValuesMap.get("userName");
						String sessionId = (String) metadataWithValuesMap.get("sessionId");
						String clientId = (String) metadataWithValuesMap.get("clientId");
						
						Integer IntClientType = (Integer) metadataWithValuesMap.get("clientType");
						int clientType = (IntClientType == null ? 0 : IntClientType.intValue());
						
						String midTierId = (String) metadataWithValuesMap.get("midTierId");
						
						FolderInterface fi = getParent();
						FolderDO folder = OMRFolderUtil.getFolderDOFromFolderInterface(fi);
						
						FolderDO bcFolder = (FolderDO)metadataWithValuesMap.get("businessContextRootFolder");
						
						LockedObject lockedObject = new LockedObject(sharedGUID, userId, userName, sessionId, clientId, getName(), null, getPublicType(), null, 1, clientType, midTierId, folder, new Date(), true, bcFolder);
						unlockObject();
						sharedMI.lockObject(lockedObject);
					}
				}
				((DefinitionDO)baseDO).setId(((DefinitionDO)baseDO).getSharedId());
				sharedMI.saveObject(baseDO, ((DefinitionDO)baseDO).getSharedId(),
						                ((DefinitionDO)baseDO).getSharedId(),
						                description, null);
				((DefinitionDO)baseDO).setName(name);
				((DefinitionDO)baseDO).setId(id);
				// The business-context instance itself then receives only folder placement and a
				// minimal concise record; see saveBusinessContextSharedObject.
				saveBusinessContextSharedObject(baseDO, id, name, description, newOMRfi);	            
			}
			else
			{
				super.saveObject(baseDO, id, name, description, newOMRfi);
			}
		}
		catch(RemoteException e) {
			throw new ApplicationException(e);
		}
		catch(ServiceException e) {
			throw new ApplicationException(e);
		}
	}

	
	/**
	 * Maps each public type to the class that OMRUtil.loadDOFromMap builds from the concise
	 * metadata. All four campaign-definition variants share one class. A public type missing from
	 * this map yields a null class for that call.
	 */
	private static final Map<String, Class<?>> publicTypeToConciseClass = Collections.unmodifiableMap(new HashMap<String, Class<?>>(){{
		put("CICampaignDefinition", CampaignDefinitionConciseInfoDO.class);
		put("CICampaignDefinition_Selection", CampaignDefinitionConciseInfoDO.class);
		put("CICampaignDefinition_Decision", CampaignDefinitionConciseInfoDO.class);
		put("CICampaignDefinition_DecisionTreatment", CampaignDefinitionConciseInfoDO.class);
		put("CICommunicationDefinition", CommunicationDefinitionConciseInfoDO.class);
		put("CICampaignGroupDefinition", CampaignGroupDefinitionConciseInfoDO.class);
		put("CIDecisionEvent", EventConciseDO.class);
		put("CIExportDefinition", ExportDefinitionConciseInfoDO.class);
		put("CICustomDetailsGroup", FieldInfoGroupConciseInfoDO.class);
		put("CICustomDetailsTag", FieldInfoTagDO.class);
		put("CIDecisionGlobalVariable", IBGlobalVariableConciseInfoDO.class);
		put("CIMasterSeedDefinition", MasterSeedTemplateDO.class);
		put("CIMetadataGenerationDefinition", MetadataGenerateConciseDO.class);
		put("CIDecisionProcess", ProcessConciseDO.class);
		put("CIReplyDefinition", ReplyDefinitionConciseInfoDO.class);
		put("CIResponseDefinition", ResponseListItemDO.class);
		put("CISeedList", SeedListConciseInfoDO.class);
		put("CITreatment", TreatmentConciseInfoDO.class);
		put("CICampaignGroup", CampaignGroupConciseInfoDO.class);
		put("CITreatmentCampaignSet", TreatmentCampaignSetConciseInfoDO.class);
		put("CIIdentifier", IdentifierConciseInfoDO.class);
		put("CIGlobalContactRule", ContactRuleDO.class);
	}});
	
	/**
	 * Prefix of the custom association that links reply and communication definitions to their
	 * response definitions. For example, reply id "r1" gives "ReplyComm_Resp_r1".
	 */
	public static final String CUSTOM_ASSOC_NAME_REPLYCOMM_RESPONSE	= "ReplyComm_Resp_";

	/**
	 * Returns null when isNoteIdSane() fails; otherwise it defers to getConciseNoSanityCheck,
	 * which does not repeat the check.
	 */
	@Override
	public BaseDO getConcise() throws ApplicationException
	{
		// Sanity check here, then build the concise without checking again
		try {
			if( !isNoteIdSane() )
				return null;
		} catch (RemoteException e) {
			throw new ApplicationException("RemoteException in MALWDefinitionIO:getConcise", e);
		}
		return getConciseNoSanityCheck();

	}
	
	/**
	 * Reads the concise metadata string and converts it into a map, then into a data object of the
	 * class registered for the public type. For a sharable type with a shared id, the string comes
	 * from the shared object. If that object cannot be found, the exception is swallowed, the
	 * string stays null and the method returns null. Sharable types without a shared id, and every
	 * other type, read this instance's own string. A null string or map also gives null.
	 */
	public BaseDO getConciseNoSanityCheck() throws ApplicationException
	{
		BaseDO conciseDO = null;
		boolean sharedDefinition = false;
		try
		{
			Group entity = (Group) getRepositoryEntity();
			String publicType = entity.getPublicType();
			String metadataStr = null;
			MASmartObjectIOInterface sharedMI = null;
			Class conciseClass = (java.lang.Class)publicTypeToConciseClass.get(publicType);
			 
			if(isSharableDefinition())
			{
				String sharedId = getSharedDefinitionId();
				if (sharedId != null) {
					try {
						sharedMI = getSharedDefinitionMI(sharedId);
				        metadataStr = ((MASmartObjectIO)sharedMI).getConciseMetadataString();
				        sharedDefinition = true;
					} catch(ApplicationException e) {
						// missing shared definition: no concise is returned
					}
				} else {
			        metadataStr = getConciseMetadataString();					
				}
			}
			else
			{
	            metadataStr = getConciseMetadataString();
			}

			if( metadataStr == null )
				return null;

			Map metadataMap = OMRUtil.getMetadataWithValuesMapFromString(metadataStr);
			if( metadataMap == null )
				return null;

			// The folder placeholders are replaced with this Group's actual parent folder only
			// when the stored map already has those keys, so no new keys are added.
			FolderDO folderDO = OMRFolderUtil.getParentFolderDO((Root) getRepositoryEntity());
	        if (metadataMap.containsKey("_folderDO")) 
	               metadataMap.put("_folderDO", folderDO);
	        if (metadataMap.containsKey("_folder"))
		           metadataMap.put("_folder", folderDO);

	        conciseDO = (BaseDO) OMRUtil.loadDOFromMap(conciseClass, metadataMap);

			if( conciseDO instanceof LockableDO )
			{
				conciseDO = (LockableDO)IOPersistenceUtil.setNameAndDescription(conciseDO, getName(), getDescription());
				LockedObject lockedObject = getLock();
				if( lockedObject != null )
				{
					LockableDO lockableDO = (LockableDO) conciseDO;
					// Check this here since read-only only needs to be set if we have a lock
					if(!lockableDO.isReadOnly())
					{
						// A lock held by another session makes the DO read-only. For example, a
						// lock from session "A" read by session "B" sets read-only and lockedBy,
						// while the lock owner's own session only gets lockedBy. A DO that is
						// already read-only is not changed.
						String sessionId = this.getRepository().getServer().getUserContext().getKey();
						if(!sessionId.equals(lockedObject.getSessionId()))
						{
							lockableDO.setReadOnly(true);
						}
					}
					String lockedBy = lockedObject.getUserName();
					lockableDO.setLockedBy(lockedBy);
				}
	
	            // For a shared definition, the concise keeps this instance's id, but its modified
	            // date comes from the shared object, where the content is actually written.
	            if(sharedDefinition)
	            {
	            	((LockableDO)conciseDO).setId(getId());
	            	conciseDO = (LockableDO)OMRUtil.setModifiedDate(conciseDO, ((MASmartObjectIO)sharedMI).getDateModified());
	            }
	            else
	            {
	            	conciseDO = (LockableDO)OMRUtil.setModifiedDate(conciseDO, getDateModified());
	            	
	            }
				
			}
			else if(conciseDO instanceof CIConciseInfoDO)
			{
				((CIConciseInfoDO)conciseDO).setName(getName());

	            if(sharedDefinition)
	            {
	            	((CIConciseInfoDO)conciseDO).setId(getId());

	            	// Take the business context id from this instance rather than the shared definition
	            	if (conciseDO instanceof CommunicationDefinitionConciseInfoDO) {
		    			((CommunicationDefinitionConciseInfoDO)conciseDO).setBusinessContextId((String) getConciseAttribute("_businessContextId"));

		    			// setNumResponses
		    			CommunicationDefinitionConciseInfoDO commDefConciseDO = (CommunicationDefinitionConciseInfoDO)conciseDO;
		    			List<AssociationDO> refObjs = MAOMRQueries.getReferencedObjectAssociations(getRepository().getServer().getFoundationRepository(),
		    					"CISharedDefinition",
		    					commDefConciseDO.getSharedId(),
		    					"CIResponseDefinition",
		    					formatCampAssocName(commDefConciseDO.getSharedId(), "CICommunicationDefinition"));
		  
		            	if(null != refObjs){
		            		commDefConciseDO.setNumResponses(refObjs.size());
		            	}
		            	else
		            	{
		            		commDefConciseDO.setNumResponses(0);
		            	}
	            	}
	            	else if (conciseDO instanceof ReplyDefinitionConciseInfoDO) {
		    			((ReplyDefinitionConciseInfoDO)conciseDO).setBusinessContextId((String) getConciseAttribute("_businessContextId"));
	            	}
	            	
	            	((CIConciseInfoDO)conciseDO).setDateModified(((MASmartObjectIO)sharedMI).getDateModified());
	            }
	            else
	            {
	            	((CIConciseInfoDO)conciseDO).setDateModified(getDateModified());
	            	
	            	// A non-shared reply definition counts its responses in its own repository,
	            	// through the association named after its own id. A null result again counts
	            	// as 0.
	            	if (conciseDO instanceof ReplyDefinitionConciseInfoDO) {
		    			((ReplyDefinitionConciseInfoDO)conciseDO).setBusinessContextId((String) getConciseAttribute("_businessContextId"));
		    			
		                // Determine how many objects are associated to this reply def through the custom association. And then set it on the DO returned
		            	ReplyDefinitionConciseInfoDO replyDefConciseDO = (ReplyDefinitionConciseInfoDO)conciseDO;
		            	List<AssociationDO> refObjs = MAOMRQueries.getReferencedObjectAssociations(getRepository(),
		      					"CIReplyDefinition",
		      					replyDefConciseDO.getId(),
		      					"CIResponseDefinition",
		      					formatCampAssocName(replyDefConciseDO.getId(), "CIReplyDefinition"));
		            	if(null != refObjs){
		            		replyDefConciseDO.setNumResponses(refObjs.size());
		            	}
		            	else
		            	{
		            		replyDefConciseDO.setNumResponses(0);
		            	}
	            	}
	            	
	            }
            }
			return conciseDO;
		} 
		catch (RemoteException e) {
			throw new ApplicationException("RemoteException in MALWDefinitionIO:getSharedConcise", e);
		}  catch (ServiceException se) {
			throw new ApplicationException("Service in MALWDefinitionIO:getSharedConcise", se);
		} catch (MdException me) {
			throw new ApplicationException("MdException in MALWDefinitionIO:getSharedConcise", me);
		}
		
	}

	/**
	 * Returns this instance's own concise attribute when it is non-null. Otherwise, for a sharable
	 * type with a shared id, it reads the attribute from the shared object's concise map. For
	 * example, "_businessContextId" is found locally, because saveBusinessContextSharedObject
	 * writes it there, while content attributes come from the shared definition. A missing shared
	 * object turns into a ServiceException.
	 */
	@Override
	public Object getConciseAttribute(String attributeName) throws ServiceException, RemoteException
	{
		try {
			Object attrValue = super.getConciseAttribute(attributeName);
			if(attrValue == null)
			{
				if(isSharableDefinition())
				{
					String sharedId = getSharedDefinitionId();
					if(sharedId != null)
					{
				 	    MASmartObjectIOInterface sharedMI = getSharedDefinitionMI(sharedId);
						String metadataStr = ((MASmartObjectIO)sharedMI).getConciseMetadataString();
			
						if (metadataStr != null) {
							Map metadataMap = OMRUtil.getMetadataWithValuesMapFromString(metadataStr);
						
							if (metadataMap != null) {		      
								attrValue = metadataMap.get(attributeName);
							}
						}
					}
				}
			}
			return attrValue;
		} catch (ApplicationException e) {
			throw new ServiceException(e);
		}
	}


	@Override
	public BaseDO loadObject() throws ApplicationException 
	{
		BaseDO baseDO = null;
		try
		{
			// Response definitions flagged as persisted only in OMR, and every global contact
			// rule, are returned as their concise object with the repository key set. They skip
			// DAV loading entirely. A response definition without that flag continues down the
			// normal path.
			if("CIResponseDefinition".equals(getPublicType())) {
				ResponseListItemDO concise = (ResponseListItemDO) getConciseNoSanityCheck();
				if(concise.isPersistedOnlyInOMR()) {
					concise.setRepositoryID(this.getReposKey());
					populateResponseCommReplyReferences(concise);
					return concise;
				}
			}
			else if("CIGlobalContactRule".equals(getPublicType())) {
				ContactRuleDO concise = (ContactRuleDO) getConciseNoSanityCheck();
				concise.setRepositoryID(this.getReposKey());
				return concise;
			}
			
			String sharedId = getSharedDefinitionId();
			// Loading is delegated to the shared object only when this instance has a shared id
			// and no temporary DAV content. With temporary content, this instance's own content is
			// loaded through the superclass instead.
			if(isSharableDefinition() && sharedId != null && !hasTemporaryDAVContent())
			{
				MASmartObjectIOInterface sharedMI = getSharedDefinitionMI(sharedId);
				baseDO = sharedMI.loadObject();
				if(baseDO != null)
				{
					// The shared object's identity is replaced with this instance's
					// business-context id, folder, id and name, so callers see the
					// business-context copy.
					FolderInterface fi = getParent();
					FolderDO folder = OMRFolderUtil.getFolderDOFromFolderInterface(fi);
					((DefinitionDO)baseDO).setBusinessContextId((String)getConciseAttribute("_businessContextId"));
					((DefinitionDO)baseDO).setFolder(folder);
					((DefinitionDO)baseDO).setId(getId());
					((DefinitionDO)baseDO).setName(getName());
					if(baseDO instanceof LockableDO)
					{
						((LockableDO)baseDO).setRepositoryID(this.getReposKey());
						//Now we want to perform the iswriteable/read only check even if the dataobject is temporarily locked
						boolean readOnly = !isAuthorized("WriteMetadata");
						((LockableDO)baseDO).setReadOnly(readOnly);
						((LockableDO)baseDO).setNoWritePermission(readOnly);
					}
				}
				// The shared path returns here and skips the folder, date and reference
				// post-processing below, which applies only to objects loaded through the
				// superclass.
				return baseDO;
			}
			else
			{
				baseDO = super.loadObject();
			}
		    if(baseDO != null)
		    {
		    	if (maintainsBCAssociation(((Group) getRepositoryEntity()).getPublicType())) {
		    		((DefinitionDO) baseDO).setBusinessContexts(getAssociatedBCs());
				}
	        	// Treatments, campaign groups, treatment campaign sets and processes always get
	        	// their folder from the parent and their date from this Group. The final else
	        	// branch can only be a ProcessDO.
	        	if(baseDO instanceof TreatmentDO || baseDO instanceof CampaignGroupDO || baseDO instanceof TreatmentCampaignSetDO || baseDO instanceof ProcessDO)
	        	{
	        		FolderInterface fi = getParent();
	        		FolderDO folder = OMRFolderUtil.getFolderDOFromFolderInterface(fi);
	        		if (baseDO instanceof TreatmentDO)
	        		{
	        			((TreatmentDO)baseDO).setFolder(folder);
		        		((TreatmentDO)baseDO).setDateModified(getDateModified());
	        		}
	        		else if (baseDO instanceof CampaignGroupDO)
	        		{
	        			((CampaignGroupDO)baseDO).setFolder(folder);
		        		((CampaignGroupDO)baseDO).setDateModified(getDateModified());
	        		}
	        		else if (baseDO instanceof TreatmentCampaignSetDO)
	        		{
	        			((TreatmentCampaignSetDO)baseDO).setFolder(folder);
		        		((TreatmentCampaignSetDO)baseDO).setDateModified(getDateModified());
	        		}
	        		else
	        		{
	        			((ProcessDO)baseDO).setFolder(folder);
		        		((ProcessDO)baseDO).setDateModified(getDateModified());
	        		}
	        	}
	        	else if (baseDO instanceof DefinitionDO)
	        	{
	        		((DefinitionDO)baseDO).setDateModified(getDateModified());
	        		
	        		// Set the folder on the definition dataobject
	        		if(((DefinitionDO)baseDO).getFolder()==null){
	        			FolderInterface fi = getParent();
	        			FolderDO folder = OMRFolderUtil.getFolderDOFromFolderInterface(fi);
	        			((DefinitionDO)baseDO).setFolder(folder);
	        		}
	        		
	        		// Response lists are rebuilt from OMR associations only when there is no
	        		// temporary DAV content and a "ReplyComm_Resp_" association exists. For
	        		// sharable types, that association is looked up on the shared object.
	        		if( (!hasTemporaryDAVContent() ) && hasCustomAssociationWithPrefix(CUSTOM_ASSOC_NAME_REPLYCOMM_RESPONSE) ) {
	        			if(baseDO instanceof ReplyDefinitionDO){
	        				ReplyDefinitionDO replyDO = (ReplyDefinitionDO) baseDO;
	        				populateReplyResponseReferences(replyDO);
	        			}
	        			else if(baseDO instanceof CommunicationDefinitionDO){
	        				CommunicationDefinitionDO commDO = (CommunicationDefinitionDO) baseDO;
	        				populateCommResponseReferences(commDO);
	        			}
	        		}
	        		// Populate the definitions that reference this response
	        		if(baseDO instanceof ResponseListItemDO){
	        			ResponseListItemDO responseDO = (ResponseListItemDO) baseDO;
	        			populateResponseCommReplyReferences(responseDO);
	        		}	        		
	        	}
	    		// Builds the campaign group's user roles from its owner. If setupUserRolesList
	    		// throws a NullPointerException, the list falls back to a single UserAndGroupDO
	    		// for the owner. The association list is then reloaded from the
	    		// "CICampaign_Selection" objects referenced by this group.
	    		if(baseDO instanceof CampaignGroupDO)
	    		{
	    			CampaignGroupDO cgDO = (CampaignGroupDO)baseDO;
	    			String ownerName = cgDO.getOwner();
	    			List approvers = new ArrayList();
	    			List userRoles = new ArrayList();
	    			try {
		    			userRoles = setupUserRolesList(ownerName, approvers);
	        		}
	        		catch (RemoteException re) {
	        			throw new ApplicationException("Failure retrieving UserRoles", re);
	        		}
	    			catch (NullPointerException ne)
	    			{
	    				// in case there's already some sort of problem linking the owner to a
	    				// person or group
	    				UserAndGroupDO userAndGroup = new UserAndGroupDO(ownerName, null, true, true, false, false, null);
	    				userRoles.add(userAndGroup);
	    			}
	    			((CampaignGroupDO)baseDO).setUserRoles(userRoles);
	    			((CampaignGroupDO)baseDO).setAssociationList(MAOMRQueries.getReferencedObjectAssociations(getRepository(), "CICampaignGroup", cgDO.getId(), "CICampaign_Selection", null));
	    		}
		    }
		    return baseDO;
		}
		catch (RemoteException e) {
			throw new ApplicationException(e);
		}
		catch (ServiceException e) {
			throw new ApplicationException(e);
		} catch (MdException e) {
			throw new ApplicationException(e);
		}
	}
	
	/**
	 * For each response referenced through this reply definition's association, it finds the
	 * response's Group in the foundation repository and skips it if not found. It uses the concise
	 * when the response is persisted only in OMR, otherwise a full load. The result is then put
	 * into the order held by the DO's existing response list.
	 */
	protected void populateReplyResponseReferences(ReplyDefinitionDO replyDO) throws ApplicationException, RemoteException, MdException, ServiceException{
		// get the response defs associated through the custom association
		List<ResponseListItemDO> refList = new ArrayList<ResponseListItemDO>();
		List<AssociationDO> refObjs = MAOMRQueries.getReferencedObjectAssociations(getRepository(), 
				"CIReplyDefinition", replyDO.getId(), "CIResponseDefinition",  formatCampAssocName(replyDO.getId(), "CIReplyDefinition"));
		for (AssociationDO refObj : refObjs) {
			CIReferenceDO ref = refObj.getReferencedObject();
			ResponseListItemDO respDO = null;
			RepositoryInterface foundation = getRepository().getServer().getFoundationRepository();

			
			MALWDefinitionIO io = (MALWDefinitionIO) MAOMRQueries.getMIFromGUID(ref.getId(), "Group", DEF_OMR_TEMPLATE, foundation);
			if(io == null) {
				continue;
			}			
			ResponseListItemDO conciseDO = (ResponseListItemDO) io.getConciseNoSanityCheck();			
			if (conciseDO.isPersistedOnlyInOMR()) {
				conciseDO.setRepositoryID(this.getReposKey());
				respDO = conciseDO;
			}
			else {
				respDO = (ResponseListItemDO)io.loadObject();
			}
			
			if (respDO != null) {
				refList.add(respDO);
			}
		}
		replyDO.setResponseList(checkRestoreResponseDefOrder(replyDO.getResponseList(), refList));
		
	}
	
	
	/**
	 * Works like the reply variant, but the association is read from the CISharedDefinition Group
	 * identified by commDO.getSharedId(). Its name is built from commDO.getId(), matching the name
	 * updateOmrContent writes.
	 */
	protected void populateCommResponseReferences(CommunicationDefinitionDO commDO) throws ApplicationException, RemoteException, MdException, ServiceException{
		// get the response defs associated through the custom association
		List<ResponseListItemDO> refList = new ArrayList<ResponseListItemDO>();
		List<AssociationDO> refObjs = MAOMRQueries.getReferencedObjectAssociations(getRepository(), 
				"CISharedDefinition", commDO.getSharedId(), "CIResponseDefinition",  formatCampAssocName(commDO.getId(), "CICommunicationDefinition"));
		for (AssociationDO refObj : refObjs) {
			CIReferenceDO ref = refObj.getReferencedObject();
			ResponseListItemDO respDO = null;
			RepositoryInterface foundation = getRepository().getServer().getFoundationRepository();			
			MALWDefinitionIO io = (MALWDefinitionIO) MAOMRQueries.getMIFromGUID(ref.getId(), "Group", DEF_OMR_TEMPLATE, foundation);
			
			if(io == null){
				continue;
			}
			ResponseListItemDO conciseDO = (ResponseListItemDO) io.getConciseNoSanityCheck();
			
			if (conciseDO.isPersistedOnlyInOMR()) {
				conciseDO.setRepositoryID(this.getReposKey());
				respDO = conciseDO;
			}
			else {
				respDO = (ResponseListItemDO)io.loadObject();
			}
			
			if (respDO != null) {
				refList.add(respDO);
			}
		}
		commDO.setResponseList(checkRestoreResponseDefOrder(commDO.getResponseList(),refList));
	}
	
	
	/**
	 * Finds every association across all of the server's repositories that holds this response as
	 * an associated object. A directly referencing definition adds its concise. A referencing
	 * CISharedDefinition is expanded into the concise of each business-context instance that uses
	 * it. Concises that come back null from the sanity check are left out.
	 */
	protected void populateResponseCommReplyReferences(ResponseListItemDO responseDO) throws ServiceException, RemoteException, ApplicationException {
		List<BaseDO> referencingDefinitions = new ArrayList<BaseDO>();
		// Search over all repositories to find associations where this Response is within the customAssociation
    	List<AssociationDO> allAssocObjects = MAOMRQueries.getAssociations(getRepository().getServer(),
    			  null,
    			  null,
    			  "CIResponseDefinition",
    			  responseDO.getResponseID(),
    			  null);

    	// Need to determine if the associated objects are shared def and if so, search for what comm/reply def it is used within the bc.
    	for (AssociationDO assoc : allAssocObjects) {
    		CIReferenceDO refDO = assoc.getDefiningObject();
    		MASmartObjectIOInterface io = MAOMRQueries.getMIFromGUID(refDO.getId(), "Group", DEF_OMR_TEMPLATE, getRepository().getServer());
    		if(io != null)
    		{
        		if (io.getPublicType().equals("CISharedDefinition")) {
        			List<MALWDefinitionIO> bcMIs = MAOMRQueries.getBcMIs(getRepository().getServer(), io.getId());
        			for (MALWDefinitionIO bcMI : bcMIs) {
        				BaseDO concise = bcMI.getConcise();
        				if (concise != null) {
        					referencingDefinitions.add(concise);
        				}
        			}
        		} else {
            		BaseDO concise = io.getConcise();
            		if (concise != null) {
            			referencingDefinitions.add(concise);
            		}
        		}
    		}
    	}
		responseDO.setReferencingDefinitions(referencingDefinitions);
	}
	
	/**
	 * Returns the index of the specified ResponseListItemDO in the provided list
	 * @param respDOList
	 * @param respDO
	 * @return
	 */
	private int getResponseDefIndex(List<ResponseListItemDO> respDOList, ResponseListItemDO respDO) {
		// Comparison is by id, and only the first match counts. A null list, a null item or a null
		// id gives Integer.MAX_VALUE.
		int idx = Integer.MAX_VALUE;		//If not found return this so it winds up at the end of the list
		if(respDOList ==null || respDO ==null || respDO.getId() ==null) {
			return idx;
		}
		
		for (int i=0; i < respDOList.size() ; i++) {
			if(respDOList.get(i) !=null && respDO.getId().equals(respDOList.get(i).getId())) {
				idx = i;
				break;
			}
		}
		return idx;
	}
	
	/**
	 * Orders the responses loaded from OMR by their position in the list held on the DO.
	 * @param oldList - List held on the DO, in the wanted order
	 * @param newList - List loaded through the OMR associations (order not guaranteed)
	 * @return
	 */
	private List<ResponseListItemDO> checkRestoreResponseDefOrder(List<ResponseListItemDO> oldList, List<ResponseListItemDO> newList){
		// The TreeMap keys are positions in oldList, so iteration returns the items in the old
		// order. Items not found there share the key Integer.MAX_VALUE and end up last, in their
		// newList order. For example, old [A,B,C] and new [C,X,A] give keys A=0, C=2, X=MAX,
		// producing [A,C,X]. If either list is null, newList is returned unchanged.
		if(oldList == null || newList == null) {
			return newList;
		}
		
		Map<Integer, List<ResponseListItemDO>> idxMap = new TreeMap<Integer, List<ResponseListItemDO>>();
		int idx;
		for (ResponseListItemDO respDO : newList) {
			idx = getResponseDefIndex(oldList, respDO);
			List<ResponseListItemDO> idxList = idxMap.get(idx);
			if(idxList ==null) {
				idxList = new ArrayList<ResponseListItemDO>();
				idxMap.put(idx, idxList);
			}
			idxList.add(respDO);
		}
		List<ResponseListItemDO> respList = new ArrayList<ResponseListItemDO>();
		for (Map.Entry<Integer, List<ResponseListItemDO>> entry : idxMap.entrySet()) {
			respList.addAll(entry.getValue());
		}	
		return respList;
	}

	/**
	 * Only CIMasterSeedDefinition keeps its business-context links as associations; loadObject and
	 * updateOmrContent both branch on this.
	 */
	public static boolean maintainsBCAssociation(String publicType) {
		if(publicType.equals("CIMasterSeedDefinition")) {
			return true;
		}
		return false;
	}

	@Override
	public PropertyList getSubstitutionProperties()
	{
		PropertyList propList = new PropertyList();
		boolean problemGettingDOProps = false;
		try 
		{
			// Builds the substitution properties from the fully loaded object. A missing object
			// becomes OBJECT_DOES_NOT_EXIST, and each ApplicationException or RemoteException is
			// wrapped in UnexpectedSubstitutionException.
			BaseDO defDO = loadObject();
			
			// check for invalid (or deleted) OMR objects
			if (defDO == null) {
				throw new UserException(ErrorCode.OBJECT_DOES_NOT_EXIST);
			}
			
			
			List substProps = DOHelper.getPropInfoForSubstitutionProperties(defDO.getClass());
			Iterator itProps = substProps.iterator();
			while (itProps.hasNext()) 
			{
			  PropInfo propInfo = (PropInfo)itProps.next();
			  String propName = propInfo.getName();
			  // These break statements end the whole property loop, not just the current property.
			  // An export definition with output type 8, or a process whose type is not 2, 3 or 4,
			  // therefore contributes no properties of its own.
			  if (defDO instanceof ExportDefinitionDO) 
			  {
				if (((ExportDefinitionDO)defDO).getOutputType() == 8) {
					break;
				}
			  }
			  else if(defDO instanceof ProcessDO)
			  {
				  ProcessDO pDO = (ProcessDO)defDO;
				  pDO.getLibName();
				  int pType = pDO.getProcessType();

				  if( (pType != 4) &&
			          (pType != 2) &&
			          (pType != 3) )
				  {
						break;
				  }
			  }
			  String propVal = (String)DOHelper.getPropValue(defDO, propName);
			  String substTag = propInfo.getSubstitutionTag();
			  // A non-empty substitution tag is written as a comment before the property. A
			  // non-empty suffix s turns property p into "p.s".
			  if (substTag != null && substTag.length() > 0) 
			  {
				propList.addComment(substTag);
			  }
			  String substSuffix = propInfo.getSubstitutionSuffix();
			  if (substSuffix != null && substSuffix.length() > 0) 
			  {
				propName += "." + substSuffix;
			  }
			  propList.addProperty(propName, propVal);
			}
			// The list is reset so the communication-definition branch fetches the
			// export-definition properties. They are read once, from the first export definition's
			// class, and reused for every later export. If none can be read, the export loop
			// stops.
			substProps = null;
			if (defDO instanceof CommunicationDefinitionDO) 
			{
				CommunicationDefinitionDO commDefDO = (CommunicationDefinitionDO)defDO;
				List expDefs = commDefDO.getExportData();
				if (null != expDefs) 
				{
					Iterator expDefIterator = expDefs.iterator();
					String destinationName;
					while (expDefIterator.hasNext()) 
					{
						ExportDO eDO = (ExportDO)expDefIterator.next();
						ExportDefinitionDO expDefDO = eDO.getExportDefinitionDO();
						if (null != expDefDO) 
						{
							if (null == substProps) {
							   substProps = DOHelper.getPropInfoForSubstitutionProperties(expDefDO.getClass());
							   if (null == substProps) {
								  problemGettingDOProps = true;
								  break;
							   }
							}
							destinationName = eDO.getDestinationName();
							// A blank destination name is replaced with a generated one, built by
							// UtilClientNames.getRandomName from the prefix "MTDest".
							if (destinationName == null || destinationName.trim().length() == 0) {
								destinationName = UtilClientNames.getRandomName("MTDest", 6, 15);
							}
							addToSubstitutionProperties(propList, substProps, expDefDO, commDefDO.getName(), commDefDO.getId(), destinationName);
						}
					}
				}
			}
		}
		catch (ApplicationException e) 
		{
			throw new UnexpectedSubstitutionException(e);
		} 
		catch (RemoteException e) 
		{
			throw new UnexpectedSubstitutionException(e);
		}
		return propList;
	}
	
	@Override
	protected Map collectConciseData(BaseDO baseDO, String id,
			String name, String description) throws ApplicationException,
			RemoteException {
		// Adds type-specific keys to the superclass's concise map. The branches are exclusive, so
		// at most one set of extras is merged, and keys from the extras overwrite those with the
		// same name.
		Map map = super.collectConciseData(baseDO, id, name, description);
			
		if (baseDO instanceof CommunicationDefinitionDO)
		{
			// add the communication definition specific metadata
			map.putAll(getCommDefTypeSpecificMetadata(baseDO));
			
		}
		else if (baseDO instanceof ExportDefinitionDO)
		{
			// add the export definition specific metadata
			map.putAll(getExportDefTypeSpecificMetadata(baseDO));
		}		
		else if (baseDO instanceof ReplyDefinitionDO)
		{
			// add the reply definition specific metadata
			map.putAll(getReplyDefTypeSpecificMetadata(baseDO));
		}		
		else if (baseDO instanceof ResponseListItemDO)
		{
			// add the response definition specific metadata
			map.putAll(getResponseTypeSpecificMetadata(baseDO));
		}
		else if (baseDO instanceof IBGlobalVariableDO)
		{
			// add the IB Global variable type specific metadata
			map.putAll(getIBGlobalVariableTypeSpecificMetadata(baseDO));
		}
		else if (baseDO instanceof IdentifierDO)
		{
			// add the Identifier type specific metadata
			map.putAll(getIdentifierTypeSpecificMetadata(baseDO));
		}
		return map;
	}
	
	@Override
	protected void updatePermissions(BaseDO baseDO) throws ApplicationException {
		// Only campaign groups save permissions here, from their user roles through
		// MetadataPermissions; every other type writes no permissions in this method.
		if (baseDO instanceof CampaignGroupDO) {
			CampaignGroupDO cgDO = (CampaignGroupDO) baseDO;
			try {
				new MetadataPermissions(this).save(cgDO.getUserRoles());
			} catch (RemoteException re) {
				throw new ApplicationException(re);
			}
		}
	}
	
	@Override
	protected void updateDavContent(BaseDO baseDO, String id,
			String description, FolderInterface newOMRfi)
			throws ApplicationException {
		// Response definitions and global contact rules live only in the concise metadata and have
		// no DAV content. This matches getContent returning an empty array for contact rules and
		// loadObject returning their concise object.
		if ("CIResponseDefinition".equals(this.getPublicType()) || "CIGlobalContactRule".equals(this.getPublicType()) ) {
			// these types are kept in the concise metadata only, so there is no DAV content
		} else {
			super.updateDavContent(baseDO, id, description, newOMRfi);
		}
	}
	
	@Override
	protected void updateOmrContent(BaseDO baseDO, String id, String name, String description) throws ApplicationException
	{
		try
		{		
			// Export definitions refresh their seed-list and calculated-item reference lists in
			// the same repository. Communication definitions refresh theirs across repositories.
			if (baseDO instanceof ExportDefinitionDO) 
			{
				ExportDefinitionDO exportDefDO = (ExportDefinitionDO) baseDO;
	
				MAOMRQueries.updateReferencedObjectsListInOMR(exportDefDO.getSeedListIds(), this,  SeedListDO.getCustomAssocPrefix());
				MAOMRQueries.updateReferencedObjectsListInOMR(exportDefDO.getCalculatedItemsReferenced(), this,  CalculatedItemIO.getCustomAssocPrefix());

			}

			if (baseDO instanceof CommunicationDefinitionDO) 
			{
				CommunicationDefinitionDO commDefDO = (CommunicationDefinitionDO) baseDO;
			
				MAOMRQueries.updateReferencedObjectsListInOMRCrossRepo(commDefDO.getSeedListIdsReferenced(), this,  SeedListDO.getCustomAssocPrefix());
				MAOMRQueries.updateReferencedObjectsListInOMRCrossRepo(commDefDO.getCalculatedItemsReferenced(), this,  CalculatedItemIO.getCustomAssocPrefix());
				
				// save off contained response definitions
				List<String> objectIDs = new ArrayList<String>();
				List<ResponseListItemDO> responseItems = commDefDO.getResponseList();
				if (responseItems!=null) 
				{
					for(ResponseListItemDO rliDO : responseItems)
					{
						objectIDs.add(rliDO.getId());
					}
				}
				// The communication definition's response ids are stored as associated Groups from
				// the foundation repository, under "ReplyComm_Resp_" plus the definition id. The
				// populate methods read them back through that association, and an empty or null
				// list is written as empty.
				MAOMRQueries.updateAssociatedObjectsListInOMR(objectIDs,getRepository().getServer().getFoundationRepository(),this,  "Group", formatCampAssocName(commDefDO.getId(), "CICommunicationDefinition"));
			}
			
			if (baseDO instanceof ReplyDefinitionDO) 
			{
				ReplyDefinitionDO replyDefDO = (ReplyDefinitionDO) baseDO;

				// save off contained response definitions
				List<String> objectIDs = new ArrayList<String>();
				List<ResponseListItemDO> responseItems = replyDefDO.getResponseList();
				if (responseItems!=null) 
				{
					for(ResponseListItemDO rliDO : responseItems)
					{
						objectIDs.add(rliDO.getId());
					}
				}
				MAOMRQueries.updateAssociatedObjectsListInOMR(objectIDs,getRepository().getServer().getFoundationRepository(),this,  "Group", formatCampAssocName(replyDefDO.getId(), "CIReplyDefinition"));
			}

			// The flag is set on the DO before super.updateOmrContent, which runs last; loadObject
			// and the populate methods read it back from the concise object to skip DAV loading.
			if(baseDO instanceof ResponseListItemDO){
				// set the flag to indicate it's persisted in the OMR only
				((ResponseListItemDO)baseDO).setPersistedOnlyInOMR(true);
			}
			
			if (baseDO instanceof SeedListDO) 
			{
				// A seed list passes null associations, so this call only ensures its custom
				// association exists and leaves its contents as they are.
				updateGroupAssociations( ((SeedListDO) baseDO).getId(), null);
			}
			
			if (baseDO instanceof CampaignGroupDO) 
			{
				CampaignGroupDO cgDO = (CampaignGroupDO) baseDO;
				
				try {
					updateGroupAssociations(getId(), cgDO.getAssociationList());
				} catch (RemoteException e) {
					throw new ApplicationException(e);
				}
				
				MAOMRQueries.updateReferencedObjectsListInOMR(cgDO.getCalculatedItemsReferenced(), this,  CalculatedItemIO.getCustomAssocPrefix());
			} else if (MALWDefinitionIO.maintainsBCAssociation(((Group) getRepositoryEntity()).getPublicType()) && !((Group) getRepositoryEntity()).getPublicType().equals("CIDecisionProcess")) {
	    		List bcs = ((DefinitionDO) baseDO).getBusinessContexts();
	    		ArrayList<String> newBcIdList = new ArrayList<String>();
				for (BusinessContextConciseInfoDO bcDO : (List<BusinessContextConciseInfoDO>)bcs) {
					newBcIdList.add(bcDO.getId());
	    		}
	    		updateBusinessContextList(newBcIdList);
	    	}

			
			super.updateOmrContent(baseDO, id, name, description);
		}
		catch(RemoteException e) {
			throw new ApplicationException("RemoteException in MALWDefinitionIO:saveObject", e);
		}
		catch(ServiceException e) {
			throw new ApplicationException("ServiceException in MALWDefinitionIO:saveObject", e);
		}
	}

	/**
	 * Delegates to the superclass unchanged.
	 */
	@Override
	public String getConciseMetadataString() throws ApplicationException, RemoteException
	{
		return super.getConciseMetadataString();
	}

	@Override
	public LockedObject getLock() throws ApplicationException
	{
		// Lock queries and lock changes go to the shared object when this sharable instance has a
		// shared id. Every business-context instance of one shared definition therefore sees the
		// same lock. A missing shared object raises NO_SHARED_DEF.
		String sharedId = getSharedDefinitionId();
		if(isSharableDefinition() && sharedId != null)
		{
			MASmartObjectIOInterface sharedMI = getSharedDefinitionMI(sharedId);
			try {
				return sharedMI.getLock();
			} catch (RemoteException e) {
				throw new ApplicationException(e);
			}
		}
		else
		{
			return super.getLock();
		}
	}
	
	@Override
	public boolean isLocked() throws ApplicationException
	{
		String sharedId = getSharedDefinitionId();
		if(isSharableDefinition() && sharedId != null)
		{
			MASmartObjectIOInterface sharedMI = getSharedDefinitionMI(sharedId);
			try {
				return sharedMI.isLocked();
			} catch (RemoteException e) {
				throw new ApplicationException(e);
			}
		}
		else
		{	
			return super.isLocked();
		}
	}
	@Override
	public String getLockedBySid() throws ApplicationException
	{
		String sharedId = getSharedDefinitionId();
		if(isSharableDefinition() && sharedId != null)
		{
			MASmartObjectIOInterface sharedMI = getSharedDefinitionMI(sharedId);
			try {
				return sharedMI.getLockedBySid();
			} catch (RemoteException e) {
				throw new ApplicationException(e);
			}
		}
		else
		{	
			return super.getLockedBySid();
		}
	}
	@Override
	public String getLockedByUsername() throws ApplicationException
	{
		String sharedId = getSharedDefinitionId();
		if(isSharableDefinition() && sharedId != null)
		{
			MASmartObjectIOInterface sharedMI = getSharedDefinitionMI(sharedId);
			try {
				return sharedMI.getLockedByUsername();
			} catch (RemoteException e) {
				throw new ApplicationException(e);
			}
		}
		else
		{	
			return super.getLockedByUsername();
		}
	}


	@Override
	public void lockObject(LockedObject lockedObject) throws ApplicationException {
		String sharedId = getSharedDefinitionId();
		// Before the lock is handed to the shared object, it is stamped with this instance's
		// folder, when there is one, and with its repository name.
		if(isSharableDefinition() && sharedId != null)
		{
			// record this instance's folder and repository on the lock held by the shared definition
			
			MASmartObjectIOInterface sharedMI = getSharedDefinitionMI(sharedId);

			try {
				try {
					
					FolderInterface fi = getParent();
					if (fi != null) 
						lockedObject.setFolderDO(OMRFolderUtil.getFolderDOFromFolderInterface(fi));
					
					lockedObject.setRepositoryName(getRepositoryName());
				} catch (ServiceException e) {
					throw new ApplicationException(e);
				}
				
				sharedMI.lockObject(lockedObject);
			} catch (RemoteException e) {
				throw new ApplicationException(e);
			}
		}
		else
		{
			super.lockObject(lockedObject);
		}
	}
	
	@Override
	public boolean unlockObject() throws ApplicationException
	{
		String sharedId = getSharedDefinitionId();
		if(isSharableDefinition() && sharedId != null)
		{
			MASmartObjectIOInterface sharedMI = getSharedDefinitionMI(sharedId);
			try {
				return sharedMI.unlockObject();
			} catch (RemoteException e) {
				throw new ApplicationException(e);
			}
		}
		else
		{
			return super.unlockObject();
		}		
	}
	
	@Override
	public MAPO loadMAPO() throws ApplicationException
	{
		// A sharable instance loads the MAPO of its shared id instead of its own id. When neither
		// id is available, the result is null.
		String id = getId();
		String sharedId = getSharedDefinitionId();
		if(isSharableDefinition() && sharedId != null)
		{
			id = sharedId;
		}
		
		if (id != null) {
			return loadMAPO(id);
		}
		else
		{
			return null;
		}
	}
	
	@Override
	public void delete() throws ServiceException, RemoteException {
		
		try
		{
			// If the shared object is already missing (NO_SHARED_DEF), only this instance is
			// deleted. Otherwise the definition is loaded first, while this instance still exists,
			// and then this instance is deleted.
			String sharedId = getSharedDefinitionId();
			if(isSharableDefinition() && sharedId != null)
			{
				MASmartObjectIOInterface sharedMI;
				try {
					sharedMI = getSharedDefinitionMI(sharedId);
				} catch(ApplicationException e) {
					if(e.getErrorCode().equals(ErrorCode.NO_SHARED_DEF)){
						super.delete();
						return;
					} else {
						throw e;
					}
				}

				// load the definition before deleting this instance
				DefinitionDO sharedDefinition = (DefinitionDO)loadObject();
				super.delete();

				//Now work with the shared definition. Remove the usage of this context and if there is no more usage of this shared definition then delete it.
				List<SharedDefinitionUseDO> sharedIn = sharedDefinition.getSharedIn();
				// The shared definition is kept while other business contexts use it. The entry
				// matching this business context is removed, and if at most one entry remains the
				// definition is marked not shared. For example, [bc1, bc2] minus bc1 leaves [bc2],
				// so shared becomes false. The shared object is then saved under its own id and
				// unlocked. With a single entry, the shared object is deleted.
				if(sharedIn.size() > 1)
				{
					SharedDefinitionUseDO target = null;
					for(SharedDefinitionUseDO shareDO: sharedIn)
					{
						// remove it from the list of shared definitions
						if(sharedDefinition.getBusinessContextId().equals(shareDO.getBusinessContextId()))
						{
							target = shareDO;
							break;

						}
					}
					if(target != null)
					{
						sharedIn.remove(target);
					}
					// somehow the list of shared defs only contains 1 entry (the one we're currently looking at)
					// so we have to mark this as not shared, or else we'd have a shared def without any def instances
					if(sharedIn.size() <= 1)
					{
						sharedDefinition.setShared(false);
					}
					sharedMI.saveObject(sharedDefinition,
							sharedDefinition.getSharedId(),
							sharedDefinition.getSharedId(),
							sharedDefinition.getDescription(),
							null);
					// now unlock the shared definition
					sharedMI.unlockObject();
				}
				else
				{
					sharedMI.delete();
				}
			}
			else
			{
				super.delete();
			}
		}
		catch(ApplicationException e)
		{
			// An ApplicationException is passed to the caller as a ServiceException.
			throw new ServiceException(e);
		}
	}
	
	@Override
	public byte[] getContent() throws ApplicationException
	{
		// Global contact rules have no DAV content, so an empty array is returned without
		// contacting DAV.
		if("CIGlobalContactRule".equals(this.getPublicType())) {
			return new byte[0];
		}
		
		DavConnectionDetails dcd = getDavConnectionDetails();
		FolderDO folderDO = dcd.getFolderDO();
		RepositoryInterface ri = dcd.getRepositoryInterface();

		String davContentId = getId();

		
		// DAV connection details and folder come from this instance, but a sharable instance with
		// a shared id reads the content stored under the shared id.
		if(isSharableDefinition())
		{
			String sharedId = getSharedDefinitionId();
			if(sharedId != null)
			{
				davContentId = sharedId;
			}
		}

		byte[] content = getIODavUtil().getContent( davContentId, folderDO, ri); 

		return content;
	}
	
	private void saveBusinessContextSharedObject(BaseDO baseDO,
			                                     String id, 
			                                     String name,
			                                     String description,
			                                     FolderInterface newOMRfi) throws ApplicationException
	{
		try
		{
			// Places this instance in the target folder. Its concise record then holds only the
			// business-context id, its id and the id of the concise text store.
			super.addToFolder(newOMRfi, name);

			// get the text store for the concise metadata
			TextStore textStore = getTextStore(getConciseMetadataTextStoreName());
			HashMap<String, Object> metadataWithValuesMap = new HashMap<String, Object>();
			metadataWithValuesMap.put("_businessContextId", ((DefinitionDO)baseDO).getBusinessContextId()); 
			metadataWithValuesMap.put("_id", id);
			metadataWithValuesMap.put("_sanityId", textStore.getId());
			String metadataString = OMRUtil.getStringFromMetadataWithValuesMap(metadataWithValuesMap, 1);

	        super.setName(name);
	        super.setDescription(description);
	        this.setId(id);
	        // The SharedId extension written here is what getSharedDefinitionId later reads to
	        // find the shared object. Without it, this instance would fall back to non-shared
	        // behavior.
	        this.updateExtensionID(id);
	        this.updateSharedExtensionID(((DefinitionDO)baseDO).getSharedId());
	        
	        textStore.setStoredText(metadataString);
			super.update();
		}
		catch(RemoteException e) {
			throw new ApplicationException(e);
		}
		catch(ServiceException e) {
			throw new ApplicationException(e);
		}
	}
	
    private Map getCommDefTypeSpecificMetadata(BaseDO baseDO)
    {
		CommunicationDefinitionDO communicationDefinitionDO = (CommunicationDefinitionDO) baseDO;
		Map extraMetadata = new HashMap();
		
		// get the export data
		List exportDefinitionIds = new ArrayList();
		List exports = communicationDefinitionDO.getExportData();
		
		// The info map URL and subject id are overwritten on each export that has a definition, so
		// the last such export wins. For example, with exports E1 and E2 both defined, E2's values
		// are kept. The export id list is stored only when there is at least one export, while
		// "_seedListIds" is always stored.
		if(exports != null && exports.size() > 0){
			Iterator iter = exports.iterator();
			
			while (iter.hasNext())
			{
				ExportDO exportDO = (ExportDO) iter.next();
				exportDefinitionIds.add(exportDO.getDefId());
				ExportDefinitionDO exportDef  = exportDO.getExportDefinitionDO();
				if(exportDef != null){
					extraMetadata.put("_infoMapUrl", exportDef.getInfoMapUrl());			
					extraMetadata.put("_subjectId", exportDef.getSubjectID());
				}
			}
			
			extraMetadata.put("_exportDefinitionIds", exportDefinitionIds);
		}
		
		// get the seed list data
		List seedListIds = new ArrayList();
		
		seedListIds.addAll(communicationDefinitionDO.getSeedListIdsReferenced());		
		
		extraMetadata.put("_seedListIds", seedListIds);
		
		return extraMetadata;						    
    }

    private Map getExportDefTypeSpecificMetadata(BaseDO baseDO)
    {
		// get the seed list data
		ExportDefinitionDO exportDefinitionDO = (ExportDefinitionDO) baseDO;
		Map extraMetadata = new HashMap();
		

		List seedListIds = new ArrayList();
		
		seedListIds.addAll(exportDefinitionDO.getSeedListIds());		
		
		extraMetadata.put("_seedListIds", seedListIds);
		
		return extraMetadata;
    }
    
    private Map getReplyDefTypeSpecificMetadata(BaseDO baseDO)
    {
		// get the reply data which will be the subject
		ReplyDefinitionDO replyDefinitionDO = (ReplyDefinitionDO) baseDO;
		Map extraMetadata = new HashMap();
		SubjectDO subject = replyDefinitionDO.getSubject();
		// "_subjectName" is stored only when a subject with a non-empty name exists; otherwise the
		// extras map is empty.
		if(null != subject){
			String subjectName = subject.getName();
			if(null != subjectName && !subjectName.equals("")){
				extraMetadata.put("_subjectName", subjectName);
			}
		}
		return extraMetadata;
    }
 
    private Map getResponseTypeSpecificMetadata(BaseDO baseDO)
    {
		// get the response definition type specific metadata
		ResponseListItemDO responseListItemDO = (ResponseListItemDO) baseDO;
		Map extraMetadata = new HashMap();
		// The publish state is stored as an Integer, and "_responseID" takes the DO's id.
		Integer publishState = new Integer(responseListItemDO.getPublishState());

		extraMetadata.put("_publishState", publishState);
		extraMetadata.put("_responseID", responseListItemDO.getId());
		
		return extraMetadata;
    }
  
    /**
     * The global variable type and identifier type are stored as boxed Integers under their own
     * keys.
     */
    private Map getIBGlobalVariableTypeSpecificMetadata(BaseDO baseDO)
    {
		IBGlobalVariableDO ibGlobalVariableDO = (IBGlobalVariableDO) baseDO;
		Map extraMetadata = new HashMap();
		int globalVariableType = ibGlobalVariableDO.getType();

		extraMetadata.put("_globalVariableType", new Integer(globalVariableType));
		
		return extraMetadata;
    }

    private Map getIdentifierTypeSpecificMetadata(BaseDO baseDO)
    {
    	IdentifierDO identifierDO = (IdentifierDO) baseDO;
		Map extraMetadata = new HashMap();
		int identifierType = identifierDO.getType();

		extraMetadata.put("_identifierType", new Integer(identifierType));
		
		return extraMetadata;
    }
    
   private void updateGroupAssociations(String baseId, List<AssociationDO> associations) throws ApplicationException, RemoteException {
		try
		{
			// The association is first looked up by the prefixed id, then by the prefixed object
			// name. If neither exists, it is created under the prefixed id. A non-null association
			// list replaces the associated objects wholesale, each one resolved as a
			// TransformationActivity by GUID. An entry that cannot be resolved raises
			// ApplicationException. A null list leaves the contents untouched.
			String caName = formatCampAssocName(baseId);
			CustomAssociation campAssoc = findCustomAssociationWithName(caName);
			// the custom association may be named after either the id or the name, so check both
			if (campAssoc == null) {
				campAssoc = this.findCustomAssociationWithName(formatCampAssocName(this.getName()));
				if (campAssoc == null) {
					Group group = (Group) getRepositoryEntity();
					List customAssociations = group.getCustomAssociations();
					campAssoc = (CustomAssociation) ((OMIRepositoryInterface) getRepository()).createMetadata(caName, "CustomAssociation");
					customAssociations.add(campAssoc);
				}
			}
			
			if (associations != null) {
				List assocObjList = campAssoc.getAssociatedObjects();
				assocObjList.clear();
				for (AssociationDO association : associations) {
					// already been validated.  Just need to reclaim the OMR ID.  For now, the only objects in here can be a campaign
					MetadataInterface mi = MAOMRQueries.getMIFromGUID(association.getReferencedObjectId(), 
																	  "TransformationActivity", 
																	  "<TEMPLATES><TransformationActivity><Notes/><Extensions/></TransformationActivity></TEMPLATES>", 
																	  getRepository());
					if (mi == null) {
						throw new ApplicationException("No campaign found with reference " + association.getReferencedObject());
					}
					assocObjList.add(mi.getRepositoryEntity());
				}
			}
		}
		catch(ServiceException ce) {
			throw new ApplicationException(ce);
		}
		catch(MdException me) {
			throw new ApplicationException(me);
		}
   }
   
    private String formatCampAssocName(String name) throws RemoteException, ApplicationException
    {
		// The prefix comes from this Group's own public type.
		Group entity = (Group) getRepositoryEntity();
		String publicType = entity.getPublicType();
		String prefix = getCustomAssocPrefix(publicType);
		return prefix + name;
    }
   
    private String formatCampAssocName(String name, String publicType) throws RemoteException, ApplicationException
    {
		// The prefix comes from the type given, which lets callers build names for another
		// object's association. Types without a prefix return the name unchanged.
		String prefix = getCustomAssocPrefix(publicType);
		return prefix + name;
    }
   
	private boolean isSharableDefinition() throws ApplicationException
	{
		boolean shared = false;
		// Exactly six public types count as sharable. The unrefined "CICampaignDefinition" is not
		// one of them, so saveObject refines the type before calling this.
		if("CICampaignDefinition_Selection".equals(getPublicType()) 
				|| "CICampaignDefinition_Decision".equals(getPublicType()) 
				|| "CICampaignDefinition_DecisionTreatment".equals(getPublicType()) 
				|| "CICampaignGroupDefinition".equals(getPublicType())
				|| "CICommunicationDefinition".equals(getPublicType())
				|| "CICustomDetailsGroup".equals(getPublicType()))
		{
			shared = true;
		}
		return shared;
	}
	
	@Override
	public String getSharedDefinitionId() throws ApplicationException
	{
		String sharedId = null;
		try {
			Root repositoryEntity = (Root) getRepositoryEntity();
			// Returns the value of the first extension named "SharedId", or null when there is
			// none. The extensions are copied into a new list before iteration.
			List extensions = new ArrayList(repositoryEntity.getExtensions());
			for(Iterator iterator = extensions.iterator(); iterator.hasNext();)
			{
				Extension extension = (Extension)iterator.next();
				if("SharedId".equals(extension.getName()))
				{
					sharedId = extension.getValue();
					break;
				}
			}
		}
		catch(RemoteException e) {
			throw new ApplicationException(e);
		}
		catch(MdException me)
		{
			throw new ApplicationException(me);
		}
		return sharedId;
	}

	private MASmartObjectIOInterface getSharedDefinitionMI(String sharedId) throws ApplicationException
	{
		MASmartObjectIOInterface sharedMI = null;
		
		try
		{
			if(sharedId != null)
			{
				// The shared object is looked up by name across the server, as a
				// CISharedDefinition Group. A null id or a failed lookup both raise NO_SHARED_DEF,
				// the code that saveObject and delete test for.
				sharedMI = (MASmartObjectIOInterface) MAOMRQueries.getMIFromName(sharedId, 
	                   "Group", 
	                   "CISharedDefinition", 
	                   DEF_OMR_TEMPLATE, 
	                   getRepository().getServer());
			}
			if(sharedMI == null)
			{
				throw new ApplicationException(ErrorCode.NO_SHARED_DEF);
			}
			return sharedMI;
		}
		catch(ServiceException se)
		{
			throw new ApplicationException(se);
		}
		catch(RemoteException e)
		{
			throw new ApplicationException(e);
		}
	}
	
	private void updateSharedExtensionID(String id) throws RemoteException, ApplicationException {		

		Object entity = this.getRepositoryEntity();
		
		if( null != entity && entity instanceof PrimaryType )
		{
			PrimaryType primaryType = (PrimaryType)entity;				

			try {
				List<Extension> extensions = primaryType.getExtensions();
				if( null != extensions )
				{
					// loop through all extensions and find or create SharedId extension
					Extension target = null;
					Extension ext = null;
					Iterator iterator = extensions.iterator();
					while( iterator.hasNext() ) {
						ext = (Extension)iterator.next();
						// Only a SharedId whose value passes UUID.isAValidUUIDFormat is reused and
						// updated. Otherwise a new SharedId extension is created and appended.
						// Nothing happens when the entity is not a PrimaryType or has no extension
						// list.
						if( "SharedId".equals( ext.getName() ) && UUID.isAValidUUIDFormat(ext.getValue())  ) {
							target = ext;
							break;
						}
					}
					if( null == target ) {
						OMIRepositoryInterface omirepository = (OMIRepositoryInterface) getRepository();
						target = (Extension)omirepository.createMetadata(id, "Extension");
						target.setName("SharedId");
						target.setValue(id);
						extensions.add(target);
					}
					else {
						// update value to specified id
						if( !id.equals(target.getValue()) ) {
							target.setValue(id);
						}
					}
				}	
			}
			catch(MdException e) {
				throw new ApplicationException(e);
			}
			catch(ServiceException e) {
				throw new ApplicationException(e);
			}
			}
    }
    
	private String getUser() throws RemoteException, ServiceException
	{
		// Returns the repository user's display name, falling back to the user name when it is
		// empty, or null when there is no user.
		String currentUser = null;
		// use the current user's display name, falling back to the user name
		PersonInterface pi = this.getRepository().getUser();
		if( null != pi ) {
		   currentUser = pi.getDisplayName();
		   if( currentUser == null || currentUser.isEmpty() ) {
		      currentUser = pi.getName();
		   }
		}
		return currentUser;
	}
	
	protected static String getCustomAssocPrefix(String publicType) {
		// Examples: "CICampaignGroup" gives "CG_C:", the reply and communication types give
		// "ReplyComm_Resp_", seed lists use the SeedListDO prefix, and any other type gives an
		// empty prefix.
		String prefix = "";
		if (publicType.equals("CICampaignGroup")) {
			prefix = "CG_C:";
		} else if (publicType.equals("CISeedList")) {
			prefix = SeedListDO.getCustomAssocPrefix();
		} else if ("CIReplyDefinition".equals(publicType) || "CICommunicationDefinition".equals(publicType)) {
			prefix = CUSTOM_ASSOC_NAME_REPLYCOMM_RESPONSE;
		}
		return prefix;
	}
   
	public boolean hasCustomAssociationWithPrefix(String prefix) throws ApplicationException, RemoteException, MdException {
		// Sharable types check the shared object's associations. A sharable instance without a
		// shared id has no list here, so the result is false. A shared id with no shared object
		// raises NO_SHARED_DEF.
		AssociationList caList = null;
		if(isSharableDefinition()) {
			String sharedId = getSharedDefinitionId();
			if(sharedId != null) {
				MALWDefinitionIO sharedMI = (MALWDefinitionIO) this.getSharedDefinitionMI(sharedId);
				if (sharedMI != null) {
					caList = ((Root) sharedMI.getRepositoryEntity()).getCustomAssociations();						
				}
			}
		}
		else {
			caList = ((Root) getRepositoryEntity()).getCustomAssociations();
		}
		
		if (caList != null) 
		{
			for (CustomAssociation ca : caList) {
				if (ca.getName().startsWith(prefix)) {
					return true;
				}
			}			
		}
		return false;
	}

	@Override
	public CustomAssociation getCustomAssociation(String caName) throws ApplicationException, RemoteException, MdException {
		// Uses the same resolution as hasCustomAssociationWithPrefix, but returns the association
		// whose name matches exactly, or null.
		AssociationList caList = null;
		if(isSharableDefinition()) {
			String sharedId = getSharedDefinitionId();
			if(sharedId != null) {
				MALWDefinitionIO sharedMI = (MALWDefinitionIO) this.getSharedDefinitionMI(sharedId);
				if (sharedMI != null) {
					caList = ((Root) sharedMI.getRepositoryEntity()).getCustomAssociations();						
				}
			}
		}
		else {
			caList = ((Root) getRepositoryEntity()).getCustomAssociations();
		}
		
		if (caList != null) 
		{
			for (CustomAssociation ca : caList) {
				if (ca.getName().equals(caName)) {
					return ca;
				}
			}			
		}
		return null;
	}
	
    /**
     * Gets the localizable properties.
     * 
     * @return the LocalizableProperties
     */
	public PropertyList getLocalizableProperties() throws UnexpectedLocalizationException
	{
		// Only response definitions expose localizable properties; for every other type the result
		// is null.
		PropertyList propList = null;
		try 
		{
			if ("CIResponseDefinition".equals(this.getPublicType())) {
				propList = getDefaultLocalizableProperties();
			} 
		} 
		catch (ApplicationException e) {
			throw new UnexpectedLocalizationException(e);
		}
		
		return propList;
	}
	
    /**
     * Sets the localizable properties.
     * 
     * @param properties
     */
    public void setLocalizableProperties(PropertyMap properties) throws UnexpectedLocalizationException {
		// Only response definitions accept the properties; for every other type the map is
		// ignored.
		try {
			if ("CIResponseDefinition".equals(this.getPublicType())) {
				setDefaultLocalizableProperties(properties);
			}
		}  catch (ApplicationException e) {
			throw new UnexpectedLocalizationException(e);
		}
	}
}
