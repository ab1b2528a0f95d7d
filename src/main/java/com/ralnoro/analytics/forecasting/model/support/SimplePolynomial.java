/*
 * Non-seasonal polynomial; it inherits the base SAS degree-list formatting unchanged.
 */
package com.ralnoro.analytics.forecasting.model.support;

public class SimplePolynomial extends Polynomial {
    public boolean isSeasonal() {
        return false;
    }
}
