package com.ralnoro.analytics.mo.scenario.reports;

import com.ralnoro.analytics.mo.util.NumberUtil;

import java.text.ParseException;

/**
 * Formats the ReportTableCell
 */
public class ReportHTMLCellValueFormatter {
	
	/**
	 * The SAS missing-value marker for numbers; such cells format to an empty string.
	 */
	private static final String MISSING_VALUE = ".";
	
	/**
	 * Formats the value of the cell according to the data type of the cell and its column header.
	 * @param cell
	 * @param columnHeader
	 * @return the formatted value, or an empty string for a missing numeric value
	 * @throws ParseException
	 */
	public static String getFormattedCellValue (ReportTableCell cell, ReportTableColumnHeader columnHeader) throws ParseException {

		String formattedStringValue = "";
		String stringValue = cell.getValue();
		
		if (cell.isNumberDataType()) {
			if (MISSING_VALUE.equals(stringValue)) {
				// do nothing for now as we already set the numeric value to an empty string
			} else {
				
				// need to format the value
				if (cell.isInteger()) {
					formattedStringValue = NumberUtil.convertStringToFormattedIntegerString(stringValue);
				} else if (cell.isDouble() || cell.isNumber()) {
					
					if (cell.isCurrency() || columnHeader.isCurrency()) {
						
						formattedStringValue = NumberUtil.convertStringDoubleToStringCurrency(stringValue);

					} else if (cell.isPercent() || columnHeader.isPercent()) {
						
						Double numberValue = NumberUtil.convertStringToDouble(stringValue);
						double percentValue = numberValue / 100;
						formattedStringValue = NumberUtil.convertDoubleToStringPercent(percentValue);
						
					} else {
						
						formattedStringValue = NumberUtil.convertStringToFormattedDoubleString(stringValue);
					}
				}
			}
		} else {
			formattedStringValue = stringValue;
		}

		return formattedStringValue;
	}
	
	
}
