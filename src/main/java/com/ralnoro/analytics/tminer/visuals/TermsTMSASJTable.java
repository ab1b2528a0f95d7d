/*
 * Shows terms from a TermsTableModel in a table that hides the key and parent columns, puts an
 * expand/collapse toggle in the first view column, and gives the Keep column its own renderer and
 * editor. resetGUI builds those renderers and editors, and addMouseHandlerToEditor attaches to the
 * toggle editor that resetGUI has just created. Selection changes, focus gain and clearSelection
 * feed setActionState, which enables or disables shared edit and tools actions based on what the
 * model reports about the selected rows. Typed keys move the selection to a row whose
 * sorted-column value starts with that character. The prompt methods ask whether to save pending
 * synonym or start lists and store the result as properties.
 */
package com.ralnoro.analytics.tminer.visuals;

import com.ralnoro.analytics.eminer.visuals.common.SwingWorker;
import com.ralnoro.analytics.tminer.visuals.textfilter.actions.TextFilterEditAction;

import java.awt.FontMetrics;
import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.MessageFormat;

import javax.swing.JOptionPane;
import javax.swing.event.ListSelectionEvent;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import org.apache.log4j.Logger;

public class TermsTMSASJTable extends TMSASJTable{
	protected String m_keepCol = "KEEP";

	protected String m_perviousTermsFindTerm;

	protected ToggleTermsRenderer toggleRenderer; // TOGGLEARROW

	protected ToggleTermsEditor toggleEditor; // TOGGLEARROW

	protected BlankRenderer roleAttributeRenderer;

	protected KeepRenderer keepRenderer;

	protected KeepEditor keepEditor;

	/**
	 * View position of the fixed-width toggle column, which resetGUI and setTableHeader treat
	 * specially; it is also the model column read to choose between expand and collapse.
	 */
	public static final int ICON_INDEX = 0; // TOGGLEARROW

	/**
	 * View position of the terms column, which setInitialWidths skips when sizing columns from
	 * header text.
	 */
	public static final int TERMS_INDEX = 1; // TOGGLEARROW

	TableColumnModel termsColumnModel;

	/**
	 * Returns the table itself, which the mouse handler passes as the target of the
	 * equivalent-terms action.
	 */
	public TMViewer getTmViewer() {
		return this;
	}

	/**
	 * @param tmViewer
	 *            the tmViewer to set
	 */
	public void setTmViewer(TMViewer tmViewer) {
		this.tmViewer = tmViewer;
	}

	/**
	 * When true, resetGUI leaves the role column with its default renderer instead of the blank
	 * renderer.
	 */
	private boolean isTextFilter = false;

	private TMViewer tmViewer;

	/**
	 * @return the isTextFilter
	 */
	public boolean isTextFilter() {
		return isTextFilter;
	}

	/**
	 * @param isTextFilter
	 *            the isTextFilter to set
	 */
	public void setTextFilter(boolean isTextFilter) {
		this.isTextFilter = isTextFilter;
	}

	private static Logger logger = Logger
			.getLogger(TermsTMSASJTable.class);

	/**
	 * Installs a TermsRenderer for Object, Double, Integer and String cells and wraps the default
	 * column model in a TermsColumnModel. It then sets the list and method names used for filter
	 * and find-similar.
	 */
	public TermsTMSASJTable(TermsTableModel tm) throws Exception {
		super(tm);
		modelType = 1;
		// Set a column renderer for value columns
		setDefaultRenderer(Object.class, new TermsRenderer());
		setDefaultRenderer(Double.class, new TermsRenderer());
		setDefaultRenderer(Integer.class, new TermsRenderer());
		setDefaultRenderer(String.class, new TermsRenderer());
		setColumnModel(new TermsColumnModel(getColumnModel(), getTMModel()));
		logger.debug("\n\nCreating TermsTMSASJTable...");
		m_filterListName = "termList";
		m_filterMethodName = "filterTerms";
		m_findSimilarListName = "termId";
		this.addFocusListener(new FocusListener() {

			public void focusGained(FocusEvent fe) {
				try {
					// Re-evaluates the enabled actions on regaining focus, but only when the
					// selection is non-empty and the table is on screen.
					if (getSelectedRows() != null	&& getSelectedRows().length != 0 && isShowing()) {
						// only when the window is fully initialized
						// so we don't get exceptions
						setActionState();
					}

				} catch (Exception e) {
					TextMiningUtility.handleException(e);
				}
			}

			public void focusLost(FocusEvent fe) {
			}
		});

		/* Type-ahead: select the next row whose sorted column starts with the typed character */
		this.addKeyListener(new KeyListener() {

			public void keyPressed(KeyEvent e) {
			}

			public void keyReleased(KeyEvent e) {
			}

			public void keyTyped(KeyEvent e) {
				if (e.getKeyCode() == KeyEvent.VK_CONTROL	|| e.getKeyCode() == KeyEvent.VK_SHIFT	|| e.getKeyCode() == KeyEvent.VK_TAB) {
					return;
				}

				if (e.getKeyCode() == KeyEvent.VK_UP	|| e.getKeyCode() == KeyEvent.VK_DOWN) {
					return;
				}

				if (e.isAltDown()) {
					return;
				}

				// Does nothing when the table is sorted by Keep, because type-ahead compares the
				// first characters of the sorted column.
				TermsTableModel tmModel = (TermsTableModel) getTMModel();
				if(tmModel.getSortedColumnId().equalsIgnoreCase("Keep")){
					return;
				}
				int selectionIndex = getSelectedRow();

				int c = getTMModel().findColumn(tmModel.getSortedColumnId());
				// When the sorted column is not in the view, the index is negative and the terms
				// column at view position 1 is used instead.
				int sortedColumnIndex = getViewIndex(c); // view index

				char upperSelectionChar1;

				// Nothing happens without a current selection; otherwise the selection is cleared
				// and rebuilt at the chosen row.
				if (selectionIndex >= 0) {
					clearSelection();

					if (sortedColumnIndex < 0) {
						sortedColumnIndex = 1;
					}

					Object value = getValueAt(selectionIndex, sortedColumnIndex);

					char selectionChar = value.toString().charAt(0);
					upperSelectionChar1 = Character.toUpperCase(selectionChar);
					char upperSelectionChar2 = '\n';

					if ((selectionIndex + 1) < getRowCount()) {
						value = getValueAt(selectionIndex+1, sortedColumnIndex);
						selectionChar = value.toString().charAt(0);
						upperSelectionChar2 = Character.toUpperCase(selectionChar);
					}

					char upperKeyChar1 = Character.toUpperCase(e.getKeyChar());

					// Example: selected row 3 is "apple", row 4 is "apricot", and 'a' is typed;
					// both first characters match the key, so the selection steps to row 4. Typing
					// 'b' instead scans from row 0 for the first value starting with "B", and if
					// none is found the old row is selected again. On the last row the second
					// character stays '\n', so the scan runs and wraps to the first match.
					if ((upperSelectionChar1 != upperKeyChar1) || (upperSelectionChar1 != upperSelectionChar2)) {
						for (int i = 0; i < getModel().getRowCount(); i++) {

							value = getValueAt(i, sortedColumnIndex);
							selectionChar = value.toString().charAt(0);

							char upperSelectionChar = Character.toUpperCase(selectionChar);
							char upperKeyChar = Character.toUpperCase(e.getKeyChar());

							if (upperSelectionChar == upperKeyChar) {
								selectionIndex = i;
								break;
							}
						}
					} else {
						selectionIndex = selectionIndex + 1;
					}

					addRowSelectionInterval(selectionIndex, selectionIndex);
					changeSelection(selectionIndex, 0, true, true);
				}

			}
		});

		updateUI();

		logger.debug("\n\nFinished Creating TermsTMSASJTable...");
	}

	/**
	 * Adds a release handler to the toggle editor, so this must run after resetGUI assigns
	 * toggleEditor. A release on a row whose toggle cell reads "+" or "-" fires the
	 * equivalent-terms edit action against this table. "+" passes KeyEvent.VK_UP as the event id
	 * and "-" passes 39, which is the only difference between the two calls. Afterwards the
	 * selection is set back to the row read before the action ran.
	 */
	protected void addMouseHandlerToEditor() {
		logger.debug("Into addMouseHandlerToEditor");
		MouseAdapter ma = new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {}

			public void mouseReleased(MouseEvent e) {
				dothis(e);
			}

			private void dothis(MouseEvent me) {
				// Reads the model's toggle column for the selected row; rows holding anything
				// other than "+" or "-" are ignored, and failures in the action are only logged.
				String value = getModel().getValueAt(getSelectedRow(),
						ICON_INDEX).toString();
				if (value.equals("+") || value.equals("-")) {
					try {
						int row = getSelectedRow();
						logger.debug(" Expand row = " + row);
						logger.debug("Selected Row = " + getSelectedRow());
						TMEditAction.EDIT_EQUIVALENT_TERMS
								.setTarget(getTmViewer());
						if (value.equals("+")) {
							TMEditAction.EDIT_EQUIVALENT_TERMS.actionPerformed(
									new ActionEvent(TermsTMSASJTable.this,
											KeyEvent.VK_UP, ""));
						} else if (value.equals("-")) {
							TMEditAction.EDIT_EQUIVALENT_TERMS.actionPerformed(
									new ActionEvent(TermsTMSASJTable.this,
											39, ""));
						}
						getSelectionModel().setSelectionInterval(row, row);
					} catch (Exception e) {
						TextMiningUtility.logStackTrace(e);

					}
				}
			}
		};
		toggleEditor.addMouseListener(ma);
	}

	/**
	 * Returns true only when the selected row's Keep value is Boolean true. A false value reports
	 * one resource message and a missing or non-Boolean value reports another; both cases return
	 * false.
	 */
	protected boolean checkIfDropTerm() {
		int row = getSelectedRow();
		int keepIdx = ((TermsTableModel) getModel()).getKeepColumnIndex();
		Object o = getModel().getValueAt(row, keepIdx);
		if (o != null && o instanceof Boolean) {
			if (((Boolean) o).booleanValue() == false) {
				String message = TabularView.RB_2
						.getString("messages.tm.cannotfsondropterm.txt");
				TextMiningUtility.handleException(new Exception(message));
			} else {
				return true;
			}
		} else {
			String message = TabularView.RB_2
					.getString("exception.gui.termstable.keeperroronfindsimilar");
			TextMiningUtility.handleException(new Exception(message));
		}
		return false;
	}

	/*
	 * This is same as checkIfDropTerm method
	 * but this will not report any error.
	 */
	public boolean verifyIfDropTerm() {
		int row = getSelectedRow();
		int keepIdx = ((TermsTableModel) getModel()).getKeepColumnIndex();
		Object o = getModel().getValueAt(row, keepIdx);
		if (o != null && o instanceof Boolean) {
			if (((Boolean) o).booleanValue() == false) {
				return false;
			} 
				return true;
		}
		return false;
	}

	/**
	 * Returns false when the selection count is below minRows or above maxRows, and true
	 * otherwise. The formatted resource message goes into an exception that the catch turns into
	 * false, so nothing is shown; checkSynonyms is the variant that reports it. Example: with
	 * minRows 2, maxRows 5 and one selected row, the select-minimum text is formatted with "2" and
	 * the result is false.
	 */
	public boolean checkNumberOfRowsInTermsTable(int minRows, int maxRows) {
		try {
			int[] selectedRows = getSelectedRows();
			if (selectedRows.length < minRows) {
				logger.debug("\n\nInto selectedRows.length < minRows of TMSASJTable");
				String temp = null;
				if (minRows == maxRows) {
					if (minRows == 1) {
						temp = TabularView.RB_2
								.getString("messages.tm.selectarow.txt");
					} else {
						temp = TabularView.RB_2
								.getString("messages.tm.selectnrows.txt");
					}
				} else {
					if (minRows == 1) {
						temp = TabularView.RB_2
								.getString("messages.tm.selectonerow.txt");
					} else {
						temp = TabularView.RB_2
								.getString("messages.tm.selectminrows.txt");
					}
				}

				String atleastMinimumRows = MessageFormat.format(temp,
						"" + minRows);
				throw new Exception(atleastMinimumRows);
			}
			if (selectedRows.length > maxRows) {
				logger.debug("\n\n Into selectedRows.length > maxRows of TMSASJTable ");
				String temp = null;
				if (maxRows == 1) {
					temp = TabularView.RB_2
							.getString("messages.tm.selectonlyonerow.txt");
				} else {
					temp = TabularView.RB_2
							.getString("messages.tm.selectonlymaxrows.txt");
				}

				String onlyMaxRows = MessageFormat.format(temp, "" + maxRows);
				throw new Exception(onlyMaxRows);

			}

			return true;
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * Rebuilds the column setup after the base reset: it removes the key and parent columns from
	 * the view, creates fresh toggle and Keep renderers and editors, puts blank renderers on the
	 * role, attribute and weight columns, and sizes the columns. Each column is found by model
	 * name and mapped to a view index, and -1 means the column is not displayed and is skipped.
	 * The key and parent columns are removed before ICON_INDEX is read, so view position 0 refers
	 * to the remaining columns.
	 */
	public void resetGUI() throws Exception {

		super.resetGUI();
		logger.debug("Value of isShowing is: " + isShowing());

		// Want to set renderers for columns.

		TableColumnModel tcm = getColumnModel();
		TableColumn tc = null;
		int col;

		int c = getTMModel().findColumn(TermsTMXMLData.KEY_COLUMN_NAME);
		col = getViewIndex(c); // get from view
		if (col != -1) {
			tc = getColumnModel().getColumn(col);
			if (tc != null) {

				tcm.removeColumn(tc);
			}
		}

		c = getTMModel().findColumn(TermsTMXMLData.PARENT_COLUMN_NAME);
		col = getViewIndex(c); // get from view
		if (col != -1) {
			tc = getColumnModel().getColumn(col);
			if (tc != null) {
				tcm.removeColumn(tc);
			}
		}

		c = getTMModel().findColumn(TermsTMXMLData.KEEP_COLUMN_NAME);
		col = getViewIndex(c); // get from view
		if (col != -1) {
			tc = getColumnModel().getColumn(col);
		}

		// Creates a new Toggle (Expand/Collapse) renderer.
		toggleRenderer = new ToggleTermsRenderer(); // TOGGLEARROW
		toggleEditor = new ToggleTermsEditor(); // TOGGLEARROW
		keepRenderer = new KeepRenderer();
		keepEditor = new KeepEditor();

		// Creates a new Toggle (Expand/Collapse) column renderer.
		TableColumn icontc = getColumnModel().getColumn(ICON_INDEX); // TOGGLEARROW
		if (icontc != null) {
			// Setting equal preferred, minimum and maximum widths pins the toggle column at 15
			// pixels, and resizing is turned off.
			icontc.setPreferredWidth(15);
			icontc.setMaxWidth(15);
			icontc.setMinWidth(15);
			icontc.setResizable(false);
			icontc.setCellRenderer(toggleRenderer);
			icontc.setCellEditor(toggleEditor);
		}

		// Must follow the creation of toggleEditor above; each call to resetGUI makes a new
		// editor, so the handler is added to the new one.
		addMouseHandlerToEditor();

		c = getTMModel().findColumn(TermsTMXMLData.ROLE_COLUMN_NAME);
		col = getViewIndex(c); // get from view
		TableColumn roletc = null;
		if (col != -1) {
			roletc = getColumnModel().getColumn(col);

		}
		// Creates a new BlankRenderer renderer.
		roleAttributeRenderer = new BlankRenderer();

		// Creates a new BlankRenderer column renderer.
		if (roletc != null && !isTextFilter()) {

			roletc.setCellRenderer(roleAttributeRenderer);

		}
		c = getTMModel().findColumn(TermsTMXMLData.ATTRIBUTE_COLUMN_NAME);
		col = getViewIndex(c); // get from view
		TableColumn attrtc = null;
		if (col != -1) {
			attrtc = getColumnModel().getColumn(col);

		}
		// Creates a new BlankRenderer renderer.
		roleAttributeRenderer = new BlankRenderer();

		// Creates a new BlankRenderer column renderer.
		if (attrtc != null) {

			attrtc.setCellRenderer(roleAttributeRenderer);

		}

		c = getTMModel().findColumn(TermsTMXMLData.WEIGHT_COLUMN_NAME);
		col = getViewIndex(c); // get from view
		TableColumn wgttc = null;
		if (col != -1) {
			wgttc = getColumnModel().getColumn(col);

		}
		// Creates a new BlankRenderer renderer.
		roleAttributeRenderer = new BlankRenderer();

		// Creates a new BlankRenderer column renderer.
		if (wgttc != null) {

			wgttc.setCellRenderer(roleAttributeRenderer);

		}

		c = getTMModel().findColumn(TermsTMXMLData.KEEP_COLUMN_NAME);
		col = getViewIndex(c); // get from view
		TableColumn keeptc = null;
		if (col != -1) {
			keeptc = getColumnModel().getColumn(col);

		}
		if (keeptc != null) {
			// Row height is raised to 20 only when the Keep column is displayed.
			setRowHeight(20);
			keeptc.setCellRenderer(keepRenderer);
			keeptc.setCellEditor(keepEditor);
		}

		setInitialWidths();
		revalidate();

	}

	/**
	 * Leaves the widths alone when colWidths is already set. Otherwise the terms column gets 100
	 * pixels, and every other column except view positions 0 and 1 is sized to its header text by
	 * setColumnHeaderSize.
	 */
	protected void setInitialWidths() {
		if (colWidths != null) {
			// widths already known
			return;
		}

		int c = getTMModel().findColumn(TermsTMXMLData.TERMS_COLUMN_NAME);
		int col = getViewIndex(c); // get from view
		if (col != -1) {
			TableColumn tc = getColumnModel().getColumn(col);
			if (tc != null) {
				tc.setPreferredWidth(100);
			}
		}

		for (int i = 0; i < getColumnModel().getColumnCount(); i++) {
			if (i != ICON_INDEX && i != TERMS_INDEX) {
				setColumnHeaderSize(i);
			}

		}

	}
	
	/**
	 * Sets the preferred width of view column col to the width of its text in the header font plus
	 * 30 pixels. For the role column the text is the model's getMaxRoleLengthValue instead of the
	 * header label, and a null value leaves the width unchanged. Example: a header measuring 62
	 * pixels gives a preferred width of 92.
	 */
	public void setColumnHeaderSize(int col){
		 TableColumnModel colModel = getColumnModel();
		    TableColumn column = colModel.getColumn(col);
		    String value = column.getHeaderValue().toString();
		    if(col == getViewIndex(getTMModel().findColumn(TermsTMXMLData.ROLE_COLUMN_NAME))) {
		    	value = ((TermsTableModel)getModel()).getMaxRoleLengthValue();
		    }
		    FontMetrics metrics = getTableHeader().getFontMetrics(
		        getTableHeader().getFont());
		    if (value != null) {
		      int width = metrics.stringWidth(value) + 30;
		      logger.debug("Font width of " + value + " = " + width);
		      column.setPreferredWidth(width);
		    }
	}

	protected int getKeepColumnIndex() {
		return ((TermsTableModel) getModel()).getKeepColumnIndex();
	}

	protected String getTableName() {
		return "TERM";
	}

	/**
	 * Sends the display-drop-terms request with an empty input list from the worker's construct,
	 * then in finished reports any failure and refreshes all viewers. construct returns the
	 * exception instead of throwing it, so finished can read it through get. Unlike updateKeep,
	 * this method also calls worker.get() after start.
	 */
	protected void updateDrop() {

		// do this on a thread
		SwingWorker worker = new SwingWorker() {
			public Object construct() {
				try {
					TMService.callTMDoRequest(TMToolsAction.DISPLAY_DROP_TERMS,
							"<inputList/>");
					return null;
				} catch (Exception e) {
					return e;
				}
			}

			public void finished() {
				Object result = get();
				if (result instanceof Exception) {
					TextMiningUtility.handleException((Exception) result);
				}
				TMService.updateViewers();
			}
		};

		worker.start();
		worker.get();

	}

	/**
	 * Follows the same pattern as updateDrop with the display-kept-terms request, but returns
	 * right after starting the worker.
	 */
	protected void updateKeep() {
		logger.debug("In update keep");

		// do this on a thread
		SwingWorker worker = new SwingWorker() {
			public Object construct() {
				try {
					TMService.callTMDoRequest(TMToolsAction.DISPLAY_KEPT_TERMS,
							"<inputList/>");
					return null;
				} catch (Exception e) {
					return e;
				}
			}

			public void finished() {
				Object result = get();
				if (result instanceof Exception) {
					TextMiningUtility.handleException((Exception) result);
				}
				TMService.updateViewers();
			}
		};

		worker.start();

	}

	/**
	 * Returns -1 when the model is not a TermsTableModel or no synonym save is pending; otherwise
	 * it returns the dialog answer. Yes runs the save-synonyms action, and Cancel returns at once
	 * without writing the property. In every other case bSaveSynonyms is written as "Y" if the
	 * model still reports a pending save afterwards, else "N".
	 */
	public int promptSaveSynonyms() {

		logger.debug("\nPrompting for save synonyms...");
		int response = -1;
		if (getModel() != null && getModel() instanceof TermsTableModel) {
			logger.debug("\nCalling checkAndExecuteToggle...");
			TermsTableModel termsModel = (TermsTableModel) getModel();
			boolean saveSynonyms = termsModel.getSaveSynonymsPending();
			logger.debug("saveSynonyms = " + saveSynonyms);
			if (saveSynonyms) {
				String msg = TabularView.RB_2
						.getString("messages.tm.savesynonymsonterm.txt");
				response = JOptionPane.showConfirmDialog(TMAction.WINDOW, msg,
						"", JOptionPane.YES_NO_CANCEL_OPTION,
						JOptionPane.QUESTION_MESSAGE);

				if (response == JOptionPane.YES_OPTION) {

					TMFileAction.SAVE_SYNONYMS_LIST.actionPerformed(new ActionEvent(
							this, 60, ""));

				}
				// if cancel, stop here.
				else if (response == JOptionPane.CANCEL_OPTION) {
					return response;
				}

			}
			try {
				String save = "N";
				if (termsModel.getSaveSynonymsPending()) {
					save = "Y";
				}
				TextMiningUtility.putProperty("bSaveSynonyms", save);
			} catch (Exception e) {
				TextMiningUtility.handleException(e);

			}

		}
		return response;
	}

	// Prompt the user for save start
	public int promptSaveStart() {

		// Works like promptSaveSynonyms for the start list, except that Cancel does not return
		// early, so bSaveStart is written for every answer. The getRanToggleKeep value is only
		// logged.
		logger.debug("\nPrompting for save start...");
		int response = -1;
		if (this.getModel() != null && this.getModel() instanceof TermsTableModel) {
			logger.debug("\nCalling checkAndExecuteToggle...");
			TermsTableModel termsModel = (TermsTableModel) getModel();
			boolean saveStart = termsModel.getSaveStartPending();
			logger.debug("saveStart = " + saveStart);
			boolean ranTK = termsModel.getRanToggleKeep();
			logger.debug("startDsChanged = " + ranTK);

			if (saveStart) {
				String msg = TabularView.RB_2
						.getString("messages.tm.savestartonterm.txt");
				response = JOptionPane.showConfirmDialog(TMAction.WINDOW, msg,
						"", JOptionPane.YES_NO_CANCEL_OPTION,
						JOptionPane.QUESTION_MESSAGE);

				if (response == JOptionPane.YES_OPTION) {
					logger.debug("SaveStart is true");
					TMFileAction.SAVE_START_LIST.actionPerformed(new ActionEvent(
							this, 60, ""));

				}

			}
			try {
				String save = "N";
				if (termsModel.getSaveStartPending()) {
					save = "Y";
				}
				TextMiningUtility.putProperty("bSaveStart", save);
			} catch (Exception e) {
				TextMiningUtility.handleException(e);
			}

		}
		return response;
	}

	/**
	 * Labels each view column with the model's column label, falling back to the column name when
	 * the label is blank, shortening "# Documents" to "# Docs" and upper-casing the result.
	 * getTMModel must return a JModel for the labels to be read. Every header gets a sort-button
	 * renderer bound to the sort action, and then the toggle column's header is replaced by a
	 * blank one.
	 */
	protected void setTableHeader() {

		TableColumnModel colModel = getColumnModel();
		Object o = getTMModel();
		JModel model = null;
		if (o instanceof JModel) {
			model = (JModel) o;
		}
		for (int i = 0; i < getColumnModel().getColumnCount(); i++) {
			int modelIndex = getModelIndex(i);

			String label = model.getColumnLabel(modelIndex);
			if (label == null || label.trim().equals("")) {
				label = model.getColumnName(modelIndex);
			}
			if(label.equalsIgnoreCase("# Documents")) {
				label = "# Docs";
			}
			colModel.getColumn(i).setHeaderValue(label.toUpperCase());
			SortButtonRenderer renderer = new SortButtonRenderer(
					TMToolsAction.SORT_TABLE);
			colModel.getColumn(i).setHeaderRenderer(renderer);
		}

		BlankButtonRenderer blankHeader = new BlankButtonRenderer();
		TableColumn icontc = getColumnModel().getColumn(ICON_INDEX);
		icontc.setHeaderRenderer(blankHeader);

		setHeaderToolTip();

		validate();
	}

	/**
	 * Refreshes the enabled actions before the base class handles the selection change; exceptions
	 * from either step are reported.
	 */
	public void valueChanged(ListSelectionEvent le) {
		try {
			setActionState();
			super.valueChanged(le);
		} catch (Exception e) {
			TextMiningUtility.handleException(e);
		}
	}

	/**
	 * Derives enabled states from the selected rows. Removing equivalent terms, in both the TM and
	 * text-filter action sets, needs validateSynonyms. Filtering is off when containsAllChildren
	 * holds, and find-similar follows getContainsAllParents. Making equivalent terms and centering
	 * both need validateNotAChild.
	 */
	protected void setActionState() throws Exception {
		boolean isValid = false;
		TermsTableModel termsModel = (TermsTableModel) getModel();
		isValid = termsModel.validateSynonyms(getSelectedRows());
		TMEditAction.REMOVE_EQUIVALENT_TERMS.setEnabled(isValid);
		TextFilterEditAction.REMOVE_EQUIVALENT_TERMS.setEnabled(isValid);

		if (termsModel.containsAllChildren(getSelectedRows())) {
			TMToolsAction.FILTER.setEnabled(false);
		} else {
			TMToolsAction.FILTER.setEnabled(true);
		}

		if (termsModel.getContainsAllParents()) {
			TMToolsAction.FINDSIMILAR.setEnabled(true);
		} else {
			TMToolsAction.FINDSIMILAR.setEnabled(false);
		}

		if (termsModel.validateNotAChild(getSelectedRows())) {
			TMEditAction.MAKE_EQUIVALENT_TERMS.setEnabled(true);
			TMToolsAction.CENTER.setEnabled(true);

		} else {
			TMEditAction.MAKE_EQUIVALENT_TERMS.setEnabled(false);
			TMToolsAction.CENTER.setEnabled(false);
		}
	}

	/**
	 * An empty selection always re-enables find-similar, which setActionState may have turned off.
	 */
	public void clearSelection() {
		super.clearSelection();
		TMToolsAction.FINDSIMILAR.setEnabled(true);
	}

	/**
	 * Runs the same count checks as checkNumberOfRowsInTermsTable but with synonym-worded
	 * messages, and reports the message through handleException before returning false.
	 */
	public boolean checkSynonyms(int minRows, int maxRows) {
		try {
			int[] selectedRows = getSelectedRows();
			if (selectedRows.length < minRows) {
				logger.debug("\n\nInto selectedRows.length < minRows of TMSASJTable");
				String temp = null;
				if (minRows == maxRows) {
					if (minRows == 1) {
						temp = TabularView.RB_2
								.getString("messages.tm.selectasynonym.txt");
					} else {
						temp = TabularView.RB_2
								.getString("messages.tm.selectnsynonyms.txt");
					}
				} else {
					if (minRows == 1) {
						temp = TabularView.RB_2
								.getString("messages.tm.selectonesynonym.txt");
					} else {
						temp = TabularView.RB_2
								.getString("messages.tm.selectminsynonyms.txt");
					}
				}

				String atleastMinimumRows = MessageFormat.format(temp,
						"" + minRows);
				throw new Exception(atleastMinimumRows);
			}
			if (selectedRows.length > maxRows) {
				logger.debug("\n\n Into selectedRows.length > maxRows of TMSASJTable ");
				String temp = null;
				if (maxRows == 1) {
					temp = TabularView.RB_2
							.getString("messages.tm.selectonlyonesynonym.txt");
				} else {
					temp = TabularView.RB_2
							.getString("messages.tm.selectonlymaxsynonyms.txt");
				}

				String onlyMaxRows = MessageFormat.format(temp, "" + maxRows);
				throw new Exception(onlyMaxRows);

			}
			return true;
		} catch (Exception e) {
			TextMiningUtility.handleException(e);
			return false;
		}
	}

}
