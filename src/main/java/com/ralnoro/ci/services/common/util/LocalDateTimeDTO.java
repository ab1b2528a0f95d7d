package com.ralnoro.ci.services.common.util;

import java.io.Serializable;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.apache.commons.lang.StringUtils;

/**
 *
 *
 * Represents a date and time string in the form "yyyy-M-d'T'H:mm:ss". There is no time zone or time zone offset.
 *
 * Eliminate the time zone from the date to allow date/times on different computer time zones to be displayed to the
 * user with no date math.
 *
 *
 */
public class LocalDateTimeDTO implements Serializable {

	private static final long serialVersionUID = 1L;

    /**
     * Single-digit month, day and hour are not padded, so 5 March 2014 at 09:07:03 gives
     * "2014-3-5T9:07:03".
     */
    public static final String PATTERN     = "yyyy-M-d'T'H:mm:ss";
    public static final Locale LOCALE     = Locale.US; // forcing this to a constant rather than relying on the default
                                                        // locale
    public static final DateFormat DATE_FORMAT = new SimpleDateFormat(PATTERN, LOCALE);

    public String                 dateTimeString;

    public LocalDateTimeDTO() {
        this.dateTimeString = null;
    }

    public LocalDateTimeDTO(Date date) {
        this.dateTimeString = (date != null) ? new SimpleDateFormat(PATTERN, LOCALE).format(date) : null;
    }

    public Date toDate() {
        if (StringUtils.isNotBlank(this.dateTimeString)) {
            try {
                // The string is trimmed before parsing; blank or unparsable strings give null.
                return new SimpleDateFormat(PATTERN, LOCALE).parse(this.dateTimeString.trim());
            }
            catch (Exception ignore) {
                // return null below
            }
        }
        return null;
    }

    public String toString() {
        return this.dateTimeString;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // Equality and hash use the string alone, so the same instant formatted in two time zones
        // is not equal.
        result = prime * result + ((this.dateTimeString == null) ? 0 : this.dateTimeString.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        LocalDateTimeDTO other = (LocalDateTimeDTO) obj;
        if (this.dateTimeString == null) {
            if (other.dateTimeString != null)
                return false;
        }
        else if (!this.dateTimeString.equals(other.dateTimeString))
            return false;
        return true;
    }
}
