/* Stand-in for the platform graphics library's com.ralnoro.graphics.silk.util.Clone (not available): a plain replacement with only the
 * members that the data-mining client calls. */
package com.ralnoro.graphics.silk.util;

public class Clone {
    /** A new chart of the same class on the same data (the chart's own settings are not copied). */
    public static Object clone(Object chart) {
        try {
            Object copy = chart.getClass().getConstructor().newInstance();
            if (chart instanceof com.ralnoro.graphics.silk.base.BaseElementComponent)
                ((com.ralnoro.graphics.silk.base.BaseElementComponent) copy).setDataSource(((com.ralnoro.graphics.silk.base.BaseElementComponent) chart).getDataSource());
            return copy;
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }
}
