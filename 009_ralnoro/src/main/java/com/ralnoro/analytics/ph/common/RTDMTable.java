package com.ralnoro.analytics.ph.common;

import antlr.CharStreamException;
import antlr.TokenStreamException;

import com.ralnoro.analytics.ph.RDMAssertionException;
import com.ralnoro.analytics.ph.RTDMException;
import com.ralnoro.analytics.ph.common.exp.ANTLRNoCaseStringStream;
import com.ralnoro.analytics.ph.common.exp.ParseTreeCompileContext;
import com.ralnoro.analytics.ph.common.exp.ParseTreeType;
import com.ralnoro.analytics.ph.common.exp.RTDMCompiler;
import com.ralnoro.analytics.ph.common.exp.RTDMSASCollatorFactory;
import com.ralnoro.analytics.ph.common.exp.SimpleTokenSource;
import com.ralnoro.analytics.ph.common.exp.SymbolTable;
import com.ralnoro.analytics.ph.common.exp.antlr.SASDSLexer;
import com.ralnoro.analytics.ph.common.exp.exec.DoubleMath;
import com.ralnoro.analytics.ph.common.exp.exec.ExecutableTree;
import com.ralnoro.analytics.ph.common.exp.exec.ExecutableTreeConverter;
import com.ralnoro.analytics.ph.common.exp.exec.ParseTreeExecutionContext;
import com.ralnoro.analytics.ph.common.exp.exec.ex.DataTypeConversionUnexpectedEvaluationException;
import com.ralnoro.analytics.ph.common.exp.exec.ex.NullValueEvaluationException;
import com.ralnoro.analytics.ph.common.jaxb.DataTypes;
import com.ralnoro.analytics.ph.common.util.TimeUtilities;
import com.ralnoro.nls.collator.SASStringComparator;
import com.ralnoro.rtdm.implementation.engine.EventInfo;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Stack;

import org.antlr.runtime.ANTLRStringStream;
import org.antlr.runtime.Token;
import org.apache.commons.collections.Predicate;
import org.apache.commons.collections.iterators.FilterIterator;
import org.apache.log4j.Logger;

/**
 * An in-memory table.
 * 
 */
public class RTDMTable implements Iterable<RTDMTable.Row>
{
    /**
     * Construct an empty table
     */
	public RTDMTable()
	{
		initialize();
	}

    /**
     * Copy constructor
     */
	public RTDMTable(final RTDMTable rhs)
	{
		this();
		// Columns are copied with their ordinals, so the copied row lists line up with them.
		copyMetadata(rhs, this);
	    // Copy the row data.
		_rows = new ArrayList<Row>();
		for (Row rhsRow : rhs._rows)
		{
			_rows.add(new Row(this, rhsRow));
		}
		_cursor = new Cursor();
	}

    public void initialize()
	{
		_columnMetadata = new LinkedHashMap<String, Column>();
		_rows = new ArrayList<Row>();
		_cursor = new Cursor();
	}

	static class IntPair
	{
		IntPair(final int lhs, final int rhs)
		{
			_lhs = lhs;
			_rhs = rhs;
		}

		int _lhs, _rhs;
	}

	/**
	 * Columns match by name and type, not by ordinal, so two tables with the same columns in a
	 * different order are equal when their values agree by name. Row order must match. A name
	 * missing from the other table fails Column.equals(null).
	 */
	@Override
	public boolean equals(final Object rhsObj)
	{
		if (this == rhsObj)
		{
			return true;
		}
		if (rhsObj == null)
		{
			return false;
		}
		if (rhsObj instanceof RTDMTable)
		{
			RTDMTable rhs = (RTDMTable)rhsObj;
		    // First compare the metadata
			List<IntPair> ordinalMap = new ArrayList<IntPair>();
			if (_columnMetadata.size() != rhs._columnMetadata.size())
			{
				return false;
			}
			for (Column lhsCol : _columnMetadata.values())
			{
				Column rhsCol = rhs._columnMetadata.get(lhsCol._name);
				if (!lhsCol.equals(rhsCol))
				{
					return false;
				}
			    // Track the ordinals as we go.
				ordinalMap.add(new IntPair(lhsCol.getOrdinal(), rhsCol.getOrdinal()));
			}
		    // Now compare the row data.
		    // Column ordinals are irrelevant here so we have to
		    // compare by column name.
			if (_rows.size() != rhs._rows.size())
			{
				return false;
			}
			Iterator<Row> it_rhs = rhs._rows.iterator();
			for (Row curRow : _rows)
			{
				if (!Row.compareByOrdinal(ordinalMap, curRow._data, it_rhs.next()._data))
				{
					return false;
				}
			}
			return true;
		}
		return false;
	}

    /**
     * Metadata for an individual column
     */
	public static class Column
	{
		@Override
		public boolean equals(final Object rhsObj)
		{
			if (this == rhsObj)
			{
				return true;
			}
			if (rhsObj instanceof Column)
			{
				Column rhs = (Column)rhsObj;
				// The ordinal is ignored.
				return _name.equals(rhs._name) && _type == rhs._type;
			}
			return false;
		}

		protected Column(final Column rhs)
		{
			this(rhs._name, rhs._type, rhs._ordinal);
		}

		public Column(final String name, final DataTypes type, final int ordinal)
		{
			validateName(name);
			_name = name;
			_type = type;
			_ordinal = ordinal;
		}

		public String getName()
		{
			return _name;
		}

		public DataTypes getType()
		{
			return _type;
		}

		public int getOrdinal()
		{
			return _ordinal;
		}

		private static void validateName(final String name)
		{
			if (null == name)
			{
				throw new IllegalArgumentException(
						"Table column name may not be null");
			}
			// The name must start with a letter or underscore, followed by letters, digits,
			// underscores or dots. 'S.ID' and '_x1' pass; '1x' and 'a-b' fail. Dots are what let
			// join results keep qualified names.
			if (!name.matches("[a-zA-Z_][a-zA-Z0-9_\\.]*"))
			{
				throw new IllegalArgumentException("Column name '" + name
						+ "' is invalid");
			}
		}

		private final String _name;
		private DataTypes _type;
		private int _ordinal;
	}

	/**
	 * Read-only live view of one column. Every get reads the current rows, and size follows the
	 * row count. It holds the Column object, so it follows ordinal shifts from columnDelete.
	 * Writes throw UnsupportedOperationException from AbstractList.
	 */
	private static class ColumnDataProxy extends AbstractList<Object>
	{
		public ColumnDataProxy(final RTDMTable table,
				final Column columnMetadata)
		{
			_table = table;
			_columnMetadata = columnMetadata;
		}

		@Override
		public Object get(final int index)
		{
			final Row row = _table._rows.get(index);
			return row._data.get(_columnMetadata._ordinal);
		}

		@Override
		public int size()
		{
			return _table._rows.size();
		}

		private final RTDMTable _table;
		private final Column _columnMetadata;
	}

    /**
     * An individual row in a table
     * 
     */
	public static class Row
	{
		protected Row(final RTDMTable table)
		{
			_table = table;
			_data = new ArrayList<Object>();
		}

		/**
		 * Copies the value list, not the values, so Calendar cells are shared with the source row.
		 */
		public Row(final RTDMTable table, final Row rhsRow)
		{
			this(table);
			for (Object rhsVal : rhsRow._data)
				_data.add(rhsVal);
		}

		@Override
		public boolean equals(final Object rhsObj)
		{
			if (this == rhsObj)
			{
				return true;
			}
			if (rhsObj == null)
			{
				return false;
			}
			if (rhsObj instanceof Row)
			{
				Row rhs = (Row)rhsObj;
				if (_data.size() != rhs._data.size())
				{

					return false;
				}
				for (Column thisCol : _table._columnMetadata.values())
				{
					final int thisOrdinal = thisCol.getOrdinal();
					final Column rhsCol = rhs._table._columnMetadata.get(thisCol
							.getName());
					final int rhsOrdinal = rhsCol.getOrdinal();
					final Object thisData = _data.get(thisOrdinal);
					final Object rhsData = rhs._data.get(rhsOrdinal);
					if (!dataEqual(thisData, rhsData))
					{
						return false;
					}
				}
				return true;
			}
			return false;
		}

		static boolean compareByOrdinal(final List<IntPair> ordinalMap,
				final List<Object> lhsData, final List<Object> rhsData)
		{
			if (lhsData.size() != ordinalMap.size()
					|| rhsData.size() != ordinalMap.size())
			{
				return false;
			}
			for (IntPair curPair : ordinalMap)
			{
				if (!dataEqual(lhsData.get(curPair._lhs),
						rhsData.get(curPair._rhs)))
				{
					return false;
				}
			}
			return true;
		}

		/**
		 * Two nulls are equal; a null and a value are not. Calendars compare through
		 * TimeUtilities.calendarEqual and Doubles through DoubleMath.equals rather than equals().
		 */
		static boolean dataEqual(final Object lhs, final Object rhs)
		{
			if (null == lhs || null == rhs)
			{
				if (lhs != rhs)
				{
					return false;
				}
			} else
			{
				boolean isEqual;
				if (lhs instanceof Calendar)
				{
					isEqual = TimeUtilities.calendarEqual((Calendar)lhs, rhs);
				} else if (lhs instanceof Double)
				{
					isEqual = DoubleMath.equals(((Double)lhs).doubleValue(), ((Double)rhs).doubleValue());
				} else
				{
					isEqual = lhs.equals(rhs);
				}
				if (!isEqual)
				{
					return false;
				}
			}
			return true;
		}

		@Override
		public String toString()
		{
			final StringBuffer buf = new StringBuffer();
			buf.append("{ ");
			boolean first = true;
			for (Object curObj : _data)
			{
				if (!first)
				{
					buf.append(", ");
				}
				// A null prints as null and strings are quoted, so the string 'null' and a null
				// cell can be told apart.
				if (null == curObj)
				{
					buf.append(curObj);
				} else if (curObj instanceof Calendar)
				{
					TimeUtilities.calendarPrint(buf, (Calendar)curObj);
				} else if (curObj instanceof String)
				{
					buf.append("'" + curObj + "'");
				} else
				{
					buf.append(curObj);
				}
				first = false;
			}
			buf.append(" }");
			return buf.toString();
		}

        /**
         * Get the entire row's data <b>by reference</b>
         * 
         */
		public List<Object> columnDataGet()
		{
			// Changing this list's size breaks the one-value-per-column rule that checkConsistency
			// checks, and values set through it skip the type check.
			return _data;
		}

        /**
         * Get one column's value in this row by column name
         * 
         */
		public Object columnDataGet(final String columnName)
		{
			final Column columnMetadata = _table.findRequiredColumn(columnName);
			return _data.get(columnMetadata.getOrdinal());
		}

        /**
         * Set one column's value in this row by column name
         * 
         */
		public void columnDataSet(final String columnName, final Object value)
		{
			final Column columnMetadata = _table.findRequiredColumn(columnName);
			RTDMTable.checkType(value, columnMetadata);
			_data.set(columnMetadata.getOrdinal(), value);
		}

        /**
         * Set one column's value in this row by column ordinal
         * 
         */
		public void columnDataSet(final int ordinal, final Object value, boolean checkType)
		{
			// With checkType false, any object can be stored.
			if (checkType)
			{
				Column columnMetadata = _table.columnGet(ordinal);
				RTDMTable.checkType(value, columnMetadata);
			}
			_data.set(ordinal, value);
		}

        /**
         * Add a value to a row's ArrayList, checking the type to make sure it's correct for the column which matches this ordinal.
         * 
         * @param value
         */
		private void addValue(final Object value)
		{
			// The ordinal checked is the next free slot, so values must be added in ordinal order.
			_table.checkType(value, _data.size());
			_data.add(value);
		}

		private final RTDMTable _table;
		private List<Object> _data;
	}

    /**
     * Columns may be sorted either ascending or descending.
     * 
     */
	public static class SortSpecifier
	{
		public enum Direction
		{
			ASCENDING, DESCENDING
		};

		public SortSpecifier(final String columnName, final Direction dir)
		{
			if (null == columnName)
				throw new NullPointerException();
			_columnName = columnName;
			_dir = dir;
		}

		@Override
		public boolean equals(final Object rhsObj)
		{
			if (this == rhsObj)
			{
				return true;
			}
			if (rhsObj == null)
			{
				return false;
			}
			if (rhsObj instanceof SortSpecifier)
			{
				SortSpecifier rhs = (SortSpecifier)rhsObj;
				// Names compare case-insensitively here, while column lookup in the table is
				// case-sensitive.
				return _columnName.equalsIgnoreCase(rhs._columnName)
						&& _dir == rhs._dir;
			}
			return false;
		}

		public String getColumnName()
		{
			return _columnName;
		};

		public Direction getDirection()
		{
			return _dir;
		};

		protected final String _columnName;
		protected final Direction _dir;
	}

	private static class RowComparator implements Comparator<Row>
	{
		public RowComparator(final List<SortSpecifier> sortSpec)
		{
			_sortSpec = sortSpec;
			_stringComparator = RTDMSASCollatorFactory.createCollator();
		}

		@SuppressWarnings(
		{ "unchecked", "unchecked" })
		public int compare(final Row o1, final Row o2)
		{
			// Nulls rank below any value, so they come first when ascending and last when
			// descending. Strings use the collator from RTDMSASCollatorFactory; other values use
			// their natural order. Later specifiers only break ties left by earlier ones.
			for (SortSpecifier curSpec : _sortSpec)
			{
				final Comparable val1 = (Comparable)o1
						.columnDataGet(curSpec._columnName);
				final Comparable val2 = (Comparable)o2
						.columnDataGet(curSpec._columnName);
				final int cmpVal;

			    // Handle null values personally so we
			    // can correctly handle cases where the data
			    // type isn't determined by either value.
				if (val1 == null && val2 != null)
				{
					cmpVal = -1;
				} else if (val1 != null && val2 == null)
				{
					cmpVal = 1;
				} else if (val1 == null && val2 == null)
				{
					cmpVal = 0;
				} else if (val1 instanceof String && val2 instanceof String)
				{
					cmpVal = _stringComparator.compare(val1, val2);
				} else
				{
					cmpVal = val1.compareTo(val2);
				}
				if (0 != cmpVal)
				{
					return curSpec._dir == SortSpecifier.Direction.ASCENDING ? cmpVal
							: -cmpVal;
				}
			}
			return 0;
		}

		@Override
		public boolean equals(final Object rhsObj)
		{
			if (this == rhsObj)
			{
				return true;
			}
			if (rhsObj == null)
			{
				return false;
			}
			if (rhsObj instanceof RowComparator)
			{
				RowComparator rhs = (RowComparator)rhsObj;
				if (_sortSpec.size() != rhs._sortSpec.size())
				{
					return false;
				}

				Iterator<SortSpecifier> it_rhs = rhs._sortSpec.iterator();
				for (SortSpecifier curSpec : _sortSpec)
				{
					if (!curSpec.equals(it_rhs.next()))
					{
						return false;
					}
				}
				return true;
			}
			return false;
		}

		private final List<SortSpecifier> _sortSpec;
		private final SASStringComparator _stringComparator;
	}

    /**
     * Checks internal consistency of the table.
     * 
     */
	public void checkConsistency()
	{
		// Every row must hold exactly one value per column.
		final int nextOrdinal = _columnMetadata.size();
		int rowNumber = 0;
		for (Row curRow : _rows)
		{
			if (curRow._data.size() != nextOrdinal)
			{
				throw new RDMAssertionException("Size for row number "
						+ rowNumber + " is " + curRow._data.size()
						+ ", should be " + nextOrdinal);
			}
			rowNumber++;
		}
	}

    /**
     * @return a list of this table's columns.
     */
	public List<Column> getColumns()
	{
		// Returns a new list in map iteration order. That is insertion order, which after a rename
		// may differ from ordinal order. The Column objects are shared with the table.
		List<Column> retVal = new ArrayList<Column>();
		retVal.addAll(_columnMetadata.values());
		return retVal;
	}

    /**
     * Look up a column by name
     * 
     * @return the column if found, null otherwise.
     */
	public Column columnFind(final String name)
	{
		return _columnMetadata.get(name);
	}

    /**
     * Look up a column by name
     * 
     * @return the column; throws NoSuchElementException if not found.
     */
	public Column columnGet(final String name)
	{
		return findRequiredColumn(name);
	}

    /**
     * Look up a column by ordinal
     * 
     * @return the column; throws NoSuchElementException if not found.
     */
	public Column columnGet(final int ordinal)
	{
		return findRequiredOrdinal(ordinal);
	}

    /**
     * Remove the column matching the input name. Throws only if the column is not found.
     * 
     * @param name
     */
	public void columnDelete(final String name)
	{
		final Column deletedCol = findRequiredColumn(name);
		_columnMetadata.remove(name);
	    // Update ordinals
		for (Column curCol : _columnMetadata.values())
		{
			if (curCol._ordinal > deletedCol._ordinal)
			{
				curCol._ordinal--;
			}
		}
	    // Remove data
		for (Row curRow : _rows)
		{
			curRow._data.remove(deletedCol._ordinal);
		}
	}

    /**
     * Add a new column.
     * 
     * @param inData
     */
	public void columnAdd(final String name, final DataTypes type,
			final List<? extends Object> inData)
	{
		verifyColumnAbsent(name);
		final int nextOrdinal = _columnMetadata.size();
		final Column newColumn = new Column(name, type, nextOrdinal);
		// Every value is checked before the column is registered, so a type mismatch leaves the
		// table unchanged.
		for (Object curObj : inData)
		{
			checkType(curObj, newColumn);
		}
		_columnMetadata.put(name, newColumn);
		columnDataSet(newColumn, inData, true);
	}

    /**
     * Add a new (empty) column.
     * 
     */
	public void columnAdd(final String name, final DataTypes type)
	{
		columnAdd(name, type, new ArrayList<Object>());
	}

    /**
     * Add a new String column to the Table.
     * 
     * @param String[] inData
     */
	public void columnAdd(final String name, final String[] inData)
	{
		columnAdd(name, DataTypes.STRING, Arrays.asList(inData));
	}

    /**
     * Add a new Double column to the Table.
     * 
     * @param Double[] inData
     */
	public void columnAdd(final String name, final Double[] inData)
	{
		columnAdd(name, DataTypes.FLOAT, Arrays.asList(inData));
	}

    /**
     * Add a new Long column to the Table.
     * 
     * @param Long[] inData
     */
	public void columnAdd(final String name, final Long[] inData)
	{
		columnAdd(name, DataTypes.INT, Arrays.asList(inData));
	}

    /**
     * Add a new DateTime column to the Table.
     * 
     * @param Calendar[] inData
     */
	public void columnAdd(final String name, final Calendar[] inData)
	{
		columnAdd(name, DataTypes.DATETIME, Arrays.asList(inData));
	}

    /**
     * Add a new Boolean column to the Table.
     * 
     * @param Boolean[] inData
     */
	public void columnAdd(final String name, final Boolean[] inData)
	{
		columnAdd(name, DataTypes.BOOLEAN, Arrays.asList(inData));
	}

    /**
     * Set all the data for a column.
     * 
     * @param String
     *            name
     * @param List
     *            <? extends Object> inData
     */

	public void columnDataSet(final String name, final List<? extends Object> inData )
	{
		final Column columnMetadata = findRequiredColumn(name);
		for (Object curObj : inData)
		{
			checkType(curObj, columnMetadata);
		}
		this.columnDataSet(columnMetadata, inData, false);
	}
	
    /**
     * Convert a column's data from one data type to another.
     * 
     * Only Boolean, Float and Int columns can be converted.
     * 
     * @param String
     *            name
     * @param DataTypes
     *            targetType
     */
    public void columnDataConvert(final String name, final DataTypes targetType)
    {
        final Column columnMetadata = findRequiredColumn(name);

        // Converting to the same type does nothing, and this is the only way a STRING or DATETIME
        // column passes; convert throws for any other conversion from those types.
        if (columnMetadata.getType() == targetType) return;

        for (Row row : this._rows)
        {
            // All rows are converted before the column type changes. If a value cannot be
            // converted, rows already visited stay converted while the column keeps its old type.
            row._data.set(columnMetadata._ordinal, convert(row._data.get(columnMetadata._ordinal), columnMetadata._type, targetType));
        }
        
        columnMetadata._type = targetType;
    }
    
    private static Object convert(Object data, DataTypes currentType, DataTypes targetType)
    {
        switch (currentType)
        {
        case BOOLEAN:   return convert((Boolean)data, targetType);
        case FLOAT:     return convert((Double)data, targetType);
        case INT:       return convert((Long)data, targetType);
            default:
            throw new DataTypeConversionUnexpectedEvaluationException("", ParseTreeType.valueOf(targetType,false), ParseTreeType.valueOf(currentType,false));
        }
    }

    private static Object convert(Boolean data, DataTypes targetType)
    {
        // Nulls stay null in every conversion.
        if (null == data) return null;
        
        switch (targetType)
        {
        case BOOLEAN:
            return data;
        case FLOAT:
            // true becomes 1, false becomes 0.
            return data ? new Double(1) :new Double(0);
        case INT:
            return data ? new Long(1) :new Long(0);
            default:
            throw new DataTypeConversionUnexpectedEvaluationException("", ParseTreeType.valueOf(targetType,false), ParseTreeType.BOOL);
        }
    }

    private static Object convert(Long data, DataTypes targetType)
    {
       if (null == data) return null;
        
        switch (targetType)
        {
        case BOOLEAN:
            // Zero is false; any other value is true.
            return data == 0 ? Boolean.FALSE :Boolean.TRUE;
        case FLOAT:
            return ExecutableTreeConverter.longToDouble(data);
        case INT:
            return data;
            default:
            throw new DataTypeConversionUnexpectedEvaluationException("", ParseTreeType.valueOf(targetType,false), ParseTreeType.INT);
        }
    }

    private static Object convert(Double data, DataTypes targetType)
    {
       if (null == data) return null;
        
        switch (targetType)
        {
        case BOOLEAN:
            // Zero, including -0.0, is false; any other value, NaN included, is true.
            return data == 0 ? Boolean.FALSE : Boolean.TRUE;
        case FLOAT:
            return data;
        case INT:
            return ExecutableTreeConverter.doubleToLong(data);
            default:
            throw new DataTypeConversionUnexpectedEvaluationException("", ParseTreeType.valueOf(targetType,false), ParseTreeType.FLOAT);
        }
    }
    
    /**
     * Rename a column.
     * 
     * @param String
     *            oldName
     * @param String
     *            newName
     */
	public void columnRename(final String oldName, final String newName)
	{
		final Column oldCol = findRequiredColumn(oldName);
		if (!oldName.equals(newName))
			verifyColumnAbsent(newName);
		_columnMetadata.remove(oldName);
		// The row data does not move; the new Column keeps the old ordinal. The renamed column
		// moves to the end of the map's iteration order, which changes what getColumns() returns
		// but not the ordinals.
		_columnMetadata.put(newName, new Column(newName, oldCol.getType(),
				oldCol.getOrdinal()));
	}

    /**
     * Get all the data for a column.
     * 
     * @param String
     *            name
     */
	public List<Object> columnDataGet(final String name)
	{
		final Column columnMetadata = findRequiredColumn(name);
		final List<Object> retList = new ArrayList<Object>(_rows.size());
		for (Row curRow : _rows)
		{
			retList.add(curRow._data.get(columnMetadata._ordinal));
		}
		return retList;
	}

    /**
     * Get a reference to a column's data.
     * 
     * @param String
     *            name
     */
	public List<Object> columnDataGetReference(final String name)
	{
		final Column columnMetadata = findRequiredColumn(name);
		return new ColumnDataProxy(this, columnMetadata);
	}

    /**
     * Add a new row of data. columns are matched up in ordinal order. Null values are filled into undefined data.
     * 
     * @param List
     *            <? extends Object> inData
     */
	public Row rowAdd(final List<? extends Object> inData)
	{
		// Values are matched to ordinals by position and type-checked. The row joins the table
		// only after all values pass, so a failure adds nothing. With three columns, [x] becomes
		// [x, null, null], and four values throw IndexOutOfBoundsException.
		final Row newRow = new Row(this);
		if (null != inData)
		{
			if (inData.size() > _columnMetadata.size())
				throw new IndexOutOfBoundsException();
			int curOrdinal = 0;
			for (Object curObj : inData)
			{
				newRow.addValue(curObj);
				curOrdinal++;
			}
		    // Fill with null values if we run out of input data.
			while (curOrdinal < _columnMetadata.size())
			{
				newRow.addValue(null);
				curOrdinal++;
			}
		}
		_rows.add(newRow);
		return newRow;
	}

    /**
     * Add a new row of data. columns are matched up in ordinal order. Null values are filled into undefined data.
     * 
     */
	public Row rowAdd()
	{
		return rowAdd(new ArrayList<Object>());
	}

    /**
     * @return number of rows in the table
     */
	public int rowCount()
	{
		return _rows.size();
	}

    /**
     * Use this if you want to go through the table in reverse order.
     * 
     */
	public class ReverseIterator implements Iterator<Row>
	{

		ReverseIterator()
		{
			_iterator = _rows.listIterator(_rows.size());
		}

		public boolean hasNext()
		{
			return _iterator.hasPrevious();
		}

		public Row next()
		{
			return _iterator.previous();
		}

		public void remove()
		{
			// Removes the row last returned by next().
			_iterator.remove();;
		}

		private ListIterator<Row> _iterator;
	}

    /**
     * This class represents the current location of a cursor. The cursor can be on a row of the table, or before the first / after the last row.
     * 
     * If the cursor is at the end of the table and 'next()' is called, the cursor will no longer be valid.
     * 
     */
	public class Cursor
	{
		Cursor()
		{
		};

        /**
         * Move the cursor to the first row in the table.
         * 
         */
		public boolean first()
		{
			// On an empty table, first() returns false and current() throws.
			_iterator = _rows.listIterator();
			_currentRow = _iterator.hasNext() ? _iterator.next() : null;
			_location = CursorLocation.START;
			_movedForward = true;
			return _currentRow != null;
		}

        /**
         * Advance the cursor to the next row in the table. If the cursor has not been positioned yet, moves it to the first row in the table.
         * 
         */
		public boolean next()
		{
			if (null == _iterator)
				return this.first();
			// Likewise, after last() the iterator sits before the last row, so next() returns
			// false instead of repeating it.
			if (_location == CursorLocation.END)
			{
				_currentRow = null;
				return false;
			}

			// After a step back the iterator sits before the current row, so step over it first.
			if (!_movedForward && _currentRow != null)
				_iterator.next();
			if (_iterator.hasNext())
			{
				_currentRow = _iterator.next();
			} else
			{
				_currentRow = null;
			}
			_location = CursorLocation.MIDDLE;
			_movedForward = true;
			return _currentRow != null;
		}

        /**
         * Move the cursor to the last row in the table.
         * 
         */
		public boolean last()
		{
			_iterator = _rows.listIterator(_rows.size());
			_currentRow = _iterator.hasPrevious() ? _iterator.previous() : null;
			_location = CursorLocation.END;
			_movedForward = false;
			return _currentRow != null;
		}

        /**
         * Back up the cursor to the previous row in the table. If the cursor has not been positioned yet, moves it to the last row in the table.
         * 
         */
		public boolean previous()
		{
			if (null == _iterator)
				return this.last();
			// START is set by first(), whose iterator already sits past the first row. Refusing to
			// step back here keeps previous() from returning that row again.
			if (_location == CursorLocation.START)
			{
				_currentRow = null;
				return false;
			}
			// After a step forward the iterator sits past the current row, so step over it first.
			if (_movedForward && _currentRow != null)
				_iterator.previous();
			if (_iterator.hasPrevious())
			{
				_currentRow = _iterator.previous();
			} else
			{
				_currentRow = null;
			}
			_location = CursorLocation.MIDDLE;
			_movedForward = false;
			return _currentRow != null;
		}

        /**
         * Remove the current row in the table.
         * 
         */
		public void remove()
		{
			// current() throws NoSuchElementException when no row is current. The iterator removes
			// the element it last returned, which is the current row, and current() then throws
			// until the cursor moves.
			current();
			_iterator.remove();;
			_currentRow = null;
		}

        /**
         * Retrieve the current row in the table.
         * 
         */
		public Row current()
		{
			if (null == _currentRow)
			{
				throw new NoSuchElementException();
			}
			return _currentRow;
		}

		/**
		 * Like any ArrayList iterator, this fails with ConcurrentModificationException once rows
		 * are added or removed other than through it.
		 */
		private ListIterator<Row> _iterator;
		private Row _currentRow;
		private CursorLocation _location = CursorLocation.NONE;
		private boolean _movedForward;
	}

	/**
	 * NONE until the cursor is first positioned; START after first(), END after last(), MIDDLE
	 * after any step.
	 */
	private enum CursorLocation
	{
		NONE, MIDDLE, START, END
	};

	public Iterator<Row> iterator()
	{
		return _rows.iterator();
	}

	public Iterator<Row> reverseIterator()
	{
		return new ReverseIterator();
	};

	public Cursor cursor()
	{
		return new Cursor();
	};

	/**
	 * Every caller of currentCursor() shares this one cursor; cursor() gives an independent one.
	 */
	public Cursor currentCursor()
	{
		return _cursor;
	};

	public int count()
	{
		return _rows.size();
	};

	/**
	 * Sorts the contents of the table in place.
	 * 
	 * @param byClause
	 *            The sort by clause: column names, each with an optional
	 *            direction. The default direction is ascending.
	 * @see SortSpecifier
	 * @see RowComparator
	 */
	public void sort(final String byClause)
	{
		List<SortSpecifier> sortSpec = null;
		try
		{
			sortSpec = splitByClause(byClause);
		} catch (TokenStreamException e)
		{
			throw new RTDMException(e);
		} catch (CharStreamException e)
		{
			throw new RTDMException(e);
		}
		// Unknown column names fail here, before any row is moved. The List overload does no such
		// check, and an unknown name there throws NoSuchElementException from the comparator.
		validateSortSpecifiers(sortSpec);
		Collections.sort(_rows, new RowComparator(sortSpec));
	}

	/**
	 * Sorts the contents of the table in place.
	 * 
	 * @param sortOrder
	 *            The sort specifiers, applied in order.
	 * @see SortSpecifier
	 * @see RowComparator
	 */
	public void sort(final List<SortSpecifier> sortOrder)
	{
		final RowComparator comparator = new RowComparator(sortOrder);
		Collections.sort(_rows, comparator);
	}

	@Override
	public String toString()
	{
		final ByteArrayOutputStream byteStrm = new ByteArrayOutputStream();
		final PrintStream strm = new PrintStream(byteStrm);
		strm.println("RTDMTable Start");

		// Map order is insertion order, which a rename can make differ from ordinal order, so
		// columns are sorted by ordinal for printing.
		Column[] orderedValues = _columnMetadata.values().toArray(new Column[0]);
		final Comparator<Column> ordinalComparator = new Comparator<Column>()
		{
			public int compare(final Column o1, final Column o2)
			{
				if (o1 == o2)
					return 0;
				if (o1 == null)
					return -1;
				if (o2 == null)
					return 1;
				// Ordinals are small non-negative counts, so this subtraction cannot overflow.
				return o1._ordinal - o2._ordinal;
			}
		};
		Arrays.sort(orderedValues, ordinalComparator);
		for (Column curCol : orderedValues)
		{
			strm.println("Col " + curCol._name + ": " + curCol._type
					+ ", ordinal=" + curCol._ordinal);
		}

		int rowNumber = 0;
		final Iterator<Row> it = this.iterator();
		while (it.hasNext())
		{
			final Row curRow = it.next();
			rowNumber++;
			strm.print("R " + rowNumber);
			strm.println(curRow.toString());
		}
		strm.println("RTDMTable End");
		return byteStrm.toString();
	}
	
    /**
     * Deletes the rows in the table that match a predicate.
     * 
     * <p>
     * If the WHERE condition is null or "*", the table is emptied.
     * 
     * It is invalid to pass a null or empty table name.
     * 
     * @param symbolTable The symbol table.
     * 
     * @param tableName The table name used in the where clause.
     * 
     * @param eventInfo The current event.
     * 
     * @param whereClause The where clause.
     * 
     * @param logger Logger object.
     * 
     * @see RTDMCompiler#compileExpression(String, ParseTreeCompileContext,
     * ParseTreeType)
     * 
     */
	public void delete(final SymbolTable symbolTable, final String tableName,
			final EventInfo eventInfo, final String whereClause,
			final Logger logger)
	{
		// The TableName.column variables added by WherePredicate live in this local scope. finally
		// pops it even if compilation or evaluation throws.
		symbolTable.pushScope(SymbolTable.ScopeType.LocalBlock);
		try
		{
			final WherePredicate wherePredicate = new WherePredicate(
					whereClause, symbolTable, tableName, eventInfo, logger);
			FilterIterator iterator = new FilterIterator(this.iterator(),
					wherePredicate);
			while (iterator.hasNext())
			{
				// next() and remove() must stay adjacent. FilterIterator.hasNext() moves the
				// underlying iterator ahead, and after that remove() is refused with
				// IllegalStateException.
				iterator.next();
				iterator.remove();
			}
		} finally
		{
			symbolTable.popScope();
		}
	}

    /**
     * Deletes the top N rows in the table. nSelect must be nonnegative.
     * 
     * @param nSelect
     */
	public void deleteTopN(long nSelect)
	{
		final Iterator<Row> it = this.iterator();
		// hasNext() is tested first, so at most min(nSelect, rowCount) rows are removed, and zero
		// or a negative count removes nothing.
		while (it.hasNext() && nSelect-- > 0)
		{
			it.next();
			it.remove();
		}
	}

    /**
     * Deletes the bottom N rows of a table. nSelect must be nonnegative.
     * 
     * @param nSelect
     */
	public void deleteBottomN(long nSelect)
	{
		final Iterator<Row> it = this.reverseIterator();
		while (it.hasNext() && nSelect-- > 0)
		{
			it.next();
			it.remove();
		}
	}

    /**
     * Creates a new table with the data from an existing table, with the
     * following exceptions.
     * 
     * <ol>
     * <li>Only the columns explicitly named in the column list (unless "*" is
     * specified) are selected.</li>
     * <li>Only those rows which satisfy the where clause (unless it is null or
     * "*") are copied.</li>
     * </ol>
     * <p>
     * It is invalid to pass a null or empty table name.
     * 
     * @param symbolTable
     *            The symbol table.
     * 
     * @param tableName
     *            The table name used in the where clause.
     * 
     * @param eventInfo
     *            The current event.
     * 
     * @param columnsClause
     *            The column list, or * to select the entire row
     * 
     * @param whereClause
     *            The where clause can be null or "*", in which case the entire
     *            table will be copied.
     * 
     * @param logger
     *            Logger object for expression evaluation.
     * 
     */
	public RTDMTable select(final SymbolTable symbolTable,
			final String tableName, final EventInfo eventInfo,
			final String columnsClause, final String whereClause,
			final Logger logger)
	{
		// Same scoping as delete: the predicate's variables and compiled expressions exist only
		// until popScope.
		symbolTable.pushScope(SymbolTable.ScopeType.LocalBlock);
		try
		{
			final WherePredicate wherePredicate = new WherePredicate(
					whereClause, symbolTable, tableName, eventInfo, logger);
			return _select(wherePredicate, columnsClause);
		} finally
		{
			symbolTable.popScope();
		}
	}

    /**
     * Selects some rows from a table that match a predicate.
     * 
     * 
     */
	private RTDMTable _select(final WherePredicate wherePredicate,
			final String columnsClause)
	{
		final RTDMTable retVal = new RTDMTable();
		FilterIterator iterator = new FilterIterator(this.iterator(),
				wherePredicate);

	    // Initialize "columnMap" with an entry for each select clause.
		Map<String, ColumnInfo> columnMap = new HashMap<String, ColumnInfo>();
		try
		{
			if (columnsClause.equals("*"))
			{
				for (Column curCol : _columnMetadata.values())
				{
					columnMap.put(curCol.getName(), new ColumnInfo(curCol
							.getName(), null));
				}
			} else
			{
				splitColumnsClause(columnMap, wherePredicate.getSymbolTable(),
						columnsClause, true);
			}
		} catch (TokenStreamException e)
		{
			throw new RTDMException("Invalid columns clause", e);
		}
		validateColumnsForSelect(this, columnMap);
		retVal.createColumns(columnMap);
		// Computed columns are evaluated against the symbol table as the predicate left it. The
		// filter stops at the first matching row, and next() returns that row without evaluating
		// another, so the variables still hold this row's values.
		while (iterator.hasNext())
		{
			final Row curRow = (Row)iterator.next();
			final Row newRow = new Row(retVal);
			for (ColumnInfo curInfo : columnMap.values())
			{
				Object value;
				if (null == curInfo._parseTree)
				{
					value = curRow.columnDataGet(curInfo._name);
				} else
				{
					value = evaluateComputedColumnExpression(
							curInfo._parseTree, wherePredicate.getExecContext());
				}
				newRow.addValue(value);
			}
			retVal._rows.add(newRow);
		}
		return retVal;
	}

	/**
	 * Ordinals follow the map's iteration order, starting at 0 on an empty table.
	 */
	private void createColumns(Map<String, ColumnInfo> columnMap)
	{
		for (ColumnInfo curInfo : columnMap.values())
		{
			final int ordinal = _columnMetadata.size();
			_columnMetadata.put(curInfo._name, new Column(curInfo._name,
					curInfo._type, ordinal));
		}
	}

    /**
     * Creates a new table with the data from two table inputs.
     * 
     * For example, if "this" refers to SOURCE and the "rhsTable" refers to
     * DATABASE then:
     * <p>
     * 
     * <pre>
     *   this.innerJoin(symbolTable, &quot;SOURCE&quot;, dbTable, &quot;DATABASE&quot;,
     *            eventInfo, &quot;*&quot;, &quot;SOURCE.ID = DATABASE.ID&quot;, logger)
     * </pre>
     * 
     */
	public RTDMTable innerJoin(final SymbolTable symbolTable,
			final String tableName, final RTDMTable rhsTable,
			final String rhsTableName, final EventInfo eventInfo,
			final String columnsClause, final String onClause,
			final Logger logger)
	{
		final TableInfo[] tableInfo =
		{ new TableInfo(this, tableName), new TableInfo(rhsTable, rhsTableName) };
		return innerJoin(symbolTable, tableInfo, eventInfo, columnsClause,
				onClause, logger);
	}

	protected static class TableInfo
	{
		TableInfo(final RTDMTable table, final String tableName)
		{
			_table = table;
			_tableName = tableName;
		}

		private final RTDMTable _table;
		private final String _tableName;
	}

	private static RTDMTable innerJoin(final SymbolTable symbolTable,
			final TableInfo[] tableInfo, final EventInfo eventInfo,
			final String columnsClause, final String onClause,
			final Logger logger)
	{
		// A single table is accepted and simply has its rows filtered by the ON clause.
		if (0 == tableInfo.length)
		{
			throw new RDMAssertionException("Invalid table array in innerJoin()");
		}
		symbolTable.pushScope(SymbolTable.ScopeType.LocalBlock);
		try
		{
			return _innerJoin(symbolTable, tableInfo, eventInfo, columnsClause,
					onClause, logger);
		} finally
		{
			symbolTable.popScope();
		}
	}

	private static RTDMTable _innerJoin(final SymbolTable symbolTable,
			final TableInfo[] tableInfo, final EventInfo eventInfo,
			final String columnsClause, String onClause,
			final Logger logger)
	{
	    // Add the fields of all the input tables to the symbol table.
		for (TableInfo curTableInfo : tableInfo)
		{
			// The variables go into the local scope pushed by innerJoin, before the columns and ON
			// clause are compiled against them.
			augmentSymbolTable(symbolTable, curTableInfo._table,
					curTableInfo._tableName);
		}

		Map<String, ColumnInfo> columnMap = new HashMap<String, ColumnInfo>();
		try
		{
			if (columnsClause.equals("*"))
			{
				// Table names are compared case-insensitively here, so names that differ only in
				// case also count as a self join. With '*', a column name shared by two inputs
				// collapses to one map key and is then rejected in validateColumnsForJoin as
				// existing in more than one table.
				CaseInsensitiveSet tableNames = new CaseInsensitiveSet();
				for (TableInfo curTable : tableInfo)
				{
					if (tableNames.contains(curTable._tableName))
						throw new RuntimeException(
								"'*' not allowed for the columns clause when joining a table to itself");
					tableNames.add(curTable._tableName);
				}
				for (TableInfo curTable : tableInfo)
				{
					for (Column curCol : curTable._table._columnMetadata
							.values())
					{
						String curColName = curCol.getName();
						columnMap.put(curColName, new ColumnInfo(curColName,
								null));
					}
				}
			} else
			{
				splitColumnsClause(columnMap, symbolTable, columnsClause, true);
			}
		} catch (TokenStreamException e)
		{
			throw new RTDMException("Invalid columns clause", e);
		}
		validateColumnsForJoin(tableInfo, symbolTable, columnMap);
		RTDMTable returnTable = new RTDMTable();
		returnTable.createColumns(columnMap);

		// With '*' as the ON clause, every row is joined with every row.
		if (onClause.equals("*"))
			onClause = "true";
		ExecutableTree onParseTree = RTDMCompiler.compileExpression(onClause,
				new ParseTreeCompileContext(symbolTable,
						ParseTreeCompileContext.WriteOperations.INVALID,
						ParseTreeCompileContext.MultiStatement.INVALID),
				ParseTreeType.BOOL);
		ParseTreeExecutionContext execContext = new ParseTreeExecutionContext(
				symbolTable, eventInfo, logger);
		execContext.setAllowNullValuedVariableEqualityComparison(false);

		int tableNdx = 0;
		_innerJoin(returnTable, tableInfo, tableNdx, symbolTable, onParseTree,
				execContext, columnMap);
		return returnTable;
	}

	/**
	 * Nested loop over all input tables. Level i binds each row of table i into the symbol table
	 * and recurses, and the ON clause is evaluated only at the last table, when every table's
	 * variables are set. The work is the product of the row counts, e.g. 3 x 4 rows gives 12
	 * evaluations, and any empty input gives an empty result.
	 */
	private static void _innerJoin(final RTDMTable returnTable,
			final TableInfo[] tableInfo, final int tableNdx,
			final SymbolTable symbolTable, final ExecutableTree onParseTree,
			final ParseTreeExecutionContext execContext,
			final Map<String, ColumnInfo> columnMap)
	{
	    // Loop over the ith table.
		if (tableNdx >= tableInfo.length)
		{
			throw new RDMAssertionException("Invalid table index in innerJoin()");
		}
		TableInfo curTableInfo = tableInfo[tableNdx];
		for (Row curRow : curTableInfo._table)
		{
			setRowValues(symbolTable, curTableInfo._table,
					curTableInfo._tableName, curRow);
			if (tableNdx + 1 < tableInfo.length)
			{
		        // Recurse to the next table.
				_innerJoin(returnTable, tableInfo, tableNdx + 1, symbolTable,
						onParseTree, execContext, columnMap);
				continue;
			}
			if (evaluateConditionalClause(onParseTree, execContext))
			{
				Row newRow = new Row(returnTable);
				// Every join column has a parse tree at this point, because validateColumnsForJoin
				// compiles one even for plain column references.
				for (ColumnInfo curInfo : columnMap.values())
				{
					if (null == curInfo._parseTree)
					{
						throw new RDMAssertionException("Invalid column parse tree for Join");
					}
					Object value = evaluateComputedColumnExpression(
							curInfo._parseTree, execContext);
					newRow.addValue(value);
				}
				returnTable._rows.add(newRow);
			}
		}
	}

    /**
     * Predicate to tell whether or not a row matches the WHERE criteria for a
     * delete or select. Side effect: Sets the column variable values in the
     * symbol table.
     * 
     */
	private class WherePredicate implements Predicate
	{
		WherePredicate(final String whereClause,
				final SymbolTable symbolTable, final String tableName,
				final EventInfo eventInfo, final Logger logger)
		{
			_tableName = tableName;
			_symbolTable = symbolTable;
			augmentSymbolTable(_symbolTable, RTDMTable.this, _tableName);
			String whereStr;
			// A null or '*' clause is compiled as 'true' and matches every row.
			if (null == whereClause || whereClause.equals("*"))
			{
				whereStr = "true";
			} else
			{
				whereStr = whereClause;
			}
			_parseTree = RTDMCompiler.compileExpression(
					whereStr,
					new ParseTreeCompileContext(_symbolTable,
							ParseTreeCompileContext.WriteOperations.INVALID,
							ParseTreeCompileContext.MultiStatement.INVALID),
					ParseTreeType.BOOL);
			_execContext = new ParseTreeExecutionContext(_symbolTable,
					eventInfo, logger);
			_execContext.setAllowNullValuedVariableEqualityComparison(false);
		}

		/**
		 * Binds the row's values into the symbol table before evaluating. _select relies on this
		 * side effect when it evaluates computed columns after a match.
		 */
		public boolean evaluate(final Object arg0)
		{
			Row curRow = (Row)arg0;
			setRowValues(_symbolTable, RTDMTable.this, _tableName, curRow);
			return evaluateConditionalClause(_parseTree, _execContext);
		}

		public SymbolTable getSymbolTable()
		{
			return _symbolTable;
		}

		public ParseTreeExecutionContext getExecContext()
		{
			return _execContext;
		}

		private final SymbolTable _symbolTable;
		private final String _tableName;
		private final ExecutableTree _parseTree;
		private final ParseTreeExecutionContext _execContext;
	}

    /**
     * Call this after {@link #setRowValues} to initialize the symbol table.
     * A null value during evaluation counts as false.
     * 
     */
	private static boolean evaluateConditionalClause(
			final ExecutableTree parseTree,
			final ParseTreeExecutionContext execContext)
	{
		// Because a NullValueEvaluationException means no match, rows whose condition touches a
		// null are neither deleted nor selected.
		Boolean ret;
		try
		{
			ret = (Boolean)parseTree.exec(execContext);
		} catch (NullValueEvaluationException ex)
		{
			ret = Boolean.FALSE;
		}
		return ret;
	}

	private static Object evaluateComputedColumnExpression(
			final ExecutableTree parseTree,
			final ParseTreeExecutionContext execContext)
	{
		// A computed value that hits a null yields a null cell instead of failing the whole select
		// or join.
		Object retVal;
		try
		{
			retVal = parseTree.exec(execContext);
		} catch (NullValueEvaluationException ex)
		{
			retVal = null;
		}
		return retVal;
	}

    /**
     * Selects the first N rows of a table. nSelect must be nonnegative.
     * 
     * @param nSelect
     */
	public RTDMTable selectTopN(long nSelect)
	{
		final RTDMTable retVal = new RTDMTable();
		copyMetadata(this, retVal);
		final Iterator<Row> it = this.iterator();
		// Values are copied by reference and type-checked against the copied metadata.
		while (it.hasNext() && nSelect-- > 0)
		{
			final Row srcRow = it.next();
			final Row newRow = new Row(retVal);
			for (Object curObj : srcRow._data)
			{
				newRow.addValue(curObj);
			}
			retVal._rows.add(newRow);
		}
		return retVal;
	}

    /**
     * Selects the bottom N rows of a table. nSelect must be nonnegative.
     * 
     * @param nSelect
     */
	public RTDMTable selectBottomN(long nSelect)
	{
		final RTDMTable retVal = new RTDMTable();
		copyMetadata(this, retVal);
		// Rows are collected from the end and popped back in table order. With rows A, B, C, D and
		// n = 2, D then C are pushed, and C, D come out.
		Stack<Row> rowStack = new Stack<Row>();
		final Iterator<Row> it = this.reverseIterator();
		while (it.hasNext() && nSelect-- > 0)
		{
			final Row srcRow = it.next();
			final Row newRow = new Row(retVal);
			for (Object curObj : srcRow._data)
			{
				newRow.addValue(curObj);
			}
			rowStack.push(newRow);
		}
	    // Re-reverse the rows.
		while (!rowStack.empty())
		{
			retVal._rows.add(rowStack.pop());
		}
		return retVal;
	}

    /**
     * Change the given column's data.
     * 
     * @param List
     *            <? extends Object> inData
     */
	private void columnDataSet(Column col, final List<? extends Object> inData, boolean isNewColumn)
	{
		int rowNumber = 0;
		for (Row curRow : _rows)
		{
			// Rows past the end of inData get null in this column.
			final Object val = (rowNumber >= inData.size()) ? null : inData
					.get(rowNumber);
	        if (isNewColumn)
	        {
                // Existing rows have no slot yet for a new column, so one is inserted at its
                // ordinal. For an existing column the value is replaced.
                curRow._data.add(col._ordinal, val);
	        }
	        else
	        {
                curRow._data.set(col._ordinal, val);
	        }
			rowNumber++;
		}
	    // Add new rows if the input array is larger than the table.
		for (; rowNumber < (int)inData.size(); rowNumber++)
		{
			final Row newRow = rowAdd();
			newRow._data.set(col._ordinal, inData.get(rowNumber));
		}
	}

	private Column findRequiredOrdinal(final int ordinal)
	{
		Column foundCol = null;
		for (Column curCol : _columnMetadata.values())
		{
			if (curCol._ordinal == ordinal)
			{
				foundCol = curCol;
				break;
			}
		}
		if (null == foundCol)
		{
			throw new NoSuchElementException("Column with ordinal " + ordinal
					+ " not found");
		}
		return foundCol;
	}

	protected Column findRequiredColumn(final String name)
	{
		// Lookup is case-sensitive.
		if (!_columnMetadata.containsKey(name))
		{
			throw new NoSuchElementException("Column '" + name + "' not found");
		}
		return _columnMetadata.get(name);
	}

	protected void verifyColumnAbsent(final String name)
	{
		if (_columnMetadata.containsKey(name))
		{
			throw new IllegalArgumentException("Column '" + name
					+ "' already exists");
		}
	}

	/**
	 * This does a linear search over the columns for every value, so adding a row of n values
	 * costs about n squared lookups.
	 */
	private void checkType(final Object data, final int ordinal)
	{
		checkType(data, findRequiredOrdinal(ordinal));
	}

	/**
	 * Null fits any column. Otherwise STRING needs String, BOOLEAN Boolean, DATETIME Calendar,
	 * FLOAT Double and INT Long, so an Integer in an INT column is rejected. Any other column type
	 * is an assertion failure.
	 */
	private static void checkType(final Object data, final Column col)
	{
		if (null == data)
		{
			return;
		}
		boolean error = false;
		DataTypes expectedType = col._type;
		if (expectedType == DataTypes.STRING)
		{
			error = !(data instanceof String);
		} else if (expectedType == DataTypes.BOOLEAN)
		{
			error = !(data instanceof Boolean);
		} else if (expectedType == DataTypes.DATETIME)
		{
			error = !(data instanceof Calendar);
		} else if (expectedType == DataTypes.FLOAT)
		{
			error = !(data instanceof Double);
		} else if (expectedType == DataTypes.INT)
		{
			error = !(data instanceof Long);
		} else
		{
			throw new RDMAssertionException("Unexpected type "
					+ expectedType.value());
		}
		if (error)
		{
			throw new IllegalArgumentException("Row data at ordinal "
					+ col.getOrdinal() + " should be " + expectedType.value()
					+ ", is " + data.getClass().getName());
		}
	}

	/**
	 * New Column objects are created, so renaming or converting a column in the destination leaves
	 * the source unchanged.
	 */
	private void copyMetadata(RTDMTable source, RTDMTable destination)
	{
	    // Copy the metadata
		for (Column curCol : source._columnMetadata.values())
		{
			destination._columnMetadata.put(curCol.getName(), new Column(curCol));
		}
	}

	/**
	 * Declares one variable per column, named table name + '.' + column name, with the column's
	 * type. setRowValues looks these names up, so this must run first in the same scope.
	 */
	private static void augmentSymbolTable(final SymbolTable inSymbols,
			final RTDMTable table, final String tableName)
	{
		for (Column curCol : table._columnMetadata.values())
		{
			inSymbols.put(new Variable(tableName + "." + curCol.getName(),
					curCol.getType(), false));
		}
	}

	/**
	 * Requires augmentSymbolTable to have declared these names for the same table name in the
	 * current scope.
	 */
	private static void setRowValues(final SymbolTable symbolTable,
			final RTDMTable table, final String tableName, final Row curRow)
	{
		for (Column curCol : table._columnMetadata.values())
		{
			Variable var = symbolTable.getReference(tableName + "."
					+ curCol.getName());
			var.setValueFromTypedObject(curRow.columnDataGet(curCol.getName()));
		}
	}

	private enum State
	{
		BEGIN, ID, ASSIGNMENT
	};

	/**
	 * _type stays null until validateColumnsForSelect or validateColumnsForJoin fills it in, and
	 * createColumns uses it as the column type. Join validation may also replace _name and
	 * _parseTree.
	 */
	public static class ColumnInfo
	{
		public ColumnInfo(final String name, final ExecutableTree parseTree)
		{
			_name = name;
			_parseTree = parseTree;
			_isComputed = false;
			_type = null;
		}

		/**
		 * @return the name
		 */
		public String getName()
		{
			return _name;
		}

		/**
		 * @return the parsetree
		 */
		public ExecutableTree getExecutableTree()
		{
			return _parseTree;
		}

		/**
		 * @return the data type
		 */
		public DataTypes getDataType()
		{
			return _type;
		}

		/**
		 * @return true if this is a computed column.
		 */
		public boolean isComputed()
		{
			return _isComputed;
		}

		private String _name;
		private ExecutableTree _parseTree;
		private boolean _isComputed;
		private DataTypes _type;
	}

    /**
     * Parse a columns clause into the columnMap.
     * 
     */
	public static void splitColumnsClause(Map<String, ColumnInfo> columnMap,
			final SymbolTable symbolTable, String columnsClause,
			final boolean compileComputedColumns) throws TokenStreamException
	{
		final String errorMsg = "Invalid columns clause";
		final ParseTreeCompileContext compileContext = new ParseTreeCompileContext(
				symbolTable, ParseTreeCompileContext.WriteOperations.INVALID,
				ParseTreeCompileContext.MultiStatement.INVALID);
		// A ';' is appended so the last entry is closed like the others. A clause that already
		// ends in ';' is left alone.
		columnsClause = columnsClause.trim();
		if (!columnsClause.endsWith(";"))
		{
			columnsClause = columnsClause + ";";
		}
		ANTLRStringStream inStrm = new ANTLRNoCaseStringStream(columnsClause);
		SASDSLexer lexer = new SASDSLexer(inStrm);
		SimpleTokenSource tokenSource = null;
		String curID = null;
		State curState = State.BEGIN;
		for (Token curTok = lexer.nextToken(); curTok.getType() != Token.EOF; curTok = lexer
				.nextToken())
		{
			switch (curState)
			{
			case BEGIN:
				if (curTok.getType() == 83)
				{
					curID = curTok.getText();
					curState = State.ID;
				} else
				{
					throw new RTDMException(errorMsg);
				}
				break;
			case ID:
				if (curTok.getType() == 69)
				{
					tokenSource = new SimpleTokenSource();
					curState = State.ASSIGNMENT;
				} else if (curTok.getType() == 58)
				{
					if (columnMap.containsKey(curID))
					{
						throw new RTDMException(
								"Columns clause contains duplicate entry '"
										+ curID + "'");
					}
					columnMap.put(curID, new ColumnInfo(curID, null));
					curID = null;
					curState = State.BEGIN;
				} else
				{
					throw new RTDMException(errorMsg);
				}
				break;
			case ASSIGNMENT:
				if (curTok.getType() == 58)
				{
					if (columnMap.containsKey(curID))
					{
						throw new RTDMException(
								"Columns clause contains duplicate entry '"
										+ curID + "'");
					}
					ExecutableTree parseTree = null;
					if (compileComputedColumns)
					{
						// A computed entry with no expression tokens is rejected.
						if (tokenSource.isEmpty())
							throw new RTDMException(errorMsg);
						// The closing token is passed to the compiler along with the expression
						// tokens. A type 58 token always ends the expression, so an expression
						// cannot contain one.
						tokenSource.addToken(curTok);
						parseTree = RTDMCompiler.compileExpression(tokenSource,
								compileContext, ParseTreeType.ANY);
					}
					ColumnInfo colInfo = new ColumnInfo(curID, parseTree);
					// Computed entries are flagged even when compileComputedColumns is false; they
					// then carry a null parse tree.
					colInfo._isComputed = true;
					columnMap.put(curID, colInfo);
					curID = null;
					tokenSource = null;
					curState = State.BEGIN;
				} else
				{
					tokenSource.addToken(curTok);
				}
				break;
			default:
				throw new RDMAssertionException("Invalid state");
			}
		}
		if (null != tokenSource) // Assignment in progress when we exhausted the
									// token stream.
		{
			throw new RTDMException(errorMsg);
		}
	}

	private enum ByState
	{
		BEGIN, OPTIONAL_DIRECTION, ERROR
	};

    /**
     * Parse a sort by clause.
     * 
     */
	public static List<SortSpecifier> splitByClause(String byClause)
			throws TokenStreamException, CharStreamException
	{
		byClause = byClause.trim();
		final List<SortSpecifier> retVal = new ArrayList<SortSpecifier>();
		if (!byClause.endsWith(";"))
		{
			byClause = byClause + ";";
		}
		ANTLRStringStream inStrm = new ANTLRNoCaseStringStream(byClause);
		SASDSLexer lexer = new SASDSLexer(inStrm);
		String curCol = null;
		SortSpecifier.Direction curDir = null;
		ByState curState = ByState.BEGIN;
		for (Token curTok = lexer.nextToken(); curTok.getType() != Token.EOF; curTok = lexer
				.nextToken())
		{
			switch (curState)
			{
			case BEGIN:
				if (curTok.getType() == 83)
				{
					curCol = curTok.getText();
					curDir = SortSpecifier.Direction.ASCENDING;
					curState = ByState.OPTIONAL_DIRECTION;
				} else
				{
					curState = ByState.ERROR;
				}
				break;
			case OPTIONAL_DIRECTION:
				if (curTok.getType() == 42)
				{
					curDir = SortSpecifier.Direction.ASCENDING;
					// A direction is accepted only when the very next input character is ';', so
					// whitespace between the direction and ';' makes the clause invalid. continue
					// skips the error state, so the following type 58 token stores the specifier.
					if (inStrm.LA(1) == ';')
						continue;
					curState = ByState.ERROR;
				} else if (curTok.getType() == 43)
				{
					curDir = SortSpecifier.Direction.DESCENDING;
					if (inStrm.LA(1) == ';')
						continue;
					curState = ByState.ERROR;
				} else if (curTok.getType() == 58)
				{
					retVal.add(new SortSpecifier(curCol, curDir));
					curCol = null;
					curDir = null;
					curState = ByState.BEGIN;
				} else
				{
					curState = ByState.ERROR;
				}
				break;
			// The error is thrown on the token after the bad one. If the bad token was the last
			// one, the check after the loop throws instead.
			case ERROR:
				throw new RuntimeException("Invalid sort by clause");
			default:
				throw new RDMAssertionException("Invalid state");
			}
		}
		if (curState != ByState.BEGIN)
		{
			throw new RuntimeException("Invalid sort by clause");
		}
		return retVal;
	}

	private void validateSortSpecifiers(final List<SortSpecifier> specList)
	{
		for (SortSpecifier curSpec : specList)
		{
			findRequiredColumn(curSpec._columnName);
		}
	}

	/**
	 * Fills in each entry's type. Plain columns must exist and take the source type; computed
	 * columns must not reuse a source column name and take the expression's type.
	 */
	private static void validateColumnsForSelect(final RTDMTable srcTable,
			Map<String, ColumnInfo> columnMap)
	{
		for (ColumnInfo curInfo : columnMap.values())
		{
			if (null == curInfo._parseTree) // If it's not a computed column,
											// there should be a source
											// column...
			{
				Column srcCol = srcTable.findRequiredColumn(curInfo._name);
				curInfo._type = srcCol._type;
			} else
			// New column, cannot preexist for Select.
			{
				srcTable.verifyColumnAbsent(curInfo._name);
				curInfo._type = ParseTreeType.valueOf(curInfo._parseTree
						.getDataType());
			}
		}
	}

	/**
	 * Resolves each join column to an expression over the TableName.column variables and fills in
	 * its type. A qualified name loses its qualifier unless another entry has the same column
	 * part. For example, 'S.ID, D.NAME' yields columns ID and NAME, while 'S.ID, D.ID' keeps both
	 * qualified names, which the column name pattern allows because it accepts dots.
	 */
	private static void validateColumnsForJoin(final TableInfo[] tableInfo,
			final SymbolTable symbolTable, Map<String, ColumnInfo> columnMap)
	{
		final ParseTreeCompileContext compileContext = new ParseTreeCompileContext(
				symbolTable, ParseTreeCompileContext.WriteOperations.INVALID,
				ParseTreeCompileContext.MultiStatement.INVALID);
		for (ColumnInfo curColInfo : columnMap.values())
		{
			if (null == curColInfo._parseTree)
			{
				String fullName = curColInfo._name;
				if (fullName.contains("."))
				{
					// Everything before the first dot is the table name, and the rest is the
					// column name. The table name is matched case-sensitively.
					int dotNdx = fullName.indexOf(".");
					final String tableName = fullName.substring(0, dotNdx);
					final String colName = fullName.substring(dotNdx + 1);
					boolean tableFound = false;
					for (TableInfo curTableInfo : tableInfo)
					{
						curTableInfo._table.getColumns();
						if (tableName.equals(curTableInfo._tableName))
						{
							tableFound = true;
							Column srcCol = curTableInfo._table
									.columnFind(colName);
							if (null == srcCol)
							{
								throw new RTDMException("Column name '"
										+ colName + "' in expression "
										+ fullName + " is invalid.");
							}
							curColInfo._type = srcCol._type;
						}
					}
					if (!tableFound)
					{
						throw new RTDMException("Table name '" + tableName
								+ "' in expression " + fullName + " is invalid.");
					}

					if (!unqualifiedNameConflicts(columnMap, curColInfo,
							colName))
					{
						// Only the result column name changes; the map key stays the qualified
						// name.
						curColInfo._name = colName;
					}
				} else
				{
					// An unqualified name must exist in exactly one input table and is compiled as
					// that table's qualified variable.
					final String colName = fullName;
					boolean found = false;
					for (TableInfo curTableInfo : tableInfo)
					{
						if (null != curTableInfo._table.columnFind(colName))
						{
							if (found)
							{
								throw new RTDMException("Column '" + colName
										+ "' exists in more than one input table.");
							}
							found = true;
							fullName = curTableInfo._tableName + "." + colName;
						}
					}
					if (!found)
					{
						throw new RTDMException("Column '" + colName
								+ "' not found in any input table.");
					}
				}
				final ExecutableTree parseTree = RTDMCompiler.compileExpression(
						fullName, compileContext, ParseTreeType.ANY);
				curColInfo._parseTree = parseTree;
				curColInfo._type = ParseTreeType.valueOf(parseTree
						.getDataType());
			} else
			{
				String colName = curColInfo._name;
	        // No dots allowed in computed column names
				if (colName.contains("."))
				{
					throw new RTDMException("Computed column " + colName
							+ " must be unqualified, i.e., may not contain '.'");
				}
				curColInfo._type = ParseTreeType
						.valueOf(curColInfo._parseTree.getDataType());
			}
		}
	}

	private static boolean unqualifiedNameConflicts(
			Map<String, ColumnInfo> columnMap, ColumnInfo self,
			final String unqualifiedName)
	{
		for (ColumnInfo curColInfo : columnMap.values())
		{
			if (curColInfo == self)
				continue;
			String curName = curColInfo._name;
			if (curName.contains(".")) // fully qualified
			{
				curName = curName.substring(curName.indexOf(".") + 1);
			}
			if (curName.equals(unqualifiedName))
				return true;
		}
		return false;
	}

	protected Map<String, Column> _columnMetadata;
	protected List<Row> _rows;
	protected Cursor _cursor;
}
