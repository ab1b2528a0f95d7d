package com.ralnoro.bidata.query;

import com.ralnoro.bicommon.shared.logging.LogImpl;
import com.ralnoro.bidata.dataprovider.DataProviderManagerInterface;
import com.ralnoro.bidata.datasource.DataSourceInterface;
import com.ralnoro.bidata.error.DataErrorHandler;
import com.ralnoro.bidata.error.DataErrorHandlerInterface;
import com.ralnoro.bidata.externalGeo.GeoExternalDefinition;
import com.ralnoro.bidata.packager.result.QueryInteractiveModifiers;
import com.ralnoro.bidata.query.Measure.MeasureColumn;
import com.ralnoro.bidata.query.calculation.CalculationOperation;
import com.ralnoro.bidata.query.dataitem.DataItemCardinalityInterface;
import com.ralnoro.bidata.query.datastep.DataStepOperation;
import com.ralnoro.bidata.query.datastep.DataStepOperators;
import com.ralnoro.bidata.query.datastep.DataSteps;
import com.ralnoro.bidata.query.filter.Filter;
import com.ralnoro.bidata.query.limit.QueryLimits;
import com.ralnoro.bidata.query.sort.QuerySortDefinition;
import com.ralnoro.bidata.reportModel.ReportModelManagerInterface;
import com.ralnoro.bidata.result.InternalResultInterface;
import com.ralnoro.bidata.result.RowMetadata;
import com.ralnoro.bidata.result.SingleResult;
import com.ralnoro.bidata.result.rank.CategorySubdivision;
import com.ralnoro.bidata.servercontext.ServerContextInterface;
import com.ralnoro.bidata.util.EqualsUtil;
import com.ralnoro.bidata.util.Rom.RomUtilDataDefinition;
import com.ralnoro.bidata.util.RomUtil;
import com.ralnoro.bireport.models.rom.data.live.RomAbstractDataItem;
import com.ralnoro.bireport.models.rom.data.live.RomDataDefinition;
import com.ralnoro.bireport.models.rom.data.live.RomDataItem;
import com.ralnoro.bireport.models.rom.data.live.RomDataSource;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Logger;
import com.ralnoro.bidata.query.abstractExpression.GenericOperand;
import com.ralnoro.bidata.query.abstractExpression.OperandInterface;
import com.ralnoro.bidata.query.calculation.CalculationOperators;
import com.ralnoro.bidata.query.calculation.ReferencedDataItem;
import com.ralnoro.bidata.query.datastep.DataStepOperandInterface;
import com.ralnoro.bidata.query.datastep.OrderedListDataStepOperand;
import com.ralnoro.bidata.query.filter.expression.function.FilterDomain;
import com.ralnoro.bidata.query.lasr.LasrQueryRunnerHelper;
import com.ralnoro.bidata.result.postAggregate.IntervalType;
import com.ralnoro.bidata.util.CollectionUtil;
import com.ralnoro.bidata.util.DataSourceUtil;
import com.ralnoro.bidata.util.IdentifierHelper;
import com.ralnoro.bidata.util.Rom.RomUtilGroup;
import com.ralnoro.bidata.util.Rom.RomUtilRank;
import com.ralnoro.bireport.models.rom.data.live.definition.RomParentDataDefinition;
import com.ralnoro.bidata.error.DataError;
import com.ralnoro.bidata.error.ErrorLevel;
import com.ralnoro.bidata.error.ErrorType;
import com.ralnoro.bidata.query.calculation.CalculationExpressionParser;
import com.ralnoro.bireport.models.rom.data.live.RomCalculatedItem;
import java.util.Iterator;
import com.ralnoro.bidata.query.sort.DataItemSortDefinition;
import com.ralnoro.bidata.query.sort.SortHelper;
import com.ralnoro.bidata.result.postAggregate.TotalType;
import com.ralnoro.bidata.datasource.LasrDataIdentifier;
import com.ralnoro.bidata.datasource.LasrDataSource;
import com.ralnoro.bidata.embeddeddata.EmbeddedColumn;
import com.ralnoro.bidata.embeddeddata.EmbeddedResult;
import com.ralnoro.bidata.externalGeo.AssociatedColumnInfo;
import com.ralnoro.bidata.query.datastep.GenericDataStepOperand;
import com.ralnoro.bidata.result.postAggregate.PostAggregateCalculationHelper;
import com.ralnoro.bidata.servercontext.ServerContext;
import com.ralnoro.bireport.models.rom.data.live.definition.RomQueryDataItem;
import com.ralnoro.bidata.result.rank.RankHelper;
import java.util.Collections;
import com.ralnoro.bidata.query.sort.AxisSortDefinition;
import com.ralnoro.bidata.datasource.LasrDataSourceComponent;
import com.ralnoro.bidata.query.filter.expression.function.FilterOperation;
import com.ralnoro.bidata.query.filter.expression.string.FilterExpressionParser;
import com.ralnoro.bidata.util.Rom.RomUtilSort;
import com.ralnoro.bireport.models.expression.FilterExpression;
import com.ralnoro.bireport.models.rom.data.live.RomExpression;
import com.ralnoro.bireport.models.rom.data.live.RomFilterItem;
import com.ralnoro.bireport.models.rom.data.live.RomRelationalFilterItem;
import com.ralnoro.bireport.models.rom.expression.RomFilterExpression;
import com.ralnoro.bidata.query.calculation.GenericCalculationOperand;
import com.ralnoro.bireport.models.rom.data.live.RomMultidimensionalQuery;
import com.ralnoro.bireport.models.rom.data.live.RomRelationalQuery;
import com.ralnoro.bidata.query.abstractExpression.AbstractOperation;
import com.ralnoro.bidata.query.filter.expression.string.FilterExpressionHelper;
import com.ralnoro.bidata.query.lasr.RangeMeasuringRunner;
import com.ralnoro.bidata.result.postAggregate.PeriodMeasure;
import com.ralnoro.bidata.util.Rom.RomUtilNavigationStep;
import com.ralnoro.bidata.query.calculation.CalculationSupportInfo;
import com.ralnoro.bidata.result.GrandTotalHelper;
import java.nio.charset.Charset;

public class QueryProperties implements QueryPropertiesInterface
{
	private String _name;
	private String _queryIdentifier;
	
	private static Logger _Logger;
	static
	{
		LogImpl log = new LogImpl(QueryProperties.class.getName());
		_Logger = log.getLogger();
	}

	private Filter _dataDetailFilter = new Filter();
	private Filter _brushDetailFilter = new Filter();
	private Filter _dataAggregateFilter = new Filter();
	private ServerContextInterface _serverContext;
	private RomDataDefinition _romDataDefinition;
	private DataSourceInterface _dataSource;
	/**
	 * Constructors replace this default only with a non-null handler, so it is non-null after any
	 * constructor.
	 */
	private DataErrorHandlerInterface _dataErrorHandler = new DataErrorHandler();
	private DataProviderManagerInterface _dataProviderManager;
	private DataSteps _dataSteps = new DataSteps();
	private DataSteps _userInjectedDataSteps;
	private List<DataItemCardinalityInterface> _dataItemCardinalityList = new ArrayList<DataItemCardinalityInterface>();
	private Set<String> _tempTablesToDeleteSet = new HashSet<String>();
	private List<Hierarchy> _hierarchyList = new ArrayList<Hierarchy>();
	private List<MeasureColumn> _measureList = new ArrayList<MeasureColumn>();
	private Map<String, String> _timeFrameIdentifierToReferenceDateIdentifierMap = new HashMap<String, String>();
	private Map<String, CalculationOperation> _calculationOperationMap = new HashMap<String, CalculationOperation>();
	private Map<String, String> _calculationStringToPeriodIdentifierMap = new HashMap<String, String>();
	private InternalResultInterface _internalResultToAggregate = null;
	private boolean _aggregatableDetail;
	private String _totalCountColumnIdentifier = null;
	private boolean _outputHierarchyWithLevelName = false;
	private boolean _includeMissingValues = true;
	private boolean _tryNewCode = false;
	private boolean _isCrossAxisQuery = false;    // true when a query has a cross axis in the request
	private RowMetadata _allRowMetadata = null;
	private boolean _rendersNothingIfClientRowCountExceeded = false;
	private GeoExternalDefinition _geoExternalDefinition = null;
	private String _brushedColumnName = null;
	
	private static int DEFAULT_BIN_COUNT = 40;
	private boolean _brushColumnRequested = false;
	private boolean _partiallyAggregatedData = false;
	private QueryLimits _queryLimits;
	private int _recursiveCountOnQueriesToPreventInfiniteLoop;
	private ReportModelManagerInterface _reportModelManager = null;
	private String _reportIdentifier;
	private boolean _detail = false;
	private QuerySortDefinition _sortDefinition = new QuerySortDefinition();
	private boolean _sortingHappeningOnOuterRunner = false;
	/**
	 * This is the fallback when neither the locale argument nor the data source supplies a locale.
	 */
	private Locale _locale = Locale.getDefault();
	private long _queryStartTimeMilliseconds = 0;
	private boolean _truncationIsSevereError = false;
	private boolean _totalsOnBottom = true;
	private boolean _totalsRequestedByClient = false; // does the client ask for any total info
	private boolean _totalAreNotDuplicated = false;  // under certain circumstances do not step query to append total rows
	private UniqueIdentifierProvider _uniqueIdentifierProvider = new UniqueIdentifierProvider();

	private RankDefinition _rankDefinition = new RankDefinition();
	private Map<String, CategorySubdivision> _dataItemIdentifierToCatgorySubdivisionMap = new HashMap<String, CategorySubdivision>();
	private List<QueryInteractiveModifiers> _queryInteractiveModifierList = null;
	private SingleResult _grandTotalResult = new SingleResult();
	
	public QueryProperties()
	{
		
	}
	
	/**
	 * Builds a definition holding only the data source. Count-distinct measures are removed and
	 * missing values are excluded.
	 */
	public QueryProperties (ServerContextInterface serverContextInterface, RomDataSource romDataSource, Locale locale,
							DataErrorHandlerInterface dataErrorHandler, QueryLimits queryLimits)
	{	
		_queryStartTimeMilliseconds = System.currentTimeMillis();
		_serverContext = serverContextInterface;
		if (dataErrorHandler != null)
		{
			_dataErrorHandler = dataErrorHandler;
		}
		_reportModelManager = getReportModelManager(serverContextInterface);
		
		if (serverContextInterface != null)
		{
			_dataProviderManager = serverContextInterface.getDataProviderManager();
		}
		if (locale != null)
		{
			_locale = locale;
		}
		// queryLimits must be non-null; it is dereferenced before any check.
		_dataSource = getAndInitializeDataProvider(_dataProviderManager, romDataSource, queryLimits.getFastSocketTimeout());
		// On a severe error construction stops here, leaving _queryLimits and _romDataDefinition
		// null. Callers must check the error handler before using this instance.
		if (_dataErrorHandler.severeErrorExists())
		{
			return;
		}
		if (_dataSource != null)
		{
			// A locale supplied by the data source replaces the one set above.
			if (_dataSource.getDataSourceLocale() != null)
			{
				_locale = _dataSource.getDataSourceLocale();
			}
		}
		queryLimits.setDataSourceAndErrorHandler(_dataSource, _dataErrorHandler);
		_queryLimits = queryLimits;
		_romDataDefinition = new RomDataDefinition(); // construct a data definition for this query
		_romDataDefinition.setDataSource(romDataSource);
		// Subset filters must be added before hierarchies and measures referenced in filters are
		// constructed, so those references are found.
		this.traverseRomToAddDataSubsetFilters(_romDataDefinition, _dataDetailFilter);
		this.traverseRomToSetupMeasuresForMeasureDetails(romDataSource);
		this.constructHierarchiesAndMeasuresReferencedInFilterThatDontExistYet(_dataDetailFilter);
        this.setupStartingHierarchyMarkingForDataGathering();
        removeCountDistinctMeasures();
        // Here missing values are excluded; the cardinality constructor includes them.
        _includeMissingValues = false;
	}
	
	/**
	 * This assigns a new empty filter rather than clearing the old one, so any holder of the
	 * previous Filter keeps its contents.
	 */
	public void removePostAggregateFilters()
	{
		_dataAggregateFilter = new Filter();
	}

	/**
	 * Builds a query used for cardinality checks over the given business items.
	 */
	public QueryProperties (RomDataSource romDataSource, ServerContextInterface serverContextInterface, Locale locale,
							DataErrorHandlerInterface dataErrorHandler, QueryLimits queryLimits, List<String> businessItemIdentifierList)
	{
		if (locale != null)
		{
			_locale = locale;
		}
		_queryStartTimeMilliseconds = System.currentTimeMillis();
		_serverContext = serverContextInterface;
		if (dataErrorHandler != null)
		{
			_dataErrorHandler = dataErrorHandler;
		}
		_reportModelManager = getReportModelManager(serverContextInterface);
		if (serverContextInterface != null)
		{
			_dataProviderManager = serverContextInterface.getDataProviderManager();
		}
		_dataSource = getAndInitializeDataProvider(_dataProviderManager, romDataSource, queryLimits.getFastSocketTimeout());
		if (_dataErrorHandler.severeErrorExists())
		{
			return;
		}
		if (_dataSource != null)
		{
			if (_dataSource.getDataSourceLocale() != null)
			{
				_locale = _dataSource.getDataSourceLocale();
			}
		}
		queryLimits.setDataSourceAndErrorHandler(_dataSource, _dataErrorHandler);
		_queryLimits = queryLimits;
		// The server limit is one above the data panel limit. For example, a panel limit of 100
		// asks the server for up to 101 distinct values, so a 101st value shows the panel limit is
		// exceeded.
		_queryLimits.setDistinctCountServerLimit(_queryLimits.getDistinctCountDataPanelLimit() + 1);
		_romDataDefinition = new RomDataDefinition(); // construct a data definition for this query
		_romDataDefinition.setDataSource(romDataSource);
		this.traverseRomToAddDataSubsetFilters(_romDataDefinition, _dataDetailFilter);
		this.traverseRomToSetupCategoriesForCardinalityChecks(romDataSource, businessItemIdentifierList);
		this.constructHierarchiesAndMeasuresReferencedInFilterThatDontExistYet(_dataDetailFilter);
        this.setupStartingHierarchyMarkingForDataGathering();
        _includeMissingValues = true;
	}
	
	public QueryProperties ( ServerContextInterface serverContextInterface, RomDataItem romDataItem,
			RomDataSource romDataSource, Locale locale, DataErrorHandlerInterface dataErrorHandler, QueryLimits queryLimits)
	{
		this(serverContextInterface, (RomAbstractDataItem)romDataItem, romDataSource, locale, dataErrorHandler, queryLimits);
	}
	
	/**
	 * Builds a query for a single data item; the query name comes from the definition constructed
	 * for that item.
	 */
	public QueryProperties ( ServerContextInterface serverContextInterface, RomAbstractDataItem romDataItem,
							 RomDataSource romDataSource, Locale locale, DataErrorHandlerInterface dataErrorHandler, QueryLimits queryLimits)
	{
		if (locale != null)
		{
			_locale = locale;
		}
		_queryStartTimeMilliseconds = System.currentTimeMillis();
		_serverContext = serverContextInterface;

		if (dataErrorHandler != null)
		{
			_dataErrorHandler = dataErrorHandler;
		}
		_reportModelManager = getReportModelManager(serverContextInterface);
		if (serverContextInterface != null)
		{
			_dataProviderManager = serverContextInterface.getDataProviderManager();
		}
		_dataSource = getAndInitializeDataProvider(_dataProviderManager, romDataSource, queryLimits.getFastSocketTimeout());
		if (_dataErrorHandler.severeErrorExists())
		{
			return;
		}
		if (_dataSource != null)
		{
			if (_dataSource.getDataSourceLocale() != null)
			{
				_locale = _dataSource.getDataSourceLocale();
			}
		}
		queryLimits.setDataSourceAndErrorHandler(_dataSource, _dataErrorHandler);
		_queryLimits = queryLimits;
		_romDataDefinition = RomUtil.constructRomDataDefinitionForRomDataItem(romDataItem, romDataSource);
		_name = _romDataDefinition.getName();
		this.traverseRomToAddDataSubsetFilters(_romDataDefinition, _dataDetailFilter);
		// The item's hierarchy is built before the filter pass, so hierarchies the filters
		// reference are only added if still missing.
		this.constructHierarchyFromDataItem(romDataItem);
		this.constructHierarchiesAndMeasuresReferencedInFilterThatDontExistYet(_dataDetailFilter);
		this.setupStartingHierarchyMarkingForDataGathering();
	}
	
	public void setName (String value)
	{
		_name = value;
	}
	
	/**
	 * Logs the step time and the time since query start. For example, with a start of 900, timeOne
	 * 1000 and timeTwo 1250, it logs 250 and 350 milliseconds.
	 */
	public void debugLogTime (long timeOne, long timeTwo, Class cls)
	{
		if (_Logger.isDebugEnabled())
		{
			long timeElapsed = timeTwo - timeOne;
			long totalElapsed = timeTwo - _queryStartTimeMilliseconds;
			String value = " time elapsed:"+timeElapsed + "milliseconds, total elapsed:" + totalElapsed + "\n";
			value = cls.getCanonicalName() + value;
			debugLog(value, null);
		}
	}

	public void debugLogTime (long timeOne, long timeTwo, String messageValue)
	{
		if (_Logger.isDebugEnabled())
		{
			long timeElapsed = timeTwo - timeOne;
			long totalElapsed = timeTwo - _queryStartTimeMilliseconds;
			String value = " time elapsed:"+timeElapsed + "milliseconds, total elapsed:" + totalElapsed + "\n";
			value = messageValue + value;
			debugLog(value, null);
		}
	}
	
	public void debugLog(String value)
	{
		if (_Logger.isDebugEnabled())
		{
			_Logger.debug(value);
		}
	}

	/**
	 * The object's toString() is evaluated only when debug logging is enabled and the object is
	 * non-null.
	 */
	public void debugLog(String value, Object private_Object)
	{
		if (_Logger.isDebugEnabled())
		{
			_Logger.debug(value);
			if (private_Object != null)
			{
				_Logger.debug(private_Object.toString());
			}
		}
	}

	public QueryProperties ( ServerContextInterface serverContextInterface, RomDataDefinition romDataDefinition,
							 Filter dataDetailFilter, Filter brushDetailFilter,  Locale locale,
							 List<DataItemCardinalityInterface> dataItemCardinalityList,	DataSteps dataSteps,
							 DataErrorHandlerInterface dataErrorHandler, QueryLimits queryLimits )
	{
		this(serverContextInterface, romDataDefinition, dataDetailFilter, brushDetailFilter,  locale, dataItemCardinalityList,	dataSteps,
				dataErrorHandler, queryLimits, null);
	}
	
	public List<QueryInteractiveModifiers> getQueryInteractiveModifierList()
	{
		return _queryInteractiveModifierList;
	}
			
	/**
	 * Main constructor. A null queryLimits becomes a default instance. The data source, limits,
	 * filters and cardinality list are set only when the definition has relational or
	 * multidimensional queries.
	 */
	public QueryProperties ( ServerContextInterface serverContextInterface, RomDataDefinition romDataDefinition,
							  Filter dataDetailFilter, Filter brushDetailFilter,  Locale locale,
							 List<DataItemCardinalityInterface> dataItemCardinalityList,	DataSteps dataSteps,
							  DataErrorHandlerInterface dataErrorHandler, QueryLimits queryLimits,
							 List<QueryInteractiveModifiers> queryInteractiveModifierList)
	{
		_queryInteractiveModifierList = queryInteractiveModifierList;
		if (queryInteractiveModifierList != null)
		{
			if (queryInteractiveModifierList.size() > 0)
			{
				// Only the first modifier decides whether the data is partially aggregated.
				_partiallyAggregatedData = queryInteractiveModifierList.get(0).getPartiallyAggregatedData();
			}
		}

		if (queryLimits == null)
		{
			queryLimits = new QueryLimits();
		}
		// This runs before any null check, so romDataDefinition may be null here.
		_isCrossAxisQuery = isMultidimensionalQuery(romDataDefinition);
		_queryStartTimeMilliseconds = System.currentTimeMillis();
		_serverContext = serverContextInterface;
		_romDataDefinition = romDataDefinition;
		// This keeps the caller's own DataSteps object, not a copy.
		_userInjectedDataSteps = dataSteps; // save this copy for subsequent processing                       


		if (locale != null)
		{
			_locale = locale;
		}
		if (dataErrorHandler != null)
		{
			_dataErrorHandler = dataErrorHandler;
		}
		if (_romDataDefinition != null)
		{
			_name = _romDataDefinition.getName();
		}
		_reportModelManager = getReportModelManager(serverContextInterface);
		// For a definition with only pluggable queries, _queryLimits and _dataSource stay null and
		// the filter and cardinality arguments are ignored.
		if (doRelationalOrMultidimensionalQueriesExist(_romDataDefinition))
		{
			RomDataSource romDataSource = null;
			if (serverContextInterface != null)
			{
				_dataProviderManager = serverContextInterface.getDataProviderManager();
			}
			if (romDataDefinition != null)
			{
				romDataSource = romDataDefinition.getDataSource();
			}
			_dataSource = getAndInitializeDataProvider(_dataProviderManager, romDataSource, queryLimits.getFastSocketTimeout());
			if (_dataErrorHandler.severeErrorExists())
			{
				return;
			}
			if (_dataSource != null)
			{
				if (_dataSource.getDataSourceLocale() != null)
				{
					_locale = _dataSource.getDataSourceLocale();
				}
			}
			// don't continue with construction if we already had a problem that requires us to stop.
			if (QueryHelper.shouldQueryStopExecution(this))
			{
				return;
			}
			// Limits are assigned only after both early returns, so a stopped construction leaves
			// _queryLimits null.
			_queryLimits = queryLimits;
			queryLimits.setDataSourceAndErrorHandler(_dataSource, _dataErrorHandler);
			
			if (dataDetailFilter != null)
			{
				_dataDetailFilter = dataDetailFilter;
			}
			if (brushDetailFilter != null)
			{
				_brushDetailFilter = brushDetailFilter;
			}
			if (dataItemCardinalityList != null)
			{
				_dataItemCardinalityList = dataItemCardinalityList;
			}
			// Junk the original _dataSteps object we were given, replace it with a fresh instance.
			_dataSteps = new DataSteps();
			// dataSteps must be non-null on this path.
			_outputHierarchyWithLevelName = dataSteps.isOperatorUsed(DataStepOperators.hierarchyWithLevelName);
		}
		// This receives the caller's dataSteps, not the fresh _dataSteps created above.
		setRomDataDefinitionAndInitializeInternalModel(romDataDefinition, dataSteps);

		// Passing this means toString() runs only when debug logging is enabled.
		debugLog("Initiating query", this);
		long timeDuration = System.currentTimeMillis();
		debugLogTime(_queryStartTimeMilliseconds, timeDuration, "query constructor");
	}
	
	public boolean doRelationalOrMultidimensionalQueriesExist(RomDataDefinition romDataDefinition)
	{
		boolean value = RomUtilDataDefinition.hasAnyNonPluggableQuery(romDataDefinition);
		return value;
	}
	
	public boolean doPluggableQueriesExist()
	{
		boolean value = RomUtilDataDefinition.hasAnyPluggableQuery(_romDataDefinition);
		return value;
	}
	
	/**
	 * True only for a parent data definition whose child relationship is exactly "independent".
	 */
	public boolean isIndependentChildParent()
	{
		boolean value = false;
		
		if (isParentDataDefinition())
		{
			String childRelationship = RomUtilDataDefinition.getChildRelationshipOnParentDataDefinition(_romDataDefinition);
			if (EqualsUtil.areEquals(childRelationship, "independent"))
			{
				value = true;
			}
		}
		return value;
	}
	
	/**
	 * Clears both the brush filter and the brush column request, so later steps see no brushing.
	 */
	public void eliminateBrushInformation()
	{
		_brushDetailFilter = new Filter();
		_brushColumnRequested = false;
	}
	
	public DataSourceInterface getDataSource()
	{
		return _dataSource;
	}

	public void setDataSource (DataSourceInterface dataSource)
	{
		_dataSource = dataSource;
	}

	/**
	 * Copies share the server context, data definition, data source, error handler, temp table
	 * set, the two identifier maps, unique identifier provider, row metadata and grand total
	 * result. Filters, data steps, rank, hierarchies, measures, limits and sort are copied. The
	 * calculation operation map and subdivision map start empty.
	 */
	public QueryProperties(QueryProperties queryProperties)
	{
		_serverContext = queryProperties._serverContext;
		_dataProviderManager = queryProperties._dataProviderManager;
		_romDataDefinition =queryProperties._romDataDefinition;
		_locale = queryProperties._locale;  // use same reference
		_dataSource =queryProperties._dataSource;
		_dataErrorHandler =queryProperties._dataErrorHandler;
		// One set is shared by every copy, so temp tables registered through any copy are seen by
		// all of them.
		_tempTablesToDeleteSet=queryProperties._tempTablesToDeleteSet;
		_timeFrameIdentifierToReferenceDateIdentifierMap=queryProperties._timeFrameIdentifierToReferenceDateIdentifierMap;
		_calculationStringToPeriodIdentifierMap=queryProperties._calculationStringToPeriodIdentifierMap;
		if (queryProperties._queryInteractiveModifierList != null)
		{
			_queryInteractiveModifierList = new ArrayList<QueryInteractiveModifiers>();
			_queryInteractiveModifierList.addAll(queryProperties._queryInteractiveModifierList);
		}
		_dataDetailFilter = new Filter(queryProperties._dataDetailFilter);
		_brushDetailFilter = new Filter(queryProperties._brushDetailFilter);
		_dataAggregateFilter = new Filter(queryProperties._dataAggregateFilter);
		_reportIdentifier =queryProperties._reportIdentifier;
		_internalResultToAggregate =queryProperties._internalResultToAggregate;

		_dataItemCardinalityList = new ArrayList<DataItemCardinalityInterface>(queryProperties._dataItemCardinalityList); 
		_dataSteps = new DataSteps(queryProperties._dataSteps);
		_rankDefinition = new RankDefinition(queryProperties._rankDefinition);
		// Each hierarchy is copied and added through addHierarchy; null entries are dropped.
		_hierarchyList = new ArrayList<Hierarchy>();
		for (Hierarchy h : queryProperties._hierarchyList)
		{
			if (h != null)
			{
				Hierarchy newHierarchy = new Hierarchy(h);
				this.addHierarchy(newHierarchy);
			}
		}
		_measureList = new ArrayList<MeasureColumn>();
		// Unlike the hierarchy loop, this loop does not skip null entries.
		for (MeasureColumn m : queryProperties._measureList)
		{
			MeasureColumn newMeasure = new MeasureColumn(m); // this does a copy;
			this.addMeasure(newMeasure);
		}

		_outputHierarchyWithLevelName = queryProperties._outputHierarchyWithLevelName;
		_brushedColumnName = queryProperties._brushedColumnName;
		_partiallyAggregatedData = queryProperties._partiallyAggregatedData;
		_queryLimits = new QueryLimits(queryProperties._queryLimits);
		_brushColumnRequested = queryProperties._brushColumnRequested;
		_name = queryProperties._name;
		_userInjectedDataSteps = new DataSteps(queryProperties._userInjectedDataSteps);
		// The recursion count carries into copies, so a copy made during a nested query keeps
		// counting from the source's value.
		_recursiveCountOnQueriesToPreventInfiniteLoop=queryProperties._recursiveCountOnQueriesToPreventInfiniteLoop;
		_reportModelManager=queryProperties._reportModelManager;
		_sortDefinition = new QuerySortDefinition(queryProperties._sortDefinition);
		_detail=queryProperties._detail;
		_sortingHappeningOnOuterRunner=queryProperties._sortingHappeningOnOuterRunner;
		// Copies keep the source's start time, so "total elapsed" in debugLogTime also counts time
		// spent before the copy.
		_queryStartTimeMilliseconds=queryProperties._queryStartTimeMilliseconds;
		_truncationIsSevereError=queryProperties._truncationIsSevereError;
		_rendersNothingIfClientRowCountExceeded = queryProperties._rendersNothingIfClientRowCountExceeded;
		_totalsOnBottom=queryProperties._totalsOnBottom;
		_totalAreNotDuplicated=queryProperties._totalAreNotDuplicated;
		_includeMissingValues=queryProperties._includeMissingValues;
		_tryNewCode = queryProperties._tryNewCode;
		_totalsRequestedByClient=queryProperties._totalsRequestedByClient;
		// The provider is shared so that identifiers handed out by a copy and by its source do not
		// collide.
		_uniqueIdentifierProvider=queryProperties._uniqueIdentifierProvider;
		_isCrossAxisQuery=queryProperties._isCrossAxisQuery;
		_aggregatableDetail=queryProperties._aggregatableDetail;
		_allRowMetadata=queryProperties._allRowMetadata;
		_grandTotalResult=queryProperties._grandTotalResult;
		_queryIdentifier = queryProperties._queryIdentifier;
		_geoExternalDefinition = queryProperties._geoExternalDefinition;
	}
	
	public boolean getTruncationIsSevereError()
	{
		return _truncationIsSevereError;
	}
	
	/**
	 * When true, exceeding the client row count yields an empty result
	 * instead of a severe error.
	 */
	public boolean getRendersNothingIfClientRowCountExceeded()
	{
		return _rendersNothingIfClientRowCountExceeded;
	}
	
	public void setTruncationIsSevereError(boolean value)
	{
		_truncationIsSevereError = value;
	}
	
	public void incrementRecursiveQueryCount()
	{
		_recursiveCountOnQueriesToPreventInfiniteLoop++;
	}
	
	public int getRecursiveCountOnQueriesToPreventInfiniteLoop()
	{
		return _recursiveCountOnQueriesToPreventInfiniteLoop;
	}
	
	public DataSteps getUserInjectedDataSteps()
	{
		return _userInjectedDataSteps;
	}

	public void setDataSteps(DataSteps dataSteps)
	{
		_dataSteps = dataSteps;
	}
	
	/**
	 * Only the working data steps are emptied; the user-injected steps are still copied from this
	 * instance.
	 */
	public QueryProperties copyWithoutDataSteps()
	{
		QueryProperties newQueryProperties = new QueryProperties (this);
		newQueryProperties._dataSteps = new DataSteps();
		return newQueryProperties;
	}
	
	/**
	 * Ignored silently when _dataSteps is null, which setDataSteps(null) allows.
	 */
	public void addDataStepOperation (DataStepOperation dataStepOperation)
	{
		if (_dataSteps != null)
		{
			_dataSteps.addDataStep(dataStepOperation);
		}
	}
	
	/**
	 * Rank "other" buckets and size subdivisions must not restrict a grand total, so those two
	 * domains are removed from the detail and brush filters. The aggregate filter is left alone.
	 * Each field is replaced by a copy rather than edited in place.
	 */
	public void cleanFiltersForGrandTotal() {
		
		Set<FilterDomain>   removeFilterDomainSet = new HashSet<FilterDomain>();

		removeFilterDomainSet.add(FilterDomain.OTHER_FROM_RANK);
		
		removeFilterDomainSet.add(FilterDomain.SUBDIVISION_FOR_SIZE);
		
		if(_dataDetailFilter != null){
			_dataDetailFilter  = Filter.getCopyRemovingFilterDomainSet(_dataDetailFilter, removeFilterDomainSet);
		}
		
		if(_brushDetailFilter != null){
			_brushDetailFilter  = Filter.getCopyRemovingFilterDomainSet(_brushDetailFilter, removeFilterDomainSet);
		}
	}
	
	
	@Override
	public void setDataDetailFilter(Filter dataFilter) {
		if (dataFilter == null){
			dataFilter = new Filter();
		}
		_dataDetailFilter =  dataFilter;
	}
	

	public void setBrushFilter(Filter brushFilter) {
		if (brushFilter == null){
			brushFilter = new Filter();
		}
		_brushDetailFilter = brushFilter;	}

	
	/**
	 * The brush filter is extended only when it already defines a filter. An empty brush means no
	 * brushing, and adding a condition to it would turn brushing on.
	 */
	public void addDetailFilterToDataAndBrush(Filter addedFilter) {
		if (addedFilter != null){
			_dataDetailFilter = new Filter(_dataDetailFilter, addedFilter);
			if (_brushDetailFilter != null && _brushDetailFilter.isFilterDefined()) {
				_brushDetailFilter = new Filter(_brushDetailFilter, addedFilter);
			}
		}
	}

	public void addDataDetailFilter(Filter addedFilter) {
		if (addedFilter != null){
			_dataDetailFilter = new Filter(_dataDetailFilter, addedFilter);
		}
	}
	/**
	 * Same rule as above: an undefined brush filter stays undefined.
	 */
	public void addBrushDetailFilter(Filter addedFilter) {
		if (addedFilter != null && _brushDetailFilter.isFilterDefined()) {
			_brushDetailFilter = new Filter(_brushDetailFilter, addedFilter);
		}
	}

	public void setDataAggregateFilter(Filter filter) {
		if (filter == null){
			filter = new Filter();
		}
		_dataAggregateFilter =  filter;
	}
	
	/**
	 * True only when both hold: an aggregate filter is set and the data steps use a row total.
	 */
	public boolean doesMultiStagePAFAggregationExist(){
		
		boolean aggregateFilterDefined = isAggregateFilterDefined();
		boolean grandTotalsDefined = false;
		if ( _dataSteps.isOperatorUsed(DataStepOperators.rowTotal)) {
			grandTotalsDefined = true;
		}
		
		return aggregateFilterDefined && grandTotalsDefined;
	}
	
	/**
	 * Reads from the ROM into a scratch filter, so the answer does not change when the aggregate
	 * filter field is replaced or removed.
	 */
	public boolean doesOriginalQueryHavePostAggregateFilter() {
		boolean result = false;
		Filter postAggregateFilter = new Filter();
		traverseRomToParsePostAggregateFilter(_romDataDefinition, postAggregateFilter);
		if (postAggregateFilter.isFilterDefined()) {
			result = true;
		}
		return result;
	}
	public boolean isAggregateFilterDefined(){
		return _dataAggregateFilter.isFilterDefined();
	}
	
	public void removeAggregateFilters(){
		_dataAggregateFilter = new Filter();
	}
	
	public Filter getAggregateFilter(){
		return _dataAggregateFilter;
	}

	@Override
	public Filter getDataDetailFilter() {
		return _dataDetailFilter;
	}
	
	@Override
	public Filter getBrushDetailFilter() {
		return _brushDetailFilter;
	}

	@Override
	public ServerContextInterface getServerContext() {
		return _serverContext;
	}



	@Override
	public RomDataDefinition getRomDataDefinition() {
		return _romDataDefinition;
	}

	public void setRomDataDefinition(RomDataDefinition romDataDefinition) {
		_romDataDefinition = romDataDefinition;
	}
	
	public List<Hierarchy> getHierarchyList() {
		return _hierarchyList;
	}

	/**
	 * Flattens every hierarchy into one new list, outer hierarchy first. Column depths are
	 * 1-based: a hierarchy of depth 3 adds getColumn(1), getColumn(2) and getColumn(3). Null
	 * hierarchies are skipped.
	 */
	public List<CategoryColumn> getCategoryColumnList() {
		List<CategoryColumn> categoryColumnList = new ArrayList<CategoryColumn>();
		if (_hierarchyList != null) {
			for (Hierarchy hierarchy: _hierarchyList) {
				if (hierarchy != null) {
					int depthOfHierarchy = hierarchy.getDepth();
					for (int depthIndex = 0; depthIndex < depthOfHierarchy; depthIndex++) {
						categoryColumnList.add(hierarchy.getColumn(depthIndex+1));
					}
				}
			}
		}
		return categoryColumnList;
	}

	/**
	 * Returns the first hierarchy whose name matches, or null.
	 */
	public Hierarchy getHierarchy(String hierarchyIdentifier) {
		for (Hierarchy hierarchy: _hierarchyList) {
			if (hierarchy != null) {
				if (EqualsUtil.areEquals(hierarchy.getName(), hierarchyIdentifier)) {
					return hierarchy;
				}
			}
		}
		return null;
	}

	public List<MeasureColumn> getMeasureList() {
		return _measureList;
	}

	@Override
	public Locale getDataSourceLocale() {
		return _locale;
	}
	

	@Override
	public List<DataItemCardinalityInterface> getDataItemCardinality() {
		return _dataItemCardinalityList;
	}
	
	@Override
	public DataSteps getDataSteps() {
		return _dataSteps;
	}

	public Hierarchy getHierarchyWithIdentifier(String identifier) {
		Hierarchy returnHierarchy = null;
		for (Hierarchy foundHierarchy : _hierarchyList) {
			if (foundHierarchy != null) {
				if (EqualsUtil.areEquals(foundHierarchy.getName(),identifier)) {
					returnHierarchy = foundHierarchy;
					break;
				}
			}
		}
		return returnHierarchy;
	}


	/**
	 * Marks rollup from each qualifying hierarchy's starting drill depth. Unlike the lookups, this
	 * loop does not skip null entries.
	 */
	public void addRolledUpSubtotalColumns(DataSteps dataSteps) {
		for (Hierarchy hierarchy : _hierarchyList) {
			if (rollUpForOuterHierarchySubtotal(hierarchy, dataSteps)) {
					int startingDepth =	getStartingDepthOfDrillOfDataItem(hierarchy.getName());
				hierarchy.markAsRolledUpIfNotOnPage(startingDepth);
			}
		}
		
	}

	/**
	 * One operation can carry several total operators. Each is checked on its own, so one
	 * hierarchy can be marked more than once.
	 */
	public void addRolledUpTotalColumns(DataStepOperation dataStepOperation) {
		if (dataStepOperation != null) {
			if (dataStepOperation.usesOperator(DataStepOperators.grandTotal)) {
				List<String> identifierList = getListOfVisibleHierarchyDataItems();
				for (String identifier: identifierList) {
					int startingDepth = getStartingDepthOfDrillOfDataItem(identifier);
					Hierarchy hierarchy = getHierarchyWithIdentifier(identifier);
					if (hierarchy != null) {
						hierarchy.markAsRolledUpIfNotOnPage(startingDepth);
					}
				}		
			}
			// A row total aggregates across columns, so the column-axis hierarchies are rolled up.
			if (dataStepOperation.usesOperator(DataStepOperators.rowTotal)) {
				for (Hierarchy hierarchy : _hierarchyList) {
					String identifier = hierarchy.getName();
					if (EqualsUtil.areEquals(hierarchy.getAxis(),"column")) {
						int startingDepth = getStartingDepthOfDrillOfDataItem(identifier);
						hierarchy.markAsRolledUpIfNotOnPage(startingDepth);
					}
				}
			}
			// A column total aggregates across rows, so the row-axis hierarchies are rolled up.
			if (dataStepOperation.usesOperator(DataStepOperators.columnTotal)) {
				for (Hierarchy hierarchy : _hierarchyList) {
					String identifier = hierarchy.getName();
					if (EqualsUtil.areEquals(hierarchy.getAxis(),"row")) {
						int startingDepth = getStartingDepthOfDrillOfDataItem(identifier);
						hierarchy.markAsRolledUpIfNotOnPage(startingDepth);
					}
				}
			}
		}
	}

	public void removeRelevantTimeFrameColumns(DataStepOperation dataStepOperation) {
		if (dataStepOperation != null) {
			if (dataStepOperation.usesOperator(DataStepOperators.removeLevelForTimeframe)) {
				String identifier = dataStepOperation.getDataItemIdentifier();
				CategoryColumn categoryColumn = getCategoryColumnWithIdentifierName(identifier);
				if (categoryColumn != null) {
					ColumnUsage columnUsage = categoryColumn.getColumnUsage();
					columnUsage.removeForPeriodCalculation();
				}
			}
		}
	}

	public void addRolledUpMemberExpandAllColumns(DataStepOperation dataStepOperation) {
		if (dataStepOperation != null) {
			if (dataStepOperation.usesOperator(DataStepOperators.expandAll)) {
				// The rollup starts one level below the expansion depth: expanding all to depth 2
				// marks level 3.
				int expansionDepth = dataStepOperation.getOperationDepth();
				String identifier = dataStepOperation.getDataItemIdentifier();
				Hierarchy hierarchy = getHierarchyWithIdentifier(identifier);
				if (hierarchy != null) {
					hierarchy.markAsRolledUpIfNotOnPage(expansionDepth + 1);
				}
			}
		}
	}	
	
	public void addRolledUpMemberExpandColumns(DataStepOperation dataStepOperation) {
		if (dataStepOperation != null) {
			if (dataStepOperation.usesOperator(DataStepOperators.expand)) {
				String identifier = dataStepOperation.getDataItemIdentifier();
				List<DataStepOperandInterface> dataStepList = dataStepOperation.getOperandList();
				// Needs at least two operands. The second one holds the expanded path.
				if (dataStepList != null && dataStepList.size() > 1) {
					DataStepOperandInterface dataStep = dataStepList.get(1);
					int expansionDepth = 0;
					if (dataStep instanceof OrderedListDataStepOperand) {
						// The depth is the length of the ordered list. Any other operand type
						// counts as depth 0.
						expansionDepth = ((OrderedListDataStepOperand)dataStep).getSize();
					}
					// The rollup starts one level below the path: a path of 2 members marks level
					// 3, and a non-list operand marks level 1.
					expansionDepth++;
					Hierarchy hierarchy = getHierarchyWithIdentifier(identifier);
					if (hierarchy != null) {
						hierarchy.markAsRolledUpIfNotOnPage(expansionDepth);
					}
				}
			}
		}
	}	
	public void clearDetail() {
		_detail = false;
	}
	
	@Override
	public boolean isDetail() {
		return _detail;
	}

	/**
	 * A null or empty identifier list means every categorical data item gets a count-distinct
	 * measure.
	 */
	public void traverseRomToSetupCategoriesForCardinalityChecks(RomDataSource romDataSource, List<String> businessItemIdentifierList) {
		boolean onlyGatherThoseInList = false;
		if (businessItemIdentifierList != null && businessItemIdentifierList.size() > 0) {
			onlyGatherThoseInList = true;
		}
		
		List<String> dataItemList = RomUtil.getListOfCategoricalDataItemsOnDataSource(
				_romDataDefinition, _dataSource, _dataErrorHandler, getQueryLimits().getFastSocketTimeout());
		if (dataItemList != null && dataItemList.size() > 0) {
			for (String categoryName: dataItemList) {
				boolean gatherThisItem = true;
				if (onlyGatherThoseInList) {
					if (!CollectionUtil.isIdentifierInList(categoryName, businessItemIdentifierList)) {
						gatherThisItem = false;
					}
				}
				if (gatherThisItem) {
					
					boolean isCalculatedDataItem = RomUtil.isCalculatedDataItem(categoryName, _romDataDefinition, _dataSource, _dataErrorHandler);
					boolean isGroupedDataItem = RomUtilGroup.isGroupedDataItem(categoryName, _romDataDefinition);
					String label = RomUtil.getLabelForDataItem(categoryName, _romDataDefinition, _dataSource, _dataErrorHandler, getQueryLimits().getFastSocketTimeout());

					String format = "BEST.";
					// Calculated and grouped items have no physical column to count. Instead they
					// get a post-aggregate countDistinct over their binned form, per group.
					if (isCalculatedDataItem || isGroupedDataItem) {
						
						// The aggregation stays null because the calculation supplies it.
						String aggregation = null; 
						
						List<ReferencedDataItem> referencedDataItemIdentifierList = new ArrayList<ReferencedDataItem>();
						ReferencedDataItem referencedDataItem = new ReferencedDataItem(categoryName, false, false);
						referencedDataItemIdentifierList.add(referencedDataItem);
						List<String> dataItemIdentifiersBeingResolved = new ArrayList<String>();
						// Resolves the category itself first, so the calculation below can refer
						// to it.
						addDataItemsThatDontExist(referencedDataItemIdentifierList, dataItemIdentifiersBeingResolved);
						
						CalculationOperation calculation = new CalculationOperation(CalculationOperators.aggregate);
						OperandInterface aggregationOperand = GenericOperand.getEnumInstance("countDistinct", _dataErrorHandler);
						calculation.addOperand(aggregationOperand);
						OperandInterface focusOperand = GenericOperand.getEnumInstance("group", _dataErrorHandler);
						calculation.addOperand(focusOperand);
						
						GenericOperand targetDataItem = GenericOperand.getIdentifierInstance(categoryName, _dataErrorHandler);
						targetDataItem.setExplicitlyUseBinnedForm(); 
						calculation.addOperand(targetDataItem);
						
						rebuildPostAggregateCalculationsForAverageAndWithMeasures(calculation);
						
						// The measure gets the count-distinct identifier derived from the category
						// name, not the category's own name.
						String countDistinctIdentifier = IdentifierHelper.generateCorrespondingCountDistinctIdentifier(categoryName);
						
						MeasureColumn measureColumn = MeasureColumn.getInstanceForCalculation(getCalculationSupportInfo(), countDistinctIdentifier, "column", label, format, aggregation, calculation);

						measureColumn.setNeedPostAggregateResult(true);
						measureColumn.setIsPostAggregateCalculation(true);
						addMeasure(measureColumn);
						
					} else {
						
						// For a plain column the ROM definition is reused with countDistinct. If
						// it yields no measure, the item gets no cardinality measure.
						MeasureColumn measure = createMeasureFromRomDefinition(categoryName, "column", "countDistinct", null);
						if (measure != null) {
							
							String countDistinctIdentifier = IdentifierHelper.generateCorrespondingCountDistinctIdentifier(categoryName);
							measure.setName(countDistinctIdentifier);
							
							addMeasure(measure);
							
						}

					}					
				}
			}
		}
		
	}
	
	public void traverseRomToSetupMeasuresForMeasureDetails(RomDataSource romDataSource) {
		List<String> dataItemList = RomUtil.getListOfQuantitativeDataItemsOnDataSource(_romDataDefinition, _dataSource, _dataErrorHandler, getQueryLimits().getFastSocketTimeout());
		if (dataItemList != null && dataItemList.size() > 0) {
			for (String measureName: dataItemList) {
				// Predefined items and post-aggregate calculated items are not added as detail
				// measures.
				boolean skipMeasure = false;
				skipMeasure |= RomUtil.isPredefinedDataItem(measureName, _romDataDefinition);
				skipMeasure |= RomUtil.isPostAggregateCalculatedDataItem(measureName, _romDataDefinition, _dataSource, _dataErrorHandler);
				if (!skipMeasure) {
					MeasureColumn measure = createMeasureFromRomDefinition(measureName, "column", null, null);
					if (measure != null) {
						addMeasure(measure);
					}
				}
			}
		}
	}


	/**
	 * Expects a non-null rank definition.
	 */
	public void addReferencedItemsAndSupportingInformationForRank(RankDefinition rankDefinition) {
		if (rankDefinition.isRankRequested()) {
			
			// Ranking with an "other" bucket under an explicit sort turns on mid-tier sorting,
			// marked as non-severe truncation.
			if (_sortDefinition.isSortDefined() && rankDefinition.hasRankWithOther()) {
				
				boolean isTruncationSevere = false;
				turnOnMidTierSorting(isTruncationSevere);
	
			}
			
			List<RankForGroupBy> rankForGroupByList = rankDefinition.getRankForGroupByList();
			for (RankForGroupBy rankForGroupBy : rankForGroupByList){
				if (rankForGroupBy != null) {
					List<String> dataItemIdentifiersBeingResolved = new ArrayList<String>();
					List<ReferencedDataItem> referencedDataItemIdentifierList = new ArrayList<ReferencedDataItem>();
					// The ranked measure is referenced as an aggregated value. Group-by
					// hierarchies below are referenced as non-aggregated.
					boolean aggregateValue = true;
					ReferencedDataItem referencedDataItem = new ReferencedDataItem(rankForGroupBy.getMeasureDataItemIdentifier(), aggregateValue, false);
					referencedDataItemIdentifierList.add(referencedDataItem);
					addDataItemsThatDontExist(referencedDataItemIdentifierList, dataItemIdentifiersBeingResolved);
					
					List<HierarchyCategoryColumnIdentifier> groupByList = rankForGroupBy.getByGroupList();
					if (groupByList != null) {
					   
						for (HierarchyCategoryColumnIdentifier groupBy : groupByList) {
							String hierarchyIdentifier = groupBy.getHierarchyIdentifier();
							// ALL_GROUP_BY_KEY stands for no grouping and has no data item to
							// resolve.
							if (EqualsUtil.areEquals("ALL_GROUP_BY_KEY", hierarchyIdentifier)) {
								continue;
							}
							
							referencedDataItem = new ReferencedDataItem(hierarchyIdentifier, false, true);
							referencedDataItemIdentifierList.add(referencedDataItem);
							// The referenced list keeps growing within one rank entry, so each
							// call also passes the measure and the earlier group-bys again. The
							// resolving list is shared within the entry.
							addDataItemsThatDontExist(referencedDataItemIdentifierList, dataItemIdentifiersBeingResolved);

						}
					}
				}
			}
		}
	}
	
	public void traverseRomForRank(RomDataDefinition romDataDefinition, DataSteps dataSteps) {
		if (romDataDefinition != null) {
			// Replaces any earlier rank definition instead of merging with it.
			_rankDefinition = RomUtilRank.traverseRomToCreateRankDefinition(romDataDefinition, dataSteps);
			addReferencedItemsAndSupportingInformationForRank(_rankDefinition);
		}
	}

	public void traverseRomToSetupDetail(RomDataDefinition romDataDefinition) {
		if (romDataDefinition != null) {
			_detail = LasrQueryRunnerHelper.isDetail(_romDataDefinition);
		}
	}


	public boolean isPluggable() {
		boolean result = false;
		if (_romDataDefinition != null) {
			result = RomUtilDataDefinition.isPluggable(_romDataDefinition);
		}
		return result;
	}

	public boolean isParentDataDefinition() {
		boolean result = false;
		
		if (_romDataDefinition instanceof RomParentDataDefinition) {
			result = true;
		}

		return result;
	}

	/**
	 * Hierarchies built here always go on the row axis.
	 */
	public void constructHierarchyFromDataItem(RomAbstractDataItem romDataItem) {
		if (romDataItem != null) {
			String dataItemIdentifier = romDataItem.getName();
			Hierarchy hierarchy = createHierarchyFromRomDefinition(dataItemIdentifier, "row");
			addHierarchy(hierarchy);
		}
	}


	/**
	 * Builds a category column over the measure's binned column, so the measure's values can be
	 * grouped on and counted distinct. There is no bin option and no period group. Interval types
	 * are passed as their names, and a null interval stays null.
	 */
	public CategoryColumn createPartiallyAggregatableCategoryColumnCountDistinctMeasure(MeasureColumn measureColumn) {
		CategoryColumn categoryColumnResult = null;
		String label = measureColumn.getLabel();
		String format = measureColumn.getFormat();
		
		String externalColumnName = measureColumn.getBinnedColumnName();
		String newDataItemIdentifier = getIdentifierForAggretableDetailColumn(measureColumn);
		

        String dataType = DataSourceUtil.getDataType(externalColumnName,_dataSource,_dataErrorHandler, getQueryLimits().getFastSocketTimeout());
		

		String binOption = "";
		String periodGroup = null;
		String innerIntervalString = null;
		IntervalType innerIntervalType = measureColumn.getInnerIntervalType();
		if (innerIntervalType != null) {
			innerIntervalString = innerIntervalType.toString();
		}
		String outerIntervalString = null;        
		IntervalType outerIntervalType = measureColumn.getOuterIntervalType();
		if (outerIntervalType != null) {
			outerIntervalString = outerIntervalType.toString();
		}
		
		Number columnLength = DataSourceUtil.getColumnLength(externalColumnName, _dataSource,_dataErrorHandler, getQueryLimits().getFastSocketTimeout());

		categoryColumnResult = 
				new CategoryColumn(newDataItemIdentifier, label, externalColumnName,dataType , 
								   format, binOption, _uniqueIdentifierProvider,
								   periodGroup, innerIntervalString, outerIntervalString, 
							       _dataErrorHandler, columnLength, false);
		return categoryColumnResult;
	}


	/**
	 * Returns null when the grouped expression yields something other than a category column, such
	 * as a measure.
	 */
	public CategoryColumn createCustomGroupColumn(String dataItemIdentifier, String label, String format, String axisName, String timeframe) {
		CategoryColumn categoryColumnResult = null;

		String expression = RomUtilGroup.getGroupedDataItemExpression(dataItemIdentifier, _romDataDefinition, _dataSource, _dataErrorHandler);
		boolean aggregatedValue = false;
		ReferencedDataItem referencedDataItem = new ReferencedDataItem(dataItemIdentifier, aggregatedValue, true);

		Object returnObject = createCalculatedMeasureOrCalculatedCategoryColumnFromRomDefinition(referencedDataItem, null, expression, axisName, 
				new ArrayList<>(), false, null, timeframe, new ColumnOverrideAttributes());
		if (returnObject instanceof CategoryColumn) {
			categoryColumnResult = (CategoryColumn)returnObject; 
		}
		
		return categoryColumnResult;
	}

    public static String getCalculatedDataItemExpression(String dataItemIdentifier, RomDataDefinition romDataDefinition, DataSourceInterface dataSource, DataErrorHandlerInterface dataErrorHandler) {
        RomUtil.getCalculatedDataItem(dataItemIdentifier, romDataDefinition, dataSource, dataErrorHandler);
        return null;
    }

    /**
     * add a calculated CategoryColumn
     *
     * @param dataItemIdentifier
     * @param label
     * @param format
     * @param axisName
     * @param timeframe
     * @param overrideAttributes - attributes that override the items defaults
     *
     * @return CategoryColumn the calculated category column, null if the created
     * column is not a category column.
     */
    public CategoryColumn createCalculatedCategoryColumn(String dataItemIdentifier, String label, String format, String axisName,
    String timeframe, ColumnOverrideAttributes overrideAttributes) {
        CategoryColumn categoryColumnResult = null;

        // get the prefix string representation of the ROM expression
        RomCalculatedItem romCalculatedItem = RomUtil.getCalculatedDataItem(dataItemIdentifier, _romDataDefinition, _dataSource, _dataErrorHandler);
        String expression = RomUtil.getPrefixStringRepresentationOfRomNumericExpression(romCalculatedItem.getExpression());

        // Whether the calculation is evaluated after aggregation is carried into the
        // ReferencedDataItem.
        boolean aggregatedValue = RomUtil.isDataItemPostAggregateCalculation(dataItemIdentifier, _romDataDefinition);
        ReferencedDataItem referencedDataItem = new ReferencedDataItem(dataItemIdentifier, aggregatedValue, true);

        // The factory can return a measure; any result that is not a CategoryColumn makes this
        // method return null.
        Object returnObject = createCalculatedMeasureOrCalculatedCategoryColumnFromRomDefinition(referencedDataItem, romCalculatedItem.getName(), expression, axisName, new ArrayList<>(), false, null, timeframe, overrideAttributes);
        if(returnObject instanceof CategoryColumn) {
            categoryColumnResult = (CategoryColumn) returnObject;
        }

        return categoryColumnResult;
    }

    /**
     * add a category column from a given data item based on how it is defined in the ROM data definition
     * (e.g. if it is a group, return a custom group)
     *
     * @param dataItemIdentifier
     * @param axisName
     *
     * @return Category column that best represents definition in ROM. null if there was an error.
     */
    public CategoryColumn createCategoryColumnFromRomDefinition(String dataItemIdentifier, String axisName, ColumnOverrideAttributes overrideAttributes) {
        CategoryColumn categoryColumnResult = null;
        String name = dataItemIdentifier;
        // The name override reaches only the plain-column constructor. The group, calculated and
        // binned branches name the column by dataItemIdentifier.
        if(overrideAttributes.hasNameOverride())
            name = overrideAttributes.getName();
        // Label, format and timeframe are read before branching because every branch passes them
        // on. Data source lookups here use the fast socket timeout.
        String label = RomUtil.getLabelForDataItem(dataItemIdentifier, _romDataDefinition, _dataSource, _dataErrorHandler, getQueryLimits().getFastSocketTimeout());
        String format = RomUtil.getFormatForDataItem(dataItemIdentifier, _romDataDefinition, _dataSource, _dataErrorHandler, getQueryLimits().getFastSocketTimeout());
        if(overrideAttributes.hasFormatOverride())
            format = overrideAttributes.getFormat();
        String timeframe = RomUtil.getTimeFrameIdentifierForDataItem(dataItemIdentifier, _romDataDefinition, _dataSource, _dataErrorHandler, getQueryLimits().getFastSocketTimeout());
        String innerInterval = RomUtil.getInnerIntervalForDataItem(dataItemIdentifier, _romDataDefinition);
        String outerInterval = RomUtil.getOuterIntervalForDataItem(dataItemIdentifier, _romDataDefinition);
        boolean includeAssociatedColumn = RomUtil.getIncludeAssociatedColumnForDataItem(dataItemIdentifier, _romDataDefinition);

        // if the passed in data item identifier is a group, we create a custom group column for it.
        if(RomUtilGroup.isGroupedDataItem(dataItemIdentifier, _romDataDefinition)) {
            return createCustomGroupColumn(dataItemIdentifier, label, format, axisName, timeframe);
        }
        // if the passed in data item identifier is a calculation, we create a calculated category column
        else if(RomUtil.isCalculatedDataItem(dataItemIdentifier, _romDataDefinition, _dataSource, _dataErrorHandler)) {
            // This changes the caller's override object. Marking it categorical is what lets the
            // shared calculated factory return a CategoryColumn instead of a measure.
            overrideAttributes.overrideAsCategorical();
            return createCalculatedCategoryColumn(dataItemIdentifier, label, format, axisName, timeframe, overrideAttributes);
        }
        else {
            // get external column name
            String externalColumnName = RomUtil.getExternalColumnNameForDataItem(dataItemIdentifier, _romDataDefinition);
            // check to see that the column actually exists, if not, report an error and break out.
            if(!RomUtil.doesColumnExistInDataSource(externalColumnName, _dataSource, _dataErrorHandler, getQueryLimits().getFastSocketTimeout())) {
                DataError error = new DataError(ErrorLevel.Severe, ErrorType.ColumnNotFound, new Exception("Column not found:" + externalColumnName));
                _dataErrorHandler.addError(error);
            }
            // the column does exist in the data source; we'll create a category column using it.
            else {
                // get data type
                String dataType = DataSourceUtil.getDataType(externalColumnName, _dataSource, _dataErrorHandler, getQueryLimits().getFastSocketTimeout());

                // now we know if we need to bin this or not.
                boolean dynamicallyBinDataItem = false;
                // Zero means "no cardinality chosen yet", and line 135 turns it into
                // DEFAULT_BIN_COUNT. For example, a "calendar" item whose ROM maximum cardinality
                // is 0 and which has no application entry ends up with 40 bins.
                int desiredCardinality = 0;
                String binOption = RomUtil.getBinOptionForDataItem(dataItemIdentifier, _romDataDefinition);
                // if we have fixed cardinality, we use the desired cardinality present in the ROM definition for this item.
                if(EqualsUtil.areEquals(binOption, "fixedBinCardinality") || EqualsUtil.areEquals(binOption, "calendar")) {
                    dynamicallyBinDataItem = true;
                    if(EqualsUtil.areEquals(binOption, "fixedBinCardinality"))
                        desiredCardinality = RomUtil.getFixedCardinalityForDataItem(dataItemIdentifier, _romDataDefinition);
                    // if we have a calendar bin, we use the maximum cardinality present in the ROM definition for this item.
                    if(EqualsUtil.areEquals(binOption, "calendar"))
                        desiredCardinality = RomUtil.getMaxCardinalityForDataItem(dataItemIdentifier, _romDataDefinition);
                }
                
                // The application request takes precedence over the ROM value, and a 0 from either
                // source falls back to the default. For example, ROM fixed cardinality 10 with an
                // application request of 25 gives 25 bins, and an application request of 0 gives
                // 40.
                if(dynamicallyBinDataItem) {
                    // this determines whether or not we are going to follow the cardinality the application
                    // layer has desired us to be bounded by or not.
                    if(isCategorySupposedToBeCardinalityBoundByApplicationRequest(dataItemIdentifier))
                        desiredCardinality = getCategoryBinCardinalityFromApplicationRequest(dataItemIdentifier);

                    // no binCardinality set externally from application layer or ROM definition, use the default
                    if(desiredCardinality == 0)
                        desiredCardinality = DEFAULT_BIN_COUNT;

                    // The two bin options are exclusive, so at most one of these two assignments
                    // runs.
                    if(EqualsUtil.areEquals(binOption, "fixedBinCardinality")) {
                        categoryColumnResult = CategoryColumn.getInstanceForBinnedIntoDynamicRange(dataItemIdentifier, externalColumnName, axisName, label, format, dataType, desiredCardinality, timeframe);
                    }
                    if(EqualsUtil.areEquals(binOption, "calendar")) {
                        categoryColumnResult = CategoryColumn.getInstanceForBinnedIntoDynamicCalendar(dataItemIdentifier, externalColumnName, axisName, label, format, dataType, desiredCardinality, timeframe);
                    }
                } else {
                    // Column length is fetched only for unbinned columns, because only this
                    // constructor takes it.
                    Number columnLength = DataSourceUtil.getColumnLength(externalColumnName, _dataSource, _dataErrorHandler, getQueryLimits().getFastSocketTimeout());
                    categoryColumnResult = new CategoryColumn(name, label, externalColumnName, dataType,
                                format, binOption, _uniqueIdentifierProvider, timeframe, innerInterval, outerInterval, _dataErrorHandler, columnLength, includeAssociatedColumn);
                }
            }
        }

        return categoryColumnResult;
    }

    /**
     * @return true if the ROM data definition has data item identifiers with bin options
     */
    public boolean hasCategoryColumnWithDynamicBin() {
        boolean result = false;

        // if we have any data item identifiers in ROM with bin options we can
        // immediately infer that this query may have a dynamically cardinality
        // bound category in it.
        result = RomUtil.hasDataItemIdentifiersWithBinOption(_romDataDefinition);

        return result;
    }

    /**
     * Create a hierarchy from the given data item based on how it is defined in the ROM data definition
     * (e.g. if it is multidimensional, return a hierarchy with the proper category columns)
     *
     * @param dataItemIdentifier
     * @param axisName
     *
     * @return Hierarchy that best represents the definition in ROM. null if there was an error.
     */
    public Hierarchy createHierarchyFromRomDefinition(String dataItemIdentifier, String axisName) {
        Hierarchy result = null;

        // determine if this is a data item identifier with hierarchy
        if(RomUtil.isMultidimensionalDataItemWithHierarchy(dataItemIdentifier, _romDataDefinition)) {
            // create a new Hierarchy from the levels.
            String label = RomUtil.getLabelForDataItem(dataItemIdentifier, _romDataDefinition, _dataSource, _dataErrorHandler, getQueryLimits().getFastSocketTimeout());
            List<String> levelIdentifierList = RomUtil.getLevelDataItemIdentifiers(dataItemIdentifier, _romDataDefinition);
            result = createHierarchy(levelIdentifierList, axisName, label, dataItemIdentifier);
        } else {
            // create a single level "Hierarchy"
            CategoryColumn categoryColumn = createCategoryColumnFromRomDefinition(dataItemIdentifier, axisName, new ColumnOverrideAttributes());
            // A null column means an error was already reported, and the result stays null.
            if(categoryColumn != null)
                result = new Hierarchy(categoryColumn, axisName);
        }

        return result;
    }

    /**
     * @param dataItemIdentifier
     * @return true if the category is supposed to have a bin cardinality that is bounded by the application request
     */
    public boolean isCategorySupposedToBeCardinalityBoundByApplicationRequest(String dataItemIdentifier) {
        // Null entries are skipped and the first match wins, so later duplicates for the same
        // identifier are ignored. The getter below uses the same test, so both methods agree on
        // which entry applies.
        if(_dataItemCardinalityList != null) {
            Iterator<DataItemCardinalityInterface> iter = _dataItemCardinalityList.iterator();
            DataItemCardinalityInterface dataItemCardinality;
            while(iter.hasNext()) {
                dataItemCardinality = iter.next();
                if(dataItemCardinality != null && EqualsUtil.areEquals(dataItemIdentifier, dataItemCardinality.getDataItemIdentifier()))
                    return true;
            }
        }
        return false;
    }

    /**
     * @param dataItemIdentifier
     * @return the requested cardinality of the category column
     */
    public int getCategoryBinCardinalityFromApplicationRequest(String dataItemIdentifier) {
        if(_dataItemCardinalityList != null) {
            Iterator<DataItemCardinalityInterface> iter = _dataItemCardinalityList.iterator();
            DataItemCardinalityInterface dataItemCardinality;
            while(iter.hasNext()) {
                dataItemCardinality = iter.next();
                if(dataItemCardinality != null && EqualsUtil.areEquals(dataItemIdentifier, dataItemCardinality.getDataItemIdentifier()))
                    return dataItemCardinality.getDesiredCardinality();
            }
        }
        // A missing entry cannot be told apart from an explicit request of 40. For that reason the
        // binning code asks isCategorySupposedToBeCardinalityBoundByApplicationRequest first.
        return DEFAULT_BIN_COUNT;
    }

    public Hierarchy createHierarchy(List<String> levelIdentifierList, String axisName, String label, String name) {
        Hierarchy result = null;

        // create a new CategoryColumn from each level data item identifier
        boolean fatalErrorOccurred = false;
        List<CategoryColumn> columnList = new ArrayList<CategoryColumn>();
        CategoryColumn categoryColumn;
        if(levelIdentifierList != null) {
            Iterator<String> iter = levelIdentifierList.iterator();
            String dataItemIdentifier;
            while(iter.hasNext()) {
                dataItemIdentifier = iter.next();
                // Levels become columns in list order. A level whose column could not be built
                // adds null to the list, and the error has already been recorded.
                categoryColumn = createCategoryColumnFromRomDefinition(dataItemIdentifier, axisName, new ColumnOverrideAttributes());
                columnList.add(categoryColumn);
            }
        }

        if(!fatalErrorOccurred) {
            result = new Hierarchy(columnList, axisName, label, name);
        }

        return result;
    }

    /**
     * Create or update the hierarchies for the visible categorical data items on the given axis.
     *
     * @param axisName Name of axis to search.
     */
    public void constructHierarchyAlongAxisFromDataDefinition(String axisName) {
        if(_romDataDefinition != null) {
            List<String> dataItemList = RomUtil.getListOfVisibleCategoricalDataItemsOnAxis(_romDataDefinition,
                axisName, _dataSource, _dataErrorHandler, getQueryLimits().getFastSocketTimeout());

            // A null or empty list leaves the existing hierarchies unchanged.
            if((dataItemList != null) && (dataItemList.size() > 0)) {
                Iterator<String> iter = dataItemList.iterator();
                while(iter.hasNext()) {
                    String dataItemIdentifier = iter.next();

                    // This allows us to associate hierarchies with more than one axis
                    // if the are part of more than one query.
                    Hierarchy hierarchy = getHierarchyWithIdentifierName(dataItemIdentifier);
                    if(hierarchy != null) {
                        hierarchy.setAxis(axisName);
                    } else {
                        hierarchy = createHierarchyFromRomDefinition(dataItemIdentifier, axisName);
                        addHierarchy(hierarchy);
                    }
                }
            }
        }
    }

    /**
     * Create a single level hierarchy for the lookup data item from the data item it looks to
     *
     * @param lookupItemAndResolvedDataItem
     * @param axisType
     *
     * @return the lookup hierarchy, null if the looked to data item could not be resolved or its column could not be created
     */
    public Hierarchy createLookupHierarchyFromRomDefinition(IdentifierTriple lookupItemAndResolvedDataItem, String axisType) {
        Hierarchy hierarchy = null;
        String lookupDataItemIdentifier = lookupItemAndResolvedDataItem.getFirstIdentifier();
        String lookToDataItemIdentifier = lookupItemAndResolvedDataItem.getSecondIdentifier();
        String geoDataItemIdentifier = lookupItemAndResolvedDataItem.getThirdIdentifier();

        CategoryColumn categoryColumn;

        // check and report an error if the data item isn't resolvable.
        // if the data item identified by lookToDataItemIdentifier does not exist,
        // then that's an error, so we simply return null.
        if(!checkAndReportUnresolvableDataItem(lookToDataItemIdentifier))
            return null;

        // override the format, the name and the categorical flag of the lookup column
        ColumnOverrideAttributes columnOverrideAttributes = new ColumnOverrideAttributes();
        // The lookup column always gets this fixed format and the lookup item's name, even though
        // it is built from the look-to item. Forcing it categorical makes a calculated look-to
        // item come back as a CategoryColumn.
        columnOverrideAttributes.overrideFormat("BEST32.8");
        columnOverrideAttributes.overrideName(lookupDataItemIdentifier);
        columnOverrideAttributes.overrideAsCategorical();

        categoryColumn = createCategoryColumnFromRomDefinition(lookToDataItemIdentifier, axisType, columnOverrideAttributes);

        // add the coordinate space property as well.
        String coordinateSpace = RomUtil.getCoordinateSpaceForDataItem(geoDataItemIdentifier, _romDataDefinition);

        if(categoryColumn != null){
            categoryColumn.addProperty("coordinateSpace", coordinateSpace);
            hierarchy = new Hierarchy(categoryColumn, axisType);
        }

        return hierarchy;
    }

    /**
     * Helper for common lookup functionality
     *
     * @param lookupItemAndResolvedDataItem
     * @param axisType
     *
     * @return a lookup measure column
     */
    public MeasureColumn createLookupMeasureFromRomDefinition(IdentifierTriple lookupItemAndResolvedDataItem, String axisType) {
        MeasureColumn measure = null;
        String lookupDataItemIdentifier = lookupItemAndResolvedDataItem.getFirstIdentifier();
        String lookToDataItemIdentifier = lookupItemAndResolvedDataItem.getSecondIdentifier();
        String geoDataItemIdentifier = lookupItemAndResolvedDataItem.getThirdIdentifier();

        // check and report an error if the data item isn't resolvable.
        // if the data item identified by lookToDataItemIdentifier does not exist,
        // then that's an error, so we simply return null.
        if(!checkAndReportUnresolvableDataItem(lookToDataItemIdentifier))
            return null;

        String coordinateSpace = RomUtil.getCoordinateSpaceForDataItem(geoDataItemIdentifier, _romDataDefinition);
        String format = RomUtil.getFormatForDataItem(lookToDataItemIdentifier, _romDataDefinition, _dataSource, _dataErrorHandler, getQueryLimits().getFastSocketTimeout());
        String label = RomUtil.getLabelForDataItem(lookToDataItemIdentifier, _romDataDefinition, _dataSource, _dataErrorHandler, getQueryLimits().getFastSocketTimeout());

        // lookup measures always use the min aggregation.
        String aggregation = "min";

        String externalColumnName = RomUtil.getExternalColumnNameForDataItem(lookToDataItemIdentifier, _romDataDefinition);
        String binOption = RomUtil.getBinOptionForDataItem(lookToDataItemIdentifier, _romDataDefinition);

        // if we were able to get an external column name for the lookToDataItemIdentifier,
        // then make sure that it exists, and report an error if it does not.
        if(externalColumnName != null && !checkAndReportUnresolvableExternalColumn(externalColumnName))
            return null;

        boolean isCalculatedDataItem = RomUtil.isCalculatedDataItem(lookToDataItemIdentifier, _romDataDefinition, _dataSource, _dataErrorHandler);
        if(isCalculatedDataItem) {
            String expression = RomUtil.getCalculatedDataItemExpression(lookToDataItemIdentifier, _romDataDefinition, _dataSource, _dataErrorHandler);
            // parse calculation into calculation tree
            CalculationOperation calculation = new CalculationExpressionParser().parse(expression, _dataErrorHandler);
            if(calculation != null) {
                List<String> dataItemIdentifiersBeingResolved = new ArrayList<String>();
                // Referenced data items are registered first. Lengths are then resolved and the
                // tree rebuilt for epsilon, and only the finished tree is wrapped in the measure.
                addDataItemsThatDontExist(calculation.getReferencedDataItemIdentifiers(false), dataItemIdentifiersBeingResolved);
                calculation.recursivelyResolveLength(getCalculationSupportInfo());
                calculation.rebuildCalculationsForEpsilon(this);
                // The measure takes the lookup item's name but the label and format of the look-to
                // item.
                measure = MeasureColumn.getInstanceForCalculation(getCalculationSupportInfo(), lookupDataItemIdentifier,
                    axisType, label, format, aggregation, calculation);
            }
        } else {
            boolean isUserChosenFormat = RomUtil.isUserChosenFormat(lookToDataItemIdentifier, _romDataDefinition);
            // This lookup uses the regular socket timeout, not the fast one used elsewhere in this
            // class.
            String dataType = DataSourceUtil.getDataType(externalColumnName, _dataSource, _dataErrorHandler, getQueryLimits().getSocketTimeout());
            measure = new MeasureColumn(lookupDataItemIdentifier, axisType, format, dataType,
                label, aggregation, externalColumnName, binOption, isUserChosenFormat, _uniqueIdentifierProvider, _dataErrorHandler);
        }

        if(measure != null)
            measure.addProperty("coordinateSpace", coordinateSpace);
        return measure;
    }


    /**
     * Helper to check and report an unresolvable data item by adding a column not found error to the error collection
     *
     * @param dataItemIdentifier
     *
     * @return true if the data item is resolvable, or false otherwise.
     */
    public boolean checkAndReportUnresolvableDataItem(String dataItemIdentifier) {
        // An unresolvable item always adds a Severe ColumnNotFound error before false is returned.
        boolean resolved = RomUtil.isResolvable(dataItemIdentifier, _romDataDefinition, _dataSource, _dataErrorHandler);
        if(!resolved) {
            DataError error = new DataError(ErrorLevel.Severe, ErrorType.ColumnNotFound, new Exception("Unable to resolve data item:" + dataItemIdentifier));
            _dataErrorHandler.addError(error);
        }
        return resolved;
    }

    /**
     * Helper to check and report an unresolvable external column name by simply adding a column not found error to
     * the error collection.
     *
     * @param externalColumnName
     *
     * @return true if the column exists in the data source, false otherwise
     */
    public boolean checkAndReportUnresolvableExternalColumn(String externalColumnName) {
        // A null column name returns false without recording an error.
        boolean resolved = false;
        if(externalColumnName != null) {
            if(!RomUtil.doesColumnExistInDataSource(externalColumnName, _dataSource, _dataErrorHandler, getQueryLimits().getFastSocketTimeout())) {
                DataError error = new DataError(ErrorLevel.Severe, ErrorType.ColumnNotFound, new Exception("Column not found:" + externalColumnName));
                _dataErrorHandler.addError(error);
            } else
                resolved = true;
        }
        return resolved;
    }

    /**
     * Create the bin for the requested format if it does not exist.
     *
     * @param dataItemIdentifier Data item identifier to locate MeasureColumn that would need a bin.
     */
    public void makeSureMeasureHasBinnedForm(String dataItemIdentifier) {
        MeasureColumn measure = getMeasureWithIdentifierName(dataItemIdentifier);
        if(measure != null) {
            // The bin is created at most once; later calls do nothing while
            // hasBinBeenExplicitlyCreated is true. An unknown identifier is ignored silently.
            if(!measure.hasBinBeenExplicitlyCreated())
                measure.createBinForFormat(_uniqueIdentifierProvider, _dataErrorHandler);
        }
    }

	/**
	 * create a measure from the ROM data definition or from parameters
	 * specified by the client. If a measure with the identifier already exists
	 * it is moved to the given axis and returned.
	 *
	 * @param dataItemIdentifier
	 *            of the data item to be processed
	 * @param axisType
	 *            where the measures will be placed
	 * @param aggregation
	 *            type such as sum, mean, mode, etc (optional)
	 * @param format
	 *            is a string such as SAS8.2, DATE8.2, etc (optional)
	 * @return the measure or null if we could not create it
	 */
	public MeasureColumn createMeasureFromRomDefinition(String dataItemIdentifier, String axisType, String aggregation, String format) {
		ColumnOverrideAttributes overrideAttributes = new ColumnOverrideAttributes();
		boolean isPredefinedDataItem;
		boolean isCalculatedDataItem;
		String externalColumnName;
		String label;
		String timeframe;
		boolean isUserChosenFormat;
		String baseIdentifier;
		boolean frequencyDataItem;
		boolean percentOfTotalDataItem;
		String calculationString;

		// An existing measure is reused and only moved. Its transfer flag always follows the new
		// axis: page hides it, and any other axis makes it transferred again, even if it was
		// hidden before.
		MeasureColumn measure = getMeasureWithIdentifierName(dataItemIdentifier);
		if (measure != null) {
			// we already have the measure created so do not make a new one,
			// just place it on the requested axis
			measure.setAxis(axisType);
			if (EqualsUtil.areEquals(axisType, "page")) {
				measure.setNotForTransfer();
			} else {
				measure.setForTransfer();
			}
		} else {
			// does it exist in rom data definition ?

			isPredefinedDataItem = RomUtil.isPredefinedDataItem(dataItemIdentifier, _romDataDefinition);

			isCalculatedDataItem = RomUtil.isCalculatedDataItem(dataItemIdentifier, _romDataDefinition, _dataSource, _dataErrorHandler);
			// If the check fails, null is returned before any format, label or aggregation lookups
			// against the data source.
			if (!checkAndReportUnresolvableDataItem(dataItemIdentifier)) {
				return null;
			}

			if (format == null) {
				// not specified on input so try and go get it from ROM data
				// definition
				format = RomUtil.getFormatForDataItem(dataItemIdentifier, _romDataDefinition, _dataSource, _dataErrorHandler, getQueryLimits().getFastSocketTimeout());
			}

			timeframe = RomUtil.getTimeFrameIdentifierForDataItem(dataItemIdentifier, _romDataDefinition, _dataSource, _dataErrorHandler, getQueryLimits().getFastSocketTimeout());

			// now get appropriate stuff for that column
			label = RomUtil.getLabelForDataItem(dataItemIdentifier, _romDataDefinition, _dataSource, _dataErrorHandler, getQueryLimits().getFastSocketTimeout());

			if (aggregation == null) {
				// obtain aggregation from ROM data definition if not specified
				aggregation = RomUtil.getAggregationForDataItem(dataItemIdentifier, _romDataDefinition, _dataSource, _dataErrorHandler, getQueryLimits().getFastSocketTimeout());
			}

			externalColumnName = RomUtil.getExternalColumnNameForDataItem(dataItemIdentifier, _romDataDefinition);
			baseIdentifier = null;
			// Only non-calculated items have their external column checked. A calculated item's
			// external column name is never verified here.
			if (externalColumnName != null && isCalculatedDataItem == false) {
				// we have an external column so it is a real column / measure
				// that we are getting data for
				// so ensure the external column name is a real column
				if (!checkAndReportUnresolvableExternalColumn(externalColumnName)) {
					return null;
				}
			}

			isUserChosenFormat = RomUtil.isUserChosenFormat(dataItemIdentifier, _romDataDefinition);

			frequencyDataItem = false;
			percentOfTotalDataItem = false;

			// This is the default when there is no column and no calculation. The predefined
			// handling below may add percent of total on top of it.
			if (externalColumnName == null && isCalculatedDataItem == false) {
				// no underlying data - just aggregate frequencies
				frequencyDataItem = true;
			}

			String stringTotal = null;
			TotalType totalType = null;
			calculationString = null;
			if (isPredefinedDataItem) {
				baseIdentifier = RomUtil.getBaseIdentifierForPredefinedDataItem(dataItemIdentifier, _romDataDefinition);
				calculationString = RomUtil.getPredefinedCalculationForDataItem(dataItemIdentifier, _romDataDefinition);
				stringTotal = RomUtil.getPredefinedTotalForDataItem(dataItemIdentifier, _romDataDefinition);
				totalType = TotalType.getTotalTypeFromRomString(stringTotal);

				// The three percent calculations below overwrite any aggregation passed in by the
				// client, so a caller's aggregation has no effect on them.
				if (EqualsUtil.areEquals("totalCountPercent", calculationString)) {
					// aggregate a total count measure first and then
					// calculate the percent of total from it
					aggregation = "totalCount";
					percentOfTotalDataItem = true;
				} else if (EqualsUtil.areEquals("totalCount", calculationString)) {
					// just get a frequency with no calculation
					frequencyDataItem = true;
				} else if (EqualsUtil.areEquals("sumPercent", calculationString)) {
					percentOfTotalDataItem = true;
					aggregation = "sum";
				} else if (EqualsUtil.areEquals("countPercent", calculationString)) {
					percentOfTotalDataItem = true;
					aggregation = "count";
				} else {
					// any other predefined calculation falls back to a
					// frequency
					frequencyDataItem = true;
				}
			} // end if isPredefinedDataItem true

			// Calculated items are tested first, so they override any predefined or frequency
			// flags. If the result is a hierarchy, measure stays null and null is returned.
			if (isCalculatedDataItem) {
				RomCalculatedItem romCalculatedItem = RomUtil.getCalculatedDataItem(dataItemIdentifier, _romDataDefinition, _dataSource, _dataErrorHandler);

				String expression = RomUtil.getPrefixStringRepresentationOfRomNumericExpression(romCalculatedItem.getExpression());

				// make these here ready to pass into the function
				List<String> dataItemIdentifiersBeingResolved = new ArrayList<String>();

				// check if the data item is a post aggregate or not
				boolean aggregatedValue = RomUtil.isDataItemPostAggregateCalculation(dataItemIdentifier, _romDataDefinition);
				ReferencedDataItem referencedDataItem = new ReferencedDataItem(dataItemIdentifier, aggregatedValue, false);

				// A fresh empty list is passed because this is a top-level resolution of the item.
				Object returnObject = createCalculatedMeasureOrHierarchyFromRomDefinition(referencedDataItem, romCalculatedItem.getName(), expression, axisType, dataItemIdentifiersBeingResolved, true, aggregation,
						timeframe, overrideAttributes);
				// if its a hierarchy return null for the measure instead
				if (returnObject instanceof MeasureColumn) {
					measure = (MeasureColumn) returnObject;
				}
			} else if (percentOfTotalDataItem) {
				// an aggregated input measure is created first and a post
				// aggregate percent of total calculation is built on top of it

				// without an external column take the column of the base
				// predefined data item
				if (externalColumnName == null && baseIdentifier != null) {
					// The base item is added to the query so that its column can be borrowed. If
					// it does not resolve to a measure, externalColumnName stays null.
					addDataItemIdentifierIfItDoesNotExist(baseIdentifier);
					MeasureColumn measureOfBase = getMeasureWithIdentifierName(baseIdentifier);
					if (measureOfBase != null) {
						externalColumnName = measureOfBase.getUnbinnedColumnName();
					}
				}

				// Helper measures get a generated identifier so they cannot collide with client
				// data item identifiers. The count path below takes a second one.
				String aggregatedMeasureIdentifier = _uniqueIdentifierProvider.getUniqueIdentifierWithinQuery("_local_id_");

				// The fallback applies only when neither the caller nor the ROM data definition
				// supplied a format.
				if (format == null) {
					// put generic default format in if none specified on
					// measure
					format = "PERCENT8.2";
				}

				MeasureColumn aggregatedMeasure = null;
				// In detail mode a hidden original measure is added, and each value is turned into
				// missing or one. The aggregated measure then applies "count" to that result
				// rather than to the raw column.
				if (EqualsUtil.areEquals(aggregation, "count") && isDetail()) {
					String originalDataItemIdentifier = _uniqueIdentifierProvider.getUniqueIdentifierWithinQuery("_local_id_");
					// create an ORIGINAL measure for the one we just found
					String dataType = DataSourceUtil.getDataType(externalColumnName, _dataSource, _dataErrorHandler, getQueryLimits().getSocketTimeout());

					String binOption = "none";
					MeasureColumn originalMeasure = new MeasureColumn(originalDataItemIdentifier, axisType, format, dataType, label, aggregation, externalColumnName, binOption, isUserChosenFormat,
							_uniqueIdentifierProvider, _dataErrorHandler);

					originalMeasure.setNotForTransfer();

					addMeasure(originalMeasure);

					// count each value as missing or one and aggregate that
					CalculationOperation calculation = CalculationOperation.getInstanceForCountAsMissingOrOne(originalDataItemIdentifier, _dataErrorHandler);

					aggregatedMeasure = MeasureColumn.getInstanceForCalculation(getCalculationSupportInfo(), aggregatedMeasureIdentifier, axisType, label, format, aggregation, calculation);

				} else if (EqualsUtil.areEquals(aggregation, "totalCount")) {
					// frequency tells the subsequent code that it should not
					// expect an external column

					aggregatedMeasure = MeasureColumn.getInstanceForFrequency(getCalculationSupportInfo(), aggregatedMeasureIdentifier, format, axisType, label);

				} else {
					String dataType = DataSourceUtil.getDataType(externalColumnName, _dataSource, _dataErrorHandler, getQueryLimits().getSocketTimeout());
					String binOption = "none";

					aggregatedMeasure = new MeasureColumn(aggregatedMeasureIdentifier, axisType, format, dataType, label, aggregation, externalColumnName, binOption, isUserChosenFormat,
							_uniqueIdentifierProvider, _dataErrorHandler);
				}

				// The helper is never transferred to the client, but its post aggregate result
				// must be kept because the percent of total calculation reads it.
				aggregatedMeasure.setNotForTransfer();
				aggregatedMeasure.setNeedPostAggregateResult(true);

				// Only helper measures are added here; the measure this method returns is never
				// added, so the caller must add it, as
				// constructHierarchiesAndMeasuresReferencedThatDontExist does.
				addMeasure(aggregatedMeasure);

				// make new calculation for percent of total
				CalculationOperation calculation = null;

				// Partially aggregated data needs the aggregatable variant. The plain percent of
				// total cannot be combined again on the mid tier.
				if (_partiallyAggregatedData) {

					// need a version of the calculation that aggregates the
					// components on the mid tier to provide end result
					calculation = CalculationOperation.getInstanceForAggregatablePercentOfTotal(aggregatedMeasureIdentifier, totalType, _dataErrorHandler);

				} else {
					calculation = CalculationOperation.getInstanceForPercentOfTotal(aggregatedMeasureIdentifier, totalType, _dataErrorHandler);
				}

				measure = MeasureColumn.getInstanceForPostAggregegateCalculation(getCalculationSupportInfo(), dataItemIdentifier, axisType, label, format, calculation);

				if (_partiallyAggregatedData) {
					// Tells the client which aggregation the helper measure used, such as "count"
					// or "sum", so it can combine the parts.
					measure.addProperty("partiallyAggregatedAggregationForClient", aggregation);
				}

				// tag the measure with the calculation name
				measure.addProperty("calculationName", calculationString);
			} else if (frequencyDataItem) {
				// no underlying column to aggregate, so retrieve the frequency
				measure = MeasureColumn.getInstanceForFrequency(getCalculationSupportInfo(), dataItemIdentifier, format, axisType, label);

			} else { // return the measure anyway

				// Without an aggregation from the caller or the ROM data definition, the measure
				// counts values of the external column.
				if (aggregation == null) {
					// no aggregation type available, fall back on a count
					measure = MeasureColumn.getInstanceForCount(dataItemIdentifier, axisType, label, externalColumnName);
				} else {

					// Plain measures use the fast socket timeout, while the percent of total
					// helpers above use the normal socket timeout.
					String dataType = DataSourceUtil.getDataType(externalColumnName, _dataSource, _dataErrorHandler, getQueryLimits().getFastSocketTimeout());
					String binOption = RomUtil.getBinOptionForDataItem(dataItemIdentifier, _romDataDefinition);

					measure = new MeasureColumn(dataItemIdentifier, axisType, format, dataType, label, aggregation, externalColumnName, binOption, isUserChosenFormat, _uniqueIdentifierProvider, _dataErrorHandler);
				}
			}

		}

		return measure;
	}

	/**
	 * Add a data item that is part of a construct of measure itself (such as
	 * percent of total) into the data items that are needed but may not exist.
	 *
	 * @param dataItemIdentifier
	 *            of the data item to add if missing
	 */
	public void addDataItemIdentifierIfItDoesNotExist(String dataItemIdentifier) {
		// A fresh list is created on each call, so every call starts its resolution with nothing
		// already in progress.
		List<String> dataItemIdentifiersBeingResolved = new ArrayList<String>();

		ReferencedDataItem referencedDataItem = new ReferencedDataItem(dataItemIdentifier);

		List<ReferencedDataItem> referencedDataItemIdentifierList = new ArrayList<ReferencedDataItem>();
		referencedDataItemIdentifierList.add(referencedDataItem);

		addDataItemsThatDontExist(referencedDataItemIdentifierList, dataItemIdentifiersBeingResolved);

	}

	/**
	 * drop count distinct measures that are transferred from the measure list;
	 * every count distinct measure is made not for transfer and no longer
	 * needs a post aggregate result
	 */
	public void removeCountDistinctMeasures() {
		// Works on a copy because addMeasure appends to _measureList. Rebuilding through
		// addMeasure also drops null entries and anything measureAlreadyInList rejects.
		List<MeasureColumn> originalMeasureList = new ArrayList<MeasureColumn>();
		originalMeasureList.addAll(_measureList);
		_measureList = new ArrayList<MeasureColumn>();
		for (MeasureColumn measureColumn : originalMeasureList) {
			if (measureColumn != null) {
				boolean copyThis = false;
				// This is tested before setNotForTransfer below, so a count distinct measure that
				// was already hidden is kept, while one that was being transferred is dropped.
				// Either way its post aggregate result is switched off.
				if (measureColumn.isNotForTransfer()) {
					copyThis = true;
				}
				if (!measureColumn.isCountDistinct()) {
					copyThis = true;
				} else {
					// disable this countDistinct processing
					measureColumn.setNeedPostAggregateResult(false);
					measureColumn.setNotForTransfer();
				}

				if (copyThis) {
					addMeasure(measureColumn);
				}
			}
		}
	}

	/**
	 * Counts measures whose results the mid tier needs, meaning they are either transferred or
	 * have a post aggregate result. Null entries are skipped.
	 */
	public int getAggregatedMeasureCount() {
		int measureCount = 0;
		for (MeasureColumn measureColumn : _measureList) {
			if (measureColumn != null) {
				if (measureColumn.needPostAggregateResult() || measureColumn.isNotForTransfer() == false) {
					measureCount++;
				}
			}
		}
		return measureCount;
	}

	public void removeAllSorting() {
		// Clears the mid tier sorting step along with the definition so the data steps do not keep
		// sorting on a removed definition.
		_sortDefinition = new QuerySortDefinition();
		_dataSteps.clearOperator(DataStepOperators.midTierSorting);
	}

	public void removeAllTotals() {
		// Clears the client flag and all three total steps together, so no column, row or grand
		// totals remain.
		_totalsRequestedByClient = false;
		_dataSteps.clearOperator(DataStepOperators.columnTotal);
		_dataSteps.clearOperator(DataStepOperators.rowTotal);
		_dataSteps.clearOperator(DataStepOperators.grandTotal);
	}

	public void removeRank() {
		_rankDefinition = new RankDefinition();
	}

	/**
	 * currently does nothing.
	 */
	public void hideAllDataItems() {

	}

	/**
	 * stop transfer and post aggregate results of every measure that does not
	 * have count distinct aggregation
	 */
	public void hideNonCountDistinctMeasures() {
		for (MeasureColumn measureColumn : _measureList) {
			if (measureColumn.isCountDistinct()) {
				continue;
			}
			measureColumn.setNotForTransfer();
			measureColumn.setNeedPostAggregateResult(false);
		}
	}

	/**
	 * return the visible category columns with a user defined format that are
	 * sorted on their raw value
	 */
	public List<String> getVisibleIdentifiersWithUserDefinedFormatAndUnformattedSortingFlag() {
		List<String> identifiersWithUserDefinedFormatList = new ArrayList<String>();
		for (Hierarchy hierarchy : _hierarchyList) {
			if (hierarchy != null) {
				List<CategoryColumn> categoryColumnList = hierarchy.getCategoryColumnLevelList();
				for (CategoryColumn categoryColumn : categoryColumnList) {
					if (categoryColumn != null) {
						if (categoryColumn.isUserDefinedFormat() && categoryColumn.getColumnUsage().isVisible()) {

							String levelName = categoryColumn.getName();

							String sortOn = RomUtil.getSortOnForIdentifier(levelName, _romDataDefinition);

							boolean sortOnRawValue = SortHelper.getSortOnRawValue(sortOn);

							// Only columns whose ROM sort option asks for the raw value are
							// listed. Columns sorted on the formatted form are left out.
							if (sortOnRawValue) {
								identifiersWithUserDefinedFormatList.add(levelName);
							}

						}
					}
				}
			}
		}
		return identifiersWithUserDefinedFormatList;
	}

	public List<String> getCategoryColumnIdentifierListWithUserDefinedFormat() {
		List<String> identifiersWithUserDefinedFormatList = new ArrayList<String>();
		for (Hierarchy hierarchy : _hierarchyList) {
			if (hierarchy != null) {
				List<CategoryColumn> categoryColumnList = hierarchy.getCategoryColumnLevelList();
				for (CategoryColumn categoryColumn : categoryColumnList) {
					if (categoryColumn != null) {
						if (categoryColumn.isUserDefinedFormat()) {
							identifiersWithUserDefinedFormatList.add(categoryColumn.getName());
						}
					}
				}
			}
		}
		return identifiersWithUserDefinedFormatList;
	}

	/**
	 * return whether the query is sorting on any post aggregate measure
	 */
	public boolean sortingOnPostAggregateCalculation() {

		if (_sortDefinition != null) {

			List<DataItemSortDefinition> dataItemSortDefinitionList = _sortDefinition.getOrderedIdentifiersToSortOnBothAxis();
			if (dataItemSortDefinitionList != null) {

				for (DataItemSortDefinition dataItemSortDefinition : dataItemSortDefinitionList) {
					if (dataItemSortDefinition != null) {

						String identifier = dataItemSortDefinition.getIdentifier();

						MeasureColumn measureColumn = getMeasureWithIdentifierName(identifier);
						if (measureColumn != null) {
							if (measureColumn.isPostAggregateCalculation()) {
								return true;
							}
						}

					}
				}
			}

		}

		return false;
	}

	/**
	 * return whether the query is sorting on the formatted form of any
	 * category column with a user defined format
	 */
	public boolean sortingFormattedUserDefinedFormat() {
		boolean result = false;
		List<String> identifiersWithUserDefinedFormatList = getCategoryColumnIdentifierListWithUserDefinedFormat();
		for (String identifier : identifiersWithUserDefinedFormatList) {
			// Keeps scanning after a match and returns true if any user defined format column is
			// sorted on its formatted form.
			result |= _sortDefinition.isSortOnFormattedFormOfIdentifier(identifier);
		}
		return result;
	}

	/**
	 * return whether the query has a count distinct measure with a many to one
	 * format applied on the server
	 */
	public boolean usesCountDistinctWithManyToOneFormat() {

		boolean result = false;
		for (MeasureColumn measure : _measureList) {
			if (measure == null) {
				continue;
			}
			boolean countDistinct = measure.isCountDistinct();
			boolean manyToOneFormat = measure.isManyToOneFormatAppliedOnServer();

			if (countDistinct && manyToOneFormat) {
				result = true;
			}
		}
		return result;
	}

	/**
	 * return whether the query is aggregating count distinct middleware
	 */
	public boolean usesCountDistinct() {

		boolean result = false;
		for (MeasureColumn measure : _measureList) {
			if (measure == null) {
				continue;
			}
			// A measure is needed on the mid tier when it is transferred or when its post
			// aggregate result is used. Hidden measures without a post aggregate result do not
			// count.
			boolean resultNeededOnMidTier = false;
			if (measure.needPostAggregateResult()) {
				resultNeededOnMidTier = true;
			}
			if (measure.isNotForTransfer() == false) {
				resultNeededOnMidTier = true;
			}
			if (resultNeededOnMidTier) {
				result |= measure.isCountDistinct();
			}
		}
		return result;
	}

	/**
	 * return whether the query needs any measure on the mid tier that is not
	 * count distinct
	 */
	public boolean hasNonCountDistinctMeasures() {

		boolean result = false;
		for (MeasureColumn measure : _measureList) {
			if (measure == null) {
				continue;
			}
			boolean resultNeededOnMidTier = false;
			if (measure.needPostAggregateResult()) {
				resultNeededOnMidTier = true;
			}
			if (measure.isNotForTransfer() == false) {
				resultNeededOnMidTier = true;
			}
			if (resultNeededOnMidTier) {
				result |= !measure.isCountDistinct();
			}
		}
		return result;
	}

	public boolean hasNormalAggregateMeasure() {
		boolean result = false;
		for (MeasureColumn measure : _measureList) {
			if (measure == null) {
				continue;
			}
			boolean resultNeededOnMidTier = false;
			if (measure.needPostAggregateResult()) {
				resultNeededOnMidTier = true;
			}
			if (measure.isNotForTransfer() == false) {
				resultNeededOnMidTier = true;
			}
			// Post aggregate calculations are excluded, so only measures aggregated directly count
			// as normal.
			if (measure.isPostAggregateCalculation() == false && resultNeededOnMidTier) {
				result |= !measure.isCountDistinct();
			}
		}
		return result;
	}

	/**
	 * @param dataItemIdentifierList
	 *            identifiers to check
	 * @return the identifiers that are neither a hierarchy nor a measure yet
	 */
	public List<String> getListOfDataItemIdentifierNotAlreadyInMeasureOrHierarchy(List<String> dataItemIdentifierList) {
		List<String> dataItemIdentifiersNotExistingList = new ArrayList<String>();
		// Duplicates in the input are not collapsed. A repeated missing identifier is returned
		// once for each occurrence.
		for (String dataItemIdentifier : dataItemIdentifierList) {
			boolean found = false;
			for (Hierarchy hierarchy : _hierarchyList) {
				if (EqualsUtil.areEquals(hierarchy.getName(), dataItemIdentifier)) {
					found = true;
				}
			}
			for (MeasureColumn measure : _measureList) {
				if (EqualsUtil.areEquals(measure.getName(), dataItemIdentifier)) {
					found = true;
				}
			}
			if (found == false) {
				dataItemIdentifiersNotExistingList.add(dataItemIdentifier);
			}
		}
		return dataItemIdentifiersNotExistingList;
	}

	public void constructHierarchiesAndMeasuresReferencedThatDontExist(List<String> dataItemIdentifiersToConsider) {
		List<String> dataItemIdentifiersNotExistingList = getListOfDataItemIdentifierNotAlreadyInMeasureOrHierarchy(dataItemIdentifiersToConsider);
		for (String dataItemIdentifier : dataItemIdentifiersNotExistingList) {

			// Referenced items go on the page axis. New measures are hidden here because
			// createMeasureFromRomDefinition hides only measures that already exist. A measure
			// that cannot be resolved is skipped.
			if (RomUtil.isCategorical(dataItemIdentifier, _romDataDefinition, _dataSource, _dataErrorHandler, getQueryLimits().getFastSocketTimeout())) {
				// referenced data items are placed on the page axis

				Hierarchy hierarchy = createHierarchyFromRomDefinition(dataItemIdentifier, "page");
				addHierarchy(hierarchy);
			} else {
				MeasureColumn measure = createMeasureFromRomDefinition(dataItemIdentifier, "page", null, null);
				if (measure != null) {
					measure.setNotForTransfer();
					addMeasure(measure);
				}

			}
		}
	}

	public void removeMeasure(String dataItemIdentifier) {

		// safely remove all instances of it from measure list
		for (Iterator<MeasureColumn> iterator = _measureList.iterator(); iterator.hasNext();) {
			MeasureColumn measureColumn = iterator.next();
			if (EqualsUtil.areEquals(measureColumn.getName(), dataItemIdentifier)) {
				iterator.remove();
			}
		}

	}

	// [param:in] measure - populated measure column, including name and axis, etc
	public void addMeasure(MeasureColumn measure) {

		// A null measure is ignored, and so is one that measureAlreadyInList reports as present.
		// Either way the list is left unchanged.
		if (_measureList != null && measure != null) {
			if (!measureAlreadyInList(measure)) {
				_measureList.add(measure);
			}
		}
	}

	public boolean isMeasure(String dataItemIdentifier) {
		boolean result = false;
		MeasureColumn measureColumn = getMeasureWithIdentifierName(dataItemIdentifier);
		if (measureColumn != null) {
			result = true;
		}
		return result;
	}

	// [return] MeasureColumn - existing measure if found, or null if not found
	public MeasureColumn getMeasureWithIdentifierName(String dataItemIdentifier) {
		MeasureColumn result = null;
		if (_measureList != null) {
			for (MeasureColumn existingMeasure : _measureList) {
				if (existingMeasure != null) {
					if (EqualsUtil.areEquals(dataItemIdentifier, existingMeasure.getName())) {
						result = existingMeasure;
						break;
					}
				}
			}
		}
		return result;
	}

	// [return] Hierarchy - existing hierarchy if found, or null if not found
	public Hierarchy getHierarchyWithIdentifierName(String dataItemIdentifier) {
		Hierarchy result = null;
		if (_hierarchyList != null) {
			for (Hierarchy existingHierarchy : _hierarchyList) {
				if (existingHierarchy != null) {
					if (EqualsUtil.areEquals(dataItemIdentifier, existingHierarchy.getName())) {
						result = existingHierarchy;
						break;
					}
				}
			}
		}
		return result;
	}

	/**
	 * Searches every level of every hierarchy and returns the first column with the name, or null
	 * if none matches.
	 */
	public CategoryColumn getCategoryColumnWithIdentifierName(String dataItemIdentifier) {
		if (_hierarchyList != null) {
			for (Hierarchy existingHierarchy : _hierarchyList) {
				if (existingHierarchy != null) {
					List<CategoryColumn> categoryColumnList = existingHierarchy.getCategoryColumnLevelList();
					if (categoryColumnList != null) {
						for (CategoryColumn categoryColumn : categoryColumnList) {

							if (categoryColumn != null) {

								if (EqualsUtil.areEquals(dataItemIdentifier, categoryColumn.getName())) {
									return categoryColumn;
								}
							}
						}
					}
				}
			}
		}
		return null;

	}

	/**
	 * @param dataItemIdentifier
	 *            identifier to look for
	 * @return whether a measure or hierarchy with this identifier exists
	 */
	public boolean dataItemIdentifierExistsAsMeasureOrHierarchy(String dataItemIdentifier) {
		// Measures are checked before hierarchies. If neither matches, the result is false.
		boolean alreadyInList = false;
		if (getMeasureWithIdentifierName(dataItemIdentifier) != null) {
			return true;
		}

		if (getHierarchyWithIdentifierName(dataItemIdentifier) != null) {
			return true;
		}
		return alreadyInList;
	}

	public boolean measureAlreadyInList(MeasureColumn measureNew) {
		boolean measureFound = false;
		
		if (_measureList != null && measureNew != null) {
			for (MeasureColumn measure : _measureList) {
				// Duplicates are detected by name only, so a measure with the same name but other
				// settings counts as already present.
				if (measure != null && EqualsUtil.areEquals(measureNew.getName(), measure.getName())) {
					measureFound = true;
				}
			}
			
		}
		return measureFound;
	}
	

	public boolean hierarchyAlreadyInList(Hierarchy hierarchyNew) {
		boolean hierarchyFound = false;
		
		if (_hierarchyList != null && hierarchyNew != null) {
			for (Hierarchy hierarchy : _hierarchyList) {
				if (hierarchy != null && EqualsUtil.areEquals(hierarchyNew.getName(), hierarchy.getName())) {
					hierarchyFound = true;
				}
			}
		}
		return hierarchyFound;
	}

	
	public void addHierarchy(Hierarchy hierarchyToAdd) {
		if (_hierarchyList != null && hierarchyToAdd != null) {
			// The first hierarchy with a given name wins. A later one with the same name is
			// dropped without notice.
			if (hierarchyAlreadyInList(hierarchyToAdd) == false) {
				_hierarchyList.add(hierarchyToAdd);
			}
		}
	}
	
	//This will find all hierarchies and measures referenced in the filter passed into this method
	//Also, it will make sure that any measures referenced with an explicit bin have their binned form
	public void constructHierarchiesAndMeasuresReferencedInFilterThatDontExistYet(Filter filter) {
		
		//get all items referenced in the expression (filter)
		List <String> dataItemsReferencedList = filter.getReferencedDataItemIdentifiers();
		
		constructHierarchiesAndMeasuresReferencedThatDontExist(dataItemsReferencedList);
		
		List <String> dataItemsReferencedWithExplicitBinList = filter.getReferencedDataItemIdentifierWithExplicitBin();
		
		if (dataItemsReferencedWithExplicitBinList != null) {
			for (String explicitBinMeasure : dataItemsReferencedWithExplicitBinList) {
				makeSureMeasureHasBinnedForm(explicitBinMeasure);
			}
		}
		
	}

	
	//Uses the ROM to update the hierarchies and measures in the query properties
	public void traverseRomToConstructHierarchiesAndMeasures() {
		
		//We will create hierarchies for the data items on the column axis
		constructHierarchyAlongAxisFromDataDefinition( "column");
			
		//Next, let's do the same for everything on the row axis
		constructHierarchyAlongAxisFromDataDefinition( "row" );

		//Next, let's do the same for everything on the page axis
		constructHierarchyAlongAxisFromDataDefinition( "page" );
		
		//Next, the measures on the column axis
		constructMeasuresAndGeoExternalAlongAxisFromDataDefinition("column" );
		
		//And let's do the same for everything on the row axis
		constructMeasuresAndGeoExternalAlongAxisFromDataDefinition("row" );

		//No measures are constructed for the page axis
	}
	
	
	public boolean isNamedMeasure(String identifier) {
		boolean isNamed = false;
		
		for (MeasureColumn measure : _measureList) {
			if (measure != null && EqualsUtil.areEquals(measure.getName(), identifier)) {
				return true;
			}
		}
		return isNamed;
	}
	
	
	public void buildHierarchiesAndMeasuresFromEmbeddedData(RomDataDefinition romDataDefinition) {
		
		if (_reportModelManager != null && romDataDefinition != null) {
			String dataDefinitionName = romDataDefinition.getName();
			EmbeddedResult embeddedResult = _reportModelManager.getEmbeddedResult(dataDefinitionName, _reportIdentifier);
			
			if (embeddedResult != null) {
				int columnCount = embeddedResult.getColumnCount();
				for (int columnIndex = 0; columnIndex < columnCount; columnIndex++) {
					EmbeddedColumn embeddedColumn = embeddedResult.getEmbeddedColumn(columnIndex);
					if (embeddedColumn != null && EqualsUtil.areEquals(embeddedColumn.getUsage(), "categorical")) {
						//categorical embedded columns are not turned into hierarchies
					}
				}
			}
		}
	}
	
	
	//for a given axis we will traverse the ROM and construct measures, lookup hierarchies/measures and geo external definitions
	public void constructMeasuresAndGeoExternalAlongAxisFromDataDefinition(String axisZone ) {
		
		if (_romDataDefinition != null) {
		
			// Measures are built here, but the lookup and geo steps below run even when no
			// quantitative items are found.
			List<String> measureList = RomUtil.getListOfVisibleQuantitativeDataItemsOnAxis(_romDataDefinition, axisZone, _dataSource, _dataErrorHandler, getQueryLimits().getFastSocketTimeout());
	
			
			if (measureList != null) {
				int measureCount = measureList.size();
				if (measureCount > 0) {
					for (String measureAxisName : measureList) {
						MeasureColumn measureColumn = createMeasureFromRomDefinition(measureAxisName, axisZone, null, null);
						if (measureColumn != null) {
							addMeasure(measureColumn);
						}
					}
				}
			}
			
			//lookups are categorical and we track them as Hierarchies EXCEPT when we want them aggregated for geographical mapping
			List<IdentifierTriple> lookupDataItemsAndResolvedNameList = RomUtil.getListofLookupDataItemsOnAxisWithDataSourceLookups(_romDataDefinition, axisZone, _dataErrorHandler, _dataSteps);
			if (lookupDataItemsAndResolvedNameList != null) {
				int measureCount = lookupDataItemsAndResolvedNameList.size();
				if (measureCount > 0) {
					for (IdentifierTriple lookupItemAndResolvedDataItem : lookupDataItemsAndResolvedNameList) { 
						//external data items are skipped here
						if (EqualsUtil.areEquals(lookupItemAndResolvedDataItem.getSecondIdentifier(), "externalDataItem" ) == true) {
							continue;
						}

						// _queryLimits is read directly here and must be set before this runs.
						// When latitude and longitude are aggregated, each lookup becomes a
						// measure instead of a hierarchy.
						if (_queryLimits.getAggregateLatitudeAndLongitude() == false) {
							Hierarchy hierarchy = createLookupHierarchyFromRomDefinition(lookupItemAndResolvedDataItem, axisZone);
							if (hierarchy != null) {
								addHierarchy(hierarchy);
							}
						} else {
							MeasureColumn measureColumn = createLookupMeasureFromRomDefinition(lookupItemAndResolvedDataItem, axisZone);
							if (measureColumn != null) {
								addMeasure(measureColumn);
							}
						}
					}
				}
			}

			GeoExternalDefinition geoExternalDefinition = RomUtil.getGeoExternalDefinitionLookupDataItemsOnAxis(_romDataDefinition, axisZone, _dataErrorHandler, _dataSteps);
			if (geoExternalDefinition != null && geoExternalDefinition.doesRequestExternalData()) {
				// Each axis that requests external data replaces the stored definition. Because
				// the column axis is traversed before the row axis, the row axis wins when both
				// request it.
				_geoExternalDefinition = geoExternalDefinition;
				
				//For each associated column info, find the associated query data item on this axis and, if its category column
				//includes associated columns, add an AssociatedColumn built from the referenceName to it
				for (AssociatedColumnInfo associatedColumnInfo : _geoExternalDefinition.getAssociatedColumnInfoList()) {
					RomQueryDataItem queryDI = RomUtil.getRomQueryDataItemAreAssociated(_romDataDefinition, axisZone, associatedColumnInfo.getGeoDataItemName() );
					if (queryDI != null) {
						//get category column with the name of the query data item
						CategoryColumn categoryColumn = getCategoryColumnWithIdentifierName(queryDI.getName());  
						if (categoryColumn!= null) {
							// The associated column is added only when the category column asks
							// for associated columns. Its column is built from the reference name
							// with default override attributes.
							if (categoryColumn.isIncludeAssociatedColumns() ) {
								CategoryColumn associatedCategoryColumn = createCategoryColumnFromRomDefinition(associatedColumnInfo.getReferenceName(), axisZone, new ColumnOverrideAttributes() );
								
								AssociatedColumn associatedColumn = new AssociatedColumn(associatedCategoryColumn, axisZone, null, associatedColumnInfo.getName() );
								
								categoryColumn.addAssociatedColumn(associatedColumn);
							}
						}
					}
				}
				
				
			}
		}
	}
	
	
	public ReportModelManagerInterface getReportModelManager(ServerContextInterface serverContextInterface) {
		
		if (serverContextInterface != null) {
			// Only ServerContext implementations are accepted here; any other implementation fails
			// the cast.
			DataProviderManagerInterface dataProviderManager = ((ServerContext) serverContextInterface).getDataProviderManager();
			if (dataProviderManager != null && dataProviderManager.getReportModelManager() != null) {
				return dataProviderManager.getReportModelManager();
			}
		}
		
		return null;
	}
	
	
	//Gets the data source for the in-memory resource and retrieves its components
	private DataSourceInterface getAndInitializeDataProvider(DataProviderManagerInterface dataProviderManager, RomDataSource romDataSource, int socketTimeOut) {
		DataSourceInterface output = null;
		
		if (romDataSource != null && dataProviderManager != null && romDataSource.getInMemoryResource() != null) {
			String resourceName = romDataSource.getInMemoryResource().getResourceName();
			LasrDataIdentifier lasrDataIdentifier = new LasrDataIdentifier( resourceName);		
				
			output = dataProviderManager.getDataSource(lasrDataIdentifier, _dataErrorHandler, socketTimeOut);
		}

		// A severe error is recorded whenever no data source is found, including when the resource
		// or manager is null.
		if (output == null) {
			//Add data error that we could not find data source
			DataError dataError = new DataError(ErrorLevel.Severe, ErrorType.DataSourceNotFound, new Exception("No valid data source.") );
			_dataErrorHandler.addError(dataError);
		} else {
			// Components are loaded only if no severe error exists, including one raised by
			// getDataSource above. The data source is still returned either way.
			if (_dataErrorHandler.severeErrorExists()) {
				//There was already a severe error, so we won't try to determine what data components exist
			} else {
				if (output instanceof LasrDataSource) {
					LasrDataSource lasrDataSource = (LasrDataSource)output;
					
					lasrDataSource.getDataSourceComponentsWithoutDistinctCounts(_dataErrorHandler, socketTimeOut);
				}
			}
		}
			
		
		return output;
		
	}


	public void convertCountDistinctToFrequency() {
		
		for (MeasureColumn measure : _measureList) {
			if (measure != null && measure.isCountDistinct() ) {
				// Each measure is changed in place, not replaced in the list.
				measure.convertToFrequency(getCalculationSupportInfo());
			}
			
		}
	}

	public boolean isAutoConstructHierarchy() {
		
		boolean autoConstruct = false;
		
		if( _dataSteps != null) {
			if (_dataSteps.autoConstructHierarchy()) {
				autoConstruct = true;
			}
		}
	
		return autoConstruct;
	}
	
	
	@Override
	public boolean areDataStepsDefined()
	{
		boolean isDataStepsDefined = false;
		
		if (_dataSteps != null) {
			if ( _dataSteps.areDataStepsDefined() ) {
				isDataStepsDefined = true;
			}				
		}
			
		return isDataStepsDefined;		
	}

	public boolean isDataStepOperatorUsed(DataStepOperators operator) {
		boolean isFound = false;
		
		if (_dataSteps != null) {
			List <DataStepOperation> dataStepOperationList = _dataSteps.getDataStepOperationList();
			
			for (DataStepOperation dataStepOperation : dataStepOperationList) {
				if (dataStepOperation.usesOperator(operator) ) {
					isFound = true;
				}
			}
		}
		return isFound;
	}
	

	/**
	 * This matches isDataStepOperatorAskedFor called with allOther.
	 */
	public boolean isAllOtherAskedFor( ) {
		boolean allOtherAsAlternateForImplicitZeroPageAskedFor = false;		
		
		//We need to consider any dataSteps expressions
		if (_dataSteps != null) {
			 List <DataStepOperation> dataStepOperationList = _dataSteps.getDataStepOperationList();
			 
			 for (DataStepOperation dataStepOperation : dataStepOperationList) {
				if (dataStepOperation.usesOperator(DataStepOperators.allOther) ) {
					allOtherAsAlternateForImplicitZeroPageAskedFor = true;
				}
			}
		}		
		
		return allOtherAsAlternateForImplicitZeroPageAskedFor;
	}
	
	
	public boolean isDataStepOperatorAskedFor( DataStepOperators dataStepOperator) {
		boolean aAskedFor = false;		
		
		//We need to consider any dataSteps expressions
		if (_dataSteps != null) {
			 List <DataStepOperation> dataStepOperationList = _dataSteps.getDataStepOperationList();
			 
			 for (DataStepOperation dataStepOperation : dataStepOperationList) {
				if (dataStepOperation.usesOperator(dataStepOperator) ) {
					aAskedFor = true;
				}
			}
		}		
		
		return aAskedFor;
	}	
	
	//only subtotals referenced by post aggregate measures are counted
	public boolean subtotalsExistExplicitlyOrImplicitly() {
		boolean subtotalsAreDefinedExplicitlyOrImplicitly = false;
		
		if (_dataSteps != null) {
			
			if ( _dataSteps.isOperatorUsed(DataStepOperators.subtotal) ) {
				
			}
			
			if ( _dataSteps.isOperatorUsed(DataStepOperators.rowSubtotal )) {
				
			}
			
			if ( _dataSteps.isOperatorUsed(DataStepOperators.columnSubtotal )) {
				
			}
			
			// The result depends only on post-aggregate measures referencing row or column
			// subtotals. It stays false when _dataSteps is null, even if such references exist.
			List<MeasureColumn> postAggregateMeasureList = getPostAggregateMeasures();
			subtotalsAreDefinedExplicitlyOrImplicitly |= PostAggregateCalculationHelper.isTotalReferenced(postAggregateMeasureList, TotalType.columnSubtotal );
			subtotalsAreDefinedExplicitlyOrImplicitly |= PostAggregateCalculationHelper.isTotalReferenced(postAggregateMeasureList, TotalType.rowSubtotal );
		
		}		
		
		return subtotalsAreDefinedExplicitlyOrImplicitly;

	}


	public boolean isDataStepDefinedWithOperator(DataStepOperators operator) {
		boolean isDataStepDefinedWithOperator = false;
		
		if (_dataSteps != null) {
			
			if ( _dataSteps.isOperatorUsed(operator) ) {
				isDataStepDefinedWithOperator = true;
				
			}
		}
		
		return isDataStepDefinedWithOperator;
		
	}

	public boolean areDataStepsDefinedRequiringMultipleAggregations() {
		boolean areDataStepsDefinedRequiringMultipleAggregations = false;
		
		if (_dataSteps != null) {
			List <DataStepOperation> dataStepOperationList = _dataSteps.getDataStepOperationList();
					
			
			for (DataStepOperation dataStepOperation : dataStepOperationList) {
				
				if (dataStepOperation.usesOperator(DataStepOperators.collapse) ) {
					areDataStepsDefinedRequiringMultipleAggregations = true;
				}
				
				if (dataStepOperation.usesOperator(DataStepOperators.expand) ) {
					areDataStepsDefinedRequiringMultipleAggregations = true;
				}
				
				if (dataStepOperation.usesOperator(DataStepOperators.grandTotal) ) {
					areDataStepsDefinedRequiringMultipleAggregations = true;
				}
				
				if ( dataStepOperation.usesOperator(DataStepOperators.rowTotal) ) {
					areDataStepsDefinedRequiringMultipleAggregations = true;
				}
				
				if (dataStepOperation.usesOperator(DataStepOperators.columnTotal )) {
					areDataStepsDefinedRequiringMultipleAggregations = true;
				}
				
				// onlyTotals returns false at once. This overrides any true already set by earlier
				// operations and skips the hierarchy checks below.
				if (dataStepOperation.usesOperator(DataStepOperators.onlyTotals)) {
					//onlyTotals decides regardless of the other operations
					areDataStepsDefinedRequiringMultipleAggregations = false;
					return areDataStepsDefinedRequiringMultipleAggregations;
				}		
			}		
		}
		
		for (Hierarchy hierarchy : _hierarchyList) {
			
			if (rollUpForOuterHierarchySubtotal( hierarchy, _dataSteps ) ) {
				areDataStepsDefinedRequiringMultipleAggregations = true;
			}
		}

		// _dataSteps is used here without a null check, so it must be non-null when this is
		// reached.
		for (Hierarchy hierarchy : _hierarchyList) {
			
			List <DataStepOperation> dataStepOperationList = _dataSteps.getDataStepOperationList();
			
			boolean askedForSubtotalOnThisHierarchy = false;
			boolean askedForExpansionOnThisHierarchy = false;
			
			for (DataStepOperation dataStepOperation : dataStepOperationList) {
				
				if (dataStepOperation.usesOperator(DataStepOperators.expandAll) ) {
					askedForExpansionOnThisHierarchy = true;
				}
				
				if (dataStepOperation.usesOperator(DataStepOperators.subtotal) ) {
					askedForSubtotalOnThisHierarchy = true;
				}
			}
			
			//an expandAll together with a subtotal requires multiple aggregations
			if (askedForExpansionOnThisHierarchy  && askedForSubtotalOnThisHierarchy ) {
				areDataStepsDefinedRequiringMultipleAggregations = true;
			}
			
		}
		
		return areDataStepsDefinedRequiringMultipleAggregations;
		
	}
	
	@Override
	public boolean isBrushDefined() {
		boolean brushDefined = false;
		
		if (_brushDetailFilter != null) {
			brushDefined = _brushDetailFilter.isFilterDefined();
		}
		
		return brushDefined;
	}
	
	public boolean isBrushColumnRequested() {
		return _brushColumnRequested;
	}
	
	
	public void setRequestBrushColumn(boolean brushColumnRequested) {
		_brushColumnRequested = brushColumnRequested;
	}
	
	
	/**
	 * Takes in a list of DataStepOperationS and returns true if one of them cancels another in the list.
	 */
	public boolean containsCancellation(List <DataStepOperation> dataStepOperationList) {
		boolean isContradiction = false;
		List<Integer> listOfContradictions = getCancelledIndexList(dataStepOperationList);
		if(listOfContradictions.size() > 0) {
			isContradiction = true;
		}
		return isContradiction;
	}
	
		
	//Returns the index of the first operation cancelled by a later one, or an empty list if none is cancelled
	public List<Integer> getCancelledIndexList(List<DataStepOperation> dataStepOperationList) {
		
		List<Integer> cancelledIndexList = new ArrayList();

		// Each operation is checked against the earlier ones only. For example, with [A, B, C]
		// where C cancels A, the result is [0]. Search stops at the first match, so the list never
		// holds more than one index.
		for (int outerOpLoop = 0; outerOpLoop < dataStepOperationList.size(); outerOpLoop++) {
			
			DataStepOperation outerDataStepOperation = dataStepOperationList.get(outerOpLoop);
			
			// A null outer entry is skipped, but earlier entries are passed to cancels as they
			// are, null included.
			if (outerDataStepOperation == null) {
				continue;
			}
			
			for (int innerOpLoop = 0; innerOpLoop < outerOpLoop ; innerOpLoop++) {
				
				DataStepOperation innerDataStepOperation = dataStepOperationList.get(innerOpLoop);
				
				if (outerDataStepOperation.cancels(innerDataStepOperation) ) {
					cancelledIndexList.add(innerOpLoop);
					return cancelledIndexList;
				}
			}
		}
		
		return cancelledIndexList;		
	}

	
	//adds a subtotal data step for every hierarchy on the given axis
	public void addDataStepsForSubtotalsForHierarchiesOnAxis(String axisDescription) {
	
		if (_hierarchyList != null && _dataSteps!= null) {
			for (Hierarchy hierarchy : _hierarchyList) {
				if (hierarchy != null) {
					String identifier = hierarchy.getName();
			
					if (EqualsUtil.areEquals(hierarchy.getAxis(), axisDescription)) {
						DataStepOperation dataStepOperation = new DataStepOperation(DataStepOperators.subtotal );
						GenericDataStepOperand identifierOperand = GenericDataStepOperand.getIdentifierInstance(identifier, _dataErrorHandler);
						dataStepOperation.addOperand(identifierOperand);
						//the subtotal goes before the other data steps
						_dataSteps.prependDataStep(dataStepOperation );
					}
				}
			}	
		}
	}


	//rowSubtotal adds subtotals for the hierarchies on the column axis, columnSubtotal for those on the row axis
	public void convertSubtotalsToHierarchyReferences() {
		

		if (_dataSteps != null) {
			boolean rowSubtotalsExist = false;
			boolean columnSubtotalsExist = false;

			List <DataStepOperation> dataStepOperationList = _dataSteps.getDataStepOperationList();
			
			if (dataStepOperationList != null) {
				
				for (DataStepOperation dataStepOperation : dataStepOperationList) {
					if (dataStepOperation.usesOperator(DataStepOperators.rowSubtotal ) ) {
						rowSubtotalsExist = true;
					}
					
					if (dataStepOperation.usesOperator(DataStepOperators.columnSubtotal ) ) {
						columnSubtotalsExist = true;
					}
				}
			}
			
			// The rowSubtotal and columnSubtotal operations stay in place. Calling this again
			// prepends another set of subtotal steps.
			if (rowSubtotalsExist) {
				addDataStepsForSubtotalsForHierarchiesOnAxis("column");
			}
			
			if (columnSubtotalsExist) {
				addDataStepsForSubtotalsForHierarchiesOnAxis("row");
			}
			
		}
		
	}
	

	//true if the previous operations already hold an expandAll, drill or the same operation at one less depth on the same data item
	public boolean preceedingDataStepsForExpandDoExist(DataStepOperation dataStepOperationToCompare, List <DataStepOperation> previousDataStepOperationList) {                                           
		boolean result = false;                                                                                                                
                                                                                                                                               
		if (dataStepOperationToCompare != null && previousDataStepOperationList != null) { 
			int currentDepth = dataStepOperationToCompare.getOperationDepth();
			
			// An expand at depth 1 or less has no lower depth, so it is never treated as preceded.
			if (currentDepth <= 1)   {
				return result;
			}
			

			// This copy is built only for comparison. For an expand at depth 3 on item X, a
			// previous expandAll or drill on X at depth 2, or an operation equal to this copy at
			// depth 2, counts as preceding.
			DataStepOperation ourOperationOneLessDepth = DataStepOperation.copyWithDepth( dataStepOperationToCompare, currentDepth - 1, _dataErrorHandler);
			
			for (DataStepOperation previousDataStepOperation : previousDataStepOperationList) {
				if (previousDataStepOperation.usesOperator(DataStepOperators.expandAll) 	
					&& EqualsUtil.areEquals(previousDataStepOperation.getDataItemIdentifier(), dataStepOperationToCompare.getDataItemIdentifier())		 
					&& previousDataStepOperation.getOperationDepth() == ourOperationOneLessDepth.getOperationDepth()
					   ) {
					result = true;
				} 
				
				if (previousDataStepOperation.usesOperator(DataStepOperators.drill) 	
						&& EqualsUtil.areEquals(previousDataStepOperation.getDataItemIdentifier(), dataStepOperationToCompare.getDataItemIdentifier())		 
						&& previousDataStepOperation.getOperationDepth() == ourOperationOneLessDepth.getOperationDepth()
						   ) {
						result = true;
				}				
				
				if (previousDataStepOperation.equals(ourOperationOneLessDepth) ) {
					result = true;				
				}				
			}		
		}
	
		
		return result;
	}
	
	//we may call this for multiple depths until expand occurs
	public boolean preceedingDataStepsForExpandDoExistAtDepth(DataStepOperation dataStepOperationToCompare, List <DataStepOperation> previousDataStepOperationList, int desiredDepth) {                                           
		boolean result = false;                                                                                                                
                                                                                                                                               
		// Only expandAll counts at the requested depth. A drill or an earlier expand copy at that
		// depth does not stop a new copy from being added.
		if (dataStepOperationToCompare != null && previousDataStepOperationList != null && desiredDepth > 0  ) { 
			
			for (DataStepOperation previousDataStepOperation : previousDataStepOperationList) {
				if (previousDataStepOperation.usesOperator(DataStepOperators.expandAll) 	
					&& EqualsUtil.areEquals(previousDataStepOperation.getDataItemIdentifier(), dataStepOperationToCompare.getDataItemIdentifier())		 
					&& previousDataStepOperation.getOperationDepth() == desiredDepth
					   ) {
					result = true;
				} 
			}		
		}
	
		
		return result;
	}
	

	/**
	 * For every expand, adds copies of it for the lower depths that are not preceded yet,
	 * then rebuilds the data steps from the resulting list of operations.
	 */
	public void addMissingDataSteps() {                                                                                                            
		List <DataStepOperation> formingDataStepOperationList = new ArrayList();
		            
		List <DataStepOperation> dataStepOperationList = _dataSteps.getDataStepOperationList();                
		
		// Order is kept. Added copies go directly before the expand that needed them, and all
		// other operations pass through unchanged.
		for (int i = 0; i < dataStepOperationList.size(); i++) {
			
			//get the current operation
			DataStepOperation dataStepOperation = dataStepOperationList.get(i);
			
			if (dataStepOperation.usesOperator(DataStepOperators.expand) ) {

				//is there a preceding dataStep for one less depth? if not, we add the missing depths first
				if ( preceedingDataStepsForExpandDoExist(dataStepOperation, formingDataStepOperationList) == false ) {                             
		
					int opDepth = dataStepOperation.getOperationDepth();                                                                                                   
					
					// Each lower depth is filled in unless an expandAll covers it. For an expand
					// at depth 3 with nothing before it, the list becomes: copy at depth 1, copy
					// at depth 2, then the expand itself. For depth 1 the loop runs zero times.
					for (int depth = 1; depth < opDepth; depth++) {
						if (preceedingDataStepsForExpandDoExistAtDepth(dataStepOperation, formingDataStepOperationList, depth) == false) {
							DataStepOperation newDataStepOperation = DataStepOperation.copyWithDepth(dataStepOperation, depth, _dataErrorHandler);
							formingDataStepOperationList.add( newDataStepOperation );
						}
					}
		
				   // finally put the current expand operation
					formingDataStepOperationList.add( dataStepOperation );
				} else {
					formingDataStepOperationList.add( dataStepOperation );
				}

			} else {
				formingDataStepOperationList.add( dataStepOperation );
			}
		}                          
		
		List <String> formingDataStepStringList = new ArrayList();
		
		//prepare the output back to dataSteps datatype
		for (DataStepOperation dataStepOperation : formingDataStepOperationList ) {
			
			if (dataStepOperation != null) {
				String opExpression = dataStepOperation.getExpressionAsString();
				formingDataStepStringList.add(opExpression);
			}
			
		}		
		
		DataSteps formingDataSteps = new DataSteps(formingDataStepStringList, _dataErrorHandler);
		
		//set my original dataSteps equal to the newly formed one.
		_dataSteps = formingDataSteps;
		
	}
	    
    /**
     * Eliminates cancelled and duplicate data steps.
     * 
     */
    public void eliminateUnusedDataSteps() {
    	// Cancellations go first so that operations left next to each other after a cancelled pair
    	// is removed are collapsed by the duplicate pass.
    	_dataSteps = eliminateCancelledDataSteps(_dataSteps);
    	_dataSteps = eliminateDuplicateDataSteps(_dataSteps);
    }
    
    public DataSteps eliminateDuplicateDataSteps(DataSteps incomingDataSteps) {
    	DataSteps formingDataSteps = new DataSteps();
    	
    	if (incomingDataSteps != null) {
	    	List<DataStepOperation> dataStepOperationList = incomingDataSteps.getDataStepOperationList();
			
			if (dataStepOperationList != null) {
				for (int index = 0; index < dataStepOperationList.size(); index++) {
					DataStepOperation thisDataStepOperation = dataStepOperationList.get(index);
					
					DataStepOperation nextDataStepOperation = null;
					if ((index + 1) < dataStepOperationList.size()) {
						nextDataStepOperation = dataStepOperationList.get(index + 1);
					}
					
					// Only consecutive equal operations collapse, and the last one of a run is
					// kept: A,A,B,A becomes A,B,A. The final operation is compared with null and
					// so is always kept.
					if (!thisDataStepOperation.equals(nextDataStepOperation)) {
						formingDataSteps.addDataStep(thisDataStepOperation);
					}	
				}
			}
    	}
		return formingDataSteps;
    }
    
    public DataSteps eliminateCancelledDataSteps(DataSteps incomingDataSteps) {
    	DataSteps formingDataSteps = new DataSteps();
		
    	if (incomingDataSteps != null) {
    		List<DataStepOperation> dataStepOperationList = incomingDataSteps.getDataStepOperationList();
    		
    		if (dataStepOperationList != null) {
	    		// Cancellations are removed in repeated passes, because removing one pair can
	    		// bring a new cancelling pair together. The pass count is capped at 1000 so a list
	    		// that keeps reporting cancellations cannot loop forever.
	    		for (int emergencyBreak = 0; containsCancellation(dataStepOperationList) && (emergencyBreak < 1000); emergencyBreak++) {
	    			List<Integer> contradictionIndices = getCancelledIndexList(dataStepOperationList);
	    			// Indices are removed from highest to lowest so each removal leaves the
	    			// positions still to be removed unchanged. With indices 2 and 5, removing 5
	    			// first keeps 2 valid; removing 2 first would move the target at 5 to 4.
	    			Collections.sort(contradictionIndices);
	    			Collections.reverse(contradictionIndices);
	    					
	    			for (Integer index : contradictionIndices) {
	    				// intValue() selects remove(int), which removes by position rather than by
	    				// an Integer value.
	    				dataStepOperationList.remove(index.intValue());
	    			}
	    		}
	    		
	    		List<String> dataStepStringList = new ArrayList<String>();
	    		for (DataStepOperation dataStepOperation : dataStepOperationList) {
	    			if (dataStepOperation != null) {
	    				dataStepStringList.add(dataStepOperation.getExpressionAsString());
	    			}
	    		}
	    
	    		// The result is rebuilt from expression strings, so null operations are dropped.
	    		formingDataSteps = new DataSteps(dataStepStringList, _dataErrorHandler);
    		}
    	}
    	
		return formingDataSteps;
	}

    public void markHierarchyLevelsForDataSteps(DataSteps dataSteps) {
    	if (dataSteps != null) {
	    	List<DataStepOperation> dataStepOperationList = dataSteps.getDataStepOperationList();
			
			if (dataStepOperationList != null) {
				for (DataStepOperation dataStepOperation : dataStepOperationList) {
					addRolledUpMemberExpandColumns(dataStepOperation);
					addRolledUpTotalColumns(dataStepOperation);
					addRolledUpMemberExpandAllColumns(dataStepOperation);
					removeRelevantTimeFrameColumns(dataStepOperation);
				}		
			}    
    	}
    	// Called even when dataSteps is null.
    	addRolledUpSubtotalColumns(dataSteps);
	}	
    
    public void markHierarchyLevelsReferencedByFilters() {
    	// The detail and brush filters are combined, so references from either one mark levels.
    	Filter totalFilter = new Filter(_dataDetailFilter, _brushDetailFilter); 
    	Map<String,Integer> dataItemIdentifierMap = totalFilter.getReferencedDataItemIdentifiersWithDepth();
    	
    	for (String dataItemIdentifier : dataItemIdentifierMap.keySet()) {
    		Integer referencedDepth = dataItemIdentifierMap.get(dataItemIdentifier);
    		
    		Hierarchy hierarchy = getHierarchy(dataItemIdentifier);
    		
    		if (hierarchy != null) {
	    		// Every level from 1 down to the referenced depth is marked; depth 3 marks 1, 2
	    		// and 3, and a depth below 1 marks none.
	    		for (int markDepth = 1; markDepth <= referencedDepth; markDepth++) {
	    			hierarchy.addReferencedByConsumer(markDepth);
	    		}
    		}
    		
    		CategoryColumn categoryColumn = getCategoryColumnWithIdentifierName(dataItemIdentifier);
    		
    		if (categoryColumn != null) {
    			ColumnUsage columnUsage = categoryColumn.getColumnUsage();
    			columnUsage.setReferredTo(true);
    		}
    	}
    }
    
    public void markHierarchyAsVisible(String dataItemIdentifier) {
		Hierarchy hierarchy = getHierarchy(dataItemIdentifier);
		if (hierarchy != null) {
			hierarchy.setFullVisible();
		}
    }
    
    
    public void markHierarchyLevelsForLevelMapAndDrill(DataItemSetWithLevels dataItemSetWithLevels) {
    	if (dataItemSetWithLevels != null) {
	    	List<DataItemWithLevel> dataItemWithLevelList = dataItemSetWithLevels.getListOfDataItemsWithLevels();
	    	
	    	for (DataItemWithLevel dataItemWithLevel : dataItemWithLevelList) {
	    		if (dataItemWithLevel != null) {			
					Hierarchy hierarchy = getHierarchy(dataItemWithLevel.getDataItemIdentifier());
					if (hierarchy != null) {
						List<String> drillList = getStringDrillDefinitionForDataItem(hierarchy.getName());			
						hierarchy.addDesiredDepthRangeWithDataValues(dataItemWithLevel, drillList);
					}
	    		}
	    	}
    	} 
    }
    
    public List<String> getListOfVisibleMultidimensionalDataItems() {
    	return RomUtil.getListOfVisibleMultidimensionalDataItems(_romDataDefinition);
    }
    
    public List<String> getListOfHierarchyIdentifiers() {
    	List<String> result = new ArrayList<String>();
    	
    	if (_hierarchyList != null) {
    		for (Hierarchy hierarchy : _hierarchyList) {
    			result.add(hierarchy.getName());
    		}
    	}
    	
    	return result;
    }
    
    public List<String> getListOfVisibleMultidimensionalDataItemsParticipatingInQuery() {
    	return RomUtil.getListOfVisibleMultidimensionalDataItems(_romDataDefinition);
    }

    /**
     * Depth starts at 1. An expand or expandAll at depth d shows d+1, and the deepest one wins. A
     * collapseAll is applied afterwards and overrides it; the last collapseAll in the list sets
     * the depth, even to a shallower value. Example: expand at 2 gives 3, then collapseAll at 1
     * gives 1.
     */
    public int getDeepestExpansionOfDataItem(String dataItemIdentifier) {
		int depth = 1;
		
		List<DataStepOperation> dataStepOperationList = _dataSteps.getListOfOperationsMatchingDataItemIdentifier(dataItemIdentifier);
		
		for (DataStepOperation dataStepOperation : dataStepOperationList) {
			if ((dataStepOperation != null) && 
				(dataStepOperation.usesOperator(DataStepOperators.expand) || dataStepOperation.usesOperator(DataStepOperators.expandAll))) {
				int foundDepth = dataStepOperation.getOperationDepth()+1;
				if (foundDepth > depth) {
					depth = foundDepth;
				}
			}
		}

		for (DataStepOperation dataStepOperation : dataStepOperationList) {
			if ((dataStepOperation != null) && dataStepOperation.usesOperator(DataStepOperators.collapseAll)) {
				int foundDepth = dataStepOperation.getOperationDepth();
				depth = foundDepth;
			}
		}
		
		return depth;
	}
    
    /**
     * A drill at depth d starts the hierarchy at d+1, so a drill at 2 gives 3. The result is never
     * below 1.
     */
    public int getStartingDepthOfDrillOfDataItem(String dataItemIdentifier) {
		int depth = 1;
		
		List<DataStepOperation> dataStepOperationList = _dataSteps.getListOfOperationsMatchingOperatorAndDataItem(DataStepOperators.drill, dataItemIdentifier);
		
		for (DataStepOperation dataStepOperation : dataStepOperationList) {
			if ((dataStepOperation != null) && (dataStepOperation.usesOperator(DataStepOperators.drill))) {
				int foundDepth = dataStepOperation.getOperationDepth()+1;
				if (foundDepth > depth) {
					depth = foundDepth;					
				}
			}
		}

		return depth;
	}
    
    /**
     * Returns the ordered list of the deepest drill only. With equal depths the first drill wins,
     * because only a strictly deeper drill replaces it. The list is empty when no drill carries an
     * ordered list.
     */
    public List<String> getStringDrillDefinitionForDataItem(String dataItemIdentifier) {
		List<String> returnList = new ArrayList<String>();
		
		int depth = 1;
		
		List<DataStepOperation> dataStepOperationList = _dataSteps.getListOfOperationsMatchingOperatorAndDataItem(DataStepOperators.drill, dataItemIdentifier);
		
		for (DataStepOperation dataStepOperation : dataStepOperationList) {
			if ((dataStepOperation != null) && (dataStepOperation.usesOperator(DataStepOperators.drill))) {
				int foundDepth = dataStepOperation.getOperationDepth()+1;
				if (foundDepth > depth) {
					depth = foundDepth;
					
					List<OrderedListDataStepOperand> orderedListList = dataStepOperation.getAllOrderedLists();
					if ((orderedListList != null) && (orderedListList.size() > 0)) {
						OrderedListDataStepOperand orderedList = orderedListList.get(0);
						if (orderedList != null) {					
							returnList = orderedList.getAsStringList();							
						}
					}					
				}
			}
		}

		return returnList;
	}

    /**
     * A depth is skipped only when all of these hold: no subtotal is used, an expandAll exists at
     * this depth, no stand-alone expand remains below it, and no collapse exists at this depth.
     */
    public boolean shouldWeSkipDepthForExpandAllNoSubtotals(int depth, String dataItemIdentifier) {
    	boolean result = false;
		
    	if (!_dataSteps.isOperatorAndIdentifierUsed(DataStepOperators.subtotal, dataItemIdentifier)) {    	
			if (_dataSteps.isOperatorAndIdentifierUsedAtDepth(DataStepOperators.expandAll, dataItemIdentifier, depth)) {
				List<DataStepOperation> expandList = _dataSteps.gatherExpandsRemovingExpandsUsedInExpandAllAtOurDepthOrOneLower(dataItemIdentifier, depth-1);
				if ((expandList == null) || (expandList.size() == 0)) {
					if (!_dataSteps.isOperatorAndIdentifierUsedAtDepth(DataStepOperators.collapse, dataItemIdentifier, depth)) {
						result = true;  // Already up to level.
					}
				}						
			}
    	}

		return result;
	}
    
    public void markHierarchyLevelsForGrandTotal() {
    	for (Hierarchy hierarchy : _hierarchyList) {
    		hierarchy.markVisibleColumnsRolledUp();
    	}
    }
    
    public void markHierarchyLevelsForTotalOnAxis(String axisType) {
    	for (Hierarchy hierarchy : _hierarchyList) {
    		String identifier = hierarchy.getName();
    		
    		if (EqualsUtil.areEquals(hierarchy.getAxis(), axisType)) {
    			int startingDepth = getStartingDepthOfDrillOfDataItem(identifier);
    			hierarchy.markAsRolledUpAndRemoveDataItemWithLevel(startingDepth);
    		}
    	}
    }
    
    /**
     * Helper method to gather up all the measures on a defined axis.
     */
    public List<MeasureColumn> getMeasuresOnAxis(String axisType) {
    	List<MeasureColumn> matchingMeasureList = new ArrayList<MeasureColumn>();
    	
    	for (MeasureColumn measure : _measureList) {
    		if (EqualsUtil.areEquals(measure.getAxis(), axisType)) {
    			matchingMeasureList.add(measure);
    		}
    	}
    	
    	return matchingMeasureList;
	}
    
    /**
     * Helper method to gather up all the hierarchies on a defined axis.
     */
	public List<Hierarchy> getHierarchiesOnAxis(String axisType) {
		List<Hierarchy> matchingHierarchyList = new ArrayList<Hierarchy>();
		
		for (Hierarchy hierarchy : _hierarchyList) {
			if (EqualsUtil.areEquals(hierarchy.getAxis(), axisType)) {
				matchingHierarchyList.add(hierarchy);
			}
		}
		
		return matchingHierarchyList;
	}
	
	/**
	 * Marks the hierarchies on the given axis as absent so that they are
	 * not included in the query.
	 */
	public void removeHierarchiesOnAxis(String axisType) {
		for (Hierarchy hierarchy : _hierarchyList) {
			if (EqualsUtil.areEquals(hierarchy.getAxis(), axisType)) {
				hierarchy.markAsAbsent();
			}
		}
	}
	
	public void markHierarchyAsAbsent(String hierarchyName) {
		for (Hierarchy hierarchy : _hierarchyList) {
			if (EqualsUtil.areEquals(hierarchy.getName(), hierarchyName)) {
				hierarchy.markAsAbsent();
			}
		}
	}
 
	/**
	 * For a given column/row/both configuration, computes the necessary queries
	 * that need to be run to get all the data that is desired.  Each query
	 * carries the depth needed to support the totals and the hierarchies
	 * that are being rolled up.
	 * 
	 */
	public List<DataItemSetWithLevels> generateAggregatePermutationListForTotal(boolean rollUpColumn, boolean rollUpRow) {
		// Builds the cross product of the depth ranges of all hierarchies. The empty seed lets the
		// first hierarchy expand from one set: two hierarchies each spanning depths 1..2 give 4
		// sets.
		List<DataItemSetWithLevels> permutationList = new ArrayList<DataItemSetWithLevels>();
		permutationList.add(new DataItemSetWithLevels());  // Seed with an empty definition to expand from.
		Set<String> rolledOutIdentifiers = new HashSet<String>();  // Hierarchies that get no subtotal roll-up queries.
		
		for (Hierarchy hierarchy : _hierarchyList) {
			String identifier = hierarchy.getName();
			// The old sets are copied before clearing because each depth of this hierarchy is
			// applied to every set built so far.
			List<DataItemSetWithLevels> workingPermutationList = new ArrayList<DataItemSetWithLevels>(permutationList);
			permutationList.clear();

			/*
			 * Algorithm:
			 * 
			 * For each hierarchy does a conversion: for each definition of the query
			 * that is being massaged up to that point, create a new query set with this
			 * expansion added.
			 */
			
			int highestNumericDepth = getDeepestExpansionOfDataItem(identifier);
			int lowestNumericDepth = getStartingDepthOfDrillOfDataItem(identifier);
			
			// If the drill starts deeper than any expansion, the range collapses to that single
			// depth.
			if (lowestNumericDepth > highestNumericDepth) {
				highestNumericDepth = lowestNumericDepth;
			}
			
			/**
			 * Total State Modifications
			 */
			
			if (hierarchy.isOnPage()) {
				// Depth 0 is the rolled-up level; the 0..0 range adds exactly one set per existing
				// set.
				highestNumericDepth = 0;
				lowestNumericDepth = 0;
				rolledOutIdentifiers.add(hierarchy.getName());
			}			
			
			if (hierarchy.isRolledUpOrAbsent()) {
				highestNumericDepth = 0;
				lowestNumericDepth = 0;
				
				// Hierarchies removed for a period calculation still take part in the subtotal
				// roll-up queries below.
				if (!hierarchy.isRemovedForPeriodCalculation()) {
					rolledOutIdentifiers.add(hierarchy.getName());  // No need to add duplicate periodic queries
				}
			}
			
			if (rollUpColumn && EqualsUtil.areEquals(hierarchy.getAxis(), "column")) {
				highestNumericDepth = 0;
				lowestNumericDepth = 0;
				rolledOutIdentifiers.add(hierarchy.getName());
			}
			
			if (rollUpRow && EqualsUtil.areEquals(hierarchy.getAxis(), "row")) {
				highestNumericDepth = 0;
				lowestNumericDepth = 0;
				rolledOutIdentifiers.add(hierarchy.getName());
			}
			
			/**
			 * Integrate new permutation
			 */
			for (int depth = lowestNumericDepth; depth <= highestNumericDepth; depth++) {
				if (!shouldWeSkipDepthForExpandAllNoSubtotals(depth, identifier)) {
					for (DataItemSetWithLevels dataItemSet: workingPermutationList) {
						DataItemSetWithLevels expandedDefinition = new DataItemSetWithLevels(dataItemSet);
						expandedDefinition.setHighestNumericLevel(identifier, depth);
						// Every depth in the range keeps the drill start as its lowest level.
						expandedDefinition.setLowestNumericLevel(identifier, lowestNumericDepth);
						
						permutationList.add(expandedDefinition);
					}
				}
			}
		}
		
		for (Hierarchy hierarchy : _hierarchyList) {
			String identifier = hierarchy.getName();
			
			if (!rolledOutIdentifiers.contains(identifier)) {
				if (_dataSteps.isOperatorAndIdentifierUsed(DataStepOperators.subtotal, identifier)) {
					String ourAxis = hierarchy.getAxis();
					
					/**
					 * For a specific hierarchy, query to roll-up the other hierarchies it is
					 * on the outside of.
					 */
					List<String> otherHierarchiesToRollUp = new ArrayList<String>();
					// foundOurselves is set after the axis check, so only hierarchies after this
					// one in _hierarchyList on the same axis are rolled up. List order is
					// therefore treated as nesting order, outermost first.
					boolean foundOurselves = false;  // More than one hierarchy can have subtotals and that needs to be ok.
					
					for (Hierarchy innerHierarchy : _hierarchyList) {
						if (foundOurselves && (EqualsUtil.areEquals(innerHierarchy.getAxis(), ourAxis))) {
							otherHierarchiesToRollUp.add(innerHierarchy.getName());
						}
						
						if (EqualsUtil.areEquals(hierarchy, innerHierarchy)) {
							foundOurselves = true;
						}
					}
					
					if (otherHierarchiesToRollUp.size() > 0) {
						// The list is copied because expanded definitions are appended to
						// permutationList while iterating. addIfNotInList keeps an already present
						// definition from being added twice.
						List<DataItemSetWithLevels> workingPermutationList = new ArrayList<DataItemSetWithLevels>(permutationList);

						for (DataItemSetWithLevels dataItemSet: workingPermutationList) {
							DataItemSetWithLevels expandedDefinition = new DataItemSetWithLevels(dataItemSet);
							for (String otherHierarchyIdentifier : otherHierarchiesToRollUp) {
								expandedDefinition.setHighestNumericLevel(otherHierarchyIdentifier, 0);
								expandedDefinition.setLowestNumericLevel(otherHierarchyIdentifier, 0);
							}
							
							CollectionUtil.addIfNotInList(permutationList, expandedDefinition);
						}
					}
				}
			}
		}
			
		return permutationList;
	}
	
	public boolean rollUpForOuterHierarchySubtotal(Hierarchy hierarchy, DataSteps dataSteps) {
		boolean result = false;
		
		if (hierarchy != null) {
			String ourAxis = hierarchy.getAxis();
			
			if (ourAxis != null) {
				for (Hierarchy otherHierarchy : _hierarchyList) {
					if (otherHierarchy != null) {
						// Only hierarchies before this one in _hierarchyList count as outer.
						// Reaching itself ends the search with false, and so does a null axis.
						if (EqualsUtil.areEquals(otherHierarchy, hierarchy)) {						
							return false; // Already on the inside of any OUTER subtotals.
						}
									
						if (EqualsUtil.areEquals(otherHierarchy.getAxis(), ourAxis)) {
							if (dataSteps.isOperatorAndIdentifierUsed(DataStepOperators.subtotal, otherHierarchy.getName())) {
								return true;
							}
						}
					}
				}
			}
		}
		
		return result;
	}
	
	public List<DataItemSetWithLevels> generateTotalPermutationList() {
		List<DataItemSetWithLevels> permutationList = new ArrayList<DataItemSetWithLevels>();
		
		// A grand total is built when grandTotal is used, or when both row and column totals are
		// used. Both axes are rolled up.
		if (isDataStepOperatorUsed(DataStepOperators.grandTotal) ||
				(isDataStepOperatorUsed(DataStepOperators.rowTotal) &&
				 isDataStepOperatorUsed(DataStepOperators.columnTotal))) {
			
			List<DataItemSetWithLevels> potentialPermutationList = generateAggregatePermutationListForTotal(true, true);			
			for (DataItemSetWithLevels dataItemSetWithLevels : potentialPermutationList) {
				dataItemSetWithLevels.setGrandTotal(true);
			}
			
			// addAllNotInList skips definitions already gathered by another total kind.
			CollectionUtil.addAllNotInList(permutationList, potentialPermutationList);
		}
		
		if (isDataStepOperatorUsed(DataStepOperators.rowTotal)) {
			// A row total rolls up the column-axis hierarchies; a column total rolls up the
			// row-axis ones.
			List<DataItemSetWithLevels> potentialPermutationList = generateAggregatePermutationListForTotal(true, false);		
			for (DataItemSetWithLevels dataItemSetWithLevels : potentialPermutationList) {
				dataItemSetWithLevels.setRowTotal(true);
			}
			
			CollectionUtil.addAllNotInList(permutationList, potentialPermutationList);
		}
		
		if (isDataStepOperatorUsed(DataStepOperators.columnTotal)) {
			List<DataItemSetWithLevels> potentialPermutationList = generateAggregatePermutationListForTotal(false, true);	
			for (DataItemSetWithLevels dataItemSetWithLevels : potentialPermutationList) {
				dataItemSetWithLevels.setColumnTotal(true);
			}
			
			CollectionUtil.addAllNotInList(permutationList, potentialPermutationList);
		}
		
		return permutationList;
	}
	
	public List<DataItemSetWithLevels> generateNonTotalPermutationList() {
		List<DataItemSetWithLevels> permutationList = new ArrayList<DataItemSetWithLevels>();
		
		// With onlyTotals in use, no non-total queries are produced.
		if (!isDataStepOperatorUsed(DataStepOperators.onlyTotals)) {
			permutationList = generateAggregatePermutationListForTotal(false, false);
		}
		
		return permutationList;
	}
	
	/**
	 * Produce query list which should cause all down stream calculations to be 
	 * performed and linked.
	 * 
	 */
	public List<DataItemSetWithLevels> generateAggregatePermutationList() {
		List<DataItemSetWithLevels> permutationList;
		
		// _totalsOnBottom decides whether non-total queries come before total queries. When
		// _totalAreNotDuplicated is set, total and non-total definitions already in the list are
		// not added again.
		if (_totalsOnBottom) {		
			permutationList = generateNonTotalPermutationList();
			List<DataItemSetWithLevels> potentialPermutationList = generateTotalPermutationList();
			
			if (_totalAreNotDuplicated) {
				CollectionUtil.addAllNotInList(permutationList, potentialPermutationList);
			} else {
				CollectionUtil.addAll(permutationList, potentialPermutationList);
			}
		} else {
			permutationList = generateTotalPermutationList();
			List<DataItemSetWithLevels> potentialPermutationList = generateNonTotalPermutationList();
			
			if (_totalAreNotDuplicated) {
				CollectionUtil.addAllNotInList(permutationList, potentialPermutationList);
			} else {
				CollectionUtil.addAll(permutationList, potentialPermutationList);
			}
		}		
		
		/*
		 * Update the permutation list to take into account
		 * ranking.
		 */
		List<RankForGroupBy> rankForGroupByList = _rankDefinition.getRankForGroupByList();
		
		/**
		 * Two cases to consider:
		 * 
		 * 1) Computing Other.  This requires a second query for the other row.
		 *
		 * 2) Not computing other.
		 */
		
		for (RankForGroupBy rankForGroupBy : rankForGroupByList) {
			// The list is copied because other sets are appended while iterating. Sets appended
			// for one rank are still visited by later ranks.
			List<DataItemSetWithLevels> originalPermutationList = new ArrayList<DataItemSetWithLevels>(permutationList);
			
			for (DataItemSetWithLevels dataItemSetWithLevels : originalPermutationList) {
				String levelIdentifier = rankForGroupBy.getLevelIdentifier();

				boolean rankLevelItemIsVisible = doesDataItemWithLevelVisiblyContainIdentifierDirectlyOrIndirectly(dataItemSetWithLevels, levelIdentifier);
				
				if (rankLevelItemIsVisible) {
					if (rankForGroupBy.computeOther() && rankForGroupBy.hasFunctioningRankFilter()) {
						// The copy is taken before the rank filter is added below, so the other
						// set carries only the all-other filter.
						DataItemSetWithLevels allOtherDataItemSetWithLevels = new DataItemSetWithLevels(dataItemSetWithLevels);
						Filter allOtherFilter = rankForGroupBy.getAllOtherFilter();
						allOtherDataItemSetWithLevels.addFilter(allOtherFilter);
						
						DataItemWithLevel dataItemWithLevel = getDataItemWithLevelCorrespondingToIdentifier(allOtherDataItemSetWithLevels, levelIdentifier);
						
						if (dataItemWithLevel != null) {
							// Level 0 rolls the rank level up, so every member outside the rank
							// filter falls into one other row. Without a matching data item the
							// other set is discarded.
							dataItemWithLevel.setHighestNumericLevel(0);
							dataItemWithLevel.setLowestNumericLevel(0);
							permutationList.add(allOtherDataItemSetWithLevels);
							
							// Marks the rolled-up row as being the other.
							List<String> identifierAndLinkedColumnList = RankHelper.getListIncludingColumnIdentifierAndLinkedColumsIdentifiers(levelIdentifier, this);
							allOtherDataItemSetWithLevels.addRowMetadataMarker(RowMetadata.getInstanceForOther(identifierAndLinkedColumnList, allOtherFilter));
						}
					}
					
					Filter filter = rankForGroupBy.getFilter();
		
					dataItemSetWithLevels.addFilter(filter);
					
				} else {
					/*
					 * If the rank level is not visible, the rank filter is still applied,
					 * but the other cannot be computed.
					 */
					if (!rankForGroupBy.computeOther()) {
						Filter filter = rankForGroupBy.getFilter();
						dataItemSetWithLevels.addFilter(filter);						
					}
				}
			}
		}
		
		return permutationList;
	}

	/**
	 * True only for a relational item whose hierarchy has at least one category column that is not
	 * visible. Unknown or non-relational identifiers give false.
	 */
	public boolean isRelationalDataItemNotVisibleOnAnyAxis(String identifier) {
		boolean result = false;

		boolean isRelationalDataItem = RomUtil.isRelationalDataItem(identifier, _romDataDefinition);
		if (isRelationalDataItem == true) {
			Hierarchy hierarchy = this.getHierarchyWithIdentifier(identifier);
			if (hierarchy != null) {
				List<CategoryColumn> categoryColumnList = hierarchy.getCategoryColumnLevelList();
				for (CategoryColumn categoryColumn : categoryColumnList) {
					// One hidden column is enough; later visible columns do not reset result.
					if (categoryColumn.getColumnUsage().isVisible() == false) {
						result = true;
					}
				}
			}
		}
		return result;
	}

	/**
	 * A relational identifier is looked up directly. Otherwise each entry's hierarchy is scanned
	 * over its level range, and the first entry that has a category column named identifier is
	 * returned. Returns null when nothing matches.
	 */
	public DataItemWithLevel getDataItemWithLevelCorrespondingToIdentifier(
			DataItemSetWithLevels dataItemSetWithlevels, String identifier) {
		boolean isRelationalDataItem = RomUtil.isRelationalDataItem(identifier, _romDataDefinition);
		if (isRelationalDataItem) {
			DataItemWithLevel dataItemWithLevel = dataItemSetWithlevels.getDataItemWithLevel(identifier);
			if (dataItemWithLevel != null) {
				return dataItemWithLevel;
			}
		} else {
			List<DataItemWithLevel> dataItemWithLevelList = dataItemSetWithlevels
					.getListOfDataItemsWithLevels();
			for (DataItemWithLevel dataItemWithLevelFromList : dataItemWithLevelList) {
				String hierarchyIdentifier = dataItemWithLevelFromList.getDataItemIdentifier();
				Hierarchy hierarchy = getHierarchyWithIdentifier(hierarchyIdentifier);
				if (hierarchy != null) {
					List<CategoryColumn> categoryColumnList = hierarchy.getCategoryColumnLevelList();
					for (int levelIndex = dataItemWithLevelFromList.getLowestNumericLevel(); levelIndex <= dataItemWithLevelFromList
							.getHighestNumericLevel(); levelIndex++) {
						// Levels are 1-based here: level L maps to column L-1. Level 0 and levels
						// past the column count are skipped, so levels 0..2 over [Year, Quarter,
						// Month] test only Year and Quarter.
						if (levelIndex < categoryColumnList.size() + 1 && levelIndex > 0) {
							CategoryColumn categoryColumn = categoryColumnList.get(levelIndex - 1);
							if (categoryColumn != null) {
								if (EqualsUtil.areEquals(categoryColumn.getName(), identifier)) {
									return dataItemWithLevelFromList;
								}
							}
						}
					}
				}
			}
		}
		return null;
	}

	/**
	 * True only when the matching entry starts below level 0. No match gives false.
	 */
	public boolean doesDataItemWithLevelVisiblyContainIdentifierDirectlyOrIndirectly(
			DataItemSetWithLevels dataItemSetWithlevels, String identifier) {
		boolean result = false;
		DataItemWithLevel dataItemWithLevel = getDataItemWithLevelCorrespondingToIdentifier(
				dataItemSetWithlevels, identifier);
		if (dataItemWithLevel != null) {
			if (dataItemWithLevel.getLowestNumericLevel() > 0) {
				result = true;
			}
		}
		return result;
	}

	/**
	 * Builds the starting level range for every hierarchy in _hierarchyList. Hierarchies on the
	 * page, or any query using onlyTotals, start at level 0..0.
	 */
	public DataItemSetWithLevels generateHierarchyPermutationForStartDrillState() {
		DataItemSetWithLevels startingLevels = new DataItemSetWithLevels();

		// Loop through all hierarchies and add their expansions depths.
		for (Hierarchy hierarchy : _hierarchyList) {
			String identifier = hierarchy.getName();
			int highestNumericDepth = getDeepestExpansionOfDataItem(identifier);
			int lowestNumericDepth = getStartingDepthOfDrillOfDataItem(identifier);

			// Check if hierarchy is on page or if we are doing onlytotals.
			if ((hierarchy.isOnPage() == true) || _dataSteps.isOperatorUsed(DataStepOperators.onlyTotals)) {
				highestNumericDepth = 0;
				lowestNumericDepth = 0;
			}

			// Error Checking
			if (lowestNumericDepth > highestNumericDepth) {
				highestNumericDepth = lowestNumericDepth;
			}

			startingLevels.setHighestNumericLevel(identifier, highestNumericDepth);
			startingLevels.setLowestNumericLevel(identifier, lowestNumericDepth);
		}
		return startingLevels;
	}

	/**
	 * True when any multidimensional hierarchy entry has a highest level one above the depth of an
	 * expand step on that item. An expand at depth 0 matches highest level 1.
	 */
	public boolean matchesExpandState(DataItemSetWithLevels dataItemSetWithLevels) {
		boolean result = false;

		List<DataItemWithLevel> dataItemWithLevelList = dataItemSetWithLevels
				.getListOfDataItemsWithLevels();
		for (DataItemWithLevel dataItemWithLevel : dataItemWithLevelList) {
			if (dataItemWithLevel != null) {
				boolean isMultidimensionalDataItemWithHierarchy = RomUtil
						.isMultidimensionalDataItemWithHierarchy(
								dataItemWithLevel.getDataItemIdentifier(), _romDataDefinition);
				if (isMultidimensionalDataItemWithHierarchy == true) {
					List<DataStepOperation> expansionList = _dataSteps
							.getListOfOperationsMatchingOperatorAndDataItem(DataStepOperators.expand,
									dataItemWithLevel.getDataItemIdentifier());
					for (DataStepOperation dataStepOperation : expansionList) {
						int expansionDepth = dataStepOperation.getOperationDepth();
						// Operation depth and numeric level are offset by one, so depth d
						// corresponds to level d + 1.
						if (dataItemWithLevel.getHighestNumericLevel() == (expansionDepth + 1)) {
							result = true;
						}
					}
				}
			}

		}
		return result;
	}

	public boolean matchesExpandAllState(DataItemSetWithLevels dataItemSetWithLevels) {
		boolean result = false;

		List<DataItemWithLevel> dataItemWithLevelList = dataItemSetWithLevels
				.getListOfDataItemsWithLevels();
		for (DataItemWithLevel dataItemWithLevel : dataItemWithLevelList) {
			if (dataItemWithLevel != null) {
				boolean isMultidimensionalDataItemWithHierarchy = RomUtil
						.isMultidimensionalDataItemWithHierarchy(
								dataItemWithLevel.getDataItemIdentifier(), _romDataDefinition);
				if (isMultidimensionalDataItemWithHierarchy == true) {
					List<DataStepOperation> expansionList = _dataSteps
							.getListOfOperationsMatchingOperatorAndDataItem(DataStepOperators.expandAll,
									dataItemWithLevel.getDataItemIdentifier());
					for (DataStepOperation dataStepOperation : expansionList) {
						int expansionDepth = dataStepOperation.getOperationDepth();
						// Same offset as in matchesExpandState, but applied to expandAll steps.
						if (dataItemWithLevel.getHighestNumericLevel() == (expansionDepth + 1)) {
							result = true;
						}
					}
				}
			}

		}
		return result;
	}

	/**
	 * Column names are listed in hierarchy order and then level order. Null hierarchies and
	 * columns are skipped, and duplicate names are kept.
	 */
	public List<String> getListOfVisibleCategoryColumns() {
		List<String> result = new ArrayList<String>();

		// Loop over list and add all the column names of the non-OnPage hierarchies.
		for (Hierarchy hierarchy : _hierarchyList) {
			if (hierarchy != null) {
				if (hierarchy.isOnPage() == false) {
					List<CategoryColumn> categoryColumnList = hierarchy.getCategoryColumnLevelList();
					if (categoryColumnList != null) {
						for (CategoryColumn categoryColumn : categoryColumnList) {
							if (categoryColumn != null) {
								result.add(categoryColumn.getName());
							}
						}
					}
				}
			}
		}
		return result;
	}

	public List<String> getListOfVisibleHierarchyDataItems() {
		List<String> result = new ArrayList<String>();

		// Loop over list and add all the names of the non-OnPage hierarchies.
		for (Hierarchy hierarchy : _hierarchyList) {
			if (hierarchy != null) {
				if (hierarchy.isOnPage() == false) {
					result.add(hierarchy.getName());
				}
			}
		}
		return result;
	}

	/**
	 * Each step is prepended, so the last one added ends up first: rowSubtotal, columnSubtotal,
	 * rowTotal, columnTotal, then whatever dataSteps already held. The steps are written into the
	 * dataSteps argument, not into _dataSteps.
	 */
	public void traverseRomToAddTotalAndSubtotalSteps(RomDataDefinition romDataDefinition,
			DataSteps dataSteps) {
		if (RomUtil.areColumnTotalsOn(romDataDefinition)) {
			DataStepOperation dataStepOperation = new DataStepOperation(DataStepOperators.columnTotal);
			dataSteps.prependDataStep(dataStepOperation);
		}
		if (RomUtil.areRowTotalsOn(romDataDefinition) == true) {
			DataStepOperation dataStepOperation = new DataStepOperation(DataStepOperators.rowTotal);
			dataSteps.prependDataStep(dataStepOperation);
		}
		if (RomUtil.areColumnSubtotalsOn(romDataDefinition) == true) {
			DataStepOperation dataStepOperation = new DataStepOperation(DataStepOperators.columnSubtotal);
			dataSteps.prependDataStep(dataStepOperation);
		}
		if (RomUtil.areRowSubtotalsOn(romDataDefinition) == true) {
			DataStepOperation dataStepOperation = new DataStepOperation(DataStepOperators.rowSubtotal);
			dataSteps.prependDataStep(dataStepOperation);
		}

		// All or Nothing mode for MULTIN
		if (dataSteps.isOperatorUsed(DataStepOperators.columnTotal) == true) {
			_totalsRequestedByClient = true;
		}
		if (dataSteps.isOperatorUsed(DataStepOperators.rowTotal) == true) {
			_totalsRequestedByClient = true;
		}

		// For relational queries, we need to know if we are duplicating the
		// totals.
		if (isRelationalQuery(romDataDefinition) == true) {
			_totalAreNotDuplicated = false;
		} else {
			_totalAreNotDuplicated = true;
		}
	}

	/**
	 * True only for a multidimensional query whose sort identifier is a measure. A null definition
	 * gives false.
	 */
	public boolean isDataItemSortDefinitionOnRow(DataItemSortDefinition dataItemSortDefinition,
			RomDataDefinition romDataDefinition) {
		boolean result = false;

		// Only applies to multidimensional queries.
		if (isMultidimensionalQuery(romDataDefinition) == true) {
			if (dataItemSortDefinition != null) {
				// Grab the identifier name.
				String identifier = dataItemSortDefinition.getIdentifier();
				if (isMeasure(identifier) == true) {
					return true;
				}
			}
		}
		return result;
	}

	/**
	 * A new list is built on each call, so a caller may modify it without affecting other callers.
	 */
	private List<com.ralnoro.bidata.query.datastep.DataStepOperators> getListOfSortItemAndMeasureSortItem() {
		List<DataStepOperators> dataStepsForSort = new ArrayList<DataStepOperators>();
		dataStepsForSort.add(DataStepOperators.sortItem);
		dataStepsForSort.add(DataStepOperators.measureSortItem);
		return dataStepsForSort;
	}

	private List<com.ralnoro.bidata.query.datastep.DataStepOperators> getListOfSortItem() {
		List<DataStepOperators> dataStepsForSort = new ArrayList<DataStepOperators>();
		dataStepsForSort.add(DataStepOperators.sortItem);
		return dataStepsForSort;
	}

	/**
	 * All relational sorts go onto a single column axis, in the order the data steps return them.
	 * Sort-on settings come from _romDataDefinition with no level resolution. The axis is added
	 * even when its list is empty.
	 */
	private void setupRelationalSortFromDataSteps(DataSteps dataSteps,
			List<DataStepOperators> dataStepsForSortList) {

		// Make sure we start from a clean state.
		_sortDefinition.clear();

		// Go through each of the sort definitions and build out an
		// AxisSortDefinition.
		List<DataItemSortDefinition> dataItemSortDefinitionList = new ArrayList<DataItemSortDefinition>();

		String axisType = "column";

		List<DataStepOperation> dataStepOperationList = dataSteps
				.getListOfDataStepOperationsWithOperatorInList(dataStepsForSortList);
		if (dataStepOperationList != null) {
			for (DataStepOperation dataStepOperation : dataStepOperationList) {

				if (dataStepOperation != null) {

					// Pull the hierarchy name out.
					// Interpreted as we know the Relational query.
					String identifier = dataStepOperation.getDataItemIdentifier();

					// Grab the last part of the parameters which is the
					// direction.
					List<DataStepOperandInterface> operandList = dataStepOperation.getOperandList();
					String direction = SortHelper.getDirectionFromOperandList(operandList);

					// Determine what the sort field should be.
					// Note: dataSteps is not used because we are relational
					// and we don't support drill paths.
					String sortOn = RomUtil.getSortOnForIdentifier(identifier, _romDataDefinition);
					boolean sortOnFormattedValue = SortHelper.getSortOnFormattedValue(sortOn);
					boolean sortOnCustomValue = SortHelper.getSortOnCustomValue(sortOn);

					// Construct A DataItemSort Definition.
					DataItemSortDefinition dataItemSortDefinition = new DataItemSortDefinition(
							identifier, direction, sortOnFormattedValue, sortOnCustomValue);
					dataItemSortDefinitionList.add(dataItemSortDefinition);
				} // if dataStepOperation is not null
			} // for dataStepOperation
		} // if dataStepOperationList

		// Add and create the final AxisSortDefinition to the main
		// QuerySortDefinition.
		AxisSortDefinition axisSortDefinition = new AxisSortDefinition(axisType, dataItemSortDefinitionList);
		_sortDefinition.addAxisSort(axisSortDefinition);
	}

	private boolean isHierarchyOnAxis(String identifier, String axisType) {
		// Grab the hierarchy list for the specified type.
		List<Hierarchy> hierarchiesOnAxisList = getHierarchiesOnAxis(axisType);
		if (hierarchiesOnAxisList != null) {
			for (Hierarchy hierarchy : hierarchiesOnAxisList) {
				if (hierarchy != null) {
					if (EqualsUtil.areEquals(hierarchy.getName(), identifier)) {
						return true;
					}
				}
			}
		}
		return false;
	}

	private boolean isMeasureOnAxis(String identifier, String axisType) {
		// Grab the measure list for the specified type.
		List<MeasureColumn> measuresOnAxisList = getMeasuresOnAxis(axisType);
		if (measuresOnAxisList != null) {
			for (MeasureColumn measureColumn : measuresOnAxisList) {
				if (measureColumn != null) {
					if (EqualsUtil.areEquals(measureColumn.getName(), identifier)) {
						return true;
					}
				}
			}
		}
		return false;
	}

	/**
	 * For a given identifier, we figure out what the appropriate SORT name is
	 * based on the level. If not found, we return back the original identifier.
	 * 
	 * @param identifier
	 * @param dataSteps
	 * @return
	 */
	private String getSortNameForIdentifierResolvingLevel(String identifier, DataSteps dataSteps) {
		String result = identifier;

		// Analyze if we are at a specific level of the hierarchy.
		Hierarchy hierarchy = getHierarchy(identifier);
		if (hierarchy != null) {
			if (dataSteps != null) {
				int drillDepth = dataSteps.getDrillDepth(identifier);

				// Grab the column that drilldepth should point to.
				List<CategoryColumn> categoryColumnList = hierarchy.getCategoryColumnLevelList();
				if (categoryColumnList != null) {
					// Drill depth is a 0-based index into the columns, unlike the 1-based levels
					// above. Depth 1 over [Year, Quarter, Month] gives Quarter. Out of range keeps
					// the identifier.
					if ((drillDepth >= 0) && (drillDepth < categoryColumnList.size())) {
						CategoryColumn categoryColumn = categoryColumnList.get(drillDepth);
						if (categoryColumn != null) {
							result = categoryColumn.getName();
						}
					}
				}
			}
		}
		return result;
	}

	/**
	 * The level is resolved first so the formatted flag comes from the drilled column's sort-on
	 * setting.
	 */
	private boolean getSortOnFormattedValue(String identifier, DataSteps dataSteps) {
		// Grab who got the CLASS sort if any.
		String sortIdentifier = getSortNameForIdentifierResolvingLevel(identifier, dataSteps);

		// Determine what the sort field should be.
		String sortOn = RomUtil.getSortOnForIdentifier(sortIdentifier, _romDataDefinition);
		boolean sortOnFormattedValue = SortHelper.getSortOnFormattedValue(sortOn);
		return sortOnFormattedValue;
	}

	private AxisSortDefinition getAxisSortDefinitionFromDataSteps(String axisType, DataSteps dataSteps,
			List<DataStepOperators> dataStepsForSortList) {
		List<DataItemSortDefinition> dataItemSortDefinitionList = new ArrayList<DataItemSortDefinition>();

		List<DataStepOperation> dataStepOperationList = dataSteps
				.getListOfDataStepOperationsWithOperatorInList(dataStepsForSortList);
		if (dataStepOperationList != null) {
			for (DataStepOperation dataStepOperation : dataStepOperationList) {

				if (dataStepOperation != null) {
					// Pull the hierarchy name out.
					// Interpreted as we know the MULTIDIM query.
					String identifier = dataStepOperation.getDataItemIdentifier();

					// Is the sort on a measure or a hierarchy?
					if (isMeasure(identifier) == true) {
						String axisSortIsAttachedTo = "column";
						// In a cross-axis query a measure sort attaches to the opposite axis: a
						// measure on the column axis sorts rows, and a measure on the row axis
						// sorts columns. A measure on neither axis stays on row. Without
						// cross-axis, the sort always goes to column.
						if (isCrossAxisQuery() == true) {
							axisSortIsAttachedTo = "row";

							if (isMeasureOnAxis(identifier, "column")) {
								axisSortIsAttachedTo = "row";
							} else if (isMeasureOnAxis(identifier, "row")) {
								axisSortIsAttachedTo = "column";
							}

						}

						// Only add the measure sort to the axis it is
						// attached to.
						if (EqualsUtil.areEquals(axisType, axisSortIsAttachedTo)) {
							DataItemSortDefinition dataItemSortDefinition = SortHelper
									.constructMeasureDataItemSortDefinition(dataStepOperation, _dataErrorHandler);
							if (dataItemSortDefinition != null) {
								dataItemSortDefinitionList.add(dataItemSortDefinition);
							}
						}
					} else {

						if (isHierarchyOnAxis(identifier, axisType) == true) {

							// Scenario: We have the SORTLEVEL sorts. We
							// are going to handle them now.
							if (SortHelper.sortOperationHasLevels(dataStepOperation)) {
								// We found a sortOperation that has levels
								String direction = SortHelper.getDirectionFromSortOperation(dataStepOperation);
								boolean sortOnFormattedValue = true;
								boolean sortOnCustomValue = false;
								// The parent sort always uses the formatted value, never the
								// custom value, and takes the parent operation's direction. It is
								// appended after all level sorts, so every level sort comes before
								// it in the list.
								DataItemSortDefinition mainHierarchyDataItemSortDefinition = new DataItemSortDefinition(
										identifier, direction, sortOnFormattedValue, sortOnCustomValue);

								// Grab all the SortLevels of the SortOperation.
								List<DataStepOperation> levelDataStepOperations = dataStepOperation
										.recursivelyObtainListOfOperationsWithOperator(DataStepOperators.sortLevel);
								// Loop through each
								for (DataStepOperation levelSortOperation : levelDataStepOperations) {
									if (levelSortOperation != null) {

										// Setup and extract parameters like
										// sortOnFormattedValue,
										// sortOnCustomValue, direction.
										direction = SortHelper.getDirectionFromSortOperation(levelSortOperation);

										String levelNameIdentifier = levelSortOperation.getDataItemIdentifier();

										String sortOn = RomUtil.getSortOnForIdentifier(levelNameIdentifier,
												_romDataDefinition);

										sortOnFormattedValue = SortHelper.getSortOnFormattedValue(sortOn);
										sortOnCustomValue = SortHelper.getSortOnCustomValue(sortOn);

										// Create a new DataItemSortDefinition
										// based on the information in this
										// sortLevel operation
										DataItemSortDefinition dataItemSortDefinition = new DataItemSortDefinition(
												levelNameIdentifier, direction, sortOnFormattedValue,
												sortOnCustomValue);
										// Add this new DataItemSortDefinition to
										// the List of all sort definitions on
										// this axis
										dataItemSortDefinitionList.add(dataItemSortDefinition);
									}
								}
								// Add to overall list
								dataItemSortDefinitionList.add(mainHierarchyDataItemSortDefinition);
							}
							// No levels are involved, proceed as normal
							// scenario
							// SortLevel operations is not involved
							else {

								List<DataStepOperandInterface> operandList = dataStepOperation
										.getOperandList();
								if (operandList != null) {
									// A hierarchy sort with one operand or fewer adds nothing to
									// the axis.
									if (operandList.size() > 1) {
										String direction = SortHelper
												.getDirectionFromSortOperation(dataStepOperation);
										boolean sortOnFormattedValue = true;

										// The sort field and its formatted flag are both resolved
										// through the drill depth, so the sort lands on the
										// drilled level's column. The custom-value lookup is given
										// the unresolved hierarchy identifier.
										sortOnFormattedValue = getSortOnFormattedValue(identifier, dataSteps);
										// Grab who got the CLASS sort if any.
										String sortIdentifier = getSortNameForIdentifierResolvingLevel(identifier,
												dataSteps);

										// Grab whether we need to sort on a
										// custom value.
										boolean sortOnCustomValue = SortHelper.getSortOnCustomValue(identifier,
												dataSteps, this);

										// Construct A DataItemSort Definition.
										DataItemSortDefinition dataItemSortDefinition = new DataItemSortDefinition(
												sortIdentifier, direction, sortOnFormattedValue, sortOnCustomValue);
										dataItemSortDefinitionList.add(dataItemSortDefinition);

									} // if operandList is not null size()
										// greater than 1
								} // operandList not null
							} // no levels involved, proceed as normal
								// scenario
						} // isHierarchyOnAxis
					} // else is not a measure
				} // if dataStepOperation is not null
			} // for dataStepOperation
		} // if dataStepOperationList

		// Add the final AxisSortDefinition.
		AxisSortDefinition axisSortDefinition = new AxisSortDefinition(axisType, dataItemSortDefinitionList);
		// The axis definition is returned even when no sorts matched, giving an empty list.
		return axisSortDefinition;
	}

	/**
	 * Queries that are not cross-axis take the relational path. The existing sort is replaced only
	 * when a sortItem or measureSortItem step is present, so sorting taken from the ROM survives
	 * otherwise. A null dataSteps changes nothing.
	 */
	public void traverseIncomingDataStepsToOverrideSorting(DataSteps dataSteps) {
		if (dataSteps != null) {

			if (isCrossAxisQuery() == false) {
				// Relational Query
				List<DataStepOperators> dataStepsForSortList = getListOfSortItemAndMeasureSortItem();
				if (dataSteps.isOperatorUsed(DataStepOperators.sortItem)
						|| dataSteps.isOperatorUsed(DataStepOperators.measureSortItem)) {
					setupRelationalSortFromDataSteps(dataSteps, dataStepsForSortList);
				}
			} else {
				// Multidimensional Query
				if (dataSteps.isOperatorUsed(DataStepOperators.sortItem)
						|| dataSteps.isOperatorUsed(DataStepOperators.measureSortItem)) {
					// Make sure we start from a clean state.
					_sortDefinition.clear();

					// Add colum axis items...
					List<DataStepOperators> dataStepsForSortList = getListOfSortItemAndMeasureSortItem();
					AxisSortDefinition columnSortDefinition = getAxisSortDefinitionFromDataSteps(
							"column", dataSteps, dataStepsForSortList);

					// Add row axis items...
					dataStepsForSortList = getListOfSortItemAndMeasureSortItem();
					AxisSortDefinition rowSortDefinition = getAxisSortDefinitionFromDataSteps(
							"row", dataSteps, dataStepsForSortList);

					// Add and create the final QuerySortDefinition.
					_sortDefinition.addAxisSort(columnSortDefinition);
					_sortDefinition.addAxisSort(rowSortDefinition);
				}
			}
		}
	}

	/**
	 * A totalsOnTop step can only turn _totalsOnBottom off. Turning it back on requires
	 * setTotalsOnBottom.
	 */
	public void traverseIncomingDataStepsForTotalsOnBottom(DataSteps dataSteps) {
		if (dataSteps != null) {
			if (dataSteps.isOperatorUsed(DataStepOperators.totalsOnTop) == true) {
				_totalsOnBottom = false;
			}
		}
	}

	public void setTotalsOnBottom(boolean value) {
		_totalsOnBottom = value;
	}

	/**
	 * The axis sorts are built from the field _dataSteps, not from an argument. An axis for which
	 * RomUtil returns null is left out.
	 */
	public void traverseRomToAddSorting(RomDataDefinition romDataDefinition) {
		// Make sure we start from a clean state.
		_sortDefinition.clear();

		// Add colum axis items...
		AxisSortDefinition columnAxisSort = RomUtil.createAxisSortDefinition("column",
				romDataDefinition, _dataSteps, _dataErrorHandler);
		if (columnAxisSort != null) {
			_sortDefinition.addAxisSort(columnAxisSort);
		}
		// Add row axis items...
		AxisSortDefinition rowAxisSort = RomUtil.createAxisSortDefinition("row",
				romDataDefinition, _dataSteps, _dataErrorHandler);
		if (rowAxisSort != null) {
			_sortDefinition.addAxisSort(rowAxisSort);
		}
	}

	/**
	 * Both axes are read before clear(), since clear drops them. Each present axis is passed
	 * through the per-axis overload and added back, column first. An absent axis stays absent.
	 */
	public void prepareForCustomSort() {
		AxisSortDefinition columnAxisSort = _sortDefinition.getAxisSort("column");
		AxisSortDefinition rowAxisSort = _sortDefinition.getAxisSort("row");

		// Clear the axes
		_sortDefinition.clear();

		if (columnAxisSort != null) {
			// Prepare
			columnAxisSort = this.prepareForCustomSort(columnAxisSort);

			// Add back
			_sortDefinition.addAxisSort(columnAxisSort);
		}

		if (rowAxisSort != null) {
			// Prepare
			rowAxisSort = this.prepareForCustomSort(rowAxisSort);

			// Add back
			_sortDefinition.addAxisSort(rowAxisSort);
		}
	}

	// rebuild the sorting so that non-formatted user defined format sorts use unformatted columns
	public void prepareForUnformattedUserDefinedFormatSort() {

		// Both axis sorts are read before the clear below, because the clear drops them and they
		// are rebuilt from these copies; an axis that had no sort stays without one.
		AxisSortDefinition columnAxisSort = _sortDefinition.getAxisSort("column");
		AxisSortDefinition rowAxisSort = _sortDefinition.getAxisSort("row");

		// remove all current sorting
		_sortDefinition.clear();

		// With the "always" operator, unformatted columns are added for every visible qualifying
		// data item first, so the sort rewrite only maps names. Otherwise a column is created only
		// for each sort item that needs one.
		if (_dataSteps.isOperatorUsed(DataStepOperators.showUnformattedColumnsForUserDefinedFormatsAlways)) {

			// This must run before either axis is rebuilt, because the rebuild reads the
			// category-to-measure names from this map.
			Map<String, String> categoryNameToUnformattedMeasureNameMap = addUnformattedColumnsForAllVisibleDataItemsWithUnformattedSorting();

			// modify sort to use the non-formatted column for the user defined format data items in sorting
			if (columnAxisSort != null) {
				columnAxisSort = prepareForUnformattedUserDefinedFormatSortFromCategoryNameToMeasureNameMap(columnAxisSort, categoryNameToUnformattedMeasureNameMap);
				_sortDefinition.addAxisSort(columnAxisSort);
			}

			if (rowAxisSort != null) {
				rowAxisSort = prepareForUnformattedUserDefinedFormatSortFromCategoryNameToMeasureNameMap(rowAxisSort, categoryNameToUnformattedMeasureNameMap);
				_sortDefinition.addAxisSort(rowAxisSort);
			}

		} else {

			if (columnAxisSort != null) {
				columnAxisSort = prepareForUnformattedUserDefinedFormatSort(columnAxisSort);
				_sortDefinition.addAxisSort(columnAxisSort);
			}

			if (rowAxisSort != null) {
				rowAxisSort = prepareForUnformattedUserDefinedFormatSort(rowAxisSort);
				_sortDefinition.addAxisSort(rowAxisSort);
			}

		}
	}

	/**
	 * Add all of the unformatted columns for the data items that are in the query - so that the client knows all of the unformatted columns
	 */
	private Map<String, String> addUnformattedColumnsForAllVisibleDataItemsWithUnformattedSorting() {

		List<String> identifiersNeedingExtraMeasureColumnsList = getVisibleIdentifiersWithUserDefinedFormatAndUnformattedSortingFlag();
		Map<String, String> categoryNameToUnformattedMeasureNameMap = new HashMap<String, String>();

		for (String identifier : identifiersNeedingExtraMeasureColumnsList) {

			MeasureColumn measureColumn = createMeasureFromDataItemIfNumericDataType(identifier);

			// no unformatted column for non-numeric data items
			if (measureColumn == null) {
				continue;
			}

			// add the unformatted column as a linked column to the category column if it can be found
			CategoryColumn categoryColumn = getCategoryColumnWithIdentifierName(identifier);
			// If no category column matches, the measure is still added, but no map entry is made
			// for it.
			if (categoryColumn != null) {

				categoryColumn.addLinkedColumnIdentifier(measureColumn.getName());
				//since we will need to know which unformatted column matches with which column
				categoryNameToUnformattedMeasureNameMap.put(categoryColumn.getName(), measureColumn.getName());

			}

			// since we are showing all of the unformatted sorting columns we will make these hidden so the client does not know they are there
			measureColumn.setIsLinkedColumn(true);

			//since we have preformatted, we don't want to use the aggregate result
			measureColumn.setNeedPostAggregateResult(true);

			addMeasure(measureColumn);
		}

		return categoryNameToUnformattedMeasureNameMap;
	}

	/**
	 * Modify the sort (that is for a non-formatted user defined format sort) by swapping in the non-formatted column of the associated
	 * column for the particular attribute in the query
	 * @param axisSort
	 * @param categoryNameToMeasureMap
	 * @return the axisSortDefinition
	 */
	public AxisSortDefinition prepareForUnformattedUserDefinedFormatSortFromCategoryNameToMeasureNameMap(AxisSortDefinition axisSort, Map<String, String> categoryNameToMeasureMap) {

		// Returns a new definition for the same axis and leaves the input unchanged. Null sort
		// items are dropped, and sort items that are not replaced are reused as they are.
		AxisSortDefinition modifiedAxisSortDefinition = new AxisSortDefinition(axisSort.getAxis());
		List<String> identifiersWithUserDefinedFormatList = getCategoryColumnIdentifierListWithUserDefinedFormat();

		List<DataItemSortDefinition> dataItemSortDefinitionList = axisSort.getOrderedIdentifiersToSort();
		if (dataItemSortDefinitionList != null) {
			for (DataItemSortDefinition dataItemSortDefinition : dataItemSortDefinitionList) {
				if (dataItemSortDefinition != null) {
					boolean replacedSortDefinition = false;

					String identifier = dataItemSortDefinition.getIdentifier();
					// Only unformatted sorts on category columns with a user-defined format are
					// redirected. Formatted sorts are kept as they are.
					if ((CollectionUtil.isIdentifierInList(identifier, identifiersWithUserDefinedFormatList)) && (!dataItemSortDefinition.getFormatted())) {

						String measureName = categoryNameToMeasureMap.get(identifier);

						//create the sort definition for the new non-formatted measure with the same direction as the original column sort
						DataItemSortDefinition newDataItemSortDefinition = new DataItemSortDefinition(measureName, dataItemSortDefinition.getDirection(), false, false);
						modifiedAxisSortDefinition.add(newDataItemSortDefinition);

						//the sort item was replaced by the non-formatted one
						replacedSortDefinition = true;
					}

					//keep the original sort item when it was not replaced
					if (!replacedSortDefinition) {
						modifiedAxisSortDefinition.add(dataItemSortDefinition);
					}

				}
			}
		}

		return modifiedAxisSortDefinition;
	}

	/**
	 * Modify the sort by adding a non-formatted column for each non-formatted user defined format sort item and sorting on it instead
	 * @param axisSort
	 * @return the axisSortDefinition
	 */
	public AxisSortDefinition prepareForUnformattedUserDefinedFormatSort(AxisSortDefinition axisSort) {

		// Returns a new definition for the same axis and leaves the input unchanged. Null sort
		// items are dropped. Each redirected item also adds a hidden measure to the query, so
		// calling this twice adds the measures twice.
		AxisSortDefinition modifiedAxisSortDefinition = new AxisSortDefinition(axisSort.getAxis());
		List<String> identifiersWithUserDefinedFormatList = getCategoryColumnIdentifierListWithUserDefinedFormat();

		List<DataItemSortDefinition> dataItemSortDefinitionList = axisSort.getOrderedIdentifiersToSort();
		if (dataItemSortDefinitionList != null) {
			for (DataItemSortDefinition dataItemSortDefinition : dataItemSortDefinitionList) {
				if (dataItemSortDefinition != null) {
					boolean replacedSortDefinition = false;

					// first check to see if the category column has a user defined format
					String identifier = dataItemSortDefinition.getIdentifier();
					// Only unformatted sorts on category columns with a user-defined format are
					// redirected. Formatted sorts are kept as they are.
					if ((CollectionUtil.isIdentifierInList(identifier, identifiersWithUserDefinedFormatList)) && (!dataItemSortDefinition.getFormatted())) {

						// create the unformatted sort definition
						MeasureColumn measureColumn = createMeasureFromDataItemIfNumericDataType(identifier);

						if (measureColumn != null) {

							// add the unformatted column as a linked column to the category column if it can be found
							CategoryColumn categoryColumn = getCategoryColumnWithIdentifierName(identifier);
							if (categoryColumn != null) {
								categoryColumn.addLinkedColumnIdentifier(measureColumn.getName());
							}

							// since we are showing the unformatted column we will make these hidden so the client does not know they are there
							measureColumn.setIsLinkedColumn(true);
							// With the "if sorted" operator the unformatted column is sent on the
							// column axis. Otherwise it stays in the query only to drive the sort.
							if (_dataSteps.isOperatorUsed(DataStepOperators.showUnformattedColumnsForUserDefinedFormatsIfSorted)) {
								//show the unformatted column on the column axis
								measureColumn.setAxis("column");
							} else {
								//since we only need these for sorting, we don't want them to come back
								//here we are setting attribute to "transfer" which will prevent them from returning to client
								measureColumn.setNotForTransfer();
							}

							//since we have preformatted, we don't want to use the aggregate result
							measureColumn.setNeedPostAggregateResult(true);

							addMeasure(measureColumn);

							//create the sort definition for the new non-formatted measure with the same direction as the original column sort
							DataItemSortDefinition newDataItemSortDefinition = new DataItemSortDefinition(measureColumn.getName(), dataItemSortDefinition.getDirection(), false,
									false);
							modifiedAxisSortDefinition.add(newDataItemSortDefinition);

							//the sort item was replaced by the non-formatted one
							replacedSortDefinition = true;
						}

					}

					if (!replacedSortDefinition) {
						//keep the original sort item when it was not replaced
						modifiedAxisSortDefinition.add(dataItemSortDefinition);
					}
				}
			}
		}

		return modifiedAxisSortDefinition;
	}

	/**
	 * Builds a hidden min-aggregated page measure with a query-unique "_local_id_" name. The
	 * binned column name is passed only when a category column with that identifier exists;
	 * otherwise null is passed.
	 */
	private MeasureColumn createMeasureForCustomSort(String dataItemIdentifier) {
		String calculatedMeasureIdentifier = _uniqueIdentifierProvider.getUniqueIdentifierWithinQuery("_local_id_");
		String axisType = "page";
		String label = "";
		String format = "BEST.";
		String aggregation = "min";
		//find if we have the binned column in the list
		CategoryColumn cc = getCategoryColumnWithIdentifierName(dataItemIdentifier);
		String binnedColumnBeingSortedName = null;
		if (cc != null) {
			binnedColumnBeingSortedName = cc.getBinnedColumnName();
		}
		
		CalculationOperation calculation = RomUtilSort.getCalculationForCustomSort(dataItemIdentifier, binnedColumnBeingSortedName, _romDataDefinition, _dataErrorHandler);

		MeasureColumn measureColumn = MeasureColumn.getInstanceForCalculation(getCalculationSupportInfo(), calculatedMeasureIdentifier, axisType, label, format, aggregation, calculation);

		return measureColumn;
	}

	/**
	 * Add a calculated sort column for each custom sort item, ahead of the original sort item
	 * @param axisSort
	 * @return the axisSortDefinition
	 */
	public AxisSortDefinition prepareForCustomSort(AxisSortDefinition axisSort) {

		// For a custom sort item, the axis gets two entries in order: the calculated sort column
		// first, then the original item. The original item acts as the secondary key. If no column
		// could be built, only the original item remains.
		AxisSortDefinition modifiedAxisSortDefinition = new AxisSortDefinition(axisSort.getAxis());

		List<DataItemSortDefinition> dataItemSortDefinitionList = axisSort.getOrderedIdentifiersToSort();
		if (dataItemSortDefinitionList != null) {
			for (DataItemSortDefinition dataItemSortDefinition : dataItemSortDefinitionList) {
				if (dataItemSortDefinition != null) {
					boolean replacedSortDefinition = false;

					// first check to see if the sort item is a custom sort
					String identifier = dataItemSortDefinition.getIdentifier();
					if (dataItemSortDefinition.getCustom())
					{

						// create the custom sort column
						MeasureColumn measureColumn = this.createMeasureForCustomSort(identifier);

						if (measureColumn != null) {

							// add the custom sort column as a linked column to the category column if it can be found
							CategoryColumn categoryColumn = getCategoryColumnWithIdentifierName(identifier);
							if (categoryColumn != null) {
								categoryColumn.addLinkedColumnIdentifier(measureColumn.getName());
							}

							// make the custom sort column hidden so the client does not know it is there
							measureColumn.setIsLinkedColumn(true);
							// This uses the same "if sorted" operator as the unformatted columns
							// to decide whether the sort column is sent on the column axis or kept
							// back from the client.
							if (_dataSteps.isOperatorUsed(DataStepOperators.showUnformattedColumnsForUserDefinedFormatsIfSorted)) {
								//show the sort column on the column axis
								measureColumn.setAxis("column");
							} else {
								//since we only need these for sorting, we don't want them to come back
								//here we are setting attribute to "transfer" which will prevent them from returning to client
								measureColumn.setNotForTransfer();
							}

							measureColumn.setNeedPostAggregateResult(true);

							addMeasure(measureColumn);

							//create the sort definition for the new measure with the same direction as the original column sort
							DataItemSortDefinition newDataItemSortDefinition = new DataItemSortDefinition(measureColumn.getName(), dataItemSortDefinition.getDirection(), false,
									false);
							modifiedAxisSortDefinition.add(newDataItemSortDefinition);

							replacedSortDefinition = true;
						}

						modifiedAxisSortDefinition.add(dataItemSortDefinition);//keep the original sort item as well
					} else {
						modifiedAxisSortDefinition.add(dataItemSortDefinition);
					}
				}
			}
		}

		return modifiedAxisSortDefinition;
	}

	private MeasureColumn createMeasureFromDataItemIfNumericDataType(String dataItemIdentifier) {

		// Derived name: "Region" becomes "Region#unformatted". Only a column whose data type is
		// exactly "double" gets a measure (page axis, BEST. format, min aggregation, no label).
		// Any other type returns null, and callers keep the original sort item.
		String newDataItemIdentifier = dataItemIdentifier + "#" + "unformatted";
		String externalColumnName = RomUtil.getExternalColumnNameForDataItem(dataItemIdentifier, _romDataDefinition);
		String binOption = "none";

		// The data type lookup uses the fast socket timeout from the query limits.
		String dataType = DataSourceUtil.getDataType(externalColumnName, _dataSource, _dataErrorHandler, getQueryLimits().getFastSocketTimeout());
		// ensure the result is a numeric data type
		if (EqualsUtil.areEquals(dataType, "double")) {
			return new MeasureColumn(newDataItemIdentifier, "page", "BEST.", dataType, "", // No label
					"min", externalColumnName, binOption, false, _uniqueIdentifierProvider, _dataErrorHandler);
		}
		return null;
	}

	/**
	 * Any one matching condition turns mid-tier sorting on, with truncation treated as severe. If
	 * none match, nothing is changed here, and an existing midTierSorting operator is left in
	 * place.
	 */
	public void turnOnMidTierSortingForUnsupportedLasrSorting() {

		// set up the flag
		boolean turnOnMidTierSorting = false;

		// if using count distinct
		if (usesCountDistinct()) {
			turnOnMidTierSorting = true;
		}

		// if we have detail rank
		if ((_rankDefinition != null) && (_rankDefinition.hasDetailRank())) {
			turnOnMidTierSorting = true;
		}

		// if we have the totals on top option
		if (_dataSteps.isOperatorUsed(DataStepOperators.totalsOnTop)) {
			turnOnMidTierSorting = true;
		}

		// if using count distinct AND has non-count distinct measures AND we are a crosstab AND we have a sort
		if (usesCountDistinct() && hasNonCountDistinctMeasures() && !isDetail() && _sortDefinition.isSortDefined()) {
			turnOnMidTierSorting = true;
		}

		// turn on mid-tier for sorting by a post-aggregate calculated column
		if (sortingOnPostAggregateCalculation()) {
			turnOnMidTierSorting = true;
		}
		// turn on mid-tier for sorting by a formatted user defined format column
		if (sortingFormattedUserDefinedFormat()) {
			turnOnMidTierSorting = true;
		}

		// if the flag is on, turn on MidTier
		if (turnOnMidTierSorting) {
			turnOnMidTierSorting(true);
		}

	}

	// turn off mid tier sorting
	public void turnOffMidTierSorting() {
		_dataSteps.clearOperator(DataStepOperators.midTierSorting);
	}

	// turn on mid tier sorting, used where the ordering cannot be done on the server
	public void turnOnMidTierSorting(boolean isTruncationSevere) {
		// do not turn on mid tier sorting if we have the doNotMidTierSort operator
		if (!_dataSteps.isOperatorUsed(DataStepOperators.doNotMidTierSort)) {
			setTruncationIsSevereError(isTruncationSevere);

			DataStepOperation dataStepOperation = new DataStepOperation(DataStepOperators.midTierSorting);
			_dataSteps.addDataStep(dataStepOperation);
		}
	}

	// set up mid-tier sorting and normalization for crosstabs
	public void turnOningAndNormalizationForCrosstab(RomDataDefinition romDataDefinition) {

		boolean columnAxisItem = false;
		boolean rowAxisItem = false;
		boolean columnHierarchyItem = false;
		boolean rowHierarchyItem = false;
		boolean subTotalsOn = false;
		boolean totalsOn = false;
		boolean expandsExist = false;

		// see if we have a column axis and a row axis and both are hierarchy items
		for (Hierarchy hierarchy : _hierarchyList) {
			if (hierarchy != null) {
				if (EqualsUtil.areEquals("column", hierarchy.getAxis())) {
					columnAxisItem = true;
					columnHierarchyItem = true;
				}

				if (EqualsUtil.areEquals("row", hierarchy.getAxis())) {
					rowAxisItem = true;
					rowHierarchyItem = true;
				}
			}
		}

		// check to see if we have subtotals
		if (_dataSteps.isOperatorUsed(DataStepOperators.columnSubtotal)) {
			subTotalsOn = true;
		}

		if (_dataSteps.isOperatorUsed(DataStepOperators.rowSubtotal)) {
			subTotalsOn = true;
		}

		// check to see if we have expands
		if (_dataSteps.isOperatorUsed(DataStepOperators.expand)) {
			expandsExist = true;
		}

		if (_dataSteps.isOperatorUsed(DataStepOperators.expandAll)) {
			expandsExist = true;
		}

		// see if we have a column measure and a row measure
		for (MeasureColumn measure : _measureList) {

			if (measure != null) {

				if (EqualsUtil.areEquals("column", measure.getAxis())) {
					columnAxisItem = true;
				}

				if (EqualsUtil.areEquals("row", measure.getAxis())) {
					rowAxisItem = true;
				}
			}
		}
		// only for summary queries
		if (!LasrQueryRunnerHelper.isDetail(_romDataDefinition)) {

			// put the totals on top for cross axes
			if (isCrossAxisQuery()) {
				_totalsOnBottom = false;
			}

			// With hierarchies on both axes, or with subtotals, totals move to the top and
			// ordering moves to the mid-tier.
			if ((columnHierarchyItem && rowHierarchyItem) || subTotalsOn || totalsOn) {
				// turn on mid-tier
				turnOnMidTierSorting(true);
				// turn off totals on bottom
				_totalsOnBottom = false;
			}

			if (expandsExist) {
				// turn on mid-tier
				turnOnMidTierSorting(true);
				// turn off totals on bottom
				_totalsOnBottom = false;
			}

			// Normalization needs hierarchies on both axes and no doNotNormalizeData operator.
			if ((columnHierarchyItem && rowHierarchyItem) && !_dataSteps.isOperatorUsed(DataStepOperators.doNotNormalizeData)) {

				DataStepOperation dataStepOperation = new DataStepOperation(DataStepOperators.normalizeData);

				_dataSteps.addDataStep(dataStepOperation);

				// if we have to normalize the data, we have to turn on MidTier which means the result is severely impacted
				setTruncationIsSevereError(true);
			}

			// only run cross-aggregation on the mid-tier if normalizeData is not turned off
			if (!_dataSteps.isOperatorUsed(DataStepOperators.doNotNormalizeData) && isMultidimensionalQuery(romDataDefinition)) {

				DataStepOperation dataStepOperation = new DataStepOperation(DataStepOperators.crossAxisMidTierSupport);

				_dataSteps.addDataStep(dataStepOperation);

				// this is severe because if we must run this through cross axis, if we don't, the result is wrong and severely impacted
				setTruncationIsSevereError(true);
			}
		}

	}

	/**
	 * This starts as true, and turnOningAndNormalizationForCrosstab only ever sets it to false.
	 */
	public boolean getTotalsOnBottom() {
		return _totalsOnBottom;
	}

	public QuerySortDefinition getSortDefinition() {
		return _sortDefinition;
	}

	/**
	 * This replaces all existing sorting. A null list leaves the query unsorted, and null entries
	 * are skipped.
	 */
	public void setAxisSortDefinitionList(List<AxisSortDefinition> axisSortDefinitionList) {

		_sortDefinition.clear();

		//process the axis list
		if (axisSortDefinitionList != null) {
			for (AxisSortDefinition axisSortDefinition : axisSortDefinitionList) {
				if (axisSortDefinition != null) {
					_sortDefinition.addAxisSort(axisSortDefinition);
				}
			}
		}
	}

	/**
	 * Traverse ROM to see if there any DETAIL queryLevel filters
	 * to add to the data filter
	 */
	public void traverseRomToAddDetailFilters(RomDataDefinition romDataDefinition, Filter dataFilter) {

		List<RomFilterItem> filterList = RomUtil.getListOfDetailRomFilterItems(romDataDefinition);

		// if there are detail query items
		if (filterList != null) {

			// get any timeframe filters
			for (RomFilterItem romFilterItem : filterList) {

				RomExpression romExpression = romFilterItem.getExpression();
				String timeframe = null;

				// Only relational filter items carry a timeframe. Other items are added without
				// one.
				if (romFilterItem instanceof RomRelationalFilterItem) {
					RomRelationalFilterItem romRelationalFilterItem = (RomRelationalFilterItem) romFilterItem;
					timeframe = romRelationalFilterItem.getTimeframe();
				}

				// if no ROM, nothing to do here
				if (romExpression != null) {

					// get the expression
					RomFilterExpression romFilterExpression = romExpression.getFilterExpression();

					if (romFilterExpression != null) {

						//get the TRG facade
						FilterExpression filterExpression = FilterExpression.getInstance(romFilterExpression);

						// copy elements from ROM to the TRG
						filterExpression.loadFromRomBean(romFilterExpression);

						// make this a prefix string array
						String prefixNotation = filterExpression.toPrefixNotation();

						// something we understand?
						if (prefixNotation != null) {

							//send prefix expression for parsing for later use.
							FilterOperation filterOperation = FilterExpressionParser.parse(prefixNotation, _dataErrorHandler);

							// do we have a timeframe?
							if (timeframe != null && timeframe.length() > 0) {
								//yes - create a timeframe query item filter using this filter string
								FilterOperation timeframeOperation = FilterOperation.getTimeframeInstance(timeframe, filterOperation, _dataErrorHandler);
								//return this filter operation to be added to the report filter
								filterOperation = timeframeOperation;
							}

							// add the filter operation to be AND'ed to other filters
							dataFilter.add(filterOperation);

						}
					}
				}
			}
		}
	}

	/**
	 * This method will hook the authored subset into the query to apply it on SAS LASR
	 * @param romDataDefinition
	 * @param dataFilter
	 */
	public void traverseRomToAddDataSubsetFilters(RomDataDefinition romDataDefinition, Filter dataFilter) {

		// get the subset filter list
		List<RomFilterItem> filterList = RomUtil.getListOfDataSubsetFilterItems(romDataDefinition);

		// has filters
		if (filterList != null) {

			// Subset items whose expression, filter expression or prefix notation is null are
			// skipped without an error.
			for (RomFilterItem romFilterItem : filterList) {

				// get the expression
				RomExpression romExpression = romFilterItem.getExpression();

				// no ROM, no filter
				if (romExpression != null) {

					// get the expression
					RomFilterExpression romFilterExpression = romExpression.getFilterExpression();

					if (romFilterExpression != null) {

						// make a TRG facade object
						FilterExpression filterExpression = FilterExpression.getInstance(romFilterExpression);

						// copy elements from ROM to the TRG
						filterExpression.loadFromRomBean(romFilterExpression);

						//make this a prefix string array
						String prefixNotation = filterExpression.toPrefixNotation();

						if (prefixNotation != null) {
							// parse the filter and add it to the filters that will be AND'ed together
							FilterOperation filterOperation = FilterExpressionParser.parse(prefixNotation, _dataErrorHandler);
							dataFilter.add(filterOperation);
						}

					}

				}

			}
		}

	}

	/**
	 * Convert the post aggregate filter into a post aggregate calculated measure
	 * that is not transferred back to the client
	 */

	public void convertPostAggregateFiltersToPostAggregateCalculation() {

		// do we have a filter?
		if (_dataAggregateFilter != null && _dataAggregateFilter.isFilterDefined()) {

			// put the filter into a query item
			
			MeasureColumn measureColumn = LasrQueryRunnerHelper.convertPostAggregateWhereClauseToPostAggregateCalculatedMeasure(QueryProperties.this);

			measureColumn.setNotForTransfer();
			measureColumn.setNeedPostAggregateResult(true);
			addMeasure(measureColumn);
		}
	}

	/**
	 * Traverse ROM to see if there any post aggregate filter
	 */
	public void traverseRomToParsePostAggregateFilter(RomDataDefinition romDataDefinition, Filter dataFilter) {

		// get the list of post aggregate rom filter items
		List<RomFilterItem> filterList = RomUtil.getListOfAggregateRomFilterItems(romDataDefinition);

		// any items?
		if (filterList != null) {

			// Items whose expression, filter expression or prefix notation is null are skipped
			// without an error.
			for (RomFilterItem romFilterItem : filterList) {

				// get the expression  from each item
				RomExpression romExpression = romFilterItem.getExpression();

				// if no ROM, nothing to do here
				if (romExpression != null) {

					// get the expression
					RomFilterExpression romFilterExpression = romExpression.getFilterExpression();

					if (romFilterExpression != null) {

						//get the TRG facade
						FilterExpression filterExpression = FilterExpression.getInstance(romFilterExpression);

						// copy elements from ROM to the TRG
						filterExpression.loadFromRomBean(romFilterExpression);

						// make this a prefix string array
						String prefixNotation = filterExpression.toPrefixNotation();

						// something we understand?
						if (prefixNotation != null) {

							// parse the filter
							FilterOperation filterOperation = FilterExpressionParser.parse(prefixNotation, _dataErrorHandler);
							dataFilter.add(filterOperation);

						}
					}

				}
			}
		}
	}

	public List<LasrDataSourceComponent> getDataSourceItems(int socketTimeout) {

		// Never returns null. A missing data source or one that is not LASR yields a new empty
		// list.
		if (_dataSource != null && _dataSource instanceof LasrDataSource) {

			LasrDataSource lasrDataSource = (LasrDataSource) _dataSource;

			return lasrDataSource.getDataSourceComponentsWithoutDistinctCounts(_dataErrorHandler, socketTimeout);
		} else {
			return new ArrayList<LasrDataSourceComponent>();
		}
	}

	public DataErrorHandlerInterface getDataErrorHandler() {
		return _dataErrorHandler;
	}

	/**
	 *  Determine if _hierarchyList contains a visible hierarchy level	with more than 1 depth
	 *  If not, then we can ignore it and run without forced MidTier.
	 */
	public boolean isMultidepthHierarchyVisible() {
		boolean result = false;
		
		if (_hierarchyList != null) {
			for (Hierarchy hierarchy : _hierarchyList) {
				
				int hierarchyDepth = hierarchy.getDepth();
				if (hierarchyDepth > 1) {
					int visibleDepth = hierarchy.getMaxVisibleDepth(); // This is the maximum visible depth out of all visible levels
					if (visibleDepth > 0) {
						result = true;
					}
				}
			}
		}
		return result;
	}

	// DataStep Properties

	/**
	 * This must be set that the class known which name to assign to the column which contains the total number of rows.
	 * @param totalCountColumnIdentifier
	 */
	public void setTotalCountColumnIdentifier(String totalCountColumnIdentifier)
	{
		_totalCountColumnIdentifier = totalCountColumnIdentifier;
	}

	public String getTotalCountColumnIdentifier()
	{
		return _totalCountColumnIdentifier;
	}

	public boolean outputHierarchyWithLevelName()
	{
		return _outputHierarchyWithLevelName;
	}

	/**
	 * This method replaces the data steps with a new instance of DataSteps without the filters matching the data step operator passed in.
	 * @param dataStepOperator
	 */
	public void removeDataStepsMatchingOperator(DataStepOperators dataStepOperator)
	{
		if (_dataSteps != null)
		{
			List<String> dataStepStringList = new ArrayList<String>();
			List<DataStepOperation> dataStepOperationList = _dataSteps.getDataStepOperationList();
			if (dataStepOperationList != null)
			{
				for(DataStepOperation dataStepOperation:dataStepOperationList)
				{
					if (dataStepOperation != null)
					{
						if (!dataStepOperation.usesOperator(dataStepOperator))
							dataStepStringList.add(dataStepOperation.getExpressionAsString());
					}
				}		
			}
			
			// Rebuilds the steps by re-parsing the expression strings of the kept operations. Null
			// operations are dropped, and a null operation list yields empty data steps.
			_dataSteps = new DataSteps(dataStepStringList, _dataErrorHandler);
		}
	}
	
	/**
	 * This method sets the state of a hierarchy to only return specific levels
	 * @param identifier
	 * @param level
	 */
	public void markHierarchyForAllOtherRollup(String identifier, int level)
	{
		// Appends two steps in this order. For example, identifier "Region" and level 2 give
		// "collapseAll(${Region},2)" followed by "multipleQueriesForCrosstab()". Each call appends
		// both steps again.
		_dataSteps.addDataStep("collapseAll(${"+identifier+"}," + level + ")" ,_dataErrorHandler);
		_dataSteps.addDataStep("multipleQueriesForCrosstab()" ,_dataErrorHandler);
	}
	
	public String getBrushedColumnName()
	{
		return _brushedColumnName;
	}
	
	public void setBrushedColumnName(String brushedColumnName)
	{
		_brushedColumnName = brushedColumnName;
	}
	
	public boolean getDecomposeAggregationsWhenPossible()
	{
		return _partiallyAggregatedData;
	}

	public boolean isRelationalQuery(RomDataDefinition romDataDefinition)
	{
		if (romDataDefinition != null)
		{
			List<RomRelationalQuery> queryList = romDataDefinition.getRelationalQueryList();
			if (queryList != null && queryList.size() > 0)
				return true;
		}
		return false;		
	}
	
	public boolean isMultidimensionalQuery(RomDataDefinition romDataDefinition)
	{
		if (romDataDefinition != null)
		{
			List<RomMultidimensionalQuery> queryList = romDataDefinition.getMultidimensionalQueryList();
			if (queryList != null && queryList.size() > 0)
				return true;
		}
		return false;		
	}
	
	/**
	 * Return the number of summarized queries that represent this query as a whole
	 * @return the number of summarized queries that represent the query. Zero indicates this is not necessary.
	 */
	public int numberOfSummarizedQueries()
	{
		int result = 0;
		if (_romDataDefinition != null)
		{
			List<RomRelationalQuery> relationalQueryList = _romDataDefinition.getRelationalQueryList();
			// A single relational query returns 0, not 1. For example, 1 query gives 0 and 3
			// queries give 3.
			if (relationalQueryList != null && relationalQueryList.size() > 1)
				result = relationalQueryList.size();
		}
		return result;
	}
	
	public boolean containsMultipleSummarizedQueries()
	{
		boolean result = false;
		if (_romDataDefinition != null)
		{
			List<RomRelationalQuery> relationalQueryList = _romDataDefinition.getRelationalQueryList();
			if (relationalQueryList != null && relationalQueryList.size() > 1)
				result = true;
		}
		return result;
	}
	
	public QueryLimits getQueryLimits()
	{
		// Created lazily. Together with setQueryLimits ignoring null, this means the getter never
		// returns null.
		if (_queryLimits == null)
			_queryLimits = new QueryLimits();
		return _queryLimits;
	}

	public void setQueryLimits(QueryLimits queryLimits)
	{
		// A null argument keeps the previous limits.
		if (queryLimits != null)
			_queryLimits = queryLimits;
	}
	
	/**
	 * Adds a brush column to the query properties
	 * @param dataItemIdentifier the data item name used to brush (filter).
	 * @param label the label of the column (not used)
	 */
	public void addBrushColumn(String dataItemIdentifier, String label)
	{
		// The label parameter is not used. The brush column is added as a frequency measure.
		MeasureColumn measure = MeasureColumn.getInstanceForFrequency(getCalculationSupportInfo(), dataItemIdentifier, null, "column", "");
		addMeasure(measure);
	}

	/**
	 * Adds an empty hidden measure to the query when hierarchies that are not on the page are present
	 * but there are no visible or aggregated measures.
	 */
	public void addMeasureIfNoneAndHierarchiesExist()
	{
		boolean visibleHierarchy = false;
		for (Hierarchy hierarchy : _hierarchyList)
		{
			if (hierarchy != null)
			{
				// A single hierarchy that is not on the page is enough to require a measure.
				if (!hierarchy.isOnPage())
					visibleHierarchy = true;
			}
		}
		if (visibleHierarchy)
		{
			int visibleCount = getVisibleOrAggregatedMeasureCount();
			if (visibleCount == 0)
			{
				// Added only when no measure would otherwise be transferred or post-aggregated.
				MeasureColumn measure = MeasureColumn.getInstanceForEmptyHiddenMeasure(getCalculationSupportInfo());
				addMeasure(measure);
			}
		}
	}

	/**
	 * Returns the number of visible category columns of all hierarchies.
	 * @return the number of visible category columns.
	 */
	public int getVisibleCategoryColumnCount()
	{
		int count = 0;
		for (Hierarchy hierarchy:_hierarchyList)
		{
			if (hierarchy != null)
			{
				count += hierarchy.getVisibleCategoryColumnCount();
			}
		}
		
		return count;
	}
	
	/**
	 * Counts the measures that are transferred, plus those not transferred that need a post aggregate result.
	 * @return the number of visible or aggregated measures
	 */
	public int getVisibleOrAggregatedMeasureCount()
	{
		int count = 0;
		for (MeasureColumn measureColumn:_measureList)
		{
			// Transferred measures always count. Not-for-transfer measures count only when they
			// need a post-aggregate result. For example, one transferred measure, one hidden
			// measure needing a result and one hidden measure without give 2.
			if (measureColumn.isNotForTransfer())
			{
				if (measureColumn.needPostAggregateResult())
					count++;
			}
			else
				count++;
		}
		return count;
	}

	public Object createNonCalculatedMeasureOrHierarchyFromRomDefinition(String dataItemIdentifier, String axisType)
	{
		Object returnObject = null;
		
		// Uses the fast socket timeout. A categorical item becomes a hierarchy, and anything else
		// becomes a measure.
		boolean isCategorical = RomUtil.isCategorical(dataItemIdentifier, _romDataDefinition, _dataSource, _dataErrorHandler, getQueryLimits().getFastSocketTimeout());
		if (isCategorical)
			returnObject = createHierarchyFromRomDefinition(dataItemIdentifier, axisType);
		else
			returnObject = createMeasureFromRomDefinition(dataItemIdentifier, axisType, null, null);
		
		return returnObject;
	}
	
	/**
	 * This is used by the calculation resolution process.  After data transformation occurs row based transformation of logic occurs.
	 * @param referencedDataItem
	 * @param expressionRomName
	 * @param expression
	 * @param axisType
	 * @param dataItemIdentifiersBeingResolved a reference to set of data items being resolved to avoid cyclical resolution
	 * @return a MeasureColumn or a CategoryColumn based on whether the data item is categorical or numeric or if forceMeasure is true.
	 */
	public Object createCalculatedMeasureOrCalculatedCategoryColumnFromRomDefinition(ReferencedDataItem referencedDataItem, String expressionRomName, String expression, String axisType, List<String> dataItemIdentifiersBeingResolved, boolean forceMeasure, String aggregation, String periodGroup, ColumnOverrideAttributes overrideAttributes)
	{
		Object returnObject = null;
		// A null list is replaced locally, so cycle tracking then starts from this item only.
		if (dataItemIdentifiersBeingResolved == null)
			dataItemIdentifiersBeingResolved = new ArrayList<String>();
		String dataItemIdentifier = referencedDataItem.getIdentifier();
		
		// The item is registered before its references are resolved, so a reference that leads
		// back to it is reported as circular. Entries are never removed here, and a caller passing
		// its own list sees it grow.
		dataItemIdentifiersBeingResolved.add(dataItemIdentifier);
		
		if (dataItemIdentifier != null && expression != null)
		{
			CalculationOperation calculation = null;
			if (expressionRomName != null)
			{
				// Parsed calculations are cached by ROM expression name. On a hit the expression
				// argument is not parsed again, and every data item with that name gets the same
				// instance.
				calculation = _calculationOperationMap.get(expressionRomName);
			}
			
			if (calculation == null)
			{
				calculation = new CalculationExpressionParser().parse(expression, _dataErrorHandler);
				// Only a successful parse with a non-null name is cached and marked shareable. A
				// parse that returns null leaves the cache untouched, and the method returns null.
				if (expressionRomName != null && calculation != null)
				{
					_calculationOperationMap.put(expressionRomName, calculation);
					calculation.setAllowSharing(true);
				}
			}

			if (calculation != null)
			{
				boolean postAggregateValuesNeeded = false;
				if (RomUtil.isDataItemPostAggregateCalculation(dataItemIdentifier, _romDataDefinition))
					postAggregateValuesNeeded = true;

				String name = dataItemIdentifier;
				// overrideAttributes is dereferenced unconditionally once parsing succeeds, so it
				// must not be null.
				if (overrideAttributes.hasNameOverride())
					name = overrideAttributes.getName();

				// Referenced items are added to this object before length and epsilon resolution.
				// Those steps therefore run against a query that already holds them, since
				// rebuildCalculationsForEpsilon receives this.
				addDataItemsThatDontExist(calculation.getReferencedDataItemIdentifiers(postAggregateValuesNeeded), dataItemIdentifiersBeingResolved);
				
				calculation.recursivelyResolveLength(getCalculationSupportInfo());
				
				// need to know if any operators need to be modified before this can be recorded as a query property.
				calculation.rebuildCalculationsForEpsilon(this);
				
				String label = RomUtil.getLabelForDataItem(dataItemIdentifier, _romDataDefinition, _dataSource, _dataErrorHandler, getQueryLimits().getFastSocketTimeout());
				String format = RomUtil.getFormatForDataItem(dataItemIdentifier, _romDataDefinition, _dataSource, _dataErrorHandler, getQueryLimits().getFastSocketTimeout());
				if (overrideAttributes.hasFormatOverride())
					format = overrideAttributes.getFormat();
				
				String innerInterval = RomUtil.getInnerIntervalForDataItem(dataItemIdentifier, _romDataDefinition);
				
				String outerInterval = RomUtil.getOuterIntervalForDataItem(dataItemIdentifier, _romDataDefinition);
				
				// The categorical check uses the fast timeout, while the data type and aggregation
				// lookups use the regular socket timeout.
				boolean isCategorical = RomUtil.isCategorical(dataItemIdentifier, _romDataDefinition, _dataSource, _dataErrorHandler, getQueryLimits().getFastSocketTimeout());
				if (overrideAttributes.hasUsageOverride())
					isCategorical = overrideAttributes.isCategorical();
				
				// The usage override is applied first, and forceMeasure then wins over a
				// categorical result.
				if (isCategorical && !forceMeasure)
				{
					String dataType = RomUtil.getDataTypeForDataItem(dataItemIdentifier, _romDataDefinition, _dataSource, _dataErrorHandler, getQueryLimits().getSocketTimeout());
					// The category column always gets the "page" axis. The axisType reaches it
					// only through the Hierarchy wrapper built by
					// createCalculatedMeasureOrHierarchyFromRomDefinition.
					returnObject = CategoryColumn.getInstanceForCalculation(getCalculationSupportInfo(), name, "page", label, format, dataType, calculation, periodGroup, innerInterval, outerInterval);
				}
				else
				{
					// An explicit aggregation takes precedence. The ROM aggregation is looked up
					// only when none is given.
					if (aggregation == null)
						aggregation = RomUtil.getAggregationForDataItem(dataItemIdentifier, _romDataDefinition, _dataSource, _dataErrorHandler, getQueryLimits().getSocketTimeout());
					
					// The aggregate and period rebuilds run only on the measure path, after the
					// epsilon rebuild.
					if (calculation.containsOperatorRecursively(CalculationOperators.aggregate))
					{
						rebuildPostAggregateCalculationsForAverageAndWithMeasures(calculation);
					}

					if (calculation.containsPeriodFunctionRecursively())
					{				
						rebuildPeriodCalculationAddingMeasures(calculation);
					}

					returnObject = MeasureColumn.getInstanceForCalculation(getCalculationSupportInfo(), name, axisType, label, format, aggregation, calculation);
					if (referencedDataItem.getIsAggregatedValue())
						((MeasureColumn)returnObject).setNeedPostAggregateResult(true);
					if (RomUtil.isDataItemPostAggregateCalculation(dataItemIdentifier, _romDataDefinition))
						((MeasureColumn)returnObject).setIsPostAggregateCalculation(true);
				}
			}
		}

		return returnObject;
	}

	/**
	 * This is used by the calculation resolution process.  After data transformation occurs row based transformation of logic occurs.
	 * @param referencedDataItem
	 * @param expressionRomName
	 * @param expression
	 * @param axisType
	 * @param dataItemIdentifiersBeingResolved a reference to set of data items being resolved to avoid cyclical resolution
	 * @return a MeasureColumn or a Hierarchy based on whether the data item is categorical or numeric or if forceMeasure is true.
	 */
	public Object createCalculatedMeasureOrHierarchyFromRomDefinition(ReferencedDataItem referencedDataItem, String expressionRomName, String expression, String axisType, List<String> dataItemIdentifiersBeingResolved, boolean forceMeasure, String aggregation, String periodGroup, ColumnOverrideAttributes overrideAttributes)
	{
		Object returnObject = createCalculatedMeasureOrCalculatedCategoryColumnFromRomDefinition(referencedDataItem, expressionRomName, expression, axisType, dataItemIdentifiersBeingResolved, forceMeasure, aggregation, periodGroup, overrideAttributes);

		// Only a CategoryColumn is wrapped. A MeasureColumn or null passes through unchanged.
		if (returnObject instanceof CategoryColumn)
			returnObject = new Hierarchy((CategoryColumn)returnObject, axisType);
		
		return returnObject;
	}
	
	/**
	 * This is used by the calculation resolution process.  After data transformation occurs row based transformation of logic occurs.
	 * This method is used when the visible behaviour or the data item isn't captured in rom such as a user modifying a prompt value
	 * @param dataItemIdentifier
	 * @param expression
	 * @param axisType
	 * @return a CategoryColumn, or null if the expression could not be parsed.
	 */
	public CategoryColumn createCalculatedCategoryColumn(String dataItemIdentifier, String expression, String label, String format, String axisType, String dataType, String timeframe, String innerInterval, String outerInterval)
	{
		// Starts with an empty list, so cycle detection covers only items reached through this
		// expression's references. The column's own identifier is not added to the list.
		List<String> dataItemIdentifiersBeingResolved = new ArrayList<String>();
		
		CategoryColumn categoryColumn = null;

		CalculationOperation calculation = new CalculationExpressionParser().parse(expression, _dataErrorHandler);
		if (calculation != null)
		{
			addDataItemsThatDontExist(calculation.getReferencedDataItemIdentifiers(false), dataItemIdentifiersBeingResolved);

			calculation.recursivelyResolveLength(getCalculationSupportInfo());
			
			calculation.rebuildCalculationsForEpsilon(this);
			
			categoryColumn = CategoryColumn.getInstanceForCalculation(getCalculationSupportInfo(), dataItemIdentifier, axisType, label, format, dataType, calculation, timeframe, innerInterval, outerInterval);
		}

		return categoryColumn;
	}
	
	/**
	 * Returns true if the dataItemIdentifier is in the list of dataitems being resolved.
	 * @param dataItemIdentifier
	 * @param dataItemIdentifiersBeingResolved
	 */
	private boolean dataItemIdentifierInList(String dataItemIdentifier, List<String> dataItemIdentifiersBeingResolved)
	{
		// Indicates we found the dataItem then we are in a circular loop
		boolean result = false;
		// A null identifier or list means no cycle. Matching uses EqualsUtil.areEquals rather than
		// ==.
		if (dataItemIdentifier != null && dataItemIdentifiersBeingResolved != null)
		{
			for (String testIdentifier : dataItemIdentifiersBeingResolved)
			{
				if (EqualsUtil.areEquals(dataItemIdentifier, testIdentifier))
					return true;
			}
		}
		return result;
	}
	
	/**
	 * This is used by the calculation resolution process.  As a calculation parses attributes are referenced.
	 * This method resolves data items which maybe calculated or categorical along with other tasks.
	 * @param referencedDataItemIdentifierList
	 * @param dataItemIdentifiersBeingResolved a reference to set of data items being resolved to avoid cyclical resolution
	 */
	public void addDataItemsThatDontExist(List<ReferencedDataItem> referencedDataItemIdentifierList, List<String> dataItemIdentifiersBeingResolved)
	{
		for(ReferencedDataItem referencedDataItem : referencedDataItemIdentifierList)
		{
			String referencedDataItemIdentifier = referencedDataItem.getIdentifier();
			
			// An item already present as a measure or hierarchy is not created again. The binning
			// step below still runs for it.
			boolean alreadyExists = dataItemIdentifierExistsAsMeasureOrHierarchy(referencedDataItemIdentifier);
			if (!alreadyExists)
			{
				// A circular reference logs a Severe error and skips creating the item without
				// throwing. The remaining references are still processed.
				boolean circularDependency = dataItemIdentifierInList(referencedDataItemIdentifier, dataItemIdentifiersBeingResolved);
				if (circularDependency)
				{
					DataError dataError = new DataError(ErrorLevel.Severe, ErrorType.InvalidInternalState, new Exception("Circular definition of calculation with:" + referencedDataItemIdentifier));
					_dataErrorHandler.addError(dataError);
				}
				
				if (!circularDependency)
				{
					boolean isCalculatedDataItem = RomUtil.isCalculatedDataItem(referencedDataItemIdentifier, _romDataDefinition, _dataSource, _dataErrorHandler); 

					Object addedObject = null;

					if (isCalculatedDataItem)
					{
						RomCalculatedItem romCalculatedItem = RomUtil.getCalculatedDataItem(referencedDataItemIdentifier, _romDataDefinition, _dataSource, _dataErrorHandler);
						String expression = RomUtil.getPrefixStringRepresentationOfRomNumericExpression(romCalculatedItem.getExpression());
						
						String periodGroup = RomUtil.getTimeFrameIdentifierForDataItem(referencedDataItemIdentifier, _romDataDefinition, _dataSource, _dataErrorHandler, _queryLimits.getSocketTimeout());
						
						// Even if a calculated data item is categories for body display we don't know about it yet
						addedObject = createCalculatedMeasureOrHierarchyFromRomDefinition(referencedDataItem, romCalculatedItem.getName(), expression, "page", dataItemIdentifiersBeingResolved, false, null, periodGroup, new ColumnOverrideAttributes());
					}
					else
						addedObject = createNonCalculatedMeasureOrHierarchyFromRomDefinition(referencedDataItemIdentifier, "page");
					
					if (addedObject instanceof MeasureColumn)
					{
						boolean isReferenceAggregated = referencedDataItem.getIsAggregatedValue();
						
						((MeasureColumn)addedObject).setNotForTransfer();
						addMeasure((MeasureColumn)addedObject);

						if (isReferenceAggregated)
							((MeasureColumn)addedObject).setNeedPostAggregateResult(true);
					}
					else
					{
						if (addedObject instanceof Hierarchy)
						{
							addHierarchy((Hierarchy)addedObject);
							((Hierarchy)addedObject).addReferencedByConsumer(1);
						}
					}
				}
			}

			// Only applies to measures. A bin is created at most once per measure because of the
			// hasBinBeenExplicitlyCreated check.
			if (referencedDataItem.isExplicitlyUseBinned())
			{
				MeasureColumn measure = getMeasureWithIdentifierName(referencedDataItemIdentifier);
				// this should never be null however lets be defensive
				if (measure != null)
				{
					if (!measure.hasBinBeenExplicitlyCreated())
						measure.createBinForFormat(_uniqueIdentifierProvider, _dataErrorHandler);
				}
			}
		}
	}
	
	/**
	 * Creates a calculated measure for a where clause, either on detail data or as a post aggregate calculation.
	 * @param dataItemIdentifier
	 * @param expression
	 * @param detail true for a detail calculation, false for a post aggregate calculation
	 * @return a MeasureColumn, or null if the expression could not be parsed.
	 */
	public MeasureColumn createPostAggregateOrDetailCalculatedMeasureForWhereClause(String dataItemIdentifier, String expression, boolean detail)
	{
		List<String> dataItemIdentifiersBeingResolved = new ArrayList<String>();
		
		CalculationOperation calculation = new CalculationExpressionParser().parse(expression, _dataErrorHandler);
		
		MeasureColumn measure = null;
		if (calculation != null)
		{
			addDataItemsThatDontExist(calculation.getReferencedDataItemIdentifiers(false), dataItemIdentifiersBeingResolved);

			calculation.recursivelyResolveLength(getCalculationSupportInfo());
			
			// Detail calculations get the epsilon rebuild. Post-aggregate calculations get the
			// aggregate and period rebuilds instead. Both use an empty label and the "BEST."
			// format.
			if (detail)
			{
				calculation.rebuildCalculationsForEpsilon(this);
				
				measure = MeasureColumn.getInstanceForCalculation(getCalculationSupportInfo(), dataItemIdentifier, "page", "", "BEST.", null, calculation);
			}
			else
			{
				if (calculation.containsOperatorRecursively(CalculationOperators.aggregate))
				{
					rebuildPostAggregateCalculationsForAverageAndWithMeasures(calculation);
				}

				if (calculation.containsPeriodFunctionRecursively())
				{				
					rebuildPeriodCalculationAddingMeasures(calculation);
				}

				measure = MeasureColumn.getInstanceForPostAggregegateCalculation(getCalculationSupportInfo(), dataItemIdentifier, "page", "", "BEST.", calculation);
			}
		}

		return measure;
	}

	/**
	 * This is used by the calculation resolution process.  After data mining occurs row based transformation of logic occurs.
	 * This method is used when the visible behaviour of the data item isn't captured in rom such as a user modifying a prompt value
	 * @param dataItemIdentifier
	 * @param axisType
	 * @param expression
	 * @return a MeasureColumn
	 */
	public MeasureColumn createCalculatedMeasure(String dataItemIdentifier, String axisType, String expression, String label, String format, String aggregation)
	{
		List<String> dataItemIdentifiersBeingResolved = new ArrayList<String>();
		
		CalculationOperation calculation = new CalculationExpressionParser().parse(expression, _dataErrorHandler);
		
		MeasureColumn measure = null;
		if (calculation != null)
		{
			addDataItemsThatDontExist(calculation.getReferencedDataItemIdentifiers(false), dataItemIdentifiersBeingResolved);

			calculation.recursivelyResolveLength(getCalculationSupportInfo());
			
			calculation.rebuildCalculationsForEpsilon(this);
			
			// Unlike the other creation paths, this rebuild runs without first checking for the
			// aggregate operator.
			rebuildPostAggregateCalculationsForAverageAndWithMeasures(calculation);

			measure = MeasureColumn.getInstanceForCalculation(getCalculationSupportInfo(), dataItemIdentifier, axisType, label, format, aggregation, calculation);
		}

		return measure;
	}

	/**
	 * For some aggregations such as countDistinct if someone were to do:
	 * countDistinct(derivedColum, in:Pagecolumn)    We want countDistinct counted across the page and not for each unique page value in derivedColumn
	 * @param calculation
	 */
	private void rebuildCountDistinctPeriodFunctions(CalculationOperation calculation)
	{
		// Caps the loop at 500 replacements, so it ends even if the rebuilt expression still
		// satisfies the countDistinct period check.
		int emergencyExit = 0;
		if (calculation != null)
		{
			String aggregation = "countDistinct";
			while (calculation.containsPeriodWithAggregationFunctionRecursively(aggregation) && emergencyExit < 500)
			{
				// Two separate copies of the same first match are needed because each gets a
				// different operand 0. If they shared one instance, the second replaceOperand
				// would overwrite the first.
				CalculationOperation countDistinctInPeriodItemOutUnique = calculation.getFirstOperationUsingPeriodAndAggregationRecursively(aggregation).getCopy();
				CalculationOperation sumInPeriodUniqueOutDifferent = calculation.getFirstOperationUsingPeriodAndAggregationRecursively(aggregation).getCopy();
				
				countDistinctInPeriodItemOutUnique.replaceOperand(0, GenericCalculationOperand.getStringInstance("countDistinctInPeriodItemOutOfPeriodUnique", _dataErrorHandler));
				sumInPeriodUniqueOutDifferent.replaceOperand(0, GenericCalculationOperand.getStringInstance("sumInPeriodZeroOutOfPeriodOne", _dataErrorHandler));
				
				// Builds cond(gt(sum, 0), count - 1, count): when the sum copy is above zero the
				// distinct count drops by one, otherwise it is kept. For example, a count of 5
				// with a sum of 2 gives 4, and with a sum of 0 gives 5. The count copy is the same
				// instance in two operand slots.
				CalculationOperation mainCalculation = new CalculationOperation(CalculationOperators.cond);
				
				CalculationOperation gtCalculation = new CalculationOperation(CalculationOperators.gt);
				gtCalculation.addOperand(sumInPeriodUniqueOutDifferent);
				gtCalculation.addOperand(CalculationOperation.getInstanceForDouble(0.0, _dataErrorHandler));

				CalculationOperation minusOperation = new CalculationOperation(CalculationOperators.minus);
				minusOperation.addOperand(countDistinctInPeriodItemOutUnique);
				minusOperation.addOperand(CalculationOperation.getInstanceForDouble(1.0, _dataErrorHandler));
				
				mainCalculation.addOperand(gtCalculation);
				mainCalculation.addOperand(minusOperation);
				mainCalculation.addOperand(countDistinctInPeriodItemOutUnique);
				
				calculation.replaceFirstPeriodWithAggregationRecursively(mainCalculation, aggregation);
				emergencyExit++;
			}
		}
	}

	/**
	 * Replace all instances of period referencing functions rebuilt in the
	 * calculation with a measure.
	 * 
	 * @param calculation
	 *            The calculation to rebuild.
	 */
	public void rebuildPeriodCalculationAddingMeasures(CalculationOperation calculation) {
		/**
		 * make sure that all count distinct period functions are re-written
		 * recursively.
		 */
		rebuildCountDistinctPeriodFunctions(calculation);

		// The counter caps the rewrite at 500 passes, so the loop ends even if a replacement
		// leaves a period function in place; anything still left after that stays in the
		// calculation.
		int emergencyExit = 0;
		if(calculation!=null){
			while (calculation.containsPeriodFunctionRecursively() && emergencyExit < 500) {
				emergencyExit = emergencyExit + 1;
				// The measure is built from a copy of the first period operation, not from the
				// node that is replaced in the calculation at the end of this pass.
				CalculationOperation periodCalculation = calculation.getFirstOperationUsingPeriodRecursively().getCopy();
				String label = "";
				String format = "BEST.";
				String aggregationString = null;
				String periodMeasureIdentifier = null;

				/**
				 * First, add the measure (which is the period calculation) to
				 * the query properties. If the string for the calculation
				 * already exists in the the map, then we already know which
				 * periodIdentifier is associated with it. If the measure does
				 * not already exist, then we create a unique identifier for the
				 * measure and add the measure.
				 */
				String periodCalculationAsString = periodCalculation.toString();
				// Identical period calculations are keyed by their string form, so they share one
				// measure identifier, even across calls, and only the first occurrence adds a
				// measure. The map is never cleared in this class, so it survives a
				// re-initialization.
				if (_calculationStringToPeriodIdentifierMap.containsKey(periodCalculationAsString)) {
					periodMeasureIdentifier = _calculationStringToPeriodIdentifierMap.get(periodCalculationAsString);
				} else {
					periodMeasureIdentifier = _uniqueIdentifierProvider.getUniqueIdentifierWithinQuery("_period_id_");
					MeasureColumn periodMeasure = MeasureColumn.getInstanceForCalculation(getCalculationSupportInfo(), periodMeasureIdentifier, "page", label,
							format, aggregationString, periodCalculation);

					periodMeasure.setNotForTransfer();
					periodMeasure.setNeedPostAggregateResult(true);

					addMeasure(periodMeasure);
					_calculationStringToPeriodIdentifierMap.put(periodCalculationAsString, periodMeasureIdentifier);
				}

				/**
				 * And then replace the first period function in the
				 * calculation.
				 */
				CalculationOperation dataItemReferenceCalc = CalculationOperation.getInstanceForDataItem(periodMeasureIdentifier, _dataErrorHandler);

				// Each pass replaces only the first period function; the loop condition then
				// re-scans the tree for the next one.
				calculation.replaceFirstPeriodRecursively(dataItemReferenceCalc);
			}
		}
	}

	/**
	 * Convert expressions of the format Aggregate("average", totalType,
	 * anyCalculation) to the format where the average is calculated by summing
	 * all values and dividing by the count of the values.
	 * 
	 * @param calculation
	 *            The calculation to convert.
	 */
	@Override
	public void rebuildPostAggregateCalculationsForAverage(CalculationOperation calculation) {
		int emergencyExit = 0;
		GenericOperand averageOperand = new GenericOperand("average", new DataErrorHandler());
		if (calculation != null) {
			// Each pass rewrites the first Aggregate("average", level, x) into Aggregate("sum",
			// level, x) / Aggregate("count", level, x). For values 2, 4 and 9 that is 15 / 3 = 5.
			// The 500-pass cap stops the loop if a rewrite does not remove the match.
			while (calculation.containsOperatorWithOperandRecursively(CalculationOperators.aggregate, averageOperand) && emergencyExit < 500) {
				emergencyExit = emergencyExit + 1;

				AbstractOperation abstractOperation = calculation.getFirstOperationUsingOperatorWithOperandRecursively(CalculationOperators.aggregate,
						averageOperand);
				// Operand 1 is the total level and operand 2 the detail operation or data item
				// reference. The same operand objects are placed in both the sum and the count
				// operation.
				OperandInterface totalLevel = abstractOperation.getOperand(1);
				OperandInterface detailOperationOrReference = abstractOperation.getOperand(2);

				GenericOperand sumOperand = new GenericOperand("sum", new DataErrorHandler());
				GenericOperand countOperand = new GenericOperand("count", new DataErrorHandler());
				CalculationOperation divideOperation = new CalculationOperation(CalculationOperators.div);
				CalculationOperation sumOperation = new CalculationOperation(CalculationOperators.aggregate);
				sumOperation.addOperand(sumOperand);
				sumOperation.addOperand(totalLevel);
				sumOperation.addOperand(detailOperationOrReference);

				CalculationOperation countOperation = new CalculationOperation(CalculationOperators.aggregate);
				countOperation.addOperand(countOperand);
				countOperation.addOperand(totalLevel);
				countOperation.addOperand(detailOperationOrReference);

				divideOperation.addOperand(sumOperation);
				divideOperation.addOperand(countOperation);

				calculation.replaceFirstOperationUsingOperatorWithOperandRecursively(CalculationOperators.aggregate, averageOperand, divideOperation);

			}
		}
	}

	/**
	 * Rebuild post aggregate calculations, replacing post aggregation measures
	 * with metadata measures. Also replace post aggregations of average when a
	 * post aggregation filter exists, with a sum divided by a count.
	 * 
	 * @param calculation
	 *            The calculation to rebuild.
	 */
	@Override
	public void rebuildPostAggregateCalculationsForAverageAndWithMeasures(CalculationOperation calculation) {
		/**
		 * If a post-aggregation filter exists then we need to convert PostAggregate(Average()) => Sum/Count
		 */
		if (doesOriginalQueryHavePostAggregateFilter()) {
			// This must run before the measure pass below. That pass turns every aggregate,
			// including average ones, into a measure, so afterwards there would be no average
			// aggregate left to split.
			rebuildPostAggregateCalculationsForAverage(calculation);
		}

		/**
		 * replace PostAggregate(X) with a measure calculation where the measure result will be retrieved
		 * logically from the aggregation below.
		 */
		rebuildPostAggregateCalculationsAddingMeasures(calculation);
	}
	
	/**
	 * Replace all instances of post aggregate referencing functions rebuilt in the
	 * calculation with a measure. The aggregated data item or calculation becomes a
	 * measure needing a post-aggregate result, and the aggregate call is replaced by
	 * a reference to that measure at the requested total level.
	 * 
	 * @param calculation
	 *            The calculation to rebuild.
	 */
	@Override
	public void rebuildPostAggregateCalculationsAddingMeasures(CalculationOperation calculation) {
		int emergencyExit = 0;
		if(calculation!=null){
			// Like the other rewrites, this is capped at 500 passes. Each successful pass removes
			// the first aggregate.
			while (calculation.containsOperatorRecursively(CalculationOperators.aggregate) && emergencyExit < 500) {			
				emergencyExit = emergencyExit + 1;
				/**
				 * Pull out the first aggregate call (aggregation, total level, detail operation or reference)
				 */
				AbstractOperation abstractOperation = calculation.getFirstOperationUsingOperatorRecursively(CalculationOperators.aggregate);
				// Operand order of an aggregate call: 0 is the aggregation name, 1 the total
				// level, 2 the detail operation or reference. If any of them is null, nothing is
				// replaced in this pass.
				OperandInterface totalLevel = abstractOperation.getOperand(1);
				OperandInterface aggregation = abstractOperation.getOperand(0);
				OperandInterface detailOperationOrReference = abstractOperation.getOperand(2);
				if(totalLevel != null && aggregation != null && detailOperationOrReference != null){
					String totalLevelString = totalLevel.getExpressionAsString();
					String aggregationString = aggregation.getExpressionAsString();
					TotalType totalType = TotalType.getTotalTypeFromRomString(totalLevelString);
					// Unlike period calculations, identical aggregate calls are not shared; every
					// pass creates a new identifier and a new measure.
					String aggregatedMeasureIdentifier = _uniqueIdentifierProvider.getUniqueIdentifierWithinQuery("_local_id_");
					String label  = "";
					String binOption = "none";
					
					MeasureColumn aggregatedMeasure = null;
					
					/**
					 * A totalCount aggregation is mapped to a frequency measure.
					 */
					if(EqualsUtil.areEquals(aggregationString, "totalCount")){
						aggregatedMeasure = MeasureColumn.getInstanceForFrequency(getCalculationSupportInfo(), aggregatedMeasureIdentifier, "BEST.", "page", label);
					}
					else if(detailOperationOrReference instanceof GenericOperand){
						
						/**
						 * This is an aggregation of a data item. Get the data item
						 * and get the external column. Create a type on the fly for the measure.
						 */
						String dataItemIdentifier = ((GenericOperand)detailOperationOrReference).getDataItemIdentifier();
						// The format is looked up by data item identifier, while the data type
						// below is looked up on the column that is finally chosen.
						String format = RomUtil.getFormatForDataItem(dataItemIdentifier, _romDataDefinition, _dataSource, _dataErrorHandler, getQueryLimits().getFastSocketTimeout());
						MeasureColumn referendedMeasureColumn = getMeasureWithIdentifierName(dataItemIdentifier);
						String externalColumnName = null;
						/**
						 * If the the item is binned, then use the binned column reference
						 */
						if(referendedMeasureColumn!=null){
							externalColumnName = referendedMeasureColumn.getBinnedColumnName();
						}
						/**
						 * Failing that, use the binned column of a category column with that identifier
						 */
						if(externalColumnName==null){
							CategoryColumn categoryColumn = getCategoryColumnWithIdentifierName(dataItemIdentifier);
							if(categoryColumn!=null){
								externalColumnName = categoryColumn.getBinnedColumnName();
							}
						}
						
						/**
						 * Finally, if a binned column cannot yet be determined, use the unbinned data item name
						 */
						if(externalColumnName==null){
							externalColumnName = RomUtil.getExternalColumnNameForDataItem(dataItemIdentifier, _romDataDefinition);
						}
						// The type comes from the chosen column, so a binned column supplies its
						// own type rather than the type of the raw data item.
						String dataType = DataSourceUtil.getDataType(externalColumnName, _dataSource, _dataErrorHandler, getQueryLimits().getFastSocketTimeout());
						aggregatedMeasure = new MeasureColumn(aggregatedMeasureIdentifier,"page",format ,dataType ,label ,aggregationString ,externalColumnName ,binOption, false, _uniqueIdentifierProvider, _dataErrorHandler);
					}else if(detailOperationOrReference instanceof CalculationOperation){
						CalculationOperation detailCalculation = (CalculationOperation)detailOperationOrReference;
						List<String> dataItemIdentifiersBeingResolved = new ArrayList<String>();

						/**
						 * Perform some minor resolution.
						 */
						addDataItemsThatDontExist(detailCalculation.getReferencedDataItemIdentifiers(false), dataItemIdentifiersBeingResolved);
						calculation.recursivelyResolveLength(getCalculationSupportInfo());
						detailCalculation.rebuildCalculationsForEpsilon(this);
						aggregatedMeasure = MeasureColumn.getInstanceForCalculation(getCalculationSupportInfo(), aggregatedMeasureIdentifier, "page", label, "BEST.", aggregationString, detailCalculation);
					}
					
					// The measure is flagged not for transfer and as needing a post-aggregate
					// result, like the period measures above.
					if(aggregatedMeasure!=null){
						aggregatedMeasure.setNotForTransfer();
						aggregatedMeasure.setNeedPostAggregateResult(true);
						addMeasure(aggregatedMeasure);
						/**
						 * Create a new calculation operation utilizing the new newly created post-aggregate metadata.
						 */
						CalculationOperation newCalculationWithPostAggregateMeasure = CalculationOperation.getInstanceForAggregatedTotal(aggregatedMeasureIdentifier, totalType, _dataErrorHandler);
						calculation.replaceFirstOperationUsingOperatorRecursively(CalculationOperators.aggregate, newCalculationWithPostAggregateMeasure);
					}else{
						// If no measure could be built, the calculation is left unchanged and a
						// severe parse error is recorded.
						String message = "Failed to parse:";
						message = message + calculation.toString();
						DataError dataError = new DataError(ErrorLevel.Severe, ErrorType.ParseError, new Exception(message));
						_dataErrorHandler.addError(dataError);
						calculation.toString();
					}
				}
			}
		}
	}
	

	/**
	 * Return a list of named columns in this query (measures and the category columns of all hierarchies).
	 * @return list of named columns
	 */
	@Override
	public List<NamedColumnInterface> getNamedColumnList(){
		// A new list on each call: measures first, then the category columns of each hierarchy in
		// hierarchy order. Null hierarchies and null level lists are skipped.
		List<NamedColumnInterface> namedColumnList = new ArrayList<NamedColumnInterface>();
		if(_measureList!=null){
			namedColumnList.addAll(_measureList);
		}
		if(_hierarchyList!=null){
			for(Hierarchy hierarchy:_hierarchyList){
				if(hierarchy != null){
					List<CategoryColumn> categoryColumnList = hierarchy.getCategoryColumnLevelList();
					if(categoryColumnList!=null){
						namedColumnList.addAll(categoryColumnList);
					}
				}
			}
		}		
		return namedColumnList;
	}

	/**
	 * Return the name of the query.
	 * @return The name of the query.
	 */
	@Override
	public String getName() {
		return _name;
	}

	/**
	 * Set the error handler to use.
	 * @param dataErrorHandler
	 *            A DataErrorHandlerInterface object.
	 */
	@Override
	public void setDataErrorHandler(DataErrorHandlerInterface dataErrorHandler) {
		// A null handler is ignored, so _dataErrorHandler is never null.
		if (dataErrorHandler != null) {
			_dataErrorHandler = dataErrorHandler;
		}
	}

	/**
	 * Turn on specialized query overflow behavior. If the query is multidimensional and detail,
	 * nothing is rendered when the client row count is exceeded.
	 */
	@Override
	public void turnOnSpecializedQueryOverflowBehavior(){
		// Both conditions must hold. This only ever turns the flag on and never clears it.
		if (isMultidimensionalQuery(_romDataDefinition) && LasrQueryRunnerHelper.isDetail(_romDataDefinition)){
			_rendersNothingIfClientRowCountExceeded = true;
		}
	}
	
	/**
	 * Set the rom data definition, initialize the internal model with the
	 * assumption of the client sending full existing navigation state.
	 * 
	 * @param romDataDefinition
	 *            A RomDataDefinition instance.
	 * @param dataSteps
	 *            The data steps from the client; they are copied.
	 */
	@Override
	public void setRomDataDefinitionAndInitializeInternalModel(RomDataDefinition romDataDefinition, DataSteps dataSteps) {
		/**
		 * Copy in the data steps from the client
		 */
		_dataSteps = new DataSteps(dataSteps);
		
		/**
		 * Determine one time whether the query is multidimensional.
		 */
		_isCrossAxisQuery = isMultidimensionalQuery(romDataDefinition);
		
		/**
		 * Clear in case this is being re-used.
		 */
		_hierarchyList.clear();
		// Only the hierarchy and measure lists are cleared here. The filters, the period map and
		// the identifier provider keep their earlier state on re-use.
		_measureList.clear();
		_romDataDefinition = romDataDefinition;
		// romDataDefinition must not be null; its name is read straight away.
		_name = _romDataDefinition.getName();
		
		/**
		 * If queries (of any type) exist in this ROM data definition
		 */
		if ( doRelationalOrMultidimensionalQueriesExist(_romDataDefinition)) {

			/**
			 * Add in navigation data steps from the ROM.
			 */
			RomUtilNavigationStep.traverseRomToAddNavigationSteps(romDataDefinition, _dataSteps, _dataErrorHandler);
							
			/**
			 * Add in (sub) total data steps.
			 */
			traverseRomToAddTotalAndSubtotalSteps(romDataDefinition, _dataSteps);
			
			/**
			 * Add in detail filter elements.
			 */
			traverseRomToAddDetailFilters(romDataDefinition, _dataDetailFilter);
			
			/**
			 * Add in data subset filters.
			 */
			traverseRomToAddDataSubsetFilters(romDataDefinition, _dataDetailFilter);
			
			/**
			 * Add in the post-aggregate filter components
			 */
			traverseRomToParsePostAggregateFilter(romDataDefinition, _dataAggregateFilter);
			
			/**
			 * Convert any post aggregate filters to post aggregate calculations
			 */
			convertPostAggregateFiltersToPostAggregateCalculation();
			
			/**
			 * Add in sorting from the ROM model.
			 */
			traverseRomToAddSorting(romDataDefinition);


			/**
			 * Set up detail handling.
			 */
			traverseRomToSetupDetail(romDataDefinition);

			/**
			 * Construct hierarchies and measures referenced by the display elements of
			 * the query.
			 */
			traverseRomToConstructHierarchiesAndMeasures();

			/**
			 * Apply sorting criteria received from the client.
			 */
			traverseIncomingDataStepsToOverrideSorting(_dataSteps);

			/**
			 * Prepare sorting by unformatted user defined formats
			 */
			prepareForUnformattedUserDefinedFormatSort();

			/**
			 * Prepare custom sorting
			 */
			prepareForCustomSort();

			/**
			 * Evaluate rank steps.
			 */
			traverseRomForRank(romDataDefinition, _dataSteps);

			/**
			 * See if we need totals on the bottom.
			 */
			traverseIncomingDataStepsForTotalsOnBottom(_dataSteps);
			
			/**
			 * Crosstab normalization, mid-tier sorting and overflow behavior.
			 */
			turnOningAndNormalizationForCrosstab(_romDataDefinition);
			turnOnMidTierSortingForUnsupportedLasrSorting();
			// This relies on _romDataDefinition, which was set above.
			turnOnSpecializedQueryOverflowBehavior();
						
			/**
			 * If the filter contains DataItem references that are not
			 * used in the query, but are present in the ROM Model,
			 * we need to go ahead and add them to QueryProperties.
			 */
			Filter combinedFilter = new Filter(_dataDetailFilter, _brushDetailFilter);
			// The combined filter is built only to find data items that it references. It uses the
			// detail filter before drill conditions are added, and neither field is changed here.
			constructHierarchiesAndMeasuresReferencedInFilterThatDontExistYet(combinedFilter);


			/**
			 * Measure value ranges and setup calculated columns
			 */
			RangeMeasuringRunner.measureRangesAndSetupCalculatedColumnsForDataElements(_dataErrorHandler, _dataDetailFilter, this);		

			/**
			 * Mark filter items of ranged data items to filter on unbinned values.
			 */
			RangeMeasuringRunner.markFilterToUseUnbinnedForRangedDataItems(this, _dataDetailFilter);
						
			/**
			 * Convert subtotals to hierarchy references.
			 */
			convertSubtotalsToHierarchyReferences();

			/**
			 * Add fundamental data steps if they are
			 * missing from the incoming dataSteps
			 */
			addMissingDataSteps();

			/**
			 * Eliminate data steps that are not used.
			 */
			eliminateUnusedDataSteps();
			
			/**
			 * Figure out the starting state for hierarchy marking
			 */
			setupStartingHierarchyMarkingForDataGathering();

			/**
			 * Add the drill filters to the detail filter.
			 */
			Filter drillFilter = FilterExpressionHelper.getDrillFilterOperation(_dataSteps);
			// The drill filter is combined after hierarchy marking, so marking does not see drill
			// conditions.
			_dataDetailFilter = new Filter(_dataDetailFilter, drillFilter);
			
			/**
			 * If brushing filters exist, combine them with the detail filter.
			 */
			if(_brushDetailFilter.isFilterDefined()){
				// A defined brush filter is narrowed by the full detail filter, including drill
				// conditions. An undefined brush filter is left as it is.
				_brushDetailFilter = new Filter(_brushDetailFilter, _dataDetailFilter);
			}
		}
		else if(isEmbeddedData(_romDataDefinition)) {
			// The embedded path is taken only when no relational or multidimensional queries
			// exist. It needs the report model manager to be set beforehand, because without it
			// isEmbeddedData returns false.
			buildHierarchiesAndMeasuresFromEmbeddedData(_romDataDefinition);
		}
	}



	/**
	 * Remove the filter elements associated with crosstab navigation from the detail filter.
	 */
	@Override
	public void removeCrosstabNavigationFiltersFromDetailFilter(){
		
		_dataDetailFilter.removeCrosstabNavigationFilters();
		
	}
	
	/**
	 * Does the rom data definition represent embedded data?
	 * @param romDataDefinition The rom data definition of interest.
	 * @return true if embedded data, false otherwise.
	 */
	public boolean isEmbeddedData(RomDataDefinition romDataDefinition){
		boolean result = false;
		
		// Without a report model manager or a data definition the answer is false.
		if(_reportModelManager != null && romDataDefinition != null){
			String name = romDataDefinition.getName();
			EmbeddedResult embeddedResult = _reportModelManager.getEmbeddedResult(name, _reportIdentifier);
			if(embeddedResult!=null){
				result = true;
			}
		}
		return result;
	}

	/**
	 * Mark the hierarchy levels of the starting drill state and those referenced by filters.
	 */
	public void setupStartingHierarchyMarkingForDataGathering(){
		/**
		 * Figure out the starting state for hierarchy marking
		 */
		DataItemSetWithLevels dataItemSetWithLevels = generateHierarchyPermutationForStartDrillState();		

		/**
		 * Mark those levels for the level map and drill
		 */
		markHierarchyLevelsForLevelMapAndDrill(dataItemSetWithLevels);

		/**
		 * Mark the hierarchy levels referenced by filters.
		 */
		markHierarchyLevelsReferencedByFilters();
	}
	
	
	/**
	 * Check to see if a hierarchy appears on a particular axis type
	 * @param axisType row or column
	 * @return true if hierarchies are on a particular axis
	 */
	@Override
	public boolean hasHierarchiesOnAxis(String axisType){
		boolean result = false;

		if(axisType != null && _hierarchyList != null){

			for(Hierarchy hierarchy:_hierarchyList){

				if(hierarchy != null && EqualsUtil.areEquals(hierarchy.getAxis(), axisType)){
					return true;
				}

			}
		}

		return result;
	}


	
	/**
	 * Has the user asked for a grand total to be returned in the results?
	 * @return true if grand total was asked for, false otherwise.
	 */
	@Override
	public boolean hasGrandTotal(){

		boolean result = false;
		if(_dataSteps != null){

			// Each axis that has hierarchies requires the opposite total: hierarchies on the
			// column axis need rowTotal, hierarchies on the row axis need columnTotal. With
			// hierarchies on both axes, both are required.
			if ( hasHierarchiesOnAxis("column")) {
				if(!_dataSteps.isOperatorUsed(DataStepOperators.rowTotal)){
					return false;
				}else{
					result = true;
				}
			}

			if(hasHierarchiesOnAxis("row")){
				if(!_dataSteps.isOperatorUsed(DataStepOperators.columnTotal)){
					return false;
				}else{
					result = true;
				}
			}
		}
		// With no hierarchies on either axis, or with no data steps, the result is false.
		return result;
	}

	/**
	 * Set the report model manager to use.
	 * @param reportModelManager A ReportModelManagerInterface object.
	 */
	@Override
	public void setReportModelManager(ReportModelManagerInterface reportModelManager){
		_reportModelManager = reportModelManager;
	}

	/**
	 * Get the report model manager in use by these query properties.
	 * @return The ReportModelManagerInterface associated with these query properties.
	 */
	public ReportModelManagerInterface getReportModelManager(){
		return _reportModelManager;
	}
	/**
	 * Return a String representation of the object.
	 * @return The String representation of the object.
	 */
	public String objectToString(Object object){
		// Null yields the text "null", so toString works with unset fields.
		if(object != null){
			return object.toString();
		}else{
			return "null";
		}
	}

	/**
	 * Return a String representation of the object.
	 * @return The String representation of the object.
	 */
	@Override
	public String toString(){
		StringBuilder stringBuilder = new StringBuilder();
		stringBuilder.append(getName());
		stringBuilder.append("Measures:");
		stringBuilder.append(objectToString(_measureList));
		stringBuilder.append("\n");
		stringBuilder.append("Hierarchies:");
		stringBuilder.append(objectToString(_hierarchyList));
		stringBuilder.append("\n");
		stringBuilder.append("Detail filter:");
		stringBuilder.append(objectToString(_dataDetailFilter));
		stringBuilder.append("\n");
		return stringBuilder.toString();
	}


	/**
	 * Mark that sorting is happening on an outer controller.
	 */		
	@Override
	public void markSortingHappeningOnOuterLevel(){
		_sortingHappeningOnOuterRunner = true;
	}

	/**
	 * Return if sorting is happening on an outer controller.
	 * @return true if we are sorting on the outer level
	 */		
	public boolean getSortingHappeningOnOuterLevel(){
		return _sortingHappeningOnOuterRunner;
	}

	/**
	 * Determine whether any defined measure is also a post-aggregation calculation
	 * @return true if a post-aggregate measure exists
	 */
	@Override
	public boolean isPostAggregatCalculationDefined(){
		boolean result = false;
		for(MeasureColumn measureColumn: _measureList){
			if(measureColumn != null && measureColumn.isPostAggregateCalculation()){
				result = true;
			}
		}
		return result;
	}

	/**
	 * Determine whether a post-aggregation filter has been defined.
	 * @return true if a post-aggregation filter has been defined. False otherwise.
	 */	
	@Override
	public boolean isPostAggregateFilterDefined(){
		boolean result = false;
		if(_dataAggregateFilter!=null){
			if(_dataAggregateFilter.isFilterDefined()){
				result = true;
			}
		}
		return result;
	}

	/**
	 * Determine whether any defined measure is also a period calculation.
	 * @return true if a period calculation exists
	 */
	@Override
	public boolean isPeriodCalculationDefined(){
		boolean result = false;
		for(MeasureColumn measureColumn: _measureList){
			if(measureColumn != null && measureColumn.isPeriodCalculation()){
				result = true;
			}
		}
		return result;
	}

	/**
	 * Is mid-tier aggregation of an internal result requested?
	 * @return true if mid-tier aggregation is requested
	 */
	@Override
	public boolean isMidTierAggregatedRequested(){
		boolean result = false;
		if(_internalResultToAggregate!=null){
			result = true;
		}
		return result;
	}


	/**
	 * Is the internal result that is being aggregated detail data?
	 * @return true if this is detail data, false otherwise.
	 */
	public boolean isInternalResultDetail(){
		boolean result = false;
		if(_internalResultToAggregate!=null){
			Object property = _internalResultToAggregate.getProperty("isDetail");
			// A missing or non-Boolean isDetail property counts as not detail.
			if(property instanceof Boolean){
				Boolean booleanProperty = (Boolean)property;
				result = booleanProperty;
			}
		}
		return result;
	}

	/**
	 * Remove all post-aggregation measures from the list of measures.
	 */
	@Override
	public void removePostAggregateMeasures(){
		// The result is a new list, so callers holding the old list keep their old contents. Null
		// entries are dropped as well.
		List<MeasureColumn> measureColumnList = new ArrayList<MeasureColumn>();
		for(MeasureColumn measureColumn: _measureList){
			if(measureColumn != null && !measureColumn.isPostAggregateCalculation()){
				measureColumnList.add(measureColumn);
			}
		}
		_measureList = measureColumnList;
	}

	/**
	 * Remove all period measures from the list of measures.
	 */
	@Override
	public void removePeriodMeasures(){
		// As above, this builds a new list and drops null entries.
		List<MeasureColumn> measureColumnList = new ArrayList<MeasureColumn>();
		for(MeasureColumn measureColumn: _measureList){
			if(measureColumn != null && !measureColumn.isPeriodCalculation()){
				measureColumnList.add(measureColumn);
			}
		}
		_measureList = measureColumnList;
	}
	
	/**
	 * Retrieve a list of PeriodMeasures.
	 * @return the PeriodMeasure list
	 */
	@Override
	public List<PeriodMeasure> getPeriodMeasuresList() {
		List<PeriodMeasure> measureColumnList = new ArrayList<PeriodMeasure>();
		for (MeasureColumn measureColumn : _measureList) {
			if (measureColumn != null && measureColumn.isPeriodCalculation()) {
				// A new PeriodMeasure wrapper is built on every call.
				measureColumnList.add(new PeriodMeasure(measureColumn, this));
			}
		}
		return measureColumnList;
	}		

	/**
	 * Retrieve a list of MeasureColumn objects corresponding to all measures that are defined as needing post
	 * aggregate processing.
	 * @return The list of MeasureColumn objects needing post aggregate results.
	 */
	@Override
	public List<MeasureColumn> getPostAggregateMeasures() {
		List<MeasureColumn> measureColumnList = new ArrayList<MeasureColumn>();
		for(MeasureColumn measureColumn: _measureList){
			if(measureColumn != null && measureColumn.isPostAggregateCalculation()){
				measureColumnList.add(measureColumn);
			}
		}
		return measureColumnList;
	}

	/**
	 * Figure out if any kind of totals exist, either as total data steps or in the row metadata.
	 * @return true if totals exist, false otherwise.
	 */
	@Override
	public boolean totalsExist(){

		// Total data steps are checked first. Row metadata counts only once a loaded result has
		// set it.
		if(isDataStepOperatorUsed(DataStepOperators.grandTotal) || isDataStepOperatorUsed(DataStepOperators.rowTotal) || isDataStepOperatorUsed(DataStepOperators.columnTotal)){
			return true;
		}
		else if(_allRowMetadata != null && _allRowMetadata.isAnySortOfTotal()){
			return true;
		}
		return false;
	}


	/**
	 * true if we should include missing values.
	 * @return true if missing values should be included, false otherwise.
	 */
	@Override
	public boolean includeMissingValues() {
		return _includeMissingValues;
	}




	/**
	 * Determine whether the code should try new code.
	 * @return true if the code should try to use the new implementation.
	 */
	@Override
	public boolean tryNewCode() {
		return _tryNewCode;
	}
	
	/**
	 * Set whether to try new code or not on all runners possible.
	 * @param value true to try new code
	 */
	@Override
	public void setTryNewCode(boolean value){
		_tryNewCode = value;
	}


	/**
	 * Determine whether totals were requested by the client.
	 * @return true if totals were requested by the client, false otherwise.
	 */
	@Override
	public boolean totalsRequestedByClient(){
		return _totalsRequestedByClient;
	}

	/**
	 * Determine if the user asked for the given total.
	 * @param totalType The type of total to request.
	 * @return true if the total was requested, false otherwise.
	 */
	@Override
	public boolean totalAlreadyRequestedExplicitly(TotalType totalType){
		boolean result = false;
		if(_dataSteps != null){
			// A null totalType makes the switch throw NullPointerException. grandTotal and any
			// other type fall through to the default.
			switch (totalType){
			case rowTotal:
				result = _dataSteps.isOperatorUsed(DataStepOperators.rowTotal);break;
			case columnTotal:
				result = _dataSteps.isOperatorUsed(DataStepOperators.columnTotal);break;
			case rowSubtotal:
				result = _dataSteps.isOperatorUsed(DataStepOperators.rowSubtotal);break;
			case columnSubtotal:
				result = _dataSteps.isOperatorUsed(DataStepOperators.columnSubtotal);break;
			default:
				result = _dataSteps.isOperatorUsed(DataStepOperators.grandTotal);break;
			}
		}
		return result;
	}


    // prepends the data step for the requested total type
    public void requestTotal(TotalType totalType)
    {
        // Each call prepends, so the most recently requested total runs before steps added
        // earlier. Nothing happens when there are no data steps.
        if (_dataSteps != null)
        {
            DataStepOperation dataStepOperation = null;
            switch (totalType)
            {
                case rowTotal:
                    dataStepOperation = new DataStepOperation(DataStepOperators.rowTotal);
                    break;
                case columnTotal:
                    dataStepOperation = new DataStepOperation(DataStepOperators.columnTotal);
                    break;
                case rowSubtotal:
                    dataStepOperation = new DataStepOperation(DataStepOperators.rowSubtotal);
                    break;
                case columnSubtotal:
                    dataStepOperation = new DataStepOperation(DataStepOperators.columnSubtotal);
                    break;
                // Any total type not listed above, including a grand total, maps to the grandTotal
                // operator.
                default:
                    dataStepOperation = new DataStepOperation(DataStepOperators.grandTotal);
                    break;
            }
            if (dataStepOperation != null)
            {
                _dataSteps.prependDataStep(dataStepOperation);
            }
            // Runs after the new step is in place, so the conversion sees it.
            convertSubtotalsToHierarchyReferences();
        }
    }

    public boolean isCrossAxisQuery()
    {
        return _isCrossAxisQuery;
    }

    public boolean doesVisibleHierarchyExistOnAxis(String axisType)
    {
        boolean result = false;
        // Matches on axis alone for any non-null hierarchy. A null hierarchy list gives false.
        if (_hierarchyList != null)
        {
            for (Hierarchy hierarchy : _hierarchyList)
            {
                if (hierarchy != null && EqualsUtil.areEquals(hierarchy.getAxis(), axisType))
                {
                    return true;
                }
            }
        }
        return result;
    }

    // row totals need a hierarchy on the column axis, column totals one on the row axis
    public boolean doesTotalTypeGetIgnoredBecauseOfMissingAxisCategorical(TotalType totalType)
    {
        // Only row and column totals and subtotals can be ignored. Any other total type always
        // returns false.
        boolean result = false;
        switch (totalType)
        {
            case rowTotal:
                result = !doesVisibleHierarchyExistOnAxis("column");
                break;
            case columnTotal:
                result = !doesVisibleHierarchyExistOnAxis("row");
                break;
            case rowSubtotal:
                result = !doesVisibleHierarchyExistOnAxis("column");
                break;
            case columnSubtotal:
                result = !doesVisibleHierarchyExistOnAxis("row");
                break;
            default:
                break;
        }
        return result;
    }

    // adds a detail hierarchy for each count distinct measure and links the measure to it
    public void attachCountDistinctCategoricalToCountDistinctDetailHierarchies(boolean notForTransfer)
    {
        // The list is rebuilt with the same measures in the same order. Each count distinct
        // measure gets its own detail hierarchy, named by the same identifier it is linked to.
        List<MeasureColumn> newMeasureColumnList = new ArrayList<>();
        for (MeasureColumn measureColumn : _measureList)
        {
            if (measureColumn.isCountDistinct())
            {
                Hierarchy hierarchy = createPartiallyAggregatableHierarchyFromCountDistinctMeasure(measureColumn);
                hierarchy.setFullVisible();
                hierarchy.setNotForTransfer(notForTransfer);
                addHierarchy(hierarchy);
                measureColumn.addLinkedColumnIdentifier(getIdentifierForAggretableDetailColumn(measureColumn));
            }
            newMeasureColumnList.add(measureColumn);
        }
        _measureList = newMeasureColumnList;
    }

    public String getIdentifierForAggretableDetailColumn(MeasureColumn measureColumn)
    {
        String result = measureColumn.getName();
        // A measure named "sales" gives "sales#aggregatableDetail". That is both the hierarchy
        // name and the linked column identifier, so the two must stay in step.
        result = new StringBuilder().append(result).append("#").append("aggregatableDetail").toString();
        return result;
    }

    /**
     * Builds a single-level hierarchy that takes the measure's axis and label. Its one category
     * column is flagged as a linked column.
     */
    public Hierarchy createPartiallyAggregatableHierarchyFromCountDistinctMeasure(MeasureColumn measureColumn)
    {
        Hierarchy result = null;
        List<CategoryColumn> columnList = new ArrayList<>();
        CategoryColumn categoryColumn = createPartiallyAggregatableCategoryColumnCountDistinctMeasure(measureColumn);
        columnList.add(categoryColumn);
        categoryColumn.setIsLinkedColumn(true);
        result = new Hierarchy(columnList, measureColumn.getAxis(), measureColumn.getLabel(),
                getIdentifierForAggretableDetailColumn(measureColumn));
        return result;
    }

    // aggregatable detail query, tells us to create a detail hierarchy for each count distinct query, and also indicate truncation is a severe error
    public void setAggregatableDetail(boolean notForTransferAggregatableCountDistinctCharacterColumns)
    {
        // A query without count distinct measures is left unchanged. It is not marked as detail
        // and truncation is not made severe.
        if (usesCountDistinct())
        {
            setDetail(true);

            // truncation is a severe error in a detail query
            _truncationIsSevereError = true;
            
            attachCountDistinctCategoricalToCountDistinctDetailHierarchies(notForTransferAggregatableCountDistinctCharacterColumns);
        }
    }


    public boolean hasRankRequested()
    {
        boolean result = false;
        if (_rankDefinition != null)
        {
            result = _rankDefinition.isRankRequested();
        }
        return result;
    }

    public boolean hasDetailRankRequested()
    {
        boolean result = false;
        if (_rankDefinition != null)
        {
            result = _rankDefinition.hasDetailRank();
        }
        return result;
    }
    
    // a null rank definition is replaced by an empty one
    public void setRankDefinition(RankDefinition rankDefinition)
    {
        if (rankDefinition == null)
        {
            // Keeps _rankDefinition non-null, which mergeRankFiltersIntoDetailAndBrushFilters
            // relies on by dereferencing it without a check.
            rankDefinition = new RankDefinition();
        }
        _rankDefinition = rankDefinition;
    }
    
    public RankDefinition getRankDefinition()
    {
        return _rankDefinition;
    }
    

    public void setSortDefinition(QuerySortDefinition sortDefinition)
    {
        // A null sort definition is stored as is. Unlike the rank definition, it is not replaced
        // by an empty one.
        _sortDefinition = sortDefinition;
    }
    
    // marks the query as a detail query
    public void setDetail(boolean value)
    {
        _detail = value;
    }

    // retrieves min and max for a given category column if it was set already
    public CategorySubdivision getStoredCategoryOuterBounds(String dataItemIdentifier)
    {
        return _dataItemIdentifierToCatgorySubdivisionMap.get(dataItemIdentifier);
    }

    // stores the min / max bounds for a given category column level
    public void storeCategoryOuterBounds(String dataItemIdentifier, CategorySubdivision categorySubdivision)
    {
        _dataItemIdentifierToCatgorySubdivisionMap.put(dataItemIdentifier, categorySubdivision);
    }

    
    public void markAllRowsWithRowMetadata(RowMetadata rowMetadata)
    {
        if (_allRowMetadata == null)
        {
            _allRowMetadata = rowMetadata;
        }
        else
        {
            // The first call stores the given metadata as is. Later calls replace it with the
            // merge of the stored value and the new one.
            _allRowMetadata = _allRowMetadata.mergeIntoCopy(rowMetadata);    
        }
    }

    public RowMetadata getMetadataApplicableAcrossAllRows()
    {
        return _allRowMetadata;
    }

    public SingleResult getGrandTotalResult()
    {
        return _grandTotalResult;
    }

    public void setGrandTotalResult(InternalResultInterface grandTotalResult)
    {
        // A fresh wrapper replaces the old one, so a SingleResult obtained earlier from
        // getGrandTotalResult does not see the new result.
        _grandTotalResult = new SingleResult();
        _grandTotalResult.setResult(grandTotalResult);
    }


    // consult the grandTotalHelper to determine if query is using a calculation which should have the grandTotal appended, or if any grand total
    // is being directly referenced
    public boolean isGrandTotalReferencedOrUsed()
    {
        // Checks do not short-circuit: every condition of the chosen branch is evaluated even once
        // result is true.
        boolean result = false;
        
        if (_dataSteps.isOperatorUsed(DataStepOperators.grandTotal))
        {
            result = true;
        }
        
        // Cross-axis queries use the cross-axis rules for grand totals. All other queries use the
        // relational ones.
        if (_dataSteps.isOperatorUsed(DataStepOperators.crossAxisMidTierSupport))
        {
            if (_dataSteps.isOperatorUsed(DataStepOperators.rowTotal) && _dataSteps.isOperatorUsed(DataStepOperators.columnTotal))
            {
                // if both are used, consider that a grand total reference even if neither total is directly called
                result = true;
            }

            if (GrandTotalHelper.usesAggregatedGrandTotalCalculationForCrossAxisConsideration(_measureList))
            {
                result = true;
            }
        }
        else
        {
            if (GrandTotalHelper.usesAggregatedGrandTotalCalculationForRelationalConsideration(_measureList))
            {
                result = true;
            }

            if (GrandTotalHelper.shouldWegenerateGrandTotalRelationalConsideration(this))
            {
                result = true;
            }
        }
        
        return result;
    }

    public DataProviderManagerInterface getDataProviderManager()
    {
        return _dataProviderManager;
    }
    
    // gets identifier for this query
    public String getQueryIdentifier()
    {
        return _queryIdentifier;
    }
    
    public void setQueryIdentifier(String queryIdentifier)
    {
        _queryIdentifier = queryIdentifier;
    }

    public boolean isIdentifierInList(String dataItemIdentifier, List<String> dataItemIdentifierList)
    {
        // A null identifier or a null list gives false.
        if (dataItemIdentifier != null && dataItemIdentifierList != null)
        {
            for (String testIdentifier : dataItemIdentifierList)
            {
                if (EqualsUtil.areEquals(testIdentifier, dataItemIdentifier))
                {
                    return true;
                }
            }
        }
        return false;
    }

    public void hideAllCategoricalItems()
    {
        for (Hierarchy hierarchy : _hierarchyList)
        {
            if (hierarchy != null)
            {
                hierarchy.markAsAbsent();
            }
        }
    }

    // moves the matching hierarchy to the column axis and makes the given level visible
    public void markHierarchyCategoryColumnAsVisible(HierarchyCategoryColumnIdentifier dataItemIdentifier)
    {
        for (Hierarchy hierarchy : _hierarchyList)
        {
            // Every hierarchy with the matching name is moved to the column axis, not just the
            // first. The identifier must be non-null.
            if (hierarchy != null && EqualsUtil.areEquals(dataItemIdentifier.getHierarchyIdentifier(), hierarchy.getName()))
            {
                hierarchy.setAxis("column");

                hierarchy.markAsVisible(dataItemIdentifier.getLevelIdentifier());
            }
        }
    }

    public void rollUpCategoricalItem(String dataItemIdentifier)
    {
        for (Hierarchy hierarchy : _hierarchyList)
        {
            // Rolls up every hierarchy with this name, whether or not it is present. The IfPresent
            // variants below only affect hierarchies that are present.
            if (hierarchy != null && EqualsUtil.areEquals(hierarchy.getName(), dataItemIdentifier))
            {
                hierarchy.markAsRolledUp();
            }
        }
    }

    public void rollUpCategoricalItemWhichArePresent(String hierarchyName)
    {
        for (Hierarchy hierarchy : _hierarchyList)
        {
            if (hierarchy != null && EqualsUtil.areEquals(hierarchy.getName(), hierarchyName))
            {
                hierarchy.markAsRolledUpIfPresent();
            }
        }
    }

    public void rollUpAllHierarchiesWhichArePresent()
    {
        for (Hierarchy hierarchy : _hierarchyList)
        {
            if (hierarchy != null)
            {
                hierarchy.markAsRolledUpIfPresent();
            }
        }
    }

    public void rollUpAllHierarchies()
    {
        for (Hierarchy hierarchy : _hierarchyList)
        {
            if (hierarchy != null)
            {
                hierarchy.markAsRolledUp();
            }
        }
    }

    public void hideAllMeasureItemsExcept(String dataItemIdentifier)
    {
        for (MeasureColumn measureColumn : _measureList)
        {
            if (measureColumn != null && !EqualsUtil.areEquals(measureColumn.getName(), dataItemIdentifier))
            {
                measureColumn.setNotForTransfer();
            }
        }
    }

    public GeoExternalDefinition getGeoExternalDefinition()
    {
        return _geoExternalDefinition;
    }

    public void setGeoExternalDefinition(GeoExternalDefinition geoExternalDefinition)
    {
        _geoExternalDefinition = geoExternalDefinition;
    }

    public boolean hasExternalGeoData()
    {
        if (_geoExternalDefinition != null)
        {
            return _geoExternalDefinition.doesRequestExternalData();
        }
        return false;
    }

    public UniqueIdentifierProvider getUniqueIdentifierProvider()
    {
        return _uniqueIdentifierProvider;
    }

    public String getReportIdentifier()
    {
        return _reportIdentifier;
    }

    public void setReportIdentifier(String reportIdentifier)
    {
        _reportIdentifier = reportIdentifier;
    }

    // if this value is present, the internal result will be used as a starting point for analysis for the data query
    public InternalResultInterface getInternalResultToAggregate()
    {
        return _internalResultToAggregate;
    }

    public void setInternalResultToAggregate(InternalResultInterface internalResult)
    {
        _internalResultToAggregate = internalResult;
    }

    // adds an error with the given level and type to the error handler, if there is one
    public void reportError(ErrorLevel errorLevel, ErrorType errorType, String message)
    {
        // Messages are wrapped in an Exception. When there is no error handler, the error is
        // dropped.
        DataError dataError = new DataError(errorLevel, errorType, new Exception(message));
        if (_dataErrorHandler != null)
        {
            _dataErrorHandler.addError(dataError);
        }
    }

    // returns the external column referenced by a category column
    public String getExternalColumnReferencedByCategoricalItem(String dataItemIdentifier)
    {
        String externalColumn = null;
        CategoryColumn categoryColumn = getCategoryColumnWithIdentifierName(dataItemIdentifier);
        if (categoryColumn != null)
        {
            Set<String> externalColumnsSet = categoryColumn.getExternalColumnReferencesThisRefersTo();
            // With zero or several referenced external columns the result stays null. The rom
            // fallback is used only when no category column matches, not when the match is
            // ambiguous.
            if (externalColumnsSet.size() == 1)
            {
                // The set holds exactly one element here, so this loop only picks it out.
                for (String referencedExternalColumn : externalColumnsSet)
                {
                    externalColumn = referencedExternalColumn;
                }
            }
        }
        else
        {
            externalColumn = RomUtil.getExternalColumnNameForDataItem(dataItemIdentifier, _romDataDefinition);
        }
        return externalColumn;
    }


    // mechanics to get the category column which contains the time frame element
    public String getOrConstructDateIdentifierForTimeframe(String timeframe, String dateColumnIdentifier)
    {
        // A cached mapping wins over any dateColumnIdentifier passed later for the same timeframe.
        // A null result is never cached, so the rom lookup is repeated on the next call.
        if (_timeFrameIdentifierToReferenceDateIdentifierMap.containsKey(timeframe))
        {
            return _timeFrameIdentifierToReferenceDateIdentifierMap.get(timeframe);
        }
        else
        {
            // fall back to the given date column if the rom has no date identifier for the timeframe
            String dateIdentifier = RomUtil.getDateIdentifierForTimeframe(timeframe, _romDataDefinition);
            if (dateIdentifier == null)
            {
                dateIdentifier = dateColumnIdentifier;
            }
            if (dateIdentifier != null)
            {
                _timeFrameIdentifierToReferenceDateIdentifierMap.put(timeframe, dateIdentifier);
            }

            return dateIdentifier;
        }
    }


    public String getTimeFrameIdentifierForDataItemIdentifier(String identifier)
    {
        String result = null;

        // The rom lookup comes first. The constructed identifier below is only a fallback when the
        // rom gives none.
        result = RomUtil.getTimeFrameIdentifierForDataItem(identifier, _romDataDefinition, _dataSource, _dataErrorHandler,
                getQueryLimits().getSocketTimeout());

        if (result == null)
        {
            // a category column referring to a single external column that some date category column also refers to
            // gets a constructed timeframe identifier
            CategoryColumn categoryColumn = getCategoryColumnWithIdentifierName(identifier);
            if (categoryColumn != null)
            {
                Set<String> externalColumnsThisRefersToSet = categoryColumn.getExternalColumnReferencesThisRefersTo();
                if (externalColumnsThisRefersToSet.size() == 1)
                {
                    List<String> externalColumnsReferredToList = new ArrayList<String>();
                    externalColumnsReferredToList.addAll(externalColumnsThisRefersToSet);
                    String potentialExternalDateColumn = externalColumnsReferredToList.get(0);

                    // need to make sure something in the report is referring to this column in a datetime format before naming it so we can make reverse mapping
                    if (doesAnyCategoryColumnThatIsADateReferToThisExternalColumn(potentialExternalDateColumn))
                    {
                        // The constructed identifier is "tf_fake_" followed by the column name, so
                        // an external column ORDER_DT becomes "tf_fake_ORDER_DT". It is only built
                        // when a date or datetime category column also refers to that column, so
                        // the name can be mapped back.
                        result = "tf_fake_" + potentialExternalDateColumn;
                    }
                }
            }
        }

        return result;
    }


    // basic helper the check if any column to be used to map back to a timeframe is actually a dateTime
	public boolean doesAnyCategoryColumnThatIsADateReferToThisExternalColumn(String externalColumn)
	{
		for (Hierarchy hierarchy : _hierarchyList)
		{
			if (hierarchy != null)
			{
				List<CategoryColumn> categoryColumnList = hierarchy.getCategoryColumnLevelList();
				if (categoryColumnList != null)
				{
					for (CategoryColumn categoryColumn : categoryColumnList)
					{
						String dataType = categoryColumn.getDataType();
						// Only "date" and "datetime" category columns count, across every level of
						// every hierarchy.
						if (EqualsUtil.areEquals(dataType, "datetime")
								|| EqualsUtil.areEquals(dataType, "date"))
						{
							Set<String> externalColumnsThisRefersToSet = categoryColumn.getExternalColumnReferencesThisRefersTo();
							if (externalColumnsThisRefersToSet.contains(externalColumn))
							{
								return true;
							}
						}
					}
				}
			}
		}

		return false;
	}


    public String createMeasureAndAddToQueryBasedOnDataItem(String dataItemIdentifier, String aggregation, String prefixForInternalName)
    {
        MeasureColumn referencedMeasureColumn = getMeasureWithIdentifierName(dataItemIdentifier);
        String externalColumnName = null;
        // The defaults "double" and "BEST." hold only when neither a measure nor a category column
        // matches. Only a category column supplies the format.
        String dataType = "double";
        String format = "BEST.";
       
        // Lookup order is measure, then category column, then rom. A measure whose binned column
        // name is null still sets dataType, and a category column found afterwards overrides it.
        if (referencedMeasureColumn != null)
        {
            externalColumnName = referencedMeasureColumn.getBinnedColumnName();
            dataType = referencedMeasureColumn.getDataType();
        }
        
        if (externalColumnName == null)
        {
            // could have referred to a category column
            CategoryColumn categoryColumn = getCategoryColumnWithIdentifierName(dataItemIdentifier);
            if (categoryColumn != null)
            {
                externalColumnName = categoryColumn.getBinnedColumnName();
                dataType = categoryColumn.getDataType();
                format = categoryColumn.getFormat();
            }
        }

        if (externalColumnName == null)
        {
            // not a measure or category column of the query, so look it up in the rom
            externalColumnName = RomUtil.getExternalColumnNameForDataItem(dataItemIdentifier, _romDataDefinition);
        }

        // The identifier is unique within the query and doubles as the label. The measure goes on
        // the "page" axis.
        String newMeasureIdentifier = _uniqueIdentifierProvider.getUniqueIdentifierWithinQuery(prefixForInternalName);
        String label = newMeasureIdentifier;
        MeasureColumn aggregatedMeasure = null;
        // A "totalCount" aggregation builds a frequency measure that ignores the external column
        // and data type found above.
        if (EqualsUtil.areEquals(aggregation, "totalCount"))
        {
            aggregatedMeasure = MeasureColumn.getInstanceForFrequency(getCalculationSupportInfo(), newMeasureIdentifier,
                    format, "page", label);
        }
        else
        {
            aggregatedMeasure = new MeasureColumn(newMeasureIdentifier, "page", format, dataType, label, aggregation,
                    externalColumnName, null, false, _uniqueIdentifierProvider, _dataErrorHandler);
        }

        // The new measure needs a post-aggregate result and is never transferred. The caller gets
        // back its name to reference it.
        aggregatedMeasure.setNeedPostAggregateResult(true);
        aggregatedMeasure.setNotForTransfer();

        addMeasure(aggregatedMeasure);
        return aggregatedMeasure.getName();
    }


    public void addTempTableToDelete(String tempTableName)
    {
        // The set ignores a table name that is added twice, so each temp table is listed once for
        // deletion.
        _tempTablesToDeleteSet.add(tempTableName);
    }

    public List<String> getTempTablesToDelete()
    {
        // Returns a copy, so callers cannot change the tracked set. The order comes from a HashSet
        // and is not defined.
        List<String> tempTablesToDeleteList = new ArrayList<>();
        tempTablesToDeleteList.addAll(_tempTablesToDeleteSet);
        return tempTablesToDeleteList;
    }


    // merge the filters of all non detail ranks into the detail and brush filters
    public void mergeRankFiltersIntoDetailAndBrushFilters()
    {
        List<RankForGroupBy> rankForGroupByList = _rankDefinition.getRankForGroupByList();
        if (rankForGroupByList != null)
        {
            for (RankForGroupBy rankForGroupBy : rankForGroupByList)
            {
                // Only ranks that are not detail ranks contribute their filters. Ranks without a
                // filter are skipped.
                if (rankForGroupBy != null && !rankForGroupBy.isDetailRank())
                {
                    Filter filter = rankForGroupBy.getFilter();
                    if (filter != null)
                    {
                        addDetailFilterToDataAndBrush(filter);
                    }
                }
            }
        }
    }


    public List<String> getVisibleCategoryColumnList()
    {
        List<String> visibleCategoryColumnIdentifierList = new ArrayList<>();
        
        List<CategoryColumn> categoryColumnList = getCategoryColumnList();
        if (categoryColumnList != null)
        {
            for (CategoryColumn categoryColumn : categoryColumnList)
            {
                if (categoryColumn != null)
                {
                    ColumnUsage columnUsage = categoryColumn.getColumnUsage();
                    if (columnUsage != null && columnUsage.isVisible())
                    {
                        // Names follow the order of getCategoryColumnList. Columns without a usage
                        // count as not visible.
                        visibleCategoryColumnIdentifierList.add(categoryColumn.getName());
                    }
                }
            }
        }
        
        return visibleCategoryColumnIdentifierList;
    }


    
    // bundles the information needed to evaluate calculations in this query
    public CalculationSupportInfo getCalculationSupportInfo()
    {
        List<NamedColumnInterface> namedColumnList = getNamedColumnList();
        UniqueIdentifierProvider uniqueIdentifierProvider = getUniqueIdentifierProvider();
        DataErrorHandlerInterface dataErrorHandler = getDataErrorHandler();
        // A data source must be set before this is called, since its charset is read directly.
        Charset expressionCharset = getDataSource().getCharset();
        // The default string expression result length is what is passed as undefinedNumberLength.
        int undefinedNumberLength = getQueryLimits().getDefaultStringExpressionResultLength();

        CalculationSupportInfo calculationSupportInfo = new CalculationSupportInfo(namedColumnList, 
                uniqueIdentifierProvider, dataErrorHandler, expressionCharset, undefinedNumberLength);
        return calculationSupportInfo;
    }}
