/*
 * Struts action that serves the OLAP result views of one dataset. It lets the base action run
 * first and stops on a release request. Otherwise it loads or reuses a DrillableSummary cached in
 * the CreditRiskSession under its class name, reading the whole table named libname.dataset. The
 * olapResultFormat parameter then selects what is built from that summary: an NTuple of analysis
 * values for the rollup form, a bar chart model, or a sortable full-data table model handed to the
 * table action provider. Each result is stored in the session for the view, and the forward is
 * olapResult, or the base action's forward when olapResult isn't mapped.
 */
package com.ralnoro.analytics.risk.erm.actions;

import com.ralnoro.actionprovider.HttpActionProvider;
import com.ralnoro.analytics.risk.erm.BaseCreditRiskAction;
import com.ralnoro.analytics.risk.erm.ClassificationVariable;
import com.ralnoro.analytics.risk.erm.CreditRiskSession;
import com.ralnoro.analytics.risk.erm.DrillableSummary;
import com.ralnoro.analytics.risk.erm.DrillableSummaryTableModel;
import com.ralnoro.analytics.risk.erm.NTuple;
import com.ralnoro.analytics.risk.erm.SessionKeys;
import com.ralnoro.analytics.risk.erm.VariableDef;
import com.ralnoro.analytics.risk.erm.util.RbUtil;
import com.ralnoro.graphics.components.AnalysisVariable;
import com.ralnoro.graphics.components.AnalysisVariableList;
import com.ralnoro.graphics.components.barchart.BarChartTableDataModel;
import com.ralnoro.swing.models.SortableTableModelAdapter;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.util.Map;
import java.util.regex.Pattern;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;
import javax.swing.table.TableModel;

import org.apache.log4j.Logger;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class OlapResultAction extends BaseCreditRiskAction implements
		SessionKeys {

	static Logger log = Logger.getLogger(OlapResultAction.class);

	// The dataset name is concatenated into SQL, so only plain library.member names are accepted
	private static final Pattern DATASET_NAME = Pattern.compile("\\w+\\.\\w+");

	public ActionForward execute(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {

		// The base action runs first, and on a release request its forward is returned at once, so
		// no summary is loaded.
		ActionForward forwardSuper = super.execute(mapping, form, request,
				response);
		if (isRelease(request)) {
			return forwardSuper;
		}

		ActionForward forward = null;

		forward = mapping.findForward("olapResult");

		if (forward == null) {
			log.debug("forward is null, using default instead.");
			forward = forwardSuper;
		}

		HttpSession session = request.getSession();
		CreditRiskSession crSession = CreditRiskSession.getFrom(request);

		// Create drillable Measure object
		String libname = request.getParameter("libname");
		String dataset = request.getParameter("dataset");
		// Missing parameters concatenate as the text null, so with neither present dsName is
		// "null.null".
		String dsName = libname + "." + dataset;
		DrillableSummary drillSumm = null;

		// Locking the session object makes the check-then-load of the cached summary one step, so
		// two requests of the same session don't both query the dataset and race to store the
		// result.
		synchronized (crSession) {
			drillSumm = (DrillableSummary) crSession
					.get(DrillableSummary.class.getName());

			// Reload when nothing is cached, or when both libname and dataset are given and name a
			// different dataset than the cached one; with either parameter missing, an existing
			// summary is reused whatever dataset it holds.
			if (drillSumm == null
					|| ((libname != null && dataset != null) && !drillSumm
							.getName().equals(dsName))) {
				if (drillSumm != null
						&& (!drillSumm.getName().equals(dsName))) {
					log.debug("drillSumm.getName() is " + drillSumm.getName());
					log.debug("dsName is " + dsName);
				}
				// Example: RD_CONF.results passes, while a name with a space, a second dot or no
				// dot is rejected before any statement is prepared.
				if (!DATASET_NAME.matcher(dsName).matches()) {
					throw new IllegalArgumentException("Invalid dataset name: "
							+ dsName);
				}
				Connection conn = crSession.getConnection();
				PreparedStatement ps = conn.prepareStatement("select * from "
						+ dsName);
				ResultSet rs = null;
				try {
					rs = ps.executeQuery();
					ResultSetMetaData rsmd = rs.getMetaData();
					// Classification variables are resolved from the query's column metadata
					// together with the library and member names, then passed with the still-open
					// result set to DrillableSummary.create.
					Map classifVarMap = ClassificationVariable
							.getClassificationVariables(conn, rsmd, libname,
									dataset);
					drillSumm = DrillableSummary.create(dsName, rs, classifVarMap,
							request.getLocale());
					// The summary is cached under the same class-name key read above, so later
					// requests for the same dataset skip the query.
					crSession.put(DrillableSummary.class.getName(), drillSumm);
				} finally {
					// The result set is only read inside create, so it is closed once the summary
					// holds its data, or when loading fails.
					try {
						if (rs != null) {
							rs.close();
						}
					} finally {
						ps.close();
					}
				}

			}
		}

		// The format values below are tested one after another and independently; an unknown or
		// missing value builds nothing and only returns the forward.
		String olapResultFormat = request.getParameter("olapResultFormat");

		if ("analysisVarsForRollup".equals(olapResultFormat)) {
			// Set up the NTuple for the analysis vars

			// Get the classifiers to be used here, from the
			// rollup form,
			ClassificationVariable[] classifVars = drillSumm
					.getClassificationVariables();
			// One tuple slot per classification variable, in the summary's order, filled from the
			// request parameter of the same name; a missing parameter becomes the string "+".
			Object[] tupleArray = new Object[classifVars.length];
			for (int i = 0; i < classifVars.length; i++) {
				// use the param name as the classif name ...
				String cvVal = request.getParameter(classifVars[i].getName());
				if (cvVal == null) {
					cvVal = "+";
				}
				tupleArray[i] = cvVal;
			}
			NTuple cvVals = new NTuple(tupleArray);
			NTuple avVals = drillSumm.getAnalysisVariableValues(cvVals);
			// When the summary has no values for this tuple, a tuple of nulls sized to the
			// analysis variables is stored instead, so the view always finds an NTuple under
			// AnalysisVariableNTuple.
			if (avVals == null) {
				VariableDef[] avs = drillSumm.getAnalysisVariables();
				Object[] nullMsgs = new Object[avs.length];
				for (int i = 0; i < nullMsgs.length; i++) {
					nullMsgs[i] = null;
				}
				avVals = new NTuple(nullMsgs);
			}
			crSession.put("AnalysisVariableNTuple", avVals);

		}

		if ("graphSelected".equals(olapResultFormat)) {

			// The graph uses a single classification variable, named by includeInGraph, as its
			// category axis, and the full classifier tuple built from the request is passed to the
			// model along with it.
			DrillableSummaryTableModel tableModel = new DrillableSummaryTableModel(
					drillSumm);

			// Set up the NTuple for classifiers
			ClassificationVariable[] classifVars = drillSumm
					.getClassificationVariables();
			Object[] tupleArray = new Object[classifVars.length];
			for (int i = 0; i < classifVars.length; i++) {
				// use the param name as the classif name ...
				String cvVal = request.getParameter(classifVars[i].getName());
				if (cvVal == null) {
					cvVal = "+";
				}
				tupleArray[i] = cvVal;
			}
			NTuple cvVals = new NTuple(tupleArray);

			// Set up the includeInGraph to be used here
			String xaxisName = request.getParameter("includeInGraph");
			ClassificationVariable xaxisCV = drillSumm
					.getClassificationVariableNamed(xaxisName);
			// An unknown axis name fails with a localized message built from
			// ERROR_CLASSIFICATION_VARIABLE, the requested name and the dataset name.
			if (xaxisCV == null) {
				throw new IllegalArgumentException(RbUtil.getString(
						crSession.getRB(),
						ResourceKeysActions.ERROR_CLASSIFICATION_VARIABLE,
						xaxisName, dsName));
			}
			ClassificationVariable[] cvToUse = { xaxisCV };

			// Set up the analysisVars to be used here
			String[] analyVars = request.getParameterValues("analysisVar");
			VariableDef[] avToUse = null;
			// With no analysisVar parameters, avToUse stays null and the chart gets an empty
			// response list.
			if (analyVars != null) {
				avToUse = new VariableDef[analyVars.length];
				for (int i = 0; i < avToUse.length; i++) {
					avToUse[i] = drillSumm
							.getAnalysisVariableNamed(analyVars[i]);
				}
			}

			// Set up the model
			tableModel.setVariablesToUse(avToUse, cvToUse, cvVals);

			BarChartTableDataModel dataModel = new BarChartTableDataModel();

			dataModel.setModel(tableModel);

			if (analyVars == null) {
				analyVars = new String[0];
			}

			AnalysisVariableList multiResponse = null;
			AnalysisVariable[] vars = new AnalysisVariable[analyVars.length];
			for (int i = 0; i < analyVars.length; i++) {
				VariableDef yaxis = drillSumm
						.getAnalysisVariableNamed(analyVars[i]);

				// Each requested name is looked up again here; an unknown one raises the localized
				// analysis-variable error before avToUse[i] is read, so its null entry is never
				// dereferenced.
				if (yaxis == null) {
					throw new IllegalArgumentException(RbUtil.getString(
							crSession.getRB(),
							ResourceKeysActions.ERROR_ANALYSIS_VARIABLE,
							analyVars[i], dsName));
				}

				String avLabel = yaxis.getLabel();
				// Each response pairs the variable's label with the format name of the same
				// definition.
				vars[i] = new AnalysisVariable(avLabel,
						avToUse[i].getFormatName());

			}

			multiResponse = new AnalysisVariableList(vars);

			String xaxisLabel = drillSumm
					.getClassificationVariableNamed(xaxisName).getLabel();
			dataModel.setCategoryVariable(new com.ralnoro.graphics.components.ClassificationVariable(
					xaxisLabel));
			dataModel.setResponseVariable(multiResponse);

			// The chart model is kept in the credit-risk session, and any olapBarChart attribute
			// left in the HTTP session by an earlier request is dropped.
			crSession.put("barChartModel", dataModel);
			session.removeAttribute("olapBarChart");
		}

		if ("allData".equals(olapResultFormat)) {

			log
					.debug("**********************OlapResultAction - allData******************************");

			// Two session entries hold the table: the raw DrillableSummaryTableModel and the
			// sortable wrapper around it stored under DrillableSummaryTableModel.
			DrillableSummaryTableModel tableModel = (DrillableSummaryTableModel) crSession
					.get("DrillableSummaryTableModel_raw");

			FixSortTableModel sortableTM = (FixSortTableModel) crSession
					.get("DrillableSummaryTableModel");

			String[] analyVars = request.getParameterValues("analysisVar");

			// Rebuilding happens on every non-navigation request, or when no raw model is cached
			// yet, so navigation requests keep the existing model and its settings.
			if (isNavigation(request) && tableModel != null) {
				// navigation request with the table model already in session: reuse it
				log.debug("isNavigation or tableModel already in session");
			} else {
				log.debug("Creating DrillableSummaryTableModel");
				// Create it unless it's a navigation request and it
				// already exists in the session.
				tableModel = new DrillableSummaryTableModel(drillSumm);
				VariableDef[] onesToUse = null;
				if (analyVars != null) {
					onesToUse = new VariableDef[analyVars.length];
					for (int i = 0; i < onesToUse.length; i++) {
						onesToUse[i] = drillSumm
								.getAnalysisVariableNamed(analyVars[i]);
						// An unknown analysis variable name aborts the rebuild with a localized
						// error before anything is stored in the session.
						if (onesToUse[i] == null) {
							throw new IllegalArgumentException(
									RbUtil
											.getString(
													crSession.getRB(),
													ResourceKeysActions.ERROR_ANALYSIS_VARIABLE,
													analyVars[i], dsName));
						}
					}
				}

				// Set up the NTuple for classifiers
				ClassificationVariable[] classifVars = drillSumm
						.getClassificationVariables();
				// Unlike the rollup and graph formats, a missing classifier parameter stays null
				// here instead of becoming "+".
				Object[] tupleArray = new Object[classifVars.length];
				for (int i = 0; i < classifVars.length; i++) {
					// use the param name as the classif name ...
					String cvVal = request.getParameter(classifVars[i]
							.getName());
					tupleArray[i] = cvVal;
				}
				NTuple cvVals = new NTuple(tupleArray);
				tableModel.setVariablesToUse(onesToUse, classifVars, cvVals);
				// The request's locale and formatted output are set on the model so cell values
				// are rendered for that locale.
				tableModel.setLocale(request.getLocale());
				tableModel.setUseFormat(true);
				
				crSession.put("DrillableSummaryTableModel_raw", tableModel);
				
				sortableTM = new FixSortTableModel(tableModel);

				// Each column in use gets the comparator the model supplies for that column's
				// format, registered under the column's name at the same index.
				VariableDef[] cols = tableModel.getColumnsInUse();
				for (int i = 0; i < cols.length; i++) {
					sortableTM.setColumnComparator(tableModel
							.getColumnName(i), tableModel
							.getFormatComparator(i));
				}
				crSession.put("DrillableSummaryTableModel",
						sortableTM);
				// make sure the table view re-renders
				crSession.remove("sas_TableView_olap");
			}

			// Sorting is cleared on every allData request, whether the model was reused or
			// rebuilt, before the table provider runs.
			sortableTM.removeSorting();

			// Let the table action provider handle the request's command

			HttpActionProvider tableActionProvider = this
					.getTableActionProvider(request);

			// The controller URL repeats the format and each analysisVar, e.g. the request URL
			// followed by ?olapResultFormat=allData&analysisVar=A&analysisVar=B, so table commands
			// come back to this branch with the same variables.
			StringBuffer fullActionProvURL = request.getRequestURL();
			fullActionProvURL.append("?olapResultFormat=allData");
			if (analyVars != null) {
				for (int i = 0; i < analyVars.length; i++) {
					fullActionProvURL.append("&analysisVar=" + analyVars[i]);
				}
			}
			log.debug("Full Request Url is " + fullActionProvURL);

			tableActionProvider.setControllerURL(fullActionProvURL.toString());
			// executeCommand is given the response's writer, and the action still returns the
			// forward afterwards.
			tableActionProvider.executeCommand(request, response, response
					.getWriter());

		}

		return forward;
	}
	
	/**
	 * Allows the removal of sorting details from inside this class.
	 */
	private static class FixSortTableModel extends SortableTableModelAdapter{
		/**
		 * Serial version ID.
		 */
		private static final long serialVersionUID = 1L;

		public FixSortTableModel(TableModel tm){
			super(tm);
		}
		
		/**
		 * Replacing the inherited sort arrays with empty ones leaves no sorted column or direction
		 * recorded.
		 */
		public void removeSorting(){
			sortedDirections = new int[0];
			sortedColumns = new String[0];
		}
	}
	
	/**
	 * Release handling here logs the class name at debug level when that level is enabled.
	 */
	protected void release(ActionMapping map, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		if (log.isDebugEnabled()) {
			log.debug("release called: " + getClass().getName());
		}
	}
}
