package com.ralnoro.analytics.crm.flow.inbound.client;

import com.ralnoro.analytics.crm.client.BaseDO;
import com.ralnoro.analytics.crm.error.client.ProblemReport;
import com.ralnoro.framework.commons.holders.LocaleHolder;

import java.util.ArrayList;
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

    /**
     * @param rootFolderPath the root data folder path of the business context
     * @return the transfer form; the problems are given in the caller's locale, null when none
     */
    public ExternalTestCasesVO toExternalTestCasesVO(String rootFolderPath) {
        ExternalTestCasesVO vo = new ExternalTestCasesVO();
        if (_testCases != null) {
            vo.testCases = new ArrayList<TestCaseVO>();
            for (TestCaseDO testCase : _testCases) {
                vo.testCases.add(testCase.toTestCaseVO(rootFolderPath));
            }
        }
        vo.confirmationMessage = _confirmationMessage;
        vo.problemReport = (_problemReport == null) ? null
                : _problemReport.toProblemReportVO(LocaleHolder.getLocale(), null);
        return vo;
    }
}
