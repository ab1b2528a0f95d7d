package com.ralnoro.analytics.ph.common;

import antlr.CharStreamException;
import antlr.Token;
import antlr.TokenStream;
import antlr.TokenStreamException;

import com.ralnoro.analytics.ph.RDMAssertionException;
import com.ralnoro.analytics.ph.RTDMException;
import com.ralnoro.analytics.ph.common.exp.DoubleMath;
import com.ralnoro.analytics.ph.common.exp.ParseTree;
import com.ralnoro.analytics.ph.common.exp.ParseTreeCompileContext;
import com.ralnoro.analytics.ph.common.exp.ParseTreeConverter;
import com.ralnoro.analytics.ph.common.exp.ParseTreeExecutionContext;
import com.ralnoro.analytics.ph.common.exp.ParseTreeType;
import com.ralnoro.analytics.ph.common.exp.RTDMSASCollatorFactory;
import com.ralnoro.analytics.ph.common.exp.SymbolTable;
import com.ralnoro.analytics.ph.common.exp.antlr.ExpressionLexer;
import com.ralnoro.analytics.ph.common.exp.exception.DataTypeConversionUnexpectedEvaluationException;
import com.ralnoro.analytics.ph.common.exp.exception.NullValueEvaluationException;
import com.ralnoro.analytics.ph.common.jaxb.DataTypes;
import com.ralnoro.analytics.ph.common.util.TimeUtilities;
import com.ralnoro.nls.collator.SASStringComparator;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.io.StringReader;
import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Queue;
import java.util.Stack;

import org.apache.commons.collections.Predicate;
import org.apache.commons.collections.iterators.FilterIterator;
import org.apache.log4j.Logger;

/**
 * RTDMTable is a typed table.
 *
 */
public class RTDMTable implements Iterable<RTDMTable.Row> {
    /**
     * map (using insertion order) of column name to Column
     */
    protected Map<String, Column> _columnMetadata;
    /**
     * collection of rows. Each Object is a cell, and corresponds in column ordinal order.
     */
    protected List<Row> _rows;
    /**
     * The table cursor.
     */
    protected Cursor _cursor;

    /**
     * constructor
     */
    public RTDMTable () {
        initialize();
    }

    /**
     * copy constructor. this = rhs
     * @param rhs source of copy
     */
    public RTDMTable (RTDMTable rhs) {
        this();
        copyMetadata(rhs, this);
        _rows = new ArrayList<Row>();
        for ( Row rhsRow : rhs._rows) {
            // Column objects are copied, but each row copy shares its cell objects with rhs.
            _rows.add(new Row(this, rhsRow));
        }
        // Replaces the cursor made by initialize(), so the copy does not share position with rhs.
        _cursor = new Cursor();
    }

    /**
     * initialize internal data structures
     */
    public void initialize () {
        _columnMetadata = new LinkedHashMap<String, Column>();
        _rows = new ArrayList<Row>();
        _cursor = new Cursor();
    }

    /**
     * Pairs an lhs column ordinal with the rhs ordinal of the same-named column.
     */
    static class IntPair {
     int _lhs;
     int _rhs;
     IntPair (int lhs, int rhs) {
         _lhs = lhs;
         _rhs = rhs;
     }
    }
    /**
     * compare object for equality
     *
     */
    @Override
    public boolean equals ( Object rhsObj) {
        if ( this == rhsObj)
            return true;

        if ( null == rhsObj)
            return false;

        if ( rhsObj instanceof RTDMTable) {
            RTDMTable rhs = (RTDMTable)rhsObj;
            // compare metadata
            List<IntPair> ordinalMap = new ArrayList<>();
            // Equal sizes, plus every lhs name being found in rhs, means both tables hold the same
            // set of names.
            if ( _columnMetadata.size() != rhs._columnMetadata.size()) {
                return false;
            }
            for ( Column lhsCol : _columnMetadata.values()) {
                Column rhsCol = rhs._columnMetadata.get( lhsCol._name);

                if ( !lhsCol.equals(rhsCol)) {
                    return false;
                }
                // rhsCol is not null here, because Column.equals returns false for null and the
                // method returns above. The pair maps this table's ordinal to the rhs ordinal, so
                // tables whose columns match by name and type compare equal even when the column
                // order differs.
                ordinalMap.add( new IntPair( lhsCol.getOrdinal(), rhsCol.getOrdinal()));
            }
            // compare the data row by row
            if ( _rows.size() != rhs._rows.size()) {
                return false;
            }
            Iterator<Row> it_rhs = rhs._rows.iterator();
            for ( Row curRow : _rows) {
                // Rows are compared pairwise in list order, so the same rows in a different order
                // are unequal.
                if ( !Row.compareByOrdinal( ordinalMap, curRow._data, it_rhs.next()._data)) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    /**
     * contains column metadata.
     */
    public static class Column {
        private final String _name;
        private DataTypes _type;
        private int _ordinal;

        /**
         * constructor
         * @param name column name
         * @param type column type
         * @param ordinal column ordinal
         */
        public Column ( String name, DataTypes type, int ordinal) {
            validateName(name);
            _name = name;
            _type = type;
            _ordinal = ordinal;
        }

        @Override
        public boolean equals (Object rhsObj) {
            if ( this == rhsObj)
                return true;

            if ( rhsObj instanceof Column) {
                Column rhs = (Column)rhsObj;
                // ordinal may differ; don't compare
                return _name.equals( rhs._name) &&
                        _type == rhs._type;

            }
            return false;
        }

        protected Column ( Column rhs) {
            this( rhs._name, rhs._type, rhs._ordinal);
        }
        /**
         *
         * @return column name
         */
        public String getName() { return _name;}
        /**
         * get column type
         * @return column type
         */
        public DataTypes getType() { return _type;}
        /**
         * get column ordinal
         * @return column ordinal
         */
        public int getOrdinal() { return _ordinal;}
        /**
         * verify column name is valid
         * @param name must not be null
         * @throws IllegalArgumentException if column name invalid
         */
        private static void validateName(String name) {
            if ( null == name) {
                throw new IllegalArgumentException( "Table column name may not be null");
            }
            // A name starts with a letter or underscore, followed by letters, digits, underscores
            // or dots. "a.b_1" passes, while "1a", "" and "a-b" fail.
            if ( !name.matches("[a-zA-Z_][a-zA-Z0-9_\\.]*")) {
                throw new IllegalArgumentException( "Column name '" + name + "' is invalid");
            }
        }
    }

    /**
     * Proxy class; returned by columnDataGetReference
     */
    private static class ColumnDataProxy extends AbstractList<Object> {
        private final RTDMTable _table;
        private final Column _columnMetadata;

        /**
         * constructor
         * @param table
         * @param columnMetadata
         */
        public ColumnDataProxy ( RTDMTable table, Column columnMetadata) {
            _table = table;
            _columnMetadata = columnMetadata;
        }

        /**
         * Reads the cell at call time, and size() follows the current row count. set, add and
         * remove are not overridden, so AbstractList makes them throw
         * UnsupportedOperationException.
         */
        public Object get(int index) {
            Row row = _table._rows.get( index);
            return row._data.get( _columnMetadata._ordinal);
        }

        public int size() {
            return _table._rows.size();
        }
    }
    /**
     * contains row-specific data.
     *
     */
    public static class Row {
        private final RTDMTable _table;
        /**
         * each element is a cell, and corresponds to the column in the same ordinal. data is kept in ordinal order.
         */
        private List<Object> _data;

        /**
         *  constructor
         *
         * @param table table that this Row is a member of
         */
        protected Row ( RTDMTable table) {
            _table = table;
            _data = new ArrayList<Object>();
        }

        /**
         * @param table
         *            table that this Row is a member of
         *
         *            copy constructor
         */
        public Row ( RTDMTable table, Row rhsRow) {
            this(table);
            for (Object rhsVal : rhsRow._data) {
                _data.add(rhsVal);
            }
        }

        @Override
        public boolean equals (Object rhsObj) {
            if ( this == rhsObj)
                return true;

            if ( null == rhsObj)
                return false;

            if ( rhsObj instanceof Row) {
                Row rhs = (Row)rhsObj;
                // compare the data
                if ( _data.size() != rhs._data.size()) {
                    return false;
                }
                // Cells are matched by column name, not position. The rhs row's table is expected
                // to have every column name of this row's table.
                for ( Column thisCol : _table._columnMetadata.values()) {
                    int thisOrdinal = thisCol.getOrdinal();
                    Column rhsCol = rhs._table._columnMetadata.get( thisCol.getName());
                    int rhsOrdinal = rhsCol.getOrdinal();
                    Object thisData = _data.get( thisOrdinal);
                    Object rhsData = rhs._data.get( rhsOrdinal);
                    if ( !dataEqual(thisData, rhsData)) {
                        return false;
                    }
                }
                return true;
            }
            return false;
        }

        static boolean compareByOrdinal ( List<IntPair> ordinalMap, List<Object> lhsData, List<Object> rhsData) {
            // Both rows must hold exactly one cell per mapped column.
            if ( lhsData.size() != ordinalMap.size() ||
                    rhsData.size() != ordinalMap.size()) {
                return false;
            }
            for ( IntPair curPair : ordinalMap) {
                if ( !dataEqual( lhsData.get(curPair._lhs), rhsData.get( curPair._rhs))) {
                    return false;
                }
            }
            return true;
        }

        /**
         * do a deep compare of lhs and rhs
         * @param lhs &&rhs may be null.
         * @return true if lhs and rhs are the same, otherwise false.
         */
        static boolean dataEqual (Object lhs, Object rhs) {

            if ( null != lhs && null != rhs) {
                boolean isEqual;

                if ( lhs instanceof Calendar) {
                    // Calendars are compared through TimeUtilities.calendarEqual rather than
                    // Calendar.equals.
                    isEqual = TimeUtilities.calendarEqual( (Calendar)lhs, rhs);
                } else if ( lhs instanceof Double) {
                    // rhs is cast to Double, so both cells are expected to come from columns of
                    // the same type. RTDMTable.equals has already required this through
                    // Column.equals.
                    isEqual = DoubleMath.equals( ((Double)lhs).doubleValue(), ((Double)rhs).doubleValue());
                } else {
                    isEqual = lhs.equals(rhs);
                }

                if ( !isEqual) {
                    return false;
                }
            } else if ( lhs != rhs) { // one of them is null
                return false;
            }
            // must be ==
            return true;
        }

        @Override
        public String toString () {
            StringBuffer buf = new StringBuffer();
            buf.append( "{ ");
            boolean first = true;
            for ( Object curObj : _data) {
                if ( !first) {
                    buf.append( ", ");
                }
                if ( null == curObj) {
                    buf.append( curObj);
                } else if ( curObj instanceof Calendar) {
                    TimeUtilities.calendarPrint( buf, (Calendar)curObj);
                }  else if ( curObj instanceof String) {
                    buf.append( "'" + curObj + "'");
                } else {
                  buf.append( curObj);
                }
                first = false;
            }
            buf.append( " }");
            return  buf.toString();
        }

        /**
         *
         * @return the row's live data list
         */
        public List<Object> columnDataGet () {
            // Writes through this list change the row directly and skip type checks.
            return _data;
        }
        /**
         *
         * @param columnName
         * @return returned value
         */
        public Object columnDataGet ( String columnName) {
            Column columnMetadata = _table.findRequiredColumn(columnName);
            return _data.get( columnMetadata.getOrdinal());
        }

        /**
         * Set the row's data for the cell at columnName
         * @param columnName
         * @param value
         */
        public void columnDataSet ( String columnName, Object value) {
            Column columnMetadata = _table.findRequiredColumn(columnName);
            // this is an RTDMTABLE internal check. Row.columnDataSet() can only be called programmatically.
            RTDMTable.checkType( value, columnMetadata);
            _data.set( columnMetadata.getOrdinal(), value);
        }

        /**
         * @param ordinal
         *            if ordinal < 0 || ordinal > (number of columns - 1), throw Exception
         * @param value
         *            value to set
         */
        public void columnDataSet ( int ordinal, Object value, boolean checkType) {
            if ( checkType) {
                Column columnMetadata = _table.columnGet(ordinal);
                RTDMTable.checkType(value, columnMetadata);
            }
            // will throw exception if ordinal is out of range
            _data.set( ordinal, value);
        }

        /**
         * add a new element to _data after checking its type against the table
         * @param value
         */
        private void addValue (Object value) {
            // The cell's column is the one whose ordinal equals the current cell count, so values
            // must be added in ordinal order.
            _table.checkType( value, _data.size());
            _data.add( value);
        }
    }

    /**
     * supports sorting for the "sort by" clause
     *
     */
    public static class SortSpecifier {
        /**
         * sort order
         *
         */
        public static enum Direction {
            ASCENDING, DESCENDING
        }

        /**
         * @param columnName
         *            column to sort by. Must not be null
         * @param dir
         *            direction
         */
        public SortSpecifier ( String columnName, Direction dir) {
            if ( null == columnName) {
                throw new NullPointerException();
            }
            _columnName = columnName;
            _dir = dir;
        }

        /**
         * name of column to sort on
         */
        protected final String _columnName;
        /**
         * sort direction
         */
        protected final Direction _dir;

        @Override
        public boolean equals (Object rhsObj) {
            if ( this == rhsObj)
                return true;

            if ( null == rhsObj)
                return false;

            if ( rhsObj instanceof SortSpecifier) {
                SortSpecifier rhs = (SortSpecifier)rhsObj;
                // Names compare ignoring case here, while _columnMetadata lookups are
                // case-sensitive.
                return _columnName.equalsIgnoreCase( rhs._columnName) && _dir == rhs._dir;
            }
            return false;
        }
    }

    /**
     * implements a Row comparator.
     *
     */
    private static class RowComparator implements Comparator<Row> {
        /**
         * @param sortSpec
         */
        public RowComparator ( List<SortSpecifier> sortSpec) {
            _sortSpec = sortSpec;
            _stringComparator = RTDMSASCollatorFactory.createCollator();
        }

        /**
         * sort criteria
         */
        private final List<SortSpecifier> _sortSpec;
        /**
         * used if rows contain strings
         */
        private final SASStringComparator _stringComparator;

        public int compare (Row o1, Row o2) {
            for ( SortSpecifier curSpec : _sortSpec) {
                Comparable val1 = (Comparable)o1.columnDataGet( curSpec._columnName);
                Comparable val2 = (Comparable)o2.columnDataGet( curSpec._columnName);
                int cmpVal;

                // Null sorts before any value in ascending order and, after the sign flip, after
                // all values in descending order. Example: ascending over 3, null, 1 gives null,
                // 1, 3. Non-string cells use natural ordering, so the cells of a column must be
                // mutually Comparable.
                if ( val1 == null && val2 != null) {
                    cmpVal = -1;
                } else if ( val1 != null && val2 == null) {
                    cmpVal = 1;
                } else if ( val1 == null && val2 == null) {
                    cmpVal = 0;
                } else if ( val1 instanceof String && val2 instanceof String) {
                    cmpVal = _stringComparator.compare( val1, val2);
                } else {
                    cmpVal = val1.compareTo(val2);
                }

                if ( 0 != cmpVal) {
                    // The first spec that differs decides the order; later specs only break ties.
                    return curSpec._dir == SortSpecifier.Direction.ASCENDING ? cmpVal : -cmpVal;
                }
            }
            return 0;
        }

        @Override
        public boolean equals (Object rhsObj) {
            if ( this == rhsObj)
                return true;

            if ( null == rhsObj)
                return false;

            if ( rhsObj instanceof RowComparator) {
                RowComparator rhs = (RowComparator)rhsObj;
                if ( _sortSpec.size() != rhs._sortSpec.size()) {
                    return false;
                }
                Iterator<SortSpecifier> it_rhs = rhs._sortSpec.iterator();
                for ( SortSpecifier curSpec : _sortSpec) {
                    if ( !curSpec.equals( it_rhs.next())) {
                        return false;
                    }
                }
                return true;
            }
            return false;
        }
    }
    /**
     * check the internal consistency of an RTDMTable
     */
    public void checkConsistency () {
        int nextOrdinal = _columnMetadata.size();
        int rowNumber = 0;
        for ( Row curRow : _rows) {
            // Every row must hold exactly one cell per column.
            if ( curRow._data.size() != nextOrdinal) {
                throw new RDMAssertionException( "Size for row number " + rowNumber + " is " + curRow._data.size() +
                        ", should be " + nextOrdinal);
            }
            ++rowNumber;
        }
    }

    /**
     * get a list of columns in this table
     * @return list of Column instances in metadata insertion order
     */
    public List<RTDMTable.Column> getColumns () {
        List<Column> retVal = new ArrayList<RTDMTable.Column>();

        retVal.addAll( _columnMetadata.values());
        return retVal;
    }

    /**
     * Find the Column named name.
     * @param name
     * @return found Column, or null if not found
     */
    public Column columnFind (String name) {
        return _columnMetadata.get(name);
    }

    /**
     * Find the Column named name
     * @param name
     * @return found Column instance
     * @throws NoSuchElementException if not found
     */
    public Column columnGet (String name) {
        return findRequiredColumn( name);
    }

    /**
     *
     * @param ordinal
     * @return found Column instance
     * @throws NoSuchElementException if not found
     */
    public Column columnGet ( int ordinal) {
        return findRequiredOrdinal( ordinal);
    }

    /**
     * remove a column from a table and adjusts column ordinals
     *
     * @param name
     * @throws NoSuchElementException
     *             if column not found.
     */
    public void columnDelete (String name) {
        Column deletedCol = findRequiredColumn( name);
        _columnMetadata.remove( name);
        for ( Column curCol : _columnMetadata.values()) {
            // Example: with columns a(0), b(1), c(2), deleting b leaves c at ordinal 1, and every
            // row loses its cell at index 1.
            if ( curCol._ordinal > deletedCol._ordinal) {
                // adjust this column
                --curCol._ordinal;
            }
        }
        // loop through rows and remove cells for deleted columns
        for ( Row curRow : _rows) {
            // _ordinal is an int, so this is List.remove(int) by index, not remove(Object). The
            // deleted column's ordinal was not changed by the loop above.
            curRow._data.remove( deletedCol._ordinal);
        }
    }

    /**
     * append a column to a table.
     *
     * @param name
     *            new column name
     * @param type
     *            new column type
     * @param inData
     *            column data. Missing values are null; extra values add new rows.
     * @throws IllegalArgumentException
     *             if name already exists, or if inData contains a value of the wrong type.
     */
    public void columnAdd (String name, DataTypes type, List<? extends Object> inData) {
        verifyColumnAbsent( name);
        int nextOrdinal = _columnMetadata.size();
        Column newColumn = new Column( name, type, nextOrdinal);
        // check inData types
        for (Object curObj : inData) {
            // Every value is type-checked, and the name is validated by the Column constructor,
            // before the column is registered. A rejected column therefore leaves the table
            // unchanged.
            checkType( curObj, newColumn);
        }
        // we're good
        // add to metadata
        _columnMetadata.put( name, newColumn);
        // distribute data to rows
        columnDataSet( newColumn, inData, true);
    }

    /**
     * append an empty column to a  table.
     *
     * @param name
     *            new column name
     * @param type
     *            new column type
     * @throws IllegalArgumentException
     *             if name already exists
     */
    public void columnAdd (String name, DataTypes type) {
        columnAdd( name, type, new ArrayList<Object>());
    }
    /**
     * Helper cover routine
     * @param name
     * @param inData
     */
    public void columnAdd (String name, String [] inData) {
        columnAdd(name, DataTypes.STRING, Arrays.asList(inData));
    }
    public void columnAdd (String name, Double [] inData) {
        columnAdd(name, DataTypes.FLOAT, Arrays.asList(inData));
    }
    public void columnAdd (String name, Long [] inData) {
        columnAdd(name, DataTypes.INT, Arrays.asList(inData));
    }
    public void columnAdd (String name, Calendar [] inData) {
        columnAdd(name, DataTypes.DATETIME, Arrays.asList(inData));
    }
    public void columnAdd (String name, Boolean [] inData) {
        columnAdd(name, DataTypes.BOOLEAN, Arrays.asList(inData));
    }

    /**
     * Set a column's rows data, replacing the current set
     *
     * @param name
     * @param inData
     *            column data. Missing values are null; extra values add new rows.
     * @throws NoSuchElementException
     *             if name is invalid
     */
    public void columnDataSet ( String name, List<? extends Object> inData) {
        Column columnMetadata = findRequiredColumn(name);
        // check inData types
        for (Object curObj : inData) {
            // All values are checked before any cell changes.
            checkType( curObj, columnMetadata);
        }
        // we're good
        columnDataSet( columnMetadata, inData, false);
    }

    /**
     * Convert a column's rows to type targetType, replacing the current set of values
     *
     * @param name
     * @param targetType
     * @throws NoSuchElementException
     *             if name is not found
     * @throws DataTypeConversionUnexpectedEvaluationException
     *             if type conversion is not valid
     */
    @SuppressWarnings("null")
    public void columnDataConvert ( String name, DataTypes targetType) {
        Column columnMetadata = findRequiredColumn(name);
        // Same-type requests return here, so STRING and DATETIME columns can stay as they are.
        // Converting them to any other type throws.
        if ( columnMetadata.getType() == targetType) {
            // no work to do
            return;
        }
        for ( Row row : _rows) {
            // Null cells stay null. The column type changes only after every row converts; if a
            // conversion throws, rows already visited keep their converted values while the column
            // keeps its old type.
            row._data.set( columnMetadata._ordinal, convert( row._data.get( columnMetadata._ordinal),
                                                             columnMetadata._type,
                                                             targetType));
        }
        // update metadata for target type
        columnMetadata._type = targetType;
    }

    /**
     * convert data to target type, if valid
     * @param data
     * @param currentType
     * @param targetType
     * @return converted data
     * @throws DataTypeConversionUnexpectedEvaluationException if type cannot be converted.
     */
    private static Object convert ( Object data, DataTypes currentType, DataTypes targetType) {
        switch ( currentType) {
        case BOOLEAN:
           return convert( (Boolean)data, targetType);
        case FLOAT:
            return convert( (Double)data, targetType);
        case INT:
            return convert( (Long)data, targetType);
        case DATETIME:
        case STRING:
        default:
            // DATETIME and STRING conversion are not allowed.
            throw new DataTypeConversionUnexpectedEvaluationException( "",
                    ParseTreeType.valueOf( targetType, false),
                    ParseTreeType.valueOf( currentType, false));
        }
    }

    /**
     *
     * @param data
     * @param targetType must not be STRING / DATETIME
     * @return converted data
     * @throws DataTypeConversionUnexpectedEvaluationException if type is STRING / DATETIME.
     */
    private static Object convert ( Boolean data, DataTypes targetType) {
        if ( null == data) {
            return null;
        }
        switch ( targetType) {
        case BOOLEAN:
            return data;
        case FLOAT:
            // true becomes 1.0 and false becomes 0.0.
            return data.booleanValue() ? new Double(1.0) : new Double(0.0);
        case INT:
            return data.booleanValue() ? new Long(1L) : new Long(0L);
        case DATETIME:
        case STRING:
        default:
            throw new DataTypeConversionUnexpectedEvaluationException( "",
                                                     ParseTreeType.valueOf( targetType, false),
                                                     ParseTreeType.BOOL);
        }
    }

    /**
     *
     * @param data
     * @param targetType must not be STRING / DATETIME
     * @return converted data
     * @throws DataTypeConversionUnexpectedEvaluationException if type is STRING / DATETIME.
     */
    private static Object convert ( Long data, DataTypes targetType) {
        if ( null == data) {
            return null;
        }
        switch ( targetType) {
        case BOOLEAN:
            // Any non-zero value is true; 5 and -1 both give TRUE.
            return data.longValue() == 0 ? Boolean.FALSE : Boolean.TRUE;
        case FLOAT:
            return ParseTreeConverter.longToDouble( data);
        case INT:
            return data;
        case DATETIME:
        case STRING:
        default:
            throw new DataTypeConversionUnexpectedEvaluationException( "",
                                                     ParseTreeType.valueOf( targetType, false),
                                                     ParseTreeType.INT);
        }
    }

    /**
     *
     * @param data
     * @param targetType must not be STRING / DATETIME
     * @return converted data
     * @throws DataTypeConversionUnexpectedEvaluationException if type is STRING / DATETIME.
     */
    private static Object convert ( Double data, DataTypes targetType) {
        if ( null == data) {
            return null;
        }
        switch ( targetType) {
        case BOOLEAN:
            // This is compared with ==, so -0.0 gives FALSE and NaN gives TRUE.
            return data.doubleValue() == 0.0 ? Boolean.FALSE : Boolean.TRUE;
        case FLOAT:
            return data;
        case INT:
            return ParseTreeConverter.doubleToLong( data);
        case DATETIME:
        case STRING:
        default:
            throw new DataTypeConversionUnexpectedEvaluationException( "",
                                                     ParseTreeType.valueOf( targetType, false),
                                                     ParseTreeType.FLOAT);
        }
    }

    /**
     * Rename a column
     * @param oldName
     * @param newName
     * @throws NoSuchElementException if oldName is not found or if name is invalid
     */
    public void columnRename ( String oldName, String newName) {
        Column oldCol = findRequiredColumn( oldName);
        if ( !oldName.equals( newName)) {
            verifyColumnAbsent( newName);
        }
        Column newCol = new Column( newName, oldCol.getType(), oldCol.getOrdinal());
        _columnMetadata.remove( oldName);
        // Removing and re-inserting moves the renamed column to the end of the LinkedHashMap order
        // while its ordinal stays the same. After this, values() and getColumns() are no longer in
        // ordinal order, and code that indexes cells must use getOrdinal(). Example: columns a(0),
        // b(1), c(2); renaming a to z iterates b, c, z with ordinals 1, 2, 0.
        _columnMetadata.put( newName, newCol);
    }

    /**
     * Get a column's rows data
     *
     * @param name
     * @return returned value. Returned as a de-linked copy
     * @throws NoSuchElementException
     *             if name is invalid.
     */
    public List<Object> columnDataGet ( String name) {
        Column columnMetadata = findRequiredColumn(name);
        // The returned list is a new copy, so later row changes do not show up in it, although
        // cell objects are shared.
        List<Object> retList = new ArrayList<Object> (_rows.size());
        for ( Row curRow : _rows) {
            retList.add( curRow._data.get( columnMetadata._ordinal));
        }
        return retList;
    }

    /**
     * Get a column's rows data &&Returned as a live reference
     *
     * client should NOT explicitly add/remove elements; He or she should use columnDataSet() to modify this list.
     *
     * &&USE WITH CAUTION
     *
     * @param name
     * @return column reference List
     * @throws NoSuchElementException
     *             if name is invalid.
     */
    public List<Object> columnDataGetReference ( String name) {
        Column columnMetadata = findRequiredColumn( name);
        return new ColumnDataProxy( this, columnMetadata);
    }

    /**
     * Create a new row
     *
     * @param inData
     *            OK if empty. Must be of size 0.. number of columns
     * @return newly added row
     * @throws IndexOutOfBoundsException
     *             if inData is too big
     */
    public Row rowAdd (List<? extends Object> inData) {
        Row newRow = new Row( this);
        // A null inData adds a row with no cells at all, while an empty list is padded with one
        // null per column.
        if ( null != inData) {
            if ( inData.size() > _columnMetadata.size()) {
                throw new IndexOutOfBoundsException();
            }
            int curOrdinal = 0;
            for (Object curObj : inData) {
                newRow.addValue( curObj);
                ++curOrdinal;
            }
            // pad
            for ( ; curOrdinal < _columnMetadata.size(); ++ curOrdinal) {
                newRow.addValue( null);
            }
        }
        _rows.add( newRow);
        return newRow;
    }

    /**
     * Create a new row with empty columns.
     *
     * @return newly added row
     */
    public Row rowAdd () {
        return rowAdd( new ArrayList<Object>());
    }

    /**
     * Get the current row count.
     *
     * @return number of rows
     */
    public int rowCount () {
        return _rows.size();
    }

    /**
     * implements a reverse row iterator with remove support.
     *
     */
    public class ReverseIterator implements Iterator<Row> {
        private ListIterator<Row> _iterator;
        /**
         * constructor
         */
        ReverseIterator () {
            // Starts past the last row. remove() drops the row last returned by next().
            _iterator = _rows.listIterator( _rows.size());
        }

        public boolean hasNext () {
            return _iterator.hasPrevious();
        }

        public Row next () {
            // cursor is positioned just beyond the end. Use previous() for
            // reverse iteration
            return _iterator.previous();
        }

        public void remove () {
            _iterator.remove();
        }
    }

    /**
     * can be used to move an imaginary cursor through the table's rows
     */
    public class Cursor {
        /**
         * iterator used for cursor access
         */
        private ListIterator<Row> _iterator;
        /**
         * current row
         */
        private Row _currentRow;
        /**
         * used to track beginning and end state
         */
        private CursorLocation _location = CursorLocation.NONE;
        /**
         * true when the last move was forward, so the iterator sits past the current row
         */
        private boolean _movedForward;

        /** constructor */
        Cursor() {
        }

        /**
         * start over at the beginning
         * @return true if the cursor now points at a valid row
         */
        public boolean first () {
            // A fresh ListIterator is taken here. Changing _rows other than through this cursor
            // makes the ArrayList iterator throw ConcurrentModificationException on its next move.
            _iterator = _rows.listIterator();
            _currentRow = _iterator.hasNext() ? _iterator.next() : null;
            _location = CursorLocation.START;
            _movedForward = true;
            return _currentRow != null;
        }

        /**
         * move cursor to the next row
         * @return true if cursor now points at a valid row
         */
        public boolean next () {
            // next() on a cursor that was never positioned behaves like first().
            if ( null == _iterator) {
                return first();
            }
            // After last() the iterator sits before the last row, so without this check next()
            // would return that row a second time.
            if ( _location == CursorLocation.END) {
                _currentRow = null;
                return false;
            }
            // After a step back the iterator sits before the current row, so step over it first.
            if ( !_movedForward && _currentRow != null) {
                _iterator.next();
            }
            if ( _iterator.hasNext()) {
                _currentRow = _iterator.next();
            } else {
                _currentRow = null;
            }
            // Running off either end sets MIDDLE, not END or START, so a later move in the other
            // direction steps back into the rows. END is set by last() and START by first().
            _location = CursorLocation.MIDDLE;
            _movedForward = true;
            return _currentRow != null;
        }

        /**
         * position the cursor on the last row
         * @return true if cursor new points at a valid row
         */
        public boolean last () {
            _iterator = _rows.listIterator( _rows.size());
            _currentRow = _iterator.hasPrevious() ? _iterator.previous() : null;
            _location = CursorLocation.END;
            _movedForward = false;
            return _currentRow != null;
        }

        /**
         * set cursor to the previous row
         * @return true if cursor now points at a valid row
         */
        public boolean previous () {
            if ( null == _iterator) {
                return last();
            }
            // After first() the iterator sits after the first row, so without this check
            // previous() would return that row a second time.
            if ( _location == CursorLocation.START) {
                _currentRow = null;
                return false;
            }
            // After a step forward the iterator sits past the current row, so step over it first.
            if ( _movedForward && _currentRow != null) {
                _iterator.previous();
            }
            if ( _iterator.hasPrevious()) {
                _currentRow = _iterator.previous();
            } else {
                _currentRow = null;
            }
            _location = CursorLocation.MIDDLE;
            _movedForward = false;
            return _currentRow != null;
        }

        /**
         * remove the current row from the table. table indexes are adjusted.
         *
         * precondition: The cursor must point to a valid row
         * @throws NoSuchElementException if the cursor doesn't point at a valid row
         */
        public void remove () {
            // current() throws NoSuchElementException before anything is removed when no row is
            // current.
            current();
            _iterator.remove();
            // ListIterator.remove drops the row last returned by next() or previous(). The
            // following move continues from the gap, and current() throws until then.
            _currentRow = null; // force cursor to beyond the end state
        }

        /**
         * return the current row
         *
         * precondition: The cursor must point to a valid row
         * @return Row pointed to by the cursor
         * @throws NoSuchElementException if the cursor doesn't point at a valid row
         */
        public Row current () {
            if ( null == _currentRow) {
                throw new NoSuchElementException();
            }
            return _currentRow;
        }
    }

    /**
     * cursor movement state
     *
     */
    private enum CursorLocation {
        NONE, // initial state
        MIDDLE,
        START,
        END
    }
    /**
     * use to iterate through table
     * @return forward direction row iterator
     */
    public Iterator<Row> iterator () {
        return _rows.iterator();
    }

    /**
     * implements a reverse iterator for the rows.
     *
     * @return reverse direction row iterator
     */

    public Iterator<Row> reverseIterator () {
        return new ReverseIterator();
    }

    /**
     *
     * @return a new cursor
     */
    public Cursor cursor () {
        return new Cursor();
    }

    /**
     *
     * @return the "current" cursor. This is a cursor that can implicitly traverse the rows.
     */
    public Cursor currentCursor () {
        // This one cursor is shared by every caller; cursor() gives an independent one.
        return _cursor;
    }

    /**
     *
     * @return the number of rows
     */
    public int count () {
        return _rows.size();
    }

    /**
     * sort the rows in accordance with "sort by" clause
     * @param byClause
     * @throws RuntimeException if sort by clause is invalid.
     * @throws NoSuchElementException if column name is invalid.
     */
    public void sort ( String byClause) {
        List<SortSpecifier> sortSpec = null;
        try {
            // Lexer failures are wrapped in RTDMException. An unknown column surfaces as
            // NoSuchElementException from splitByClause, before any row moves.
            sortSpec = splitByClause( byClause);
        } catch ( TokenStreamException e) {
            throw new RTDMException( e);
        } catch ( CharStreamException e) {
            throw new RTDMException( e);
        }
        // Collections.sort is stable, so rows equal on every spec keep their previous relative
        // order.
        Collections.sort( _rows, new RowComparator(sortSpec));
    }

    /**
     * sort the rows in accordance with "sort by" clause
     * @param sortOrder
     * @throws NoSuchElementException if column name is invalid
     */
    public void sort (List<SortSpecifier> sortOrder) {
        RowComparator comparator = new RowComparator( sortOrder);
        Collections.sort( _rows, comparator);
    }

    /**
     * dump the table
     */
    @Override
    public String toString () {
        ByteArrayOutputStream byteStrm = new ByteArrayOutputStream();
        PrintStream strm = new PrintStream( byteStrm);
        strm.println( "RTDMTable Start");
        // values() does not return columns in ordinal order when a column is renamed.
        // dump the columns
        RTDMTable.Column[] orderedValues = _columnMetadata.values().toArray( new RTDMTable.Column[0]);
        Comparator<RTDMTable.Column> ordinalComparator = new Comparator<RTDMTable.Column>() {

            public int compare (RTDMTable.Column o1, RTDMTable.Column o2) {
                if (o1 == o2)
                    return 0;

                if (null == o1) {
                    return -1;
                }
                if (null == o2) {
                    return 1;
                }

                // Ordinals are small and non-negative, so the subtraction cannot overflow.
                return o1._ordinal - o2._ordinal;
            }
        };
        Arrays.sort(orderedValues, ordinalComparator);
        for (RTDMTable.Column curCol : orderedValues) {
            strm.println( "Col " + curCol._name + ": " + curCol._type + ", ordinal=" + curCol._ordinal);
        }
        // dump the rows
        int rowNumber = 0;
        Iterator<Row> it = iterator();
        while ( it.hasNext()) {
            Row curRow = it.next();
            ++ rowNumber;
            strm.print( "R " + rowNumber);
            strm.println(  curRow.toString());
        }
        strm.println( "RTDMTable End");
        // convert the byte stream to a String
        return byteStrm.toString();
    }

    /**
     * delete rows from this
     *
     * @param symbolTable
     *            symbol table
     * @param tableName
     *            table name
     * @param clientTimeZoneID
     *            client location timezone
     * @param whereClause
     *            where clause string; null is interpreted as "*" (i.e., delete all rows)
     * @param logger
     *            can be null
     */
    public void delete ( SymbolTable symbolTable, String tableName, String clientTimeZoneID, String whereClause, Logger logger) {
        // The scope is popped in finally, so the per-call symbols are dropped even when compiling
        // or evaluating the where clause throws.
        symbolTable.pushScope(SymbolTable.ScopeType.LocalBlock);
        try {
            WherePredicate wherePredicate = new WherePredicate( whereClause, symbolTable, tableName, clientTimeZoneID, logger);

            FilterIterator iterator = new FilterIterator( iterator(), wherePredicate);

            while ( iterator.hasNext()) {
                // FilterIterator.remove deletes the row last returned from _rows. It is allowed
                // only when hasNext() has not been called since next(), so remove must directly
                // follow next().
                iterator.next();
                iterator.remove();
            }
        } finally {
            symbolTable.popScope();
        }
    }

    /**
     * delete the first n rows
     * @param nSelect
     */
    public void deleteTopN ( long nSelect) {
        Iterator<Row> it = iterator();
        // A zero or negative nSelect deletes nothing, and a count larger than the table deletes
        // every row. Example: with 5 rows, deleteTopN(2) leaves the original rows 3 to 5.
        while ( it.hasNext() && nSelect-- > 0) {
            it.next();
            it.remove();
        }
    }

    /**
     * delete the last n rows
     * @param nSelect
     */
    public void deleteBottomN ( long nSelect) {
        // Removes through ReverseIterator, from the last row backwards.
        Iterator<Row> it = reverseIterator();
        while ( it.hasNext() && nSelect-- > 0) {
            it.next();
            it.remove();
        }
    }

    /**
     * select row/columns from this
     *
     * @param symbolTable
     *            symbol table
     * @param tableName
     *            table name
     * @param clientTimeZoneID
     *            client location timezone
     * @param columnsClause
     *            column clause string; "*" selects all columns
     * @param whereClause
     *            where clause string; null is interpreted as "*" (i.e., select all rows)
     * @param logger
     *            can be null
     * @return an RTDMTable object containing the selected rows and columns
     */
    public RTDMTable select ( SymbolTable symbolTable, String tableName, String clientTimeZoneID, String columnsClause, String whereClause, Logger logger) {
        // The scope is popped only after _select has built every row, because computed columns
        // read the symbols declared in it.
        symbolTable.pushScope(SymbolTable.ScopeType.LocalBlock);
        try {
            WherePredicate wherePredicate = new WherePredicate( whereClause, symbolTable, tableName, clientTimeZoneID, logger);

            return _select( wherePredicate, columnsClause);
        } finally {
            symbolTable.popScope();
        }
    }

    /**
     * select top N rows
     * @param nSelect
     * @return first nSelect rows in a new table
     */
    public RTDMTable selectTopN ( long nSelect) {
        RTDMTable retVal = new RTDMTable();
        copyMetadata( this, retVal);
        Iterator<Row> it = iterator();
        while ( it.hasNext() && nSelect-- > 0) {
            Row srcRow = it.next();
            Row newRow = new Row( retVal);
            // Cells are added by reference, so mutable values such as Calendar are shared with
            // this table.
            for ( Object curObj : srcRow._data) {
                newRow.addValue( curObj);
            }
            retVal._rows.add( newRow);
        }
        return retVal;
    }

    /**
     * select bottom N rows
     * @param nSelect
     * @return last nSelect rows in a new table, in their original order
     */
    public RTDMTable selectBottomN ( long nSelect) {
        RTDMTable retVal = new RTDMTable();
        copyMetadata( this, retVal);
        Stack<Row> rowStack = new Stack<>();
        Iterator<Row> it = reverseIterator();
        while ( it.hasNext() && nSelect-- > 0) {
            Row srcRow = it.next();
            Row newRow = new Row( retVal);
            for ( Object curObj : srcRow._data) {
                newRow.addValue( curObj);
            }
            // Rows are gathered last-first, and popping the stack restores the original order.
            // Example: for rows A to E with nSelect 2, the loop visits E then D and the result
            // holds D, E.
            rowStack.push( newRow);
        }
        while ( ! rowStack.empty()) {
            retVal._rows.add( rowStack.pop());
        }
        return retVal;
    }

    /**
     * convenience Predicate wrapper class for where clause.
     */
    private class WherePredicate implements Predicate {
        private final SymbolTable _symbolTable;
        private final String _tableName;
        private final ParseTree _parseTree;
        private final ParseTreeExecutionContext _execContext;

        /**
         *
         * @param whereClause must be able to be compiled into a Boolean ParseTree
         * @param symbolTable
         * @param tableName
         * @param clientTimeZoneID
         * @param logger can be null
         */
        WherePredicate ( String whereClause, SymbolTable symbolTable, String tableName,  String clientTimeZoneID, Logger logger) {
            _tableName = tableName;
            _symbolTable = symbolTable;
            // Declares tableName.column for every column of this table. The caller pushes a local
            // scope first and pops it afterwards.
            RTDMTable.augmentSymbolTable( _symbolTable, RTDMTable.this, _tableName);

            // null and "*" both become "true", so every row matches.
            if ( null == whereClause || whereClause.equals("*")) {
                whereClause = "true";
            }
            // there are no write operations allowed during the WHERE clause
            _parseTree = ParseTree.compileExpression( whereClause,
                                                      new ParseTreeCompileContext( _symbolTable,
                                                                                   ParseTreeCompileContext.WriteOperations.INVALID,
                                                                                   ParseTreeCompileContext.MultiStatement.INVALID),
                                                      ParseTreeType.BOOL);
            _execContext = new ParseTreeExecutionContext( _symbolTable, clientTimeZoneID, logger);
            // Prohibit NULL comparisons.
            _execContext.setAllowNullValuedVariableEqualityComparison( false);
        }

        public boolean evaluate( Object object) {
            Row curRow = (Row)object;
            // This must run before exec, because the compiled tree reads the row's values from the
            // shared symbol table.
            setRowValues(_symbolTable, RTDMTable.this, _tableName, curRow);
            return evaluateConditionalClause( _parseTree, _execContext);
        }

        public SymbolTable getSymbolTable () {
            return _symbolTable;
        }
        public ParseTreeExecutionContext getExecContext () {
            return _execContext;
        }
    }

    /**
     * execute a "bool" parse tree. returns false if a NullValueEvaluationException is thrown.
     * @param parseTree
     * @param execContext
     * @return true if the clause is true
     */
    private static boolean evaluateConditionalClause ( ParseTree parseTree, ParseTreeExecutionContext execContext) {
        Boolean ret;
        try {
            ret = (Boolean)parseTree.exec( execContext);
        } catch ( NullValueEvaluationException ex) {
            // to reduce uninteresting errors due to null values, this is interpreted to return false
            ret = Boolean.FALSE; // this just skips this row
        }
        return ret;
    }

    /**
     * run a compiled expression, and return the result. return null if a NullValueEvaluationException is thrown.
     * @param parseTree
     * @param execContext
     * @return result. may be null
     */
    private static Object evaluateComputedColumnExpression ( ParseTree parseTree, ParseTreeExecutionContext execContext) {
        Object retVal;
        try {
            retVal = parseTree.exec( execContext);
        } catch ( NullValueEvaluationException ex) {
            // to reduce uninteresting errors due to null values, this is interpreted as a null result
            retVal = null;
        }
        return retVal;
    }

    /**
     * Create a new table from two input tables.
     *
     * labeled columns in queries must use the table name.column name syntax to
     * differentiate between same named columns from different tables
     *
     * @param symbolTable
     * @param tableName
     * @param rhsTable
     * @param rhsTableName
     * @param clientTimeZoneID
     *            client location timezone
     * @param columnsClause
     *            column names (separated by ';'), or "*" for all columns from both tables. Must be syntactically valid, and the
     *            table names must resolve to columns. Computed columns are allowed, so long as they are labeled.
     * @param onClause
     *            clause must return a Boolean value. When this clause returns true for a set of rows from lhs and/or rhs, a row is created in the output
     *            table.
     * @param logger
     *            can be null
     * @return new RTDMTable object containing the joined rows and columns
     */
    public RTDMTable innerJoin ( SymbolTable symbolTable, String tableName, RTDMTable rhsTable, String rhsTableName, String clientTimeZoneID, String columnsClause,
            String onClause, Logger logger) {
        TableInfo[] tableInfo = new TableInfo[] { new TableInfo( this, tableName), new TableInfo( rhsTable, rhsTableName)};

        return innerJoin(symbolTable, tableInfo, clientTimeZoneID, columnsClause, onClause, logger);
    }
    /**
     * contains table and local name for joins
     *
     */
    protected static class TableInfo {
        /**
         * constructor
         * @param table
         * @param tableName
         */
        TableInfo ( RTDMTable table, String tableName) {
            _table = table;
            _tableName = tableName;
        }

        /**
         * table
         */
        private final RTDMTable _table;
        /**
         * table name
         */
        private final String _tableName;
    }

    /**
     * 1 .. n way table join.
     *
     * @param symbolTable
     *            symbol table
     * @param tableInfo
     *            array of tables to join.
     * @param clientTimeZoneID
     *            client location timezone
     * @columnsClause list of columns to return. If this is "*", all columns from all tables are returned
     * @param onClause
     *            predicate that "ties" the columns in rhs to the appropriate columns in lhs. "*" matches every row combination.
     *            clause must return a Boolean value. When this clause returns true for a set of rows from lhs and/or rhs, a row is created in the output
     *            table.
     * @param logger
     *            can be null
     * @return new RTDMTable object containing joined rows
     */
    private static RTDMTable innerJoin ( SymbolTable symbolTable, TableInfo[] tableInfo, String clientTimeZoneID, String columnsClause, String onClause,
            Logger logger) {
        // An empty table array is rejected before any scope is pushed.
        if ( 0 == tableInfo.length) {
            throw new RDMAssertionException( "Invalid table array in innerJoin()");
        }

        // allow the unqualified named labels to have local scope
        symbolTable.pushScope(SymbolTable.ScopeType.LocalBlock);
        try {
            return _innerJoin( symbolTable, tableInfo, clientTimeZoneID, columnsClause, onClause, logger);
        } finally {
            symbolTable.popScope();
        }

    }

    /**
     * workhorse for inner join
     *
     * @param symbolTable
     *            has current symbols, including globals
     * @param tableInfo
     * @param clientTimeZoneID
     *            client location timezone
     * @param columnsClause
     *            column names, or "*" for all columns.
     * @param onClause
     * @param logger
     * @return new RTDMTable object containing joined rows
     */
    private static RTDMTable _innerJoin ( SymbolTable symbolTable, TableInfo[] tableInfo, String clientTimeZoneID, String columnsClause, String onClause,
            Logger logger) {
        for ( TableInfo curTableInfo : tableInfo) {
            augmentSymbolTable( symbolTable, curTableInfo._table, curTableInfo._tableName);
        }
        // HashMap iteration decides the output column order, not clause order or table order.
        // createColumns and the row loop both walk values(), which keeps ordinals and cells
        // aligned.
        Map<String, ColumnInfo> columnMap = new HashMap<String, RTDMTable.ColumnInfo>();
        try {
            if ( columnsClause.equals( "*")) {
                // check that all table names unique
                CaseInsensitiveSet tableNames = new CaseInsensitiveSet();
                for ( TableInfo curTable : tableInfo) {
                    if ( tableNames.contains( curTable._tableName)) {
                        throw new RuntimeException( "'*' not allowed for the columns clause when joining a table to itself");
                    }
                    tableNames.add( curTable._tableName);
                }

                for ( TableInfo curTable : tableInfo) {
                    for ( Column curCol : curTable._table._columnMetadata.values()) {
                        String curColName = curCol.getName();
                        // Columns that share a name in different tables collapse into one entry,
                        // and validateColumnsForJoin then throws because that bare name exists in
                        // more than one table.
                        columnMap.put( curColName, new ColumnInfo( curColName, null));
                    }
                }
            } else {
                splitColumnsClause( columnMap, symbolTable, columnsClause, true); // qualified names are OK here, too
            }
        } catch ( TokenStreamException e) {
            throw new RTDMException( "Invalid columns clause", e);
        }
        validateColumnsForJoin( tableInfo, symbolTable, columnMap);
        // these are the return table column characteristics
        RTDMTable returnTable = new RTDMTable();
        returnTable.createColumns( columnMap);
        // "*" matches every combination, giving the full cross product.
        if ( onClause.equals( "*")) { // "*" matches every row combination
            onClause = "true";
        }
        ParseTree onParseTree = ParseTree.compileExpression( onClause,
                                                             new ParseTreeCompileContext( symbolTable,
                                                                                          ParseTreeCompileContext.WriteOperations.INVALID,
                                                                                          ParseTreeCompileContext.MultiStatement.INVALID),
                                                             ParseTreeType.BOOL);
        ParseTreeExecutionContext execContext = new ParseTreeExecutionContext( symbolTable, clientTimeZoneID, logger);
        // prohibit NULL comparisons.
        execContext.setAllowNullValuedVariableEqualityComparison( false);

        int tableNdx = 0;

        _innerJoin( returnTable, tableInfo, tableNdx, symbolTable, onParseTree, execContext, columnMap);
        return returnTable;
    }

    /**
     * inner join
     *
     * @param returnTable
     *            return value
     * @param tableInfo
     * @param tableNdx
     * @param columnMap
     * @param onParseTree
     *            returns true for a matching row combination
     */
    private static void _innerJoin ( RTDMTable returnTable, TableInfo[] tableInfo, int tableNdx, SymbolTable symbolTable, ParseTree onParseTree,
            ParseTreeExecutionContext execContext, Map<String, ColumnInfo> columnMap) {
        if ( tableNdx >= tableInfo.length) {
            throw new RDMAssertionException( "Invalid table index in innerJoin()");
        }

        TableInfo curTableInfo = tableInfo[ tableNdx];
        for ( Row curRow : curTableInfo._table) {
            // columns must be qualified since they are from different tables

            setRowValues( symbolTable, curTableInfo._table, curTableInfo._tableName, curRow);
            // Nested loops: each level loads its table's symbols for the current row and then
            // recurses, so at the last table every table's symbols hold one row combination.
            // Output rows come out in first-table-major order, and the on clause runs once per
            // combination; 3 rows joined with 4 rows gives 12 evaluations.
            if ( tableNdx + 1 < tableInfo.length) { // recurse for the next table
                _innerJoin( returnTable, tableInfo, tableNdx + 1, symbolTable, onParseTree, execContext, columnMap);
            } else {
                // evaluate the column clause
                if ( evaluateConditionalClause(onParseTree, execContext)) {
                    Row newRow = new Row( returnTable);

                    for ( ColumnInfo curInfo : columnMap.values()) {
                        // validateColumnsForJoin gives every simple column a parse tree, so every
                        // entry is expected to have one by now.
                        if ( null == curInfo._parseTree) {
                            throw new RDMAssertionException( "Invalid column parse tree for Join");
                        }

                        Object value = evaluateComputedColumnExpression(curInfo._parseTree, execContext);

                        newRow.addValue( value);
                    }
                    returnTable._rows.add( newRow);
                }
            }
        }
    }

    /**
     * Create new columns from ColumnInfo, in the map's iteration order.
     *
     * @param columnMap
     */
    private void createColumns ( Map<String, ColumnInfo> columnMap) {
        for ( ColumnInfo curInfo : columnMap.values()) {
            // New ordinals continue from the current column count, following the map's iteration
            // order.
            int ordinal = _columnMetadata.size();
            _columnMetadata.put( curInfo._name, new Column(curInfo._name, curInfo._type, ordinal));
        }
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
		for (; rowNumber < inData.size(); rowNumber++)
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
     * deep copy table definition.
     * @param source
     * @param destination gets copy. must be empty (no metadata, no rows)
     */
    private void copyMetadata ( RTDMTable source, RTDMTable destination) {
        for ( RTDMTable.Column curCol : source._columnMetadata.values()) {
            destination._columnMetadata.put( curCol.getName(), new Column( curCol));
        }
    }

    /**
     * declare a symbol named tableName.columnName for each column of table
     *
     * @param inSymbols
     * @param table
     * @param tableName
     */
    private static void augmentSymbolTable (SymbolTable inSymbols, RTDMTable table, String tableName) {
        for ( RTDMTable.Column curCol : table._columnMetadata.values()) {
            // clauses must use qualified column names
            inSymbols.put( new Variable( tableName + "." + curCol.getName(), curCol.getType(), false)); // not const
        }
    }

    /**
     * set the symbol values corresponding to curRow
     *
     * @param symbolTable
     * @param table
     * @param tableName
     * @param curRow
     */
    private static void setRowValues ( SymbolTable symbolTable, RTDMTable table, String tableName, Row curRow) {
        for ( RTDMTable.Column curCol : table._columnMetadata.values()) {
            // clauses must use qualified column names
            Variable variable = symbolTable.getReference( tableName + "." + curCol.getName());
            variable.setValueFromTypedObject( curRow.columnDataGet( curCol.getName()));
        }
    }

    /**
     * helper TokenStream class. Tokens must be added to this class before they can be used
     */
    private static class MyTokenStream implements TokenStream {
        /**
         * queued tokens, returned in order
         */
        private Queue<Token> _tokens;

        /**
         * constructor
         */
        MyTokenStream () {
            _tokens = new LinkedList<Token>();
        }

        /**
         * add a token as the next token
         *
         * @param tok
         */
        public void addToken ( Token tok) {
            _tokens.offer( tok);
        }

        public Token nextToken () throws TokenStreamException {
            if ( !isEmpty()) {
                Token retVal = _tokens.remove();
                return retVal;
            }
            // Once drained, every call returns a new EOF token, so the parser may read past the
            // end repeatedly.
            return new Token( Token.EOF_TYPE);
        }

        public boolean isEmpty () {
            return null == _tokens.peek();
        }
    }

    /**
     * used by splitColumnsClause
     *
     */
    private static enum State {
        BEGIN, ID, ASSIGNMENT, ERROR
    }

    /**
     * contains info for each column in a columnClause
     *
     */
    public static class ColumnInfo {
        /**
         * col name or label
         */
        private String _name;
        /**
         * optional; null if the column is a simple field.
         */
        private ParseTree _parseTree;
        /**
         * data type of this column. Must be set before a Table is allocated
         */
        private DataTypes _type;

        /**
         * constructor
         *
         * @param name
         * @param parseTree
         */
        public ColumnInfo ( String name, ParseTree parseTree) {
            _name = name;
            _parseTree = parseTree;
        }

        /**
         * true for a computed column (label = expression), compiled or not
         */
        private boolean _isComputed;

        public String getName() {
            return _name;
        }

        public boolean isComputed() {
            return _isComputed;
        }
    }

    /**
     * break a "columns" specifier into a (column,label) vector
     *
     * "columns specifiers" are syntax components which are used to specify table columns in SELECT and INNER JOIN queries, where computed
     * column labels are required.
     *
     * @param columnMap
     *            output. map label to ColumnInfo
     * @param symbolTable
     * @param columnsClause
     * @param compileComputedColumns
     *            false to leave a computed column's expression uncompiled (null)
     * @throws TokenStreamException
     * @throws RTDMException
     *             if there are duplicate columns
     */
    public static void splitColumnsClause ( Map<String, ColumnInfo> columnMap, SymbolTable symbolTable, String columnsClause, boolean compileComputedColumns) throws TokenStreamException {
        ParseTreeCompileContext compileContext = new ParseTreeCompileContext( symbolTable, ParseTreeCompileContext.WriteOperations.INVALID,
                ParseTreeCompileContext.MultiStatement.INVALID);
        // Appending ';' lets the last entry complete like the others. A clause that already ends
        // in ';' is left as it is.
        if ( !columnsClause.endsWith(";")) {
            columnsClause += ";"; // terminate the last entry
        }

        ExpressionLexer lexer = new ExpressionLexer( new StringReader( columnsClause));
        MyTokenStream curTokenStream = null;
        String curID = null;
        State curState = State.BEGIN;
        // Entries take two forms: "name;" copies a column, and "label <assignment> expression;"
        // adds a computed column. ERROR is entered on a bad token and throws when the next token
        // arrives.
        for ( Token curTok = lexer.nextToken(); curTok.getType() != Token.EOF_TYPE; curTok = lexer.nextToken()) {
            switch (curState) {
                case BEGIN: {
                    if ( curTok.getType() == 108) { // identifier
                        curID = curTok.getText();
                        curState = State.ID;
                    } else {
                        // invalid columns clause
                        curState = State.ERROR;
                    }
                }
                    break;
                case ID: {
                    if ( curTok.getType() == 103) { // assignment
                        curTokenStream = new MyTokenStream();
                        curState = State.ASSIGNMENT;
                    } else if ( curTok.getType() == 92) { // ';'
                        // curID is a column name
                        if ( columnMap.containsKey( curID)) {
                            throw new RTDMException( "Columns clause contains duplicate entry '" + curID + "'");
                        }

                        columnMap.put( curID, new ColumnInfo( curID, null));
                        curID = null;
                        curState = State.BEGIN;
                    } else {
                        // invalid columns clause
                        curState = State.ERROR;
                    }
                }
                    break;
                case ASSIGNMENT:
                    if ( curTok.getType() == 92) { // ';'
                        if ( columnMap.containsKey( curID)) {
                            throw new RTDMException( "Columns clause contains duplicate entry '" + curID + "'");
                        }
                        // A label followed by an assignment but no expression tokens is rejected.
                        if ( curTokenStream.isEmpty()) {
                            throw new RuntimeException( "Invalid columns clause");
                        }
                        // compile the collected expression tokens, then flip the state back
                        curTokenStream.addToken( curTok);
                        // The terminating ';' token is the expression's last token, and the stream
                        // then yields EOF.
                        ParseTree parseTree = compileComputedColumns ? ParseTree.compileExpression( curTokenStream, compileContext, ParseTreeType.ANY) : null;
                        ColumnInfo colInfo = new ColumnInfo( curID, parseTree);
                        colInfo._isComputed = true;
                        columnMap.put( curID, colInfo);
                        curID = null;
                        curTokenStream = null;
                        curState = State.BEGIN;
                    } else {
                        curTokenStream.addToken( curTok);
                    }
                    break;
                case ERROR:
                    throw new RuntimeException( "Invalid columns clause");
                default:
                    throw new RDMAssertionException( "Invalid state");
            }
        }

        // A non-null stream means an assignment was started but never reached ';'.
        if ( null != curTokenStream) {
            // oops. missing semi colon
            throw new RuntimeException( "Invalid columns clause");
        }
    }

    /**
     * states for splitByClause
     *
     *
     */
    private static enum ByState {
        BEGIN, OPTIONAL_DIRECTION, ERROR
    }

    /**
     * collect up sort specifiers
     *
     * @param byClause
     * @return
     * @throws TokenStreamException
     * @throws CharStreamException
     */
    private List<SortSpecifier> splitByClause ( String byClause) throws TokenStreamException, CharStreamException {
        // Each entry is an identifier, an optional direction marker, then ';'. The direction
        // defaults to ascending.
        List<SortSpecifier> retVal = new ArrayList<SortSpecifier>();

        if ( !byClause.endsWith(";")) {
            byClause += ";"; // terminate the last entry
        }

        ExpressionLexer lexer = new ExpressionLexer( new StringReader( byClause));
        String curCol = null;
        SortSpecifier.Direction curDir = null;
        ByState curState = ByState.BEGIN;
        for ( Token curTok = lexer.nextToken(); curTok.getType() != Token.EOF_TYPE; curTok = lexer.nextToken()) {
            switch (curState) {
                case BEGIN: {
                    if ( curTok.getType() == 108) { // identifier
                        curCol = curTok.getText();
                        curDir = SortSpecifier.Direction.ASCENDING;
                        curState = ByState.OPTIONAL_DIRECTION;
                    } else {
                        // invalid by clause
                        curState = ByState.ERROR;
                    }
                }
                    break;
                case OPTIONAL_DIRECTION:
                    if ( curTok.getType() == 44) { // ascending marker
                        curDir = SortSpecifier.Direction.ASCENDING;
                        // LA(1) looks at the next raw character, so the direction must be followed
                        // directly by ';' or by the end of the clause, where ';' was appended. "x
                        // desc;" is accepted and "x desc ;" is rejected. continue keeps
                        // OPTIONAL_DIRECTION, so the ';' token then completes the entry.
                        if ( lexer.LA( 1) == ';') {
                            continue; // optional processing
                        }
                        curState = ByState.ERROR;
                    } else if ( curTok.getType() == 45) { // descending marker
                        curDir = SortSpecifier.Direction.DESCENDING;
                        if ( lexer.LA( 1) == ';') {
                            continue; // optional processing
                        }
                        curState = ByState.ERROR;
                    } else if ( curTok.getType() == 92) { // ';'
                        // curCol is a column name
                        findRequiredColumn( curCol); // make sure the column exists
                        retVal.add( new SortSpecifier( curCol, curDir));
                        curCol = null;
                        curDir = null;
                        curState = ByState.BEGIN;
                    } else {
                        // invalid by clause
                        curState = ByState.ERROR;
                    }
                    break;
                case ERROR:
                    throw new RuntimeException( "Invalid sort by clause");
                default:
                    throw new RDMAssertionException( "Invalid state");
            }
        }
        // Any state other than BEGIN means the last entry was not completed. Example: "a desc; b"
        // becomes "a desc; b;" and yields a DESCENDING, then b ASCENDING.
        if ( curState != ByState.BEGIN) {
            // oops. missing semi colon
            throw new RuntimeException( "Invalid sort by clause");
        }
        return retVal;
    }

    /**
     * validate the prefixes and symbolic values for a select columns clause.
     *
     * @param columnMap
     *            map of all colName -> parse tree
     * @param srcTable
     *            source of input
     *
     */
    private static void validateColumnsForSelect ( RTDMTable srcTable, Map<String, ColumnInfo> columnMap) {
        for ( ColumnInfo curInfo : columnMap.values()) {
            if ( null == curInfo._parseTree) { // simple column
                // Simple columns keep the source column's type. Computed columns take the compiled
                // expression's type, and their label is checked against the source table's
                // columns.
                Column srcCol = srcTable.findRequiredColumn( curInfo._name);
                curInfo._type = srcCol._type;
            } else { // computed column
                srcTable.verifyColumnAbsent( curInfo._name);
                curInfo._type = ParseTreeType.valueOf( curInfo._parseTree.getDataType()); // set the type
            }
        }
    }

    /**
     * validate the prefixes and symbolic values for a join columns clause.
     *
     * @param tableInfo
     *            array of tables to join
     * @param symbolTable
     *            all symbolic names must be prefixed by "tableName." if there is more than one table in tableInfo[]
     * @param columnMap
     *            map of all colName -> parse tree
     *
     */
    private static void validateColumnsForJoin ( TableInfo[] tableInfo, SymbolTable symbolTable, Map<String, ColumnInfo> columnMap) {
        ParseTreeCompileContext compileContext = new ParseTreeCompileContext( symbolTable, ParseTreeCompileContext.WriteOperations.INVALID,
                ParseTreeCompileContext.MultiStatement.INVALID);

        /**
         * convert unqualified column names to appropriate qualified forms. Build parse trees for join parse trees.
         */
        for ( ColumnInfo curColInfo : columnMap.values()) {
            if ( null == curColInfo._parseTree) { // simple column
                String fullName = curColInfo._name;
                if ( fullName.contains(".")) {
                    // break the name into its parts
                    int dotNdx = fullName.indexOf(".");
                    String tableName = fullName.substring( 0, dotNdx);
                    String colName = fullName.substring( dotNdx + 1);
                    /**
                     * check that the column exists in the correct table
                     */
                    boolean tableFound = false;
                    for ( TableInfo curTableInfo : tableInfo) {
                        curTableInfo._table.getColumns();
                        // Table names are matched case-sensitively. If two entries share a name,
                        // the later one's column type is used.
                        if ( tableName.equals( curTableInfo._tableName)) {
                            tableFound = true;
                            Column srcCol = curTableInfo._table.columnFind( colName);
                            if ( null == srcCol) {
                                throw new RTDMException( "Column name '" + colName + "' in expression " + fullName + " is invalid.");
                            }
                            curColInfo._type = srcCol._type;
                        }
                    }
                    if ( !tableFound) {
                        throw new RTDMException( "Table name '" + tableName + "' in expression " + fullName + " is invalid.");
                    }
                    // valid qualified name. Now see if unqualified name will conflict
                    if ( !unqualifiedNameConflicts( columnMap, curColInfo, colName)) {
                        curColInfo._name = colName;
                    }
                } else {
                    String colName = fullName;
                    // find which table this column comes from. Qualify the name.
                    boolean found = false;
                    for ( TableInfo curTableInfo : tableInfo) {
                        if ( null != curTableInfo._table.columnFind(colName)) {
                            if ( found) {
                                // An unqualified name must belong to exactly one input table.
                                throw new RTDMException( "Column '" + colName + "' exists in more than one input table.");
                            }
                            found = true;
                            // The label stays unqualified, but the expression compiled below uses
                            // the qualified name, which is how augmentSymbolTable declared it.
                            fullName = curTableInfo._tableName + "." + colName;
                        }
                    }
                    if ( !found) {
                        throw new RTDMException( "Column '" + colName + "' not found in any input table.");
                    }
                }

                // generate simple column parse tree from the fully qualified name
                ParseTree parseTree = ParseTree.compileExpression( fullName, compileContext, ParseTreeType.ANY);
                curColInfo._parseTree = parseTree;
                curColInfo._type = ParseTreeType.valueOf( parseTree.getDataType()); // set the type
            } else { // computed column
                // the tree on this column has already been created
                String colName = curColInfo._name;

                if ( colName.contains(".")) { // qualifier not allowed on this name
                    throw new RTDMException( "Computed column " + colName + " must be unqualified, i.e., may not contain '.'");
                }
                curColInfo._type = ParseTreeType.valueOf( curColInfo._parseTree.getDataType()); // set the type
            }
        }

    }

    /**
     * checks if colName is an unqualified name that conflicts with any col in columnMap other than self
     * @param columnMap
     * @param self &&must be a col in columnMap. Does not conflict with self
     * @param unqualifiedName
     * @return true if colName is an unqualified name that conflicts with any col in columnMap other than self
     */
    private static boolean unqualifiedNameConflicts ( Map<String, ColumnInfo> columnMap, ColumnInfo self, String unqualifiedName) {
        for ( ColumnInfo curColInfo : columnMap.values()) {
            if ( curColInfo == self) {
                continue;
            }
            String curName = curColInfo._name;
            if ( curName.contains(".")) {
                curName = curName.substring( curName.indexOf(".") + 1);
            }
            if ( curName.equals( unqualifiedName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * select rows/columns from this
     *
     * @param wherePredicate
     *            existing row selection criteria
     * @param columnsClause
     *            "*" means "all columns"
     *
     * @return an RTDMTable object containing the selected rows and columns
     */
    private RTDMTable _select ( WherePredicate wherePredicate, String columnsClause) {

        RTDMTable retVal = new RTDMTable();
        FilterIterator iterator = new FilterIterator( iterator(), wherePredicate);
        /**
         * if columnsClause is "*", use all columns.
         */
        Map<String, ColumnInfo> columnMap = new HashMap<String, RTDMTable.ColumnInfo>();
        try {
            if ( columnsClause.equals( "*")) {
                // every column is a field column
                for ( Column curCol : _columnMetadata.values()) {
                    columnMap.put( curCol.getName(), new ColumnInfo( curCol.getName(), null));
                }
            } else {
                splitColumnsClause( columnMap, wherePredicate.getSymbolTable(), columnsClause, true);
            }
        } catch ( TokenStreamException e) {
            // this is highly unlikely
            throw new RTDMException( "Invalid columns clause", e);
        }
        validateColumnsForSelect( this, columnMap);
        // these are the return table column characteristics in ordinal order
        retVal.createColumns( columnMap);

        while ( iterator.hasNext()) {
            Row curRow = (Row)iterator.next();
            Row newRow = new Row( retVal);
            // This is the same map createColumns walked, so values() comes back in the same order
            // and each addValue lands on the ordinal created for it. The map must not change
            // between the two loops.
            for ( ColumnInfo curInfo : columnMap.values()) {
                Object value;
                if ( null == curInfo._parseTree) { // a simple column
                    value = curRow.columnDataGet( curInfo._name);
                } else { // a computed column
                    // The predicate evaluated this row inside hasNext() and left its values in the
                    // symbol table, so the computed expression sees this row. Calling hasNext()
                    // again before this point would load the next matching row's values instead.
                    value = evaluateComputedColumnExpression( curInfo._parseTree, wherePredicate.getExecContext());
                }
                newRow.addValue( value);
            }
            retVal._rows.add( newRow);
        }
        return retVal;
    }

}
