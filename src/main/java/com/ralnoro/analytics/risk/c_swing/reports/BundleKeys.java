/*
 * Holds the bundle keys for report labels; each value is its constant name in camel case, and
 * "LabelSeparator" is also looked up as a literal in CurveDataPanel.
 */
package com.ralnoro.analytics.risk.c_swing.reports;

public class BundleKeys
{
    public static final String INFORMATION_MEASURES = "InformationMeasures";
    public static final String LABEL_SEPARATOR = "LabelSeparator";
    public static final String SHOW_AS = "ShowAs";
    public static final String TWO_DIMENSIONAL = "TwoDimensional";
    public static final String THREE_DIMENSIONAL = "ThreeDimensional";
    public static final String MEASURES_TO_SHOW = "MeasuresToShow";
}
