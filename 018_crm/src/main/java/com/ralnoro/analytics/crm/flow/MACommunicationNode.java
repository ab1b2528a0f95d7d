/*
 * Turns the cells linked into a communication node into a sequence of export queries, plus
 * optional contact-history and dynamic-treatment update queries, and either runs them in order at
 * once or leaves the sequence for asynchronous execution. The node's data is a CommunicationDO
 * holding the communication definition, the audiences, the scheduled occurrences and any
 * optimization results. A response map links selected response IDs to generated response nodes;
 * edits to the definition create, update or kill those nodes. A run marks the chosen occurrence as
 * exported, and the saved copy is put back on failure or cancellation. Optimization results decide
 * whether dirty marking, table release and input data patterns use the optimized cell tables, and
 * the paste hooks rebuild codes, treatments, audiences, responses and package codes from a
 * clipboard entry.
 */
package com.ralnoro.analytics.crm.flow;

import com.ralnoro.analytics.crm.bctx.client.BusinessContextDO;
import com.ralnoro.analytics.crm.client.CINodeID;
import com.ralnoro.analytics.crm.cm.Campaign;
import com.ralnoro.analytics.crm.cm.CampaignDOCoreHelper;
import com.ralnoro.analytics.crm.cm.CommunicationDOCoreHelper;
import com.ralnoro.analytics.crm.cm.CommunicationExportPublishData;
import com.ralnoro.analytics.crm.cm.client.AudienceDO;
import com.ralnoro.analytics.crm.cm.client.CampaignDO;
import com.ralnoro.analytics.crm.cm.client.CampaignHelper;
import com.ralnoro.analytics.crm.cm.client.CellOptimizeSummaryDO;
import com.ralnoro.analytics.crm.cm.client.ChannelDefinitionDO;
import com.ralnoro.analytics.crm.cm.client.CommOptimizeSummaryDO;
import com.ralnoro.analytics.crm.cm.client.CommunicationDO;
import com.ralnoro.analytics.crm.cm.client.CommunicationDefinitionDO;
import com.ralnoro.analytics.crm.cm.client.FieldInfoDO;
import com.ralnoro.analytics.crm.cm.client.OptimizationResultDO;
import com.ralnoro.analytics.crm.cm.client.OptimizeDO;
import com.ralnoro.analytics.crm.cm.client.OptimizedCellDO;
import com.ralnoro.analytics.crm.cm.client.PackageDO;
import com.ralnoro.analytics.crm.cm.client.ResponseListItemDO;
import com.ralnoro.analytics.crm.cm.client.StatusDO;
import com.ralnoro.analytics.crm.cm.client.TreatmentDO;
import com.ralnoro.analytics.crm.custdata.client.MAQueryInterface;
import com.ralnoro.analytics.crm.custdata.client.MATableSetInterface;
import com.ralnoro.analytics.crm.custdata.client.StoredProcessInterface;
import com.ralnoro.analytics.crm.custdata.client.SubjectMetaData;
import com.ralnoro.analytics.crm.custdata.client.VarInfoDO;
import com.ralnoro.analytics.crm.custdata.ejb.CHPopStoredProcessData;
import com.ralnoro.analytics.crm.custdata.ejb.DTStoredProcessData;
import com.ralnoro.analytics.crm.custdata.ejb.DataPatternManagerLocal;
import com.ralnoro.analytics.crm.custdata.ejb.DataPatternManagerLocalFactory;
import com.ralnoro.analytics.crm.custdata.ejb.MAResultData;
import com.ralnoro.analytics.crm.custdata.ejb.StoredProcessData;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.CodingException;
import com.ralnoro.analytics.crm.error.client.ErrorCode;
import com.ralnoro.analytics.crm.error.client.MAProblem;
import com.ralnoro.analytics.crm.error.client.ProblemReport;
import com.ralnoro.analytics.crm.error.client.UserException;
import com.ralnoro.analytics.crm.export.client.ExportDO;
import com.ralnoro.analytics.crm.export.client.ExportDefinitionLineItemDO;
import com.ralnoro.analytics.crm.export.client.SeedsDO;
import com.ralnoro.analytics.crm.flow.client.FlowConst;
import com.ralnoro.analytics.crm.flow.client.FlowKeyValuePair;
import com.ralnoro.analytics.crm.flow.client.FlowResources;
import com.ralnoro.analytics.crm.flow.client.InputNodeDescriptorDO;
import com.ralnoro.analytics.crm.flow.client.MemberTableDO;
import com.ralnoro.analytics.crm.flow.client.NodeAttributeDO;
import com.ralnoro.analytics.crm.flow.client.NodeAttributeList;
import com.ralnoro.analytics.crm.flow.client.NodeDO;
import com.ralnoro.analytics.crm.flow.client.NodeDataDO;
import com.ralnoro.analytics.crm.flow.client.NodeDefinitionDO;
import com.ralnoro.analytics.crm.flow.client.NodeExecutionAttributeList;
import com.ralnoro.analytics.crm.flow.client.RefinementNodeDO;
import com.ralnoro.analytics.crm.flow.client.ResponseNodeDataDO;
import com.ralnoro.analytics.crm.flow.client.VarRefDO;
import com.ralnoro.analytics.crm.log.Log;
import com.ralnoro.analytics.crm.ma.ejb.MAConfigLocal;
import com.ralnoro.analytics.crm.ma.ejb.MAConfigLocalFactory;
import com.ralnoro.analytics.crm.schedule.client.OccurenceDO;
import com.ralnoro.analytics.crm.schedule.client.ScheduleDO;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.task.client.TaskType;
import com.ralnoro.analytics.crm.task.ejb.TaskSequence;
import com.ralnoro.analytics.crm.util.Migrate51To52Helpers;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.Set;

/**
 * Every accessor here casts the node data to CommunicationDO; getCommunicationDO throws an
 * ApplicationException if the data object is of another class. The surrogate-key methods delegate
 * to an AudienceDoSkHelper, and most audience, package and tracking-code lookups delegate to the
 * node helper.
 */
public class MACommunicationNode extends MAExportBaseNode implements AudienceDOSurrogateKeys,
		CINodeCopyPaste, PastePostReconnectionUpdate, MarketingOutputNode {


	/**
	 * System property checked on every exporting run; only the exact value "true" stops
	 * CommunicationExportPublishData from being attached to the last query, and a missing property
	 * counts as "false".
	 */
	private static final String SUPPRESS_COMM_EXPORT_PUBLISH = "com.ralnoro.ci.suppressCommExportPublish";

	//Each selected response of the communication definition has a single response node,
	//tied to this communication node by a link.
	
	//Map of string(responseID)->string(node UUID)
	//this map is just a cache and can be regenerated from links in the node diagram any time it's necessary
	private Map _responseMap = new HashMap();
	
	/**
	 * Receives the three surrogate-key calls getAudienceSK, getPackageSK and
	 * updateAudienceListSKs; this node adds no logic around them.
	 */
	private AudienceDoSkHelper audienceDOSKHelper = new AudienceDoSkHelper();
	
	/**
	 * Set from isInitialNode when the node is built and again by checkInitialContactHistoryState;
	 * didStartSessionUnplanned only reports it.
	 */
	private boolean _startedSessionUnplanned = false;

	/**
	 * Passes node type 101 to the base class, the same value setCommDef and
	 * updateFromChannelDefinition stamp on the node data. A null commCode lets initializeCommNode
	 * generate a code when the definition auto-generates codes.
	 */
	public MACommunicationNode(MAFlow maFlow, String nodeID, String nodeDefID, String commCode) throws ApplicationException {
		super(101, maFlow, nodeID);

		initializeCommNode(nodeID, nodeDefID, commCode);
	}

	/**
	 * Same as the four-argument constructor with no preset communication code.
	 */
	public MACommunicationNode(MAFlow maFlow, String nodeID, String nodeDefID) throws ApplicationException {
		this (maFlow, nodeID, nodeDefID, null);
	}
	
	/**
	 * Builds a CommunicationDO bound to this node's ID and installs it through setNodeDataDO
	 * whether the node is new or being read back; only a new node, one with a null nodeID, gets a
	 * surrogate key, default schedule, treatment list, channel and code.
	 */
	private void initializeCommNode(String nodeID, String nodeDefID, String commCode) throws ApplicationException
	{
		CommunicationDO commData = new CommunicationDO(getNodeID());

		//Only initialize the communication DO if we're creating a node - if it's getting 
		//read from the repository, leave it alone
		if (nodeID == null)
		{
			MAConfigLocal maConfig = MAConfigLocalFactory.getMAConfig();

			// The surrogate key is taken first because the generated communication code below is
			// derived from it.
			Long surrogateKeyNbr = getNextCommunicationSK();
			commData.setSurrogateKeyNbr(surrogateKeyNbr);
			
			// create the default schedule for this communication node
			commData.setScheduleAndOccurrences(CampaignHelper.createDefaultSchedule(null));
			
			// The treatments to display start as a new list holding every element of the
			// campaign's treatment universe, so adding to or removing from the node's list does
			// not change the campaign list itself.
			CampaignDO campaignData = getMAFlow().getCampaignDO();
			
			if ( campaignData != null )
			{
				List treatmentsToDisplay = new ArrayList();

				List treatmentUniverse = campaignData.getTreatmentUniverse();
				if ( treatmentUniverse != null )
				{
					Iterator iter = treatmentUniverse.iterator();
					while ( iter.hasNext() )
					{
						treatmentsToDisplay.add( iter.next() );
					}
				}

				commData.setTreatmentsToDisplay( treatmentsToDisplay );
			}

			// With no node definition ID the channel label and code stay unset; sanityCheck can
			// later recover them from the icon path or channel name.
			if (nodeDefID != null)
			{
				NodeDefinitionDO ndo = maConfig.getNodeDefinition(getMAFlow().getMASession().getSessionId(), nodeDefID);
				commData.setChannel(ndo.getLabel());
				commData.setChannelCd(ndo.getId());
			}
			
			commData.setNodeName(getNodeName());
			
			// The code is generated only when auto-generation is on and no code was passed.
			// Otherwise the passed code is stored as is: autogen false with a null commCode leaves
			// the code null, which validateNodeIsExportable reports as NO_COMM_CODE.
			if (commData.isCodeAutoGenerated() && commCode == null)
				commData.setCode(maConfig.getNextCommunicationCode(getSID(), surrogateKeyNbr));
			else
				commData.setCode(commCode);
			
		}
		
		// setNodeDataDO also reconciles the occurrence list with the schedule, so the default
		// schedule set above already yields occurrences.
		setNodeDataDO(commData);

		// A node that is the initial node of the flow is recorded as having started the session
		// unplanned.
		setStartedSessionUnplanned(isInitialNode());

	}

	/**
	 * Shortcut used by createTS and getMemberTableDescriptor; note that forceExecution and
	 * produceExports change places in the argument list of the seven-argument run, and the
	 * occurrence and execution type go in as null.
	 */
	public List<String> run(String userId, boolean async, TaskSequence maTasks, boolean forceExecution,
		boolean produceExports) throws ApplicationException
	{
		return run(userId, async, maTasks, produceExports, null, null, forceExecution);
	}

	/**
	 * Validates the node, then appends to maTasks the export query or queries and, when exporting,
	 * the contact history and dynamic treatment updates, and finally either executes the sequence
	 * synchronously or leaves it for the caller. It returns the task names that anything reading
	 * this node's member table must wait for.
	 */
	public List<String> run(String userID, boolean async, TaskSequence maTasks, boolean tryToProduceExports,
			String occurrenceID, String executionType, boolean forceExecution) throws ApplicationException {

		// Checked before the base run, so a node in the wrong state fails before any upstream task
		// is added.
		validateStateForUpdateCounts();

		List<String> commNodePrecedenceList;
		// The base run supplies the upstream precedence list; every query name built here is
		// appended to it.
		commNodePrecedenceList =  super.run(userID, async, maTasks, forceExecution, tryToProduceExports);

		//if the node is in a task sequence, we can expect that we were only traversed and that the upstream nodes
		//will have done whatever execution is required.  Just return the import list in this case.
		if (async && isInTaskSequence())
			return getMemberTableDO().getPrecursorTaskList(); 

		//If building or executing the task sequence fails, the node is marked dirty and the nodes are
		//reset to runnable before the exception is rethrown.
		OccurenceDO odo = null;
		// Declared outside the try so the catch block can put the unmodified copy of the
		// occurrence back into the node data.
		OccurenceDO odoOriginal = null;
		CampaignDO campaignDO = null;
		List<ExportDO> exportData = null;

		try
		{
			CommunicationDO commDO = (CommunicationDO)getNodeDataDO();
			CommunicationDefinitionDO commDefDO = commDO.getCommunicationDefinition();

			// A null occurrence ID means the current occurrence; a current occurrence with
			// sequence number 3 gives the string "3", which getOccurrence parses back to 3.
			if ( occurrenceID == null )
			{
				occurrenceID = Integer.toString(commDO.getCurrentOccurrence().getSequenceNumber());
			}

			// Pull out the given OccurrenceDO
			odo = getOccurrence( occurrenceID, commDO );
			// getOccurrence returns null both when the node has no occurrence list and when no
			// sequence number matches, and throws a CodingException for a non-numeric ID.
			if ( odo == null )
			{
				String err = "Couldn't find occurrence " + occurrenceID;
				getLog().error(err);
				throw new ApplicationException(err);
			}
			
			// The sequence number is stored on the CommunicationDO for the duration of the run and
			// set back to null after a successful build.
			Integer occurrenceIDInteger = new Integer(odo.getSequenceNumber());
			commDO.setOccurrenceId(occurrenceIDInteger);

			// Export queries need the campaign, so a missing CampaignDO stops the run before any
			// table is allocated.
			campaignDO = getCampaignDO();
			if ( campaignDO == null )
			{
				StringBuffer err = new StringBuffer(80);
				err.append("Couldn't get CampaignDO for communication: ");
				err.append( commDO.getName());
				getLog().error(err);
				throw new ApplicationException(err.toString());
			}
			
			try
			{
				// The copy is taken before the exporting branch changes count, status and export
				// flags on the live occurrence; it is handed to buildExportQuery unchanged and is
				// what the failure path restores.
				odoOriginal = (OccurenceDO)odo.clone();
			}
			catch( CloneNotSupportedException e )
			{
				StringBuffer error = new StringBuffer(8);
				error.append("Error cloning an OccurrenceDO or CampaignDO:");
				error.append(e.getMessage());
				getLog().error(error);
				throw new ApplicationException("Error cloning an OccurrenceDO", e);
			}
	
			// Exporting runs check exportability and throw without touching node state; counting
			// runs check executability and on failure also mark the node dirty and set state 2,
			// the value updateNodeState returns for bad export paths.
			if ( tryToProduceExports )
			{
				ProblemReport problemReport = validateNodeIsExportable(getCommunicationDO(), async, true);
				
				if (ProblemReport.hasProblems(problemReport))
					throw new UserException(problemReport);
	
				// The live occurrence is changed in place: count cleared, status "_11", export
				// date now and exported flag set. "_11" is also the status that
				// updateOccurrenceStatus treats as exported.
				odo.setCount(null);
				odo.setStatusId("_11");
				odo.setExportDate(new Date());
				odo.setExported(true);
	
			}
			else
			{	
				ProblemReport problemReport =
					validateNodeIsExecutable(getNodeDataDO(), async, true, null);
			
				if (ProblemReport.hasProblems(problemReport))
				{
					// Optimized nodes are left as they are; only non-optimized nodes become dirty
					// before the problem report is thrown.
					markDirtyIfNotOptimized(getInitialTraversedNodes(false));
					setNodeState(2);
					throw new UserException(problemReport);
				}
				
			}
			
			// A caller-supplied sequence is appended to; only a missing one is created here, with
			// the flow task type.
			if (maTasks == null)
				maTasks = new TaskSequence(getSID(), TaskType.TASK_TYPE_FLOW);
	
			if (async)
				//Even though traversal is a read-only operation, if we get traversed for execution, we'll write to
				//memberTableName of this node, so we need to lock the flow
				getMAFlow().lockFlow();
	
			//create a new member table for this node as well
			if (!isOptimizedData())
				setMemberTableDO(getMAFlow().getNewMemberTableDO());
		
			// Create the contact history input table
			if ( tryToProduceExports && commDO.isContactHistoryMapped() &&
				 commDO.isExecuteContactHistory() )
			{
				// Only an exporting run with contact history mapped and requested gets a contact
				// history input table; updateContactHistory throws if this table is missing.
				setContactHistoryTableDO(getMAFlow().getNewMemberTableDO());
			}
	
			//build input descriptor list
			if (commDefDO == null || !commDefDO.hasExportDefinitionLineItems())
			{
				// This branch has no export line items, so one query covers all input cells and is
				// built with sequence number 1 and no seeds.
				ExportCccInfo cccInfo = new ExportCccInfo(getSID());
	
				List cccIdMap = new ArrayList(1);
	
				// The widening query adds upstream tasks to maTasks and returns one key/value pair
				// per cell, each holding a CellExportInfo whose table descriptor carries that
				// cell's precursor tasks.
				List exportQueryInputDescriptorList =
						FlowExportUtilities.buildCommunicationNodeWideningQuery(
								this.getNodeID(), this.getMAFlow(),
								maTasks, null, async, forceExecution,
								tryToProduceExports);
	
				List precursorTaskList = new ArrayList(1);
				if (exportQueryInputDescriptorList != null)
				{
					Iterator exportQueryInputIterator = exportQueryInputDescriptorList.iterator();
					while (exportQueryInputIterator.hasNext())
					{
						FlowKeyValuePair kvp = (FlowKeyValuePair)exportQueryInputIterator.next();
						CellExportInfo cellExportInfo = (CellExportInfo)kvp.getValue();
	
						MemberTableDescriptor tableDescriptor = cellExportInfo.getTableDescriptor();
						if (tableDescriptor != null)
						{
							List precursorList = tableDescriptor.getPrecursorTaskList();
							if (precursorList != null)
								precursorTaskList.addAll(precursorList);
						}
					}
				}
	
	
				// For each input cell the matching descriptor is found, its precursor tasks are
				// added to the shared precedence list, and an ExportTableDescriptor with the
				// package key, tracking code and package hash for this occurrence is added to the
				// ccc info.
				Iterator<String> inputNodeIterator = getInputNodeIDList().iterator();
				List precedenceList = null;
				while (inputNodeIterator.hasNext())
				{
					String nodeID = inputNodeIterator.next();
					CellExportInfo cellDescriptor =
						FlowExportUtilities.findCellDescriptor(
								nodeID, exportQueryInputDescriptorList);
	
					// A null result, for a cell with no table descriptor or an empty precursor
					// list, adds nothing, so precedenceList can stay null when no cell has
					// upstream tasks.
					List<String> cellPrecedenceList = extratctPrecedenceListFromCellDescriptor(cellDescriptor);
					if (cellPrecedenceList != null)
					{
						if (precedenceList == null)
							precedenceList = new ArrayList<String>();
						
						precedenceList.addAll(cellPrecedenceList);
					}
				
					if (cellDescriptor.getTableDescriptor() != null && 
						cellDescriptor.getTableDescriptor() != null &&
						cellDescriptor.getTableDescriptor().getMemberTableDO() != null) 
					{
						// Package key and tracking code both depend on the occurrence number, so
						// the same cell is keyed per occurrence.
						Long cellPackageSK = getCellPackageSk(cellDescriptor.getCellNodeID(), occurrenceIDInteger.intValue());
						Long trackingCode = this.getTrackingCode(cellDescriptor.getCellNodeID(), occurrenceIDInteger.intValue());
						String packageHashValue = this.getPackageHashValue(cellDescriptor.getCellNodeID());
		
						ExportTableDescriptor td = new ExportTableDescriptor(
								cellDescriptor, null, null, cellPackageSK, trackingCode, packageHashValue);
						FlowKeyValuePair kvp = new FlowKeyValuePair(null, td);
						cccInfo.getTableList().add(kvp);
						
					}
					else
					{
						StringBuffer errMess = new StringBuffer(120);
						errMess.append("Null table name for input cell: ");
						errMess.append(cellDescriptor.getCellName());
						getLog().error(errMess);
						throw new ApplicationException(errMess.toString());
					}
				}

				// The flag passed as !tryToProduceExports is true for a counting run; the contact
				// history table argument is null unless the exporting branch above created one.
				MAQueryInterface maQuery = FlowExportUtilities.buildExportQuery(getMAFlow().getSID(), getMAFlow().getUser(),
						(CommunicationDO)getNodeDataDO(), null, cccInfo, cccIdMap, getMAFlow().getCampaignID(), getMAFlow().getId(), getNodeID(),
						!tryToProduceExports, getMemberTableDO(), getContactHistoryTableDO(), 1, occurrenceID, odoOriginal, null, getNodeDataDO().getSubjectID(), 
						precedenceList);
				maTasks.add(maQuery);
	
				// The member table's precursors are set to this single query so readers of the
				// table wait for it; after the build they are replaced with the full precedence
				// list.
				List tablePrecursorList = new ArrayList(1);
				tablePrecursorList.add(maQuery.getName());
	
				MemberTableDO memberTableDO = getMemberTableDO();
				memberTableDO.setPrecursorTaskList(tablePrecursorList);
				// Marks the node as in the task sequence; a later asynchronous run then returns
				// the member table's precursor list right after the base run.
				markInTaskSequence();
				if (commNodePrecedenceList == null)
					commNodePrecedenceList = new ArrayList(1);
				
				commNodePrecedenceList.add(maQuery.getName());
			}
			else
			{
				// This branch walks every export definition of the communication definition,
				// building ccc data for each one.
				exportData = commDefDO.getExportData();

				ExportCccInfo cccInfo = null;
				MAQueryInterface maQuery = null;
				MemberTableDO memberTableToCreate, contactHistoryTableToCreate;
				SeedsDO sdo = null;
				boolean isGeneratedTable = false;
	
				List exportQueryInputDescriptorList =
					FlowExportUtilities.buildCommunicationNodeWideningQuery(
							this.getNodeID(), this.getMAFlow(),
							maTasks, exportData, async, forceExecution,
							tryToProduceExports);
				// One merged precedence list from all cells is used for every export query, so
				// each export waits for all widening tasks.
				List precedenceList = extractPrecedenceListFromWideningQueryReturn(exportQueryInputDescriptorList);
	
	
				// Seeds go into the queries only when the definition says seeds are exported;
				// otherwise sdo stays null.
				if ( commDefDO.getSeedsExported() )
				{
					sdo = commDefDO.getSeeds();
				}
	
				int loopCount = 0;
				memberTableToCreate = null;
				contactHistoryTableToCreate = null;
				
				Iterator<ExportDO> exportDefinitionIterator = exportData.iterator();
				while (exportDefinitionIterator.hasNext())
				{
					
					loopCount++;
					// The ccc info and id map are rebuilt for each export definition, so each
					// query carries only the ccc data of its own export.
					cccInfo = new ExportCccInfo(getSID());
					List cccIdMap = new ArrayList(1);
	
					ExportDO exportDO = exportDefinitionIterator.next();
	
					Iterator<String> inputNodeIterator = getInputNodeIDList().iterator();
					while (inputNodeIterator.hasNext())
					{
						String nodeID = inputNodeIterator.next();
						CellExportInfo cellDescriptor = 
							FlowExportUtilities.findCellDescriptor(
									nodeID, exportQueryInputDescriptorList);
						// Adds this cell's ccc data for the current export, using the occurrence
						// number and the list delimiter configured for the session.
						FlowExportUtilities.buildNodeExportCccData(exportDO, cccInfo, cccIdMap, this, cellDescriptor,
								 occurrenceIDInteger, FlowUtility.getListExportDelimiterValue(getSID()));
					}
				
					//when producing exports, only the first customer-level export (or the last export) creates the
					//member and contact history tables; otherwise every export gets them
					if ((exportDO.isCustomerLevelExport() || !exportDefinitionIterator.hasNext()) &&
						!isGeneratedTable || !tryToProduceExports)
					{
						// Worked example for an exporting run with three exports where only the
						// second is customer level: pass one gets null tables, pass two gets both
						// tables and sets isGeneratedTable, pass three is the last but a table
						// exists, so it gets nulls. With no customer-level export only the last
						// pass creates them; a counting run gives them to every pass.
						memberTableToCreate = getMemberTableDO();
						contactHistoryTableToCreate = getContactHistoryTableDO();
						isGeneratedTable = true;
					}
					else
					{
						memberTableToCreate = null;
						contactHistoryTableToCreate = null;
					}
					
					// A counting run builds one query, from the last export only, and since
					// cccInfo is rebuilt each pass it carries only that export's ccc data; an
					// exporting run builds one query per export, with loopCount as its sequence
					// argument.
					if (tryToProduceExports || !exportDefinitionIterator.hasNext())
					{
						maQuery = FlowExportUtilities.buildExportQuery(getMAFlow().getSID(), getMAFlow().getUser(),
								(CommunicationDO)getNodeDataDO(), exportDO, cccInfo, cccIdMap, getMAFlow().getCampaignID(), getMAFlow().getId(), getNodeID(),
								!tryToProduceExports, memberTableToCreate, contactHistoryTableToCreate, loopCount, occurrenceID, odoOriginal, sdo, 
								getNodeDataDO().getSubjectID(), precedenceList);
						maTasks.add(maQuery);
						
						List tablePrecursorList = new ArrayList(1);
						tablePrecursorList.add(maQuery.getName());
		
						// Reset on every query, so the member table points at the most recent
						// query until the full list replaces it after the build.
						MemberTableDO memberTableDO = getMemberTableDO();
						memberTableDO.setPrecursorTaskList(tablePrecursorList);
						markInTaskSequence();
						if (commNodePrecedenceList == null)
							commNodePrecedenceList = new ArrayList(1);
						
						commNodePrecedenceList.add(maQuery.getName());
					}
	
					if ( occurrenceID == null )
					{
						occurrenceID = "1";
					}
	
				}
				
			}
			
			if ( tryToProduceExports )
			{
				// Attach the export publish data to the last query of the task sequence
				boolean suppress = System.getProperty(SUPPRESS_COMM_EXPORT_PUBLISH, "false").equals("true");
				if (!suppress)
				{
					BusinessContextDO context = getMAFlow().getMASession().getBusinessContext();
					// Publish data is attached only when the business context reports publishing
					// as available.
					if (context.isPublishAvailable()) 
					{
						CommunicationDO communication = (CommunicationDO)getNodeDataDO();
						CommunicationExportPublishData commExpData = 
							new CommunicationExportPublishData(
									communication,
									odo);				
						
						// place in last maquery property
						int numTasks = maTasks.size();
						// The publish data goes on whatever task is last at this point; because
						// the contact history and dynamic treatment queries are appended
						// afterwards, it lands on the last export query, and nothing is attached
						// if that task is not an MAQueryInterface.
						if (numTasks > 0)
						{
							Object lastTaskObject = maTasks.get(numTasks -1);
							if (lastTaskObject instanceof MAQueryInterface)
							{
								MAQueryInterface maQuery = (MAQueryInterface)lastTaskObject;
								maQuery.getProperties().put("CommunicationExportPublish", commExpData);
							}
						}
					}
				}
			}
			
			if ( tryToProduceExports )
			{
				// Update the contact history tables
				if ( commDO.isContactHistoryMapped() &&
					 commDO.isExecuteContactHistory() )
				{
					// The contact history query receives the current precedence list, which holds
					// the export queries, and a null return means the subject has no contact
					// history table, so no task is added. With update code "OLEXP", packages whose
					// exclude-contact-policy is non-zero get status "_13" instead of the
					// occurrence status.
					MAQueryInterface updateCHQuery = updateContactHistory(odo, "UPOP", "OLEXP",
							commNodePrecedenceList);
					if ( updateCHQuery != null )
					{
						maTasks.add(updateCHQuery);
						if (commNodePrecedenceList == null)
							commNodePrecedenceList = new ArrayList(1);
						
						commNodePrecedenceList.add(updateCHQuery.getName());
					}
	
				}
	
				// Update Dynamic treatment tables if business context allows it
				if ( commDO.hasDynamicTreatment() )
				{
					BusinessContextDO context = getMAFlow().getMASession().getBusinessContext();
					if ( context.isPublishAvailable() )
					{
						// By this point the precedence list also holds the contact history query's
						// name, if one was added, so the dynamic treatment query is given both the
						// exports and the contact history update as predecessors.
						MAQueryInterface updateDTQuery =
							updateDynamicTreatmentTables(odo, commNodePrecedenceList);
						if ( updateDTQuery != null )
						{
							maTasks.add(updateDTQuery);
							if (commNodePrecedenceList == null)
								commNodePrecedenceList = new ArrayList(1);
							
							commNodePrecedenceList.add(updateDTQuery.getName());
						}
	
					}
				}
			}
	
			// The flow is frozen after the whole sequence is built and before any task runs.
			getMAFlow().freezeFlow();
	
			// Synchronous runs log the sequence and execute the tasks in list order, applying
			// results and marking the node clean with state 4 after each one; asynchronous runs
			// return the list for the caller to execute.
			if (!async)
			{
				FlowUtility.logTaskSequence(maTasks, getMAFlow(), getLog());
				Iterator taskIterator = maTasks.iterator();
				while (taskIterator.hasNext())
				{
					MAQueryInterface maQuery = (MAQueryInterface) taskIterator.next();
					maQuery.execute();
					postSyncExecutionUpdate(maQuery, this.getNodeDataDO());
					markClean();
					setNodeState(4);
				}
			}
		

		}
		catch (ApplicationException ae)
		{
			// On failure the node is marked dirty and the nodes are reset to runnable before the
			// exception is rethrown.
			markDirty();

			resetNodesRunnable();
	
			// When the copy exists, putting it back undoes the exported flag, export date and
			// status set earlier in this run; a failure before the copy was taken leaves nothing
			// to restore.
			if ( odoOriginal != null )
				replaceOccurrence((CommunicationDO)getNodeDataDO(), odoOriginal);
			
			StringBuffer errMess = new StringBuffer();
			errMess.append("Application Exception while building/executing comm node: ");
			errMess.append(getNodeDO().getNodeName());
			errMess.append(" Exception is: ");
			errMess.append(ae.getLocalizedMessage());
			getLog().error(errMess);

			throw ae;
		}
	
		// done with it, blank it out so other calls will work properly
		((CommunicationDO)getNodeDataDO()).setOccurrenceId(null);
		
		MemberTableDO memberTableDO = getMemberTableDO();
		if (memberTableDO != null)
		{
			// The member table's precursors become the full list, so a reader of this table also
			// waits for the contact history and dynamic treatment updates.
			memberTableDO.setPrecursorTaskList(commNodePrecedenceList);
		}
		
		return commNodePrecedenceList;
	}

	/**
	 * The name lives both in the CommunicationDO and in the base node, so the data object is
	 * updated before the base class is.
	 */
	public void setNodeName (String newName) throws ApplicationException
	{
		//synchronize nodeName since it exists in multiple locations
		CommunicationDO cndo = (CommunicationDO)getNodeDataDO();
		if (cndo != null)
			cndo.setName(newName);
		
		super.setNodeName(newName);
	}
	
	/**
	 * States 5 and 1 are kept unchanged. Otherwise a bad export path gives 2; a run that was
	 * requested, on a clean node with no ancestor in state 2, gives 4; anything else is decided by
	 * the base class.
	 */
	protected int updateNodeState() throws ApplicationException 
	{
		int currentNodeState = getNodeDO().getNodeState();
		if (currentNodeState == 5 ||
			currentNodeState == 1)
			return currentNodeState;	
	
		//The export definitions in a comm/export node use paths evaluated when the node is runnable.
		//We need to make sure that all the directory paths exist and are writable before saying the 
		//comm/export node is runnable.  If not, it goes into an error state and cannot be run until
		//the error condition is corrected.	
		if (getExportDOList() != null)
		{
			ProblemReport pr = null;
			pr = validateExportPaths(getExportDOList(), pr);
			if (ProblemReport.hasProblems(pr))
				return 2;
		}
	
		// Only the worst ancestor state matters here: a single ancestor in state 2 stops the
		// shortcut to 4.
		int ancestorsState = getWorstAncestorState();
	
		if ( isRunRequested() && ! isDirty() && ancestorsState != 2 )
			return 4;		
		
		return super.updateNodeState();
	}
	
	/**
	 * Rejects any input other than a MarketingCellNode or MARootNode with INVALID_LINK; an ID with
	 * no node reference passes the check. The input link is added before the audience list is
	 * built, and the flow's head node gets no audience entry.
	 */
	public void addInputNode( String nodeID ) throws ApplicationException {
			
	    CINode ciNode = getCIFlow().getNodeReference(nodeID);
		//only cell nodes and the root node may be connected to a communication node
		if (ciNode != null && (!(ciNode instanceof MarketingCellNode) && !(ciNode instanceof MARootNode)))
		{
			if (getLog().isWarnEnabled())
			{
				StringBuffer errMess = new StringBuffer(80);
				errMess.append("Attempt to add non-cell input node to communication node ");
				errMess.append(getNodeName());
				errMess.append(" in campaign ");
				errMess.append(getCIFlow().getCampaignName());
				getLog().warn(errMess);
			}
	    	throw new UserException(ErrorCode.INVALID_LINK);
		}
	    
		//super call actually adds the input node entry
		super.addInputNode(nodeID);
	
		if (!nodeID.equals(getMAFlow().getHeadNodeID()))
		{
			getNodeHelper().buildAudienceList(nodeID);
		}
	}
	
	public void removeInputNode(String nodeID) throws ApplicationException {
	
		// The audience entry and any optimized results are dropped before the base class removes
		// the link, because the optimized cells were computed for the old set of inputs.
		getNodeHelper().removeFromAudienceList(nodeID, getCommunicationDO().getAudienceList());
		unOptimize();
	
		super.removeInputNode(nodeID);
	}

	// This method will be called whenever an upstream cell node is renamed
	// in order to propagate the name change down stream
	protected void propagateNameChange( String nodeID, String nodeName ) throws ApplicationException {
		
		// The base class handles the node name first; the cell name is then copied into the
		// matching audience entries of the CommunicationDO.
		super.propagateNameChange(nodeID, nodeName);

		getNodeHelper().updateAudienceCellNames(nodeID, nodeName, ((CommunicationDO)getNodeDataDO()).getAudienceList());
	}

	/**
	 * Rejects new data whose export formats have problems, removes response nodes that no longer
	 * fit the new definition, refreshes the channel display and audience keys, migrates treatment
	 * exports, stores the data, rebuilds the response nodes and recomputes the state.
	 */
	public void updateNodeDataDO(String userID, NodeDataDO nodeData) throws ApplicationException {
	
		ProblemReport pr = validateExportFormats((CommunicationDO)nodeData);
		if (pr != null)
			throw new UserException(pr);
		
		CommunicationDO newCommDO = (CommunicationDO)nodeData;
		CommunicationDO oldCommDO = (CommunicationDO)getNodeDataDO();
	
		
		CommunicationDefinitionDO oldCommDef = ((CommunicationDO)getNodeDataDO()).getCommunicationDefinition();
		CommunicationDefinitionDO newCommDef = newCommDO.getCommunicationDefinition();

		// Handles every case of definition change: no old definition does nothing, a removed
		// definition or a changed ID deletes all response nodes, and the same ID deletes only
		// responses missing from the new list.
		checkForCommDefChange(oldCommDef, newCommDef);

		if (oldCommDef != null)
		{
			if (newCommDef != null)
			{
				if (oldCommDef.getId() == null)
				{
					StringBuffer errMess = new StringBuffer();
					errMess.append("Communication Definition without an ID encountered. ");
					errMess.append(oldCommDef.getName());
					errMess.append(" in comm node ");
					errMess.append(getNodeName());
					getLog().error(errMess);
					throw new ApplicationException(errMess.toString());
				}

				if (! oldCommDef.getId().equals(newCommDef.getId()))
					deleteAllResponseNodes();
			}
			else
			{
				deleteAllResponseNodes();
			}
		}
	
		// The new response list is captured before the base class stores the new data;
		// updateResponses then runs after the store so that newly created response nodes read the
		// new communication name.
		List newResponseList = null;
		if (newCommDef != null)
			newResponseList = newCommDef.getResponseList();
	
		// check if the user has changed channel in the definition 
		if ( newCommDef != null && newCommDef.getChannelName() != null && 
				newCommDef.getChannelName().length() > 0 )
		{       
			// Only a non-empty channel name refreshes the icon, exclude icon and label from the
			// channel definition.
			updateFromChannelDefinition(newCommDef.getChannelName());
		}
	    
		// refresh list of audiences 
		if ( updateAudienceListSKs(newCommDO.getAudienceList(), oldCommDO.getAudienceList(), getSID()) )
		{
		    // A true return from the surrogate-key helper means audience keys changed, so the node
		    // is marked dirty.
		    markDirty();
		}

		// Migrates the incoming data before it is stored, with no problem report collected here.
		Migrate51To52Helpers.migrateTreatmentExports((CommunicationDO)nodeData, this.getCIFlow(), null, getLog());

		super.updateNodeDataDO(userID, nodeData);
		
		if (newResponseList != null)
			updateResponses(newResponseList);

		// Turning contact history on marks the node dirty so the next run builds the contact
		// history table; turning it off does not.
		if ( !oldCommDO.isExecuteContactHistory() && newCommDO.isExecuteContactHistory() )
		{
			markDirty();
		}
		
		// State is recomputed last so it reflects the stored definition and export paths.
		setNodeState(updateNodeState());

	}
	
	/**
	 * Decides which response nodes survive a definition edit. No old definition: nothing. New
	 * definition null: all deleted. Old definition lacking an ID: ApplicationException. Different
	 * IDs: all deleted. Same ID: only responses missing from the new list are deleted.
	 */
	private void checkForCommDefChange(CommunicationDefinitionDO oldCommDef, CommunicationDefinitionDO newCommDef) throws ApplicationException {
		
		if (oldCommDef != null)
		{

			if (newCommDef != null)
			{
				if (oldCommDef.getId() == null)
				{
					StringBuffer errMess = new StringBuffer();
					errMess.append("Communication Definition without an ID encountered. ");
					errMess.append(oldCommDef.getName());
					errMess.append(" in comm node ");
					errMess.append(getNodeName());
					getLog().error(errMess);
					throw new ApplicationException(errMess.toString());
				}
	
				if (! oldCommDef.getId().equals(newCommDef.getId()))
					//delete all responses and their connections
					deleteAllResponseNodes();
				else 
					deleteResponseNodesNoLongerInResponseList(oldCommDef.getResponseList(), newCommDef.getResponseList());
				
			}
			else
			{
				deleteAllResponseNodes();
			}

		}
	}
	
	/**
	 * Copies the descriptive, budget, offer and display fields of a pasted node into this node's
	 * existing data object. The name is made unique among nodes of type 101, and the audience list
	 * is not copied.
	 */
	public void pasteNodeDataDO (NodeDataDO nodeData) throws ApplicationException
	{
	
		CommunicationDO pastedCommData = (CommunicationDO)nodeData;
		
		CommunicationDO existingCommData = (CommunicationDO)getNodeDataDO();
		
		//alter node name to be unique
		String nodeName = pastedCommData.getNodeName();
		nodeName = getMAFlow().makeNameUnique(nodeName, 101);
		setNodeName( nodeName );
		
		existingCommData.setNodeDescription(pastedCommData.getNodeDescription());
		existingCommData.setOfferGroup(pastedCommData.getOfferGroup());
		existingCommData.setOfferSubGroup(pastedCommData.getOfferSubGroup());
		existingCommData.setMinBudget(pastedCommData.getMinBudget());
		existingCommData.setMaxBudget(pastedCommData.getMaxBudget());
		existingCommData.setMinNumOffers(pastedCommData.getMinNumOffers());
		existingCommData.setMaxNumOffers(pastedCommData.getMaxNumOffers());
		existingCommData.setUnitCost(pastedCommData.getUnitCost());
		existingCommData.setExecuteContactHistory(pastedCommData.isExecuteContactHistory());
		
		// A new list is built so later changes to this node's treatment list do not alter the
		// pasted object's list.
		existingCommData.setTreatmentsToDisplay( new ArrayList(pastedCommData.getTreatmentsToDisplay()) );
		
		CommunicationDefinitionDO commDef = pastedCommData.getCommunicationDefinition();
	
		//don't paste a set of selected responses 
		if ( commDef != null )
		{
			// The responses are deselected on the pasted definition itself, which then becomes
			// this node's definition, so the pasted node starts with no selected responses and no
			// response nodes.
			List responseList = commDef.getResponseList();
			if ( responseList != null )
			{
				Iterator itr = responseList.iterator();
				while ( itr.hasNext() )
				{
					ResponseListItemDO responseDO = (ResponseListItemDO)itr.next();
					responseDO.setSelected(false);
				}
			}
	
			existingCommData.setCommunicationDefinition(commDef);
			// Only a pasted definition triggers the reset of occurrences and optimization; paste
			// mode false also clears the cell scores.
			updateUniqueValues(false);
		}
	
		existingCommData.setChannel(pastedCommData.getChannel());
		existingCommData.setChannelCd(pastedCommData.getChannelCd());
		existingCommData.setIconPath(pastedCommData.getIconPath());
		// Icon, exclude icon, label and tags are written to both the CommunicationDO and the
		// NodeDO so the two stay the same.
		getNodeDO().setIconPath(pastedCommData.getIconPath());
		existingCommData.setExcludeIconPath(pastedCommData.getExcludeIconPath());
		getNodeDO().setExcludeIconPath(pastedCommData.getExcludeIconPath());
		existingCommData.setLabel(pastedCommData.getLabel());
		getNodeDO().setLabel(pastedCommData.getLabel());
		existingCommData.setNodeTags(pastedCommData.getNodeTags());
		getNodeDO().setNodeTags(pastedCommData.getNodeTags());
	
		// 	do not handle audience list
	}
	
	private Map getResponseMap() {
		return _responseMap;
	}
	
	/**
	 * killMe sets the map to null; updateResponses then does nothing, and regenerateResponseMap
	 * installs a fresh map.
	 */
	private void setResponseMap(Map responseMap) {
		_responseMap = responseMap;
	}
	
	//creates a new response node 
	private String createResponseNode(ResponseListItemDO newResponseDO) throws ApplicationException {
		
		// Builds a response node of type 12 in state 0 with its own new member table, fills its
		// data from a copy of the response item, records it in the response map, links it as an
		// output of this node and adds it to the flow; returns the new node's ID.
		MANodeFactory manf = new MANodeFactory();
		MAResponseNode node = (MAResponseNode)manf.createMANode(12, getMAFlow());
		node.setNodeState(0);
		node.setMemberTableDO(getMAFlow().getNewMemberTableDO());
	
		ResponseNodeDataDO rnddo = (ResponseNodeDataDO)node.getNodeDataDO();
		rnddo.setResponseID(newResponseDO.getID());
		rnddo.setCommunicationName(((CommunicationDO)getNodeDataDO()).getName());
		try
		{
			// The response node keeps its own copy of the item, so later changes to the
			// definition's item do not reach it directly; updateResponses pushes changes through
			// updateFromCommunicationNode.
			rnddo.setResponseItem((ResponseListItemDO)newResponseDO.clone());
		}
		catch (CloneNotSupportedException ce)
		{
			throw new CodingException("Clone not supported for ResponseListItemDO");
		}
		
		// This map entry is what updateResponses checks to avoid building a second node for the
		// same response.
		getResponseMap().put(newResponseDO.getID(), node.getNodeID());

		node.addLinkToCommunicationNode(getNodeID(), newResponseDO.getID());
		// this puts this response on communication node output diagram lines
		addOutputNode( node.getNodeID() );
	
		getMAFlow().addNode(node);

		return node.getNodeID();
	}
	
	//returns the responses of the communication definition that are not selected yet
	protected List getAvailableResponses() throws ApplicationException
	{
		// Returns null when there is no definition, an empty list when every response is selected,
		// and otherwise the unselected items in definition order.
		List availableResponses = new ArrayList();
		CommunicationDO cdo = (CommunicationDO)getNodeDataDO();
		CommunicationDefinitionDO cddo = cdo.getCommunicationDefinition();
		if (cddo == null) return null;
		
		List allResponses = cddo.getResponseList();
		Iterator iter = allResponses.iterator();
		while (iter.hasNext())
		{
			ResponseListItemDO item = (ResponseListItemDO)iter.next();
			if (!item.isSelected())
				availableResponses.add((ResponseListItemDO)item);
		}
	
		return availableResponses;
	}

	public void setStartedSessionUnplanned (boolean b)
	{
		_startedSessionUnplanned = b;
	}
	
	public boolean didStartSessionUnplanned()
	{
		return _startedSessionUnplanned;
	}

	protected void checkInitialContactHistoryState() throws ApplicationException
	{
		// Recomputes the flag from isInitialNode, so it can change from true to false after the
		// flow is edited.
		if (isInitialNode())
			setStartedSessionUnplanned(true);
		else
			setStartedSessionUnplanned(false);
	}

	/**
	 * Builds, but does not run, the stored-process query that writes this occurrence to contact
	 * history. Contact history must be mapped for the input subject and publishing must be
	 * available; with no contact history table in the subject metadata it returns null and no task
	 * is added. The query is named node ID plus "_CHE" and waits on precedenceTaskList.
	 */
	public MAQueryInterface updateContactHistory( OccurenceDO occurrence, String actionCode, String updateCode,
		List precedenceTaskList ) throws ApplicationException {
	
		if (getLog().isDebugEnabled())
		{
			StringBuffer stb = new StringBuffer();
			stb.append("updateContactHistory called with actionCode:");
			stb.append(actionCode);
			stb.append(", updateCode:");
			stb.append(updateCode);
			if (occurrence == null)
				stb.append(", and a NULL occurrenceDO");
			else
			{
				stb.append(", and the following OccurrenceDO: ");
				stb.append(occurrence.toString());
			}
			getLog().debug(stb);
		}
	
		// An unmapped subject is a coding-level failure here, while a missing reporting libref
		// below is reported to the user with the business context name as argument.
		if ( !ContactHistoryHelper.isContactHistoryMapped(getSID(), getInputSubjectID()) )
		{
			StringBuffer errMess = new StringBuffer(80);
			errMess.append("Attempted contact history update when executing campaign ");
			String campName = null;
			if (getCampaignDO() != null)
				campName = getCampaignDO().getName();
			errMess.append(campName);
			errMess.append(" but contact history not mapped for this subjectID.");
			getLog().error(errMess);
			throw new ApplicationException(errMess);
		} 
	
		BusinessContextDO context = getMAFlow().getMASession().getBusinessContext();
		
		if (!context.isPublishAvailable())
		{
			if (getLog().isWarnEnabled())
			{
				StringBuilder stb = new StringBuilder();
				stb.append("Communication ");
				stb.append(getNodeName());
				stb.append(" in campaign ");
				stb.append(getCampaignName());
				stb.append(" tried to update contact history but no reporting libref has been created");
				getLog().warn(stb.toString());
			}
			
			String [] args = { context.getName() };
			throw new UserException(ErrorCode.MISSING_REPORTING_LIBREF, args);
		}
		
		// Get metadata for this Subject
	
		DataPatternManagerLocal dpMgr = DataPatternManagerLocalFactory.getDataPatternManager(); // EJB Call
		// The subject metadata supplies the table, library, schema, connect statement and engine
		// for the update.
		SubjectMetaData subjMeta = dpMgr.getSubjectMetaData(getSID(), getInputSubjectID()); // EJB call
		
		if ( subjMeta.getContactHistoryTable() != null ) // Run it
		{
			CHPopStoredProcessData updatePopSPData = new CHPopStoredProcessData(getSID());
			CommunicationDO commDO = (CommunicationDO)getNodeDataDO();
			updatePopSPData.setActionCode(actionCode);
			String campCode = getMAFlow().getCampaignCode();
			// A campaign without a code is sent as an empty string rather than null; the
			// communication code below is treated the same way.
			updatePopSPData.setCampaignCode(campCode != null ? campCode : "");
			String idColName = getIDColName();
			// The same ID column name is used for the input table and the contact history table.
			updatePopSPData.setInputIDColName(idColName);
			updatePopSPData.setCHIDColName(idColName);
			// Assume that the names are identical
			
			// strip the libref from the contact history table name
			String chLibAndTableName = subjMeta.getContactHistoryTable();
			String chTableName = null;
			if (chLibAndTableName != null)
			{
				// Keeps only the part after the first dot: "LIB.TABLE" becomes "TABLE", and a name
				// with no dot is used whole.
				int dotPos = chLibAndTableName.indexOf(".");
				if (dotPos < 0)
				{
					chTableName = chLibAndTableName;			
				}
				else
				{
					chTableName = chLibAndTableName.substring(dotPos + 1);
				}
			}
			updatePopSPData.setCHTable( chTableName );
			updatePopSPData.setLibname(subjMeta.getContactHistoryTableLibname());
			updatePopSPData.setChSchema(subjMeta.getContactHistorySchema());
			updatePopSPData.setDbConnect(subjMeta.getContactHistoryConnectStatement());
			updatePopSPData.setEngine(subjMeta.getEngine());
			getLog().debug("Inside MACommunicationNode.updateContactHistory : Engine = '" + updatePopSPData.getEngine()+"'");
			// Check we are passed in a valid occurrence
			if ( occurrence != null )
			{
				updatePopSPData.setPlannedStartDate(occurrence.getStartDate());
				// The execution date is the export date, which an exporting run sets to the
				// current time before building this query.
				updatePopSPData.setExecutionDate( occurrence.getExportDate() );
				updatePopSPData.setOccurrenceID(Integer.toString(occurrence.getSequenceNumber()));
				updatePopSPData.setOccurrenceStatus(occurrence.getStatusId());
				updatePopSPData.setCampaignID( getMAFlow().getCampaignID() );
				String commCode = commDO.getCode();
				updatePopSPData.setCommunicationCode( commCode != null ? commCode : "" );
				// The communication key is requested for this occurrence's sequence number.
				updatePopSPData.setCommunicationSK(commDO.getSurrogateKeyNbr(occurrence.getSequenceNumber()).toString());
				updatePopSPData.setCommunicationID( getNodeID() );
				MemberTableDO contactHistoryInputTableDO = getContactHistoryTableDO();
				if ( contactHistoryInputTableDO == null )
				{
					throw new ApplicationException("no contact history input table after execution of campaign");
				}
				updatePopSPData.setInputTable(contactHistoryInputTableDO);
				updatePopSPData.setUpdateCode(updateCode);
				updatePopSPData.setUpdateUserID( getMAFlow().getUser() );
				// One tracking code per input cell for this occurrence, collected into a set.
				updatePopSPData.setResponseTrackingCodeSet(getResponseTrackingCodeSet(occurrence));
				List<String> inputNodeIDList = getInputNodeIDList();
				Map<Long,String> cellStatusCodeMap = new HashMap<Long,String>(inputNodeIDList.size());
				if (inputNodeIDList != null)
				{
					for (String cellNodeID : inputNodeIDList )
					{
						AudienceDO ado = getAudienceDO(cellNodeID);
						if (ado != null)
						{
							Long cellPkgSK = ado.getPackageSurrogateKeyNbr(occurrence.getSequenceNumber());
							// Worked example for update code "OLEXP" after an exporting run:
							// packages with exclude-contact-policy 0 get the occurrence status
							// "_11", and all others get "_13". With update code "OLUPDATE" every
							// package gets the occurrence status.
							if (ado.getPackageDO().getMandatoryOptExcludeContactPolicy() == 0
								|| "OLUPDATE".equals(updateCode))
							{
								cellStatusCodeMap.put(cellPkgSK, occurrence.getStatusId());
							}
							else
							{
								cellStatusCodeMap.put(cellPkgSK, "_13");
							}
						}
					}
				}
				updatePopSPData.setCellPkgStatusMap(cellStatusCodeMap);
			} 
			else
			{
				StringBuffer errMess = new StringBuffer();
				errMess.append("Null OccurrenceDO attempting to update contact history, node ");
				errMess.append(getNodeName());
				getLog().error(errMess);
				throw new CodingException(errMess.toString());
			}
			
			// Create additional properties map for update to contact history
			QueryPropMap propMap = new QueryPropMap();
			// Tagged "contact_history"; updateAfterAsynchExecution and executionCancelledCleanup
			// act only on "export" queries, so a failure here does not restore the occurrence.
			propMap.put("query_type", "contact_history");
			propMap.put("node_id", getNodeID());
			propMap.put("node_name", getNodeName());
			
			// The stored process is created first and then wrapped in a query that carries the
			// properties, execution rule and name.
			StoredProcessInterface spi = dpMgr.createStoredProcess(getSID(), updatePopSPData); // EJB Call
			MAQueryInterface maQuery = dpMgr.createMAQuery(getSID());
			maQuery.setStoredProcess(spi);
			maQuery.setProperties(propMap);
			maQuery.setExeRule(FlowUtility.getExecutionRule(precedenceTaskList));
			maQuery.setName(getNodeID() + "_CHE");
			
			if (getLog().isDebugEnabled())
				getLog().debug("Created task to update contact history for Communication " + getNodeName());
	
			return maQuery;
		}
		else // Don't run it
			return null;
	}
	
	/**
	 * Builds, but does not run, the stored-process query that updates dynamic treatment tables for
	 * one occurrence; run checks hasDynamicTreatment and publish availability before calling. The
	 * occurrence must be non-null, the query is named node ID plus "_DTE", and it waits on
	 * precedenceTaskList.
	 */
	public MAQueryInterface updateDynamicTreatmentTables( OccurenceDO occurrence, List precedenceTaskList )
		throws ApplicationException {
	
		if (getLog().isDebugEnabled())
		{
			StringBuffer stb = new StringBuffer();
			stb.append("updateDynamicTreatmentTables called.");
			getLog().debug(stb);
		}
	
		DataPatternManagerLocal dpMgr = DataPatternManagerLocalFactory.getDataPatternManager(); // EJB Call
	
		DTStoredProcessData dtSPData = new DTStoredProcessData(getSID());
		BusinessContextDO bcDO = getMAFlow().getMASession().getBusinessContext();
		dtSPData.setCommDO((CommunicationDO)getNodeDataDO());
	
		// The business context code is sent as a decimal string.
		dtSPData.setBcID(Integer.toString( bcDO.getCode()) );
		dtSPData.setBcName(bcDO.getName());
	
		SubjectMetaData subjMeta = dpMgr.getSubjectMetaData(getSID(), getInputSubjectID()); // EJB call
	
		dtSPData.setLibname(subjMeta.getContactHistoryTableLibname());
	
		dtSPData.setDbConnect(subjMeta.getContactHistoryConnectStatement());
		// Upload options come from the business context, while library, connect statement, target
		// schema and engine come from the subject metadata.
		dtSPData.setDbdsOptions(bcDO.getUploadOptions().getDbdsoptions());
		dtSPData.setDbmsTemp(bcDO.getUploadOptions().getDbmstemp());
		dtSPData.setDbTempSchema(bcDO.getUploadOptions().getDbtempschema());
		dtSPData.setDbTargetSchema(subjMeta.getContactHistorySchema());
		dtSPData.setEngine(subjMeta.getEngine());
		
		dtSPData.setOccurrenceId(occurrence.getSequenceNumber());
	
		// Create additional properties map for the dynamic treatment update
		QueryPropMap propMap = new QueryPropMap();
		propMap.put("query_type", "dynamic_treatment");
		propMap.put("node_id", getNodeID());
		propMap.put("node_name", getNodeName());
	
		StoredProcessInterface spi = dpMgr.createStoredProcess(getSID(), dtSPData); // EJB Call
		MAQueryInterface maQuery = dpMgr.createMAQuery(getSID());
		maQuery.setStoredProcess(spi);
		maQuery.setProperties(propMap);
		maQuery.setExeRule(FlowUtility.getExecutionRule(precedenceTaskList));
		maQuery.setName(getNodeID() + "_DTE");
		
		if (getLog().isDebugEnabled())
			getLog().debug("Created task to update dynamic treatments for Communication " + getNodeName());
	
		return maQuery;
	}
	
	//creates or updates response nodes for selected responses and removes those of deselected ones
	private void updateResponses(List responseList) throws ApplicationException
	{
		// For each item: selected and unmapped creates a response node, and every selected item
		// then updates its node and signals the UI; an unselected item that is mapped has its node
		// unlinked and killed. A null map, as after killMe, skips all of this.
		Map responseMap = getResponseMap();
	
		if (responseMap != null)
		{
			Iterator iter = responseList.iterator();
			while (iter.hasNext())
			{
				ResponseListItemDO responseDO = (ResponseListItemDO)iter.next();
				if (responseDO.isSelected())
				{
					if (!responseMap.containsKey(responseDO.getID()))
					{
						createResponseNode(responseDO);
					}
	
					// Read from the map after any creation above, so a newly created node is found
					// too.
					MAResponseNode responseNode = (MAResponseNode)getMAFlow().getMANodeReference((String)responseMap.get(responseDO.getID()));
					responseNode.updateFromCommunicationNode(responseDO);
					signalUI(102);
					responseNode.signalUI(100);
				}
				else if (responseMap.containsKey(responseDO.getID()))
					deleteLinkToResponseNode(responseDO.getID());
			}
		}
	}
	
	
	//kills the response node mapped to the response ID and removes it from the map
	private void deleteResponseNode(String responseID) throws ApplicationException
	{
	
		// Kills the mapped node if it still exists and tells the UI with its ID and name, then
		// removes the map entry even when the node was already gone.
		Map responseMap = getResponseMap();
		String deadNode = (String) responseMap.get(responseID);
		MANode maNode = getMAFlow().getMANodeReference(deadNode);
		if (maNode != null)
		{
			String name = maNode.getNodeName();
			maNode.killMe();
			signalUI(108, deadNode, name);
		}
		responseMap.remove(responseID);
	}
	
	
	//updates list of chosen Response Types and potentially modifies response nodes 
	public void modifyResponseSelections(String oldResponseID, String newResponseID, MANode responseNode)
	throws ApplicationException
	{
		// Moves an existing response node from one response to another: the target must not
		// already be mapped, the old item is deselected and unmapped, and the new item is selected
		// and mapped to responseNode. An ID not found in the list leaves that side unchanged.
		if (getResponseMap().containsKey(newResponseID))
			throw new CodingException("Response already in use: " + newResponseID);
	
		Iterator iter = ((CommunicationDO)getNodeDataDO()).getCommunicationDefinition().getResponseList().iterator();
		while (iter.hasNext())
		{
			ResponseListItemDO responseItem = (ResponseListItemDO)iter.next();
	
			if (responseItem.getID().equals(oldResponseID))
			{
				responseItem.setSelected(false);
				getResponseMap().remove(oldResponseID);
			}
	
			if (responseItem.getID().equals(newResponseID))
			{
				responseItem.setSelected(true);
				getResponseMap().put(newResponseID, responseNode.getNodeID());
	
			}
		}
	}
	

	
	//gets a ResponseListItemDO from a communication list that matches the proposed ID
	protected ResponseListItemDO getResponseType(String responseID) throws ApplicationException
	{
		// Linear search of the current definition's response list by ID; returns null, with a
		// warning, when there is no data, no definition, no list or no match.
		if ((getNodeDataDO() != null) &&
			((CommunicationDO)getNodeDataDO()).getCommunicationDefinition() != null &&
			((CommunicationDO)getNodeDataDO()).getCommunicationDefinition().getResponseList() != null)
		{
			Iterator iter = ((CommunicationDO)getNodeDataDO()).getCommunicationDefinition().getResponseList().iterator();
			while (iter.hasNext())
			{
				ResponseListItemDO item = (ResponseListItemDO)iter.next();
				if (item.getID().equals(responseID))
					return item;
			}
		}
	
		if (getLog().isWarnEnabled())
		{
			StringBuffer errMess = new StringBuffer(120);
			errMess.append("unable to find response with ID ");
			errMess.append(responseID);
			errMess.append(" in diagram/campaign ");
			errMess.append(getCIFlow().getName());
			errMess.append(", node ");
			errMess.append(getNodeName());
			getLog().warn(errMess);
		}
		
		return null;
	}
	
	//method sets expected count and expected response rate for a given response type
	protected void updateResponseCounts(String responseID, long expectedCount, int expectedPercent)
	throws ApplicationException
	{
		// A missing response changes nothing; the warning comes from getResponseType.
		ResponseListItemDO localResponse = getResponseType(responseID);
		if (localResponse != null)
		{
			localResponse.setExpectedCount(expectedCount);
			localResponse.setExpectedResponseRate(expectedPercent);
		}
	}
	
	
	public void removeOutputNode( String node )  throws ApplicationException  {
		//neuter the map before anything gets removed
		removeResponseNodeTypeFromMap(node);
		
		super.removeOutputNode(node);
	}
	
	/**
	 * Acts only on nodes of type 12: the response item they stand for is deselected, its expected
	 * count and rate set to -1, and its map entry removed. An ID with no node only produces a
	 * warning.
	 */
	private void removeResponseNodeTypeFromMap(String node) throws ApplicationException {
		if (node != null)
		{
			MANode maNode = getMAFlow().getMANodeReference(node);
			if (maNode != null)
			{
				if (maNode.getNodeType() == 12)
				{
					MAResponseNode respNode = (MAResponseNode)maNode;
					String respType = ((ResponseNodeDataDO)respNode.getNodeDataDO()).getResponseID();
					if (respType != null)
					{
						ResponseListItemDO responseItem = getResponseType(respType);
						responseItem.setSelected(false);
						responseItem.setExpectedCount(-1L);
						responseItem.setExpectedResponseRate(-1);
					}
					
					getResponseMap().remove(respType);
				}
			}
			else
			{
				if (getLog().isWarnEnabled())
				{
					StringBuffer errMess = new StringBuffer(120);
					errMess.append("Unable to find node with UUID ");
					errMess.append(node);
					errMess.append(" while deleting response nodes generated by communication node ");
					errMess.append(getNodeName());
					errMess.append(" in campaign ");
					errMess.append(getCIFlow().getName());
					getLog().warn(errMess);
				}
			}
		}
	}

	
	public ProblemReport reloadSetup (ProblemReport problemReport) throws ApplicationException
	{

		// The base reload runs first, then the response map is rebuilt from output links before
		// the version check.
		problemReport = super.reloadSetup(problemReport);
		
		regenerateResponseMap();

		// Data older than "5.1" is refused with a UserException; data at exactly "5.1" marks the
		// flow modified and has its treatment exports migrated, and problems go into the returned
		// report.
		CommunicationDO commData = (CommunicationDO)getNodeDataDO();
		if (commData.isPreviousTo("5.1"))
		{

			String campName = null, campID = null;

			StringBuffer errMess = new StringBuffer();
			errMess.append("Unable to migrate communication node ");
			errMess.append(getNodeName());
			if (getCampaignDO() != null)
			{
				campName = getCampaignDO().getName();
				campID = getCampaignDO().getId();
				errMess.append(" in campaign ");
				errMess.append(campName);
			}
			errMess.append(" because it is version ");
			errMess.append(commData.getVersionNumber());
			errMess.append(" and we cannot migrate pre-5.1 campaigns");
			getLog().error(errMess);
			// Arguments are campaign name, campaign ID, the node's version and the two version
			// strings named in the message.
			String [] args = {campName, campID, commData.getVersionNumber(), "5.1", "5.3"};
			throw new UserException(ErrorCode.INVALID_MIGRATION_VERSION, args);
		}
		else if ("5.1".equals(commData.getVersionNumber()))
		{
			getCIFlow().setFlowModified(true);
			problemReport = Migrate51To52Helpers.migrateTreatmentExports(getCommunicationDO(), this.getCIFlow(), problemReport, getLog());
		}
		return problemReport;
	}
	
	
	// This needs the AudienceDO and TreatmentDO populated with counts from each cell
	public NodeDataDO getNodeDataDOForUI () throws ApplicationException
	{
		// Same as the one-argument form with problem logging turned off.
		return getNodeDataDOForUI(false);
	}
	
	
	/**
	 * Refreshes the data object for display: occurrence summary flags, audience totals from
	 * upstream cells, the refinement node list and the contact history mapping. Returns the node's
	 * own data object, not a copy.
	 */
	public NodeDataDO getNodeDataDOForUI (boolean logDetails) throws ApplicationException
	{
		CommunicationDO commDO = (CommunicationDO)getNodeDataDO();
	
		List occurrenceList = ((CommunicationDO)getNodeDataDO()).getOccurences();
	
		// Exportability is checked once and applied to every occurrence.
		ProblemReport pr = validateNodeIsExportable(commDO, false, logDetails);
		boolean isNodeExportable = !ProblemReport.hasProblems(pr);
		
		if (occurrenceList != null)
		 {
			commDO.setExecutionCompleted(true);
			int currentOccurrenceSeqNo = commDO.getCurrentOccurrence().getSequenceNumber();
	
			int nOccurrences = occurrenceList.size();
			int executable = 0, executed = 0, exported = 0;
			for (int i=0; i<nOccurrences; i++)
			{
				OccurenceDO odo = (OccurenceDO)occurrenceList.get(i);				
				int odoSeqNo = odo.getSequenceNumber();

				// An occurrence is exportable when it has a start date, a positive sequence
				// number, the node is exportable and its sequence is not after the current one.
				// Example: current 2, occurrences 1, 2, 3 all dated: 1 and 2 are exportable, so
				// all-executable is false and at-least-one-executable is true.
				boolean odoHasFields = odo.getStartDate() != null && 
									   odo.getSequenceNumber() > 0;
								   	
				odo.setExportable(odoHasFields && isNodeExportable && 
						          (odoSeqNo <= currentOccurrenceSeqNo));
				
				if (odo.isExportable())
					executable++;
				// Executed and exported are counted on the same condition, so the two flag pairs
				// set below are always equal.
				if (odo.isExported())
				{
					executed++;
					exported++;
				}
				// Execution completed starts true and any unexported occurrence turns it false.
				// For an empty list the loop is skipped: 0 == 0 makes the three all-flags true
				// while the at-least-one flags stay false.
				if (!odo.isExported())
					commDO.setExecutionCompleted(false);
			}
			
			commDO.setAllOccurrencesExecuted(executed == nOccurrences);
			commDO.setAllOccurrencesExported(exported == nOccurrences);
			commDO.setAllOccurrencesExecutable(executable == nOccurrences);
			commDO.setAtLeastOneOccurrenceExecutable(executable > 0);
			commDO.setAtLeastOneOccurrenceExecuted(executed > 0);
			commDO.setAtLeastOneOccurrenceExported(exported > 0);
		}
		else
		{
			commDO.setAllOccurrencesExecuted(false);
			commDO.setAllOccurrencesExported(false);
			commDO.setAllOccurrencesExecutable(false);
			commDO.setAtLeastOneOccurrenceExecutable(false);
			commDO.setAtLeastOneOccurrenceExecuted(false);
			commDO.setAtLeastOneOccurrenceExported(false);
			commDO.setExecutionCompleted(false);
		}
	
		List audienceList = ((CommunicationDO)getNodeDataDO()).getAudienceList();
		// Each audience total comes from its upstream node; an audience whose node cannot be found
		// is logged, with the input list and audience dumped at debug level, and throws a
		// CodingException.
		Iterator audienceListIter = audienceList.iterator();
		while ( audienceListIter.hasNext() )
		{
			AudienceDO ado = (AudienceDO)audienceListIter.next();
			String upstreamNodeID = ado.getNodeID();
			MANode upstreamNode = getMAFlow().getMANodeReference(upstreamNodeID);
			if (upstreamNode == null)
			{
				StringBuffer errMess = new StringBuffer(120);
				errMess.append("Unable to find cell referenced by AudienceDO: ");
				errMess.append(upstreamNodeID);
				getLog().error(errMess);
	
				if (getLog().isDebugEnabled())
				{
					errMess.setLength(0);
					errMess.append("     Dumping input node list: ");
					List inputNodes = getInputNodeIDList();
					if (inputNodes == null)
						errMess.append(" input node list for this node is empty");
					else
					{
						Iterator inpNodeIter = inputNodes.iterator();
						while (inpNodeIter.hasNext())
						{
							String inputNodeID = (String)inpNodeIter.next();
							CINode ciNode = getNodeReference(inputNodeID);
							if (ciNode == null)
							{
								errMess.append(" Unable to find input node with NodeID ");
								errMess.append(inputNodeID);
							}
							else
							{
								errMess.append(" Input node: ");
								errMess.append(ciNode.getNodeName());
							}
						}
					}
					getLog().debug(errMess);
					errMess.setLength(0);
					errMess.append("    Now dumping AudienceDO:");
					errMess.append(ado.toString());
					getLog().debug(errMess);
				}
				throw new CodingException("unable to find cell referred to by AudienceDO");
			}
			ado.setTotalCount(upstreamNode.getTotalCount());
		}	
	
		// Get the utilization list relationships between nodes
		List oldRefNodeList = commDO.getRefinementNodeList();
		
		// In some cases the inputNodes can change so we need to update the simple utilization list
		// prior to getting the counts
		List newRefNodeList = updateRefinementNodeList(oldRefNodeList);
	    
		// Need to mark the flow as dirty since the comm nodes list of refinement nodes
		// changed
	    if ( !isRefNodeListSame(oldRefNodeList, newRefNodeList) )
	    {
	        // A changed refinement list marks the node dirty before the new list is stored.
	        markDirty();
	    }
		
		commDO.setRefinementNodeList(newRefNodeList);
		
		// Recomputed from the subject on every call; an unmapped subject also switches contact
		// history execution off.
		boolean isContactHistoryMapped =
			ContactHistoryHelper.isContactHistoryMapped(getSID(), commDO.getSubjectID());
	
		commDO.setContactHistoryMapped(isContactHistoryMapped);
		if (!isContactHistoryMapped) commDO.setExecuteContactHistory(isContactHistoryMapped);
	
		return getNodeDataDO();
	}
	
	
	//
	//  The arguments for these updateOccurrenceStatus methods must be Lists of non-null OccurrenceDO.  ANY occurrence in the
	//  the list that is null will cause all the subsequent entries to be mis-matched
	//
	public void updateOccurrenceStatus( List occurrenceList ) throws ApplicationException {
		
		// Copies status IDs by position, not by sequence number: input [A, B] puts A on the node's
		// first occurrence and B on its second. A null node list or a size difference throws a
		// CodingException.
		List nodeOccurrenceList = (List)((CommunicationDO)getNodeDataDO()).getOccurences();

		if (nodeOccurrenceList == null)
		{
			getLog().error("Attempt to update status of occurrences when no occcurrences exist");
			throw new CodingException("Attempt to update status of occurrences when no occcurrences exist");
		}
		
		if (occurrenceList.size() != nodeOccurrenceList.size())
		{
			getLog().error("Attempt to update status of occurrences when no occcurrences exist");
			throw new CodingException("Occurrence Lists are different sizes");
		
		}
		
		Iterator inputIterator = occurrenceList.iterator();
		Iterator nodeIterator = nodeOccurrenceList.iterator();
	
		while (inputIterator.hasNext())
		{
			OccurenceDO inputODO = (OccurenceDO)inputIterator.next();
			OccurenceDO nodeODO = (OccurenceDO)nodeIterator.next();
	
			nodeODO.setStatusId(inputODO.getStatusId());
		}
	}

	/**
	 * Status "_11" sets the exported flag, and "__9" also sets it with a warning. The status
	 * itself is stored only when its definition's method is "automatic", so a non-automatic "_11"
	 * marks the occurrence exported while leaving its status ID unchanged. Null occurrence or
	 * status throws.
	 */
	public void updateOccurrenceStatus(OccurenceDO odo, String status) throws ApplicationException
	{
		if (odo != null)
		{
			if (status != null)
			{
				if (status.equals("_11"))
					odo.setExported(true);
				else if (status.equals("__9"))
				{
					getLog().warn("updateOccurreenceStatus called with statusDO.COMMUNICATION_SYSTEM_EXECUTED_ID");
					odo.setExported(true);
				}
		
				if (isAutomatic(status))
				{
					odo.setStatusId(status);
				}
			}
			else
			{
				throw new CodingException("Attempt to set occurrence status to null");
			}
		}
		else
			throw new CodingException("OccurrenceDO null when attempting to update status");
	}

	/**
	 * Scans the whole status list without stopping, so with duplicate IDs the last match is
	 * returned; null when none matches. Missing data, definition or status list throws.
	 */
	private StatusDO findStatus(String statusId) throws ApplicationException
	{
		StatusDO rval = null;
		
		CommunicationDO cdo = (CommunicationDO)getNodeDataDO();
		if (cdo == null)
			throw new CodingException("CommunicationDO null");
		CommunicationDefinitionDO cddo = cdo.getCommunicationDefinition();
		if (cddo == null)
			throw new CodingException("CommunicationDefinitionDO null");
		List statusDefList = cddo.getStatusList();
		if (statusDefList == null)
		{
			getLog().error("Communication Definition with no StatusList");
			throw new CodingException("No Status Definition List");
		}
	
		Iterator i = statusDefList.iterator();
		while (i.hasNext())
		{
			StatusDO sdo = (StatusDO)i.next();
			if (sdo.getId().equals(statusId))
				rval = sdo;
		}
	
		return rval;
	}
	
	/**
	 * A status with no definition counts as not automatic.
	 */
	private boolean isAutomatic(String status) throws ApplicationException
	{
	
		boolean rval = false;
		StatusDO sdo = findStatus(status);
		if (sdo != null)
			rval = sdo.getMethod().equals("automatic");
		return rval;
	}

	
	//updateUniqueValues will be called 
	//			- if user chooses paste without filtering at top
	//			- if user chooses duplicate
	public void updateUniqueValues() throws ApplicationException
	{
		// No-argument form: a new node ID, no calculated-item map.
		updateUniqueValues(true);
	}

	//If paste is called, newNodeID is called with false
	public void updateUniqueValues(boolean newNodeID)
	throws ApplicationException
	{
		// false means a paste within the same campaign, which also clears the optimization cell
		// scores.
		updateUniqueValues(newNodeID, null);
	}
	
	/**
	 * Calculated-item map form, treated as a new node ID.
	 */
	public void updateUniqueValues(Map calcItemIDMap)
	throws ApplicationException
	{
		updateUniqueValues(true, calcItemIDMap);
	}

	//If paste is called, newNodeID is called with false
	public void updateUniqueValues(boolean newNodeID, Map calcItemIDMap)
	throws ApplicationException
	{
	
		// Read first because the same fixup flag decides both package code and communication code
		// regeneration below.
		boolean needsNewCodes = getCIFlow().getFlowDOBrief().getFixupStatus().isNeedsCodeFixup();
	
		// in both cases (drop and paste) all occurrences are not exported
		List occurences =((CommunicationDO)getNodeDataDO()).getOccurences();
		// Every occurrence is reset to not exported, count -1 and status "__5", the same status
		// setNodeDataDO gives when reconciling with the schedule.
		for ( int i = 0; i < occurences.size(); i++ )
		{
			OccurenceDO odo = (OccurenceDO)occurences.get(i);
			odo.setExported(false);
			odo.setCount(new Long(-1));
			odo.setStatusId("__5");
		}
			
		CommunicationDO cdo = (CommunicationDO)getNodeDataDO();
	
		unOptimize();
	
		//If this is a PASTE (duplicate or paste, same campaign), then the input node ID values in the
		//optimization score list no longer have any validity.  Remove them.
		if (!newNodeID)
		{
			// Cell scores are keyed by input node ID, so after a paste they no longer match and
			// are cleared; this assumes the optimize data object exists.
			OptimizeDO optData = cdo.getOptimizeData();
			optData.setCellScores(null);
		}
	
		if (needsNewCodes && getAudienceList() != null)
		{
			Iterator audienceIter = getAudienceList().iterator();
			while (audienceIter.hasNext())
			{
				AudienceDO audienceDO = (AudienceDO)audienceIter.next();
				// Package codes are regenerated for every audience before the base class runs.
				getNodeHelper().generatePkgCode(audienceDO, MAConfigLocalFactory.getMAConfig());
			}
		}
	
		// The communication code is regenerated after the base class; a definition that does not
		// auto-generate codes leaves the code null.
		super.updateUniqueValues(newNodeID, calcItemIDMap);

		// generate a new communication code if the flow needs code fixup
		if ( needsNewCodes )
			generateCommCode();

		// Signalled last, after names and codes may have changed.
		signalNodeTextChanged();
	}

	/**
	 * Support for renumbering after paste etc.
	 * 
	 * {@inheritDoc}
	 */
	@Override
	public void updateReferencedItemIDs(Map<String, String> itemIDs) throws ApplicationException {
		
		// first call the super
		super.updateReferencedItemIDs(itemIDs);
		
		// After the base update, each cell score whose variable ID appears in itemIDs is swapped
		// in place for a new VarRefDO built from the replacement variable. Example: {A→B} turns a
		// score on A into one on B; scores on other IDs are untouched.
		if (null == itemIDs)
			return;
		
		CommunicationDO commDO = getCommunicationDO();
		if (null != commDO)
		{
			DataPatternManagerLocal dpml = DataPatternManagerLocalFactory.getDataPatternManager();
			if (null != commDO.getOptimizeData())
			{
				Map<String, List<VarRefDO>> cellScores = commDO.getOptimizeData().getCellScores();
				if (null != cellScores)
				{
					for (List<VarRefDO> vars : cellScores.values())
					{
						if (null != vars)
						{
							ListIterator<VarRefDO> iter = vars.listIterator();
							while (iter.hasNext())
							{
								VarRefDO ref = iter.next();
								if (null != ref)
								{
									String replID = itemIDs.get(ref.getVarInfoId());
									if (null != replID)
									{
										VarInfoDO varDO = dpml.getVarInfo(getSID(), replID);
										ref = new VarRefDO(varDO);
										// ListIterator.set replaces the element inside the cell's
										// list, so the map keeps the same list object.
										iter.set(ref);
									}
								}
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Refreshes the optimization score references from the current variable information.
	 */
	public void updateReferencedScoreData() throws ApplicationException {
		// Looks up each score's variable by its own ID and, when the result differs from the
		// stored copy, updates the reference in place. A failure on one score is logged and the
		// loop continues with the next.
		CommunicationDO commDO = getCommunicationDO();
		if (null != commDO)
		{
			DataPatternManagerLocal dpml = DataPatternManagerLocalFactory.getDataPatternManager();
			if (null != commDO.getOptimizeData())
			{
				Map<String, List<VarRefDO>> cellScores = commDO.getOptimizeData().getCellScores();
				if (null != cellScores)
				{
					for (List<VarRefDO> vars : cellScores.values())
					{
						if (null != vars)
						{
							ListIterator<VarRefDO> iter = vars.listIterator();
							while (iter.hasNext())   // iterate all referenced variables
							{
								VarRefDO ref = iter.next();
								if (null != ref)
								{
									try {
										// validate and / or update the information
										VarInfoDO target = dpml.getVarInfo(getSID(), ref.getVarInfoId());
										if (null != target && !ref.sameAs(target))
										{
											// Before and after strings are built only at the
											// highest debug level.
											boolean debug = getLog().isDebugEnabled(Log.DEBUGLEVEL_VERYHIGH.intValue());
											String before = (debug)? ref.toDisplayStringID() : null;
											ref.setVarInfoDO(target);
											String after = (debug)? ref.toDisplayStringID() : null;								
											if (debug)
											{
												getLog().debug(Log.DEBUGLEVEL_VERYHIGH.intValue(), "Modified Score " + before + " to " + after);
											}
										}
									} catch (Exception e) {
										// if anything happens, it means our score is not valid or couldn't be updated
										getLog().error("Failed to validate score " + ref.toDisplayStringID(), e);
									}
								}
							}
						}
					}	
				}
			}
		}
	}
	
	public void updateUniqueCrossNodeValues(Map nodeIdMap) throws ApplicationException
	{
		// The node ID map is not passed on; the helper does the cross-node update on its own.
		getNodeHelper().updateUniqueCrossNodeValues();
	}
	
	public List getNodeAttributeList() throws ApplicationException {
	
		// Executability is refreshed before the attributes are read, so the Executable entry
		// matches the current state.
		NodeAttributeList nodeAttrs = (NodeAttributeList)super.getNodeAttributeList();
		
		CommunicationDO cdo = (CommunicationDO)getNodeDataDO();
	
		CommunicationDefinitionDO commDef = cdo.getCommunicationDefinition();
		
		setExecutable(cdo,commDef);
		
		nodeAttrs.add((String)FlowResources.getResource("CommunicationNodeDocReport.CommunicationCode.txt"), cdo.getCode());
		// Boolean values go in as true or false for the report.
		nodeAttrs.add((String)FlowResources.getResource("CommunicationNodeDocReport.Executable.txt"), (cdo.isExecutable())?true:false);
		nodeAttrs.add((String)FlowResources.getResource("CommunicationNodeDocReport.ExecutionCompleted.txt"), (cdo.isExecutionCompleted())?true:false);
		nodeAttrs.add((String)FlowResources.getResource("CommunicationNodeDocReport.ExecuteContactHistory.txt"), (cdo.isExecuteContactHistory())?true:false);
		
		nodeAttrs = addCommunicationDefinitionDOAttributes(cdo.getCommunicationDefinition(), nodeAttrs);
		
		//NB: DateCreated and DateModified are entityDO things and handled in the super class call.
	
		List audienceList = cdo.getAudienceList();
		nodeAttrs = getNodeHelper().addAudienceAttributes(nodeAttrs, audienceList);
		List occurrenceList = cdo.getOccurences();
		
		if (occurrenceList != null)
		{
			Iterator iter = occurrenceList.iterator();
	
			while (iter.hasNext()) 
				nodeAttrs = addOccurrenceDOAttributes((OccurenceDO)iter.next(), nodeAttrs);
		}
	
		nodeAttrs = addScheduleDOAttributes(cdo.getSchedule(), nodeAttrs);
	
		nodeAttrs = addRefinementAttributes(getNodeDataDO(), nodeAttrs);
		return nodeAttrs;
	
	}

	public List getNodeExecutionAttributeList() throws ApplicationException
	{
		// Describes, without running them, the queries an export would produce, using a throwaway
		// task sequence and count-mode settings. Each unmet condition adds one resource message
		// instead, and unlockAllNodesInTaskSequence is called on the throwaway sequence whichever
		// branch was taken.
		NodeExecutionAttributeList nodeXAttrs = new NodeExecutionAttributeList();
		
		List exportData = null;
		boolean hasDefinitions = false;
		
		TaskSequence maTasks = new  TaskSequence(getSID(), TaskType.TASK_TYPE_FLOW);
		
		CommunicationDO commDO = (CommunicationDO)getNodeDataDO();
		if (commDO != null)
		{	
			CommunicationDefinitionDO commDefDO = commDO.getCommunicationDefinition();
			if (commDefDO != null)
			{
				exportData = commDefDO.getExportData();
			}
			// True only when the definition has at least one export definition.
			hasDefinitions = ((commDefDO != null) && (commDefDO.getExportData() != null) && (commDefDO.getExportData().size() > 0 ));
		}
		
		if (getOnlyInputNode() != null)
		{
			if (!doUpstreamNodesNeedExecuting())
			{
				if (exportData != null && exportData.size() != 0)
				{
					if (hasDefinitions)
					{
						// Wide-table queries are reset before the widening query refills them.
						initializeWideTableQueries();
						
						CommunicationDefinitionDO commDefDO = commDO.getCommunicationDefinition();
		
						// Built asynchronously, not forced and not exporting, so upstream nodes
						// are not run for this description.
						List exportQueryInputDescriptorList =
							FlowExportUtilities.buildCommunicationNodeWideningQuery(
									this.getNodeID(), this.getMAFlow(),
									maTasks, exportData, true/*async*/, false/*forceExecution*/,
									false/*tryToProduceExports*/);
						
						SeedsDO sdo = null;
						if ( commDefDO.getSeedsExported() )
						{
							sdo = commDefDO.getSeeds();
						}
						
						// Unlike in run, one ccc info is shared by all export definitions here, so
						// the single query built at the last definition carries ccc data from all
						// of them.
						ExportCccInfo cccInfo = new ExportCccInfo(getSID());
		
						//cccIdMap is kept across all export definitions of this node
						List cccIdMap = new ArrayList(1);

						int loopCount = 0;
						MAQueryInterface maQuery = null;
		
						Iterator exportDefinitionIterator = exportData.iterator();
						while (exportDefinitionIterator.hasNext())
						{
							loopCount++;
							ExportDO exportDO = (ExportDO)exportDefinitionIterator.next();
							
							// Cell, customer and treatment-package level exports get one ccc entry
							// per input cell; any other export gets one entry with no cell
							// descriptor.
							if (exportDO.isCellLevelExport() || exportDO.isCustomerLevelExport() ||
								exportDO.isTreatmentPackageLevelExport() )
								{
									Iterator inputNodeIterator = getInputNodeIDList().iterator();
									while (inputNodeIterator.hasNext())
									{
										String nodeID = (String)inputNodeIterator.next();
										CellExportInfo cellDescriptor = FlowExportUtilities.findCellDescriptor(
															nodeID, exportQueryInputDescriptorList);
										FlowExportUtilities.buildNodeExportCccData(
												exportDO, cccInfo, cccIdMap, this, cellDescriptor, null, FlowUtility.getListExportDelimiterValue(getSID()));
									}
								}
								else FlowExportUtilities.buildNodeExportCccData(exportDO, cccInfo, cccIdMap, this, null, null, FlowUtility.getListExportDelimiterValue(getSID()));
				
							// Only the last definition builds a query, with no occurrence, seeds
							// from the definition and no member or contact history table.
							if (!exportDefinitionIterator.hasNext())
							{
								maQuery = FlowExportUtilities.buildExportQuery(getMAFlow().getSID(), getMAFlow().getUser(),
										(CommunicationDO)getNodeDataDO(), exportDO, cccInfo, cccIdMap, getMAFlow().getCampaignID(), getMAFlow().getId(), getNodeID(),
										false, null, null, loopCount, null, sdo, getNodeDataDO().getSubjectID(), null);
							}
							// Added on every pass: with two definitions, pass one adds the
							// wide-table attributes plus "nothing to display", and pass two adds
							// them again plus the stored process description.
							nodeXAttrs = FlowUtility.addWideTableQueryAttributes(getWideTableQueries(), nodeXAttrs);
							if (null != maQuery)
								nodeXAttrs.add(FlowUtility.getStoredProcessDescription(maQuery, true));
							else
								nodeXAttrs.add("", FlowResources.getResource("AuditLogReport.NothingToDisplay.txt"));
						}
					}
					else
						nodeXAttrs.add("", FlowResources.getResource("AuditLogReport.NothingToDisplay.txt"));
				}
				else
					nodeXAttrs.add("",FlowResources.getResource("CommunicationNodeDocReport.NoExportDefinitionsSelected.txt"));
			}
			else
				nodeXAttrs.add("",FlowResources.getResource("AuditLogReport.UpstreamNodesNotRun.txt"));
		}
		else
			nodeXAttrs.add("", FlowResources.getResource("AuditLogReport.InsufficientInfo.txt"));
		
		getMAFlow().unlockAllNodesInTaskSequence(maTasks);

		return nodeXAttrs;
	
	}
	
	protected DataPatternBaseAndPrecedence createTS(String userID, boolean async, TaskSequence maTasks, boolean forceExecution,
			boolean produceExports) throws ApplicationException
	{
		List precedentTaskList = null;
		// Runs the node only when it is dirty or has no member table name; otherwise the
		// precedence list stays null.
		if (isDirty() || getMemberTableName() == null)
			precedentTaskList = run(userID, async, maTasks, forceExecution, produceExports);
	
		DataPatternManagerLocal dpml =
			DataPatternManagerLocalFactory.getDataPatternManager();
		// The table set is built on whatever member table name the node has after the optional
		// run.
		MATableSetInterface ts =
			dpml.createTableSet(getSID(), getMemberTableName(), getNodeDataDO().getSubjectID());
		
		DataPatternBaseAndPrecedence dpip = new DataPatternBaseAndPrecedence();
		dpip.setDataPatternBaseInterface(ts);
		dpip.setPrecedentTaskList(precedentTaskList);
		
		return dpip;
	}
	
	/**
	 * Gathers every problem into one report rather than stopping at the first: campaign approval
	 * and code, communication code, single input, subject match, definition presence, each export
	 * definition, export formats, base executability, required user fields, score references and
	 * contact history prerequisites. The campaign must not be null.
	 */
	public ProblemReport validateNodeIsExportable( CommunicationDO nodeData, boolean async, boolean logExceptions ) throws ApplicationException {
	
		CampaignDO camp = getMAFlow().getCampaignDO();
	
		//accumulate all the problems and report them at once
		String nodeID = getNodeID(), nodeName = getNodeName();
		ProblemReport problemReport = null;
		
		//add export format validation
		problemReport = validateExportFormats(nodeData);
		
		// Only campaigns that use the approval process need to be approved.
		if (camp.isApprovalProcessUsed() && !camp.isApproved())
			problemReport = ProblemReport.addProblem(new MAProblem("userException", ErrorCode.CAMPAIGN_NOT_APPROVED,
						getNodeID(), getNodeName()), problemReport);
		
		if (camp.getCode() == null || camp.getCode().length() == 0)
			problemReport = ProblemReport.addProblem(new MAProblem("userException", ErrorCode.NO_CAMPAIGN_CODE, 
					nodeID, nodeName), problemReport);
	
		if (getCommunicationDO().getCode() == null || getCommunicationDO().getCode().length() == 0)
			problemReport = ProblemReport.addProblem(new MAProblem("userException", ErrorCode.NO_COMM_CODE,
					nodeID, nodeName), problemReport);
	
		//ensure input node is selected
		if (getOnlyInputNode() == null) {
			// A node with no single input node cannot be exported.
			problemReport = ProblemReport.addProblem(new MAProblem("userException", 
					ErrorCode.EXECUTE_NO_INPUT_NODE, nodeID, nodeName), problemReport);
		}
		
		problemReport = validateExportAndInputSubjectMatch(nodeData, problemReport);
		
		CommunicationDefinitionDO commDefDO = getCommunicationDO().getCommunicationDefinition();
		//This supports paste and drag/drop, where the comm def will be null
		if (commDefDO == null)
		{
			problemReport = ProblemReport.addProblem(new MAProblem("userException",
					ErrorCode.MISSING_COMM_DEF, nodeID, nodeName), problemReport);
		}
		else
		{
			List exportDOList = commDefDO.getExportData();
				
			if (exportDOList != null && exportDOList.size() > 0)
			{
				Iterator i = exportDOList.iterator();
				while (i.hasNext())
				{
					ExportDO exportDO = (ExportDO)i.next();
					problemReport = validateExportDOExecutable(exportDO, problemReport);
				}
			}
		}
	
		problemReport = validateExportFormats(nodeData, problemReport);

	
		// Adds the base class's executability checks to the report built so far.
		problemReport = super.validateNodeIsExecutable(nodeData, async, logExceptions, problemReport);
		
		problemReport = validateRequiredUDFs(nodeID, nodeName, problemReport);
	
		// If this is executable then make sure the optimization scores are not referencing non-existent variables
		if (nodeData instanceof CommunicationDO)
		{
			// Adds a problem for each cell whose optimization scores refer to variables that no
			// longer exist.
			problemReport = validateScoreVarRefsValid(nodeData, problemReport);
		}

		// When contact history is requested, an unmapped subject and a missing reporting libref
		// are reported as separate problems.
		if (nodeData.isExecuteContactHistory())
		{
			if (!nodeData.isContactHistoryMapped())
				problemReport = ProblemReport.addProblem(new MAProblem("userException", ErrorCode.CONTACT_HIST_NOT_MAPPED,
					getNodeID(), getNodeName()), problemReport);
		
			BusinessContextDO bcDO = getMAFlow().getMASession().getBusinessContext();
			if ( !bcDO.isPublishAvailable() )
			{
				String [] args = { bcDO.getName() }; 
				problemReport = ProblemReport.addProblem(new MAProblem("userException", ErrorCode.MISSING_REPORTING_LIBREF, 
					getNodeID(), getNodeName(), args), problemReport);
			}
		}
	
		// Problems are logged at debug level only when the caller asks for it.
		if (ProblemReport.hasProblems(problemReport) && logExceptions)
			FlowUtility.logProblems(problemReport, getLog(), "debug");
		
		return problemReport;
	}


	public void setNodeDataDO(NodeDataDO nodeData) throws ApplicationException {
		// After the data is stored, the occurrence list is brought in line with the schedule using
		// default status "__5", and only when both schedule and occurrences exist.
		super.setNodeDataDO(nodeData);
		
		CommunicationDO commDO = (CommunicationDO)getNodeDataDO();
	
		ScheduleDO schedule = commDO.getSchedule();
		List occurrences = commDO.getOccurences();
		if (schedule != null && occurrences != null)
		{
			CampaignHelper.updateOccurenceList(schedule, "__5", occurrences);
		}
	
	}
	
	/**
	 * Parses the ID and returns the first occurrence with that sequence number; "2" returns the
	 * occurrence numbered 2. A non-numeric ID throws a CodingException, and a null list or no
	 * match returns null.
	 */
	protected static OccurenceDO getOccurrence( String occurrenceID, CommunicationDO commDO ) throws ApplicationException {
		
		int occurrenceNbr = -1;
		
		try {
			occurrenceNbr = Integer.parseInt(occurrenceID);			
		} catch ( NumberFormatException e ) {
			String err = "Invalid occurrence number: " + occurrenceID;
			throw new CodingException(err);
		}
		
		List occurrenceList = commDO.getOccurences();
		if ( occurrenceList == null ) return null;
		Iterator iter = occurrenceList.iterator();
	
		while ( iter.hasNext() ) {		
			OccurenceDO odo = (OccurenceDO)iter.next();
			if ( occurrenceNbr == odo.getSequenceNumber() ) {
				return odo;
			}
		}
	
		return null;
	}
	
	protected void regenerateResponseMap() throws ApplicationException
	{
	
		// Replaces the map with one built from the output links: each response node contributes
		// its response ID mapped to its node ID, and other output nodes are ignored.
		setResponseMap(new HashMap());
	
		Iterator iter = getOutputNodeIDList().iterator();
		while (iter.hasNext())
		{
			MANode maNode = getMAFlow().getMANodeReference((String)iter.next());
			if (maNode instanceof MAResponseNode)
			{
				ResponseNodeDataDO rdo = (ResponseNodeDataDO)((MAResponseNode)maNode).getNodeDataDO();
				getResponseMap().put(rdo.getResponseID(), rdo.getNodeId());
			}
		}
	}
	
	
	public MemberTableDescriptor getMemberTableDescriptor(String userID, String requestorNodeID, boolean async,
		TaskSequence maTasks, boolean forceExecution, boolean produceExports) throws ApplicationException {
		
		List precursorTaskList = null;
		// Forced execution counts as dirty here.
		boolean isDirty = isDirty() || forceExecution;
		
		String tableName = null;
		MemberTableDO memberTableDO = getMemberTableDO();
		if ( memberTableDO != null )
		{
			tableName = memberTableDO.getTableName();
			precursorTaskList = memberTableDO.getPrecursorTaskList();
		}
		// Taken before a missing table is replaced, so a node that had no table name is run even
		// if it is clean.
		boolean tableNameWasNull = tableName == null;
			
		if ( tableNameWasNull ) 
		{		
			memberTableDO = getMAFlow().getNewMemberTableDO();
			setMemberTableDO(memberTableDO);
		}
	
		// Runs only when the node is not already in a task sequence; a clean node with a table
		// name returns its stored precursors without running.
		if (!isInTaskSequence() && (isDirty || tableNameWasNull))
		{
			precursorTaskList = run(userID, async, maTasks, forceExecution, produceExports);
			memberTableDO = getMemberTableDO();
			memberTableDO.setPrecursorTaskList(precursorTaskList);
		}

		// The force-count flag is cleared on every call, whether or not the node ran.
		this.setForceCount(false);
		MemberTableDescriptor memberTableDescriptor=  
		new MemberTableDescriptor(memberTableDO, precursorTaskList, false);
	
		return memberTableDescriptor;
	}

	public void generateCommCode() throws ApplicationException
	{
		// Regenerates without override, so the result depends on the definition's auto-generate
		// setting.
		generateCommCode (false);
	}

	private void generateCommCode (boolean override) throws ApplicationException
	{
		generateCommCode (override, getCommunicationDO());
	}

	/**
	 * With override or an auto-generating definition a new code is fetched from the surrogate key;
	 * otherwise the code is set to null, so a node whose definition is missing or not
	 * auto-generating ends up with no code.
	 */
	private void generateCommCode (boolean override, CommunicationDO commDO) throws ApplicationException
	{
	
		String code = null;
		if (commDO != null)
		{
			CommunicationDefinitionDO commDefDO = commDO.getCommunicationDefinition();
			
			if (override || (commDefDO != null && commDefDO.isCodeAutoGenerated()))
				code = MAConfigLocalFactory.getMAConfig().getNextCommunicationCode(getSID(), commDO.getSurrogateKeyNbr());

			commDO.setCode(code);
		}
	}
	
	protected void markAncestorsDirty( Set ancestors, Set dirtyNodes ) throws ApplicationException
	{
		// Optimized nodes do not pass dirtiness to their ancestors.
		if ( !isOptimizedData() )
			super.markAncestorsDirty(ancestors, dirtyNodes);
	}
	
	public void markDirtyIfNotOptimized( Set dirtyNodes ) throws ApplicationException
	{
		// Design-mode dirtying with children included, skipped for optimized nodes.
		if ( !isOptimizedData() )
			markDirty(true, false, dirtyNodes);
	}
	
	/**
	 * Design-mode dirtying drops optimized results unless the node is in a task sequence, moves a
	 * campaign whose optimize status is "optimizeComplete" or "optimizePending" to
	 * "optimizeNotReady", and discards the contact history table. Execution-mode dirtying does
	 * nothing on an optimized node and otherwise only discards the contact history table before
	 * the base call.
	 */
	public void markDirty(boolean markChildren, boolean forExecution, Set dirtyNodes ) throws ApplicationException
	{
		// If something is being marked dirty for execution
		// then whatever data is there now will be used for comm exporting.
		// If something is being marked dirty for design
		// then the optimization results are dropped.
	
		if ( !forExecution )
		{
	
			// Not optimized anymore unless we're in a task sequence
			if ( !isInTaskSequence() && 
					isOptimizedData() )
			{
				unOptimize();
			}
			
			// Campaign not completely optimized anymore
			CampaignDO campDO = getCampaignDO();
			if ( campDO != null && 
				(	campDO.getOptimizeStatus().equals("optimizeComplete") ||
					campDO.getOptimizeStatus().equals("optimizePending") ) )
				campDO.setOptimizeStatus("optimizeNotReady");
			
			// Kill the contact history table off
			CommunicationDO commDO = getCommunicationDO();
			if ( commDO != null )
			{
				commDO.setContactHistoryTableDO(null);
			}
				
			super.markDirty(markChildren, forExecution, dirtyNodes);
		}
		else
		{	
			if ( !isOptimizedData() ) {
				// Kill the contact history table off
				CommunicationDO commDO = getCommunicationDO();
				if ( commDO != null )
				{
					commDO.setContactHistoryTableDO(null);
				}
				super.markDirty(markChildren, forExecution, dirtyNodes);
			}
		}
	}

	public boolean isOptimizedData() throws ApplicationException
	{
		// True only when the data, optimize object, results and a non-empty cell list exist and
		// the first optimized cell has a member table; cells after the first are not checked.
		CommunicationDO commDO = (CommunicationDO)getNodeDataDO();
		// If we've never been near a CommunicationDO then we're definitely
		// not optimized
		if ( commDO == null )
			return false;
		
		// If there's no optimize DO then we can't be optimized
		OptimizeDO optDO = commDO.getOptimizeData();
		if ( optDO == null )
			return false;
		
		// If there's no optimized results then we aren't
		if ( optDO.getOptimizedResults() == null )
			return false;
		
		// Now, if there are no optimized cells, then we have problems
		if ( optDO.getOptimizedResults().getCellList() == null )
			return false;
		else if ( optDO.getOptimizedResults().getCellList().size() < 1 )
			return false;
	
		// If they don't have a member table, they're not optimized
		if ( ((OptimizedCellDO)optDO.getOptimizedResults().getCellList().get(0)).getMemberTable() == null )
			return false;
	
		return true;
	}
	
	/**
	 * Returns the refinement node list of a CommunicationDO, or null for any other data object.
	 */
	public List getRefinementNodeList(NodeDataDO ndo) throws ApplicationException {
		
		if (ndo instanceof CommunicationDO)
		{
			return ((CommunicationDO)ndo).getRefinementNodeList();
		}
		else
			return null;
	}
	
	protected void updateAfterAsynchExecution(MAResultData maResultData) throws ApplicationException
	{
		// A failed "export" query puts back the occurrence stored in its properties, undoing the
		// exported marks; other query types are not restored.
		if (!maResultData.getResultsOK())
		{
			Map propMap = maResultData.getProperties();
			if (propMap != null)
			{
				if ("export".equals(propMap.get("query_type")))
				{
					OccurenceDO odo = (OccurenceDO)propMap.get("occurrence");
					replaceOccurrence((CommunicationDO)getNodeDataDO(), odo);
				}
			}
		}
	
		super.updateAfterAsynchExecution(maResultData);
		
		//a successful run that was requested leaves the node runnable and clean
		if (maResultData.getResultsOK() && isRunRequested())
			setNodeState(4);
	
	}
	
	public long postSyncExecutionUpdate(MAQueryInterface maQuery, NodeDataDO nodeData) throws ApplicationException {
	
		// The result count is replaced with the optimized count before the base class applies it.
		StoredProcessInterface maSP = maQuery.getStoredProcess();
		if (maSP != null)
		{
			StoredProcessData spd = (StoredProcessData)maSP.getData();
	
			overrideWithOptimizedCount((CommunicationDO)nodeData, spd.getResultInstance());
		}
		
		return super.postSyncExecutionUpdate(maQuery, nodeData);
	}
	
	private void overrideWithOptimizedCount (CommunicationDO commDO, MAResultData maResultData)
	{
		// Only successful results on optimized data are changed.
		if (maResultData.getResultsOK() && commDO.hasOptimizedData())
			maResultData.setCount(commDO.getOptimizeData().getOptimizedCount());
	}

	
	protected void markSelectedRefinementNodesDirty() throws ApplicationException {
	
		// For each input descriptor, every selected refinement node has its ancestors marked
		// dirty; a refinement node that cannot be found is skipped.
		List inputNodeList = ((CommunicationDO)getNodeDataDO()).getRefinementNodeList();
		if (inputNodeList != null)
		{
			Iterator inputNodeIterator = inputNodeList.iterator();
			while (inputNodeIterator.hasNext())
			{
				InputNodeDescriptorDO inputNodeDescriptorDO = (InputNodeDescriptorDO)inputNodeIterator.next();
				List refinementNodeList = inputNodeDescriptorDO.getRefinementNodeList();
				if (refinementNodeList != null)
				{
					Iterator refinementNodeListIterator = refinementNodeList.iterator();
					while (refinementNodeListIterator.hasNext())
					{
						RefinementNodeDO refNodeDO = (RefinementNodeDO)refinementNodeListIterator.next();
						if (refNodeDO.isSelected())
						{
							MANode refinementNode = getMAFlow().getMANodeReference(refNodeDO.getNodeID());
							if (refinementNode != null)
								refinementNode.markAncestorsDirty(null);
							else
							{
								StringBuffer stb = new StringBuffer();
								stb.append("Unable to locate refinement node ");
								stb.append(refNodeDO.getNodeID());
								stb.append("/");
								stb.append(refNodeDO.getNodeName());
								stb.append(" in communication/export node ");
								stb.append(getNodeDO().getNodeName());
							}
						}
					}
				}
			}
		}
	}
	
	
	protected void markSelectedRefinementNodesRunRequested() throws ApplicationException {
		
		// Same walk as markSelectedRefinementNodesDirty, but marking selected refinement nodes'
		// ancestors as run requested.
		List inputNodeList = ((CommunicationDO)getNodeDataDO()).getRefinementNodeList();
		if (inputNodeList != null)
		{
			Iterator inputNodeIterator = inputNodeList.iterator();
			while (inputNodeIterator.hasNext())
			{
				InputNodeDescriptorDO inputNodeDescriptorDO = (InputNodeDescriptorDO)inputNodeIterator.next();
				List refinementNodeList = inputNodeDescriptorDO.getRefinementNodeList();
				if (refinementNodeList != null)
				{
					Iterator refinementNodeListIterator = refinementNodeList.iterator();
					while (refinementNodeListIterator.hasNext())
					{
						RefinementNodeDO refNodeDO = (RefinementNodeDO)refinementNodeListIterator.next();
						if (refNodeDO.isSelected())
						{
							MANode refinementNode = getMAFlow().getMANodeReference(refNodeDO.getNodeID());
							if (refinementNode != null)
								refinementNode.markAncestorsRunRequested();
							else
							{
								StringBuffer stb = new StringBuffer();
								stb.append("Unable to locate refinement node ");
								stb.append(refNodeDO.getNodeID());
								stb.append("/");
								stb.append(refNodeDO.getNodeName());
								stb.append(" in communication/export node ");
								stb.append(getNodeDO().getNodeName());
							}
								
						}
					}
				}
			}
		}
	}
	
	
	private List extractPrecedenceListFromWideningQueryReturn (List wideningQueryDescriptorList)
	{
		// Concatenates each cell's precursor list, keeping duplicates: cells with [W1] and [W1,
		// W2] give [W1, W1, W2]. Returns null when no cell contributes.
		List precedenceList = null;
	
		if ((wideningQueryDescriptorList != null) && (wideningQueryDescriptorList.size() > 0 ))
		{
			Iterator wideningQueryDescriptorListIterator = wideningQueryDescriptorList.iterator();
			
			while (wideningQueryDescriptorListIterator.hasNext())
			{
				FlowKeyValuePair kvp = (FlowKeyValuePair)wideningQueryDescriptorListIterator.next();
				
				CellExportInfo cellExportInfo = (CellExportInfo)kvp.getValue();
				
				List cellPrecedenceList = extratctPrecedenceListFromCellDescriptor(cellExportInfo);
				if (cellPrecedenceList != null)
				{
					if (precedenceList == null)
						precedenceList = new ArrayList();
					
					precedenceList.addAll(cellPrecedenceList);
				}
					
			}
		}
		return precedenceList;
	}
	
	private List extratctPrecedenceListFromCellDescriptor (CellExportInfo cellExportInfo )
	{	
		// Returns a new list copying the descriptor's precursors, so callers can add to it without
		// changing the descriptor; null when there is no table descriptor or no precursors.
		List precedenceList = null;
		
		MemberTableDescriptor memberTableDescriptor = cellExportInfo.getTableDescriptor();  
	
		if (memberTableDescriptor != null)
		{
			List nodePrecedenceList = memberTableDescriptor.getPrecursorTaskList();
			
			if (nodePrecedenceList != null && nodePrecedenceList.size() > 0 )
			{
				if (precedenceList == null)
					precedenceList = new ArrayList();
				precedenceList.addAll(nodePrecedenceList);
			}
	
		}
		return precedenceList;
		
	}
	
	//iterate through the response list of the communication definition and kill every mapped response node
	private void deleteAllResponseNodes() throws ApplicationException
	{
	
		// Every item of the current definition's response list is passed to deleteResponseNode.
		// When called from updateNodeDataDO the current definition is still the old one, since the
		// new data is stored later.
		if ((getNodeDataDO() != null) &&
			((CommunicationDO)getNodeDataDO()).getCommunicationDefinition() != null)
		{
			List responseList = ((CommunicationDO)getNodeDataDO()).getCommunicationDefinition().getResponseList();
			if (responseList != null)
			{
				Iterator iter = responseList.iterator();
				while (iter.hasNext())
				{
					ResponseListItemDO response = (ResponseListItemDO)iter.next();
					deleteResponseNode(response.getId());
				}
			}
		}
	}

	protected CommunicationDO setCommDef(CommunicationDefinitionDO newCommDefinition) throws ApplicationException
	{
		
		// Returns an edited copy of the node data with the new definition; the node's own data is
		// not changed. A null definition gives a copy with the definition cleared.
		CommunicationDO newCommunicationDO = null;
		CommunicationDefinitionDO oldCommunicationDefinitionDO = getCurrentCommunicationDefinitionDO();
		try {
			newCommunicationDO = (CommunicationDO)getNodeDataDO().clone();
		} catch (CloneNotSupportedException ce) {
			StringBuffer errMess = new StringBuffer();
			errMess.append("Clone not supported for CommunicationDO, comm node ");
			errMess.append(getNodeName());
			getLog().error(errMess);
			throw new ApplicationException(errMess.toString(), ce);
		}
		
		if (newCommDefinition == null)
		{
			newCommunicationDO.setCommunicationDefinition(null);
			return newCommunicationDO;
		}
	
		// update code editable and autogenerated if code settings come from the business context
		if(newCommDefinition.isCodeSettingFromBC()){
			// When the definition takes its code settings from the business context, both flags
			// are overwritten on the passed definition object.
			newCommDefinition.setCodeAutoGenerated(getMAFlow().getMASession().getBusinessContext().isAutoGenerateCommunicationCodes());
			newCommDefinition.setCodeEditable(getMAFlow().getMASession().getBusinessContext().isUserCanEditCommunicationCodes());
		}
		
		// A new code is generated only when moving to an auto-generating definition from none or
		// from a manual one; switching between two auto-generating definitions keeps the existing
		// code.
		if(newCommDefinition.isCodeAutoGenerated() && 
			(oldCommunicationDefinitionDO == null || !oldCommunicationDefinitionDO.isCodeAutoGenerated())){
			// Auto Generate the code
			newCommunicationDO.setCode(getNextCommunicationCode(newCommunicationDO));
		}
			
		newCommunicationDO.setCommunicationDefinition(newCommDefinition);
		if (newCommDefinition.getChannelName() != null && newCommDefinition.getChannelName().length() > 0)
		{
			MAConfigLocal maConfig = MAConfigLocalFactory.getMAConfig();
			// An unknown channel name throws; a known one supplies icon, exclude icon and label,
			// and the copy is stamped with node type 101.
			ChannelDefinitionDO channelDef = maConfig.getChannelDefinition(_ciFlow.getMASession().getSessionId(), newCommDefinition.getChannelName());
	
			if (channelDef == null)
			{
				StringBuilder errMess = new StringBuilder();
				errMess.append("Unable to load channel definition for comm definition ");
				errMess.append(newCommDefinition.getName());
				errMess.append(", Channel Definition is ");
				errMess.append(newCommDefinition.getChannelName());
				getLog().error(errMess);
				throw new ApplicationException(errMess);
			}
	
			newCommunicationDO.setIconPath(channelDef.getIconPath());
			newCommunicationDO.setExcludeIconPath(channelDef.getExcludeIconPath());
			newCommunicationDO.setLabel(channelDef.getLabel());
	
			newCommunicationDO.setNodeType(101);
		}
		
		return newCommunicationDO;
	}

	private void deleteLinkToResponseNode(String oldResponseID) throws ApplicationException
	{
		// A null ID throws. Otherwise the node, if it still exists, is unlinked through
		// removeOutputNode, which also deselects its response item, and then killed; the map entry
		// is removed in every case.
		if (oldResponseID != null)
		{
			String oldResponseNodeID = (String)getResponseMap().get(oldResponseID);
			if (oldResponseNodeID != null)
			{
				MANode oldResponseNode = getMAFlow().getMANodeReference(oldResponseNodeID);
				if (oldResponseNode != null)
				{
					removeOutputNode(oldResponseNodeID);
					oldResponseNode.killMe();
				}
			}
			getResponseMap().remove(oldResponseID);
			signalUI(102);
		}
		else
		{
			StringBuffer errMess = new StringBuffer();
			errMess.append("Asked to remove null ResponseID from response map, communication node ");
			errMess.append(getNodeName());
			getLog().error(errMess);
			throw new ApplicationException(errMess.toString());
		}
	}
	
	private void replaceOccurrence(CommunicationDO commDO, OccurenceDO newOccurrenceDO) throws ApplicationException
	{
		// Both arguments must be non-null. A null list is created and an empty list simply
		// receives the occurrence; otherwise the entry with the same sequence number is replaced,
		// e.g. sequence 2 in [1, 2, 3] replaces index 1, and no match throws.
		if (commDO != null && newOccurrenceDO != null)
		{
			List occurrenceList = commDO.getOccurences();
			if (occurrenceList == null)
			{
				occurrenceList = new ArrayList();
				commDO.setOccurences(occurrenceList);
			}
			
			boolean found = false;
			if (occurrenceList.size() > 0)
			{
				for (int i = 0; i < occurrenceList.size(); i++)
				{
					OccurenceDO odo = (OccurenceDO)occurrenceList.get(i);
					if (odo.getSequenceNumber() == newOccurrenceDO.getSequenceNumber())
					{
						occurrenceList.set(i, newOccurrenceDO);
						found = true;
						break;
					}
				}
				if (!found)
				{
					StringBuffer errMess = new StringBuffer();
					errMess.append("Could not find OccurrenceDO with occurrenceID");
					errMess.append(newOccurrenceDO.getSequenceNumber());
					errMess.append("for node ");
					errMess.append(getNodeName());
					getLog().error(errMess);
					throw new ApplicationException(errMess.toString());
				}
			}
			else
			{
				occurrenceList.add(newOccurrenceDO);
			}
		}
		else
		{
			StringBuffer errMess = new StringBuffer();
			errMess.append("Invalid arguments in replaceOccurrence for node ");
			errMess.append(getNodeName());
			getLog().error(errMess);
			throw new ApplicationException(errMess.toString());
		}
	}
	
	protected void releaseOutputTable() throws ApplicationException
	{
		// Only non-optimized nodes release their output table.
		if ( !isOptimizedData() ) // Allow the staging table
			super.releaseOutputTable();
	}

	
	
	public void killMe() throws ApplicationException
	{
		
		CommunicationDO commDO = (CommunicationDO)getNodeDataDO();
		
		// The data object is recorded for deletion and a non-empty schedule flow ID is queued for
		// deletion with the campaign.
		getMAFlow().addNodeToDeletedNodeDataDOList(commDO);
		
		if ( commDO.getScheduleFlowId().length() > 0 )
		{
			getCampaign().addScheduleFlowForDeletion(commDO.getScheduleFlowId());
		}
		
		//kill all the response nodes mapped to this node
		if (getResponseMap() != null)
		{
			// The node IDs are copied into a separate list before any node is killed, so iteration
			// does not run over the live map while response nodes are removed.
			Collection respNodes = getResponseMap().values();
			Iterator iter = respNodes.iterator();
			List respIDList = new ArrayList(respNodes.size());
			while (iter.hasNext())
			{
				String nodeID = (String) iter.next();
				respIDList.add(nodeID);
			}
			Iterator respIDIterator = respIDList.iterator();
			while (respIDIterator.hasNext())
			{
				String nodeID = (String)respIDIterator.next();
				MANode maNode = getMAFlow().getMANodeReference(nodeID);
				if (maNode != null)
					maNode.killMe();
			}
			// A null map makes later updateResponses calls do nothing.
			setResponseMap(null);
		}
		
		super.killMe();
		
	}
	
	public void updateExecutability() throws ApplicationException
	{
		CommunicationDO cdo = (CommunicationDO)getNodeDataDO();
		CommunicationDefinitionDO commDef = cdo.getCommunicationDefinition();
		// Recomputes the executable flag from the current state and definition.
		setExecutable(cdo, commDef);
	}
	
	private boolean setExecutable(CommunicationDO commDO, CommunicationDefinitionDO commDef) throws ApplicationException
	{
		int nodeState = getNodeDO().getNodeState();
	
		// Runnable means state 4, 3 or 0 with a definition present; executable also needs
		// validateNodeIsExportable to return null, so any non-null report, even one without
		// problems, counts as not executable.
		boolean runnable = ((nodeState == 4) || (nodeState == 3) ||
							(nodeState == 0)) &&	
							commDef != null;
	
		commDO.setExecutable(runnable && validateNodeIsExportable(commDO, false, false) == null);
		return commDO.isExecutable();
	}

	public void polluteDownstream() throws ApplicationException
	{
		// Response nodes are marked dirty only when clean; every other output node is marked dirty
		// each time, and IDs with no node are skipped.
		List outputNodes = getOutputNodeIDList();
		Iterator i = outputNodes.iterator();
		while (i.hasNext())
		{
			MANode node = getMAFlow().getMANodeReference((String)i.next());
			if (node != null)
			{
				//response nodes are only marked dirty if they aren't already
				if (node instanceof MAResponseNode)
				{
					if (!node.isDirty())
						node.markDirty();
				}
				else
					node.markDirty();
			}
		}
	}

	protected void updateResponseListItemDO(String responseName, long expectedCount, int expectedResponseRate,
		String responseType) throws ApplicationException
	{
		// The name is matched against response IDs; a miss only logs a warning when warnings are
		// on.
		ResponseListItemDO rlido = getResponseType(responseName);
		if (rlido != null)
		{
			rlido.setExpectedCount(expectedCount);
			rlido.setExpectedResponseRate(expectedResponseRate);
			rlido.setUserResponseType(responseType);
		}
		else if (getLog().isWarnEnabled())
		{
			StringBuffer errMess = new StringBuffer(120);
			errMess.append("Unable to find response of type ");
			errMess.append(responseName);
			errMess.append(" in node ");
			errMess.append(getNodeName());
			getLog().warn(errMess);
		}
	}

	private CommunicationDO getCommunicationDO() throws ApplicationException
	{
		// A null data object is returned as null; only a data object of another class throws.
		if (getNodeDataDO() != null && !(getNodeDataDO() instanceof CommunicationDO))
		{
			StringBuffer errMess = new StringBuffer();
			errMess.append("Communication node has a NodeDataDO that isn't a communicationDO - it's a ");
			errMess.append(((Object)getNodeDataDO()).getClass().getName());
			errMess.append(" in Flow ");
			errMess.append(getFlowName());
			getLog().error(errMess);
			throw new ApplicationException(errMess);
		}
		return (CommunicationDO)getNodeDataDO();
	}

	public void updateCellCode(String cellNodeID, String cellCode) throws ApplicationException
	{
		// The helper updates the cell code, then the UI is signalled.
		getNodeHelper().updateCellCode(cellNodeID, cellCode);
		signalUI(100);
	}

	private AudienceDO getAudienceDO(String cellNodeID) throws ApplicationException
	{
		return getNodeHelper().getAudienceDO(cellNodeID);
	}

	private CommunicationDO getCurrentCommunicationDO() throws ApplicationException
	{
		return (CommunicationDO)getNodeDataDO();
	}

	private CommunicationDefinitionDO getCurrentCommunicationDefinitionDO() throws ApplicationException
	{
		// Null when the node has no data object yet.
		if (getNodeDataDO() != null)
			return getCurrentCommunicationDO().getCommunicationDefinition();
		return null;
	}

	private String getNextCommunicationCode(CommunicationDO commDO) throws ApplicationException
	{
		// The code is derived from the data object's surrogate key, so the key must be set before
		// a code can be generated.
		return MAConfigLocalFactory.getMAConfig().getNextCommunicationCode(getSID(), commDO.getSurrogateKeyNbr());
	}

	private Long getNextCommunicationSK() throws ApplicationException
	{
		// The next communication number from the configuration becomes the surrogate key.
		return new Long(MAConfigLocalFactory.getMAConfig().getNextCommunicationNumber(getSID()));
	}

	//updates icon, exclude icon and label of the node from the channel definition
	private void updateFromChannelDefinition(String channel) throws ApplicationException
	{
		// An unknown channel gets a blank icon, a blank exclude icon and the label "Unknown";
		// known or not, the node type is set to 101.
		if (channel != null)
		{
			NodeDO nodeDO = getNodeDO();
			if (getLog().isDebugEnabled())
			{
				StringBuffer stb = new StringBuffer(90);
				stb.append("updating node icon, tooltip, label for node ");
				stb.append(getNodeName());
				stb.append(", new lable is ");
				stb.append(channel);
				getLog().debug(stb);
			}
			MAConfigLocal maConfig = MAConfigLocalFactory.getMAConfig();
			ChannelDefinitionDO channelDef = maConfig.getChannelDefinition(_ciFlow.getMASession().getSessionId(), channel);
			if (channelDef != null)
			{
				nodeDO.setIconPath(channelDef.getIconPath());
				nodeDO.setExcludeIconPath(channelDef.getExcludeIconPath());
				nodeDO.setLabel(channelDef.getLabel());
			}
			else
			{
				StringBuffer stb = new StringBuffer(90);
				stb.append("Unable to find channel icon, tooltip, label for node ");
				stb.append(getNodeName());
				stb.append(", Channel ");
				stb.append(channel);
				getLog().warn(stb);
				nodeDO.setIconPath(" ");
				nodeDO.setExcludeIconPath(" ");
				nodeDO.setLabel("Unknown");
			}
			nodeDO.setNodeType(101);
		}
	}

	public Long getAudienceSK(List audienceDOList, String nodeID, SID sid) throws ApplicationException
	{
		return audienceDOSKHelper.getAudienceSK(audienceDOList, nodeID, sid);
	}

	public Long getPackageSK(List audienceDOList, String nodeID, String packageCode, SID sid)
		throws ApplicationException
	{
		return audienceDOSKHelper.getPackageSK(audienceDOList, nodeID, packageCode, sid);
	}

	public boolean updateAudienceListSKs(List newAudienceDOList, List oldAudienceDOList, SID sid)
		throws ApplicationException
	{
		// Returns true when the helper reports key changes; updateNodeDataDO marks the node dirty
		// on true.
		return audienceDOSKHelper.updateAudienceListSKs(newAudienceDOList, oldAudienceDOList, sid);
	}

	/**
	 * Assumes the node helper is a CommunicationHelper.
	 */
	public void generatePgkCodeIfAutogen(AudienceDO ado, MAConfigLocal maConfig) throws ApplicationException
	{
		((CommunicationHelper)getNodeHelper()).generatePkgCodeIfAutogen(ado, maConfig);
	}

	public String getPackageCode(String cellNodeID) throws ApplicationException
	{
		return getNodeHelper().getPackageCode(cellNodeID);
	}

	public List getTreatmentCodeList(String cellNodeID) throws ApplicationException
	{
		return getNodeHelper().getTreatmentCodeList(cellNodeID);
	}

	public Long getTrackingCode(String cellNodeID, int occurID) throws ApplicationException
	{
		// At debug level the components of the tracking code are logged first; the code itself
		// comes from the node helper.
		if (getLog().isDebugEnabled())
		{
			StringBuffer stb = new StringBuffer(200);
			stb.append("--TrackingCode Components: ");
			stb.append("#CellNodeID#");
			stb.append(cellNodeID);
			stb.append("#occurrenceID#");
			stb.append(occurID);
			AudienceDO ado = getAudienceDO(cellNodeID);
			if (ado == null)
				stb.append("ADO is null, no tracking code");
			else
			{
				stb.append("#BusinessContextID#");
				stb.append(ado.getBusinessContextID());
				stb.append("#SubjectID#");
				stb.append(ado.getSubjectID());
				stb.append("#SurrogateKeyNbr#");
				stb.append(ado.getPackageSurrogateKeyNbr(occurID));
			}
			getLog().debug(stb);
		}
		return getNodeHelper().getTrackingCode(cellNodeID, occurID);
	}

	public String getPackageHashValue(String cellNodeID) throws ApplicationException
	{
		return getNodeHelper().getPackageHashValue(cellNodeID);
	}

	public Long getCellPackageSk(String cellNodeID, int occurID) throws ApplicationException
	{
		return getNodeHelper().getCellPackageSk(cellNodeID, occurID);
	}

	private MAResponseNode getResponseNodeByRespID(String responseID) throws ApplicationException
	{
		// Null when the ID is null or unmapped; a mapping to a node that is not a response node
		// throws.
		if (responseID != null && getResponseMap() != null)
		{
			String nodeID = (String)getResponseMap().get(responseID);
			if (nodeID != null)
			{
				CINode ciNode = getCIFlow().getNodeReference(nodeID);
				if (ciNode instanceof MAResponseNode)
					return (MAResponseNode)ciNode;

				StringBuffer errMess = new StringBuffer(80);
				errMess.append("Response map in communication node ");
				errMess.append(getNodeName());
				errMess.append(" contains a reference to a node that is not a response node.  ResponseID ");
				errMess.append(responseID);
				errMess.append(" matches node ");
				errMess.append(ciNode.getNodeName());
				errMess.append(" which is node type ");
				errMess.append(ciNode.getClass().getName());
				getLog().error(errMess);
				throw new ApplicationException(errMess);
			}
		}
		return null;
	}

	//drops the optimized results of this node
	private void unOptimize() throws ApplicationException
	{
		// Only the optimized results are dropped; cell scores stay unless updateUniqueValues
		// clears them for a paste.
		if (getCommunicationDO() != null && getCommunicationDO().getOptimizeData() != null)
		{
			OptimizeDO optData = getCommunicationDO().getOptimizeData();
			optData.setOptimizedResults(null);
		}
	}

	protected void generateNewSurrogateKeys() throws ApplicationException
	{
		// A new communication key from the SKCOMMUNICATION sequence and a new package key from the
		// SKPACKAGE sequence for each audience; old and new keys are logged at debug level.
		MAConfigLocal maConfig = MAConfigLocalFactory.getMAConfig();
		CommunicationDO commDO = (CommunicationDO)getNodeDataDO();
		Long oldSK = commDO.getSurrogateKeyNbr();
		commDO.setSurrogateKeyNbr(maConfig.getNextSK(FlowConst.SKCOMMUNICATION, getSID()));
		if (getLog().isDebugEnabled())
		{
			StringBuffer stb = new StringBuffer(120);
			stb.append("generated new surrogate key for campaign ");
			stb.append(commDO.getName());
			stb.append(", communication ");
			stb.append(commDO.getName());
			stb.append(", old SK was ");
			stb.append(oldSK);
			stb.append(", new SK is ");
			stb.append(commDO.getSurrogateKeyNbr());
			getLog().debug(stb);
		}

		List audienceList = commDO.getAudienceList();
		if (audienceList != null)
		{
			Iterator iter = audienceList.iterator();
			while (iter.hasNext())
			{
				AudienceDO audienceDO = (AudienceDO)iter.next();
				Long sk = maConfig.getNextSK(FlowConst.SKPACKAGE, getSID());
				oldSK = audienceDO.getPackageSurrogateKeyNbr();
				audienceDO.setPackageSurrogateKeyNbr(sk);
				if (getLog().isDebugEnabled())
				{
					StringBuffer stb = new StringBuffer(120);
					stb.append("generated new surrogate key for campaign ");
					stb.append(commDO.getName());
					stb.append(", communication ");
					stb.append(commDO.getName());
					stb.append(", audienceDO for node ");
					stb.append(audienceDO.getNodeName());
					stb.append(", old SKBase was ");
					stb.append(oldSK);
					stb.append(", new SKBase is ");
					stb.append(audienceDO.getPackageSurrogateKeyNbr());
					getLog().debug(stb);
				}
			}
		}
	}

	public List getAudienceList() throws ApplicationException
	{
		List audienceList = null;
		// Null when there is no data object.
		if (getCommunicationDO() != null)
			audienceList = getCommunicationDO().getAudienceList();
		return audienceList;
	}

	public void dumpSKs(StringBuffer stb) throws ApplicationException
	{
		// Appends only when debug is on: the communication key and code, then each audience's key
		// base and package code, and each treatment's code and key.
		if (getLog().isDebugEnabled() && getCommunicationDO() != null)
		{
			stb.append("\n     Communication ");
			stb.append(getNodeName());
			Long sk = null;
			String code = null;
			if (getNodeDataDO() != null)
			{
				sk = getCommunicationDO().getSurrogateKeyNbr();
				code = getCommunicationDO().getCode();
			}
			if (sk == null)
				stb.append(" has no SK.");
			else
			{
				stb.append(" SK: ");
				stb.append(sk);
			}
			if (code == null)
				stb.append(" has no Communication code.");
			else
			{
				stb.append(" Comm Code: ");
				stb.append(code);
			}

			if (getCommunicationDO().getAudienceList() != null)
			{
				Iterator audienceIter = getCommunicationDO().getAudienceList().iterator();
				while (audienceIter.hasNext())
				{
					AudienceDO ado = (AudienceDO)audienceIter.next();
					stb.append("\n          AudienceDO for node ");
					stb.append(ado.getNodeName());
					stb.append(" SKBase: ");
					stb.append(ado.getPackageSurrogateKeyNbr());
					String packageCode = ado.getPackageCode();
					if (packageCode == null)
						stb.append(", has no Communication code.");
					else
					{
						stb.append(", Package Code: ");
						stb.append(packageCode);
					}
					if (ado.getTreatmentList() != null)
					{
						Iterator treatmentIter = ado.getTreatmentList().iterator();
						while (treatmentIter.hasNext())
						{
							TreatmentDO tdo = (TreatmentDO)treatmentIter.next();
							stb.append("\n              Treatment ");
							stb.append(tdo.getCode());
							stb.append(" SK: ");
							stb.append(tdo.getSurrogateKeyNbr());
						}
					}
				}
			}
		}
	}

	protected void markDirtyForExecution(Set dirtyNodes) throws ApplicationException
	{
		// Uses the design-mode dirtying, skipped for optimized nodes.
		markDirtyIfNotOptimized(dirtyNodes);
	}

	public void updateFromResults(MAResultData maResultData, NodeDataDO nodeData) throws ApplicationException
	{
		// A successful result sets the total count; a failure marks the node dirty unless
		// optimized and throws the stored-process exception.
		if (maResultData.getResultsOK())
		{
			nodeData.setTotalCount(maResultData.getCount());
			return;
		}
		markDirtyIfNotOptimized(getInitialTraversedNodes(false));
		throw FlowUtility.getStoredProcessException(maResultData, getLog());
	}

	protected void executionCancelledCleanup(Map propMap) throws ApplicationException
	{
		// A cancelled "export" query puts back its saved occurrence, as a failed one does.
		if (propMap != null && "export".equals(propMap.get("query_type")))
		{
			replaceOccurrence((CommunicationDO)getNodeDataDO(), (OccurenceDO)propMap.get("occurrence"));
		}
	}
	
	/*
	*  Support for deleting a schedule with a campaign
	*/
	private Campaign getCampaign() throws ApplicationException
	{
		// Null when the node has no flow.
		if (getMAFlow() != null)
		{
			return getMAFlow().getCampaign();	
		}
		else
		{
			return null;
		}
		
	}
	
	private ProblemReport validateRequiredUDFs(String nodeID, String nodeName, ProblemReport problemReport) throws ApplicationException {
		// Checks the communication's required user fields first, then the campaign's, into one
		// report.
		if (getCommunicationDO() != null)
			problemReport = CommunicationDOCoreHelper.validateRequiredUDFs(getCommunicationDO(), nodeID, nodeName, problemReport);
	
		if (getCampaignDO() != null)
			problemReport = CampaignDOCoreHelper.validateRequiredUDFs(getCampaignDO(), nodeID, nodeName, problemReport);
	
		return problemReport;
	}
	
	//handles a changed treatment in the audiences and renames the treatment export fields that refer to it
	protected void handleTreatmentChangeInNodes(TreatmentDO newTreatmentDO, TreatmentDO origTreatmentDO) throws ApplicationException
	{
	
		//Handle ADO/TDO stuff in the helper
		getNodeHelper().getCommunicationHelper().handleTreatmentChangeInNodes(newTreatmentDO, origTreatmentDO);
		
		// After the helper updates the audiences, export line items that are treatment user fields
		// for the original treatment are renamed; with no original treatment, no exports or no new
		// treatment nothing is renamed.
		if (origTreatmentDO == null)
			return;
		
		//Handle export stuff in this class
		
		if (getExportDOList() == null)
			return;
			
		Iterator exportDOIter = getExportDOList().iterator();
		while (exportDOIter.hasNext())
		{
			ExportDO exportDO = (ExportDO)exportDOIter.next();
			if (exportDO.getLineItems() != null && exportDO.getLineItems().size() != 0)
			{
				Iterator lineItemIter = exportDO.getLineItems().iterator();
				while (lineItemIter.hasNext())
				{
					ExportDefinitionLineItemDO lido = (ExportDefinitionLineItemDO)lineItemIter.next();
					if (lido.getExportFieldKey() != null && lido.getExportFieldKey().isFieldTreatmentUDF() &&
						lido.getExportFieldKey().getTreatmentId() != null &&
						lido.getExportFieldKey().getTreatmentId().equals(origTreatmentDO.getId()) &&
						newTreatmentDO != null)
					{
						//change name if name has to change because display properties have been changed.
						int idx = lido.getName().lastIndexOf(" - ");
						// The last two separators are found. For "F - Old - A - B" the kept suffix
						// is " - A - B", giving field name + " - " + new name or code + " - A -
						// B"; a name with fewer than two separators is left as is.
						if (idx != -1)  //at least one separator found, look for the one before it.
							idx = lido.getName().lastIndexOf(" - ", idx-1);
						if (idx != -1)
						{
							// The business context decides whether the treatment's name or its
							// code goes into the column name.
							if (getMAFlow().getMASession().getBusinessContext().getTreatmentColumnsShowName())
								lido.setName(lido.getExportFieldKey().getFieldName() + " - " + newTreatmentDO.getName() + lido.getName().substring(idx));
							else
								lido.setName(lido.getExportFieldKey().getFieldName() + " - " + newTreatmentDO.getCode() + lido.getName().substring(idx));
						}
					}
					
				}
			}
		}
			
	}

	//returns the export definitions of the communication definition, or null if there are none
    public List<ExportDO> getExportDOList() throws ApplicationException
    {
    	if (getCommunicationDO() != null && 
    		getCommunicationDO().getCommunicationDefinition() != null)
    		return getCommunicationDO().getCommunicationDefinition().getExportData();
    	else
    		return null;
    }

    public void setSubjectID(String subjectID) throws ApplicationException
	{
		// Runs only when the subject actually changes. "sAsSubjectNotDefined" is checked as no
		// subject when recomputing the contact history mapping, each audience's subject is
		// rediscovered, and the base class stores the new subject last.
		if ( !getSubjectID().equals(subjectID))
		{
	
			CommunicationDO cdo = getCommunicationDO();
			
			if ( null != cdo ) // set contact history map on comm node
			{
				String tSubject = ("sAsSubjectNotDefined".equals(subjectID)) ?
								  null :
								  subjectID;
				cdo.setContactHistoryMapped(ContactHistoryHelper.isContactHistoryMapped(getSID(), tSubject));
				
				List audienceList = getAudienceList( );
				if ( audienceList != null ) 
				{
					Iterator iter = audienceList.iterator();
					while ( iter.hasNext() )
					{
						AudienceDO audienceDO = (AudienceDO)iter.next(); 
						Long subjCode = getNodeHelper( ).discoverSubjectCode(cdo, audienceDO.getNodeID()); 
						getNodeHelper( ).setAudienceSubject(audienceDO.getNodeID(), subjCode, cdo.getCurrentOccurrenceId());
					}
				}
			}
			
			super.setSubjectID(subjectID);
		}
	}

	/**
	 * Left empty, so dirtying for execution is not passed to ancestors through this route;
	 * markAncestorsDirtyForExecutionBase is the only path to the base behaviour.
	 */
	protected void markAncestorsDirtyForExecution( Set hitAncestorNodes, Set dirtyNodes ) throws ApplicationException {
		// intentionally empty
	}
	
	protected void markAncestorsDirtyForExecutionBase() throws ApplicationException
	{
		// Skipped for optimized nodes; two separate traversal sets are passed as ancestors and
		// dirty nodes.
		if (!isOptimizedData())
		{
			Set ancestors = getInitialTraversedNodes(false);
			Set dirty = getInitialTraversedNodes(false);
			super.markAncestorsDirtyForExecution(ancestors, dirty);
		}
	}	
	
	//Sets the min/max budget, min/max offers and unit cost on the communicationDO 
	//from the campaign group optimization summary.
	public void setOptimizeInfoFromCampaignGroup(CommOptimizeSummaryDO commOptimizeSummary) throws ApplicationException {
	   // Copies budgets, offer limits and unit cost; unit usage is not copied here, unlike in
	   // mergeOptimizeSummary.
	   getCommunicationDO().setMinBudget(commOptimizeSummary.getMinBudget());
	   getCommunicationDO().setMaxBudget(commOptimizeSummary.getMaxBudget());
	   getCommunicationDO().setMinNumOffers(commOptimizeSummary.getMinNumOffers());
	   getCommunicationDO().setMaxNumOffers(commOptimizeSummary.getMaxNumOffers());
	   getCommunicationDO().setUnitCost(commOptimizeSummary.getUnitCost());
	}
	   

	public CommOptimizeSummaryDO getOptimizeSummary() throws ApplicationException
	{
		// Builds the summary sent to campaign-group optimization: communication fields, an overall
		// optimized count of -1 when not optimized, and one cell summary per audience with package
		// settings, optimized count and table matched by cell code, and scores by cell ID.
		CommunicationDO comm = getCommunicationDO();
		CommOptimizeSummaryDO optSum = new CommOptimizeSummaryDO();
		
		optSum.setCampCode( getCampaign().getCode() );
		optSum.setCommunicationId( comm.getId() );
		optSum.setCommunicationName( comm.getName() );
		optSum.setCommunicationCode( comm.getCode() );
		optSum.setChannelName( comm.getChannelName() );
		optSum.setChannelCode( comm.getChannelCd() );
		optSum.setMinBudget( comm.getMinBudget() );
		optSum.setMaxBudget( comm.getMaxBudget() );
		optSum.setMinNumOffers( comm.getMinNumOffers() );
		optSum.setMaxNumOffers( comm.getMaxNumOffers() );
		optSum.setUnitCost( comm.getUnitCost() );
		optSum.setUnitUsage( comm.getUnitUsage() );
		
		OptimizeDO optData = comm.getOptimizeData();
		// The optimize data object must exist; its results may be null when the node is not
		// optimized.
		OptimizationResultDO optRsltDO = optData.getOptimizedResults();
		boolean commIsOptimized = isOptimizedData();
		if (commIsOptimized)
		{
			//Get the overall optimized count
			optSum.setOptimizedCount( optRsltDO.getCount() );  
		}
		else
		{	//Interpret negative optimized counts to mean there has not been optimization yet
			optSum.setOptimizedCount( -1L );  
		}
		
		// Get the cells...
		if ( getAudienceList() != null )
		{
			Iterator iter = getAudienceList().iterator();
			while ( iter.hasNext() )
			{
				AudienceDO ado = (AudienceDO)iter.next();
				CellOptimizeSummaryDO cellOptSum = new CellOptimizeSummaryDO();
				optSum.addCell(cellOptSum);
				
				cellOptSum.setCellId( ado.getNodeID() );
				cellOptSum.setCellName( ado.getNodeName() );
				cellOptSum.setCellCode( ado.getCellCode() );
				cellOptSum.setInitialCount( new Long( ado.getTotalCount()) );
				
				PackageDO pkgDO = ado.getPackageDO( );
				if ( pkgDO != null )
				{
					cellOptSum.setMandatoryForOptimization( pkgDO.getMandatoryForOptimization() );
					cellOptSum.setMandatoryOptExcludeConstraints( pkgDO.getMandatoryOptExcludeConstraints() );
					cellOptSum.setMandatoryOptExcludeContactPolicy( pkgDO.getMandatoryOptExcludeContactPolicy() );
					cellOptSum.setOptimizationPriority( pkgDO.getOptimizationPriority() );
				}
				if (commIsOptimized)
				{
					OptimizedCellDO optCellDO = optRsltDO.findCellByCode( ado.getCellCode() );
					if ( optCellDO != null )
					{
						cellOptSum.setOptimizedCount( optCellDO.getCount() );
						cellOptSum.setMemberTable( optCellDO.getMemberTable() );
					}
				}
				else
				{
					cellOptSum.setOptimizedCount( -1L );
					cellOptSum.setMemberTable( null );
				}
				if ( optData.getCellScores() != null )
				{
					List cellScoreList = ((List)optData.getCellScores().get(cellOptSum.getCellId()));
					if ( cellScoreList != null )
						cellOptSum.setScores( cellScoreList );
				}
				
			}
		}
		return optSum;
	}
	
	
	//merges the campaign group optimization summary (budgets, offers, unit cost, scores and package settings) into this node
	public void mergeOptimizeSummary(CommOptimizeSummaryDO communicationOptimization) throws ApplicationException{
		
		// Copies budgets, offers, cost and usage, then, for each cell in the summary, replaces
		// that cell's scores and package settings; every summary cell must have an audience on
		// this node.
		getCommunicationDO().setMinBudget(communicationOptimization.getMinBudget());
		getCommunicationDO().setMaxBudget(communicationOptimization.getMaxBudget());
		getCommunicationDO().setMinNumOffers(communicationOptimization.getMinNumOffers());
		getCommunicationDO().setMaxNumOffers(communicationOptimization.getMaxNumOffers());
		getCommunicationDO().setUnitCost(communicationOptimization.getUnitCost());
		getCommunicationDO().setUnitUsage(communicationOptimization.getUnitUsage());

		Map cellScores = getCommunicationDO().getOptimizeData().getCellScores();
		// Update the Mandatory Size Min, Mandatory Size Max, Mandatory Exclude Mode, and Optimization Priority
		List summaryCellList = communicationOptimization.getCellList( );
		Iterator iterator = summaryCellList.iterator( );
		while ( iterator.hasNext( ) ) {
			CellOptimizeSummaryDO cellOptSummary = (CellOptimizeSummaryDO)iterator.next( );
			cellScores.put(cellOptSummary.getCellId(), cellOptSummary.getScores());
			
			PackageDO pkg = getAudienceDO(cellOptSummary.getCellId()).getPackageDO();
			pkg.setMandatoryForOptimization(cellOptSummary.getMandatoryForOptimization());
			pkg.setMandatoryOptExcludeConstraints(cellOptSummary.getMandatoryOptExcludeConstraints());
			pkg.setMandatoryOptExcludeContactPolicy(cellOptSummary.getMandatoryOptExcludeContactPolicy());
			pkg.setOptimizationPriority(cellOptSummary.getOptimizationPriority());
		}

		String campName = getCampaign().getName( );
		getLog().debug("mergeOptimizeSummary(): Completed merging optimization counts from Campaign Group to campaign (" + 
				campName + "), for Comm=" + getCommunicationDO().getName());
	}

	@Override
	public DataPatternBaseAndPrecedence getInputDPForTS(MANode inputNode, String userID, boolean async, TaskSequence maTasks, boolean forceExecution, boolean produceExports) throws ApplicationException {
		// An optimized node with a cell input reads the optimized member table whose cell code
		// matches that cell's audience, or null when none matches; any other input uses its own
		// data pattern.
		if( isOptimizedData( ) && inputNode instanceof MACellNode ) {
			DataPatternBaseAndPrecedence dpbap = null;
			OptimizeDO optimizeData = getCommunicationDO().getOptimizeData();
			OptimizationResultDO optimizationResults = optimizeData.getOptimizedResults();
			List cellList = optimizationResults.getCellList();

			AudienceDO audienceDO = getAudienceDO(inputNode.getNodeID( ));
			
			Iterator iterator = cellList.iterator( );
			while ( null == dpbap && iterator.hasNext( ) ) {
				OptimizedCellDO cellResult = (OptimizedCellDO)iterator.next( );
				if ( cellResult.getCellCode( ).equals(audienceDO.getCellCode()) ) {
					dpbap = FlowExportUtilities.createTS(cellResult.getMemberTable( ), getSID( ), getSubjectID( ));
				}
			}
			return dpbap;
		}
		else {
			return inputNode.getDPForTS(userID, async, maTasks, forceExecution,	produceExports);
		}
	}

	protected MAProblem validateHasUnusedOccurrence() throws ApplicationException
	{
		
		// With more than one occurrence, returns COMM_NO_UNUSED_OCCURRENCE when every occurrence
		// is exported and null as soon as one is not; a single occurrence returns null. No
		// occurrence list or no data object throws.
		if (getCommunicationDO() != null)
		{
			if (getCommunicationDO().getOccurences() != null)
			{
				List occurrenceDOList = getCommunicationDO().getOccurences();
				if (occurrenceDOList.size() > 1)
				{
					Iterator occurrenceDOIter = occurrenceDOList.iterator();
					while (occurrenceDOIter.hasNext())
					{
						OccurenceDO odo = (OccurenceDO)occurrenceDOIter.next();
						if (!odo.isExported())
						{
							return null;
						}
					}
					return new MAProblem("userException", ErrorCode.COMM_NO_UNUSED_OCCURRENCE,
							getNodeID(), getNodeName(), new Serializable[]{getNodeName(), getCampaignDO().getName()});
				}
				else
				{
					return null;
				}
			}
			else
			{
				StringBuffer errMess = new StringBuffer();
				errMess.append("Communication ");
				errMess.append(getNodeName());
				errMess.append(" in campaign ");
				errMess.append(getCampaignDO().getName());
				errMess.append(" has no occurrences.  All communicaiton nodes must have at least one occurrence.");
				getLog().error(errMess);
				throw new ApplicationException(errMess);
			}
		}
		else
		{
			StringBuffer errMess = new StringBuffer();
			errMess.append("Communication ");
			errMess.append(getNodeName());
			errMess.append(" does not yet have a CommunicationDO when validateHasUnusedOccurrences() called.");
			getLog().error(errMess);
			throw new ApplicationException(errMess);
		}
	}	
	
	
		
		private Set<Long> getResponseTrackingCodeSet( OccurenceDO occurrence ) throws ApplicationException
		{
			// A set, so cells sharing a tracking code contribute it once.
			Set<Long> responseTrackingCodeSet = new HashSet<Long>();
			List<String> inputNodeIDList = getInputNodeIDList( );
			if ( inputNodeIDList != null )
			{
				for ( String id : inputNodeIDList )
				{
					responseTrackingCodeSet.add(getTrackingCode( id, occurrence.getSequenceNumber() ));
				}
			}
			
			return responseTrackingCodeSet;
		}
		
	private ProblemReport validateExportFormats(CommunicationDO nddo)
	{
		
		// Null when there is no data, definition or export list.
		ProblemReport problemReport = null;
		if (nddo != null)
		{
			CommunicationDefinitionDO commDefDO = nddo.getCommunicationDefinition();
			if (commDefDO != null)
			{
				List exportDOList = commDefDO.getExportData();
				if (exportDOList != null)
					problemReport = validateExportFormats(exportDOList);
			}
		}
	
		return problemReport;
	}

	public ProblemReport sanityCheck(ProblemReport problemReport) throws ApplicationException
	{
		// After the base check, audiences whose cell node is gone are removed and reported,
		// optimized tables are checked for existence, and a missing channel name or code is
		// recovered from the configuration.
		problemReport = super.sanityCheck(problemReport);
	
		// Make sure that our attached cells all exist
		CommunicationDO commData = getCommunicationDO();
		if ( commData != null )
		{
			List audienceList = commData.getAudienceList();
			if ( audienceList != null )
			{
				Iterator itr = audienceList.iterator();
				while ( itr.hasNext() )
				{
					AudienceDO audience = (AudienceDO)itr.next();
					String nodeId = audience.getNodeID();
					if ( nodeId != null ) {
						CINode node = getCIFlow().getNodeReference(audience.getNodeID());
						if ( node == null )
						{
							StringBuffer stb = new StringBuffer(80);
							stb.append("The ");
							stb.append(commData.getNodeName());
							stb.append(" comm node has a reference to a audience node that no longer exists, removing ");
							stb.append(audience.getNodeName());
							getLog().warn(stb);
							// Removed through the iterator so the loop can continue over the same
							// list.
							itr.remove();
							Serializable[] args = new Serializable[]{getNodeName(), audience.getNodeName()}; 
							problemReport = ProblemReport.addProblem(new MAProblem("userException",ErrorCode.REPAIR_NODE_AUDIENCE_NOT_FOUND,
									getNodeID(), getNodeName(), args), problemReport);
							markDirty();
						}
					}
				}
			}
	
			if ( isOptimizedData() )
			{
				OptimizeDO optimizeDO = commData.getOptimizeData();
				// Table checks run only when the optimized count is positive.
				if ( optimizeDO != null && optimizeDO.getOptimizedCount() > 0 )
				{
					Serializable[] args = new Serializable[]{getNodeName()}; 
					
					if ( optimizeDO.getOptimizedResults() != null && optimizeDO.getOptimizedResults().getCellList() != null )
					{
						List cells = optimizeDO.getOptimizedResults().getCellList();
						Iterator it = cells.iterator();
						boolean markDirty = false;
						while ( it.hasNext() )
						{
							OptimizedCellDO cell = (OptimizedCellDO)it.next();
							MemberTableDO table = cell.getMemberTable();
							// Each missing table adds its own problem, but the node is marked
							// dirty once after the loop.
							if ( table != null && assertTableExists( table.getTableName() ) )
								continue;
							getLog().warn("Optimized table " + getMemberTableName() + " does not exist, reset node to dirty");
							problemReport = ProblemReport.addProblem(new MAProblem("userException",
									ErrorCode.REPAIR_NODE_OPTIMIZATION_TABLE_NOT_FOUND,
									getNodeID(), getNodeName(), args), problemReport);
							markDirty = true;
						}
						if ( markDirty )
							markDirty();
					}
					else
					{
						StringBuffer stb = new StringBuffer(80);
						stb.append("The ");
						stb.append(commData.getNodeName());
						stb.append(" comm node has an optimized table that no longer exists");
						getLog().warn(stb.toString());
						problemReport = ProblemReport.addProblem(new MAProblem("userException",
								ErrorCode.REPAIR_NODE_OPTIMIZATION_TABLE_NOT_FOUND, 
								getNodeID(), getNodeName(), args), problemReport);
						markDirty();
					}
				}
			}
			
		}
	
		// Reconnect the channel definition
		try 
		{
			MAConfigLocal maConfigL = MAConfigLocalFactory.getMAConfig();
			String channelName = commData.getChannel();
			// A node without a channel name takes the channel label and code from the definition
			// whose icon matches, writes them to the data and definition, marks the flow modified
			// and reports INVALID_CHANNEL_DEFINITION.
			if ( channelName == null || channelName.length() == 0 )
			{
				ChannelDefinitionDO chdo = maConfigL.getChannelDefinitionByIcon(getCIFlow().getSID(), commData.getIconPath());
				if ( chdo != null )
				{
					CommunicationDefinitionDO cdo = commData.getCommunicationDefinition();
					channelName = chdo.getLabel();
					String channelCode = chdo.getChannelCd();
					commData.setChannel(channelName);
					commData.setChannelCd(channelCode);
					cdo.setChannelName(channelName);
					cdo.setChannelCd(channelCode);
					getCIFlow().setFlowModified(true);
					
					Serializable[] args = new Serializable[]{ channelName };
					problemReport = ProblemReport.addProblem(new MAProblem("userException",
							ErrorCode.INVALID_CHANNEL_DEFINITION,
							getCIFlow().getName(), getNodeName(), args), problemReport);
				}
			}
			// A missing channel code is looked up by channel name and written to the data and, if
			// present, the definition.
			if ( commData.getChannelCd() == null )
			{
				ChannelDefinitionDO chdo = maConfigL.getChannelDefinition(getCIFlow().getSID(), commData.getChannelName());
				if ( chdo != null )
				{
					commData.setChannelCd(chdo.getChannelCd());
					CommunicationDefinitionDO commDefDO = commData.getCommunicationDefinition();
					if ( commDefDO != null )
						commDefDO.setChannelCd(chdo.getChannelCd());
				}
			}
		} 
		catch ( Exception e ) 
		{
			// Any failure in the lookups is logged; an ApplicationException is rethrown as is and
			// anything else is wrapped.
			StringBuffer errMess = new StringBuffer(80);
			errMess.append("Exception trying to use MAConfigLocal");
			getLog().error(errMess);
			if ( e instanceof ApplicationException )
				throw (ApplicationException)e;
			else throw new ApplicationException(errMess.toString(), e);
		}
		
		return problemReport;
	}

	/**
	 * A communication node always counts as having a campaign node upstream.
	 * 
	 * {@inheritDoc}
	 */
	@Override
	protected boolean isCampaignNodeUpstream(Set<String> traversedNodes)
			throws ApplicationException
	{
		return true;

	}

	
	/**
	 * Checks that all of the variables referred to by the optimization scores
	 * still exist and adds a problem for each cell with invalid references.
	 * @param nodeData
	 * @param problemReport
	 * @return the updated problem report
	 * @throws ApplicationException
	 */
	protected ProblemReport validateScoreVarRefsValid(CommunicationDO nodeData, ProblemReport problemReport) throws ApplicationException {
		
		if (null != nodeData)
		{
			List<VarRefDO> referList = nodeData.getScoreVarRefDO();
			if (null != referList && !referList.isEmpty())
			{
				DataPatternManagerLocal dpml = DataPatternManagerLocalFactory.getDataPatternManager();
				// The manager returns the references whose variable IDs are no longer valid; their
				// IDs form badIds.
				List<VarRefDO> problemList = dpml.getInvalidVarInfoIDs(getSID(), getFlowID(), referList);
				Set<String> badIds = new HashSet<String>();
				if (null != problemList && !problemList.isEmpty())
				{
					for (VarRefDO ref : problemList)
					{
						badIds.add(ref.getVarInfoId());
					}
					Map<String, List<VarRefDO>> cellScores = nodeData.getOptimizeData().getCellScores();
					Set<VarRefDO> invalidRefs = new HashSet<VarRefDO>();
					for (Map.Entry<String, List<VarRefDO>> entry : cellScores.entrySet())
					{
						if (null == entry || null == entry.getValue())
							continue;
						for (VarRefDO ref : entry.getValue())
						{
							if (null == ref)
								continue;
							// Every score reference in every cell gets its valid flag set from
							// badIds.
							ref.setValid(!badIds.contains(ref.getVarInfoId()));
							if (!ref.isValid())
							{
								invalidRefs.add(ref);
							}
						}
						// One problem per cell, listing its distinct invalid references; the cell
						// key, a node ID, is shown as the node name when that node exists, and the
						// set is cleared before the next cell.
						if (!invalidRefs.isEmpty())
						{
							String cellName = entry.getKey();
							CINode node = getCIFlow().getNodeReference(cellName);
							if (null != node)
							{
								cellName = node.getNodeName();
							}
							
							String[] args = new String[] { cellName, VarRefDO.makeDisplayString(invalidRefs) };
							invalidRefs.clear();
							MAProblem problem = new MAProblem("userException",
										ErrorCode.REPAIR_OPTIMIZE_REF_MISSING_VARINFO,
										nodeData.getNodeId(), nodeData.getNodeName(), args);
							problemReport = ProblemReport.addProblem(problem, problemReport);
						}
					}
				}
			}
		}
		return problemReport;
	}
	
	ProblemReport repairInvalidVarInfoIDs(ProblemReport problems, Set<String> changedNodes) throws ApplicationException {

		// After the base repair, dummy variables are created for the IDs still invalid, then every
		// score's valid flag is recomputed and one problem per affected cell is added. Here flags
		// are recomputed even when nothing is invalid, so all become valid.
		problems = super.repairInvalidVarInfoIDs(problems, changedNodes);

		CommunicationDO nodeData = getCommunicationDO();
		if (null == nodeData)
			return problems;
		
		List<VarRefDO> referList = nodeData.getScoreVarRefDO();
		if (null != referList && !referList.isEmpty())	// was expected to have scores defined
		{
			DataPatternManagerLocal dpml = DataPatternManagerLocalFactory.getDataPatternManager();
			List<VarRefDO> problemList = dpml.getInvalidVarInfoIDs(getSID(), getFlowID(), referList);
			Set<String> badIds = new HashSet<String>();
			if (null != problemList && !problemList.isEmpty())	// still have problems
			{
				for (VarRefDO ref : problemList)
				{
					badIds.add(ref.getVarInfoId());
				}
				// create any remaining dummy variables we need (i.e. deleted)
				dpml.createDummyVarInfoDOs(getSID(), getCIFlow().getId(), problemList);
			}
			Map<String, List<VarRefDO>> cellScores = nodeData.getOptimizeData().getCellScores();
			Set<VarRefDO> invalidRefs = new HashSet<VarRefDO>();   // want unique entries (can't distinguish entries anyhow)
			for (Map.Entry<String, List<VarRefDO>> entry : cellScores.entrySet())
			{
				if (null == entry || null == entry.getValue())
					continue;
				for (VarRefDO ref : entry.getValue())
				{
					if (null == ref)
						continue;
					ref.setValid(!badIds.contains(ref.getVarInfoId()));
					if (!ref.isValid())
					{
						invalidRefs.add(ref);
					}
				}
				if (!invalidRefs.isEmpty())
				{
					String cellName = entry.getKey();
					CINode node = getCIFlow().getNodeReference(cellName);
					if (null != node)
					{
						cellName = node.getNodeName();
					}
					
					String[] args = new String[] { cellName, VarRefDO.makeDisplayString(invalidRefs) };
					invalidRefs.clear();
					MAProblem problem = new MAProblem("userException",
								ErrorCode.REPAIR_OPTIMIZE_REF_MISSING_VARINFO,
								getNodeID(), getNodeName(), args);
					problems = ProblemReport.addProblem(problem, problems);
				}
			}
		}
		return problems;
	}

		
	private void deleteResponseNodesNoLongerInResponseList(List<ResponseListItemDO> oldResponseList, List<ResponseListItemDO> newResponseList) throws ApplicationException {
		
		// Each old response whose ID is not in the new list has its response node deleted; an
		// empty old list does nothing.
		if (oldResponseList == null || oldResponseList.size() == 0)
			return;
		
		for (ResponseListItemDO rlido : oldResponseList)
		{
			if (!isResponseListContainsNodeID(newResponseList, rlido.getID()))
				deleteResponseNode(rlido.getID());
		}
	}
	
	private boolean isResponseListContainsNodeID(List<ResponseListItemDO> responseList, String responseeID) {
		
		// A null ID or an empty list gives false.
		if (responseeID == null)
			return false;
		
	    if (responseList == null || responseList.size() == 0)
			return false;
	   
	    for (ResponseListItemDO rlido : responseList) 
	    {
	    	if (responseeID.equals(rlido.getID()))
	    		return true;
	    }
	    return false;	
	}

	public List<CINodeClipboardEntry> createCopyPasteDescriptor(List<CINodeID> copySetNodes, List<CINodeClipboardEntry> currentClipboard) throws ApplicationException
	{
		CINodeClipboardEntry nodeClipboardEntry = null;
		List<CINodeClipboardEntry> generatedNodeCopyDescriptionList = null;

		// A copyable node yields its own clipboard entry first, with validateCopyable's problems
		// merged in, followed by one entry for each response node among its outputs; a node that
		// cannot be copied yields a single empty entry.
		NodeCopyDescription nodeCopyDescription = validateCopyable(copySetNodes);
		if (nodeCopyDescription.isCopyable())
		{
			nodeClipboardEntry = super.createSingleCopyPasteDescriptor(copySetNodes, currentClipboard);

			//These problems must be determined separately from validateCopyable()
			if (ProblemReport.hasProblems(nodeCopyDescription.getProblemReport()))
			{
				nodeClipboardEntry.setProblemReport(
					ProblemReport.addAll(nodeCopyDescription.getProblemReport(), nodeClipboardEntry.getProblemReport()));
			}

			if (getOutputNodeIDList() != null)
			{
				generatedNodeCopyDescriptionList = new ArrayList<CINodeClipboardEntry>();
				List<String> outputNodeIDList = getOutputNodeIDList();

				for (String outputNodeID : outputNodeIDList)
				{
					CINode ciNode = getCIFlow().getNodeReference(outputNodeID);
					if ((ciNode != null) && (ciNode instanceof MAResponseNode))
					{
						CINodeClipboardEntry generatedNodeClipboardEntry = 
							ciNode.createSingleCopyPasteDescriptor(copySetNodes, currentClipboard);

						if (generatedNodeClipboardEntry != null)
						{
							generatedNodeCopyDescriptionList.add(generatedNodeClipboardEntry);
						}
					}
				}
			}
		}
		else
		{ 
			nodeClipboardEntry = new CINodeClipboardEntry();
		}

		List<CINodeClipboardEntry> fullClipboardEntryList = new ArrayList<CINodeClipboardEntry>();
		fullClipboardEntryList.add(nodeClipboardEntry);

		if ((generatedNodeCopyDescriptionList != null) && (generatedNodeCopyDescriptionList.size() > 0))
		{
			fullClipboardEntryList.addAll(generatedNodeCopyDescriptionList);
		}

		return fullClipboardEntryList;
	}

	@SuppressWarnings("unchecked")
	@Override
	public ProblemReport updateFromOldNodeDescriptor(CINodeClipboardEntry nodeDescriptor, int xOffset, int yOffset, Map<CINodeID, CINodeID> old2NewNodeIDMap, ProblemReport pr) throws ApplicationException
	{
		// After the base update, definition, fields, node attributes, treatments to display and
		// code are copied from the clipboard entry. Any exception in this block becomes a problem
		// in the returned report instead of being thrown.
		ProblemReport pr2 = super.updateFromOldNodeDescriptor(nodeDescriptor, xOffset, yOffset, old2NewNodeIDMap, pr);

		try
		{
			CommunicationDO pasteCommunicationDO = getCommunicationDO();
			CommunicationDO copyCommunicationDO = (CommunicationDO)nodeDescriptor.getNodeDataDO();
	
			pasteCommunicationDO.setDateModified(new Date());
	
			// The definition and each node attribute are cloned so the pasted node does not share
			// them with the copied one.
			pasteCommunicationDO.setCommunicationDefinition((CommunicationDefinitionDO)copyCommunicationDO.getCommunicationDefinition().clone());
	
			pasteCommunicationDO.setIDColVar(copyCommunicationDO.getIDColVar());
			pasteCommunicationDO.setExecuteContactHistory(copyCommunicationDO.isExecuteContactHistory());
			pasteCommunicationDO.setChannel(copyCommunicationDO.getChannel());
			pasteCommunicationDO.setChannelCd(copyCommunicationDO.getChannelCd());
			pasteCommunicationDO.setMinNumOffers(copyCommunicationDO.getMinNumOffers());
			pasteCommunicationDO.setMaxNumOffers(copyCommunicationDO.getMaxNumOffers());
			pasteCommunicationDO.setMaxBudget(copyCommunicationDO.getMaxBudget());
			pasteCommunicationDO.setMinBudget(copyCommunicationDO.getMinBudget());
			pasteCommunicationDO.setUnitCost(copyCommunicationDO.getUnitCost());
			pasteCommunicationDO.setOfferGroup(copyCommunicationDO.getOfferGroup());
			pasteCommunicationDO.setOfferSubGroup(copyCommunicationDO.getOfferSubGroup());
	
			NodeDO copyNodeDO = nodeDescriptor.getNodeDO();
			NodeDO pasteNodeDO = getNodeDO();
	
			List<NodeAttributeDO> oldNodeAttributeDOList = copyNodeDO.getNodeAttributes();
			List<NodeAttributeDO> newNodeAttributeDOList = null;
			if (oldNodeAttributeDOList != null)
			{
				newNodeAttributeDOList = new ArrayList<NodeAttributeDO>(oldNodeAttributeDOList.size());
				for (NodeAttributeDO oldNodeAttributeDO : oldNodeAttributeDOList)
				{
					newNodeAttributeDOList.add((NodeAttributeDO)oldNodeAttributeDO.clone());
				}
			}
	
			pasteNodeDO.setNodeAttributes(newNodeAttributeDOList);
	
			//treatmentsToDisplayList is a list of treatments so we need to validate them:
			//		lookup the treatment in the treatment universe for that campaign, get the campaign 
			//		treatment DO, and push it into the list of treatments displayed
			if (copyCommunicationDO.getTreatmentsToDisplay() != null)
			{
				// Treatments are looked up by ID in this campaign's universe and cloned; ones not
				// found are dropped with a REMOVING_TREATMENT warning and the hidden modification
				// flag set.
				pasteCommunicationDO.setTreatmentsToDisplay(new ArrayList<TreatmentDO>());
				CampaignDO campaignDO = getCampaignDO();
				for (TreatmentDO oldTreatmentDO : copyCommunicationDO.getTreatmentsToDisplay())
				{
					TreatmentDO universeTreatmentDO = campaignDO.getTreatmentDOFromUniverse(oldTreatmentDO.getId());
					if (universeTreatmentDO != null)
					{
						TreatmentDO treatmentDOClone = null;
						try
						{
							treatmentDOClone = (TreatmentDO)universeTreatmentDO.clone();
						} catch (CloneNotSupportedException e)
						{
							throw new ApplicationException("Unable to clone TreatmentDO trying to populate treatmentsToDisplayList in node" + getNodeName() , e);
						}

						pasteCommunicationDO.addTreatmentToDisplayList(treatmentDOClone);
					}
					else
					{
						String[] args = new String[] {oldTreatmentDO.getDisplayCode()};
						this.addWarningMessage(new MAProblem("nonMAException", ErrorCode.REMOVING_TREATMENT, getNodeID(), getNodeName(), args));
						setHiddenModificationFlag(true); 

						if (getLog().isWarnEnabled())
						{
							StringBuilder stb = new StringBuilder();
							stb.append("Removing treatment ");
							stb.append(oldTreatmentDO.getDisplayCode());
							stb.append("/");
							stb.append(oldTreatmentDO.getDisplayName());
							stb.append(" from node ");
							stb.append(getNodeName());
							stb.append(" since it does not exist in the treatment universe for campaign ");
							stb.append(getCampaignDO().getName());
							getLog().warn(stb);
						}
					}
				}
			}
	
			// keep the copied code if the business context says so, otherwise generate a new one
			BusinessContextDO bcdo = getCIFlow().getBusinessContextDO();
			// Retaining codes copies the old code; otherwise the code is regenerated, which leaves
			// it null unless the pasted definition auto-generates codes.
			if (bcdo.isRetainCodesDuringPaste()) 
				pasteCommunicationDO.setCode(copyCommunicationDO.getCode());
			else
				generateCommCode(false, pasteCommunicationDO);
		}
		catch (Exception e)
		{
			pr2 = ProblemReport.addProblem(new MAProblem(getNodeID(), getNodeName(), null, null, e), pr2);
		}

		return(pr2);
	}

	@SuppressWarnings("unchecked")
	public ProblemReport pastePostReconnectionUpdate(CINodeClipboardEntry nodeEntry, List<CINodeClipboardEntry> nodeEntryList, int xOffset, int yOffset, Map<CINodeID, CINodeID> old2NewNodeIDMap, String campDefID) throws ApplicationException
	{
		ProblemReport pr = null;

		CommunicationDO copyCommunicationDO = (CommunicationDO)nodeEntry.getNodeDataDO();
		CommunicationDO pasteCommunicationDO = getCommunicationDO();
	
		// Runs in order: response nodes, refinement list mapped to new IDs, audiences, export
		// definitions filtered by campaign definition, export path checks and package codes. Bad
		// paths mark the node dirty and set state 2.
		pr = filterResponseList(copyCommunicationDO, nodeEntryList, xOffset, yOffset, old2NewNodeIDMap, pr);

		pasteCommunicationDO.setRefinementNodeList(updateRefinementListAfterPaste(copyCommunicationDO.getRefinementNodeList(), old2NewNodeIDMap));

		pr = filterAudience(copyCommunicationDO, old2NewNodeIDMap, pr);

		pr = filterExportDefsAfterPaste(campDefID, pr);
		if (getExportDOList() != null)
		{
			ProblemReport xpProblemReport = null;
			xpProblemReport = validateExportPaths(getExportDOList(), xpProblemReport);
			if (ProblemReport.hasProblems(xpProblemReport))
			{
				markDirty();
				setNodeState(2);
				pr = ProblemReport.addAll(xpProblemReport, pr);
			}
		}

		updatePackageCodes(pasteCommunicationDO, copyCommunicationDO, old2NewNodeIDMap);

		return pr;
	}

	/**
	 * Creates response nodes for the responses that were selected in the copied node and
	 * updates them from the copied response node descriptors.
	 */
	private ProblemReport filterResponseList(CommunicationDO copyCommunicationDO, List<CINodeClipboardEntry> nodeEntryList, int xOffset, int yOffset, Map<CINodeID, CINodeID> old2NewNodeIDMap, ProblemReport pr) throws ApplicationException
	{
		List<ResponseListItemDO> oldResponseList = copyCommunicationDO.getResponseList();
		if (oldResponseList == null)
			return pr;
	
		List<ResponseListItemDO> newResponseList = getCommunicationDO().getResponseList();
		if (newResponseList == null)
			return pr;
			
		for (ResponseListItemDO oldResponseListItemDO : oldResponseList)
		{
			// Each selected old response is matched to the first new item with the same response
			// ID, which is selected and gets a new response node; that node is then updated from
			// the copied response node's clipboard entry, found by code.
			if (oldResponseListItemDO.isSelected())
			{
				String oldResponseID = oldResponseListItemDO.getResponseID();

				//find the next responselistItemDO that matches the oldResponseID.
				for (ResponseListItemDO newResponseListItemDO : newResponseList)
				{
					if (oldResponseID.equals(newResponseListItemDO.getResponseID()))
					{
						newResponseListItemDO.updateFromOldResponseListItemDO(oldResponseListItemDO);
						newResponseListItemDO.setSelected(true);
						
						String newResponseNodeID = createResponseNode(newResponseListItemDO);
						CINode newResponseNode = getNodeReference(newResponseNodeID);

						// If the new node cannot be found a PASTE_CREATE_RESPONSE problem is
						// recorded and the search for this response stops.
						if (newResponseNode == null)
						{
							String[] args = new String[]{oldResponseListItemDO.getCode(), getNodeName()};
							pr = ProblemReport.addProblem(new MAProblem("appException",
									ErrorCode.PASTE_CREATE_RESPONSE, getNodeID(), getNodeName(), args), pr);
							break;
						}
						
						CINodeClipboardEntry oldResponseNodeDescriptor = MAResponseNode.findResponseNodeClipboardEntryByCode(nodeEntryList, newResponseListItemDO.getCode(), getNodeID(), old2NewNodeIDMap);
						pr = newResponseNode.updateFromOldNodeDescriptor(oldResponseNodeDescriptor, xOffset, yOffset, old2NewNodeIDMap, pr);
						break;
					}
				}
			}
		}
		return pr;
	}

	public ProblemReport filterAudience(CommunicationDO copyCommunicationDO, Map<CINodeID, CINodeID> old2NewNodeIDMap, ProblemReport pr) throws ApplicationException
	{
		CommunicationDO pasteCommunicationDO = getCommunicationDO();
		//the audience LIST in the new object was hydrated with entries for each input node, but the list must now
		//get pushed to match the old definition.
		if (pasteCommunicationDO.getAudienceList() == null || copyCommunicationDO.getAudienceList() == null)
			return pr;
			
		// New audiences are indexed by node ID, and each copied audience is matched through the
		// old-to-new ID map; an unpasted input is skipped, and a pasted input without an audience
		// adds PASTE_MISSING_AUDIENCE_INPUT_CELL.
		Map<CINodeID, AudienceDO> pasteAudienceIDMap = new HashMap<CINodeID, AudienceDO>(getCommunicationDO().getAudienceList().size());
		for (AudienceDO newAudienceDO : getCommunicationDO().getAudienceList())
		{
			pasteAudienceIDMap.put(new CINodeID(newAudienceDO.getNodeID()), newAudienceDO);
		}
			
		for (AudienceDO copyAudienceDO : copyCommunicationDO.getAudienceList())
		{
			String copyInputNodeID = copyAudienceDO.getNodeID();
			CINodeID pasteInputCINodeID = old2NewNodeIDMap.get(new CINodeID(copyInputNodeID));

			if (pasteInputCINodeID == null)
				continue;
			
			AudienceDO pasteAudienceDO = pasteAudienceIDMap.get(pasteInputCINodeID);
			if (pasteAudienceDO == null)
			{
				String[] args = new String[]{getNodeName(), copyAudienceDO.getNodeName()};
				pr = ProblemReport.addProblem(new MAProblem("appException",
						ErrorCode.PASTE_MISSING_AUDIENCE_INPUT_CELL, getNodeID(), getNodeName(), args), pr);
				continue;
			}

			pr = updateAudienceDOFromOldAudienceDO(copyAudienceDO, pasteAudienceDO, pr);
		}
	
		return pr;

	}
	
	private ProblemReport updateAudienceDOFromOldAudienceDO(AudienceDO copyAudienceDO, AudienceDO pasteAudienceDO, ProblemReport pr) throws ApplicationException
	{

		// Treatments are matched by name in this campaign's universe, cloned, given the copy
		// number of the copied treatment and added to the audience; names not found are skipped.
		if (copyAudienceDO.getTreatmentList() == null)
			return pr;
		
		List<TreatmentDO> pasteUniverseList = getCampaignDO().getTreatmentUniverse();
		if (pasteUniverseList == null)
			return pr;
			
		Map<String, TreatmentDO> pasteTreatmentUniverseMap = new HashMap<String, TreatmentDO>(pasteUniverseList.size());
		for (TreatmentDO treatmentDO : pasteUniverseList)
		{
			// With duplicate names in the universe, the later entry wins.
			pasteTreatmentUniverseMap.put(treatmentDO.getName(), treatmentDO);
		}


		for (TreatmentDO copyTreatmentDO : copyAudienceDO.getTreatmentList())
		{
			TreatmentDO pasteTreatmentDO = null;
			try {
				String name = copyTreatmentDO.getName();
				TreatmentDO pasteTreatmentDOFromMap = pasteTreatmentUniverseMap.get(name);
				if (pasteTreatmentDOFromMap != null)
				{
					pasteTreatmentDO = (TreatmentDO)pasteTreatmentDOFromMap.clone();
				}
			} catch (CloneNotSupportedException e)
			{
				throw new ApplicationException("Unable to clone TreatmentDO when copying node" + getNodeName(), e);
			}
			
			if (pasteTreatmentDO == null)
				continue;
				
			pasteTreatmentDO.setCopyNumber(copyTreatmentDO.getCopyNumber());
			pasteAudienceDO.addTreatment(pasteTreatmentDO);
					
			// map the custom fields
			if (copyTreatmentDO.getCustomDetailList() == null)
				continue;
			
			// Custom detail values are copied by name, and only when the copied value is non-null.
			for (FieldInfoDO pasteCustomDetail : pasteTreatmentDO.getCustomDetailList())
			{
				FieldInfoDO copyCustomDetail = copyTreatmentDO.getCustomDetailByName(pasteCustomDetail.getName());
				if(copyCustomDetail == null || copyCustomDetail.getValue() == null)
					continue;

				pasteCustomDetail.setValue(copyCustomDetail.getValue());
			}
		}

		return pr;
	}

	public List<MarketingCellNode> getMarketingCellNodeList() throws ApplicationException
	{
		return MarketingCellNodeCoreHelper.getMarketingCellNodeList(this, getLog());
	}

	private void updatePackageCodes(CommunicationDO pasteCommunicationDO, CommunicationDO copyCommunicationDO, Map<CINodeID, CINodeID> old2NewNodeIDMap) throws ApplicationException
	{
		// Runs only when codes are retained during paste; each copied audience whose cell was
		// pasted passes its package code to the new audience with the same cell code.
		if (pasteCommunicationDO == null || pasteCommunicationDO.getAudienceList() == null)
			return;

		if (!isRetainCodesDuringPaste())
			return;

		List<AudienceDO> oldAudienceDOList = copyCommunicationDO.getAudienceList();
		if (oldAudienceDOList == null)
			return;
	
		for (AudienceDO oldAudienceDO : oldAudienceDOList)
		{
			String oldMarketingCellNodeID = oldAudienceDO.getNodeID();
			CINodeID newMarketingCellNodeCID = old2NewNodeIDMap.get(new CINodeID(oldMarketingCellNodeID));
	
			if (newMarketingCellNodeCID == null)
				continue;
			
			MarketingCellNode newMarketingCellNode = (MarketingCellNode)getNodeReference(newMarketingCellNodeCID.getUuid());
			if (newMarketingCellNode == null)
				continue;

			PackageDO newPackageDO = pasteCommunicationDO.getAudienceDOByCellCode(newMarketingCellNode.getNodeCode()).getPackageDO();
			PackageDO oldPackageDO = oldAudienceDO.getPackageDO();

			if (newPackageDO == null || oldPackageDO == null)
				continue;
				
			newPackageDO.setPackageCode(oldPackageDO.getPackageCode());
		}
	}
	
	
	/**
	 * The contact history table lives on the CommunicationDO, which is why markDirty clears it
	 * there; with no data object nothing is stored.
	 */
	private void setContactHistoryTableDO(MemberTableDO memberTableDO) throws ApplicationException {
		
		CommunicationDO commDO = getCommunicationDO();
		if (commDO!=null)
			commDO.setContactHistoryTableDO(memberTableDO);

	}
	
	private MemberTableDO getContactHistoryTableDO()  throws ApplicationException {
		
		CommunicationDO commDO = getCommunicationDO();
		if (commDO!=null)
			return commDO.getContactHistoryTableDO();
		
		return null;
	}
	
	public String getContactHistoryTableName() throws ApplicationException {
		
		CommunicationDO commDO = getCommunicationDO();
		if (commDO!=null && commDO.getContactHistoryTableDO() != null)
			return commDO.getContactHistoryTableDO().getTableName();
		
		return null;
	}
	
	/**
	 * False when there is no data object.
	 */
	protected boolean isUpdateContactHistory() throws ApplicationException
	{
			if ( getCommunicationDO() == null )
				return false;
			
			return getCommunicationDO().isExecuteContactHistory();
	}
	
	/**
	 * True as soon as one export definition is customer level; false with no export list.
	 */
	private boolean isAtLeastOneExportCustomerLevel() throws ApplicationException
	{	
		if (getExportDOList() == null) return false; 
		
		for(ExportDO exportDO : getExportDOList())
		{
			if (exportDO.isCustomerLevelExport()) return true;
		}
	
		return false;
	}

}
