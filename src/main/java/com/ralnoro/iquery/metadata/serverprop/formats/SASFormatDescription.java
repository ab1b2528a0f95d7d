package com.ralnoro.iquery.metadata.serverprop.formats;

import java.util.Locale;

/**
 * The description of one SAS format: its category, base name, the widths and decimal widths it takes,
 * its example and whether it formats dates, times or date-times.
 */
public interface SASFormatDescription {

    SASFormatCategory getType();

    String getBaseFormatName();

    int getMinWidth();

    int getMaxWidth();

    int getDefaultWidth();

    boolean isDecimalWidthSupported();

    int getMinDecimalWidth();

    int getMaxDecimalWidth();

    int getDefaultDecimalWidth();

    String getDescription();

    String getDescription(Locale locale);

    String getExample();

    /** The example formatted in the user's locale (and in a second locale too where dualExample is true). */
    String getExample(Locale userLocale, boolean dualExample);

    /** Whether the format's output depends on the locale. */
    boolean isLocalized();

    boolean isSupportedByOlap();

    boolean isDate();

    boolean isDateTime();

    boolean isTime();
}
