/*
 * Drives the comparison chart component, holding the unit and project holders and a SILK element
 * component. Each call to setFittedModels clears the component and rebuilds it from a fresh plot
 * model for the given models. The legend flag is stored so that later plot models are created with
 * it, and setLegend also toggles the legend already shown. getView returns the same component that
 * the plot is drawn into.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.modelslist.comparemodels;

import com.ralnoro.analytics.forecasting.client.api.ForecastableUnitException;
import com.ralnoro.analytics.forecasting.client.api.exceptions.ForecastingException;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.FittedModelHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastableUnitHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastingProjectHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.silkplot.OverlayPlotModelHelper;
import com.ralnoro.graphics.silk.base.BaseElementComponent;
import com.ralnoro.graphics.silk.util.LegendObjectJ2D;

import java.awt.Color;

import javax.swing.JComponent;

/**
 * This is the controller class that has a reference to the ForecastableUnitHolder, the ForecastingProjectHolder and the Silk Plot objects.  
 * 
 *
 */
public class NewCompareModelSpecificationPlot {
	
	
	private static Color REF_LINE_COLOR = new Color(0.2f,0.1f,0.1f);
	private static Color FORECAST_LINE_COLOR = new Color(143,143,143);
	private static Color SCENARIAO_FORECAST_LINE_COLOR = new Color(150,143,200);
	static Color ACTUALS_COLOR = new Color(255,255,255);
	@SuppressWarnings("unused")
	private static int REF_LINE_WIDTH = 1;
	private static String JOIN_LINE_STYLE = "Simple";
	private BaseElementComponent scatterPlot;
	private ForecastableUnitHolder unitHolder;
	private ForecastingProjectHolder projectHolder;
	private NewCompareModelSpecifcationPlotModel plotModel;
	private boolean isLegendVisible = true;
	
	/**
	 * The constructor only stores references, and nothing is drawn until setFittedModels is
	 * called.
	 */
	public NewCompareModelSpecificationPlot(ForecastableUnitHolder uHolder,
			ForecastingProjectHolder projHolder,
			BaseElementComponent baseElementComponent) throws ForecastableUnitException {
		this.unitHolder = uHolder;
		this.projectHolder = projHolder;
		this.scatterPlot = baseElementComponent;
	}
	
	
	/**
	 * On ForecastingException plotModel is cleared, so setFittedModels leaves the plot empty.
	 */
	private void createCompareModelSpecPlotModel(FittedModelHolder[] fittedMods) {
		// The current legend flag is passed in, so an earlier setLegend call still applies to the
		// new plot.
		try {
			this.plotModel = new NewCompareModelSpecifcationPlotModel(this.projectHolder,this.unitHolder, fittedMods, this.isLegendVisible);
		} catch (ForecastingException e) {
			this.plotModel = null;
			e.printStackTrace();
		}
		
	}
	
	private Color getForecastLineColor() {
		Color color = FORECAST_LINE_COLOR;
		return color;
	}
	
	
	@SuppressWarnings("unused")
	private Color getScenarioForecastColor(int x) {
		Color color = new Color(150 - 2*x, 143 + 3*x, 200 - 3*x);
		return color;
	}

	
	public JComponent getView() {
		return this.scatterPlot;
	}
	
	public void setFittedModels(FittedModelHolder[] fittedModels){
		// Because the plot is cleared first, a failed model build leaves an empty plot rather than
		// the previous models.
		OverlayPlotModelHelper.resetAll(this.scatterPlot);
		createCompareModelSpecPlotModel(fittedModels);
		if (this.plotModel != null) {
			OverlayPlotModelHelper.setUpSilkPlot(this.scatterPlot, this.plotModel);
		}
	}
	
	public void setLegend(boolean flag){
		this.isLegendVisible = flag;
		// The legend is looked up by the name "Overlay Legend". If it is absent, only the stored
		// flag changes, and that flag affects the next rebuild.
		LegendObjectJ2D legend = (LegendObjectJ2D)this.scatterPlot.getLegend("Overlay Legend");
		if(legend != null){
			legend.setVisible(flag);
			// After the toggle the viewport is reset and the component is revalidated and
			// repainted, so the plot area adjusts to the legend being shown or hidden.
			this.scatterPlot.resetViewport();
			this.scatterPlot.revalidate();
			this.scatterPlot.repaint();
		}
	}
}
