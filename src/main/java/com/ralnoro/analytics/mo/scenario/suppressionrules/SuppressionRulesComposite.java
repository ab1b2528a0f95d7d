/*
 * Builds the suppression-rules editor panel: a checkbox bound to the scenario's suppression-rules
 * model, a label, a rules table and add, delete and copy buttons. The checkbox writes its state
 * into the model and marks it dirty. The checkbox also decides whether the buttons and table are
 * editable; the table's selection size decides which buttons are enabled. Add and copy open a
 * dialog and insert the result through the table's content provider. Delete asks for confirmation,
 * removes rows and records rules that were already stored in the model's deleted-entries list.
 * Changes from the checkbox and from the table viewer are passed on to one optional observer
 * through propertyChanged.
 */
package com.ralnoro.analytics.mo.scenario.suppressionrules;

import com.ralnoro.analytics.mo.ApplicationResources;
import com.ralnoro.analytics.mo.Messages;
import com.ralnoro.analytics.mo.model.scenario.Scenario;
import com.ralnoro.analytics.mo.model.scenario.SuppressionRule;
import com.ralnoro.analytics.mo.scenario.common.ScenarioElementOperationType;
import com.ralnoro.analytics.mo.scenario.editor.TableViewerSortingPreference;
import com.ralnoro.analytics.mo.ui.model.IPropertyChangeObservable;
import com.ralnoro.analytics.mo.ui.model.IPropertyChangeObserver;

import java.text.MessageFormat;
import java.util.List;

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

public class SuppressionRulesComposite extends Composite implements IPropertyChangeObserver, IPropertyChangeObservable {
	
	private static final String DO_YOU_WANT_TO_DELETE_RULE_fmt_txt = Messages.SuppressionRulesComposite_DO_YOU_WANT_TO_DELETE_RULE_fmt_txt;
	private static final String CONFIRM_DELETE_txt = Messages.SuppressionRulesComposite_CONFIRM_DELETE_txt;
	private static final String DO_YOU_WANT_TO_DELETE_THE_SELECTED_ENTRIES_txt = Messages.SuppressionRulesComposite_DO_YOU_WANT_TO_DELETE_THE_SELECTED_ENTRIES_txt;

	private static final String DELETE_SUPPRESSION_RULE_txt = Messages.SuppressionRulesComposite_DELETE_SUPPRESSION_RULE_txt;
	private static final String CREATE_SUPPRESSION_RULE_txt = Messages.SuppressionRulesComposite_CREATE_SUPPRESSION_RULE_txt;
	private static final String COPY_SUPPRESSION_RULE_txt = Messages.SuppressionRulesComposite_COPY_SUPPRESSION_RULE_txt;
	private static final String SUPPRESSION_RULES_txt = Messages.SuppressionRulesComposite_SUPPRESSION_RULES_txt;
	
	private static final String APPLY_SUPPRESSION_RULES_BEFORE_OPTIMIZATION_txt = 
		Messages.SuppressionRulesComposite_APPLY_SUPPRESSION_RULES_BEFORE_OPTIMIZATION_txt;
	
	private Button applySuppressionRulesCheckbox; 
	private Button addSuppressionRuleButton;
	private Button deleteSuppressionRuleButton;
	private Button copySuppressionRuleButton;
	
	private SuppressionRulesTableViewer tableViewer;
	
	private TableViewerSortingPreference suppressionRulesTableSortingPreferences;
	
	private boolean isReadOnly;

	private Scenario scenario;
	
	private IPropertyChangeObserver propertyChangeObserver;
	
	public SuppressionRulesComposite(Composite parent, Scenario scenario, boolean isReadOnly){
		// Delegates with no sorting preferences, so the table viewer receives null for them.
		this( parent, scenario, isReadOnly, null );
	}
	
	public SuppressionRulesComposite(Composite parent, Scenario scenario, boolean isReadOnly, TableViewerSortingPreference sortingPreferences){
		super( parent, SWT.NONE );
		
		// save readonly and scenario
		this.isReadOnly = isReadOnly;
		// These fields must be assigned before layoutComponents runs, because the checkbox reads
		// the scenario's model and the table viewer is built from the read-only flag and the
		// sorting preferences.
		this.scenario = scenario;
		this.suppressionRulesTableSortingPreferences = sortingPreferences;
		
		// layout components
		this.layoutComponents();
		
		// initialize components
		boolean enabled = isReadOnly ? false : true;
		// The buttons only exist after layoutComponents, so enabling them has to come after it.
		applySuppressionRulesCheckbox.setEnabled( enabled );
		addSuppressionRuleButton.setEnabled( enabled );

		// Delete and copy start disabled because the table starts with no selection.
		deleteSuppressionRuleButton.setEnabled( false );
		copySuppressionRuleButton.setEnabled( false );
		
		if ( enabled ){
			// In read-only mode this step is skipped, so add stays disabled and the table keeps
			// the read-only flag it was built with.
			this.updateApplySuppressionRulesStatus();
		}
	}
	/**
	 * Enables controls from the checkbox and the table selection: with the checkbox checked and
	 * two rows selected, add and delete are enabled but copy is not, since copy needs exactly one
	 * row.
	 */
	private void updateApplySuppressionRulesStatus(){
		
		// enable the buttons and table editing according to the apply checkbox and the current selection
		
		boolean selected = applySuppressionRulesCheckbox.getSelection();
		
		addSuppressionRuleButton.setEnabled( selected );
		
		if ( selected == false ){
			deleteSuppressionRuleButton.setEnabled( false );
			copySuppressionRuleButton.setEnabled( false );
		}
		else{
			StructuredSelection sel = (StructuredSelection) tableViewer.getSelection();
			deleteSuppressionRuleButton.setEnabled( sel.size() > 0 );
			copySuppressionRuleButton.setEnabled( sel.size()==1 );
		}
		
		// The table is editable only while the checkbox is checked.
		tableViewer.setIsReadOnly( !selected );
	}
	/**
	 * The listeners and dialogs read this field, so later add/copy/delete act on the new scenario.
	 * The checkbox is re-read from it.
	 */
	public void setScenario(Scenario scenario){
		
		this.scenario = scenario;
		
		tableViewer.setScenario( scenario );
		
		// Setting the selection from code does not fire the checkbox's selection listener, so
		// switching scenarios leaves the model's selected and dirty flags untouched.
		applySuppressionRulesCheckbox.setSelection( scenario.getSuppressionRulesModel().isSelected() );
		// Read-only panels keep every control disabled, so the status refresh is skipped.
		if ( isReadOnly == false ){
			this.updateApplySuppressionRulesStatus();
		}
	}
	/**
	 * Stacks four sub-composites in one column: checkbox, label, table and button row, in that
	 * order.
	 */
	private void layoutComponents(){
		
		// Define Layout
		GridLayout gridLayout = new GridLayout( 1, false );
		gridLayout.marginHeight = 0;
		gridLayout.marginWidth = 0;
		gridLayout.verticalSpacing = 0;
		gridLayout.horizontalSpacing = 5;
		this.setLayout( gridLayout );
		// Fills horizontally but does not take extra vertical space.
		this.setLayoutData( new GridData( GridData.FILL, GridData.FILL, true, false ) );
		
		this.createCheckbox();
		this.createLabel();
		this.createTable();
		this.createButtons();
	}
	/**
	 * The checkbox's initial state comes from the scenario model, so scenario must already be set.
	 */
	private void createCheckbox(){
		
		GridLayout gridLayout = new GridLayout( 2, false );
		gridLayout.marginTop = 10;
		gridLayout.marginBottom = 0;
		gridLayout.marginWidth = 10;
		
		Composite composite = new Composite( this, SWT.NONE );
		composite.setLayout( gridLayout );
		composite.setLayoutData( new GridData( SWT.LEFT, GridData.FILL, false, false ) );
		
		applySuppressionRulesCheckbox = new Button( composite, SWT.CHECK );
		applySuppressionRulesCheckbox.setText( APPLY_SUPPRESSION_RULES_BEFORE_OPTIMIZATION_txt );
		applySuppressionRulesCheckbox.setSelection( scenario.getSuppressionRulesModel().isSelected() );
		
		GridData gridData = new GridData( GridData.FILL, GridData.FILL, true, false );
		applySuppressionRulesCheckbox.setLayoutData( gridData );
		applySuppressionRulesCheckbox.addSelectionListener( new SelectionAdapter(){

			@Override
			public void widgetSelected(SelectionEvent e) {
				
				// set scenario dirty on selected flag when user checks/unchecks apply supression rules checkbox
				boolean selected = applySuppressionRulesCheckbox.getSelection();
				// The model's selected flag and its dirty flag are updated together, so the change
				// counts as unsaved.
				scenario.getSuppressionRulesModel().setSelected( selected );
				scenario.getSuppressionRulesModel().setSelectedStatusDirty( true );
				
				// Controls are refreshed before observers are told, so anything reacting to the
				// notification sees the updated enablement.
				updateApplySuppressionRulesStatus();
				propertyChanged();
			}
			
		});
	}
	private void createLabel(){
		
		GridLayout gridLayout = new GridLayout( 1, false );
		gridLayout.marginTop = 10;
		gridLayout.marginBottom = 0;
		gridLayout.marginWidth = 10;
		
		Composite composite = new Composite( this, SWT.NONE );
		composite.setLayout( gridLayout );
		composite.setLayoutData( new GridData( GridData.FILL, GridData.FILL, true, false ) );
		
		Label tableLabel = new Label( composite, SWT.NONE );
		tableLabel.setText( SUPPRESSION_RULES_txt );
		GridData gridData = new GridData( GridData.BEGINNING, SWT.BOTTOM, true, false );
		tableLabel.setLayoutData( gridData );
	}
	/**
	 * The viewer gets a selection listener that keeps delete and copy in step with the selection,
	 * and this panel is registered as its observer, so table edits also reach propertyChanged.
	 */
	private void createTable(){
		
		GridLayout gridLayout = new GridLayout( 1, false );
		gridLayout.marginHeight = 0;
		gridLayout.marginWidth = 10;
		
		Composite composite = new Composite( this, SWT.NONE );
		composite.setLayout( gridLayout );
		// The table area is the only part that also grabs vertical space.
		composite.setLayoutData( new GridData( GridData.FILL, GridData.FILL, true, true ) );
		
		tableViewer = new SuppressionRulesTableViewer( composite, scenario, 
			new TableViewerSelectionListener(), this.isReadOnly, this.suppressionRulesTableSortingPreferences );
		tableViewer.addPropertyChangeObserver( this );
		
		GridData gridData = new GridData( GridData.FILL, GridData.FILL, true, true );
		tableViewer.getTable().setLayoutData( gridData );
	}
	private void createButtons(){
		
		// Supporting buttons for the SuppressionRules table
		GridLayout gridLayout = new GridLayout( 3, true );
		gridLayout.marginTop = 5;
		gridLayout.marginBottom = 10;
		gridLayout.marginWidth = 10;
		gridLayout.horizontalSpacing = 5;
		
		Composite composite = new Composite( this, SWT.NONE );
		composite.setLayout( gridLayout );
		composite.setLayoutData( new GridData( GridData.FILL, GridData.FILL, true, false ) );
		
		GridData gridData;
		
		// Add SuppressionRule
		addSuppressionRuleButton = new Button( composite, SWT.NONE );
		addSuppressionRuleButton.setImage( ApplicationResources.getInstance().getAddButtonImage() );
		gridData = new GridData();
	    // Fixed 22 by 22 size hints keep the icon-only buttons square.
	    gridData.widthHint = 22;
	    gridData.heightHint = 22;
	    addSuppressionRuleButton.setLayoutData( gridData );
	    addSuppressionRuleButton.setToolTipText( CREATE_SUPPRESSION_RULE_txt );
	    addSuppressionRuleButton.addSelectionListener(new SelectionAdapter(){

			@Override
			public void widgetSelected(SelectionEvent e) {
				
				// CREATE mode has no source rule, so null is passed.
				CreateSuppressionRuleDialog propertyDlg = new CreateSuppressionRuleDialog( getShell(), scenario, 
					ScenarioElementOperationType.CREATE, null );
				
				int rc = propertyDlg.open();
				if ( rc == org.eclipse.jface.window.Window.OK ){
					SuppressionRule supressionProperty = propertyDlg.getSuppressionRule();
					SuppressionRulesTableViewer.SuppressionRuleTableContentProvider contentProvider = (SuppressionRulesTableViewer.SuppressionRuleTableContentProvider)tableViewer.getContentProvider();
					// The new rule is added through the viewer's content provider, which is cast
					// to the table viewer's nested provider type.
					contentProvider.add( supressionProperty );
	
					StructuredSelection selection = new StructuredSelection( supressionProperty );
					// The new row is selected and revealed so the user sees it right away.
					tableViewer.setSelection( selection, true );
	
					tableViewer.getTable().setFocus();
	
					// Exactly one row is now selected, so both delete and copy are enabled here
					// directly.
					deleteSuppressionRuleButton.setEnabled( true );
					copySuppressionRuleButton.setEnabled( true );
				}
			}
	    });
	    
	    // Delete SuppressionRule
	    deleteSuppressionRuleButton = new Button( composite, SWT.NONE );
	    deleteSuppressionRuleButton.setImage( ApplicationResources.getInstance().getDeleteButtonImage() );
	    deleteSuppressionRuleButton.setEnabled( false );
	    gridData = new GridData();
	    gridData.widthHint = 22;
	    gridData.heightHint = 22;
	    deleteSuppressionRuleButton.setLayoutData( gridData );
	    deleteSuppressionRuleButton.setToolTipText( DELETE_SUPPRESSION_RULE_txt );
	    deleteSuppressionRuleButton.addSelectionListener(new SelectionAdapter(){

			@Override
			public void widgetSelected(SelectionEvent e) {
				
				IStructuredSelection selection = (IStructuredSelection)tableViewer.getSelection();

				String message = "";
				// A single selected rule is named in the prompt; any larger selection gets the
				// generic message.
				if ( selection.size() == 1 ){
					SuppressionRule supressionProperty = (SuppressionRule)selection.getFirstElement();
					// The rule name is the only format argument.
					message = MessageFormat.format(DO_YOU_WANT_TO_DELETE_RULE_fmt_txt, new String[] { supressionProperty.getName()});
				}
				else{
					message = DO_YOU_WANT_TO_DELETE_THE_SELECTED_ENTRIES_txt;
				}

				// openConfirm returns true only when the user confirms.
				boolean delete = MessageDialog
				.openConfirm(getShell(), CONFIRM_DELETE_txt, message);

				if (delete) {
					delete( selection.toList() );
				}
			}
	    	
	    });
	    
	    // Copy SuppressionRule
	    copySuppressionRuleButton = new Button( composite, SWT.NONE );
	    copySuppressionRuleButton.setImage( ApplicationResources.getInstance().getCopyButtonImage() );
	    gridData = new GridData();
	    gridData.widthHint = 22;
	    gridData.heightHint = 22;
	    copySuppressionRuleButton.setLayoutData( gridData );
	    copySuppressionRuleButton.setToolTipText( COPY_SUPPRESSION_RULE_txt );
	    copySuppressionRuleButton.addSelectionListener(new SelectionAdapter(){

			@Override
			public void widgetSelected(SelectionEvent e) {
				
				IStructuredSelection selection = (IStructuredSelection)tableViewer.getSelection();
				// Copy is only enabled when exactly one row is selected, so the first element is
				// the rule to copy.
				SuppressionRule supressionProperty = (SuppressionRule)selection.getFirstElement();
				
				// COPY mode passes the selected rule to the dialog as its source.
				CreateSuppressionRuleDialog propertyDlg = new CreateSuppressionRuleDialog( getShell(), scenario, 
						ScenarioElementOperationType.COPY, supressionProperty );
					
				int rc = propertyDlg.open();
				if ( rc == org.eclipse.jface.window.Window.OK ){
					// The variable is reused for the dialog's new rule, so the added and selected
					// row is the copy, not the original.
					supressionProperty = propertyDlg.getSuppressionRule();
					SuppressionRulesTableViewer.SuppressionRuleTableContentProvider contentProvider = (SuppressionRulesTableViewer.SuppressionRuleTableContentProvider)tableViewer.getContentProvider();
					contentProvider.add( supressionProperty );
	
					selection = new StructuredSelection( supressionProperty );
					tableViewer.setSelection( selection, true );
	
					tableViewer.getTable().setFocus();
	
					deleteSuppressionRuleButton.setEnabled( true );
					copySuppressionRuleButton.setEnabled( true );
				}
			}
	    });
	}
	/**
	 * Removes each rule from the content provider; only rules with isNew false go into the model's
	 * deleted entries. Deleting one rule that is new and one that is stored adds only the stored
	 * one to that list.
	 */
	private void delete( List entries ){
		
		SuppressionRulesTableViewer.SuppressionRuleTableContentProvider contentProvider = (SuppressionRulesTableViewer.SuppressionRuleTableContentProvider)tableViewer.getContentProvider();
		for( int i=0; i<entries.size(); i++ ){
			
			SuppressionRule supressionRule = (SuppressionRule)entries.get(i);
			contentProvider.remove( supressionRule );
			if ( supressionRule.isNew() == false ){
				scenario.getSuppressionRulesModel().getDeletedEntries().add( supressionRule );
			}
		}
		
		// The removed rows were the selection, so nothing is left selected for delete or copy to
		// act on.
		deleteSuppressionRuleButton.setEnabled( false );
		copySuppressionRuleButton.setEnabled( false );
	}
	/**
	 * Reads the widget rather than the model; the checkbox listener keeps the two in step.
	 */
	public boolean isApplySuppressionRulesBeforeOptimization(){
		
		return applySuppressionRulesCheckbox.getSelection();
	}
	
//-------------------------------------------------------------
// SuppressionRulesComposite Listeners
//-------------------------------------------------------------
	
	class TableViewerSelectionListener implements Listener{
		/**
		 * This listener gets control when selections occur in the suppression rules table.
		 */
		public void handleEvent(Event event) {
				
			// When the checkbox is unchecked or the panel is read-only, selection changes leave
			// delete and copy disabled.
			if ( isApplySuppressionRulesBeforeOptimization() && isReadOnly == false ){
				StructuredSelection selection = (StructuredSelection)tableViewer.getSelection();
				deleteSuppressionRuleButton.setEnabled( selection.size()>0 );
				copySuppressionRuleButton.setEnabled( selection.size()==1 );
			}
		}
	}
	
	/**
	 * Only one observer is kept; each call replaces the previous one.
	 */
	public void addPropertyChangeObserver(IPropertyChangeObserver observer) {

		this.propertyChangeObserver = observer;
	}
	
	/**
	 * Called by the checkbox listener and by the table viewer; does nothing when no observer is
	 * set.
	 */
	public void propertyChanged() {

		if ( propertyChangeObserver != null ){
			propertyChangeObserver.propertyChanged();
		}
	}
}
