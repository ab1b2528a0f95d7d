/*
 * Builds the last page of the refresh wizard: a read-only, wrapping styled text that summarizes
 * the choices held in the wizard's shared parameters model. createControl lays out the container,
 * and createStyledText takes the model from the owning wizard and creates the text widget.
 * initializePage then clears the text and rebuilds it in three sections: customer attributes,
 * communication time periods and agent table. Each section appends a bold header followed by body
 * lines. Styling works by remembering the text length before an append and styling from that
 * offset to the current end.
 */
package com.ralnoro.analytics.mo.optimizationgroup.refresh.wizard;

import com.ralnoro.analytics.mo.Messages;
import com.ralnoro.analytics.mo.help.HelpProperties;
import com.ralnoro.analytics.mo.help.HelpSelectionAdapter;
import com.ralnoro.analytics.mo.model.inputdata.ColumnDO;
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

/**
 * This class is the UI for the 'Confirmation' wizard page (i.e. Last page) of
 * the 'Refresh Optimization Group' wizard.
 */
public class ConfirmationPage extends WizardPage {
	// /////////////////////////////////////////////////////////////////////
	// /////////////////////////// Message Strings /////////////////////////
	// /////////////////////////////////////////////////////////////////////

	public static final String PAGE_TITLE = Messages.RefreshOptimizationGroupWizardConfirmationPage_TITLE_txt;

	public static final String PAGE_DESCRIPTION = Messages.RefreshOptimizationGroupWizardConfirmationPage_DESCRIPTION_txt;

	public static final String CAMPAIGN_GROUP_HEADER = Messages.OptimizationGroupWizardConfirmationPage_CAMPAIGN_GROUP_HEADER_txt;

	public static final String CAMPAIGN_GROUP_NAME = Messages.OptimizationGroupWizardConfirmationPage_CAMPAIGN_GROUP_NAME_fmt_txt;

	public static final String CAMPAIGN_GROUP_DESCRIPTION = Messages.OptimizationGroupWizardConfirmationPage_CAMPAIGN_GROUP_DESCRIPTION_fmt_txt;

	public static final String CAMPAIGN_GROUP_SUBJECT = Messages.OptimizationGroupWizardConfirmationPage_CAMPAIGN_GROUP_SUBJECT_fmt_txt;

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
	 * Separator placed between summary lines and, doubled, between sections.
	 */
	private static final String NEWLINE = "\n"; //$NON-NLS-1$

	// /////////////////////////////////////////////////////////////////////////
	// /////////////////////////////// Variables //////////////////////////////
	// /////////////////////////////////////////////////////////////////////////

	private StyledText styledText;

	/**
	 * Set from the wizard when the control is created; every add method reads it, so createControl
	 * must run before initializePage.
	 */
	private MOMAInputDataParameters model;

	// /////////////////////////////////////////////////////////////////////////
	// ///////////////////////////////// Methods //////////////////////////////
	// /////////////////////////////////////////////////////////////////////////

	/**
	 * Constructor.
	 */
	public ConfirmationPage() {
		super("ConfirmationPage"); //$NON-NLS-1$
	}

	public void initializePage() {
		setTitle(PAGE_TITLE);
		setDescription(PAGE_DESCRIPTION);

		// Empties the text so each call rebuilds the summary instead of appending a second copy;
		// it needs styledText, so createControl must have run.
		styledText.setText(""); //$NON-NLS-1$
		populateSummary();
	}

	/**
	 * Populate the finish page with the model information.
	 */
	private void populateSummary() {

		// The order matters: the first section starts at offset zero with no leading newline,
		// while each later section starts with a blank line.
		addCustomerAttributes();

		addTimePeriodGranularity();

		addAgentInformation();

	}

	public void createControl(Composite parent) {
		GridLayout layout = new GridLayout(1, false);
		layout.marginHeight = 10;
		layout.marginWidth = 10;

		// create the container
		Composite composite = new Composite(parent, SWT.NONE);
		composite.setLayout(layout);
		composite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));

		setControl(composite);

		createStyledText(composite);
	}

	/**
	 * Create the read only styled text field for displaying the rich text (e.g.
	 * bold header classifications).
	 */
	private void createStyledText(Composite composite) {
		// The cast assumes the page is hosted by RefreshOptimizationGroupWizard; any other wizard
		// fails here with a ClassCastException.
		RefreshOptimizationGroupWizard wizard = (RefreshOptimizationGroupWizard) getWizard();
		this.model = wizard.getModel();

		// READ_ONLY keeps the summary from being edited, while V_SCROLL and WRAP let long
		// attribute lists scroll vertically instead of widening the page.
		styledText = new StyledText(composite, SWT.BORDER | SWT.V_SCROLL | SWT.WRAP | SWT.READ_ONLY);
		styledText.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
	}

	private void addCustomerAttributes() {
		// The header is styled from the length before the append; for example, empty text and a
		// 19-character header give a bold range with start 0 and length 19.
		int offset = styledText.getText().length();
		styledText.append(CUSTOMER_ATTRIBUTES_HEADER);
		applyBoldFontStyle(offset, styledText);

		offset = styledText.getText().length();
		styledText.append(NEWLINE);

		List customerAttributes = model.getCustomerAttributes();
		// An empty selection shows a fixed message instead of a blank section.
		if (customerAttributes.isEmpty()) {
			styledText.append(NO_CUSTOMER_ATTRIBUTES_ARE_SELECTED);
		} else {
			for (int i = 0; i < customerAttributes.size(); i++) {
				IMAModel customerAttribute = (IMAModel) customerAttributes.get(i);
				styledText.append(customerAttribute.getName());
				// Newlines go only between names, so three attributes produce two separators; the
				// next section supplies its own leading newlines.
				if (i < customerAttributes.size() - 1) {
					styledText.append(NEWLINE);
				}
			}
		}

	}

	private void addTimePeriodGranularity() {
		// The offset is taken before the two separator newlines, so the bold range covers them as
		// well as the header.
		int offset = styledText.getText().length();
		styledText.append(NEWLINE);
		styledText.append(NEWLINE);
		styledText.append(COMMUNICATION_TIME_PERIODS_HEADER);
		applyBoldFontStyle(offset, styledText);

		// From this offset to the end of the method, everything appended is later reset to normal
		// style.
		offset = styledText.getText().length();
		styledText.append(NEWLINE);

		// Each yes/no flag is shown through a format pattern whose single argument is the
		// localized YES or NO text.
		String specifyOptimizationHorizon = MessageFormat.format(
				Messages.OptimizationGroupWizardConfirmationPage_SPECIFY_HORIZON_fmt_txt, new String[] { model
						.isSpecifyOptimizationHorizon() ? YES : NO });
		styledText.append(specifyOptimizationHorizon);

		// The day count appears only when a horizon is specified; otherwise no count line is
		// written.
		if (model.isSpecifyOptimizationHorizon()) {

			String formattedValue = NumberUtil.convertIntegerToString(model.getNumberDaysInOptimizationHorizon());
			styledText.append(NEWLINE);
			String numberDaysOptimizationHorizon = MessageFormat.format(
					Messages.OptimizationGroupWizardConfirmationPage_NUMBER_DAYS_OPTIMIZATION_HORIZON_fmt_txt,
					new String[] { formattedValue });
			styledText.append(numberDaysOptimizationHorizon);
		}

		styledText.append(NEWLINE);
		styledText.append(MessageFormat.format(CREATE_COMMUNICATION_TIME_PERIODS, new String[] { model
				.isCreateCommunicationTimePeriods() ? YES : NO }));

		// Granularity and contact history lines appear only when time periods are created, and the
		// contact history day count is nested one level further under its own flag.
		if (model.isCreateCommunicationTimePeriods()) {

			// add time period granularity
			styledText.append(NEWLINE);
			styledText.append(MessageFormat.format(TIME_PERIOD_GRANULARITY, new String[] { model
					.getTimePeriodGranularity() }));

			// add historical time periods
			styledText.append(NEWLINE);
			String historyText = MessageFormat.format(
					Messages.OptimizationGroupWizardConfirmationPage_INCLUDE_CONTACT_HISTORY_fmt_txt, new String[] { model
							.isIncludeContactHistory() ? YES : NO });
			styledText.append(historyText);

			if (model.isIncludeContactHistory()) {
				String formattedValue = NumberUtil.convertIntegerToString(model.getNumberDaysOfContactHistory());
				styledText.append(NEWLINE);
				String numberDaysOfContactHistory = MessageFormat.format(
						Messages.OptimizationGroupWizardConfirmationPage_NUMBER_DAYS_CONTACT_HISTORY_fmt_txt,
						new String[] { formattedValue });
				styledText.append(numberDaysOfContactHistory);
			}

		}

		// The normal style spans from the newline after the header to the current end, covering
		// whichever optional lines were added.
		applyRegularFontStyle(offset, styledText);
	}

	private void addAgentInformation() {
		// Same layout as the time period section: a blank line, a bold header, then body lines
		// restyled to normal.
		int offset = styledText.getText().length();
		styledText.append(NEWLINE);
		styledText.append(NEWLINE);
		styledText.append(AGENT_TABLE_HEADER);
		applyBoldFontStyle(offset, styledText);

		offset = styledText.getText().length();
		styledText.append(NEWLINE);
		styledText.append(MessageFormat.format(CREATE_AGENT_TABLE, new String[] { model.isCreateAgentTable() ? YES : NO }));

		// The table name and ID column are listed only when an agent table is to be created.
		if (model.isCreateAgentTable()) {
			styledText.append(NEWLINE);
			styledText.append(MessageFormat.format(AGENT_TABLE, new String[] { model.getAgentTableName() }));

			styledText.append(NEWLINE);
			styledText.append(MessageFormat.format(AGENT_ID_COLUMN, new String[] { model.getAgentIdColumnName() }));
		}

		applyRegularFontStyle(offset, styledText);
	}

	private void applyBoldFontStyle(int offset, StyledText styledText) {
		StyleRange styleRange = new StyleRange();
		styleRange.start = offset;
		// The length is measured after the caller's append, so the range ends exactly at the end
		// of the current text; an offset equal to that length gives an empty range.
		styleRange.length = styledText.getText().length() - offset;
		styleRange.fontStyle = SWT.BOLD;
		styledText.setStyleRange(styleRange);
	}

	private void applyRegularFontStyle(int offset, StyledText styledText) {
		StyleRange styleRange = new StyleRange();
		styleRange.start = offset;
		styleRange.length = styledText.getText().length() - offset;
		styleRange.fontStyle = SWT.NORMAL;
		styledText.setStyleRange(styleRange);
	}

	/**
	 * Sorts ColumnDO entries by name.
	 */
	class ColumnDOComparator implements Comparator {
		// public to implement the interface
		public int compare(Object o1, Object o2) {
			ColumnDO entry1 = (ColumnDO) o1;
			ColumnDO entry2 = (ColumnDO) o2;
			// Orders by the default locale's Collator, so names sort by language rules rather than
			// by raw character code.
			return Collator.getInstance().compare(entry1.getName(), entry2.getName());
		}
	}

	public void performHelp() {
		// use the default HelpSelectionAdapter to use the default help listener
		HelpSelectionAdapter hsa = new HelpSelectionAdapter(HelpProperties.get("REFRESH_OPTIMIZATION_GROUP_WIZARD")); //$NON-NLS-1$
		hsa.displayHelp();
	}

}
