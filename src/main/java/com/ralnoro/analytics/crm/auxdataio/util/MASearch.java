/*
 * Finds marketing-automation model objects that match the criteria of an extract request, one
 * requested object type at a time. execute reads each type name from the MAExtractRequest, hands
 * it to a per-type search method, and joins the results in request order. Each search method reads
 * its criteria from that same request and fetches candidates from a remote service, for
 * folder-based types through getObjectList, which can recurse into subfolders. It keeps a
 * candidate only when every criterion supplied, and the optional folder, matches. The service
 * handles, session id and request come in through the full constructor and are shared by every
 * search, while the XML handler and API session are built on first use.
 */
package com.ralnoro.analytics.crm.auxdataio.util;

import com.ralnoro.analytics.crm.auxdataio.extract.MAExtractRequest;
import com.ralnoro.analytics.crm.bctx.client.BusinessContextDO;
import com.ralnoro.analytics.crm.client.BaseDO;
import com.ralnoro.analytics.crm.cm.client.CIConciseInfoDO;
import com.ralnoro.analytics.crm.cm.client.CampaignConciseInfoDO;
import com.ralnoro.analytics.crm.cm.client.CampaignDO;
import com.ralnoro.analytics.crm.cm.client.CampaignDefinitionConciseInfoDO;
import com.ralnoro.analytics.crm.cm.client.CampaignGroupDefinitionConciseInfoDO;
import com.ralnoro.analytics.crm.cm.client.CampaignGroupDefinitionProxy;
import com.ralnoro.analytics.crm.cm.client.CampaignGroupServiceInterface;
import com.ralnoro.analytics.crm.cm.client.CampaignInterface;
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
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.w3c.dom.Node;

/**
 * Extends Loggable. Its getLog() supplies the logger that each search writes progress lines to,
 * and that logger is also handed to the helpers built on demand below.
 */
public class MASearch extends Loggable {

	/**
	 * Tells MAExtractRequest.getSearchItem how a criterion's value is to be compared. Every date
	 * criterion read in this class (DateCreated, DateModified, StartDate, EndDate, LastRunOn,
	 * DateLastRun) is fetched with DATE, while text and numeric criteria use the single-argument
	 * form.
	 */
	public enum MatchType {
		DATE, NON_DATE
	}

	/**
	 * Left null until getAPISession first needs it, then reused for every later response load and
	 * treatment campaign set query. The license check therefore runs when the session is created,
	 * not on each call.
	 */
	APISession apiSession = null;

	private MAUser maUser;
	private BusinessContextDO context;
	/**
	 * Passed as the first argument of every remote service call in this class. It is only assigned
	 * in the constructor, so it must stay valid for the whole search run.
	 */
	private SID sid;
	private CampaignGroupServiceInterface cgs;
	private CampaignManagerInterface cm;
	private FlowManagerInterface fm;
	private FieldInfoGroupInterface figi;
	private FieldInfoTagInterface fiti;
	private MAConfigInterface config;
	private TreatmentInterface ti;
	private InboundAssetsInterface ia;

	/**
	 * Serves both as the iterator of object type names that execute walks and as the source of
	 * every criterion and folder. Each search treats a null SearchItem or FolderDO returned from
	 * it as no constraint on that field.
	 */
	private MAExtractRequest maExReq;

	private ExportManagerInterface em;
	/**
	 * Type names that execute compares, with equals, against the names the request yields.
	 * getObjectList compares them against its objType argument to choose the remote service and to
	 * decide whether a folder listing applies.
	 */
	private final static String CAMPAIGN_TYPE = "CampaignDO";
	private final static String CAMPAIGN_DEFINITION_TYPE = "CampaignDefinitionDO";
	private final static String CAMPAIGN_GROUP_TYPE = "CampaignGroupDefinitionDO";
	private final static String COMMUNICATION_TYPE = "CommunicationDO";
	private final static String COMMUNICATION_DEFINITION_TYPE = "CommunicationDefinitionDO";
	private static final String FLOW_TYPE = "FlowDO";
	private static final String REPLY_TYPE = "ReplyDefinitionDO";
	private final static String NODE_TYPE = "NodeDO";
	private final static String EXPORT_DEFINITION_TYPE = "ExportDefinitionDO";
	private final static String SEED_LIST_TYPE = "SeedListDO";
	private final static String RESPONSE_LIST_TYPE = "ResponseListItemDO";
	private final static String CUSTOM_NODE_DEFINTION_TYPE = "CustomNodeDefinitionDO";
	private final static String TREATMENT_TYPE = "TreatmentDO";
	private final static String TREATMENT_CAMPAIGN_SET_TYPE = "TreatmentCampaignSetDO";
	private final static String FIELD_INFO_GROUP_TYPE = "FieldInfoGroupDO";
	private final static String FIELD_INFO_TAG_TYPE = "FieldInfoTagDO";
	private final static String EVENT_DATA_TYPE = "EventDataDO";
	private final static String PROCESS_TYPE = "ProcessDO";
	private final static String IDENTIFIER_TYPE = "IdentifierDO";

	/**
	 * Sentinel meaning no single node type. With this value getObjectList queries node types 1 to
	 * 301 one after another. Because -1 lies outside that range, it cannot clash with a real node
	 * type passed through.
	 */
	private static final int ALL_NODE_TYPES = -1;

	/* instance variables */
	private XMLHandler xmlHandler = null;
	private DateHandler dateHandler = null;

	/**
	 * MASearchException extends ApplicationException indicating a failure
	 * occurred while searching MA objects.
	 * 
	 */
	public static class MASearchException extends ApplicationException {

		public MASearchException(String msg, Throwable t) {
			super(msg, t);
		}

		public MASearchException(String msg) {
			super(msg);
		}
	}

	/**
	 * Builds the handler once, bound to this object's log, and then returns the same instance.
	 * Searches use it for folder matching, and the response search also uses it for log summaries.
	 */
	private XMLHandler getXMLHandler() throws ApplicationException {
		if (xmlHandler == null) {
			xmlHandler = new XMLHandler(getLog());
		}
		return xmlHandler;
	}

	/**
	 * Uses the same on-demand creation as getXMLHandler and returns one DateHandler bound to this
	 * object's log for the life of the instance.
	 */
	private DateHandler getDateHandler() throws ApplicationException {
		if (dateHandler == null) {
			dateHandler = new DateHandler(getLog());
		}
		return dateHandler;
	}

	/**
	 * Accepts a request node but reads nothing from it. Like the two constructors after it, it
	 * assigns no fields, so maExReq and the service handles stay null. Only the thirteen-argument
	 * constructor prepares an instance that execute can run.
	 */
	public MASearch(Node requestNode) {
		super();
	}

	public MASearch(BaseDO conciseInfoDO) {
		super();
		return;
	}

	public MASearch(String objID) {
		super();
	}

	/**
	 * Stores each collaborator exactly as given, with no null checks. A null handle therefore
	 * shows up only when a search that uses it runs. For example, a null em affects only the
	 * export definition and seed list searches, and a null ia affects only identifiers, processes
	 * and events.
	 */
	public MASearch(MAUser maUser, BusinessContextDO contextDO, SID sid,
			CampaignManagerInterface cm,
			CampaignGroupServiceInterface cgs, FlowManagerInterface fm,
			ExportManagerInterface em, MAConfigInterface config,
			TreatmentInterface ti, FieldInfoGroupInterface figi,
			FieldInfoTagInterface fiti, InboundAssetsInterface ia,
			MAExtractRequest maExtractRequest) {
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
		return;
	}

	public static void main(String[] args) {
	}

	/**
	 * search
	 * 
	 * This method runs a search for each requested object type according to
	 * the specified search criteria and collects the matching objects.
	 */
	public List execute() throws MASearchException, ApplicationException {
		// Holds only the latest per-type result. Each pass overwrites it before appending, so the
		// running total lives solely in retList.
		List objList = null;
		List retList = new ArrayList();

		// Walks the request's type names in order. Results are appended in that order, and a type
		// named twice is searched twice, so its matches appear twice. An unknown type throws out
		// of the loop, and the results gathered for earlier types are not returned.
		while (maExReq.hasNext()) {
			try {
				String reqType = maExReq.next();
				
				// delegate based on export type
				if (reqType.equals(CAMPAIGN_TYPE)) {
					objList = getConciseCampaigns();
				} else if (reqType.equals(CAMPAIGN_DEFINITION_TYPE)) {
					objList = getConciseCampaignDefinitions();
				} else if (reqType.equals(CAMPAIGN_GROUP_TYPE)) {
					objList = getConciseCampaignGroupDefinitions();
				} else if (reqType.equals(COMMUNICATION_TYPE)) {
					objList = getConciseCommunications();
				} else if (reqType.equals(COMMUNICATION_DEFINITION_TYPE)) {
					objList = getConciseCommunicationDefinitions();
				} else if (reqType.equals(REPLY_TYPE)) {
					objList = getConciseReplyDefinitions();
				} else if (reqType.equals(CUSTOM_NODE_DEFINTION_TYPE)) {
					objList = getCustomNodeDefinitions();
				} else if (reqType.equals(SEED_LIST_TYPE)) {
					objList = getConciseSeedLists();
				} else if (reqType.equals(RESPONSE_LIST_TYPE)) {
					objList = getResponseListItems();
				} else if (reqType.equals(FLOW_TYPE)) {
					objList = getConciseFlows();
				} else if (reqType.equals(NODE_TYPE)) {
					objList = getConciseNodes();
				} else if (reqType.equals(EXPORT_DEFINITION_TYPE)) {
					objList = getConciseExportDefinitions();
				} else if (reqType.equals(TREATMENT_TYPE)) {
					objList = getConciseTreatments();
				} else if (reqType.equals(FIELD_INFO_GROUP_TYPE)) {
					objList = getConciseFieldInfoGroups();
				} else if (reqType.equals(FIELD_INFO_TAG_TYPE)) {
					objList = getFieldInfoTags();
				} else if (reqType.equals(EVENT_DATA_TYPE)) {
					objList = getConciseEvents();
				} else if (reqType.equals(PROCESS_TYPE)) {
					objList = getConciseProcesses();
				} else if (reqType.equals(IDENTIFIER_TYPE)) {
					objList = getIdentifiers();
				} else if (reqType.equals(TREATMENT_CAMPAIGN_SET_TYPE)) {
					objList = getConciseTreatmentCampaignSets();
				} else {
					throw new MASearchException("Invalid search type: "
							+ reqType);
				}
			} catch (MAExtractRequest.MAExtractRequestException e) {
				throw new MASearchException(
						"An error occurred during the search operation: ", e);
			}

			// Each dispatched search method returns a list it created itself, so objList is not
			// null when it is appended.
			retList.addAll(objList);
		}

		return retList;
	}

	/**
	 * Lists every export definition in the repository and filters it in memory. The folder
	 * criterion is checked on each item with isFolderMatch rather than by narrowing the listing.
	 * Criteria are combined with AND: the else-if chain stops at the first criterion that is
	 * present and fails, and with no criteria at all every definition is returned.
	 */
	private List getConciseExportDefinitions() throws MASearchException,
			ApplicationException {
		List objList = null;
		List retList = new ArrayList();
		SearchItem channelID = null;
		SearchItem dateCreated = null;
		SearchItem dateModified = null;
		SearchItem description = null;
		SearchItem infoMapUrl = null;
		SearchItem whoModified = null;
		SearchItem name = null;
		SearchItem outputType = null;
		SearchItem subjectID = null;
		FolderDO folderDO = null;
		ExportDefinitionConciseInfoDO expDefConciseDO = null;
		Iterator iter = null;

		// get the criteria for searching
		channelID = maExReq.getSearchItem("ChannelID");
		// Date criteria are fetched with MatchType.DATE so that they are compared as dates rather
		// than as text.
		dateCreated = maExReq.getSearchItem("DateCreated", MatchType.DATE);
		dateModified = maExReq.getSearchItem("DateModified", MatchType.DATE);
		description = maExReq.getSearchItem("Description");
		infoMapUrl = maExReq.getSearchItem("InfoMapUrl");
		whoModified = maExReq.getSearchItem("WhoModified");
		name = maExReq.getSearchItem("Name");
		outputType = maExReq.getSearchItem("OutputType");
		subjectID = maExReq.getSearchItem("SubjectID");
		folderDO = maExReq.getSearchFolder("Folder");

		// get a list of concise definitions, ignoring the folder (which will be
		// handled outside):
		objList = getObjectList(null, EXPORT_DEFINITION_TYPE, false);

		getLog().println(
				"Matching possible item(s) against search criteria...");

		// check each concise definition against the search criteria
		iter = objList.iterator();
		while (iter.hasNext()) {
			boolean isMatch = true;
			expDefConciseDO = (ExportDefinitionConciseInfoDO) iter.next();
			// A branch is entered only when its criterion is present and fails to match. A
			// definition rejected by the ChannelID test skips every later test, including the
			// folder test and its handler call.
			if ((channelID != null)
					&& channelID.isMatch(expDefConciseDO.getChannelID()) == false) {
				isMatch = false;
			} else if ((dateCreated != null)
					&& dateCreated.isMatch(expDefConciseDO.getDateCreated()) == false) {
				isMatch = false;
			} else if ((dateModified != null)
					&& dateModified.isMatch(expDefConciseDO.getDateModified()) == false) {
				isMatch = false;
			} else if ((description != null)
					&& description.isMatch(expDefConciseDO.getDescription()) == false) {
				isMatch = false;
			} else if ((infoMapUrl != null)
					&& infoMapUrl.isMatch(expDefConciseDO.getInfoMapUrl()) == false) {
				isMatch = false;
			} else if ((whoModified != null)
					&& whoModified.isMatch(expDefConciseDO.getWhoModified()) == false) {
				isMatch = false;
			} else if ((name != null)
					&& name.isMatch(expDefConciseDO.getName()) == false) {
				isMatch = false;
			} else if ((outputType != null)
					&& outputType.isMatch(Integer.toString(expDefConciseDO
							.getOutputType())) == false) {
				isMatch = false;
			} else if ((subjectID != null)
					&& subjectID.isMatch(expDefConciseDO.getSubjectID()) == false) {
				isMatch = false;
			} else if ((folderDO != null)
					&& (getXMLHandler().isFolderMatch(folderDO,
							expDefConciseDO.getFolder()) == false)) {
				isMatch = false;
			}

			if (isMatch) {
				retList.add(expDefConciseDO);
				getLog().println(
						"Export definition found: "
								+ expDefConciseDO.getName() + " ("
								+ expDefConciseDO.getId() + ")");
			}
		}

		return retList;
	}

	/**
	 * Unlike the export search, nodes are listed folder by folder: only the named folder when one
	 * is given, otherwise the root data folder and all its subfolders. When a NodeType criterion
	 * is present, its value is parsed as an int to narrow the remote query. A non-numeric value
	 * makes new Integer throw NumberFormatException before any listing happens.
	 */
	private List getConciseNodes() throws MASearchException,
			ApplicationException {
		List objList = null;
		List retList = new ArrayList();
		List nodeTypeList = new ArrayList();
		SearchItem flowId = null;
		SearchItem flowName = null;
		SearchItem id = null;
		SearchItem name = null;
		SearchItem description = null;
		SearchItem memberTable = null;
		SearchItem nodeType = null;
		SearchItem dateModified = null;
		SearchItem lastRunOn = null;
		FolderDO folderDO = null;

		NodeConciseInfoDO nodeConciseDO = null;
		Iterator iter = null;

		// TODO implement "case sensitive" in domain model
		flowId = maExReq.getSearchItem("FlowId");
		flowName = maExReq.getSearchItem("FlowName");
		id = maExReq.getSearchItem("Id");
		name = maExReq.getSearchItem("Name");
		description = maExReq.getSearchItem("Description");
		memberTable = maExReq.getSearchItem("MemberTable");
		nodeType = maExReq.getSearchItem("NodeType");
		dateModified = maExReq.getSearchItem("DateModified", MatchType.DATE);
		lastRunOn = maExReq.getSearchItem("LastRunOn", MatchType.DATE);
		folderDO = maExReq.getSearchFolder("Folder");

		// get a list of concise definitions from the folder (all folders when
		// none is given):
		objList = getObjectList(folderDO, NODE_TYPE, (folderDO == null) ? true
				: false,
				(nodeType == null) ? ALL_NODE_TYPES : new Integer(nodeType
						.getValue()).intValue());

		// check each concise definition against the search criteria
		getLog().println(
				"Matching possible item(s) against search criteria...");
		iter = objList.iterator();
		while (iter.hasNext()) {
			boolean isMatch = true;
			nodeConciseDO = (NodeConciseInfoDO) iter.next();
			if ((flowId != null)
					&& flowId.isMatch(nodeConciseDO.getFlowId()) == false) {
				isMatch = false;
			} else if ((flowName != null)
					&& flowName.isMatch(nodeConciseDO.getFlowName()) == false) {
				isMatch = false;
			} else if ((id != null)
					&& id.isMatch(nodeConciseDO.getId()) == false) {
				isMatch = false;
			} else if ((name != null)
					&& name.isMatch(nodeConciseDO.getName()) == false) {
				isMatch = false;
			} else if ((description != null)
					&& description.isMatch(nodeConciseDO.getDescription()) == false) {
				isMatch = false;
			} else if ((memberTable != null)
					&& memberTable.isMatch(nodeConciseDO.getMemberTable()) == false) {
				isMatch = false;
			} else if ((nodeType != null)
					&& nodeType.isMatch(Integer.toString(nodeConciseDO
							.getNodeType())) == false) {
				isMatch = false;
			} else if ((dateModified != null)
					&& dateModified.isMatch(nodeConciseDO.getDateModified()) == false) {
				isMatch = false;
			} else if ((lastRunOn != null)
					&& lastRunOn.isMatch(nodeConciseDO.getLastRunOn()) == false) {
				isMatch = false;
			}

			if (isMatch) {
				retList.add(nodeConciseDO);
				getLog().println(
						"Node found: " + nodeConciseDO.getName() + " ("
								+ nodeConciseDO.getId() + ")");
			}
		}

		return retList;
	}

	/**
	 * Flows are listed from the named folder only, or from the root and every subfolder when no
	 * folder is given. The loop has no separate folder test because the listing has already been
	 * restricted by folder.
	 */
	private List getConciseFlows() throws MASearchException,
			ApplicationException {
		List objList = null;
		List retList = new ArrayList();
		SearchItem id = null;
		SearchItem name = null;
		SearchItem owner = null;
		SearchItem dateModified = null;
		SearchItem dateLastRun = null;
		FolderDO folderDO = null;
		FlowConciseInfoDO flowConciseDO = null;
		Iterator iter = null;

		// TODO implement "case sensitive" in domain model
		id = maExReq.getSearchItem("Id");
		name = maExReq.getSearchItem("Name");
		owner = maExReq.getSearchItem("Owner");
		dateModified = maExReq.getSearchItem("DateModified", MatchType.DATE);
		dateLastRun = maExReq.getSearchItem("DateLastRun", MatchType.DATE);
		folderDO = maExReq.getSearchFolder("Folder");

		// get a list of concise definitions from the folder (all folders when
		// none is given):
		objList = getObjectList(folderDO, FLOW_TYPE, (folderDO == null) ? true
				: false);

		// check each concise definition against the search criteria
		getLog().println(
				"Matching possible item(s) against search criteria...");
		iter = objList.iterator();
		while (iter.hasNext()) {
			boolean isMatch = true;
			flowConciseDO = (FlowConciseInfoDO) iter.next();
			if ((id != null) && id.isMatch(flowConciseDO.getId()) == false) {
				isMatch = false;
			} else if ((name != null)
					&& name.isMatch(flowConciseDO.getName()) == false) {
				isMatch = false;
			} else if ((owner != null)
					&& owner.isMatch(flowConciseDO.getOwner()) == false) {
				isMatch = false;
			} else if ((dateModified != null)
					&& dateModified.isMatch(flowConciseDO.getDateModified()) == false) {
				isMatch = false;
			} else if ((dateLastRun != null)
					&& dateLastRun.isMatch(flowConciseDO.getDateLastRun()) == false) {
				isMatch = false;
			}

			if (isMatch) {
				retList.add(flowConciseDO);
				getLog().println(
						"Flow found: " + flowConciseDO.getName() + " ("
								+ flowConciseDO.getId() + ")");
			}
		}

		return retList;
	}

	/**
	 * getObjectList ignores the folder for reply definitions and lists them across the repository.
	 * The folder is therefore enforced on each item with isFolderMatch. Criteria are combined with
	 * AND in the order shown.
	 */
	private List<ReplyDefinitionConciseInfoDO> getConciseReplyDefinitions()
			throws MASearchException, ApplicationException {
		List<ReplyDefinitionConciseInfoDO> retList = new ArrayList<ReplyDefinitionConciseInfoDO>();
		SearchItem id = maExReq.getSearchItem("Id");
		SearchItem name = maExReq.getSearchItem("Name");
		SearchItem description = maExReq.getSearchItem("Description");
		SearchItem owner = maExReq.getSearchItem("Owner");
		SearchItem whoModified = maExReq.getSearchItem("WhoModified");
		SearchItem dateModified = maExReq.getSearchItem("DateModified",
				MatchType.DATE);
		SearchItem channel = maExReq.getSearchItem("Channel");
		FolderDO folderDO = maExReq.getSearchFolder("Folder");

		// get a list of concise definitions, ignoring the folder (which will be
		// handled outside):
		List objList = getObjectList(folderDO, REPLY_TYPE, false);

		// check each concise definition against the search criteria
		getLog().println(
				"Matching possible item(s) against search criteria...");
		Iterator<ReplyDefinitionConciseInfoDO> iter = objList.iterator();
		while (iter.hasNext()) {
			Object next = iter.next();
			// Entries that are not reply definitions are skipped rather than cast, so a mixed list
			// from the service cannot abort the search.
			if (next instanceof ReplyDefinitionConciseInfoDO) {
				ReplyDefinitionConciseInfoDO concise = (ReplyDefinitionConciseInfoDO) next;
				boolean isMatch = true;
				if ((id != null) && id.isMatch(concise.getId()) == false) {
					isMatch = false;
				} else if ((name != null)
						&& name.isMatch(concise.getName()) == false) {
					isMatch = false;
				} else if ((description != null)
						&& description.isMatch(concise.getDescription()) == false) {
					isMatch = false;
				} else if ((owner != null)
						&& owner.isMatch(concise.getOwner()) == false) {
					isMatch = false;
				} else if ((whoModified != null)
						&& whoModified.isMatch(concise.getWhoModified()) == false) {
					isMatch = false;
				} else if ((dateModified != null)
						&& dateModified.isMatch(concise.getDateModified()) == false) {
					isMatch = false;
				} else if ((channel != null)
						&& channel.isMatch(concise.getChannel()) == false) {
					isMatch = false;
				} else if ((folderDO != null)
						&& (getXMLHandler().isFolderMatch(folderDO,
								concise.getFolder()) == false)) {
					isMatch = false;
				}

				if (isMatch) {
					retList.add(concise);
					getLog().println(
							"Reply definition found: " + concise.getName()
									+ " (" + concise.getId() + ")");
				}
			}
		}
		return retList;
	}

	/**
	 * Communication definitions are listed across the repository, as with reply definitions, and
	 * every criterion, including the folder, is applied item by item with AND semantics.
	 */
	private List getConciseCommunicationDefinitions() throws MASearchException,
			ApplicationException {
		List objList = null;
		List retList = new ArrayList();
		SearchItem id = null;
		SearchItem name = null;
		SearchItem description = null;
		SearchItem owner = null;
		SearchItem whoModified = null;
		SearchItem dateModified = null;
		SearchItem channel = null;
		SearchItem staging = null;
		FolderDO folderDO = null;
		CommunicationDefinitionConciseInfoDO commDefConciseDO = null;
		Iterator iter = null;

		// TODO implement "case sensitive" in domain model
		id = maExReq.getSearchItem("Id");
		name = maExReq.getSearchItem("Name");
		description = maExReq.getSearchItem("Description");
		owner = maExReq.getSearchItem("Owner");
		whoModified = maExReq.getSearchItem("WhoModified");
		dateModified = maExReq.getSearchItem("DateModified", MatchType.DATE);
		channel = maExReq.getSearchItem("Channel");
		// Staging is fetched through the boolean-argument overload and matched against the boolean
		// from isStaging(), not against text.
		staging = maExReq.getSearchItem("Staging", true);
		folderDO = maExReq.getSearchFolder("Folder");

		// get a list of concise definitions, ignoring the folder (which will be
		// handled outside):
		objList = getObjectList(folderDO, COMMUNICATION_DEFINITION_TYPE, false);

		// check each concise definition against the search criteria
		getLog().println(
				"Matching possible item(s) against search criteria...");
		iter = objList.iterator();
		while (iter.hasNext()) {
			Object next = iter.next();
			// Entries of any other class are passed over without being cast.
			if (next instanceof CommunicationDefinitionConciseInfoDO) {
				boolean isMatch = true;
				commDefConciseDO = (CommunicationDefinitionConciseInfoDO) next;
				if ((id != null) && id.isMatch(commDefConciseDO.getId()) == false) {
					isMatch = false;
				} else if ((name != null)
						&& name.isMatch(commDefConciseDO.getName()) == false) {
					isMatch = false;
				} else if ((description != null)
						&& description.isMatch(commDefConciseDO.getDescription()) == false) {
					isMatch = false;
				} else if ((owner != null)
						&& owner.isMatch(commDefConciseDO.getOwner()) == false) {
					isMatch = false;
				} else if ((whoModified != null)
						&& whoModified.isMatch(commDefConciseDO.getWhoModified()) == false) {
					isMatch = false;
				} else if ((dateModified != null)
						&& dateModified.isMatch(commDefConciseDO
								.getDateModified()) == false) {
					isMatch = false;
				} else if ((channel != null)
						&& channel.isMatch(commDefConciseDO.getChannel()) == false) {
					isMatch = false;
				} else if ((staging != null)
						&& staging.isMatch(commDefConciseDO.isStaging()) == false) {
					isMatch = false;
				} else if ((folderDO != null)
						&& (getXMLHandler().isFolderMatch(folderDO,
								commDefConciseDO.getFolder()) == false)) {
					isMatch = false;
				}

				if (isMatch) {
					retList.add(commDefConciseDO);
					getLog().println(
							"Communication definition found: "
									+ commDefConciseDO.getName() + " ("
									+ commDefConciseDO.getId() + ")");
				}
			}
		}
		return retList;
	}

	/**
	 * Communications are filtered by folder through their owning campaigns. The IDs of campaigns
	 * in the requested folder are collected first, and a communication passes only if its campaign
	 * ID is among them.
	 */
	private List getConciseCommunications() throws MASearchException,
			ApplicationException {
		List objList = null;
		List retList = new ArrayList();
		SearchItem campId = null;
		SearchItem campName = null;
		SearchItem id = null;
		SearchItem name = null;
		SearchItem nodeName = null;
		SearchItem description = null;
		SearchItem code = null;
		SearchItem startDate = null;
		SearchItem endDate = null;
		SearchItem dateModified = null;
		FolderDO folderDO = null;
		CommunicationConciseInfoDO commConciseDO = null;
		Iterator iter = null;

		// TODO implement "case sensitive" in domain model
		campId = maExReq.getSearchItem("CampaignId");
		campName = maExReq.getSearchItem("CampaignName");
		id = maExReq.getSearchItem("Id");
		name = maExReq.getSearchItem("Name");
		nodeName = maExReq.getSearchItem("Name");
		description = maExReq.getSearchItem("Description");
		code = maExReq.getSearchItem("Code");
		startDate = maExReq.getSearchItem("StartDate", MatchType.DATE);
		endDate = maExReq.getSearchItem("EndDate", MatchType.DATE);
		dateModified = maExReq.getSearchItem("DateModified", MatchType.DATE);
		// getObjectList lists communications repository-wide, so this folder and the subfolder
		// flag have no effect on the listing. With a folder given, the loop below keeps only
		// communications whose campaign is in that folder.
		folderDO = maExReq.getSearchFolder("Folder");

		// get a list of concise definitions:
		objList = getObjectList(folderDO, COMMUNICATION_TYPE, (folderDO == null) ? true
				: false);

		// Stays null when no folder was given, so the last branch of the chain never fires.
		// Otherwise it holds the IDs of campaigns listed in that folder alone, because
		// includeSubFolders is false. For example, with campaigns C1 and C2 in the folder, a
		// communication belonging to campaign C3 is rejected even if it passes every other test.
		List folderCampIds = null;
		if (folderDO != null) {
			folderCampIds = new ArrayList();
			Iterator campIter = getObjectList(folderDO, CAMPAIGN_TYPE, false).iterator();
			while (campIter.hasNext()) {
				folderCampIds.add(((CampaignConciseInfoDO) campIter.next()).getId());
			}
		}

		// check each concise definition against the search criteria
		getLog().println(
				"Matching possible item(s) against search criteria...");
		iter = objList.iterator();
		while (iter.hasNext()) {
			boolean isMatch = true;
			commConciseDO = (CommunicationConciseInfoDO) iter.next();
			if ((campId != null)
					&& campId.isMatch(commConciseDO.getCampaignId()) == false) {
				isMatch = false;
			} else if ((campName != null)
					&& campName.isMatch(commConciseDO.getCampaignName()) == false) {
				isMatch = false;
			} else if ((id != null)
					&& id.isMatch(commConciseDO.getId()) == false) {
				isMatch = false;
			} else if ((name != null)
					&& name.isMatch(commConciseDO.getName()) == false) {
				isMatch = false;
			} else if ((nodeName != null)
					&& nodeName.isMatch(commConciseDO.getName()) == false) {
				isMatch = false;
			} else if ((description != null)
					&& description.isMatch(commConciseDO.getDescription()) == false) {
				isMatch = false;
			} else if ((code != null)
					&& code.isMatch(commConciseDO.getCode()) == false) {
				isMatch = false;
			} else if ((startDate != null)
					&& startDate.isMatch(commConciseDO.getStartDate()) == false) {
				isMatch = false;
			} else if ((endDate != null)
					&& endDate.isMatch(commConciseDO.getEndDate()) == false) {
				isMatch = false;
			} else if ((dateModified != null)
					&& dateModified.isMatch(commConciseDO.getDateModified()) == false) {
				isMatch = false;
			} else if ((folderCampIds != null)
					&& folderCampIds.contains(commConciseDO.getCampaignId()) == false) {
				isMatch = false;
			}

			if (isMatch) {
				retList.add(commConciseDO);
				getLog().println(
						"Communication found: " + commConciseDO.getName()
								+ " (" + commConciseDO.getId() + ")");
			}
		}

		return retList;
	}

	/**
	 * Campaigns are listed per folder like flows. Start, end and modified dates are checked only
	 * after the full campaign has been loaded, because the concise listing does not carry them.
	 */
	private List getConciseCampaigns() throws MASearchException,
			ApplicationException {
		// TODO eventually make the campaign and campaign definition searches
		// consistent
		// TODO there is no support in the new campaign concise for START_DATE,
		// END_DATE, DATE_MODIFIED. Are these expected in the search?
		List objList = null;
		List retList = new ArrayList();
		SearchItem id = null;
		SearchItem name = null;
		SearchItem description = null;
		SearchItem owner = null;
		SearchItem code = null;
		SearchItem campaignType = null;
		SearchItem startDate = null;
		SearchItem endDate = null;
		SearchItem dateModified = null;
		FolderDO folderDO = null;
		CampaignConciseInfoDO campConciseDO = null;
		Iterator iter = null;

		// TODO implement "case sensitive" in domain model
		id = maExReq.getSearchItem("Id");
		name = maExReq.getSearchItem("Name");
		description = maExReq.getSearchItem("Description");
		owner = maExReq.getSearchItem("Owner");
		code = maExReq.getSearchItem("Code");
		campaignType = maExReq.getSearchItem("CampaignType");
		startDate = maExReq.getSearchItem("StartDate", MatchType.DATE);
		endDate = maExReq.getSearchItem("EndDate", MatchType.DATE);
		dateModified = maExReq.getSearchItem("DateModified", MatchType.DATE);
		folderDO = maExReq.getSearchFolder("Folder");

		// get a list of concise definitions from the folder (all folders when
		// none is given):
		objList = getObjectList(folderDO, CAMPAIGN_TYPE, (folderDO == null) ? true
				: false);

		// check each concise definition against the search criteria
		getLog().println(
				"Matching possible item(s) against search criteria...");
		iter = objList.iterator();
		while (iter.hasNext()) {
			boolean isMatch = true;
			campConciseDO = (CampaignConciseInfoDO) iter.next();
			if ((id != null) && id.isMatch(campConciseDO.getId()) == false) {
				isMatch = false;
			} else if ((name != null)
					&& name.isMatch(campConciseDO.getName()) == false) {
				isMatch = false;
			} else if ((description != null)
					&& description.isMatch(campConciseDO.getDescription()) == false) {
				isMatch = false;
			} else if ((owner != null)
					&& owner.isMatch(campConciseDO.getOwner()) == false) {
				isMatch = false;
			} else if ((code != null)
					&& code.isMatch(campConciseDO.getCode()) == false) {
				isMatch = false;
			} else if ((campaignType != null)
					&& campaignType.isMatch(campConciseDO.getCampaignType()) == false) {
				isMatch = false;
			} else if (((endDate != null) || (startDate != null) || (dateModified != null))) {
				// Since the concise DO does not retrieve these (with the
				// exception of modified date though it really should)
				setCampaignConciseDates(campConciseDO);

				// If the load failed, the dates keep whatever the concise already held, and
				// matching proceeds on those values.
				if ((endDate != null)
						&& endDate.isMatch(campConciseDO.getEndDate()) == false) {
					isMatch = false;
				} else if ((dateModified != null)
						&& dateModified.isMatch(campConciseDO.getDateModified()) == false) {
					isMatch = false;
				} else if ((startDate != null)
						&& startDate.isMatch(campConciseDO.getStartDate()) == false) {
					isMatch = false;
				}
			}

			if (isMatch) {
				retList.add(campConciseDO);
				getLog().println(
						"Campaign found: " + campConciseDO.getName() + " ("
								+ campConciseDO.getId() + ")");
			}
		}

		return retList;
	}

	/**
	 * setCampaignConciseDates
	 * 
	 * Campaign concise does not populate these values, so the campaign is
	 * loaded and its start, end and modified dates are copied onto the
	 * concise.
	 * 
	 */
	private void setCampaignConciseDates(CampaignConciseInfoDO concise) {
		CampaignDO campaignDO = null;
		CampaignInterface ci = null;
		Date date = null;

		// Without an id there is nothing to load, and the concise is returned unchanged.
		if ((concise == null) || (concise.getId() == null)) {
			return;
		}

		try {
			// Loads the campaign by id within the concise's folder, without its flow. The returned
			// interface must be closed afterwards, which the block below does.
			ci = cm.loadCampaignWithoutFlow(sid, concise.getId(),
					concise.getFolderDO(), true);
			if (ci != null) {
				campaignDO = ci.getCampRefData();
				if (campaignDO != null) {
					concise.setDateModified(campaignDO.getDateModified());
					concise.setEndDate(campaignDO.getEndDate());
					concise.setStartDate(campaignDO.getStartDate());
				}
			}
		} catch (RemoteException e) {
			getLog().log(5,
					"RemoteException recovering campaign start date. "
							+ e.getMessage());
		} catch (ApplicationException e) {
			getLog().log(5,
					"ApplicationException recovering campaign start date. "
							+ e.getMessage());
		}

		// Closing happens outside the first try, so a campaign opened by loadCampaignWithoutFlow
		// is closed even when reading its reference data threw. Close failures are only logged.
		if (ci != null) {
			try {
				ci.closeCampaign();
			} catch (RemoteException e) {
				getLog().log(
						5,
						"RemoteException closing campaign afeer recovering campaign start date. "
								+ e.getMessage());
			} catch (ApplicationException e) {
				getLog().log(
						5,
						"ApplicationException closing campaign afeer recovering campaign start date. "
								+ e.getMessage());
			}
		}

		return;
	}

	/**
	 * Group definitions come straight from the campaign group service rather than through
	 * getObjectList, so no folder listing or item count is logged. The folder is checked on each
	 * item.
	 */
	private List<CampaignGroupDefinitionConciseInfoDO> getConciseCampaignGroupDefinitions()
			throws MASearchException, ApplicationException {
		List<CampaignGroupDefinitionConciseInfoDO> concises = new ArrayList<CampaignGroupDefinitionConciseInfoDO>();

		SearchItem id = maExReq.getSearchItem("Id");
		SearchItem name = maExReq.getSearchItem("Name");
		SearchItem description = maExReq.getSearchItem("Description");
		SearchItem whoModified = maExReq.getSearchItem("WhoModified");
		SearchItem dateModified = maExReq.getSearchItem("DateModified",
				MatchType.DATE);
		FolderDO folderDO = maExReq.getSearchFolder("Folder");

		try {
			List allObj = cgs.getAllCampaignGroupDefinitionConcise(sid);
			CampaignGroupDefinitionProxy proxy = null;
			List<CampaignGroupDefinitionConciseInfoDO> allConcises = new ArrayList<CampaignGroupDefinitionConciseInfoDO>();
			// A null result from the service is treated as empty, and entries that are not group
			// definitions are dropped before matching.
			if (allObj != null) {
				for (Object obj : allObj) {
					if (obj instanceof CampaignGroupDefinitionConciseInfoDO) {
						allConcises.add((CampaignGroupDefinitionConciseInfoDO) obj);
					}
				}
			}

			boolean isMatch = true;
			getLog().println(
					"Matching possible item(s) against search criteria...");
			Iterator<CampaignGroupDefinitionConciseInfoDO> iter = allConcises.iterator();
			while (iter.hasNext()) {
				CampaignGroupDefinitionConciseInfoDO campGrpConcise = iter
						.next();
				// isMatch is declared outside the loop, so it must be reset for each item.
				// Otherwise one rejection would carry over to every later item.
				isMatch = true;
				if ((id != null) && id.isMatch(campGrpConcise.getId()) == false) {
					isMatch = false;
				} else if ((name != null)
						&& name.isMatch(campGrpConcise.getName()) == false) {
					isMatch = false;
				} else if ((description != null)
						&& description.isMatch(campGrpConcise.getDescription()) == false) {
					isMatch = false;
				} else if ((whoModified != null)
						&& whoModified.isMatch(campGrpConcise.getWhoModified()) == false) {
					isMatch = false;
				} else if ((dateModified != null)
						&& dateModified.isMatch(campGrpConcise
								.getDateModified()) == false) {
					isMatch = false;
				} else if ((folderDO != null)
						&& (getXMLHandler().isFolderMatch(folderDO,
								campGrpConcise.getFolder()) == false)) {
					isMatch = false;
				}
				if (isMatch) {
					concises.add(campGrpConcise);
					getLog().println(
							"Campaign group definition found: "
									+ campGrpConcise.getName() + " ("
									+ campGrpConcise.getId() + ")");
				}
			}

		} catch (RemoteException e) {
			throw new ApplicationException(e);
		}

		return concises;
	}

	/**
	 * Campaign definitions are listed across the repository, with a null folder and no subfolders,
	 * and the folder criterion is tested on each item. The CampaignType criterion is compared with
	 * the decision campaign type of each definition.
	 */
	private List getConciseCampaignDefinitions() throws MASearchException,
			ApplicationException {
		List objList = null;
		List retList = new ArrayList();
		SearchItem id = null;
		SearchItem name = null;
		SearchItem description = null;
		SearchItem owner = null;
		SearchItem whoModified = null;
		SearchItem dateModified = null;
		SearchItem campaignType = null;
		FolderDO folderDO = null;
		CampaignDefinitionConciseInfoDO campDefConciseDO = null;
		Iterator iter = null;

		// TODO implement "case sensitive" in domain model
		id = maExReq.getSearchItem("Id");
		name = maExReq.getSearchItem("Name");
		description = maExReq.getSearchItem("Description");
		owner = maExReq.getSearchItem("Owner");
		whoModified = maExReq.getSearchItem("WhoModified");
		dateModified = maExReq.getSearchItem("DateModified", MatchType.DATE);
		campaignType = maExReq.getSearchItem("CampaignType");
		folderDO = maExReq.getSearchFolder("Folder");

		// get a list of concise definitions, ignoring the folder (which will be
		// handled outside):
		objList = getObjectList(null, CAMPAIGN_DEFINITION_TYPE, false);

		// check each concise definition against the search criteria
		getLog().println(
				"Matching possible item(s) against search criteria...");
		iter = objList.iterator();
		while (iter.hasNext()) {
			boolean isMatch = true;
			campDefConciseDO = (CampaignDefinitionConciseInfoDO) iter.next();
			if ((id != null) && id.isMatch(campDefConciseDO.getId()) == false) {
				isMatch = false;
			} else if ((name != null)
					&& name.isMatch(campDefConciseDO.getName()) == false) {
				isMatch = false;
			} else if ((description != null)
					&& description.isMatch(campDefConciseDO.getDescription()) == false) {
				isMatch = false;
			} else if ((owner != null)
					&& owner.isMatch(campDefConciseDO.getOwner()) == false) {
				isMatch = false;
			} else if ((whoModified != null)
					&& whoModified.isMatch(campDefConciseDO.getWhoModified()) == false) {
				isMatch = false;
			} else if ((campaignType != null)
					&& campaignType.isMatch(campDefConciseDO.getDecisionCampaignType()) == false) {
				isMatch = false;
			} else if ((dateModified != null)
					&& dateModified.isMatch(campDefConciseDO.getDateModified()) == false) {
				isMatch = false;
			} else if ((folderDO != null)
					&& (getXMLHandler().isFolderMatch(folderDO,
							campDefConciseDO.getFolder()) == false)) {
				isMatch = false;
			}

			if (isMatch) {
				retList.add(campDefConciseDO);
				getLog().println(
						"Campaign definition found: "
								+ campDefConciseDO.getName() + " ("
								+ campDefConciseDO.getId() + ")");
			}
		}

		return retList;
	}

	/**
	 * Seed lists come from the export manager across the repository. Every criterion, including
	 * the folder, is applied per item with AND semantics.
	 */
	private List getConciseSeedLists() throws MASearchException,
			ApplicationException {
		List objList = null;
		List retList = new ArrayList();
		SearchItem id = null;
		SearchItem name = null;
		SearchItem description = null;
		SearchItem infoMapURL = null;
		SearchItem whoModified = null;
		SearchItem dateModified = null;
		FolderDO folderDO = null;
		SeedListConciseInfoDO seedListDO = null;
		Iterator iter = null;

		// TODO implement "case sensitive" in domain model
		id = maExReq.getSearchItem("Id");
		name = maExReq.getSearchItem("Name");
		description = maExReq.getSearchItem("Description");
		infoMapURL = maExReq.getSearchItem("InfoMapUrl");
		whoModified = maExReq.getSearchItem("WhoModified");
		dateModified = maExReq.getSearchItem("DateModified", MatchType.DATE);
		folderDO = maExReq.getSearchFolder("Folder");

		// get the list:
		objList = getObjectList(null, SEED_LIST_TYPE, false);

		// check each concise definition against the search criteria
		getLog().println(
				"Matching possible item(s) against search criteria...");
		iter = objList.iterator();
		while (iter.hasNext()) {
			boolean isMatch = true;
			seedListDO = (SeedListConciseInfoDO) iter.next();
			if ((id != null) && id.isMatch(seedListDO.getId()) == false) {
				isMatch = false;
			} else if ((name != null)
					&& name.isMatch(seedListDO.getName()) == false) {
				isMatch = false;
			} else if ((description != null)
					&& description.isMatch(seedListDO.getDescription()) == false) {
				isMatch = false;
			} else if ((whoModified != null)
					&& whoModified.isMatch(seedListDO.getWhoModified()) == false) {
				isMatch = false;
			} else if ((infoMapURL != null)
					&& infoMapURL.isMatch(seedListDO.getInfoMapUrl()) == false) {
				isMatch = false;
			} else if ((dateModified != null)
					&& dateModified.isMatch(seedListDO.getDateModified()) == false) {
				isMatch = false;
			} else if ((folderDO != null)
					&& (getXMLHandler().isFolderMatch(folderDO,
							seedListDO.getFolder()) == false)) {
				isMatch = false;
			}

			if (isMatch) {
				retList.add(seedListDO);
				getLog().println(
						"Seed list found: " + seedListDO.getName() + " ("
								+ seedListDO.getId() + ")");
			}
		}

		return retList;
	}

	/**
	 * Matching is done on the concise list items, but the result holds the full responses loaded
	 * through the API session by getResponseID, not the concise items themselves.
	 */
	private List getResponseListItems() throws MASearchException,
			ApplicationException {
		List objList = null;
		List retList = new ArrayList();
		SearchItem code = null;
		SearchItem description = null;
		SearchItem id = null;
		SearchItem name = null;
		SearchItem whoModified = null;
		FolderDO folderDO = null;
		ResponseListItemDO responseListItemDO = null;
		Iterator iter = null;

		// TODO implement "case sensitive" in domain model
		code = maExReq.getSearchItem("Code");
		description = maExReq.getSearchItem("Description");
		id = maExReq.getSearchItem("Id");
		name = maExReq.getSearchItem("Name");
		whoModified = maExReq.getSearchItem("WhoModified");
		folderDO = maExReq.getSearchFolder("Folder");

		// get a list of concise definitions, ignoring the folder (which will be
		// handled outside):
		objList = getObjectList(null, RESPONSE_LIST_TYPE, false);

		// check each concise definition against the search criteria
		getLog().println(
				"Matching possible item(s) against search criteria...");
		iter = objList.iterator();
		while (iter.hasNext()) {
			boolean isMatch = true;
			responseListItemDO = (ResponseListItemDO) iter.next();
			if ((code != null) && code.isMatch(responseListItemDO.getCode()) == false) {
				isMatch = false;
			} else if ((description != null)
					&& description.isMatch(responseListItemDO.getDescription()) == false) {
				isMatch = false;
			} else if ((id != null)
					&& id.isMatch(responseListItemDO.getId()) == false) {
				isMatch = false;
			} else if ((name != null)
					&& name.isMatch(responseListItemDO.getName()) == false) {
				isMatch = false;
			} else if ((whoModified != null)
					&& whoModified.isMatch(responseListItemDO.getWhoModified()) == false) {
				isMatch = false;
			} else if ((folderDO != null)
					&& (getXMLHandler().isFolderMatch(folderDO,
							responseListItemDO.getFolder()) == false)) {
				isMatch = false;
			}

			if (isMatch) {
				// recover the "real" response:
				String actualResponseID = responseListItemDO.getResponseID();
				// One remote load is made for each matching item. The first match also triggers
				// creation of the API session and its license check.
				ResponseListItemDO fullResponseListItemDO = getAPISession()
						.loadResponse(actualResponseID, true);

				// add it to the list:
				if (fullResponseListItemDO != null) {
					retList.add(fullResponseListItemDO);
				} else {
					String matchData = getXMLHandler().getDefinitionSummary(responseListItemDO);
					StringBuffer buf = new StringBuffer(
							"A concise response match was found for the following, but the response object was not found. <");
					buf.append(matchData);
					buf.append(">");
					getLog().log(5, buf.toString());
				}
			}
		}

		return retList;
	}

	/**
	 * Matches criteria against concise node definitions from the config service, then fetches each
	 * matching definition in full through getNodeDefinition and casts it to
	 * CustomNodeDefinitionDO. A RemoteException on any fetch aborts the whole search. Folder
	 * filtering uses the ProcessFolder criterion against each definition's process folder, not the
	 * Folder criterion the other searches use.
	 */
	private List<CustomNodeDefinitionDO> getCustomNodeDefinitions()
			throws ApplicationException {
		SearchItem label = maExReq.getSearchItem("Label");
		SearchItem id = maExReq.getSearchItem("Id");
		SearchItem name = maExReq.getSearchItem("Name");
		SearchItem processName = maExReq.getSearchItem("ProcessName");
		SearchItem processDescription = maExReq.getSearchItem("ProcessDescription");
		SearchItem whoModified = maExReq.getSearchItem("WhoModified");
		SearchItem dateModified = maExReq.getSearchItem("DateModified",
				MatchType.DATE);
		SearchItem definitionType = maExReq.getSearchItem("DefinitionType");
		SearchItem definitionTypeDescription = maExReq.getSearchItem("DefinitionTypeDescription");
		FolderDO processFolderDO = maExReq.getSearchFolder("ProcessFolder");

		List<CustomNodeDefinitionDO> retList = new ArrayList<CustomNodeDefinitionDO>();
		List<NodeDefinitionConciseInfoDO> conciseDOs = getAllNodeDefinitions();
		boolean match;
		for (NodeDefinitionConciseInfoDO conciseDO : conciseDOs) {
			// only custom node definitions (node type 100)
			if (conciseDO.getNodeType() == 100) {
				match = true;
				if ((label != null) && label.isMatch(conciseDO.getLabel()) == false) {
					match = false;
				} else if ((id != null) && id.isMatch(conciseDO.getId()) == false) {
					match = false;
				} else if ((name != null) && name.isMatch(conciseDO.getName()) == false) {
					match = false;
				} else if ((processName != null) && processName.isMatch(conciseDO.getProcessName()) == false) {
					match = false;
				} else if ((processDescription != null) && processDescription.isMatch(conciseDO.getProcessDescription()) == false) {
					match = false;
				} else if ((whoModified != null) && whoModified.isMatch(conciseDO.getWhoModified()) == false) {
					match = false;
				} else if ((dateModified != null) && dateModified.isMatch(conciseDO.getDateModified()) == false) {
					match = false;
				} else if ((definitionType != null) && definitionType.isMatch(conciseDO.getDefinitionType()) == false) {
					match = false;
				} else if ((definitionTypeDescription != null) && definitionTypeDescription.isMatch(conciseDO.getDefinitionTypeDescription()) == false) {
					match = false;
				} else if ((processFolderDO != null)
						&& (getXMLHandler().isFolderMatch(processFolderDO,
								conciseDO.getProcessFolder()) == false)) {
					match = false;
				}
				if (match) {
					try {
						retList.add((CustomNodeDefinitionDO) this.config
								.getNodeDefinition(this.sid, conciseDO.getId()));
					} catch (RemoteException e) {
						throw new ApplicationException(e);
					}
				}
			}
		}
		return retList;
	}

	/**
	 * compareDates
	 * 
	 * Returns 0 when both dates fall on the same day, otherwise -1.
	 */
	private int zzzcompareDates(Date date1, Date date2) {
		int retVal = -1;
		// Compares calendar days by formatting both dates in the default time zone. For example,
		// 09:00 and 17:30 on the same day produce the same dd/MM/yyyy text and give 0, while a
		// null on either side gives -1 without formatting.
		SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
		if ((date1 != null) && (date2 != null)) {
			String date1String = sdf.format(date1);
			String date2String = sdf.format(date2);
			if (date1String.equals(date2String)) {
				retVal = 0;
			}
		}

		return retVal;
	}

	/**
	 * Convenience form that asks for every node type. The subfolder recursion in the four-argument
	 * form also calls this overload, so subfolders are always listed for all node types.
	 */
	public List getObjectList(FolderDO thisFolder, String objType,
			boolean includeSubFolders) throws MASearchException,
			ApplicationException {
		return getObjectList(thisFolder, objType, includeSubFolders,
				ALL_NODE_TYPES); // example use: get all nodes.
	}

	/**
	 * getObjectList
	 * <p>
	 * This method gets a list of MA "concise" model objects of the given type,
	 * for folder-based types from the given folder (and from all subfolders if
	 * requested).
	 * 
	 * @param thisFolder
	 *            FolderDO folder to search; the root data folder when none is
	 *            given
	 * @param objType
	 *            String CAMPAIGN_TYPE, CAMPAIGN_DEFINITION_TYPE, etc.
	 * @param includeSubFolders
	 *            boolean indicates whether subfolders should be traversed
	 * @param nodeType
	 *            int node type to search for, or ALL_NODE_TYPES
	 * @return List of the objects found
	 * @throws MASearchException
	 * @throws ApplicationException
	 */
	public List getObjectList(FolderDO thisFolder, String objType,
			boolean includeSubFolders, int nodeType) throws MASearchException,
			ApplicationException {
		List objList = null;
		List retList = new ArrayList();
		List nodeTypeList = new ArrayList();
		boolean folderBasedSearch = false;

		// get the list of objects in this folder
		try {
			// Every type checked before the final else is fetched across the repository.
			// thisFolder and includeSubFolders are ignored for these types, and folderBasedSearch
			// stays false, so no folder check or recursion happens.
			if (objType.equals(CAMPAIGN_DEFINITION_TYPE)) {
				objList = config.getCampaignDefinitionsConciseInfo(sid, null,
						false);
			} else if (objType.equals(COMMUNICATION_DEFINITION_TYPE)) {
				objList = config.getAllCommunicationDefinitionsConciseInfo(sid);
			} else if (objType.equals(COMMUNICATION_TYPE)) {
				objList = cm.getCommunicationsConciseInfoList(sid);
			} else if (objType.equals(EXPORT_DEFINITION_TYPE)) {
				objList = em.getAllExportDefinitionConciseInfoList(sid, "",
						null);
			} else if (objType.equals(SEED_LIST_TYPE)) {
				objList = em.getAllSeedLists(sid);
			} else if (objType.equals(REPLY_TYPE)) {
				objList = config.getReplyDefinitionConciseInfo(sid);
			} else if (objType.equals(RESPONSE_LIST_TYPE)) {
				objList = config.getResponseList(sid);
			} else if (objType.endsWith(CUSTOM_NODE_DEFINTION_TYPE)) {
				objList = getCustomNodeDefinitions();
			} else if (objType.endsWith(TREATMENT_TYPE)) {
				objList = getAllConciseTreatments();
			} else if (objType.endsWith(FIELD_INFO_GROUP_TYPE)) {
				objList = getAllConciseFieldInfoGroups();
			} else if (objType.endsWith(FIELD_INFO_TAG_TYPE)) {
				objList = getAllFieldInfoTags();
			} else {
				/* Default handling is folder-based search */
				folderBasedSearch = true; // signals for folder based search

				// A folder that is null or has an empty name is replaced by the context's root
				// data folder, but only when a business context was supplied.
				if ((thisFolder == null || thisFolder.getName().equals(""))
						&& getContext() != null) {
					// Default to root data folder if none is specified.
					thisFolder = getContext().getRootDataFolder();
				}

				// Determine whether the folder exists:
				boolean folderExists = getAPISession().folderExists(thisFolder);
				if (folderExists == false) {
					String msg = "The folder <" + thisFolder.getFullPathName()
							+ "> does not exist.";
					getLog().log(6, msg);
					throw new ApplicationException(msg);
				}

				if (objType.equals(CAMPAIGN_TYPE)) {
					objList = cm
							.getCampaignsConciseInfo(sid, thisFolder, null);
				} else if (objType.equals(FLOW_TYPE)) {
					objList = fm.getFlowsConciseInfo(sid, thisFolder, null);
				} else if (objType.equals(NODE_TYPE)) {
					// A single requested type takes one remote call. With ALL_NODE_TYPES there are
					// 301 calls per folder, so an unrestricted node search across 10 folders makes
					// 3010 listing calls.
					if (nodeType == ALL_NODE_TYPES) {
						/*
						 * Go through all possible node types and create a
						 * collection of nodes.
						 */
						List nodeObjList = null;
						objList = new ArrayList();

						// node types 1 through 301 are queried one at a time
						for (int thisNodeType = 1; thisNodeType <= 301; thisNodeType++) {
							// The list is cleared on each pass, so the request sent holds only the
							// current type. The same list object is reused across all 301 calls.
							nodeTypeList.clear();
							nodeTypeList.add(new Integer(thisNodeType));
							nodeObjList = fm.getNodesConciseInfo(sid,
									thisFolder, nodeTypeList);
							if (nodeObjList != null) {
								objList.addAll(nodeObjList);
							}
						}
					} else {
						// only one node type was provided:
						nodeTypeList.add(new Integer(nodeType));
						objList = fm.getNodesConciseInfo(sid, thisFolder,
								nodeTypeList);
					}
				} else {
					// This MASearchException is itself caught by the ApplicationException handler
					// below and wrapped once more with the concise-info message.
					throw new MASearchException("Invalid search type: "
							+ objType);
				}
			}
		} catch (RemoteException e) {
			throw new MASearchException("Problem retrieving concise info: ", e);
		} catch (ApplicationException e) {
			throw new MASearchException("Problem retrieving concise info: ", e);
		}

		// display the number found and add this list to the output
		if (folderBasedSearch == false) {
			getLog().print("Searching: ");
		} else if (thisFolder == null || thisFolder.getName().equals("")) {
			getLog().print("Searching ALL folders: ");
		} else {
			getLog().print("Searched folder: " + thisFolder.getFullPathName() + " - ");
		}

		if (objList != null) {
			getLog().println(objList.size() + " possible item(s) of the correct type found");
		} else {
			getLog().println("0 possible item(s) of the correct type found");
		}

		if (objList != null) {
			retList.addAll(objList);
		}

		// Only folder-based types recurse. Every folder that config.getFolders returns for
		// thisFolder, after the root substitution, is searched again with subfolders included. The
		// parent's own items therefore come first, followed by each child's results in the order
		// the folders were returned.
		if ((folderBasedSearch == true) && (includeSubFolders == true)) {
			List folderList = new ArrayList();
			Iterator iter = null;
			FolderDO nextFolder = null;

			try {
				folderList = config.getFolders(sid, thisFolder);
				iter = folderList.iterator();

				while (iter.hasNext()) {
					nextFolder = (FolderDO) iter.next();
					objList = getObjectList(nextFolder, objType, true);
					if (objList != null) {
						retList.addAll(objList);
					}
				}
			} catch (RemoteException e) {
				throw new MASearchException(
						"Problem traversing folders: ", e);
			} catch (ApplicationException e) {
				throw new MASearchException(
						"Problem traversing folders: ", e);
			}
		}

		return retList;
	}

	/**
	 * Returns the config service's list as it is, replacing the initial empty list. A
	 * RemoteException becomes an ApplicationException.
	 */
	private List<NodeDefinitionConciseInfoDO> getAllNodeDefinitions()
			throws ApplicationException {
		List<NodeDefinitionConciseInfoDO> nodeDefs = new ArrayList<NodeDefinitionConciseInfoDO>();
		try {
			nodeDefs = this.config.getAllNodeDefinitions(this.sid);
		} catch (RemoteException re) {
			throw new ApplicationException(re);
		}
		return nodeDefs;
	}

	/**
	 * Treatments are listed through getObjectList across the repository. Name, Id, Description,
	 * DateModified and WhoModified are checked by testConciseStandardValues, then the folder and
	 * Code tests each run only while the item still matches.
	 */
	private List getConciseTreatments() throws ApplicationException {
		List treatmentsConcise = new ArrayList();
		List objList = getObjectList(null, TREATMENT_TYPE, false);
		getLog().println(
				"Matching possible item(s) against search criteria...");
		SearchItem code = maExReq.getSearchItem("Code");
		FolderDO folderDO = maExReq.getSearchFolder("Folder");
		if (objList != null) {
			Iterator it = objList.iterator();
			while (it.hasNext()) {
				Object next = it.next();
				// Null entries and objects of other classes are skipped without a cast.
				if ((next != null)
						&& (next instanceof TreatmentConciseInfoDO)) {
					TreatmentConciseInfoDO concise = (TreatmentConciseInfoDO) next;
					boolean isMatch = testConciseStandardValues(maExReq,
							concise);
					if (isMatch && (folderDO != null)
							&& (getXMLHandler().isFolderMatch(folderDO,
									concise.getFolder()) == false)) {
						isMatch = false;
					}
					if (isMatch
							&& code != null
							&& (code.isMatch(concise.getCode()) == false)) {
						isMatch = false;
					}
					if (isMatch) {
						treatmentsConcise.add(concise);
					}
				}
			}
		}
		return treatmentsConcise;
	}

	/**
	 * Field info groups get the same five shared checks as treatments, plus the folder test, and
	 * no type-specific criterion.
	 */
	private List getConciseFieldInfoGroups() throws ApplicationException {
		List conciseList = new ArrayList();
		List objList = getObjectList(null, FIELD_INFO_GROUP_TYPE, false);
		getLog().println(
				"Matching possible item(s) against search criteria...");
		FolderDO folderDO = maExReq.getSearchFolder("Folder");
		if (objList != null) {
			Iterator it = objList.iterator();
			while (it.hasNext()) {
				Object next = it.next();
				if ((next != null)
						&& (next instanceof FieldInfoGroupConciseInfoDO)) {
					FieldInfoGroupConciseInfoDO concise = (FieldInfoGroupConciseInfoDO) next;
					boolean isMatch = testConciseStandardValues(maExReq,
							concise);
					if (isMatch && (folderDO != null)
							&& (getXMLHandler().isFolderMatch(folderDO,
									concise.getFolder()) == false)) {
						isMatch = false;
					}
					if (isMatch) {
						conciseList.add(concise);
					}
				}
			}
		}
		return conciseList;
	}

	/**
	 * Identifiers come from the inbound assets service, and null entries are dropped before
	 * matching. Remote failures surface as ApplicationException.
	 */
	private List<IdentifierDO> getIdentifiers() throws ApplicationException {
		List<IdentifierDO> identifiers = new ArrayList<IdentifierDO>();
		List<IdentifierDO> allIdentifiers = new ArrayList<IdentifierDO>();

		try {
			List<IdentifierDO> list = this.ia.getIdentifiers(this.sid);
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

			// The criteria are read again for each identifier. They come from the same request
			// every time, so each identifier is tested against the same values.
			SearchItem id = maExReq.getSearchItem("Id");
			SearchItem name = maExReq.getSearchItem("Name");
			SearchItem physicalName = maExReq.getSearchItem("PhysicalName");
			SearchItem description = maExReq.getSearchItem("Description");
			SearchItem owner = maExReq.getSearchItem("Owner");
			SearchItem whoModified = maExReq.getSearchItem("WhoModified");
			SearchItem dateModified = maExReq.getSearchItem("DateModified",
					MatchType.DATE);
			SearchItem type = maExReq.getSearchItem("Type");
			SearchItem typeDescription = maExReq.getSearchItem("TypeDescription");

			if ((name != null) && !name.isMatch(identifier.getName())) {
				isMatch = false;
			} else if ((physicalName != null)
					&& !physicalName.isMatch(identifier.getPhysicalName())) {
				isMatch = false;
			} else if ((description != null)
					&& !description.isMatch(identifier.getDescription())) {
				isMatch = false;
			} else if ((dateModified != null)
					&& !dateModified.isMatch(identifier.getDateModified())) {
				isMatch = false;
			} else if ((whoModified != null)
					&& !whoModified.isMatch(identifier.getWhoModified())) {
				isMatch = false;
			} else if ((id != null) && !id.isMatch(identifier.getId())) {
				isMatch = false;
			} else if ((type != null) && !type.isMatch(identifier.getType())) {
				isMatch = false;
			} else if ((typeDescription != null)
					&& !typeDescription.isMatch(identifier.getTypeDescription())) {
				isMatch = false;
			}

			if (isMatch) {
				identifiers.add(identifier);
			}
		}
		return identifiers;
	}

	private List<ProcessConciseDO> getConciseProcesses()
			throws ApplicationException {
		List<ProcessConciseDO> concises = new ArrayList<ProcessConciseDO>();
		List<ProcessConciseDO> allConcises = null;

		try {
			allConcises = this.ia.getProcesses(this.sid);
		} catch (RemoteException e) {
			throw new ApplicationException(e);
		}

		// A null list from the service yields an empty result, and in that case no criteria are
		// read.
		if (allConcises != null) {
			SearchItem id = maExReq.getSearchItem("Id");
			SearchItem name = maExReq.getSearchItem("Name");
			SearchItem processType = maExReq.getSearchItem("ProcessType");
			SearchItem processTypeDescription = maExReq.getSearchItem("ProcessTypeDescription");
			SearchItem description = maExReq.getSearchItem("Description");
			FolderDO folderDO = maExReq.getSearchFolder("Folder");
			SearchItem dateModified = maExReq.getSearchItem("DateModified",
					MatchType.DATE);
			SearchItem whoModified = maExReq.getSearchItem("WhoModified");

			boolean isMatch;
			for (ProcessConciseDO concise : allConcises) {
				isMatch = true;

				if ((id != null) && !id.isMatch(concise.getId())) {
					isMatch = false;
				} else if ((name != null) && !name.isMatch(concise.getName())) {
					isMatch = false;
				} else if ((description != null)
						&& !description.isMatch(concise.getDescription())) {
					isMatch = false;
				} else if ((dateModified != null)
						&& !dateModified.isMatch(concise.getDateModified())) {
					isMatch = false;
				} else if ((whoModified != null)
						&& !whoModified.isMatch(concise.getWhoModified())) {
					isMatch = false;
				} else if ((folderDO != null)
						&& !getXMLHandler().isFolderMatch(folderDO, concise.getFolder())) {
					isMatch = false;
				} else if ((processTypeDescription != null) && !processTypeDescription.isMatch(concise.getProcessTypeDescription())) {
					isMatch = false;
				} else if ((processType != null) && !processType.isMatch(concise.getProcessType())) {
					isMatch = false;
				}

				if (isMatch) {
					concises.add(concise);
				}
			}
		}

		return concises;
	}

	private List<EventConciseDO> getConciseEvents()
			throws ApplicationException {
		List<EventConciseDO> conciseEvents = new ArrayList<EventConciseDO>();
		List<EventConciseDO> allConcises = null;

		try {
			allConcises = this.ia.getEvents(this.sid);
		} catch (RemoteException e) {
			throw new ApplicationException(e);
		}

		// Null events are skipped. For each remaining event the criteria are read from the request
		// again and combined with AND.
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
					SearchItem dateModified = maExReq.getSearchItem("DateModified", MatchType.DATE);

					if ((name != null) && !name.isMatch(eventConcise.getName())) {
						isMatch = false;
					} else if ((physicalName != null) && !physicalName.isMatch(eventConcise.getPhysicalName())) {
						isMatch = false;
					} else if ((description != null) && !description.isMatch(eventConcise.getDescription())) {
						isMatch = false;
					} else if ((dateModified != null) && !dateModified.isMatch(eventConcise.getDateModified())) {
						isMatch = false;
					} else if ((whoModified != null) && !whoModified.isMatch(eventConcise.getWhoModified())) {
						isMatch = false;
					} else if ((id != null) && !id.isMatch(eventConcise.getId())) {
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
	 * Field info tags are listed across the repository through getObjectList, with the folder
	 * tested on each tag.
	 */
	private List<FieldInfoTagDO> getFieldInfoTags()
			throws ApplicationException {
		List<FieldInfoTagDO> fieldInfoTags = new ArrayList<FieldInfoTagDO>();

		try {
			List objList = getObjectList(null, FIELD_INFO_TAG_TYPE, false);
			getLog().println(
					"Matching possible item(s) against search criteria...");
			FolderDO folderDO = maExReq.getSearchFolder("Folder");

			if (objList != null) {
				SearchItem id = maExReq.getSearchItem("Id");
				SearchItem name = maExReq.getSearchItem("Name");
				SearchItem description = maExReq.getSearchItem("Description");
				SearchItem owner = maExReq.getSearchItem("Owner");
				// Here the criterion named ModifiedUser, rather than WhoModified, is the one
				// compared with each tag's getWhoModified value.
				SearchItem modifiedUser = maExReq.getSearchItem("ModifiedUser");
				SearchItem dateModified = maExReq.getSearchItem(
						"DateModified", MatchType.DATE);

				Iterator it = objList.iterator();

				while (it.hasNext()) {
					Object next = it.next();
					if ((next != null)
							&& (next instanceof FieldInfoTagDO)) {
						FieldInfoTagDO fieldInfoTagDO = (FieldInfoTagDO) next;
						boolean isMatch = true;

						if ((id != null) && !id.isMatch(fieldInfoTagDO.getId())) {
							isMatch = false;
						} else if ((name != null) && !name.isMatch(fieldInfoTagDO.getName())) {
							isMatch = false;
						} else if ((description != null) && !description.isMatch(fieldInfoTagDO.getDescription())) {
							isMatch = false;
						} else if ((modifiedUser != null) && !modifiedUser.isMatch(fieldInfoTagDO.getWhoModified())) {
							isMatch = false;
						} else if ((dateModified != null) && !dateModified.isMatch(fieldInfoTagDO.getDateModified())) {
							isMatch = false;
						}

						if (isMatch) {
							fieldInfoTags.add(fieldInfoTagDO);
						}
					}
				}
			}
		} catch (MASearchException e) {
			throw new ApplicationException(e);
		}
		return fieldInfoTags;
	}

	/**
	 * Returns the service result unchanged, which may be null. getObjectList checks for null
	 * before copying it into its result.
	 */
	private List getAllConciseTreatments() throws ApplicationException {
		List all = null;
		try {
			all = this.ti.getAllTreatmentConcise(this.sid);
		} catch (RemoteException re) {
			throw new ApplicationException(re);
		}
		return all;
	}

	private List getAllConciseFieldInfoGroups() throws ApplicationException {
		List all = null;
		try {
			all = this.figi.getAllFieldInfoGroupConcise(this.sid);
		} catch (RemoteException re) {
			throw new ApplicationException(re);
		}
		return all;
	}

	private List getAllFieldInfoTags() throws ApplicationException {
		List all = null;
		try {
			all = this.fiti.getAllFieldInfoTags(this.sid);
		} catch (RemoteException re) {
			throw new ApplicationException(re);
		}
		return all;
	}

	/**
	 * Returns false, not true, when the request or the concise is null, so such items are
	 * excluded. Otherwise it combines the five shared criteria with AND, and absent criteria
	 * impose nothing. It is used by the treatment and field info group searches.
	 */
	private boolean testConciseStandardValues(MAExtractRequest maExReq,
			CIConciseInfoDO concise) throws ApplicationException {
		boolean isMatch = false;
		if ((maExReq != null) && (concise != null)) {
			isMatch = true;
			SearchItem name = maExReq.getSearchItem("Name");
			SearchItem id = maExReq.getSearchItem("Id");
			SearchItem description = maExReq.getSearchItem("Description");
			SearchItem dateModified = maExReq.getSearchItem("DateModified",
					MatchType.DATE);
			SearchItem whoModified = maExReq.getSearchItem("WhoModified");
			if ((name != null) && (name.isMatch(concise.getName()) == false)) {
				isMatch = false;
			} else if ((id != null) && (id.isMatch(concise.getId()) == false)) {
				isMatch = false;
			} else if ((description != null)
					&& (description.isMatch(concise.getDescription()) == false)) {
				isMatch = false;
			} else if ((dateModified != null)
					&& (dateModified.isMatch(concise.getDateModified()) == false)) {
				isMatch = false;
			} else if ((whoModified != null)
					&& (whoModified.isMatch(concise.getWhoModified()) == false)) {
				isMatch = false;
			}
		}
		return isMatch;
	}

	private BusinessContextDO getContext() {
		return this.context;
	}

	/**
	 * Falls back to an empty string when no business context was supplied.
	 */
	private String getContextName() {
		String contextName = "";
		if (getContext() != null) {
			contextName = getContext().getName();
		}
		return contextName;
	}

	// return an instance of APISession
	private APISession getAPISession() throws ApplicationException {
		// Built from maUser with a null second argument and this object's log. The license
		// validation runs right after creation and is not repeated on later calls that reuse the
		// session.
		if (apiSession == null) {
			apiSession = new APISession(maUser, null, getLog());
			if (apiSession != null) {
				apiSession.validateHasAtLeastOneLicense();
			}
		}
		if (apiSession == null) {
			throw new ApplicationException("failed to instantiate APISession");
		}
		return apiSession;
	}

	/**
	 * Candidates come from the API session rather than getObjectList, so no folder listing or item
	 * count is logged. The folder is tested on each item along with the other criteria.
	 */
	private List<TreatmentCampaignSetConciseInfoDO> getConciseTreatmentCampaignSets()
			throws ApplicationException {
		List<TreatmentCampaignSetConciseInfoDO> retList = new ArrayList<TreatmentCampaignSetConciseInfoDO>();
		SearchItem id = maExReq.getSearchItem("Id");
		SearchItem name = maExReq.getSearchItem("Name");
		SearchItem description = maExReq.getSearchItem("Description");
		SearchItem owner = maExReq.getSearchItem("Owner");
		SearchItem whoModified = maExReq.getSearchItem("WhoModified");
		SearchItem dateModified = maExReq.getSearchItem("DateModified",
				MatchType.DATE);
		FolderDO folderDO = maExReq.getSearchFolder("Folder");

		// check each concise definition against the search criteria
		getLog().println(
				"Matching possible item(s) against search criteria...");
		List<TreatmentCampaignSetConciseInfoDO> concises = getAPISession()
				.getConciseTreatmentCampaignSets();
		Iterator<TreatmentCampaignSetConciseInfoDO> iter = concises.iterator();
		while (iter.hasNext()) {
			boolean isMatch = true;
			TreatmentCampaignSetConciseInfoDO concise = iter.next();
			if ((id != null) && id.isMatch(concise.getId()) == false) {
				isMatch = false;
			} else if ((name != null)
					&& name.isMatch(concise.getName()) == false) {
				isMatch = false;
			} else if ((description != null)
					&& description.isMatch(concise.getDescription()) == false) {
				isMatch = false;
			} else if ((owner != null)
					&& owner.isMatch(concise.getOwner()) == false) {
				isMatch = false;
			} else if ((whoModified != null)
					&& whoModified.isMatch(concise.getWhoModified()) == false) {
				isMatch = false;
			} else if ((dateModified != null)
					&& dateModified.isMatch(concise.getDateModified()) == false) {
				isMatch = false;
			} else if ((folderDO != null)
					&& (getXMLHandler().isFolderMatch(folderDO,
							concise.getFolder()) == false)) {
				isMatch = false;
			}

			if (isMatch) {
				retList.add(concise);
				getLog().println(
						"Treatment campaign set found: " + concise.getName()
								+ " (" + concise.getId() + ")");
			}
		}

		return retList;
	}

	/**
	 * Returns the request shared with execute. Its iteration position reflects how far execute has
	 * advanced through the requested types.
	 */
	public MAExtractRequest getMAExtractRequest() {
		return this.maExReq;
	}
}
