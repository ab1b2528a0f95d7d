/*
 * Builds an overlay plot of a rolling simulation. Element 0 holds the historic data from the first
 * forecast, followed by one simulation element per forecast in range. All elements share one
 * column window over the first forecast's points. Simulation elements take their line colors from
 * the data styles of a style held in the SILK global properties. A reference line marks the time
 * ID where the lead window starts. Legend visibility and the time ID format are fixed at
 * construction.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.modelslist.simulations.models;

import com.ralnoro.analytics.forecasting.client.api.ForecastableUnitException;
import com.ralnoro.analytics.forecasting.client.api.exceptions.ForecastingException;
import com.ralnoro.analytics.forecasting.client.api.simulations.RollingSimulationException;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.FormatHelper;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.RollingSimulationHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.silkplot.OverlayModelType;
import com.ralnoro.analytics.forecasting.swing.fstudio.silkplot.ReferenceLineAttributes;
import com.ralnoro.analytics.forecasting.swing.fstudio.silkplot.ScatterElementModelType;
import com.ralnoro.graphics.silk.util.SILKGlobal;
import com.ralnoro.graphics.styles.Style;
import com.ralnoro.text.SASFormat;

import java.awt.Color;
import java.util.ArrayList;

public class OverlaySimulationPlotModel implements OverlayModelType {
	
	private boolean isShowingLegend = true;
	private SASFormat timeIDFormat = null;
	private String defaultGraphStyle = "Statistical";
	private SimulationScatterElementModel[] scatterElements = null;
	private RollingSimulationHolder simHolder;

	static Color REF_LINE_COLOR = new Color(0,0,0);
	/**
	 * The historic data element uses this fixed color instead of a style color.
	 */
	static Color REC_PREDICTIONS_COLOR = new Color(68,86,148);


	private Style s;
	
	public OverlaySimulationPlotModel(FormatHelper simHelper, RollingSimulationHolder simHolder, boolean showLegend) throws ForecastingException {
		this.isShowingLegend = showLegend;
		this.simHolder = simHolder;
		// The style read here supplies the per-index data line colors returned by getlineColor.
		s = (Style)SILKGlobal.getInstance().getPropertyValue(29);
		
		this.timeIDFormat = simHelper.getDateTimeFormat();
		
		ForecastHolder[] forecasts = simHolder.getForecastsInRange();
		// The array has one slot more than there are forecasts: index 0 holds the historic data
		// and index i holds forecasts[i-1]. forecasts[0] is read, so the range must hold at least
		// one forecast.
		scatterElements = new SimulationScatterElementModel[forecasts.length + 1];
		
		int backValueRange = simHolder.getBackRange();
		int leadPlus = simHolder.getRSLead();
		long numPoints = forecasts[0].getNumPoints();
		int _colCount = backValueRange + leadPlus;
		// The window covers the last backRange + RSLead points of the first forecast. For example,
		// 100 points, back range 8 and lead 4 give 12 columns starting at point 88.
		int  _startPoint = ((int) numPoints - _colCount);
		
		scatterElements[0] = new SimulationScatterElementModel(timeIDFormat, SimulationScatterElementModel.SimulationModelId.HISTORIC_DATA_MODEL, _colCount, _startPoint, 0, 0, backValueRange, forecasts[0], simHelper);
		
		Color [] c;
		// Colors are indexed by element, so simulation element i takes data style i.
		c = getlineColor(scatterElements.length);
		
		scatterElements[0].setColor(REC_PREDICTIONS_COLOR);		
		
		for (int i=1; i<=forecasts.length; i++) {
			// Simulation elements receive their index i and the lead, where the historic element
			// received 0 for both.
			scatterElements[i] = new SimulationScatterElementModel(timeIDFormat, SimulationScatterElementModel.SimulationModelId.SIMULATION_DATA_MODEL,  _colCount, _startPoint, i, leadPlus, backValueRange, forecasts[i-1], simHelper);
			scatterElements[i].setColor(c[i]);
		}
		
		
	}
	
	/**
	 * Returns the line colors of data style elements 0 to yRoles - 1 of the style read in the
	 * constructor.
	 */
	private Color [] getlineColor(int yRoles){
		Color [] colors = new Color[yRoles];
		for (int i=0; i<yRoles; i++){
			colors[i]= s.getDataStyleElement(i).getLineColor();
		}
		return colors;
	}
	
	
	/**
	 * Returns null when the lead is below 1. Otherwise it places one line at the first forecast's
	 * point numPoints - lead; for example, 100 points and lead 4 put it at point 96. If any of the
	 * caught exceptions is thrown, the result is an empty array.
	 */
	public ReferenceLineAttributes[] getReferenceLineAttributes() { 
		ArrayList<ReferenceLineAttributes> attributes = new ArrayList<ReferenceLineAttributes>();
		
		try {
			if (simHolder.getRSLead() < 1) {
				return null;
			}
			
			
			double refDate = Double.NaN;

			ForecastHolder[] forecasts = simHolder.getForecastsInRange();
			
			simHolder.getBackRange();
			int leadPlus = simHolder.getRSLead();
			long numPoints = forecasts[0].getNumPoints();
			int _colCount = leadPlus;
			int  _startPoint = ((int) numPoints - _colCount);
			
			if (forecasts[0] != null){
				refDate = forecasts[0].getTimeId(_startPoint);
			}
			
			
			ReferenceLineAttributes errRefLine = 
				new ReferenceLineAttributes(new Double(refDate), REF_LINE_COLOR, 2);
			
			attributes.add(errRefLine);

		} catch (ForecastableUnitException ex) {
			// The reference line is simply not displayed
		} catch (RollingSimulationException e) {
			e.printStackTrace();
		} catch (ForecastingException e) {
			e.printStackTrace();
		}
		
		return attributes.toArray(new ReferenceLineAttributes[0]);
	}

	
	public ScatterElementModelType[] getScatterElements() {
		return scatterElements;
	}

	public String getSilkGraphStyle() {
		return defaultGraphStyle;
	}

	public SASFormat getTimeIdFormat() {
		return timeIDFormat;
	}

	public boolean showLegend() {
		return isShowingLegend;
	}

	@Override
	public SASFormat getDataFormat() {
		return null;
	}
}
