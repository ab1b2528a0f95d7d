/*
 * Keeps formula-based variable transformations in step between a Swing table model and a formula
 * table kept in the SAS workspace. getDefaultDataModel reads the table once over JDBC and builds
 * Transformation objects and the TransformationTableModel. Each later add, edit or delete changes
 * that table model first, then submits a matching PROC SQL statement through the active project's
 * SAS workspace. Either getDefaultDataModel or setDefaultDataModel must run before the add, edit,
 * delete, status and sort-query methods, because they all use _trfTableModel. Names are checked
 * against the loaded transformations and the original variable table, and sort settings for
 * SortableTable are recorded and turned into a select query.
 */
package com.ralnoro.analytics.eminer.visuals.transformation;

import com.ralnoro.analytics.eminer.MiningWorkspace;
import com.ralnoro.analytics.eminer.SortableTable;
import com.ralnoro.analytics.eminer.components.ComponentInfo;
import com.ralnoro.analytics.eminer.components.PropertyDescriptor;
import com.ralnoro.analytics.eminer.controls.Choice;
import com.ralnoro.analytics.eminer.controls.ChoiceListControl;
import com.ralnoro.analytics.eminer.controls.Control;
import com.ralnoro.analytics.eminer.visuals.EMSgDataModelJDBC;
import com.ralnoro.analytics.eminer.visuals.Main;
import com.ralnoro.analytics.eminer.visuals.VisualUtilities;
import com.ralnoro.analytics.eminer.visuals.actions.NodeAction;
import com.ralnoro.analytics.eminer.visuals.actions.WorkspaceAction;
import com.ralnoro.analytics.eminer.visuals.util.SQL;
import com.ralnoro.apps.session.ApplicationException;
import com.ralnoro.apps.session.PlatformException;
import com.ralnoro.sg.datamodel.impl.SgDataModel;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.MessageFormat;
import java.util.ArrayList;

import javax.swing.SwingUtilities;

public class TransformModel implements SortableTable{
  /**
   * MessageFormat patterns: {0} is the formula table and {1} to {9} are the column values in the
   * listed order; in the update pattern {10} is the name the row is matched on. Values go inside
   * double-quoted literals, so callers pass them through quoteText first.
   */
  public final String FORMULA_INSERT_STRING = "INSERT INTO {0} (NAME, TYPE, LENGTH, FORMAT, LEVEL, FORMULA, LABEL, ROLE, REPORT) VALUES (\"{1}\", \"{2}\", {3}, \"{4}\", \"{5}\",  \"{6}\", \"{7}\", \"{8}\", \"{9}\")" ;
  public final String FORMULA_UPDATE_STRING = "UPDATE {0} SET NAME=\"{1}\", TYPE=\"{2}\", LENGTH={3}, FORMAT=\"{4}\", LEVEL=\"{5}\", FORMULA=\"{6}\", LABEL=\"{7}\", ROLE=\"{8}\", REPORT=\"{9}\" WHERE NAME=\"{10}\"";
  private final String FORMULA_DELETE_SINGLEROW_STRING = "DELETE FROM {0} WHERE NAME = \"{1}\"";
  private final String FORMULA_DELETE_MULTIROW_STRING = "DELETE FROM {0} WHERE NAME IN {1}";
  private final String FORMULA_SELECT_STRING = "SELECT NAME, TYPE, LENGTH, FORMAT, LEVEL, FORMULA, LABEL, ROLE, REPORT FROM {0} WHERE NAME=\"{1}\"";

  /**
   * Filled only by getDefaultDataModel; isNameUniqueInNewVariable scans this list, not the table
   * model.
   */
  private ArrayList _transformations = new ArrayList(0);
  private String _formulaTableName;
  private SgDataModel _model;
  private java.awt.Component _component;
  private TransformationTableModel _trfTableModel;
  /**
   * Static, so every instance shares one value, and constructing any instance or calling
   * setOriginalVariableTableName replaces it for all of them.
   */
  private static String _originalVarTableName;

  /**
   * Constructs an object.
   */
    public TransformModel(String formulaTableName,String originalVarTableName,java.awt.Component component){
      _originalVarTableName = originalVarTableName;
      _formulaTableName = formulaTableName;
      _component = component;
    }

  /**
   * @param originalVarTableName
   */
  public static void setOriginalVariableTableName(String originalVarTableName){
    _originalVarTableName = originalVarTableName;
  }

  /**
   * @param varName
   * @param _isEditedDialog
   * @throws SQLException
   * @throws PlatformException
   * @throws ValidationException Throws exception if the variable name is already in use
   */
  public void validate(String varName,boolean _isEditedDialog) throws SQLException,PlatformException,ValidationException{
    // The loaded transformations are checked first, so a clash there is reported with the
    // resource-bundle message before the original variable table is queried.
    if(!isNameUniqueInNewVariable(varName)){
      throw new ValidationException(RB.getString("message.addEdittransformationDialog.error2.txt"));
    }
    // Its result is not used; any failure has to surface as one of the declared exceptions from
    // FBUtility.
    isNameUniqueInOriginalVariable(varName);
  }

  /**
   * @param varName
   * @return boolean
   */
  public boolean isNameUniqueInNewVariable(String varName){
    // Comparison is exact and case-sensitive with String.equals; an empty list leaves the result
    // true.
    boolean isNameUniqueNew = true;
    int vecSize = _transformations.size();
    for(int i=0;i<vecSize;i++){
      Transformation trm = (Transformation)_transformations.get(i);
      if(trm.getName().equals(varName)){
        isNameUniqueNew = false;
        break;
      }else{
        isNameUniqueNew = true;
      }

    }
    return isNameUniqueNew;
  }

  public void isNameUniqueInOriginalVariable(String varName) throws SQLException,PlatformException,ValidationException{
    FBUtility.checkVariableNameIsPresent(varName, _originalVarTableName);
  }

  public void refreshDataModel() throws Throwable{
    // The JDBC-backed model is built once, with the window holding _component as its parent; later
    // calls keep the existing instance.
    if(_model == null){
      _model = new EMSgDataModelJDBC(_formulaTableName,SwingUtilities.windowForComponent(_component));
    }
  }

  public SgDataModel getSgDataModel() throws Throwable{
    // refreshDataModel runs only when VisualUtilities reports the table missing; otherwise _model
    // is returned as is and stays null if it was never created.
    if(!VisualUtilities.existsTable(_formulaTableName)){
      refreshDataModel();
    }
    return _model;
  }

  public void addTransformation(Transformation trf) throws SQLException,PlatformException,ApplicationException{
    // The table model changes before the insert is submitted, so if the submit throws, the row
    // stays in the table model without a matching table row.
    _trfTableModel.add(trf);
    addTransformInfo(trf);
  }

  /**
   * @param trf
   * @param indexAt
   * @throws SQLException
   * @throws PlatformException
   */
  public void addTransformationAt(Transformation trf,int indexAt) throws SQLException,PlatformException,ApplicationException{
    _trfTableModel.addAt(trf,indexAt);
    addTransformInfo(trf);
  }


  /**
   * @param selectedRows
   * @throws SQLException
   * @throws PlatformException
   */
  public void deleteTransformation(int[] selectedRows) throws SQLException,PlatformException,ApplicationException{
    // Names are collected before any removal because removing shifts the indices of the remaining
    // rows.
    int length = selectedRows.length;
    String[] variableNames = new String[length];
    Transformation trf = null;

    for(int i=0;i<length;i++){
      trf = (Transformation)_trfTableModel.getValueAt(selectedRows[i]);
      variableNames[i] = trf.getName();
    }
    int index = -1;
    // Relies on selectedRows being distinct and ascending: each earlier removal moves later rows
    // up by one, so row selectedRows[i] is then at selectedRows[i]-i. For rows {2, 5, 7} the
    // removals are at 2, 4 and 5.
    for(int i=0;i<length;i++){
      index = selectedRows[i];
      if(i==0){
        _trfTableModel.remove(index);
      }else{
        _trfTableModel.remove(index-i);
      }
    }
    // One selected row uses the single-row DELETE; more use one DELETE with an IN list.
    if(length==1){
      deleteTransformInfo(variableNames[0]);
    }else{
      deleteTransformInfo(variableNames);
    }
  }

  /**
   * Sets the default transformation status.
   */
  public void setDefaultTransformationStatus(){
    int totalRowCount = _trfTableModel.getRowCount();
    Transformation trf = null;
    for(int i=0;i<totalRowCount;i++){
      trf = (Transformation)_trfTableModel.getValueAt(i);
      trf.setStatus(-1);
    }
    _trfTableModel.fireTableDataChanged();
  }

  /**
   * Sets the default transformation status. Transformations named in newVars get -1, all others 0.
   */
  public void setDefaultTransformationStatus(ArrayList newVars){
    // newVars.contains compares with equals, so it must hold the names as Strings.
    int totalRowCount = _trfTableModel.getRowCount();
    Transformation trf = null;
    for(int i=0;i<totalRowCount;i++){
      trf = (Transformation)_trfTableModel.getValueAt(i);
      if(newVars.contains(trf.getName())){
        trf.setStatus(-1);
      }else{
        trf.setStatus(0);
      }
    }
    _trfTableModel.fireTableDataChanged();
  }

  private boolean m_descending = false;
  private String m_sortedColumn = "";
  private int m_sortOrder = 0;
  private ResultSet m_resultSet;
  private String m_query;

  public void editTransformation(Transformation trf,int row) throws SQLException,PlatformException,ApplicationException{
    // Column 0 is passed to editValueAt along with the whole Transformation.
    _trfTableModel.editValueAt(trf,row,0);
    updateTransformInfo(trf);
  }

  public void setDefaultDataModel(TransformationTableModel trfTableModel){
    _trfTableModel = trfTableModel;
  }

  /**
   * Sends an element of the form <Info outData="T" formulaTable="F" /> to the current node as the
   * applyTransformInfo request; the names are inserted without escaping.
   */
  public void applyTransformInfo(String scoredSampleTable) throws SQLException,ApplicationException, PlatformException{
    MiningWorkspace workspace = WorkspaceAction.getWorkspace();
    String nodeid = NodeAction.node;
    StringBuffer buf = new StringBuffer();
    buf.append("<Info ");
    buf.append(" outData=\"");
    buf.append(scoredSampleTable);
    buf.append("\"");
    buf.append(" formulaTable=\"");
    buf.append(_formulaTableName);
    buf.append("\"");
    buf.append(" />");
    workspace.doRequest(nodeid,"applyTransformInfo",buf.toString());
  }




  public void addTransformInfo(Transformation trf) throws SQLException,PlatformException,ApplicationException{
    String query = MessageFormat.format(FORMULA_INSERT_STRING,new Object[] {_formulaTableName,quoteText(trf.getName()),quoteText(trf.getType()),trf.getLength(),quoteText(trf.getFormat()),quoteText(trf.getLevel()),quoteText(trf.getFormula()),quoteText(trf.getSQLLabel()),quoteText(trf.getRole()),quoteText(trf.getReport())});
    executeQuery(query);
  }

  /**
   * Doubles each double quote so the value stays one literal inside the double-quoted PROC SQL
   * strings, e.g. a"b becomes a""b. Non-String values such as lengths pass through unchanged.
   */
  private static Object quoteText(Object value) {
    if(value instanceof String){
      return ((String)value).replace("\"", "\"\"");
    }
    return value;
  }

  private void executeQuery(String query)throws SQLException,PlatformException,ApplicationException {
    // Wraps the statement as "proc sql; <statement>;run;quit;" so it runs as SAS code in the
    // active project's workspace rather than over the JDBC connection used for reads.
    Main.getActiveProject().getSASWorkspace().submit("proc sql; "+query+";run;quit;");
  }

  public void deleteTransformInfo(String variableName) throws SQLException,PlatformException,ApplicationException{
    String query = MessageFormat.format(FORMULA_DELETE_SINGLEROW_STRING, new Object[] {_formulaTableName,quoteText(variableName)});
    executeQuery(query);
  }

  public void deleteTransformInfo(String[] variableNames) throws SQLException,PlatformException,ApplicationException
  {
   String nameQueryStr = null;
   StringBuffer buf = new StringBuffer();
   buf.append("(");
   // Builds a parenthesised, comma-separated list of quoted names, e.g. {"a", "b"} gives ("a",
   // "b"); an empty array gives ().
   for(int i=0;i<variableNames.length;i++){
    buf.append("\"");
    buf.append(quoteText(variableNames[i]));
    buf.append("\"");
    if(i!=variableNames.length-1){
      buf.append(", ");
    }
   }
   buf.append(")");
   nameQueryStr = buf.toString();
   String query = MessageFormat.format(FORMULA_DELETE_MULTIROW_STRING, new Object[] {_formulaTableName,nameQueryStr});
   executeQuery(query);
  }

  public void updateTransformInfo(Transformation trf) throws SQLException,PlatformException,ApplicationException{
   // The WHERE clause uses the original plot name, which getDefaultDataModel sets to the stored
   // NAME, so a renamed transformation still matches its old row.
   String query = MessageFormat.format(FORMULA_UPDATE_STRING,new Object[] {_formulaTableName,quoteText(trf.getName()),quoteText(trf.getType()),trf.getLength(),quoteText(trf.getFormat()),quoteText(trf.getLevel()),quoteText(trf.getFormula()),quoteText(trf.getLabel()),quoteText(trf.getRole()),quoteText(trf.getReport()),quoteText(trf.getOriginalPlotName())});
    executeQuery(query);
  }

  /**
   * @param name
   * @param rawValue
   * @return String
   */
  public String getDisplayValueFor(String name,String rawValue){
    // The result stays empty when the property's control is not a choice list or no choice has a
    // matching raw value.
    String displayValue = "";
    ComponentInfo transformInfo = FormulaBuilder.transformCompInfo;
    PropertyDescriptor pd = transformInfo.getPropertyDescriptor(name);
    Control control = pd.getControl();
    if(control instanceof ChoiceListControl){
      Choice[] choices = ((ChoiceListControl)control).getChoices();
      for(int i=0;i<choices.length;i++){
        if(choices[i].getRawValue().equals(rawValue)){
          displayValue = choices[i].getDisplayValue();
          break;
        }
      }
    }
    return displayValue;
  }

  /**
   * @param name
   * @param displayValue
   * @return String
   */
  public String getRawValueFor(String name,String displayValue){
    String rawValue = "";
    ComponentInfo transformInfo = FormulaBuilder.transformCompInfo;
    transformInfo.getPropertyDescriptor(name);
    PropertyDescriptor pd = transformInfo.getPropertyDescriptor(name);
    // Properties without a descriptor keep the display text unchanged as their raw value.
    if(pd == null) return displayValue;
    Control control = pd.getControl();
    if(control instanceof ChoiceListControl){
      Choice[] choices = ((ChoiceListControl)control).getChoices();
      for(int i=0;i<choices.length;i++){
        // The display value is trimmed before comparison; the choices' display values are not.
        if(choices[i].getDisplayValue().equals(displayValue.trim())){
          rawValue = choices[i].getRawValue();
          break;
        }
      }
    }
    return rawValue;
  }

  public TransformationTableModel getDefaultDataModel() throws SQLException,PlatformException {
      // Loads only on the first call; after that the cached model is returned, and rows added to
      // the table later are not reread.
      if(_trfTableModel == null ){
       ResultSet rs = null;
       ArrayList columnNames=null;
       try{
         rs = SQL.executeQuery(Main.getActiveProject().getSASWorkspace().getDBConnection(),"SELECT NAME, TYPE, LENGTH, LEVEL, FORMAT, FORMULA, LABEL, ROLE, REPORT FROM " + _formulaTableName);
         boolean isRowPresent = false;

         while(rs.next()) {
           isRowPresent = true;
           Transformation trf = new Transformation();
           trf.setName(rs.getString("NAME").trim());
           trf.setOriginalName(rs.getString("NAME").trim());
           // The stored name is kept three times: as the editable name, the original name, and the
           // original plot name used by the update's WHERE clause.
           trf.setOriginalPlotName(rs.getString("Name").trim());
           trf.setType(rs.getString("TYPE").trim());
           // Type, level, role and report keep both the stored raw value and the label of the
           // matching choice from FormulaBuilder.transformCompInfo.
           trf.setTypeDisplay(getDisplayValueFor("Type",rs.getString("TYPE").trim()));
           trf.setLevel(rs.getString("LEVEL").trim());
           trf.setLevelDisplay(getDisplayValueFor("Level",rs.getString("LEVEL").trim()));

           String length = rs.getString("LENGTH");
           // LENGTH is parsed as a double and truncated, so "8.0" becomes 8; a null or unparsable
           // value gives 1.
           int lengthInt = 1;
           try {
             if(rs.getString("LENGTH")!=null) lengthInt = (int) Double.parseDouble(length);
           } catch (Exception e) {
             lengthInt=1;
           }
           trf.setLength(String.valueOf(lengthInt));

           trf.setFormat(rs.getString("FORMAT").trim());

           trf.setFormula(rs.getString("FORMULA").trim());
           trf.setLabel(rs.getString("LABEL").trim());
           trf.setRole(rs.getString("ROLE").trim());
           trf.setRoleDisplay(getDisplayValueFor("Role",rs.getString("ROLE").trim()));
           String report = rs.getString("REPORT").trim();
           trf.setReport(report);
           String displayReport = getDisplayValueFor("Report",rs.getString("REPORT").trim());
           trf.setReportDisplay(displayReport);
           _transformations.add(trf);
         }
         _trfTableModel = new TransformationTableModel(_transformations);
       }finally {
         // The result set is closed even when reading a row throws.
         if(rs != null) rs.close();
       }
     }
     return _trfTableModel;
  }

  public String getSortedColumnId() {
    return m_sortedColumn;
  }

  public int getSortOrder() {
    return m_sortOrder;
  }

  /**
   * Only records the column and direction; no query runs here.
   */
  public void sort(String columnId,boolean desc) throws ApplicationException,PlatformException {
    m_sortedColumn = columnId;
    m_descending = desc;
  }

  /**
   * Builds the select query over the table model's columns, ordered by the sorted column if one is set.
   */
  private String getSortQueryString() {
    StringBuffer qry = new StringBuffer("SELECT ");
    int columnCount = _trfTableModel.getColumnCount();
    for(int i = 0;i < columnCount;i++){
      qry.append(_trfTableModel.getColumnName(i));
      if(i != columnCount - 1) qry.append(", ");
     }
      qry.append(" FROM ");
    // A null column gives no ORDER BY. Otherwise columns NAME, TYPE sorted by TYPE descending give
    // "SELECT NAME, TYPE FROM t order by TYPE desc ".
    if(m_sortedColumn == null){
      qry.append(_formulaTableName);
    }else{

      qry.append(_formulaTableName).append(" order by ").append(m_sortedColumn).append(m_descending ? " desc "
          : " ");
    }
    m_query = qry.toString();
    return m_query;
  }

  /* (non-Javadoc)
   * @see com.ralnoro.analytics.eminer.SortableTable#sort(java.lang.String)
   */
  public void sort(String columnName) throws ApplicationException,PlatformException{
    // Sorting by column name alone is always ascending.
    sort(columnName,false);
  }

  private void refresh() throws ApplicationException,PlatformException{
    try {
      // The previous result set is closed before being replaced, and SQL failures are rethrown as
      // ApplicationException to match the SortableTable signatures.
      if(m_resultSet != null) m_resultSet.close();
      m_resultSet = SQL.executeQuery(Main.getActiveProject().getSASWorkspace().
          getDBConnection(),getSortQueryString());
    } catch(SQLException e) {
      throw new ApplicationException(e);
    }
  }

}
