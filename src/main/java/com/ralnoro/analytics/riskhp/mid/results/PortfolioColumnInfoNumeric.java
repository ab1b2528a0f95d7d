/*
 * Adds four nullable Double bounds to the inherited column index; the constructor passes the index
 * up and stores the bounds as given, without comparing them.
 */
package com.ralnoro.analytics.riskhp.mid.results;

/** The risk mid tier's range of a numeric portfolio column: within the current filter and overall. */
public class PortfolioColumnInfoNumeric extends PortfolioColumnInfo {

    private static final long serialVersionUID = 1L;

    /**
     * toString is inherited, so printing this object shows only the index, never these bounds.
     */
    private Double min;
    private Double max;
    private Double totalMin;
    private Double totalMax;

    /**
     * Leaves index 0 and all four bounds null until the setters run.
     */
    public PortfolioColumnInfoNumeric() {
    }

    public PortfolioColumnInfoNumeric(int index, Double min, Double max, Double totalMin, Double totalMax) {
        // The index is kept in the parent, which getIndex reads.
        super(index);
        this.min = min;
        this.max = max;
        this.totalMin = totalMin;
        this.totalMax = totalMax;
    }

    public Double getMin() {
        return min;
    }

    public void setMin(Double min) {
        this.min = min;
    }

    public Double getMax() {
        return max;
    }

    public void setMax(Double max) {
        this.max = max;
    }

    public Double getTotalMin() {
        return totalMin;
    }

    public void setTotalMin(Double totalMin) {
        this.totalMin = totalMin;
    }

    public Double getTotalMax() {
        return totalMax;
    }

    public void setTotalMax(Double totalMax) {
        this.totalMax = totalMax;
    }
}
