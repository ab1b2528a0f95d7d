package com.ralnoro.analytics.crm.flow;
import com.ralnoro.analytics.crm.bctx.client.BusinessContextDO;
import com.ralnoro.analytics.crm.cm.client.AudienceDO;
import com.ralnoro.analytics.crm.cm.client.CampaignDO;
import com.ralnoro.analytics.crm.cm.client.CommunicationDO;
import com.ralnoro.analytics.crm.cm.client.CommunicationDefinitionDO;
import com.ralnoro.analytics.crm.cm.client.FieldInfoDO;
import com.ralnoro.analytics.crm.cm.client.LinkDO;
import com.ralnoro.analytics.crm.cm.client.ResponseListItemDO;
import com.ralnoro.analytics.crm.cm.client.TreatmentDO;
import com.ralnoro.analytics.crm.custdata.client.MAQueryInterface;
import com.ralnoro.analytics.crm.custdata.client.MATableSetInterface;
import com.ralnoro.analytics.crm.custdata.ejb.DataPatternManagerBean;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.ErrorCode;
import com.ralnoro.analytics.crm.error.client.ErrorCodeHelper;
import com.ralnoro.analytics.crm.error.client.MAProblem;
import com.ralnoro.analytics.crm.error.client.ProblemReport;
import com.ralnoro.analytics.crm.export.client.ExportDO;
import com.ralnoro.analytics.crm.export.client.ExportDefinitionDO;
import com.ralnoro.analytics.crm.export.client.ExportDefinitionLineItemDO;
import com.ralnoro.analytics.crm.export.client.SeedListDO;
import com.ralnoro.analytics.crm.export.client.SeedsDO;
import com.ralnoro.analytics.crm.flow.client.FlowKeyValuePair;
import com.ralnoro.analytics.crm.flow.client.FlowResources;
import com.ralnoro.analytics.crm.flow.client.InputNodeDescriptorDO;
import com.ralnoro.analytics.crm.flow.client.NodeAttributeList;
import com.ralnoro.analytics.crm.flow.client.NodeExecutionAttributeList;
import com.ralnoro.analytics.crm.flow.client.RefinementNodeDO;
import com.ralnoro.analytics.crm.flow.ejb.FlowContext;
import com.ralnoro.analytics.crm.integration.IntegrationUtil;
import com.ralnoro.analytics.crm.ma.client.FolderDO;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.security.ejb.MASessionHelper;
import com.ralnoro.analytics.crm.spring.WebAppContext;
import com.ralnoro.analytics.crm.task.client.TaskType;
import com.ralnoro.analytics.crm.task.ejb.TaskSequence;
import com.ralnoro.analytics.crm.util.client.PromptHelper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Communication node: documents its audiences, treatments, responses and seeds, builds its export
 * execution report and validates whether it can be exported.
 */
public class MACommunicationNode extends MAExportBaseNode implements
		AudienceDOSurrogateKeys, MANodeCopyPaste,
		PastePostReconnectionUpdate, MarketingOutputNode {

	/**
	 * Adds per-cell report rows (name, codes, counts, holdout and treatments) for each audience. A
	 * null list returns nodeAttrs unchanged. The returned list must be used, because
	 * addTreatmentAttributes may return a different instance.
	 */
	private NodeAttributeList addAudienceAttributes(NodeAttributeList nodeAttrs,
			List<AudienceDO> audienceList, boolean forDiagram) throws ApplicationException {

		if (audienceList != null) {
			for (AudienceDO audience : audienceList) {
				nodeAttrs.add(FlowResources
						.getResource("CommunicationNodeDocReport.CellName.txt"),
								audience.getNodeName(), true);

				nodeAttrs.add(
						FlowResources
						.getResource("CommunicationNodeDocReport.CellCode.txt"),
						audience.getCellCode(), 1, true);

				nodeAttrs.add(FlowResources
						.getResource("CommunicationNodeDocReport.PackageCode.txt"),
						audience.getPackageCode(), 1, true);

				// input/marketing/dropped counts
				String inputCountAsString = "";
				String marketingCountAsString = "";
				String droppedCountAsString = "";

				long inputCount = -1;
				Long marketingCount = null;

				inputCount = audience.getTotalCount();

				// A total count of -1 means no count is known; in that case all three count rows
				// are added with empty values.
				if (inputCount != -1) {
					inputCountAsString = Long.toString(inputCount);
					marketingCount = audience.getPackageActualCount();
					if (marketingCount != null && marketingCount.longValue() != -1) {
						marketingCountAsString = Long.toString(marketingCount.longValue());
						// The dropped count is shown only when it cannot go negative; for example
						// 1000 input and 950 marketing gives 50 dropped, while 1000 input and 1200
						// marketing leaves it blank.
						if( marketingCount <= inputCount ) {
							droppedCountAsString = Long.toString(inputCount - marketingCount
									.longValue());
						}
					}
				}

				nodeAttrs.add(
						FlowResources.getResource("CommunicationNodeDocReport.InputCount.txt"),
						inputCountAsString, 1, true);

				nodeAttrs.add(
						FlowResources.getResource("CommunicationNodeDocReport.MarketingCount.txt"),
						marketingCountAsString, 1, true);

				nodeAttrs.add(
						FlowResources.getResource("CommunicationNodeDocReport.DroppedCount.txt"),
						droppedCountAsString, 1, true);

				// is this a holdout?
				if( audience.isControlGroupEnabled() &&
						!"notSupported".equals(audience.getControlGroupType())) {
					nodeAttrs.add(FlowResources
							.getResource("CommunicationNodeDocReport.Holdout.txt"),
							audience.getControlGroupName(), 1, true);

					nodeAttrs.add(FlowResources
							.getResource("CommunicationNodeDocReport.HoldoutEnabled.txt"),
							audience.getControlGroupName(), 2, true);

					// Sizing type 0 sizes the holdout by percentage; any other value sizes it by
					// record count.
					if ( audience.getControlGroupSizingType() == 0) {
						// size by percentage of audience size
						if( audience.getControlGroupPercentage() >= 0 ) {
							nodeAttrs.add(FlowResources
									.getResource("CommunicationNodeDocReport.HoldoutSize.txt"),
									(audience.getControlGroupPercentage() + "%"), 2, true);
						} else {
							nodeAttrs.add(FlowResources
									.getResource("CommunicationNodeDocReport.HoldoutSize.txt"),
									audience.getControlGroupPercentage(), 2, true);
						}
					} else {
						// size by user-entered number of records
						nodeAttrs.add(FlowResources
								.getResource("CommunicationNodeDocReport.HoldoutSize.txt"),
								audience.getControlGroupCount(), 2, true);
					}
				}

				nodeAttrs = addTreatmentAttributes(nodeAttrs, audience, forDiagram);
			}
		}
		return nodeAttrs;
	}

	/**
	 * Adds a name row for each response with five detail rows under it at level 1. A null list
	 * returns nodeAttrs unchanged.
	 */
	private NodeAttributeList addResponseAttributes(NodeAttributeList nodeAttrs,
			List<ResponseListItemDO> responseList) throws ApplicationException {

		if (responseList != null) {
			for (ResponseListItemDO response : responseList) {
				nodeAttrs
				.add(FlowResources
						.getResource("CommunicationNodeDocReport.ResponseName.txt"),
								response.getName(), true);

				nodeAttrs
				.add(FlowResources
						.getResource("CommunicationNodeDocReport.ResponseCode.txt"),
								response.getCode(), 1, true);

				nodeAttrs
				.add(FlowResources
						.getResource("CommunicationNodeDocReport.ResponseAddToDiagram.txt"),
								response.isSelected(), 1, true);

				nodeAttrs
				.add(FlowResources
						.getResource("CommunicationNodeDocReport.ResponseRate.txt"),
								response.getExpectedResponseRate(), 1, true);

				nodeAttrs
				.add(FlowResources
						.getResource("CommunicationNodeDocReport.ResponseCount.txt"),
								response.getExpectedCount(), 1, true);

				nodeAttrs
				.add(FlowResources
						.getResource("CommunicationNodeDocReport.ResponseType.txt"),
								response.getUserResponseTypeCode(), 1, true);
			}
		}
		return nodeAttrs;
	}

	/**
	 * Adds rows for each treatment of the audience. A null treatment gets no name, code, folder,
	 * description or reference rows, but it still gets a priority row.
	 */
	private NodeAttributeList addTreatmentAttributes(NodeAttributeList nodeAttrs,
			AudienceDO audience, boolean forDiagram) throws ApplicationException {

		List<TreatmentDO> treatments = audience.getTreatmentList();

		if (treatments != null) {
			// The business context is looked up once per audience and decides both whether the
			// folder row is shown and whether custom details are added.
			SID sid = getSID();
			BusinessContextDO bctx = MASessionHelper.getMASession(sid).getBusinessContext();

			// add each treatment to the node attribute list
			int priority = 1;
			for (TreatmentDO treatment : treatments) {

				if (treatment != null) {
					nodeAttrs.add(FlowResources
							.getResource("CommunicationNodeDocReport.Treatments.txt"), treatment
							.getName(), 1,
							true);

					nodeAttrs.add(FlowResources
							.getResource("CommunicationNodeDocReport.Treatments.Code.txt"),
									treatment.getDisplayCode(), 2,	true);

					// the treatment folder is only shown for treatments
					// that don't come from an external treatment list
					if (!bctx.getUseExternalTreatmentList()) {
						nodeAttrs.add(
								FlowResources.getResource("CommunicationNodeDocReport.Treatments.Folder.txt"),
								treatment.getFolder(), 2, true);
					}

					nodeAttrs.add(FlowResources
							.getResource("CommunicationNodeDocReport.Treatments.Description.txt"),
									treatment.getDescription(), 2,	true);

					// for the diagram the link object is kept as is; otherwise its label (or link) is shown
					LinkDO assetLink = treatment.getAssetLink();
					// For the diagram, the link object is added unformatted even when it is null.
					if (forDiagram) {
						nodeAttrs.addUnformattedObject(
								FlowResources.getResource("CommunicationNodeDocReport.Treatments.Reference.txt"),
								assetLink, 2, true, false);
					} else if (assetLink != null) {
						String linkValue = assetLink.getLabel();
						// A blank or whitespace-only label falls back to the raw link.
						if( linkValue == null || linkValue.trim().length() == 0 ) {
							linkValue = assetLink.getLink();
						}

						nodeAttrs.add(
								FlowResources.getResource("CommunicationNodeDocReport.Treatments.Reference.txt"),
								linkValue, 2, true);
					} else {
						nodeAttrs.add(
								FlowResources.getResource("CommunicationNodeDocReport.Treatments.Reference.txt"),
								"", 2, true);
					}
				}

				// show ranked priority
				nodeAttrs.add(
						FlowResources.getResource("MANodeDocReport.Priority.txt"),
						priority,	2,	true);
				// Priority advances even for a null treatment, so it reflects list position; for
				// [A, null, B] treatment B is shown with priority 3.
				priority++;

				// find the user-defined fields associated with this treatment
				List<FieldInfoDO> customDetails = null;
				// customDetails stays null when the treatment is null or has no prompt values.
				if( treatment != null && treatment.getPromptValues() != null ) {
					customDetails =
							PromptHelper.
							getPromptBasedUserDefinedFields(treatment.getPromptValues(),null);
				}

				if (!bctx.getUseExternalTreatmentList()) {
					FlowUtility.setListDisplayAlwaysLabelFromNode(this,customDetails);
					FlowUtility.addCustomDetailsToNodeAttributeList(
							customDetails, getSID(),nodeAttrs,forDiagram,2);
				}

			}
		}

		return nodeAttrs;
	}

	/**
	 * A null SeedsDO is reported as seeds not included. When seeds are enabled, each seed list
	 * gets a name row at level 2 and folder and method rows at level 3.
	 */
	@Override
	public NodeAttributeList addSeedAttributes(NodeAttributeList nodeAttrs, ExportDO expDO)
			throws ApplicationException {

		SeedsDO seedsDO = getSeedsDO(expDO);
		if (seedsDO != null) {
			nodeAttrs.add(
					FlowResources.getResource("MANodeDocReport.IncludeSeeds.txt"),
					(seedsDO.isSeedsEnabled() ? 	FlowResources.getResource("Report.trueValue.txt")
													: FlowResources.getResource("Report.falseValue.txt")
					), 1);
			if (seedsDO.isSeedsEnabled()) {

				// seed folders are shown relative to the root data folder of the business context
				FolderDO rootDataFolder = getCIFlow().getMAUser().getBusinessContext().getRootDataFolder();

				for (SeedListDO sldo : seedsDO.getSeedLists()) {
					nodeAttrs.add(
							FlowResources.getResource("MANodeDocReport.Seed.txt"),	sldo.getName(), 	2);

					String folderAsString = FolderDO.chopPrefix(rootDataFolder.getFullPathName(),
							sldo.getFolder().getFullPathName());
					nodeAttrs.add(
							FlowResources.getResource("MANodeDocReport.SeedFolder.txt"), folderAsString, 	3);

					// Any method other than "exportAppend" is reported as random, and the same
					// method is repeated for every seed list.
					String seedMethod =
						"exportAppend".equals(seedsDO.getSeedsMethod()) ?
								FlowResources.getResource("MANodeDocReport.AppendSeedMethod.txt")
								: FlowResources.getResource("MANodeDocReport.RandomSeedMethod.txt");
					nodeAttrs.add(
							FlowResources.getResource("MANodeDocReport.SeedMethod.txt"),
							seedMethod,	3);

				}
			}
		} else {
			nodeAttrs.add(
					FlowResources.getResource("MANodeDocReport.IncludeSeeds.txt"),
					FlowResources.getResource("Report.falseValue.txt"),
					1);
		}
		return nodeAttrs;
	}

	/**
	 * Builds the execution report for this node. The task sequence is created before the checks,
	 * and it is unlocked on every path that returns normally.
	 */
	@Override
	public NodeExecutionAttributeList getNodeExecutionAttributeList() throws ApplicationException {
		NodeExecutionAttributeList nodeXAttrs = new NodeExecutionAttributeList();

		List<ExportDO> exportData = null;
		boolean hasCellCode = false;

		// create a task sequence for building the queries
		TaskSequence maTasks = new TaskSequence(getSID(),TaskType.TASK_TYPE_FLOW);

		// initialize the task sequence
		getMAFlow().setCampCode(maTasks);

		CommunicationDO commDO =  (CommunicationDO) getNodeDataDO();
		CommunicationDefinitionDO commDefDO = null;

		if( commDO != null) {
			commDefDO = commDO.getCommunicationDefinition();
			if( commDefDO != null) {
				exportData = commDefDO.getExportData();
			}

			// An empty code counts the same as a missing one.
			hasCellCode = commDO.getCode() != null && !commDO.getCode().isEmpty();
		}

		// The checks run in this order and only the first one that fails is reported, so a node
		// with neither a definition nor a code shows only the missing definition.
		if( commDefDO == null ) {
			nodeXAttrs.add( "", FlowResources.getResource("CommunicationNodeDocReport.NoCommDef.txt"));
		} else if( ! hasCellCode ) {
			nodeXAttrs.add( "", FlowResources.getResource("CommunicationNodeDocReport.NoCommCode.txt"));
		} else if( ( exportData == null) || ( exportData.size() == 0) ) {
			nodeXAttrs.add( "", FlowResources.getResource("CommunicationNodeDocReport.NoExportDefinitionsSelected.txt"));
		} else if ( getOnlyInputNode() ==  null ) {
			nodeXAttrs.add( "", FlowResources.getResource("AuditLogReport.InsufficientInfo.txt"));
		} else {

			if( doUpstreamNodesNeedExecuting() ) {
				nodeXAttrs.add( "", FlowResources.getResource("AuditLogReport.UpstreamNodesNotRun.txt"));
			} else {	// upstream nodes are ok

				// keep track of any query created
				initializeWideTableQueries();

				MAQueryInterface maQuery = null;	// a query

				// get an input descriptor list to figure out what the input node IDs are
				List<FlowKeyValuePair> exportQueryInputDescriptorList =
								FlowExportUtilities.buildCommunicationNodeWideningQuery(
									getNodeID(), 			// node ID
									getMAFlow(), 			// hierarchy flow
									maTasks, 				// task sequence
									exportData, 			// list of export definitions
									true,
									false,
									false,
									new NodeRunContext(),	// properties required by query-building routines
									true);

				// Both objects are shared by all definitions and input nodes and are filled in
				// place by each buildNodeExportCccData call, so they must be created before the
				// loop.
				ExportCccInfo cccInfo = new ExportCccInfo(getSID());
				List<FlowKeyValuePair> cccIdMap = new ArrayList<FlowKeyValuePair>(1);
				// One-based position of the current export definition; with three definitions the
				// query is built on the third pass with a loop count of 3.
				int loopCount = 0;

				// Loop over the export definitions
				for (Iterator<ExportDO> exportDefinitionIterator = exportData.iterator();
						exportDefinitionIterator.hasNext();) {

					loopCount++;

					ExportDO exportDO = exportDefinitionIterator.next();
					SeedsDO sdo = getSeedsDO(exportDO);

					// exports that are not at cell, customer or treatment package level
					// are built once for the node; the others once per input node
					if ( ! exportDO.isCellLevelExport() && ! exportDO.isCustomerLevelExport() &&
							! exportDO.isTreatmentPackageLevelExport()) {
						FlowExportUtilities.buildNodeExportCccData(
								exportDO, 							// export definition
								cccInfo, 							// export information (in and out)
								cccIdMap,							// map of ccc hash key to ccc ID (in and out)
								this,								// export node
								null,								// cell descriptor
								null,
								FlowUtility.getListExportDelimiterValue(getSID()));	// list export delimiter value
					} else {
						// iterate over input nodes and build CCCs
						for (String nodeID : getInputNodeIDList()) {

							// find the cell descriptor associated with this input node ID
							CellExportInfo cellDescriptor =
								FlowExportUtilities.findCellDescriptor(
									nodeID, 	// node ID.
									exportQueryInputDescriptorList); // cell descriptors

							FlowExportUtilities.buildNodeExportCccData(
									exportDO, 							// export definition
									cccInfo, 							// export information (in and out)
									cccIdMap,							// map of ccc hash key to ccc ID (in and out)
									this,								// export node
									cellDescriptor,						// cell descriptor
									null,
									FlowUtility.getListExportDelimiterValue(getSID()));	// list export delimiter value

						}	// iterate through list of input nodes
					}

					// The export query is built only after the last definition, so by then cccInfo
					// and cccIdMap hold the CCC data of every definition and input node; the seeds
					// of that last definition are the ones passed.
					if (!exportDefinitionIterator.hasNext()) {
						getLog().debug("getNodeExecutionAttributeList: seed information " + SeedsDO.getSeedCounts(sdo));

						maQuery = FlowExportUtilities.buildExportQuery(
								getMAFlow().getSID(), 					 	// who
								getMAFlow().getUser(), 				 		// who is running the flow
								(CommunicationDO) getNodeDataDO(),			// node DO
								exportDO,									// export definition
								cccInfo,									// CCC table and fieldname prefix
								cccIdMap,									// map of ccc hash key to ccc ID (in and out)
								getMAFlow().getCampaignID(), 			 	// campaign ID
								getMAFlow().getId(), 					 	// flow ID
								getNodeID(), 							 	// node ID
								false,
								null,
								null,
								loopCount,	 								// loop count
								null,
								sdo,										// seed list DO
								getNodeDataDO().getSubjectID(),				// subjectID
								null);

						// save query properties
						setQueryProperties(maQuery);
					}

					// add the wide table query attributes
					nodeXAttrs = FlowUtility.addWideTableQueryAttributes(getWideTableQueries(), nodeXAttrs);

					// For every definition but the last, maQuery is still null here, so each of
					// those iterations adds the nothing-to-display row; only the final iteration
					// adds the stored process description.
					if( maQuery != null ) {
						// Add storedprocess definition information
						nodeXAttrs.add(FlowUtility.getStoredProcessDescription(maQuery,true));
					} else {
						nodeXAttrs.add( "", FlowResources.getResource("AuditLogReport.NothingToDisplay.txt"));
					}
				}
			}
		}

		// unlock the tasks in the task sequence
		getMAFlow().unlockAllNodesInTaskSequence(maTasks);

		return nodeXAttrs;
	}

	/**
	 * Get a DataPatternBaseInterface for this flow node.
	 */
	@Override
	protected DataPatternBaseAndPrecedence createTS(String userID, boolean async,
			TaskSequence maTasks, boolean forceExecution, boolean produceExports,
			NodeRunContext runContext) throws ApplicationException {

		List<String> precedentTaskList = null;
		// The node is run only when it is dirty or has no member table yet. Otherwise the
		// precedent task list stays null and the existing member table is used.
		if( isDirty() || getMemberTableName() == null ) {
			precedentTaskList =	run(userID, async, maTasks, forceExecution, produceExports, runContext);
		}

		// create a table set
		DataPatternManagerBean dpml = WebAppContext.getDataPatternManagerBean();
		// This must follow the run above, because the run can set the member table name read here.
		MATableSetInterface ts =
				dpml.createTableSet(getSID(), getMemberTableName(), getNodeDataDO().getSubjectID());

		DataPatternBaseAndPrecedence dpip = new DataPatternBaseAndPrecedence();
		dpip.setDataPatternBaseInterface(ts);
		dpip.setPrecedentTaskList(precedentTaskList);

		return dpip;
	}

	/**
	 * Validates the node's current communication data.
	 */
	public ProblemReport validateNodeIsExportable(boolean async, boolean logExceptions) throws ApplicationException {
		return validateNodeIsExportable(getCommunicationDO(),async, logExceptions);
	}

	/**
	 * Returns null when no cell has an invalid package code, and also when the check is skipped.
	 * The check runs only when treatments are available, users can edit package codes, there is an
	 * audience list and the communication is not staging.
	 */
	public ProblemReport validatePackageCodes() throws ApplicationException {
		ProblemReport problemReport = null;
		// validate package codes only when treatments are available and users can edit package codes
		if( getCampaignDO().isTreatmentsAvailable() &&
			getMAFlow().getMASession().getBusinessContext().isUserCanEditPackageCodes()	&&
			getCommunicationDO().getAudienceList() != null &&
			!getCommunicationDO().isStaging() ) {

			StringBuffer cellsWithInvalidPackageCodes = new StringBuffer();

			for (AudienceDO audienceDO : getCommunicationDO().getAudienceList()) {

				// a cell is fine if it has an enabled old-style control group or a valid package code
				if ( ( !"oldStyle".equals(audienceDO.getControlGroupType()) ||
						!audienceDO.isControlGroupEnabled() ) &&
						!TreatmentDO.isCodeValid(audienceDO.getPackageCode()))
				{
					// Cell names are joined with newlines. The trailing newline is cut off before
					// reporting, so "A\nB\n" is reported as "A\nB".
					cellsWithInvalidPackageCodes.append(audienceDO.getNodeName());
					cellsWithInvalidPackageCodes.append('\n');
				}
			}


			// If any cell without a valid package code exists
			if (cellsWithInvalidPackageCodes.length() > 0) {
				// report the cell names without the trailing newline
				String[] args = {cellsWithInvalidPackageCodes.toString().
										substring(0,cellsWithInvalidPackageCodes.length() -1 )};
				problemReport =
						ProblemReport.addProblem(
								new MAProblem("userException", ErrorCode.VALID_PACKAGE_CODE_REQUIRED_FOR_EACH_CELL,
										getNodeID(),getNodeName(), args), problemReport);
			}
		}
		return problemReport;
	}

	/**
	 * Collects the problems for exporting nodeData into one report, which is null when there are
	 * none. Problems are logged at debug level only when logExceptions is set.
	 */
	public ProblemReport validateNodeIsExportable(CommunicationDO nodeData, boolean async, boolean logExceptions) throws ApplicationException {
		ProblemReport problemReport = null;
		// now do MACommunicationNode-specific checks
		try {
			CampaignDO camp = getMAFlow().getCampaignDO();

			// perform node-independent checks
			problemReport = validateNodeIsExecutableExceptForApproval(nodeData, async, logExceptions);

			// if the approval process is set, make sure the campaign is approved
			if (camp.isApprovalProcessUsed() && !camp.isApproved() && !FlowContext.isPreviewingWithCounts()) {
				problemReport = ProblemReport.addProblem(
						new MAProblem("userException", ErrorCode.CAMPAIGN_NOT_APPROVED, getNodeID(), camp.getName()), problemReport);
			}

			// validate the selected refinement nodes
			List<InputNodeDescriptorDO> refinelist = getRefinementNodeList();
			if (refinelist != null) {
				for (InputNodeDescriptorDO inputNodeDescriptorDO : refinelist) {

					List<RefinementNodeDO> refinementNodeDOList = inputNodeDescriptorDO.getRefinementNodeList();
					if (refinementNodeDOList != null) {

						for (RefinementNodeDO refinementNodeDO : refinementNodeDOList) {
							if (refinementNodeDO != null && refinementNodeDO.isSelected()) {
								CINode refinementNode = getNodeReference(refinementNodeDO.getNodeID());
								// Only selected refinement nodes of type 10 are validated, and
								// their problems are added to the same report.
								if (refinementNode != null && refinementNode.getNodeType() == 10) {
									problemReport = refinementNode.validateNodeIsExecutable(
											refinementNode.getNodeDataDO(),async, logExceptions, problemReport);
								}
							}
						}
					}
				}
			}

			problemReport = validateCI360Exports(nodeData,problemReport);

			problemReport = validateABTestOptimizationSettings(nodeData,problemReport);

		} catch (ApplicationException ae) {
			String reason = ErrorCodeHelper.getErrorMessage(ae);
			problemReport = ProblemReport.addProblem(
					new MAProblem("userException", ErrorCode.COULD_NOT_VERIFY_COMM_NODE,
							getNodeID(),getNodeName(),new Serializable[] { reason } ), problemReport);
		}

		// output problems to the log
		if (ProblemReport.hasProblems(problemReport) && logExceptions) {
			FlowUtility.logProblems(problemReport, getLog(), "debug");
		}
		return problemReport;
	}
	
	private ProblemReport validateCI360Exports(CommunicationDO commDO, ProblemReport problemReport) throws ApplicationException {
		List<ExportDO> exportDOs = commDO.getExportDOList();
		if( exportDOs != null && ! exportDOs.isEmpty() ) {
			for (ExportDO exportDO : exportDOs) {
				ExportDefinitionDO exportDefDO = exportDO.getExportDefinitionDO();
				// Only exports whose definition has output type 9 get these checks. Each failing
				// rule adds its own problem, so one export can report several.
				if( exportDefDO != null && exportDefDO.getOutputType() == 9) {
					List<ExportDefinitionLineItemDO> lineItemDOs = exportDO.getLineItems();
					if( lineItemDOs != null && lineItemDOs.size() != 0) {
						problemReport = IntegrationUtil.validateCI360Export(getSID(), getSubjectID(),
								lineItemDOs, true, problemReport);						
					} else {
						// there are no line items
						problemReport = 
								ProblemReport.addProblem(
										new MAProblem("userException", ErrorCode.EXPORT_MISSING_LINE_ITEMS, getNodeID(),getNodeName() ), problemReport);
					}
					if( exportDO.isAppendToFile() || exportDefDO.isAppend() ) {
						Serializable[] args =  { exportDO.getName() };
						problemReport =
								ProblemReport.addProblem(
										new MAProblem("userException", ErrorCode.EXPORT_CI360_APPEND_NOT_SUPPORTED, getNodeID(),getNodeName(), args), problemReport);	
					}
					if( exportDO.getExportControlGroupBoolean() ) {
						Serializable[] args =  { exportDO.getName() };
						problemReport =
								ProblemReport.addProblem(
										new MAProblem("userException", ErrorCode.EXPORT_CI360_CONTROL_GROUP_NOT_SUPPORTED, getNodeID(),getNodeName(), args), problemReport);
					}

					List<AudienceDO> audiences = commDO.getAudienceList();
					// The multiple-treatments warning is added at most once per qualifying export,
					// since the break leaves only this audience loop. Two such exports give two
					// warnings.
					for (AudienceDO audience : audiences) {
						List<TreatmentDO> cellTrts = audience.getTreatmentList();
						if( cellTrts != null && cellTrts.size() > 1 ) {
							Serializable[] args =  { commDO.getName() };
							problemReport =
									ProblemReport.addProblem(
											new MAProblem("validationWarning", ErrorCode.EXPORT_CI360_MULTIPLE_TREATMENTS_ASSIGNED, 
													getNodeID(),getNodeName(), args ), problemReport);

							// we only need to report this once. Break out of the loop here.
							break;
						}
					}					
				}
			}
		}
		return problemReport;
	}
}
