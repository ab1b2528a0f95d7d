/*
 * Builds a non-interactive table viewer with one column over two string rows, refreshes it twice,
 * and counts the children of the grid inside its scrolled control. The nested label provider
 * returns each element's string and no image.
 */
package com.ralnoro.analytics.mfg.warranty.app.table;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Arrays;

import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.junit.jupiter.api.Test;

class NonInteractiveTableViewerTest {

    @Test
    void refreshingTwiceShowsEachRowOnce() {
        Display display = Display.getDefault();
        Shell shell = new Shell(display);
        try {
            // The column provider returns the row element itself as the value of every column.
            AbstractColumnProvider columns = new AbstractColumnProvider() {
                public Object getColumnValue(Object element, int colId) {
                    return element;
                }
            };
            columns.addColumn(new ColumnInfo(0, "Name"));
            NonInteractiveTableViewer viewer = new NonInteractiveTableViewer(shell, SWT.NONE);
            viewer.setColumnProvider(columns);
            viewer.setContentProvider(new ArrayContentProvider());
            viewer.setLabelProvider(new TextLabelProvider());
            // Two refreshes follow setInput. If a refresh added row widgets without removing the
            // old ones, the grid would hold more than three children.
            viewer.setInput(Arrays.asList("a", "b"));
            viewer.refresh();
            viewer.refresh();

            // The viewer's control is a scrolled composite, and its content is the grid of header
            // and row widgets.
            Composite grid = (Composite) ((ScrolledComposite) viewer.getControl()).getContent();
            assertEquals(3, grid.getChildren().length); // one header and two rows
        } finally {
            shell.dispose();
        }
    }

    private static class TextLabelProvider extends LabelProvider implements ITableLabelProvider {
        /**
         * No images are returned, so only text is shown.
         */
        public Image getColumnImage(Object element, int columnIndex) {
            return null;
        }

        public String getColumnText(Object element, int columnIndex) {
            // The text is the element's toString, which for these strings is the string itself.
            return element.toString();
        }
    }
}
