package com.ralnoro.bidata.query;

import com.ralnoro.bidata.error.DataErrorHandlerInterface;
import com.ralnoro.bidata.format.DateFormat;
import com.ralnoro.bidata.format.FormatUtil;
import com.ralnoro.bidata.query.calculation.CalculationExpressionHelper;
import com.ralnoro.bidata.query.calculation.CalculationOperation;
import com.ralnoro.bidata.query.calculation.CalculationSupportInfo;
import com.ralnoro.bidata.query.filter.ExpressionHelper;
import com.ralnoro.bidata.query.lasr.BinOptions;
import com.ralnoro.bidata.result.postAggregate.IntervalType;
import com.ralnoro.bidata.util.ComparisonUtil;
import com.ralnoro.bidata.util.EqualsUtil;
import com.ralnoro.bidata.util.NamedColumnUtil;
import com.ralnoro.bidata.util.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * A category column is a column that can be used in a category.
 *
 */
public class CategoryColumn implements NamedColumnInterface {

    /**
     * ColumnUsage of the named column
     */
    private ColumnUsage _columnUsage = new ColumnUsage();
    /**
     * The business facing name of the column.
     */
    private String _name;
    /**
     * The name of this column as known by the server.
     */
    private String _externalColumnName;
    /**
     * The high cardinality temp table column name to use in place of just the name
     */
    private String _highCardinalityTempTableColumnName;
    /**
     * Set of columns that this column depends upon
     */
    private Set<String> _externalColumnReferencesThisRefersToSet = new HashSet<>();
    /**
     * True if this column is the result of a calculation
     */
    private boolean _isCalculation = false;
    /**
     * The data type on the server.
     */
    private String _externalColumnDataType;
    /**
     * The data type going to the client
     */
    private String _dataTypeGoingToClient;
    /**
     * The label (display name) of the column.
     */
    private String _label;
    /**
     * The format of the column.
     */
    private String _format;
    /**
     * The timeframe on this
     */
    private String _timeframe;
    /**
     * If a PUT statement is needed because the format is narrower than the column length
     */
    private boolean _requiresPutBecauseFormatIsSmallerThanLength = false;
    /**
     * The length of the column.  (Might not be known until later)
     * Used to know if a char is longer than a format
     */
    private Number _formattedColumnLength = NumberUndefined.UNDEFINED_NUMBER;
    /**
     * List of columns that this column is linked too
     */
    private List<String> _linkedColumnIdentifierList = new ArrayList<>();

    /**
     * If this was simply added as part of a link for another column
     */
    private boolean _isLinkedColumn = false;

    /**
     * List of columns that this column has as its associated columns
     */
    private List<AssociatedColumn> _associatedColumnList = new ArrayList<>();

    /**
     * Flag that indicates that the associated columns of this column are included
     */
    private boolean _includeAssociatedColumns = false;

    /**
     * Flag to indicate if this column was binned into a dynamic range column
     */
    private boolean _dynamicRangeBin = false;

    /**
     * Flag that indicates that this column was made into a calendar bin
     */
    private boolean _dynamicCalenderBin = false;

    /**
     * Format to apply on the server
     */
    private String _formatToApplyOnServer = "";

    /**
     * Format to apply on the client
     */
    private String _formatToApplyOnClient = "";

    /**
     * Flag to indicate if the column was binned into a dynamic range
     */
    private boolean _binnedIntoDynamicRange;

    /**
     * Desired cardinality for binning into a dynamic range
     */
    private int _desiredCardinality;

    /**
     * Indicates if the binning used a bottom of the range that is not zero
     */
    private boolean _binnedWithBottomOfRange;
    /**
     * Bottom of range used for binning if there was a bottom of range not zero
     */
    private double _bottomOfRange;
    /**
     * Top of range used for binning if binning occurred
     */
    private double _topOfRange;
    /**
     * A raw column name, before transformations and binning take place
     */
    private String _unbinnedColumnName;
    /**
     * A column name after it has been binned
     */
    private String _binnedColumnName;
    /**
     * Flag to indicate if the client is forcing a format
     */
    private boolean _userDefinedFormat = false;
    /**
     * Flag to indicate if the binned column is a calculated column
     */
    private boolean _isBinnedColumnCalculated = false;
    /**
     * Flag to indicate if the unbinned column is a calculated column
     */
    private boolean _isUnbinnedColumnCalculated = false;
    /**
     * The inner interval type this column is at
     */
    private IntervalType _innerIntervalType = IntervalType.unknown;
    /**
     * The outer interval type this column is at
     */
    private IntervalType _outerIntervalType = IntervalType.unknown;
    /**
     * CalculateColumn objects used to derive this column
     */
    private List<CalculatedColumn> _calculateColumnList = new ArrayList<>();
    /**
     * Custom properties
     */
    private Map<String, String> _propertyMap = new HashMap<>();
    /**
     * DrillValue (Actual value for popups and other API stuff)
     */
    private String _drillValue = null;
    /**
     * The hierarchy for this column, optionally set
     */
    private Hierarchy _hierarchy = null;
    public void setHierarchy(Hierarchy hierarchy){
        _hierarchy = hierarchy;
    }
    public Hierarchy getHierarchy(){
        return _hierarchy;
    }

    /**
     * Default constructor, private so that the factory methods are used.
     */
    private CategoryColumn() {
        super();
    }

    /**
     * Copy constructor
     *
     * @param columnToBeCopied The column to be copied
     */
    public CategoryColumn(CategoryColumn columnToBeCopied) {
        // A null source leaves every field at the defaults of the private constructor, including
        // empty collections.
        if ( columnToBeCopied != null ) {
            // The hierarchy is shared with the source. Column usage, calculated columns,
            // associated columns and the lists and sets are copied, so changes to them do not
            // reach the source.
            _hierarchy    = columnToBeCopied._hierarchy;
            _name         = columnToBeCopied._name;
            _label        = columnToBeCopied._label;
            _drillValue   = columnToBeCopied._drillValue;
            _isCalculation            = columnToBeCopied._isCalculation;
            _formattedColumnLength    = columnToBeCopied._formattedColumnLength;
            _highCardinalityTempTableColumnName = columnToBeCopied._highCardinalityTempTableColumnName;
            _requiresPutBecauseFormatIsSmallerThanLength = columnToBeCopied._requiresPutBecauseFormatIsSmallerThanLength;
            _externalColumnName       = columnToBeCopied._externalColumnName;
            _externalColumnDataType   = columnToBeCopied._externalColumnDataType;
            _dataTypeGoingToClient    = columnToBeCopied._dataTypeGoingToClient;
            _format                   = columnToBeCopied._format;
            _innerIntervalType        = columnToBeCopied._innerIntervalType;
            _outerIntervalType        = columnToBeCopied._outerIntervalType;
            // Format to apply on the server
            _formatToApplyOnServer = columnToBeCopied._formatToApplyOnServer;
            // Format to apply on the client
            _formatToApplyOnClient = columnToBeCopied._formatToApplyOnClient;
            _columnUsage              = new ColumnUsage(columnToBeCopied._columnUsage);
            // Flag to indicate if the column was binned into a dynamic range
            _binnedIntoDynamicRange = columnToBeCopied._binnedIntoDynamicRange;
            // Desired cardinality for binning into a dynamic range
            _desiredCardinality = columnToBeCopied._desiredCardinality;
            // Indicates if the binning used a bottom of the range that is not zero
            _binnedWithBottomOfRange = columnToBeCopied._binnedWithBottomOfRange;
            _bottomOfRange         = columnToBeCopied._bottomOfRange;
            _topOfRange            = columnToBeCopied._topOfRange;
            _unbinnedColumnName    = columnToBeCopied._unbinnedColumnName;
            _binnedColumnName      = columnToBeCopied._binnedColumnName;
            _userDefinedFormat     = columnToBeCopied._userDefinedFormat;
            _isBinnedColumnCalculated    = columnToBeCopied._isBinnedColumnCalculated;
            _isUnbinnedColumnCalculated        = columnToBeCopied._isUnbinnedColumnCalculated;
            _isLinkedColumn            = columnToBeCopied._isLinkedColumn;
            _includeAssociatedColumns       = columnToBeCopied._includeAssociatedColumns;
            // The cast holds because _propertyMap is only ever a HashMap, created by the field
            // initializer or by this clone. The copy is shallow, but keys and values are Strings.
            _propertyMap  =(Map)((HashMap)columnToBeCopied._propertyMap).clone();
            _dynamicRangeBin = columnToBeCopied._dynamicRangeBin;
            _dynamicCalenderBin = columnToBeCopied._dynamicCalenderBin;
            _timeframe        = columnToBeCopied._timeframe;

            _calculateColumnList = new ArrayList<>();

            for ( CalculatedColumn calculatedColumn : columnToBeCopied._calculateColumnList ) {
                _calculateColumnList.add(new CalculatedColumn(calculatedColumn));
            }

            _linkedColumnIdentifierList = new ArrayList<>();
            for (String linkedColumnIdentifier : columnToBeCopied._linkedColumnIdentifierList) {
                _linkedColumnIdentifierList.add(linkedColumnIdentifier);
            }

            _associatedColumnList = new ArrayList<>();
            for (AssociatedColumn associatedColumn : columnToBeCopied._associatedColumnList) {
                _associatedColumnList.add(new AssociatedColumn(associatedColumn));
            }

            _externalColumnReferencesThisRefersToSet = new HashSet<>();
            _externalColumnReferencesThisRefersToSet.addAll(columnToBeCopied._externalColumnReferencesThisRefersToSet);
        }
    }

    /**
     * The Constructor for a Category Column
     *
     * @param name                 The business facing name of the column
     * @param label                The label (or title) of the column.
     * @param externalColumnName   The name of this column as known by the server
     * @param externalColumnDataType The data type on the server.
     * @param format               The format of the column
     */
    public CategoryColumn(String name, String label, String externalColumnName, String externalColumnDataType, String format,
                          String binOption, UniqueIdentifierProvider uniqueIdentifierProvider, String timeframe, String innerInterval,
                          String outerInterval, DataErrorHandlerInterface dataErrorHandler,
                          Number columnLength, boolean includeAssociatedColumns) {
        this();

        // Set name, label, format, column length, external data type and also external name
        _name                   = name;
        _label                  = label;
        _externalColumnDataType = externalColumnDataType;
        _dataTypeGoingToClient  = externalColumnDataType;
        _externalColumnName     = externalColumnName;

        if (externalColumnName != null) {
            _externalColumnReferencesThisRefersToSet.add(externalColumnName);
        }

        _unbinnedColumnName     = externalColumnName;
        _binnedColumnName       = externalColumnName;
        _userDefinedFormat      = FormatUtil.isUserDefinedFormat(format);
        // The width above is taken from the format as passed, before any default is filled in
        // below.
        int formatWidth = FormatUtil.getWidthOfFormat(format);
        _formattedColumnLength  = columnLength;

        if ( !_userDefinedFormat ) {
            // A character column whose format is narrower than its length needs a PUT on the server,
            // and its formatted length becomes the format width.
            if (columnLength instanceof Integer && formatWidth > 0 && EqualsUtil.areEquals(_dataTypeGoingToClient, "character") && formatWidth < columnLength.intValue())
            {
                _requiresPutBecauseFormatIsSmallerThanLength = true;
                _formattedColumnLength = formatWidth;
            }
        } else {
            // A user-defined format reports its own width as the length, or UNDEFINED_NUMBER when
            // the width is unknown.
            if ( formatWidth > 0 ) {
                _formattedColumnLength = formatWidth;
            } else {
                _formattedColumnLength = NumberUndefined.UNDEFINED_NUMBER;
            }
        }

        if ( format == null ) {
            format = FormatUtil.getDefaultFormat(externalColumnDataType, "$CHAR.");
        }

        _innerIntervalType = IntervalType.discernIntervalTypeDefaultUnknown(innerInterval);
        _outerIntervalType = IntervalType.discernIntervalTypeDefaultUnknown(outerInterval);

        // User-defined formats go to the client as character and are formatted on the server.
        // Numeric columns go through binning setup, which sets the server format. Everything else
        // uses the format with a trailing dot.
        if (_userDefinedFormat) {
            _formatToApplyOnServer = FormatUtil.addTrailingDotIfMissing(format);
            // If the user defined the format then it will float to the client as a STRING
            _dataTypeGoingToClient = "character";
        } else {
            if ( BidataConstants.isUnderlyingNumericValue(externalColumnDataType) ) {
                this.setupCalculatedExpressionForBinningToFormat(format, externalColumnDataType, externalColumnName, binOption, uniqueIdentifierProvider, dataErrorHandler);
            } else {
                _formatToApplyOnServer = FormatUtil.addTrailingDotIfMissing(format);
            }
        }

        // Uses the client data type, which is already character for a user-defined format.
        format = CategoryColumn.cleanFormatForDataType(format, _dataTypeGoingToClient);

        setFormat(format, _userDefinedFormat);
        // Set after setFormat and binning; neither reads this flag.
        _includeAssociatedColumns = includeAssociatedColumns;
    }

    /**
     * Obtain the data type of the column on the server
     *
     * @return the data type
     */
    public String getExternalColumnDataType() {
        return _externalColumnDataType;
    }

    /**
     * True if this is the result of a calculation
     *
     * @return true if this column is calculated
     */
    public boolean isCalculation() {
        return _isCalculation;
    }

    /**
     * Sets the format
     *
     * @param format            The format to set
     * @param userDefinedFormat true if a user provided the format
     */
    public void setFormat(String format, boolean userDefinedFormat) {
        _format = format;
        // If the user defined the format then the client should be handed the column as a char
        if (userDefinedFormat) {
            _formatToApplyOnClient = null;
        } else if ( BidataConstants.isUnderlyingNumericValue(_dataTypeGoingToClient) ) {
            // If it ends up being a numeric value then the thought is that it will give a value which
            // then the client could use to format the column.
            _formatToApplyOnClient = _format;
        }
    }

    public boolean isUserDefinedFormat() {
        return _userDefinedFormat;
    }

    /**
     * Obtain the format of the data item.
     *
     * @return the format
     */
    @Override
    public String getFormat() {
        return _format;
    }


    /**
     * If a put statement is required in the where clause for the column
     *
     * @return if a PUT is required on the SQL query for this column
     */
    @Override
    public boolean applyPutInWhereClause() {

        boolean result = false;
        // Check if the server format requries a PUT statment
        if ( _formatToApplyOnServer != null ) {
            result = FormatUtil.serverFormatRequiresPut(_formatToApplyOnServer);
        }

        // If the put is needed because the format was too small
        if ( _requiresPutBecauseFormatIsSmallerThanLength ) {
            result = true;
        }

        return result;
    }

    /**
     * Indicates if the data item is formatted on server.
     *
     * @return true for character columns.
     */
    public boolean isFormattedOnServer() {
        // Always the opposite of isNumericOrTimeBased.
        return !ComparisonUtil.isTypeNumeric(_dataTypeGoingToClient);
    }

    /**
     * Flag to indicate if this is going to the client as numeric or not.
     *
     * @return true if going to client as numeric false otherwise
     */
    public boolean isNumericOrTimeBased() {
        return ComparisonUtil.isTypeNumeric(_dataTypeGoingToClient);
    }

    /**
     * Take an integer value that was created by binning a range and turn it into something within its bin
     *
     * @param binnedInteger a value that was binned using the bottom and top of this column
     * @return the converted number
     */
    public double convertBinnedIntegerBackIntoRange(double binnedInteger) {
        // If the column was never binned into a dynamic range, the value is returned unchanged.
        double result = binnedInteger;

        if ( _binnedIntoDynamicRange ) {
            if ( _binnedWithBottomOfRange ) {
                // The result is the midpoint of bin n: (n + 0.5) times the width, shifted by the
                // bottom of the range. With bottom 10, top 110 and cardinality 4 the width is 25,
                // so bin 1 gives 1.5 * 25 + 10 = 47.5, the middle of [35, 60).
                result = (binnedInteger + 0.5) * getBinWidthOnDynamicBin() + _bottomOfRange;
            } else {
                // The fixed-zero bin has no offset, so the midpoint is measured from zero. With
                // width 25, bin 2 gives 2.5 * 25 = 62.5.
                result = (binnedInteger + 0.5) * getBinWidthOnDynamicBin();
            }
        }

        return result;
    }

    /**
     * Obtain the bin width of a dynamic bin if a dynamic bin was used here
     *
     * @return the width of each bin
     */
    public double getBinWidthOnDynamicBin() {
        double result = 0.0;

        if ( _binnedIntoDynamicRange && _desiredCardinality > 0 ) {
            // Width is range / cardinality, for example (110 - 10) / 4 = 25. It stays 0 when no
            // dynamic range was set up or the cardinality is not positive, and that 0 makes
            // convertBinnedIntegerBackIntoRange return the bottom of the range, or 0, for every
            // bin.
            result = getRangeForBinning(_bottomOfRange, _topOfRange) / _desiredCardinality;
        }

        return result;
    }

    /**
     * The desired cardinality
     *
     * @return the desiredCardinality
     */
    public int getDesiredCardinality() {
        return _desiredCardinality;
    }

    /**
     * Get a category column that is not fully defined for later finalization
     *
     * @param dataItemIdentifier the identifier in the request
     * @param externalColumnName the column name on the external system
     * @param axis               axis where columns appear
     * @param label              the label
     * @param format             the format
     * @param dataType           the data type
     * @param desiredCardinality the desired cardinality
     * @param periodGroup        the period group
     * @return The CategoryColumn instance
     */
    private static CategoryColumn getGenericInstanceForLaterFinalization(String dataItemIdentifier, String externalColumnName, String axis, String label,
                                                                         String format, String dataType, int desiredCardinality, String periodGroup) {
        CategoryColumn categoryColumn = new CategoryColumn();

        categoryColumn._name    = dataItemIdentifier;
        categoryColumn._label   = label;

        // Non-numeric types, including null, are forced to double because these columns are binned
        // into numbers.
        if ( !BidataConstants.isUnderlyingNumericValue(dataType) ) {
            dataType = "double";
        }

        categoryColumn._externalColumnName   = externalColumnName;
        // The external name is added even when it is null, unlike in the public constructor.
        categoryColumn._externalColumnReferencesThisRefersToSet.add(externalColumnName);
        categoryColumn._dataTypeGoingToClient = dataType;
        categoryColumn._desiredCardinality   = desiredCardinality;
        categoryColumn._unbinnedColumnName   = externalColumnName;
        categoryColumn._binnedColumnName     = externalColumnName;
        // Placeholder server format. It stays in effect until initializeForDynamicRange or
        // initializeForCalendarBin sets up the binning.
        categoryColumn._formatToApplyOnServer = "BEST32.";
        categoryColumn._innerIntervalType = IntervalType.unknown;
        categoryColumn._outerIntervalType = IntervalType.unknown;
        categoryColumn._timeframe = periodGroup;

        format = CategoryColumn.cleanFormatForDataType(format, dataType);
        categoryColumn.setFormat(format, false);

        return categoryColumn;
    }

    /**
     * Get a category column that is not fully defined
     *
     * @param dataItemIdentifier the identifier in the request
     * @param externalColumnName the column name on the external system
     * @param axis               axis where columns appear
     * @param label              the label
     * @param format             the format
     * @param dataType           the data type
     * @param desiredCardinality the desired cardinality
     * @param periodGroup        the period group
     * @return The CategoryColumn instance
     */
    public static CategoryColumn getInstanceForBinnedIntoDynamicRange(String dataItemIdentifier, String externalColumnName, String axis, String label,
                                                                      String format, String dataType, int desiredCardinality, String periodGroup) {
        CategoryColumn categoryColumn   = getGenericInstanceForLaterFinalization(dataItemIdentifier, externalColumnName, axis, label,
                format, dataType, desiredCardinality, periodGroup);

        // The column is not binned yet; initializeForDynamicRange must be called to build the
        // expression and store the range.
        categoryColumn._dynamicRangeBin = true;

        return categoryColumn;
    }

    /**
     * Get a category column that is not fully defined
     *
     * @param dataItemIdentifier the identifier in the request
     * @param externalColumnName the column name on the external system
     * @param axis               axis where columns appear
     * @param label              the label
     * @param format             the format
     * @param dataType           the data type
     * @param desiredCardinality the desired cardinality
     * @param periodGroup        the period group
     * @return The CategoryColumn instance
     */
    public static CategoryColumn getInstanceForBinnedIntoDynamicCalendar(String dataItemIdentifier, String externalColumnName, String axis, String label,
                                                                         String format, String dataType, int desiredCardinality, String periodGroup) {
        CategoryColumn categoryColumn   = getGenericInstanceForLaterFinalization(dataItemIdentifier, externalColumnName, axis, label,
                format, dataType, desiredCardinality, periodGroup);

        // The column is not binned yet; initializeForCalendarBin must be called to build the
        // expression.
        categoryColumn._dynamicCalenderBin = true;

        return categoryColumn;
    }

    /**
     * Flag to indicate weather or not this column was binned into a dynamic range
     *
     * @return true if binned into a dynamic range
     */
    public boolean isDynamicRangeBin() {
        return _dynamicRangeBin;
    }

    /**
     * Flag to indicate weather or not this column was made into a calendar bin
     *
     * @return true if made into a calendar bin
     */
    public boolean isCalendarBin() {
        return _dynamicCalenderBin;
    }

    /**
     * Initialize for a calendar bin using the initialized format
     *
     * @param format                 the format to apply on this data item when binning
     * @param uniqueIdentifierProvider the unique identifier provider
     * @param dataErrorHandler       the data error handler
     */
    public void initializeForCalendarBin(String format, UniqueIdentifierProvider uniqueIdentifierProvider, DataErrorHandlerInterface dataErrorHandler) {
        String dataType = null;
        // With a null data type and a null bin option, the bin is chosen from the format alone.
        // Its periods fill the interval types, which are still unknown from the factory.
        this.setupCalculatedExpressionForBinningToFormat(format, dataType, _externalColumnName, null, uniqueIdentifierProvider, dataErrorHandler);
    }

    /**
     * Initialize for this column to be binned into a dynamic range
     *
     * @param bottomOfRange          the bottom of the range
     * @param topOfRange             the top of the range
     * @param uniqueIdentifierProvider the identifier provider for unique identifiers
     */
    public void initializeForDynamicRange(double bottomOfRange, double topOfRange, UniqueIdentifierProvider uniqueIdentifierProvider) {
        // The expression is built from the cardinality given to the factory method. Nothing
        // happens if that cardinality is not positive, and the conversion methods then return
        // their input unchanged.
        this.setupCalculatedExpressionForDynamicBin(_externalColumnName, _desiredCardinality, bottomOfRange, topOfRange, uniqueIdentifierProvider);
        // Kept for getBinWidthOnDynamicBin and convertBinnedIntegerBackIntoRange, which read the
        // bounds from these fields.
        _bottomOfRange = bottomOfRange;
        _topOfRange    = topOfRange;
    }

    /**
     * Get a category column that is meant for a calculation
     *
     * @param calculationSupportInfo the calculation support info
     * @param name                   the column name to supply to the client
     * @param axis                   the axis where the column appears (if available)
     * @param format                 the format
     * @param dataType               the data type
     * @param calculation            the calculation to derive the column
     * @param timeframe              the timeframe of the column also used for the interval
     * @param innerInterval          the innerInterval the calculation was resulted in
     * @param outerInterval          the outerInterval the calculation was resulted in
     * @return the category column
     */
    public static CategoryColumn getInstanceForCalculation(CalculationSupportInfo calculationSupportInfo, String name, String axis, String label,
                                                           String format, String dataType, CalculationOperation calculation, String timeframe,
                                                           String innerInterval, String outerInterval) {
        CategoryColumn categoryColumn = new CategoryColumn();

        categoryColumn._name             = name;
        categoryColumn._label            = label;
        categoryColumn._isCalculation    = true;
        categoryColumn._innerIntervalType = IntervalType.discernIntervalTypeDefaultUnknown(innerInterval);
        categoryColumn._outerIntervalType = IntervalType.discernIntervalTypeDefaultUnknown(outerInterval);

        // Non-numeric types are replaced, using the format to tell which: date-time formats are
        // checked before time formats, any other temporal format becomes date, and non-temporal
        // formats become double.
        if ( ! BidataConstants.isUnderlyingNumericValue(dataType) ) {
            if ( DateFormat.isTemporalFormat(format) ) {
                if ( DateFormat.isDateTimeFormat(format) ) {
                    dataType = "datetime";
                } else if ( DateFormat.isTimeFormat(format) ){
                    dataType = "time";
                } else {
                    dataType = "date";
                }
            } else {
                dataType = "double";
            }
        }

        format = CategoryColumn.cleanFormatForDataType(format, dataType);
        categoryColumn._timeframe = timeframe;
        // References are gathered from the calculation, including implicit ones. No external
        // column name is added for a calculation.
        categoryColumn._externalColumnReferencesThisRefersToSet.addAll(NamedColumnUtil.getExternalColumnReferencedThisCalculationIncludesImplicitly(calculation, calculationSupportInfo.getNamedColumnList()));
        categoryColumn._dataTypeGoingToClient = CategoryColumn.cleanDataTypeForClient(dataType);

        categoryColumn.setupCalculatedExpressionForCalculation(calculationSupportInfo, format, dataType, calculation);

        categoryColumn.setFormat(format, false);

        // Set last, so the calculation's constrained length replaces anything set earlier.
        categoryColumn._formattedColumnLength = calculation.getConstrainedResultantLength();

        return categoryColumn;
    }

    /**
     * Conditionally clean the data type for the client.  A null data type becomes double and
     * a string data type becomes character.
     *
     * @param dataType the original data type
     * @return the cleaned data type for the client
     */
    public static String cleanDataTypeForClient(String dataType) {
        // A null type becomes double and "string" becomes character; any other value passes
        // through unchanged.
        String result = dataType;

        if ( dataType == null ) {
            result = "double";
        }

        if ( EqualsUtil.areEquals(dataType, "string") ) {
            result = "character";
        }

        return result;
    }

    /**
     * clean the column length for the client, for now this is just 32 for non character / string columns.
     *
     * @param columnLength the column length as passed into the category column factory
     * @return the cleaned column length
     */
    public static Number cleanColumnLengthForDataType(Number columnLength, String dataType) {
        // Character and string keep the given length. Every other type, including null, reports
        // 32.
        Number result = columnLength;

        if ( EqualsUtil.areEquals(dataType, "character") ) {
            result = columnLength;
        } else if ( EqualsUtil.areEquals(dataType, "string") ) {
            result = columnLength;
        } else {
            result = 32;
        }

        return result;
    }


    /**
     * Clean the format for the data type provided
     *
     * @param format   the initial format
     * @param dataType the data type
     * @return the format to use
     */
    public static String cleanFormatForDataType(String format, String dataType) {
        // A non-null format is returned unchanged. A null format with an unrecognized or null data
        // type stays null.
        String result = format;

        if ( format == null ) {
            if ( EqualsUtil.areEquals(dataType, "string") ) {
                result = "$.";
            }

            if ( EqualsUtil.areEquals(dataType, "character") ) {
                result = "$.";
            }

            if ( EqualsUtil.areEquals(dataType, "double") ) {
                result = "BEST.";
            }

            if ( EqualsUtil.areEquals(dataType, "date") ) {
                result = DateFormat.DEFAULT_DATE.toString();
            }

            if ( EqualsUtil.areEquals(dataType, "datetime") ) {
                result = DateFormat.DEFAULT_DATE_TIME.toString();
            }

            if ( EqualsUtil.areEquals(dataType, "time") ) {
                result = DateFormat.DEFAULT_TIME.toString();
            }
        }

        return result;
    }

    /**
     * Obtain the format and binned expression to apply on the server
     *
     * @param binnedExpression       pre-existing binned expression
     * @param externalColumnName       column name (possibly calculated column)
     * @param formatToApplyOnServer  pre-existing format to apply on the server
     * @param format                 format of the column
     * @return an two element array holding the format to apply of the server as element [0] and the
     *         binned expression as element [1]
     */
    private String[] getFormatAndBinnedExpressionToApplyOnServer(String binnedExpression, String externalColumnName, String formatToApplyOnServer, String format) {
        // For formats that are not flex numeric, both inputs come back unchanged in the returned
        // array.
        int precision = FormatUtil.getPrecisionOfFormat(format);

        if ( FormatUtil.isFlexNumericFormat(format) ) {
            if ( FormatUtil.isPercent(format) ) {
                // Two extra digits of precision account for the multiplication by 100
                // that the percent format applies.
                precision = precision + 2;
                // Precision grows by two so the fraction survives the multiplication by 100. A
                // precision of 1 becomes 3, which gives F32.3 and round(col,0.001).
                formatToApplyOnServer = "F" + 32 + "." + precision;

                // Have BIData do the formatting for us.
                binnedExpression = "round(" + externalColumnName + "," + Math.pow(10, -1 * ( precision ) ) + ")";
            } else if ( FormatUtil.isBEST(format) ) {
                int formatWidth = FormatUtil.getWidthOfFormat(format);
                // Widths 1 to 11 round the value to what the BEST format shows, by putting it
                // through the format and reading it back with INPUT and F32. Widths of 12 and over
                // keep the raw column. An unknown width (0 or less) falls back to BEST12.
                if ( formatWidth > 0 && formatWidth < 12){
                    formatToApplyOnServer = format;
                    // Round the value through its BEST format by putting it and reading it back as a number.
                    StringBuilder exp = new StringBuilder();
                    exp.append("INPUT").append('(').append("PUT").append('(').append(externalColumnName).append(',').append(FormatUtil.addTrailingDotIfMissing(format)).append(')').append(',').append("F").append(32).append('.').append(')').append(';');
                    binnedExpression = exp.toString();
                } else if ( formatWidth > 0 ) {
                    formatToApplyOnServer = format;
                    binnedExpression      = externalColumnName;
                } else {
                    formatToApplyOnServer = "BEST" + 12 + ".";
                    binnedExpression      = externalColumnName;
                }
            } else {
                formatToApplyOnServer = "F" + 32 + "." + precision;

                // Have BIData do the formatting for us.
                binnedExpression = "round(" + externalColumnName + "," + Math.pow(10, -1 * ( precision ) ) + ")";
            }
        }

        // Element [0] is the server format and element [1] is the expression; callers rely on this
        // order.
        String[] returnValues = {formatToApplyOnServer, binnedExpression};
        return returnValues;
    }

    /**
     * Setup for binning if applicable based on a format
     *
     * @param format                   the format to apply
     * @param dataType                 data type
     * @param externalColumnName         external column name
     * @param stringBinOption          bin option if applicable
     * @param uniqueIdentifierProvider the unique identifier provider
     * @param dataErrorHandler         the data error handler
     */
    @SuppressWarnings("rawtypes")
    private void setupCalculatedExpressionForBinningToFormat(String format, String dataType, String externalColumnName, String stringBinOption,
                                                             UniqueIdentifierProvider uniqueIdentifierProvider, DataErrorHandlerInterface dataErrorHandler) {

        BinOptions binOption = null;
        // The time-series auto bin is tried first. Only when it yields null is the format-derived
        // option used, and then "none" replaces that option with a continuous bin.
        if ( EqualsUtil.areEquals(stringBinOption, "timeSeriesAutoBin") ) {
            binOption = BinOptions.getBinOptionForTimeSeriesAutoBin(dataType);
        }
        if ( binOption == null ) {
            binOption       = BinOptions.getBinOption(format, dataType, dataErrorHandler);

            if (EqualsUtil.areEquals(stringBinOption, "none")) {
                binOption = BinOptions.getContinuousBinOption(dataType);
            }
        }

        // Interval types that are already known, such as those the constructor parsed from its
        // arguments before calling this, take precedence over the bin's periods.
        if ( _innerIntervalType == IntervalType.unknown || _innerIntervalType == null ) {
            _innerIntervalType = binOption.getInnerPeriod();
        }

        if ( _outerIntervalType == IntervalType.unknown || _outerIntervalType == null ) {
            _outerIntervalType = binOption.getOuterPeriod();
        }

        StringBuilder stringBuilder = new StringBuilder();

        // Without a provider, the binned name keeps its previous value (the external column name
        // set at construction). The calculated column is then assigned to that name.
        if ( uniqueIdentifierProvider != null ) {
            _binnedColumnName = uniqueIdentifierProvider.getUniqueCalcColumnIdentifier(null);
        }

        _isBinnedColumnCalculated = true;

        String quotedExternalColumnName = CalculationExpressionHelper.quoteLasrColumnForUsage(externalColumnName);

        String binnedExpression = this.binExpression(quotedExternalColumnName, binOption);

        // BEST32. is the default handed to getFormatAndBinnedExpressionToApplyOnServer and is kept
        // when the format is not flex numeric.
        _formatToApplyOnServer = "BEST32.";

        String[] formatAndExpression = this.getFormatAndBinnedExpressionToApplyOnServer(binnedExpression, quotedExternalColumnName,
                _formatToApplyOnServer, format);

        stringBuilder.append(_binnedColumnName);
        stringBuilder.append("=");
        stringBuilder.append(formatAndExpression[1]);

        List<String> externalReferencedCalculatedColumns = new ArrayList<>();

        CalculatedColumn calculatedColumn = new CalculatedColumn(_binnedColumnName, stringBuilder.toString(), externalReferencedCalculatedColumns);
        // Set the format to apply on the server (do this now after the binning logic is complete)
        _formatToApplyOnServer = formatAndExpression[0];

        _calculateColumnList.add(calculatedColumn);
        // The unbinned name comes from the field, not from the argument.
        _unbinnedColumnName = _externalColumnName;
    }

    /**
     * Obtain the range for binning purposes if the range is not positive a 1 is returned
     *
     * @param bottomOfRange the bottom of the range
     * @param topOfRange the top of the range
     * @return the range that is guaranteed not to be zero
     */
    public double getRangeForBinning(double bottomOfRange, double topOfRange) {
        // Falls back to 1 so the generated expressions never divide by zero. Equal or reversed
        // bounds, such as 5 and 5, give 1.
        double result     = 1.0;
        double range      = topOfRange - bottomOfRange;

        // Only a positive range is used, otherwise the value stays 1
        if ( range > 0.0 ) {
            result = range;
        }

        return result;
    }

    /**
     * Setup a dynamic range bin.
     *
     * @param externalColumnName        the column name on the external system
     * @param desiredCardinality      the desired cardinality
     * @param bottomOfRange           the bottom of the range
     * @param topOfRange              the top of the range
     * @param uniqueIdentifierProvider the unique identifier provider
     */
    public void setupCalculatedExpressionForDynamicBin(String externalColumnName, int desiredCardinality, double bottomOfRange, double topOfRange,
                                                       UniqueIdentifierProvider uniqueIdentifierProvider) {
        // A cardinality of zero or less leaves the column unbinned. No flags, names or calculated
        // columns change.
        if ( desiredCardinality > 0 ) {
            double range;
            // Indicate that this bin was not only a dynamic range binning but used the
            // bottom of the range for its binning as well.
            _binnedWithBottomOfRange = true;
            _binnedIntoDynamicRange = true;

            range = this.getRangeForBinning(bottomOfRange, topOfRange);

            StringBuilder stringBuilder = new StringBuilder();

            if ( uniqueIdentifierProvider != null ) {
                _binnedColumnName = uniqueIdentifierProvider.getUniqueCalcColumnIdentifier(null);
            }

            _isBinnedColumnCalculated = true;

            stringBuilder.append(_binnedColumnName);
            stringBuilder.append('=');
            // Worked example with bottom 10, top 110 and a cardinality of 4: the expression reads
            // floor((col - 10.0)/100.0*4.0) - floor((col - 10.0)/100.0). StringBuilder prints the
            // doubles with a trailing ".0".
            stringBuilder.append("floor((");
            String columnName = StringUtil.escapeColumnName(externalColumnName);
            stringBuilder.append(columnName);
            stringBuilder.append(" - ");
            stringBuilder.append(bottomOfRange);
            stringBuilder.append(")/");
            stringBuilder.append(range);
            stringBuilder.append("*");
            // The multiplier is the parameter checked by the guard above.
            stringBuilder.append((double) desiredCardinality);
            stringBuilder.append(")");

            // Subtract the floor of the plain range calculation off the scaled bin.
            stringBuilder.append(" - ");
            // This second term is 0 for every value inside the range except the top, where it is
            // 1. The top value therefore lands in the last bin (c - 1) instead of a bin of its
            // own. With bottom 10, top 110 and cardinality 4: 35 gives floor(1.0) - floor(0.25) =
            // 1, while 110 gives floor(4.0) - floor(1.0) = 3.
            stringBuilder.append("floor((");
            stringBuilder.append(columnName);
            stringBuilder.append(" - ");
            stringBuilder.append(bottomOfRange);
            stringBuilder.append(")/");
            stringBuilder.append(range);
            stringBuilder.append(")");

            List<String> externalReferencedCalculatedColumns = new ArrayList<>();

            CalculatedColumn calculatedColumn = new CalculatedColumn(_binnedColumnName, stringBuilder.toString(), externalReferencedCalculatedColumns);

            _calculateColumnList.add(calculatedColumn);
            _unbinnedColumnName = externalColumnName;
            // For dynamic binning, use BEST32. on the server
            _formatToApplyOnServer = "BEST32.";
        }
    }

    /**
     * Setup a dynamic range bin but make the range 0 to top of range always.
     *
     * @param externalColumnName        the column name on the external system
     * @param desiredCardinality      the desired cardinality
     * @param bottomOfRange           the bottom of the range
     * @param topOfRange              the top of the range
     * @param uniqueIdentifierProvider the unique identifier provider
     */
    public void setupCalculatedExpressionForDynamicBinWithFixedZero(String externalColumnName, int desiredCardinality, double bottomOfRange, double topOfRange,
                                                                    UniqueIdentifierProvider uniqueIdentifierProvider) {
        double range;

        // A cardinality of zero or less leaves the column unbinned, as in
        // setupCalculatedExpressionForDynamicBin.
        if ( desiredCardinality > 0 ) {
            // Indicate that this bin was a dynamic range binning that did not use the
            // bottom of the range for its binning.
            _binnedWithBottomOfRange = false;
            _binnedIntoDynamicRange = true;

            // The range runs from zero to the top; the bottom is left out of the expression.
            range = this.getRangeForBinning(0.0, topOfRange);

            StringBuilder stringBuilder = new StringBuilder();

            if ( uniqueIdentifierProvider != null ) {
                _binnedColumnName = uniqueIdentifierProvider.getUniqueCalcColumnIdentifier(null);
            }

            _isBinnedColumnCalculated = true;

            _unbinnedColumnName = externalColumnName;
            stringBuilder.append(_binnedColumnName);
            stringBuilder.append('=');
            // Worked example with bottom 20, top 120 and cardinality 4: the range is 120, so 60
            // gives floor(60/120.0*4.0) = 2. There is no top correction here, so a value equal to
            // the top falls into bin 4, which is one past the last bin.
            stringBuilder.append("floor(");
            String columnName = StringUtil.escapeColumnName(externalColumnName);
            stringBuilder.append(columnName);
            stringBuilder.append("/");
            stringBuilder.append(range);
            stringBuilder.append("*");
            stringBuilder.append((double) desiredCardinality);
            stringBuilder.append(")");

            List<String> externalReferencedCalculatedColumns = new ArrayList<>();

            CalculatedColumn calculatedColumn = new CalculatedColumn(_binnedColumnName, stringBuilder.toString(), externalReferencedCalculatedColumns);
            _calculateColumnList.add(calculatedColumn);
            // For dynamic binning, use BEST32. on the server
            _formatToApplyOnServer = "BEST32.";
        }
    }

    /**
     * Setup for a calculation providing an additional format and data type for the calculation result
     *
     * @param calculationSupportInfo the calculation support info
     * @param format                 the proposed format to apply on the calculated column, which might be used if certain binning takes place
     * @param dataType               the proposed data type to apply on the calculated column
     * @param calculation            the calculation to derive the column
     */
    @SuppressWarnings("rawtypes")
    private void setupCalculatedExpressionForCalculation(CalculationSupportInfo calculationSupportInfo, String format,
                                                         String dataType, CalculationOperation calculation) {
        StringBuilder stringBuilder = new StringBuilder();

        _binnedColumnName = calculationSupportInfo.getUniqueIdentifierProvider().getUniqueCalcColumnIdentifier(calculation);
        // The unbinned column name is requested from the provider for the same calculation as well.
        _unbinnedColumnName     = calculationSupportInfo.getUniqueIdentifierProvider().getUniqueCalcColumnIdentifier(calculation);
        _isBinnedColumnCalculated     = true;
        _isUnbinnedColumnCalculated   = true;

        // Build the unbinned calculated column
        List<String> calculatedColumnList = new ArrayList<>();
        String calculatedColumnExpression = calculation.constructCalculationClause(calculationSupportInfo, _unbinnedColumnName, calculatedColumnList);
        CalculatedColumn unBinnedCalculatedColumn = new CalculatedColumn(_unbinnedColumnName, calculatedColumnExpression, calculatedColumnList);
        _calculateColumnList.add(unBinnedCalculatedColumn);

        // The calculation's own intervals fill in only what is still unknown. A bin that
        // transforms the value may override them again below.
        if ( _innerIntervalType == IntervalType.unknown || _innerIntervalType == null ) {
            _innerIntervalType = calculation.getInnerIntervalOnCalculation(calculationSupportInfo.getNamedColumnList());
        }

        if ( _outerIntervalType == IntervalType.unknown || _outerIntervalType == null ) {
            _outerIntervalType = calculation.getOuterIntervalOnCalculation(calculationSupportInfo.getNamedColumnList());
        }

        // Setup any binning required
        BinOptions binOption = BinOptions.getBinOption(format, dataType, calculationSupportInfo.getDataErrorHandler());
        // Add a binned calculated column if the bin actually transforms the value
        if ( binOption.actuallyTransformsSomething() ) {
            IntervalType binInnerPeriod = binOption.getInnerPeriod();
            IntervalType binOuterPeriod = binOption.getOuterPeriod();
            // Use the inner and outer periods for the bin if the bin dictates it.
            if ( binInnerPeriod != IntervalType.unknown ) {
                _innerIntervalType = binInnerPeriod;
            }
            if ( binOuterPeriod != IntervalType.unknown ) {
                _outerIntervalType = binOuterPeriod;
            }
            _formatToApplyOnServer = binOption.getFormatToApplyOnServer();

            // The bin wraps the unbinned calculated column's name, so the unbinned column must
            // come before the binned one in _calculateColumnList.
            String binnedExpression = this.binExpression(_unbinnedColumnName, binOption);

            String[] formatAndExpression = this.getFormatAndBinnedExpressionToApplyOnServer(binnedExpression, _unbinnedColumnName,
                    _formatToApplyOnServer, format);

            _formatToApplyOnServer = formatAndExpression[0];

            stringBuilder.append(_binnedColumnName);
            stringBuilder.append("=");
            stringBuilder.append(formatAndExpression[1]);

            CalculatedColumn binnedCalculatedColumn = new CalculatedColumn(_binnedColumnName, stringBuilder.toString(), calculatedColumnList);
            _calculateColumnList.add(binnedCalculatedColumn);
        } else {
            if ( EqualsUtil.areEquals(dataType, "string") ) {
                // A string result keeps its proposed format. Every other type is shown with BEST.
                _formatToApplyOnServer = format;
            } else {
                _formatToApplyOnServer = "BEST.";
            }

            // With no transforming bin, the binned name collapses onto the unbinned one. Only one
            // calculated column is produced, and the first identifier requested is dropped.
            _binnedColumnName = _unbinnedColumnName;
        }
    }

    /**
     * Place the expression inside the bin options if applicable
     *
     * @param expressionToWrapInBin expression to wrap in bin
     * @param binOption             bin options to wrap it in
     * @return the resultant expression after placing it inside the bin
     */
    private String binExpression(String expressionToWrapInBin, BinOptions binOption) {
        String expressionThatBins = binOption.getCalculatedColumnExpression();
        // The bin's expression has the given sub-expression substituted into it, so the result
        // computes the bin from that column or calculated name.
        String totalExpression    = ExpressionHelper.substituteSubExpressionIntoExpression(expressionToWrapInBin, expressionThatBins);

        return totalExpression;
    }

    /**
     * Obtain the data type going to the client
     *
     * @return the data type
     */
    @Override
    public String getDataType() {
        return _dataTypeGoingToClient;
    }

    /**
     * Obtain the label (display name) of the column.
     *
     * @return the label
     */
    @Override
    public String getLabel() {
        return _label;
    }

    /**
     * The business facing name of this column
     *
     * @return the name
     */
    @Override
    public String getName() {
        return _name;
    }

    /**
     * Sets the business facing name of this column
     *
     * @param name new name to use
     */
    public void setName(String name) {
        _name = name;
    }

    /**
     * Obtain the format to apply for the client.  This is allowed to be null which means
     * the client should simply use the raw value.
     *
     * @return the format to be applied, can be null (and will be in certain instances)
     */
    @Override
    public String getFormatToApplyByClient() {
        return _formatToApplyOnClient;
    }

    /**
     * Set the format we would like the client to use.
     *
     * @param format the format to set
     */
    public void setFormatToApplyByClient(String format) {
        _formatToApplyOnClient = format;
    }

    /**
     * Obtain the format to apply on the server
     *
     * @return the format to apply
     */
    @Override
    public String getFormatToApplyOnServer() {
        return _formatToApplyOnServer;
    }

    public String toString() {
        // Produces "(name:label:externalColumnName)", and null parts print as "null".
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("(");
        stringBuilder.append(_name);
        stringBuilder.append(":");
        stringBuilder.append(_label);
        stringBuilder.append(":");
        stringBuilder.append(_externalColumnName);
        stringBuilder.append(")");

        return stringBuilder.toString();
    }

    /**
     * Get if this column has a calculated column meaning its value should be used in SELECT statements
     * instead of the external column name
     *
     * @return true if there is a calculated column
     */
    @Override
    public boolean hasCalculatedColumn() {
        // A non-empty list means SELECT statements use the binned name rather than the external
        // column name.
        return _calculateColumnList.size() > 0;
    }

    /**
     * Get a list of calculated columns
     *
     * @return the list of calculated columns in order to calculate the column for binning
     */
    @Override
    public List<CalculatedColumn> getCalculatedColumnList() {
        // This returns the live list in dependency order: each entry may refer to names defined by
        // earlier entries.
        return _calculateColumnList;
    }

    /**
     * Get an unbinned column name, which is only different than the binned column name if some calculation
     * took place on the underlying column.  This unbinned column name is what the
     * underlying database should see and call it.  Example a query might look like:
     * SELECT COUNT(Table.Column) FROM TABLE
     * where the table is the table from the underlying database and the column is the unbinned column name.
     *
     * @return the unbinned column name
     */
    @Override
    public String getUnbinnedColumnName() {
        return _unbinnedColumnName;
    }

    /**
     * Get the binned column name, this is the column name that we expect to go down to the client and
     * be used in the category. Example a query might look like:
     * SELECT Table.Column FROM TABLE
     * where the table is the table supplied by some sort of calculation and the column is to be used with the
     * client.
     *
     * @return the binned column name
     */
    @Override
    public String getBinnedColumnName() {
        return _binnedColumnName;
    }

    /**
     * Flag to indicate if the unbinned column is calculated on the server column and therefore needing a
     * calculated column to handle
     * the details of the column.
     *
     * @return true if there is an unbinned column
     */
    @Override
    public boolean isUnbinnedColumnCalculated() {
        return _isUnbinnedColumnCalculated;
    }

    /**
     * Flag to indicate if the binned column is calculated on the server column and therefore needing a
     * calculated column to handle
     * the details of the column.
     *
     * @return true if there is an binned column
     */
    @Override
    public boolean isBinnedColumnCalculated() {
        return _isBinnedColumnCalculated;
    }

    /**
     * Add a linked column identifier
     *
     * @param identifier the identifier to link too
     */
    public void addLinkedColumnIdentifier(String identifier) {
        _linkedColumnIdentifierList.add(identifier);
    }

    /**
     * Obtain a list of linked column identifiers
     *
     * @return the list of linked column identifiers
     */
    @Override
    public List<String> getLinkedColumnIdentifierList() {
        // This returns the live list, so callers that add to it change this column.
        return _linkedColumnIdentifierList;
    }


    /**
     * Add an associated column to this category column
     *
     * @param associatedColumn the associated column to add
     */
    public void addAssociatedColumn(AssociatedColumn associatedColumn) {
        _associatedColumnList.add(associatedColumn);
    }

    /**
     * Get associated columns
     *
     * @return a list of associated columns
     */
    @Override
    public List<AssociatedColumn> getAssociatedColumnList() {
        // This returns the live list, so callers that add to it change this column.
        return _associatedColumnList;
    }

    /**
     * Indicates that the associated columns of this column are included
     *
     * @return true if associated columns are included
     */
    @Override
    public boolean isIncludeAssociatedColumns() {
        return _includeAssociatedColumns;
    }

    public void setIsIncludeAssociatedColumns(boolean value) {
        _includeAssociatedColumns = value;
    }

    /**
     * Indicate if this column was simply added as part of a link to another column
     *
     * @return true if simply linked
     */
    @Override
    public boolean isLinkedColumn() {
        return _isLinkedColumn;
    }

    public void setIsLinkedColumn(boolean value) {
        _isLinkedColumn = value;
    }

    /**
     * Get column usage
     *
     * @return the column usage
     */
    public ColumnUsage getColumnUsage() {
        return _columnUsage;
    }

    /**
     * Column usage contains additional information on how a named column is to be used.
     *
     * @param columnUsage column usage to set
     */
    public void setColumnUsage(ColumnUsage columnUsage) {
        // The given object is stored as is, so later changes to it through the caller show up
        // here.
        _columnUsage = columnUsage;
    }

    /**
     * Add generic property
     *
     * @param name  name of property
     * @param value value of property
     */
    public void addProperty(String name, String value) {
        _propertyMap.put(name, value);
    }

    /**
     * Obtain a generic property
     *
     * @param name name of property
     * @return the value of the property or null if it is not found
     */
    @Override
    public String getProperty(String name) {
        return _propertyMap.get(name);
    }

    /**
     * Get the external column name
     *
     * @return the name of the column the way the underlying database knows it
     */
    public String getExternalColumnName() {
        return _externalColumnName;
    }

    /**
     * Indicate if this column should use binned form as its default
     *
     * @return always false
     */
    @Override
    public boolean getUseBinnedFormAsDefault() {
        // Always false for category columns.
        return false;
    }

    /**
     * Indicate if the binned column is numeric.
     *
     * @return true if the binned column is numeric
     */
    @Override
    public boolean isBinnedNumeric() {
        return isNumericOrTimeBased();
    }

    /**
     * Indicate if the unbinned column is numeric.
     *
     * @return true if the unbinned column is numeric
     */
    @Override
    public boolean isUnbinnedNumeric() {
        // The unbinned and binned forms are always reported with the same numeric flag.
        return this.isBinnedNumeric();
    }

    /**
     * Obtain the format to apply on the server
     *
     * @return the format to apply on the server
     */
    @Override
    public String getPutFormat() {
        // Same value as getFormatToApplyOnServer.
        return _formatToApplyOnServer;
    }

    /**
     * True if this column not for transfer to the client and only used in pre-requests
     */
    @Override
    public boolean isNotForTransfer() {
        return _columnUsage.isNotForTransfer();
    }

    public void setNotForTransfer(boolean value) {
        _columnUsage.setNotForTransfer(value);
    }

    /**
     * Get the inner interval type of a column
     *
     * @return The internal interval type of the column
     */
    @Override
    public IntervalType getInnerIntervalType() {
        return _innerIntervalType;
    }

    /**
     * Get the out interval type of a column
     *
     * @return The outer interval type of the column
     */
    @Override
    public IntervalType getOuterIntervalType() {
        return _outerIntervalType;
    }

    /**
     * Obtain the timeframe of the column if applicable
     *
     * @return the timeframe (possibly null)
     */
    public String getTimeframe() {
        return _timeframe;
    }

    /**
     * Get a set of external column references this calculation refers to.  This includes any calculations and column
     * retrievals it uses along the way.
     *
     * @return the set of the columns this calculation refers to
     */
    @Override
    public Set<String> getExternalColumnReferencesThisRefersTo() {
        // This returns the live set. For plain columns it holds the external name; for
        // calculations it holds the names the calculation refers to.
        return _externalColumnReferencesThisRefersToSet;
    }

    /**
     * Get the column length
     *
     * @return Return the formatted length of the column
     */
    @Override
    public Number getColumnLength() {
        // This may be UNDEFINED_NUMBER when the length is unknown.
        return _formattedColumnLength;
    }

    public String getHighCardinalityTempTableColumnName() {
        return _highCardinalityTempTableColumnName;
    }

    /**
     * Set the high cardinality tempTableColumnName
     *
     * @param tempTableColumnName the tempTableColumnName to use
     */
    public void setHighCardinalityTempTableColumnName(String tempTableColumnName) {
        _highCardinalityTempTableColumnName = tempTableColumnName;
    }

    /**
     * Get the data type going to the client.
     *
     * @return the data type
     */
    public String getDataTypeGoingToClient() {
        return _dataTypeGoingToClient;
    }

    /**
     * Setup a drill value that is dependent on this column
     *
     * @param drillValue the drill value
     */
    public void setDrillValue(String drillValue) {
        // Encoded single-quote strings are decoded before storing, so getDrillValue returns the
        // plain value.
        if ( StringUtil.isEncodedSingleQuoteString(drillValue) ) {
            drillValue = StringUtil.unencodeSingleQuoteString(drillValue);
        }
        _drillValue = drillValue;
    }

    /**
     * Obtain the drill value (of an optional parent column) that has been set by setDrillValue
     *
     * @return the drillValue
     */
    public String getDrillValue() {
        return _drillValue;
    }
}
