/* Stand-in for the platform graphics library's analysis (response) variable of a chart
 * (com.ralnoro.graphics.components.AnalysisVariable, not available): a column of the chart's data table by name, with the
 * statistic that summarises it. */
package com.ralnoro.graphics.components;

public class AnalysisVariable extends Variable {
    private final int statistic;
    public AnalysisVariable(String name) { this(name, 0); }
    /** The column and the code of the statistic that summarises it (0: none named). */
    public AnalysisVariable(String name, int statistic) { super(name); this.statistic = statistic; }
    /** The column and the name of the format that its values are shown in. */
    public AnalysisVariable(String name, String formatName) { super(name, formatName, null, name); this.statistic = 0; }
}
