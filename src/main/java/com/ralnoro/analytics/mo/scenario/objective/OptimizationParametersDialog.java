/*
 * A modal JFace dialog that edits an OptimizationParameters object through a tab folder. The
 * Optimization tab is always built. The Advanced tab is built only when
 * isDisplayAdvancedOptimizationParametersTab allows it, and then the two composites are linked to
 * each other so each can read the other's current values. The dialog passes itself to each
 * composite as the IPropertyChangeObserver, so a reported change marks the parameters dirty and
 * enables OK. On OK both composites are validated; if there are no errors, their string and
 * boolean values are copied into the parameters object before the dialog closes.
 */
package com.ralnoro.analytics.mo.scenario.objective;

import com.ralnoro.analytics.mo.Messages;
import com.ralnoro.analytics.mo.help.HelpProperties;
import com.ralnoro.analytics.mo.help.HelpSelectionAdapter;
import com.ralnoro.analytics.mo.model.scenario.OptimizationParameters;
import com.ralnoro.analytics.mo.ui.model.IPropertyChangeObserver;
import com.ralnoro.analytics.mo.ui.model.Session;
import com.ralnoro.analytics.mo.util.MessageListUtil;
import com.ralnoro.analytics.mo.util.NumberUtil;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.swt.widgets.TabItem;

public class OptimizationParametersDialog extends Dialog implements IPropertyChangeObserver {

    /**
     * Localized texts for the dialog title, the two tab titles and the error popup title.
     */
    public static final String OPTIMIZATION_PARAMETERS_TAB_TITLE = Messages.OptimizationParametersDialog_OPTIMIZATION_PARAMETERS_TAB_TITLE_txt;
    public static final String ADVANCED_OPTIMIZATION_PARAMETERS_TAB_TITLE = Messages.OptimizationParametersDialog_ADVANCED_OPTIMIZATION_PARAMETERS_TAB_TITLE_txt;
    public static final String EDIT_OPTIMIZATION_PARAMETERS = Messages.OptimizationParametersDialog_OPTIMIZATION_PARAMS_DIALOG_TITLE_txt;
    public static final String ERROR = Messages.OptimizationParametersDialog_ERROR_txt;
    
    /**
     * Edited in place: okPressed writes the accepted values into this object and propertyChanged
     * sets its dirty flag.
     */
    private OptimizationParameters optimizationParameters;
    private boolean priorityOptimization;
    /**
     * Raw lists of attribute names, passed unchanged to the advanced and basic composites
     * respectively.
     */
    private List secondaryObjectiveAttributeNames;
    private List roiAttributeNames;
    /**
     * One of the three conditions that show the Advanced tab, and the guard for copying the
     * agent-constraint setting on OK.
     */
    private boolean inputDataContainsAgents;
    private boolean isReadOnly;
    
    private OptimizationParametersComposite optimizationParametersComposite;
    /**
     * Stays null when the Advanced tab is not displayed.
     */
    private AdvancedOptimizationParametersComposite advancedOptimizationParametersComposite;
    

    public OptimizationParametersDialog(Shell parentShell, OptimizationParameters optimizationParameters, boolean priorityOptimization, 
            List secondaryObjectiveAttributeNames, List roiAttributeNames, boolean inputDataContainsAgents, boolean isReadOnly) {
        super(parentShell);
        this.optimizationParameters = optimizationParameters;
        this.priorityOptimization = priorityOptimization;
        this.secondaryObjectiveAttributeNames = secondaryObjectiveAttributeNames;
        this.roiAttributeNames = roiAttributeNames;
        this.inputDataContainsAgents = inputDataContainsAgents;
        this.isReadOnly = isReadOnly;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void configureShell(Shell newShell) {

        super.configureShell(newShell);

        newShell.setText(EDIT_OPTIMIZATION_PARAMETERS);
    }

    

    /**
     * {@inheritDoc}
     */
    @Override
    protected Control createDialogArea(Composite parent) {

        // A single column holds the tab folder, with 15-pixel margins and spacing around it.
        GridLayout layout = new GridLayout(1, false);
        layout.marginHeight = 15;
        layout.marginWidth = 15;
        layout.verticalSpacing = 15;

        GridData gridData = new GridData(SWT.FILL, SWT.FILL, true, true);
        // Preferred size hints for the dialog area in pixels; the user can still resize because
        // the data fills and grabs in both directions.
        gridData.widthHint = 660;
        gridData.heightHint = 620;

        Composite composite = new Composite(parent, SWT.NONE);
        composite.setLayout(layout);
        composite.setLayoutData(gridData);

        TabFolder tabFolder = new TabFolder(composite, SWT.NONE);
        tabFolder.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));

        TabItem optimizationParametersTabItem = new TabItem(tabFolder, SWT.NONE);
        optimizationParametersTabItem.setText(OPTIMIZATION_PARAMETERS_TAB_TITLE);

        optimizationParametersComposite = createOptimizationParametersComposite(tabFolder);
        optimizationParametersTabItem.setControl(optimizationParametersComposite);

        // The advanced composite is created only inside this branch, so it exists exactly when
        // this check is true.
        if (isDisplayAdvancedOptimizationParametersTab()) {
            TabItem advancedOptimizationParametersTabItem = new TabItem(tabFolder, SWT.NONE);
            advancedOptimizationParametersTabItem.setText(ADVANCED_OPTIMIZATION_PARAMETERS_TAB_TITLE);

            advancedOptimizationParametersComposite = createAdvancedOptimizationParametersComposite(tabFolder);
            advancedOptimizationParametersTabItem.setControl(advancedOptimizationParametersComposite);

            // Link the parameter options with the advanced parameter options so the
            // dependent elements can be updated.
            advancedOptimizationParametersComposite.setOptimizationParameterOptions(optimizationParametersComposite);
        }

        // This also runs when the Advanced tab is hidden, and then null is passed.
        optimizationParametersComposite.setAdvancedOptimizationParameterOptions(advancedOptimizationParametersComposite);
        
        return composite;
    }
    
    
    /**
     * True if any one of three conditions holds: analytical optimization without priority
     * optimization, agents in the input data, or contact history in the input data. For example, a
     * priority optimization whose data has agents returns true through the agents clause alone. A
     * priority optimization with neither agents nor contact history returns false. The session
     * configuration is read again on every call.
     */
    private boolean isDisplayAdvancedOptimizationParametersTab() {
        boolean display = false;
        if ((Session.getInstance().getConfiguration().isAnalyticalOptimization() && !priorityOptimization) ||  
                (this.inputDataContainsAgents) || 
                (optimizationParameters.isInputDataContainsContactHistory())) {
            
            display = true;
        }
        
        return display;
    }

    private OptimizationParametersComposite createOptimizationParametersComposite(Composite parent) {

        OptimizationParametersComposite composite = new OptimizationParametersComposite(parent, 
                optimizationParameters, priorityOptimization, roiAttributeNames, isReadOnly, this);
        return composite;
    }

    private AdvancedOptimizationParametersComposite createAdvancedOptimizationParametersComposite(Composite parent) {
        AdvancedOptimizationParametersComposite composite = new AdvancedOptimizationParametersComposite(parent, optimizationParameters, 
                priorityOptimization, secondaryObjectiveAttributeNames, inputDataContainsAgents, isReadOnly, this);
        return composite;
    }


	/**
     * {@inheritDoc}
     */
    @Override
    protected void createButtonsForButtonBar(Composite parent) {
        createButton(parent, IDialogConstants.OK_ID, IDialogConstants.OK_LABEL, true);
        createButton(parent, IDialogConstants.CANCEL_ID, IDialogConstants.CANCEL_LABEL, false);
        createButton(parent, IDialogConstants.HELP_ID, IDialogConstants.HELP_LABEL, false);
        // The JFace base dialog closes only for OK and Cancel, so Help leaves the dialog open and
        // is handled only by this listener.
        getButton(IDialogConstants.HELP_ID).addSelectionListener(new HelpSelectionAdapter(
                HelpProperties.get("ANALYSISPARMS")));

        //disable if no changes detected yet
        getButton(IDialogConstants.OK_ID).setEnabled(false);
        
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void buttonPressed(int buttonId) {

        // HELP_ID button is disconnected from default behavior of close
        super.buttonPressed(buttonId);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void okPressed() {
        
        try {
            // Errors from both composites are collected so that every problem is shown at once,
            // not just the first one.
            ArrayList errors = new ArrayList();
            errors.addAll(optimizationParametersComposite.validate());
            // The same check that decided whether the advanced composite was created, so validate
            // is never called on a null composite.
            if (isDisplayAdvancedOptimizationParametersTab()) {
                errors.addAll(advancedOptimizationParametersComposite.validate());
            }
            
            // On errors the dialog stays open and nothing is written to optimizationParameters.
            if (errors.size() > 0) {
                displayErrors(errors);
            } else {
                
                // This repeats the first clause of the display check, so the advanced composite
                // exists whenever this branch runs. ROI, sensitivity and secondary-objective
                // settings are saved only for analytical, non-priority optimization.
                if (Session.getInstance().getConfiguration().isAnalyticalOptimization() && !priorityOptimization) {
                    optimizationParameters.setComputeRoi(optimizationParametersComposite.isComputeRoi());
                    optimizationParameters.setRoiNumeratorAttributeName(optimizationParametersComposite.getRoiNumeratorAttributeName());
                    optimizationParameters.setRoiDenominatorAttributeName(optimizationParametersComposite.getRoiDenominatorAttributeName());
                    
                    optimizationParameters.setCreateSensitivityAnalysis(optimizationParametersComposite.isPerformSensitivityAnalysis());
                    // Text fields are turned into numbers here; a conversion that throws
                    // ParseException skips the remaining setters.
                    optimizationParameters.setSensitivityAnalysisSize(NumberUtil.convertStringToInteger(optimizationParametersComposite.getSensitivityAnalysisRange()));
                    
                    optimizationParameters.setUseSecondaryObjective(advancedOptimizationParametersComposite.isUseSecondaryObjective());
                    optimizationParameters.setSecondaryObjectiveOperator(advancedOptimizationParametersComposite.getSecondaryObjectiveOperator());
                    
                    optimizationParameters.setSecondaryObjectiveAttribute(advancedOptimizationParametersComposite.getSecondaryObjectiveAttribute());
                    optimizationParameters.setSecondaryObjectiveTolerance(NumberUtil.convertStringToDouble(advancedOptimizationParametersComposite.getTolerance()));
                    optimizationParameters.setPerformRangeAnalysis(advancedOptimizationParametersComposite.isPerformRangeAnalysis());
                    optimizationParameters.setSecondaryObjectiveRange(NumberUtil.convertStringToInteger(advancedOptimizationParametersComposite.getRange()));
                }
                
                // Sampling and minimal-solution settings are saved for every optimization type.
                optimizationParameters.setUseSampling(optimizationParametersComposite.isUseSampling());
                optimizationParameters.setSampleRatio(NumberUtil.convertStringToInteger(optimizationParametersComposite.getSampleRatio()));
                optimizationParameters.setSampleSeed(NumberUtil.convertStringToInteger(optimizationParametersComposite.getSampleSeed()));
                optimizationParameters.setCreateMinimalSolutionTable(optimizationParametersComposite.isCreateBasicSolutionDataSet());
                
                // Agents in the input data are one reason the Advanced tab is shown, so the
                // advanced composite is not null here.
                if (inputDataContainsAgents) {
                    optimizationParameters.setApplyAgentConstraints(advancedOptimizationParametersComposite.isApplyAgentsConstraints());
                }
                
                // Contact history likewise forces the Advanced tab, so reading from the advanced
                // composite is safe from a null pointer here.
                if (optimizationParameters.isInputDataContainsContactHistory()) {
                    optimizationParameters.setIncludeContactHistoryInOptimization(advancedOptimizationParametersComposite.isIncludeContactHistoryInOptimization());
                }
                // Closing with the OK return code happens only after every setter above has
                // succeeded.
                super.okPressed();
            }
        } catch (ParseException pe) {
            
        }
    }

    private void displayErrors(ArrayList errors) {
        // The collected messages are joined into one bulleted text and shown in an information
        // dialog titled with the error text.
        MessageDialog.openInformation(getShell(), ERROR, MessageListUtil.createBulletedList(errors));
    }

    /**
     * Called by either composite when a value changes. The dirty flag is set at once, before OK is
     * pressed, and it stays set even if the user later cancels.
     */
    @Override
    public void propertyChanged() {
        optimizationParameters.setDirty(true);
        // This enables the OK button, which createButtonsForButtonBar disables until the first
        // reported change.
        getButton(IDialogConstants.OK_ID).setEnabled(true);
    }

}
