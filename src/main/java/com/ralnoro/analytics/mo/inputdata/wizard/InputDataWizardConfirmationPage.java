/*
 * Builds a read-only, styled text summary of the input-data wizard's settings on its last page.
 * createControl creates the StyledText and caches the wizard's NewInputDataModel, so it must run
 * before initializePage, which reads both. initializePage sets the title, clears the text and
 * calls populateMOStandaloneSummary, which appends sections in a fixed order. Each section records
 * the current text length as an offset, appends a heading, bolds from that offset to the end, then
 * records a new offset, appends its details and sets them to normal style. Line breaks between
 * sections and between entries come from the NEWLINE constant.
 */
package com.ralnoro.analytics.mo.inputdata.wizard;

import com.ralnoro.analytics.mo.Messages;
import com.ralnoro.analytics.mo.help.HelpProperties;
import com.ralnoro.analytics.mo.help.HelpSelectionAdapter;
import com.ralnoro.analytics.mo.model.inputdata.ColumnDO;
import com.ralnoro.analytics.mo.model.inputdata.InputDataTemplate;
import com.ralnoro.analytics.mo.ui.model.NewInputDataModel;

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

/**
 * Wizard page that displays a text summary of the settings that were made during the
 * input data creation process.
 */
public class InputDataWizardConfirmationPage extends WizardPage
{
   /**
    * Localized message strings. The ones handed to MessageFormat.format below serve as patterns
    * filled with the model's names and descriptions; the others are appended to the summary as
    * they stand.
    */
   public static final String CUSTOMER_ATTRIBUTES_1 =
                          Messages.InputDataWizardConfirmationPage_CONFIRMATION_PAGE_CUST_ATTRS_1_txt;
   public static final String CREATE_TEMPLATE_NO =
                          Messages.InputDataWizardConfirmationPage_CONFIRMATION_PAGE_CREATE_TEMP_NO_txt;
   public static final String CREATE_TEMPLATE_YES =
                          Messages.InputDataWizardConfirmationPage_CONFIRMATION_PAGE_CREATE_TEMP_YES_txt;
   public static final String TEMPLATE =
                          Messages.InputDataWizardConfirmationPage_CONFIRMATION_PAGE_TEMPLATE_txt;
   public static final String NO_CUSTOMER_ATTRIBUTES_ARE_SELECTED =
                          Messages.InputDataWizardConfirmationPage_CONFIRMATION_PAGE_NO_CUST_ATTRS_SELECTED_txt;
   public static final String CUSTOMER_ATTRIBUTES =
                          Messages.InputDataWizardConfirmationPage_CONFIRMATION_PAGE_CUST_ATTRS_txt;
   public static final String CONTACT_POLICY_TABLE =
                          Messages.InputDataWizardConfirmationPage_CONFIRMATION_PAGE_CONTACT_POLICY_TBL_fmt_txt;
   public static final String CONSTRAINTS_TABLE =
                          Messages.InputDataWizardConfirmationPage_CONFIRMATION_PAGE_CONSTRAINTS_TBL_fmt_txt;
   public static final String AGENT_ID_COLUMN =
                          Messages.InputDataWizardConfirmationPage_CONFIRMATION_PAGE_AGENT_ID_COL_fmt_txt;
   public static final String AGENT_TABLE =
                          Messages.InputDataWizardConfirmationPage_CONFIRMATION_PAGE_AGENT_TBL_fmt_txt;
   public static final String TIME_PERIOD_TABLE =
                          Messages.InputDataWizardConfirmationPage_CONFIRMATION_PAGE_TIME_PERIOD_TBL_fmt_txt;
   public static final String CHANNEL_TABLE =
                          Messages.InputDataWizardConfirmationPage_CONFIRMATION_PAGE_CHANNEL_TBL_fmt_txt;
   public static final String COMMUNICATION_TABLE =
                          Messages.InputDataWizardConfirmationPage_CONFIRMATION_PAGE_COMM_TBL_fmt_txt;
   public static final String CAMPAIGN_TABLE =
                          Messages.InputDataWizardConfirmationPage_CONFIRMATION_PAGE_CAMPAIGN_TBL_fmt_txt;
   public static final String HOUSEHOLD_ID_COLUMN =
                          Messages.InputDataWizardConfirmationPage_CONFIRMATION_PAGE_HOUSEHOLD_ID_COL_fmt_txt;
   public static final String CUSTOMER_ID_COLUMN =
                          Messages.InputDataWizardConfirmationPage_CONFIRMATION_PAGE_CUST_ID_COL_fmt_txt;
   public static final String CONTROL_TABLE =
                          Messages.InputDataWizardConfirmationPage_CONFIRMATION_PAGE_CNTRL_TBL_fmt_txt;
   public static final String CUSTOMER_TABLE =
                          Messages.InputDataWizardConfirmationPage_CONFIRMATION_PAGE_CUST_TABLE_fmt_txt;
   public static final String CONTACT_HISTORY_TABLE =
                          Messages.InputDataWizardConfirmationPage_CONFIRMATION_PAGE_CONTACT_HISTORY_TBL_fmt_txt;
   public static final String COMMUNICATION_HISTORY_TABLE =
                          Messages.InputDataWizardConfirmationPage_CONFIRMATION_PAGE_COMMUNICATION_HISTORY_TBL_fmt_txt;
   public static final String DESCRIPTION_TXT =
                          Messages.InputDataWizardConfirmationPage_CONFIRMATION_PAGE_DESCRIPTION_fmt_txt;
   public static final String NAME =
                          Messages.InputDataWizardConfirmationPage_CONFIRMATION_PAGE_NAME_fmt_txt;
   public static final String TABLE_AND_COLUMN_NAMES =
                          Messages.InputDataWizardConfirmationPage_CONFIRMATION_PAGE_TBL_AND_COL_NAMES_txt;
   public static final String NO =
                          Messages.InputDataWizardConfirmationPage_CONFIRMATION_PAGE_NO_txt;
   public static final String YES =
                          Messages.InputDataWizardConfirmationPage_CONFIRMATION_PAGE_YES_txt;
   public static final String USE_TEMPLATE =
                          Messages.InputDataWizardConfirmationPage_CONFIRMATION_PAGE_USE_TEMPLATE_txt;
   public static final String SAS_LIBRARY_1 =
                          Messages.InputDataWizardConfirmationPage_CONFIRMATION_PAGE_SAS_LIB_1_txt;
   public static final String INPUT_DATA =
                          Messages.InputDataWizardConfirmationPage_CONFIRMATION_PAGE_INPUT_DATA_txt;
   public static final String DESCRIPTION =
                          Messages.InputDataWizardConfirmationPage_CONFIRMATION_PAGE_PAGE_DESCRIPTION_txt;
   public static final String SUMMARY_OF_SELECTIONS_STEP_M_OF_M =
                          Messages.InputDataWizardConfirmationPage_CONFIRMATION_PAGE_TITLE_fmt_txt;

   /** A line feed */
   private static final String NEWLINE = "\n"; //$NON-NLS-1$

   /** A styled text field displaying the summary of selections */
   private StyledText styledText;
   /** The wizard model */
   private NewInputDataModel model;

   /**
    * Constructor
    */
   public InputDataWizardConfirmationPage()
   {
      // Fixed page name handed to WizardPage.
      super("ConfirmationPage"); //$NON-NLS-1$
   }

   public void initializePage()
   {
      // Both pattern arguments get the same number because this page is always the final step;
      // with a template the title is formatted with "8" and "8", without one with "7" and "7".
      int lastPageNumber = getLastPageNumber();
      setTitle(MessageFormat.format(SUMMARY_OF_SELECTIONS_STEP_M_OF_M, new String[] { String.valueOf(lastPageNumber), String.valueOf(lastPageNumber) }));
      setDescription(DESCRIPTION);

      // Clear any previous summary before repopulating.
      styledText.setText(""); //$NON-NLS-1$

      populateMOStandaloneSummary();
   }

   /**
    * @return Number of the last page in the wizard, which depends on whether a template is used.
    */
   public int getLastPageNumber()
   {
      // The starting 0 is never returned, since both branches overwrite it.
      int lastPageNumber = 0;

      // The template path counts one more page, so the total is 8 instead of 7.
      if (model.isUseTemplate())
      {
         lastPageNumber = 8;
      }
      else
      {
         lastPageNumber = 7;
      }

      return lastPageNumber;
   }

   /**
    * Adds the input data information pertaining to the current model.
    */
   private void populateMOStandaloneSummary()
   {
      // Each section works out its style offsets from the text already present, so the sections
      // must be appended one after another in this order. The selected-template section appears
      // only when a template is used.
      addInputDataName();
      addSASLibraryName();
      addApplyTemplate();
      if (model.isUseTemplate())
      {
         addSelectedTemplate();
      }
      addMetadataEntries();
      addSelectedCustomerAttributes();
      addCreateTemplate();
   }

   @Override
   public void createControl(Composite parent)
   {
      // One column with 10-pixel margins, so the single StyledText fills the page.
      GridLayout layout = new GridLayout(1, false);
      layout.marginHeight = 10;
      layout.marginWidth = 10;

      Composite composite = new Composite(parent, SWT.NONE);
      composite.setLayout(layout);
      composite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));

      // The composite becomes the page's control; the StyledText is then created inside it.
      setControl(composite);

      createStyledText(composite);
   }

   /**
    * Creates the styled text control that displays the selection summary.
    *
    * @param composite Parent composite for the control.
    */
   private void createStyledText(Composite composite)
   {
      // The cast requires the page to belong to an InputDataWizard; any other wizard throws
      // ClassCastException. The model is cached here, so every later summary method depends on
      // this call having run.
      InputDataWizard wizard = (InputDataWizard) getWizard();
      model = wizard.getModel();

      // READ_ONLY keeps the user from editing the summary; WRAP with V_SCROLL wraps long lines and
      // scrolls vertically when there are many entries.
      styledText = new StyledText(composite, SWT.V_SCROLL | SWT.WRAP | SWT.BORDER | SWT.READ_ONLY);
      styledText.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
   }

   /**
    * Adds the input data name and description.
    */
   private void addInputDataName()
   {
      // On the first section after the clear, the offset is 0, so this heading, unlike the later
      // ones, has no leading blank line.
      int offset = styledText.getText().length();

      styledText.append(INPUT_DATA);

      applyBoldFontStyle(offset, styledText);
      // The second offset marks where the details begin, so the normal-style range covers the
      // newline, name and description lines.
      offset = styledText.getText().length();

      styledText.append(NEWLINE);
      // The name is the only pattern argument; a null name is rendered by MessageFormat as the
      // text "null".
      styledText.append(MessageFormat.format(NAME, new String[] { model.getInputData().getName() }));
      styledText.append(NEWLINE);
      styledText.append(MessageFormat.format(DESCRIPTION_TXT, new String[] { model.getInputData().getDescription() }));

      applyRegularFontStyle(offset, styledText);
   }

   /**
    * Adds the SAS library name corresponding to the new input data.
    */
   private void addSASLibraryName()
   {
      // Two newlines leave a blank line after the previous section. They fall inside the bold
      // range, which has no visible effect on line breaks.
      int offset = styledText.getText().length();
      styledText.append(NEWLINE);
      styledText.append(NEWLINE);
      styledText.append(SAS_LIBRARY_1);

      applyBoldFontStyle(offset, styledText);
      offset = styledText.getText().length();

      styledText.append(NEWLINE);
      styledText.append(MessageFormat.format(NAME, new String[] { model.getInputData().getLibraryDO().getName() }));
      styledText.append(NEWLINE);
      styledText.append(MessageFormat.format(DESCRIPTION_TXT, new String[] { model.getInputData().getLibraryDO().getDescription() }));

      applyRegularFontStyle(offset, styledText);
   }

   /**
    * Adds a description of whether user has chosen to build from template.
    */
   private void addApplyTemplate()
   {
      int offset = styledText.getText().length();
      styledText.append(NEWLINE);
      styledText.append(NEWLINE);
      styledText.append(USE_TEMPLATE);

      applyBoldFontStyle(offset, styledText);
      offset = styledText.getText().length();

      styledText.append(NEWLINE);
      // Shows the localized yes or no text for the model's use-template flag.
      styledText.append(model.isUseTemplate() ? YES : NO);

      applyRegularFontStyle(offset, styledText);
   }

   /**
    * Adds the names of the metadata entries that were selected by the user.
    */
   private void addMetadataEntries()
   {
      // The customer table, control table, customer ID column, campaign table and communication
      // table are read without null checks, so the model must have all five set before this page
      // is shown.
      int offset = styledText.getText().length();
      styledText.append(NEWLINE);
      styledText.append(NEWLINE);
      styledText.append(TABLE_AND_COLUMN_NAMES);

      applyBoldFontStyle(offset, styledText);
      offset = styledText.getText().length();

      styledText.append(NEWLINE);
      styledText.append(MessageFormat.format(CUSTOMER_TABLE, new String[] { model.getInputData().getCustomerTableDO().getName() }));
      styledText.append(NEWLINE);
      styledText.append(MessageFormat.format(CONTROL_TABLE, new String[] { model.getInputData().getControlTableDO().getName() }));
      styledText.append(NEWLINE);
      styledText.append(MessageFormat.format(CUSTOMER_ID_COLUMN, new String[] { model.getInputData().getCustomerIdColumnDO().getName() }));

      // Each optional entry is appended on its own line only when the model holds it, so absent
      // tables leave no empty lines.
      if (model.getInputData().getHouseholdIdColumnDO() != null)
      {
         styledText.append(NEWLINE);
         styledText.append(MessageFormat.format(HOUSEHOLD_ID_COLUMN, new String[] { model.getInputData().getHouseholdIdColumnDO().getName() }));
      }

      styledText.append(NEWLINE);
      styledText.append(MessageFormat.format(CAMPAIGN_TABLE, new String[] { model.getInputData().getCampaignTableDO().getName() }));
      styledText.append(NEWLINE);
      styledText.append(MessageFormat.format(COMMUNICATION_TABLE, new String[] { model.getInputData().getCommunicationTableDO().getName() }));
      if (model.getInputData().getChannelTableDO() != null)
      {
         styledText.append(NEWLINE);
         styledText.append(MessageFormat.format(CHANNEL_TABLE, new String[] { model.getInputData().getChannelTableDO().getName() }));
      }

      if (model.getInputData().getTimePeriodTableDO() != null)
      {
         styledText.append(NEWLINE);
         styledText.append(MessageFormat.format(TIME_PERIOD_TABLE, new String[] { model.getInputData().getTimePeriodTableDO().getName() }));
      }

      // When an agent table is present, the agent ID column is read as well and must then be
      // non-null.
      if (model.getInputData().getAgentTableDO() != null)
      {
         styledText.append(NEWLINE);
         styledText.append(MessageFormat.format(AGENT_TABLE, new String[] { model.getInputData().getAgentTableDO().getName() }));
         styledText.append(NEWLINE);
         styledText.append(MessageFormat.format(AGENT_ID_COLUMN, new String[] { model.getInputData().getAgentIdColumnDO().getName() }));
      }

      if (model.getInputData().getConstraintTableDO() != null)
      {
         styledText.append(NEWLINE);
         styledText.append(MessageFormat.format(CONSTRAINTS_TABLE, new String[] { model.getInputData().getConstraintTableDO().getName() }));
      }

      if (model.getInputData().getContactPolicyTableDO() != null)
      {
         styledText.append(NEWLINE);
         styledText.append(MessageFormat.format(CONTACT_POLICY_TABLE, new String[] { model.getInputData().getContactPolicyTableDO().getName() }));
      }

      if (model.getInputData().getContactHistoryTableDO() != null)
      {
         styledText.append(NEWLINE);
         styledText.append(MessageFormat.format(CONTACT_HISTORY_TABLE, new String[] { model.getInputData().getContactHistoryTableDO().getName() }));
      }

      if (model.getInputData().getCommunicationHistoryTableDO() != null)
      {
         styledText.append(NEWLINE);
         styledText.append(MessageFormat.format(COMMUNICATION_HISTORY_TABLE, new String[] { model.getInputData().getCommunicationHistoryTableDO().getName() }));
      }

      // A single normal-style range spans every entry line appended above.
      applyRegularFontStyle(offset, styledText);
   }

   /**
    * Adds the customer attributes column names that were selected by the user.
    */
   private void addSelectedCustomerAttributes()
   {
      int offset = styledText.getText().length();
      styledText.append(NEWLINE);
      styledText.append(NEWLINE);
      styledText.append(CUSTOMER_ATTRIBUTES);

      applyBoldFontStyle(offset, styledText);
      offset = styledText.getText().length();

      styledText.append(NEWLINE);
      // A null list would throw at isEmpty; an empty list yields the single "none selected"
      // message instead of names.
      ArrayList <ColumnDO> customerAttributesColumnsDO = model.getInputData().getCustomerAttributesColumnsDO();
      if (customerAttributesColumnsDO.isEmpty())
      {
         styledText.append(NO_CUSTOMER_ATTRIBUTES_ARE_SELECTED);
      }
      else
      {
         // Alphabetize list
         Collections.sort(customerAttributesColumnsDO, new ColumnDOComparator());

         int size = customerAttributesColumnsDO.size();
         for (int i = 0; i < size; i++)
         {
            ColumnDO customerAttributeColumnDO = customerAttributesColumnsDO.get(i);
            styledText.append(customerAttributeColumnDO.getName());
            // A newline goes only between names, never after the last one. For example, three
            // names produce two newlines, so the next section's two leading newlines leave exactly
            // one blank line.
            if (i < size - 1)
            {
               styledText.append(NEWLINE);
            }
         }
      }

      applyRegularFontStyle(offset, styledText);
   }

   /**
    * Adds the info for the user-selected template.
    */
   private void addSelectedTemplate()
   {
      // The heading is bolded here; the template details are appended by addTemplateName.
      int offset = styledText.getText().length();
      styledText.append(NEWLINE);
      styledText.append(NEWLINE);
      styledText.append(TEMPLATE);

      applyBoldFontStyle(offset, styledText);
      offset = styledText.getText().length();

      // Writes the name and description of the template the user chose to build from.
      addTemplateName(model.getTemplate());

   }

   /**
    * Adds the info for whether the user is creating a template.
    */
   private void addCreateTemplate()
   {
      // Uses the same heading text as the selected-template section, but reports whether a new
      // template will be created.
      int offset = styledText.getText().length();
      styledText.append(NEWLINE);
      styledText.append(NEWLINE);
      styledText.append(TEMPLATE);

      applyBoldFontStyle(offset, styledText);
      offset = styledText.getText().length();

      styledText.append(NEWLINE);
      // When creating, the yes text is followed by the new template's name and description. All of
      // it lies inside the normal-style range set afterwards.
      if (model.isCreateTemplate())
      {
         styledText.append(CREATE_TEMPLATE_YES);
         addTemplateName(model.getNewTemplate());
      }
      else
      {
         styledText.append(CREATE_TEMPLATE_NO);
      }
      applyRegularFontStyle(offset, styledText);
   }

   /**
    * Adds the name and description of the specified template.
    *
    * @param template The template to write info for.
    */
   private void addTemplateName(InputDataTemplate template)
   {
      // Begins with a newline so the first line does not join the caller's last line. It applies
      // no style itself, so the caller's range decides how this text looks.
      styledText.append(NEWLINE);
      styledText.append(MessageFormat.format(NAME, new String[] { template.getName()}));
      styledText.append(NEWLINE);
      styledText.append(MessageFormat.format(DESCRIPTION_TXT, new String[] { template.getDescription() }));
   }

   /**
    * Applies a bold style to the text in the specified styled text field, starting at the specified offset.
    *
    * @param offset     Offset in the control where the bolding starts.
    * @param styledText The styled text field to apply the style to.
    */
   private void applyBoldFontStyle(int offset, StyledText styledText)
   {
      // The range runs from the offset to the current end of the text. For example, with an offset
      // of 0 and a 10-character heading just appended, start is 0 and length is 10. The offset
      // must not exceed the text length, or the length would be negative.
      StyleRange styleRange = new StyleRange();
      styleRange.start = offset;
      styleRange.length = styledText.getText().length() - offset;
      styleRange.fontStyle = SWT.BOLD;
      styledText.setStyleRange(styleRange);
   }

   /**
    * Applies a regular style to the text in the specified styled text field, starting at the specified offset.
    *
    * @param offset     Offset in the control where the regular font style starts.
    * @param styledText The styled text field to apply the style to.
    */
   private void applyRegularFontStyle(int offset, StyledText styledText)
   {
      // Same range arithmetic as the bold version, but with SWT.NORMAL, so the detail text after a
      // heading is shown without bold.
      StyleRange styleRange = new StyleRange();
      styleRange.start = offset;
      styleRange.length = styledText.getText().length() - offset;
      styleRange.fontStyle = SWT.NORMAL;
      styledText.setStyleRange(styleRange);
   }

   /**
    * Comparator used to alphabetize lists of ColumnDOs.
    */
   class ColumnDOComparator implements Comparator
   {
      /**
       * Raw Comparator: any element that is not a ColumnDO throws ClassCastException.
       * Collator.getInstance compares names by the default locale's rules rather than raw
       * character codes, and a new instance is fetched on each comparison.
       */
      public int compare(Object o1, Object o2)
      {
         ColumnDO entry1 = (ColumnDO) o1;
         ColumnDO entry2 = (ColumnDO) o2;

         return Collator.getInstance().compare(entry1.getName(), entry2.getName());
      }
   }

   @Override
   public void performHelp()
   {
      // The help context is found in HelpProperties under the key "INPUTCREATE" and then shown.
      HelpSelectionAdapter hsa = new HelpSelectionAdapter(HelpProperties.get("INPUTCREATE")); //$NON-NLS-1$
      hsa.displayHelp();
   }
}
