/*
 * Serves a SAS dataset to a web table view as a Struts action, either read-only with sorting,
 * filtering and paging, or as an editable copy whose changed cells are written back. execute sends
 * release requests to the superclass and table navigation commands to the table action provider. A
 * request naming a file goes through doNewDataset; otherwise the model left in the session drives
 * doExistingDataset. The methods share state through CreditRiskSession keys: the table model under
 * the SortableTableModelAdapter and DataSetTableModel class names, the temporary and source edit
 * names, the edit structure and rptName. Edits only work in order: an editable render must first
 * store the temp name and edit structure, and a later "Changed" request then uses them in
 * changeData.
 */
package com.ralnoro.analytics.risk.erm.actions;

import com.ralnoro.actionprovider.HttpActionProvider;
import com.ralnoro.analytics.risk.erm.BaseCreditRiskAction;
import com.ralnoro.analytics.risk.erm.CreditRiskSession;
import com.ralnoro.analytics.risk.erm.DataSetSummary;
import com.ralnoro.analytics.risk.erm.DataSetTableModel;
import com.ralnoro.analytics.risk.erm.MessageStruct;
import com.ralnoro.analytics.risk.erm.SASSession;
import com.ralnoro.analytics.risk.erm.SessionKeys;
import com.ralnoro.iom.SAS.ILanguageService;
import com.ralnoro.iom.SAS.IWorkspace;
import com.ralnoro.storage.jdbc.JDBCToTableModelAdapter;
import com.ralnoro.swing.models.SortableTableModelAdapter;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;
import javax.swing.table.TableModel;

import org.apache.log4j.Logger;
import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.ActionMessage;

public class RenderDatasetAction extends BaseCreditRiskAction implements SessionKeys
{
  /**
   * CMDID values: "Changed" makes processModifiableDataset apply edits and "Should Edit" builds an
   * editable copy; isNavigation treats these three values as dataset commands, not table
   * navigation.
   */
  public static final String DATA_CHANGED = "Changed";
  public static final String DATA_CHANGED_NOT = "No Change";
  public static final String DATA_SHOULD_BE_EDITED = "Should Edit";
  public static final String HIDDEN_DATA_CMDID = "CMDID";
  /**
   * Per-row hidden fields are indexed from 0, as row_id_N, row_N and orig_row_N, and changeData
   * reads them in that order.
   */
  public static final String HIDDEN_ROW_DATA_PREFIX_FOR_ID_COL = "row_id_";
  public static final String HIDDEN_ROW_DATA_PREFIX = "row_";
  public static final String HIDDEN_ROW_DATA_PREFIX_FOR_ORIG_DATA = "orig_row_";
  public static final String HIDDEN_ROW_NAME_EDIT_FIELD = "ColumnNameEditableField";
  public static final String HIDDEN_ROW_NAME_ID_FIELD = "ColumnNameId";
  /**
   * Session key that execute sets to "true" after a navigation command and removes at the start of
   * every non-release request.
   */
  public static final String RENDER_DATASET_IS_NAV = "render_dataset_is_navigation";
  static Logger log = Logger.getLogger(RenderDatasetAction.class);

  /**
   * HttpSession attribute for the current table view; freeTableViewAndFlushActionProvider removes
   * it and flushes it from the provider.
   */
  static final String RENDER_DATASET_TABLE = "render_dataset_table";

  static final String LIB_NAME = "tmplib";

  /**
   * Applies any submitted edits, rebuilds the model (editable only for "Should Edit"), stores the
   * edit structure and title, and points the table provider back at this request. It returns true
   * only when changeData committed, which makes doNewDataset forward to refreshMain.
   */
  private boolean processModifiableDataset(CreditRiskSession crSession, HttpServletRequest request, String rootFileName, String path, String file, String libName, String rptName, String toplevel)
    throws Exception
  {
    log.debug("< processModifiableDataset()");

    HttpActionProvider tableActionProvider = getTableActionProvider(request);

    // Dumping every parameter with all its values happens only when debug logging is on.
    if (log.isDebugEnabled())
    {
      Enumeration paramNames = request.getParameterNames();
      while (paramNames.hasMoreElements())
      {
        String param = paramNames.nextElement().toString();
        String val = " Param: " + param + " Values: ";
        String[] vals = request.getParameterValues(param);
        for (int i = 0; i < vals.length; ++i)
        {
          val = val + vals[i] + ", ";
        }
        log.debug(val);
      }
    }

    boolean makeNewTable = false;

    // Edits are applied before the model is rebuilt, so the rebuilt view reads the source dataset
    // after changeData has copied the temp data back.
    if ("Changed".equals(request.getParameter("CMDID")))
    {
      freeOldJdbcTableModelAdapter(crSession);
      makeNewTable = changeData(crSession, request);
    }

    DataSetTableModel dsTableModel = null;

    // The old view and adapter are released before a new model is stored under the same session
    // key.
    freeTableViewAndFlushActionProvider(request.getSession(), tableActionProvider);
    freeOldJdbcTableModelAdapter(crSession);

    // Any CMDID other than "Should Edit", including "Changed" after a commit, ends in the
    // read-only view.
    if ("Should Edit".equals(request.getParameter("CMDID")))
    {
      dsTableModel = createEditingDataset(crSession, request, crSession.getConnection(), libName, rootFileName);
    }
    else
    {
      dsTableModel = createReadOnlyDataset(crSession, request, crSession.getConnection(), libName, rootFileName);
    }

    String dsLabel = dsTableModel.getSummary().getDSLabel();
    // A blank label leaves the title as rptName; otherwise it is joined, e.g. "Rates" and label
    // "Q1" give "Rates - Q1".
    if ((dsLabel == null) || (dsLabel.trim().equals("")))
    {
      crSession.put("rptName", rptName);
    }
    else
    {
      crSession.put("rptName", rptName + " - " + dsLabel);
    }

    setupRenderDatasetStruct(crSession, request, libName, rootFileName, dsTableModel);

    // Table actions must come back to this edit mode. A query string is reused as is, e.g.
    // "path=p&file=f" gets rptName appended, while "x=1&rptName=R" already holds "&rptName=" and
    // is left alone; with no query the edit parameters and mod=1 are rebuilt.
    String controllerURL = request.getRequestURL().toString();
    if (request.getQueryString() != null)
    {
      controllerURL = controllerURL + "?" + request.getQueryString();

      if ((controllerURL.indexOf("?rptName=") == -1) && (controllerURL.indexOf("&rptName=") == -1))
      {
        controllerURL = appendNameValuePairToUrl(controllerURL, "rptName", rptName);
      }
    }
    else
    {
      controllerURL = appendNameValuePairToUrl(controllerURL, "path", path);
      controllerURL = appendNameValuePairToUrl(controllerURL, "file", file);
      controllerURL = appendNameValuePairToUrl(controllerURL, "rptName", rptName);
      controllerURL = appendNameValuePairToUrl(controllerURL, "libname", libName);
      controllerURL = appendNameValuePairToUrl(controllerURL, "mod", "1");
      if ((toplevel != null) && (toplevel.equals("true")))
      {
        controllerURL = appendNameValuePairToUrl(controllerURL, "toplevel", "true");
      }
    }
    tableActionProvider.setControllerURL(controllerURL);

    log.debug("> processModifiableDataset()");
    return makeNewTable;
  }

  /**
   * Shows the dataset read-only, with a controller URL that carries only rptName and toplevel, so
   * later table commands arrive without path and file and take the navigation or existing-dataset
   * route in execute.
   */
  private void processReadOnlyDataset(CreditRiskSession crSession, HttpServletRequest request, String rootFileName, String path, String file, String libName, String rptName, String toplevel)
    throws Exception
  {
    log.debug("< processReadOnlyDataset()");
    Connection sas_JDBCConnection = crSession.getConnection();

    HttpActionProvider tableActionProvider = getTableActionProvider(request);

    freeTableViewAndFlushActionProvider(request.getSession(), tableActionProvider);
    freeOldJdbcTableModelAdapter(crSession);

    // No CMDID handling here: a read-only request never applies edits.
    DataSetTableModel dsTableModel = createReadOnlyDataset(crSession, request, sas_JDBCConnection, libName, rootFileName);

    String dsLabel = dsTableModel.getSummary().getDSLabel();
    if ((dsLabel == null) || (dsLabel.trim().equals("")))
    {
      crSession.put("rptName", rptName);
    }
    else
    {
      crSession.put("rptName", rptName + " - " + dsLabel);
    }

    String controllerURL = request.getContextPath() + "/renderdataset.do?";

    if ((toplevel != null) && (toplevel.equals("true")))
    {
      // E.g. toplevel "true" and rptName "R" give the context path plus
      // "/renderdataset.do?toplevel=true&rptName=R".
      controllerURL = controllerURL + "toplevel" + "=" + "true" + "&";
    }

    controllerURL = controllerURL + "rptName" + "=" + rptName;

    tableActionProvider.setControllerURL(controllerURL);

    log.debug("> processReadOnlyDataset()");
  }

  /**
   * Submits a SAS DATA step through the workspace language service that creates or replaces dst
   * with every row read from src by the SET statement.
   */
  private void copyDataset(CreditRiskSession crSession, String src, String dst)
    throws Exception
  {
    log.debug("< copyDataset()");
    ILanguageService ils = crSession.createIOMSession().getWorkspace(true).LanguageService();
    ils.Submit("data " + dst + "; set " + src + "; run;");
    log.debug("> copyDataset()");
  }

  /**
   * Copies the source to a WORK dataset named "EditDs_" plus the current milliseconds and builds
   * the model and a read-only JDBC adapter over that copy. Cell changes are not made through the
   * adapter; changeData updates the copy with SQL and then copies it back to the source whose name
   * is stored here.
   */
  private DataSetTableModel createEditingDataset(CreditRiskSession crSession, HttpServletRequest request, Connection sas_JDBCConnection, String libName, String rootFileName)
    throws Exception
  {
    log.debug("< createEditingDataset()");
    // \w accepts only letters, digits and underscore, so "lib.ds" passes while a name with a
    // space, a semicolon or a third level is rejected.
    String srcDsName = libName + "." + rootFileName;
    // the name goes into the submitted code, so only a plain two-level name is taken
    if (!srcDsName.matches("\\w+\\.\\w+"))
    {
      throw new IllegalArgumentException("Invalid dataset name: " + srcDsName);
    }
    String tmpName = "EditDs_" + System.currentTimeMillis();
    copyDataset(crSession, srcDsName, tmpName);
    DataSetTableModel dsTableModel = new DataSetTableModel("WORK", tmpName, true, request.getLocale(), true);
    log.debug("Init'ing table");
    dsTableModel.init(sas_JDBCConnection);
    log.debug("Making model adapter");
    JDBCToTableModelAdapter jdbcTableModel = new JDBCToTableModelAdapter(sas_JDBCConnection, dsTableModel.getQueryString());

    jdbcTableModel.setReadOnly(true);

    // Stored under the same key as the read-only wrapper, so freeOldJdbcTableModelAdapter can
    // later close it.
    crSession.put(SortableTableModelAdapter.class.getName(), jdbcTableModel);
    crSession.put("datasetEditDsNameTmp", tmpName);

    crSession.put("datasetEditDsNameSrc", srcDsName);

    log.debug("> createEditingDataset()");
    return dsTableModel;
  }

  /**
   * Builds a model over the dataset itself, runs its query and wraps it in a case-sensitive
   * sortable adapter with one comparator per column taken from the model's formats. The edit names
   * are cleared first, so no earlier editable render leaves a copy-back target in the session.
   */
  private DataSetTableModel createReadOnlyDataset(CreditRiskSession crSession, HttpServletRequest request, Connection sas_JDBCConnection, String libName, String rootFileName)
    throws Exception
  {
    log.debug("< createReadOnlyDataset()");

    freeOldEditableRefs(crSession);

    DataSetTableModel dsTableModel = new DataSetTableModel(libName, rootFileName, true, request.getLocale(), false);
    dsTableModel.init(sas_JDBCConnection);

    dsTableModel.prepareAndExecuteQuery(sas_JDBCConnection);

    FixSortTableModel fixSortTM = new FixSortTableModel(dsTableModel);
    fixSortTM.setCaseSensitive(true);
    for (int i = 0; i < dsTableModel.getColumnCount(); i++)
    {
      log.debug("D setting up column comparator for col " + String.valueOf(i));
      log.debug(dsTableModel.getColumnName(i));
      fixSortTM.setColumnComparator(dsTableModel.getColumnName(i), dsTableModel.getFormatComparator(i));
    }

    // The wrapper is not a JDBCToTableModelAdapter, so freeOldJdbcTableModelAdapter leaves it in
    // place.
    crSession.put(SortableTableModelAdapter.class.getName(), fixSortTM);

    // execute reads this key to pick doExistingDataset. Only this method stores it, so after an
    // editable render the last read-only model stays here.
    crSession.put(DataSetTableModel.class.getName(), dsTableModel);
    log.debug("> createReadOnlyDataset()");
    return dsTableModel;
  }

  /**
   * Runs the model's query once to read column metadata, fixing the id as the first column and the
   * editable field as the last. With no rows the metadata is never read and the struct is stored
   * without these values set.
   */
  private RenderDatasetStruct setupRenderDatasetStruct(CreditRiskSession crSession, HttpServletRequest request, String libName, String rootFileName, DataSetTableModel dsTableModel)
    throws Exception
  {
    RenderDatasetStruct rds = new RenderDatasetStruct();

    Connection sas_JDBCConnection = crSession.getConnection();
    // scroll-insensitive, read-only result set
    Statement stateRO = sas_JDBCConnection.createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);

    ResultSet rs = stateRO.executeQuery(dsTableModel.getQueryString());

    if (rs.next())
    {
      ResultSetMetaData rsMeta = rs.getMetaData();

      // first column is the id, last column is the editable field
      rds.setModelIndexId(0);
      // Model indexes start at 0 and JDBC columns at 1, hence the +1 below: with 5 columns the id
      // is index 0 (JDBC 1) and the editable field is index 4 (JDBC 5).
      rds.setModelIndexEditableField(rsMeta.getColumnCount() - 1);

      rds.setColumnLabelId(rsMeta.getColumnLabel(rds.getModelIndexId() + 1));
      rds.setColumnLabelEditableField(rsMeta.getColumnLabel(rds.getModelIndexEditableField() + 1));

      rds.setColumnNameId(rsMeta.getColumnName(rds.getModelIndexId() + 1));
      rds.setColumnNameEditableField(rsMeta.getColumnName(rds.getModelIndexEditableField() + 1));
    }

    rs.close();
    stateRO.close();

    crSession.put("datasetEditStructure", rds);
    return rds;
  }

  /**
   * Walks the submitted rows, updates each changed cell in the temp dataset by its id, then
   * commits and copies the temp dataset over the source. It returns true when any row differed.
   * Without an edit structure in the session nothing is read and false is returned.
   */
  private boolean changeData(CreditRiskSession crSession, HttpServletRequest request)
    throws Exception
  {
    int i = 0;
    boolean doCommit = false;
    String tmpDsName = null;

    String el = null;
    String idColVal = null;
    // String.valueOf turns a missing parameter into "null", which the loop condition treats as the
    // end.
    String elOrig = String.valueOf(request.getParameter("orig_row_" + i));

    RenderDatasetStruct rds = (RenderDatasetStruct)crSession.get("datasetEditStructure");
    if (rds == null)
    {
      log.debug("No dataset edit structure available; nothing to update");
      return false;
    }

    String colNameEditedField = rds.getColumnNameEditableField();
    String colNameIdField = rds.getColumnNameId();

    Connection sas_JDBCConnection = null;
    Statement state = null;

    // Indexes must run from 0 with no gaps: the first missing or empty orig_row_N ends the walk.
    while ((!elOrig.equals("null")) && (elOrig.length() > 0))
    {
      el = String.valueOf(request.getParameter("row_" + i));

      // Values are compared trimmed, so changes only in leading or trailing spaces are not treated
      // as edits.
      if (!el.trim().equals(elOrig.trim()))
      {
        try
        {
          idColVal = String.valueOf(request.getParameter("row_id_" + i));
          // The statement and temp name are obtained on the first changed row only, so a
          // submission with no changes never touches the connection.
          if (state == null)
          {
            freeOldJdbcTableModelAdapter(crSession);
            sas_JDBCConnection = crSession.getConnection();
            state = sas_JDBCConnection.createStatement();
            tmpDsName = String.valueOf(crSession.get("datasetEditDsNameTmp"));
          }

          // Single quotes are doubled, so a value O'Brien for id 7 becomes Set col = 'O''Brien'
          // Where id = '7'.
          String sql = "Update " + tmpDsName + " Set " + colNameEditedField + " = " + "'" + el.replace("'", "''") + "'" + " Where " + colNameIdField + " = " + "'" + idColVal.replace("'", "''") + "'";

          log.debug("Executing sql: " + sql);

          state.executeUpdate(sql);
          log.debug("Finished sql");
        }
        catch (SQLException e)
        {
          log.debug("SQL Exception while updating the dataset: ", e);
          String errMsg = MessageFormat.format(crSession.getRB().getString("errors.updatedatasetsqlexception.fmt"), new Object[] { e });

          String titleMsg = crSession.getRB().getString("common.title.err.txt");
          String iconUrl = request.getContextPath() + "/images/risk/MessageError.gif";

          // A failed row stores an error message and the loop goes on; each later failure replaces
          // it, so only the last message remains.
          crSession.put("messageStructure", new MessageStruct(titleMsg, errMsg, iconUrl, "errorMessageBox", 0L));
        }

        doCommit = true;
      }

      ++i;
      elOrig = String.valueOf(request.getParameter("orig_row_" + i));
    }

    if (state != null)
    {
      state.close();
    }

    // The commit comes before the copy so that the DATA step reads the updated temp dataset.
    if (doCommit)
    {
      log.debug("Committing changes");

      sas_JDBCConnection.commit();

      copyDataset(crSession, tmpDsName, String.valueOf(crSession.get("datasetEditDsNameSrc")));

      // The edit names are dropped once copied back, so a repeated submission finds no temp name
      // to update.
      freeOldEditableRefs(crSession);

      crSession.remove("_DomesticCurrency");

      freeOldJdbcTableModelAdapter(crSession);

      log.debug("Committed changes");
    }

    return doCommit;
  }

  /**
   * Removes the stored table view and flushes it from the provider; without a stored view nothing
   * happens.
   */
  private void freeTableViewAndFlushActionProvider(HttpSession session, HttpActionProvider actionProvider)
    throws Exception
  {
    log.debug("< freeTableViewAndFlushActionProvider()");

    Object tv = session.getAttribute("render_dataset_table");

    if (tv != null)
    {
      log.debug("Removing old table view");
      session.removeAttribute("render_dataset_table");

      actionProvider.flush(tv);
    }
    log.debug("> freeTableViewAndFlushActionProvider()");
  }

  /**
   * Acts only on a JDBCToTableModelAdapter and leaves read-only wrappers alone. Failures are
   * logged, not thrown, and the removal sits in finally so a failed close still clears the session
   * entry.
   */
  public static void freeOldJdbcTableModelAdapter(CreditRiskSession crSession)
  {
    Object model = crSession.get(SortableTableModelAdapter.class.getName());

    if (model instanceof JDBCToTableModelAdapter)
    {
      log.debug("Removing old table model");
      try
      {
        ((JDBCToTableModelAdapter)model).close();
      }
      catch (Exception e)
      {
        log.debug("Exception closing the dataset model: ", e);
      }
      finally
      {
        try
        {
          crSession.remove(SortableTableModelAdapter.class.getName());
        }
        catch (Exception e)
        {
          log.debug("Exception removing the dataset model: ", e);
        }
      }
    }
  }

  /**
   * Clears both edit names; errors are logged and swallowed.
   */
  public static void freeOldEditableRefs(CreditRiskSession crSession)
  {
    try
    {
      crSession.remove("datasetEditDsNameTmp");
      crSession.remove("datasetEditDsNameSrc");
    }
    catch (Exception e)
    {
      log.debug("Error freeing old editable table references.", e);
    }
  }

  /**
   * Navigation means the superclass says so or CMDID holds any other non-empty value; an absent or
   * empty CMDID and the three dataset commands stay with this action.
   */
  @Override
  protected boolean isNavigation(HttpServletRequest request)
    throws Exception
  {
    if (super.isNavigation(request))
    {
      return true;
    }
    String val = request.getParameter("CMDID");
    if ((val == null) || (val.length() == 0) || ("Changed".equals(val)) || ("No Change".equals(val)) || ("Should Edit".equals(val)))
    {
      return false;
    }
    return true;
  }

  /**
   * Dispatches in order: release, table navigation, a new dataset named in the request, then the
   * model already in the session.
   */
  @Override
  public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response)
    throws Exception
  {
    log.debug("< execute()");

    ActionForward forward = null;
    ActionForward forwardSuper = null;

    CreditRiskSession crSession = CreditRiskSession.getFrom(request);

    if (isRelease(request))
    {
      forwardSuper = super.execute(mapping, form, request, response);
      forward = forwardSuper;

      log.debug("> execute()");
      return forward;
    }

    // Cleared first so the flag only reflects the current request.
    crSession.remove("render_dataset_is_navigation");

    if (isNavigation(request))
    {
      log.debug(" isNavigation() is true");
      HttpActionProvider tableActionProvider = getTableActionProvider(request);

      // The provider writes to the response writer, and the request is still forwarded to
      // viewDataset.
      tableActionProvider.executeCommand(request, response, response.getWriter());

      crSession.put("render_dataset_is_navigation", "true");

      forward = mapping.findForward("viewDataset");

      log.debug("> execute()");

      return forward;
    }

    // Opens the SAS session and connection as a side effect and throws for a folder outside the
    // user's entity home; doNewDataset calls it again.
    String requestedFile = getRequestedFileName(request);

    log.debug("execute: requestedFile is " + requestedFile);

    DataSetTableModel previousDatasetTableModel = (DataSetTableModel)crSession.get(DataSetTableModel.class.getName());

    if (requestedFile != null)
    {
      log.debug("doing new dataset");
      forward = doNewDataset(mapping, form, request, response);
    }
    else if (previousDatasetTableModel != null)
    {
      log.debug("doing existing dataset");
      forward = doExistingDataset(previousDatasetTableModel, mapping, form, request, response);
    }
    else
    {
      log.error("Not enough info to create new dataset, and no previously existing dataset. Returning superclass forward.");

      // forwardSuper is only set on the release branch, so here it is null.
      forward = forwardSuper;
    }

    log.debug("> execute()");
    return forward;
  }

  /**
   * Handles filter, count and paging requests on the model already in the session, and re-runs its
   * query only when the form came from the view page. Each filter row N sends whereVarN,
   * whereValNText and whereOperatorN, and rows "_blank_" or absent are skipped.
   */
  private ActionForward doExistingDataset(DataSetTableModel previousDatasetTableModel, ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response)
    throws Exception
  {
    log.debug("< doExistingDataset()");
    ActionForward forward = null;

    CreditRiskSession crSession = CreditRiskSession.getFrom(request);
    boolean cancelFilter = request.getParameter(RenderDatasetAction.class.getName() + ".cancelFilter") != null;

    if ((cancelFilter) && (previousDatasetTableModel != null))
    {
      log.debug("cancelFilter invoked");
      previousDatasetTableModel.reset(crSession.getConnection());
      forward = mapping.findForward("viewDataset");
      log.debug("> doExistingDataset()");
      return forward;
    }
    if ((!cancelFilter) && (previousDatasetTableModel != null))
    {
      DataSetSummary summary = previousDatasetTableModel.getSummary();

      Integer numWhereFields = (Integer)crSession.get(RenderDatasetAction.class.getName() + ".numWhereFields");

      if (numWhereFields == null)
      {
        // A filter page starts with three where rows until incrementNumWhereFields adds more.
        numWhereFields = new Integer(3);
        crSession.put(RenderDatasetAction.class.getName() + ".numWhereFields", numWhereFields);
      }

      if (request.getParameter("view_dataset_filter") != null)
      {
        forward = mapping.findForward("view_dataset_filter");
        log.debug("> doExistingDataset()");
        return forward;
      }
      if (request.getParameter("doCount") != null)
      {
        summary.countRows(crSession.getConnection());
        forward = mapping.findForward("viewDataset");
        log.debug("> doExistingDataset()");
        return forward;
      }

      boolean stayOnFilterPage = false;
      // The raised count already applies to this request's loop, and the user stays on the filter
      // page.
      if (request.getParameter("incrementNumWhereFields") != null)
      {
        stayOnFilterPage = true;
        int numWF = numWhereFields.intValue();
        numWF++;
        numWhereFields = new Integer(numWF);
        crSession.put(RenderDatasetAction.class.getName() + ".numWhereFields", numWhereFields);
      }

      String startRowString = request.getParameter("startRow");
      log.debug("startRowString is " + startRowString);
      if (startRowString != null)
      {
        // A non-numeric startRow makes Integer.valueOf throw NumberFormatException.
        Integer startRow = Integer.valueOf(startRowString);
        log.debug("Setting start row number to " + startRow);
        previousDatasetTableModel.getSummary().setStartRowNumber(startRow);
      }

      List whereVars = new ArrayList();
      List whereOps = new ArrayList();
      List whereVals = new ArrayList();
      List analyVars = new ArrayList();
      List classVars = new ArrayList();

      // E.g. whereVar0=A with text "5" and no operator, whereVar1=B with no text, and
      // whereVar2=_blank_ give where vars [A], values ["5"], operators ["="], class vars [A] and
      // analysis vars [B].
      for (int i = 0; i < numWhereFields.intValue(); i++)
      {
        String whereVar = request.getParameter("whereVar" + i);
        if ((whereVar != null) && (!whereVar.equals("_blank_")))
        {
          String varValueQuery = request.getParameter("findPossibleValues" + i);
          if (varValueQuery != null)
          {
            stayOnFilterPage = true;
            previousDatasetTableModel.findPossibleValues(whereVar, request, response, true);
          }

          // The first chosen variable becomes the class variable and the rest analysis variables,
          // even those later dropped from the where list.
          if (classVars.size() == 0)
          {
            classVars.add(whereVar);
          }
          else
          {
            analyVars.add(whereVar);
          }
          whereVars.add(whereVar);

          if (request.getParameter("whereVal" + i + "Text") != null)
          {
            String whereVal = request.getParameter("whereVal" + i + "Text").trim();

            if (whereVal.equals(""))
            {
              whereVars.remove(whereVar);
            }
            else
            {
              whereVals.add(whereVal);

              String whereOp = request.getParameter("whereOperator" + i);

              if (whereOp != null)
              {
                whereOps.add(whereOp);
              }
              else
              {
                whereOps.add("=");
              }
            }
          }
          else
          {
            log.debug("whereVar" + i + "=" + whereVar + " is present, but not corresponding whereVal");

            whereVars.remove(whereVar);
          }
        }
      }

      previousDatasetTableModel.setWhereVars(whereVars);
      summary.setWhereOperators(whereOps);
      previousDatasetTableModel.setWhereVals(whereVals);

      // With no variable chosen, empty arrays are passed instead of the lists.
      int numVars = analyVars.size() + classVars.size();
      if (numVars > 0)
      {
        log.debug("About to set analysis vars and class vars on DSTM");
        previousDatasetTableModel.setAnalysisVars(analyVars);
        previousDatasetTableModel.setClassificationVars(classVars);
      }
      else
      {
        log.debug("No columns selected by user to display");

        previousDatasetTableModel.setAnalysisVars(new String[0]);
        previousDatasetTableModel.setClassificationVars(new String[0]);
      }

      // Only displayColumns=all forces every column into the query; any other value turns that
      // off.
      String displayColumnSwitch = request.getParameter("displayColumns");
      if ((displayColumnSwitch != null) && (displayColumnSwitch.equals("all")))
      {
        log.debug("resetting query columns returned prior to execution");
        summary.setForceSelectAllColumns(true);
      }
      else
      {
        summary.setForceSelectAllColumns(false);
      }

      List finalWhereVals = summary.getWhereVars();
      List finalWhereOps = summary.getWhereOperators();
      // The size check skips variables without an operator; an operator that needs character data
      // on a non-character column stops here.
      for (int i = 0; i < finalWhereVals.size(); ++i)
      {
        if ((finalWhereOps.size() > i) && (DataSetSummary.isCharacterDataRequired((finalWhereOps.get(i).toString()))) && (!summary.isCharacterData(finalWhereVals.get(i).toString())))
        {
          String colLabel = summary.getVariableDef(finalWhereVals.get(i).toString()).getLabel();
          ActionMessage error1 = new ActionMessage("errors.wherequery.operator.requires.character.data.fmt", colLabel);

          ActionErrors errors = new ActionErrors();
          errors.add("org.apache.struts.action.GLOBAL_MESSAGE", error1);
          saveErrors(request, errors);

          // Returns to the filter page with a global Struts error before any query runs.
          return mapping.findForward("view_dataset_filter");
        }
      }

      if (stayOnFilterPage)
      {
        forward = mapping.findForward("view_dataset_filter");
      }
      else
      {
        forward = mapping.findForward("viewDataset");

        if ((request.getParameter("fromViewDataSet") != null) && (!stayOnFilterPage))
        {
          // The query runs only when the request carries fromViewDataSet, so other submissions
          // only change the stored criteria.
          previousDatasetTableModel.prepareAndExecuteQuery(crSession.getConnection());
        }
      }
    }

    log.debug("> doExistingDataset()");
    return forward;
  }

  /**
   * Resolves the dataset name from either path and file, which must lie in the user's entity home
   * and whose library comes from getDynLibNameForPath, or libname and file, whose path is looked
   * up only for logging. Returns file cut at the last char 46, or null when neither pair is given;
   * without that char, lastIndexOf gives -1 and substring throws.
   */
  private String getRequestedFileName(HttpServletRequest request) throws Exception
  {
    log.debug("< getRequestedFileName()");

    CreditRiskSession crSession = CreditRiskSession.getFrom(request);
    SASSession sasSession = crSession.createIOMSession();

    IWorkspace workspace = sasSession.getWorkspace(true);

    crSession.getConnection();

    String path = null;
    String file = null;
    String libName = null;

    path = request.getParameter("path");
    file = request.getParameter("file");
    libName = request.getParameter("libname");

    String rootFileName = null;

    if ((path != null) && (file != null))
    {
      log.debug("path = " + path + "; file = " + file);
      // only a folder in the user's entity home is taken as a library
      if (!BuildTreeAction.isInUserEntityHome(crSession, path))
      {
        throw new IllegalArgumentException("Folder outside the user's entity home: " + path);
      }
      rootFileName = file.substring(0, file.lastIndexOf(46));
      libName = crSession.getDynLibNameForPath(path);
    }
    else if ((libName != null) && (file != null))
    {
      log.debug("libName = " + libName + "; file = " + file);
      String libPath = crSession.getPathForPermLibName(libName, workspace);
      log.debug("lib path = " + libPath);
      rootFileName = file.substring(0, file.lastIndexOf(46));
    }

    log.debug("> getRequestedFileName()");
    return rootFileName;
  }

  /**
   * Opens a dataset named in the request. A null root name throws ServletException, rptName falls
   * back to the file parameter, and mod "1" picks the editable flow, switching the forward to
   * refreshMain after a commit.
   */
  private ActionForward doNewDataset(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response)
    throws Exception
  {
    ActionForward forward = mapping.findForward("viewDataset");

    CreditRiskSession crSession = CreditRiskSession.getFrom(request);

    String path = null;
    String file = null;
    String libName = null;
    String mod = null;
    String rptName = null;
    String toplevel = null;

    path = request.getParameter("path");
    file = request.getParameter("file");
    libName = request.getParameter("libname");
    mod = request.getParameter("mod");
    rptName = request.getParameter("rptName");
    toplevel = request.getParameter("toplevel");

    String rootFileName = getRequestedFileName(request);

    if (rootFileName == null)
    {
      String msg = "rootFile is null: " + path + "," + file + "," + libName;
      log.error(msg);

      throw new ServletException(msg);
    }

    if (rptName == null)
    {
      log.debug("rptName is null");

      rptName = file;
    }

    if ("1".equals(mod))
    {
      log.debug(" a: dataset is to be modified!");

      if (processModifiableDataset(crSession, request, rootFileName, path, file, libName, rptName, toplevel))
      {
        forward = mapping.findForward("refreshMain");
      }

    }
    else
    {
      log.debug(" b: dataset is NOT to be modified.");

      processReadOnlyDataset(crSession, request, rootFileName, path, file, libName, rptName, toplevel);
    }

    return forward;
  }

  /**
   * Only logs; the session state set up by this action is left in place.
   */
  @Override
  protected void release(ActionMapping map, ActionForm form, HttpServletRequest request, HttpServletResponse response)
    throws Exception
  {
    if (log.isDebugEnabled())
    {
      log.debug("release called: " + getClass().getName());
    }
  }

  /**
   * Sortable adapter used for the read-only view, adding removeSorting to empty the sorted-column
   * and direction arrays.
   */
  private static class FixSortTableModel extends SortableTableModelAdapter
  {
    private static final long serialVersionUID = 1L;

    public FixSortTableModel(TableModel tm)
    {
      super(tm);
    }

    // clears all sort columns and directions
    public void removeSorting()
    {
      this.sortedDirections = new int[0];
      this.sortedColumns = new String[0];
    }
  }
}
