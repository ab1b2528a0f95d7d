/*
 * Lets the user choose, from the tables matched in a selected library, the customer, control,
 * campaign and communication tables, the customer and household id columns, and optional channel,
 * time period, agent, constraint, contact policy and history tables. populateMetadata loads every
 * combo from a MatchingInputDataTables, and initializeUsingTemplate can then preselect names from
 * a template. The two selection listeners keep dependent combos consistent while the user edits.
 * The customer id and household id combos exclude each other's column, and the communication,
 * contact history and communication history combos exclude each other's tables. The remembered
 * selected*Name fields let the listeners skip rebuilds when a choice has not really changed.
 * saveDataToModel maps each chosen name back to its TableDO or ColumnDO through the stored
 * *TablesDO lists, so createControl, then populateMetadata, must run before the template or save
 * steps.
 */
package com.ralnoro.analytics.mo.inputdata.wizard;

import com.ralnoro.analytics.mo.ApplicationResources;
import com.ralnoro.analytics.mo.Messages;
import com.ralnoro.analytics.mo.exceptions.InvalidSessionException;
import com.ralnoro.analytics.mo.exceptions.MOException;
import com.ralnoro.analytics.mo.help.HelpProperties;
import com.ralnoro.analytics.mo.help.HelpSelectionAdapter;
import com.ralnoro.analytics.mo.model.INameable;
import com.ralnoro.analytics.mo.model.inputdata.ColumnDO;
import com.ralnoro.analytics.mo.model.inputdata.IPhysicalNameable;
import com.ralnoro.analytics.mo.model.inputdata.InputData;
import com.ralnoro.analytics.mo.model.inputdata.InputDataTemplate;
import com.ralnoro.analytics.mo.model.inputdata.MatchingInputDataTables;
import com.ralnoro.analytics.mo.model.inputdata.SASLibraryDO;
import com.ralnoro.analytics.mo.model.inputdata.TableDO;
import com.ralnoro.analytics.mo.util.StringUtil;

import java.text.MessageFormat;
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
 * Required choices carry the required image, and isPageComplete decides whether the wizard may
 * finish. Combos hold physical names only; the matching domain objects are kept in the parallel
 * *TablesDO lists.
 */
public class SelectMetadataPage extends WizardPage implements ISaveDataToModelWizardPage {

	// --- labels for combo boxes ---
	public final static String CONTACT_POLICY_TABLE = Messages.SelectMetadataPage_SELECT_METADATA_PAGE_CONTACT_POLICY_TABLE_LABEL_txt;
	public final static String CONSTRAINTS_TABLE = Messages.SelectMetadataPage_SELECT_METADATA_PAGE_CONSTRAINTS_TABLE_LABEL_txt;
	public final static String AGENT_ID_COLUMN = Messages.SelectMetadataPage_SELECT_METADATA_PAGE_AGENT_ID_COL_LABEL_txt;
	public final static String AGENT_TABLE = Messages.SelectMetadataPage_SELECT_METADATA_PAGE_AGENT_TABLE_LABEL_txt;
	public final static String TIME_PERIOD_TABLE = Messages.SelectMetadataPage_SELECT_METADATA_PAGE_TIME_PERIOD_TABLE_LABEL_txt;
	public final static String CHANNEL_TABLE = Messages.SelectMetadataPage_SELECT_METADATA_PAGE_CHANNEL_TABLE_LABEL_txt;
	public final static String COMMUNICATION_TABLE = Messages.SelectMetadataPage_SELECT_METADATA_PAGE_COMM_TABLE_LABEL_txt;
	public final static String CAMPAIGN_TABLE = Messages.SelectMetadataPage_SELECT_METADATA_PAGE_CAMPAIGN_TABLE_LABEL_txt;
	public final static String HOUSEHOLD_ID_COLUMN = Messages.SelectMetadataPage_SELECT_METADATA_PAGE_HOUSEHOLD_ID_COL_LABEL_txt;
	public final static String CUSTOMER_ID_COLUMN = Messages.SelectMetadataPage_SELECT_METADATA_PAGE_CUSTOMER_ID_COL_LABEL_txt;
	public final static String CONTROL_TABLE = Messages.SelectMetadataPage_SELECT_METADATA_PAGE_CONTROL_TABLE_LABEL_txt;
	public final static String CUSTOMER_TABLE = Messages.SelectMetadataPage_SELECT_METADATA_PAGE_CUSTOMER_TABLE_LABEL_txt;
	public final static String CONTACT_HISTORY_TABLE = Messages.SelectMetadataPage_SELECT_METADATA_PAGE_CONTACT_HISTORY_TABLE_LABEL_txt;
	public final static String COMMUNICATION_HISTORY_TABLE = Messages.SelectMetadataPage_SELECT_METADATA_PAGE_COMMUNICATION_HISTORY_TABLE_LABEL_txt;

	// --- description of page ---
	public final static String DESCRIPTION = Messages.SelectMetadataPage_SELECT_METADATA_PAGE_DESCRIPTION_txt;

	// --- title of page ---
	public static final String SELECT_METADATA_STEP_M_OF_N = Messages.SelectMetadataPage_SELECT_METADATA_PAGE_TITLE_fmt_txt;

	// --- width of combo boxes ---
	private static final int COMBO_WIDTH = 300;

	// --- empty string array ---
	private static final String[] EMPTY_STRING_ARRAY = { "" }; //$NON-NLS-1$

	/**
	 * Set by populateMetadata and compared by metadata id in isSameAsCurrentLibrary; it stays null
	 * until the first populate.
	 */
	private SASLibraryDO currentLibraryDO;

	/**
	 * Set by initializeUsingTemplate, possibly to null, and compared by name in
	 * isSameAsCurrentTemplate.
	 */
	private InputDataTemplate currentTemplate;

	/**
	 * This and the following *TablesDO lists hold the objects whose physical names fill the
	 * matching combos, in the same order. They are reloaded by populateMetadata and used to
	 * resolve a selected name back to its object.
	 */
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
	 * Customer table columns that do not appear in the control table. Both id combos are rebuilt
	 * from this list, each minus the column chosen in the other.
	 */
	private String[] customerTableColumnNamesNotInControlTable;

	// current selection for customer and control table combos
	private String selectedCustomerTableName = ""; //$NON-NLS-1$

	private String selectedControlTableName = ""; //$NON-NLS-1$

	/**
	 * Last agent table name the agent listener acted on, so reselecting the same table does not
	 * reload and clear the agent id combo.
	 */
	private String selectedAgentTableName = ""; //$NON-NLS-1$

	/**
	 * Used both as the column to drop from the household id combo and as the choice to keep when
	 * the customer id combo is rebuilt; the household name below plays the mirror role.
	 */
	private String selectedCustomerIdColumnName = ""; //$NON-NLS-1$

	private String selectedHouseholdIdColumnName = ""; //$NON-NLS-1$

	private Combo customerTableCombo;

	private Combo controlTableCombo;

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
	 * Supplies the control table column name values, which are looked up by table name rather than
	 * read from a TableDO.
	 */
	private MatchingInputDataTables matchingTables;

	public SelectMetadataPage() {
		// Registers the page under this name with the wizard.
		super("SelectMetadataPage"); //$NON-NLS-1$
	}

	@Override
	public void createControl(Composite parent) {
		// One-column outer grid that holds only the options panel; its horizontal spacing is
		// passed on so label indents match the gap beside the required image.
		final GridLayout layout = new GridLayout(1, false);
		layout.marginTop = 0;
		layout.marginWidth = 0;
		layout.verticalSpacing = 5;
		layout.horizontalSpacing = 3;
		Composite composite = new Composite(parent, SWT.NONE);
		composite.setLayout(layout);
		composite.setLayoutData(new GridData(GridData.FILL, GridData.FILL, true, true));
		// The composite must be set as the page control before the wizard can show the page.
		setControl(composite);

		createOptions(composite, layout.horizontalSpacing);
	}

	/**
	 * Builds the two-column panel of label and combo rows in a fixed order. Rows for required
	 * choices show the required image, while the others get a blank left indent so their text
	 * lines up. The two id combos and the agent id combo start disabled until their source table
	 * is chosen. Channel, time period, constraint and contact policy combos get no listener, so
	 * changing them does not recompute page completeness.
	 */
	private void createOptions(Composite parent, int horizontalSpacing) {
		// create panel for options
		final GridLayout layout = new GridLayout(2, false);
		layout.marginWidth = 25;

		Composite composite = new Composite(parent, SWT.NONE);
		composite.setLayout(layout);

		// labels without the required image are indented so their text lines up
		final Image requiredImage = ApplicationResources.getInstance().getRequiredImage();
		// Indent equals the image width plus the layout spacing plus 2; for a 16-pixel-wide image
		// with spacing 3, unmarked labels are indented 21 pixels.
		final int indentWidth = requiredImage.getBounds().width + horizontalSpacing + 2;

		// One listener instance serves every required combo and both history combos; it dispatches
		// on the event's source widget.
		ComboSelectionListener listener = new ComboSelectionListener();

		AgentComboSelectionListener agentListener = new AgentComboSelectionListener();

		CLabel label = new CLabel(composite, SWT.NONE);
		label.setImage(ApplicationResources.getInstance().getRequiredImage());
		label.setText(CUSTOMER_TABLE);

		// Read-only combos allow only listed names, so every selection maps back to a known table
		// or column.
		customerTableCombo = new Combo(composite, SWT.READ_ONLY);
		customerTableCombo.addSelectionListener(listener);
		GridData gridData = new GridData();
		gridData.widthHint = COMBO_WIDTH;
		customerTableCombo.setLayoutData(gridData);

		label = new CLabel(composite, SWT.NONE);
		label.setImage(ApplicationResources.getInstance().getRequiredImage());
		label.setText(CONTROL_TABLE);

		controlTableCombo = new Combo(composite, SWT.READ_ONLY);
		controlTableCombo.addSelectionListener(listener);
		gridData = new GridData();
		gridData.widthHint = COMBO_WIDTH;
		controlTableCombo.setLayoutData(gridData);

		label = new CLabel(composite, SWT.NONE);
		label.setImage(ApplicationResources.getInstance().getRequiredImage());
		label.setText(CUSTOMER_ID_COLUMN);

		customerIdCombo = new Combo(composite, SWT.READ_ONLY);
		// Stays disabled until both a customer and a control table are chosen, because its items
		// are derived from both.
		customerIdCombo.setEnabled(false);
		customerIdCombo.addSelectionListener(listener);
		gridData = new GridData();
		gridData.widthHint = COMBO_WIDTH;
		customerIdCombo.setLayoutData(gridData);

		// Household id has no required image, and isPageComplete ignores it.
		label = new CLabel(composite, SWT.NONE);
		label.setText(HOUSEHOLD_ID_COLUMN);
		gridData = new GridData();
		gridData.horizontalIndent = indentWidth;
		label.setLayoutData(gridData);

		householdIdCombo = new Combo(composite, SWT.READ_ONLY);
		householdIdCombo.setEnabled(false);
		householdIdCombo.addSelectionListener(listener);
		gridData = new GridData();
		gridData.widthHint = COMBO_WIDTH;
		householdIdCombo.setLayoutData(gridData);

		label = new CLabel(composite, SWT.NONE);
		label.setImage(ApplicationResources.getInstance().getRequiredImage());
		label.setText(CAMPAIGN_TABLE);

		campaignTableCombo = new Combo(composite, SWT.READ_ONLY);
		campaignTableCombo.addSelectionListener(listener);
		gridData = new GridData();
		gridData.widthHint = COMBO_WIDTH;
		campaignTableCombo.setLayoutData(gridData);

		label = new CLabel(composite, SWT.NONE);
		label.setImage(ApplicationResources.getInstance().getRequiredImage());
		label.setText(COMMUNICATION_TABLE);

		communicationTableCombo = new Combo(composite, SWT.READ_ONLY);
		communicationTableCombo.addSelectionListener(listener);
		gridData = new GridData();
		gridData.widthHint = COMBO_WIDTH;
		communicationTableCombo.setLayoutData(gridData);

		label = new CLabel(composite, SWT.NONE);
		label.setText(CHANNEL_TABLE);
		gridData = new GridData();
		gridData.horizontalIndent = indentWidth;
		label.setLayoutData(gridData);

		// No listener is attached here, so choosing a channel table does not recompute page
		// completeness.
		channelTableCombo = new Combo(composite, SWT.READ_ONLY);
		gridData = new GridData();
		gridData.widthHint = COMBO_WIDTH;
		channelTableCombo.setLayoutData(gridData);

		label = new CLabel(composite, SWT.NONE);
		label.setText(TIME_PERIOD_TABLE);
		gridData = new GridData();
		gridData.horizontalIndent = indentWidth;
		label.setLayoutData(gridData);

		timePeriodTableCombo = new Combo(composite, SWT.READ_ONLY);
		gridData = new GridData();
		gridData.widthHint = COMBO_WIDTH;
		timePeriodTableCombo.setLayoutData(gridData);

		label = new CLabel(composite, SWT.NONE);
		label.setText(AGENT_TABLE);
		gridData = new GridData();
		gridData.horizontalIndent = indentWidth;
		label.setLayoutData(gridData);

		agentTableCombo = new Combo(composite, SWT.READ_ONLY);
		// The agent pair uses its own listener, which loads the id column list instead of
		// recomputing page completeness.
		agentTableCombo.addSelectionListener(agentListener);
		gridData = new GridData();
		gridData.widthHint = COMBO_WIDTH;
		agentTableCombo.setLayoutData(gridData);

		label = new CLabel(composite, SWT.NONE);
		label.setText(AGENT_ID_COLUMN);
		gridData = new GridData();
		gridData.horizontalIndent = indentWidth;
		label.setLayoutData(gridData);

		agentIdCombo = new Combo(composite, SWT.READ_ONLY);
		// Enabled only after a non-blank agent table is chosen.
		agentIdCombo.setEnabled(false);
		agentIdCombo.addSelectionListener(agentListener);
		gridData = new GridData();
		gridData.widthHint = COMBO_WIDTH;
		agentIdCombo.setLayoutData(gridData);

		label = new CLabel(composite, SWT.NONE);
		label.setText(CONSTRAINTS_TABLE);
		gridData = new GridData();
		gridData.horizontalIndent = indentWidth;
		label.setLayoutData(gridData);

		constraintsTableCombo = new Combo(composite, SWT.READ_ONLY);
		gridData = new GridData();
		gridData.widthHint = COMBO_WIDTH;
		constraintsTableCombo.setLayoutData(gridData);

		label = new CLabel(composite, SWT.NONE);
		label.setText(CONTACT_POLICY_TABLE);
		gridData = new GridData();
		gridData.horizontalIndent = indentWidth;
		label.setLayoutData(gridData);

		contactPolicyTableCombo = new Combo(composite, SWT.READ_ONLY);
		gridData = new GridData();
		gridData.widthHint = COMBO_WIDTH;
		contactPolicyTableCombo.setLayoutData(gridData);

		label = new CLabel(composite, SWT.NONE);
		label.setText(CONTACT_HISTORY_TABLE);
		gridData = new GridData();
		gridData.horizontalIndent = indentWidth;
		label.setLayoutData(gridData);

		contactHistoryTableCombo = new Combo(composite, SWT.READ_ONLY);
		// History combos share the main listener so their choice can be excluded from the
		// communication-related combos.
		contactHistoryTableCombo.addSelectionListener(listener);
		gridData = new GridData();
		gridData.widthHint = COMBO_WIDTH;
		contactHistoryTableCombo.setLayoutData(gridData);

		label = new CLabel(composite, SWT.NONE);
		label.setText(COMMUNICATION_HISTORY_TABLE);
		gridData = new GridData();
		gridData.horizontalIndent = indentWidth;
		label.setLayoutData(gridData);

		communicationHistoryTableCombo = new Combo(composite, SWT.READ_ONLY);
		communicationHistoryTableCombo.addSelectionListener(listener);
		gridData = new GridData();
		gridData.widthHint = COMBO_WIDTH;
		communicationHistoryTableCombo.setLayoutData(gridData);
	}

	/**
	 * These queries treat a blank entry as no selection, as isComboItemSelected does.
	 */
	public boolean isAgentTableSelected() {
		return isComboItemSelected(agentTableCombo);
	}

	public boolean isAgentIdColumnSelected() {
		return isComboItemSelected(agentIdCombo);
	}

	public boolean isTimePeriodTableSelected() {
		return isComboItemSelected(timePeriodTableCombo);
	}

	public boolean isContactHistoryTableSelected() {
		return isComboItemSelected(contactHistoryTableCombo);
	}

	public boolean isCommunicationHistoryTableSelected() {
		return isComboItemSelected(communicationHistoryTableCombo);
	}

	/**
	 * Handles selections on the required combos and the history combos. A customer or control
	 * change rebuilds the id combos, an id change removes that column from the other id combo, and
	 * the communication-related combos exclude one another. Any other source, such as the campaign
	 * combo, only reaches the completeness update. If InvalidSessionException is thrown, the
	 * completeness update is skipped.
	 */
	class ComboSelectionListener extends SelectionAdapter {
		public void widgetSelected(SelectionEvent e) {
			try {
				// The modified check stops a reselection of the same table from rebuilding and
				// clearing the id combos.
				if ((e.widget == customerTableCombo || e.widget == controlTableCombo) && isCustomerAndControlTableSelectionModified()) {
					customerAndOrControlTableSelectionIsModified();
				} else if ((e.widget == customerIdCombo || e.widget == householdIdCombo) && isCustomerOrHouseholdIdColumnSelectionModified()) {
					// Example: with columns CUST_ID, HH_ID and AGE, choosing CUST_ID rebuilds the
					// household combo as blank, HH_ID and AGE, keeping HH_ID selected if it was
					// chosen.
					if (e.widget == customerIdCombo) {
						// remember chosen customer id column name
						selectedCustomerIdColumnName = customerIdCombo.getItem(customerIdCombo.getSelectionIndex());
						// remove the customer id column from the household id combo
						populateComboWithoutItem(householdIdCombo, customerTableColumnNamesNotInControlTable, selectedCustomerIdColumnName,
								selectedHouseholdIdColumnName);
						// Household id is optional, so its blank entry is restored after every
						// rebuild; the customer id combo in the other branch gets none because it
						// is required.
						householdIdCombo.add("", 0); //$NON-NLS-1$
					} else if (e.widget == householdIdCombo) {
						// remember chosen household id column name
						selectedHouseholdIdColumnName = householdIdCombo.getItem(householdIdCombo.getSelectionIndex());
						// remove the household id column from the customer id combo
						populateComboWithoutItem(customerIdCombo, customerTableColumnNamesNotInControlTable, selectedHouseholdIdColumnName,
								selectedCustomerIdColumnName);
					}
				} else if (e.widget == communicationTableCombo) {
					// Communication, contact history and communication history tables must all
					// differ; each handler below rebuilds the other two combos.
					processCommunicationTableSelectionChanged();
				} else if (e.widget == contactHistoryTableCombo) {
					processContactHistoryTableSelectionChanged();
				} else if (e.widget == communicationHistoryTableCombo) {
					processCommunicationHistoryTableSelectionChanged();
				}

				// only enable finish button when the page is complete
				setPageComplete(isPageComplete());
			} catch (InvalidSessionException ex) {
				// The exception is only printed; the selection stays in the combos as the user
				// left it.
				ex.printStackTrace();
			}
		}
	}

	/**
	 * Rebuilds the contact history combo without the chosen communication table and the current
	 * communication history table. It then rebuilds the communication history combo without the
	 * communication table and the contact history table that survived the first rebuild. Example:
	 * if every list holds A, B and C, choosing A with B as communication history leaves contact
	 * history with blank and C. populateMetadata checks for a selection before calling, because
	 * getItem needs a valid index.
	 */
	private void processCommunicationTableSelectionChanged() {
		// communication table selection has changed
		String selectedCommunicationTableName = communicationTableCombo.getItem(communicationTableCombo.getSelectionIndex());

		// remove communication table from other combos if it is selected in one of them
		String selectedCommunicationHistoryTableName = getSelectedCommunicationHistoryTableName();
		// An empty selection contributes nothing to the removal list.
		String[] removeItems;
		if (!StringUtil.isEmpty(selectedCommunicationHistoryTableName))
			removeItems = new String[] { selectedCommunicationTableName, selectedCommunicationHistoryTableName };
		else
			removeItems = new String[] { selectedCommunicationTableName };

		removeItemsFromContactHistoryTableCombo(removeItems);

		// Read after the rebuild so it reflects the selection that rebuild kept, or empty if the
		// kept choice was removed.
		String selectedContactHistoryTableName = getSelectedContactHistoryTableName();

		if (!StringUtil.isEmpty(selectedContactHistoryTableName))
			removeItems = new String[] { selectedCommunicationTableName, selectedContactHistoryTableName };
		else
			removeItems = new String[] { selectedCommunicationTableName };

		removeItemsFromCommunicationHistoryTableCombo(removeItems);
	}

	/**
	 * Mirrors the communication handler for the contact history combo. When the blank entry is
	 * chosen the name is empty and removes nothing, so a table excluded earlier returns to the
	 * other two combos.
	 */
	private void processContactHistoryTableSelectionChanged() {
		// contact history table selection has changed
		String selectedContactHistoryTableName = contactHistoryTableCombo.getItem(contactHistoryTableCombo.getSelectionIndex());

		// remove contact history table from other combos if it is selected in one of them
		String selectedCommunicationHistoryTableName = getSelectedCommunicationHistoryTableName();
		String[] removeItems;
		if (!StringUtil.isEmpty(selectedCommunicationHistoryTableName))
			removeItems = new String[] { selectedContactHistoryTableName, selectedCommunicationHistoryTableName };
		else
			removeItems = new String[] { selectedContactHistoryTableName };

		// Rebuilt without a blank entry, since the communication table is required.
		removeItemsFromCommunicationTableCombo(removeItems);

		String selectedCommunicationTableName = getSelectedCommunicationTableName();

		if (!StringUtil.isEmpty(selectedCommunicationTableName))
			removeItems = new String[] { selectedContactHistoryTableName, selectedCommunicationTableName };
		else
			removeItems = new String[] { selectedContactHistoryTableName };

		removeItemsFromCommunicationHistoryTableCombo(removeItems);

	}

	/**
	 * Mirrors the other two handlers for the communication history combo; the contact history
	 * combo is rebuilt last with the possibly updated communication selection.
	 */
	private void processCommunicationHistoryTableSelectionChanged() {
		// communication history table selection has changed
		String selectedCommunicationHistoryTableName = communicationHistoryTableCombo.getItem(communicationHistoryTableCombo.getSelectionIndex());

		// remove communication history table from other combos if it is selected in one of them
		String selectedContactHistoryTableName = getSelectedContactHistoryTableName();
		String[] removeItems;
		if (!StringUtil.isEmpty(selectedContactHistoryTableName))
			removeItems = new String[] { selectedCommunicationHistoryTableName, selectedContactHistoryTableName };
		else
			removeItems = new String[] { selectedCommunicationHistoryTableName };

		removeItemsFromCommunicationTableCombo(removeItems);

		String selectedCommunicationTableName = getSelectedCommunicationTableName();

		if (!StringUtil.isEmpty(selectedCommunicationTableName))
			removeItems = new String[] { selectedCommunicationHistoryTableName, selectedCommunicationTableName };
		else
			removeItems = new String[] { selectedCommunicationHistoryTableName };

		removeItemsFromContactHistoryTableCombo(removeItems);
	}

	/**
	 * Every rebuild starts from the full table list, so a name excluded earlier reappears once it
	 * is no longer in the removal list. The current selection is kept if it survives.
	 */
	private void removeItemsFromCommunicationTableCombo(String[] items) {
		String selectedCommunicationTableName = getSelectedCommunicationTableName();

		String[] tableNames = getTableNames(communicationTablesDO);

		populateComboWithoutItems(communicationTableCombo, tableNames, items, selectedCommunicationTableName);
	}

	/**
	 * Same rebuild as for the communication combo, followed by a leading blank entry because this
	 * table is optional.
	 */
	private void removeItemsFromContactHistoryTableCombo(String[] items) {
		String selectedContactHistoryTableName = getSelectedContactHistoryTableName();

		String[] tableNames = getTableNames(contactHistoryTablesDO);

		populateComboWithoutItems(contactHistoryTableCombo, tableNames, items, selectedContactHistoryTableName);

		// The blank entry must be at index 0 so the user can clear the choice.
		contactHistoryTableCombo.add("", 0); //$NON-NLS-1$
	}

	private void removeItemsFromCommunicationHistoryTableCombo(String[] items) {
		String selectedCommunicationHistoryTableName = getSelectedCommunicationHistoryTableName();

		String[] tableNames = getTableNames(communicationHistoryTablesDO);

		populateComboWithoutItems(communicationHistoryTableCombo, tableNames, items, selectedCommunicationHistoryTableName);

		communicationHistoryTableCombo.add("", 0); //$NON-NLS-1$
	}

	/**
	 * Returns an empty string when nothing is selected, so callers compare names with equals and
	 * isEmpty without null checks. The blank entry also yields an empty string.
	 */
	private String getSelectedCommunicationTableName() {
		String selectedCommunicationTableName = (communicationTableCombo.getSelectionIndex() != -1) ? communicationTableCombo.getItem(communicationTableCombo
				.getSelectionIndex()) : ""; //$NON-NLS-1$

		return selectedCommunicationTableName;
	}

	private String getSelectedContactHistoryTableName() {
		String selectedContactHistoryTableName = (contactHistoryTableCombo.getSelectionIndex() != -1) ? contactHistoryTableCombo.getItem(contactHistoryTableCombo
				.getSelectionIndex()) : ""; //$NON-NLS-1$

		return selectedContactHistoryTableName;
	}

	private String getSelectedCommunicationHistoryTableName() {
		String selectedCommunicationHistoryTableName = (communicationHistoryTableCombo.getSelectionIndex() != -1) ? communicationHistoryTableCombo
				.getItem(communicationHistoryTableCombo.getSelectionIndex()) : ""; //$NON-NLS-1$

		return selectedCommunicationHistoryTableName;
	}

	/**
	 * Rebuilds the combo from items minus every entry equal to removeItem, and reselects
	 * currentSelection at its new position. Example: items ID, HH and AGE, removeItem ID and
	 * currentSelection HH give HH and AGE with index 0 selected. select is called only when the
	 * previous choice survives; items must not be null here.
	 */
	private void populateComboWithoutItem(final Combo combo, String[] items, String removeItem, String currentSelection) {
		ArrayList newItems = new ArrayList();
		int selectedIndex = -1;

		for (int i = 0; i < items.length; i++) {
			String text = items[i];
			if (!text.equals(removeItem)) {
				newItems.add(text);

				if (currentSelection.equals(text)) {
					// The index is taken after the add, so it is the item's position in the new
					// list, not the old one.
					selectedIndex = newItems.size() - 1;
				}
			}
		}
		String[] newItemsArray = (String[]) newItems.toArray(new String[newItems.size()]);
		combo.setItems(newItemsArray);
		if (selectedIndex != -1)
			combo.select(selectedIndex);
	}

	/**
	 * Same rebuild as populateComboWithoutItem but drops every name found in removeItems, using
	 * exact case-sensitive matching. A null items array yields an empty combo, which matters
	 * because getTableNames returns null for an empty table list. Example: items A, B and C with
	 * removeItems A and C and currentSelection B give just B, selected.
	 */
	private void populateComboWithoutItems(Combo combo, String[] items, String[] removeItems, String currentSelection) {
		ArrayList newItems = new ArrayList();
		int selectedIndex = -1;

		for (int i = 0; items != null && i < items.length; i++) {
			boolean removeItem = false;
			for (int j = 0; j < removeItems.length; j++) {
				String removeText = removeItems[j];
				String text = items[i];
				if (text.equals(removeText)) {
					removeItem = true;
					break;
				}
			}
			if (!removeItem) {
				String text = items[i];
				newItems.add(text);

				if (currentSelection.equals(text))
					selectedIndex = newItems.size() - 1;
			}
		}
		String[] newItemsArray = (String[]) newItems.toArray(new String[newItems.size()]);
		combo.setItems(newItemsArray);
		if (selectedIndex != -1)
			combo.select(selectedIndex);
	}

	/**
	 * Acts only when both a customer and a control table are selected. It records both names,
	 * enables the id combos and loads both with the customer columns not found in the control
	 * table. The household combo gets a leading blank entry. Neither id combo has a selection
	 * afterwards.
	 */
	private void customerAndOrControlTableSelectionIsModified() throws InvalidSessionException {
		if (isCustomerAndControlTableItemsSelected()) {
			selectedCustomerTableName = customerTableCombo.getItem(customerTableCombo.getSelectionIndex());
			// remember current selection for control table combo
			selectedControlTableName = controlTableCombo.getItem(controlTableCombo.getSelectionIndex());

			// enable both customer id and household id combos
			setCustomerAndHouseholdIdColumnsEnabledStatus(true);

			// get all of the customer table columns
			String[] customerTableColumnNames = getCustomerTableColumnNames();

			// get all of the control table columns
			String[] controlTableColumnNames = getControlTableColumnNameValues();

			// populate customer id combo from customer table columns not in control table
			customerTableColumnNamesNotInControlTable = getCustomerTableColumnNamesNotInControlTable(customerTableColumnNames, controlTableColumnNames);
			customerIdCombo.setItems(customerTableColumnNamesNotInControlTable);

			// populate household table from customer table columns not in control table
			householdIdCombo.setItems(customerTableColumnNamesNotInControlTable);
			householdIdCombo.add("", 0); //$NON-NLS-1$
		}
	}

	/**
	 * Performs the same steps as customerAndOrControlTableSelectionIsModified, for callers that
	 * set the tables in code rather than through the listener: populateRequiredTableCombos and
	 * initializeUsingTemplate.
	 */
	private void initCustomerAndHouseholdId() throws InvalidSessionException {
		if (isCustomerAndControlTableItemsSelected()) {
			selectedCustomerTableName = customerTableCombo.getItem(customerTableCombo.getSelectionIndex());
			// remember current selection for control table combo
			selectedControlTableName = controlTableCombo.getItem(controlTableCombo.getSelectionIndex());

			// enable both customer id and household id combos
			setCustomerAndHouseholdIdColumnsEnabledStatus(true);

			// get all of the customer table columns
			String[] customerTableColumnNames = getCustomerTableColumnNames();

			// get all of the control table columns
			String[] controlTableColumnNames = getControlTableColumnNameValues();

			// populate customer id combo from customer table columns not in control table
			customerTableColumnNamesNotInControlTable = getCustomerTableColumnNamesNotInControlTable(customerTableColumnNames, controlTableColumnNames);
			customerIdCombo.setItems(customerTableColumnNamesNotInControlTable);

			// populate household table from customer table columns not in control table
			householdIdCombo.setItems(customerTableColumnNamesNotInControlTable);
			householdIdCombo.add("", 0); //$NON-NLS-1$
		}
	}

	/**
	 * Resolves the selected customer table name to its TableDO and returns its column physical
	 * names. A customer table must be selected.
	 */
	private String[] getCustomerTableColumnNames() {
		String customerTableName = customerTableCombo.getItem(customerTableCombo.getSelectionIndex());

		TableDO customerTableDO = getTableWithName(customerTablesDO, customerTableName);
		// get the customer table columns
		String[] columnNames = getColumnNames(customerTableDO.getColumns());
		return columnNames;
	}

	/**
	 * Control table columns come from matchingTables rather than from the control TableDO; a
	 * control table must be selected.
	 */
	private String[] getControlTableColumnNameValues() {
		int selectionIndex = controlTableCombo.getSelectionIndex();
		String controlTableName = controlTableCombo.getItem(selectionIndex);

		return matchingTables.getControlTableColumnNameValues(controlTableName);
	}

	/**
	 * Keeps customer columns in their original order and case, dropping any that match a control
	 * column ignoring case. Example: customer CUST_ID, HH_ID and SEGMENT against control segment
	 * yields CUST_ID and HH_ID. Each customer column is checked against every control column.
	 */
	private String[] getCustomerTableColumnNamesNotInControlTable(String[] customerTableColumnNames, String[] controlTableColumnNames) {
		ArrayList values = new ArrayList();

		for (int i = 0; i < customerTableColumnNames.length; i++) {
			String customerColumn = customerTableColumnNames[i];
			boolean found = false;
			for (int j = 0; j < controlTableColumnNames.length; j++) {
				String controlColumn = controlTableColumnNames[j];
				if (customerColumn.equalsIgnoreCase(controlColumn)) {
					found = true;
					break;
				}
			}
			if (!found) {
				values.add(customerTableColumnNames[i]);
			}
		}
		return (String[]) values.toArray(new String[values.size()]);
	}

	/**
	 * Keeps the agent table and agent id combos in step. The error message is cleared once both or
	 * neither is chosen, but it is never set here. A real agent table change reloads the id list,
	 * while a choice in the agent id combo only reaches the message check.
	 */
	class AgentComboSelectionListener extends SelectionAdapter {
		@Override
		public void widgetSelected(SelectionEvent e) {
			// agent selection has changed
			if (isAgentInformationComplete())
				setErrorMessage(null);

			// The short-circuit means isAgentTableSelectionModified, which needs a valid
			// selection, runs only for agent table events.
			if (e.widget == agentTableCombo && isAgentTableSelectionModified()) {
				selectedAgentTableName = agentTableCombo.getItem(agentTableCombo.getSelectionIndex());

				// Index 0 is the blank entry added by populateOptionalTableCombos, so choosing it
				// means no agent table, and the id combo is reset to one blank item and disabled.
				if (agentTableCombo.getSelectionIndex() == 0) {
					agentIdCombo.setItems(EMPTY_STRING_ARRAY);
					agentIdCombo.setEnabled(false);
				} else {
					String agentTableName = agentTableCombo.getItem(agentTableCombo.getSelectionIndex());

					TableDO agentTable = getTableWithName(agentTablesDO, agentTableName);

					agentIdCombo.setItems(getColumnNames(agentTable.getColumns()));
					// A table with one column gets it selected automatically. A table with no
					// columns yields a single blank item, which is also selected but still counts
					// as unselected.
					if (agentIdCombo.getItemCount() == 1)
						agentIdCombo.select(0);
					agentIdCombo.setEnabled(true);
				}
			}
		}
	}

	/**
	 * Linear search by exact physical name that returns the first match, or null when the list is
	 * null or nothing matches.
	 */
	private TableDO getTableWithName(ArrayList tablesDO, String tableName) {
		TableDO tableDO = null;
		if (tablesDO != null) {
			for (int i = 0; i < tablesDO.size(); i++) {
				TableDO tempTableDO = (TableDO) tablesDO.get(i);
				if (tempTableDO.getPhysicalName().equals(tableName)) {
					tableDO = tempTableDO;
					break;
				}
			}
		}
		return tableDO;
	}

	public boolean isAgentInformationComplete() {
		// Consistent means both chosen or both blank. Example: an agent table with a blank id
		// gives false, and two blanks give true.
		boolean complete = (isComboItemSelected(agentTableCombo) && isComboItemSelected(agentIdCombo))
				|| ((!isComboItemSelected(agentTableCombo) && (!isComboItemSelected(agentIdCombo))));
		return complete;
	}

	/**
	 * Only the customer, control, customer id, campaign and communication combos are required. The
	 * household id, the optional tables and agent consistency do not affect completeness.
	 */
	public boolean isPageComplete() {
		boolean complete = isComboItemSelected(customerTableCombo)

		&& isComboItemSelected(controlTableCombo)

		&& isComboItemSelected(customerIdCombo)

		&& isComboItemSelected(campaignTableCombo) && isComboItemSelected(communicationTableCombo);
		return complete;
	}

	private boolean isComboItemSelected(Combo combo) {
		int selectionIndex = combo.getSelectionIndex();
		// A selected blank entry counts as not selected.
		boolean selected = selectionIndex != -1 && !StringUtil.isEmpty(combo.getItem(selectionIndex));
		return selected;
	}

	/**
	 * Resets the remembered names so the listeners treat the next pick as a change, then reloads
	 * the required and optional combos. A communication table is already selected only when the
	 * list held exactly one, and its exclusion is applied at once. InvalidSessionException is
	 * rethrown wrapped in MOException.
	 */
	public void populateMetadata(SASLibraryDO selectedLibraryDO, MatchingInputDataTables matchingTables) throws MOException {
		try {
			currentLibraryDO = selectedLibraryDO;

			// save off the matching tables
			this.matchingTables = matchingTables;

			selectedCustomerTableName = ""; //$NON-NLS-1$
			selectedControlTableName = ""; //$NON-NLS-1$
			selectedAgentTableName = ""; //$NON-NLS-1$
			selectedCustomerIdColumnName = ""; //$NON-NLS-1$
			selectedHouseholdIdColumnName = ""; //$NON-NLS-1$

			populateRequiredTableCombos(matchingTables);

			populateOptionalTableCombos(matchingTables);

			if (communicationTableCombo.getSelectionIndex() != -1) {
				processCommunicationTableSelectionChanged();

				// A count of 1 means only the blank entry is left; in that case both history
				// combos are disabled. Example: communication table A and contact history list A
				// leave the contact history combo with just the blank, so both are disabled.
				if (contactHistoryTableCombo.getItemCount() == 1 || communicationHistoryTableCombo.getItemCount() == 1) {
					contactHistoryTableCombo.setEnabled(false);
					communicationHistoryTableCombo.setEnabled(false);
				}
			}
		} catch (InvalidSessionException e) {
			throw new MOException(e);
		}
	}

	/**
	 * Clears and reloads the six required combos. Each table combo auto-selects its only entry
	 * when the list has exactly one table and is otherwise left unselected. Customer and control
	 * tables must be loaded before the id columns are derived from their selections.
	 */
	public void populateRequiredTableCombos(MatchingInputDataTables matchingTables) throws InvalidSessionException {
		customerTableCombo.removeAll();

		customerIdCombo.removeAll();

		householdIdCombo.removeAll();

		controlTableCombo.removeAll();

		campaignTableCombo.removeAll();

		communicationTableCombo.removeAll();

		customerTablesDO = matchingTables.getCustomerTables();
		String[] tableNames = getTableNames(customerTablesDO);
		// getTableNames returns null for an empty list, so an empty category leaves its combo
		// empty.
		if (tableNames != null && tableNames.length > 0) {
			customerTableCombo.setItems(tableNames);
			if (customerTableCombo.getItemCount() == 1)
				customerTableCombo.select(0);
			else
				customerTableCombo.deselectAll();
		}

		controlTablesDO = matchingTables.getControlTables();
		tableNames = getTableNames(controlTablesDO);
		if (tableNames != null && tableNames.length > 0) {
			controlTableCombo.setItems(tableNames);
			if (controlTableCombo.getItemCount() == 1)
				controlTableCombo.select(0);
			else
				controlTableCombo.deselectAll();
		}

		// Only when both lists hold exactly one table are both auto-selected, so the id columns
		// can be derived now; otherwise the id combos wait for the user.
		if (customerTablesDO.size() == 1 && controlTablesDO.size() == 1) {
			// fill the customer and household id combos if only one customer and control table
			initCustomerAndHouseholdId();
		} else {
			customerIdCombo.setEnabled(false);
			householdIdCombo.setEnabled(false);
		}

		// The id combos are left unselected even when filled, so the user, or a template, must
		// pick the customer id.
		customerIdCombo.deselectAll();
		householdIdCombo.deselectAll();

		campaignTablesDO = matchingTables.getCampaignTables();
		tableNames = getTableNames(campaignTablesDO);
		if (tableNames != null && tableNames.length > 0) {
			campaignTableCombo.setItems(tableNames);
			if (campaignTableCombo.getItemCount() == 1)
				campaignTableCombo.select(0);
			else
				campaignTableCombo.deselectAll();
		}

		communicationTablesDO = matchingTables.getCommunicationTables();
		tableNames = getTableNames(communicationTablesDO);
		if (tableNames != null && tableNames.length > 0) {
			communicationTableCombo.setItems(tableNames);
			if (communicationTableCombo.getItemCount() == 1)
				communicationTableCombo.select(0);
			else
				communicationTableCombo.deselectAll();
		}
	}

	/**
	 * Clears the optional combos and reloads each from matchingTables. An empty category disables
	 * its combo; otherwise the combo is enabled, loaded with a leading blank entry and left
	 * unselected. The agent id combo is always emptied, and it is filled later by the agent
	 * listener or a template.
	 */
	public void populateOptionalTableCombos(MatchingInputDataTables matchingTables) {
		channelTableCombo.removeAll();

		timePeriodTableCombo.removeAll();

		agentTableCombo.removeAll();

		agentIdCombo.removeAll();

		constraintsTableCombo.removeAll();

		contactPolicyTableCombo.removeAll();

		contactHistoryTableCombo.removeAll();

		communicationHistoryTableCombo.removeAll();

		channelTablesDO = matchingTables.getChannelTables();
		if (channelTablesDO.size() == 0) {
			channelTableCombo.removeAll();
			channelTableCombo.setEnabled(false);
		} else {
			channelTableCombo.setEnabled(true);

			String[] tableNames = getTableNames(channelTablesDO);
			if (tableNames != null && tableNames.length > 0) {
				channelTableCombo.setItems(tableNames);

			}

			// Leading blank entry lets the user go back to no table for an optional choice.
			channelTableCombo.add("", 0); //$NON-NLS-1$
		}

		channelTableCombo.deselectAll();

		timePeriodTablesDO = matchingTables.getTimePeriodTables();
		if (timePeriodTablesDO.size() == 0) {
			timePeriodTableCombo.removeAll();
			timePeriodTableCombo.setEnabled(false);
		} else {
			timePeriodTableCombo.setEnabled(true);

			String[] tableNames = getTableNames(timePeriodTablesDO);
			if (tableNames != null && tableNames.length > 0) {
				timePeriodTableCombo.setItems(tableNames);

			}

			timePeriodTableCombo.add("", 0); //$NON-NLS-1$
		}

		timePeriodTableCombo.deselectAll();

		agentTablesDO = matchingTables.getAgentTables();
		if (agentTablesDO.size() == 0) {
			agentTableCombo.removeAll();
			agentTableCombo.setEnabled(false);

			agentIdCombo.removeAll();
			agentIdCombo.setEnabled(false);
		} else {
			agentTableCombo.setEnabled(true);

			String[] tableNames = getTableNames(agentTablesDO);
			if (tableNames != null && tableNames.length > 0) {
				agentTableCombo.setItems(tableNames);

			}

			// The agent listener depends on this blank entry being at index 0.
			agentTableCombo.add("", 0); //$NON-NLS-1$
		}

		agentTableCombo.deselectAll();

		agentIdCombo.removeAll();
		agentIdCombo.deselectAll();

		constraintTablesDO = matchingTables.getConstraintTables();
		if (constraintTablesDO.size() == 0) {
			constraintsTableCombo.removeAll();
			constraintsTableCombo.setEnabled(false);
		} else {
			constraintsTableCombo.setEnabled(true);

			String[] tableNames = getTableNames(constraintTablesDO);
			if (tableNames != null && tableNames.length > 0) {
				constraintsTableCombo.setItems(tableNames);

			}

			constraintsTableCombo.add("", 0); //$NON-NLS-1$
		}

		constraintsTableCombo.deselectAll();

		contactPolicyTablesDO = matchingTables.getContactPolicyTables();
		if (contactPolicyTablesDO.size() == 0) {
			contactPolicyTableCombo.removeAll();
			contactPolicyTableCombo.setEnabled(false);
		} else {
			contactPolicyTableCombo.setEnabled(true);

			String[] tableNames = getTableNames(contactPolicyTablesDO);
			if (tableNames != null && tableNames.length > 0) {
				contactPolicyTableCombo.setItems(tableNames);

			}

			contactPolicyTableCombo.add("", 0); //$NON-NLS-1$
		}

		contactPolicyTableCombo.deselectAll();

		contactHistoryTablesDO = matchingTables.getContactHistoryTables();
		if (contactHistoryTablesDO.size() == 0) {
			contactHistoryTableCombo.removeAll();
			contactHistoryTableCombo.setEnabled(false);
		} else {
			contactHistoryTableCombo.setEnabled(true);

			String[] tableNames = getTableNames(contactHistoryTablesDO);
			if (tableNames != null && tableNames.length > 0) {
				contactHistoryTableCombo.setItems(tableNames);

			}

			contactHistoryTableCombo.add("", 0); //$NON-NLS-1$
		}

		contactHistoryTableCombo.deselectAll();

		communicationHistoryTablesDO = matchingTables.getCommunicationHistoryTables();
		if (communicationHistoryTablesDO.size() == 0) {
			communicationHistoryTableCombo.removeAll();
			communicationHistoryTableCombo.setEnabled(false);
		} else {
			communicationHistoryTableCombo.setEnabled(true);

			String[] tableNames = getTableNames(communicationHistoryTablesDO);
			if (tableNames != null && tableNames.length > 0) {
				communicationHistoryTableCombo.setItems(tableNames);

			}

			communicationHistoryTableCombo.add("", 0); //$NON-NLS-1$
		}

		communicationHistoryTableCombo.deselectAll();
	}

	/**
	 * Checks indices only; the customer and control combos have no blank entry, so any selection
	 * is a real table.
	 */
	private boolean isCustomerAndControlTableItemsSelected() {
		return customerTableCombo.getSelectionIndex() != -1 && controlTableCombo.getSelectionIndex() != -1;
	}

	/**
	 * Example: with CUST and CTRL remembered, picking CTRL2 in the control combo returns true;
	 * reselecting CTRL with CUST unchanged returns false.
	 */
	private boolean isCustomerAndControlTableSelectionModified() {
		String customerTableName = ""; //$NON-NLS-1$
		// get the selections for both the customer and control tables
		if (customerTableCombo.getSelectionIndex() != -1)
			customerTableName = customerTableCombo.getItem(customerTableCombo.getSelectionIndex());

		String controlTableName = ""; //$NON-NLS-1$
		if (controlTableCombo.getSelectionIndex() != -1)
			controlTableName = controlTableCombo.getItem(controlTableCombo.getSelectionIndex());

		// return true if the customer and/or control table is different from the previous selections
		return !customerTableName.equals(selectedCustomerTableName) || !controlTableName.equals(selectedControlTableName);
	}

	/**
	 * A blank household choice compares as an empty string, so switching from a column to the
	 * blank counts as a change.
	 */
	private boolean isCustomerOrHouseholdIdColumnSelectionModified() {
		// get the selections for both the customer and household id columns
		String customerIdColumnName = ""; //$NON-NLS-1$
		if (customerIdCombo.getSelectionIndex() != -1)
			customerIdColumnName = customerIdCombo.getItem(customerIdCombo.getSelectionIndex());

		String householdIdColumnName = ""; //$NON-NLS-1$
		if (householdIdCombo.getSelectionIndex() != -1)
			householdIdColumnName = householdIdCombo.getItem(householdIdCombo.getSelectionIndex());

		// return true if the customer and/or household id column is different from the previous selections
		return !customerIdColumnName.equals(selectedCustomerIdColumnName) || !householdIdColumnName.equals(selectedHouseholdIdColumnName);
	}

	private boolean isAgentTableSelectionModified() {
		// A selection is required here, because SWT's getItem rejects an index of -1.
		String agentTableName = agentTableCombo.getItem(agentTableCombo.getSelectionIndex());

		return !agentTableName.equals(selectedAgentTableName);
	}

	private void setCustomerAndHouseholdIdColumnsEnabledStatus(boolean enabled) {
		customerIdCombo.setEnabled(enabled);
		householdIdCombo.setEnabled(enabled);
	}

	/**
	 * Returns physical names in list order, or null rather than an empty array when the list is
	 * empty.
	 */
	private String[] getTableNames(ArrayList tablesDO) {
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

	private String[] getColumnNames(ArrayList columnsDO) {
		String[] names = null;
		// An empty column list yields a single blank item, so callers never load an empty array
		// into a combo.
		if (columnsDO.size() == 0) {
			names = new String[1];
			names[0] = ""; //$NON-NLS-1$
		} else {
			names = new String[columnsDO.size()];
			for (int i = 0; i < columnsDO.size(); i++) {
				ColumnDO columnDO = (ColumnDO) columnsDO.get(i);
				names[i] = columnDO.getPhysicalName();
			}
		}
		return names;
	}

	/**
	 * Clears the model's table column information, then resolves each combo selection by physical
	 * name to its object and stores it in InputData. A combo resolves to null when nothing is
	 * selected or no object has that name. Id columns are resolved against the selected customer
	 * table's columns, not the full list.
	 */
	public void saveDataToModel() {
		InputDataWizard wizard = (InputDataWizard) getWizard();
		wizard.getModel().resetTableColumnInformation();
		InputData inputData = wizard.getModel().getInputData();
		// set input data information
		TableDO selectedCustomerTableDO = (TableDO) getSelectedComboObjectInList(customerTableCombo, customerTablesDO);

		TableDO selectedAgentTableDO = (TableDO) getSelectedComboObjectInList(agentTableCombo, agentTablesDO);

		inputData.setCustomerTableDO(selectedCustomerTableDO);

		TableDO selectedControlTableDO = (TableDO) getSelectedComboObjectInList(controlTableCombo, controlTablesDO);
		inputData.setControlTableDO(selectedControlTableDO);

		// Relies on a customer table being selected, which isPageComplete requires; otherwise the
		// column lookup would dereference null.
		inputData.setCustomerIdColumnDO((ColumnDO) getSelectedComboObjectInList(customerIdCombo, selectedCustomerTableDO.getColumns()));
		inputData.setHouseholdIdColumnDO((ColumnDO) getSelectedComboObjectInList(householdIdCombo, selectedCustomerTableDO.getColumns()));

		inputData.setCampaignTableDO((TableDO) getSelectedComboObjectInList(campaignTableCombo, campaignTablesDO));
		inputData.setCommunicationTableDO((TableDO) getSelectedComboObjectInList(communicationTableCombo, communicationTablesDO));
		inputData.setChannelTableDO((TableDO) getSelectedComboObjectInList(channelTableCombo, channelTablesDO));
		inputData.setTimePeriodTableDO((TableDO) getSelectedComboObjectInList(timePeriodTableCombo, timePeriodTablesDO));
		inputData.setAgentTableDO(selectedAgentTableDO);

		// an agent table may not have been selected
		if (selectedAgentTableDO != null) {
			// The agent id is resolved only when an agent table was found, so a blank agent choice
			// leaves the agent id column unset.
			inputData.setAgentIdColumnDO((ColumnDO) getSelectedComboObjectInList(agentIdCombo, selectedAgentTableDO.getColumns()));
		}

		inputData.setConstraintTableDO((TableDO) getSelectedComboObjectInList(constraintsTableCombo, constraintTablesDO));
		inputData.setContactPolicyTableDO((TableDO) getSelectedComboObjectInList(contactPolicyTableCombo, contactPolicyTablesDO));
		inputData.setContactHistoryTableDO((TableDO) getSelectedComboObjectInList(contactHistoryTableCombo, contactHistoryTablesDO));
		inputData.setCommunicationHistoryTableDO((TableDO) getSelectedComboObjectInList(communicationHistoryTableCombo, communicationHistoryTablesDO));

		// Reads the control combo's selection again, so a control table must be selected.
		wizard.getModel().setControlTableColumnNameValues(getControlTableColumnNameValues());
	}

	/**
	 * Returns the first object whose physical name equals the selected item, or null for a null
	 * list, no selection or no match. Each element must implement IPhysicalNameable.
	 */
	private INameable getSelectedComboObjectInList(Combo combo, ArrayList nameableObjects) {
		INameable selectedObject = null;

		if (nameableObjects != null && combo.getSelectionIndex() != -1) {
			String name = combo.getItem(combo.getSelectionIndex());
			for (int i = 0; i < nameableObjects.size(); i++) {
				IPhysicalNameable object = (IPhysicalNameable) nameableObjects.get(i);
				if (object.getPhysicalName().equals(name)) {
					selectedObject = object;
					break;
				}
			}
		}
		return selectedObject;
	}

	public boolean isSameAsCurrentLibrary(SASLibraryDO libraryDO) {
		// False until populateMetadata has set a library; libraryDO itself must not be null.
		return currentLibraryDO != null && currentLibraryDO.getMetadataId().equals(libraryDO.getMetadataId());
	}

	public boolean isSameAsCurrentTemplate(InputDataTemplate template) {
		// Two null templates count as the same; otherwise both must be non-null with equal names.
		boolean same = (template == null && currentTemplate == null) || (template != null && currentTemplate != null && template.getName().equals(
				currentTemplate.getName()));
		return same;
	}

	/**
	 * Applies a template's names to combos that populateMetadata has already loaded, so it must be
	 * called after it. A null template is only stored. For required combos, a missing name clears
	 * the selection only when there are several items, so an auto-selected single table stays.
	 * Optional combos are cleared whenever the name is missing. Page completeness is not
	 * recomputed here.
	 */
	public void initializeUsingTemplate(InputDataTemplate template) throws InvalidSessionException {
		// save off the current template
		currentTemplate = template;

		// if the passed in template is non null initialize the UI with the current template data
		if (template != null) {
			// process the following different combo boxes based upon selected template values
			int index = customerTableCombo.indexOf(template.getCustomerTable());
			if (index != -1) {
				customerTableCombo.select(index);
				// Updating the remembered name stops the listener from treating this as a fresh
				// change and clearing the id combos.
				selectedCustomerTableName = template.getCustomerTable();
			} else if (customerTableCombo.getItemCount() > 1)
				customerTableCombo.deselectAll();

			index = controlTableCombo.indexOf(template.getControlTable());
			if (index != -1) {
				controlTableCombo.select(index);
				selectedControlTableName = template.getControlTable();
			} else if (controlTableCombo.getItemCount() > 1)
				controlTableCombo.deselectAll();

			if (isCustomerAndControlTableItemsSelected()) {
				// Rebuilds both id combos from the template's tables before their columns are
				// looked up.
				initCustomerAndHouseholdId();

				index = customerIdCombo.indexOf(template.getCustomerIdColumn());
				if (index != -1) {
					customerIdCombo.select(index);
					selectedCustomerIdColumnName = template.getCustomerIdColumn();

					// Removes the customer id column from the household combo, as the listener
					// does when a customer id is chosen.
					index = householdIdCombo.indexOf(template.getCustomerIdColumn());
					if (index != -1)
						householdIdCombo.remove(index);
				} else if (customerIdCombo.getItemCount() > 1)
					customerIdCombo.deselectAll();

				index = householdIdCombo.indexOf(template.getHouseholdIdColumn());
				if (index != -1) {
					householdIdCombo.select(index);
					selectedHouseholdIdColumnName = template.getHouseholdIdColumn();

					// Mirrors the step above: the household column is removed from the customer id
					// combo.
					index = customerIdCombo.indexOf(template.getHouseholdIdColumn());
					if (index != -1)
						customerIdCombo.remove(index);
				} else if (householdIdCombo.getItemCount() > 1)
					householdIdCombo.deselectAll();
			}

			index = campaignTableCombo.indexOf(template.getCampaignTable());
			if (index != -1)
				campaignTableCombo.select(index);
			else if (campaignTableCombo.getItemCount() > 1)
				campaignTableCombo.deselectAll();

			index = communicationTableCombo.indexOf(template.getCommunicationTable());
			if (index != -1)
				communicationTableCombo.select(index);
			else if (communicationTableCombo.getItemCount() > 1)
				communicationTableCombo.deselectAll();

			index = channelTableCombo.indexOf(template.getChannelTable());
			if (index != -1)
				channelTableCombo.select(index);
			else
				channelTableCombo.deselectAll();

			index = timePeriodTableCombo.indexOf(template.getTimePeriodTable());
			if (index != -1)
				timePeriodTableCombo.select(index);
			else
				timePeriodTableCombo.deselectAll();

			index = agentTableCombo.indexOf(template.getAgentTable());
			if (index != -1)
				agentTableCombo.select(index);
			else
				agentTableCombo.deselectAll();

			// Looks up the table by the template's name rather than the combo selection. An
			// unknown name leaves the agent id combo disabled and empty.
			TableDO agentTable = getTableWithName(agentTablesDO, template.getAgentTable());

			if (agentTable != null && agentTable.getColumns() != null) {

				agentIdCombo.setItems(getColumnNames(agentTable.getColumns()));

				if (agentTableCombo.getSelectionIndex() != -1 && agentIdCombo.getItemCount() > 0) {
					agentIdCombo.setEnabled(true);
					// A single column is selected automatically; otherwise the template's column
					// is used if it is present.
					if (agentIdCombo.getItemCount() == 1)
						agentIdCombo.select(0);
					else {
						index = agentIdCombo.indexOf(template.getAgentIdColumn());
						if (index != -1)
							agentIdCombo.select(index);
						else
							agentIdCombo.deselectAll();
					}
				} else {
					agentIdCombo.setEnabled(false);
					agentIdCombo.removeAll();
				}
			} else {
				agentIdCombo.setEnabled(false);
				agentIdCombo.removeAll();
			}

			index = constraintsTableCombo.indexOf(template.getConstraintTable());
			if (index != -1)
				constraintsTableCombo.select(index);
			else
				constraintsTableCombo.deselectAll();

			index = contactPolicyTableCombo.indexOf(template.getContactPolicyTable());
			if (index != -1)
				contactPolicyTableCombo.select(index);
			else
				contactPolicyTableCombo.deselectAll();

			// The history combos are filled only while both are enabled; populateMetadata disables
			// both when either holds only the blank entry.
			if (contactHistoryTableCombo.isEnabled() && communicationHistoryTableCombo.isEnabled()) {
				index = contactHistoryTableCombo.indexOf(template.getContactHistoryTable());
				if (index != -1) {
					contactHistoryTableCombo.select(index);
					// Runs the exclusion so the chosen table leaves the communication and
					// communication history combos.
					processContactHistoryTableSelectionChanged();
				} else
					contactHistoryTableCombo.deselectAll();

				index = communicationHistoryTableCombo.indexOf(template.getCommunicationHistoryTable());
				if (index != -1) {
					communicationHistoryTableCombo.select(index);
					processCommunicationHistoryTableSelectionChanged();
				} else
					communicationHistoryTableCombo.deselectAll();
			}
		}
	}

	/**
	 * Sets the step title from the model's template flag: 5 of 8 when a template is used,
	 * otherwise 4 of 7. The two numbers fill the placeholders of the title format.
	 */
	public void updateTitle() {
		int pageNumber = 0;
		int lastPageNumber = 0;
		InputDataWizard wizard = (InputDataWizard) getWizard();
		if (wizard.getModel().isUseTemplate()) {
			pageNumber = 5;
			lastPageNumber = 8;
		} else {
			pageNumber = 4;
			lastPageNumber = 7;
		}

		setTitle(MessageFormat.format(SELECT_METADATA_STEP_M_OF_N, new String[] { String.valueOf(pageNumber), String.valueOf(lastPageNumber) }));

		setDescription(DESCRIPTION);
	}

	public void performHelp() {
		// Shows the help entry stored under the INPUTCREATE key in HelpProperties.
		HelpSelectionAdapter hsa = new HelpSelectionAdapter(HelpProperties.get("INPUTCREATE")); //$NON-NLS-1$
		hsa.displayHelp();
	}
}
