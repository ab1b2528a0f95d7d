/*
 * Implements MAConfigInterface in memory, answering configuration queries from static collections
 * that a static initializer fills once when the class loads. Node definitions are split into two
 * lists by definition type, while campaign definitions, folders, responses, statuses and processes
 * are built from fixed values. Lookups walk those collections and return matches, and the
 * campaign, communication, response, status and process loaders pass the match through
 * DataObjectUtil.copyDataObject. All instances share the static collections and numbering
 * counters, so numbers and codes keep rising across instances. Ids come from newId, which pauses a
 * millisecond and then reads the clock. Many create, save and delete operations build a new object
 * or do nothing, and many queries return null or empty results.
 */
package com.ralnoro.analytics.crm.ma.test;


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
import com.ralnoro.analytics.crm.client.FilterItemDO;
import com.ralnoro.analytics.crm.cm.client.CampaignBriefDO;
import com.ralnoro.analytics.crm.cm.client.CampaignConciseInfoDO;
import com.ralnoro.analytics.crm.cm.client.CampaignDefinitionConciseInfoDO;
import com.ralnoro.analytics.crm.cm.client.CampaignDefinitionDO;
import com.ralnoro.analytics.crm.cm.client.ChannelDefinitionDO;
import com.ralnoro.analytics.crm.cm.client.CheckListItemDO;
import com.ralnoro.analytics.crm.cm.client.CommunicationDefinitionConciseInfoDO;
import com.ralnoro.analytics.crm.cm.client.CommunicationDefinitionDO;
import com.ralnoro.analytics.crm.cm.client.ExternalListRefDO;
import com.ralnoro.analytics.crm.cm.client.FieldInfoDO;
import com.ralnoro.analytics.crm.cm.client.OptimizeConfigDO;
import com.ralnoro.analytics.crm.cm.client.ReplyDefinitionDO;
import com.ralnoro.analytics.crm.cm.client.ResponseListItemDO;
import com.ralnoro.analytics.crm.cm.client.StatusDO;
import com.ralnoro.analytics.crm.custdata.client.DataPatternManagerFactory;
import com.ralnoro.analytics.crm.custdata.client.DataPatternManagerInterface;
import com.ralnoro.analytics.crm.custdata.client.SubjectDO;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.CodingException;
import com.ralnoro.analytics.crm.error.client.InfrastructureException;
import com.ralnoro.analytics.crm.export.client.ExportDefinitionDO;
import com.ralnoro.analytics.crm.export.client.SDMConfigDO;
import com.ralnoro.analytics.crm.flow.client.ActiveFlowListsDO;
import com.ralnoro.analytics.crm.flow.client.FlowConciseInfoDO;
import com.ralnoro.analytics.crm.flow.client.FlowStateID;
import com.ralnoro.analytics.crm.flow.client.NodeConciseInfoDO;
import com.ralnoro.analytics.crm.flow.client.NodeDefinitionDO;
import com.ralnoro.analytics.crm.flow.client.StoredProcDetailDO;
import com.ralnoro.analytics.crm.flow.inbound.client.IBVariableDO;
import com.ralnoro.analytics.crm.flow.inbound.client.IdentifierDO;
import com.ralnoro.analytics.crm.flow.inbound.client.ProcessConciseDO;
import com.ralnoro.analytics.crm.flow.inbound.client.ProcessDO;
import com.ralnoro.analytics.crm.flow.inbound.client.TreatmentCampaignSetDO;
import com.ralnoro.analytics.crm.ma.client.CIVersionDO;
import com.ralnoro.analytics.crm.ma.client.EnvironmentDataDO;
import com.ralnoro.analytics.crm.ma.client.FolderDO;
import com.ralnoro.analytics.crm.ma.client.FormatInfoDO;
import com.ralnoro.analytics.crm.ma.client.MAConfigInterface;
import com.ralnoro.analytics.crm.ma.client.MAConst;
import com.ralnoro.analytics.crm.ma.client.MigrationPhase;
import com.ralnoro.analytics.crm.ma.client.MigrationStatus;
import com.ralnoro.analytics.crm.ma.client.SmrConfigData;
import com.ralnoro.analytics.crm.ma.client.UserAndGroupDO;
import com.ralnoro.analytics.crm.persistence.client.DefaultNodeDefinitions;
import com.ralnoro.analytics.crm.security.client.MAUser;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.util.client.ControlProperties;
import com.ralnoro.analytics.crm.util.test.DataObjectUtil;
import com.ralnoro.svcs.config.client.ConfigurationServiceInterface;
import com.ralnoro.services.information.metadata.SASLibraryInterface;

import java.io.IOException;
import java.rmi.RemoteException;
import java.text.DateFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import com.ralnoro.analytics.crm.ma.client.CustomDetailListValueWrapper;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public class MAConfigTest implements MAConfigInterface {
	
	private static final long serialVersionUID = 2L;

	/**
	 * Holds the two response items built by createResponseList; every getResponseList overload
	 * returns this same list object, so a caller that changes the result changes it for all later
	 * callers.
	 */
	private static List _responseList = new ArrayList();
	/**
	 * Holds both campaign and communication statuses, told apart by StatusDO type: the campaign
	 * status methods keep type 0 entries and getCommunicationStatusList keeps type 1 entries.
	 */
	private static List _MAStatusList = new ArrayList();
	/**
	 * Filled together with _nodeDefListIB by createNodeDefinitions, which sends each default
	 * definition to exactly one of the two; lookups by id or by type search this list before the
	 * inbound one.
	 */
	private static List _nodeDefListMA = new ArrayList();
	private static List _nodeDefListIB = new ArrayList();
	/**
	 * Maps each campaign definition id to its definition; the loaders and concise-info builders
	 * walk its values, whose order a HashMap leaves undefined.
	 */
	private static Map _campaignDefs = new HashMap();
	/**
	 * Maps communication definition ids to definitions and is read by the communication
	 * concise-info and load methods; while it has no entries they give empty lists and null loads.
	 */
	private static Map _communicationDefs = new HashMap();
	
	/**
	 * One OptimizeConfigDO shared by loadOptimizeConfig and getOptimizeConfig, both of which hand
	 * back this same instance.
	 */
	private static OptimizeConfigDO _optimizeConfig = new OptimizeConfigDO();
	
  /**
   * Counters behind the getNext...Number methods; each starts at 0 and, being static, keeps
   * counting across every instance for as long as the class stays loaded.
   */
  private static int _lastCamp = 0;
  private static int _lastComm = 0;
  private static int _lastCell = 0;
  private static int _lastPkg = 0;
  private static int _lastFlow = 0;
  private static int _lastCampaignGroup = 0;
  private static int _lastTreatmentCampaignSet = 0;
  private static int _lastReply = 0;
  /**
   * Backs getNextSK for every business table name alike, so all tables draw from one sequence.
   */
  private static int _lastSk = 0;
  /**
   * Returned before it is incremented, unlike the other counters, so the first response number is
   * 0 rather than 1.
   */
  private static int _lastResponse = 0;
  private static int _lastTmt = 0;

	
	/**
	 * Its name is the key of the top-level entry in _folders, and createFolder falls back to that
	 * name when no parent folder is given.
	 */
	private static FolderDO _rootFolder = new FolderDO("Marketing Automation\\Data");
	/**
	 * Maps a folder name to the list of items directly inside it, which may be FolderDO,
	 * FlowConciseInfoDO, CampaignConciseInfoDO or NodeConciseInfoDO objects; the name is the only
	 * link between an item in a parent's list and that item's own entry.
	 */
	private static Map _folders = new HashMap();

	/**
	 * Starts empty and gains ProcessDO objects only through saveProcess; deleteProcess removes
	 * them, and the process loaders and getProcessesConciseInfo read them.
	 */
	private static List _persistedProcesses = new ArrayList();
	/**
	 * Catalog of ProcessConciseDO entries from createProcesses, which getAvailableProcesses
	 * filters by type and createProcess matches by physical name.
	 */
	private static List _rdmProcesses = new ArrayList();
	/**
	 * Statuses returned by the two-argument getCampaignStatusList for any flow type other than
	 * maFlow.
	 */
	private static List _IBStatusList = new ArrayList();

	/**
	 * Runs after the static field initializers above because Java runs static initializers in
	 * textual order, so every collection it fills and _rootFolder already exist when it starts.
	 * Several create methods draw ids from newId, and each such draw pauses at least a
	 * millisecond, so loading the class takes at least about fifteen milliseconds.
	 */
	static
	{
		createNodeDefinitions();
		createCampaignDefinitions();
		createFolders();
		createResponseList();
		createMAStatusList();
		createProcesses();
		createIBStatusList();
	}
	
    /**
     * Holds no instance state; every instance reads and writes the same static collections and
     * counters.
     */
    public MAConfigTest()
    {
    }
    
    
    /* (non-Javadoc)
     * @see com.ralnoro.analytics.crm.ma.client.MAConfigInterface#getValidNodeDefinitions(com.ralnoro.analytics.crm.security.client.SID)
     */
    public List getValidNodeDefinitions(SID sessionID) throws ApplicationException {
    	// Uses the maFlow list; in the two-argument form any flow type other than ibFlow gives the
    	// same list.
    	return getValidNodeDefinitions(sessionID, "maFlow");
    }
    
    
    /* (non-Javadoc)
     * @see com.ralnoro.analytics.crm.ma.client.MAConfigInterface#getNodeDefinition(com.ralnoro.analytics.crm.security.client.SID, java.lang.String)
     */
    public NodeDefinitionDO getNodeDefinition(SID sessionID, String nodeDefId) {

      // Searches _nodeDefListMA first and falls back to _nodeDefListIB only when nothing matched,
      // so an id present in both resolves to the MA entry. The loop condition stops at the first
      // match; a null nodeDefId matches nothing because equals(null) is false, giving a null
      // result.
      NodeDefinitionDO rval = null;

      Iterator iter = _nodeDefListMA.iterator();
      while ((iter.hasNext()) && (rval == null)) {
        NodeDefinitionDO nodeDef = (NodeDefinitionDO) iter.next();
        if (nodeDef.getId().equals(nodeDefId))
          rval = nodeDef;
      }
      if (rval == null) {
        iter = _nodeDefListIB.iterator();
        while ((iter.hasNext()) && (rval == null)) {
          NodeDefinitionDO nodeDef = (NodeDefinitionDO) iter.next();
          if (nodeDef.getId().equals(nodeDefId))
            rval = nodeDef;
        }

      }

      return rval;
    }

    /* (non-Javadoc)
     * @see com.ralnoro.analytics.crm.ma.client.MAConfigInterface#getNodeDefinition(com.ralnoro.analytics.crm.security.client.SID, int)
     */
    public NodeDefinitionDO getNodeDefinition(SID sessionID, int nodeType) {

      // Same two-list search as the id lookup but by node type, with explicit breaks; only the
      // first definition of a type is returned even when several share it, and null comes back
      // when neither list has that type.
      NodeDefinitionDO rval = null;

      Iterator iter = _nodeDefListMA.iterator();
        while (iter.hasNext()) {
          NodeDefinitionDO nodeDef = (NodeDefinitionDO) iter.next();
          if (nodeDef.getNodeType() == nodeType) {
            rval = nodeDef;
            break;
          }
        }
        if (rval == null) {
          iter = _nodeDefListIB.iterator();
          while (iter.hasNext()) {
            NodeDefinitionDO nodeDef = (NodeDefinitionDO) iter.next();
            if (nodeDef.getNodeType() == nodeType) {
              rval = nodeDef;
              break;
            }
          }

        }

      return rval;
    }

    /* (non-Javadoc)
	 * @see com.ralnoro.analytics.crm.ma.client.MAConfigInterface#getChannelNodeDefinitions(com.ralnoro.analytics.crm.security.client.SID)
	 */
	public List getChannelNodeDefinitions(SID sessionID) {

      // Collects from _nodeDefListMA only, so inbound definitions never appear here, and builds a
      // new list on each call.
      ArrayList rval = new ArrayList();

      Iterator iter = _nodeDefListMA.iterator();
      while (iter.hasNext()) {
        NodeDefinitionDO nodeDef = (NodeDefinitionDO) iter.next();
        // 101 is the channel node type
        if (nodeDef.getNodeType() == 101)
          rval.add(nodeDef);
      }
      return rval;
    }

    /* (non-Javadoc)
    	 * @see com.ralnoro.analytics.crm.ma.client.MAConfigInterface#getViewFilters(com.ralnoro.analytics.crm.security.client.SID, java.lang.String)
    	 */
    	public List getViewFilters(SID sessionID, String filterType)
    			throws RemoteException, ApplicationException {
            
            // Builds a new list of FilterItemDO entries for the given type; an unrecognized type
            // yields an empty list, and a null type throws NullPointerException from the first
            // equals call.
            ArrayList filters = new ArrayList();
            
            if (filterType.equals("campaign")) {
                // The four canned campaign filters are added with codes in the order 1, 3, 4, 2,
                // and callers receive them in that order; the diagram branch follows the same
                // pattern.
                FilterItemDO filter = new FilterItemDO();
                filter.setCode("CannedFilter1");
                filter.setName("All Campaigns");
                filters.add(filter);

                filter = new FilterItemDO();
                filter.setCode("CannedFilter3");
                filter.setName("Campaigns I can edit");
                filters.add(filter);

                filter = new FilterItemDO();
                filter.setCode("CannedFilter4");
                filter.setName("Campaigns I cannot edit");
                filters.add(filter);
                
                filter = new FilterItemDO();
                filter.setCode("CannedFilter2");
                filter.setName("Campaigns I own");
                filters.add(filter);
            }
            else if (filterType.equals("diagram")) {
                FilterItemDO filter = new FilterItemDO();
                filter.setCode("CannedFilter1");
                filter.setName("All Diagrams");
                filters.add(filter);

                filter = new FilterItemDO();
                filter.setCode("CannedFilter3");
                filter.setName("Diagrams I can edit");
                filters.add(filter);

                filter = new FilterItemDO();
                filter.setCode("CannedFilter4");
                filter.setName("Diagrams I cannot edit");
                filters.add(filter);
                
                filter = new FilterItemDO();
                filter.setCode("CannedFilter2");
                filter.setName("Diagrams I own");
                filters.add(filter);
            }
            else if (filterType.equals("commDef")) {
                // Starts with an all entry, then adds one filter per channel node definition,
                // using the node id as the code and its label as the name; with three channel
                // nodes the result would hold four entries.
                FilterItemDO filter = new FilterItemDO();
                filter.setCode("all");
                filter.setName("All channel definitions");
                filters.add(filter);
                List channelDefs = getChannelNodeDefinitions(sessionID);
                for (int i =0; i < channelDefs.size(); i++) {
                  NodeDefinitionDO node = (NodeDefinitionDO) channelDefs.get(i);
                  filter = new FilterItemDO();
                  filter.setCode(node.getId());
                  filter.setName(node.getLabel());
                  filters.add(filter);
                }
            }
            else if (filterType.equals("exportDef")) {
                FilterItemDO filter = new FilterItemDO();
                filter.setCode("all");
                filter.setName("All export definitions");
                filters.add(filter);
                
                // Gets the data pattern manager from its factory with a null argument and adds one
                // filter per SubjectDO after the all entry, using the subject id as the code and
                // its name as the label.
                DataPatternManagerInterface dataMgr = DataPatternManagerFactory.getInstance().getBusinessInterfaceImpl(null);                
                List subjects = dataMgr.getSubjects(sessionID);
                for (int i =0; i < subjects.size(); i++) {
                  SubjectDO subject = (SubjectDO) subjects.get(i);
                  filter = new FilterItemDO();
                  filter.setCode(subject.getId());
                  filter.setName(subject.getName());
                  filters.add(filter);
                }
            }

            return filters;
        }

    /* (non-Javadoc)
	 * @see com.ralnoro.analytics.crm.ma.client.MAConfigInterface#getRootFolder(com.ralnoro.analytics.crm.security.client.SID)
	 */
	public FolderDO getRootFolder(SID sessionID) {
		// Returns the shared root folder object itself, so a change a caller makes to it is seen
		// by createFolder and every later caller.
		return _rootFolder;
	}
    
    
	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.crm.ma.client.MAConfigInterface#getFolders(com.ralnoro.analytics.crm.security.client.SID, com.ralnoro.analytics.crm.ma.client.FolderDO)
	 */
	public List getFolders(SID sessionID, FolderDO parentFolder) {
		// Returns a new empty list whatever the parent, without consulting _folders.
		return new ArrayList();
	}


	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.crm.ma.client.MAConfigInterface#createFolder(com.ralnoro.analytics.crm.security.client.SID, com.ralnoro.analytics.crm.ma.client.FolderDO, com.ralnoro.analytics.crm.ma.client.FolderDO)
	 */
	public void createFolder(SID sessionID, FolderDO parentFolder, FolderDO folder) {
		// A null parent means the root folder. The parent's name must already be a key in
		// _folders, because the list fetched for it is added to directly: a missing key gives null
		// and the add throws NullPointerException.
		String parent = null;
		if (parentFolder == null) {
			parent = _rootFolder.getName();
		} else {
			parent = parentFolder.getName();
		}
		ArrayList items = (ArrayList) _folders.get(parent);
		// Stamps the current time on the folder before linking it into the parent's list.
		folder.setDateModified(new java.util.Date());
		items.add(folder);

		//Add folder to Map
		items = new ArrayList();
		// Registers an empty child list under the new folder's name so it can be a parent later; a
		// second folder with the same name replaces that list, dropping anything filed under the
		// first.
		_folders.put(folder.getName(), items);
	}


	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.crm.ma.client.MAConfigInterface#deleteFolder(com.ralnoro.analytics.crm.security.client.SID, java.lang.String, java.lang.String)
	 */
	public void deleteFolder(SID sessionID, String repositoryFolder, String folder) {
		
	}


	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.crm.ma.client.MAConfigInterface#renameFolder(com.ralnoro.analytics.crm.security.client.SID, java.lang.String, java.lang.String, java.lang.String)
	 */
	public void renameFolder(SID sessionID, String repositoryLocation, String oldFolderName, String newFolderName) {
		
	}

	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.crm.ma.client.MAConfigInterface#getBusinessObjectName(com.ralnoro.analytics.crm.security.client.SID, java.lang.String)
	 */
	public String getBusinessObjectName(SID sessionID, String id) {
		// Uses the id itself as the display name, whatever it is.
		return id;
	}

	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.crm.ma.client.MAConfigInterface#getVariableList(com.ralnoro.analytics.crm.security.client.SID, java.lang.String)
	 */
	public List getVariableList(SID sessionID, String campaignId) {
		// Returns a new empty list for any campaign id.
		return new ArrayList();
	}

	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.crm.ma.client.MAConfigInterface#setAppConfData(com.ralnoro.analytics.crm.security.client.SID, com.ralnoro.analytics.crm.ma.client.SmrConfigData)
	 */
	public void setAppConfData(SID sessionID, SmrConfigData configData) {
		
	}

	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.crm.ma.client.MAConfigInterface#getAppConfData(com.ralnoro.analytics.crm.security.client.SID)
	 */
	public SmrConfigData getAppConfData(SID sessionID) {
		// Each call gives a new SmrConfigData, so nothing passed to setAppConfData comes back
		// here.
		return new SmrConfigData();
	}

    /* (non-Javadoc)
	 * @see com.ralnoro.analytics.crm.ma.client.MAConfigInterface#getCampaignDefinitionsConciseInfo(com.ralnoro.analytics.crm.security.client.SID)
	 */
	public List getCampaignDefinitionsConciseInfo(SID sessionID, String[] filterCriteria) {
		// filterCriteria is not consulted; every stored campaign definition is returned.
		return getCampaignDefinitionsConciseInfo(sessionID);
	}

	public List getCampaignDefinitionsConciseInfo(SID sessionID) {
		
		// Builds one concise entry per stored definition, copying name, id, modification date,
		// description, modifying user, owner and flow type; with the four definitions from
		// createCampaignDefinitions it returns four entries in HashMap order.
		ArrayList defs = new ArrayList();
		
		Iterator iter = _campaignDefs.values().iterator();
		while (iter.hasNext()) {
			CampaignDefinitionDO def = (CampaignDefinitionDO) iter.next();
			CampaignDefinitionConciseInfoDO info = new CampaignDefinitionConciseInfoDO();
			info.setName(def.getName());
			info.setId(def.getId());
			info.setDateModified(def.getDateModified());
			info.setDescription(def.getDescription());
			info.setModifiedUser(def.getWhoModified());
			info.setOwner(def.getOwner());
			info.setFlowType(def.getFlowType());
			defs.add(info);
		}
		return defs;		
	}


	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.crm.ma.client.MAConfigInterface#loadCampaignDefinition(com.ralnoro.analytics.crm.security.client.SID, java.lang.String, boolean)
	 */
	public CampaignDefinitionDO loadCampaignDefinition(SID sessionID, String campaignDefinitionId, boolean lockForEdit) throws ApplicationException {
				
		// Walks the definitions for a matching id and returns the result of
		// DataObjectUtil.copyDataObject on the match. An IOException from that call becomes
		// ApplicationException and ClassNotFoundException becomes InfrastructureException;
		// lockForEdit plays no part and an unknown id returns null.
		Iterator iter = _campaignDefs.values().iterator();
		while (iter.hasNext()) {
			CampaignDefinitionDO def = (CampaignDefinitionDO) iter.next();
			if (def.getId().equals(campaignDefinitionId)) {
				try {
					return (CampaignDefinitionDO) DataObjectUtil.copyDataObject(def);
				} catch (IOException e) {
					throw new ApplicationException("Copy Error", e);
				} catch (ClassNotFoundException e) {
					throw new InfrastructureException("Problem creating copy of campaign definition.", e);
				}
			}
		}
		
		return null;
	}


	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.crm.ma.client.MAConfigInterface#saveCampaignDefinition(com.ralnoro.analytics.crm.security.client.SID, com.ralnoro.analytics.crm.cm.client.CampaignDefinitionDO)
	 */
	public void saveCampaignDefinition(SID sessionID, CampaignDefinitionDO campaignDefinition) {
		
	}


	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.crm.ma.client.MAConfigInterface#deleteCampaignDefinition(com.ralnoro.analytics.crm.security.client.SID, java.lang.String)
	 */
	public void deleteCampaignDefinition(SID sessionID, String campaignDefinitionId) {
		
	}

	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.crm.ma.client.MAConfigInterface#getAllNodeDefinitions(com.ralnoro.analytics.crm.security.client.SID)
	 */
	public List getAllNodeDefinitions(SID sessionID) {
    
	  // Returns a new list holding all MA definitions followed by all inbound ones; adding to it
	  // leaves the stored lists as they are, though its elements are the stored definition
	  // objects.
	  List allNodeDefs = new ArrayList();
	  allNodeDefs.addAll(_nodeDefListMA);
	  allNodeDefs.addAll(_nodeDefListIB);
	  return allNodeDefs;
	}
    
	public List getAllNodeDefinitions(SID sessionID, String flowType) {
	    
	    // Only the exact string ibFlow selects the inbound list; maFlow, an unknown type or an
	    // empty string selects the MA list. The stored list object itself is returned, and a null
	    // flowType throws NullPointerException.
	    if (flowType.equals("ibFlow")) {
        return _nodeDefListIB;
      }
      else return _nodeDefListMA;
    }
    
    /* (non-Javadoc)
	 * @see com.ralnoro.analytics.crm.ma.client.MAConfigInterface#getValidNodeDefinitions(com.ralnoro.analytics.crm.security.client.SID, java.lang.String)
	 */
	public List getValidNodeDefinitions(SID sessionID, String flowType) {
    
      // Same selection as getAllNodeDefinitions with a flow type, returning the stored list
      // objects.
      if (flowType.equals("ibFlow")) {
        return _nodeDefListIB;
      }
      else return _nodeDefListMA;
    }
    
    
	/**
	 * Accepts and drops the list; the node definitions read at class load stay as they were.
	 */
	public void setNodeDefinitions(SID sessionID, List nodeDefinitions){
	}

    /* (non-Javadoc)
	 * @see com.ralnoro.analytics.crm.ma.client.MAConfigInterface#createCampaignDefinition(com.ralnoro.analytics.crm.security.client.SID)
	 */
	public CampaignDefinitionDO createCampaignDefinition(SID sessionID) {
		// The new definition carries a fresh newId value but is not put into _campaignDefs, so
		// loadCampaignDefinition cannot find it by that id.
		CampaignDefinitionDO def = new CampaignDefinitionDO(newId());
		
		return def;
	}

	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.crm.ma.client.MAConfigInterface#getCommunicationDefinitionsConciseInfo(com.ralnoro.analytics.crm.security.client.SID)
	 */
	public List getCommunicationDefinitionsConciseInfo(SID sessionID) {
		
		// Builds one concise entry per stored communication definition, copying only id and name;
		// an empty map yields an empty list.
		List defs = new ArrayList();
		
		Iterator iter = _communicationDefs.values().iterator();
		while (iter.hasNext()) {
			CommunicationDefinitionDO def = (CommunicationDefinitionDO) iter.next();
			CommunicationDefinitionConciseInfoDO concise = new CommunicationDefinitionConciseInfoDO();
			concise.setId(def.getId());
			concise.setName(def.getName());
			defs.add(concise);
		}
		return defs;
	}

    /* (non-Javadoc)
     * @see com.ralnoro.analytics.crm.ma.client.MAConfigInterface#getAllCommunicationDefinitionsConciseInfo(com.ralnoro.analytics.crm.security.client.SID)
     */
    public List getAllCommunicationDefinitionsConciseInfo(SID sessionID) {

      // Delegates to the one-argument getCommunicationDefinitionsConciseInfo, so it gives exactly
      // the same entries.
      return getCommunicationDefinitionsConciseInfo(sessionID);
    }
    
    

	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.crm.ma.client.MAConfigInterface#getCommunicationDefinitionsConciseInfo(com.ralnoro.analytics.crm.security.client.SID, java.lang.String)
	 */
	public List getCommunicationDefinitionsConciseInfo(
			SID sessionID, String channelName) {
    
    // A null channelName turns the filter off; otherwise only definitions whose channel name
    // equals it exactly, case included, are kept.
    List defs = new ArrayList();
    
    Iterator iter = _communicationDefs.values().iterator();
    while (iter.hasNext()) {
      CommunicationDefinitionDO def = (CommunicationDefinitionDO) iter.next();

      if (channelName != null) {
        if (!def.getChannelName().equals(channelName)) 
          continue;
      }
      CommunicationDefinitionConciseInfoDO concise = new CommunicationDefinitionConciseInfoDO();
      concise.setId(def.getId());
      concise.setName(def.getName());
      defs.add(concise);
    }
    return defs;
	}

    /* (non-Javadoc)
     * @see com.ralnoro.analytics.crm.ma.client.MAConfigInterface#getAllCommunicationDefinitionsConciseInfo(com.ralnoro.analytics.crm.security.client.SID, java.lang.String)
     */
    public List getAllCommunicationDefinitionsConciseInfo(SID sessionID, String channelName) {

      return getCommunicationDefinitionsConciseInfo(sessionID, channelName);
    }

    /**
     * infoMapUrl is not used; the result is the same channel-filtered list.
     */
    public List getAllCommunicationDefinitionsConciseInfo(SID sessionID, String channelName, String infoMapUrl) {

      return getCommunicationDefinitionsConciseInfo(sessionID, channelName);
    }

    /* (non-Javadoc)
	 * @see com.ralnoro.analytics.crm.ma.client.MAConfigInterface#createCommunicationDefinition(com.ralnoro.analytics.crm.security.client.SID)
	 */
	public CommunicationDefinitionDO createCommunicationDefinition(SID sessionID){
		// The new definition gets a newId value but is not stored in _communicationDefs, so
		// loading by that id returns null.
		CommunicationDefinitionDO def = new CommunicationDefinitionDO(newId());
		return def;
	}
	
	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.crm.ma.client.MAConfigInterface#loadCommunicationDefinition(com.ralnoro.analytics.crm.security.client.SID, java.lang.String, boolean)
	 */ 
	public CommunicationDefinitionDO loadCommunicationDefinition(SID sessionID, String commId, boolean lockForEdit) throws ApplicationException {
				
		// Same lookup and exception mapping as loadCampaignDefinition, over the communication
		// definitions; an unknown id returns null.
		Iterator iter = _communicationDefs.values().iterator();
		while (iter.hasNext()) {
			CommunicationDefinitionDO def = (CommunicationDefinitionDO) iter.next();
			if (def.getId().equals(commId)) {
				try {
					return (CommunicationDefinitionDO) DataObjectUtil.copyDataObject(def);
				} catch (IOException e) {
					throw new ApplicationException("Copy Error", e);
				} catch (ClassNotFoundException e) {
					throw new InfrastructureException("Problem creating copy of communication definition.", e);
				}
			}
		}
		return null;			
	}


	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.crm.ma.client.MAConfigInterface#saveCommunicationDefinition(com.ralnoro.analytics.crm.security.client.SID, com.ralnoro.analytics.crm.cm.client.CommunicationDefinitionDO)
	 */
	public void saveCommunicationDefinition(SID sessionID, CommunicationDefinitionDO definition) {
		
	}


	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.crm.ma.client.MAConfigInterface#deleteCommunicationDefinition(com.ralnoro.analytics.crm.security.client.SID, java.lang.String)
	 */
	public void deleteCommunicationDefinition(SID sessionID, String definitionId) {
		
	}
	
	
  /* (non-Javadoc)
   * @see com.ralnoro.analytics.crm.ma.client.MAConfigInterface#getResponseList(com.ralnoro.analytics.crm.security.client.SID, java.lang.String)
   */
  public List getResponseList(SID sessionID, String campaignDefinition){
    // campaignDefinition is not consulted; all three overloads return the one shared _responseList
    // object.
    return _responseList;
  }
  
  /* (non-Javadoc)
	 * @see com.ralnoro.analytics.crm.ma.client.MAConfigInterface#getResponseList(com.ralnoro.analytics.crm.security.client.SID)
	 */
	public List getResponseList(SID sessionID){
		return _responseList;
	}

	public List getResponseList(SID sessionID, boolean useOldFolder) {
		return _responseList;
	}

	public List getAllNodeDefinitions(SID sessionID, Integer definitionType, boolean onlyIncludeScoreAndMerge, boolean getAllDefaultNodes, boolean getSharedNodes, boolean useOldLibDirectAccess) {
		// Ignores every flag and returns the combined MA plus inbound list from the one-argument
		// form.
		return getAllNodeDefinitions(sessionID);
	}

	public NodeDefinitionDO getNodeDefinition(SID sessionID, String id, boolean readOnly, boolean oldLibDirectAccess) {
		// readOnly and oldLibDirectAccess are ignored; the lookup searches MA definitions before
		// inbound ones as in the two-argument form.
		return getNodeDefinition(sessionID, id);
	}

	public List getCampaignDefinitionsConciseInfo(SID sessionID, String[] filterCriteria, boolean oldLibDirectAccess) {
		// Chains through the two-argument overload, which drops filterCriteria too, so all stored
		// campaign definitions come back.
		return getCampaignDefinitionsConciseInfo(sessionID, filterCriteria);
	}

	public List getCommunicationDefinitionsConciseInfo(SID sessionID, boolean useOldFolder) {
		return getCommunicationDefinitionsConciseInfo(sessionID);
	}
	
	public List getStatusList(SID pSID) {
	  // Returns null rather than a list, so callers must check before iterating.
	  return null;
	}
	
	
	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.crm.ma.client.MAConfigInterface#createResponse(com.ralnoro.analytics.crm.security.client.SID)
	 */
	public ResponseListItemDO createResponse(SID sessionID) {
		// The new response gets an id from newId but is not added to _responseList, so
		// loadResponse will not find it.
		ResponseListItemDO resp = new ResponseListItemDO();
		resp.setId(newId());
		return resp;
	}
       
	public ResponseListItemDO loadResponse(SID sessionID, String responseId, boolean lockForEdit) throws ApplicationException {
		
		// Matches on getID against each stored response and returns DataObjectUtil.copyDataObject
		// of the match, with the same exception mapping as the definition loaders; no match
		// returns null.
		Iterator iter = _responseList.iterator();
		while (iter.hasNext()) {
			ResponseListItemDO resp = (ResponseListItemDO) iter.next();
			if (resp.getID().equals(responseId)) {
				try {
					return (ResponseListItemDO) DataObjectUtil.copyDataObject(resp);
				} catch (IOException e) {
					throw new ApplicationException("Copy Error", e);
				} catch (ClassNotFoundException e) {
					throw new InfrastructureException("Problem creating copy of response.", e);
				}
			}
		}
		
		return null;
	}
    
	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.crm.ma.client.MAConfigInterface#saveResponse(com.ralnoro.analytics.crm.security.client.SID, com.ralnoro.analytics.crm.cm.client.ResponseListItemDO)
	 */
	public void saveResponse(SID sessionID, ResponseListItemDO response) {
		
	}


	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.crm.ma.client.MAConfigInterface#deleteResponse(com.ralnoro.analytics.crm.security.client.SID, java.lang.String)
	 */
	public void deleteResponse(SID sessionID, String responseId) {
		
	}

	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.crm.ma.client.MAConfigInterface#getCampaignStatusList(com.ralnoro.analytics.crm.security.client.SID)
	 */
	public List getCampaignStatusList(SID sessionID) {
		// Keeps only the type 0 entries of _MAStatusList; with the list from createMAStatusList
		// that is six statuses, returned in insertion order in a new list.
		ArrayList rval = new ArrayList();
		Iterator iter = _MAStatusList.iterator();
		while (iter.hasNext()) {
			StatusDO status = (StatusDO) iter.next();
			if (status.getType() == 0) 
				rval.add(status);
		}
		return rval;
	}
  
  public List getCampaignStatusList(SID sessionID, String flowType) {
    ArrayList rval = new ArrayList();
    Iterator iter = null;
    // Only the exact string maFlow picks _MAStatusList; ibFlow and every other value pick
    // _IBStatusList, whose four entries are all type 0 and so all returned. A null flowType throws
    // NullPointerException.
    if (flowType.equals("maFlow")) 
      iter = _MAStatusList.iterator();
    else
      iter = _IBStatusList.iterator();

    while (iter.hasNext()) {
      StatusDO status = (StatusDO) iter.next();
      if (status.getType() == 0) 
        rval.add(status);
    }
    return rval;
  }

  /* (non-Javadoc)
	 * @see com.ralnoro.analytics.crm.ma.client.MAConfigInterface#getCommunicationStatusList(com.ralnoro.analytics.crm.security.client.SID)
	 */
	public List getCommunicationStatusList(SID sessionID) {
		// Keeps the six type 1 entries of _MAStatusList, in insertion order.
		ArrayList rval = new ArrayList();
		Iterator iter = _MAStatusList.iterator();
		while (iter.hasNext()) {
			StatusDO status = (StatusDO) iter.next();
			if (status.getType() == 1) 
				rval.add(status);
		}
		return rval;
	}

    
	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.crm.ma.client.MAConfigInterface#createStatus(com.ralnoro.analytics.crm.security.client.SID)
	 */
	public StatusDO createStatus(SID sessionID) {
		// A status with a generated id that is not stored, so loadStatus will not find it.
		StatusDO resp = new StatusDO(newId());
		return resp;
	}
  
  /* (non-Javadoc)
	 * @see com.ralnoro.analytics.crm.ma.client.MAConfigInterface#createStatus(com.ralnoro.analytics.crm.security.client.SID, java.lang.String)
	 */
	public StatusDO createStatus(SID sessionID, String name) throws ApplicationException {
		// The id comes from getUserDefinedStatusCode, which returns one string for every name, so
		// two statuses created with different names share the same id.
		StatusDO resp = new StatusDO(getUserDefinedStatusCode( name, sessionID));
		return resp;
	}
    
	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.crm.ma.client.MAConfigInterface#loadStatus(com.ralnoro.analytics.crm.security.client.SID, java.lang.String)
	 */
	public StatusDO loadStatus(SID sessionID, String statusId) throws ApplicationException {
		
    // Searches only _MAStatusList, so inbound statuses cannot be loaded by id; the match goes
    // through DataObjectUtil.copyDataObject with the usual exception mapping, and no match returns
    // null.
    Iterator iter = _MAStatusList.iterator();
		while (iter.hasNext()) {
			StatusDO status = (StatusDO) iter.next();
			if (status.getId().equals(statusId)) {
				try {
					return (StatusDO) DataObjectUtil.copyDataObject(status);
				} catch (IOException e) {
					throw new ApplicationException("Copy Error", e);
				} catch (ClassNotFoundException e) {
					throw new InfrastructureException("Problem creating copy of status.", e);
				}
			}
		}
		
		return null;
	}


	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.crm.ma.client.MAConfigInterface#saveStatus(com.ralnoro.analytics.crm.security.client.SID, com.ralnoro.analytics.crm.cm.client.StatusDO)
	 */
	public void saveStatus(SID sessionID, StatusDO status) {
		
	}


	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.crm.ma.client.MAConfigInterface#deleteStatus(com.ralnoro.analytics.crm.security.client.SID, java.lang.String)
	 */
	public void deleteStatus(SID sessionID, String statusId) {
		
	}
    
  /* (non-Javadoc)
   * @see com.ralnoro.analytics.crm.ma.client.MAConfigInterface#getUsersAndGroups(com.ralnoro.analytics.crm.security.client.SID)
   */
  public List getUsersAndGroups(SID sessionID) throws ApplicationException {

      // Builds a new list on every call, so changes made by mergeUserRoles or getAllUsersAndGroups
      // to the list or its entries do not carry over to the next call. Twenty-nine entries are
      // added; the first two pass true as the fifth constructor argument and the rest pass false.
      List ugList = new ArrayList(); 
      ugList.add( new UserAndGroupDO( "Americas Marketing", true, false, true, true, null ) );
      ugList.add( new UserAndGroupDO( "EMEA Marketing", true, false, true, true, null ) );
      ugList.add( new UserAndGroupDO( "Pat Doe", true, false, true, false, null ) );
      ugList.add( new UserAndGroupDO( "testuser01", true, false, true, false, null ) );
      ugList.add( new UserAndGroupDO( "testuser02", true, false, true, false, null ) );
      ugList.add( new UserAndGroupDO( "testuser03", true, false, true, false, null ) );
      ugList.add( new UserAndGroupDO( "Avery", true, false, true, false, null ) );
      ugList.add( new UserAndGroupDO( "testuser04", true, false, true, false, null ) );
      ugList.add( new UserAndGroupDO( "testuser05", true, false, true, false, null ) );
      ugList.add( new UserAndGroupDO( "Emery", true, false, true, false, null ) );
      ugList.add( new UserAndGroupDO( "Finley", true, false, true, false, null ) );
      ugList.add( new UserAndGroupDO( "Harper", true, false, true, false, null ) );
      ugList.add( new UserAndGroupDO( "mouser", true, false, true, false, null ) );
      ugList.add( new UserAndGroupDO( "testuser06", true, false, true, false, null ) );
      ugList.add( new UserAndGroupDO( "testuser07", true, false, true, false, null ) );
      ugList.add( new UserAndGroupDO( "testuser08", true, false, true, false, null ) );
      
      ugList.add( new UserAndGroupDO( "testuser09", true, false, true, false, null ) );
      ugList.add( new UserAndGroupDO( "testuser10", true, false, true, false, null ) );
      ugList.add( new UserAndGroupDO( "testuser11", true, false, true, false, null ) );
      ugList.add( new UserAndGroupDO( "testuser12", true, false, true, false, null ) );
      ugList.add( new UserAndGroupDO( "testuser13", true, false, true, false, null ) );
      ugList.add( new UserAndGroupDO( "testuser14", true, false, true, false, null ) );
      ugList.add( new UserAndGroupDO( "testuser15", true, false, true, false, null ) );
      ugList.add( new UserAndGroupDO( "testuser16", true, false, true, false, null ) );
      ugList.add( new UserAndGroupDO( "testuser17", true, false, true, false, null ) );
      ugList.add( new UserAndGroupDO( "testuser18", true, false, true, false, null ) );
      ugList.add( new UserAndGroupDO( "testuser19", true, false, true, false, null ) );
      ugList.add( new UserAndGroupDO( "testuser20", true, false, true, false, null ) );
      ugList.add( new UserAndGroupDO( "Jordan", true, false, true, false, null ) );

      return ugList;
  }

  public List getAllUsersAndGroups(SID sessionID) throws ApplicationException {

    // Starts from the same 29 entries and appends two more built with all four boolean arguments
    // false and memberOfCurrentBC cleared, giving 31 entries.
    List ugList = getUsersAndGroups(sessionID);
    
    UserAndGroupDO ug = new UserAndGroupDO( "Non CI user", false, false, false, false, null );
    ug.setMemberOfCurrentBC(false);
    ugList.add(ug);
    
    ug = new UserAndGroupDO( "CI user not in this BC", false, false, false, false, null );
    ug.setMemberOfCurrentBC(false);
    ugList.add(ug);

    return ugList;    
  }

  /* (non-Javadoc)
   * @see com.ralnoro.analytics.crm.ma.client.MAConfigInterface#mergeUserRoles(com.ralnoro.analytics.crm.security.client.SID, java.util.List)
   */
  public List mergeUserRoles(SID sessionID, List specifiedUserRoles) throws ApplicationException {

      // Starts from a fresh full list and folds in the caller's entries by name: a name not yet
      // present is appended as the caller's own object, and a name already present has only its
      // edit and read flags overwritten from the caller's entry. Entries appended earlier in the
      // loop are searched too, so a new name listed twice is appended once and the second
      // occurrence only copies its edit and read flags onto it.
      List fullList = getUsersAndGroups(sessionID);

      for( int s = 0; s < specifiedUserRoles.size(); s++ )
      {
          UserAndGroupDO sug = (UserAndGroupDO) specifiedUserRoles.get(s);
          UserAndGroupDO fug = findUserRole( fullList, sug );
          if( fug == null )
          {
              fullList.add( sug );
          }
          else
          {
              fug.setEdit( sug.hasEdit() );
              fug.setRead( sug.hasRead() );
          }
      }

      return fullList;
  }

  /**
   * Try to find the specified user/group in the list.
   */
  private UserAndGroupDO findUserRole( List fullList, UserAndGroupDO userGroup )
  {
      // Linear search by exact, case-sensitive name that stops at the first match; returns null
      // when no entry has the name, including when the name is null, since equals(null) is false.
      UserAndGroupDO found = null;

      String userName = userGroup.getName();
      for( int s = 0; s < fullList.size() && found == null; s++ )
      {
          UserAndGroupDO sug = (UserAndGroupDO) fullList.get(s);
          if( sug.getName().equals( userName ) )
              found = sug;
      }
      return found;
  }

	/**
	 * Builds a campaign brief with the three given flags and ten user-defined fields whose
	 * positions run from 1 to 10. List order differs from position order: the position 5 field is
	 * added third, so the list reads 1, 2, 5, 3, 4, 6, 7, 8, 9, 10. Each call creates new field
	 * objects, so briefs do not share fields.
	 */
	private static CampaignBriefDO buildBrief(boolean codeAutoGenerated, boolean editable, boolean required) {

		CampaignBriefDO brief = new CampaignBriefDO();
		brief.setCodeAutoGenerated(codeAutoGenerated);
		brief.setEditable(editable);
		brief.setRequired(required);
		List udfList = new ArrayList();
    FieldInfoDO field = null;

    field = new FieldInfoDO();
    field.setDataType(0);
    field.setDisplayLabel("Actual Volume");
    field.setName("Actual");
    field.setPosition(1);
    udfList.add(field);

    // This choice field sets possible values and a default but no data type, leaving whatever a
    // new FieldInfoDO starts with; its default is one of the listed values.
    field = new FieldInfoDO();
    List values = new ArrayList();
    values.add("Group");
    values.add("Mortgage");
    values.add("Home Equity");
    values.add("Non-Checking Deposits");
    values.add("Investments");
    values.add("Insurance");
    values.add("Small Business");
    values.add("Premier");
    values.add("Private");
    values.add("Commercial");
    values.add("Associate");
    values.add("E-Commerce");
    values.add("Card Services");
    values.add("N/A");
    field.setPossibleValues(values);
    field.setDisplayLabel("Product Group");
    field.setName("ProductGroup");
    field.setDefaultValue("Insurance");
    field.setPosition(2);

    udfList.add(field);

    field = new FieldInfoDO();
    field.setDataType(2);
    field.setDisplayLabel("RM Manager");
    field.setName("RMManager");
    field.setRequired(true);
    field.setDefaultValue("Drew Coe");
    field.setPosition(5);
    udfList.add(field);

    field = new FieldInfoDO();
    field.setDataType(1);
    field.setDisplayLabel("Planned Date");
    field.setName("PlanDate");
    field.setPosition(3);
    udfList.add(field);

    field = new FieldInfoDO();
    field.setDataType(3);
    field.setDisplayLabel("Approval Required");
    field.setName("ApproveReq");
    field.setPosition(4);
    udfList.add(field);

    field = new FieldInfoDO();
    field.setDataType(2);
    field.setDisplayLabel("CAMR Manager");
    field.setName("CAMRManager");
    field.setPosition(6);
    udfList.add(field);

    field = new FieldInfoDO();
    field.setDataType(0);
    field.setDisplayLabel("Actual Cost");
    field.setName("Cost");
    field.setPosition(7);
    udfList.add(field);

    field = new FieldInfoDO();
    field.setDataType(0);
    field.setDisplayLabel("Estimated Volume");
    field.setName("Estimated");
    field.setPosition(8);
    udfList.add(field);

    // The default for this choice field is one of its nine listed values.
    field = new FieldInfoDO();
    values = new ArrayList();
    values.add("Acquisition");
    values.add("Retention");
    values.add("XSell");
    values.add("Up Sell");
    values.add("Message / Information");
    values.add("Welcome Kit");
    values.add("Increase Market Share");
    values.add("Survey");
    values.add("Other");
    field.setPossibleValues(values);
    field.setDisplayLabel("Program");
    field.setName("Program");
    field.setPosition(9);
    field.setDefaultValue("Increase Market Share");
    udfList.add(field);

    field = new FieldInfoDO();
    field.setDataType(0);
    field.setDisplayLabel("Campaign Budget");
    field.setName("Budget");
    field.setPosition(10);
    udfList.add(field);

		brief.setUserDefinedFields(udfList);
		return brief;
	}

    /**
     * Returns a new list of three fields at positions 2, 3 and 8 on each call, so every checklist
     * item that receives it gets its own field objects.
     */
    private static List buildChecklistUDFs() {
        List udfList = new ArrayList();
        FieldInfoDO field = null;

        field = new FieldInfoDO();
        List values = new ArrayList();
        values.add("Group");
        values.add("Mortgage");
        values.add("Home Equity");
        values.add("Non-Checking Deposits");
        values.add("Investments");
        values.add("Insurance");
        values.add("Small Business");
        values.add("Premier");
        values.add("Private");
        values.add("Commercial");
        values.add("Associate");
        values.add("E-Commerce");
        values.add("Card Services");
        values.add("N/A");
        field.setPossibleValues(values);
        field.setDisplayLabel("Product Group");
        field.setName("ProductGroup");
        field.setPosition(2);

        udfList.add(field);

        field = new FieldInfoDO();
        field.setDataType(2);
        field.setDisplayLabel("RM Manager");
        field.setName("RMManager");
        field.setPosition(3);
        field.setRequired(true);
        field.setDefaultValue("Drew");
        udfList.add(field);

        field = new FieldInfoDO();
        field.setDataType(0);
        field.setDisplayLabel("Campaign Budget");
        field.setName("Budget");
        field.setPosition(8);
        udfList.add(field);

        return udfList;
    }

    /**
     * Builds four campaign definitions, two for ibFlow and two for maFlow, and stores them under
     * their newId values. The same statusList instance, holding two manual type 0 statuses, goes
     * to all four, so a change to it through one definition shows in the others. Because newId
     * pauses before reading the clock, the four ids differ and no map entry overwrites another.
     */
    private static void createCampaignDefinitions() {
		
		List statusList = new ArrayList();
		StatusDO status = new StatusDO("1");
		status.setMethod("manual");
		status.setName("Draft");
		status.setType(0);
		statusList.add(status);
    status = new StatusDO("2");
		status.setMethod("manual");
		status.setName("Approved");
    status.setType(0);
    statusList.add(status);

		CampaignDefinitionDO campdef = new CampaignDefinitionDO();
		campdef.setId(newId());
		campdef.setName("Cross Sell");
		campdef.setDescription("Cross Sell");
		
		campdef.setBriefData(buildBrief(true, false, true));		
		campdef.setStatusList(statusList) ;
		
		// The flow type must be set before addChecklistItems runs, since that method picks items
		// from it and a null flow type would throw NullPointerException there.
		campdef.setFlowType("ibFlow");
		addChecklistItems(campdef);
		_campaignDefs.put(campdef.getId(), campdef);

		campdef = new CampaignDefinitionDO();
		campdef.setId(newId());
		campdef.setName("Retention");
		campdef.setDescription("Retention");
		
		campdef.setBriefData(buildBrief(false, true, false));		
		campdef.setStatusList(statusList) ;
		
		campdef.setFlowType("ibFlow");
		addChecklistItems(campdef);
		_campaignDefs.put(campdef.getId(), campdef);
		
		campdef = new CampaignDefinitionDO();
		campdef.setId(newId());
		campdef.setName("Email Only");
		campdef.setDescription("Email Only");
		
		campdef.setBriefData(buildBrief(true, true, true));		
		campdef.setStatusList(statusList) ;
		
		campdef.setFlowType("maFlow");
		addChecklistItems(campdef);
		_campaignDefs.put(campdef.getId(), campdef);

		campdef = new CampaignDefinitionDO();
		campdef.setId(newId());
		campdef.setName("Standard");
		campdef.setDescription("Standard");
		
		campdef.setBriefData(buildBrief(true, false, true));		
		campdef.setStatusList(statusList) ;
		
		campdef.setFlowType("maFlow");
		addChecklistItems(campdef);
		_campaignDefs.put(campdef.getId(), campdef);
	}

	/**
	 * Picks checklist items from the definition's flow type. An maFlow definition gets six items
	 * at positions 1 to 6: brief, diagram, sched, execute, approv and optimize. An ibFlow
	 * definition gets five: brief, diagram and approv at 1, 2 and 5, then standardReply and test
	 * at 7 and 8. Any other flow type gets only brief, diagram and approv.
	 */
	private static void addChecklistItems(CampaignDefinitionDO campDef){
		String flowType = campDef.getFlowType();
		List items = new ArrayList();
		CheckListItemDO item = new CheckListItemDO();
		item.setItemType("brief");
		item.setLabel("Brief");
		item.setPosition(1.0);
		item.setDescription("This is the campaign brief so lets see if the words in this description will actually wrap at some stage");
        // Each item calls buildChecklistUDFs anew, so no two items share a field list; the
        // optimize, standardReply and test items get empty lists instead.
        item.setUserDefinedFields(buildChecklistUDFs());
		items.add(item);
		item = new CheckListItemDO();
		item.setItemType("diagram");
		item.setLabel("Diagram");
		item.setDescription("This is the campaign diagram");
		item.setPosition(2.0);        
        item.setUserDefinedFields(buildChecklistUDFs());
		items.add(item);
		if (flowType.equals("maFlow")){
			item = new CheckListItemDO();
			item.setItemType("sched");
			item.setLabel("Schedule");
			item.setDescription("This is the campaign scedule");
			item.setPosition(3.0);
            item.setUserDefinedFields(buildChecklistUDFs());
			items.add(item);
		}
		if (flowType.equals("maFlow")){
		item = new CheckListItemDO();
		item.setItemType("execute");
		item.setLabel("Execute");
		item.setDescription("This is the campaign execution");
		item.setPosition(4.0);        
    item.setUserDefinedFields(buildChecklistUDFs());
		items.add(item);
		}
		item = new CheckListItemDO();
		item.setItemType("approv");
		item.setLabel("Approval");
		item.setDescription("This is the campaign approval");
		item.setPosition(5.0);
        item.setUserDefinedFields(buildChecklistUDFs());
		items.add(item);
		if (flowType.equals("maFlow")){
			item = new CheckListItemDO();
			item.setItemType("optimize");
			item.setLabel("Optimize");
			item.setDescription("This is campaign optimization");
			item.setPosition(6.0);
            item.setUserDefinedFields(new ArrayList());
			items.add(item);
		}
		
		// Inbound definitions have no items at positions 3, 4 or 6, so their positions run 1, 2,
		// 5, 7, 8 with gaps.
		if (flowType.equals("ibFlow")){
			item = new CheckListItemDO();
			item.setItemType("standardReply");
			item.setLabel("Standard Reply");
			item.setDescription("This is the standard reply for this decision diagram.");
			item.setPosition(7.0);
			item.setUserDefinedFields(new ArrayList());
			items.add(item);
		}
		if (flowType.equals("ibFlow")){
		  item = new CheckListItemDO();
		  item.setItemType("test");
		  item.setLabel("Test");
		  item.setDescription("This is the standard reply for this decision diagram.");
		  item.setPosition(8.0);
		  item.setUserDefinedFields(new ArrayList());
		  items.add(item);
		}
		campDef.setCheckListItems(items);
	}

	private static void createFolders() {
		// Parses with the US locale's long date format so the result does not depend on the
		// default locale of the running JVM.
		DateFormat dateFmt = DateFormat.getDateInstance(DateFormat.LONG, Locale.US);
	
		// Every parse shares this one try, so a single ParseException stops the build partway:
		// folders registered before the failure stay in _folders and the rest are never added.
		try {
			
			// The root list holds four top-level folders; each top-level folder's own entry lists
			// a campaign folder and a diagram folder, and each of those lists one campaign or one
			// diagram. The first top-level folder also lists a cell folder, holding one node, and
			// a diagram directly.
			ArrayList items = new ArrayList();
			FolderDO folder = new FolderDO("Averys Folder");
			folder.setDateModified(dateFmt.parse("March 03, 2003"));
			items.add(folder);
			folder = new FolderDO("Blakes Folder");
			folder.setDateModified(dateFmt.parse("March 03, 2003"));
			items.add(folder);
			folder = new FolderDO("Caseys Folder");
			folder.setDateModified(dateFmt.parse("March 03, 2003"));
			items.add(folder);
			folder = new FolderDO("Drews Folder");
			folder.setDateModified(dateFmt.parse("March 03, 2003"));
			items.add(folder);
			// Keyed by _rootFolder's name, the same key createFolder uses when given no parent.
			_folders.put(_rootFolder.getName(), items);
			
			items = new ArrayList();
			folder = new FolderDO("Averys Campaign Folder");
			folder.setDateModified(dateFmt.parse("March 03, 2003"));
			items.add(folder);
			folder = new FolderDO("Averys Diagram Folder");
			folder.setDateModified(dateFmt.parse("March 03, 2003"));
			items.add(folder);
			folder = new FolderDO("Averys Cell Folder");
			folder.setDateModified(dateFmt.parse("March 03, 2003"));
			items.add(folder);
      FlowConciseInfoDO flow = new FlowConciseInfoDO();
      flow.setName("Diagram Test");
      flow.setDateModified(dateFmt.parse("March 03, 2003"));
      items.add(flow);
			_folders.put("Averys Folder", items);
	
			items = new ArrayList();
			folder = new FolderDO("Blakes Campaign Folder");
			folder.setDateModified(dateFmt.parse("March 03, 2003"));
			items.add(folder);
			folder = new FolderDO("Blakes Diagram Folder");
			folder.setDateModified(dateFmt.parse("March 03, 2003"));
			items.add(folder);
			_folders.put("Blakes Folder", items);
	
			items = new ArrayList();
			folder = new FolderDO("Caseys Campaign Folder");
			folder.setDateModified(dateFmt.parse("March 03, 2003"));
			items.add(folder);
			folder = new FolderDO("Caseys Diagram Folder");
			folder.setDateModified(dateFmt.parse("March 03, 2003"));
			items.add(folder);
			_folders.put("Caseys Folder", items);
	
			items = new ArrayList();
			folder = new FolderDO("Drews Campaign Folder");
			folder.setDateModified(dateFmt.parse("March 03, 2003"));
			items.add(folder);
			folder = new FolderDO("Drews Diagram Folder");
			folder.setDateModified(dateFmt.parse("March 03, 2003"));
			items.add(folder);
			_folders.put("Drews Folder", items);
	
			CampaignConciseInfoDO camp = null;
	
			items = new ArrayList();
			camp = new CampaignConciseInfoDO();
			camp.setName("Campaign one");
			camp.setOwner("Avery");
			camp.setDescription("Campaign number one");
			camp.setDateModified(dateFmt.parse("March 03, 2003"));
			items.add(camp);
			_folders.put("Averys Campaign Folder", items);
	
			items = new ArrayList();
      flow = new FlowConciseInfoDO();
      flow.setName("Diagram One");
      flow.setDateModified(dateFmt.parse("March 03, 2003"));
			items.add(flow);
			_folders.put("Averys Diagram Folder", items);
      
      items = new ArrayList();
      // The node refers to its flow by id and name rather than holding a flow object.
      NodeConciseInfoDO node = new NodeConciseInfoDO();
      node.setFlowId("1");
      node.setFlowName("Diagram One");
      node.setName("Cell One");
      node.setDescription("Just a test cell");
      items.add(node);
      _folders.put("Averys Cell Folder", items);
	
			items = new ArrayList();
			camp = new CampaignConciseInfoDO();
			camp.setName("Campaign two");
			camp.setOwner("Blake");
			camp.setDescription("Campaign number two");
			camp.setDateModified(dateFmt.parse("March 03, 2003"));
			items.add(camp);
			_folders.put("Blakes Campaign Folder", items);
	
			items = new ArrayList();
      flow = new FlowConciseInfoDO();
      flow.setName("Diagram Two");
      flow.setDateModified(dateFmt.parse("March 03, 2003"));
      items.add(flow);
			_folders.put("Blakes Diagram Folder", items);
	
			items = new ArrayList();
			camp = new CampaignConciseInfoDO();
			camp.setName("Campaign three");
			camp.setOwner("Casey");
			camp.setDescription("Campaign number three");
			camp.setDateModified(dateFmt.parse("March 03, 2003"));
			items.add(camp);
			_folders.put("Caseys Campaign Folder", items);
	
			items = new ArrayList();
      flow = new FlowConciseInfoDO();
      flow.setName("Diagram Three");
      flow.setDateModified(dateFmt.parse("March 03, 2003"));
      items.add(flow);
			_folders.put("Caseys Diagram Folder", items);
	
			items = new ArrayList();
			camp = new CampaignConciseInfoDO();
			camp.setName("Campaign four");
			camp.setOwner("Drew");
			camp.setDescription("Campaign number four");
			camp.setDateModified(dateFmt.parse("March 03, 2003"));
			items.add(camp);
			_folders.put("Drews Campaign Folder", items);
	
			items = new ArrayList();
      flow = new FlowConciseInfoDO();
      flow.setName("Diagram Four");
      flow.setDateModified(dateFmt.parse("March 03, 2003"));
      items.add(flow);
			_folders.put("Drews Diagram Folder", items);
      
		} catch (ParseException e) {

			// The exception is only printed, so class initialization continues with whatever
			// folders were built before it.
			e.printStackTrace();
		}
		
	}
  
  private static void createNodeDefinitions() {

    try {

      // Sends each entry of the list from DefaultNodeDefinitions.getCopy to exactly one of the two
      // node lists, keeping its relative order within that list.
      List copy = DefaultNodeDefinitions.getCopy();
      Iterator it = copy.iterator();
      while (it.hasNext()) {
        NodeDefinitionDO nodeDef = (NodeDefinitionDO) it.next();

        // definition type 4 marks inbound flow node definitions
        if (nodeDef.getDefinitionType() == 4) 
          _nodeDefListIB.add(nodeDef);
        else
          _nodeDefListMA.add(nodeDef);
      }
    }
    catch (ApplicationException e) {
      // Printed rather than rethrown, so class loading goes on with whatever definitions were
      // sorted before the failure, possibly none, and the node lookups then return null or empty
      // results.
      e.printStackTrace();
    }
  }

  private static void createResponseList() {
    
    // Two responses with generated ids, which loadResponse can find by those ids.
    ResponseListItemDO response = new ResponseListItemDO();
    response.setId(newId());
    response.setName("Direct Response 1");
    _responseList.add(response);

    response = new ResponseListItemDO();
    response.setId(newId());
    response.setName("Direct Response 2");
    _responseList.add(response);
  }
  
  /**
   * Six campaign statuses of type 0 followed by six communication statuses of type 1, with the
   * same six names in the same order for each type. Some get a newId value and the rest use the
   * no-argument StatusDO constructor.
   */
  private static void createMAStatusList() {
    StatusDO status = new StatusDO(newId());
    status.setName("not ready");
    status.setType(0);
    _MAStatusList.add(status);

    status = new StatusDO(newId());
    status.setName("planned");
    status.setType(0);
    _MAStatusList.add(status);

    status = new StatusDO(newId());
    status.setName("approved");
    status.setType(0);
    _MAStatusList.add(status);

    status = new StatusDO();
    status.setName("scheduled");
    status.setType(0);
    _MAStatusList.add(status);

    status = new StatusDO();
    status.setName("executed");
    status.setType(0);
    _MAStatusList.add(status);

    status = new StatusDO(newId());
    status.setName("exported");
    status.setType(0);
    _MAStatusList.add(status);

    status = new StatusDO();
    status.setName("not ready");
    status.setType(1);
    _MAStatusList.add(status);

    status = new StatusDO();
    status.setName("planned");
    status.setType(1);
    _MAStatusList.add(status);

    status = new StatusDO();
    status.setName("approved");
    status.setType(1);
    _MAStatusList.add(status);

    status = new StatusDO();
    status.setName("scheduled");
    status.setType(1);
    _MAStatusList.add(status);

    status = new StatusDO();
    status.setName("executed");
    status.setType(1);
    _MAStatusList.add(status);

    status = new StatusDO(newId());
    status.setName("exported");
    status.setType(1);
    _MAStatusList.add(status);

  }
  
  /**
   * Four type 0 statuses, all of which the two-argument getCampaignStatusList returns for any flow
   * type other than maFlow.
   */
  private static void createIBStatusList() {

    
    StatusDO status = new StatusDO(newId());
    status.setName("not ready");
    status.setType(0);
    _IBStatusList.add(status);

    status = new StatusDO(newId());
    status.setName("planned");
    status.setType(0);
    _IBStatusList.add(status);

    status = new StatusDO(newId());
    status.setName("approved");
    status.setType(0);
    _IBStatusList.add(status);

    status = new StatusDO(newId());
    status.setName("marked for deployment");
    status.setType(0);
    _IBStatusList.add(status);

  }

  /**
   * Fills _rdmProcesses with four entries whose id and physical name are the same string; three
   * have process type 0 and one has type 1.
   */
  private static void createProcesses()
  {
      // _rdmProcesses
      ProcessConciseDO process = new ProcessConciseDO();
      process.setId("GetInventory");
      process.setPhysicalName("GetInventory");
      process.setName("Get Inventory");
      process.setDescription("Inventory Check");
      process.setProcessType( 0 );
      _rdmProcesses.add(process);

      process = new ProcessConciseDO();
      process.setId("Product");
      process.setPhysicalName("Product");
      process.setName("Product");
      process.setDescription("Product Desc.");
      process.setProcessType( 1 );
      _rdmProcesses.add(process);

      process = new ProcessConciseDO();
      process.setId("InventorySingleCheck");
      process.setPhysicalName("InventorySingleCheck");
      process.setName("Inventory single check");
      process.setDescription("Inventory single check Desc.");
      process.setProcessType( 0 );
      _rdmProcesses.add(process);

      process = new ProcessConciseDO();
      process.setId("InventoryListCheck");
      process.setPhysicalName("InventoryListCheck");
      process.setName("Inventory list check");
      process.setDescription("Inventory list check Desc.");
      process.setProcessType( 0 );
      _rdmProcesses.add(process);
  }
  /* (non-Javadoc)
	 * @see com.ralnoro.analytics.crm.ma.client.MAConfigInterface#getNextCampaignNumber(com.ralnoro.analytics.crm.security.client.SID)
	 */
	public long getNextCampaignNumber(SID sessionID) throws ApplicationException {
    
		// Pre-increments, so the first call returns 1. getNextCampaignCode and getNextCampaignName
		// draw on this same counter: a code CAMP1 followed by a name gives Campaign 2.
		_lastCamp++;
		return _lastCamp;
	}
   
	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.crm.ma.client.MAConfigInterface#getNextCommunicationNumber(com.ralnoro.analytics.crm.security.client.SID)
	 */
	public long getNextCommunicationNumber(SID sessionID) throws ApplicationException {
		// Shared by getNextCommunicationCode and getNextCommunicationName, so each of those calls
		// uses up one number.
		_lastComm++;
		return _lastComm;
	}
  
  public int getNextTreatmentNumber(SID sessionID) throws ApplicationException {
    // First call returns 1; getNextTreatmentCode prefixes it, giving TRT1.
    _lastTmt++;
    return _lastTmt;
  }

  public int getNextReplyNumber(SID sessionID) throws ApplicationException {
    // Both getNextReplyCode overloads use this counter, one with prefix REPLY and one with Reply,
    // so alternating calls give REPLY1 then Reply2.
    _lastReply++;
    return _lastReply;
  }
  
	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.crm.ma.client.MAConfigInterface#getNextCellNumber(com.ralnoro.analytics.crm.security.client.SID)
	 */
	public int getNextCellNumber(SID sessionID) throws ApplicationException {
		// Shared by getNextCellCode and getNextCellName: a code CELL1 followed by a name gives
		// Cell 2.
		_lastCell++;
		return _lastCell;
	}

    /* (non-Javadoc)
     * @see com.ralnoro.analytics.crm.ma.client.MAConfigInterface#getNextPackageNumber(com.ralnoro.analytics.crm.security.client.SID)
     */
    public int getNextPackageNumber(SID sessionID) throws ApplicationException {
        // Feeds getNextPackageCode, so the first package code is PKG1.
        _lastPkg++;
        return _lastPkg;
    }

    /* (non-Javadoc)
	 * @see com.ralnoro.analytics.crm.ma.client.MAConfigInterface#getNextFlowNumber(com.ralnoro.analytics.crm.security.client.SID)
	 */
	public long getNextFlowNumber(SID sessionID) throws ApplicationException {
		// Feeds getNextFlowName, so the first call there gives Diagram 1.
		_lastFlow++;
		return _lastFlow;
	}

	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.crm.ma.client.MAConfigInterface#getNextCampaignGroupNumber(com.ralnoro.analytics.crm.security.client.SID)
	 */
	public int getNextCampaignGroupNumber(SID sessionID) throws ApplicationException {
		// Shared by getNextCampaignGroupName and getNextCampaignGroupCode, so a name and code made
		// one after the other end in consecutive numbers, not the same one.
		_lastCampaignGroup++;
		return _lastCampaignGroup;
	}
    
    public String getNextCampaignCode(SID sessionID, long campaignDefinitionSK) throws ApplicationException {
        // campaignDefinitionSK is ignored; every definition draws on the one campaign counter.
        return "CAMP" + getNextCampaignNumber(sessionID);
    }
    
    public int getNextTreatmentCampaignSetNumber(SID sessionID) throws ApplicationException {
		// Feeds getNextTreatmentCampaignSetName; the first set name ends in 1.
		_lastTreatmentCampaignSet++;
		return _lastTreatmentCampaignSet;
	}

    public String getNextCellCode(SID sessionID) throws ApplicationException {
        return "CELL" + getNextCellNumber(sessionID);
    }

    public String getNextPackageCode(SID sessionID) throws ApplicationException {
        return "PKG" + getNextPackageNumber(sessionID);
    }
    

    /* (non-Javadoc)
	 * @see com.ralnoro.analytics.crm.ma.client.MAConfigInterface#getNextCommunicationCode(com.ralnoro.analytics.crm.security.client.SID, long)
	 */
	public String getNextCommunicationCode(SID sessionID, long commDefSK) throws ApplicationException {
		// commDefSK is ignored; the number comes from the shared communication counter.
		return "COMM" + getNextCommunicationNumber(sessionID);
	}
  
  public String getNextTreatmentCode(SID sessionID) throws ApplicationException {
    return "TRT" + getNextTreatmentNumber(sessionID);
  }
  
  public String getNextReplyCode(SID sessionID) throws ApplicationException {
    return "REPLY" + getNextReplyNumber(sessionID);
  }
	
	public String getNextCampaignName(SID sessionID, long campaignDefinitionSK) throws ApplicationException {
    
		return "Campaign " + getNextCampaignNumber(sessionID);
	}

	public String getNextCommunicationName(SID sessionID, long communicationDefinitionSK) throws ApplicationException {
          
		return "Communication " + getNextCommunicationNumber(sessionID);
	}

    public String getNextCellName(SID sessionID, long flowDefinitionSK) throws ApplicationException {
        return "Cell " + getNextCellNumber(sessionID);
    }

	public String getNextFlowName(SID sessionID) throws ApplicationException {
        return "Diagram " + getNextFlowNumber( sessionID );
	}

	/**
	 * Get the next number in the group, and increment
	 */
	public String getNextCampaignGroupName(SID sessionID, long campaignDefinitionSK) throws ApplicationException {
		// The space between prefix and number is part of the result, so the first call gives
		// CampaignGroup 1.
		return "CampaignGroup " + getNextCampaignGroupNumber( sessionID );
	}
    
    /**
	 * Get the next number in the group, and increment
	 */
	public String getNextTreatmentCampaignSetName(SID sessionID, long campaignDefinitionSK) throws ApplicationException {
		return "TreatmentCampaignSet " + getNextTreatmentCampaignSetNumber( sessionID );
	}

	public String getNextCampaignGroupCode(SID sessionID, long campaignDefinitionSK) throws ApplicationException {
		// Also keeps a space after the prefix: after one group name call, this gives
		// CampaignGroupCode 2.
		return "CampaignGroupCode " + getNextCampaignGroupNumber( sessionID );
	}

    public String checkUUIDForType(SID sessionID, String UUID)
            throws RemoteException, ApplicationException {
        
        // Returns null for every UUID, so no type is ever reported.
        return null;        
    }

    /**
     * @see com.ralnoro.analytics.crm.ma.client.MAConfigInterface#getFormatList(com.ralnoro.analytics.crm.security.client.SID)
     */
    public FormatInfoDO[] getFormatList(SID sessionID)
    {
        return null;
    }

    /**
     * Test implementation, no locking is done.
     * @see com.ralnoro.analytics.crm.ma.client.MAConfigInterface#releaseCampaignDefinition(com.ralnoro.analytics.crm.security.client.SID, java.lang.String)
     */
    public void releaseCampaignDefinition( SID sessionID, String id ) throws ApplicationException
    {
    }

    /**
     * Test implementation, no locking is done.
     * @see com.ralnoro.analytics.crm.ma.client.MAConfigInterface#releaseDefinition(com.ralnoro.analytics.crm.security.client.SID, java.lang.String)
     */
    public void releaseDefinition(SID sessionID, String id) throws ApplicationException {
    }

    /**
     * Test implementation, no locking is done.
     * @see com.ralnoro.analytics.crm.ma.client.MAConfigInterface#releaseCommunicationDefinition(com.ralnoro.analytics.crm.security.client.SID, java.lang.String)
     */
    public void releaseCommunicationDefinition( SID sessionID, String id ) throws ApplicationException
    {
    }

    /**
     * Test implementation, no locking is done.
     * @see com.ralnoro.analytics.crm.ma.client.MAConfigInterface#releaseReplyDefinition(com.ralnoro.analytics.crm.security.client.SID, java.lang.String)
     */
    public void releaseReplyDefinition( SID sessionID, String id ) throws ApplicationException
    {
    }
    /**
     * Test implementation, no locking is done.
     * @see com.ralnoro.analytics.crm.ma.client.MAConfigInterface#releaseResponse(com.ralnoro.analytics.crm.security.client.SID, java.lang.String)
     */
    public void releaseResponse( SID sessionID, String id ) throws ApplicationException
    {
    }

    public void releaseStatus(SID sessionID, String statusCode) throws ApplicationException
    {
    }


    /**
	 * Test implementation, no locking is done.
	 */
    public void  releaseSystemEnvironment(SID sessionID) throws ApplicationException
    {
    }

    /**
     * Returns a new, empty environment.
     * @return EnvironmentDataDO
     */
	public EnvironmentDataDO getSystemEnvironment(SID sessionID)
			throws RemoteException, ApplicationException {
		// Each call builds a new EnvironmentDataDO, so nothing set on one result is visible in the
		// next; the overloads below behave the same.
		return new EnvironmentDataDO();
	}

    /**
     * Returns a new, empty environment.
     * @return EnvironmentDataDO
     */
	public EnvironmentDataDO getSystemEnvironment(SID sessionID, boolean withDefaults)
			throws ApplicationException {
		return new EnvironmentDataDO();
	}

    /**
     * Returns a new, empty environment.
     * @return EnvironmentDataDO
     */
	public EnvironmentDataDO loadSystemEnvironment(SID sessionID)
			throws ApplicationException {
		return new EnvironmentDataDO();
	}

	public void saveSystemEnvironment(SID sessionID, EnvironmentDataDO envData)
			throws RemoteException, ApplicationException {

	}

	public void  resetSystemEnvironment(SID sessionID) throws RemoteException, ApplicationException {

	}

    /**
	 * @see com.ralnoro.analytics.crm.ma.client.MAConfigInterface#getStoredProcessList(com.ralnoro.analytics.crm.security.client.SID)
	 */
	public List getStoredProcessList(SID sessionID)
	{
		// Returns a one-element list holding a new StoredProcDetailDO on each call; its five
		// parameters are all required and use data types 2, 3, 1, 0 and 5 in that order, the last
		// with three possible values.
		List rval = new ArrayList() ;

		StoredProcDetailDO spd = new StoredProcDetailDO() ;
		spd.setName("dummy stored proc") ;
		spd.setDescription("this is a dummy stored process used for UI testing.") ;

		FieldInfoDO p1 = new FieldInfoDO() ;
		p1.setDataType(2) ;
		p1.setDisplayLabel("string_parameter_1") ;
		p1.setRequired(true);
        spd.addFieldInfoDO(p1);

		FieldInfoDO p2 = new FieldInfoDO() ;
		p2.setDataType(3) ;
		p2.setDisplayLabel("boolean_parameter_2") ;
        p2.setRequired(true);
        spd.addFieldInfoDO(p2);

		FieldInfoDO p3 = new FieldInfoDO() ;
		p3.setDataType(1) ;
		p3.setDisplayLabel("date_parameter_3") ;
        p3.setRequired(true);
        spd.addFieldInfoDO(p3);

		FieldInfoDO p4 = new FieldInfoDO() ;
		p4.setDataType(0) ;
		p4.setDisplayLabel("numeric_parameter_4") ;
        p4.setRequired(true);
        spd.addFieldInfoDO(p4);

		FieldInfoDO p5 = new FieldInfoDO() ;
		p5.setDataType(5) ;
		p5.setDisplayLabel("list_parameter_5") ;
        p5.setRequired(true);
		List values = new ArrayList();
		values.add("value1");
		values.add("value2");
    values.add("value3");
    p5.setPossibleValues(values);
    spd.addFieldInfoDO(p5);

		rval.add(spd);
		return rval ;
	}

	/**
	 * @see com.ralnoro.analytics.crm.ma.client.MAConfigInterface#getStoredProcessList(com.ralnoro.analytics.crm.security.client.SID, java.lang.String)
	 */
	public List getStoredProcessList(SID sessionID, String infoMapURL) throws ApplicationException

	{
		// infoMapURL is ignored; the same one-element list is built.
		return getStoredProcessList(sessionID);
	}

    /**
     * Returns true unless disabled through the control properties.
     * @throws RemoteException
     * @see com.ralnoro.analytics.crm.ma.client.MAConfigInterface#isMAInstalled(com.ralnoro.analytics.crm.security.client.SID)
     */
    public boolean isMAInstalled(SID sessionID) throws RemoteException, ApplicationException {
        // get the control.properites item so that Marketing Automation can be easily disabled during testing.
        String disable = ControlProperties.getProperty("sas.ci.disable.ma", "false");    
        // Only a value equal to true, ignoring case, disables it; an absent property takes the
        // default false, and any other text, such as yes, leaves the result true.
        boolean result = !disable.equalsIgnoreCase("true");
        return result;
    }

    /**
     * Returns true unless disabled through the control properties.
     * @throws RemoteException
     * @see com.ralnoro.analytics.crm.ma.client.MAConfigInterface#isMOInstalled(com.ralnoro.analytics.crm.security.client.SID)
     */
    public boolean isMOInstalled(SID sessionID) throws RemoteException, ApplicationException {
        // get the control.properites item so that Marketing Optimization can be easily disabled during testing.
        String disable = ControlProperties.getProperty("sas.ci.disable.mo", "false");    
        // Same rule as isMAInstalled, read from its own property.
        boolean result = !disable.equalsIgnoreCase("true");
        return result;
    }

    public boolean isInboundInstalled(SID sessionID) throws RemoteException, ApplicationException {
        // get the control.properites item so that inbound can be easily disabled during testing.
        String disable = ControlProperties.getProperty("sas.ci.disable.rtdm", "false");    
        // Same rule again, read from the inbound property.
        boolean result = !disable.equalsIgnoreCase("true");
        return result;
    }
    	
    public boolean isMOPrioritizationOptimizationOnly(SID sessionID) throws ApplicationException {
        return true ;
    }

    /**
     * Get the optimization configuration information.
     * @return OptimizeConfigDO
     * @throws ApplicationException
     */
	public OptimizeConfigDO loadOptimizeConfig(SID pSID)  throws ApplicationException
	{
		// Returns the shared static instance, the same one getOptimizeConfig returns, so a change
		// made through either is seen by both.
		return _optimizeConfig ;
	}
    

    public boolean validateRepositoryFolder (SID sessionID, String repositoryFolder) throws ApplicationException
    {
    	// Accepts every repository folder name, null included.
    	return true ;
    }
	
	
	public ExportDefinitionDO migrateExportDOToMA4point3(SID sessionID, ExportDefinitionDO exportDef) throws ApplicationException 
			{
					return null;
			}
	

	public boolean setInitCheck(SID sessionID) throws RemoteException, ApplicationException{
		return false;
	}
	
	public boolean setInitCheck(SID sessionID, String application) throws RemoteException, ApplicationException{
		return false;
	}
	
	public boolean isDestinationExists(String destinationName, int DestinationType, SID sessionID) throws ApplicationException{
		// Reports every destination as existing, whatever name and type.
		return true;
	}

    /**
     * This overload returns null, unlike the two-argument channel filter, which returns a list.
     */
    public List getCommunicationDefinitionsConciseInfo(SID sessionID, String channelName, String destinationName) throws ApplicationException {
        return null;
      }
    
    public void setPersistenceFactoryInstance(String persistence_config_file) throws ApplicationException {
          return;
      }

    public List getExternalList(SID sessionID, ExternalListRefDO EListRefDO) throws ApplicationException {
        return null;
    }

	public Map getLibnameTableColumns(SID pSID) throws ApplicationException {
		return null ;
	}
	
	public Map getLibnameTableColumns(SID pSID, String libName) throws ApplicationException {
		return null ;
	}

  public List getLibnameTableColumns(SID pSID, String libName, String tabName) throws ApplicationException {
    return null ;
  }

	public Map getLibnameTables(SID pSID) throws ApplicationException {
		return null ;
	}

	public Map getLibnameTables(SID pSID, String libName) throws ApplicationException {
		return null ;
	}

	public void updateCommunicationDefinitionsWithResponse(SID sessionID, ResponseListItemDO resp)
				throws ApplicationException
	{
	}
	
	public String getMATablesLibref(SID sessionID) throws ApplicationException {
	  return null;
	}

  public String getMATablesLibname(SID sessionID) throws ApplicationException {
    return null;
  }
  public String getMAUploadVariableValue(SID sessionID, String inVarName) throws ApplicationException {
    return null;
  }
  
  public UploadOptionsDO getUploadOptions(SID sessionID) throws ApplicationException {
    return null;
  }
  
  public List getLibListForMATables(SID sessionID) throws ApplicationException {
    return null;
  }
  
	/**
	 * Removes nothing; both node definition lists keep their entries.
	 */
	public void deleteAllNodeDefinitions(SID sessionID) throws ApplicationException{

	}
	
  public void deleteAllNodeDefinitions(SID sessionID, boolean incudePrivate) throws ApplicationException {
  }

	public void deleteNodeDefinition(SID sessionID, NodeDefinitionDO nodeDO) throws ApplicationException{
		
	}
	
	/**
	 * Returns null; default node definitions are read once into the static lists at class load.
	 */
	public List createDefaultNodeDefinitions(SID sessionID) throws ApplicationException{
		return null;
	}
	
	public void updateNodeDefinition(SID sessionID, NodeDefinitionDO nodeDO) throws ApplicationException{
		
	}
	
	public void setNodeDefinition(SID sessionID, NodeDefinitionDO nodeDO) throws ApplicationException{
		
	}

	public void deleteAllChannelDefinitions(SID sessionID) throws ApplicationException{
		
	}

	public List getProcessesConciseInfo(SID sessionID) throws ApplicationException
    {
		// Turns each saved ProcessDO into a new ProcessConciseDO carrying id, physical name, name,
		// description, folder and process type; the list stays empty until saveProcess has stored
		// something.
		List rval = new ArrayList();
		
		Iterator iter = _persistedProcesses.iterator();
		while( iter.hasNext() )
		{
		    ProcessDO process = (ProcessDO) iter.next();
		    ProcessConciseDO pcdo = new ProcessConciseDO();
		    pcdo.setId( process.getId() );
		    pcdo.setPhysicalName( process.getPhysicalName() );
		    pcdo.setName( process.getName() );
		    pcdo.setDescription( process.getDescription() );
				pcdo.setFolder(process.getFolder());
        pcdo.setProcessType( process.getProcessType() );
		    rval.add( pcdo );
		}
		
		return rval;
	}
	

	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.crm.ma.client.MAConfigInterface#getProcessesConciseInfo(com.ralnoro.analytics.crm.security.client.SID, java.util.List)
	 */
	public List getProcessesConciseInfo(SID sessionID, List filters) throws ApplicationException {
		
		// filters is not consulted; all saved processes are summarized.
		return getProcessesConciseInfo(sessionID);
	
	}
    
    /* (non-Javadoc)
     * @see com.ralnoro.analytics.crm.ma.client.MAConfigInterface#getProcesses(com.ralnoro.analytics.crm.security.client.SID, java.util.List)
     */
    public List getProcesses(SID sessionID, List filters) throws ApplicationException
    {
        return null;
    }    
    
    /* (non-Javadoc)
     * @see com.ralnoro.analytics.crm.ma.client.MAConfigInterface#getAvailableProcesses(com.ralnoro.analytics.crm.security.client.SID, int)
     */
    public List getAvailableProcesses(SID sessionID, int processTypeFilter) throws ApplicationException 
    {
		// Returns the stored ProcessConciseDO objects whose type equals the filter: 0 gives three
		// entries, 1 gives one and any other value gives none.
		List rval = new ArrayList();
		
		Iterator iter = _rdmProcesses.iterator();
		while( iter.hasNext() )
		{
			ProcessConciseDO process = (ProcessConciseDO) iter.next();
            if (process.getProcessType() == processTypeFilter )
                rval.add( process );
		}

		return rval;
	}
    

	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.crm.ma.client.MAConfigInterface#createProcess(com.ralnoro.analytics.crm.security.client.SID, java.lang.String, java.lang.String)
	 */
	public ProcessDO createProcess(SID sessionID, String processId, String processPhysicalName) 
							throws ApplicationException {
		// Passes -1 as the process type, which the four-argument form does not consult.
		return createProcess( sessionID, processId,processPhysicalName, -1 );
	}
    
    
	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.crm.ma.client.MAConfigInterface#createProcess(com.ralnoro.analytics.crm.security.client.SID, java.lang.String, java.lang.String, int)
	 */
	public ProcessDO createProcess(SID sessionID, String processId, String processPhysicalName, int processType) 
							throws ApplicationException 
    {

		// Build a fake process from the matching entry in the RDM process list.
		Iterator iter = _rdmProcesses.iterator();
		// Finds the first catalog entry whose physical name equals processPhysicalName exactly;
		// processId and processType play no part. The new ProcessDO takes name, description, type
		// and physical name from that entry and a fresh newId value as its id.
		while( iter.hasNext() )
		{
			ProcessConciseDO pcdo = (ProcessConciseDO) iter.next();
			if( pcdo.getPhysicalName().equals( processPhysicalName ) )
			{
				ProcessDO process = new ProcessDO();
			    process.setId( newId() );
			    process.setName( pcdo.getName() );
			    process.setDescription( pcdo.getDescription() );
                process.setProcessType( pcdo.getProcessType() );
			    process.setPhysicalName( pcdo.getPhysicalName() );
			    
			    // Two identifiers are built and attached to the first two input variables, so
			    // those two carry identifier objects while the other four inputs do not.
			    IdentifierDO custid = new IdentifierDO();
			    custid.setName("CUSTOMER");
			    custid.setDescription("Customer ID");
			    custid.setType(0);
			    custid.setDateModified( new java.util.Date() );
			    custid.setWhoModified( "Morgan Poe" );

			    IdentifierDO prodcd = new IdentifierDO();
			    prodcd.setName("PRODUCT_VIEW");
			    prodcd.setDescription("Product CD");
			    prodcd.setType(1);
			    prodcd.setDateModified( new java.util.Date() );
			    prodcd.setWhoModified( "Quinn Moe" );

			    // Six input variables and three output variables are set; all three outputs and
			    // the IsRich input are created with an initial value.
			    List inList = new ArrayList();
			    IBVariableDO ibVarDO = new IBVariableDO( "CustID", "Customer Identifier", 0);
			    ibVarDO.setIdentifier( custid );
				inList.add( ibVarDO);
					ibVarDO = new IBVariableDO( "ProdCD", "Product Code", 1);
					ibVarDO.setIdentifier( prodcd );
					inList.add( ibVarDO);

			    inList.add( new IBVariableDO( "IsRich", "Is Income > 200,000", 2, new Boolean( false) ) );
          inList.add( new IBVariableDO( "BirthDate", "Birth Date", 4 ) );
          inList.add( new IBVariableDO("PhoneNumbers", "List of Phone Numbers", 6 )  );
          inList.add( new IBVariableDO("AccountNumbers", "List of Account Numbers", 5)  );
			    process.setInputVariableList( inList );
			    
			    List outList = new ArrayList();
			    outList.add( new IBVariableDO( "Age", "Age", 0, new Integer( 30 ) ) );
			    outList.add( new IBVariableDO( "Gender", "Gender", 1, "M" ) );
			    outList.add( new IBVariableDO( "Income", "Income", 3, new Double( 0.0 ) ) );
			    process.setOutputVariableList( outList );
			    
			    return process; 
			}
		}
		
		// No matching physical name, including a null one, ends in CodingException rather than a
		// null result, and nothing is added to _persistedProcesses.
		throw new CodingException( "Process not found" );
	}

    public ProcessDO createDataProcess(SID sessionID) throws ApplicationException
    {
        // A new ProcessDO with only an id and process type 2; it is not stored, so loading or
        // deleting by that id finds nothing until saveProcess is called with it.
        ProcessDO process = new ProcessDO();
        process.setId( newId() );
        process.setProcessType( 2 );    
        return process;
    }

	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.crm.ma.client.MAConfigInterface#loadProcess(com.ralnoro.analytics.crm.security.client.SID, java.lang.String, com.ralnoro.analytics.crm.ma.client.FolderDO)
	 */
	public ProcessDO loadProcess(SID sessionID, String processId, FolderDO folder) throws ApplicationException {
        // Loads through loadProcessAllVars, so an unknown id throws CodingException, then calls
        // removeUnselectedVariables on the object that call returned.
        ProcessDO process = loadProcessAllVars(sessionID, processId, folder);
        process.removeUnselectedVariables();
		return process;

	}
    

	public ProcessDO loadProcess(SID sessionID, String processId, FolderDO folder, boolean creatingDiagram) throws ApplicationException {
		// creatingDiagram is ignored; the three-argument form does the work.
		return loadProcess(sessionID, processId, folder);
}
    

	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.crm.ma.client.MAConfigInterface#loadProcessAllVars(com.ralnoro.analytics.crm.security.client.SID, java.lang.String, com.ralnoro.analytics.crm.ma.client.FolderDO)
	 */
    public ProcessDO loadProcessAllVars(SID sessionID, String processId, FolderDO folder) throws ApplicationException {
		
		// Matches by id and returns DataObjectUtil.copyDataObject of the match, wrapping any
		// exception from that call in ApplicationException. Unlike the campaign and communication
		// loaders, an unknown id throws CodingException instead of returning null; folder is not
		// used.
		Iterator iter = _persistedProcesses.iterator();
		while( iter.hasNext() )
		{
			ProcessDO process = (ProcessDO) iter.next();
			if( process.getId().equals( processId ) )
			{
				try
				{
					return (ProcessDO) DataObjectUtil.copyDataObject( process );
				}
				catch( Exception e )
				{
					throw new ApplicationException( e );
				}
			}
		}
		
		throw new CodingException( "Process not found" );
	}
    

	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.crm.ma.client.MAConfigInterface#saveProcess(com.ralnoro.analytics.crm.security.client.SID, com.ralnoro.analytics.crm.flow.inbound.client.ProcessDO)
	 */
	public void saveProcess(SID sessionID, ProcessDO process) throws ApplicationException {
		// The caller's object is stamped with the current time and a fixed modifier name before it
		// is stored, so the caller sees those fields changed.
		process.setDateModified( new java.util.Date() );
		process.setWhoModified( "Lee Roe" );
		
		// indexOf relies on ProcessDO.equals: when an equal stored process is found, its slot is
		// replaced by the caller's object; otherwise the object is appended. Either way the list
		// holds the caller's own instance.
		int index = _persistedProcesses.indexOf( process );
		if( index >= 0 )
			_persistedProcesses.set( index, process );
		else
			_persistedProcesses.add( process );
			

	}
    
    
    
    /**
     * Overwrites both variable lists on the passed process with three new variables each and
     * returns that same object.
     */
    public ProcessDO refreshProcess(SID sessionID, ProcessDO process) throws ApplicationException
    {
        // Replace the variable lists with fixed mock variables
        List inList = new ArrayList();
        inList.add( new IBVariableDO( "Age", "Age", 0) );
        inList.add( new IBVariableDO( "Gender", "Gender", 1));
        inList.add( new IBVariableDO( "CustID", "Customer", 1));

        process.setInputVariableList( inList );

        List outList = new ArrayList();
        outList.add( new IBVariableDO( "Age", "Age", 0) );
        outList.add( new IBVariableDO( "Gender", "Gender", 1));
        outList.add( new IBVariableDO( "CustID", "Customer", 1));
        process.setOutputVariableList( outList );

        return process;
    }

	public void deleteProcess( SID sessionID, String processId, FolderDO folderDO ) throws ApplicationException
    {
		
		// Removes through the iterator so the list can change while it is walked, and stops after
		// the first id match; an unknown id leaves the list unchanged, and folderDO is not used.
		Iterator iter = _persistedProcesses.iterator();
		while( iter.hasNext() )
		{
			ProcessDO process = (ProcessDO) iter.next();
			if( process.getId().equals( processId ) )
			{
				iter.remove();
				break;
			}
		}
		
	}
	
	public FolderDO getRootProcessesFolder(SID sessionID) throws ApplicationException {
		return null;
	}
	
	public List getFolderTree(SID sessionID, FolderDO startingFolder) throws ApplicationException {
		return null;
	}
	
	public String getDesignTimeConnection() throws ApplicationException {
		return "http://rdmdesign.example:9080/RDMDesign/Design";
	}

  
  public ReplyDefinitionDO loadReplyDefinition(SID sessionID, String replyDefId,
                                                  boolean lockForEdit) throws ApplicationException{
    return null;
  }
  public void saveReplyDefinition( SID sessionID, ReplyDefinitionDO replyDefinition ) throws ApplicationException{
    
  }
  
  public void deleteReplyDefinition( SID sessionID, String id ) throws ApplicationException{
    
  }
  
  public List getReplyDefinitionConciseInfo( SID sessionID ) throws ApplicationException{
    return null;
  }
    
	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.crm.ma.client.MAConfigInterface#createReplyDefinition(com.ralnoro.analytics.crm.security.client.SID)
	 */
	public ReplyDefinitionDO createReplyDefinition(SID sessionID) throws ApplicationException {
		// New reply definition with a generated id that is not stored; loadReplyDefinition returns
		// null for any id.
		ReplyDefinitionDO resp = new ReplyDefinitionDO(newId());
		return resp;
	}

	public Long getNextSK(String businessTable, SID sessionID)
			throws ApplicationException {
		 // businessTable is ignored, so every table shares one sequence: the first call returns 1
		 // for any table and the next returns 2.
		 _lastSk++;
		 return new Long( _lastSk );
	}

	/**
	 * Returns null; channel information here comes only through getChannelNodeDefinitions and the
	 * commDef view filters.
	 */
	public List createDefaultChannelDefinitions(SID sessionID)
			throws RemoteException, ApplicationException {
		return null;
	}
	
	public List getAllChannelDefinitions(SID sessionID) {
		return null;
	}
	
	public List getValidChannelDefinitions(SID sessionID) {
		return null;
	}

	public ChannelDefinitionDO getChannelDefinition(SID sessionID,
			String id) {
		return null;
	}

	public void updateChannelDefinition(SID sessionID, ChannelDefinitionDO channelDefDO) throws RemoteException, ApplicationException {
	}
  
  /**
       * Returns a new ID for an object.
       */
  private static String newId() {
    
    // An interruption of the pause is swallowed and the id is still produced.
    try
    {
        // Pausing at least one millisecond before reading the clock keeps two ids made back to
        // back from landing on the same millisecond.
        Thread.sleep( 1 );  // Ensure the clock has ticked
    }
    catch( Exception e )
    {
        
    }
    // The id is the decimal text of the clock's milliseconds since the epoch.
    return Long.toString(  (new java.util.Date()).getTime() );
  }

  public boolean testSDMConfiguration(SID sessionID, SDMConfigDO config) throws RemoteException, ApplicationException{
	return true;
  }

  public String getNextReplyCode(SID sessionID, long replyDefinitionSK) throws ApplicationException {
    return "Reply" + getNextReplyNumber(sessionID);
  }

  public String getLibRefStatement(SID pSID, String libRef) throws ApplicationException {
    return null ;
  }
  
  public long getNextResponseNumber(SID sessionID) throws ApplicationException {
      // Post-increment returns the current value and then advances, so the first call gives 0 and
      // the second 1, unlike the other counters, which start at 1.
      return _lastResponse++;  
  }
  
  public String getNextResponseCode( SID pSID ) throws ApplicationException {
      
      // The code is just the number as text, so the first response code is 0.
      return Long.toString( getNextResponseNumber(pSID) );
  }

  public String getResponseCodeByName(SID sessionID,String responseName) throws ApplicationException {
    // Returns one string for every response name.
    return "foo" ;
  }
  
  public String getUserDefinedStatusCode(String name, SID sessionID) {
    // Returns one code for every name and session, which createStatus with a name uses as the
    // status id.
    return "bar";
  }
  
  public String getCICommonPassword() {
    return "PASSWORD_PLACEHOLDER";
  }

  public String getCICommonUser() {
    return "sasdemo";
  }

    public void releaseFlowBeanState(List flowIdAndLabelList) throws ApplicationException {
    }

    public void releaseFlowBeanState(Set flowIdAndLabelSet) throws ApplicationException {
    }

    public void releaseFlowBeanState(FlowStateID flowStatusID) throws ApplicationException {
    }

  public List getActiveFlowStateInfoDOList(SID sessionID) throws ApplicationException {
    return null;
  }

  public ActiveFlowListsDO getActiveFlows(MAUser user) throws ApplicationException
  {
      return null;
  }

  public List getActiveFlowIDs() throws ApplicationException, RemoteException {
    return null;
  }

  public void releaseAllFlowBeanState() throws ApplicationException {
  }

  public void releaseAllFlowsForSession(SID sessionID) throws ApplicationException {
  }

  public String getDesignServerConnectionString() {
    return null;
  }

  public List getSASFoldersTree(SID sessionID) throws RemoteException, ApplicationException{
    return null;
  }
  
  public CIVersionDO getVersion(SID sid) throws ApplicationException, RemoteException 
  {
   return new CIVersionDO(5,3,0,0,0, "test");
  }
  
  public void setConfigurationService(ConfigurationServiceInterface pConfigService) {
    return;
  }
  
  public Integer getLogSizePerSessionInBytes(SID sessionID) throws RemoteException {
    return new Integer(200000);
  }
  
  public Integer getMaximumConcurrentProcess(SID sessionID) throws RemoteException {
    return new Integer(2);
  }
  
  public OptimizeConfigDO getOptimizeConfig(SID sessionID) throws ApplicationException {
	return _optimizeConfig ;
  }
  
  public boolean checkAndReserveName(SID sessionID, String id, FolderDO folderDO, String doId) throws ApplicationException, RemoteException {
	  // Returns false for every name, and nothing is reserved.
	  return false;
  }
  
  public List getDoNotPersistMembers(Class doClass) throws ApplicationException, RemoteException {
	  // A new empty list on each call, so no member of any class is excluded.
	  return new ArrayList();
  }
       
  public boolean isMigrationInProgress(SID sessionID) throws ApplicationException {
      return false;
  }
  
  public void setMigrationStatus(SID sessionID, MigrationPhase phase, MigrationStatus status) throws ApplicationException, RemoteException {
      if (getSystemEnvironment(sessionID) != null) 
          getSystemEnvironment(sessionID).setMigrationStatus(phase, status);
      
      return;
  }
  
  public MigrationStatus getMigrationStatus(SID sessionID, MigrationPhase phase) throws ApplicationException, RemoteException  {
      // Starts from NOT_STARTED and keeps it only when getSystemEnvironment returns null;
      // otherwise the phase's status is read from the environment it returns.
      MigrationStatus status = MigrationStatus.NOT_STARTED;
      if (getSystemEnvironment(sessionID) != null) 
          status = getSystemEnvironment(sessionID).getMigrationStatus(phase);
      
      return status;
  }
  
  public void clearSessionDebugFlag(SID sessionID, DebugProperty property) throws ApplicationException, RemoteException  {
  }
  
  public void setSessionDebugFlag(SID sessionID, DebugProperty property, Object value) throws ApplicationException, RemoteException  {  
  }
  
  public Object getSessionDebugValue(SID sessionID, DebugProperty property) throws ApplicationException, RemoteException {
	  return null;
  }
  
  public void publishTreatmentCampaignSetDelete(SID sessionID, TreatmentCampaignSetDO metaProgram) throws ApplicationException {
  }
  
  public void publishTreatmentCampaignSet(SID sessionID, TreatmentCampaignSetDO metaProgram, Long usedByCampSK, List listOfCS ) throws ApplicationException {
  }

  public void publishTreatmentCampaignSet(SID sessionID, TreatmentCampaignSetDO metaProgram, Long usedByCampSK, List listOfCS, String reportingLibref) throws ApplicationException {
  }
  
  public Boolean isLibrefConfigured(SID sessionID, MAConst.LibRef libref) throws ApplicationException, RemoteException {
      return null;
  }
  
  public List getLibList(SID sessionID, MAConst.LibRef libref) throws ApplicationException, RemoteException {
      return null;
  }
  
  public String getLibname(SID sessionID, MAConst.LibRef libref) throws ApplicationException, RemoteException {
      return null;
  }
  
  public String getLibref(SID sessionID, MAConst.LibRef libref) throws ApplicationException, RemoteException {    
      return null;
  }
  
  public String getLibRefRepositoryId(SID sessionID, MAConst.LibRef libref) throws ApplicationException, RemoteException {
      return null;
  }
  
  public String getTableRepositoryId(SID sessionID, MAConst.LibRef libref, String tableName, boolean runPreSQL) throws ApplicationException, RemoteException {
      return null;
  }
  
  public String generateTableName(SID sessionID, MAConst.LibRef libref) throws ApplicationException, RemoteException {
      return null;
  }
  
  public int ping() throws RemoteException, ApplicationException {
      return 1;
  }
  
  public void renameChannelDefinition(SID sessionID, String id, String newName) throws ApplicationException, RemoteException {
  }
  
  public void addChannelDefinition(SID sessionID, ChannelDefinitionDO channelDO, List<BusinessContextDO> bcDOList, boolean isCentralizedDeployment) throws ApplicationException {
  }
  
  public String getExportDateFormat(SID sessionID) throws ApplicationException, RemoteException {
    return "DATE9.";
  }
  
  public String getRDMTestInterfaceLibref(SID sessionID) throws ApplicationException, RemoteException{
      return null;
  }

  public SASLibraryInterface [] getLibrefs(SID sessionID) throws ApplicationException, RemoteException {
      return null;
  }
  
  public boolean isTableExists(SID sessionID, String libref, String dbTableName) throws ApplicationException, RemoteException {
      // Reports every table as present, whatever libref and table name.
      return true;
  }
  
  public String getControlProperty( SID sessionID, String propName ) throws ApplicationException {
    return null;
  }

  /** The test definitions have no custom detail list values: the map is empty. */
  public Map<CustomDetailListValueWrapper, String> getCustomDetailsMap(SID sessionID, String customDetailsName, CampaignDefinitionDO campaignDefinition, String customDetailPageLabel) throws ApplicationException {
    return new HashMap<CustomDetailListValueWrapper, String>();
  }

  public Map<CustomDetailListValueWrapper, String> getCustomDetailsMap(SID sessionID, String customDetailsName, CampaignDefinitionDO campaignDefinition) throws ApplicationException {
    // Returns a new empty map on each call, so a caller can fill it without affecting later calls;
    // the communication overload below does the same.
    return new HashMap<CustomDetailListValueWrapper, String>();
  }

  public Map<CustomDetailListValueWrapper, String> getCustomDetailsMap(SID sessionID, String customDetailsName, CommunicationDefinitionDO communicationDefinition) throws ApplicationException {
    return new HashMap<CustomDetailListValueWrapper, String>();
  }

    public void saveNodeDefinitionAs(SID sid, String id, String name, NodeDefinitionDO nodeDefDO) throws ApplicationException, RemoteException {
        // like the other members of this test stand-in, it keeps nothing
    }

    public void releaseNodeDefinition(SID sid, String id) throws ApplicationException, RemoteException {
        // like the other members of this test stand-in, it keeps nothing
    }

    /**
     * Returns null rather than an empty list.
     */
    public List<Attachment> getAttachments(SID sid, long objectType, String objectId, boolean fullObject) throws ApplicationException, RemoteException {
        // like the other members of this test stand-in, it keeps nothing
        return null;
    }

    public List<Comment> getComments(SID sid, long objectType, String objectId) throws ApplicationException, RemoteException {
        // like the other members of this test stand-in, it keeps nothing
        return null;
    }

    public Comment createComment(SID sid, Comment commentTemplate, List<Attachment> attachments) throws ApplicationException, RemoteException {
        // like the other members of this test stand-in, it keeps nothing
        return null;
    }

    public Attachment createAttachment(SID sid, long objectType, String objectId, String attachmentName, String docType, byte[] contents, boolean replaceExisting) throws ApplicationException, RemoteException {
        // like the other members of this test stand-in, it keeps nothing
        return null;
    }

    public ProblemReport shareDefinitions(SID sid, List<SharableDefinitionVO> defList, String bcName, FolderDO folder) throws ApplicationException, RemoteException {
        // like the other members of this test stand-in, it keeps nothing
        return null;
    }

    public com.ralnoro.analytics.crm.cm.client.CampaignDefinitionDO saveCampaignDefinitionAs(SID sid, CampaignDefinitionDO def, String folder, boolean newlyCreatedDefn) throws RemoteException, ApplicationException {
        // like the other members of this test stand-in, it keeps nothing
        return null;
    }

    public CommunicationDefinitionDO saveCommunicationDefinitionAs(SID sid, CommunicationDefinitionDO commDefDO, String folder) throws RemoteException, ApplicationException {
        // like the other members of this test stand-in, it keeps nothing
        return null;
    }

    public CommunicationDefinitionDO saveCommunicationDefinitionAs(SID sid, String newId, CommunicationDefinitionDO commDefDO, String folder) throws RemoteException, ApplicationException {
        // like the other members of this test stand-in, it keeps nothing
        return null;
    }

    public CampaignGroupDefinitionDO saveCampaignGroupDefinitionAs(SID sid, String newId, CampaignGroupDefinitionDO cgDefDO, String folder) throws RemoteException, ApplicationException {
        // like the other members of this test stand-in, it keeps nothing
        return null;
    }

    public ResponseListItemDO saveResponseAs(SID sid, ResponseListItemDO response, String folder, boolean retainCode) throws java.rmi.RemoteException, ApplicationException {
        // like the other members of this test stand-in, it keeps nothing
        return null;
    }

    public ResponseListItemDO saveResponseAs(SID sid, ResponseListItemDO response, String folder, boolean retainCode, boolean firstTimeSave) throws java.rmi.RemoteException, ApplicationException {
        // like the other members of this test stand-in, it keeps nothing
        return null;
    }

    /**
     * Reports false for every session, unlike isMAInstalled, which reads a control property.
     */
    public boolean isSDMInstalled(SID sid) throws ApplicationException, RemoteException {
        // like the other members of this test stand-in, it keeps nothing
        return false;
    }

    /**
     * Reports false for every session.
     */
    public boolean isDecisionServicesInstalled(SID sid) throws RemoteException, ApplicationException {
        // like the other members of this test stand-in, it keeps nothing
        return false;
    }

    public List getExternalValueList(SID sid, ExternalListRefDO ref) throws java.rmi.RemoteException, com.ralnoro.analytics.crm.error.client.ApplicationException {
        // like the other members of this test stand-in, it keeps nothing
        return null;
    }

    public String getTableAbsolutePath(SID sid, String libName, String tableName) throws ApplicationException, RemoteException {
        // like the other members of this test stand-in, it keeps nothing
        return null;
    }

    public String getMonitorWebServiceConnectionString() throws RemoteException, ApplicationException {
        // like the other members of this test stand-in, it keeps nothing
        return null;
    }

    public String getBRMWebServiceConnectionString() throws RemoteException, ApplicationException {
        // like the other members of this test stand-in, it keeps nothing
        return null;
    }

    public String getBDMWebServiceConnectionString() throws RemoteException, ApplicationException {
        // like the other members of this test stand-in, it keeps nothing
        return null;
    }

    public ReplyDefinitionDO saveReplyDefinitionAs(SID sid, ReplyDefinitionDO replyDefDO, String folder) throws ApplicationException, RemoteException {
        // like the other members of this test stand-in, it keeps nothing
        return null;
    }

    public List getReplyDefinitionsConciseInfo(SID sid, boolean useOldFolder) throws ApplicationException, RemoteException {
        // like the other members of this test stand-in, it keeps nothing
        return null;
    }

    public ContactRuleDO loadGlobalContactRule(SID sid, String globalContactRuleId, boolean readOnly) throws ApplicationException, RemoteException {
        // like the other members of this test stand-in, it keeps nothing
        return null;
    }

    public void saveGlobalContactRule(SID sid, ContactRuleDO globalContactRuleDO) throws ApplicationException, RemoteException {
        // like the other members of this test stand-in, it keeps nothing
    }

    public void releaseGlobalContactRule(SID sid, String globalContactRuleId) throws ApplicationException, RemoteException {
        // like the other members of this test stand-in, it keeps nothing
    }

    public List getLibnames(SID sid) throws ApplicationException {
        // like the other members of this test stand-in, it keeps nothing
        return null;
    }

    public java.util.Map<java.lang.String,com.ralnoro.analytics.crm.cm.client.ResponseListItemDO> getMigrationResponseSurrogateKeys(SID sid) throws ApplicationException, RemoteException {
        // like the other members of this test stand-in, it keeps nothing
        return null;
    }

    public java.util.Map<String, String> getValues(SID sid, com.ralnoro.storage.vr.dto.DynamicValueRetrieverConfiguration dvrc) throws ApplicationException, RemoteException {
        // like the other members of this test stand-in, it keeps nothing
        return null;
    }

    public void setMigrationResponseSurrogateKeys(SID sid, Map<String, ResponseListItemDO> savedSKs) throws ApplicationException, RemoteException {
        // like the other members of this test stand-in, it keeps nothing
    }

    public List<MigrationResult> migrateDefaultNodeDefinitions(SID sid, boolean test, boolean force) throws ApplicationException, RemoteException {
        // like the other members of this test stand-in, it keeps nothing
        return null;
    }

    public RetrievalResult<CustomNodeDefinitionDO> getCustomNodeDefsForAllBCsFromPreviousRelease(SID sid) throws ApplicationException {
        // like the other members of this test stand-in, it keeps nothing
        return null;
    }

    public List<MigrationResult> migrateCustomNodeDefinitions(SID sid, List<CustomNodeDefinitionDO> customNodes,boolean test, boolean force) throws ApplicationException, RemoteException {
        // like the other members of this test stand-in, it keeps nothing
        return null;
    }

    public List<MigrationResult> migrateChannelDefinitions(SID sid,boolean test, boolean force) throws ApplicationException, RemoteException {
        // like the other members of this test stand-in, it keeps nothing
        return null;
    }

    public String getRDMDecisionServicesRepository(SID sid) throws ApplicationException, RemoteException {
        // like the other members of this test stand-in, it keeps nothing
        return null;
    }

    public void deleteComments(SID sid, long objectType, String objectId) throws RemoteException, ApplicationException {
        // like the other members of this test stand-in, it keeps nothing
    }

    public void removeAttachments(SID sid, long objectType, String objectId) throws ApplicationException, RemoteException {
        // like the other members of this test stand-in, it keeps nothing
    }

    public String getModelMgrWebServiceConnectionString() throws RemoteException, ApplicationException {
        // like the other members of this test stand-in, it keeps nothing
        return null;
    }

    public List<String> getRDMDecisionServicesRepositoriesDirectly(SID sid) throws ApplicationException {
        // like the other members of this test stand-in, it keeps nothing
        return null;
    }
}
