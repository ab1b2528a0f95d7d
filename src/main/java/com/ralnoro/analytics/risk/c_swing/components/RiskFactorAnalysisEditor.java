/*
 * Abstract Swing editor base for risk factor analyses. It shows either one risk-factor panel or a
 * tabbed pane whose placeholder tabs ("setup", "rfvar", "varsim") are built on first selection.
 * The risk-factor panel holds either a data-source combo, when hasDataSet is true, or a JTable
 * over an RFTableModel wrapping the analysis's list of risk-factor rows. Picking a data source
 * swaps the one shared JTable between that model and a JDBCTableModel built from the environment's
 * formatted result set, then reconfigures the table. getAnalysis and validate use the eval-date
 * panel, so the setup tab must already be built.
 */
package com.ralnoro.analytics.risk.c_swing.components;

import com.ralnoro.analytics.risk.c_swing.components.itemtree.RiskItem;
import com.ralnoro.analytics.cmp.util.JTableOp;
import com.ralnoro.analytics.event.ItemEventAdapter;
import com.ralnoro.analytics.jdbc.JDBCTableModel;
import com.ralnoro.analytics.risk.c_shared.models.Analysis;
import com.ralnoro.analytics.risk.c_shared.models.Environment;
import com.ralnoro.analytics.risk.c_shared.models.MarketDataSource;
import com.ralnoro.analytics.risk.c_shared.models.PerturbationType;
import com.ralnoro.analytics.risk.c_shared.models.RFVector;
import com.ralnoro.analytics.risk.c_shared.models.RiskFactorAnalysis;
import com.ralnoro.analytics.risk.c_shared.models.RiskObject;
import com.ralnoro.analytics.risk.c_shared.util.ListVector;
import com.ralnoro.analytics.risk.c_shared.util.RiskException;
import com.ralnoro.analytics.risk.c_swing.util.UIUtilities;
import com.ralnoro.analytics.ui.GridBag;
import com.ralnoro.analytics.ui.ListComboBoxModel;
import com.ralnoro.analytics.ui.NestedListCellRenderer;
import com.ralnoro.analytics.ui.NestedTableCellRenderer;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.sql.ResultSet;
import java.text.Format;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;

/**
 * A base class for risk factor analysis editors.
 */
public abstract class RiskFactorAnalysisEditor extends
		AnalysisEditor {
	/**
	 * Inner-class representing a data model for a risk factor table.
	 */
	protected class RFTableModel extends DefaultTableModel {
		/** Constructor containing a list of lists and corresponding column headers. */
		public RFTableModel(List data, List headings) {
			// Data is a list of rows, each itself a list of cell values; ListVector.toVector turns
			// both the rows and the headings into the Vectors DefaultTableModel requires.
			super(ListVector.toVector(data), ListVector.toVector(headings));
		}

		public void setDataVector(List data, List headings) {
			// A list that is not a Vector is wrapped in a ListVector, so getDataList can later
			// unwrap it and return the list that was passed in.
			data = data instanceof Vector ? data : new ListVector(data);
			headings = headings instanceof Vector ? headings : new ListVector(headings);
			super.setDataVector((Vector)data,(Vector)headings);
		}
		public Vector getDataVector() {
			Vector v = super.getDataVector();
			return v;
		}
		/**
		 * Returns the wrapped list when the data vector is a ListVector, otherwise the Vector
		 * itself; getAnalysis stores this list in the analysis as its risk factors.
		 */
		public List getDataList() {
			List list = getDataVector();
			if (list instanceof ListVector)
				list = ((ListVector)list).getList();
			return list;
		}
		/** Prohibit editing the first column. */
		public boolean isCellEditable(int row, int col) { return col > 0; }

		/** Set data value to an object in an underlying list of lists via a corresponding list. */
		public void setValueAt(Object value, int row, int col) {
			// The new value goes into the row's own List first, so the list of lists seen by the
			// analysis changes; super.setValueAt then updates the vector and fires the
			// cell-updated event. Each row must be a List or the cast fails.
			List data = getDataList();
			List list = (List)data.get(row);
			list.set(col, value);
			super.setValueAt(value, row, col);
		}
	}

	/**
	 * Built once by getRFTableModel; doRemove and getAnalysis act on it only after it exists.
	 */
	private RFTableModel _rfTableModel;
	/**
	 * Cache for the table model of the selected data source; datasourceChange replaces it and
	 * cleanUp closes it.
	 */
	private TableModel	   _jdbcTableModel;
	private RiskItem	   _item;

  // RF Analysis items
  private JComboBox _perturbationSelector;
	/**
	 * Set only by doAdd.
	 */
	private RiskFactorAnalysis riskAnalysis;

	// data sources
	public static final String RISK_FACTORS_CHANGES = "_Changes_";
	/**
	 * These sentinel strings sit at the top of the data-source combo, ahead of the
	 * MarketDataSource entries; the renderer shows them as localized labels, and
	 * getSelectedMarketDataSource yields null for them.
	 */
	public static final String RISK_FACTORS_PARAMETER_MATRIX = "_ParameterMatrix_";

	public static final String RISK_FACTORS_DATA_SET = "_DataSet_";
	
	/**
	 * Risk-factor list set by doAdd.
	 */
	protected List _vct;
	private JComboBox _datasources;
	private JTable _table;
	private JLabel  _datasourcesLabel;
	private TableCellRenderer _tableCellRenderer;

	/**
	 * Created by createSetupTab; getAnalysis and validate dereference it without a null check.
	 */
	private AnalysisEditorEvalDatePanel _evalDatePanel;
	
	/**
	 * Constructor specifying risk analysis, model and tabs.
	 */
	public RiskFactorAnalysisEditor(Analysis analysis,
			RiskItem item,
			com.ralnoro.analytics.risk.c_shared.util.Enum tabs) {
		super(analysis, item, tabs);
		_item = item;
	}

	/**
	 * Each tab name gets its first letter lowercased to form a resource key, e.g. "Setup" becomes
	 * rbkey+"tab.setup.label". An empty JLabel goes in as a placeholder that processTabSelection
	 * later replaces. A missing key makes ResourceBundle.getString throw, and an empty name fails
	 * at charAt(0).
	 */
	protected JTabbedPane createTabbedPane() {
		JTabbedPane tabbedPane = super.createTabbedPane();
		Iterator iterator = getTabs().iterator();
		ResourceBundle rb = getRB(); String rbkey = getRBKEY();
		while(iterator.hasNext()) {
			String name = (String)iterator.next();
			name = Character.toLowerCase(name.charAt(0)) + name.substring(1);
			name = rb.getString(rbkey+"tab."+name+".label");
			tabbedPane.add(name, new JLabel());
		}
		tabbedPane.setSelectedIndex(0);
  		return tabbedPane;
	}

	/**
	 * With no tabs, the risk-factor panel alone is the component. Otherwise the tabbed pane is
	 * placed in a bordered panel, which is registered through setComponent before the first tab is
	 * selected.
	 */
	protected Component createComponent() {
		Component component;
		com.ralnoro.analytics.risk.c_shared.util.Enum tabs = getTabs();
		if (tabs == null)
			component = (JPanel)createRiskFactorTab();
		else {
			component = new JPanel();
			JTabbedPane tabbedPane = getTabbedPane();
    		((JPanel)component).setLayout(new BorderLayout());
    		((JPanel)component).setBorder(BorderFactory.createEmptyBorder(7, 7, 7, 7));
    		((JPanel)component).add(tabbedPane, BorderLayout.CENTER);
			super.setComponent(component);
			tabbedPane.setSelectedIndex(0);
		}
  		return component;
	}

	/**
	 * An event's source is an ItemEventAdapter whose event source is the tabbed pane; a null event
	 * falls back to getTabbedPane. A tab already built is returned unchanged, and an unknown id
	 * returns null and leaves its placeholder.
	 */
	protected Component processTabSelection(java.awt.event.ItemEvent event) {
		JTabbedPane tabbedPane;
		if (event != null) {
			ItemEventAdapter adapter = (ItemEventAdapter)event.getSource();
			tabbedPane = (JTabbedPane)adapter.getEventSource();
		} else {
			tabbedPane = getTabbedPane();
		}
		int index = tabbedPane.getSelectedIndex();
		String id = (getTabs().valueOf(index));
		Component c = tabbedPane.getSelectedComponent();
		// tabs are created lazily: a placeholder label is replaced on first selection
		if (c instanceof JLabel) {
			if ("setup".equals(id))
				c = createSetupTab();
			else if ("rfvar".equals(id))
				c = createRiskFactorTab();
			else if ("varsim".equals(id))
				c = createVarToSimTab();
			else
				c = null;
			if (c != null)
				tabbedPane.setComponentAt(index, c);
		}
  		return c;
	}

	protected void createCustomDataSourcePanels(JPanel panel, ActionAdapter adapter) {
		throw new UnsupportedOperationException(getClass().getName()+".createCustomDataSourcePanels()");
	}

	protected Component createSetupTab() {
    	final RiskFactorAnalysis analysis = getRiskFactorAnalysis();
    	final Insets insets = new Insets(7, 7, 7, 7);
    	JPanel component = new JPanel();

		_evalDatePanel = super.createEvaldatePanel(analysis);
		// The eval-date panel spans two columns in row 0; the blank label in row 2 takes all the
		// vertical weight, so spare height goes below the panel.
		GridBag.addTo(component, _evalDatePanel, 0, 0, 2, 1, 1.0, 0, insets);
		GridBag.addTo(component, new JLabel(" "), 0, 2, 1, 1, 1.0, 1.0, insets);

  		return component;
	}
	
	protected Component createRiskFactorTab() {
    	Insets insets = new Insets(7, 7, 7, 7);
		ResourceBundle rb = getRB(); String rbkey = getRBKEY();
    	JPanel component = new JPanel();
		component.setLayout(new BorderLayout());
		component.setBorder(BorderFactory.createEmptyBorder(7, 7, 7, 7));
		final ActionAdapter adapter = new ActionAdapter(this);

		// In this branch, getPerturbLabel, getPerturbComboBox, createCustomDataSourcePanels and
		// setSelectedDataSource throw unless a subclass overrides them. Rows 0 and 1 hold the
		// perturbation and data-source pairs, and getMarketDataSource, null by default, picks the
		// initial source.
		if (hasDataSet()) {
			JLabel perturbLabel = getPerturbLabel();
  			perturbLabel.setText(rb.getString(rbkey+"perturbationType.label"));
  			GridBag.addTo(component, perturbLabel, 0, 0, 1, 1, 0, 0, insets);
  			JComboBox pTypeCB = getPerturbComboBox();
  			GridBag.addTo(component, pTypeCB, 1, 0, 1, 1, 1.0, 0, insets);
			final JLabel datasourcesLabel = getDataSourcesLabel();
  			datasourcesLabel.setText(rb.getString(rbkey+"datasources.label"));
  			GridBag.addTo(component, datasourcesLabel, 0, 1, 1, 1, 0, 0, insets);
			final JComboBox combo = getDataSourceComboBox();
  			GridBag.addTo(component, combo, 1, 1, 1, 1, 1.0, 0, insets);
			createCustomDataSourcePanels(component, adapter);
			setSelectedDataSource(getMarketDataSource());
		} else {
			// The table spans two columns and two rows, with the button bar in row 2; the "Add"
			// command goes to the ActionAdapter.
			JTable table = getTable();
			JScrollPane jsp = new JScrollPane(table);
    		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.LEFT));
			JButton addButton = new JButton(rb.getString(rbkey+"button.addRemove"));
    		addButton.setActionCommand("Add");addButton.addActionListener(adapter);
			buttons.add(addButton);
    		GridBag.addTo(component, jsp, 0, 0, 2, 2, 1.0, 1.0, insets);
			GridBag.addTo(component, buttons, 0, 2, 2, 1, 1.0, 0);
			// The model must be set before configureTable, which chooses its setup by the model's
			// type.
			table.setModel(getRFTableModel());
			configureTable(table);
		}

  		return component;
	}

	protected JLabel getDataSourcesLabel() {
		if (_datasourcesLabel != null)
			return _datasourcesLabel;
		_datasourcesLabel = new JLabel();
  		return _datasourcesLabel;
	}

	protected JLabel getPerturbLabel() {
		throw new UnsupportedOperationException(getClass().getName()+".getPerturbLabel()");
	}

	protected JComboBox getPerturbComboBox() {
		throw new UnsupportedOperationException(getClass().getName()+".getPerturbComboBox()");
	}

	/**
	 * Hook used while filling the data-source combo; by default every source is kept.
	 */
	protected boolean filterDataSource(MarketDataSource data) {
		return true;
	} 
	
	protected boolean hasDataSet() {
		return false;
	}

	protected MarketDataSource getMarketDataSource() {
		return null;
	}

	protected JComboBox getDataSourceComboBox() {
		if (_datasources != null)
			return _datasources;
		_datasources = createDataSourceComboBox();
  		return _datasources;
	}

	/**
	 * Market data sources are listed from the environment, filtered, and sorted when there are two
	 * or more, which needs them to be comparable. The two sentinels are then put at index 0 one
	 * after the other, so CHANGES ends up first and PARAMETER_MATRIX second. With null names only
	 * the sentinels appear, and a RiskException is rethrown unchecked.
	 */
	protected JComboBox createDataSourceComboBox() {
		ListComboBoxModel model = new ListComboBoxModel();
		Environment env = getEnvironment();
		try {
		String [] names = env.getMarketDataSourceNames();
			if (names != null) {
			for (int i = 0; i < names.length;i++) {
					MarketDataSource datasource = env.getMarketDataSource(names[i]);
				if (filterDataSource(datasource))
					model.add(datasource);
				}
				if (model.size() > 1)
					Collections.sort(model);
			}
		} catch (RiskException e) {
			throw new RuntimeException(e);
		}
		model.add(0, RISK_FACTORS_PARAMETER_MATRIX);
		model.add(0, RISK_FACTORS_CHANGES);
		_datasources = new JComboBox(model);
    	_datasources.setRenderer(new NestedListCellRenderer() {
        	public Component getListCellRendererComponent(JList list,
                Object value, int index,
                boolean isSelected, boolean cellHasFocus) {
				// RiskObjects show their name and the sentinels show resource strings under the
				// keys as written here; any other value is rendered as is.
				if (value instanceof RiskObject)
					value = ((RiskObject)value).getName();
				else if (RISK_FACTORS_CHANGES.equals(value))
					value = getRB().getString(getRBKEY()+"datasource."+"_changes_");
				else if (RISK_FACTORS_PARAMETER_MATRIX.equals(value))
					value = getRB().getString(getRBKEY()+"datasource."+"_ParameterMatrix_");
				Component c = super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
				return c;
			}
		});
		// Nothing starts selected. The listener is added afterwards, so this reset never reaches
		// datasourceChange.
		_datasources.setSelectedIndex(-1);
		_datasources.addItemListener(new ItemListener() {
        	public void itemStateChanged(ItemEvent e) { datasourceChange(e); }
		});
  		return _datasources;
	}

	protected List getDataSources() {
		// The cast relies on the combo's model being the ListComboBoxModel from
		// createDataSourceComboBox, which that method already sorts as a List.
		return (List)getDataSourceComboBox().getModel();
	}

	protected MarketDataSource getSelectedMarketDataSource() {
		Object o = getDataSourceComboBox().getSelectedItem();
		// No selection, or a selected sentinel string, gives null.
		return o instanceof MarketDataSource ? (MarketDataSource)o : null;
	}

	/**
	 * Returns the source's data-set name only when the environment says that result set exists.
	 * Any other case, including a swallowed RiskException, gives null, which makes callers fall
	 * back to the risk-factor model.
	 */
	protected String getSelectedDataSource() {
		MarketDataSource datasource = getSelectedMarketDataSource();
		if (datasource == null)
			return null;
		String ds = datasource.getDataSetName();
		Environment env = getEnvironment();
		if (ds != null)
			try {
				if (env.resultSetExists(ds))
					return ds;
			} catch (RiskException ex) { }
		return null;
	}

	/**
	 * A null name selects null; a failed lookup is rethrown as a RuntimeException.
	 */
	protected void setSelectedMarketDataSource(String dataSourceName) {
		try {
			MarketDataSource datasource = dataSourceName != null ?
				getEnvironment().getMarketDataSource(dataSourceName) : null;
			setSelectedDataSource(datasource);
		} catch (RiskException ex) { throw new RuntimeException(ex); }
	}

	protected void setSelectedDataSource(MarketDataSource datasource) {
		throw new UnsupportedOperationException(getClass().getName()+".setSelectedDataSource()");
	}

	public JTable getTable() {
		if (_table != null)
			return _table;
		_table = new JTable();
  		return _table;
	}

	public String getScenarioRiskFactorDataSet() {
		throw new UnsupportedOperationException(getClass().getName()+".getScenarioRiskFactorDataSet()");
	}

	public abstract List getHeadings();

    /**
     * Columns are no longer recreated from the model, so the existing column model is kept. The
     * base renderer is read from cell (0, 1), which needs at least two columns, and
     * getTableCellRenderer caches the first wrapper it builds.
     */
    public JTable configureRiskFactorTable(JTable table, TableModel model){
		table.setAutoCreateColumnsFromModel(false);
    	table.setCellSelectionEnabled(true);
    	table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        table.setAutoResizeMode(JTable.AUTO_RESIZE_SUBSEQUENT_COLUMNS );
		TableCellRenderer renderer = getTableCellRenderer(table.getCellRenderer(0, 1));
		JTableOp.setCellRenderer(table, renderer);
		return table;
    }

    public JTable configureTable(JTable table){
		TableModel model = table.getModel();
		if (model instanceof RFTableModel)
			table = configureRiskFactorTable(table, model);
		else
			table = configureJDBCTable(table, model);
		return table;
	}

    /**
     * Columns are recreated from the model so the result set's columns appear; selection is off
     * and automatic resizing is disabled.
     */
    public JTable configureJDBCTable(JTable table, TableModel model){
		table.setAutoCreateColumnsFromModel(true);
    	table.setCellSelectionEnabled(false);
    	table.setRowSelectionAllowed(false);
        table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		return table;
    }

	/**
	 * rfv is added only when the analysis has no risk factors (null or empty); _vct then becomes a
	 * new list holding rfv alone. When factors already exist, _vct is that list and rfv is not
	 * added.
	 */
	public void doAdd(RFVector rfv){
		riskAnalysis = getRiskFactorAnalysis();
		_vct = riskAnalysis.getRiskFactors();
		if (_vct == null || _vct.size() < 1){
			_vct = new ListVector(new ArrayList());
			_vct.add(rfv);
		}
	}

	/**
	 * A row is removed only while the table shows the risk-factor model and a valid row is
	 * selected; -1, meaning no selection, is ignored.
	 */
	public void doRemove(){
		int row = getTable().getSelectedRow();
		if (_rfTableModel != null && getTable().getModel() == _rfTableModel
				&& row >= 0 && row < _rfTableModel.getRowCount())
			_rfTableModel.removeRow(row);
	}

	protected TableCellRenderer getTableCellRenderer(TableCellRenderer renderer) {
		if (_tableCellRenderer != null)
			return _tableCellRenderer;
		// Columns 1 and 2 format Number values with the global number format. Every other column,
		// column 0 included, parses the value's text with the locale number format and reformats
		// it with at least one fraction digit, so "3" becomes "3.0" in an English locale. Text
		// that does not start with a number is left unchanged.
		_tableCellRenderer = new NestedTableCellRenderer(renderer) {
          	protected Format _format = UIUtilities.getGlobalNumberFormat();
          	public Component getTableCellRendererComponent(JTable table, Object value,
                               boolean isSelected, boolean hasFocus, int row, int column) {
				if (column == 1 || column == 2) {
					if (value instanceof Number)
						value = _format.format(value);
				} else {
					NumberFormat numberFormat = NumberFormat.getNumberInstance();
					numberFormat.setMinimumFractionDigits(1);
					try {
						Number number = numberFormat.parse(String.valueOf(value));
						value = numberFormat.format(number.doubleValue());
					} catch (ParseException exception) {
					}
				}
				return super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
			}
			};
		return _tableCellRenderer;
	}

	public RiskFactorAnalysis getRiskFactorAnalysis() {return (RiskFactorAnalysis)super.getAnalysis();}	
	/**
	 * The eval-date panel first writes its values into the analysis. The risk factors are then
	 * replaced by the table model's list, but only once that model has been built.
	 */
	public Analysis getAnalysis() {
		Analysis analysis = super.getAnalysis();
  		RiskFactorAnalysis anObj = (RiskFactorAnalysis)analysis;
		_evalDatePanel.populateAnalysis(anObj);
  		if (_rfTableModel != null)
  			anObj.setRiskFactors(_rfTableModel.getDataList());
  		return anObj;
	}

	public void validate() throws RiskException {
		// Base validation runs first, then the eval-date panel's.
		super.validate();
		_evalDatePanel.validateData();
	}

	public RiskItem getRiskItem() { return _item; }
	
	protected RFTableModel getRFTableModel() {							   
		if (_rfTableModel != null)
			return _rfTableModel;
		// Built from the analysis's risk factors on first use; later changes to the analysis are
		// not picked up by the cached model.
		List factors = getRiskFactorAnalysis().getRiskFactors();
		_rfTableModel = new RFTableModel(factors, getHeadings());
		return _rfTableModel;
	}

	protected TableModel getJDBCableModel() {
		if (_jdbcTableModel != null)
			return _jdbcTableModel;
		_jdbcTableModel = createJDBCableModel();
		return _jdbcTableModel;
	}

	/**
	 * With no usable data set, the risk-factor model is returned. The result set is fetched first;
	 * cleanUp then closes and clears any cached JDBC model before the new one is built. On a
	 * RiskException, cleanUp is skipped and an empty DefaultTableModel is returned.
	 */
	protected TableModel createJDBCableModel() {
		TableModel jdbcTableModel = null;
		String datasource = getSelectedDataSource();
		if (datasource == null)
			return getRFTableModel();
		try {
			ResultSet rs = getResultSet(datasource);
			cleanUp();
			jdbcTableModel = new JDBCTableModel(rs);
		} catch (RiskException ex) {
			datasource = null;
		}
		if (datasource == null) {
			jdbcTableModel = new DefaultTableModel();
		}
		return jdbcTableModel;
	}

	protected ResultSet getResultSet(String datasource) throws RiskException {
		Environment env = getEnvironment();
		ResultSet rs = env.getFormattedResultSet(datasource);
		return rs;
	}

	protected void setDataSourcePanel() {
		throw new UnsupportedOperationException(getClass().getName()+".setDataSourcePanel()");
	}

	protected void datasourceChange(java.awt.event.ItemEvent e) {
		// A combo selection change also fires a DESELECTED event for the old item; only SELECTED
		// is handled, so the work runs once.
		if (e.getStateChange() ==  java.awt.event.ItemEvent.SELECTED) {
	  		((JComboBox)e.getSource()).getSelectedItem();
	  		// The subclass hook runs before the table model is chosen.
	  		setDataSourcePanel();
			String datasource = getSelectedDataSource();
			JTable table = getTable();
			if (datasource == null)
				table.setModel(getRFTableModel());
			else {
				// The cache is replaced by a model built for the newly selected data source.
				_jdbcTableModel = createJDBCableModel();
				table.setModel(getJDBCableModel());
			}
			// Reconfiguring is needed because risk-factor and JDBC models use different column and
			// selection settings.
			configureTable(table);
		}
	}

	protected void cleanUp() {
		// Only a JDBCTableModel is closed and cleared; a DefaultTableModel or the risk-factor
		// model stays cached.
		if (_jdbcTableModel instanceof JDBCTableModel) {
			((JDBCTableModel)_jdbcTableModel).close();
			_jdbcTableModel = null;
		}
	}

	
	/**
	 * Built once, listing every value from PerturbationType.getValues in that order.
	 */
	protected JComboBox getPerturbationComboBox() {
    	if (_perturbationSelector != null)
    		return _perturbationSelector;
    	PerturbationType[] ptypes = PerturbationType.getValues();
    	Vector types = new Vector();
    	types.addAll(Arrays.asList(ptypes));
    	_perturbationSelector = new JComboBox(types);
    	return _perturbationSelector;
	}
}
