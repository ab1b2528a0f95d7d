package com.ralnoro.analytics.mfg.queueapi.client;

import java.io.Serializable;

/**
 * 
 * TestResultInfo is a Java bean that holds summarized data contained within a QueueInfo XML
 * Object supplied by the Queue Tester
 *
 */
public class TestResultInfo implements Serializable {

	/**
	 * Changing this value makes objects serialized with the current value fail to deserialize.
	 */
	private static final long serialVersionUID = 16448L;

	private String  _testImplementingClass;
	private String  _testName;
	private String  _testResult;
	/**
	 * Holds the testSuccess argument; getTestStatus returns it unchanged.
	 */
	private boolean _testStatus;
	private long    _finishedTime;
	
	/**
	 * TestResultInfo constructor
	 * @param testClass class implementing the test
	 * @param testName name of the test being performed
	 * @param testResult string that provides information regarding the test results
	 * @param testSuccess true if test was successful, false otherwise
	 */
	public TestResultInfo(String testClass, String testName, String testResult, boolean testSuccess) {
		_testImplementingClass = testClass;
		_testName              = testName;
		_testResult            = testResult;
		_testStatus            = testSuccess;
		// The finish time is the moment this object is built, in milliseconds since the epoch, and
		// is not taken from the test. Build the object only after the test has ended.
		_finishedTime          = System.currentTimeMillis();
	}
		   

	
    /**
     * 
     * @return Implementing class of the test 
     */
	public String getTestImplementingClass() {
		return _testImplementingClass;
	}
    /**
     * 
     * @return name of the test
     */
	public String getTestName() {
		return _testName;
	}

    /**
     * getTestResult provides a formatted string that reflects the current health of a submission or retry method call
     * 
     * @return  string containing the formatted response
     */
	public String getTestResult() {
		return _testResult;
	}

    /**
     * getTestStatus checks the test status
     * 
     * @return true if the queue tester is in a clean state for ready use, false if in a failed state
     */
	public boolean getTestStatus() {
		return _testStatus;
	}
    
	/**
	 * getFinishedTime indicates when the test finished
	 * 
	 * @return a Java numeric date
	 */
	public long getFinishedTime() {
		return _finishedTime;
	}
}
