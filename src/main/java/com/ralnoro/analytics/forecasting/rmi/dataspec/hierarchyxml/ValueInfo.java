/*
 * Holds one value of a variable as raw text, formatted text and an id. processAttributes takes the
 * id from the Value element's first attribute. processValue cleans Raw and Formatted text with a
 * KeyUtil pattern. For CHARACTER variables it copies the leading whitespace of raw onto formatted,
 * so Raw must be processed before Formatted.
 */
package com.ralnoro.analytics.forecasting.rmi.dataspec.hierarchyxml;

import com.ralnoro.analytics.forecasting.util.KeyUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.xml.sax.Attributes;

public class ValueInfo
{
    /**
     * With matches() the whole string must be whitespace followed by one run of non-whitespace: "
     * ab" gives group 1 = "  ", while "  a b" does not match.
     */
    private static final Pattern leadingSpacePattern = Pattern.compile("^(\\s+)\\S*");

    private String raw;
    private String formatted;
    private String id;

    public ValueInfo()
    {

    }

    public ValueInfo( String raw, String formatted )
    {
        this.raw = raw;
        this.formatted = formatted;
    }

    public String getFormatted()
    {
        return formatted;
    }

    public String getRaw()
    {
        return raw;
    }

    public void setFormatted( String formatted )
    {
        this.formatted = formatted;
    }

    public void setRaw( String raw )
    {
        this.raw = raw;
    }

    public String getId()
    {
        return id;
    }

    public void setId( String id )
    {
        // Trims the id; a null id throws NullPointerException.
        this.id = id.trim();
    }

    public void processAttributes( String elementName, Attributes attributes )
    {
        if( elementName.equalsIgnoreCase( "Value" ) ) {
            // The first attribute is used whatever its name.
            String name = attributes.getQName( 0 );
            String value = attributes.getValue( name );

            setId( value );
        }
    }

    public void processValue( String elementName, String value, String variableType )
    {
        if( elementName.equalsIgnoreCase( "Raw" ) ) {

            setRaw( removeTrailingSpacesOrSpacesInFrontOfDot( value ) );
        }
        else if ( elementName.equalsIgnoreCase( "Formatted" ) ) {
            setFormatted(  removeTrailingSpacesOrSpacesInFrontOfDot( value ) );
            // if this is a character variable, carry the leading spaces of raw over to formatted

            if ( variableType != null && variableType.equalsIgnoreCase("CHARACTER") && raw != null ) {
                // raw here is the cleaned value stored from the Raw element; if Raw has not
                // arrived yet, raw is null and nothing is copied.
                Matcher m = leadingSpacePattern.matcher(raw);

                // Example: raw "  ab" and formatted "ab" give formatted "  ab".
                if ( m.matches() ) {
                   // found spaces at the beginning of raw
                    formatted = m.group(1) + formatted;
                }


            }
        }
    }

    private String removeTrailingSpacesOrSpacesInFrontOfDot( String s )
    {
        // get rid of the trailing blanks or spaces then a dot
        Matcher m = KeyUtil.trailingBlankStringPattern.matcher( s );
        // replaceFirst removes only the first match of the pattern.
        String finalString = m.replaceFirst( "" );
        return finalString;
         
    }

    
}
