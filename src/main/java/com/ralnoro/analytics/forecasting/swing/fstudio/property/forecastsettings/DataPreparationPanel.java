/*
 * Builds the data-preparation page of the forecast settings dialog from the options of a
 * DataPreparationFSModel and keeps the page and the model in step. createPanel walks the model's
 * options. The datetime option (type 8) gets a checkbox, a formatted date field and a calendar
 * button on grid row 3. The options named MissingOption, TrimMissOption and ZeroMissOption each
 * get a labelled combo box on rows 0 to 2. Edits reach the model through
 * updateOptionFromComponent, which writes the value and then redraws the widget through
 * updateComponentFromOption. The widget fields are assigned only in createPanel, so it must run
 * before either update method.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.property.forecastsettings;

import com.ralnoro.analytics.forecasting.client.api.dataspec.DataSpecificationException;
import com.ralnoro.analytics.forecasting.client.api.exceptions.ForecastingException;
import com.ralnoro.analytics.forecasting.client.api.options.ProcedureSettings;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.dateselectors.models.IntervalPeriodUtil;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.DataSpecificationHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.property.PSProjectOption;
import com.ralnoro.analytics.forecasting.swing.fstudio.property.ProjectOption;
import com.ralnoro.analytics.forecasting.swing.fstudio.property.StartEndDatePopup;
import com.ralnoro.analytics.forecasting.swing.fstudio.property.StringOptionConstraint;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.GridBag;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.MessageUtilities;
import com.ralnoro.analytics.timeseries.interval.TimeIntervalException;
import com.ralnoro.swing.visuals.util.Util;
import com.ralnoro.text.SASDateTimeFormat;
import com.ralnoro.text.SASFormat;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.text.Format;
import java.text.MessageFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.text.DateFormatter;
import javax.swing.text.DefaultFormatterFactory;

public class DataPreparationPanel extends AbstractFSPanel {

  private DataSpecificationHolder dataSpecHolder;
  public DataPreparationFSModel dpmodel;
  /**
   * Used both by the date field's formatter factory and by validateStartDate, which names this
   * format in its error message.
   */
  private DateFormatter dateFormat;
  private JFormattedTextField textField;
  private JButton changeButton;
  private JCheckBox checkBox;
  private ClassLoader classLoader = getClass().getClassLoader();
  private JComboBox missingCombo;
  private JComboBox trimMissCombo;
  private JComboBox zeroMissCombo;
  private JLabel trimMissLabel;
  /**
   * Listener for the datetime row's checkbox. The date field's focus handler reads it to find the
   * option to validate.
   */
  private DatetimeFixedListener listener;
  /**
   * Read once in the constructor. When true, the TrimMissOption combo and its label start
   * disabled. It stays false if the holder throws while being asked.
   */
  private boolean isHierarchyPresent;
  
  public DataPreparationPanel(ProcedureSettings procedureSettings, DataSpecificationHolder dataSpecHolder){
    this.dataSpecHolder = dataSpecHolder;
    try {
      isHierarchyPresent = dataSpecHolder.isHierarchyPresent();
    } catch (DataSpecificationException e) {
    }
    dpmodel = new DataPreparationFSModel(procedureSettings);
   
    SASFormat format = dataSpecHolder.getDateTimeFormat();    

    dateFormat = new DateFormatter();
    // Only a SASDateTimeFormat replaces the formatter's default format. validateStartDate uses
    // this format to build its message.
    if(format != null && format instanceof SASDateTimeFormat){
      dateFormat.setFormat(format);
    }
  }
  
  public JPanel createPanel() { 
    Insets label_insets = new Insets(0, 0, 6, 3);
    Insets comp_insets = new Insets(0, 0, 6, 0);
    
    // add the components of each option to the panel
    List<ProjectOption> settings = dpmodel.getSettings();
    for( ProjectOption option : settings ){
      
      if( option.getType() == 8 ) { // datetime type supports listener

        checkBox = new JCheckBox();
        
        Util.configureMnemonicForButton(checkBox, rb.getString("PSView.StartOption.txt"));
        
        // Init checkbox
        if(!dpmodel.isDefaultStartDate((Date)((PSProjectOption)option).getDefaultValue())){
          checkBox.setSelected(true);
        }        
        
        // Create the suggested date formatted text field
        textField = new JFormattedTextField();
        textField.setFormatterFactory(new DefaultFormatterFactory(dateFormat));      
        textField.setHorizontalAlignment(SwingConstants.TRAILING);
        // PERSIST keeps typed text when focus is lost, neither committing nor reverting it, and
        // leaves that decision to validateStartDate.
        textField.setFocusLostBehavior(JFormattedTextField.PERSIST);

        textField.addFocusListener(new FocusAdapter() {
          public void focusLost(FocusEvent e) {
            // textField and listener are read when focus is lost, after createPanel has assigned
            // them, not when this handler is built.
            validateStartDate(textField, listener.getProjectOption());
          }        
        });

        textField.setValue(option.getValue()); // init value
        
        ImageIcon icon = new ImageIcon(classLoader.getResource("images/Date.gif"));
        changeButton = new JButton(icon);
        // The button is 6 pixels wider and taller than its icon, so a 16x16 icon gives 22x22.
        // Setting equal preferred, minimum and maximum sizes keeps GridBag from resizing it.
        Dimension buttonSize = new Dimension(icon.getIconWidth() + 6, icon.getIconHeight() + 6);
        changeButton.setPreferredSize(buttonSize);
        changeButton.setMaximumSize(buttonSize);
        changeButton.setMinimumSize(buttonSize);
        changeButton.setToolTipText(rb.getString("PSView.startDate.tooltip.txt"));
        
        // Add action listeners
        changeButton.addActionListener(new DateTimeListener(option, textField, (Date)option.getExtraSettingValue(), option.getName().equals("StartOption")));

        // Init enable
        textField.setEnabled(checkBox.isSelected());
        changeButton.setEnabled(checkBox.isSelected());
        
        // Checkbox listener : used to trigger the enablement of the date fields
        listener = new DatetimeFixedListener(option, checkBox, textField, changeButton);

        checkBox.addActionListener(listener);
        // Row 3 holds the checkbox, then the date field with weight .15, then the button whose
        // cell takes .85 of the spare width while the button itself stays left-aligned.
        GridBag.addTo(this, checkBox, 0, 3, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, label_insets);
        GridBag.addTo(this, textField, 1, 3, 1, 1, .15, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, comp_insets);  
        GridBag.addTo(this, changeButton, 2, 3, 1, 1, .85, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0,1,6,0));
      } 
      else {
        // The xref keys are what the combo shows. With no xref, the constraint's own value list is
        // shown instead.
        Map constraintMap = option.getConstraintXref();
        
        Object[] dropdownOptions = null;
        if( constraintMap != null && !constraintMap.isEmpty()){
          dropdownOptions = constraintMap.keySet().toArray();
        }
        else{
          StringOptionConstraint constraint = (StringOptionConstraint) (Object) option.getConstraint();
          dropdownOptions = constraint.getValues().toArray();
        }
        
        if(option.getName().compareTo("MissingOption") == 0){
          missingCombo = new JComboBox(dropdownOptions);      
          // The option's value is selected before the item listener is attached, so this initial
          // selection never reaches the listener.
          missingCombo.setSelectedItem(option.getValue());
          missingCombo.setEnabled(option.isEnabled());
          
          // Add item Listener
          missingCombo.addItemListener(new ComboListener(option, missingCombo.getSelectedItem(), true));
          
          JLabel missingLabel = new JLabel();
          Util.configureMnemonicForLabel(missingLabel, rb.getString("PSView.MissingOption.txt"));
          missingLabel.setLabelFor(missingCombo);
          missingLabel.setEnabled(option.isEnabled());
          GridBag.addTo(this, missingLabel, 0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, 
              GridBagConstraints.NONE, label_insets);  
          GridBag.addTo(this, missingCombo, 1, 0, 1, 1, .15, 0.0, GridBagConstraints.WEST,
              GridBagConstraints.HORIZONTAL, comp_insets);
          // An empty label in column 2 takes 0.85 of the spare width, so the combo stretches over
          // only 0.15 of it.
          GridBag.addTo(this, new JLabel() , 2, 0, 1, 1, .85, 0.0);
        }
        else if(option.getName().compareTo("TrimMissOption") == 0){
          trimMissCombo = new JComboBox(dropdownOptions);
          trimMissCombo.setSelectedItem(option.getValue());
          // TrimMissOption is disabled whenever a hierarchy is present, even if the option itself
          // is enabled. The same flag is passed to its listener.
          boolean isTrimMissEnabled = option.isEnabled() && !isHierarchyPresent;
          trimMissCombo.setEnabled(isTrimMissEnabled);
          
          // Add item listener
          trimMissCombo.addItemListener(new ComboListener(option, trimMissCombo.getSelectedItem(), isTrimMissEnabled));
          
          trimMissLabel = new JLabel();
          Util.configureMnemonicForLabel(trimMissLabel, rb.getString("PSView.TrimMissOption.txt"));
          trimMissLabel.setLabelFor(trimMissCombo);
          trimMissLabel.setEnabled(isTrimMissEnabled);
          GridBag.addTo(this, trimMissLabel, 0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, 
                        GridBagConstraints.NONE, label_insets);
          GridBag.addTo(this, trimMissCombo, 1, 1, 1, 1, .15, 0.0, GridBagConstraints.WEST, 
                        GridBagConstraints.HORIZONTAL, comp_insets);
          GridBag.addTo(this, new JLabel() , 2, 1, 1, 1, .85, 0.0);  
          
        }else if(option.getName().compareTo("ZeroMissOption") == 0){
          zeroMissCombo = new JComboBox(dropdownOptions);
          zeroMissCombo.setSelectedItem(option.getValue());
          zeroMissCombo.setEnabled(option.isEnabled());
          
          // Add item listener
          zeroMissCombo.addItemListener(new ComboListener(option, zeroMissCombo.getSelectedItem(), true));

          JLabel zeroMissLabel = new JLabel();
          Util.configureMnemonicForLabel(zeroMissLabel, rb.getString("PSView.ZeroMissOption.txt"));
          zeroMissLabel.setLabelFor(zeroMissCombo);
          zeroMissLabel.setEnabled(option.isEnabled());
          GridBag.addTo(this, zeroMissLabel, 0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, 
                        GridBagConstraints.NONE, label_insets);
          GridBag.addTo(this, zeroMissCombo, 1, 2, 1, 1, .15, 0.0, GridBagConstraints.WEST, 
                        GridBagConstraints.HORIZONTAL, comp_insets);
          GridBag.addTo(this, new JLabel() , 2, 2, 1, 1, .85, 0.0);
        }
      }    
    }
    // A filler spans all three columns on row 4 with weight 1.0 in both directions. It absorbs the
    // leftover space and keeps the rows packed at the top left.
    GridBag.addTo(this, new JLabel(), 0, 4, 3, 1, 1.0, 1.0);
    return this;
  }
  
  /**
   * Pushes an option's current value into its widget. For the datetime option it also sets the
   * field's and the button's enabled state from the option; for combos only the selection changes.
   */
  public void updateComponentFromOption(ProjectOption option){
    String optionName = option.getName();
    if( option.getType() == 8 ) {
      textField.setValue(option.getValue());
      textField.setEnabled(option.isEnabled());
      changeButton.setEnabled(option.isEnabled());
    }
    else if(optionName.compareTo("TrimMissOption") == 0){
      // The selection is set between setComponentListenerEnabled(false) and
      // setComponentListenerEnabled(true), so the listener switch is off while the model's own
      // value is written back into the combo.
      setComponentListenerEnabled(trimMissCombo, false);
      trimMissCombo.setSelectedItem(option.getValue());
      setComponentListenerEnabled(trimMissCombo, true);
    }
    else if(optionName.compareTo("ZeroMissOption") == 0){
      setComponentListenerEnabled(zeroMissCombo, false);
      zeroMissCombo.setSelectedItem(option.getValue());
      setComponentListenerEnabled(zeroMissCombo, true);
    }
    else if(optionName.compareTo("MissingOption") == 0){
      setComponentListenerEnabled(missingCombo, false);
      missingCombo.setSelectedItem(option.getValue());
      setComponentListenerEnabled(missingCombo, true);
    }

  }
  
  /**
   * Writes the value to the model and then refreshes the component. If the model rejects the value
   * with a ForecastSettingException, the component is refreshed from the option and false is
   * returned; otherwise this returns true.
   */
  public boolean updateOptionFromComponent(ProjectOption projectOption, Object value) {    
    {
      try{
        // The model may reject or adjust the value, so the widget is refreshed from the option
        // afterwards rather than left as typed. If the model throws ForecastingException or
        // TimeIntervalException, no refresh happens.
        dpmodel.setProjectOptionValue(projectOption, value);
        updateComponentFromOption(projectOption);
      }catch(ForecastSettingException fse){
        updateComponentFromOption(projectOption);
        return false;
      }
      catch(ForecastingException fe){   
        
      }catch(TimeIntervalException tie){
       tie.printStackTrace();
      }
    }
    return true;
  }
  
  /**
   * Handler for the calendar button. It opens a StartEndDatePopup bounded by the option's extra
   * setting date, in start-date mode only for the option named StartOption.
   */
  private class DateTimeListener implements ActionListener {

    private JFormattedTextField textField;
    private Date boundingDate;
    private boolean isStartDate;
    private ProjectOption projectOption;
    
    public DateTimeListener(ProjectOption projectOption, JFormattedTextField textField,
        Date boundingDate, boolean isStartDate) {
      this.projectOption = projectOption;
      this.textField = textField;
      this.boundingDate = boundingDate;
      this.isStartDate = isStartDate;
    }

    public void actionPerformed(ActionEvent ae) { 
      StartEndDatePopup popup = new StartEndDatePopup(boundingDate,
                              IntervalPeriodUtil.getInstance(dataSpecHolder), isStartDate);

      Object value = popup.select(ae, rb.getString("PSView.DateTimeChooser.txt"),textField.getValue());
      // A null result from the popup leaves both the field and the model untouched.
      if (value != null){
        textField.setValue(value);
        updateOptionFromComponent(projectOption, textField.getValue());
      }
    }
  }
  
  /**
   * Runs when the date field loses focus. Unparsable text beeps and shows the expected format,
   * with today's date as an example. A parsable date that the model rejects as a start date gets
   * the start-after-end message. In both cases setValue(getValue()) resets the text to the last
   * committed value. Only an accepted date is committed and written to the model. A ParseException
   * ends the check with nothing changed.
   */
  private void validateStartDate(JFormattedTextField textField, ProjectOption po){
    try{
      if(!textField.isEditValid()){
        Toolkit.getDefaultToolkit().beep();
            
        Format format = dateFormat.getFormat();
        // A SAS format reports its name, a SimpleDateFormat its pattern such as yyyy-MM-dd, and
        // any other format gives an empty name.
        String formatName = format instanceof SASFormat ? ((SASFormat) format).getName()
            : (format instanceof SimpleDateFormat ? ((SimpleDateFormat) format).toPattern() : "");

        String message = MessageFormat.format(rb.getString("PSView.invaliddateForemat.fmt.txt"),new Object[]{formatName, format.format(new Date())});
        MessageUtilities.showForecastStudioMessageDialog(SwingUtilities.getWindowAncestor(textField),  message);
        textField.setValue(textField.getValue());
        textField.postActionEvent();
      }else{
        // The raw text is parsed here because, under PERSIST, the edit is not yet committed and
        // getValue still holds the old date.
        if(!this.dpmodel.isStartDateValid((Date)textField.getFormatter().stringToValue(textField.getText()))){
          
          MessageUtilities.showForecastStudioMessageDialog(SwingUtilities.getWindowAncestor(textField),
                  rb.getString("PSView.startdateAfterEnddate.txt"));
          textField.setValue(textField.getValue());
          textField.postActionEvent();
        }else{
          // commitEdit runs before updateOptionFromComponent so that getValue returns the new
          // date, not the previous one.
          textField.commitEdit();
          textField.postActionEvent();
          updateOptionFromComponent(po, textField.getValue());
        }
      }
      
      
    }catch(ParseException pe){
      
    }
  }

  /**
   * Handler for the checkbox that decides whether the date is fixed. The option's enabled flag in
   * the model follows the checkbox.
   */
  private class DatetimeFixedListener implements ActionListener {
    private ProjectOption projectOption;
    private JCheckBox checkBox;
    private JFormattedTextField textField;
    private JButton button;

    public DatetimeFixedListener(ProjectOption projectOption, JCheckBox checkBox,
        JFormattedTextField textField, JButton button) {
      super();

      this.projectOption = projectOption;
      this.checkBox = checkBox;
      this.textField = textField;
      this.button = button;
    }

    public void actionPerformed(ActionEvent e) {     
      
      boolean isSelected =  checkBox.isSelected();
      if(!isSelected){
        // Unchecking first resets the field to the option's default and writes that value to the
        // model. That refresh sets the field's and button's enablement from the option's old
        // enabled flag, which is why the setEnabled calls below must come after it.
        textField.setValue( ((PSProjectOption)projectOption).getDefaultValue());
        updateOptionFromComponent(projectOption, textField.getValue()); // If unchecked, update model with the default option value
      }
      // update ui text field enable
      textField.setEnabled(isSelected);
      button.setEnabled(isSelected);
 
      // update model
      dpmodel.setProjectOptionEnabled(projectOption, checkBox.isSelected());
    }

    /**
     * Brings the row in line without touching the model. setSelected on a JCheckBox fires no
     * ActionEvent, so actionPerformed does not run.
     */
    public void setValue(boolean enabled, Object value) {
      this.checkBox.setSelected(enabled);
      this.textField.setValue(value);
      this.textField.setEnabled(enabled);
      this.button.setEnabled(enabled);
    }

    public ProjectOption getProjectOption() {
      return projectOption;
    }

  }
  
}
