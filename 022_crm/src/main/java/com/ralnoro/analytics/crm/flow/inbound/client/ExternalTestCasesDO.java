package com.ralnoro.analytics.crm.flow.inbound.client;

import com.ralnoro.analytics.crm.client.BaseDO;
import com.ralnoro.analytics.crm.error.client.ProblemReport;

import java.util.List;

/**
 * Test cases read from outside, with a confirmation message and the problems found.
 */
public class ExternalTestCasesDO extends BaseDO {

    private static final long serialVersionUID = 1L;

    private List<TestCaseDO> _testCases;

    private String _confirmationMessage;

    private ProblemReport _problemReport;

    public void setTestCases(List<TestCaseDO> testCases) {
        _testCases = testCases;
    }

    public void setConfirmationMessage(String confirmationMessage) {
        _confirmationMessage = confirmationMessage;
    }

    public void setProblemReport(ProblemReport problemReport) {
        _problemReport = problemReport;
    }
}
