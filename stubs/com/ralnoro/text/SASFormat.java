/*
 * Stand-in for the platform's SAS format (a java.text.Format named like "BEST12.",
 * "COMMA10.2" or "DATE9."). Numeric formats are done with DecimalFormat; date and
 * datetime formats come from SASDateTimeFormat.
 */
package com.ralnoro.text;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.FieldPosition;
import java.text.Format;
import java.text.ParsePosition;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SASFormat extends Format
{
    private static final Pattern NAME = Pattern.compile("^(\\$?[A-Za-z_]*?[A-Za-z_])?(\\d*)\\.?(\\d*)$");

    private final String baseName;
    private final int width;
    private final int decimals;

    protected SASFormat(String baseName, int width, int decimals)
    {
        this.baseName = baseName;
        this.width = width;
        this.decimals = decimals;
    }

    /**
     * The format of the given name ("BEST12.", "8.2", "DATE9." ...); null for a
     * null or empty name or a name that is no format.
     */
    public static SASFormat getInstance(String name)
    {
        if (name == null || name.trim().length() == 0)
        {
            return null;
        }
        Matcher m = NAME.matcher(name.trim());
        if (!m.matches())
        {
            return null;
        }
        String base = m.group(1) == null ? "" : m.group(1).toUpperCase(Locale.ENGLISH);
        int w = m.group(2).length() == 0 ? 0 : Integer.parseInt(m.group(2));
        int d = m.group(3).length() == 0 ? 0 : Integer.parseInt(m.group(3));
        if (SASDateTimeFormat.isDateTimeFormat(base))
        {
            return new SASDateTimeFormat(base, w, d);
        }
        return new SASFormat(base, w, d);
    }

    public String getBaseFormatName()
    {
        return baseName;
    }

    /** The name of the format, e.g. "COMMA10.2". */
    public String getName()
    {
        return baseName + (width > 0 ? String.valueOf(width) : "") + "." + (decimals > 0 ? String.valueOf(decimals) : "");
    }

    public int getWidth()
    {
        return width > 0 ? width : getDefaultWidth();
    }

    public int getDecimals()
    {
        return decimals;
    }

    protected int getDefaultWidth()
    {
        return 12;
    }

    public FormatDescription getFormatDescription()
    {
        return new FormatDescription(baseName, 1, 32, getDefaultWidth());
    }

    public StringBuffer format(Object obj, StringBuffer toAppendTo, FieldPosition pos)
    {
        if (obj == null)
        {
            return toAppendTo.append('.');
        }
        if (!(obj instanceof Number))
        {
            return toAppendTo.append(obj.toString());
        }
        double v = ((Number) obj).doubleValue();
        if (Double.isNaN(v))
        {
            return toAppendTo.append('.');
        }
        return toAppendTo.append(formatNumber(v));
    }

    protected String formatNumber(double v)
    {
        String base = baseName.startsWith("NL") ? baseName.substring(2) : baseName;
        int w = getWidth();
        String s;
        if (base.equals("PERCENT"))
        {
            s = pattern(decimals, false).format(v * 100) + "%";
        }
        else if (base.equals("COMMA") || base.equals("NUM") || base.equals("DOLLAR"))
        {
            s = (base.equals("DOLLAR") ? "$" : "") + pattern(decimals, true).format(v);
        }
        else if (base.length() == 0 || base.equals("F"))
        {
            s = pattern(decimals, false).format(v);
        }
        else
        {
            // BEST and the other numeric formats: the most digits that fit the width
            s = best(v, w);
        }
        return s;
    }

    private static DecimalFormat pattern(int decimals, boolean grouping)
    {
        StringBuffer p = new StringBuffer(grouping ? "#,##0" : "0");
        if (decimals > 0)
        {
            p.append('.');
            for (int i = 0; i < decimals; i++)
            {
                p.append('0');
            }
        }
        return new DecimalFormat(p.toString(), DecimalFormatSymbols.getInstance(Locale.US));
    }

    private static String best(double v, int w)
    {
        if (v == Math.rint(v) && Math.abs(v) < 1e15)
        {
            String s = String.valueOf((long) v);
            if (s.length() <= w)
            {
                return s;
            }
        }
        for (int d = Math.max(0, w - 2); d >= 0; d--)
        {
            String s = pattern(d, false).format(v);
            if (s.indexOf('.') >= 0)
            {
                s = s.replaceAll("0+$", "").replaceAll("\\.$", "");
            }
            if (s.length() <= w)
            {
                return s;
            }
        }
        return new DecimalFormat("0.###E0", DecimalFormatSymbols.getInstance(Locale.US)).format(v);
    }

    public Object parseObject(String source, ParsePosition pos)
    {
        String s = source.substring(pos.getIndex()).trim().replace(",", "").replace("$", "").replace("%", "");
        try
        {
            Double d = Double.valueOf(s);
            pos.setIndex(source.length());
            return d;
        }
        catch (NumberFormatException e)
        {
            pos.setErrorIndex(pos.getIndex());
            return null;
        }
    }

    public boolean equals(Object o)
    {
        return o instanceof SASFormat && ((SASFormat) o).getName().equals(getName());
    }

    public int hashCode()
    {
        return getName().hashCode();
    }

    public String toString()
    {
        return getName();
    }
}
