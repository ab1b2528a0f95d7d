/*
 * Draws an area chart on top of the line plot: after the parent's init, it sets property 2023 to
 * true and applies the change.
 */
package com.ralnoro.analytics.eminer.visuals.results.graphics;

import com.ralnoro.analytics.eminer.visuals.results.ResultViewException;

public class Areas extends LinePlot {
    /**
     * Implements {@link com.ralnoro.analytics.eminer.visuals.results.GraphView#init()}
     */
    public void init()
        throws com.ralnoro.analytics.eminer.visuals.results.ResultViewException,
            Exception {
        super.init();        
        System.out.println("Areas........");

        // When there is no single line chart, the lattice receives the same property instead.
        if (lineChart != null) {
            lineChart.setPropertyValue(2023, new Boolean("true"));
            lineChart.applyPropertyChanges();
        }
        else {
            lattice.setPropertyValue(2023, new Boolean("true"));
            lattice.applyPropertyChanges();
        }
        
    }
}
