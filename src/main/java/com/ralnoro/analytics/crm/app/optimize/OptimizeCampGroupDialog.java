/*
 * Lets a user edit the optimization settings of one campaign group, held in an OptimizeSummaryDO,
 * and start validation, a calculated-item update or an optimization run through command objects
 * that receive this dialog. The constructor stores the data objects and then relies on initDialog
 * having built the panels through createContentPanel, because it uses _customDetailsPanel,
 * _treePanel and the other panel fields right afterwards. dataChanged pushes _optData into every
 * tab panel, tree selection narrows every panel through setFilter, and getUpdatedOptimizeSummary
 * pulls each panel's edits back into the same object. Changing the method combo writes the method
 * into _optData and swaps the scores or priorities tab at index 1.
 */
package com.ralnoro.analytics.crm.app.optimize;

import com.ralnoro.analytics.crm.app.AppResources;
import com.ralnoro.analytics.crm.app.commands.RunOptimizationCommand;
import com.ralnoro.analytics.crm.app.commands.UpdateGroupReferencedCalcItemsCommand;
import com.ralnoro.analytics.crm.app.commands.ValidateOptimizeCommand;
import com.ralnoro.analytics.crm.app.utils.BaseDialog;
import com.ralnoro.analytics.crm.app.utils.Message;
import com.ralnoro.analytics.crm.cm.client.CampaignGroupInterface;
import com.ralnoro.analytics.crm.cm.client.FieldInfoDO;
import com.ralnoro.analytics.crm.cm.client.OptimizeConfigDO;
import com.ralnoro.analytics.crm.cm.client.OptimizeSummaryDO;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;

/**
 * This dialog allows a user to edit the optimization settings of a campaign group.
 */
public class OptimizeCampGroupDialog extends BaseDialog
{
    // data objects used by all panels
    private OptimizeSummaryDO _optData;
    /**
     * Read only when the score panel is built, to supply its column names.
     */
    private OptimizeConfigDO _optConfig;
	/**
	 * Its items are display strings from optimizationMethods, so code matches the selection to a
	 * method by comparing those strings with equals.
	 */
	private JComboBox _optimizationMethodComboBox;
	/**
	 * Shares the combo's grid cell; dataChanged shows this read-only text instead of the combo
	 * once the summary reports an MO method other than prioritization without scenario.
	 */
	private JLabel _optimizationMethodValueLabel;
    private CampaignGroupInterface _campGroup;

    // top panel controls
    private JComboBox _statusCombo;
    /**
     * Shares the status combo's grid cell and replaces it when the selected method is
     * prioritization without scenario, where the status is always ready.
     */
    private JLabel _readyToOptimizeLabel;
    private JLabel _scenarioLabel;
    private JLabel _scenarioField;
    
    // center panel controls
    private JTabbedPane _tabPane;
    private OptimizeTreePanel _treePanel;
    private BudgetPanel _budgetPanel;
    private ScoreTablePanel _scorePanel;
    private PrioritiesTablePanel _prioritiesPanel;
    private InclusionsPanel _inclusionsPanel;
    private CustomDetailsPanel _customDetailsPanel;
    private ContactsPanel _contactsPanel;
    private OptimizeTablePanel _optPanel;
    
    /**
     * When true, the combo lists only prioritization without scenario, unless the summary already
     * holds analytical or with-scenario.
     */
    private boolean _moPrioritizationOptimizationOnly;
    
    /**
     * Passed unchanged to CustomDetailsPanel when the custom details tab is built.
     */
    private Map<String, Map<String, List<FieldInfoDO>>> _availableCustomDetailsMap;
    
    /**
     * Items of the status combo. JComboBox changes its selection only when a listed item equals
     * the object passed in, so the fresh StatusData made in dataChanged must compare equal to one
     * of these.
     */
    private static final Object[] AVAILABLE_STATUSES = 
    {
        new StatusData("optimizeNotReady"),
        new StatusData("optimizeReady")
    };
    

    /**
     * Creates a new OptimizeCampGroupDialog with the specified data objects.
     * 
     * @param owner         the parent Frame of this dialog
     * @param optData       the OptimizeSummaryDO shown and edited by this dialog.
     * @param optConfig     the configuration that supplies the score column names.
     * @param campGroup     the CampaignGroupInterface object that this dialog is editing.
     * @param moPrioritizationOptimizationOnly  true if this is a Multi-Offer subgroup and the
     *                                          only allowed optimization method is prioritization
     *                                          without scenario
     * @param availableCustomDetailsMap  the custom details offered on the custom details tab
     */
    public OptimizeCampGroupDialog(
    		Frame                                     owner, 
    		OptimizeSummaryDO                         optData, 
    		OptimizeConfigDO                          optConfig,
    		CampaignGroupInterface                    campGroup,
    		boolean                                   moPrioritizationOptimizationOnly,
    		Map<String, Map<String, List<FieldInfoDO>>> availableCustomDetailsMap)
    {
        super(owner);
        
        _optData  = optData;
        _optConfig = optConfig;
        _campGroup = campGroup;
		_moPrioritizationOptimizationOnly = moPrioritizationOptimizationOnly;
        _availableCustomDetailsMap = availableCustomDetailsMap;
        
        // The group name fills the title pattern, so campGroup must be non-null here.
        this.setTitle(AppResources.getResource("OptimizeCampGroupDialog.title.fmt", new Object[] { _campGroup.getName() }));
        initDialog("maug_optimize_camp_group");

        // The custom details panel gets its data only here; dataChanged and refreshData do not
        // reload it.
        _customDetailsPanel.initData(_optData);
        // Loads the status, scenario name and all other panels from the summary.
        this.dataChanged();
        // Selecting the root fires the tree listener, so every panel starts filtered to the whole
        // group.
        _treePanel.selectRootNode();
    }
    
    /**
     * Obtains the updated OptimizeSummaryDO.
     * @return the OptimizeSummaryDO with the values entered in this dialog
     */
    public OptimizeSummaryDO getUpdatedOptimizeSummary()
    {
        // The status lives only in the controls until this call, so it is written into the summary
        // first.
        _optData.setOptimizeStatus(this.getCurrentStatus());
        
        // Each panel writes its edits into the same summary object, which is returned as is; the
        // tree and the optimize panel save nothing.
        _customDetailsPanel.saveData(_optData);
        _budgetPanel.saveData(_optData);
        _scorePanel.saveData(_optData);
        _prioritiesPanel.saveData(_optData);
        _inclusionsPanel.saveData(_optData);
        _contactsPanel.saveData(_optData);

        return _optData;
    }
    
    /**
     * Refreshes all data within this dialog.
     */
    public void refreshData(OptimizeSummaryDO optData)
    {
        // Later calls to getUpdatedOptimizeSummary write into this new object rather than the one
        // given to the constructor.
        _optData = optData;
        dataChanged();
    }
    
    /**
     * Returns the CampaignGroupInterface object that this dialog is editing.
     */
    public CampaignGroupInterface getCampaignGroup() 
    {
    	return _campGroup;
    }
    
    @Override
    protected JPanel createContentPanel()
    {
        JPanel panel = new JPanel(new BorderLayout());
        // The top row of method, status and scenario sits at the north edge; the tree and tabs
        // take all remaining space.
        panel.add(this.createTopPanel(), BorderLayout.NORTH);
        panel.add(this.createCenterPanel(), BorderLayout.CENTER);
        
        return panel;
    }
    
    @Override
    protected void updateControlStates()
    {
    }
    
    @Override
    protected void handleOKClicked()
    {
    	// Only a ready status is validated; any other status refreshes the group's referenced
    	// calculated items instead.
    	if (getCurrentStatus().equals("optimizeReady"))
    	{
	        // validate before saving
	        ValidateOptimizeCommand cmd = new ValidateOptimizeCommand();
	        cmd.execute(this);
    	}
    	else 
    	{
    		UpdateGroupReferencedCalcItemsCommand refreshCmd = new UpdateGroupReferencedCalcItemsCommand();
	        refreshCmd.execute(this);
    	}
    }
    
    //definitions for optimizationMethods
    private String[] optimizationMethods = 
    { 
    	AppResources.getResource("OptimizationMethod.analytical.txt"), 
    	AppResources.getResource("OptimizationMethod.priorityWithScenario.txt"),
    	AppResources.getResource("OptimizationMethod.priorityWithoutScenario.txt")
    };
    //definitions for optimizationMethodsNoAnalytical
    private String[] optimizationMethodsNoAnalytical =
    { 
    	AppResources.getResource("OptimizationMethod.priorityWithoutScenario.txt")
    };
    
    private JPanel createTopPanel()
    {
        JPanel panel = new JPanel(new GridBagLayout());
        GridBagConstraints gc = new GridBagConstraints();

        //optimization method combo box
    	if (_moPrioritizationOptimizationOnly &&
				!_optData.getOptimizationMethod().equals("analytical_optimization") &&
				!_optData.getOptimizationMethod().equals("priority_optimization_with_scenario")) {
    		// The reduced list holds only the entry equal to optimizationMethods[2], so the
    		// comparisons against optimizationMethods below work for either list. An MO subgroup
    		// already set to analytical or priority with scenario still gets the full list.
    		_optimizationMethodComboBox = new JComboBox(optimizationMethodsNoAnalytical);
    	}
		else {
			_optimizationMethodComboBox = new JComboBox(optimizationMethods);
        }
		// Becomes true for analytical and with-scenario methods, and controls whether the scenario
		// label and field show.
		boolean hasScenario = false;
		// Any method string other than the two checked here, including an unknown one, selects the
		// without-scenario entry. getOptimizationMethod must not return null, since equals is
		// called on it.
		if (_optData.getOptimizationMethod().equals("analytical_optimization") ) {
			_optimizationMethodComboBox.setSelectedItem(optimizationMethods[0]);
			hasScenario = true;
		}
		else if (_optData.getOptimizationMethod().equals("priority_optimization_with_scenario")) {
			_optimizationMethodComboBox.setSelectedItem(optimizationMethods[1]);
			hasScenario = true;
		}
		else {
			_optimizationMethodComboBox.setSelectedItem(optimizationMethods[2]);
		}
		// Added after the initial selection so building the combo does not call
		// setOptimizationMethod, which needs _tabPane, and that is created only later in
		// createCenterPanel.
		_optimizationMethodComboBox.addActionListener(new ActionListener() {
			public void actionPerformed(final ActionEvent e) {
				setOptimizationMethod();
			}
        });
        JLabel optimizationMethodLabel = new JLabel(AppResources.getResource("OptimizeCampGroupDialog.optimizationMethod.txt"));
        gc.gridx   = 0;
        gc.gridy   = 0;
        gc.weightx = 0;
        gc.anchor  = GridBagConstraints.WEST;
        gc.insets  = new Insets(0, 0, 12, 5);
        panel.add(optimizationMethodLabel, gc);
        gc.gridx = 1;
        gc.insets = new Insets(0, 0, 12, 0);
        panel.add(_optimizationMethodComboBox, gc);
        
        //optimization method value
        _optimizationMethodValueLabel = new JLabel();
        // Placed in the same cell, column 1 of row 0, as the combo; dataChanged keeps exactly one
        // of the two visible.
        panel.add(_optimizationMethodValueLabel, gc);

        // status label and combo
        JLabel statusLabel = new JLabel(AppResources.getResource("OptimizeCampGroupDialog.optStatus.control.label"));
        gc.gridx   = 0;
        // Moves to row 1 for the status controls.
        gc.gridy++;
        gc.anchor  = GridBagConstraints.WEST;
        gc.insets  = new Insets(0, 0, 12, 5);
        panel.add(statusLabel, gc);
        
        _statusCombo = new JComboBox(AVAILABLE_STATUSES);
        // Fixes the width at 150 pixels while keeping the combo's natural height.
        _statusCombo.setPreferredSize(new Dimension(150, _statusCombo.getPreferredSize().height));
        gc.gridx  = 1;
        gc.insets = new Insets(0, 0, 12, 6);
        panel.add(_statusCombo, gc);
        //(for prioritization without scenario, the status is fixed to ready and shown as a label)
        _readyToOptimizeLabel = new JLabel(AppResources.getResource("OptimizeStatus.optimizeReady.txt"));
        panel.add(_readyToOptimizeLabel, gc);
        // The initial choice between status label and status combo follows the same rule as
        // setOptimizationMethod and getCurrentStatus.
        if (_optimizationMethodComboBox.getSelectedItem().equals(optimizationMethods[2]) ) {
        	_readyToOptimizeLabel.setVisible(true);
			_statusCombo.setVisible(false);
		}
		else {
				_readyToOptimizeLabel.setVisible(false);
			    _statusCombo.setVisible(true);
		}        
		
		// scenario label
		_scenarioLabel = new JLabel(AppResources.getResource("OptimizeCampGroupDialog.scenario.control.label"));
		_scenarioLabel.setVisible(hasScenario);
		gc.gridx  = 2;
		gc.weightx = 0;
		gc.insets = new Insets(0, 12, 12, 5);
		panel.add(_scenarioLabel, gc);
		
		// scenario field
		_scenarioField = new JLabel();
		_scenarioField.setVisible(hasScenario);
		gc.gridx  = 3;
		gc.insets = new Insets(0, 0, 12, 5);
		panel.add(_scenarioField, gc);
		
		// push the controls to the left
		gc.gridx   = 4;
		// The only column with weight, so this empty label absorbs spare width and keeps the
		// controls at the left.
		gc.weightx = 1;
		panel.add(new JLabel(), gc);
        
        return panel;
    }
    
    private JPanel createCenterPanel()
    {
        //
        // create the panel that contains the members tree and the tabs
        //
        
        JPanel panel = new JPanel(new GridBagLayout());
        GridBagConstraints gc = new GridBagConstraints();
        
        // members label
        JLabel membersLabel = new JLabel(
            AppResources.getResource("OptimizeCampGroupDialog.groupMembers.control.label"));
        gc.gridx    = 0;
        // gridy starts as GridBagConstraints.RELATIVE, which is -1, so incrementing it puts the
        // members label in row 0 and the tree in row 1.
        gc.gridy++;
        gc.weightx  = 1; 
        // Spans both columns so the label sits above the tree and the tabs.
        gc.gridwidth = 2;
        gc.anchor   = GridBagConstraints.WEST;
        gc.insets   = new Insets(12, 0, 2, 0);
        panel.add(membersLabel, gc);
        
        // tree
        _treePanel = new OptimizeTreePanel(_optData);
        _treePanel.addTreeSelectionListener(new TreeSelectionListener()
        {
            public void valueChanged(TreeSelectionEvent e)
            {
                onSelectionChanged();
            }
        });
        
        gc.gridy++;
        gc.weightx = 0;
        gc.weighty = 1;
        gc.gridwidth = 1;
        // Tree and tabs both grow vertically; the tree keeps weightx 0, so the tabs take all extra
        // width.
        gc.fill    = GridBagConstraints.BOTH;
        gc.insets  = new Insets(0, 0, 0, 20);
        panel.add(_treePanel, gc);

        // tabbed pane
        gc.gridx = 1;
        gc.weightx = 1;
        gc.insets  = new Insets(0, 0, 0, 0);
        panel.add(createTabbedPanel(), gc);
        
        return panel;
    }
    
    /**
     * Adjust based on optimization method selection
     */
    private void setOptimizationMethod() {
    	// Removing and inserting the tab at index 1 can move the selection, so the current tab
    	// index is restored afterwards.
    	int selectedTabIndex = _tabPane.getSelectedIndex();
    	boolean hasScenario = false;

		if (_optimizationMethodComboBox.getSelectedItem().equals(optimizationMethods[0])) {
			// The method is written into the summary at once so dataChanged and the panels see it.
			// Inserting a tab whose component is already present removes it first, so choosing the
			// current method again just reinserts it at index 1.
			_optData.setOptimizationMethod("analytical_optimization");
			_tabPane.add(_scorePanel, AppResources.getResource("OptimizeCampaignDialog.scoresTab.txt"), 1);
			_tabPane.remove(_prioritiesPanel);
			_readyToOptimizeLabel.setVisible(false);
			_statusCombo.setVisible(true);
			hasScenario = true;
		} else if (_optimizationMethodComboBox.getSelectedItem().equals(optimizationMethods[1])) {
			_optData.setOptimizationMethod("priority_optimization_with_scenario");
			_tabPane.remove(_scorePanel);
			_tabPane.add(_prioritiesPanel, AppResources.getResource("OptimizeCampaignDialog.prioritiesTab.txt"), 1);
			_readyToOptimizeLabel.setVisible(false);
			_statusCombo.setVisible(true);
			hasScenario = true;
		} else {
			// Every entry other than the first two lands here, including the single entry of the
			// reduced list.
			_optData.setOptimizationMethod("priority_optimization_without_scenario");
	    	_tabPane.remove(_scorePanel);
			_tabPane.add(_prioritiesPanel, AppResources.getResource("OptimizeCampaignDialog.prioritiesTab.txt"), 1);
			_readyToOptimizeLabel.setVisible(true);
			_statusCombo.setVisible(false);
		}
    
		_scenarioLabel.setVisible(hasScenario);
		_scenarioField.setVisible(hasScenario);
		// Example: with the inclusions tab at index 2 selected, a switch from scores to priorities
		// removes and reinserts index 1, and index 2 is selected again.
		_tabPane.setSelectedIndex(selectedTabIndex);
		// Refreshes every panel and the read-only method label from the updated summary.
		dataChanged();

	}

/*--- The following summarizes the above logic: -------------------------------------

Optimization Logic   status   scenario name
------------------   ---------------------
-----Analytical----   Ready    Scenario Name
						Not Ready
Prioritization      
 - with scenario			Ready	Scenario Name
						Not Ready
 - without scenario		Ready	
-----------------------------------------------------------------------------------*/
 

    
    private JComponent createTabbedPanel()
    {
        // tabbed pane
        _tabPane = new JTabbedPane();
        _tabPane.setPreferredSize(new Dimension(600, 300));
    
        // budget
        _tabPane.add(AppResources.getResource("OptimizeCampGroupDialog.budgetTab.txt"), createBudgetPanel());
            
        // scores or priority
        this.createScorePanel();
        // Both panels are always created, because dataChanged, onSelectionChanged and
        // getUpdatedOptimizeSummary use both; only one is added, after budget, so it is tab 1.
        this.createPrioritiesPanel();
        if (_optData.getOptimizationMethod().equals("analytical_optimization"))
        	_tabPane.add(AppResources.getResource("OptimizeCampaignDialog.scoresTab.txt"), _scorePanel);
    	else
    		_tabPane.add(AppResources.getResource("OptimizeCampaignDialog.prioritiesTab.txt"), _prioritiesPanel);
    	
        // inclusions
        _tabPane.add(AppResources.getResource("OptimizeCampGroupDialog.inclusionsTab.txt"), createInclusionsPanel());

        // contacts
        _tabPane.add(AppResources.getResource("OptimizeCampGroupDialog.contactsTab.txt"), createContactsPanel());

        // custom details
        _tabPane.add(AppResources.getResource("OptimizeCampGroupDialog.customDetailsTab.txt"), createCustomDetailsPanel());

        // optimize
        _tabPane.add(AppResources.getResource("OptimizeCampGroupDialog.optimizeTab.txt"), createOptimizePanel());

        return _tabPane;
    }
    
    private JPanel createBudgetPanel()
    {
        _budgetPanel = new BudgetPanel(false, false);
        _budgetPanel.setBorder(BorderFactory.createEmptyBorder(11, 11, 11, 11));
        return _budgetPanel;
    }

	private JPanel createScorePanel()
	{
	    // Column names come from the configuration at creation time and are not reread.
	    _scorePanel = new ScoreTablePanel(_optConfig.getScoreColumnNames(), false, false);
		_scorePanel.setBorder(BorderFactory.createEmptyBorder(11, 11, 11, 11));
	    return _scorePanel;
	}
	
	private JPanel createPrioritiesPanel() {
		_prioritiesPanel = new PrioritiesTablePanel(false, false);
		_prioritiesPanel.setBorder(BorderFactory.createEmptyBorder(11, 11, 11, 11));
		return _prioritiesPanel;
	}

    private JPanel createInclusionsPanel()
    {
        _inclusionsPanel = new InclusionsPanel(false, false); 
        _inclusionsPanel.setBorder(BorderFactory.createEmptyBorder(11, 11, 11, 11));
        return _inclusionsPanel;
    }
    
    private JPanel createCustomDetailsPanel()
    {
        // Receives the map of available custom details given to the constructor.
        _customDetailsPanel = new CustomDetailsPanel(_availableCustomDetailsMap);
        _customDetailsPanel.setBorder(BorderFactory.createEmptyBorder(11, 11, 11, 11));
        return _customDetailsPanel;
    }
    
    private JPanel createContactsPanel()
    {
        _contactsPanel = new ContactsPanel(false);
        _contactsPanel.setBorder(BorderFactory.createEmptyBorder(11, 11, 11, 11));
        return _contactsPanel;
    }
    
    private JPanel createOptimizePanel()
    {
    	_optPanel = new OptimizeTablePanel(false);
    	_optPanel.setBorder(BorderFactory.createEmptyBorder(11, 11, 11, 11));
    	// Only the "optButtonClicked" command starts an optimization; other commands from the
    	// panel are ignored.
    	_optPanel.addActionListener(new ActionListener()
    	{
    		public void actionPerformed(ActionEvent evt)
    		{
    			String cmd = evt.getActionCommand();
    			if (cmd.equals("optButtonClicked"))
    			{
    				optimizeNow();
    			}
    		}
    	});
    	return _optPanel;
    }
    
    private void dataChanged()
    {
        // Selection works only through equality with an AVAILABLE_STATUSES item; a status matching
        // neither leaves the previous selection.
        _statusCombo.setSelectedItem(new StatusData(_optData.getOptimizeStatus()));
        _scenarioField. setText(_optData.getScenarioName());
        
        _optPanel.refreshData(_optData);
        _scorePanel.refreshData(_optData);
        _prioritiesPanel.refreshData(_optData);
        _contactsPanel.refreshData(_optData);
        _inclusionsPanel.refreshData(_optData);
        // Budget is the only panel refreshed with the selected tree node as well as the summary.
        _budgetPanel.refreshData(_optData, _treePanel.getSelectedNode());
        
    	// An unknown method string shows the without-scenario text, as in createTopPanel.
    	if (_optData.getOptimizationMethod().equals("analytical_optimization"))
    		_optimizationMethodValueLabel.setText(AppResources.getResource("OptimizationMethod.analytical.txt"));
    	else if (_optData.getOptimizationMethod().equals("priority_optimization_with_scenario") )
    		_optimizationMethodValueLabel.setText(AppResources.getResource("OptimizationMethod.priorityWithScenario.txt"));
    	else
    		_optimizationMethodValueLabel.setText(AppResources.getResource("OptimizationMethod.priorityWithoutScenario.txt"));
 
        //show either the method combo box or the read-only method label
       if (_optData.getLatestOptimizationMethodUsedByMO() == null || _optData.getLatestOptimizationMethodUsedByMO().equals("priority_optimization_without_scenario")) {
   		// Reached when the summary records no MO method or records prioritization without
   		// scenario; the method can then still be chosen in the combo.
   		_optimizationMethodValueLabel.setVisible(false);
		_optimizationMethodComboBox.setVisible(true);}
       else {
      	// Any other recorded MO method locks the choice and shows it as read-only text.
      	_optimizationMethodComboBox.setVisible(false);
      	_optimizationMethodValueLabel.setVisible(true);    	
       }
       
       updateControlStates();
    }
    
    private void onSelectionChanged()
    {
        // The same node narrows every tab panel, so all tabs show the same member.
        OptimizeTreeNode node = _treePanel.getSelectedNode();

        _scorePanel.setFilter(node);
        _prioritiesPanel.setFilter(node);
        _inclusionsPanel.setFilter(node);
        _customDetailsPanel.setFilter(node);
        _optPanel.setFilter(node);
        _budgetPanel.setFilter(node);
        _contactsPanel.setFilter(node);
    }

    private String getCurrentStatus()
    {
        // Prioritization without scenario always counts as ready, whatever the hidden status combo
        // holds.
        if (_optimizationMethodComboBox.getSelectedItem().equals(optimizationMethods[2]))
        	return "optimizeReady";
        else
        	return ((StatusData)_statusCombo.getSelectedItem()).getStatus();
    }

    private void optimizeNow()
    {
        // The optimization command runs only after the user confirms the prompt, and it receives
        // this dialog.
        if (Message.confirm("OptimizeCampGroupDialog.confirmOptimize.txt"))
        {
            RunOptimizationCommand cmd = new RunOptimizationCommand();
            cmd.execute(this);
        }
    }
}
