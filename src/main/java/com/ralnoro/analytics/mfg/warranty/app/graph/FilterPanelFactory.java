package com.ralnoro.analytics.mfg.warranty.app.graph;

import com.ralnoro.analytics.mfg.warranty.coreapi.analysis.client.AnalysisViewFilter;
import com.ralnoro.analytics.mfg.warranty.coreapi.analysis.client.AnalysisViewFilterControlType;
import com.ralnoro.analytics.mfg.warranty.coreapi.graph.client.GraphData;
import com.ralnoro.text.SASFormat;

import java.math.BigDecimal;
import java.math.RoundingMode;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;

/**
 * Factory class used to create display panels for viewing and editing filters of specific
 * types.
 */
public class FilterPanelFactory
{
    // - CONSTRUCTORS -------------------------------------------------------------------

    /**
     * This class is intended to be used for static methods only; there should be no reason
     * to instantiate this class.
     */
    private FilterPanelFactory() {
    }

    // - PUBLIC METHODS - STATIC --------------------------------------------------------

    /**
     * Return a filter panel that provides the user a means to work with data, based
     * on the filters provided.
     * <br><br>
     * It is up to the client to set up the layout and SWT positioning of the returned panel.
     */
    public static FilterPanel createFilterPanel(Composite parent,
                                                AnalysisViewFilter filter,
                                                GraphData gData) {
        // Stays null for a slider whose range is unusable, so callers must handle a null result.
        FilterPanel panel = null;

        String varName = filter.getVarName();
        AnalysisViewFilterControlType type = filter.getCntrlType();
        if (type.equals(AnalysisViewFilterControlType.SLIDER)) {
            double varMin = gData.getVarMinValue(varName);
            double varMax = gData.getVarMaxValue(varName);
            SASFormat varFormat = gData.getVarFormat(varName);
            if (varFormat == null) {  /* Fall back to a default numeric format */
                varFormat = SASFormat.getInstance("best14.");
            }

            // NaN bounds, or an empty or inverted range (min >= max), yield no panel at all.
            if ((!Double.isNaN(varMin)) && (!Double.isNaN(varMax)) && (varMin < varMax)) {
                boolean treatAsDecimialValue = treatAsDecimialValue(varFormat);
                // A decimal format gets the range editor when its max is 0 or its scaled max does
                // not fit below Integer.MAX_VALUE. Every other slider case, including non-decimal
                // formats, gets a SliderFilterPanel.
                if (treatAsDecimialValue && (varMax == 0 || !treatAsDecimialValue ||
                        !decimalNumberSupportedByRangeSlider(varMin, varMax, varFormat))) {
                    panel = new RangeEditorFilterPanel(parent, SWT.NONE, varMin, varMax, varFormat);
                } else {
                    panel = new SliderFilterPanel(parent, SWT.NONE, varMin, varMax, varFormat, treatAsDecimialValue);
                }
            }
        } else if (type.equals(AnalysisViewFilterControlType.CHECKBOX)) {
            panel = new ButtonFilterPanel(parent, SWT.CHECK, gData.getVarUniqueValues(varName),gData.getVarFormat(varName));
        } else if (type.equals(AnalysisViewFilterControlType.RADIO_BTN)) {
            panel = new ButtonFilterPanel(parent, SWT.RADIO, gData.getVarUniqueValues(varName),gData.getVarFormat(varName));
        } else {
            // Any control type other than slider, check box or radio button is rejected.
            throw new IllegalArgumentException("Unknown filter type: " + type);
        }

        if (panel != null) {
            panel.setVarName(varName);
            panel.setTitle(gData.getVarLabel(varName));
            panel.setVarMetaData(gData);
        }
        return panel;
    }

    /**
     * True only for a numeric format with at least one decimal place.
     */
    private static boolean treatAsDecimialValue(SASFormat format) {
        return format != null && format.isNumericFormat() && format
                .getDecimalWidth() > 0;
    }

    private static boolean decimalNumberSupportedByRangeSlider(
            double varMin, double varMax, SASFormat varFormat) {
        
        // Scales the max to an integer step count. For example, 123.456 with two decimals rounds
        // half up to 123.46 and becomes 12346, well below 2147483647.
        BigDecimal bd = BigDecimal.valueOf(varMax);
        bd = bd.setScale(varFormat.getDecimalWidth(), RoundingMode.HALF_UP);
        bd = bd.movePointRight(varFormat.getDecimalWidth());
        return  bd.compareTo(MAX_INT) < 0;
    }

    // - PRIVATE VARIABLES -----------------------------------------------------------
 
    private static final BigDecimal MAX_INT = BigDecimal.valueOf(Integer.MAX_VALUE);

}
