package com.ralnoro.analytics.crm.persistence.metadata;

import com.ralnoro.analytics.crm.bctx.client.BusinessContextConciseInfoDO;
import com.ralnoro.analytics.crm.client.BaseDO;
import com.ralnoro.analytics.crm.client.DOHelper;
import com.ralnoro.analytics.crm.client.LockableDO;
import com.ralnoro.analytics.crm.client.PropInfo;
import com.ralnoro.analytics.crm.cm.client.AssociationDO;
import com.ralnoro.analytics.crm.cm.client.CIConciseInfoDO;
import com.ralnoro.analytics.crm.cm.client.CampaignDefinitionConciseInfoDO;
import com.ralnoro.analytics.crm.cm.client.CampaignGroupConciseInfoDO;
import com.ralnoro.analytics.crm.cm.client.CampaignGroupDO;
import com.ralnoro.analytics.crm.cm.client.CampaignGroupDefinitionConciseInfoDO;
import com.ralnoro.analytics.crm.cm.client.CampaignGroupDefinitionDO;
import com.ralnoro.analytics.crm.cm.client.CommunicationDefinitionConciseInfoDO;
import com.ralnoro.analytics.crm.cm.client.CommunicationDefinitionDO;
import com.ralnoro.analytics.crm.cm.client.DefinitionDO;
import com.ralnoro.analytics.crm.cm.client.FieldInfoGroupConciseInfoDO;
import com.ralnoro.analytics.crm.cm.client.FieldInfoTagDO;
import com.ralnoro.analytics.crm.cm.client.ReplyDefinitionConciseInfoDO;
import com.ralnoro.analytics.crm.cm.client.ReplyDefinitionDO;
import com.ralnoro.analytics.crm.cm.client.ResponseListItemDO;
import com.ralnoro.analytics.crm.cm.client.TreatmentConciseInfoDO;
import com.ralnoro.analytics.crm.cm.client.TreatmentDO;
import com.ralnoro.analytics.crm.custdata.client.MetadataGenerateConciseDO;
import com.ralnoro.analytics.crm.custdata.client.SubjectDO;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.export.client.ExportDO;
import com.ralnoro.analytics.crm.export.client.ExportDefinitionConciseInfoDO;
import com.ralnoro.analytics.crm.export.client.ExportDefinitionDO;
import com.ralnoro.analytics.crm.export.client.MasterSeedTemplateDO;
import com.ralnoro.analytics.crm.export.client.SeedListConciseInfoDO;
import com.ralnoro.analytics.crm.export.client.SeedListDO;
import com.ralnoro.analytics.crm.export.client.SeedsDO;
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
import com.ralnoro.analytics.crm.persistence.objects.IOPersistenceUtil;
import com.ralnoro.analytics.crm.persistence.objects.OMRUtil;
import com.ralnoro.analytics.crm.persistence.permissions.MetadataPermissions;
import com.ralnoro.metadata.remote.CustomAssociation;
import com.ralnoro.metadata.remote.Group;
import com.ralnoro.metadata.remote.MdException;
import com.ralnoro.metadata.remote.Root;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.Filter;
import com.ralnoro.services.information.FilterInterface;
import com.ralnoro.services.information.OMIRepositoryInterface;
import com.ralnoro.services.information.RepositoryInterface;
import com.ralnoro.services.information.metadata.FilteredFolderInterface;
import com.ralnoro.services.information.metadata.FolderInterface;
import com.ralnoro.services.information.metadata.MetadataInterface;
import com.ralnoro.storage.editableproperties.PropertyList;
import com.ralnoro.storage.editableproperties.UnexpectedSubstitutionException;

import java.io.Serializable;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * A version of MASmartObjectIO that knows how to change definition data objects and their concise information
 * into metadata for OMR and back again.
 */
public class MALWDefinitionIO extends MASmartObjectIO implements MALWDefinitionIOInterface,Serializable
{
	private static final long serialVersionUID = 3L;
	
	public static final String DEF_OMR_TEMPLATE = "<Templates><Group><Notes/><Trees/></Group></Templates>";
	public static final String TREATMENT_PROCESS_OMR_TEMPLATE = "<Templates><Group><Notes/><Trees/></Group><Tree><ParentTree/></Tree></Templates>";
	public static final String CG_OMR_TEMPLATE = "<Templates><Group><Notes/><CustomAssociations/><Trees/></Group><CustomAssociation><AssociatedObjects/></CustomAssociation><Tree><ParentTree/></Tree></Templates>";
	public static final String TCS_OMR_TEMPLATE = "<Templates><Group><Notes/><CustomAssociations/><Trees/></Group><CustomAssociation><AssociatedObjects/></CustomAssociation><Tree><ParentTree/></Tree></Templates>";

	/**
	 * Constructor which does no building.
	 * @throws RemoteException 
	 */
	public MALWDefinitionIO () throws RemoteException
	{
		super();
	}
	
	/**
	 * Constructor which initializes the object with repository information.
	 * @throws RemoteException 
	 */
	public MALWDefinitionIO (Object repositoryObject) throws RemoteException
	{
		super(repositoryObject);
	}
	
	/**
	 * Constructor which initializes the object with repository information and sets the passed
	 * information from the definition data object into the repository.
	 * @throws RemoteException 
	 */
	public MALWDefinitionIO (String definitionType, BaseDO baseDO, String id, String name, String description, FolderInterface folderInterface) throws ApplicationException, RemoteException
	{
		_id = id;
		init(definitionType,id,name,folderInterface.getRepository());
		// init must run first, because saving needs the repository entity it creates.
		saveObject(baseDO,id,name,description,folderInterface); // will set custom assoc too
	}
	
	/**
	 * Creates and adds an empty Group named by the id with the given public type and the current
	 * usage version. Nothing else is saved; the caller saves through this object.
	 */
	public MALWDefinitionIO (String id, String publicType, RepositoryInterface repository) throws ApplicationException, RemoteException
	{
		_id = id;
		try {
			Group group = (Group) ((OMIRepositoryInterface) repository).createMetadata(id, "Group");
			group.setUsageVersion(USAGEVERSION.encode());
			_repositoryFlag = 2;
			_repositoryObject = group;
			this.setRepository(repository);
			group.setPublicType(publicType);
			this.add();
		} catch (ServiceException e) {
			throw new ApplicationException(e);
		} catch (com.ralnoro.metadata.remote.MdException e) {
			throw new ApplicationException(e);
		}
	}

	public MALWDefinitionIO (CampaignGroupDO campGroupDO, FolderInterface folderInterface) throws ApplicationException, RemoteException
	{
		_id = campGroupDO.getId();
		init(campGroupDO,folderInterface.getRepository());
		saveObject(campGroupDO,campGroupDO.getId(),campGroupDO.getName(),campGroupDO.getDescription(),folderInterface); // will set custom assoc too
	}
		
	/**
	 * Lightweight initialization of the MI object with just the repository object necessary
	 * information for this type of object - PublicType.
	 * @param publicType the string defining the PublicType of this object
	 * @param guid - the GUID we want to initialize with
	 * @param name - the name we want to initialize with
	 * @param repository - the OMIRepositoryInterface object for this repository
	 */
	protected void init (String publicType, String guid, String name, RepositoryInterface repository) throws ApplicationException, RemoteException
	{
		try
		{
			OMIRepositoryInterface omirepository = (OMIRepositoryInterface) repository;
			Group group = (Group)omirepository.createMetadata(name,"Group");
			// The base init must bind the entity before the PublicType is set and the object is
			// added.
			super.init(group,guid,omirepository);
			group.setPublicType(publicType);
			add();
		}
		catch (ServiceException se)
		{
			throw new ApplicationException(se);
		}
		catch (RemoteException re)
		{
			throw new ApplicationException(re);
		}
		
	}
	
	/**
	 * Lightweight initialization of the MI object for a campaign group, whose PublicType is always CICampaignGroup.
	 * @param campGroupDO - the campaign group supplying the name and GUID to initialize with
	 * @param repository - the OMIRepositoryInterface object for this repository
	 */
	protected void init (CampaignGroupDO campGroupDO, RepositoryInterface repository) throws ApplicationException
	{
		try
		{
			OMIRepositoryInterface omirepository = (OMIRepositoryInterface) repository;
			Group group = (Group)omirepository.createMetadata(campGroupDO.getName(),"Group");
			super.init(group,campGroupDO.getId(),omirepository); // sets repositoryEntity
			// add association of this campaign group to an empty association to store association list
			List customAssociations = group.getCustomAssociations();
			// The association name is built from the id, not the name, so updateGroupAssociations
			// can later find it by id. For a group with id "G1" the name is "CG_C:G1".
			String caName = formatCampAssocName(campGroupDO.getId(), "CICampaignGroup"); // use id to match this item
			CustomAssociation ca = (CustomAssociation)omirepository.createMetadata(caName,"CustomAssociation");
			customAssociations.add(ca);
			// string defining the PublicType of this object as required by SmartObjectInterface
			group.setPublicType("CICampaignGroup");
			add();
		}
		catch (MdException mdExc)
		{
			throw new ApplicationException(mdExc);
		}
		catch (ServiceException seExc)
		{
			throw new ApplicationException(seExc);
		}
		catch (RemoteException e)
		{
			throw new ApplicationException(e);
		}
		
	}

	/**
	 * Pass in a list of bcIds which should be set into this Definition's BC association CustomAssociations.
	 * An Empty List will remove all BCs.
	 * Existing associations not in the list are removed, missing ones are added.
	 * @param newBcIdList - See above.
	 * @throws ApplicationException
	 * @throws ServiceException
	 * @throws RemoteException
	 */
	public void updateBusinessContextList(List newBcIdList) throws ApplicationException, ServiceException, RemoteException
	{
		try
		{
			// Start with existing definitions and singly remove and keep/delete as desired
			// Java does not support removing and adding simultaneously whilst itterating
			// so pass 1, remove any no longer in list
			// - also add to 2nd list to carry current id's forward
			// pass 2 - check current against list and create new association if not already exists
			Group definitionEntity = (Group)getRepositoryEntity();
			List definitionAssocList = definitionEntity.getReferencedObjects();
			ArrayList curBcIdList = new ArrayList();
			Iterator iter = definitionAssocList.iterator();
			while (iter.hasNext())
			{
				CustomAssociation association = (CustomAssociation)iter.next();
				// Only associations carrying the business context prefix take part. Every other
				// referenced object is skipped here and stays in the list unchanged.
				if (association.getName().startsWith("ContextDefinitions_") == false)
				{
					continue;
				}
				
				// The prefix "ContextDefinitions_" is 19 characters long, so substring(19) leaves
				// only the business context id. For example, "ContextDefinitions_B7" becomes "B7".
				// The literal in the check above and this offset must change together.
				String bcId = association.getName().substring(19); // translate custom assoc name prefix to a bcId for comparison
				if (newBcIdList.contains(bcId) == false)
				{
					iter.remove();
				}
				else
				{
					// Ids collected here are the ones pass 2 must not add again. curBcIdList is
					// not extended inside pass 2, so an id listed twice in newBcIdList that was
					// not already associated is looked up and added twice.
					curBcIdList.add(bcId);
				}
			}
			// now go through remaining bc Ids to keep and add BC association
			for (String bcId : (List<String>)newBcIdList)
			{
				if (curBcIdList.contains(bcId)) // no need to create an existing bc association
				{
					continue;
				}
				
				// lookup the passed id of the BC, and if found add the definitions association
				// of the bc to this definition's list
				MABusinessContextIOInterface context = (MABusinessContextIOInterface)MAOMRQueries.getMIFromGUID(bcId,"Group","<Templates><Group><Notes/><CustomAssociations/><Trees/></Group><CustomAssociation><AssociatedObjects/></CustomAssociation></Templates>",getRepository());
				if (context != null)
				{
					// The definition links to the business context's own definitions custom
					// association instead of creating one. getAssociatedBCs reads these links back
					// by searching for business contexts whose custom associations hold this
					// Group.
					CustomAssociation ca = context.findCustomAssociationWithName(MABusinessContextIO.formatDefinitionsGroupName(context.getId()));
					if (ca != null)
					{
						definitionAssocList.add(ca);
					}
				}
			}
			// force repository update
			super.update();
		}
		catch (MdException mde)
		{
			throw new ServiceException ("In MALWDefinitionIO:updateBusinessContextList");
		}
	}
	
	/**
	 * Helper function which returns a List of BusinessContextConciseInfoDO's for the business contexts
	 * associated with this definition.
	 * This queries the repository for the BCs whose custom associations contain this object, using
	 * a raw search string.
	 * @return the list of associated business contexts
	 * @throws ApplicationException
	 */
	public List<BusinessContextConciseInfoDO> getAssociatedBCs() throws ApplicationException
	{
		try
		{
			List<BusinessContextConciseInfoDO> listToReturn = new ArrayList<BusinessContextConciseInfoDO>();
			// search for all business contexts that have a Custom Assoc that contains this Definition
			FilterInterface filter = new Filter();
			// The search matches on this object's repository id (getReposId), and only Groups
			// whose PublicType is CIBusinessContext.
			filter.setOMRFlags(67109252);
			filter.setType("Group");
			filter.setOMRTemplate("<Templates><Group><Notes/><Trees/></Group></Templates>");
			filter.setExplicitSearchString("omi","<XMLSelect search=\"*[@PublicType='CIBusinessContext']" +
						"[CustomAssociations/CustomAssociation/AssociatedObjects/Group[@Id='"+getReposId()+"']" +
								"]\"/>");
			
			FolderInterface bcFI = OMRFolderUtil.getOMRFolderInterface(getRepository().getServer(), 
					"System\\Applications\\SAS Customer Intelligence\\Customer Intelligence 5.4\\Business Contexts");
			List<MABusinessContextIOInterface> miList = null;
			FilteredFolderInterface ffi = getRepository().searchTreeFromBaseWithScope(bcFI,filter,1);
			// A null search result or a null item list gives an empty list, never null.
			if (ffi != null)
			{
				miList = ffi.getItems();
			}
			if (miList != null)
			{
				for (MABusinessContextIOInterface mi : miList)
				{
					BusinessContextConciseInfoDO conciseDO = (BusinessContextConciseInfoDO)mi.getConcise();
					// Business contexts whose concise form is null are left out.
					if (conciseDO != null)
					{
						listToReturn.add(conciseDO);
					}
				}
			}
			return listToReturn;
		}
		catch (RemoteException e)
		{
			throw new ApplicationException(e);
		}
		catch (ServiceException e)
		{
			throw new ApplicationException("ServiceException in PersistenceManager:getConciseDefinitionsAssocWIthBC",e);
		}
	}
	
	/**
	 * If a duplicated response's id was used to reference anything obj like reply definitions then
	 * those objects need to have the reference updated.
	 * 
	 * @param duplicatedResponse
	 * @param sourceResponseName name that duplicated response was copied from
	 * @throws ApplicationException
	 * @throws RemoteException
	 */
	public void updateReplyDefinitionsWithDuplicatedResponse(String sourceResponseName,ResponseListItemDO duplicatedResponse) throws ApplicationException, RemoteException
	{	
		// find source Response's GUID associated with given name
		// - search response folder's concise items for given name
		String sourceResponseGUID = null;
		// The source response is found by exact name. The first match wins, so duplicate names
		// resolve to whichever comes first in the query result.
		List<ResponseListItemDO> responses = (List<ResponseListItemDO>)(List)MAOMRQueries.getConciseInfoList(getRepository(),"Group","MAResponse","<Templates><Group><Notes/><Trees/></Group></Templates>",
				"System\\Applications\\SAS Customer Intelligence\\Customer Intelligence 5.4\\Configuration\\Response Definitions",false);
		for (ResponseListItemDO response : responses)
		{
			if (response.getName().equals(sourceResponseName))
			{
				sourceResponseGUID = response.getID();
				break;
			}
		}
		// If no response has that name, nothing is rewritten.
		if (sourceResponseGUID == null)
		{
			return;
		}
		
		// The search uses this object's id. The source GUID only decides whether anything is done
		// at all.
		List<MASmartObjectIOInterface> replyDefMIs = getMIsForReplyDefinitionsReferencingThisResponse();
		
		// go through each reply def found here and write it out again
		for (MASmartObjectIOInterface mi : replyDefMIs)
		{
			ReplyDefinitionDO replyDefDO = (ReplyDefinitionDO)mi.loadObject();
			
			// force reference update by writing the data object back
			mi.saveObject(replyDefDO);
		}
	}
	
	/**
	 * If a duplicated response's id was used to reference anything obj like communication definitions then
	 * those objects need to have the reference updated.
	 * 
	 * @param duplicatedResponse
	 * @param sourceResponseName name that duplicated response was copied from
	 * @throws ApplicationException
	 * @throws RemoteException
	 */
	public void updateCommunicationDefinitionsWithDuplicatedResponse(String sourceResponseName,ResponseListItemDO duplicatedResponse) throws ApplicationException, RemoteException
	{	
		// find source Response's GUID associated with given name
		String sourceResponseGUID = null;
		List<ResponseListItemDO> responses = (List<ResponseListItemDO>)(List)MAOMRQueries.getConciseInfoList(getRepository(),"Group","MAResponse","<Templates><Group><Notes/><Trees/></Group></Templates>",
				"System\\Applications\\SAS Customer Intelligence\\Customer Intelligence 5.4\\Configuration\\Response Definitions",false);
		for (ResponseListItemDO response : responses)
		{
			if (response.getName().equals(sourceResponseName))
			{
				sourceResponseGUID = response.getID();
				break;
			}
		}
		if (sourceResponseGUID == null)
		{
			return;
		}
		
		List<MASmartObjectIOInterface> commDefMIs = getMIsForCommDefinitionsReferencingThisResponse();
		
		// go through each comm def found here and write it out again
		for (MASmartObjectIOInterface mi : commDefMIs)
		{
			CommunicationDefinitionDO commDefDO = (CommunicationDefinitionDO)mi.loadObject();
			
			// force reference update by writing the data object back
			mi.saveObject(commDefDO);
		}
	}
	
	/**
	 * Helper function to find the communication definition MIs that reference this response type
	 * 
	 * @return a possibly empty list of MASmartObjectIOInterface's
	 * @throws ApplicationException
	 * @throws RemoteException
	 */
	public List<MASmartObjectIOInterface> getMIsForCommDefinitionsReferencingThisResponse() throws ApplicationException, RemoteException
	{
		List<MASmartObjectIOInterface> retList = new ArrayList<MASmartObjectIOInterface>();
		
		List<MASmartObjectIOInterface> commDefMIs = MAOMRQueries.getMIList(getRepository(),"Group","MACommunicationDefinition","<Templates><Group><Notes/><Trees/></Group></Templates>",
				"System\\Applications\\SAS Customer Intelligence\\Customer Intelligence 5.4\\Configuration\\Communication Definitions",false);
		for (MASmartObjectIOInterface mi : commDefMIs)
		{
				CommunicationDefinitionConciseInfoDO commDefConciseDO = (CommunicationDefinitionConciseInfoDO)(Object)mi.getConcise();
				if (commDefConciseDO != null)
				{
					List commResponseIDs = commDefConciseDO.getResponseIds();
					// Matching relies on the _responseIds list stored in the concise metadata.
					// Definitions whose concise info or id list is null are never returned.
					if (commResponseIDs != null && commResponseIDs.contains(this.getId())) // we are referenced in this one, add its MI to return list
					{
						retList.add(mi);
					}
				}
		}
		return retList;
	}
	
	/**
	 * Helper function to find the reply definition MIs that reference this response type
	 * 
	 * @return a possibly empty list of MASmartObjectIOInterface's
	 * @throws ApplicationException
	 * @throws RemoteException
	 */
	public List<MASmartObjectIOInterface> getMIsForReplyDefinitionsReferencingThisResponse() throws ApplicationException, RemoteException
	{
		List<MASmartObjectIOInterface> retList = new ArrayList<MASmartObjectIOInterface>();
		
		List<MASmartObjectIOInterface> replyDefMIs = MAOMRQueries.getMIList(getRepository(),"Group","MAReplyDefinition","<Templates><Group><Notes/><Trees/></Group></Templates>",
				"System\\Applications\\SAS Customer Intelligence\\Customer Intelligence 5.4\\Configuration\\Reply Definitions",false);
		for (MASmartObjectIOInterface mi : replyDefMIs)
		{
				ReplyDefinitionConciseInfoDO replyDefConciseDO = (ReplyDefinitionConciseInfoDO)(Object)mi.getConcise();
				if (replyDefConciseDO != null)
				{
					List replyResponseIDs = replyDefConciseDO.getResponseIds();
					// Same rule as for communication definitions: a null concise object or null id
					// list means no match.
					if (replyResponseIDs != null && replyResponseIDs.contains(this.getId())) // we are referenced in this one, add its MI to return list
					{
						retList.add(mi);
					}
				}
		}
		return retList;
	}
	
	/**
	 * Get the concise information for this object. This method
	 * uses the metadata loaded from this instance and builds the 
	 * concise object for this type of object, chosen by its PublicType.
	 * @return The DO object
	 */
	@Override
	public BaseDO getConcise () throws ApplicationException
	{
		BaseDO toReturn = null;
		try
		{
			// An instance that fails isNoteIdSane yields null rather than an exception.
			if (isNoteIdSane() == false)
			{
				return null;
			}
			Group entity = (Group) getRepositoryEntity();
			String publicType = entity.getPublicType();
			Class conciseClass = null;
			
			// The PublicType selects the concise class. An unlisted type leaves conciseClass null,
			// and that null is passed on to loadDOFromMap. publicType must be non-null.
			if (publicType.equals("CICampaignDefinition"))
			{
				conciseClass = CampaignDefinitionConciseInfoDO.class;
			}
			else if (publicType.equals("CICommunicationDefinition"))
			{
				conciseClass = CommunicationDefinitionConciseInfoDO.class;
			}
			else if (publicType.equals("CICampaignGroupDefinition"))
			{
				conciseClass = CampaignGroupDefinitionConciseInfoDO.class;
			}
			else if (publicType.equals("CIDecisionEvent"))
			{
				conciseClass = EventConciseDO.class;
			}
			else if (publicType.equals("CIExportDefinition"))
			{
				conciseClass = ExportDefinitionConciseInfoDO.class;
			}
			else if (publicType.equals("CICustomDetailsGroup"))
			{
				conciseClass = FieldInfoGroupConciseInfoDO.class;
			}
			else if (publicType.equals("CICustomDetailsTag"))
			{
				conciseClass = FieldInfoTagDO.class;
			}
			else if (publicType.equals("CIDecisionGlobalVariable"))
			{
				conciseClass = IBGlobalVariableConciseInfoDO.class;
			}
			else if (publicType.equals("CIIdentifier"))
			{
				conciseClass = IdentifierConciseInfoDO.class;
			}
			else if (publicType.equals("CIMasterSeedDefinition"))
			{
				conciseClass = MasterSeedTemplateDO.class;
			}
			else if (publicType.equals("CIMetadataGenerationDefinition"))
			{
				conciseClass = MetadataGenerateConciseDO.class;
			}
			else if (publicType.equals("CIDecisionProcess"))
			{
				conciseClass = ProcessConciseDO.class;
			}
			else if (publicType.equals("CIReplyDefinition"))
			{
				conciseClass = ReplyDefinitionConciseInfoDO.class;
			}
			else if (publicType.equals("CIResponseDefinition"))
			{
				conciseClass = ResponseListItemDO.class;
			}
			else if (publicType.equals("CISeedList"))
			{
				conciseClass = SeedListConciseInfoDO.class;
			}
			else if (publicType.equals("CITreatment"))
			{
				conciseClass = TreatmentConciseInfoDO.class;
			}
			else if (publicType.equals("CICampaignGroup"))
			{
				conciseClass = CampaignGroupConciseInfoDO.class;
			}
			else if (publicType.equals("CITreatmentCampaignSet"))
			{
				conciseClass = TreatmentCampaignSetConciseInfoDO.class;
			}
			
			/*
			 * Note:
			 * dateModified is not an attribute on an 
			 * omr group and must be set manually.  The Group object does not have
			 * a getDateModified method.
			 */
			String metadataStr = getConciseMetadataString();
			// A missing metadata string or an unparsable map also yields null.
			if (metadataStr == null)
			{
				return null;
			}
			Map metadataMap = OMRUtil.getMetadataWithValuesMapFromString(metadataStr);
			if (metadataMap == null)
			{
				return null;
			}
			FolderDO folderDO = OMRFolderUtil.getParentFolderDO((Root)getRepositoryEntity());
			// The folder is filled in only for keys the stored map already has, so concise classes
			// without a folder entry get none.
			if (metadataMap.containsKey("_folderDO"))
			{
				metadataMap.put("_folderDO",folderDO);
			}
			if(metadataMap.containsKey("_folder"))
			{
				metadataMap.put("_folder",folderDO);
			}
				BaseDO conciseDO = (BaseDO) OMRUtil.loadDOFromMap(conciseClass,metadataMap);
				
				if (conciseDO instanceof LockableDO)
				{
					// Lockable DOs take their name, description and modification date from this IO
					// object, overriding whatever the stored map held.
					conciseDO = (LockableDO)IOPersistenceUtil.setNameAndDescription(conciseDO,this.getName(),this.getDescription());
					conciseDO = (LockableDO)OMRUtil.setModifiedDate(conciseDO,this.getDateModified());
					String lockStr = getLockString();
					// A non-null lock string forces the DO read-only and takes lockedBy from the
					// lock's userName entry.
					if (lockStr != null)
					{
						LockableDO lockableDO = (LockableDO)conciseDO;
						if (lockableDO.isReadOnly() == false)
						{
							lockableDO.setReadOnly(true);
						}
						Map metadataWithValuesMap = OMRUtil.getMetadataWithValuesMapFromString(lockStr);
						String lockedBy = (String)metadataWithValuesMap.get("userName");
						lockableDO.setLockedBy(lockedBy);
					}
					
				}
				else if ((Object)conciseDO instanceof CIConciseInfoDO)
				{
					((CIConciseInfoDO)(Object)conciseDO).setName(this.getName());
					((CIConciseInfoDO)(Object)conciseDO).setDateModified(this.getDateModified());
				}
				toReturn = conciseDO;
			
		}
		
		catch (RemoteException re)
		{
			throw new ApplicationException ("RemoteException in MALWDefinitionIO:getBusinessContextConcise", re);
		}
		catch(MdException se)
		{
			throw new ApplicationException ("MdException in MALWDefinitionIO:getBusinessContextConcise", se);
		}
		
		return toReturn;
	}
	
	/**
	 * Method for loading the definition object from the OMR instance
	 * @return The definition
	 */
	@Override
	public BaseDO loadObject ()
	throws ApplicationException
	{
		BaseDO baseDO = super.loadObject();
		if ( baseDO == null)
		{
			return null;
		}
		try
		{
			String publicType = ((Group)getRepositoryEntity()).getPublicType();
			// The business context list is rebuilt from a repository search on every load.
			// Whatever list the stored object held is replaced.
			if(maintainsBCAssociation(publicType))
			{
				((DefinitionDO)(Object)baseDO).setBusinessContexts(getAssociatedBCs());
			}
			
			// These four types also take their folder from the parent folder interface. Other
			// DefinitionDOs only get the modification date. Only the first matching branch runs.
			if ( (Object)baseDO instanceof TreatmentDO ||
					baseDO instanceof CampaignGroupDO ||
					baseDO instanceof TreatmentCampaignSetDO ||
					(Object)baseDO instanceof ProcessDO)
			{
				FolderInterface fi = getParent();
				FolderDO folder = OMRFolderUtil.getFolderDOFromFolderInterface(fi);
				if ( (Object)baseDO instanceof TreatmentDO )
				{
					((TreatmentDO)(Object)baseDO).setFolder(folder);
					((TreatmentDO)(Object)baseDO).setDateModified(this.getDateModified());
				}
				else if (baseDO instanceof CampaignGroupDO )
				{
					((CampaignGroupDO)baseDO).setFolder(folder);
					((CampaignGroupDO)baseDO).setDateModified(this.getDateModified());
				}
				else if (baseDO instanceof TreatmentCampaignSetDO )
				{
					((TreatmentCampaignSetDO)baseDO).setFolder(folder);
					((TreatmentCampaignSetDO)baseDO).setDateModified(this.getDateModified());
				}
				else 
				{
					((ProcessDO)(Object)baseDO).setFolder(folder);
					((ProcessDO)(Object)baseDO).setDateModified(this.getDateModified());
				}
			}
			else if ((Object)baseDO instanceof DefinitionDO)
			{
				((DefinitionDO)(Object)baseDO).setDateModified(this.getDateModified());
			}
			
			// user roles are from the team based security, in MetadataPermissions class
			if (baseDO instanceof CampaignGroupDO)
			{
				CampaignGroupDO cgDO = (CampaignGroupDO)baseDO;
				
				// rebuild the userRoles from the owner; if that fails on a null, fall back to the owner alone
				String ownerName = cgDO.getOwner();
				List approvers = new ArrayList();
				List userRoles = new ArrayList();
				try
				{
					// approvers is passed in empty.
					userRoles = setupUserRolesList(ownerName, approvers);
				}
				catch (RemoteException re)
				{
					throw new ApplicationException("Failure retrieving UserRoles", re);
				}
				catch (NullPointerException ne)  
				{
					// If setupUserRolesList throws NullPointerException, userRoles is still the
					// empty list created above, because the assignment never completed. The owner
					// alone is then entered with the fixed flags shown.
					UserAndGroupDO userAndGroup = new UserAndGroupDO(ownerName,true,true,false,false,null);
					userRoles.add(userAndGroup);					
				}				
				cgDO.setUserRoles(userRoles);
				
				// recalculate association information based on actual associations in the repository
				cgDO.setAssociationList(MAOMRQueries.getReferencedObjectAssociations(getRepository(),"CICampaignGroup",
						cgDO.getId(),"CICampaign",null));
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
		
		return baseDO;
	}

	
	/**
	 * Helper function which tells whether objects of the given PublicType
	 * maintain business context associations.
	 * @return true if the type maintains bc associations
	 */
	public static boolean maintainsBCAssociation(String publicType)
	{
		// Types listed here get their business context list written on save and rebuilt on load.
		// Both paths cast the DO to DefinitionDO, so each listed type's DO must be a DefinitionDO.
		// publicType must be non-null.
		if (publicType.equals("CICampaignDefinition")||
		    publicType.equals("CICampaignGroupDefinition")||
			publicType.equals("CICommunicationDefinition")||
			publicType.equals("CIDecisionEvent")||
			publicType.equals("CIExportDefinition") ||
			publicType.equals("CICustomDetailsGroup") ||
			publicType.equals("CIMasterSeedDefinition") ||		
			publicType.equals("CIDecisionProcess") ||		
			publicType.equals("CIReplyDefinition") ||
			publicType.equals("CISeedList"))
		{
			return true;
		}
		return false;
	}
	
    /**
     * Helper method which returns the list of substitution information for this DO.
     * This iterates through the properties of the DO (as defined by DOHelper) and builds the various
     * list and key/values for the PropertyList object so that EPI projects can access this data
     * @return PropertyList the substitution property list
     */
    @Override
    public PropertyList getSubstitutionProperties ()
   {
        PropertyList propList = new PropertyList();// for returning key value pairs  

        boolean problemGettingDOProps = false;
        try
        {        	
        	// loadObject must not return null here, because getClass is called on the result.
        	BaseDO defDO = loadObject();
            // The break checks below depend only on defDO, not on the property. When they fire,
            // they fire on the first pass, so no DO properties are added at all. For example, an
            // ExportDefinitionDO whose output type is 8 yields an empty list from this loop.
            List substProps = DOHelper.getPropInfoForSubstitutionProperties(defDO.getClass());
	   	    Iterator itProps = substProps.iterator();
	   	    while (itProps.hasNext())
	   	    {
	   	    	PropInfo propInfo = (PropInfo)itProps.next();
				String propName = propInfo.getName(); // get the name first
				// for these output and process types the remaining properties are skipped
				if ((Object)defDO instanceof ExportDefinitionDO)
				{
					if (((ExportDefinitionDO)(Object)defDO).getOutputType() == 8)
					{
						break;
					}
				}
				else if ((Object)defDO instanceof ProcessDO)
				{
					ProcessDO pDO = (ProcessDO)(Object)defDO;
					pDO.getLibName();
					int pType = pDO.getProcessType();
					if (pType != 4 && pType != 2 && pType != 3)
					{
						break;
					}
				}
				String propVal = (String)DOHelper.getPropValue(defDO, propName);
				String substTag = propInfo.getSubstitutionTag();
				if ((substTag != null) && (substTag.length() > 0))
	        	{
					// the TAG allows EPI to create substitution variables for cited properties
					// it needs to be placed before the matching var
	        		propList.addComment(substTag);
	        	}
				String substSuffix = propInfo.getSubstitutionSuffix();  // now get the suffix
				if ((substSuffix != null) && (substSuffix.length() > 0))
	        	{
					// EPI needs to understand that this is a suffix and not a complex obj name
	        		propName = propName + "." + substSuffix;
	        	}
				// now put in list 
	 	 		propList.addProperty(propName, propVal);
			}
	   	    // Clearing substProps makes the first export definition fetch property info for its
	   	    // class. Every later export in the list reuses that first class's property info.
	   	    substProps = null;
	   	    // if the defDO is a communication defDo , then the exportDOs contained in it need to be considered
            // the exportDOs reference existing exportDefDOs so these export definition dos need to be substituted to.
            if (defDO instanceof CommunicationDefinitionDO)
            {
            	CommunicationDefinitionDO commDefDO = (CommunicationDefinitionDO)defDO;
            	List<ExportDO> expDefs = commDefDO.getExportData();
            	if (null != expDefs)
            	{
	            	for (ExportDO eDO : expDefs)
	            	{
	            		ExportDefinitionDO expDefDO = eDO.getExportDefinitionDO();
	            		if (null != expDefDO)
	            		{
	            			if (null == substProps)
		        	   	    {
	            				substProps = DOHelper.getPropInfoForSubstitutionProperties(expDefDO.getClass());
		        	   			// If no property info is found, the list built so far is returned,
		        	   			// including the definition's own properties.
		        	   			if (null == substProps)
		        	   			{
		        	   				problemGettingDOProps = true;
		        	   				return propList;
		        	   			}
		        	   	    }
	            			// Each export definition is added with the owning communication
	            			// definition's name and id and the export's destination name.
	            			this.addToSubstitutionProperties(propList, substProps, expDefDO, commDefDO.getName(), commDefDO.getId(), eDO.getDestinationName());
	            		}
	            	}
            	}
            }
        }
        catch(ApplicationException appExc)
        {
        	// This is unexpected.
        	throw new UnexpectedSubstitutionException(appExc);
        }
        catch(RemoteException err)
        {
        	throw new UnexpectedSubstitutionException(err);
        }
    
		return propList;
    }
    
    /**
     * Over ride to collect def type information to persist
     */
    @Override
    protected Map collectConciseData(BaseDO baseDO, String id, String name, String description)
    throws ApplicationException, RemoteException
    {
    	// build up initial information, then let extension build extra's
    	Map map = super.collectConciseData(baseDO, id, name, description);
    	// Type-specific entries are merged over the base map, so a key of the same name replaces
    	// the base value. Only the first matching branch runs.
    	if (baseDO instanceof CommunicationDefinitionDO)
    	{
    		// add additional communication definition specific pieces of data
    		map.putAll(getCommDefTypeSpecificMetadata(baseDO));
    	}
    	else if (baseDO instanceof ReplyDefinitionDO)
    	{
        	// add additional reply definition specific pieces of data
        	map.putAll(getReplyDefTypeSpecificMetadata(baseDO));
        	
    	}
    	else if ((Object)baseDO instanceof ResponseListItemDO)
    	{
    		// add possible additional response information
    		map.putAll(getResponseTypeSpecificMetadata(baseDO));
    	}
    	else if((Object)baseDO instanceof CampaignGroupDefinitionDO)
    	{
    		map.putAll(getCampaignGroupDefinitionTypeSpecificMetadata(baseDO));
    	}
    	else if(baseDO instanceof CampaignGroupDO)
    	{
    		map.putAll(getCampaignGroupTypeSpecificMetadata(baseDO));
    	}
    	else if((Object)baseDO instanceof IBGlobalVariableDO)
    	{
    		map.putAll(getIBGlobalVariableTypeSpecificMetadata(baseDO));    		
    	}
    	else if ((Object)baseDO instanceof IdentifierDO)
    	{
    		map.putAll(getIdentifierTypeSpecificMetadata(baseDO));
    	}
    	return map;
    }
    
    @Override
    protected void updateOmrContent(BaseDO baseDO, String id,
    		String name, String description) throws ApplicationException
    {
    	try
    	{
			// Campaign groups save permissions, campaign associations and calculated item
			// references. All other types only sync business contexts, and only when their type
			// maintains them.
			if(baseDO instanceof CampaignGroupDO)
			{
				CampaignGroupDO cgDO = (CampaignGroupDO)baseDO;
				
				try
				{
					new MetadataPermissions(this).save(cgDO.getUserRoles()); 
					updateGroupAssociations(cgDO.getAssociationList());			
				}
				catch (RemoteException e) 
				{
					throw new ApplicationException (e);		
				}
				
				// Calculated item references are stored under CalculatedItemIO's custom
				// association prefix.
				MAOMRQueries.updateReferencedObjectsListInOMR(cgDO.getCalculatedItemsReferenced(),
						this,
				        CalculatedItemIO.getCustomAssocPrefix());
			}
			else
			{
				// only some definition types are associated with business contexts
				if (maintainsBCAssociation(((Group)getRepositoryEntity()).getPublicType()))
				{
					// getBusinessContexts must not be null. An empty list removes every
					// association.
					List bcs = ((DefinitionDO)(Object)baseDO).getBusinessContexts();
					ArrayList<String> newBcIdList = new ArrayList<String>();
					for (BusinessContextConciseInfoDO bcDO : (List<BusinessContextConciseInfoDO>)bcs)
					{
						newBcIdList.add(bcDO.getId());
					}
					updateBusinessContextList(newBcIdList);
				}
			}
			// must have this happen in all cases
			super.updateOmrContent(baseDO, id, name, description);
    	}
		catch (RemoteException e)
		{
			throw new ApplicationException("RemoteException in MALWDefinitionIO:saveObject",e);
		}
		catch (ServiceException e)
		{
			throw new ApplicationException("ServiceException in MALWDefinitionIO:saveObject",e);
		}
    }

    /**
     * Build a map which represents type specific metadata to be stored on the repository item
     * for this comm def being changed/added. 
     * @param baseDO the commDef DO to update
     * @return
     */
    private Map getCommDefTypeSpecificMetadata(BaseDO baseDO)
    {
    	CommunicationDefinitionDO communicationDefinitionDO = (CommunicationDefinitionDO)baseDO;
    	// this map will contain
    	// - a List of string ids of the export definitions referenced, with info map url and subject id
    	// - a List of string ids of the responses referenced
    	// - a List of string ids of the seed lists referenced
    	Map extraMetadata = new HashMap();
    
		List exportDefinitionIds = new ArrayList();
		List exports = communicationDefinitionDO.getExportData();
		if ((exports != null) && (exports.size() > 0))
			{
			for (ExportDO exportDO : (List<ExportDO>)exports)
		    {
			    exportDefinitionIds.add(exportDO.getDefId());
			    
			    ExportDefinitionDO exportDef = exportDO.getExportDefinitionDO();
			    if (exportDef != null)
			    	{
			    	// add some redundant location types of information as it can
			    	// help with selection queries
			    	extraMetadata.put("_infoMapUrl",exportDef.getInfoMapUrl());
			    	extraMetadata.put("_subjectId",exportDef.getSubjectID());
			    	}
		    }
			
			// _exportDefinitionIds is written only when at least one export exists. _responseIds
			// and _seedListIds are always written, possibly empty.
			extraMetadata.put("_exportDefinitionIds",exportDefinitionIds);
		}
		
		List responseIds = new ArrayList();
		List responses = communicationDefinitionDO.getResponseList();
		// getResponseList must not be null. Null entries are skipped.
		for (ResponseListItemDO rlido : (List<ResponseListItemDO>)responses)
		{
			if (null != rlido)
				responseIds.add(rlido.getId());
		}
		extraMetadata.put("_responseIds", responseIds);
		
		// now add seed list ids if they exist
		List seedListIds = new ArrayList();
		// getSeeds must not be null, though its seed list may be.
		SeedsDO seedsDO = communicationDefinitionDO.getSeeds();
		List seedLists = seedsDO.getSeedLists();
		if (null != seedLists)
		{
			for (SeedListDO seedList : (List<SeedListDO>)seedLists)
			{
				seedListIds.add(seedList.getId());
			}
		}
		extraMetadata.put("_seedListIds",seedListIds);
		
		return extraMetadata;
    }

    /**
     * Build a map which represents type specific metadata to be stored on the repository item
     * for this reply def being changed/added. 
     * @param baseDO the reply def DO to update
     * @return
     */
    private Map getReplyDefTypeSpecificMetadata(BaseDO baseDO)
    {
    	ReplyDefinitionDO replyDefinitionDO = (ReplyDefinitionDO)baseDO;
    	Map extraMetadata = new HashMap();
    	
		List responses = replyDefinitionDO.getResponseList();
		List responseIds = new ArrayList();
		// getResponseList must not be null here either.
		for (int i=0; i < responses.size(); i++)
		{
			ResponseListItemDO rlido = (ResponseListItemDO)responses.get(i);
			if (null != rlido)
				responseIds.add(rlido.getId());
		}
		extraMetadata.put("_responseIds",responseIds);
		
		SubjectDO subject = replyDefinitionDO.getSubject();
		if( null != subject)
		{
			String subjectName = subject.getName();
			// An empty subject name leaves _subjectName out of the map.
			if (null != subjectName && !subjectName.equals(""))
				extraMetadata.put("_subjectName", subjectName);
		}
		return extraMetadata;
    }

    /**
     * Build a map which represents type specific metadata to be stored on the repository item
     * for this response being changed/added. 
     * @param baseDO the response DO to update
     * @return
     */
    private Map getResponseTypeSpecificMetadata(BaseDO baseDO)
    {
    	ResponseListItemDO responseListItemDO = (ResponseListItemDO)(Object)baseDO;
    	Map extraMetadata = new HashMap();
    	
    	Integer publishState = new Integer(responseListItemDO.getPublishState());
		extraMetadata.put("_publishState",publishState);
		
		extraMetadata.put("_responseID",responseListItemDO.getId());

		return extraMetadata;
    }

    private Map getCampaignGroupDefinitionTypeSpecificMetadata(BaseDO baseDO)
    {
    	CampaignGroupDefinitionDO campGroupDefDO = (CampaignGroupDefinitionDO)(Object)baseDO;
    	
    	Map extraMetadata = new HashMap();
    	
    	Boolean isOptGroup = new Boolean(campGroupDefDO.isOptimizationGroup());
    	extraMetadata.put("_optimizationGroup", isOptGroup);
    	
    	return extraMetadata;
    }


    private Map getCampaignGroupTypeSpecificMetadata(BaseDO baseDO)
    {
    	CampaignGroupDO campGroupDO = (CampaignGroupDO)baseDO;
    	Map extraMetadata = new HashMap();
    	
    	String optimizeStatus = campGroupDO.getOptimizeStatus();
    	extraMetadata.put("_optimizeStatus", optimizeStatus);
    	extraMetadata.put("_optimizationMethod", campGroupDO.getOptimizationMethod());
    	
    	return extraMetadata;    	
    }
    
    private Map getIBGlobalVariableTypeSpecificMetadata(BaseDO baseDO)
    {
    	IBGlobalVariableDO ibGlobalVariableDO = (IBGlobalVariableDO)(Object)baseDO;
    	
    	Map extraMetadata = new HashMap();
    	int globalVariableType = ibGlobalVariableDO.getType();
    	extraMetadata.put("_globalVariableType", new Integer(globalVariableType));
    	
    	return extraMetadata;    	
    }

    private Map getIdentifierTypeSpecificMetadata(BaseDO baseDO)
    {
    	IdentifierDO identifierDO = (IdentifierDO)(Object)baseDO;
    	
    	Map extraMetadata = new HashMap();
    	int identifierType = identifierDO.getType();
    	extraMetadata.put("_identifierType", new Integer(identifierType));
    	
    	return extraMetadata;    	
    }

    
    
    /**
     *   Find the campaign custom association of this group, creating it if it does not exist,
     *   and reset its associated objects to the campaigns of the given associations.
     * @param associations the associations to store
     * @throws ApplicationException
     * @throws RemoteException
     */
	private void updateGroupAssociations(List<AssociationDO> associations) throws ApplicationException, RemoteException
	{		
		try
		{
			String caName = formatCampAssocName(getId());
			CustomAssociation campAssoc = findCustomAssociationWithName(caName);
			if( campAssoc == null)
			{
				// .... but if not found check using old non Id name format for
				// compatibility with older format in database
				campAssoc = findCustomAssociationWithName(formatCampAssocName(getName()));
				if (campAssoc == null) // if still not found then create a new custom association
				{
					Group group = (Group)getRepositoryEntity();
					List<CustomAssociation>customAssociations = group.getCustomAssociations();
				    campAssoc = (CustomAssociation)((OMIRepositoryInterface)getRepository()).createMetadata(caName,
								"CustomAssociation");
					customAssociations.add(campAssoc);
				}
			}
			// clear and reset the association list
			campAssoc.getAssociatedObjects().clear();
			for (AssociationDO association : associations)
			{
				// Campaigns are looked up as TransformationActivity objects by the referenced
				// object's id.
				MetadataInterface mi = MAOMRQueries.getMIFromGUID(association.getReferencedObjectId(), "TransformationActivity", "<TEMPLATES><TransformationActivity><Notes/><Extensions/></TransformationActivity></TEMPLATES>", getRepository());
				if (mi == null)
					throw new ApplicationException("No campaign found with reference " + association.getReferencedObject());
				campAssoc.getAssociatedObjects().add(mi.getRepositoryEntity());
			}
		}
		catch (ServiceException e) 
		{
			throw new ApplicationException(e);		
		}
		catch (MdException e) 
		{
			throw new ApplicationException(e);		
		}
	}
	
	/**
	 * The prefix comes from this entity's current PublicType. Only CICampaignGroup has a prefix.
	 * For any other type the result is the bare argument.
	 */
	private String formatCampAssocName(String name) throws RemoteException, ApplicationException
	{
		Group entity = (Group)getRepositoryEntity();
		String publicType = entity.getPublicType();
		String prefix = getCustomAssocPrefix(publicType);
		return prefix+name;
	}

	/**
	 * This variant takes the PublicType explicitly. init calls it before setPublicType has been
	 * applied, so reading the type from the entity would not work there.
	 */
	private String formatCampAssocName(String name, String publicType) throws RemoteException, ApplicationException
	{
		String prefix = getCustomAssocPrefix(publicType);
		return prefix+name;
	}

	/**
	 * Only CICampaignGroup has a prefix; every other type gets an empty prefix.
	 */
	protected static String getCustomAssocPrefix(String publicType)
	{
		String prefix = "";
		if (publicType.equals("CICampaignGroup"))
		{
			prefix = "CG_C:";
		}
		
		return prefix;
	}
	
}
