package com.ralnoro.analytics.risk.c_swing.util;

import com.ralnoro.text.SASDateTimeFormat;

import java.text.DateFormat;
import java.text.FieldPosition;
import java.text.NumberFormat;
import java.text.ParsePosition;
import java.util.Calendar;
import java.util.Date;

/**
 * Exposes a com.ralnoro.text.SASDateTimeFormat as a java.text.DateFormat, for APIs that expect a
 * DateFormat.
 */
public class DateFormatProxy {

	/**
	 * The internal DateFormat that delegates to the wrapped SASDateTimeFormat.
	 */
	protected static class DateFormatBridge extends DateFormat {
		private SASDateTimeFormat _format;

		/**
		 * @param format
		 *            the SASDateTimeFormat
		 */
		protected DateFormatBridge(SASDateTimeFormat format) {
			_format = format;
			calendar = Calendar.getInstance();
			numberFormat = NumberFormat.getInstance();
		}

		/** {@inheritDoc} */
		@Override
		public StringBuffer format(Date date, StringBuffer toAppendTo, FieldPosition fieldPosition) {
			return _format.format(date, toAppendTo, fieldPosition);
		}

		/** {@inheritDoc} */
		@Override
		public Date parse(String source, ParsePosition pos) {
			// The wrapped format must return a Date, or null, from parseObject; any other type
			// makes this cast throw ClassCastException.
			return (Date) _format.parseObject(source, pos);
		}
	}

	private DateFormatBridge _bridge;

	/**
	 * @param format
	 *            the SASDateTimeFormat, which is the instance of DateTimeFomat to wrap; can be
	 *            <code>null</code>, in which case <code>null</code> is returned.
	 */
	public static DateFormat getInstance(SASDateTimeFormat format) {
		// A null format yields null rather than a bridge.
		if (format == null) {
			return null;
		}

		final DateFormatProxy proxy = new DateFormatProxy(format);
		// Callers receive only the bridge; the proxy object is not kept.
		return proxy._bridge;
	}

	/**
	 * @param format
	 *            the SASDateTimeFormat, which is the instance of DateTimeFomat to wrap; cannot be
	 *            <code>null</code>.
	 */
	protected DateFormatProxy(SASDateTimeFormat format) {
		_bridge = new DateFormatBridge(format);
	}
}
