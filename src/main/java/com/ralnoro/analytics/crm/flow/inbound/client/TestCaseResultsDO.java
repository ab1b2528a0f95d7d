package com.ralnoro.analytics.crm.flow.inbound.client;

import com.ralnoro.analytics.crm.client.BaseDO;
import com.ralnoro.analytics.crm.error.client.MAProblem;
import com.ralnoro.analytics.crm.error.client.ProblemReport;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Results of one test run: the ordered path of executed nodes, an overall status, the duration,
 * any problems, and a read cursor for getNext.
 */
public class TestCaseResultsDO extends BaseDO {

	private static final long serialVersionUID = 1L;

	List<TestCaseNodeResultsDO> _executedNodePath = new ArrayList<TestCaseNodeResultsDO>();
	private String _resultsStatus = TestCaseDO.STATUS_UNKNOWN;
	/**
	 * Cursor for getNext. It is listed in fieldsToNotPersist, so it is not saved with the results.
	 */
	private int _index = 0;
	/*
	 * the duration of the test run
	 */
	private double _testDuration;
	/*
	 * problems reported for the test run, if there were any
	 */
	private ProblemReport _problemReport;

	private static List<String> fieldsToNotPersist = Arrays.asList(new String[] { 
		"index" 
	});

	public List<String> getFieldsToNotPersist() {
		// The list returned by the superclass must accept addAll. The static list here is
		// fixed-size and is only read.
		List<String> list = super.getFieldsToNotPersist();
		list.addAll(fieldsToNotPersist);
		return list;
	}

	public void appendNode(TestCaseNodeResultsDO testCaseNodeResultsDO) {
		_executedNodePath.add(testCaseNodeResultsDO);
	}

	public void setLastNodeStatus(String nodeStatus) {
		// Only the last node changes, and an empty path leaves everything as it was. The node is
		// removed and appended again at the same end, so the order stays the same.
		int count = _executedNodePath.size();
		if (count > 0) {
			TestCaseNodeResultsDO testCaseNodeResultsDO = _executedNodePath.get(count - 1);
			testCaseNodeResultsDO.setNodeStatus(nodeStatus);
			// reset this object in List
			_executedNodePath.remove(count - 1);
			appendNode(testCaseNodeResultsDO);
		}
	}

	public TestCaseNodeResultsDO getNext() {
		// Returns one node per call in execution order, moving _index forward, and returns null
		// when none are left. For example, with 3 nodes the calls return nodes 0, 1 and 2, then
		// null. setIndex(0) starts over.
		int count = _executedNodePath.size();

		if (_index < count) {
			return _executedNodePath.get(_index++);
		}
		else {
			return null;
		}
	}

	public String getResultsStatus() {
		return _resultsStatus;
	}

	public void setResultsStatus(String resultsStatus) {
		this._resultsStatus = resultsStatus;
	}

	/**
	 * @see TestCaseDO#getExecutedNodePath()
	 */
	public List<TestCaseNodeResultsDO> getExecutedNodePath() {
		return _executedNodePath;
	}

	public void setExecutedNodePath(List executedNodePath) {
		// Replacing the path does not reset _index.
		this._executedNodePath = executedNodePath;
	}

	/**
	 * @return the _index
	 */
	public int getIndex() {
		return _index;
	}

	/**
	 * @param index the _index to set
	 */
	public void setIndex(int index) {
		this._index = index;
	}

	/**
	 * @return the _testDuration
	 */
	public double getTestDuration() {
		return _testDuration;
	}

	/**
	 * @param testDuration the _testDuration to set
	 */
	public void setTestDuration(double testDuration) {
		this._testDuration = testDuration;
	}

	/**
	 * @return the serialVersionUID
	 */
	public static long getSerialVersionUID() {
		return serialVersionUID;
	}

	/**
	 * @return the _executedNodePath
	 */
	public List get_executedNodePath() {
		// The underscore-named accessors read and write the same fields as the plain getters and
		// setters.
		return _executedNodePath;
	}

	/**
	 * @param nodePath the _executedNodePath to set
	 */
	public void set_executedNodePath(List nodePath) {
		_executedNodePath = nodePath;
	}

	/**
	 * @return the _index
	 */
	public int get_index() {
		return _index;
	}

	/**
	 * @param _index the _index to set
	 */
	public void set_index(int _index) {
		this._index = _index;
	}

	/**
	 * @return the _resultsStatus
	 */
	public String get_resultsStatus() {
		return _resultsStatus;
	}

	/**
	 * @param status the _resultsStatus to set
	 */
	public void set_resultsStatus(String status) {
		_resultsStatus = status;
	}

	/**
	 * @return the _testDuration
	 */
	public double get_testDuration() {
		return _testDuration;
	}

	/**
	 * @param duration the _testDuration to set
	 */
	public void set_testDuration(double duration) {
		_testDuration = duration;
	}

	/**
	 * @return the _problemReport
	 */
	public ProblemReport getProblemReport() {
		return _problemReport;
	}

	/**
	 * @param problemReport the _problemReport to set
	 */
	public void setProblemReport(ProblemReport problemReport) {
		_problemReport = problemReport;
	}

	/*
	 * Adds the problem to the problem report of this result.
	 */
	public void addProblem(MAProblem problem) {

		// The first call passes the initial null report. Whatever ProblemReport.addProblem returns
		// replaces the stored report.
		setProblemReport(ProblemReport.addProblem(problem, getProblemReport()));

	}

    private String _firstNodeStatus;

    public String getFirstNodeStatus() {
        return _firstNodeStatus;
    }

    public void setFirstNodeStatus(String firstNodeStatus) {
        _firstNodeStatus = firstNodeStatus;
    }
}
