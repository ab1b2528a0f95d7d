/*
 * Edits a cash flow analysis through a tabbed pane whose tabs start as empty label placeholders,
 * building the setup tab's form only when that tab is first selected. The setup form holds bucket
 * type, duration, analysis type and analysis name selectors plus an evaluation date panel, all
 * prefilled from the current analysis. getAnalysis copies the selections back into the analysis
 * returned by the superclass, and validate checks the evaluation date panel. Both read fields that
 * only createSetupTab assigns, so the setup tab must be built before either is called.
 */
package com.ralnoro.analytics.risk.c_swing.components;

import com.ralnoro.analytics.risk.c_swing.components.itemtree.RiskItem;
import com.ralnoro.analytics.event.ItemEventAdapter;
import com.ralnoro.analytics.event.JTabbedPaneItemEventAdapter;
import com.ralnoro.analytics.risk.c_shared.models.Analysis;
import com.ralnoro.analytics.risk.c_shared.models.CashFlowAnalysis;
import com.ralnoro.analytics.risk.c_shared.util.Enum;
import com.ralnoro.analytics.risk.c_shared.util.RiskException;
import com.ralnoro.analytics.ui.GridBag;
import com.ralnoro.analytics.ui.NestedListCellRenderer;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

public class CashFlowAnalysisEditor extends AnalysisEditor {

	private JComboBox _analysisTypeSelector;

	private JComboBox _analysisNameSelector;

	private JComboBox _bucketTypeSelector;

	private JComboBox _durationTypeSelector;

	private JTabbedPane _tabbedPane;

	private AnalysisEditorEvalDatePanel _evalDatePanel;

	public CashFlowAnalysisEditor(Analysis analysis, RiskItem item) {
		// The Enum built from "setup" goes to the superclass; processTabSelection builds real
		// content only for the tab whose id is "setup".
		super(analysis, item, new Enum("setup"));
	}

	/**
	 * Create the cash flow view.
	 */
	protected Component createComponent() {
		JPanel component = new JPanel();
		component.setLayout(new BorderLayout());
		component.setBorder(BorderFactory.createEmptyBorder(7, 7, 7, 7));
		component.add(getTabbedPane(), BorderLayout.CENTER);
		// Registers this outer panel with the superclass; createSetupTab later calls setComponent
		// again with the setup panel.
		super.setComponent(component);
		// return the component
		return component;
	}

	protected JTabbedPane getTabbedPane() {
		// Built lazily once, so every caller, including processTabSelection with a null event,
		// gets the same pane.
		if (_tabbedPane != null)
			return _tabbedPane;
		_tabbedPane = new JTabbedPane();
		// The adapter turns tab changes into item events; only SELECTED events lead to building
		// tab content.
		ItemEventAdapter adapter = new JTabbedPaneItemEventAdapter(_tabbedPane);
		adapter.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent event) {
				if (ItemEvent.SELECTED == event.getStateChange()) {
					processTabSelection(event);
				}
			}
		});
		Enum tabs = getTabs();
		Iterator iterator = tabs.iterator();
		ResourceBundle rb = getRB();
		String rbkey = getRBKEY();
		while (iterator.hasNext()) {
			String name = (String) iterator.next();
			// Lowercases the first letter to form the bundle key, e.g. "Setup" becomes rbkey +
			// "tab.setup.label"; a missing key makes ResourceBundle.getString throw
			// MissingResourceException.
			name = Character.toLowerCase(name.charAt(0)) + name.substring(1);
			name = rb.getString(rbkey + "tab." + name + ".label");
			// Each JLabel is a placeholder that processTabSelection swaps out for real content.
			_tabbedPane.add(name, new JLabel());
		}
		// Needs at least one tab; with none, JTabbedPane.setSelectedIndex(0) throws
		// IndexOutOfBoundsException.
		_tabbedPane.setSelectedIndex(0);
		// return the tabbed pane.
		return _tabbedPane;
	}

	protected Component processTabSelection(ItemEvent event) {
		JTabbedPane tabbedPane;
		// A null event is treated as a direct call and falls back to this editor's own pane.
		if (null != event) {
			ItemEventAdapter adapter = (ItemEventAdapter) event.getSource();
			tabbedPane = (JTabbedPane) adapter.getEventSource();
		} else {
			tabbedPane = getTabbedPane();
		}
		int index = tabbedPane.getSelectedIndex();
		Enum tabs = getTabs();
		String id = tabs.valueOf(index);
		Component c = tabbedPane.getSelectedComponent();
		// The JLabel test makes the setup panel get built once; later selections return the panel
		// already in place.
		if (c instanceof JLabel && "setup".equals(id)) {
			c = createSetupTab();
			tabbedPane.setComponentAt(index, c);
		}
		return c;
	}

	/**
	 * This method will create and return the GUI components that compose the contents of the "Setup" tab for a CashFlowAnalysis.
	 */
	private Component createSetupTab() {
		CashFlowAnalysis analysis = getCashFlowAnalysis();
		Insets insets = new Insets(8, 8, 8, 8);
		JPanel component = new JPanel();
		component.setLayout(new GridBagLayout());
		component.setBorder(BorderFactory.createEmptyBorder(7, 7, 7, 7));

		ResourceBundle rb = getRB();
		String rbkey = getRBKEY();

		// Place the GUI components into the panel
		GridBag.addTo(component, new JLabel(rb.getString(rbkey + "bucketType.label")), 0, 0, 1, 1, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, insets);

		_bucketTypeSelector = new CaseInsensitiveJComboBox(CashFlowAnalysis.BUCKET_TYPES);
		_bucketTypeSelector.setRenderer(new NestedListCellRenderer() {
			public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
				// The model keeps the raw values and only the display is localized, e.g. value v
				// shows the text at rbkey + v + ".label"; getAnalysis therefore stores raw values,
				// not labels.
				value = value != null ? (value = getRB().getString(getRBKEY() + value + ".label")) : value;
				return super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
			}
		});
		GridBag.addTo(component, _bucketTypeSelector, 1, 0, 1, 1, .2, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, insets);

		GridBag.addTo(component, new JLabel(rb.getString(rbkey + "durationType.label")), 2, 0, 1, 1, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, insets);

		_durationTypeSelector = new CaseInsensitiveJComboBox(CashFlowAnalysis.DURATION_TYPES);
		_durationTypeSelector.setRenderer(new NestedListCellRenderer() {
			public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
				value = value != null ? (value = getRB().getString(getRBKEY() + value + ".label")) : value;
				return super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
			}
		});
		GridBag.addTo(component, _durationTypeSelector, 3, 0, 1, 1, .2, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, insets);

		GridBag.addTo(component, new JLabel(rb.getString(rbkey + "analysis.label")), 0, 1, 1, 1, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, insets);

		_analysisTypeSelector = new CaseInsensitiveJComboBox(CashFlowAnalysis.TYPES);
		_analysisTypeSelector.setRenderer(new NestedListCellRenderer() {
			public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
				value = value != null ? (value = getRB().getString(getRBKEY() + value + ".label")) : value;
				return super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
			}
		});

		// Only index 2 enables the name selector. The listener is added after the constructor's
		// initial selection, and the later selection changes come after _analysisNameSelector is
		// assigned, so the field is set by the time the listener runs.
		_analysisTypeSelector.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				int sel = ((JComboBox) event.getSource()).getSelectedIndex();
				switch (sel) {
				case 1:
					_analysisNameSelector.setEnabled(false);
					break;
				case 2:
					_analysisNameSelector.setEnabled(true);
					break;
				default:
					_analysisNameSelector.setEnabled(false);
					break;
				}
			}
		});

		GridBag.addTo(component, _analysisTypeSelector, 1, 1, 1, 1, .2, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, insets);

		GridBag.addTo(component, new JLabel(rb.getString(rbkey + "analysisName.label")), 2, 1, 1, 1, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, insets);

		try {
			// Simulation and scenario names share one list, which is then sorted in natural String
			// order.
			List analysisNames = getEnvironment().getSimulationAnalysisNames();
			analysisNames.addAll(getEnvironment().getScenarioAnalysisNames());
			// sort the names alphabetically
			Collections.sort(analysisNames);
			_analysisNameSelector = new CaseInsensitiveJComboBox(analysisNames);
			// Editable, so a name not in the list can be typed in.
			_analysisNameSelector.setEditable(true);
		} catch (RiskException e) {
			// When the names can't be loaded, the list holds at most the analysis's saved name.
			e.printStackTrace();
			// The saved name stays selectable, so saving does not clear it.
			List analysisNames = new ArrayList();
			if (analysis != null && analysis.getAnalysisName() != null) {
				analysisNames.add(analysis.getAnalysisName());
			}
			_analysisNameSelector = new CaseInsensitiveJComboBox(analysisNames);
			_analysisNameSelector.setEditable(true);
		}
		GridBag.addTo(component, _analysisNameSelector, 3, 1, 1, 1, .2, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, insets);

		_evalDatePanel = super.createEvaldatePanel(analysis);
		// The evaluation date panel spans all four columns below the two selector rows and is the
		// only row that takes vertical weight.
		GridBag.addTo(component, _evalDatePanel, 0, 3, 4, 2, .2, 1, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(15, 8, 8, 8));

		// With no saved type, the form falls back to TYPES[0] with a blank, disabled name.
		if (analysis == null || analysis.getCFAnalysisType() == null) {
			_analysisTypeSelector.setSelectedIndex(0);
			_analysisNameSelector.setEnabled(false);
			_analysisNameSelector.setSelectedItem(" ");
		} else {
			String s = analysis.getBucketType();
			// The match ignores case and doesn't stop at the first hit, so the last matching entry
			// wins; with no match the combo keeps its initial selection.
			for (int i = 0; i < CashFlowAnalysis.BUCKET_TYPES.length; i++) {
				if (s.equalsIgnoreCase(CashFlowAnalysis.BUCKET_TYPES[i])) {
					_bucketTypeSelector.setSelectedIndex(i);
				}
			}

			s = analysis.getDuration();
			for (int i = 0; i < CashFlowAnalysis.DURATION_TYPES.length; i++) {
				if (s.equalsIgnoreCase(CashFlowAnalysis.DURATION_TYPES[i])) {
					_durationTypeSelector.setSelectedIndex(i);
				}
			}

			// TYPES[0] and TYPES[1] disable the name; any other saved type selects index 2 and
			// restores the saved analysis name.
			s = analysis.getCFAnalysisType();
			if (s.equalsIgnoreCase(CashFlowAnalysis.TYPES[0])) {
				_analysisTypeSelector.setSelectedIndex(0);
				_analysisNameSelector.setEnabled(false);
				_analysisNameSelector.setSelectedItem(" ");
			} else {
				if (s.equalsIgnoreCase(CashFlowAnalysis.TYPES[1])) {
					_analysisTypeSelector.setSelectedIndex(1);
					_analysisNameSelector.setEnabled(false);
					_analysisNameSelector.setSelectedItem(" ");
				} else {
					s = analysis.getAnalysisName();
					// setSelectedIndex(2) also fires the action listener, which enables the name
					// selector; the explicit setEnabled gives the same result either way.
					_analysisTypeSelector.setSelectedIndex(2);
					_analysisNameSelector.setEnabled(true);
					_analysisNameSelector.setSelectedItem(s);
				}
			}

		}

		super.setComponent(component);
		// return the component
		return component;
	}

	public CashFlowAnalysis getCashFlowAnalysis() {
		// Throws ClassCastException if the superclass holds an analysis that is not a
		// CashFlowAnalysis.
		return (CashFlowAnalysis) super.getAnalysis();
	}

	/**
	 * This method will gather GUI data and place it into the GUI specified Analysis object.
	 * 
	 * @return The GUI specified Analysis object.
	 */
	public Analysis getAnalysis() {
		// get the super class populated analysis.
		CashFlowAnalysis an = (CashFlowAnalysis) super.getAnalysis();
		// set the data
		// 1st is the duration option
		an.setDuration((String) _durationTypeSelector.getSelectedItem());
		// 2nd is the evaluation date parameters.
		_evalDatePanel.populateAnalysis(an);
		// 3rd get the analysis type and analysis name
		int i = _analysisTypeSelector.getSelectedIndex();
		// The combo was built from TYPES, so the selected index maps straight back to the stored
		// type string.
		String s = CashFlowAnalysis.TYPES[i];
		an.setCFAnalysisType(s);
		// Only for "existingAnalysis" is the name written, and this comparison is case-sensitive;
		// for other types the analysis keeps whatever name it already had.
		if (s.equals("existingAnalysis")) {
			s = (String) _analysisNameSelector.getSelectedItem();
			an.setAnalysisName(s);
		}
		// Stores the raw bucket type value, not the localized label the renderer shows.
		an.setBucketType((String) _bucketTypeSelector.getSelectedItem());

		// return the analysis.
		return an;
	}

	public void validate() throws RiskException {
		super.validate();
		// Runs after the superclass checks; a RiskException from either one propagates to the
		// caller.
		_evalDatePanel.validateData();
	}

}
