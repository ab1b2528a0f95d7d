package com.ralnoro.analytics.dtree.visuals.mdiview;

import com.ralnoro.analytics.dtree.action.mdiview.DTreeMDIViewAction;
import com.ralnoro.analytics.dtree.model.DisplayOptions;
import com.ralnoro.analytics.dtree.visuals.table.renderer.MultiLineHeaderRenderer;
import com.ralnoro.analytics.dtree.visuals.util.ColumnSorter;
import com.ralnoro.analytics.dtree.visuals.util.NodeSelectionEvent;
import com.ralnoro.graphics.silk.JTableComponent;

import java.awt.BorderLayout;
import java.awt.Component;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.border.EtchedBorder;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;

/**
 * The DTreeJTableComponentMDIView contains the logic required to support the display of a JTable inside
 * of an MDI frame. Subclasses are responsible for updating the data maintained by the table.
 *
 */
public abstract class DTreeJTableComponentMDIView extends DTreeMDIView {

    /**
     * The minimum width of a column in pixels
     */
    protected final static int COLWIDTH = 150;

    /**
     * The <code>JTableComponent</code> within which data is displayed
     */
    JTableComponent table;

    /**
     * The constructor
     * 
     * @param act The action that triggered the creation of this object
     * @param dispOps The <code>DisplayOptions</code> for this view
     */
    public DTreeJTableComponentMDIView(DTreeMDIViewAction act, DisplayOptions dispOps) {
        super(act, dispOps);
        // in case we end up with several windows open at the same time, set the
        // location here.
        setLocation(100, 10);
        // Called before the table below exists and while a subclass constructor has not yet
        // started. Overrides must use only constants and must not touch the table or their own
        // fields.
        setViewSize();

        table = new JTableComponent();

        table.setEditable(false);
        table.setSortingEnabled(false);

        // lay out the content pane
        getContentPane().setLayout(new BorderLayout());
        table.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));

        // add the table to the content pane
        getContentPane().add(table, BorderLayout.CENTER);

        // TODO: come up with a decent icon
        setFrameIcon(com.ralnoro.analytics.dtree.RB.getICON("icon-appIcon.icon"));
    }

    /**
     * Called on every node selection here and, through the tree-model listener methods, on tree
     * changes. Subclasses rebuild or refresh the table's data source.
     */
    protected abstract void updateData();

    protected abstract void setViewSize();

    /**
     * This MDI view is invoked when the DecisionTreeMDIView detects a node selection event, the current view's
     * table's data gets updated automatically
     */
    public void nodeSelected(NodeSelectionEvent evt) {
        // refresh the table data
        updateData();
    }

    /**
     * @see DTreeMDIView#displayOptionsChanged()
     */
    public void displayOptionsChanged() {

        // no implementation because we don't use display options
    }

    /**
     * Return the SILK table UI Component as the returned component
     * @return the table component
     */
    public JComponent getComponent() {

        return table;
    }

    // resize the columns
    protected void setMinColumnWidth() {
        // Applies only to the columns present now, so call this again after the column set
        // changes.
        Enumeration colEnum = table.getTable().getColumnModel().getColumns();
        while (colEnum.hasMoreElements()) {
            TableColumn nextCol = (TableColumn) colEnum.nextElement();
            // This is a floor, not a fixed width. Four columns, for example, need at least 4 × 150
            // = 600 pixels before the table scrolls or clips.
            nextCol.setMinWidth(COLWIDTH);
        }

        table.invalidate();
    }

    // override this method when comparing a column's string value and convert to a number, i.e LeafSize, Train
    @SuppressWarnings("unchecked")
    public void sortAllRowsBy(DefaultTableModel model, int colIndex, boolean ascending) {
        Vector data = model.getDataVector();
        // Reorders the model's own row vector in place.
        Collections.sort(data, new ColumnSorter(colIndex, ascending));
        // A structure change makes listeners reread columns as well as rows, not just the
        // reordered cells.
        model.fireTableStructureChanged();
    }

    public void setTableRenderers() {
        // One header renderer instance serves every column.
        MultiLineHeaderRenderer lineHeaderRenderer = new MultiLineHeaderRenderer();
        Enumeration<TableColumn> colEnum = table.getTable().getColumnModel().getColumns();
        while (colEnum.hasMoreElements()) {
            TableColumn iColumn = colEnum.nextElement();
            iColumn.setHeaderRenderer(lineHeaderRenderer);

        }
        // Runs after the headers are set, over the same current column set.
        setMinColumnWidth();
        // One shared instance is enough, because a Swing cell renderer is re-stamped for each cell
        // it paints.
        TreeTableCellRenderer temp = new TreeTableCellRenderer();
        for (int i = 0; i < table.getTable().getColumnCount(); i++) {
            table.getTable().getColumnModel().getColumn(i).setCellRenderer(temp);
        }
    }

    /**
     * Right-aligns non-null values and draws selected cells with the selection background but the
     * table's normal foreground.
     */
    class TreeTableCellRenderer extends DefaultTableCellRenderer {
        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
                boolean hasFocus, int row, int column) {
            Component c = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);

            if (value == null) {
                c.setBackground(table.getBackground());
                c.setForeground(table.getForeground());
                return super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
            }

            // right justify cell values
            setHorizontalAlignment(SwingConstants.RIGHT);

            if (isSelected) {
                c.setBackground(table.getSelectionBackground());
                c.setForeground(table.getForeground());
                // Returns here without the second super call, so the selection colors just set are
                // kept.
                return c;

            }

            // DefaultTableCellRenderer's setBackground and setForeground also store the color as
            // its unselected color. The selected branch would otherwise leak the selection
            // background into later unselected cells. Resetting here and rendering again clears
            // it.
            c.setBackground(table.getBackground());
            c.setForeground(table.getForeground());

            return super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        }
    }

}
