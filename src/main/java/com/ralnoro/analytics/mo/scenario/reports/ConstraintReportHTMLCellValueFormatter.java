/*
 * Turns a report cell's raw string into display text. Non-number cells pass through unchanged, and
 * a number cell holding the missing marker comes out empty. Other number cells are formatted
 * through NumberUtil as an integer, currency, percent or plain decimal, with the currency or
 * percent flag taken from either the cell or its column header.
 */
package com.ralnoro.analytics.mo.scenario.reports;

import com.ralnoro.analytics.mo.util.NumberUtil;

import java.text.ParseException;

/**
 * General utility class for formatting constraint report (html) table cell values.
 */
public class ConstraintReportHTMLCellValueFormatter {

	/** Missing value string, if a table cell does not contain data. */
	private static final String MISSING_VALUE = ".";

	/**
	 * Starts from an empty result, so a number cell that is neither integer, double nor number
	 * also yields "". A parse failure inside NumberUtil propagates as ParseException to the
	 * caller.
	 */
	public static String getFormattedCellValue(ReportTableCell cell, ReportTableColumnHeader columnHeader) throws ParseException {
		String formattedStringValue = "";
		String stringValue = cell.getRawValue();
		if(cell.isNumberDataType()) {
			if(!MISSING_VALUE.equals(stringValue)) {
				if(cell.isInteger()) {
					formattedStringValue = NumberUtil.convertStringToFormattedIntegerString(stringValue);
				}
				else if(cell.isDouble() || cell.isNumber()) {
					// The decimal places are read from the cell, so any value set on it beforehand
					// (such as by the table factory) controls the precision here.
					int numberDecimalPlaces = cell.getNumberDecimalPlaces();

					if(cell.isCurrency() || columnHeader.isCurrency()) {
						formattedStringValue = NumberUtil.convertStringDoubleToStringCurrency(stringValue, numberDecimalPlaces);
					}
					else if(cell.isPercent() || columnHeader.isPercent()) {
						Double numberValue = NumberUtil.convertStringToDouble(stringValue);
						// The raw value is in percent units and is divided by 100, so "12.5" is
						// passed on as 0.125.
						double percentValue = numberValue.doubleValue() / 100.0;
						formattedStringValue = NumberUtil.convertDoubleToStringPercent(percentValue, numberDecimalPlaces);
					}
					else {
						formattedStringValue = NumberUtil.convertStringToFormattedDoubleString(stringValue, numberDecimalPlaces);
					}
				}

			}
		}
		else {
			formattedStringValue = stringValue;
		}

		return formattedStringValue;
	}

}
