/*
 * Draws a scatter plot comparing one unit's baseline forecast with the forecasts of several
 * scenarios. Each setScenarios call rebuilds the plot model from the unit and project holders and
 * the unit's baseline fitted model, then attaches it as the data source. It next assigns the X and
 * Y roles and restyles the series, legend and horizon reference line. setGraphRoles reads the plot
 * model, so it works only after setScenarios has created one. setLegend shows or hides the colour
 * legend on the same scatter component that getView returns.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.scenarioAnalyzer;

import com.ralnoro.analytics.forecasting.ForecastableUnitException;
import com.ralnoro.analytics.forecasting.ForecastingException;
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

	private static Color REF_LINE_COLOR = new Color(0.2f, 0.1f, 0.1f);

	private static Color FORECAST_LINE_COLOR = new Color(143, 143, 143);

	private static Color SCENARIAO_FORECAST_LINE_COLOR = new Color(150, 143,
			200);

	/**
	 * White is passed both when building the hollow markers and again in setColor, so the markers
	 * on the first Y series are white outlines.
	 */
	static Color ACTUALS_COLOR = new Color(255, 255, 255);

	private static int REF_LINE_WIDTH = 1;

	private static String JOIN_LINE_STYLE = "Simple";

	private ScatterComponent scatterPlot;

	private ForecastableUnitHolder unitHolder;

	private ForecastingProjectHolder projectHolder;

	private CompareScenarioAnalyzerPlotModel plotModel;

	public CompareScenarionAnalyzerPlot(ForecastableUnitHolder uHolder,
			ForecastingProjectHolder projHolder) throws ForecastableUnitException {

		this.unitHolder = uHolder;
		this.projectHolder = projHolder;

		this.scatterPlot = new ScatterComponent();
		this.scatterPlot.setBorder(UIManager
				.getBorder("Table.scrollPaneBorder"));

	}

	/**
	 * Column 0 becomes the X axis, and columns 1 and 2 plus one column per scenario become Y
	 * series; with two scenarios, columns 1 to 4 are Y. Column 3+i belongs to scenario i, so
	 * saHolders must match the array given to the model.
	 */
	private void setGraphRoles(ScenarioAnalysisHolder[] saHolders) {

		this.scatterPlot.setRole(this.plotModel.getColumnName(0),
				RoleInterface.ROLE_X);
		this.scatterPlot.addRole(this.plotModel.getColumnName(1),
				RoleInterface.ROLE_Y);
		this.scatterPlot.addRole(this.plotModel.getColumnName(2),
				RoleInterface.ROLE_Y);

		if (saHolders != null) {
			for (int i = 0; i < saHolders.length; i++) {
				this.scatterPlot.addRole(this.plotModel.getColumnName(3 + i),
						RoleInterface.ROLE_Y);
			}
		}

	}

	/**
	 * Sets the Graph UI of the scatter plot for the compare scenario screen.
	 */
	public void customizeGraphUI(ScenarioAnalysisHolder[] saHolders)
			throws ForecastableUnitException {

		// background colour
		this.scatterPlot.setBackground(UIManager.getDefaults().getColor(
				"control"));

		this.scatterPlot.setLegendPosition("Group", "SOUTH");
		this.scatterPlot.setZoomFactor(1, 50.0);

		// The colour legend always starts hidden here, even on a rebuild, and is shown again only
		// through setLegend.
		LegendObjectJ2D colorLegend = (LegendObjectJ2D) (Object) this.scatterPlot
				.getLegend("Color");
		colorLegend.setVisible(false);

		ScatterInterface chart = (ScatterInterface) this.scatterPlot
				.getChart(this.scatterPlot.getTitle(1));
		chart.setAutoSizeMarkers(false);

		// Series styles are set by index: index 0 gets hollow size-7 circles with no join line,
		// index 1 a thin grey line, and scenario i gets a width-3 line at index i+2, following the
		// order of the Y roles.
		Integer zero = new Integer(0);
		chart.setMarkerSize(new Integer(7));
		chart.setMarkerShape("circle");
		MarkerStyleInterface marker = new MarkerAttrib(true, ACTUALS_COLOR);
		marker.setFilled(false);
		marker.setColor(ACTUALS_COLOR);
		chart.setJoinLineStyle(zero, "None");
		chart.setMarkers(zero, marker);

		Color lineColor = getForecastLineColor();
		LineStyleInterface line = new LineAttrib(true, lineColor, 1);
		line.setWidth(1);
		chart.setJoinLineStyle(new Integer(1), JOIN_LINE_STYLE);
		chart.setJoinLine(new Integer(1), line);
		chart.setMarkersOn(false);

		// The null check sits in the loop condition, so a null array styles only the first two
		// series.
		for (int i = 0; saHolders != null && i < saHolders.length; i++) {
			Color salineColor = getScenarioForecastColor(i);
			LineStyleInterface saline = new LineAttrib(true, salineColor, 1);
			saline.setWidth(3);
			chart.setJoinLineStyle(new Integer(i + 2), JOIN_LINE_STYLE);
			chart.setJoinLine(new Integer(i + 2), saline);
			chart.setMarkersOn(false);
		}

		// tips
		ScatterObject scatterObj = (ScatterObject) this.scatterPlot
				.getChart(this.scatterPlot.getTitle(1));
		scatterObj
				.setTip("{&L[RESP]{&G_*DESC}{&-\t=\t}{&G_*VALUE}{&-\n}}");

		// plot the ref line
		this.scatterPlot.resetViewport();

		// If the project's date-time format can't be read, the stack trace is printed and null is
		// passed to setValues.
		AxisInterface axisX = this.scatterPlot.getAxis(RoleInterface.ROLE_X);
		if (axisX != null) {
			SASFormat dateTimeFormat = null;

			try {
				dateTimeFormat = this.projectHolder
						.getDataSpecificationHolder().getDateTimeFormat();
			} catch (ForecastingException e) {

				e.printStackTrace();
			}
			axisX.setValues(dateTimeFormat);
			// The reference line marks the unit's horizon on the X axis.
			Double refdate = new Double(this.unitHolder.getHorizon());
			ReferenceLineInterface referenceLine = axisX.getReferenceLine(0);
			// A line already at index 0 is reused and moved, so a repeated call moves that line to
			// the new horizon rather than adding a second one.
			if (referenceLine == null) {
				referenceLine = new ReferenceLine(refdate, " ", REF_LINE_COLOR);

				referenceLine.getLine().setWidth(REF_LINE_WIDTH);

				axisX.addReferenceLine(referenceLine, " ");
			} else {
				referenceLine.setValue(refdate);

			}
			if (dateTimeFormat != null) {
				referenceLine.getLabel().setText(dateTimeFormat.format(refdate));
			}
			// The label gets the formatted horizon date when a format exists, but it stays hidden
			// either way.
			referenceLine.getLabel().setVisible(false);
		}

	}

	private Color getForecastLineColor() {
		Color color = FORECAST_LINE_COLOR;

		return color;
	}

	/**
	 * Each scenario index shifts the base colour; x=0 gives (150,143,200) and x=2 gives
	 * (146,149,194). Green reaches 254 at x=37 and passes 255 at x=38, where the Color constructor
	 * throws IllegalArgumentException.
	 */
	private Color getScenarioForecastColor(int x) {

		Color color = new Color(150 - (2 * x), 143 + (3 * x), 200 - (3 * x));

		return color;
	}

	public JComponent getView() {
		return this.scatterPlot;
	}

	public void setScenarios(ScenarioAnalysisHolder[] saHolders) {

		// A new model replaces the previous one on every call, so no data from earlier scenario
		// sets is kept.
		this.plotModel = new CompareScenarioAnalyzerPlotModel(this.unitHolder,
				this.projectHolder);

		String modelname = null;
		FittedModelHolder fmHolder = null;
		try {
			fmHolder = this.unitHolder.getBaselineFittedModel();
			modelname = fmHolder.getName().toString();
		} catch (ForecastingException e1) {
			e1.printStackTrace();
		}
		// If the baseline model lookup fails, both fmHolder and modelname are still null when they
		// are passed to the model.
		this.plotModel.setScenarioAndFittedModelHolder(saHolders, fmHolder,
				modelname);

		this.scatterPlot.setDataSource(this.plotModel);
		this.scatterPlot.setDataListening(true);

		setGraphRoles(saHolders);

		try {
			customizeGraphUI(saHolders);
		} catch (ForecastableUnitException e) {
			e.printStackTrace();
		}

	}
	
	/**
	 * Toggles the colour legend that customizeGraphUI hides; the caller must revalidate and
	 * repaint the view afterwards.
	 */
	public void setLegend(boolean flag)
	{
		LegendObjectJ2D colorLegend = (LegendObjectJ2D) (Object) this.scatterPlot
				.getLegend("Color");
		colorLegend.setVisible(flag);
	}

}
