/*
 * Holds one value of a target variable with its count and its data, training and adjusted priors.
 * The data prior and any non-NaN adjusted prior are rounded to four decimals when set, while the
 * training prior is kept exact. getAdjustedPrior returns the adjusted prior unless it is NaN, in
 * which case it falls back to the data prior. Equality and hashing use the value together with
 * every numeric field.
 */
package com.ralnoro.analytics.spkviewer;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.text.ParseException;

public class TargetLevel implements Serializable {

    static final long serialVersionUID = -2138414044769061297L;
    private Object m_value;
    /**
     * Starts at 0.0, not NaN, so the fallback to the data prior applies only after
     * setAdjustedPrior has been given NaN.
     */
    private double m_adjustedPrior;
    private double m_dataPrior;
    private int m_count;
    private double m_trainPrior;
    private int _hashCode;

    DecimalFormat precisionFour = new DecimalFormat("0.0000");

    public TargetLevel(Object value) {
        m_value = value;
    }

    public double getAdjustedPrior() {
        return Double.isNaN(m_adjustedPrior) ? round(m_dataPrior) : m_adjustedPrior;
    }

    public int getCount() {
        return m_count;
    }

    public double getDataPrior() {
        return m_dataPrior;
    }

    public double getTrainPrior() {
        return m_trainPrior;
    }

    public Object getValue() {
        return m_value;
    }

    /**
     * Formats with four decimals and parses the text back, e.g. 0.123456 becomes "0.1235" and then
     * 0.1235; on a ParseException the stack trace is printed and d is returned unrounded.
     */
    private double round(double d) {
            try {
                final Number number = precisionFour.parse(precisionFour.format(d));
                return number.doubleValue();
            } catch (ParseException e) {
                e.printStackTrace();
            }

        return d;
    }

    public void setAdjustedPrior(double d) {
        if (!Double.isNaN(d)) {
            m_adjustedPrior = round(d);
        } else // keep NaN since it reverts back to prior during
                 // the calculations
        {
            m_adjustedPrior = d;
        }
    }

    protected void setCount(int i) {
        m_count = i;
    }

    public void setDataPrior(double d) {
        m_dataPrior = round(d);
    }

    public void setTrainPrior(double d) {
        m_trainPrior = d; // do not round this value
    }

    /**
     * Because every prior and the count take part, a level whose priors are later changed no
     * longer equals a copy taken before the change.
     */
    public boolean equals(Object o) {
        if (!(o instanceof TargetLevel)) {
            return false;
        }
        TargetLevel obj = (TargetLevel) o;
        // Adjusted priors are compared with Double.compare so a NaN adjusted prior equals NaN.
        return (Double.compare(m_adjustedPrior, obj.m_adjustedPrior) == 0 && m_dataPrior == obj.m_dataPrior
                && m_count == obj.m_count && m_trainPrior == obj.m_trainPrior && m_value
                .equals(obj.m_value));
    }

    public int hashCode() {
        // Computed from the current field values on each call.
        _hashCode = (Double.toString(m_adjustedPrior)).hashCode()
                + (Double.toString(m_dataPrior)).hashCode() + Integer.toString(m_count).hashCode()
                + (Double.toString(m_trainPrior)).hashCode() + m_value.hashCode();
        return _hashCode;
    }
}
