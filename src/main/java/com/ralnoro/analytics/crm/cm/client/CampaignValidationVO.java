/*
 * Holds a campaign validation's outcome for the client, as a status string paired with a problem
 * report.
 */
package com.ralnoro.analytics.crm.cm.client;

import com.ralnoro.analytics.crm.client.BaseVO;
import com.ralnoro.analytics.crm.error.client.ProblemReportVO;

/**
 * What validating a campaign found.
 */
public class CampaignValidationVO extends BaseVO {

    private static final long serialVersionUID = 1L;

    public String validationStatus;

    public ProblemReportVO problemReport;
}
