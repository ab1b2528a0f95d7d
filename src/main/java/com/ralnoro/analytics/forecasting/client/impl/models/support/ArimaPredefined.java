/*
 * Builds a predefined ARIMA input symbol from one of five fixed names. The symbol is stored
 * wrapped in underscores, and the parent PredefineSymbol's toString strips them off again when the
 * name is read.
 */
package com.ralnoro.analytics.forecasting.client.impl.models.support;

import java.util.Arrays;
import java.util.List;

public class ArimaPredefined extends PredefineSymbol {

    private static final long serialVersionUID = 1L;

    public static final String ARIMA_PREDEFINED_LINEAR = "LINEAR";

    public static final String ARIMA_PREDEFINED_QUADRATIC = "QUADRATIC";

    public static final String ARIMA_PREDEFINED_CUBIC = "CUBIC";

    public static final String ARIMA_PREDEFINED_INVERSE = "INVERSE";

    public static final String ARIMA_PREDEFINED_SEASONAL = "SEASONAL";

    private static String[] _arimaPredefinedArray = new String[] {
        ARIMA_PREDEFINED_LINEAR, ARIMA_PREDEFINED_QUADRATIC,
        ARIMA_PREDEFINED_CUBIC, ARIMA_PREDEFINED_INVERSE,
        ARIMA_PREDEFINED_SEASONAL
    };

    private static List _arimaPredefines = Arrays.asList(_arimaPredefinedArray);

    /**
     * Matching is case-sensitive, so "LINEAR" is stored as "_LINEAR_", while "linear" or null
     * throws IllegalArgumentException.
     */
    public ArimaPredefined(String predefinedNameWithoutUnderbar) {

        if (this.getValidPredefineList().contains(predefinedNameWithoutUnderbar)) {
            this.setSymbol("_" + predefinedNameWithoutUnderbar + "_");
        } else {
            throw new IllegalArgumentException(
            "You attempted to set a predefine named: " + predefinedNameWithoutUnderbar);
        }
    }

    public List getValidPredefineList() {
        return _arimaPredefines;
    }

    /**
     * Returns the shared array itself; because _arimaPredefines is an Arrays.asList view of it, a
     * changed element also changes which names the constructor accepts.
     */
    public static String[] getPredefines() {
        return _arimaPredefinedArray;
    }
}
