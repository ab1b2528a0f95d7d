/*
 * Edits a scenario's blocking contact policies with a checkbox bound to the policies model's
 * selected flag, a caption, a table of policies, and add, delete and copy buttons. Button states
 * come from three inputs: the read-only flag, the checkbox and the table selection. They are
 * recomputed at construction, on checkbox clicks, on table selection events and after each add,
 * copy or delete. Add and copy run CreateBlockingContactPolicyDialog and insert the returned
 * policy through the table's content provider. Delete asks for confirmation, removes rows and
 * records previously existing policies as deleted in the model. Checkbox clicks and table viewer
 * changes are relayed to one observer.
 */
package com.ralnoro.analytics.mo.scenario.blockingcontactpolicies;

import com.ralnoro.analytics.mo.ApplicationResources;
import com.ralnoro.analytics.mo.Messages;
import com.ralnoro.analytics.mo.model.scenario.BlockingContactPolicy;
import com.ralnoro.analytics.mo.model.scenario.Scenario;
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

public class BlockingContactPoliciesComposite extends Composite implements IPropertyChangeObserver, IPropertyChangeObservable {

   public static final String DO_YOU_WANT_TO_DELETE_1 = Messages.BlockingContactPoliciesComposite_BLOCKING_CONTACT_POL_COMP_CONF_DIALOG_MESSAGE_fmt_txt;
   public static final String CONFIRM_DELETE = Messages.BlockingContactPoliciesComposite_BLOCKING_CONTACT_POL_COMP_CONF_DIALOG_TITLE_txt;
   public static final String DO_YOU_WANT_TO_DELETE_THE_SELECTED_ENTRIES = Messages.BlockingContactPoliciesComposite_BLOCKING_CONTACT_POL_COMP_CONF_DIALOG_MESSAGE_1_txt;
   public static final String DELETE_CONTACT_POLICY_TOOLTIP = Messages.BlockingContactPoliciesComposite_BLOCKING_CONTACT_POL_COMP_DELETE_CONTACT_POLICY_TOOLTIP_txt;
   public static final String CREATE_CONTACT_POLICY_TOOLTIP = Messages.BlockingContactPoliciesComposite_BLOCKING_CONTACT_POL_COMP_CREATE_CONTACT_POLICY_TOOLTIP_txt;
   public static final String COPY_CONTACT_POLICY_TOOLTIP = Messages.BlockingContactPoliciesComposite_BLOCKING_CONTACT_POL_COMP_COPY_CONTACT_POLICY_TOOLTIP_txt;
   public static final String BLOCKING_CONTACT_POLICIES = Messages.BlockingContactPoliciesComposite_BLOCKING_CONTACT_POL_COMP_TITLE_txt;
   private static final String USE_BLOCKING_CONTACT_POLICIES_IN_OPTIMIZATION = Messages.BlockingContactPoliciesComposite_BLOCKING_CONTACT_POL_COMP_CHECKBOX_txt;

   private Button applyContactPoliciesCheckbox;
   private Button addContactPolicyButton;
   private Button deleteContactPolicyButton;
   private Button copyContactPolicyButton;

   private BlockingContactPolicyTableViewer tableViewer;
   private Scenario scenario;
   /**
    * Fixed at construction. When true, the checkbox and add button stay disabled and the table
    * selection listener never enables delete or copy.
    */
   private boolean isReadOnly;
   private TableViewerSortingPreference blockingContactPoliciesTableSortingPreferences;
   /**
    * Holds a single observer set by addPropertyChangeObserver; while it is null, notifications are
    * dropped.
    */
   private IPropertyChangeObserver propertyChangeObserver;


   /**
    * Passes a null sorting preference through to the table viewer.
    */
   public BlockingContactPoliciesComposite( Composite parent, Scenario scenario, boolean isReadOnly ) {
      this( parent, scenario, isReadOnly, null );
   }


   public BlockingContactPoliciesComposite( Composite parent, Scenario scenario, boolean isReadOnly, TableViewerSortingPreference blockingContactPoliciesTableSortingPreferences ) {
      super( parent, 0 );

      this.scenario = scenario;
      this.isReadOnly = isReadOnly;
      this.blockingContactPoliciesTableSortingPreferences = blockingContactPoliciesTableSortingPreferences;

      // Must run before the enable logic below, because it creates the checkbox, buttons and table
      // viewer those calls use.
      layoutComponents();

      // Read-only mode disables the checkbox and the add button, and delete and copy start
      // disabled because nothing is selected yet. In editable mode,
      // updateApplyContactPoliciesStatus then overrides these from the checkbox and the current
      // selection, so a cleared checkbox disables add again.
      boolean enabled = !isReadOnly;
      applyContactPoliciesCheckbox.setEnabled( enabled );
      addContactPolicyButton.setEnabled( enabled );
      deleteContactPolicyButton.setEnabled( false );
      copyContactPolicyButton.setEnabled( false );
      if ( enabled ) {
         updateApplyContactPoliciesStatus();
      }

   }


   public void setPriorityOptimizationMode( boolean priorityOptimization ) {
      tableViewer.setPriorityOptimizationMode( priorityOptimization );
   }


   /**
    * Derives the buttons and table editability from the checkbox. Cleared disables add, delete and
    * copy and makes the table read-only. Checked enables add, enables delete for one or more
    * selected rows, and enables copy only for exactly one row that is not prepopulated. For
    * example, two selected rows give delete on and copy off, and one prepopulated row gives delete
    * on and copy off.
    */
   private void updateApplyContactPoliciesStatus() {
      boolean selected = applyContactPoliciesCheckbox.getSelection();

      addContactPolicyButton.setEnabled( selected );
      if ( !selected ) {
         deleteContactPolicyButton.setEnabled( false );
         copyContactPolicyButton.setEnabled( false );
      }
      else {
         // Casts the viewer's selection to StructuredSelection. An empty selection has size 0, so
         // the copy condition stops before the first element is cast.
         StructuredSelection selection = (StructuredSelection)tableViewer.getSelection();
         deleteContactPolicyButton.setEnabled( selection.size() > 0 );
         copyContactPolicyButton.setEnabled( ( selection.size() == 1 ) && ( ! ( ( BlockingContactPolicy ) selection.getFirstElement() ).isPrepopulated() ) );
      }
      tableViewer.setIsReadOnly( !selected );

   }


   /**
    * Points this panel and the table viewer at another scenario, which later dialog runs, checkbox
    * clicks and deletions then use.
    */
   public void setScenario( Scenario scenario ) {
      this.scenario = scenario;
      tableViewer.setScenario( scenario );

   }


   private void layoutComponents() {
      GridLayout layout = new GridLayout( 1, false );
      layout.marginHeight = 0;
      layout.marginWidth = 0;
      layout.verticalSpacing = 0;
      layout.horizontalSpacing = 5;

      setLayout( layout );
      // Fills in both directions but grabs only extra horizontal space.
      setLayoutData( new GridData( SWT.FILL, SWT.FILL, true, false ) );

      createCheckbox();

      createLabel();

      createTable();

      createButtons();
   }


   private void createCheckbox() {

      GridLayout layout = new GridLayout( 1, false );
      layout.marginTop = 10;
      layout.marginBottom = 0;
      layout.marginWidth = 10;

      Composite composite = new Composite( this, 0 );
      composite.setLayout( layout );
      composite.setLayoutData( new GridData( SWT.LEFT, SWT.FILL, false, false ) );

      applyContactPoliciesCheckbox = new Button( composite, SWT.CHECK );
      applyContactPoliciesCheckbox.setText( USE_BLOCKING_CONTACT_POLICIES_IN_OPTIMIZATION );
      // The initial check state is read from the scenario's blocking contact policies model.
      applyContactPoliciesCheckbox.setSelection( scenario.getBlockingContactPoliciesModel().isSelected() );
      GridData gridData = new GridData( SWT.FILL, SWT.FILL, true, false );
      applyContactPoliciesCheckbox.setLayoutData( gridData );
      applyContactPoliciesCheckbox.addSelectionListener( new SelectionAdapter() {

         public void widgetSelected( SelectionEvent e ) {
            // Writes the new state to the model and marks its selected status dirty before
            // recomputing the buttons and notifying the observer, so the observer sees the updated
            // model.
            boolean selected = applyContactPoliciesCheckbox.getSelection();
            scenario.getBlockingContactPoliciesModel().setSelected( selected );
            scenario.getBlockingContactPoliciesModel().setSelectedStatusDirty( true );
            updateApplyContactPoliciesStatus();
            propertyChanged();
         }
      } );

   }


   private void createLabel() {

      // The caption gets its own composite so it can carry a 10-pixel top and side margin.
      GridLayout layout = new GridLayout( 1, false );
      layout.marginTop = 10;
      layout.marginBottom = 0;
      layout.marginWidth = 10;

      Composite composite = new Composite( this, 0 );
      composite.setLayout( layout );
      composite.setLayoutData( new GridData( SWT.FILL, SWT.FILL, true, false ) );

      Label tableLabe = new Label( composite, 0 );
      tableLabe.setText( BLOCKING_CONTACT_POLICIES );
      GridData gridData = new GridData( SWT.BEGINNING, SWT.BOTTOM, true, false );
      tableLabe.setLayoutData( gridData );
   }


   private void createTable() {

      GridLayout layout = new GridLayout( 1, false );
      layout.marginHeight = 0;
      layout.marginWidth = 10;

      Composite composite = new Composite( this, 0 );
      composite.setLayout( layout );
      composite.setLayoutData( new GridData( SWT.FILL, SWT.FILL, true, true ) );

      // The viewer receives a TableViwerSelectionListener, which keeps delete and copy in step
      // with row selection, plus the initial read-only flag. Registering this panel as observer
      // makes viewer changes reach propertyChanged.
      tableViewer = new BlockingContactPolicyTableViewer( composite, scenario, new BlockingContactPoliciesComposite.TableViwerSelectionListener(), isReadOnly, blockingContactPoliciesTableSortingPreferences );
      tableViewer.addPropertyChangeObserver( this );

      GridData gridData = new GridData( SWT.FILL, SWT.FILL, true, true );
      // Sets a preferred table width of 600 pixels; the table still fills and grabs extra space.
      gridData.widthHint = 600;
      tableViewer.getTable().setLayoutData( gridData );

   }


   private void createButtons() {
      // Three equal columns, one for each 22 by 22 image button, in the order add, delete, copy.
      GridLayout layout = new GridLayout( 3, true );
      layout.marginTop = 5;
      layout.marginBottom = 10;
      layout.marginWidth = 10;
      layout.horizontalSpacing = 5;

      Composite composite = new Composite( this, 0 );
      composite.setLayout( layout );
      composite.setLayoutData( new GridData( SWT.FILL, SWT.FILL, true, false ) );

      // Add button
      addContactPolicyButton = new Button( composite, 0 );
      addContactPolicyButton.setImage( ApplicationResources.getInstance().getAddButtonImage() );
      GridData gridData = new GridData( );
      gridData.widthHint = 22;
      gridData.heightHint = 22;
      addContactPolicyButton.setLayoutData( gridData );
      addContactPolicyButton.setToolTipText( CREATE_CONTACT_POLICY_TOOLTIP );
      addContactPolicyButton.addSelectionListener( new SelectionAdapter() {

         public void widgetSelected( SelectionEvent e ) {
            // Opens the dialog in CREATE mode with no source policy; a return code of 0 from open
            // is the only result that adds anything.
            CreateBlockingContactPolicyDialog dialog = new CreateBlockingContactPolicyDialog( getShell(), scenario, ScenarioElementOperationType.CREATE, null );
            if ( dialog.open() == 0 ) {
               BlockingContactPolicy contactPolicy = dialog.getContactPolicy();

               BlockingContactPolicyTableViewer.BlockingContactPolicyTableContentProvider contentProvider = (BlockingContactPolicyTableViewer.BlockingContactPolicyTableContentProvider) tableViewer.getContentProvider();
               contentProvider.add( contactPolicy );

               // reset the selection and set focus on the newly created blocking contact policy
               StructuredSelection selection = new StructuredSelection( contactPolicy );
               // Selecting the new row with reveal set to true scrolls it into view. With exactly
               // one new row selected, delete and copy are enabled here directly.
               tableViewer.setSelection( selection, true );
               tableViewer.getTable().setFocus();
               deleteContactPolicyButton.setEnabled( true );
               copyContactPolicyButton.setEnabled( true );

            }
         }
      } );

      // Delete button
      deleteContactPolicyButton = new Button( composite, 0 );
      deleteContactPolicyButton.setImage( ApplicationResources.getInstance().getDeleteButtonImage() );
      gridData = new GridData( );
      gridData.widthHint = 22;
      gridData.heightHint = 22;
      deleteContactPolicyButton.setLayoutData( gridData );
      deleteContactPolicyButton.setToolTipText( DELETE_CONTACT_POLICY_TOOLTIP );
      deleteContactPolicyButton.addSelectionListener( new SelectionAdapter() {

         public void widgetSelected( SelectionEvent e ) {

            // One selected row gets a message naming that policy, filled in by MessageFormat; any
            // other count gets the generic message.
            IStructuredSelection selection = (IStructuredSelection) tableViewer.getSelection();

            String message = "";
            if ( selection.size() == 1 ) {
               BlockingContactPolicy contactPolicy = (BlockingContactPolicy) selection.getFirstElement();
               message = MessageFormat.format( DO_YOU_WANT_TO_DELETE_1, new String[] { contactPolicy.getName() } );
            }
            else {
               message = DO_YOU_WANT_TO_DELETE_THE_SELECTED_ENTRIES;
            }

            // Nothing changes unless the user confirms.
            boolean delete = MessageDialog.openConfirm( getShell(), CONFIRM_DELETE, message );

            if ( delete ) {
               delete( selection.toList() );

            }
         }

      } );

      // Copy button
      copyContactPolicyButton = new Button( composite, 0 );
      copyContactPolicyButton.setImage( ApplicationResources.getInstance().getCopyButtonImage() );
      gridData = new GridData( );
      gridData.widthHint = 22;
      gridData.heightHint = 22;
      copyContactPolicyButton.setLayoutData( gridData );
      copyContactPolicyButton.setToolTipText( COPY_CONTACT_POLICY_TOOLTIP );
      copyContactPolicyButton.addSelectionListener( new SelectionAdapter() {

         public void widgetSelected( SelectionEvent e ) {

            IStructuredSelection selection = (IStructuredSelection) tableViewer.getSelection();
            // The first selected policy is the source passed to the dialog in COPY mode.
            BlockingContactPolicy contactPolicy = (BlockingContactPolicy) selection.getFirstElement();

            CreateBlockingContactPolicyDialog dialog = new CreateBlockingContactPolicyDialog( getShell(), scenario, ScenarioElementOperationType.COPY, contactPolicy );
            if ( dialog.open() == 0 ) {
               BlockingContactPolicy newContactPolicy = dialog.getContactPolicy();

               BlockingContactPolicyTableViewer.BlockingContactPolicyTableContentProvider contentProvider = (BlockingContactPolicyTableViewer.BlockingContactPolicyTableContentProvider) tableViewer.getContentProvider();
               contentProvider.add( newContactPolicy );

               // reset the selection and set focus on the newly copied blocking contact policy
               selection = new StructuredSelection( newContactPolicy );
               // Resets the selection as after an add: the copy is selected, revealed and focused,
               // and delete and copy are enabled for it.
               tableViewer.setSelection( selection, true );
               tableViewer.getTable().setFocus();
               deleteContactPolicyButton.setEnabled( true );
               copyContactPolicyButton.setEnabled( true );

            }
         }

      } );

   }


   // deletes contact policies
   private void delete( List entries ) {

      BlockingContactPolicyTableViewer.BlockingContactPolicyTableContentProvider contentProvider = (BlockingContactPolicyTableViewer.BlockingContactPolicyTableContentProvider) tableViewer.getContentProvider();
      // Each entry is removed from the table's content provider. Policies not marked new are also
      // appended to the model's deleted entries, while new ones are only dropped. For example,
      // deleting one new and one existing policy adds only the existing one to the deleted
      // entries.
      for ( int i = 0; i < entries.size(); i++ ) {
         BlockingContactPolicy contactPolicy = (BlockingContactPolicy) entries.get( i );
         contentProvider.remove( contactPolicy );

         // if contact policy was an existing one then add to deleted entries
         if ( !contactPolicy.isNew() ) {
            scenario.getBlockingContactPoliciesModel().getDeletedEntries().add( contactPolicy );
         }

      }
      // The deleted rows were the selection, so delete and copy are disabled afterwards.
      deleteContactPolicyButton.setEnabled( false );
      copyContactPolicyButton.setEnabled( false );

   }


   /**
    * Reads the checkbox widget state directly.
    */
   public boolean isApplyContactPolicies() {
      return applyContactPoliciesCheckbox.getSelection();
   }

   /**
    * Selection listener handed to the table viewer. It applies the same delete and copy rule as
    * updateApplyContactPoliciesStatus, but only when the checkbox is checked and the panel is
    * editable; otherwise the buttons keep the disabled state set earlier.
    */
   class TableViwerSelectionListener implements Listener {

      public void handleEvent( Event event ) {

         if ( isApplyContactPolicies() && !isReadOnly ) {
            StructuredSelection selection = (StructuredSelection) tableViewer.getSelection();
            deleteContactPolicyButton.setEnabled( selection.size() > 0 );
            copyContactPolicyButton.setEnabled( ( selection.size() == 1 ) && ( ! ( ( BlockingContactPolicy ) selection.getFirstElement() ).isPrepopulated() ) );
         }
      }
   }


   /**
    * Replaces any earlier observer; only one is kept.
    */
   public void addPropertyChangeObserver( IPropertyChangeObserver observer ) {
      this.propertyChangeObserver = observer;

   }


   /**
    * Reached from the checkbox handler and from the table viewer, which this panel observes. Does
    * nothing when no observer is set.
    */
   public void propertyChanged() {
      if ( propertyChangeObserver != null ) {
         propertyChangeObserver.propertyChanged();
      }
   }

}
