/*
 * Wraps a Date with one of four format kinds and builds its locale-dependent text once, in the
 * constructor, so later calls and toString return that stored string. Equality, hashing and
 * ordering use only the wrapped Date and ignore the type and text. Two instances of the same
 * instant with different types are therefore equal and sort together. The nested Type supplies the
 * format kinds as fixed shared instances, and the constructor matches them with equals.
 */
package com.ralnoro.analytics.mfg.warranty.app.util;

import com.ralnoro.analytics.mfg.warranty.coreapi.client.EnumeratedType;
import com.ralnoro.analytics.mfg.warranty.coreapi.util.client.TextFormatter;

import java.util.Date;
import java.util.Locale;

/**
 * Simple enumerated date type that allows dates to be formatted depending on
 * whether they represent date, datetime, datetime with timezone, or timestamp
 */
@SuppressWarnings("unchecked")
public class FormattedDate implements Comparable {
	public static class Type extends EnumeratedType {
		private static final long serialVersionUID = 0x4080;

		private Type(int ord, String strRep) {
			super(ord, strRep);
		}

		/**
		 * No resource lookup is made for these types; the text passed to the constructor is their
		 * only label.
		 */
		protected String getStringResource(String rbKey, Locale locale) {
			return null;
		}
	}

	public static Type DATE = new Type(1, "Date");
	public static Type DATE_TIME = new Type(2, "DateTime");
	public static Type DATE_TIME_TIMEZONE = new Type(3, "DateTimeTimeZone");
	public static Type TIMESTAMP = new Type(4, "TimeStamp");

	private String _strRep;
	private Date _date;
	private Type _type;

	public FormattedDate() {
		this(null, new Date(), null);
	}

	public FormattedDate(Date date) {
		this(null, date, null);
	}

	public FormattedDate(Type type, Date date) {
		this(type, date, null);
	}

	/**
	 * A null type falls back to DATE and a null locale to the JVM default. A null date gives an
	 * empty string and is never handed to the formatter. Any type other than the three checked
	 * here is formatted as a plain date.
	 */
	public FormattedDate(Type type, Date date, Locale locale) {
		if (type == null) {
			type = DATE;
		}
		if (locale == null) {
			locale = Locale.getDefault();
		}
		_date = date;
		_type = type;
		if (date == null) {
			_strRep = "";
		} else if (DATE_TIME.equals(type)) {
			_strRep = TextFormatter.formatDateTime(date, locale);
		} else if (DATE_TIME_TIMEZONE.equals(type)) {
			_strRep = TextFormatter.formatDateTimeTimeZone(date, locale);
		} else if (TIMESTAMP.equals(type)) {
			_strRep = TextFormatter.formatTimestamp(date, locale);
		} else {
			_strRep = TextFormatter.formatDate(date, locale);
		}
	}

	public String getFormattedString() {
		return _strRep;
	}

	public Date getDate() {
		return _date;
	}

	public Type getType() {
		return _type;
	}

	public int hashCode() {
		return (_date != null ? _date.hashCode() : 0);
	}

	/**
	 * Accepts either another FormattedDate or a bare Date of the same instant. An instance
	 * wrapping null equals nothing, itself included, which matches the hash of 0 used for a null
	 * date.
	 */
	public boolean equals(Object obj) {
		// compare against the wrapped date of another FormattedDate
		if (obj instanceof FormattedDate) {
			obj = ((FormattedDate) obj)._date;
		}
		return (_date != null ? _date.equals(obj) : false);
	}

	public String toString() {
		return getFormattedString();
	}

	/**
	 * Null dates sort before non-null ones: a null-wrapped instance against a wrapped date gives
	 * -1, and the reverse gives 1. A bare Date is compared directly with the wrapped one. Any
	 * other object, or a null wrapped date against a Date, gives -1.
	 */
	public int compareTo(Object obj) {
		if (obj instanceof FormattedDate) {
			Date otherDate = ((FormattedDate) obj)._date;
			if (_date == null && otherDate == null) {
				return 0;
			} else if (_date == null && otherDate != null) {
				return -1;
			} else if (_date != null && otherDate == null) {
				return 1;
			} else {
				return _date.compareTo(otherDate);
			}
		} else if (obj instanceof Date) {
			return (_date != null ? _date.compareTo((Date) obj) : -1);
		} else {
			return -1;
		}
	}
}
