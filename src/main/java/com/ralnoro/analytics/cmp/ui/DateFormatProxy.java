package com.ralnoro.analytics.cmp.ui;

import com.ralnoro.text.SASDateTimeFormat;

import java.text.DateFormat;
import java.text.FieldPosition;
import java.text.NumberFormat;
import java.text.ParsePosition;
import java.util.Calendar;
import java.util.Date;

/**
 * Adapts a SAS Java API date time format to the Java DateFormat class.
 */
public class DateFormatProxy {

    /**
     * Only format and parse are overridden; all other DateFormat behaviour comes from the base
     * class.
     */
    protected static class DateFormatBridge extends DateFormat {
        private SASDateTimeFormat _format;
    
        protected DateFormatBridge(SASDateTimeFormat format) {
            super();
            _format = format;
            calendar = Calendar.getInstance();
            numberFormat = NumberFormat.getInstance();
        }
    
        @Override
        public StringBuffer format(Date date, StringBuffer toAppendTo, FieldPosition fieldPosition) {
            return _format.format(date, toAppendTo, fieldPosition);
        }
    
        @Override
        public Date parse(String source, ParsePosition pos) {
            // The SAS format is expected to return a Date; any other result fails the cast with
            // ClassCastException.
            return (Date)_format.parseObject(source, pos);
        }
    
    };

    private DateFormatBridge _bridge;

    /**
     * Returns a Java DateFormat wrapping the given SAS format.
     * @return A Java DateFormat, or <code>null</code> if the format is
     * <code>null</code>.
     */
    public static DateFormat getInstance(SASDateTimeFormat format) {
	// Null in gives null out, so callers must check the result.
	if (format == null) {
	    return null;
	} else {
	    DateFormatProxy proxy = new DateFormatProxy(format);
	    // Only the bridge is handed out; the wrapping object is dropped.
	    return proxy._bridge;
	}
    }

    protected DateFormatProxy(SASDateTimeFormat format) {
	super();
	_bridge = new DateFormatBridge(format);
    }

}
