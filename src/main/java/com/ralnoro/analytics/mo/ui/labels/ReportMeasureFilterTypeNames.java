/*
 * Maps report measure filter type codes 0 to 3 to display labels from Messages and maps a label
 * back to its code. Both getName overloads share one code table, and getCode reverses it for the
 * four labels.
 */
package com.ralnoro.analytics.mo.ui.labels;

import com.ralnoro.analytics.mo.Messages;
import com.ralnoro.analytics.mo.model.report.ReportMeasureFilterType;

/**
 * This class holds the mapping between a report measure filter type's code and its name.
 */
public class ReportMeasureFilterTypeNames {
	
	public final static String OBJECTIVE_LABEL = Messages.ReportMeasureFilterTypeNames_OBJECTIVE_LABEL_txt;
	public final static String OFFERS_LABEL = Messages.ReportMeasureFilterTypeNames_OFFERS_LABEL_txt;
	public final static String ROI_LABEL = Messages.ReportMeasureFilterTypeNames_ROI_LABEL_txt;
	public final static String SECONDARY_OBJECTIVE_LABEL = Messages.ReportMeasureFilterTypeNames_SECONDARY_OBJECTIVE_LABEL_txt;
	
	/**
	 * Reads the type's code and picks a label by the same table as the int overload. A null type
	 * throws NullPointerException, and a code outside 0 to 3 gives an empty string.
	 */
	public static String getName(ReportMeasureFilterType reportMeasureFilterType) {
		String name = "";
		
		switch (reportMeasureFilterType.getCode()) {
		case 0:
			name = OFFERS_LABEL;
			break;
		case 1:
			name = OBJECTIVE_LABEL;
			break;
		case 2:
			name = ROI_LABEL;
			break;
		case 3:
			name = SECONDARY_OBJECTIVE_LABEL;
			break;
		default:
			break;
		}
		
		return name;
	}
	
	public static String getName(int measureTypeCode) {
		String name = "";
		
		switch (measureTypeCode) {
		case 0:
			name = OFFERS_LABEL;
			break;
		case 1:
			name = OBJECTIVE_LABEL;
			break;
		case 2:
			name = ROI_LABEL;
			break;
		case 3:
			name = SECONDARY_OBJECTIVE_LABEL;
			break;
		default:
			break;
		}
		
		return name;
	}
	
	/**
	 * Tests the name against each label, so getCode(ROI_LABEL) is 2. An unmatched or null name
	 * keeps the initial 0, the code OFFERS_LABEL also maps to, so unknown text reads as offers.
	 */
	public static int getCode(String name) {
		int code = 0;

		if (OBJECTIVE_LABEL.equals(name)) {
			code = 1;
		} else if (OFFERS_LABEL.equals(name)) {
			code = 0;
		} else if (ROI_LABEL.equals(name)) {
			code = 2;
		} else if (SECONDARY_OBJECTIVE_LABEL.equals(name)) {
			code = 3;
		}

		return code;
	}
	
}
