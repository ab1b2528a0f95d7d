package com.ralnoro.analytics.crm.flow.inbound;

import com.ralnoro.analytics.crm.bctx.client.BusinessContextDO;
import com.ralnoro.analytics.crm.client.BaseDO;
import com.ralnoro.analytics.crm.client.CIReferenceDO;
import com.ralnoro.analytics.crm.client.ResourceHelper;
import com.ralnoro.analytics.crm.client.UUID;
import com.ralnoro.analytics.crm.cm.Campaign;
import com.ralnoro.analytics.crm.cm.client.ContactRuleDO;
import com.ralnoro.analytics.crm.cm.client.TreatmentDO;
import com.ralnoro.analytics.crm.custdata.client.CalculatedItemDO;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.ErrorCode;
import com.ralnoro.analytics.crm.error.client.MAProblem;
import com.ralnoro.analytics.crm.error.client.ProblemReport;
import com.ralnoro.analytics.crm.error.client.UserException;
import com.ralnoro.analytics.crm.flow.CIFlow;
import com.ralnoro.analytics.crm.flow.client.FlowDO;
import com.ralnoro.analytics.crm.flow.client.FlowStateID;
import com.ralnoro.analytics.crm.flow.client.IBFlowInterface;
import com.ralnoro.analytics.crm.flow.client.VersionDO;
import com.ralnoro.analytics.crm.flow.ejb.FlowContext;
import com.ralnoro.analytics.crm.flow.inbound.client.EventDataDO;
import com.ralnoro.analytics.crm.flow.inbound.client.ExternalTestCasesDO;
import com.ralnoro.analytics.crm.flow.inbound.client.IBVariableDO;
import com.ralnoro.analytics.crm.flow.inbound.client.TestBatchJobDO;
import com.ralnoro.analytics.crm.flow.inbound.client.TestCaseDO;
import com.ralnoro.analytics.crm.flow.inbound.client.TestCaseResultsDO;
import com.ralnoro.analytics.crm.flow.inbound.generation.NestedTestFlow;
import com.ralnoro.analytics.crm.ma.client.FolderDO;
import com.ralnoro.analytics.crm.ma.ejb.MAConfigBean;
import com.ralnoro.analytics.crm.rdm.BatchSimulationStatusUpdateInterface;
import com.ralnoro.analytics.crm.rdm.RDMDesignTimeFactory;
import com.ralnoro.analytics.crm.security.client.MAUser;
import com.ralnoro.analytics.crm.security.ejb.MASessionHelper;
import com.ralnoro.analytics.crm.spring.WebAppContext;
import com.ralnoro.analytics.crm.util.MAUtil;
import com.ralnoro.analytics.crm.variables.VarHelper;
import com.ralnoro.framework.commons.holders.LocaleHolder;
import com.ralnoro.rtdm.designserver.jaxb.FlowDefinition;
import com.ralnoro.rtdm.designserver.jaxb.SimulationStatusType;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.metadata.DataTableInterface;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Inbound flow that also holds its test cases and batch test jobs. It runs them through
 * RDMDesignTimeFactory and receives batch simulation progress as a
 * BatchSimulationStatusUpdateInterface.
 */
public class IBFlow extends CIFlow 
    implements NestedTestFlow, IBFlowInterface, BatchSimulationStatusUpdateInterface {
	
private List<TestCaseDO> _testCases; // List of TestCaseDO
private List<TestBatchJobDO> _batchJobs; // List of TestBatchJobDO
/**
 * Number of batch jobs of the current run that have not finished yet.
 */
private Integer _runningBatchJobCount;


public VersionDO getDeployedVersion()
	throws ApplicationException {
	return getFlowDOBrief().getDeployedVersion();
}

@Override
public TestCaseDO createTestCase() throws ApplicationException {
	TestCaseDO newTestCase = new TestCaseDO(new UUID().getUUID());

	if(getDecisionCampaignType().equals("decisionTreatmentCampaign")) {
		newTestCase.setRequestVars(BaseDO.deepCopy(getStartNodeInputVariables()));

		// Add treatment-specific reply variables.
		if(getCampaignDO().getTreatmentUniverse() != null &&
			getCampaignDO().getTreatmentUniverse().size() > 0) {
			List<IBVariableDO> treatmentVars = new ArrayList<IBVariableDO>();

			Locale locale = LocaleHolder.get();
			ResourceHelper resource = new ResourceHelper("com.ralnoro.analytics.crm.custdata.client.CustdataResources",locale );

			IBVariableDO treatmentName = new IBVariableDO(resource.getResource("tree.folderItem.treatmentName.txt"),"", 
				6);		
			IBVariableDO treatmentCode = new IBVariableDO(resource.getResource("tree.folderItem.treatmentCode.txt"),"", 
				6);		
			treatmentName.setTestVarInfoId("package.treatmentName");
			treatmentCode.setTestVarInfoId("package.treatmentCode");
			treatmentVars.add(treatmentName);
			treatmentVars.add(treatmentCode);
			newTestCase.setReplyVars(treatmentVars);
		}
	} else {
		EventDataDO event = getEvent();
		
		// Without an event the test case is created with no request or reply variables.
		if (event != null) {
			newTestCase.setRequestVars(BaseDO.deepCopy(event.getRequestVars()));
			newTestCase.setReplyVars(BaseDO.deepCopy(event.getRequiredReplyVars()));
		}
	}
		
	newTestCase.setFlowType(getDecisionCampaignType());

	return newTestCase;
}


@Override
public List getTestCases() 
throws ApplicationException {
// The first call only creates an empty list. Later calls reset results if flagged and then check
// the stored cases.
if (_testCases == null) {
	_testCases = new ArrayList<TestCaseDO>();
} else {
	if (isResetTestCaseResults()) {
		resetTestCaseResults();
	}
	checkTestCases();
}
return _testCases;
}

@Override
public List<TestBatchJobDO> getTestBatchJobs() 
throws ApplicationException {
if (_batchJobs == null) {
	_batchJobs = new ArrayList<TestBatchJobDO>();
}
return _batchJobs;
}

@Override
public List<CalculatedItemDO> getExternalCalcVars(String flowId, String campaignId) 
    throws ApplicationException {
	IBFlow ibFlow = null;
	// A campaign id takes precedence over a flow id. With neither, an empty list is returned.
	if (campaignId != null) {
		Campaign camp = new Campaign(getSID(), campaignId, null, true, false);
		ibFlow = camp.getIBFlow();
	} else {
		if (flowId != null) {
			ibFlow = new IBFlow(getSID(), flowId, null, Boolean.valueOf(true));
		}
	}
	
	if (ibFlow != null && ibFlow.getCalculatedItemDefinitionList() != null) {
		List<CalculatedItemDO> calcVars = ibFlow.getCalculatedItemDefinitionList();
		for (CalculatedItemDO calcVar : calcVars) {
			// Node ids are replaced by node names; a calculated item whose node is not found gets
			// a null node id.
			IBNode ibNode = ibFlow.getNodeLocal(calcVar.getNodeId());
			if (ibNode != null && ibNode.getNodeDO() != null) {
				calcVar.setNodeId(ibNode.getNodeDO().getNodeName());
			} else {
				calcVar.setNodeId(null);
			}
		}
		return calcVars;
	} else {
		return new ArrayList<CalculatedItemDO>();
	}

}

@Override
public List getExternalTestCases(String flowId, String campaignId, FolderDO folder)  
	throws ApplicationException {
	// A new ExternalTestCases helper is created per call, bound to this flow and its session.
	ExternalTestCases externalTestCases = new ExternalTestCases(getSID(), this, getLog());
	return externalTestCases.getExternalTestCases(flowId, campaignId, folder);
}

@Override
public ExternalTestCasesDO getExternalTestCasesFromTable(String flowId, String libName, String tableName)
	throws ApplicationException {
	ExternalTestCases externalTestCases = new ExternalTestCases(getSID(), this, getLog());
	return externalTestCases.getExternalTestCasesFromTable(flowId, libName, tableName);
}

@Override
public List fixupSelectedTestCases(List selectedCases) 
	throws ApplicationException {
	ExternalTestCases externalTestCases = new ExternalTestCases(getSID(), this, getLog());
	return externalTestCases.fixupSelectedTestCases(selectedCases, this);
}

@Override
public void updateTestCases(List<TestCaseDO> testCases)
throws ApplicationException {
// The existing list is cleared in place, so a null or empty argument leaves it empty.
if (_testCases != null) {
	_testCases.clear();
}
if (testCases != null) {
	Iterator<TestCaseDO> iter = testCases.iterator();
	while (iter.hasNext()) {
		Object obj = iter.next();
		// Entries that are not TestCaseDO are skipped. The list is created lazily, only once a
		// valid entry is found.
		if (obj instanceof TestCaseDO) {
			if (_testCases == null) {
				_testCases = new ArrayList<TestCaseDO>();
			}
			
			// Bring decision campaign test case variables into the current format.
			obj = reformatDecisionCampaignTestCaseVariables((TestCaseDO) obj);
			
			_testCases.add((TestCaseDO) obj);
		}
	}
}
}

@Override
public void updateTestBatchJobs(List<TestBatchJobDO> testBatchJobs)
throws ApplicationException {
// A null argument clears the stored jobs without replacing them.
if (_batchJobs != null) {
	_batchJobs.clear();
}
if (testBatchJobs != null) {
	for (TestBatchJobDO batchJob : testBatchJobs) {
		if (_batchJobs == null) {
			_batchJobs = new ArrayList<TestBatchJobDO>();
		}
		_batchJobs.add(batchJob);
	}
}
}

@Override
public TestCaseDO runTestCase(TestCaseDO testCase) 
throws ApplicationException {
try {
	FlowContext.begin();
	ProblemReport problemReport = startTesting(getSID());
					
	if (getDecisionCampaignType().equals("decisionTreatmentCampaign")) {
			List<IBVariableDO> inputVars = testCase.getRequestVars();
			boolean requiredInputVarHasValue = VarHelper.isRequiredVariablesHaveValues(inputVars, getLog());
			if (!requiredInputVarHasValue) {
				getLog().error("A required input variable does not have a value");
				problemReport = ProblemReport.addProblem(new MAProblem("userException", ErrorCode.REQUIRED_INPUT_VARIABLE_NO_VALUE, null /* arg1 */, null /*arg2*/), problemReport);
			}
	}

	if (ProblemReport.hasProblems(problemReport)) {
		throw new UserException(problemReport);
	}

	// nodeMap: node name -> (process variable name -> variable name), built only from IBVariableDO
	// entries.
	Map nodeMap = new HashMap();
	List nodes = getNodeReferenceList();
	// Node name -> node type, for the node kinds listed below.
	Map<String, Integer> nodesToGetAudienceInfo = new HashMap<String, Integer>();

	Iterator it = nodes.iterator();
	while(it.hasNext()) {
		IBNode node = (IBNode)it.next();
        boolean isHiddenNode = node.isHiddenNode();
        
        // Hidden nodes contribute neither variables nor audience info
        if(!isHiddenNode){
            List variables = node.getNodeVariables();
            if (null != variables) {
                Iterator it2 = variables.iterator();
                Map varNameMap = new HashMap();
                while (it2.hasNext()) {
                    Object var = it2.next();
                    if (var instanceof IBVariableDO) {
                        IBVariableDO ibVariableDO = (IBVariableDO)var;
                        varNameMap.put(ibVariableDO.getProcessVariableName(), ibVariableDO.getName());
                    }
                }
                nodeMap.put(node.getName(), varNameMap);
            }
            
            // Nodes that report audience info
            if (node instanceof ReplyNode ||
                node instanceof AddStagedTreatmentsNode ||
                node instanceof RemoveStagedTreatmentsNode ||
                node instanceof CHandRHNode) {
                nodesToGetAudienceInfo.put(node.getName(), node.getType());
            }
        }
	}

	List<FlowDefinition> flows = getRunTimeFlows();
	
	try {
		// Flow path relative to the root data folder
		String flowName = getName();	
		String flowPath = null;
		FolderDO folder = getFlowDOBrief().getFolder();
		BusinessContextDO bcDO = getMASession().getBusinessContext();
		// flowPath stays null when the flow has no folder or the session has no business context.
		if ( folder != null && bcDO != null ) {
			FolderDO rootDataFolder = bcDO.getRootDataFolder();
			flowPath = FolderDO.chopPrefix( rootDataFolder.getFullPathName(), folder.getFullPathName() );
		}
		
		Map<String, Long> countMap = new HashMap<String, Long>();
        // Contact rules keyed by treatment surrogate key; empty when the campaign has no treatment
        // universe.
        Map<Long, List<ContactRuleDO>> treatmentToContactRulesMap = new HashMap<Long, List<ContactRuleDO>>();
        if (getCampaign().getTreatmentUniverse() != null) {
	        for (TreatmentDO treatment : getCampaign().getTreatmentUniverse()) {
	            treatmentToContactRulesMap.put(treatment.getSurrogateKeyNbr(), treatment.getContactRules());
	        }
        }
        
        // runTest fills countMap with this run's node counts; they are merged into the flow's
        // counts just below.
        TestCaseResultsDO testCaseResultsDO = RDMDesignTimeFactory.getInstance().runTest(getSID(), flows, testCase, nodeMap, countMap, flowPath, flowName, nodesToGetAudienceInfo, treatmentToContactRulesMap);
		testCase.setResults(testCaseResultsDO);
		// Save node counts
		incrementNodeCounts(countMap);
		// Calculate dropped counts
		calculateDroppedCounts();
		
		getCampaign().setLastRunDate(new Date());
	} catch (UserException ue) {
		throw ue;
	} catch (ApplicationException ae) {
		throw ae;
	} catch (Exception e) {
		getLog().debug("Caught exception while running a test: ", new Object[] {e});
		throw new UserException(ErrorCode.RDM_TEST_ERROR);
	}
	
	MAUser user = MASessionHelper.getMASession(getSID()).getMAUser();
	testCase.setLastRunBy(user.getDisplayableUserName());
	testCase.setLastRunDate(new Date());
} finally {
	// Paired with FlowContext.begin() above, on both success and failure.
	FlowContext.end();
}
return testCase;	
}

@Override
public List<TestCaseDO> runTestCases(List<TestCaseDO> testCases) 
throws ApplicationException {
try {
	FlowContext.begin();
	ProblemReport problemReport = startTesting(getSID());	
	for (TestCaseDO testCase : testCases) {
		if (getDecisionCampaignType().equals("decisionTreatmentCampaign")) {
			List<IBVariableDO> inputVars = testCase.getRequestVars();
			boolean requiredInputVarHasValue = VarHelper.isRequiredVariablesHaveValues(inputVars, getLog());
			if (!requiredInputVarHasValue) {
				getLog().error("A required input variable does not have a value");
				problemReport = ProblemReport.addProblem(new MAProblem("userException", ErrorCode.REQUIRED_INPUT_VARIABLE_NO_VALUE, null /* arg1 */, null /*arg2*/), problemReport);
			}
		}
	
		// The report accumulates across the loop, so problems from startTesting are thrown on the
		// first iteration. With an empty list the report is never checked.
		if (ProblemReport.hasProblems(problemReport)) {
			throw new UserException(problemReport);
		}
	}

	Map nodeMap = new HashMap();
	List nodes = getNodeReferenceList();
	Map<String, Integer> nodesToGetAudienceInfo = new HashMap<String, Integer>();

	Iterator it = nodes.iterator();
	while(it.hasNext()) {
		IBNode node = (IBNode)it.next();
        boolean isHiddenNode = node.isHiddenNode();
        
        // Hidden nodes contribute neither variables nor audience info
        if(!isHiddenNode){
            List variables = node.getNodeVariables();
            if (null != variables) {
                Iterator it2 = variables.iterator();
                Map varNameMap = new HashMap();
                while (it2.hasNext()) {
                    Object var = it2.next();
                    if (var instanceof IBVariableDO) {
                        IBVariableDO ibVariableDO = (IBVariableDO)var;
                        varNameMap.put(ibVariableDO.getProcessVariableName(), ibVariableDO.getName());
                    }
                }
                nodeMap.put(node.getName(), varNameMap);
            }
            
            // Nodes that report audience info
            if (node instanceof ReplyNode ||
                node instanceof AddStagedTreatmentsNode ||
                node instanceof RemoveStagedTreatmentsNode ||
                node instanceof CHandRHNode) {
                nodesToGetAudienceInfo.put(node.getName(), node.getType());
            }
        }
	}

	List<FlowDefinition> flows = getRunTimeFlows();
	
	try {
		// Flow path relative to the root data folder
		String flowName = getName();	
		String flowPath = null;
		FolderDO folder = getFlowDOBrief().getFolder();
		BusinessContextDO bcDO = getMASession().getBusinessContext();
		if ( folder != null && bcDO != null ) {
			FolderDO rootDataFolder = bcDO.getRootDataFolder();
			flowPath = FolderDO.chopPrefix( rootDataFolder.getFullPathName(), folder.getFullPathName() );
		}
		
		Map<String, Long> countMap = new HashMap<String, Long>();
        Map<Long, List<ContactRuleDO>> treatmentToContactRulesMap = new HashMap<Long, List<ContactRuleDO>>();
        if (getCampaign().getTreatmentUniverse() != null) {
	        for (TreatmentDO treatment : getCampaign().getTreatmentUniverse()) {
	            treatmentToContactRulesMap.put(treatment.getSurrogateKeyNbr(), treatment.getContactRules());
	        }
        }
        
        List<TestCaseResultsDO> testCaseResultsDOs = RDMDesignTimeFactory.getInstance().runTests(getSID(), flows, testCases, nodeMap, countMap, flowPath, flowName, nodesToGetAudienceInfo, treatmentToContactRulesMap);
        int i = 0;
        for (TestCaseDO testCase : testCases) {
			// Results are matched to test cases by position. runTests must return one result per
			// case, in input order.
			testCase.setResults(testCaseResultsDOs.get(i++));
			MAUser user = MASessionHelper.getMASession(getSID()).getMAUser();
			testCase.setLastRunBy(user.getDisplayableUserName());
			testCase.setLastRunDate(new Date());
        }
		// Save node counts
		incrementNodeCounts(countMap);
		// Calculate dropped counts
		calculateDroppedCounts();
		
		getCampaign().setLastRunDate(new Date());
	} catch (UserException ue) {
		throw ue;
	} catch (ApplicationException ae) {
		throw ae;
	} catch (Exception e) {
		getLog().debug("Caught exception while running a test: ", new Object[] {e});
		throw new UserException(ErrorCode.RDM_TEST_ERROR);
	} 
} finally {
	FlowContext.end();
}
return testCases;	
}

@Override
public void runTestBatchJob(List batchJobs)
throws ApplicationException {
try {
	FlowContext.begin();
	
	ProblemReport problemReport = startTesting(getSID());
	
	if (ProblemReport.hasProblems(problemReport)) {
		throw new UserException(problemReport);
	}
	
	List<FlowDefinition> flows = getRunTimeFlows();
	
	try {
		// statusUpdate decrements this counter on every completed job. It must be set before any
		// job starts, or an early callback would unbox a null.
		_runningBatchJobCount = Integer.valueOf(batchJobs.size());
		// The session counter is incremented only when the stored job list is non-empty.
		// statusUpdate and the error path below decrement it.
		if (_batchJobs.size() > 0) {
			// Count the running simulation in the session; the counter is
			// released again once all batch jobs have finished
			MASessionHelper.incrementCounter(getSID());
			
			String executionKey = getCampaign().getCampaignExecutionKey();
			MASessionHelper.getMASession(getSID()).setAttribute(executionKey, true);
			
			// Mark all nodes as running a batch simulation
			updateNodeStatesForBatchSimulation(1);
		}		
		Iterator it = batchJobs.iterator();
	
		while (it.hasNext()) {
			TestBatchJobDO batchJob = (TestBatchJobDO) it.next();
	    
			// Each job gets its own output table, created with the job's overwrite flag and the
			// event's variables.
			BatchTableFactory batchTableFactory = new BatchTableFactory();

			MAUser user = MASessionHelper.getMASession(getSID()).getMAUser();
			DataTableInterface dti = batchTableFactory.createTableForOutput(
					batchJob.getOutputLibName(), 
					batchJob.getOutputTableName(), 
					batchJob.getOverwriteFlag(), 
					getEvent(), 
					user);
	    
			String outputPhysTableName;
			try {
				// Remote and service failures are wrapped so they take the error path below.
				outputPhysTableName = MAUtil.getPhysicalTableName(dti);
			} catch (RemoteException e) {
				throw new ApplicationException(e);
			} catch (ServiceException e) {
				throw new ApplicationException(e);
			}
	    
			String eventPhysName = getEvent().getPhysicalName();
	
			// This flow is passed as the status listener, so progress and completion arrive later
			// through statusUpdate.
			RDMDesignTimeFactory.getInstance().runTestBatchJob(getSID(), eventPhysName, flows, batchJob, outputPhysTableName, this);
		}
	} catch (ApplicationException ae) {
		// Error path: undo the setup above (node states, session execution key, session counter)
		// so the campaign is not left marked as running.
		updateNodeStatesForBatchSimulation(100);
		
		String executionKey = getCampaign().getCampaignExecutionKey();
		MASessionHelper.getMASession(getSID()).removeAttribute(executionKey);
		
		MASessionHelper.decrementCounter(getSID());
		getLog().debug("Caught exception while running a test batch job: ", new Object[] {ae});
		throw ae;
	}
} finally {
	FlowContext.end();
}
}

@Override
public void statusUpdate(String batchJobId, SimulationStatusType statusInfo, Map<String, Long> countDeltaMap)  {
try {
	// Update counts
	updateNodeCounts(countDeltaMap);

	// Update batch job status
	Iterator it = getTestBatchJobs().iterator();
	while (it.hasNext()) {
		TestBatchJobDO batchJob = (TestBatchJobDO)it.next();
		if (batchJob.getId().equals(batchJobId)) {
			MAUser user = MASessionHelper.getMASession(getSID()).getMAUser();
			batchJob.setLastRunBy(user.getDisplayableUserName());
			batchJob.setLastRunDate(new Date());
			boolean completed = false;
			// A null status is treated as a failed, finished run: same status 4 as FATAL_ERROR.
			if (statusInfo == null) {
				completed = true;
				batchJob.setLastRunStatus(4);
			} else {
				batchJob.setLastRunTotalRecordsIn(statusInfo.getTotalTransactions());
				batchJob.setLastRunTotalRecordsOut(statusInfo.getCompletedTransactions());
				
				switch (statusInfo.getState()) {
				case INITIALIZING:
					batchJob.setLastRunStatus(1);
					break;
				case NOT_LOADED:
					batchJob.setLastRunStatus(0);
					break;
				case IN_PROGRESS:
					batchJob.setLastRunStatus(2);
					break;
				case FATAL_ERROR:
					completed = true;
					batchJob.setLastRunStatus(4);
					break;
				case COMPLETE:
					completed = true;
					batchJob.setLastRunStatus(3);
					break;
				default:
					break;
				}
			}
			// Event 202 is fired on every update of a matching job. Event 203 below is fired only
			// when the job has finished.
			WebAppContext.getTaskManagerBean().fireCampaignEvent(getMASession().getSessionId(), 202, getCampaignID());
			
			if (completed) {
				getCampaign().setLastRunDate(new Date());
				// Only finished jobs (null status, FATAL_ERROR or COMPLETE) count down. The
				// shutdown block below runs once, when the last job started by runTestBatchJob
				// reports completion.
				_runningBatchJobCount--;
				if (_runningBatchJobCount == 0) {

					// All batch jobs are complete
					updateNodeStatesForBatchSimulation(100);

					// Save before removing the execution key, so the campaign is stored while it
					// still counts as running.
					saveCampaignSkipPublish();
					
					String executionKey = getCampaign().getCampaignExecutionKey();
					MASessionHelper.getMASession(getSID()).removeAttribute(executionKey);

					if (getCampaign().getCampaignClosing()) {
						String folderName = null;
						FlowDO flowDO = this.getFlowDOBrief();
						if (flowDO != null) {
							FolderDO folderDO = flowDO.getFolderDO();
							if (folderDO != null) {
								folderName = folderDO.toString();
							}							
						}
						CIReferenceDO ciReferenceDO = new
							CIReferenceDO(getId(),	getName(), folderName);
						FlowStateID flowStateID = new FlowStateID(ciReferenceDO, getSID());
						MAConfigBean config = WebAppContext.getMAConfigBean();
						// The campaign is closed before its flow bean state is released.
						getCampaign().closeCampaign();
						config.releaseFlowBeanState(flowStateID);
					}
										
					MASessionHelper.decrementCounter(getSID());
					
				}
			
			WebAppContext.getTaskManagerBean().fireCampaignEvent(getMASession().getSessionId(), 203, getCampaignID());
			}
			// Only the first job with this id is updated.
			break;
		}
	}
	
	getCampaign().setLastRunDate(new Date());
	
} catch (ApplicationException ae) {
	// Errors are printed and not rethrown, so one failing update does not reach the caller of this
	// callback.
	ae.printStackTrace();
}
}

public IBRootNode getIBHeadNode(){
    // Throws ClassCastException if the head node is not an IBRootNode.
    return (IBRootNode)super.getHeadNode();
}

@Override
public String getHeadNodeID(){
    // Null when the flow has no head node.
    return (null == getHeadNode())?null:getHeadNode().getNodeID();
}

}
