package com.ralnoro.analytics.spkviewer.visuals.results.graphics;

import com.ralnoro.analytics.spkviewer.visuals.VisualUtilities;
import com.ralnoro.analytics.spkviewer.visuals.results.GraphView;
import com.ralnoro.analytics.spkviewer.visuals.results.ResultViewException;
import com.ralnoro.graphics.silk.base.BandElement;
import com.ralnoro.graphics.silk.base.BaseElement;
import com.ralnoro.graphics.silk.base.BaseElementComponent;
import com.ralnoro.graphics.silk.base.LinePlotElement;
import com.ralnoro.graphics.silk.base.ScatterElement;
import com.ralnoro.graphics.silk.interfaces.DataFilterReadInterface;
import com.ralnoro.graphics.silk.interfaces.RoleInterface;
import com.ralnoro.graphics.silk.util.Print;

import java.awt.BorderLayout;

import javax.swing.JMenuBar;

import org.apache.log4j.Logger;

public class LineBand 
	extends GraphView 
{
	private static Logger logger = Logger.getLogger(LineBand.class);
	
	private BaseElementComponent 	bec;
	private ScatterElement 			scatterChart;
	private LinePlotElement			lineChart;
	private BandElement 			band1;
	private BaseElement				plots[];
	private String[] 				lastBysetWhereClauseArray;

	@Override
	public boolean canSave() {
		return true;
	}


	@Override
	public void init() throws ResultViewException, Exception 
	{
		super.init();	
		
		getVars();
		logger.debug("LineBand:  x_var=" + x_var + " y_var=" + y_var+" yline="+yline+" upperband="+upperband+" lowerband="+lowerband + " refXValue=" + refXValue); 

		bec								= new BaseElementComponent();

		// Plot line
		lineChart						= new LinePlotElement();   
		
        // The line element shows yline; the scatter element below becomes the base chart, with the
        // line and band layered over it in that order.
        getLineChart(lineChart, false);	// Line plot from superclass
        lineChart.setRole(yline,"Y");
		
		// Plot points
		scatterChart					= new ScatterElement();	// Scatterplot from superclass
		getScatterChart(scatterChart);
		
		// Bands plot
		band1							= new BandElement();
		band1.setDataSource(dataModel);						// data source
        band1.setRole(x_var, RoleInterface.ROLE_X);			// x-axis role
        band1.setRole(upperband, RoleInterface.ROLE_UPPER_BAND);// upper band role
        band1.setRole(lowerband, RoleInterface.ROLE_LOWER_BAND);// lower band role
		// The band is filtered by the view's where clause whenever either a where variable or a
		// clause is set.
		if(where_var != null || whereClause != null)
		{
			band1.applyWhereClause(whereClause, true);
		}	
		
		bec.setCreateOverlayLegend(false);
		bec.setChart(scatterChart);
		bec.addChart(lineChart);
		bec.addChart(band1);

		// Reference lines come both from the variable settings and from stored chart settings, so
		// two lines may appear; Double.valueOf throws NumberFormatException on a non-numeric
		// value.
		if (refXValue!=null )
			bec.getAxis("X").addReferenceLine(Double.valueOf(refXValue), "");
		
		if (viewer.getUserObject(tDesc+"chart_xref0") != null)
 			  bec.getAxis("X").addReferenceLine(Double.valueOf(viewer.getUserObject(tDesc+"chart_xref0").toString()), "");

		if (refYValue!=null )
			bec.getAxis("Y").addReferenceLine(Double.valueOf(refYValue), "");
		
		if (viewer.getUserObject(tDesc+"chart_yref0") != null) 
	 		   bec.getAxis("Y").addReferenceLine(Double.valueOf(viewer.getUserObject(tDesc+"chart_yref0").toString()), "");

		    	
		 scatterChart.setMarkerShape(16);
	    scatterChart.setAutoSizeMarkers(false); 	   
		scatterChart.setMarkerSize(6);
		lineChart.setAutoSizeMarkers(false);
		lineChart.setMarkersOn(true);
		lineChart.setMarkerSize(6);
		
		// lastBysetWhereClauseArray is parallel to plots and remembers the by-set clause last
		// applied to each element.
		plots = new BaseElement[]{lineChart, scatterChart, band1};
		lastBysetWhereClauseArray = new String[plots.length];

		setLayout( new BorderLayout() );
		
		createPanels(bec);
        
		add(graphPanel, BorderLayout.CENTER);
    
	}

	/**
	 * Rebuilds each element's where clause for a new by-group value. On the first call the by-set
	 * clause is put in front of the element's own clause; on later calls the previous by-set
	 * clause is swapped for the new one.
	 */
	@Override
	public void addBysetWhereClause( String filterValue )
	{
	  //Todo: a full SQL where clause parser.
		String whereCls = "";
		String bySetVar = ""; 
		int varIndex = dataModel.findVarIndex(this.byset_var);
		String varType = dataModel.getVarType(varIndex);
		for( int i=0; i<plots.length; i++ )
		{
			BaseElement plotComponent = plots[i];
			String componentWhereClause = (plotComponent.getWhereClause()==null ? "" : plotComponent.getWhereClause());
			whereCls = whereClause;
			bySetVar = "";
			String origWhereCls = componentWhereClause;
			//Todo: enhance to parse bracketed where clauses
			//Parses a string like "((_TASE_ <= .85 & _TMISC_ <= .8) & PurposeOfLoan=\"HomeImp\")" to strip the outer brackets
			if (!VisualUtilities.isNullOrEmptyString(componentWhereClause ) && componentWhereClause .indexOf('(') > -1)
			{
				// Keeps the text between the first '(' and the last ')', e.g. "((a & b) & c)"
				// becomes "(a & b) & c"; a ')' must follow the first '('.
				origWhereCls = componentWhereClause.substring(componentWhereClause.indexOf('(', 0)+1, componentWhereClause.lastIndexOf(')')).trim();
				if  (VisualUtilities.isNullOrEmptyString(origWhereCls) ) origWhereCls = "";
			}
		
			if(!filterValue.equals(""))
			{
				// Numeric by variables compare unquoted (Year=2010); others get double quotes
				// (Cat="D").
				if(varType.equals("Numeric Variable"))
					bySetVar = byset_var + "=" + filterValue;
				else
					bySetVar = byset_var + "=\"" + filterValue + "\"";					
			}


			if(lastBysetWhereClauseArray[i] != null && !lastBysetWhereClauseArray[i].trim().isEmpty()){
				//If the second time this method gets called with the same component (multi-line plot case)
				//keep it simple, i.e. just build off whereCls. If there's a by group involved, 
				//replace the last bySetWhereClause with the current. If not, the where looks "Cat="D" Cat="X"
				if(!lastBysetWhereClauseArray[i].trim().isEmpty()){
					// If the previous by-set clause is not found, whereCls keeps the
					// view-level whereClause assigned above.
					if (origWhereCls.indexOf(lastBysetWhereClauseArray[i].trim())>-1) 
						//Todo: think about a better way to do this than String replace below,
						//maybe a bracketed string clause is good enough???/ And just rip off by 
						//group values and replace with a new one???
						whereCls = replaceUsingCharSequence(lastBysetWhereClauseArray[i],bySetVar, origWhereCls);
				}	
			}
			else {
				// E.g. bySetVar Cat="D" and element clause a<1 give Cat="D" & a<1; with no element
				// clause the result is just Cat="D".
				whereCls = bySetVar + (origWhereCls.trim().equals("")? "" : " & " )+ origWhereCls;
			}
			lastBysetWhereClauseArray[i] = bySetVar;
			whereCls = whereCls.trim();
			// An empty by-set clause leaves a leading '&' before the element clause
			if (whereCls.startsWith("&")) whereCls = whereCls.substring(1).trim();
			int index = whereCls.indexOf('&');
			// Applies only when the first '&' is also the last character; the substring drops that
			// '&' and the character before it, so "Cat=1 &" becomes "Cat=1".
			if (index > 0 && index == (whereCls.length()-1)) {
				//scrap the trailing &
				whereCls = whereCls.substring(0, index-1);
			}
			plotComponent.applyWhereClause(whereCls, true);
		}
  		
	}
	
	
	/**
	 * Returns the line element's filter, or null before init has built plots.
	 */
	protected DataFilterReadInterface getDataFilter() {
		DataFilterReadInterface filter = null;
		if(this.plots != null && this.plots.length > 0 && plots[0] != null){
			filter = plots[0].getFilter();
		}
		return filter;
	}


	@Override
	public void print() {
		Print.print( bec );
	}

	@Override
	protected void setupMenu(JMenuBar menu) {
		setupSaveMenu(menu);
		if( bec != null )
		{
			m_popup = bec.getPopupMenu();
			logger.debug("bec: setupMenu: bec=" + bec +"  m_popup =" + m_popup );
			setupEditMenu(menu, m_popup);
		}
	}
	
	@Override
	public void term() {
		// Elements are disposed before the component that holds them; bec is also removed from
		// this container.
		if( scatterChart!=null )
		{
			scatterChart.dispose();
			scatterChart = null;
		}
		if( lineChart!=null )
		{
			lineChart.dispose();
			lineChart = null;
		}	
		if( band1!=null )
		{
			band1.dispose();
			band1 = null;
		}
		if( bec!=null )
		{
			remove(bec);
			bec.dispose();
			bec = null;
		}
		super.term();
	}

	
}
