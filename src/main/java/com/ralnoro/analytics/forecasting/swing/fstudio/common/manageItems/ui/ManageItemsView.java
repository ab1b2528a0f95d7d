package com.ralnoro.analytics.forecasting.swing.fstudio.common.manageItems.ui;

import com.ralnoro.analytics.forecasting.swing.fstudio.util.TableUtils;

import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableModel;

/**
 * Base for a table of items with New, Edit and Delete buttons; subclasses supply the first-column
 * text and react to selection changes.
 */
abstract public class ManageItemsView

{

	private JTable itemsTable;

	private JScrollPane itemsTableScroll;

	private JPanel itemPanel;

	private JButton newItemButton;

	private JButton editItemButton;

	private JButton deleteItemButton;

	private String defaultPanelTitle = "";

	

	/**

	 * Register Listeners

	 */

	private void registerListeners() {

		// Every selection change fires this, including intermediate events while a drag is still
		// adjusting.
		this.getItemsTable().getSelectionModel().addListSelectionListener(

				new ListSelectionListener() {

					public void valueChanged(ListSelectionEvent e) {

						ManageItemsView.this.tableSelectionChanged(e);

					}

				});

	}



	/**

	 * Method to be executed when the table selection is changed

	 * 

	 * @param e

	 */

	protected void tableSelectionChanged(ListSelectionEvent e) {

		// An empty table has nothing selected, so it resets the buttons and title and notifies the
		// subclass before returning early.
		int rowCount = getItemsTable().getRowCount();

		if (rowCount == 0) {

			setPanelTitle(getDefaultPanelTitle());

			getEditItemButton().setEnabled(false);

			getDeleteItemButton().setEnabled(false);

			itemsTableSelectionChanged(e);

			return;

		}

		int selectionRows[] = getItemsTable().getSelectedRows();

		if (selectionRows.length == 0) {

			// Only the no-selection case restores the default title.
			setPanelTitle(getDefaultPanelTitle());

			getEditItemButton().setEnabled(false);

			getDeleteItemButton().setEnabled(false);

		} else if (selectionRows.length == 1) {

			getEditItemButton().setEnabled(true);

			getDeleteItemButton().setEnabled(true);

		} else if (selectionRows.length > 1) {

			// Edit needs exactly one row; Delete works on any number of rows.
			getEditItemButton().setEnabled(false);

			getDeleteItemButton().setEnabled(true);

		}

		

	// Tell extending class that table selection has changed.

		itemsTableSelectionChanged(e);

	}



	protected void setPanelTitle(String newTitle) {

		// A new border is built each time rather than retitling the old one.
		TitledBorder border = BorderFactory.createTitledBorder(newTitle);

		getItemPanel().setBorder(border);

	}



	public abstract void itemsTableSelectionChanged(ListSelectionEvent event);



	/**
	 * The model must have at least one column, since the renderer is put on column 0.
	 */
	protected ManageItemsView(TableModel model, String defaultPanelTitle) {

		itemsTable = new JTable(model);

		itemsTableScroll = new JScrollPane(itemsTable);



		JTableHeader header = itemsTable.getTableHeader();

		header.setReorderingAllowed(false);

		header.setDefaultRenderer(TableUtils.getTableHeaderCellRenderer());



		setDefaultPanelTitle(defaultPanelTitle);



		itemPanel = new JPanel();

		TitledBorder border = BorderFactory.createTitledBorder(this

				.getDefaultPanelTitle());

		itemPanel.setBorder(border);



		newItemButton = new JButton();



		editItemButton = new JButton();

		// Edit and Delete start disabled because nothing is selected yet.
		editItemButton.setEnabled(false);



		deleteItemButton = new JButton();

		deleteItemButton.setEnabled(false);

	// Customize Table Renderer

		customizeTableCellRenderer();



	// Register Listeners

		registerListeners();



	}



	

	/**

	 * @return Returns the itemsTable.

	 */

	protected final JTable getItemsTable() {

		return itemsTable;

	}



	/**

	 * @return Returns the itemsTableScroll.

	 */

	protected final JScrollPane getItemsTableScrollPane() {

		return itemsTableScroll;

	}



	/**

	 * @return Returns the itemPanel.

	 */

	protected final JPanel getItemPanel() {

		return itemPanel;

	}



	/**

	 * @return Returns the newItemButton.

	 */

	protected final JButton getNewItemButton() {

		return newItemButton;

	}



	/**

	 * @return Returns the editItemButton.

	 */

	protected final JButton getEditItemButton() {

		return editItemButton;

	}



	/**

	 * @return Returns the deleteItemButton.

	 */

	protected final JButton getDeleteItemButton() {

		return deleteItemButton;

	}



	/**

	 * @param defaultPanelTitle

	 *            The defaultPanelTitle to set.

	 */

	protected final void setDefaultPanelTitle(String defaultPanelTitle) {

		System.out

				.println("ManageItemsView.setDefaultPanelTitle() "

						+ defaultPanelTitle);

		// Only stores the value; the panel keeps its current title until the next empty selection
		// or setPanelTitle call.
		this.defaultPanelTitle = defaultPanelTitle;

	}



	/**

	 * @return Returns the defaultPanelTitle.

	 */

	public final String getDefaultPanelTitle() {

		return defaultPanelTitle;

	}



	protected final void setNewButtonText(String newText) {

		getNewItemButton().setText(newText);



	}



	protected final void setEditButtonText(String newText) {

		getEditItemButton().setText(newText);

	}



	protected final void setDeleteButtonText(String newText) {

		getDeleteItemButton().setText(newText);

	}



	/**

	 * Method to Customize Table Renderers for all table cell renderers this

	 * allows the appearence of table cell renders to be customized by an

	 * overriding class

	 */

	protected void customizeTableCellRenderer() {

		// Overridable and called from the constructor, so an override runs before the subclass's
		// own fields are set.
		DefaultTableCellRenderer dcr = 

                    new DefaultTableCellRenderer() {

			public Component getTableCellRendererComponent(JTable table,

					Object value, boolean isSelected, boolean hasFocus, int row,

					int column) {

				// The cast holds because DefaultTableCellRenderer renders with itself, a JLabel.
				JLabel label = 

                                 (JLabel) super

                                    .getTableCellRendererComponent(table,

                                          value, isSelected, hasFocus,

					  row, column);

				String tValue = ManageItemsView.this.getValue(value);

				// A null from getValue is shown as blank text.
				if (tValue == null) {

					tValue = "";

				}

				label.setText(tValue);

				return label;

			}



		};

		getItemsTable().getColumnModel().getColumn(0).setCellRenderer(dcr);



	}



	/**

	 * Returns the text shown in the first column for the given cell value.

	 */

	protected abstract String getValue(Object value);



}
