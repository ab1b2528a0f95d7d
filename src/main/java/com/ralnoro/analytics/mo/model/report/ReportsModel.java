/*
 * Serializable holder with one Report slot per report kind, each slot set and read independently
 * through its own accessor pair. Slots have no defaults, so each is null until set. The seven
 * slots line up by name with the seven ReportType constants, but nothing here ties a slot to a
 * type or checks that the stored Report matches it.
 */
package com.ralnoro.analytics.mo.model.report;

/**
 * The reports of a scenario, one of each kind.
 */
public class ReportsModel implements java.io.Serializable
{
    private static final long serialVersionUID = 1L;

    /**
     * Report objects are stored by reference, and setting one slot never touches another.
     */
    private Report agentCapacityTableReport;
    private Report constraintSummaryTableReport;
    private Report objectiveSummaryTableReport;
    /**
     * The offer summary has two slots, a table and a graph, matching the OFFER_SUMMARY_TABLE and
     * OFFER_SUMMARY_GRAPH kinds.
     */
    private Report offerSummaryTableReport;
    private Report offerSummaryGraphReport;
    private Report sensitivityAnalysisReport;
    /**
     * This name lacks the Graph suffix that RANGE_ANALYSIS_GRAPH carries, so search both spellings
     * when tracing this report kind.
     */
    private Report rangeAnalysisReport;

    public Report getAgentCapacityTableReport ()
    {
        return agentCapacityTableReport;
    }

    public void setAgentCapacityTableReport (Report agentCapacityTableReport)
    {
        this.agentCapacityTableReport = agentCapacityTableReport;
    }

    public Report getConstraintSummaryTableReport ()
    {
        return constraintSummaryTableReport;
    }

    public void setConstraintSummaryTableReport (Report constraintSummaryTableReport)
    {
        this.constraintSummaryTableReport = constraintSummaryTableReport;
    }

    public Report getObjectiveSummaryTableReport ()
    {
        return objectiveSummaryTableReport;
    }

    public void setObjectiveSummaryTableReport (Report objectiveSummaryTableReport)
    {
        this.objectiveSummaryTableReport = objectiveSummaryTableReport;
    }

    public Report getOfferSummaryTableReport ()
    {
        return offerSummaryTableReport;
    }

    public void setOfferSummaryTableReport (Report offerSummaryTableReport)
    {
        this.offerSummaryTableReport = offerSummaryTableReport;
    }

    public Report getOfferSummaryGraphReport ()
    {
        return offerSummaryGraphReport;
    }

    public void setOfferSummaryGraphReport (Report offerSummaryGraphReport)
    {
        this.offerSummaryGraphReport = offerSummaryGraphReport;
    }

    public Report getSensitivityAnalysisReport ()
    {
        return sensitivityAnalysisReport;
    }

    public void setSensitivityAnalysisReport (Report sensitivityAnalysisReport)
    {
        this.sensitivityAnalysisReport = sensitivityAnalysisReport;
    }

    public Report getRangeAnalysisReport ()
    {
        return rangeAnalysisReport;
    }

    public void setRangeAnalysisReport (Report rangeAnalysisReport)
    {
        this.rangeAnalysisReport = rangeAnalysisReport;
    }

}
