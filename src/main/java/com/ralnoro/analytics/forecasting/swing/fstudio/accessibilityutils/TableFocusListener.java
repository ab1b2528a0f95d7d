package com.ralnoro.analytics.forecasting.swing.fstudio.accessibilityutils;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import javax.swing.JList;
import javax.swing.JTable;

/**
 * A FocusListener that transfers focus from a component if it doesn't contain
 * any items, i.e., an empty table or list.
 *
 * e.g.:
 * <pre>
 *        ...
 *        JTable table = new JTable(model);
 *
 *        TableFocusListener tfl = new TableFocusListener();
 *        table.addFocusListener(tfl);
 *
 *        // Disable the "next" & "previous" traversal keys.
 *        table.setFocusTraversalKeysEnabled(false);
 *        // Yes, the standard tab traversal keys can still be accessed via
 *        // the CTRL-TAB & CTRL-SHIFT-TAB keystrokes, respectively.
 *
 *        final JScrollPane sp = new JScrollPane(table);
 *        panel.add(sp, BorderLayout.CENTER);
 *        ...
 * </pre>
 */
@SuppressWarnings("serial")
public class TableFocusListener extends FocusAdapter {

  /**
   * <p>Every time a component gains keyboard input focus, such as via tabbing
   * or traversal, check if that component contains any items.  If the count
   * is zero, then transfer focus out of the component.</p>
   *
   * @param e - The focus event from the component
   */
  @Override
  public void focusGained(FocusEvent e) {

    Object source = e.getSource();

    // Sources other than JTable and JList are left with focus.
    if (source instanceof JTable) {
      JTable table = (JTable) source;
      // This counts model rows, so a table whose sorter filters out every row still keeps focus.
      if (table.getModel().getRowCount() <= 0) {
        table.transferFocus();
      }
    } else if (source instanceof JList) {
      JList list = (JList) source;
      // The same rule applies to lists: zero or fewer items moves focus on.
      if (list.getModel().getSize() <= 0) {
        list.transferFocus();
      }
    }
  }
}
