package com.ralnoro.analytics.crm.error.client;

import com.ralnoro.analytics.crm.client.BaseVO;

import java.util.List;

/**
 * Client value object of a problem report: a header and the messages of its problems.
 */
public class ProblemReportVO extends BaseVO {

    private static final long serialVersionUID = 1L;

    /** The header shown above the problems. */
    public String headerMessage;

    /** The problems, one message each. */
    public List<MAProblemVO> problemList;

    /** Whether the client shows a lone problem without the header. */
    public boolean ignoreHeaderIfSingleProblem;

    /** A code that the caller sets to tell the client what kind of report this is (0 when none). */
    public int messageCode;
}
