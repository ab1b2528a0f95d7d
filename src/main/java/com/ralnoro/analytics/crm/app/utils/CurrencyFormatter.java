/*
 * Sets up a Double-valued formatter with at most two fraction digits and a minimum and maximum;
 * the no-argument form uses the range 0 to Double.MAX_VALUE and shows -1 as empty text.
 */
package com.ralnoro.analytics.crm.app.utils;

import java.text.DecimalFormat;
import java.text.NumberFormat;

public class CurrencyFormatter extends BaseFormatter
{
    public CurrencyFormatter()
    {
        this(0, Double.MAX_VALUE);
    }

    public CurrencyFormatter(double min, double max)
    {
        this(min, max, true);
    }

    public CurrencyFormatter(double min, double max, boolean displayNegOneAsEmptyString)
    {
        super(NumberFormat.getNumberInstance(), displayNegOneAsEmptyString);

        ((DecimalFormat)getFormat()).setMaximumFractionDigits(2);
        setValueClass(Double.class);
        setMinimum(new Double(min));
        setMaximum(new Double(max));
    }
}
