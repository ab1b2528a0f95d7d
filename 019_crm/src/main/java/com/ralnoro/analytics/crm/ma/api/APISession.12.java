package com.ralnoro.analytics.crm.ma.api;
import com.ralnoro.analytics.crm.auxdataio.util.ClassTester;
import com.ralnoro.analytics.crm.auxdataio.util.Loggable;
import com.ralnoro.analytics.crm.auxdataio.util.SearchOrLoadDefinition;
import com.ralnoro.analytics.crm.bctx.client.BusinessContextConciseInfoDO;
import com.ralnoro.analytics.crm.bctx.client.BusinessContextDO;
import com.ralnoro.analytics.crm.bctx.client.BusinessContextFactory;
import com.ralnoro.analytics.crm.bctx.client.BusinessContextInterface;
import com.ralnoro.analytics.crm.client.BaseDO;
import com.ralnoro.analytics.crm.cm.client.CampaignDO;
import com.ralnoro.analytics.crm.cm.client.CampaignInterface;
import com.ralnoro.analytics.crm.cm.client.CampaignManagerFactory;
import com.ralnoro.analytics.crm.cm.client.CampaignManagerInterface;
import com.ralnoro.analytics.crm.cm.client.CommunicationDO;
import com.ralnoro.analytics.crm.cm.client.InboundAssetsFactory;
import com.ralnoro.analytics.crm.cm.client.InboundAssetsInterface;
import com.ralnoro.analytics.crm.cm.client.PackageDO;
import com.ralnoro.analytics.crm.cm.client.ResponseListItemDO;
import com.ralnoro.analytics.crm.cm.client.TreatmentDO;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.ProblemReport;
import com.ralnoro.analytics.crm.flow.client.FlowConst;
import com.ralnoro.analytics.crm.flow.client.FlowDO;
import com.ralnoro.analytics.crm.flow.client.FlowInterface;
import com.ralnoro.analytics.crm.flow.client.InputNodeDescriptorDO;
import com.ralnoro.analytics.crm.flow.client.LinkNodeDataDO;
import com.ralnoro.analytics.crm.flow.client.MarketingCellNodeDataDO;
import com.ralnoro.analytics.crm.flow.client.NodeDataDO;
import com.ralnoro.analytics.crm.flow.client.NoteDO;
import com.ralnoro.analytics.crm.flow.client.RefinementNodeDO;
import com.ralnoro.analytics.crm.flow.client.ReportLinkNodeDataDO;
import com.ralnoro.analytics.crm.flow.inbound.client.DataPatternContextDO;
import com.ralnoro.analytics.crm.flow.inbound.client.EventConciseDO;
import com.ralnoro.analytics.crm.flow.inbound.client.EventDataDO;
import com.ralnoro.analytics.crm.flow.inbound.client.ProcessDO;
import com.ralnoro.analytics.crm.flow.inbound.client.ReplyNodeDataDO;
import com.ralnoro.analytics.crm.flow.inbound.client.StandardReplyDO;
import com.ralnoro.analytics.crm.flow.inbound.client.TreatmentCampaignSetDO;
import com.ralnoro.analytics.crm.ma.client.FolderDO;
import com.ralnoro.analytics.crm.ma.client.MAConfigInterface;
import com.ralnoro.analytics.crm.security.client.MAUser;
import com.ralnoro.analytics.crm.security.client.SID;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class APISession extends Loggable{

	private String _namingProvider = null;
	private MAUser _maUser = null;
	private SID _sid = null;
	private MAConfigInterface _config = null;
	private InboundAssetsInterface _inboundAssets = null;
	private HashMap _refinements = new HashMap();
	
	//key = ClassName, value = a transient List for that class
	private HashMap<String,List<String>> _transientLists = new HashMap<String,List<String>>();
	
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
						EventConciseDO concise = (EventConciseDO)it.next();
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
	
}
