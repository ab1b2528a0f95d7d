/*
 * A read-only table cell that shows a timestamp as text. setValue accepts a String of epoch
 * milliseconds, a Long or a Date, and formats it with DateFormat.getInstance().
 */
package com.ralnoro.analytics.eminer.visuals;

import java.text.DateFormat;
import java.util.Date;
import java.util.EventObject;

public class DateTimeCell extends PropertyCell {
  private Object m_value;

  private CellTextField tf;

  public Object getValue() {
    return m_value;
  }

  public void init() {
    tf = new CellTextField();
    editorComponent = tf;
  }

  public boolean isCellEditable(EventObject anEvent) {
    // this renderer component is never editable.
    return false;
  }

  /**
   * Null leaves the previous value and text unchanged. A blank string clears the text. A
   * non-numeric string makes new Long throw NumberFormatException. Any other type is stored but
   * not displayed. init must run first, because it creates tf.
   */
  public void setValue(Object value) {
    if (value == null) {
      return;
    }

    m_value = value;
    Date date = null;
    if (value instanceof String) {
      // first convert to Long (epoch time)
      String s = (String) value;
      if (s.trim().equals("")) {
        tf.setText("");
        return;
      }
      Long l = new Long(s);
      date = new Date(l.longValue());
    } else if (value instanceof Long) {
      Long l = (Long) value;
      date = new Date(l.longValue());
    } else if (value instanceof Date)
      date = (Date) value;

    DateFormat df = DateFormat.getInstance();
    if (date != null)
      tf.setText(df.format(date));
  }
}
