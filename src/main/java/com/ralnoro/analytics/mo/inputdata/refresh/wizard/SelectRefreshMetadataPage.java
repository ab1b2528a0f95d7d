/*
 * Lets the user choose, from lists of matching tables, the physical tables and columns used to
 * refresh input data. The required choices are the customer, control, campaign and communication
 * tables and a customer id column. The optional ones are household id, channel, time period, agent
 * and agent id, constraints, contact policy, contact history and communication history.
 * createControl lays out one labelled combo per choice and then initialize fills the combos from
 * MatchingInputDataTables and preselects the names saved in InputData. Selection listeners keep
 * dependent combos consistent, using remembered last-selected names so they react only to real
 * changes. saveDataToModel resets the wizard model and writes back the TableDO and ColumnDO
 * objects whose physical names match the current selections.
 */
package com.ralnoro.analytics.mo.inputdata.refresh.wizard;

import com.ralnoro.analytics.mo.ApplicationResources;
import com.ralnoro.analytics.mo.Messages;
import com.ralnoro.analytics.mo.exceptions.InvalidSessionException;
import com.ralnoro.analytics.mo.help.HelpProperties;
import com.ralnoro.analytics.mo.help.HelpSelectionAdapter;
import com.ralnoro.analytics.mo.inputdata.wizard.ISaveDataToModelWizardPage;
import com.ralnoro.analytics.mo.model.INameable;
import com.ralnoro.analytics.mo.model.inputdata.ColumnDO;
import com.ralnoro.analytics.mo.model.inputdata.IPhysicalNameable;
import com.ralnoro.analytics.mo.model.inputdata.InputData;
import com.ralnoro.analytics.mo.model.inputdata.MatchingInputDataTables;
import com.ralnoro.analytics.mo.model.inputdata.TableDO;
import com.ralnoro.analytics.mo.util.StringUtil;

import java.util.ArrayList;

import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CLabel;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;

/**
 * The page is built with the input data whose saved choices are restored and with the candidate
 * tables offered in the combos. No widgets exist until createControl runs, so the public populate
 * and is...Selected methods depend on it having been called first.
 */
public class SelectRefreshMetadataPage extends WizardPage implements
      ISaveDataToModelWizardPage {

   /**
    * Label texts are taken from Messages, and each one heads one label-and-combo row of the
    * options grid.
    */
   public static final String CONTACT_POLICY_TABLE = Messages.SelectRefreshMetadataPage_CONTACT_POLICY_TABLE_LABEL_txt;
   public static final String CONSTRAINTS_TABLE = Messages.SelectRefreshMetadataPage_CONSTRAINTS_TABLE_LABEL_txt;
   public static final String AGENT_ID_COLUMN = Messages.SelectRefreshMetadataPage_AGENT_ID_COLUMN_LABEL_txt;
   public static final String AGENT_TABLE = Messages.SelectRefreshMetadataPage_AGENT_TABLE_LABEL_txt;
   public static final String TIME_PERIOD_TABLE = Messages.SelectRefreshMetadataPage_TIME_PERIOD_TABLE_LABEL_txt;
   public static final String CHANNEL_TABLE = Messages.SelectRefreshMetadataPage_CHANNEL_TABLE_LABEL_txt;
   public static final String COMMUNICATION_TABLE = Messages.SelectRefreshMetadataPage_COMMUNICATION_TABLE_LABEL_txt;
   public static final String CAMPAIGN_TABLE = Messages.SelectRefreshMetadataPage_CAMPAIGN_TABLE_LABEL_txt;
   public static final String HOUSEHOLD_ID_COLUMN = Messages.SelectRefreshMetadataPage_HOUSEHOLD_ID_COLUMN_LABEL_txt;
   public static final String CUSTOMER_ID_COLUMN = Messages.SelectRefreshMetadataPage_CUSTOMER_ID_COLUMN_LABEL_txt;
   public static final String CONTROL_TABLE = Messages.SelectRefreshMetadataPage_CONTROL_TABLE_LABEL_txt;
   public static final String CUSTOMER_TABLE = Messages.SelectRefreshMetadataPage_CUSTOMER_TABLE_LABEL_txt;
   public static final String CONTACT_HISTORY_TABLE = Messages.SelectRefreshMetadataPage_CONTACT_HISTORY_TABLE_LABEL_txt;
   public static final String COMMUNICATION_HISTORY_TABLE = Messages.SelectRefreshMetadataPage_COMMUNICATION_HISTORY_TABLE_LABEL_txt; 

   public static final String DESCRIPTION = 
      Messages.SelectRefreshMetadataPage_SELECT_TABLE_AND_COLUMN_NAMES_DESCRIPTION_txt;
   public static final String TITLE = 
      Messages.SelectRefreshMetadataPage_SELECT_METADATA_TITLE_txt;
   /**
    * This holds one empty item rather than zero items, so resetting the agent id combo with it
    * leaves a single blank entry.
    */
   private static final String[] EMPTY_STRING_ARRAY = { "" };

   /**
    * This supplies the saved table and column names and the optimization-group flag.
    * saveDataToModel writes into the InputData it fetches from the wizard model after the reset,
    * and reads only isOptimizationGroup from this field.
    */
   private InputData inputData;
   /**
    * This is the source of every candidate table list, and the source of the control table column
    * name values that are filtered out of the customer table columns.
    */
   private MatchingInputDataTables matchingTables;

   // These arrays contain the matching table DOs for each combo and are
   // used to look up the table DO of the selected combo item.
   private ArrayList customerTablesDO;
   private ArrayList controlTablesDO;
   private ArrayList campaignTablesDO;
   private ArrayList communicationTablesDO;
   private ArrayList channelTablesDO;
   private ArrayList timePeriodTablesDO;
   private ArrayList agentTablesDO;
   private ArrayList constraintTablesDO;
   private ArrayList contactPolicyTablesDO;
   private ArrayList contactHistoryTablesDO;
   private ArrayList communicationHistoryTablesDO;

   /**
    * Holds the customer table's columns minus the selected control table's column name values, and
    * for an optimization group also minus the customer id column names. Both id combos are rebuilt
    * from this list whenever the other id selection changes.
    */
   private String[] customerTableColumnNamesNotInControlTable;

   // Track selection changes on customer and/or control table combos.
   private String selectedCustomerTableName = "";  //$NON-NLS-1$
   private String selectedControlTableName = "";   //$NON-NLS-1$
   /**
    * The last agent table name acted on. The agent listener rebuilds the agent id combo only when
    * the current agent table differs from it.
    */
   private String selectedAgentTableName = "";     //$NON-NLS-1$

   // Track selection changes on customer id and/or household id combos.
   private String selectedCustomerIdColumnName = "";     //$NON-NLS-1$
   /**
    * These two names are compared together, so a change to either id combo rebuilds the other one.
    */
   private String selectedHouseholdIdColumnName = "";    //$NON-NLS-1$
           
   private Combo customerTableCombo;
   private Combo controlTableCombo;
   /**
    * For an optimization group this stays null because createOptions shows labels instead. In
    * every shown use it is guarded by isOptimizationGroup, or by an identity test against
    * e.widget, which is never null.
    */
   private Combo customerIdCombo;
   private Combo householdIdCombo;
   private Combo campaignTableCombo;
   private Combo communicationTableCombo;
   private Combo channelTableCombo;
   private Combo timePeriodTableCombo;
   private Combo agentTableCombo;
   private Combo agentIdCombo;
   private Combo constraintsTableCombo;
   private Combo contactPolicyTableCombo;
   private Combo contactHistoryTableCombo;
   private Combo communicationHistoryTableCombo;

   /**
    * Only the page name, title and description are set here. The stored references are read later
    * by createControl and saveDataToModel.
    */
   public SelectRefreshMetadataPage(InputData inputData, 
                                MatchingInputDataTables matchingTables) {
      super("SelectMetadataPage"); //$NON-NLS-1$

      this.setTitle(TITLE);
      this.setDescription(DESCRIPTION);

      this.inputData = inputData;
      this.matchingTables = matchingTables;
   }

   /* (non-Javadoc)
    * @see org.eclipse.jface.dialogs.IDialogPage#createControl(org.eclipse.swt.widgets.Composite)
    */
   public void createControl(Composite parent) {
      // The outer layout has one column and no top or side margin. Its horizontal spacing of 3 is
      // passed on to createOptions, which uses it to compute the indent of the optional rows.
      int numColumns = 1;
      GridLayout layout = new GridLayout(numColumns, false);
      layout.marginTop = 0;
      layout.marginWidth = 0;
      layout.verticalSpacing = 5;
      layout.horizontalSpacing = 3;

      Composite composite = new Composite(parent, SWT.NONE);
      composite.setLayout(layout);
      composite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
      // setControl registers the composite as the page's root control. initialize must follow
      // createOptions because the populate methods call methods on the combo fields that
      // createOptions assigns.
      this.setControl(composite);

      createOptions(composite, layout.horizontalSpacing);

      initialize();
   }

   /**
    * Comboboxes for table and column information
    * @param parent
    * @param horizontalSpacing 
    */
   private void createOptions(Composite parent, int horizontalSpacing) {
      // Two columns give a label followed by its combo on each row. Widgets fill the grid in
      // creation order, so every label must be created directly before its partner widget or the
      // later rows shift.
      int numColumns = 2;
      GridLayout layout = new GridLayout(numColumns, false);
      layout.marginWidth = 15;
      
      // Composite is used for the labels and comboboxes
      Composite composite = new Composite(parent, SWT.NONE);
      composite.setLayout(layout);
      composite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
      
      // The optional tables and column indent is adjusted using the 
      // width of the required image.  The additional 2 pixels allows for the border
      // of the required image.
      Image requiredImage = ApplicationResources.getInstance().getRequiredImage();
      // This width lines up the text of optional labels, which have no image, with the text of
      // required labels beside the image. For example, a 16-pixel image with spacing 3 gives an
      // indent of 16 + 3 + 2 = 21 pixels.
      int indentWidth = requiredImage.getBounds().width + horizontalSpacing + 2;

      // Default combobox listener event.
      ComboSelectionListener listener = new ComboSelectionListener();
      
      // Agent combobox listener.
      AgentComboSelectionListener agentListener = new AgentComboSelectionListener();
    
      // One shared listener instance serves several combos and decides what to do from e.widget.
      // The channel, time period, constraints and contact policy combos get no listener, so their
      // selections matter only when saveDataToModel reads them.
      CLabel label;

      // Customer table 
      label = new CLabel(composite, SWT.NONE);
      label.setImage(ApplicationResources.getInstance().getRequiredImage());
      label.setText(CUSTOMER_TABLE);

      // READ_ONLY limits the text to listed items, so every selection index maps back to an item
      // name that can be looked up among the table DOs.
      customerTableCombo = new Combo(composite, SWT.READ_ONLY);
      customerTableCombo.addSelectionListener(listener);
      customerTableCombo.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));

      // Control table 
      label = new CLabel(composite, SWT.NONE);
      label.setImage(ApplicationResources.getInstance().getRequiredImage());
      label.setText(CONTROL_TABLE);
       
      controlTableCombo = new Combo(composite, SWT.READ_ONLY);
      controlTableCombo.addSelectionListener(listener);
      controlTableCombo.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));

      // Customer Id
      // For an optimization group the customer id column name(s) are
      // shown as labels and cannot be selected.
      if (inputData.isOptimizationGroup()) {
         String[] customerIdColumnNames = null;
         if (inputData.containsMultipartCustomerIdKey()) {
            customerIdColumnNames = inputData.getCustomerIdColumnNames();
         }
         else {
            customerIdColumnNames = new String[1];
            customerIdColumnNames[0] = inputData.getCustomerIdColumnDO().getName();
         }
         
         label = new CLabel(composite, SWT.NONE);
         label.setText(CUSTOMER_ID_COLUMN);
         GridData gridData = new GridData();
         gridData.horizontalIndent = indentWidth;
         label.setLayoutData(gridData);
         
         label = new CLabel(composite, SWT.NONE);
         // The first name sits beside the CUSTOMER_ID_COLUMN label. The loop below gives each
         // further name an indented blank label in the first column so the two-column pairing
         // holds. For example, three key columns produce three rows.
         label.setText(customerIdColumnNames[0]);
         label.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));
         
         for (int i = 1; i < customerIdColumnNames.length; i++) {
            label = new CLabel(composite, SWT.NONE);
            label.setText(""); //$NON-NLS-1$
            gridData = new GridData();
            gridData.horizontalIndent = indentWidth;
            label.setLayoutData(gridData);
            
            label = new CLabel(composite, SWT.NONE);
            label.setText(customerIdColumnNames[i]);
            label.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));
            
         }
      }
      else {
         // Customer Id column combobox
         label = new CLabel(composite, SWT.NONE);
         label.setImage(ApplicationResources.getInstance().getRequiredImage());
         label.setText(CUSTOMER_ID_COLUMN);
         
         // The combo starts disabled because its items come from the chosen customer and control
         // tables. setCustomerAndHouseholdIdColumnsEnabledStatus enables it once both tables are
         // selected.
         customerIdCombo = new Combo(composite, SWT.READ_ONLY);
         customerIdCombo.setEnabled(false);
         customerIdCombo.addSelectionListener(listener);
         customerIdCombo.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));
      }
      
      // Household Id column combobox
      label = new CLabel(composite, SWT.NONE);
      label.setText(HOUSEHOLD_ID_COLUMN);
      GridData gridData = new GridData();
      gridData.horizontalIndent = indentWidth;
      label.setLayoutData(gridData);

      // The household id is optional, so its label is indented rather than marked with the
      // required image. Like the customer id combo, it starts disabled until both tables are
      // chosen.
      householdIdCombo = new Combo(composite, SWT.READ_ONLY);
      householdIdCombo.setEnabled(false);
      householdIdCombo.addSelectionListener(listener);
      householdIdCombo.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));

      // Campaign table 
      label = new CLabel(composite, SWT.NONE);
      label.setImage(ApplicationResources.getInstance().getRequiredImage());
      label.setText(CAMPAIGN_TABLE);

      campaignTableCombo = new Combo(composite, SWT.READ_ONLY);
      campaignTableCombo.addSelectionListener(listener);
      campaignTableCombo.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));

      // Communication table 
      label = new CLabel(composite, SWT.NONE);
      label.setImage(ApplicationResources.getInstance().getRequiredImage());
      label.setText(COMMUNICATION_TABLE);
      
      communicationTableCombo = new Combo(composite, SWT.READ_ONLY);
      communicationTableCombo.addSelectionListener(listener);
      communicationTableCombo.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));

      // Channel table
      label = new CLabel(composite, SWT.NONE);
      label.setText(CHANNEL_TABLE);
      gridData = new GridData();
      gridData.horizontalIndent = indentWidth;
      label.setLayoutData(gridData);

      // No listener is attached, so choosing a channel table changes no other combo.
      channelTableCombo = new Combo(composite, SWT.READ_ONLY);
      channelTableCombo.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));

      // Time period table 
      label = new CLabel(composite, SWT.NONE);
      label.setText(TIME_PERIOD_TABLE);
      gridData = new GridData();
      gridData.horizontalIndent = indentWidth;
      label.setLayoutData(gridData);

      timePeriodTableCombo = new Combo(composite, SWT.READ_ONLY);
      timePeriodTableCombo.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));

      // Agent table
      label = new CLabel(composite, SWT.NONE);
      label.setText(AGENT_TABLE);
      gridData = new GridData();
      gridData.horizontalIndent = indentWidth;
      label.setLayoutData(gridData);

      // The agent table uses its own listener, because the agent id combo's items depend on which
      // agent table is chosen.
      agentTableCombo = new Combo(composite, SWT.READ_ONLY);
      agentTableCombo.addSelectionListener(agentListener);
      agentTableCombo.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));

      // Agent id column
      label = new CLabel(composite, SWT.NONE);
      label.setText(AGENT_ID_COLUMN);
      gridData = new GridData();
      gridData.horizontalIndent = indentWidth;
      label.setLayoutData(gridData);
      
      // The agent id combo shares the agent listener so that choosing an id can clear the page
      // error message. That listener rebuilds items only for events coming from the table combo.
      agentIdCombo = new Combo(composite, SWT.READ_ONLY);
      agentIdCombo.setEnabled(false);
      agentIdCombo.addSelectionListener(agentListener);
      agentIdCombo.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));

      // Constraint table
      label = new CLabel(composite, SWT.NONE);
      label.setText(CONSTRAINTS_TABLE);
      gridData = new GridData();
      gridData.horizontalIndent = indentWidth;
      label.setLayoutData(gridData);

      constraintsTableCombo = new Combo(composite, SWT.READ_ONLY);
      constraintsTableCombo.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));

      // Contact policy table 
      label = new CLabel(composite, SWT.NONE);
      label.setText(CONTACT_POLICY_TABLE);
      gridData = new GridData();
      gridData.horizontalIndent = indentWidth;
      label.setLayoutData(gridData);

      contactPolicyTableCombo = new Combo(composite, SWT.READ_ONLY);
      contactPolicyTableCombo.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));
      
      // Contact history table 
      label = new CLabel(composite, SWT.NONE);
      label.setText(CONTACT_HISTORY_TABLE);
      gridData = new GridData();
      gridData.horizontalIndent = indentWidth;
      label.setLayoutData(gridData);

      // Both history combos use the shared listener, which keeps their choices and the
      // communication table's choice mutually exclusive.
      contactHistoryTableCombo = new Combo(composite, SWT.READ_ONLY);
      contactHistoryTableCombo.addSelectionListener(listener);
      contactHistoryTableCombo.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));
      
      // Communication history table 
      label = new CLabel(composite, SWT.NONE);
      label.setText(COMMUNICATION_HISTORY_TABLE);
      gridData = new GridData();
      gridData.horizontalIndent = indentWidth;
      label.setLayoutData(gridData);

      communicationHistoryTableCombo = new Combo(composite, SWT.READ_ONLY);
      communicationHistoryTableCombo.addSelectionListener(listener);
      communicationHistoryTableCombo.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));
      
   }

   /**
    * @return True if the agent table combo is selected.
    */
   public boolean isAgentTableSelected() {
      // A selection of the leading blank item counts as not selected, because isComboItemSelected
      // also requires non-empty text.
      return isComboItemSelected(this.agentTableCombo);
   }
   
   /**
    * @return True if the agent id combo is selected.
    */
   public boolean isAgentIdColumnSelected() {
      return isComboItemSelected(this.agentIdCombo);
   }
   
   /**
    * @return True if the time period table combo is selected.
    */
   public boolean isTimePeriodTableSelected() {
      // Returns false when the blank item is chosen, when nothing is chosen, and when the combo
      // was disabled and emptied for lack of candidate tables.
      return isComboItemSelected(this.timePeriodTableCombo);
   }
   
   /**
    * @return True if the contact history table combo is selected.
    */
   public boolean isContactHistoryTableSelected() {
      return isComboItemSelected(this.contactHistoryTableCombo);
   }
   
   /**
    * @return True if the communication history table combo is selected.
    */
   public boolean isCommunicationHistoryTableSelected() {
      return isComboItemSelected(this.communicationHistoryTableCombo);
   }
   
   /**
    * The customer/control branch and the id branch run only when a remembered name differs from
    * the current one. The three communication combos are processed on every selection. Completion
    * is recalculated after whichever branch ran, or after none. If InvalidSessionException is
    * thrown, the stack trace is printed and the completion update is skipped.
    */
   class ComboSelectionListener extends SelectionAdapter {
      /* (non-Javadoc)
       * @see org.eclipse.swt.events.SelectionAdapter#widgetSelected(org.eclipse.swt.events.SelectionEvent)
       */
      public void widgetSelected(SelectionEvent e) {
         try {
            if (((e.widget == customerTableCombo) || (e.widget == controlTableCombo))
                 && isCustomerAndControlTableSelectionModified()) {
               customerAndOrControlTableSelectionIsModified();
            }
            else if (((e.widget == customerIdCombo) || (e.widget == householdIdCombo))
                     && isCustomerOrHouseholdIdColumnSelectionModified()) {
               if (e.widget == customerIdCombo) {
                  // The new customer id is recorded first. The household list is then rebuilt
                  // without it, keeping the current household selection if that column is still
                  // listed. For example, with columns A, B, C and customer id A, the household
                  // items become the blank, then B and C.
                  selectedCustomerIdColumnName = customerIdCombo.getItem(customerIdCombo.getSelectionIndex());
                  populateComboWithoutItem(householdIdCombo,
                                           customerTableColumnNamesNotInControlTable,
                                           selectedCustomerIdColumnName,
                                           selectedHouseholdIdColumnName);
                  // The blank goes back at the top after the rebuild so that the optional
                  // household id can still be cleared.
                  householdIdCombo.add("", 0);
               }
               else if (e.widget == householdIdCombo) {
                  // A household change rebuilds the customer id list without the household column,
                  // so the same column cannot fill both roles. No blank is added there because the
                  // customer id is required. For an optimization group there is no customer id
                  // combo to rebuild.
                  selectedHouseholdIdColumnName = householdIdCombo.getItem(householdIdCombo.getSelectionIndex());
                  if (!inputData.isOptimizationGroup()) {
                     populateComboWithoutItem(customerIdCombo,
                                              customerTableColumnNamesNotInControlTable,
                                              selectedHouseholdIdColumnName,
                                              selectedCustomerIdColumnName);
                  }
               }
                  
            }
            else if (e.widget == communicationTableCombo) {
               processCommunicationTableSelectionChanged();
            }
            else if (e.widget == contactHistoryTableCombo) {
               processContactHistoryTableSelectionChanged();
            }
            else if (e.widget == communicationHistoryTableCombo) {
               processCommunicationHistoryTableSelectionChanged();
            }
            // Completion is updated after any combo is rebuilt.
            setPageComplete(isPageComplete());
         }
         catch (InvalidSessionException e1) {
            e1.printStackTrace();
         }
      }
   }
   
   /**
    * Update the contact history and communication history combos.
    */
   private void processCommunicationTableSelectionChanged() {      
      // The contact history combo is rebuilt first, without the communication table and the
      // selected communication history table. Its resulting selection is then read to rebuild the
      // communication history combo, without the communication table and that contact history
      // table. This method reads the selected item directly, so it needs a communication
      // selection. Both callers provide one.
      String[] removeItems;
      
      String selectedCommunicationTableName = 
         communicationTableCombo.getItem(communicationTableCombo.getSelectionIndex());
      
      // communication table item cannot be in the contact or communication history 
      // combos. 
      String selectedCommunicationHistoryTableName = getSelectedCommunicationHistoryTableName();      
      // An empty name means that nothing is chosen or that the blank item is chosen, so only the
      // communication table name is excluded. For example, with communication T1 and communication
      // history T3 out of T1, T2, T3, the contact history items become the blank and T2.
      if (!StringUtil.isEmpty(selectedCommunicationHistoryTableName)) {
         removeItems = new String[]{selectedCommunicationTableName, selectedCommunicationHistoryTableName};
      }
      else {
         removeItems = new String[]{selectedCommunicationTableName};
      }
      removeItemsFromContactHistoryTableCombo(removeItems);
      
      String selectedContactHistoryTableName = getSelectedContactHistoryTableName();
      if (!StringUtil.isEmpty(selectedContactHistoryTableName)) {
         removeItems = new String[]{selectedCommunicationTableName, selectedContactHistoryTableName};
      }
      else {
         removeItems = new String[]{selectedCommunicationTableName};
      }
      removeItemsFromCommunicationHistoryTableCombo(removeItems);
   }
   
   /**
    * Update the communication table and communication history combos.
    */
   private void processContactHistoryTableSelectionChanged() {
      // A new contact history choice is removed from the communication table combo and the
      // communication history combo. The communication table combo is rebuilt first, and its
      // surviving selection is then excluded from communication history as well.
      String[] removeItems;
      
      String selectedContactHistoryTableName = 
         contactHistoryTableCombo.getItem(contactHistoryTableCombo.getSelectionIndex());

      // The contact history table item cannot be in the communication or communication history 
      // combos.
      String selectedCommunicationHistoryTableName = 
         getSelectedCommunicationHistoryTableName();      
      if (!StringUtil.isEmpty(selectedCommunicationHistoryTableName)) {
         removeItems = new String[]{selectedContactHistoryTableName, selectedCommunicationHistoryTableName};
      }
      else {
         removeItems = new String[]{selectedContactHistoryTableName};
      }
      // The communication table combo is rebuilt without a blank item because a communication
      // table is required.
      removeItemsFromCommunicationTableCombo(removeItems);
      
      String selectedCommunicationTableName = getSelectedCommunicationTableName();
      if (!StringUtil.isEmpty(selectedCommunicationTableName)) {
         removeItems = new String[]{selectedContactHistoryTableName, selectedCommunicationTableName};
      }
      else {
         removeItems = new String[]{selectedContactHistoryTableName};
      }
      removeItemsFromCommunicationHistoryTableCombo(removeItems);      
   }
   
   /**
    * Update the communication table and contact history combos.
    */
   private void processCommunicationHistoryTableSelectionChanged() {      
      // A new communication history choice is removed from the communication table combo and the
      // contact history combo. The communication table combo is rebuilt first, so its possibly
      // unchanged selection is the one excluded from contact history.
      String[] removeItems;      
 
      String selectedCommunicationHistoryTableName = 
         communicationHistoryTableCombo.getItem(communicationHistoryTableCombo.getSelectionIndex());
      
      // The communication history table item cannot be in the communication or contact history 
      // combos.
      String selectedContactHistoryTableName = getSelectedContactHistoryTableName();      
      if (!StringUtil.isEmpty(selectedContactHistoryTableName)) {
         removeItems = new String[]{selectedCommunicationHistoryTableName, selectedContactHistoryTableName};
      }
      else {
         removeItems = new String[]{selectedCommunicationHistoryTableName};
      }
      removeItemsFromCommunicationTableCombo(removeItems);
      
      String selectedCommunicationTableName = getSelectedCommunicationTableName();
      if (!StringUtil.isEmpty(selectedCommunicationTableName)) {
         removeItems = new String[]{selectedCommunicationHistoryTableName, selectedCommunicationTableName};
      }
      else {
         removeItems = new String[]{selectedCommunicationHistoryTableName};
      }
      removeItemsFromContactHistoryTableCombo(removeItems);
   }
   
   /**
    * @param items table names to leave out of the communication table combo.
    */
   private void removeItemsFromCommunicationTableCombo(String[] items) {
      String[] tableNames;
      // The current selection is read before the rebuild so populateComboWithoutItems can reselect
      // it if it is not among the removed names. An empty candidate list gives null names, and the
      // combo is then left untouched.
      String selectedCommunicationTableName = getSelectedCommunicationTableName();
      tableNames = getTableNames(communicationTablesDO);
      if (tableNames != null) {
         populateComboWithoutItems(communicationTableCombo, tableNames, items, selectedCommunicationTableName);
      }
   }
   
   /**
    * @param items table names to leave out of the contact history table combo.
    */
   private void removeItemsFromContactHistoryTableCombo(String[] items) {
      String[] tableNames;
      
      // The selection is captured before the rebuild. Afterwards the blank is inserted at index 0
      // because the contact history table is optional.
      String selectedContactHistoryTableName = getSelectedContactHistoryTableName();
      tableNames = getTableNames(contactHistoryTablesDO);
      if (tableNames != null) {
         populateComboWithoutItems(contactHistoryTableCombo, tableNames, items, selectedContactHistoryTableName);
         contactHistoryTableCombo.add("", 0);
      }
   }
   
   /**
    * @param items table names to leave out of the communication history table combo.
    */
   private void removeItemsFromCommunicationHistoryTableCombo(String[] items) {
      String[] tableNames;
      
      // The selection is captured before the rebuild so it survives unless it is one of the
      // removed names. The blank is then re-added at the top because this table is optional.
      String selectedCommunicationHistoryTableName = getSelectedCommunicationHistoryTableName();
      tableNames = getTableNames(communicationHistoryTablesDO);
      if (tableNames != null) {
         populateComboWithoutItems(communicationHistoryTableCombo, tableNames, items, selectedCommunicationHistoryTableName);
         communicationHistoryTableCombo.add("", 0);
      }
   }
   
   /**
    * @return the selected communication table name or an empty string.
    */
   private String getSelectedCommunicationTableName() {
      // Index -1 means that nothing is selected. The result can also be empty when the blank item
      // is the selection, and callers treat both cases the same through StringUtil.isEmpty.
      String selectedCommunicationTableName =  
         (communicationTableCombo.getSelectionIndex() != -1) ?
            communicationTableCombo.getItem(communicationTableCombo.getSelectionIndex()) : "";
      return selectedCommunicationTableName;
   }
   
   /**
    * @return the selected contact history table name or an empty string.
    */
   private String getSelectedContactHistoryTableName() {
      String selectedContactHistoryTableName =  
         (contactHistoryTableCombo.getSelectionIndex() != -1) ?
            contactHistoryTableCombo.getItem(contactHistoryTableCombo.getSelectionIndex()) : "";
      return selectedContactHistoryTableName;
   }
   
   /**
    * @return the selected communication history table name or an empty string.
    */
   private String getSelectedCommunicationHistoryTableName() {
      String selectedCommunicationHistoryTableName =  
         (communicationHistoryTableCombo.getSelectionIndex() != -1) ?
               communicationHistoryTableCombo.getItem(communicationHistoryTableCombo.getSelectionIndex()) : "";
      return selectedCommunicationHistoryTableName;
   }
   
   /**
    * This method set the combo items to the values in the items but removes the removeItem.
    * 
    * @param combo
    * @param items
    * @param removeItem
    * @param currentSelection 
    */
   private void populateComboWithoutItem(Combo combo,
                                         String[] items,
                                         String removeItem,
                                         String currentSelection) {
      // The method keeps the order of items, drops each item equal to removeItem, and records
      // where currentSelection lands in the shortened list. setItems replaces all items, so that
      // position is reselected explicitly. For example, items A, B, C with B removed and C current
      // give A, C with index 1 selected. If currentSelection is removed or absent, the combo is
      // left with no selection.
      ArrayList newItems = new ArrayList();
      int selectedIndex = -1;
      
      // Consider the currentSelection if found in items but not the removeItem.
      for (int i = 0; i < items.length; i++) {
         if (!items[i].equals(removeItem)) {
            newItems.add(items[i]);           
            if (currentSelection.equals(items[i])) {
               selectedIndex = newItems.size()-1;
            }
         }
      }
      String[] newItemsArray = (String[])newItems.toArray(new String[newItems.size()]);
      combo.setItems(newItemsArray);
      if (selectedIndex != -1) {
         combo.select(selectedIndex);
      }
   }
   
   /**
    * This method set the combo items to the values in the items but removes the removeItems.
    * 
    * @param combo
    * @param items
    * @param removeItems
    * @param currentSelection 
    */
   private void populateComboWithoutItems(Combo combo, String[] items, String[] removeItems, String currentSelection) {
      // This works like populateComboWithoutItem but drops any item equal to one of removeItems,
      // comparing each item against the whole removal array. currentSelection must not be null. An
      // empty string is safe only if no item is empty, since a matching empty item would be
      // selected.
      ArrayList newItems = new ArrayList();
      
      int selectedIndex = -1;

      // Consider the currentSelection if found in items but not the removeItems.
      for (int i = 0; i < items.length; i++) {
         boolean removeItem = false;
         for (int j = 0; j < removeItems.length; j++) {
            if (items[i].equals(removeItems[j])) {
               removeItem = true;
               break;
            }
         }
         if (!removeItem) {
            newItems.add(items[i]);           
            if (currentSelection.equals(items[i])) {
               selectedIndex = newItems.size()-1;
            }
         }
      }
      String[] newItemsArray = (String[])newItems.toArray(new String[newItems.size()]);
      combo.setItems(newItemsArray);
      if (selectedIndex != -1) {
         combo.select(selectedIndex);
      }
   }
   
   /**
    * Customer and/or Control table selection is changed.
    * Customer column(s) in control table need to be removed (customer table and/or control table).
    * 
    * @throws InvalidSessionException
    */
   private void customerAndOrControlTableSelectionIsModified() throws InvalidSessionException {
      // Update last selection.
      selectedCustomerTableName = getSelectedComboValue(customerTableCombo);
      selectedControlTableName = getSelectedComboValue(controlTableCombo);
      
      if (isCustomerAndControlTableItemsSelected()) {
         setCustomerAndHouseholdIdColumnsEnabledStatus(true);         
         
         // Update the customer id and household id combos.
         String[] customerTableColumnNames = getCustomerTableColumnNames();
         String[] controlTableColumnNames = getControlTableColumnNameValues();
         // For example, customer columns ID, AGE, GRP with control values GRP give ID, AGE. The
         // new list becomes the source for both id combos.
         customerTableColumnNamesNotInControlTable = removeFilterItems(customerTableColumnNames, controlTableColumnNames);      

         
         // The current id values are read before setItems, which replaces all items and drops the
         // selection. They are reselected below only if they are still among the new columns.
         String customerId = !inputData.isOptimizationGroup() ? getSelectedComboValue(customerIdCombo) : "";
         String householdId = getSelectedComboValue(householdIdCombo);  
         
         if (!inputData.isOptimizationGroup()) {
            customerIdCombo.setItems(customerTableColumnNamesNotInControlTable);
         }
         
         householdIdCombo.setItems(customerTableColumnNamesNotInControlTable);
         householdIdCombo.add("", 0);
         
         if (!inputData.isOptimizationGroup()) {
            setSelectedComboValue(customerIdCombo, customerId);
         }
         // An empty or vanished household value leaves the combo unselected, because
         // setSelectedComboValue ignores empty values and names it cannot find.
         setSelectedComboValue(householdIdCombo, householdId);
               
         this.setPageComplete(isPageComplete());
      }
   }
   
   /**
    * Return the combo selected item value unless nothing is selected and
    * then and empty string is returned. 
    * 
    * @param combo
    * @return
    */
   private String getSelectedComboValue(Combo combo) {
      // Returns an empty string instead of reading index -1 when nothing is selected.
      String value = "";
      int selectedIndex = combo.getSelectionIndex();
      if (selectedIndex != -1) {
         value = combo.getItem(selectedIndex);
      }
      return value;
   }
   
   /**
    * Returns the index of the first item that equals the value exactly, or -1 when none does.
    */
   private int getComboValueIndex(Combo combo, String value) {
     int index = -1;
     for (int i = 0; i < combo.getItemCount(); i++) {
        String temp = combo.getItem(i);
        if (temp.equals(value)) {
           index = i;
           break;
        }
     }
     return index;
   }
   
   /**
    * An empty value is ignored, so it never selects the blank item. An unknown value keeps the
    * existing selection.
    */
   private void setSelectedComboValue(Combo combo, String value) {
      int index = -1;
      if (StringUtil.isEmpty(value)) {
         return;
      }
      else {
         index = getComboValueIndex(combo, value);
         if (index != -1) {
            combo.select(index);
         }
      }
   }
   
   /**
    * This is used while the page is being filled, and it reads the selected items directly. Both
    * callers check isCustomerAndControlTableItemsSelected first, because an index of -1 would be
    * invalid here. The saved household id is excluded from the customer id list, and the customer
    * id names are excluded from the household list.
    */
   private void initCustomerAndHouseholdId() throws InvalidSessionException{
      // Update last selection.
      selectedCustomerTableName = customerTableCombo.getItem(customerTableCombo.getSelectionIndex());
      selectedControlTableName = controlTableCombo.getItem(controlTableCombo.getSelectionIndex());
            
      if (isCustomerAndControlTableItemsSelected()) {
         setCustomerAndHouseholdIdColumnsEnabledStatus(true);
         
         // Get the customer and control table column names and remove the
         // control table columns from the customer table column names.
         String[] customerTableColumnNames = getCustomerTableColumnNames();
         String[] controlTableColumnNames = getControlTableColumnNameValues();
         customerTableColumnNamesNotInControlTable = removeFilterItems(customerTableColumnNames, controlTableColumnNames);      
         
         // Only update the customer Id combo if this is not an optimization group.
         if (!this.inputData.isOptimizationGroup()) {
            customerIdCombo.setItems(customerTableColumnNamesNotInControlTable);
      
            // The customer id column can not be the household id column.  
            if (inputData.getHouseholdIdColumnDO() != null) {
               // The household column saved in the model is removed by name, so it is not offered
               // as a customer id.
               customerIdCombo.remove(inputData.getHouseholdIdColumnDO().getName());            
            }
         }
         else if (inputData.containsMultipartCustomerIdKey()){
            
            // The customer id columns and 'mo_single_key_cust_id' can not be household id values
            int numberCustomerIdColumns = inputData.getCustomerIdColumnNames().length;
            // Each multipart key column, plus the literal mo_single_key_cust_id column name, is
            // filtered out of the household choices. For example, key columns K1 and K2 give a
            // three-element filter of K1, K2 and mo_single_key_cust_id.
            String[] filterItems = new String[numberCustomerIdColumns+1];
            System.arraycopy(inputData.getCustomerIdColumnNames(), 0, filterItems, 0, numberCustomerIdColumns);
            filterItems[numberCustomerIdColumns] = "mo_single_key_cust_id";       
            customerTableColumnNamesNotInControlTable = removeFilterItems(customerTableColumnNamesNotInControlTable, filterItems);
         }
         else {
            String[] filterItems = new String[1];
            filterItems[0] = inputData.getCustomerIdColumnDO().getName();
            customerTableColumnNamesNotInControlTable = removeFilterItems(customerTableColumnNamesNotInControlTable, filterItems);
         }
         // The blank at index 0 lets the optional household id stay unset.
         householdIdCombo.setItems(customerTableColumnNamesNotInControlTable);
         householdIdCombo.add("", 0);
         
         // The household id column can not be the customer id column
         // - or -
         // the customer id can not be a household id.
         if (!inputData.isOptimizationGroup() && inputData.getCustomerIdColumnDO() != null) {
            // In the normal case the saved customer id column is removed from the household
            // choices by name, after the blank has been added.
            householdIdCombo.remove(inputData.getCustomerIdColumnDO().getName());
         }
      }      
   }
   
   private String[] getCustomerTableColumnNames() {
      // This needs a selected customer table. The table DO is found by physical name in
      // customerTablesDO, and a table without columns yields a single empty name.
      String[] columnNames;
      // Get customer table columns
      String customerTableName = customerTableCombo.getItem(customerTableCombo.getSelectionIndex()); 
      TableDO customerTableDO = getTableWithName(customerTablesDO, customerTableName);
      columnNames = getColumnNames(customerTableDO.getColumns());
      return columnNames;
   }
   
   private String[] getControlTableColumnNameValues() {
      // The control table's values come from matchingTables, keyed by the selected control table
      // name, rather than from the TableDO's own columns. saveDataToModel also stores these
      // values, so a control table must be selected when it runs.
      String[] columnNames;
      
      // Get control table column name values
      int selectionIndex = controlTableCombo.getSelectionIndex();
      String controlTableName =
            controlTableCombo.getItem(selectionIndex); 
      columnNames = matchingTables.getControlTableColumnNameValues(controlTableName);
      return columnNames;
   }
   
   /**
    * @param items array of combo items to update.
    * @param filterItems filter values to remove.
    * @return
    */
   private String[] removeFilterItems(String[] items, String[] filterItems) {
      // The order of items is kept, and any item equal to a filter value is dropped. For example,
      // A, B, C, D filtered by B and D gives A and C. An empty filter returns a copy of all items.
      ArrayList values = new ArrayList();
      for (int i=0; i < items.length; i++) {
         boolean found = false;
         for(int j=0; j < filterItems.length; j++) {
            if (items[i].equals(filterItems[j])) {
               found = true;
               break;
            }
         }
         if (!found) {
            values.add(items[i]);
         }
      }
      return (String[])values.toArray(new String[values.size()]);
   }

   /**
    * The error message is cleared when the agent table and agent id are both chosen or both left
    * unset. The agent id list is rebuilt only when the agent table itself changes. This listener
    * does not recalculate page completion.
    */
   class AgentComboSelectionListener extends SelectionAdapter {
      /* (non-Javadoc)
       * @see org.eclipse.swt.events.SelectionAdapter#widgetSelected(org.eclipse.swt.events.SelectionEvent)
       */
      public void widgetSelected(SelectionEvent e) {         
         // Clear the error message if the agent selection is complete.
         if (isAgentInformationComplete()) {
            setErrorMessage(null);
         }

         // Only update agent Id combo if the table selection changes.
         if ((e.widget == agentTableCombo) && isAgentTableSelectionModified()) {
            selectedAgentTableName = agentTableCombo.getItem(agentTableCombo.getSelectionIndex());

            // Index 0 is the blank that populateOptionalTableCombos inserts, so choosing it means
            // no agent table. The id combo then holds a single blank and is disabled.
            if (agentTableCombo.getSelectionIndex() == 0) {
               agentIdCombo.setItems(EMPTY_STRING_ARRAY);
               agentIdCombo.setEnabled(false);
            }
            else {
               String agentTableName = agentTableCombo.getItem(agentTableCombo.getSelectionIndex());
               TableDO agentTable = getTableWithName(agentTablesDO, agentTableName);
               agentIdCombo.setItems(getColumnNames(agentTable.getColumns()));
               // A table with exactly one column has it selected automatically. A table with no
               // columns also gives one item, the blank from getColumnNames, and
               // isComboItemSelected still reports it as not selected.
               if (agentIdCombo.getItemCount() == 1) {
                  agentIdCombo.select(0);
               }
               agentIdCombo.setEnabled(true);
            }
         }
      }
   }

   /**
    * Get the matching TableDO in the tablesDO array for the given table name.
    * 
    * @param tablesDO The array of TableDOs to search.
    * @param tableName The name of the table to match in the array of tablesDO.
    * @return TableDO with the matching tableName in tableDOs array.
    */
   private TableDO getTableWithName(ArrayList tablesDO, String tableName) {
      // The comparison uses physical names, the same names that getTableNames puts into the
      // combos. The first match is returned, or null when no table matches.
      TableDO tableDO = null;
      for (int i = 0; i < tablesDO.size(); i++) {
         TableDO tempTableDO = (TableDO) tablesDO.get(i);
         if (tempTableDO.getPhysicalName().equals(tableName)) {
            tableDO = tempTableDO;
            break;
         }
      }

      return tableDO;
   }

   /**
    * This is true when the agent table and agent id are both chosen or both unchosen, with blank
    * items counting as unchosen. For example, a table chosen without an id gives false.
    */
   public boolean isAgentInformationComplete() {
      boolean complete =
            (isComboItemSelected(this.agentTableCombo) && isComboItemSelected(this.agentIdCombo)) ||
            (!isComboItemSelected(this.agentTableCombo) && !isComboItemSelected(this.agentIdCombo));
      return complete;
   }

   /**
    * This overrides the WizardPage check. It requires the customer table, control table, campaign
    * table, communication table and, outside optimization groups, the customer id. The household
    * id, the optional tables and agent completeness are not considered.
    */
   public boolean isPageComplete() {
      boolean complete =
            (isComboItemSelected(this.customerTableCombo) &&
                  isComboItemSelected(this.controlTableCombo) && 
                  (inputData.isOptimizationGroup() || isComboItemSelected(this.customerIdCombo)) &&
                  isComboItemSelected(this.campaignTableCombo) &&
                  isComboItemSelected(this.communicationTableCombo));
            return complete;
   }
   
   /**
    * Both no selection and a selected empty item count as unselected, so the blank item added to
    * optional combos means none.
    */
   private boolean isComboItemSelected(Combo combo) {
      int selectionIndex = combo.getSelectionIndex();
      boolean selected = (selectionIndex != -1) && !StringUtil.isEmpty(combo.getItem(selectionIndex));
      return selected;
   }

   /**
    * The order matters. The required and optional lists must be filled before
    * initializeComboValues can reselect saved names and look up the agent table. If
    * InvalidSessionException is thrown, the later steps are skipped and only the stack trace is
    * printed.
    */
   private void initialize() {
      try {
         populateRequiredTableCombos(this.matchingTables);
         populateOptionalTableCombos(this.matchingTables);

         initializeComboValues();
      }
      catch (InvalidSessionException e) {
         e.printStackTrace();
      }
   }

   /**
    * @param matchingTables
    * @throws InvalidSessionException 
    */
   public void populateRequiredTableCombos(MatchingInputDataTables matchingTables) throws InvalidSessionException{
      // Get customer table
      customerTablesDO = matchingTables.getCustomerTables();
      // For each required kind, the DO list is kept for later name lookups. When there is exactly
      // one candidate it is selected, and otherwise nothing is selected. An empty list leaves the
      // combo's items as they were. The parameter hides the field of the same name.
      String[] tableNames = getTableNames(customerTablesDO);
      if (tableNames != null && tableNames.length > 0) {
         customerTableCombo.setItems(tableNames);
         if (customerTableCombo.getItemCount() == 1) {
            customerTableCombo.select(0);
         }
         else {
            customerTableCombo.deselectAll();
         }
      }
      
      // Get control tables
      controlTablesDO = matchingTables.getControlTables();
      tableNames = getTableNames(controlTablesDO);
      if (tableNames != null && tableNames.length > 0) {
         controlTableCombo.setItems(tableNames);
         if (controlTableCombo.getItemCount() == 1) {
            controlTableCombo.select(0);
         }
         else {
            controlTableCombo.deselectAll();
         }
      }
      // If both tables were selected automatically, the id lists are built now. Otherwise the id
      // combos stay disabled until the user chooses both tables.
      if (isCustomerAndControlTableItemsSelected()) {
         // Update the customer id and household id combos.
         initCustomerAndHouseholdId();
      }
      else {
         setCustomerAndHouseholdIdColumnsEnabledStatus(false);
      }
      
      // Customer id will be set based on table selections
      if (!this.inputData.isOptimizationGroup()) {
         // The id combos are deselected so that only initializeComboValues or the user sets them.
         // Then they are re-enabled if both tables are chosen.
         customerIdCombo.deselectAll();
      }
      householdIdCombo.deselectAll();
      if (isCustomerAndControlTableItemsSelected()) {
         setCustomerAndHouseholdIdColumnsEnabledStatus(true);
      }
      
      // Get campaign tables
      campaignTablesDO = matchingTables.getCampaignTables();
      // The campaign and communication tables follow the same rule of selecting the sole candidate
      // and otherwise leaving the combo unselected.
      tableNames = getTableNames(campaignTablesDO);
      if (tableNames != null && tableNames.length > 0) {
         campaignTableCombo.setItems(tableNames);
         if (campaignTableCombo.getItemCount() == 1) {
            campaignTableCombo.select(0);
         }
         else {
            campaignTableCombo.deselectAll();
         }
      }
      
      // Get communication tables
      communicationTablesDO = matchingTables.getCommunicationTables();
      tableNames = getTableNames(communicationTablesDO);
      if (tableNames != null && tableNames.length > 0) {
         communicationTableCombo.setItems(tableNames);
         if (communicationTableCombo.getItemCount() == 1) {
            communicationTableCombo.select(0);
         }
         else {
            communicationTableCombo.deselectAll();
         }
      }
   }

   public void populateOptionalTableCombos(MatchingInputDataTables matchingTables) {
      // Each optional kind follows one pattern. An empty candidate list clears and disables the
      // combo. Otherwise the combo is enabled and filled, and a blank is put at index 0 so none
      // can be chosen. Every optional combo ends unselected, ready for initializeComboValues.
      String[] tableNames;

      // Get channel tables
      channelTablesDO = matchingTables.getChannelTables();
      if (channelTablesDO.size() == 0) {
         channelTableCombo.removeAll();
         channelTableCombo.setEnabled(false);
      }
      else {
         channelTableCombo.setEnabled(true);
         tableNames = getTableNames(channelTablesDO);
         if (tableNames != null && tableNames.length > 0) {
            channelTableCombo.setItems(tableNames);
         }
         channelTableCombo.add("", 0);
      }
      channelTableCombo.deselectAll();

      // Get time period tables
      timePeriodTablesDO = matchingTables.getTimePeriodTables();
      if (timePeriodTablesDO.size() == 0) {
         timePeriodTableCombo.removeAll();
         timePeriodTableCombo.setEnabled(false);
      }
      else {
         timePeriodTableCombo.setEnabled(true);
         tableNames = getTableNames(timePeriodTablesDO);
         if (tableNames != null && tableNames.length > 0) {
            timePeriodTableCombo.setItems(tableNames);
         }
         timePeriodTableCombo.add("", 0);
      }
      timePeriodTableCombo.deselectAll();

      // Get agent tables
      agentTablesDO = matchingTables.getAgentTables();
      if (agentTablesDO.size() == 0) {
         agentTableCombo.removeAll();
         agentTableCombo.setEnabled(false);
         agentIdCombo.removeAll();
         agentIdCombo.setEnabled(false);
      }
      else {
         agentTableCombo.setEnabled(true);
         tableNames = getTableNames(agentTablesDO);
         if (tableNames != null && tableNames.length > 0) {
            agentTableCombo.setItems(tableNames);
         }
         agentTableCombo.add("", 0);
      }
      agentTableCombo.deselectAll();

      // agentIdCombo values are set based on the agent table
      agentIdCombo.removeAll();
      agentIdCombo.deselectAll();

      // Get constraint tables
      constraintTablesDO = matchingTables.getConstraintTables();
      if (constraintTablesDO.size() == 0) {
         constraintsTableCombo.removeAll();
         constraintsTableCombo.setEnabled(false);
      }
      else {
         constraintsTableCombo.setEnabled(true);
         tableNames = getTableNames(constraintTablesDO);
         if (tableNames != null && tableNames.length > 0) {
            constraintsTableCombo.setItems(tableNames);
         }
         constraintsTableCombo.add("", 0);
      }
      constraintsTableCombo.deselectAll();
      
      // Get contact policy tables
      contactPolicyTablesDO = matchingTables.getContactPolicyTables();
      if (contactPolicyTablesDO.size() == 0) {
         contactPolicyTableCombo.removeAll();
         contactPolicyTableCombo.setEnabled(false);
      }
      else {
         contactPolicyTableCombo.setEnabled(true);
         tableNames = getTableNames(contactPolicyTablesDO);
         if (tableNames != null && tableNames.length > 0) {
            contactPolicyTableCombo.setItems(tableNames);
         }
         contactPolicyTableCombo.add("", 0);
      }
      contactPolicyTableCombo.deselectAll();
      
      // Get contact history tables
      contactHistoryTablesDO = matchingTables.getContactHistoryTables();
      if (contactHistoryTablesDO.size() == 0) {
         contactHistoryTableCombo.removeAll();
         contactHistoryTableCombo.setEnabled(false);
      }
      else {
         contactHistoryTableCombo.setEnabled(true);
         tableNames = getTableNames(contactHistoryTablesDO);
         if (tableNames != null && tableNames.length > 0) {
            contactHistoryTableCombo.setItems(tableNames);
         }
         contactHistoryTableCombo.add("", 0);
      }
      contactHistoryTableCombo.deselectAll();
      
      // Get communication history tables
      communicationHistoryTablesDO = matchingTables.getCommunicationHistoryTables();
      if (communicationHistoryTablesDO.size() == 0) {
         communicationHistoryTableCombo.removeAll();
         communicationHistoryTableCombo.setEnabled(false);
      }
      else {
         communicationHistoryTableCombo.setEnabled(true);
         tableNames = getTableNames(communicationHistoryTablesDO);
         if (tableNames != null && tableNames.length > 0) {
            communicationHistoryTableCombo.setItems(tableNames);
         }
         communicationHistoryTableCombo.add("", 0);
      }
      communicationHistoryTableCombo.deselectAll();
   }

   /**
    * Only the selection indexes are checked. The customer and control combos never receive a blank
    * item, so any selection there is a real table.
    */
   private boolean isCustomerAndControlTableItemsSelected() {
      return (customerTableCombo.getSelectionIndex() != -1 && controlTableCombo.getSelectionIndex() != -1);
   }
   
   /**
    * An unselected combo counts as an empty name. Either name differing from the remembered one
    * counts as a change.
    */
   private boolean isCustomerAndControlTableSelectionModified() {
      String customerTableName = "";
      if (customerTableCombo.getSelectionIndex() != -1) {
         customerTableName = customerTableCombo.getItem(customerTableCombo.getSelectionIndex());       
      }
          
      String controlTableName = "";
      if (controlTableCombo.getSelectionIndex() != -1) {
         controlTableName = controlTableCombo.getItem(controlTableCombo.getSelectionIndex());
      }
      return (!customerTableName.equals(selectedCustomerTableName) ||
              !controlTableName.equals(selectedControlTableName));       
   }
   
   /**
    * For an optimization group the customer id part is always empty, matching the empty remembered
    * name, so only a household change is detected.
    */
   private boolean isCustomerOrHouseholdIdColumnSelectionModified() {
      String customerIdColumnName = "";
      if (!inputData.isOptimizationGroup() && customerIdCombo.getSelectionIndex() != -1) {
         customerIdColumnName = customerIdCombo.getItem(customerIdCombo.getSelectionIndex());       
      }
          
      String householdIdColumnName = "";
      if (householdIdCombo.getSelectionIndex() != -1) {
         householdIdColumnName = householdIdCombo.getItem(householdIdCombo.getSelectionIndex());
      }
      return (!customerIdColumnName.equals(selectedCustomerIdColumnName) ||
              !householdIdColumnName.equals(selectedHouseholdIdColumnName));       
   }
   
   private boolean isAgentTableSelectionModified() {
      // This reads the selected item directly, so it needs a selection. It is called only from the
      // agent listener after a selection on the table combo.
      String agentTableName = agentTableCombo.getItem(agentTableCombo.getSelectionIndex());
      return (!agentTableName.equals(selectedAgentTableName));
   }
   
   /**
    * @param enabled true or false
    */
   private void setCustomerAndHouseholdIdColumnsEnabledStatus(boolean enabled) {
      // For an optimization group only the household combo is toggled, because no customer id
      // combo exists.
      if (!this.inputData.isOptimizationGroup()) {
         customerIdCombo.setEnabled(enabled);
      }
      householdIdCombo.setEnabled(enabled);
   }
   
   /**
    * Get table names for the given array list of TableDOs.
    * 
    * @param tablesDO
    * @return table names for the given array of TableDO objects.
    */
   private String[] getTableNames(ArrayList tablesDO) {
      // The names keep the list order. An empty list returns null rather than an empty array,
      // which is why callers test for null before calling setItems.
      String[] names = null;
      if (tablesDO.size() > 0) {
         names = new String[tablesDO.size()];
         for (int i = 0; i < tablesDO.size(); i++) {
            TableDO tableDO = (TableDO) tablesDO.get(i);
            names[i] = tableDO.getPhysicalName();
         }
      }
      return names;
   }

   /**
    * Get column names for the given array list of ColumnDOs.
    * 
    * @param columnsDO
    * @return column names for the given array of ColumnDO objects.
    */
   private String[] getColumnNames(ArrayList columnsDO) {
      // Unlike getTableNames, an empty column list gives a single empty name, so the agent id
      // combo still gets one item, the blank.
      String[] names = null;
      if (columnsDO.size() == 0) {
         names = new String[1];
         names[0] = "";
      }
      else {
         names = new String[columnsDO.size()];
         for (int i = 0; i < columnsDO.size(); i++) {
            ColumnDO columnDO = (ColumnDO) columnsDO.get(i);
            names[i] = columnDO.getPhysicalName();
         }
      }     
      return names;
   }

   /**
    * Set the combo values to the last selected values.
    * 
    * @throws InvalidSessionException 
    */
   private void initializeComboValues() throws InvalidSessionException{
      // Get the names of the saved tables/columns.
      String customerTableName =
            inputData.getCustomerTableDO().getPhysicalName();
      // The customer table's saved name is its physical name, while the others use getName, yet
      // the combos hold physical names. A saved name preselects an item only when it equals that
      // item exactly. The required DOs are dereferenced without a null check, and optional ones
      // fall back to an empty string.
      String controlTableName = inputData.getControlTableDO().getName();
      String customerIdName = 
         !inputData.isOptimizationGroup() ? inputData.getCustomerIdColumnDO().getName() : "";
      String campaignTableName = inputData.getCampaignTableDO().getName();
      String communicationTableName =
            inputData.getCommunicationTableDO().getName();
      String householdIdName =
            inputData.getHouseholdIdColumnDO() != null ? inputData.getHouseholdIdColumnDO().getName() : "";
      String channelTableName =
         inputData.getChannelTableDO() != null ?  inputData.getChannelTableDO().getName() : "";
      String timePeriodTableName =
            inputData.getTimePeriodTableDO() != null ? inputData.getTimePeriodTableDO().getName() : "";
      String agentTableName =
            inputData.getAgentTableDO() != null ? inputData.getAgentTableDO().getName() : "";
      String agentIdName =
            inputData.getAgentIdColumnDO() != null ? inputData.getAgentIdColumnDO().getName() : "";
      String constraintsTableName =
            inputData.getConstraintTableDO() != null ? inputData.getConstraintTableDO().getName() : "";
      String contactPolicyTableName =
         inputData.getContactPolicyTableDO() != null ? inputData.getContactPolicyTableDO().getName() : "";
      String contactHistoryTableName =
         inputData.getContactHistoryTableDO() != null ? inputData.getContactHistoryTableDO().getName() : "";
      String communicationHistoryTableName =
         inputData.getCommunicationHistoryTableDO() != null ? inputData.getCommunicationHistoryTableDO().getName() : "";
            
      // These set the combo box selection index to the saved table or column name.
      initializeComboValue(customerTableCombo, customerTableName);
      initializeComboValue(controlTableCombo, controlTableName);
      // The id lists must exist before the saved customer id and household id can be selected,
      // since initializeComboValue can only select an existing item.
      if (isCustomerAndControlTableItemsSelected()) {
         // Update the customer id and household id combos.
         initCustomerAndHouseholdId();         
      }
    
      if (!this.inputData.isOptimizationGroup()) {
         initializeComboValue(customerIdCombo, customerIdName);
      }
      initializeComboValue(householdIdCombo, householdIdName);
      initializeComboValue(campaignTableCombo, campaignTableName);
      initializeComboValue(communicationTableCombo, communicationTableName);
      initializeComboValue(channelTableCombo, channelTableName);
      initializeComboValue(timePeriodTableCombo, timePeriodTableName);
      initializeComboValue(agentTableCombo, agentTableName);
      // The agent id items are filled from the saved agent table before the saved agent id is
      // selected.
      initializeAgentColumn(agentTableName);
      initializeComboValue(agentIdCombo, agentIdName);
      initializeComboValue(constraintsTableCombo, constraintsTableName);
      initializeComboValue(contactPolicyTableCombo, contactPolicyTableName);
      initializeComboValue(contactHistoryTableCombo, contactHistoryTableName);
      initializeComboValue(communicationHistoryTableCombo, communicationHistoryTableName);
     
      // Process selection changed for the communication/contact/communications history combos.
      if (communicationTableCombo.getSelectionIndex() != -1) {
         processCommunicationTableSelectionChanged();
         if (contactHistoryTableCombo.getItemCount() == 1) {
            
            // Do not allow a user to make the contact/communication history selection if
            // there no items to be selected.
            contactHistoryTableCombo.setEnabled(false);
         }
         if (communicationHistoryTableCombo.getItemCount() == 1) {
            communicationHistoryTableCombo.setEnabled(false);
         }
      }
      if (!StringUtil.isEmpty(getSelectedContactHistoryTableName())) {
         processContactHistoryTableSelectionChanged();
      }
      if (!StringUtil.isEmpty(getSelectedCommunicationHistoryTableName())) {
         processCommunicationHistoryTableSelectionChanged();
      }
      
      // Save the current selection.
      selectedCustomerTableName = customerTableName;
      selectedControlTableName = controlTableName;
      selectedAgentTableName = agentTableName;
      selectedCustomerIdColumnName = customerIdName;
      selectedHouseholdIdColumnName = householdIdName;
   }
   
   /**
    * Fill the agent id combo with the columns of the named agent table.
    * 
    * @param agentTableName
    */
   private void initializeAgentColumn(String agentTableName) {
      // An empty or unknown agent table name leaves the agent id combo as
      // populateOptionalTableCombos left it, empty and possibly disabled.
      if (!StringUtil.isEmpty(agentTableName)) {
         TableDO agentTable = getTableWithName(agentTablesDO, agentTableName);
       
         if (agentTable != null) {
            agentIdCombo.setItems(getColumnNames(agentTable.getColumns()));
            if (agentIdCombo.getItemCount() == 1) {
               agentIdCombo.select(0);
            }
            agentIdCombo.setEnabled(true);
         }
      }
   }

   /**
    * Set the selection for the combo item to match the value.
    * 
    * @param combo Combo object to set selection
    * @param value Entry in combo items to select 
    */
   private void initializeComboValue(Combo combo, String value) {
      // The first exact match is selected, and no match keeps the current selection. An empty
      // value selects the leading blank in combos that have one.
      int index = -1;
      for (int i = 0; i < combo.getItemCount(); i++) {
         String item = combo.getItem(i);
         if (item.equals(value)) {
            index = i;
            break;
         }
      }

      if (index != -1) {
         combo.select(index);
      }
   }

   public void saveDataToModel() {
      // getWizard is cast to RefreshInputDataWizard, so this page must belong to that wizard.
      RefreshInputDataWizard wizard = (RefreshInputDataWizard) getWizard();
      
      // The customer id column is not selected on this page for an
      // optimization group.  It is saved from the model before the table
      // and column information is reset and restored afterwards.
      ColumnDO customerIdColumnDO = wizard.getModel().getInputData().getCustomerIdColumnDO();
      // The customer id DO is captured before the reset so that an optimization group, where it
      // cannot be chosen here, keeps it. The local inputData below hides the field, and the field
      // is still used for isOptimizationGroup.
      wizard.getModel().resetTableColumnInformation();
      InputData inputData = wizard.getModel().getInputData();

      // Get selected table and column names from comboboxes.
      TableDO selectedCustomerTableDO = (TableDO)getSelectedComboObjectInList(customerTableCombo, customerTablesDO);
      TableDO selectedAgentTableDO = (TableDO)getSelectedComboObjectInList(agentTableCombo, agentTablesDO);
      
      inputData.setCustomerTableDO(selectedCustomerTableDO);
      inputData.setControlTableDO((TableDO)getSelectedComboObjectInList(controlTableCombo, controlTablesDO));
      
      if (!this.inputData.isOptimizationGroup()) {
         // The customer and household id DOs are looked up among the selected customer table's
         // columns. That relies on a customer table being selected, which isPageComplete requires.
         inputData.setCustomerIdColumnDO((ColumnDO)getSelectedComboObjectInList(customerIdCombo, selectedCustomerTableDO.getColumns()));
      }
      else {
         inputData.setCustomerIdColumnDO(customerIdColumnDO);
      }
      
      inputData.setHouseholdIdColumnDO((ColumnDO)getSelectedComboObjectInList(householdIdCombo, selectedCustomerTableDO.getColumns()));
      // A combo with no selection, or with the blank selected, gives null, because no DO is found
      // for it.
      inputData.setCampaignTableDO((TableDO)getSelectedComboObjectInList(campaignTableCombo, campaignTablesDO));
      inputData.setCommunicationTableDO((TableDO)getSelectedComboObjectInList(communicationTableCombo, communicationTablesDO));
      inputData.setChannelTableDO((TableDO)getSelectedComboObjectInList(channelTableCombo, channelTablesDO));
      inputData.setTimePeriodTableDO((TableDO)getSelectedComboObjectInList(timePeriodTableCombo, timePeriodTablesDO));
      inputData.setAgentTableDO(selectedAgentTableDO);
      // The agent id is stored only when an agent table DO was found, since its columns are the
      // lookup list.
      if (selectedAgentTableDO != null) {
         inputData.setAgentIdColumnDO((ColumnDO)getSelectedComboObjectInList(agentIdCombo, selectedAgentTableDO.getColumns()));
      }
      inputData.setConstraintTableDO((TableDO)getSelectedComboObjectInList(constraintsTableCombo, constraintTablesDO));
      inputData.setContactPolicyTableDO((TableDO)getSelectedComboObjectInList(contactPolicyTableCombo, contactPolicyTablesDO));
      inputData.setContactHistoryTableDO((TableDO)getSelectedComboObjectInList(contactHistoryTableCombo, contactHistoryTablesDO));
      inputData.setCommunicationHistoryTableDO((TableDO)getSelectedComboObjectInList(communicationHistoryTableCombo, communicationHistoryTablesDO));
      
      // Get control table column name values to save to model.
      wizard.getModel().setControlTableColumnNameValues(getControlTableColumnNameValues());
   }

   /**
    * Get currently selected item in nameableObjects.
    * 
    * @param combo Combo widget.
    * @param nameableObjects Array of nameableObjects to search.
    * @return nameableObject selected
    */
   private INameable getSelectedComboObjectInList(Combo combo,
                                                  ArrayList nameableObjects) {
      INameable selectedObject = null;
      // A null list or no selection returns null. Otherwise the method returns the first object
      // whose physical name equals the selected item, cast to IPhysicalNameable, or null if none
      // matches.
      if (nameableObjects != null && combo.getSelectionIndex() != -1) {
         String name = combo.getItem(combo.getSelectionIndex());
         for (int i = 0; i < nameableObjects.size(); i++) {
            IPhysicalNameable object =
               (IPhysicalNameable) nameableObjects.get(i);
            if (object.getPhysicalName().equals(name)) {
               selectedObject = object;
               break;
            }
         }
      }

      return selectedObject;
   }
   
   public void performHelp() {
      
      // Provide different context help for optimization group and other refreshes.
      String helpId = "";
      
      RefreshInputDataWizard wizard = 
         (RefreshInputDataWizard)this.getWizard();
      // The context help depends on whether the wizard is refreshing an optimization group. The
      // chosen key is resolved through HelpProperties before the help is shown.
      if (wizard.isOptimizationGroupRefresh()) {
         helpId = "REFRESH_OPTIMIZATION_GROUP_DATA_WIZARD";
      }
      else {
         helpId = "REFRESH";
      }

      HelpSelectionAdapter hsa = new HelpSelectionAdapter(HelpProperties.get(helpId));
      
      hsa.displayHelp();
   }

}
