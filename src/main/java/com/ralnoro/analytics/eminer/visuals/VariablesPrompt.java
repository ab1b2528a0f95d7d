/*
 * A modal dialog that lets the user pick up to 1000 variables from a named table. init runs the
 * %emadvisecolumns macro to write the column attributes to WORK._COLUMNS, builds a VariablesModel
 * on that table and shows it in a VariablesComponent. On OK, doDataExchange stores the metadata of
 * the selected rows, which callers read through getSelectedVariables. term closes the editor and
 * deletes WORK._COLUMNS.
 */
package com.ralnoro.analytics.eminer.visuals;

import com.ralnoro.analytics.eminer.VariablesModel;
import com.ralnoro.analytics.eminer.visuals.variables.VariablesComponent;
import com.ralnoro.apps.session.visuals.WaitWindow;

import java.awt.BorderLayout;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.JOptionPane;

public class VariablesPrompt extends EMDialog {

	protected VariablesComponent _editor;
        private boolean _error;

	private VariablesModel _tableEditor;

	private Map[] _vars;

	private String dataTable;

	public VariablesPrompt(java.awt.Dialog dlg, String dsname) {

		super(dlg);

		initialize(dsname);
	}

	public VariablesPrompt(String dsname) {

		initialize(dsname);
	}

	private void initialize(String dsname) {
		dataTable = dsname;
		// The title receives the table name and the 1000-variable limit that doDataExchange
		// enforces.
		setTitle(java.text.MessageFormat.format(RB.getString("titles.variablesprompt.fmt.txt"), new Object[] { dsname,
				new Integer(1000) }));
	}

	public void dispose() {

		super.dispose();

		_editor = null;
		if (_tableEditor != null) _tableEditor.dispose();
		_tableEditor = null;
	}

	protected boolean doDataExchange(boolean save) {

		if (save) {
			int count = _editor.getSelectedRowCount();
			// The selection must hold between 1 and 1000 rows; outside that range the dialog stays
			// open, and the stored selection is left unchanged.
			if (count < 1) {
				JOptionPane.showMessageDialog(this, RB.getString("messages.dataexplorer.mustSelectVars.txt"), RB
						.getString("titles.info.txt"), JOptionPane.INFORMATION_MESSAGE);
				return false;
			}
			if (count > 1000) {
				JOptionPane.showMessageDialog(this, RB.getString("messages.dataexplorer.tooManyVars.txt"), RB
						.getString("titles.info.txt"), JOptionPane.INFORMATION_MESSAGE);
				return false;
			} else
				_vars = _editor.getSelectedMetadata();
		}
		return true;
	}

	protected List getButtons() {

		List list = super.getButtons();

		// The Help button is taken out of the inherited button list.
		list.remove(btnHelp);

		return list;
	}

	/**
	 * Returns null until an OK with a valid selection has happened.
	 */
	public Map[] getSelectedVariables() {
		return _vars;
	}

	public boolean init() {

		mainPanel.setLayout(new BorderLayout());

		setModal(true);
		setResizable(true);
		// The busy window is cleared in the finally block, so it is cleared even when loading
		// throws and init returns false.
		WaitWindow.setBusy(true, RB.getString("messages.updating.variables.txt"));
		try {

			/**
			 * Obtain the variable attributes from data
			 **/
			StringBuffer buf = new StringBuffer("%emadvisecolumns(");
			buf.append(dataTable);
			buf.append(", advisemode=BASIC,outdata=WORK._COLUMNS(keep=NAME LABEL TYPE FORMAT INFORMAT LENGTH));");
			Main.getActiveProject().getSASWorkspace().submit(buf.toString());

			/**
			 * Create the columns table model
			 **/
			HashMap args = new HashMap();
			args.put("Table", "WORK._COLUMNS");
			_tableEditor = Main.getActiveProject().newVariablesModel(args);

			/**
			 * Setup the visuals
			 **/
			_editor = new VariablesComponent(_tableEditor);

			// Hide Category and Display Filter
			if ( !hasDataColumns()) {
				_editor.hideColumnFilter();
				_editor.setColumnFilterDisplayed(false);
			}

		} catch (Throwable t) {
			ExceptionHandler.handle(RB.getString("messages.variablesprompt.problemloading.txt"), this);
			return false;
		} finally {
			WaitWindow.setBusy(false);
		}
		mainPanel.add(_editor, BorderLayout.CENTER);

		return true;
	}

	private boolean hasDataColumns() {

		HashMap dataStatus = _editor.hasDataForCategory(new String[] { "Mining", "Statistics" });
		Set keys = dataStatus.keySet();
		Iterator iter = keys.iterator();
		boolean hasData = false;
		// The loop stops at the first category whose status is true.
		while (iter.hasNext() && ( !hasData)) {
			String key = (String)iter.next();
			hasData = ((Boolean)dataStatus.get(key)).booleanValue();
		}
		return hasData;
	}

	public void term() {

		try {
			_editor.close(false);
		} catch (Throwable t) {
			ExceptionHandler.handle(t);
		}
		try {
			Main.getActiveProject().getSASWorkspace().submit(
					"proc datasets lib=WORK nolist; delete _COLUMNS;run;quit;\n");
		} catch (Throwable t) {
			ExceptionHandler.handle(t);
		}
		super.term();
	}
}
