/*
 * Wraps a Silk plot component supplied by the caller and fills it with an overlay plot that
 * compares scenario forecasts for one forecastable unit. Each time scenarios are given, a
 * NewCompareScenarioAnalyzerPlotModel is built from the project, unit, scenarios, legend flag and
 * data format, and OverlayPlotModelHelper installs that model on the component. setScenarios
 * resets the component first. If building the model fails, no model is installed.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.scenarioAnalyzer;

import com.ralnoro.analytics.forecasting.client.api.ForecastableUnitException;
import com.ralnoro.analytics.forecasting.client.api.exceptions.ForecastingException;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastableUnitHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastingProjectHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ScenarioAnalysisHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.scenarioAnalyzer.models.NewCompareScenarioAnalyzerPlotModel;
import com.ralnoro.analytics.forecasting.swing.fstudio.silkplot.OverlayPlotModelHelper;
import com.ralnoro.graphics.silk.base.BaseElementComponent;
import com.ralnoro.graphics.silk.util.LegendObjectJ2D;
import com.ralnoro.text.SASFormat;

import java.awt.Color;

import javax.swing.JComponent;
import javax.swing.UIManager;

public class NewCompareScenarionAnalyzerPlot {
	
	private static Color REF_LINE_COLOR = new Color(0.2f, 0.1f, 0.1f);
	
	private static Color FORECAST_LINE_COLOR = new Color( 143, 143, 143);
	private static Color SCENARIAO_FORECAST_LINE_COLOR = new Color(150, 143, 200);
	static Color ACTUALS_COLOR = new Color(255, 255, 255);

	private static int REF_LINE_WIDTH = 1;
	private static String JOIN_LINE_STYLE = "Simple";
	
	private BaseElementComponent scatterPlot;
	  
	private ForecastableUnitHolder unitHolder;
	private ForecastingProjectHolder projectHolder;
	private NewCompareScenarioAnalyzerPlotModel plotModel;
	
	SASFormat dataFormat;

	/**
	 * Passed to each new plot model, so a value set through setLegend also holds for plots rebuilt
	 * later by setScenarios.
	 */
	private boolean isLegendVisible = true;
	public NewCompareScenarionAnalyzerPlot(ScenarioAnalysisHolder[] scenarios,
	        ForecastableUnitHolder uHolder,
	        ForecastingProjectHolder projHolder, BaseElementComponent graph,
	        SASFormat format)
	        throws ForecastableUnitException {
		
		this.unitHolder = uHolder;
		this.projectHolder = projHolder;
		dataFormat = format;
		this.scatterPlot = graph;
		
		createCompareScenarioPlotModel(scenarios);
		if (plotModel != null)
			OverlayPlotModelHelper.setUpSilkPlot(this.scatterPlot, plotModel );
		this.scatterPlot.setBorder(UIManager.getBorder("Table.scrollPaneBorder"));
	}

	
	/**
	 * On a ForecastingException, plotModel becomes null, which both callers check before
	 * installing it, so a previous model never remains in the field.
	 */
	private void createCompareScenarioPlotModel(ScenarioAnalysisHolder[] scenarios){
		
		try {
			this.plotModel = new NewCompareScenarioAnalyzerPlotModel(this.projectHolder,scenarios, this.unitHolder, this.isLegendVisible, this.dataFormat);
		} catch (ForecastingException e) {
			this.plotModel = null;
			e.printStackTrace();
		}
		
	}
	
	private Color getForecastLineColor() {
	    Color color = FORECAST_LINE_COLOR;
	    
	    return color;
	  }

	/**
	 * Shifts the base scenario colour by x, e.g. x = 10 gives (130, 173, 170). Only x from -18 to
	 * 37 keeps every channel within 0–255; outside that range the Color constructor throws
	 * IllegalArgumentException.
	 */
	private Color getScenarioForecastColor(int x) {
	    Color color = new Color(150 - 2 * x,
								143 + 3 * x,
								200 - 3 * x);	    
	    return color;
	}	
  
  public JComponent getView(){
	  return this.scatterPlot;
  }
  
  /**
   * The component is cleared before rebuilding, so a failed model build leaves it empty rather
   * than showing the previous scenarios.
   */
  public void setScenarios(ScenarioAnalysisHolder[] saHolders){
	  OverlayPlotModelHelper.resetAll(scatterPlot);
	  createCompareScenarioPlotModel(saHolders);
	  if (plotModel != null)
		  OverlayPlotModelHelper.setUpSilkPlot(this.scatterPlot, plotModel );
	
  }
  
  /**
   * Finds the legend by its name "Overlay Legend". When it exists, the legend is shown or hidden,
   * and the viewport is reset and the component revalidated and repainted so the layout reflects
   * the change.
   */
  public void setLegend(boolean flag){
	  this.isLegendVisible = flag;
	
	  LegendObjectJ2D legend = (LegendObjectJ2D) this.scatterPlot.getLegend("Overlay Legend");
	  if(legend!=null){
		  legend.setVisible(flag);
		  this.scatterPlot.resetViewport();
		  this.scatterPlot.revalidate();
		  this.scatterPlot.repaint();
	  }
  }
}
