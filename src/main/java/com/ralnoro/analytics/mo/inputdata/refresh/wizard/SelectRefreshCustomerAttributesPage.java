/*
 * Lets the user pick, for a data refresh wizard, which customer attribute columns to carry
 * forward, using an available table and a selected table with transfer buttons between them.
 * createControl must run first, because it builds the two viewers, their content providers, the
 * buttons and the required-attributes legend that populateCustomerAttributesColumnsDO later fills
 * and toggles. Populating splits the incoming columns into required ones, which go straight to the
 * selected table, and optional ones, which go to the available table; it then moves over any
 * columns listed in the constructor argument. Button listeners move rows between the two content
 * providers and keep the four buttons' enabled states in step. saveDataToModel writes the selected
 * table's columns back into the wizard's model.
 */
package com.ralnoro.analytics.mo.inputdata.refresh.wizard;

import com.ralnoro.analytics.mo.ApplicationResources;
import com.ralnoro.analytics.mo.Messages;
import com.ralnoro.analytics.mo.help.HelpProperties;
import com.ralnoro.analytics.mo.help.HelpSelectionAdapter;
import com.ralnoro.analytics.mo.inputdata.wizard.CustomerAttribute;
import com.ralnoro.analytics.mo.inputdata.wizard.ISaveDataToModelWizardPage;
import com.ralnoro.analytics.mo.inputdata.wizard.SelectCustomerAttributeTableViewer;
import com.ralnoro.analytics.mo.model.inputdata.ColumnDO;
import com.ralnoro.analytics.mo.model.inputdata.TableDO;
import com.ralnoro.analytics.mo.ui.model.RefreshInputDataModel;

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
 * A wizard page that also implements ISaveDataToModelWizardPage, so the wizard can call
 * saveDataToModel to push the page's selections into its RefreshInputDataModel.
 */
public class SelectRefreshCustomerAttributesPage extends WizardPage implements ISaveDataToModelWizardPage
{
	public final static String REMOVE_OPTIONAL_CUSTOMER_ATTRIBUTE = Messages.SelectRefreshCustomerAttributesPage_REMOVE_OPTIONAL_CUSTOMER_ATTRIBUTE_txt;
	private final static String REMOVE_ALL_OPTIONAL_CUSTOMER_ATTRIBUTES = Messages.SelectRefreshCustomerAttributesPage_REMOVE_ALL_OPTIONAL_CUSTOMER_ATTRIBUTES_txt;
	public final static String ADD_CUSTOMER_ATTRIBUTE = Messages.SelectRefreshCustomerAttributesPage_ADD_CUSTOMER_ATTRIBUTE_txt;
	private final static String ADD_ALL_CUSTOMER_ATTRIBUTES = Messages.SelectRefreshCustomerAttributesPage_ADD_ALL_CUSTOMER_ATTRIBUTES_txt;
	public final static String INDICATES_REQUIRED_CUSTOMER_ATTRIBUTES = Messages.SelectRefreshCustomerAttributesPage_INDICATE_REQD_CUSTOMER_ATTRIBUTES_txt;
	public final static String SELECTED = Messages.SelectRefreshCustomerAttributesPage_SELECTED_LABEL_txt;
	public final static String AVAILABLE = Messages.SelectRefreshCustomerAttributesPage_AVAILABLE_LABEL_txt;
	public final static String DESCRIPTION = Messages.SelectRefreshCustomerAttributesPage_SELECT_CUSTOMER_ATTRIBUTES_DESCRIPTION_txt;
	public final static String SELECT_CUSTOMER_ATTRIBUTES_STEP_2_OF_3 = Messages.SelectRefreshCustomerAttributesPage_SELECT_CUSTOMER_ATTRIBUTES_TITLE_txt;

	/**
	 * The fixed width shared by all four transfer buttons and the separator, so the middle column
	 * lines up as one strip.
	 */
	private final static int TRANSFER_BUTTON_WIDTH = 50;
	private SelectCustomerAttributeTableViewer availableCustomerAttributesTableViewer;
	/**
	 * Taken from the available viewer by a cast in createAvailableCustomerAttributesTableViewer;
	 * it holds a single model list of attributes.
	 */
	private SelectCustomerAttributeTableViewer.SelectCustomerAttributesTableContentProvider availableCustomerAttributesContentProvider;
	private SelectCustomerAttributeTableViewer selectedCustomerAttributesTableViewer;
	/**
	 * Taken from the selected viewer by a cast; it keeps required and optional attributes as
	 * separate models, and the listeners and saveDataToModel read both through it.
	 */
	private SelectCustomerAttributeTableViewer.SelectCustomerAttributesTableContentProviderWithRequiredAttributes selectedCustomerAttributesContentProvider;
	private Button addAllCustomerAttributesButton;
	private Button addCustomerAttributeButton;
	private Button removeAllCustomerAttributesButton;
	private Button removeCustomerAttributeButton;
	/**
	 * These seven fields take a snapshot of the wizard model's current table and column choices
	 * each time populateCustomerAttributesColumnsDO runs.
	 */
	private TableDO selectedcustomerTableDO;
	private TableDO selectedControlTableDO;
	private ColumnDO selectedCustomerIdColumnDO;
	private ColumnDO selectedAgentIdColumnDO;
	private ColumnDO selectedHouseholdIdColumnDO;
	private TableDO selectedConstraintTableDO;
	private TableDO selectedContactPolicyTableDO;
	/**
	 * The non-required attributes built by populateCustomerAttributesColumnsDO; add-all and
	 * remove-all hand this same list to whichever provider should end up holding every optional
	 * attribute.
	 */
	private ArrayList availableCustomerAttributes;
	private Composite requiredCustomerAttributesLabelComposite;
	/**
	 * Columns to preselect, given at construction and matched by physical name against the
	 * available attributes in processSelectedCustomerAttributes.
	 */
	private ArrayList selectedCustomerAttributesColumnsDO;

	/**
	 * Builds no widgets; the preselection list is only stored here and read once
	 * populateCustomerAttributesColumnsDO runs.
	 */
	public SelectRefreshCustomerAttributesPage(ArrayList selectedCustomerAttributesColumnsDO)
	{
		super("SelectCustomerAttributesPage"); //$NON-NLS-1$
		setTitle(SELECT_CUSTOMER_ATTRIBUTES_STEP_2_OF_3);
		setDescription(DESCRIPTION);
		this.selectedCustomerAttributesColumnsDO = selectedCustomerAttributesColumnsDO;
	} // end of constructor

	@Override
	public void createControl(Composite parent)
	{
		// Three columns hold, from left to right, the available table, the transfer buttons and
		// the selected table.
		GridLayout layout = new GridLayout(3, false);
		layout.marginHeight = 15;
		layout.marginWidth = 0;
		layout.verticalSpacing = 5;
		layout.horizontalSpacing = 0;
		
		GridData gridData = new GridData();
		gridData.widthHint = 600;
		gridData.heightHint = 400;
		
		Composite composite = new Composite(parent, SWT.NONE);
		composite.setLayout(layout);
		composite.setLayoutData(gridData);
		// Registers the composite as this page's control, which the wizard needs before it can
		// show the page.
		setControl(composite);
		
		// GridLayout places children in creation order, so these three calls must stay in this
		// order to keep the buttons between the two tables.
		createAvailableCustomerAttributesTableViewer(composite);
		createTransferButtons(composite);
		createSelectedCustomerAttributesTableViewer(composite);
	} // end of createControl

	private void createAvailableCustomerAttributesTableViewer(Composite parent)
	{
		Composite composite = new Composite(parent, SWT.NONE);
		GridLayout layout = new GridLayout(1, false);
		layout.verticalSpacing = 0;
		GridData gridData = new GridData(SWT.FILL, SWT.FILL, true, true);
		composite.setLayout(layout);
		composite.setLayoutData(gridData);

		Label label = new Label(composite, SWT.NONE);
		label.setText(AVAILABLE);
		
		// With this flag false, the cast on the next lines expects the viewer's content provider
		// to be the plain provider type; the selected table passes true and casts to the variant
		// that holds required attributes.
		boolean containsSelectedItems = false;
		availableCustomerAttributesTableViewer = new SelectCustomerAttributeTableViewer(composite, containsSelectedItems);
		availableCustomerAttributesContentProvider = (SelectCustomerAttributeTableViewer.SelectCustomerAttributesTableContentProvider)availableCustomerAttributesTableViewer.getContentProvider();
		// Selecting a row here enables add and clears the other table's selection, so only one
		// transfer direction is active at a time.
		availableCustomerAttributesTableViewer.getTable().addSelectionListener(new CustomerAttributesSelectionListener());
		gridData = new GridData();
		gridData.widthHint = 200;
		gridData.heightHint = 300;
		availableCustomerAttributesTableViewer.getTable().setLayoutData(gridData);
	} // end of createAvailableCustomerAttributesTableViewer

	private void createSelectedCustomerAttributesTableViewer(Composite parent)
	{
		Composite composite = new Composite(parent, SWT.NONE);
		GridLayout layout = new GridLayout(1, false);
		layout.verticalSpacing = 0;
		GridData gridData = new GridData(SWT.FILL, SWT.FILL, true, true);
		composite.setLayout(layout);
		composite.setLayoutData(gridData);

		Label label = new Label(composite, SWT.NONE);
		label.setText(SELECTED);
		
		boolean containsSelectedItems = true;
		selectedCustomerAttributesTableViewer = new SelectCustomerAttributeTableViewer(composite, containsSelectedItems);
		selectedCustomerAttributesContentProvider = (SelectCustomerAttributeTableViewer.SelectCustomerAttributesTableContentProviderWithRequiredAttributes)selectedCustomerAttributesTableViewer.getContentProvider();
		selectedCustomerAttributesTableViewer.getTable().addSelectionListener(new SelectedCustomerAttributesSelectionListener());
		gridData = new GridData();
		gridData.widthHint = 200;
		gridData.heightHint = 300;
		selectedCustomerAttributesTableViewer.getTable().setLayoutData(gridData);
		
		// Adds the legend for required attributes below the selected table, inside the same
		// one-column composite.
		createRequiredCustomerAttributesLabel(composite);
	} // end of createSelectedCustomerAttributesTableViewer
	
	private void createRequiredCustomerAttributesLabel(Composite parent)
	{
		// Two columns put the required-marker image and its explanatory text side by side.
		GridLayout layout = new GridLayout(2, false);
		layout.marginTop = 5;
		layout.marginBottom = 0;
		layout.marginWidth = 0;
		layout.verticalSpacing = 0;
		layout.horizontalSpacing = 0;
		requiredCustomerAttributesLabelComposite = new Composite(parent, SWT.NONE);
		requiredCustomerAttributesLabelComposite.setLayout(layout);
		// Shown by populateCustomerAttributesColumnsDO only while a required attribute is listed.
		requiredCustomerAttributesLabelComposite.setVisible(false);
		Label imageLabel = new Label(requiredCustomerAttributesLabelComposite, SWT.NONE);
		imageLabel.setImage(ApplicationResources.getInstance().getRequiredImage());
		Label nameLabel = new Label(requiredCustomerAttributesLabelComposite, SWT.NONE);
		nameLabel.setText(INDICATES_REQUIRED_CUSTOMER_ATTRIBUTES);
	} // end of createRequiredCustomerAttributesLabel
	
	/**Creates the transfer buttons:
	 * AddAll
	 * Add
	 * Separator
	 * RemoveAll
	 * Remove
	 */
	private void createTransferButtons(Composite parent)
	{
		Composite composite = new Composite(parent, SWT.NONE);
		GridLayout layout = new GridLayout(1, false);
		layout.marginHeight = 0;
		layout.marginWidth = 10;
		layout.verticalSpacing = 5;
		layout.horizontalSpacing = 10;
		composite.setLayout(layout);
		
		// Add-all starts enabled; processSelectedCustomerAttributes recomputes its state once real
		// data is loaded.
		addAllCustomerAttributesButton = createButton(composite,  ApplicationResources.getInstance().getArrowRightAddAll(), ADD_ALL_CUSTOMER_ATTRIBUTES);
		addAllCustomerAttributesButton.setEnabled(true);
		addAllCustomerAttributesButton.addSelectionListener(new AddAllCustomerAttributeButtonSelectionListener());
		
		addCustomerAttributeButton = createButton(composite,  ApplicationResources.getInstance().getArrowRightAdd(), ADD_CUSTOMER_ATTRIBUTE);
		// Add stays disabled until a row is picked in the available table.
		addCustomerAttributeButton.setEnabled(false);
		addCustomerAttributeButton.addSelectionListener(new AddCustomerAttributesButtonSelectionListener());

		//Add separator with the same fixed width as the transfer buttons
		Label separator = new Label(composite, SWT.SEPARATOR | SWT.HORIZONTAL);
		GridData gridData = new GridData();
		gridData.widthHint = TRANSFER_BUTTON_WIDTH;
		separator.setLayoutData(gridData);

		// Remove-all starts disabled because the selected table holds no optional rows until data
		// is loaded.
		removeAllCustomerAttributesButton = createButton(composite,  ApplicationResources.getInstance().getArrowLeftRemoveAll(), REMOVE_ALL_OPTIONAL_CUSTOMER_ATTRIBUTES);
		removeAllCustomerAttributesButton.setEnabled(false);
		removeAllCustomerAttributesButton.addSelectionListener(new RemoveAllCustomerAttributeButtonSelectionListener());
		
		removeCustomerAttributeButton = createButton(composite,  ApplicationResources.getInstance().getArrowLeftRemove(), REMOVE_OPTIONAL_CUSTOMER_ATTRIBUTE);
		removeCustomerAttributeButton.setEnabled(false);
		removeCustomerAttributeButton.addSelectionListener(new RemoveCustomerAttributesButtonSelectionListener());
		
	} //end of createTransferButtons

	/**
	 * Creates a button showing the image passed in
	 * @param parent the composite holding the button
	 * @param image the image to show on the button
	 * @param tooltip the tooltip text of the button
	 * @return the created button
	 */
	private Button createButton(Composite parent, Image image, String tooltip)
	{
		// A push button that shows only an image, with its tooltip carrying the text and a width
		// hint of TRANSFER_BUTTON_WIDTH.
		Button button = new Button(parent, SWT.PUSH);
		button.setImage(image);
		button.setToolTipText(tooltip);
		GridData gridData = new GridData();
		gridData.widthHint = TRANSFER_BUTTON_WIDTH;
		button
				.setLayoutData(gridData);
		return button;
	} // end of createButton

	/**
	 * Called after createControl, since it uses the content providers and legend built there.
	 * Example: columns A, B and C with required list [B] give B marked required in the selected
	 * table's required model, A and C in the available table, and an empty optional model. The
	 * constructor's preselection is applied afterwards.
	 */
	public void populateCustomerAttributesColumnsDO(ArrayList customerAttributesColumnsDO, ArrayList requiredCustomerAttributesColumnsDO)
	{
		CustomerAttribute customerAttribute;
		ColumnDO customerAttributeColumnDO;

		// save selection data
		RefreshInputDataWizard wizard = (RefreshInputDataWizard)getWizard();
		RefreshInputDataModel model = wizard.getModel();
		selectedcustomerTableDO = model.getInputData().getCustomerTableDO();
		selectedControlTableDO = model.getInputData().getControlTableDO();
		selectedCustomerIdColumnDO = model.getInputData().getCustomerIdColumnDO();
		selectedAgentIdColumnDO = model.getInputData().getAgentIdColumnDO();
		selectedHouseholdIdColumnDO = model.getInputData().getHouseholdIdColumnDO();
		selectedConstraintTableDO = model.getInputData().getConstraintTableDO();
		selectedContactPolicyTableDO = model.getInputData().getContactPolicyTableDO();
		
		
		// Fresh lists on each call, so repopulating replaces the earlier table contents rather
		// than adding to them.
		availableCustomerAttributes = new ArrayList();
		ArrayList requiredCustomerAttributes = new ArrayList();

		for (int i = 0; i < customerAttributesColumnsDO.size(); i++)
		{
			customerAttributeColumnDO = (ColumnDO)customerAttributesColumnsDO.get(i);
			customerAttribute = new CustomerAttribute(customerAttributeColumnDO);
			// Required status is decided by matching physical names, not by object identity.
			if (isColumnInList(customerAttributeColumnDO, requiredCustomerAttributesColumnsDO))
			{
				customerAttribute.setRequired(true);
				requiredCustomerAttributes.add(customerAttribute);
			}
			else
				availableCustomerAttributes.add(customerAttribute);
		}
		availableCustomerAttributesContentProvider.setModel(availableCustomerAttributes);
		selectedCustomerAttributesContentProvider.setRequiredModel(requiredCustomerAttributes);
		// Clearing the optional model drops choices from an earlier population before
		// processSelectedCustomerAttributes reapplies the preselection.
		selectedCustomerAttributesContentProvider.setOptionalModel(new ArrayList());
		// The legend is shown only when at least one required attribute is listed.
		requiredCustomerAttributesLabelComposite.setVisible(!requiredCustomerAttributes.isEmpty());
		processSelectedCustomerAttributes();
	} // end of populateCustomerAttributesColumnsDO

	private void processSelectedCustomerAttributes()
	{
		
		ColumnDO customerAttributeColumnDO;
		CustomerAttribute customerAttribute;
		CustomerAttribute removedEntry;
		

		// Only preselected columns still present among the available attributes are moved.
		// Example: preselection [C, X] with available [A, C] moves C and skips X; a required
		// column is skipped too, because it was never put in the available list.
		for (int i = 0; i < selectedCustomerAttributesColumnsDO.size(); i++)
		{
			customerAttributeColumnDO = (ColumnDO)selectedCustomerAttributesColumnsDO.get(i);
			customerAttribute = new CustomerAttribute(customerAttributeColumnDO);
			if (isCustomerAttributeInList(customerAttribute, availableCustomerAttributes))
			{
				// The entry returned by the available provider's remove, not the freshly built
				// attribute, is what gets added to the selected table.
				removedEntry = availableCustomerAttributesContentProvider.remove(customerAttribute);
			    selectedCustomerAttributesContentProvider.add(removedEntry);
			}
		}
		// Both "all" buttons are set from the tables' contents after the moves: add-all only if
		// something is still available, remove-all only if an optional attribute was selected.
		addAllCustomerAttributesButton.setEnabled( !availableCustomerAttributesContentProvider.getModel().isEmpty() );
		removeAllCustomerAttributesButton.setEnabled( !selectedCustomerAttributesContentProvider.getOptionalModel().isEmpty() );
	} // end of processSelectedCustomerAttributes
	
	/**
	 * Returns true if the passed in column is in the passed list of columns.
	 * @param columnDO Column to check.
	 * @param columnsDO List of ColumnDO objects.
	 * @return column exists or not.
	 */
	private boolean isColumnInList(ColumnDO columnDO, ArrayList columnsDO)
	{
		// Linear scan by physical name that stops at the first match; an empty list gives false.
		boolean found = false;
		ColumnDO temp;
		for (int i = 0; i < columnsDO.size(); i++)
		{
			temp = (ColumnDO)columnsDO.get(i);
			if (temp.getPhysicalName().equals(columnDO.getPhysicalName()))
			{
				found = true;
				break;
			}
		}
		return found;
	} // end of isColumnInList
	
	/**
	 * Returns true if the passed in customer attribute is in the passed list of attributes.
	 * @param attribute Attribute to check.
	 * @param attributes List of CustomerAttribute objects.
	 * @return attribute exists or not.
	 */
	private boolean isCustomerAttributeInList(CustomerAttribute attribute, ArrayList attributes)
	{
		// The same physical-name scan as isColumnInList, but over CustomerAttribute objects.
		boolean found = false;
		CustomerAttribute temp;
		for (int i = 0; i < attributes.size(); i++)
		{
			temp = (CustomerAttribute)attributes.get(i);
			if (temp.getPhysicalName().equals(attribute.getPhysicalName()))
			{
				found = true;
				break;
			}
		}
		return found;
	} // end of isCustomerAttributeInList

	class CustomerAttributesSelectionListener extends SelectionAdapter
	{
		@Override
		public void widgetSelected(SelectionEvent e)
		{
			// SWT's deselectAll does not fire a selection event, so clearing the other table
			// cannot trigger its listener and undo these settings.
			addCustomerAttributeButton.setEnabled(true);
			selectedCustomerAttributesTableViewer.getTable().deselectAll();
			removeCustomerAttributeButton.setEnabled(false);
		}
	} // end of CustomerAttributesSelectionListener
	
	class SelectedCustomerAttributesSelectionListener extends SelectionAdapter
	{
		@Override
		public void widgetSelected(SelectionEvent e)
		{
			// Remove is offered only when none of the highlighted rows is a required attribute.
			if (!removeSelectionContainsRequiredCustomerAttribute())
				removeCustomerAttributeButton.setEnabled(true);
			else
				removeCustomerAttributeButton.setEnabled(false);
			
			// Remove-all depends on the optional model alone, since required rows remain in the
			// table after a remove-all.
			if (!selectedCustomerAttributesContentProvider.getOptionalModel().isEmpty())
				removeAllCustomerAttributesButton.setEnabled(true);
			else
				removeAllCustomerAttributesButton.setEnabled(false);
			
			availableCustomerAttributesTableViewer.getTable().deselectAll();
			addCustomerAttributeButton.setEnabled(false);
		}
	} // end of SelectedCustomerAttributesSelectionListener
	
	class AddAllCustomerAttributeButtonSelectionListener extends SelectionAdapter
	{
		public void widgetSelected(SelectionEvent e)
		{
			// Empties the available table and makes the full non-required list the selected
			// table's optional model.
			availableCustomerAttributesContentProvider.removeAll();
			selectedCustomerAttributesContentProvider.setOptionalModel(availableCustomerAttributes);
			addAllCustomerAttributesButton.setEnabled(false);
			addCustomerAttributeButton.setEnabled(false);
			removeAllCustomerAttributesButton.setEnabled(true);
			removeCustomerAttributeButton.setEnabled(false);
		}
	} // end of AddAllCustomerAttributeButtonSelectionListener

	class AddCustomerAttributesButtonSelectionListener extends SelectionAdapter
	{
		public void widgetSelected(SelectionEvent e)
		{
			// The same selected items are first added to the selected table and then removed from
			// the available one.
			StructuredSelection selection = (StructuredSelection)availableCustomerAttributesTableViewer.getSelection();
			selectedCustomerAttributesContentProvider.add(selection.toList());
			availableCustomerAttributesContentProvider.remove(selection.toList());
			addCustomerAttributeButton.setEnabled(false);
			// Add-all is turned off once nothing is left to add.
			if (availableCustomerAttributesContentProvider.size() == 0)
				addAllCustomerAttributesButton.setEnabled(false);
			// Add is only enabled while a row is selected, so at least one optional row has just
			// been moved and remove-all can be offered.
			removeAllCustomerAttributesButton.setEnabled(true);
			removeCustomerAttributeButton.setEnabled(false);
		}
	} // end of AddCustomerAttributesButtonSelectionListener
	
	class RemoveAllCustomerAttributeButtonSelectionListener extends SelectionAdapter
	{
		public void widgetSelected(SelectionEvent e)
		{
			// The reverse of add-all: the full non-required list goes back to the available table.
			selectedCustomerAttributesContentProvider.removeAll();
			availableCustomerAttributesContentProvider.setModel(availableCustomerAttributes);
			removeAllCustomerAttributesButton.setEnabled(false);
			removeCustomerAttributeButton.setEnabled(false);
			addAllCustomerAttributesButton.setEnabled(true);
			addCustomerAttributeButton.setEnabled(false);
		}
	} // end of RemoveAllCustomerAttributeButtonSelectionListener
	
	class RemoveCustomerAttributesButtonSelectionListener extends SelectionAdapter
	{
		public void widgetSelected(SelectionEvent e)
		{
			// Reached only while the selection has no required attribute, because the selection
			// listener disables this button otherwise.
			StructuredSelection selection = (StructuredSelection)selectedCustomerAttributesTableViewer.getSelection();
			availableCustomerAttributesContentProvider.add(selection.toList());
			selectedCustomerAttributesContentProvider.remove(selection.toList());
			removeCustomerAttributeButton.setEnabled(false);
			// Checks the optional model rather than the whole table, because required rows stay
			// behind.
			if (selectedCustomerAttributesContentProvider.getOptionalModel().size() == 0)
				removeAllCustomerAttributesButton.setEnabled(false);
			addAllCustomerAttributesButton.setEnabled(true);
			addCustomerAttributeButton.setEnabled(false);
		}
	} // end of RemoveCustomerAttributesButtonSelectionListener
	
	/**
	 * Returns true if there is a required customer attribute in the selection to be removed.
	 * @return true/false
	 */
	private boolean removeSelectionContainsRequiredCustomerAttribute()
	{
		boolean containsRequired = false;
		// Reads the current selection of the selected table; an empty selection gives false.
		StructuredSelection select = (StructuredSelection)selectedCustomerAttributesTableViewer.getSelection();
		List selectedItems = select.toList();
		CustomerAttribute customerAttribute;
		for (int i = 0; i < selectedItems.size(); i++)
		{
			customerAttribute = (CustomerAttribute)selectedItems.get(i);
			if (customerAttribute.isRequired())
			{
				containsRequired = true;
				break;
			}
		}
		return containsRequired;
	} // end of removeSelectionContainsRequiredCustomerAttribute
	
	@Override
	public void saveDataToModel()
	{
		// Builds a new list of ColumnDO objects by reading every entry of the selected provider's
		// model by index, in that order, and replaces the model's customer attribute columns with
		// it.
		RefreshInputDataWizard wizard = (RefreshInputDataWizard)getWizard();
		
		ArrayList selectedCustomerAttributesColumnsDO = new ArrayList();
		for (int i = 0; i < selectedCustomerAttributesContentProvider.getModel().size(); i ++)
		{
			CustomerAttribute customerAttribute = selectedCustomerAttributesContentProvider.get(i);
			selectedCustomerAttributesColumnsDO.add(customerAttribute.getColumnDO());
		}
		wizard.getModel().getInputData().setCustomerAttributesColumnsDO(selectedCustomerAttributesColumnsDO);
	} // end of saveDataToModel

	/**
	 * If any of the aspects of the wizard change then we need to refresh the input data.
	 */
	public boolean isRefreshRequired()
	{
		// Always reports that the input data must be refreshed, whatever changed on this page.
		return true;
	} // end of isRefreshRequired

	/**
	 * Compares 2 TableDO objects to determine if they are the same. It does this by comparing the metadata ids of the objects.
	 * @param table1DO
	 * @param table2DO
	 * @return true/false
	 */
	private boolean isSame(TableDO table1DO, TableDO table2DO)
	{
		// Two nulls count as the same, exactly one null counts as different, and otherwise the
		// metadata ids decide.
		boolean same = (table1DO == null && table2DO == null) || (table1DO != null && table2DO != null && table1DO.getMetadataId().equals(table2DO.getMetadataId()));
		return same;
	} // end of issame
	
	/**
	 * Compares 2 columnDO objects to determine if they are the same. It does this by comparing the metadataIds of the objects.
	 * @param column1DO
	 * @param column2DO
	 * @return true/false
	 */
	private boolean isSame(ColumnDO column1DO, ColumnDO column2DO)
	{
		// Same null handling and metadata-id comparison as the TableDO overload.
		boolean same = (column1DO == null && column2DO == null) || (column1DO != null && column2DO != null && column1DO.getMetadataId().equals(column2DO.getMetadataId()));
		return same;
	} // end of issame
	
	/**
	 * Display the help aligned with the page.
	 */
	public void performHelp() {
		String helpId = "";
		
		// Set the context sensitive help ID for the page based on whether
		// or not the wizard is being used to refresh an optimization group.
		RefreshInputDataWizard wizard = (RefreshInputDataWizard) getWizard();
		// The help topic depends on whether the wizard is refreshing an optimization group.
		if (wizard.isOptimizationGroupRefresh()) {
			helpId = "REFRESH_OPTIMIZATION_GROUP_DATA_WIZARD";
		} else {
			helpId = "REFRESH";
		}
		
		// HelpProperties.get turns the chosen id into the help entry that the adapter then
		// displays.
		HelpSelectionAdapter hsa = new HelpSelectionAdapter(HelpProperties.get(helpId));
		hsa.displayHelp();	
	} // end performHelp
} // end of SelectRefreshCustomerAttributesPage
