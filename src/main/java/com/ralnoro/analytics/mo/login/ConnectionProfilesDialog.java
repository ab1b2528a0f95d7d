/*
 * Lets the user edit the stored connection profiles and pick the profile to use by default. The
 * constructor loads the profile list and the default-profile type from UserPreferences. The list
 * is shared with the table viewer and the add dialog. The combo shows two fixed entries followed
 * by the sorted profile names, and its listener keeps defaultProfileType and each profile's
 * default flag in step. OK writes both values back to preferences, and rename notifications from
 * the table viewer update the combo's entries in place.
 */
package com.ralnoro.analytics.mo.login;

import com.ralnoro.analytics.mo.ApplicationResources;
import com.ralnoro.analytics.mo.Messages;
import com.ralnoro.analytics.mo.ui.model.ConnectionProfile;
import com.ralnoro.analytics.mo.ui.model.UserPreferences;
import com.ralnoro.analytics.mo.util.ProductUtil;
import com.ralnoro.analytics.mo.util.StringUtil;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;
import org.osgi.service.prefs.BackingStoreException;

/**
 * Acts as the profile-name observer by handing itself to the table viewer in createTableViewer, so
 * renames made in the table reach nameChanged.
 */
public class ConnectionProfilesDialog extends Dialog implements IProfileNameChangeObserver {

   /**
    * Message patterns with a single {0} argument, filled with MessageFormat using the exception's
    * toString() or a profile name.
    */
   public static final String THE_FOLLOWING_ERROR_OCCURRED_WHILE_LOADING_SERVER_DEFINITIONS_1 = Messages.ConnectionProfilesDialog_CONN_PROFILE_DIALOG_SERVER_DEFNS_LOAD_ERROR_MESSAGE_fmt_txt;

   public static final String CONNECTION_PROFILES = Messages.ConnectionProfilesDialog_CONN_PROFILE_DIALOG_LABEL_txt;

   public static final String THE_FOLLOWING_ERROR_OCCURRED_1 = Messages.ConnectionProfilesDialog_CONN_PROFILE_DIALOG_ERROR_MESSAGE_fmt_txt;

   public static final String THE_FOLLOWING_ERROR_OCCURRED_WHILE_SAVING_SERVER_DEFINITIONS_1 = Messages.ConnectionProfilesDialog_CONN_PROFILE_DIALOG_SERVER_DEFNS_SAVE_ERROR_MESSAGE_fmt_txt;

   public static final String ERROR = Messages.ConnectionProfilesDialog_CONN_PROFILE_DIALOG_ERROR_txt;

   public static final String NONE = Messages.ConnectionProfilesDialog_CONN_PROFILE_DIALOG_NONE_COMBO_ITEM_txt;

   public static final String LAST_USED = Messages.ConnectionProfilesDialog_CONN_PROFILE_DIALOG_LAST_USED_COMBO_ITEM_txt;

   public static final String DEFAULT_PROFILE = Messages.ConnectionProfilesDialog_CONN_PROFILE_DIALOG_DEFAULT_PROFILE_LABEL_txt;

   public static final String DELETE_CONNECTION_PROFILE = Messages.ConnectionProfilesDialog_CONN_PROFILE_DIALOG_DELETE_CONN_PROFILE_DIALOG_MESSAGE_txt;

   public static final String CREATE_CONNECTION_PROFILE = Messages.ConnectionProfilesDialog_CONN_PROFILE_DIALOG_CREATE_CONN_PROFILE_DIALOG_MESSAGE_txt;

   public static final String DO_YOU_WANT_TO_DELETE_1 = Messages.ConnectionProfilesDialog_CONN_PROFILE_DIALOG_DELETE_DIALOG_CONF_MESSAGE_fmt_txt;

   public static final String DO_YOU_WANT_TO_DELETE_THE_SELECTED_ENTRIES = Messages.ConnectionProfilesDialog_CONN_PROFILE_DIALOG_DELETE_DIALOG_CONF_MESSAGE_txt;

   public static final String CONFIRM_DELETE = Messages.ConnectionProfilesDialog_CONN_PROFILE_DIALOG_DELETE_DIALOG_CONF_MESSAGE_1_txt;

   /**
    * Width hint in pixels for the default-profile combo.
    */
   private static final int COMBO_WIDTH = 240;
   
   /**
    * Fixed combo positions: Last used is always item 0 and None item 1, so profile names begin at
    * index 2 in both getDefaultProfileComboValues and getDefaultProfileIndex.
    */
   private static final int LAST_USED_COMBO_INDEX = 0;
   
   private static final int NONE_COMBO_INDEX = 1;
   
   /**
    * Stays null if reading it from preferences throws, and getDefaultProfileIndex then selects
    * None.
    */
   private DefaultConnectionProfileType defaultProfileType;
   /**
    * The list given to the table viewer and the add dialog, read to build the combo and saved as a
    * whole on OK.
    */
   private ArrayList connectionProfiles;
   private ConnectionProfilesTableViewer tableViewer;
   private Combo defaultProfileCombo;
   
   private Button addButton;
   private Button deleteButton;

   public ConnectionProfilesDialog(Shell parentShell) {
      super(parentShell);
      try {
         // If the first call throws, neither field is set. The catch block below then supplies an
         // empty profile list so the table and combo can still be built.
         defaultProfileType = UserPreferences.getInstance().getDefaultConnectionProfileType();
         connectionProfiles = UserPreferences.getInstance().getConnectionProfiles();
      } catch (BackingStoreException e) {
         e.printStackTrace();
         connectionProfiles = new ArrayList();
         String errorMessage = MessageFormat.format(THE_FOLLOWING_ERROR_OCCURRED_WHILE_LOADING_SERVER_DEFINITIONS_1, new String[] { e.toString() });
         MessageDialog.openError(getShell(), ERROR, errorMessage);
      }
   }

   @Override
   protected void configureShell(Shell newShell) {
      super.configureShell(newShell);
      newShell.setText(CONNECTION_PROFILES);
      newShell.setImages(ProductUtil.getProductImages());
   }

   /**
    * Builds the content in one grid column, so the call order below is the top-to-bottom order on
    * screen. If any step throws, the error is shown and the partly built composite is still
    * returned.
    */
   protected Control createDialogArea(Composite parent) {
      Composite composite = null;
      try {
         GridLayout gridLayout = new GridLayout(1, false);
         gridLayout.marginHeight = 10;
         gridLayout.marginWidth = 10;
         composite = new Composite(parent, SWT.NONE);
         composite.setLayout(gridLayout);

         createTableViewer(composite);
         createButtons(composite);
         createSeparator(composite);
         // Must run after createTableViewer and the constructor, because populating the combo
         // reads connectionProfiles.
         createDefaultProfileCombo(composite);
         createSeparator(composite);

      } catch (Exception e) {
         e.printStackTrace();
         String message = MessageFormat.format(THE_FOLLOWING_ERROR_OCCURRED_1, new String[] { e.toString() });
         MessageDialog.openError(getParentShell(), ERROR, message);
      }
      return composite;
   }
   
   private void createTableViewer(Composite parent) {
      GridData gridData = new GridData(GridData.FILL_BOTH);
      // Preferred size of the profile table; FILL_BOTH lets it grow when the dialog is resized.
      gridData.widthHint = 500;
      gridData.heightHint = 150;
      tableViewer = new ConnectionProfilesTableViewer(parent, connectionProfiles, new TableViwerSelectionListener(), this);
      tableViewer.getTable().setLayoutData(gridData);
      
   }
   
   private void createButtons(Composite parent) {
      // Two equal-width columns, one each for the add and delete buttons.
      GridLayout layout = new GridLayout(2, true);
      layout.marginHeight = 0;
      layout.marginWidth = 0;
      layout.verticalSpacing = 0;
      GridData gridData = new GridData(SWT.BEGINNING, SWT.BEGINNING, true, false);
      Composite composite = new Composite(parent, SWT.NONE);
      composite.setLayout(layout);
      composite.setLayoutData(gridData);

      gridData = new GridData();
      gridData.widthHint = 22;
      gridData.heightHint = 22;
      addButton = new Button(composite, SWT.NONE);
      addButton.setImage(ApplicationResources.getInstance().getAddButtonImage());
      addButton.setToolTipText(CREATE_CONNECTION_PROFILE);
      addButton.setLayoutData(gridData);

      addButton.addSelectionListener(new SelectionAdapter() {

         public void widgetSelected(SelectionEvent e) {
            // Opens the editor for a new profile. Only when it returns OK is the result added
            // through the content provider and the combo rebuilt, so the new name appears in
            // sorted position.
            EditConnectionProfileDialog dialog = new EditConnectionProfileDialog(parent.getShell(), connectionProfiles);
            if (dialog.open() == Window.OK) {
               ConnectionProfilesTableViewer.TableContentProvider contentProvider = (ConnectionProfilesTableViewer.TableContentProvider) tableViewer.getContentProvider();
               contentProvider.add(dialog.getConnectionProfile());
               populateDefaultProfileCombo();
            }
         }
      });

      gridData = new GridData();
      gridData.widthHint = 22;
      gridData.heightHint = 22;
      deleteButton = new Button(composite, SWT.NONE);
      deleteButton.setImage(ApplicationResources.getInstance().getDeleteButtonImage());
      deleteButton.setToolTipText(DELETE_CONNECTION_PROFILE);
      deleteButton.setLayoutData(gridData);
      // Starts disabled and is enabled by TableViwerSelectionListener once at least one row is
      // selected.
      deleteButton.setEnabled(false);

      deleteButton.addSelectionListener(new DeleteSelectionListener());

   }

   private void createDefaultProfileCombo(Composite parent) {
      GridLayout layout = new GridLayout(2, false);
      layout.marginHeight = 0;
      layout.marginWidth = 0;
      layout.verticalSpacing = 0;
      GridData gridData = new GridData(SWT.BEGINNING, SWT.BEGINNING, true, false);
      Composite composite = new Composite(parent, SWT.NONE);
      composite.setLayout(layout);
      composite.setLayoutData(gridData);

      Label label = new Label(composite, SWT.NONE);
      label.setText(DEFAULT_PROFILE);

      // Read-only, so only the fixed entries and existing profile names can be chosen.
      defaultProfileCombo = new Combo(composite, SWT.READ_ONLY);
      defaultProfileCombo.addListener(SWT.Selection, new DefaultProfileComboSelectionListener());
      // Requires defaultProfileCombo to be assigned first, since populateDefaultProfileCombo and
      // getDefaultProfileIndex read it.
      populateDefaultProfileCombo();

      gridData = new GridData();
      gridData.widthHint = COMBO_WIDTH;
      defaultProfileCombo.setLayoutData(gridData);

   }
   
   /**
    * Replaces all items and then reselects from the current state. It is called at creation, after
    * an add and after a delete, so the selection always follows defaultProfileType and the
    * profiles' default flags.
    */
   private void populateDefaultProfileCombo() {
      defaultProfileCombo.setItems(getDefaultProfileComboValues());
      int defaultProfileIndex = getDefaultProfileIndex();
      defaultProfileCombo.select(defaultProfileIndex);
   }

   private String[] getDefaultProfileComboValues() {
      // Two extra slots for the fixed entries. Example: profiles "b", "a", "c" give [Last used,
      // None, a, b, c].
      String[] values = new String[connectionProfiles.size() + 2];
      
      values[LAST_USED_COMBO_INDEX] = LAST_USED; // item 0
      values[NONE_COMBO_INDEX] = NONE; // item 1
      
      // start adding profiles at index 2
      ArrayList sortedList = new ArrayList(); // sort combo entries
      for(int i = 0; i < connectionProfiles.size(); i++) {
         ConnectionProfile connectionProfile = (ConnectionProfile)connectionProfiles.get(i);
         sortedList.add(connectionProfile.getName());
      }
      // Natural String order, which is case-sensitive, so "Zeta" sorts before "alpha".
      Collections.sort(sortedList);
      
      for(int i = 0; i < sortedList.size(); i++) {
         String name = (String)sortedList.get(i);
         values[i+2] = name;
      }

      return values;
   }

   /**
    * Maps the current state to a combo index. Null or NONE gives 1 and LAST_USED gives 0.
    * Otherwise it takes the name of the first profile flagged as default and looks for it from
    * item 2 onward. Example: items [Last used, None, a, b] with "b" flagged give 3. A name not
    * found leaves the result at None.
    */
   private int getDefaultProfileIndex() {
      int index = NONE_COMBO_INDEX;
      if(defaultProfileType != null) {
         if(defaultProfileType.isLastUsed()) {
            index = LAST_USED_COMBO_INDEX;;
         }
         else if(defaultProfileType.isNone()) {
            index = NONE_COMBO_INDEX;;
         }
         else {
            // Stays empty when no profile carries the default flag, which routes to the None
            // branch below.
            String defaultProfile = ""; //$NON-NLS-1$
            for(int i = 0; i < connectionProfiles.size(); i++) {
               ConnectionProfile profile = (ConnectionProfile)connectionProfiles.get(i);
               if(profile.isDefaultProfile()) {
                  defaultProfile = profile.getName();
                  break;
               }
            }
            if(!StringUtil.isEmpty(defaultProfile)) {
               for(int i = 2; i < defaultProfileCombo.getItemCount(); i++) { // profile entries start at index 2 (0 = Last used, 1 = none)
                  if(defaultProfileCombo.getItem(i).equals(defaultProfile)) {
                     index = i;
                     break;
                  }
               }
            }
            else { // no profile is marked as default
               index = NONE_COMBO_INDEX;
            }
         }
      }
      return index;
   }

   private void createSeparator(Composite parent) {
      GridLayout layout = new GridLayout(1, true);
      // Puts five pixels of space above each horizontal separator line.
      layout.marginTop = 5;
      layout.marginBottom = 0;
      layout.marginWidth = 0;
      Composite composite = new Composite(parent, SWT.NONE);
      composite.setLayout(layout);
      composite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));
      Label separator = new Label(composite, SWT.SEPARATOR | SWT.HORIZONTAL);
      separator.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));

   }

   protected void createButtonsForButtonBar(Composite parent) {
      // OK is the default button, so pressing Enter triggers okPressed.
      createButton(parent, IDialogConstants.OK_ID, IDialogConstants.OK_LABEL, true);
      createButton(parent, IDialogConstants.CANCEL_ID, IDialogConstants.CANCEL_LABEL, false);
   }

   @Override
   protected void okPressed() {
      try {
         // The type is written before the list, so if saving the list throws, the new type may
         // already be stored. On either failure the dialog stays open because super.okPressed() is
         // skipped.
         UserPreferences.getInstance().saveDefaultConnectionProfileType(defaultProfileType.getType());
         UserPreferences.getInstance().saveConnectionProfiles(connectionProfiles);
         super.okPressed();
      } catch (BackingStoreException e) {
         e.printStackTrace();
         String message = MessageFormat.format(THE_FOLLOWING_ERROR_OCCURRED_WHILE_SAVING_SERVER_DEFINITIONS_1, new String[] { e.toString() });
         MessageDialog.openError(getParentShell(), ERROR, message);
      }
   }
   
   @Override
   protected void buttonPressed(int buttonId) {
      super.buttonPressed(buttonId);
   }

   @Override
   public boolean close() {
      return super.close();
   }
   
   /**
    * Enables delete only while the table has one or more selected rows.
    */
   class TableViwerSelectionListener implements Listener {
      public void handleEvent(Event event) {
         int[] indices = tableViewer.getTable().getSelectionIndices();
         if(indices.length == 0) {
            deleteButton.setEnabled(false);
         }
         else {
            deleteButton.setEnabled(true);
         }
      }

   }
   
   /**
    * Applies the user's combo choice. Last used clears every profile's default flag. None leaves
    * the flags untouched, but getDefaultProfileIndex checks the NONE type first. Any other entry
    * flags exactly the profiles whose name equals the chosen item and clears all others.
    */
   class DefaultProfileComboSelectionListener implements Listener {

      public void handleEvent(Event event) {
         int selectionIndex = defaultProfileCombo.getSelectionIndex();
         if(selectionIndex == LAST_USED_COMBO_INDEX) {
            defaultProfileType = DefaultConnectionProfileType.LAST_USED;
            for(int i = 0; i < connectionProfiles.size(); i++) {
               ConnectionProfile connectionProfile = (ConnectionProfile)connectionProfiles.get(i);
               connectionProfile.setDefaultProfile(false);
            }
         }
         else if(selectionIndex == NONE_COMBO_INDEX) {
            defaultProfileType = DefaultConnectionProfileType.NONE;
         }
         else {
            defaultProfileType = DefaultConnectionProfileType.SELECTED_PROFILE;
            // Profile names start at index 2, so any index past the fixed entries is a profile
            // name.
            String name = defaultProfileCombo.getItem(selectionIndex);
            for(int i = 0; i < connectionProfiles.size(); i++) {
               ConnectionProfile connectionProfile = (ConnectionProfile)connectionProfiles.get(i);
               if(connectionProfile.getName().equals(name)) {
                  connectionProfile.setDefaultProfile(true);
               }
               else {
                  connectionProfile.setDefaultProfile(false);
               }
            }
         }
      }
      
   }
   
   /**
    * Asks for confirmation and then removes the selected profiles from the table.
    */
   class DeleteSelectionListener extends SelectionAdapter {

      public void widgetSelected(SelectionEvent e) {

         IStructuredSelection selection = (StructuredSelection)tableViewer.getSelection();

         String message = ""; //$NON-NLS-1$
         // One selected profile gets a message naming it; any other count uses the generic plural
         // message.
         if(selection.size() == 1) {
            ConnectionProfile profile = (ConnectionProfile)selection.getFirstElement();
            message = MessageFormat.format(DO_YOU_WANT_TO_DELETE_1, new String[] { profile.getName() });
         }
         else {
            message = DO_YOU_WANT_TO_DELETE_THE_SELECTED_ENTRIES;
         }

         boolean delete = MessageDialog.openConfirm(getShell(), CONFIRM_DELETE, message);

         if(delete) {
            // After removal nothing is selected, so the button is disabled again. The combo is
            // rebuilt so deleted names disappear. If the default profile was deleted, no flag
            // remains and the combo falls back to None.
            delete(selection.toList());
            deleteButton.setEnabled(false);
            populateDefaultProfileCombo();
         }
      }

      /**
       * Removes each entry through the table's content provider, in selection order.
       */
      private void delete(List entries) {
         ConnectionProfilesTableViewer.TableContentProvider contentProvider = (ConnectionProfilesTableViewer.TableContentProvider) tableViewer.getContentProvider();

         for(int i = 0; i < entries.size(); i++) {
            ConnectionProfile profile = (ConnectionProfile)entries.get(i);
            contentProvider.remove(profile);
         }
      }

   }

   /**
    * Replaces every combo item equal to oldName with newName, in its current position and without
    * re-sorting. Sorted order returns at the next populateDefaultProfileCombo.
    */
   public void nameChanged(String oldName, String newName) {
      String[] profileNames = defaultProfileCombo.getItems();
      for(int i = 0; i < profileNames.length; i++) {
         if(profileNames[i].equals(oldName)) {
            defaultProfileCombo.setItem(i, newName);
         }
      }
   }

}
