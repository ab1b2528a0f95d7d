/*
 * Serves the history report pages as a Struts dispatch action, where a request parameter picks
 * which public method runs. getTreeModel builds a navigation tree whose links, made by genUrl,
 * call back into the three form methods, and can add a Risk Factors folder listed through the IOM
 * file service. submit runs the chosen query twice over the session's JDBC connection: once for a
 * sortable table and once for a line chart, and keeps both models in the CreditRiskSession. It
 * also gives the table's action provider a controller URL from makeControllerURL, so later paging
 * requests come back to navigateTable with the same query parameters. navigateTable clears the
 * stored sort state and lets the shared provider write the table to the response.
 */
package com.ralnoro.analytics.risk.erm.actions;

import com.ralnoro.actionprovider.HttpActionProvider;
import com.ralnoro.analytics.risk.erm.Config;
import com.ralnoro.analytics.risk.erm.CreditRiskSession;
import com.ralnoro.analytics.risk.erm.DataSetSummary;
import com.ralnoro.analytics.risk.erm.DataSetTableModel;
import com.ralnoro.analytics.risk.erm.IomFileService;
import com.ralnoro.analytics.risk.erm.SASSession;
import com.ralnoro.analytics.risk.erm.SessionKeys;
import com.ralnoro.analytics.risk.erm.VariableDef;
import com.ralnoro.graphics.components.AnalysisVariable;
import com.ralnoro.graphics.components.AnalysisVariableList;
import com.ralnoro.graphics.components.ClassificationVariable;
import com.ralnoro.graphics.components.linechart.LineChartTableDataModel;
import com.ralnoro.iom.SAS.IFileService;
import com.ralnoro.iom.SAS.IWorkspace;
import com.ralnoro.servlet.tbeans.models.TreeNode;
import com.ralnoro.servlet.tbeans.tableview.html.TableViewComposite;
import com.ralnoro.storage.jdbc.JDBCToComboBoxModelAdapter;
import com.ralnoro.swing.models.SortableTableModelAdapter;

import java.net.URLEncoder;
import java.sql.Connection;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;
import javax.swing.DefaultComboBoxModel;
import javax.swing.table.TableModel;
import javax.swing.tree.DefaultTreeModel;

import org.apache.log4j.Logger;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.actions.DispatchAction;

public class HistoryReportAction extends DispatchAction implements SessionKeys {
 static Logger log  = Logger.getLogger(HistoryReportAction.class);
 /**
  * HttpSession attribute name of the table view composite that submit removes before it builds new
  * models.
  */
 static String TABLEVIEW_FX = "tableview";

  // -----------------
  private static class FixSortTableModel extends SortableTableModelAdapter {
    /**
     * Sortable adapter over a DataSetTableModel whose sort state can be cleared; submit stores one
     * in the session under the SortableTableModelAdapter class name.
     */
    private static final long serialVersionUID = 1;

    public FixSortTableModel(TableModel tm) {
      super(tm);
    }

    /**
     * Replaces the inherited sort column and direction arrays with empty ones, so no column stays
     * marked as sorted once the data is refreshed.
     */
    public void removeSorting() {
      sortedDirections = new int[0];
      sortedColumns = new String[0];
    }
  }
  // ---------------------

  public ActionForward getMainPage(ActionMapping mapping, ActionForm form, HttpServletRequest request,
      HttpServletResponse response) throws Exception {
    // Builds the navigation tree only when the session holds no model under the key looked up
    // here, wraps the root node from getTreeModel in a DefaultTreeModel and puts it in the
    // CreditRiskSession.
    log.debug("< getMainPage()");
    ActionForward forward = null;

    forward = mapping.findForward("mainPage");
    CreditRiskSession crSession = CreditRiskSession.getFrom(request);
    DefaultTreeModel treeModel = (DefaultTreeModel) crSession.get("fxHistoryTreeModel");

    // --- attempt to build the tree model
    if (treeModel == null) {
      TreeNode rootNode = getTreeModel(mapping, form, request, response);
      treeModel = new DefaultTreeModel(rootNode);
      crSession.put("treeModel", treeModel);
    }

    log.debug("> getMainPage()");

    return forward;
  }

  /**
   * Only resolves the named forward; the tree link made in getTreeModel reaches this method with
   * method=getFxHistForm.
   */
  public ActionForward getFxHistForm(ActionMapping mapping, ActionForm form, HttpServletRequest request,
      HttpServletResponse response) throws Exception {
    log.debug("< getFxHistForm()");
    ActionForward forward = null;
   
    forward = mapping.findForward("fxHistForm");
    log.debug("forward is " + forward);

    log.debug("> getFxHistForm()");

    return forward;
  }

  public ActionForward getYieldCurveForm(ActionMapping mapping, ActionForm form, HttpServletRequest request,
      HttpServletResponse response) throws Exception {
    // Reached from the Yield Curve tree node, whose link also carries rptName=yCurve.
    log.debug("< getYieldCurveForm()");
    ActionForward forward = null;
    
    forward = mapping.findForward("yieldCurveForm");
    log.debug("forward is " + forward);

    log.debug("> getYieldCurveForm()");

    return forward;
  }

  public ActionForward getIrHistForm(ActionMapping mapping, ActionForm form, HttpServletRequest request,
      HttpServletResponse response) throws Exception {
    // Reached from the IR History tree node, whose link carries rptName=irHist and MATURITY as its
    // third where variable.
    log.debug("< getIrHistForm()");
    ActionForward forward = null;

    forward = mapping.findForward("irHistForm");
    log.debug("forward is " + forward);

    log.debug("> getIrHistForm()");

    return forward;
  }

  public ActionForward navigateTable(ActionMapping mapping, ActionForm form, HttpServletRequest request,
      HttpServletResponse response) throws Exception {
    log.debug("< navigateTable()");
    ActionForward forward = null;
    // The forward comes from the resultPage request parameter; makeControllerURL puts that same
    // value into the paging URL, and an unknown or missing name falls back to "results".
    String strResultPage = request.getParameter("resultPage");
    forward = mapping.findForward(strResultPage);
    if (forward == null) {
      log.debug("forward is null, using default instead.");
      forward = mapping.findForward("results");
    }
    log.debug("forward is " + forward);
    // remove sorting after data gets refreshed
    CreditRiskSession crSession = CreditRiskSession.getFrom(request);
    // The cast holds only because submit is the sole writer of this key and stores a
    // FixSortTableModel there; before any submit the entry is absent and sorting is left alone.
    FixSortTableModel fixSortTM = (FixSortTableModel) crSession.get(SortableTableModelAdapter.class.getName());
    if (fixSortTM != null) {
      fixSortTM.removeSorting();
    }

    HttpActionProvider tableActionProvider = getTableActionProvider(request);
    // Hands the paging or sorting command to the shared provider, which writes its output to the
    // response writer before the forward is returned.
    tableActionProvider.executeCommand(request, response, response.getWriter());

    log.debug("> navigateTable()");
    return forward;
  }

  public ActionForward submit(ActionMapping mapping, ActionForm form, HttpServletRequest request,
      HttpServletResponse response) throws Exception {
    log.debug("< submit()");
    ActionForward forward = null;
    // Same forward choice as navigateTable: resultPage names the forward, with "results" as the
    // fallback.
    String strResultPage = request.getParameter("resultPage");
    forward = mapping.findForward(strResultPage);
    if (forward == null) {
      log.debug("forward is null, using default instead.");
      forward = mapping.findForward("results");
    }
    log.debug("forward is " + forward);

    CreditRiskSession crSession = CreditRiskSession.getFrom(request);
    Connection sas_JDBCConnection = crSession.getConnection();

    // Start with the getting the variables from the request
    String strClassVar = request.getParameter("classVar");
    // getParameter returns only the first analysisVar value, so this is the fallback label for
    // every analysis variable below.
    String strAnalysisVar = request.getParameter("analysisVar");

    // get the HttpActionProvider and set its controller URL ------------------
    log.info("creating ActionProvider");
    // The URL must be set before any paging request arrives, because navigateTable uses the
    // provider as it finds it and does not set a URL itself.
    String url = makeControllerURL(request);
    HttpActionProvider tableActionProvider = getTableActionProvider(request);
    tableActionProvider.setControllerURL(url);

    // get rid of the old TableViewComposite
    HttpSession session = request.getSession();
    TableViewComposite tableView = null;
    tableView = (TableViewComposite) session.getAttribute(TABLEVIEW_FX);
    // Drops the composite stored under TABLEVIEW_FX so no table view built on the previous query
    // stays in the HTTP session.
    if (tableView != null) {
      log.info("removing TableViewComposite from session");
      session.removeAttribute(TABLEVIEW_FX);
      tableView = null;
    }

    // --- create a fresh DataSetTableModel specific to the -------
    // --- where clause configuration, and eliminate
    // --- sorting from the FixSortTableModel

    DataSetTableModel dsModelForTableView = makeDataSetModel(request, true);
    // The table copy is built with useFormat true; its query runs here, before the sort adapter
    // wraps it.
    dsModelForTableView.prepareAndExecuteQuery(sas_JDBCConnection);

    log.debug("row count = " + dsModelForTableView.getRowCount());
    for (int i = 0; i < dsModelForTableView.getColumnCount(); i++) {
      log.debug(dsModelForTableView.getColumnName(i));
    }

    FixSortTableModel fixSortTM = new FixSortTableModel(dsModelForTableView);

    // Case-sensitive sorting; values that differ only in case are not treated as equal.
    fixSortTM.setCaseSensitive(true);
    
    // Set up the column comparators for sorting
    for (int i = 0; i < dsModelForTableView.getColumnCount(); i++) {
      log.debug("D setting up column comparator for col " + String.valueOf(i));
      log.debug(dsModelForTableView.getColumnName(i));
      // Comparators are keyed by column name and taken from the model's per-column format
      // comparator, so the sort order follows the column's format.
      fixSortTM.setColumnComparator(dsModelForTableView.getColumnName(i), dsModelForTableView.getFormatComparator(i));
    }

    // Overwrites any earlier adapter, so navigateTable always clears sorting on the model from the
    // latest submit.
    crSession.put(SortableTableModelAdapter.class.getName(), fixSortTM);
    // ----------------------------------------------------------

    // ---- create a fresh LineChartTableDataModel

    DataSetTableModel dsModelForLineChart = makeDataSetModel(request, false);
    dsModelForLineChart.prepareAndExecuteQuery(sas_JDBCConnection);
    LineChartTableDataModel lineDataModel = null;
    lineDataModel = new LineChartTableDataModel();
    lineDataModel.setModel(dsModelForLineChart);

    Object[] avars = dsModelForLineChart.getAnalysisVars();
    Object[] cvars = dsModelForLineChart.getClassificationVars();

    DataSetSummary summary = dsModelForLineChart.getSummary();
    VariableDef varDef = null;
    // Only the first classification variable is used for the x axis; makeDataSetModel always
    // passes exactly one, the classVar parameter.
    varDef = summary.getVariableDef((String) cvars[0]);
    String strLabel = null;
    String strFormatName = null;
    strLabel = varDef.getLabel();
    strFormatName = varDef.getFormatName();

    ClassificationVariable classificationVar = null;
    // A blank or whitespace-only label counts as missing, so the raw classVar name is used
    // instead; for example, a label of "  " gives an axis titled INSTCODE when classVar=INSTCODE.
    if (strLabel != null && strLabel.trim().length() > 0) {
      log.debug("D x-axis label = " + strLabel);
      classificationVar = new ClassificationVariable(strLabel, strFormatName);
    } else {
      log.debug("D x-axis label = " + strClassVar);
      classificationVar = new ClassificationVariable(strClassVar, strFormatName);
    }
    AnalysisVariableList multiResponse = null;
    // One chart series per analysis variable, in the model's order; with
    // analysisVar=PD&analysisVar=INTRNCODE and no labels, both series are named PD, the first
    // request value.
    AnalysisVariable[] vars = new AnalysisVariable[avars.length];
    AnalysisVariable analysisVar = null;
    for (int i = 0; i < avars.length; i++) {
      varDef = summary.getVariableDef((String) avars[i]);
      log.debug("D col label = " + varDef.getLabel());
      log.debug("D col name = " + varDef.getName());
      log.debug("D col class name = " + varDef.getValueClass().getName());
      log.debug("D format name = " + varDef.getFormatName());
      strLabel = varDef.getLabel();
      strFormatName = varDef.getFormatName();
      if (strLabel != null && strLabel.trim().length() > 0) {
        analysisVar = new AnalysisVariable(strLabel, strFormatName);
      } else {
        analysisVar = new AnalysisVariable(strAnalysisVar, strFormatName);
      }
      vars[i] = analysisVar;
    }
    multiResponse = new AnalysisVariableList(vars);

    lineDataModel.setCategoryVariable(classificationVar);
    lineDataModel.setResponseVariable(multiResponse);

    // Stored under the chart model's class name, replacing the model from any earlier submit.
    crSession.put(LineChartTableDataModel.class.getName(), lineDataModel);

    log.debug("> submit()");
    return forward;
  }

  /**
   * Returns the single provider kept in the CreditRiskSession under "tableActionProvider",
   * creating it on first use. Its locale is therefore taken from the first request that needs it
   * and is not updated later.
   */
  public HttpActionProvider getTableActionProvider(HttpServletRequest request) throws Exception {
    log.debug("< getTableActionProvider()");

    CreditRiskSession crSession = CreditRiskSession.getFrom(request);
    HttpActionProvider actionProvider = null;
    actionProvider = (HttpActionProvider) crSession.get("tableActionProvider");
    if (actionProvider == null) {
      actionProvider = new HttpActionProvider();
      actionProvider.setLocale(request.getLocale());
      actionProvider.setName("tableActionProvider");
      crSession.put("tableActionProvider", actionProvider);
    }
    log.debug("> getTableActionProvider()");
    return actionProvider;
  }

  /**
   * For each whereVar, re-initialises one DataSetTableModel with that variable as its only
   * classification variable and no analysis or where variables, runs the query, and turns column 0
   * into a combo box model. For example, whereVar=CONTYPECODE&whereVar=YEARS stores
   * combobox_model_1 and combobox_model_2 in the session, numbered from 1 to match the whereVal_
   * parameters.
   */
  protected void makeComboboxModels(HttpServletRequest request, boolean useFormat) throws Exception {
    log.debug("< makeComboboxModels");

    CreditRiskSession crSession = CreditRiskSession.getFrom(request);
    Connection sas_JDBCConnection = crSession.getConnection();

    // --- Build JDBC queries to keep track of the number of
    // --- distinct values for the where clause variables

    String libname = request.getParameter("libname");
    String dataset = request.getParameter("dataset");

    String whereVars[] = request.getParameterValues("whereVar");
    if (whereVars == null) {
      log.info("whereVar parameter is null");
      // With no whereVar parameters the loop below does nothing and no combo box models are
      // stored.
      whereVars = new String[0];
    }

    // Create a DataSetTableModel object only for the purpose
    // of retrieving lists of distinct values
    DataSetTableModel dsTableModel = new DataSetTableModel(libname, dataset, useFormat, request.getLocale());

    if (whereVars == null) {
      whereVars = new String[0];
    }
    int numWhereVars = whereVars.length;
    String[] classVar = new String[1];
    String[] aryDummy = new String[0];
    DefaultComboBoxModel comboBoxModel = null;
    String formattedVal = null;
    for (int i = 0; i < numWhereVars; i++) {
      classVar[0] = whereVars[i];
      dsTableModel.init(classVar, aryDummy, aryDummy, aryDummy, sas_JDBCConnection);
      dsTableModel.prepareAndExecuteQuery(sas_JDBCConnection);
      int numRows = dsTableModel.getRowCount();
      Vector comboboxVector = new Vector();
      for (int j = 0; j < numRows; j++) {
        // The cast requires every column 0 value to be a String; any other type throws
        // ClassCastException.
        formattedVal = (String) dsTableModel.getValueAt(j, 0);
        comboboxVector.add(formattedVal);
      }
      comboBoxModel = new DefaultComboBoxModel(comboboxVector);
      String strI = Integer.toString(i + 1);
      String comboboxName = "combobox_model_" + strI;
      crSession.put(comboboxName, comboBoxModel);
    }
    log.debug("> makeComboboxModels");
  }

  /**
   * Builds a read-only JDBC combo box adapter over the distinct values of classVar in
   * libname.dataset. The names are checked first because they are concatenated straight into the
   * SQL text.
   */
  protected void resetAdapter(HttpServletRequest request) throws Exception {
    log.debug("< resetAdapter");

    String libname = request.getParameter("libname");
    String dataset = request.getParameter("dataset");
    String strClassVar = request.getParameter("classVar");
    // the names go into the query's text, so only plain names are taken
    if (strClassVar == null || !strClassVar.matches("\\w+") || !(libname + "." + dataset).matches("\\w+\\.\\w+")) {
      throw new IllegalArgumentException("Invalid variable or dataset name: " + strClassVar + ", " + libname + "." + dataset);
    }
    
    CreditRiskSession crSession = CreditRiskSession.getFrom(request);
    Connection sas_JDBCConnection = crSession.getConnection();

    // query must be something like
    // select distinct INSTCODE from lib.table
    String query = null;
    JDBCToComboBoxModelAdapter adapter = null;
    query = "select distinct " + strClassVar + " from " + libname + "." + dataset + ";";
    log.info("query = " + query);

    adapter = new JDBCToComboBoxModelAdapter(sas_JDBCConnection, query);

    // since we are using the formats here, do not trim
    // off trailing characters
    adapter.setTrimUsed(false);
    // The adapter only reads the distinct values and is not used to write back to the table.
    adapter.setReadOnly(true);
    log.debug("> resetAdapter");
  }

  /**
   * Turns the request parameters into an initialised, not yet executed DataSetTableModel; the
   * caller runs prepareAndExecuteQuery. Where values are read from numbered parameters that match
   * the whereVar order: whereVar=CONTYPECODE&whereVar=YEARS with whereVal_1=T and whereVal_2=YRS02
   * gives where values {T, YRS02}. A missing whereVal_k leaves null in slot k-1.
   */
  protected DataSetTableModel makeDataSetModel(HttpServletRequest request, boolean useFormat) throws Exception {
    log.debug("< getDataSetTableModel");

    CreditRiskSession crSession = CreditRiskSession.getFrom(request);
    Connection sas_JDBCConnection = crSession.getConnection();

    String libname = request.getParameter("libname");
    String dataset = request.getParameter("dataset");
    String strClassVar = request.getParameter("classVar");
    String[] analyVars = request.getParameterValues("analysisVar");
    String[] whereVars = request.getParameterValues("whereVar");

    DataSetTableModel dsTableModel = new DataSetTableModel(libname, dataset, useFormat, request.getLocale());

    String[] aryClassVars = new String[1];
    // classVar is wrapped as a single-element array; if the parameter is absent the element is
    // null.
    aryClassVars[0] = strClassVar;
    if (analyVars == null) {
      analyVars = new String[0];
    }

    if (whereVars == null) {
      whereVars = new String[0];
    }

    int numWhereVars = whereVars.length;
    String[] aryWhereVals = null;
    if (numWhereVars > 0) {
      String strI = null;
      String strWhereVal = null;
      aryWhereVals = new String[numWhereVars];
      for (int i = 0; i < numWhereVars; i++) {
        strI = String.valueOf(i + 1);
        strWhereVal = request.getParameter("whereVal_" + strI);
        aryWhereVals[i] = strWhereVal;
      }
    }

    // Absent arrays are replaced by empty ones, so init always gets non-null arrays of equal
    // where-variable and where-value length.
    if (aryWhereVals == null) {
      aryWhereVals = new String[0];
    }

    dsTableModel.init(aryClassVars, analyVars, whereVars, aryWhereVals, sas_JDBCConnection);

    log.debug("> getDataSetTableModel");
    return dsTableModel;
  }

  /**
   * Rebuilds the request's query parameters into a URL that dispatches to navigateTable, so paging
   * and sorting requests carry enough to recreate the same query. Where values are written as
   * whereVal_1, whereVal_2, and so on, the names makeDataSetModel reads back.
   */
  protected String makeControllerURL(HttpServletRequest request) throws Exception {
    log.debug("< makeControllerURL");

    String strResultPage = request.getParameter("resultPage");
    String libname = request.getParameter("libname");
    String dataset = request.getParameter("dataset");
    String toplevel = request.getParameter("toplevel");
    String strClassVar = request.getParameter("classVar");
    String[] analyVars = request.getParameterValues("analysisVar");
    String[] whereVars = request.getParameterValues("whereVar");

    if (analyVars == null) {
      analyVars = new String[0];
    }

    if (whereVars == null) {
      whereVars = new String[0];
    }

    // historyReport.do?libname=lrn&dataset=sample_rd001&toplevel=AMERICAN&
    // classVar=INSTCODE&analysisVar=PD&analysisVar=INTRNCODE&
    // whereVar=CONTYPECODE&whereVar=YEARS&whereVal=T&whereVal=YRS02

    String url = request.getContextPath() + "/historyReport.do?";
    // Without toplevel the URL continues straight with "&method=", giving
    // "historyReport.do?&method=...", which still parses as ordinary parameters.
    if (toplevel != null) {
      url += "toplevel=" + urlEncode(toplevel);
    }

    // Each value is URL-encoded; a missing parameter becomes the literal text "null" through
    // urlEncode.
    url += "&method=navigateTable&resultPage=" + urlEncode(strResultPage) + "&" + "libname" + "=" + urlEncode(libname) + "&" + "dataset" + "="
        + urlEncode(dataset) + "&" + "classVar" + "=" + urlEncode(strClassVar);

    String analyVarsClause = "";
    for (int i = 0; i < analyVars.length; i++) {
      analyVarsClause += "analysisVar=" + urlEncode(analyVars[i]);
      if (i < analyVars.length - 1) {
        analyVarsClause += "&";
      }
    }

    String whereVarsClause = "";
    for (int i = 0; i < whereVars.length; i++) {
      whereVarsClause += "whereVar=" + urlEncode(whereVars[i]);
      if (i < whereVars.length - 1) {
        whereVarsClause += "&";
      }
    }

    int numWhereVars = whereVars.length;
    String[] aryWhereVals = null;
    String strI = null;
    if (numWhereVars > 0) {
      String strWhereVal = null;
      aryWhereVals = new String[numWhereVars];
      for (int i = 0; i < numWhereVars; i++) {
        strI = String.valueOf(i + 1);
        strWhereVal = request.getParameter("whereVal_" + strI);
        log.debug("D where val = " + strWhereVal);
        aryWhereVals[i] = strWhereVal;
      }
    }

    if (aryWhereVals == null) {
      aryWhereVals = new String[0];
    }

    String whereValsClause = "";
    for (int i = 0; i < aryWhereVals.length; i++) {
      strI = String.valueOf(i + 1);

      whereValsClause += "whereVal_" + strI + "=" + urlEncode(aryWhereVals[i]);
      if (i < aryWhereVals.length - 1) {
        whereValsClause += "&";
      }
    }

    // The three clauses are joined with & even when empty; with no analysis or where variables the
    // URL ends in "&&&".
    url += "&" + analyVarsClause + "&" + whereVarsClause + "&" + whereValsClause;

    log.debug("D url = " + url);

    log.debug("> makeControllerURL");
    return url;
  }

  /**
   * Returns the text "null" for a null value instead of throwing; otherwise encodes as UTF-8 form
   * data, so a space becomes '+'.
   */
  private static String urlEncode(String value) throws Exception {
    return value == null ? "null" : URLEncoder.encode(value, "UTF-8");
  }

  // build the Tree model
  private TreeNode getTreeModel(ActionMapping mapping, ActionForm form, HttpServletRequest request,
      HttpServletResponse response) {
    // Builds the report tree: a root with a Curves node holding three report links, and, when the
    // directory listing succeeds, a Risk Factors node. Labels and the icon name come from the
    // session's resource bundle, or from Config's bundle if the session or bundle cannot be
    // obtained.
    log.debug("< getTreeModel()");

    ResourceBundle rb = null;
    CreditRiskSession crSession = null;
    try {
    	crSession = CreditRiskSession.getFrom(request);
    	rb = crSession.getRB();	
    }
    catch (Exception e) {
    	log.debug("Exception getting the Credit Risk Session or the Resource Bundle: ", e);
    	rb = Config.getRB();
    }
    
    String reportImageName = rb.getString("histRptAction_Icon_Report.icon");

    // Start with a root node and populate with nodes
    // and subnodes.
    String nodeUrl = null;
    String name = rb.getString("histRptAction_Node_History.txt");

    TreeNode resultTree = new TreeNode(name);

    name = rb.getString("histRptAction_Node_Curves.txt");

    TreeNode curvesNode = new TreeNode(name);
    resultTree.add(curvesNode);

    String contextPath = request.getContextPath();
    nodeUrl = genUrl(contextPath, "getFxHistForm", "RD_HIST", "history_fx", "FROM_CUR", "TO_CUR", null, null);

    TreeNode reportNode = null;

	name = rb.getString("histRptAction_Node_FxHistory.txt");

    reportNode = new TreeNode(name, name, nodeUrl);

    reportNode.setDefaultImage(reportImageName);
    // Each report link opens in the target named "report".
    reportNode.setTarget("report");
    curvesNode.add(reportNode);

    // Create a TreeNode for each report
    nodeUrl = genUrl(contextPath, "getYieldCurveForm", "history", "history_ir", "CURRENCY", "TYPE", "QUOTE_DATE", "yCurve");

	name = rb.getString("histRptAction_Node_YieldCurve.txt");

    reportNode = new TreeNode(name, name, nodeUrl);

    reportNode.setDefaultImage(reportImageName);
    reportNode.setTarget("report");
    curvesNode.add(reportNode);

    // Create a TreeNode for each report
    nodeUrl = genUrl(contextPath, "getIrHistForm", "history", "history_ir", "CURRENCY", "TYPE", "MATURITY", "irHist");

	name = rb.getString("histRptAction_Node_IrHistory.txt");
    reportNode = new TreeNode(name, name, nodeUrl);
    reportNode.setDefaultImage(reportImageName);
    reportNode.setTarget("report");
    curvesNode.add(reportNode);

    // The Curves folder starts expanded so its three report links are visible at once.
    curvesNode.setExpanded(true);

    // Add the Risk Factors Node to the Tree Node
    try {

      // get path from parameter sent with request
      String path = request.getParameter("path");
      // only a folder in the user's entity home is listed
      if (!BuildTreeAction.isInUserEntityHome(crSession, path)) {
        throw new IllegalArgumentException("Folder outside the user's entity home: " + path);
      }

      // get fileExt from parameter sent with request
      String fileExt[] = request.getParameterValues("fileExt");

      String[] excludeDirs = request.getParameterValues("exclude_dirs");

      SASSession sasSession = crSession.createIOMSession();
      TreeNode rootNode = null;
      IWorkspace workspace = sasSession.getWorkspace(true);
      IFileService fileService = workspace.FileService();
      // The directory listing is filtered by the fileExt and exclude_dirs request parameters;
      // either may be absent and is passed through as null.
      rootNode = IomFileService.getDirectoryListing(fileService, path, fileExt, excludeDirs, false);
      reportNode = BuildTreeAction.createTreeModel(crSession, rootNode, path);
      // BuildTreeAction.createTreeModel may return null, in which case no Risk Factors node is
      // added.
      if (reportNode != null) {
    	
    	name = rb.getString("histRptAction_Node_RiskFactors.txt");
        // Define a node to hold the Risk Factor Reports Directory Tree
        TreeNode riskFactorsNode = new TreeNode(name);
        resultTree.add(riskFactorsNode);
        riskFactorsNode.add(reportNode);
        riskFactorsNode.setExpanded(true);
        reportNode.setExpanded(true);
      }
    } catch (Exception e) {
      // Any failure while listing the folder is only logged at debug level, so the Curves part of
      // the tree is still returned.
      log.debug("Exception building Risk Factors node for history tree: ", e);
    }

    log.debug("> getTreeModel()");
    return resultTree;
  }

  // - generate a url.
  private String genUrl(String contextPath, String methodName, String libName, String dataSet, String whereVar1, String whereVar2,
      String whereVar3, String rptName) {
    // Builds a tree node link from fixed arguments, appending them unencoded and skipping any null
    // where variable or rptName. For example, the FX history node gets contextPath +
    // "/historyReport.do?method=getFxHistForm&libname=RD_HIST&dataset=history_fx&whereVar=FROM_CUR&whereVar=TO_CUR".
    StringBuffer buf = new StringBuffer(200);
    buf.append(contextPath + "/historyReport.do");
    buf.append("?").append("method").append("=").append(methodName);
    buf.append("&").append("libname").append("=").append(libName);
    buf.append("&").append("dataset").append("=").append(dataSet);
    if (whereVar1 != null) {
      buf.append("&").append("whereVar").append("=").append(whereVar1);
    }
    if (whereVar2 != null) {
      buf.append("&").append("whereVar").append("=").append(whereVar2);
    }
    if (whereVar3 != null) {
      buf.append("&").append("whereVar").append("=").append(whereVar3);
    }
    if (rptName != null) {
      buf.append("&").append("rptName").append("=").append(rptName);
    }
    return buf.toString();
  }

  protected void release(ActionMapping map, ActionForm form, HttpServletRequest request, HttpServletResponse response)
      throws Exception {
    if (log.isDebugEnabled()) {
      log.debug("release called: " + this.getClass().getName());
    }
    // Both results are discarded; request.getSession() creates an HTTP session if the request has
    // none.
    request.getSession();
    CreditRiskSession.getFrom(request);
  }
}
