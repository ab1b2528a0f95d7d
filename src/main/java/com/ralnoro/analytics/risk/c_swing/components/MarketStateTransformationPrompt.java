/*
 * Builds a tabbed dialog for configuring a market state transformation task and copies the user's
 * choices into that task. getTabbedPane creates one placeholder label per tab, and
 * processTabSelection swaps each placeholder for its real panel the first time that tab is
 * selected. The market data, transformation and method tabs each offer names from the item's
 * Environment in a JListSelector, and doOK snapshots their selections into the name arrays.
 * Calling getMarketStateTransformationTask after construction then pushes those arrays, the run
 * date and the output options into the task that the constructor created.
 */
package com.ralnoro.analytics.risk.c_swing.components;

import com.ralnoro.analytics.cmp.util.ArrayOp;
import com.ralnoro.analytics.event.ItemEventAdapter;
import com.ralnoro.analytics.event.JTabbedPaneItemEventAdapter;
import com.ralnoro.analytics.risk.c_shared.models.CurrentMarketDataSource;
import com.ralnoro.analytics.risk.c_shared.models.Environment;
import com.ralnoro.analytics.risk.c_shared.models.MarketDataSource;
import com.ralnoro.analytics.risk.c_shared.models.MarketStateTransformationTask;
import com.ralnoro.analytics.risk.c_shared.models.MethodProgramType;
import com.ralnoro.analytics.risk.c_shared.models.TimeSeriesDataSource;
import com.ralnoro.analytics.risk.c_shared.models.TransformationSet;
import com.ralnoro.analytics.risk.c_shared.models.VolatilityDataSource;
import com.ralnoro.analytics.risk.c_shared.util.RiskException;
import com.ralnoro.analytics.risk.c_swing.components.itemtree.RiskItem;
import com.ralnoro.analytics.risk.c_swing.util.JDateChooserUtil;
import com.ralnoro.analytics.ui.GridBag;
import com.ralnoro.analytics.ui.JDateChooser;
import com.ralnoro.analytics.ui.JListSelector;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

public class MarketStateTransformationPrompt extends PromptBuilder {
	protected RiskItem _item;
	protected View _view;
	protected TransformationSet _ts;
	/**
	 * Created on the first call to getMarketStateTransformationTask (from the constructor) and
	 * filled in by later calls.
	 */
	protected MarketStateTransformationTask _task;
	protected JTabbedPane _tabbedPane;
	/**
	 * Tab ids in tab order; processTabSelection maps the selected tab index back to one of these
	 * ids.
	 */
	protected com.ralnoro.analytics.risk.c_shared.util.Enum _tabs = new com.ralnoro.analytics.risk.c_shared.util.Enum("general;marketData;transformations;methods");
	protected JComboBox _marketDataSources;
	protected JDateChooser _dateChooser;
	/**
	 * These three arrays hold the remembered selections; each is null until doOK copies in a built
	 * selector's choice, except transformation set names, which the caller can preselect.
	 */
	protected String[] _marketDataSourceNames;
	protected String[] _transformationSetNames;
	protected String[] _methodNames;
	/**
	 * Each selector stays null until its tab is first shown, which lets doOK tell whether the user
	 * ever opened that tab.
	 */
	protected JListSelector _marketDataSourceSelector;
	protected JListSelector _transformationsSelector;
	protected JListSelector _methodsSelector;
	protected OutOptionsPanel _outputOptionsPanel;

	/**
	 * transformationSetNames becomes the initial selection of the transformations tab.
	 */
	public MarketStateTransformationPrompt(View view, RiskItem item, String[] transformationSetNames) {
		super((Frame) getTopLevelWindow(view.getComponent()));
		_view = view;
		_item = item;
		_marketDataSourceNames = null;
		_transformationSetNames = transformationSetNames;
		_methodNames = null;
		setSize(630, 400);

		// _task is still null here, so this call creates the task rather than copying prompt
		// values into it.
		_task = getMarketStateTransformationTask();
	}

	protected Component createPromptContents() {
		JPanel panel = new JPanel(new BorderLayout());
		panel.setBorder(BorderFactory.createEmptyBorder(14, 7, 7, 7));

		panel.add(getTabbedPane(), BorderLayout.CENTER);

		return (panel);
	}

	/**
	 * The first call creates the task from the item's Environment and wraps a RiskException in a
	 * RuntimeException; every later call overwrites the task's fields from the prompt.
	 */
	public MarketStateTransformationTask getMarketStateTransformationTask() {
		if (_task == null) {
			Environment env = _item.getEnvironment();
			try {
				_task = env.createMarketStateTransformationTask();
			} catch (RiskException e) {
				throw new RuntimeException(e);
			}
		} else {
			_task.setMarketDataSourceNames(getMarketDataSourceNames());
			// The output directory, library and run date are only set when non-null, so a blank
			// value keeps whatever the task already holds; these readers use _outputOptionsPanel
			// and _dateChooser, which createGeneralTab creates.
			String outputDirectory = getOutputDirectory();
			if (outputDirectory != null) {
				_task.setOutputDirectory(outputDirectory);
			}
			String outputLib = getOutputLib();
			if (outputLib != null) {
				_task.setOutputLib(outputLib);
			}
			Date runDate = getRunDate();
			if (runDate != null) {
				_task.setRunDate(runDate);
			}
			_task.setTransformationSetNames(getTransformationSetNames());
			_task.setProjectMethodNames(getProjectMethodNames());

		}
		return (_task);
	}

	public RiskItem getRiskItem() {
		return (_item);
	}

	/**
	 * Called when one of the OK buttons is pressed.
	 */
	public void doOK() {

		// A selector that was never built leaves its name array as it was, so an unopened tab
		// keeps its preselection (or null).
		if (_marketDataSourceSelector != null) {
			Object[] objects = _marketDataSourceSelector.getSelectedObjects();
			_marketDataSourceNames = (objects != null ? ArrayOp.toArray(objects, new String[objects.length]) : null);
		}
		if (_transformationsSelector != null) {
			Object[] objects = _transformationsSelector.getSelectedObjects();
			_transformationSetNames = (objects != null ? ArrayOp.toArray(objects, new String[objects.length]) : null);
		}
		if (_methodsSelector != null) {
			Object[] objects = _methodsSelector.getSelectedObjects();
			_methodNames = (objects != null ? ArrayOp.toArray(objects, new String[objects.length]) : null);
		}
		// The selections are copied before the base class handles OK, so they are in place when
		// the caller reads the task.
		super.doOK();
	}

	/**
	 * Returns a tabbed pane with a tab for each cateogry of prompts.
	 * 
	 * @return a tabbed pane.
	 */
	protected JTabbedPane getTabbedPane() {
		// The pane is cached, so the listener and tabs are added only once.
		if (_tabbedPane != null) {
			return (_tabbedPane);
		}

		_tabbedPane = new JTabbedPane();
		String rbkey = getRBKEY();
		ResourceBundle rb = getRB();

		{
			// Tab changes reach the listener through this adapter, and only the SELECTED state
			// change triggers lazy tab creation.
			ItemEventAdapter adapter = new JTabbedPaneItemEventAdapter(_tabbedPane);
			adapter.addItemListener(new ItemListener() {
				public void itemStateChanged(ItemEvent event) {
					if (ItemEvent.SELECTED == event.getStateChange()) {
						processTabSelection(event);
					}
				}
			});
		}

		String name;
		// The add in the loop update runs after the body, so each tab is added with the title just
		// looked up and a JLabel placeholder. For example, "marketData" gives the key rbkey +
		// "tab.marketData.label".
		for (Iterator iterator = _tabs.iterator(); iterator.hasNext(); _tabbedPane.add(name, new JLabel())) {
			name = (String) iterator.next();
			name = Character.toLowerCase(name.charAt(0)) + name.substring(1);
			name = rb.getString(rbkey + "tab." + name + ".label");
		}
		// Selecting index 0 makes the general tab the one shown first.
		_tabbedPane.setSelectedIndex(0);
		return (_tabbedPane);
	}

	/**
	 * Processes the tab selection. This will create the content panels for each tab the first time the tab is selected.
	 * 
	 * @param event
	 *            the ItemEvent event, may be null.
	 */
	protected void processTabSelection(ItemEvent event) {
		// With a null event the cached pane is used instead of the adapter's source, so this can
		// be called directly.
		JTabbedPane tabbedPane;
		if (event != null) {
			ItemEventAdapter adapter = (ItemEventAdapter) event.getSource();
			tabbedPane = (JTabbedPane) adapter.getEventSource();
		} else {
			tabbedPane = getTabbedPane();
		}

		int index = tabbedPane.getSelectedIndex();
		String id = _tabs.valueOf(index);
		Component c = tabbedPane.getSelectedComponent();

		// Only a JLabel placeholder is replaced, so each tab's panel and selector are built once
		// and later selections keep the user's edits.
		if (c instanceof JLabel) {
			if ("marketData".equals(id)) {
				c = createMarketDataTab();
			} else if ("transformations".equals(id)) {
				c = createTransformationsTab();
			} else if ("methods".equals(id)) {
				c = createMethodsTab();
			} else {
				c = createGeneralTab();
			}
			tabbedPane.setComponentAt(index, c);
		}
	}

	private Component createMarketDataTab() {
		String rbkey = getRBKEY();
		ResourceBundle rb = getRB();
		JPanel panel = new JPanel(new BorderLayout());
		panel.setBorder(BorderFactory.createEmptyBorder(7, 7, 7, 7));
		_marketDataSourceSelector = new JListSelector();
		_marketDataSourceSelector.setAvailableHeaderText(rb.getString(rbkey + "tab.marketData.label.available"));
		_marketDataSourceSelector.setSelectedHeaderText(rb.getString(rbkey + "tab.marketData.label.selected"));
		_marketDataSourceSelector.setAllowsReordering(false);

		try {
			ArrayList<String> dsNames = new ArrayList<String>();
			Environment env = _item.getEnvironment();
			String[] names = env.getMarketDataSourceNames();
			for (int i = 0; i < names.length; i++) {
				String name = names[i];
				MarketDataSource mds = env.getMarketDataSource(name);
				// Only current market, volatility and time series sources are offered; the
				// Environment lists other kinds that are filtered out.
				if (mds instanceof CurrentMarketDataSource || mds instanceof VolatilityDataSource || mds instanceof TimeSeriesDataSource) {
					dsNames.add(name);
				}
			}

			String[] possibleMarketDataSourcedNames = new String[dsNames.size()];
			dsNames.toArray(possibleMarketDataSourcedNames);
			// The remembered selection is trimmed to names still offered, and the xor then leaves
			// the offered names not already selected. For example, offered {A,B,C} and remembered
			// {B,D} give selected {B} and available {A,C}.
			_marketDataSourceNames = ArrayOp.intersection(possibleMarketDataSourcedNames, _marketDataSourceNames, true);
			possibleMarketDataSourcedNames = ArrayOp.xor(possibleMarketDataSourcedNames, _marketDataSourceNames, true);
			_marketDataSourceSelector.setAvailableListItems(possibleMarketDataSourcedNames);
			_marketDataSourceSelector.setSelectedListItems(_marketDataSourceNames);
		} catch (RiskException e) {
			throw new RuntimeException(e);
		}

		panel.add(_marketDataSourceSelector, BorderLayout.CENTER);
		return (panel);
	}

	private Component createTransformationsTab() {
		String rbkey = getRBKEY();
		ResourceBundle rb = getRB();
		JPanel panel = new JPanel(new BorderLayout());
		panel.setBorder(BorderFactory.createEmptyBorder(7, 7, 7, 7));
		_transformationsSelector = new JListSelector();
		_transformationsSelector.setAvailableHeaderText(rb.getString(rbkey + "tab.transformations.label.available"));
		_transformationsSelector.setSelectedHeaderText(rb.getString(rbkey + "tab.transformations.label.selected"));
		_transformationsSelector.setAllowsReordering(false);

		Environment env = _item.getEnvironment();
		try {
			String[] possibleTransformationSetNames = env.getTransformationSetNames();
			// The same trimming as on the market data tab, applied to the preselected
			// transformation set names.
			_transformationSetNames = ArrayOp.intersection(possibleTransformationSetNames, _transformationSetNames, true);
			possibleTransformationSetNames = ArrayOp.xor(possibleTransformationSetNames, _transformationSetNames, true);
			_transformationsSelector.setAvailableListItems(possibleTransformationSetNames);
			_transformationsSelector.setSelectedListItems(_transformationSetNames);
		} catch (RiskException e) {
			throw new RuntimeException(e);
		}
		panel.add(_transformationsSelector, BorderLayout.CENTER);
		return (panel);
	}

	private Component createMethodsTab() {
		String rbkey = getRBKEY();
		ResourceBundle rb = getRB();
		JPanel panel = new JPanel(new BorderLayout());
		panel.setBorder(BorderFactory.createEmptyBorder(7, 7, 7, 7));
		_methodsSelector = new JListSelector();
		_methodsSelector.setAvailableHeaderText(rb.getString(rbkey + "tab.methods.label.available"));
		_methodsSelector.setSelectedHeaderText(rb.getString(rbkey + "tab.methods.label.selected"));
		// Unlike the other two selectors, this one lets the user reorder the chosen methods, and
		// doOK keeps that order in _methodNames.
		_methodsSelector.setAllowsReordering(true);

		Environment env = _item.getEnvironment();
		try {
			// Only methods of type PROJECT are offered.
			String[] possibleMethodNames = env.getMethodProgramNames(MethodProgramType.PROJECT);
			_methodNames = ArrayOp.intersection(possibleMethodNames, _methodNames, true);
			possibleMethodNames = ArrayOp.xor(possibleMethodNames, _methodNames, true);
			_methodsSelector.setAvailableListItems(possibleMethodNames);
			_methodsSelector.setSelectedListItems(_methodNames);
		} catch (RiskException e) {
			throw new RuntimeException(e);
		}
		panel.add(_methodsSelector, BorderLayout.CENTER);
		return (panel);
	}

	/**
	 * Lays out the run date on row 0 and the output options panel on row 2, then places a weighted
	 * blank label on row 4 to absorb spare space.
	 */
	private Component createGeneralTab() {
		String rbkey = getRBKEY();
		ResourceBundle rb = getRB();
		JPanel panel = new JPanel();
		Insets insets = new Insets(17, 7, 7, 7);

		int row = 0;

		// The chooser starts at the task's current run date, which is why the task must exist
		// before this tab is built.
		_dateChooser = JDateChooserUtil.createDateChooser(_task.getRunDate());
		JLabel label = new JLabel(rb.getString(rbkey + "tab.general.label.date"));
		GridBag.addTo(panel, label, 0, row, 1, 1, 0.0, 0.0, insets);
		GridBag.addTo(panel, _dateChooser, 1, row++, 2, 1, 0.0, 0.0, insets);

		// The options panel is created once and reused if the general tab is rebuilt.
		if (_outputOptionsPanel == null) {
			_outputOptionsPanel = new OutOptionsPanel();
		}

		JPanel outcomponents = _outputOptionsPanel.getComponent();
		// An output library that does not validate is still accepted here.
		_outputOptionsPanel.setAllowInvalidOutLib(true);

		row++;
		GridBag.addTo(panel, outcomponents, 0, row, 0, 2, 1.0, 1.0, new Insets(insets.top, insets.left, insets.bottom + 7, insets.right));

		row++;
		row++;
		GridBag.addTo(panel, new JLabel("  "), 0, row, 6, 1, 1.0, 1.0, insets);
		return (panel);
	}

	/**
	 * Gets the selected market data source names.
	 * 
	 * @return the selected names or an empty array when not provided in the prompt.
	 */
	private String[] getMarketDataSourceNames() {
		// Null becomes an empty array, so the task never receives a null list of market data
		// sources.
		return ((_marketDataSourceNames == null ? new String[0] : _marketDataSourceNames));
	}

	private String getOutputDirectory() {
		// Returns the options panel's subdirectory value, which the task stores as its output
		// directory.
		return _outputOptionsPanel.getOutputSubDirectory();
	}

	private Date getRunDate() {
		Date outputDate;
		try {
			// Any failure while reading the chooser yields null, which leaves the task's run date
			// unchanged.
			outputDate = _dateChooser.getSelectedDate();
		} catch (Exception e) {
			outputDate = null;
		}
		return outputDate;
	}

	/**
	 * Gets the transformation set names.
	 * 
	 * @return the selected names or an empty array when not provided in the prompt.
	 */
	private String[] getTransformationSetNames() {
		// Null becomes an empty array, as for the market data source names.
		return ((_transformationSetNames == null ? new String[0] : _transformationSetNames));
	}

	/**
	 * Gets the project method names that are to be executed on the marketStateTransformations.
	 * 
	 * @return the selected names or an empty array when not provided in the prompt.
	 */
	private String[] getProjectMethodNames() {
		// Null becomes an empty array; otherwise the names stay in the order the user arranged.
		return ((_methodNames == null ? new String[0] : _methodNames));
	}

	/**
	 * Gets the outputLibrary in which to write the output of this task prompt.
	 * 
	 * @return the name of the output library the user entered.
	 */
	private String getOutputLib() {
		// A null result leaves the task's output library unchanged.
		return (_outputOptionsPanel.getOutputLibrary());
	}

}
