/*
 * Controls how OLAP result objects are sent as beans over Flex messaging. For axes, tuples, tuple
 * elements, result-set metadata and result sets it fixes the property list, the alias and how some
 * properties are read, while other objects get default handling minus a few properties. Result-set
 * cells are reshaped from one flat array into rows of trimmed strings sized by the axes.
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

public class OLAPProxy extends BeanProxy
{
	private Logger log = Logger.getLogger(OLAPProxy.class);

	public OLAPProxy()
	{
		this(null);
	}

	public OLAPProxy(Object defaultInstance)
	{
		super(defaultInstance);
		setIncludeReadOnly(true);
	}

	/**
	 * For these interfaces only the listed names are exposed; TUPLE_PROPERTIES leaves out
	 * tupleCoordinate, which Tuple also offers as a getter.
	 */
	private static List AXIS_PROPERTIES = Arrays.asList(new String[] { "axisHeaders", "axisNumber", "dimensionNames", "hierarchyNames", "maximumTupleDepth", "tuples", "tupleCount", "uniqueLevelNames" });

	private static List TUPLE_PROPERTIES = Arrays.asList(new String[] { "axis", "elements", "tupleDepth", "tupleIndex" });

	private static List TUPLEELEMENT_PROPERTIES = Arrays.asList(new String[] { "childCount", "contextual", "continued", "drilledDown", "format", "label", "levelDepth", "maximumCoordinate", "minimumCoordinate", "name",
		"properties", "span", "spanDepth", "tuple", "tupleElementIndex", "type", "uniqueLevelName" });

	private static List RESULTSETMETADATA_PROPERTIES = Arrays.asList(new String[] { "axes" });

	private static List RESULTSET_PROPERTIES = Arrays.asList(new String[] { "cellCount", "queryStatement", "readOnly", "resultSetMetadata", "cells" });

	@SuppressWarnings("unchecked")
	public List getPropertyNames(Object instance)
	{
		if (instance instanceof AxisInterface) return AXIS_PROPERTIES;
		if (instance instanceof TupleInterface) return TUPLE_PROPERTIES;
		if (instance instanceof TupleElementInterface) return TUPLEELEMENT_PROPERTIES;
		if (instance instanceof ResultSetMetadataInterface) return RESULTSETMETADATA_PROPERTIES;
		if (instance instanceof ResultSetInterface) return RESULTSET_PROPERTIES;
		log.debug("OLAPProxy generating default properties: " + instance.getClass());
		// Any other type gets the default bean property list with resultSetMetadata,
		// tupleCoordinate and properties removed.
		List l = super.getPropertyNames(instance);
		l.remove("resultSetMetadata");
		l.remove("tupleCoordinate");
		l.remove("properties");
		return l;
	}

	public String getAlias(Object instance)
	{
		// The interface name is returned whatever the implementing class, so all implementations
		// share one alias; result sets and metadata keep the default alias.
		if (instance instanceof AxisInterface) return "com.ralnoro.storage.olap.AxisInterface";
		if (instance instanceof TupleInterface) return "com.ralnoro.storage.olap.TupleInterface";
		if (instance instanceof TupleElementInterface) return "com.ralnoro.storage.olap.TupleElementInterface";
		return super.getAlias(instance);
	}

	public Object getValue(Object instance, String propertyName)
	{
		try
		{
			if (instance instanceof AxisInterface)
			{
				AxisInterface axis = (AxisInterface)instance;
				// Start 0 with count -1 is passed here, as for elements and axes; in
				// Tuple.getElements a count of -1 means every element from the start index.
				if (propertyName.equals("tuples")) { return java.util.Arrays.asList(axis.getTuples(0, -1)); }
			}
			else if (instance instanceof TupleInterface)
			{
				TupleInterface tuple = (TupleInterface)instance;
				if (propertyName.equals("elements")) { return tuple.getElements(0, -1); }
			}
			else if (instance instanceof TupleElementInterface)
			{
				TupleElementInterface te = (TupleElementInterface)instance;
				if (propertyName.equals("type"))
				{
					TupleElementType type = te.getType();
					// The four known element types map to display words; any other type is sent as
					// its toString value.
					if (type == TupleElementType.MEASURE) return "Measure";
					if (type == TupleElementType.TOTAL) return "Total";
					if (type == TupleElementType.SUBTOTAL) return "Subtotal";
					if (type == TupleElementType.UNSPECIFIED) return "Unspecified";
					return type.toString();
				}
			}
			else if (instance instanceof ResultSetMetadataInterface)
			{
				ResultSetMetadataInterface rsmi = (ResultSetMetadataInterface)instance;
				if (propertyName.equals("axes")) return rsmi.getAxes(0, -1);
			}
			else if (instance instanceof ResultSetInterface)
			{
				ResultSetInterface rsi = (ResultSetInterface)instance;
				if (propertyName.equals("cells")) { return convertCells(rsi); }
			}
		}
		catch (Exception ex)
		{
			// A failure while reading one of the special properties is logged and that property is
			// sent as null.
			log.error(ex);
			return null;
		}
		// Names not handled above, including other listed names on the same instance, use the
		// default bean lookup.
		return super.getValue(instance, propertyName);
	}

	private Object convertCells(ResultSetInterface resultSet)
	{
		try
		{
			String[] formattedCells = resultSet.getFormattedCells(0, resultSet.getCellCount() - 1);
			ResultSetMetadataInterface resultSetMetadata = resultSet.getResultSetMetadata();
			// The first axis is taken as the columns and the second as the rows; their tuple
			// counts give the grid size.
			AxisInterface colAxis = resultSetMetadata.getAxes(0, 1)[0];
			AxisInterface rowAxis = resultSetMetadata.getAxes(1, 1)[0];

			return convertToDataArray(formattedCells, rowAxis.getTupleCount(), colAxis.getTupleCount());
		}
		catch (OLAPException e)
		{
			log.error(e);
		}
		return null;
	}

	/**
	 * Cells are laid out row by row: with 3 columns, row 1 column 2 is flatdata[1*3+2], which is
	 * flatdata[5]. flatdata must hold at least rows*cols entries, and each cell is trimmed.
	 */
	private String[][] convertToDataArray(String[] flatdata, int rows, int cols)
	{
		String[][] data = new String[rows][];
		for (int i = 0; i < rows; i++)
		{
			String[] row = new String[cols];
			int pos = i * cols;
			for (int j = 0; j < cols; j++)
			{
				String item = flatdata[pos + j];
				row[j] = item.trim();
			}
			data[i] = row;
		}
		return data;
	}

}
