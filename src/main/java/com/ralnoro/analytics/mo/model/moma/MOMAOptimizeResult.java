package com.ralnoro.analytics.mo.model.moma;

import com.ralnoro.analytics.crm.error.client.ProblemReport;

import java.io.Serializable;

/**
 * What an optimization of a campaign group returns to the CRM server: the problems it reported
 * and the name of the data set that holds its solution.
 */
public class MOMAOptimizeResult implements Serializable
{
    private static final long serialVersionUID = 1L;

    private ProblemReport problemReport = new ProblemReport();
    private String solutionDataSetName;

    public ProblemReport getProblemReport()
    {
        return problemReport;
    }

    public void setProblemReport(ProblemReport problemReport)
    {
        this.problemReport = problemReport;
    }

    public String getSolutionDataSetName()
    {
        return solutionDataSetName;
    }

    public void setSolutionDataSetName(String solutionDataSetName)
    {
        this.solutionDataSetName = solutionDataSetName;
    }
}
