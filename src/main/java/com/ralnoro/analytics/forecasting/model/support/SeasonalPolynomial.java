/*
 * Polynomial that reports itself seasonal; a nonempty SAS degree list gets a trailing s marker,
 * while an empty one stays empty.
 */
package com.ralnoro.analytics.forecasting.model.support;

public class SeasonalPolynomial extends Polynomial {
    public boolean isSeasonal() {
        return true;
    }
    
    public String toSas() {
        String ans = "";
        if (0 != getCoefficients().size()) {
        	ans = super.toSas();
        	ans += "s ";
        }
        return ans;
    }
}
