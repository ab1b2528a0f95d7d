package com.ralnoro.analytics.crm.flow;

import com.ralnoro.analytics.crm.bctx.client.BusinessContextDO;
import com.ralnoro.analytics.crm.cm.client.CampaignDO;
import com.ralnoro.analytics.crm.cm.client.CampaignHelper;
import com.ralnoro.analytics.crm.cm.client.CommunicationDO;
import com.ralnoro.analytics.crm.cm.client.OptimizationResponseMap;
import com.ralnoro.analytics.crm.custdata.client.MAQueryInterface;
import com.ralnoro.analytics.crm.custdata.ejb.VerifySASObjectsStoredProcessData;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.CodingException;
import com.ralnoro.analytics.crm.error.client.ErrorCode;
import com.ralnoro.analytics.crm.error.client.MAProblem;
import com.ralnoro.analytics.crm.error.client.ProblemReport;
import com.ralnoro.analytics.crm.error.client.UserException;
import com.ralnoro.analytics.crm.export.client.ExportDO;
import com.ralnoro.analytics.crm.flow.client.MAFlowInterface;
import com.ralnoro.analytics.crm.flow.client.MemberTableDO;
import com.ralnoro.analytics.crm.integration.IntegrationUtil;
import com.ralnoro.analytics.crm.ma.client.MAConst;
import com.ralnoro.analytics.crm.ma.staging.CommunicationExportStagingData;
import com.ralnoro.analytics.crm.notification.ejb.MAAlertsHelper;
import com.ralnoro.analytics.crm.schedule.client.ScheduleDO;
import com.ralnoro.analytics.crm.security.CapabilityHelper;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.security.ejb.MASessionHelper;
import com.ralnoro.analytics.crm.security.ejb.MASessionInterface;
import com.ralnoro.analytics.crm.task.ejb.Task;
import com.ralnoro.analytics.crm.task.ejb.TaskSequence;
import com.ralnoro.analytics.crm.util.SystemCheck;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.time.StopWatch;

public class MAFlow extends CIFlow implements MAFlowInterface 
{
	/**
	 * FAIL outranks WARNING, which outranks SUCCESS. During one execution the level only ever
	 * rises.
	 */
	private enum SuccessLevel {SUCCESS, WARNING, FAIL}

	/**
	 * Spans the campaign over all its communications, from the earliest schedule start to the
	 * latest schedule end. For example, schedules of days 5 to 10 and days 3 to 8 give days 3 to
	 * 10.
	 */
	private void updateCampaignStartAndEndDates() 
	throws ApplicationException
	{
		Date campStartDate = null;
		Date campEndDate = null;
		
		List commDataList = getAllCommunications();
		if (commDataList != null)
		{
			int len = commDataList.size();
			for (int i=0;i<len;i++)
			{
				CommunicationDO commData = (CommunicationDO) commDataList.get(i);
				ScheduleDO commSchedule = commData.getSchedule();
				Date commStartDate = commSchedule.getStartDate();
				Date commEndDate = commSchedule.getEndDateFromSchedule();
				
				// Both dates come from the first communication; later ones can only widen the
				// range.
				if (campStartDate == null && campEndDate == null)
				{
					// Assign the first ones
					campStartDate = commStartDate;
					campEndDate = commEndDate;
				}
				else
				{
					// find the earliest start date
					if (campStartDate.compareTo(commStartDate) > 0)
						campStartDate = commStartDate;
						
					// find the latest end date
					if ( campEndDate.compareTo(commEndDate) < 0)
						campEndDate = commEndDate;
				}
			} //for
		}
		
		// With no communications, or if either date is still null, the start falls back to the
		// campaign creation date and the end to the default end derived from it.
		if (campStartDate != null && campEndDate != null)
		{
			getCampaignDO().setStartDate(campStartDate);
			getCampaignDO().setEndDate(campEndDate);
		}
		else
		{
			// no dates from communications so use the campaign create
			getCampaignDO().setStartDate(getCampaignDO().getDateCreated());
			getCampaignDO().setEndDate(CampaignHelper.createDefaultEndDate(getCampaignDO().getDateCreated()));
		}
		
	}
	
	@Override
	public void setName(String campName) throws ApplicationException
	{
		getFlowDOBrief().setName(campName);
	}
	
	/**
	 * Runs the validator on the flow, and then sets a problem report 
	 * into the warningErrorMessage attribute of the FlowDO. The validator
	 * will repair the flow in memory.
	 */
	@Override
	public void attemptFlowResurrection()
	throws ApplicationException
	{
		ProblemReport pr = null;
		
		MAFlowValidator fv = new MAFlowValidator(getLog());
		fv.setFlag(0);
		fv.validateAndRepair(getFlowDOBrief(), this ,pr);
		
		// set the problem in the warning message
		getFlowDO().setWarningErrorMessage(pr);
	
	}

	/*
	 *  Export results
	 */
	
	@Override
	public void exportCampaign(TaskSequence maTasks, List exportDOList, ExportCccInfo cccInfo, 
		List exportCccIdMap) throws ApplicationException 
	{
		assertMALicenseValid();
		
		// Only a null list returns early; an empty list passes through and exports nothing.
		if (exportDOList == null)
		{
			String errMess = "exportCampaign called with an empty ExportDO List.";
			getLog().debug(errMess);
			return;
		}
		
		List communicationNodeList = getAllCommunications();
		MACommunicationNode maCommNode = null;
		
		// loop the communications, get the communication info and export each one
		if (communicationNodeList != null)
		{
			// Every export runs for every communication, so 3 communications and 2 ExportDOs give
			// 6 exportNode calls.
			Iterator commNodeIterator = communicationNodeList.iterator();
			while (commNodeIterator.hasNext())
			{
				CommunicationDO communicationDO = (CommunicationDO) commNodeIterator.next(); 
				// Now get the node reference from the collection of nodes.
				maCommNode = (MACommunicationNode) (MACommunicationNode) getMANodeReference(communicationDO.getNodeId() );

				// Allow multiple exports of one communication
				Iterator exportDOIterator = exportDOList.iterator();
				while (exportDOIterator.hasNext())
				{
					ExportDO exportDO = (ExportDO) exportDOIterator.next() ;

					FlowExportUtilities.exportNode(exportDO, maCommNode, maTasks, cccInfo, exportCccIdMap,
						null, false, 
						null, null, null, isForceExecutionAllSQLNodes(), true,
						null, FlowUtility.getListExportDelimiterValue(this.getSID()), new NodeRunContext());
				}
			}
		}
	}

	/*
	 *  Build input queries output
	 */
		
	@Override
	public void buildCampaignInputQueries(TaskSequence maTasks,
				List exportDOList, ExportCccInfo cccInfo, List exportCccIdMap)
	throws ApplicationException 
	{
		if (exportDOList == null)
		{
			String errMess = "exportCampaign called with an empty ExportDO List.";
			getLog().debug(errMess);
			return;
		}
		
		List communicationNodeList = getAllCommunications();
		MACommunicationNode maCommNode = null;
		
		// loop the communications, get the communication info and build the input queries of each one
		if (communicationNodeList != null)
		{
			Iterator commNodeIterator = communicationNodeList.iterator();
			while (commNodeIterator.hasNext())
			{
				CommunicationDO communicationDO = (CommunicationDO) commNodeIterator.next(); 
				// Now get the node reference from the collection of nodes.
				maCommNode = (MACommunicationNode) (MACommunicationNode) getMANodeReference(communicationDO.getNodeId() );

				// Allow multiple exports of one communication
				Iterator exportDOIterator = exportDOList.iterator();
				while (exportDOIterator.hasNext()) 					
				{
					ExportDO exportDO = (ExportDO) exportDOIterator.next() ;
					
					// With a null cccInfo no input queries are built at all, though both loops
					// still run.
					if(cccInfo != null)
					FlowExportUtilities.buildNodeInputQueries(exportDO, maTasks, cccInfo, 
							exportCccIdMap, maCommNode, 
							isForceExecutionAllSQLNodes(), true,
						    null, FlowUtility.getListExportDelimiterValue(this.getSID()), new NodeRunContext());	
								
				}			  			
			}			// end of "while"			
		}
	}

	@Override
	public void updateOptimizationData(SID sid, OptimizationResponseMap moResultMap)
	throws ApplicationException
	{
		FlowOptimizationHelper.updateOptimizationData(sid, moResultMap, this);
	}
	
	public void resetTableCache()
	{
		if (getLog().isDebugEnabled())
			getLog().debug("Clearing table cache");
		
		try
		{
			if (getLog().isDebugEnabled())
				getLog().debug("Delete currently orphaned tables prior to clearing table cache");
			// Orphaned tables are deleted while the cache is still filled. If deletion throws,
			// clearCache is skipped and the exception is only logged.
			getTableFactory().deletePotentiallyOrphanedTables(true);
			
			if (getLog().isDebugEnabled())
				getLog().debug("remove all table names from the table cache");
			getTableFactory().clearCache();
		}
		catch (Exception e)
		{
			getLog().error("Problem deleting orphaned tables", e);
		}
		
	}

	@Override
	public String getCommunicationSubjectID() throws ApplicationException 
	{
		// The subject ID is read from the first communication only. A null list or a null first
		// entry is reported as a user error.
		List communications = getAllCommunications();
		if (communications == null)
		{
			StringBuilder stb = new StringBuilder(120);
						
			stb.append("getCommunicationSubjectID() called on campaign ");
			stb.append(this.getCampaignName());
			stb.append("/ flow ");
			stb.append(this.getFlowDOBrief().getName());
			stb.append(" which has no communications");
			getLog().error(stb);
			throw SystemCheck.createUserException(getSID(), stb);
		}
		CommunicationDO commDO =(CommunicationDO) ( CommunicationDO) communications.get(0);
		if (commDO == null)
		{
			StringBuilder stb = new StringBuilder(120);
						
			stb.append("Unable to retrieve CommDO for communication ");
			stb.append(communications.get(0));
			stb.append(" in campaign ");
			stb.append(this.getCampaignName());
			stb.append("/ flow ");
			stb.append(this.getFlowDOBrief().getName());
			getLog().error(stb);
			throw SystemCheck.createUserException(getSID(), stb);
		}
		
		return commDO.getSubjectID();
	}
 	
	@Override
	public void executeTerminalNodes(List terminalNodeIDList) 
	throws ApplicationException 
	{
		// Exactly one node ID is accepted; an empty list is rejected just like a longer one.
		if (terminalNodeIDList.size() != 1)
		{
			String errMsg = "Execute operation supports a single node - attempting #nodes=" + terminalNodeIDList.size();
			getLog().error(errMsg);
			throw new CodingException(errMsg.toString());
		}
		String nodeId = (String) terminalNodeIDList.get(0);
		
		MANode man = getMANodeReference(nodeId);
		if (man != null)
		{
			
			// The capability check runs before the type dispatch, so a node of an unsupported type
			// still needs MAExecuteCampaign before it is rejected.
			CapabilityHelper.assertMACapability(man.getNodeName(), "MAExecuteCampaign", getLog(), getSID());
			// Type 101 runs through the campaign's communication execution; types 13, 100 and 15
			// run through executeTerminalNodeList; every other type is rejected.
			if (man.getNodeType() == 101)
			{
				getCampaign().executeCommunication(nodeId, Boolean.valueOf(true));
			}
			else if ( man.getNodeType() == 13 ||
					man.getNodeType() == 100 ||
					man.getNodeType() == 15 )
					
			{
				boolean produceExports = true;
				NodeRunContext runContext = new NodeRunContext(); 
				boolean forceExecution = false;
				String occurrenceID = null;
				TaskSequence maTasks = null;
				List<String> nodeIDs = new ArrayList<String>(1);
				nodeIDs.add(nodeId);
				// Exports on, no forced execution, no occurrence, no prebuilt tasks, no save, and
				// not a campaign execution. The single-node list also serves as the executing node
				// IDs for notifications.
				executeTerminalNodeList(nodeIDs, produceExports, forceExecution, occurrenceID, maTasks,false,null,runContext,false,nodeIDs);
			}
			else
			{
				StringBuilder errMsg = new StringBuilder();
				errMsg.append("Execute operation is not supported on this node type - node with ID: ").append(nodeId + " (nodeType=" +man.getNodeType() );
				getLog().error(errMsg);
				throw new CodingException(errMsg.toString());
			}
		}
		else 
		{
			StringBuilder errMsg = new StringBuilder();
			errMsg.append("Attempt to execute a null node - node with ID: ").append(nodeId);
			getLog().error(errMsg);
			throw new CodingException(errMsg.toString());
		}
	}
	 	
	/**
	 * Runs the given terminal nodes and tasks as one parallel task sequence for this campaign
	 * flow. Returns the elapsed time from executeTasksParallel, or null when there is nothing to
	 * run. Execution and staging exceptions are held back until the campaign is saved and the
	 * notifications are sent.
	 */
	public Long executeTerminalNodeList(List terminalNodeIDList, Boolean produceExports, Boolean forceExecution, String occurrenceID, TaskSequence maTasks,boolean saveRequired,List<String> commNodeIDList,NodeRunContext runContext,boolean isExecuteCampaign,List<String> executingNodeIDs)
	throws ApplicationException
	{
		StopWatch myWatch = startTimer();
		
		// assume success until a warning or failure is reported
		SuccessLevel successLevel = SuccessLevel.SUCCESS;  
		
		Long executionElapsedTime=null;

		// When there is nothing to run, the result is null, not an elapsed time of zero. Either
		// node IDs alone or a non-empty task sequence alone is enough to go on.
		if ((terminalNodeIDList == null || terminalNodeIDList.size() == 0) && (maTasks == null || maTasks.size() == 0))
		{
			// nothing to execute
			return executionElapsedTime;
		}
		else
		{
			// A flow without a campaign ID is treated as a diagram and cannot be executed.
			if (getCampaignID() == null)
			{
				StringBuilder errMess = new StringBuilder();
				errMess.append("executeComunicationList() called on a diagram - " );
				errMess.append(getFlowDOBrief().getName());
				errMess.append("/");
				errMess.append(this.getFlowID());
			 
				getLog().error(errMess);
				throw new ApplicationException(errMess);
			}
			else
			{
		
				if (terminalNodeIDList != null && terminalNodeIDList.size() != 0)
				{
					 validateTerminalNodeListForExecution(terminalNodeIDList);
				}
				splitTimer(myWatch, "complete validating comm node list for execution");
			
				TaskSequence taskSequence =null;
				try
				{
					taskSequence = orderExecutableList(terminalNodeIDList, produceExports, forceExecution, occurrenceID,maTasks, runContext);	
				}
				catch (ApplicationException ae)
				{
					// need to unlock the nodes
					unlockAllNodesInTaskSequence(taskSequence);
					throw ae;
					
				}
				taskSequence.addProperty("isExecuteCampaign", isExecuteCampaign);
				
				// check multichannel cells and add upload subject task for it
				if (isExecuteCampaign) {
					List<CINode> nodeReferenceList = getNodeReferenceList();
					for (CINode node: nodeReferenceList) {
						if ((node instanceof MarketingCellNode)) {
							MarketingCellNode mcNode = (MarketingCellNode) node;
							boolean generateMAQueryForS3Upload = mcNode.getMarketingCellNodeDataDO().generateMAQueryForS3Upload();
							if (generateMAQueryForS3Upload) {
								// The suffix is the upload task's key in the sequence. A cell that
								// already has one gets no second task; for example, "X" is skipped
								// when "X_TNG_UPL" is present.
								String taskName = node.getUniqueTaskName() + "_TNG_UPL"; 
								Task task = taskSequence.getTask(taskName);
								if (task!=null) {
									// upload task already in the sequence -> skip it
									continue;
								}
								ProblemReport ci360SubjProblem = null;
								// A subject validation problem skips only this cell; the loop goes
								// on with the other cells.
								ci360SubjProblem = IntegrationUtil.validateCI360NodeSubject(getSID(), ci360SubjProblem, node.getNodeDataDO(), false );
								if (ProblemReport.hasProblems(ci360SubjProblem)) {
									getLog().error("executeTerminalNodeList() - Found CI360 upload validation error for node "+node.getNodeName() + " - " + ci360SubjProblem.getProblemsText());
								    //  CI360Subject upload will not work -> do not generate related SQL queries...
									continue;
								}
								MANode maNode = (MANode) mcNode;
								SID sid = getSID();
								MASessionInterface maSession = MASessionHelper.getMASession(sid);
								@SuppressWarnings("unchecked")
								Map<String, String> tableNamesByCellID = (Map<String, String>) 
										maSession.getAttribute("FlowExportMATableNames");
								
								// The member table is looked up in this order: the cell's own
								// table, then the session map entry for the cell ID, then the
								// single upstream node's own table, then the session map entry for
								// that upstream node ID. A null session map counts as having no
								// entries. If no table is found, no upload query is built for this
								// cell.
								MemberTableDO memberTableDO = mcNode.getMemberTableDO(); // member table of the cell instance
								if (null == memberTableDO) {
									// Try to get member tables from session attribute
									String tableName = tableNamesByCellID==null?null:tableNamesByCellID.get(mcNode.getNodeID());
									if (null == tableName  && null != maNode) {
										MANode upstreamNode = ((MANode)mcNode).getOnlyInputNode();
										if (null != upstreamNode) {
											 memberTableDO = upstreamNode.getMemberTableDO();
											 if (null == memberTableDO) {
												 tableName = null == tableNamesByCellID?null:tableNamesByCellID.get(upstreamNode.getNodeID());
											 }
										}
										
									}
									if (null != tableName) {
										memberTableDO = new MemberTableDO(tableName); // map it
									}
								}
								MAQueryInterface maQueryForS3Upload = null;
								if (null != memberTableDO) {
									boolean uploadSupported = true;
									boolean isOptimizedCampaign = getCampaignDO().isMemberOfOptimizeGroup();
									// A cell counts as optimized only when the campaign is in an
									// optimize group and the node has an optimized communication
									// descendant. Its member table is then checked in MATABLES,
									// and any invalid table stops the upload.
									boolean optimizedCell = isOptimizedCampaign && maNode.hasOptimizedCommDescendant();
									
									if (optimizedCell) {
										// For an optimized cell, upload only if its member table is valid
										VerifySASObjectsStoredProcessData spData = new VerifySASObjectsStoredProcessData(getSID());
										spData.addTable(MAConst.LibRef.MATABLES, memberTableDO.getTableName());
										spData.execute();
										uploadSupported = spData.getResultInstance().getInvalidTables().isEmpty();
									}
									if (uploadSupported) {
										MASessionInterface session = MASessionHelper.getMASession(getSID());
			
							            BusinessContextDO bcDO = session.getBusinessContext();
							            String businessContextName = bcDO.getName();
							            CampaignDO campaignDO = this.getCampaignDO();
							            maQueryForS3Upload = mcNode.generateMAQueryForS3Upload(memberTableDO, null, bcDO, businessContextName, campaignDO, node.getLastRunOn(), node.getNodeDataDO(), node.getNodeDO());
							            
							            getLog().info("executeTerminalNodeList() - CI360 Upload task generation for cell " + node.getNodeName());
									} else {
										getLog().info("executeTerminalNodeList() - CI360 Upload task generation bypassed for optimization cell "
												+ node.getNodeName() + " with no member table.");
									}
								}
					            if (null != maQueryForS3Upload) {
					            	taskSequence.add(maQueryForS3Upload);				            	
					            } 
				            	
							}
						}//if (node instanceof MarketingCellNode)
						
					}//for (CINode node: nodeReferenceList)
				}
				splitTimer(myWatch, "built TaskSequence");
						
				if (!taskSequence.isEmpty())
				{
					List<CommunicationExportStagingData> stagingDataList = null;
					ApplicationException savedException = null;
					try
					{
						// Get the staging data before the tasks are executed
						stagingDataList = getStagingData(taskSequence);

						if (commNodeIDList != null && !commNodeIDList.isEmpty()) {
							taskSequence.addProperty("commNodeIDList", commNodeIDList);
						}
						// notify that execution has started
						sendInstantNotification("Execution", "Started", null, null, executingNodeIDs);
						executionElapsedTime=executeTasksParallel(taskSequence,true);	
					}
					catch (ApplicationException ae)
					{
						// save the exception to be thrown after the results are republished and the campaign is saved
						savedException = ae;
						ProblemReport problems = ae.getProblemReport();
						// The success level comes only from the problem list. An exception with no
						// problem report leaves SUCCESS, yet it is still thrown at the end. If any
						// problem has a code other than WARN_TOO_FEW_CONTROL_GROUP, the level is
						// FAIL; if that warning is the only kind present, the level stays WARNING.
						if (problems != null && problems.getProblemList() != null)
						{
							// Assume that a warning
							successLevel = SuccessLevel.WARNING;
	
							// but any problem other than a too few control group warning means failure
							Iterator probItr = problems.getProblemList().iterator();
							while(probItr.hasNext())
							{
								MAProblem problem = (MAProblem) probItr.next();
								
								// Treat a warning on control group size as non-fatal to the successLevel
								if (problem.getErrorCode() != null && problem.getErrorCode().equals(ErrorCode.WARN_TOO_FEW_CONTROL_GROUP))
								{
									continue;
								}
								successLevel = SuccessLevel.FAIL;
								break;
							} 
						}
					}	
					
					StringBuilder stb = new StringBuilder(60);
					stb.append("Executed list of communications with error level: ");
					stb.append(successLevel);
					stb.append(" in ");
					splitTimer(myWatch, stb.toString());
	
					// Process output data for classical models or analytical model registration 
					try
					{
						// WARNING counts as success here, so staging data after a control group
						// warning is processed as OK. After FAIL it is still processed, with
						// execOk false.
						boolean execOk = (successLevel != SuccessLevel.FAIL);
						// A staging failure forces FAIL. Its problems are merged with those of any
						// earlier execution exception into one UserException.
						processStaging(stagingDataList, execOk);
					}
					catch (ApplicationException ae)
					{
						// Any errors in staging of data 
						// a) overrides success level
						successLevel = SuccessLevel.FAIL;
						// b) are added to any existing exception to be thrown after campaign save
						if (savedException == null)
							savedException = ae;
						else savedException = new UserException(ProblemReport.addAll(ae.getProblemReport(), savedException.getProblemReport()));
										
					}
				
					// Reset the execution publish flag, if the execution failed 
					if ( (SuccessLevel.FAIL == successLevel) && ((getCampaign() != null) && (getCampaignDO() != null))) {
						// Only a failed run clears the execution publish flag; a WARNING run keeps
						// it.
						getCampaign().getCampaignDO().setExecutionPublishDone(false);
					}
					
					// A cancelled sequence skips the publish flags and the save. The alerts and
					// notifications below still go out, and a held exception is still thrown.
					if (!taskSequence.isCancelled())
					{
						try
						{
							//  Ensure changes are not automatically published on save
							this.getCampaign().getCampaignDO().setPublishedOnSave(false);
							
							// When the business context does not publish on save, an incremental
							// publish is forced in two cases: a campaign execution with
							// communication node IDs given, or a non-campaign execution with a
							// non-blank occurrence ID. Otherwise the flag is left as it is.
							boolean autoPublish =this.getMASession().getBusinessContext().isPublishOnCampaignSave();
							boolean commInCampExec = isExecuteCampaign && commNodeIDList!=null && !commNodeIDList.isEmpty();
							boolean commNodeExec = !isExecuteCampaign && occurrenceID!=null && !occurrenceID.trim().equals("");
							// without automatic publish, force an incremental publish when
							// it was a campaign execution with given commNodes or was 
							// communication node execution
							if (!autoPublish && (commInCampExec || commNodeExec)) {
								this.getCampaign().getCampaignDO().setForceIncrementalPublish(true);
							}
					         
							if (saveRequired) {
								splitTimer(myWatch, "Start save");
								saveCampaign();
							}					
						}
						catch (Exception e)
						{
							// A failure while setting the publish flags or saving sends the
							// failure notifications and throws at once. Any exception held from
							// execution is dropped, and the alerts below are not sent.
							getLog().error("Exception saving after execution: ",e);
							ApplicationException ae;
							if (e instanceof ApplicationException)
							{
								ae = (ApplicationException)e;
							}
							else
							{
								ae = new ApplicationException(e);
							}
							
							//Send failure notification
							sendInstantNotification("Execution", "Failure", e.getMessage(), ae, executingNodeIDs);
							MAAlertsHelper.sendAlertNotification(this.getSID(), getUserName(), getCampaignName(), "ExecutionAction", "FailedResults" );		
												
							throw ae;
						}
					}//if not cancelled
									
					// Only FAIL reports failure; a WARNING run sends the completed and successful
					// notifications.
					if (SuccessLevel.FAIL == successLevel)
					{				
						// send notification to alerts
						MAAlertsHelper.sendAlertNotification(this.getSID(), getUserName(), getCampaignName(), "ExecutionAction", "FailedResults" );		
						
						//Send failure notification
						sendInstantNotification("Execution", "Failure", savedException == null ? null : savedException.getMessage(), savedException, executingNodeIDs);
						
					}
					else
					{
						// send notification to alerts
						MAAlertsHelper.sendAlertNotification(this.getSID(), getUserName(), getCampaignName(), "ExecutionAction", "CompletedResults" );		

						//Send success notification
						sendInstantNotification("Execution", "Successful", null, null, executingNodeIDs);
						
					}
					
					// Ensure all exceptions thrown after references have been saved
					if (savedException != null)
					{
						// The held exception is thrown only here, so the save and the
						// notifications happen before the caller sees it.
						stb.setLength(0);
						stb.append("Executed, published and saved list of communications with error level: ");
						stb.append(successLevel);
						stb.append(" in ");
						stopTimer(myWatch, stb.toString(), true);
						throw savedException;
					}
					else
					{
						
						StringBuilder stb1 = new StringBuilder(60);
						stb1.append("Executed, published and saved list of communications with error level: ");
						stb1.append(successLevel);
						stb1.append(" in ");
						stopTimer(myWatch, stb1.toString(), true);
						return executionElapsedTime;
					}
				}				
				else
				{
					// An empty sequence after ordering is treated as a coding error.
					StringBuilder errMsg = new StringBuilder();
					errMsg.append("Empty task list trying to execute List of communications ").append(terminalNodeIDList.toString());
					getLog().error(errMsg.toString());
					throw new CodingException(errMsg.toString());
				}
			}
		}
	}
		
}// MAFlow
