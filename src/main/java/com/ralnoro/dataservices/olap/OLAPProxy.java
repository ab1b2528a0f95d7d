/*
 * Tells the serialization layer which properties to send for OLAP objects and how to compute some
 * of their values. getPropertyNames and getAlias choose by interface in a fixed order, so an
 * object that implements several of them is handled by the first match. getValue replaces a few
 * properties with computed forms: full tuple and axis arrays, element types as plain names, and
 * the result set's cells as a row-by-column grid of trimmed formatted strings. All other
 * properties come from the base proxy.
 */
package com.ralnoro.dataservices.olap;

import com.ralnoro.storage.olap.AxisInterface;
import com.ralnoro.storage.olap.OLAPException;
import com.ralnoro.storage.olap.ResultSetInterface;
import com.ralnoro.storage.olap.ResultSetMetadataInterface;
import com.ralnoro.storage.olap.TupleElementInterface;
import com.ralnoro.storage.olap.TupleElementType;
import com.ralnoro.storage.olap.TupleInterface;

import flex.messaging.io.BeanProxy;

import java.util.Arrays;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * OLAPProxy controls the serialization of OLAP objects that link back to the
 * objects that contain them, such as Axis to Tuple and Tuple to Axis, by
 * listing the properties that are sent for each kind of object.
 */
public class OLAPProxy extends BeanProxy 
{
	private Logger log = Logger.getLogger(OLAPProxy.class);
	
	
    /**
     * Create a new instance of this class that does not wrap an instance.
     */
    public OLAPProxy()
    {
      this(null);
    }

    /**
     * Create a new instance of this class for the specified instance.
     *
     * @param defaultInstance default instance of this class
     */
    public OLAPProxy(Object defaultInstance)
    {
      super(defaultInstance);
      // Makes properties that have only a getter eligible for serialization.
      setIncludeReadOnly(true);
    }
    
    
    /**
     * Each list names exactly the properties sent for its type; the axis list leaves out
     * resultSetMetadata, so an axis does not carry its containing metadata.
     */
    private static List AXIS_PROPERTIES =
    	Arrays.asList( new String[] { "axisHeaders", "axisNumber",
    										"dimensionNames", "hierarchyNames",
    										"maximumTupleDepth", "tuples",
    										"tupleCount", "uniqueLevelNames" } );

    private static List TUPLE_PROPERTIES =
    	Arrays.asList( new String[] { "axis", "elements", "tupleDepth", "tupleIndex" } );

    private static List TUPLEELEMENT_PROPERTIES =
       	Arrays.asList( new String[] {
       "childCount", "contextual", "continued", "drilledDown", "format", "label", "levelDepth",
       "maximumCoordinate", "minimumCoordinate", "name", "properties", "span", "spanDepth",
       "tuple", "tupleElementIndex", "type", "uniqueLevelName" } );
       
    private static List RESULTSETMETADATA_PROPERTIES =
       Arrays.asList( new String[] { "axes" });
    
    private static List RESULTSET_PROPERTIES =
           Arrays.asList( new String[] { "cellCount", "queryStatement", "readOnly", "resultSetMetadata", "cells"  });
    
    
    /** 
     * Returns the list of server-side property names for the specified instance.
     * 
     * @param instance the instance whose property names are being requested
     */ 
    public List getPropertyNames(Object instance) 
    {	
    	if( instance instanceof AxisInterface )
    		return AXIS_PROPERTIES;
    	else if( instance instanceof TupleInterface )
    		return TUPLE_PROPERTIES;
    	else if( instance instanceof TupleElementInterface ) 
    		return TUPLEELEMENT_PROPERTIES;
    	else if( instance instanceof ResultSetMetadataInterface ) 
    		return RESULTSETMETADATA_PROPERTIES;
    	else if( instance instanceof ResultSetInterface )
    		return RESULTSET_PROPERTIES;

    	log.debug( "OLAPProxy generating default properties: "+instance.getClass() );
    	List l = super.getPropertyNames( instance );
    	// Other types drop these names from the default property list, so a back-link to the
    	// metadata and these two other properties are never sent.
    	l.remove( "resultSetMetadata" );
    	l.remove( "tupleCoordinate" );
    	l.remove( "properties" );
    	
    	return l;
    }

    public String getAlias( Object instance )
    {
    	// Axis, tuple and element objects are sent under their interface names, so the client's
    	// type mapping does not depend on the concrete class.
    	if( instance instanceof AxisInterface )
    		return "com.ralnoro.storage.olap.AxisInterface";
    	else if( instance instanceof TupleInterface )
    		return "com.ralnoro.storage.olap.TupleInterface";
    	else if( instance instanceof TupleElementInterface ) 
    		return "com.ralnoro.storage.olap.TupleElementInterface";
   	
    	return super.getAlias( instance );
    }
    
    
    public Object getValue( Object instance, String propertyName )
    {
    	try
    	{
    		if( instance instanceof AxisInterface )
    		{
    			AxisInterface axis = (AxisInterface)instance;
    			// The arguments 0 and -1 request everything from the first item to the end.
    			if( propertyName.equals( "tuples" ) )
    				return java.util.Arrays.asList( axis.getTuples( 0, -1 ));    	
    		} else if( instance instanceof TupleInterface ) 
    		{
    			TupleInterface tuple = (TupleInterface)instance;
    			if( propertyName.equals( "elements" ) )
    				return tuple.getElements( 0, -1 );    	
    		}
    		else if( instance instanceof TupleElementInterface )
    		{
    			TupleElementInterface te = (TupleElementInterface)instance;
    			if( propertyName.equals( "type" ) )
    			{
    				//map to constants...
    				TupleElementType type = te.getType();
    				// The four known types map to fixed names; any other type falls back to its
    				// own toString text.
    				if( type == TupleElementType.MEASURE ) return "Measure";
    				if( type == TupleElementType.TOTAL ) return "Total";
    				if( type == TupleElementType.SUBTOTAL ) return "Subtotal";
    				if( type == TupleElementType.UNSPECIFIED ) return "Unspecified";
    				
    				return type.toString();
    			} 
    		} else if( instance instanceof ResultSetMetadataInterface )
    		{
    			ResultSetMetadataInterface rsmi = (ResultSetMetadataInterface)instance;
    			if( propertyName.equals( "axes" ) )
    				return rsmi.getAxes( 0, -1 );    				
    		} 
    		
    		else if ( instance instanceof ResultSetInterface ) { 
    			ResultSetInterface rsi = (ResultSetInterface) instance;
    			
    			if (propertyName.equals("cells"))
    				return convertCells(rsi);
    		} 
    	} catch( Exception ex )
    	{
    		// Any failure while computing a value sends null for that one property instead of
    		// failing the whole serialization.
    		ex.printStackTrace();
    		return null;
    	}
    	
    	return super.getValue( instance, propertyName );
    }
    
	private Object convertCells(ResultSetInterface resultSet) {
		try {
			// Fetches every cell as formatted text, from index 0 to cellCount - 1 inclusive.
			String[] formattedCells = resultSet.getFormattedCells(0L,
					resultSet.getCellCount() - 1L);
			ResultSetMetadataInterface resultSetMetadata = resultSet
					.getResultSetMetadata();
			// Axis 0 supplies the column count and axis 1 the row count.
			AxisInterface colAxis = resultSetMetadata.getAxes(0, 1)[0];
			AxisInterface rowAxis = resultSetMetadata.getAxes(1, 1)[0];

			return convertToDataArray(formattedCells,
					rowAxis.getTupleCount(), colAxis.getTupleCount());

		} catch (OLAPException e) {
			// On an OLAP error the stack trace is printed and null is sent for the cells.
			e.printStackTrace();
		}

		return null;
	}
	
	private String[][] convertToDataArray(String[] flatdata, int rows, int cols) {
		String[][] data = new String[rows][];

		for (int i = 0; i < rows; i++) {
			String[] row = new String[cols];
			// Cells are stored row by row: with 3 columns, row 1 starts at 3 and cell (1, 2) is
			// flatdata[5].
			int pos = i * cols;
			for (int j = 0; j < cols; j++) {
				String item = flatdata[pos + j];
				// Each value has its surrounding whitespace trimmed before it is sent.
				row[j] = item.trim();
			}
			data[i] = row;
		}
		return data;
	}

}
