/*
 * Validation version of the area bar panel, which keeps an AreaBarModelForValidation in barModel.
 * On each data update it also recolors the bars using the fill color of a named style in the
 * chart's color scheme.
 */
package com.ralnoro.analytics.dtree.visuals.mdiview;

import com.ralnoro.analytics.dtree.model.Variable;
import com.ralnoro.analytics.dtree.visuals.mdiview.model.AreaBarModel;
import com.ralnoro.analytics.dtree.visuals.mdiview.model.AreaBarModelForValidation;
import com.ralnoro.graphics.silk.AreaBarComponent;
import com.ralnoro.graphics.styles.FillStyleElement;
import com.ralnoro.graphics.styles.Style;

import java.awt.Color;

public class AreaBarPanelForValidation extends AreaBarPanel
{
	/**
	 * Constructor
	 */
	public AreaBarPanelForValidation(Variable selectedTarget)
	{
		super(selectedTarget);
	}

	@Override
	protected AreaBarModel getDataModel() {
		if (barModel == null || !(barModel instanceof AreaBarModelForValidation))
		{
			barModel = new AreaBarModelForValidation();
		}
		return barModel;

	}
	
	@Override
	protected void updateData(Variable target, int barEvent)
	{
		if (barModel == null || !(barModel instanceof AreaBarModelForValidation))
		{
			barModel = new AreaBarModelForValidation();
		}
		barModel.updateModelPerTarget(target, barEvent);
		
		if (bar == null)
		{
			return;
		}
		bar.setDataSource(barModel);
		setBarChartProperties(target, bar);

		setBarTitle(target, barEvent);

		// Runs last, after setBarChartProperties has rebuilt the chart, so the color is applied to
		// the chart configured there; the constructor's first build does not pass through this
		// method.
		setBarColor();

	}
	
	private void setBarColor() {
		//massage the bar color so that it does not conflict with the training bar
		Style barStyle = bar.getColorScheme().getStyle();
		// Name of the style element whose fill color is looked up in the chart's current color
		// scheme.
		String graphData2 = "GraphDataStyle2";
		
		FillStyleElement element = barStyle.getFillStyleElement(graphData2);
		Color barColor = element.getFillColor();

		bar.getChart().setBarColor(barColor);
	}
	

	@Override
	protected AreaBarComponent getAreaBarComponent() {
		
		return bar;
	}
}
