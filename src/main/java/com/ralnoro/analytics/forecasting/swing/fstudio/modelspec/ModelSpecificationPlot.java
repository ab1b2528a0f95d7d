/*
 * Builds a Swing scatter chart of one forecastable unit's series (actuals, predictions, lower and
 * upper limits, overrides) on top of a table model it creates from the same unit holder. The
 * constructor makes the model the chart's data source with data listening on, assigns each model
 * column a chart role, then styles every series and places a reference line at the holder's
 * horizon. The setters pass straight through to the model, and setFittedModel makes the model fire
 * a table change, which the listening chart picks up to redraw.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.modelspec;

import com.ralnoro.analytics.forecasting.client.api.FittedModel;
import com.ralnoro.analytics.forecasting.client.api.ForecastableUnitException;
import com.ralnoro.analytics.forecasting.client.api.modelspecs.ModelSpecification;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastableUnitHolder;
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
import com.ralnoro.text.SASDateTimeFormat;

import java.awt.Color;

import javax.swing.JComponent;
import javax.swing.UIManager;

public class ModelSpecificationPlot
{
	/**
	 * Styling constants used by customizeGraphUI; colors are RGB fractions from 0 to 1.
	 */
	private static Color ACTUALS_COLOR = new Color(1f, 1f, 1f);
	private static Color PREDICTIONS_COLOR = new Color(0f, 0.19f, 0.47f);
	private static Color OVERRIDES_COLOR = new Color(1f, 0f, 0f);
	private static Color REF_LINE_COLOR = new Color(0.2f, 0.1f, 0.1f);
	private static Color CONF_LIMITS_COLOR = new Color(0.72f, 0.81f, 0.91f);
	private static int CONF_LIMITS_LINE_WIDTH = 3;
	private static int REF_LINE_WIDTH = 1;
	private static int MARKER_SIZE = 7;
	/**
	 * Join-line style name shared by the predictions series and both confidence-limit series.
	 */
	private static String JOIN_LINE_STYLE = "Simple";

	/**
	 * The chart and the table model it reads are both created in the constructor and kept for the
	 * object's lifetime.
	 */
	private ScatterComponent scatterPlot;
	private ForecastableUnitHolder unitHolder;
	private ModelSpecificationPlotModel plotModel;

	public ModelSpecificationPlot(ForecastableUnitHolder unitHolder) throws ForecastableUnitException
	{
		this.unitHolder = unitHolder;
		scatterPlot = new ScatterComponent();
		plotModel = new ModelSpecificationPlotModel(unitHolder);

		// With listening on, table events from the model, such as the one fired by setFittedModel,
		// reach the chart.
		scatterPlot.setDataSource(plotModel);
		scatterPlot.setDataListening(true);

		// Roles are assigned first, because customizeGraphUI then looks up and styles the chart
		// these roles produce.
		setGraphRoles();
		customizeGraphUI();
	}

	private void setGraphRoles()
	{
		// Time IDs form the X axis; Y roles are added as actual, forecast, lower, upper, the order
		// the series indexes in customizeGraphUI follow.
		scatterPlot.setRole(plotModel.getColumnName(ModelSpecificationPlotModel.TIME_ID_COLUMN), RoleInterface.ROLE_X);

		scatterPlot.addRole(plotModel.getColumnName(ModelSpecificationPlotModel.ACTUAL_VAL_COLUMN),
				RoleInterface.ROLE_Y);
		scatterPlot.addRole(plotModel.getColumnName(ModelSpecificationPlotModel.FORECAST_VAL_COLUMN),
				RoleInterface.ROLE_Y);
		scatterPlot.addRole(plotModel.getColumnName(ModelSpecificationPlotModel.LOWER_CONF_COLUMN),
				RoleInterface.ROLE_Y);
		scatterPlot.addRole(plotModel.getColumnName(ModelSpecificationPlotModel.UPPER_CONF_COLUMN),
				RoleInterface.ROLE_Y);
		// The formatted time ID string only feeds tooltips and is not plotted.
		scatterPlot.addRole(plotModel.getColumnName(ModelSpecificationPlotModel.FORMATTED_TIME_ID_COLUMN),
				RoleInterface.ROLE_TIP);
	}

	public void customizeGraphUI() throws ForecastableUnitException
	{
		// Uses the look-and-feel's control color so the chart matches the surrounding panels.
		scatterPlot.setBackground(UIManager.getDefaults().getColor("control"));

		scatterPlot.setLegendPosition("Group", "EAST");

		scatterPlot.setZoomFactor(1, 50.0);

		((LegendObjectJ2D) scatterPlot.getLegend("Color")).setVisible(false);

		// Series indexes for the per-series style calls: 0 actuals, 1 predictions, 2 lower limit,
		// 3 upper limit, 4 overrides.
		Integer zero = new Integer(0);
		Integer one = new Integer(1);
		Integer two = new Integer(2);
		Integer three = new Integer(3);
		Integer four = new Integer(4);

		ScatterInterface chart = null;

		// Plot for actuals
		chart = scatterPlot.getChart(scatterPlot.getTitle(1));
		chart.setAutoSizeMarkers(false);
		chart.setMarkerSize(new Integer(MARKER_SIZE));
		chart.setMarkerShape("circle");
		// Actuals get hollow circles and no join line, so they show as separate points.
		MarkerStyleInterface marker = new MarkerAttrib(true, ACTUALS_COLOR);
		marker.setFilled(false);
		marker.setColor(ACTUALS_COLOR);
		chart.setJoinLineStyle(zero, "None");
		chart.setMarkers(zero, marker);

		// Plot for predictions
		LineStyleInterface line = new LineAttrib(true, PREDICTIONS_COLOR, 1);
		// Predictions are a one-pixel line in PREDICTIONS_COLOR with their markers hidden.
		chart.setJoinLineStyle(one, JOIN_LINE_STYLE);
		chart.setJoinLine(one, line);
		marker.setColor(PREDICTIONS_COLOR);
		marker.setVisible(false);
		chart.setMarkers(one, marker);

		// Plot for lower conf limit
		chart.setJoinLineStyle(two, JOIN_LINE_STYLE);
		marker.setVisible(false);
		// The line object is recolored and widened here, then passed for both limit series, which
		// therefore share one style.
		line.setColor(CONF_LIMITS_COLOR);
		line.setWidth(CONF_LIMITS_LINE_WIDTH);
		chart.setJoinLineStyle(three, JOIN_LINE_STYLE);
		chart.setMarkers(two, marker);
		chart.setJoinLine(two, line);

		// Plot for upper conf limit
		chart.setMarkers(three, marker);
		chart.setJoinLine(three, line);

		// Plot for overrides
		MarkerStyleInterface overrideMarker = new MarkerAttrib(true, OVERRIDES_COLOR);
		overrideMarker.setFilled(false);
		overrideMarker.setColor(OVERRIDES_COLOR);
		chart.setJoinLineStyle(four, "None");
		chart.setMarkers(four, overrideMarker);

		String tip = plotModel.getColumnName(ModelSpecificationPlotModel.FORMATTED_TIME_ID_COLUMN);
		String responseName = scatterPlot.getTitle(1);

		ScatterObject scatterObj = (ScatterObject) scatterPlot.getChart(responseName);
		// Tip template in the chart library's syntax: the formatted time ID, then the response
		// description and value, each on its own line.
		scatterObj.setTip("{&L[TIP]" + tip + "\t=\t{&G_*VALUE}{&-\n}}" + "{&L[RESP]{&G_*DESC}{&-\t=\t}{&G_*VALUE}{&-\n}}");

		scatterPlot.resetViewport();

		// Draw a reference line at the end of the history/beginning of the forecast
		AxisInterface axisX = scatterPlot.getAxis(RoleInterface.ROLE_X);

		// When the axis already holds a reference line at index 0, as after an earlier call, only
		// its value moves, so repeated calls never add a second line.
		if (axisX != null)
		{
			SASDateTimeFormat dateTimeFormat = null;
			axisX.setValues(dateTimeFormat);
			Double refdate = new Double(unitHolder.getHorizon());

			ReferenceLineInterface referenceLine = axisX.getReferenceLine(0);
			if (referenceLine == null)
			{
				referenceLine = new ReferenceLine(refdate, " ", REF_LINE_COLOR);
				referenceLine.getLine().setWidth(REF_LINE_WIDTH);
				axisX.addReferenceLine(referenceLine, " ");
			}
			else
			{
				referenceLine.setValue(refdate);
			}
			referenceLine.getLabel().setText(dateTimeFormat.format(refdate));
			// The label text is set but hidden, so only the line itself shows.
			referenceLine.getLabel().setVisible(false);
		}
	}

	/**
	 * Returns the chart itself, so callers can add it to their own layout.
	 */
	public JComponent getView()
	{
		return scatterPlot;
	}

	/**
	 * Only stores the spec in the model; unlike setFittedModel, this fires no table event and
	 * causes no redraw.
	 */
	public void setModelSpecification(ModelSpecification modelSpec)
	{
		plotModel.setModelSpecification(modelSpec);
	}

	public void setFittedModel(FittedModel model)
	{
		plotModel.setFittedModel(model);
	}
}
