/*
 * Adds select nodes to existing marketing cells in a campaign flow for a web service request, then
 * saves the campaign. execute validates the request, logs in to the named business context, finds
 * the campaign and passes each marketing cell to addToCampaign. For each cell, addToCampaign finds
 * the cell node, decides whether a new combine node must sit between the cell and its inputs, and
 * creates one select node per request entry. Each select node's data item is found by walking the
 * data pattern tree. Its filter text is parsed into conditions, which createCriteria turns into
 * criteria for the node's SQL expression. Cache usage counts and the user session are released in
 * execute's finally block, on success or failure.
 */
package com.ralnoro.analytics.crm.webservices.integration.client.operations;

import com.ralnoro.analytics.crm.client.BaseVO;
import com.ralnoro.analytics.crm.cm.client.CampaignDO;
import com.ralnoro.analytics.crm.cm.client.CampaignInterface;
import com.ralnoro.analytics.crm.custdata.client.DataPatternDO;
import com.ralnoro.analytics.crm.custdata.client.DataPatternManagerFactory;
import com.ralnoro.analytics.crm.custdata.client.DataPatternManagerInterface;
import com.ralnoro.analytics.crm.custdata.client.SubjectDO;
import com.ralnoro.analytics.crm.custdata.client.VarInfoDO;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.CodingException;
import com.ralnoro.analytics.crm.error.client.UserException;
import com.ralnoro.analytics.crm.flow.client.FlowInterface;
import com.ralnoro.analytics.crm.flow.client.MultiSelectNodeDataDO;
import com.ralnoro.analytics.crm.flow.client.NodeDataDO;
import com.ralnoro.analytics.crm.flow.client.NodeDataVO;
import com.ralnoro.analytics.crm.flow.client.SelectCriteriaDiscreteValueVO;
import com.ralnoro.analytics.crm.flow.client.SelectCriteriaIntervalValueVO;
import com.ralnoro.analytics.crm.flow.client.SelectCriteriaVO;
import com.ralnoro.analytics.crm.flow.client.SelectCriteriaValueVO;
import com.ralnoro.analytics.crm.flow.client.SelectCriteriaValueMetadataVO;
import com.ralnoro.analytics.crm.flow.client.SelectNodeDataVO;
import com.ralnoro.analytics.crm.flow.client.VarRefDO;
import com.ralnoro.analytics.crm.ma.client.FolderDO;
import com.ralnoro.analytics.crm.security.client.MAUser;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.sql.client.SQLExpressionDO;
import com.ralnoro.analytics.crm.webservices.integration.client.MarketingExceptionHolder;
import com.ralnoro.analytics.crm.webservices.integration.client.MarketingIntegrationBaseStory;
import com.ralnoro.analytics.crm.webservices.integration.client.cache.ArtefactCache;
import com.ralnoro.analytics.crm.webservices.integration.client.domain.AddToCampaign;
import com.ralnoro.analytics.crm.webservices.integration.client.domain.AddToCampaignInputDataType;
import com.ralnoro.analytics.crm.webservices.integration.client.domain.AddToCampaignOutput;
import com.ralnoro.analytics.crm.webservices.integration.client.domain.CampaignRLInputType;
import com.ralnoro.analytics.crm.webservices.integration.client.domain.InformationMapDataItemType;
import com.ralnoro.analytics.crm.webservices.integration.client.domain.MarketingCellToAppendToType;
import com.ralnoro.analytics.crm.webservices.integration.client.domain.OperationStatus;
import com.ralnoro.analytics.crm.webservices.integration.client.domain.SelectNodeType;
import com.ralnoro.analytics.crm.webservices.integration.client.helper.FilterParser;
import com.ralnoro.analytics.crm.webservices.integration.client.helper.MarketingIntegrationHelper;
import com.ralnoro.analytics.crm.webservices.integration.client.helper.MarketingIntegrationResources;
import com.ralnoro.analytics.crm.webservices.integration.client.helper.ResponseCodes;
import com.ralnoro.analytics.crm.webservices.integration.client.helper.SQLExpressionDOCoreLight;
import com.ralnoro.analytics.crm.webservices.integration.client.helper.SelectFilterCondition;
import com.ralnoro.analytics.crm.webservices.integration.client.helper.SelectFilterConditionParsingException;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Web service operation with no fields of its own, so all state for one request lives in local
 * variables of execute and is passed down explicitly.
 */
public class AddToCampaignOperation extends MarketingIntegrationBaseStory {

	/**
	 * Returns a status only when every step succeeds. Any exception, checked or unchecked, is
	 * converted by getMarketingExceptionHolder and rethrown, so callers only ever see
	 * MarketingExceptionHolder.
	 */
	public AddToCampaignOutput execute (AddToCampaign addToCampaign)  throws MarketingExceptionHolder {
        logMethodEntry();
        
		boolean useExistingOpenObjects = false;
		
		MAUser mauser = null;
		String businessContextName = null;
		String folder = null;
		FolderDO folderDO = null;
		
		CampaignInterface campaign = null;
		String campaignId = null;

		
		try {
			// Validation runs before login, so a malformed request fails before any session is
			// opened.
			validateAddToCampaignInput (addToCampaign);
			CampaignRLInputType campaignRL = addToCampaign.getCampaignRL();
			
			businessContextName = campaignRL.getBusinessContextName();
			folder = campaignRL.getFolder();
			String campaignName = campaignRL.getCampaignName();
			AddToCampaignInputDataType addToCampaignInputData = addToCampaign.getAddToCampaignInputData();
			mauser = loginAndSwitchBusinessContextByName(businessContextName);
			folderDO =  validateFolderParameter (mauser, folder, businessContextName);
			campaign = getCampaignInterface (mauser, campaignName, folderDO, false, true);
			// The id is captured as soon as the campaign is found, so the finally block can
			// release that campaign's cache entry even if a later step fails.
			campaignId = campaign == null ? null : campaign.getCampRefData().getId();
			addToCampaign (mauser,  campaign, addToCampaignInputData);
			// Marks the campaign for automatic layout once the new nodes and links are in place.
			// The change is pushed with updateCampRefData before doSave persists the campaign.
			CampaignDO cdo= campaign.getCampRefData();
			cdo.setAutomaticLayoutNeeded(true);
			campaign.updateCampRefData(cdo);
			doSave(campaign);
			
		} catch  (Exception e) {
			MarketingExceptionHolder meh = getMarketingExceptionHolder(e);
			throw meh;
		} finally {
			if (useExistingOpenObjects == false) {
				// Decrement cache usage counts for the user artefacts 
				try {
					List<String> artefactsInCache  = new ArrayList<String>();
					// A null key is skipped, so only keys that were actually built are
					// decremented.
					String key = MarketingIntegrationHelper.getUserArtefactKey(mauser);
					if (key != null) artefactsInCache.add(key);
					
					// Decrement cache usage counts for the campaign artefact 
					if (null != campaignId) {					
						// The campaign artefact key includes the full folder path, so the folder
						// parameter is resolved again against the business context's root data
						// folder to rebuild the key.
						String bcRootDataFolderPath = MarketingIntegrationHelper.getBCRootDataFolderPath (mauser, businessContextName);
						String folderPath = processFolderParameter(folder, bcRootDataFolderPath).getFullPathName();
						
						key = buildArtefactKey("campaign", mauser.getUserId(), campaignId, folderPath, false);
						artefactsInCache.add(key);
					}
					
					try {
					    if (artefactsInCache.size() > 0) {
					    	ArtefactCache.decrementUsageCount (artefactsInCache);
					    }
				    } catch (MarketingExceptionHolder meh) {
				    	throw meh;
				    }

				} finally {
					// Closing the session sits in an inner finally so it still runs when building
					// keys or decrementing the cache throws.
					closeUserSession(mauser, this.getCiJavaSessionHolderId());
				}
			}
		    logMethodExit();

		}

		// Successful response from WS
		OperationStatus os = new OperationStatus();
		String successTxt = MarketingIntegrationResources.getResource("Status.Complete.txt");

		os.setStatusText(successTxt);
		os.setStatus(ResponseCodes.STATUS_WS_SUCCESSFUL);
		AddToCampaignOutput addToCampaignOutput = new AddToCampaignOutput();
		addToCampaignOutput.setOperationStatus(os);
		return addToCampaignOutput;
	}

	/**
	 * Applies every marketing cell entry to the campaign's flow. Node type numbers given to
	 * getImmediateUpStreamNodeIds and createNode choose which nodes are searched or created. Type
	 * 4 is the type created here for new combine nodes, and type 17 the type created for each
	 * select node.
	 */
	private void addToCampaign (MAUser mauser, CampaignInterface campaign
					, AddToCampaignInputDataType addToCampaignInputData)
				throws MarketingExceptionHolder, SelectFilterConditionParsingException {
		List<MarketingCellToAppendToType> marketingCells = addToCampaignInputData.getMarketingCell();
		// Computed once per request and incremented each time a combine node is created, so
		// several cells in one request get distinct labels. For example, a start of 3 gives
		// label(3) for the first new combine node and label(4) for the next.
		int nextCombine = determineNextCombineIndex (mauser, campaign);
		
		try {
			DataPatternManagerInterface dataPatternManagerInterface =  DataPatternManagerFactory.getInstance().getBusinessInterfaceImpl(mauser);
			
			for (MarketingCellToAppendToType marketingCell : marketingCells) {
				String marketingCellName = marketingCell.getMarketingCellName();
				// An unknown cell name ends the request with a user error before any node is
				// created for that cell.
				NodeDataDO marketingCellNodeDataDO = findNodeByName(  mauser, campaign, marketingCellName);
				if (null == marketingCellNodeDataDO) {
					Object[] args = {marketingCellName};
					String errorTxt = MarketingIntegrationResources.getResource("Validation.AddToCampaign.CantFindNode.fmt", args);
					UserException e = new UserException (errorTxt);
		            throw getMarketingExceptionHolder(e);
				}
				
				
				String marketingCellNodeId = marketingCellNodeDataDO.getNodeId();
				List<SelectNodeType> selectNodes = marketingCell.getSelectNode();
				
				// We need to add the new select nodes between the marketingCellNode
				// and its immediate upstream nodes
				
				boolean doWeNeedANewAndNode = false;
				// Ensures the cell's existing inputs are moved into a new combine node only once,
				// while handling the cell's first select node; it is cleared after the move.
				boolean moveNodesToNewAndNode = true;
				
				
				List<String> upstreamAndNodeIds =
							getImmediateUpStreamNodeIds (mauser, campaign,marketingCellNodeDataDO, 4, null);	
						
				
				
				// When several type-4 nodes feed the cell, only the first is used.
				String upstreamAndNodeId = upstreamAndNodeIds == null ? null : upstreamAndNodeIds.get(0);

				if (null == upstreamAndNodeId) {
					// AndNodeType does not currently exists. We need to determine whether this is one passthrough
					// or combine node. In the latter case, we need to create an AndThroughNode
					
					if (null == selectNodes || selectNodes.size() == 0) {
						// This condition is validated in validateAddToCampaignInput
						// It is included here simply to be on the safe side
						
						String errorTxt="Unexpected error. validateAddToCampaignInput() should have identified this error condition before the code reached this point";
						CodingException e = new CodingException (errorTxt);
			            throw getMarketingExceptionHolder(e);
					}
					
					// A new combine node is needed when several select nodes are added, or when
					// one is added and the cell already has type-11 or type-17 inputs that it must
					// be combined with. A single select node with no such inputs links straight to
					// the cell.
					if (selectNodes.size() > 1) {
						// Select nodes are being combine with an AND. Need to create passthrough node!
						doWeNeedANewAndNode = true;
					} else {
						// The test in the following 'if' statement checks for the two combine cases listed below:
						// 1) More than one select node being combined, e.g.,  Marketing cell is directly connected with the output of a combine.
						// 2) At least one select node and at least one And Node connected to a marketing cell.
						
						List<String> upstreamCellNodeIds = 
								getImmediateUpStreamNodeIds (mauser, campaign,marketingCellNodeDataDO, 10, null);
						// Only the first upstream node of this type is used
						String upstreamCellNodeId = upstreamCellNodeIds == null ? null : upstreamCellNodeIds.get(0);
						
						List<String> upstreamLinkNodeIds = 
								getImmediateUpStreamNodeIds (mauser, campaign,marketingCellNodeDataDO, 11, null);
						List<String> upstreamSelectNodeIds = 
								getImmediateUpStreamNodeIds (mauser, campaign,marketingCellNodeDataDO, 17, null);
						
						List<String> upstreamSourceNodes = new ArrayList<String>();
						if (null != upstreamLinkNodeIds) upstreamSourceNodes.addAll(upstreamLinkNodeIds);
						if (null != upstreamSelectNodeIds) upstreamSourceNodes.addAll(upstreamSelectNodeIds);

						String upstreamSourceNodeId = null;
						
						if (upstreamSourceNodes.size() > 0) {
							doWeNeedANewAndNode = true;
						}
					}
					if (doWeNeedANewAndNode) {
						String cellNameTxt = MarketingIntegrationResources.getResource("SisterDiagram.CombineCell.CellName.txt");
						String nodeLabel = cellNameTxt +"(" + nextCombine++ + ")";
						// The new node's id replaces the null upstreamAndNodeId, so every select
						// node of this cell links into it.
						upstreamAndNodeId = createNode( mauser,  campaign.getFlow(), 4, nodeLabel, null, false, 4);
					}
				}
				for (SelectNodeType selectNode : selectNodes) {
					
					String selectNodeName = selectNode.getSelectNodeName();
					InformationMapDataItemType informationMapDataItem = selectNode.getInformationMapDataItem();
					// Fails with a user error if the data item cannot be found in any data
					// pattern.
					VarInfoDO varInfoDO  = validateInformationMapDataItem (  mauser,  dataPatternManagerInterface, informationMapDataItem);
					
					FlowInterface flow =  campaign.getFlow();
					List subjects = dataPatternManagerInterface.getSubjects(mauser.getSessionId());
					SubjectDO subjectDO = (SubjectDO)subjects.get(0); // There must be at least one, otherwise an exception will have been thrown
					

					String subjectId = subjectDO.getId();
					// The select node is created with the data item and the first subject; its
					// node data is then read back from the flow to be filled in.
					String selectNodeId = createNode(mauser, flow, 17, selectNodeName, null, false, 4, varInfoDO, subjectId );
					MultiSelectNodeDataDO selectNodeData =  (MultiSelectNodeDataDO) flow.getNodeData(selectNodeId);
					VarRefDO varRef = new VarRefDO(varInfoDO);
					
					boolean exclude = selectNode.isExcludeSelectedValues();
					// Exclusion is carried by the node's flag, because newSelectCriteriaVO always
					// builds the criteria non-negated.
					selectNodeData.setExcludeFlag(exclude);
					
				  
					boolean isDiscrete = varInfoDO.isDiscrete();
					// The parsed conditions go through unpackInFiltersBefore6_1 before criteria
					// are built. SelectFilterConditionParsingException is declared by this method
					// and not caught in it.
					List<SelectFilterCondition>  selectFilterConditions = FilterParser.parseFilter(selectNodeName, selectNode.getFilterCondition(),varRef.getType(), isDiscrete);
					
					selectFilterConditions = FilterParser.unpackInFiltersBefore6_1 (selectNodeName, selectFilterConditions);
				    SQLExpressionDO sqlExp = populateSQLExpressionDO ( varInfoDO
				    			, subjectId
				    			, selectFilterConditions);
				    
				    selectNodeData.setSQLExpression(sqlExp);
					selectNodeData.setSubjectID(subjectId);
					
					// Rewiring happens while handling the first select node, after that node
					// exists but before it is linked. This keeps the select node's own link out of
					// the inputs being moved.
					if (doWeNeedANewAndNode && moveNodesToNewAndNode) {
						// The marketing cell is currently connected with its upstream nodes and we need to insert the the new upstreamAndNodeNode between the two.

						// First retrieve the list of node ids of all the nodes that connect into the marketing cell

						List<String> upstreamNodeIds = getImmediateUpStreamNodeIds( mauser,  campaign,  marketingCellNodeDataDO, null, null);
								
						// We need to disconnect each of those upstream nodes from the marketing cell and reconnect them into the upstreamAndNodeId
						if (null != upstreamNodeIds) {
							for (String upstreamNodeId : upstreamNodeIds) {
								// Each existing input is detached from the cell and linked into
								// the combine node, so the combine node ends up between those
								// inputs and the cell.
								flow.removeNodeLink(upstreamNodeId, marketingCellNodeId);
								this.addNodeLink(flow, upstreamNodeId, true, upstreamAndNodeId, false);
							}

						} 
						// Now add the link the marketing cell directly to the AndThrough node
						this.addNodeLink(flow,  upstreamAndNodeId, false, marketingCellNodeId, true);
						moveNodesToNewAndNode = false; // We don't want to move these nodes again
					}
					
					

					// Finally, connect the select to the upstreamAndNode -or- the marketing cell, depending on whether newAndNode has been created
					if (null != upstreamAndNodeId) {
						// Links into the combine node when there is one, existing or new;
						// otherwise links directly into the marketing cell. The last argument is
						// true for an existing type-4 node and false for one created in this call.
						this.addNodeLink(flow, selectNodeId, true, upstreamAndNodeId, !doWeNeedANewAndNode);
					} else {
						this.addNodeLink(flow, selectNodeId, true, marketingCellNodeId, true);
					}
					
				    // The node is updated in the flow, converted to a VO with the session id and
				    // converted back through updateNodeDataDO. The result of that round trip is
				    // what updateNode applies through the campaign's flow interface.
				    flow.updateNode(selectNodeData);
				    
				    SID sid = mauser.getSessionId();
					NodeDataVO nodeDataVO = flow.toNodeDataVO(sid, selectNodeData);
					NodeDataDO updated= flow.updateNodeDataDO(sid, nodeDataVO);
				    
				    FlowInterface fi = getFlowInterface (campaign);
				    updateNode(updated, fi);
				}
			}
		} catch (RemoteException e) {
            throw getMarketingExceptionHolder(e);
		} catch  (ApplicationException e) {
            throw getMarketingExceptionHolder(e);
		}
	}
	
	/**
	 * Resolves a request data item to a VarInfoDO by name and folder. A null item is raised as a
	 * coding error, because validateAddToCampaignInput already rejects it.
	 */
	private VarInfoDO validateInformationMapDataItem (MAUser mauser, DataPatternManagerInterface dataPatternManagerInterface, InformationMapDataItemType informationMapDataItem)
				throws MarketingExceptionHolder {

		if (null == informationMapDataItem) {
			String errorTxt = "Unexpected error in validateSelectCondition: a null informationMapDataItem should have been picked up in validateAddToCampaignInput";
			CodingException e = new CodingException (errorTxt);
            throw getMarketingExceptionHolder(e);
		}
		
		
		SID sid = mauser.getSessionId();
		String dataItemName = informationMapDataItem.getDataItemName();
		String dataItemFolder = informationMapDataItem.getFolder();
		try {
			// Retrieve the list of data patterns and navigate that to find the required item.
			
			List<DataPatternDO> dataPatterns = dataPatternManagerInterface.getDataPatterns(sid);
			VarInfoDO foundVarInfoDO = getVarInfoDOFromDataPatterns (dataPatterns, dataItemName, dataItemFolder);


			if (null == foundVarInfoDO) {
				// The error text shows the folder and the item name joined by a slash.
				Object[] args = {informationMapDataItem.getFolder() + "/" + informationMapDataItem.getDataItemName()}; 
				String errorTxt = MarketingIntegrationResources.getResource("Validation.AddToCampaign.CantFindInformationMapDataItem.fmt",args);		
				UserException e = new UserException (errorTxt);
				throw getMarketingExceptionHolder(e);
			}
			return foundVarInfoDO;
		} catch (RemoteException e) {
            throw getMarketingExceptionHolder(e);
		} catch (ApplicationException e) {
            throw getMarketingExceptionHolder(e);
		}
	}
	
	/**
	 * Searches only the first top-level data pattern whose name equals the first element of the
	 * folder path, and returns null if no pattern has that name.
	 */
	private VarInfoDO getVarInfoDOFromDataPatterns (List<DataPatternDO> dataPatterns, String dataItemName, String dataItemFolder) {
		DataPatternDO dataPatternWeWant = null;
		FolderDO folder = new FolderDO(dataItemFolder);
		String[] pathElements = folder.getPathElements();
		// The folder must yield at least one path element, otherwise indexing element 0 throws.
		String topFoldername = pathElements[0];
		
		for (DataPatternDO dataPattern : dataPatterns) {
			String name = dataPattern.getName();
			if (name.equals(topFoldername)) {
				dataPatternWeWant = dataPattern;
				break;
			}
			
		}
		
		if (null == dataPatternWeWant) return null;
		
		VarInfoDO ret = getVarInfoDOFromDataPattern (dataPatternWeWant, dataItemName, dataItemFolder);
		return ret;
	}

	
	/**
	 * Returns the first match found depth-first in child order, or null. Children that are neither
	 * VarInfoDO nor DataPatternDO are ignored.
	 */
	@SuppressWarnings("unchecked")
	private VarInfoDO getVarInfoDOFromDataPattern (DataPatternDO dataPattern, String dataItemName, String dataItemFolder) {
		VarInfoDO ret = null;
		
		// The data pattern represents a directory, comprising files (representing data items) and directories
		// The files are 'VarInfoDO' objects and the directories are 'DataPatternDO' objects 
		// The code below loops through the data pattern, inspecting each of those 'children'
		// ... if the child is a 'VarInfoDO' it checks the name of variable in this child against the required data
		// item name and if they match, it then calculates the full path and compares that with
		// the path of the required data item
		// ... if the child is a DataPatternDO ( i.e. a directory) it calls 'getVarInfoDOFromDataPattern' recursively
		
		List children = dataPattern.getChildren();
		for (int i = 0; i < children.size(); i++) {
			Object o = children.get(i);
			if (o instanceof VarInfoDO) {
				VarInfoDO varInfoDO = (VarInfoDO)o;
				String name = varInfoDO.getName();
				if (name.equals(dataItemName)) {
					// Name matches, but now check the data item's path
					
					if (null == dataItemFolder) {
						// No folder given, so the name alone decides the match
						ret = varInfoDO;
						return ret;
					}
					
					// The pattern id is put into the request's folder form before comparing. For
					// example, an id of /Sales/Region becomes Sales\Region, which must equal
					// dataItemFolder exactly, including case.
					String id = varInfoDO.getDataPattern().getId();
					id = id.substring(1); 		//removes the leading character
					id = id.replace("/", "\\"); //replaces all '/' by '\'
					if (dataItemFolder.equals(id)) {
						ret = varInfoDO;
						return ret;					
					}
				}
			} else if (o instanceof DataPatternDO) {
				DataPatternDO dataPatternDO  = (DataPatternDO)o;
				VarInfoDO varInfoDOFromDataPattern = getVarInfoDOFromDataPattern(dataPatternDO, dataItemName, dataItemFolder);
				if (null != varInfoDOFromDataPattern) {
					ret = varInfoDOFromDataPattern;
					return ret;
				}
			}
		}
		return ret;
	}
	
	/**
	 * Returns the number for the next combine node label. It is 0 when findNodeByName finds no
	 * nodes for the combine label, 1 when the last name in sorted order has no (n) suffix, and
	 * otherwise that n plus one.
	 */
	private int determineNextCombineIndex (MAUser mauser, CampaignInterface campaign) 
				throws MarketingExceptionHolder {
		
		String cellNameTxt = MarketingIntegrationResources.getResource("SisterDiagram.CombineCell.CellName.txt");
		List<NodeDataDO>  combineNodes = findNodeByName(mauser, campaign, cellNameTxt, true );
		if (null == combineNodes) return 0;
		List<String> nodeNames  = new ArrayList<String> ();
		for (NodeDataDO combineNode : combineNodes) {
			nodeNames.add(combineNode.getNodeName());
		}
		
		// We now have a list of combine node names. Some will have an index on the end, some won't
		// The index is taken from the last name in sorted order
		Collections.sort(nodeNames, new Comparator<String>() {
			// Sorts names without a numeric suffix first, alphabetically among themselves.
			// Suffixed names are ordered by number, compared as digit strings by length and then
			// by text, so large numbers cannot overflow; equal numbers fall back to the full name.
			// For example, X, X(2) and X(10) sort in that order, so X(10) is last and 11 is
			// returned.
			public int compare(String a, String b) {
				String da = combineDigits(a);
				String db = combineDigits(b);
				if (da == null || db == null) return da == null ? (db == null ? a.compareTo(b) : -1) : 1;
				if (da.length() != db.length()) return da.length() - db.length();
				int c = da.compareTo(db);
				return c != 0 ? c : a.compareTo(b);
			}
		});
		String matchString = new String (".*\\x28[0-9]+\\x29");
		String toMatch = "Combine(2)";
		for (int i = 0; i < 10; i++) {
			Pattern patt1 = Pattern.compile(matchString);
			Matcher m = patt1.matcher(toMatch);
			if (m.matches()) {
				int start = toMatch.lastIndexOf('(');
				int end = toMatch.lastIndexOf(')');
				toMatch.substring(start +1, end -1);
				
			}
			
		}
		Pattern patt = Pattern.compile(matchString);
		// Only the last name in sorted order decides the result.
		int i = nodeNames.size() -1;
		if (i >= 0) {
			String nodeName = nodeNames.get(i);
			Matcher m = patt.matcher(nodeName);
			boolean matches = m.matches();
			if (matches) {
				// The number is read between the last '(' and the last ')', which the pattern
				// requires to end the name. Integer.valueOf accepts leading zeros, so X(007) gives
				// 8. A suffix too large for an int throws NumberFormatException, which execute
				// wraps.
				int start = nodeName.lastIndexOf('(');
				int end = nodeName.lastIndexOf(')');
				String num = nodeName.substring(start + 1, end);
				Integer IntNum = Integer.valueOf(num);
				if (null == IntNum) {
					String errorTxt="Unexpected error. determineNextCombineIndex() trying to find Integer value of "
											+num+" from "+nodeName;
					CodingException e = new CodingException (errorTxt);
		            throw getMarketingExceptionHolder(e);
				}
				int intNum = IntNum.intValue();
				return ++intNum;
			} else {
				return 1;
			}
		} else {
			return 0;
		}
	}
	
	/**
	 * Returns the digits inside a trailing (n) with leading zeros removed but at least one digit
	 * kept: X(007) gives 7 and X(000) gives 0. Names not ending in parenthesised digits give null.
	 */
	private static String combineDigits(String name) {
		Matcher m = Pattern.compile(".*\\x28([0-9]+)\\x29").matcher(name);
		return m.matches() ? m.group(1).replaceFirst("^0+(?=.)", "") : null;
	}

	/**
	 * Returns the inputs of nodeDataDO that are of nodeType (any type when null) and, if nodeName
	 * is given, carry that name, in the node's input order. It returns null rather than an empty
	 * list when nothing matches or the node has no inputs, so callers test for null before calling
	 * get(0).
	 */
	@SuppressWarnings("unchecked")
	private  List<String> getImmediateUpStreamNodeIds (MAUser mauser, CampaignInterface campaign, NodeDataDO nodeDataDO, Integer nodeType, String nodeName) throws MarketingExceptionHolder {
	// If a node type and node name are not specified, then the list of nodes will contain all of the upstream nodes	
		List <String> ret = new ArrayList<String>();
		List<String> inputNodeIds = nodeDataDO.getInputNodes();
		if (null == inputNodeIds) return null;

		List<NodeDataDO> nodeList = null;
		try {
			FlowInterface flow = campaign.getFlow();
			
			if (null == nodeType) {
				// search through all node types
				nodeList = getAllNodes ( mauser,  flow);
      	    } else {
      	        nodeList = flow.getNodeList(nodeType);
      	    }
		} catch (RemoteException e) {
            throw getMarketingExceptionHolder(e);
		} catch (ApplicationException e) {
            throw getMarketingExceptionHolder(e);
		}
      	
      	if (null == nodeList) return null;
      	
      	// Maps node id to name for the candidate nodes: a key lookup tests the type, and the value
      	// supplies the name for the name filter.
      	Map <String, String> nodeTypeNodeMap = new HashMap<String, String>();
      	for (NodeDataDO node : nodeList) {
      		nodeTypeNodeMap.put(node.getNodeId(), node.getNodeName());
      	}
      	
      	// iterate through the input nodes, searching for nodes of the requested type
      	// If no nodeName is specified, each matching node is added to the returned list
      	// If a nodeName is specified, only matching nodes with that name are added
      	// If nothing matches, null is returned
      	
      	for (String inputId : inputNodeIds) {
      		if (nodeTypeNodeMap.containsKey(inputId)) {
      			if (null == nodeName) {
      				ret.add(inputId);
      			} else {
      				String upStreamNodeName = nodeTypeNodeMap.get(inputId);
      				if (nodeName.equals(upStreamNodeName)) {
      					ret.add(inputId);
      				}
      			}
      		}
      	}
      	return ret.size() == 0 ? null : ret;
	}
	
	/**
	 * Walks the request top-down, checking each mandatory field before its children are read.
	 */
	private  void validateAddToCampaignInput(AddToCampaign addToCampaign)  throws MarketingExceptionHolder {
		
		CampaignRLInputType campaignRL = addToCampaign.getCampaignRL();
		validateCampaignRL(campaignRL);
		
		AddToCampaignInputDataType addToCampaignInputData = addToCampaign.getAddToCampaignInputData();
		validateMandatoryParameter(addToCampaignInputData, "AddToCampaignInputData");
		
		List<MarketingCellToAppendToType> marketingCell = addToCampaignInputData.getMarketingCell();
		validateMandatoryParameter(marketingCell, "MarketingCell");
		
		for (MarketingCellToAppendToType mc : marketingCell) {
			String marketingCellName = mc.getMarketingCellName();
			validateMandatoryParameter(marketingCellName, "MarketingCellName");
			
			List<SelectNodeType> selectNode = mc.getSelectNode();
			validateMandatoryParameter(selectNode, "SelectNode");
			
			for (SelectNodeType sn : selectNode) {
				String selectNodeName  = sn.getSelectNodeName();
				validateMandatoryParameter(selectNodeName, "SelectNodeName");
				
				InformationMapDataItemType informationMapDataItem = sn.getInformationMapDataItem();
				validateMandatoryParameter(informationMapDataItem, "InformationMapDataItem");
				String dataItemName = informationMapDataItem.getDataItemName();
				validateMandatoryParameter(dataItemName, "InformationMapDataItem DataItemName");
			}
		}
	}
    /**
     * Builds criteria under the rule Any and lets SQLExpressionDOCoreLight produce the SQL
     * expression from the rule, the criteria and the variable.
     */
    private SQLExpressionDO populateSQLExpressionDO(VarInfoDO varInfoDO, String subjectId, List<SelectFilterCondition> selectFilterConditions) throws ApplicationException{
    	
    	
    	
    	SQLExpressionDO sqlExpressionDO = new SQLExpressionDO();
    	SelectNodeDataVO sndVO = new SelectNodeDataVO();
    	
    	sndVO.rule = "Any";
		sndVO.criteria = createCriteria(varInfoDO, subjectId, selectFilterConditions);
		sndVO.createRemainderOutputCell = false;
		sqlExpressionDO = SQLExpressionDOCoreLight.updateSQLExpression (sndVO.rule, sndVO.criteria, varInfoDO);
		return sqlExpressionDO;
    } 
    
    private List<BaseVO> createCriteria(VarInfoDO varInfoDO, String subjectId, List<SelectFilterCondition> selectFilterConditions){
    	List<BaseVO> criteria = new ArrayList<BaseVO>();
    	int lastFilterConditionLine = 0;
    	SelectCriteriaVO scVO = null;
    	for (SelectFilterCondition sfc : selectFilterConditions) {
    		
    		int filterConditionLine = sfc.getFilterConditionLine();
    		if (filterConditionLine > lastFilterConditionLine) {
    			scVO = newSelectCriteriaVO(varInfoDO, subjectId);
    		
            	criteria.add(scVO);
            	lastFilterConditionLine = filterConditionLine;
    		}
    		
    		// For discrete items, a value object is added for every condition, but only
    		// single_value conditions fill it in and mark it selected.
    		if (varInfoDO.isDiscrete()) {
            	SelectCriteriaDiscreteValueVO scdvVO = new SelectCriteriaDiscreteValueVO();
            	scVO.values.add(scdvVO);
            	String filterType = sfc.getFilterType();
            	if (filterType.equals("single_value")) {
            	
            		scdvVO.actualValue = sfc.getValue1();
            		scdvVO.formattedValue = sfc.getValue1().toString();
            	
            		scdvVO.metadata = new SelectCriteriaValueMetadataVO();
					scdvVO.metadataValue = false;
					scdvVO.missingValue = false;
					scdvVO.remainderValue = false;
					scdvVO.selected = true;
					scdvVO.selectOrder = 0;
            	}
    		} else {
            	SelectCriteriaIntervalValueVO scivVO = new SelectCriteriaIntervalValueVO();
        		scVO.values.add(scivVO);
                String filterType = sfc.getFilterType();
                // For continuous items, range and single_value conditions fill the interval; the
                // string infinite marks an open end.
                if (filterType.equals("range") || filterType.equals("single_value")) {
	                Object value1 = sfc.getValue1();
	                Object value2 = sfc.getValue2();
	                String operator1 = sfc.getOperator1();
	                String operator2 = sfc.getOperator2();
                	
                	if (filterType.equals("single_value")) {
                    	scivVO.minInclusive = true;
                    	scivVO.maxInclusive = true;
	                	// Operators map to intervals: .gt. 5 gives (5, infinite), .ge. 5 gives [5,
	                	// infinite), .lt. 5 gives (infinite, 5) and .le. 5 gives (infinite, 5].
	                	// Any other operator gives the closed interval [5, 5].
	                	if (null != operator1 && operator1.equals(".gt.")) {
	                		scivVO.minInclusive = false;
	                		scivVO.minValue = value1;
	                		scivVO.maxInclusive = false;
	                		scivVO.maxValue = "infinite";
	                		
	                	} else if (null != operator1 && operator1.equals(".ge.")) {
	                		scivVO.minInclusive = true;
	                		scivVO.minValue = value1;
	                		scivVO.maxInclusive = false;
	                		scivVO.maxValue = "infinite";
	                	} else if (null != operator1 && operator1.equals(".lt.")) {
	                		scivVO.maxInclusive = false;
	                		scivVO.maxValue = value1;
	                		scivVO.minInclusive = false;
	                		scivVO.minValue = "infinite";
	                	} else if (null != operator1 && operator1.equals(".le.")) {
	                		scivVO.maxInclusive = true;
	                		scivVO.maxValue = value1;
	                		scivVO.minInclusive = false;
	                		scivVO.minValue = "infinite";
	                	} else {
	                	  	scivVO.minValue = value1;
	                    	scivVO.maxValue = value1;
	                	}
                	} else {
	                	// Range ends are inclusive unless operator2 is .lt. or operator1 is .gt.;
	                	// for example, .gt. 10 with .le. 20 gives (10, 20].
	                	if (null != operator2 && operator2.equals(".lt.")) {
	                		
	                		scivVO.maxInclusive = false;
	                	} else {
	                		scivVO.maxInclusive = true;
	                	}
	                	scivVO.maxValue = value2;
	                	if (null != operator1 && operator1.equals(".gt.")) {
	                		scivVO.minInclusive = false;
	                	} else {
	                		scivVO.minInclusive = true;
	                	}
	                	scivVO.minValue = value1;
                	}
                	scivVO.metadata = new SelectCriteriaValueMetadataVO();
                	scivVO.missingValue = false;
    				scivVO.remainderValue = false;
					
                }
            	
    		}
    	}
    	return criteria;
    }
	/**
	 * Creates an empty, non-negated criteria for the data item and subject, with a fresh values
	 * list for createCriteria to fill.
	 */
	private SelectCriteriaVO newSelectCriteriaVO(VarInfoDO varInfoDO, String subjectId) {
		SelectCriteriaVO scVO = new SelectCriteriaVO();
    	scVO.dataItem = varInfoDO.toVarInfoBriefVO();
    	scVO.negated = false; 
    	scVO.operator = "equals"; // Leaving it hard coded for the moment
    	scVO.parent = null;
    	scVO.subjectId = subjectId;
    	scVO.useMetadataParsing = false; // Leaving it hard coded for the moment
    	scVO.values = new ArrayList<SelectCriteriaValueVO>();
		return scVO;
	}
}
