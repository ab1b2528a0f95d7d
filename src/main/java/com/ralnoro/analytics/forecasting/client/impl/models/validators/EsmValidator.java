/*
 * Validates an exponential smoothing model by working out, from its forecast method, which
 * components are in use and checking only those. A static table maps each known method to a bit
 * mask of components. isValid reads the mask and gathers the matching components in a fixed order.
 * For each one it checks the initial value and the bounds, and, when the model disables
 * estimation, that an initial value is given. Failures throw unchecked forecasting exceptions that
 * carry a numeric code and message arguments.
 */
package com.ralnoro.analytics.forecasting.client.impl.models.validators;

import com.ralnoro.analytics.forecasting.client.api.exceptions.UncheckedForecastingException;
import com.ralnoro.analytics.forecasting.client.api.model.support.EsmComponent;
import com.ralnoro.analytics.forecasting.client.api.models.Esm;

import java.util.HashMap;

/**
 * The EsmValidator class contains methods used to validate values set on a
 * ESM object
 * **/
public class EsmValidator extends ModelValidator {
    
    /**
     * Each flag is a distinct power of two and is combined with | in the method table, so a mask's
     * bit count equals its number of components.
     */
    private static final int LEVEL = 1;
    private static final int TREND = 2;
    private static final int SEASONAL = 4;
    private static final int DAMPING = 8;

    private static final HashMap<String, Integer> ACTIVE_MAP = new HashMap<String, Integer>();

    static {
        ACTIVE_MAP.put(Esm.ESM_METHOD_SIMPLE, LEVEL);
        ACTIVE_MAP.put(Esm.ESM_METHOD_DOUBLE, LEVEL);
        ACTIVE_MAP.put(Esm.ESM_METHOD_LINEAR, LEVEL | TREND);
        ACTIVE_MAP.put(Esm.ESM_METHOD_SEASONAL, LEVEL | SEASONAL);
        ACTIVE_MAP.put(Esm.ESM_METHOD_MULTSEASONAL, LEVEL | SEASONAL);
        ACTIVE_MAP.put(Esm.ESM_METHOD_ADDWINTERS, LEVEL | TREND | SEASONAL);
        ACTIVE_MAP.put(Esm.ESM_METHOD_WINTERS, LEVEL | TREND | SEASONAL);
        ACTIVE_MAP.put(Esm.ESM_METHOD_DAMPTREND, LEVEL | TREND | DAMPING);
        ACTIVE_MAP.put(Esm.ESM_METHOD_BEST, LEVEL | TREND | SEASONAL | DAMPING);
        ACTIVE_MAP.put(Esm.ESM_METHOD_BESTN, LEVEL | TREND | DAMPING);
        ACTIVE_MAP.put(Esm.ESM_METHOD_BESTS, LEVEL | TREND | SEASONAL);
    }
    
    /**
     * Constructor
     */
    public EsmValidator() {

    }

    /**
     * Validates the ESM model object
     * 
     * @param model
     *            the model to validate
     * @return validation state
     */
    public boolean isValid(Esm model) {

        // A method that is not in the table yields null here and is rejected, rather than being
        // treated as having no components.
        Integer flags = ACTIVE_MAP.get(model.getForecastMethod());

        if (flags == null) {
            throw new IllegalStateException("ESM validator encountered unexpected method: " + model.getForecastMethod());
        }

        // The array is sized by the mask's bit count; for the linear method, LEVEL | TREND is 3
        // with two bits set, so the array holds the level and trend components.
        EsmComponent[] comps = new EsmComponent[Integer.bitCount(flags)];

        int at = 0;
        if ((flags & LEVEL) != 0) {
            comps[at++] = model.getLevelComponent();
        }
        if ((flags & TREND) != 0) {
            comps[at++] = model.getTrendComponent();
        }
        if ((flags & SEASONAL) != 0) {
            comps[at++] = model.getSeasonComponent();
        }
        if ((flags & DAMPING) != 0) {
            comps[at++] = model.getDampingComponent();
        }

        for (EsmComponent comp : comps) {

            if (!comp.isInitialValueValid()) {
                throw new UncheckedForecastingException("Component has invalid initial value: " + comp.getInitialValue(), 34305,
                        new String[] { "" + comp.getInitialValue() });
            }

            // Equal bounds pass; only a lower bound above the upper one is rejected.
            if (comp.getLower() > comp.getUpper()) {
                throw new UncheckedForecastingException("Component range is invalid: [" + comp.getLower() + "," + comp.getUpper() + "]",
                        34304, new String[] { "" + comp.getLower(), "" + comp.getUpper() });
            }

            if (model.isNoEstimate() && !comp.isInitialValueSpecified()) {
                throw new UncheckedForecastingException("NOEST is specified for model but the member component " + comp.getTypeName()
                        + " has no specified initial value", 34306, null);
            }

        }

        return true;
    }
}
