/*
 * Wraps a scatter component that draws a unit's baseline fitted model together with a set of
 * scenario forecasts along a date axis. The component shows nothing until setScenarios runs. That
 * method builds a fresh plot model from the unit and project holders, binds the baseline fitted
 * model and scenarios, and makes the model the data source. It then assigns column roles through
 * setGraphRoles and styles the series through customizeGraphUI. Styling draws series 0 as hollow
 * markers and series 1 as a thin grey line. Each scenario gets a thicker tinted line, and a
 * reference line on the X axis marks the horizon.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.scenarioAnalyzer;

import com.ralnoro.analytics.forecasting.client.api.ForecastableUnitException;
import com.ralnoro.analytics.forecasting.client.api.exceptions.ForecastingException;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.FittedModelHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastableUnitHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastingProjectHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ScenarioAnalysisHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.scenarioAnalyzer.models.CompareScenarioAnalyzerPlotModel;
import com.ralnoro.graphics.silk.ScatterComponent;
import com.ralnoro.graphics.silk.interfaces.AxisInterface;
import com.ralnoro.graphics.silk.interfaces.LineStyleInterface;
import com.ralnoro.graphics.silk.interfaces.MarkerStyleInterface;
import com.ralnoro.graphics.silk.interfaces.ReferenceLineInterface;
import com.ralnoro.graphics.silk.interfaces.RoleInterface;
import com.ralnoro.graphics.silk.interfaces.ScatterInterface;
import com.ralnoro.graphics.silk.scatter.ScatterObject;
import com.ralnoro.graphics.silk.util.LegendObjectJ2D;
import com.ralnoro.graphics.silk.util.LineAttrib;
import com.ralnoro.graphics.silk.util.MarkerAttrib;
import com.ralnoro.graphics.silk.util.ReferenceLine;
import com.ralnoro.text.SASFormat;

import java.awt.Color;

import javax.swing.JComponent;
import javax.swing.UIManager;

public class CompareScenarionAnalyzerPlot {
    //Constants
	
    private static Color REF_LINE_COLOR = new Color(0.2f, 0.10f, 0.1f);
    /**
     * Colour of the baseline forecast line, returned by getForecastLineColor.
     */
    private static Color FORECAST_LINE_COLOR = new Color(143,143,143);
    /**
     * Base colour from which getScenarioForecastColor shifts each scenario's tint.
     */
    private static Color SCENARIAO_FORECAST_LINE_COLOR=new Color(150,143,200);
    /**
     * White, used for the hollow markers of series 0; package-visible, unlike the other constants.
     */
    static Color ACTUALS_COLOR = new Color(255,255,255);
    private static int REF_LINE_WIDTH = 1;
    /**
     * Join-line style name for the forecast and scenario series; series 0 uses "None" instead.
     */
    private static String JOIN_LINE_STYLE = "Simple";
    
    private ScatterComponent scatterPlot;
    private ForecastableUnitHolder unitHolder;
    private ForecastingProjectHolder projectHolder;
    /**
     * Null until the first setScenarios call, which replaces it each time.
     */
    private CompareScenarioAnalyzerPlotModel plotModel;
    
	/**
	 * Only creates and borders the component; no data source or styling exists until setScenarios.
	 */
	public CompareScenarionAnalyzerPlot(ForecastableUnitHolder uHolder,ForecastingProjectHolder projHolder) throws ForecastableUnitException {
		super();
		this.unitHolder=uHolder;
		this.projectHolder=projHolder;
		this.scatterPlot=new ScatterComponent();		
		this.scatterPlot.setBorder(UIManager.getBorder("Table.scrollPaneBorder"));		

		
	}

    /**
     * Column 0 is X, and columns 1 and 2 are Y. Each scenario then adds a Y column from 3 upward,
     * so two scenarios add columns 3 and 4.
     */
    private void setGraphRoles(ScenarioAnalysisHolder[] saHolders) {		
		scatterPlot.setRole(plotModel.getColumnName(0), RoleInterface.ROLE_X);
		scatterPlot.addRole(plotModel.getColumnName(1), RoleInterface.ROLE_Y);
		scatterPlot.addRole(plotModel.getColumnName(2), RoleInterface.ROLE_Y);
		if(saHolders!=null){
			for(int i=0;i<saHolders.length;i++){
				scatterPlot.addRole(plotModel.getColumnName(3+i), RoleInterface.ROLE_Y);				
			}
		}
		
	}	
	/**
	 * Runs from setScenarios after the data source and roles are set. It hides the "Color" legend
	 * on every call, undoing any earlier setLegend(true).
	 */
	public void customizeGraphUI(ScenarioAnalysisHolder[] saHolders) throws ForecastableUnitException{		
		this.scatterPlot.setBackground(UIManager.getDefaults().getColor("control"));
		this.scatterPlot.setLegendPosition("Group", "SOUTH");
		this.scatterPlot.setZoomFactor(1, 50.0);
		
		((LegendObjectJ2D)this.scatterPlot.getLegend("Color")).setVisible(false);
		ScatterInterface chart = (ScatterInterface) this.scatterPlot.getChart(this.scatterPlot.getTitle(1));		
		
		chart.setAutoSizeMarkers(false);
		// Series 0 is styled as unfilled white circles of size 7 with no join line.
		Integer zero = new Integer(0);		
		chart.setMarkerSize(new Integer(7)) ;
		chart.setMarkerShape("circle");
		MarkerStyleInterface marker = new MarkerAttrib(true, ACTUALS_COLOR);
		marker.setFilled(false);
		marker.setColor(ACTUALS_COLOR);	
		chart.setJoinLineStyle(zero, "None");
		 chart.setMarkers(zero, marker);
		 
		 //for forecast line
		 Color lineColor = getForecastLineColor();
		 LineStyleInterface line = new LineAttrib(true, lineColor, 1);
		 line.setWidth(1);
			
	  // Series 1 gets a simple grey line of width 1.
	  chart.setJoinLineStyle(new Integer(1), JOIN_LINE_STYLE);
	  chart.setJoinLine(new Integer(1), line);
	  chart.setMarkersOn(false);
	  
	  // A null saHolders gives no scenario lines, as in setGraphRoles.
	  for(int i=0;saHolders!=null && i<saHolders.length;i++){
			Color salineColor = getScenarioForecastColor(i);
			LineStyleInterface saline = new LineAttrib(true, salineColor, 1);
			
			 // Scenario lines are width 3, thicker than the baseline forecast line.
			 saline.setWidth(3);

			// Scenario i uses series i+2, after the two fixed series.
			chart.setJoinLineStyle(new Integer(i+2), JOIN_LINE_STYLE);
			chart.setJoinLine(new Integer(i+2), saline);
			chart.setMarkersOn(false);
	  }
		
		ScatterObject scatterObj = (ScatterObject) this.scatterPlot.getChart(this.scatterPlot.getTitle(1));			  
		  scatterObj.setTip("{&L[RESP]{&G_*DESC}{&-\t=\t}{&G_*VALUE}{&-\n}}");

		  this.scatterPlot.resetViewport();

// Date format on the X axis and reference line at the horizon

		 AxisInterface axisX = this.scatterPlot.getAxis(RoleInterface.ROLE_X);
		  // Without an X axis, neither the date format nor the horizon line is applied.
		  if(axisX!=null){
			  SASFormat dateTimeFormat = null;
			try {
				// If this throws, the format stays null and is still passed to setValues; the
				// label text is then left unset.
				dateTimeFormat = projectHolder.getDataSpecificationHolder().getDateTimeFormat();
			} catch (ForecastingException e) {
				e.printStackTrace();
			}
			axisX.setValues(dateTimeFormat);
              // The unit's horizon becomes the numeric position of the reference line.
              Double refdate = new Double(unitHolder.getHorizon());

			  // An existing first reference line is moved rather than another added, so repeated
			  // setScenarios calls keep a single horizon line.
			  ReferenceLineInterface referenceLine = axisX.getReferenceLine(0);
				if (referenceLine == null) { 
					referenceLine = new ReferenceLine(refdate, " ", REF_LINE_COLOR);
					referenceLine.getLine().setWidth(REF_LINE_WIDTH);
					axisX.addReferenceLine(referenceLine,  " ");
				} else {
					referenceLine.setValue(refdate);
				}			
				if(dateTimeFormat!=null){
					referenceLine.getLabel().setText(dateTimeFormat.format(refdate));
				}
				// The label is always hidden, so its formatted date is never shown.
				referenceLine.getLabel().setVisible(false);
		  }
		  
	}
	
	 private Color getForecastLineColor() {		 
		    Color color = FORECAST_LINE_COLOR;
		    return color;
		  }
	 
	 /**
	  * Shifts the base colour per index; x=0 gives (150,143,200) and x=2 gives (146,149,194).
	  * java.awt.Color needs each component within 0 to 255, which the green channel meets for x up
	  * to 37.
	  */
	 private Color getScenarioForecastColor(int x) {
		    Color color = new Color((SCENARIAO_FORECAST_LINE_COLOR.getRed()-(2*x)),
		    		(SCENARIAO_FORECAST_LINE_COLOR.getGreen()+(3*x)),
		    		(SCENARIAO_FORECAST_LINE_COLOR.getBlue()-(3*x)));
		    return color;
		  }
	
	public JComponent getView() {
		return scatterPlot;
	}
	
	/**
	 * Each call discards the previous model and rebuilds roles and styling for the given
	 * scenarios.
	 */
	public void setScenarios(ScenarioAnalysisHolder[] saHolders) {
		this.plotModel=new CompareScenarioAnalyzerPlotModel(unitHolder,projectHolder);	
	    String modelname = null;
		FittedModelHolder fmHolder = null;
		try {
			// If this throws, a null fitted model and a null name are passed to the model.
			fmHolder = unitHolder.getBaselineFittedModel();
			modelname = fmHolder.getName().toString(); 
		} catch (ForecastingException e1) {			
			e1.printStackTrace();
		}
		plotModel.setScenarioAndFittedModelHolder(saHolders, fmHolder, modelname);
		scatterPlot.setDataSource(plotModel);
		// Lets the component follow change events from the new model.
		scatterPlot.setDataListening(true);
		setGraphRoles(saHolders);
		try {
			customizeGraphUI(saHolders);
		} catch (ForecastableUnitException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Shows or hides the "Color" legend; the next setScenarios call hides it again.
	 */
	public void setLegend(boolean b) {
		((LegendObjectJ2D)this.scatterPlot.getLegend("Color")).setVisible(b);		
	}

}
