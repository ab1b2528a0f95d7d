package com.ralnoro.analytics.crm.app.treatment;

import com.ralnoro.analytics.crm.app.AppResources;
import com.ralnoro.analytics.crm.app.commands.SelectArbitrationProcessCommand;
import com.ralnoro.analytics.crm.app.diagram.inbound.ValueCellEditor;
import com.ralnoro.analytics.crm.app.diagram.inbound.VariableTablePanel;
import com.ralnoro.analytics.crm.app.utils.BaseDialog;
import com.ralnoro.analytics.crm.app.utils.Message;
import com.ralnoro.analytics.crm.app.utils.MultiLineLabel;
import com.ralnoro.analytics.crm.flow.client.FlowInterface;
import com.ralnoro.analytics.crm.flow.inbound.client.ArbitrationDO;
import com.ralnoro.analytics.crm.flow.inbound.client.IBVariableDO;
import com.ralnoro.analytics.crm.flow.inbound.client.IBVariableValueDO;
import com.ralnoro.analytics.crm.flow.inbound.client.OfferArbitrationDO;
import com.ralnoro.analytics.crm.flow.inbound.client.ProcessDO;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Iterator;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

/**
 * This class displays the arbitration parameters of the offers for a
 * contact strategy.  The user can set the arbitration to either Sort
 * or Process which will change the way arbitration will be applied for
 * an offer.  If the arbitration method is set to Sort, a set of one or
 * more variables is input along with their sort order.
 * 
 * If the arbitration method is set to Process, the user selects an
 * arbitration process in a dialog and can then input the values for
 * its input variables.
 * 
 * Unless the treatment type is a decision type, the user can also
 * select which type of arbitration will be used (group or all).
 */
public class ArbitrationDialog extends BaseDialog {

    /**
     * instance for OfferArbitrationDO.
     * 
     */

    private OfferArbitrationDO _offerArbitration;

    /**
     * instance for ArbitrationDO.
     */

    private ArbitrationDO _arbitration;

    /**
     * instance variable for Sort JRadioButton.
     */

    private JRadioButton _sortRB;

    /**
     * instance variable for Process JRadioButton.
     */

    private JRadioButton _processRB;

    /**
     * instance variable for Group JRadioButton.
     */

    private JRadioButton _groupRB;

    /**
     * instance variable for All JRadioButton.
     */

    private JRadioButton _allRB;
    
    /**
     * instance for FlowInterface.
     */

    private FlowInterface _flow;
    
    /**
     * instance variable for VarContext object.
     * 
     */

    private Object _varContext;

    /**
     * instance variable for Process Name JLabel.
     */

    private JLabel _processNameLabel;

    /**
     * JPanel for card layout.
     * 
     */

    private JPanel _centrePanelCards;

    /**
     * instance variable for Process Description JLabel.
     */

    private MultiLineLabel _processDescriptionLabel;

    /**
     * instance for Selected ProcessDO.
     */

    private ProcessDO _process;

    /**
     * VariableTablePanel for Input Variables.
     */

    private VariableTablePanel _inputVarsPanel;

    /**
     * VariableTablePanel for Output Variables.
     * 
     */

    private VariableTablePanel _outputVarsPanel;

    /**
     * max no. of treatments .
     */

    private int _maxTreatments;
    
    /**
     * list of selected Treatments.
     */

    private List _selectedTreatments;
    
    /**
     * True for a DECISION treatment type.
     */

    private boolean _decisionTreatmentType;

    

    /**
     * Static ID for card panel for sort or process in the arbitration
     * method panel.
     */

    private static final String SORT_CARD = "sort_card";

    /**
     * Static ID for card panel for sort or process in the arbitration
     * method panel.
     */

    private static final String PROCESS_CARD = "process_card";
    
    /**
     * Variable Table Panel
     */
    private ArbitrationSortCriteriaTablePanel _tablePanel;

    /**
     * Creates an arbitration dialog with the parent frame.
     * 
     * @param owner the parent frame for the offer arbitration dialog.
     * @param offerArbitration which contains the arbitration configuration for the offer strategy.
     * @param flow A FlowInterface object.
     * @param varContext A VarContextDO object.
     * @param selectedTreatments a list of the treatments selected for the offer.
     * @param maxTreatments This is the maximum number of treatments for processing arbitration. 
     * @param decisionTreatmentType This is a boolean set to true for a DECISION treatment type and false otherwise.
     */

    public ArbitrationDialog(Frame owner, OfferArbitrationDO offerArbitration, FlowInterface flow, 
    		Object varContext, List selectedTreatments, int maxTreatments, 
    		boolean decisionTreatmentType) {
        // The constructor only stores state here; every field the panel builders read is assigned
        // before initDialog is called below.
        super(owner);
        _offerArbitration = offerArbitration;
        _arbitration = offerArbitration.getArbitration();
        _flow = flow;
        _varContext = varContext;
        // Must be read before setMaxTreatments on the next line, which writes into this process's
        // input variables and does nothing while _process is null.
        _process = _arbitration.getArbitrationProcess();
        // Uses the argument, not the field, because _maxTreatments is not assigned until two lines
        // later. With -1 the count variable's value is cleared to null; any other number is stored
        // as its value.
        setMaxTreatments(maxTreatments, true);
        _selectedTreatments = selectedTreatments;
        _maxTreatments = maxTreatments;
        _decisionTreatmentType = decisionTreatmentType;
        setTitle(AppResources.getResource("ArbitrationDialog.title"));
        // _selectedTreatments and _decisionTreatmentType are already set at this point, because
        // the sort panel and the content panel read them while the dialog is built.
        initDialog("maug_arbitration");
    }

    /**
     * Gets the OfferArbitrationDO object used in this dialog, with updated configuration
     * parameters.
     * 
     * @return OfferArbitrationDO The OfferArbitrationDO object with updated configuration
     * parameters.
     */

    public OfferArbitrationDO getOfferArbitration() {
        //We check if the user has selected Sort by Method and has not
    	//input any sort criteria, then the arbitration method will be set to null since there
    	//is no point in having a sort method but no sort criteria.
    	if (_sortRB.isSelected() && (_tablePanel.getUpdatedSortByList() == null ||
    			_tablePanel.getUpdatedSortByList().size() == 0)) {
    		// A Sort method with no criteria is stored as no method at all: method, process and
    		// sort criteria are all cleared. The group/all setting is not touched in this branch.
    		_arbitration.setMethod(null);
    		_arbitration.setArbitrationProcess((ProcessDO)null);
    		_arbitration.setSortCriteria((List)null);
    	} else {
	        // Any state other than Sort, including neither button selected, is stored as PROCESS.
	        _arbitration.setMethod(_sortRB.isSelected() ? ArbitrationDO.Method.SORT
	                : ArbitrationDO.Method.PROCESS);
	        //Set the Sort Criteria List from the Table panel
	        _arbitration.setSortCriteria(_tablePanel.getUpdatedSortByList());
	        //Keep the process only if the Arbitration Method is Process
	        if (_arbitration.getMethod() == ArbitrationDO.Method.PROCESS) {       	
	        	_arbitration.setArbitrationProcess(_process);
	        } else {
	        	// Choosing Sort drops a previously selected process from the stored arbitration.
	        	_arbitration.setArbitrationProcess((ProcessDO)null);
	        }
	        //Set Arbitration to GROUP or ALL if GROUP RADIO button has been initialized     
	        if (_groupRB != null) {
	        	if (_groupRB.isSelected()) {
	        		_arbitration.setArbitrate(ArbitrationDO.Arbitrate.GROUP);
	        	} else {
	        		_arbitration.setArbitrate(ArbitrationDO.Arbitrate.ALL);
	        	}
	        }
    	}
        // Return the _offerArbitration which contains _arbitration
        return _offerArbitration;
        
    }

    /**
     * Sets the process and updates the dialog accordingly.
     * 
     * @param process The process.
     */

    public void setProcess(ProcessDO process) {
        // A null selection is ignored, so the previous process and its labels and tables stay in
        // place.
        if (process != null) {
            _process = process;
            _processNameLabel.setText(_process.getName());
            // The new process has its own count variable, so the maximum is written into it again.
            // This runs before the input table is filled so that the table shows the value.
            setMaxTreatments(_maxTreatments, true);
            _processDescriptionLabel.setText(_process.getDescription());
            _inputVarsPanel
                    .setVariables(_process.getInputVariableList());
            _outputVarsPanel
                    .setVariables(_process.getOutputVariableList());
        }
    }

    /**
     * Overrides the parent method to provide a minimum width for this dialog.
     * 
     * @return Dimension This method returns the dimensions given the minimum width.
     * 
     */

    @Override
    public Dimension getPreferredSize() {
        Dimension d = super.getPreferredSize();
        // Enforces a minimum width of 400 while keeping any larger width; for example, 320 becomes
        // 400 and 550 stays 550.
        d.width = Math.max(400, d.width);
        return d;
    }
    
    /**
     * Method to create the main content panel for the dialog.
     * 
     * Two "cards" are defined for the sort and process options, and the
     * cards are controlled via the method JRadioButtons.  The "Arbitrate"
     * section of the dialog is only added for non-decision treatment types.
     * 
     * @return JPanel This method returns content panel within the dialog as a JPanel.
     */

    @Override
    protected JPanel createContentPanel() {
        JPanel panel = new JPanel(new BorderLayout());
        // The method panel must be created first: it creates _sortRB, which setCentrePanelCard
        // reads.
        panel.add(createArbitrateMethodPanel(), BorderLayout.NORTH);
        _centrePanelCards = createCentrePanel();
        panel.add(_centrePanelCards, BorderLayout.CENTER);
        // Needs both the radio buttons and the card panel, so it can only run after both are
        // created.
        setCentrePanelCard();
        // For decision types the arbitrate panel is left out and _groupRB stays null, which
        // getOfferArbitration checks for.
        if (!_decisionTreatmentType) {
            panel.add(createArbitratePanel(), BorderLayout.SOUTH);
        }
        return panel;
    }

    /**
     * cleans up the transient variable settings e.g. Maximum number of treatments.
     * 
     */
    @Override
    protected void cleanup() {
        // Only when the maximum is -1, the count variable receives an explicit value of -1 rather
        // than null, because setNull is false.
        if (_maxTreatments == -1) {
            setMaxTreatments(-1, false);
        }
    }

    /**
     * Creates the panel that contains the controls for the Sort or
     * Process Treatment Criteria of the offer, each as a card.
     * 
     * @return JPanel containing JPanels displayed as cards.
     */

    private JPanel createCentrePanel() {
        JPanel panel = new JPanel(new CardLayout());
        panel.add(createSortPanel(), SORT_CARD);
        panel.add(createProcessPanel(), PROCESS_CARD);
        return panel;
    }

    /**
     * Shows the sort card when the sort radio button is selected,
     * otherwise the process card.
     */

    private void setCentrePanelCard() {
        // The cast holds because createCentrePanel always builds this panel with a CardLayout.
        CardLayout cl = (CardLayout) _centrePanelCards.getLayout();

        // When the Sort button is not selected, the process card is shown.
        if (_sortRB.isSelected()) {
            cl.show(_centrePanelCards, SORT_CARD);
        } else {
            cl.show(_centrePanelCards, PROCESS_CARD);
        }
    }

    /**
     * This method should set or unset the value for the Treatment
     * count variable (where applicable).
     * 
     * @param max
     *            if max = -1 and setNull = true then set to null.
     * @param setNull
     *            if max = -1 and setNull = true then set to null.
     * 
     */

    private void setMaxTreatments(int max, boolean setNull) {
        // Maximum number of treatments
        if (_process != null) {
            List<IBVariableDO> vars = _process.getInputVariableList();
            if (vars != null) {
                // Make sure we update the Maximum Treatment Count variable
                IBVariableDO useVar = null;
                // The count variable is found by comparing physical names with this resource
                // value. The first match wins; if nothing matches, nothing is changed.
                String find = AppResources
                        .getResource("ArbitrationDialog.ArbitrationCount.notrans");
                Iterator<IBVariableDO> it = vars.iterator();
                while (it.hasNext()) {
                    IBVariableDO v = it.next();
                    if (find.equals(v.getPhysicalName())) {
                        useVar = v;
                        break;
                    }
                }
                if (useVar != null) {
                    // A null value is stored only for the combination -1 with setNull. Every other
                    // case stores the number, including -1 when setNull is false.
                    if (max == -1 && setNull) {
                        useVar.setValue(null);
                    } else {
                        useVar.setValue(new IBVariableValueDO(Integer.valueOf(
                                max)));
                    }
                }
            }
        }

    }

    /**
     * This method creates and returns the panel with the radio buttons
     * for the arbitration method (sort or process).  Selecting a method
     * switches the card shown in the centre panel.
     * 
     * @return JPanel A JPanel that contains the contents.
     */

    private JPanel createArbitrateMethodPanel() {
        // create group box.
        JPanel panel = new JPanel(new GridBagLayout());
        panel
                .setBorder(BorderFactory
                        .createCompoundBorder(
                                BorderFactory
                                        .createTitledBorder(AppResources
                                                .getResource("ArbitrationDialog.arbitrationMethod.groupbox.title")),
                                BorderFactory.createEmptyBorder(5, 10, 10, 10)));

        GridBagConstraints gc = new GridBagConstraints();

        // SORT radio button.
        _sortRB = new JRadioButton(AppResources
                .getResource("ArbitrationDialog.sort.radio.label"));

        gc.gridwidth = GridBagConstraints.REMAINDER;
        gc.anchor = GridBagConstraints.FIRST_LINE_START;
        gc.weightx = 1;
        gc.fill = GridBagConstraints.NONE;
        panel.add(_sortRB, gc);

        // process
        _processRB = new JRadioButton(AppResources
                .getResource("ArbitrationDialog.process.radio.label"));
        panel.add(_processRB, gc);

        // create app button group for sort and arbitrate method values.
        ButtonGroup bg = new ButtonGroup();
        bg.add(_sortRB);
        bg.add(_processRB);

        // Sort is selected first as the default. Inside a ButtonGroup, setSelected(false) does not
        // deselect a button, so Sort stays selected unless the method is PROCESS. A null method
        // therefore opens in Sort mode.
        _sortRB.setSelected(true);
        _sortRB.setSelected(_arbitration.getMethod() == ArbitrationDO.Method.SORT);
        _processRB.setSelected(_arbitration.getMethod() == ArbitrationDO.Method.PROCESS);

        // add listeners for the sort and process radio buttons.
        _sortRB.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                setCentrePanelCard();
            }

        });
        _processRB.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                setCentrePanelCard();
            }

        });
        return panel;
    }

    /**
     * This method creates and returns the jpanel for the arbitrate
     * method panel that specifies values for group box named arbitrate
     * and has a custom layout.
     * 
     * @return JPanel JPanel which gets returned from the method.
     */

    private JPanel createArbitratePanel() {
        // create group box.
        JPanel panel = new JPanel(new GridBagLayout());
        panel
                .setBorder(BorderFactory
                        .createCompoundBorder(
                                BorderFactory
                                        .createTitledBorder(AppResources
                                                .getResource("ArbitrationDialog.arbitrate.groupbox.title")),
                                BorderFactory.createEmptyBorder(5, 10, 10, 10)));

        GridBagConstraints gc = new GridBagConstraints();

        // GROUP radio button.
        _groupRB = new JRadioButton(AppResources
                .getResource("ArbitrationDialog.group.radio.label"));

        gc.gridwidth = GridBagConstraints.REMAINDER;
        gc.fill = GridBagConstraints.NONE;
        gc.anchor = GridBagConstraints.FIRST_LINE_START;
        gc.weightx = 1;
        panel.add(_groupRB, gc);

        // ALL
        _allRB = new JRadioButton(AppResources
                .getResource("ArbitrationDialog.all.radio.label"));
        panel.add(_allRB, gc);

        // Create app button group for group and all values.
        ButtonGroup bg = new ButtonGroup();
        bg.add(_groupRB);
        bg.add(_allRB);
        // Any value other than GROUP, including null, selects ALL. As a result,
        // getOfferArbitration stores ALL even if the arbitration had no arbitrate value.
        if (_arbitration.getArbitrate() == ArbitrationDO.Arbitrate.GROUP) {
            _groupRB.setSelected(true);
            _allRB.setSelected(false);
        } else {
            _groupRB.setSelected(false);
            _allRB.setSelected(true);
        }

        return panel;
    }

    /**
     * This method creates the content for the sort panel, which displays
     * when sort method is selected.
     * 
     * @return JPanel The JPanel for the Sort as panel for card
     *  layout.
     */

    private JPanel createSortPanel() {
        JPanel panel = new JPanel(new BorderLayout());
        panel.setBorder(BorderFactory.createEmptyBorder(10, 0, 10, 0));

        // Add Table Panel
        _tablePanel = new ArbitrationSortCriteriaTablePanel(_arbitration.getSortCriteria(), _flow, _varContext, _selectedTreatments);
        panel.add(_tablePanel, BorderLayout.CENTER);
        

        return panel;
    }

    /**
     * This method creates the content for the process panel, which
     * displays when process method is selected.
     * 
     * @return JPanel The JPanel for the Process panel as a card
     * layout.
     */

    private JPanel createProcessPanel() {
        JPanel panel = new JPanel(new GridBagLayout());
        panel.setBorder(BorderFactory.createEmptyBorder(0, 0, 10, 0));

        GridBagConstraints gc = new GridBagConstraints();

        panel.setPreferredSize(new Dimension(500, 250));
        // Name
        gc.gridwidth = 1;
        gc.anchor = GridBagConstraints.FIRST_LINE_START;
        gc.weighty = 0;
        gc.weightx = 0;
        gc
                .insets = new Insets(10, 0, 0, 5);
        panel.add(new JLabel(AppResources
                .getResource("ArbitrationDialog.name.control.label")), gc);

        // With no process selected yet, the name and description labels start empty.
        String name = "";
        String description = "";
        if (_process != null) {
            name = _process.getName();
            description = _process.getDescription();
        }
        gc.weightx = 1;
        gc
                .insets = new Insets(10, 0, 0, 0);
        _processNameLabel = new JLabel(name);
        panel.add(_processNameLabel, gc);

        // select process button
        gc.weightx = 0;
        gc.gridwidth = GridBagConstraints.REMAINDER;
        JButton selectProcessBtn = new JButton(AppResources
                .getResource("ArbitrationDialog.selectProcessButton.txt"));

        panel.add(selectProcessBtn, gc);
        selectProcessBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // The command receives the current process, which is null when none has been
                // chosen yet.
                SelectArbitrationProcessCommand cmd = new SelectArbitrationProcessCommand(
                        _process);
                cmd.execute(ArbitrationDialog.this);
            }

        });

        // Description
        gc.gridwidth = 1;
        gc.insets = new Insets(0, 0, 0, 5);
        panel.add(new JLabel(AppResources
                .getResource("ArbitrationDialog.description.control.label")), gc);
        gc.gridwidth = GridBagConstraints.REMAINDER;
        gc.weightx = 1;
        gc.fill = GridBagConstraints.HORIZONTAL;
        _processDescriptionLabel = new MultiLineLabel(description);
        _processDescriptionLabel
                .setWidthComponent(_processDescriptionLabel);
        panel.add(_processDescriptionLabel, gc);

        // Input Vars
        _inputVarsPanel = new VariableTablePanel(4);
        _inputVarsPanel.setTableLabel(AppResources
                .getResource("ArbitrationDialog.inputVars.control.label"));
        _inputVarsPanel.setColumnCellEditor(4,
                new ValueCellEditor(_inputVarsPanel,
                        4, _flow, _varContext));

        // set the input vars
        if (_process != null) {
            _inputVarsPanel
                    .setVariables(_process.getInputVariableList());
        }

        gc.weightx = 1.0;
        gc.weighty = 1.0;
        gc.gridwidth = GridBagConstraints.REMAINDER;
        gc.fill = GridBagConstraints.BOTH;
        gc
                .insets = new Insets(10, 0, 0, 0);
        panel.add(_inputVarsPanel, gc);

        // Output VArs
        _outputVarsPanel = new VariableTablePanel(1);
        _outputVarsPanel.setTableLabel(AppResources
                .getResource("ArbitrationDialog.outputVars.control.label"));

        _outputVarsPanel.setColumnVisible(4,
                false);
        _outputVarsPanel.setColumnVisible(7,
                false);

        // set the output vars
        if (_process != null) {
            _outputVarsPanel.setVariables(_process.getOutputVariableList());
        }

        panel.add(_outputVarsPanel, gc);
        return panel;
    }

    /**
     * This method validates the contents of the dialog before it is
     * OK'd by the user.
     * 
     * @return boolean True if all the required fields are entered
     * correctly, otherwise false.
     */

    @Override
    protected boolean validateData() {
    	boolean rval = true;
    	// Validate process selection when process type is selected
    	if (_processRB.isSelected() && _process == null) {
    		Message.showMessage(this,
                "ArbitrationDialog.selectArbitrationProcess.txt");
    		rval = false;
    	}
    	return rval;
    }

}
