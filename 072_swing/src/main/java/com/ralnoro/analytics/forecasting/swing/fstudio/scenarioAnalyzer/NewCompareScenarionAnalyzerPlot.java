package com.ralnoro.analytics.forecasting.swing.fstudio.scenarioAnalyzer;

import com.ralnoro.analytics.forecasting.ForecastableUnitException;
import com.ralnoro.analytics.forecasting.ForecastingException;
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

/**
 * This class simply constructs the BaseElementComponent.  
 * Note: to set the legend visibility, you must set the Lengend's visibility, not the plot.
 */
public class NewCompareScenarionAnalyzerPlot {
	private static Color REF_LINE_COLOR = new Color(0.2f,0.1f,0.1f);
	private static Color FORECAST_LINE_COLOR = new Color(143,143,143);
	private static Color SCENARIAO_FORECAST_LINE_COLOR = new Color(150,143,200);
	static Color ACTUALS_COLOR = new Color(255,255,255);
	private static int REF_LINE_WIDTH = 1;
	private static String JOIN_LINE_STYLE = "Simple";

	private BaseElementComponent scatterPlot;
	private ForecastableUnitHolder unitHolder;
	private ForecastingProjectHolder projectHolder;
	private NewCompareScenarioAnalyzerPlotModel plotModel;
	SASFormat dataFormat;
	private boolean isLegendVisible = true;
	
	/**
	 * constuctor
	 * @param scenarios - list of scenarios to show
	 */
	public NewCompareScenarionAnalyzerPlot(ScenarioAnalysisHolder[] scenarios, ForecastableUnitHolder uHolder,ForecastingProjectHolder projHolder, SASFormat format) throws ForecastableUnitException
	{
		this.unitHolder = uHolder;
		this.projectHolder = projHolder;
		this.dataFormat = format;
		this.scatterPlot = new BaseElementComponent();
		createCompareScenarioPlotModel(scenarios);
		if (plotModel != null)
			OverlayPlotModelHelper.setUpSilkPlot(scatterPlot, plotModel);
		scatterPlot.setBorder(UIManager.getBorder("Table.scrollPaneBorder"));
	}

	/**
	 * constructs a plot model for the given scenarios
	 */
	private void createCompareScenarioPlotModel(ScenarioAnalysisHolder[] scenarios)
	{
		try {
			// The current isLegendVisible is passed in, so a rebuild through setScenarios keeps
			// the legend state last set by setLegend.
			plotModel = new NewCompareScenarioAnalyzerPlotModel(projectHolder, scenarios, unitHolder,isLegendVisible,dataFormat);
		} catch (ForecastingException e) {
			plotModel = null;
			e.printStackTrace();
		}
	}

	private Color getForecastLineColor()
	{
		Color color = FORECAST_LINE_COLOR;
		return color;
	}

	/**
	 * x=0 gives (150,143,200), the same as SCENARIAO_FORECAST_LINE_COLOR. x=10 gives
	 * (130,173,170). Green goes past 255 at x=38, and Color then throws IllegalArgumentException,
	 * so valid x is 0..37.
	 */
	private Color getScenarioForecastColor(int x)
	{
		Color color = new Color(150-2*x,143+3*x,200-3*x);
		return color;
	}

	/**
	 * get the visual component for the plot
	 */
	public JComponent getView()
	{
		return scatterPlot;
	}
	
	/**
	 * recreate the scenarios on the graph
	 * @param saHolders - scenarios to show
	 */

	public void setScenarios(ScenarioAnalysisHolder[] saHolders){
		// Old overlays are cleared before the new model is installed, so earlier scenarios do not
		// remain on the plot.
		OverlayPlotModelHelper.resetAll(scatterPlot);
		createCompareScenarioPlotModel(saHolders);
		if (plotModel != null)
			OverlayPlotModelHelper.setUpSilkPlot(scatterPlot, plotModel);
	}
	
	/**
	 * sets the legend for the plot component
	 * @param flag - if true - shows the legend, if false hids the legend 
	 */
	public  void setLegend(boolean flag)
	{
		isLegendVisible = flag;
		// The legend is found by the name "Overlay Legend". If it is absent, only the flag
		// changes, and the next rebuild picks it up.
		LegendObjectJ2D legendObjectJ2D=(LegendObjectJ2D) scatterPlot.getLegend("Overlay Legend");

		if(legendObjectJ2D!=null)
		{
				legendObjectJ2D.setVisible(flag);
				// The viewport is reset and the component revalidated, so the layout takes the
				// shown or hidden legend into account.
				scatterPlot.resetViewport();
				scatterPlot.revalidate();
				scatterPlot.repaint();
		}

	}
}
