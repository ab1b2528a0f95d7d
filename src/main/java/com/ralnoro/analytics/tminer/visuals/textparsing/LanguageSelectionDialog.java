/*
 * Lists the languages a workspace reports as radio buttons and records which one the user picks.
 * init runs setNodeAndWorkspace, getLanguages and createCheckboxes in that order through
 * ProcessRunner, because the buttons need the key-to-label map that getLanguages fills. Only if
 * that process succeeds are the buttons laid out in a near-square grid. On OK, doDataExchange
 * copies the selected button's key into m_cellKeyValue, which the caller reads with
 * getM_cellKeyValue.
 */
package com.ralnoro.analytics.tminer.visuals.textparsing;

import java.text.CollationKey;
import com.ralnoro.analytics.eminer.MiningWorkspace;
import com.ralnoro.analytics.eminer.exception.ApplicationException;
import com.ralnoro.analytics.eminer.visuals.CustomEditor;
import com.ralnoro.analytics.eminer.visuals.Main;
import com.ralnoro.analytics.eminer.visuals.ProcessRunner;
import com.ralnoro.analytics.eminer.visuals.actions.NodeAction;
import com.ralnoro.analytics.eminer.visuals.actions.WorkspaceAction;
import com.ralnoro.analytics.tminer.visuals.TextMiningUtility;
import com.ralnoro.nls.collator.SASCollatorFactory;
import com.ralnoro.nls.collator.SASStringComparator;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.ButtonGroup;
import javax.swing.JRadioButton;

public class LanguageSelectionDialog extends CustomEditor {
	private GridBagLayout m_gridBagLayout1 = new GridBagLayout();
	/**
	 * Maps each raw language key to its display label; stays null until a result set is read.
	 */
	private Map m_languageMap = null;
	private MiningWorkspace m_workspace;
	private String m_nodeid;
	private JRadioButton[] m_rb;
	private ButtonGroup m_bg;
	/**
	 * Node property holding the stored language key.
	 */
	private String m_cellKey = "language";

	/**
	 * Starts as the stored property value and is replaced by the selected key on OK.
	 */
	private String m_cellKeyValue = null;

	public boolean init() {
		try {
			com.ralnoro.analytics.eminer.visuals.Process process = new com.ralnoro.analytics.eminer.visuals.Process() {
				public void run() throws Throwable {
					LanguageSelectionDialog.this.setNodeAndWorkspace();
					LanguageSelectionDialog.this.getLanguages();
					LanguageSelectionDialog.this.createCheckboxes();
				}
			};
			// When the process reports failure, no GUI is built and init returns false.
			boolean success = ProcessRunner.run(process, RB.getString("message.textparsing.openinglanguagesdialog.txt"), Main.window);
			if (success) {
				createGUI();
				setResizable(true);
				pack();
			}
			return success;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	private void setNodeAndWorkspace() {
		this.m_workspace = WorkspaceAction.getWorkspace();
		this.m_nodeid = NodeAction.node;
	}

	private void createCheckboxes() throws ApplicationException {
		String text = RB.getString("properties.textparsing.language.title.txt");
		setTitle(text);
		this.m_bg = new ButtonGroup();
		this.m_rb = new JRadioButton[this.m_languageMap.size()];

		// A failed read ends the process, so the dialog does not open.
		Map properties = WorkspaceAction.getWorkspace().getNodeProperties(NodeAction.node);
		this.m_cellKeyValue = ((String) properties.get(this.m_cellKey));

		List mapKeys = new ArrayList(this.m_languageMap.keySet());
		List mapValues = new ArrayList(this.m_languageMap.values());

		// Labels, not keys, are sorted, so buttons follow the client locale's collation of what
		// the user sees.
		Collections.sort(mapValues, new LanguageComparator());
		int i = 0;

		for (Iterator iter = mapValues.iterator(); iter.hasNext();) {
			String displayVal = (String) iter.next();

			String rawValue = null;

			// Finds the key for each label by scanning keys; removing a matched key lets two keys
			// with the same label get separate buttons, e.g. keys A and B both labelled "X" give
			// one button each.
			for (Iterator iter2 = mapKeys.iterator(); iter2.hasNext();) {
				String key = (String) iter2.next();

				if (this.m_languageMap.get(key).toString().equals(displayVal)) {
					rawValue = key;
					mapKeys.remove(key);
					break;
				}
			}

			this.m_rb[i] = new JRadioButton(displayVal);
			this.m_rb[i].setActionCommand(rawValue);
			this.m_bg.add(this.m_rb[i]);

			// With no stored value the first sorted button is selected; otherwise the one whose
			// key matches ignoring case and outer spaces. If none matches, nothing is selected and
			// m_cellKeyValue keeps the stored value on OK.
			if ((this.m_cellKeyValue == null) && (i == 0)) {
				this.m_rb[i].setSelected(true);
			}
			if ((this.m_cellKeyValue != null) && (this.m_cellKeyValue.trim().equalsIgnoreCase(rawValue))) {
				this.m_rb[i].setSelected(true);
			}
			i++;
		}
	}

	private void createGUI() throws Exception {
		this.mainPanel.setLayout(this.m_gridBagLayout1);

		int row = 0;
		int col = 0;
		// Column count is floor(sqrt(n)): 7 languages give 2 columns, so rows hold 2, 2, 2 and 1
		// buttons. With no languages the divisor is zero but the loop never runs.
		double d = Math.sqrt(this.m_languageMap.size());
		int maxCols = (int) Math.floor(d);
		int divisor = maxCols;
		Insets firstColumnInset = new Insets(0, 10, 0, 0);
		Insets columnInset = new Insets(0, 0, 0, 0);

		Insets inset = firstColumnInset;

		for (int i = 0; i < this.m_rb.length; i++) {
			// i reaching divisor means the row is full; divisor then moves to the next multiple of
			// maxCols.
			if (i / divisor > 0) {
				row++;
				col = 0;
				inset = firstColumnInset;
				divisor += maxCols;
			}
			if (col == 0)
				inset = firstColumnInset;
			else {
				inset = columnInset;
			}

			// Anchor 10 is CENTER and fill 2 is HORIZONTAL; only the first column gets the
			// 10-pixel left inset.
			this.mainPanel.add(this.m_rb[i], new GridBagConstraints(col, row, 1, 1, 0.0D, 0.0D, 10, 2, inset, 10, 20));

			col++;
		}
	}

	private void getLanguages() {
		Connection con = null;
		Statement stat = null;
		ResultSet rs = null;

		if (this.m_workspace != null)
			try {
				Map<String, String> actionMap = new HashMap<String, String>();

				actionMap.put("nodeId", NodeAction.node);

				String macro = null;

				// The included catalog program must create work.tm_languages, since the query
				// below reads it.
				macro = "filename temp catalog 'sashelp.emtxtext.getlanguages.source';";
				macro = macro + "\n %include temp;";

				TextMiningUtility.submitQuery(this.m_workspace, macro);

				String sql = "select * from work.tm_languages;";

				rs = this.m_workspace.submitSQLQuery(sql);

				if (rs != null) {
					String outputKey;
					String outputResourceKey;
					this.m_languageMap = new HashMap();

					while (rs.next()) {
						// Column 1 is the language key and column 2 a bundle key for its label;
						// the label falls back to the key when lookup fails, and a repeated key
						// keeps the last row.
						outputKey = rs.getString(1).trim();

						outputResourceKey = rs.getString(2).trim();

						String displayValue = outputKey;

						try {
							displayValue = RB.getString(outputResourceKey);
						} catch (Exception ignored) {
						}
						this.m_languageMap.put(outputKey, displayValue);
					}
				}
			} catch (Throwable e) {
				// Errors are handled here and not rethrown, so the process goes on to
				// createCheckboxes.
				TextMiningUtility.handleException(e);
			} finally {
				try {
					if (rs != null) {
						rs.close();
					}
					if (stat != null) {
						stat.close();
					}
					if (con != null) {
						con.close();
					}
				} catch (SQLException e) {
					e.printStackTrace();
				}
			}
	}

	/**
	 * Loading needs no work; saving takes the selected button's action command, at most one
	 * because the buttons share a group.
	 */
	protected boolean doDataExchange(boolean saveToModel) {
		if (!saveToModel) {
			return true;
		}

		for (int i = 0; i < this.m_rb.length; i++) {
			JRadioButton rb = this.m_rb[i];

			if (rb.isSelected()) {
				this.m_cellKeyValue = rb.getActionCommand();
			}
		}
		return true;
	}

	/**
	 * m_cellKeyValue is not cleared, so the result stays readable after disposal.
	 */
	public void dispose() {
		this.m_gridBagLayout1 = null;
		this.m_nodeid = null;
		this.m_workspace = null;
		super.dispose();
	}

	protected List getButtons() {
		ArrayList list = new ArrayList();
		list.add(this.btnOk);
		list.add(this.btnCancel);
		return list;
	}

	/**
	 * Compares labels through collation keys from a collator for Main.clientLocale rather than by
	 * character codes; both arguments must be Strings.
	 */
	private class LanguageComparator implements Comparator {
		SASStringComparator compCollator = SASCollatorFactory
				.createCollator(Main.clientLocale);

		private LanguageComparator() {
		}

		public int compare(Object o1, Object o2) {
			String language1 = (String) o1;
			String language2 = (String) o2;

			CollationKey key1 = this.compCollator.getCollationKey(language1);
			CollationKey key2 = this.compCollator.getCollationKey(language2);

			return key1.compareTo(key2);
		}
	}

	public String getM_cellKeyValue() {
		return this.m_cellKeyValue;
	}
}
