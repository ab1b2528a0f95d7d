/*
 * Edits the offer-count and budget limits of a communication in five formatted fields: minimum and
 * maximum offers as integers, and minimum budget, maximum budget and unit cost as currency values.
 * The constructor builds the controls first and then fills them with setCommData, which boxes each
 * number as an Integer or a Double. updateCommData casts the field values back to those types and
 * writes them into a CommunicationDO. validateData checks each minimum against its maximum. When
 * the panel belongs to a group member, every field is built read-only.
 */
package com.ralnoro.analytics.crm.app.commdetails;

import com.ralnoro.analytics.crm.app.AppResources;
import com.ralnoro.analytics.crm.app.utils.CurrencyFormatter;
import com.ralnoro.analytics.crm.app.utils.IntFormatter;
import com.ralnoro.analytics.crm.app.utils.Message;
import com.ralnoro.analytics.crm.cm.client.CommunicationDO;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

public class CommBudgetPanel extends JPanel
   {

   /**
    * When true, all five fields are made non-editable; it is set before init because init reads it
    * while creating the fields.
    */
   private boolean _memberOfGroup;
   private JFormattedTextField _minOffersField;
   private JFormattedTextField _maxOffersField;
   private JFormattedTextField _minBudgetField;
   private JFormattedTextField _maxBudgetField;
   private JFormattedTextField _unitCostField;



   /**
    * Creates a new budget panel.
    *
    * @param   commData  The data used to populate the controls.
    */
   public CommBudgetPanel(CommunicationDO commData, boolean memberOfGroup)
      {
      _memberOfGroup = memberOfGroup;
      // init must run before setCommData, because setCommData writes into the fields that init
      // creates.
      init();
      setCommData(commData);
      }



   /**
    * Saves the budget data to the given {@link CommunicationDO}.
    * The caller should validate the input by calling {@link #validateData()}
    * before saving the data.
    *
    * @param   commData           The data to update.
    */
   public void updateCommData(CommunicationDO commData)
      {
      // The casts expect Integer values from the offer fields and Double values from the currency
      // fields, matching the types setCommData stores.
      commData.setMinNumOffers((Integer)_minOffersField.getValue());
      commData.setMaxNumOffers((Integer)_maxOffersField.getValue());
      commData.setMinBudget((Double)_minBudgetField.getValue());
      commData.setMaxBudget((Double)_maxBudgetField.getValue());
      commData.setUnitCost((Double)_unitCostField.getValue());
      }



   /**
    * Sets the information displayed in the controls.
    *
    * @param   commData  The data to set.
    */
   public void setCommData(CommunicationDO commData)
      {
      _minOffersField.setValue(Integer.valueOf(commData.getMinNumOffers()));
      _maxOffersField.setValue(Integer.valueOf(commData.getMaxNumOffers()));
      _minBudgetField.setValue(Double.valueOf(commData.getMinBudget()));
      _maxBudgetField.setValue(Double.valueOf(commData.getMaxBudget()));
      _unitCostField.setValue(Double.valueOf(commData.getUnitCost()));
      }



   /**
    * Validates the input in the current budget panel.
    * <p>
    * @return   true, if the current input is valid; false, otherwise.
    */
   public boolean validateData()
      {
      // Both checks run regardless of what the first one found, so the user can get both error
      // messages from one call.
      boolean rval = true;
      //
      // Make sure that the minimum number of offers is
      // less than the maximum number of offers.
      //
      if (((Integer)_minOffersField.getValue()).intValue() != -1 ||
         ((Integer)_maxOffersField.getValue()).intValue() != -1)
         {
         // A value of -1 is treated specially. The outer test skips the check when both values are
         // -1, and this test also passes whenever the maximum is -1, so an error needs a maximum
         // other than -1 that is at or below the minimum. For example, min 5 and max 5 fails, min
         // 5 and max -1 passes, and min -1 and max 3 passes.
         if (((Integer)_minOffersField.getValue()).intValue() >= (((Integer)_maxOffersField.getValue()).intValue()) &&
             ((Integer)_maxOffersField.getValue()).intValue() != -1)
            {
            Message.showMessage("CommunicationDialog.offers.error.txt");
            rval = false;
            }
         }
      //
      // Make sure that the minimum budget is less than
      // the maximum budget.
      //
      if (((Double)_minBudgetField.getValue()).doubleValue() != -1 ||
          ((Double)_maxBudgetField.getValue()).doubleValue() != -1)
         {
         // Same rule as for offers, applied to the unboxed Double values with exact comparison
         // against -1. For example, min 100.0 and max 50.0 fails, while a max of -1.0 passes with
         // any minimum.
         if (((Double)_minBudgetField.getValue()) >=
             ((Double)_maxBudgetField.getValue()) &&
             ((Double)_maxBudgetField.getValue()).doubleValue() != -1)
            {
            Message.showMessage("CommunicationDialog.budget.error.txt");
            rval = false;
            }
         }

      return rval;
      }



   /**
    * Initialize the user interface.
    */
   private void init()
      {
      setLayout(new GridBagLayout());
      setBorder(BorderFactory.createEmptyBorder(11, 11, 11, 11));
      GridBagConstraints gc = new GridBagConstraints();
      gc.anchor = GridBagConstraints.NORTHWEST;
      gc.weightx = 1.0;
      gc.fill = GridBagConstraints.HORIZONTAL;
      // The 12-pixel bottom inset separates the offer section from the budget section below it.
      gc.insets = new Insets(0, 0, 12, 0);
      add(createOfferPanel(), gc);

      gc.gridy = 1;
      // Giving the budget row all of the vertical weight lets it absorb any extra height, so with
      // the NORTHWEST anchor both sections stay at the top.
      gc.weighty = 1.0;
      add(createBudgetPanel(), gc);
      }



   /**
    * Creates the panel used to input information about the minimum
    * and maximum offer that can be created.
    *
    * @return   The panel.
    */
   private JPanel createOfferPanel()
      {
      JPanel panel = new JPanel(new GridBagLayout());
      panel.setBorder(BorderFactory.createCompoundBorder(
         BorderFactory.createTitledBorder(AppResources.getResource("CommunicationDialog.budget.numberOfOffers.txt")),
         BorderFactory.createEmptyBorder(11, 11, 11, 11)));
      GridBagConstraints gc = new GridBagConstraints();
      gc.anchor = GridBagConstraints.CENTER;

      JLabel minOfferLabel = new JLabel(AppResources.getResource("CommunicationDialog.budget.minimum.txt"));
      gc.insets = new Insets(0, 0, 0, 5);
      panel.add(minOfferLabel, gc);

      // The formatter is given a range from 0 up to Integer.MAX_VALUE for the offer count.
      _minOffersField = new JFormattedTextField(new IntFormatter(0, Integer.MAX_VALUE, true));
      _minOffersField.setEditable(!_memberOfGroup);
      _minOffersField.setColumns(10);
      // Pinning the minimum size to the preferred size after setColumns(10) stops GridBagLayout
      // from collapsing the field to its minimum width when the panel is narrower than preferred.
      _minOffersField.setMinimumSize(_minOffersField.getPreferredSize());
      _minOffersField.setHorizontalAlignment(SwingConstants.RIGHT);

      gc.gridx = 1;
      gc.insets = new Insets(0, 0, 0, 0);
      panel.add(_minOffersField, gc);

      JLabel maxOfferLabel = new JLabel(AppResources.getResource("CommunicationDialog.budget.maximum.txt"));
      gc.gridx = 2;
      // The 50-pixel left inset sets the minimum label and field pair apart from the maximum pair.
      gc.insets = new Insets(0, 50, 0, 5);
      panel.add(maxOfferLabel, gc);

      _maxOffersField = new JFormattedTextField(new IntFormatter(0, Integer.MAX_VALUE, true));
      _maxOffersField.setEditable(!_memberOfGroup);
      _maxOffersField.setColumns(10);
      _maxOffersField.setMinimumSize(_maxOffersField.getPreferredSize());
      _maxOffersField.setHorizontalAlignment(SwingConstants.RIGHT);

      gc.gridx = 3;
      gc.insets = new Insets(0, 0, 0, 0);
      panel.add(_maxOffersField, gc);

      return panel;
      }



   /**
    * Creates the panel used to input information about the minimum
    * and maximum budget for the current communication and the unit cost.
    *
    * @return   The panel.
    */
   private JPanel createBudgetPanel()
      {
      JPanel panel = new JPanel(new GridBagLayout());
      panel.setBorder(BorderFactory.createCompoundBorder(
         BorderFactory.createTitledBorder(AppResources.getResource("CommunicationDialog.budget.commBudget.txt")),
         BorderFactory.createEmptyBorder(11, 11, 11, 11)));
      GridBagConstraints gc = new GridBagConstraints();
      gc.anchor = GridBagConstraints.CENTER;

      JLabel minBudgetLabel = new JLabel(AppResources.getResource("CommunicationDialog.budget.minimum.txt"));
      gc.insets = new Insets(0, 0, 6, 5);
      panel.add(minBudgetLabel, gc);

      // updateCommData casts this field's value to Double, and the same applies to the other two
      // currency fields.
      _minBudgetField = new JFormattedTextField(new CurrencyFormatter());
      _minBudgetField.setEditable(!_memberOfGroup);
      _minBudgetField.setColumns(10);
      _minBudgetField.setMinimumSize(_minBudgetField.getPreferredSize());
      _minBudgetField.setHorizontalAlignment(SwingConstants.RIGHT);
      gc.gridx = 1;
      gc.insets = new Insets(0, 0, 6, 0);
      panel.add(_minBudgetField, gc);

      JLabel maxBudgetLabel = new JLabel(AppResources.getResource("CommunicationDialog.budget.maximum.txt"));
      gc.gridx = 2;
      gc.insets = new Insets(0, 50, 6, 5);
      panel.add(maxBudgetLabel, gc);

      _maxBudgetField = new JFormattedTextField(new CurrencyFormatter());
      _maxBudgetField.setEditable(!_memberOfGroup);
      _maxBudgetField.setColumns(10);
      _maxBudgetField.setMinimumSize(_maxBudgetField.getPreferredSize());
      _maxBudgetField.setHorizontalAlignment(SwingConstants.RIGHT);
      gc.gridx = 3;
      gc.insets = new Insets(0, 0, 6, 0);
      panel.add(_maxBudgetField, gc);

      JLabel unitCostLabel = new JLabel(AppResources.getResource("CommunicationDialog.budget.unitCost.txt"));
      // Unit cost starts a second grid row under the minimum budget pair, reusing columns 0 and 1;
      // the 6-pixel bottom insets on the first row space out the two rows.
      gc.gridx = 0;
      gc.gridy = 1;
      gc.insets = new Insets(0, 0, 0, 5);
      panel.add(unitCostLabel, gc);

      _unitCostField = new JFormattedTextField(new CurrencyFormatter());
      _unitCostField.setEditable(!_memberOfGroup);
      _unitCostField.setColumns(10);
      _unitCostField.setMinimumSize(_unitCostField.getPreferredSize());
      _unitCostField.setHorizontalAlignment(SwingConstants.RIGHT);
      gc.gridx = 1;
      gc.insets = new Insets(0, 0, 0, 0);
      panel.add(_unitCostField, gc);

      return panel;
      }
   }
