package com.ralnoro.analytics.forecasting.swing.fstudio.common.table;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.ralnoro.analytics.forecasting.swing.fstudio.common.SortButtonRenderer;

import java.awt.event.MouseEvent;
import java.util.concurrent.atomic.AtomicInteger;

import javax.swing.JTable;
import javax.swing.table.JTableHeader;

import org.junit.jupiter.api.Test;

/** A press near the right edge of a header column resizes it and does not sort. */
public class SortableHeaderListenerTest {

  @Test
  void aPressNearTheRightEdgeOfTheSecondColumnDoesNotSort() {
    JTable table = new JTable(3, 2);
    table.getColumnModel().getColumn(0).setWidth(100);
    table.getColumnModel().getColumn(1).setWidth(80);
    JTableHeader header = table.getTableHeader();
    AtomicInteger sorts = new AtomicInteger();
    SortableHeaderListener listener =
        new SortableHeaderListener(header, null, 0, () -> sorts.incrementAndGet(), new SortButtonRenderer());

    // Column 1 ends at 180; a press at 175 lies within 10 pixels of that edge.
    listener.mousePressed(new MouseEvent(header, MouseEvent.MOUSE_PRESSED, 0L, 0, 175, 5, 1, false));

    assertEquals(0, sorts.get());
    assertEquals(0, listener.getSortedColumn());
  }
}
