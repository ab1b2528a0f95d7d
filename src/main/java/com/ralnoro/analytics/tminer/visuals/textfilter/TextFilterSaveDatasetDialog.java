/*
 * Shows a dialog where the user picks a library and types a data set name for saving synonyms, and
 * produces a LIBRARY.DATASET value through doDataExchange. The constructor lays out the controls
 * and fills the library combo from SASHELP.VLIBNAM, leaving out SASHELP, WORK and SAMPSIO. It then
 * restores the last choice stored under the "saveSynDS" property, packs the dialog and shows it.
 * The "..." button opens a SASTableDialog table browser whose choice fills both fields. Before the
 * value is set, the name is checked against SASNAME.
 */
package com.ralnoro.analytics.tminer.visuals.textfilter;

import com.ralnoro.analytics.eminer.MiningWorkspace;
import com.ralnoro.analytics.eminer.visuals.EMDialog;
import com.ralnoro.analytics.eminer.visuals.SASTableDialog;
import com.ralnoro.analytics.eminer.visuals.VisualUtilities;
import com.ralnoro.analytics.eminer.visuals.actions.WorkspaceAction;
import com.ralnoro.analytics.tminer.visuals.TextMiningUtility;
import com.ralnoro.analytics.tminer.visuals.textfilter.actions.TextFilterAction;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JTextField;

/**
 * This class is for showing a dialog for choosing the library and data set name to save synonyms to
 * 
 */
public class TextFilterSaveDatasetDialog extends EMDialog {
	// Layouts
	private GridBagLayout m_gb = new GridBagLayout();

	private JLabel m_lblLib;

	private JComboBox m_cmbLib = new JComboBox();

	private JLabel m_lblTitle = new JLabel();

	private JLabel m_lblDsName;

	private JTextField m_txtDsName = new JTextField();

	private String m_title;

	private MiningWorkspace m_workspace;

	/**
	 * Matches exactly SASHELP, SAMPSIO or WORK, case-sensitively. It is handed to the table
	 * browser so that those libraries are left out there too.
	 */
	private final Pattern SYSTEM_LIBRARY_EXCLUDE_PATTERN_MINUS_SASHELP = Pattern.compile("(^SASHELP$)" + "|(^SAMPSIO$)" + "|(^WORK$)");

	/**
	 * A letter or underscore followed by up to 31 letters, digits or underscores, so 1 to 32
	 * characters. For example, "my_syns" matches, while "2syns" and any 33-character name fail.
	 */
	public static final Pattern SASNAME = Pattern.compile("^[a-zA-Z_][a-zA-Z_0-9]{0,31}$");

	/**
	 * The last table picked in the browser, in LIB.TABLE form.
	 */
	private String selectedDS;

	/**
	 * 
	 * @throws Exception
	 */
	public TextFilterSaveDatasetDialog(int saveType) throws Exception {
		super(TextFilterAction.WINDOW);
		this.init();

		m_workspace = WorkspaceAction.getWorkspace();

		m_title = RB.getString("title.textfilter.exportsynonymdialog.txt");

		// Must follow the assignments above: createGUI reads m_title, and setupSaveDialog queries
		// m_workspace.
		createGUI();

		// Fill the library list and restore the previous selection.
		setupSaveDialog();

		// Display the settings to the user.
		this.setResizable(true);
		// pack sizes the dialog from this 400x175 preferred size, not from getDefaultSize.
		this.setPreferredSize(new Dimension(400, 175));

		pack();
		
		setVisible(true);
	}

	/**
	 * Layout Components in Dialog
	 * 
	 */
	private void createGUI() {
		this.setTitle(m_title);
		String temp = RB.getString("messages.tm.savedatasettitle.txt");

		
		JButton btnSASTableExplore = new JButton("...");
		btnSASTableExplore.setToolTipText(RB.getString("tooltip.textfilter.exportsynonymdialog.txt"));
		btnSASTableExplore.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				// The browser opens on the library currently selected in the combo.
				SASTableDialog dlg = new SASTableDialog(TextFilterSaveDatasetDialog.this, m_cmbLib.getSelectedItem().toString());
				dlg.setLibraryExcludePattern(SYSTEM_LIBRARY_EXCLUDE_PATTERN_MINUS_SASHELP);
				dlg.setVisible(true);

				// Only status 1 copies a choice back. The name is split at its first dot, so
				// "MYLIB.SYNS" gives library "MYLIB" and name "SYNS". A library missing from a
				// non-editable combo leaves the selection unchanged.
				if (dlg.getStatus() == 1) {
					selectedDS = dlg.getTable();
					String dsName = selectedDS.substring(selectedDS.indexOf('.') + 1);
					String libname = selectedDS.substring(0, selectedDS.indexOf('.'));
					m_txtDsName.setText(dsName);
					m_cmbLib.setSelectedItem(libname);
				}

			}
		});

		temp = RB.getString("messages.tm.library.txt");
		m_lblLib = VisualUtilities.makeLabel(temp);
		m_lblLib.setLabelFor(m_cmbLib);
		m_lblTitle.setText(temp);

		// Set the layout
		mainPanel.setLayout(m_gb);

		temp = RB.getString("messages.tm.dsname.txt");
		m_lblDsName = VisualUtilities.makeLabel(temp);
		m_lblDsName.setLabelFor(m_txtDsName);

		m_cmbLib.setPreferredSize(new Dimension(150, 25));
		m_txtDsName.setPreferredSize(new Dimension(150, 25));

		// Row 0 holds the library label and combo. Row 1 holds the name label, the text field and,
		// in column 2, the browse button, which keeps its natural size because fill is NONE.
		GridBagConstraints gc = new GridBagConstraints();
		gc.ipadx = 0;
		gc.fill = GridBagConstraints.HORIZONTAL;
		gc.ipady = 0;
		gc.weightx = 0.5;
		gc.weighty = 0;
		gc.gridwidth = 1;
		gc.anchor = GridBagConstraints.CENTER;
		gc.insets = new Insets(5, 20, 0, 0);

		gc.gridx = 0;
		gc.gridy = 0;
		mainPanel.add(m_lblLib, gc);

		gc.weightx = 0.5;
		gc.gridx = 1;
		gc.gridy = 0;
		mainPanel.add(m_cmbLib, gc);

		gc.weightx = 0.5;
		gc.gridx = 0;
		gc.gridy = 1;
		gc.insets = new Insets(20, 20, 0, 0);
		mainPanel.add(m_lblDsName, gc);

		gc.weightx = 0.5;
		gc.gridx = 1;
		gc.gridy = 1;
		gc.insets = new Insets(20, 20, 0, 0);
		mainPanel.add(m_txtDsName, gc);
		
		gc.weightx = 0.5;
		gc.gridx = 2;
		gc.gridy = 1;
		gc.fill = GridBagConstraints.NONE;
		gc.insets = new Insets(20, 20, 0, 0);
		mainPanel.add(btnSASTableExplore, gc);

		// The help button is removed, leaving the other buttons of the base dialog.
		buttonPanel.remove(btnHelp);
	}

	/**
	 * The default size is 400 X 300
	 * 
	 * @return Returns the default dimensions of the dialog.
	 */
	protected Dimension getDefaultSize() {
		return new Dimension(400, 300);
	}

	/**
	 * Implements the data exchange for the dialog.
	 * 
	 * @param save
	 *            True to get the selected data set, or false to set.
	 * @return Returns true if successful.
	 */
	public boolean doDataExchange(boolean save) {
		// Loading needs no work because setupSaveDialog has already filled the fields.
		if (!save) {
			return true;
		}

		if ((m_txtDsName.getText() == null) || (m_txtDsName.getText().length() == 0)) {
			// Stop null datasetname in the text field
			String message = RB.getString("messages.textfilter.dsnameerror.txt");
			TextMiningUtility.handleException(new Exception(message), this);
			return false;
		}

		// A whitespace-only name passes the empty check above but trims to "", which fails SASNAME
		// and gives the invalid-name message.
		String dsName = m_txtDsName.getText().trim();
		boolean validSasName = SASNAME.matcher(dsName).matches();

		if (!validSasName) {
			// Stop names that are not valid SAS names
			String message = RB.getString("messages.textfilter.validdsnameerror.txt");
			TextMiningUtility.handleException(new Exception(message), this);			
			return false;
		}

		// Joins the selected library and the trimmed name: "MYLIB" and " SYNS " give "MYLIB.SYNS".
		String value = m_cmbLib.getSelectedItem().toString() + "." + m_txtDsName.getText().trim();
		setValue(value);
		return true;
	}

	/**
	 * Populates the library list and restores the previously saved selection
	 * 
	 * @throws Exception
	 */
	private void setupSaveDialog() throws Exception {
		populateLibraryCombo();
		// The previous choice is restored only when it contains a dot. The library is selected,
		// and the name is filled unless getPreviousText returns null.
		Object previousSelection = TextMiningUtility.getStringProperty("saveSynDS", false);
		String fullyQualifiedDatasetName;
		String libraryName;
		String ds;
		int dotPos;

		if (!isNullOrEmpty(previousSelection)) {
			fullyQualifiedDatasetName = previousSelection.toString();
			dotPos = -1;

			if ((dotPos = fullyQualifiedDatasetName.indexOf(".")) != -1) {
				libraryName = fullyQualifiedDatasetName.substring(0, dotPos);
				ds = getPreviousText(fullyQualifiedDatasetName, dotPos);

				m_cmbLib.setSelectedItem(libraryName);

				if (ds != null) {
					m_txtDsName.setText(ds);
				}
			}
		}
	}

	/**
	 * @param fullyQualifiedDatasetName
	 * @param dotPos
	 * @return
	 */
	String getPreviousText(String fullyQualifiedDatasetName, int dotPos) {
		String libraryName;
		String ds;
		libraryName = fullyQualifiedDatasetName.substring(0, dotPos);
		ds = fullyQualifiedDatasetName.substring(dotPos + 1);
		String previousText = ds;

		// A previous SASHELP.ENGSYNMS or SASHELP.STOPLST choice leaves the name field empty. The
		// library is trimmed before a case-insensitive compare; the data set is compared
		// case-insensitively without trimming.
		if (libraryName.trim().equalsIgnoreCase("SASHELP") && (ds.equalsIgnoreCase("engsynms") || ds.equalsIgnoreCase("stoplst"))) {
			previousText = null;
		}
		return previousText;
	}

	/**
	 * @param previousSelection
	 * @return
	 */
	boolean isNullOrEmpty(Object previousSelection) {
		boolean isNullOrEmpty = false;
		// A value whose toString is empty counts the same as null.
		if (previousSelection == null || previousSelection.toString().length() == 0) {
			isNullOrEmpty = true;
		}
		return isNullOrEmpty;
	}

	/**
	 * Populates Library Combo Box
	 */
	private void populateLibraryCombo() {
		List<String> m_libs = getLibName();

		// A null or empty list adds nothing, leaving the combo empty.
		for (int i = 0; (m_libs != null) && (m_libs.size() != 0) && (i < m_libs.size()); i++) {
			m_cmbLib.addItem(m_libs.get(i));
		}
	}

	/**
	 * getLibName
	 * 
	 * @return List<String>
	 */
	public List<String> getLibName() {
		List<String> libnames = new ArrayList<String>();
		ResultSet rs = null;

		try {
			String stmt = "select distinct libname from sashelp.vlibnam order by libname";
			rs = m_workspace.submitSQLQuery(stmt);

			while (rs.next()) {
				String libname = rs.getString(1).trim();

				// Leaves out SASHELP, WORK and SAMPSIO, ignoring case, so these never appear in
				// the combo.
				if (libname.trim().equalsIgnoreCase("SASHELP") || libname.trim().equalsIgnoreCase("WORK")
						|| libname.trim().equalsIgnoreCase("SAMPSIO")) {
					continue;
				}

				libnames.add(libname);
			}
		} catch (Throwable t) {
			t.printStackTrace();
			// Query failures are printed and rethrown unchecked, and they propagate out of the
			// constructor through setupSaveDialog.
			throw new RuntimeException(t);
		} finally {
			// The result set is closed even after a failure. Errors while closing are only
			// printed.
			if (rs != null) {
				try {
					rs.close();
				} catch (Throwable t) {
					t.printStackTrace();
				}
			}
		}

		return libnames;
	}
}
