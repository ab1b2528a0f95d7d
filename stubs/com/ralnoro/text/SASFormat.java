package com.ralnoro.text;

import java.text.NumberFormat;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Stand-in for the platform's SASFormat: the numeric display formats. */
public class SASFormat {
    private static final Pattern FORMAT = Pattern.compile("([A-Za-z$]*?)(\\d*)\\.(\\d*)");
    private final NumberFormat numberFormat;
    private final boolean percent;

    private SASFormat(NumberFormat numberFormat, boolean percent) {
        this.numberFormat = numberFormat;
        this.percent = percent;
    }

    /**
     * The formatter for a numeric format such as BEST12., COMMA10.2, DOLLAR12.2, PERCENT8.1 or 8.3;
     * other names are read as plain numbers with the decimals given.
     */
    public static SASFormat getInstance(String format, Locale locale) {
        Matcher m = FORMAT.matcher(format == null ? "" : format.trim());
        String name = m.matches() ? m.group(1).toUpperCase(Locale.US) : "BEST";
        int decimals = m.matches() && !m.group(3).isEmpty() ? Integer.parseInt(m.group(3)) : -1;
        NumberFormat nf;
        if (name.startsWith("DOLLAR")) {
            nf = NumberFormat.getCurrencyInstance(Locale.US);
        } else {
            nf = NumberFormat.getNumberInstance(locale);
            nf.setGroupingUsed(name.startsWith("COMMA") || name.startsWith("NLNUM"));
        }
        if (decimals >= 0) {
            nf.setMinimumFractionDigits(decimals);
            nf.setMaximumFractionDigits(decimals);
        } else if (!name.startsWith("DOLLAR")) {
            nf.setMaximumFractionDigits(8);
        }
        return new SASFormat(nf, name.startsWith("PERCENT"));
    }

    public String format(Object value) {
        if (value == null) {
            return ".";
        }
        double d = ((Number) value).doubleValue();
        return percent ? numberFormat.format(d * 100) + "%" : numberFormat.format(d);
    }
}
