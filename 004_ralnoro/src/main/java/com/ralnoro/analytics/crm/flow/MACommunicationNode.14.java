package com.ralnoro.analytics.crm.flow;
import com.ralnoro.analytics.crm.bctx.client.BusinessContextDO;
import com.ralnoro.analytics.crm.client.BaseVO;
import com.ralnoro.analytics.crm.cm.client.AudienceControlGroupDO;
import com.ralnoro.analytics.crm.cm.client.AudienceDO;
import com.ralnoro.analytics.crm.cm.client.CampaignBriefDO;
import com.ralnoro.analytics.crm.cm.client.CampaignDO;
import com.ralnoro.analytics.crm.cm.client.CampaignDefinitionDO;
import com.ralnoro.analytics.crm.cm.client.ChannelDefinitionDO;
import com.ralnoro.analytics.crm.cm.client.CommunicationDO;
import com.ralnoro.analytics.crm.cm.client.CommunicationDefinitionDO;
import com.ralnoro.analytics.crm.cm.client.CommunicationVO;
import com.ralnoro.analytics.crm.cm.client.ControlGroupConfigDO;
import com.ralnoro.analytics.crm.cm.client.ExecuteOccurrenceVO;
import com.ralnoro.analytics.crm.cm.client.HoldOutConfigVO;
import com.ralnoro.analytics.crm.cm.client.HoldOutControlGroupVO;
import com.ralnoro.analytics.crm.cm.client.MarketingCellVO;
import com.ralnoro.analytics.crm.custdata.client.VarInfoDO;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.ErrorCode;
import com.ralnoro.analytics.crm.error.client.MAProblem;
import com.ralnoro.analytics.crm.error.client.ProblemReport;
import com.ralnoro.analytics.crm.export.client.ExportDO;
import com.ralnoro.analytics.crm.export.client.ExportDefinitionDO;
import com.ralnoro.analytics.crm.export.client.ExportDefinitionLineItemDO;
import com.ralnoro.analytics.crm.export.client.ExportFieldVO;
import com.ralnoro.analytics.crm.export.client.ExportFolderVO;
import com.ralnoro.analytics.crm.export.client.SeedListDO;
import com.ralnoro.analytics.crm.export.client.SeedsDO;
import com.ralnoro.analytics.crm.export.ejb.ExportManagerBean;
import com.ralnoro.analytics.crm.export.ejb.ExportProxyHelper;
import com.ralnoro.analytics.crm.flow.client.ChannelCodesHelper;
import com.ralnoro.analytics.crm.flow.client.FlowScheduleHelper;
import com.ralnoro.analytics.crm.flow.client.MarketingCellNodeDataDO;
import com.ralnoro.analytics.crm.flow.client.NodeDataDO;
import com.ralnoro.analytics.crm.flow.client.NodeDataVO;
import com.ralnoro.analytics.crm.flow.client.SortByDO;
import com.ralnoro.analytics.crm.flow.client.SortByVO;
import com.ralnoro.analytics.crm.flow.client.TestSplitNodeDataDO;
import com.ralnoro.analytics.crm.integration.IntegrationUtil;
import com.ralnoro.analytics.crm.ma.client.FolderDO;
import com.ralnoro.analytics.crm.ma.ejb.MAConfigBean;
import com.ralnoro.analytics.crm.schedule.client.ScheduleDO;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.spring.WebAppContext;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Set;

public class MACommunicationNode 
     extends MAExportBaseNode
  implements AudienceDOSurrogateKeys,  MANodeCopyPaste, PastePostReconnectionUpdate,
     MarketingOutputNode {
	 
	/**
	 * One helper per node, used to update deleted packages after an occurrence is deleted.
	 */
	private final AudienceDoSkHelper audienceDOSKHelper = new AudienceDoSkHelper();
  
	@Override
  	public ProblemReport getWarningsForUpdateNodeData(NodeDataDO nodeDataDO, ProblemReport pr) throws ApplicationException {
		if (nodeDataDO != null) {
			// nodeDataDO must be a CommunicationDO, or the cast throws.
			CommunicationDefinitionDO commDefDO = ((CommunicationDO) nodeDataDO).getCommunicationDefinition();
			if (commDefDO != null) {
				List<ExportDO> exportDOList = commDefDO.getExportData();
				if (exportDOList != null) {
					for (ExportDO exportDO : exportDOList) {
						SeedsDO seedsDO = null;
						// A failure to read seeds must not stop the other exports or the later
						// validations, so the exception is dropped and the export is skipped.
						try {
							seedsDO = getSeedsDO(exportDO);
						}
						catch (ApplicationException ae) {
							// treated as having no seeds
						}
						if (seedsDO != null) {
							ExportDefinitionDO exportDefinitionDO = exportDO.getExportDefinitionDO();
							List<ExportDefinitionLineItemDO> exportDefinitionLineItemDOList = exportDefinitionDO.getLineItems();
							if (exportDefinitionLineItemDOList != null) {
								for (ExportDefinitionLineItemDO exportDefinitionLineItemDO : exportDefinitionLineItemDOList) {
									int sortType = exportDefinitionLineItemDO.getSortType();
									// The warning is added once per line item with sort type 1 or
									// 2, so one export definition can add several identical
									// warnings. It fires only when seeds are enabled and their
									// method is "exportAppend".
									if ((sortType == 1 
											|| sortType == 2)
											&& seedsDO.isSeedsEnabled() && "exportAppend".equals(seedsDO.getSeedsMethod())) {
										pr = ProblemReport.addProblem(new MAProblem("validationWarning",
												ErrorCode.EXPORT_SORT_CRITERIA_OVERRIDE, getNodeID(),
												exportDefinitionDO.getName()), pr);
									}
								}
							}
						}
					}
				}
			}
			
			// These validations run only when node data is present. Each one receives the report
			// returned by the step before, so the report carried forward is always the returned
			// one and never the one first passed in.
			pr = validateCI360Exports((CommunicationDO) nodeDataDO, pr);
			// Note for this instance a warning is generated
			pr = validateCI360Subject(nodeDataDO, true, pr);
			pr = validateABTestOptimizationSettings((CommunicationDO) nodeDataDO, pr);
		}

		return pr;
	}
	
	/**
	 * getWarningsForUpdateNodeData passes true, so subject problems are raised as warnings there.
	 */
	private ProblemReport validateCI360Subject(NodeDataDO nodeData, boolean needEWarning, ProblemReport problemReport) throws ApplicationException {
		problemReport = IntegrationUtil.validateCI360NodeSubject(getSID(), problemReport, nodeData, needEWarning);
		return problemReport;
	}

	public ProblemReport validateSeedLists(SID sid, CommunicationDO commDO, ProblemReport pr) throws ApplicationException {
		List<String> seedListIDs = commDO.getSeedListIds();
		List<String> seedListPathNames = commDO.getSeedListPathNames();
		ExportManagerBean exportManager = WebAppContext.getExportManagerBean();
		return exportManager.validateSeedLists(sid, seedListIDs, seedListPathNames, pr);
	}
	
	@Override
	public NodeDataVO toNodeDataVO(SID sid, NodeDataDO nodeDataDO) throws ApplicationException {
		// The channel definitions are loaded once and reused for the VO, the channel lookup and
		// every export. The root folder path is stripped from the folder paths shown.
		String rootDataFolder = getCIFlow().getMAUser().getBusinessContext().getRootDataFolderPath();
      CommunicationDO commDO = (CommunicationDO) nodeDataDO;
      MAConfigBean maConfig = WebAppContext.getMAConfigBean();
      List<ChannelDefinitionDO> allChannels = maConfig.getAllChannelDefinitions(sid);
      CommunicationVO commVO = (CommunicationVO) commDO.toNodeDataVO(sid, allChannels, rootDataFolder);
		
		CommunicationDefinitionDO definition = commDO.getCommunicationDefinition();
		if(definition != null) {
			Locale locale = getCIFlow().getMASession().getLocale();
			
			//-----based on ExportConfigVO to set its data fields from DO
			ExportProxyHelper helper = getExportHelper(nodeDataDO, sid, locale, false);
			
         commVO.definitionId = definition.getId();
         commVO.definitionName = definition.getName();
         FolderDO defFolder = definition.getFolder();
         if (defFolder != null) {
             commVO.definitionFolderPathName = FolderDO.chopPrefix(rootDataFolder, defFolder.getFullPathName());
         }

			ChannelDefinitionDO cdDO = ChannelCodesHelper.getChannelDefWithCode(allChannels, definition.getChannelCd());
			if(cdDO != null) {
				commVO.channel = cdDO.toChannelDefinitionVO();
			}
			
			List<ExportDO> exportDOs = definition.getExportData();
			if(exportDOs != null) {
				ExportManagerBean exMgr = WebAppContext.getExportManagerBean();
				HashMap<String, SeedListDO> seedListMap = exMgr.getSeedListMap(getSID(), definition);
				// Variable info is fetched only for this definition's seed lists. The map's values
				// are copied into a new list for the call.
				HashMap<String, VarInfoDO> varInfoMap = exMgr.getVarInfoHashMap(getSID(), new ArrayList<SeedListDO>(seedListMap.values()));
				commVO.exportList = new ArrayList<>(exportDOs.size());
				
				for (ExportDO exportDO : exportDOs) {
               commVO.exportList.add(exportDO.toExportVO(allChannels, locale, rootDataFolder, seedListMap, varInfoMap));
            }

				// Preview tables are attached only when the definition has export data.
				commVO.exportPreviewTables = exportPreviewTables;
			}
			
			// this getExportHelper for getting treatment custom details output names
			ExportProxyHelper custDetailsHelper = getExportHelper(nodeDataDO, sid, locale, false, true, true);
	      // get all treatment custom detail output names for all channels
	      List<BaseVO> custDetails = custDetailsHelper.getTreatmentCustomDetailsFields();
	      commVO.availableTreatmentCustomDetailFields = custDetails;
	      
         // The debug text is built only when debug logging is on, because it asks for the export
         // fields of every folder.
         if (getLog().isDebugEnabled()) {
            StringBuilder sb = new StringBuilder("**** toNodeDataVO - treatment custom detail output names: [ ");
            for (BaseVO baseVO : custDetails) {
               if (baseVO instanceof ExportFolderVO) {
                  List<ExportFieldVO> fields = custDetailsHelper.getExportFields((ExportFolderVO)baseVO);
                  for (ExportFieldVO field : fields) {
                     sb.append(field.outputName);
                     sb.append(" ");
                  }
                  sb.append(" ]");
               }
            }
            getLog().debug(sb);
         }
			
			// The available fields come from the first helper, not the custom-details one.
			commVO.availableFields = helper.getAvailableFields();
		}
      // The hold-out config is always set. With no brief it is an empty VO, and a brief without
      // its own config falls back to a new ControlGroupConfigDO.
      CampaignBriefDO campBriefDO = getCampaignBrief();
      if (null == campBriefDO) {
         commVO.holdOutConfig = new HoldOutConfigVO();
      } else {
         ControlGroupConfigDO groupConfig = campBriefDO.getControlGroupConfigDO();
         if (null == groupConfig) {
            groupConfig = new ControlGroupConfigDO();
         }
         commVO.holdOutConfig = groupConfig.toHoldOutConfigVO(campBriefDO);
      }

      // Hold-outs with sizing type 0 take the campaign default count and type 1 the default
      // percentage, overwriting what the DO gave. Other types are left alone. getCampaign() must
      // return a campaign here.
      if (commVO.holdOuts != null) {
         long defaultCount = getCampaign().getControlGroupConfigDefaults().getCount();
         double defaultPercent = getCampaign().getControlGroupConfigDefaults().getPercentage();
         for (HoldOutControlGroupVO holdOutConfigVO : commVO.holdOuts) {
            if (0 == holdOutConfigVO.sizingType) {
               holdOutConfigVO.count = defaultCount;
            } else if (1 == holdOutConfigVO.sizingType) {
               holdOutConfigVO.percentage = defaultPercent;
            }
         }
      }

      List<MarketingCellVO> cellVOs = commVO.marketingCells;
      if (cellVOs != null) {
         // The audience list is read again for every cell. A null list skips every cell, and null
         // audiences are skipped.
         for (MarketingCellVO cellVO : cellVOs) {
            List<AudienceDO> audienceList = commDO.getAudienceList();
            if(null == audienceList) {
               continue;
            }

            for(AudienceDO ado : audienceList) {
               if(null == ado)
                  continue;
               // A cell matches an audience by node ID, and only AB-test-enabled cells are
               // updated. The audience's node ID, its test split data and the cell's
               // testSplitNodeDataVO must all be non-null.
               if(ado.getNodeID().equals(cellVO.cellId) &&
                     cellVO.abTestEnabled) {
                  TestSplitNodeDataDO tsnd = ado.getTestSplitNodeDataDO();
                  List<SortByDO> sortByDOs = tsnd.getSortByList();
                  // The sort list is replaced only when the DO has entries, so an empty list
                  // leaves whatever the VO already holds.
                  if(sortByDOs != null &&
                        !sortByDOs.isEmpty()) {
                     List<SortByVO> sortByVOs = getCIFlow().getSortByVO(sortByDOs);
                     cellVO.testSplitNodeDataVO.sortByList = sortByVOs;
                  }
                  StringBuilder sb = new StringBuilder(
                     "*** toNodeDataVO - updated AB test data.\n");
                  sb.append(tsnd.toString());
                  getLog().info(sb.toString());
               }
            }
         }
      }
		return commVO;
	}
	
	@Override
	public void updateAudienceCellCodes(String inputCellNodeID, MarketingCellNodeDataDO marketingCellNodeDataDO, List<AudienceDO> audienceList, BusinessContextDO bcDO) throws ApplicationException {
		getNodeHelper().getCommunicationHelper().updateAudienceCellCodes(inputCellNodeID, marketingCellNodeDataDO, audienceList, bcDO);
	}
	
	/**
	 * Returns false for a null ID, an unknown cell or a cell whose control group is disabled.
	 * Otherwise the answer comes from the control group helper.
	 */
	public boolean hasNonVisualControlGroup(String cellNodeId) throws ApplicationException {
		if (cellNodeId == null) {
			return false;
		}
		
		AudienceDO audDO = getAudienceDO(cellNodeId);
		if ((audDO != null) && audDO.isControlGroupEnabled()) {
			if (ControlGroupHelper.isCellCanContainNVControlGroup(audDO)) {
				return true;
			}
			else {
				return false;
			}
		}
		return false;
	}
	
	/**
	 * Collects the enabled control groups of all audiences, skipping null audiences and those
	 * without a group. The list may be empty but is never null.
	 */
	private List<AudienceControlGroupDO> getEnabledControlGroups() throws ApplicationException {
		List<AudienceControlGroupDO> enabledList = new ArrayList<>();
		
		CommunicationDO comm = getCommunicationDO();
		if (comm != null) {
			List<AudienceDO> audienceList = comm.getAudienceList();
			if (audienceList != null) {
				Iterator<AudienceDO> audienceIt = audienceList.iterator();
				while (audienceIt.hasNext()) {
					AudienceDO audience = audienceIt.next();
					if ((audience != null) && (audience.getAudienceControlGroupDO() != null)) {
						AudienceControlGroupDO group = audience.getAudienceControlGroupDO();
						if (group.isEnabled()) {
							enabledList.add(group);
						}
					}
				}
			}
		}
		
		return enabledList;
	}
	
	/**
	 * The order matters. With no definition the node is returned with its code untouched. A paste
	 * under the retain-codes setting keeps the existing code. Otherwise a code is generated or
	 * cleared to null.
	 */
	private CommunicationDO updateCommCode(CommunicationDO communicationDO, boolean paste) throws ApplicationException {
		CommunicationDefinitionDO communicationDefinitionDO = communicationDO.getCommunicationDefinition();
		if (communicationDefinitionDO == null) {
			communicationDO.setCommunicationDefinition(null);
			return communicationDO;
		}
		BusinessContextDO bcDO = getBusinessContextDO();
		if (bcDO.isRetainCodesDuringPaste() && paste) {	
			return communicationDO;
		}	
		if ((communicationDefinitionDO.isCodeSettingFromBC() &&
				getMAFlow().getMASession().getBusinessContext().isAutoGenerateCommunicationCodes()) ||
				(!communicationDefinitionDO.isCodeSettingFromBC() && communicationDefinitionDO.isCodeAutoGenerated())) {
			communicationDO.setCode(getNextCommunicationCode(communicationDO));
		}
		else {
			communicationDO.setCode(null);	
		}
		return communicationDO;
	}
	
	@Override
	protected ProblemReport validateAncestorCommsExported(ProblemReport pr, Set<String> visitedNodes) throws ApplicationException {
		pr = super.validateAncestorCommsExported(pr, visitedNodes);
		// After the inherited checks, this node reports itself when its communication has not
		// executed. It requires a CommunicationDO.
		if ( !getCommunicationDO().isExecuted() ) {
			pr = ProblemReport.addProblem( new MAProblem ("userException", ErrorCode.UNEXECUTED_ANCESTOR_COMM,getNodeID(),getNodeName()),pr);
		}
		return pr;
	}
	
	/**
	 * Returns null at the first missing link from flow to campaign to definition to brief.
	 */
	private CampaignBriefDO getCampaignBrief() throws ApplicationException {
		MAFlow maFlow = getMAFlow();
		if (null == maFlow) {
			return null;
		}
		CampaignDO campDO = maFlow.getCampaignDO();
		if (null == campDO) {
			return null;
		}
		CampaignDefinitionDO campDefDO = campDO.getDefinition();
		if (null == campDefDO) {
			return null;
		}
		return campDefDO.getBriefData();
	}
	
	public Long getExecutionTime(Integer executionNbr) throws ApplicationException {
		if (getCommunicationDO() == null) {
			return null;
		}
		return getCommunicationDO().getExecutionTime(executionNbr);
	}
	
	/**
	 * Without an execution history this is a silent no-op, while setExecutionCount throws when the
	 * CommunicationDO is missing.
	 */
	public void setExecutionTime(Integer executionNbr, Long executionTime) throws ApplicationException {
		if (getCommunicationDO() == null || getCommunicationDO().getExecutionHistoryDO() == null) {
			return;
		}
		getCommunicationDO().setExecutionTime(executionNbr, executionTime);
	}
	
	public Long getMostRecentExecutionTime() throws ApplicationException {
		if (getCommunicationDO() == null) {
			return null;
		}
		return getCommunicationDO().getMostRecentExecutionTime();
	}
	
	public Boolean isScheduleUsed() throws ApplicationException {
		if (getCommunicationDO() == null) {
			return Boolean.FALSE;
		}
		return getCommunicationDO().isScheduleUsed();
	}
	
	public String getScheduleFlowId() throws ApplicationException {
		if (getCommunicationDO() == null) {
			return null;
		}
		return getCommunicationDO().getScheduleFlowId();
	}
	
	public Date getScheduledStartDate() throws ApplicationException {
		if (getCommunicationDO() == null) {
			return null;
		}
		return getCommunicationDO().getStartDate();
	}
	
	public Date getScheduledEndDate() throws ApplicationException {
		if (getCommunicationDO() == null) {
			return null;
		}
		return getCommunicationDO().getEndDate();
	}
	
	public void markExecutionExported(Integer executionNumber) throws ApplicationException {
		if (getCommunicationDO() == null) {
			return;
		}
		getCommunicationDO().markExecutionExported(executionNumber, getCampaign().getUserDisplayName(), getCIFlow().getCampaignDO());
	}
	
	public void markExecutionFailed(Integer executionNumber) throws ApplicationException {
		if (getCommunicationDO() == null) {
			return;
		}
		getCommunicationDO().markExecutionFailed(executionNumber, getCampaign().getUserDisplayName(), getCIFlow().getCampaignDO());
	}
	
	/**
	 * Unlike marking an occurrence exported or failed, a missing CommunicationDO here throws after
	 * logging rather than returning quietly.
	 */
	public ProblemReport markExecutionDeleted(Integer occurrenceNumber, ProblemReport problemReport) throws ApplicationException {
		if (getCommunicationDO() == null) {
			StringBuilder stb = new StringBuilder(120);
			stb.append("Null CommunicationDO when attempting to mark an occurrence deleted, communication ").append(getNodeName());
			getLog().error(stb);
			throw new ApplicationException(stb.toString());
		}
		ProblemReport pr = getCommunicationDO().markExecutionDeleted(occurrenceNumber, getCampaign().getUserDisplayName(), getCampaignDO(), problemReport);
		// Deleted packages are updated only when the deletion reported no problems, so a rejected
		// deletion leaves the audience data as it was.
		if ( !ProblemReport.hasProblems( pr ) ) {
			audienceDOSKHelper.updateDeletedPackages(getCIFlow(), getCommunicationDO(), occurrenceNumber);
		}
		return pr;
	}
	
	public void setExecutionCount(Integer executionNumber, Long count) throws ApplicationException {
		if (getCommunicationDO() == null) {
			throw new ApplicationException("Comm node has no CommunicationDO");
			
		}
		getCommunicationDO().setExecutionCount(executionNumber, count);
	}
	
	public Integer getNextUsableOccurrenceNumber() throws ApplicationException {
		if (getCommunicationDO() == null) {
			throw new ApplicationException("Comm node has no CommunicationDO");
			
		}
		return getCommunicationDO().getNextUsableOccurrenceNumber();
	}
	
	/**
	 * Returns null when there is no execution history. A CommunicationDO is required, since it is
	 * not checked for null.
	 */
	public List<ExecuteOccurrenceVO> getExecutionHistory(Date centerPoint, String intervalType, String boundaryType) throws ApplicationException {
		if (getCommunicationDO().getExecutionHistoryDO() == null) {
			return null;
		}
		return getCommunicationDO().getExecutionHistoryList(centerPoint, intervalType, boundaryType);
	}
	
	/**
	 * Returns null unless a most recent export date exists. Otherwise it returns the recorded
	 * history for the given interval.
	 */
	public List<ExecuteOccurrenceVO> getActualAndProjectedExecutionRecordList(Date centerPoint, String intervalType, String boundaryType) throws ApplicationException {
		  List<ExecuteOccurrenceVO> executionOccurrenceVOList = null;
		  //
		  // Determine the Starting Date for Paging
		  //
		  Date scheduleStartDate = FlowScheduleHelper.getStartDate(centerPoint,intervalType,boundaryType);
		  //
		  // Merge Actual History with Most Recent Execution Date
		  //
		  if (getMostRecentExecutionExportDate() != null) {
			  executionOccurrenceVOList = getExecutionHistory(centerPoint,intervalType,boundaryType);
		      if (getMostRecentExecutionExportDate().after(scheduleStartDate)) {
				scheduleStartDate = FlowScheduleHelper.getDatePlusDelta(getMostRecentExecutionExportDate());
			}
		  }
		  if (getScheduleDO() != null) {
		  }
		  
		  return executionOccurrenceVOList;
	}
	
	public Date getMostRecentExecutionExportDate() throws ApplicationException {
		if (getCommunicationDO() == null) {
			return null;
		}
		return getCommunicationDO().getMostRecentExecutionExportDate();
	}
	
	public ScheduleDO getScheduleDO() throws ApplicationException {
		if (getCommunicationDO() == null) {
			return null;
		}
		return getCommunicationDO().getSchedule();
	}
	
	@Override
	public boolean isExecutable() throws ApplicationException {
		return ((getNodeState() == 4) || (getNodeState() == 0));
	}
}
