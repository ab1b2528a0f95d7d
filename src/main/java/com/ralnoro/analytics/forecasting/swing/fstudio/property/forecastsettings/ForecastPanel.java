/*
 * Builds the forecast settings page. createPanel asks the model for its options and, by name,
 * places integer spinners for lead and back, a decimal spinner for alpha and two checkboxes into
 * fixed grid rows. Spinner edits are handled by SpinnerChangeListener. Checkbox clicks go through
 * CheckBoxListener into updateOptionFromComponent, which writes either the enabled flag or the
 * value into the model shared by all listeners. Turning on the no-negative-forecast box first
 * checks the transform setting: a log transform is reset to its default after a warning.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.property.forecastsettings;

import com.ralnoro.analytics.forecasting.client.api.exceptions.ForecastingException;
import com.ralnoro.analytics.forecasting.client.api.options.FloatSettingConstraint;
import com.ralnoro.analytics.forecasting.client.api.options.IntegerSettingConstraint;
import com.ralnoro.analytics.forecasting.client.api.options.ProcedureSetting;
import com.ralnoro.analytics.forecasting.client.api.options.ProcedureSettings;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.optionpane.ui.GenericOptionPane;
import com.ralnoro.analytics.forecasting.swing.fstudio.property.ProjectOption;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.GridBag;
import com.ralnoro.analytics.timeseries.interval.TimeIntervalException;
import com.ralnoro.swing.visuals.util.Util;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingUtilities;

public class ForecastPanel extends AbstractFSPanel {

   /**
    * Created once in the constructor; every listener on this page writes through it into the same
    * procedure settings.
    */
   public AbstractFSModel fModel;
   private JSpinner leadSpinner;
   private JSpinner backSpinner;
   private JSpinner alphaSpinner;
   private JCheckBox allowNegativeCheckBox;
   private JCheckBox createOutCompCheckBox;
   /**
    * When false, the output component checkbox is shown but cannot be changed.
    */
   private boolean isNewProject;

   public ForecastPanel(ProcedureSettings procedureSettings, boolean isNewProject) {
      fModel = new ForecastFSModel(procedureSettings);
      this.isNewProject = isNewProject;
   }

   @Override
   public JPanel createPanel() {

      // Labels get a 3 pixel right gap from their component, and every row keeps a 6 pixel gap
      // below it.
      Insets label_insets = new Insets(0, 0, 6, 3);
      Insets comp_insets = new Insets(0, 0, 6, 0);
   
      JLabel justFormatting = new JLabel(rb.getString("PSView.MODEL_SELECTION_LABEL.txt"));
      // The heading spans all three columns and has a wider 12 pixel gap beneath it.
      GridBag.addTo(this, justFormatting, 0, 0, 3, 1, 0.0, 0.0,//span, wx, wy
               GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 12, 0));

      List<ProjectOption> settings = fModel.getSettings();
      // Each option name has a fixed grid row, so the order of the list does not change the
      // layout. An unrecognised name adds nothing.
      for (ProjectOption option : settings) {   
         if (option.getName().compareTo("LeadOption") == 0) {
            SpinnerNumberModel spinnerModel = getSpinnerNumberModel(option);
            leadSpinner = new JSpinner(spinnerModel);
            leadSpinner.setPreferredSize(new Dimension(75, leadSpinner
                     .getPreferredSize().height));
            if (option.getValue() != null)
               leadSpinner.setValue(option.getValue());
            leadSpinner.setEnabled(option.isEnabled());
            // The listener is added after the initial value is set, so setting up the spinner does
            // not trigger a write back.
            leadSpinner.addChangeListener(new SpinnerChangeListener(spinnerModel, option));
            JLabel leadLabel = new JLabel();
            Util.configureMnemonicForLabel(leadLabel, rb
                     .getString("PSView.LeadOption.txt"));
            leadLabel.setLabelFor(leadSpinner);
            GridBag.addTo(this, leadLabel, 0, 1, 1, 1, 0.0, 0.0,
                     GridBagConstraints.WEST, GridBagConstraints.NONE,
                     label_insets);
            GridBag.addTo(this, leadSpinner, 1, 1, 1, 1, 0.0, 0.0,
                     GridBagConstraints.WEST, GridBagConstraints.NONE,
                     comp_insets);
            // An empty label in column 2 with horizontal weight 1.0 takes the spare width, which
            // keeps the label and spinner pinned to the left.
            GridBag.addTo(this, new JLabel(), 2, 1, 1, 1, 1.0, 0.0);
         } else if (option.getName().compareTo("BackOption") == 0) {
            SpinnerNumberModel spinnerModel = getSpinnerNumberModel(option);
            backSpinner = new JSpinner(spinnerModel);
            backSpinner.setPreferredSize(new Dimension(75, backSpinner
                     .getPreferredSize().height));
            if (option.getValue() != null)
               backSpinner.setValue(option.getValue());
            backSpinner.setEnabled(option.isEnabled());
            backSpinner.addChangeListener(new SpinnerChangeListener(spinnerModel, option));
            JLabel backLabel = new JLabel();
            Util.configureMnemonicForLabel(backLabel, rb
                     .getString("PSView.BackOption.txt"));
            backLabel.setLabelFor(backSpinner);
            GridBag.addTo(this, backLabel, 0, 2, 1, 1, 0.0, 0.0,
                     GridBagConstraints.WEST, GridBagConstraints.NONE,
                     label_insets);
            GridBag.addTo(this, backSpinner, 1, 2, 1, 1, 0.0, 0.0,
                     GridBagConstraints.WEST, GridBagConstraints.NONE,
                     comp_insets);
            GridBag.addTo(this, new JLabel(), 2, 2, 1, 1, 1.0, 0.0);
         } else if (option.getName().compareTo("AlphaOption") == 0) {
            // Alpha needs a decimal model, so it is built here from the float constraint;
            // getSpinnerNumberModel only handles integers. A null value starts the spinner at 0.0.
            FloatSettingConstraint constraint = (FloatSettingConstraint) option
                     .getConstraint();
            Object settingValue = option.getValue();
            SpinnerNumberModel model = new SpinnerNumberModel(
                     (settingValue != null ? ((Float)settingValue).floatValue() : 0.0),
                     constraint.getMin(), //minimum value
                     constraint.getMax(), //maximum value
                     constraint.getIncrement());
            alphaSpinner = new JSpinner(model);
            alphaSpinner.setPreferredSize(new Dimension(75, alphaSpinner
                     .getPreferredSize().height));
            if (option.getValue() != null)
               alphaSpinner.setValue(option.getValue());
            alphaSpinner.setEnabled(option.isEnabled());
            alphaSpinner.addChangeListener(new SpinnerChangeListener(model, option));
            JLabel alphaLabel = new JLabel();
            Util.configureMnemonicForLabel(alphaLabel, rb
                     .getString("PSView.AlphaOption.txt"));
            alphaLabel.setLabelFor(alphaSpinner);
            GridBag.addTo(this, alphaLabel, 0, 3, 1, 1, 0.0, 0.0,
                     GridBagConstraints.WEST, GridBagConstraints.NONE,
                     label_insets);
            GridBag.addTo(this, alphaSpinner, 1, 3, 1, 1, 0.0, 0.0,
                     GridBagConstraints.WEST, GridBagConstraints.NONE,
                     comp_insets);
            GridBag.addTo(this, new JLabel(), 2, 3, 1, 1, 1.0, 0.0);
         } 
         else if (option.getName().compareTo("DoNotAllowNegativeForecast") == 0) {
            allowNegativeCheckBox = new JCheckBox();
            Util.configureMnemonicForButton(allowNegativeCheckBox, rb
                     .getString("PSView.DoNotAllowNegativeForecast.txt"));
            // The checkbox state mirrors the option's enabled flag, because that flag is where
            // types 1 and 13 store their on or off value.
            allowNegativeCheckBox.setSelected(option.isEnabled());
            allowNegativeCheckBox.addActionListener(new CheckBoxListener(option));
            GridBag.addTo(this, allowNegativeCheckBox, 0, 4, 3, 1, 0.0, 0.0,
                     GridBagConstraints.WEST, GridBagConstraints.NONE,
                     comp_insets);
         } else if (option.getName().compareTo("CreateOutcomponentDataSet") == 0) {
            createOutCompCheckBox = new JCheckBox();
            Util.configureMnemonicForButton(createOutCompCheckBox, rb
                     .getString("PSView.CreateOutcomponentDataSet.txt"));
            createOutCompCheckBox.setSelected(option.isEnabled());
            // The box is editable only for a new project whose option is already on. A new project
            // with the option off gets a locked, unchecked box.
            createOutCompCheckBox.setEnabled(option.isEnabled() && isNewProject);
            createOutCompCheckBox.addActionListener(new CheckBoxListener(option));
            GridBag.addTo(this, createOutCompCheckBox, 0, 5, 3, 1, 0.0, 0.0,
                     GridBagConstraints.WEST, GridBagConstraints.NONE,
                     comp_insets);
         }
      }

      // A filler in row 6, weighted on both axes, soaks up the remaining space and keeps all rows
      // at the top left.
      GridBag.addTo(this, new JLabel(), 0, 6, 3, 1, 1.0, 1.0);

      // The page fills itself in place and is returned as the panel.
      return this;
   }

   // checkbox option types (1 and 13) toggle the enabled state, all others take the value
   @Override
   public boolean updateOptionFromComponent (ProjectOption projectOption, Object value) 
   {
      // Checkbox callers pass a Boolean, which the cast for types 1 and 13 requires. Any other
      // type passes its value unchanged to setProjectOptionValue.
      try {
         if (projectOption.getType() == 1 ||
               projectOption.getType() == 13) 
         {
            fModel.setProjectOptionEnabled(projectOption, (Boolean)value);
         } else {
            fModel.setProjectOptionValue(projectOption, value);
         }         
      } catch (ForecastSettingException e) {
         // Setting and forecasting failures show up only as the false result; nothing is logged
         // for them.
         return false;
         
      } catch (ForecastingException e) {
         return false;
         
      } catch (TimeIntervalException e) {
         // Only this failure prints a stack trace before returning false.
         e.printStackTrace();
         return false;
        }
     
      return true;
   }
   
   /**
    * Handles clicks on either checkbox. There is one instance per option, bound when it is
    * constructed.
    */
   class CheckBoxListener implements ActionListener {
      private ProjectOption pOption;

      CheckBoxListener(ProjectOption pOption) {
         this.pOption = pOption;
      }

      @Override
      public void actionPerformed(ActionEvent e) {
         boolean isSelected = ((JCheckBox) e.getSource()).isSelected();

         // Only turning the no-negative option on looks at the transform setting; turning it off
         // goes straight to the update.
         if (pOption.getName().compareTo("DoNotAllowNegativeForecast") == 0 && isSelected) {
            ProcedureSetting ps = fModel.getProcedureSetting ("TransformTypeOption");
            // A transform value of LOG, in any case, brings up a warning and then resets that
            // setting to its default. The value is cast to String, so the setting must hold text.
            if (ps != null && ((String)ps.getValue()).equalsIgnoreCase("LOG")) {
               GenericOptionPane.showMessageDialog(
                        SwingUtilities.getWindowAncestor(allowNegativeCheckBox),
                        rb.getString("PSView.negativeSeries.logTransform.message.txt"),
                        rb.getString("Property.errorDialog.title.txt"),
                        JOptionPane.WARNING_MESSAGE);
               if (ps != null && ((String)ps.getValue()).equalsIgnoreCase("Log"))         
                  ps.setValue(ps.getDefaultValue());
            }
               
         }
         // Runs after any transform reset, so the checkbox state reaches the model whether or not
         // the warning was shown.
         updateOptionFromComponent (pOption, isSelected); 
      }
   }
   
   /**
    * Builds an integer model from the option's integer constraint, starting at the current value
    * or at 0 when there is none. The start must lie between min and max, because
    * SpinnerNumberModel rejects any other value: for example, a null value with a minimum of 1
    * fails.
    */
   private SpinnerNumberModel getSpinnerNumberModel(ProjectOption option) {
      IntegerSettingConstraint constraint = (IntegerSettingConstraint) option
               .getConstraint();
      Object settingValue = option.getValue();
      return new SpinnerNumberModel(
               new Integer(settingValue != null ? ((Integer)settingValue).intValue() : 0),
               new Integer(constraint.getMin()), // minimum value
               new Integer(constraint.getMax()), // maximum value
               new Integer(constraint.getIncrement()));
   }

   
}
