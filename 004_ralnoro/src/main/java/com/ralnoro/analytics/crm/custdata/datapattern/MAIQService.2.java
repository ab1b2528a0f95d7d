package com.ralnoro.analytics.crm.custdata.datapattern;
import com.ralnoro.analytics.crm.custdata.client.FilteredMatchColumn;
import com.ralnoro.analytics.crm.custdata.client.MADataPatternBaseInterface;
import com.ralnoro.analytics.crm.custdata.client.SASProgramSubmitInterface;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.ci.services.common.util.StringUtil;
import com.ralnoro.iquery.metadata.IntelligentQueryMetadataServiceFactory;
import com.ralnoro.iquery.metadata.MetadataException;
import com.ralnoro.iquery.metadata.business.BusinessQueryProperty;
import com.ralnoro.iquery.metadata.business.CreateTableDataSelection;
import com.ralnoro.iquery.metadata.business.DataItem;
import com.ralnoro.iquery.metadata.business.DataItemActionType;
import com.ralnoro.iquery.metadata.business.DataSelection;
import com.ralnoro.iquery.metadata.business.DataSelectionFactory;
import com.ralnoro.iquery.metadata.business.DataSourceTable;
import com.ralnoro.iquery.metadata.business.FilterItem;
import com.ralnoro.iquery.metadata.business.InformationMap;
import com.ralnoro.iquery.metadata.business.Join;
import com.ralnoro.iquery.metadata.business.JoinType;
import com.ralnoro.iquery.metadata.business.QualifiedColumn;
import com.ralnoro.iquery.metadata.business.Role;
import com.ralnoro.iquery.metadata.business.RootDataItem;
import com.ralnoro.iquery.metadata.business.SetOperationDataSelection;
import com.ralnoro.iquery.metadata.expr.ExpressionInterface;
import com.ralnoro.iquery.metadata.expr.ResourceScope;
import com.ralnoro.iquery.metadata.expr.StringExpressionUtil;
import com.ralnoro.iquery.util.DataSelectionUtilities;
import com.ralnoro.iquery.util.FilterOptimizer;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

class MAIQService implements Serializable, DataConstInterface, SASProgramSubmitInterface
{
  private DataPatternFilter _filter = null;
  private DataPatternFilter _refinementFilter = null;
  private FilterOptimizer _optimizer = null;
  private MADataPatternBaseInterface _postOptimizationFilter = null;

  private enum CaseFilterType { NORMAL, NOTNULL_COUNTDISTINCT, FORCE_NOTNULL, FORCE_NULL }

  private CaseFilterType _caseFilterType = CaseFilterType.NORMAL;

  private DataSelection distinctCountDataItems(InformationMap informationMap, DataSelection ds, DataItem bItem, boolean isSingleKey,
      DataItem groupingDataItem) throws ApplicationException, MetadataException
  {
    // A measure is delegated to distinctCountDataItemsForMeasure, and none of the steps below run
    // for it.
    if (groupingDataItem.getUsage() == DataItemActionType.USAGE_AGGREGATE)
    {
      // Measure - attribute is the measure itself, compute dist values
      return distinctCountDataItemsForMeasure(informationMap, ds, bItem, isSingleKey, groupingDataItem);
    }
    List<DataPatternVar> outVarsList = DataPatternManager.getInstance().getOutputVariableList(getSid(), getSubjectId());
    if (isSingleKey)
    {
      String dataItemID_Subject = outVarsList.isEmpty() ? null : outVarsList.get(0).getId();
      // Count distinct subject keys only when a subject id exists and the case type is NORMAL or
      // NOTNULL_COUNTDISTINCT. For subject id ABC the expression is "count(distinct <<ABC>>)".
      // Otherwise count(*) is used and the selection returns distinct rows.
      boolean isCountDistinct = (null != dataItemID_Subject) &&  // some dist model need to return dist keys in rows
          ((CaseFilterType.NORMAL == _caseFilterType) || (CaseFilterType.NOTNULL_COUNTDISTINCT == _caseFilterType));
      if (!isCountDistinct)
      {
        ds.setQueryProperty(BusinessQueryProperty.RETURN_DISTINCT_VALUES, true);
      }
      // 1 AGGREGATE = unsupported
      // 2 DETAIL = unsupported
      // 3 Category = subject dataitem that was selected
      bItem.setActionSupported(DataItemActionType.USAGE_AGGREGATE, false);
      bItem.setActionSupported(DataItemActionType.USAGE_DETAIL, false);
      bItem.setActionSupported(DataItemActionType.USAGE_CATEGORY, true);
      bItem.setUsage(DataItemActionType.USAGE_CATEGORY);
      StringBuilder expression = new StringBuilder(128);
      expression.append("count(");
      if (isCountDistinct)
      {
        expression.append("distinct <<").append(dataItemID_Subject).append(">>");
      }
      else
      {
        expression.append('*');
      }
      expression.append(')');

      ExpressionInterface exp = StringExpressionUtil.getInstance().newExpression(informationMap, expression.toString(),
          2, ResourceScope.BUSINESS_AND_PHYSICAL_SCOPE);
      RootDataItem item = ds.newDataItem();
      item.setExpression(exp);
      item.setResultSetID("COUNT1");
      ds.addBusinessItem(item);
      ds.addResultItem(item, Role.COLUMN);

      // add the subject flag column also
      boolean useExpression = true;
      // ISNULL1 is reserved for the subject flag. NORMAL derives it from the null status of the
      // data, so no constant item is added. The other case types force it to a constant 0 or 1.
      switch (_caseFilterType)
      {
        case NORMAL:
          useExpression = false;
          IQueryUtil.createNullStatusResultItem(ds, "ISNULL1").setUsage(DataItemActionType.USAGE_CATEGORY);
          break;
        case NOTNULL_COUNTDISTINCT:
        case FORCE_NOTNULL:
          exp = StringExpressionUtil.getInstance().newExpression(ds, "0", 2,
              ResourceScope.BUSINESS_AND_PHYSICAL_SCOPE); // "0" == "false" == NOT NULL
          break;
        case FORCE_NULL:
          exp = StringExpressionUtil.getInstance().newExpression(ds, "1", 2,
              ResourceScope.BUSINESS_AND_PHYSICAL_SCOPE); // "1" == "true" == NULL
          break;
        default:
          break;
      }
      if (useExpression)
      {
        item = ds.newDataItem();
        item.setExpression(exp);
        item.setUsage(DataItemActionType.USAGE_CATEGORY);
        item.setResultSetID("ISNULL1"); // reserved
        ds.addBusinessItem(item);
        ds.addResultItem(item, Role.COLUMN);

      }
    }
    else // multi-column subject key - selection is grouped
    {
      bItem.setActionSupported(DataItemActionType.USAGE_DETAIL, true);
      bItem.setActionSupported(DataItemActionType.USAGE_CATEGORY, true);
      bItem.setUsage(DataItemActionType.USAGE_DETAIL);
      // must add all keys also
      for (DataPatternVar dataPatternVar : outVarsList)
      {
        String keyId = dataPatternVar.getId();
        DataItem keyItem = IQueryUtil.getDataItemByName(informationMap, keyId, true);
        IQueryUtil.createBusinessItem(ds, keyItem, Role.COLUMN, false, null);
      }
    }
    // add filter if exists
    if (_filter != null)
    {
      // The last argument is true when the filter does not use the same table.
      List<FilterItem> filterList = _filter.getIQFilter().createFilterList(informationMap, ds, null, _optimizer, !isSameTable());
      ds.setFilters(filterList);
      if (null != _optimizer)
      {
        ds = IQueryUtil.optimizeJoinWidening(_optimizer, ds, false);
      }
    }

    return ds;
  }

  // check if any of the items in the set is an aggregate measure in the dim model.
  // if true, group by all of the columns from the output var list, add to varsMap
  private  boolean checkGroupBy(Set<String> columnList,  HashMap<String, DataItem> dim,
      List<DataPatternVar> outVarsList, Map<String, DataPatternVar> varsMap) throws MetadataException
  {
    boolean groupBy = false;

    Iterator<String> it = columnList.iterator();
    // Scanning stops at the first aggregate item. Ids missing from the map are ignored.
    while (it.hasNext() && !groupBy)
    {
      String id = it.next();
      DataItem item = dim.get(id);
      if (null != item && item.getUsage() == DataItemActionType.USAGE_AGGREGATE)
      {
        groupBy = true;
      }
    }
    if (groupBy)
    {
      // When a measure is found, all subject output variables are marked for grouping.
      for (DataPatternVar dpVar : outVarsList)
      {
        varsMap.put(dpVar.getId(), dpVar);
      }
    }
    return groupBy;
  }

  /**
   * Create a selection from the dataitem set.  The columnList contains internal ID's which are overriden by dataitem names.  If the subject model
   * is singlecolumn, the selection is distinct.  If it is multi-column, the selection is grouped by the unique subject key
   * @param informationMap map for information
   * @param columnList dataitems to select
   * @param modelID id of the selection
   * @param isDistinctCounts true to compute distinct counts
   * @param setDataSelectionDistinctDirect true to set the distinct property on the selection directly
   * @return a dataselection with dataitems, filters and reporting tables if present
   * @throws ApplicationException
   * @throws MetadataException
   */
  DataSelection createDataSelection(InformationMap informationMap, Set<String> columnList, String modelID,
      boolean isDistinctCounts, boolean setDataSelectionDistinctDirect) throws ApplicationException, MetadataException
  {
    // Distinct set directly on the selection replaces distinct counts. The count items are
    // skipped, and RETURN_DISTINCT_VALUES is set at the end.
    if (setDataSelectionDistinctDirect)
    {
      isDistinctCounts = false;
    }
    DataItem fItem = null;

    String filterName ="";
    boolean isSingleKey = true;
    boolean setResultSetId = true;
    if (_filter != null && _filter.getVariable() != null)
    {
      filterName = _filter.getVariable().getId();
    }
    // Result set ids are kept only for plain selections, not for distinct counts or reporting.
    setResultSetId = !isDistinctCounts && !isReporting();
    DataSelection ds = DataSelectionFactory.newDataSelection(informationMap);
    ds.setID(modelID);

    if (informationMap != null)
    {

      // Selection building is serialized on the information map, since the map's items are read
      // here and may be replaced during the build.
      synchronized (informationMap)
      {
        List<DataPatternVar> subjVarsList = DataPatternManager.getInstance().getOutputVariableList(getSid(), getSubjectId());
        // An empty subject variable list also counts as a single key.
        isSingleKey = subjVarsList.size() <= 1;
        List<DataItem> dataItems = informationMap.getObjects(false, DataItem.class);

        HashMap<String, DataItem> idToItemMap = new HashMap<String, DataItem>(dataItems.size());
        for (DataItem di : dataItems)
        {
          idToItemMap.put(di.getID(), di);
        }
        DataItem dataItem;
        // Sorting is skipped for distinct counts.
        boolean isSort = (!isDistinctCounts) && (getSortDataList() != null);
        List<QualifiedColumn> keyColumnList = new ArrayList<QualifiedColumn>();
        DataSourceTable subjectTable = null;

        HashMap<String, String> outNameMap = new HashMap<String, String>(); // outname map for res ids of items that have replacements
        // Replacement ids must be in place before the group-by check, because the check and the
        // loop below look items up by the replaced ids.
        columnList = processReplacementItems(columnList, idToItemMap, outNameMap);
        Map groupVarsMap = new HashMap<String, DataPatternVar>();
        boolean groupBy = checkGroupBy(columnList, idToItemMap, subjVarsList, groupVarsMap);
        // if at least one measure, grouping items should be grouping items. if not, detail flag
        for (String key : columnList)
        {
          DataPatternVar dpVar = IQueryUtil.getReplacementVar(informationMap, getSid(), getSubjectId(), key);
          String outName = IQueryUtil.getOutputName(getSid(), key, outNameMap, true, dpVar);
          dataItem = idToItemMap.get(key);
          if (null != dataItem)
          {
            DataItem bItem;
            // Measures aggregate. When any measure is selected, the subject output variables
            // become category items so that rows group by the subject key. All other items keep
            // their default usage.
            if (dataItem.getUsage() == DataItemActionType.USAGE_AGGREGATE)
            {
              bItem = IQueryUtil.createBusinessItem(ds, dataItem, DataItemActionType.USAGE_AGGREGATE, Role.COLUMN,
                  setResultSetId, outName);
            }
            else if (groupBy && groupVarsMap.containsKey(key)) // this is a grouping item - allow this to group
            {
              bItem = IQueryUtil.createBusinessItem(ds, dataItem, DataItemActionType.USAGE_CATEGORY, Role.COLUMN,
                  setResultSetId, outName);
            }
            else
            {
              bItem = IQueryUtil.createBusinessItem(ds, dataItem, Role.COLUMN, setResultSetId, outName);
            }
            if (isDistinctCounts)
            {
              // The selection may be replaced here when the optimizer widens joins, so it is
              // reassigned.
              ds = distinctCountDataItems(informationMap, ds, bItem, isSingleKey, dataItem);
            }
            if (dataItem.getID().equalsIgnoreCase(filterName))
            {
              fItem = dataItem;
            }
            if (isSort)
            {
              if (subjectTable == null)
              {
                subjectTable = IQueryUtil.getSubjectTable(dataItem);
              }
              QualifiedColumn keyColumn = IQueryUtil.getKeyColumn(dataItem);
              if (keyColumn != null)
              {
                keyColumnList.add(keyColumn);
              }
            }

          }
        }
        // Keep the selection as it was before filtering. It is the base for the fallback wrap
        // below, and it is removed from the information map if later steps replaced it.
        DataSelection dsOrg = ds;
        if (null == _optimizer)
        {
          // The optimizer is created once and kept on the instance, so later calls reuse it.
          _optimizer = IQueryUtil.getFilterOptimizer(informationMap, getSid(), getSubjectId());
        }
        processSubjectRefinementFilters(informationMap, ds, modelID);
        if (_filter != null)
        {
           _filter.getIQFilter().logSelf(getName());
          // On the distinct-count path the filter was already added inside distinctCountDataItems.
          if (!isDistinctCounts) // distinct count will add filter
          {
            ds = _filter.getIQFilter().createDataSelection(informationMap, ds,
                fItem, columnList, getSessionContext(), setResultSetId, getSubjectId(), _optimizer, isPreserveRows(), !isSameTable());
          }
        }
        else if (getTableSet() != null)
        {
          ds = getTableSet().createFilterDataSelection(informationMap, ds, fItem, columnList, _optimizer, isPreserveRows(), !isSameTable());
        }

        if (null != getWidenedColumnFilters())
        {
          // build the prefilter boolean outputs - key is filter group id, values are create bool cols for filter group
          Map<Integer, Set<String>> groupsByGroupId = new HashMap<Integer, Set<String>>();
          for(int i = 0; i < getWidenedColumnFilters().size(); i++)
          {
            // each filter column is of the form FILTERINn where n from 1-i
            String columnName = "FILTERIN" + (i+1);
            FilteredMatchColumn fmc = getWidenedColumnFilters().get(i);
            Set<String> s = groupsByGroupId.get(fmc.getMatchGroup());
            if (null==s)
            {
              s = new HashSet<String>();
              groupsByGroupId.put(fmc.getMatchGroup(), s);
            }
            s.add(columnName);
            DataPatternFilter dpf = new DataPatternFilter(this.getSid(), fmc.getFilter());
            List<FilterItem> filters = dpf.getIQFilter().createFilterList(informationMap, ds, null, _optimizer, false);
            // Only the first filter item of each list becomes the boolean column.
            IQueryUtil.wrapFilterAsBooleanOutputColumn(ds, filters.get(0), columnName);
          }
          Map<String,Set<String>> groupNames = new HashMap<String,Set<String>>();
          for (Map.Entry<Integer, Set<String>> entry : groupsByGroupId.entrySet())
          {
            // Only match groups with two or more columns are passed on. For groups {1: FILTERIN1,
            // FILTERIN3} and {2: FILTERIN2}, only FILTERIN1 and FILTERIN3 are mapped.
            if (entry.getValue().size()>1)
            {
              // only needed if more than one column belongs to the set
              for (String columnName : entry.getValue())
              {
                // map each column in the set to the set
                groupNames.put(columnName, entry.getValue());
              }
            }
          }
          // build an aggregating select around the inner select
          ds = IQueryUtil.wrapMergeSelectionWithAggregates(ds,
              subjVarsList.size(),
              false ,
              groupNames);
        }

        boolean doFilter = false;

        // filter out invalid subject keys after the subselection has been created
        if (null != _refinementFilter)
        {
          // A refinement filter replaces any post-optimization filter and is always applied,
          // whatever the join types. The assignment stays on the instance, so later calls see it
          // too.
          _postOptimizationFilter = _refinementFilter;
          doFilter = true;
        }

        if (_postOptimizationFilter != null)
        {
          // Without a refinement filter, the post-optimization filter is added only when the
          // effective join path holds a LEFT, RIGHT or FULL join, because only outer joins can
          // bring null subject keys into the rows. If reading the join path throws, the exception
          // is ignored and the filter is skipped.
          if (!doFilter)
          {
            try
            {
            List<Join> effectiveJoins =  ds.getEffectiveJoinPath();
            for (Join join : effectiveJoins)
            {
              if (JoinType.LEFT.equals(join.getType()) || JoinType.RIGHT.equals((join.getType())) || JoinType.FULL.equals(join.getType()))
              {
                doFilter = true;
                break;
                
              }
            }
            } catch (MetadataException me)
            {
              // nulls may appear in WHERE if any join is an outer join - we may get exceptions but can ignore
            }
          }
          if (doFilter)
          { // add the appropriate filter
            getLog().debug("Including NOT NULL filter");

            List<FilterItem> filterList = null;

            if (_postOptimizationFilter instanceof MATableSet)
            {
              MATableSet tableSet = (MATableSet) _postOptimizationFilter;
              filterList = tableSet.createFilterList(informationMap, ds, null);
            }
            else if (_postOptimizationFilter instanceof DataPatternFilter)
            {
              DataPatternFilter dpf = (DataPatternFilter) _postOptimizationFilter;
              filterList = dpf.getIQFilter().createFilterList(informationMap, ds, fItem, null, isDistinctCounts);
            }
            if (null != filterList)
            {
              List<FilterItem> newFilters = ds.getFilters();
              if (null == newFilters)
              {
                newFilters = filterList;
              }
              else
              {
                newFilters.addAll(filterList);
              }
              try
              {
                ds.setFilters(newFilters);
              }
              catch (UnsupportedOperationException uoe)
              {
                getLog().debug("Caught an exception adding filter, wrapping selection and adding filter.");
                List createdItems = new ArrayList(ds.getResultItems().size());
                ds = DataSelectionUtilities.createDataSourceRelationalQuery(dsOrg, createdItems);
                try
                {
                  ds.setFilters(newFilters);
                }
                catch (Exception ie)
                {
                 getLog().error("Unable to add NOT NULL filter:", ie);
                }
              }
            }
          }
          else
          {
            getLog().debug("NOT including SUBJECT VALID filter");
          }
        }
        if (isSort)
        {
          List<DataItem> orderList = getSortOrderList(informationMap, ds, dataItems, false);
          if (!orderList.isEmpty())
          {
            ds = DataSelectionUtilities.getDataSelectionSortedByItems(ds, orderList,
                subjectTable, keyColumnList); // sorted
          }
        }
        // narrow the joins towards the subject table
        DataItem subjectTableItem = isPreserveRows() ? (DataItem) ds.getEffectiveResultItems().get(0) :
                                                       idToItemMap.get(subjVarsList.get(0).getId());
        IQueryUtil.JoinMode mode = isPreserveRows() ? IQueryUtil.JoinMode.ALL_TOWARDS_TABLE : IQueryUtil.JoinMode.NORMAL;
        IQueryUtil.narrowJoinsTowardsTable(ds, subjectTableItem, mode, getSqlLog());
        // if the member field is specified, get a holding table
        if ((getMember() != null) && getMember().length() > 0)
        {
          // The member holding table is named after the selection id plus "_HT".
          ds = IQueryUtil.createHoldingTable(ds, informationMap, getMember(), ds.getID() + "_HT", false);
        }
        // A reporting holding table is added only if the selection is not already a create-table
        // selection, for example from the member holding table above.
        if (isReporting() && !(ds instanceof CreateTableDataSelection) && needAssign())
        {
          ds = IQueryUtil.createHoldingTable(ds, this.getInformationMap(), generateTempMember(ds), ds.getID(), false);
        }

        // Multi-key distinct counts are wrapped as a new data source that keeps ISNULL1. In that
        // case dsOrg is not removed.
        if (isDistinctCounts && !isSingleKey)
        {
          ds = MAInformationMap.wrapDataSourceFromSelection(ds, ds.getID(), true, true, informationMap,
              IntelligentQueryMetadataServiceFactory.newService(), getSessionContext(), "ISNULL1");
        }
        else
        {
          if (dsOrg != ds)
          {
            IQueryUtil.removeDS(this.getInformationMap(), dsOrg); // delete the temp selection object, it is not needed anymore
          }
        }
      }
    }
    if (setDataSelectionDistinctDirect)
    {
      // set query property except if filter is already of 'none' type
      boolean alreadySet = false;
      // Distinct is not set again when the selection is a set operation and the filter's root rule
      // is "None", compared without case.
      if ((ds instanceof SetOperationDataSelection) && (_filter != null) && (_filter.getSQLExpression() != null) &&
          (_filter.getSQLExpression().getRootNode() != null) &&
          StringUtil.equalsIgnoreCase(_filter.getSQLExpression().getRootNode().getRule(), "None"))
      {
        alreadySet = true;
      }
      if (!alreadySet)
      {
        ds.setQueryProperty(BusinessQueryProperty.RETURN_DISTINCT_VALUES, true);
      }
    }
    return ds;
  }

  // The query string may contain replaced item ids.
  // Look at all the items, if a replacement item is found, replace the id
  // within the input query. Look at all the MATableSets and replace any items from temp tables.
  // return the input if no replacements apply, otherwise return a new copy
  protected Set<String> processReplacementItems(Set<String> columnList, Map<String, DataItem> idToItemMap, Map<String, String> outputNameMap)
      throws ApplicationException, MetadataException
  {
    Set<String> rv = columnList;
    // process ci replacement items
    CIInformationMapContext ciMapCtxt = IQueryUtil.getInfoMapContext(this.getInformationMap());
    if (null != ciMapCtxt)
    {
      // The copy keeps the input order, but each replacement id is appended at the end.
      rv = new LinkedHashSet<String>(columnList);
      for (String key : columnList)
      {
        // A null id means the key has no replacement.
        String id = ciMapCtxt.getReplacementID(this.getSid(), this.getSubjectId(), key);
        if (null != id)
        {
          rv.remove(key);
          rv.add(id);
          DataItem replItem = IQueryUtil.getDataItemByName(this.getInformationMap(), id, true);
          if (null != replItem)
          {
            // The replacement keeps its own result set id as its output name.
            outputNameMap.put(id, replItem.getResultSetID());
          }
        }
      }
    }
    // process MATableSet replacements where items are dropped and id substituted
    if (this.getReplacementItemTables() != null)
    {
      // Items in the information map are replaced below, and the map is marked not to be returned
      // to the pool.
      this.setReturnMapToPool(false);
      rv = new LinkedHashSet<String>(columnList);
      for (String key : columnList)
      {
        MATableSet tableSet = (MATableSet) this.getReplacementItemTables().get(key);
        if (null != tableSet)
        {
          // could determine here which MATableSets are relevant to the highest refinement filter, but can't tell which are relevant
          // to the base model filters. we must do all filters - the patterns support removing junk filters.
          tableSet.replaceInfoMapItemsFromTable(this.getInformationMap(), idToItemMap);
          String replKey = tableSet.getReplacementKey();
          rv.remove(key);
          rv.add(replKey);
          // Output names are recorded only when a map is given.
          if (null != outputNameMap)
          {
            DataItem item = idToItemMap.get(replKey);
            outputNameMap.put(replKey, item.getResultSetID());
          }
        }
      }
    }
    return rv;
  }
}
