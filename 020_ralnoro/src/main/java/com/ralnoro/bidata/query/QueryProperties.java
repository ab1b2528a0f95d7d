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
			// A locale supplied by the data source replaces the JVM default.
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
}
