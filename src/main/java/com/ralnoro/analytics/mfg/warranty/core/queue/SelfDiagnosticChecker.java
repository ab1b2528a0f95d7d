/*
 * Runs a fixed sequence of diagnostic jobs, meant for its own thread, and collects their
 * TestResultInfo results for other threads to poll. A caller marks it running with
 * setStatusToRunning, starts it, then polls getStatus until it reads 3 before reading
 * getDiagnosticResults and getDiagnosticError. Each job's return value is unpacked by type: a
 * result bundle, a single result, or a list whose first element is an error. Any other value ends
 * the run with an error. The results and the error share one lock, the results list.
 */
package com.ralnoro.analytics.mfg.warranty.core.queue;

import com.ralnoro.analytics.mfg.warranty.core.WarrantyJobService;
import com.ralnoro.analytics.mfg.warranty.coreapi.error.client.WarrantyException;
import com.ralnoro.analytics.mfg.queue.itr.NamedTaskResultList;
import com.ralnoro.analytics.mfg.queueapi.client.TestResultInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SelfDiagnosticChecker implements Runnable {
	// Status values: 1 = not started, 2 = running, 3 = completed
	private volatile int _status = 1;
	private Throwable _diagnosticError = null;
	/**
	 * Also serves as the lock guarding _diagnosticError.
	 */
	private List _diagnosticResults = new ArrayList();
	/**
	 * Run in array order; each job is run privileged, and its "DiagnosticTestResult" result is
	 * what gets unpacked.
	 */
	private String[] _jobNamesToRun = {
		"EnvironmentalCheckJob"
	};
	
	/**
	 * Any exception, including one raised for an unrecognised job result, is kept as the
	 * diagnostic error rather than propagated, and the status becomes 3 in every case. Results
	 * gathered before the failure are kept.
	 */
	public void run() {
		try {
			createAndRunJobsInSequence();
		}
		catch (Exception e) {
			setDiagnosticError(e);
		}
		finally {
			_status = 3;
		}
	}
	
	/**
	 * run never sets status 2 itself, so the caller has to call this before starting the thread
	 * for pollers to see the running state.
	 */
	public void setStatusToRunning() {
		_status = 2;
	}
	
	public int getStatus() {
		return _status;
	}
	
	private void createAndRunJobsInSequence() throws Exception {
		try {
			
			for (int jobNameIdx = 0; jobNameIdx < _jobNamesToRun.length; jobNameIdx++) {
				String jobName = _jobNamesToRun[jobNameIdx];
				Object testResult = WarrantyJobService.instance().createAndRunPrivilegedJob(jobName,null,null,"DiagnosticTestResult");
				if (testResult instanceof NamedTaskResultList) {
					NamedTaskResultList resultsBundle = (NamedTaskResultList)testResult;
					List results = resultsBundle.getValues();
					for (int resultIdx = 0; resultIdx < results.size(); resultIdx++) {
						TestResultInfo result = (TestResultInfo)results.get(resultIdx);
						addDiagnosticResult(result);
					}
				}
				else if (testResult instanceof TestResultInfo) {
					addDiagnosticResult((TestResultInfo)testResult);
				}
				else {
					// A List whose first element is a Throwable is taken as the job's error
					// report. Once that error is recorded, _diagnosticError is set, so no
					// exception is thrown and the loop goes on to the next job.
					if (testResult instanceof List) {
						List results = (List)testResult;
						if (results.size() > 0) {
							Object obj = results.get(0);
							if (obj instanceof Throwable) {
								setDiagnosticError((Throwable)obj);
							}
						}
					}
					// The throw happens only when no error is recorded, from this job or any
					// earlier one.
					if (_diagnosticError == null) {
						throw new WarrantyException("Unknown problem occurred during self-diagnostic checks");
					}
				}
			}
		}
		catch (Exception e) {
			throw e;
		}
	}
	
	/**
	 * Returns a read-only view over the live list, not a copy, so later adds or a clear show
	 * through it.
	 */
	public List getDiagnosticResults() {
		synchronized (_diagnosticResults) {
			return Collections.unmodifiableList(_diagnosticResults);
		}
	}
	
	public void clearDiagnosticResults() {
		synchronized (_diagnosticResults) {
			_diagnosticResults.clear();
		}
	}
	
	private void addDiagnosticResult(TestResultInfo result) {
		synchronized (_diagnosticResults) {
			_diagnosticResults.add(result);
		}
	}

	private void setDiagnosticError(Throwable t) {
		synchronized (_diagnosticResults) {
			_diagnosticError = t;
		}
	}
	
	public Throwable getDiagnosticError() {
		synchronized (_diagnosticResults) {
			return _diagnosticError;
		}
	}
}
