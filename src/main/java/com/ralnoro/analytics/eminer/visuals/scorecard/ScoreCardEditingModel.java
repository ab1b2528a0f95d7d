package com.ralnoro.analytics.eminer.visuals.scorecard;

import com.ralnoro.analytics.eminer.MiningWorkspace;
import com.ralnoro.analytics.eminer.Utility;
import com.ralnoro.analytics.eminer.visuals.RemoteJDBCTableModel;
import com.ralnoro.analytics.eminer.visuals.VisualUtilities;
import com.ralnoro.apps.session.PlatformException;

import java.util.HashMap;
import java.util.Map;
import java.util.SortedMap;

/**
 * Table model over the remote scorecard dataset. Edits to column 3 are held locally by row and
 * sent only by close(true).
 */
public class ScoreCardEditingModel extends RemoteJDBCTableModel {

  /**
   * Helper method: Gets the scorecard dataset name.
   * 
   * @param node The node (guid).
   * @param ws The mining workspace of the mining flow.
   * @return the scorecard dataset name.
   */
  private static String getScoreCardTableName(String node, MiningWorkspace ws) throws ScoreCardModelException {

    String xml = null;
    org.w3c.dom.Document doc = null;
    try {
      xml = ws.doRequest(node, "getScoreCardTableName", "<Request/>");
      doc = com.ralnoro.apps.session.util.XML.parse(xml);
    } catch (Throwable t) {
      throw new ScoreCardModelException(t);
    }
    if (null == xml) {
      throw new ScoreCardModelException(RB.getString("gettingtablename.txt"));
    }
    org.w3c.dom.Node root = doc.getDocumentElement();
    org.w3c.dom.NamedNodeMap attrs = root.getAttributes();
    String dataset = Utility.getAttribute(attrs, "ScoreCardTableName");
    return dataset;
  }

  /**
   * Helper method: Determines whether the scorecard dataset is valid.
   * 
   * @param dataset the dataset name.
   * @return true if the name is non-blank and the table exists.
   */
  private static boolean isTableValid(String dataset) {

    return (null != dataset && dataset.trim().length() > 0 && VisualUtilities.existsTable(dataset));
  }

  private String _node;
  /**
   * Maps a row index to a map with value, variable and group. The sorted keys make the request
   * list rows in ascending order.
   */
  private SortedMap _userEdits = new java.util.TreeMap();

  private transient MiningWorkspace _ws;

  private int VARIABLE_COLUMN = 0;
  private int GROUP_COLUMN = 1;
  private int EDIT_COLUMN = 3;

  /**
   * Once set, getValueAt returns "" so that repaints never read the closed remote table.
   */
  private boolean _closing = false;

  /**
   * Creates and returns an instance of ScoreCardEditingModel based on the specified node.
   * 
   * @param node the node (guid)
   * @param ws the mining workspace
   * @exception ScoreCardModelException if an error occurs
   */
  public static ScoreCardEditingModel newInstance(String node, MiningWorkspace ws) throws ScoreCardModelException {

    String dataset = getScoreCardTableName(node, ws);

    // A blank or missing table triggers one node update and a second lookup. If the table is still
    // invalid, the run prerequisite message is raised.
    if (!isTableValid(dataset)) {
      try {
        ws.updateNode(node);
      } catch (Throwable t) {
        throw new ScoreCardModelException(t.getMessage());
      }
    }
    dataset = getScoreCardTableName(node, ws);
    if (!isTableValid(dataset))
      throw new ScoreCardModelException(RB.getString("needpredrun.txt"));

    try {
      return new ScoreCardEditingModel(dataset, node, ws);
    } catch (Throwable t) {
      throw new ScoreCardModelException(t.getLocalizedMessage());
    }
  }

  private ScoreCardEditingModel(String dataset, String node, MiningWorkspace ws) throws PlatformException, java.sql.SQLException {
    super(dataset);
    _ws = ws;
    _node = node;
  }

  public boolean isCellEditable(int row, int col) {
    if (col == EDIT_COLUMN)
      return true;
    return false;
  }

  public Object getValueAt(int row, int col) {
    if (_closing)
      return "";
    if (col == EDIT_COLUMN) {
      Integer key = new Integer(row);
      if (_userEdits.containsKey(key)) {
        Map valueObject = (Map) _userEdits.get(key);
        return valueObject.get("value");
      }
    }
    Object o = super.getValueAt(row, col);
    if (col == GROUP_COLUMN) {
      // The group is stored as a Double and shown truncated to an Integer, so 3.0 appears as 3.
      // That Integer is also what gets sent as the group.
      double d = ((Double) o).doubleValue();
      int i = (int) d;
      o = new Integer(i);
    }

    return o;
  }

  public void setValueAt(Object value, int row, int col) {
    // Null is ignored. Non-numeric text is rejected, and the cell is refreshed so that the old
    // value shows again.
    if (null == value)
      return;
    String s = value.toString();
    double d = Double.NaN;
    try {
      d = Double.parseDouble(s);
    } catch (Throwable t) {
      fireTableCellUpdated(row, col);
      return;
    }
    Object o = super.getValueAt(row, col);
    // Entering the original value drops any pending edit. The comparison is on text, so "10.0"
    // against a stored "10" still counts as an edit.
    if (null != o && o.toString().equals(s)) {
      Integer key = new Integer(row);
      if (_userEdits.containsKey(key)) {
        _userEdits.remove(key);
      }
      fireTableCellUpdated(row, col);
      return;
    }
    Map valueObject = new HashMap();
    valueObject.put("value", s);
    valueObject.put("variable", getValueAt(row, VARIABLE_COLUMN).toString().trim());
    valueObject.put("group", getValueAt(row, GROUP_COLUMN));
    _userEdits.put(new Integer(row), valueObject);
    fireTableCellUpdated(row, col);
  }

  /**
   * Called to discard any edits.
   */
  public void reset() {
    _userEdits.clear();
    fireTableDataChanged();
  }

  /**
   * Called to close the model when the edit operation is complete, discarding user edits.
   */
  public void close() {
    try {
      close(false);
    } catch (ScoreCardModelException e) {
      e.printStackTrace();
    }
  }

  /**
   * Allows the user to decide whether user edits should be saved.
   * 
   * @param save true to commit any user-made edits to the scorecard points, false otherwise.
   * @throws ScoreCardModelException if the edits cannot be submitted
   */
  public void close(boolean save) throws ScoreCardModelException {
    // The flag is set before the base close so that any repaint from this point on sees "" rather
    // than closed data. Pending edits survive because they are held locally.
    _closing = true;
    super.close();
    if (save) {
      // Apply the user edits to the dataset.

      java.util.Iterator iter = _userEdits.keySet().iterator();
      StringBuffer buf = new StringBuffer("<Data>");
      while (iter.hasNext()) {
        Integer key = (Integer) iter.next();
        int obs = key.intValue() + 1;
        Map valueObject = (Map) _userEdits.get(key);
        buf.append("<Row variable=\"").append(valueObject.get("variable").toString()).append("\"");
        buf.append(" group=\"").append(valueObject.get("group").toString()).append("\"");
        buf.append(" value=\"").append(valueObject.get("value").toString()).append("\" />\n");
      }
      buf.append("</Data>");
      try {
        _ws.doRequest(_node, "updateScoreCard", buf.toString());
      } catch (Throwable t) {
        throw new ScoreCardModelException(t);
      }
    }

  }

}
