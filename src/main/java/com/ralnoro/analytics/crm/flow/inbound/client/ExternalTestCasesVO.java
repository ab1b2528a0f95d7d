package com.ralnoro.analytics.crm.flow.inbound.client;

import com.ralnoro.analytics.crm.client.BaseVO;
import com.ralnoro.analytics.crm.error.client.ProblemReportVO;

import java.util.List;

/**
 * Transfer form of ExternalTestCasesDO: the test cases read, the confirmation message and the
 * problems found.
 */
public class ExternalTestCasesVO extends BaseVO {

    private static final long serialVersionUID = 1L;

    public List<TestCaseVO> testCases;

    public String confirmationMessage;

    public ProblemReportVO problemReport;
}
