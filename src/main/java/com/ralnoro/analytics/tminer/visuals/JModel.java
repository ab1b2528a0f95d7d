package com.ralnoro.analytics.tminer.visuals;

import com.ralnoro.analytics.eminer.MiningProject;
import com.ralnoro.analytics.eminer.MiningServerException;
import com.ralnoro.analytics.eminer.MiningWorkspace;
import com.ralnoro.analytics.eminer.Utility;
import com.ralnoro.analytics.eminer.visuals.ExceptionHandler;
import com.ralnoro.analytics.eminer.visuals.Main;
import com.ralnoro.analytics.eminer.visuals.actions.NodeAction;
import com.ralnoro.analytics.eminer.visuals.actions.WorkspaceAction;

import java.rmi.RemoteException;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.table.AbstractTableModel;

import org.apache.log4j.Logger;

/**
 * TMModel that wraps a JDBC ResultSet object. Contains some generic methods and
 * members for the JDBC ResultSet object.
 */
public abstract class JModel extends AbstractTableModel implements SortableTable,
                                                                   TMModel,
                                                                   ServerDataChangedListener {

  protected ResultSet m_resultSet;

  protected ResultSetMetaData m_rsMetaData;

  protected int m_numRows;

  /* This value is stored for best performance when looking for the id values in the queries */
  protected int m_idVariableColumnIndex;

  private MiningProject m_activeProject;

  private int m_numCols;

  protected String m_filterListName;

  protected String m_findSimilarListName;

  protected TMViewerRegistry TMViewManager;

  protected int MODEL_TYPE;

  /** Determines the XML SQL information for this model */
  protected TMXMLData xmlData;

  /* determines which column in the table has been selected for find operation */
  protected int findColumn;

  /* holds the previous find term */
  protected String m_perviousFindTerm;
  
  protected static Exception m_rescoreexception;

  private static Logger logger = Logger.getLogger(JModel.class);

  /**
   * Creates a new <code>JModel</code> from the given XML SQL information.
   *
   * @param modelData XML SQL information for this model.
   */
  public JModel(TMXMLData modelData) throws Exception {
    xmlData = modelData;
    TMViewManager=TMViewerRegistry.getInstance();
    m_activeProject=Main.getActiveProject();
  }

  /**
   * Sets member variables based on data in model. If overriding this function, call it before doing anything
   * else that depends on its results.
   */
  protected void synchronizeMemberVariables() throws Exception {
    // Order matters here. The metadata must be read first, because the column count comes from it.
    // m_numCols must be set before the id lookup, because that lookup scans getColumnCount(). If
    // the id column is missing, the exception stops the method before listeners are notified.
    m_rsMetaData = this.m_resultSet.getMetaData();
    m_numCols = m_rsMetaData.getColumnCount();
    setIdVariableColumnIndex();
    logger.debug("Before calling firetableupdate ");
    fireTableUpdate();
    logger.debug("After calling firetableupdate ");
  }

  protected void fireTableUpdate() {
    try {
      // Structure is announced before data, so views rebuild their columns before rereading rows.
      // Any failure from listeners is only logged and is not passed to the caller.
      fireTableStructureChanged();
      fireTableDataChanged();
    }
    catch (Exception e) {
      logger.debug(e.getMessage());
    }
  }

  public void addTMModelListener(TMModelListener l) {
    this.listenerList.add(TMModelListener.class, l);
  }

  public void removeTMModelListener(TMModelListener l) {
    this.listenerList.remove(TMModelListener.class, l);
  }

  public void fireTMViewerRefreshed(boolean success) {
    TMModelRefreshedEvent tre = new TMModelRefreshedEvent(this, success);
    Object[] listeners = listenerList.getListenerList();
    // listenerList stores flat pairs of (class, listener). The loop walks backwards in steps of 2,
    // so listeners added last are notified first.
    for (int i = listeners.length - 2; i >= 0; i -= 2) {
      if (listeners[i] == TMModelListener.class) {
        ((TMModelListener) listeners[i + 1]).tmViewerRefreshed(tre);
      }
    }
  }

  /**
   * Retrieves data from the <code>ResultSet</code> at (<code>row</code>,
   * <code>col</code>)
   *
   * @param row row of the <code>ResultSet</code>
   * @param col col of the <code>ResultSet</code>
   * @return the value of the element at (<code>row</code>, <code>col</code>)
   *         in <code>ResultSet</code>
   */
  public Object getValueAt(int row, int col) {
    if (this.m_resultSet == null) {
      return null;
    }
    try {
      // JDBC rows and columns are 1-based and table indices are 0-based, so table cell (0, 2)
      // reads result-set row 1, column 3. The cursor is moved only when it is not already on that
      // row, so reading several cells of one row positions it once.
      if (this.m_resultSet.getRow() != (row + 1)) {
        this.m_resultSet.absolute(row + 1);
      }
      Object o = this.m_resultSet.getObject(col + 1);
      // String values come back trimmed, except a value that is exactly one space, which is
      // returned unchanged. Any failure while moving the cursor or reading returns null instead of
      // throwing.
      if (o instanceof String && !o.toString().equalsIgnoreCase(" ")) {
        Object value = (o.toString()).trim();
        return value;
      }
      else {
        return o;
      }
    }
    catch (Exception e) {
      return null;
    }
  }

  /**
   * Maps a SQL type to its null display value: INTEGER gives -1, DOUBLE gives Utility.NAN, VARCHAR
   * gives ".", and any other type gives null.
   */
  private Object getNullDisplayValue(int type) throws TMModelException {
    Object value = null;
    switch (type) {
      case java.sql.Types.INTEGER:
        value = new Integer("-1");
        return value;

      case java.sql.Types.DOUBLE:
        value = Utility.NAN;
        return value;

      case java.sql.Types.VARCHAR:
        value = ".";
        return value;

      default:
        return null;
    }
  }

  /**
   * @see javax.swing.table.TableModel#getColumnCount()
   */
  public int getColumnCount() {
    return m_numCols;
  }

  /**
   * @see javax.swing.table.TableModel#getRowCount()
   */
  public int getRowCount() {
    return m_numRows;
  }

  /**
   * @see javax.swing.table.TableModel#getColumnName(int)
   */
  public String getColumnName(int c) {
    String m_colName;
    try {
      // Metadata columns are 1-based. If reading the name fails, the localized no-label text is
      // returned instead.
      m_colName = m_rsMetaData.getColumnName(c + 1);
    }
    catch (Exception e) {
      TextMiningUtility.logStackTrace(e);
      m_colName = TabularView.RB_2.getString("properties.tm.jmodel.nolabel.txt");
    }
    return m_colName;

  }

  /**
   * Retrieves the label of the column at index <code>c</code>.
   */
  public String getColumnLabel(int c) {
    String colLabel;
    try {
      colLabel = m_rsMetaData.getColumnLabel(c + 1);
    }
    catch (Exception e) {
      TextMiningUtility.logStackTrace(e);
      colLabel = "";
    }
    return colLabel;

  }

  /**
   * @see javax.swing.table.TableModel#getColumnClass(int)
   */
  public Class getColumnClass(int c) {
    try {
      // The metadata is reread from the current result set on every call, so the class always
      // follows the latest query. Any failure returns null.
      m_rsMetaData = m_resultSet.getMetaData();
      if (m_rsMetaData.getColumnType(c + 1)== java.sql.Types.DOUBLE) {
        return Double.class;
      }
      else if (m_rsMetaData.getColumnType(c + 1)== java.sql.Types.INTEGER) {
        return Integer.class;
      }
      else if (m_rsMetaData.getColumnType(c + 1)== java.sql.Types.VARCHAR) {
        return String.class;
      }
      else {
        return super.getColumnClass(c + 1);
      }
    }
    catch (Exception e) {
      return null;
    }
  }

  /**
   * @see javax.swing.table.TableModel#isCellEditable(int, int)
   */
  public boolean isCellEditable(int row, int col) {
    return false;
  }

  public boolean isVariableExists(String variableName) throws SQLException {
    for (int i = 0; i < this.getColumnCount(); i++) {
      if (this.getColumnName(i).equalsIgnoreCase(variableName.trim())) {
        return true;
      }
    }
    return false;
  }

  protected void refresh() throws TMModelException {
    try {
   String wip_scaledown = System.getProperty("em.wip.scaledown");
   boolean isWipScaleDown = "Y".equalsIgnoreCase(wip_scaledown);
      // The row count comes from its own query. Its first column is read as a double and cast to
      // int, for example 1234.0 becomes 1234. That result set is closed before the data query is
      // opened, and m_numRows is set before listeners are fired, so they see the new count.
      String query = xmlData.getRowCountQuery();
      if (m_resultSet != null) {
        m_resultSet.close();
      }
      MiningWorkspace ws = WorkspaceAction.getWorkspace();
      m_resultSet = ws.submitSQLQuery(query);
      m_resultSet.next();
      m_numRows = (int) m_resultSet.getDouble(1);
      m_resultSet.close();
      
      m_resultSet = ws.submitSQLQuery(xmlData.getSQL());
      
      // The fetch size is capped at 50 rows only when the driver reports more than 50; smaller
      // sizes are kept. When the system property em.wip.scaledown is "Y" (case-insensitive), no
      // cap is applied.
      if (!isWipScaleDown && m_resultSet.getFetchSize() > 50) {
        m_resultSet.setFetchSize(50);
      }
      synchronizeMemberVariables();
    }
    catch (Exception e) {
      // On any failure the current result set is closed and the reference cleared. The cause is
      // then rethrown as TMModelException, carrying the dataset name.
      this.unLock();
      TextMiningUtility.logStackTrace(e);
      throw new TMModelException(e.getMessage(), xmlData.getDatasetName());
    }
  }

  /**
   * Sets idVariableColumnIndex using the name of the Id column of the dataset corresponding to this model.
   */
  public void setIdVariableColumnIndex() throws Exception {
    String idVariable = xmlData.getId();

    m_idVariableColumnIndex = getVariableColumnIndex(idVariable);
    // A missing id column is fatal, because row-to-key conversion and the filter and find-similar
    // lists all read the id column.
    if (m_idVariableColumnIndex == -1) {
      String dsnull = MessageFormat.format(TabularView.RB_2.getString("exceptions.gui.jmodel.idnull"), new
                                           Object[] {this.getClass().getName()});
      throw new TMModelException(dsnull, this.xmlData.getDatasetName());
    }
  }

  /**
   * @return index of the ID variable in the dataset of the model.
   */
  public int getIdVariableColumnIndex() {
    return m_idVariableColumnIndex;
  }

  /**
   * Close the local <code>ResultSet</code> and set the reference to null.
   */
  public void close() {
    try {
      if (this.m_resultSet != null) {
        this.m_resultSet.close();
        this.m_resultSet = null;
      }
    }
    catch (SQLException sqle) {
      logger.debug(sqle.getMessage());
      TextMiningUtility.handleException(sqle);
    }
  }

  /**
   * Retrieves the index of the variable <code>variableName</code> in this
   * model. Returns -1 if the variable does not exist
   *
   * @param variableName Name of the variable
   * @return variable index if the variable is present else return -1
   */
  public int getVariableColumnIndex(String variableName) {
    try {
      for (int i = 0; i < this.getColumnCount(); i++) {
        // Both names are trimmed and compared ignoring case, and the first match wins. Failures
        // are reported through ExceptionHandler and then treated as not found.
        if (this.getColumnName(i).trim().equalsIgnoreCase(variableName.trim())) {
          return i;
        }
      }
      return -1;
    }
    catch (Exception ex) {
      logger.debug(ex.getMessage());
      ExceptionHandler.handle(ex);
      return -1;
    }
  }

  /**
   * Retrieves the column index given the column name
   *
   * @param columnName Name of the column
   * @return Column index corresponding to the column in the model
   */
  public int findColumn(String columnName) {
    // Unlike getVariableColumnIndex, this match ignores case but does not trim. Returns -1 when no
    // column matches.
    for (int i = 0; i < this.getColumnCount(); i++) {
      if (columnName.equalsIgnoreCase(this.getColumnName(i))) {
        return i;
      }
    }
    return -1;
  }

  /**
   * Retrieves the current ordering direction of the <code>ResultSet</code>.
   *
   * @return Current ordering direction of the <code>ResultSet</code>
   */
  public int getSortOrder() {
    return xmlData.getOrderDirection();
  }

  /** Sets the order by direction.
   *
   * @param dir order direction to be set in the <code>ResultSet</code>.
   */
  public void setSortOrder(int dir) throws Exception {
      xmlData.setOrderDirection(dir);
  }

  /**
   * Retrieves the ordering column of the <code>ResultSet</code>.
   *
   * @return Ordering column of the <code>ResultSet</code>
   */
  public String getSortedColumnId() {
    return xmlData.getSortableOrderby();
  }

  public void setSortedColumnId(String c) throws Exception {
    xmlData.setOrderby(c);
  }

  public void sort(String columnId, boolean desc) throws MiningServerException, RemoteException,
      SQLException {
  }

  /**
   * Converts array of row ids to an array of keys(id values).
   * @param selectedRows Array of row ids.
   *
   * @return Array of keys (id values) corresponding to the selected rows.
   */
  public int[] convertRowIdsToKeys(int[] selectedRows) {
    // If no rows were selected, return null
    if (selectedRows == null || selectedRows.length == 0) {
      // An empty or null selection yields null, not an empty array, so callers must check for
      // null.
      return null;
    }

    int[] selectedKeys = new int[selectedRows.length];
    int col = this.getIdVariableColumnIndex();
    for (int i = 0; i < selectedRows.length; i++) {
      // The id cell is read as a number and truncated, so 42.0 becomes 42. Integer and Double id
      // columns are both accepted.
      selectedKeys[i] = ( (Number) this.getValueAt(selectedRows[i], col)).intValue();
    }

    return selectedKeys;
  }

  /**
   * Creates a filter inputList of the id column values of the selected rows.
   *
   * @param selectedRows the selected rows
   * @return inputList wrapping the id values in an <code>inputList</code> element
   */
  protected String createFilterInputList(int[] selectedRows) throws TMModelException {

    // Integer and Double ids are both accepted and truncated to int. Any other cell value leaves 0
    // in that slot. selectedRows must not be null.
    int[] idVariableValues = new int[selectedRows.length];
    int idVariableColNumber = getIdVariableColumnIndex();
    logger.debug("idVariableColNumber =" + idVariableColNumber);
    logger.debug("selectedRows.length= " + selectedRows.length);
    for (int i = 0; i < selectedRows.length; i++) {
      Object o = getValueAt(selectedRows[i], idVariableColNumber);
      if (o instanceof Double) {
        idVariableValues[i] = ( (Double) o).intValue();
      }
      else if (o instanceof Integer) {
        idVariableValues[i] = ( (Integer) o).intValue();
      }
    }
    // The ids are serialized under m_filterListName and wrapped in an inputList element.
    String inputList = "<inputList>" + TextMiningUtility.arrayToXml(idVariableValues,this.m_filterListName) + "</inputList>";
	return inputList;
  }

  public abstract boolean checkModelType(int type);

  /**
   * Close this model and its resultset, if necessary.
   */
  public void unLock() {
    close();
    logger.debug("Resultset of " + getClass().getName() + " closed...");
  }

  /**
   * Updates this TMModel when the server data changes.
   *
   * @throws TMModelException if the refresh fails
   */
  public void dataChanged(ServerDataChangedEvent e) throws TMModelException {
    try {
      refresh(); // Refresh the model.
      fireTMViewerRefreshed(true);
    }
    catch (TMModelException ex) {
      TextMiningUtility.logStackTrace(ex);
      fireTMViewerRefreshed(false);
      throw ex;
    }
  }

  public int convertRowIdToKey(int selectedRow) {
    int selectedKey = -1;
    int col = this.getIdVariableColumnIndex();
    selectedKey = ( (Number) this.getValueAt(selectedRow, col)).intValue();
    return selectedKey;
  }

  /**
   * Filters on the rows of the given selection.
   */
  public void filter(TMViewerSelection selection) throws Exception {
	  int[] selectedRows = selection.getSelectedRows();
	  String inputList = createFilterInputList(selectedRows);
	  filter(inputList);
  }

  /**
   * Launches the filter action.
   * <pre>
   * Filter selected term items to create a subset of the original model's
   * <code>TermDocumentMatrix</code>.
   * </pre>
   */
  public void filter(String inputList) throws Exception {
    logger.debug("Filter of TabularView executing...............................");
    TMService.callTMDoRequest(TMToolsAction.FILTER, inputList);

    // TMService.exception is checked right after the call; a non-null value means the server
    // request failed. All the request methods below follow the same pattern, each with its own
    // message key.
    if (TMService.exception != null) {
      throw TMService.createServerException("exceptions.gui.jmodel.filter");
    }
  }
  
  /**
   * Launches the show all action.
   */
  public void showAll() throws Exception {
	  String inputList = "<inputList/>";
	  TMService.callTMDoRequest(TMToolsAction.SHOWALL, inputList);
	  if (TMService.exception != null) {
	      throw TMService.createServerException("exceptions.gui.jmodel.showall");
	  }
  }

  /**
   * Finds items similar to the first selected row.
   */
  public void findSimilar(TMViewerSelection selection, int findSimilarNumber) throws Exception {
	  int[] selectedRows = selection.getSelectedRows();
	  // Only the first selected row is used, so the selection must contain at least one row.
	  String inputList = createFindSimilarInputList(selectedRows[0], String.valueOf(findSimilarNumber));
	  findSimilar(inputList);
  }

  /**
   * Searches the find column for the given term.
   */
  public int findTerm(String term, TMViewerSelection selection) throws Exception {
	  if (term == null)
		  return -1;
    logger.debug("term.toString() = " + term.toString());
    m_perviousFindTerm = term;
    // Mode 10 is a fresh search starting at row 0. The term is stored before the scan, so a repeat
    // search can reuse it even when this search finds nothing.
    int rowId = scanTermInColumn(findColumn, 10, term, selection);
    if(rowId == -1)
    {
      String msg = TabularView.RB_2.getString("messages.tm.norecordfound.txt");
      throw new Exception(msg);
    }

    return rowId;
  }

  /**
   * Launches the find similar action.
   * <pre>
   * Find <code>noOfDocs</code> items similar to the selected items.
   * </pre>
   * @param inputList Input list for the number of Similar items and the ID of the document items for which
   * number of similar items is to be found.
   * @throws Exception If server returns with an exception.
   */
 
  public void findSimilar(String inputList) throws Exception {
	  TMService.callTMDoRequest(TMToolsAction.FINDSIMILAR, inputList);

    if (TMService.exception != null) {
        throw TMService.createServerException("exceptions.gui.jmodel.findsimilar");
    }
  }
  
  protected String createFindSimilarInputList(int selectedrow, String noOfItemsToFindSimilar)throws Exception

  {
	  int idVariableColNumber = getIdVariableColumnIndex();
	  // The id stays 0 when the cell is neither Integer nor Double, for example when the read
	  // failed and returned null.
	  int idVariableValue=0;
	  Object value = getValueAt(selectedrow, idVariableColNumber);
	  if(value instanceof Integer)
	   	  idVariableValue= ((Integer) value).intValue();
	  else if (value instanceof Double)
	   	  idVariableValue = ( (Double) value).intValue();
	  
	   // Builds one empty element with two attributes. For example, list name N, id 42 and count
	   // "10" produce <inputList N="42" k="10" ></inputList>.
	   String inputList="<inputList "+ 
	                    this.m_findSimilarListName +"="+"\""+ idVariableValue+"\""+
	                    " "+"k="+"\""+noOfItemsToFindSimilar+"\""+
	                    " "+">"+
	                    "</inputList>"; 
	   return inputList;
  }
  
  
  public void undo() throws Exception {
	  logger.debug("Into Undo");
	  TMService.callTMDoRequest(TMToolsAction.UNDO, "<inputList/>");

    if (TMService.exception != null) {
    throw TMService.createServerException("exceptions.gui.jmodel.undo");
    }
  }
  
  /**
  *  Calls the computeSVD node method to compute the SVD.
  *  param Input list passed to the node method
  */
  public void computeSVD(String inputList) throws Exception{
	  TMService.callTMDoRequest(TMToolsAction.COMPUTE_SVD,inputList);
	  if (TMService.exception != null) {
	      throw TMService.createServerException("exceptions.gui.jmodel.computesvd");
	  }
  }

  
  /**
  *  Calls the rollUpTerms node method.
  *  param Input list passed to the node method
  */
  public void rollUpTerms(String inputList) throws Exception{
	  TMService.callTMDoRequest(TMToolsAction.ROLLUP_TERMS,inputList.toString());
	  if (TMService.exception != null) {
	      throw TMService.createServerException("exceptions.gui.jmodel.rollupterms");
	  }
  }
  
  /**
  *  Calls the setSvdDim node method.
  *  param Input list passed to the node method
  */
  public void setSvdDim(String inputList) throws Exception{
	  TMService.callTMDoRequest(TMToolsAction.SET_SVD_DIMENSIONS,inputList);
	  if (TMService.exception != null) {
	      throw TMService.createServerException("exceptions.gui.jmodel.setsvddim");
	  }
  }
  
  /**
  *  Calls the getSvdDim node method and returns the singular values.
  */
  
  public Object[][] getSvdDim() throws Exception{
	  StringBuffer strbInputList=new StringBuffer("<inputList/>");
	  TMService.callTMDoRequest(TMToolsAction.GET_SVD_DIMENSIONS,strbInputList.toString());
	  if (TMService.exception != null) {
	    throw TMService.createServerException("exceptions.gui.jmodel.getsvddim");
	  }
	  Object[][] data=extractSvdData(TMService.returnList);
	  return data;
  }
  protected Double[][] extractSvdData(String returnList) {
    HashMap dataMap = TextMiningUtility.parseReturnList(returnList, "singularValues", null,
        new String[] {"number", "value"});
    String[] number = (String[]) dataMap.get("number");
    String[] value = (String[]) dataMap.get("value");
    // Each row becomes a pair {number, value}, both parsed as Double. For example, number
    // {"1","2"} and value {"3.5","1.2"} give {{1.0, 3.5}, {2.0, 1.2}}. The value array must be at
    // least as long as the number array.
    Double[][] svData = new Double[number.length][];
    for (int i = 0; i < number.length; i++) {
      for (int j = 0; j < 2; j++) {
        if (j == 0) {
          // The row array is allocated on the first column so that the second column can be filled
          // into it.
          svData[i] = new Double[2];
          svData[i][j] = new Double(number[i]);
        }
        else {
          svData[i][j] = new Double(value[i]);
        }
      }
    }
    return svData;
  }

  /**
   * Launches the cluster action on the selected view.
   */
  public void clusterDocs(String inputList) throws Exception {
	  TMService.callTMDoRequest(TMToolsAction.CLUSTER_DOCS, inputList);
    if (TMService.exception != null) {
    throw TMService.createServerException("exceptions.gui.jmodel.clusterDocs");
    }
  }
  
  public void reweightTerms(String inputList) throws Exception {
	  TMService.callTMDoRequest(TMToolsAction.REWEIGHT_TERMS, inputList);
	if (TMService.exception != null) {
     throw TMService.createServerException("exceptions.gui.jmodel.weightTerms");
	}
  }
  
  /**
  *  Calls the concept linking of terms method.
  *  param Input list passed to the node method
  */
  public void link(String inputList) throws Exception{
	  TMService.callTMDoRequest(TMToolsAction.CONCEPT_LINKING_OF_TERMS,inputList);
	  if (TMService.exception != null) {
	      throw TMService.createServerException("exceptions.gui.jmodel.link");
	  }
  }
  
  /**
  *  Calls the concept centering method.
  */
  public void link2(String inputList) throws Exception{
	  TMService.callTMDoRequest(TMToolsAction.CENTER,inputList);
	  if (TMService.exception != null) {
	      throw TMService.createServerException("exceptions.gui.jmodel.link");
	  }
  }
  
  /**
  *  Calls the expand links method.
  */
  public void expandlinks(String inputList) throws Exception{
	  TMService.callTMDoRequest(TMToolsAction.EXPANDLINKS,inputList);
	  if (TMService.exception != null) {
	      throw TMService.createServerException("exceptions.gui.jmodel.link");
	  }
  }

  /**
   * Gets the list of libraries from the server, without the system libraries.
   *
   * @return  array of allocated libraries.
   * @throws Exception if the library list cannont be retrieved
   */
  public String[] getLibraries() throws Exception {
    String[] allLibs = null;
    String[] reqLibs = null;
    ArrayList al = new ArrayList();
    TMService.callDoRequest(TMFileAction.GET_LIBRARIES,"<inputList/>");
    if (TMService.exception != null) {
      throw TMService.createServerException("exceptions.gui.jmodel.getlibraries");
    }

    HashMap map = TextMiningUtility.parseReturnList(TMService.returnList, "LIBRARIES", null,
                                                    new String[] {"NAME"});
    allLibs = (String[]) map.get("NAME");

    // Only a missing NAME list raises an error. If every library is filtered out, an empty array
    // is returned.
    if (allLibs == null) {
      String libnull = TabularView.RB_2.getString("exceptions.gui.jmodel.nolibfound");
      throw new Exception(libnull);
    }

    for (int i = 0; i < allLibs.length; i++) {
      // Six system library names are dropped, compared case-insensitively. The remaining names
      // keep their server order.
      if (!allLibs[i].equalsIgnoreCase("EMDS") && !allLibs[i].equalsIgnoreCase("EMGDS") &&
          !allLibs[i].equalsIgnoreCase("EMLDS") && !allLibs[i].equalsIgnoreCase("WORK")
          && !allLibs[i].equalsIgnoreCase("SASHELP") && !allLibs[i].equalsIgnoreCase("SASUSER")) {
        logger.debug("allLibs[i] = " + allLibs[i]);
        al.add(allLibs[i]);
      }
    }

    reqLibs = (String[]) al.toArray(new String[0]);

    return reqLibs;
  }

  /**
   * Saves the dataset with the given save command.
   *  @param saveCmd save command
   *  @param iList input list
   */
  public void saveDs(TMAction saveCmd, String iList) throws Exception {
    logger.debug("Into saveDs");
    TMService.callTMDoRequest(saveCmd, iList);

    if (TMService.exception != null) {
    throw TMService.createServerException("exceptions.gui.jmodel.saveds");
    }

  }

  /**
 * Repeats the last search, starting after the first selected row.
 */
public int repeatFindTerm(TMViewerSelection selection) throws Exception {
	  if (m_perviousFindTerm == null)
		  return -1;
    logger.debug("term.toString() = " + m_perviousFindTerm.toString());

    int rowId = scanTermInColumn(findColumn, 11, m_perviousFindTerm, selection);
    if(rowId == -1)
    {
      String msg = TabularView.RB_2.getString("messages.tm.norecordfound.txt");
      throw new Exception(msg);
    }

    return rowId;
}

/**
 * Returns the last used search term.
 */
public String getPreviousFindTerm() {
	return m_perviousFindTerm;
}

/**
 * Returns the current column for searching
 * @return findColumn
 */
public int getFindColumn() {
	return findColumn;
}

/**
 * Searches for a term value in the column at index <code>columnIndex</code>.
 * @param columnIndex
 * @param repeatFindOrFind
 *            - 11 for a repeated find, which starts after the first selected row.
 * @param findObject
 *            - term to be searched.
 * @param selection - TMViewerSelection 
 */
public int scanTermInColumn(int columnIndex, int repeatFindOrFind, Object findObject, TMViewerSelection selection) {
	int i = 0;
	if (findObject == null)
		return -1;

	// Mode 11 is a repeat search. It starts one row after the first selected row, so a selection
	// of {4, 7} scans from row 5. Any other mode, or an empty selection, starts at row 0. The scan
	// never wraps around; reaching the last row returns -1.
	if (repeatFindOrFind == 11) {
		int[] selectedRows = selection.getSelectedRows();

		if (selectedRows != null && selectedRows.length != 0)

			i = selectedRows[0] + 1;
		else
			i = 0;
	}

	// The term's type must match the column class exactly: a Double term searches only Double
	// columns, an Integer term only Integer columns, and a String term only String columns.
	// Otherwise -1 is returned without scanning.
	if (findObject instanceof Double) {
		if (!this.getColumnClass(columnIndex).getName().equalsIgnoreCase(
				"java.lang.Double"))
			return -1;
		double termValue = ((Double) findObject).doubleValue();
		logger.debug("Term value = " + termValue);
		for (; i < this.getRowCount(); i++) {
			Double value = (Double) this.getValueAt(i, columnIndex);
			if (value != null && value.doubleValue() == termValue)
				return i;
		}
		return -1;
	} else if (findObject instanceof Integer) {
		if (!this.getColumnClass(columnIndex).getName().equalsIgnoreCase(
				"java.lang.Integer"))
			return -1;
		int termValue = ((Integer) findObject).intValue();
		logger.debug("Term value = " + termValue);

		for (; i < this.getRowCount(); i++) {
			Integer value = (Integer) this.getValueAt(i, columnIndex);
			if (value != null && value.intValue() == termValue)
				return i;
		}
		return -1;
	} else if (findObject instanceof String) {
		if (!this.getColumnClass(columnIndex).getName().equalsIgnoreCase(
				"java.lang.String"))
			return -1;
		String term = (String) findObject;
		for (; i < this.getRowCount(); i++) {
			String value = (String) this.getValueAt(i, columnIndex);
			// String search is a case-insensitive substring match, so "min" matches "Mining". The
			// cell text has already been trimmed by getValueAt.
			if (value != null && value.toUpperCase().indexOf(term.toUpperCase()) != -1)
				return i;
		}
		return -1;
	} else
		return -1;
}

  public void displayClusters() throws Exception {
	  logger.debug("\nInto displayClusters");

    TMService.callTMDoRequest(TMToolsAction.VIEW_HIERARCHICAL_CLUSTERS, "<inputList/>");
    // Show error if the server returns with an exception
    if (TMService.exception != null) {
    throw TMService.createServerException("exceptions.gui.jmodel.displayclusters");
    }
  }
  
	/**
	 * Implement the rescore properties. 
	 * @throws Exception 
	 */
	public static void rescore() throws Exception
	{
		logger.debug("\nRescoring the node...");
		MiningWorkspace ws = WorkspaceAction.getWorkspace();
		
		// The node properties are set before the rescore request is sent.
		TMService.setNodeProperties(TMToolsAction.RESCORE);
		ws.doRequest(NodeAction.node, "rescore", "<inputList/>");
	}

  public void sort(int col) throws Throwable {
    String columnName = getColumnName(col);
    boolean desc = false;

    // Check if the column is set as the sort column
    String currentlySortedColumn = getSortedColumnId();
    // Clicking the column that is currently sorted ascending (1) switches it to descending. Any
    // other case sorts ascending, except freq and numdocs, which start descending. The
    // current-column check is case-sensitive, while the freq/numdocs check is not.
    if (columnName.equals(currentlySortedColumn)) {
      int currentSortOrder = getSortOrder();
      if (currentSortOrder == 1) {
        desc = true;
      }
    }
    else if (columnName.equalsIgnoreCase("freq") || columnName.equalsIgnoreCase("numdocs")) {
      // Always sort these by desc to begin
      desc = true;
    }
    
    final boolean isDesc = desc;
    
    // 1 is ascending, -1 is descending
    setSortedColumnId(columnName);
    setSortOrder(isDesc ? -1 : 1);
    // This only rebuilds the query text from the new order. The result set is not reloaded here,
    // so the new order appears after the next refresh.
    xmlData.setSQL();
    logger.debug("\nSorting...");
  }

  /**
   * Sorting GUI name for this model.
   */
  protected abstract String getModelSortingName();

  public int getModelType() { return MODEL_TYPE; }

  public TMXMLData getTMXMLData() {
    return xmlData;
  }

  /**
   * Returns true if the action needs to lock the model so that the server can lock its resultset.
   */
  public boolean needsLockOnModel(final TMAction action) {
    return xmlData.needsLockOnModel(action);
  }
}
