/*
 * Enum of the seven report kinds, each fixed with its code, whether it draws a graph and whether
 * it takes filters. isTable is the negation of isGraph, so every kind is exactly one of the two.
 * As an enum it serializes by name and needs no readResolve.
 */
package com.ralnoro.analytics.mo.model.report;

/**
 * The kinds of report that a scenario's results give; the code is the report id that the stored process takes.
 */
public enum ReportType
{
    /**
     * Arguments are code, graph and filters; for example, OFFER_SUMMARY_TABLE is a table with
     * filters, while RANGE_ANALYSIS_GRAPH is a graph without them.
     */
    AGENT_CAPACITY_TABLE("AgentCapacityTable", false, false),
    CONSTRAINT_SUMMARY_TABLE("ConstraintSummaryTable", false, false),
    OBJECTIVE_SUMMARY_TABLE("ObjectiveSummaryTable", false, false),
    OFFER_SUMMARY_GRAPH("OfferSummaryGraph", true, true),
    OFFER_SUMMARY_TABLE("OfferSummaryTable", false, true),
    RANGE_ANALYSIS_GRAPH("RangeAnalysisGraph", true, false),
    SENSITIVITY_ANALYSIS("SensitivityAnalysis", true, true);

    private final String code;
    private final boolean graph;
    private final boolean filters;

    private ReportType(String code, boolean graph, boolean filters)
    {
        this.code = code;
        this.graph = graph;
        this.filters = filters;
    }

    public String getCode() { return code; }
    public boolean isGraph() { return graph; }
    public boolean isTable() { return !graph; }
    public boolean containsFilters() { return filters; }
    public boolean isAgentCapacityTable() { return this == AGENT_CAPACITY_TABLE; }
    public boolean isConstraintSummaryTable() { return this == CONSTRAINT_SUMMARY_TABLE; }
    public boolean isObjectiveSummaryTable() { return this == OBJECTIVE_SUMMARY_TABLE; }
    public boolean isOfferSummaryGraph() { return this == OFFER_SUMMARY_GRAPH; }
    public boolean isOfferSummaryTable() { return this == OFFER_SUMMARY_TABLE; }
    public boolean isRangeAnalysisGraph() { return this == RANGE_ANALYSIS_GRAPH; }
    /**
     * Matches SENSITIVITY_ANALYSIS, which is flagged both as a graph and as taking filters.
     */
    public boolean isSensitivityAnalysisGraph() { return this == SENSITIVITY_ANALYSIS; }
}
