package com.ralnoro.analytics.forecasting.rmi.dataspec.hierarchyxml;

import java.util.HashMap;

import org.xml.sax.Attributes;

/**
 * Collects statistics given as attributes on summary elements. These elements carry no text of
 * their own.
 */
public class TreeNodeSummaryInfo
{
    private HashMap variableSummaries = new HashMap(); // maps element names to statistics
    private int total;

    public HashMap getVariableSummaries()
    {
        return variableSummaries;
    }

    public void setVariableSummaries( HashMap variableSummaries )
    {
        this.variableSummaries = variableSummaries;
    }

    /**
     * Only attribute 0 is read, so the element needs at least one attribute. Any further
     * attributes are ignored.
     */
    public void processAttributes( String elementName, Attributes attributes )
    {
        // the first attribute holds a statistic name and its value.
        String name = attributes.getQName( 0 );
        String value = attributes.getValue( name );
        
        // A "total" attribute in any case sets the total and is not put in the map. Any other
        // statistic is stored under the element name, and a later element with the same name
        // replaces it.
        if( name.equalsIgnoreCase( "total" ) && value != null )
        {
            // total stat is a special case

            setTotal( Integer.parseInt( value ) );
        }
        else if( value != null )
        {
            variableSummaries.put( elementName, value );
        }

    }
    protected void processValue( String elementName, String elementValue )
    {
        // there are no values for this element
    }
    public int getTotal()
    {
        return total;
    }
    public void setTotal( int total )
    {
        this.total = total;
    }
    
}
