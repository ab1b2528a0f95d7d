/*
 * Shows the regression input variables in a sortable table whose last column holds a checkbox for
 * each variable. The constructor runs initComponents, layoutComponents, alignHeaderTxt and
 * registerListener in that order. Subclasses override the middle and last hooks, and each step
 * relies on the table and button panel built by the first. Checkbox edits are committed through
 * the table model, after which the owning screen refreshes its SAS name, so setScreen must be
 * called before any edit ends. Mouse and keyboard listeners let one click or one space press set
 * the checkbox of every selected row at once.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.multipleregression;

import com.ralnoro.analytics.forecasting.swing.fstudio.common.SortableTableModel;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.sort.Sortable;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.sort.SortableHeaderListener;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.table.ButtonRenderer;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.table.FSTable;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.views.CardViewable;
import com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.ModelSpecificationScreen;
import com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.arima.CenterAlignButtonRenderer;
import com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.arima.InputCardVariable;
import com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.arima.PaddedTableCellRenderer;
import com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.arima.models.InputCardModel;
import com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.multipleregression.models.MulitpleRegressionCardModel;
import com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.multipleregression.models.MultipleRegressionEventCardModel;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.ComboPair;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.GridBag;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.ScreenSettings;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.DefaultCellEditor;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

/**
 * Displays the Variables list for the Multiple Regression screen.
 */
public class MultipleRegressionInputCard extends JPanel implements CardViewable, Sortable {

    /**
     * The JTable inside fsTable; it is assigned in initTable and read by later steps, including
     * the checkbox renderer's constructor.
     */
    private JTable table;
    protected FSTable fsTable;
    private InputCardModel model;
    private SortableHeaderListener headerListener;
    protected JPanel buttonPanel;
    protected ModelSpecificationScreen screen;
    private JCheckBox statusCheckBox;
    /**
     * Static, so one bundle is shared by this card and its subclasses, which read it as
     * MultipleRegressionInputCard.rb.
     */
    protected static ResourceBundle rb = ResourceBundle
            .getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.multipleregression.resources");

    /**
     * Creates a new instance of MultipleRegressionInputCard
     */
    public MultipleRegressionInputCard(MulitpleRegressionCardModel model) {
        this.model = model;
        initComponents();
        layoutComponents();
        alignHeaderTxt();
        registerListener();
    }

    protected void initComponents() {

        setLayout(new GridBagLayout());
        initTable();
        JTableHeader header = table.getTableHeader();
        // The last column, which holds the checkboxes, is the initial sort key.
        int colToSort = table.getColumnCount() - 1;
        // Column order stays fixed because the code addresses columns by index: 0, 1 and the last
        // one.
        header.setReorderingAllowed(false);
        headerListener = new SortableHeaderListener(header, (SortableTableModel) table.getModel(), colToSort, this);
        header.addMouseListener(headerListener);
        // Sorts once up front in the header listener's starting direction, so the first display
        // matches the header state.
        model.sort(colToSort, headerListener.isAscending());

        // Several rows may be selected at once, which the bulk checkbox toggling in
        // registerListener depends on.
        table.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        buttonPanel = new JPanel();
        // Created empty here; only subclasses add buttons to it and place it in the layout.
        buttonPanel.setLayout(new BoxLayout(buttonPanel, BoxLayout.X_AXIS));
    }

    public void setScreen(ModelSpecificationScreen screen) {
        this.screen = screen;
    }

    protected void layoutComponents() {
        GridBag.addTo(this, fsTable.getViewComponent(), 0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST,
                GridBagConstraints.BOTH, new Insets(0, 0, 0, 0));

    }

    protected void initTable() {
        Dimension screenSize = ScreenSettings.getScreenSize();
        // The table gets a third of the screen in each direction, for example 640 by 360 on a 1920
        // by 1080 screen.
        int width = ((screenSize.width) * 1) / 3;
        int height = ((screenSize.height) * 1) / 3;
        String message = "";
        // Only the event card's model supplies an empty-table message.
        if (model instanceof MultipleRegressionEventCardModel) {
            message = rb.getString("MultipleRegressionSpecCard.emptyTable.msg.txt");
        }
        fsTable = new FSTable(model.getDecoratorModel(), null, new ButtonRenderer(null), new Dimension(width, height),
                message, new double[]{0.35, 0.35, 0.30});

        table = fsTable.getJTable();

        // The last column gets a centred checkbox for both editing and rendering.
        TableColumn columnModel = table.getColumnModel().getColumn(table.getColumnCount() - 1);
        statusCheckBox = new JCheckBox();
        statusCheckBox.setHorizontalAlignment(JCheckBox.CENTER);
        columnModel.setCellEditor(new CheckBoxEditor(statusCheckBox));
        columnModel.setCellRenderer(new CheckBoxRenderer());
    }

    @SuppressWarnings("serial")
	private void alignHeaderTxt() {
        // Column 0 cells are padded and left aligned, and column 1 gets a centred header that can
        // show pressed and selected states.
        PaddedTableCellRenderer paddedTableCellRenderer = new PaddedTableCellRenderer(SwingConstants.LEFT);
        getViewTable().getColumnModel().getColumn(0).setCellRenderer(paddedTableCellRenderer);
        final CenterAlignButtonRenderer centerRenderer = new CenterAlignButtonRenderer();
        centerRenderer.setHorizontalAlignment(SwingConstants.CENTER);
        centerRenderer.setHorizontalTextPosition(SwingConstants.LEFT);
        getViewTable().getColumnModel().getColumn(1).setHeaderRenderer(centerRenderer);
        // Tracks which header column is under the mouse so the renderer draws it pressed while the
        // button is held; release resets the pressed column to -1 and repaints, while the selected
        // column stays set.
        getViewTable().getTableHeader().addMouseListener(new MouseAdapter() {
            JTableHeader header = getViewTable().getTableHeader();

            public void mousePressed(MouseEvent e) {
                int col = header.columnAtPoint(e.getPoint());
                centerRenderer.setPressedColumn(col);
                centerRenderer.setSelectedColumn(col);
                header.repaint();
            }

            public void mouseReleased(MouseEvent e) {
                centerRenderer.setPressedColumn(-1);
                header.repaint();
            }
        });
        // The empty table's column 1 header shares the same renderer, so both headers look alike.
        getEmptyTable().getColumnModel().getColumn(1).setHeaderRenderer(centerRenderer);
    }

    class CheckBoxEditor extends DefaultCellEditor {

        CheckBoxEditor(JCheckBox chkBx) {
            super(chkBx);
        }

        public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row,
                int column) {

            // The delegate checkbox is recoloured on every call to match the row's selection
            // state.
            JCheckBox chkBox = (JCheckBox) super.getTableCellEditorComponent(table, value, isSelected, row, column);
            if (isSelected) {
                chkBox.setForeground(table.getSelectionForeground());
                chkBox.setBackground(table.getSelectionBackground());
            } else {
                chkBox.setForeground(table.getForeground());
                chkBox.setBackground(table.getBackground());
            }
            return chkBox;
        }

        public boolean stopCellEditing() {
            // The value is committed first, and the screen then recomputes its SAS name from it;
            // this requires setScreen to have been called.
            boolean flag = super.stopCellEditing();
            screen.updateSASName();
            return flag;
        }
    }

    class CheckBoxRenderer extends JCheckBox implements TableCellRenderer {

        CheckBoxRenderer() {
            // Reads the outer table's grid colour to draw a bottom line, so a renderer can only be
            // built after initTable has assigned table, as it is there.
            setBorder(BorderFactory.createMatteBorder(0, 0, 1, 0, table.getGridColor()));
            setBorderPainted(true);
            setHorizontalAlignment(JCheckBox.CENTER);
        }

        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
                int row, int column) {

            if (isSelected) {
                setForeground(table.getSelectionForeground());
                setBackground(table.getSelectionBackground());
            } else {
                setForeground(table.getForeground());
                setBackground(table.getBackground());
            }
            // A null cell value renders as unchecked.
            setSelected((value != null && ((Boolean) value).booleanValue()));
            return this;
        }
    }

    protected JPanel getButtonPanel() {
        return buttonPanel;
    }

    protected void registerListener() {
        // Bulk toggle by mouse: releasing one click records the selected rows, and a later press
        // on the checkbox column applies to all of them.
        table.addMouseListener(new MouseAdapter() {

            private int[] rows = null;

            public void mouseReleased(MouseEvent evt) {

                // Captured on release, so the next press still sees the full selection even though
                // the press itself may reduce it to one row.
                rows = table.getSelectedRows();
                int selectedRow = table.getSelectedRowCount();
                boolean isEnabled = false;
                if (selectedRow == 1) {
                    isEnabled = true;
                }
            }

            public void mousePressed(MouseEvent evt) {
                int editableColumn = table.getColumnCount() - 1;
                int rowPressed = table.rowAtPoint(evt.getPoint());
                int colPressed = table.columnAtPoint(evt.getPoint());
                // With one row or none recorded, the default editor handles the click alone.
                if (rows != null && rows.length > 1) {
                    if (colPressed == editableColumn) {
                        Boolean colVal = (Boolean) table.getValueAt(rowPressed, editableColumn);
                        boolean colboolVal = colVal.booleanValue();
                        // The new value is the opposite of the pressed row's current value; for
                        // example, with rows 2, 5 and 7 recorded and row 5 checked, all three
                        // become unchecked.
                        Boolean selVal = new Boolean(!colboolVal);
                        for (int i = 0; i < rows.length; i++) {
                            // Restores the recorded rows to the selection, which the press may
                            // have cleared.
                            table.getSelectionModel().addSelectionInterval(rows[i], rows[i]);
                        }
                        for (int i = 0; i < rows.length; i++) {
                            table.getModel().setValueAt(selVal, rows[i], table.getColumnCount() - 1);
                        }
                    }
                }
            }
        });

        // Keyboard version: releasing a key records the selection, and a space press in the
        // checkbox column with more than one row recorded sets every recorded row to the opposite
        // of the first selected row's value.
        table.addKeyListener(new KeyListener() {

            private int[] rows = null;

            public void keyPressed(KeyEvent e) {
                int editableColumn = table.getColumnCount() - 1;
                int selectedRow = table.getSelectedRowCount();
                boolean isEnabled = false;
                if (selectedRow == 1) {
                    isEnabled = true;
                }
                if (e.getKeyCode() == KeyEvent.VK_SPACE) {
                    // getSelectedRow returns the lowest selected index, so that row's value
                    // decides the new state for all rows.
                    int rowPressed = table.getSelectedRow();
                    int colPressed = table.getSelectedColumn();
                    if (rows != null && rows.length > 1) {
                        if (colPressed == editableColumn) {
                            Boolean colVal = (Boolean) table.getValueAt(rowPressed, editableColumn);
                            boolean colboolVal = colVal.booleanValue();
                            Boolean selVal = new Boolean(!colboolVal);
                            for (int i = 0; i < rows.length; i++) {
                                table.getSelectionModel().addSelectionInterval(rows[i], rows[i]);
                            }
                            for (int i = 0; i < rows.length; i++) {
                                table.getModel().setValueAt(selVal, rows[i], table.getColumnCount() - 1);
                            }
                        }
                    }
                }
            }

            public void keyReleased(KeyEvent e) {
                // Recorded after each key, so a shift-arrow selection is complete before space is
                // pressed.
                rows = table.getSelectedRows();
            }

            public void keyTyped(KeyEvent e) {
            }
        });
    }

    /*
     * (non-Javadoc)
     *
     * @see com.ralnoro.analytics.forecasting.swing.fstudio.common.views.CardViewable#getViewComponent()
     */

    public Component getViewComponent() {
        return this;
    }

    protected static ResourceBundle getResourceBundle() {
        return rb;
    }

    /*
     * (non-Javadoc)
     *
     * @see com.ralnoro.analytics.forecasting.swing.fstudio.common.views.CardViewable#getCardName()
     */

    public String getCardName() {
        return "";
    }

    protected JTable getViewTable() {
        return table;
    }

    protected JTable getEmptyTable() {
        return fsTable.getEmptyTable();
    }

    protected void save() {
        model.save();
    }

    /*
     * (non-Javadoc)
     *
     * @see com.ralnoro.analytics.forecasting.swing.fstudio.common.views.CardViewable#setCardInfo()
     */

    public void setCardInfo() {
        // Setting the card info only saves the table state through the model.
        save();
    }

    private JComboBox createComboBox(ComboPair ignore, ComboPair use) {
        JComboBox combo = new JComboBox();
        combo.addItem(ignore);
        combo.addItem(use);
        return combo;
    }

    protected int getSelectedRow() {
        return table.getSelectedRow();
    }

    protected String getVariableName(int selectedRow) {
        // Takes the view row index from getSelectedRow; the model resolves it to a variable name.
        return model.getVariableName(selectedRow);
    }

    protected InputCardVariable getAdapter(String varName) {
        return model.getAdapter(varName);
    }

    /*
     * (non-Javadoc)
     *
     * @see com.ralnoro.analytics.forecasting.swing.fstudio.common.sort.Sortable#sortAndRestoreSelection()
     */
    public void sortAndRestoreSelection() {
        // Re-sorts by whichever column and direction the header listener last recorded, then
        // repaints; the selection itself is left to the table.
        model.sort(headerListener.getSortedColumn(), headerListener.isAscending());
        table.repaint();
    }
}
