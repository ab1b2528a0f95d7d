/*
 * Serializable bean of report font settings, set and read through plain accessors with no
 * validation and no defaults, so each field is null until its setter runs.
 */
package com.ralnoro.analytics.mo.model.report;

/**
 * The fonts of the reports: font name and the sizes of titles, headers, axes and legends.
 */
public class ReportFontPreferences implements java.io.Serializable
{
    private static final long serialVersionUID = 1L;

    private String fontName;
    /**
     * Sizes are held as strings and never parsed here, so any text, including a non-numeric value,
     * is kept exactly as given.
     */
    private String titleFontSize;
    private String headerFontSize;
    private String axisFontSize;
    private String legendFontSize;

    public String getFontName ()
    {
        return fontName;
    }

    public void setFontName (String fontName)
    {
        this.fontName = fontName;
    }

    public String getTitleFontSize ()
    {
        return titleFontSize;
    }

    public void setTitleFontSize (String titleFontSize)
    {
        this.titleFontSize = titleFontSize;
    }

    public String getHeaderFontSize ()
    {
        return headerFontSize;
    }

    public void setHeaderFontSize (String headerFontSize)
    {
        this.headerFontSize = headerFontSize;
    }

    public String getAxisFontSize ()
    {
        return axisFontSize;
    }

    public void setAxisFontSize (String axisFontSize)
    {
        this.axisFontSize = axisFontSize;
    }

    public String getLegendFontSize ()
    {
        return legendFontSize;
    }

    public void setLegendFontSize (String legendFontSize)
    {
        this.legendFontSize = legendFontSize;
    }

}
