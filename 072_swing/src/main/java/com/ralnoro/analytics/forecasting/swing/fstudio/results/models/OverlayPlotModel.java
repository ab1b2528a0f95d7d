/*
 * Supplies an overlay plot with its scatter elements, reference lines, time ID format, legend flag
 * and graph style name for one forecastable unit. The constructor asks the model generator for one
 * scatter element per requested model ID and keeps the generator's current date format. setUnit
 * later passes a new unit to the plot and to every element, so the reference lines and the element
 * data follow the same unit.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.results.models;

import com.ralnoro.analytics.forecasting.ForecastableUnitException;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastableUnitHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.results.ForecastableUnitUpdatable;
import com.ralnoro.analytics.forecasting.swing.fstudio.silkplot.OverlayModelType;
import com.ralnoro.analytics.forecasting.swing.fstudio.silkplot.ReferenceLineAttributes;
import com.ralnoro.analytics.forecasting.swing.fstudio.silkplot.ScatterElementModelType;
import com.ralnoro.text.SASFormat;

import java.awt.Color;
import java.util.ArrayList;

import javax.swing.SwingConstants;

public class OverlayPlotModel implements OverlayModelType, ForecastableUnitUpdatable
{
	/// Reference line colors are shared by all the plots.
	static Color MULTI_STEP_LINE_COLOR = new Color(143,143,143 );
	static Color REF_LINE_COLOR = new Color(0,0,0 );

	ForecastableUnitHolder _unitHolder;
	boolean isShowingLegend = true;
	ScatterElementModel[] scatterElements = null;
	SASFormat timeIDFormat = null;
	String defaultGraphStyle = "Statistical";

	public OverlayPlotModel(ForecastModelsGererator modelGen, boolean editable, int[] customModels)
	{
		// Starts with no unit and with the legend shown.
		this( modelGen, editable, customModels, (ForecastableUnitHolder)null, true);
	}
	public OverlayPlotModel(ForecastModelsGererator modelGen, boolean editable, int[] customModels, ForecastableUnitHolder unitHolder, boolean showLegend)
	{
		_unitHolder = unitHolder;
		isShowingLegend = showLegend;
		// The format reference is taken once, so a later setDateTimeFormat on the generator does
		// not reach this plot.
		timeIDFormat = modelGen.getDateTimeFormat();

		scatterElements = new ScatterElementModel[customModels.length];
		for (int i=0;i<customModels.length;i++) {
			// Elements keep the order of customModels and all share the same generator, editable
			// flag and unit.
			scatterElements[i] = new ScatterElementModel(modelGen, editable, customModels[i], _unitHolder);
		}	
	}

	public ReferenceLineAttributes[]  getReferenceLineAttributes() 
	{
		ArrayList attributes = new ArrayList();
		double refDate = Double.NaN;
		double multiStepDate = Double.NaN;
		try
		{
			// Both horizons are read before any line is added, so a ForecastableUnitException here
			// yields an empty array. With no unit, the horizon line is still added at NaN.
			refDate = _unitHolder == null ? Double.NaN : _unitHolder.getHorizon();
			multiStepDate = _unitHolder == null ? Double.NaN : _unitHolder.getMultiStepHorizon();

			attributes.add( new ReferenceLineAttributes(new Double(refDate), REF_LINE_COLOR, SwingConstants.LEFT ));
			// The grey multi-step line is added only when the unit's back value is nonzero.
			if( _unitHolder != null && _unitHolder.getBack() != 0 )
			{
				attributes.add( new ReferenceLineAttributes(new Double(multiStepDate), MULTI_STEP_LINE_COLOR, SwingConstants.LEFT ));
			}
		} catch (ForecastableUnitException ex)
		{}

		return (ReferenceLineAttributes[])attributes.toArray( new ReferenceLineAttributes[0] );

	}

	public ScatterElementModelType[] getScatterElements()
	{
		// Returns the internal array itself, with one entry per custom model ID.
		return this.scatterElements;
	}
	public boolean showLegend()
	{
		return isShowingLegend;
	}

	public void setUnit(ForecastableUnitHolder unitHolder)
	{
		_unitHolder = unitHolder;
		for (int i=0;i<scatterElements.length;i++)
		{
			scatterElements[i].setUnit(_unitHolder);
		}
	}

	public SASFormat getTimeIdFormat()
	{
		return this.timeIDFormat;
	}

	public String getSilkGraphStyle() {
		return this.defaultGraphStyle;
	}

	public void setSilkGraphStyle( String graphStyle ) {
		this.defaultGraphStyle = graphStyle;
	}
}
