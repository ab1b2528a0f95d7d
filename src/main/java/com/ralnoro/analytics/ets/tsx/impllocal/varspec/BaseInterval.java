/*
 * Serializable bean pairing an interval name with its interpolation order, seasonal period, label
 * format, date/datetime flag and _zxCode; values arrive through the six-argument constructor or
 * the setters.
 */
package com.ralnoro.analytics.ets.tsx.impllocal.varspec;

import java.io.Serializable;

// Intermediate class to hold lookup information for:
//
// name        name of the interval 
// order       interpolation order
// seasonality seasonal period
// format      appropriate format for labels
// dateTime    date/dateTime type
//
public class BaseInterval implements Serializable {
   
    private String _name; 
    private int _order;
    private int _seasonality;
    private String _format;
    private boolean _dateTime;
    private int _zxCode;

    // default constructor
    public BaseInterval() {}
    
    /**
     * Stores every argument unchanged; no range checks are made on order or seasonality.
     */
    public BaseInterval(String name, int order, int seasonality, String format,
                        boolean dateTime, int zxCode) {
        _name = name;
        _order = order;
        _seasonality = seasonality;
        _format = format;
        _dateTime = dateTime;
        _zxCode = zxCode;
    }
                          
    // getters
    public String getName()       { return _name; }
    public int getOrder()         { return _order; }
    public int getSeasonality()   { return _seasonality; }
    public String getFormat()     { return _format; }
    public boolean getDateTime()  { return _dateTime; }
    public int getZxCode()        { return _zxCode; }

    // setters
    public void setName( String name )        { _name = name; }
    public void setOrder( int order )         { _order = order; }
    public void setSeasonality( int season )  { _seasonality = season; }
    public void setFormat( String format )    { _format = format; }
    public void setDateTime( boolean time )   { _dateTime = time; }
    public void setZxCode( int code )         { _zxCode = code; }

    /**
     * Returns the name alone, so an instance built with the no-argument constructor and no setName
     * call prints as null.
     */
    public String toString() { return getName(); }

}
