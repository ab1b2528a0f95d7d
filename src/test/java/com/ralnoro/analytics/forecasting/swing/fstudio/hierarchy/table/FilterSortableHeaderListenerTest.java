package com.ralnoro.analytics.forecasting.swing.fstudio.hierarchy.table;

import static org.junit.jupiter.api.Assertions.*;

import com.ralnoro.analytics.forecasting.swing.fstudio.common.sort.Sortable;

import java.awt.event.MouseEvent;
import java.lang.reflect.Proxy;
import java.util.concurrent.atomic.AtomicInteger;

import javax.swing.JTable;
import javax.swing.table.JTableHeader;

import org.junit.jupiter.api.Test;

/**
 * Pressing a header of the filter results table: a press near a column's right edge resizes and
 * does not sort.
 */
public class FilterSortableHeaderListenerTest {

  @Test
  void aPressNearTheColumnEdgeKeepsTheSortedColumn() {
    JTable table = new JTable(3, 2);
    table.getColumnModel().getColumn(0).setWidth(80);
    table.getColumnModel().getColumn(1).setWidth(60);
    JTableHeader header = table.getTableHeader();
    AtomicInteger sorts = new AtomicInteger();
    Sortable sortable = (Sortable) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { Sortable.class }, (p, m, a) -> {
      if (m.getName().equals("sortAndRestoreSelection")) sorts.incrementAndGet();
      return null;
    });
    FilterSortableHeaderListener listener = new FilterSortableHeaderListener(header, null, 0, sortable);

    // Column 1 ends at 140; a press at 135 lies within 10 pixels of that edge.
    listener.mousePressed(new MouseEvent(header, MouseEvent.MOUSE_PRESSED, 0L, 0, 135, 5, 1, false));

    assertEquals(0, sorts.get());
    assertEquals(0, listener.getSortedColumn());
  }
}
