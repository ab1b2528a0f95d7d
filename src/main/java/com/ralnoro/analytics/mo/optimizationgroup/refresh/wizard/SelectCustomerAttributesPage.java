/*
 * Runs a wizard page with two customer-attribute tables and a column of arrow buttons between
 * them, used to move attributes from the available table into the selected table and back. The
 * constructor only stores the attribute list and the preselected names; createControl builds the
 * widgets, then fills the available table from the list and moves across every attribute whose
 * name is preselected. Each table is a SelectCustomerAttributeTableViewer whose
 * TableContentProvider holds the model list, and every button listener edits both providers and
 * then resets the enabled state of all four buttons. saveDataToModel copies the selected table's
 * contents into the RefreshOptimizationGroupWizard model, and performHelp opens the wizard's help
 * topic.
 */
package com.ralnoro.analytics.mo.optimizationgroup.refresh.wizard;

import com.ralnoro.analytics.mo.ApplicationResources;
import com.ralnoro.analytics.mo.Messages;
import com.ralnoro.analytics.mo.help.HelpProperties;
import com.ralnoro.analytics.mo.help.HelpSelectionAdapter;
import com.ralnoro.analytics.mo.inputdata.wizard.ISaveDataToModelWizardPage;
import com.ralnoro.analytics.mo.model.moma.IMAModel;
import com.ralnoro.analytics.mo.optimizationgroup.wizard.SelectCustomerAttributeTableViewer;
import com.ralnoro.analytics.mo.optimizationgroup.wizard.SelectCustomerAttributeTableViewer.TableContentProvider;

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
 * A page of the refresh optimization group wizard.
 * The page allows the user to choose which customer attributes to
 * add into the existing optimization customer attributes list.
 */
public class SelectCustomerAttributesPage extends WizardPage implements ISaveDataToModelWizardPage {
   /**
    * Page title and description are specific to the refresh wizard; the label and tooltip texts
    * below reuse the optimization group wizard's messages.
    */
   public static final String PAGE_TITLE = 
      Messages.SelectRefreshOptimizationGroupCustomerAttributesPage_TITLE_txt;
   public static final String PAGE_DESCRIPTION = 
      Messages.SelectRefreshOptimizationGroupCustomerAttributesPage_DESCRIPTION_txt;
   public static final String SELECTED_ATTRIBUTES = 
      Messages.SelectOptimizationGroupCustomerAttributesPage_SELECTED_ATTRIBUTES_txt;
   public static final String AVAILABLE_ATTRIBUTES = 
      Messages.SelectOptimizationGroupCustomerAttributesPage_AVAILABLE_ATTRIBUTES_txt;
   public static final String ADD_ATTRIBUTE = 
      Messages.SelectOptimizationGroupCustomerAttributesPage_ADD_ATTRIBUTE_BUTTON_txt;
   public static final String ADD_ALL_ATTRIBUTES = 
      Messages.SelectOptimizationGroupCustomerAttributesPage_ADD_ALL_ATTRIBUTES_BUTTON_txt;
   public static final String REMOVE_OPTIONAL_ATTRIBUTE = 
      Messages.SelectOptimizationGroupCustomerAttributesPage_REMOVE_OPTIONAL_ATTRIBUTES_BUTTON_txt;
   public static final String REMOVE_ALL_OPTIONAL_ATTRIBUTES = 
      Messages.SelectOptimizationGroupCustomerAttributesPage_REMOVE_ALL_OPTIONAL_ATTRIBUTES_BUTTON_txt;

   /**
    * Shared width hint for every transfer button and the separator, so the button column lines up.
    */
   private static final int TRANSFER_BUTTON_WIDTH = 50;
   
   // Model to track the available and selected customer attributes
   private SelectCustomerAttributeTableViewer availableCustomerAttributesTableViewer;
   /**
    * Content providers are taken from their viewers when the tables are built; the button handlers
    * and getters use them to read and change each table's model list.
    */
   private TableContentProvider availableCustomerAttributesContentProvider;
   private SelectCustomerAttributeTableViewer selectedCustomerAttributesTableViewer;
   private TableContentProvider selectedCustomerAttributesContentProvider;

   /**
    * Kept as fields so every listener can set the enabled state of all four buttons after a
    * transfer.
    */
   private Button addAllCustomerAttributesButton;
   private Button addCustomerAttributeButton;
   private Button removeAllCustomerAttributesButton;
   private Button removeCustomerAttributeButton;
      
   /**
    * Copy of the full attribute list made in setCustomerAttributes; the name lookup for
    * preselection and the Add All and Remove All handlers use it as the complete set.
    */
   private ArrayList availableCustomerAttributes;
   private List customerAttributes;
   private List selectedCustomerAttributeNames;
   
   /**
    * Stores the inputs only; no widgets exist yet, so both lists are read later in createControl.
    */
   public SelectCustomerAttributesPage(List customerAttributes, List selectedCustomerAttributeNames) {
      super("SelectCustomerAttributesPage"); //$NON-NLS-1$
      this.customerAttributes = customerAttributes;
      this.selectedCustomerAttributeNames = selectedCustomerAttributeNames;
      // no image descriptor
      setTitle(PAGE_TITLE);
      setDescription(PAGE_DESCRIPTION);
   }
   
   /**
    * Valid only after createControl has run, because the content provider is assigned there.
    */
   public List getSelectedCustomerAttributes() {
      return selectedCustomerAttributesContentProvider.getModel();
   }

   public List getAvailableCustomerAttributes() {
      return availableCustomerAttributesContentProvider.getModel();
   }

   /**
    * Builds the page in a fixed order and then loads the data, since the loading methods need both
    * content providers and all buttons to exist.
    */
   public void createControl(Composite parent) {
      // Three columns: available table, transfer buttons, selected table, filled in the order the
      // children are created below.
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
      
      // set the control for this page
      setControl(composite);
      
      // create components
      createAvailableCustomerAttributesTableViewer(composite);
      // Created between the two tables so the buttons land in the middle grid column.
      createTransferButtons(composite);
      createSelectedCustomerAttributesTableViewer(composite);
      
      // Must run before setSelectedCustomerAttributes, which looks names up in the list this call
      // builds and moves matches out of the available provider it fills.
      setCustomerAttributes(customerAttributes);
      setSelectedCustomerAttributes(selectedCustomerAttributeNames);
   }

   /**
    * Builds the left column: a label above a fixed-size table that lists the attributes not yet
    * chosen.
    */
   private void createAvailableCustomerAttributesTableViewer(Composite parent) {
      // Create a composite for the available attributes table
      Composite composite = new Composite(parent, SWT.NONE);
      
      GridLayout layout = new GridLayout(1, false);
      layout.verticalSpacing = 0;
      layout.marginLeft = 5;
      
      GridData gridData = new GridData(SWT.FILL, SWT.FILL, true, true);
      
      composite.setLayout(layout);
      composite.setLayoutData(gridData);
      
      // Create the label for the available attributes table
      Label label = new Label(composite, SWT.NONE);
      label.setText(AVAILABLE_ATTRIBUTES);
      
      // Create the available attributes table viewer control
      availableCustomerAttributesTableViewer = new SelectCustomerAttributeTableViewer(composite);
      // The cast assumes the viewer's content provider is the nested TableContentProvider type.
      availableCustomerAttributesContentProvider = (TableContentProvider)availableCustomerAttributesTableViewer.getContentProvider();

      // Selecting a row here enables Add and clears the other table's selection.
      availableCustomerAttributesTableViewer.getTable().addSelectionListener(
                                                        new CustomerAttributesSelectionListener());

      // A fresh GridData is needed for the table; the one above already belongs to the wrapper
      // composite.
      gridData = new GridData();
      gridData.widthHint = 260; 
      gridData.heightHint = 300;
      availableCustomerAttributesTableViewer.getTable().setLayoutData(gridData);
   }

   /**
    * Builds the right column the same way as the available table, but with a right margin instead
    * of a left one.
    */
   private void createSelectedCustomerAttributesTableViewer(Composite parent) {
      // Create a composite for the selected attributes table
      Composite composite = new Composite(parent, SWT.NONE);
      
      GridLayout layout = new GridLayout(1, false);
      layout.verticalSpacing = 0;
      layout.marginRight = 5;
      
      GridData gridData = new GridData(SWT.FILL, SWT.FILL, true, true);
      
      composite.setLayout(layout);
      composite.setLayoutData(gridData);
      
      // Create the label for the selections table
      Label label = new Label(composite, SWT.NONE);
      label.setText(SELECTED_ATTRIBUTES);
      
      // Create the selected attributes table viewer control
      selectedCustomerAttributesTableViewer = new SelectCustomerAttributeTableViewer(composite);
      selectedCustomerAttributesContentProvider = (TableContentProvider)selectedCustomerAttributesTableViewer.getContentProvider();

      // Selecting a row here enables both remove buttons and clears the available table's
      // selection.
      selectedCustomerAttributesTableViewer.getTable().addSelectionListener(new SelectedCustomerAttributesSelectionListener());   
      
      gridData = new GridData();
      gridData.widthHint = 260; 
      gridData.heightHint = 300;
      selectedCustomerAttributesTableViewer.getTable().setLayoutData(gridData);
   }

   /**
    * Builds the middle column: Add All and Add, a short separator, then Remove All and Remove,
    * stacked in one column.
    */
   private void createTransferButtons(Composite parent) {
      Composite composite = new Composite(parent, SWT.NONE);

      GridLayout layout = new GridLayout(1, false);
      layout.marginHeight = 0;
      layout.marginWidth = 10;
      layout.verticalSpacing = 5;
      layout.horizontalSpacing = 10;
      
      composite.setLayout(layout);
      
      addAllCustomerAttributesButton = createButton(composite, 
                                                    ApplicationResources.getInstance().getArrowRightAddAll(),
                                                    ADD_ALL_ATTRIBUTES);
      // Add All starts enabled; setSelectedCustomerAttributes resets it from the available list's
      // contents once data is loaded.
      addAllCustomerAttributesButton.setEnabled(true);
      addAllCustomerAttributesButton.addSelectionListener(new AddAllCustomerAttributeButtonSelectionListener());
      
      addCustomerAttributeButton = createButton(composite, 
                                                ApplicationResources.getInstance().getArrowRightAdd(),
                                                ADD_ATTRIBUTE);
      // Add and Remove stay disabled until a row is selected in the matching table.
      addCustomerAttributeButton.setEnabled(false);
      addCustomerAttributeButton.addSelectionListener(new AddCustomerAttributesButtonSelectionListener());

      // Separator between the add and remove buttons
      Label separator = new Label( composite, SWT.SEPARATOR | SWT.HORIZONTAL );
      GridData gridData = new GridData();
      gridData.widthHint = TRANSFER_BUTTON_WIDTH; 
      separator.setLayoutData(gridData);
      
      removeAllCustomerAttributesButton = createButton(composite, 
                                                       ApplicationResources.getInstance().getArrowLeftRemoveAll(),
                                                       REMOVE_ALL_OPTIONAL_ATTRIBUTES);
      removeAllCustomerAttributesButton.setEnabled(false);
      removeAllCustomerAttributesButton.addSelectionListener(new RemoveAllCustomerAttributeButtonSelectionListener());

      removeCustomerAttributeButton = createButton(composite, 
                                                   ApplicationResources.getInstance().getArrowLeftRemove(),
                                                   REMOVE_OPTIONAL_ATTRIBUTE);
      removeCustomerAttributeButton.setEnabled(false);
      removeCustomerAttributeButton.addSelectionListener(new RemoveCustomerAttributesButtonSelectionListener());
   }

   /**
    * Every transfer button is an image push button whose tooltip gives its text, with the shared
    * width hint.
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
    * Rebuilds the available table from the given list and empties the selected table.
    */
   private void setCustomerAttributes(List customerAttributes) {
      availableCustomerAttributes = new ArrayList();
      for (int i = 0; i < customerAttributes.size(); i++) {
         // Every element must be an IMAModel, or this cast throws ClassCastException.
         IMAModel customerAttribute = (IMAModel)customerAttributes.get(i);
         availableCustomerAttributes.add(customerAttribute);
      }
      availableCustomerAttributesContentProvider.setModel(availableCustomerAttributes);
      // A new empty list, so the selected table starts empty.
      selectedCustomerAttributesContentProvider.setModel(new ArrayList());
      
      if (availableCustomerAttributes.size() > 0) {
         addAllCustomerAttributesButton.setEnabled(true);
      }
      // Remove All is off while the selected table is empty; setSelectedCustomerAttributes turns
      // it back on if any name matches.
      removeAllCustomerAttributesButton.setEnabled(false);
   }

   /**
    * Moves each attribute whose name appears in the list from the available table to the selected
    * table. For example, available [A, B, C] with names ["B", "X"] gives available [A, C] and
    * selected [B]; "X" matches nothing and is skipped.
    */
   private void setSelectedCustomerAttributes(List selectedCustomerAttributeNames) {
      for (int i = 0; i < selectedCustomerAttributeNames.size(); i++) {
         String customerAttributeName = (String)selectedCustomerAttributeNames.get(i);
         // Lookup runs on the full list built in setCustomerAttributes, not on the provider's
         // current contents.
         IMAModel customerAttribute = findCustomerAttributeWithName(availableCustomerAttributes,
                                                                    customerAttributeName);
         if (customerAttribute != null) {
            availableCustomerAttributesContentProvider.remove(customerAttribute);
            selectedCustomerAttributesContentProvider.add(customerAttribute);
         }
      }
      // Recomputed from both tables after the moves, so Add All and Remove All match whether each
      // side still has entries.
      addAllCustomerAttributesButton.setEnabled( ! availableCustomerAttributesContentProvider.getModel().isEmpty() );
      removeAllCustomerAttributesButton.setEnabled( ! selectedCustomerAttributesContentProvider.getModel().isEmpty() );
   }

   /**
    * Linear search that returns the first attribute whose name equals the given string exactly
    * (case-sensitive), or null when none matches.
    */
   private IMAModel findCustomerAttributeWithName(List availableCustomerAttributes, String customerAttributeName) {
      IMAModel customerAttribute = null;
      for (int i = 0; i < availableCustomerAttributes.size(); i++) {
         IMAModel temp = (IMAModel)availableCustomerAttributes.get(i);
         if (temp.getName().equals(customerAttributeName)) {
            customerAttribute = temp;
            break;
         }
      }
      return customerAttribute;
   }
   
   /**
    * Enable the Add button when a customer attribute is selected.
    */
   class CustomerAttributesSelectionListener extends SelectionAdapter {
      /**
       * Keeps a selection in only one table at a time: enables Add, clears the selected table's
       * selection, and disables Remove.
       */
      public void widgetSelected(SelectionEvent e) {
         // enable the Add button
         SelectCustomerAttributesPage.this.addCustomerAttributeButton.setEnabled(true);
         
         // deselect the selected customer attributes viewer
         SelectCustomerAttributesPage.this.selectedCustomerAttributesTableViewer.getTable().deselectAll();
         
         // disable the Remove button so only 1 item can be selected in both lists at once
         SelectCustomerAttributesPage.this.removeCustomerAttributeButton.setEnabled(false);
      }
   }

   /**
    * Enables the Remove button when a selected customer attribute is selected.
    */
   class SelectedCustomerAttributesSelectionListener extends SelectionAdapter {
      /**
       * The mirror of the available-table listener: enables Remove and Remove All, clears the
       * available table's selection, and disables Add.
       */
      public void widgetSelected(SelectionEvent e) {
         // enable the Remove buttons
         SelectCustomerAttributesPage.this.removeCustomerAttributeButton.setEnabled(true);
         SelectCustomerAttributesPage.this.removeAllCustomerAttributesButton.setEnabled(true);       
         
         // deselect the available customer attributes viewer
         SelectCustomerAttributesPage.this.availableCustomerAttributesTableViewer.getTable().deselectAll();
         
         // disable the Add button so only 1 button can be selected in both lists at once
         SelectCustomerAttributesPage.this.addCustomerAttributeButton.setEnabled(false);
      }
   }

   /**
    * Selects all available customer attributes 
    * moves the available customer attributes in the available attributes list 
    * to the selected customer attributes in the selected attributes list.
    */
   class AddAllCustomerAttributeButtonSelectionListener extends SelectionAdapter {
      /**
       * Empties the available table and hands the full list copy built in setCustomerAttributes to
       * the selected table as its model.
       */
      public void widgetSelected(SelectionEvent e) {
         // remove all customer attributes from available list
         availableCustomerAttributesContentProvider.removeAll();
         selectedCustomerAttributesContentProvider.setModel(availableCustomerAttributes);
         
         // With nothing left to add and no row selected, only Remove All stays enabled.
         addAllCustomerAttributesButton.setEnabled(false);
         addCustomerAttributeButton.setEnabled(false);
         removeAllCustomerAttributesButton.setEnabled(true);
         removeCustomerAttributeButton.setEnabled(false);
      }
   }
   
   /**
    * Moves the selected customer attributes in the available attributes list 
    * to the selected customer attributes in the selected attributes list.
    */
   class AddCustomerAttributesButtonSelectionListener extends SelectionAdapter {
      public void widgetSelected(SelectionEvent e) {
         // Multi-row selections are moved together; toList returns the chosen IMAModel objects.
         StructuredSelection selection = (StructuredSelection)availableCustomerAttributesTableViewer.getSelection();
         // Added to the target before being removed from the source, both through the content
         // providers.
         selectedCustomerAttributesContentProvider.add(selection.toList());
         availableCustomerAttributesContentProvider.remove(selection.toList());
         
         // disable Add button because the available customer attributes have just been deselected
         // disable Add All once the available customer attributes are empty
         addCustomerAttributeButton.setEnabled(false);
         // Add All turns off only when the available table is empty after the move.
         if (availableCustomerAttributesContentProvider.size() == 0) {
            addAllCustomerAttributesButton.setEnabled(false);
         }
         // Something was just moved across, so Remove All is valid.
         removeAllCustomerAttributesButton.setEnabled(true);
         removeCustomerAttributeButton.setEnabled(false);
      }
   }
   
   /**
    * Removes all customer attributes from the selection list and populates the available 
    * customer attributes list.
    */
   class RemoveAllCustomerAttributeButtonSelectionListener extends SelectionAdapter {
      /**
       * The reverse of Add All: empties the selected table and gives the full list back to the
       * available table.
       */
      public void widgetSelected(SelectionEvent e) {
         selectedCustomerAttributesContentProvider.removeAll();
         availableCustomerAttributesContentProvider.setModel(availableCustomerAttributes);

         removeAllCustomerAttributesButton.setEnabled(false);
         removeCustomerAttributeButton.setEnabled(false);
         addAllCustomerAttributesButton.setEnabled(true);
         addCustomerAttributeButton.setEnabled(false);
      }
   }
   
   /**
    * Moves selected customer attributes out of the selected attributes list and into
    * the available customer attributes list.
    */
   class RemoveCustomerAttributesButtonSelectionListener extends SelectionAdapter {
      /**
       * Moves the selected rows back into the available table, adding before removing like the Add
       * handler.
       */
      public void widgetSelected(SelectionEvent e) {
         StructuredSelection selection = (StructuredSelection)selectedCustomerAttributesTableViewer.getSelection();
         availableCustomerAttributesContentProvider.add(selection.toList());
         selectedCustomerAttributesContentProvider.remove(selection.toList());
         
         // disable Remove button because selected customer attributes has just been removed
         // disable Remove All once the selected customer attributes list is empty          
         removeCustomerAttributeButton.setEnabled(false);
         // Remove All turns off only when the selected table has become empty.
         if (selectedCustomerAttributesContentProvider.getModel().size() == 0) {
            removeAllCustomerAttributesButton.setEnabled(false);
         }
         // At least one attribute is now available again, so Add All is enabled.
         addAllCustomerAttributesButton.setEnabled(true);
         addCustomerAttributeButton.setEnabled(false);
      }
   }
   
   /**
    * Copies the selected table's entries, in table order, into a new list and stores it as the
    * wizard model's customer attributes. The page must belong to a RefreshOptimizationGroupWizard,
    * or the cast throws ClassCastException.
    */
   public void saveDataToModel() {
      RefreshOptimizationGroupWizard wizard = (RefreshOptimizationGroupWizard)getWizard();
      ArrayList selectedCustomerAttributes = new ArrayList();
      for (int i = 0; i < selectedCustomerAttributesContentProvider.getModel().size(); i++) {
         IMAModel customerAttribute = selectedCustomerAttributesContentProvider.get(i);
         selectedCustomerAttributes.add(customerAttribute);
      }
      wizard.getModel().setCustomerAttributes(selectedCustomerAttributes);
   }
   
   public void performHelp() {
      // Shows the refresh optimization group wizard's help topic, found under the
      // REFRESH_OPTIMIZATION_GROUP_WIZARD key.
      HelpSelectionAdapter helpSelectionAdapter = new HelpSelectionAdapter(HelpProperties.get("REFRESH_OPTIMIZATION_GROUP_WIZARD"));
      helpSelectionAdapter.displayHelp();
   }   
}
