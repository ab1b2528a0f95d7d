/*
 * Describes one measure of a query's data block: which source or generated column it aggregates,
 * with which aggregation, and which formats the server and the client apply. The main constructor
 * chooses between format binning, count distinct and a plain aggregated column, while the static
 * factories build counts, frequencies, reference dates, hidden empty measures and
 * calculation-based measures. The private setup methods share state: each appends a
 * CalculatedColumn to _calculatedColumnList and rewrites _binnedColumnName, _unbinnedColumnName
 * and often the server format. The order in which they run therefore decides which generated
 * column ends up last and which names the measure reports. The getters return the live lists and
 * sets held in the fields.
 */
package com.ralnoro.bidata.query.Measure;

import com.ralnoro.bidata.error.DataErrorHandlerInterface;
import com.ralnoro.bidata.format.FormatUtil;
import com.ralnoro.bidata.query.AssociatedColumn;
import com.ralnoro.bidata.query.BidataConstants;
import com.ralnoro.bidata.query.CalculatedColumn;
import com.ralnoro.bidata.query.DataAggregation;
import com.ralnoro.bidata.query.NamedColumnInterface;
import com.ralnoro.bidata.query.NumberUndefined;
import com.ralnoro.bidata.query.UniqueIdentifierProvider;
import com.ralnoro.bidata.query.calculation.CalculationExpressionHelper;
import com.ralnoro.bidata.query.calculation.CalculationOperation;
import com.ralnoro.bidata.query.calculation.CalculationSupportInfo;
import com.ralnoro.bidata.query.filter.ExpressionHelper;
import com.ralnoro.bidata.query.lasr.BinOptions;
import com.ralnoro.bidata.result.postAggregate.IntervalType;
import com.ralnoro.bidata.result.postAggregate.TotalType;
import com.ralnoro.bidata.util.EqualsUtil;
import com.ralnoro.bidata.util.NamedColumnUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Class used as the representation of measures on the Data Block created in the
 * BDP query
 * 
 *
 */
public class MeasureColumn implements NamedColumnInterface {
	/**
	 * Used as the data item identifier of the measure built by getInstanceForEmptyHiddenMeasure.
	 */
	private static final String EMPTY_MEASURE_NAME = "bi_empty_measure";
	
	private String _dataItemIdentifier;
	private String _axis = "column";

	private String _format;
	private String _label;
	/**
	 * Stays empty for instances built through the no-argument constructor until a factory or setup
	 * method assigns a real format.
	 */
	private String _formatToApplyOnServer = "";
	private String _formatToApplyOnClient = "";
	/**
	 * The execution aggregation drives behaviour here (count distinct detection, integer display
	 * formats, frequency conversion), while the applied aggregation starts equal to it and is
	 * changed only through setAppliedAggregation.
	 */
	private String _executionAggregation;
	private String _appliedAggregation;
	private String _calculatedColumnExpression;
	private List<String> _linkedColumnIdentifierList = new ArrayList<>();
	private String _highCardinalityTempTableColumnName;
	
	// this is the full list of calculated columns required to build the measure.
	// by convention, the last entry is the one that has to be output
	private List<CalculatedColumn> _calculatedColumnList = new ArrayList<>();
	/**
	 * Collects the names of external columns the measure depends on; the main constructor adds its
	 * source column, and calculation factories add every column the calculation references.
	 */
	private Set<String> _externalColumnReferencesThisRefersToSet = new HashSet<String>();
	
	// this is the name of the column that we are going to use for aggregation
	// for counts, this is the un-binned column
	// for frequencies and calculations, this is the generated calculated column
	// for count distinct, could be either the un binned column OR a generated
	// binning calculation
	
	private String _binnedColumnName = null;
	/**
	 * Both names start null and stay null for post-aggregate measures, which create no calculated
	 * column.
	 */
	private String _unbinnedColumnName = null;
	/**
	 * Set to true by the format-binning and count-distinct paths, including count distinct over a
	 * calculation.
	 */
	private boolean _aggregateOnBinnedForm = false;
	private IntervalType _innerIntervalType = IntervalType.unknown;
	private IntervalType _outerIntervalType = IntervalType.unknown;
	private boolean _postAggregateCalculation = false;
	private boolean _periodCalculation = false;
	/**
	 * Set only by setupCalculatedExpressionForCalculation, and reported by both isCalculatedColumn
	 * and isUnbinnedColumnCalculated.
	 */
	private boolean _calculatedColumn = false;
	private boolean _notForTransfer = false;
	private CalculationOperation _calculationOperation = null;
	private boolean _needPostAggregateResult = false;
	private boolean _isLinkedColumn = false;
	/**
	 * Always set together with _isBinnedColumnCalculated, by the PUT and bin-expression setup
	 * methods, whenever a separate binned column is generated.
	 */
	private boolean _binExplicitlyCreated = false;
	private boolean _isBinnedColumnCalculated = false;
	private Map<String, String> _propertyMap = new HashMap<String, String>();
	
	/**
	 * Copies every field of another measure. Each calculated column is rebuilt through the
	 * CalculatedColumn copy constructor, and the linked identifier list and reference set are
	 * refilled into new collections, so later additions on one measure do not reach the other.
	 * _calculationOperation is shared by reference.
	 */
	public MeasureColumn(MeasureColumn measure) {
		//save all simple fields
		this._dataItemIdentifier = measure._dataItemIdentifier;
		this._axis = measure._axis;
		this._format = measure._format;
		this._formatToApplyOnServer = measure._formatToApplyOnServer;
		this._formatToApplyOnClient = measure._formatToApplyOnClient;
		this._highCardinalityTempTableColumnName = measure._highCardinalityTempTableColumnName;
		this._label = measure._label;
		this._executionAggregation = measure._executionAggregation;
		this._appliedAggregation = measure._appliedAggregation;
		this._innerIntervalType = measure._innerIntervalType;
		this._outerIntervalType = measure._outerIntervalType;
		this._calculatedColumnExpression = measure._calculatedColumnExpression;
		this._postAggregateCalculation = measure._postAggregateCalculation;
		this._periodCalculation = measure._periodCalculation;
		this._calculatedColumn = measure._calculatedColumn;
		this._notForTransfer = measure._notForTransfer;
		this._aggregateOnBinnedForm = measure._aggregateOnBinnedForm;
		// The cast holds because this class only ever assigns a HashMap, or the clone of one, to
		// _propertyMap; the clone is shallow, which is enough for String keys and values.
		this._propertyMap = (Map<String, String>) ((HashMap<String, String>)measure._propertyMap).clone();
		this._binnedColumnName = measure._binnedColumnName;
		this._unbinnedColumnName = measure._unbinnedColumnName;
		this._isBinnedColumnCalculated = measure._isBinnedColumnCalculated;
		this._calculationOperation = measure._calculationOperation;
		this._needPostAggregateResult = measure._needPostAggregateResult;
		this._isLinkedColumn = measure._isLinkedColumn;
		this._binExplicitlyCreated = measure._binExplicitlyCreated;
		
		//save all "object" fields
		//calculated column list
		this._calculatedColumnList = new ArrayList<>();
		for(CalculatedColumn oCC: measure._calculatedColumnList) {
			this._calculatedColumnList.add(new CalculatedColumn(oCC));
		}
		//linked column identifier list
		this._linkedColumnIdentifierList = new ArrayList<>();
		for(String sLinkedColID: measure._linkedColumnIdentifierList) {
			this._linkedColumnIdentifierList.add(sLinkedColID);
		}
		//external references set
		this._externalColumnReferencesThisRefersToSet = new HashSet<>();
		this._externalColumnReferencesThisRefersToSet.addAll(measure._externalColumnReferencesThisRefersToSet);
	}//copy constructor
	
	/**
	 * Builds a debugging string. For identifier m1, label Sales, format BEST. and both column
	 * names c, with no flags set, it gives m1(Sales:format-BEST.:binned-c:unbinned-c).
	 */
	@Override
	public String toString() {
		StringBuilder buf = new StringBuilder();
		buf.append(_dataItemIdentifier);
		buf.append("(");
		buf.append(_label);
		if (_postAggregateCalculation)
		{
			buf.append(" postAggregate ");
		}
		if (_periodCalculation)
		{
			buf.append(" period ");
		}
		buf.append(":format-");
		buf.append(_format);
		if (_calculatedColumn)
		{
			buf.append(":calculation-");
			buf.append(_calculatedColumnExpression);
		}
		buf.append(":binned-");
		buf.append(_binnedColumnName);
		buf.append(":unbinned-");
		buf.append(_unbinnedColumnName);

		buf.append(")");

		return buf.toString();
	}
	/**
	 * Leaves every field at its declared default, so the static factories can fill the private
	 * fields directly.
	 */
	public MeasureColumn()
	{
		
	}
	/**
	 * Decides how the measure is aggregated. binOption "formatBin" wins over everything else;
	 * otherwise a countDistinct aggregation gets binned or PUT columns; any other aggregation uses
	 * the external column as-is. Only the last branch applies fUseUserFormat and the server format
	 * choice.
	 */
	public MeasureColumn(String dataItemIdentifier, String axis, String format,
			String underlyingDataType, String label, String executionAggregation,
			String nameOfExternalCol, String binOption, boolean fUseUserFormat,
			UniqueIdentifierProvider nameProvider,
			DataErrorHandlerInterface dataErrorHandler)
	{
		this();
		_dataItemIdentifier = dataItemIdentifier;
		
		if (axis != null) {
			_axis = axis;		
		}
		_executionAggregation = executionAggregation;
		// The applied aggregation starts equal to the execution aggregation and can be changed
		// later without touching the execution one.
		_appliedAggregation = executionAggregation;
		_label = label;
		// Defaulting here means every branch below, including the setup methods, receives a
		// non-null format.
		if (format == null)
		{
			// set default
			format = "BEST.";
		}
		//record the external column this measure refers to, if we have it
		if (nameOfExternalCol != null)
		{
			_externalColumnReferencesThisRefersToSet.add(nameOfExternalCol);
		}
		// A formatBin measure whose aggregation is countDistinct still goes through format
		// binning, not the count distinct setup.
		if (EqualsUtil.areEquals(binOption, "formatBin"))
		{
			setupFormatBinnedMeasure(format, underlyingDataType, nameOfExternalCol,
					nameProvider, dataErrorHandler);
		}
		else
		{
			//we need to do count distinct on the binned form.  We don't care about aggregating
			//on the binned form at any other time.
			boolean isCountDistinct = EqualsUtil.areEquals(executionAggregation, "countDistinct");
			if (isCountDistinct)
			{
				setupCountDistinctInformation(format, underlyingDataType, nameOfExternalCol,
						nameProvider, dataErrorHandler);
			}
			else
			{
				//the only formats applied on the server are character and user defined formats
				
				if (FormatUtil.isCharacterFormat(format))
				{
					//character column - keep its format on the server
					_formatToApplyOnServer = format;
				}
				else if (FormatUtil.isUserDefinedFormat(format))
				{
					//prompts
					_formatToApplyOnServer = format;
				}
				else
				{
					//all other formats use BEST32. on the server
					_formatToApplyOnServer = "BEST32.";
				}
				//integer based aggregations get a default integer display format
				//unless the user has chosen a format
				if (!fUseUserFormat && this.integerBasedAggregation())
				{
					format = "COMMA12.";
				}
				_format = format; //default
				_formatToApplyOnClient = format;
				// No calculated column is created on this path, so both forms point at the raw
				// external column.
				_binnedColumnName = nameOfExternalCol;
				_unbinnedColumnName = nameOfExternalCol;
			}
		}

	}
	
	/**
	 * Numeric sources get a generated binning column and their intervals from BinOptions. Other
	 * sources keep the raw column, with the format given a trailing dot so the server can
	 * aggregate on the formatted character values.
	 */
	private void setupFormatBinnedMeasure(String format, String underlyingDataType, String nameOfExternalCol,
			UniqueIdentifierProvider nameProvider,
			DataErrorHandlerInterface dataErrorHandler)
	{
		_format = format;
		_formatToApplyOnServer = format;
		// The client always shows the aggregated result with COMMA12., whatever format was used
		// for binning.
		_formatToApplyOnClient = "COMMA12."; //keep default.
		_aggregateOnBinnedForm = true;

		if (BidataConstants.isUnderlyingNumericValue(underlyingDataType))
		{
			//This means that format binning requires a calculated column
			//within the column list (not the where clause)
			setupCalculatedExpressionForBinningToFormat(format, underlyingDataType,
					nameOfExternalCol, nameProvider, dataErrorHandler);
		}
		else
		{
			//non numeric values are aggregated on as character values
			_formatToApplyOnServer = FormatUtil.addTrailingDotIfMissing(_formatToApplyOnServer);
			_binnedColumnName = nameOfExternalCol;
			_unbinnedColumnName = nameOfExternalCol;
		}
	}
	
	public boolean hasBinBeenExplicitlyCreated()
	{
		return _binExplicitlyCreated;
	}
	
	/**
	 * Chooses one of four cases. A user-defined format always gets a PUT column, numeric or not. A
	 * numeric source with any other format gets a bin expression. A non-numeric source with any
	 * other format is counted on the raw column with a dotted server format.
	 */
	private void setupCountDistinctInformation(String format, String underlyingDataType, String nameOfExternalCol,
			UniqueIdentifierProvider nameProvider,
			DataErrorHandlerInterface dataErrorHandler)
	{
		_format = format;		
		_formatToApplyOnServer = format;
		_formatToApplyOnClient = "COMMA12."; //keep default
		_aggregateOnBinnedForm = true;
		if (BidataConstants.isUnderlyingNumericValue(underlyingDataType))
		{
			if (FormatUtil.isUserDefinedFormat(format)) {
				//put to the format
				setupCalculatedExpressionForPutWithFormat(_format, nameOfExternalCol,
						nameProvider);
			}
			else
			{
				setupCalculatedExpressionForBinningToFormat(format, underlyingDataType,
						nameOfExternalCol, nameProvider, dataErrorHandler);
			}
		}
		else
		{
			if (FormatUtil.isUserDefinedFormat(format)) {
				//put to the format
				setupCalculatedExpressionForPutWithFormat(_format, nameOfExternalCol,
						nameProvider);
			}
			else
			{
				_formatToApplyOnServer = FormatUtil.addTrailingDotIfMissing(_formatToApplyOnServer);
				_binnedColumnName = nameOfExternalCol;
				_unbinnedColumnName = nameOfExternalCol;
			}
		}	
	}
	
	/**
	 * Builds a calculated column of the form name=PUT(column,format) and makes it the binned form.
	 * If nameProvider is null, the current _binnedColumnName is reused as the generated column's
	 * name.
	 */
	private void setupCalculatedExpressionForPutWithFormat(String format, String nameOfExternalCol,
			UniqueIdentifierProvider nameProvider)
	{
		//setting this to true is paramount to get the count distinct to work
		//if this remains as false, then the count distinct is done on
		//the unbinned forms
		_binExplicitlyCreated = true;
		_isBinnedColumnCalculated = true;

		//this method is used to call a put expression within a calculated column for the purposes 
		//of having the series appear in the legend correctly		
		StringBuilder buf = new StringBuilder();
		if (nameProvider != null)
		{
			_binnedColumnName = nameProvider.getUniqueCalcColumnIdentifier(null);
		}
		buf.append(_binnedColumnName);
		buf.append("=");
		String quotedName = CalculationExpressionHelper.quoteLasrColumnForUsage(nameOfExternalCol);
		String expr = this.constructPutExpression(format, quotedName);
		buf.append(expr);

		// An empty reference list is passed; the external column is already recorded in
		// _externalColumnReferencesThisRefersToSet by the caller.
		List<String> externalColReferences = new ArrayList<>();
		CalculatedColumn cc = new CalculatedColumn(_binnedColumnName, buf.toString(), externalColReferences);
		_calculatedColumnList.add(cc);
		// Overwrites the server format set by the caller, because the formatting now happens
		// inside the generated column.
		_formatToApplyOnServer = "BEST32.";
		// The raw column stays available as the unbinned form, so aggregation can still fall back
		// to it.
		_unbinnedColumnName = nameOfExternalCol;		
	}
	
	/**
	 * For a quoted name Q and a format that FormatUtil cleans to F, returns PUT(Q,F) with no space
	 * after the comma.
	 */
	private String constructPutExpression(String format, String quotedName)
	{		
		format = FormatUtil.cleanFormatForPutFunction(format);
		//create the expression that is going to be used along the lines of PUT(gender, $SEXR.)
		String result = "PUT("+quotedName+',' +format+')';
		return result;
	}
	
	/**
	 * Adds a binning column afterwards, from the current _format and _unbinnedColumnName, treating
	 * the source as "double". It appends to _calculatedColumnList and replaces _binnedColumnName,
	 * so _unbinnedColumnName must already be set.
	 */
	public void createBinForFormat(UniqueIdentifierProvider nameProvider, DataErrorHandlerInterface dataErrorHandler) {
		setupCalculatedExpressionForBinningToFormat(_format, "double", _unbinnedColumnName, nameProvider, dataErrorHandler);
	}
	
	/**
	 * Builds the calculated column name=expression, where the expression comes from BinOptions for
	 * this format and data type. It also copies the inner and outer intervals from those options,
	 * replacing any intervals set earlier.
	 */
	private void setupCalculatedExpressionForBinningToFormat(String format, String underlyingDataType,
			String nameOfExternalCol,
			UniqueIdentifierProvider nameProvider,
			DataErrorHandlerInterface dataErrorHandler)
	{
		//create the correct binExpression
		BinOptions binOption = BinOptions.getBinOption(format, underlyingDataType, dataErrorHandler);
		StringBuilder buf = new StringBuilder();
		_innerIntervalType = binOption.getInnerPeriod();
		_outerIntervalType = binOption.getOuterPeriod();
		
		//setting this to true is paramount to get the count distinct to work
		//if this remains as false, then the count distinct is done on
		//the unbinned forms
		_binExplicitlyCreated = true;
		_isBinnedColumnCalculated = true;
		
		if (nameProvider != null)
		{
			_binnedColumnName = nameProvider.getUniqueCalcColumnIdentifier(null);
		}
		buf.append(_binnedColumnName);
		buf.append("=");
		String quotedName = CalculationExpressionHelper.quoteLasrColumnForUsage(nameOfExternalCol);
		String expr = this.binExpression(quotedName, binOption);
		buf.append(expr);

		List<String> externalColReferences = new ArrayList<>();
		CalculatedColumn cc = new CalculatedColumn(_binnedColumnName, buf.toString(), externalColReferences);
		_calculatedColumnList.add(cc);
		_formatToApplyOnServer = "BEST32.";
		_unbinnedColumnName = nameOfExternalCol;		
	}
	
	/**
	 * Places the quoted column name into the expression template supplied by the bin options.
	 */
	private String binExpression(String quotedName, BinOptions binOptions)
	{
		String innerExpr = binOptions.getCalculatedColumnExpression();
		String result = ExpressionHelper.substituteSubExpressionIntoExpression(quotedName, innerExpr);
		return result;
	}
	
	/**
	 * True only once setupCalculatedExpressionForCalculation has run; binning or PUT columns alone
	 * do not set it.
	 */
	@Override
	public boolean isUnbinnedColumnCalculated()
	{
		return _calculatedColumn;
	}

	@Override
	public boolean isBinnedColumnCalculated()
	{
		return _isBinnedColumnCalculated;
	}


	/**
	 * Changes only the execution aggregation; the applied aggregation, formats and generated
	 * columns stay as they were.
	 */
	public void setExecutionAggregation(String newExec)
	{
		_executionAggregation = newExec;
	}
	
	public boolean integerBasedAggregation()
	{
		boolean b = DataAggregation.doesAggregationReturnInteger(_executionAggregation);
		return b;
	}

	/**
	 * Checks the current execution aggregation, which can differ from the one the constructor used
	 * to pick its path if setExecutionAggregation ran since.
	 */
	public boolean isCountDistinct() {
		return EqualsUtil.areEquals(_executionAggregation, "countDistinct");
	}

	
	public boolean isManyToOneFormatAppliedOnServer()
	{
		return FormatUtil.isManyToOneFormat(_formatToApplyOnServer);		
	}

	public void setIsPostAggregateCalculation(boolean fIspPostAggregateCalculation)
	{
		_postAggregateCalculation = fIspPostAggregateCalculation;
	}

	public boolean isPostAggregateCalculation()
	{
		return _postAggregateCalculation;
	}


	public boolean isPeriodCalculation() {
		return _periodCalculation;
	}

	/**
	 * Turns the measure into a total count over a constant 1 column. The new column is appended,
	 * so earlier calculated columns remain in the list but the new one becomes last and provides
	 * both column names. The applied aggregation is not changed.
	 */
	public void convertToFrequency(CalculationSupportInfo calculationSupportInfo) {
		
		_format = "COMMA12.";
		_formatToApplyOnServer = "BEST32.";
		_formatToApplyOnClient = "COMMA12.";
		_executionAggregation = "totalCount";
		this.setupCalculatedExpressionForOne(calculationSupportInfo);
	}

	/**
	 * Builds a hidden min measure over colName. It is flagged as needing the post-aggregate result
	 * and as not for transfer, so it feeds other calculations rather than the output.
	 */
	public static MeasureColumn getInstanceForReferenceDate(String tempName,
			String colName) {
		//create a measure column for the reference Date of a week based solution
		//it itself should not have an axis etc associated with
		MeasureColumn result = new MeasureColumn();
		result._dataItemIdentifier = tempName;
		result._axis = "column";
		result._label = "reference date";
		result._format = "BEST.";
		result._formatToApplyOnServer = "BEST32.";
		result._formatToApplyOnClient = "BEST.";
		result._executionAggregation = "min";
		result._appliedAggregation = result._executionAggregation;
		result._binnedColumnName = colName;
		result._unbinnedColumnName = colName;
		result._needPostAggregateResult = true;
		result._notForTransfer = true;
		return result;
	}

	/**
	 * Builds a total count over a generated constant 1 column; a null format becomes BEST16. for
	 * display.
	 */
	public static MeasureColumn getInstanceForFrequency(CalculationSupportInfo calculationSupportInfo,
			String dataItemIdentifier, String format, String axis, String label) {
		
		MeasureColumn result = new MeasureColumn();
		result._dataItemIdentifier = dataItemIdentifier;
		result._axis = axis;
		result._label = label;
		if (format == null)
		{
			format = "BEST16.";
		}
		result._format = format;
		result._formatToApplyOnServer = "BEST32.";
		result._formatToApplyOnClient = format;
		
		result._executionAggregation = "totalCount";
		result._appliedAggregation = result._executionAggregation;
		result.setupCalculatedExpressionForOne(calculationSupportInfo);
		return result;
	}

	public void addProperty(String propertyName, String propertyValue) {
		_propertyMap.put(propertyName, propertyValue);
	}

	@Override
	public String getProperty(String propertyName) {
		return _propertyMap.get(propertyName);
	}

	/**
	 * Builds a count over colName itself with no calculated column; binned and unbinned names are
	 * both colName.
	 */
	public static MeasureColumn getInstanceForCount(String tempName, String axisName,
			String label, String colName) {
		MeasureColumn result = new MeasureColumn();
		result._dataItemIdentifier = tempName;
		result._axis = axisName;
		result._label = label;
		result._format = "COMMA12.";
		result._formatToApplyOnServer =  "BEST32.";
		result._formatToApplyOnClient =  "COMMA12.";
		result._executionAggregation = "count";
		result._appliedAggregation = result._executionAggregation;
		result._binnedColumnName = colName;
		result._unbinnedColumnName = colName;
		return result;
	}
	
	/**
	 * Builds a hidden total count over a constant 1 column, flagged not for transfer and needing
	 * the post-aggregate result. _notForTransfer is set after the setup call, which does not touch
	 * it.
	 */
	public static MeasureColumn getInstanceForEmptyHiddenMeasure(
			CalculationSupportInfo calculationSupportInfo) {
		MeasureColumn result = new MeasureColumn();
		result._dataItemIdentifier = EMPTY_MEASURE_NAME;
		result._axis = "column";
		result._label = "";
		result._format = "BEST32.";
		result._formatToApplyOnServer = "BEST32.";
		result._formatToApplyOnClient = result._formatToApplyOnServer;
		result._executionAggregation = "totalCount";
		result._appliedAggregation = result._executionAggregation;
		result._needPostAggregateResult = true;
		result.setupCalculatedExpressionForOne(calculationSupportInfo);
		result._notForTransfer = true;
		return result;
	}
	
	/**
	 * Creates no calculated column: both column names stay null and the execution aggregation is
	 * null, and only the operation and its external references are stored. calculationSupportInfo
	 * is dereferenced, so it must not be null.
	 */
	public static MeasureColumn getInstanceForPostAggregegateCalculation(
			CalculationSupportInfo calculationSupportInfo, String dataItemIdentifier,
			String axis, String label, String format,
			CalculationOperation calculation) {
		MeasureColumn result = new MeasureColumn();
		result._dataItemIdentifier = dataItemIdentifier;
		result._axis = axis;
		result._label = label;
		if (format == null)
		{
			format = "BEST.";
		}
		result._format = format;
		result._formatToApplyOnServer = "BEST.";
		result._formatToApplyOnClient = format;
		result._executionAggregation = null; //no aggregation - need raw results first
		result._appliedAggregation = result._executionAggregation;

		result._calculationOperation = calculation;
		result._postAggregateCalculation = true;
		
		//populate external column references
		result._externalColumnReferencesThisRefersToSet.addAll(NamedColumnUtil.getExternalColumnReferencedThisCalculationIncludesImplicitly(calculation, 
				calculationSupportInfo.getNamedColumnList()));
		return result;
	}

	/**
	 * Builds a measure from a calculation, defaulting the aggregation to sum. For count distinct
	 * over a character result, the generated calculation column is fed into
	 * setupCountDistinctInformation as the external column. For other count distinct cases, a
	 * binning column is appended after the calculation column, and the measure aggregates on that
	 * binned form.
	 */
	public static MeasureColumn getInstanceForCalculation(
			CalculationSupportInfo calculationSupportInfo,
			String dataItemIdentifier, String axis, String label,
			String format, String executionAggregation,
			CalculationOperation calculation) {
		MeasureColumn result = new MeasureColumn();
		result._dataItemIdentifier = dataItemIdentifier;
		result._axis = axis;
		result._label = label;
		if (format == null)
		{
			format = "BEST.";
		}
		result._format = format;
		result._formatToApplyOnServer = "BEST.";
		result._formatToApplyOnClient = format;
		if (executionAggregation == null)
		{
			executionAggregation = "sum";
		}
		result._executionAggregation = executionAggregation;
		result._appliedAggregation = result._executionAggregation;
		
		//be careful with the setting order here
		result._externalColumnReferencesThisRefersToSet.addAll(NamedColumnUtil.getExternalColumnReferencedThisCalculationIncludesImplicitly(calculation, 
				calculationSupportInfo.getNamedColumnList()));

		// These intervals can be set again by setupCalculatedExpressionForCalculation and then
		// replaced by the bin options when count distinct binning follows.
		result._innerIntervalType = calculation.getInnerIntervalOnCalculation(
				calculationSupportInfo.getNamedColumnList());
		result._outerIntervalType = calculation.getOuterIntervalOnCalculation(
				calculationSupportInfo.getNamedColumnList());
		
		boolean isCountDistinct = EqualsUtil.areEquals(executionAggregation, "countDistinct");
		if (isCountDistinct)
		{
			//another special case
			if (calculation.outputsCharacterColumnRecursive(calculationSupportInfo.getNamedColumnList())) {
				result.setupCalculatedExpressionForCalculation(calculationSupportInfo,
						calculation);
				// Uses the calculation column's generated name, just assigned to
				// _binnedColumnName, as the source. With a non-user-defined format, both names end
				// up being that generated column.
				result.setupCountDistinctInformation(format, "character", result._binnedColumnName, calculationSupportInfo.getUniqueIdentifierProvider(),
						calculationSupportInfo.getDataErrorHandler());
			}
			else
			{
				//get the binned form
				result._aggregateOnBinnedForm = true;
				result.setupCalculatedExpressionForCalculation(calculationSupportInfo,
						calculation);
				String underlyingDataType = null;
				// Runs after the calculation column exists, so the list ends with the binning
				// column. The unbinned name becomes the calculation column, and a null data type
				// is passed to BinOptions.
				result.setupCalculatedExpressionForBinningToFormat(format, underlyingDataType, result._binnedColumnName, calculationSupportInfo.getUniqueIdentifierProvider(),
					calculationSupportInfo.getDataErrorHandler());
				//default format.
				result._formatToApplyOnClient = "BEST16.";
			}
		}
		else
		{
			//all other cases
			result.setupCalculatedExpressionForCalculation(calculationSupportInfo,
					calculation);
		}
		return result;
	}

	@Override
	public String getName() {
		return _dataItemIdentifier;
	}

	public void setName(String newName)
	{
		_dataItemIdentifier = newName;
	}
	
	public String getAxis()
	{
		return _axis;
	}

	public boolean isCalculatedColumn() {
		return _calculatedColumn;
	}

	@Override
	public String getFormat() {
		return _format;
	}
	@Override
	public String getFormatToApplyByClient()
	{
		return _formatToApplyOnClient;
	}
	
	@Override
	public String getFormatToApplyOnServer() {
		return _formatToApplyOnServer;
	}
	@Override
	public String getLabel() {
		return _label;
	}

	public String getExecutionAggregation() {
		return _executionAggregation;
	}
	
	public String getAppliedAggregation()
	{
		return _appliedAggregation;
	}
	
	public void setAppliedAggregation(String newAppliedAggregation)
	{
		_appliedAggregation = newAppliedAggregation;
	}

	@Override
	public boolean isNotForTransfer() {
		return _notForTransfer;
	}

	public boolean needPostAggregateResult() {
		return _needPostAggregateResult;
	}

	public void setNeedPostAggregateResult(boolean fNeedPostAggregateResult) {
		_needPostAggregateResult = fNeedPostAggregateResult;
	}

	public void setNotForTransfer()
	{
		_notForTransfer = true;
	}
	
	public void setForTransfer()
	{
		_notForTransfer = false;
	}
	
	/**
	 * Every measure reports itself as double, whatever the type of its source column.
	 */
	@Override
	public String getDataType() {
		return "double";
	}




	/**
	 * Wraps the constant 1.0 in a CalculationOperation and routes it through the normal
	 * calculation setup, so frequencies count rows by summing a generated column of ones.
	 */
	private void setupCalculatedExpressionForOne(
			CalculationSupportInfo calculationSupportInfo) {
		// add it in as a constant of 1
		
		double one = 1.0;   //this is created as a double constant
		CalculationOperation calculationOp = CalculationOperation.getInstanceForDouble(one, calculationSupportInfo.getDataErrorHandler());
		setupCalculatedExpressionForCalculation(calculationSupportInfo, calculationOp);		
	}


	/**
	 * Names a new calculated column, records the operation and its post-aggregate and period
	 * flags, and builds the clause unless either flag is set. It then appends the column and makes
	 * its name both the binned and the unbinned form. With a null calculation the name is empty
	 * and the expression keeps its previous value.
	 */
	private void setupCalculatedExpressionForCalculation(
			CalculationSupportInfo calculationSupportInfo,
			CalculationOperation calculation) {
		String generatedName = "";
		List<String> externalColumnReferences = new ArrayList<>();
		if (calculation != null) {
			generatedName = calculationSupportInfo.getUniqueIdentifierProvider()
					.getUniqueCalcColumnIdentifier(calculation);
			_calculationOperation = calculation;
			// Runs before the flags and the clause are computed from the same operation.
			_calculationOperation
					.recursivelyResolveLength(calculationSupportInfo);
			_postAggregateCalculation = calculation
					.containsPostAggregateFunctionRecursively();
			_periodCalculation = calculation
					.containsPeriodFunctionRecursively();
			
	        // post aggregate and period calculations get no calculation clause
	        if (!_postAggregateCalculation && !_periodCalculation) 
	        {
	            _calculatedColumnExpression = calculation.constructCalculationClause(
	                    calculationSupportInfo, generatedName, externalColumnReferences);
	        }

			_innerIntervalType = calculation
					.getInnerIntervalOnCalculation(calculationSupportInfo
							.getNamedColumnList());
			_outerIntervalType = calculation
					.getOuterIntervalOnCalculation(calculationSupportInfo
							.getNamedColumnList());			
		}
		
		_calculatedColumn = true;

		CalculatedColumn cc = new CalculatedColumn(generatedName, _calculatedColumnExpression,
				externalColumnReferences);
		// Appended at the end, so by the list's convention this column becomes the one that is
		// output.
		_calculatedColumnList.add(cc);
		_binnedColumnName = generatedName;
		_unbinnedColumnName = generatedName;
	}

	@Override
	public String getUnbinnedColumnName()
	{
		return _unbinnedColumnName;
	}

	public CalculationOperation getCalculationOperation()
	{
		return _calculationOperation;
	}
	
	@Override
	public String getBinnedColumnName() {
		return _binnedColumnName;
	}

	@Override
	public boolean hasCalculatedColumn() {
		// True for any measure that went through a setup method, including post-aggregate ones
		// whose entry carries no expression.
		return _calculatedColumnList.size() > 0;
	}

	@Override
	public List<CalculatedColumn> getCalculatedColumnList() {
		// Returns the live list; changes made by callers change this measure's columns.
		return _calculatedColumnList;
	}


	public void setAxis(String newAxis) {
		_axis = newAxis;
	}
	
	/**
	 * A measure without a calculation operation never refers to a total.
	 */
	public boolean calculationRefersToTotal(TotalType totalType)
	{
		if (_calculationOperation != null)
		{
			return _calculationOperation.refersToTotalRecursively(totalType);
		}
		return false;
	}

	public void addLinkedColumnIdentifier(String linkedColumnIdentifier) {
		_linkedColumnIdentifierList.add(linkedColumnIdentifier);
	}
	
	@Override
	public List<String> getLinkedColumnIdentifierList()
	{
		// Returns the live list, so additions by callers are seen by this measure.
		return _linkedColumnIdentifierList;
	}

	@Override
	public boolean isLinkedColumn() {
		return _isLinkedColumn;
	}
	
	public void setIsLinkedColumn(boolean fVal)
	{
		_isLinkedColumn = fVal;
	}


	public boolean getAggregateOnBinnedForm() {
		return _aggregateOnBinnedForm;
	}

	/**
	 * Measures never default to the binned form; callers check getAggregateOnBinnedForm instead.
	 */
	@Override
	public boolean getUseBinnedFormAsDefault() {
		return false;
	}

	@Override
	public boolean isBinnedNumeric() {
		return true;
	}

	@Override
	public boolean isUnbinnedNumeric() {
		return true;
	}

	@Override
	public boolean applyPutInWhereClause() {
		return false;
	}

	@Override
	public String getPutFormat() {
		return null;
	}

	@Override
	public Set<String> getExternalColumnReferencesThisRefersTo() {
		// Returns the live set; callers that add to it change this measure's references.
		return _externalColumnReferencesThisRefersToSet;
	}

	@Override
	public IntervalType getInnerIntervalType() {
		return _innerIntervalType;
	}

	@Override
	public IntervalType getOuterIntervalType() {
		return _outerIntervalType;
	}

	@Override
	public Number getColumnLength() {
		// Measures report no column length.
		return NumberUndefined.UNDEFINED_NUMBER;
	}

	/**
	 * Only set through its setter and carried over by the copy constructor.
	 */
	public String getHighCardinalityTempTableColumnName() {
		return _highCardinalityTempTableColumnName;
	}

	public void setHighCardinalityTempTableColumnName(String highCardinalityTempTableColumnName) {
		this._highCardinalityTempTableColumnName = highCardinalityTempTableColumnName;
	}

	@Override
	public List<AssociatedColumn> getAssociatedColumnList() {
		// Returns null rather than an empty list, so callers must check for null before iterating.
		return null;
	}
	
	@Override
	public boolean isIncludeAssociatedColumns() {
		return false;
	}
}
