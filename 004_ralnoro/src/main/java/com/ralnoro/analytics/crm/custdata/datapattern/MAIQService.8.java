package com.ralnoro.analytics.crm.custdata.datapattern;
import com.ralnoro.analytics.crm.custdata.client.CustdataResources;
import com.ralnoro.analytics.crm.custdata.client.IntervalVarDataDO;
import com.ralnoro.analytics.crm.custdata.client.SASProgramSubmitInterface;
import com.ralnoro.analytics.crm.custdata.client.SubjectDO;
import com.ralnoro.analytics.crm.custdata.client.VarConst;
import com.ralnoro.analytics.crm.custdata.client.VarDataDO;
import com.ralnoro.analytics.crm.custdata.client.VarInfoDO;
import com.ralnoro.analytics.crm.custdata.datapattern.metadata.MetadataGenerationFactory;
import com.ralnoro.analytics.crm.custdata.ejb.VarStatData;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.flow.client.DiscreteLineItemDO;
import com.ralnoro.analytics.crm.flow.client.SelectNodeDataDO;
import com.ralnoro.analytics.crm.security.SecurityRunnable;
import com.ralnoro.analytics.crm.util.MAUtil;
import com.ralnoro.iquery.dataretrieval.DataRetrievalException;
import com.ralnoro.iquery.dataretrieval.QueryConnector;
import com.ralnoro.iquery.execution2.ResultSetInterface;
import com.ralnoro.iquery.metadata.business.BusinessQueryProperty;
import com.ralnoro.iquery.metadata.business.DataSelection;
import com.ralnoro.iquery.metadata.business.InformationMap;

import java.io.Serializable;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

class MAIQService implements Serializable, DataConstInterface, SASProgramSubmitInterface {

	private String _sql;

	private long _count = -1;

	private String _tempMember;

	/**
	 * Returns one count per selected line item, in line-item order. Non-discrete items are always
	 * counted; discrete items only when selected.
	 */
	public List getGroupCounts(SelectNodeDataDO selectNodeDataDO) throws ApplicationException {
		prepareForExecution();
		String varInfoId = selectNodeDataDO.getVarInfoId();

		List outList = new ArrayList();
		List selectedValues = new ArrayList();
		Iterator iter = selectNodeDataDO.getLineItems().iterator();
		while (iter.hasNext()) {
			Object obj = iter.next();
			if (obj instanceof DiscreteLineItemDO) {
				if (((DiscreteLineItemDO) obj).isSelected()) {
					selectedValues.add(obj);
				}
			} else {
				selectedValues.add(obj);
			}
		}
		// With nothing selected, an empty list is returned and no query is run.
		if (selectedValues == null || selectedValues.size() == 0)
			return outList;

		int size = selectedValues.size();
		long[] counts = new long[size];
		for (int i = 0; i < size; i++) {
			// Groups with no row in the result keep a count of zero.
			counts[i] = 0;
		}

		InformationMap informationMap = getInformationMap();
		DataSelection ds = null;
		try {

			HashSet<String> columnMap = new HashSet<String>();
			DataPatternVar dpVar = DataPatternManager.getInstance().getDataPatternVar(getSid(), varInfoId);
			columnMap.add(dpVar.getId());

			String modelID = "MAmodel_GroupCounts";
			boolean uploadHT = isUploadHT(true);
			boolean uploadOK = false;
			ds = createDataSelection(informationMap, columnMap, modelID, selectedValues, selectNodeDataDO
					.getDateType(), selectNodeDataDO.getSubjectID(), dpVar);
			if (uploadHT) {
				uploadOK = uploadHT(ds);
				if (uploadOK) {
					// run the PostCommand Changes
					try {
						ds = replaceMATablesPostCommand(false, false, false, ds, modelID, columnMap, selectedValues,
								selectNodeDataDO.getDateType(), selectNodeDataDO.getSubjectID(), dpVar);
					} catch (Exception e) {
						if (getLog().isErrorEnabled()) {
							StringBuffer stb = new StringBuffer();
							stb.append("Caught exception: ").append(e.getMessage()).append(
									", nulling the DataSelection, dumping stack:");
							getLog().error(stb);
							getLog().dumpStack(e, "error");
						}
						if (ds != null) {
							IQueryUtil.removeDS(informationMap, ds);
							ds = null;
						}
					}
				} else {
					IQueryUtil.removeDS(informationMap, ds);
					ds = null;
				}
				// If the upload failed or the post-command rewrite threw, the selection is rebuilt
				// without upload, and _tempMember is cleared so no uploaded member is referenced.
				if (ds == null) {
					setUploadTS(false);
					//regenerate the DS:
					ds = createDataSelection(informationMap, columnMap, modelID, selectedValues, selectNodeDataDO
							.getDateType(), selectNodeDataDO.getSubjectID(), dpVar);
					_tempMember = null;
				}
			}
			boolean doneRealSql = false;
			ResultSetInterface rs = null;
			try {
				ds = convertThenAssignMATablesLibname(ds);
				// Unformatted data lets the index and count columns be read as plain numbers.
				ds.setQueryProperty(BusinessQueryProperty.RETURN_UNFORMATTED_DATA, true);
				QueryConnector qc = getQueryConnector();
				_sql = qc.getPhysicalQuery(ds);

				if (getLog().isDebugEnabled()) {
					getLog().debug("Starting to execute query - SQL will be shown upon completion");
				}
				startTimer();
				Map<String, ResultSetInterface> queryResultMap = concurrentRetrieveQueryResultMap(qc, Collections
						.singletonList(ds));

				stopTimer("\nTime taken executing query : ");
				rs = queryResultMap.get(ds.getID());

				_sql = rs.getQuery();
				getSqlLog().info(MAUtil.formatSqlLog(_sql, "getGroupCounts( " + dpVar.getName() + " )", getUserId()));
				doneRealSql = true;
				ResultSet rsSql = (ResultSet) rs.getResultSet();
				// Column 1 is the 1-based position of the selected value and column 2 is its
				// count. With three values and a single row (2, 40), the result is [0, 40, 0].
				// Indexes of zero or below are dropped.
				while (rsSql.next()) {
					int index = rsSql.getInt(1);
					long count = rsSql.getLong(2);
					if (index > 0)
						counts[index - 1] = count;
				}
			} catch (SQLException e) {
				//warn, log and suppress
				if (getLog().isWarnEnabled()) {
					StringBuffer errMess = new StringBuffer();
					errMess.append("Caught SQLException while getting group counts: ").append(e.getMessage()).append(
							", dumping stack & continuing:");
					getLog().warn(errMess);
					getLog().dumpStack(e, "warn");
				}
			} finally {
				// The SQL is logged even when execution failed. In that case it is the physical
				// query, or null if it was never built.
				if (!doneRealSql) {
					getSqlLog().info(
							MAUtil.formatSqlLog(_sql, "getGroupCounts( " + dpVar.getName() + " )", getUserId()));
				}
				if (rs != null) {
					rs.close();
				}
			}
			StringBuffer buf = new StringBuffer();
			for (int i = 0; i < size; i++) {
				outList.add(new Long(counts[i]));
				buf.append("\n");
				buf.append("count").append(i + 1).append(": ").append(counts[i]);
			}
			getLog().info(buf.toString());
		} catch (Exception e) {
			// Retrieval errors go to handleException before being wrapped, so they are handled in
			// both places.
			if (e instanceof DataRetrievalException) {
				handleException((DataRetrievalException) e);
			}
			if (getLog().isErrorEnabled()) {
				StringBuffer errMess = new StringBuffer(120);
				errMess.append("Caught exception while getting group counts: ").append(e.getMessage()).append(
						", dump stack and throw ApplicationException:");
				getLog().error(errMess);
				getLog().dumpStack(e, "error");
			}
			throw new ApplicationException(e);
		} finally {
			// Cleanup runs on success and on failure, but not on the early empty-selection return.
			postExecutionCleanup();
		}

		return outList;
	}

	/*
	 * Counts the rows of the given member (distinct by the subject's output variables, if a subject is set)
	 * and stores the result in _count.
	 */
	public void executeMemberCount(String member) throws ApplicationException {

		if (member == null || member.length() == 0)
			return;

		String idVars = null;

		if ((getSubjectId() != null && !getSubjectId().equals("sAsSubjectNotDefined"))) {
			List<DataPatternVar> outVarsList = DataPatternManager.getInstance().getOutputVariableList(getSid(),
					getSubjectId());
			for (DataPatternVar dpVar : outVarsList) {
				idVars = (idVars == null) ? dpVar.getSasName() : idVars + ", " + dpVar.getSasName();
			}
		}

		String memberPart = idVars == null ? member : "(select distinct " + idVars + " from " + member + ")";
		String sql = "select count(*) from " + memberPart;
		try {

			String[] libnames = null;
			if (needAssign()) {
				libnames = new String[1];
				libnames[0] = getMATablesLibname();
			}
			MASql maSql = new MASql(getSid(), sql, libnames);
			ResultSet rs = null;
			try {
				// The first failure is retried once; a second failure reaches the outer catch
				// blocks.
				rs = maSql.run();
			} catch (Exception e2) {
				//try once more after a Exception error ...
				if (getLog().isWarnEnabled()) {
					StringBuffer stb = new StringBuffer();
					stb.append("Exception ").append(e2.getMessage()).append(
							" executing member count in MAQuery, backing off and trying one more time.  Stack trace:");
					getLog().warn(stb);
					getLog().dumpStack(e2, "warn");
				}
				rs = maSql.run();
			}

			// _count takes the last row read. With no rows it keeps its previous value, which is
			// -1 before any count.
			while (rs.next()) {
				_count = rs.getLong(1);
			}
			getLog().info("\nMAIQService:executeMemberCount: count is " + _count);
			maSql.close(rs);
		} catch (SQLException e) {
			if (getLog().isErrorEnabled()) {
				StringBuffer errMess = new StringBuffer(120);
				errMess.append("Caught SQLException: ").append(e.getMessage()).append(
						", dump stack & throw ApplicationException");
				getLog().error(errMess);
				getLog().dumpStack(e, "error");
			}
			throw new ApplicationException("MAIQService:executeMemberCount: ", e);
		} catch (Exception e) {
			if (getLog().isErrorEnabled()) {
				StringBuffer errMess = new StringBuffer(120);
				errMess.append("Caught Exception: ").append(e.getMessage()).append(
						", dump stack & throw ApplicationException");
				getLog().error(errMess);
				getLog().dumpStack(e, "error");
			}
			throw new ApplicationException("MAIQService:executeMemberCount: ", e);
		}
	}

	public VarStatData getVarStatData(DataPatternVar dpVar) throws ApplicationException {
		return getVarStatData(dpVar, "MAMeta.UnivariateStats");
	}

	public VarStatData getVarStatData(DataPatternVar dpVar, String univariateStatsTableName)
			throws ApplicationException {

		Object[] args = new String[1];
		// Ids are compared case-insensitively: both sides are upper-cased.
		args[0] = dpVar.getId().toUpperCase();

		getLog().info("\n-----var is " + dpVar.getId());

		StringBuffer sqlBuffer = new StringBuffer("select min, max, mean from ");
		sqlBuffer.append(univariateStatsTableName).append(" ").append("where upcase(variable)=?");

		String libStmt = getMAMetaLibname();
		SqlHandler sqlHandler = executeMetaSql(libStmt, univariateStatsTableName, dpVar.getId(), sqlBuffer.toString(),
				args, dpVar, null, true);

		return sqlHandler.getVarStatData();
	}

	public VarDataDO getVarDataDO(DataPatternVar dpVar, String dateType, String subjectId) throws ApplicationException {

		VarInfoDO varInfoDO = dpVar.getVarInfoDO();
		String var = dpVar.getId();
		// The default subject's prefix applies unless subjectId names a subject that exists.
		String prefix = DataPatternManager.getInstance().getDefaultSubject(getSid()).getMetadataTablePrefix();
		if (subjectId != null) {
			SubjectDO sdo = DataPatternManager.getInstance().getSubject(getSid(), subjectId);
			if (sdo != null)
				prefix = sdo.getMetadataTablePrefix();
		}
		String sql;
		String tableName = "MAMeta.";

		Object[] args = new String[1];
		args[0] = var;
		getLog().info("\n-----var is " + var);

		String libStmt = getMAMetaLibname();

		// Continuous dates read DateHistoCounts filtered by type; dateType must not be null here.
		// Other continuous variables read HistoCounts. Discrete Numeric or Date variables read
		// NumCounts; all other discrete variables read CharCounts.
		if (!varInfoDO.isDiscrete()) {
			if (varInfoDO.getType().equalsIgnoreCase("Date")) {
				tableName += prefix + "DateHistoCounts";
				// "Today" reads the WHOLE rows and shifts each midpoint to be relative to today().
				// In MessageFormat, '' yields one quote, so the literal is quoted in SQL.
				if (dateType.equalsIgnoreCase("Today")) {
					sql = MessageFormat.format(
							"select Midpoint - today() as Midpoint, Count from {0} where variable=? and upcase(type)=''{1}''",
							tableName, "Whole".toUpperCase());
				} else {
					sql = MessageFormat.format(
							"select Midpoint, Count from {0} where variable=? and upcase(type)=''{1}''", tableName,
							dateType.toUpperCase());
				}
			} else {
				tableName += prefix + "HistoCounts";
				sql = MessageFormat.format("select Midpoint, Count from {0} where variable=?", tableName);
			}
		} else if (varInfoDO.getType().equalsIgnoreCase("Numeric") || varInfoDO.getType().equalsIgnoreCase("Date")) {
			tableName += prefix + "NumCounts";
			sql = MessageFormat.format(
					"select distinct NumValue, FormattedValue, Count from {0} where variable=? order by FormattedValue",
					tableName);
		} else {
			tableName += prefix + "CharCounts";
			sql = MessageFormat.format(
					"select distinct CharValue, FormattedValue, Count from {0} where variable=? order by FormattedValue",
					tableName);
		}
		boolean isDummyException = false;
		try {
			SqlHandler sqlHandler = executeMetaSql(libStmt, tableName, var, sql, args, dpVar, dateType, false);
			// A missing MAMeta is only logged; the handler's result is still returned.
			if (sqlHandler.isMissingMAMeta()) {
				getLog().error(CustdataResources.getResource("MAMeta.error.failedAssignment.txt"));
			} else if (null != sqlHandler.getPreExecutionProblem()) {
				// Marks the exception as self-raised so the warning omits the "Caught Exception
				// in" prefix and the stack dump.
				isDummyException = true;
				throw new Exception(sqlHandler.getPreExecutionProblem());
			}
			return sqlHandler.getVarDataDO();
		} catch (Exception e) {
			if (getLog().isWarnEnabled()) {
				StringBuffer errMess = new StringBuffer(120);
				if (!isDummyException) {
					errMess.append("Caught Exception in ");
				}
				errMess.append("getVarDataDO(): ").append(e.getMessage()).append(", continue");
				getLog().warn(errMess);
				if (!isDummyException) {
					getLog().dumpStack(e, "warn");
				}
			}
			// Only discrete variables get the fallback. A continuous variable whose lookup failed
			// gets an empty IntervalVarDataDO.
			if (varInfoDO.isDiscrete()) {
				//create the dynamic member, execute, delete it, return
				//data
				//discrete var, but couldn't find it in the MAMeta.XXXCounts tables, take the fall back

				libStmt = getMATablesLibname();

				if (varInfoDO.getType().equalsIgnoreCase("Char")) {
					tableName = generateTempTableName("MATables", "DynCharMeta");
					sql = MessageFormat.format(
							"select CharValue, FormattedValue, Count from {0} where variable=? order by FormattedValue",
							tableName);
				} else {
					tableName = generateTempTableName("MATables", "DynNumMeta");
					sql = MessageFormat.format(
							"select NumValue, FormattedValue, Count from {0} where variable=? order by FormattedValue",
							tableName);
				}
				try {
					// The metadata runnable gets the same statement with the first MATables, in
					// any case, replaced by MAMeta. It builds the holding table named by the part
					// after the dot.
					String maMetaLibstmt = libStmt.replaceFirst("(?i)MATables", "MAMeta");

					SecurityRunnable sr = MetadataGenerationFactory.createSingleItemRunnable(getMapUrl(),
							maMetaLibstmt, VarConst.Method.SQL, dpVar.getId(), subjectId, tableName.substring(tableName
									.indexOf('.') + 1));
					sr.run(getSid());
					SqlHandler sqlHandler = null;
					try {
						sqlHandler = executeMetaSql(libStmt, tableName, var, sql, args, dpVar, dateType, false);
						if (null != sqlHandler.getPreExecutionProblem()) {
							throw new Exception(sqlHandler.getPreExecutionProblem());
						}
					} catch (Exception e2) {
						//retry once
						if (getLog().isWarnEnabled()) {
							StringBuffer errMess = new StringBuffer(120);
							errMess.append("Caught Exception when executing SQL: ").append(e2.getMessage()).append(
									", dump stack & try one more time");
							getLog().warn(errMess);
							getLog().dumpStack(e2, "warn");
						}
						sqlHandler = executeMetaSql(libStmt, tableName, var, sql, args, dpVar, dateType, false);
						if (null != sqlHandler.getPreExecutionProblem()) {
							throw new Exception(sqlHandler.getPreExecutionProblem());
						}
					}
					return sqlHandler.getVarDataDO();
				} catch (Exception ex) {
					if (getLog().isErrorEnabled()) {
						StringBuffer errMess = new StringBuffer(120);
						errMess.append("Caught Exception: ").append(ex.getMessage()).append(
								", dump stack & throw ApplicationException");
						getLog().error(errMess);
						getLog().dumpStack(ex, "error");
					}
					throw new ApplicationException(ex);
				} finally {
					// The holding table is always dropped and the MAMeta libname refreshed,
					// whether the lookup succeeded or failed. A failed drop is logged and ignored.
					try {
						deleteHoldingTable(tableName);
					} catch (Exception exc) {
						//a failed drop of the holding table is logged and ignored
						if (getLog().isWarnEnabled()) {
							StringBuffer errMess = new StringBuffer(120);
							errMess.append("Caught Exception deleting holding table: ").append(exc.getMessage())
									.append(", dump stack & continue");
							getLog().warn(errMess);
							getLog().dumpStack(exc, "warn");
						}
					}
					refreshMAMetaLibname();
				}
			}
		}
		//return an empty variable data do
		return new IntervalVarDataDO();
	}
}
