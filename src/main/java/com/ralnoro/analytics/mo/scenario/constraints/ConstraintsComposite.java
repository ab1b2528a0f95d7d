/*
 * Builds the constraints panel of a scenario editor: a checkbox that switches constraint use on or
 * off in the scenario's constraints model, a caption, a ConstraintsTableViewer and a row of add,
 * delete and copy buttons. Button enablement is derived from the checkbox state and the current
 * table selection, both in updateApplyConstraintsStatus and in the selection listener handed to
 * the table viewer. Add and copy open CreateConstraintDialog and push the resulting constraint
 * into the table's content provider, while delete removes the selected rows and records already
 * stored ones in the model's deleted entries. Changes from the checkbox or from the table are
 * forwarded to one registered observer.
 */
package com.ralnoro.analytics.mo.scenario.constraints;

import com.ralnoro.analytics.mo.ApplicationResources;
import com.ralnoro.analytics.mo.Messages;
import com.ralnoro.analytics.mo.model.scenario.Constraint;
import com.ralnoro.analytics.mo.model.scenario.Scenario;
import com.ralnoro.analytics.mo.scenario.common.ScenarioElementOperationType;
import com.ralnoro.analytics.mo.scenario.constraints.ConstraintsTableViewer.ConstraintTableContentProvider;
import com.ralnoro.analytics.mo.scenario.editor.TableViewerSortingPreference;
import com.ralnoro.analytics.mo.ui.model.IPropertyChangeObservable;
import com.ralnoro.analytics.mo.ui.model.IPropertyChangeObserver;

import java.text.MessageFormat;
import java.util.List;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredSelection;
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

public class ConstraintsComposite extends Composite implements IPropertyChangeObserver,IPropertyChangeObservable {
	
  /**
   * Pattern with one argument, filled with the constraint name when exactly one row is about to be
   * deleted.
   */
  public static final String DO_YOU_WANT_TO_DELETE_1 = Messages.ConstraintsComposite_CONSTRAINTS_COMP_CONF_DIALOG_MESSAGE_fmt_txt;
  /**
   * Used for every delete confirmation whose selection size is not exactly one.
   */
  public static final String DO_YOU_WANT_TO_DELETE_THE_SELECTED_ENTRIES = Messages.ConstraintsComposite_CONSTRAINTS_COMP_CONF_DIALOG_MESSAGE_1_txt;
  public static final String CONFIRM_DELETE = Messages.ConstraintsComposite_CONSTRAINTS_COMP_CONF_DIALOG_TITLE_txt;
  
  public static final String DELETE_CONSTRAINT_TOOLTIP = Messages.ConstraintsComposite_CONSTRAINTS_COMP_DELETE_CONSTRAINT_TOOLTIP_txt;
  public static final String CREATE_CONSTRAINT_TOOLTIP = Messages.ConstraintsComposite_CONSTRAINTS_COMP_CREATE_CONSTRAINT_TOOLTIP_txt;
  public static final String COPY_CONSTRAINT_TOOLTIP = Messages.ConstraintsComposite_CONSTRAINTS_COMP_COPY_CONSTRAINT_TOOLTIP_txt;
  public static final String CONSTRAINTS = Messages.ConstraintsComposite_CONSTRAINTS_COMP_CONSTRAINTS_LABEL_txt;
  public static final String USE_CONSTRAINTS_IN_OPTIMIZATION = Messages.ConstraintsComposite_CONSTRAINTS_COMP_USE_CONSTRAINTS_CHECKBOX_txt;
  
  private Button applyConstraintsCheckbox;
  private Button addConstraintButton;
  private Button deleteConstraintButton;
  private Button copyConstraintButton;
  private ConstraintsTableViewer tableViewer;
  private Scenario scenario;
  /**
   * Fixed at construction; when true, the constructor disables every button and the value is also
   * passed to the table viewer.
   */
  private boolean isReadOnly;
  /**
   * Passed to the table viewer and to each create or copy dialog; setScenario replaces it.
   */
  private boolean inputDataContainsHouseholds;
  private TableViewerSortingPreference tableViewerSortingPreference;
  
  /**
   * Only one observer is held, so a later addPropertyChangeObserver call replaces the earlier one.
   */
  private IPropertyChangeObserver propertyChangeObserver;
  
  public ConstraintsComposite(Composite parent, Scenario scenario, boolean isReadOnly){
	// Delegates with the households flag set to false and no sorting preference.
	this(parent, scenario, isReadOnly, false, null);
	
  }
  
  public ConstraintsComposite(Composite parent, Scenario scenario, boolean isReadOnly, 
		  boolean inputDataContainsHouseholds, TableViewerSortingPreference tableViewerSortingPreference) {
    super(parent, SWT.NONE);
    this.scenario = scenario;
    this.isReadOnly = isReadOnly;
    this.inputDataContainsHouseholds = inputDataContainsHouseholds;
    this.tableViewerSortingPreference = tableViewerSortingPreference;

    // Must run before the enabling steps below, because the checkbox and buttons are created here.
    layoutComponents();
    
    boolean enabled = !isReadOnly;
    this.applyConstraintsCheckbox.setEnabled(enabled);
    this.addConstraintButton.setEnabled(enabled);
    // Delete and copy start disabled because the new table has no selection yet.
    this.deleteConstraintButton.setEnabled(false);
    this.copyConstraintButton.setEnabled(false);
    // In read-only mode the checkbox-driven update is skipped, so every control stays disabled
    // whatever the stored checkbox value is.
    if ( enabled ) {
      updateApplyConstraintsStatus();
    }
  }
  
  public void setPriorityOptimizationMode(boolean priorityOptimization) {
	  tableViewer.setPriorityOptimizationMode(priorityOptimization);
  }

  /**
   * With the checkbox cleared, add, delete and copy are all disabled and the table is made
   * read-only. With it ticked, delete follows any non-empty selection and copy needs exactly one
   * constraint that is not prepopulated; for example, two selected rows enable delete but not
   * copy.
   */
  private void updateApplyConstraintsStatus() {
    boolean selected = applyConstraintsCheckbox.getSelection();
    addConstraintButton.setEnabled(selected);
    if ( !selected ) {
      deleteConstraintButton.setEnabled(false);
      copyConstraintButton.setEnabled(false);
    } else {
    StructuredSelection selection = (StructuredSelection) tableViewer.getSelection();
    deleteConstraintButton.setEnabled(selection.size() > 0);
    // The size test runs first, so the first element is only cast and queried when exactly one
    // element is selected.
    copyConstraintButton.setEnabled(selection.size() == 1 && !((Constraint)selection.getFirstElement()).isPrepopulated());
    }
    // Table editing follows the checkbox: an unticked box also locks the table cells.
    tableViewer.setIsReadOnly(!selected);
  }
  public void refreshIncludeInSensitivityAnalysisColumn() {
	  this.tableViewer.refresh();
  }

  /**
   * Updates the fields used by later dialogs and forwards both values to the table viewer;
   * checkbox and button states are not recomputed here.
   */
  public void setScenario(boolean inputDataContainsHouseholds, Scenario scenario) {
	  this.inputDataContainsHouseholds = inputDataContainsHouseholds;
	  this.scenario = scenario;
	  this.tableViewer.setScenario(scenario);
	  this.tableViewer.setInputDataContainsHouseholds(inputDataContainsHouseholds);
  }
  
  /**
   * The single-column grid stacks the children in creation order, so the calls below fix the
   * vertical order: checkbox, caption, table, buttons.
   */
  private void layoutComponents() {
    GridLayout layout = new GridLayout(1, false);
    layout.marginHeight = 0;
    layout.marginWidth = 0;
    layout.verticalSpacing = 0;
    layout.horizontalSpacing = 5;
    setLayout(layout);
    setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));
    
    createCheckbox();
    createLabel();
    createTable();
    createButtons();
  }

  private void createCheckbox() {
    //composite
    GridLayout layout = new GridLayout(1, false);
    layout.marginTop = 10;
    layout.marginBottom = 0;
    layout.marginWidth = 10;
    Composite composite = new Composite(this, SWT.NONE);
    composite.setLayout(layout);
    composite.setLayoutData(new GridData(SWT.LEFT, SWT.FILL, false, false));
    
    //checkbox
    applyConstraintsCheckbox = new Button(composite, SWT.CHECK);
    applyConstraintsCheckbox.setText(USE_CONSTRAINTS_IN_OPTIMIZATION);
    // The initial tick comes from the constraints model, which the constructor's call to
    // updateApplyConstraintsStatus then reads back through the widget.
    applyConstraintsCheckbox.setSelection(scenario.getConstraintsModel().isSelected());
    GridData gridData = new GridData(SWT.FILL, SWT.FILL, true, false);
    applyConstraintsCheckbox.setLayoutData(gridData);
    applyConstraintsCheckbox.addSelectionListener(new SelectionAdapter() {
      public void widgetSelected(SelectionEvent e) {
        boolean selected = applyConstraintsCheckbox.getSelection();
        // The model is updated and flagged as changed before the buttons are refreshed and the
        // observer is told, so the observer sees the new state.
        scenario.getConstraintsModel().setSelected(selected);
        scenario.getConstraintsModel().setSelectedStatusDirty(true);
        updateApplyConstraintsStatus();
        propertyChanged();
      }
    });
  }
  
  private void createLabel() {
    //composite
    GridLayout layout = new GridLayout(1, false);
    layout.marginTop = 10;
    layout.marginBottom = 0;
    layout.marginWidth = 10;
    Composite composite = new Composite(this, SWT.NONE);
    composite.setLayout(layout);
    composite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));
    //label
    Label tableLabe = new Label(composite, SWT.NONE);
    tableLabe.setText(CONSTRAINTS);
    GridData gridData = new GridData(SWT.BEGINNING, SWT.BOTTOM, true, false);
    tableLabe.setLayoutData(gridData);
  }
  
  private void createTable() {
    //composite
    GridLayout layout = new GridLayout(1, false);
    layout.marginHeight = 0;
    layout.marginWidth = 10;
    Composite composite = new Composite(this, SWT.NONE);
    composite.setLayout(layout);
    composite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
    //table
    tableViewer = new ConstraintsTableViewer(composite, scenario,
        new TableViwerSelectionListener(), isReadOnly,
        inputDataContainsHouseholds, tableViewerSortingPreference);
    // Registering this composite lets table edits reach this composite's own observer through
    // propertyChanged.
    tableViewer.addPropertyChangeObserver(this);
    GridData gridData = new GridData(SWT.FILL, SWT.FILL, true, true);
    // Asks the layout for a preferred table width of 600 pixels.
    gridData.widthHint = 600;
    tableViewer.getTable().setLayoutData(gridData);
  }
  
  private void createButtons() {
    //composite
    GridLayout layout = new GridLayout(3, true);
    layout.marginTop = 5;
    layout.marginBottom = 10;
    layout.marginWidth = 10;
    layout.horizontalSpacing = 5;
    Composite composite = new Composite(this, SWT.NONE);
    composite.setLayout(layout);
    composite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));
    
    //add button
    addConstraintButton = new Button(composite, SWT.NONE);
    addConstraintButton
        .setImage(ApplicationResources.getInstance().getAddButtonImage());
    GridData gridData = new GridData();
    gridData.widthHint = 22;
    gridData.heightHint = 22;
    addConstraintButton.setLayoutData(gridData);
    addConstraintButton.setToolTipText(CREATE_CONSTRAINT_TOOLTIP);
    addConstraintButton.addSelectionListener(new SelectionAdapter() {
      public void widgetSelected(SelectionEvent e) {
        CreateConstraintDialog dialog = new CreateConstraintDialog(
            getShell(), inputDataContainsHouseholds, scenario,
            ScenarioElementOperationType.CREATE, null);
        if (dialog.open() == Dialog.OK) {
          Constraint constraint = dialog.getConstraint();
          ConstraintTableContentProvider contentProvider = (ConstraintTableContentProvider) tableViewer
              .getContentProvider();
          // The new constraint is added through the content provider, then selected and revealed
          // so the user sees it with focus in the table.
          contentProvider.add(constraint);
          final StructuredSelection selection = new StructuredSelection(
              constraint);
          tableViewer.setSelection(selection, true);
          tableViewer.getTable().setFocus();
          // Buttons are enabled directly here instead of going through
          // updateApplyConstraintsStatus, so the prepopulated check is not applied to the new row.
          deleteConstraintButton.setEnabled(true);
          copyConstraintButton.setEnabled(true);
        }
      }
    });
    //delete button
    deleteConstraintButton = new Button(composite, SWT.NONE);
    deleteConstraintButton.setImage(ApplicationResources.getInstance()
        .getDeleteButtonImage());
    gridData = new GridData();
    gridData.widthHint = 22;
    gridData.heightHint = 22;
    deleteConstraintButton.setLayoutData(gridData);
    deleteConstraintButton.setToolTipText(DELETE_CONSTRAINT_TOOLTIP);
    deleteConstraintButton.addSelectionListener(new SelectionAdapter() {
      public void widgetSelected(SelectionEvent e) {
        IStructuredSelection selection = (IStructuredSelection)tableViewer.getSelection();
        String message = "";
        // One selected row gives a message naming that constraint; any other size uses the generic
        // message.
        if ( selection.size() == 1) {
          Constraint constraint = (Constraint)selection.getFirstElement();
          message = MessageFormat.format(DO_YOU_WANT_TO_DELETE_1, new String[]{constraint.getName()});          
        } else {
          message = DO_YOU_WANT_TO_DELETE_THE_SELECTED_ENTRIES;
        }
        boolean delete = MessageDialog.openConfirm(getShell(),
            CONFIRM_DELETE, message);
        if (delete) {
          // Nothing is removed unless the user confirms the dialog.
          delete(selection.toList());
        }
      }
      
    });
    //copy button
    copyConstraintButton = new Button(composite,SWT.NONE);
    copyConstraintButton.setImage(ApplicationResources.getInstance()
        .getCopyButtonImage());
    gridData = new GridData();
    gridData.widthHint = 22;
    gridData.heightHint = 22;
    copyConstraintButton.setLayoutData(gridData);
    copyConstraintButton.setToolTipText(COPY_CONSTRAINT_TOOLTIP);
    copyConstraintButton.addSelectionListener(new SelectionAdapter() {
      public void widgetSelected(SelectionEvent e) {
        IStructuredSelection selection = (IStructuredSelection)tableViewer.getSelection();
        // The copy button is only enabled for exactly one selected constraint, so the first
        // element is the copy source.
        Constraint constraint = (Constraint)selection.getFirstElement();
        CreateConstraintDialog dialog = new CreateConstraintDialog(
            getShell(), inputDataContainsHouseholds, scenario,
            ScenarioElementOperationType.COPY, constraint);
        if (dialog.open() == Dialog.OK) {
          Constraint newConstraint = dialog.getConstraint();
          ConstraintTableContentProvider contentProvider = (ConstraintTableContentProvider) tableViewer
              .getContentProvider();
          contentProvider.add(newConstraint);
          selection = new StructuredSelection(newConstraint);
          tableViewer.setSelection(selection, true);
          tableViewer.getTable().setFocus();
          deleteConstraintButton.setEnabled(true);
          copyConstraintButton.setEnabled(true);
        }
      }
    });
    
  }
  
    /**
     * Each entry is removed from the table's content provider; constraints whose isNew() is false
     * are also added to the model's deleted entries, while new ones are just dropped from the
     * table. Both buttons are then disabled because the removed rows can no longer be selected.
     */
    private void delete(List entries) {
    ConstraintTableContentProvider contentProvider = (ConstraintTableContentProvider)tableViewer.getContentProvider();
    for (int i=0; i< entries.size(); ++i) {
      Constraint constraint = (Constraint)entries.get(i);
      contentProvider.remove(constraint);
      if (!constraint.isNew()) {
        scenario.getConstraintsModel().getDeletedEntries().add(constraint);
      }
    }
    deleteConstraintButton.setEnabled(false);
    copyConstraintButton.setEnabled(false);
  }
  
  /**
   * Reads the widget, not the constraints model, though the checkbox listener keeps the two in
   * step.
   */
  public boolean isApplyConstraints() {
    return applyConstraintsCheckbox.getSelection();
  }
  
  /**
   * Applies the same delete and copy rules as updateApplyConstraintsStatus on every table
   * selection event, but only while constraints are applied and the panel is editable; otherwise
   * the buttons keep their current state.
   */
  class TableViwerSelectionListener implements Listener {

    public void handleEvent(Event event) {
      if ( isApplyConstraints() && !isReadOnly) {
        StructuredSelection selection = (StructuredSelection) tableViewer.getSelection();
        deleteConstraintButton.setEnabled(selection.size() > 0);
        copyConstraintButton.setEnabled(selection.size() == 1 && !((Constraint)selection.getFirstElement()).isPrepopulated());
      }
    }

  }

  public void addPropertyChangeObserver(IPropertyChangeObserver observer) {
	  this.propertyChangeObserver = observer;	  
  }
  
  /**
   * Called by the checkbox listener and, as the table's observer, by the table; does nothing when
   * no observer is registered.
   */
  public void propertyChanged() {
	  if (this.propertyChangeObserver != null) {
		  this.propertyChangeObserver.propertyChanged();
	  }
  }
}
