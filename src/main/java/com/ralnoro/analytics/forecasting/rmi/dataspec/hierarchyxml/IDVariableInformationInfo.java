/*
 * Holds one ID variable's time-axis description: start and end text, interval name, seasonality
 * and other interval settings, plus a link to its variable information. processValue fills the
 * fields by matching an element name, ignoring case, and storing that element's text. Only start,
 * end, interval name and seasonality are filled this way. intervalShift, intervalMultiplier,
 * invtervalValue and variableInformation change only through their setters. processAttributes
 * reads nothing.
 */
package com.ralnoro.analytics.forecasting.rmi.dataspec.hierarchyxml;

import org.xml.sax.Attributes;

public class IDVariableInformationInfo
{
    private String start;
    private String end;
    private String invtervalValue;
    private String intervalName;
    /**
     * Stays 0 until a non-empty Seasonality element is processed.
     */
    private int seasonality;
    private int intervalShift;
    private int intervalMultiplier;
    private VariableInformationInfo variableInformation;
    

    public String getEnd()
    {
        return end;
    }

    public int getIntervalMultiplier()
    {
        return intervalMultiplier;
    }

    public String getIntervalName()
    {
        return intervalName;
    }

    public int getIntervalShift()
    {
        return intervalShift;
    }

    public String getInvtervalValue()
    {
        return invtervalValue;
    }

    public int getSeasonality()
    {
        return seasonality;
    }

    public String getStart()
    {
        return start;
    }

    public VariableInformationInfo getVariableInformation()
    {
        return variableInformation;
    }

    public void setEnd( String end )
    {
        this.end = end;
    }

    public void setIntervalMultiplier( int intervalMultiplier )
    {
        this.intervalMultiplier = intervalMultiplier;
    }

    public void setIntervalName( String intervalName )
    {
        this.intervalName = intervalName;
    }

    public void setIntervalShift( int intervalShift )
    {
        this.intervalShift = intervalShift;
    }

    public void setInvtervalValue( String invtervalValue )
    {
        this.invtervalValue = invtervalValue;
    }

    public void setSeasonality( int seasonality )
    {
        this.seasonality = seasonality;
    }

    public void setStart( String start )
    {
        this.start = start;
    }

    public void setVariableInformation( VariableInformationInfo variableInformation )
    {
        this.variableInformation = variableInformation;
    }

    /**
     * The argument is ignored, so attributes on this element never affect any field.
     */
    public void processAttributes( Attributes attributes )
    {
        // no attributes yet
    }

    /**
     * Any element name not matched below is silently ignored; a null elementName throws
     * NullPointerException at the first comparison.
     */
    protected void processValue( String elementName, String elementValue )
    {
        if( elementName.equalsIgnoreCase( "Start" ) )
        {
            setStart( elementValue );
        }
        else if( elementName.equalsIgnoreCase( "End" ) )
        {
            setEnd( elementValue );

        }
        else if( elementName.equalsIgnoreCase( "Interval" ) )
        {
            // The Interval text goes into intervalName, not into invtervalValue, which only
            // setInvtervalValue changes.
            setIntervalName( elementValue );

        }
        else if( elementName.equalsIgnoreCase( "Seasonality" ) &&
                elementValue != null &&
                elementValue.length() > 0 )
        {
            // Integer.parseInt rejects text such as "12.0" or " 12" with a NumberFormatException;
            // a null or empty value skips this branch and keeps the previous seasonality.
            int seasonality = Integer.parseInt( elementValue );
            setSeasonality( seasonality );
        }
    }


}
