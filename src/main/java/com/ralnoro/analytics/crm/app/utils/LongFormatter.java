package com.ralnoro.analytics.crm.app.utils;

import java.text.NumberFormat;

/**
 * A Long formatter used to parse input in Integer text fields that enforces the
 * input be between the specified min and max for the field. Parsing of input
 * uses the default locale.
 */
public class LongFormatter extends BaseFormatter {

    public LongFormatter() {
        // The default range starts at 0, so negative input is rejected.
        this(0, Long.MAX_VALUE);
    }

    public LongFormatter(long min, long max) {
        this(min, max, true);
    }

    public LongFormatter(long min, long max, boolean displayNegOneAsEmptyString) {
        // Grouping and digits follow the default locale.
        super(NumberFormat.getIntegerInstance(), displayNegOneAsEmptyString);
        setValueClass(Long.class);
        setMinimum(new Long(min));
        setMaximum(new Long(max));
    }

} // end LongFormatter
