/*
 * Builds a wizard page with two tables of customer attributes, available on the left and selected
 * on the right, and four icon buttons between them that move items across. The owning wizard first
 * calls setCampaignGroupCustomerAttributes to fill the available table, after createControl has
 * built the widgets and their content providers. Selection listeners and button handlers keep the
 * button enablement in step with what each table holds and which table has a selection. On save,
 * the right table's contents are copied into the wizard's model. The loaded campaign group is
 * remembered so a caller can ask whether its attributes are already shown.
 */
package com.ralnoro.analytics.mo.optimizationgroup.wizard;

import com.ralnoro.analytics.mo.ApplicationResources;
import com.ralnoro.analytics.mo.Messages;
import com.ralnoro.analytics.mo.help.HelpProperties;
import com.ralnoro.analytics.mo.help.HelpSelectionAdapter;
import com.ralnoro.analytics.mo.inputdata.wizard.ISaveDataToModelWizardPage;
import com.ralnoro.analytics.mo.model.moma.CampaignGroup;
import com.ralnoro.analytics.mo.model.moma.IMAModel;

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
 * Page of the Optimization Group Wizard. It allows users to
 * select the Customer Attributes to be used in the Model
 * 
 * @see com.ralnoro.analytics.mo.model.moma.IMAModel
 */
public class SelectCustomerAttributesPage extends WizardPage implements ISaveDataToModelWizardPage {
    /**
     * Texts come from Messages. The title and description are set in the constructor, the two
     * headings label the tables, and the four button texts serve as tooltips because the buttons
     * show only images.
     */
    public static final String PAGE_TITLE = Messages.SelectOptimizationGroupCustomerAttributesPage_TITLE_txt;

    public static final String PAGE_DESCRIPTION = Messages.SelectOptimizationGroupCustomerAttributesPage_DESCRIPTION_txt;

    public static final String SELECTED_ATTRIBUTES = Messages.SelectOptimizationGroupCustomerAttributesPage_SELECTED_ATTRIBUTES_txt;

    public static final String AVAILABLE_ATTRIBUTES = Messages.SelectOptimizationGroupCustomerAttributesPage_AVAILABLE_ATTRIBUTES_txt;

    public static final String ADD_ATTRIBUTE = Messages.SelectOptimizationGroupCustomerAttributesPage_ADD_ATTRIBUTE_BUTTON_txt;

    public static final String ADD_ALL_ATTRIBUTES = Messages.SelectOptimizationGroupCustomerAttributesPage_ADD_ALL_ATTRIBUTES_BUTTON_txt;

    public static final String REMOVE_OPTIONAL_ATTRIBUTE = Messages.SelectOptimizationGroupCustomerAttributesPage_REMOVE_OPTIONAL_ATTRIBUTES_BUTTON_txt;

    public static final String REMOVE_ALL_OPTIONAL_ATTRIBUTES = Messages.SelectOptimizationGroupCustomerAttributesPage_REMOVE_ALL_OPTIONAL_ATTRIBUTES_BUTTON_txt;

    /**
     * The four buttons and the separator between them share this width hint, so they line up as a
     * column of equal width.
     */
    private static final int TRANSFER_BUTTON_WIDTH = 50;

    /**
     * Stays null until setCampaignGroupCustomerAttributes runs, which makes
     * isCustomerAttributesForCampaignGroupLoaded return false.
     */
    private CampaignGroup selectedCampaignGroup;

    private SelectCustomerAttributeTableViewer availableCustomerAttributesTableViewer;

    private SelectCustomerAttributeTableViewer.TableContentProvider availableCustomerAttributesContentProvider;

    private SelectCustomerAttributeTableViewer selectedCustomerAttributesTableViewer;

    private SelectCustomerAttributeTableViewer.TableContentProvider selectedCustomerAttributesContentProvider;
    
    private Button addAllCustomerAttributesButton;

    private Button addCustomerAttributeButton;

    private Button removeAllCustomerAttributesButton;

    private Button removeCustomerAttributeButton;

    /**
     * Holds the list built by setCampaignGroupCustomerAttributes. The add-all and remove-all
     * handlers hand this same list back to a content provider.
     */
    private ArrayList availableCustomerAttributes;

    public SelectCustomerAttributesPage() {
        super("SelectCustomerAttributesPage"); //$NON-NLS-1$

        setTitle(PAGE_TITLE);
        setDescription(PAGE_DESCRIPTION);
    }

    public void createControl(Composite parent) {
        // There are three columns because the three create calls below each add one child in
        // order: available table, buttons, selected table. Reordering those calls swaps the
        // columns.
        GridLayout layout = new GridLayout(3, false);
        layout.marginHeight = 15;
        layout.marginWidth = 0;
        layout.verticalSpacing = 5;
        layout.horizontalSpacing = 0;

        GridData gridData = new GridData();
        gridData.widthHint = 620;
        gridData.heightHint = 400;

        Composite composite = new Composite(parent, SWT.NONE);
        composite.setLayout(layout);
        composite.setLayoutData(gridData);

        // The composite is registered as the page control before its children are built. The
        // children do not depend on that order.
        setControl(composite);

        createAvailableCustomerAttributesTableViewer(composite);
        createTransferButtons(composite);
        createSelectedCustomerAttributesTableViewer(composite);
    }

    private void createAvailableCustomerAttributesTableViewer(Composite parent) {
        Composite composite = new Composite(parent, SWT.NONE);
        GridLayout layout = new GridLayout(1, false);
        layout.verticalSpacing = 0;
        layout.marginLeft = 5;
        GridData gridData = new GridData(SWT.FILL, SWT.FILL, true, true);
        composite.setLayout(layout);
        composite.setLayoutData(gridData);

        Label label = new Label(composite, SWT.NONE);
        label.setText(AVAILABLE_ATTRIBUTES);

        // The content provider is read back from the viewer and cast, so this code expects
        // SelectCustomerAttributeTableViewer to install a TableContentProvider itself.
        availableCustomerAttributesTableViewer = new SelectCustomerAttributeTableViewer(composite);
        availableCustomerAttributesContentProvider = 
        	(SelectCustomerAttributeTableViewer.TableContentProvider) availableCustomerAttributesTableViewer.getContentProvider();

        // A selection here enables single Add and clears the other table's selection, so only one
        // transfer direction is active at a time.
        availableCustomerAttributesTableViewer.getTable().addSelectionListener(new CustomerAttributesSelectionListener());

        gridData = new GridData();
        gridData.widthHint = 260;
        gridData.heightHint = 300;
        availableCustomerAttributesTableViewer.getTable().setLayoutData(gridData);
    }

    private void createSelectedCustomerAttributesTableViewer(Composite parent) {
        Composite composite = new Composite(parent, SWT.NONE);
        GridLayout layout = new GridLayout(1, false);
        layout.verticalSpacing = 0;
        layout.marginRight = 5;
        GridData gridData = new GridData(SWT.FILL, SWT.FILL, true, true);
        composite.setLayout(layout);
        composite.setLayoutData(gridData);

        Label label = new Label(composite, SWT.NONE);
        label.setText(SELECTED_ATTRIBUTES);

        // This mirrors the available side. The field is assigned here, which is why
        // setCampaignGroupCustomerAttributes must not run before createControl.
        selectedCustomerAttributesTableViewer = new SelectCustomerAttributeTableViewer(composite);

        this.selectedCustomerAttributesContentProvider = 
        	(SelectCustomerAttributeTableViewer.TableContentProvider) selectedCustomerAttributesTableViewer.getContentProvider();

        selectedCustomerAttributesTableViewer.getTable().addSelectionListener(new SelectedCustomerAttributesSelectionListener());

        gridData = new GridData();
        gridData.widthHint = 260;
        gridData.heightHint = 300;
        selectedCustomerAttributesTableViewer.getTable().setLayoutData(gridData);
    }

    private void createTransferButtons(Composite parent) {
        Composite composite = new Composite(parent, SWT.NONE);
        GridLayout layout = new GridLayout(1, false);
        layout.marginHeight = 0;
        layout.marginWidth = 10;
        layout.verticalSpacing = 5;
        layout.horizontalSpacing = 10;
        composite.setLayout(layout);

        this.addAllCustomerAttributesButton = createButton(
        	composite, 
        	ApplicationResources.getInstance().getArrowRightAddAll(), 
        	ADD_ALL_ATTRIBUTES);
        // Add-all starts enabled even before any attributes are loaded. The other three buttons
        // wait for a selection or for content on the right.
        this.addAllCustomerAttributesButton.setEnabled(true);
        this.addAllCustomerAttributesButton.addSelectionListener(new AddAllCustomerAttributeButtonSelectionListener());

        this.addCustomerAttributeButton = createButton(
        	composite, 
        	ApplicationResources.getInstance().getArrowRightAdd(), 
        	ADD_ATTRIBUTE);
        this.addCustomerAttributeButton.setEnabled(false);
        this.addCustomerAttributeButton.addSelectionListener(new AddCustomerAttributesButtonSelectionListener());

        // A horizontal line splits the two add buttons from the two remove buttons.
        Label separator = new Label(composite, SWT.SEPARATOR | SWT.HORIZONTAL);
        GridData gridData = new GridData();
        gridData.widthHint = TRANSFER_BUTTON_WIDTH;
        separator.setLayoutData(gridData);

        this.removeAllCustomerAttributesButton = createButton(
        	composite, 
        	ApplicationResources.getInstance().getArrowLeftRemoveAll(), 
        	REMOVE_ALL_OPTIONAL_ATTRIBUTES);
        this.removeAllCustomerAttributesButton.setEnabled(false);
        this.removeAllCustomerAttributesButton.addSelectionListener(new RemoveAllCustomerAttributeButtonSelectionListener());

        this.removeCustomerAttributeButton = createButton(
        	composite, 
        	ApplicationResources.getInstance().getArrowLeftRemove(), 
        	REMOVE_OPTIONAL_ATTRIBUTE);
        this.removeCustomerAttributeButton.setEnabled(false);
        this.removeCustomerAttributeButton.addSelectionListener(new RemoveCustomerAttributesButtonSelectionListener());
    }

    /**
     * Makes an image-only push button with a tooltip and the shared transfer width.
     */
    private Button createButton(Composite parent, Image image, String tooltip) {
        Button button = new Button(parent, SWT.PUSH);
        button.setImage(image);
        button.setToolTipText(tooltip);
        GridData gridData = new GridData();
        gridData.widthHint = TRANSFER_BUTTON_WIDTH;
        button.setLayoutData(gridData);

        return button;
    }

    /**
     * Copies the incoming items one by one into a new list, casting each to IMAModel, so a
     * non-IMAModel element fails here. The right table is reset to empty. Add-all is re-enabled
     * only when something was loaded, and remove-all is disabled because nothing is selected yet.
     */
    public void setCampaignGroupCustomerAttributes(CampaignGroup selectedCampaignGroup, List customerAttributes) {
        this.selectedCampaignGroup = selectedCampaignGroup;

        this.availableCustomerAttributes = new ArrayList();
        for (int i = 0; i < customerAttributes.size(); i++) {
            IMAModel customerAttribute = (IMAModel) customerAttributes.get(i);
            this.availableCustomerAttributes.add(customerAttribute);
        }

        this.availableCustomerAttributesContentProvider.setModel(this.availableCustomerAttributes);

        selectedCustomerAttributesContentProvider.setModel(new ArrayList());

        if (this.availableCustomerAttributes.size() > 0) {
            this.addAllCustomerAttributesButton.setEnabled(true);
        }
        this.removeAllCustomerAttributesButton.setEnabled(false);
    }

    /**
     * Compares groups by name only, so two distinct objects with equal names count as loaded. The
     * argument's getName is called only after a group has been loaded.
     */
    public boolean isCustomerAttributesForCampaignGroupLoaded(CampaignGroup campaignGroup) {
        return this.selectedCampaignGroup != null && this.selectedCampaignGroup.getName().equals(campaignGroup.getName());
    }

    /**
     * Fires on a row selection in the left table. It enables single Add, clears the right table's
     * selection and disables single Remove.
     */
    class CustomerAttributesSelectionListener extends SelectionAdapter {
        public void widgetSelected(SelectionEvent e) {
            addCustomerAttributeButton.setEnabled(true);
            selectedCustomerAttributesTableViewer.getTable().deselectAll();
            removeCustomerAttributeButton.setEnabled(false);
        }
    }

    /**
     * This is the mirror of the left-table listener. It also enables remove-all, since a row can
     * be selected only when the right table has content.
     */
    class SelectedCustomerAttributesSelectionListener extends SelectionAdapter {
        public void widgetSelected(SelectionEvent e) {
            removeCustomerAttributeButton.setEnabled(true);
            removeAllCustomerAttributesButton.setEnabled(true);
            availableCustomerAttributesTableViewer.getTable().deselectAll();
            addCustomerAttributeButton.setEnabled(false);
        }
    }

    /**
     * Moves everything at once. The left provider is emptied, and the right provider takes the
     * list stored at load time. Afterwards only remove-all is enabled, because the left side is
     * empty and neither table has a selection.
     */
    class AddAllCustomerAttributeButtonSelectionListener extends SelectionAdapter {
        public void widgetSelected(SelectionEvent e) {
            /*move every available attribute to the selected list*/
            availableCustomerAttributesContentProvider.removeAll();
            selectedCustomerAttributesContentProvider.setModel(availableCustomerAttributes);

            // set enable buttons
            addAllCustomerAttributesButton.setEnabled(false);
            addCustomerAttributeButton.setEnabled(false);
            removeAllCustomerAttributesButton.setEnabled(true);
            removeCustomerAttributeButton.setEnabled(false);
        }
    }

    /**
     * Moves the left table's current selection. The same selected items are added to the right
     * provider before being removed from the left. Example: with left holding A, B and C and B
     * selected, the right table holds B and the left holds A and C. Add-all stays enabled because
     * the left size is 2.
     */
    class AddCustomerAttributesButtonSelectionListener extends SelectionAdapter {
        public void widgetSelected(SelectionEvent e) {
            StructuredSelection selection = (StructuredSelection) availableCustomerAttributesTableViewer.getSelection();
            selectedCustomerAttributesContentProvider.add(selection.toList());
            availableCustomerAttributesContentProvider.remove(selection.toList());

            // set enable buttons
            addCustomerAttributeButton.setEnabled(false);
            // Add-all is disabled only when the last available item has just been moved.
            if (availableCustomerAttributesContentProvider.size() == 0) {
                addAllCustomerAttributesButton.setEnabled(false);
            }
            removeAllCustomerAttributesButton.setEnabled(true);
            removeCustomerAttributeButton.setEnabled(false);
        }
    }

    /**
     * Reverses add-all. The right provider is emptied and the left provider takes the list stored
     * at load time again. Afterwards only add-all is enabled.
     */
    class RemoveAllCustomerAttributeButtonSelectionListener extends SelectionAdapter {
        public void widgetSelected(SelectionEvent e) {
            selectedCustomerAttributesContentProvider.removeAll();
            availableCustomerAttributesContentProvider.setModel(availableCustomerAttributes);

            // set enable buttons
            removeAllCustomerAttributesButton.setEnabled(false);
            removeCustomerAttributeButton.setEnabled(false);
            addAllCustomerAttributesButton.setEnabled(true);
            addCustomerAttributeButton.setEnabled(false);
        }
    }

    /**
     * Moves the right table's current selection back to the left, adding before removing.
     * Remove-all is turned off only once the right side is empty. Add-all is turned on because the
     * left table now holds at least the moved rows.
     */
    class RemoveCustomerAttributesButtonSelectionListener extends SelectionAdapter {
        public void widgetSelected(SelectionEvent e) {
            StructuredSelection selection = (StructuredSelection) selectedCustomerAttributesTableViewer.getSelection();
            availableCustomerAttributesContentProvider.add(selection.toList());
            selectedCustomerAttributesContentProvider.remove(selection.toList());

            // set enable buttons
            removeCustomerAttributeButton.setEnabled(false);
            if (selectedCustomerAttributesContentProvider.getModel().size() == 0) {
                removeAllCustomerAttributesButton.setEnabled(false);
            }
            addAllCustomerAttributesButton.setEnabled(true);
            addCustomerAttributeButton.setEnabled(false);
        }
    }

    /**
     * Returns the right provider's model list directly, without building a new list here.
     */
    public List getSelectedCustomerAttributes() {
        return selectedCustomerAttributesContentProvider.getModel();
    }

    /**
     * Returns the left provider's model list directly.
     */
    public List getAvailableCustomerAttributes() {
        return availableCustomerAttributesContentProvider.getModel();
    }
    
    /**
     * Casts the owning wizard to OptimizationGroupWizard, so this page works only inside that
     * wizard. The selected items are copied by index into a new ArrayList before being set on the
     * wizard's model.
     */
    public void saveDataToModel() {
        OptimizationGroupWizard wizard = (OptimizationGroupWizard) getWizard();

        ArrayList selectedCustomerAttributes = new ArrayList();
        for (int i = 0; i < selectedCustomerAttributesContentProvider.getModel().size(); i++) {
            IMAModel customerAttribute = selectedCustomerAttributesContentProvider.get(i);
            selectedCustomerAttributes.add(customerAttribute);
        }

        wizard.getModel().setCustomerAttributes(selectedCustomerAttributes);
    }
    
    /**
     * Looks up the help entry under a fixed key and displays it. The same key serves this page and
     * any other page that uses it.
     */
    public void performHelp() {
    	HelpSelectionAdapter hsa = 
    		new HelpSelectionAdapter(HelpProperties.get("CREATE_OPTIMIZATION_GROUP")); //$NON-NLS-1$
    	hsa.displayHelp();
    }
    
}
