package com.ralnoro.analytics.crm.flow;

import com.ralnoro.analytics.crm.bctx.client.BusinessContextDO;
import com.ralnoro.analytics.crm.cm.Campaign;
import com.ralnoro.analytics.crm.cm.client.AudienceDO;
import com.ralnoro.analytics.crm.cm.client.CampaignDefinitionDO;
import com.ralnoro.analytics.crm.cm.client.CommunicationDO;
import com.ralnoro.analytics.crm.cm.client.CommunicationDefinitionDO;
import com.ralnoro.analytics.crm.cm.client.TreatmentDO;
import com.ralnoro.analytics.crm.cm.client.TreatmentOptimizeSummaryDO;
import com.ralnoro.analytics.crm.cm.client.TreatmentReferenceDO;
import com.ralnoro.analytics.crm.custdata.client.DataPatternDO;
import com.ralnoro.analytics.crm.custdata.ejb.VerifySASObjectsStoredProcessData;
import com.ralnoro.analytics.crm.custdata.ejb.client.ValidateNodeExportData;
import com.ralnoro.analytics.crm.custdata.ejb.client.ValidateNodeExportKey;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.ErrorCode;
import com.ralnoro.analytics.crm.error.client.MAProblem;
import com.ralnoro.analytics.crm.error.client.ProblemReport;
import com.ralnoro.analytics.crm.error.client.UserException;
import com.ralnoro.analytics.crm.export.client.ExportDO;
import com.ralnoro.analytics.crm.export.client.ExportDefinitionDO;
import com.ralnoro.analytics.crm.export.client.ExportDefinitionLineItemDO;
import com.ralnoro.analytics.crm.export.client.ExportFieldKeyDO;
import com.ralnoro.analytics.crm.export.client.ExportHelper;
import com.ralnoro.analytics.crm.export.client.ExportVO;
import com.ralnoro.analytics.crm.export.client.SeedsDO;
import com.ralnoro.analytics.crm.export.ejb.ExportManagerBean;
import com.ralnoro.analytics.crm.export.ejb.ExportProxyHelper;
import com.ralnoro.analytics.crm.flow.client.ExportNodeDataDO;
import com.ralnoro.analytics.crm.flow.client.NodeDO;
import com.ralnoro.analytics.crm.flow.client.NodeDataDO;
import com.ralnoro.analytics.crm.flow.ejb.FlowContext;
import com.ralnoro.analytics.crm.flow.inbound.client.DataPatternContextDO;
import com.ralnoro.analytics.crm.integration.IntegrationUtil;
import com.ralnoro.analytics.crm.ma.client.TableConciseVO;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.spring.WebAppContext;
import com.ralnoro.ci.services.common.util.CollectionUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

public abstract class MAExportBaseNode extends MANonSQLNode  {

	
	// keep track of the tables used for export preview
	protected List<TableConciseVO> exportPreviewTables =new ArrayList<TableConciseVO>();
	
	
	/**
	 * Adds path and libref problems to pr and returns the report to use from then on. Callers must
	 * keep the return value. A null list returns pr unchanged.
	 */
	protected ProblemReport validateExportPaths(List<ExportDO> exportDOList, ProblemReport
			pr) throws ApplicationException {
		if (null != exportDOList) {
			// Exports whose keys compare equal share one list, so one stored process check covers
			// every export using that path or libref. The result lookups below rebuild keys from
			// (type, path) and depend on this same ordering.
			Map<ValidateNodeExportKey,List<ValidateNodeExportData>> exports = new TreeMap<ValidateNodeExportKey, List<ValidateNodeExportData>>();
			// Lets process the data objects into their grouping for validation
			VerifySASObjectsStoredProcessData spData = new VerifySASObjectsStoredProcessData(getSID());
			for (ExportDO exportDO : exportDOList) {
				if (null != exportDO && exportDO.getExportDefinitionDO() != null) {
					if (exportDO.getDestinationName() == null || exportDO.getDestinationName().equals("")) {
						// if there is no destination name error out
						Serializable[] args = { exportDO.getName() };
						pr = ProblemReport.addProblem(new MAProblem("userException",
								ErrorCode.MISSING_OUTPUT_NAME, getNodeID(), getNodeName(), args), pr);
					}
					
					if (null == exportDO.getDestinationPath() || exportDO.getDestinationPath().equals("")) {
						// lets check for specific error condition path is missing
						// library based output types report a missing libname instead.
						int outputType = exportDO.getExportDefinitionDO().getOutputType();
						Serializable[] args = { exportDO.getName() };
						if (outputType == 5
								|| outputType == 3) {
							pr = ProblemReport.addProblem(new MAProblem("userException",
									ErrorCode.MISSING_LIBNAME, getNodeID(), getNodeName(), args), pr);
						} else {
							pr = ProblemReport.addProblem(new MAProblem("userException",
									ErrorCode.MISSING_OUTPUT_PATH, getNodeID(), getNodeName(), args), pr);
						}
					}
					// Register for path validation only if not yet validated
					if (!exportDO.isPathValidated() && !FlowContext.isValidating() &&
							!WebAppContext.getMAConfigBean().isMigrationInProgress(getSID())) {
						ValidateNodeExportKey key = new ValidateNodeExportKey(exportDO);						
						// The data holds the ExportDO itself, so setPathValidated below updates
						// the caller's objects.
						ValidateNodeExportData data = new ValidateNodeExportData(getNodeID(), getNodeName(), exportDO);
						// group the exports that share a path
						List<ValidateNodeExportData> listOfData = exports.get(key);
						if (null == listOfData) {
							listOfData = new ArrayList<ValidateNodeExportData>();
							exports.put(key, listOfData);
						}
						listOfData.add(data);
						// register for validation
						switch (key.getSimpleOutputType()) {
							case DIRECTORY: {
								spData.addDirectory(key.getDestinationPath());
								break;
							}
		
							case LIBREF:{
								spData.addLibrary(key.getDestinationPath());
								break;
							}
		
							case UNKNOWN: {
								getLog().warn("Unknown export type: " + key.getOutputType());
								break;
							}
		
							default: {
								break;
							}
						}			
					}
				}
			}
			
			List<ProblemReport> problems = new ArrayList<ProblemReport>();
			// Did we have any export objects to evaluate
			if (!exports.isEmpty()) {
				// We have entries so lets execute the SP
				spData.execute();
				// lets evaluate the results
				// flag and remove all invalid paths/librefs, then mark the remaining ones as valid
				for (String s : spData.getResultInstance().getInvalidDirectories()) {
					// An exception for one path is logged and the loop moves on to the next
					// invalid path.
					try {
						ValidateNodeExportKey key = new ValidateNodeExportKey(ValidateNodeExportKey.ExportOutputType.DIRECTORY, s);											
						List<ValidateNodeExportData> listOfData = exports.get(key);
						if (null != listOfData) {
							exports.remove(key);
							// flag every export that shares this path
							for (ValidateNodeExportData data : listOfData) {
								data.getExportDOReference().setPathValidated(false);
								// The message uses the export definition's path, not the export's
								// destination path.
								Serializable[] args = {data.getExportDOReference().getName(), data.getExportDOReference().getExportDefinitionDO().getPath() };
								pr = ProblemReport.addProblem(new MAProblem("userException",
										 ErrorCode.INVALID_EXPORT_PATH, getNodeID(), getNodeName(), args), pr);
							}
						} 
					} catch (Exception e) {
						getLog().error("Exception validating export: ", e);
					}
				}
				for (String s : spData.getResultInstance().getInvalidLibrefs()) {
					try {
						ValidateNodeExportKey key = new ValidateNodeExportKey(ValidateNodeExportKey.ExportOutputType.LIBREF, s);											
						List<ValidateNodeExportData> listOfData = exports.get(key);
						if (null != listOfData) {
							exports.remove(key);
							// flag every export that shares this libref
							for (ValidateNodeExportData data : listOfData) {
								data.getExportDOReference().setPathValidated(false);
								Serializable[] args = {data.getExportDOReference().getName(), data.getExportDOReference().getExportDefinitionDO().getPath() };
								pr = ProblemReport.addProblem(new MAProblem("userException",
										 ErrorCode.INVALID_EXPORT_PATH, getNodeID(), getNodeName(), args), pr);
							}
						} 
					} catch (Exception e) {
						getLog().error("Exception validating export: ", e);
					}
				}		
				// We have now processed the invalid items so lets mark the valid ones and return
				for (List<ValidateNodeExportData> listOfData: exports.values()) {
					for (ValidateNodeExportData data : listOfData) {
						data.getExportDOReference().setPathValidated(true);
					}
				}
			} 
		}
		return pr;
	}	
	
	/**
	 * Runs every per-export check and then path validation. Exports without a definition are
	 * skipped here and in validateExportPaths. A null or empty list returns pr unchanged.
	 */
	protected ProblemReport validateFlexUI(SID sid, List<ExportDO> exportDOList, ProblemReport pr)
			throws ApplicationException {
		// at this points if anything was returned
		if (exportDOList != null && exportDOList.size() > 0) {
			// lets look at each one
			for (ExportDO exportDO : exportDOList){
				if (exportDO.getExportDefinitionDO() == null) 
					continue;
				// ExportDO must have an exportDefinitionDO object
				if (!ExportHelper.isValidDestinationName(exportDO.getExportDefinitionDO().getOutputType(),
						exportDO.getDestinationName())) {
					Serializable[] args = { exportDO.getName(), exportDO.getDestinationName() };
					pr = ProblemReport.addProblem(new MAProblem("userException",
							ErrorCode.EXPORT_DESTINATION_INVALID, getNodeID(), getNodeName(),
							args), pr);
				}
				
				// If no exportlineitems are in the list tell the user why there is an error
				List<ExportDefinitionLineItemDO> exportDefinitionLineItemDOList = exportDO.getLineItems();
				if (exportDefinitionLineItemDOList == null || exportDefinitionLineItemDOList.size() == 0){
					Serializable[] args = { exportDO.getName() };
					pr = ProblemReport.addProblem(new MAProblem("userException",
							ErrorCode.EXPORT_EMPTY_EXPORTDEF, getNodeID(), getNodeName(),
							args), pr);
				} else {  // work is avoided if the exportDefinitionLineItemDOList is empty	
					// Position checks apply only to output type 4.
					boolean positionOutput = exportDO.getExportDefinitionDO().getOutputType() == 4;
					boolean containsNonTextItem = false;
					for (ExportDefinitionLineItemDO exportDefinitionLineItemDO: exportDefinitionLineItemDOList){
						// Text items and today's-date items do not count. An export made only of
						// these gets EXPORT_NON_TEXT_ONLY.
						if (!exportDefinitionLineItemDO.isFieldText() && !exportDefinitionLineItemDO.getExportFieldKey().isFieldExportTodaysDate()){
							containsNonTextItem = true;
						}
						boolean validOutputName = false;
						// Type 9 column names are checked with the flag set and a 127-character
						// limit. Other types use the default rule.
						if (exportDO.getExportDefinitionDO().getOutputType() == 9) {
							validOutputName = ExportHelper.isValidOutputColumnName(exportDefinitionLineItemDO.getOutputColumnName(), true, 127);
						} else {
							validOutputName = ExportHelper.isValidOutputColumnName(exportDefinitionLineItemDO.getOutputColumnName());
						}
						if (!validOutputName){
							Serializable[] args = { exportDO.getName(), exportDefinitionLineItemDO.getOutputColumnName() };
							pr = ProblemReport.addProblem(new MAProblem("userException",
									ErrorCode.EXPORT_OUTPUT_NAME_INVALID, getNodeID(), getNodeName(),
									args), pr);
						}
						if (positionOutput && !ExportHelper.isValidPosition(exportDefinitionLineItemDO.getFieldPosition())){
							Serializable[] args = { exportDO.getName(), exportDefinitionLineItemDO.getFieldPosition() };
							pr = ProblemReport.addProblem(new MAProblem("userException",
									ErrorCode.EXPORT_POSITION_INVALID, getNodeID(), getNodeName(),
									args), pr);
						}
						
					}
					if (!ExportHelper.areOutputColumnNamesUnique(exportDefinitionLineItemDOList)){
						// The helper returns an index. The message shows that item's name, not its
						// output column name.
						String name = exportDefinitionLineItemDOList.get(ExportHelper.getFirstNonUniqueOutputColumnName(exportDefinitionLineItemDOList)).getName();
						Serializable[] args = { exportDO.getName(), name };
						pr = ProblemReport.addProblem(new MAProblem("userException",
								ErrorCode.EXPORT_NAME_NOT_UNIQUE, getNodeID(), getNodeName(),
								args), pr);
					}
					if (positionOutput && !ExportHelper.arePositionsUnique(exportDefinitionLineItemDOList)){
						int invalidPosition = ExportHelper.getFirstNonUniquePosition(exportDefinitionLineItemDOList);
						Serializable[] args = { exportDO.getName(), invalidPosition };
						pr = ProblemReport.addProblem(new MAProblem("userException",
								ErrorCode.EXPORT_POSITION_NOT_UNIQUE, getNodeID(), getNodeName(),
								args), pr);
					}
					
					if (!containsNonTextItem){
						//Text fields in export mapping only
						Serializable[] args = { exportDO.getName() };
						pr = ProblemReport.addProblem(new MAProblem("userException",
								ErrorCode.EXPORT_NON_TEXT_ONLY, getNodeID(), getNodeName(), args), pr);
					}
					
					// For type 9, the line items are also validated against the definition's
					// subject id.
					if (exportDO.getExportDefinitionDO().getOutputType() == 9){
						pr = IntegrationUtil.validateCI360Export(sid, exportDO.getExportDefinitionDO().getSubjectID(), exportDefinitionLineItemDOList, false, pr);
					}
				} 
			}
			// Now validate the directories and libraries for each of the exports
			pr = validateExportPaths(exportDOList, pr);
		}			
		return pr;
	}

	protected ExportProxyHelper getExportHelper(NodeDataDO nodeDataDO, SID sid,
			Locale locale, boolean getKeyMapping) throws ApplicationException {
		// Defaults audienceTrtsOnly and allowDuplicates to false.
		return getExportHelper(nodeDataDO,sid,locale,getKeyMapping, false, false);
	}

	/**
	 * Builds the export helper for the given node data.
	 */
	protected ExportProxyHelper getExportHelper(NodeDataDO nodeDataDO, SID sid,
			Locale locale, boolean getKeyMapping, boolean audienceTrtsOnly, boolean allowDuplicates) throws ApplicationException {
		
		List<DataPatternDO> dataPatterns = 
			getMAFlow().getDataPatterns(getSID(), new DataPatternContextDO(nodeDataDO.getNodeId()));
		
		List fieldInfoTags = WebAppContext.getFieldInfoGroupBean()
				.getAllFieldInfoTags(sid);
		
		Campaign camp = getMAFlow().getCampaign();
		CampaignDefinitionDO campDef = null;
		// Starts at 9 and gains bit 2 when a campaign exists: 9 | 2 = 11. A communication node
		// replaces this with 63 below.
		int nodeMask = 9; 
		if (camp != null) {
			campDef = camp.getDefinition();
			nodeMask = nodeMask | 2;
		}

		CommunicationDefinitionDO commDef = null;
		List treatments = null;
		boolean useExternalTreatments = false;
		boolean useNameForTreatments = false;
		if (nodeDataDO instanceof CommunicationDO) {
			CommunicationDO commDO = (CommunicationDO) nodeDataDO;
			commDef = commDO.getCommunicationDefinition();
			//if audienceTrtsOnly flag is set, we are exporting cell audience treatments only.  Only valid for commdefs
			if (audienceTrtsOnly) {
				List<TreatmentDO> cellTreatmentDOList = new ArrayList<TreatmentDO>();
				List<AudienceDO> cells = commDO.getAudienceList();
				Set<String> treatmentKeys = new HashSet<String>();
				// Treatments are deduplicated across cells by their summary key. The first
				// occurrence is kept, in cell order.
				for (AudienceDO cell: cells) {
					List<TreatmentDO> cellTreatments = cell.getTreatmentList();
					if ((cellTreatments != null) && (!cellTreatments.isEmpty())) {
						for (TreatmentDO treatment: cellTreatments) {
							String key = TreatmentOptimizeSummaryDO.getKey(treatment);
							if (!treatmentKeys.contains(key)) {
								treatmentKeys.add(key);
								cellTreatmentDOList.add(treatment);
							}
						}
					}
				}
				treatments = cellTreatmentDOList;
				
			} else { //otherwise we use the communication reference list for all treatments.
				// A reference that cannot be resolved in the audience list is dropped. Only a null
				// reference list falls back to the campaign treatment universe; an empty list
				// stays empty.
				List<TreatmentReferenceDO> treatmentRefDOs = commDO.getTreatmentsToDisplay();
				if (treatmentRefDOs != null) {
					treatments = new ArrayList<TreatmentDO>();
					for (TreatmentReferenceDO treatmentRefDO : treatmentRefDOs) {
						TreatmentDO treatmentDO = AudienceDO.getTreatmentInAudienceList(commDO.getAudienceList(),treatmentRefDO);
						if (treatmentDO != null) {
							treatments.add(treatmentDO);
						}
					}
				}
				if (null == treatments && null != camp && null != camp.getCampaignDO())  {
					treatments = camp.getCampaignDO().getTreatmentUniverse();
				}
			}
			// These flags are read only for communication nodes and stay false otherwise.
			BusinessContextDO context = getCIFlow().getMASession().getBusinessContext();
			useExternalTreatments = context.getUseExternalTreatmentList();
			useNameForTreatments = context.getTreatmentColumnsShowName();
			
			nodeMask = 63;
			
			// campDef is assigned only when the flow has a campaign, so a communication node is
			// expected to have one. Setting bit 0x10 and then XOR-ing it always clears it,
			// whatever its prior state. For example, 63 | 0x10 = 63, then 63 ^ 0x10 = 47.
			if (!campDef.isOptimizationCampaign()) {
				//clear the 0x10 flag if NOT an optimization campaign
				nodeMask = nodeMask | 0x10;
				nodeMask = nodeMask ^ 0x10;
			}
		}

		// This is true only when this is an MAExportNode and its first input node has type 101.
		// Later input nodes are not checked.
		boolean hideMarketingCellFields = thisNodeExportNodeInputNodeIsCommunication();

		ExportProxyHelper helper = new ExportProxyHelper(dataPatterns,
				fieldInfoTags, campDef, commDef, useExternalTreatments,
				treatments, useNameForTreatments, nodeMask, getSubjectID(), locale, getKeyMapping, hideMarketingCellFields, allowDuplicates);

		return helper;
	}

	/**
	 * Returns the List<ExportDO> that represents the given values of
	 * exportDOList
	 * 
	 * @param sid
	 * @param commDefinition
	 * @param exportNode
	 * @param exportVOs
	 * @param helper
	 * @throws ApplicationException
	 */
	protected List<ExportDO> getExportDOList(SID sid,
			CommunicationDefinitionDO commDefinition, ExportNodeDataDO exportNode,
			List<ExportVO> exportVOs, ExportProxyHelper helper)
			throws ApplicationException {
		
		// A null list yields an empty result with no validation and no exception.
		if (exportVOs == null)
			return new ArrayList<ExportDO>(0);
		
		// Several existing exports can share a definition id, so each id maps to a list. The
		// communication definition's exports take precedence over the export node's.
		Map<String, List<ExportDefinitionDO>> exportDefinitionMap = new HashMap<String, List<ExportDefinitionDO>>();
		List<ExportDO> exportDOs = null;
		if (commDefinition != null)
			exportDOs = commDefinition.getExportData();
		else if (exportNode != null)
			exportDOs = exportNode.getExportDOList();
		if (exportDOs != null){
			for (Iterator<ExportDO> iter = exportDOs.iterator(); iter.hasNext();) {
				ExportDO exportDO = iter.next();
				ExportDefinitionDO definition = exportDO.getExportDefinitionDO();
				if(definition != null) {
					List<ExportDefinitionDO> definitions = exportDefinitionMap.get(definition.getId());
					if (definitions == null){
						definitions = new ArrayList<ExportDefinitionDO>(4);
						exportDefinitionMap.put(definition.getId(), definitions);
					}
					definitions.add(definition);
				}
			}
		}
		ExportManagerBean exportManager = WebAppContext.getExportManagerBean();

		List<ExportDO> exportDOList = new ArrayList<ExportDO>();
				
		ProblemReport pr = null;
		for (Iterator<ExportVO> exportIter = exportVOs.iterator(); exportIter.hasNext();) {	
			ExportVO exportVO = exportIter.next();
			ExportDO exportDO = new ExportDO();
			
			boolean ci360Export = exportVO.outputType == 9;
			Map keyToFieldsMap = helper.getKeyToFieldsMap();
	
			ExportDefinitionDO exportDefinition = null;
			// Newly added exports load their definition from the export manager. Existing ones
			// reuse a definition already attached to this node, and it stays null if none matches.
			if (exportVO.newlyAdded){
				exportDefinition = exportManager.getExportDefinition(sid, exportVO.exportDefinitionId, true);
			}
			// Type 9 exports skip the field-existence check.
			if (!ci360Export){
				if(!exportVO.newlyAdded)
				{ 
					List<ExportDefinitionDO> definitions = exportDefinitionMap.get(exportVO.exportDefinitionId);
					if (CollectionUtil.hasEntries(definitions)){
						// Use the first export definition found for this exportDO.							
						exportDefinition = (ExportDefinitionDO)definitions.get(0);
					}
				}
				pr = helper.validateExportFieldsExist(exportVO, exportDefinition, pr);
			}
			
			// Problems accumulate in pr across iterations, so once any export fails the field
			// check, this and every later export is left out of the list. The problems are still
			// reported because the method throws below.
			if (! ProblemReport.hasProblems(pr)) {
				if (exportVO.newlyAdded){
					exportDO.updateDO(exportVO, exportDefinition, keyToFieldsMap);			
				}
				else
					exportDO.updateDO(exportVO, exportDefinitionMap, keyToFieldsMap);
				exportDOList.add(exportDO);
			}
		}

		// Validate export name and path
		pr = validateFlexUI(sid, exportDOList,pr);

		// Any problem from the field checks or from validateFlexUI aborts the whole call. No
		// partial list is returned.
		if (ProblemReport.hasProblems(pr)){
			throw new UserException(pr);
		}
		
		return exportDOList;
	}

	
	/**
	 * Returns the List<ExportDO> that represents the given values of
	 * exportDOList
	 * 
	 * @param sid
	 * @param commDefinition
	 * @param exportNode
	 * @param exportVOs
	 * @param keyToFieldsMap
	 * @throws ApplicationException
	 */
	public static List<ExportDO> computeExportDOList(SID sid,
			CommunicationDefinitionDO commDefinition, ExportNodeDataDO exportNode,
			List<ExportVO> exportVOs, Map<String, ExportFieldKeyDO> keyToFieldsMap)
			throws ApplicationException {
		
		if (exportVOs == null)
			return new ArrayList<ExportDO>(0);
		
		Map<String, List<ExportDefinitionDO>> exportDefinitionMap = new HashMap<String, List<ExportDefinitionDO>>();
		List<ExportDO> exportDOs = null;
		if (commDefinition != null)
			exportDOs = commDefinition.getExportData();
		else if (exportNode != null)
			exportDOs = exportNode.getExportDOList();
		if (exportDOs != null){
			for (Iterator<ExportDO> iter = exportDOs.iterator(); iter.hasNext();) {
				ExportDO exportDO = iter.next();
				ExportDefinitionDO definition = exportDO.getExportDefinitionDO();
				if(definition != null) {
					List<ExportDefinitionDO> definitions = exportDefinitionMap.get(definition.getId());
					if (definitions == null){
						definitions = new ArrayList<ExportDefinitionDO>(4);
						exportDefinitionMap.put(definition.getId(), definitions);
					}
					definitions.add(definition);
				}
			}
		}
		ExportManagerBean exportManager = WebAppContext.getExportManagerBean();

		List<ExportDO> exportDOList = new ArrayList<ExportDO>();
				
		for (Iterator<ExportVO> exportIter = exportVOs.iterator(); exportIter.hasNext();) {	
			ExportVO exportVO = exportIter.next();
			ExportDO exportDO = new ExportDO();
			
			if (exportVO.newlyAdded){
				// A newly added export fetches its definition from the export manager; others
				// resolve through the map of definitions already on the node.
				exportDO.updateDO(exportVO, exportManager.getExportDefinition(sid, exportVO.exportDefinitionId, true), keyToFieldsMap);			
			}
			else
				exportDO.updateDO(exportVO, exportDefinitionMap, keyToFieldsMap);
			exportDOList.add(exportDO);
		}

		return exportDOList;
	}
	
	/**
	 * Returns null unless live seeds are enabled and have a non-null seed list id list.
	 */
	public SeedsDO getSeedsDO(ExportDO exportDO) throws ApplicationException {
		
		if (exportDO != null && exportDO.getLiveSeedsDO() != null &&
				exportDO.getLiveSeedsDO().isSeedsEnabled() &&
				exportDO.getLiveSeedsDO().getSeedListIds() != null){
			SeedsDO seedsDO = WebAppContext.getExportManagerBean().createSeedsDOFromLiveSeedsDO(getSID(), exportDO.getLiveSeedsDO());
			return seedsDO;
		}

		return null;
	}
	
	@Override
	public void cleanupTemporaryOrphanedTableReferences() {
		// The finally block clears the preview table list even when the superclass cleanup throws.
		try {
			super.cleanupTemporaryOrphanedTableReferences();
		} finally {
			//clean up tables that are only used for export preview
			if(null!= exportPreviewTables) {			
				exportPreviewTables.clear();		
			}
		}
	}
		

	private boolean thisNodeExportNodeInputNodeIsCommunication() throws ApplicationException {
		boolean isMatch = false;
		if (this instanceof MAExportNode) {
			List<NodeDO> inputNodes = getInputNodeDOs();
			if (inputNodes != null && inputNodes.size() > 0) {
				NodeDO inputNode = (NodeDO)inputNodes.get(0);
				isMatch = inputNode != null && inputNode.getNodeType() == 101;
			}
		}
		return isMatch;
	}
	
}
