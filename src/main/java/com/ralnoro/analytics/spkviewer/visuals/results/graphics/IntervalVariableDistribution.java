/*
 * Draws one interval variable's distribution for a cluster segment as a histogram. getRenderer
 * builds the HistogramComponent on its first call and returns that same component after that,
 * until clearRenderer disposes it and the next call builds a fresh one.
 */
package com.ralnoro.analytics.spkviewer.visuals.results.graphics;

import com.ralnoro.graphics.silk.HistogramComponent;
import com.ralnoro.graphics.silk.interfaces.ComponentInterface;
import com.ralnoro.graphics.silk.interfaces.LegendInterface;
import com.ralnoro.graphics.silk.interfaces.RenderInterface;
import com.ralnoro.graphics.silk.interfaces.RoleInterface;
import com.ralnoro.sg.datamodel.DataModel;

import java.awt.Component;

import org.apache.log4j.Logger;

class IntervalVariableDistribution extends VariableDistribution
{
	private static Logger logger = Logger.getLogger("com.ralnoro.analytics.spkviewer.visuals");

    private HistogramComponent _renderer;
    /**
     * Fixed column name used for the group role; the segmentVariable constructor argument goes
     * only to the superclass.
     */
    private String segVar = "SEGMENTVARIABLE";
    private String footnote;
    private String COLOR_INDEX_VARIABLE = "COLOR";
    public static final String INTERVAL_TYPE = "Interval";

	public IntervalVariableDistribution(Variable var, int dataorder, ClusterSegment s, DataModel m, String segmentVariable)
	{
		super(var, dataorder, s, m, segmentVariable);
	}
	
    @Override
    public Component getRenderer() 
    {
    	logger.debug("*** HISTOGRAM *****");
    	
        // Every setting below runs only when the component is built, so a change here takes effect
        // on an existing view only after clearRenderer.
        if (_renderer== null) 
        {
            _renderer = new HistogramComponent();
            _renderer.setDataSource(getDataSource());
            _renderer.applyWhereClause(this.getWhereClause(), true);
            _renderer.setRole("Value", RoleInterface.ROLE_X);
            _renderer.setRole("Percent", RoleInterface.ROLE_RESPONSE);
            _renderer.setRole(segVar, RoleInterface.ROLE_GROUP);

            // assign a footnote
            footnote = _var.getLabel();
            _renderer.setFootnote(0, footnote);
            _renderer.getFootnote(0).setJustification(0, 0);

            // turn off the legend
            LegendInterface legend = _renderer.getLegend(null);
            // The legend is hidden only if it is a RenderInterface; property 34 is also set false,
            // and applyPropertyChanges follows both of these settings.
            if (legend instanceof RenderInterface)
            	((RenderInterface)legend).setVisible(false);
            _renderer.setPropertyValue(34, Boolean.FALSE);
            _renderer.applyPropertyChanges();

            _renderer.setRole(COLOR_INDEX_VARIABLE, RoleInterface.ROLE_COLOR_INDEX);
            _renderer.getAxis("X").setValues(Boolean.FALSE);
            _renderer.getAxis("X").setLabel(Boolean.FALSE);
            // X is treated as discrete and sorted ascending, with its values and label hidden,
            // while the footnote shows the variable label instead.
            _renderer.setDiscrete(RoleInterface.ROLE_X, true);
            _renderer.setSortOrder(RoleInterface.ROLE_X, RoleInterface.ROLE_SORT_ASCENDING);
            if (_renderer instanceof ComponentInterface)
            	((ComponentInterface)_renderer).enablePopup(false);
        }

        return _renderer;
    }
	
    @Override
    public void clearRenderer() 
    {
        // Calling this before getRenderer, or twice in a row, throws NullPointerException because
        // _renderer is then null.
        _renderer.dispose();
        _renderer = null;
    }

    @Override
    public String getType() 
    {
        return INTERVAL_TYPE;
    }
}
