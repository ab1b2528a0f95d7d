/*
 * Runs decision flows against test data on a DesignServer and turns the outputs into test case
 * results; it also submits batch simulations and tracks them. runTest and runTests build a
 * TestInput per test case: a header with identity, time zone and optional simulation date, a body
 * with one DataType per request variable, and global values filtered through
 * massageGlobalVariables. They then call designServer.test and convert each TestOutput with
 * RDMTestHelper. runTestBatchJob describes the input and output tables and the time zone handling,
 * submits the simulation, and hands the job ID to pollStatus. pollStatus reports status and
 * per-node count deltas to a listener from a background thread. The _log field is shared by all
 * methods and is only created by getLog.
 */
package com.ralnoro.analytics.crm.rdm;

import com.ralnoro.analytics.crm.bctx.client.BusinessContextDO;
import com.ralnoro.analytics.crm.cm.client.ContactRuleDO;
import com.ralnoro.analytics.crm.cm.client.InboundAssetsInterface;
import com.ralnoro.analytics.crm.custdata.datapattern.LibraryHelper;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.ErrorCode;
import com.ralnoro.analytics.crm.error.client.UserException;
import com.ralnoro.analytics.crm.flow.RunTimeHelper;
import com.ralnoro.analytics.crm.flow.inbound.assets.global.DSReportingLibrefGV;
import com.ralnoro.analytics.crm.flow.inbound.assets.global.DSReportingSchemaGV;
import com.ralnoro.analytics.crm.flow.inbound.client.IBGlobalVariableDO;
import com.ralnoro.analytics.crm.flow.inbound.client.IBVariableDO;
import com.ralnoro.analytics.crm.flow.inbound.client.TestBatchJobDO;
import com.ralnoro.analytics.crm.flow.inbound.client.TestCaseDO;
import com.ralnoro.analytics.crm.flow.inbound.client.TestCaseResultsDO;
import com.ralnoro.analytics.crm.log.Log;
import com.ralnoro.analytics.crm.log.LoggingService;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.security.ejb.MASessionHelper;
import com.ralnoro.analytics.crm.spring.WebAppContext;
import com.ralnoro.rtdm.designserver.DesignServer;
import com.ralnoro.rtdm.designserver.DesignServerException;
import com.ralnoro.analytics.ph.common.jaxb.BatchJobStateType;
import com.ralnoro.analytics.ph.common.jaxb.BatchTimeZoneOverride;
import com.ralnoro.analytics.ph.common.jaxb.Body;
import com.ralnoro.analytics.ph.common.jaxb.DataType;
import com.ralnoro.analytics.ph.common.jaxb.FlowDefinition;
import com.ralnoro.analytics.ph.common.jaxb.GlobalVariableToProcessVariableMapType;
import com.ralnoro.analytics.ph.common.jaxb.GlobalValue;
import com.ralnoro.analytics.ph.common.jaxb.HeaderType;
import com.ralnoro.analytics.ph.common.jaxb.ObjectFactory;
import com.ralnoro.analytics.ph.common.jaxb.SimulationDescriptionType;
import com.ralnoro.analytics.ph.common.jaxb.SimulationStatusType;
import com.ralnoro.analytics.ph.common.jaxb.TestInput;
import com.ralnoro.analytics.ph.common.jaxb.TestOutput;
import com.ralnoro.services.information.metadata.SASLibraryInterface;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.xml.datatype.XMLGregorianCalendar;

public class RDMTestRunner {

	/**
	 * Stays null until getLog first runs, so massageGlobalVariables and the polling thread check
	 * for null and skip logging rather than create it.
	 */
	private Log	_log	= null;

	/**
	 * Sends one input for a single test case in one server call. If several outputs come back,
	 * each is converted and the one built from the last is returned; with no outputs the empty
	 * TestCaseResultsDO created at the start is returned. A DesignServerException is logged with
	 * the case and flow names and rethrown as a UserException carrying RDM_TEST_ERROR.
	 */
	public TestCaseResultsDO runTest(DesignServer designServer, ObjectFactory objFactory, SID sid, List flows, TestCaseDO testCase, Map nodeMap, Map<String, Long> countMap, String flowPath, String flowName,
			Map<String, Integer> nodeNameWithAudienceToTypeMap, Map<Long, List<ContactRuleDO>> treatmentToContactRulesMap) throws ApplicationException {
		// flows must hold at least one FlowDefinition, or get(0) throws. The first flow supplies
		// the event name that names the input and the configuration name used in the error log.
		FlowDefinition flow = (FlowDefinition) flows.get(0);
		String configName = flow.getName();
		String eventName = flow.getEventName();

		try {
			RunTimeHelper runTimeHelper = new RunTimeHelper();
			TestCaseResultsDO result = new TestCaseResultsDO();
			List<TestInput> testInputs = new ArrayList<TestInput>();
			TestInput testInput = objFactory.createTestInput();
			testInput.setName(eventName);

			HeaderType headerType = objFactory.createHeaderType();
			// The identity here comes from the session key only, whereas runTests prefers an
			// identity stored on the test case.
			headerType.setIdentity(com.ralnoro.analytics.crm.rdm.RDMDesignTimeHelper.getSessionKey(sid));

			headerType.setClientTimeZoneID(testCase.getTimeZoneId());
			// The simulation date is added only when the case has a test date. The calendar is
			// built without a time zone argument, and the case's zone is set separately on the
			// SimulationDate.
			if (testCase.getTestDate() != null) {
				HeaderType.SimulationDate simulationDate = objFactory.createHeaderTypeSimulationDate();
				XMLGregorianCalendar testDate = RDMDesignTimeHelper.getXMLGregorianCalendar(testCase.getTestDate());
				String strCal = RDMDesignTimeHelper.convertXMLGregorianCalendarToString(testDate);
				simulationDate.setDate(testDate);
				simulationDate.setTimeZoneID(testCase.getTimeZoneId());
				headerType.setSimulationDate(simulationDate);
			}
			testInput.setHeader(headerType);

			Body body = objFactory.createBody();
			DataType dataType = null;
			List dataTypes = new ArrayList();
			// Request variables become DataType entries in list order, each converted with the
			// case's time zone.
			Iterator it = testCase.getRequestVars().iterator();
			while (it.hasNext()) {
				IBVariableDO ibVar = (IBVariableDO) it.next();
				dataType = runTimeHelper.createDataTypeFromibVar(sid, objFactory, ibVar, testCase.getTimeZoneId());
				dataTypes.add(dataType);
			}
			body.getData().addAll(dataTypes);
			testInput.setBody(body);
			
			// adding the global variables
			RunTimeHelper helper = new RunTimeHelper(); 
			// Defaults are added for globals the flows map but the case lacks, and supplied
			// globals that no flow maps are dropped.
			List<IBVariableDO> globalVars = massageGlobalVariables(testCase.getGlobalVars(), sid, flows);
			List<GlobalValue> globalValues = helper.getGlobalValues(objFactory, globalVars);
			// A null list from getGlobalValues leaves the input with no global values instead of
			// failing on addAll.
			if (globalValues != null) {
				testInput.getGlobalValue().addAll(globalValues);
			}

			testInputs.add(testInput);
			// Reply variables of the case are reset before the server call, so values they held
			// from an earlier run of the same case are not carried over.
			resetReplyValues(testCase);

			String xmlDebugOutput = RDMDesignTimeHelper.generateXMLFromJAXBObject(testInput);
			getLog(sid).debug("Passing in test values:\n" + xmlDebugOutput);

			// All flows go to the server together with the single-element input list.
			List<TestOutput> testOutputs = designServer.test(flows, testInputs);
			Iterator<TestOutput> testOutputIter = testOutputs.iterator();
			while (testOutputIter.hasNext()) {
				TestOutput testOutput = testOutputIter.next();
				RDMTestHelper testHelper = new RDMTestHelper();
				result = testHelper.getTestCaseResult(sid, testOutput, testCase, flow, nodeMap, countMap, flowPath, flowName, nodeNameWithAudienceToTypeMap, treatmentToContactRulesMap);

				if (getLog(sid).isTraceEnabled()) {
					xmlDebugOutput = RDMDesignTimeHelper.generateXMLFromJAXBObject(testOutput);
					getLog(sid).trace("Results for test [" + result.getIndex() + "]\n" + xmlDebugOutput);
				}
			}
			return result;
		} catch (DesignServerException e) {
			getLog(sid).error("Error running a test (" + testCase.getName() + ") with configuration " + configName, e);
			throw new UserException(ErrorCode.RDM_TEST_ERROR);
		}
	}

	/**
	 * Batches every test case into a single designServer.test call and matches outputs back to
	 * cases by position. The server must return outputs in input order and no more outputs than
	 * cases, or testCases.get(i++) throws. Error handling matches runTest, but the log names only
	 * the first case.
	 */
	public List<TestCaseResultsDO> runTests(DesignServer designServer, ObjectFactory objFactory, SID sid, List flows, List<TestCaseDO> testCases, Map nodeMap, Map<String, Long> countMap,
			String flowPath, String flowName, Map<String, Integer> nodeNameWithAudienceToTypeMap, Map<Long, List<ContactRuleDO>> treatmentToContactRulesMap) throws ApplicationException {
		FlowDefinition flow = (FlowDefinition) flows.get(0);
		String configName = flow.getName();
		String eventName = flow.getEventName();

		try {
			RunTimeHelper runTimeHelper = new RunTimeHelper();
			List<TestCaseResultsDO> results = new ArrayList<TestCaseResultsDO>();
			List<TestInput> testInputs = new ArrayList<TestInput>();

			for (TestCaseDO testCase : testCases) {
				// RDMTestCaseHolder holds the current case while its input is built. It is cleared
				// before the server call and set again for each case while its output is
				// converted.
				RDMTestCaseHolder.setTestCase(testCase);
				TestInput testInput = objFactory.createTestInput();

				testInput.setName(eventName);

				HeaderType headerType = objFactory.createHeaderType();
				// A case-specific identity wins; otherwise the session key is used, as in runTest.
				if (testCase.getIdentity() != null) {
					headerType.setIdentity(testCase.getIdentity());
				} else {
					headerType.setIdentity(RDMDesignTimeHelper.getSessionKey(sid));
				}
				headerType.setClientTimeZoneID(testCase.getTimeZoneId());
				if (testCase.getTestDate() != null) {
					HeaderType.SimulationDate simulationDate = objFactory.createHeaderTypeSimulationDate();
					// Unlike runTest, the calendar here is built with the case's time zone.
					XMLGregorianCalendar testDate = RDMDesignTimeHelper.getXMLGregorianCalendar(testCase.getTestDate(), testCase.getTimeZoneId());
					String strCal = RDMDesignTimeHelper.convertXMLGregorianCalendarToString(testDate);
					simulationDate.setDate(testDate);
					simulationDate.setTimeZoneID(testCase.getTimeZoneId());
					headerType.setSimulationDate(simulationDate);
				}
				testInput.setHeader(headerType);

				Body body = objFactory.createBody();
				DataType dataType = null;
				List dataTypes = new ArrayList();
				Iterator it = testCase.getRequestVars().iterator();
				while (it.hasNext()) {
					IBVariableDO ibVar = (IBVariableDO) it.next();
					dataType = runTimeHelper.createDataTypeFromibVar(sid, objFactory, ibVar, testCase.getTimeZoneId());
					dataTypes.add(dataType);
				}
				body.getData().addAll(dataTypes);
				testInput.setBody(body);

				// adding the global variables
				RunTimeHelper helper = new RunTimeHelper(); 
				List<IBVariableDO> globalVars = massageGlobalVariables(testCase.getGlobalVars(), sid, flows);
				List<GlobalValue> globalValues = helper.getGlobalValues(objFactory, globalVars);
				if (globalValues != null) {
					testInput.getGlobalValue().addAll(globalValues);
				}

				testInputs.add(testInput);
				resetReplyValues(testCase);
				if (getLog(sid).isTraceEnabled()) {
					String xmlDebugOutput = RDMDesignTimeHelper.generateXMLFromJAXBObject(testInput);
					getLog(sid).trace("Passing in test values:\n" + xmlDebugOutput);
				}
			}
			// Cleared after every input is built and before the server runs, so no case stays in
			// the holder during the call.
			RDMTestCaseHolder.clear();
			List<TestOutput> testOutputs = designServer.test(flows, testInputs);
			Iterator<TestOutput> testOutputIter = testOutputs.iterator();
			// Walks testCases in step with the outputs. For example, with three cases, outputs 0,
			// 1 and 2 are paired with cases 0, 1 and 2.
			int i = 0;
			while (testOutputIter.hasNext()) {
				TestOutput testOutput = testOutputIter.next();
				RDMTestHelper testHelper = new RDMTestHelper();

				TestCaseDO testCase = testCases.get(i++);
				RDMTestCaseHolder.setTestCase(testCase);
				TestCaseResultsDO result = testHelper.getTestCaseResult(sid, testOutput, testCase, flow, nodeMap, countMap, flowPath, flowName, nodeNameWithAudienceToTypeMap, treatmentToContactRulesMap);
				results.add(result);

				if (getLog(sid).isTraceEnabled()) {
					String xmlDebugOutput = RDMDesignTimeHelper.generateXMLFromJAXBObject(testOutput);
					getLog(sid).trace("Results for test [" + result.getIndex() + "]\n" + xmlDebugOutput);
				}
			}
			// Cleared once all results are built. An exception thrown earlier skips this call.
			RDMTestCaseHolder.clear();
			return results;
		} catch (DesignServerException e) {
			getLog(sid).error("Error running a test (" + testCases.get(0).getName() + ") with configuration " + configName, e);
			throw new UserException(ErrorCode.RDM_TEST_ERROR);
		}
	}

	/**
	 * Returns the global variables to send: the caller's list plus defaults for special globals
	 * the flows use but the caller omitted, minus any variable no flow maps. Example: the caller
	 * supplies X and _SAS_RECORD_HISTORY, and the flows map _SAS_STAGING_VARIABLE and
	 * _SAS_RECORD_HISTORY. The result keeps the caller's _SAS_RECORD_HISTORY, adds
	 * _SAS_STAGING_VARIABLE holding the user name, and removes X.
	 */
	private List<IBVariableDO> massageGlobalVariables(List<IBVariableDO> testCaseGlobalVars, SID sid, List<FlowDefinition> flows) throws ApplicationException {
		// Copying into a new ArrayList lets the method add and remove entries without changing the
		// test case's own list. The IBVariableDO objects themselves are shared.
		List<IBVariableDO> globalVars = new ArrayList<IBVariableDO>(testCaseGlobalVars);

		// The session's business context feeds the two reporting descriptors, which give both the
		// physical names to look for and the fallback values.
		BusinessContextDO bcDO = MASessionHelper.getMASession(sid).getBusinessContext();
		DSReportingLibrefGV reportingLibrefGV = new DSReportingLibrefGV(sid, bcDO);
		DSReportingSchemaGV reportingSchemaGV = new DSReportingSchemaGV(sid, bcDO);

		boolean hasSubjectHashingSaltGV = false;
		boolean hasCHPrepareOnlyGV = false;
		boolean hasRetrieveRemovedTreatmentsGV = false;
		boolean hasReportingLibrefGV = false;
		boolean hasReportingSchemaGV = false;
		// Records which special globals the caller already supplied. Each supplied variable needs
		// a non-null physical name, because equals is called on it.
		for (IBVariableDO globalVar : globalVars) {
			if (globalVar.getPhysicalName().equals("_SAS_STAGING_VARIABLE")) {
				hasSubjectHashingSaltGV = true;
			}
			if (globalVar.getPhysicalName().equals("_SAS_RECORD_HISTORY")) {
				hasCHPrepareOnlyGV = true;
			}
			if (globalVar.getPhysicalName().equals("_SAS_LIST_REMOVED_STAGED_TREATMENTS")) {
				hasRetrieveRemovedTreatmentsGV = true;
			}
			if (globalVar.getPhysicalName().equals(reportingLibrefGV.getPhysicalName())) {
				hasReportingLibrefGV = true;
			}
			if (globalVar.getPhysicalName().equals(reportingSchemaGV.getPhysicalName())) {
				hasReportingSchemaGV = true;
			}
		}

		// now loop through the Global vars in the process
		List<String> gvsUsed = new ArrayList<String>();
		// Collects the caller side of every global-to-process mapping across all flows, keeping
		// each name once.
		for (FlowDefinition tmpFlow : flows) {
			List<GlobalVariableToProcessVariableMapType> mappings = tmpFlow.getGlobalVariableToProcessVariableMappings();
			for (GlobalVariableToProcessVariableMapType mapping : mappings) {
				if (!gvsUsed.contains(mapping.getCaller())) {
					gvsUsed.add(mapping.getCaller());
				}
			}
		}

		// add defaults for global variables the flow uses but the caller didn't supply
		if (gvsUsed.contains("_SAS_STAGING_VARIABLE") && (!hasSubjectHashingSaltGV)) {
			// The default value is the name of the session's current user.
			IBVariableDO newGV = new IBVariableDO("_SAS_STAGING_VARIABLE", "_SAS_STAGING_VARIABLE", 1);
			String userName = MASessionHelper.getMASession(sid).getMAUser().getUserName();
			newGV.setValue(userName);
			globalVars.add(newGV);
		}

		// When used but not supplied, this global defaults to Boolean.FALSE.
		if (gvsUsed.contains("_SAS_RECORD_HISTORY") && !hasCHPrepareOnlyGV) {
			IBVariableDO newGV = new IBVariableDO("_SAS_RECORD_HISTORY", "_SAS_RECORD_HISTORY", 2);
			newGV.setValue(Boolean.FALSE);
			globalVars.add(newGV);
		}

		// When used but not supplied, this global defaults to Boolean.TRUE.
		if (gvsUsed.contains("_SAS_LIST_REMOVED_STAGED_TREATMENTS") && !hasRetrieveRemovedTreatmentsGV) {
			IBVariableDO newGV = new IBVariableDO("_SAS_LIST_REMOVED_STAGED_TREATMENTS", "_SAS_LIST_REMOVED_STAGED_TREATMENTS", 2);
			newGV.setValue(Boolean.TRUE);
			globalVars.add(newGV);
		}

		if (gvsUsed.contains(reportingLibrefGV.getPhysicalName()) && !hasReportingLibrefGV) {
			// First tries the stored global variable definition from the inbound assets service.
			// Any exception falls back to the business context descriptor.
			try {
				InboundAssetsInterface inbound = WebAppContext.getInboundAssets();
				IBGlobalVariableDO gv = inbound.loadGlobalVariable(sid, reportingLibrefGV.getPhysicalName());
				IBVariableDO newGV = new IBVariableDO();
				newGV.setPhysicalName(gv.getPhysicalName());
				newGV.setDescription(gv.getDescription());
				newGV.setType(gv.getType());
				newGV.setValue(gv.getValue());
				globalVars.add(newGV);
			} catch (Exception e) {
				if (_log != null) {
					_log.error("Error loading reporting library global variable, will use business context value instead");
				}
				IBVariableDO newGV = new IBVariableDO();
				newGV.setPhysicalName(reportingLibrefGV.getPhysicalName());
				newGV.setDescription(reportingLibrefGV.getDescription());
				newGV.setType(reportingLibrefGV.getType());

				try {
					// The fallback treats the business context value as a library name and sends
					// that library's libref. If the lookup fails, the name itself is sent as the
					// value.
					SASLibraryInterface lib = LibraryHelper.getLib(sid, (String) reportingLibrefGV.getValue());
					String reportingLibRef = lib.getLibref();
					newGV.setValue(reportingLibRef);
				} catch (Exception e1) {
					if (_log != null) {
						_log.error("Error getting libref from reporting library name, will use reporting library name instead");
					}
					newGV.setValue(reportingLibrefGV.getValue());
				}

				globalVars.add(newGV);
			}
		}

		// Same two-step load as the libref global, except the fallback value is used as is, with
		// no library lookup.
		if (gvsUsed.contains(reportingSchemaGV.getPhysicalName()) && !hasReportingSchemaGV) {
			try {
				InboundAssetsInterface inbound = WebAppContext.getInboundAssets();
				IBGlobalVariableDO gv = inbound.loadGlobalVariable(sid, reportingSchemaGV.getPhysicalName());
				IBVariableDO newGV = new IBVariableDO();
				newGV.setPhysicalName(gv.getPhysicalName());
				newGV.setDescription(gv.getDescription());
				newGV.setType(gv.getType());
				newGV.setValue(gv.getValue());
				globalVars.add(newGV);
			} catch (Exception e) {
				if (_log != null) {
					_log.error("Error loading reporting schema global variable, will use business context value instead");
				}
				IBVariableDO newGV = new IBVariableDO();
				newGV.setPhysicalName(reportingSchemaGV.getPhysicalName());
				newGV.setDescription(reportingSchemaGV.getDescription());
				newGV.setType(reportingSchemaGV.getType());
				newGV.setValue(reportingSchemaGV.getValue());
				globalVars.add(newGV);
			}
		}

		// prune out extra global vars that didn't get used
		Iterator<IBVariableDO> gvIter = globalVars.iterator();
		while (gvIter.hasNext()) {
			IBVariableDO gv = gvIter.next();
			if (!gvsUsed.contains(gv.getPhysicalName())) {
				gvIter.remove();
			}
		}

		return globalVars;
	}

	/**
	 * Returns the job ID as soon as the simulation is submitted. Progress reaches the listener
	 * later, from the thread started in pollStatus, so callers must not expect results on return.
	 */
	public long runTestBatchJob(DesignServer designServer, ObjectFactory objFactory, final SID sid, String eventPhysName, List flows, TestBatchJobDO batchJob, String outputPhysTableName,
			final BatchSimulationStatusUpdateInterface listener) throws ApplicationException {
		SimulationDescriptionType simInfo = new SimulationDescriptionType();
		simInfo.setEventName(eventPhysName);
		simInfo.setInLibraryName(batchJob.getInputLibName());
		simInfo.setInTableName(batchJob.getInputTableName());
		simInfo.setOutLibraryName(batchJob.getOutputLibName());
		simInfo.setOutTableName(outputPhysTableName);
		simInfo.setOverwriteOutputTable(batchJob.getOverwriteFlag());
		// A fixed time zone ID takes precedence and gives GLOBAL. Without one, a per-row column
		// name gives COLUMN; with neither, NONE is set and no column or ID is given.
		if (batchJob.getTimeZoneId() != null) {
			simInfo.setTimeZoneColumnOrId(batchJob.getTimeZoneId());
			simInfo.setTimeZoneOptions(BatchTimeZoneOverride.GLOBAL);
		} else if (batchJob.getPerRowTimeZoneColumnName() != null) {
			simInfo.setTimeZoneColumnOrId(batchJob.getPerRowTimeZoneColumnName());
			simInfo.setTimeZoneOptions(BatchTimeZoneOverride.COLUMN);
		} else {
			simInfo.setTimeZoneOptions(BatchTimeZoneOverride.NONE);
		}
		if (batchJob.getTestDate() != null) {
			HeaderType.SimulationDate simulationDate = objFactory.createHeaderTypeSimulationDate();
			XMLGregorianCalendar testDate = RDMDesignTimeHelper.getXMLGregorianCalendar(batchJob.getTestDate());
			String strCal = RDMDesignTimeHelper.convertXMLGregorianCalendarToString(testDate);
			simulationDate.setDate(testDate);
			simulationDate.setTimeZoneID(batchJob.getTimeZoneId());
		} else if (batchJob.getPerRowTestDateColumnName() != null) {
		}

		try {
			RunTimeHelper helper = new RunTimeHelper(); 
			List<IBVariableDO> globalVars = massageGlobalVariables(batchJob.getGlobalVars(), sid, flows);
			List<GlobalValue> globalValues = helper.getGlobalValues(objFactory, globalVars);
			// submitSimulation receives an empty list rather than null when there are no global
			// values to send.
			if (globalValues == null) {
				globalValues = new ArrayList<GlobalValue>();
			}
			// Only the first flow is passed on to polling, where it is used to map node counts to
			// node names.
			long jobID = designServer.submitSimulation(flows, globalValues, simInfo);
			
			FlowDefinition flow = (FlowDefinition) flows.get(0);

			// Starts the background poller and returns at once.
			pollStatus(designServer, jobID, flow, batchJob.getId(), listener);

			return jobID;
		} catch (DesignServerException e) {
			// Server failures here surface as ApplicationException wrapping the cause, not the
			// UserException used by the test methods.
			throw new ApplicationException(e);
		}
	}

	/**
	 * Polls in a new thread until the job leaves a running state or fails. The listener receives
	 * every status. A null or error status is passed with null counts and ends polling; other
	 * statuses are passed with count deltas.
	 */
	private void pollStatus(final DesignServer designServer, final long jobId, final FlowDefinition flow, final String batchJobId, final BatchSimulationStatusUpdateInterface listener) {
		Thread thread = new Thread(new Runnable() {
			public void run() {
				// Holds the cumulative counts from the last poll that had node counts, so each
				// update reports only the growth since then.
				Map<String, Long> previousCountMap = null;
				RDMTestHelper testHelper = new RDMTestHelper();
				int i = 0;
				try {
					while (true) {
						Map<String, Long> countDeltaMap = null;
						SimulationStatusType status = designServer.getSimulationStatus(jobId);
						if (status == null) {
							if (_log != null) {
								_log.error("Returned from designServer.getSimulationStatus.  Status is null");
							}
							listener.statusUpdate(batchJobId, status, null);
							return;
						} else if (status.isError()) {
							listener.statusUpdate(batchJobId, status, null);
							return;
						} else {
							List<SimulationStatusType.NodeCount> nodeCounts = status.getNodeCounts();
							// When a poll has no node counts, the delta stays null and
							// previousCountMap keeps the older counts.
							if (nodeCounts != null && nodeCounts.size() > 0) {
								Map<String, Long> countMap = testHelper.getCountMap(nodeCounts, flow);
								if (previousCountMap == null) {
									countDeltaMap = countMap;
								} else {
									// Example: previous {A:100} and current {A:250, B:40} give
									// {A:150, B:40}. A node present before but missing now is left
									// out of the delta.
									countDeltaMap = new HashMap<String, Long>();
									for (String nodeName : countMap.keySet()) {
										if (previousCountMap.containsKey(nodeName)) {
											countDeltaMap.put(nodeName, countMap.get(nodeName) - previousCountMap.get(nodeName));
										} else {
											countDeltaMap.put(nodeName, countMap.get(nodeName));
										}
									}
								}
								previousCountMap = countMap;
							}
						}
						listener.statusUpdate(batchJobId, status, countDeltaMap);
						BatchJobStateType state = status.getState();
						// Polling continues only for IN_PROGRESS, INITIALIZING and NOT_LOADED. Any
						// other state ends it right after that status has been sent to the
						// listener.
						if (state == BatchJobStateType.IN_PROGRESS || state == BatchJobStateType.INITIALIZING || state == BatchJobStateType.NOT_LOADED) {
							// poll less often the longer the job runs
							if (i < 6) {
								// With i counting finished waits: waits 0–5 last 10 s (one minute
								// in total), waits 6–13 last 30 s (four minutes), and waits 14–38
								// last 60 s (25 minutes). After about 30 minutes every wait is 5
								// minutes.
								Thread.sleep(10 * 1000);
							} else if (i < 14) {
								Thread.sleep(30 * 1000);
							} else if (i < 39) {
								Thread.sleep(60 * 1000);
							} else {
								Thread.sleep(5 * 60 * 1000);
							}
						} else {
							return;
						}
						i++;
					}
				} catch (DesignServerException e) {
					// A server error or an interrupt ends polling with a final null status to the
					// listener.
					e.printStackTrace();
					listener.statusUpdate(batchJobId, null, null);
				} catch (InterruptedException e) {
					e.printStackTrace();
					// The interrupt flag is restored before the final null status is sent.
					Thread.currentThread().interrupt();
					listener.statusUpdate(batchJobId, null, null);
				}
			}
		});
		// The thread is started here and never joined, so pollStatus returns while polling
		// continues.
		thread.start();
	}

	/**
	 * Every element of getReplyVars must be an IBVariableDO, because of the cast on the raw
	 * iterator.
	 */
	private void resetReplyValues(TestCaseDO testCase) {
		Iterator it = testCase.getReplyVars().iterator();
		while (it.hasNext()) {
			IBVariableDO ibVar = (IBVariableDO) it.next();
			ibVar.resetValue();
		}
	}

	/**
	 * The log is created once, from the first SID passed in. Later calls return that same log
	 * whatever SID they pass.
	 */
	private Log getLog(SID sid) {
		if (_log == null) {
			LoggingService ls = LoggingService.getInstance();
			String className = this.getClass().getName();
			_log = ls.getLog(sid, className);
		}
		return _log;
	}

}
