/*
 * Builds report font preferences whose font name and four font sizes all come from Messages text.
 */
package com.ralnoro.analytics.mo.ui.labels;

import com.ralnoro.analytics.mo.Messages;
import com.ralnoro.analytics.mo.model.report.ReportFontPreferences;

/**
 * This class holds the labels for the Report Fonts.
 */
public class ReportFonts {
	
	public final static String FONT_TYPE = Messages.ReportFonts_FONT_TYPE_txt_lcl;
	public final static String TITLE_FONT_SIZE = Messages.ReportFonts_TITLE_FONT_SIZE_txt_lcl;
	public final static String HEADER_FONT_SIZE = Messages.ReportFonts_HEADER_FONT_SIZE_txt_lcl;
	public final static String AXIS_FONT_SIZE = Messages.ReportFonts_AXIS_FONT_SIZE_txt_lcl;
	public final static String LEGEND_FONT_SIZE = Messages.ReportFonts_LEGEND_FONT_SIZE_txt_lcl;
	
	/**
	 * Returns a new ReportFontPreferences on each call, so a caller can change the one it gets
	 * without affecting others. The sizes are passed as the Messages strings, not as numbers.
	 */
	public static ReportFontPreferences getReportFontPreferences() {
		ReportFontPreferences reportFontPreferences = new ReportFontPreferences();
		
		reportFontPreferences.setFontName(FONT_TYPE);
		reportFontPreferences.setTitleFontSize(TITLE_FONT_SIZE); 
		reportFontPreferences.setHeaderFontSize(HEADER_FONT_SIZE); 
		reportFontPreferences.setAxisFontSize(AXIS_FONT_SIZE);
		reportFontPreferences.setLegendFontSize(LEGEND_FONT_SIZE);
		
		return reportFontPreferences;
	}

}
