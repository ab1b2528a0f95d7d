package com.ralnoro.analytics.crm.cm.client;

import com.ralnoro.analytics.crm.client.BaseVO;
import com.ralnoro.analytics.crm.error.client.ProblemReportVO;

/**
 * The problems and warnings that a validation found.
 */
public class ValidationResultVO extends BaseVO {

    private static final long serialVersionUID = 1L;

    public ProblemReportVO problems;

    public ProblemReportVO warnings;
}
