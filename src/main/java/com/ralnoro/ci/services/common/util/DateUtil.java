/*
 * Formats elapsed times and converts dates for object serialization. writeObject replaces
 * java.util.Date values, given alone or as List items, with LocalDateTimeDTO before writing, and
 * readObject reverses this after reading, so the two are used as a pair on the same stream. Lists
 * are rebuilt rather than modified, and the rebuilt lists are flex.messaging.io.ArrayList
 * instances because of the import. Conversion goes only one level deep: nested lists and other
 * collections pass through unchanged.
 */
package com.ralnoro.ci.services.common.util;

import flex.messaging.io.ArrayList;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class DateUtil {

    /**
     * Example: 3723000 ms is split into 1 hour, then 2 minutes, then 3 seconds, giving "1:hh 02:mm
     * 03:ss". Leftover milliseconds are dropped, and hours are not wrapped at 24.
     */
    public static String asElapsedTime( long millis )
    {
      long hrs  = TimeUnit.MILLISECONDS.toHours( millis );
      millis -= TimeUnit.HOURS.toMillis( hrs );
      long mins = TimeUnit.MILLISECONDS.toMinutes( millis );
      millis -= TimeUnit.MINUTES.toMillis( mins );
      long secs = TimeUnit.MILLISECONDS.toSeconds( millis );
      return String.format("%d:hh %02d:mm %02d:ss",hrs, mins, secs);
    }

    /**
     * Orders dates chronologically; a null first argument throws NullPointerException.
     */
    static Comparator<Date> dc = new Comparator<Date>() { 
        @Override
        public int compare(Date d1, Date d2) {
            return d1.compareTo(d2);
        }
    };

    Comparator<Date> getComparator() {
        return dc;
    }

    public static boolean isDate(Object obj) {
        return ((obj instanceof Date) || (obj instanceof LocalDateTimeDTO));
    }

    /**
     * Returns null for anything that is neither a Date nor a LocalDateTimeDTO, including null.
     */
    public static Date toDate(Object object) {
        Date date = null;
        if (object instanceof Date) {
            date = (Date) object;
        } else if (object instanceof LocalDateTimeDTO) {
            date = ((LocalDateTimeDTO) object).toDate();
        }
        return date;
    }
    
    public static Object convertDateToLocalDateTimeDTO(Object obj) {
        Object outObj = obj;
        if (obj instanceof Date) {
            outObj = new LocalDateTimeDTO((Date) obj);
        }
        else
        if (obj instanceof List) {
            List inList = (List) obj;
            // The new list is sized from the input; items are copied in order, and only direct
            // Date items are converted.
            ArrayList list = new ArrayList(inList.size());
            for(Object item : inList) {
                if (item instanceof Date) {
                    list.add(new LocalDateTimeDTO((Date) item));
                }
                else {
                    list.add(item);
                }
            }
            outObj = list;
        }
        return outObj;
    }
    
    public static Object convertLocalDateTimeDTOToDate(Object obj) {
        Object outObj = obj;
        if (obj instanceof LocalDateTimeDTO) {
            outObj = ((LocalDateTimeDTO) obj).toDate();
        }
        else
        if (obj instanceof List) {
            List inList = (List) obj;
            ArrayList list = new ArrayList(inList.size());
            for(Object item : inList) {
                if (item instanceof LocalDateTimeDTO) {
                    list.add(((LocalDateTimeDTO) item).toDate());
                }
                else {
                    list.add(item);
                }
            }
            outObj = list;
        }
        return outObj;
    }
    
    public static void writeObject(ObjectOutput out, Object obj) throws IOException {
        Object outObj = DateUtil.convertDateToLocalDateTimeDTO(obj);
        out.writeObject(outObj);
    }
    
    public static Object readObject(ObjectInput in) throws IOException, ClassNotFoundException {
        Object obj = in.readObject();
        Object outObj = DateUtil.convertLocalDateTimeDTOToDate(obj);
        return outObj;
    }
}
