package com.ralnoro.analytics.crm.app.optimize;

import com.ralnoro.analytics.crm.app.AppResources;
import com.ralnoro.analytics.crm.app.commands.ValidateCampaignReferencedScoresCommand;
import com.ralnoro.analytics.crm.app.utils.BaseDialog;
import com.ralnoro.analytics.crm.cm.client.CampaignInterface;
import com.ralnoro.analytics.crm.cm.client.CampaignOptimizeSummaryDO;
import com.ralnoro.analytics.crm.cm.client.OptimizeConfigDO;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;

/**
 * Dialog class which provides a dialog for managing the optimization data for a set of communications.
 */
public class OptimizeCampaignDialog extends BaseDialog
{
		
	private final CampaignInterface _campaign;
	private CampaignOptimizeSummaryDO _optData;
	private OptimizeConfigDO _optConfig; 
	private JComboBox _optimizationMethodComboBox;
	private JLabel _optimizationMethodValueLabel;
	private boolean _readOnly;
	private JTabbedPane _tabPane;
	private OptimizeTreePanel _treePanel;
	private BudgetPanel _budgetPanel;
	private ScoreTablePanel _scorePanel;
	private PrioritiesTablePanel _prioritiesPanel;
	private InclusionsPanel _inclusionsPanel;
	private OptimizeTablePanel _optPanel;
	private boolean _moPrioritizationOptimizationOnly; // to handle Marketing Optimization being turned on/off
	
	/**
	 * Construct a dialog containing scores, budgets, inclusions and optimized results for communications.
	 * 
	 * @param owner The owner frame of this dialog
	 * @param campaign The campaign being optimized
	 * @param optData The campaign optimization data object
	 * @param optConfig The optimization configuration object.
	 * @param readOnly Used to indicate if the dialog should only display the data.
	 * @param moPrioritizationOptimizationOnly true if only priority optimization without scenario is offered
	 */
	public OptimizeCampaignDialog(Frame owner, CampaignInterface campaign, CampaignOptimizeSummaryDO optData, OptimizeConfigDO optConfig, boolean readOnly, boolean moPrioritizationOptimizationOnly) {
		super(owner);
		this._campaign = campaign;
		this._optData = optData;
		this._optConfig = optConfig;
		this._readOnly = readOnly;
		this._moPrioritizationOptimizationOnly = moPrioritizationOptimizationOnly;

		// The title needs a non-null optData.
		setTitle(AppResources.getResource("OptimizeCampaignDialog.title.fmt", new Object[] { _optData.getCampaignName() }));

		initDialog("maug_optimize");
		
		// dataChanged and selectRootNode use the panels and tree assigned in createContentPanel,
		// so they must stay after initDialog.
		dataChanged();
		// With no node selected, the Optimize tab's filter hides every row, so a node is selected
		// on open.
		_treePanel.selectRootNode();
	}

	/**
	 * Saves the panel data into the optimization summary and returns it.
	 * 
	 * @return the updated optimization summary
	 */
	public CampaignOptimizeSummaryDO getUpdatedOptimizeSummary() {
		// Both the scores and priorities panels save regardless of which one is showing. The same
		// optData object is updated in place and returned.
		_budgetPanel.saveData(_optData);
		_scorePanel.saveData(_optData);
		_prioritiesPanel.saveData(_optData);
		_inclusionsPanel.saveData(_optData);
		return _optData;
	}

	/**
	 * @see com.ralnoro.analytics.crm.app.utils.BaseDialog#createContentPanel()
	 */
	@Override
	protected JPanel createContentPanel() {
		JPanel panel = new JPanel(new GridBagLayout());
		GridBagConstraints gc = new GridBagConstraints();

		JPanel optimizationMethodPanel = createOptimizationMethodPanel();
		gc.gridx=0;
		gc.gridy=0;
		gc.gridwidth=2;
		gc.fill=GridBagConstraints.NONE;
		gc.anchor=GridBagConstraints.WEST;
		gc.insets = new Insets(0, 0, 0 , 20);
		panel.add(optimizationMethodPanel, gc);
		
		JLabel campaignLabelLabel = new JLabel(AppResources.getResource("OptimizeCampaignDialog.campaign.control.label"));
		
		gc.gridx = 0;
		gc.gridy++;
		// The constraints object is reused, so the weightx of 1 set here also applies to the tree.
		// The tabbed panel then inherits gridy, weighty=1, fill=BOTH and gridwidth=1 from the
		// tree's settings.
		gc.weightx=1;
		gc.gridwidth=2;
		gc.anchor=GridBagConstraints.WEST;
		gc.insets = new Insets(12, 0, 2, 5);
		panel.add(campaignLabelLabel, gc);

		_treePanel = new OptimizeTreePanel(_optData);
		_treePanel.addTreeSelectionListener( new TreeSelectionListener() {
			public void valueChanged(TreeSelectionEvent e) {
				onSelectionChanged();
			}
		} );
		
		// Left column: tree panel
		gc.gridx = 0;
		gc.gridy++;
		gc.weighty=1;
		gc.gridwidth=1;
		gc.fill=GridBagConstraints.BOTH;
		gc.anchor=GridBagConstraints.WEST;
		gc.insets = new Insets(0, 0, 0, 20);
		panel.add(_treePanel, gc);

		// Right column: tabbed panel with fill=BOTH, so tab panes will be filled out
		gc.gridx=1;
		gc.weightx=1;
		gc.insets = new Insets(0, 0, 0, 0);
		panel.add(createTabbedPanel(), gc);
		return panel;
	}


	/**
	 * Field initializers run after super(owner) returns, so these arrays are filled before
	 * initDialog is called in the constructor.
	 */
	private String[] optimizationMethods = {
			AppResources.getResource("OptimizationMethod.analytical.txt"), 
			AppResources.getResource("OptimizationMethod.priorityWithScenario.txt"), 
			AppResources.getResource("OptimizationMethod.priorityWithoutScenario.txt") 
	};

	private String[] optimizationMethodsNoAnalytical = { 
			AppResources.getResource("OptimizationMethod.priorityWithoutScenario.txt")	 
	};
	
	/**
	 * Creates the panel with the optimization method combo box, or a label when read-only.
	 */
	private JPanel createOptimizationMethodPanel() {
		JPanel panel = new JPanel(new GridBagLayout());
		GridBagConstraints gc = new GridBagConstraints();
		
		// Data that is already analytical or priority with scenario keeps the full list, so the
		// stored method can still be shown. getOptimizationMethod must not return null, as equals
		// is called on it.
		if (_moPrioritizationOptimizationOnly && !_optData.getOptimizationMethod().equals("analytical_optimization")
				&& !_optData.getOptimizationMethod().equals("priority_optimization_with_scenario")) {
			_optimizationMethodComboBox = new JComboBox(optimizationMethodsNoAnalytical);
		} else {
			_optimizationMethodComboBox = new JComboBox(optimizationMethods);
		}
		
		if ( _optData.getOptimizationMethod().equals("analytical_optimization") )
			_optimizationMethodComboBox.setSelectedItem(optimizationMethods[0]);
		else if ( _optData.getOptimizationMethod().equals("priority_optimization_with_scenario") )
			_optimizationMethodComboBox.setSelectedItem(optimizationMethods[1]);
		else
			_optimizationMethodComboBox.setSelectedItem(optimizationMethods[2]);
		
		// Registered only after the initial setSelectedItem, so building the combo does not call
		// setOptimizationMethod. That call would fail here, because createTabbedPanel has not yet
		// assigned _tabPane.
		_optimizationMethodComboBox.addActionListener( new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				setOptimizationMethod();
			}
		});
		
		_optimizationMethodValueLabel= new JLabel();
		if ( _readOnly ) {
			_optimizationMethodValueLabel.setVisible(true);
			_optimizationMethodComboBox.setVisible(false);
		}
		else {
			_optimizationMethodComboBox.setVisible(true);
			_optimizationMethodValueLabel.setVisible(false);
		}
		
		JLabel optimizationMethodLabel= new JLabel (AppResources.getResource("OptimizeCampaignDialog.optimizationMethod.txt"));
		
		gc.gridx = 0;
		gc.gridy = 0;
		gc.weightx = 0;
		gc.anchor=GridBagConstraints.WEST;
		gc.insets = new Insets(0, 0, 12, 5);
		panel.add(optimizationMethodLabel, gc);

		gc.gridx = 1;
		gc.weightx = 1;
		gc.insets = new Insets(0, 0, 12,0);
		panel.add(_optimizationMethodComboBox, gc);
		// Same grid cell as the combo box; only one of the two is visible, depending on _readOnly.
		panel.add(_optimizationMethodValueLabel,gc);

		return panel;
	}	
	
	/**
	 * Tab 1 always holds whichever of the scores or priorities panels matches the method. Adding a
	 * component that is already a tab moves it, and removing one that is absent does nothing, so
	 * re-selecting the same method leaves four tabs.
	 */
	private void setOptimizationMethod() {
		// Swapping tab 1 can change the selected tab. The index is restored afterwards, and it
		// stays valid because the tab count is back to four.
		int selectedTabIndex=_tabPane.getSelectedIndex();
		
		// Items are matched by string equality against optimizationMethods, whose order
		// (analytical, with scenario, without scenario) must match the method keys used here, in
		// dataChanged and in createOptimizationMethodPanel.
		if ( _optimizationMethodComboBox.getSelectedItem().equals(optimizationMethods[0]) ) {
			_optData.setOptimizationMethod("analytical_optimization");
			_tabPane.add(_scorePanel, AppResources.getResource("OptimizeCampaignDialog.scoresTab.txt"), 1);
			_tabPane.remove(_prioritiesPanel);
		}
		else if ( _optimizationMethodComboBox.getSelectedItem().equals(optimizationMethods[1]) ) {
			_optData.setOptimizationMethod("priority_optimization_with_scenario");
			_tabPane.remove(_scorePanel);
			_tabPane.add(_prioritiesPanel, AppResources.getResource("OptimizeCampaignDialog.prioritiesTab.txt"), 1);
		}
		else {
			_optData.setOptimizationMethod("priority_optimization_without_scenario");
			_tabPane.remove(_scorePanel);
			_tabPane.add(_prioritiesPanel, AppResources.getResource("OptimizeCampaignDialog.prioritiesTab.txt"), 1);
		}
		_tabPane.setSelectedIndex(selectedTabIndex);
		
		dataChanged();
	}
	
	/*
	 * Only one of the scores and priorities panels is shown as the second tab, depending on the
	 * optimization method.
	 */
	private JComponent createTabbedPanel() {
		_tabPane = new JTabbedPane();
		_tabPane.setPreferredSize(new Dimension(600, 300));
		_tabPane.add(AppResources.getResource("OptimizeCampaignDialog.budgetTab.txt"), createBudgetPanel());

		// Both panels are always built so setOptimizationMethod can swap them without recreating
		// them. dataChanged and onSelectionChanged also refresh both.
		createScorePanel();
		createPrioritiesPanel();
		if ( _optData.getOptimizationMethod().equals("analytical_optimization") )
			_tabPane.add(AppResources.getResource("OptimizeCampaignDialog.scoresTab.txt"), _scorePanel);
		else
			_tabPane.add(AppResources.getResource("OptimizeCampaignDialog.prioritiesTab.txt"), _prioritiesPanel);
		
		// Tab order is budget, scores or priorities, inclusions, optimize. setOptimizationMethod
		// depends on the middle panel sitting at index 1.
		_tabPane.add(AppResources.getResource("OptimizeCampaignDialog.inclusionsTab.txt"), createInclusionsPanel());
		_tabPane.add(AppResources.getResource("OptimizeCampaignDialog.optimizeTab.txt"), createOptimizePanel());
		return _tabPane;
	}

	/**
	 * Creates the panel containing budget fields.
	 */
	private JPanel createBudgetPanel() {
		_budgetPanel = new BudgetPanel(true, _readOnly);
		_budgetPanel.setBorder(BorderFactory.createEmptyBorder(11,11,11,11));
		return _budgetPanel;
	}
	
	/**
	 * Creates the panel that contains the Score list table. 
	 */
	private JPanel createScorePanel() {
		_scorePanel = new ScoreTablePanel(_optConfig.getScoreColumnNames(), true, _readOnly);
		_scorePanel.setBorder(BorderFactory.createEmptyBorder(11,11,11,11));
		return _scorePanel;
	}
	
	/**
	 * Creates the panel that contains the Priorities list table. 
	 */
	private JPanel createPrioritiesPanel() {
		_prioritiesPanel = new PrioritiesTablePanel(true, _readOnly);
		_prioritiesPanel.setBorder(BorderFactory.createEmptyBorder(11,11,11,11));
		return _prioritiesPanel;
	}
	
	/**
	 * create the panel that contains the inclusion list table.
	 */
	private JPanel createInclusionsPanel() {
		_inclusionsPanel = new InclusionsPanel(true, _readOnly);
		_inclusionsPanel.setBorder(BorderFactory.createEmptyBorder(11,11,11,11));
		return _inclusionsPanel;
	}
	
	/*
	 * creates the panel that contains the list of cells in the communications (this is the Optimize tab).
	 */
	private JPanel createOptimizePanel() {
		// hide the optimize button and last-run labels
		_optPanel = new OptimizeTablePanel(true);
		_optPanel.setBorder(BorderFactory.createEmptyBorder(11,11,11,11));
		_optPanel.setOptimizeButtonVisible(false);
		_optPanel.setLastRunVisible(false);
		return _optPanel;
	}
	
	/**
	 * Refreshes all panels and the optimization method label from the current optimization data.
	 */
	private void dataChanged() {
		_optPanel.refreshData(_optData);
		_scorePanel.refreshData(_optData);
		_prioritiesPanel.refreshData(_optData);
		_inclusionsPanel.refreshData(_optData);
		_budgetPanel.refreshData(_optData, _treePanel.getSelectedNode());
		
		if ( _optData.getOptimizationMethod().equals("analytical_optimization") )
			_optimizationMethodValueLabel.setText(AppResources.getResource("OptimizationMethod.analytical.txt"));
		else if (  _optData.getOptimizationMethod().equals("priority_optimization_with_scenario") )
			_optimizationMethodValueLabel.setText(AppResources.getResource("OptimizationMethod.priorityWithScenario.txt"));
		else 
			_optimizationMethodValueLabel.setText(AppResources.getResource("OptimizationMethod.priorityWithoutScenario.txt"));
		
		updateControlStates();
	}
	
	/*
	 * Called when the user clicks on a node in the tree view. Filters the panels on all tabs to
	 * show the data for the specified node.
	 */
	private void onSelectionChanged() {
		// node may be null; every panel's setFilter receives it as is.
		OptimizeTreeNode node = _treePanel.getSelectedNode();
		_scorePanel.setFilter(node);
		_prioritiesPanel.setFilter(node);
		_inclusionsPanel.setFilter(node);
		_optPanel.setFilter(node);
		_budgetPanel.setFilter(node);
	}
	
	@Override
	protected void handleOKClicked() {
		// Nothing is saved or closed here directly; the command is given this dialog.
		ValidateCampaignReferencedScoresCommand refreshCmd = new ValidateCampaignReferencedScoresCommand(); 
		refreshCmd.execute(this);
	}
	
	public CampaignInterface getCampaign() {
		return _campaign;
	}
	
}
