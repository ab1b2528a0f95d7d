package com.ralnoro.analytics.tminer.visuals.texttopic;

import com.ralnoro.analytics.eminer.components.tableeditor.ColumnDescriptor;
import com.ralnoro.analytics.eminer.visuals.ExceptionHandler;
import com.ralnoro.analytics.tminer.visuals.tableeditcreate.TMTableEditorDataModel;
import com.ralnoro.analytics.tminer.visuals.tableeditcreate.TMTableEditorModel;

import java.util.Map;

import javax.swing.event.TableModelListener;

  /** 
   * Text TopicData Model implementation. In case of numeric cell,
   * the cut-off value becomes 0.001 (minimum value of term cut-off)
   * when term cut-off is less than 0.001.
   * 
   * It overrides getValueAt method for dynamic scrolling(next page
   * loading is added), and also sets the table cursor as WAIT whenever
   * next page loading is triggered.
   * 
   * It also override setValueAt(Object value, int r, int c), since the
   * value may be a Map holding the new value and the row indices of
   * the table it refers to.
   */
  public class TextTopicDataModel extends TMTableEditorDataModel {
    /** Stores the corresponding integer values of cursor states */
    private static int BUSY = 1;
    /**
     * Any status other than BUSY restores the normal cursor in setScrollPaneCursor.
     */
    private static int NORMAL = 2;

    /** Uniquely identifies serializable classes during seralization process */
    private static final long serialVersionUID = 1L;

    /**
     * Constructor which takes TMTableEditorModel as an argument
     * 
     * @param cm TMTableEditorModel for this data model
     */
    public TextTopicDataModel(TMTableEditorModel cm) {
      super(cm);
    }

    /**
     * Sets the value of a particular cell
     * 
     * @param value Object corresponding to cell value to set
     * @param r Row index of the cell
     * @param c Column index of the cell
     */
    public void setValueAt(Object value, int r, int c) {
      ColumnDescriptor at = m_columnMeta.getColumnDescriptor(c);
      String attributeName = at.getName();

      // The value may be a Map holding the new value under "value" and
      // an integer array of row indices under "rows"
      if (value instanceof java.util.Map) {
        Map m = (Map) value;
        value = m.get("value");
        // Only the first row index is used, to read the current value; the write itself goes to
        // row r.
        int[] rows = (int[]) m.get("rows");
        Object o = null;
        if (rows == null)
          return;
        try {
          // An empty rows array throws here and the catch leaves the cell unchanged.
          o = getValueAt(rows[0], c);
          // Nothing to set when either the new or the current value is missing;
          // a failing lookup is ignored as well
          if (value == null || o == null)
            return;
        } catch (Exception e) {
          return;
        }
        String[] obsId = new String[1];
        Integer row = new Integer(r);
        obsId[0] = row.toString();
        try {
          if ("String".equalsIgnoreCase(at.getType())) {
            // An unchanged string is not written or cached and fires no update.
            if (value.equals(o))
              return;
            m_columnMeta.setCellValue(obsId, attributeName, (String) value);
          } else {
            // Empty text or "." leaves numval as NaN, and NaN is what gets written.
            double numval = Double.NaN;
            if (value != null) {
              String s = value.toString();
              if (s.length() > 0 && (!s.equals("."))) {
                try {
                  numval = Double.parseDouble(s);
                } catch (Exception e) {
                  // Unparsable text is reported and neither written nor cached.
                  throw e;
                }
                double termcutoff = Double.parseDouble("0.001");
                // Only _termcutoff (any case) is clamped: 0.0005 or -1 becomes 0.001, and the
                // cache then holds that Double.
                if (at.getName().equalsIgnoreCase("_termcutoff")
                    && numval < termcutoff) {
                  numval = termcutoff;
                  value = numval;
                }
              }
            }
            m_columnMeta.setCellValue(obsId, attributeName, numval);
          }
          // The cache key is "row,column", e.g. "4,2"; it is written only after setCellValue
          // succeeds.
          String key = r + "," + c;
          values.put(key, value);
          fireTableCellUpdated(r, c);
        } catch (Throwable t) {
          ExceptionHandler.handle(t);
        }
      } else {
        try {
          // This path passes r + 1 as the observation id, whereas the Map path passes r.
          m_columnMeta.setCellValue(String.valueOf(r + 1), attributeName, (java.lang.String) value);
          String key = r + "," + c;
          values.put(key, value);
          fireTableCellUpdated(r, c);
        } catch (Throwable t) {
          ExceptionHandler.handle(t);
        }
      }
    }

    /**
     * Gets the value of a particular cell
     * 
     * @param r Row index of the cell
     * @param c Column index of the cell
     * @return Value of the cell
     */
    public Object getValueAt(int r, int c) {
      // Reaching the last loaded row loads the next page before the value is returned, with a
      // data-changed event before and after the refresh.
      if (m_columnMeta.isLastRow(r)) {
        setScrollPaneCursor(BUSY);
        fireTableDataChanged();
        m_columnMeta.setNextPageAndRefresh();
        fireTableDataChanged();
        setScrollPaneCursor(NORMAL);
      }

      return super.getValueAt(r, c); 
    }

    /**
     * Sets the cursor of scrollpane associated with the corresponding object, to
     * specified status(either Wait or Default)
     * 
     * @param status Cursor status(could be WAIT or DEFAULT) to set
     */
    public void setScrollPaneCursor(int status) {
      // The listener list holds class/listener pairs, so stepping back by two visits each pair;
      // only exact TextTopicTableEditorComponent instances, not subclasses, get the cursor change.
      Object[] listeners = listenerList.getListenerList(); 
      for (int i = listeners.length - 2; i >= 0; i -= 2) {
        if (listeners[i] == TableModelListener.class) {
          if (listeners[i + 1].getClass() == TextTopicTableEditorComponent.class) {
            if (status == BUSY)
              ((TextTopicTableEditorComponent) listeners[i + 1]).setScrollPaneCursorBusy();
            else
              ((TextTopicTableEditorComponent) listeners[i + 1]).setScrollPaneCursorNormal();
          }
        }
      }
    }      
  }
