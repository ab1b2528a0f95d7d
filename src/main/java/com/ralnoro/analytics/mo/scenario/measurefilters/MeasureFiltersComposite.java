package com.ralnoro.analytics.mo.scenario.measurefilters;

import com.ralnoro.analytics.mo.ApplicationResources;
import com.ralnoro.analytics.mo.Messages;
import com.ralnoro.analytics.mo.model.measure.IMeasure;
import com.ralnoro.analytics.mo.model.measure.MeasureFilter;
import com.ralnoro.analytics.mo.model.measure.MeasureFilterType;
import com.ralnoro.analytics.mo.model.scenario.BlockingContactPolicy;
import com.ralnoro.analytics.mo.model.scenario.Constraint;
import com.ralnoro.analytics.mo.model.scenario.ContactPolicy;
import com.ralnoro.analytics.mo.model.scenario.Scenario;
import com.ralnoro.analytics.mo.model.scenario.ScenarioMeasureFilters;
import com.ralnoro.analytics.mo.model.scenario.SuppressionRule;
import com.ralnoro.analytics.mo.model.storedprocess.StoredProcessReturnValueDO;
import com.ralnoro.analytics.mo.scenario.common.ScenarioElementOperationType;
import com.ralnoro.analytics.mo.scenario.editor.TableViewerSortingPreference;
import com.ralnoro.analytics.mo.scenario.measurefilters.MeasureFilterTableViewer.TableContentProvider;
import com.ralnoro.analytics.mo.scenario.runnables.ValidateDeleteMeasureRunnable;
import com.ralnoro.analytics.mo.ui.model.IPropertyChangeObservable;
import com.ralnoro.analytics.mo.ui.model.IPropertyChangeObserver;

import java.lang.reflect.InvocationTargetException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;

/**
 * The MeasureFiltersComposite class displays the MeasureFilters 
 * for the communication and customer measures. 
 */
public class MeasureFiltersComposite extends Composite implements IPropertyChangeObserver, IPropertyChangeObservable { 

	// Communication Filter String keys
	public static final String CREATE_COMMUNICATION_FILTER = Messages.MeasureFiltersComposite_MEASURE_FILTERS_COMP_CREATE_COMM_FILTER_BUTTON_TITLE_txt;
	public static final String EDIT_COMMUNICATION_FILTER = Messages.MeasureFiltersComposite_MEASURE_FILTERS_COMP_EDIT_COMM_FILTER_BUTTON_TITLE_txt;
	public static final String COPY_COMMUNICATION_FILTER = Messages.MeasureFiltersComposite_MEASURE_FILTERS_COMP_COPY_COMM_FILTER_BUTTON_TITLE_txt;
	public static final String CREATE_COMMUNICATION_FILTER_TT =  Messages.MeasureFiltersComposite_MEASURE_FILTERS_COMP_CREATE_COMM_FILTER_TOOLTIP_txt;
	public static final String DELETE_COMMUNICATION_FILTER_TT =  Messages.MeasureFiltersComposite_MEASURE_FILTERS_COMP_DELETE_COMM_FILTER_TOOLTIP_txt;
	public static final String COPY_COMMUNICATION_FILTER_TT =  Messages.MeasureFiltersComposite_MEASURE_FILTERS_COMP_COPY_COMM_FILTER_TOOLTIP_txt;
	
	// Customer Filter String keys
	public static final String CREATE_CUSTOMER_FILTER = Messages.MeasureFiltersComposite_MEASURE_FILTERS_COMP_CREATE_CUST_FILTER_BUTTON_TITLE_txt;
	public static final String EDIT_CUSTOMER_FILTER = Messages.MeasureFiltersComposite_MEASURE_FILTERS_COMP_EDIT_CUST_FILTER_BUTTON_TITLE_txt;
	public static final String COPY_CUSTOMER_FILTER = Messages.MeasureFiltersComposite_MEASURE_FILTERS_COMP_COPY_CUST_FILTER_BUTTON_TITLE_txt;
	public static final String CREATE_CUSTOMER_FILTER_TT =  Messages.MeasureFiltersComposite_MEASURE_FILTERS_COMP_CREATE_CUST_FILTER_TOOLTIP_txt;
	public static final String DELETE_CUSTOMER_FILTER_TT =  Messages.MeasureFiltersComposite_MEASURE_FILTERS_COMP_DELETE_CUST_FILTER_TOOLTIP_txt;
	public static final String COPY_CUSTOMER_FILTER_TT =  Messages.MeasureFiltersComposite_MEASURE_FILTERS_COMP_COPY_CUST_FILTER_TOOLTIP_txt;
	
	// Labels 
	public static final String COMMUNICATION_FILTERS = Messages.MeasureFiltersComposite_MEASURE_FILTERS_COMP_COMM_FILTER_LABEL_txt;
	
	// Strings related to not being able to delete filter
	public static final String THIS_MEASURE_FILTER_CANNOT_BE_DELETED_BECAUSE_THE_FOLLOWING_MEASURES_OR_SUPPRESSION_RULES_DEPEND_ON_IT = Messages.MeasureFiltersComposite_MEASURE_FILTERS_COMP_MEASURE_FILTER_CANNOT_BE_DELETED_ERROR_txt;
	public static final String ERROR = Messages.MeasureFiltersComposite_MEASURE_FILTERS_COMP_ERROR_txt;
	
	// Strings related to confirming a delete
	public static final String DO_YOU_WANT_TO_DELETE_FILTER_1 = Messages.MeasureFiltersComposite_MEASURE_FILTERS_COMP_CONF_DIALOG_MESSAGE_fmt_txt;
	public static final String CONFIRM = Messages.MeasureFiltersComposite_MEASURE_FILTERS_COMP_CONF_DIALOG_TITLE_txt;
	
	// String Customer related
	public static final String CUSTOMER_FILTERS = Messages.MeasureFiltersComposite_MEASURE_FILTERS_COMP_CUST_FILTER_LABEL_txt;
	
	private MeasureFilterTableViewer communicationFiltersTableViewer;
	private TableViewerSortingPreference communicationFiltersTableSortingPreferences;
	private Button addCommunicationFilterButton;
	private Button deleteCommunicationFilterButton;
	private Button copyCommunicationFilterButton;
	
	private MeasureFilterTableViewer customerFiltersTableViewer;
	private TableViewerSortingPreference customerFiltersTableSortingPreferences;
	private Button addCustomerFilterButton;
	private Button deleteCustomerFilterButton;
	private Button copyCustomerFilterButton;
	
	private Scenario scenario;
	private boolean isReadOnly;
	
	private ScenarioMeasureFilters measureFiltersCopy;
	private IPropertyChangeObserver propertyChangeObserver;
	
	/**
	 * Creates the user interface for the measure filters editor.
	 * 
	 * @param parent
	 * @param scenario
	 * @param isReadOnly
	 * @param communicationFiltersTableSortingPreferences
	 * @param customerFiltersTableSortingPreferences
	 */
	public MeasureFiltersComposite(
			Composite parent, 
			Scenario scenario,
			boolean isReadOnly, 
			TableViewerSortingPreference communicationFiltersTableSortingPreferences,
			TableViewerSortingPreference customerFiltersTableSortingPreferences) { 
		
		super(parent, SWT.NONE);
		
		this.scenario = scenario;
		this.isReadOnly = isReadOnly;
		this.communicationFiltersTableSortingPreferences = communicationFiltersTableSortingPreferences;
		this.customerFiltersTableSortingPreferences = customerFiltersTableSortingPreferences;
		// The editor works on this copy, never on the scenario's own filters; the caller reads the
		// edits back through getMeasureFiltersCopy.
		this.measureFiltersCopy = (ScenarioMeasureFilters) scenario.getMeasureFilters().copy();
		
		// This must run before setModel below, because the two table viewers are created inside
		// layoutComponents.
		layoutComponents();
		
		// set the model on the table viewers to the copied filters
		communicationFiltersTableViewer.setModel(measureFiltersCopy.getCommunicationFilters());
		communicationFiltersTableViewer.addPropertyChangeObserver(this);  // register to get notified on property change
		
		customerFiltersTableViewer.setModel(measureFiltersCopy.getCustomerFilters());
		customerFiltersTableViewer.addPropertyChangeObserver(this);  // register to get notified on property change
	}
	
	/**
	 * Create all of the Composite layout components.
	 */
	private void layoutComponents() { 
				
		// The layout has one column, so the sections stack top to bottom in the order they are
		// created below.
		GridLayout layout = new GridLayout(1, false);
		layout.marginHeight = 10;
		layout.marginWidth = 10;
		// There is no vertical spacing between sections, so the separator composite is what
		// provides the gap between the two halves.
		layout.verticalSpacing = 0;
		layout.horizontalSpacing = 5;
		setLayout(layout);
		
		GridData gridData = new GridData(SWT.FILL, SWT.FILL, true, true);
		setLayoutData(gridData);
		
		// The communication section comes first and the customer section second; changing the call
		// order swaps them on screen.
		createCommunicationFiltersTableViewer();
		createCommunicationFilterButtons();
		
		createSeparator();
		
		createCustomerFiltersTableViewer();
		createCustomerFilterButtons();
	}
	/**
	 * Creates the customer filters table viewer.
	 */
	private void createCustomerFiltersTableViewer() {

		Label label = new Label(this, SWT.NONE);
		label.setText(CUSTOMER_FILTERS);
		GridData gridData = new GridData(SWT.BEGINNING, SWT.BOTTOM, false, false);
		label.setLayoutData(gridData);
		
		String editDialogTitle = EDIT_CUSTOMER_FILTER;
		// The customer table offers only the scenario's input-data customer measures.
		ArrayList availableMeasures = scenario.getMeasures().getInputDataCustomerMeasures();
		CustomerFiltersTableViewerSelectionListener tableSelectionListener = new CustomerFiltersTableViewerSelectionListener();
		// The same detail key string is passed to this table's create and copy dialogs.
		customerFiltersTableViewer = new MeasureFilterTableViewer(this, editDialogTitle, scenario, availableMeasures, 
				                                              tableSelectionListener, isReadOnly, 
				                                              customerFiltersTableSortingPreferences, "CUSTOMERFILTERDETAILS");
		
		// Make the table a minimum of 150 pixels high
		gridData = new GridData(SWT.FILL, SWT.FILL, true, true);
		// The minimum height and the height hint are both 150, so the table asks for 150 pixels
		// and never shrinks below that.
		gridData.minimumHeight = 150;
		gridData.heightHint = 150;
		customerFiltersTableViewer.getTable().setLayoutData(gridData);
		
		customerFiltersTableViewer.addPropertyChangeObserver(this);  // register to get notified on property change
	}
	
	
	/**
	 * Creates the Customer Filters buttons.
	 */
	private void createCustomerFilterButtons() {
		
		// Create parent container
		Composite buttonComposite = new Composite(this, SWT.NONE);
		
		GridLayout buttonLayout = new GridLayout(4, false);
		buttonLayout.marginWidth = 0;
		
		GridData gridData = new GridData(SWT.FILL, SWT.FILL, true, false);
		
		buttonComposite.setLayout(buttonLayout);
		buttonComposite.setLayoutData(gridData);
		
		// Create Add button
		addCustomerFilterButton = new Button(buttonComposite, SWT.NONE);
		// The add button is usable only when the editor is not read-only.
		addCustomerFilterButton.setEnabled(!isReadOnly); 
		addCustomerFilterButton.setImage(ApplicationResources.getInstance().getAddButtonImage());
		gridData = new GridData();
		gridData.widthHint = 22;
		gridData.heightHint = 22;
		addCustomerFilterButton.setLayoutData(gridData);
		addCustomerFilterButton.setToolTipText(CREATE_CUSTOMER_FILTER_TT);
		
		addCustomerFilterButton.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				
				// open the create dialog
				CreateMeasureFilterDialog dialog = new CreateMeasureFilterDialog(
						getShell(), 
						CREATE_CUSTOMER_FILTER, 
						scenario,
						ScenarioElementOperationType.CREATE,
						scenario.getMeasures().getInputDataCustomerMeasures(), 
						getCustomerMeasureFilters(),
						getCommunicationMeasureFilters(),
						null,
						"CUSTOMERFILTERDETAILS");
				
				// The table changes only on OK; a cancelled dialog leaves it untouched.
				if (dialog.open() == Window.OK) {
					
					// add the new measure filter to the table
					MeasureFilter measureFilter = dialog.getMeasureFilter();
					// A newly created filter is tagged as a customer filter before it joins the
					// customer table.
					measureFilter.setType(MeasureFilterType.CUSTOMER);
					TableContentProvider contentProvider = (TableContentProvider)customerFiltersTableViewer.getContentProvider();
					contentProvider.add(measureFilter);
					
					// set the new measure filter to be the selection and make sure the table has focus
					StructuredSelection selection = new StructuredSelection(measureFilter);
					// The new filter becomes the single selection, so delete and copy are enabled
					// here, matching the selection listener's rule for one item.
					customerFiltersTableViewer.setSelection(selection, true);
					customerFiltersTableViewer.getTable().setFocus();
					deleteCustomerFilterButton.setEnabled(true);
					copyCustomerFilterButton.setEnabled(true);
				}
			}
		});
			
		// Create Delete button
		deleteCustomerFilterButton = new Button(buttonComposite, SWT.NONE);
		deleteCustomerFilterButton.setEnabled(!isReadOnly); 
		deleteCustomerFilterButton.setImage(ApplicationResources.getInstance().getDeleteButtonImage());
		gridData = new GridData();
		gridData.widthHint = 22;
		gridData.heightHint = 22;
		deleteCustomerFilterButton.setLayoutData(gridData);
		deleteCustomerFilterButton.setToolTipText(DELETE_CUSTOMER_FILTER_TT);
		// This overrides the line above, so delete always starts disabled. Only the selection
		// listener enables it, and only when the editor is not read-only.
		deleteCustomerFilterButton.setEnabled(false);
		deleteCustomerFilterButton.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				
				// Confirm before deleting the measure filter
				IStructuredSelection selection = (IStructuredSelection) customerFiltersTableViewer.getSelection();
				// The delete button is enabled only when exactly one filter is selected, so this is
				// that filter.
				MeasureFilter measureFilter = (MeasureFilter) selection.getFirstElement();
				String title = CONFIRM;
				// The filter name is the format's first argument.
				String message = MessageFormat.format(DO_YOU_WANT_TO_DELETE_FILTER_1, new String[] { measureFilter.getName() });
				
			    if (MessageDialog.openConfirm(getShell(), title, message)) {
			    	
			    	// check if this measure filter is used by any measures or scenario items
					ArrayList itemsThatUseMeasure = new ArrayList();
					// Two sources are checked. First, measures reported by the stored process.
					// Second, scenario items in memory. Deletion goes ahead only when both lists
					// are empty, and not at all when the stored process check did not complete.
					ArrayList measuresThatUseMeasure = getMeasuresThatUseMeasure(measureFilter);
					if (measuresThatUseMeasure == null)
						return;
					itemsThatUseMeasure.addAll(measuresThatUseMeasure);
					itemsThatUseMeasure.addAll(getScenarioItemsThatUseMeasure(measureFilter));
										
					// if measures or items depend on the measure filter, present a message otherwise delete
					if (itemsThatUseMeasure.isEmpty()) {
				    		
						TableContentProvider contentProvider = (TableContentProvider) customerFiltersTableViewer.getContentProvider();
						// The filter leaves the table first. Whether the save also needs to drop
						// it depends on isNew below.
						contentProvider.remove(measureFilter);
						
						// if the filter was a new one, simply remove from ones being added, else record it as deleted
						if (measureFilter.isNew() == false) {
							measureFiltersCopy.getDeletedCustomerFilters().add(measureFilter);
						}
						
						// Both buttons are disabled after removal, and the next selection
						// re-enables them.
						deleteCustomerFilterButton.setEnabled(false);
						copyCustomerFilterButton.setEnabled(false);
						
					} else {
						
						title = ERROR;
						// With dependents "A" and "B", the message is the header text, a newline,
						// then "A, B". A comma goes between names, with none after the last.
						StringBuffer b = new StringBuffer(THIS_MEASURE_FILTER_CANNOT_BE_DELETED_BECAUSE_THE_FOLLOWING_MEASURES_OR_SUPPRESSION_RULES_DEPEND_ON_IT);
						b.append("\n"); //$NON-NLS-1$
						
						for(int i=0; i<itemsThatUseMeasure.size(); i++) {
							// Both helper lists hold names as Strings.
							String itemName = (String)itemsThatUseMeasure.get(i);
							b.append(itemName);
							if (i<itemsThatUseMeasure.size()-1) { 
								b.append(", "); //$NON-NLS-1$ 
							}
						}
						message = b.toString();
						MessageDialog.openError(getShell(), title, message);
						
					}
					
			    }
			}
		});
		
		// Create Copy button
		copyCustomerFilterButton = new Button(buttonComposite, SWT.NONE);
		copyCustomerFilterButton.setImage(ApplicationResources.getInstance().getCopyButtonImage());
		gridData = new GridData();
		gridData.widthHint = 22;
		gridData.heightHint = 22;
		copyCustomerFilterButton.setLayoutData(gridData);
		copyCustomerFilterButton.setToolTipText(COPY_CUSTOMER_FILTER_TT);
		// Copy always starts disabled. It is enabled only by the selection listener or after an
		// add or copy.
		copyCustomerFilterButton.setEnabled(false);
		copyCustomerFilterButton.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				
				// get the selection
				IStructuredSelection selection = (IStructuredSelection) customerFiltersTableViewer.getSelection();
				// The copy button is enabled only when exactly one filter is selected, so this is
				// that filter.
				MeasureFilter measureFilter = (MeasureFilter) selection.getFirstElement();
				
				// open the dialog
				CreateMeasureFilterDialog dialog = new CreateMeasureFilterDialog(
						getShell(), 
						COPY_CUSTOMER_FILTER, 
						scenario,
						ScenarioElementOperationType.COPY,
						scenario.getMeasures().getInputDataCustomerMeasures(), 
						getCustomerMeasureFilters(),
						getCommunicationMeasureFilters(),
						measureFilter,
						"CUSTOMERFILTERDETAILS");
				
				// The copied filter gets no type set here, unlike a created one.
				if (dialog.open() == Window.OK) {
					
					// set the new measure filter selected in the table
					MeasureFilter newMeasureFilter = dialog.getMeasureFilter();
					TableContentProvider contentProvider = (TableContentProvider)customerFiltersTableViewer.getContentProvider();
					contentProvider.add(newMeasureFilter);
					
					selection = new StructuredSelection(newMeasureFilter);
					customerFiltersTableViewer.setSelection(selection, true);
					customerFiltersTableViewer.getTable().setFocus();
					deleteCustomerFilterButton.setEnabled(true);
					copyCustomerFilterButton.setEnabled(true);
				}
			}
		});
	}
	
	/**
	 * Get all of the newly added measure filters from both the customer and communication tables.
	 * 
	 * @return all new measure filters
	 */
	private ArrayList getAllNewMeasureFilters() {
		
		// Customer filters come first, then communication filters.
		ArrayList newMeasureFilters = new ArrayList();
		
		TableContentProvider contentProvider = (TableContentProvider)customerFiltersTableViewer.getContentProvider();
		newMeasureFilters.addAll(contentProvider.getNewMeasureFilters());
		
		contentProvider = (TableContentProvider)communicationFiltersTableViewer.getContentProvider();
		newMeasureFilters.addAll(contentProvider.getNewMeasureFilters());
		
		return newMeasureFilters;
	}
	
	/**
	 * Gets the list of customer measure filters.
	 * 
	 * @return the customer measure filters
	 */
	private ArrayList getCustomerMeasureFilters() {
		
		TableContentProvider contentProvider = (TableContentProvider)customerFiltersTableViewer.getContentProvider();
		// This returns the content provider's model list for the customer table.
		return contentProvider.getModel();
	}
	
	/**
	 * Gets the list of communication measure filters.
	 * 
	 * @return the communication measure filters
	 */
	private ArrayList getCommunicationMeasureFilters() {
		
		TableContentProvider contentProvider = (TableContentProvider)communicationFiltersTableViewer.getContentProvider();
		return contentProvider.getModel();
	}
	
	/**
	 * Creates the communication filters label and table viewer.
	 */ 
	private void createCommunicationFiltersTableViewer() {
		
		Label label = new Label(this, SWT.NONE);
		label.setText(COMMUNICATION_FILTERS);
		GridData gridData = new GridData(SWT.LEFT, SWT.BOTTOM, false, false);
		gridData.horizontalSpan  =1;
		label.setLayoutData(gridData);
		
		String editDialogTitle = EDIT_COMMUNICATION_FILTER;
		ArrayList availableMeasures = scenario.getMeasures().getInputDataCommunicationMeasures();
		CommunicationFiltersTableViewerSelectionListener tableSelectionListener = new CommunicationFiltersTableViewerSelectionListener();
		communicationFiltersTableViewer = new MeasureFilterTableViewer(this, editDialogTitle, scenario, availableMeasures, 
				                                                       tableSelectionListener, isReadOnly, 
				                                                       communicationFiltersTableSortingPreferences, "COMMFILTERDETAILS");
			
		// After creating the table layout, set the layout data so that it fills the shell
		// to the bottom
		gridData = new GridData(SWT.FILL, SWT.FILL, true, true);
		// The table fills the remaining space, so it grows with the shell.
		gridData.horizontalSpan = 2;
		
		// Make the table a minimum of 150 pixels high
		gridData.minimumHeight = 150;
		gridData.heightHint = 150;

		communicationFiltersTableViewer.getTable().setLayoutData(gridData);
		
		communicationFiltersTableViewer.addPropertyChangeObserver(this);  // register to get notified on property change
	}
	
		
	/**
	 * Create the Communication Filters buttons.
	 */
	private void createCommunicationFilterButtons() {
		
		// Create parent container
		Composite buttonComposite = new Composite(this, SWT.NONE);
		
		GridLayout buttonLayout = new GridLayout(4, false);
		buttonLayout.marginWidth = 0;

		GridData gridData = new GridData(SWT.FILL, SWT.FILL, true, false);
		
		buttonComposite.setLayout(buttonLayout);
		buttonComposite.setLayoutData(gridData);

		// Create Add button
		addCommunicationFilterButton = new Button(buttonComposite, SWT.NONE);
		addCommunicationFilterButton.setImage(ApplicationResources.getInstance().getAddButtonImage());
		gridData = new GridData();
		gridData.widthHint = 22;
		gridData.heightHint = 22;
		addCommunicationFilterButton.setLayoutData(gridData);
		addCommunicationFilterButton.setEnabled(!isReadOnly); 
		addCommunicationFilterButton.setToolTipText(CREATE_COMMUNICATION_FILTER_TT);
		addCommunicationFilterButton.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				
				// open the create dialog
				CreateMeasureFilterDialog dialog = new CreateMeasureFilterDialog(
						getShell(), 
						CREATE_COMMUNICATION_FILTER, 
						scenario,
						ScenarioElementOperationType.CREATE,
						scenario.getMeasures().getInputDataCommunicationMeasures(), 
						getCustomerMeasureFilters(),
						getCommunicationMeasureFilters(),
						null,
						"COMMFILTERDETAILS");
				
				if (dialog.open() == Window.OK) {
					
					// add the new measure filter to the table
					MeasureFilter measureFilter = dialog.getMeasureFilter();
					// A newly created filter is tagged as a communication filter before it joins
					// the communication table.
					measureFilter.setType(MeasureFilterType.COMMUNICATION);
					TableContentProvider contentProvider = (TableContentProvider)communicationFiltersTableViewer.getContentProvider();
					contentProvider.add(measureFilter);
					
					// set the new measure filter to be the selection and make sure the table has focus
					StructuredSelection selection = new StructuredSelection(measureFilter);
					communicationFiltersTableViewer.setSelection(selection, true);
					communicationFiltersTableViewer.getTable().setFocus();
					deleteCommunicationFilterButton.setEnabled(true);
					copyCommunicationFilterButton.setEnabled(true);
				}
			}
		});
				
		// Create Delete button
		deleteCommunicationFilterButton = new Button(buttonComposite, SWT.NONE);
		deleteCommunicationFilterButton.setImage(ApplicationResources.getInstance().getDeleteButtonImage());
		gridData = new GridData();
		gridData.widthHint = 22;
		gridData.heightHint = 22;
		deleteCommunicationFilterButton.setLayoutData(gridData);
		deleteCommunicationFilterButton.setEnabled(!isReadOnly); 
		deleteCommunicationFilterButton.setToolTipText(DELETE_COMMUNICATION_FILTER_TT);
		// This overrides the line above, so delete always starts disabled. Only the selection
		// listener enables it, and only when the editor is not read-only.
		deleteCommunicationFilterButton.setEnabled(false);
		deleteCommunicationFilterButton.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				
				// Confirm before deleting the measure filter
				IStructuredSelection selection = (IStructuredSelection) communicationFiltersTableViewer.getSelection();
				// The delete button is enabled only when exactly one filter is selected, so this is
				// that filter.
				MeasureFilter measureFilter = (MeasureFilter) selection.getFirstElement();
				String title = CONFIRM;
				String message = MessageFormat.format(DO_YOU_WANT_TO_DELETE_FILTER_1, new String[] { measureFilter.getName() });
				
			    if (MessageDialog.openConfirm(getShell(), title, message)) {
			    	
			    	// check if this measure filter is used by any measures or scenario items
					ArrayList itemsThatUseMeasure = new ArrayList();
					// Two sources are checked. First, measures reported by the stored process.
					// Second, scenario items in memory. Deletion goes ahead only when both lists
					// are empty, and not at all when the stored process check did not complete.
					ArrayList measuresThatUseMeasure = getMeasuresThatUseMeasure(measureFilter);
					if (measuresThatUseMeasure == null)
						return;
					itemsThatUseMeasure.addAll(measuresThatUseMeasure);
					itemsThatUseMeasure.addAll(getScenarioItemsThatUseMeasure(measureFilter));
										
					// if measures or items depend on the measure filter, present a message otherwise delete
					if (itemsThatUseMeasure.isEmpty()) {
				    		
						TableContentProvider contentProvider = (TableContentProvider) communicationFiltersTableViewer.getContentProvider();
						contentProvider.remove(measureFilter);
						
						// if the filter was a new one, simply remove from ones being added, else record it as deleted
						if (measureFilter.isNew() == false) {
							measureFiltersCopy.getDeletedCommunicationFilters().add(measureFilter);
						}
						
						deleteCommunicationFilterButton.setEnabled(false);
						copyCommunicationFilterButton.setEnabled(false);
						
					} else {
						
						title = ERROR;
						StringBuffer b = new StringBuffer(THIS_MEASURE_FILTER_CANNOT_BE_DELETED_BECAUSE_THE_FOLLOWING_MEASURES_OR_SUPPRESSION_RULES_DEPEND_ON_IT);
						b.append("\n"); //$NON-NLS-1$
						
						for(int i=0; i<itemsThatUseMeasure.size(); i++) {
							String itemName = (String)itemsThatUseMeasure.get(i);
							b.append(itemName);
							if (i<itemsThatUseMeasure.size()-1) { 
								b.append(", "); //$NON-NLS-1$ 
							}
						}
						message = b.toString();
						MessageDialog.openError(getShell(), title, message);
						
					}
					
			    }	    		
			}
		});
		
		// Create Copy button
		copyCommunicationFilterButton = new Button(buttonComposite, SWT.NONE);
		copyCommunicationFilterButton.setImage(ApplicationResources.getInstance().getCopyButtonImage());
		gridData = new GridData();
		gridData.widthHint = 22;
		gridData.heightHint = 22;
		copyCommunicationFilterButton.setLayoutData(gridData);
		copyCommunicationFilterButton.setToolTipText(COPY_COMMUNICATION_FILTER_TT);
		copyCommunicationFilterButton.setEnabled(false);
		copyCommunicationFilterButton.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				
				// get the selection
				IStructuredSelection selection = (IStructuredSelection) communicationFiltersTableViewer.getSelection();
				// The copy button is enabled only when exactly one filter is selected, so this is
				// that filter.
				MeasureFilter measureFilter = (MeasureFilter) selection.getFirstElement();
				
				// open the dialog
				CreateMeasureFilterDialog dialog = new CreateMeasureFilterDialog(
						getShell(), 
						COPY_COMMUNICATION_FILTER, 
						scenario,
						ScenarioElementOperationType.COPY,
						scenario.getMeasures().getInputDataCommunicationMeasures(), 
						getCustomerMeasureFilters(),
						getCommunicationMeasureFilters(),
						measureFilter,
						"COMMFILTERDETAILS");
				
				// The table changes only on OK; a cancelled dialog leaves it untouched.
				if (dialog.open() == Window.OK) {
					
					// set the new measure filter selected in the table
					MeasureFilter newMeasureFilter = dialog.getMeasureFilter();
					TableContentProvider contentProvider = (TableContentProvider)communicationFiltersTableViewer.getContentProvider();
					contentProvider.add(newMeasureFilter);
					
					selection = new StructuredSelection(newMeasureFilter);
					communicationFiltersTableViewer.setSelection(selection, true);
					communicationFiltersTableViewer.getTable().setFocus();
					deleteCommunicationFilterButton.setEnabled(true);
					copyCommunicationFilterButton.setEnabled(true);
				}
			}
		});
	}
	
	
	/**
	 * Creates a separation between Communication Filters and Customer Filters.
	 */
	private void createSeparator() {
		
		// This composite has no children, so its height comes only from its layout margins.
		GridLayout layout = new GridLayout(1, true);
		layout.marginTop = 5;
		layout.marginBottom = 5;
		layout.marginWidth = 0;
		
		Composite composite= new Composite(this, SWT.NONE);	
		composite.setLayout(layout);
		
		GridData gridData = new GridData(SWT.FILL, SWT.FILL, true, false);
		gridData.horizontalSpan = 2;
		composite.setLayoutData(gridData);
	}

	
	// This class handles item selection event on the tables and sets the enablement of the edit buttons appropriately.
	class CustomerFiltersTableViewerSelectionListener implements Listener {

		/**
		 * In read-only mode the buttons stay disabled whatever is selected.
		 */
		public void handleEvent(Event event) {	
			if (!isReadOnly) {
				StructuredSelection selection = (StructuredSelection) customerFiltersTableViewer.getSelection();
				// Delete and copy each need exactly one selected filter.
				deleteCustomerFilterButton.setEnabled(selection.size() == 1);
				copyCustomerFilterButton.setEnabled(selection.size() == 1);
			}			
		}
	}
	
	// This class handles item selection event on the tables and sets the enablement of the edit buttons appropriately.
	class CommunicationFiltersTableViewerSelectionListener implements Listener {

		public void handleEvent(Event event) {		
			if (!isReadOnly) {
				StructuredSelection selection = (StructuredSelection) communicationFiltersTableViewer.getSelection();
				// Delete and copy each need exactly one selected filter.
				deleteCommunicationFilterButton.setEnabled(selection.size() == 1);
				copyCommunicationFilterButton.setEnabled(selection.size() == 1);
			}			
		}
		
	}

	/**
	 * The implementation to be notified when the property on the Measure Filter Table Viewer is changed.
	 */
	public void propertyChanged() {
		
		// Any change reported by either table marks the working copy dirty before the single
		// observer is told.
		measureFiltersCopy.setDirty(true);
		
		if (propertyChangeObserver != null) {
			propertyChangeObserver.propertyChanged();
		}	
	}
	
	/**
	 * Overrides the base class to determine if one of the controls on this composite has the focus.
	 * 
	 * @return true if the focus is in one of the controls; false otherwise
	 */
	@Override
	public boolean isFocusControl() {
		
		// The first flag reads the customer table and the second reads the communication table.
		// super.isFocusControl covers only the composite itself.
		boolean inputDataMeasuresInFocus = customerFiltersTableViewer.getTable().isFocusControl();
		boolean calculatedMeasuresInFocus = communicationFiltersTableViewer.getTable().isFocusControl();	
		boolean inFocus = super.isFocusControl() || inputDataMeasuresInFocus ||
				calculatedMeasuresInFocus;
		return inFocus;
	}
	
	/**
	 * Find measures that would be invalidated by the deletion of this measure filter.
	 * 
	 * @param measureFilter
	 * @return list of invalidated measure names, or null if the check did not complete
	 */
	private ArrayList getMeasuresThatUseMeasure(MeasureFilter measureFilter) {
		ArrayList measureNames = new ArrayList();  // List of String names
		
		try {
			
			// The check runs in a stored process, with the filter's name as its argument.
			ValidateDeleteMeasureRunnable runnable = new ValidateDeleteMeasureRunnable(scenario, measureFilter.getName());
			ProgressMonitorDialog dialog= new ProgressMonitorDialog(getShell());
			// fork is true, so the runnable runs off the UI thread while the dialog blocks until
			// it finishes. cancelable is false, so the user cannot stop it.
			dialog.run(true, false, runnable);
			
			StoredProcessReturnValueDO returnValueDO = runnable.getReturnValue();
			// Under this key the stored process returns either a single String name or a list of
			// names.
			Object returnValue = returnValueDO.getNameValuesMap().get("calc_attributes_use_deleted");
			if (returnValue != null) {
				if (returnValue instanceof String) {
					measureNames.add(returnValue);
				} else {
					// A list result replaces the empty list instead of being merged into it.
					measureNames = (ArrayList)returnValue;
				}
			}
					
		} catch (InvocationTargetException e) {
			// On failure the trace is printed and null comes back, so the caller deletes nothing.
			e.printStackTrace();
			return null;
		} catch (InterruptedException e) {
			e.printStackTrace();
			return null;
		}
		
		return measureNames;
	}

	/**
	 * Find scenario items that reference this measure.
	 * 
	 * @param measure
	 * @return list of scenario items that reference this measure
	 */
	private ArrayList getScenarioItemsThatUseMeasure(IMeasure measure) {
		// Names are gathered in this order: suppression rules, constraints, contact policies,
		// blocking contact policies. A name appears once for each matching entry.
		ArrayList scenarioItemNames = new ArrayList();  // List of String names
		
		// check suppression rules
		List suppressionRules = scenario.getSuppressionRulesModel().getEntries();
		for (int i=0; i<suppressionRules.size(); i++) {
			SuppressionRule rule = (SuppressionRule)suppressionRules.get(i);
			if (rule.isMeasureUsed(measure)) {
				scenarioItemNames.add(rule.getName());
			}
		}
		
		// check constraints
		List constraints = scenario.getConstraintsModel().getEntries();
		for (int i=0; i<constraints.size(); i++) {
			Constraint constraint = (Constraint)constraints.get(i);
			if (constraint.isMeasureUsed(measure)) {
				scenarioItemNames.add(constraint.getName());
			}
		}
		
		// check contact policies
		List contactPolicies = scenario.getContactPoliciesModel().getEntries();
		for (int i=0; i<contactPolicies.size(); i++) {
			ContactPolicy contactPolicy = (ContactPolicy)contactPolicies.get(i);
			if (contactPolicy.isMeasureUsed(measure)) {
				scenarioItemNames.add(contactPolicy.getName());
			}
		}
		
		// check blocking contact policies
		List blockingContactPolicies = scenario.getBlockingContactPoliciesModel().getEntries();
		for (int i=0; i<blockingContactPolicies.size(); i++) {
			BlockingContactPolicy blockingContactPolicy = (BlockingContactPolicy)blockingContactPolicies.get(i);
			if (blockingContactPolicy.isMeasureUsed(measure)) {
				scenarioItemNames.add(blockingContactPolicy.getName());
			}
		}
		
		return scenarioItemNames;
	}
	
	/**
	 * Gets a copy of this object's scenario measure filter.
	 * 
	 * @return the copy of the measure filters
	 */
	public ScenarioMeasureFilters getMeasureFiltersCopy() { 
		// This is the same working copy made in the constructor, not a new copy. Callers see every
		// edit and deleted-filter list made here.
		return measureFiltersCopy;
	}
		
	public void addPropertyChangeObserver(IPropertyChangeObserver observer) {
		// Only one observer is held, and each call replaces the previous one.
		propertyChangeObserver = observer;
	}

}
