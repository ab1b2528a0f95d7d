package com.ralnoro.analytics.forecasting.swing.fstudio.events.ui;

import com.ralnoro.analytics.forecasting.client.api.events.SimpleEvent;
import com.ralnoro.analytics.forecasting.swing.framework.application.SwingDialogApplication;
import com.ralnoro.analytics.forecasting.swing.framework.views.View;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.SortableTableModel;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.TableMergeSortDecorator;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.och.ui.OkCancelHelpPanel;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.sort.Sortable;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.sort.SortableHeaderListener;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.table.ButtonRenderer;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.table.FSTable;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.GridBag;
import com.ralnoro.swing.visuals.util.Util;
import com.ralnoro.text.SASFormat;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

/**
 * Dialog for selecting simple events from a table of available events.
 *  
 */
public class SelectEventsDialog extends SwingDialogApplication implements
        View, Sortable {

    /**
     * The availableEventsTable.
     */
    private FSTable availableEventsTable;

    /**
     * Selected events array list.
     */
    private ArrayList selectedEvents = new ArrayList();

    /**
     * OK, Cancel and Help button panel.
     */
    private OkCancelHelpPanel ochPanel;

    /**
     * Dialog option.
     */
    private int dialogOption = 0;

    /**
     * Constant that indicates the user cancelled the dialog.
     */
    public static int DIALOG_CANCELLED = 0;

    /**
     * Component resource bundle.
     */
    private static ResourceBundle rb = ResourceBundle
            .getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.events.ui.resources");

    /**
     * Panel holding all components.
     */
    private JPanel panel;

    /**
     * TableMergeSortDecorator Object.
     */
    private TableMergeSortDecorator sortTable;

    /**
     * Table header listener.
     */
    private SortableHeaderListener headerListener;

    /**
     * The available events label.
     */
    private JLabel availableEventsLabel;

    /**
     * Constructor. Sets up UI components and calls doLayout().
     * 
     * @param parent
     * @param availableSimpleEvents
     * @param selSimpleEvents
     * @param title
     * @param dtFormat
     * 
     */
    SelectEventsDialog(JDialog parent, SimpleEvent[] availableSimpleEvents,
            SimpleEvent selSimpleEvents[], String title, SASFormat dtFormat) {
        // Set dialog title.
        setTitle(title);
        // parent must not be null, because its preferred size is read below to size the table.
        setParent(parent);
        // availableEvent label
        String labelText = rb
                .getString("SelectEventsDialog.availableEvents.label.txt");
        // The resource text carries a mnemonic marker. It is split into the visible label and the
        // mnemonic key.
        availableEventsLabel = new JLabel(Util.getLabelWithoutMnemonic(labelText));
        availableEventsLabel.setDisplayedMnemonic(Util.getDisplayedMnemonic(labelText));
        // Add sort decorator to table model.
        sortTable = new TableMergeSortDecorator(new AvailableEventsTableModel(
                availableSimpleEvents, selSimpleEvents, dtFormat, this));
        // Customize JTable
        Dimension dim = parent.getPreferredSize();
        // The table width is 80% of the parent's preferred width, for example 1000 becomes 800.
        dim.width = (dim.width * 4) / 5;
        // The height is 40% of the new width, not of the parent's height, for example 800 gives
        // 320.
        dim.height = (dim.width * 4) / 10;
        // There are five column weights. The last column gets roughly twice the share of each of
        // the other four.
        availableEventsTable = new FSTable(sortTable, null,
                new ButtonRenderer(null), dim, "",
                new double[] { .17, .17, .17, .17, .33 }); //$NON-NLS-1$
        // The label's mnemonic moves focus to the inner JTable.
        availableEventsLabel.setLabelFor(availableEventsTable.getJTable());
        // Set a column of checkbox in the availableEventsTable
        final TableColumn column1 = availableEventsTable.getJTable()
                .getColumnModel().getColumn(0);
        // Column 0 holds each row's selection flag. onOKButtonAction reads it back as a Boolean.
        final JCheckBox selCheckBox = new JCheckBox();
        selCheckBox.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        column1.setCellEditor(new CheckBoxEditor(selCheckBox));
        column1.setCellRenderer(new CheckBoxRenderer());
        // OK, Cancel and Help button panel.
        ochPanel = OkCancelHelpPanel.createInstance();
        ochPanel.showSeparator(true);
        // This dialog offers only OK and Cancel.
        ochPanel.removeHelpButton();
        // Do layout.
        doLayout();
        // Initialize sort table models.
        initSortTableModels();
        // Register listeners.
        registerListeners();
        // Set enable OK button based on events.
        if (availableSimpleEvents.length > 0) {
            // OK is enabled only when there is at least one event. availableSimpleEvents must not
            // be null, because it was also handed to the table model above.
            ochPanel.getOkButton().setEnabled(true);
        } else {
            ochPanel.getOkButton().setEnabled(false);
        }
    }

    /**
     * Layout components on panel.
     */
    private void doLayout() {
        // Create panel.
        panel = new JPanel();
        // Add components.
        GridBag
                .addTo(panel, availableEventsLabel, 0, 0, 1, 1, 0.0, 0.0,
                        GridBagConstraints.WEST, 0, new Insets(9, 9, 1, 0));
        // The table takes all extra space when the dialog grows, while the label and buttons keep
        // their size.
        GridBag.addTo(panel, availableEventsTable.getViewComponent(), 0, 1, 1,
                1, 1.0, 1.0, GridBagConstraints.CENTER,
                GridBagConstraints.BOTH, new Insets(0, 9, 9, 9));
        // Add OC&H button panel.
        GridBag.addTo(panel, ochPanel.getPanel(), 0, 2, 1, 1, 0.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                new Insets(0, 0, 0, 0));
    }

    /**
     * Method to initialize the all the table models.
     */
    private void initSortTableModels() {
        // Set custom header listener for sorting.
        if (availableEventsTable.getJTable() != null) {
            JTableHeader header = availableEventsTable.getJTable()
                    .getTableHeader();
            // Reordering is disabled so that view column 0 stays the check-box column and column 1
            // the default sort column.
            header.setReorderingAllowed(false);
            // this is passed as the Sortable, so header clicks call back into
            // sortAndRestoreSelection.
            headerListener = new SortableHeaderListener(header,
                    (SortableTableModel) availableEventsTable.getJTable()
                            .getModel(),
                    1, this);
            header.addMouseListener(headerListener);
            // Sort by event name as default.
            headerListener.setColumnPressed(1);
            sortTable.sort(1, headerListener.isAscending());
        }
    }

    /**
     * Method to return OK button.
     * 
     * @return The OK button.
     */
    public JButton getOKButton() {
        // Callers can reach the OK button, for example to change whether it is enabled.
        return ochPanel.getOkButton();
    }

    /**
     * Registers listeners.
     */
    private void registerListeners() {
        // "OK" button listener.
        ochPanel.getOkButton().addActionListener(new ActionListener() {
            // 1 marks acceptance. Only the value 0 has a named constant, DIALOG_CANCELLED.
            public void actionPerformed(ActionEvent ae) {
                // Set dialog option.
                dialogOption = 1;
                // Process.
                onOKButtonAction(ae);
            }
        });
        // "Cancel" button listener.
        ochPanel.getCancelButton().addActionListener(new ActionListener() {
            // The list is replaced, so select() returns an empty array after Cancel.
            public void actionPerformed(ActionEvent ae) {
                // Set dialog option.
                dialogOption = 0;
                // Clear the selections if any
                selectedEvents = new ArrayList();
                // Closes whatever window holds the Cancel button, if there is one.
                Dialog parent = (Dialog) SwingUtilities
                        .getWindowAncestor(ochPanel.getCancelButton());
                if (parent != null) {
                    parent.dispose();
                }
            }
        });
    }

    /**
     * Method to sort table contents.
     */
    public void sortAndRestoreSelection() {
        // Sorts again using the column and direction last recorded by the header listener, then
        // repaints.
        sortTable.sort(headerListener.getSortedColumn(), headerListener
                .isAscending());
        availableEventsTable.getJTable().repaint();
    }

    /**
     * Method to get dialog option.
     * 
     * @return The dialog option.
     */
    public int getDialogOption() {
        return dialogOption;
    }

    /**
     * Method to return results.
     * 
     * @return The selected simple events.
     */

    public SimpleEvent[] select() {
        // The result is read as soon as show() returns. It reflects the user's choice only if
        // show() returns after the dialog has closed.
        setResizeable(false);
        // Center on parent.
        setLocationRelativeToParent(true);
        // Show this dialog.
        show();
        // Return selected simple events.
        return (SimpleEvent[]) selectedEvents
                .toArray(new SimpleEvent[0]);
    }

    /**
     * Does any initialization needed upon construction.
     */
    protected void init() {
    }

    /**
     * Retrieves the view.
     * 
     * @return The view for this view.
     */
    public View getView() {
        return this;
    }

    /**
     * Gets view component.
     * 
     * @return The view component.
     */
    public Component getViewComponent() {
        return panel;
    }

    /**
     * Determines if view is editable.
     * 
     * @return Always false.
     */
    public boolean isEditable() {
        return false;
    }

    /**
     * Method that sets a View component editable or not. In this case we always
     * return a non-editable view.
     * 
     * @param editable
     *            If true, then the view is editable. Otherwise, it is not
     *            editable.
     */
    public void setEditable(boolean editable) {
    }

    /**
     * Method that gets called if OK button is clicked.
     * 
     * @param ae
     *            The event
     */
    private void onOKButtonAction(ActionEvent ae) {
        // Resulting selections.
        ArrayList selectedRows = new ArrayList();
        // Rows are read from the unsorted real model by index, so events come back in model order,
        // not in the order shown.
        int rowCnt = availableEventsTable.getJTable().getRowCount();
        TableMergeSortDecorator tableMergeSortDecoratorModel = (TableMergeSortDecorator) availableEventsTable
                .getJTable().getModel();
        AvailableEventsTableModel model = (AvailableEventsTableModel) tableMergeSortDecoratorModel
                .getRealModel();
        for (int i = 0; i < rowCnt; i++) {
            // Every row of the real model must hold a non-null Boolean in column 0. The renderer
            // accepts null, but this cast does not.
            boolean isSelected = ((Boolean) model.getValueAt(i, 0))
                    .booleanValue();
            if (isSelected) {
                selectedRows.add(new Integer(i));
            }
        }
        // Events are appended to the existing list, which only Cancel clears.
        for (int i = 0; i < selectedRows.size(); i++) {          
            selectedEvents.add(model
                    .getEventAt(((Integer) selectedRows.get(i)).intValue()));
        }
        // The source of ae must be inside a JDialog. Closing it lets select() return.
        JDialog dialog = (JDialog) SwingUtilities.getWindowAncestor((Component) ae.getSource());
        dialog.dispose();
    }

    /**
     * always close the actual window after processing
     * 
     * @param ae
     *            The event
     */
    public void doDefaultButtonAction(ActionEvent ae) {
        // Enter runs the same selection as OK and sets the same dialog option.
        dialogOption = 1;
        onOKButtonAction(ae);
    }

    /**
     * Class to render the cell as a check box
     */
    class CheckBoxRenderer extends JCheckBox implements TableCellRenderer {
        /**
         * Constructor to create a check box object.
         */
        CheckBoxRenderer() {
            super();
            // A bottom-only border in the table's grid color redraws the row line that the opaque
            // check box would otherwise cover.
            setBorder(BorderFactory.createMatteBorder(0, 0, 1, 0,
                    availableEventsTable.getJTable().getGridColor()));
            setBorderPainted(true);
            setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        }

        /**
         * Override method to return the check box to the table.
         * 
         * @param table
         *            the table
         * @param value
         *            the value
         * @param isSelected
         *            is selected flag
         * @param hasFocus
         *            has focus flag
         * @param row
         *            row #
         * @param column
         *            column #
         * @return the cell.
         */
        public Component getTableCellRendererComponent(JTable table,
                Object value, boolean isSelected, boolean hasFocus, int row,
                int column) {
            // Set colors.
            if (isSelected) {
                // The cell takes the table's selection colors, so a checked row does not stand out
                // from its neighbours.
                setForeground(table.getSelectionForeground());
                setBackground(table.getSelectionBackground());
            } else {
                setForeground(table.getForeground());
                setBackground(table.getBackground());
            }
            // Set value.
            setSelected((value != null && ((Boolean) value).booleanValue()));
            // Return component.
            return this;
        }
    }

    /**
     * Class to perform editing of the check box Associate a checkbox as a
     * component.
     */
    class CheckBoxEditor extends DefaultCellEditor {
        /**
         * Constructor.
         * 
         * @param chkBx
         *            An associated check box.
         */
        CheckBoxEditor(JCheckBox chkBx) {
            // Clicking the check box edits the cell through DefaultCellEditor.
            super(chkBx);
        }

        /**
         * Override method to return the check box to the table.
         * 
         * @param table
         *            the table - table.
         * @param value
         *            the value.
         * @param isSelected
         *            is selected flag.
         * @param row
         *            row #.
         * @param column
         *            column #.
         * @return the check box.
         */
        public Component getTableCellEditorComponent(JTable table,
                Object value, boolean isSelected, int row, int column) {
            // The box from DefaultCellEditor is reused and only recolored to match the row's
            // selection state.
            JCheckBox chkBox = (JCheckBox) super.getTableCellEditorComponent(
                    table, value, isSelected, row, column);
            // Set colors.
            if (isSelected) {
                chkBox.setForeground(table.getSelectionForeground());
                chkBox.setBackground(table.getSelectionBackground());
            } else {
                chkBox.setForeground(table.getForeground());
                chkBox.setBackground(table.getBackground());
            }
            return chkBox;
        }
    }
}
