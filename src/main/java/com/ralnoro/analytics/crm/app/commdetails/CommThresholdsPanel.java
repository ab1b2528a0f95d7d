package com.ralnoro.analytics.crm.app.commdetails;

import com.ralnoro.analytics.crm.app.AppResources;
import com.ralnoro.analytics.crm.app.utils.Message;
import com.ralnoro.analytics.crm.client.TextFormatter;
import com.ralnoro.analytics.crm.cm.client.CommunicationDO;
import com.ralnoro.analytics.crm.cm.client.CommunicationDefinitionDO;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.text.ParseException;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

/**
 * The panel displayed by the communication dialog showing the communications
 * execution criteria.
 */
public class CommThresholdsPanel extends JPanel {

   private CommunicationDO _commData;              // the communiation data
   private JRadioButton _executeRegardless;        // execute regardless radio
   private JRadioButton _executeCriteria;          // execute with criteria radio
   private JCheckBox _lowerBoundCheck;             // lower bound check box
   private JTextField _lowerBound;                 // lower bound text
   private JCheckBox _upperBoundCheck;             // upper bound check box
   private JTextField _upperBound;                 // upper bound text


   /**
    * Constructor.
    * 
    * @param commData the communication data to edit
    */
   public CommThresholdsPanel(CommunicationDO commData) {
      _commData = commData;
      init();
      // Runs after init() because it sets the radios and check boxes that init() creates; those
      // setSelected calls fire the item listeners, which call updateControlStates.
      dataChanged();
   }


   /**
    * Saves the thresholds data.
    */
   public void saveData() {
      CommunicationDefinitionDO def = _commData.getCommunicationDefinition();

      // Clear both bounds first, so a bound that is unchecked, or every bound when "execute
      // regardless" is chosen, is stored as absent with -1 instead of keeping an older value.
      def.setHasThresholdLowerBound(false);
      def.setThresholdLowerBound(-1);
      def.setHasThresholdUpperBound(false);
      def.setThresholdUpperBound(-1);

      if (_executeCriteria.isSelected()) {
         if (_lowerBoundCheck.isSelected()) {
            def.setHasThresholdLowerBound(true);
            def.setThresholdLowerBound(getLowerBound());
         }

         if (_upperBoundCheck.isSelected()) {
            def.setHasThresholdUpperBound(true);
            def.setThresholdUpperBound(getUpperBound());
         }
      }
   }


   /**
    * Sets the communication data.
    * 
    * @param data the communication data to set
    */
   public void setCommData(CommunicationDO data) {
      _commData = data;
      dataChanged();
   }


   /**
    * Updates the state of various controls based on passed conditions.
    */
   public void updateControlStates() {
      // Every threshold control is locked when counts are not editable; the check boxes also need
      // the criteria radio, and each text field needs its own check box too.
      boolean countsEditable = _commData.getCommunicationDefinition().isCountsEditable();

      _executeRegardless.setEnabled(countsEditable);
      _executeCriteria.setEnabled(countsEditable);
      _lowerBoundCheck.setEnabled(countsEditable && _executeCriteria.isSelected());
      _lowerBound.setEnabled(countsEditable && _executeCriteria.isSelected() && _lowerBoundCheck.isSelected());
      _upperBoundCheck.setEnabled(countsEditable && _executeCriteria.isSelected());
      _upperBound.setEnabled(countsEditable && _executeCriteria.isSelected() && _upperBoundCheck.isSelected());
   }


   /**
    * Gets the upper bound execution criteria value.
    * 
    * @return the upper bound execution criteria value
    */
   private long getUpperBound() {
      long rval;
      try {
         rval = TextFormatter.parseLong(_upperBound.getText().trim());
      } catch (ParseException e) {
         // Unparsable text yields -1, which validateData reports as an invalid bound.
         rval = -1;
      }
      return rval;
   }


   /**
    * Gets the lower bound execution criteria value.
    * 
    * @return the lower bound execution criteria value
    */
   private long getLowerBound() {
      long rval;
      try {
         rval = TextFormatter.parseLong(_lowerBound.getText().trim());
      } catch (ParseException e) {
         rval = -1;
      }
      return rval;
   }


   /**
    * Verifies the entered data is valid.
    * 
    * @return true if the passed data in this panel is valid, otherwise false.
    */
   public boolean validateData() {
      boolean rval = true;

      if (_executeCriteria.isSelected()) {
         // Choosing the criteria radio requires at least one bound to be checked.
         if (!_lowerBoundCheck.isSelected() && !_upperBoundCheck.isSelected()) {
            Message.showMessage("CommunicationDialog.thresholds.criteriaSelectedNoBounds.txt");
            rval = false;
         }

         // Each later check starts with rval, so only the first problem found is reported.
         if (rval && _lowerBoundCheck.isSelected() && getLowerBound() < 0) {
            Message.showMessage("CommunicationDialog.thresholds.lowerBoundInvalid.txt");
            rval = false;
         }

         if (rval && _upperBoundCheck.isSelected() && getUpperBound() < 0) {
            Message.showMessage("CommunicationDialog.thresholds.upperBoundInvalid.txt");
            rval = false;
         }
         
         // The lower bound must be strictly below the upper: 100 and 100 is rejected, 99 and 100
         // is accepted.
         if (rval && _lowerBoundCheck.isSelected() && _upperBoundCheck.isSelected() &&
               getLowerBound() >= getUpperBound()) {
            Message.showMessage("CommunicationDialog.thresholds.invalidThresholdCriteria.txt");
            rval = false;
         }
      }

      return rval;
   }


   /**
    * Initializes this panel.
    */
   private void init() {
      setLayout(new GridBagLayout());
      setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));

      // create the execute regardless radio
      _executeRegardless = new JRadioButton(AppResources.getResource("CommunicationDialog.thresholds.regardless.txt"));
      // Every radio and check box toggle re-runs updateControlStates so the dependent fields
      // enable and disable immediately.
      _executeRegardless.addItemListener(new ItemListener() {
         public void itemStateChanged(ItemEvent e) {
            updateControlStates();
         }
      });

      GridBagConstraints gc = new GridBagConstraints();
      gc.gridwidth = GridBagConstraints.REMAINDER;
      gc.weightx = 1.0;
      gc.insets = new Insets(10, 0, 15, 0);
      gc.anchor = GridBagConstraints.WEST;
      add(_executeRegardless, gc);

      // create the execute if criteria radio
      _executeCriteria = new JRadioButton(AppResources.getResource("CommunicationDialog.thresholds.criteria.txt"));
      _executeCriteria.addItemListener(new ItemListener() {
         public void itemStateChanged(ItemEvent e) {
            updateControlStates();
         }
      });
      gc.insets = new Insets(0, 0, 5, 0);
      add(_executeCriteria, gc);

      ButtonGroup execute = new ButtonGroup();
      execute.add(_executeRegardless);
      execute.add(_executeCriteria);

      // create the lower bound criteria checkbox
      _lowerBoundCheck = new JCheckBox(AppResources.getResource("CommunicationDialog.thresholds.greater.txt"));
      _lowerBoundCheck.addItemListener(new ItemListener() {
         public void itemStateChanged(ItemEvent e) {
            updateControlStates();
         }
      });

      // The check box and its text field share one row: width 1 here, then REMAINDER on the field
      // ends the row.
      gc.gridwidth = 1;
      gc.weightx = 0.0;
      gc.insets = new Insets(0, 20, 10, 10);
      add(_lowerBoundCheck, gc);

      _lowerBound = new JTextField(10);
      gc.gridwidth = GridBagConstraints.REMAINDER;
      gc.weightx = 1.0;
      gc.fill = GridBagConstraints.HORIZONTAL;
      gc.insets = new Insets(0, 0, 10, 0);
      add(_lowerBound, gc);

      // create the upper bound criteria checkbox
      _upperBoundCheck = new JCheckBox(AppResources.getResource("CommunicationDialog.thresholds.less.txt"));
      _upperBoundCheck.addItemListener(new ItemListener() {
         public void itemStateChanged(ItemEvent e) {
            updateControlStates();
         }
      });
      gc.gridwidth = 1;
      gc.weightx = 0.0;
      gc.insets = new Insets(0, 20, 10, 10);
      add(_upperBoundCheck, gc);

      _upperBound = new JTextField(10);
      gc.gridwidth = GridBagConstraints.REMAINDER;
      gc.weightx = 1.0;
      gc.fill = GridBagConstraints.HORIZONTAL;
      gc.insets = new Insets(0, 0, 10, 0);
      add(_upperBound, gc);

      // add filler panel
      gc.weightx = 0.0;
      // An empty filler with all the vertical weight pushes the rows above to the top of the
      // panel.
      gc.weighty = 1.0;
      gc.fill = GridBagConstraints.NONE;
      gc.insets = new Insets(0, 0, 0, 0);
      add(new JPanel(), gc);
   }


   /**
    * Enables or disables this panel.
    * 
    * @param waiting if <code>false</code> the panel is enabled, otherwise disabled.
    */
   public void setWaitingState(boolean waiting) {
      // Enables every control without regard to countsEditable or the current selections; those
      // rules are applied only by updateControlStates.
      _executeRegardless.setEnabled(!waiting);
      _executeCriteria.setEnabled(!waiting);
      _lowerBoundCheck.setEnabled(!waiting);
      _lowerBound.setEnabled(!waiting);
      _upperBoundCheck.setEnabled(!waiting);
      _upperBound.setEnabled(!waiting);
   }


   /**
    * Updates the state of various controls based on the current data.
    */
   private void dataChanged() {
      // Selecting "regardless" first leaves one radio on when the definition has no bounds; the
      // last step switches to the criteria radio through the button group only when the definition
      // has bounds.
      _executeRegardless.setSelected(true);

      CommunicationDefinitionDO def = _commData.getCommunicationDefinition();

      _lowerBoundCheck.setSelected(def.hasThresholdLowerBound());
      // When a bound is absent its text field keeps whatever text it already held.
      if (_lowerBoundCheck.isSelected()) {
         _lowerBound.setText(TextFormatter.formatNumber(def.getThresholdLowerBound()));
      }

      _upperBoundCheck.setSelected(def.hasThresholdUpperBound());
      if (_upperBoundCheck.isSelected()) {
         _upperBound.setText(TextFormatter.formatNumber(def.getThresholdUpperBound()));
      }

      _executeCriteria.setSelected(def.hasThresholdBounds());
   }

}
