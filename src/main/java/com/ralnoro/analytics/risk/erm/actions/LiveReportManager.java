/*
 * Supports ad hoc live reports by submitting SAS macro calls, keyed by a report code, on IOM
 * language service sessions and by reading the RD_WORK and RD_RPT tables through JDBC connections
 * from the shared ConnectionManager. getWizardReportCode finds the hidden report-code prompt and
 * at once submits the datetime macro for it. That fills RD_WORK.adhoc_datetime, which dataExists
 * and the base-date prompt then read. The hierarchy prompts are chained, so each prompt's value
 * query is filtered by the selections made in the prompts before it.
 */
package com.ralnoro.analytics.risk.erm.actions;

import com.ralnoro.analytics.risk.erm.Config;
import com.ralnoro.analytics.risk.erm.ConnectionManager;
import com.ralnoro.analytics.risk.erm.SASSession;
import com.ralnoro.analytics.risk.erm.actions.editresults.ERMJDBCDynamicValueProvider;
import com.ralnoro.datatypes.DateType;
import com.ralnoro.datatypes.StringType;
import com.ralnoro.iom.SAS.ILanguageService;
import com.ralnoro.prompts.PromptValues;
import com.ralnoro.prompts.PromptValuesInterface;
import com.ralnoro.prompts.definitions.DoubleDefinition;
import com.ralnoro.prompts.definitions.PromptDefinitionInterface;
import com.ralnoro.prompts.definitions.TextDefinition;
import com.ralnoro.prompts.groups.PromptGroup;
import com.ralnoro.prompts.groups.PromptGroupInterface;
import com.ralnoro.prompts.simplesqlmodel.PromptValueOperand;
import com.ralnoro.services.storedprocess.StoredProcess2Interface;
import com.ralnoro.storage.simplesqlmodel.ColumnInfo;
import com.ralnoro.storage.simplesqlmodel.ColumnOperand;
import com.ralnoro.storage.simplesqlmodel.Expression;
import com.ralnoro.storage.simplesqlmodel.FormattedOperator;
import com.ralnoro.storage.simplesqlmodel.SelectStatement;
import com.ralnoro.storage.simplesqlmodel.StringOperand;
import com.ralnoro.storage.simplesqlmodel.WhereClause;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.StringTokenizer;

import org.apache.log4j.Logger;

public class LiveReportManager
{
	static Logger log = Logger.getLogger(LiveReportManager.class);

	/**
	 * Name of the hidden prompt that carries the wizard's report code; it must match the prompt
	 * name exactly.
	 */
	private String ADHOC_REPORT_CODE = "_adhoc_report_code";

	/**
	 * Supplies both the JDBC connections and the IOM sessions. The methods here close their
	 * statements and result sets but never the connections.
	 */
	private ConnectionManager mConnMgr;

	public LiveReportManager(ConnectionManager connMgr)
	{
		mConnMgr = connMgr;
	}

	/** Get the report code from a SPROC's prompts. */
	public String getWizardReportCode(StoredProcess2Interface storedProcess) throws Exception
	{
		// Stays null when no hidden prompt has this name. LiveReportPromptAction treats null as a
		// report not built by the wizard.
		String adhocReportCode = null;
		boolean recursiveSearch = false;
		PromptValuesInterface promptValues = storedProcess.getPromptValues();
		PromptGroupInterface promptGroup = promptValues.getPromptGroup();
		// With false, only the group's own prompt definitions are searched, not those in nested
		// groups.
		List prompts = promptGroup.getPromptDefinitions(recursiveSearch);
		Iterator iter = prompts.iterator();
		while (iter.hasNext()) {
			PromptDefinitionInterface prompt = (PromptDefinitionInterface) iter.next();
			// A visible prompt with the same name is ignored. If several hidden ones match, the
			// last one's value is returned and the macro is submitted once for each match.
			if (prompt.isHidden() && prompt.getPromptName().equals(ADHOC_REPORT_CODE)) {
				adhocReportCode = promptValues.getPromptValueAsString(prompt);
				// The macro is submitted on every lookup, even when the value is the "_null_"
				// marker that the prompt action treats as a non-wizard report.
				createAdhocDatatimeTable(adhocReportCode);
			}
		}
		return adhocReportCode;
	}

	/** determine if the adhoc datetime table has any rows.
	 *
	 */
	public boolean dataExists()
	{
		boolean result = false;
		try {
			Connection conn = mConnMgr.getConnection();
			String selectStmt = new String("SELECT DISTINCT BASE_DT FROM RD_WORK.adhoc_datetime");
			PreparedStatement prepStmt = conn.prepareStatement(selectStmt);
			ResultSet rs = prepStmt.executeQuery();

			// Only the presence of a first row matters here; the DISTINCT rows themselves are
			// never read.
			if (rs.next()) {
				result = true;
			}
			rs.close();
			prepStmt.close();
			prepStmt = null;
			rs = null;
		} catch (Exception e) {
			// Any failure, such as a missing table, is logged and reported as false rather than
			// thrown.
			log.error(null, e);
		}
		return result;
	}

	public void createAdhocDatatimeTable(String adhocReportCode)
	{
		try {
			SASSession iomSession = mConnMgr.createIOMSession();
			ILanguageService ils = iomSession.getLanguageService();
			// The report code is concatenated unquoted into the macro call, so it must be text
			// that is valid as a macro parameter value.
			String cmd = "options mprint mlogic; " +
			             "%rsk_get_reports_datetime(report_code=" + adhocReportCode + ")";
			log.debug("submitting cmd on lang service: " + cmd);
			ils.Submit(cmd);
			log.debug("cmd submitted");
			if (log.isDebugEnabled()) {
				// The log is read only when debug is enabled, so the cost of FlushLog is skipped
				// otherwise.
				log.debug("log after cmd=" + ils.FlushLog(10000));
			}
		} catch (Exception e) {
			// Failures are only logged, and the caller has no way to tell that the submit did not
			// happen.
			log.error(null, e);
		}
	}

	public PromptValues getDatetimePromptValues(Locale locale)
	{
		PromptGroup promptGroup = new PromptGroup();
		ResourceBundle rb = Config.getRB(locale);
		// A Double prompt, because BASE_DT values are numbers that DateType formats as dates; the
		// chosen value later reaches createAdhocReportTable as a Double.
		DoubleDefinition baseDatePrompt = new DoubleDefinition("baseDate");
		String baseDateLabel = rb.getString("jsp.lr.base.date.prompt.label.txt");
		baseDatePrompt.setPromptLabel(baseDateLabel, locale);
		// Users may only pick values from the provider, and at least one value is required.
		baseDatePrompt.setAllowUserValues(false);
		baseDatePrompt.setMinimumValueCount(1);

		SelectStatement baseDateStmt = new SelectStatement();
		baseDateStmt.setDistinct(true);
		baseDateStmt.setTable("RD_WORK.adhoc_datetime");
		ColumnInfo baseDateCol = new ColumnInfo("BASE_DT");
		ArrayList baseDateColumns = new ArrayList();
		baseDateColumns.add(baseDateCol);

		baseDateStmt.setColumns(baseDateColumns);
		// The provider queries adhoc_datetime when it supplies values, so the datetime macro must
		// already have run by then.
		ERMJDBCDynamicValueProvider baseDatejdbcDynValProvider = new ERMJDBCDynamicValueProvider(
			mConnMgr, baseDateStmt, new DateType());
		baseDatePrompt.setValueProvider(baseDatejdbcDynValProvider);

		promptGroup.addPromptDefinition(baseDatePrompt);

		PromptValues promptValues = new PromptValues(promptGroup);
		return promptValues;
	}

	public void createAdhocReportTable(String adhocReportCode, Double baseDate)
	{
		try {
			SASSession iomSession = mConnMgr.createIOMSession();
			ILanguageService ils = iomSession.getLanguageService();
			// baseDate is written with Double.toString, so 18263.0 becomes "_base_dt_=18263.0" and
			// a null becomes "null".
			String cmd = "options mprint mlogic; " +
			             "%rsk_get_adhoc_rpt_data(" +
			             "\treport_cd=" + adhocReportCode +
			             ", _base_dt_=" + baseDate +
			             ")";
			log.debug("submitting cmd on lang service: " + cmd);
			ils.Submit(cmd);
			log.debug("cmd submitted");
			if (log.isDebugEnabled()) {
				log.debug("log after cmd=" + ils.FlushLog(10000));
			}
		} catch (Exception e) {
			log.error(null, e);
		}
	}

	public String getHierarchyVarsStr() throws Exception
	{
		// Only the first row is used, even though DISTINCT may return several. The result is null
		// when the table is empty.
		String result = null;
		// Unlike the other queries here, this method lets exceptions from the connection or
		// prepare step reach the caller.
		Connection conn = mConnMgr.getConnection();
		String selectStmt = new String("SELECT DISTINCT class_var_txt FROM RD_WORK.proj_sk_comb");
		PreparedStatement prepStmt = conn.prepareStatement(selectStmt);
		ResultSet rs = null;
		try {
			rs = prepStmt.executeQuery();

			if (rs.next()) {
				result = new String(rs.getString("class_var_txt"));
			}
		} finally {
			if (rs != null) {
				rs.close();
			}
			prepStmt.close();
		}
		prepStmt = null;
		rs = null;
		return result;
	}

	/** get classification_sk's for a set of ccVar -> values.
	 */
	String getHierarchyVarSks(HashMap varMap)
	{
		String result = null;
		try {
			Connection conn = mConnMgr.getConnection();
			// With an empty map nothing follows WHERE, so the statement fails and the method logs
			// the error and returns null.
			StringBuffer selectStmt = new StringBuffer("SELECT DISTINCT CLASSIFICATION_SK FROM " +
			                                           "RD_WORK.proj_sk_comb WHERE ");
			Set ccVars = varMap.keySet();
			// values are bound as parameters rather than written into the SQL
			List<String> params = new ArrayList<String>();

			Iterator iter = ccVars.iterator();
			while (iter.hasNext()) {
				String ccVar = (String) iter.next();
				// Map keys are written into the SQL as column names; only the values are bound as
				// parameters.
				selectStmt.append(ccVar + " IN (");
				// Each value must be an ArrayList of strings. For {REGION:[EU,US], LOB:[RET]} the
				// result is "REGION IN (?,?) AND LOB IN (?)" with params EU, US, RET. The order of
				// the columns follows the HashMap's iteration order.
				ArrayList<String> ccVarVals = (ArrayList<String>) varMap.get(ccVar);
				for (Iterator<String> i = ccVarVals.iterator(); i.hasNext();) {
					String val = i.next();

					selectStmt.append("?");
					params.add(val);
					if (i.hasNext()) {
						selectStmt.append(",");
					}
				}
				selectStmt.append(")");
				if (iter.hasNext()) {
					selectStmt.append(" AND ");
				}
			}
			PreparedStatement prepStmt = conn.prepareStatement(selectStmt.toString());
			ResultSet rs = null;
			try {
				for (int p = 0; p < params.size(); p++) {
					// JDBC parameter indexes start at 1, so params.get(0) binds to index 1.
					prepStmt.setString(p + 1, params.get(p));
				}
				rs = prepStmt.executeQuery();
				StringBuffer skStr = new StringBuffer();
				while (rs.next()) {
					// Each key is followed by a space, for example "101 205 ". No rows gives an
					// empty string, while a failure gives null.
					skStr.append(Long.toString(rs.getLong(1)) + " ");
				}
				result = skStr.toString();
			} finally {
				if (rs != null) {
					rs.close();
				}
				prepStmt.close();
			}
			prepStmt = null;
			rs = null;
		} catch (Exception e) {
			log.error(null, e);
		}
		return result;
	}

	/** Get the label associated with a given classification variable.
	 *
	 */
	String getHierarchyVarLabel(String hierarchyVar)
	{
		String result = null;
		try {
			Connection conn = mConnMgr.getConnection();
			// CLASS_VAR_ID is trimmed so that padded stored ids match the token. Only the first
			// row is used, and no match leaves the label null.
			String selectStmt = new String("SELECT DISTINCT class_var FROM " +
			                               "RD_RPT.Class_var_reference " +
			                               "WHERE trim(CLASS_VAR_ID)=?");
			PreparedStatement prepStmt = conn.prepareStatement(selectStmt);
			prepStmt.setString(1, hierarchyVar);
			ResultSet rs = prepStmt.executeQuery();

			if (rs.next()) {
				result = new String(rs.getString("class_var"));
			}
			rs.close();
			prepStmt.close();
			prepStmt = null;
			rs = null;
		} catch (Exception e) {
			log.error(null, e);
		}
		return result;
	}

	/** Return a PromptValues whose values are restricted to combinations that
	 * exist in proj_sk_comb.  Each prompt's values are limited by the
	 * selections of the prompts before it.
	 * @param locale
	 * @param hierarchyVarsStr space delimited list of classification vars (txt form)
	 * @return PromptValues
	 */
	public PromptValues getHierarchyVarsPromptValues(Locale locale, String hierarchyVarsStr)
	{
		PromptValues promptValues = null;
		try {
			PromptGroup promptGroup = new PromptGroup();
			// This seed condition keeps only the rows whose class_var_txt equals the whole
			// variable list string.
			ColumnOperand hierarchyVarsColOp = new ColumnOperand("class_var_txt");
			Expression prevExpression = new Expression(FormattedOperator.EQUAL_OPERATOR,
			                                           hierarchyVarsColOp,
			                                           new StringOperand(hierarchyVarsStr));

			// The string is split on whitespace, and each token becomes a text prompt named after
			// its column.
			StringTokenizer tokenizer = new StringTokenizer(hierarchyVarsStr);
			while (tokenizer.hasMoreTokens()) {
				// create the join prompt
				String hierarchyVar = tokenizer.nextToken();
				String label = getHierarchyVarLabel(hierarchyVar);
				TextDefinition prompt = new TextDefinition(hierarchyVar);
				prompt.setPromptLabel(label, locale);
				prompt.setAllowUserValues(false);
				prompt.setMinimumValueCount(1);
				prompt.setMaximumValueCount(-1);

				SelectStatement stmt = new SelectStatement();
				stmt.setDistinct(true);
				stmt.setTable("RD_WORK.proj_sk_comb");
				ColumnInfo oi = new ColumnInfo(hierarchyVar);
				ArrayList columns = new ArrayList();
				columns.add(oi);

				stmt.setColumns(columns);
				WhereClause whereClause = new WhereClause();
				// The expression used here was built before this token was read. For "REGION LOB",
				// the LOB prompt is filtered by class_var_txt='REGION LOB' AND REGION IN (the
				// selected REGION values).
				whereClause.setCondition(prevExpression);
				stmt.setWhereClause(whereClause);
				ERMJDBCDynamicValueProvider jdbcDynValProvider = new ERMJDBCDynamicValueProvider(
					mConnMgr, stmt, new StringType());
				prompt.setValueProvider(jdbcDynValProvider);

				promptGroup.addPromptDefinition(prompt);

				// create the next prev expression
				PromptValueOperand promptOp = new PromptValueOperand(prompt);
				ColumnOperand promptCol = new ColumnOperand(hierarchyVar);
				Expression promptExpression = new Expression(FormattedOperator.IN_OPERATOR,
				                                             promptCol, promptOp);
				// The AND node takes a clone, so the expression object already set on the earlier
				// prompt's where clause is not also made a child of the next one.
				prevExpression = new Expression(FormattedOperator.AND_OPERATOR,
				                                (Expression) prevExpression.clone(),
				                                promptExpression);
			}
			promptValues = new PromptValues(promptGroup);
		} catch (Exception e) {
			// On any failure the error is logged and null is returned instead of a partial group.
			log.error(e);
		}
		return promptValues;
	}
}
