package com.ralnoro.analytics.eminer.visuals.replacement;

import com.ralnoro.analytics.eminer.MiningWorkspace;
import com.ralnoro.analytics.eminer.visuals.RemoteJDBCTableModel;

import java.awt.Component;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

/**
 * Holds user edits in memory, keyed by row, until close(true) writes them back as a DATA step.
 */
public class ReplacementEditorModel extends RemoteJDBCTableModel {
  private static final long serialVersionUID = 3257849895959475513L;
  private ReplacementEditor m_editor;
  private MiningWorkspace m_workspace;
  private String m_nodeid;
  private Component m_component;
  private String m_outclass;
  /**
   * These indexes must match the column layout shown by ReplacementEditor.
   */
  private int NAME_COLUMN = 0;
  private int LEVEL_COLUMN = 1;
  private int EDIT_COLUMN = 6;
  private int TYPE_COLUMN = 3;
  private ResultSet m_resultSet;
  private ResultSet m_resultSet2;
  private String m_mode = "_MODE_";
  private String m_default = "_DEFAULT_";
  private String m_missing = "_MISSING_";
  private ArrayList m_StringArrayList = new ArrayList();

  /**
   * The TreeMap keeps edits in row order, so the generated IF statements follow the table order.
   */
  private SortedMap _userEdits = new TreeMap();

  public ReplacementEditorModel(ReplacementEditor editor,
      MiningWorkspace workspace, String nodeid, String outclass, Component c)
      throws Throwable {
    super(outclass);
    m_editor = editor;
    m_workspace = workspace;
    m_nodeid = nodeid;
    m_component = c;
    m_outclass = outclass;
    m_resultSet = getResultSet();
    // Load substitution-strings
    m_StringArrayList.add(m_mode);
    m_StringArrayList.add(m_default);
    m_StringArrayList.add(m_missing);
  }

  public boolean isCellEditable(int row, int col) {
    if (col == EDIT_COLUMN)
      return true;
    else
      return false;
  }

  /**
   * A pending edit overrides the stored value in the edit column. NaN is displayed as ".", the SAS
   * missing value.
   */
  public Object getValueAt(int row, int col) {
    if (col == EDIT_COLUMN) {
      Integer key = new Integer(row);
      if (_userEdits.containsKey(key)) {
        Map valueObject = (Map) _userEdits.get(key);
        return valueObject.get("value").toString().trim();
      }
    }
    Object o = (super.getValueAt(row, col)).toString().trim();

    // If Value is NaN, convert to .
    if (o.equals("NaN")) {
      o = new String(".");
    }
    return o;
  }

  /**
   * Special tokens are upper-cased, e.g. "_mode_" becomes "_MODE_". On rows of type "N", any other
   * non-number is dropped and the cell refreshed. An empty string is accepted for any type.
   */
  public void setValueAt(Object value, int row, int col) {

    // convert all object to string and strip
    String s = (value.toString()).trim();

    // convert special strings to upper case
    if (m_StringArrayList.contains(s.toUpperCase())) {
      s = s.toUpperCase();
    }
    // Verify, that the input data is ok
    if (s.length() > 0) {
      // Get the variable type for the row
      Object _type = super.getValueAt(row, TYPE_COLUMN);

      // does the variable type match the input?
      // if not, keep old value and return quitly
      if (_type.toString().trim().equals("N")) {
        if (!m_StringArrayList.contains(s)) {
          // Parse the value into a double precision number
          double d = Double.NaN;

          try {
            d = Double.parseDouble(s);
          } catch (Throwable t) {
            fireTableCellUpdated(row, col);
            return;
          }
        }
      }
    }
    // check if value differs before changing data
    // if not, keep old value and return quitly
    Object o = super.getValueAt(row, col);
    // Compares against the stored value, not a pending edit. Typing the original back removes the
    // edit.
    if ((o.toString().trim()).equals(s)) {
      // Remove modified data from the edits map
      if (_userEdits.containsKey(new Integer(row))) {
        _userEdits.remove(new Integer(row));
      }
      // make editor reflect change immediately
      fireTableCellUpdated(row, col);
      return;
    }
    // insert modified data to the edits map
    Map valueObject = new HashMap();
    valueObject.put("value", s);
    // Name and level are read trimmed, because they are later matched with STRIP().
    valueObject.put("name", (getValueAt(row, NAME_COLUMN).toString()).trim());
    valueObject
        .put("level", (getValueAt(row, LEVEL_COLUMN).toString()).trim());
    _userEdits.put(new Integer(row), valueObject);
    // make editor reflect change immediately
    fireTableCellUpdated(row, col);
  }

  public void reset() {
    _userEdits.clear();
    fireTableDataChanged();
  }
  
  public void close(boolean save) throws Exception {
    // Nothing is submitted when the dialog is cancelled or no row was edited.
    if (!save || _userEdits.size() <= 0) {
      return;
    }

    // Do all the modifications
    Iterator iter = _userEdits.keySet().iterator();
    StringBuffer buf = new StringBuffer("DATA ");
    buf.append(m_outclass).append(";\n");
    buf.append("SET ").append(m_outclass).append(";\n");
    while (iter.hasNext()) {
      // valuecolumn starts at 0, but table starts at 1
      Integer key = (Integer) iter.next();
      int obs = key.intValue() + 1;
      Map valueObject = (Map) _userEdits.get(key);

      // create dynamic sas-code
      
      //needs to escape double quated in the replacement values (such as the double-quote character itself)
      String replaceValue = valueObject.get("value").toString().replaceAll("\"", "\"\"");
      String replaceLevel = valueObject.get("level").toString().replaceAll("\"", "\"\"");
      String replaceName = valueObject.get("name").toString().replaceAll("\"", "\"\"");
      
      // Rows are matched by NAME and LEVEL, not by observation number.
      buf.append("IF(STRIP(NAME)=\"").append(
          replaceName).append("\" and ");
      buf.append(" STRIP(LEVEL)=\"").append(replaceLevel).append("\") then ");
      buf.append(" REPLACE_VALUE=\"").append(replaceValue).append("\";\n");
    } // end while loop
    buf.append("run;");

    //debug
    System.out.println("code:\n"+buf.toString());

    try {
      // The result set is closed before the DATA step rewrites the same table. The status request
      // then marks the node as needing a run and an update.
      m_resultSet.close();

      m_workspace.getProject().getSASWorkspace().submit(buf.toString());
      m_workspace.doRequest(m_nodeid, "Em_SetStatus",
          "<Status NeedRun=\"Y\" NeedUpdate=\"Y\"/>");

    } catch (Throwable t) {
      throw new Exception(t);
    }
  }

}
