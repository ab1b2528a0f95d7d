package com.ralnoro.util.transforms;

import java.text.DateFormat;
import java.text.NumberFormat;
import java.util.Date;
import java.util.Locale;

/** Stand-in for the platform's com.ralnoro.util.transforms class of that name (outside code): a value's text in a locale (numbers and dates in its formats, null as empty text). */
public class ObjectToStringTransform {
    public static ObjectToStringTransform defaultInstance = new ObjectToStringTransform();
    private final Locale locale;

    public ObjectToStringTransform() {
        this(Locale.getDefault());
    }

    public ObjectToStringTransform(Locale locale0) {
        this.locale = locale0 != null ? locale0 : Locale.getDefault();
    }

    public Object transform(Object object0) {
        if (object0 == null) {
            return "";
        }
        if (object0 instanceof Number) {
            NumberFormat format = NumberFormat.getInstance(locale);
            format.setGroupingUsed(false);
            format.setMaximumFractionDigits(15);
            return format.format(object0);
        }
        if (object0 instanceof Date) {
            return DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.MEDIUM, locale).format((Date) object0);
        }
        return object0.toString();
    }
}
