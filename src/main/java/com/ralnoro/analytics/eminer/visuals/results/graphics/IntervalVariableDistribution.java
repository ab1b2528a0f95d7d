/*
 * Builds and caches a histogram for one interval variable, drawing Percent against Value from the
 * base class's data source and where clause, grouped by a segment column and colored by a
 * color-index column, with the legend and popup menu turned off. getRenderer creates the chart on
 * its first call and returns that same instance until clearRenderer disposes it.
 */
package com.ralnoro.analytics.eminer.visuals.results.graphics;

import com.ralnoro.graphics.silk.HistogramComponent;
import com.ralnoro.graphics.silk.interfaces.ComponentInterface;
import com.ralnoro.graphics.silk.interfaces.LegendInterface;
import com.ralnoro.graphics.silk.interfaces.RenderInterface;
import com.ralnoro.graphics.silk.interfaces.RoleInterface;
import com.ralnoro.sg.datamodel.DataModel;

import java.awt.Component;
import java.util.logging.Logger;

/**
 * An implementation of VariableDistribution for an INTERVAL variable
 * Static Test - rendered as a Histogram
 *
 */
class IntervalVariableDistribution extends VariableDistribution {

    private static Logger logger = Logger.getLogger("com.ralnoro.analytics.eminer.visuals");
    private HistogramComponent _renderer; // S2D renderer
    private String segVar = "SEGMENTVARIABLE";
    private String footnote;
    private String COLOR_INDEX_VARIABLE = "COLOR";

    public IntervalVariableDistribution(Variable var, int dataorder, ClusterSegment s, DataModel m, String segmentVariable) {
        super(var, dataorder, s, m, segmentVariable);
    }

    public Component getRenderer() {
        logger.finest("*** HISTOGRAM *****");
        // The chart is configured only once, so later calls return the cached component and do not
        // pick up a changed variable or where clause until clearRenderer has run.
        if (_renderer == null) {
            _renderer = new HistogramComponent();
            _renderer.setDataSource( getDataSource() );
            _renderer.applyWhereClause(getWhereClause(), true);
            _renderer.setRole("Value", RoleInterface.ROLE_X);
            _renderer.setRole("Percent", RoleInterface.ROLE_RESPONSE);
            // Grouping uses the fixed column name held in segVar.
            _renderer.setRole(segVar, RoleInterface.ROLE_GROUP);
            // histograms should always have a footnote
            footnote = _var.getLabel();
            _renderer.setFootnote(0, footnote);
            _renderer.getFootnote(0).setJustification(0, 0);
            // hide the legend
            LegendInterface legend = _renderer.getLegend(null);
            // The legend is hidden only when the returned object also implements RenderInterface;
            // otherwise it is left as it is.
            if (legend instanceof RenderInterface)
            	((RenderInterface) legend).setVisible(false);
            _renderer.setPropertyValue(34, new Boolean(false));
            _renderer.applyPropertyChanges();	        

           _renderer.setRole(COLOR_INDEX_VARIABLE, RoleInterface.ROLE_COLOR_INDEX);
            // add axis properties
            _renderer.getAxis("X").setValues(Boolean.FALSE);  // value is like outside, which in S2D is false
            _renderer.getAxis("X").setLabel(new Boolean(false));
            // X values are handled as discrete categories in ascending order.
            _renderer.setDiscrete(RoleInterface.ROLE_X, true);
            _renderer.setSortOrder(RoleInterface.ROLE_X, RoleInterface.ROLE_SORT_ASCENDING);

            // disable the popup menu
            if (_renderer instanceof ComponentInterface) {
            	((ComponentInterface) _renderer).enablePopup(false);
            }
            
        }
        return  _renderer;
    }

    /**
     * Call this only after getRenderer has built the chart, because _renderer is used without a
     * null check; the next getRenderer call then builds a new chart.
     */
    public void clearRenderer() {
        _renderer.dispose();
        _renderer = null;
    }
}
