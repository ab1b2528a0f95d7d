/*
 * Runs decision flows against test data through a DesignServer. runTest and runTests turn test
 * cases into JAXB TestInput documents, each with a header (session identity, time zone and an
 * optional simulation date), a body of request variables and global values. They send them in one
 * test call and turn each TestOutput into a TestCaseResultsDO via RDMTestHelper. runTestBatchJob
 * instead submits a table-to-table simulation and starts a background thread that polls its status
 * and pushes node count changes to a listener. All three filter global variables through
 * massageGlobalVariables against the mappings of every flow, and the first flow in the list
 * supplies event name, configuration name and node lookups.
 */
package com.ralnoro.analytics.crm.rdm;

import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.ErrorCode;
import com.ralnoro.analytics.crm.error.client.UserException;
import com.ralnoro.analytics.crm.flow.RunTimeHelper;
import com.ralnoro.analytics.crm.flow.inbound.client.IBVariableDO;
import com.ralnoro.analytics.crm.flow.inbound.client.TestBatchJobDO;
import com.ralnoro.analytics.crm.flow.inbound.client.TestCaseDO;
import com.ralnoro.analytics.crm.flow.inbound.client.TestCaseResultsDO;
import com.ralnoro.analytics.crm.log.Log;
import com.ralnoro.analytics.crm.log.LoggingService;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.security.ejb.MASessionHelper;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.xml.datatype.XMLGregorianCalendar;

public class RDMTestRunner {

	/**
	 * Created lazily by getLog and shared by every call on this instance; the polling thread only
	 * reads it.
	 */
	private Log _log = null;

	/**
	 * Returns the result built from the outputs; when the server returns several outputs each one
	 * replaces result, so the last is returned, and with no outputs an empty TestCaseResultsDO
	 * comes back.
	 */
	public TestCaseResultsDO runTest(
			DesignServer designServer, ObjectFactory objFactory, SID sid, List flows, TestCaseDO testCase,
			Map nodeMap, Map<String, Long> countMap, String flowPath, String flowName,
			Map<String, Integer> nodeNameWithAudienceToTypeMap) throws ApplicationException {

		String configName;
		String eventName;

		// The first flow supplies the input name and the configuration name used in the error log;
		// flows.get(0) throws on an empty list.
		FlowDefinition flow = (FlowDefinition) flows.get(0);
		configName = flow.getName();
		eventName = flow.getEventName();

		try {

			RunTimeHelper runTimeHelper = new RunTimeHelper();
			TestCaseResultsDO result = new TestCaseResultsDO();
			List<TestInput> testInputs = new ArrayList<TestInput>();

			TestInput testInput = objFactory.createTestInput();
			testInput.setName(eventName);

			HeaderType headerType = objFactory.createHeaderType();
			// The identity carries the session key for sid, tying the run to the caller's session.
			headerType.setIdentity(RDMDesignTimeHelper.getSessionKey(sid));

			headerType.setClientTimeZoneID(testCase.getTimeZoneId());

			// Without a test date no SimulationDate is set, and the header carries only the client
			// time zone.
			if (testCase.getTestDate() != null) {
				HeaderType.SimulationDate simulationDate = objFactory.createHeaderTypeSimulationDate();

				// Converted with the single-argument helper; runTests also passes the test case's
				// time zone here.
				XMLGregorianCalendar testDate = RDMDesignTimeHelper.getXMLGregorianCalendar(testCase.getTestDate());
				simulationDate.setDate(testDate);
				simulationDate.setTimeZoneID(testCase.getTimeZoneId());

				headerType.setSimulationDate(simulationDate);
			}

			testInput.setHeader(headerType);
			Body body = objFactory.createBody();

			List dataTypes = new ArrayList();

			// traverse the incoming (possibly deployed) variable list
			// add to the outgoing list.
			for (Iterator it = testCase.getRequestVars().iterator(); it.hasNext();) {
				IBVariableDO ibVar = (IBVariableDO) it.next();
				// Each request variable becomes one DataType, converted in the test case's time
				// zone and kept in the order of getRequestVars.
				DataType dataType = runTimeHelper.createDataTypeFromibVar(sid, objFactory, ibVar, testCase.getTimeZoneId());
				dataTypes.add(dataType);
			}

			body.getData().addAll(dataTypes);

			testInput.setBody(body);

			RunTimeHelper helper = new RunTimeHelper();

			// Only globals mapped by some flow remain, with defaults added for the three special
			// variables when a flow uses them and the test case omits them.
			List<IBVariableDO> globalVars = massageGlobalVariables(testCase.getGlobalVars(), sid, flows);
			List<GlobalValue> globalValues = helper.getGlobalValues(objFactory, globalVars);

			// getGlobalValues may return null, and then the input goes out with no global values.
			if (globalValues != null){

				testInput.getGlobalValue().addAll(globalValues);
			}

			testInputs.add(testInput);

			// Reply variables go back to their defaults before the run, so values from an earlier
			// run cannot carry into this result.
			resetReplyValues(testCase);

			String xmlDebugOutput = RDMDesignTimeHelper.generateXMLFromJAXBObject(testInput);
			getLog(sid).debug("Passing in test values:\n" + xmlDebugOutput);

			// One call runs all flows against the single input.
			List<TestOutput> testOutputs = designServer.test(flows, testInputs);

			Iterator<TestOutput> testOutputIter = testOutputs.iterator();

			while(testOutputIter.hasNext()) {
				TestOutput testOutput = testOutputIter.next();

				RDMTestHelper testHelper = new RDMTestHelper();
				// Builds the result from this output, the test case and the first flow, passing
				// the node and count maps through unchanged.
				result = testHelper.getTestCaseResult(sid, testOutput, testCase, flow, nodeMap, countMap, flowPath, flowName, nodeNameWithAudienceToTypeMap);

				if (getLog(sid).isTraceEnabled())
				{
					xmlDebugOutput = RDMDesignTimeHelper.generateXMLFromJAXBObject(testOutput);
					getLog(sid).trace("Results for test [" + result.getIndex() +"]\n" + xmlDebugOutput);
				}
			}

			return result;
		}
		catch (DesignServerException e) {
			getLog(sid).error("Error running a test (" + testCase.getName() + ") with configuration " + configName, e);
			throw new UserException(ErrorCode.RDM_TEST_ERROR);
		}
	}

	/**
	 * Builds inputs in the order of testCases, sends them in one call and pairs outputs back to
	 * test cases by position, so results come back in the same order as testCases.
	 */
	public List<TestCaseResultsDO> runTests( DesignServer designServer, ObjectFactory objFactory, SID sid, List flows,
	                                         List<TestCaseDO> testCases, Map nodeMap, Map<String, Long> countMap, String flowPath, String flowName,
	                                         Map<String, Integer> nodeNameWithAudienceToTypeMap) throws ApplicationException {

		String configName;
		String eventName;

		FlowDefinition flow = (FlowDefinition) flows.get(0);
		configName = flow.getName();
		eventName = flow.getEventName();

		try {

			RunTimeHelper runTimeHelper = new RunTimeHelper();
			List<TestCaseResultsDO> results = new ArrayList<TestCaseResultsDO>();

			List<TestInput> testInputs = new ArrayList<TestInput>();

			// The current test case is kept in the test case holder while it is processed so
			// that later calls (for example rendering rules) can see the actual test case data.

			for (TestCaseDO testCase : testCases) {
				// The holder keeps the case being built, so code reached from the helpers below
				// can read it.
				RDMTestCaseHolder.setTestCase(testCase);

				TestInput testInput = objFactory.createTestInput();
				testInput.setName(eventName);

				HeaderType headerType = objFactory.createHeaderType();
				headerType.setIdentity(RDMDesignTimeHelper.getSessionKey(sid));

				headerType.setClientTimeZoneID(testCase.getTimeZoneId());

				if (testCase.getTestDate() != null) {
					HeaderType.SimulationDate simulationDate = objFactory.createHeaderTypeSimulationDate();

					// Unlike runTest, the date is converted using the test case's time zone.
					XMLGregorianCalendar testDate = RDMDesignTimeHelper.getXMLGregorianCalendar(testCase.getTestDate(), testCase.getTimeZoneId());
					simulationDate.setDate(testDate);
					simulationDate.setTimeZoneID(testCase.getTimeZoneId());

					headerType.setSimulationDate(simulationDate);
				}

				testInput.setHeader(headerType);
				Body body = objFactory.createBody();

				List dataTypes = new ArrayList();

				// traverse the incoming (possibly deployed) variable list
				// add to the outgoing list.
				for (Iterator it = testCase.getRequestVars().iterator(); it.hasNext();) {
					IBVariableDO ibVar = (IBVariableDO) it.next();

					DataType dataType = runTimeHelper.createDataTypeFromibVar(sid, objFactory, ibVar, testCase.getTimeZoneId());
					dataTypes.add(dataType);
				}


				body.getData().addAll(dataTypes);

				testInput.setBody(body);

				RunTimeHelper helper = new RunTimeHelper();

				List<IBVariableDO> globalVars = massageGlobalVariables(testCase.getGlobalVars(), sid, flows);

				List<GlobalValue> globalValues = helper.getGlobalValues(objFactory, globalVars);

				if (globalValues != null){

					testInput.getGlobalValue().addAll(globalValues);
				}

				// Every input is collected before anything is sent, so a DesignServerException
				// from the single call fails all cases together.
				testInputs.add(testInput);

				this.resetReplyValues(testCase);

				// Input XML is rendered only when trace logging is on.
				if (getLog(sid).isTraceEnabled())
				{
					String xmlDebugOutput = RDMDesignTimeHelper.generateXMLFromJAXBObject(testInput);
					getLog(sid).trace("Passing in test values:\n" + xmlDebugOutput);
				}
			}

			// clear the holder prior to the listener use
			RDMTestCaseHolder.clear();

			// One call for all inputs; the outputs are read in the same order as testInputs.
			List<TestOutput> testOutputs = designServer.test(flows, testInputs);

			Iterator<TestOutput> testOutputIter = testOutputs.iterator();

			int i = 0;
			while(testOutputIter.hasNext()) {

				TestOutput testOutput = testOutputIter.next();

				RDMTestHelper testHelper = new RDMTestHelper();

				// i walks testCases in step with the outputs: for cases A, B, C the first output
				// goes to A, the second to B. More outputs than cases would throw
				// IndexOutOfBoundsException.
				TestCaseDO testCase = testCases.get(i++);
				// Points the holder at the matching case so result conversion sees that case's
				// data.
				RDMTestCaseHolder.setTestCase(testCase);

				TestCaseResultsDO result = testHelper.getTestCaseResult(sid, testOutput, testCase, flow, nodeMap, countMap, flowPath, flowName, nodeNameWithAudienceToTypeMap);
				results.add(result);

				if (getLog(sid).isTraceEnabled())
				{
					String xmlDebugOutput = RDMDesignTimeHelper.generateXMLFromJAXBObject(testOutput);
					getLog(sid).trace("Results for test [" + result.getIndex() +"]\n" + xmlDebugOutput);
				}
			}

			// clear the holder now that the listener has completed and any subsequent service calls are
			// not longer part of processing this test
			RDMTestCaseHolder.clear();

			return results;
		}
		catch (DesignServerException e) {
			// Only the first test case is named, since the failure covers the single call for all
			// of them.
			getLog(sid).error("Error running a test (" + testCases.get(0).getName() + ") with configuration " + configName, e);
			throw new UserException(ErrorCode.RDM_TEST_ERROR);
		}
	}

	/**
	 * Returns a new list of the globals the flows actually map, with defaults filled in for
	 * special variables the caller left out.
	 */
	private List<IBVariableDO> massageGlobalVariables(List<IBVariableDO> testCaseGlobalVars, SID sid, List<FlowDefinition> flows) throws ApplicationException {

		// Copying keeps the caller's list unchanged by the additions and removals below.
		List<IBVariableDO> globalVars = new ArrayList<IBVariableDO>(testCaseGlobalVars);

		boolean hasSubjectHashingSaltGV = false;
		boolean hasCHPrepareOnlyGV = false;
		boolean hasRetrieveRemovedTreatmentsGV = false;

		// check which of the special global variables are already overridden by the test case

		for (IBVariableDO globalVar : globalVars) {
			// Each flag records a special variable the caller already supplied; a supplied value
			// is kept and no default is added.
			if (globalVar.getPhysicalName().equals("_SAS_STAGING_VARIABLE")) {
				hasSubjectHashingSaltGV = true;
			}

			if (globalVar.getPhysicalName().equals("_SAS_RECORD_HISTORY")) {
				hasCHPrepareOnlyGV = true;
			}

			if (globalVar.getPhysicalName().equals("_SAS_LIST_REMOVED_STAGED_TREATMENTS")) {
				hasRetrieveRemovedTreatmentsGV = true;
			}
		}

		// collect the global variables mapped by the flows; a special global
		// variable that is used but missing from the list is added with a default
		// value (the current user name for the staging variable)

		List<String> gvsUsed = new ArrayList<String>();

		Iterator<FlowDefinition> flowsIter = flows.iterator();

		while (flowsIter.hasNext()) {

			FlowDefinition tmpFlow = flowsIter.next();

			List<GlobalVariableToProcessVariableMapType> mappings = tmpFlow
					.getGlobalVariableToProcessVariableMappings();

			// Caller names from every flow's mappings, without duplicates, form the set of globals
			// in use.
			for (GlobalVariableToProcessVariableMapType mapping : mappings) {

				if (!gvsUsed.contains(mapping.getCaller())) {
					gvsUsed.add(mapping.getCaller());
				}
			}
		}

		// The default for the staging variable is the current user's name from the MA session.
		if (gvsUsed.contains("_SAS_STAGING_VARIABLE") && !hasSubjectHashingSaltGV) {
			IBVariableDO newGV = new IBVariableDO("_SAS_STAGING_VARIABLE", "_SAS_STAGING_VARIABLE", 1);
			String userName = MASessionHelper.getMASession(sid).getMAUser()
					.getUserName();
			newGV.setValue(userName);
			globalVars.add(newGV);
		}

		// Defaults to false when a flow maps it and the caller did not set it.
		if (gvsUsed.contains("_SAS_RECORD_HISTORY") && !hasCHPrepareOnlyGV) {
			IBVariableDO newGV = new IBVariableDO("_SAS_RECORD_HISTORY", "_SAS_RECORD_HISTORY", 2);
			newGV.setValue(false);
			globalVars.add(newGV);
		}

		// Defaults to true when a flow maps it and the caller did not set it.
		if (gvsUsed.contains("_SAS_LIST_REMOVED_STAGED_TREATMENTS") && !hasRetrieveRemovedTreatmentsGV) {
			IBVariableDO newGV = new IBVariableDO("_SAS_LIST_REMOVED_STAGED_TREATMENTS", "_SAS_LIST_REMOVED_STAGED_TREATMENTS", 2);
			newGV.setValue(true);
			globalVars.add(newGV);
		}

		Iterator<IBVariableDO> gvIter = globalVars.iterator();

		while(gvIter.hasNext()){

			IBVariableDO gv = gvIter.next();

			// Any global not mapped by a flow is dropped, including ones the caller set. Example:
			// caller passes X, flows map only _SAS_RECORD_HISTORY; the result is just
			// _SAS_RECORD_HISTORY with value false.
			if(!gvsUsed.contains(gv.getPhysicalName())){
				gvIter.remove();
			}
		}

		return globalVars;
	}

	/**
	 * Submits the simulation, starts polling on a new thread and returns the job id at once; the
	 * listener receives all progress afterwards.
	 */
	public long runTestBatchJob(DesignServer designServer, ObjectFactory objFactory, SID sid,
			String eventPhysName, List flows, TestBatchJobDO batchJob, String outputPhysTableName, BatchSimulationStatusUpdateInterface listener)
			throws ApplicationException
	{

		SimulationDescriptionType simInfo = new SimulationDescriptionType();
		simInfo.setEventName(eventPhysName);
		simInfo.setInLibraryName(batchJob.getInputLibName());
		simInfo.setInTableName(batchJob.getInputTableName());
		simInfo.setOutLibraryName(batchJob.getOutputLibName());
		simInfo.setOutTableName(outputPhysTableName);
		simInfo.setOverwriteOutputTable(batchJob.getOverwriteFlag());

		// A fixed time zone id takes precedence over a per-row time zone column; with neither,
		// NONE is sent.
		if (batchJob.getTimeZoneId() != null) {
			simInfo.setTimeZoneColumnOrId(batchJob.getTimeZoneId());
			simInfo.setTimeZoneOptions(BatchTimeZoneOverride.GLOBAL);
		}
		else if (batchJob.getPerRowTimeZoneColumnName() != null) {
			simInfo.setTimeZoneColumnOrId(batchJob.getPerRowTimeZoneColumnName());
			simInfo.setTimeZoneOptions(BatchTimeZoneOverride.COLUMN);
		}
		else {
			simInfo.setTimeZoneOptions(BatchTimeZoneOverride.NONE);
		}

		if (batchJob.getTestDate() != null)
		{
			HeaderType.SimulationDate simulationDate = objFactory.createHeaderTypeSimulationDate();

			XMLGregorianCalendar testDate = RDMDesignTimeHelper.getXMLGregorianCalendar(batchJob.getTestDate());
			simulationDate.setDate(testDate);
			simulationDate.setTimeZoneID(batchJob.getTimeZoneId());
		}

		else if (batchJob.getPerRowTestDateColumnName() != null) {

		}

		try {

			RunTimeHelper helper = new RunTimeHelper();
			
			List<IBVariableDO> globalVars = massageGlobalVariables(batchJob.getGlobalVars(), sid, flows);

			List<GlobalValue> globalValues = helper.getGlobalValues(objFactory, globalVars);
			// The server call gets an empty list instead of null when no global values apply.
			if(null == globalValues) {
				globalValues = new ArrayList<GlobalValue>();
			}

			long jobID = designServer.submitSimulation(flows, globalValues, simInfo);

			FlowDefinition flow = (FlowDefinition) flows.get(0);
			// Polling maps node counts using the first flow.
			pollStatus(designServer, jobID, flow, batchJob.getId(), listener);

			return jobID;
		} catch (DesignServerException e)
		{
			// Unlike the test methods, failures here are wrapped in ApplicationException.
			throw new ApplicationException(e);
		}
	}

	/**
	 * The thread polls until the job leaves its running states, calling the listener after each
	 * poll with the status and the count changes since the previous poll.
	 */
	private void pollStatus(final DesignServer designServer, final long jobId, final FlowDefinition flow, final String batchJobId, final BatchSimulationStatusUpdateInterface listener)
	{
		Thread thread = new Thread(new Runnable() {

			@Override
			public void run() {

				// every 10 seconds for the first 6 polls
				// every 30 seconds for the next 8 polls
				// every 1 minute for the next 25 polls
				// every 5 minutes after that

				Map<String, Long> previousCountMap = null;

				RDMTestHelper testHelper = new RDMTestHelper();

				// i counts polls and picks the sleep: 6 × 10 s + 8 × 30 s + 25 × 60 s = 1800 s, so
				// the 5-minute interval begins about 30 minutes after submission.
				int i = 0;

				try {
					while(true) {

						Map<String, Long> countDeltaMap = null;

						SimulationStatusType status = designServer.getSimulationStatus(jobId);
						// A null status ends polling; _log is read directly because getLog needs a
						// SID, so the message is logged only if a log already exists.
						if (status == null) {
							if (RDMTestRunner.this._log != null) {
								RDMTestRunner.this._log.error("Returned from designServer.getSimulationStatus.  Status is null");
							}
							listener.statusUpdate(batchJobId, status, null);
							return;
						}

						else if (status.isError())
						{
							// no further processing; the count delta is null
							listener.statusUpdate(batchJobId, status, null);
							return;
						}

						// check to see if node count information needs to be reported.
						List<SimulationStatusType.NodeCount> nodeCounts = status.getNodeCounts();
						// A poll without node counts keeps previousCountMap and reports a null
						// delta.
						if (nodeCounts != null && nodeCounts.size() > 0) {

							Map<String, Long> countMap = testHelper.getCountMap(nodeCounts, flow);

							if (previousCountMap == null)
							{
								// The first poll with counts reports the absolute counts.
								countDeltaMap = countMap;
							}

							else {

								countDeltaMap = new HashMap<String, Long>();

								Iterator<String> keys = countMap.keySet().iterator();

								while (keys.hasNext()) {
									String nodeName = (String) keys.next();

									if (previousCountMap.containsKey(nodeName)) {
										// Example: previous {A=5} and current {A=12, B=3} give
										// delta {A=7, B=3}; nodes absent from the current counts
										// are not reported.
										countDeltaMap.put(nodeName, countMap.get(nodeName) - previousCountMap.get(nodeName));
									}
									// if there isn't a matchmap, use the new node's count
									else {
										countDeltaMap.put(nodeName, countMap.get(nodeName));
									}

								}
							}

							// The next delta is measured against this poll's absolute counts.
							previousCountMap = countMap;
						}

						listener.statusUpdate(batchJobId, status, countDeltaMap);
						BatchJobStateType state = status.getState();

						// These three states keep polling; any other state ends the thread after
						// its update has been reported.
						if (state == BatchJobStateType.IN_PROGRESS || state == BatchJobStateType.INITIALIZING
								|| state == BatchJobStateType.NOT_LOADED) {

							if (i < 6) {

								Thread.sleep(10000);

							} else if (i >= 6 && i < 14) {

								Thread.sleep(30000);

							}

							else if (i >= 14 && i < 39) {

								Thread.sleep(60000);

							} else {

								Thread.sleep(300000);
							}
						}

						else {
							break;
						}

						i++;
					}
				} catch (DesignServerException e) {
					// On a server error or interruption the listener receives a null status to
					// signal that polling stopped; the interrupt flag is restored before that
					// call.
					e.printStackTrace();
					listener.statusUpdate(batchJobId, null, null);
				} catch (InterruptedException e) {
					e.printStackTrace();
					Thread.currentThread().interrupt();
					listener.statusUpdate(batchJobId, null, null);
				}
			}
		});
		thread.start();
	}

	/**
	 * Calls resetValue on every reply variable so each run starts from defaults.
	 */
	private void resetReplyValues(TestCaseDO testCase)
	{
		// reset reply vars to their default values
		Iterator it = testCase.getReplyVars().iterator();

		while (it.hasNext())
		{
			IBVariableDO ibVar = (IBVariableDO) it.next();
			ibVar.resetValue();
		}
	}

	/**
	 * Creates the log on first use with that call's sid and reuses it afterwards whatever sid is
	 * passed.
	 */
	private Log getLog(SID sid) {
		if (this._log == null)
		{
			LoggingService ls = LoggingService.getInstance();
			String className = this.getClass().getName();
			this._log = ls.getLog(sid, className);
		}

		return( this._log );
	}

}
