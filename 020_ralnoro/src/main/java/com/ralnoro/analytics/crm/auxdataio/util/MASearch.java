/*
 * Finds objects of requested types through remote service interfaces and returns those that
 * satisfy per-type search criteria. execute takes each type name from the extract request, sends
 * it to a matching per-type method and joins the results in request order. Each per-type method
 * reads its criteria from that same request: SearchItem values, date strings and a FolderDO. It
 * fetches candidates through getObjectList or a service interface using the shared SID, and keeps
 * an item only when every criterion that was given matches; criteria that are absent are skipped.
 * Dates are parsed by stringToDate and compared by calendar day; folder criteria either narrow the
 * fetch or are tested per item through a lazily built XMLHandler.
 */
package com.ralnoro.analytics.crm.auxdataio.util;

import com.ralnoro.analytics.crm.auxdataio.extract.MAExtractRequest;
import com.ralnoro.analytics.crm.bctx.client.BusinessContextDO;
import com.ralnoro.analytics.crm.client.BaseDO;
import com.ralnoro.analytics.crm.cm.client.CIConciseInfoDO;
import com.ralnoro.analytics.crm.cm.client.CampaignConciseInfoDO;
import com.ralnoro.analytics.crm.cm.client.CampaignDefinitionConciseInfoDO;
import com.ralnoro.analytics.crm.cm.client.CampaignGroupDefinitionConciseInfoDO;
import com.ralnoro.analytics.crm.cm.client.CampaignGroupDefinitionProxy;
import com.ralnoro.analytics.crm.cm.client.CampaignGroupServiceInterface;
import com.ralnoro.analytics.crm.cm.client.CampaignManagerInterface;
import com.ralnoro.analytics.crm.cm.client.CommunicationConciseInfoDO;
import com.ralnoro.analytics.crm.cm.client.CommunicationDefinitionConciseInfoDO;
import com.ralnoro.analytics.crm.cm.client.FieldInfoGroupConciseInfoDO;
import com.ralnoro.analytics.crm.cm.client.FieldInfoGroupInterface;
import com.ralnoro.analytics.crm.cm.client.FieldInfoTagDO;
import com.ralnoro.analytics.crm.cm.client.FieldInfoTagInterface;
import com.ralnoro.analytics.crm.cm.client.InboundAssetsInterface;
import com.ralnoro.analytics.crm.cm.client.ReplyDefinitionConciseInfoDO;
import com.ralnoro.analytics.crm.cm.client.ResponseListItemDO;
import com.ralnoro.analytics.crm.cm.client.TreatmentConciseInfoDO;
import com.ralnoro.analytics.crm.cm.client.TreatmentInterface;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.export.client.ExportDefinitionConciseInfoDO;
import com.ralnoro.analytics.crm.export.client.ExportManagerInterface;
import com.ralnoro.analytics.crm.export.client.SeedListConciseInfoDO;
import com.ralnoro.analytics.crm.flow.client.CustomNodeDefinitionDO;
import com.ralnoro.analytics.crm.flow.client.FlowConciseInfoDO;
import com.ralnoro.analytics.crm.flow.client.FlowManagerInterface;
import com.ralnoro.analytics.crm.flow.client.NodeConciseInfoDO;
import com.ralnoro.analytics.crm.flow.client.NodeDefinitionConciseInfoDO;
import com.ralnoro.analytics.crm.flow.inbound.client.EventConciseDO;
import com.ralnoro.analytics.crm.flow.inbound.client.IdentifierDO;
import com.ralnoro.analytics.crm.flow.inbound.client.ProcessConciseDO;
import com.ralnoro.analytics.crm.flow.inbound.client.TreatmentCampaignSetConciseInfoDO;
import com.ralnoro.analytics.crm.ma.api.APISession;
import com.ralnoro.analytics.crm.ma.client.FolderDO;
import com.ralnoro.analytics.crm.ma.client.MAConfigInterface;
import com.ralnoro.analytics.crm.security.client.MAUser;
import com.ralnoro.analytics.crm.security.client.SID;

import java.rmi.RemoteException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.w3c.dom.Node;

/** 
 *  
 * This utility generates a  list of matching objects from the MA
 * 
 */

public class MASearch extends Loggable {
	
	/**
	 * Created on first use by getAPISession and then reused by the same object. Folder existence
	 * checks, full response loads and treatment campaign set lookups all go through this one
	 * session.
	 */
	APISession apiSession = null;
	private MAUser maUser;
	private BusinessContextDO context;
	private SID sid;
	private CampaignGroupServiceInterface cgs;
	private CampaignManagerInterface cm;
	private FlowManagerInterface fm;
	private FieldInfoGroupInterface figi;
	private FieldInfoTagInterface fiti;
	private MAConfigInterface config;
	private TreatmentInterface ti;
	private InboundAssetsInterface ia;
	private MAExtractRequest maExReq;
	private ExportManagerInterface em;
	/**
	 * Sentinel passed to the four-argument getObjectList. For NodeDO it makes that method query
	 * every node type from 1 to 301 with one remote call each, instead of fetching a single
	 * requested type.
	 */
	private static final int ALL_NODE_TYPES=-1;
	/**
	 * Built on first use by getXMLHandler. It is used for per-item folder matching and for the
	 * summary logged when a response object cannot be loaded.
	 */
	private XMLHandler xmlHandler = null;
	
	/**
	 * Raised for unknown type names and for failures while fetching or walking folders. Because it
	 * extends ApplicationException, any catch of ApplicationException also receives it.
	 */
	public static class MASearchException extends ApplicationException {
		public MASearchException(String msg) {
			super(msg);
		}
		public MASearchException(String msg, Throwable t) {
			super(msg, t);
		}		
	}		
	
	/**
	 * Returns the same XMLHandler on every call after the first, so all folder tests in one search
	 * share one handler bound to this object's log.
	 */
	XMLHandler getXMLHandler() throws ApplicationException {
		if (xmlHandler == null) {
			xmlHandler = new XMLHandler(getLog());
		}
		return xmlHandler;
	}

	/**
	 * The extract request plays two roles: execute draws type names from it, and every per-type
	 * method reads its criteria from it. Every remote call below passes the sid stored here.
	 */
	public MASearch(MAUser maUser, BusinessContextDO contextDO, SID sid, CampaignManagerInterface cm,
			CampaignGroupServiceInterface cgs, FlowManagerInterface fm, 
            ExportManagerInterface em, MAConfigInterface config, TreatmentInterface ti, FieldInfoGroupInterface figi,
            FieldInfoTagInterface fiti, InboundAssetsInterface ia, MAExtractRequest maExtractRequest ) {
			super();
			this.maUser = maUser;
		    this.context = contextDO;
			this.sid = sid;
			this.cm = cm;
			this.cgs = cgs;
			this.fm = fm;
			this.config = config;
			this.maExReq = maExtractRequest;
			this.em = em;
			this.ti = ti;
			this.figi = figi;
			this.fiti = fiti;
			this.ia = ia;
	}
	
	public MASearch(String objID) {
	
	}
	
	public MASearch(BaseDO conciseInfoDO) {
		
	}
	
	public MASearch(Node requestNode) {
		
	}
			
	public static void main(String[] args) {
		
	}
	
	/**
	 * Walks the request until hasNext is false, sends each type name to its per-type method and
	 * appends every match to one list. A type named twice contributes its matches twice, and an
	 * empty request returns an empty list.
	 */
	public List execute() throws MASearchException, ApplicationException {
		
		List objList;
		List retList = new ArrayList();
		
		while (maExReq.hasNext()) {
			try {
				// Type names are compared with equals, so a name must match exactly, including
				// case, to select a branch.
				String reqType = maExReq.next();
			    if (reqType.equals("CampaignDO")) {
			    	objList = getConciseCampaigns();
			    } else if (reqType.equals("CampaignDefinitionDO")) {
			    	objList = getConciseCampaignDefinitions();
			    }  else if (reqType.equals("CampaignGroupDefinitionDO")) {
			    	objList = getConciseCampaignGroupDefinitions();
			    }  else if (reqType.equals("CommunicationDO")) {
			    	objList = getConciseCommunications();
			    } else if (reqType.equals("CommunicationDefinitionDO")) {
			    	objList = getConciseCommunicationDefinitions();
			    } else if (reqType.equals("ReplyDefinitionDO")) {
			    	objList = getConciseReplyDefinitions();
			    } else if (reqType.equals("CustomNodeDefinitionDO")) {
			    	objList = getCustomNodeDefinitions();
			    }  else if (reqType.equals("SeedListDO")) {
			    	objList = getConciseSeedLists();
			    } else if (reqType.equals("ResponseListItemDO")) {
			    	objList = getResponseListItems();
			    } else if (reqType.equals("FlowDO")) {
			    	objList = getConciseFlows();
			    } else if (reqType.equals("NodeDO")) {
			    	objList = getConciseNodes();
			    } else if (reqType.equals("ExportDefinitionDO")) {
			    	objList = getConciseExportDefinitions();
			    } else if (reqType.equals("TreatmentDO")) {
			    	objList = getConciseTreatments();
			    } else if (reqType.equals("FieldInfoGroupDO")) {
			    	objList = getConciseFieldInfoGroups();
			    } else if (reqType.equals("FieldInfoTagDO")) {
			    	objList = getFieldInfoTags();
			    } else if (reqType.equals("EventDataDO")) {
			    	objList = getConciseEvents();
			    } else if (reqType.equals("ProcessDO")) {
			    	objList = getConciseProcesses();
			    } else if (reqType.equals("IdentifierDO")) {
			    	objList = getIdentifiers();
			    } else if (reqType.equals("TreatmentCampaignSetDO")) {
			    	objList = getConciseTreatmentCampaignSets();
			    } else {
					// This exception is not an MAExtractRequestException, so it passes the catch
					// below unchanged and the matches gathered for earlier types are lost.
					throw new MASearchException("Invalid search type: " + reqType);
				}
			    retList.addAll(objList);
			    
			} catch (MAExtractRequest.MAExtractRequestException e) {
			    	// Only request-reading failures are wrapped here; ApplicationExceptions from
			    	// the per-type methods propagate as they are.
			    	throw new MASearchException("An error occurred during the search operation: ", e);
			}
		}
		return retList;
	}
	
	/**
	 * Export definitions are fetched as one flat list, and the criteria are then applied to each
	 * item in turn. DateCreated and DateModified match when the stored date is on the same
	 * calendar day as the parsed criterion.
	 */
	private List getConciseExportDefinitions() throws MASearchException, ApplicationException {
		
		List objList = null;
		List retList = new ArrayList();
		
		SearchItem channelID = maExReq.getSearchItem("ChannelID");
		SearchItem dateCreatedString = maExReq.getSearchItem("DateCreated");
		SearchItem dateModifiedString = maExReq.getSearchItem("DateModified");
		SearchItem description = maExReq.getSearchItem("Description");
		SearchItem infoMapUrl = maExReq.getSearchItem("InfoMapUrl");
		SearchItem whoModified = maExReq.getSearchItem("WhoModified");
		SearchItem name = maExReq.getSearchItem("Name");
		SearchItem outputType = maExReq.getSearchItem("OutputType");
		SearchItem subjectID = maExReq.getSearchItem("SubjectID");
		Date dateCreated = null;
		Date dateModified = null;
		
		// If the text fits none of the accepted date styles, stringToDate returns null and this
		// criterion is then skipped by the null test in the loop.
		if (dateCreatedString != null) {
			dateCreated = stringToDate(dateCreatedString.getValue());
		}
		
		if (dateModifiedString != null) {
			dateModified = stringToDate(dateModifiedString.getValue());
		}
		
		// The folder is not used to narrow the fetch. It is checked on each item as the last test
		// of the chain.
		FolderDO folderDO = maExReq.getSearchFolder("Folder");
		
		// A null folder is acceptable here because ExportDefinitionDO takes the flat branch of
		// getObjectList, which ignores the folder and never recurses.
		objList = getObjectList((FolderDO) null, "ExportDefinitionDO", false);		
		
		getLog().println("Matching possible item(s) against search criteria...");
		Iterator iter = objList.iterator();
		while(iter.hasNext() ){
			// Each item starts as a match, and the else-if chain stops at the first failing
			// criterion. The folder test therefore runs only for items that passed every earlier
			// check.
			boolean isMatch = true;
			
			ExportDefinitionConciseInfoDO expDefConciseDO = (ExportDefinitionConciseInfoDO)iter.next();
			
			if (channelID != null && !channelID.isMatch(expDefConciseDO.getChannelID())) {
				isMatch = false;
			} else if(dateCreated != null && compareDates(dateCreated, expDefConciseDO.getDateCreated()) != 0) {
				isMatch = false;
			} else if(dateModified != null && compareDates(dateModified, expDefConciseDO.getDateModified()) != 0) {
				isMatch = false;
			} else if (description != null && !description.isMatch(expDefConciseDO.getDescription())) {
				isMatch = false;
			} else if (infoMapUrl != null && !infoMapUrl.isMatch(expDefConciseDO.getInfoMapUrl())) {
				isMatch = false;
			} else if (whoModified != null && !whoModified.isMatch(expDefConciseDO.getWhoModified())) {
				isMatch = false;
			} else if (name != null && !name.isMatch(expDefConciseDO.getName())) {
				isMatch = false;
			} else if (outputType != null && !outputType.isMatch(Integer.toString(expDefConciseDO.getOutputType()))) {
				isMatch = false;
			} else if (subjectID != null && !subjectID.isMatch(expDefConciseDO.getSubjectID())) {
				isMatch = false;
			} else if (folderDO != null 
					    && !getXMLHandler().isFolderMatch(folderDO, expDefConciseDO.getFolder())) {
				isMatch = false;
			} 
			if (isMatch) {
				retList.add(expDefConciseDO);
				getLog().println("Export definition found: " + expDefConciseDO.getName() + " (" + expDefConciseDO.getId() + ")");
			}
		}
		return retList;
	}


	
	/**
	 * Nodes are fetched by folder and optionally by type, then filtered on flow, naming, member
	 * table, type and two date criteria.
	 */
	private List getConciseNodes() throws MASearchException, ApplicationException {
		
		List objList = null;
		List retList = new ArrayList();
		List concises = new ArrayList();
		
		SearchItem flowId = maExReq.getSearchItem("FlowId");
		SearchItem flowName = maExReq.getSearchItem("FlowName");
		SearchItem id = maExReq.getSearchItem("Id");
		SearchItem name = maExReq.getSearchItem("Name");
		SearchItem description = maExReq.getSearchItem("Description");
		SearchItem memberTable = maExReq.getSearchItem("MemberTable");
		SearchItem nodeType = maExReq.getSearchItem("NodeType");
		SearchItem dateModifiedString = maExReq.getSearchItem("DateModified");
		SearchItem lastRunOnString = maExReq.getSearchItem("LastRunOn");
		FolderDO folderDO = maExReq.getSearchFolder("Folder");
		
		Date dateModified = null;
		if (dateModifiedString != null) {
			dateModified = stringToDate(dateModifiedString.getValue());
		}
		
		Date lastRunOn = null;
		if (lastRunOnString != null) {
			lastRunOn = stringToDate(lastRunOnString.getValue());
		}
		
		// With no folder, the search starts at the context root data folder and recurses through
		// all subfolders. With a folder, only that folder is searched. A NodeType value must parse
		// as a decimal integer, or new Integer throws NumberFormatException. Without it,
		// ALL_NODE_TYPES makes getObjectList ask for each type from 1 to 301 in every folder.
		objList = getObjectList(folderDO, "NodeDO", (folderDO == null), nodeType == null?ALL_NODE_TYPES:new Integer(nodeType.getValue()).intValue());		
		
		getLog().println("Matching possible item(s) against search criteria...");
		Iterator iter = objList.iterator();
		while(iter.hasNext() ){
			boolean isMatch = true;
			
			NodeConciseInfoDO nodeConciseDO = (NodeConciseInfoDO)iter.next();
			
			if (flowId != null && !flowId.isMatch(nodeConciseDO.getFlowId())) {
				isMatch = false;
			} else if (flowName != null && !flowName.isMatch(nodeConciseDO.getFlowName())) {
				isMatch = false;
			} else if (id != null && !id.isMatch(nodeConciseDO.getId())) {
				isMatch = false;
			} else if (name != null && !name.isMatch(nodeConciseDO.getName())) {
				isMatch = false;
			} else if (description != null && !description.isMatch(nodeConciseDO.getDescription())) {
				isMatch = false;
			} else if (memberTable != null && !memberTable.isMatch(nodeConciseDO.getMemberTable())) {
				isMatch = false;
			} else if (nodeType != null && !nodeType.isMatch(Integer.toString(nodeConciseDO.getNodeType()))) {
				isMatch = false;
			} else if(dateModified != null && compareDates(dateModified, nodeConciseDO.getDateModified()) != 0) {
				// LastRunOn matches only when the node's last run falls on the same calendar day;
				// a node that never ran fails, because compareDates returns -1 for a null date.
				isMatch = false;
			} else if(lastRunOn != null && compareDates(lastRunOn, nodeConciseDO.getLastRunOn()) != 0) {
				isMatch = false;
			}
			if (isMatch) {
				retList.add(nodeConciseDO);
				getLog().println("Node found: " + nodeConciseDO.getName() + " (" + nodeConciseDO.getId() + ")");
			}
		}
		return retList;
	}
	
	/**
	 * Flows are fetched by folder and filtered on id, name, owner and two date criteria, each
	 * compared by calendar day.
	 */
	private List getConciseFlows() throws MASearchException, ApplicationException {
		
		List objList = null;
		List retList = new ArrayList();
		
		SearchItem id = maExReq.getSearchItem("Id");
		SearchItem name = maExReq.getSearchItem("Name");
		SearchItem owner = maExReq.getSearchItem("Owner");
		SearchItem dateModifiedString = maExReq.getSearchItem("DateModified");
		SearchItem dateLastRunString = maExReq.getSearchItem("DateLastRun");
		FolderDO folderDO = maExReq.getSearchFolder("Folder");

		Date dateModified = null;
		if (dateModifiedString != null) {
			dateModified = stringToDate(dateModifiedString.getValue());
		}
		
		Date dateLastRun = null;
		if (dateLastRunString != null) {
			dateLastRun = stringToDate(dateLastRunString.getValue());
		}
		
		// When folderDO is null, includeSubFolders is true, so getObjectList begins at the context
		// root data folder and walks every subfolder. A given folder is searched alone, without
		// its subfolders.
		objList = getObjectList(folderDO, "FlowDO", folderDO == null);		
		
		getLog().println("Matching possible item(s) against search criteria...");
		Iterator iter = objList.iterator();
		while(iter.hasNext() ){
			boolean isMatch = true;
			
			FlowConciseInfoDO flowConciseDO = (FlowConciseInfoDO)iter.next();
			
			if (id != null && !id.isMatch(flowConciseDO.getId())) {
				isMatch = false;
			} else if (name != null && !name.isMatch(flowConciseDO.getName())) {
				isMatch = false;
			} else if (owner != null && !owner.isMatch(flowConciseDO.getOwner())) {
				isMatch = false;
			} else if(dateModified != null && compareDates(dateModified, flowConciseDO.getDateModified()) != 0) {
				isMatch = false;
			} else if(dateLastRun != null && compareDates(dateLastRun, flowConciseDO.getDateLastRun()) != 0) {
				isMatch = false;
			}
			if (isMatch) {
				retList.add(flowConciseDO);
				getLog().println("Flow found: " + flowConciseDO.getName() + " (" + flowConciseDO.getId() + ")");
			}
		}
		return retList;
	}
	
	/**
	 * Reply definitions come from one flat service list; the folder criterion is applied per item
	 * at the end of the chain.
	 */
	private List<ReplyDefinitionConciseInfoDO> getConciseReplyDefinitions() throws MASearchException, ApplicationException {
		List<ReplyDefinitionConciseInfoDO> retList = new ArrayList<ReplyDefinitionConciseInfoDO>();
		SearchItem id = maExReq.getSearchItem("Id");
		SearchItem name = maExReq.getSearchItem("Name");
		SearchItem description = maExReq.getSearchItem("Description");
        SearchItem owner = maExReq.getSearchItem("Owner");
		SearchItem whoModified = maExReq.getSearchItem("WhoModified");
		SearchItem dateModifiedString = maExReq.getSearchItem("DateModified");
		SearchItem channel = maExReq.getSearchItem("Channel");
        

		Date dateModified = null;
		if (dateModifiedString != null) {
			dateModified = stringToDate(dateModifiedString.getValue());
		}
		
		FolderDO folderDO = maExReq.getSearchFolder("Folder");

        // ReplyDefinitionDO is a flat type in getObjectList, so the folder argument has no effect
        // on the fetch.
        List objList = getObjectList(folderDO, "ReplyDefinitionDO", false);        
        
        getLog().println("Matching possible item(s) against search criteria...");
        
        Iterator iter = objList.iterator();
        while(iter.hasNext() ){
            Object next = iter.next();
            // Elements of any other class in the returned list are skipped instead of causing a
            // ClassCastException at the cast.
            if (!(next instanceof ReplyDefinitionConciseInfoDO)){
                continue;
            }
            ReplyDefinitionConciseInfoDO concise = (ReplyDefinitionConciseInfoDO)next;

            boolean isMatch = true;
            if (id != null && !id.isMatch(concise.getId())) {
                isMatch = false;
            } else if (name != null && !name.isMatch(concise.getName())) {
                isMatch = false;
            } else if (description != null && !description.isMatch(concise.getDescription())) {
                isMatch = false;
            } else if (owner != null && !owner.isMatch(concise.getOwner())) {
                isMatch = false;
            } else if (whoModified != null && !whoModified.isMatch(concise.getWhoModified())) {
                isMatch = false;
            } else if(dateModified != null && compareDates(dateModified, concise.getDateModified()) != 0) {
                isMatch = false;
            } else if(channel != null && !channel.isMatch(concise.getChannel())) {
                isMatch = false;
            } else if(folderDO != null && !getXMLHandler().isFolderMatch(folderDO, concise.getFolder())){
            	isMatch = false;
            }
			if (isMatch) {
				retList.add(concise);
				getLog().println("Reply definition found: " + concise.getName() + " ("
						+ concise.getId() + ")");
			}
		}
		return retList;
	}
	
	/**
	 * Communication definitions follow the same pattern as reply definitions: a flat fetch, then
	 * per-item tests ending with the folder check.
	 */
	private List getConciseCommunicationDefinitions() throws MASearchException, ApplicationException {
		
		List objList = null;
		List retList = new ArrayList();
		
		SearchItem id = maExReq.getSearchItem("Id");
		SearchItem name = maExReq.getSearchItem("Name");
		SearchItem description = maExReq.getSearchItem("Description");
        SearchItem owner = maExReq.getSearchItem("Owner");
		SearchItem whoModified = maExReq.getSearchItem("WhoModified");
		SearchItem dateModifiedString = maExReq.getSearchItem("DateModified");
		SearchItem channel = maExReq.getSearchItem("Channel");
        

		Date dateModified = null;
		if (dateModifiedString != null) {
			dateModified = stringToDate(dateModifiedString.getValue());
		}
		
		FolderDO folderDO = maExReq.getSearchFolder("Folder");
		// The folder passed here is ignored by the flat branch of getObjectList; it matters only
		// in the folder test inside the loop.
		objList = getObjectList(folderDO, "CommunicationDefinitionDO", false);		
		
		getLog().println("Matching possible item(s) against search criteria...");
		Iterator iter = objList.iterator();
		while(iter.hasNext() ){
			Object next = iter.next();
			// Items that are not CommunicationDefinitionConciseInfoDO are passed over without a
			// cast.
			if(next instanceof CommunicationDefinitionConciseInfoDO){
				CommunicationDefinitionConciseInfoDO commDefConciseDO = (CommunicationDefinitionConciseInfoDO)next;
				boolean isMatch = true;
				if (id != null && !id.isMatch(commDefConciseDO.getId())) {
					isMatch = false;
				} else if (name != null && !name.isMatch(commDefConciseDO.getName())) {
					isMatch = false;
				} else if (description != null && !description.isMatch(commDefConciseDO.getDescription())) {
					isMatch = false;
				} else if (owner != null && !owner.isMatch(commDefConciseDO.getOwner())) {
					isMatch = false;
				} else if (whoModified != null && !whoModified.isMatch(commDefConciseDO.getWhoModified())) {
					isMatch = false;
				} else if(dateModified != null && compareDates(dateModified, commDefConciseDO.getDateModified()) != 0) {
					isMatch = false;
				} else if(channel != null && !channel.isMatch(commDefConciseDO.getChannel())) {
					isMatch = false;
				} else if(folderDO != null && !getXMLHandler().isFolderMatch(folderDO, commDefConciseDO.getFolder())){
					isMatch = false;
				}
				if (isMatch) {
					retList.add(commDefConciseDO);
					getLog().println("Communication definition found: " + commDefConciseDO.getName() + " (" + commDefConciseDO.getId() + ")");
				}
			}
		}
		return retList;
	}
	
	/**
	 * Communications are fetched as one flat list; the folder criterion is applied through the
	 * campaigns that own them rather than through a folder on the communication.
	 */
	private List getConciseCommunications() throws MASearchException, ApplicationException {
		
		List objList = null;
		List retList = new ArrayList();
		
		SearchItem campId = maExReq.getSearchItem("CampaignId");
		SearchItem campName = maExReq.getSearchItem("CampaignName");
		SearchItem id = maExReq.getSearchItem("Id");
		SearchItem name = maExReq.getSearchItem("Name");
		SearchItem nodeName = maExReq.getSearchItem("Name");
		SearchItem description = maExReq.getSearchItem("Description");
		SearchItem code = maExReq.getSearchItem("Code");
		SearchItem startDateString = maExReq.getSearchItem("StartDate");
		SearchItem endDateString = maExReq.getSearchItem("EndDate");
		SearchItem dateModifiedString = maExReq.getSearchItem("DateModified");
		FolderDO folderDO = maExReq.getSearchFolder("Folder");
		
		Date startDate = null;
		if (startDateString != null) {
			startDate = stringToDate(startDateString.getValue());
		}
		
		Date endDate = null;
		if (endDateString != null) {
			endDate = stringToDate(endDateString.getValue());
		}
		
		Date dateModified = null;
		if (dateModifiedString != null) {
			dateModified = stringToDate(dateModifiedString.getValue());
		}
		
		// CommunicationDO is a flat type in getObjectList, so folderDO has no effect on the fetch.
		// With a folder given, only communications whose campaign is in that folder are kept.
		objList = getObjectList(folderDO, "CommunicationDO", (folderDO == null));		
		
		// When no folder is given, folderCampIds stays null and the campaign membership test below
		// is off. With a folder, it holds the Ids of campaigns found directly in that folder
		// (includeSubFolders is false), so a communication whose campaign sits in a subfolder is
		// rejected.
		List folderCampIds = null;
		if (folderDO != null) {
			folderCampIds = new ArrayList();
			Iterator campIter = getObjectList(folderDO, "CampaignDO", false).iterator();
			while (campIter.hasNext()) {
				// The CampaignDO branch of getObjectList returns campaign concise objects, so this
				// cast holds for that list.
				folderCampIds.add(((CampaignConciseInfoDO) campIter.next()).getId());
			}
		}
		
		getLog().println("Matching possible item(s) against search criteria...");
		Iterator iter = objList.iterator();
		while(iter.hasNext() ){
			boolean isMatch = true;
			
			CommunicationConciseInfoDO commConciseDO = (CommunicationConciseInfoDO)iter.next();
			
			// CampaignId and CampaignName are compared against the values carried on the
			// communication itself, not on a loaded campaign.
			if (campId != null && !campId.isMatch(commConciseDO.getCampaignId())) {
				isMatch = false;
			} else if (campName != null && !campName.isMatch(commConciseDO.getCampaignName())) {
				isMatch = false;
			} else if (id != null && !id.isMatch(commConciseDO.getId())) {
				isMatch = false;
			} else if (name != null && !name.isMatch(commConciseDO.getName())) {
				isMatch = false;
			} else if (nodeName != null && !nodeName.isMatch(commConciseDO.getName())) {
				isMatch = false;
			} else if (description != null && !description.isMatch(commConciseDO.getDescription())) {
				isMatch = false;
			} else if (code != null && !code.isMatch(commConciseDO.getCode())) {
				isMatch = false;
			} else if(startDate != null && compareDates(startDate, commConciseDO.getStartDate()) != 0) {
				isMatch = false;
			} else if(endDate != null && compareDates(endDate, commConciseDO.getEndDate()) != 0) {
				isMatch = false;
			} else if(dateModified != null && compareDates(dateModified, commConciseDO.getDateModified()) != 0) {
				isMatch = false;
			} else if (folderCampIds != null && !folderCampIds.contains(commConciseDO.getCampaignId())) {
				isMatch = false;
			}
			if (isMatch) {
				retList.add(commConciseDO);
				getLog().println("Communication found: " + commConciseDO.getName() + " (" + commConciseDO.getId() + ")");
			}
		}
		return retList;
	}
	
	/**
	 * Campaigns are fetched by folder and filtered on naming, owner, code, campaign type and three
	 * day-level date criteria.
	 */
	private List getConciseCampaigns() throws MASearchException, ApplicationException {
		
		List objList = null;
		List retList = new ArrayList();
		
		SearchItem id = maExReq.getSearchItem("Id");
		SearchItem name = maExReq.getSearchItem("Name");
		SearchItem description = maExReq.getSearchItem("Description");
		SearchItem owner = maExReq.getSearchItem("Owner");
		SearchItem code = maExReq.getSearchItem("Code");
		SearchItem campaignType = maExReq.getSearchItem("CampaignType");
		SearchItem startDateString = maExReq.getSearchItem("StartDate");
	    SearchItem endDateString = maExReq.getSearchItem("EndDate");
	    SearchItem dateModifiedString = maExReq.getSearchItem("DateModified");
	    FolderDO folderDO = maExReq.getSearchFolder("Folder");
		
		Date startDate = null;
		if (startDateString != null) {
			startDate = stringToDate(startDateString.getValue());
		}
		
		Date endDate = null;
		if (endDateString != null) {
			endDate = stringToDate(endDateString.getValue());
		}
		
		Date dateModified = null;
		if (dateModifiedString != null) {
			dateModified = stringToDate(dateModifiedString.getValue());
		}
		
		// Without a folder, every folder from the context root down is searched. With one, only
		// that folder is searched, and only campaigns directly in it are candidates.
		objList = getObjectList(folderDO, "CampaignDO", (folderDO == null));		
		
		getLog().println("Matching possible item(s) against search criteria...");
		Iterator iter = objList.iterator();
		while(iter.hasNext() ){
			boolean isMatch = true;
			
			CampaignConciseInfoDO campConciseDO = (CampaignConciseInfoDO)iter.next();
			
			if (id != null && !id.isMatch(campConciseDO.getId())) {
				isMatch = false;
			} else if (name != null && !name.isMatch(campConciseDO.getName())) {
				isMatch = false;
			} else if (description != null && !description.isMatch(campConciseDO.getDescription())) {
				isMatch = false;
			} else if (owner != null && !owner.isMatch(campConciseDO.getOwner())) {
				isMatch = false;
			} else if (code != null && !code.isMatch(campConciseDO.getCode())) {
				isMatch = false;
			} else if (campaignType != null && !campaignType.isMatch(campConciseDO.getCampaignType())) {
				isMatch = false;
			} else if(startDate != null && compareDates(startDate, campConciseDO.getStartDate()) != 0) {
				isMatch = false;
			} else if(endDate != null && compareDates(endDate, campConciseDO.getEndDate()) != 0) {
				isMatch = false;
			} else if(dateModified != null && compareDates(dateModified, campConciseDO.getDateModified()) != 0) {
				isMatch = false;
			}
			if (isMatch) {
				retList.add(campConciseDO);
				getLog().println("Campaign found: " + campConciseDO.getName() + " (" + campConciseDO.getId() + ")");
			}
		}
		return retList;
	}
	
    /**
     * Campaign group definitions are read straight from the group service instead of through
     * getObjectList, so no folder fetch or recursion happens. A folder is tested per item.
     */
    private List<CampaignGroupDefinitionConciseInfoDO> getConciseCampaignGroupDefinitions() throws MASearchException, ApplicationException {
        List<CampaignGroupDefinitionConciseInfoDO> concises = new ArrayList<CampaignGroupDefinitionConciseInfoDO>();
        SearchItem id = maExReq.getSearchItem("Id");
        SearchItem name = maExReq.getSearchItem("Name");
        SearchItem description = maExReq.getSearchItem("Description");
        SearchItem whoModified = maExReq.getSearchItem("WhoModified");
        SearchItem dateModifiedString = maExReq.getSearchItem("DateModified");
        Date dateModified = null;
        if (dateModifiedString != null) {
            dateModified = stringToDate(dateModifiedString.getValue());
        }
        FolderDO folderDO = maExReq.getSearchFolder("Folder");
        
        try {
            // A single remote call returns every campaign group definition the session can see.
            List allObj = this.cgs.getAllCampaignGroupDefinitionConcise(sid);
            CampaignGroupDefinitionProxy proxy = null;
            List<CampaignGroupDefinitionConciseInfoDO> allConcises = new ArrayList<CampaignGroupDefinitionConciseInfoDO>();
            
            // A null result gives an empty candidate list, and elements of any other class are
            // dropped before matching.
            if (allObj != null) {
                for (Iterator iter = allObj.iterator(); iter.hasNext();) {
                    Object element = iter.next();
                    if (element instanceof CampaignGroupDefinitionConciseInfoDO) {
                       allConcises.add((CampaignGroupDefinitionConciseInfoDO) element);
                    }
                }
            }
            getLog().println("Matching possible item(s) against search criteria...");
            Iterator<CampaignGroupDefinitionConciseInfoDO> iter = allConcises.iterator();
            while(iter.hasNext() ){
                CampaignGroupDefinitionConciseInfoDO campGrpConcise = iter.next();
                boolean isMatch = true;
                if (id != null && !id.isMatch(campGrpConcise.getId())) {
                    isMatch = false;
                } else if (name != null && !name.isMatch(campGrpConcise.getName())) {
                    isMatch = false;
                } else if (description != null && !description.isMatch(campGrpConcise.getDescription())) {
                    isMatch = false;
                } else if (whoModified != null && !whoModified.isMatch(campGrpConcise.getWhoModified())) {
                    isMatch = false;
                } else if(dateModified != null && compareDates(dateModified, campGrpConcise.getDateModified()) != 0) {
                    isMatch = false;
                } else if(folderDO != null && !getXMLHandler().isFolderMatch(folderDO, campGrpConcise.getFolder())){
                    isMatch = false;
                }
                if (isMatch) {
                    concises.add(campGrpConcise);
                    getLog().println("Campaign group definition found: " + campGrpConcise.getName() + " ("
                            + campGrpConcise.getId() + ")");
                }
            }
            
        } catch (RemoteException e) {
            // Remote failures become ApplicationException, not MASearchException, so execute
            // passes them on without its own wrapper.
            throw new ApplicationException(e);
        }
        return concises;
    }
	
	/**
	 * Campaign definitions are fetched flat, then matched on naming, owner, modifier, campaign
	 * type, modified day and folder.
	 */
	private List getConciseCampaignDefinitions() throws MASearchException, ApplicationException {
		
		List objList = null;
		List retList = new ArrayList();
		
		SearchItem id = maExReq.getSearchItem("Id");
		SearchItem name = maExReq.getSearchItem("Name");
		SearchItem description = maExReq.getSearchItem("Description");
		SearchItem owner = maExReq.getSearchItem("Owner");
		SearchItem whoModified = maExReq.getSearchItem("WhoModified");
		SearchItem dateModifiedString = maExReq.getSearchItem("DateModified");
		SearchItem campaignType = maExReq.getSearchItem("CampaignType");

		Date dateModified = null;
		if (dateModifiedString != null) {
			dateModified = stringToDate(dateModifiedString.getValue());
		}
		
		FolderDO folderDO = maExReq.getSearchFolder("Folder");
		
		// The flat branch ignores the folder, so every campaign definition is a candidate and the
		// folder criterion is applied inside the loop.
		objList = getObjectList((FolderDO) null, "CampaignDefinitionDO", false);
		
		getLog().println("Matching possible item(s) against search criteria...");
		Iterator iter = objList.iterator();
		while(iter.hasNext() ){
			boolean isMatch = true;
			
			CampaignDefinitionConciseInfoDO campDefConciseDO = (CampaignDefinitionConciseInfoDO)iter.next();
			
			if (id != null && !id.isMatch(campDefConciseDO.getId())) {
				isMatch = false;
			} else if (name != null && !name.isMatch(campDefConciseDO.getName())) {
				isMatch = false;
			} else if (description != null && !description.isMatch(campDefConciseDO.getDescription())) {
				isMatch = false;
			} else if (owner != null && !owner.isMatch(campDefConciseDO.getOwner())) {
				isMatch = false;
			} else if (whoModified != null && !whoModified.isMatch(campDefConciseDO.getWhoModified())) {
				isMatch = false;
			} else if(campaignType != null && !campaignType.isMatch(campDefConciseDO.getCampaignType())) {
				isMatch = false;
			} else if(dateModified != null && compareDates(dateModified, campDefConciseDO.getDateModified()) != 0) {
				isMatch = false;
			} else if(folderDO != null && !getXMLHandler().isFolderMatch(folderDO, campDefConciseDO.getFolder())) {
				isMatch = false;
			}
			if (isMatch) {
				retList.add(campDefConciseDO);
				getLog().println("Campaign definition found: " + campDefConciseDO.getName() + " (" + campDefConciseDO.getId() + ")");
			}
		}
		return retList;
	}
	
	/**
	 * Seed lists come from the export manager as one flat list and are filtered on naming,
	 * modifier, info map URL, modified day and folder.
	 */
	private List getConciseSeedLists() throws MASearchException, ApplicationException {
		
		List objList = null;
		List retList = new ArrayList();
		
		SearchItem id = maExReq.getSearchItem("Id");
		SearchItem name = maExReq.getSearchItem("Name");
		SearchItem description = maExReq.getSearchItem("Description");
		SearchItem infoMapURL = maExReq.getSearchItem("InfoMapUrl");
		SearchItem whoModified = maExReq.getSearchItem("WhoModified");
		SearchItem dateModifiedString = maExReq.getSearchItem("DateModified");

		Date dateModified = null;
		if (dateModifiedString != null) {
			dateModified = stringToDate(dateModifiedString.getValue());
		}
		
		FolderDO folderDO = maExReq.getSearchFolder("Folder");
		
		// Passing a null folder selects no folder logic; SeedListDO is served whole by the export
		// manager in getObjectList.
		objList = getObjectList((FolderDO) null, "SeedListDO", false);
		
		getLog().println("Matching possible item(s) against search criteria...");
		Iterator iter = objList.iterator();
		while(iter.hasNext() ){
			boolean isMatch = true;
			
			SeedListConciseInfoDO seedListDO = (SeedListConciseInfoDO)iter.next();
			
			if (id != null && !id.isMatch(seedListDO.getId())) {
				isMatch = false;
			} else if (name != null && !name.isMatch(seedListDO.getName())) {
				isMatch = false;
			} else if (description != null && !description.isMatch(seedListDO.getDescription())) {
				isMatch = false;
			} else if (whoModified != null && !whoModified.isMatch(seedListDO.getWhoModified())) {
				isMatch = false;
			} else if (infoMapURL != null && !infoMapURL.isMatch(seedListDO.getInfoMapUrl())) {
				isMatch = false;
			} else if(dateModified != null && compareDates(dateModified, seedListDO.getDateModified()) != 0) {
				isMatch = false;
			} else if(folderDO != null && !getXMLHandler().isFolderMatch(folderDO, seedListDO.getFolder())) {
				isMatch = false;
			}
			if (isMatch) {
				retList.add(seedListDO);
				getLog().println("Seed list found: " + seedListDO.getName() + " (" + seedListDO.getId() + ")");
			}
		}
		return retList;
	}
	
	/**
	 * Response list entries are matched on their concise fields. Each match is then replaced by
	 * the full response loaded through the API session.
	 */
	private List getResponseListItems() throws MASearchException, ApplicationException {
		
		List objList = null;
		List retList = new ArrayList();
		
		SearchItem code = maExReq.getSearchItem("Code");
		SearchItem description = maExReq.getSearchItem("Description");
		SearchItem id = maExReq.getSearchItem("Id");
		SearchItem name = maExReq.getSearchItem("Name");
		SearchItem whoModified = maExReq.getSearchItem("WhoModified");
		FolderDO folderDO = maExReq.getSearchFolder("Folder");
		
		// The flat ResponseListItemDO branch returns config.getResponseList for the session; the
		// folder here is ignored.
		objList = getObjectList((FolderDO) null, "ResponseListItemDO", false);
		
		getLog().println("Matching possible item(s) against search criteria...");
		Iterator iter = objList.iterator();
		while(iter.hasNext() ){
			boolean isMatch = true;
			
			ResponseListItemDO responseListItemDO = (ResponseListItemDO)iter.next();
			
			if (code != null && !code.isMatch(responseListItemDO.getCode())) {
				isMatch = false;
			} else if (description != null && !description.isMatch(responseListItemDO.getDescription())) {
				isMatch = false;
			} else if (id != null && !id.isMatch(responseListItemDO.getId())) {
				isMatch = false;
			} else if (name != null && !name.isMatch(responseListItemDO.getName())) {
				isMatch = false;
			} else if (whoModified != null && !whoModified.isMatch(responseListItemDO.getWhoModified())) {
				isMatch = false;
			} else if(folderDO != null && !getXMLHandler().isFolderMatch(folderDO, responseListItemDO.getFolder())) {
				isMatch = false;
			}
			
			if (isMatch) {
				// The full object is loaded by the entry's response ID, which is a different
				// accessor from the Id criterion tested above.
				String actualResponseID = responseListItemDO.getResponseID();
				ResponseListItemDO fullResponseListItemDO = getAPISession().loadResponse(actualResponseID, true); 
				if (fullResponseListItemDO != null) {
					// The result list holds the fully loaded responses, not the concise entries
					// that were matched.
					retList.add(fullResponseListItemDO);
				} else {
					// When the load returns null, a summary of the concise entry is logged at
					// level 6 and the entry is left out; the search goes on with the next item.
					String matchData = getXMLHandler().getDefinitionSummary(responseListItemDO);
				    StringBuffer buf = new StringBuffer("A concise response match was found for the following, but the response object was not found. <");
				    buf.append(matchData);
				    buf.append(">");
				    getLog().log(6, buf.toString());
				}
			}
		}
		return retList;
	}
	
	/**
	 * Node definitions are read from configuration, narrowed to custom ones and matched on label,
	 * naming, process, modifier, date, definition type and process folder. Each match is then
	 * loaded in full.
	 */
	private List<CustomNodeDefinitionDO> getCustomNodeDefinitions() throws ApplicationException {
		SearchItem label = maExReq.getSearchItem("Label");
		SearchItem id  = maExReq.getSearchItem("Id");
		SearchItem name = maExReq.getSearchItem("Name");
		SearchItem processName  = maExReq.getSearchItem("ProcessName");
		SearchItem processDescription  = maExReq.getSearchItem("ProcessDescription");
		SearchItem whoModified = maExReq.getSearchItem("WhoModified");
		SearchItem dateModifiedString = maExReq.getSearchItem("DateModified");
		Date dateModified = null;
		if(dateModifiedString != null) {
			dateModified = stringToDate(dateModifiedString.getValue()); 
		}
		SearchItem definitionType = maExReq.getSearchItem("DefinitionType");
		SearchItem definitionTypeDescription = maExReq.getSearchItem("DefinitionTypeDescription");
		// This search reads the ProcessFolder key, not Folder, and tests it against each
		// definition's process folder.
		FolderDO processFolderDO = maExReq.getSearchFolder("ProcessFolder");
		
		List<CustomNodeDefinitionDO> retList = new ArrayList<CustomNodeDefinitionDO>();
		
		
		// A RemoteException from the configuration service arrives here already wrapped as
		// ApplicationException.
		List<NodeDefinitionConciseInfoDO> conciseDOs = getAllNodeDefinitions();
		for (NodeDefinitionConciseInfoDO conciseDO : conciseDOs) {
			// only custom node definitions (node type 100) are considered
			if(conciseDO.getNodeType() != 100) {
				continue;
			}
			boolean match = true;
			if(label != null && !label.isMatch(conciseDO.getLabel())) {
				match = false;
			} else if(id != null && !id.isMatch(conciseDO.getId())) {
				match = false;
			} else if(name != null && !name.isMatch(conciseDO.getName())) {
				match = false;
			} else if(processName != null && !processName.isMatch(conciseDO.getProcessName())) {
				match = false;
			} else if (processDescription != null && !processDescription.isMatch(conciseDO.getProcessDescription())) {
				match = false;
			} else if(whoModified != null && !whoModified.isMatch(conciseDO.getWhoModified())) {
				match = false;
			} else if (dateModified != null && compareDates(dateModified, conciseDO.getDateModified()) != 0) {
				match = false;
			} else if (definitionType != null && !definitionType.isMatch(conciseDO.getDefinitionType())) {
				match = false;
			} else if (definitionTypeDescription != null && !definitionTypeDescription.isMatch(conciseDO.getDefinitionTypeDescription())) {
				match = false;
			} else if(processFolderDO != null && !getXMLHandler().isFolderMatch(processFolderDO, conciseDO.getProcessFolder())) {
				match = false;
			}
			if(match){
				try {
					// One remote call per match loads the full definition, which is cast to
					// CustomNodeDefinitionDO before it is added.
					retList.add((CustomNodeDefinitionDO)config.getNodeDefinition(sid, conciseDO.getId()));
				} catch (RemoteException e) {
					throw new ApplicationException(e);
				}
			}
		} 
		return retList;
	}
	
	/**
	 * Returns 0 if both dates fall on the same day,
	 * Returns -1 otherwise, including when any of the input is null
	 * @param date1
	 * @param date2
	 * @return
	 */
	private int compareDates (Date date1, Date date2) {
		
		// Both dates are formatted with dd/MM/yyyy in the JVM default time zone, so the time of
		// day is dropped. For example, 09:00 and 23:59 on one day give the same text and 0; 23:59
		// and 00:01 on the next day give -1. Date order is never reported.
		int retVal = -1;
		String dateFormat = "dd/MM/yyyy";
		// A new formatter is built on each call instead of being kept in a field.
		SimpleDateFormat sdf = new SimpleDateFormat(dateFormat);
		
		if (date1 != null && date2 != null) {
			String date1String = sdf.format(date1);
			String date2String = sdf.format(date2);
			if (date1String.equals(date2String)) {
				retVal = 0;
			}
		}
		return retVal;
	}
	
	/**
	 * Parses a criterion string using the default locale's date styles. Null input, or text that
	 * no style accepts, yields null, and callers treat null as no date criterion.
	 */
	private Date stringToDate(String stringValue) throws ApplicationException {
		
		Date dateValue = null;
		if (stringValue == null) {
			return dateValue;
		}

		// Leading and trailing whitespace is removed first so that it cannot make every style
		// fail.
		stringValue = stringValue.trim();
		// Styles are tried from SHORT to MEDIUM, LONG and FULL, and the first successful parse
		// wins, so text accepted by SHORT is never tried against the longer styles.
		DateFormat df = DateFormat.getDateInstance(DateFormat.SHORT);

		try {
			dateValue = df.parse(stringValue);
		} 
		catch (ParseException e) {
			try {
				df = DateFormat.getDateInstance(DateFormat.MEDIUM);
				dateValue = df.parse(stringValue);
			} catch (ParseException e1) {
				try {
					df = DateFormat.getDateInstance(DateFormat.LONG);
					dateValue = df.parse(stringValue);
				} catch (ParseException e2) {
					try {
						df = DateFormat.getDateInstance(DateFormat.FULL);
						dateValue = df.parse(stringValue);
					} catch (ParseException e3) {
						// Only the FULL failure message is logged; the value stays null and that
						// criterion is then skipped by the caller.
						getLog().println("Date parsing exception " + e3.getMessage());
					}
				}
			}
		}
		return dateValue;
	}
	
	/**
	 * Convenience overload that fetches without a node type filter by passing ALL_NODE_TYPES.
	 */
	public List getObjectList(FolderDO thisFolder, String objType, boolean includeSubFolders) throws MASearchException,
			ApplicationException {
		
		return getObjectList(thisFolder, objType, includeSubFolders, ALL_NODE_TYPES);
		
	}
	
	/**
	 * Flat types are fetched whole from their service, and folder and subfolder arguments are
	 * ignored. CampaignDO, FlowDO and NodeDO are fetched per folder, after a check that the folder
	 * exists. With includeSubFolders, every child folder is searched recursively and its items are
	 * appended after the parent's. A null service result counts as zero items.
	 */
	public List getObjectList(FolderDO thisFolder, String objType, boolean includeSubFolders, int nodeType) throws MASearchException,
	ApplicationException {
		
		List objList = null;
		List retList = new ArrayList();
		List nodeTypeList = new ArrayList();
		
		boolean folderBasedSearch = false;
		
		try {
			// Types handled in this first group leave folderBasedSearch false, which selects the
			// Searching log prefix and blocks the subfolder walk below.
			if (objType.equals("CampaignDefinitionDO")) {
				objList = config.getCampaignDefinitionsConciseInfo(sid, null, false);
			} else if (objType.equals("CommunicationDefinitionDO")) {
				objList = config.getAllCommunicationDefinitionsConciseInfo(sid);
			} else if (objType.equals("CommunicationDO")) {
				objList = cm.getCommunicationsConciseInfoList(sid);
			} else if (objType.equals("ExportDefinitionDO")) {
				objList = em.getAllExportDefinitionConciseInfoList(sid, "", null);	
			} else if (objType.equals("SeedListDO")) {
				objList = em.getAllSeedLists(sid);	
			} else if (objType.equals("ReplyDefinitionDO")) {
                objList = config.getReplyDefinitionConciseInfo(sid);    
            } else if (objType.equals("ResponseListItemDO")) {
                objList = config.getResponseList(sid);    
            } else if (objType.endsWith("CustomNodeDefinitionDO")) {
				objList = getCustomNodeDefinitions();
			} else if(objType.endsWith("TreatmentDO")) {
				objList = getAllConciseTreatments();
			} else if(objType.endsWith("FieldInfoGroupDO")) {
				objList = getAllConciseFieldInfoGroups();
			} else if(objType.endsWith("FieldInfoTagDO")) {
				objList = getAllFieldInfoTags();
			} else {
				// Only CampaignDO, FlowDO and NodeDO are valid past this point; any other name is
				// rejected below.
				folderBasedSearch = true;
				// A null folder, or one with an empty name, is replaced by the context root data
				// folder when a context exists.
				if ((thisFolder == null || thisFolder.getName().equals(""))
						&& getContext() != null) {
					thisFolder = getContext().getRootDataFolder();
				}

				// The existence check goes through the API session. A missing folder is logged at
				// level 7 and raised, and the catch below wraps it as MASearchException.
				boolean folderExists = getAPISession().folderExists(thisFolder);
				if (!folderExists) {
					String msg = "The folder <" + thisFolder.getFullPathName() + "> does not exist.";
					getLog().log(7, msg);
					throw new ApplicationException(msg);
				}

				if (objType.equals("CampaignDO")) {
					objList = cm.getCampaignsConciseInfo(sid, thisFolder, null);
				} else if (objType.equals("FlowDO")) {
					objList = fm.getFlowsConciseInfo(sid, thisFolder, null);
				} else if (objType.equals("NodeDO")) {
					// The all-types case issues 301 remote calls per folder, one per type number,
					// and joins the non-null results in type order.
					if(nodeType == ALL_NODE_TYPES) {
						List nodeObjList = null;
						objList = new ArrayList();
						for(int thisNodeType = 1; thisNodeType <= 301; thisNodeType++) {
							// The one list is cleared before each call so every request asks for
							// exactly one node type.
							nodeTypeList.clear();
							nodeTypeList.add(new Integer(thisNodeType));
							nodeObjList = fm.getNodesConciseInfo(sid, thisFolder, nodeTypeList);
							if(nodeObjList != null) {
								objList.addAll(nodeObjList);
							}
						}
					} else {
						// A specific node type gives a single remote call restricted to that type.
						nodeTypeList.add(new Integer(nodeType));
						objList = fm.getNodesConciseInfo(sid, thisFolder, nodeTypeList);
					}
				} else {
					// This is caught by the ApplicationException clause below, since
					// MASearchException extends it, and is then wrapped in a second
					// MASearchException.
					throw new MASearchException("Invalid search type: " + objType);
				}

			}
			
		} catch (RemoteException e) {
			throw new MASearchException("Problem retrieving concise info: ", e);
		} catch (ApplicationException e) {
			throw new MASearchException("Problem retrieving concise info: ", e);
		}
		// The log prefix reports whether the search was flat, limited to a named folder or running
		// over all folders.
		if (!folderBasedSearch) {
			getLog().print("Searching: ");
		} else if (thisFolder != null && !thisFolder.getName().equals("")) {
			getLog().print("Searched folder: " + thisFolder.getFullPathName() + " - ");
		} else {
			getLog().print("Searching ALL folders: ");
		}
		
		if (objList != null) {
			getLog().println(objList.size() + " possible item(s) of the correct type found");
		} else {
			getLog().println("0 possible item(s) of the correct type found");
		}
		
		if (objList != null) {
			retList.addAll(objList);
		}
		
		// Each child returned by config.getFolders is searched with includeSubFolders true, which
		// walks the whole subtree depth first. The recursive calls use the three-argument
		// overload.
		if (folderBasedSearch && includeSubFolders) {
			List folderList = new ArrayList();
			try {
				folderList = config.getFolders(sid, thisFolder);
				Iterator iter = folderList.iterator();
				while (iter.hasNext()) {
					FolderDO nextFolder = (FolderDO) iter.next();
					objList = getObjectList(nextFolder, objType, true);
					if (objList != null) {
						retList.addAll(objList);
					}
				}
			} catch (RemoteException e1) {
				throw new MASearchException("Problem traversing folders: ", e1);
			} catch (ApplicationException e1) {
				throw new MASearchException("Problem traversing folders: ", e1);
			}
		}
		return retList;
	}
	
	/**
	 * Returns every node definition known to the configuration service; a RemoteException is
	 * wrapped as ApplicationException.
	 */
	private List<NodeDefinitionConciseInfoDO> getAllNodeDefinitions() throws ApplicationException {
		List<NodeDefinitionConciseInfoDO> nodeDefs = new ArrayList<NodeDefinitionConciseInfoDO>();
		try {
			nodeDefs = config.getAllNodeDefinitions(sid);
		} catch (RemoteException re) {
			throw new ApplicationException(re);
		}
		return nodeDefs;
	}
	
	/**
	 * Treatments are fetched flat and matched on the shared Name, Id, Description, DateModified
	 * and WhoModified criteria, then on folder, then on Code.
	 */
	private List getConciseTreatments() throws ApplicationException {
		List treatmentsConcise = new ArrayList();
		// TreatmentDO takes the endsWith branch in getObjectList, which calls
		// getAllConciseTreatments.
		List objList = getObjectList((FolderDO)null, "TreatmentDO", false);		
		getLog().println("Matching possible item(s) against search criteria...");
		
		SearchItem code = maExReq.getSearchItem("Code");
		FolderDO folderDO = maExReq.getSearchFolder("Folder");
		
		if(objList != null) {
			Iterator it = objList.iterator();
			while(it.hasNext()) {
				Object next = it.next();
				if (next != null && next instanceof TreatmentConciseInfoDO) {
					TreatmentConciseInfoDO concise = (TreatmentConciseInfoDO) next;
					// testConciseStandardValues returns false for a null request or item and
					// otherwise applies the five common criteria.
					boolean isMatch = testConciseStandardValues(maExReq, concise);
					if (isMatch && folderDO != null  && !getXMLHandler().isFolderMatch(folderDO, concise.getFolder())) {
						isMatch = false;
					}
					// The Code test runs only if the item is still a match after the standard and
					// folder tests.
					if (isMatch && code != null && !code.isMatch(concise.getCode())) {
						isMatch = false;
					} 
					if (isMatch ){
						treatmentsConcise.add(concise);
					}
				} 				
			}
		}	    
		return treatmentsConcise;
	}

	/**
	 * Field info groups use the same shared tests as treatments plus an optional folder test; no
	 * type-specific criteria exist.
	 */
	private List getConciseFieldInfoGroups() throws ApplicationException {

		List conciseList = new ArrayList();
		List objList = getObjectList((FolderDO)null, "FieldInfoGroupDO", false);		
		getLog().println("Matching possible item(s) against search criteria...");
		
		FolderDO folderDO = maExReq.getSearchFolder("Folder");
		
		if(objList != null) {
			Iterator it = objList.iterator();
			while(it.hasNext()) {
				Object next = it.next();
				if (next != null && next instanceof FieldInfoGroupConciseInfoDO) {
					FieldInfoGroupConciseInfoDO concise = (FieldInfoGroupConciseInfoDO) next;
					boolean isMatch = testConciseStandardValues(maExReq, concise);
					if (isMatch && folderDO != null  && !getXMLHandler().isFolderMatch(folderDO, concise.getFolder())) {
						isMatch = false;
					}
					if (isMatch){
						conciseList.add(concise);
					}
				} 				
			}
		}	    
		return conciseList;
	}
	
	/**
	 * Identifiers are read from the inbound assets service, with null elements dropped, and
	 * matched on naming, physical name, description, modified day, modifier, id, type and type
	 * description.
	 */
	private List<IdentifierDO> getIdentifiers() throws ApplicationException {
		 
		List<IdentifierDO> identifiers = new ArrayList<IdentifierDO>();
		List<IdentifierDO> allIdentifiers = new ArrayList<IdentifierDO>();
		
		try {
			// A RemoteException from the service is wrapped as ApplicationException; a null list
			// leaves no candidates and returns an empty result.
			List<IdentifierDO> list = this.ia.getIdentifiers(sid);			
			if (list != null) {
				for (IdentifierDO identifier : list) {
					if (identifier != null) {
						allIdentifiers.add(identifier);
					}
				}
			}
		} catch (RemoteException e) {
			throw new ApplicationException(e);
		}
		
		for (IdentifierDO identifier : allIdentifiers) {
			boolean isMatch = true;
			SearchItem id = maExReq.getSearchItem("Id");
			SearchItem name = maExReq.getSearchItem("Name");
			SearchItem physicalName = maExReq.getSearchItem("PhysicalName");
			SearchItem description = maExReq.getSearchItem("Description");
			SearchItem owner = maExReq.getSearchItem("Owner");
			SearchItem whoModified = maExReq.getSearchItem("WhoModified");
			SearchItem dateModifiedString = maExReq.getSearchItem("DateModified");
			SearchItem type = maExReq.getSearchItem("Type");
			SearchItem typeDescription = maExReq.getSearchItem("TypeDescription");
			Date dateModified = null;
			
			if (dateModifiedString != null) {
				dateModified = stringToDate(dateModifiedString.getValue());
			}
			
			// The chain stops at the first failing criterion; when no criterion is present, every
			// non-null identifier is returned.
			if (name != null && !name.isMatch(identifier.getName())) {
				isMatch = false;
			} else if (physicalName != null && !physicalName.isMatch(identifier.getPhysicalName())) {
				isMatch = false;
			} else if (description != null && !description.isMatch(identifier.getDescription())) {
				isMatch = false;
			} else if (dateModified != null && compareDates(dateModified, identifier.getDateModified()) != 0) {
				isMatch = false;
			} else if (whoModified != null && !whoModified.isMatch(identifier.getWhoModified())) {
				isMatch = false;
			} else if (id != null && !id.isMatch(identifier.getId())) {
				isMatch = false;
			} else if (type != null && !type.isMatch(identifier.getType())) {
				isMatch = false;
			} else if (typeDescription != null && !typeDescription.isMatch(identifier.getTypeDescription())) {
				isMatch = false;
			}

			if (isMatch) {
				identifiers.add(identifier);
			}
		}		
		return identifiers;
	}
	
	/**
	 * Processes are read from the inbound assets service and matched on naming, description,
	 * modified day, modifier, folder and process type.
	 */
	private List<ProcessConciseDO> getConciseProcesses() throws ApplicationException {
		
		List<ProcessConciseDO> concises = new ArrayList<ProcessConciseDO>();
		List<ProcessConciseDO> allConcises = null;
		
		try {
			// A remote failure is wrapped as ApplicationException before any criteria are read.
			allConcises = this.ia.getProcesses(sid);
		} catch (RemoteException e) {
			throw new ApplicationException(e);
		}
		
		// A null list skips matching and returns an empty result.
		if (allConcises != null) {
			SearchItem id = maExReq.getSearchItem("Id");
			SearchItem name = maExReq.getSearchItem("Name");
			SearchItem processType = maExReq.getSearchItem("ProcessType");
			SearchItem processTypeDescription = maExReq.getSearchItem("ProcessTypeDescription");
			SearchItem description = maExReq.getSearchItem("Description");	
			FolderDO folderDO = maExReq.getSearchFolder("Folder");
			SearchItem dateModifiedString = maExReq.getSearchItem("DateModified");
			SearchItem whoModified = maExReq.getSearchItem("WhoModified");

			Date dateModified = null;
			if (dateModifiedString != null) {
				dateModified = stringToDate(dateModifiedString.getValue());
			}
			
			for (ProcessConciseDO concise : allConcises) {
				boolean isMatch = true;
				if (id != null && !id.isMatch(concise.getId())) {
					isMatch = false;
				} else if (name != null && !name.isMatch(concise.getName())) {
					isMatch = false;
				} else if (description != null && !description.isMatch(concise.getDescription())) {
					isMatch = false;
				} else if (dateModified != null && compareDates(dateModified, concise.getDateModified()) != 0) {
					isMatch = false;
				} else if (whoModified != null && !whoModified.isMatch(concise.getWhoModified())) {
					isMatch = false;
				} else if (folderDO != null && !getXMLHandler().isFolderMatch(folderDO, concise.getFolder())) {
					isMatch = false;
				} else if (processTypeDescription != null && !processTypeDescription.isMatch(concise.getProcessTypeDescription())) {
					isMatch = false;
				} else if (processType != null && !processType.isMatch(concise.getProcessType())) {
					isMatch = false;
				}
				if (isMatch) {
					concises.add(concise);
				}
			}
		}
		
		return concises;
	}

	/**
	 * Events come from the inbound assets service; null elements are skipped and the rest are
	 * matched on naming, physical name, description, modified day, modifier and id.
	 */
	private List<EventConciseDO> getConciseEvents() throws ApplicationException {

		List<EventConciseDO> conciseEvents = new ArrayList<EventConciseDO>();
		List<EventConciseDO> allConcises = null;

		try {
			// Remote failures are wrapped as ApplicationException.
			allConcises = this.ia.getEvents(sid);
		} catch (RemoteException e) {
			throw new ApplicationException(e);
		}
		if (allConcises != null) {
			for (EventConciseDO eventConcise : allConcises) {
				if (eventConcise != null) {
					boolean isMatch = true;
					SearchItem id = maExReq.getSearchItem("Id");
					SearchItem name = maExReq.getSearchItem("Name");
					SearchItem physicalName = maExReq.getSearchItem("PhysicalName");
					SearchItem description = maExReq.getSearchItem("Description");
					SearchItem owner = maExReq.getSearchItem("Owner");
					SearchItem whoModified = maExReq.getSearchItem("WhoModified");
					SearchItem dateModifiedString = maExReq.getSearchItem("DateModified");
					Date dateModified = null;
					if (dateModifiedString != null) {
						dateModified = stringToDate(dateModifiedString.getValue());
					}

					if (name != null && !name.isMatch(eventConcise.getName())) {
						isMatch = false;
					} else if (physicalName != null
							&& !physicalName.isMatch(eventConcise.getPhysicalName())) {
						isMatch = false;
					} else if (description != null && !description.isMatch(eventConcise.getDescription())) {
						isMatch = false;
					} else if (dateModified != null && compareDates(dateModified, eventConcise.getDateModified()) != 0) {
						isMatch = false;
					} else if (whoModified != null && !whoModified.isMatch(eventConcise.getWhoModified())) {
						isMatch = false;
					} else if (id != null && !id.isMatch(eventConcise.getId())) {
						isMatch = false;
					}
					if (isMatch) {
						conciseEvents.add(eventConcise);
					}
				}
			}
		}
		return conciseEvents;
	}
	
	/**
	 * Field info tags are fetched flat and matched on id, name, description, modifier and modified
	 * day.
	 */
	private List<FieldInfoTagDO> getFieldInfoTags() throws ApplicationException {
		
		List<FieldInfoTagDO> fieldInfoTags = new ArrayList<FieldInfoTagDO>();
		
		try {
			List objList = getObjectList((FolderDO)null, "FieldInfoTagDO", false);
			getLog().println("Matching possible item(s) against search criteria...");

			FolderDO folderDO = maExReq.getSearchFolder("Folder");
            
			if (objList != null) {
				SearchItem id = maExReq.getSearchItem("Id");
				SearchItem name = maExReq.getSearchItem("Name");
				SearchItem description = maExReq.getSearchItem("Description");
				SearchItem owner = maExReq.getSearchItem("Owner");
				// The modifier criterion is read under the key ModifiedUser, yet it is compared
				// with each tag's getWhoModified value.
				SearchItem modifiedUser = maExReq.getSearchItem("ModifiedUser");
				SearchItem dateModifiedString = maExReq.getSearchItem("DateModified");

				Date dateModified = null;
				if (dateModifiedString != null) {
					dateModified = stringToDate(dateModifiedString.getValue());
				}

				for (Iterator it = objList.iterator(); it.hasNext();) {
					Object next = it.next();
					if (next != null && next instanceof FieldInfoTagDO) {
						FieldInfoTagDO fieldInfoTagDO = (FieldInfoTagDO) next;
						boolean isMatch = true;
						
						if (id != null && !id.isMatch(fieldInfoTagDO.getId())) {
							isMatch = false;
						} else if (name != null && !name.isMatch(fieldInfoTagDO.getName())) {
							isMatch = false;
						} else if (description != null && !description.isMatch(fieldInfoTagDO.getDescription())) {
							isMatch = false;
						} else if (modifiedUser != null && !modifiedUser.isMatch(fieldInfoTagDO.getWhoModified())) {
							isMatch = false;
						} else if (dateModified != null && compareDates(dateModified, fieldInfoTagDO.getDateModified()) != 0) {
							isMatch = false;
						}
						if (isMatch) {
							fieldInfoTags.add(fieldInfoTagDO);
						}
					}
				}
			}
			return fieldInfoTags;
		} catch (MASearchException e) {
			throw new ApplicationException(e);
		}
	}
			
	/**
	 * Returns the service list as it is, possibly null; callers check for null before iterating.
	 */
	private List getAllConciseTreatments() throws ApplicationException {
		List all = null;
		try {
			all = ti.getAllTreatmentConcise(sid);
		} catch (RemoteException re) {
			throw new ApplicationException(re);
		}
		return all;
	}
	
	/**
	 * Same pattern for field info groups: a remote failure becomes ApplicationException, and a
	 * null result passes through.
	 */
	private List getAllConciseFieldInfoGroups() throws ApplicationException {
		List all = null;
		try {
			all = figi.getAllFieldInfoGroupConcise(sid);
		} catch (RemoteException re) {
			throw new ApplicationException(re);
		}
		return all;
	}
	
	/**
	 * Same pattern for field info tags, used by the flat FieldInfoTagDO branch of getObjectList.
	 */
	private List getAllFieldInfoTags() throws ApplicationException {
		List all = null;
		try {
			all = fiti.getAllFieldInfoTags(sid);
		} catch (RemoteException re) {
			throw new ApplicationException(re);
		}
		return all;
	}
	
	/**
	 * Applies the five criteria that every CIConciseInfoDO supports. An absent criterion is
	 * skipped, and the first failing one ends the test.
	 */
	private boolean testConciseStandardValues(MAExtractRequest maExReq, CIConciseInfoDO concise) throws ApplicationException {
		boolean isMatch = false;
		// A null request or a null item yields false, so such items are never selected.
		if(maExReq != null && concise != null) {
			isMatch = true;
	        SearchItem name = maExReq.getSearchItem("Name");
			SearchItem id = maExReq.getSearchItem("Id");
			SearchItem description = maExReq.getSearchItem("Description");
			SearchItem dateModifiedString = maExReq.getSearchItem("DateModified");
			Date dateModified = null;
			if(dateModifiedString != null) {
				dateModified = stringToDate(dateModifiedString.getValue());
			}
			SearchItem whoModified = maExReq.getSearchItem("WhoModified");
			if (name != null && !name.isMatch(concise.getName())) {
				isMatch = false;
			} else if (id != null && !id.isMatch(concise.getId())) {
				isMatch = false;
			} else if (description != null && !description.isMatch(concise.getDescription())) {
				isMatch = false;
			} else if (dateModified != null && compareDates(dateModified, concise.getDateModified()) != 0) {
				isMatch = false;
			} else if (whoModified != null && !whoModified.isMatch(concise.getWhoModified())) {
				isMatch = false;
			}
		}
		
		return isMatch;
	}
	
	private BusinessContextDO getContext() {
	    return context;
	}

	/**
	 * Returns the context name, or an empty string when no context was given.
	 */
	private String getContextName() {
        String contextName = "";
        if (getContext() != null) {
            contextName = getContext().getName();
        }
        return contextName;
	}
	
	/**
	 * Builds the session on first call from the stored user and this object's log, then returns
	 * the same session on later calls.
	 */
	private APISession getAPISession() throws ApplicationException {
	    if (apiSession == null) {
	        apiSession = new APISession(maUser, null, getLog());
	    }
	    if(apiSession == null){
	    	throw new ApplicationException("failed to instantiate APISession");
	    }
	    return apiSession;
	}
	
	/**
	 * Treatment campaign sets are loaded through the API session and matched on naming, owner,
	 * modifier, modified day and folder.
	 */
	private List<TreatmentCampaignSetConciseInfoDO> getConciseTreatmentCampaignSets() throws ApplicationException {
		
        List<TreatmentCampaignSetConciseInfoDO> retList = new ArrayList<TreatmentCampaignSetConciseInfoDO>();
	    SearchItem id = maExReq.getSearchItem("Id");
	    SearchItem name = maExReq.getSearchItem("Name");
	    SearchItem description = maExReq.getSearchItem("Description");
	    SearchItem owner = maExReq.getSearchItem("Owner");
	    SearchItem whoModified = maExReq.getSearchItem("WhoModified");
	    SearchItem dateModifiedString = maExReq.getSearchItem("DateModified");
        
        Date dateModified = null;
        if (dateModifiedString != null) {
            dateModified = stringToDate(dateModifiedString.getValue());
        }
        
        FolderDO folderDO = maExReq.getSearchFolder("Folder");
        
        getLog().println("Matching possible item(s) against search criteria...");
		
        // The API session supplies every set at once; the folder criterion is applied per item in
        // the loop below.
        List<TreatmentCampaignSetConciseInfoDO> concises = getAPISession().getConciseTreatmentCampaignSets();
		
	    Iterator<TreatmentCampaignSetConciseInfoDO> iter = concises.iterator();
	    while(iter.hasNext() ){
	        TreatmentCampaignSetConciseInfoDO concise = iter.next();
	        boolean isMatch = true;
	        
	        if (id != null && !id.isMatch(concise.getId())) {
	            isMatch = false;
	        } else if (name != null && !name.isMatch(concise.getName())) {
	            isMatch = false;
	        } else if (description != null && !description.isMatch(concise.getDescription())) {
	            isMatch = false;
	        } else if (owner != null && !owner.isMatch(concise.getOwner())) {
	            isMatch = false;
	        } else if (whoModified != null && !whoModified.isMatch(concise.getWhoModified())) {
	            isMatch = false;
	        } else if(dateModified != null && compareDates(dateModified, concise.getDateModified()) != 0) {
	            isMatch = false;
	        } else if(folderDO != null && !getXMLHandler().isFolderMatch(folderDO, concise.getFolder())){
	            isMatch = false;
	        }
	        if (isMatch) {
	            retList.add(concise);
	            getLog().println("Treatment campaign set found: " + concise.getName() + " ("
	                    + concise.getId() + ")");
	        }
	    }
		
		return retList;
	}

}
