/*
 * An overlay plot model for comparing scenarios. It builds one scatter element for each scenario.
 * Every element shares the baseline forecast holder of the first scenario's current model.
 * Elements are coloured in order from the global SILK style's data style elements. The model also
 * supplies the reference lines at the forecast horizon and, when back is nonzero, at the
 * multi-step horizon.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.scenarioAnalyzer.models;

import com.ralnoro.analytics.forecasting.client.api.ForecastableUnitException;
import com.ralnoro.analytics.forecasting.client.api.exceptions.ForecastingException;
import com.ralnoro.analytics.forecasting.client.api.sa.ScenarioAnalysisException;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.FittedModelHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastableUnitHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastingProjectHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ScenarioAnalysisHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.silkplot.OverlayModelType;
import com.ralnoro.analytics.forecasting.swing.fstudio.silkplot.ReferenceLineAttributes;
import com.ralnoro.analytics.forecasting.swing.fstudio.silkplot.ScatterElementModelType;
import com.ralnoro.graphics.silk.util.SILKGlobal;
import com.ralnoro.graphics.styles.Style;
import com.ralnoro.text.SASFormat;

import java.awt.Color;
import java.util.ArrayList;

public class NewCompareScenarioAnalyzerPlotModel implements OverlayModelType {
    /**
     * Mid-grey is used for the multi-step line and black for the main horizon line.
     */
    static Color MULTI_STEP_LINE_COLOR = new Color(143, 143, 143);
    static Color REF_LINE_COLOR = new Color(0, 0, 0);
    private ForecastableUnitHolder _unitHolder;
    private ForecastingProjectHolder _projectHolder;

    private ScenarioAnalysisHolder[] _scenarioHolders;
    private boolean isShowingLegend = true;
    private ScenarioScatterElementModel scatterElements[] = null;
    private SASFormat timeIDFormat = null;
    private String defaultGraphStyle = "Statistical";
    private int horizonLength;
    private ForecastHolder forecastHolder;
    private Style style;
    public NewCompareScenarioAnalyzerPlotModel(ForecastingProjectHolder projHolder, ScenarioAnalysisHolder[] scenarios,
            ForecastableUnitHolder uHolder, boolean showLegend, SASFormat numFormat) throws ForecastingException {

        _unitHolder = uHolder;
        _projectHolder = projHolder;
        _scenarioHolders = scenarios;
        this.isShowingLegend = showLegend;
        timeIDFormat = _projectHolder.getDataSpecificationHolder().getDateTimeFormat();
        // Horizon length is the lead minus back; for example, a lead of 12 and a back of 3 give 9.
        horizonLength = _projectHolder.getLeadOption().intValue() - _projectHolder.getBackEqualsTo().intValue();
        // This must run before the elements are built because each one receives this shared
        // holder.
        forecastHolder = getStatisticalForecastHolder();
        scatterElements = new ScenarioScatterElementModel[scenarios.length];
        // global SILK style property
        style = (Style) SILKGlobal.getInstance().getPropertyValue(29);
        // style must be assigned first, because getLineColors reads it. Element i takes the line
        // colour of data style element i.
        Color c[] = getLineColors(scatterElements.length);
        for (int i = 0; i < scatterElements.length; i++) {
            // Each element receives the time ID format, the caller's number format, its own
            // scenario and the shared baseline holder.
            scatterElements[i] = new ScenarioScatterElementModel(timeIDFormat, numFormat, 5, scenarios[i],
                    _unitHolder, _projectHolder, forecastHolder);
            scatterElements[i].setColor(c[i]);

        }

    }

    private Color[] getLineColors(int yRoles) {
        Color[] colors = new Color[yRoles];
        for (int i = 0; i < yRoles; i++) {
            colors[i] = style.getDataStyleElement(i).getLineColor();
        }
        return colors;
    }

    /**
     * Returns null when no fitted model is found or when its forecast lookup fails.
     */
    private ForecastHolder getStatisticalForecastHolder() {
        ForecastHolder forecastHolder = null;
        FittedModelHolder fmHolder = getScenarioFittedModel();
        try {
            if (fmHolder != null)
                forecastHolder = fmHolder.getForecastHolder();
        } catch (ForecastingException e) {
            e.printStackTrace();
        }
        return forecastHolder;
    }

    /**
     * Only the first scenario's current model name is used, so an empty scenario array throws
     * ArrayIndexOutOfBoundsException in the constructor. A failed name or model lookup is printed
     * and yields null.
     */
    private FittedModelHolder getScenarioFittedModel() {
        String modelName = null;
        FittedModelHolder fittedModel = null;
        try {
            modelName = _scenarioHolders[0].getCurrentModelName();
        } catch (ScenarioAnalysisException e) {
            e.printStackTrace();
        }
        if (modelName != null) {
            try {
                fittedModel = _unitHolder.getFittedModelHolder(modelName);
            } catch (ForecastingException e) {
                e.printStackTrace();
            }
        }
        return fittedModel;
    }

    /**
     * Adds a black line at the horizon. When back is nonzero it also adds a grey line at the
     * multi-step horizon. A ForecastableUnitException stops adding lines and returns the lines
     * gathered so far. If getMultiStepHorizon throws, the result is empty.
     */
    public ReferenceLineAttributes[] getReferenceLineAttributes() {
        ArrayList<ReferenceLineAttributes> attributes = new ArrayList<ReferenceLineAttributes>();
        double refDate = Double.NaN;
        double multiStepDate = Double.NaN;
        try {
            refDate = _unitHolder == null ? Double.NaN : _unitHolder.getHorizon();
            multiStepDate = _unitHolder == null ? Double.NaN : _unitHolder.getMultiStepHorizon();
            attributes.add(new ReferenceLineAttributes(new Double(refDate), REF_LINE_COLOR, 2));
            if (_unitHolder.getBack() != 0)
                attributes.add(new ReferenceLineAttributes(new Double(multiStepDate), MULTI_STEP_LINE_COLOR, 2));
        } catch (ForecastableUnitException ex) {
        }
        return attributes.toArray(new ReferenceLineAttributes[0]);
    }

    public ScatterElementModelType[] getScatterElements() {
        // Returns the internal array itself, in scenario order.
        return scatterElements;
    }

    public boolean showLegend() {
        return isShowingLegend;
    }

    public SASFormat getTimeIdFormat() {
        return timeIDFormat;
    }

    public String getSilkGraphStyle() {
        // Holds "Statistical" until setSilkGraphStyle replaces it.
        return defaultGraphStyle;
    }

    public void setSilkGraphStyle(String graphStyle) {
        defaultGraphStyle = graphStyle;
    }

    public SASFormat getDataFormat() {
        // Always null; the constructor's number format goes only to the scatter elements.
        return null;
    }

}
