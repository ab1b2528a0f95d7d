/*
 * Shows a campaign group's name, description, code and definition, and lets the user edit the
 * description, the code (only when the group definition marks it editable), the brief user-defined
 * fields and the offer-count and budget ranges. createContentPanel stacks a top panel of those
 * rows above a two-tab pane, with user-defined fields at index 0 and offer and budget ranges at
 * index 1. validateData checks the code, then the user-defined panel, then the min/max pairs, and
 * switches to the tab holding the failing input. postOKClicked copies every edited control back
 * into the group through saveData.
 */
package com.ralnoro.analytics.crm.app.campgroup;

import com.ralnoro.analytics.crm.app.AppHelper;
import com.ralnoro.analytics.crm.app.AppResources;
import com.ralnoro.analytics.crm.app.error.ErrorHandlerFactory;
import com.ralnoro.analytics.crm.app.udf.FieldInfoDOPanel;
import com.ralnoro.analytics.crm.app.utils.BaseDialog;
import com.ralnoro.analytics.crm.app.utils.CurrencyFormatter;
import com.ralnoro.analytics.crm.app.utils.IntFormatter;
import com.ralnoro.analytics.crm.app.utils.Message;
import com.ralnoro.analytics.crm.app.utils.TextAreaPanel;
import com.ralnoro.analytics.crm.cm.client.CampaignGroupInterface;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;

/**
 * Dialog used to show and edit campaign group brief data.
 */
public class CampaignGroupBriefDialog extends BaseDialog
{
   /**
    * Group shown and edited: its values seed every control, and saveData writes the edited values
    * back into it.
    */
   private CampaignGroupInterface _campGroup;
   private TextAreaPanel _descField;
   /**
    * Holds a JTextField when the code is editable, otherwise a JLabel; getCode checks which one
    * before casting.
    */
   private JComponent _codeField;
   private FieldInfoDOPanel _udfPanel;
   /**
    * validateData selects index 0 for user-defined field errors and index 1 for offer or budget
    * errors, so any change to the tab order in createTabbedPanel must be matched there.
    */
   private JTabbedPane _tabPane;
   private JFormattedTextField _minOffersField;
   private JFormattedTextField _maxOffersField;
   private JFormattedTextField _minBudgetField;
   private JFormattedTextField _maxBudgetField;

   public CampaignGroupBriefDialog(Frame owner, CampaignGroupInterface campGroup)
   {
      super(owner);
      setTitle(AppResources.getResource("CampaignGroupBriefDialog.title.fmt", new Object[]{campGroup.getName()}));
      // The content-building methods below dereference _campGroup, so it is assigned before
      // initDialog runs.
      _campGroup = campGroup;
      initDialog("maug_camp_group_brief");
   }

   /**
    * Creates controls for the dialog.
    * @return panel displayed in dialog
    */
   protected JPanel createContentPanel()
   {
      JPanel panel = new JPanel(new BorderLayout());
      panel.add(createTopPanel(), BorderLayout.NORTH);
      panel.add(createTabbedPanel(), BorderLayout.CENTER);
      return panel;
   }

   /**
    * Override of base method to ensure filled in user-defined data.
    * @return true if all data items specified, false otherwise
    */
   protected boolean validateData()
   {
      boolean rval = true;

      // Code checks run only when the code is editable; a read-only code shown in a label is never
      // validated.
      if (_campGroup.getGroupDefinition().isCodeEditable())
      {
         // must have a code
         String code = getCode();
         // getCode trims its text, so a code made only of spaces counts as missing.
         if (code.equals(""))
         {
            Message.showMessage("CampaignGroupBriefDialog.missingCodeMsg.txt");
            rval = false;
         }

         // code must be valid
         if (rval && !AppHelper.validateCode(code))
         {
            Message.showMessage("CampaignGroupBriefDialog.badCodeMsg.txt");
            rval = false;
         }
      }

      // User-defined fields are checked only after the code passes; on failure the details tab at
      // index 0 is selected so the user sees the offending field.
      if (rval)
      {
         // validate user-defined fields
         rval = _udfPanel.validateData();
         if (!rval)
         {
            _tabPane.setSelectedIndex(0);
         }
      }

      // All four values are read even when an earlier check failed, and the casts require the
      // formatters to have produced Integer and Double values, or a ClassCastException follows.
      int minOffers = ((Integer)_minOffersField.getValue()).intValue();
      int maxOffers = ((Integer)_maxOffersField.getValue()).intValue();
      double minBudget = ((Double)_minBudgetField.getValue()).doubleValue();
      double maxBudget = ((Double)_maxBudgetField.getValue()).doubleValue();

      // Runs only if earlier checks passed and neither bound is -1; a -1 on either side skips the
      // comparison. Equal bounds are rejected: min 5 and max 5 fail because 5 >= 5, while min 5
      // and max 6 pass.
      if (rval && minOffers != -1 && maxOffers != -1 && minOffers >= maxOffers)
      {
         Message.showMessage("CampaignGroupBriefDialog.invalidOffersMsg.txt");
         rval = false;
         if (!rval)
         {
            _tabPane.setSelectedIndex(1);
         }
      }
      // Same rule for the budget, compared as doubles: min 100.0 and max 100.0 fail. Because every
      // check is guarded by rval, only the first failing check shows a message.
      if (rval && minBudget != -1 && maxBudget != -1 && minBudget >= maxBudget)
      {
         Message.showMessage("CampaignGroupBriefDialog.invalidBudgetMsg.txt");
         rval = false;
         if (!rval)
         {
            _tabPane.setSelectedIndex(1);
         }
      }

      return rval;
   }

   /**
    * Save data to business object.
    */
   protected void postOKClicked()
   {
      // Writes every control's value back into _campGroup.
      saveData();
   }

   /**
    * Builds four rows of name, description, code and definition; each label sits in the first
    * column with weightx 0 while its value spans the rest with weightx 1, so values take any extra
    * width.
    */
   private JPanel createTopPanel()
   {
      JPanel panel = new JPanel(new GridBagLayout());
      GridBagConstraints gc = new GridBagConstraints();

      JLabel nameLbl = new JLabel(AppResources.getResource(
         "CampaignGroupBriefDialog.name.control.label"));
      gc.gridy = 0;
      gc.anchor = GridBagConstraints.WEST;
      gc.insets = new Insets(0, 0, 6, 5);
      panel.add(nameLbl, gc);

      // Read-only label: the name is shown but never saved.
      JLabel nameField = new JLabel(_campGroup.getName());
      gc.gridwidth = GridBagConstraints.REMAINDER;
      gc.weightx = 1;
      gc.insets = new Insets(0, 0, 6, 0);
      panel.add(nameField, gc);

      JLabel descLbl = new JLabel(AppResources.getResource(
         "CampaignGroupBriefDialog.description.control.label"));
      gc.gridy++;
      gc.gridwidth = 1;
      gc.weightx = 0;
      // NORTHWEST keeps the description label level with the top of the taller text area.
      gc.anchor = GridBagConstraints.NORTHWEST;
      gc.insets = new Insets(0, 0, 6, 5);
      panel.add(descLbl, gc);

      _descField = new TextAreaPanel(_campGroup.getDescription());
      gc.gridwidth= GridBagConstraints.REMAINDER;
      gc.weightx = 1;
      gc.fill = GridBagConstraints.HORIZONTAL;
      gc.anchor = GridBagConstraints.WEST;
      gc.insets = new Insets(0, 0, 6, 0);
      panel.add(_descField, gc);

      JLabel codeLbl = new JLabel(AppResources.getResource(
         "CampaignGroupBriefDialog.code.control.label"));
      gc.gridy++;
      gc.gridwidth = 1;
      gc.weightx = 0;
      // Fill goes back to NONE so the code control and later rows do not stretch like the
      // description area.
      gc.fill = GridBagConstraints.NONE;
      gc.insets = new Insets(0, 0, 6, 5);
      panel.add(codeLbl, gc);

      // The same isCodeEditable test also guards validation and saving, so the control type, the
      // checks and the write-back stay consistent.
      if (_campGroup.getGroupDefinition().isCodeEditable())
      {
         _codeField = new JTextField(20);
         ((JTextField)_codeField).setText(_campGroup.getCode());
      }
      else
      {
         _codeField = new JLabel(_campGroup.getCode());
      }
      gc.gridwidth = GridBagConstraints.REMAINDER;
      gc.weightx = 1;
      gc.insets = new Insets(0, 0, 6, 0);
      panel.add(_codeField, gc);

      JLabel defLabel = new JLabel(AppResources.getResource(
         "CampaignGroupBriefDialog.definition.control.label"));
      gc.gridy++;
      gc.gridwidth = 1;
      gc.weightx= 0;
      gc.insets = new Insets(0, 0, 12, 5);
      panel.add(defLabel, gc);

      JLabel defField = new JLabel(_campGroup.getGroupDefinition().getName());
      gc.gridwidth = GridBagConstraints.REMAINDER;
      gc.weightx = 1;
      gc.insets = new Insets(0, 0, 12, 0);
      panel.add(defField, gc);

      return panel;
   }

   private JComponent createTabbedPanel()
   {
      _tabPane = new JTabbedPane();

      // The details tab edits the brief user-defined fields taken from the group definition.
      _udfPanel = new FieldInfoDOPanel(_campGroup.getGroupDefinition().getBriefUserDefinedFields());
      _udfPanel.setBorder(BorderFactory.createEmptyBorder(11, 11, 11, 11));
      _udfPanel.setPreferredSize(new Dimension(300, 200));
      _tabPane.addTab(AppResources.getResource(
         "CampaignGroupBriefDialog.details.tab.title"), _udfPanel);

      _tabPane.addTab(AppResources.getResource(
         "CampaignGroupBriefDialog.budget.tab.title"), createBudgetPanel());

      return _tabPane;
   }

   private JPanel createBudgetPanel()
   {
      JPanel panel = new JPanel(new GridBagLayout());
      panel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
      GridBagConstraints gc = new GridBagConstraints();
      gc.weightx = 1.0;
      gc.fill = GridBagConstraints.HORIZONTAL;
      gc.anchor = GridBagConstraints.NORTHWEST;
      gc.insets = new Insets(0, 0, 10, 0);
      panel.add(createOfferGroupBox(), gc);
      gc.gridy = 1;
      // Only the lower box gets vertical weight, so extra height goes to its cell while the
      // NORTHWEST anchor keeps both boxes at the top.
      gc.weighty = 1.0;
      panel.add(createBudgetGroupBox(), gc);
      return panel;
   }

   private JPanel createOfferGroupBox()
   {
      JPanel panel = new JPanel(new GridBagLayout());
      panel.setBorder(BorderFactory.createTitledBorder(AppResources.getResource(
         "CampaignGroupBriefDialog.numberOfOffers.groupbox.title")));
      GridBagConstraints gc = new GridBagConstraints();

      JLabel minOfferLabel = new JLabel(AppResources.getResource(
         "CampaignGroupBriefDialog.minimum.control.label"));
      gc.anchor = GridBagConstraints.WEST;
      gc.insets = new Insets(5, 5, 10, 5);
      panel.add(minOfferLabel, gc);

      // Accepts integers from 0 to Integer.MAX_VALUE; the minimum size is pinned to the preferred
      // size so GridBagLayout does not shrink the 10-column field when space is short.
      _minOffersField = new JFormattedTextField(new IntFormatter(0, Integer.MAX_VALUE, true));
      // Seeded as an Integer, which validateData and saveData cast back.
      _minOffersField.setValue(new Integer(_campGroup.getMinNumOffers()));
      _minOffersField.setColumns(10);
      _minOffersField.setMinimumSize(_minOffersField.getPreferredSize());
      _minOffersField.setHorizontalAlignment(JFormattedTextField.RIGHT);
      gc.gridx = 1;
      // The 50-pixel right inset separates the minimum pair from the maximum pair on one row.
      gc.insets = new Insets(5, 0, 10, 50);
      panel.add(_minOffersField, gc);

      JLabel maxOfferLabel = new JLabel(AppResources.getResource(
         "CampaignGroupBriefDialog.maximum.control.label"));
      gc.gridx = 2;
      gc.insets = new Insets(5, 0, 10, 5);
      panel.add(maxOfferLabel, gc);

      _maxOffersField = new JFormattedTextField(new IntFormatter(0, Integer.MAX_VALUE, true));
      _maxOffersField.setValue(new Integer(_campGroup.getMaxNumOffers()));
      _maxOffersField.setColumns(10);
      _maxOffersField.setMinimumSize(_maxOffersField.getPreferredSize());
      _maxOffersField.setHorizontalAlignment(JFormattedTextField.RIGHT);
      gc.gridx = 3;
      gc.insets = new Insets(5, 0, 10, 5);
      panel.add(_maxOffersField, gc);

      return panel;
   }

   private JPanel createBudgetGroupBox()
   {
      JPanel panel = new JPanel(new GridBagLayout());
      panel.setBorder(BorderFactory.createTitledBorder(AppResources.getResource(
         "CampaignGroupBriefDialog.budget.groupbox.title")));
      GridBagConstraints gc = new GridBagConstraints();

      JLabel minBudgetLabel = new JLabel(AppResources.getResource(
         "CampaignGroupBriefDialog.minimum.control.label"));
      gc.anchor = GridBagConstraints.WEST;
      gc.insets = new Insets(5, 5, 10, 5);
      panel.add(minBudgetLabel, gc);

      // Seeded as a Double so validateData and saveData can cast the value back to Double.
      _minBudgetField = new JFormattedTextField(new CurrencyFormatter());
      _minBudgetField.setValue(new Double(_campGroup.getMinBudget()));
      _minBudgetField.setColumns(10);
      _minBudgetField.setMinimumSize(_minBudgetField.getPreferredSize());
      _minBudgetField.setHorizontalAlignment(JFormattedTextField.RIGHT);
      gc.gridx = 1;
      // Same spacing as the offer box so the two group boxes line up.
      gc.insets = new Insets(5, 0, 10, 50);
      panel.add(_minBudgetField, gc);

      JLabel maxBudgetLabel = new JLabel(AppResources.getResource(
         "CampaignGroupBriefDialog.maximum.control.label"));
      gc.gridx = 2;
      gc.insets = new Insets(5, 0, 10, 5);
      panel.add(maxBudgetLabel, gc);

      _maxBudgetField = new JFormattedTextField(new CurrencyFormatter());
      _maxBudgetField.setValue(new Double(_campGroup.getMaxBudget()));
      _maxBudgetField.setColumns(10);
      _maxBudgetField.setMinimumSize(_maxBudgetField.getPreferredSize());
      _maxBudgetField.setHorizontalAlignment(JFormattedTextField.RIGHT);
      gc.gridx = 3;
      gc.insets = new Insets(5, 0, 10, 5);
      panel.add(_maxBudgetField, gc);

      return panel;
   }

   /**
    * Returns trimmed text from whichever control was created; for a label this is the group's
    * unchanged code.
    */
   private String getCode()
   {
      if (_codeField instanceof JLabel)
      {
         return ((JLabel)_codeField).getText().trim();
      }
      else
      {
         return ((JTextField)_codeField).getText().trim();
      }
   }

   /**
    * The description is saved untrimmed, unlike the code. Any exception from a setter goes to the
    * shared error handler instead of propagating, and the setters after the failing one are
    * skipped.
    */
   private void saveData()
   {
      try
      {
         _campGroup.setDescription(_descField.getText());
         if (_campGroup.getGroupDefinition().isCodeEditable())
         {
            _campGroup.setCode(getCode());
         }
         _campGroup.setBriefUserDefinedFields(_udfPanel.getFieldInfoList());
         _campGroup.setMinNumOffers(((Integer)_minOffersField.getValue()).intValue());
         _campGroup.setMaxNumOffers(((Integer)_maxOffersField.getValue()).intValue());
         _campGroup.setMinBudget(((Double)_minBudgetField.getValue()).doubleValue());
         _campGroup.setMaxBudget(((Double)_maxBudgetField.getValue()).doubleValue());
      }
      catch(Exception e)
      {
         ErrorHandlerFactory.getInstance().handleException(e);
      }
   }
}
