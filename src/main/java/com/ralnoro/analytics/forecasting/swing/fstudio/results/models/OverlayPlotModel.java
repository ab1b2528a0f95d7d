package com.ralnoro.analytics.forecasting.swing.fstudio.results.models;

import com.ralnoro.analytics.forecasting.client.api.ForecastableUnitException;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastableUnitHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.results.ForecastableUnitUpdatable;
import com.ralnoro.analytics.forecasting.swing.fstudio.silkplot.OverlayModelType;
import com.ralnoro.analytics.forecasting.swing.fstudio.silkplot.ReferenceLineAttributes;
import com.ralnoro.analytics.forecasting.swing.fstudio.silkplot.ScatterElementModelType;
import com.ralnoro.text.SASFormat;

import java.awt.Color;
import java.util.ArrayList;

/**
 * Overlay plot with one scatter element per model id. All elements share the same generator,
 * editability, unit and index range.
 */
public class OverlayPlotModel implements OverlayModelType, ForecastableUnitUpdatable {
    static Color MULTI_STEP_LINE_COLOR = new Color(143, 143, 143);
    static Color REF_LINE_COLOR = new Color(0, 0, 0);
    ForecastableUnitHolder _unitHolder = null;
    boolean isShowingLegend = true;
    ScatterElementModel[] scatterElements = null;
    SASFormat timeIDFormat = null;
    SASFormat dataFormat = null;
    String defaultGraphStyle = "Statistical";

    /**
     * Creates a plot model without a unit, showing the legend.
     * @param modelGen 
     * 				The model generator providing the plotted data and formats
     * @param editable
     * 				True if the scatter elements should be editable
     * @param customModels
     * 				The model ids of the scatter elements
     */
    public OverlayPlotModel(ForecastModelsGererator modelGen,
        boolean editable,
        int[] customModels) {
        // Uses no unit, shows the legend, and passes the range 0 to -1 unchanged to every scatter
        // element.
        this(modelGen, editable, customModels, null, true, 0, -1);
    }

    /**
     * Creates a plot model.
     * @param modelGen
     * 				The model generator providing the plotted data and formats
     * @param editable
     * 				True if the scatter elements should be editable
     * @param customModels
     * 				The model ids of the scatter elements
     * @param unitHolder 
     * 				The unit whose data is plotted
     * @param showLegend
     * 				True if the legend should be shown
     * @param startIndex
     * @param endIndex
     */
    public OverlayPlotModel(ForecastModelsGererator modelGen,
        boolean editable,
        int[] customModels,
        ForecastableUnitHolder unitHolder,
        boolean showLegend,
        int startIndex,
        int endIndex) {
        _unitHolder = unitHolder;
        isShowingLegend = showLegend;
        // Both formats are read from the generator once, here. The getters return these same
        // references.
        timeIDFormat = modelGen.getDateTimeFormat();
        dataFormat = modelGen.getNumberFormatForPlot();
        // customModels must be non-null. An empty array gives a plot with no scatter elements.
        scatterElements = new ScatterElementModel[customModels.length];
        for (int i = 0; i < customModels.length; i++) {
            scatterElements[i] =
                new ScatterElementModel(modelGen,
                    editable,
                    customModels[i],
                    _unitHolder,
                    startIndex,
                    endIndex);
        }
    }

    /**
     * Get the multi-step and the histo horizon lines
     * @return
     */
    public ReferenceLineAttributes[] getReferenceLineAttributes() {
        ArrayList<ReferenceLineAttributes> attributes = new ArrayList<ReferenceLineAttributes>();
        double refDate = Double.NaN;
        double multiStepDate = Double.NaN;
        try {
            // Without a unit, the horizon line is still added, with a NaN date.
            refDate = (_unitHolder == null) ? Double.NaN : _unitHolder.getHorizon();
            // Both dates are read before any line is added. If the multi-step horizon cannot be
            // read, the horizon line is dropped as well.
            multiStepDate = (_unitHolder == null) ? Double.NaN : _unitHolder.getMultiStepHorizon();
            attributes.add(new ReferenceLineAttributes(new Double(refDate), REF_LINE_COLOR, 2));
            // The multi-step line is added only for a unit whose getBack() is non-zero.
            if (_unitHolder != null && _unitHolder.getBack() != 0) {
                attributes.add(new ReferenceLineAttributes(new Double(multiStepDate),
                    MULTI_STEP_LINE_COLOR,
                    2));
            }
        } catch (ForecastableUnitException e) {
            // If the horizons can't be read, only the lines added so far are returned
        }

        // An empty list yields an empty array, never null.
        return attributes.toArray(new ReferenceLineAttributes[0]);

    }

    /**
     * Gets the scatter elements of the plot
     * @return
     */
    public ScatterElementModelType[] getScatterElements() {
        // Returns the internal array itself, so changes made by callers affect this model.
        return scatterElements;
    }

    /**
     * Defines whether the legend should be shown or not.
     */
    public boolean showLegend() {
        return isShowingLegend;
    }

    public void setUnit(ForecastableUnitHolder unitHolder) {
        _unitHolder = unitHolder;
        // Every scatter element gets the new unit, so the points stay on the same unit as the
        // reference lines.
        for (int i = 0; i < scatterElements.length; i++) {
            scatterElements[i].setUnit(_unitHolder);
        }
    }

    public SASFormat getTimeIdFormat() {
        return timeIDFormat;
    }

    public SASFormat getDataFormat() {
        return dataFormat;
    }

    public String getSilkGraphStyle() {
        return defaultGraphStyle;
    }

    public void setSilkGraphStyle(String graphStyle) {
        this.defaultGraphStyle = graphStyle;
    }
}
