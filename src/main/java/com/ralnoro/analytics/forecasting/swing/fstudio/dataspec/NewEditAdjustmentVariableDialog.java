/*
 * Swing dialog that defines a new adjustment variable or edits an existing one. The user picks the
 * adjusting variable from unassigned rows, checks the dependent variables it adjusts, and sets a
 * description, accumulation, aggregation (hierarchical only) and pre- and post-operations. Each
 * constructor fills the option combos and list models, then initComponents builds the controls and
 * calls layoutComponents to place them; the edit constructor then copies the existing adapter into
 * them. OK runs doOkAction, which validates the name, fills an AdjustmentVariableAdapter through
 * setProperties, updates the aggregation table model, and closes the window only when isProceed is
 * true. Callers then read the result and isProceed.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.dataspec;

import com.ralnoro.analytics.forecasting.client.api.dataspec.DataVariablePreparationOptions;
import com.ralnoro.analytics.forecasting.client.api.dataspec.VariableAndModelNameValidator;
import com.ralnoro.analytics.forecasting.client.api.dataspec.VariableNameException;
import com.ralnoro.analytics.forecasting.swing.framework.application.SwingDialogApplication;
import com.ralnoro.analytics.forecasting.swing.framework.views.View;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.dateselectors.models.CustomSortedListModel;
import com.ralnoro.analytics.forecasting.swing.fstudio.application.ApplicationErrorHandler;
import com.ralnoro.analytics.forecasting.swing.fstudio.application.ForecastStudioHelp;
import com.ralnoro.analytics.forecasting.swing.fstudio.project.wizard.AggregationData;
import com.ralnoro.analytics.forecasting.swing.fstudio.project.wizard.AggregationOption;
import com.ralnoro.analytics.forecasting.swing.fstudio.project.wizard.AggregationOptionHelper;
import com.ralnoro.analytics.forecasting.swing.fstudio.project.wizard.AggregationTableModel;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.ButtonLayout;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.GridBag;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.MessageUtilities;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.ScreenSettings;
import com.ralnoro.swing.visuals.CheckBoxList;
import com.ralnoro.swing.visuals.util.Util;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.ResourceBundle;
import java.util.Set;

import javax.help.HelpBroker;
import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTextArea;

/**
 * The dialog used for defining a new adjustment variable or editing an existing one.
 * 
 */
public class NewEditAdjustmentVariableDialog extends SwingDialogApplication implements View {
	private JTextArea description;    
    private JComboBox adjustmentCombo;
    /**
     * Model of the adjusting combo: table rows whose role is NONE, plus, in edit mode, a row for
     * the variable being edited.
     */
    private DefaultComboBoxModel unassign_model; 
    /**
     * Created only when dependent_model has entries, so it stays null otherwise; setProperties and
     * updateUserContext check for null before using it.
     */
    private CheckBoxList depend_independ_list;    
    private JComboBox preOperationCombo;
    private JComboBox postOperationCombo;
    private JPanel contentPane;
    private static ResourceBundle rb = ResourceBundle.getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.dataspec.resources");            
    private ClassLoader classLoader;
    /**
     * Holds system-name strings when built from the aggregation table, but adapter objects ordered
     * by DataVariableComparator when built from a NumericVariableChooser.
     */
    private CustomSortedListModel dependent_model;
    private JButton okButton;
    private JButton cancelButton;
    private JButton helpButton;
    /**
     * Non-null only in edit mode; doOkAction uses this to choose between updating this adapter and
     * creating a new one.
     */
    private AdjustmentVariableAdapter adjustData;        
    /**
     * Defaults to true, so the chooser-based constructor, which never assigns it, always builds
     * and shows the aggregation combo.
     */
    private boolean isHierarchical = true;
    private JComboBox aggregationCombo;
	private JComboBox accumulationCombo;
    
    /**
     * Instance of newly created adjust variable data
     */
    private AdjustmentVariableAdapter createdAdjustData ;
    
    /**
     * Instance of aggregation table model
     */
    private AggregationTableModel aggregationTableModel;
    /**
     * Set by setProperties (true on success, false when a check fails) and cleared by Cancel;
     * doOkAction closes the window only when it is true.
     */
    private boolean isProceed = false;
    
    /**
     * Table-based constructor: fills the option combos and splits the table rows into dependent
     * names and unassigned candidates before building the controls.
     */
    public NewEditAdjustmentVariableDialog(JDialog parent, boolean isHierarchical, AggregationTableModel aggregationTableModel) {
        setParent(parent);
        setTitle( rb.getString( "NewAdjustmentVariableDialog.title" ) );
        classLoader = this.getClass().getClassLoader();
        this.isHierarchical = isHierarchical;
        
        if (this.isHierarchical) {
            // Arrays.sort uses the elements' natural ordering, so the options must be mutually
            // comparable. JComboBox(Object[]) preselects the first item, so if no option has value
            // 101 the first sorted option stays selected.
            Object[] aggrOptions = DataVariablePreparationOptions.getAllowableAggregationOptions(null, this.isHierarchical).toArray();
            Set options = AggregationOptionHelper.getAllowableAggregationOptions(aggrOptions);
            Object[] optionsArray = options.toArray();
            Arrays.sort(optionsArray);
            aggregationCombo = new JComboBox(optionsArray);
            aggregationCombo.setSelectedItem(AggregationOptionHelper.getByValue(101));
        }
        
        Object [] accumOptions = DataVariablePreparationOptions.getAllowableAccumulationOptions().toArray();
        Set options = AggregationOptionHelper.getAllowableAggregationOptions(accumOptions);
        Object[] optionsArray = options.toArray();
        Arrays.sort(optionsArray);
        accumulationCombo = new JComboBox(optionsArray);
        accumulationCombo.setSelectedItem(AggregationOptionHelper.getByValue(101));
        
        this.aggregationTableModel = aggregationTableModel;
        dependent_model = new CustomSortedListModel();
        unassign_model = new DefaultComboBoxModel();
        
        // Rows with role DEPENDENT add only their system name to the checkable list, rows with
        // role NONE add the whole AggregationData to the adjusting combo, and rows with any other
        // role or null entries are skipped.
        Object[] objects = aggregationTableModel.getValues();
        if (objects != null) {
        	for(int i=0;i<objects.length;i++) {
        		AggregationData aggregationData = (AggregationData) objects[i];
        		if (aggregationData != null) {
        			if (aggregationData.getRole().compareTo(AggregationData.DEPENDENT) == 0) {
        				dependent_model.addElement(aggregationData.getSystemName());
        			} else if (aggregationData.getRole().compareTo(AggregationData.NONE) == 0) {
        				unassign_model.addElement(aggregationData);
        			}
        		}
        	}
        }
        
        // Must run after both models are filled, because initComponents attaches them to the combo
        // and the list and preselects their first entries.
        initComponents();        
    }
    
    /**
     * Constructor use for editing the Adjustment Variable data.
     * @param parent
     * @param adjustData
     */
    public NewEditAdjustmentVariableDialog(JDialog parent,boolean isHierarchical,AggregationTableModel aggregationTableModel,
    		AdjustmentVariableAdapter adjustData ){    	
    	// The delegated constructor builds every control first, so
    	// updateUIWithExistingAdjustmentVariable can set their values; with a null adapter the
    	// dialog behaves as in new mode.
    	this(parent,isHierarchical,aggregationTableModel);    	
    	if(adjustData != null ){
    		setTitle( rb.getString( "NewAdjustmentVariableDialog.title" ) );
    		this.adjustData = adjustData ;            
    		updateUIWithExistingAdjustmentVariable();
    	}           
    }

    /**
     * 
     * @param parent
     * @param dependentChooser
     * @param parent_unassign_model
     */
    public NewEditAdjustmentVariableDialog( JDialog parent,
        NumericVariableChooser dependentChooser,CustomSortedListModel parent_unassign_model) {
        // Chooser-based constructor: no aggregation table model is stored, and unassign_model is
        // left empty, so the adjusting combo has no items and doOkAction returns at its empty-name
        // check.
        setParent(parent);
        setTitle( rb.getString( "NewAdjustmentVariableDialog.title" ) );
        classLoader = this.getClass().getClassLoader();
                
        unassign_model = new DefaultComboBoxModel();
        if (isHierarchical) {
            Object[] aggrOptions = DataVariablePreparationOptions.getAllowableAggregationOptions(null, isHierarchical).toArray();
            Object[] aggrArray = AggregationOptionHelper.getAllowableAggregationOptions(aggrOptions).toArray();
            Arrays.sort(aggrArray);
            aggregationCombo = new JComboBox(aggrArray);
            aggregationCombo.setSelectedItem(AggregationOptionHelper.getByValue(101));
        }
        Object [] accumOptions = DataVariablePreparationOptions.getAllowableAccumulationOptions().toArray();
        Object[] accumArray = AggregationOptionHelper.getAllowableAggregationOptions(accumOptions).toArray();
        Arrays.sort(accumArray);
        accumulationCombo = new JComboBox(accumArray);
        accumulationCombo.setSelectedItem(AggregationOptionHelper.getByValue(101));
        // Here the dependent list is filled with the chooser's adapter objects, kept in ascending
        // getPosition order by DataVariableComparator.
        dependent_model = new CustomSortedListModel(new DataVariableComparator());
        Object [] dependentAdapters = dependentChooser.getValues();
        if (dependentAdapters != null && dependentAdapters.length > 0) {
        	dependent_model.addAll(dependentAdapters);
        }      
        initComponents();        
    }
 
    
    /**
     * update editable UI which has selected adjustment variable information.
     * 
     */
    private void updateUIWithExistingAdjustmentVariable() {
        // Copies the adapter into the controls already built by initComponents; operation codes
        // outside 51 to 57 leave that combo at the none label selected by initComponents.
        if(adjustData != null){
            description.setText( adjustData.getDescription().trim() );
           
            AggregationData aggregationData = new AggregationData(adjustData.getVariableMetaData());
            // The exact instance is added and then selected, so JComboBox.setSelectedItem finds it
            // in the model; the combo is then locked so the adjusting variable cannot be changed
            // while editing.
            unassign_model.addElement(aggregationData);            
            adjustmentCombo.setSelectedItem(aggregationData);
            adjustmentCombo.setEnabled(false);         

            // Select that variable which are adjusted by this adjustment variable
            String[] varToAdjust = adjustData.getAdjustedVariables();
            if(varToAdjust != null){
                int dependentLen = dependent_model.getSize();
                // The list exists only when dependent_model has entries, so this size check also
                // keeps the null list from being touched.
                if(dependentLen > 0){
                    // select the adjusted variables list
                    depend_independ_list.clearSelection();
                    for(int i = 0;i < varToAdjust.length;i++){
                        String adjustedVar = varToAdjust[i];
                        if(adjustedVar != null){
                            // Matches by value, so each stored name must equal a list entry; names
                            // with no matching entry select nothing.
                            depend_independ_list.setSelectedValue(adjustedVar, true);
                        }
                    }
                }
            }
            
            // Set the pre operation combo
            int preOperation = adjustData.getPreOperation();
            // Codes pair with labels as 51 none, 52 add, 53 subtract, 54 multiply, 55 divide, 56
            // min, 57 max, the same pairing setProperties uses in reverse.
            if(preOperation == 52){
                preOperationCombo.setSelectedItem(rb.getString( "NewAdjustmentVariableDialog.add.txt"));
            }else if(preOperation == 53){
                preOperationCombo.setSelectedItem(rb.getString( "NewAdjustmentVariableDialog.subtract.txt"));
            }else if(preOperation == 54){
                preOperationCombo.setSelectedItem(rb.getString( "NewAdjustmentVariableDialog.multiply.txt"));
            }else if(preOperation == 55){
                preOperationCombo.setSelectedItem(rb.getString( "NewAdjustmentVariableDialog.divide.txt"));
            }else if(preOperation == 56){
                preOperationCombo.setSelectedItem(rb.getString( "NewAdjustmentVariableDialog.min.txt"));
            }else if(preOperation == 57){
                preOperationCombo.setSelectedItem(rb.getString( "NewAdjustmentVariableDialog.max.txt"));
            }else if(preOperation == 51){
                preOperationCombo.setSelectedItem(rb.getString( "NewAdjustmentVariableDialog.none.txt"));
            }
            
            // Set the post operation combo
            int postOperation = adjustData.getPostOperation();
            if(postOperation == 52){
                postOperationCombo.setSelectedItem(rb.getString( "NewAdjustmentVariableDialog.add.txt"));
            }else if(postOperation == 53){
                postOperationCombo.setSelectedItem(rb.getString( "NewAdjustmentVariableDialog.subtract.txt"));
            }else if(postOperation == 54){
                postOperationCombo.setSelectedItem(rb.getString( "NewAdjustmentVariableDialog.multiply.txt"));
            }else if(postOperation == 55){
                postOperationCombo.setSelectedItem(rb.getString("NewAdjustmentVariableDialog.divide.txt"));
            }else if(postOperation == 56){
                postOperationCombo.setSelectedItem(rb.getString( "NewAdjustmentVariableDialog.min.txt"));
            }else if(postOperation == 57){
                postOperationCombo.setSelectedItem(rb.getString( "NewAdjustmentVariableDialog.max.txt"));
            }else if(postOperation == 51){
                postOperationCombo.setSelectedItem(rb.getString( "NewAdjustmentVariableDialog.none.txt"));
            }
            
            // Set the aggregation and accumulation options
            accumulationCombo.setSelectedItem(AggregationOptionHelper.getByValue(adjustData.getAccumulation()));
            if (isHierarchical) {
                aggregationCombo.setSelectedItem(AggregationOptionHelper.getByValue(adjustData.getAggregation()));
            }             
        }
    }

   
    /**
     * Create controls required for this component.
     *
     */
    private void initComponents(){
        
        // Builds every control, wires the OK, Cancel and help buttons, and ends by calling
        // layoutComponents, which needs all controls to exist.
        contentPane = new JPanel( new BorderLayout( 6, 9));                
        // description field
        description = new JTextArea(3, 20);
        description.setLineWrap(true);
        description.setWrapStyleWord(true);
        adjustmentCombo = new JComboBox() ;
        // Gives the text area the combo's font so the description matches the other inputs.
        description.setFont(adjustmentCombo.getFont());  
        adjustmentCombo.setModel(unassign_model);
        // Preselects the first unassigned candidate so OK has a selection without user action;
        // with an empty model nothing is selected.
        if(unassign_model.getSize() > 0)adjustmentCombo.setSelectedIndex(0);        
             
        
        // Create dependent/independent list, select the first one.
        if(dependent_model != null && dependent_model.getSize() > 0){            
            depend_independ_list = new CheckBoxList();
            depend_independ_list.setVisibleRowCount(6);
            depend_independ_list.setModel(dependent_model);
            if(dependent_model.getSize() > 0)depend_independ_list.setSelectedIndex(0);            
        }
        
        // Both operation combos get separate arrays built from this one list of resource texts.
        // setProperties maps the chosen text back to a code by comparing it with these same texts,
        // so the labels must stay distinct.
        ArrayList operationList = new ArrayList();
        operationList.add(rb.getString( "NewAdjustmentVariableDialog.none.txt"));
        operationList.add(rb.getString( "NewAdjustmentVariableDialog.min.txt"));
        operationList.add(rb.getString( "NewAdjustmentVariableDialog.max.txt"));
        operationList.add(rb.getString( "NewAdjustmentVariableDialog.add.txt"));
        operationList.add(rb.getString( "NewAdjustmentVariableDialog.subtract.txt"));
        operationList.add(rb.getString( "NewAdjustmentVariableDialog.multiply.txt"));
        operationList.add(rb.getString( "NewAdjustmentVariableDialog.divide.txt"));
 
        preOperationCombo = new JComboBox(operationList.toArray());
        preOperationCombo.setSelectedItem(rb.getString( "NewAdjustmentVariableDialog.none.txt"));
        postOperationCombo = new JComboBox(operationList.toArray());
        postOperationCombo.setSelectedItem(rb.getString( "NewAdjustmentVariableDialog.none.txt"));
        
        // OK button
        okButton = new JButton( rb.getString("NewAdjustmentVariableDialog.okButton.txt") );   
        okButton.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e) {
                doOkAction();
            }           
        });
               
        // Cancel button
        cancelButton = new JButton( rb.getString("NewAdjustmentVariableDialog.cancelButton.txt") );
        cancelButton.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e) {
            	// Clearing the flag tells the caller the dialog ended without a result.
            	isProceed = false;
                getApplicationWindow().dispose();
            }            
        });
        
        // Help button
        helpButton = new JButton();
        String item = rb.getString( "NewAdjustmentVariableDialog.helpButton.txt" );
        helpButton.setText(Util.getLabelWithoutMnemonic(item ));
        helpButton.setMnemonic(Util.getDisplayedMnemonic(item ));
        // Help topic for adding adjustment variables
        HelpBroker hb = ForecastStudioHelp.getHelpBroker();
        // With no help broker, the button is shown disabled rather than hidden; otherwise the same
        // topic is bound to the button and to the help key on the content pane.
        if(hb != null){
            helpButton.setEnabled(true);
            hb.enableHelpOnButton(helpButton, "fsapp_addadjustvariables", null);
            hb.enableHelpKey(contentPane, "fsapp_addadjustvariables", null);            
        }else{
            helpButton.setEnabled(false);
        }
        
        layoutComponents();
    }
    
    /**
     * do Ok action
     */
    private void doOkAction(){
    	// The combo holds AggregationData objects, and its system name is the candidate adjusting
    	// name; an empty combo or blank name makes OK do nothing.
    	AggregationData aggregationData = ((AggregationData) adjustmentCombo.getSelectedItem());
    	String adjutingName = aggregationData != null ? aggregationData.getSystemName() : null;
    	if(adjutingName == null || adjutingName.length() == 0) return;
    	
    	if (isSelectionValid(adjutingName)) {
    		// In new mode the adapter is built, and only then is the chosen row removed from the
    		// table, so it no longer appears as unassigned. In edit mode the adjusting combo is
    		// disabled, so the names normally match. If they differ, the old variable goes back
    		// into the table and the new one is taken out.
    		if (adjustData == null) {
    			// remove this aggregation data
    			if (createAdjustmentVariableData() != null) {
    				aggregationTableModel.removeAggregationData(aggregationData);
    			}
    		} else {    			
    			if (adjustData != null) {
    				if (adjustData.getVariableMetaData().getName().compareTo(adjutingName) != 0) {
    					// newly selected data
    					aggregationTableModel.addAggregationData(new AggregationData(adjustData.getVariableMetaData()));
    					aggregationTableModel.removeAggregationData(aggregationData);
    				}
    			}
    			// The existing adapter is updated in place, so callers see the change through
    			// getUpdatedAdjustmentVariableData.
    			setProperties(adjustData);    			
    		}
    		// A failed check in setProperties has already shown a message and cleared the flag, so
    		// the dialog stays open for correction.
    		if (isProceed()) {
    			getApplicationWindow().dispose();
    		}
    	}
    }

    /**
     * Creates GUI controls.
     *
     */
    private void layoutComponents(){
        
        // Places label and control pairs in a grid of three columns, with labels in column 0 and
        // controls starting at column 1. The row counter y advances by the number of rows each
        // control occupies: the list takes rows 0 to 5, the adjusting combo row 6, the description
        // rows 7 to 9, and accumulation row 10. Aggregation and the two operation rows follow,
        // shifting down one row when aggregation is present.
        JPanel adjustment_properties = new JPanel();
        Insets label_insets = new Insets( 0, 0, 6, 3 );
        Insets comp_insets = new Insets( 0, 0, 6, 0 );
        
        int y = 0;
        // Dependent /Independent variables list
        String adjusted_text = null;
        // One resource text is used when more than one dependent variable is listed, another for
        // one or none.
        if(dependent_model.getSize()>1)
        	adjusted_text = rb.getString( "NewAdjustmentVariableDialog.adjusted.label.txt" );
        else
        	adjusted_text = rb.getString( "NewAdjustmentVariableDialog.adjusted2.label.txt" );
        JLabel adjusted = new JLabel( Util.getLabelWithoutMnemonic(adjusted_text ) );
        adjusted.setDisplayedMnemonic( Util.getDisplayedMnemonic(adjusted_text ));
        adjusted.setLabelFor( depend_independ_list );
        GridBag.addTo( adjustment_properties, adjusted, 0, y, 1, 1, 0, 0, label_insets );
        
        // When there are no dependent variables the list is null, so this scroll pane and its
        // label have no view attached.
        JScrollPane scroll = new JScrollPane( depend_independ_list, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_NEVER );
        scroll.setPreferredSize( getInformationPanelSize() );     
        GridBag.addTo( adjustment_properties, scroll, 1, y, 2, 6, 1, 1, comp_insets );        
        y += 6;
        
        // adjustment Variables
        String label_text = rb.getString( "NewAdjustmentVariableDialog.adjustment_properties.label.txt" );
        JLabel adjusting_label = new JLabel(Util.getLabelWithoutMnemonic(label_text));  
        adjusting_label.setDisplayedMnemonic(Util.getDisplayedMnemonic(label_text));
        adjusting_label.setLabelFor(adjustmentCombo);        
        GridBag.addTo( adjustment_properties, adjusting_label, 0, y, 1, 1, 0, 0, label_insets );
        GridBag.addTo( adjustment_properties, adjustmentCombo, 1, y, 2, 1, 1, 0, comp_insets );
        y++;
        // description area
        String desc_text = rb.getString( "NewAdjustmentVariableDialog.description.txt" );
        JLabel desc_label = new JLabel( Util.getLabelWithoutMnemonic( desc_text ) );
        desc_label.setDisplayedMnemonic( Util.getDisplayedMnemonic(desc_text ) );
        desc_label.setLabelFor( description );
        GridBag.addTo( adjustment_properties, desc_label, 0, y, 1, 1, 0, 0, label_insets );        
        scroll = new JScrollPane( description, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_NEVER );
        scroll.setPreferredSize( getInformationPanelSize() );
        GridBag.addTo( adjustment_properties, scroll, 1, y, 2, 3, 1, 0, comp_insets );        
        y += 3;
        
        // accumulation Variables
        String accum_text = rb.getString( "NewAdjustmentVariableDialog.accumulation.txt" );
        JLabel accum_label = new JLabel(Util.getLabelWithoutMnemonic(accum_text));  
        accum_label.setDisplayedMnemonic(Util.getDisplayedMnemonic(accum_text));
        accum_label.setLabelFor(accumulationCombo);
    	GridBag.addTo(adjustment_properties, accum_label, 0, y, 1, 1, 0, 0, label_insets);        
        GridBag.addTo(adjustment_properties, accumulationCombo, 1, y, 1, 1, 0, 0, comp_insets);
        // An empty label with horizontal weight fills column 2, so the combo beside it keeps its
        // preferred width instead of stretching across the row.
        GridBag.addTo(adjustment_properties, new JLabel(""), 2, y, 1, 1, 1, 0, comp_insets);
        y++;
	    
        // aggregation Variables
        if (isHierarchical) {
    		String aggr_text = rb.getString( "NewAdjustmentVariableDialog.aggregation.txt" );
	        JLabel aggr_label = new JLabel(Util.getLabelWithoutMnemonic(aggr_text));  
	        aggr_label.setDisplayedMnemonic(Util.getDisplayedMnemonic(aggr_text));
	        aggr_label.setLabelFor(aggregationCombo);
	    	GridBag.addTo(adjustment_properties, aggr_label, 0, y, 1, 1, 0, 0, label_insets);	        
	        GridBag.addTo(adjustment_properties, aggregationCombo, 1, y, 1, 1, 0, 0, comp_insets);
	        GridBag.addTo(adjustment_properties, new JLabel(""), 2, y, 1, 1, 1, 0, comp_insets);
	        y++;
        }
        
        // Pre operation label
        String preOpr_text = rb.getString( "AdjustmentVariableDialog.preOperation.txt" );
        JLabel preOpr_label = new JLabel(Util.getLabelWithoutMnemonic(preOpr_text));  
        preOpr_label.setDisplayedMnemonic(Util.getDisplayedMnemonic(preOpr_text));
        preOpr_label.setLabelFor(preOperationCombo);
    	GridBag.addTo(adjustment_properties, preOpr_label, 0, y, 1, 1, 0, 0, label_insets);        
        GridBag.addTo(adjustment_properties, preOperationCombo, 1, y, 1, 1, 0, 0, comp_insets);
        GridBag.addTo(adjustment_properties, new JLabel(""), 2, y, 1, 1, 1, 0, comp_insets);
        y++;   
        
        // Post operation label
        String postOpr_text = rb.getString( "AdjustmentVariableDialog.postOperation.txt" );
        JLabel postOpr_label = new JLabel(Util.getLabelWithoutMnemonic(postOpr_text));  
        postOpr_label.setDisplayedMnemonic(Util.getDisplayedMnemonic(postOpr_text));
        postOpr_label.setLabelFor(postOperationCombo);
    	GridBag.addTo(adjustment_properties, postOpr_label, 0, y, 1, 1, 0, 0, label_insets);        
        GridBag.addTo(adjustment_properties, postOperationCombo, 1, y, 1, 1, 0, 0, comp_insets);
        GridBag.addTo(adjustment_properties, new JLabel(""), 2, y, 1, 1, 1, 0, comp_insets);
        
        //button panel
        JPanel buttonPanel = new JPanel( new ButtonLayout( 3, 0, 6, 0 ) );
        buttonPanel.add( okButton );
        buttonPanel.add( cancelButton );
        buttonPanel.add(helpButton);
        
        JPanel bottomPanel = new JPanel();
        // Separator above the buttons, with 9 pixels below it; the panel is added to the South of
        // the content pane under the property grid.
        GridBag.addTo( bottomPanel, new JSeparator(), 0, 0, 1, 1, 1.0, 0, new Insets( 0, 0, 9, 0 ) );
        GridBag.addTo( bottomPanel, buttonPanel, 0, 1, 1, 1, 1.0, 0 );

        contentPane.add(adjustment_properties, "Center");
        contentPane.add(bottomPanel, "South");
        contentPane.setBorder( BorderFactory.createEmptyBorder( 9, 9, 9, 9 ) );
        // to make the dialog opaque
        contentPane.setOpaque(true);
    }
    
    /**
     * Returns the updated adjustment variable adapter. Returns null, if no existing variable is being edited.
     * @return AdjustmentVariableAdapter 
     */
    public AdjustmentVariableAdapter getUpdatedAdjustmentVariableData() {
        // Holds the same adapter passed to the edit constructor, after setProperties has changed
        // it in place.
        return adjustData ;
    }  
       
    /**
     * Returns the newly created <code>AdjustmentVariableadapter</code>.
     * @return the <code>AdjustmentVariableadapter</code>.
     */
    public AdjustmentVariableAdapter createAdjustmentVariableData(){
        // Built at most once: after a non-null result, repeated calls return the cached adapter. A
        // null result from setProperties is not cached, so the next call builds again.
        if(createdAdjustData == null){
            createdAdjustData = setProperties(new AdjustmentVariableAdapter());
        }
        return createdAdjustData;
    }
       
    // return the size of information area
    private Dimension getInformationPanelSize(){
        // Sized from the screen: height is a quarter of the screen height minus 120, and width is
        // a third of the screen width plus 30. A 1920 by 1080 screen gives 670 by 150.
        Dimension size = ScreenSettings.getScreenSize();
        int height = (((size.height * 1) / 4) - 120);
        int width = (((size.width * 1 )/ 3) + 30);
        return new Dimension(width, height);            
    }
    
    /**
     * set properties
     */
    private AdjustmentVariableAdapter setProperties(AdjustmentVariableAdapter adjustmentVariableAdapter){
    	// JComboBox.getSelectedObjects returns an empty array when nothing is selected, which
    	// leads to the message and a null return.
    	Object[] adjusObj = adjustmentCombo.getSelectedObjects();
    	if(adjusObj.length > 0){
    		Object obj = adjusObj[0];
    		if(obj != null){
    			AggregationData aggregationData = (AggregationData)obj;
    			// This is written to the given adapter before the dependent-variable check below,
    			// which can still return null.
    			adjustmentVariableAdapter.setVariableMetaData(aggregationData.getVariableMetaData()); 
    		}
    		isProceed = true;
    	} else {
	    	JOptionPane.showMessageDialog( getApplicationWindow(),rb.getString("NewAdjustmentVariableDialog.toAdjust.msg.txt"));
			isProceed = false;
			return null;
    	}
    
	    Object [] adjustedVariables = null;
	    // the list is only created when there are dependent variables
	    adjustedVariables = depend_independ_list != null ? depend_independ_list.getSelectedValues() : null;
		// At least one checked dependent variable is required; otherwise a message is shown,
		// isProceed is cleared and null is returned.
		if(adjustedVariables != null && adjustedVariables.length > 0){
	       	String[] adjustedNames = new String[adjustedVariables.length];
	        for(int i = 0;i < adjustedVariables.length;i++){
	           	// The cast assumes the list holds name strings, as in the table-based constructor.
	           	adjustedNames[i] = (String)adjustedVariables[i];
	        }
	        adjustmentVariableAdapter.addAdjustedVariables(adjustedNames); 
			isProceed = true; 
		} else {
			JOptionPane.showMessageDialog(getApplicationWindow(),rb.getString("NewAdjustmentVariableDialog.dependentMessage.txt"));
			isProceed = false;
			return null;
		}
		adjustmentVariableAdapter.setDescription( description.getText() ) ;        
		// Defaults to 51, the none code, when nothing is selected or the selected text matches no
		// label.
		int preOperation  = 51;
		int postOperation = 51;
		
		Object selectedItem = preOperationCombo.getSelectedItem();
		if (selectedItem != null) {
		    String opr = (String)selectedItem;
		    // Texts are compared with the same resource strings used to fill the combo, so a match
		    // depends only on the current bundle, and the first matching branch wins.
		    if (opr.compareTo(rb.getString( "NewAdjustmentVariableDialog.add.txt")) == 0) {
		        preOperation = 52;
		    } else if (opr.compareTo(rb.getString("NewAdjustmentVariableDialog.subtract.txt")) == 0) {
		        preOperation = 53;
		    } else if (opr.compareTo(rb.getString( "NewAdjustmentVariableDialog.multiply.txt")) == 0) {
		        preOperation = 54;
		    } else if (opr.compareTo(rb.getString("NewAdjustmentVariableDialog.divide.txt")) == 0) {
		        preOperation = 55;
		    }  else if (opr.compareTo(rb.getString("NewAdjustmentVariableDialog.min.txt")) == 0) {
		        preOperation = 56;
		    }  else if (opr.compareTo(rb.getString("NewAdjustmentVariableDialog.max.txt")) == 0) {
		        preOperation = 57;
		    }  else if (opr.compareTo(rb.getString("NewAdjustmentVariableDialog.none.txt")) == 0) {
		        preOperation = 51;
		    }
		}
		adjustmentVariableAdapter.setPreOperation(preOperation);
		
		selectedItem = postOperationCombo.getSelectedItem();
		if (selectedItem != null) {
			String opr = (String)selectedItem;
		    if (opr.compareTo(rb.getString("NewAdjustmentVariableDialog.add.txt")) == 0) {
		        postOperation = 52;
		    } else if (opr.compareTo(rb.getString("NewAdjustmentVariableDialog.subtract.txt")) == 0) {
		        postOperation = 53;
		    } else if (opr.compareTo(rb.getString("NewAdjustmentVariableDialog.multiply.txt")) == 0) {
		        postOperation = 54;
		    }
		    else if (opr.compareTo(rb.getString("NewAdjustmentVariableDialog.divide.txt")) == 0) {
		        postOperation = 55;
		    }
		    else if (opr.compareTo(rb.getString("NewAdjustmentVariableDialog.min.txt")) == 0) {
		        postOperation = 56;
		    }
		    else if (opr.compareTo(rb.getString("NewAdjustmentVariableDialog.max.txt")) == 0) {
		        postOperation = 57;
		    }
		    else if (opr.compareTo(rb.getString("NewAdjustmentVariableDialog.none.txt")) == 0) {
		        postOperation = 51;
		    }
		}
		adjustmentVariableAdapter.setPostOperation(postOperation);
		
		// Assumes the accumulation combo always has a selection, which JComboBox ensures by
		// preselecting its first item when built from a non-empty array.
		AggregationOption accumOption = (AggregationOption)accumulationCombo.getSelectedItem();
		adjustmentVariableAdapter.setAccumulation(accumOption.getValue());
		
		// Aggregation is written only in hierarchical mode; otherwise the adapter keeps whatever
		// aggregation it already held.
		if (isHierarchical) {
			AggregationOption aggrOption = (AggregationOption)aggregationCombo.getSelectedItem();
			adjustmentVariableAdapter.setAggregation(aggrOption.getValue());
		}
		
		// Reached only after every check has passed, so the true flag lets doOkAction close the
		// window.
		isProceed = true;
		return adjustmentVariableAdapter;
    }

	public boolean isProceed() {
		return isProceed;
	}

	public void disposeDialog() {
		getApplicationWindow().dispose();
	}
	
	/**
	 * Enables or disables every input together with OK; Cancel and help stay usable either way.
	 */
	public void updateUserContext(boolean enable){
		description.setEnabled(enable) ;
		adjustmentCombo.setEnabled(enable) ;
		if (depend_independ_list != null) {
			depend_independ_list.setEnabled(enable) ;
		}
		preOperationCombo.setEnabled(enable) ;
		postOperationCombo.setEnabled(enable) ;		
		okButton.setEnabled(enable) ;
		if (isHierarchical) {
			aggregationCombo.setEnabled(enable) ;
		}
		accumulationCombo.setEnabled(enable) ;
	}
	
	/**
	 * Validates the trimmed name through VariableAndModelNameValidator and shows the root cause of
	 * any VariableNameException. A null name passes, though doOkAction never passes one.
	 */
	private boolean isSelectionValid(String name) {
        if(name != null) {
            try{
                VariableAndModelNameValidator.validate(name.trim());
            }catch(VariableNameException e){
            	MessageUtilities.showForecastStudioMessageDialog(getApplicationWindow(),
                        ApplicationErrorHandler.getRootCause(e).getLocalizedMessage());
            	return false;
            }                
        }   
        return true;
    }
    
	/**
	 * Orders adapters by ascending getPosition, for example 3 before 7 (returns -1), and equal
	 * positions return 0. Explicit comparisons avoid the overflow that subtracting two ints could
	 * cause.
	 */
	class DataVariableComparator implements Comparator {
		public int compare(Object o1, Object o2) {
			DataVariableAdapter f1 = (DataVariableAdapter)o1;
			DataVariableAdapter f2 = (DataVariableAdapter)o2;
    		
			int c1 = f1.getPosition();
			int c2 = f2.getPosition();
			
			return (c1<c2?-1:(c1==c2?0:1));
		}
	}
	
    public static void main(String [] args){
    }
    
    @Override
    protected void init() {}
    
    /**
     * Routes the default-button action through the same path as pressing OK.
     */
    public void doDefaultButtonAction(ActionEvent ae) {
		doOkAction();
	}
	
	/**
	 * Returns the panel built by initComponents.
	 */
	public Component getViewComponent() {
		return contentPane;
	}
	
	/**
	 * The view reports itself as not editable, and setEditable ignores its argument.
	 */
	public boolean isEditable() {
		return false;
	}

	public void setEditable(boolean editable) {}
	
	public View getView() {
		return this;
	}
}
