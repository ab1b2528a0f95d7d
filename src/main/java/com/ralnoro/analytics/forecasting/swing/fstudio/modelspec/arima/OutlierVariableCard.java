/*
 * Lists outlier variables in a table card whose third column shows a delete icon in every row.
 * Pressing that cell with the mouse, or pressing Space while it has focus, deletes all selected
 * outliers, provided the edited row is part of the selection. The user confirms, each chosen
 * variable is removed from the card model by name, the table is redrawn, and any attached screen
 * updates its SAS name. Popup menu, options dialog and listener registration are left empty, so
 * deletion is the card's only action.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.arima;

import com.ralnoro.analytics.forecasting.swing.fstudio.common.optionpane.ui.GenericOptionPane;
import com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.ModelSpecificationScreen;
import com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.arima.models.InputCardModel;
import com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.arima.models.OutlierVariableCardModel;

import java.awt.Component;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.text.MessageFormat;

import javax.swing.AbstractCellEditor;
import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.border.BevelBorder;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

public class OutlierVariableCard extends InputCard {
	private Icon delIcon;
	private boolean isUCMModel;
	private int[] outlierSelectedRows;
	private ClassLoader cl;
	/**
	 * Kept as the model passed in. Deletion casts it to OutlierVariableCardModel, so it must be of
	 * that type when a delete runs.
	 */
	private InputCardModel _model;
	public OutlierVariableCard(InputCardModel model) {
		super(model, true);
		 // The editor built in padTableCells reads delIcon in its constructor, so the icon must be
		 // loaded before that call.
		 cl = getClass().getClassLoader();
		 delIcon = new ImageIcon(cl.getResource("images/listicons/delete.gif"));
		isUCMModel = false;
		_model = model;
		padTableCells();
	}
	public OutlierVariableCard(InputCardModel model, boolean isUCM) {
		super(model, true);
		cl = getClass().getClassLoader();
		delIcon = new ImageIcon(cl.getResource("images/listicons/delete.gif"));
		isUCMModel = isUCM;
		_model = model;
		padTableCells();
	}
	/**
     * Sets padded table cell renderers and the delete button column
     */
	private void padTableCells() {
        PaddedTableCellRenderer paddedTableCellRenderer = new PaddedTableCellRenderer(2);
        getViewTable().getColumnModel().getColumn(0).setCellRenderer(paddedTableCellRenderer);
        getViewTable().getColumnModel().getColumn(1).setCellRenderer(paddedTableCellRenderer);
        getViewTable().getColumnModel().getColumn(2).setCellRenderer(new DeleteButtonCellRenderer());
        getViewTable().getColumnModel().getColumn(2).setCellEditor(new DeleteOutlierCellEditor());
        TableColumnModel colModel = getViewTable().getColumnModel(); 
        int totalColWidth = colModel.getTotalColumnWidth();
        // The delete column's preferred width is a tenth of the total width at construction, using
        // integer division; a total of 505 gives 50.
        int secondColWidth = (totalColWidth *1)/10;
        //resize the action columns
        colModel.getColumn(2).setPreferredWidth(secondColWidth);
	}

	protected void removeCellEditor() {
		// Takes the last column, which is the delete column when the table has three columns, so
		// removing its editor stops delete clicks.
		TableColumn column = getViewTable().getColumnModel().getColumn(getViewTable().getColumnCount() - 1);
		column.setCellEditor(null);
	}


	@Override
	protected void registerListener() {
	}
	/**
	 * Delete handler for a outlier variable.
	 * 
	 */
	private void deleteOutliers() {
		outlierSelectedRows = getViewTable().getSelectedRows();
		// Nothing is selected, so there is nothing to delete and no dialog is shown.
		if (outlierSelectedRows == null || outlierSelectedRows.length <= 0) {
			return;
		}
		int[] selectedRows = outlierSelectedRows;
		if (selectedRows != null && selectedRows.length > 0) {
			// Names are gathered before anything is removed, so removal goes by name rather than
			// by row index.
			String[] vars = new String[selectedRows.length];
			for (int i = 0; i < selectedRows.length; i++) {
				vars[i] = getVariableName(selectedRows[i]);
			}
			// Only the first name goes into the message; with rows 3 and 5 selected, only row 3's
			// variable is named.
			Object[] args = { vars[0] };
			String delMsg = MessageFormat
					.format(
							getResourceBundle()
									.getString(
											"OutlierVariableCard.delete.confirmMsg.fmt.txt"),
							args);

			int option = GenericOptionPane
					.showConfirmDialog(
							getViewComponent(),
							delMsg,
							getResourceBundle()
									.getString(
											"OutlierVariableCard.delete.confirmTitle.txt"),
							JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE);
			// Any answer other than Yes, including closing the dialog, leaves every variable in
			// place.
			if (option == JOptionPane.YES_OPTION) {
				for (int i = 0; i < vars.length; i++) {
					((OutlierVariableCardModel) _model)
							.removeFromAdapter(vars[i]);
				}
				getViewTable().revalidate();
				getViewTable().repaint();
				if(screen != null) {
					screen.updateSASName();
				}
			}

		}
		// Cleared on both the Yes and the No path; only the early return above skips this.
		outlierSelectedRows = null;
	}

	@Override
	protected void showPopupMenu(MouseEvent evt) {

	}
	@Override
	public void setScreen(ModelSpecificationScreen screen) {
		// As soon as a screen is attached, it is told to update its SAS name, just as happens
		// after a delete.
		super.setScreen(screen);
		if(screen != null)
			screen.updateSASName();
	}
	public String getCardName() {
		return getResourceBundle().getString("IndependentVariableCard.card.title.txt");
	}

	@Override
	protected void showOptionsDialog() {
	}
	private class DeleteButtonCellRenderer extends PaddedTableCellRenderer {

		public DeleteButtonCellRenderer() {
			super(2);
		}

		@Override
		public Component getTableCellRendererComponent(
				JTable table, Object value, boolean isSelected, boolean hasFocus,
				int row, int column) {
			// Padding and colors come from the superclass; every row then gets the same centered
			// delete icon.
			JLabel comp = (JLabel) super.getTableCellRendererComponent(
					table, value, isSelected, hasFocus, row, column);
			comp.setHorizontalAlignment(SwingConstants.CENTER);
			comp.setIcon(delIcon);
			return comp;
		}
	}
	/**
	 * Edits the delete column with a bevelled icon label that listens for its own mouse and key
	 * events. getTableCellEditorComponent records the table and row that those handlers later
	 * check.
	 */
	private class DeleteOutlierCellEditor extends AbstractCellEditor implements
	TableCellEditor, MouseListener,
	KeyListener {
		JLabel deleteOuttlierLbl;
		JTable mytable;
		int selectedRow;

		public DeleteOutlierCellEditor() {
			deleteOuttlierLbl = new JLabel(delIcon);
			deleteOuttlierLbl.setBorder(BorderFactory
					.createBevelBorder(BevelBorder.LOWERED));
			deleteOuttlierLbl.addMouseListener(this);
			deleteOuttlierLbl.addKeyListener(this);
		}

		public Component getTableCellEditorComponent(JTable table, Object value,
				boolean isSelected, int row, int column) {
			mytable = table;
			selectedRow = row;
			if (isSelected) {
				deleteOuttlierLbl.setForeground(table.getSelectionForeground());
				deleteOuttlierLbl.setBackground(table.getSelectionBackground());
			} else {
				deleteOuttlierLbl.setForeground(table.getForeground());
				deleteOuttlierLbl.setBackground(table.getBackground());
			}
			return deleteOuttlierLbl;
		}

		/**
		 * Returns the label itself rather than any cell data.
		 */
		public Object getCellEditorValue() {
			return deleteOuttlierLbl;
		}

		/**
		 * Deletes the selected rows when the edited row is among them
		 */
		public void mousePressed(MouseEvent e) {
			// A press on a row outside the selection does nothing; with rows 1 and 2 selected,
			// pressing the icon in row 4 deletes nothing.
			int[] selectedRows = mytable.getSelectedRows();
			int row = selectedRow;
			if (isInArray(row, selectedRows)) {
				deleteOutliers();
			}
		}

		private boolean isInArray(int x, int[] arr) {
			// Linear scan; an empty selection array yields false.
			for (int i = 0; i < arr.length; i++) {
				if (x == arr[i])
					return true;
			}
			return false;
		}

		public void mouseClicked(MouseEvent e) {
		}

		public void mouseEntered(MouseEvent e) {
		}

		public void mouseExited(MouseEvent e) {
		}

		public void mouseReleased(MouseEvent e) {
		}

		/**
		 * Responds to Space key press only
		 */
		public void keyPressed(KeyEvent e) {
			char ch = e.getKeyChar();
			// Space goes through the same row check as a mouse press.
			if (ch == ' ') {
				int[] selectedRows = mytable.getSelectedRows();
				int row = selectedRow;
				if (isInArray(row, selectedRows)) {
					deleteOutliers();
				}
			}
		}

		public void keyReleased(KeyEvent e) {
		}

		public void keyTyped(KeyEvent e) {
		}

	}
}
