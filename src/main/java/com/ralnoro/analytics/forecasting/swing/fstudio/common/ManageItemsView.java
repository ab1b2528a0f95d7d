/*
 * Sets up a table of items with New, Edit and Delete buttons inside a titled panel. It keeps the
 * enabled state of the buttons in step with the selected-row count and the user's capability flag.
 * The constructor creates every component but adds none of them to the panel; the getters expose
 * them so callers can lay them out. Selection changes reach tableSelectionChanged only after
 * registerListeners has been called. Subclasses hook in through itemsTableSelectionChanged, and
 * through getValue once customizeTableCellRenderer has been called.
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
	
	/**
	 * Registers a selection listener on the items table.
	 */
	
	public void registerListeners(){
		
		// Each call adds another listener, so calling this more than once runs the handlers more
		// than once per change.
		getItemsTable().getSelectionModel().addListSelectionListener(new ListSelectionListener(){
		    public void valueChanged(ListSelectionEvent e) {
		    	tableSelectionChanged(e);
		    	}
		});
	}

	/**
	 * Handles a selection change in the items table.
	 * @param e a ListSelectionEvent object
	 */
	public void tableSelectionChanged(ListSelectionEvent e) {
		int rowCount = getItemsTable().getRowCount();
		// On an empty table any leftover selection is cleared before the buttons are updated.
		if(rowCount == 0) {
			getItemsTable().clearSelection();
		}
		// The buttons are updated before the subclass hook runs, so the hook sees their final
		// states.
		enableDisableButtons();
		
		itemsTableSelectionChanged(e);
	}
	
	public void setPanelTitle(String text){
		TitledBorder border = BorderFactory.createTitledBorder(text);
        getItemPanel().setBorder(border);
	}
	
	/**
	 * This method should be invoked whenever selection
	 * on table changes.
	 */
	private void enableDisableButtons() {
		JTable table = getItemsTable();
		if(table != null) {
			int selectedRowCount = table.getSelectedRowCount();
			if(selectedRowCount == 0){
				// Resetting the title here undoes any title a subclass set through setPanelTitle
				// for an earlier selection.
				setPanelTitle(getDefaultPanelTitle());
				getEditItemButton().setEnabled(false);
				getDeleteItemButton().setEnabled(false);				
			}
			else if(selectedRowCount == 1) {
				getEditItemButton().setEnabled(isCapable);
				getDeleteItemButton().setEnabled(isCapable);
			}
			else if(selectedRowCount > 1) {
				getEditItemButton().setEnabled(false);
				getDeleteItemButton().setEnabled(isCapable);
			}			
		}
		
	}
	
	public void itemsTableSelectionChanged(ListSelectionEvent e) {} 

	private JTable itemsTable;
	private JScrollPane itemsTableScroll;
	private JPanel itemPanel;
	private JButton newItemButton;
	private JButton editItemButton;
	private JButton deleteItemButton;
	private String defaultPanelTitle = "";
	/**
	 * Starts false, so selections enable nothing until updateUserContext(true) is called. Until
	 * then the New button keeps JButton's default enabled state.
	 */
	private boolean isCapable;

public ManageItemsView(TableModel model, String title){
		itemsTable = new JTable(model);
		itemsTableScroll = new JScrollPane(itemsTable);
		// Gives the empty viewport area below the last row the same colour as the table.
		itemsTableScroll.getViewport().setBackground(UIManager.getColor("Table.background"));
		JTableHeader header = itemsTable.getTableHeader();
		// Column reordering is turned off so that model column 0 stays the column that
		// customizeTableCellRenderer targets.
		header.setReorderingAllowed(false);
		header.setDefaultRenderer(TableUtils.getTableHeaderCellRenderer());
		
		setDefaultPanelTitle(title);
			
		itemPanel = new JPanel();
	    TitledBorder border = BorderFactory.createTitledBorder(getDefaultPanelTitle());
	    itemPanel.setBorder(border);
	    
	    newItemButton  = new JButton();
	    editItemButton = new JButton();
	    // Edit and Delete start disabled because nothing is selected yet.
	    editItemButton.setEnabled(false);
	    deleteItemButton = new JButton();
	    deleteItemButton.setEnabled(false);
	}
	
	/** Get methods for view components **/
	public final JTable getItemsTable() {
		return itemsTable;
	}
	public final JScrollPane getItemsTableScrollPane() {
		return itemsTableScroll;
	}
	public final JPanel getItemPanel() {
		return itemPanel;
	}
	public final JButton getNewItemButton(){
		return newItemButton;
	}
	public final JButton getEditItemButton(){
		return editItemButton;
	}
	public final JButton getDeleteItemButton(){
		return deleteItemButton;
	}
	protected final void setDefaultPanelTitle(String title) {
		defaultPanelTitle = title;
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
	
	protected void customizeTableCellRenderer(){
		// Affects column 0 only. The cell text comes from getValue, and null becomes an empty
		// string. Because the base getValue returns null, column 0 shows blank cells unless a
		// subclass overrides it. The superclass call keeps the default selection and focus
		// colours.
		DefaultTableCellRenderer cellRenderer = new DefaultTableCellRenderer() {
	        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
	            JLabel label = (JLabel)super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
	            String cellValue = getValue(value);
	            if (cellValue == null){
	            	 cellValue =  "";   
	            }
	            label.setText(cellValue);
	            return label;
	        }		
		};
        getItemsTable().getColumnModel().getColumn(0).setCellRenderer(cellRenderer);
	}
	
	public String getValue (Object value){
		return null;
	}
	
	public void updateUserContext(boolean capable){		
		// The New button follows the flag directly; Edit and Delete are then recomputed from the
		// current selection.
		isCapable = capable;
		newItemButton.setEnabled(isCapable);
		enableDisableButtons();
	}
}
