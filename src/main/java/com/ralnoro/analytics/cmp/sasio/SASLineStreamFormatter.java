/*
 * Formats each log record as its bare message, with no level, timestamp or newline added.
 */
package com.ralnoro.analytics.cmp.sasio;

import java.util.logging.Formatter;
import java.util.logging.LogRecord;

public class SASLineStreamFormatter extends Formatter {
	
	public SASLineStreamFormatter() { super();}

	public String format(LogRecord record) {
		return record.getMessage();
	}

}
