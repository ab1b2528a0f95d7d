/*
 * Draws a scatter chart for one forecastable unit that puts a fitted model's series beside a
 * scenario analysis. setScenario creates a new plot model, makes it the chart's data source, maps
 * column 0 to X and columns 1 to 3 to Y, and then styles the chart. The styling gives join index 0
 * hollow markers with no line, index 1 a thin grey line and index 2 a wider tinted line. It also
 * places a vertical reference line at the unit's horizon on the X axis. getView supplies the
 * component to embed, and setLegend toggles the color legend, which styling hides.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.scenarioAnalyzer;

import com.ralnoro.analytics.forecasting.client.api.ForecastableUnitException;
import com.ralnoro.analytics.forecasting.client.api.exceptions.ForecastingException;
import com.ralnoro.analytics.forecasting.client.api.sa.ScenarioAnalysisException;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.FittedModelHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastableUnitHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastingProjectHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ScenarioAnalysisHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.scenarioAnalyzer.models.ScenarioAnalyzerModelSpecificationPlotModel;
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

public class ScenarionAnalyzerModelSpecificationPlot {

    /**
     * Float components on a 0 to 1 scale, giving a dark tone for the horizon line.
     */
    private static Color REF_LINE_COLOR = new Color(0.2f, 0.1f, 0.1f);
    private static Color FORECAST_LINE_COLOR = new Color(143, 143, 143);
    private static Color SCENARIAO_FORECAST_LINE_COLOR = new Color(150, 143, 200);
    /**
     * White, used both in the marker's constructor and in its later setColor call.
     */
    static Color ACTUALS_COLOR = new Color(255, 255, 255);
    private static int REF_LINE_WIDTH = 1;
    private static String JOIN_LINE_STYLE = "Simple";
    private ScatterComponent scatterPlot;
    private ForecastableUnitHolder unitHolder;
    private ForecastingProjectHolder projectHolder;
    private ScenarioAnalyzerModelSpecificationPlotModel plotModel;

    /**
     * Only stores the holders and creates an empty chart; nothing is plotted until setScenario
     * runs.
     */
    public ScenarionAnalyzerModelSpecificationPlot(ForecastableUnitHolder uHolder, ForecastingProjectHolder projHolder) throws ForecastableUnitException {

        unitHolder = uHolder;
        projectHolder = projHolder;
        scatterPlot = new ScatterComponent();
        scatterPlot.setBorder(UIManager.getBorder("Table.scrollPaneBorder"));
    }

    /**
     * Needs plotModel from setScenario and at least four columns in it. setRole sets the single X
     * column, and each addRole adds another Y series.
     */
    private void setGraphRoles(String modelname) {

        scatterPlot.setRole(plotModel.getColumnName(0), RoleInterface.ROLE_X);
        scatterPlot.addRole(plotModel.getColumnName(1), RoleInterface.ROLE_Y);
        scatterPlot.addRole(plotModel.getColumnName(2), RoleInterface.ROLE_Y);
        scatterPlot.addRole(plotModel.getColumnName(3), RoleInterface.ROLE_Y);
    }

    public void customizeGraphUI() throws ForecastableUnitException {

        scatterPlot.setBackground(UIManager.getDefaults().getColor("control"));
        scatterPlot.setLegendPosition("Group", "SOUTH");
        scatterPlot.setZoomFactor(1, 50.0);

        ((LegendObjectJ2D) scatterPlot.getLegend("Color")).setVisible(false);

        ScatterInterface chart = scatterPlot.getChart(scatterPlot.getTitle(1));

        chart.setAutoSizeMarkers(false);

        // Join and marker settings are keyed by series index, where 0 is the first Y series.
        Integer zero = new Integer(0);
        chart.setMarkerSize(new Integer(7));
        chart.setMarkerShape("circle");

        MarkerStyleInterface marker = new MarkerAttrib(true, ACTUALS_COLOR);
        marker.setFilled(false);

        marker.setColor(ACTUALS_COLOR);
        // The first series shows only hollow markers, with no connecting line.
        chart.setJoinLineStyle(zero, "None");
        chart.setMarkers(zero, marker);

        Color lineColor = getForecastLineColor();

        LineStyleInterface line = new LineAttrib(true, lineColor, 1);

        line.setWidth(1);
        chart.setJoinLineStyle(new Integer(1), JOIN_LINE_STYLE);
        chart.setJoinLine(new Integer(1), line);
        chart.setMarkersOn(false);


        Color salineColor = getScenarioForecastColor();

        LineStyleInterface saline = new LineAttrib(true, salineColor, 1);

        // The scenario line is drawn at width 3 against width 1 for the forecast, so it stands
        // out.
        saline.setWidth(3);
        chart.setJoinLineStyle(new Integer(2), JOIN_LINE_STYLE);
        chart.setJoinLine(new Integer(2), saline);
        chart.setMarkersOn(false);

        // The same chart object as the one above, cast to ScatterObject so that a tooltip template
        // can be set.
        ScatterObject scatterObj = (ScatterObject) scatterPlot.getChart(scatterPlot.getTitle(1));

        scatterObj.setTip("{&L[RESP]{&G_*DESC}{&-\t=\t}{&G_*VALUE}{&-\n}}");

        // The viewport is reset after styling and before the X axis is read and changed.
        scatterPlot.resetViewport();

        AxisInterface axisX = scatterPlot.getAxis(RoleInterface.ROLE_X);

        if (axisX != null) {
            SASFormat dateTimeFormat = null;
            try {
                // If the lookup fails, the trace is printed and the format stays null; the axis
                // still receives it, and the label text is skipped further down.
                dateTimeFormat = projectHolder.getDataSpecificationHolder().getDateTimeFormat();
            } catch (ForecastingException e1) {
                e1.printStackTrace();
            }
            axisX.setValues(dateTimeFormat);

            Double refdate = new Double(unitHolder.getHorizon());
            // Reuses the first reference line if one exists, so repeated setScenario calls move
            // that line instead of adding a new one each time.
            ReferenceLineInterface referenceLine = axisX.getReferenceLine(0);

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

            // The label gets formatted text but is kept hidden.
            referenceLine.getLabel().setVisible(false);
        }
    }

    private Color getForecastLineColor() {

        Color color = FORECAST_LINE_COLOR;

        return color;
    }

    private Color getScenarioForecastColor() {

        Color color = SCENARIAO_FORECAST_LINE_COLOR;

        return color;
    }

    public JComponent getView() {

        return scatterPlot;
    }

    public void setScenario(ScenarioAnalysisHolder saHolder) {

        // Each call discards the previous plot model and rebuilds the chart binding from scratch.
        plotModel = new ScenarioAnalyzerModelSpecificationPlotModel(unitHolder, projectHolder);
        String modelname = null;
        FittedModelHolder fmHolder = null;
        try {
            // If this throws, modelname stays null and is still passed to the fitted-model lookup.
            modelname = saHolder.getCurrentModelName();
        } catch (ScenarioAnalysisException e) {

            e.printStackTrace();
        }
        try {
            fmHolder = unitHolder.getFittedModelHolder(modelname);
        } catch (ForecastingException e) {

            e.printStackTrace();
        }

        // Failures in either lookup are only printed, so fmHolder or modelname may be null here.
        plotModel.setScenarioAndFittedModelHolder(saHolder, fmHolder, modelname);

        scatterPlot.setDataSource(plotModel);

        // With listening on, the chart follows later changes in the plot model's data.
        scatterPlot.setDataListening(true);
        setGraphRoles(modelname);
        try {
            customizeGraphUI();
        } catch (ForecastableUnitException e) {
            e.printStackTrace();
        }
    }

    /**
     * Only the Color legend is affected; after setScenario it is hidden until this is called with
     * true.
     */
    public void setLegend(boolean flag) {

        ((LegendObjectJ2D) scatterPlot.getLegend("Color")).setVisible(flag);
    }
}
