/*
 * Describes one variable: its number, name, type, length, format and label. processAttributes
 * reads the number from the first attribute. processValue stores an element's text by element
 * name. Unlike IDVariableInformationInfo, all name matching here is case-sensitive, so
 * "variablename" would be ignored.
 */
package com.ralnoro.analytics.forecasting.rmi.dataspec.hierarchyxml;

import org.xml.sax.Attributes;

public class VariableInformationInfo
{
    /**
     * Stays 0 unless a first attribute named variableNumber is processed.
     */
    private int number; 
    private String variableName;
    private String variableType;
    private String label;
    private int variableLength;
    private String variableFormat;
    

    public String getLabel()
    {
        return label;
    }

    public int getVariableLength()
    {
        return variableLength;
    }

    public String getVariableName()
    {
        return variableName;
    }
    public String getVariableType()
    {
        return variableType;
    }
    public void setLabel( String label )
    {
        this.label = label;
    }
    public void setVariableLength( int variableLength )
    {
        this.variableLength = variableLength;
    }
    public void setVariableName( String variableName )
    {
        this.variableName = variableName;
    }
    public void setVariableType( String variableType )
    {
        this.variableType = variableType;
    }

    /**
     * @return Returns the number.
     */
    public int getNumber() {
        return number;
    }

    /**
     * @param number The number to set.
     */
    public void setNumber(int number) {
        this.number = number;
    }

    /**
     * @return Returns the variableFormat.
     */
    public String getVariableFormat() {
        return variableFormat;
    }

    /**
     * @param variableFormat The variableFormat to set.
     */
    public void setVariableFormat(String variableFormat) {
        this.variableFormat = variableFormat;
    }

    protected void processAttributes( Attributes attributes )
    {
         // Only the first attribute is examined; a variableNumber attribute in any later position
         // is not read.
         String name = attributes.getQName( 0 );
         String value = attributes.getValue( name );
         
         // Requires the exact attribute name; a non-numeric value makes Integer.parseInt throw
         // NumberFormatException.
         if( name.equals( "variableNumber" ) && value != null )
         {
             setNumber( Integer.parseInt( value ) );
         }


    }

    protected void processValue( String elementName, String elementValue )
    {
        // A null elementName throws NullPointerException here; names that match no branch leave
        // every field unchanged.
        if( elementName.equals( "VariableName" ) )
        {
           setVariableName( elementValue );
        }
        else if( elementName.equals( "VariableType" ) )
        {
           setVariableType( elementValue );
        }
        else if( elementName.equals( "VariableLength" ) && elementValue != null )
        {
            // A null value is skipped, but an empty string still reaches parseInt and throws
            // NumberFormatException.
            setVariableLength( Integer.parseInt( elementValue ) );   
        }
        else if( elementName.equals( "VariableFormat" ))
        {
            setVariableFormat( elementValue );
        }
        else if ( elementName.equals( "VariableLabel" ))
        {
            // The VariableLabel element fills the field returned by getLabel.
            setLabel( elementValue ); 
        }

    }
    
}
