/*
 * Builds the last page of a refresh input-data wizard as one read-only, wrapping StyledText that
 * summarizes the user's selections. createControl must run first: it lays out the page, creates
 * the text widget and caches the model taken from the owning wizard. populateSummary then clears
 * the text and appends two sections, table and column names from the model's input data and the
 * sorted customer attribute columns. Each section gets a bold heading and a regular body, styled
 * by character offsets into the text. performHelp picks a help key from the kind of refresh and
 * opens help through HelpSelectionAdapter.
 */
package com.ralnoro.analytics.mo.inputdata.refresh.wizard;

import com.ralnoro.analytics.mo.Messages;
import com.ralnoro.analytics.mo.help.HelpProperties;
import com.ralnoro.analytics.mo.help.HelpSelectionAdapter;
import com.ralnoro.analytics.mo.model.inputdata.ColumnDO;
import com.ralnoro.analytics.mo.ui.model.RefreshInputDataModel;

import java.text.Collator;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyleRange;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;

public class ConfirmationPage extends WizardPage {
	/**
	 * These localized strings serve as MessageFormat patterns given one argument, a table or
	 * column name, in addMetadataEntries; the last five are used as plain heading, placeholder,
	 * title and description texts.
	 */
	public static final String CONTACT_POLICY_TABLE = Messages.InputDataWizardConfirmationPage_CONFIRMATION_PAGE_CONTACT_POLICY_TBL_fmt_txt;
	public static final String CONTACT_HISTORY_TABLE = Messages.InputDataWizardConfirmationPage_CONFIRMATION_PAGE_CONTACT_HISTORY_TBL_fmt_txt;
	public static final String COMMUNICATION_HISTORY_TABLE = Messages.InputDataWizardConfirmationPage_CONFIRMATION_PAGE_COMMUNICATION_HISTORY_TBL_fmt_txt;
	public static final String CONSTRAINTS_TABLE = Messages.InputDataWizardConfirmationPage_CONFIRMATION_PAGE_CONSTRAINTS_TBL_fmt_txt;
	public static final String AGENT_ID_COLUMN = Messages.InputDataWizardConfirmationPage_CONFIRMATION_PAGE_AGENT_ID_COL_fmt_txt;
	public static final String AGENT_TABLE = Messages.InputDataWizardConfirmationPage_CONFIRMATION_PAGE_AGENT_TBL_fmt_txt;
	public static final String TIME_PERIOD_TABLE = Messages.InputDataWizardConfirmationPage_CONFIRMATION_PAGE_TIME_PERIOD_TBL_fmt_txt;
	public static final String CHANNEL_TABLE = Messages.InputDataWizardConfirmationPage_CONFIRMATION_PAGE_CHANNEL_TBL_fmt_txt;
	public static final String COMMUNICATION_TABLE = Messages.InputDataWizardConfirmationPage_CONFIRMATION_PAGE_COMM_TBL_fmt_txt;
	public static final String CAMPAIGN_TABLE = Messages.InputDataWizardConfirmationPage_CONFIRMATION_PAGE_CAMPAIGN_TBL_fmt_txt;
	public static final String HOUSEHOLD_ID_COLUMN = Messages.InputDataWizardConfirmationPage_CONFIRMATION_PAGE_HOUSEHOLD_ID_COL_fmt_txt;
	public static final String CUSTOMER_ID_COLUMN = Messages.InputDataWizardConfirmationPage_CONFIRMATION_PAGE_CUST_ID_COL_fmt_txt;
	public static final String CONTROL_TABLE = Messages.InputDataWizardConfirmationPage_CONFIRMATION_PAGE_CNTRL_TBL_fmt_txt;
	public static final String CUSTOMER_TABLE = Messages.InputDataWizardConfirmationPage_CONFIRMATION_PAGE_CUST_TABLE_fmt_txt;
	public static final String NO_CUSTOMER_ATTRIBUTES_ARE_SELECTED = Messages.InputDataWizardConfirmationPage_CONFIRMATION_PAGE_NO_CUST_ATTRS_SELECTED_txt;
	public static final String CUSTOMER_ATTRIBUTES = Messages.InputDataWizardConfirmationPage_CONFIRMATION_PAGE_CUST_ATTRS_txt;
	public static final String TABLE_AND_COLUMN_NAMES = Messages.InputDataWizardConfirmationPage_CONFIRMATION_PAGE_TBL_AND_COL_NAMES_txt;
	public static final String THE_FOLLOWING_SHOWS_A_SUMMARY_OF_YOUR_SELECTIONS = Messages.ConfirmationPage_POPULATE_SUMMARY_DESCRIPTION_txt;
	public static final String SUMMARY_OF_SELECTIONS_STEP_3_OF_3 = Messages.ConfirmationPage_POPULATE_SUMMARY_TITLE_txt;

	private static final String NEWLINE = "\n"; //$NON-NLS-1$
	/**
	 * Both fields are set in createStyledText, so populateSummary called before createControl
	 * fails on a null styledText.
	 */
	private StyledText styledText;
	private RefreshInputDataModel model;

	public ConfirmationPage() {
		super("ConfirmationPage"); //$NON-NLS-1$
	}

	/**
	 * Populates the summary of selections to be made.
	 *  
	 */
	public void populateSummary() {
		setTitle(SUMMARY_OF_SELECTIONS_STEP_3_OF_3);
		setDescription(THE_FOLLOWING_SHOWS_A_SUMMARY_OF_YOUR_SELECTIONS);

		// Clearing first makes a repeated call rebuild the summary rather than append a second
		// copy, and makes the first heading start at offset 0.
		styledText.setText(""); //$NON-NLS-1$

		// Order matters: each section computes its style offsets from the current end of the text,
		// so the attributes section must follow the metadata section.
		addMetadataEntries();
		addSelectedCustomerAttributes();
	}

	public void createControl(Composite parent) {
		GridLayout layout = new GridLayout(1, false);
		layout.marginHeight = 10;
		layout.marginWidth = 10;

		Composite composite = new Composite(parent, SWT.NULL);
		composite.setLayout(layout);
		composite.setLayoutData(new GridData(GridData.FILL, GridData.FILL,
				 true, true));

		setControl(composite);

		createStyledText(composite);
	}

	private void createStyledText(Composite composite) {
		// The cast requires this page to be hosted by a RefreshInputDataWizard; any other wizard
		// throws ClassCastException here.
		RefreshInputDataWizard wizard = (RefreshInputDataWizard) getWizard();
		model = wizard.getModel();

		// READ_ONLY keeps the summary from being edited, while V_SCROLL and WRAP let long lists
		// scroll vertically and wrap inside the page width.
		styledText = new StyledText(composite, SWT.BORDER | SWT.V_SCROLL | SWT.WRAP | SWT.READ_ONLY);
		styledText.setLayoutData(new GridData(GridData.FILL, GridData.FILL,
				true, true));
	}

	private void addMetadataEntries() {
		// The offset is taken before the heading is appended, so the bold range covers exactly the
		// heading; on empty text it is 0 and spans the heading's length.
		int offset = styledText.getText().length();

		styledText.append(TABLE_AND_COLUMN_NAMES);
		applyBoldFontStyle(offset, styledText);

		// Taken after the heading and before the newline, so the regular range applied at the end
		// starts at this newline and runs to the end of the section.
		offset = styledText.getText().length();
		styledText.append(NEWLINE);

		styledText.append(MessageFormat.format(CUSTOMER_TABLE, new String[] {
				model.getInputData().getCustomerTableDO().getName()
				}));
		styledText.append(NEWLINE);
		styledText.append(MessageFormat.format(CONTROL_TABLE, new String[] {
				model.getInputData().getControlTableDO().getName()
				}));
		styledText.append(NEWLINE);
		
		// Multipart keys list every column name joined by single spaces with no trailing space,
		// e.g. A, B, C gives "A B C".
		if( model.getInputData().containsMultipartCustomerIdKey() ) {
			String[] customerColumnNames = model.getInputData().getCustomerIdColumnNames();
			StringBuffer b = new StringBuffer();
			for(int i=0;i<customerColumnNames.length;i++) {
				b.append(customerColumnNames[i]);
				if(i<customerColumnNames.length-1) {
					b.append(" ");
				}
			}
			styledText.append(MessageFormat.format(CUSTOMER_ID_COLUMN,
					new String[] { b.toString() }));
		} else {
			styledText.append(MessageFormat.format(CUSTOMER_ID_COLUMN, 
					new String[] {model.getInputData().getCustomerIdColumnDO().getName() }));
		}
		
		// Optional entries add their newline only when present, so absent tables leave no blank
		// lines; the customer, control, customer id, campaign and communication entries have no
		// null check and must be set.
		if (model.getInputData().getHouseholdIdColumnDO() != null) {
			styledText.append(NEWLINE);
			styledText.append(MessageFormat.format(HOUSEHOLD_ID_COLUMN,
					new String[] { model.getInputData().getHouseholdIdColumnDO()
							.getName() }));
		}
		styledText.append(NEWLINE);
		styledText.append(MessageFormat.format(CAMPAIGN_TABLE, new String[] {
				model.getInputData().getCampaignTableDO().getName()
				}));
		styledText.append(NEWLINE);
		styledText.append(MessageFormat.format(COMMUNICATION_TABLE,
				new String[] { model.getInputData().getCommunicationTableDO()
						.getName() }));
		if (model.getInputData().getChannelTableDO() != null) {
			styledText.append(NEWLINE);
			styledText.append(MessageFormat.format(CHANNEL_TABLE,
					new String[] { model.getInputData().getChannelTableDO()
							.getName() }));
		}
		if (model.getInputData().getTimePeriodTableDO() != null) {
			styledText.append(NEWLINE);
			styledText.append(MessageFormat.format(TIME_PERIOD_TABLE,
					new String[] { model.getInputData().getTimePeriodTableDO()
							.getName() }));
		}
		// The agent table and agent id column appear together; the agent id column is read without
		// a null check, so it must be set whenever the agent table is.
		if (model.getInputData().getAgentTableDO() != null) {
			styledText.append(NEWLINE);
			styledText.append(MessageFormat.format(AGENT_TABLE, new String[] {
					model.getInputData().getAgentTableDO().getName()
					}));
			styledText.append(NEWLINE);
			styledText.append(MessageFormat.format(AGENT_ID_COLUMN,
					new String[] { model.getInputData().getAgentIdColumnDO()
							.getName() }));
		}
		if (model.getInputData().getConstraintTableDO() != null) {
			styledText.append(NEWLINE);
			styledText.append(MessageFormat.format(CONSTRAINTS_TABLE,
					new String[] { model.getInputData().getConstraintTableDO()
							.getName() }));
		}

		if (model.getInputData().getContactPolicyTableDO() != null) {
			styledText.append(NEWLINE);
			styledText.append(MessageFormat.format(CONTACT_POLICY_TABLE,
					new String[] { model.getInputData()
							.getContactPolicyTableDO().getName() }));
		}

		if (model.getInputData().getContactHistoryTableDO() != null) {
			styledText.append(NEWLINE);
			styledText.append(MessageFormat.format(CONTACT_HISTORY_TABLE,
					new String[] { model.getInputData()
							.getContactHistoryTableDO().getName() }));
		}

		if (model.getInputData().getCommunicationHistoryTableDO() != null) {
			styledText.append(NEWLINE);
			styledText
					.append(MessageFormat.format(COMMUNICATION_HISTORY_TABLE,
							new String[] { model.getInputData()
									.getCommunicationHistoryTableDO().getName() }));
		}

		// One regular range covers everything from the newline after the heading to the current
		// end of the text.
		applyRegularFontStyle(offset, styledText);
	}

	private void addSelectedCustomerAttributes() {
		// The offset is taken before the two newlines, so the bold range spans the blank separator
		// line as well as the heading.
		int offset = styledText.getText().length();
		styledText.append(NEWLINE);
		styledText.append(NEWLINE);

		styledText.append(CUSTOMER_ATTRIBUTES);
		applyBoldFontStyle(offset, styledText);

		offset = styledText.getText().length();
		styledText.append(NEWLINE);

		ArrayList customerAttributesColumnsDO = model.getInputData()
				.getCustomerAttributesColumnsDO();
		// An empty list shows the placeholder message instead of names; the getter must not return
		// null.
		if (customerAttributesColumnsDO.isEmpty()) {
			styledText.append(NO_CUSTOMER_ATTRIBUTES_ARE_SELECTED);
		} else {
			// Sorting is done in place on the list object the getter returned, ordering names with
			// a locale-sensitive Collator.
			Collections.sort(customerAttributesColumnsDO,
					new ColumnDOComparator());

			int size = customerAttributesColumnsDO.size();
			for (int i = 0; i < size; i++) {
				ColumnDO customerAttributeColumnDO = (ColumnDO) customerAttributesColumnsDO
						.get(i);
				styledText.append(customerAttributeColumnDO.getName());
				// Newlines go only between names, so the text ends with the last name and no
				// trailing blank line.
				if (i < size - 1) {
					styledText.append(NEWLINE);
				}
			}
		}
		applyRegularFontStyle(offset, styledText);
	}

	/**
	 * The range length is the text length now minus the offset, i.e. everything appended since
	 * offset was taken; offset 0 with 22 characters gives a range of 22.
	 */
	private void applyBoldFontStyle(int offset, StyledText styledText) {
		StyleRange styleRange = new StyleRange();
		styleRange.start = offset;
		styleRange.length = styledText.getText().length() - offset;
		styleRange.fontStyle = SWT.BOLD;
		styledText.setStyleRange(styleRange);
	}

	/**
	 * Same range rule as the bold method, but with SWT.NORMAL, so the body text after each heading
	 * is shown unbolded.
	 */
	private void applyRegularFontStyle(int offset, StyledText styledText) {
		StyleRange styleRange = new StyleRange();
		styleRange.start = offset;
		styleRange.length = styledText.getText().length() - offset;
		styleRange.fontStyle = SWT.NORMAL;
		styledText.setStyleRange(styleRange);
	}

	class ColumnDOComparator implements Comparator {
		/**
		 * Elements are cast to ColumnDO, so a list holding anything else throws ClassCastException
		 * during sorting.
		 */
		public int compare(Object o1, Object o2) {
			ColumnDO entry1 = (ColumnDO) o1;
			ColumnDO entry2 = (ColumnDO) o2;
			return Collator.getInstance().compare(entry1.getName(),
					entry2.getName());

		}
	}

	public void performHelp() {
		String helpId = ""; //$NON-NLS-1$

		RefreshInputDataWizard wizard = (RefreshInputDataWizard) getWizard();
		// The key depends on whether the wizard refreshes an optimization group; both branches
		// overwrite the empty initial value.
		if (wizard.isOptimizationGroupRefresh()) {
			helpId = "REFRESH_OPTIMIZATION_GROUP_DATA_WIZARD"; //$NON-NLS-1$
		} else {
			helpId = "REFRESH"; //$NON-NLS-1$
		}

		// HelpProperties yields null for a key missing from the bundle, and the adapter then
		// builds its help id from that null.
		HelpSelectionAdapter hsa = new HelpSelectionAdapter(HelpProperties.get(helpId));
		hsa.displayHelp();
	}
}
