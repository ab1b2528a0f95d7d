/*
 * Wizard page that lists input data in a table and lets the user pick one row for the template.
 * The dialog fills the table through setInputDataList, which also sets the loaded flag the dialog
 * checks before showing this page. That call needs createControl to have run first, because the
 * table viewer is created there. The page counts as complete while at least one row is selected,
 * and saveDataToModel copies the first selected row into the wizard's model.
 */
package com.ralnoro.analytics.mo.inputdatatemplate.wizard;

import com.ralnoro.analytics.mo.Messages;
import com.ralnoro.analytics.mo.help.HelpProperties;
import com.ralnoro.analytics.mo.help.HelpSelectionAdapter;
import com.ralnoro.analytics.mo.inputdata.wizard.ISaveDataToModelWizardPage;
import com.ralnoro.analytics.mo.model.inputdata.InputData;
import com.ralnoro.analytics.mo.scenario.wizard.SelectInputDataTableViewer;

import java.util.ArrayList;

import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

public class SelectInputDataPage extends WizardPage implements
        ISaveDataToModelWizardPage {

    public static final String INPUT_DATA = Messages.SelectInputDataPage_SELECT_INPUT_DATA_PAGE_LABEL_txt;
    public static final String DESCRIPTION = Messages.SelectInputDataPage_SELECT_INPUT_DATA_PAGE_DESCRIPTION_txt;
    public static final String SELECT_INPUT_DATA_STEP_2_OF_3 = Messages.SelectInputDataPage_SELECT_INPUT_DATA_PAGE_TITLE_txt;
    /**
     * Passed to the table viewer's constructor together with the page's composite.
     */
    public static final String[] COLUMN_NAMES_TO_NOT_INCLUDE = new String[] { SelectInputDataTableViewer.CAMPAIGN_GROUP_DELETED };
    private SelectInputDataTableViewer tableViewer;
    /**
     * Only ever set to true, by setInputDataList; nothing in this class clears it.
     */
    private boolean inputDataLoaded;

    public SelectInputDataPage() {
        super("SelectInputDataPage"); //$NON-NLS-1$
        setTitle(SELECT_INPUT_DATA_STEP_2_OF_3);
        setDescription(DESCRIPTION);
    }

    public void createControl(Composite parent) {

        // setup layout
        GridLayout layout = new GridLayout(1, false);
        layout.marginHeight = 10;
        layout.marginWidth = 10;
        layout.verticalSpacing = 0;
        layout.horizontalSpacing = 5;

        Composite composite = new Composite(parent, SWT.NONE);
        composite.setLayout(layout);
        // The composite fills its cell but grows horizontally only; the table's own layout data
        // below lets the table grow in both directions.
        GridData data = new GridData(SWT.FILL, SWT.FILL, true, false);
        composite.setLayoutData(data);

        // Registers the composite as the page's control before any children are added, so the
        // wizard container has something to display for this page.
        setControl(composite);

        // create label box
        Label inputDataLabel = new Label(composite, SWT.NONE);
        inputDataLabel.setText(INPUT_DATA);
        GridData labelGridData = new GridData(SWT.BEGINNING, SWT.BOTTOM, false,
                false);
        inputDataLabel.setLayoutData(labelGridData);

        // Create table viewer
        tableViewer = new SelectInputDataTableViewer(composite,
                COLUMN_NAMES_TO_NOT_INCLUDE);

        // add listener
        tableViewer.getTable().addSelectionListener(new SelectionAdapter() {
            public void widgetSelected(SelectionEvent e) {
                // Re-evaluates completeness on each selection change; setPageComplete makes the
                // container refresh its buttons, so Next becomes enabled once a row is picked.
                setPageComplete(isPageComplete());
            }
        });

        // Set layout data
        GridData tableGridData = new GridData(SWT.FILL, SWT.FILL, true, true);
        // Sets a preferred size of 500 by 200 pixels; the table still takes any extra space in
        // both directions.
        tableGridData.widthHint = 500;
        tableGridData.heightHint = 200;
        tableViewer.getTable().setLayoutData(tableGridData);

    }

    public void setInputDataList(ArrayList inputDataList) {
    	// tableViewer is null until createControl runs, so calling this earlier throws
    	// NullPointerException.
    	tableViewer.setModel(inputDataList);
        inputDataLoaded = true;
    }

    /**
     * Overrides the stored completion flag, so completeness always follows the live table
     * selection: with zero selected rows the page is incomplete, whatever setPageComplete was last
     * given.
     */
    public boolean isPageComplete() {
        return tableViewer.getTable().getSelectionCount() > 0;
    }

    public void saveDataToModel() {
        InputDataTemplateWizard wizard = (InputDataTemplateWizard) getWizard();
        IStructuredSelection selection = (IStructuredSelection) tableViewer
                .getSelection();
        // With several rows selected only the first is kept; an empty selection yields null, and
        // that null is stored in the model.
        InputData inputData = (InputData) selection.getFirstElement();
        wizard.getModel().setInputData(inputData);
    }

    public boolean isInputDataLoaded() {
        return inputDataLoaded;
    }

    public void performHelp() {
    	// Opens the help found under the TEMPLATECREATE key in the help properties.
    	HelpSelectionAdapter hsa = new HelpSelectionAdapter(
                HelpProperties.get("TEMPLATECREATE")); //$NON-NLS-1$
        hsa.displayHelp();
    }

}
