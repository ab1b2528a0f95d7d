package com.ralnoro.analytics.crm.flow;
import com.ralnoro.analytics.crm.bctx.client.BusinessContextDO;
import com.ralnoro.analytics.crm.bctx.client.UploadOptionsDO;
import com.ralnoro.analytics.crm.client.DOHelper;
import com.ralnoro.analytics.crm.client.PropInfo;
import com.ralnoro.analytics.crm.client.UUID;
import com.ralnoro.analytics.crm.cm.client.AudienceDO;
import com.ralnoro.analytics.crm.cm.client.CampaignDO;
import com.ralnoro.analytics.crm.cm.client.CampaignDefinitionDO;
import com.ralnoro.analytics.crm.cm.client.CommunicationDO;
import com.ralnoro.analytics.crm.cm.client.CommunicationDefinitionDO;
import com.ralnoro.analytics.crm.cm.client.CustomDetailPageDO;
import com.ralnoro.analytics.crm.cm.client.FieldInfoDO;
import com.ralnoro.analytics.crm.cm.client.FieldInfoTagDO;
import com.ralnoro.analytics.crm.cm.client.TreatmentDO;
import com.ralnoro.analytics.crm.custdata.client.MAQueryInterface;
import com.ralnoro.analytics.crm.custdata.client.StoredProcessInterface;
import com.ralnoro.analytics.crm.custdata.client.SubjectDO;
import com.ralnoro.analytics.crm.custdata.client.VarInfoDO;
import com.ralnoro.analytics.crm.custdata.datapattern.DataPatternManager;
import com.ralnoro.analytics.crm.custdata.datapattern.MATableSet;
import com.ralnoro.analytics.crm.custdata.ejb.DataPatternManagerBean;
import com.ralnoro.analytics.crm.custdata.ejb.PublishStoredProcessData;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.ErrorCode;
import com.ralnoro.analytics.crm.error.client.MAProblem;
import com.ralnoro.analytics.crm.error.client.ProblemReport;
import com.ralnoro.analytics.crm.error.client.UserException;
import com.ralnoro.analytics.crm.export.client.ExportDO;
import com.ralnoro.analytics.crm.export.client.ExportDefinitionDO;
import com.ralnoro.analytics.crm.export.client.ExportDefinitionLineItemDO;
import com.ralnoro.analytics.crm.export.client.ExportFieldKeyDO;
import com.ralnoro.analytics.crm.flow.client.CellNodeDataDO;
import com.ralnoro.analytics.crm.flow.client.NodeDO;
import com.ralnoro.analytics.crm.flow.client.VarRefDO;
import com.ralnoro.analytics.crm.ma.ejb.MAConfigBean;
import com.ralnoro.analytics.crm.spring.WebAppContext;
import com.ralnoro.analytics.crm.task.client.TaskType;
import com.ralnoro.ci.services.staging.persistence.PersistenceManager;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;

public class MACommunicationNode extends MAExportBaseNode implements
		AudienceDOSurrogateKeys, MANodeCopyPaste,
		PastePostReconnectionUpdate, MarketingOutputNode {

	/**
	 * Queues deletion of each listed occurrence onto one shared task sequence. Callers may pass
	 * null to start a new sequence, or pass a sequence from an earlier call so these tasks chain
	 * after the ones already queued. Returns that same sequence, or the new one.
	 */
	public TaskSequenceAndPrecedenceList deleteOccurrenceList(
			List<Integer> occurrenceIDList,
			TaskSequenceAndPrecedenceList taskSequenceAndPrecedenceList)
			throws ApplicationException {
		// A null list is rejected, while an empty list queues nothing but still runs the response
		// node refresh below.
		if (occurrenceIDList == null) {
			StringBuilder errMess = new StringBuilder();
			errMess.append("Null executionID passed to "
					+ "MACommunicationNode#deleteOccurrence in campaign ");
			errMess.append(getCampaignName());
			errMess.append(", communication ");
			errMess.append(getNodeName());
			getLog().error(errMess);
			throw new ApplicationException(errMess);
		}

		// The deletion post processor is attached only when this call creates the sequence; a
		// sequence passed in keeps its own.
		if (taskSequenceAndPrecedenceList == null)
			taskSequenceAndPrecedenceList = new TaskSequenceAndPrecedenceList(
					getSID(), TaskType.TASK_TYPE_FLOW, getCampaignName(),
					new OccurrenceDeletionPostProcessor(getSID(), getMAFlow(),
							getLog()));
		Iterator<Integer> occurrenceIDIterator = occurrenceIDList.iterator();
		while (occurrenceIDIterator.hasNext()) {
			Integer occurrenceNumber = occurrenceIDIterator.next();
			Integer executionID = getCommunicationDO()
					.getExecutionNumberForOccurrenceNumnber(occurrenceNumber);
			getCommunicationDO().getExecutionStatusID(executionID);
			// Only an occurrence whose execution exists and has status exactly "_11" may be
			// deleted. Any other throws, and tasks already added for earlier occurrences stay in
			// the caller's sequence.
			if (executionID == null || getCommunicationDO().getExecutionStatusID(executionID) == null
					|| !("_11".equals(getCommunicationDO().getExecutionStatusID(executionID)))) {
				StringBuilder errMess = new StringBuilder();
				errMess.append("Invalid executionID (");
				errMess.append(executionID);
				errMess.append(") passed to "
						+ "MACommunicationNode#deleteOccurrence in campaign ");
				errMess.append(getCampaignName());
				errMess.append(", communication ");
				errMess.append(getNodeName());
				getLog().error(errMess);
				throw new ApplicationException(errMess);
			}
			BusinessContextDO businessContext = getMAFlow().getMASession()
					.getBusinessContext();
			if (businessContext.isPublishAvailable()) {
				// Publish the deletion when a reporting connection is available
				Long surrogateKeyNumber = getCommunicationDO()
						.getSurrogateKeyNbr(occurrenceNumber.intValue());

				List<String> precedenceList = new ArrayList<String>();

				// When the sequence already holds precedence entries, that same list object is
				// reused and grown, so each new task waits on every task queued before it.
				if (!taskSequenceAndPrecedenceList.getPrecedenceList()
						.isEmpty()) {
					precedenceList = taskSequenceAndPrecedenceList
							.getPrecedenceList();
				}

				// This throws if no surrogate key is stored for the occurrence. The call returns
				// null when publishing is unavailable, which the enclosing check already rules out
				// here.
				MAQueryInterface occurrenceQuery = publishDeletedOccurence(
						surrogateKeyNumber.toString(), getCommunicationDO()
								.getNodeId(), getCommunicationDO().getNodeName(),
						occurrenceNumber, precedenceList);
				if (occurrenceQuery != null) {
					if (precedenceList == null) {
						precedenceList = new ArrayList<String>();
					}
					precedenceList.add(occurrenceQuery.getName());
					taskSequenceAndPrecedenceList.getTaskSequence().add(
							occurrenceQuery);
					setQueryProperties(occurrenceQuery);
				}
				// The contact history task is added after the publish task, so it waits on it
				// through precedenceList.
				if (!isStaging()) {
					// Don't update Contact History for staging executions
					MAQueryInterface historyQuery = updateContactHistory(
							getNodeID(), getNodeName(), executionID,
							occurrenceNumber, "UPOP",
							"OLEXP", precedenceList, true, null);
					if (historyQuery != null) {
						setQueryProperties(historyQuery);

						if (precedenceList == null) {
							precedenceList = new ArrayList<String>();
						}
						precedenceList.add(historyQuery.getName());
						taskSequenceAndPrecedenceList.getTaskSequence().add(
								historyQuery);
					}

				}
				// Stores the grown list back so the next occurrence, and any later caller, chains
				// after these tasks.
				taskSequenceAndPrecedenceList.setPrecedenceList(precedenceList);
			} else {
				// Without a publish connection, mark the occurrence as deleted
				ProblemReport pr = null;
				// Without publishing, the deletion is applied directly instead of being queued as
				// a task.
				markExecutionDeleted(occurrenceNumber, pr);
				if (ProblemReport.hasProblems(pr)) {
					throw new UserException(pr);
				}
			}
		}
		// refresh the state of downstream response tracking nodes
  	if (!getCommunicationDO().isHasSuccessfulExecution()) {
			List<NodeDO> outputNodes = getOutputNodes();
			if (outputNodes != null) {
				Iterator<NodeDO> nodeIter = outputNodes.iterator();
				NodeDO nodeDO;
				while (nodeIter.hasNext()) {
					nodeDO = nodeIter.next();
					// Only downstream nodes of type 12 are cast to MAResponseNode and refreshed;
					// other types are left alone.
					if (12 == nodeDO.getNodeType()) {
						MAResponseNode nodeRef = (MAResponseNode) (getMAFlow()
								.getNodeReference(nodeDO.getId()));
						if (nodeRef != null) {
							nodeRef.setNodeState(nodeRef.updateNodeState());
						}
					}
				}
			}
		}
		return taskSequenceAndPrecedenceList;
	}

	/**
	 * Builds a stored process query that publishes one occurrence deletion to the reporting
	 * library. Returns null when publishing is unavailable and throws when no LIBNAME statement
	 * exists for the reporting libref.
	 */
	private MAQueryInterface publishDeletedOccurence(String communicationSK,
			String nodeID, String nodeName, Integer occurrenceNumber,
			List<String> precedenceTaskList) throws ApplicationException {

		BusinessContextDO businessContext = getMAFlow().getMASession()
				.getBusinessContext();
		if (!businessContext.isPublishAvailable()) {
			if (getLog().isInfoEnabled()) {
				StringBuilder stb = new StringBuilder();
				stb.append("Communication ");
				stb.append(getNodeName());
				stb.append(" in campaign ");
				stb.append(getCampaignName());
				stb.append(" tried to publish delete occurrence ");
				stb.append(occurrenceNumber);
				stb.append(" but no reporting libref has been created");
				getLog().info(stb.toString());
			}
			return null;
		}

		PublishStoredProcessData pspd = new PublishStoredProcessData(getSID());

		pspd.setPurpose("DELETE_COMMUNICATION_OCCURRENCE");
		// Clean is set to N
		pspd.setClean("N");
		String contextName = businessContext.getName();
		String lib = businessContext.getReportingLibref();

		MAConfigBean maConfigLocal = WebAppContext.getMAConfigBean();
		String libStatement = maConfigLocal.getLibRefStatement(getSID(), lib);
		// throw an error if can't find libStatement
		if (libStatement == null) {
			StringBuffer errBuff = new StringBuffer(
					"LibRef statement for business context ");
			errBuff.append(contextName);
			errBuff.append(" and lib ");
			errBuff.append(lib);
			errBuff.append(" could not be found.");
			throw new ApplicationException(errBuff.toString());
		}

		pspd.setBusinessContextName(contextName);

		pspd.setReportingLibref(libStatement);
		UploadOptionsDO uploadOptions = DataPatternManager
				.getInstance().getUploadOptionsDO(getSID(), true);
		pspd.setUploadOptions(uploadOptions);

		pspd.setStreamFormat("xml");

		pspd.setEntityHashMap(new HashMap<>());

		pspd.setDeleteCommSK(communicationSK);
		// Campaign id and name are left blank; the communication surrogate key alone identifies
		// what is deleted.
		pspd.setCampaignID("");
		pspd.setCampaignName("");
		pspd.setCampaignFolder(null);
		DataPatternManagerBean dpml = WebAppContext.getDataPatternManagerBean();
		StoredProcessInterface spi = dpml.createStoredProcess(getSID(), pspd);
		MAQueryInterface maQuery = dpml.createMAQuery(getSID());
		maQuery.setStoredProcess(spi);

		// Add precedence to the query
		maQuery.setExeRule(FlowUtility.getExecutionRule(precedenceTaskList));

		// A fresh UUID plus "_PUB" gives each query a distinct name, which later tasks use in
		// their precedence lists.
		StringBuffer queryName = new StringBuffer(32);
		UUID uuidGen = new UUID();
		queryName.append(uuidGen.getUUID());
		queryName.append("_PUB");
		// setQueryProperties runs first so the entries below are added on top of what it sets,
		// then the map is written back.
		setQueryProperties(maQuery);
		Map<String, Object> propMap = maQuery.getProperties();
		propMap.put("query_type", "publish");

		// add node_id and node_name
		propMap.put("node_id", nodeID);
		propMap.put("node_name", nodeName);

		// Also add occurrence_id and execution_id
		propMap.put("occurrence_id", occurrenceNumber);
		// The lookup throws if the CommunicationDO is not loaded.
		propMap.put("execution_id", getExecutionNumberForOccurrenceNumnber(occurrenceNumber));
		maQuery.setProperties(propMap);
		maQuery.setName(queryName.toString());
		return maQuery;
	}

	/**
	 * Null means the CommunicationDO is not loaded, not that no occurrence exists.
	 */
	public Integer getHighestUsedOccurrenceNumber() throws ApplicationException {
		if (getCommunicationDO() == null)
			return null; // communication CommunicationDO hasn't been loaded yet
		else
			return getCommunicationDO().getHighestUsedOccurrenceNumber();
	}

	/**
	 * Throws rather than skipping when the CommunicationDO is not loaded, so a rollback never
	 * passes silently.
	 */
	public void unDeleteOccurrence(Integer executionNumber)
			throws ApplicationException {
		if (getCommunicationDO() == null) {
			StringBuilder errMess = new StringBuilder();
			errMess.append("Null CommunicationDO when attempting to roll "
					+ "back an occurrence deletion in MACommunicationNode ");
			throw new ApplicationException(errMess);
		}

		getCommunicationDO().unDeleteOccurrence(executionNumber);
	}

	public Integer getExecutionNumberForOccurrenceNumnber(
			Integer occurrenceNumber) throws ApplicationException {
		if (getCommunicationDO() == null) {
			StringBuilder errMess = new StringBuilder();
			errMess.append("Null CommunicationDO when processing an occurrence deletion "
							+ "in MACommunicationNode ");
			throw new ApplicationException(errMess);
		}

		return getCommunicationDO().getExecutionNumberForOccurrenceNumnber(
				occurrenceNumber);
	}
	
	/**
	 * Pollutes the downstream nodes of an optimized communication node.
	 * @throws ApplicationException
	 */
	public void polluteDownstreamFromOptimizedComm() throws ApplicationException {
		// pollute starting from this node
		polluteDownstream(true, getInitialTraversedNodes(false));
	}
	
	/**
	 * Null means the CommunicationDO is not loaded.
	 */
	public Integer getMostRecentExecutionNumber() throws ApplicationException {
		if (getCommunicationDO() == null) return null; 				// communication CommunicationDO hasn't been loaded yet
		else
			return getCommunicationDO().getMostRecentExecutionNumber();
	}
	
	/**
	 * Reports false when the CommunicationDO is not loaded.
	 */
	public boolean isStaging () throws ApplicationException {
		boolean staging = false;
		CommunicationDO commDO = getCommunicationDO();
		if (commDO != null) {
			staging = commDO.isStaging();
		}
		return staging;
	}

	/**
	 * Gathers the variables of every subject with a non-empty id, skipping entries that are not
	 * VarInfoDO and duplicates by equals, in first-seen order. Null or empty input yields an empty
	 * list.
	 */
	private List<VarInfoDO> getVarInfoList(List<SubjectDO> subjDOs) throws ApplicationException {
		List<VarInfoDO> varInfoDOs = new ArrayList<VarInfoDO>();
		DataPatternManagerBean dpmb = WebAppContext.getDataPatternManagerBean();
		if (subjDOs != null) {
			for (SubjectDO subject : subjDOs) {
				if (subject != null && subject.getId() != null && !subject.getId().equals("")) {
					List<?> vars = dpmb.getSubjectVariableList(getSID(), subject.getId());
					if (vars != null) {
						Iterator<?> it2 = vars.iterator();
						while (it2.hasNext()) {
							Object obj2 = it2.next();
							if (obj2 != null && obj2 instanceof VarInfoDO && !varInfoDOs.contains(obj2)) {
								varInfoDOs.add((VarInfoDO) obj2);
							}
						}
					}
				}
			}
		}
		return varInfoDOs;
	}
	
	/**
	 * Keeps only SubjectDO entries with a non-empty id, once each, in the order returned.
	 */
	private List<SubjectDO> getSubjectList() throws ApplicationException {
		List<SubjectDO> subjDOs = new ArrayList<SubjectDO>();
		DataPatternManagerBean dpmb = WebAppContext.getDataPatternManagerBean();
		List<?> allSubjDOs = dpmb.getSubjects(getSID());
		if (allSubjDOs != null) {
			Iterator<?> it = allSubjDOs.iterator();
			while (it.hasNext()) {
				Object obj = it.next();
				if (obj != null && obj instanceof SubjectDO) {
					SubjectDO subjDO = (SubjectDO) obj;
					if (subjDO.getId() != null && !subjDO.getId().equals("") && !subjDOs.contains(subjDO)) {
						subjDOs.add(subjDO);
					}
				}
			}
		}
		return subjDOs;
	}

	/**
	 * The format is set only when the trackingCode export format property is non-empty; the column
	 * name is set as found, even if null.
	 */
	private ExportDefinitionLineItemDO getTrackingCodeExportLineItem(int index) throws ApplicationException {
  	Properties classProps = DOHelper.getProperties(CellNodeDataDO.class);
		ExportDefinitionLineItemDO exportDefinitionLineItemDO = new ExportDefinitionLineItemDO();
    PropInfo propInfo = DOHelper.getPropInfo(CellNodeDataDO.class, "trackingCode");
    ExportFieldKeyDO exportFieldKeyDO = new ExportFieldKeyDO(propInfo);
    exportDefinitionLineItemDO.setExportFieldKey(exportFieldKeyDO);
    exportDefinitionLineItemDO.setFieldPosition(index);
		String exportFormat = (String)classProps.get("trackingCode.export.format");
	  if (exportFormat != null && !exportFormat.equals(""))
	  	exportDefinitionLineItemDO.setFormat(exportFormat);
		String colName = (String)classProps.get("trackingCode.export.defaultColumnName");
	  exportDefinitionLineItemDO.setOutputColumnName(colName);
	  return exportDefinitionLineItemDO;
	}
	
	/**
	 * Exports the variables of the node's subject, or of every subject when the node has none,
	 * plus the tracking code as the last column. With three variables, positions run 1 to 3 and
	 * the tracking code gets 4.
	 */
	private ExportDO getStagingExportDO(CommunicationDO commDO) throws ApplicationException {
		ExportDefinitionDO exportDefinitionDO = new ExportDefinitionDO();
		exportDefinitionDO.setName("SG_" + commDO.getName());
		exportDefinitionDO.setOutputType(5);
		exportDefinitionDO.setAppend(false);
		exportDefinitionDO.setRemoveDups(true);
		List<SubjectDO> subDOs = new ArrayList<SubjectDO>();
		String subjectId = getSubjectID();
		if (subjectId == null) {
			List<SubjectDO> allSubDOs = getSubjectList();
			if (!allSubDOs.isEmpty()) {
				// With no subject on the node, the first subject's id picks the library for the
				// table.
				subjectId = (allSubDOs.get(0)).getId();
			}
			subDOs.addAll(allSubDOs);
		}
		else {
			SubjectDO subDO = DataPatternManager.getInstance().getSubject(getSID(), subjectId);
			if (subDO != null) {
				subDOs.add(subDO);
			}
		}
		// With no subjects at all, an empty subject id is passed on.
		if (subjectId == null) {
			subjectId = "";
		}
		exportDefinitionDO.setSubjectID(subjectId);
		List<VarInfoDO> varInfoDOList = getVarInfoList(subDOs);
	  List<ExportDefinitionLineItemDO> lineItems = new ArrayList<ExportDefinitionLineItemDO>();
	  int index = 1;
		for (VarInfoDO varInfoDO : varInfoDOList) {
			ExportDefinitionLineItemDO exportDefinitionLineItemDO = new ExportDefinitionLineItemDO();
	 	  ExportFieldKeyDO exportFieldKeyDO = new ExportFieldKeyDO(new VarRefDO(varInfoDO));
	    exportDefinitionLineItemDO.setExportFieldKey(exportFieldKeyDO);
	    exportDefinitionLineItemDO.setFieldPosition(index++);
			exportDefinitionLineItemDO.setFormat(varInfoDO.getSasFormat());
			exportDefinitionLineItemDO.setOutputColumnName(varInfoDO.getSasName());
			lineItems.add(exportDefinitionLineItemDO);
		}
    ExportDefinitionLineItemDO code = getTrackingCodeExportLineItem(index++);
    lineItems.add(code);
		exportDefinitionDO.setLineItems(lineItems);

		// A generated unique table name keeps repeated staging runs from sharing a destination.
		String destName = MATableSet.generateUniqueMAStagingTableName();
		String libstmt = DataPatternManager.getInstance().getLibnameForSubject(getSID(), subjectId);
   	ExportDO exportDO = new ExportDO();
		exportDO.setDestinationName(destName);
		exportDO.setLibstmt(libstmt);
		exportDO.setAppendToFile(false);
		exportDO.setExportDefinitionDO(exportDefinitionDO);
 	 	exportDO.setDestinationPath("MATables");
 	 	return exportDO;
	}

	/**
	 * Adds problems only for staging nodes: when exports are configured on the node, and when
	 * inbound is not installed. The persistence check runs only when inbound is installed. Callers
	 * must keep the returned report, since it may be a new object.
	 */
	public ProblemReport validateExportStaging(ProblemReport problemReport) throws ApplicationException {
  	if (isStaging()) {
  		CommunicationDO commDO = getCommunicationDO();
  		String commName = commDO != null ? commDO.getName() : null;
  		String commId = commDO != null ? commDO.getId() : null;
  		List<ExportDO> exportList = getExportDOList();
  		if (exportList !=null && !exportList.isEmpty()) {
  			String[] args = new String[1];
  			args[0] = commName != null ? commName : "";
  			MAProblem problem = new MAProblem(
        		"userException", ErrorCode.NO_EXPORT_STAGING_COMM_NODE, commId, commName, args);
  			problemReport = ProblemReport.addProblem(problem, problemReport);
  		}
  		MAConfigBean maConfig = WebAppContext.getMAConfigBean();
  		if (!maConfig.isInboundInstalled(getSID())) {
  			MAProblem problem = new MAProblem(
    		    "userException", ErrorCode.MISSING_RTDM_FOR_STAGING, commId, commName);
  			problemReport = ProblemReport.addProblem(problem, problemReport);
  		}
  		else if (PersistenceManager.isNullPersistenceEngine()) {
  			MAProblem problem = new MAProblem(
    		    "userException", ErrorCode.MISSING_STAGING_PERSISTENCE, commId, commName);
  			problemReport = ProblemReport.addProblem(problem, problemReport);
  		}
  	}
  	return problemReport;
  }
	
	/**
	 * Links each tag line item of data type 4 to the first matching source field from the
	 * campaign's custom detail pages, the communication definition, or the treatments of its
	 * audiences. Only source fields of data type 1 or 11 are attached. An ApplicationException
	 * during a lookup leaves that line item unchanged and moves on to the next.
	 */
	private void fixUpDateTimeTagFields(CampaignDO campaignDO, ExportDO exportDO) {
		if (exportDO != null) {
			ExportDefinitionDO exportDef = exportDO.getExportDefinitionDO();
			if (exportDef != null) {
				List<ExportDefinitionLineItemDO> lineItems = exportDef.getLineItems();
				if (lineItems != null) {
					for (ExportDefinitionLineItemDO lineItem : lineItems) {
						if (lineItem != null) {
							ExportFieldKeyDO key = lineItem.getExportFieldKey();
							if (key != null && key.isFieldTag()) {
								int dataType = key.getDataType();
								// For a tag field of data type 4, look up the matching
								// campaign, communication or treatment source field
								if (dataType == 4) {
									FieldInfoDO sourceField = null;
									try {
										String tagName = key.getFieldName();
										if (tagName != null) {
											FieldInfoTagDO tag = key.getFieldInfoTagDO();
											if (tag != null) {
												if (key.isFieldCampaignTag()) {
													CampaignDefinitionDO campDef = campaignDO.getDefinition();
													List pages = campDef.getCustomDetailPages();
													if (pages != null) {
													  for (Object obj : pages) {
													  	if (obj instanceof CustomDetailPageDO) {
													  		CustomDetailPageDO page = (CustomDetailPageDO) obj;
													      String pageName = page.getPageLabel();
													      if (pageName != null) {
													          sourceField = campDef.getTaggedUserDefinedField(pageName, tagName, tag.getDataType());
													          // The first page that yields a field wins.
													          if (sourceField != null) break;
													      }
													    }
												    }
												  }
												  }
												  else if (key.isFieldCommunicationTag()) {
														CommunicationDefinitionDO commDef = getCommunicationDO().getCommunicationDefinition();
                            sourceField = commDef.getTaggedUserDefinedField(tagName, tag.getDataType());
                            }
												  else if (key.isFieldTreatmentTag()) {
													  // Treatments are collected across all audiences once
													  // each, in order, so the first treatment that
													  // defines the tag wins.
													  List <TreatmentDO> treatments = new ArrayList <TreatmentDO>();
													  List <AudienceDO> audiences = getCommunicationDO().getAudienceList();
													  if (audiences != null) {
													  	for (AudienceDO audience : audiences) {
													  		if (audience != null) {
													  			List <TreatmentDO> audienceTreats = audience.getTreatmentList();
													  			if (audienceTreats != null) {
													  				for (TreatmentDO treatment : audienceTreats) {
													  					if (treatment != null && treatment.equals(treatment) && !treatments.contains(treatment)) {
													  						treatments.add(treatment);
													  					}
													  				}
													  			}
													  		}
													  	}
													  }
													  for (TreatmentDO treatment : treatments) {
                                sourceField = treatment.getTaggedUserDefinedField(tagName, tag.getDataType());
							  							  if (sourceField != null) break; 
											  							 }
												  }
												// use the found source field for the tag when its data type is 1 or 11
												if (sourceField != null && (sourceField.getDataType() == 1 || 
												    sourceField.getDataType() == 11)) {
                          key.setTagSourceField(sourceField);
                        }
											}
										}
									}
									catch (ApplicationException e) {
										int i = 0;
									}
								}
							}
						}
					}
				}
			}
		}
	}

}
