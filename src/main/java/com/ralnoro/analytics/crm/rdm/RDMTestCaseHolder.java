package com.ralnoro.analytics.crm.rdm;

import com.ralnoro.analytics.crm.flow.inbound.client.TestCaseDO;

/**
 * Keeps one TestCaseDO per thread, so code on the same thread can read it without passing it
 * through method arguments.
 */
public class RDMTestCaseHolder {

	public static final ThreadLocal<TestCaseDO> testCaseThreadLocal = new ThreadLocal<TestCaseDO>();
	
	public static TestCaseDO getTestCase() {
		 return testCaseThreadLocal.get();
	}
	
	public static void setTestCase(TestCaseDO testCase) {
		testCaseThreadLocal.set(testCase);
	}

	/**
	 * Removes the entry so a later task that reuses this thread does not see a stale test case.
	 */
	public static void clear() {
		testCaseThreadLocal.remove();
	}
	
}
