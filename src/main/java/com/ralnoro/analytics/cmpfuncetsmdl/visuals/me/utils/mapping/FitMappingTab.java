package com.ralnoro.analytics.cmpfuncetsmdl.visuals.me.utils.mapping;

import com.ralnoro.analytics.cmp.AbstractSystemManager;
import com.ralnoro.analytics.cmp.resources.ResourceManager;
import com.ralnoro.analytics.cmpfunceditor.exceptions.FeEntityDetailsNotFoundException;
import com.ralnoro.analytics.cmpfuncetsmdl.data.ETSFittedModelSummary;
import com.ralnoro.analytics.cmpfuncetsmdl.data.ETSModelSummary;
import com.ralnoro.analytics.cmpfuncetsmdl.data.VariableMetaData;
import com.ralnoro.analytics.cmpfuncetsmdl.data.em.FitMapping;
import com.ralnoro.analytics.cmpfuncetsmdl.data.em.ModSymbol;
import com.ralnoro.analytics.cmpfuncetsmdl.data.em.ModSymbols;
import com.ralnoro.analytics.cmpfuncetsmdl.visuals.TimeSeriesTask;
import com.ralnoro.analytics.cmpfuncetsmdl.visuals.me.SymbolTableModel;
import com.ralnoro.analytics.cmpfuncetsmdl.visuals.me.results.ModelEditorResultKeys;
import com.ralnoro.analytics.cmpfuncetsmdl.visuals.me.results.SilkStyle;
import com.ralnoro.graphics.silk.base.BaseElementComponent;
import com.ralnoro.graphics.silk.util.SILKGlobal;
import com.ralnoro.graphics.styles.Style;
import com.ralnoro.graphics.styles.StyleCollection;
import com.ralnoro.metadata.remote.MdException;
import com.ralnoro.workspace.MessageUtil;
import com.ralnoro.workspace.WAPropertyTab;
import com.ralnoro.workspace.WAUndoManager;
import com.ralnoro.workspace.WAdminResource;
import com.ralnoro.workspace.WsAbstractAction;
import com.ralnoro.workspace.WsDefaultTableRowModel;
import com.ralnoro.workspace.WsMapping;
import com.ralnoro.workspace.WsObjectListModelEvent;
import com.ralnoro.workspace.WsObjectListModelListener;
import com.ralnoro.workspace.WsObjectSelectionEvent;
import com.ralnoro.workspace.WsObjectSelectionListener;
import com.ralnoro.workspace.WsPopupMenuRequestListener;
import com.ralnoro.workspace.WsTable;
import com.ralnoro.workspace.WsTableMappingsPanel;
import com.ralnoro.workspace.WsTableRowModelListener;
import com.ralnoro.workspace.WsUIUtilities;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelListener;

/**
 * Mappings tab in Model Editor.
 */
public class FitMappingTab extends WAPropertyTab {
	private static WAdminResource bundle;
	private static final int MIN_TABLE_WIDTH = 100;
	private static final int MIN_TABLE_HEIGHT = 150;
	private static final int PREF_TABLE_WIDTH = 200;
	private static final int PREF_TABLE_HEIGHT = 200;
	private static final int MIN_MAPPINGS_WIDTH = 100;
	private static final int MIN_MAPPINGS_HEIGHT = 150;
	private static final int PREF_MAPPINGS_WIDTH = 100;
	private static final int PREF_MAPPINGS_HEIGHT = 200;

	private WAUndoManager m_TargetTableUndoManager = new WAUndoManager();
	private boolean m_bMultipleSourceColumnsEnabled = false;

	private SymbolTableModel m_mdlSource;

	private FitTableModel m_mdlTarget;
	private String m_mdlTargetLibName;
	private String m_mdlTargetDSName;

	private ETSFittedModelSummary _etsEntity;

	private WsTable m_tblSource;
	private WsTable m_tblTarget;
	private JScrollPane m_scrSource;
	private JScrollPane m_scrTarget;
	private JLabel m_lblSource;
	private JLabel m_lblTarget;
	private SilkStyle _silkStyle = null;

	private WsTableMappingsPanel m_pnlMappings;
	private JButton m_btnExpand;
	private JButton m_btnCollapse;
	private JButton m_btnAddMap;
	private JButton m_btnDeleteMap;
	private JButton m_btnTimeSeries;
	private JButton m_btnQuickMap;
	private JPanel m_quickBtnsPanel;

	private ListSelectionListener m_lsnrTableSelection;
	private TableModelListener m_lsnrTargetTableModel;
	private WsTableRowModelListener m_lsnrTargetTableRowModel;
	private WsObjectListModelListener m_lsnrMappingsModel;
	private WsObjectSelectionListener m_lsnrMappingsSelection;

	private WsPopupMenuRequestListener m_lsnrSourceTablePopup;
	private WsPopupMenuRequestListener m_lsnrTargetTablePopup;
	private WsPopupMenuRequestListener m_lsnrMappingsPanelPopup;

	private WsAbstractAction m_actNewMapping;
	private WsAbstractAction m_actCommonDelete;
	private WsAbstractAction m_actDeleteMappings;
	private WsAbstractAction m_actSelectAll;
	private WsAbstractAction m_actSelectAllColumns;
	private WsAbstractAction m_actQuickMap;
	private WsAbstractAction m_actExpand;
	private WsAbstractAction m_actCollapse;
	private WsAbstractAction m_actClearAllMappings;
	private WsAbstractAction m_actTimeSeries;

	/**
	 * Determines if we are currently ignoring updates to the Actions.
	 */
	protected boolean m_bIgnoreActionUpdates;

	/**
	 * Determines if the mapping UI controls are expanded.
	 */
	protected boolean m_bExpanded;

	static {
		// Force resources to be loaded
		ResourceManager.loadBundle(MappingKeys.class);
		ResourceManager.loadBundle(ModelEditorResultKeys.class);
		bundle = WAdminResource.getBundle(FitMappingTab.class);

	}

	/**
	 * Constructor
	 */
	public FitMappingTab() {
		initialize();

	} // end of construction

	public void cleanup() {
		if (m_mdlSource != null)
			m_mdlSource.cleanup();

		if (m_mdlTarget != null)
			m_mdlTarget.cleanup();

		// After cleanup the model fields are null, so setDatasetData and setSasCodeSummary skip
		// model work and a repeat cleanup does nothing.
		m_mdlSource = null;
		m_mdlTarget = null;

		_etsEntity = null;

	} // end of cleanup

	/**
	 * Sets the dataset data to be displayed.
	 * 
	 * @param inputLibName
	 *            DSN Library Name
	 * @param inputDatasetName
	 *            DSN Dataset Name
	 * @param metadata
	 *            VariableMetaData from DSN
	 */
	public void setDatasetData(String inputLibName, String inputDatasetName,
			VariableMetaData[] metadata) {

		// Before the target model exists, or after cleanup(), the call is ignored and the library
		// and dataset names are not stored.
		if (m_mdlTarget != null) {
			m_mdlTargetLibName = inputLibName;
			m_mdlTargetDSName = inputDatasetName;
			m_mdlTarget.setRowData(metadata);
			try {
				this.moveDataToView();
			} catch (Exception e) {
			}

		}
	}

	/**
	 * Sets the model summary that gives the details for this tab.
	 * 
	 * @param dataModel
	 */
	public void setSasCodeSummary(ETSModelSummary dataModel) {

		try {
			// The summary must be an ETSFittedModelSummary; any other type fails the cast.
			_etsEntity = (ETSFittedModelSummary) dataModel;

			if (m_mdlSource != null) {
				ModSymbols stm = _etsEntity.getSymbols();
				m_mdlSource.populateDetails(stm);
			}
		} catch (FeEntityDetailsNotFoundException e) {
			AbstractSystemManager
					.getInstance()
					.getLogger()
					.log(Level.WARNING, e.getMessage(), e);
		}

	} // end of setSasCodeSummary

	/**
	 * Initializes this panel.
	 */
	protected void initialize() {
		// Actions and listeners must exist before the tables and mappings panel are built, because
		// those register them. Every component must exist before the layout adds it.
		createActions();
		createListeners();
		createSourceTable();
		createTargetTable();
		createMappingsPanel();
		createExpandCollapseComponents();
		createSideButtonsPanel();

		setLayout(new GridBagLayout());
		layoutComponentsNormal();

	}

	/**
	 * Creates the Program Variables to Dataset Variables Panel.
	 */
	protected void createMappingsPanel() {
		m_pnlMappings = new WsTableMappingsPanel(m_tblSource, m_tblTarget);
		m_pnlMappings.setPreferredSize(new Dimension(PREF_MAPPINGS_WIDTH,
				PREF_MAPPINGS_HEIGHT));
		m_pnlMappings.setMinimumSize(new Dimension(MIN_MAPPINGS_WIDTH,
				MIN_MAPPINGS_HEIGHT));
		// cMappingsModelListener tracks changes and rejects duplicate targets; the
		// MappingModelListener added below writes to the entity.
		m_pnlMappings.getMappingsModel().addObjectListModelListener(
				m_lsnrMappingsModel);
		m_pnlMappings.getSelectionModel().addObjectSelectionListener(
				m_lsnrMappingsSelection);
		m_pnlMappings.setPopupMenuRequestListener(m_lsnrMappingsPanelPopup);
		// Auto-select is turned off around bulk changes elsewhere and restored afterwards.
		m_pnlMappings.setAutoSelectEnabled(true);
		m_pnlMappings.getMappingsModel().addObjectListModelListener(
				new MappingModelListener());
	} // end of createMappingsPanel

	protected void createActions() {
		m_actNewMapping = new cNewMappingAction();
		m_actCommonDelete = new cCommonDeleteAction();
		m_actDeleteMappings = new cDeleteMappingsAction();
		m_actSelectAll = new cSelectAllAction();
		m_actQuickMap = new cQuickMapAction();
		m_actExpand = new cExpandAction();
		m_actCollapse = new cCollapseAction();
		m_actClearAllMappings = new cClearAllMappingsAction();
		m_actTimeSeries = new cTimeSeriesAction();
	}

	protected void createListeners() {
		m_lsnrTableSelection = new cTableSelectionListener();
		m_lsnrMappingsModel = new cMappingsModelListener();
		m_lsnrMappingsSelection = new cMappingsSelectionListener();
		m_lsnrMappingsPanelPopup = new cMappingsPanelPopupMenuRequestListener();
		m_lsnrSourceTablePopup = new cMappingsPanelSourceTablePopupMenuRequestListener();
		m_lsnrTargetTablePopup = new cMappingsPanelTargetTablePopupMenuRequestListener();
	}

	/**
	 * Creates the Program Variables Table.
	 */
	protected void createSourceTable() {
		m_mdlSource = new SymbolTableModel();
		m_mdlSource.setDisplayVariablesOnly(true);
		m_mdlSource.setDisplayOnlyNameType(true);
		m_tblSource = new WsTable(m_mdlSource);
		m_tblSource.setName(ResourceManager
				.getString("FitMappingTab.TableSource.title"));
		m_tblSource.setAutoResizeMode(JTable.AUTO_RESIZE_SUBSEQUENT_COLUMNS);
		m_tblSource.getSelectionModel()
				.addListSelectionListener(m_lsnrTableSelection);
		m_tblSource.setEditable(false);
		// Multiple-row drag selection on the program table follows
		// m_bMultipleSourceColumnsEnabled, which stays false.
		m_tblSource.setMultipleSelectionDragEnabled(m_bMultipleSourceColumnsEnabled);
		m_tblSource.setTablePopupMenuRequestListener(m_lsnrSourceTablePopup);
		m_tblSource
				.setViewportPopupMenuRequestListener(m_lsnrSourceTablePopup);
		// Ctrl+A selects all mappings and Delete removes the selected mappings while the program
		// table has focus.
		m_tblSource.getActionMap().put(m_actSelectAll, m_actSelectAll);
		m_tblSource.getActionMap()
				.put(m_actDeleteMappings, m_actDeleteMappings);
		m_tblSource
				.getInputMap()
				.put(KeyStroke.getKeyStroke(KeyEvent.VK_A,
						java.awt.Event.CTRL_MASK), m_actSelectAll);
		m_tblSource.getInputMap().put(
				KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, 0),
				m_actDeleteMappings);
		m_scrSource = new JScrollPane(m_tblSource);
		m_scrSource.setMinimumSize(new Dimension(MIN_TABLE_WIDTH,
				MIN_TABLE_HEIGHT));
		m_scrSource.setPreferredSize(new Dimension(PREF_TABLE_WIDTH,
				PREF_TABLE_HEIGHT));
		String tableName = "";
		m_lblSource = new JLabel(bundle.messageString(
				"FitMappingTab.ProgramVarTable.fmt.txt", tableName));
		m_lblSource.setDisplayedMnemonic(bundle.getString(
				"FitMappingTab.ProgramVarTable.action.key").charAt(0));
		m_lblSource.setLabelFor(m_tblSource);
		// The label keeps its own height but takes the table's minimum and preferred widths so it
		// lines up above the table.
		Dimension dimLabel = m_lblSource.getPreferredSize();
		m_lblSource.setMinimumSize(new Dimension(MIN_TABLE_WIDTH,
				dimLabel.height));
		m_lblSource.setPreferredSize(new Dimension(PREF_TABLE_WIDTH,
				dimLabel.height));
	} // end of createSourceTable

	/**
	 * Creates the Dataset Variables Table.
	 */
	protected void createTargetTable() {
		m_mdlTarget = new FitTableModel();
		m_mdlTarget.addTableModelListener(m_lsnrTargetTableModel);
		m_tblTarget = new WsTable(m_mdlTarget);
		m_tblTarget.setName(ResourceManager
				.getString("FitMappingTab.TableTarget.title"));
		m_tblTarget.setEditable(false);
		m_tblTarget.setAutoResizeMode(JTable.AUTO_RESIZE_SUBSEQUENT_COLUMNS);
		// The dataset table always allows multiple-row drag selection, for example to pick several
		// variables to plot.
		m_tblTarget.setMultipleSelectionDragEnabled(true);
		// The dataset table gets its own undo manager.
		m_tblTarget.setUndoManager(m_TargetTableUndoManager);
		m_tblTarget.setTablePopupMenuRequestListener(m_lsnrTargetTablePopup);
		m_tblTarget
				.setViewportPopupMenuRequestListener(m_lsnrTargetTablePopup);
		m_tblTarget.getSelectionModel().addListSelectionListener(
				m_lsnrTableSelection);
		m_tblTarget.getRowModel()
				.addRowModelListener(m_lsnrTargetTableRowModel);
		m_tblTarget.getActionMap().put(m_actSelectAllColumns,
				m_actSelectAllColumns);
		m_tblTarget
				.getInputMap()
				.put(KeyStroke.getKeyStroke(KeyEvent.VK_A,
						java.awt.Event.CTRL_MASK), m_actSelectAllColumns);
		m_scrTarget = new JScrollPane(m_tblTarget);
		m_scrTarget.setMinimumSize(new Dimension(MIN_TABLE_WIDTH,
				MIN_TABLE_HEIGHT));
		m_scrTarget.setPreferredSize(new Dimension(PREF_TABLE_WIDTH,
				PREF_TABLE_HEIGHT));
		m_lblTarget = new JLabel(bundle.getString("FitMappingTab.DatasetTable.txt"));
		m_lblTarget.setDisplayedMnemonic(bundle.getString(
				"FitMappingTab.DatasetTable.action.key").charAt(0));
		m_lblTarget.setLabelFor(m_tblTarget);
		Dimension dimLabel = m_lblTarget.getPreferredSize();
		m_lblTarget.setMinimumSize(new Dimension(MIN_TABLE_WIDTH,
				dimLabel.height));
		m_lblTarget.setPreferredSize(new Dimension(PREF_TABLE_WIDTH,
				dimLabel.height));
	} // end of createTargetTable

	/**
	 * Creates buttons to the right of the mappings panel.
	 */
	protected void createSideButtonsPanel() {
		m_btnQuickMap = WsUIUtilities.createToolButton(m_actQuickMap);
		m_btnAddMap = WsUIUtilities.createToolButton(m_actNewMapping);
		m_btnDeleteMap = WsUIUtilities.createToolButton(m_actDeleteMappings);
		m_btnTimeSeries = WsUIUtilities.createToolButton(m_actTimeSeries);
		m_quickBtnsPanel = new JPanel(new GridBagLayout());
		GridBagConstraints gridBagContraints = new GridBagConstraints();
		gridBagContraints.gridx = 0;
		gridBagContraints.gridy = 0;
		gridBagContraints.fill = GridBagConstraints.HORIZONTAL;
		m_quickBtnsPanel.add(m_btnAddMap, gridBagContraints);
		gridBagContraints.gridy++;
		m_quickBtnsPanel.add(m_btnDeleteMap, gridBagContraints);
		gridBagContraints.gridy++;
		// Blank labels act as spacers between button groups; each button goes one grid row lower.
		m_quickBtnsPanel.add(new JLabel("  "), gridBagContraints);
		gridBagContraints.gridy++;
		m_quickBtnsPanel.add(m_btnTimeSeries, gridBagContraints);
		gridBagContraints.gridy++;
		m_quickBtnsPanel.add(new JLabel("  "), gridBagContraints);
		gridBagContraints.gridy++;
		m_quickBtnsPanel.add(m_btnQuickMap, gridBagContraints);
		gridBagContraints.gridy++;
	} // end of createSideButtonsPanel

	/**
	 * Creates the expand and collapse buttons.
	 */
	protected void createExpandCollapseComponents() {
		m_btnExpand = WsUIUtilities.createFlatToolButton(m_actExpand);
		m_btnCollapse = WsUIUtilities.createFlatToolButton(m_actCollapse);

	} // end of createExpandCollapseComponents

	/**
	 * Removes a column from a table.
	 * 
	 * @param tbl
	 *            Table to remove column from.
	 * @param iModelColumn
	 *            Model column to remove.
	 */
	protected void removeColumn(WsTable tbl, int iModelColumn) {
		// -1 means the model column is not currently shown, and nothing is removed.
		int iViewColumn = tbl.convertColumnIndexToView(iModelColumn);
		if (iViewColumn != -1) {
			tbl.removeColumn(tbl.getColumnModel().getColumn(iViewColumn));
		}
	} // end of removeColumn

	/**
	 * Populates the state information objects in the store that will be used to
	 * show the pages in this Property Tab.
	 * 
	 * @exception MdException
	 *                if any MRM errors occur
	 */
	public void populateStore() throws MdException {
	} // end of populateStore() method

	/**
	 * Moves data from the state objects in the store to the view objects.
	 */
	public void moveDataToView() throws MdException {
		m_tblTarget.cancelCellEditing();
		// Listening stays off for the whole rebuild so that clearing and re-adding mappings does
		// not mark the tab as changed. The flag is reset to unchanged at the end.
		setListeningForChanges(false);
		m_pnlMappings.removeAllMappings();
		m_mdlSource.moveDataToModel();
		m_mdlTarget.moveDataToModel();

		// Requires setSasCodeSummary to have run first; a null or empty stored mapping falls
		// through to quickMap below.
		FitMapping[] mappings = _etsEntity.getInputDataMapping();
		if (mappings != null && mappings.length > 0) {
			for (int i = 0; i < mappings.length; i++) {
				// targetRow holds the row in the program variables model and sourceRow the row in
				// the dataset model. addMapping takes the program variable row first, as at 1108.
				// A stored mapping whose symbol or dataset variable is no longer present (-1) is
				// dropped silently.
				int targetRow = m_mdlSource.getDisplayedIndex(mappings[i]
						.getSymbol());
				int sourceRow = m_mdlTarget.getRowIndex(mappings[i]
						.getDatasetMember());
				if (targetRow != -1
						&& sourceRow != -1) {
					m_pnlMappings.addMapping(targetRow, sourceRow);
				}
			}
		} else {
			// on a fresh edit, map all that is possible automatically
			quickMap();
		}

		updateActions();
		setListeningForChanges(true);
		this.setDataChanged(false);

	} // end of moveDataToView() method

	/**
	 * In each WsMapping the source is a program variables model row and the target a dataset model
	 * row. Pairs whose row no longer resolves to a symbol or variable are left out. No mappings
	 * gives a zero-length array, never null.
	 */
	public FitMapping[] getMappings() {
		List mappings = m_pnlMappings.getMappings();
		ArrayList fmList = new ArrayList();
		for (int i = 0; i < mappings.size(); i++) {
			WsMapping mapping = (WsMapping) mappings.get(i);
			int modSymbolRow = mapping.getSource();
			int dsRow = mapping.getTarget();
			ModSymbol ms = m_mdlSource.getSymbol(modSymbolRow);
			VariableMetaData vmd = m_mdlTarget.getRow(dsRow);
			if (ms != null && vmd != null) {
				fmList.add(new FitMapping(ms, vmd));
			}
		}
		FitMapping[] res = new FitMapping[fmList.size()];
		res = (FitMapping[]) fmList.toArray(res);
		return res;

	}

	/**
	 * Moves data from the view objects to the store objects.
	 */
	public void moveDataToStore() throws MdException {
		// An unchanged tab leaves the entity's stored mapping untouched.
		if (!this.hasDataChanged())
			return;
		FitMapping[] mapping = this.getMappings();
		_etsEntity.setInputDataMapping(mapping);

	} // end of moveDataToStore() method

	/**
	 * Returns true if the data is valid to store; otherwise false.
	 * 
	 * @return true if the data is valid to store; otherwise false.
	 */
	public boolean validateData() {
		return true;
	} // end of validateData() method

	/**
	 * Saves the settings of this panel, then clean up after itself.
	 */
	public void saveSettingsAndCleanUp() {

	} // end of saveSettingsAndCleanUp() method

	/**
	 * Sets the property tab to be read-only or editable.
	 * 
	 * @param editable
	 *            true to make it editable; false to make it read-only.
	 */
	@Override
	public void setEditable(boolean editable) {
		super.setEditable(editable);
		// In read-only mode mappings cannot be dragged, and updateActions disables the editing
		// actions because each checks isEditable.
		m_pnlMappings.setDraggingFromSourceTableEnabled(editable);
		m_pnlMappings.setDraggingFromTargetTableEnabled(editable);
		updateActions();
	} // end of setEditable() method

	/**
	 * Attempts to quick map each column in the dataset variables table to the
	 * column with the same name in the program variables table.
	 */
	protected void quickMap() {
		// Both lists are built in view order, but each entry carries its model row as its user
		// value. The static quickMap returns indexes into these lists, which are turned back into
		// model rows below.
		List lTargets = new ArrayList();
		for (int iTarget = 0; iTarget < m_tblTarget.getRowCount(); iTarget++) {
			int iRow = m_tblTarget.convertRowIndexToModel(iTarget);
			String sName = (String) m_mdlTarget.getValueAt(iRow,
					m_mdlTarget.getVarNameColumn());
			Integer iModelRow = new Integer(iRow);
			WsQuickMapColumn col = new WsQuickMapColumn(sName, iModelRow);
			lTargets.add(col);
		}
		List lSources = new ArrayList();
		for (int iSource = 0; iSource < m_tblSource.getRowCount(); iSource++) {
			int iRow = m_tblSource.convertRowIndexToModel(iSource);
			String sName = (String) m_mdlSource.getValueAt(iRow,
					m_mdlSource.getVarNameColumn());
			Integer iModelRow = new Integer(iRow);
			WsQuickMapColumn col = new WsQuickMapColumn(sName, iModelRow);
			lSources.add(col);
		}
		List lMappings = quickMap(lSources, lTargets, false);

		// Convert to real rows
		m_pnlMappings.setAutoSelectEnabled(false);
		// Auto-select is off while adding in bulk, so selection is rebuilt once at the end instead
		// of after each mapping.
		int nMappings = lMappings.size();
		for (int iMapping = 0; iMapping < nMappings; iMapping++) {
			WsMapping mapping = (WsMapping) lMappings.get(iMapping);
			WsQuickMapColumn colSource = (WsQuickMapColumn) lSources
					.get(mapping.getSource());
			WsQuickMapColumn colTarget = (WsQuickMapColumn) lTargets
					.get(mapping.getTarget());
			// Example: dataset view row 0 is model row 3 named "SALES", and program view row 2 is
			// model row 5 named "sales". The match comes back as (2, 0) and becomes (5, 3).
			mapping.setSource(((Integer) colSource.getUserValue()).intValue());
			mapping.setTarget(((Integer) colTarget.getUserValue()).intValue());
			// Pairs that already exist are skipped, so running quick map again adds only the new
			// matches.
			if (!m_pnlMappings.mappingExists(mapping)) {
				m_pnlMappings.addMapping(mapping);
			}

		}

		m_pnlMappings.setAutoSelectEnabled(true);
		m_pnlMappings.autoSelectFromMappings();
	} // end of quickMap

	/**
	 * Launches an inline task to plot selected data
	 */
	private void timeSeriesLaunch() {
		// Variables named "date", in any case, and rows with no name are left out of the plot.
		ArrayList varList = new ArrayList();

		int[] aSelectedTargetRows = m_tblTarget
				.getSelectedRowsFromSelectedCells();
		int nSelectedTargetRows = aSelectedTargetRows.length;
		for (int iSelectedTargetRow = 0; iSelectedTargetRow < nSelectedTargetRows; iSelectedTargetRow++) {
			int iTarget = aSelectedTargetRows[iSelectedTargetRow];
			int iRow = m_tblTarget.convertRowIndexToModel(iTarget);
			String sName = (String) m_mdlTarget.getValueAt(iRow,
					m_mdlTarget.getVarNameColumn());
			if (sName != null && !(sName.equalsIgnoreCase("date")))
				varList.add(sName);
		}

		String[] vars = new String[varList.size()];
		for (int i = 0; i < vars.length; i++)
			vars[i] = (String) varList.get(i);

		String dsName = null;
		String idName = null;
		// If the entity details cannot be read, the warning is logged and the task still starts
		// with a null dataset and ID name.
		try {
			dsName = _etsEntity.getInputData();
			idName = _etsEntity.getSymbols().getID();
		} catch (FeEntityDetailsNotFoundException e) {
			dsName = null;
			AbstractSystemManager
					.getInstance()
					.getLogger()
					.log(Level.WARNING, e.getMessage(), e);
		}
		final String fdsName = dsName;

		ResourceManager.getString("Mapping_EvalTitle.fmt.txt", fdsName);
		// Selected rows are view indexes and are converted to model rows above before their names
		// are read.
		final TimeSeriesTask tst = new TimeSeriesTask(
				_etsEntity.getDataModelManager(), dsName, vars,
				null, idName, getSilkStyle(), m_tblTarget);
		tst.setComponent(m_tblSource);

		tst.start();
	}

	/**
	 * Removes all components from the panel.
	 */
	protected void removeComponents() {
		// Exactly one of the expand and collapse buttons is in the panel at a time, chosen by
		// m_bExpanded.
		if (!m_bExpanded)
			remove(m_btnExpand);
		else
			remove(m_btnCollapse);

		remove(m_lblSource);
		remove(m_scrSource);
		remove(m_pnlMappings);
		remove(m_lblTarget);
		remove(m_scrTarget);
		remove(m_quickBtnsPanel);
	} // end removeComponents

	/**
	 * Lays out the panel with both tables, the mappings panel and the side
	 * buttons panel.
	 */
	protected void layoutComponentsNormal() {
		// Labels on Top
		add(m_lblSource, new GridBagConstraints(0, 2, 1, 1, 0.5, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
				new Insets(0, 0, 0, 0), 0, 0));
		// Grid: column 0 program variables, column 1 mappings panel with the expand button above
		// it, column 2 dataset variables, column 3 side buttons. Row 2 holds labels and row 3
		// holds tables. The tables split extra width evenly (0.5 each); the mappings panel gets
		// none.
		add(m_scrSource, new GridBagConstraints(0, 3, 1, 1, 0.5, 1.0,
				GridBagConstraints.CENTER, GridBagConstraints.BOTH,
				new Insets(5, 0, 0, 0), 0, 0));
		add(m_btnExpand, new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0,
				GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(
						0, 5, 0, 0), 0, 0));
		add(m_pnlMappings, new GridBagConstraints(1, 3, 1, 1, 0.0, 1.0,
				GridBagConstraints.CENTER, GridBagConstraints.BOTH,
				new Insets(5, 0, 0, 0), 0, 0));
		add(m_lblTarget, new GridBagConstraints(2, 2, 1, 1, 0.5, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
				new Insets(0, 0, 0, 5), 0, 0));
		add(m_scrTarget, new GridBagConstraints(2, 3, 1, 1, 0.5, 1.0,
				GridBagConstraints.CENTER, GridBagConstraints.BOTH,
				new Insets(5, 0, 0, 0), 0, 0));
		// The side button panel spans both rows (gridheight 2).
		add(m_quickBtnsPanel, new GridBagConstraints(3, 2, 1, 2, 0.0, 0.0,
				GridBagConstraints.CENTER, GridBagConstraints.BOTH,
				new Insets(0, 5, 0, 5), 0, 0));
	} // end layoutComponentsNormal

	/**
	 * Lays out the panel with only the collapse button and the dataset
	 * variables table.
	 */
	protected void layoutComponentsExpanded() {
		// Labels on Top
		add(m_btnCollapse, new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0,
						0, 0, 0), 0, 0));
		// Only the dataset table and collapse button are added, in the same grid cells they use in
		// the normal layout.
		add(m_lblTarget, new GridBagConstraints(2, 2, 1, 1, 0.5, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
				new Insets(0, 0, 0, 0), 0, 0));
		add(m_scrTarget, new GridBagConstraints(2, 3, 1, 1, 0.5, 1.0,
				GridBagConstraints.CENTER, GridBagConstraints.BOTH,
				new Insets(5, 0, 0, 5), 0, 0));
	} // end of layoutComponentsExpanded

	/**
	 * Column name and user value used during quick mapping.
	 */
	private class WsQuickMapColumn {
		private String m_strName;
		private Object m_oUserValue;

		/**
		 * Constructor.
		 * 
		 * @param sName
		 *            Name of column.
		 * @param userValue
		 *            User value (not used by the static quickMap).
		 */
		public WsQuickMapColumn(String sName, Object userValue) {
			m_strName = sName;
			m_oUserValue = userValue;
		}

		/**
		 * @return Name of the column.
		 */
		public String getColumnName() {
			return m_strName;
		}

		/**
		 * @return User value.
		 */
		public Object getUserValue() {
			return m_oUserValue;
		}
	} // end of WsQuickMapColumn

	/**
	 * @param lSourceColumns
	 *            List of WsQuickMapColumn.
	 * @param lTargetColumns
	 *            List of WsQuickMapColumn.
	 * @return List of WsMapping. The source and target within the WsMapping
	 *         objects are indexes into the WsQuickMapColumn lists, not to those
	 *         in Model or View space.
	 */
	protected static List quickMap(List lSourceColumns, List lTargetColumns,
			boolean bAllowMultipleMappings) {
		// Names are compared ignoring case. For each target, sources are scanned in list order.
		// Without multiple mappings only the first matching source is taken per target, but one
		// source may still match several targets. Source names must not be null; a null target
		// name matches nothing. Cost is targets times sources.
		List lMappings = new ArrayList();

		int nTargetColumns = lTargetColumns.size();
		int nSourceColumns = lSourceColumns.size();
		for (int iTargetColumn = 0; iTargetColumn < nTargetColumns; iTargetColumn++) {
			WsQuickMapColumn colTarget = (WsQuickMapColumn) lTargetColumns
					.get(iTargetColumn);

			for (int iSourceColumn = 0; iSourceColumn < nSourceColumns; iSourceColumn++) {
				WsQuickMapColumn colSource = (WsQuickMapColumn) lSourceColumns
						.get(iSourceColumn);
				if (colSource.getColumnName().equalsIgnoreCase(
						colTarget.getColumnName())) {
					lMappings.add(new WsMapping(iSourceColumn, iTargetColumn));
					if (!bAllowMultipleMappings)
						break;
				}
			} // end of iSourceColumn loop
		}

		return lMappings;
	} // end of quickMap

	/**
	 * Enables/Disables buttons according to the activation of this workspace
	 * object.
	 * 
	 * @param bActive
	 *            true if activating; false otherwise
	 */
	@Override
	public void updateWorkspaceUIComponents(boolean bActive) {
		super.updateWorkspaceUIComponents(bActive);
		// Only these four actions follow activation; the others keep their own enabled state.
		m_actNewMapping.setActive(bActive);
		m_actCommonDelete.setActive(bActive);
		m_actSelectAll.setActive(bActive);
		m_actQuickMap.setActive(bActive);
	} // end of updateWorkspaceUIComponents

	/**
	 * Updates the state of all of the actions. To prevent updates, set
	 * m_bIgnoreActionUpdates to true.
	 */
	protected void updateActions() {
		// Callers that change many mappings or selections at once set the flag first and make one
		// call at the end.
		if (m_bIgnoreActionUpdates)
			return;

		boolean bEditable = isEditable();
		boolean bFirst = false; // Is first target row selected?
		boolean bLast = false; // Is last target row selected?
		boolean bNoMappings = true; // True unless we found an existing mapping
									// pair

		int[] aSelectedSourceRows = m_tblSource
				.getSelectedRowsFromSelectedCells();
		int[] aSelectedTargetRows = m_tblTarget
				.getSelectedRowsFromSelectedCells();
		int nSelectedSourceRows = aSelectedSourceRows.length;
		int nSelectedTargetRows = aSelectedTargetRows.length;
		int nTargetRows = m_mdlTarget.getRowCount();
		int nSourceRows = m_tblSource.getRowCount();

		// See if the selected target row was the first or last.
		int iSelectedTargetRow;
		for (iSelectedTargetRow = 0; iSelectedTargetRow < nSelectedTargetRows; iSelectedTargetRow++) {
			int iTarget = aSelectedTargetRows[iSelectedTargetRow];
			if (iTarget == 0)
				bFirst = true;
			if (iTarget == nTargetRows - 1)
				bLast = true;
			if (bFirst && bLast)
				break;
		}

		// bNoMappings is false iff a mapping already exists between this source
		// and target column.
		if (nSelectedTargetRows == 1) {
			// These convert the arrays in place, so from here on both hold model row indexes, the
			// same space the mappings panel uses.
			m_tblSource.convertRowIndexesToModel(aSelectedSourceRows);
			m_tblTarget.convertRowIndexesToModel(aSelectedTargetRows);
			// Only the source is varied. bNoMappings becomes false as soon as any selected program
			// variable is already mapped to the one selected dataset row.
			WsMapping map = new WsMapping(0, aSelectedTargetRows[0]);
			for (int iSelectedSourceRow = 0; iSelectedSourceRow < nSelectedSourceRows; iSelectedSourceRow++) {
				map.setSource(aSelectedSourceRows[iSelectedSourceRow]);
				if (m_pnlMappings.mappingExists(map)) {
					bNoMappings = false;
					break;
				}
			}
		}
		// Check to see if we have selected mappings
		int nMappings = m_pnlMappings.getMappingsCount();
		int nSelectedMappings = m_pnlMappings.getSelectedMappings().size();

		boolean targetMapped = false;
		for (int i = 0; i < nMappings; i++) {
			if (nSelectedTargetRows == 1
					&& ((WsMapping) m_pnlMappings.getMappings().get(i)).getTarget() == aSelectedTargetRows[0]) {
				targetMapped = true;
			}
		}

		// Determine if we should enable the new mapping action
		boolean bNewMapping = !targetMapped
				&& (m_bMultipleSourceColumnsEnabled ? nSelectedSourceRows >= 1
						: nSelectedSourceRows == 1);

		// m_bMultipleSourceColumnsEnabled is only ever false here, so a new mapping needs exactly
		// one program variable and exactly one dataset row, and that pair must not exist yet.
		m_actNewMapping.setEnabled(bEditable && bNewMapping
				&& nSelectedTargetRows == 1 && bNoMappings);

		m_actDeleteMappings.setEnabled(bEditable && nSelectedMappings > 0);

		m_btnTimeSeries.setEnabled(bEditable && nSelectedTargetRows >= 1);

		// The shared delete action follows the delete mappings action, so both are enabled
		// together.
		m_actCommonDelete.setEnabled(m_actDeleteMappings.isEnabled());
		m_actSelectAll.setEnabled(bEditable && nMappings >= 1);
		m_actQuickMap.setEnabled(bEditable && nSourceRows > 0);

	} // end of updateActions

	// ////////////////////////////////////////////////////////////////
	// Handles listener and WsAbstractAction callbacks
	// ////////////////////////////////////////////////////////////////

	/**
	 * Updates the state of various actions when the table selection changes.
	 */
	private class cTableSelectionListener implements ListSelectionListener {
		@Override
		public void valueChanged(ListSelectionEvent e) {
			updateActions();
		}
	} // end of cTableSelectionListener

	/**
	 * Plots the selected dataset variables as time series.
	 */
	private class cTimeSeriesAction extends WsAbstractAction {
		/** Constructor */
		public cTimeSeriesAction() {
			super(bundle,
					"FitMappingTab.TimeSeries.txt",
					"FitMappingTab.TimeSeries.action.key",
					"FitMappingTab.TimeSeries.ToolTip.txt",
					true,
					"FitMappingTab.TimeSeries.image");
			setHidable(true);
		}

		/**
		 * Launches the time series plot of the selected dataset variables.
		 * 
		 * @param e
		 *            Action event.
		 */
		public void actionPerformed(ActionEvent e) {
			// The flag suppresses updates from selection events during the launch; one update
			// follows.
			m_bIgnoreActionUpdates = true;
			
			timeSeriesLaunch();

			m_bIgnoreActionUpdates = false;
			updateActions();
		}
	}

	public class MappingModelListener implements WsObjectListModelListener {
		/**
		 * Second listener on the mappings model: it writes the current mappings back to the entity
		 * after every add or remove. Nothing is written unless the tab is marked as changed,
		 * because moveDataToStore returns early.
		 */
		@Override
		public void objectAdded(WsObjectListModelEvent e) {
			try {
				moveDataToStore();
			} catch (Exception e1) {
				e1.printStackTrace();
			}
		}

		@Override
		public void objectRemoved(WsObjectListModelEvent e) {
			try {
				moveDataToStore();
			} catch (Exception e1) {
				e1.printStackTrace();
			}
		}
	}
	
	public SilkStyle getSilkStyle() {
		// Created once and reused for every plot launched from this tab.
		if (_silkStyle == null) {
			_silkStyle = new SilkStyle() {
				@Override
				public String getDefaultSilkStyle() {
					return ResourceManager.getString("CommonSilkStyle.txt");
				}

				@Override
				public void setSilkStyle(BaseElementComponent bec) {
					SILKGlobal global = SILKGlobal.getInstance();
					StyleCollection sc = (StyleCollection) global
							.getPropertyValue(48);
					Style myStyle = null;

					myStyle = sc.getStyle(getDefaultSilkStyle());
					// When the named style is missing, a warning is logged and the component keeps
					// its current style.
					if (myStyle == null) {
						AbstractSystemManager
								.getInstance()
								.getLogger()
								.log(Level.WARNING,
										ResourceManager
												.getString("FCmp.SilkStyleNotFound.fmt.txt",
														getDefaultSilkStyle()));
					} else {
						// The found style also becomes the collection's current style, not only
						// this component's.
						sc.setCurrentStyle(myStyle);
						bec.setStyle(myStyle);
					}
				}
			};
		}
		return _silkStyle;
	}

	/**
	 * Selects all mappings.
	 */
	private class cSelectAllAction extends WsAbstractAction {
		/**
		 * Constructor
		 */
		public cSelectAllAction() {
			super(bundle, "FitMappingTab.SelectAll.txt",
					"FitMappingTab.SelectAll.action.key",
					"FitMappingTab.SelectAll.ToolTip.txt", false, null);
		}

		/**
		 * @param e
		 *            Event.
		 */
		public void actionPerformed(ActionEvent e) {
			try {
				m_bIgnoreActionUpdates = true;
				// The finally block restores auto-select and action updates even if selection
				// fails.
				m_pnlMappings.setAutoSelectEnabled(false);
				m_pnlMappings.selectAllMappings();
			} finally {
				m_pnlMappings.setAutoSelectEnabled(true);
				m_pnlMappings.autoSelectFromMappings();
				m_bIgnoreActionUpdates = false;
				updateActions();
			}
		}
	} // end of cSelectAllAction

	/**
	 * Maps columns with matching names.
	 */
	private class cQuickMapAction extends WsAbstractAction {
		/**
		 * Constructor
		 */
		public cQuickMapAction() {
			super(bundle, "FitMappingTab.QuickMap.txt",
					"FitMappingTab.QuickMap.action.key",
					"FitMappingTab.QuickMap.ToolTip.txt", true,
					"FitMappingTab.QuickMap.image");
			setHidable(true);
		}

		/**
		 * @param e
		 *            Event.
		 */
		public void actionPerformed(ActionEvent e) {
			// Suppresses an update for every mapping added by quick map; one update follows.
			m_bIgnoreActionUpdates = true;
			quickMap();
			m_bIgnoreActionUpdates = false;
			updateActions();
		}
	} // end of cQuickMapAction

	/**
	 * Delegates to the delete mappings action when it is enabled.
	 */
	private class cCommonDeleteAction extends WsAbstractAction {
		/**
		 * Constructor
		 */
		public cCommonDeleteAction() {
			super();
		}

		/**
		 * @param e
		 *            Event.
		 */
		public void actionPerformed(ActionEvent e) {
			// Delegation happens only when enabled, so the shared delete obeys the same rules as
			// the delete mappings action.
			if (m_actDeleteMappings.isEnabled()) {
				m_actDeleteMappings.actionPerformed(e);
			}
		}
	} // end of cCommonDeleteAction

	/**
	 * Deletes the selected mappings.
	 */
	private class cDeleteMappingsAction extends WsAbstractAction {
		/**
		 * Constructor
		 */
		public cDeleteMappingsAction() {
			super(bundle,
					"FitMappingTab.DeleteMappings.txt",
					"FitMappingTab.DeleteMappings.action.key",
					"FitMappingTab.DeleteMappings.ToolTip.txt",
					true,
					"FitMappingTab.DeleteMappings.image");
		}

		/**
		 * @param e
		 *            Event.
		 */
		public void actionPerformed(ActionEvent e) {
			m_bIgnoreActionUpdates = true;
			m_pnlMappings.setAutoSelectEnabled(false);
			try {
				List lMappings = m_pnlMappings.getSelectedMappings();
				m_pnlMappings.removeMappings(lMappings);
			} finally {
				// The finally block restores auto-select and action updates even if removal
				// throws.
				m_pnlMappings.setAutoSelectEnabled(true);
				m_pnlMappings.autoSelectFromMappings();
				m_bIgnoreActionUpdates = false;
				updateActions();
			}
		}
	} // end of cDeleteMappingsAction

	/**
	 * Removes all mappings.
	 */
	private class cClearAllMappingsAction extends WsAbstractAction {
		/**
		 * Constructor
		 */
		public cClearAllMappingsAction() {
			super(bundle, "FitMappingTab.ClearAllMappings.txt",
					"FitMappingTab.ClearAllMappings.action.key",
					"FitMappingTab.ClearAllMappings.ToolTip.txt", true,
					"FitMappingTab.ClearAllMappings.image");
		}

		/**
		 * @param e
		 *            Event.
		 */
		public void actionPerformed(ActionEvent e) {
			m_bIgnoreActionUpdates = true;
			m_pnlMappings.setAutoSelectEnabled(false);
			try {
				// Each removal also reaches the model listeners, which mark the tab changed and
				// write to the entity.
				m_pnlMappings.removeAllMappings();
			} finally {
				m_pnlMappings.setAutoSelectEnabled(true);
				m_pnlMappings.autoSelectFromMappings();
				m_bIgnoreActionUpdates = false;
				updateActions();
			}
		}
	} // end of cClearAllMappingsAction

	/**
	 * Maps the selected program variables to the selected dataset variable.
	 */
	private class cNewMappingAction extends WsAbstractAction {
		/**
		 * Constructor
		 */
		public cNewMappingAction() {
			super(bundle, "FitMappingTab.NewMapping.txt",
					"FitMappingTab.NewMapping.action.key",
					"FitMappingTab.NewMapping.ToolTip.txt", true,
					"FitMappingTab.NewMapping.image");
			setHidable(true);
		}

		/**
		 * @param e
		 *            Event.
		 */
		public void actionPerformed(ActionEvent e) {
			int[] aSourceRows = m_tblSource.getSelectedRowsFromSelectedCells();
			int[] aTargetRows = m_tblTarget.getSelectedRowsFromSelectedCells();

			// With no dataset row selected nothing happens. Only the first selected dataset row is
			// used. Each selected program variable is mapped to it unless that pair already
			// exists. A second mapping to the same row is then rejected by cMappingsModelListener.
			if (aTargetRows.length == 0)
				return;
			int iTargetModelRow = m_tblTarget
					.convertRowIndexToModel(aTargetRows[0]);

			int nSourceRows = aSourceRows.length;
			for (int iSourceRow = 0; iSourceRow < nSourceRows; iSourceRow++) {
				int iSourceModelRow = m_tblSource
						.convertRowIndexToModel(aSourceRows[iSourceRow]);
				if (!m_pnlMappings.mappingExists(iSourceModelRow,
						iTargetModelRow)) {
					m_pnlMappings.addMapping(iSourceModelRow, iTargetModelRow);

					m_pnlMappings.selectMapping(iSourceModelRow,
							iTargetModelRow);
				}
			}
		}
	} // end of cNewMappingAction

	/**
	 * Switches to the expanded layout.
	 */
	private class cExpandAction extends WsAbstractAction {
		/**
		 * Constructor
		 */
		public cExpandAction() {
			super(bundle, "FitMappingTab.Expand.txt",
					"FitMappingTab.Expand.action.key",
					"FitMappingTab.Expand.ToolTip.txt", true,
					"FitMappingTab.Expand.image");
		}

		/**
		 * Clears the selections and hides the program variables table, the
		 * mappings panel and the side buttons, leaving the dataset variables
		 * table.
		 * 
		 * @param e
		 *            Event.
		 */
		public void actionPerformed(ActionEvent e) {
			// Selection is cleared before the program table is hidden, so updateActions sees
			// nothing selected there.
			m_tblSource.clearSelection();
			m_pnlMappings.deselectAllMappings();
			// removeComponents decides which of the expand and collapse buttons to remove from the
			// current m_bExpanded. It must run before the flag changes.
			removeComponents();
			m_bExpanded = true;
			updateActions();
			layoutComponentsExpanded();
			revalidate();
			repaint();
		}
	} // end of cExpandAction

	/**
	 * Switches back to the normal layout.
	 */
	private class cCollapseAction extends WsAbstractAction {
		/**
		 * Constructor
		 */
		public cCollapseAction() {
			super(bundle, "FitMappingTab.Collapse.txt",
					"FitMappingTab.Collapse.action.key",
					"FitMappingTab.Collapse.ToolTip.txt", true,
					"FitMappingTab.Collapse.image");
		}

		/**
		 * Re-shows the components that were hidden when the panel was
		 * expanded.
		 * 
		 * @param e
		 *            Event.
		 */
		public void actionPerformed(ActionEvent e) {
			// Runs while m_bExpanded is still true, so the collapse button is the one removed.
			// Removing the program table, mappings panel and side buttons, which are not in the
			// expanded layout, has no effect.
			removeComponents();
			m_bExpanded = false;
			updateActions();
			layoutComponentsNormal();
			revalidate();
			repaint();
		}
	} // end of cCollapseAction

	/**
	 * Updates the actions when the mapping selection changes.
	 */
	private class cMappingsSelectionListener implements
			WsObjectSelectionListener {
		public void objectChangedSelection(WsObjectSelectionEvent e) {
			updateActions();
		}
	} // end of cMappingsSelectionListener

	/**
	 * Tracks added and removed mappings.
	 */
	private class cMappingsModelListener implements WsObjectListModelListener {
		/**
		 * Selects the supplied mapping. Multiple mappings to the same target
		 * row will NOT be allowed.
		 * 
		 * @param e
		 *            Event.
		 */
		public void objectAdded(WsObjectListModelEvent e) {
			// Ignore mappings added while dragging or while not listening
			if (m_pnlMappings.isDragging())
				return;

			// moveDataToView turns listening off while it rebuilds the mappings, so loaded
			// mappings neither mark the tab as changed nor get selected here.
			if (!isListeningForChanges())
				return;

			WsMapping map = (WsMapping) e.getObject();
			int iTarget = map.getTarget();

			int nMappings = m_pnlMappings.findMappingsForRow(iTarget, false)
					.size();

			// The count includes the mapping just added, so 1 means it is the only mapping to this
			// dataset row and is accepted, while 2 or more means a second program variable was
			// dropped onto the same row and the new mapping is rejected.
			if (nMappings <= 1) {
				setDataChanged(true);
				m_pnlMappings.selectMapping(map);
			} else {
				MessageUtil
						.displayMessage(
								bundle.getString("FitMappingTab.MultipleMappingsError.txt"),
								JOptionPane.ERROR_MESSAGE);
				final WsMapping mapFinal = map;
				Runnable run = new Runnable() {
					public void run() {
						m_pnlMappings.removeMapping(mapFinal);
					}
				};

				// The rejected mapping is removed through invokeLater, so the removal runs after
				// this add notification has finished rather than inside it.
				SwingUtilities.invokeLater(run);
			}
		} // end of objectAdded

		/**
		 * Marks data as changed to force a save should we navigate away
		 * 
		 * @param e
		 *            Event
		 */
		public void objectRemoved(WsObjectListModelEvent e) {
			if (m_pnlMappings.isDragging())
				return;

			// Drag-time removals are ignored, as in objectAdded.
			if (isListeningForChanges())
				setDataChanged(true);
		} // end of objectRemoved
	} // end of cMappingsModelListener

	/**
	 * Popup menu for the dataset variables table.
	 */
	private class cMappingsPanelTargetTablePopupMenuRequestListener implements
			WsPopupMenuRequestListener {
		/**
		 * @param e
		 *            Event.
		 */
		public void popupMenuRequested(MouseEvent e) {
			JPopupMenu mnuPop = new JPopupMenu();
			mnuPop.add(new JMenuItem(m_actNewMapping));
			mnuPop.add(new JMenuItem(m_actDeleteMappings));
			mnuPop.addSeparator();
			mnuPop.add(new JMenuItem(m_actSelectAll));
			mnuPop.addSeparator();
			mnuPop.add(new JMenuItem(m_actQuickMap));
			mnuPop.show((Component) e.getSource(), e.getX(), e.getY());
		}
	} // end of cMappingsPanelTargetTablePopupMenuRequestListener

	/**
	 * Popup menu for the program variables table.
	 */
	private class cMappingsPanelSourceTablePopupMenuRequestListener implements
			WsPopupMenuRequestListener {
		/**
		 * @param e
		 *            Event.
		 */
		public void popupMenuRequested(MouseEvent e) {
			JPopupMenu mnuPop = new JPopupMenu();
			mnuPop.add(new JMenuItem(m_actNewMapping));
			mnuPop.add(new JMenuItem(m_actDeleteMappings));
			mnuPop.addSeparator();
			mnuPop.add(new JMenuItem(m_actSelectAll));
			mnuPop.addSeparator();
			mnuPop.add(new JMenuItem(m_actQuickMap));
			mnuPop.show((Component) e.getSource(), e.getX(), e.getY());
		}
	} // end of cMappingsPanelSourceTablePopupMenuRequestListener

	/**
	 * Popup menu for the mappings panel.
	 */
	private class cMappingsPanelPopupMenuRequestListener implements
			WsPopupMenuRequestListener {
		/**
		 * @param e
		 *            Event.
		 */
		public void popupMenuRequested(MouseEvent e) {
			JPopupMenu mnuPop = new JPopupMenu();
			mnuPop.add(new JMenuItem(m_actNewMapping));
			mnuPop.add(new JMenuItem(m_actDeleteMappings));
			mnuPop.addSeparator();
			mnuPop.add(new JMenuItem(m_actSelectAll));
			mnuPop.addSeparator();
			mnuPop.add(new JMenuItem(m_actQuickMap));
			mnuPop.show((Component) e.getSource(), e.getX(), e.getY());
		}
	} // end of cMappingsPanelPopupMenuRequestListener

}
