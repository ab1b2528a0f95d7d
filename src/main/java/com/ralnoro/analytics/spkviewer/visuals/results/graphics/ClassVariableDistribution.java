/*
 * Builds a pie chart for one class variable within a cluster segment, using the inherited data
 * source and where clause. The chart is built on the first getRenderer call and reused until
 * clearRenderer drops it. getType reports the class type.
 */
package com.ralnoro.analytics.spkviewer.visuals.results.graphics;

import com.ralnoro.graphics.silk.PieComponent;
import com.ralnoro.graphics.silk.interfaces.ComponentInterface;
import com.ralnoro.graphics.silk.interfaces.LegendInterface;
import com.ralnoro.graphics.silk.interfaces.RenderInterface;
import com.ralnoro.graphics.silk.interfaces.RoleInterface;
import com.ralnoro.sg.datamodel.DataModel;

import java.awt.Component;

import org.apache.log4j.Logger;

class ClassVariableDistribution extends VariableDistribution {
	
	private static Logger logger = Logger.getLogger("com.ralnoro.analytics.spkviewer.visuals");	


	private PieComponent _renderer;
	
	/**
	 * Data column names bound to chart roles below: PERCENT sizes the slices, the segment column
	 * groups them, and the group index orders the groups.
	 */
	private static final String PERCENT_VARIABLE = "PERCENT";
	private String segVar ="SEGMENTVARIABLE";
	private String groupIndexVar ="GROUPINDEX";

	private String footnote;

	public static final String CLASS_TYPE = "Class";

	
	public ClassVariableDistribution(Variable var, int dataorder,  ClusterSegment s, DataModel m, String segmentVariable ) {
		super(var, dataorder, s, m, segmentVariable );
	}

	public Component getRenderer() {
		logger.debug("*** PIE *****");
		// Builds the chart only once; later calls return the same component until clearRenderer is
		// called.
		if(_renderer == null){
			_renderer = new PieComponent();
			_renderer.setDataSource(getDataSource());
			
			// Add a "Percent > 1" condition to the part of the where clause up to the first '&'
			String tmpWhere = this.getWhereClause();
			int ampIndex = tmpWhere.indexOf('&');
			String afterAmp = tmpWhere.substring(ampIndex + 1);
			
			// Example: "A=1 & B=2" becomes "(A=1 & Percent > 1) &  B=2". With no '&', ampIndex is
			// -1, so the result is "( Percent > 1) & " followed by the whole clause.
			String newWhere =  "(" + tmpWhere.substring(0, ampIndex +1) +  " Percent > 1) & " + afterAmp;
 
			_renderer.applyWhereClause(newWhere, true);
			_renderer.setRole("Value", RoleInterface.ROLE_CATEGORY);
		
			
			// The footnote shows the variable's label, stored in the field as well.
			this.footnote=this._var.getLabel();
			_renderer.getFootnote(0).setJustification(0, 0);
			_renderer.setFootnote(0, footnote);
			
			// Hides the legend only when it also implements RenderInterface.
			LegendInterface legend = _renderer.getLegend(null);
			if (legend instanceof RenderInterface)
			{
				((RenderInterface) 
						legend).setVisible(false);
			}
			
			_renderer.setDrawGroupLabels(false);
			
			_renderer.setRole(PERCENT_VARIABLE, RoleInterface.ROLE_RESPONSE);
			_renderer.setRole(segVar, RoleInterface.ROLE_GROUP);
			_renderer.setRole(groupIndexVar, RoleInterface.ROLE_GROUP_INDEX);
			// Sorts groups on the group-index role with sort order value 1.
			_renderer.setSortOrder(RoleInterface.ROLE_GROUP_INDEX, new Integer(1));
			
			if (_renderer instanceof ComponentInterface) {
				((ComponentInterface) _renderer).enablePopup(false);
			}
			
		}
		return _renderer;
	}

	public void clearRenderer() {
		// The next getRenderer call rebuilds the chart, picking up the current where clause and
		// data source.
		_renderer = null;
	}
	
	
	
	public String getType(){
		return CLASS_TYPE;
	}

}
