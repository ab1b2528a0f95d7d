/*
 * Adds keyboard copy and paste of tab-separated text between a JTable of forecast values and the
 * system clipboard. The constructor binds Ctrl+C, Ctrl+V and Ctrl+T on the table to
 * actionPerformed, which picks a path by command and by the table's current model: a
 * DetailsTableModel made of nested per-row models, or a BatchOverrideTableModel. Ctrl+C copies a
 * contiguous selection, and Ctrl+T copies every row of a details table with its row headers over a
 * set column range. Ctrl+V parses the clipboard into doubles and writes them from the top-left
 * selected cell, in a task handed to BusyStateIndicator.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.results;

import com.ralnoro.analytics.forecasting.swing.fstudio.application.BusyStateIndicator;
import com.ralnoro.analytics.forecasting.swing.fstudio.application.CodeExecutor;
import com.ralnoro.analytics.forecasting.swing.fstudio.overrides.models.BatchOverrideTableModel;
import com.ralnoro.analytics.forecasting.swing.fstudio.results.models.AbstractForecastTableModel;
import com.ralnoro.analytics.forecasting.swing.fstudio.results.models.DetailsTableModel;
import com.ralnoro.analytics.forecasting.swing.fstudio.results.models.OverrideLockTableModel;
import com.ralnoro.analytics.forecasting.swing.fstudio.results.models.OverrideTableModel;
import com.ralnoro.text.SASFormat;

import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.ResourceBundle;
import java.util.StringTokenizer;

import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.ListModel;
import javax.swing.SwingUtilities;
import javax.swing.table.TableModel;

/**
 * This class provides functionality to copy table cells in a JTable to the
 * Clipboard and to paste cells from the Clipboard into a JTable.
 */
public class CopyTableCellsAdapter implements ActionListener
{
	/**
	 * Scratch values of the paste loop, kept as fields and overwritten for each clipboard row and
	 * cell.
	 */
	private String rowstring;
	private String value;
	private Double dValue;
	/**
	 * The system clipboard serves both copy and paste; stsel holds the last text placed on it.
	 */
	private Clipboard system;
	private StringSelection stsel;
	private JTable jTable1;
	/**
	 * Reread from jTable1 at the start of every action, so a model swapped on the table is the one
	 * used.
	 */
	private TableModel tableModel;
	/**
	 * Column range for Ctrl+T, start inclusive and end exclusive; both stay 0 unless set, and an
	 * end of -1 means through the last column.
	 */
	private int startIndex;
	private int endIndex;
	/**
	 * Taken once from the default locale; paste maps its decimal separator to '.' before parsing.
	 */
	private DecimalFormatSymbols formatSymbols;
	private static ResourceBundle rb;
    static {
        // Supplies dialog titles, messages and lock labels; a missing bundle makes getBundle throw
        // during class initialization.
        rb = ResourceBundle.getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.results.resources");
    }	
//	  This function activates copy and paste on the given JTable by setting a
	// KeyStroke and adding an Action to the JTable.
	// The original data will be overwritten by the data from the clipboard
	public CopyTableCellsAdapter(JTable myJTable)
	{
		jTable1 = myJTable;
		KeyStroke copy = KeyStroke.getKeyStroke(KeyEvent.VK_C,
				InputEvent.CTRL_MASK, false);
		//		 Identifying the copy KeyStroke user can modify this
		// to copy on some other Key combination.
		KeyStroke paste = KeyStroke.getKeyStroke(KeyEvent.VK_V,
				InputEvent.CTRL_MASK, false);
		//		 Identifying the Paste KeyStroke user can modify this
		// to copy on some other Key combination.
		jTable1.registerKeyboardAction(this, "Copy", copy,
				JComponent.WHEN_FOCUSED);
		// WHEN_FOCUSED means the keys act only while the table itself has focus, and the command
		// strings given here are what actionPerformed compares.
		jTable1.registerKeyboardAction(this, "Paste", paste,
				JComponent.WHEN_FOCUSED);
		
		// Ctrl+T copies the whole details table through copyContent.
		KeyStroke copyContent = KeyStroke.getKeyStroke(KeyEvent.VK_T,
				InputEvent.CTRL_MASK, false);
		jTable1.registerKeyboardAction(this, "CopyTable", copyContent,
				JComponent.WHEN_FOCUSED);
		system = Toolkit.getDefaultToolkit().getSystemClipboard();
		// The cast assumes the default locale's number format is a DecimalFormat.
		formatSymbols = ((DecimalFormat) NumberFormat.getNumberInstance()).getDecimalFormatSymbols();
	}

	public CopyTableCellsAdapter( JTable myTable, int startIndex, int endIndex)
	{
		// The keys are bound by the other constructor first; only the Ctrl+T column range is added
		// here.
		this(myTable);
		this.startIndex = startIndex;
		this.endIndex = endIndex;
	}
	public JTable getJTable() {
		return jTable1;
	}

	/**
	 * Only the table reference and model change here; the keystrokes stay registered on the table
	 * the constructor received.
	 */
	public void setJTable(JTable jTable1) {
		this.jTable1 = jTable1;
		tableModel = jTable1.getModel();
	}
	public void setStartIndex(int index) {
		this.startIndex = index;
	
	}
	public void setEndIndex(int index) {
		this.endIndex = index;
	
	}

	public Clipboard getClipboard() {
		return system;
	}

	// Paste runs off the event thread, so the error dialog is shown on it later.
	private void showPasteError(final Exception ex) {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				JOptionPane.showMessageDialog(null, ex.getLocalizedMessage(),
						rb.getString("Results.errorDialog.title.txt"), JOptionPane.ERROR_MESSAGE);
			}
		});
	}


	/**
	 * Builds one clipboard line per table row: the row header, a tab, then cells startIndex up to
	 * the end column, and replaces the clipboard contents with the result.
	 */
	private void copyContent() {

		// The cast holds because actionPerformed calls this only when the model is a
		// DetailsTableModel.
		DetailsTableModel model = (DetailsTableModel) jTable1.getModel();

		StringBuffer sbf = new StringBuffer();
		int numcols = jTable1.getColumnCount();
		int numrows = jTable1.getRowCount();
		// -1 means "through the last view column", resolved afresh on each call.
		int endIndex = (this.endIndex == -1) ? numcols : this.endIndex;

		// i advances once per row of the nested model, skipping to the next model
		for (int i = 0; i < numrows;) {
			// i starts at a nested model's first row; the inner loop copies all of that model's
			// rows and advances i once each, so i lands on the next model's first row. A nested
			// model with no rows would leave i unchanged and the loop would not end.
			AbstractForecastTableModel rowModel = model.getModelAtRow(i);

			for (int row =0; row < rowModel.getRowCount(); row++){
				ListModel rowHeader = rowModel.getRowHeaderListModel();

				sbf.append(rowHeader.getElementAt(row));
				sbf.append("\t");			
				if (rowModel instanceof OverrideLockTableModel){
					// Lock cells hold codes: -1 is left blank, 0 and 1 become the localized locked
					// and unlocked labels, and any other value adds nothing.
					for (int j = startIndex; j < endIndex; j++) {
						double value = rowModel.getPrimitiveValueAt(row,j);
						if (value == -1) {
							sbf.append("");
						} else if (value == 0) {
							sbf.append(rb.getString("CopyTableCellsAdapter.lockedLockValue.txt")); // locked
						} else if (value == 1) {
							sbf.append(rb.getString("CopyTableCellsAdapter.unlockedLockValue.txt")); // unlocked
						}
						// Tabs are placed against the table's column count, not the end column:
						// with 5 columns, startIndex 1 and end -1, cells 1 to 4 get tabs after 1,
						// 2 and 3 only.
						if (j < numcols - 1) {
							sbf.append("\t");
						}
					}       		
				}
				else {
					for (int j = startIndex; j < endIndex; j++) {
						Object obj = rowModel.getValueAt(row, j);
						// Each nested model has its own format, so rows from different models can
						// render numbers differently.
						SASFormat dataFormat = rowModel.getDataFormat();
						if (obj instanceof Double) {
							Double dObj = (Double) obj;
							// NaN copies as an empty field, which paste turns back into NaN.
							if (dObj.isNaN())
								sbf.append("");
							else
								sbf.append(dataFormat.format(dObj));
						} else
							sbf.append(obj);

						if (j < numcols - 1) {
							sbf.append("\t");
						}
					}
				}
				sbf.append("\n");
				i++;

			}
		}
		// The StringSelection is both the contents and the clipboard owner.
		stsel = new StringSelection(sbf.toString());
		system.setContents(stsel, stsel);

	}

	//	 This method is activated on the Keystrokes we are listening to
	// in this implementation. Here it listens for Copy, Paste and CopyTable
	// ActionCommands. Selections comprising non-adjacent cells result
	// in invalid selection and then copy action cannot be performed.
	// Paste is performed by aligning the copied rows and columns
	// starting
	// with the leftmost top Selection point of the selected cell.
	// Copied elements that don't fit into the table are ignored.
	@Override
	public void actionPerformed(ActionEvent e) {

		tableModel = jTable1.getModel();
		if (tableModel instanceof DetailsTableModel) {

			final DetailsTableModel model = (DetailsTableModel) jTable1
					.getModel();

			// CopyTable runs whatever the selection; Ctrl+T on a batch table falls through both
			// branches and does nothing.
			if (e.getActionCommand().compareTo("CopyTable") == 0) {
				copyContent();
			}

			else if (jTable1.getSelectedRowCount() > 0 && model.getModelAtRow(jTable1.getSelectedRows()[0]) instanceof OverrideTableModel) {
				// Copy and Paste reach here only when a row is selected and the first selected
				// row's nested model is an OverrideTableModel.
				if (e.getActionCommand().compareTo("Copy") == 0) {
					StringBuffer sbf = new StringBuffer();
					// Check to ensure we have selected only a contiguous block of
					// cells
					int numcols = jTable1.getSelectedColumnCount();
					int numrows = jTable1.getSelectedRowCount();
					int[] rowsselected = jTable1.getSelectedRows();
					int[] colsselected = jTable1.getSelectedColumns();
					// Selected indices come back in ascending order, so a block is contiguous when
					// count minus one equals last minus first: rows {2,3,5} give 3 - 1 = 2 but 5 -
					// 2 = 3, and the copy is refused.
					if (!((numrows - 1 == rowsselected[rowsselected.length - 1]
							- rowsselected[0]
							&& numrows == rowsselected.length && (numcols - 1 == colsselected[colsselected.length - 1]
							- colsselected[0]) && numcols == colsselected.length))) {
						JOptionPane.showMessageDialog(null, rb.getString("CopyTableCellsAdapter.invalidCopy.message.txt"),
								rb.getString("CopyTableCellsAdapter.invalidCopy.title.txt"), JOptionPane.ERROR_MESSAGE);
						return;
					}

					for (int i = 0; i < numrows; i++) {
						for (int j = 0; j < numcols; j++) {
							// Cells are copied as their plain string value, without the model's
							// format and without the row header.
							sbf.append(jTable1.getValueAt(rowsselected[i],
									colsselected[j]));
							if (j < numcols - 1) {
								sbf.append("\t");
							}
						}
						sbf.append("\n");

					}

					stsel = new StringSelection(sbf.toString());
					system.setContents(stsel, stsel);
				}
				if (e.getActionCommand().compareTo("Paste") == 0) {
					// The task reads the selection when it runs, not when the key was pressed.
					CodeExecutor p = new CodeExecutor() {
						@Override
						public void run() throws Exception {
							// The first selected row and column are the top-left anchor for the
							// pasted block.
							int startRow = (jTable1.getSelectedRows())[0];
							int startCol = (jTable1.getSelectedColumns())[0];

							// Any failure, such as clipboard content that is not text, ends the
							// paste and is reported to the user. Rows already written stay written.
							try {
								// Non-text clipboard contents make getTransferData throw
								// UnsupportedFlavorException, which the catch below reports.
								String trstring = (String) (system
										.getContents(this)
										.getTransferData(DataFlavor.stringFlavor));
								// StringTokenizer drops empty tokens, so blank lines do not use up
								// a target row.
								StringTokenizer st1 = new StringTokenizer(
										trstring, "\n");

								int i = 0;
								while (st1.hasMoreTokens()) {
									rowstring = st1.nextToken();
									StringTokenizer st2 = new StringTokenizer(
											rowstring, "\t");
									int beginIndex = 0;
									int endIndex = 0;
									int k = 0;
									// Splitting by indexOf keeps empty fields between tabs:
									// "1\t\t3" yields "1", "" and "3", while a trailing tab adds
									// no empty field because the loop stops at the string's end.
									while (beginIndex < rowstring.length()) {
										endIndex = rowstring.indexOf("\t",
												beginIndex);
										if (endIndex == -1) {
											value = rowstring
													.substring(
															beginIndex,
															rowstring
																	.length());
											endIndex = rowstring.length();
										} else
											value = rowstring.substring(
													beginIndex, endIndex);
										// With a comma separator "1,5" becomes "1.5"; grouping
										// marks are left in place, so "1.234,5" becomes "1.234.5"
										// and fails to parse.
										value = value.replace(formatSymbols.getDecimalSeparator(), '.');
										if (value.equalsIgnoreCase(""))
											value = Double.toString(Double.NaN);
										// Values falling beyond the table's last row or column are
										// dropped.
										if (startRow + i < jTable1
												.getRowCount()
												&& startCol + k < jTable1
														.getColumnCount() ) {
											try {
												// A value Double.valueOf rejects is skipped
												// silently, leaving that cell unchanged.
												dValue = Double.valueOf(value);
												model
														.setValueAt(
																dValue,
																startRow + i,
																startCol + k);
											} catch (NumberFormatException e) {

											}
										}
										// Moves past the tab; after the last field this equals
										// length + 1 and ends the loop.
										beginIndex = endIndex + 1;
										k = k + 1;
									}
									i++;
								}
							} catch (Exception ex) {
								showPasteError(ex);
							}
						}
					};

					// The paste task runs under the busy indicator with the localized title and
					// message.
					BusyStateIndicator
							.setBusy(
									true,
									rb.getString("CopyTableCellsAdapter.busyState.title.txt"),
									rb.getString("CopyTableCellsAdapter.busyState.paste.message.txt"), p);

				}
			}
		} else if (tableModel instanceof BatchOverrideTableModel) {

			// Batch tables have no nested copy-all path: only Copy and Paste apply.
			final BatchOverrideTableModel model = (BatchOverrideTableModel) jTable1.getModel();

			if (e.getActionCommand().compareTo("Copy") == 0) {
				StringBuffer sbf = new StringBuffer();
				// Check to ensure we have selected only a contiguous block of
				// cells
				int numcols = jTable1.getSelectedColumnCount();
				int numrows = jTable1.getSelectedRowCount();
				int[] rowsselected = jTable1.getSelectedRows();
				int[] colsselected = jTable1.getSelectedColumns();
				if (!((numrows - 1 == rowsselected[rowsselected.length - 1]
						- rowsselected[0]
						&& numrows == rowsselected.length && (numcols - 1 == colsselected[colsselected.length - 1]
						- colsselected[0]) && numcols == colsselected.length))) {
					JOptionPane.showMessageDialog(null, rb.getString("CopyTableCellsAdapter.invalidCopy.message.txt"),
							rb.getString("CopyTableCellsAdapter.invalidCopy.title.txt"), JOptionPane.ERROR_MESSAGE);
					return;
				}

				for (int i = 0; i < numrows; i++) {
					for (int j = 0; j < numcols; j++) {

						// Cells with no available override copy as "NaN", so their position is
						// kept in the pasted block.
						if (model.getModelAtRow(rowsselected[i]).isOverrideAvailable(rowsselected[i], colsselected[j])){
							sbf.append(jTable1.getValueAt(rowsselected[i], colsselected[j]));							
						}
						else {
								sbf.append(Double.NaN);
						}
						if (j < numcols - 1) {
							sbf.append("\t");
						}
					}
					sbf.append("\n");

				}

				stsel = new StringSelection(sbf.toString());
				system.setContents(stsel, stsel);
			}
			if (e.getActionCommand().compareTo("Paste") == 0) {
				// Same parsing and anchoring as the details paste, but NaN values are not written.
				CodeExecutor p = new CodeExecutor() {
					@Override
					public void run() throws Exception {
						int startRow = (jTable1.getSelectedRows())[0];
						int startCol = (jTable1.getSelectedColumns())[0];

						try {
							String trstring = (String) (system
									.getContents(this)
									.getTransferData(DataFlavor.stringFlavor));
							StringTokenizer st1 = new StringTokenizer(
									trstring, "\n");

							int i = 0;
							while (st1.hasMoreTokens()) {
								rowstring = st1.nextToken();
								StringTokenizer st2 = new StringTokenizer(
										rowstring, "\t");
								int beginIndex = 0;
								int endIndex = 0;
								int k = 0;
								while (beginIndex < rowstring.length()) {
									endIndex = rowstring.indexOf("\t",
											beginIndex);
									if (endIndex == -1) {
										value = rowstring
												.substring(
														beginIndex,
														rowstring
																.length());
										endIndex = rowstring.length();
									} else
										value = rowstring.substring(
												beginIndex, endIndex);
									value = value.replace(formatSymbols.getDecimalSeparator(), '.');
									if (value.equalsIgnoreCase(""))
										value = Double.toString(Double.NaN);
									if (startRow + i < jTable1
											.getRowCount()
											&& startCol + k <jTable1.getColumnCount()) {
										try {
											dValue = Double.valueOf(value);
											// Empty fields and "NaN" placeholders leave the target
											// cell as it is, so a copied block with unavailable
											// overrides pastes back without touching those cells.
											if (!dValue.isNaN()){
											model
													.setValueAt(
														dValue,
														startRow + i,
														startCol + k);
											}
										} catch (NumberFormatException e) {

										}
									}
									beginIndex = endIndex + 1;
									k = k + 1;
								}
								i++;
							}
						} catch (Exception ex) {
							showPasteError(ex);
						}
					}
				};

				// Paste work is handed to the busy indicator as for details tables.
				BusyStateIndicator
						.setBusy(
								true,
								rb.getString("CopyTableCellsAdapter.busyState.title.txt"),
								rb.getString("CopyTableCellsAdapter.busyState.paste.message.txt"), p);

			}
		}

	}
}
