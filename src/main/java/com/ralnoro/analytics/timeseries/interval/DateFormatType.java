package com.ralnoro.analytics.timeseries.interval;

import com.ralnoro.text.SASFormat;

public enum DateFormatType {
     UNKNOWN, DATE, QUARTER, DATETIME, TIME;
    
    /**
     * Gets the DateFormatType enumeration instance for a given SAS format name. If the SAS format name does not
     * identify a date, quarter, datetime, or time format, or is not a valid format name, then
     * DateFormatType.UNKNOWN is returned.
     * @param format a SAS format name.
     * @return a DateFormatType instance.
     */
    public static DateFormatType getDateFormatType(String format) {
        // UNKNOWN is returned for a null name, for a name SASFormat cannot parse, and for a format
        // of any other class.
        DateFormatType fmtType = UNKNOWN;
        
        if (format == null) {
            return fmtType;
        }
        
        // Any exception from SASFormat.getInstance is swallowed, so an invalid name reads as
        // UNKNOWN instead of failing.
        try {
            SASFormat fmt = SASFormat.getInstance(format);
            
            if (fmt != null) {
                
                // The kind is decided by the exact runtime class name, so a subclass of one of
                // these classes yields UNKNOWN.
                Class cls = fmt.getClass();
                String cname = cls.getName();
                
                if (cname.equals("com.ralnoro.text.DateValue")) {
                    fmtType = DATE;
                }
                else if (cname.equals("com.ralnoro.text.Quarter")) {
                    fmtType = QUARTER;
                }
                else  if (cname.equals("com.ralnoro.text.DateTimeValue")) {
                    fmtType = DATETIME;
                }
                else  if (cname.equals("com.ralnoro.text.TimeValue")) {
                    fmtType = TIME;
                }
            }
        }
        catch (Exception ex) {
            // Invalid format ...
        }
        return fmtType;
    }
}
