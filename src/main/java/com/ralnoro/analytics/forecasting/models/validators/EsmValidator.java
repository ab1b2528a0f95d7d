/*
 * Checks an ESM model by looking up which smoothing components its forecast method uses and
 * validating just those. A static map gives each method a bit set over LEVEL, TREND, SEASONAL and
 * DAMPING. isValid turns that set into an array of components and runs three checks on each. It
 * throws ModelError with a code at the first failure and returns true otherwise.
 */
package com.ralnoro.analytics.forecasting.models.validators;

import com.ralnoro.analytics.forecasting.model.support.EsmComponent;
import com.ralnoro.analytics.forecasting.models.Esm;

import java.util.HashMap;

public class EsmValidator extends ModelValidator
  {
    private static final int LEVEL = 1;
    private static final int TREND = 2;
    private static final int SEASONAL = 4;
    private static final int DAMPING = 8;
    /**
     * Values are bit sums: 3 is level and trend, 5 is level and seasonal, 7 adds trend to that, 11
     * is level, trend and damping, and 15 is all four.
     */
    private static final HashMap<String,Integer> ACTIVE_MAP = new HashMap<String,Integer>();
    static
      {
        ACTIVE_MAP.put(Esm.ESM_METHOD_SIMPLE, new Integer(LEVEL));
        ACTIVE_MAP.put(Esm.ESM_METHOD_DOUBLE, new Integer(LEVEL));
        ACTIVE_MAP.put(Esm.ESM_METHOD_LINEAR, new Integer(3));
        ACTIVE_MAP.put(Esm.ESM_METHOD_SEASONAL, new Integer(5));
        ACTIVE_MAP.put(Esm.ESM_METHOD_MULTSEASONAL, new Integer(5));
        ACTIVE_MAP.put(Esm.ESM_METHOD_ADDWINTERS, new Integer(7));
        ACTIVE_MAP.put(Esm.ESM_METHOD_WINTERS, new Integer(7));
        ACTIVE_MAP.put(Esm.ESM_METHOD_DAMPTREND, new Integer(11));
        ACTIVE_MAP.put(Esm.ESM_METHOD_BEST, new Integer(15));
        ACTIVE_MAP.put(Esm.ESM_METHOD_BESTN, new Integer(11));
        ACTIVE_MAP.put(Esm.ESM_METHOD_BESTS, new Integer(7));
      }

    public boolean isValid(Esm model)
      {
        Integer flags = ACTIVE_MAP.get(model.getForecastMethod());
        // A method missing from the map throws IllegalStateException rather than a ModelError.
        if (flags == null)
          throw new IllegalStateException("ESM validator encountered unexpected method: "+model.getForecastMethod());
        // bitCount sizes the array exactly: for 11 (1+2+8) it holds three slots, filled as level,
        // trend, damping, so every slot is set before the loop.
        EsmComponent[] comps = new EsmComponent[Integer.bitCount(flags.intValue())];
        int at = 0;
        if ((flags.intValue() & LEVEL) != 0)
          comps[at++] = model.getLevelComponent();
        if ((flags.intValue() & TREND) != 0)
          comps[at++] = model.getTrendComponent();
        if ((flags.intValue() & SEASONAL) != 0)
          comps[at++] = model.getSeasonComponent();
        if ((flags.intValue() & DAMPING) != 0)
          comps[at++] = model.getDampingComponent();
        for (EsmComponent comp: comps)
          {
            if (!comp.isInitialValueValid())
              throw new ModelError("Component has invalid initial value: "+comp.getInitialValue(), 34305, new String[]{""+comp.getInitialValue()});
            // Equal bounds pass; only a lower bound strictly above the upper throws 34304.
            if (comp.getLower() > comp.getUpper())
              throw new ModelError("Component range is invalid: ["+comp.getLower()+","+comp.getUpper()+"]", 34304, new String[]{""+comp.getLower(),""+comp.getUpper()});
            if (model.isNoEstimate() && !comp.isInitialValueSpecified())
              throw new ModelError("NOEST is specified for model but the member component "+comp.getTypeName()+
                                   " has no specified initial value", 34306);
          }

        return true;
      }
  }
