package com.ralnoro.analytics.crm.custdata.datapattern;
import com.ralnoro.analytics.crm.custdata.client.TableDataDO;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.flow.client.FlowConst;
import com.ralnoro.analytics.crm.flow.client.IntervalLineItemDO;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.util.StopWatch;
import com.ralnoro.iquery.dataretrieval.QueryConnector;
import com.ralnoro.iquery.dataretrieval.RetrievalPolicy;
import com.ralnoro.iquery.metadata.IntelligentQueryMetadataServiceFactory;
import com.ralnoro.iquery.metadata.IntelligentQueryMetadataServiceInterface;
import com.ralnoro.iquery.metadata.MetadataException;
import com.ralnoro.iquery.metadata.business.DataItem;
import com.ralnoro.iquery.metadata.business.DataItemActionType;
import com.ralnoro.iquery.metadata.business.DataSelection;
import com.ralnoro.iquery.metadata.business.DataSelectionFactory;
import com.ralnoro.iquery.metadata.business.DataSourceTable;
import com.ralnoro.iquery.metadata.business.FilterItem;
import com.ralnoro.iquery.metadata.business.InformationMap;
import com.ralnoro.iquery.metadata.business.QualifiedColumn;
import com.ralnoro.iquery.metadata.business.Role;
import com.ralnoro.iquery.metadata.expr.ExpressionInterface;
import com.ralnoro.iquery.metadata.expr.ResourceScope;
import com.ralnoro.iquery.metadata.expr.StringExpressionUtil;
import com.ralnoro.iquery.metadata.physical.Column;
import com.ralnoro.iquery.metadata.physical.SASWorkspaceServer;
import com.ralnoro.iquery.metadata.physical.SoftwareServer;
import com.ralnoro.iquery.metadata.physical.Table;
import com.ralnoro.iquery.metadata.serverprop.Function;
import com.ralnoro.iquery.metadata.serverprop.FunctionNameID;
import com.ralnoro.iquery.util.FilterOptimizer;
import com.ralnoro.services.information.metadata.LogicalServerInterface;
import com.ralnoro.text.SASDateTimeFormat;

import java.io.Serializable;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

class MAIQService implements Serializable, DataConstInterface,SASProgramSubmitInterface {
	private DataPatternFilter _filter = null;
	private TableDataDO _data;
	private boolean _isGetDataAsync = false;
	private InformationMap _infoMap = null;
	private InformationMapContextInterface _infoMapContext = null;

	/*
	 * generate the SAS group expression condition, which is used in the data
	 * item, using case .. end.
	 */
	String getGroupExpression(final List selectedValues, final String dateType,
			final DataPatternVar dpVar, final String dataItemID)
			throws ApplicationException {
		// Returns "" when selectedValues is null or empty. Otherwise it builds a SAS "case ...
		// end" whose when-clauses are tested in list order, so an earlier interval wins where
		// ranges overlap.
		String groupStr = "";
		if ((selectedValues != null) && (selectedValues.size() > 0)) {
			final boolean isDate = "Date".equals(dpVar.getType());
			final boolean isTS = dpVar.getSubType().equalsIgnoreCase("Timestamp") ;
			final boolean isToday = dateType != null
					&& dateType.equalsIgnoreCase("Today");
			final boolean isDateFunc = dateType != null
					&& !dateType.equalsIgnoreCase("Whole")
					&& !dateType.equalsIgnoreCase("Today");
			final StringBuilder buf = new StringBuilder(2048);
			buf.append("case ");
			Iterator iter;
			int counter = 0;
			final String dataItemString = createDItemString(dataItemID,
					dateType, isDateFunc, isTS);
			Object obj;
			IntervalLineItemDO filterDO;
			boolean hasMissingGroup = false;
			iter = selectedValues.iterator();
			// check whether a customized blank group is present
			while (iter.hasNext() && !hasMissingGroup) {
				filterDO = (IntervalLineItemDO) iter.next();
				if (filterDO.isMissingGroup()) {
					hasMissingGroup = true;
				}
			}
			iter = selectedValues.iterator();
			while (iter.hasNext()) {
				// The counter is bumped before the type check. Group numbers therefore follow list
				// positions, and a skipped non-interval entry still uses up a number.
				counter++;
				boolean isLower = false;
				boolean isUpper = false;
				obj = iter.next();
				if (!(obj instanceof IntervalLineItemDO)) {
					continue;
				}
				filterDO = (IntervalLineItemDO) obj;
				String lowerBoundOperator = filterDO
						.isLowerBoundInclusive() ? ">=" : ">";
				String upperBoundOperator = filterDO
						.isUpperBoundInclusive() ? "<=" : "<";
				Object lowerBound = filterDO.getLowerBound();
				Object upperBound = filterDO.getUpperBound();
				buf.append("\n\t");
				// Both bounds infinite means a catch-all group for every non-null value. isLower
				// and isUpper are set so that " then n" is still appended.
				if (FlowConst.INFINITE_BOUND.equals(lowerBound)
						&& FlowConst.INFINITE_BOUND.equals(upperBound)) {
					isUpper = true;
					isLower = true;
					buf.append("when ");
					buf.append(dataItemString);
					buf.append(" is not null");
					if (!hasMissingGroup && dpVar.isAllowBlankValue()) {
						// also put the missing values into this group
						buf.append(" or ");
						buf.append(dataItemString);
						buf.append(" is null");
					}

				} else {
					// Date bounds become SAS day numbers held as Double, so the Double branches
					// below emit them.
					if (lowerBound instanceof Date) {
						lowerBound = new Double(SASDateTimeFormat
								.javaDateToSASDate(((Date) lowerBound)
										.getTime()));
					}

					if (upperBound instanceof Date) {
						upperBound = new Double(SASDateTimeFormat
								.javaDateToSASDate(((Date) upperBound)
										.getTime()));
					}
				}

				if (lowerBound instanceof Double) {
					buf.append("when ");
					buf.append(dataItemString);
					if (isDate && !isDateFunc) {
						double value = ((Double) lowerBound).doubleValue();
						if (isTS) {
							if (isToday) {
								value += SASDateTimeFormat
										.javaDateToSASDate(new Date().getTime());
							}
							// For a timestamp, "today" bounds are day offsets from the current SAS
							// date. For example, a lower bound of -7 becomes today's SAS date
							// minus 7. Plain date columns keep the bound as given.
							if (!filterDO.isLowerBoundInclusive()) {
								// an exclusive lower bound starts at the next day
								lowerBoundOperator = ">=";
								value += 1;
							}
						}
						lowerBound = convertDateToFormattedString(isTS, value);
					}
					buf.append(lowerBoundOperator);
					buf.append(" ");
					buf.append(lowerBound);
					isLower = true;
				}

				if (upperBound instanceof Double) {
					// With no lower bound, the upper bound opens its own "when" clause.
					buf.append(isLower ? " and " : "when ");
					buf.append(dataItemString);
					if (isDate && !isDateFunc) {
						double value = ((Double) upperBound).doubleValue();
						if (isTS) {
							if (isToday) {
								value += SASDateTimeFormat
										.javaDateToSASDate(new Date().getTime());
							}
							if (filterDO.isUpperBoundInclusive()) {
								// an inclusive upper bound covers the whole day,
								// so compare with < on the next day
								value += 1;
								// For example, "<= 100" is written as "< 101", so every time
								// during day 100 still matches.
								upperBoundOperator = "<";
							}
						}
						upperBound = convertDateToFormattedString(isTS, value);
					}
					buf.append(upperBoundOperator);
					buf.append(" ");
					buf.append(upperBound);
					isUpper = true;
				}

				if (isLower || isUpper) {
					buf.append(" then ");
					buf.append(counter);
					buf.append(" "); // format the sas string for better
									// readability
				}
				
				if(!isLower && !isUpper){
					// missing group item case, which has no bounds
					if (filterDO.isMissingGroup()){
						// Null tests use the raw item <<dataItemID>>, not the date-function
						// expression built in dataItemString.
						buf.append("when <<");
						buf.append(dataItemID);
						buf.append(">> is null then ");
						buf.append(counter);
						buf.append(" "); // format the sas string for better
										 // readability
						continue;
					}
					buf.append("when <<");
					buf.append(dataItemID);
					buf.append(">> is null then . ");
					// A bound-less item that is not a missing group maps nulls to SAS missing (.).
					// It gives its number back, so the next item reuses that number.
					if (counter > 0)
						counter--;
				}	
			}
			buf.append("end");
			groupStr = buf.toString();

		}
		return groupStr;
	}

	private DataSelection groupCountDataItemsForMeasure(
			final InformationMap informationMap, DataSelection ds,
			final String groupStr, final DataItem groupingDataItem,
			final DataItem idDataItem, final List outVarsList, final boolean isSingleKey)
			throws ApplicationException, MetadataException {

		// Single key: the group expression is an aggregate, so it is computed per ID in an inner
		// selection. The outer selection then groups by it and counts the IDs. GROUP1 and COUNT1
		// match the result set IDs of the non-measure path.
		if (isSingleKey) {
			// show group item
			ExpressionInterface exp2 = StringExpressionUtil.getInstance()
					.newExpression(informationMap, groupStr,
							2,
							ResourceScope.BUSINESS_AND_PHYSICAL_SCOPE);
			DataItem item2 = ds.newDataItem();
			item2.setExpression(exp2);
			item2.setResultSetID("INNER_MEASURE");
			item2.setActionSupported(DataItemActionType.USAGE_AGGREGATE, true);
			item2.setUsage(DataItemActionType.USAGE_AGGREGATE);

			ds.addBusinessItem(item2);
			ds.addResultItem(item2, Role.COLUMN);

			DataItem item = ds.newDataItemReference(idDataItem);
			item.setActionSupported(DataItemActionType.USAGE_CATEGORY, true);
			item.setUsage(DataItemActionType.USAGE_CATEGORY);
			item.setResultSetID("ID1");
			ds.addBusinessItem(item);
			ds.addResultItem(item, Role.COLUMN);

			ds = IQueryUtil.wrapSelectionWithNewSelection(ds);
			// Relies on the wrapped selection keeping the inner result order: index 0 is the group
			// measure and index 1 is the ID. Swapping the addResultItem calls above would swap the
			// group and count items.
			DataItem groupItem = (DataItem) ds.getResultItems().get(0);
			groupItem.setUsage(DataItemActionType.USAGE_CATEGORY);
			groupItem.setResultSetID("GROUP1");

			DataItem countItem = (DataItem) ds.getResultItems().get(1);
			countItem.setUsage(DataItemActionType.USAGE_AGGREGATE);
			final Function countFunction = informationMap
					.getServerProperties().getFunctionByNameID(
							FunctionNameID.COUNT);
			countItem.setAggregationType(countFunction);
			countItem.setResultSetID("COUNT1");
		} else {
			// show group & id item
			ExpressionInterface exp2 = StringExpressionUtil.getInstance()
					.newExpression(informationMap, groupStr,
							2,
							ResourceScope.BUSINESS_AND_PHYSICAL_SCOPE);
			DataItem item2 = ds.newDataItem();
			item2.setExpression(exp2);
			item2.setResultSetID("INNER_MEASURE");
			item2.setActionSupported(DataItemActionType.USAGE_AGGREGATE, true);
			item2.setUsage(DataItemActionType.USAGE_AGGREGATE);

			ds.addBusinessItem(item2);
			ds.addResultItem(item2, Role.COLUMN);

			for (Iterator it2 = outVarsList.iterator(); it2.hasNext();) {
				final DataPatternVar var = (DataPatternVar) it2.next();
				String keyId = var.getId();
				DataItem keyItem = IQueryUtil.getDataItemByName(informationMap,
						keyId, true);
				DataItem keyDataItem = IQueryUtil.createBusinessItem(ds,
						keyItem, Role.COLUMN, false, null);
				keyDataItem.setActionSupported(DataItemActionType.USAGE_CATEGORY, true);
				keyDataItem.setUsage(DataItemActionType.USAGE_CATEGORY);
			}

			IQueryUtil.narrowJoinsTowardsTable(ds, idDataItem,
					IQueryUtil.JoinMode.NORMAL, getLog());
			ds = MAInformationMap.wrapDataSourceFromSelection(ds, ds.getID(),
					true, true, informationMap, IntelligentQueryMetadataServiceFactory
					.newService(), getSessionContext());
		}

		return ds;
	}

	/*
	 * Count the Customer ID, and group it by the SAS case expression
	 */
	DataSelection groupCountDataItems(final InformationMap informationMap,
			DataSelection ds, final String groupStr,
			final DataItem groupingDataItem, final DataItem idDataItem, final String dataItemID_CustomerID,
			final List outVarsList, final boolean isSingleKey, final boolean distinct) throws ApplicationException,
			MetadataException {
		// A measure grouping item has to be aggregated before it can be grouped on, so it takes
		// the nested-selection path.
		if (groupingDataItem.getUsage() == DataItemActionType.USAGE_AGGREGATE) {
			return groupCountDataItemsForMeasure(informationMap, ds, groupStr,
					groupingDataItem, idDataItem, outVarsList, isSingleKey);
		} else {
			// With distinct, each customer ID is counted once even if joins repeat its rows.
			final String distinctStr = distinct ? "distinct " : "";
			boolean narrowed = false;
			if (isSingleKey) {
				ExpressionInterface exp2 = StringExpressionUtil
						.getInstance().newExpression(informationMap,
								groupStr,
								2,
								ResourceScope.BUSINESS_AND_PHYSICAL_SCOPE);
				DataItem item2 = ds.newDataItem();
				item2.setExpression(exp2);
				item2.setResultSetID("GROUP1");
				item2.setActionSupported(
						DataItemActionType.USAGE_CATEGORY, true);
				item2.setActionSupported(
						DataItemActionType.USAGE_AGGREGATE, true);
				item2.setUsage(DataItemActionType.USAGE_CATEGORY);
				ds.addBusinessItem(item2);
				ds.addResultItem(item2, Role.COLUMN);

				// count( [distinct] <<customer id>>)
				ExpressionInterface exp = StringExpressionUtil
						.getInstance().newExpression(informationMap,
								"count(" + distinctStr + "<<"
										+ dataItemID_CustomerID + ">>)",
								2,
								ResourceScope.BUSINESS_AND_PHYSICAL_SCOPE);
				DataItem item = ds.newDataItem();
				item.setExpression(exp);
				item.setResultSetID("COUNT1");
				item.setActionSupported(
						DataItemActionType.USAGE_AGGREGATE, true);
				item.setUsage(DataItemActionType.USAGE_AGGREGATE);
				ds.addBusinessItem(item);
				ds.addResultItem(item, Role.COLUMN);

				IQueryUtil.narrowJoinsTowardsTable(ds, idDataItem,
						IQueryUtil.JoinMode.NORMAL, getLog());
			} else {
				// show group & id item
				ExpressionInterface exp2 = StringExpressionUtil
						.getInstance().newExpression(informationMap,
								groupStr,
								2,
								ResourceScope.BUSINESS_AND_PHYSICAL_SCOPE);
				DataItem item2 = ds.newDataItem();
				item2.setExpression(exp2);
				item2.setResultSetID("GROUP1");
				// allow both detail and category option
				item2.setActionSupported(
						DataItemActionType.USAGE_CATEGORY, true);
				item2.setActionSupported(
						DataItemActionType.USAGE_DETAIL, true);
				// In the multi-key case the group value is a detail column on each key row, not an
				// aggregate.
				item2.setUsage(DataItemActionType.USAGE_DETAIL);
				ds.addBusinessItem(item2);
				ds.addResultItem(item2, Role.COLUMN);

				for (Iterator it2 = outVarsList.iterator(); it2
						.hasNext();) {
					final DataPatternVar var = (DataPatternVar) it2
							.next();
					String keyId = var.getId();
					DataItem keyItem = IQueryUtil.getDataItemByName(
							informationMap, keyId, true);
					IQueryUtil.createBusinessItem(ds,
							keyItem, Role.COLUMN, false, null);
				}

				IQueryUtil.narrowJoinsTowardsTable(ds, idDataItem,
						IQueryUtil.JoinMode.NORMAL, getLog());
				ds = MAInformationMap.wrapDataSourceFromSelection(ds,
						ds.getID(), true, true, informationMap,
						IntelligentQueryMetadataServiceFactory
								.newService(), getSessionContext());
			}
		}
		return ds;
	}

	/*
	 * generate the data selection with the group item and the count item
	 */
	DataSelection createDataSelection(final InformationMap informationMap,
			final Set columnList, final String modelID,
			final List selectedValues, final String dateType, final String subjectId,
			final DataPatternVar dpVar) throws ApplicationException,
			MetadataException {
		DataItem fItem = null;
		String filterName = "";
		DataItem groupingDataItem = null;
		String dataItemID = "";
		String dataItemID_CustomerID = ""; // the original customer ID from its own
									// business table, used in count operation
		DataItem idDataItem = null;
		final List outVarsList = DataPatternManager
				.getInstance().getOutputVariableList(getSid(), subjectId);
		// No output variable, or exactly one, counts as a single key.
		final boolean isSingleKey = (outVarsList == null) || (outVarsList.size()<=1) ;
		FilterItem filterItem = null;
		if (_filter != null && _filter.getVariable() != null) {
			filterName = _filter.getVariable().getId();
		}
		
		DataSelection ds = null;
		if (informationMap != null) {
			// Holds the map object's lock while the selection is built, so code synchronizing on
			// the same map waits.
			synchronized (informationMap) {
				ds = DataSelectionFactory.newDataSelection(informationMap);
				ds.setID(modelID);
				// the group pattern uses idDataItem (the first output variable)
				// to do the COUNT aggregation
				Iterator iter = outVarsList.iterator();
				if (iter.hasNext()){
					dataItemID_CustomerID = ((DataPatternVar)iter.next()).getId();
					idDataItem = IQueryUtil.getDataItemByName(informationMap,
							dataItemID_CustomerID, true);
				}
				boolean found = false;
				final List dil = informationMap.getObjects(false,
						DataItem.class);
				
				Iterator iter1 = dil.iterator();
				while (iter1.hasNext()){
					final DataItem dataItem = (DataItem) iter1.next() ;
					// groupingDataItem and dataItemID are set before the column check. If no data
					// item is in columnList, they hold the last item examined.
					groupingDataItem = dataItem;
					dataItemID = dataItem.getID();
					if (!columnList.contains(dataItemID)) {
						continue;
					}
					found = true ;
					// fItem is set only when the matched column is also the filter variable,
					// compared case-insensitively.
					if (dataItemID.equalsIgnoreCase(filterName))
						fItem = dataItem;
					break;
				}
				// Fallback when no data item matched a column: group on the variable tied to the
				// filter item, if that lookup finds one. Otherwise the values left by the loop
				// stay.
				if (!found && dpVar.isFilterItem()){
					// get the filter item
					filterItem = IQueryUtil.getFilterItemByName(informationMap, dpVar.getId(), true) ;
					String var = dpVar.getVarUsedWithFilter(); 
					// get the related var of the filter item
					if (var != null){
						DataItem dataItem = IQueryUtil.getDataItemByName(informationMap, var, false);
						if (dataItem != null){
							dataItemID = dataItem.getID() ;
							groupingDataItem = dataItem ;
						}
					}
				}
			}
		}
		// The filter list from _filter takes precedence over the table set's list. The filter item
		// is added only when a list comes back; a null list means setFilters is not called and the
		// filter item is dropped.
		if (_filter != null || getTableSet() != null) {
			// The optimizer is cleared before every filter list build.
			_optimizer = null;
			final List filterList = _filter != null
					?
					_filter.getIQFilter().createFilterList(informationMap, ds,
							fItem, _optimizer, !isSameTable())
					: getTableSet().createFilterList(informationMap, ds,
							_optimizer);
			if (filterList != null){
				if (filterItem != null){
					filterList.add(filterItem) ;
				}
				ds.setFilters(filterList);
			}
		} else if (filterItem != null){
			// only contains the filter item
			List filterList = new ArrayList() ;
			filterList.add(filterItem) ;
			ds.setFilters(filterList);
		}

		// Without selected values the selection keeps only its filters and gets no group or count
		// items.
		if ((selectedValues != null) && (selectedValues.size() > 0)) {
			String groupStr ;
			if (groupingDataItem == null
					|| groupingDataItem.getUsage() != DataItemActionType.USAGE_AGGREGATE) {
				groupStr = getGroupExpression(selectedValues, dateType, dpVar,
						dataItemID);
			} else {
				groupStr = getGroupExpression(selectedValues, dateType, dpVar,
						groupingDataItem.getID());
			}
			ds = groupCountDataItems(informationMap, ds, groupStr,
					groupingDataItem, idDataItem, dataItemID_CustomerID, outVarsList, isSingleKey, 
					!IQueryUtil.isSameSubjectTable(getSid(), getSubjectId(), dpVar));

			// Applied last, to the grouped and possibly wrapped selection.
			ds = createTodayMacroDS(ds);
		}
		return ds;
	}

	/**
	 * Acquires the information map from the context if there is one,
	 * otherwise directly from the metadata.
	 * @throws ApplicationException
	 */
	public InformationMap getInformationMap() throws ApplicationException {
		try {
			// The map is loaded once and cached in _infoMap, and later calls return it directly.
			// The context is read from the session attribute only while none is set.
			if (null == _infoMap) {
				final StopWatch watch = new StopWatch();
				watch.start();
				if (null == _infoMapContext && null != getMASession()) {
					_infoMapContext = (InformationMapContextInterface)
				        getMASession().getAttribute("SYNC_EXECUTION_CONTEXT");
				}
				// Without a pooled context, the map is read from the session's URL and its
				// calculated items are synced. A CIInformationMapContext is attached as listener
				// unless one is already registered for the map.
				if (null == _infoMapContext) {
					_infoMap = getInformationMap(getMASession()
							.getInformationMapURL());
					watch.stop();
					getLog().warn(
							"Acquired Individual Information Map in: "
									+ watch.toString());
					final MAInformationMap maInfoMap = DataPatternManager
							.getInstance().getMAInformationMap(getSid());			
					if (maInfoMap != null) {
						maInfoMap.syncUpCalculatedItems(getSid(), _infoMap);
					}
					boolean initContext = false;
					CIInformationMapContext context = CIInformationMapContext
							.getContext(_infoMap);
					if (null == context) {
						context = new CIInformationMapContext(_sid, _infoMap);
						_infoMap.addListener(context);
						initContext = true;
					}
				}
				else{
					// With a context, the pooled map is acquired for this service instance.
					_infoMap = _infoMapContext.acquireInformationMap(this);
					watch.stop();
					getLog().info("Time taken acquiring pooled information map: "+watch.toString());
				}
				
			
			}
			return _infoMap;
		} catch (RemoteException e) {
			// A RemoteException is logged when error logging is on, then rethrown wrapped in an
			// ApplicationException.
			if (getLog().isErrorEnabled()) {
				final StringBuffer errMess = new StringBuffer(120);
				errMess.append("Caught RemoteException: ");
				errMess.append(e.getMessage());
				errMess.append(", dump stack & throw ApplicationException");
				getLog().error(errMess);
				getLog().dumpStack(e, "error");
			}
			throw new ApplicationException(e);
		}
	}

	/**
	 * @param mapUrl
	 * @return A new Information Map referenced by mapUrl
	 * @throws ApplicationException
	 */
	public InformationMap getInformationMap(final String mapUrl)
			throws ApplicationException {
		try {
			return IQueryUtil.getInformationMap(getMASession().getSessionId(), null, mapUrl);
		} catch (ApplicationException e) {
			if (getLog().isErrorEnabled()) {
				final StringBuffer errMess = new StringBuffer(120);
				errMess.append("Caught MetadataException: ");
				errMess.append(e.getMessage());
				errMess.append(", dump stack & throw ApplicationException");
				getLog().error(errMess);
				getLog().dumpStack(e, "error");
			}
			// Rethrown unchanged after logging.
			throw e;
		}
	}

	public void setOwnInstanceForImap(boolean ownInstanceForImap) throws ApplicationException {}

	/**
	 * returns the data 
	 * 
	 */
	public TableDataDO executeGetData() {
		// Returns the stored _data; nothing is queried here.
		return _data;
	}

	/**
	 * @param isGetDataAsync whether the data is retrieved asynchronously
	 */
	public void setGetDataAsync(boolean isGetDataAsync) {
		_isGetDataAsync = isGetDataAsync;
	}

	private List _sortDataList;
	public List getSortDataList() {
		return _sortDataList;
	}

	/**
	 * @param sortDataList
	 */
	public void setSortDataList(List sortDataList) throws ApplicationException {
		_sortDataList = sortDataList;
	}
	
	private SID _sid;
	
	/*
	 * filter optimizer passed on when the filter list is created
	 */
	private FilterOptimizer _optimizer = null;
	
	public static QueryConnector getQueryConnector()
			throws ApplicationException {

		// Each call builds a new connector with its own retrieval policy.
		final RetrievalPolicy retrievalPolicy = new RetrievalPolicy();
		retrievalPolicy
				.setPolicyValue(0);
		retrievalPolicy.getConnectionConfiguration().setConnectionLifetime(
				0);
		final QueryConnector qc = new QueryConnector();
		qc.setRetrievalPolicy(retrievalPolicy);
		return qc;
	}
	
	/**
	 * Retrieve the logical server from the infomap object passed in 
	 * 		or to preserve the running of query that use this method,
	 * 		iqservice will be used to acquire the server from metadata
	 * 	if the former attempt fails.
	 * 
	 * @param ds
	 * @return
	 * @throws MetadataException
	 * @throws ApplicationException
	 */
	private LogicalServerInterface getLogicalServer(DataSelection ds)
		throws MetadataException, ApplicationException {
		// Tries three sources in order: the first DataSourceTable of the info map, then the first
		// workspace server in the repository, then the table owning the first column of the first
		// result item. Returns null when none yields a server.
		LogicalServerInterface logicalServer = null;
		
		// Any failure here is logged and swallowed so the next source can be tried.
		try {
			DataSourceTable dataSource = (DataSourceTable) getInformationMap()
				.getObjects(true, DataSourceTable.class).get(0);
			
			logicalServer = dataSource.getServer().getLogicalServerInterface();
		} catch (Exception e) {
			//  Don't throw the exception.  Instead just flag that something unexpected happened.  
			// We will attempt again, using iqservice to get the server.
			getLog().error("Unable to acquire logical server from InfoMap: " + e);
		}
		
		if (null == logicalServer) {
			List serverTypes = new ArrayList();
			serverTypes.add(SASWorkspaceServer.class);
			IntelligentQueryMetadataServiceInterface iqService = IntelligentQueryMetadataServiceFactory
				.newService();
			String reposName = DataPatternManager.getInstance().getRepositoryName(getSid());
			List servers = iqService.getSoftwareServers(getSessionContext(), reposName, serverTypes);
			if(!servers.isEmpty()) {
				SoftwareServer server = (SoftwareServer) servers.get(0);
				logicalServer = server.getLogicalServerInterface();
			}
		}
		
		if (logicalServer == null) {
			List dataItems = ds.getResultItems();
			DataItem firstItem = (DataItem) dataItems.get(0);
			List cols = firstItem.getResources(QualifiedColumn.class,
					65535);
			if (cols != null && cols.get(0) != null) {
				Column firstColumn = (Column) cols.get(0);
				Table table = firstColumn.getOwningTable();
				DataSourceTable dataSource = (DataSourceTable) table;
				logicalServer = dataSource.getServer().getLogicalServerInterface();
			}
		}
		
		try {
			// log the server name, or null when none was found
			getLog().info("Retrieved logical server: " + ((null == logicalServer) ? "null" : logicalServer.getName()));
		} catch (RemoteException e) {
			getLog().error("Failed to log logical server name: " + e);
		}
			
		return logicalServer;
	}
}
