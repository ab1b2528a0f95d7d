package com.ralnoro.analytics.crm.flow;

import com.ralnoro.analytics.crm.error.client.ProblemReport;

import java.util.List;

/**
 * The treatments that a migration gives, together with the problem report of that migration.
 */
public class TreatmentProblemReportBundle
{
    private final List _treatmentList;
    private final ProblemReport _problemReport;

    public TreatmentProblemReportBundle(List treatmentList, ProblemReport problemReport)
    {
        _treatmentList = treatmentList;
        _problemReport = problemReport;
    }

    public List getTreatmentList()
    {
        return _treatmentList;
    }

    public ProblemReport getProblemReport()
    {
        return _problemReport;
    }
}
