/*
 * A wizard page for choosing customer attributes, built as an Available list and a Selected list
 * with transfer buttons between them. populateCustomerAttributesColumnsDO fills the lists from
 * column objects: required columns go straight into the Selected list, and every other column
 * starts on the Available side. The selection listeners and the four button listeners move
 * attributes through the two content providers and keep each button's enabled state in step.
 * saveDataToModel writes the Selected entries back to the wizard model. The page also remembers
 * which tables and key columns the lists came from, so isRefreshRequired can report when those
 * inputs have changed.
 */
package com.ralnoro.analytics.mo.inputdata.wizard;

import com.ralnoro.analytics.mo.ApplicationResources;
import com.ralnoro.analytics.mo.Messages;
import com.ralnoro.analytics.mo.help.HelpProperties;
import com.ralnoro.analytics.mo.help.HelpSelectionAdapter;
import com.ralnoro.analytics.mo.model.inputdata.ColumnDO;
import com.ralnoro.analytics.mo.model.inputdata.InputDataTemplate;
import com.ralnoro.analytics.mo.model.inputdata.TableDO;
import com.ralnoro.analytics.mo.ui.model.NewInputDataModel;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

/**
 * The wizard reaches this page's populate, save, refresh-check and template methods through an
 * InputDataWizard cast of getWizard(), so the page only works inside that wizard type.
 */
public class SelectCustomerAttributesPage extends WizardPage implements ISaveDataToModelWizardPage
{
    /**
     * Label, tooltip, description and title-format strings all come from the Messages bundle
     * rather than literals.
     */
    public static final String REMOVE_OPTIONAL_CUSTOMER_ATTRIBUTE = Messages.SelectCustomerAttributesPage_SELECT_CUSTOMER_ATTRS_PAGE_REMOVE_OPT_CUST_ATTR_BUTTON_TEXT_txt;
    public static final String REMOVE_ALL_OPTIONAL_CUSTOMER_ATTRIBUTES = Messages.SelectCustomerAttributesPage_SELECT_CUSTOMER_ATTRS_PAGE_REMOVE_ALL_OPT_CUST_ATTRS_BUTTON_TEXT_txt;
    public static final String ADD_CUSTOMER_ATTRIBUTE = Messages.SelectCustomerAttributesPage_SELECT_CUSTOMER_ATTRS_PAGE_ADD_CUST_ATTR_BUTTON_TEXT_txt;
    public static final String ADD_ALL_CUSTOMER_ATTRIBUTES = Messages.SelectCustomerAttributesPage_SELECT_CUSTOMER_ATTRS_PAGE_ADD_ALL_CUST_ATTRS_BUTTON_TEXT_txt;
    public static final String INDICATES_REQUIRED_CUSTOMER_ATTRIBUTES = Messages.SelectCustomerAttributesPage_SELECT_CUSTOMER_ATTRS_PAGE_REQD_CUST_ATTRS_LABEL_txt;
    public static final String SELECTED = Messages.SelectCustomerAttributesPage_SELECT_CUSTOMER_ATTRS_PAGE_SELECTED_LABEL_txt;
    public static final String AVAILABLE = Messages.SelectCustomerAttributesPage_SELECT_CUSTOMER_ATTRS_PAGE_AVAILABLE_LABEL_txt;
    public static final String SELECT_WHICH_CUSTOMER_ATTRIBUTES_TO_INCLUDE_FROM_THE_CUSTOMER_TABLE = Messages.SelectCustomerAttributesPage_SELECT_CUSTOMER_ATTRS_PAGE_DESCRIPTION_txt;
    public static final String SELECT_CUSTOMER_ATTRIBUTES_STEP_M_OF_N = Messages.SelectCustomerAttributesPage_SELECT_CUSTOMER_ATTRS_PAGE_TITLE_fmt_txt;

    /**
     * The four transfer buttons and the separator share this width hint so they form one even
     * column.
     */
    private static final int TRANSFER_BUTTON_WIDTH = 50;

    /**
     * Each viewer is paired with the content provider it creates; the page reads and changes the
     * lists only through these providers.
     */
    private SelectCustomerAttributeTableViewer availableCustomerAttributesTableViewer;
    private SelectCustomerAttributeTableViewer.SelectCustomerAttributesTableContentProvider availableCustomerAttributesContentProvider;
    private SelectCustomerAttributeTableViewer selectedCustomerAttributesTableViewer;
    private SelectCustomerAttributeTableViewer.SelectCustomerAttributesTableContentProviderWithRequiredAttributes selectedCustomerAttributesContentProvider;

    private Button addAllCustomerAttributesButton;
    private Button addCustomerAttributeButton;
    private Button removeAllCustomerAttributesButton;
    private Button removeCustomerAttributeButton;

    /**
     * Snapshot of the model inputs taken at populate time; isRefreshRequired compares these
     * against the current model. Until populate runs, all of them are null.
     */
    private TableDO selectedcustomerTableDO;
    private TableDO selectedControlTableDO;
    private ColumnDO selectedCustomerIdColumnDO;
    private ColumnDO selectedAgentIdColumnDO;
    private ColumnDO selectedHouseholdIdColumnDO;
    private TableDO selectedConstraintTableDO;
    private TableDO selectedContactPolicyTableDO;
    /**
     * Every non-required attribute found at populate time. Add All passes this list to the
     * Selected side, and Remove All gives it back to the Available side, so both rebuild from this
     * full set rather than from whatever was moved.
     */
    private ArrayList availableCustomerAttributes;

    /**
     * Holds the required-marker image and its caption; it is made visible only when at least one
     * required attribute exists.
     */
    private Composite requiredCustomerAttributesLabelComposite;

    public SelectCustomerAttributesPage()
    {
        // WizardPage uses this string as the page name that identifies the page.
        super("SelectCustomerAttributesPage");
    }

    public void createControl(Composite parent)
    {
        // Three columns, filled left to right in the order the create calls below run: Available
        // list, transfer buttons, Selected list.
        GridLayout layout = new GridLayout(3, false);
        layout.marginHeight = 15;
        layout.marginWidth = 0;
        layout.verticalSpacing = 5;
        layout.horizontalSpacing = 0;

        GridData gridData = new GridData();
        gridData.widthHint = 600;
        gridData.heightHint = 400;

        Composite composite = new Composite(parent, SWT.NULL);
        composite.setLayout(layout);
        composite.setLayoutData(gridData);
        // setControl must get the top composite, because JFace shows this control as the page.
        setControl(composite);

        // Changing the order of these three calls would swap the columns on screen. The Selected
        // viewer also creates the required-marker composite, which populate later needs to exist.
        createAvailableCustomerAttributesTableViewer(composite);
        createTransferButtons(composite);
        createSelectedCustomerAttributesTableViewer(composite);
    }

    private void createAvailableCustomerAttributesTableViewer(Composite parent)
    {
        Composite composite = new Composite(parent, SWT.NULL);
        GridLayout layout = new GridLayout(1, false);
        layout.verticalSpacing = 0;

        GridData gridData = new GridData(SWT.FILL, SWT.FILL, true, true);

        composite.setLayout(layout);
        composite.setLayoutData(gridData);

        Label label = new Label(composite, SWT.NULL);
        label.setText(AVAILABLE);

        boolean containsSelectedItems = false;
        // With false, the viewer is expected to supply the plain content provider; the cast on the
        // next line relies on that.
        availableCustomerAttributesTableViewer = new SelectCustomerAttributeTableViewer(composite, containsSelectedItems);
        availableCustomerAttributesContentProvider = (SelectCustomerAttributeTableViewer.SelectCustomerAttributesTableContentProvider) availableCustomerAttributesTableViewer.getContentProvider();
        // Selecting a row here enables Add and clears the other table's selection, so only one
        // table holds a selection at a time.
        availableCustomerAttributesTableViewer.getTable().addSelectionListener(new CustomerAttributesSelectionListener());

        gridData = new GridData();
        gridData.widthHint = 200;
        gridData.heightHint = 300;
        availableCustomerAttributesTableViewer.getTable().setLayoutData(gridData);
    }

    private void createSelectedCustomerAttributesTableViewer(Composite parent)
    {
        Composite composite = new Composite(parent, SWT.NULL);
        GridLayout layout = new GridLayout(1, false);
        layout.verticalSpacing = 0;

        GridData gridData = new GridData(SWT.FILL, SWT.FILL, true, true);

        composite.setLayout(layout);
        composite.setLayoutData(gridData);

        Label label = new Label(composite, SWT.NULL);
        label.setText(SELECTED);

        boolean containsSelectedItems = true;
        // With true, the viewer is expected to supply the provider that keeps required and
        // optional models apart; the cast below fails with a ClassCastException if it does not.
        selectedCustomerAttributesTableViewer = new SelectCustomerAttributeTableViewer(composite, containsSelectedItems);
        selectedCustomerAttributesContentProvider = (SelectCustomerAttributeTableViewer.SelectCustomerAttributesTableContentProviderWithRequiredAttributes) selectedCustomerAttributesTableViewer.getContentProvider();
        selectedCustomerAttributesTableViewer.getTable().addSelectionListener(new SelectedCustomerAttributesSelectionListener());

        gridData = new GridData();
        gridData.widthHint = 200;
        gridData.heightHint = 300;
        selectedCustomerAttributesTableViewer.getTable().setLayoutData(gridData);

        // The marker goes under the Selected table, inside the same one-column composite.
        createRequiredCustomerAttributesLabel(composite);
    }

    private void createRequiredCustomerAttributesLabel(Composite parent)
    {
        GridLayout layout = new GridLayout(2, false);
        layout.marginTop = 5;
        layout.marginBottom = 0;
        layout.marginWidth = 0;
        layout.verticalSpacing = 0;
        layout.horizontalSpacing = 0;

        requiredCustomerAttributesLabelComposite = new Composite(parent, SWT.NULL);
        requiredCustomerAttributesLabelComposite.setLayout(layout);
        // Hidden until populateCustomerAttributesColumnsDO finds at least one required attribute.
        requiredCustomerAttributesLabelComposite.setVisible(false);

        Label imageLabel = new Label(requiredCustomerAttributesLabelComposite, SWT.NULL);
        imageLabel.setImage(ApplicationResources.getInstance().getRequiredImage());

        Label nameLabel = new Label(requiredCustomerAttributesLabelComposite, SWT.NULL);
        nameLabel.setText(INDICATES_REQUIRED_CUSTOMER_ATTRIBUTES);
    }

    private void createTransferButtons(Composite parent)
    {
        Composite composite = new Composite(parent, SWT.NULL);
        GridLayout layout = new GridLayout(1, false);
        layout.marginHeight = 0;
        layout.marginWidth = 10;
        layout.verticalSpacing = 5;
        layout.horizontalSpacing = 10;
        composite.setLayout(layout);

        // Initial states: only Add All starts enabled. Add and Remove wait for a row selection,
        // and Remove All waits for optional attributes to reach the Selected list.
        addAllCustomerAttributesButton = createButton(composite, ApplicationResources.getInstance().getArrowRightAddAll(), ADD_ALL_CUSTOMER_ATTRIBUTES);
        addAllCustomerAttributesButton.setEnabled(true);
        addAllCustomerAttributesButton.addSelectionListener(new AddAllCustomerAttributeButtonSelectionListener());
        addCustomerAttributeButton = createButton(composite, ApplicationResources.getInstance().getArrowRightAdd(), ADD_CUSTOMER_ATTRIBUTE);
        addCustomerAttributeButton.setEnabled(false);
        addCustomerAttributeButton.addSelectionListener(new AddCustomerAttributesButtonSelectionListener());
        // The separator divides the two add buttons from the two remove buttons.
        Label separator = new Label(composite, SWT.HORIZONTAL | SWT.SEPARATOR);
        GridData gridData = new GridData();
        gridData.widthHint = TRANSFER_BUTTON_WIDTH;
        separator.setLayoutData(gridData);
        removeAllCustomerAttributesButton = createButton(composite, ApplicationResources.getInstance().getArrowLeftRemoveAll(), REMOVE_ALL_OPTIONAL_CUSTOMER_ATTRIBUTES);
        removeAllCustomerAttributesButton.setEnabled(false);
        removeAllCustomerAttributesButton.addSelectionListener(new RemoveAllCustomerAttributeButtonSelectionListener());
        removeCustomerAttributeButton = createButton(composite, ApplicationResources.getInstance().getArrowLeftRemove(), REMOVE_OPTIONAL_CUSTOMER_ATTRIBUTE);
        removeCustomerAttributeButton.setEnabled(false);
        removeCustomerAttributeButton.addSelectionListener(new RemoveCustomerAttributesButtonSelectionListener());
    }

    private Button createButton(Composite parent, Image image, String tooltip)
    {
        Button b = new Button(parent, SWT.PUSH);
        b.setImage(image);
        b.setToolTipText(tooltip);
        GridData gridData = new GridData();
        gridData.widthHint = TRANSFER_BUTTON_WIDTH;
        b.setLayoutData(gridData);

        return b;
    }

    /**
     * Rebuilds both lists from scratch. Any optional attributes selected before are dropped,
     * because the optional model is reset to an empty list. The controls must already exist, since
     * this reaches the providers and the marker composite.
     */
    public void populateCustomerAttributesColumnsDO(ArrayList customerAttributesColumnsDO, ArrayList requiredCustomerAttributesColumnsDO)
    {
        InputDataWizard wizard = (InputDataWizard) getWizard();
        NewInputDataModel model = wizard.getModel();

        // remember the table and column inputs from which available attributes were determined
        selectedcustomerTableDO = model.getInputData().getCustomerTableDO();
        selectedControlTableDO = model.getInputData().getControlTableDO();
        selectedCustomerIdColumnDO = model.getInputData().getCustomerIdColumnDO();
        selectedAgentIdColumnDO = model.getInputData().getAgentIdColumnDO();
        selectedHouseholdIdColumnDO = model.getInputData().getHouseholdIdColumnDO();
        selectedConstraintTableDO = model.getInputData().getConstraintTableDO();
        selectedContactPolicyTableDO = model.getInputData().getContactPolicyTableDO();

        // split the attributes into required and available ones
        availableCustomerAttributes = new ArrayList();
        ArrayList requiredCustomerAttributes = new ArrayList();
        // Each column becomes a new CustomerAttribute, so entries from any earlier populate are
        // not reused.
        for (int i = 0; i < customerAttributesColumnsDO.size(); i++)
        {
            ColumnDO customerAttributeColumnDO = (ColumnDO) customerAttributesColumnsDO.get(i);
            CustomerAttribute customerAttribute = new CustomerAttribute(customerAttributeColumnDO);

            // Matching is by physical name, ignoring case. With required columns [ID] and input
            // [id, AGE], id goes to the required list and is flagged required, while AGE goes to
            // Available.
            if (isColumnInListIgnoreCase(customerAttributeColumnDO, requiredCustomerAttributesColumnsDO))
            {
                customerAttribute.setRequired(true);
                requiredCustomerAttributes.add(customerAttribute);
            }
            else
            {
                availableCustomerAttributes.add(customerAttribute);
            }
        }
        // Required attributes never enter the Available list, so they cannot be added twice or
        // moved back.
        availableCustomerAttributesContentProvider.setModel(availableCustomerAttributes);

        // Set the selected customer attributes
        selectedCustomerAttributesContentProvider.setRequiredModel(requiredCustomerAttributes);
        selectedCustomerAttributesContentProvider.setOptionalModel(new ArrayList());
        // For example, with no required columns the marker stays hidden.
        requiredCustomerAttributesLabelComposite.setVisible(!requiredCustomerAttributes.isEmpty());

        // turn on the add all button
        if (availableCustomerAttributes.size() > 0)
        {
            addAllCustomerAttributesButton.setEnabled(true);
        }

        // turn off the remove all button since there are no selected optional attributes yet
        removeAllCustomerAttributesButton.setEnabled(false);
    }

    /**
     * Linear scan that stops at the first physical-name match ignoring case; an empty list gives
     * false. For example, "Income" matches "INCOME".
     */
    private boolean isColumnInListIgnoreCase(ColumnDO columnDO, ArrayList columnsDO)
    {
        boolean found = false;
        for (int i = 0; i < columnsDO.size(); i++)
        {
            ColumnDO temp = (ColumnDO) columnsDO.get(i);
            if (temp.getPhysicalName().equalsIgnoreCase(columnDO.getPhysicalName()))
            {
                found = true;
                break;
            }
        }

        return found;
    }
    
    /**
     * Any row selection in the Available table makes Add usable and disables Remove, because the
     * Selected table's selection is cleared.
     */
    class CustomerAttributesSelectionListener extends SelectionAdapter
    {
        public void widgetSelected(SelectionEvent e)
        {
            SelectCustomerAttributesPage.this.addCustomerAttributeButton.setEnabled(true);
            SelectCustomerAttributesPage.this.selectedCustomerAttributesTableViewer.getTable().deselectAll();
            SelectCustomerAttributesPage.this.removeCustomerAttributeButton.setEnabled(false);
        }
    }

    class SelectedCustomerAttributesSelectionListener extends SelectionAdapter
    {
        public void widgetSelected(SelectionEvent e)
        {
            // Remove is enabled only when none of the selected rows is a required attribute, so
            // required entries cannot be moved to the Available side.
            if (!removeSelectionContainsRequiredCustomerAttribute())
            {
                removeCustomerAttributeButton.setEnabled(true);
            }
            else
            {
                removeCustomerAttributeButton.setEnabled(false);
            }

            // Remove All depends only on whether optional entries exist, not on the current
            // selection.
            if (!selectedCustomerAttributesContentProvider.getOptionalModel().isEmpty())
            {
                removeAllCustomerAttributesButton.setEnabled(true);
            }
            else
            {
                removeAllCustomerAttributesButton.setEnabled(false);
            }

            // Clearing the Available selection keeps Add from acting on rows the user is no longer
            // looking at.
            availableCustomerAttributesTableViewer.getTable().deselectAll();
            addCustomerAttributeButton.setEnabled(false);
        }
    }

    /**
     * Moves every optional attribute at once. The Available side ends up empty, so both add
     * buttons turn off and only Remove All stays on.
     */
    class AddAllCustomerAttributeButtonSelectionListener extends SelectionAdapter
    {
        public void widgetSelected(SelectionEvent e)
        {
            availableCustomerAttributesContentProvider.removeAll();
            // Uses the full list kept from populate, not the current Available contents, so it
            // covers attributes already moved one by one as well.
            selectedCustomerAttributesContentProvider.setOptionalModel(availableCustomerAttributes);
            addAllCustomerAttributesButton.setEnabled(false);
            addCustomerAttributeButton.setEnabled(false);
            removeAllCustomerAttributesButton.setEnabled(true);
            removeCustomerAttributeButton.setEnabled(false);
        }
    }

    class AddCustomerAttributesButtonSelectionListener extends SelectionAdapter
    {
        public void widgetSelected(SelectionEvent e)
        {
            // The cast assumes the viewer returns a StructuredSelection. The same selected rows
            // are added to the Selected side first and then removed from the Available side.
            StructuredSelection selection = (StructuredSelection) availableCustomerAttributesTableViewer.getSelection();

            selectedCustomerAttributesContentProvider.add(selection.toList());
            availableCustomerAttributesContentProvider.remove(selection.toList());
            addCustomerAttributeButton.setEnabled(false);

            // Add All turns off only once nothing is left to add. For example, moving the last two
            // of two available rows leaves size 0.
            if (availableCustomerAttributesContentProvider.size() == 0)
            {
                addAllCustomerAttributesButton.setEnabled(false);
            }
            // At least one optional attribute is now selected, so Remove All can act.
            removeAllCustomerAttributesButton.setEnabled(true);
            removeCustomerAttributeButton.setEnabled(false);
        }
    }

    /**
     * Returns every optional attribute to Available and resets the buttons as if nothing optional
     * had been chosen.
     */
    class RemoveAllCustomerAttributeButtonSelectionListener extends SelectionAdapter
    {
        public void widgetSelected(SelectionEvent e)
        {
            selectedCustomerAttributesContentProvider.removeAll();
            // Restores the Available side from the full populate-time list rather than from the
            // removed rows.
            availableCustomerAttributesContentProvider.setModel(availableCustomerAttributes);
            removeAllCustomerAttributesButton.setEnabled(false);
            removeCustomerAttributeButton.setEnabled(false);
            addAllCustomerAttributesButton.setEnabled(true);
            addCustomerAttributeButton.setEnabled(false);
        }
    }

    class RemoveCustomerAttributesButtonSelectionListener extends SelectionAdapter
    {
        public void widgetSelected(SelectionEvent e)
        {
            // Works like Add in reverse. The Remove button is enabled only for selections without
            // required rows, so only optional entries move back here.
            StructuredSelection selection = (StructuredSelection) selectedCustomerAttributesTableViewer.getSelection();
            availableCustomerAttributesContentProvider.add(selection.toList());
            selectedCustomerAttributesContentProvider.remove(selection.toList());
            removeCustomerAttributeButton.setEnabled(false);
            // Remove All turns off once the optional model is empty, even if required rows are
            // still shown.
            if (selectedCustomerAttributesContentProvider.getOptionalModel().size() == 0)
            {
                removeAllCustomerAttributesButton.setEnabled(false);
            }
            addAllCustomerAttributesButton.setEnabled(true);
            addCustomerAttributeButton.setEnabled(false);
        }
    }

    /**
     * Returns true as soon as one selected row is flagged required; an empty selection gives
     * false.
     */
    private boolean removeSelectionContainsRequiredCustomerAttribute()
    {
        boolean containsRequired = false;

        StructuredSelection select = (StructuredSelection) selectedCustomerAttributesTableViewer.getSelection();
        List selectedItems = select.toList();
        for (int i = 0; i < selectedItems.size(); i++)
        {
            CustomerAttribute customerAttribute = (CustomerAttribute) selectedItems.get(i);
            // Rows in this table are expected to be CustomerAttribute objects, because the cast
            // depends on it.
            if (customerAttribute.isRequired())
            {
                containsRequired = true;
                break;
            }
        }

        return containsRequired;
    }

  /*
   * (non-Javadoc)
   * 
   * @see com.ralnoro.analytics.mo.inputdata.wizard.ISaveDataToModelWizardPage#saveDataToModel()
   */
    public void saveDataToModel()
    {
        InputDataWizard wizard = (InputDataWizard) getWizard();

        // note that the content provider
        // contains the entire model; use the selectedCustomerAttributesContentProvider for the selections
        ArrayList selectedCustomerAttributesColumnsDO = new ArrayList();
        // Copies the ColumnDO of each entry in the Selected provider's model, in its index order,
        // into a new list. The list is then set on the input data and replaces any previous
        // choice.
        for (int i = 0; i < selectedCustomerAttributesContentProvider.getModel().size(); i++)
        {
            CustomerAttribute customerAttribute = selectedCustomerAttributesContentProvider.get(i);
            selectedCustomerAttributesColumnsDO.add(customerAttribute.getColumnDO());
        }
        wizard.getModel().getInputData().setCustomerAttributesColumnsDO(selectedCustomerAttributesColumnsDO);
    }

  /*
   * (non-Javadoc)
   * 
   * @see com.ralnoro.analytics.mo.inputdata.wizard.ISaveDataToModelWizardPage#isRefreshRequired()
   */
    public boolean isRefreshRequired()
    {
        InputDataWizard wizard = (InputDataWizard) getWizard();
        NewInputDataModel model = wizard.getModel();

        // The inputs count as unchanged only if all seven match by metadata id. One differing
        // table or column, or one side that is null while the other is not, makes a refresh
        // required.
        boolean metadataUnchanged = isSame(selectedcustomerTableDO, model.getInputData().getCustomerTableDO())
                && isSame(selectedControlTableDO, model.getInputData().getControlTableDO())
                && isSame(selectedCustomerIdColumnDO, model.getInputData().getCustomerIdColumnDO())
                && isSame(selectedAgentIdColumnDO, model.getInputData().getAgentIdColumnDO())
                && isSame(selectedHouseholdIdColumnDO, model.getInputData().getHouseholdIdColumnDO())
                && isSame(selectedConstraintTableDO, model.getInputData().getConstraintTableDO())
                && isSame(selectedContactPolicyTableDO, model.getInputData().getContactPolicyTableDO());

        return !metadataUnchanged;
    }

    /**
     * Two tables are the same when both are null, or when both exist and share a metadata id;
     * object identity is not compared. For example, two separate TableDO objects with the same id
     * count as the same.
     */
    private boolean isSame(TableDO table1DO, TableDO table2DO)
    {
        boolean same = (table1DO == null && table2DO == null)
                || ((table1DO != null && table2DO != null) && (table1DO.getMetadataId().equals(table2DO.getMetadataId())));

        return same;
    }

    /**
     * Same rule as the TableDO overload. With one column null and the other not, the result is
     * false.
     */
    private boolean isSame(ColumnDO column1DO, ColumnDO column2DO)
    {
        boolean same = (column1DO == null && column2DO == null)
                || ((column1DO != null && column2DO != null) && (column1DO.getMetadataId().equals(column2DO.getMetadataId())));

        return same;
    }
    
    /**
     * Moves the template's attributes into the Selected list by name; this is meant to run after
     * the lists have been populated.
     */
    public void initializeUsingTemplate()
    {
        // move the attributes named in the template, if any, to the selected list
        InputDataWizard wizard = (InputDataWizard) getWizard();
        InputDataTemplate modelTemplate = wizard.getModel().getTemplate();
        // Without a template, neither the lists nor any button state change.
        if (modelTemplate != null)
        {
            List customerAttributeNames = modelTemplate.getCustomerAttributeColumnNames();
            for (int i = 0; i < customerAttributeNames.size(); i++)
            {
                String attributeName = (String) customerAttributeNames.get(i);
                // Only names found on the Available side are moved. Names of required attributes,
                // names already moved, or names not in the table return null and are skipped.
                CustomerAttribute customerAttribute = availableCustomerAttributesContentProvider.getEntryWithName(attributeName);
                if (customerAttribute != null)
                {
                    selectedCustomerAttributesContentProvider.add(customerAttribute);
                    availableCustomerAttributesContentProvider.remove(customerAttribute);
                }
            }
            
            addCustomerAttributeButton.setEnabled(false);
            // Add All stays on only while something is left to add. For example, if the template
            // names all three available attributes, it turns off.
            addAllCustomerAttributesButton.setEnabled(availableCustomerAttributesContentProvider.size() > 0);

            // Counts the entries on the Selected side for this check; Remove All is enabled when
            // that count is above zero.
            int numberSelectedItems = selectedCustomerAttributesContentProvider.sizeSelectedModel();  
            removeAllCustomerAttributesButton.setEnabled(numberSelectedItems > 0);
            removeCustomerAttributeButton.setEnabled(false);
        }
    }

    /**
     * Sets the title and description; the step numbers depend on whether the wizard is using a
     * template.
     */
    public void updateTitle()
    {
        int pageNumber = 0;
        int lastPageNumber = 0;
        
        InputDataWizard wizard = (InputDataWizard) getWizard();
        // The template path has one more step than the plain path, so this page is step 6 of 8
        // there and step 5 of 7 otherwise.
        if (wizard.getModel().isUseTemplate())
        {
            pageNumber = 6;
            lastPageNumber = 8;
        }
        else
        {
            pageNumber = 5;
            lastPageNumber = 7;
        }
        
        // The page number and the last page number are passed as the first and second format
        // arguments.
        this.setTitle(MessageFormat.format(SELECT_CUSTOMER_ATTRIBUTES_STEP_M_OF_N, new String[] { String.valueOf(pageNumber), String.valueOf(lastPageNumber) }));
        this.setDescription(SELECT_WHICH_CUSTOMER_ATTRIBUTES_TO_INCLUDE_FROM_THE_CUSTOMER_TABLE);
    }

    @Override
    public void performHelp()
    {
        // Opens the help entry looked up under the INPUTCREATE key, whichever control has focus.
        HelpSelectionAdapter hsa = new HelpSelectionAdapter(HelpProperties.get("INPUTCREATE"));
        hsa.displayHelp();      
    }
}
