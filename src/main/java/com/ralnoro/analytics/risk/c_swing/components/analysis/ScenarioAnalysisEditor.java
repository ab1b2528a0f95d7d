package com.ralnoro.analytics.risk.c_swing.components.analysis;

import com.ralnoro.analytics.cmp.utilities.UIUtilities_CMP;
import com.ralnoro.analytics.jdbc.JDBCTableModel;
import com.ralnoro.analytics.risk.c_shared.models.Analysis;
import com.ralnoro.analytics.risk.c_shared.models.Environment;
import com.ralnoro.analytics.risk.c_shared.models.MarketDataSource;
import com.ralnoro.analytics.risk.c_shared.models.ParameterMatrixPerturbation;
import com.ralnoro.analytics.risk.c_shared.models.PerturbationType;
import com.ralnoro.analytics.risk.c_shared.models.RiskObject;
import com.ralnoro.analytics.risk.c_shared.models.ScenarioAnalysis;
import com.ralnoro.analytics.risk.c_shared.models.ScenarioDataSource;
import com.ralnoro.analytics.risk.c_shared.util.RiskException;
import com.ralnoro.analytics.risk.c_swing.components.ActionAdapter;
import com.ralnoro.analytics.risk.c_swing.components.PerturbationEditPanel;
import com.ralnoro.analytics.risk.c_swing.components.itemtree.RiskItem;
import com.ralnoro.analytics.risk.c_swing.util.UIUtilities;
import com.ralnoro.analytics.ui.GridBag;
import com.ralnoro.analytics.ui.ListComboBoxModel;
import com.ralnoro.analytics.ui.NestedListCellRenderer;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.sql.ResultSet;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableModel;

/**
 * This class provides an editor that is used to enter information needed for a
 * {@link ScenarioAnalysis}.
 * 
 * The risk factor tab lets the user select the data source of the analysis:
 * risk factor changes entered interactively, a parameter matrix perturbation,
 * or a {@link ScenarioDataSource} whose data set contents are shown in a
 * table.
 */
public class ScenarioAnalysisEditor extends RiskFactorAnalysisEditor {

	/**
	 * These strings serve at once as combo box items, CardLayout card names and the data source
	 * type stored on the ScenarioAnalysis. Changing a value changes all three uses and the
	 * resource key built from it.
	 */
	public static final String VARIABLE_CHANGES = "_Changes_";
	public static final String PARAMETER_MATRIX_CHANGES = "_ParameterMatrix_";
	public static final String MARKET_DATA_IDENTIFIED = "_DataSet_";

	/**
	 * Switches the data source card in three phases. initialSwing reads the combo selection,
	 * serverWork records the type and fetches the table model, and finalSwing installs the model
	 * and shows the matching card.
	 */
	protected class PopulateDataSourceChoice extends Thread {

		String idx = null;
		TableModel tm = null;
		String datasource = null;

		protected void finalSwing() {
			// The table model is replaced for both parameter matrix and data set choices. For a
			// parameter matrix no MarketDataSource is selected, so tm is an empty
			// DefaultTableModel and the table is emptied.
			if (idx != null && !VARIABLE_CHANGES.equals(idx) && tm != null) {
				JTable table = getTable();
				table.setModel(tm);
				configureTable(table);
			}

			/* populate panel if not yet initialized */
			if (idx == null) {
				idx = VARIABLE_CHANGES;
			}
			initializePanel(idx);
			_changesP.validate();

			/* Make the desired panel visible */
			((CardLayout) _dataSourceP.getLayout()).show(_dataSourceP, idx);
		}

		protected void initialSwing() {

			datasource = getSelectedDataSource();

			/* some resources must come from swing thread */
			Object selItem = getDataSourceComboBox().getSelectedItem();
			if (selItem != null) {
				if (VARIABLE_CHANGES.equals(selItem)) {
					idx = VARIABLE_CHANGES;
				} else if (PARAMETER_MATRIX_CHANGES.equals(selItem)) {
					idx = PARAMETER_MATRIX_CHANGES;
				} else if (selItem instanceof MarketDataSource) {
					idx = MARKET_DATA_IDENTIFIED;
				}
			}

		}

		protected void serverWork() {
			// Nothing recognised is selected, so the analysis type and tm are left untouched.
			if (idx == null)
				return;

			getScenarioAnalysis().setDataSourceType(idx);
			if (!VARIABLE_CHANGES.equals(idx)) {
				tm = getTableModel(datasource);
			}
		}
	}

	private JComboBox _perturbCB = null;

	private JLabel _perturbLabel = null;

	private String[] _parameterMatrixNames;

	private HashMap _panelInited = new HashMap();

	protected ScenarioAnalysisVarChanges _varChanges = null;

	/**
	 * Create a Scenario Analysis editor for the given risk item with an initial
	 * default set of tabs.
	 * 
	 * @param analysis
	 *            the Scenario Analysis object that we will edit.
	 * @param item
	 *            the Scenario Analysis risk object in the navigation tree
	 *            that relates to what is being edited.
	 */
	public ScenarioAnalysisEditor(Analysis analysis, RiskItem item) {
		this(analysis, item, new com.ralnoro.analytics.risk.c_shared.util.Enum("setup;rfvar;varsim"));
	}


	/**
	 * Create a Scenario Analysis editor for the given risk item.
	 * 
	 * @param analysis
	 *            the Scenario Analysis object that we will edit.
	 * @param item
	 *            the Scenario Analysis risk object in the navigation tree
	 *            that relates to what is being edited.
	 * @param tabs
	 *            contains the list (an Enum object) of initial tabs that are to
	 *            be created.
	 */
	protected ScenarioAnalysisEditor(Analysis analysis, RiskItem item, com.ralnoro.analytics.risk.c_shared.util.Enum tabs) {
		super(analysis, item, tabs);
	}

	/**
	 * Make any configuration changes to a JTable. This modifies the JTable used
	 * in this class that contains the selected data source that has specified
	 * user-defined values.
	 * 
	 * @param table
	 *            the table that is to be used for displayed the table that has a
	 *            JDBC table model.
	 * @param model
	 *            the model that the table will use.
	 * 
	 * @return the table -- it could be new or the same one that was passed in.
	 */
	public JTable configureJDBCTable(JTable table, TableModel model) {
		table.setAutoCreateColumnsFromModel(true);
		table.setCellSelectionEnabled(false);
		table.setRowSelectionAllowed(false);
		// Column widths are kept, so a data set with many columns scrolls sideways in its scroll
		// pane. Selection is off because the table only displays data.
		table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);

		return table;
	}

	/**
	 * Make any configuration changes to a JTable. This modifies the JTable used
	 * in this class that contains the selected data source that has specified
	 * user-defined values.
	 * 
	 * @param table
	 *            the table to be used to display the table of values.
	 * 
	 * @return the same table that has been modified to have the data be set in
	 *         the appropriate fashion.
	 */
	@Override
	public JTable configureTable(JTable table) {
		TableModel model = table.getModel();
		table = configureJDBCTable(table, model);

		return table;
	}

	protected JComboBox createDataSourceComboBox() {
		ListComboBoxModel model = new ListComboBoxModel();
		Environment env = getEnvironment();
		try {
			String[] names = env.getMarketDataSourceNames();
			if (names != null) {
				for (int i = 0; i < names.length; i++) {
					MarketDataSource datasource = env.getMarketDataSource(names[i]);
					if (filterDataSource(datasource)) {
						model.add(datasource);
					}
				}
				// Data sources are sorted before the two string keys are inserted, so the strings
				// stay out of the comparison. The list then reads: risk factor changes, parameter
				// matrix, then the data sources in sorted order.
				if (model.size() > 1) {
					Collections.sort(model);
				}				
			}
		} catch (RiskException e) {
			throw new RuntimeException(e);
		}

		model.add(0, PARAMETER_MATRIX_CHANGES);
		
		/* put risk factor changes at the top */
		model.add(0, VARIABLE_CHANGES);

		_datasources = new JComboBox(model);
		_datasources.addFocusListener(UIUtilities_CMP.getFocusEventListener());
		
		_datasources.setRenderer(new NestedListCellRenderer() {
			@Override
			public Component getListCellRendererComponent(JList list, Object value, int index, 
					boolean isSelected, boolean cellHasFocus) {
				
				/* Replace actual value to display, for MarketDataSource example, just use name but
				 * maintain correct sort order
				 */
				if(value instanceof RiskObject) {
					value = ((RiskObject)value).getName();
				} else if(VARIABLE_CHANGES.equals(value)) {
					// This key uses the lowercased constant, e.g. rbkey + "datasource._changes_".
					// The parameter matrix key below keeps its case: rbkey +
					// "datasource._ParameterMatrix_".
					value = getRB().getString(getRBKEY() + "datasource." + VARIABLE_CHANGES.toLowerCase());
				} else if(PARAMETER_MATRIX_CHANGES.equals(value)) {
					value = getRB().getString(getRBKEY() + "datasource." + PARAMETER_MATRIX_CHANGES);					
				}
				
				Component c = super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
				return c;
			}
		});
		
			
		// The selection is cleared before the item listener is attached, so neither this call nor
		// the construction fires datasourceChange. The first SELECTED event comes from
		// setSelectedDataSource at the end of createRiskFactorTab.
		_datasources.setSelectedIndex(-1);

		_datasources.addItemListener(new ItemListener() {
			@Override
			public void itemStateChanged(ItemEvent e) {
				datasourceChange(e);
			}
		});

		return _datasources;
	}

	protected JComboBox createPerturbComboBox() {
		PerturbationType type = getScenarioAnalysis().getDefaultShift();
		// A missing default shift is written back as ABSOLUTECHANGE, so the analysis and the combo
		// agree from the start.
		if (type == null) {
			type = PerturbationType.ABSOLUTECHANGE;
			getScenarioAnalysis().setDefaultShift(type);
		}

		ListComboBoxModel model = new ListComboBoxModel();
		model.add(PerturbationType.ABSOLUTECHANGE);
		model.add(PerturbationType.RELATIVECHANGE);
		model.add(PerturbationType.SETTOVALUE);
		model.add(PerturbationType.STDDEVUNITSCHANGE);
		_perturbCB = new JComboBox(model);
		// The item is selected before the listener is attached, so no event fires here.
		_perturbCB.setSelectedItem(type);

		_perturbCB.addItemListener(new ItemListener() {
			@Override
			public void itemStateChanged(ItemEvent e) {
				PerturbationType shift = (PerturbationType) _perturbCB
						.getSelectedItem();
				getScenarioAnalysis().setDefaultShift(shift);
			}
		});

		return _perturbCB;
	}

	private JPanel _parmMtxP;
	private JPanel _changesP;
	/**
	 * Panel containing the Market Data set edit panel (table).
	 */
	private JPanel _datasetDefinedP;
	private JPanel _dataSourceP;
	private PerturbationEditPanel _perturbPanel;
	private ParameterMatrixPerturbation _perturbation;

	/**
	 * Create the tab that allows the user to setup the type of data source they
	 * want to work with and the table or panel that allows the user to
	 * interactively work with the analysis data.
	 * 
	 * @return the component that is the tab that allows the user to setup the
	 *         scenario analysis to be run.
	 */
	@Override
	protected Component createRiskFactorTab() {
		_dataSourceP = new JPanel(new CardLayout());
		_parmMtxP = new JPanel(new GridBagLayout());
		_changesP = new JPanel(new GridBagLayout());
		_datasetDefinedP = new JPanel(new GridBagLayout());

		// Card names must equal the idx values that PopulateDataSourceChoice passes to
		// CardLayout.show.
		_dataSourceP.add(_changesP, VARIABLE_CHANGES);
		_dataSourceP.add(_parmMtxP, PARAMETER_MATRIX_CHANGES);
		_dataSourceP.add(_datasetDefinedP, MARKET_DATA_IDENTIFIED);

		int j = 0;
		Insets insets = new Insets(7, 7, 7, 7);

		ResourceBundle rb = getRB();
		String rbkey = getRBKEY();

		JPanel component = new JPanel();
		component.setLayout(new BorderLayout());
		component.setBorder(BorderFactory.createEmptyBorder(7, 7, 7, 7));

		new ActionAdapter(this);

		JLabel perturbLabel = getPerturbLabel();
		perturbLabel.setText(rb.getString(rbkey + "perturbationType.label"));
		JComboBox pTypeCB = getPerturbComboBox();

		JLabel datasourcesLabel = getDataSourcesLabel();
		datasourcesLabel.setText(rb.getString(rbkey + "datasources.label"));
		JComboBox combo = getDataSourceComboBox();

		/* Create panel to contain all components created from scratch */
		int row = 0;
		GridBag.addTo(component, datasourcesLabel, j, row, 1, 1, 0.0, 0.0,
				insets);
		GridBag.addTo(component, combo, ++j, row, 4, 1, 1.0, 0.0, insets);

		row += 2;
		// The label sits in column 0 and the combo in columns 1-4 of row 0. The card panel spans 8
		// columns from row 2. j is reset to 0 here, so j += 6 below puts the perturbation label in
		// column 6 and its combo in column 7 of row 5.
		GridBag.addTo(component, _dataSourceP, j = 0, row, 8, 2, 1.0, 1.0,
				insets);

		row += 3;
		GridBag.addTo(component, perturbLabel, j += 6, row, 1, 1, 0.0, 0.0,
				GridBagConstraints.NORTHEAST, GridBagConstraints.NONE, insets);
		GridBag.addTo(component, pTypeCB, ++j, row, 1, 1, 0.0, 0.0,
				GridBagConstraints.NORTHEAST, GridBagConstraints.NONE, insets);

		row += 2;

		// Selecting here fires the item listener, which builds and shows the first card. This does
		// not happen if the selection stays empty.
		setSelectedDataSource(getMarketDataSource());

		return component;
	}

	protected void datasourceChange(ItemEvent e) {
		if (e.getStateChange() == ItemEvent.SELECTED) {
			setDataSourcePanel();
		}
	}

	protected boolean filterDataSource(MarketDataSource data) {
		// Only ScenarioDataSource instances are listed in the combo and accepted by
		// setSelectedDataSource.
		return data instanceof ScenarioDataSource;
	}
	
	protected JComboBox getDataSourceComboBox() {
		if (_datasources != null)
			return _datasources;
		_datasources = createDataSourceComboBox();
		return _datasources;
	}

	/**
	 * Get the list of data source choices shown in the data source combo box.
	 * 
	 * @return the combo box model as a list of data source choices
	 */
	protected List getDataSources() {
		// The cast holds because createDataSourceComboBox builds a ListComboBoxModel, which it
		// also sorts as a List.
		return (List) getDataSourceComboBox().getModel();
	}

	protected JLabel getDataSourcesLabel() {
		if (_datasourcesLabel != null)
			return _datasourcesLabel;
		_datasourcesLabel = new JLabel();
		return _datasourcesLabel;
	}

	/**
	 * Returns the MarketDataSource for the analysis. This is the market data
	 * source object that may be used when retrieving the appropriate analysis
	 * data. This method is returning the default market data source and not
	 * necessarily the market data source for the selected data source in the
	 * combo box.
	 * 
	 * @return the market data source associated with the analysis.
	 */
	protected MarketDataSource getMarketDataSource() {

		return getScenarioAnalysis().getMarketDataSource();
	}

	protected String[] getParameterMatrixNames() {
		if (_parameterMatrixNames != null)
			return _parameterMatrixNames;

		try {
			Environment environment = getRiskItem().getEnvironment();
			_parameterMatrixNames = environment.getParameterMatrixNames();
			// The names are sorted in place. A RiskException leaves the cache null, so the next
			// call asks the environment again.
			if (_parameterMatrixNames != null && _parameterMatrixNames.length > 1)
				Arrays.sort(_parameterMatrixNames);

		} catch (RiskException e) {
		}

		return _parameterMatrixNames;
	}

	/**
	 * returns a perturbation instance pointer. If the scenario analysis does
	 * not yet have a perturbation instance, creates a new one, assigns to
	 * scenario analysis and returns the new perturbation instance.
	 * 
	 * @return a perturbation instance pointer
	 */
	private ParameterMatrixPerturbation getPerturbation() {
		if (_perturbation != null) {
		} else {
			// Only the first element is edited. When the analysis has none, a one-element array
			// holding a new perturbation is stored on it.
			ParameterMatrixPerturbation[] scenarioPerturbs = 
				getScenarioAnalysis().getPerturbations();

			/* no perturbation yet -- create */
			if (scenarioPerturbs == null || scenarioPerturbs.length == 0 || scenarioPerturbs[0] == null) {

				_perturbation = new ParameterMatrixPerturbation();
				ParameterMatrixPerturbation[] perturbs = new ParameterMatrixPerturbation[1];
				perturbs[0] = _perturbation;
				getScenarioAnalysis().setPerturbations(perturbs);
			}

			/* use the existing perturbation instance */
			else {
				_perturbation = getScenarioAnalysis().getPerturbations()[0];
			}
		}

		return _perturbation;
	}

	protected PerturbationEditPanel getPerturbationEditPanel() {
		if (_perturbPanel != null)
			return _perturbPanel;
		_perturbPanel = new PerturbationEditPanel(getRiskItem(), getPerturbation());
		return _perturbPanel;
	}

	protected JComboBox getPerturbComboBox() {
		if (_perturbCB != null)
			return _perturbCB;

		_perturbCB = createPerturbComboBox();
		return _perturbCB;

	}

	protected JLabel getPerturbLabel() {
		if (_perturbLabel != null)
			return _perturbLabel;
		_perturbLabel = new JLabel();
		return _perturbLabel;
	}

	/**
	 * Obtain the result set for the data source specified in the given string.
	 * 
	 * @param datasource
	 *            the data source whose result set we want for an analysis.
	 * 
	 * @return the result set for the data source.
	 * 
	 * @throws RiskException
	 *             if some problem occurs.
	 */
	protected ResultSet getResultSet(String datasource) throws RiskException {
		/* retrieve the formatted result set for the data source */
		Environment env = getEnvironment();
		ResultSet rs = env.getFormattedResultSet(datasource);
		return rs;
	}

	protected ScenarioAnalysis getScenarioAnalysis() {
		return (ScenarioAnalysis) getAnalysis();
	}

	/**
	 * Returns null when no MarketDataSource is selected, when it has no data set name, when the
	 * environment reports no result set for it, or when that check throws. getTableModel turns
	 * null into an empty table.
	 */
	protected String getSelectedDataSource() {
		MarketDataSource datasource = getSelectedMarketDataSource();
		if (datasource == null) {
			return null;
		}

		String ds = datasource.getDataSetName();

		Environment env = getEnvironment();

		if (ds == null) {
			return null;
		}

		try {
			if (!env.resultSetExists(ds)) {
				return null;
			}
		} catch (RiskException e) {
			return null;
		}

		return ds;
	}

	protected MarketDataSource getSelectedMarketDataSource() {

		Object o = getDataSourceComboBox().getSelectedItem();

		return o instanceof MarketDataSource ? (MarketDataSource) o : null;
	}

	public JTable getTable() {
		if (_marketDataSetContentsTable != null)
			return _marketDataSetContentsTable;
		_marketDataSetContentsTable = new JTable();
		return _marketDataSetContentsTable;
	}

	/**
	 * Get the table models for the table that gets displayed for a selected
	 * data source. This may be an empty table model or a JDBC table model.
	 * 
	 * @param datasource
	 *            the data source whose result set we want for an analysis.
	 * 
	 * @return the TableModel for the data source
	 */
	protected TableModel getTableModel(String datasource) {

		TableModel tm = null;

		// A null name yields a new empty model and leaves the stored model as it is.
		if (datasource == null) {
			tm = new DefaultTableModel();
		} else {
			try {
				ResultSet rs = getResultSet(datasource);
				// The previous JDBC model is closed after the new result set is obtained, or below. On
				// a RiskException the stored model becomes an empty DefaultTableModel below, so
				// the table shows no rows.
				if (_marketDataSetContentsModel instanceof JDBCTableModel) {
					((JDBCTableModel) _marketDataSetContentsModel).close();
					_marketDataSetContentsModel = null;
				}
				_marketDataSetContentsModel = new JDBCTableModel(rs);
			} catch (RiskException e) {
				datasource = null;
			}
			if (datasource == null) {
				if (_marketDataSetContentsModel instanceof JDBCTableModel) {
					((JDBCTableModel) _marketDataSetContentsModel).close();
				}
				_marketDataSetContentsModel = new DefaultTableModel();
			}

			tm = _marketDataSetContentsModel;
		}

		return tm;

	}

	/**
	 * internal method for manipulating the quantity of info displayed under the
	 * data source depending on the choice made.
	 * 
	 */
	private void initializePanel(String panelIDX) {

		// Each card's components are added once. A second call for the same key returns here, so
		// switching back and forth does not stack components.
		if (_panelInited.get(panelIDX) != null)
			return;

		if (panelIDX.equals(VARIABLE_CHANGES)) {

			/* initialize change panel, if necessary */
			if (_varChanges == null) {
				_varChanges = new ScenarioAnalysisVarChanges(getEnvironment());
				_varChanges.setRiskFactorAnalysis(getScenarioAnalysis());
			}

			_changesP.add(_varChanges.createComponents(), UIUtilities.setCons(0,
					0, 1, 1, 1.0, 1.0, GridBagConstraints.WEST,
					GridBagConstraints.BOTH, new Insets(5, 5, 0, 0)));

		} else if (panelIDX.equals(PARAMETER_MATRIX_CHANGES)) {

			_parmMtxP.add(getPerturbationEditPanel(), UIUtilities.setCons(0, 0,
					1, 1, 1.0, 1.0, GridBagConstraints.WEST,
					GridBagConstraints.BOTH, new Insets(0, 0, 0, 0)));

		} else {
			JTable table = getTable();

			JScrollPane jsp = new JScrollPane(table);

			GridBag.addTo(_datasetDefinedP, jsp,
			/* col, row, */0, 0, 2, 2, 1.0, 1.0,
					new Insets(7, 7, 7, 7));
			_panelInited.put(MARKET_DATA_IDENTIFIED, Boolean.TRUE);
		}

		_panelInited.put(panelIDX, Boolean.TRUE);
	}

	protected boolean isRiskFactorChangesSelected() {
		Object selItem = getDataSourceComboBox().getSelectedItem();
		if (selItem != null) {
			if (selItem instanceof String) {
				// True only for the risk factor changes key.
				if (selItem.equals(VARIABLE_CHANGES)) {
					return true;
				}
			} else if (selItem instanceof MarketDataSource) {
				return false;
			}
		}

		return false;
	}

	@Override
	public void pushDataToServerObject() {

		super.pushDataToServerObject();

		ScenarioAnalysis analysis = (ScenarioAnalysis) super.getAnalysis();

		if (_perturbCB != null) {
			PerturbationType shift = (PerturbationType) _perturbCB
					.getSelectedItem();
			analysis.setDefaultShift(shift);
		}

		if (_datasources != null) {

			Object selItem = getDataSourceComboBox().getSelectedItem();
			String datasourceType = VARIABLE_CHANGES;
			
			// With no selection, the data source type on the analysis is left as it was.
			if (selItem != null) {
				if (selItem instanceof String) {
					if (selItem.equals(VARIABLE_CHANGES)) {
						datasourceType = VARIABLE_CHANGES;
					} else if (selItem.equals(PARAMETER_MATRIX_CHANGES)) {
						datasourceType = PARAMETER_MATRIX_CHANGES;
					}
				} else if (selItem instanceof MarketDataSource) {
					datasourceType = MARKET_DATA_IDENTIFIED;
				}
				
				analysis.setDataSourceType(datasourceType);
			}
			
			// In every other case, including risk factor changes whose panel was never built, the
			// selected MarketDataSource is stored. That value is null unless a data source is
			// selected.
			if (VARIABLE_CHANGES.equals(datasourceType)
					&& _varChanges != null) {
				_varChanges.pushToAnalysis();
			} else {
				analysis.setMarketDataSource(getSelectedMarketDataSource());
			}
		}

	}

	protected void setDataSourcePanel() {

		// The three phases run here in order on the calling thread; the Thread is not started, so
		// the card is fully switched when this returns, and serverWork reads the idx and
		// datasource that initialSwing has just set.
		PopulateDataSourceChoice populateTab = new PopulateDataSourceChoice();

		/* prepare data and update table */
		populateTab.initialSwing();
		populateTab.serverWork();
		populateTab.finalSwing();
	}

	protected void setSelectedDataSource(MarketDataSource datasource) {
		JComboBox combo = getDataSourceComboBox();
		if (datasource != null) {
			// Rejects a data source the combo box would never list, reporting its type.
			if (!filterDataSource(datasource)) {
				throw new IllegalArgumentException(datasource.getType());
			}
		}

		// The selection follows the type already stored on the analysis, not the argument. The
		// argument matters only for the data set choice, where null clears the selection. Any
		// other stored type is rejected.
		if (getScenarioAnalysis().getDataSourceType().equals(
				MARKET_DATA_IDENTIFIED)) {
			combo.setSelectedItem(datasource);
		} else if (getScenarioAnalysis().getDataSourceType().equals(VARIABLE_CHANGES)) {
			combo.setSelectedItem(VARIABLE_CHANGES);
		} else if (getScenarioAnalysis().getDataSourceType().equals(PARAMETER_MATRIX_CHANGES)){
			combo.setSelectedItem(PARAMETER_MATRIX_CHANGES);
		} else {
			throw new IllegalArgumentException(getScenarioAnalysis()
					.getDataSourceType());
		}
	}

	protected void setSelectedMarketDataSource(String name) {

		try {
			MarketDataSource datasource = name != null ? getEnvironment()
					.getMarketDataSource(name) : null;
			setSelectedDataSource(datasource);
		} catch (RiskException e) {
			throw new RuntimeException(e);
		}
	}

	private JComboBox _datasources;

	private JLabel _datasourcesLabel;

	private TableModel _marketDataSetContentsModel;

	private JTable _marketDataSetContentsTable;

}
