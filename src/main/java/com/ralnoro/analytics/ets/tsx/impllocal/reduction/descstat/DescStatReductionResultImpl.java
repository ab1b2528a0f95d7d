/*
 * Holds one by-group result as fixed values that are set once in the constructor, and answers the
 * DescStatReductionResult getters from them. Each plain getter returns its field unchanged. The
 * getters for the values that have no field return constants, and each formatted getter derives
 * its text from the matching number.
 */
package com.ralnoro.analytics.ets.tsx.impllocal.reduction.descstat;

import com.ralnoro.analytics.ets.tsx.reduction.Reduction;
import com.ralnoro.analytics.ets.tsx.reduction.descstat.DescStatReductionResult;

/**
 * The descriptive statistics of one by group, as read from the reduction's result table. The
 * table holds no status, horizon or back value: those read as 0 (NaN for the horizons), and the
 * formatted values are the numbers as text.
 */
public class DescStatReductionResultImpl implements DescStatReductionResult
{
    private final DescStatReductionImpl reduction;
    private final double start;
    private final double end;
    private final int startObs;
    private final int endObs;
    private final int nObs;
    private final int n;
    private final int nMiss;
    private final double min;
    private final double max;
    private final double mean;
    private final double stdDev;
    private final double sum;

    /**
     * The thirteen arguments are positional and are not checked, so swapping two of the same type
     * compiles silently. For example, swapping n and nMiss, or min and max, goes unnoticed.
     */
    public DescStatReductionResultImpl(DescStatReductionImpl reduction, double start, double end, int startObs, int endObs,
        int nObs, int n, int nMiss, double min, double max, double mean, double stdDev, double sum)
    {
        this.reduction = reduction;
        this.start = start;
        this.end = end;
        this.startObs = startObs;
        this.endObs = endObs;
        this.nObs = nObs;
        this.n = n;
        this.nMiss = nMiss;
        this.min = min;
        this.max = max;
        this.mean = mean;
        this.stdDev = stdDev;
        this.sum = sum;
    }

    public Reduction getReduction()
    {
        // The field keeps the concrete DescStatReductionImpl, but callers see only the Reduction
        // interface.
        return reduction;
    }

    public int getStatus() { return 0; }
    public double getStart() { return start; }
    /**
     * String.valueOf gives Java's own double text with no locale applied. For example, 1.5 becomes
     * "1.5" and 1.0E10 stays in exponent form as "1.0E10".
     */
    public String getStartFormatted() { return String.valueOf(start); }
    public double getEnd() { return end; }
    public String getEndFormatted() { return String.valueOf(end); }
    public int getStartObs() { return startObs; }
    public int getEndObs() { return endObs; }
    public int getNObs() { return nObs; }
    public int getN() { return n; }
    public int getNMiss() { return nMiss; }
    public double getMin() { return min; }
    public double getMax() { return max; }
    public double getMean() { return mean; }
    public double getStdDev() { return stdDev; }
    public double getHorizon() { return Double.NaN; }
    /**
     * String.valueOf(Double.NaN) yields the text "NaN".
     */
    public String getHorizonFormatted() { return String.valueOf(Double.NaN); }
    public double getMultiStepHorizon() { return Double.NaN; }
    public String getMultiStepHorizonFormatted() { return String.valueOf(Double.NaN); }
    public int getBack() { return 0; }
    public double getSum() { return sum; }
}
