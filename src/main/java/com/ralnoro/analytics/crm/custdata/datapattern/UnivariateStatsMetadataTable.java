/*
 * Builds the univariate statistics metadata table by queuing requests on a stored-process data
 * object and then running it. createTable must run first, because it creates the request object
 * that addVariables fills and closeTable runs. addVariables groups variables by source table and
 * by date or non-date type. It builds one SQL query per chunk or per filter item through
 * getSQLForUnivariateStats, and the first request uses mode "replace" while later ones use
 * "append". While generating SQL, the database libname of the first resolved data item is
 * recorded, and closeTable passes it on before the run.
 */
package com.ralnoro.analytics.crm.custdata.datapattern;

import com.ralnoro.analytics.crm.custdata.ejb.UnivariateStatsStoredProcessData;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.security.ejb.MASessionInterface;
import com.ralnoro.iquery.dataretrieval.QueryConnector;
import com.ralnoro.iquery.generation2.GenerationException;
import com.ralnoro.iquery.intelligentquery.IntelligentQueryException;
import com.ralnoro.iquery.metadata.MetadataException;
import com.ralnoro.iquery.metadata.business.BusinessQueryProperty;
import com.ralnoro.iquery.metadata.business.DataItem;
import com.ralnoro.iquery.metadata.business.DataItemActionType;
import com.ralnoro.iquery.metadata.business.DataSelection;
import com.ralnoro.iquery.metadata.business.Role;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * This class is used to create the Univariate Stats Metadata table
 */
class UnivariateStatsMetadataTable extends MetadataTable {

	/**
	 * Model id given to createMADataSelection for every generated query.
	 */
	protected final static String _modelId = "MAModel_UnivariateStats";

	/**
	 * Request object built by createTable; addVariables and closeTable dereference it, so
	 * createTable must be called before them.
	 */
	private UnivariateStatsStoredProcessData _spData = null;
	private String _tableName;
	/**
	 * Libname statement of the first resolved data item; it is set once, kept for all later
	 * queries and handed to the stored process in closeTable.
	 */
	private String _dbLibName;
	private String _userId;
	private SID _sid;
	/**
	 * Number of variables passed to the last addVariables call; zero makes closeTable skip the
	 * run.
	 */
	private int _varCount = 0;

	/**
	 * Create the Univariate Stats Metadata table
	 *
	 * @param session
	 *            session instance
	 */
	public UnivariateStatsMetadataTable(MASessionInterface session) {
		super();
		// Unlike the other constructor, this one initializes from the session alone instead of
		// passing a table name, libname and information map to the superclass.
		init(session);
	}

	public UnivariateStatsMetadataTable(MASessionInterface session, String tableName, String libname,
			MAInformationMap maInfoMap) {
		super(session, tableName, libname, maInfoMap);
	}

	private UnivariateStatsStoredProcessData getSpData() {
		return _spData;
	}

	private void setSpData(UnivariateStatsStoredProcessData spData) {
		_spData = spData;
	}

	/**
	 * Create the Univariate Stats Metadata table
	 *
	 */
	@Override
	public void createTable() throws ApplicationException {
		// The input table is fixed as view1, and the output is this table's name in this table's
		// libname; the multi-process flag and concurrency limit come from isNewDesign and
		// processLimit.
		final UnivariateStatsStoredProcessData spData = new UnivariateStatsStoredProcessData(getSessionId());
		spData.setIsMultiProcesssMDGeneration(isNewDesign);
		spData.setMaximumNumberOfConcurrentSubjectsToGenerateMD(processLimit);
		final String inputTable = "view1";
		spData.setInputTableName(inputTable);
		spData.setMAMetaLibname(getLibname());
		spData.setOutputTableName(getTableName());
		setSpData(spData);
	}

	/**
	 * Add the variables to the UnivariateStats Metadata table
	 *
	 * @param vars
	 *            List of DataPatternVar instances
	 * @return boolean, whether to reload the DM
	 * @throws ApplicationException
	 */
	public boolean addVariables(final List vars) throws ApplicationException {

		List tableNames = new ArrayList();

		// Counts every variable passed in, filter items included, so closeTable runs whenever the
		// list was non-empty.
		_varCount = vars.size();
		Map varsMap = new HashMap();
		Iterator iter = vars.iterator();
		while (iter.hasNext()) {
			final DataPatternVar var = (DataPatternVar) iter.next();

			String _tableName = var.getTableName();
			// tableNames keeps tables in first-seen order, and the map holds a two-slot array per
			// table: index 0 for non-date variables and index 1 for date variables.
			if ((!tableNames.contains(_tableName))) {
				tableNames.add(_tableName);
				varsMap.put(_tableName, new List[] {
						// numericVarList
						new ArrayList(),
						// dateVarList
						new ArrayList() });
			}
			List[] list = (List[]) varsMap.get(_tableName);
			// Only a type equal to Date, ignoring case, goes to the date slot; every other type is
			// treated as numeric.
			if (var.getType().equalsIgnoreCase("Date")) {
				list[1].add(var);
			} else {
				list[0].add(var);
			}
		}

		// Resets the first flag so the first addVariable call of this run, across all tables, uses
		// mode replace and every later call appends.
		setFirst(true);
		try {
			Iterator iter1 = tableNames.iterator();
			while (iter1.hasNext()) {
				String _tableName = iter1.next() + "";
				List[] varsArray = (List[]) varsMap.get(_tableName);
				StringBuffer idList = new StringBuffer();
				StringBuffer varList = new StringBuffer();

				// Get numeric variables (which contains the filter items as well)
				if (null != varsArray && varsArray[0] != null && !varsArray[0].isEmpty()) {

					getLog().debug("For Table " + _tableName + " Numeric Var List Size Before Removing Filter Items "
							+ varsArray[0].size());
					// Moves variables that are also filter items out of the numeric list; each of
					// them gets a query of its own further down.
					List filterBasedItemsList = getFilterItemsAndRemoveDataItemUsedInFilterFromOriginalList(
							(List<DataPatternVar>) varsArray[0]);
					getLog().debug("For Table " + _tableName + "Numeric Var List Size After Removing Filter Items "
							+ varsArray[0].size());
					getLog().debug("For Table " + _tableName + "Filter Items List Size After Removing Filter Items "
							+ filterBasedItemsList.size());

					// Checked again because removing the filter items can empty the list.
					if (varsArray[0] != null && !varsArray[0].isEmpty()) {
						// The split returns three parallel lists with the same indexes: variable
						// chunks, their '|'-joined id buffers and their space-joined name buffers,
						// so entry i of each describes one query.
						Object[] splittedItems = getSplittedItemsBasedOnIdListMaxLength(varsArray[0], "|", " ");
						List truncatedVars = (ArrayList) splittedItems[0];
						List idStringBufferList = (ArrayList) splittedItems[1];
						List varStringBufferList = (ArrayList) splittedItems[2];

						for (int i = 0; i < idStringBufferList.size(); i++) {
							final String mode = (isFirst() ? "replace" : "append");
							if (isFirst()) {
								setFirst(false);
							}
							List truncatedVar = (ArrayList) truncatedVars.get(i);
							StringBuffer idStringBuffer = (StringBuffer) idStringBufferList.get(i);
							StringBuffer varStringBuffer = (StringBuffer) varStringBufferList.get(i);

							final String sql = getSQLForUnivariateStats(truncatedVar);

							// Cutting at the last separator drops a trailing one, for example
							// 'a|b|' becomes 'a|b' and 'x y ' becomes 'x y'.
							String idListString = idStringBuffer.substring(0, idStringBuffer.lastIndexOf("|"));
							String varListString = varStringBuffer.substring(0, varStringBuffer.lastIndexOf(" "));
							final String isDate = "N";
							getSpData().addVariable(idListString, varListString, isDate, sql, mode, _tableName);

						}
					}

					// Each numeric filter item is sent alone, with its single id and SAS name, and
					// is flagged N like the chunks.
					if (!filterBasedItemsList.isEmpty()) {
						Iterator iter11 = filterBasedItemsList.iterator();
						while (iter11.hasNext()) {
							final String mode = (isFirst() ? "replace" : "append");
							if (isFirst()) {
								setFirst(false);
							}
							final DataPatternVar var = (DataPatternVar) iter11.next();
							final List<DataPatternVar> varsList = new ArrayList<>(1);
							varsList.add(var);
							final String isDate = "N";
							final String sql = getSQLForUnivariateStats(varsList);
							final StringBuffer idBuffer = new StringBuffer(var.getId());
							final StringBuffer varBuffer = new StringBuffer(getSasName(var.getId()));
							getSpData().addVariable(idBuffer.toString(), varBuffer.toString(), isDate, sql, mode,
									_tableName);

						}
					}

				}

				idList = new StringBuffer();
				varList = new StringBuffer();

				// Date filter items are taken out and each gets its own query, flagged "Y".
				List dateFilterItemsList = new ArrayList();
				if (varsArray != null && varsArray[1] != null && !varsArray[1].isEmpty()) {
					dateFilterItemsList = getFilterItemsAndRemoveDataItemUsedInFilterFromOriginalList(
							(List<DataPatternVar>) varsArray[1]);
				}

				// Get date variables (as long as we have them)
				if (varsArray != null && varsArray[1] != null && !varsArray[1].isEmpty()) {
					// The other date variables of a table go into one query and one call, flagged
					// "Y", without chunking.
					final String sql = getSQLForUnivariateStats(varsArray[1]);
					// A separator follows every entry, so ids d1 and d2 give 'd1|d2|', which the
					// substring calls below trim to 'd1|d2'.
					Iterator iter11 = varsArray[1].iterator();
					while (iter11.hasNext()) {
						DataPatternVar var = (DataPatternVar) iter11.next();
						idList.append(var.getId() + "|");
						varList.append(getSasName(var.getId()) + " ");
					}

					String idListString = idList.substring(0, idList.lastIndexOf("|"));
					String varListString = varList.substring(0, varList.lastIndexOf(" "));
					final String isDate = "Y";
					final String mode = isFirst() ? "replace" : "append";
					if (isFirst()) {
						setFirst(false);
					}
					getSpData().addVariable(idListString, varListString, isDate, sql, mode, _tableName);

				}
				// Date filter items are registered last for each table, each with its own query;
				// the list is empty unless the table had date variables.
				Iterator dateFilterIter = dateFilterItemsList.iterator();
				while (dateFilterIter.hasNext()) {
					final String mode = (isFirst() ? "replace" : "append");
					if (isFirst()) {
						setFirst(false);
					}
					final DataPatternVar var = (DataPatternVar) dateFilterIter.next();
					final List<DataPatternVar> varsList = new ArrayList<>(1);
					varsList.add(var);
					final String isDate = "Y";
					final String sql = getSQLForUnivariateStats(varsList);
					final StringBuffer idBuffer = new StringBuffer(var.getId());
					final StringBuffer varBuffer = new StringBuffer(getSasName(var.getId()));
					getSpData().addVariable(idBuffer.toString(), varBuffer.toString(), isDate, sql, mode,
							_tableName);
				}
			}
			// Every successful path returns false, so the caller is never asked to reload.
			return false;
		} catch (MetadataException me) {
			getLog().error("There was a metadata exception", me);
			throw new ApplicationException(me);
		} catch (IntelligentQueryException qe) {
			getLog().error("There was a Intelligent query exception", qe);
			throw new ApplicationException(qe);
		} catch (Throwable t) {
			getLog().error("There was a general exception <" + t.getClass().getName() + ">", t);
			throw new ApplicationException(t);
		}
	}

	/**
	 * Get the SQL for calculating univariate stats using the Business Query
	 * formalism
	 *
	 */

	private String getSQLForUnivariateStats(final List vars) throws ApplicationException, MetadataException,
			IntelligentQueryException, GenerationException {
		// A new data selection is built on each call, so each query holds only the columns for the
		// given variables.
		final MADataSelection maDS = createMADataSelection(this._modelId);
		final Role role = Role.COLUMN;
		final DataItemActionType usage = DataItemActionType.USAGE_AGGREGATE;
		resetUsedNames();
		List filterList = null;
		for (Iterator iter = vars.iterator(); iter.hasNext();) {
			final DataPatternVar var = (DataPatternVar) iter.next();
			final MAInformationMap maInfoMap = getMAInformationMap();
			DataItem dataItem = null;
			// A non-null descriptor marks a univariate filter item: its data item and filter list
			// come from the descriptor, otherwise the data item is looked up by id; with several
			// descriptors, the last filter list wins.
			final MADataSelection.DataItemDescriptor descr = maDS.initializeUnivariateFilterItem(maInfoMap,
					getSubjectId(), var);
			if (null == descr) {
				dataItem = maInfoMap.getDataItemById(var.getId());
			} else {
				dataItem = descr.getDataItem();
				filterList = descr.getFilterList();
			}
			// Passes 5, the length of _mean, the longest of the statistic suffixes used here.
			createUniqueName(var, "_mean".length());
			final String baseName = getSasName(var.getId());
			// A variable whose data item cannot be resolved adds no columns, although it has
			// already been given a unique name.
			if (dataItem != null) {

				// Only the first resolved data item sets the libname, and it stays across all
				// later queries for this table.
				if (this._dbLibName == null) {
					this._dbLibName = MADataItem.getLibnameStatement(dataItem);
				}

				// Items that are already aggregates get aggregate references for min, max and
				// mean; other items get expression items.
				if (dataItem.getUsage() == DataItemActionType.USAGE_AGGREGATE) {
					maDS.createAggregateDataItemReference(dataItem, role, baseName, "min", true, true);
					maDS.createAggregateDataItemReference(dataItem, role, baseName, "max", true, false);
					maDS.createAggregateDataItemReference(dataItem, role, baseName, "mean", true, false);
				} else {
					maDS.createExpressionItem(dataItem, role, usage, baseName, "min", true);
					maDS.createExpressionItem(dataItem, role, usage, baseName, "max", true);
					// in the old univariate mode the aggregations keep their original order:
					// mean first and then std
					if (getMAInformationMap().isOldWayUniv()) {
						maDS.createExpressionItem(dataItem, role, usage, baseName, "mean", true);

						maDS.createExpressionItem(dataItem, role, usage, baseName, "std", true);
					} else {
						// In the newer mode a Date variable gets only min and max, other types
						// also get mean, and no std is produced.
						if (!var.getType().equalsIgnoreCase("Date")) {
							maDS.createExpressionItem(dataItem, role, usage, baseName, "mean", true);
						}
					}
				}
			}
		}

		DataSelection ds = maDS.getDataSelection();
		// Filters are set only when some variable came with a descriptor.
		if (filterList != null) {
			ds.setFilters(filterList);
		}
		ds.setQueryProperty(BusinessQueryProperty.RETURN_UNFORMATTED_DATA, true);
		DataSelection dsOrg = ds;
		// Wraps the selection in a holding table named WORK.VIEW1, while dsOrg keeps the unwrapped
		// selection for the SASSPDS path.
		ds = IQueryUtil.createHoldingTable(ds, getMAInformationMap().getInformationMap(), "WORK.VIEW1", ds.getID(),
				false);

		List dsList = new ArrayList();
		dsList.add(ds);

		final QueryConnector qc = MAIQService.getQueryConnector();
		String sqlStmt = qc.getPhysicalQuery(ds);
		// for SASSPDS the SQL is rebuilt from the original data selection
		if (maDS.getEngine().equals("SASSPDS")) {
			sqlStmt = IQueryUtil.formSqlOnly(getMAInformationMap().getInformationMap(), dsOrg, sqlStmt);
		}
		return sqlStmt;
	}

	/**
	 * Returns the filter items that appear in the given var list and removes
	 * them from that list.
	 *
	 * @param fullVarList
	 * @return
	 */
	private List<DataPatternVar> getFilterItemsAndRemoveDataItemUsedInFilterFromOriginalList(
			List<DataPatternVar> fullVarList) {
		List<DataPatternVar> filteredItems = null;
		try {
			// Filter items are fetched for the session on every call.
			filteredItems = getMAInformationMap().getFilteredItems(getSessionId());
		} catch (ApplicationException e) {
			getLog().error("Failed to retrieve filtered vars: ", e);
			// Without the filter items every variable is handled on its own query.
			filteredItems = new ArrayList<>(fullVarList);
		}
		// If the lookup returns null, an empty list is returned and fullVarList is left unchanged.
		if (null == filteredItems) {
			filteredItems = new ArrayList<>(0);
		} else {
			// get set of filter items which are not already in the proposed var list
			List<DataPatternVar> antiItems = new ArrayList<>(filteredItems);
			// Example: filter items A, B, C and a var list B, D give antiItems A, C, so the result
			// is B and the var list ends as D; matching uses DataPatternVar equality.
			antiItems.removeAll(fullVarList);
			// drop those, which leaves the intersection of the filtered items and the var list
			filteredItems.removeAll(antiItems);
			// now remove the intersecting items from the var list
			fullVarList.removeAll(filteredItems);
		}
		return filteredItems;
	}

	/**
	 * Nothing is written per variable; all work goes through addVariables.
	 */
	@Override
	public void addVariableMetadata(DataPatternVar var) throws ApplicationException {
		// no op
	}

	@Override
	public void closeTable() throws ApplicationException {

		// With no variables, no stored process is run, even if createTable ran.
		if (_varCount == 0) {
			return;
		}

		getLog().info("\ndbLibname = " + _dbLibName);
		getSpData().setDbLibname(this._dbLibName);

		// Runs the queued requests after the libname is set, since that libname is only captured
		// while addVariables generates the SQL.
		run(getSpData());

	}

}
