package com.ralnoro.analytics.spkviewer.retrieve;

import java.util.Vector;

/**
 * Plain holder for one package header and its entries. Setters store values as given, with no
 * range or consistency checks, so every field keeps its Java default (0, 0.0 or null) until it is
 * set.
 */
public class Package 
{
    int type;               // type {package}
    int version;            // version
    String description;     // description
    String nameValue;       // name=value
    String abstractValue;   // abstract
    int individualPieces;   // individual pieces
    /**
     * Stored separately from entryV and never derived from it. Callers loop to getCount(), so it
     * must match the vector size or getEntry will go out of range.
     */
    int count;              // count
    /**
     * Null until setEntry is called. The vector is kept by reference, not copied, so later changes
     * to it show through getEntry.
     */
    Vector entryV; 	        // vector of entries
    /**
     * Expiration time is held as separate parts, with seconds as a double so fractions can be
     * kept. Nothing checks that the parts form a valid date.
     */
    int expirationDay; 	    // expiration day
    int expirationMonth; 	// expiration month
    int expirationYear; 	// expiration year
    int expirationHour; 	// expiration hour
    int expirationMinutes; 	// expiration minutes
    double expirationSeconds; 	// expiration seconds
    /**
     * The package's own timestamp, kept in the same split form as the expiration fields.
     */
    int day; 	            // day
    int month; 	            // month
    int year; 	            // year
    int hour; 	            // hour
    int minutes; 	        // minutes
    double seconds; 	    // seconds

    /**
     * get the description of the package
     */
    public String getDescription() 
    {
        return description;
    }

    /**
     * get the name of the package
     */
    public String getNameValue() 
    {
        return nameValue;
    }

    /**
     * get the abstract of the package
     */
    public String getAbstract() 
    {
        return abstractValue;
    }

    /**
     * get the indexed entry from the package's entry vector
     */
    public Object getEntry (int idx) 
    {
        // Needs setEntry to have run first. The index is 0-based and must be below the vector's
        // size; otherwise Vector throws ArrayIndexOutOfBoundsException.
        return entryV.elementAt (idx);
    }

    /**
     * get the version number of the package
     */
    public int getVersion() 
    {
        return version;
    }

    /**
     * get the number of entries in the package
     */
    public int getCount() 
    {
        // Returns the stored count, which can differ from the number of entries actually in
        // entryV.
        return count;
    }

    /**
     * get the number of individual pieces
     */
    public int getIndividualPieces() 
    {
        return individualPieces;
    }

    /**
     * get the expiration month
     */
    public int getExpirationMonth() 
    {
        return expirationMonth;
    }

    /**
     * get the expiration day
     */
    public int getExpirationDay() 
    {
        return expirationDay;
    }

    /**
     * get the expiration year
     */
    public int getExpirationYear() 
    {
        return expirationYear;
    }

    /**
     * get the expiration hour
     */
    public int getExpirationHour() 
    {
        return expirationHour;
    }

    /**
     * get the expiration seconds
     */
    public double getExpirationSeconds() 
    {
        return expirationSeconds;
    }

    /**
     * get the expiration minutes
     */
    public int getExpirationMinutes() 
    {
        return expirationMinutes;
    }

    /**
     * get the package month
     */
    public int getMonth() 
    {
        return month;
    }

    /**
     * get the package day
     */
    public int getDay() 
    {
        return day;
    }

    /**
     * get the package year
     */
    public int getYear() 
    {
        return year;
    }

    /**
     * get the package hour
     */
    public int getHour() 
    {
        return hour;
    }

    /**
     * get the package seconds
     */
    public double getSeconds() 
    {
        return seconds;
    }

    /**
     * get the package minutes
     */
    public int getMinutes() 
    {
        return minutes;
    }

    /**
     * set the package type
     */
    public void setType (int t) 
    {
        type = t;
    }

    /**
     * set the package description
     */
    public void setDescription (String desc) 
    {
        description = desc;
    }

    /**
     * set the package name
     */
    public void setNameValue (String nv) 
    {
        nameValue = nv;
    }

    /**
     * set the package abstract
     */
    public void setAbstract (String abs) 
    {
        abstractValue = abs;
    }

    /**
     * set the package entry vector
     */
    public void setEntry(Vector v) 
    {
        // Replaces the whole entry vector. count is left unchanged and must be updated separately.
        entryV = v;
    }

    /**
     * set the package version
     */
    public void setVersion (int v) 
    {
        version = v;
    }

    /**
     * set the package count
     */
    public void setCount (int c) 
    {
        count = c;
    }

    /**
     * set the package individual pieces
     */
    public void setIndividualPieces (int p) 
    {
        individualPieces = p;
    }

    /**
     * set the package expiration month
     */
    public void setExpirationMonth (int m) 
    {
        expirationMonth = m;
    }

    /**
     * set the package expiration day
     */
    public void setExpirationDay(int d) 
    {
        expirationDay = d;
    }

    /**
     * set the package expiration year
     */
    public void setExpirationYear (int y) 
    {
        expirationYear = y;
    }

    /**
     * set the package expiration hour
     */
    public void setExpirationHour (int h) 
    {
        expirationHour = h;
    }

    /**
     * set the package expiration minutes
     */
    public void setExpirationMinutes(int m) 
    {
        expirationMinutes = m;
    }

    /**
     * set the package expiration seconds
     */
    public void setExpirationSeconds (double s) 
    {
        expirationSeconds = s;
    }

    /**
     * set the package month
     */
    public void setMonth (int m) 
    {
        month = m;
    }

    /**
     * set the package day
     */
    public void setDay (int d) 
    {
        day = d;
    }

    /**
     * set the package year
     */
    public void setYear (int y) 
    {
        year = y;
    }

    /**
     * set the package hour
     */
    public void setHour (int h) 
    {
        hour = h;
    }

    /**
     * set the package minutes
     */
    public void setMinutes (int m) 
    {
        minutes = m;
    }

    /**
     * set the package seconds
     */
    public void setSeconds (double s) 
    {
        seconds = s;
    }

}
