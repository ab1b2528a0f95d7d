/*
 * Turns a numeric report filter type code into its display label from Messages.
 */
package com.ralnoro.analytics.mo.ui.labels;

import com.ralnoro.analytics.mo.Messages;

/**
 * This class holds the mapping between a report filter type code and its name.
 */
public class ReportFilterTypeNames {
	
	public final static String COMMUNICATION_LABEL = Messages.ReportFilterTypeNames_COMMUNICATION_LABEL_txt;
	public final static String MEASURE_LABEL = Messages.ReportFilterTypeNames_MEASURE_LABEL_txt;
	public final static String CONSTRAINT_LABEL = Messages.ReportFilterTypeNames_CONSTRAINT_LABEL_txt;
	
	/**
	 * Codes 0, 1 and 2 give the communication, measure and constraint labels; any other code, such
	 * as 5, falls to default and returns an empty string.
	 */
	public static String getName(int filterTypeCode) {
		String name = "";
		
		switch (filterTypeCode) {
		case 1:
			name = MEASURE_LABEL;
			break;
		case 0:
			name = COMMUNICATION_LABEL;
			break;
		case 2:
			name = CONSTRAINT_LABEL;
			break;
		default:
			break;
		}
		
		return name;
	}
	
}
