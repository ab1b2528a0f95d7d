/*
 * Builds an editing panel for a scenario's measures. It has a read-only table of input data
 * measures, a table of calculated measures, and a button row to create, delete and copy calculated
 * measures or open the measure filters dialog. The composite registers itself as the property
 * change observer of both tables. Any table change marks the scenario's measures dirty and is
 * passed on to the single outer observer. Deleting a measure first asks for confirmation, then
 * rejects the measure if it is an optimization attribute or if a stored process validation or the
 * scenario's rules, constraints or contact policies still refer to it.
 */
package com.ralnoro.analytics.mo.scenario.measures;

import com.ralnoro.analytics.mo.ApplicationResources;
import com.ralnoro.analytics.mo.Messages;
import com.ralnoro.analytics.mo.model.measure.IMeasure;
import com.ralnoro.analytics.mo.model.measure.Measure;
import com.ralnoro.analytics.mo.model.scenario.BlockingContactPolicy;
import com.ralnoro.analytics.mo.model.scenario.Constraint;
import com.ralnoro.analytics.mo.model.scenario.ContactPolicy;
import com.ralnoro.analytics.mo.model.scenario.Scenario;
import com.ralnoro.analytics.mo.model.scenario.SuppressionRule;
import com.ralnoro.analytics.mo.model.storedprocess.StoredProcessReturnValueDO;
import com.ralnoro.analytics.mo.scenario.common.ScenarioElementOperationType;
import com.ralnoro.analytics.mo.scenario.editor.TableViewerSortingPreference;
import com.ralnoro.analytics.mo.scenario.measurefilters.DisplayMeasureFiltersDialog;
import com.ralnoro.analytics.mo.scenario.measures.CalculatedMeasuresTableViewer.TableContentProvider;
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
 * Measures composite view.
 */
public class MeasuresComposite extends Composite implements IPropertyChangeObservable, IPropertyChangeObserver
{

	/**
	 * Tooltip and label texts are read from the localized Messages class once, when the class is
	 * initialized.
	 */
	public static final String DISPLAY_FILTERS_TOOLTIP = Messages.MeasuresComposite_MEASURES_COMP_DISPLAY_FILTERS_TOOLTIP_txt;
	public static final String DELETE_MEASURE_TOOLTIP = Messages.MeasuresComposite_MEASURES_COMP_DELETE_MEASURE_TOOLTIP_txt;
	public static final String CREATE_MEASURE_TOOLTIP = Messages.MeasuresComposite_MEASURES_COMP_CREATE_MEASURE_TOOLTIP_txt;
	public static final String COPY_MEASURE_TOOLTIP = Messages.MeasuresComposite_MEASURES_COMP_COPY_MEASURE_TOOLTIP_txt;
		
	public static final String CALCULATED_MEASURES = Messages.MeasuresComposite_MEASURES_COMP_CALCULATED_MEASURES_LABEL_txt;
	public static final String INPUT_DATA_MEASURES = Messages.MeasuresComposite_MEASURES_COMP_INPUT_DATA_MEASURES_LABEL_txt;
	
	/**
	 * Confirmation text for a delete, formatted with MessageFormat so that the measure name fills
	 * argument 0.
	 */
	public static final String DO_YOU_WANT_TO_DELETE_MEASURE_1 = Messages.MeasuresComposite_MEASURES_COMP_CONF_DIALOG_MESSAGE_fmt_txt;
	/**
	 * Prefix of the delete error message; the dependent names are appended to it, separated by
	 * commas and ending with a period.
	 */
	public static final String THIS_MEASURE_FILTER_CANNOT_BE_DELETED_BECAUSE_THE_FOLLOWING_MEASURES_SUPPRESSION_RULES_CONSTRAINTS_MAX_MIN_CONTACT_POLICIES_OR_BLOCKING_CONTACT_POLICIES_DEPEND_ON_IT = Messages.MeasuresComposite_MEASURES_COMP_MEASURE_FILTER_CANNOT_BE_DELETE_ERROR_txt;
	public static final String THIS_MEASURE_CANNOT_BE_DELETED_BECAUSE_USED_AS_THE_OBJECTIVE_ATTRIBUTE = Messages.MeasuresComposite_MEASURE_CANNOT_BE_DELETED_BECAUSE_USED_AS_OBJECTIVE_txt;
	public static final String THIS_MEASURE_CANNOT_BE_DELETED_BECAUSE_USED_AS_THE_SECONDARY_OBJECTIVE_ATTRIBUTE = Messages.MeasuresComposite_MEASURE_CANNOT_BE_DELETED_BECAUSE_USED_AS_SECONDARY_OBJECTIVE_txt;
	public static final String THIS_MEASURE_CANNOT_BE_DELETED_BECAUSE_USED_IN_ROI_FORMULA = Messages.MeasuresComposite_MEASURE_CANNOT_BE_DELETED_BECAUSE_USED_IN_ROI_FORMULA_txt;
	public static final String ERROR = Messages.MeasuresComposite_MEASURES_COMP_ERROR_txt;
	public static final String CONFIRM = Messages.MeasuresComposite_MEASURES_COMP_CONF_DIALOG_TITLE_txt;
	
	/**
	 * Table of input data measures; apart from its label, no button in this composite acts on it.
	 */
	private PreCalculatedMeasuresTableViewer inputDataMeasuresTableViewer;
	/**
	 * Table of calculated measures; the add, delete and copy buttons read and change its selection
	 * and content provider.
	 */
	private CalculatedMeasuresTableViewer calculatedMeasuresTableViewer;
		
	private Button addMeasureButton;
	private Button deleteMeasureButton;
	
	private Button copyMeasureButton;
	
	private Button displayFiltersButton;
	
	/**
	 * Read-only flag, fixed at construction; false when the one-argument constructor is used.
	 */
	private boolean isReadOnly;

	/**
	 * Scenario being edited; null after the one-argument constructor until setScenario is called,
	 * and passed as is to every dialog and validation.
	 */
	private Scenario scenario;
	
	/**
	 * These sorting preferences must be set before layoutComponents runs, because the table
	 * viewers are built with them.
	 */
	private TableViewerSortingPreference inputDataMeasuresTableSortingPreferences;
	private TableViewerSortingPreference calculatedMeasuresTableSortingPreferences;
	/**
	 * The two indicator sorting preferences are not used by the tables here; they are only handed
	 * to the display filters dialog.
	 */
	private TableViewerSortingPreference communicationIndicatorMeasuresTableSortingPreferences;
	private TableViewerSortingPreference customerIndicatorMeasuresTableSortingPreferences;
		
	/**
	 * Property change observer.
	 */
	private IPropertyChangeObserver propertyChangeObserver;
	
	/**
	 * Default measures composite constructor accepts parent view widget.
	 * 
	 * @param parent
	 *            Parent view.
	 */
	public MeasuresComposite(Composite parent)
	{
		// No scenario, read-only flag or sorting preferences are set on this path, so the tables
		// are built with null preferences and no scenario.
		super(parent, SWT.NONE);
	
		// Layout must come before the button calls below, because it creates the buttons.
		layoutComponents();
		addMeasureButton.setEnabled(true);
		// Delete and copy start disabled because no row is selected yet; the selection listener
		// enables them later.
		deleteMeasureButton.setEnabled(false);
		copyMeasureButton.setEnabled(false);
	}

	/**
	 * Measures composite for a scenario.
	 * 
	 * @param parent
	 *            Parent view.
	 * @param isReadOnly
	 *            Read only flag.
	 * @param scenario
	 *            Scenario
	 * @param inputDataMeasuresTableSortingPreferences
	 *            Input data measures table viewer sorting preferences.
	 * @param calculatedMeasuresTableSortingPreferences
	 *            Calculated measures table viewer sorting preferences.
	 * @param communicationIndicatorMeasuresTableSortingPreferences
	 *            Communication indicator measures table viewer sorting preferences.
	 * @param customerIndicatorMeasuresTableSortingPreferences
	 *            Customer indicator measures table viewer sorting preferences. 
	 */
	public MeasuresComposite(Composite parent, 
			                 boolean isReadOnly, 
			                 Scenario scenario,
			                 TableViewerSortingPreference inputDataMeasuresTableSortingPreferences,
			                 TableViewerSortingPreference calculatedMeasuresTableSortingPreferences,
			                 TableViewerSortingPreference communicationIndicatorMeasuresTableSortingPreferences,
			                 TableViewerSortingPreference customerIndicatorMeasuresTableSortingPreferences)
	{
		super(parent, SWT.NONE);
									
		// Fields are assigned before layoutComponents because the create methods read isReadOnly
		// and the sorting preferences while building the tables.
		this.isReadOnly = isReadOnly;			
		this.scenario = scenario;
		this.inputDataMeasuresTableSortingPreferences = inputDataMeasuresTableSortingPreferences;
		this.calculatedMeasuresTableSortingPreferences = calculatedMeasuresTableSortingPreferences;
		this.communicationIndicatorMeasuresTableSortingPreferences = communicationIndicatorMeasuresTableSortingPreferences;
		this.customerIndicatorMeasuresTableSortingPreferences = customerIndicatorMeasuresTableSortingPreferences;
		
		layoutComponents();
		
		boolean enabled = !isReadOnly;
		
		// In read-only mode even the add button is disabled, and the selection listener never
		// enables delete or copy.
		addMeasureButton.setEnabled(enabled);
		deleteMeasureButton.setEnabled(false);
		copyMeasureButton.setEnabled(false);
		
		// The tables exist only after layoutComponents, so the scenario can only be passed to them
		// at this point.
		inputDataMeasuresTableViewer.setScenario(scenario);	
		calculatedMeasuresTableViewer.setScenario(scenario);		
	}
	
	/**
	 * Lay out components.
	 */
	private void layoutComponents()
	{					
		// Single column grid: the input label, input table, separator, calculated label,
		// calculated table and button row are stacked from top to bottom in creation order.
		GridLayout layout = new GridLayout(1, false);
		layout.marginHeight = 10;
		layout.marginWidth = 10;
		layout.verticalSpacing = 0;
		layout.horizontalSpacing = 5;
		setLayout(layout);
		setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));
		
		// input data measures table viewer
		createInputDataMeasuresTableViewer();
		
		// separator
		createSeparator();
		
		// calculated measures table viewer
		createCalculatedMeasuresTableViewer();
		
		// calculated measures buttons
		createCalculatedMeasureButtons();
	}

	/**
	 * Create input data measures table viewer.
	 */
	private void createInputDataMeasuresTableViewer()
	{
		Label label = new Label(this, SWT.NONE);
		label.setText(INPUT_DATA_MEASURES);

		GridData gridData = new GridData(SWT.BEGINNING, SWT.BOTTOM, false, false);
		label.setLayoutData(gridData);
				
		// The read-only flag goes to the table itself, which decides whether its cells can be
		// edited.
		inputDataMeasuresTableViewer = new PreCalculatedMeasuresTableViewer(this, isReadOnly, inputDataMeasuresTableSortingPreferences);
		gridData = new GridData(SWT.FILL, SWT.FILL, true, true);
		gridData.heightHint = 100;
		inputDataMeasuresTableViewer.getTable().setLayoutData(gridData);
		// Registering this composite means edits in the table come back through propertyChanged,
		// which marks the measures dirty and forwards the change.
		inputDataMeasuresTableViewer.addPropertyChangeObserver(this);		
	}
		
	/**
	 * Create calculated measures table viewer.
	 */
	private void createCalculatedMeasuresTableViewer()
	{		
		Label label = new Label(this, SWT.NONE);
		label.setText(CALCULATED_MEASURES);

		GridData gridData = new GridData(SWT.LEFT, SWT.BOTTOM, false, false);
		gridData.horizontalSpan = 1;
		label.setLayoutData(gridData);
		
		// The TableViewerSelectionListener keeps the delete and copy buttons in step with the
		// number of selected rows.
		calculatedMeasuresTableViewer = new CalculatedMeasuresTableViewer(this, new TableViewerSelectionListener(), isReadOnly, calculatedMeasuresTableSortingPreferences);
		gridData = new GridData(SWT.FILL, SWT.FILL, true, true);
		gridData.horizontalSpan = 2;
		gridData.heightHint = 100;
		calculatedMeasuresTableViewer.getTable().setLayoutData(gridData);
		// Changes to calculated measures reach this composite's propertyChanged in the same way as
		// input table changes.
		calculatedMeasuresTableViewer.addPropertyChangeObserver(this);
	}
	
	/**
	 * Create calculated measures buttons.
	 */
	private void createCalculatedMeasureButtons()
	{
		Composite buttonComposite = new Composite(this, SWT.NONE);
		
		// Five columns hold the add, delete and copy buttons, the vertical separator and the
		// display filters button, in creation order.
		GridLayout buttonLayout = new GridLayout(5, false);
		buttonLayout.marginWidth = 0;
		GridData gridData = new GridData(SWT.FILL, SWT.FILL, true, false);		
		buttonComposite.setLayout(buttonLayout);
		buttonComposite.setLayoutData(gridData);
		
		addMeasureButton = new Button(buttonComposite, SWT.NONE);
		addMeasureButton.setImage(ApplicationResources.getInstance().getAddButtonImage());
		gridData = new GridData();
		gridData.widthHint = 22;	
		gridData.heightHint = 22;
		addMeasureButton.setLayoutData(gridData);
		addMeasureButton.setToolTipText(CREATE_MEASURE_TOOLTIP);
		addMeasureButton.addSelectionListener(new SelectionAdapter()
		{
			public void widgetSelected(SelectionEvent e)
			{				
				// The CREATE operation is given no source measure, unlike copy, which passes the
				// selected one.
				CreateMeasureDialog dialog = new CreateMeasureDialog(getShell(), scenario, ScenarioElementOperationType.CREATE, null);		
				
				// If the dialog is cancelled, nothing changes; on OK the new measure is added,
				// selected and revealed, and the table takes focus.
				if (dialog.open() == Window.OK) 
				{
					Measure measure = dialog.getMeasure();
					TableContentProvider contentProvider = (TableContentProvider)calculatedMeasuresTableViewer.getContentProvider();
					contentProvider.add(measure);
					
					StructuredSelection selection = new StructuredSelection(measure);					
					calculatedMeasuresTableViewer.setSelection(selection, true);
					calculatedMeasuresTableViewer.getTable().setFocus();
					// Exactly one row is now selected, which matches the rule the selection
					// listener applies, so delete and copy are enabled directly.
					deleteMeasureButton.setEnabled(true);
					copyMeasureButton.setEnabled(true);
				}	
			}
		});
		
		deleteMeasureButton = new Button(buttonComposite, SWT.NONE);
		deleteMeasureButton.setImage(ApplicationResources.getInstance().getDeleteButtonImage());
		gridData = new GridData();
		gridData.widthHint = 22;
		gridData.heightHint = 22;
		deleteMeasureButton.setLayoutData(gridData);
		deleteMeasureButton.setToolTipText(DELETE_MEASURE_TOOLTIP);
		deleteMeasureButton.setEnabled(false);
		// Delete starts disabled here as well, so a separately built button row also starts with
		// no delete allowed.
		deleteMeasureButton.addSelectionListener(new DeleteMeasureSelectionListener());
		
		copyMeasureButton = new Button(buttonComposite, SWT.NONE);
		copyMeasureButton.setImage(ApplicationResources.getInstance().getCopyButtonImage());
		gridData = new GridData();
		gridData.widthHint = 22;
		gridData.heightHint = 22;
		copyMeasureButton.setLayoutData(gridData);
		copyMeasureButton.setToolTipText(COPY_MEASURE_TOOLTIP);
		copyMeasureButton.addSelectionListener(new SelectionAdapter()
		{
			public void widgetSelected(SelectionEvent e)
			{				
				// Copy is only enabled when exactly one row is selected, so the first element is
				// the measure to copy.
				IStructuredSelection selection = (IStructuredSelection)calculatedMeasuresTableViewer.getSelection();					
				Measure measure = (Measure)selection.getFirstElement();				
				
				// The COPY operation passes the selected measure as the source; the dialog returns
				// a new measure, and the original stays in the table.
				CreateMeasureDialog dialog = new CreateMeasureDialog(getShell(), scenario, ScenarioElementOperationType.COPY, measure);		
				
				if (dialog.open() == Window.OK) 
				{
					Measure newMeasure = dialog.getMeasure();
					TableContentProvider contentProvider = (TableContentProvider)calculatedMeasuresTableViewer.getContentProvider();
					contentProvider.add(newMeasure);
					
					// The selection moves to the new copy, so a later delete or copy acts on the
					// copy and not on the source.
					selection = new StructuredSelection(newMeasure);					
					calculatedMeasuresTableViewer.setSelection(selection, true);
					calculatedMeasuresTableViewer.getTable().setFocus();
					deleteMeasureButton.setEnabled(true);
					copyMeasureButton.setEnabled(true);
				}
			}
		});
					
		// separator
		Label separator = new Label(buttonComposite, SWT.SEPARATOR | SWT.VERTICAL);
		gridData = new GridData();
		gridData.heightHint = 20;
		separator.setLayoutData(gridData);
		
		displayFiltersButton = new Button(buttonComposite, SWT.NONE);
		displayFiltersButton.setImage(ApplicationResources.getInstance().getIndicatorMeasuresImage());
		gridData = new GridData();
		gridData.widthHint = 22;
		gridData.heightHint = 22;
		displayFiltersButton.setLayoutData(gridData);
		displayFiltersButton.setToolTipText(DISPLAY_FILTERS_TOOLTIP);
		displayFiltersButton.addSelectionListener(new SelectionAdapter()
		{
			public void widgetSelected(SelectionEvent e)
			{		
				// The dialog receives the read-only flag and the two indicator sorting preferences
				// kept only for this purpose.
				DisplayMeasureFiltersDialog dialog = new DisplayMeasureFiltersDialog(getShell(), scenario, isReadOnly, 
						                                                             communicationIndicatorMeasuresTableSortingPreferences, 
						                                                             customerIndicatorMeasuresTableSortingPreferences);
				
				// All three conditions must hold; a cancel, an unchanged dialog or no outer
				// observer sends no notification. This path calls the outer observer directly, so
				// it does not mark the scenario's measures dirty the way propertyChanged does.
				if (dialog.open() == Window.OK && dialog.isDirty() && propertyChangeObserver != null)
					propertyChangeObserver.propertyChanged();				
			}
		});
	}
	
	/**
	 * Create separator.
	 */
	private void createSeparator()
	{		
		// The wrapping composite adds 15 pixels above and 5 pixels below the line, so it stands
		// apart from the two tables.
		GridLayout layout = new GridLayout(1, true);
		layout.marginTop = 15;
		layout.marginBottom = 5;
		layout.marginWidth = 0;
		Composite composite = new Composite(this, SWT.NONE);
		composite.setLayout(layout);
		GridData gridData = new GridData(SWT.FILL, SWT.FILL, true, false);
		gridData.horizontalSpan = 2;
		composite.setLayoutData(gridData);
		
		// separator
		Label separator = new Label(composite, SWT.SEPARATOR | SWT.HORIZONTAL);
		separator.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));
	}
	
	/**
	 * Calculated measures table viewer selection listener.
	 */
	class TableViewerSelectionListener implements Listener
	{
        /**
         * Runs on selection events from the calculated measures table; in read-only mode it does
         * nothing, so delete and copy stay disabled.
         */
        public void handleEvent(Event event)
        {
        	if (!isReadOnly)
    		{
    			StructuredSelection selection = (StructuredSelection)calculatedMeasuresTableViewer.getSelection();
    			
    			// Both buttons need exactly one selected row: zero rows or a multiple selection
    			// disables them, for example two rows selected gives size 2 and disables both.
    			deleteMeasureButton.setEnabled(selection.size() == 1);
    			copyMeasureButton.setEnabled(selection.size() == 1);
    		}
        }            
	}
	
	/** 
	 * Set scenario for notifications.
	 * 
	 * @param scenario Scenario.
	 */
	public void setScenario(Scenario scenario)
	{
		// The field is updated as well as the tables, because the dialogs and delete checks read
		// this field when they run.
		this.scenario = scenario;
		inputDataMeasuresTableViewer.setScenario(scenario);	
		calculatedMeasuresTableViewer.setScenario(scenario);
	}

	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.mo.ui.model.IPropertyChangeObserver#propertyChanged()
	 */
	public void propertyChanged()
	{
		// A null scenario skips the dirty flag, but the outer observer is still notified.
		if (scenario != null)
			scenario.getMeasures().setDirty(true);
		
		if (propertyChangeObserver != null)
			propertyChangeObserver.propertyChanged();
	}

	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.mo.ui.model.IPropertyChangeObservable#addPropertyChangeObserver(com.ralnoro.analytics.mo.ui.model.IPropertyChangeObserver)
	 */
	public void addPropertyChangeObserver(IPropertyChangeObserver propertyChangeObserver)
	{
		// Only one observer is kept; each call replaces the previous one, and passing null stops
		// notifications.
		this.propertyChangeObserver = propertyChangeObserver;
	}
	
	/**
	 * Determine if this composite or one of its measures tables has focus.
	 * 
	 * @return <code>true</code> if has focus control.
	 */
	@Override
	public boolean isFocusControl() 
	{
		// SWT reports focus only for the control that holds it, so focus inside either table is
		// checked separately; focus on one of the buttons does not count.
		boolean inputDataMeasuresInFocus = inputDataMeasuresTableViewer.getTable().isFocusControl();
		boolean calculatedMeasuresInFocus = calculatedMeasuresTableViewer.getTable().isFocusControl();
		
		boolean inFocus = super.isFocusControl() || inputDataMeasuresInFocus || calculatedMeasuresInFocus;
		
		return inFocus;
	}
	
	/**
	 * Determine if any calculated measures use the specified measure.
	 * 
	 * @param measure Measure.
	 * 
	 * @return Names of the measures that use the measure, or <code>null</code> if the validation did not complete.
	 */
	private ArrayList getMeasuresThatUseMeasure(Measure measure)
	{
		ArrayList measureNames = new ArrayList();
		
		try
		{
			// The validation is looked up by the measure's name, not by the measure object.
			ValidateDeleteMeasureRunnable runnable = new ValidateDeleteMeasureRunnable(scenario, measure.getName());
			
			ProgressMonitorDialog dialog = new ProgressMonitorDialog(getShell());
			// The runnable is run in a forked thread with cancel disabled while the progress
			// dialog blocks the UI; run returns only when it finishes or fails.
			dialog.run(true, false, runnable);
			
			StoredProcessReturnValueDO returnValueDO = runnable.getReturnValue();
			// The key holds either one name as a String or a list of names; if it is missing, the
			// result stays an empty list.
			Object returnValue = returnValueDO.getNameValuesMap().get("calc_attributes_use_deleted");
			
			if (returnValue != null)
			{
				// only one measure
				if (returnValue instanceof String)
				{
					// Example: a returned "Revenue" becomes the one-element list ["Revenue"].
					measureNames.add(returnValue);
				}
				// multiple measures
				else
				{
					// For several names, the returned list replaces the empty one.
					measureNames = (ArrayList)returnValue;
				}					
			}			
		} 
		catch (InvocationTargetException e) 
		{
			e.printStackTrace();
			// Null tells the caller that validation did not finish, which is different from an
			// empty list meaning no dependents.
			return null;
		} 
		catch (InterruptedException e) 
		{
			e.printStackTrace();
			return null;
		}	
		
		return measureNames;
	}
	
	/**
	 * Determine if any scenario items use the measure.
	 * 
	 * @param measure The measure to be deleted.
	 * 
	 * @return Names of scenario items (suppression rules, constraints, max/min contact policies, blocking contact policies) that use the measure.
	 */
	private ArrayList getScenarioItemsThatUseMeasure(IMeasure measure)
	{
		// Names are collected in a fixed order: suppression rules, constraints, max/min contact
		// policies, then blocking contact policies. Every entry that uses the measure adds its
		// name, so equal names from different models can appear twice.
		ArrayList scenarioItemNames = new ArrayList();
		
		// check suppression rules
		List suppressionRules = scenario.getSuppressionRulesModel().getEntries();		
		// Each model's entries are cast to their own type, so every list is expected to hold only
		// that kind of element.
		for (int i = 0; i < suppressionRules.size(); i++)
		{
			SuppressionRule rule = (SuppressionRule)suppressionRules.get(i);
			if (rule.isMeasureUsed(measure))
				scenarioItemNames.add(rule.getName());			
		}
		
		// check contraints
		List constraints = scenario.getConstraintsModel().getEntries();
		for (int i = 0; i < constraints.size(); i++)
		{
			Constraint constraint = (Constraint)constraints.get(i);
			if (constraint.isMeasureUsed(measure))
				scenarioItemNames.add(constraint.getName());			
		}
		
		// check max/min contact policies
		List contactPolicies = scenario.getContactPoliciesModel().getEntries();
		for (int i = 0; i < contactPolicies.size(); i++)
		{
			ContactPolicy contactPolicy = (ContactPolicy)contactPolicies.get(i);
			if (contactPolicy.isMeasureUsed(measure))
				scenarioItemNames.add(contactPolicy.getName());			
		}
		
		// check blocking contact policies
		List blockingContactPolicies = scenario.getBlockingContactPoliciesModel().getEntries();
		for (int i = 0; i < blockingContactPolicies.size(); i++)
		{
			BlockingContactPolicy contactPolicy = (BlockingContactPolicy)blockingContactPolicies.get(i);
			if (contactPolicy.isMeasureUsed(measure))
				scenarioItemNames.add(contactPolicy.getName());			
		}
		
		return scenarioItemNames;
	}
	
	/**
	 * Delete measure selection listener.
	 */
	class DeleteMeasureSelectionListener extends SelectionAdapter
	{
		public void widgetSelected(SelectionEvent e)
		{
			// The button is enabled only with exactly one row selected, so the first element is
			// the measure to delete.
			IStructuredSelection selection = (IStructuredSelection)calculatedMeasuresTableViewer.getSelection();					
			Measure measure = (Measure)selection.getFirstElement();
			
			String title = CONFIRM;
			// Example: a measure named Cost has its name put into argument 0 of the confirmation
			// format.
			String message = MessageFormat.format(DO_YOU_WANT_TO_DELETE_MEASURE_1, new String[] { measure.getName() });

			// Declining the confirmation ends the handler with no checks and no changes.
			if (MessageDialog.openConfirm(getShell(), title, message))
			{	
				// The optimization checks run in order (objective, secondary objective, then the
				// ROI numerator or denominator). The first match shows its error and stops the
				// delete, so the stored process validation is never run for those measures.
				if (scenario.getOptimizationParameters().getObjectiveAttribute().equals(measure.getName()))
				{
					title = ERROR;						
					message = THIS_MEASURE_CANNOT_BE_DELETED_BECAUSE_USED_AS_THE_OBJECTIVE_ATTRIBUTE;
					MessageDialog.openError(getShell(), title, message);					
				}
				else if (scenario.getOptimizationParameters().getSecondaryObjectiveAttribute().equals(measure.getName()))
				{
					title = ERROR;
					message = THIS_MEASURE_CANNOT_BE_DELETED_BECAUSE_USED_AS_THE_SECONDARY_OBJECTIVE_ATTRIBUTE;
					MessageDialog.openError(getShell(), title, message);
				}				
				else if (scenario.getOptimizationParameters().getRoiDenominatorAttributeName().equals(measure.getName()) ||
						scenario.getOptimizationParameters().getRoiNumeratorAttributeName().equals(measure.getName()))
				{
					title = ERROR;
					message = THIS_MEASURE_CANNOT_BE_DELETED_BECAUSE_USED_IN_ROI_FORMULA;
					MessageDialog.openError(getShell(), title, message);
				}
				else
				{
					ArrayList itemsThatUseMeasure = new ArrayList();
					
					// Dependent calculated measures come first and scenario items after them, and
					// the error message lists the names in that order. Both lookups run, even
					// when the first one finds names, unless the validation did not complete.
					ArrayList measuresThatUseMeasure = getMeasuresThatUseMeasure(measure);
					// A failed or interrupted validation cancels the delete without showing any
					// error dialog.
					if (measuresThatUseMeasure == null)
						return;
					itemsThatUseMeasure.addAll(measuresThatUseMeasure);					
					itemsThatUseMeasure.addAll(getScenarioItemsThatUseMeasure(measure));
					
					if (itemsThatUseMeasure.isEmpty())
					{											
						TableContentProvider contentProvider = (TableContentProvider)calculatedMeasuresTableViewer.getContentProvider();
						// The measure is removed only from the table's content provider; the
						// scenario model is updated only through the list of deleted calculated
						// measures below.
						contentProvider.remove(measure);
						
						// Measures not yet saved are just dropped; saved ones are recorded as
						// deleted so that their removal can be carried out later.
						if (!measure.isNew())
							scenario.getMeasures().getDeletedCalculatedMeasures().add(measure);
												
						// The deleted row was the selection, so both buttons are disabled until
						// another single row is selected.
						deleteMeasureButton.setEnabled(false);
						copyMeasureButton.setEnabled(false);
					}
					else
					{
						title = ERROR;
						
						// On failure the measure stays in the table and no model state changes;
						// only the error dialog is shown.
						StringBuffer b = new StringBuffer(THIS_MEASURE_FILTER_CANNOT_BE_DELETED_BECAUSE_THE_FOLLOWING_MEASURES_SUPPRESSION_RULES_CONSTRAINTS_MAX_MIN_CONTACT_POLICIES_OR_BLOCKING_CONTACT_POLICIES_DEPEND_ON_IT);	
						
						// Example: with dependents ["A", "B"], the message becomes the prefix
						// followed by "A, B.": a comma after each name except the last, which gets
						// a period.
						for (int i = 0; i < itemsThatUseMeasure.size(); i++)
						{
							b.append((String)itemsThatUseMeasure.get(i));
							
							if (i < itemsThatUseMeasure.size() - 1)
								b.append(", ");
							else
								b.append(".");
						}
						
						message = b.toString();
						
						MessageDialog.openError(getShell(), title, message);
					}
				}
			}	
		}
	}
}
