package com.ralnoro.analytics.forecasting.diagnostics;

import com.ralnoro.analytics.forecasting.StatisticsOfFit;
import com.ralnoro.text.SASFormat;

import java.io.Serializable;

/**
 * The basic (descriptive) statistical indicators of a series, such as start, end, horizon, number of
 * observations, number of missing values, minimum, maximum, mean, standard deviation and sum, together
 * with their formatted representations where applicable.
 */
public class DescriptiveStatistics implements Serializable {

    private int status;

    /**
     * Raw values and their formatted strings are stored independently. Setting start, end or
     * either horizon does not update the matching formatted string, so the caller must set both.
     */
    private double start;

    private double end;

    private double horizon;

    private double multiStepHorizon;

    private String startFormatted;

    private String endFormatted;

    private String horizonFormatted;

    private String multiStepHorizonFormatted;

    /**
     * Observation counts are int, while the summary values min, max, mean, stdDev and sum are
     * double.
     */
    private int startObs;

    private int endObs;

    private int nObs;

    private int n;

    private int nMiss;

    private double min;

    private double max;

    private double mean;

    private double stdDev;

    private int back;

    private double sum;

    /**
     * The names of the descriptive statistics.
     */
    public static final String[] NAMES = { "START", "END", "STARTOBS", "ENDOBS", "NOBS", "N", "NMISS", "MIN", "MAX", "MEAN",
                                           "STDDEV" };

    /**
     * This method is for consumer to get formatting pattern to apply on the value
     * based on the statistic name.
     * The observation counts (STARTOBS, ENDOBS, NOBS, N, NMISS) use 'NLBEST12.0',
     * and MIN, MAX, MEAN, STDDEV and SUM use 'NLD.'.
     *
     * @param metricName    the name of statistic to be applied
     * @return  formatting string to be applied. Set to null if we don't know which format to apply.
     */
    public static String getFormattingPattern(String metricName) {
        // Matching is case-insensitive, and metricName must be non-null. Names without a pattern,
        // including START and END, return null. SUM has a pattern even though NAMES does not list
        // it.
        String pattern = null;

        if (metricName.equalsIgnoreCase("STARTOBS")) {
            // All five observation counts share the same pattern, so they format alike.
            pattern = "NLBEST12.0";
        } else if (metricName.equalsIgnoreCase("ENDOBS")) {
            pattern = "NLBEST12.0";
        } else if (metricName.equalsIgnoreCase("NOBS")) {
            pattern = "NLBEST12.0";
        } else if (metricName.equalsIgnoreCase("N")) {
            pattern = "NLBEST12.0";
        } else if (metricName.equalsIgnoreCase("NMISS")) {
            pattern = "NLBEST12.0";
        } else if (metricName.equalsIgnoreCase("MIN")) {
            // MIN, MAX, MEAN, STDDEV and SUM share this pattern.
            pattern = "NLD.";
        } else if (metricName.equalsIgnoreCase("MAX")) {
            pattern = "NLD.";
        } else if (metricName.equalsIgnoreCase("MEAN")) {
            pattern = "NLD.";
        } else if (metricName.equalsIgnoreCase("STDDEV")) {
            pattern = "NLD.";
        } else if (metricName.equalsIgnoreCase("SUM")) {
            pattern = "NLD.";
        }

        return pattern;
    }

    /**
     * Gets the SASFormat to apply to the statistic with the given name.
     *
     * @param metricName    the name of statistic to be applied.
     * @return the SASFormat instance to be applied to the statistics given the name.
     */
    public static SASFormat getSASFormatToApply(String metricName) {
        // The lookup is keyed by pattern string, not by metric name. For a name with no pattern,
        // null is passed as the key, and the result is whatever the map holds for it.
        return (SASFormat) StatisticsOfFit.SASFORMAT_FOR_PATTERN.get(getFormattingPattern(metricName));
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public double getStart() {
        return start;
    }

    /**
     * This is for consumer to get formatted value of the <i>start</i> attribute.
     *
     * @return  the formatted start value
     */
    public String getStartFormatted() {
        return startFormatted;
    }

    public void setStart(double start) {
        this.start = start;
    }

    public void setStartFormatted(String startFormatted) {
        this.startFormatted = startFormatted;
    }

    public double getEnd() {
        return end;
    }

    /**
     * This is for consumer to get formatted value of the <i>end</i> attribute.
     *
     * @return  the formatted end value
     */
    public String getEndFormatted() {
        return endFormatted;
    }

    public void setEnd(double end) {
        this.end = end;
    }

    public void setEndFormatted(String endFormatted) {
        this.endFormatted = endFormatted;
    }

    public int getStartObs() {
        return startObs;
    }

    public void setStartObs(int startObs) {
        this.startObs = startObs;
    }

    public int getEndObs() {
        return endObs;
    }

    public void setEndObs(int endObs) {
        this.endObs = endObs;
    }

    public int getNObs() {
        return nObs;
    }

    public void setNObs(int nObs) {
        this.nObs = nObs;
    }

    public int getN() {
        return n;
    }

    public void setN(int n) {
        this.n = n;
    }

    public int getNMiss() {
        return nMiss;
    }

    public void setNMiss(int nMiss) {
        this.nMiss = nMiss;
    }

    public double getMin() {
        return min;
    }

    public void setMin(double min) {
        this.min = min;
    }

    public double getMax() {
        return max;
    }

    public void setMax(double max) {
        this.max = max;
    }

    public double getMean() {
        return mean;
    }

    public void setMean(double mean) {
        this.mean = mean;
    }

    public double getStdDev() {
        return stdDev;
    }

    public void setStdDev(double stdDev) {
        this.stdDev = stdDev;
    }

    @Override
    public String toString() {
        // Includes status, start, end, their formatted strings, the observation counts and the
        // summary values. Horizon, multi-step horizon, back and their formatted strings are not
        // written.
        StringBuffer sb = new StringBuffer("DescriptiveStatistics:\n ");
        sb.append("\nstatus: ").append(status);
        sb.append("\nstart: ").append(start);
        sb.append("\nend: ").append(end);
        sb.append("\nstartFormatted: ").append(startFormatted);
        sb.append("\nendFormatted: ").append(endFormatted);
        sb.append("\nstartObs: ").append(startObs);
        sb.append("\nendObs: ").append(endObs);
        sb.append("\nnObs: ").append(nObs);
        sb.append("\nn: ").append(n);
        sb.append("\nnMiss: ").append(nMiss);
        sb.append("\nmin: ").append(min);
        sb.append("\nmax: ").append(max);
        sb.append("\nmean: ").append(mean);
        sb.append("\nstdDev: ").append(stdDev);
        sb.append("\nsum: ").append(sum);
        return sb.toString();
    }

    public double getHorizon() {
        return horizon;
    }

    public void setHorizon(double horizon) {
        this.horizon = horizon;
    }

    /**
     * This is for consumer to get the formatted value of the horizon.
     *
     * @return  the formatted horizon value
     */
    public String getHorizonFormatted() {
        return horizonFormatted;
    }

    public void setHorizonFormatted(String horizonFormatted) {
        this.horizonFormatted = horizonFormatted;
    }

    public double getMultiStepHorizon() {
        return multiStepHorizon;
    }

    /**
     * Despite the parameter name, this sets the multi-step horizon. It does not touch horizon or
     * the formatted string.
     */
    public void setMultiStepHorizon(double multiStep) {
        multiStepHorizon = multiStep;
    }

    /**
     * This is for consumer to get the formatted value of the multi-step horizon.
     *
     * @return  the formatted multi-step horizon value
     */
    public String getMultiStepHorizonFormatted() {
        return multiStepHorizonFormatted;
    }

    /**
     * This sets only the multi-step horizon's formatted string. The plain horizon's formatted
     * string is set through setHorizonFormatted.
     */
    public void setMultiStepHorizonFormatted(String horizonFormatted) {
        multiStepHorizonFormatted = horizonFormatted;
    }

    /**
     * @return  the back value
     */
    public int getBack() {
        return back;
    }

    public void setBack(int back) {
        this.back = back;
    }

    public double getSum() {
        return sum;
    }

    public void setSum(double sum) {
        this.sum = sum;
    }
}
