package com.ralnoro.analytics.mfg.warranty.core.persistence.sql.dview;

import com.ralnoro.analytics.mfg.queueapi.client.ID;
import com.ralnoro.analytics.mfg.warranty.coreapi.dview.client.InputFieldType;
import com.ralnoro.analytics.mfg.warranty.coreapi.dview.client.InputFieldValue;
import com.ralnoro.text.SASDateTimeFormat;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 *  Base class representing entries in a options table extension of a domain object table.
 */

public abstract class OptionsTableEntry 
{
    private ID     _id;
    private String _valueString;
    
    protected OptionsTableEntry ( ID id, String valueString )
    {
        _id = id;
        _valueString = valueString;
    }
    
    public ID getId ( )
    {
        return _id;
    }
    
    public String getValueString ( )
    {
        return _valueString;
    }
    
    /**
     * Takes a List of InputFieldValue's and converts the actual values to
     * strings that can be persisted in an options table.
     */
    public static List handleStoringInputFieldValues ( InputFieldType ftype, List values )
    {
        ArrayList handledValues;
        // Only date types are converted. Every other type is copied unchanged into a new list, so
        // the caller's list is never the one returned.
        if ( InputFieldType.isDateType(ftype) ) {
            int nValues = values.size();
            handledValues = new ArrayList(nValues);
            for ( int i=0; i<nValues; i++ ) {
                InputFieldValue value = (InputFieldValue) values.get(i);
                // Each actual value must be a java.util.Date here. Any other type throws
                // ClassCastException, and a null value throws NullPointerException.
                long javaDate = ((Date)value.getActualValue()).getTime();
                double sasDate;
                if ( ftype.equals(InputFieldType.DATE) ) {
                    sasDate = SASDateTimeFormat.javaDateToSASDate(javaDate);
                }
                else if ( ftype.equals(InputFieldType.TIME) ) {
                    sasDate = SASDateTimeFormat.javaDateToSASTime(javaDate);
                }
                else {
                    sasDate = SASDateTimeFormat.javaDateToSASDateTime(javaDate);
                }
                // The SAS number is stored in Java's double text form; for example, 18000 is
                // stored as "18000.0".
                handledValues.add( String.valueOf(sasDate) );
            }
        }
        else {
            handledValues = new ArrayList(values);
        }
        return handledValues;
    }
    
    /**
     * Takes a List of Strings values retreived from the database along w/
     * the input field type and returns a List of corresponding actual 
     * values (date types as java.util.Date) in a list.
     */
    public static List handleStoredInputFieldValues ( InputFieldType ftype, List values )
    {
        ArrayList handledValues;
        if ( InputFieldType.isDateType(ftype) ) {
            int nValues = values.size();
            handledValues = new ArrayList(nValues);
            for ( int i=0; i<nValues; i++ ) {
                String value = (String) values.get(i);
                // Each stored string must parse as a double, or NumberFormatException is thrown.
                // It must be read back with the same field type it was stored with, or it is
                // converted with the wrong scale.
                double sasDate = Double.parseDouble(value);
                long javaDate;
                if ( ftype.equals(InputFieldType.DATE) ) {
                    javaDate = SASDateTimeFormat.SASDateToJavaDate(sasDate);
                }
                else if ( ftype.equals(InputFieldType.TIME) ) {
                    javaDate = SASDateTimeFormat.SASTimeToJavaDate(sasDate);
                }
                else {
                    javaDate = SASDateTimeFormat.SASDateTimeToJavaDate(sasDate);
                }
                handledValues.add( new Date(javaDate) );
            }
        }
        else {
            // Non-date values are returned exactly as they were stored.
            handledValues = new ArrayList(values);
        }
        return handledValues;
    }
}
