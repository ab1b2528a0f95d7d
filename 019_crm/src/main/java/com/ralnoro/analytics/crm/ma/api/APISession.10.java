package com.ralnoro.analytics.crm.ma.api;
import com.ralnoro.analytics.crm.auxdataio.util.ClassTester;
import com.ralnoro.analytics.crm.auxdataio.util.Loggable;
import com.ralnoro.analytics.crm.auxdataio.util.XMLHandler;
import com.ralnoro.analytics.crm.bctx.client.BusinessContextDO;
import com.ralnoro.analytics.crm.client.BaseDO;
import com.ralnoro.analytics.crm.cm.client.AudienceDO;
import com.ralnoro.analytics.crm.cm.client.CampaignDO;
import com.ralnoro.analytics.crm.cm.client.CommunicationDO;
import com.ralnoro.analytics.crm.cm.client.PackageDO;
import com.ralnoro.analytics.crm.cm.client.ResponseListItemDO;
import com.ralnoro.analytics.crm.cm.client.SurrogateKey;
import com.ralnoro.analytics.crm.custdata.client.CalculatedItemDO;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.flow.client.FlowDO;
import com.ralnoro.analytics.crm.flow.client.FlowInterface;
import com.ralnoro.analytics.crm.flow.client.MarketingCellNodeDataDO;
import com.ralnoro.analytics.crm.flow.client.NodeDataDO;
import com.ralnoro.analytics.crm.flow.client.NodeDefinitionConciseInfoDO;
import com.ralnoro.analytics.crm.flow.client.NodeGroupDO;
import com.ralnoro.analytics.crm.flow.inbound.client.ReplyNodeDataDO;
import com.ralnoro.analytics.crm.flow.inbound.client.StandardReplyDO;
import com.ralnoro.analytics.crm.ma.client.FolderDO;
import com.ralnoro.analytics.crm.ma.client.MAConfigInterface;
import com.ralnoro.analytics.crm.security.client.MAUser;
import com.ralnoro.analytics.crm.security.client.SID;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class APISession extends Loggable
{
	//------------------------------------------------------------------------
	// MEMBER VARIABLES
	//------------------------------------------------------------------------
	private MAUser _maUser = null;
	
	private SID _sid = null;
	private MAConfigInterface _config = null;
	
	private ResponseInterface _responseInterface = null;
	
	private List<NodeDefinitionConciseInfoDO> _inboundNodeDefConcises = null;
	private List<NodeDefinitionConciseInfoDO> _outboundNodeDefConcises = null;
	
	private HashMap<String, Boolean> _folderSearchCache = new HashMap<String,Boolean>();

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
					ResponseListItemDO orginalResponseTemplate = (ResponseListItemDO) responseToMatch.fullClone();
					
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
}
