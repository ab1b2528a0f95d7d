/*
 * Reads column metadata for one data set from sashelp.vcolumn and appends a variable for each
 * desired column to an SgDataModel. The data set name is split into library and member, the
 * matching catalog rows are scanned, and each desired column's type, label and format are stored
 * at its position in the caller's list. A second loop adds the variables at that position plus an
 * offset, sharing resolved formats through a per-call cache. Errors are printed rather than
 * thrown, and the result set is closed in every case.
 */
package com.ralnoro.analytics.cmpfuncetsmdl.visuals.me.results.dataSource;

import com.ralnoro.analytics.cmp.util.CaseInsensitiveList;
import com.ralnoro.analytics.cmp.util.CaseInsensitiveMap;
import com.ralnoro.analytics.jdbc.SQLQueryUtil;
import com.ralnoro.sg.datamodel.impl.SgDataModel;
import com.ralnoro.text.SASFormat;

import java.sql.ResultSet;
import java.util.Locale;

public class VColumnsInfo
{
    /**
     * uiOffset is the model index of the first desired column, and every desired entry adds one
     * variable; an entry not found in the catalog still adds an unnamed character variable.
     */
    public static void buildFromTableInfo( 
                             String fullDSName, 
                             CaseInsensitiveList columnsDesired, 
                             int uiOffset, 
                             SgDataModel dataModel, 
                             SQLQueryUtil queryUtil,
                             SASFormat numericDefaultFormat )
    {
        String lib = "WORK";
        String ds  = fullDSName;
        // Splits on the first dot, e.g. "SASHELP.CLASS" gives library SASHELP and member CLASS,
        // while a name with no dot is looked up in WORK.
        int idx = fullDSName.indexOf(".");
        if ( idx != -1 )
        {
            lib = fullDSName.substring(0,idx);
            ds  = fullDSName.substring(idx+1);
        }
        
        ResultSet results         = null;
        long t1;
        try
        {
            // Double single quotes so the names stay inside the quoted literals.
            String sql = "memname='" + ds.replace("'", "''") + "'" + " AND " + "libname='" + lib.replace("'", "''") + "'";
            // The whole filter, including both quoted names, is upper-cased.
            sql = sql.toUpperCase();
            
            t1 = System.currentTimeMillis();
            
            results = queryUtil.getUnformattedResultSet("sashelp.vcolumn", sql );

            int nameCol = results.findColumn( "name" );
            int typeCol = results.findColumn( "type" );
            int labelCol = results.findColumn( "label" );
            int formatCol = results.findColumn( "format" );
            
            t1 =System.currentTimeMillis() - t1;
            
            
            t1 =System.currentTimeMillis();
            int size = columnsDesired.size();
            String rowTypes[] = new String[size];
            String formats[] = new String[size];
            String labels[]   = new String[size];
            String names[] = new String[size];
            while (results.next())
            {
                String name = results.getString(nameCol).trim();
                // The column's position in columnsDesired decides its slot, so the output order
                // follows the caller's list rather than the catalog's order.
                int cidx = columnsDesired.indexOf( name );
                if ( cidx != -1 )
                {
                    String type = results.getString( typeCol );
                    // wasNull reports on the getString call just before it; a missing type is
                    // treated as character.
                    if ( results.wasNull() )
                        type = "char";
                
                    String label = results.getString( labelCol );
                    if ( results.wasNull() )
                        label = name;   // No label, use the name instead.
                    else
                    {
                        if ( label != null )
                            label = label.trim();
                    }
                    
                    String format = results.getString( formatCol );
                    if ( results.wasNull() )
                        format = null;
                    else
                    {
                        if ( format != null )
                            format = format.trim();
                    }
                
                    // Save the collected data
                    //
                    rowTypes[cidx] = type.trim();
                    names[cidx] = name;
                    labels[cidx] = label;
                    formats[cidx]   = format;
                }
            }
            t1 =System.currentTimeMillis() - t1;
            
            t1 =System.currentTimeMillis();
            
            // Caches resolved formats by name for this call, so a format shared by several columns
            // is looked up only once.
            CaseInsensitiveMap formatHT = new CaseInsensitiveMap();
            
            // Add this data into the data model
            for(int i=0; i < rowTypes.length; i++)
            {
                String type    = rowTypes[i];
                int uiIdx = i+uiOffset;
               // Only a "num" type gives a numeric variable; any other type, including that of a
               // column never found, gives a character variable.
               boolean isNumeric = type != null && type.trim().equalsIgnoreCase("num");
               if (isNumeric)
                  dataModel.addVars(uiIdx,1,"Numeric Variable");
               else
                  dataModel.addVars(uiIdx,1,"Charater Variable");

                if (names[i] != null)
                {
                    dataModel.setVarName(uiIdx, names[i]);

                    dataModel.setVarLabel(uiIdx, labels[i]);
                
                    if ( formats[i] != null && formats[i].length() > 0 )
                    {
                        try
                        {
                           SASFormat format = (SASFormat)formatHT.get( formats[i] );
                           if ( format == null )
                           {
                              format = getFormat( formats[i] );
                              formatHT.put( formats[i], format );
                           }
                       
                           dataModel.setVarFormat( uiIdx, format );
                        }
                        catch(Exception e1)
                        {
                           e1.printStackTrace();
                        }
                    }
                    else if ( isNumeric && numericDefaultFormat != null )
                    {
                       // The caller's numeric default applies only to numeric columns that have no
                       // format of their own in the catalog.
                       dataModel.setVarFormat( uiIdx, numericDefaultFormat );
                    }
                }
            }
            t1 =System.currentTimeMillis() - t1;
            
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            if ( results != null )
            {
                try
                {
                    // Runs on both success and failure; a close error is printed and not rethrown.
                    results.close();
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        }
         
    }
    
    /**
     * Date and time formats get an "NL" prefix for the default locale, e.g. "DATE9." becomes
     * "NLDATE9.", and fall back to NLDATE if that lookup returns null; any other name is looked up
     * upper-cased as given, and a null name returns null.
     */
    static public SASFormat getFormat(String formatName)
    {
       SASFormat format = null;
       if ( formatName == null ) return format;
       formatName = formatName.toUpperCase();
       if ( formatName.startsWith( "DATE" ) || formatName.startsWith( "TIME" ) || formatName.startsWith( "DATM" ) || formatName.startsWith( "TIMAP" ) )
       {
          format = SASFormat.getInstance( "NL" + formatName, /*locale*/Locale.getDefault() );
          if ( format == null ) 
             format = SASFormat.getInstance( "NLDATE", /*locale*/Locale.getDefault() );
       }
       else
          format = SASFormat.getInstance( formatName, /*locale*/Locale.getDefault() );
       
       return format;
    }
    
}
