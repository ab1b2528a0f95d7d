package com.ralnoro.analytics.risk.c_swing.util;

import java.awt.Component;
import java.text.DateFormat;
import java.util.Date;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;
import javax.swing.JPopupMenu;
import javax.swing.ListCellRenderer;
import javax.swing.SwingUtilities;

/**
 * Renders the entries of a curve viewer's combo box: dates in the short date form, other entries
 * as the wrapped renderer does; with nothing selected, the combo box shows its "select" text
 * (CurveViewerComboBox.getSelectText).
 */
public class CurveViewerComboBoxRenderer implements ListCellRenderer
{
  private final ListCellRenderer _delegate;

  public CurveViewerComboBoxRenderer()
  {
    this(new DefaultListCellRenderer());
  }

  public CurveViewerComboBoxRenderer(ListCellRenderer delegate)
  {
    _delegate = delegate == null ? new DefaultListCellRenderer() : delegate;
  }

  public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus)
  {
    if (value == null && index == -1)
    {
      JPopupMenu popup = (JPopupMenu) SwingUtilities.getAncestorOfClass(JPopupMenu.class, list);
      Component invoker = popup == null ? null : popup.getInvoker();
      if (invoker instanceof CurveViewerComboBox)
        value = ((CurveViewerComboBox) invoker).getSelectText();
      else if (invoker instanceof com.ralnoro.analytics.risk.c_swing.components.curvetool.CurveViewerComboBox)
        value = ((com.ralnoro.analytics.risk.c_swing.components.curvetool.CurveViewerComboBox) invoker).getSelectText();
    }
    else if (value instanceof Date)
    {
      value = DateFormat.getDateInstance(DateFormat.SHORT).format((Date) value);
    }
    return _delegate.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
  }
}
