/*
 * Shows the Component values found in a TableModel's cells as a grid of graphs inside a scroll
 * pane, and rebuilds that grid whenever the model reports a change. The constructor registers this
 * object as the model's listener and builds the first grid, and tableChanged repeats the same
 * addGraph pass. Two borders taken from the global Silk style let setSelected mark graphs as
 * selected or plain. addGraph and validate need the layout, panel and scroll pane, which dispose
 * sets to null.
 */
package com.ralnoro.analytics.mfg.warranty.app.graph;

import com.ralnoro.graphics.silk.util.SILKGlobal;
import com.ralnoro.graphics.styles.Style;

import java.awt.Color;
import java.awt.Component;
import java.awt.GridLayout;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.Border;
import javax.swing.border.LineBorder;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableModel;

public class GridComponent implements TableModelListener {

    private GridLayout layout;
    private TableModel dataModel;
    private JPanel container;
    private JScrollPane scroll;
    private Border lineBorder = null;
    private Border selectedBorder = null;

    /**
     * @param model
     */
    public GridComponent(TableModel model) {
        dataModel = model;
        dataModel.addTableModelListener(this);

        container = new JPanel();
        scroll = new JScrollPane(container, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);

        layout = new GridLayout();
        container.setLayout(layout);

        // hook up selection and backfill styles
        Style style = (Style) SILKGlobal.getInstance().getPropertyValue(29);
        Color selectionColor = style.getDataStyleElement("Selection").getLineColor();
        Color backColor = style.getFillStyleElement("Backfill").getFillColor();
        // Plain graphs get a 1-pixel border in a darker shade of the backfill color; selected ones
        // get a 3-pixel border in the selection line color.
        lineBorder = new LineBorder(backColor.darker(), 1);
        selectedBorder = new LineBorder(selectionColor, 3);

        addGraph();
    }

    @Override
    public void tableChanged(TableModelEvent e) {
        addGraph();
    }

    public void validate() {
        scroll.validate();
    }

    /**
     * @return the scroll pane wrapping the graph container
     */
    public JComponent getContainer() {
        return scroll;
    }

    /**
     * Clean up and set all objects to null
     */
    public void dispose() {
        if (dataModel != null) {
            dataModel.removeTableModelListener(this);
        }
        layout = null;
        container = null;
        scroll = null;
        lineBorder = null;
        selectedBorder = null;
    }

    /**
     * @param graphs
     * @param isSelected
     */
    public void setSelected(List graphs, boolean isSelected) {
        // A null or empty list leaves every border as it was, and entries that are not JComponents
        // are skipped.
        if (graphs == null || graphs.isEmpty()) {
            return;
        }

        int size = graphs.size();
        for (int index = 0; index < size; index++) {
            Object component = graphs.get(index);
            if (component instanceof JComponent) {
                JComponent jComponent = (JComponent) component;
                if (isSelected) {
                    jComponent.setBorder(selectedBorder);
                } else {
                    jComponent.setBorder(lineBorder);
                }
            }
        }
    }

    private void addGraph() {
        // The panel is emptied before the null check, so without a model the grid is left empty
        // rather than showing stale graphs.
        container.removeAll();

        if (dataModel == null) {
            return;
        }

        final int rowCount = dataModel.getRowCount();
        final int colCount = dataModel.getColumnCount();
        // GridLayout rejects zero rows when its column count is also zero, so an empty model still
        // gets one row. For a 3 x 2 model of components, rows is 3 and the six graphs fill 2
        // columns.
        layout.setRows(Math.max(rowCount, 1));
        Object component;

        for (int rowIndex = 0; rowIndex < rowCount; rowIndex++) {
            for (int colIndex = 0; colIndex < colCount; colIndex++) {
                component = dataModel.getValueAt(rowIndex, colIndex);

                // Cells whose value is not a Component are skipped, so the column count follows
                // the components actually added, not the model's column count.
                if (component instanceof Component) {
                    container.add((Component) component);
                }
            }
        }
    }

    public void setGraphVisible(boolean isVisible) {
        // After dispose the panel is null and this does nothing; only the inner panel is hidden,
        // not the scroll pane.
        if (container != null) {
            container.setVisible(isVisible);
        }
    }

}
