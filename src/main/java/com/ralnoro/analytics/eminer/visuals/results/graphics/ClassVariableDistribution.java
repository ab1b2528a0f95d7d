/*
 * Renders a class variable's distribution in a segment as a pie chart, which is built on the first
 * request and cached until clearRenderer drops it. The chart reads the inherited data source and
 * where clause and adds a Percent > 1 condition. It uses COUNT as the response, the segment
 * variable as the group and the group index for the sort order.
 */
package com.ralnoro.analytics.eminer.visuals.results.graphics;

import com.ralnoro.graphics.silk.PieComponent;
import com.ralnoro.graphics.silk.interfaces.ComponentInterface;
import com.ralnoro.graphics.silk.interfaces.LegendInterface;
import com.ralnoro.graphics.silk.interfaces.RenderInterface;
import com.ralnoro.graphics.silk.interfaces.RoleInterface;
import com.ralnoro.sg.datamodel.DataModel;

import java.awt.Component;
import java.util.logging.Logger;

class ClassVariableDistribution extends VariableDistribution {
	private static Logger logger = Logger.getLogger("com.ralnoro.analytics.eminer.visuals");
	private PieComponent _renderer;
	private static final String COUNT_VARIABLE = "COUNT";
	private String segVar = "SEGMENTVARIABLE";
	private String groupIndexVar = "GROUPINDEX";
	private String footnote;
	public ClassVariableDistribution(Variable var, int dataorder, ClusterSegment s, DataModel m, String segmentVariable) {
		super(var, dataorder, s, m, segmentVariable);	
	}

	@Override
	public Component getRenderer() {
		logger.finest("*** PIE *****");
		if( _renderer == null) {			
			_renderer = new PieComponent();
			
			_renderer.setDataSource( getDataSource());
			String tmpWhere = getWhereClause();
			
			// Combine the first condition with Percent > 1
			int amper = tmpWhere.indexOf("&");
			String tmp2 = tmpWhere.substring(amper+1);
			String newWhere = "("+tmpWhere.substring(0,amper+1) + " Percent > 1) & "+tmp2;
			_renderer.applyWhereClause( newWhere, true);
			_renderer.setRole("Value", RoleInterface.ROLE_CATEGORY);
			
			footnote = _var.getLabel();
			_renderer.getFootnote(0).setJustification(0, 0);
			_renderer.setFootnote(0, footnote);
			
			// The legend is hidden only when it also implements RenderInterface.
			LegendInterface legend = (LegendInterface) _renderer.getLegend(null);
			if (legend instanceof RenderInterface)
				((RenderInterface) legend).setVisible(false);
			
			_renderer.setDrawGroupLabels(false);
			_renderer.setRole(COUNT_VARIABLE, RoleInterface.ROLE_RESPONSE);
			_renderer.setRole( segVar, RoleInterface.ROLE_GROUP);
			_renderer.setRole( groupIndexVar, RoleInterface.ROLE_GROUP_INDEX);
			_renderer.setSortOrder( RoleInterface.ROLE_GROUP_INDEX, new Integer(1));
			
			if (_renderer instanceof ComponentInterface) {
				((ComponentInterface) _renderer).enablePopup(false);
			}
		}
		
		return _renderer;
	}	
	
	@Override
	public void clearRenderer() {
		_renderer = null;
	}
}
