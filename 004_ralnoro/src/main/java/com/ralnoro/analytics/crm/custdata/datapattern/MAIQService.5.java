package com.ralnoro.analytics.crm.custdata.datapattern;
import com.ralnoro.analytics.crm.custdata.client.MADataPatternBaseInterface;
import com.ralnoro.analytics.crm.custdata.client.SASProgramSubmitInterface;
import com.ralnoro.analytics.crm.custdata.client.TableDataDO;
import com.ralnoro.analytics.crm.custdata.client.VarInfoBriefDO;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.ma.client.EnvironmentDataDO;
import com.ralnoro.analytics.crm.sql.SQLExpressionDOCore;
import com.ralnoro.analytics.crm.sql.SQLTableSet;
import com.ralnoro.analytics.crm.sql.client.AbstractNodeDO;
import com.ralnoro.analytics.crm.sql.client.FilterNodeDO;
import com.ralnoro.analytics.crm.sql.client.LogicNodeDO;
import com.ralnoro.analytics.crm.sql.client.SQLExpressionDO;
import com.ralnoro.analytics.crm.util.MAUtil;
import com.ralnoro.ci.services.common.util.StringUtil;
import com.ralnoro.iquery.metadata.business.DataSelection;
import com.ralnoro.iquery.metadata.business.InformationMap;
import com.ralnoro.services.connection.ConnectionInterface;

import java.io.Serializable;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Manages IQ calls to MA as a Data Pattern Service
 */
class MAIQService implements Serializable, DataConstInterface,
		SASProgramSubmitInterface {

	private String _sql;

	private long _count = -1;

	private DataPatternFilter _filter = null;

	private String _subjectId;

	private TableDataDO _data;

	private boolean _isGetDataAsync = false;

	private ConnectionInterface _connectionSave;

	private List _uploadHTNames = null;

	/**
	 * Get a preprocessed data selection containing both the variables and the
	 * filter
	 * 
	 * @param modelID
	 *            to use in creating the data selection
	 * @return the data selection
	 * @throws ApplicationException
	 */
	public DataSelection getDataSelection(String modelID)
			throws ApplicationException {
		try {
			InformationMap informationMap = getInformationMap();

			// The LinkedHashSet keeps the order columns are added and drops repeated ids.
			Set columnMap = new LinkedHashSet();

			// With no output variables given, the subject's defaults are used and stored. Later
			// calls then take the other branch with the same list.
			if (getOutputVarsList() == null) {
				// An explicit subject id takes priority over the filter's.
				String subjectId = (_subjectId != null) ? _subjectId
						: (_filter == null ? null : _filter.getSubjectId());
				List<DataPatternVar> outVarsList = new ArrayList(
						DataPatternManager.getInstance()
								.getOutputVariableList(getSid(), subjectId));
				for (DataPatternVar dpVar : outVarsList) {
					columnMap.add(dpVar.getId());
				}
				setOutputVarsList(outVarsList);
			} else {
				Map keyMap = new HashMap();
				// When preserving rows, ensure the subject's output variables
				// are always first
				if (isPreserveRows() && !isReporting()) {
					List<DataPatternVar> outVarsList = DataPatternManager
							.getInstance().getOutputVariableList(getSid(),
									getSubjectId());
					for (DataPatternVar dpVar : outVarsList) {
						columnMap.add(dpVar.getId());
						keyMap.put(dpVar.getId(), dpVar);
					}
				}
				for (DataPatternVar dpVar : getOutputVarsList()) {
					String id = dpVar.getId();
					// When preserving rows and not reporting, the subject's variables were already
					// added first. Selected variables that repeat them are skipped so they keep
					// their leading position.
					if (isPreserveRows()) {
						if (!keyMap.containsKey(id)) {
							columnMap.add(id);
						}
					} else {
						columnMap.add(id);
					}
				}
			}

			// Avoid use of Distinct with single nominal character
			// data item in last AND predicate of filter
			boolean setDataSelectionDistinctDirect = isFilterValuesSingleNominalChar();

			DataSelection ds = createDataSelection(informationMap, columnMap,
					modelID, false, setDataSelectionDistinctDirect);
			return ds;
		} catch (Exception e) { 
			if (getLog().isErrorEnabled()) {
				StringBuffer errMess = new StringBuffer(120);
				errMess.append("Caught Exception: "); //$NON-NLS-1$
				errMess.append(e.getMessage());
				errMess.append(", dump stack & throw applicationException"); //$NON-NLS-1$
				getLog().error(errMess);
				getLog().dumpStack(e, "error"); //$NON-NLS-1$
			}
			throw new ApplicationException(
					"In MAIQService:getDataSelection:" + e.getMessage(), e); //$NON-NLS-1$
		}
	}

	/**
	 * Return whether the filter, or its last child when the root is a logic
	 * node, compares against a single nominal character data item
	 * 
	 * @return whether the filter ends with a single nominal character data
	 *         item
	 */
	private boolean isFilterValuesSingleNominalChar() {
		boolean match = false;
		if (_filter != null) {
			SQLExpressionDO sqlExpressionDO = _filter.getSQLExpression();
			if (sqlExpressionDO != null) {
				AbstractNodeDO abstractRootNode = sqlExpressionDO.getRootNode();

				FilterNodeDO filterNodeToTest = null;

				if (abstractRootNode instanceof FilterNodeDO) {
					filterNodeToTest = (FilterNodeDO) abstractRootNode;
				} else if (abstractRootNode instanceof LogicNodeDO) {
					LogicNodeDO logicNode = (LogicNodeDO) abstractRootNode;
					List<AbstractNodeDO> children = logicNode.getChildren();

					if (children != null && children.size() > 0) {
						AbstractNodeDO lastChild = children
								.get(children.size() - 1);
						if (lastChild instanceof FilterNodeDO) {
							filterNodeToTest = (FilterNodeDO) lastChild;
						}
					}
				}

				if (filterNodeToTest != null) {
					List<Object> values = filterNodeToTest.getValues();
					// Exactly one value is required. Lists with more or fewer values never match.
					if (values != null && values.size() == 1) {
						Object value = values.get(0);
						if (value instanceof VarInfoBriefDO) {
							VarInfoBriefDO varInfoBriefDO = (VarInfoBriefDO) value;
							String varType = varInfoBriefDO.getVarType();
							String source = varInfoBriefDO.getSource();
							String level = varInfoBriefDO.getLevel();

							if ("Nominal".equals(level) && "Char".equals(varType)
									&& "DataItem".equals(source)) {
								match = true;
							}
						}
					}
				}

				// Logging is wrapped so that a logging failure cannot change the result.
				try {
					if (match) {
						getLog().debug(
								"filter ends with a single nominal character data item"); //$NON-NLS-1$
					} else {
						getLog().debug(
								"filter does not end with a single nominal character data item"); //$NON-NLS-1$
					}
				} catch (Throwable t) {
					int i = 1;
				}
			}
		}
		return match;
	}

	/**
	 * @return true if there is a filter which contains holding tables
	 */
	boolean filterHasHT() {
		try {
			List htNames = new ArrayList();
			enumerateAllMemberNamesInto(htNames, true);
			return !htNames.isEmpty();
		} catch (ApplicationException e) {
			if (getLog().isErrorEnabled()) {
				StringBuffer errMess = new StringBuffer(120);
				errMess.append("Caught Exception: "); //$NON-NLS-1$
				errMess.append(e.getMessage());
				errMess.append(", dump stack & throw applicationException"); //$NON-NLS-1$
				getLog().error(errMess);
				getLog().dumpStack(e, "error"); //$NON-NLS-1$
			}
			// Errors while listing tables are logged and reported as no holding tables.
			return false;
		}
	}

	/**
	 * @return true if we expect the query to use one or more holding tables and
	 *         upload performance improvement is enabled.
	 */
	boolean isUploadHT() {
		return isUploadHT(false);
	}

	/**
	 * @param isDistinctCounts
	 *            if true, a fast path query does not rule out the upload
	 * 
	 * @return true if we expect the query to use one or more holding tables and
	 *         upload performance improvement is enabled.
	 */
	boolean isUploadHT(boolean isDistinctCounts) {
		try {
			boolean isUploadHTEnv = DataPatternManager.getInstance()
					.getEnvDataPerformanceOption(getSid(), 2);

			if (!isUploadHTEnv) {
				return false;
			}

			String libStmt = getLibStmt();
			String engine = getEngine();

			// no upload of HTs for the BASE and SASSPDS engines
			if (libStmt == null || engine == null
					|| engine.equalsIgnoreCase("BASE") //$NON-NLS-1$
					|| engine.equalsIgnoreCase("SASSPDS")) { //$NON-NLS-1$
				return false;
			}

			if (_uploadHTNames == null) {
				fillUploadHTNames();
			}
			// When isDistinctCounts is true, a fast path query does not rule out the upload.
			if ((!isDistinctCounts && isFastPathQuery()) || _uploadHTNames == null
					|| _uploadHTNames.isEmpty()) {
				return false;
			}
			return true;
		} catch (Exception e) {
			// ignore errors, assume not UploadHT if anything goes wrong
			if (getLog().isWarnEnabled()) {
				StringBuffer errMess = new StringBuffer(120);
				errMess.append("Caught Exception: "); //$NON-NLS-1$
				errMess.append(e.getMessage());
				errMess.append(", dump stack , return false and continue."); //$NON-NLS-1$
				getLog().warn(errMess);
				getLog().dumpStack(e, "warn"); //$NON-NLS-1$
			}
		}
		return false;
	}

	/**
	 * Indicate whether this query can use fast path option.
	 * 
	 * @return true if using fast path, false if not.
	 */
	public boolean isFastPathQuery() {
		try {
			if (!DataPatternManager.getInstance().getEnvDataPerformanceOption(
					getSid(), 3)) {
				return false;
			}
			if (isMAMap()) {
				return false;
			}
			// A fast path needs either a filter or a table set to drive it.
			if (getFilter() == null && getTableSet() == null) {
				return false;
			}
			// fast path query disqualified if any filter is not a fast path
			// filter.
			if (getFilter() != null && !getFilter().isFastPathQuery()) { 
				return false;
			}
			// widened column filters lead to full query (not fast path).
			if (null != getWidenedColumnFilters()) { 
				return false;
			}
			if (getTableSet() != null && getTableSet().isNotIn()) {
				return false;
			}
			// if output items are specified, compare them to the number expected
			if (getOutputVarsList() != null) { 
				if (null == getSubjectId()) {
					return false;
				}
				List<DataPatternVar> outVarsList = DataPatternManager
						.getInstance().getOutputVariableList(getSid(),
								getSubjectId());
				if (null == outVarsList) {
					return false;
				}
				// if the number of output vars selected != number expected,
				// return false
				if (outVarsList.size() != getOutputVarsList().size()) {
					return false;
				}
				// if some of the ones selected not the same as some of the ones
				// expected, return false.
				if (!getOutputVarsList().containsAll(outVarsList)) {
					return false;
				}
			}
			// return fast path status depending on whether or not there is a
			// refinement filter
			return getRefinementFilter() == null ? true : false; 
		} catch (Exception e) {
		}
		return false;
	}

	/**
	 * Execute the fast path query, optionally getting the count and the data
	 * 
	 * @param isGetData
	 * @param supportGettingCount
	 * @param ds
	 * @param countStar
	 * @throws ApplicationException
	 */
	private void executeFastPath(boolean isGetData,
			boolean supportGettingCount, DataSelection ds, boolean countStar)
			throws ApplicationException {

		// countStar is not used when reporting or getting data
		if (isReporting() || isGetData || _isGetDataAsync) {
			// A count-star query returns one count row in place of data rows, so it is turned off
			// whenever rows are needed. The count is then taken from the number of rows returned.
			countStar = false;
		}
		MADataPatternBaseInterface filter = getFilter() != null ? getFilter()
				: getTableSet();
		FastPathQuery fastQuery = new FastPathQuery(getSid(), getSubjectId(),
				filter, getMember());

		if (needAssign()) {
			fastQuery.setMatablesLibname(getMATablesLibname());
		}

		try {
			_sql = fastQuery
					.generateQuery(isGetData, countStar, supportGettingCount);
		} catch (Exception e1) {
			if (getLog().isWarnEnabled()) {
				StringBuffer stb = new StringBuffer();
				stb.append("Exception ");
				stb.append(e1.getMessage());
				stb.append(" executing fastpath MAQuery, backing off and trying 1 more time (after dumping stack)."); //$NON-NLS-1$
				getLog().warn(stb);
				getLog().dumpStack(e1, "warn"); //$NON-NLS-1$
			}
			
			// Second and last attempt. A failure here is not caught in this method.
			_sql = fastQuery.generateQuery(isGetData, countStar,
					supportGettingCount);
		}

		// In generation-only mode _sql holds the query and nothing is submitted or counted.
		if (isSqlGenerationOnly()) { // if SQL Generation only, we are done
			return;
		}

		getSqlLog().info(
				MAUtil.formatSqlLog(_sql, "MAIQService.executeFastPath()", //$NON-NLS-1$
						getUserId()));

		getLog().debug("Starting to execute query."); //$NON-NLS-1$
		startTimer();
		submit(ds, _sql);
		stopTimer("\nTime taken executing query : "); //$NON-NLS-1$

		// The count SQL is run when a count or data is wanted, because both are read from its
		// result set.
		if (supportGettingCount || isGetData || _isGetDataAsync) {

			String sql = fastQuery.getSqlForCount();

			ResultSet rs = null;
			try {

				MASql maSql = null;
				try {
					maSql = new MASql(getSid(), sql, null);
					maSql.setConnection(_connectionSave);
					rs = maSql.run();
				} catch (Exception e2) {
					if (getLog().isWarnEnabled()) {
						StringBuffer stb = new StringBuffer();
						stb.append("Exception "); //$NON-NLS-1$
						stb.append(e2.getMessage());
						stb.append(" getting/executiong count sql, back off & try one more time after dumping stack."); //$NON-NLS-1$
						getLog().warn(stb);
						getLog().dumpStack(e2, "warn"); //$NON-NLS-1$
					}
					// Retry once on a fresh connection, reusing the MASql if it was built. A
					// second failure is caught below and rethrown as ApplicationException.
					closeConnection();
					if (maSql == null) {
						maSql = new MASql(getSid(), sql, null);
					}
					maSql.setConnection(_connectionSave);
					rs = maSql.run();
				}

				if (supportGettingCount) {
					getLog().debug("Starting to get count."); //$NON-NLS-1$
					startTimer();
					if (countStar) {
						// With countStar the query returns the count in the first column of its
						// first row. If no row comes back, _count keeps its earlier value, which
						// starts at -1.
						if (rs.next()) {
							_count = rs.getLong(1);
						}
					} else {
						// The count comes from the row count. The cursor jumps to the last row,
						// and getRow then gives the number of rows, so this needs a scrollable
						// result set. An empty result gives 0. beforeFirst must follow, because
						// TableDataDO below reads the same result set from its first row.
						rs.setFetchSize(1);// Configure fetchSize to fetch only
											// one row from the DB.
						rs.absolute(-1); // Move cursor to last row.
						_count = rs.getRow(); // Return the current row
												// number, which will be last
												// row number in the result set.
						rs.beforeFirst();// Move cursor back to beginning.
					}
					stopTimer("\nTime taken getting count : "); //$NON-NLS-1$
					getLog().info("\nMAIQService:executeFastPath: count is " + _count); //$NON-NLS-1$

				}

				if (isGetData || _isGetDataAsync) { 
					EnvironmentDataDO env = getEnvironmentDataDO(getSid());
					// This reads from the first row only because the count step above rewound the
					// cursor.
					_data = new TableDataDO(rs, env.getMaximumRowCountForReport());
				}

				maSql.close(rs);
				// The saved connection is cleared so a later query does not reuse one whose result
				// set has been closed.
				_connectionSave = null;

			} catch (SQLException e) {
				if (getLog().isErrorEnabled()) {
					StringBuffer errMess = new StringBuffer(120);
					errMess.append("Caught SQLException: "); //$NON-NLS-1$
					errMess.append(e.getMessage());
					errMess.append(", dump stack & throw applicationException"); //$NON-NLS-1$
					getLog().error(errMess);
					getLog().dumpStack(e, "error"); //$NON-NLS-1$
				}
				throw new ApplicationException("MAIQService:executeFastPath: ", //$NON-NLS-1$
						e);
			} catch (Exception e) {
				if (getLog().isErrorEnabled()) {
					StringBuffer stb = new StringBuffer();
					stb.append("Caught an Exception, dumping stack & throwing exception"); //$NON-NLS-1$
					getLog().error(stb);
					getLog().dumpStack(e, "error"); //$NON-NLS-1$
				}
				throw new ApplicationException(
						"MAIQService:executeFastPath: ", e); //$NON-NLS-1$
			}
		}

	}

	/**
	 * Fills the _uploadHTNames member with all those holding tables which are
	 * found in the current query, so they can be uploaded
	 * 
	 * @throws ApplicationException
	 */
	void fillUploadHTNames() throws ApplicationException { 

		// The list is always replaced, never appended to, so repeated calls do not pile up
		// duplicates.
		_uploadHTNames = new ArrayList();

		// do enumerateSubjectIdForQuery to fix filter
		if (getFilter() != null) {
			// The filter is adjusted for the subject first, so the holding tables found match the
			// query that will run.
			getFilter().enumerateSubjectIdForQuery(getSubjectId());
		}
		enumerateAllMemberNamesInto(_uploadHTNames, true); 

	}

	/**
	 * Adds the member names found in the filter, the subject refinement
	 * filters, the replacement item tables, the table set and the refinement
	 * filter to the list given.
	 * 
	 * @param list
	 * @param forUpload force SAS conversion of names for upload
	 * @throws ApplicationException
	 */
	private void enumerateAllMemberNamesInto(List list, boolean forUpload)
			throws ApplicationException {
		this.enumerateMemberNamesOf(getFilter(), list, forUpload); 
		this.enumerateMemberNamesOf(getSubjectRefinementFilters(), list,
				forUpload);
		this.enumerateMemberNamesOf(getReplacementItemTables(), list,
				forUpload);
		this.enumerateMemberNamesOf(getTableSet(), list, forUpload);
		this.enumerateMemberNamesOf(getRefinementFilter(), list, forUpload); 

	}

	/**
	 * Extract HoldingTableData from the object given into the list, according
	 * to its type
	 * 
	 * @param o
	 * @param dest
	 * @param forUpload force SAS conversion of names for upload
	 * @throws ApplicationException
	 */
	private void enumerateMemberNamesOf(Object o, List dest, boolean forUpload)
			throws ApplicationException { 
		if (null == o) {
			return;
		}
		// Table sets are read through an SQLTableSet wrapper so nested physical tables are found
		// too.
		if (o instanceof MATableSet) { 
			SQLTableSet tempTableSet = new SQLTableSet((MATableSet) o);
			SQLExpressionDOCore.addAllNestedPhysTables(tempTableSet, getSid(),
					dest, true, forUpload);
		} else if (o instanceof DataPatternFilter) { 
			((DataPatternFilter) o).enumerateMemberNames(dest, forUpload);
		} else if (o instanceof HashMap) { 
			// Only HashMap values are searched, one level per call. Values of any other type are
			// ignored.
			for (Iterator iter = ((HashMap) o).values().iterator(); iter
					.hasNext();) {
				enumerateMemberNamesOf(iter.next(), dest, forUpload);
			}
		}
	}

	/**
	 * A map containing subjectIds, each of which has a list of hold tables
	 * which contain fields associated with that subjectId
	 * 
	 * @return the holding tables grouped by the fields they contain
	 * @throws ApplicationException
	 */
	Map getMapForHTNamesPerSubjectId() throws ApplicationException { 
		Map htMap = new HashMap();
		// Needs _uploadHTNames to be filled first, because it is not null-checked here.
		for (Iterator it = _uploadHTNames.iterator(); it.hasNext();) {
			HoldingTableData htData = (HoldingTableData) it.next();
			Object uploadItems = htData.getContainedFields();
			// A table with no contained fields is grouped under the current subject. That subject
			// is also written back into the HoldingTableData.
			if (uploadItems == null || uploadItems.equals("sAsSubjectNotDefined")) { //$NON-NLS-1$
				// if no subject is defined for the table, use the current
				// subjectId
				uploadItems = getSubjectId();
				htData.setContainedFields(uploadItems);
			}
			List htNames = (List) htMap.get(uploadItems);
			if (htNames == null) {
				htNames = new ArrayList();
				htMap.put(uploadItems, htNames);
			}
			boolean found = false;
			for (Iterator it2 = htNames.iterator(); it2.hasNext();) {
				HoldingTableData ht = (HoldingTableData) it2.next();
				String htName = ht.getMemberName();
				String uploadTableName = ht.getUploadTableName();
				// Entries are duplicates only when the member name and the upload name both match,
				// ignoring case. An entry with a null upload name never matches, so it is always
				// added.
				if (htName.equalsIgnoreCase(htData.getMemberName())
						&& uploadTableName != null
						&& uploadTableName.equalsIgnoreCase(htData
								.getUploadTableName())) {
					found = true;
					break;
				}
			}
			if (!found) {
				htNames.add(htData);
			}
		}
		return htMap;
	}

	/**
	 * Creates the macro calls which upload the holding tables
	 * 
	 * @param option
	 *            the option passed to the upload macro
	 * @return call to a macro which performs the holding table upload
	 * @throws ApplicationException
	 */
	String getUploadProcessStmt(String option) throws ApplicationException {
		// An empty list is built again because the subject id may have changed the filter. This
		// returns an empty string when there is nothing to upload.
		if (_uploadHTNames == null || _uploadHTNames.isEmpty()) {
			fillUploadHTNames(); // We need
			// to get it again. There is a possibility that with SubjectId
			// now we need to fix the filter
			if (_uploadHTNames.isEmpty()) {
				return ""; //$NON-NLS-1$
			}
		}
		Map htMap = getMapForHTNamesPerSubjectId();
		StringBuilder buf = new StringBuilder();

		// The libname and any modified upload options must come before the upload macro calls that
		// use them.
		if (needAssign()) {
			buf.append(getMATablesLibname());
			buf.append('\n');
		}

		if (DataPatternManager.getInstance().isUploadOptionsModified(getSid(),
				getSubjectId(), false)) {
			buf.append(DataPatternManager.getInstance().getUploadOptions(
					getSid(), getSubjectId(), false, false));
			buf.append('\n');
		}

		// One upload macro call per group. HashMap gives no fixed order for the groups.
		for (Iterator keys = htMap.keySet().iterator(); keys.hasNext();) {
			Object subjectItem = keys.next();
			List htNames = (List) htMap.get(subjectItem);
			String htUploadStmt = generateHoldingTableUploadStmt(subjectItem,
					htNames, option);
			buf.append(htUploadStmt);
		}

		return buf.toString();
	}

	/**
	 * Generates the SAS code that uploads the holding tables to the database
	 * 
	 * @param inObject
	 *            Can be a String for an item or filter or a List of items. If a
	 *            String, either a DataPatternVar id, or subjectId
	 * @param htNames
	 *            a list of HoldingTableData objects
	 * @param option
	 *            the option passed to the upload macro
	 * @return the code for upload
	 * @throws ApplicationException
	 */
	private String generateHoldingTableUploadStmt(Object inObject,
			List htNames, String option) throws ApplicationException {
		StringBuffer tableNamesBuf = new StringBuffer();
		StringBuffer uploadTableNamesBuf = new StringBuffer();

		// iterate over the table names
		for (Iterator it = htNames.iterator(); it.hasNext();) {
			HoldingTableData htData = (HoldingTableData) it.next();
			String tableName = htData.getMemberName();
			String uploadTableName = htData.getUploadTableName();
			if (tableNamesBuf.length() > 0) {
				tableNamesBuf.append(" "); //$NON-NLS-1$
			}
			tableNamesBuf.append(tableName);
			if (uploadTableNamesBuf.length() > 0) {
				uploadTableNamesBuf.append(" "); //$NON-NLS-1$
			}
			uploadTableNamesBuf.append(uploadTableName);
		}

		String tableNames = tableNamesBuf.toString();
		String uploadTableNames = uploadTableNamesBuf.toString();

		StringBuffer idVarsBuf = new StringBuffer();
		StringBuffer idFormatsBuf = new StringBuffer();

		List outVarsList = null;

		// derive the outVarsList from inObject
		if (inObject != null) {
			// A String key is either a subject id, which expands to all its output variables, or a
			// single variable id. Ids that do not resolve add nothing to IdVars.
			if (inObject instanceof String) {
				String subjectItemOrId = (String) inObject;
				if (subjectItemOrId.toUpperCase()
						.startsWith("SUBJECT_ID_")) { //$NON-NLS-1$
					if (!subjectItemOrId.equals("sAsSubjectNotDefined")) { // If uploadItems is the default, do nothing. //$NON-NLS-1$
						outVarsList = DataPatternManager.getInstance()
								.getOutputVariableList(getSid(),
										subjectItemOrId);
					}
				} else {
					DataPatternVar dpVar = DataPatternManager.getInstance()
							.getDataPatternVar(getSid(), subjectItemOrId);
					if (null != dpVar) {
						outVarsList = new ArrayList(1);
						outVarsList.add(dpVar);
					}
				}
			} else if (inObject instanceof List) {
				List inList = (List) inObject;
				outVarsList = new ArrayList(inList.size());
				for (Iterator iter = inList.iterator(); iter.hasNext();) {
					DataPatternVar dpVar = DataPatternManager.getInstance()
							.getDataPatternVar(getSid(),
									iter.next().toString());
					if (null != dpVar) {
						outVarsList.add(dpVar);
					}
				}
			}
		}

		// if an outVarsList was specified, add it to the IdVars and Formats
		if (null != outVarsList) {
			for (Iterator iter = outVarsList.iterator(); iter.hasNext();) {
				DataPatternVar dpVar = (DataPatternVar) iter.next();
				if (idVarsBuf.length() > 0) {
					idVarsBuf.append(" "); //$NON-NLS-1$
					idFormatsBuf.append(" "); //$NON-NLS-1$
				}
				idVarsBuf.append(dpVar.getSasName());
				if (dpVar.getSasFormat() == null
						|| dpVar.getSasFormat().trim().length() == 0) {
					// "X" holds the place of a missing format so SasFormats has one entry per
					// IdVars entry. For example, CUST_ID with $12. and HH_ID with no format give
					// IdVars "CUST_ID HH_ID" and SasFormats "$12. X".
					idFormatsBuf.append("X"); //$NON-NLS-1$
				} else {
					idFormatsBuf.append(dpVar.getSasFormat());
				}
			}
		}

		String idVars = idVarsBuf.toString();
		String idFormats = idFormatsBuf.toString();

		// optional campaign code assignment, placed before the macro variables
		String campCdAssignment = StringUtil.nullToEmpty(getAssignCampCd());

		// The placeholder index must match the argument position. {9}, the campaign code
		// assignment, is written first, ahead of the macro variables. Arguments are inserted as
		// text, so a null one would appear as "null".
		return MessageFormat
				.format("options mprint;\n{9}%let LibStmt = %str({0});\n%let TableNames = {1};\n%let IdVars = {2};\n%let Option = {3};\n%let DataBase = {4};\n%let ConnectStmt = %str({5});\n%let UploadTableNames = {6};\n%let SasFormats = {7};\n%{8}(&libStmt, &TableNames, &IdVars, &Option, &DataBase, &ConnectStmt, &UploadTableNames, &SasFormats);\n", //$NON-NLS-1$
						getLibStmt(), tableNames, idVars, option, getEngine(),
						getConnectStmt(), uploadTableNames, idFormats,
						getUploadMacroName(), campCdAssignment);
	}

}
