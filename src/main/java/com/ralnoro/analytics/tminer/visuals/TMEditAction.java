package com.ralnoro.analytics.tminer.visuals;

import java.awt.event.ActionEvent;
import java.text.MessageFormat;

import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

/**
 * Editing actions of the text miner views. The available actions are
 * <tt>CLEAR, MAKE_EQUIVALENT_TERMS, TOGGLE_KEEP, EDIT_EQUIVALENT_TERMS,
 * REMOVE_EQUIVALENT_TERMS, FIND, REPEAT_FIND</tt>.
 */
class TMEditAction extends TMAction {
	/**
	 * Action ids 31 to 37 select the behaviour of each shared instance below. EXPAND and COLLAPSE
	 * have no instance; they travel as the ActionEvent id that editEquivalentTerms receives.
	 */
	protected static final int ID_CLEAR = 31;

	protected static final int ID_MAKE_EQUIVALENT_TERMS = 32;

	protected static final int ID_EDIT_EQUIVALENT_TERMS = 33;

	protected static final int ID_TOGGLE_KEEP = 34;

	protected static final int ID_REMOVE_EQUIVALENT_TERMS = 35;

	protected static final int ID_FIND = 36;

	protected static final int ID_REPEAT_FIND = 37;

	public static final int EXPAND = 38;

	public static final int COLLAPSE = 39;

	/**
	 * These instances are built during static initialisation, and each one reads TabularView.RB_2
	 * in setProperties, so that bundle must load when this class loads. The logger is declared
	 * after them and is still null while they are built, so the constructor and setProperties must
	 * not log.
	 */
	public static final TMEditAction CLEAR = new TMEditAction(ID_CLEAR);

	public static final TMEditAction MAKE_EQUIVALENT_TERMS = new TMEditAction(
			ID_MAKE_EQUIVALENT_TERMS);

	public static final TMEditAction EDIT_EQUIVALENT_TERMS = new TMEditAction(
			ID_EDIT_EQUIVALENT_TERMS);

	public static final TMEditAction TOGGLE_KEEP = new TMEditAction(
			ID_TOGGLE_KEEP);

	public static final TMEditAction REMOVE_EQUIVALENT_TERMS = new TMEditAction(
			ID_REMOVE_EQUIVALENT_TERMS);

	public static final TMEditAction FIND = new TMEditAction(ID_FIND);

	public static final TMEditAction REPEAT_FIND = new TMEditAction(
			ID_REPEAT_FIND);

	private static Logger logger = Logger
			.getLogger("com.ralnoro.analytics.tminer.visuals");

	/**
	 * Private contructor from setting the properties of the instance that is
	 * created.
	 * 
	 * @param type
	 *            the type of this action.
	 */
	private TMEditAction(int type) {
		super(type);
		// setProperties switches on m_type, so this assignment must come before the call.
		m_type = type;
		setProperties();
	}

	/**
	 * The properties of this class are set here. A switch statement is used
	 * that depends on the type specified.
	 * 
	 * @see TMAction#setProperties()
	 */
	@Override
	protected void setProperties() {
		// Every type passed to the constructor needs a case below that sets name. The default case
		// leaves it null, and name.toString() at the end then throws a NullPointerException.
		StringBuffer name = null;
		String icon = null;
		String tooltip = null;
		switch (m_type) {
		case ID_CLEAR:
			serverAction = "";
			name = new StringBuffer(
					TabularView.RB_2.getString("menus.tm.edit.clearaction.txt"));
			// CLEAR starts disabled and is never enabled in this class.
			setEnabled(false);
			break;

		case ID_MAKE_EQUIVALENT_TERMS:
			serverAction = "setSynonyms";
			icon = "EquivalentTerms";
			name = new StringBuffer(
					TabularView.RB_2
							.getString("menus.tm.edit.makeequivalenttermsaction.txt"));
			tooltip = TabularView.RB_2
					.getString("menus.tm.edit.makeequivalenttermstooltip.txt");
			break;

		case ID_TOGGLE_KEEP:
			serverAction = "toggleKeep";
			icon = "CheckboxToggle";
			name = new StringBuffer(
					TabularView.RB_2
							.getString("menus.tm.edit.togglekeepaction.txt"));
			break;

		case ID_EDIT_EQUIVALENT_TERMS:
			serverAction = "getSynonyms";
			icon = "EquivalentTermsEdit";
			viewer = 1;
			name = new StringBuffer(
					TabularView.RB_2
							.getString("menus.tm.edit.editequivalenttermsaction.txt"));
			tooltip = new String(
					TabularView.RB_2
							.getString("menus.tm.edit.editequivalenttermstooltip.txt"));
			break;

		case ID_REMOVE_EQUIVALENT_TERMS:
			serverAction = "removeSynonyms";
			icon = "EquivalentTermsEdit";
			name = new StringBuffer(
					TabularView.RB_2
							.getString("menus.tm.edit.removeequivalenttermsaction.txt"));
			tooltip = new String(
					TabularView.RB_2
							.getString("menus.tm.edit.removeequivalenttermstooltip.txt"));
			break;

		case ID_FIND:
			serverAction = "";
			name = new StringBuffer(TabularView.RB_2
					.getString("menus.tm.edit.findaction.txt"));
			break;

		case ID_REPEAT_FIND:
			serverAction = "";
			name = new StringBuffer(TabularView.RB_2
					.getString("menus.tm.edit.repeatfindaction.txt"));
			break;

		default:
			break;
		}

		// Without an icon key, the action is set up with a null icon instead of looking one up.
		if (icon != null)
			setupAction(name.toString(), getImageIcon(icon), tooltip);
		else
			setupAction(name.toString(), null, tooltip);
	}

	/**
	 * (non-Javadoc)
	 * 
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	@Override
	public void actionPerformed(ActionEvent ae) {
		logger.debug("Into actionPerformed of TMEditAction");
		TabularView.RB_2.getString("titles.exceptions.general.txt");

		// No attached viewer means there is nothing to act on, so every action is ignored.
		if (tmViewer == null)
			return;

		TMModel model = tmViewer.getTMModel();

		logger.debug("Table is: " + tmViewer.getClass());

		boolean test;
		int id;
		TermsTMSASJTable termsTable = null;

		switch (m_type) {

		/** Clear the selection */
		case ID_CLEAR:
			tmViewer.clearSelection();
			break;

		case ID_MAKE_EQUIVALENT_TERMS:

			// The bounds 2 and Integer.MAX_VALUE allow any selection of two or more rows. Making
			// terms equivalent needs more than one term.
			test = tmViewer.preCheck(2, Integer.MAX_VALUE);

			if (!test)
				return;

			try {
				setSynonyms(tmViewer);
			} catch (Exception e) {
				logger.debug("Message in TMAction is: " + e.getMessage());
				TextMiningUtility.handleException(e);
			}
			break;

		case ID_EDIT_EQUIVALENT_TERMS:

			logger.debug("Into ID_EDIT_EQV");
			// The event id decides the direction. Only EXPAND (38) expands; COLLAPSE or any other
			// id collapses. Callers must fire the event with one of these ids.
			id = ae.getID();
			editEquivalentTerms(id);
			break;

		/** Set term to be kept or remove kept status */
		case ID_TOGGLE_KEEP:
			test = false;
			// Keep status is toggled only in the terms table. Any other viewer falls out of the
			// switch and nothing changes.
			if (tmViewer instanceof TermsTMSASJTable) {
				termsTable = (TermsTMSASJTable) tmViewer;
				test = tmViewer.preCheck(1, Integer.MAX_VALUE);

				if (!test)
					break;

				int selectedRowIds[] = termsTable.getSelectedRows();
				if ((model != null) && (model instanceof TermsTableModel)) {
					try {

						TermsTableModel termsModel = (TermsTableModel) model;

						termsModel.toggleKeep(selectedRowIds);

					} catch (Exception e) {

						logger.debug("Message in TMAction is: "
								+ e.getMessage());

						TextMiningUtility.handleException(e);
					}
				}

			} // End of if (tmViewer instanceof TermsTMSASJTable)

			break;

		case ID_REMOVE_EQUIVALENT_TERMS:

			if (!(tmViewer instanceof TermsTMSASJTable))
				return;

			test = ((TermsTMSASJTable) tmViewer).checkSynonyms(1,
					Integer.MAX_VALUE);

			if (!test)
				break;

			try {

				removeSynonyms(model);

			} catch (Exception e) {

				logger.debug("Message in TMAction is: " + e.getMessage());
				TextMiningUtility.handleException(e);
			}

			break;

		case ID_FIND:

			try {

				tmViewer.containsRow("Find");

				if (tmViewer instanceof TMSASJTable) {
					TMSASJTable table = null;
					table = (TMSASJTable) tmViewer;
					findTerm(table, tmViewer.getTMViewerSelection());
					// REPEAT_FIND is enabled whenever findTerm returns normally, including after a
					// cancelled dialog or a search with no match. It stays unchanged only when
					// findTerm throws.
					REPEAT_FIND.setEnabled(true);

					break;
				} else
					return;

			} catch (Exception e) {
				logger.debug("Message in TMAction is: " + e.getMessage());
				TextMiningUtility.handleException(e);

			}

			break;
		case ID_REPEAT_FIND:

			try {

				tmViewer.containsRow("Repeat Find");

				if (tmViewer instanceof TMSASJTable) {
					TMSASJTable table = null;
					table = (TMSASJTable) tmViewer;
					repeatFindTerm(table, tmViewer.getTMViewerSelection());

					break;
				} else
					return;

			} catch (Exception e) {
				// After an exception this case has no break of its own. Control falls through to
				// default, which only breaks.
				logger.debug("Message in TMAction is: " + e.getMessage());
				TextMiningUtility.handleException(e);

			}

		default:
			break;

		}

	}

	/**
	 * Creates and runs a <tt>process</tt> that expands or collapses the
	 * selected parent term, showing a message specific to the type of the
	 * action while it runs.
	 * 
	 * @param id
	 *            Determines which action this should perform. If
	 *            <tt>id == EXPAND</tt>, expands the selected parent term;
	 *            otherwise collapses it.
	 */
	void editEquivalentTerms(int id) {

		// The process below is an anonymous class, so it needs a final copy of id.
		final int id1 = id;

		// Expanding or collapsing works on one parent, so exactly one selected row is accepted.
		boolean test = tmViewer.preCheck(1, 1);
		logger.debug("After precheck");
		if (!test)
			return;

		if (!(tmViewer.getTMModel() instanceof TermsTableModel))
			return;

		try {

			TMProcess process = new TMProcess() {
				public void run() throws Throwable {

					// The model is refreshed with dataChanged only after expanding or collapsing,
					// so the view redraws from the updated model.
					getSynonyms(tmViewer, id1);
					((TermsTableModel) tmViewer.getTMModel())
							.dataChanged(new ServerDataChangedEvent(""));

				}
			};

			TMDOReqestProcessRunner.runProcess(process, getMessage(id1), WINDOW,
					this);

		} catch (Exception e) {

			TextMiningUtility.logStackTrace(e);
			logger.debug("Message in TMAction is: " + e.getMessage());
			TextMiningUtility.handleException(e);
		}

	}

	/**
	 * Generates an information message specific to the type of the editing
	 * action.
	 * 
	 * @param id
	 *            Determines which message is returned: the expanding message
	 *            for <tt>EXPAND</tt>, otherwise the collapsing message.
	 * @return The message which is generated.
	 */
	private String getMessage(int id) {

		// Collapsing is the default message. Only EXPAND switches to the expanding text, matching
		// the branch in getSynonyms.
		String message = RB.getString("messages.terms.collapsingterms.txt");

		if (id == EXPAND)
			message = RB.getString("messages.terms.expandingterms.txt");
		return message;
	}

	/**
	 * Shows the dialog for making the selected terms equivalent, runs a
	 * process that sets the equivalent terms from the dialog's input list and
	 * then selects the row of the term chosen in the dialog.
	 * 
	 * @param viewer
	 *            the view on which the selected terms are displayed.
	 * @throws Exception
	 *             if setting the equivalent terms fails.
	 */
	protected void setSynonyms(TMViewer viewer) throws Exception {
		TMViewerSelection selection = viewer.getTMViewerSelection();
		if (!(viewer.getTMModel() instanceof TermsTableModel))
			return;

		final TermsTableModel model = (TermsTableModel) viewer.getTMModel();

		int selRow[] = selection.getSelectedRows();
		int count = selection.getSelectedRowCount();
		// An empty selection does nothing and shows no dialog.
		if (count <= 0)
			return;
		String termValues[] = new String[count];
		int keyValues[] = new int[count];
		int idVariableIndex = model.getIdVariableColumnIndex();

		// Terms and ids are collected in selection order, so termValues[i] and keyValues[i]
		// describe the same row.
		for (int i = 0; i < count; i++) {
			termValues[i] = model.getTermAt(selRow[i]);
			keyValues[i] = model.getIdAt(selRow[i]);

		}

		MakeEquivalentTerms makeEquTerms = new MakeEquivalentTerms(keyValues,
				termValues);

		// The dialog returns status 1 when its input is accepted. Any other status leaves the
		// model untouched.
		if (makeEquTerms.getStatus() != 1)
			return;

		// The dialog's value is captured as a final string so the process below can use it.
		final String inputList = makeEquTerms.getValue().toString();

		TabularView.RB_2.getString("messages.tm.setsynonymtitle.txt");

		String message = TabularView.RB_2.getString("messages.tm.setsynonym.txt");
		String tableName = TabularView.VIEW_NAME;

		TMProcess process = new TMProcess() {
			public void run() throws Throwable {
				model.makeEquivalentTerms(inputList, false);

			}
		};

		TMDOReqestProcessRunner.run(process, MessageFormat.format(message,
				new Object[] { tableName }), WINDOW, this);

		// updateUI redraws the component after the model changed. The old selection is then
		// cleared before the chosen term is selected.
		if (viewer instanceof JComponent)
			((JComponent) viewer).updateUI();

		viewer.clearSelection();

		// Select the row of the term chosen in the dialog

		int destValue = makeEquTerms.getSelectedKey();
		JTable table = null;
		if (viewer instanceof JTable) {

			table = (JTable) viewer;
			// The chosen term is found by its id in the id column, passed as a Double. For
			// example, key 17 is searched as 17.0. A result of -1 means no row matched, and the
			// selection is skipped.
			int rowId = model.scanTermInColumn(idVariableIndex, 0, new Double(
					destValue), null);
			logger.debug("\n rowId is = " + rowId);
			final JTable t = table;
			final int row = rowId;
			if (table != null && rowId != -1)
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						t.getSelectionModel().setSelectionInterval(row, row);

						t.scrollRectToVisible(t.getCellRect(row, 0, false));

					}

				});
		}

	}

	/**
	 * Collapses or expands the selected <tt>Parent</tt> term based on whether
	 * the id equals the <tt>EXPAND</tt> value defined in this class. Does
	 * nothing unless exactly one row is selected.
	 * 
	 * @param viewer
	 *            the viewer for the selection of the <tt>Parent</tt> terms.
	 * @param id
	 *            <tt>EXPAND</tt> to expand the parent, otherwise it is
	 *            collapsed.
	 * @throws Exception
	 *             if expanding or collapsing the parent fails.
	 */
	protected void getSynonyms(TMViewer viewer, int id) throws Exception {
		TMViewerSelection selection = viewer.getTMViewerSelection();
		if (!(viewer.getTMModel() instanceof TermsTableModel))
			return;

		final TermsTableModel model = (TermsTableModel) viewer.getTMModel();

		int count = selection.getSelectedRowCount();
		if (count != 1)
			return;

		// count was checked to be 1, so index 0 is the only selected row.
		int selectedRow = selection.getSelectedRows()[0];

		int parentId = model.getIdAt(selectedRow);

		if (id == EXPAND)
			model.expandParent(parentId, selectedRow);
		else
			model.collapseParent(parentId);

	}

	/** Method to display parent Edit Equivalent Terms dialog box */
	private void displayEditTerms(TermsTableModel model, Synonyms synonyms)
			throws Exception {

		String termsValues[] = synonyms.getTerms();
		final int intKeys[] = synonyms.getKeys();
		final int parentId = synonyms.getParentId();
		String parentTerm = synonyms.getParentTerm();
		EditEquivalentTerms editEquTerms = new EditEquivalentTerms(termsValues,
				intKeys, parentTerm.substring(1));
		logger.debug("after dialog constructor invoked");
		if (editEquTerms.getStatus() != 1)
			return;

		editEquTerms.getValue().toString();
		logger.debug("OK of dialog clicked");
		final String removeSynonymsInputList = "<inputList destTerm=\""
				+ parentId + "\" >" + "</inputList>";
		TabularView.RB_2.getString("messages.tm.removesynonymtitle.txt");
		String tableName = TabularView.VIEW_NAME;
		String message = TabularView.RB_2.getString("messages.tm.removesynonym.txt");
		TMProcess process = new TMProcess() {
			public void run() throws Throwable {
				model.removeSynonyms(removeSynonymsInputList);

			}
		};

		TMDOReqestProcessRunner.run(process, MessageFormat.format(message,
				new Object[] { tableName }), WINDOW, this);

	}

	/**
	 * Removes the selected equivalent terms. Builds an XML input list which
	 * has <tt>destTerm</tt> set to the parent id of the first selected term
	 * and contains a <tt>termList</tt> of the selected keys as sub-element,
	 * runs a <tt>TMProcess</tt> with it and selects the parent row.
	 * 
	 * @param model
	 *            the model of data displayed.
	 * @throws Exception
	 *             if removing the equivalent terms fails.
	 */
	private void removeSynonyms(TMModel model) throws Exception {

		TMSASJTable termsTable = null;
		if (tmViewer instanceof TermsTMSASJTable) {
			termsTable = (TermsTMSASJTable) tmViewer;

			int selectedRowIds[] = termsTable.getSelectedRows();
			if ((model != null) && (model instanceof TermsTableModel)) {
				final TermsTableModel termsModel = (TermsTableModel) model;
				// Selected rows are converted to model keys before the input list is built. The
				// parent is taken from the first selected row, so this assumes at least one
				// selected row, all under that parent.
				int[] keysToBeRemoved = termsModel
						.convertRowIdsToKeys(selectedRowIds);
				TextMiningUtility.intToStringArray(keysToBeRemoved);
				String termList = TextMiningUtility.arrayToXml(keysToBeRemoved,
						"termList");
				/** Get the parent ID of the selected term */
				int parentId = termsModel.getParentIdAt(selectedRowIds[0]);

				// For parentId 12 the list reads <inputList destTerm="12">, followed by the
				// termList element and </inputList>.
				StringBuffer removeXml = new StringBuffer("<inputList destTerm=\""
						+ parentId + "\">");
				removeXml.append(termList);
				removeXml.append("</inputList>");

				final String removeSynonymsInputList = removeXml.toString();
				TabularView.RB_2
						.getString("messages.tm.removesynonymtitle.txt");
				String tableName = TabularView.VIEW_NAME;
				String message = TabularView.RB_2.getString("messages.tm.removesynonym.txt");
				TMProcess process = new TMProcess() {
					public void run() throws Throwable {
						termsModel.removeSynonyms(removeSynonymsInputList);

					}
				};

				// Invoke the process
				TMDOReqestProcessRunner.run(process, MessageFormat.format(
						message, new Object[] { tableName }), WINDOW, this);

				/** Select the row of the parent term */
				int idVariableIndex = termsModel.getIdVariableColumnIndex();
				// The parent row is found by its id in the id column. Unlike setSynonyms, the
				// selection here is set directly rather than queued with invokeLater.
				int rowId = model.scanTermInColumn(idVariableIndex, 0,
						new Double(parentId), null);

				final JTable t = termsTable;
				final int row = rowId;

				t.getSelectionModel().setSelectionInterval(row, row);

				t.scrollRectToVisible(t.getCellRect(row, 0, false));

				// Set savePending as true

				termsModel.setSaveSynonymsPending(true);

			} // End of if ( model != null )
		} // End of if (tmViewer instanceof TermsTMSASJTable)

	}

	/**
	 * Searches for a term starting from the given selection. The method
	 * creates a dialog to get an input string and calls the
	 * <tt>findTerm(String, TMViewerSelection)</tt> routine defined in <tt>
	 * TMModel</tt> interface.
	 * 
	 * @param table
	 *            the table being currently viewed.
	 */
	public void findTerm(TMSASJTable table, TMViewerSelection selection)
			throws Exception {

		if (table == null) {
			return;
		}
		final TMSASJTable t = table;

		// The Runnable below captures model, so it must not be reassigned.
		TMModel model = table.getTMModel();

		// If some cell on the screen is in the midst of editing, cancel that so
		// that the value
		// does not overlap with the match that finds the term.

		if (t.isEditing())
			t.getCellEditor().cancelCellEditing();

		// The dialog is attached to the current viewer, which must be a TMSASJTable. Otherwise the
		// search is skipped.
		if (tmViewer instanceof TMSASJTable) {
			FindTermDialog findTermDialog = new FindTermDialog(WINDOW, model
					.getPreviousFindTerm(), (TMSASJTable) tmViewer);
			// Status 1 means the dialog was confirmed. Any other status ends the search without
			// changing the selection.
			if (findTermDialog.getStatus() != 1)
				return;

			String term = findTermDialog.getFindString();
			// The dialog's last term is offered as the default next time through
			// getPreviousFindTerm. A result of -1 means no match, and the selection is left as it
			// is.
			final int row = model.findTerm(term, selection);

			if (row != -1)
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						t.getSelectionModel().setSelectionInterval(row, row);
						t.scrollRectToVisible(t.getCellRect(row, model
								.getFindColumn(), false));

					}
				});

		}

	}

	/**
	 * Repeats the last search starting from the given selection.
	 * If <tt>table.isEditing()</tt>, cancels the editing action. The method
	 * calls the <tt>repeatFindTerm(TMViewerSelection)</tt> routine defined in
	 * <tt>TMModel</tt> interface and scrolls to the match in the model's find
	 * column.
	 * 
	 * @param table
	 *            the table currently being viewed.
	 * @throws Exception
	 *             if the search fails.
	 */
	public void repeatFindTerm(TMSASJTable table, TMViewerSelection selection)
			throws Exception {

		if (table == null) {
			return;
		}
		final TMSASJTable t = table;

		TMModel model = table.getTMModel();

		// If some cell on the screen is in the midst of editing, cancel that so
		// that the value
		// does not overlap with the match that finds the term.

		if (t.isEditing())
			t.getCellEditor().cancelCellEditing();

		// This searches again from the given selection using the model's previous term, with no
		// dialog shown.
		final int row = model.repeatFindTerm(selection);

		if (row != -1)
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					t.getSelectionModel().setSelectionInterval(row, row);
					// Unlike findTerm, this scroll passes true for includeSpacing, so the cell's
					// spacing is included in the rectangle.
					t.scrollRectToVisible(t.getCellRect(row, model
							.getFindColumn(), true));

				}
			});

	}

}
