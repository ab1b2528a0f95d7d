package com.ralnoro.analytics.crm.custdata.datapattern;
import com.ralnoro.analytics.crm.custdata.client.SASProgramSubmitInterface;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.flow.client.IntervalLineItemDO;
import com.ralnoro.analytics.crm.sql.SQLTableSet;
import com.ralnoro.analytics.crm.sql.client.AbstractNodeDO;
import com.ralnoro.analytics.crm.sql.client.SQLExprExecInterface;
import com.ralnoro.iquery.metadata.IntelligentQueryMetadataServiceFactory;
import com.ralnoro.iquery.metadata.MetadataException;
import com.ralnoro.iquery.metadata.business.CreateTableDataSelection;
import com.ralnoro.iquery.metadata.business.DataItem;
import com.ralnoro.iquery.metadata.business.DataItemActionType;
import com.ralnoro.iquery.metadata.business.DataSelection;
import com.ralnoro.iquery.metadata.business.DataSelectionFactory;
import com.ralnoro.iquery.metadata.business.DataSourceTable;
import com.ralnoro.iquery.metadata.business.FilterItem;
import com.ralnoro.iquery.metadata.business.FilterSet;
import com.ralnoro.iquery.metadata.business.FilterSetMember;
import com.ralnoro.iquery.metadata.business.FilterSetRuleItems;
import com.ralnoro.iquery.metadata.business.FilterSetRulesContainer;
import com.ralnoro.iquery.metadata.business.InformationMap;
import com.ralnoro.iquery.metadata.business.Role;
import com.ralnoro.iquery.metadata.business.RootDataItem;
import com.ralnoro.iquery.metadata.expr.ExpressionInterface;
import com.ralnoro.iquery.metadata.expr.ResourceScope;
import com.ralnoro.iquery.metadata.expr.StringExpressionUtil;
import com.ralnoro.iquery.metadata.serverprop.Function;
import com.ralnoro.iquery.metadata.serverprop.FunctionNameID;
import com.ralnoro.iquery.util.FilterOptimizer;
import com.ralnoro.text.SASDateTimeFormat;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.annotation.Nonnull;

class MAIQService implements Serializable, DataConstInterface, SASProgramSubmitInterface
{
	private FilterOptimizer _optimizer = null; 
	
	// used for --today-- macro: key name, value = expression
	private final HashMap<String, String> _macroVarsMap = new HashMap<String, String>();

	/**
	 * Builds a general filter set on the information map from the subject refinement filters,
	 * one filter set member per refined subject table.
	 */
	void processSubjectRefinementFilters(InformationMap informationMap, DataSelection ds, String modelID)
		throws ApplicationException, MetadataException
	{
		if (getSubjectRefinementFilters() != null)
		{
			// The information map gets a new business rule below, so it is kept out of the pool.
			setReturnMapToPool(false);
			FilterSetRulesContainer fsrc = (FilterSetRulesContainer)informationMap;
			FilterSet filterSet = fsrc.newFilterSet();
			String newID = informationMap.generateIntraModelID("ExportFilterSet");
			filterSet.setIntraModelID(newID);
			filterSet.setLabel(newID);
			
			Iterator subjIter = getSubjectRefinementFilters().keySet().iterator();
			while (subjIter.hasNext())
			{
				String refSubjId = subjIter.next().toString();
				List<DataPatternVar> subjVarsList = DataPatternManager.getInstance()
						.getOutputVariableList(getSid(), refSubjId);
				// Each refined subject needs at least one output variable, because its table is
				// found from the first one.
				if (subjVarsList.isEmpty())
				{
					throw new ApplicationException("NO REFINEMENT ON SUBJECT - No subject variables for: " + refSubjId);
				}
				
				// The current subject reuses the caller's selection. Every other refined subject
				// gets its own simple selection.
				DataSelection subjectDS = refSubjId.equalsIgnoreCase(getSubjectId()) ? ds
						: IQueryUtil.getSimpleDS(getSid(), refSubjId, informationMap, modelID + refSubjId, true);
				
				// the subject table is found from the first subject variable
				DataPatternVar dpVar = subjVarsList.get(0);
				DataItem tableItem = IQueryUtil.getDataItemByName(getInformationMap(), dpVar.getId(), true);
				DataSourceTable filteredTable = IQueryUtil.getSubjectTable(tableItem);
				FilterSetMember fsmember = (FilterSetMember)filteredTable;
				
				DataPatternFilter subjDPB = (DataPatternFilter)getSubjectRefinementFilters().get(refSubjId);
				// table nodes are filtered directly instead of using a select in
				subjDPB.getSQLExpression().executeOnNodes(new SQLExprExecInterface()
				{
					public boolean isAbort()
					{
						return false;
					}

					public void executeOn(AbstractNodeDO node) throws ApplicationException
					{
						if (node.isTableNode())
						{
							MATableSet tableSet = ((SQLTableSet)node).getTableSet();
							tableSet.setForceSelectIn(false);
							tableSet.setUseFilterMethod(true);
						}
					}
				});
				
				// Each subject table becomes one filter set member whose rule items are the AND
				// list of that subject's filter.
				List<FilterItem> andList = subjDPB.getIQFilter()
						.createFilterList(getInformationMap(), subjectDS, null, _optimizer, true);
				FilterSetRuleItems fsrItems = fsrc.newFilterSetRuleItems(andList, false);
				filterSet.setFilterSetRuleItems(fsmember, fsrItems);
			}
			
			informationMap.addBusinessRule(filterSet);
			fsrc.setGeneralFilterSet(filterSet);
		}
	}

	/**
	 * Builds a "case ... end" expression that maps each selected interval to its group number. A
	 * null or empty list returns an empty string.
	 */
	String getGroupExpression(List selectedValues,
										String dateType,
										DataPatternVar dpVar,
										String dataItemID) throws ApplicationException
	{
		
		String groupStr = "";
		
		if ((selectedValues == null) || (selectedValues.size() <= 0))
		{
			return groupStr;
		}
		
		boolean isDate = "Date".equals(dpVar.getType());
		boolean isTS = dpVar.getSubType().equalsIgnoreCase("Timestamp");
 		boolean isToday = (dateType != null) && dateType.equalsIgnoreCase("Today");
 		boolean isDateFunc = ((dateType != null) && !dateType.equalsIgnoreCase("Whole"))
 			&& !dateType.equalsIgnoreCase("Today");

		StringBuilder buf = new StringBuilder(2048);
		buf.append("case ");
		
		int counter = 0;
		String dataItemString = createDItemString(dataItemID, dateType, isDateFunc, isTS);
		boolean hasMissingGroup = false;
		
		// This first pass only looks for a missing group. When there is one, the unbounded group
		// must not also claim nulls, or nulls would match two groups.
		Iterator iter = selectedValues.iterator(); 
		while (iter.hasNext() && !hasMissingGroup)	{
			IntervalLineItemDO filterDO = (IntervalLineItemDO)iter.next();
			if (filterDO.isMissingGroup()) {
				hasMissingGroup = true;
			}
		}

		iter = selectedValues.iterator(); 
		while (iter.hasNext())
		{
			// Each line is numbered from 1 in list order and that number is the group value after
			// "then". Entries that are not IntervalLineItemDO still use up a number.
			counter++;
			boolean isLower = false;
			boolean isUpper = false;
			
			Object obj = iter.next();
			if (!(obj instanceof IntervalLineItemDO))
				continue;
			
			IntervalLineItemDO filterDO = (IntervalLineItemDO)obj;

			String lowerBoundOperator = filterDO.isLowerBoundInclusive() ? ">=" : ">";
			String upperBoundOperator = filterDO.isUpperBoundInclusive() ? "<=" : "<";

			Object lowerBound = filterDO.getLowerBound();
			Object upperBound = filterDO.getUpperBound();
			
			buf.append("\n\t");
			
			// check for infinite bounds
			if ("infinite".equals(lowerBound) && "infinite".equals(upperBound))
			{
				isUpper = true;
				isLower = true;
				buf.append("when ");
				buf.append(dataItemString);
				buf.append(" is not null");
				
				// Nulls fall into the unbounded group only when the variable treats blanks as
				// special and no separate missing group exists.
				if (!hasMissingGroup && dpVar.isTreatBlankSpecial())
				{
					buf.append(" or ");
					buf.append(dataItemString);
					buf.append(" is null");
				}
			}
			else
			{	// check for date type, datetime or timestamp
				if (lowerBound instanceof Date)
				{	// create lower bound of date, datetime or timestamp
					lowerBound = SASDateTimeFormat.javaDateToSASDate(((Date)lowerBound).getTime());
				}
				if (upperBound instanceof Date)
				{	// create upper bound of date, datetime or timestamp
					upperBound = SASDateTimeFormat.javaDateToSASDate(((Date)upperBound).getTime());
				}
			}
			
			// create the LowerBound Condition String
			if (lowerBound instanceof Double)
			{
				buf.append("when ");
				buf.append(dataItemString);
				
				// Date function types compare the function's result, such as a month number, so
				// only whole dates and "Today" are turned into date literals.
				if (isDate && !isDateFunc)
				{	// generate date number
					double value = (Double)lowerBound;
					
					// With "Today" the bound is an offset in days from the current SAS date, so -7
					// becomes the date seven days before the run date.
					if (isToday)
					{	// always set the value to the current date +- days 
						value += SASDateTimeFormat.javaDateToSASDate((new Date()).getTime());
					}
					
					// An exclusive timestamp bound is moved to the next day with an inclusive
					// operator, so "> 5" becomes ">= 6" before the value is turned into a
					// timestamp literal.
					if (isTS && !filterDO.isLowerBoundInclusive())
					{	// exclusive timestamp bound starts at the next day
						lowerBoundOperator = ">=";
						value += 1;
					}
					
					// convert date value to date, datetime or timestamp
					lowerBound = convertDateToFormattedString(isTS, value);
				}
				
				// add the bounds logic
				buf.append(lowerBoundOperator);
				buf.append(" ");
				buf.append(lowerBound);

				isLower = true;
			}

			// create the UpperBound Condition String
			if (upperBound instanceof Double)
			{
				// add and if lower bounds exists 
				buf.append(isLower ? " and " : "when ");
				
				buf.append(dataItemString);
				
				if (isDate && !isDateFunc)
				{	// generate date number
					double value = (Double)upperBound;
					
					if (isToday)
					{	// always set the value to the current date +- days 
						value += SASDateTimeFormat.javaDateToSASDate((new Date()).getTime());
					}
					
					// An inclusive timestamp bound is moved to the next day with an exclusive
					// operator, so "<= 10" becomes "< 11" and still covers every time on day 10.
					if (isTS && filterDO.isUpperBoundInclusive())
					{	// inclusive timestamp bound ends before the next day
						value += 1;
						upperBoundOperator = "<";
					}
					
					// convert date value to date, datetime or timestamp
					upperBound = convertDateToFormattedString(isTS, value);
				}
				
				// add the bounds logic
				buf.append(upperBoundOperator);
				buf.append(" ");
				buf.append(upperBound);

				isUpper = true;
			}

			// if there is a bounds condition add the 'then n' code
			if (isLower || isUpper)
			{
				buf.append(" then ");
				buf.append(counter);
				buf.append(" ");
			}
				
			// if there is NOT a bounds condition then generate the NULL or MISSING condition
			if (!(isLower || isUpper))
			{
				if (filterDO.isMissingGroup())
				{
					buf.append("when <<");
					buf.append(dataItemID);
					buf.append(">> is null then ");
					buf.append(counter);	
					buf.append(" ");
				}
				else
				{
					// A line that is neither bounded nor the missing group maps nulls to "." and
					// gives its number back, so the next group keeps the numbering without a gap.
					buf.append("when <<");
					buf.append(dataItemID);
					buf.append(">> is null then . ");
					if (counter > 0)
						counter--;
				}
			}
		}
		
		buf.append("end");

		groupStr = buf.toString();
		
		return groupStr;
	}
	
	/**
	 * @param isSingleKey does it need to create a unique group 1/2/3...
	 * @throws ApplicationException
	 * @throws MetadataException
	 */
	private DataSelection groupCountDataItemsForMeasure(InformationMap informationMap,
														DataSelection ds,
														String groupStr, 
														DataItem groupingDataItem, 
														DataItem idDataItem, 
														List<DataPatternVar> outVarsList,
														boolean isSingleKey) 
		throws ApplicationException, MetadataException
	{
		if (isSingleKey)
		{	// the number of unique groups is required so the number of occurrences excluding the masking
			// function can be determined
			// build an INNER measure DI
			ExpressionInterface groupExpr = StringExpressionUtil.getInstance().newExpression(informationMap,
	    					groupStr,
	    					2,
	    					ResourceScope.BUSINESS_AND_PHYSICAL_SCOPE);
    	    	
			DataItem innerMeasureItem = ds.newDataItem();
			innerMeasureItem.setExpression(groupExpr);
			innerMeasureItem.setResultSetID("INNER_MEASURE");
			innerMeasureItem.setActionSupported(DataItemActionType.USAGE_AGGREGATE, true);
			innerMeasureItem.setUsage(DataItemActionType.USAGE_AGGREGATE);
			ds.addBusinessItem(innerMeasureItem);
			ds.addResultItem(innerMeasureItem, Role.COLUMN);
				
			// create a basic DI
			DataItem idItem = ds.newDataItemReference(idDataItem);
			idItem.setActionSupported(DataItemActionType.USAGE_CATEGORY, true);
			idItem.setUsage(DataItemActionType.USAGE_CATEGORY);
			idItem.setResultSetID("ID1");
			ds.addBusinessItem(idItem);
			ds.addResultItem(idItem, Role.COLUMN);
				
			// now need to wrap with ds
			ds = IQueryUtil.wrapSelectionWithNewSelection(ds);
			// replace item with CATEGORY
			DataItem groupItem = (DataItem)ds.getResultItems().get(0);
			groupItem.setUsage(DataItemActionType.USAGE_CATEGORY);
			groupItem.setResultSetID("GROUP1");
				
			// replace item2 with AGGREGATE
			DataItem countItem = (DataItem)ds.getResultItems().get(1);
			countItem.setUsage(DataItemActionType.USAGE_AGGREGATE);
			
    	    Function countFunction = informationMap.getServerProperties().getFunctionByNameID(FunctionNameID.COUNT);
    	    countItem.setAggregationType(countFunction);
			countItem.setResultSetID("COUNT1");
		}
		else
		{	// need a unique category per variable included in the measure selection
			// build an INNER measure DI
			ExpressionInterface groupExpr = StringExpressionUtil.getInstance().newExpression(informationMap,
	    					groupStr,
	    					2,
	    					ResourceScope.BUSINESS_AND_PHYSICAL_SCOPE);

	    	DataItem innerMeasureItem = ds.newDataItem();
	    	innerMeasureItem.setExpression(groupExpr);
	    	innerMeasureItem.setResultSetID("INNER_MEASURE");
			innerMeasureItem.setActionSupported(DataItemActionType.USAGE_AGGREGATE, true);
			innerMeasureItem.setUsage(DataItemActionType.USAGE_AGGREGATE);
	    	ds.addBusinessItem(innerMeasureItem);
	    	ds.addResultItem(innerMeasureItem, Role.COLUMN);
			
	    	// need to go through each unique
	    	for (Iterator<DataPatternVar> iter=outVarsList.iterator(); iter.hasNext(); )
	    	{
		    	DataPatternVar dpVar = iter.next();
		    	String keyId = dpVar.getId();
				
				DataItem keyItem = IQueryUtil.getDataItemByName(informationMap, keyId, true);
				DataItem keyDataItem = IQueryUtil.createBusinessItem(ds, keyItem, Role.COLUMN,
															 false, null);
				keyDataItem.setActionSupported(DataItemActionType.USAGE_CATEGORY, true);
				keyDataItem.setUsage(DataItemActionType.USAGE_CATEGORY);
	    	}
		    	
			IQueryUtil.narrowJoinsTowardsTable(ds, idDataItem, IQueryUtil.JoinMode.NORMAL, getLog());

			// to handle long/multiple keys the selection needs wrapping
			ds = MAInformationMap.wrapDataSourceFromSelection(
									   ds, ds.getID(), true, true, informationMap, IntelligentQueryMetadataServiceFactory.newService(), 
									   getSessionContext(),
									   null);
		}
		
		return ds;
	}	

	/**
	 * @param isSingleKey does it need to create a unique group 1/2/3...
	 * @param distinct count distinct values or not
	 * @throws ApplicationException
	 * @throws MetadataException
	 */
	DataSelection groupCountDataItems(InformationMap informationMap,
													  DataSelection ds,
													  String groupStr, 
													  DataItem groupingDataItem, 
													  DataItem idDataItem, 
													  String dataItemID_CustomerID,
													  List<DataPatternVar> outVarsList,
													  boolean isSingleKey,
													  boolean distinct) throws ApplicationException, MetadataException
	{	// add the count part to the distribution code
		// measure used as grouping item
		if (groupingDataItem.getUsage() == DataItemActionType.USAGE_AGGREGATE)
			return groupCountDataItemsForMeasure(informationMap, ds, groupStr, groupingDataItem, idDataItem, 
												 outVarsList, isSingleKey);
		
		// With distinct set the count reads "count(distinct <<id>>)", so each customer is counted
		// once per group.
		String distinctStr = (distinct) ? "distinct " : "";
		
		if (isSingleKey)
		{	// the number of unique groups is required so the number of occurrences excluding the masking
			// function can be determined
			// this should be simple jus 1 key ID
			ExpressionInterface groupExpr = StringExpressionUtil.getInstance().newExpression(informationMap,
	    					groupStr,
	    					2,
	    					ResourceScope.BUSINESS_AND_PHYSICAL_SCOPE);

			RootDataItem groupCategoryItem = ds.newDataItem();
			groupCategoryItem.setExpression(groupExpr);
			groupCategoryItem.setResultSetID("GROUP1");
			groupCategoryItem.setActionSupported(DataItemActionType.USAGE_CATEGORY, true);
			groupCategoryItem.setActionSupported(DataItemActionType.USAGE_AGGREGATE, true);
			groupCategoryItem.setUsage(DataItemActionType.USAGE_CATEGORY);
			ds.addBusinessItem(groupCategoryItem);
			ds.addResultItem(groupCategoryItem, Role.COLUMN);
			
			ExpressionInterface countExpr = StringExpressionUtil.getInstance().newExpression(informationMap,
					"count(" + distinctStr + "<<" + dataItemID_CustomerID + ">>)",
	    					2,
	    					ResourceScope.BUSINESS_AND_PHYSICAL_SCOPE);
			
			RootDataItem countItem = ds.newDataItem();
			countItem.setExpression(countExpr);
			countItem.setResultSetID("COUNT1");
			countItem.setActionSupported(DataItemActionType.USAGE_AGGREGATE, true);
			countItem.setUsage(DataItemActionType.USAGE_AGGREGATE);
			ds.addBusinessItem(countItem);
			ds.addResultItem(countItem, Role.COLUMN);
			
			// push join on the COUNT
			IQueryUtil.narrowJoinsTowardsTable(ds, idDataItem, IQueryUtil.JoinMode.NORMAL, getLog());
		}
		else
		{	// need a unique category per variable included in the measure selection
			// group 1 is used to hold the DI group expression
			ExpressionInterface groupExpr = StringExpressionUtil.getInstance().newExpression(informationMap,
	    					groupStr,
	    					2,
	    					ResourceScope.BUSINESS_AND_PHYSICAL_SCOPE);

	    	RootDataItem groupCategoryItem = ds.newDataItem();
	    	groupCategoryItem.setExpression(groupExpr);
	    	groupCategoryItem.setResultSetID("GROUP1");
	    	groupCategoryItem.setActionSupported(DataItemActionType.USAGE_CATEGORY, true);
			groupCategoryItem.setActionSupported(DataItemActionType.USAGE_DETAIL, true);
			groupCategoryItem.setUsage(DataItemActionType.USAGE_DETAIL);
	    	ds.addBusinessItem(groupCategoryItem);
	    	ds.addResultItem(groupCategoryItem, Role.COLUMN);
			
	    	// need to go through each unique
	    	for (Iterator<DataPatternVar> iter=outVarsList.iterator(); iter.hasNext(); )
	    	{
		    	DataPatternVar dpVar = iter.next();
		    	String keyId = dpVar.getId();
				
				DataItem keyItem = IQueryUtil.getDataItemByName(informationMap, keyId, true);
				IQueryUtil.createBusinessItem(ds, keyItem, Role.COLUMN, false, null);
	    	}

			// push join on the key ID
			IQueryUtil.narrowJoinsTowardsTable(ds, idDataItem, IQueryUtil.JoinMode.NORMAL, getLog());

			// wrap the selection so each unique value can be counted
			ds = MAInformationMap.wrapDataSourceFromSelection(
									   ds, ds.getID(), true, true, informationMap, IntelligentQueryMetadataServiceFactory.newService(), 
									   getSessionContext(),
									   null);
		}
		
		return ds;
	}
	
	/**
	 * Builds the data item reference, wrapped in the date function (and datepart for timestamps) if needed.
	 */
	private static String createDItemString(String dataItemID, String dateType, boolean isDateFunc, boolean isTS)
	{
		// For dateType "month" this gives "month(<<X>>)", or "month(datepart(<<X>>))" for a
		// timestamp. With no date function it is just "<<X>>".
		return ((isDateFunc) ? (dateType + "(") : "")
		+ ((isDateFunc && isTS) ? "datepart(" : "") 
		+ "<<" + dataItemID + ">>" 
		+ ((isDateFunc && isTS) ? ")" : "")
		+ ((isDateFunc) ? ")" : "");
	}

	/**
	 * Builds the order by items from the sort data list.
	 */
	
	@Nonnull private List<DataItem> getSortOrderList(InformationMap informationMap, DataSelection ds,
										List<DataItem> dil, boolean createDataItemRef)
					throws ApplicationException, MetadataException
	{
		DataItem dataItem;
		
		ArrayList<DataItem> orderList = new ArrayList<DataItem>();
		
		if (getSortDataList() == null)
		{
			// No sort data gives an empty list, never null.
			return orderList;
		}
		
		HashMap<String, DataItem> dataItemMap = new HashMap<String, DataItem>();
		
		for (DataItem di : dil)
		{
			dataItemMap.put(di.getID(), di);
		}
		
		SortData sortData;
		DataItemActionType dir;
		for (Iterator<SortData> sortIter = getSortDataList().iterator(); sortIter.hasNext(); )
		{
			sortData = sortIter.next();
			
			// Order 1 sorts ascending and 2 descending. Any other value adds the item with no sort
			// direction.
			switch (sortData.getOrder())
			{
			case 1:
				dir = DataItemActionType.SORT_ASCENDING;
				break;
			case 2:
				dir = DataItemActionType.SORT_DESCENDING;
				break;
			default:
				dir = DataItemActionType.SORT_NONE;
				break;
			}
			
			DataPatternVar dpVar = sortData.getVar();
			dataItem = dataItemMap.get(dpVar.getId());
			
			// A sort variable that is not among the given data items can still be found through
			// the variable its filter uses.
			if (dataItem == null)
			{
				if (dpVar.isFilterItem())
				{	// get the name of DataItem used
					String var = dpVar.getVarUsedWithFilter();
					if (var != null)
						dataItem = IQueryUtil.getDataItemByName(informationMap, var, false);
				}
			}

			if (createDataItemRef)
			{
				DataItem dataItemRef = IQueryUtil.createBusinessItem(ds, dataItem, Role.HIDDEN, false, null);
				dataItemRef.setSortDirection(dir);
				orderList.add(dataItemRef);
			}
			else
			{
				ds = DataSelectionFactory.newDataSelection(informationMap);
				DataItem dataItemRef = ds.newDataItemReference(dataItem);
				ds.addBusinessItem(dataItemRef);
				dataItemRef.setSortDirection(dir);
				orderList.add(dataItemRef);
			}
		}
		
		return orderList;
	}
	
	/**
	 * Wraps the DS in a create table DS if needed and sets a pre-processing data step
	 * that sets the today macro variables.
	 * @param ds
	 * @throws MetadataException
	 */
	private DataSelection createTodayMacroDS(DataSelection ds) throws MetadataException, ApplicationException
	{
		// Nothing is changed unless at least one today macro variable was recorded.
		if (_macroVarsMap.size() > 0)
		{
			// if already a CT DS, dont add another one
			if (!(ds instanceof CreateTableDataSelection))
			{
				ds = IQueryUtil.createHoldingTable(ds, getInformationMap(),  generateTempMember(ds), 
																					 ds.getID(), false);
			}

			// now set the pre SQL command
			// data _null_;
			// call symputx("name", value);
			// run;
			StringBuffer buf = new StringBuffer();
			
			buf.append("data _null_;\n");
			
			// Each entry becomes a line such as: call symputx("name", value);. The value is
			// written unquoted, so it is evaluated as a data step expression. The lines follow
			// HashMap order, which is not fixed.
			for (Map.Entry<String,String> entry : _macroVarsMap.entrySet())
			{
				String name = entry.getKey();
				String value = entry.getValue();
			
				buf.append("\tcall symputx(\"");
				buf.append(name);
				buf.append("\", ");
				buf.append(value);
				buf.append(");\n");
			}
			
			buf.append("run;\n");
			
			if (ds instanceof CreateTableDataSelection)	{
				CreateTableDataSelection tableDS = (CreateTableDataSelection)ds;
				tableDS.setPreProcessingCommand(buf.toString());			
			}
		}
		
		return ds;								
	}

}
