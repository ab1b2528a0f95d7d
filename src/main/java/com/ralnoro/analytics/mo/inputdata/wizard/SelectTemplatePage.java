/*
 * Shows the available input data templates in a single-selection table and, once the wizard saves
 * this page, copies the chosen template into the wizard model. The page counts as complete
 * whenever a row is selected, and that is checked again on each row selection. Saving stores the
 * first selected template, clears the create-template flag and resets the table and column
 * information. It then looks up each table and column name from the template, ignoring case, in
 * the library already chosen in the model, and writes the results into the model's InputData. A
 * name with no match is written as null. populateTemplates and the other table-dependent methods
 * need createControl to have run first, because that is where the viewer is built.
 */
package com.ralnoro.analytics.mo.inputdata.wizard;

import com.ralnoro.analytics.mo.Messages;
import com.ralnoro.analytics.mo.help.HelpProperties;
import com.ralnoro.analytics.mo.help.HelpSelectionAdapter;
import com.ralnoro.analytics.mo.model.inputdata.ColumnDO;
import com.ralnoro.analytics.mo.model.inputdata.InputData;
import com.ralnoro.analytics.mo.model.inputdata.InputDataTemplate;
import com.ralnoro.analytics.mo.model.inputdata.SASLibraryDO;
import com.ralnoro.analytics.mo.model.inputdata.TableDO;

import java.text.MessageFormat;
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

/**
 * saveDataToModel casts getWizard() to InputDataWizard, so this page only works when added to that
 * wizard.
 */
public class SelectTemplatePage extends WizardPage implements
		ISaveDataToModelWizardPage
{

    // display stuff
    public static final String TEMPLATES = Messages.SelectTemplatePage_SELECT_TEMPLATE_PAGE_LABEL_txt;

    public static final String DESCRIPTION = Messages.SelectTemplatePage_SELECT_TEMPLATE_PAGE_DESCRIPTION_txt;

    public static final String INPUT_DATA_TEMPLATES_STEP_M_OF_N = Messages.SelectTemplatePage_SELECT_TEMPLATE_PAGE_TITLE_fmt_txt;

    /**
     * Fills the M in the "step M of N" title.
     */
    public static final int PAGE_NUMBER = 4;

    // widgets
    private SelectTemplateTableViewer tableViewer;

    public SelectTemplatePage()
    {
        super("SelectTemplatePage"); //$NON-NLS-1$
        // Fills the N in the title, so the title is formatted with the values "4" and "8".
        int lastPageNumber = 8;
        // MessageFormat puts the two string arguments into the placeholders of the localized title
        // pattern.
        setTitle(MessageFormat.format(
                INPUT_DATA_TEMPLATES_STEP_M_OF_N,
                new String[] { String.valueOf(PAGE_NUMBER),
                        String.valueOf(lastPageNumber) }));
        setDescription(DESCRIPTION);
    }

    public void createControl(Composite parent)
    {
        GridLayout layout = new GridLayout(1, false);
        layout.marginHeight = 10;
        layout.marginWidth = 10;
        layout.verticalSpacing = 0;
        layout.horizontalSpacing = 5;
        Composite composite = new Composite(parent, SWT.NONE);
        composite.setLayout(layout);
        composite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));

        // Registers the composite as the page's control; the label and table added below become
        // its children.
        setControl(composite);

        Label inputDataLabel = new Label(composite, SWT.NONE);
        inputDataLabel.setText(TEMPLATES);
        GridData gridData = new GridData(GridData.BEGINNING, SWT.BOTTOM,
                false, false);
        gridData.horizontalSpan = 1;
        inputDataLabel.setLayoutData(gridData);

        // The viewer exists only after this line; isPageComplete, saveDataToModel and
        // populateTemplates all use it without a null check.
        tableViewer = new SelectTemplateTableViewer(composite);

        // Checks completeness again on each row selection so the wizard can update its navigation
        // buttons.
        tableViewer.getTable().addSelectionListener(new SelectionAdapter() {
            public void widgetSelected(SelectionEvent e)
            {
                setPageComplete(isPageComplete());
            }
        });

        gridData = new GridData(SWT.FILL, SWT.FILL, true, true);
        gridData.horizontalSpan = 2;
        gridData.widthHint = 400;
        tableViewer.getTable().setLayoutData(gridData);
    }

    /**
     * @see WizardPage#isPageComplete()
     */
    public boolean isPageComplete()
    {
        // The table is created with SWT.SINGLE, so the count is 0 or 1 here.
        return (tableViewer.getTable().getSelectionCount() > 0);
    }

    public void saveDataToModel()
    {
        InputDataWizard wizard = (InputDataWizard) getWizard();
        IStructuredSelection selection = (IStructuredSelection) tableViewer
                .getSelection();
        // Takes the first selected element; with no row selected this is null and is still passed
        // on below.
        InputDataTemplate template = (InputDataTemplate) selection
                .getFirstElement();
        wizard.getModel().setTemplate(template);

        // Runs after the template is stored, so the model holds both the template and its resolved
        // tables and columns.
        populateInputDataTablesAndColumns(template);
    }

    public void populateTemplates(ArrayList templates)
    {
        // Replaces the content provider and input, then sorts the rows by name.
        tableViewer.setModel(templates);
    }

    private void populateInputDataTablesAndColumns(InputDataTemplate template)
    {
        InputDataWizard wizard = (InputDataWizard) getWizard();
        // Template names are resolved against this library only; getTableWithName iterates its
        // tables, so it must be set by this point.
        SASLibraryDO selectedLibraryDO = wizard.getModel().getInputData()
                .getLibraryDO();

        // Clears the flag and the earlier table and column information before the values from the
        // template are written below.
        wizard.getModel().setCreateTemplate(false);
        wizard.getModel().resetTableColumnInformation();
        InputData inputData = wizard.getModel().getInputData();

        // Each lookup returns null when the library has no table of that name, and the column
        // lookups on a null table also return null.
        TableDO customerTableDO = getTableWithName(template.getCustomerTable(),
                selectedLibraryDO);
        TableDO controlTableDO = getTableWithName(template.getControlTable(),
                selectedLibraryDO);
        ColumnDO customerIdColumnDO = getColumnWithName(
                template.getCustomerIdColumn(), customerTableDO);
        ColumnDO householdIdColumnDO = getColumnWithName(
                template.getHouseholdIdColumn(), customerTableDO);
        ArrayList customerAttributesColumnsDO = getColumnsWithName(
                template.getCustomerAttributeColumnNames(), customerTableDO);

        TableDO campaignTableDO = getTableWithName(template.getCampaignTable(),
                selectedLibraryDO);
        TableDO communicationTableDO = getTableWithName(
                template.getCommunicationTable(), selectedLibraryDO);
        TableDO channelTableDO = getTableWithName(template.getChannelTable(),
                selectedLibraryDO);
        TableDO timePeriodTableDO = getTableWithName(
                template.getTimePeriodTable(), selectedLibraryDO);

        TableDO agentTableDO = getTableWithName(template.getAgentTable(),
                selectedLibraryDO);
        // The agent column is looked up only when the agent table was found; otherwise it stays
        // null.
        ColumnDO agentIdColumnDO = agentTableDO != null ? getColumnWithName(
                template.getAgentIdColumn(), agentTableDO) : null;

        TableDO constraintTableDO = getTableWithName(
                template.getConstraintTable(), selectedLibraryDO);

        TableDO contactPolicyTableDO = getTableWithName(
                template.getContactPolicyTable(), selectedLibraryDO);
        TableDO contactHistoryTableDO = getTableWithName(
                template.getContactHistoryTable(), selectedLibraryDO);
        TableDO communicationHistoryTableDO = getTableWithName(
                template.getCommunicationHistoryTable(), selectedLibraryDO);

        // set the information.
        inputData.setCustomerTableDO(customerTableDO);
        inputData.setControlTableDO(controlTableDO);
        inputData.setCustomerIdColumnDO(customerIdColumnDO);
        inputData.setCustomerAttributesColumnsDO(customerAttributesColumnsDO);
        inputData.setHouseholdIdColumnDO(householdIdColumnDO);

        // Now the campaign/channel/etc table and column information.
        inputData.setCampaignTableDO(campaignTableDO);
        inputData.setCommunicationTableDO(communicationTableDO);
        inputData.setChannelTableDO(channelTableDO);
        inputData.setTimePeriodTableDO(timePeriodTableDO);

        inputData.setAgentTableDO(agentTableDO);
        inputData.setAgentIdColumnDO(agentIdColumnDO);

        inputData.setConstraintTableDO(constraintTableDO);

        inputData.setContactPolicyTableDO(contactPolicyTableDO);
        inputData.setContactHistoryTableDO(contactHistoryTableDO);
        inputData
                .setCommunicationHistoryTableDO(communicationHistoryTableDO);

    }

    /**
     * Linear search with equalsIgnoreCase where the first match wins, so a template name
     * "CUSTOMERS" matches a table named "Customers". tableName must be non-null, because the
     * method is called on it.
     */
    private TableDO getTableWithName(String tableName, SASLibraryDO libraryDO)
    {
        TableDO tableDO = null;
        for (int i = 0; i < libraryDO.getTables().size(); i++)
        {
            TableDO tempTableDO = (TableDO) libraryDO.getTables().get(i);
            if (tableName.equalsIgnoreCase(tempTableDO.getName()))
            {
                tableDO = tempTableDO; // assign the input table
                break;
            }
        }
        return tableDO;
    }

    /**
     * Adds one entry per name, in the same order, and keeps a null for each name that does not
     * match. The result size therefore equals columnNames.size(); for example, three names with
     * one miss give a list of length three with one null.
     */
    private ArrayList getColumnsWithName(ArrayList columnNames, TableDO tableDO)
    {
        ArrayList columnsDO = new ArrayList();
        for (int i = 0; i < columnNames.size(); i++)
        {
            String columnName = (String) columnNames.get(i);
            columnsDO.add(getColumnWithName(columnName, tableDO));
        }
        return columnsDO;
    }

    /**
     * Uses the same case-insensitive first-match rule as getTableWithName. A null table or a null
     * column list returns null instead of failing.
     */
    private ColumnDO getColumnWithName(String columnName, TableDO tableDO)
    {
        ColumnDO columnDO = null;
        if (tableDO != null && tableDO.getColumns() != null)
        {
            for (int i = 0; i < tableDO.getColumns().size(); i++)
            {
                ColumnDO tempColumnDO = (ColumnDO) tableDO.getColumns().get(i);
                if (columnName.equalsIgnoreCase(tempColumnDO.getName()))
                {
                    columnDO = tempColumnDO; // assign
                    break;
                }

            }
        }
        return columnDO;
    }

    public void performHelp()
    {
        // Opens the help topic stored under the "INPUTCREATE" key in HelpProperties.
        HelpSelectionAdapter hsa = new HelpSelectionAdapter(HelpProperties
                .get("INPUTCREATE"));
        hsa.displayHelp();
    }

}
