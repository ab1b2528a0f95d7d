/*
 * Builds an options tab whose check boxes choose which output tables a run produces. The tables
 * are grouped into market state, portfolio and analysis panels, followed by general run options,
 * an archive library chooser, and select-all and reset buttons. Each check box is registered under
 * its option key with setComponent. Its item listener writes Boolean.TRUE or Boolean.FALSE into
 * the single ordered map that getOptions builds lazily. COMPVAR is a special case: its check box
 * enables four radio buttons tagged 1 to 4, and choices 3 and 4 enable integer fields that save
 * parses into COMPVAR_NUM and COMPVAR_PCT. createComponent must run before save, doReset,
 * doSelectAll or doBrowse, because those use fields that are only created during layout.
 */
package com.ralnoro.analytics.risk.c_swing.components.options;

import com.ralnoro.analytics.risk.c_shared.models.Project;
import com.ralnoro.analytics.risk.c_shared.models.RiskOptions;
import com.ralnoro.analytics.risk.c_shared.util.ResourceManager;
import com.ralnoro.analytics.risk.c_shared.util.RiskException;
import com.ralnoro.analytics.risk.c_swing.commands.ToolsSetupLibrariesCommand;
import com.ralnoro.analytics.risk.c_swing.components.ActionAdapter;
import com.ralnoro.analytics.risk.c_swing.components.LibrefComboChooser;
import com.ralnoro.analytics.risk.c_swing.components.MainView;
import com.ralnoro.analytics.ui.GridBag;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.Enumeration;
import java.util.EventObject;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.ResourceBundle;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.border.Border;

/**
 * The tables options tab.
 * 
 */
public class RiskOptionsTablesTab extends RiskOptionsTab {

	/**
	 * Every visible string comes from this bundle, looked up with keys that start with RBKEY.
	 */
	private static final ResourceBundle RB = ResourceManager.getResourceBundle(RiskOptionsTablesTab.class);
	/**
	 * Key prefix for the bundle. For example, CHOLESKY in the market state column is looked up as
	 * "RiskOptionsTablesTab.marketstate.button.cholesky".
	 */
	private static final String RBKEY = "RiskOptionsTablesTab.";

	/**
	 * Created in getGeneralOptionsPanel, so it stays null until createComponent has run;
	 * setArchiveLib and getArchiveLib depend on that order.
	 */
	private LibrefComboChooser _lib;

	/**
	 * Built once by getOptions() and shared by every listener, save and doSelectAll. The
	 * LinkedHashMap fixes the order in which doSelectAll visits keys.
	 */
	private Map _options;

	/**
	 * Holds only the four COMPVAR radio buttons. It is null until getCompvarPanel runs, which is
	 * why the COMPVAR check listener tests it before use.
	 */
	private ButtonGroup _compvar = null;

	/**
	 * Integer input for COMPVAR choice 3. It is disabled and transparent except while that radio
	 * button is selected and enabled.
	 */
	private JFormattedTextField _numField;

	/**
	 * Integer input for COMPVAR choice 4, enabled under the same rules as _numField but for the
	 * other radio button.
	 */
	private JFormattedTextField _pctField;

	/**
	 * Market state keys, laid out one per row in a single column. Each key needs a matching
	 * lowercased "marketstate.button." bundle entry.
	 */
	public static final String[] MARKET_STATE = new String[] { //
	"COVARIANCE", //
		"CHOLESKY", //
		"FIXED", //
		"MKTRATES", //
		"MKTSTATE", //
		"MODCOV", //
		"OUTRE", //
		"SHOCKS", //
		"SIMSTATE", //
		"STATES", //
	};

	/**
	 * Ten portfolio keys laid out in two columns, so getColumnPanel computes 10 / 2 = 5 rows.
	 */
	public static final String[] PORTFOLIO = new String[] { //
	"AGS", //
		"ALLCASHFLOW", //
		"ALLMITIGATION", //
		"ALLPRICE", //
		"ALLSCORE", //
		"ERROR", //
		"INSTVALS", //
		"OPTVALUE", //
		"PRICESKIPS", //
		"SIMVALUE", //
	};

	/**
	 * Portfolio modifiers, placed one per row below the portfolio grid.
	 */
	public static final String[] PORTFOLIO_OPTIONS = new String[] { //
	"INSTARRAYS", //
		"VALUESTATS", //
	};

	/**
	 * Eight analysis keys in two columns, giving 8 / 2 = 4 rows.
	 */
	public static final String[] ANALYSIS = new String[] { //
	"COMBINE", //
		"OPTSUM", //
		"SENS2", //
		"SIMDENS", //
		"SIMRFIM", //
		"SIMRFS", //
		"SIMSTAT", //
		"EXPMEAS", //
	};

	/**
	 * Analysis modifiers. COMPVAR gets its own listener and, directly under it, the radio button
	 * panel.
	 */
	public static final String[] ANALYSIS_OPTIONS = new String[] { //
	"DETAILED", //
		"EVTSTATS", //
		"RSKMWO", //
		"COMPVAR", //
	};

	/**
	 * Constructor.
	 * 
	 * @param options
	 *            The options object.
	 */
	public RiskOptionsTablesTab(RiskOptions options) {
		// Delegates with a null project.
		this(null, options);
	}

	/**
	 * Constructor.
	 * 
	 * @param project
	 *            The project.
	 * @param options
	 *            The options object.
	 */
	public RiskOptionsTablesTab(Project project, RiskOptions options) {
		super(project, options);
	}

	/**
	 * Returns the same map on every call, so listener updates and save all land in one instance.
	 * Every key starts mapped to null, meaning the tab has not set it yet. COMPVAR_NUM,
	 * COMPVAR_PCT and ARCHIVELIB have no check box here.
	 */
	@Override
	public Map getOptions() {
		if (_options != null) {
			return _options;
		}

		_options = new LinkedHashMap();
		_options.put("MKTRATES", null);
		_options.put("MKTSTATE", null);
		_options.put("CHOLESKY", null);
		_options.put("FIXED", null);
		_options.put("COVARIANCE", null);
		_options.put("STATES", null);
		_options.put("SHOCKS", null);
		_options.put("MODCOV", null);
		_options.put("SIMSTATE", null);
		_options.put("OUTRE", null);
		_options.put("INSTVALS", null);
		_options.put("INSTARRAYS", null);
		_options.put("VALUESTATS", null);
		_options.put("ERROR", null);
		_options.put("ALLPRICE", null);
		_options.put("ALLCASHFLOW", null);
		_options.put("ALLSCORE", null);
		_options.put("ALLMITIGATION", null);
		_options.put("PRICESKIPS", null);
		_options.put("AGS", null);
		_options.put("OPTVALUE", null);
		_options.put("SIMVALUE", null);
		_options.put("COMBINE", null);
		_options.put("SENS2", null);
		_options.put("OPTSUM", null);
		_options.put("SIMSTAT", null);
		_options.put("DETAILED", null);
		_options.put("RSKMWO", null);
		// Unlike the other check box keys, COMPVAR holds an Integer: 0 when unchecked, or the
		// selected radio id 1 to 4.
		_options.put("COMPVAR", null);
		// Written only by save, together with COMPVAR_PCT.
		_options.put("COMPVAR_NUM", null);
		_options.put("COMPVAR_PCT", null);
		_options.put("EVTSTATS", null);
		_options.put("SIMDENS", null);
		_options.put("SIMRFIM", null);
		_options.put("SIMRFS", null);
		_options.put("EXPMEAS", null);
		_options.put("RUNSUMMARY", null);
		_options.put("DETAILTIME", null);
		// Receives the trimmed library name each time the chooser fires LIBCHANGED.
		_options.put("ARCHIVELIB", null);

		return _options;
	}

	/**
	 * Grid: row 0 holds the market state, portfolio and analysis panels in columns 0 to 2, with
	 * analysis spanning two rows. Row 1 holds the general options across two columns, and row 2
	 * holds the buttons. Building the analysis and general panels here is what creates _compvar,
	 * both fields and _lib.
	 */
	@Override
	public Component createComponent() {
		JPanel panel = new JPanel(new GridBagLayout());

		// -- market state --
		GridBag.addTo(panel, getMarketStatePanel(), 0, 0, 1, 1, 0, 0, new Insets(9, 9, 0, 0));

		// -- portfolio --
		GridBag.addTo(panel, getPortfolioPanel(), 1, 0, 1, 1, 0, 0, new Insets(9, 6, 0, 0));

		// -- analysis --
		GridBag.addTo(panel, getAnalysisPanel(), 2, 0, 1, 2, 0, 0, new Insets(9, 6, 9, 9));

		// -- General options --
		GridBag.addTo(panel, getGeneralOptionsPanel(), 0, 1, 2, 1, 0, 0, GridBagConstraints.FIRST_LINE_START, GridBagConstraints.HORIZONTAL, new Insets(6, 9, 0, 0));

		// -- buttons --
		GridBag.addTo(panel, getButtonPanel(), 0, 2, 1, 1, 0, 0, GridBagConstraints.LAST_LINE_START, GridBagConstraints.NONE, new Insets(6, 9, 9, 0));

		return panel;
	}

	/**
	 * Gets the mkt state panel.
	 * 
	 * @return The panel.
	 */
	private JPanel getMarketStatePanel() {
		int i = 0;
		JPanel panel = new JPanel(new GridBagLayout());
		Border border = BorderFactory.createTitledBorder(RB.getString(RBKEY + "marketstate.title"));
		panel.setBorder(border);

		Insets insets = new Insets(9, 0, 0, 0);
		// Weight 1.0 with horizontal fill lets the single-column grid stretch to the panel width.
		GridBag.addTo(panel, getColumnPanel(1, MARKET_STATE, "marketstate"), 0, i++, 1, 1, 1.0, 0, GridBagConstraints.FIRST_LINE_START, GridBagConstraints.HORIZONTAL, insets);
		insets = new Insets(6, 9, 9, 9);
		// Vertical glue with weighty 1.0 takes the spare height, so the check boxes stay at the
		// top when a neighbouring panel is taller.
		GridBag.addTo(panel, Box.createVerticalGlue(), 0, i++, 1, 1, 0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.VERTICAL, insets);

		return panel;
	}

	/**
	 * Gets the portfolio selection panel.
	 * 
	 * @return The panel.
	 */
	private JPanel getPortfolioPanel() {
		int i = 0;
		JPanel panel = new JPanel(new GridBagLayout());
		Border border = BorderFactory.createTitledBorder(RB.getString(RBKEY + "portfolio.title"));
		panel.setBorder(border);

		Insets insets = new Insets(9, 0, 0, 0);
		// Fill NONE keeps the two-column grid at its preferred size instead of stretching it.
		GridBag.addTo(panel, getColumnPanel(2, PORTFOLIO, "portfolio"), 0, i++, 1, 1, 0, 0, GridBagConstraints.FIRST_LINE_START, GridBagConstraints.NONE, insets);

		JLabel label = new JLabel(RB.getString(RBKEY + "portfolio.modifier.title"));
		insets = new Insets(9, 6, 0, 0);
		GridBag.addTo(panel, label, 0, i++, 1, 1, 0, 0, insets);

		insets = new Insets(6, 17, 0, 9);
		// Each modifier takes its own row, advanced by i++. All modifiers share the indented left
		// inset of 17.
		for (int j = 0; j < PORTFOLIO_OPTIONS.length; j++) {
			String key = PORTFOLIO_OPTIONS[j];
			String text = RB.getString(RBKEY + "portfolio.button." + key.toLowerCase());
			AbstractButton button = new JCheckBox(text);
			setComponent(key, button);
			GridBag.addTo(panel, button, 0, i++, 1, 1, 0, 0, insets);
			// Uses the same shared check listener as the grid buttons, so toggling a box stores
			// its Boolean under its key.
			button.addItemListener(getCheckButtonListener());
		}

		insets = new Insets(6, 9, 9, 9);
		GridBag.addTo(panel, Box.createVerticalGlue(), 0, i++, 1, 1, 0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.VERTICAL, insets);

		return panel;
	}

	/**
	 * Gets the analysis selection panel.
	 * 
	 * @return The panel.
	 */
	private JPanel getAnalysisPanel() {
		int i = 0;
		JPanel panel = new JPanel(new GridBagLayout());
		Border border = BorderFactory.createTitledBorder(RB.getString(RBKEY + "analysis.title"));
		panel.setBorder(border);

		Insets insets = new Insets(9, 0, 0, 0);
		GridBag.addTo(panel, getColumnPanel(2, ANALYSIS, "analysis"), 0, i++, 1, 1, 0, 0, GridBagConstraints.FIRST_LINE_START, GridBagConstraints.NONE, insets);

		JLabel label = new JLabel(RB.getString(RBKEY + "analysis.modifier.title"));
		insets = new Insets(9, 6, 0, 0);
		GridBag.addTo(panel, label, 0, i++, 1, 1, 0, 0, insets);

		insets = new Insets(6, 17, 0, 9);
		for (int j = 0; j < ANALYSIS_OPTIONS.length; j++) {
			String key = ANALYSIS_OPTIONS[j];
			String text = RB.getString(RBKEY + "analysis.button." + key.toLowerCase());
			AbstractButton button = new JCheckBox(text);
			setComponent(key, button);
			GridBag.addTo(panel, button, 0, i++, 1, 1, 0, 0, insets);

			// Every analysis modifier except COMPVAR records a plain Boolean. COMPVAR gets its own
			// listener and, on the next row, the radio panel with a bottom inset of 9.
			if (!key.equalsIgnoreCase("COMPVAR")) {
				button.addItemListener(getCheckButtonListener());

			} else {
				// COMPVAR (special case)
				button.addItemListener(getCompvarCheckButtonListener());

				insets = new Insets(6, 17, 9, 9);
				GridBag.addTo(panel, getCompvarPanel(), 0, i++, 1, 1, 0, 0, insets);
			}
		}

		insets = new Insets(6, 9, 9, 9);
		GridBag.addTo(panel, Box.createVerticalGlue(), 0, i++, 1, 1, 0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.VERTICAL, insets);

		return panel;
	}

	/**
	 * Gets a panel of check buttons laid out in columns.
	 * 
	 * @param columns
	 *            The number columns for the panel.
	 * @param names
	 *            The array of strings.
	 * @param type
	 *            The type of table.
	 * @return The panel.
	 */
	private JPanel getColumnPanel(int columns, String[] names, String type) {
		JPanel panel = new JPanel(new GridBagLayout());
		Insets insets;
		int i = 0;
		int x = 0;
		int numNames = names.length;
		// Row count is the ceiling of numNames / columns. For example, 10 names in 2 columns give
		// 5 rows, and 7 names in 2 columns give 3 rem 1, rounded up to 4.
		int y = numNames / columns;
		if ((numNames % columns) > 0) {
			y++;
		}

		for (int j = 0; j < numNames; j++) {
			String key = names[j];
			String text = RB.getString(RBKEY + type + ".button." + key.toLowerCase());
			AbstractButton button = new JCheckBox(text);
			setComponent(key, button);

			int marginTop = 0;
			int marginBottom = 0;
			// The first row gets no top margin and later rows get 6. Buttons fill row-major, so i
			// is the current row.
			if (i == 0) {
				marginTop = 0;
				marginBottom = 0;

			} else {
				marginTop = 6;
				int row = i + 1;
				if (row < y) {
					marginBottom = 0;
				} else {
					marginBottom = 0;
				}
			}

			int marginLeft = 0;
			int marginRight = 0;
			// The first column gets no left margin and later columns get 6. For example, with 2
			// columns, the fourth name lands at row 1, x 1, with insets (6, 6, 0, 0).
			if (x == 0) {
				marginLeft = 0;
				marginRight = 0;

			} else {
				marginLeft = 6;
				marginRight = 0;
			}

			insets = new Insets(marginTop, marginLeft, marginBottom, marginRight);

			GridBag.addTo(panel, button, x++, i, 1, 1, 1.0, 0, GridBagConstraints.FIRST_LINE_START, GridBagConstraints.NONE, insets);
			button.addItemListener(getCheckButtonListener());

			// Wraps to column 0 of the next row once the row holds columns buttons.
			if (x == columns) {
				x = 0;
				i++;
			}
		}

		return panel;
	}

	/**
	 * Gets the compvar panel.
	 * 
	 * @return The panel.
	 */
	private JPanel getCompvarPanel() {
		// Builds four grouped radio buttons tagged through the client property "risk.option.id": 1
		// VAR, 2 SQRT, 3 NUM and 4 PCT. All start disabled until the COMPVAR check box is
		// selected, and the ButtonGroup allows at most one of them to be selected.
		Insets insets = null;
		JPanel panel = new JPanel(new GridBagLayout());
		_compvar = new ButtonGroup();
		int i = 0;

		// VAR
		AbstractButton button = new JRadioButton(RB.getString(RBKEY + "analysis.button.compvar.var"));
		button.putClientProperty("risk.option.id", new Integer(1));
		button.addItemListener(getCompvarRadioButtonListener());
		button.setEnabled(false);
		_compvar.add(button);
		insets = new Insets(0, 17, 0, 0);
		GridBag.addTo(panel, button, 0, i++, 1, 1, 0, 0, insets);

		// SQRT
		button = new JRadioButton(RB.getString(RBKEY + "analysis.button.compvar.sqrt"));
		button.putClientProperty("risk.option.id", new Integer(2));
		button.addItemListener(getCompvarRadioButtonListener());
		button.setEnabled(false);
		_compvar.add(button);
		insets = new Insets(6, 17, 0, 0);
		GridBag.addTo(panel, button, 0, i++, 1, 1, 0, 0, insets);

		// Integer-only format with grouping off, so a value like 1000 is shown and parsed without
		// separators. Both fields share this one instance.
		NumberFormat format = NumberFormat.getIntegerInstance();
		format.setGroupingUsed(false);

		// NUM
		button = new JRadioButton(RB.getString(RBKEY + "analysis.button.compvar.num"));
		button.putClientProperty("risk.option.id", new Integer(3));
		button.addItemListener(getCompvarRadioButtonListener());
		button.setEnabled(false);
		insets = new Insets(6, 17, 0, 0);
		// The NUM radio button and its field share row i; the row advances only after the field is
		// added.
		GridBag.addTo(panel, button, 0, i, 1, 1, 0, 0, insets);
		_compvar.add(button);

		_numField = new JFormattedTextField(format);
		_numField.setColumns(8);
		_numField.setEnabled(false);
		_numField.setOpaque(false);
		insets = new Insets(6, 6, 0, 0);
		// Column 1 beside the NUM radio button, with weight 1.0 so the field takes any spare
		// width.
		GridBag.addTo(panel, _numField, 1, i++, 1, 1, 1.0, 1.0, insets);

		// PCT
		button = new JRadioButton(RB.getString(RBKEY + "analysis.button.compvar.pct"));
		button.putClientProperty("risk.option.id", new Integer(4));
		button.addItemListener(getCompvarRadioButtonListener());
		button.setEnabled(false);
		insets = new Insets(6, 17, 0, 0);
		// Same shared-row arrangement as NUM, with the percent field in column 1.
		GridBag.addTo(panel, button, 0, i, 1, 1, 0, 0, insets);
		_compvar.add(button);

		_pctField = new JFormattedTextField(format);
		_pctField.setColumns(4);
		_pctField.setEnabled(false);
		_pctField.setOpaque(false);
		insets = new Insets(6, 6, 0, 0);
		GridBag.addTo(panel, _pctField, 1, i++, 1, 1, 1.0, 1.0, insets);

		return panel;
	}

	// -----------------------------------------------------------
	// Listeners
	// -----------------------------------------------------------
	/**
	 * The ItemListener for regular check buttons.
	 * 
	 * @return The listener.
	 */
	private ItemListener getCheckButtonListener() {
		// A new listener instance is made for each button. On select or deselect, it stores TRUE
		// or FALSE under the key that getComponentID returns for the source.
		ItemListener itemListener = new ItemListener() {
			/*
			 * (non-Javadoc)
			 * 
			 * @see java.awt.event.ItemListener#itemStateChanged(java.awt.event.ItemEvent)
			 */
			public void itemStateChanged(ItemEvent event) {
				JComponent c = (JComponent) event.getSource();
				Boolean b = event.getStateChange() == ItemEvent.SELECTED ? Boolean.TRUE : Boolean.FALSE;
				String id = getComponentID(c);
				getOptions().put(id, b);
			}
		};

		return itemListener;
	}

	/**
	 * The ItemListener for the COMPVAR check buttons.
	 * 
	 * @return The listener.
	 */
	private ItemListener getCompvarCheckButtonListener() {
		ItemListener itemListener = new ItemListener() {
			/*
			 * (non-Javadoc)
			 * 
			 * @see java.awt.event.ItemListener#itemStateChanged(java.awt.event.ItemEvent)
			 */
			public void itemStateChanged(ItemEvent event) {
				// The identity comparisons below work because b is always one of the two Boolean
				// constants.
				Boolean b = event.getStateChange() == ItemEvent.SELECTED ? Boolean.TRUE : Boolean.FALSE;

				// Unchecking stores 0, disables all four radio buttons and both fields, but keeps
				// the radio selection so re-checking restores it.
				if (b == Boolean.FALSE) {
					getOptions().put("COMPVAR", new Integer(0));

					if (_compvar != null) {
						Enumeration e = _compvar.getElements();
						while (e.hasMoreElements()) {
							AbstractButton button = (AbstractButton) e.nextElement();
							button.setEnabled(false);
						}

						_numField.setEnabled(false);
						_numField.setOpaque(false);

						_pctField.setEnabled(false);
						_pctField.setOpaque(false);
					}

				} else {
					if (_compvar != null) {
						AbstractButton firstButton = null;
						boolean buttonSelected = false;
						Enumeration e = _compvar.getElements();
						while (e.hasMoreElements()) {
							AbstractButton button = (AbstractButton) e.nextElement();
							// Enables each button before the fallback selection below, because the
							// radio listener ignores events from disabled buttons.
							button.setEnabled(true);

							Object value = null;
							value = button.getClientProperty("risk.option.id");
							int compvar = ((Integer) value).intValue();

							// Remembers the VAR button, id 1, as the default choice.
							if ((firstButton == null) && (compvar == 1)) {
								firstButton = button;
							}

							// A radio button left selected from before is written back into
							// COMPVAR, and its field is re-enabled when it is 3 or 4.
							if (button.isSelected()) {
								buttonSelected = true;
								getOptions().put("COMPVAR", value);

								if (compvar == 3) {
									_numField.setEnabled(true);
									_numField.setOpaque(true);

									_pctField.setEnabled(false);
									_pctField.setOpaque(false);

								} else if (compvar == 4) {
									_numField.setEnabled(false);
									_numField.setOpaque(false);

									_pctField.setEnabled(true);
									_pctField.setOpaque(true);
								}
							}
						}

						// When no radio button was selected, selecting VAR fires the radio
						// listener, which then stores COMPVAR 1.
						if (!buttonSelected) {
							if (firstButton != null) {
								firstButton.setSelected(true);
							}
						}
					}
				}
			}
		};

		return itemListener;
	}

	/**
	 * The ItemListener for the COMPVAR radio buttons.
	 * 
	 * @return The listener.
	 */
	private ItemListener getCompvarRadioButtonListener() {
		ItemListener itemListener = new ItemListener() {
			/*
			 * (non-Javadoc)
			 * 
			 * @see java.awt.event.ItemListener#itemStateChanged(java.awt.event.ItemEvent)
			 */
			public void itemStateChanged(ItemEvent event) {
				AbstractButton button = (AbstractButton) event.getSource();

				Object value = button.getClientProperty("risk.option.id");
				int compvar = ((Integer) value).intValue();

				// Events from disabled buttons are ignored, so selections made while COMPVAR is
				// unchecked, such as those from setCompVarControls, leave the map alone.
				if (button.isEnabled()) {
					// A selection change in the group delivers a DESELECTED event for the old
					// button and a SELECTED event for the new one. For example, switching from 3
					// to 4 disables _numField, enables _pctField and stores COMPVAR 4.
					if (button.isSelected()) {
						getOptions().put("COMPVAR", value);

						if (compvar == 3) {
							_numField.setEnabled(true);
							_numField.setOpaque(true);

						} else if (compvar == 4) {
							_pctField.setEnabled(true);
							_pctField.setOpaque(true);
						}

					} else {
						if (compvar == 3) {
							_numField.setEnabled(false);
							_numField.setOpaque(false);

						} else if (compvar == 4) {
							_pctField.setEnabled(false);
							_pctField.setOpaque(false);
						}
					}
				}
			}
		};

		return itemListener;
	}

	/**
	 * The general options panel.
	 * 
	 * @return The panel.
	 */
	private JPanel getGeneralOptionsPanel() {
		Insets insets = null;
		JPanel panel = new JPanel(new GridBagLayout());
		int i = 0;

		String key = "RUNSUMMARY";
		String text = RB.getString(RBKEY + "button." + key.toLowerCase());
		AbstractButton button = new JCheckBox(text);
		setComponent(key, button);
		insets = new Insets(6, 0, 6, 0);
		// RUNSUMMARY and DETAILTIME sit side by side in row 0, columns 0 and 1.
		GridBag.addTo(panel, button, 0, i, 1, 1, 0, 0, insets);
		button.addItemListener(getCheckButtonListener());

		key = "DETAILTIME";
		text = RB.getString(RBKEY + "button." + key.toLowerCase());
		button = new JCheckBox(text);
		button.setToolTipText(RB.getString(RBKEY + "button." + key.toLowerCase() + ".tip"));
		setComponent(key, button);
		insets = new Insets(6, 6, 6, 0);
		GridBag.addTo(panel, button, 1, i++, 1, 1, 0, 0, insets);
		button.addItemListener(getCheckButtonListener());

		// Copies the chooser's trimmed name, or "" when it has none, into ARCHIVELIB whenever the
		// chooser fires LIBCHANGED.
		PropertyChangeListener propertyChangeListener = new PropertyChangeListener() {
			public void propertyChange(PropertyChangeEvent e) {
				String libname = getArchiveLib();
				getOptions().put("ARCHIVELIB", libname);
			}
		};

		JPanel subPanel = new JPanel(new GridBagLayout());

		try {
			JLabel label = new JLabel(RB.getString(RBKEY + "label.archivelib"));
			insets = new Insets(0, 6, 0, 0);
			GridBag.addTo(subPanel, label, 0, 1, 1, 1, 0, 0, insets);

			// The chooser is built from the main view's session. A RiskException here is rethrown
			// unchecked, so createComponent fails instead of showing a tab without the chooser.
			_lib = new LibrefComboChooser(MainView.getView().getSession());
			_lib.createComponents();
			_lib.setInvalidAllowed(true);
			_lib.addPropertyChangeListener("LIBCHANGED", propertyChangeListener);

			insets = new Insets(0, 15, 0, 0);
			GridBag.addTo(subPanel, _lib, 1, 1, 5, 1, 1.0, 0, insets);

		} catch (RiskException re) {
			throw new RuntimeException(re);
		}

		insets = new Insets(6, 0, 0, 0);
		// The library row spans three columns under the two check boxes.
		GridBag.addTo(panel, subPanel, 0, i++, 3, 1, 1.0, 0, insets);

		return panel;
	}

	/**
	 * The panel with the select all and reset buttons.
	 * 
	 * @return The panel.
	 */
	private JPanel getButtonPanel() {
		Insets insets = null;
		JPanel panel = new JPanel(new GridBagLayout());

		// add action listener
		ActionAdapter actionAdapter = new ActionAdapter(this);

		// select all
		String text = RB.getString(RBKEY + "button.selectAll");
		AbstractButton button = new JButton(text);
		button.setActionCommand("selectAll");
		// Both buttons share one ActionAdapter bound to this tab; they differ only by their action
		// command strings.
		button.addActionListener(actionAdapter);

		int i = 0;
		insets = new Insets(0, 0, 0, 0);
		GridBag.addTo(panel, button, 0, i, 1, 1, 0, 0, insets);

		// reset
		text = RB.getString(RBKEY + "button.reset");
		button = new JButton(text);
		button.setActionCommand("reset");
		button.addActionListener(actionAdapter);

		insets = new Insets(0, 6, 0, 0);
		GridBag.addTo(panel, button, 1, i++, 1, 1, 0, 0, insets);

		insets = new Insets(6, 9, 9, 9);
		// Glue below the buttons absorbs extra height, so the buttons stay at the top of their
		// cell.
		GridBag.addTo(panel, Box.createVerticalGlue(), 0, i++, 1, 1, 0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.VERTICAL, insets);

		return panel;
	}

	// -----------------------------------------------------------
	// Saving and restoring options map
	// -----------------------------------------------------------
	@Override
	public Map getOptions(RiskOptions options) {
		// This tab's settings are stored in the output options map of the given RiskOptions.
		return options.getOutputOptions();
	}

	// -----------------------------------------------------------
	// Saving and restoring controls
	// -----------------------------------------------------------
	@Override
	public void save() {
		String id = "COMPVAR";
		// Acts only when COMPVAR is 3 or 4; for null, 0, 1 or 2 the numeric keys are left as they
		// are.
		Object value = getOptions().get(id);
		if (value != null) {
			int compvar = ((Integer) value).intValue();

			if ((compvar == 3) || (compvar == 4)) {
				// Parses the active field with its own formatter and falls back to 1 when the text
				// does not parse, for example when it is empty. The inactive companion key is set
				// to 1. For example, COMPVAR 3 with text "250" stores COMPVAR_NUM 250 and
				// COMPVAR_PCT 1.
				if (compvar == 3) {
					try {
						Number n = (Number) _numField.getFormatter().stringToValue(_numField.getText());
						getOptions().put("COMPVAR_NUM", n.intValue());

					} catch (ParseException e) {
						getOptions().put("COMPVAR_NUM", 1);
					}

					getOptions().put("COMPVAR_PCT", 1);

				} else {
					try {
						Number n = (Number) _pctField.getFormatter().stringToValue(_pctField.getText());
						getOptions().put("COMPVAR_PCT", n.intValue());

					} catch (ParseException e) {
						getOptions().put("COMPVAR_PCT", 1);
					}

					getOptions().put("COMPVAR_NUM", 1);
				}
			}
		}
	}

	// -----------------------------------------------------------
	// Reset and select all controls
	// -----------------------------------------------------------
	@Override
	public void doReset() {
		Map options = getOptions();

		// reset library name
		setArchiveLib((String) options.get("ARCHIVELIB"));

		setCompVarControls((Integer) options.get("COMPVAR"), (Integer) options.get("COMPVAR_NUM"), (Integer) options.get("COMPVAR_PCT"));

		super.doReset();
	}

	private void setCompVarControls(Integer compvar, Integer compvarNum, Integer compvarPct) {
		// A null COMPVAR is treated as 0. A value of 0 or less leaves the radios and fields
		// untouched.
		int num = (compvar == null) ? 0 : compvar.intValue();
		// Selects the radio button whose id equals compvar. For choices 3 and 4, it writes the
		// stored number into the matching field, or "1" when that number is null. For example,
		// compvar 4 with pct null sets _pctField to "1". Requires _compvar, so createComponent
		// must have run.
		if (num > 0) {
			Enumeration e = _compvar.getElements();
			while (e.hasMoreElements()) {
				AbstractButton button = (AbstractButton) e.nextElement();

				Object value = null;
				value = button.getClientProperty("risk.option.id");

				if (compvar.intValue() == ((Integer) value).intValue()) {
					button.setSelected(true);

					if ((compvar.intValue() == 3) || (compvar.intValue() == 4)) {
						String fieldValue = "1";

						if (compvar.intValue() == 3) {
							if (compvarNum != null) {
								fieldValue = "" + compvarNum;
							}
							_numField.setText(fieldValue);

						} else if (compvar.intValue() == 4) {
							if (compvarPct != null) {
								fieldValue = "" + compvarPct;
							}
							_pctField.setText(fieldValue);
						}
					}
				}
			}
		}
	}

	/**
	 * Action to select all.
	 */
	public void doSelectAll() {
		// Selects every key whose registered component is a button. Each selection fires that
		// box's listener and records TRUE, and the COMPVAR box enables its radios and picks VAR if
		// none is chosen. Keys without a button, such as COMPVAR_NUM or ARCHIVELIB, are skipped.
		Map options = getOptions();

		Iterator iterator = options.keySet().iterator();
		while (iterator.hasNext()) {
			String id = (String) iterator.next();
			Component c = getComponent(id);

			if (!(c instanceof AbstractButton)) {
				continue;
			}
			((AbstractButton) c).setSelected(true);
		}
	}

	private void setArchiveLib(String value) {
		// A null name becomes "", so the chooser is always given a non-null, trimmed name.
		value = (value == null) ? "" : value.trim();
		_lib.setSelectedLibname(value);
	}

	private String getArchiveLib() {
		// Mirrors setArchiveLib by returning "" instead of null.
		String text = _lib.getSelectedLibname();
		return (text == null) ? "" : text.trim();
	}

	/**
	 * Displays the tools setup library dialog when the browse button is selected.
	 * 
	 * @param event
	 *            The event.
	 */
	public void doBrowse(EventObject event) {
		// The event source must carry a ToolsSetupLibrariesCommand under the client property
		// "command". Only a successful run that returns a non-blank library name changes the
		// chooser.
		JComponent component = (JComponent) event.getSource();  
		ToolsSetupLibrariesCommand command = (ToolsSetupLibrariesCommand) component.getClientProperty("command");
		boolean success = command.execute();
		if (success) {
			String newLib = command.getLibraryName();
			if (newLib != null && newLib.trim().length() != 0) {
				setArchiveLib(newLib);
			}
		}
	}
}
