/*
 * Builds the parts of a list-management panel: a table in a scroll pane, a container panel with a
 * titled border, and New, Edit and Delete buttons. It keeps the buttons and the title in step with
 * the table selection. The constructor only creates the parts, so callers lay them out through the
 * getters and must call registerListeners to start selection tracking. Subclasses hook in through
 * itemsTableSelectionChanged, which runs after each button update, and through getValue, which
 * supplies first-column text once customizeTableCellRenderer has been called.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.common;

import com.ralnoro.analytics.forecasting.swing.fstudio.util.TableUtils;

import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableModel;

public class ManageItemsView {

    // Panel components
    private JTable              itemsTable;         // JTable that contains list of items
    private JScrollPane         itemsTableScroll;   // JScrollPane that contains table
    
    private JPanel              itemPanel;          // container panel that all other components placed on
    private JButton             newItemButton;      // JButton for creating a new item
    private JButton             editItemButton;     // JButton for editing an item
    private JButton             deleteItemButton;   // JButton for deleting an item
    
    /**
     * Empty until the constructor stores its title. tableSelectionChanged puts the border back to
     * this text whenever the selection becomes empty.
     */
    private String              defaultPanelTitle = ""; // Default value for itemPanel TitledBorder
    
    /**
     * Call this once after construction. A second call adds another listener, so each selection
     * change would run tableSelectionChanged twice.
     */
    public void registerListeners() {
        getItemsTable().getSelectionModel().addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent e) {
                tableSelectionChanged(e);
            }
        });
    }
    
    /**
     * With no selection, Edit and Delete are disabled and the title is reset. With one row
     * selected, both are enabled. With several rows, only Delete is enabled; for example,
     * selecting rows 2 and 5 leaves Edit off and Delete on.
     */
    public void tableSelectionChanged(ListSelectionEvent e) {
        // On an empty table any leftover selection is cleared before the buttons are updated.
        int rowCount = getItemsTable().getRowCount();
        if(rowCount == 0)
            getItemsTable().clearSelection();
        
        int selectedRowCount = getItemsTable().getSelectedRowCount();
        if(selectedRowCount == 0) {
            setPanelTitle(getDefaultPanelTitle());
            getEditItemButton().setEnabled(false);
            getDeleteItemButton().setEnabled(false);
        }
        else if(selectedRowCount == 1) {
            getEditItemButton().setEnabled(true);
            getDeleteItemButton().setEnabled(true);
        }
        else if(selectedRowCount > 1) {
            getEditItemButton().setEnabled(false);
            getDeleteItemButton().setEnabled(true);
        }
        // The subclass hook runs last, so it sees the buttons already updated.
        itemsTableSelectionChanged(e);
    }
    
    /**
     * Replaces the panel's whole border with a new TitledBorder, so any other border on the panel
     * is lost.
     */
    public void setPanelTitle(String text) {
        TitledBorder border = BorderFactory.createTitledBorder(text);
        getItemPanel().setBorder(border);        
    }
    
    /**
     * Does nothing by default. Subclasses override it to react to each selection change.
     */
    public void itemsTableSelectionChanged(ListSelectionEvent e) {
        
    }
    
    public ManageItemsView(TableModel model, String title) {
        itemsTable = new JTable(model);
        itemsTableScroll = new JScrollPane(itemsTable);
        
        // Gives the empty viewport area below the last row the table's own background colour.
        itemsTableScroll.getViewport().setBackground(UIManager.getColor("Table.background"));
        JTableHeader header = itemsTable.getTableHeader();
        // Keeps columns in model order, so view column 0, used by customizeTableCellRenderer, is
        // always model column 0.
        header.setReorderingAllowed(false);
        header.setDefaultRenderer(TableUtils.getTableHeaderCellRenderer());
        
        setDefaultPanelTitle(title);
        itemPanel = new JPanel();

        TitledBorder border = BorderFactory.createTitledBorder(getDefaultPanelTitle());
        itemPanel.setBorder(border);

        newItemButton = new JButton();

        editItemButton = new JButton();
        // Edit and Delete start disabled because nothing is selected yet. tableSelectionChanged
        // enables them later.
        editItemButton.setEnabled(false);

        deleteItemButton = new JButton();
        deleteItemButton.setEnabled(false);
        
    }
    
    public final JTable getItemsTable() {
        return itemsTable;
    }
    
    public final JScrollPane getItemsTableScrollPane() {
        return itemsTableScroll;
    }
    
    public final JPanel getItemPanel() {
        return itemPanel;
    }
    
    public final JButton getNewItemButton() {
        return newItemButton;
    }
    
    public final JButton getEditItemButton() {
        return editItemButton;
    }
    
    public final JButton getDeleteItemButton() {
        return deleteItemButton;
    }
    
    protected final void setDefaultPanelTitle(String title) {
        this.defaultPanelTitle = title;
    }
    
    public final String getDefaultPanelTitle() {
        return defaultPanelTitle;
    }
    
    public final void setNewButtonText(String text) {
        getNewItemButton().setText(text);
    }
    
    public final void setEditButtonText(String text) {
        getEditItemButton().setText(text);
    }
    
    public final void setDeleteButtonText(String text) {
        getDeleteItemButton().setText(text);
    }
    
    /*
     * Create a custom table cell renderer for the first column that displays
     * the text returned by getValue, or an empty string when that is null.
     */
    protected void customizeTableCellRenderer() {
        DefaultTableCellRenderer cellRenderer = new DefaultTableCellRenderer() {
            public Component getTableCellRendererComponent(JTable table, Object value,
                    boolean isSelected, boolean hasFocus, int row, int column) {
                
                // The superclass call sets the colours and focus border for the row's state. Only
                // the label text is replaced afterwards.
                JLabel label = (JLabel)super.getTableCellRendererComponent(table, value,
                        isSelected, hasFocus, row, column);

                String cellValue = getValue(value);
                if(cellValue == null)
                    cellValue = "";
                
                label.setText(cellValue);                
                return label;
            }
        };
        
        getItemsTable().getColumnModel().getColumn(0).setCellRenderer(cellRenderer);
    }
    
    /**
     * Returns null here, which the renderer shows as empty text. Subclasses override it to turn a
     * cell value into its display string.
     */
    public String getValue(Object value) {
        return null;
    }
}
