package com.ralnoro.analytics.crm.flow.inbound.client;

import com.ralnoro.analytics.crm.client.BaseVO;

/**
 * Transfer form of TestCaseResultsDO: the overall status of a test run (one of TestCaseDO's STATUS_ values), which
 * the flow proxy reads back when a test case is saved.
 */
public class TestCaseResultsVO extends BaseVO {
  private static final long serialVersionUID = 1L;

  public String resultsStatus;
}
