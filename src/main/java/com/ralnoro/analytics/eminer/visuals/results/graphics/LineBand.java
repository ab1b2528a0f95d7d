/*
 * Draws a band between the upper and lower band columns against x, overlaid with a scatter series
 * and a line series in one BaseElementComponent, with optional reference lines on both axes.
 * Reference values come from the configured fields or from viewer user objects keyed by tDesc plus
 * chart_xref0 or chart_yref0. addBysetWhereClause rewrites the where clause of each of the three
 * elements for the value picked in the byset combo. It remembers the last byset term per element
 * in lastBysetWhereClauseArray, whose slots line up with plots, so init must run before it.
 */
package com.ralnoro.analytics.eminer.visuals.results.graphics;

import com.ralnoro.analytics.eminer.visuals.results.GraphView;
import com.ralnoro.analytics.eminer.visuals.results.ResultViewException;
import com.ralnoro.graphics.silk.base.BandElement;
import com.ralnoro.graphics.silk.base.BaseElement;
import com.ralnoro.graphics.silk.base.BaseElementComponent;
import com.ralnoro.graphics.silk.base.LinePlotElement;
import com.ralnoro.graphics.silk.base.ScatterElement;
import com.ralnoro.graphics.silk.interfaces.RoleInterface;
import com.ralnoro.graphics.silk.util.Print;
import com.ralnoro.sg.datamodel.DataModel;

import java.awt.BorderLayout;
import java.util.logging.Logger;

import javax.swing.JMenuBar;

/**
 * View a Banded Scatter Plot
 *
 */
public class LineBand extends GraphView {
    private static Logger logger = Logger.getLogger("com.ralnoro.analytics.eminer.visuals");
    private BaseElementComponent bec;
    private ScatterElement scatterChart;
    private LinePlotElement lineChart;
    private BandElement band1;
    private BaseElement[] plots;
    /**
     * Holds, for each element in plots, the byset term applied last, so that the next selection
     * can swap that term instead of stacking a second one.
     */
    private String [] lastBysetWhereClauseArray;

    public boolean canSave()
    {
        return  true;
    }

    public void init() throws ResultViewException, Exception {
        super.init();
        getVars();

        logger.finest("LineBand:  x_var=" + x_var + " y_var=" + y_var + " yline=" + yline
             + " upperband=" + upperband + " lowerband=" + lowerband + " refXValue=" + refXValue);

        bec = new BaseElementComponent();
        lineChart = new LinePlotElement();
        getLineChart( lineChart);
        lineChart.setRole(yline,"Y");

        scatterChart = new ScatterElement();
        getScatterChart( scatterChart);

        band1 = new BandElement();
        band1.setDataSource(dataModel);
        band1.setRole(x_var,RoleInterface.ROLE_X);
        band1.setRole(upperband,RoleInterface.ROLE_UPPER_BAND);
        band1.setRole(lowerband,RoleInterface.ROLE_LOWER_BAND);
        // The band gets the where clause only when a where variable or a where clause is
        // configured.
        if (where_var != null || whereClause != null){
        	band1.applyWhereClause(whereClause, true);
        }
        // No combined legend is created; band1 is installed with setChart before the scatter and
        // line elements are added.
        bec.setCreateOverlayLegend(false);
        bec.setChart(band1);
        bec.addChart(scatterChart);
        bec.addChart(lineChart);

        if( refXValue != null)
           bec.getAxis("X").addReferenceLine(new Double( refXValue),"");

        if( viewer.getUserObject(tDesc+ "chart_xref0") != null)
           bec.getAxis("X").addReferenceLine(new Double( viewer.getUserObject(tDesc+ "chart_xref0").toString()) ,"");

        if( refYValue != null)
            bec.getAxis("Y").addReferenceLine(new Double( refYValue) ,"");

        if( viewer.getUserObject(tDesc+ "chart_yref0") != null)
           bec.getAxis("Y").addReferenceLine(new Double( viewer.getUserObject(tDesc+ "chart_yref0").toString()) ,"");

        scatterChart.setMarkerShape(new Integer(16));
        scatterChart.setAutoSizeMarkers(false);
        scatterChart.setMarkerSize( new Integer( 6));

        lineChart.setAutoSizeMarkers(false);
        lineChart.setMarkersOn(true);
        lineChart.setMarkerSize( new Integer( 6));

		// This order fixes the slot each element uses in lastBysetWhereClauseArray.
		plots = new BaseElement[] {lineChart, scatterChart, band1};
		lastBysetWhereClauseArray = new String[plots.length];
        setLayout(new BorderLayout());
        createPanels( bec);
        add(graphPanel, BorderLayout.CENTER);

    }

   public void addBysetWhereClause() {
        String filterValue = bysetCombo.getSelectedItem().toString();
	    int varIndex = this.dataModel.findVarIndex(byset_var);
        String varType = this.dataModel.getVarType(varIndex);

        for(int i = 0; i < plots.length; i++)
        {
			BaseElement plotComponent = plots[i];
            // A missing clause is treated as empty text.
            String componentWhereClause = plotComponent.getWhereClause() == null ? "" : plotComponent.getWhereClause() ;
			String whereCls = whereClause;
            String bySetVar = "";
            String origWhereCls = componentWhereClause;

			// Extract the main Where Clause
		   if ((componentWhereClause.trim().length() > 0) && (componentWhereClause.indexOf("(") > -1)){
				// Only the text between the first '(' and the last ')' is kept as the base clause;
				// anything outside the parentheses is dropped.
				origWhereCls = componentWhereClause.substring(componentWhereClause.indexOf("(", 0) + 1, componentWhereClause.lastIndexOf(")")).trim();
				if ((origWhereCls.trim().length()) == 0) origWhereCls = "";
		   }

			// Example: with base clause AGE>30 and no earlier term, choosing East gives
			// REGION="East" & AGE>30; choosing West next finds the stored term and replaces it,
			// giving REGION="West" & AGE>30.
			if (!(filterValue.equals("")))  {
			   DataModel dataModel = this.dataModel;
			   // Numeric by variables get an unquoted comparison and others a double-quoted one;
			   // an empty selection leaves bySetVar empty, so the rewrite falls back to the base
			   // clause.
			   if (varType.equals("Numeric Variable"))
				   bySetVar = origWhereCls.equals("")?  byset_var + "=" + filterValue : byset_var + "=" + filterValue ;
			   else
				   bySetVar = origWhereCls.equals("")? byset_var + "=\"" + filterValue +"\"": byset_var + "=\"" + filterValue + "\"";
		    }

			//Finds the byset string from the last filter request
			 if (lastBysetWhereClauseArray[i] != null && !lastBysetWhereClauseArray[i].trim().equals("")
					 && (origWhereCls.indexOf(lastBysetWhereClauseArray[i].trim()) > -1))
				//replace the byvar string
				whereCls = origWhereCls.replaceFirst(lastBysetWhereClauseArray[i],bySetVar);
			 else
                // prepend the byset string to the whereClause
				whereCls = bySetVar + (origWhereCls.trim().equals("") || bySetVar.equals("") ? "" : " & ") + origWhereCls;

			// Store Byset String
			lastBysetWhereClauseArray[i] = bySetVar;

			// Trim the Where Clause String
			whereCls = whereCls.trim();
			// An empty byset term that replaced the last one leaves a leading "And"
			if (whereCls.startsWith("&")) whereCls = whereCls.substring(1).trim();

			// Remove trailing "And"
			int index = whereCls.indexOf("&");
			// Applies only when the first '&' is the last character; the substring then drops that
			// '&' together with the character just before it.
			if (index == (whereCls.length()-1)){
			  whereCls = whereCls.substring(0,index-1);
			}
		    plotComponent.applyWhereClause(whereCls,true);
        }
    }


    public void print() {
        Print.print(bec);
    }


    protected void setupMenu(JMenuBar menu) {
    	setupSaveMenu(menu);
    	if (bec != null) {
    		m_popup = bec.getPopupMenu();
    	    logger.finest("bec: setupMenu: bec=" + bec + "  m_popup =" + m_popup);
    		setupEditMenu(menu,m_popup);
    	}

    }

    /**
     * Disposes the three elements before the component that holds them, then lets the base view
     * finish.
     */
    public void term() {
    	if (scatterChart != null) {
            scatterChart.dispose();
            scatterChart = null;
    	}
    	if (lineChart != null) {
            lineChart.dispose();
            lineChart = null;
    	}
    	if (band1 != null) {
            band1.dispose();
            band1 = null;
    	}
        if (bec != null) {
    		remove(bec);
            bec.dispose();
            bec = null;
    	}
        super.term();
	}
}
