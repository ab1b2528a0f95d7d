/*
 * Builds the tree of data patterns (folders of variables) that an inbound flow offers at one
 * context: a node, a standard reply, a test case, a start node or the global context.
 * createDataPatterns turns the optional category filter into boolean flags. getDataPatterns then
 * calls one category method per kind of data; each returns null when its flag is off, and all
 * results go to DataPatternManagerBean.getIBDataPatterns for assembly. Several category methods
 * also merge identifiers into the shared _identifiersList, which getIdentifiersCategory reads
 * last. When ObsidianHelper supplies a configuration URL, an XML document is fetched and turned
 * into two extra top-level trees that are appended to the result.
 */
package com.ralnoro.analytics.crm.flow.inbound;

import com.ralnoro.analytics.crm.client.ResourceHelper;
import com.ralnoro.analytics.crm.cm.client.AudienceDO;
import com.ralnoro.analytics.crm.cm.client.FieldInfoTagDO;
import com.ralnoro.analytics.crm.cm.client.InboundAssetsFactory;
import com.ralnoro.analytics.crm.cm.client.InboundAssetsInterface;
import com.ralnoro.analytics.crm.cm.client.ReplyDefinitionDO;
import com.ralnoro.analytics.crm.cm.client.TreatmentDO;
import com.ralnoro.analytics.crm.cm.client.TreatmentReferenceDO;
import com.ralnoro.analytics.crm.custdata.client.CustdataResources;
import com.ralnoro.analytics.crm.custdata.client.DataPatternDO;
import com.ralnoro.analytics.crm.custdata.client.ObsidianVarInfoDO;
import com.ralnoro.analytics.crm.custdata.client.VarInfoDO;
import com.ralnoro.analytics.crm.custdata.ejb.DataPatternManagerBean;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.flow.inbound.client.AddStagedTreatmentsNodeDataDO;
import com.ralnoro.analytics.crm.flow.inbound.client.DataPatternContextDO;
import com.ralnoro.analytics.crm.flow.inbound.client.DataPatternFilterDO;
import com.ralnoro.analytics.crm.flow.inbound.client.EventDataDO;
import com.ralnoro.analytics.crm.flow.inbound.client.IBGlobalVariableConciseInfoDO;
import com.ralnoro.analytics.crm.flow.inbound.client.IBVariableDO;
import com.ralnoro.analytics.crm.flow.inbound.client.IdentifierDO;
import com.ralnoro.analytics.crm.flow.inbound.client.ProcessDO;
import com.ralnoro.analytics.crm.flow.inbound.client.ProcessNodeDataDO;
import com.ralnoro.analytics.crm.flow.inbound.client.ReplyNodeDataDO;
import com.ralnoro.analytics.crm.flow.inbound.client.StandardReplyDO;
import com.ralnoro.analytics.crm.flow.inbound.client.StartNodeDataDO;
import com.ralnoro.analytics.crm.flow.inbound.client.TestCaseDO;
import com.ralnoro.analytics.crm.log.Log;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.security.ejb.MASessionHelper;
import com.ralnoro.analytics.crm.spring.WebAppContext;
import com.ralnoro.analytics.crm.util.StopWatch;
import com.ralnoro.analytics.crm.variables.VarHelper;
import com.ralnoro.framework.commons.holders.LocaleHolder;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.commons.io.IOUtils;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * One instance serves one flow and one context. The category flags are only ever set to true, and
 * _identifiersList is never cleared. So a second createDataPatterns call on the same instance
 * keeps the categories and identifiers from the first call and adds to them.
 */
public class DataPatternFactory
{
	/**
	 * Session passed to every remote lookup and helper call that needs it: inbound assets, custom
	 * detail tags, reply, package and campaign folders, and the manager bean.
	 */
	private SID _sid;
	/**
	 * Supplies nodes, the start node, the campaign and the decision campaign type.
	 * getDecisionCampaignType() is compared by calling equals on it, so it must be non-null
	 * whenever the event, input variable or active session categories are enabled.
	 */
	private IBFlow _flow;
	/**
	 * Describes where the picker is opened. Its data pattern context object may be a
	 * StandardReplyDO, TestCaseDO, StartNodeDataDO, AddStagedTreatmentsNodeDataDO or the string
	 * "globalContext", and the category methods branch on that type. It also supplies the context
	 * node ID, the filter and the selected treatments.
	 */
	private DataPatternContextDO _context;
	private Log _log;	
	/**
	 * Raw list of identifiers gathered from event, upstream, global and input variables during one
	 * build. getIdentifiersCategory turns it into the identifiers folder, so every method that
	 * adds to it must run before that call.
	 */
	private List _identifiersList;
	/**
	 * Category flags. All start false and are set only by createDataPatterns. Most category
	 * methods return null as soon as their flag is false. The campaign and package flags, and the
	 * custom detail flags, are passed down to DataPatternHelper, which decides what to include.
	 */
	private boolean _getEventVariables;
	private boolean _getStartNodeInputVariables;
	private boolean _getGlobalVariables;
	private boolean _getUpstreamNodes;
	private boolean _getIdentifiers;
	private boolean _getMarketingCell;
	private boolean _getCampaign;
	private boolean _getCampaignCustomDetails;
	private boolean _getCampaignCustomDetailTags;
	private boolean _getReply;
	private boolean _getReplyCustomDetails;
	private boolean _getReplyCustomDetailTags;
	private boolean _getPackage;
	private boolean _getPackageCustomDetails;
	private boolean _getPackageCustomDetailTags;
	private boolean _getActiveSessionVariables;
	private boolean _getCalculatedVariables;
	private boolean _getTodaysDateAndTime;
	private boolean _getRuntime;
	// upstream variables and processes collected from the guaranteed input nodes
	private List<IBVariableDO> _upstreamAvailableVariables;
	/**
	 * Reset to null by initialize at the start of each getDataPatterns call, then created lazily
	 * and filled by getUpstreamNodesCategory.
	 */
	private List<ProcessDO> _upstreamProcesses;

	/**************************************************************************
	 * Namespace convention
	 *
	 * All IDs must be unique within the list for the DataPatternDO and
	 * VarInfoDO list. Namespaced IDs ensure there aren't collisions.
	 * 
	 *************************************************************************/

	public DataPatternFactory(SID sid, IBFlow flow, DataPatternContextDO context, Log log)
	{
		// Only stores the references. No lookup or remote call happens until createDataPatterns.
		_sid = sid;
		_flow = flow;
		_context = context;
		_log = log;
	}

	/**
	 * Entry point. A null filter enables all categories. A non-null filter enables exactly the
	 * categories it lists: for example [EVENT, RUNTIME] sets _getEventVariables and _getRuntime
	 * and leaves the other seventeen flags false. An empty filter list enables nothing. Then every
	 * category argument to the manager bean is null except the campaign/package map, whose
	 * contents DataPatternHelper decides from the flags it receives.
	 */
	public List<DataPatternDO> createDataPatterns() throws ApplicationException
	{
		DataPatternFilterDO dataPatternFilter = getContext().getDataPatternFilter();

		if(dataPatternFilter != null)
		{
			// Each filter value is checked against every constant, so a duplicate value just sets
			// the same flag again. A value that matches no branch changes nothing.
			for(DataPatternFilterDO.Filter filter : dataPatternFilter.getFilter())
			{
				if(filter.equals(DataPatternFilterDO.Filter.EVENT))
				{
					setGetEventVariables(true);
				}
				
				if(filter.equals(DataPatternFilterDO.Filter.GLOBAL_VARIABLES))
				{
					setGetGlobalVariables(true);
				}
				
				if(filter.equals(DataPatternFilterDO.Filter.UPSTREAM_NODES))
				{
					setGetUpstreamNodes(true);
				}
				
				if(filter.equals(DataPatternFilterDO.Filter.IDENTIFIERS))
				{
					setGetIdentifiers(true);
				}
				
				if(filter.equals(DataPatternFilterDO.Filter.MARKETING_CELL))
				{
					setGetMarketingCell(true);
				}
				
				if(filter.equals(DataPatternFilterDO.Filter.CAMPAIGN))
				{
					setGetCampaign(true);
				}
				
				if(filter.equals(DataPatternFilterDO.Filter.CAMPAIGN_CUSTOM_DETAILS))
				{
					setGetCampaignCustomDetails(true);
				}
				
				if(filter.equals(DataPatternFilterDO.Filter.CAMPAIGN_CUSTOM_DETAIL_TAGS))
				{
					setGetCampaignCustomDetailTags(true);
				}
				
				if(filter.equals(DataPatternFilterDO.Filter.REPLY))
				{
					setGetReply(true);
				}
				
				if(filter.equals(DataPatternFilterDO.Filter.REPLY_CUSTOM_DETAILS))
				{
					setGetReplyCustomDetails(true);
				}
				
				if(filter.equals(DataPatternFilterDO.Filter.REPLY_CUSTOM_DETAIL_TAGS))
				{
					setGetReplyCustomDetailTags(true);
				}
				
				if(filter.equals(DataPatternFilterDO.Filter.PACKAGE))
				{
					setGetPackage(true);
				}
				
				if(filter.equals(DataPatternFilterDO.Filter.PACKAGE_CUSTOM_DETAILS))
				{
					setGetPackageCustomDetails(true);
				}
				
				if(filter.equals(DataPatternFilterDO.Filter.PACKAGE_CUSTOM_DETAIL_TAGS))
				{
					setGetPackageCustomDetailTags(true);
				}
				
				if(filter.equals(DataPatternFilterDO.Filter.ACTIVE_SESSION_VARIABLES))
				{
					setGetActiveSessionVariables(true);
				}
				
				if(filter.equals(DataPatternFilterDO.Filter.CALCULATED_VARIABLES))
				{
					setGetCalculatedVariables(true);
				}
				
				if(filter.equals(DataPatternFilterDO.Filter.TODAYS_DATE_AND_TIME))
				{
					setGetTodaysDateAndTime(true);
				}
				
				if(filter.equals(DataPatternFilterDO.Filter.START_NODE_INPUT_VARIABLES))
				{
					setGetStartNodeInputVariables(true);
				}
				
                if(filter.equals(DataPatternFilterDO.Filter.RUNTIME))
                {
					setGetRuntime(true);
                }
				
			}
		}
		else
		{
			// A null filter means no restriction, so every category flag is turned on.
			setAllCategoryFiltersToTrue();
		}

		return getDataPatterns();
	}

	/**
	 * Enables all nineteen categories. A new category flag needs a line here as well as a branch
	 * in createDataPatterns; otherwise it is never enabled when the filter is null.
	 */
	private void setAllCategoryFiltersToTrue()
	{
		setGetEventVariables(true);
		setGetGlobalVariables(true);
		setGetUpstreamNodes(true);
		setGetIdentifiers(true);
		setGetMarketingCell(true);
		setGetCampaign(true);
		setGetCampaignCustomDetails(true);
		setGetCampaignCustomDetailTags(true);
		setGetReply(true);
		setGetReplyCustomDetails(true);
		setGetReplyCustomDetailTags(true);
		setGetPackage(true);
		setGetPackageCustomDetails(true);
		setGetPackageCustomDetailTags(true);
		setGetActiveSessionVariables(true);
		setGetCalculatedVariables(true);
		setGetTodaysDateAndTime(true);
		setGetStartNodeInputVariables(true);
		setGetRuntime(true);
	}

	/**
	 * Call order matters here. The event, upstream, global and input variable steps add to
	 * _identifiersList, and getIdentifiersCategory reads that list, so it must stay after them.
	 * The upstream step also resets and refills the upstream caches that initialize cleared.
	 */
	private List<DataPatternDO> getDataPatterns() throws ApplicationException
	{
		// clear cached data
		initialize();
		
		// The event drives both the event variable category and the identifiers passed to the
		// active session lookup.
		EventDataDO event = getEventData();
		
		// For a start node context, the event stored on that StartNodeDataDO replaces the one
		// getEventData chose. This happens even when event variables are filtered out
		// (getEventData then returned null), so the active session step can still use its request
		// variables.
		if(getContext().getDataPatternContext() instanceof StartNodeDataDO)
		{
			StartNodeDataDO snddo = (StartNodeDataDO)getContext().getDataPatternContext();
			event = snddo.getEvent();
		}

		// Keyed by event name. It is null when the category is off, when the flow is a decision
		// treatment campaign, or when no event was found.
		Map eventVars = getEventVariablesCategory(event, getLog());
		
		// Returns null when the category is off or a standard reply has no triggering node. It
		// otherwise returns a map from each guaranteed upstream node to its output variables.
		Map<IBNode, List<IBVariableDO>> upstreamOutputVariables = getUpstreamNodesCategory();

		Map processVars = getActiveSessionVariablesCategory(getSID(), event, getLog());

		// Holds up to four keys, "campaign", "package", "cell" and "reply", or is null when none
		// of them has content.
		Map campReplyCellPackageVars = getCampReplyCellPackageCategories();

		List<VarInfoDO> calcVars = getCalculatedVariablesCategory();

		List<IBGlobalVariableConciseInfoDO> globalVars = getGlobalVariablesCategory();

		DataPatternDO todaysDateAndTime = getTodaysDateAndTimeCategory();

		List inputVariables = getInputVariablesCategory();
		
		DataPatternDO identifierVars = getIdentifiersCategory();

		DataPatternDO runtime = getRuntimeCategory();

		// Every category result, null where a category is off, goes to the bean together with the
		// flow ID, and the bean builds the final list of patterns from them.
		DataPatternManagerBean dpml = WebAppContext.getDataPatternManagerBean();
		List<DataPatternDO> dataPatterns =  dpml.getIBDataPatterns(getSID(), getFlow().getId(), upstreamOutputVariables, eventVars, processVars,
				calcVars, campReplyCellPackageVars, globalVars, identifierVars, todaysDateAndTime, inputVariables, runtime);
		
		// The Obsidian trees are appended after the bean's patterns only when a configuration URL
		// is set. A fetch or parse failure adds nothing instead of failing the whole call.
		String obsidianConfigURL = ObsidianHelper.getConfigURL();
		if (null != obsidianConfigURL)
			dataPatterns.addAll(getObsidianDataPatterns(obsidianConfigURL));
		
		return dataPatterns;
	}

	/**
	 * In a test case the event's reply variables are offered; in any other context its request
	 * variables are offered. The map then holds a single entry, event name to variables. The log
	 * parameter is not used; timing and errors go through getLog().
	 */
	private Map<String, List<IBVariableDO>> getEventVariablesCategory(EventDataDO eventDataDO, Log log) throws ApplicationException
	{
		Map<String, List<IBVariableDO>> eventVars;

		if(!isGetEventVariables())
		{
			return null;
		}
		
		// if the flow is a decision treatment campaign, then there are no event variables
		if(getFlow().getDecisionCampaignType().equals("decisionTreatmentCampaign"))
		{
			return null;
		}

		StopWatch myWatch = startTimer();

		// Stays null when there is no event, and that null is what the caller receives.
		eventVars = null;

		if(eventDataDO != null)
		{
			eventVars = new HashMap<String, List<IBVariableDO>>();

			Object dataPatternContext = getContext().getDataPatternContext();
			List<IBVariableDO> vars = null;

			if(dataPatternContext instanceof TestCaseDO)
			{
				vars = eventDataDO.getReplyVars();
			}
			else
			{
				vars = eventDataDO.getRequestVars();
			}

			eventVars.put(eventDataDO.getName(), vars);
		}

		// Timing is logged at debug level only.
		stopTimer(myWatch, "Time to get event variables: ", false);

		// Identifiers are merged into the shared list even when eventVars is null;
		// DataPatternHelper.getIdentifiers then receives null.
		List identifiers = DataPatternHelper.getIdentifiers(eventVars);
		setIdentifiersList(DataPatternHelper.addIdentifiersToList(identifiers, getIdentifiersList()));

		return eventVars;
	}
	
	/**
	 * Returns the flow's start node input variables unless the flow is a decision campaign. Unlike
	 * the event category, decision treatment campaign flows do get these variables. Identifiers
	 * found among them are merged into the shared list before returning.
	 */
	private List<IBVariableDO> getInputVariablesCategory() throws ApplicationException
	{
		if(!isGetStartNodeInputVariables())
		{
			return null;
		}
		
		// if the flow is a decision campaign, then we don't show input variables.
		if(getFlow().getDecisionCampaignType().equals("decisionCampaign"))
		{
			return null;
		}
		
		List<IBVariableDO> inputVars = getFlow().getStartNodeInputVariables();

		List identifiers = DataPatternHelper.getIdentifiers(inputVars);
		setIdentifiersList(DataPatternHelper.addIdentifiersToList(identifiers, getIdentifiersList()));

		return inputVars;		
	}

	/**
	 * Fetches the global variables remotely through the inbound assets interface built for the
	 * session's user, and merges their identifiers into the shared list.
	 */
	private List<IBGlobalVariableConciseInfoDO> getGlobalVariablesCategory() throws ApplicationException
	{
		if(!isGetGlobalVariables())
		{
			return null;
		}

		try
		{
			InboundAssetsInterface inboundAssets = InboundAssetsFactory.getInstance().getBusinessInterfaceImpl(MASessionHelper.getMAUser(getSID()));

			List<IBGlobalVariableConciseInfoDO> globalVars = inboundAssets.getGlobalVariables(getSID());

			List identifiers = DataPatternHelper.getIdentifiers(globalVars);
			setIdentifiersList(DataPatternHelper.addIdentifiersToList(identifiers, getIdentifiersList()));

			return globalVars;

		} catch (RemoteException re)
		{
			StringBuffer errMess = new StringBuffer();

			errMess.append("Remote exception trying to global variables");

			getLog().error(errMess.toString(), re);

			throw new ApplicationException(errMess.toString(), re);
		}
	}

	/**
	 * Asks the inbound assets service for the process named "Active Session Variables", passing
	 * identifiers taken from the event's request variables. The result maps the process name to
	 * its output variable list. It returns an empty map, not null, when the service returns no
	 * process, and null only when the flag is off.
	 */
	private Map<String, List<IBVariableDO>> getActiveSessionVariablesCategory(SID sid, EventDataDO eventDataDO, Log log) throws ApplicationException
	{
		if(!isGetActiveSessionVariables())
		{
			return null;
		}

		StopWatch myWatch = startTimer();

		Map<String, List<IBVariableDO>> processVars = new HashMap<String, List<IBVariableDO>>();

		List<IBVariableDO> startNodeVars = null;

		// Stays null for decision treatment campaigns or when there is no event; the service is
		// then called with null identifiers.
		List<IdentifierDO> identifiers = null;

		// Same decision treatment campaign exclusion as the event category. Here the request
		// variables are used even in a test case context, where the event category uses the reply
		// variables.
		if((!getFlow().getDecisionCampaignType().equals("decisionTreatmentCampaign")) && eventDataDO != null)
		{
			startNodeVars = eventDataDO.getRequestVars();

			List startNodeIdentifiers = DataPatternHelper.getIdentifiers(startNodeVars);

			// Starting from null, addIdentifiers builds a new list without repeats.
			identifiers = addIdentifiers(identifiers, startNodeIdentifiers);
		}

		try
		{
			InboundAssetsInterface inboundAssets = InboundAssetsFactory.getInstance().getBusinessInterfaceImpl(MASessionHelper.getMAUser(sid));

			ProcessDO process = inboundAssets.getProcess(sid, "Active Session Variables", identifiers);

			if(process != null)
				processVars.put(process.getName(),process.getOutputVariableList());
		}
		catch (RemoteException e)
		{
			StringBuffer errMess = new StringBuffer();
			errMess.append("Remote exception trying to get active session variables process when building data patterns.");
			log.error(errMess.toString(), e);
			throw new ApplicationException(errMess.toString(), e);
		}

		stopTimer(myWatch, "Time to get active session variables category: ", false);

		return processVars;
	}

	
	/**
	 * Appends each new identifier that is not already present (checked with equals) and creates
	 * the target list only when there is something to add. Example: identifiers null and
	 * newIdentifiers [A, B, A] gives a new list [A, B]. Identifiers [B] and newIdentifiers [C]
	 * gives the same list object, now [B, C]. A null or empty newIdentifiers returns identifiers
	 * unchanged, and that may be null.
	 */
	private List<IdentifierDO> addIdentifiers(List<IdentifierDO> identifiers, List<IdentifierDO> newIdentifiers)
	{
		Iterator iter;
		if((newIdentifiers != null) && (!newIdentifiers.isEmpty()) )
		{
			iter = newIdentifiers.iterator();
			while(iter.hasNext())
			{
				IdentifierDO identifier = (IdentifierDO)iter.next();
				if(identifiers == null)
					identifiers = new ArrayList<IdentifierDO>();
				if(!identifiers.contains(identifier))
					identifiers.add(identifier);
			}
			return identifiers;
		}
		else
		{
			return identifiers;
		}
	}
	
	/**
	 * Campaign and package folders are built only when the flow has a campaign ID. Cell and reply
	 * folders are built only in a reply context that is not for treatment variable assignment. A
	 * key is added only for a non-empty list, and the map is created on the first key, so callers
	 * get null instead of an empty map.
	 */
	private Map getCampReplyCellPackageCategories() throws ApplicationException
	{
		Map campReplyCellPackageVars = null;

		// Custom detail tags are fetched once and shared by the campaign, package and reply
		// folders, even when all of those flags are off.
		List fieldTags = DataPatternHelper.getCustomDetailTags(getSID(), getLog());

		if(getFlow().getCampaignID() != null)
		{
			List campaignVariables = getCampaignVariablesCategory(fieldTags);

			// The package category runs its own context test, so it can return null here even
			// though there is a campaign.
			List packageVariables = getPackageCategory(fieldTags,getFlow().getDecisionCampaignType());
			
			if(campaignVariables != null && !(campaignVariables.isEmpty()))
			{
				if(campReplyCellPackageVars == null)
				{
					campReplyCellPackageVars = new HashMap();
				}

				campReplyCellPackageVars.put("campaign", campaignVariables);
			}

			if(packageVariables != null && !(packageVariables.isEmpty()))
			{
				if(campReplyCellPackageVars == null)
				{
					campReplyCellPackageVars = new HashMap();
				}

				campReplyCellPackageVars.put("package", packageVariables);
			}
		}

		// The same reply context test appears inside getPackageCategory; here it gates the
		// marketing cell and reply folders only.
		if(DataPatternHelper.isReplyContext(getContext(), getFlow()) && !(getContext().isUseForTreatmentVariableAssignment()) )
		{
			List marketingCellVariables = getMarketingCellCategory();

			List replyVariables = getReplyCategory(fieldTags);

			if(marketingCellVariables != null && !(marketingCellVariables.isEmpty()))
			{
				if(campReplyCellPackageVars == null)
				{
					campReplyCellPackageVars = new HashMap();
				}

				campReplyCellPackageVars.put("cell", marketingCellVariables);
			}

			if(replyVariables != null && !(replyVariables.isEmpty()))
			{
				if(campReplyCellPackageVars == null)
				{
					campReplyCellPackageVars = new HashMap();
				}

				campReplyCellPackageVars.put("reply", replyVariables);
			}
		}

		return campReplyCellPackageVars;
	}
	
	/**
	 * Fetches an XML document over HTTP and mirrors it as two parallel trees, Obsidian.Session and
	 * Obsidian.Customer. The trees differ only in their ID prefixes and in the query basis set on
	 * each variable, "session" or "customer". Each domain element becomes a folder under both
	 * roots, and each event element inside it becomes a folder below that. A synthetic Sessions
	 * folder with geographic variables is added to every domain.
	 */
	private List<DataPatternDO> getObsidianDataPatterns(String strURL) throws ApplicationException
	{	 		
	 	
	 	List<DataPatternDO> dps = new ArrayList<DataPatternDO>();
	 	
	 	Document doc = null;
	 	
	 	InputStream is = null;
	 	
	 	// Any exception while connecting, reading or parsing is logged as a warning and returns an
	 	// empty list. This happens before the two root folders are created, so a failure leaves no
	 	// partial tree.
	 	try {
	 		
	 		URL url = new URL(strURL);
	 		HttpURLConnection conn = (HttpURLConnection) url.openConnection();
	 		conn.connect();
	 		is = conn.getInputStream();
	 		
	 		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
	 		// do not resolve external entities from the remote document
	 		factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
	 		factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
	 		DocumentBuilder builder = factory.newDocumentBuilder();
	 		doc = builder.parse(is);
	 	
	 	} catch(Exception e) {
	 		getLog().warn("Unable to retrieve Obsidian configuration.", e);
	 		return dps;
	 	
	 	} finally {
	 				
			// The stream is closed on both the success and the failure path. The parsed document
			// no longer needs it.
			if (null != is)
				IOUtils.closeQuietly(is);
			
		}
		
	 	// Root names and descriptions come from the CmResources bundle, in the locale that
	 	// LocaleHolder holds for the current caller.
	 	Locale locale = LocaleHolder.get();
	 	
	 	ResourceHelper resource = new ResourceHelper("com.ralnoro.analytics.crm.cm.client.CmResources", locale);

	 	DataPatternDO dp_session = new DataPatternDO("Obsidian.Session");
	 	dp_session.setName(resource.getResource("obsidian.datapicker.session.topcategory.name.txt"));	 
		dp_session.setDescription(resource.getResource("obsidian.datapicker.session.topcategory.desc.txt"));
		
		DataPatternDO dp_customer = new DataPatternDO("Obsidian.Customer");
		dp_customer.setName(resource.getResource("obsidian.datapicker.customer.topcategory.name.txt"));	 
		dp_customer.setDescription(resource.getResource("obsidian.datapicker.customer.topcategory.desc.txt"));
		
		// Both roots are in the result even when the document has no domain elements.
		dps.add(dp_session);
		dps.add(dp_customer);
		
		List<DataPatternDO> domains_session = new ArrayList<DataPatternDO>();
		List<DataPatternDO> domains_customer = new ArrayList<DataPatternDO>();
		dp_session.setChildren(domains_session);
		dp_customer.setChildren(domains_customer);
		
		// getElementsByTagName returns matching elements at any depth, in document order, not only
		// direct children.
		NodeList nodeListDomains = doc.getElementsByTagName("domain");
	 	for(int domainCount = 0; domainCount < nodeListDomains.getLength(); domainCount++) {
	 		
        	Node domainNode = nodeListDomains.item(domainCount);
        	Element domainElement = (Element)domainNode;
        	String domainName = domainElement.getAttribute("name");
        	
        	// IDs follow the namespace convention by prefixing the parent's ID: a domain named web
        	// gives Obsidian.Session.web and Obsidian.Customer.web. The name attribute is used as
        	// is, so two domain elements with the same name produce the same IDs under each root.
        	DataPatternDO domain_session = new DataPatternDO("Obsidian.Session." + domainName);
        	domain_session.setName(domainName);
        	domain_session.setDescription("");
        	domain_session.setParent(dp_session);
        	domains_session.add(domain_session);

        	DataPatternDO domain_customer = new DataPatternDO("Obsidian.Customer." + domainName);
        	domain_customer.setName(domainName);
        	domain_customer.setDescription("");
        	domain_customer.setParent(dp_customer);
        	domains_customer.add(domain_customer);
        	
        	List<DataPatternDO> events_session = new ArrayList<DataPatternDO>();
        	List<DataPatternDO> events_customer = new ArrayList<DataPatternDO>();
        	domain_session.setChildren(events_session);
        	domain_customer.setChildren(events_customer);
        	
	        // Events are searched only inside this domain element, at any depth below it.
	        NodeList nodeListEvents = domainElement.getElementsByTagName("event");	        
	        for(int eventCount = 0; eventCount < nodeListEvents.getLength(); eventCount++) {
	        	
	        	Node eventNode = nodeListEvents.item(eventCount);
	        	Element eventElement = (Element)eventNode;
	        	String eventName = eventElement.getAttribute("name");
	        	
	        	// Event IDs extend the domain ID; for example event click in domain web gives
	        	// Obsidian.Session.web.click.
	        	DataPatternDO event_session = new DataPatternDO(domain_session.getId() + "." + eventName);
	        	event_session.setName(eventName);
	        	event_session.setDescription("");
	        	event_session.setParent(domain_session);
	        	events_session.add(event_session);

	        	DataPatternDO event_customer = new DataPatternDO(domain_customer.getId() + "." + eventName);
	        	event_customer.setName(eventName);
	        	event_customer.setDescription("");
	        	event_customer.setParent(domain_customer);
	        	events_customer.add(event_customer);
	        	
	        	// Under each root, an event with n field elements ends up with 4 + 2n variables.
	        	// For example, 3 fields give 10 variables per root and 20 in total.
	        	List<ObsidianVarInfoDO> vars_session = new ArrayList<ObsidianVarInfoDO>();
	        	List<ObsidianVarInfoDO> vars_customer = new ArrayList<ObsidianVarInfoDO>();
	        	event_session.setChildren(vars_session);
	        	event_customer.setChildren(vars_customer);
	        	
	        	//
	        	// event count;
	        	//
	        	String varName = "Count";
	        	// Count is an Integer/Interval numeric. Its sourceName is the event folder's ID,
	        	// for example Obsidian.Session.web.click, and its domain name is the raw domain
	        	// attribute.
	        	ObsidianVarInfoDO var_session = new ObsidianVarInfoDO(event_session.getId() + "." + varName);
	        	var_session.setName(varName);
	        	var_session.setPropertyName(varName);
	        	var_session.setDescription("The number of occurrences for this event.");
	        	var_session.setType("Numeric");
	        	var_session.setSubType("Integer");
	        	var_session.setLevel("Interval");
	        	var_session.setArray(false);
	        	var_session.setDomainName(domainName);							        				        	
		    	var_session.setSource("Obsidian");
		    	var_session.setSourceName(event_session.getId());			    	
		    	var_session.setQueryBasis("session");			    	
	        	var_session.setDataPattern(event_session);
	        	vars_session.add(var_session);

	        	// The customer twin repeats the session variable field for field except for the ID
	        	// prefix and the "customer" query basis. Any change to one should be made to both.
	        	ObsidianVarInfoDO var_customer = new ObsidianVarInfoDO(event_customer.getId() + "." + varName);
	        	var_customer.setName(varName);
	        	var_customer.setPropertyName(varName);
	        	var_customer.setDescription("The number of occurrences for this event.");
	        	var_customer.setType("Numeric");
	        	var_customer.setSubType("Integer");
	        	var_customer.setLevel("Interval");
	        	var_customer.setArray(false);
	        	var_customer.setDomainName(domainName);							        				        	
		    	var_customer.setSource("Obsidian");
		    	var_customer.setSourceName(event_customer.getId());			    	
		    	var_customer.setQueryBasis("customer");			    	
	        	var_customer.setDataPattern(event_customer);
	        	vars_customer.add(var_customer);
	        	
	        	//
	        	// event exists;
	        	//
	        	varName = "Exists";
	        	// Exists is typed Numeric with subtype Boolean and level Binary, and otherwise is
	        	// set up the same way as Count.
	        	var_session = new ObsidianVarInfoDO(event_session.getId() + "." + varName);
	        	var_session.setName(varName);
	        	var_session.setPropertyName(varName);
	        	var_session.setDescription("Does this event exist?");
	        	var_session.setType("Numeric");
	        	var_session.setSubType("Boolean");
	        	var_session.setLevel("Binary");
	        	var_session.setArray(false);
	        	var_session.setDomainName(domainName);							        				        	
		    	var_session.setSource("Obsidian");
		    	var_session.setSourceName(event_session.getId());			    	
		    	var_session.setQueryBasis("session");			    	
	        	var_session.setDataPattern(event_session);
	        	vars_session.add(var_session);

	        	var_customer = new ObsidianVarInfoDO(event_customer.getId() + "." + varName);
	        	var_customer.setName(varName);
	        	var_customer.setPropertyName(varName);
	        	var_customer.setDescription("Does this event exist?");
	        	var_customer.setType("Numeric");
	        	var_customer.setSubType("Boolean");
	        	var_customer.setLevel("Binary");
	        	var_customer.setArray(false);
	        	var_customer.setDomainName(domainName);							        				        	
		    	var_customer.setSource("Obsidian");
		    	var_customer.setSourceName(event_customer.getId());			    	
		    	var_customer.setQueryBasis("customer");			    	
	        	var_customer.setDataPattern(event_customer);
	        	vars_customer.add(var_customer);
	        	
	        	//
	        	// event properties;
	        	//
	        	varName = "Properties";
	        	// Builds one comma-separated name:type list from all field elements. For example,
	        	// fields amount int64, when date and note text give
	        	// amount:Int,when:DateTime,note:String. Types are matched ignoring case, and
	        	// anything other than int32, int64, double or date maps to String. The same string
	        	// is stored on all four Properties variables.
	        	StringBuilder metadata = new StringBuilder();
	        	
	        	NodeList nodeListFields = eventElement.getElementsByTagName("field");	        
		        for(int fieldCount = 0; fieldCount < nodeListFields.getLength(); fieldCount++) {
		        	Node fieldNode = nodeListFields.item(fieldCount);
		        	Element fieldElement = (Element)fieldNode;
		        	String fieldName = fieldElement.getAttribute("name");
		        	String fieldType = fieldElement.getAttribute("type");
		        	
		        	if (metadata.length() > 0)
		        		metadata.append(",");
		        	metadata.append(fieldName + ":");
		        	if (fieldType.equalsIgnoreCase("int32") || fieldType.equalsIgnoreCase("int64")) {
		        		metadata.append("Int");
		        	} else if (fieldType.equalsIgnoreCase("double")) {
		        		metadata.append("Float");
		        	} else if (fieldType.equalsIgnoreCase("date")) {
		        		metadata.append("DateTime");
		        	} else {
		        		metadata.append("String");
		        	}
		        }
		       	// The Properties variable is a Data Grid with level None and no subtype set. Its
		       	// ID ends in .Properties, for example Obsidian.Session.web.click.Properties.
		       	var_session = new ObsidianVarInfoDO(event_session.getId() + "." + varName);
	        	var_session.setName(varName);
	        	var_session.setPropertyName(varName);
	        	var_session.setDescription("Property names and values for this event.");
	        	var_session.setType("Data Grid");
	        	var_session.setLevel("None");
	        	var_session.setArray(false);
	        	var_session.setDomainName(domainName);							        				        	
		    	var_session.setSource("Obsidian");
		    	var_session.setSourceName(event_session.getId());	
		    	var_session.setQueryBasis("session");			    	
		    	var_session.setDataPattern(event_session);		    	
		    	var_session.setMetadata(metadata.toString());
	        	vars_session.add(var_session);

	        	var_customer = new ObsidianVarInfoDO(event_customer.getId() + "." + varName);
	        	var_customer.setName(varName);
	        	var_customer.setPropertyName(varName);
	        	var_customer.setDescription("Property names and values for this event.");
	        	var_customer.setType("Data Grid");
	        	var_customer.setLevel("None");
	        	var_customer.setArray(false);
	        	var_customer.setDomainName(domainName);							        				        	
		    	var_customer.setSource("Obsidian");
		    	var_customer.setSourceName(event_customer.getId());	
		    	var_customer.setQueryBasis("customer");			    	
		    	var_customer.setDataPattern(event_customer);		    	
		    	var_customer.setMetadata(metadata.toString());
	        	vars_customer.add(var_customer);

		    	// session
	        	var_session = new ObsidianVarInfoDO(event_session.getId() + "." + varName + ".details");
	        	var_session.setName(varName + " (details)");
	        	var_session.setPropertyName(varName);
	        	var_session.setDescription("Property names and values for this event.");
	        	var_session.setType("Data Grid");
	        	var_session.setLevel("None");
	        	var_session.setArray(false);
	        	var_session.setDomainName(domainName);							        				        	
		    	var_session.setSource("Obsidian");
		    	var_session.setSourceName(event_session.getId());	
		    	var_session.setQueryBasis("session");			    	
		    	var_session.setDetailQuery(true);
		    	var_session.setDataPattern(event_session);		    	
		    	var_session.setMetadata(metadata.toString());
	        	vars_session.add(var_session);

	        	// customer
		    	var_customer = new ObsidianVarInfoDO(event_customer.getId() + "." + varName + ".details");
	        	var_customer.setName(varName + " (details)");
	        	var_customer.setPropertyName(varName);
	        	var_customer.setDescription("Property names and values for this event.");
	        	var_customer.setType("Data Grid");
	        	var_customer.setLevel("None");
	        	var_customer.setArray(false);
	        	var_customer.setDomainName(domainName);							        				        	
		    	var_customer.setSource("Obsidian");
		    	var_customer.setSourceName(event_customer.getId());	
		    	var_customer.setQueryBasis("customer");			    	
		    	var_customer.setDetailQuery(true);
		    	var_customer.setMetadata(metadata.toString());
		    	var_customer.setDataPattern(event_customer);		    	
	        	vars_customer.add(var_customer);
	        	
	        	//
	        	// event fields;
	        	//
	        	nodeListFields = eventElement.getElementsByTagName("field");	        
		        for(int fieldCount = 0; fieldCount < nodeListFields.getLength(); fieldCount++) {
		        	
		        	Node fieldNode = nodeListFields.item(fieldCount);
		        	Element fieldElement = (Element)fieldNode;
		        	String fieldName = fieldElement.getAttribute("name");
		        	String fieldType = fieldElement.getAttribute("type");
		        	
		        	// Second pass over the same field list, now creating typed variables.
		        	// int32/int64 map to Numeric/Integer/Interval, double to
		        	// Numeric/Double/Interval and date to Date/Date/None. Any other type keeps
		        	// these Char/None/Nominal defaults.
		        	String type = "Char";
		        	String subtype = "None";
		        	String level = "Nominal";
		        	
		        	if (fieldType.equalsIgnoreCase("int32") || fieldType.equalsIgnoreCase("int64")) {
		        		type = "Numeric";
		        		subtype = "Integer";
		        		level = "Interval";
		        	} else if (fieldType.equalsIgnoreCase("double")) {
		        		type = "Numeric";
		        		subtype = "Double";
		        		level = "Interval";
		        	} else if (fieldType.equalsIgnoreCase("date")) {
		        		type = "Date";
		        		subtype = "Date";
		        		level = "None";
		        	}
		        	
		        	// singular field;
		        	var_session = new ObsidianVarInfoDO(event_session.getId() + "." + fieldName);
		        	// Each field yields, under each root, a single-value variable whose ID is the
		        	// event ID plus the field name, for example
		        	// Obsidian.Customer.web.click.amount. Its description is left empty.
		        	var_session.setName(fieldName);
		        	var_session.setPropertyName(fieldName);
		        	var_session.setDescription("");
		        	var_session.setType(type);
		        	var_session.setSubType(subtype);
		        	var_session.setLevel(level);
		        	var_session.setArray(false);
		        	var_session.setDomainName(domainName);							        				        	
			    	var_session.setSource("Obsidian");
			    	var_session.setSourceName(event_session.getId());
			    	var_session.setQueryBasis("session");			    	
		        	var_session.setDataPattern(event_session);
		        	vars_session.add(var_session);

		        	var_customer = new ObsidianVarInfoDO(event_customer.getId() + "." + fieldName);
		        	var_customer.setName(fieldName);
		        	var_customer.setPropertyName(fieldName);
		        	var_customer.setDescription("");
		        	var_customer.setType(type);
		        	var_customer.setSubType(subtype);
		        	var_customer.setLevel(level);
		        	var_customer.setArray(false);
		        	var_customer.setDomainName(domainName);							        				        	
			    	var_customer.setSource("Obsidian");
			    	var_customer.setSourceName(event_customer.getId());
			    	var_customer.setQueryBasis("customer");			    	
		        	var_customer.setDataPattern(event_customer);
		        	vars_customer.add(var_customer);
		        	
		        	// multi-value field;
		        	var_session = new ObsidianVarInfoDO(event_session.getId() + "." + fieldName + ".details");
		        	// The multi-value twin appends .details to the ID and " (details)" to the
		        	// name, sets the array flag and the detail query flag, and keeps the raw field
		        	// name as its property name.
		        	var_session.setName(fieldName + " (details)");
		        	var_session.setPropertyName(fieldName);
		        	var_session.setDescription("");
		        	var_session.setType(type);
		        	var_session.setSubType(subtype);
		        	var_session.setLevel(level);
		        	var_session.setArray(true);
		        	var_session.setDomainName(domainName);							        				        	
			    	var_session.setSource("Obsidian");
			    	var_session.setSourceName(event_session.getId());
			    	var_session.setQueryBasis("session");
			    	var_session.setDetailQuery(true);
		        	var_session.setDataPattern(event_session);
		        	vars_session.add(var_session);

		        	var_customer = new ObsidianVarInfoDO(event_customer.getId() + "." + fieldName + ".details");
		        	var_customer.setName(fieldName + " (details)");
		        	var_customer.setPropertyName(fieldName);
		        	var_customer.setDescription("");
		        	var_customer.setType(type);
		        	var_customer.setSubType(subtype);
		        	var_customer.setLevel(level);
		        	var_customer.setArray(true);
		        	var_customer.setDomainName(domainName);							        				        	
			    	var_customer.setSource("Obsidian");
			    	var_customer.setSourceName(event_customer.getId());
			    	var_customer.setQueryBasis("customer");			    	
			    	var_customer.setDetailQuery(true);
		        	var_customer.setDataPattern(event_customer);
		        	vars_customer.add(var_customer);
		        	
		        }
		        
	        } // end event loop;
	        
	        //
	        // auto-add sessions;
	        //
	        String eventName = "Sessions";
        	// After the event loop, every domain gets a Sessions folder under both roots, even if
        	// it has no event elements. An event element named Sessions would get the same ID as
        	// this folder.
        	DataPatternDO event_session = new DataPatternDO(domain_session.getId() + "." + eventName);
        	event_session.setName(eventName);
        	event_session.setDescription("");
        	event_session.setParent(domain_session);
        	events_session.add(event_session);

        	DataPatternDO event_customer = new DataPatternDO(domain_customer.getId() + "." + eventName);
        	event_customer.setName(eventName);
        	event_customer.setDescription("");
        	event_customer.setParent(domain_customer);
        	events_customer.add(event_customer);
        	
        	// Sessions gets only the five fixed geographic pairs below, 10 variables per root, and
        	// no Count, Exists or Properties.
        	List<ObsidianVarInfoDO> vars_session = new ArrayList<ObsidianVarInfoDO>();
        	List<ObsidianVarInfoDO> vars_customer = new ArrayList<ObsidianVarInfoDO>();
        	event_session.setChildren(vars_session);
        	event_customer.setChildren(vars_customer);

	    	// area code;
        	String varName = "area code";
        	// Each geographic variable keeps a readable name ("area code") but queries the dotted
        	// path in propertyName ("geo.area_code"). The name, not the path, forms the ID, so
        	// these IDs contain spaces, for example Obsidian.Session.web.Sessions.area code.
        	String propertyName = "geo.area_code";
        	ObsidianVarInfoDO var_session = new ObsidianVarInfoDO(event_session.getId() + "." + varName);
        	var_session.setName(varName);
        	var_session.setPropertyName(propertyName);
        	var_session.setDescription("Geographical area code.");
        	var_session.setType("Char");
        	var_session.setLevel("Nominal");
        	var_session.setArray(false);
        	var_session.setDomainName(domainName);							        				        	
	    	var_session.setSource("Obsidian");
	    	var_session.setSourceName(event_session.getId());
	    	var_session.setQueryBasis("session");
        	var_session.setDataPattern(event_session);
        	vars_session.add(var_session);

        	ObsidianVarInfoDO var_customer = new ObsidianVarInfoDO(event_customer.getId() + "." + varName);
        	var_customer.setName(varName);
        	var_customer.setPropertyName(propertyName);
        	var_customer.setDescription("Geographical area code.");
        	var_customer.setType("Char");
        	var_customer.setLevel("Nominal");
        	var_customer.setArray(false);
        	var_customer.setDomainName(domainName);							        				        	
	    	var_customer.setSource("Obsidian");
	    	var_customer.setSourceName(event_customer.getId());
	    	var_customer.setQueryBasis("customer");
        	var_customer.setDataPattern(event_customer);
        	vars_customer.add(var_customer);
        	
        	// area code details session;
        	var_session = new ObsidianVarInfoDO(event_session.getId() + "." + varName + ".details");
        	var_session.setName(varName + " (details)");
        	var_session.setPropertyName(propertyName);
        	var_session.setDescription("Geographical area code details.");
        	var_session.setType("Char");
        	var_session.setLevel("Nominal");
        	// As with event fields, the details twin is an array with the detail query flag set.
        	// These geographic variables are Char/Nominal and get no subtype.
        	var_session.setArray(true);
        	var_session.setDomainName(domainName);							        				        	
	    	var_session.setSource("Obsidian");
	    	var_session.setSourceName(event_session.getId());
	    	var_session.setDetailQuery(true);
	    	var_session.setQueryBasis("session");
        	var_session.setDataPattern(event_session);
        	vars_session.add(var_session);

        	// area code details customer;
        	var_customer = new ObsidianVarInfoDO(event_customer.getId() + "." + varName + ".details");
        	var_customer.setName(varName + " (details)");
        	var_customer.setPropertyName(propertyName);
        	var_customer.setDescription("Geographical area code details.");
        	var_customer.setType("Char");
        	var_customer.setLevel("Nominal");
        	var_customer.setArray(true);
        	var_customer.setDomainName(domainName);							        				        	
	    	var_customer.setSource("Obsidian");
	    	var_customer.setSourceName(event_customer.getId());
	    	var_customer.setDetailQuery(true);
	    	var_customer.setQueryBasis("customer");
        	var_customer.setDataPattern(event_customer);
        	vars_customer.add(var_customer);

	    	// city;
        	varName = "city";
        	// The city, country, postal code and region blocks repeat the area code block. Only
        	// the name, the property path and the description text change.
        	propertyName = "geo.city";
        	var_session = new ObsidianVarInfoDO(event_session.getId() + "." + varName);
        	var_session.setName(varName);
        	var_session.setPropertyName(propertyName);
        	var_session.setDescription("Geographical city location.");
        	var_session.setType("Char");
        	var_session.setLevel("Nominal");
        	var_session.setArray(false);
        	var_session.setDomainName(domainName);							        				        	
	    	var_session.setSource("Obsidian");
	    	var_session.setSourceName(event_session.getId());
	    	var_session.setQueryBasis("session");
        	var_session.setDataPattern(event_session);
        	vars_session.add(var_session);

        	var_customer = new ObsidianVarInfoDO(event_customer.getId() + "." + varName);
        	var_customer.setName(varName);
        	var_customer.setPropertyName(propertyName);
        	var_customer.setDescription("Geographical city location.");
        	var_customer.setType("Char");
        	var_customer.setLevel("Nominal");
        	var_customer.setArray(false);
        	var_customer.setDomainName(domainName);							        				        	
	    	var_customer.setSource("Obsidian");
	    	var_customer.setSourceName(event_customer.getId());
	    	var_customer.setQueryBasis("customer");
        	var_customer.setDataPattern(event_customer);
        	vars_customer.add(var_customer);
        	
        	// city details session;
        	var_session = new ObsidianVarInfoDO(event_session.getId() + "." + varName + ".details");
        	var_session.setName(varName + " (details)");
        	var_session.setPropertyName(propertyName);
        	var_session.setDescription("Geographical city location details.");
        	var_session.setType("Char");
        	var_session.setLevel("Nominal");
        	var_session.setArray(true);
        	var_session.setDomainName(domainName);							        				        	
	    	var_session.setSource("Obsidian");
	    	var_session.setSourceName(event_session.getId());
	    	var_session.setDetailQuery(true);
	    	var_session.setQueryBasis("session");
        	var_session.setDataPattern(event_session);
        	vars_session.add(var_session);

        	// city details customer;
        	var_customer = new ObsidianVarInfoDO(event_customer.getId() + "." + varName + ".details");
        	var_customer.setName(varName + " (details)");
        	var_customer.setPropertyName(propertyName);
        	var_customer.setDescription("Geographical city location details.");
        	var_customer.setType("Char");
        	var_customer.setLevel("Nominal");
        	var_customer.setArray(true);
        	var_customer.setDomainName(domainName);							        				        	
	    	var_customer.setSource("Obsidian");
	    	var_customer.setSourceName(event_customer.getId());
	    	var_customer.setDetailQuery(true);
	    	var_customer.setQueryBasis("customer");
        	var_customer.setDataPattern(event_customer);
        	vars_customer.add(var_customer);
	        	        	
	    	// country;
        	varName = "country";
        	// The property path here is geo.country; the variable name "country" is what forms the
        	// ID.
        	propertyName = "geo.country";
        	var_session = new ObsidianVarInfoDO(event_session.getId() + "." + varName);
        	var_session.setName(varName);
        	var_session.setPropertyName(propertyName);
        	var_session.setDescription("Geographical county location.");
        	var_session.setType("Char");
        	var_session.setLevel("Nominal");
        	var_session.setArray(false);
        	var_session.setDomainName(domainName);							        				        	
	    	var_session.setSource("Obsidian");
	    	var_session.setSourceName(event_session.getId());
	    	var_session.setQueryBasis("session");
        	var_session.setDataPattern(event_session);
        	vars_session.add(var_session);

        	var_customer = new ObsidianVarInfoDO(event_customer.getId() + "." + varName);
        	var_customer.setName(varName);
        	var_customer.setPropertyName(propertyName);
        	var_customer.setDescription("Geographical country location.");
        	var_customer.setType("Char");
        	var_customer.setLevel("Nominal");
        	var_customer.setArray(false);
        	var_customer.setDomainName(domainName);							        				        	
	    	var_customer.setSource("Obsidian");
	    	var_customer.setSourceName(event_customer.getId());
	    	var_customer.setQueryBasis("customer");
        	var_customer.setDataPattern(event_customer);
        	vars_customer.add(var_customer);
        	
        	// country details session;
        	var_session = new ObsidianVarInfoDO(event_session.getId() + "." + varName + ".details");
        	var_session.setName(varName + " (details)");
        	var_session.setPropertyName(propertyName);
        	var_session.setDescription("Geographical country location details.");
        	var_session.setType("Char");
        	var_session.setLevel("Nominal");
        	var_session.setArray(true);
        	var_session.setDomainName(domainName);							        				        	
	    	var_session.setSource("Obsidian");
	    	var_session.setSourceName(event_session.getId());
	    	var_session.setDetailQuery(true);
	    	var_session.setQueryBasis("session");
        	var_session.setDataPattern(event_session);
        	vars_session.add(var_session);

        	// country details customer;
        	var_customer = new ObsidianVarInfoDO(event_customer.getId() + "." + varName + ".details");
        	var_customer.setName(varName + " (details)");
        	var_customer.setPropertyName(propertyName);
        	var_customer.setDescription("Geographical country location details.");
        	var_customer.setType("Char");
        	var_customer.setLevel("Nominal");
        	var_customer.setArray(true);
        	var_customer.setDomainName(domainName);							        				        	
	    	var_customer.setSource("Obsidian");
	    	var_customer.setSourceName(event_customer.getId());
	    	var_customer.setDetailQuery(true);
	    	var_customer.setQueryBasis("customer");
        	var_customer.setDataPattern(event_customer);
        	vars_customer.add(var_customer);        	

	    	// postal code;
        	varName = "postal code";
        	// The name "postal code" contains a space, so the ID does too, while the queried path
        	// is geo.postal_code.
        	propertyName = "geo.postal_code";
        	var_session = new ObsidianVarInfoDO(event_session.getId() + "." + varName);
        	var_session.setName(varName);
        	var_session.setPropertyName(propertyName);
        	var_session.setDescription("Geographical postal code.");
        	var_session.setType("Char");
        	var_session.setLevel("Nominal");
        	var_session.setArray(false);
        	var_session.setDomainName(domainName);							        				        	
	    	var_session.setSource("Obsidian");
	    	var_session.setSourceName(event_session.getId());
	    	var_session.setQueryBasis("session");
        	var_session.setDataPattern(event_session);
        	vars_session.add(var_session);

        	var_customer = new ObsidianVarInfoDO(event_customer.getId() + "." + varName);
        	var_customer.setName(varName);
        	var_customer.setPropertyName(propertyName);
        	var_customer.setDescription("Geographical postal code.");
        	var_customer.setType("Char");
        	var_customer.setLevel("Nominal");
        	var_customer.setArray(false);
        	var_customer.setDomainName(domainName);							        				        	
	    	var_customer.setSource("Obsidian");
	    	var_customer.setSourceName(event_customer.getId());
	    	var_customer.setQueryBasis("customer");
        	var_customer.setDataPattern(event_customer);
        	vars_customer.add(var_customer);
        	
        	// postal code details session;
        	var_session = new ObsidianVarInfoDO(event_session.getId() + "." + varName + ".details");
        	var_session.setName(varName + " (details)");
        	var_session.setPropertyName(propertyName);
        	var_session.setDescription("Geographical postal code details.");
        	var_session.setType("Char");
        	var_session.setLevel("Nominal");
        	var_session.setArray(true);
        	var_session.setDomainName(domainName);							        				        	
	    	var_session.setSource("Obsidian");
	    	var_session.setSourceName(event_session.getId());
	    	var_session.setDetailQuery(true);
	    	var_session.setQueryBasis("session");
        	var_session.setDataPattern(event_session);
        	vars_session.add(var_session);

        	// postal code details customer;
        	var_customer = new ObsidianVarInfoDO(event_customer.getId() + "." + varName + ".details");
        	var_customer.setName(varName + " (details)");
        	var_customer.setPropertyName(propertyName);
        	var_customer.setDescription("Geographical postal code details.");
        	var_customer.setType("Char");
        	var_customer.setLevel("Nominal");
        	var_customer.setArray(true);
        	var_customer.setDomainName(domainName);							        				        	
	    	var_customer.setSource("Obsidian");
	    	var_customer.setSourceName(event_customer.getId());
	    	var_customer.setDetailQuery(true);
	    	var_customer.setQueryBasis("customer");
        	var_customer.setDataPattern(event_customer);
        	vars_customer.add(var_customer);        	

        	// region;
        	varName = "region";
        	// Region is the last fixed pair; a new geographic attribute needs four variables
        	// (plain and details, for each root) added the same way.
        	propertyName = "geo.region";
        	var_session = new ObsidianVarInfoDO(event_session.getId() + "." + varName);
        	var_session.setName(varName);
        	var_session.setPropertyName(propertyName);
        	var_session.setDescription("Geographical region.");
        	var_session.setType("Char");
        	var_session.setLevel("Nominal");
        	var_session.setArray(false);
        	var_session.setDomainName(domainName);							        				        	
	    	var_session.setSource("Obsidian");
	    	var_session.setSourceName(event_session.getId());
	    	var_session.setQueryBasis("session");
        	var_session.setDataPattern(event_session);
        	vars_session.add(var_session);

        	var_customer = new ObsidianVarInfoDO(event_customer.getId() + "." + varName);
        	var_customer.setName(varName);
        	var_customer.setPropertyName(propertyName);
        	var_customer.setDescription("Geographical region.");
        	var_customer.setType("Char");
        	var_customer.setLevel("Nominal");
        	var_customer.setArray(false);
        	var_customer.setDomainName(domainName);							        				        	
	    	var_customer.setSource("Obsidian");
	    	var_customer.setSourceName(event_customer.getId());
	    	var_customer.setQueryBasis("customer");
        	var_customer.setDataPattern(event_customer);
        	vars_customer.add(var_customer);

        	// region details session;
        	var_session = new ObsidianVarInfoDO(event_session.getId() + "." + varName + ".details");
        	var_session.setName(varName + " (details)");
        	var_session.setPropertyName(propertyName);
        	var_session.setDescription("Geographical region details.");
        	var_session.setType("Char");
        	var_session.setLevel("Nominal");
        	var_session.setArray(true);
        	var_session.setDomainName(domainName);							        				        	
	    	var_session.setSource("Obsidian");
	    	var_session.setSourceName(event_session.getId());
	    	var_session.setDetailQuery(true);
	    	var_session.setQueryBasis("session");
        	var_session.setDataPattern(event_session);
        	vars_session.add(var_session);

        	// region details customer;
        	var_customer = new ObsidianVarInfoDO(event_customer.getId() + "." + varName + ".details");
        	var_customer.setName(varName + " (details)");
        	var_customer.setPropertyName(propertyName);
        	var_customer.setDescription("Geographical region details.");
        	var_customer.setType("Char");
        	var_customer.setLevel("Nominal");
        	var_customer.setArray(true);
        	var_customer.setDomainName(domainName);							        				        	
	    	var_customer.setSource("Obsidian");
	    	var_customer.setSourceName(event_customer.getId());
	    	var_customer.setDetailQuery(true);
	    	var_customer.setQueryBasis("customer");
        	var_customer.setDataPattern(event_customer);
        	vars_customer.add(var_customer);
	        	        	
	    } // end domain loop;
		
		// Once the document has parsed, the list has exactly two entries, the session root and the
		// customer root, each holding every domain.
		return dps;
	}

	
	
	/**
	 * The target is the context node or, for a standard reply, the first node that triggers it.
	 * Every guaranteed upstream node with output variables gets an entry in the returned map. As
	 * side effects the method stores the upstream processes and all upstream output variables, and
	 * once past the early returns it always merges upstream identifiers into _identifiersList.
	 */
	private Map<IBNode, List<IBVariableDO>> getUpstreamNodesCategory() throws ApplicationException
	{
		// The cached lists are read before the flag check. After initialize they are null, so each
		// build starts fresh and the lists are created lazily below.
		List<ProcessDO> upstreamProcesses = getUpstreamProcesses();
		List<IBVariableDO> upstreamAvailableVariables = getUpstreamAvailableVariables();

		if(!isGetUpstreamNodes())
		{
			return null;
		}

		String targetNodeId = getContext().getContextNodeId();
		
		if(getContext().getDataPatternContext() instanceof StandardReplyDO)
		{
			// When no node triggers the standard reply, the whole upstream category is null and no
			// upstream identifiers are gathered.
			targetNodeId = DataPatternHelper.getFirstNodeIdToTriggerStandardReply(getFlow(), getFlow().getStartNode());
			if (targetNodeId == null)
					return null;
		}

		Map<IBNode, List<IBVariableDO>> upstreamOutputVariables = new HashMap<IBNode, List<IBVariableDO>>();

		// get list of guaranteed upstream nodes of the target node

		List<String> upstreamNodes = DataPatternHelper.getGuaranteedInputNodes(getFlow(), targetNodeId);
		

		// A null list from the helper leaves the map empty and the cached lists untouched, but
		// identifiers are still gathered afterwards.
		if (null != upstreamNodes)
		{
			Iterator<String> it = upstreamNodes.iterator();
	
			while (it.hasNext())
			{
				String upstreamNodeId = it.next();
				IBNode upstreamNode = getFlow().getIBNodeReference(upstreamNodeId);
	
				// For node type codes 58 and 100 the node data is cast to ProcessNodeDataDO, and a
				// non-null process is recorded. This happens before the type code 56 check below.
				if(upstreamNode.getNodeType() == 58 || upstreamNode.getNodeType() == 100)
				{
					ProcessNodeDataDO pnddo = (ProcessNodeDataDO)upstreamNode.getNodeDataDO();
					ProcessDO process = pnddo.getProcess();
	
					if(process != null)
					{
						if(upstreamProcesses == null)
						{
							upstreamProcesses = new ArrayList<ProcessDO>();
						}
	
						upstreamProcesses.add(process);
					}
				}
	
				// Nodes with type code 56 contribute no output variables to the map and nothing to
				// the available variable list.
				if(upstreamNode.getNodeType() == 56)
				{
					continue;
				}
	
				List<IBVariableDO> nodeOutputVars = upstreamNode.getNodeOutputVars();
	
				// Nodes with no output variables get no map entry, so the returned map can be
				// empty but is never null past this point.
				if(nodeOutputVars != null && nodeOutputVars.size() > 0)
				{
					upstreamOutputVariables.put(upstreamNode, nodeOutputVars);
				}
	
				// Reads the same output list again for the available variable list. Here an empty
				// list is accepted and simply adds nothing.
				List<IBVariableDO> availableVariables = upstreamNode.getNodeOutputVars();
	
				if(availableVariables != null)
				{
					if(upstreamAvailableVariables == null)
					{
						upstreamAvailableVariables = new ArrayList<IBVariableDO>();
					}
	
					upstreamAvailableVariables.addAll(availableVariables);
				}
			}
	
			// Stored only when the helper returned a node list, so with no guaranteed nodes the
			// caches stay null.
			setUpstreamProcesses(upstreamProcesses);
	
			setUpstreamAvailableVariables(upstreamAvailableVariables);
		}
		// calculate upstream identifiers
		getUpstreamIdentifiers();

		return upstreamOutputVariables;
	}

	/**
	 * Returns the marketing cell folder for the flow's campaign ID when there is a context node or
	 * the context is a standard reply, and null otherwise. It is called only from
	 * getCampReplyCellPackageCategories, in a reply context.
	 */
	private List getMarketingCellCategory() throws ApplicationException
	{
		if(!isGetMarketingCell())
		{
			return null;
		}

		List marketingCellVariables = null;

		IBNode ibNode = getNode();

		if(ibNode != null)
		{
			marketingCellVariables = DataPatternHelper.getMarketingCellFolder(getFlow().getCampaignID());
		}
		else if(getContext().getDataPatternContext() instanceof StandardReplyDO)
		{
			marketingCellVariables = DataPatternHelper.getMarketingCellFolder(getFlow().getCampaignID());
		}

		return marketingCellVariables;
	}

	/**
	 * The folder is built from the reply definition that getReplyDefinition chooses. That
	 * definition is null unless the context is a standard reply or a node with type code 52. The
	 * three reply flags go to DataPatternHelper to pick the parts of the folder.
	 */
	private List getReplyCategory(List fieldTags) throws ApplicationException
	{
		if(!isGetReply())
		{
			return null;
		}

		List replyVariables = null;

		if(!(getContext().isUseForTreatmentVariableAssignment()))
		{
			replyVariables = DataPatternHelper.getReplyFolder(getSID(), getReplyDefinition(), fieldTags, getLog(), isGetReply(), isGetReplyCustomDetails(), isGetReplyCustomDetailTags());
		}

		return replyVariables;
	}

	/**
	 * Builds the package folder for a chosen set of treatments when one of four cases holds. The
	 * cases are: a reply context not used for treatment variable assignment; an
	 * add-staged-treatments node context under the same restriction; the global context with
	 * selected treatments; or a test case. Otherwise it returns null without reading the package
	 * flags.
	 */
	private List<Object> getPackageCategory(List<FieldInfoTagDO> fieldTags, String decisionCampaignType) throws ApplicationException
	{
		List<Object> packageVars = null;
		
		// In the third alternative, equals is called on the context object itself to compare it
		// with "globalContext". The object is therefore dereferenced whenever the first two
		// alternatives are false.
		if( (DataPatternHelper.isReplyContext(getContext(), getFlow()) && !(getContext().isUseForTreatmentVariableAssignment())) || 
			(getContext().getDataPatternContext() instanceof AddStagedTreatmentsNodeDataDO && 
			!(getContext().isUseForTreatmentVariableAssignment())) || 
			((getContext().getDataPatternContext()).equals("globalContext") && 
			(getContext().getSelectedTreatments() != null)) || 
			getContext().isTestCase())
		{
			List<TreatmentDO> treatmentsToDisplay = null;

			Object dataPatternContext = getContext().getDataPatternContext();

			// Branches are tried in order. A standard reply supplies its own treatment list, and a
			// test case uses the treatments selected in the context.
			if(dataPatternContext instanceof StandardReplyDO)
			{
				treatmentsToDisplay = ((StandardReplyDO)dataPatternContext).getTreatmentList();
			}
			else if(dataPatternContext instanceof TestCaseDO)
			{
				treatmentsToDisplay = getContext().getSelectedTreatments();
			}
			else if(getContext().getDataPatternContext() instanceof AddStagedTreatmentsNodeDataDO)
			{
				// Staged references are resolved against the staging audience list, and references
				// with no match are dropped, so the list can end up empty. When the node lists no
				// treatments, the whole campaign treatment universe is used.
				AddStagedTreatmentsNodeDataDO astDO = (AddStagedTreatmentsNodeDataDO)getContext().getDataPatternContext();
				
				if(astDO.getTreatmentsToDisplay() != null)
				{
                    treatmentsToDisplay = new ArrayList<TreatmentDO>();
                    

					List<TreatmentReferenceDO> treatmentRefDOs = astDO.getTreatmentsToDisplay();
					
					for(TreatmentReferenceDO treatmentRefDO : treatmentRefDOs) 
					{
						TreatmentDO treatmentDO = AudienceDO.getTreatmentInAudienceList(astDO.getStagingAudienceList(), treatmentRefDO);
						if(treatmentDO != null)
						{
							treatmentsToDisplay.add(treatmentDO);
						}
					}
				}
				else
				{
					treatmentsToDisplay = getFlow().getCampaign().getTreatmentUniverse();
				}
			}
			else if(getContext().getDataPatternContext().equals("globalContext"))
			{
				treatmentsToDisplay = getContext().getSelectedTreatments();
			}
			else
			{
				// Any other context is treated as a reply node. Its data is looked up from the
				// context object, and the cast requires the node to be a ReplyNode. References are
				// resolved against that node's audience list, TreatmentDO entries are kept as they
				// are, and any other entry or unmatched reference is skipped.
				ReplyNodeDataDO rnddo = getFlow().getReplyNodeDataDO(dataPatternContext);
				ReplyNode replyNode = (ReplyNode)getFlow().getNodeReference(rnddo.getNodeId());

				// If the node reference is null or the node lists no treatments, the campaign's
				// whole treatment universe is used instead.
				if(replyNode != null && rnddo.getTreatmentsToDisplay() != null)
				{
					treatmentsToDisplay = new ArrayList<TreatmentDO>();

					List treatsToDisplay = rnddo.getTreatmentsToDisplay();

					for(Iterator i = treatsToDisplay.iterator(); i.hasNext();)
					{
						TreatmentDO treatmentDO = null;
						
						Object treatment = i.next();
						
						if(treatment instanceof TreatmentReferenceDO)
						{
							treatmentDO = AudienceDO.getTreatmentInAudienceList(rnddo.getAudienceList(), (TreatmentReferenceDO) treatment);
						}
						else if(treatment instanceof TreatmentDO)
						{
							treatmentDO = (TreatmentDO)treatment;
						}
						if(treatmentDO != null)
						{
							treatmentsToDisplay.add( treatmentDO);
						}
					}
				}
				else
				{
					treatmentsToDisplay = getFlow().getCampaign().getTreatmentUniverse();
				}
			}
	
			// The three package flags and the decision campaign type are passed through, so
			// DataPatternHelper decides which parts of the folder to include.
			packageVars = DataPatternHelper.getPackageFolder(getSID(), treatmentsToDisplay, getContext(), fieldTags, getLog(), isGetPackage(), isGetPackageCustomDetails(), isGetPackageCustomDetailTags(), decisionCampaignType);
		}

		return packageVars;
	}

	/**
	 * There is no flag check here. The three campaign flags go to
	 * DataPatternHelper.getCampaignFolder, and this method is called only when the flow has a
	 * campaign ID.
	 */
	private List getCampaignVariablesCategory(List fieldTags) throws ApplicationException
	{
		return DataPatternHelper.getCampaignFolder(getFlow().getCampaign(), getSID(), fieldTags, getLog(), isGetCampaign(), isGetCampaignCustomDetails(), isGetCampaignCustomDetailTags());
	}

	/**
	 * Wraps the accumulated identifiers in a folder with ID "identifiers", named from the
	 * CustdataResources bundle. This must run after every step that merges into _identifiersList.
	 */
	private DataPatternDO getIdentifiersCategory() throws ApplicationException
	{
		if(!isGetIdentifiers())
		{
			return null;
		}

		DataPatternDO identifiersDpDO = new DataPatternDO("identifiers");

		identifiersDpDO.setName(CustdataResources.getResource("tree.folderName.identifiers.txt"));

		identifiersDpDO.setDescription(CustdataResources.getResource("tree.folderDescription.identifiers.txt"));

		// removeActiveSessionIdentifiers works on the very list object held in _identifiersList,
		// so the active session ID and key are removed from that field as well.
		List identifiers = removeActiveSessionIdentifiers(getIdentifiersList());

		identifiersDpDO.setChildren(VarHelper.convert(identifiersDpDO, identifiers, null, null, true));

		return identifiersDpDO;
	}

	/**
	 * Calculated items are offered only when there is a context node or a standard reply.
	 * Otherwise the result is null even with the flag on.
	 */
	private List<VarInfoDO> getCalculatedVariablesCategory() throws ApplicationException
	{
		if(!isGetCalculatedVariables())
		{
			return null;
		}

		List<VarInfoDO> calcVars = null;

		Object dataPatternContext = getContext().getDataPatternContext();
		String nodeId = getContext().getContextNodeId();

		if(nodeId != null || dataPatternContext instanceof StandardReplyDO)
		{
			calcVars = DataPatternHelper.getCalculatedItemsFolder(getContext(), getFlow(), getLog());
		}

		return calcVars;
	}

	/**
	 * Builds a folder with ID dateAndTime holding one variable, DateAndTime.today. It is
	 * Date/Date/Interval with source TodaysDateAndTime and no source name, and its name and
	 * description use the same resource text.
	 */
	private DataPatternDO getTodaysDateAndTimeCategory()
	{
		if(!isGetTodaysDateAndTime())
		{
			return null;
		}
		
		Locale locale = LocaleHolder.getLocale();
		ResourceHelper resource = new ResourceHelper("com.ralnoro.analytics.crm.custdata.client.CustdataResources", locale);

		DataPatternDO dateTimeDpDO = new DataPatternDO("dateAndTime");

		dateTimeDpDO.setName(resource.getResource("tree.folderName.dateAndTime.txt"));

		dateTimeDpDO.setDescription(resource.getResource("tree.folderDescription.dateAndTime.txt"));

		List<VarInfoDO> children = new ArrayList<VarInfoDO>();
		VarInfoDO today = new VarInfoDO("DateAndTime.today");
		today.setName(resource.getResource("tree.folderItem.todaysDateAndTime.txt"));
		today.setDescription(resource.getResource("tree.folderItem.todaysDateAndTime.txt"));
		today.setArray(false);
		today.setType("Date");
		today.setSubType("Date");
		today.setLevel("Interval");
		today.setSource("TodaysDateAndTime");
		today.setSourceName(null);
		today.setMetadata("None");
		today.setDataPattern(dateTimeDpDO);

		children.add(today);

		dateTimeDpDO.setChildren(children);

		return dateTimeDpDO;
	}

	/**
	 * Returns null when the context has no node ID. Otherwise it returns whatever the flow holds
	 * for that ID.
	 */
	private IBNode getNode() throws ApplicationException
	{
		IBNode ibNode = null;

		String nodeId = getContext().getContextNodeId();

		if(nodeId != null)
		{
			ibNode = getFlow().getIBNodeReference(nodeId);
		}

		return ibNode;
	}

	/**
	 * Picks the event to show. For a standard reply, test case or global context, the flow's start
	 * node event is used. For a context node with type code 51, that node's own event is read
	 * through StartNode. For any other node, the start node's event is used again. The result is
	 * null when the flag is off, when there is no start node, or when the context is none of these
	 * and has no node ID.
	 */
	private EventDataDO getEventData() throws ApplicationException
	{
		if(!isGetEventVariables())
		{
			return null;
		}

		EventDataDO eventDataDO = null;

		Object dataPatternContext = getContext().getDataPatternContext();
		String nodeId = getContext().getContextNodeId();

		// "globalContext".equals(...) puts the literal first, so a null context object is simply
		// not matched.
		if(dataPatternContext instanceof StandardReplyDO || dataPatternContext instanceof TestCaseDO || "globalContext".equals(dataPatternContext))
		{
			StartNode startNode = getFlow().getStartNode() ;
			if(startNode != null)
			{
				StartNodeDataDO snddo = (StartNodeDataDO)startNode.getNodeDataDO();
				eventDataDO = snddo.getEvent();
			}
		}
		else if(nodeId != null)
		{
			IBNode ibNode = getFlow().getIBNodeReference(nodeId);

			if(ibNode.getNodeType() == 51)
			{
				eventDataDO = ((StartNode)ibNode).getEventDO();
			}
			else
			{
				StartNode startNode = getFlow().getStartNode() ;
				if(startNode != null)
				{
					StartNodeDataDO snddo = (StartNodeDataDO)startNode.getNodeDataDO();
					eventDataDO = snddo.getEvent();
				}
			}
		}

		return eventDataDO;
	}

	/**
	 * A standard reply carries its own definition. Otherwise only a context node with type code 52
	 * yields one, looked up through the reply node data for the context object rather than from
	 * the node itself. Any other case returns null.
	 */
	private ReplyDefinitionDO getReplyDefinition() throws ApplicationException
	{
		ReplyDefinitionDO replyDefinition = null;

		Object dataPatternContext = getContext().getDataPatternContext();

		if(dataPatternContext instanceof StandardReplyDO)
		{
			replyDefinition = ((StandardReplyDO)dataPatternContext).getDefinition();
		}
		else
		{
			String nodeId = getContext().getContextNodeId();

			if(nodeId != null)
			{
				IBNode ibNode = getFlow().getIBNodeReference(nodeId);
	
				if(ibNode.getNodeType() == 52)
				{
					ReplyNodeDataDO rnddo = getFlow().getReplyNodeDataDO(dataPatternContext);
					replyDefinition = rnddo.getDefinition();
				}
			}
		}

		return replyDefinition;
	}

	private ProcessDO getProcess() throws ApplicationException
	{
		ProcessDO process = null;

		String nodeId = getContext().getContextNodeId();
		if(nodeId != null && !"globalContext".equals(nodeId))
		{
			IBNode ibNode = getFlow().getIBNodeReference(nodeId);

			if(ibNode.getNodeType() == 58 || ibNode.getNodeType() == 100)
			{
				Object dataPatternContext = getContext().getDataPatternContext();
				ProcessNodeDataDO pnddo = (ProcessNodeDataDO)dataPatternContext;
				process = pnddo.getProcess();
			}
		}

		return process;
	}

	/**
	 * Returns a fresh running watch. It is reset before start so the timing begins at this call.
	 */
	private StopWatch startTimer()
	{
		StopWatch watch = new StopWatch();
		watch.reset();
		watch.start();

		return watch;
	}

	/**
	 * Stops the watch and logs the title followed by the watch's text: true sends it to info,
	 * false to debug. Every call in this class passes false.
	 */
	private void stopTimer(StopWatch watch, String title, Boolean infoLevel)
	{
		watch.stop();

		if (infoLevel) 
		{
			getLog().info(title + watch.toString());
		}
		else
		{ 
			getLog().debug(title + watch.toString());
		}
	}

	private IBFlow getFlow()
	{
		return _flow;
	}

	private SID getSID()
	{
		return _sid;
	}

	private Log getLog()
	{
		return _log;
	}

	private DataPatternContextDO getContext()
	{
		return _context;
	}

	private boolean isGetEventVariables()
	{
		return _getEventVariables;
	}
	private void setGetEventVariables(boolean getEventVariables)
	{
		_getEventVariables = getEventVariables;
	}
	
	private boolean isGetStartNodeInputVariables()
	{
		return _getStartNodeInputVariables;
	}
	private void setGetStartNodeInputVariables(boolean getStartNodeInputVariables)
	{
		_getStartNodeInputVariables = getStartNodeInputVariables;
	}
	private boolean isGetGlobalVariables()
	{
		return _getGlobalVariables;
	}
	private void setGetGlobalVariables(boolean getGlobalVariables)
	{
		_getGlobalVariables = getGlobalVariables;
	}
	
	private boolean isGetUpstreamNodes()
	{
		return _getUpstreamNodes;
	}
	private void setGetUpstreamNodes(boolean getUpstreamNodes)
	{
		_getUpstreamNodes = getUpstreamNodes;
	}
	
	private boolean isGetIdentifiers()
	{
		return _getIdentifiers;
	}
	private void setGetIdentifiers(boolean getIdentifiers)
	{
		_getIdentifiers = getIdentifiers;
	}
	
	private boolean isGetMarketingCell()
	{
		return _getMarketingCell;
	}
	private void setGetMarketingCell(boolean getMarketingCell)
	{
		_getMarketingCell = getMarketingCell;
	}
	
	private boolean isGetCampaign()
	{
		return _getCampaign;
	}
	private void setGetCampaign(boolean getCampaign)
	{
		_getCampaign = getCampaign;
	}
	
	private boolean isGetCampaignCustomDetails()
	{
		return _getCampaignCustomDetails;
	}
	private void setGetCampaignCustomDetails(boolean getCampaignCustomDetails)
	{
		_getCampaignCustomDetails = getCampaignCustomDetails;
	}
	
	private boolean isGetCampaignCustomDetailTags()
	{
		return _getCampaignCustomDetailTags;
	}
	private void setGetCampaignCustomDetailTags(boolean getCampaignCustomDetailTags)
	{
		_getCampaignCustomDetailTags = getCampaignCustomDetailTags;
	}
	
	private boolean isGetReply()
	{
		return _getReply;
	}
	private void setGetReply(boolean getReply)
	{
		_getReply = getReply;
	}
	
	private boolean isGetReplyCustomDetails()
	{
		return _getReplyCustomDetails;
	}
	private void setGetReplyCustomDetails(boolean getReplyCustomDetails)
	{
		_getReplyCustomDetails = getReplyCustomDetails;
	}
	
	private boolean isGetReplyCustomDetailTags()
	{
		return _getReplyCustomDetailTags;
	}
	private void setGetReplyCustomDetailTags(boolean getReplyCustomDetailTags)
	{
		_getReplyCustomDetailTags = getReplyCustomDetailTags;
	}
	
	private boolean isGetPackage()
	{
		return _getPackage;
	}
	private void setGetPackage(boolean getPackage)
	{
		_getPackage = getPackage;
	}
	
	private boolean isGetPackageCustomDetails()
	{
		return _getPackageCustomDetails;
	}
	private void setGetPackageCustomDetails(boolean getPackageCustomDetails)
	{
		_getPackageCustomDetails = getPackageCustomDetails;
	}
	
	private boolean isGetPackageCustomDetailTags()
	{
		return _getPackageCustomDetailTags;
	}
	private void setGetPackageCustomDetailTags(boolean getPackageCustomDetailTags)
	{
		_getPackageCustomDetailTags = getPackageCustomDetailTags;
	}
	
	private boolean isGetActiveSessionVariables()
	{
		return _getActiveSessionVariables;
	}
	private void setGetActiveSessionVariables(boolean getActiveSessionVariables)
	{
		_getActiveSessionVariables = getActiveSessionVariables;
	}
	
	private boolean isGetCalculatedVariables()
	{
		return _getCalculatedVariables;
	}
	private void setGetCalculatedVariables(boolean getCalculatedVariables)
	{
		_getCalculatedVariables = getCalculatedVariables;
	}
	
	private boolean isGetTodaysDateAndTime()
	{
		return _getTodaysDateAndTime;
	}
	private void setGetTodaysDateAndTime(boolean getTodaysDateAndTime)
	{
		_getTodaysDateAndTime = getTodaysDateAndTime;
	}
	
	private List getIdentifiersList()
	{
		return _identifiersList;
	}
	
	/**
	 * The field is replaced with whatever addIdentifiersToList returns, so callers always go
	 * through getIdentifiersList for the current list.
	 */
	private void setIdentifiersList(List identifiersList)
	{
		_identifiersList = identifiersList;
	}

	/**
	 * Only the upstream caches are reset. The category flags and _identifiersList keep their
	 * values from earlier calls on this instance.
	 */
	private void initialize() throws ApplicationException
	{
		setUpstreamAvailableVariables(null);
		setUpstreamProcesses(null);
	}

	private List<IBVariableDO> getUpstreamAvailableVariables()
	{
		return _upstreamAvailableVariables;
	}

	private List<ProcessDO> getUpstreamProcesses()
	{
		return _upstreamProcesses;
	}

	private void setUpstreamAvailableVariables(List<IBVariableDO> vars)
	{
		_upstreamAvailableVariables = vars;
	}

	private void setUpstreamProcesses(List<ProcessDO> processes)
	{
		_upstreamProcesses = processes;
	}

	/**
	 * Gathers identifiers from the nodes returned by getPredecessorNodeIDs for the context node,
	 * or for the first node that triggers a standard reply when there is one. It merges
	 * identifiers found in their output variables with the data grid identifier of each
	 * predecessor's process, and adds the result to _identifiersList.
	 */
	private void getUpstreamIdentifiers() throws ApplicationException
	{
		List allUpstreamOutputVariables = null;
		IBNode ibNode = getNode();
		
		// For a standard reply the triggering node replaces the context node. If there is none,
		// ibNode keeps what getNode returned.
		if(getContext().getDataPatternContext() instanceof StandardReplyDO)
		{
			String targetNodeId = DataPatternHelper.getFirstNodeIdToTriggerStandardReply(getFlow(), getFlow().getStartNode());
			if (targetNodeId != null)
				ibNode = getFlow().getIBNodeReference(targetNodeId);
		}
		if (null != ibNode)
		{
			List<String> ancestorNodes = ibNode.getPredecessorNodeIDs();
			// Collects data grid identifiers separately, because they come from the process
			// definitions and not from output variables.
			List<IdentifierDO> upstreamDataProcessNodeDataGridIdentifiers = new ArrayList<IdentifierDO>();
			
			if (ancestorNodes != null)
			{
				Iterator<String> iter = ancestorNodes.iterator();
	
				while (iter.hasNext())
				{
					String upstreamNodeId = iter.next();
					IBNode upstreamNode = getFlow().getIBNodeReference(upstreamNodeId);					
					List<IBVariableDO> availableVariables = upstreamNode.getNodeOutputVars();
					if(availableVariables != null)
					{
						if (allUpstreamOutputVariables == null)
							allUpstreamOutputVariables = new ArrayList<IBVariableDO>();
						allUpstreamOutputVariables.addAll(availableVariables);
					}
					
					// get process node data grid identifier if process node
					if (upstreamNode instanceof IBProcessNode)
					{
						// Only IBProcessNode predecessors are checked. A missing node data,
						// process or data grid identifier simply adds nothing.
						ProcessNodeDataDO processNodeDataDO = (ProcessNodeDataDO) ((IBProcessNode)upstreamNode).getNodeDataDO();
						if (processNodeDataDO != null)
						{
							ProcessDO processDO = processNodeDataDO.getProcess();
							if (processDO != null && processDO.getDatagridIdentifier() != null)
								upstreamDataProcessNodeDataGridIdentifiers.add(processDO.getDatagridIdentifier());
						}
						
					}
				}
			}
			// Receives null when no predecessor had output variables.
			List identifiers = DataPatternHelper.getIdentifiers(allUpstreamOutputVariables);
			
			// Data grid identifiers are appended to the helper's list, or become the list when the
			// helper returned null.
			if (upstreamDataProcessNodeDataGridIdentifiers.size() > 0)
			{
				if (identifiers == null)
					identifiers = upstreamDataProcessNodeDataGridIdentifiers;
				else
					identifiers.addAll(upstreamDataProcessNodeDataGridIdentifiers);
			}
			setIdentifiersList(DataPatternHelper.addIdentifiersToList(identifiers, getIdentifiersList()));
		}
	}

	/**
	 * Removes one occurrence each of the active session ID and key, matched by equals, from the
	 * given list in place. A null list is returned as null.
	 */
	private List removeActiveSessionIdentifiers(List identifiers)
	{
		if(identifiers != null)
		{
			IdentifierDO activeSessionID = VarHelper.getActiveSessionID();
			IdentifierDO activeSessionKey = VarHelper.getActiveSessionKey();
			identifiers.remove(activeSessionID);
			identifiers.remove(activeSessionKey);
		}
	
		return identifiers;
	}
	
	/**
	 * Builds a folder with ID runtime and two variables. runtime.eventIdentity is
	 * Char/None/Nominal, and runtime.missing has type, subtype and level all None. Both have
	 * source Runtime and no source name, and their name and description use the same resource
	 * text.
	 */
	private DataPatternDO getRuntimeCategory() 
	{
        if(!isGetRuntime())
        {
              return null;
        }

		Locale locale = LocaleHolder.getLocale();
		ResourceHelper resource = new ResourceHelper("com.ralnoro.analytics.crm.custdata.client.CustdataResources", locale);

        DataPatternDO dateTimeDpDO = new DataPatternDO("runtime");

        dateTimeDpDO.setName(resource.getResource("tree.folderName.runTime.txt"));

        dateTimeDpDO.setDescription(resource.getResource("tree.folderDescription.runTime.txt"));

        List<VarInfoDO> children = new ArrayList<VarInfoDO>();
        VarInfoDO today = new VarInfoDO("runtime.eventIdentity");
        today.setName(resource.getResource("tree.folderItem.eventIdentity.txt"));
        today.setDescription(resource.getResource("tree.folderItem.eventIdentity.txt"));
        today.setArray(false);
        today.setType("Char");
        today.setSubType("None");
        today.setLevel("Nominal");
        today.setSource("Runtime");
        today.setSourceName(null);
        today.setMetadata("None");
        today.setDataPattern(dateTimeDpDO);

        children.add(today);

        VarInfoDO missing = new VarInfoDO("runtime.missing");
        missing.setName(resource.getResource("tree.folderItem.missing.txt"));
        missing.setDescription(resource.getResource("tree.folderItem.missing.txt"));
        missing.setArray(false);
        missing.setType("None");
        missing.setSubType("None");
        missing.setLevel("None");
        missing.setSource("Runtime");
        missing.setSourceName(null);
        missing.setMetadata("None");
        missing.setDataPattern(dateTimeDpDO);

        children.add(missing);

        dateTimeDpDO.setChildren(children);

        return dateTimeDpDO;
	}
	
	private boolean isGetRuntime()
	{
		return _getRuntime;
	}
	
	private void setGetRuntime(boolean runtime)
	{
		_getRuntime = runtime;
	}

}
