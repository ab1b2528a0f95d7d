/*
 * Shows a read-only summary of the choices held in the wizard's shared parameter model before the
 * optimization group is created. createControl builds the composite and the styled text and
 * fetches the model from the enclosing OptimizationGroupWizard, so it must run before
 * initializePage, which clears the text and rebuilds the summary. The summary is four sections
 * appended in a fixed order, each with a bold header and a body. Each section records the text
 * length before appending and styles from that offset to the current end, so the offsets are right
 * only because sections are appended strictly one after another.
 */
package com.ralnoro.analytics.mo.optimizationgroup.wizard;

import com.ralnoro.analytics.mo.Messages;
import com.ralnoro.analytics.mo.help.HelpProperties;
import com.ralnoro.analytics.mo.help.HelpSelectionAdapter;
import com.ralnoro.analytics.mo.model.inputdata.ColumnDO;
import com.ralnoro.analytics.mo.model.moma.CampaignGroup;
import com.ralnoro.analytics.mo.model.moma.IMAModel;
import com.ralnoro.analytics.mo.model.moma.MOMAInputDataParameters;
import com.ralnoro.analytics.mo.util.NumberUtil;

import java.text.Collator;
import java.text.MessageFormat;
import java.util.Comparator;
import java.util.List;

import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyleRange;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;

public class OptimizationGroupWizardConfirmationPage extends WizardPage{

	public static final String PAGE_TITLE = Messages.OptimizationGroupWizardConfirmationPage_TITLE_txt;
	public static final String PAGE_DESCRIPTION = Messages.OptimizationGroupWizardConfirmationPage_DESCRIPTION_txt;
	public static final String CAMPAIGN_GROUP_HEADER = Messages.OptimizationGroupWizardConfirmationPage_CAMPAIGN_GROUP_HEADER_txt;
	public static final String CAMPAIGN_GROUP_NAME = Messages.OptimizationGroupWizardConfirmationPage_CAMPAIGN_GROUP_NAME_fmt_txt;
	public static final String CAMPAIGN_GROUP_FOLDER = Messages.OptimizationGroupWizardConfirmationPage_CAMPAIGN_GROUP_FOLDER_fmt_txt;
	public static final String CAMPAIGN_GROUP_DESCRIPTION = Messages.OptimizationGroupWizardConfirmationPage_CAMPAIGN_GROUP_DESCRIPTION_fmt_txt;
	public static final String CAMPAIGN_GROUP_SUBJECT = Messages.OptimizationGroupWizardConfirmationPage_CAMPAIGN_GROUP_SUBJECT_fmt_txt;
	public static final String CAMPAIGN_GROUP_OWNER = Messages.OptimizationGroupWizardConfirmationPage_CAMPAIGN_GROUP_OWNER_fmt_txt;
	public static final String CUSTOMER_ATTRIBUTES_HEADER = Messages.OptimizationGroupWizardConfirmationPage_CUSTOMER_ATTRIBUTES_HEADER_txt;
	public static final String NO_CUSTOMER_ATTRIBUTES_ARE_SELECTED = Messages.OptimizationGroupWizardConfirmationPage_NO_CUSTOMER_ATTRIBUTES_SELECTED_txt;
	public static final String COMMUNICATION_TIME_PERIODS_HEADER = Messages.OptimizationGroupWizardConfirmationPage_COMMUNICATION_TIME_PERIODS_HEADER_txt;
	public static final String CREATE_COMMUNICATION_TIME_PERIODS = Messages.OptimizationGroupWizardConfirmationPage_CREATE_COMMUNICATION_TIME_PERIODS_fmt_txt;
	public static final String TIME_PERIOD_GRANULARITY = Messages.OptimizationGroupWizardConfirmationPage_COMMUNICATION_TIME_PERIOD_GRANULARITY_fmt_txt;
	public static final String AGENT_TABLE_HEADER = Messages.OptimizationGroupWizardConfirmationPage_AGENT_TABLE_HEADER_txt;
	public static final String CREATE_AGENT_TABLE = Messages.OptimizationGroupWizardConfirmationPage_CREATE_AGENT_TABLE_fmt_txt;
	public static final String AGENT_TABLE = Messages.OptimizationGroupWizardConfirmationPage_AGENT_TABLE_fmt_txt;
	public static final String AGENT_ID_COLUMN = Messages.OptimizationGroupWizardConfirmationPage_AGENT_ID_COLUMN_fmt_txt;
	public static final String NO = Messages.OptimizationGroupWizardConfirmationPage_NO_OPTION_txt;
	public static final String YES = Messages.OptimizationGroupWizardConfirmationPage_YES_OPTION_txt;
	
	/**
	 * Separator between summary lines; each section after the first starts with two of these,
	 * leaving a blank line before its header.
	 */
	private static final String NEWLINE = "\n";
	
	/** The styled text that shows the summary of the wizard choices */
	private StyledText styledText;
	/**
	 * The same object the wizard hands to every page; it is read again on each refresh, so the
	 * summary reflects the latest page edits.
	 */
	private MOMAInputDataParameters model;
	
	/**
	 * Constructor for ConfirmationPage.
	 */
	public OptimizationGroupWizardConfirmationPage() {
		super(OptimizationGroupWizard.CONFIRMATION_PAGE);
	}

	/*
	 * Refreshes the summary shown on this page.
	 */
	public void initializePage() {
		// set title and description
		setTitle(PAGE_TITLE);
		setDescription(PAGE_DESCRIPTION);
		
		// clear existing styled text
		this.styledText.setText(""); //$NON-NLS-1$
		
		populateSummary();
		
	}
	
	/*
	 * (non-Javadoc) Method declared on IDialogPage
	 * Creates the composite holding the summary text.
	 */
	public void createControl(Composite parent) {
		
		GridLayout layout = new GridLayout(1, false /* not equal width */);
		layout.marginHeight = 10;
		layout.marginWidth = 10;
		Composite composite = new Composite(parent, SWT.NONE);
		composite.setLayout(layout);
		composite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		setControl(composite);
		createStyledText(composite);
	}
	
	private void createStyledText(Composite composite) {
		// The cast assumes this page belongs to an OptimizationGroupWizard; under any other wizard
		// it throws ClassCastException.
		OptimizationGroupWizard wizard = (OptimizationGroupWizard) getWizard();
		model = wizard.getModel();
		// Read-only, with wrapping and vertical scrolling, because the user only reviews this text
		// and it can be longer than the page.
		styledText = new StyledText(composite, SWT.BORDER | SWT.READ_ONLY | SWT.WRAP | SWT.V_SCROLL);
		styledText.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
	}
	
	/**
	 * The order is significant: every section begins at the current end of the text, and later
	 * sections rely on earlier ones not ending with a newline.
	 */
	private void populateSummary() {
		addCampaignGroup();
		addCustomerAttributes();
		addTimePeriodGranularity();
		addAgentInformation();
	}
	
	private void addCampaignGroup()	{
		// The length before appending marks where the header starts; on an empty control the
		// offset is 0, so the bold range covers exactly the header text.
		int offset = styledText.getText().length();
		styledText.append(CAMPAIGN_GROUP_HEADER);
		applyBoldFontStyle(offset, styledText);
		offset = styledText.getText().length();
		styledText.append(NEWLINE);
		
		// A campaign group must already have been chosen; a null group would throw
		// NullPointerException at the first getter below.
		CampaignGroup campaignGroup = model.getCampaignGroup();
		// The first line shows the optimization group name from the model, formatted with the
		// campaign group name pattern.
		styledText.append(MessageFormat.format(CAMPAIGN_GROUP_NAME, new String[]{model.getOptimizationGroupName()}));
		styledText.append(NEWLINE);
		styledText.append(MessageFormat.format(CAMPAIGN_GROUP_FOLDER, new String[]{campaignGroup.getFolderPath()}));
		styledText.append(NEWLINE);
		styledText.append(MessageFormat.format(CAMPAIGN_GROUP_DESCRIPTION, new String[]{campaignGroup.getDescription()}));
		styledText.append(NEWLINE);
		styledText.append(MessageFormat.format(CAMPAIGN_GROUP_SUBJECT, new String[]{campaignGroup.getSubjectName()}));
		styledText.append(NEWLINE);
		styledText.append(MessageFormat.format(CAMPAIGN_GROUP_OWNER, new String[]{campaignGroup.getOwner()}));
	}
	
	private void addCustomerAttributes(){
		// The offset is taken before the two leading newlines, so the bold range also spans them.
		// For example, with 100 characters already present and a 20-character header, the range
		// starts at 100 with length 22.
		int offset = styledText.getText().length();
		styledText.append(NEWLINE);
		styledText.append(NEWLINE);
		styledText.append(CUSTOMER_ATTRIBUTES_HEADER);
		applyBoldFontStyle(offset, styledText);
		offset = styledText.getText().length();
		styledText.append(NEWLINE);
		
		List customerAttributes = model.getCustomerAttributes();
		// An empty list shows a placeholder line instead of names; a null list would throw here.
		if (customerAttributes.isEmpty()) {
			styledText.append(NO_CUSTOMER_ATTRIBUTES_ARE_SELECTED);
		} else {
			for (int i=0; i<customerAttributes.size(); i++) {
				IMAModel customerAttribute = (IMAModel) customerAttributes.get(i);
				styledText.append(customerAttribute.getName());
				// No newline follows the last name, so the next section's two leading newlines
				// leave exactly one blank line; names A and B give "A\nB".
				if (i<customerAttributes.size()-1)
				{
					styledText.append(NEWLINE);
				}
			}
		}
	}
	
	private void addTimePeriodGranularity() {
		int offset = styledText.getText().length();
		styledText.append(NEWLINE);
		styledText.append(NEWLINE);
		styledText.append(COMMUNICATION_TIME_PERIODS_HEADER);
		applyBoldFontStyle(offset, styledText);
		offset = styledText.getText().length();
		styledText.append(NEWLINE);
		// Shows Yes or No from the horizon flag; the day count line follows only when the flag is
		// set.
		styledText.append(MessageFormat.format(Messages.OptimizationGroupWizardConfirmationPage_SPECIFY_HORIZON_fmt_txt, new String[] {model.isSpecifyOptimizationHorizon() ?YES : NO}));
		if (model.isSpecifyOptimizationHorizon()) {
			String formattedValue = NumberUtil.convertIntegerToString(model.getNumberDaysInOptimizationHorizon());
			styledText.append(NEWLINE);
			styledText.append(MessageFormat.format(Messages.OptimizationGroupWizardConfirmationPage_NUMBER_DAYS_OPTIMIZATION_HORIZON_fmt_txt, new String[] {formattedValue}));			
		}
		styledText.append(NEWLINE);
		styledText.append(MessageFormat.format(CREATE_COMMUNICATION_TIME_PERIODS, new String[]{model.isCreateCommunicationTimePeriods() ? YES: NO}));
		// The granularity and contact-history lines are nested under this flag, so they are hidden
		// when periods are not created, whatever values the model holds.
		if (model.isCreateCommunicationTimePeriods()) {
			styledText.append(NEWLINE);
			styledText.append(MessageFormat.format(TIME_PERIOD_GRANULARITY, new String[]{model.getTimePeriodGranularity()}));
			styledText.append(NEWLINE);
			styledText.append(MessageFormat.format(Messages.OptimizationGroupWizardConfirmationPage_INCLUDE_CONTACT_HISTORY_fmt_txt, new String[] {model.isIncludeContactHistory() ? YES : NO}));
			if (model.isIncludeContactHistory()) {
				String formattedValue = NumberUtil.convertIntegerToString(model.getNumberDaysOfContactHistory());
				styledText.append(NEWLINE);
				styledText.append(MessageFormat.format(Messages.OptimizationGroupWizardConfirmationPage_NUMBER_DAYS_CONTACT_HISTORY_fmt_txt, new String[] {formattedValue}));
			}
		}
		// Styles everything from just after the header to the current end, meaning all of this
		// section's body lines, as normal weight.
		applyRegularFontStyle(offset, styledText);
	}
	
	private void addAgentInformation() {
		int offset = styledText.getText().length();
		styledText.append(NEWLINE);
		styledText.append(NEWLINE);
		styledText.append(AGENT_TABLE_HEADER);
		applyBoldFontStyle(offset, styledText);
		offset = styledText.getText().length();
		styledText.append(NEWLINE);
		styledText.append(MessageFormat.format(CREATE_AGENT_TABLE, new String[] {model.isCreateAgentTable() ?YES : NO}));
		// The table and id column names appear only when an agent table is to be created.
		if (model.isCreateAgentTable()) {
			styledText.append(NEWLINE);
			styledText.append(MessageFormat.format(AGENT_TABLE, new String[]{model.getAgentTableName()}));
			styledText.append(NEWLINE);
			styledText.append(MessageFormat.format(AGENT_ID_COLUMN, new String[]{model.getAgentIdColumnName()}));
		}
		applyRegularFontStyle(offset, styledText);
	}
	
	/*
	 * apply bold font style to text starting from 'offset' to end of text in styledText
	 */
	private void applyBoldFontStyle(int offset, StyledText styledText) {
		StyleRange styleRange = new StyleRange();
		styleRange.start = offset;
		// The length runs to the current end of the text, so calling this right after appending a
		// header styles exactly the text added since the offset; an offset of 40 with a total
		// length of 62 gives a 22-character range.
		styleRange.length = styledText.getText().length() - offset;
		styleRange.fontStyle = SWT.BOLD;
		styledText.setStyleRange(styleRange);
	}
	
	/*
	 * apply regular font style to text starting from 'offset' to end of text in styledText
	 */
	private void applyRegularFontStyle(int offset, StyledText styledText) {
		StyleRange styleRange = new StyleRange();
		styleRange.start = offset;
		styleRange.length = styledText.getText().length() - offset;
		// Same range calculation as the bold variant, but with normal weight, so the body lines
		// after a bold header are shown unbolded.
		styleRange.fontStyle = SWT.NORMAL;
		styledText.setStyleRange(styleRange);
	}

	/**
	 * Orders ColumnDO entries by name using the default locale's Collator, so the ordering follows
	 * language rules rather than raw character codes.
	 */
	class ColumnDOComparator implements Comparator {
		public int compare(Object o1, Object o2) {
			ColumnDO entry1 = (ColumnDO) o1;
			ColumnDO entry2 = (ColumnDO) o2;
			// A Collator is obtained on every comparison, and a null name on either side makes the
			// comparison throw.
			return Collator.getInstance().compare(entry1.getName(), entry2.getName());
		}
	}
	
	/**
	 * Shows the help for creating an optimization group
	 */
	public void performHelp() {
		// Help content is looked up under a fixed key and shown through the help adapter.
		HelpSelectionAdapter hsa = new HelpSelectionAdapter(HelpProperties
				.get("CREATE_OPTIMIZATION_GROUP"));
		hsa.displayHelp();
	}
	
}
