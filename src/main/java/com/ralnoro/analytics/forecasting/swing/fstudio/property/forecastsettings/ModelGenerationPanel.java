/*
 * Builds the model generation settings panel from the option list that ModelGenerationFSModel
 * returns. Each recognised option is laid out on its own fixed grid row: checkboxes, a radio group
 * for identification, a selection list row with a text field and browse button, and an ESM-only
 * level combo. Listeners write each change straight back into the model through
 * setProjectOptionValue and setProjectOptionEnabled. The model, not the panel, decides whether a
 * model generation checkbox may be unchecked. createPanel must run before saveSettings, because
 * saveSettings validates through the CatalogListener that createPanel builds for the selection
 * list row.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.property.forecastsettings;

import com.ralnoro.analytics.forecasting.client.api.ForecastingSessionException;
import com.ralnoro.analytics.forecasting.client.api.dataspec.ByVariable;
import com.ralnoro.analytics.forecasting.client.api.exceptions.ForecastingException;
import com.ralnoro.analytics.forecasting.client.api.options.ProcedureSettings;
import com.ralnoro.analytics.forecasting.client.api.options.StringSettingConstraint;
import com.ralnoro.analytics.forecasting.swing.fstudio.application.BusyStateIndicator;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.library.LibraryListDrillDown;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.library.LibraryDrillDownChooser;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.library.LibraryModelHelper;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.library.LibraryTreeNode;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.optionpane.ui.GenericOptionPane;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastingSessionHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.property.ProjectOption;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.GridBag;
import com.ralnoro.analytics.timeseries.interval.TimeIntervalException;
import com.ralnoro.swing.visuals.util.Util;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Enumeration;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractButton;
import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;

public class ModelGenerationPanel extends AbstractFSPanel {
   
    private ForecastingSessionHolder sessionHolder;
    private ModelGenerationFSModel mgModel;
    private JCheckBox useArimaCheckBox;
    private JCheckBox useESMCheckBox;
    private JCheckBox useUCMCheckBox;
    private JCheckBox selectionListCheckBox;
    private JCheckBox useESMOnlyCheckBox;
    private JComboBox levelCombo;
    private ProjectOption esmOnlyOption;
    /**
     * Localized labels are assigned in the constructor because they come from the inherited bundle
     * rb, and each new instance reassigns them for all instances. The IDENTIFY_* labels serve as
     * the radio action commands and are also compared against the constraint choices, so a radio
     * button only appears when a constraint value equals its localized label.
     */
    private static String IDENTIFY_BOTH;
    private static String IDENTIFY_REG;
    private static String IDENTIFY_ARIMA;
    private static String USE_ESM_OPTION;
    private static String USE_UCM_OPTION;
    private static String USE_ARIMAX_OPTION;
    private static final int LEFT_INDENT = 17;

    /**
     * Holds the identification radio buttons so only one is selected at a time. SGMListener
     * enables or disables every button in it when the ARIMAX checkbox changes.
     */
    private ButtonGroup bg = new ButtonGroup();
    
    public ModelGenerationPanel(ProcedureSettings procedureSettings,            
                                ForecastingSessionHolder sessionHolder,
                                ByVariable[] levels,
                                boolean isHierarchicalProject) {
        // The constructor only loads labels and builds the model; no components exist until
        // createPanel is called.
        IDENTIFY_BOTH = rb.getString("PSView.Identify.BOTH.txt");
        IDENTIFY_REG = rb.getString("PSView.Identify.REG.txt");
        IDENTIFY_ARIMA = rb.getString("PSView.Identify.ARIMA.txt");
        USE_ESM_OPTION = rb.getString("PSView.UseESMOption.txt");
        USE_UCM_OPTION = rb.getString("PSView.UseUCMOption.txt");
        USE_ARIMAX_OPTION = rb.getString("PSView.UseARIMAXOption.txt");
        mgModel = new ModelGenerationFSModel(procedureSettings, levels, isHierarchicalProject); 
        this.sessionHolder = sessionHolder;
    }

    @Override
    public JPanel createPanel(){
        Insets comp_insets = new Insets(0, 0, 6, 0);
        Insets indent_label_insets = new Insets(0, 20, 6, 3);
        // Header label spanning both columns on row 0, with a 12 pixel gap below it.
        GridBag.addTo(this, new JLabel(rb.getString("PSView.MODEL_GENERATION_LABEL.txt")), 0, 0, 2, 1, 0.0, 0.0, LEFT_INDENT, GridBagConstraints.NONE, new Insets(0, 0, 12, 0));

        List<ProjectOption> option_list = mgModel.getSettings();
        
        // Options are matched by name, and each match is placed on a hard-coded row, so the order
        // of the list does not change the layout. A null option gets an empty name and matches no
        // branch.
        for (ProjectOption option : option_list) {
            String optionName = (option != null ? option.getName() : "");
            if (optionName.compareTo("UseARIMAXOption") == 0) {
                useArimaCheckBox = new JCheckBox();
                Util.configureMnemonicForButton(useArimaCheckBox, USE_ARIMAX_OPTION);
                useArimaCheckBox.setActionCommand(USE_ARIMAX_OPTION);
                useArimaCheckBox.addActionListener(this.new SGMListener(option));            
                // The checkbox state mirrors the option's enabled flag, not its value.
                useArimaCheckBox.setSelected(option.isEnabled());
                GridBag.addTo(this, useArimaCheckBox, 0, 1, 1, 1, 0.15, 0.0, LEFT_INDENT, GridBagConstraints.HORIZONTAL, comp_insets);
                // Empty label in column 1 with weight 0.85 that takes up the spare width so the
                // control in column 0 stays left; the same pattern follows every row below.
                GridBag.addTo(this, new JLabel(), 1, 1, 1, 1, 0.85, 0.0);
                
                // The ARIMAX option's dependents supply the identification choices shown as radio
                // buttons under it.
                List d_list = option.getDependents();
                for (Object o : d_list) {
                    if (o != null) {
                        ProjectOption projectOption = (ProjectOption)o;
                        Map constraintMap = projectOption.getConstraintXref();
                        Object[] radioOptions = null;
                        // When the dependent has a non-empty constraint cross-reference, its keys
                        // are the choices; otherwise the choices are the values of its string
                        // constraint.
                        if ((constraintMap == null) || (constraintMap.isEmpty())) {
                            StringSettingConstraint constraint = (StringSettingConstraint)projectOption.getConstraint();
                            radioOptions =  constraint.getValues().toArray();
                        }
                        else {
                            radioOptions = constraintMap.keySet().toArray(); 
                        }
                        if (radioOptions != null) {
                            JRadioButton radio = null;
                            // A choice that equals none of the three labels produces no button.
                            // Each matched label gets its own row from 2 to 4, is enabled from the
                            // dependent's enabled flag, and starts selected when the dependent's
                            // current value equals that label.
                            for (Object radioOption : radioOptions) {
                                if (radioOption.equals(IDENTIFY_BOTH)) {
                                    radio = new JRadioButton();
                                    radio.setActionCommand(IDENTIFY_BOTH);
                                    radio.setEnabled(projectOption.isEnabled());
                                    radio.setSelected(projectOption.getValue().equals(IDENTIFY_BOTH));
                                    // An item listener fires on both selection and deselection, so
                                    // switching radios sends two updates. The deselected button's
                                    // command comes first and the newly selected one's last,
                                    // leaving the model at the new choice.
                                    radio.addItemListener(this.new RadioListener(projectOption));
                                    Util.configureMnemonicForButton(radio, IDENTIFY_BOTH);
                                    bg.add(radio);
                                    GridBag.addTo(this, radio, 0, 2, 1, 1, 0.15, 0.0, LEFT_INDENT, GridBagConstraints.HORIZONTAL, indent_label_insets);
                                    GridBag.addTo(this, new JLabel(), 1, 2, 1, 1, 0.85, 0.0);
                                }
                                else if (radioOption.equals(IDENTIFY_REG)) {
                                    radio = new JRadioButton();
                                    radio.setEnabled(projectOption.isEnabled());
                                    radio.setSelected(projectOption.getValue().equals(IDENTIFY_REG));
                                    radio.setActionCommand(IDENTIFY_REG);
                                    Util.configureMnemonicForButton(radio, IDENTIFY_REG);
                                    radio.addItemListener(this.new RadioListener(projectOption));
                                    bg.add(radio);
                                    GridBag.addTo(this, radio, 0, 3, 1, 1, 0.15, 0.0, LEFT_INDENT, GridBagConstraints.HORIZONTAL, indent_label_insets);
                                    GridBag.addTo(this, new JLabel(), 1, 3, 1, 1, 0.85, 0.0);
                                }
                                else if (radioOption.equals(IDENTIFY_ARIMA)) {
                                    radio = new JRadioButton();
                                    radio.setEnabled(projectOption.isEnabled());
                                    radio.setSelected(projectOption.getValue().equals(IDENTIFY_ARIMA));
                                    radio.setActionCommand(IDENTIFY_ARIMA);
                                    Util.configureMnemonicForButton(radio, IDENTIFY_ARIMA);
                                    radio.addItemListener(this.new RadioListener(projectOption));
                                    bg.add(radio);
                                    GridBag.addTo(this, radio, 0, 4, 1, 1, 0.15, 0.0, LEFT_INDENT, GridBagConstraints.HORIZONTAL, indent_label_insets);
                                    GridBag.addTo(this, new JLabel(), 1, 4, 1, 1, 0.85, 0.0);
                                }
                            }
                        }
                    }
                }
            }
            else if (optionName.compareTo("UseESMOption") == 0) {
                useESMCheckBox = new JCheckBox();
                Util.configureMnemonicForButton(useESMCheckBox, USE_ESM_OPTION);
                useESMCheckBox.setActionCommand(USE_ESM_OPTION);
                useESMCheckBox.setSelected(option.isEnabled());
                useESMCheckBox.addActionListener(this.new SGMListener(option));
                GridBag.addTo(this, useESMCheckBox, 0, 5, 1, 1, 0.15, 0.0, LEFT_INDENT, GridBagConstraints.HORIZONTAL, comp_insets);
                GridBag.addTo(this, new JLabel(), 1, 5, 1, 1, 0.85, 0.0);
            }
            else if (optionName.compareTo("UseUCMOption") == 0) {
                useUCMCheckBox = new JCheckBox();
                Util.configureMnemonicForButton(useUCMCheckBox, USE_UCM_OPTION);
                useUCMCheckBox.setActionCommand(USE_UCM_OPTION);
                useUCMCheckBox.setSelected(option.isEnabled());
                useUCMCheckBox.addActionListener(this.new SGMListener(option));
                GridBag.addTo(this, useUCMCheckBox, 0, 6, 1, 1, 0.15, 0.0, LEFT_INDENT, GridBagConstraints.HORIZONTAL, comp_insets);
                GridBag.addTo(this, new JLabel(), 1, 6, 1, 1, 0.85, 0.0);
            }
            else if (optionName.compareTo("SelectionListOption") == 0) {
                selectionListCheckBox = new JCheckBox();
                Util.configureMnemonicForButton(selectionListCheckBox, rb.getString("PSView.SelectionListOption.txt"));
                selectionListCheckBox.setSelected(option.isEnabled());

                // The text field starts with the option's current value and, like the browse
                // button, is editable only while the option is enabled.
                JTextField textArea = new JTextField(option.getValue().toString());
                textArea.setEnabled(option.isEnabled());
                textArea.setFont(selectionListCheckBox.getFont());
                textArea.setColumns(25);

                JButton button = new JButton();
                Util.configureMnemonicForButton(button, rb.getString("PSView.BrowseButtonText.txt"));
                button.setEnabled(option.isEnabled());

                // One CatalogListener serves the checkbox, browse button and text field and tells
                // them apart by event source. It is kept in the listener field so saveSettings can
                // rerun its check.
                listener = this.new CatalogListener(option, button, textArea, selectionListCheckBox);
                selectionListCheckBox.addActionListener(listener);
                button.addActionListener(listener);
                textArea.addActionListener(listener);
                
                Box listBox = Box.createHorizontalBox();
                listBox.add(selectionListCheckBox);
                listBox.add(Box.createHorizontalStrut(3));
                listBox.add(textArea);
                listBox.add(Box.createHorizontalStrut(3));
                listBox.add(button);
                listBox.add(Box.createHorizontalGlue());

                // Fill NONE keeps the horizontal box at its preferred width instead of stretching
                // it across the cell.
                GridBag.addTo(this, listBox, 0, 7, 1, 1, 0.15, 0.0, LEFT_INDENT, GridBagConstraints.NONE, comp_insets);
                GridBag.addTo(this, new JLabel(), 1, 7, 1, 1, 0.85, 0.0);
            }
            // Use ESM only at the chosen number of levels.
            else if (optionName.compareTo("UseEsmOnlyAtLevel") == 0) {
                // Kept in a field so the anonymous listeners below can reach it.
                esmOnlyOption = option;
                useESMOnlyCheckBox = new JCheckBox(rb.getString("PSView.UseEsmOnlyAtLevel.txt"));
                useESMOnlyCheckBox.setSelected(esmOnlyOption.isEnabled());
                GridBag.addTo(this, useESMOnlyCheckBox, 0, 8, 4, 1, 0.25, 0.0, LEFT_INDENT, 
                        GridBagConstraints.BOTH, new Insets(0,5,6,0));
                GridBag.addTo(this, new JLabel(), 1, 8, 1, 1, 0.85, 0.0);
                
                JLabel label = new JLabel(rb.getString("PSView.NumberOfLevels.txt"));
                label.setBorder(new EmptyBorder(0,(int)(5f * 5.4f),0,0));
                
                Object[] comboOptions = null;
                // Each non-null dependent overwrites levelOption and comboOptions, so the last
                // non-null dependent decides the combo's choices and initial value.
                List d_list = esmOnlyOption.getDependents();
                ProjectOption levelOption = null;
                for (Object o : d_list) {
                    if (o != null) {
                        levelOption = (ProjectOption)o;
                        Map constraintMap = levelOption.getConstraintXref();
                        if (constraintMap == null || constraintMap.isEmpty()){
                            StringSettingConstraint constraint = (StringSettingConstraint)levelOption.getConstraint();
                            comboOptions = constraint.getValues().toArray();
                        }
                        else{
                            comboOptions = constraintMap.keySet().toArray();
                        }
                    }
                }
                // A disabled level option forces the checkbox off and disabled. Because the
                // combo's enabled state is copied from the checkbox just below, the combo ends up
                // disabled too.
                if(!levelOption.isEnabled()){
                    useESMOnlyCheckBox.setSelected(false);
                    useESMOnlyCheckBox.setEnabled(false);
                }
                levelCombo  = new JComboBox(comboOptions);
                levelCombo.setSelectedItem(levelOption.getValue());
                levelCombo.setEnabled(useESMOnlyCheckBox.isSelected());
                // Widens the combo 20 pixels beyond its computed preferred width and keeps its
                // height.
                levelCombo.setPreferredSize( new Dimension(levelCombo.getPreferredSize().width+20,levelCombo.getPreferredSize().height));

                Box useESMBox = Box.createHorizontalBox();
                useESMBox.add(label);
                useESMBox.add(Box.createHorizontalStrut(3));
                useESMBox.add(levelCombo);
                useESMBox.add(Box.createHorizontalGlue());

                GridBag.addTo(this, useESMBox, 0, 9, 1, 1, 1.0, 0.0, LEFT_INDENT, GridBagConstraints.NONE, comp_insets);
                
                useESMOnlyCheckBox.addActionListener(new ActionListener(){
                    @Override
                    public void actionPerformed(ActionEvent e){
                        // Writes the combo's current item and the checkbox state into the model
                        // first, then enables or disables the combo to match the checkbox.
                        updateESMOlny(esmOnlyOption,useESMOnlyCheckBox.isSelected(), levelCombo.getSelectedItem()); 
                        levelCombo.setEnabled(useESMOnlyCheckBox.isSelected());                 
                    }
                });
                // Runs on both the deselect and the select event of one combo change, each time
                // reading the combo's current item and the checkbox state.
                levelCombo.addItemListener(new ItemListener(){
                    @Override
                    public void itemStateChanged(ItemEvent e){
                        updateESMOlny(esmOnlyOption,useESMOnlyCheckBox.isSelected(), levelCombo.getSelectedItem()); 
                    }
                });
            }
        }

        // Add placement in south to keep options in north.
        GridBag.addTo(this, new JLabel(), 0, 10, 1, 1, 1.0, 1.0);
        return this;
    }
    
    /**
     * Sets the value before the enabled flag, so both are stored together whichever control
     * triggered the update.
     */
    private void updateESMOlny(ProjectOption projectOption, boolean enabled, Object value){
        updateOptionFromComponent(projectOption,value); 
        mgModel.setProjectOptionEnabled(projectOption, enabled);     
    }
    
    /**
     * Returns false if the model rejects the value with any of the three exceptions, printing a
     * stack trace only for TimeIntervalException. It returns true once setProjectOptionValue
     * completes.
     */
    @Override
    public boolean updateOptionFromComponent(ProjectOption projectOption, Object value) {
        try {
            mgModel.setProjectOptionValue(projectOption, value);
        } catch (ForecastSettingException fse) {
            return false;
        } catch (ForecastingException e) {
            return false;
        } catch (TimeIntervalException e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }
    
    /**
     * The warningDialogNeeded flag is not used; the result is the selection list check, where
     * false reports an invalid list or a rejected value.
     */
    @Override
    public boolean saveSettings(boolean warningDialogNeeded) {
        return listener.doCheck();
    }

    private CatalogListener listener;
    
    /**
     * The text box is updated only after the model accepts the value. On any of the three
     * exceptions the trace is printed and the text box keeps its old text.
     */
    private void doSetCatalogOptionValue(ProjectOption option, Object value, JTextField textbox) {
        try {
            mgModel.setProjectOptionValue(option, value);
            textbox.setText(value.toString());
        } catch (ForecastSettingException e) {
            e.printStackTrace();
        } catch (ForecastingException e) {
            e.printStackTrace();
        } catch (TimeIntervalException e) {
            e.printStackTrace();
        }
    }

    /**
     * Keeps one identification dependent option and stores the firing radio's action command as
     * that option's value.
     */
    class RadioListener implements ItemListener {
        private ProjectOption projectOption;
        
        RadioListener(ProjectOption projectOption) {
            this.projectOption = projectOption;
        }
        
        @Override
        public void itemStateChanged(ItemEvent e) {
            // The action command is the localized label, so the label text itself becomes the
            // option value.
            String actionCommand = ((JRadioButton)e.getSource()).getActionCommand();
            updateOptionFromComponent(projectOption, actionCommand);
        }
    }
    
    /**
     * Handles the ARIMAX, ESM and UCM checkboxes, each bound to its own option.
     */
    class SGMListener implements ActionListener {
        private ProjectOption projectOption;
    
        SGMListener(ProjectOption projectOption) {
            this.projectOption = projectOption;
        }
        
        @Override
        public void actionPerformed(ActionEvent e) {
            if (projectOption != null) {
                JCheckBox actionCheck = (JCheckBox)e.getSource();
                boolean isSelected = actionCheck.isSelected();
                // Unchecking is refused when the model reports that only one model generation
                // option is selected. The checkbox is reselected and the method returns before the
                // model is touched, so the model still holds the option as selected.
                if (actionCheck.isSelected() == false) {
                    if (mgModel.onlyOneModelGenerationOptionIsSelected()) {
                        actionCheck.setSelected(true);
                        return;
                    }
                }
                // Order matters: value first, then the enabled flag, then setNoDiagnoseOption,
                // which runs after the enabled flags have changed.
                updateOptionFromComponent(projectOption, isSelected);
                
                mgModel.setProjectOptionEnabled(projectOption, isSelected);
                mgModel.setNoDiagnoseOption();
                
                // Only the ARIMAX checkbox drives the radio group. Each identification button
                // follows its checked state, so unchecking ARIMAX greys out every radio.
                if (e.getActionCommand().compareTo(USE_ARIMAX_OPTION) == 0) {
                   Enumeration<AbstractButton> ebuttons = bg.getElements();
                   AbstractButton button = null;
                      if (ebuttons != null) {
                         while(ebuttons.hasMoreElements()) {
                            button = ebuttons.nextElement();
                            if (button != null) {
                               button.setEnabled(isSelected);
                            }
                         }
                      }
                }
            }
        }
    }
    
    /**
     * Serves the selection list row: the browse button opens a chooser, the checkbox enables the
     * row, and Enter in the text field triggers doCheck.
     */
    private class CatalogListener implements ActionListener {
        private ProjectOption projectOption;
        private JTextField textField;
        private JButton browseButton;
        private JCheckBox checkBox;
        private String oldText;
        public CatalogListener(ProjectOption projectOption, JButton browseButton, 
                JTextField textField, JCheckBox checkBox) {
            super();
            this.projectOption = projectOption;
            this.textField = textField;
            this.oldText = textField.getText();
            this.browseButton = browseButton;
            this.checkBox = checkBox;
        }

        @Override
        public void actionPerformed(ActionEvent ae) {
            Object source = ae.getSource();
            if (source instanceof JButton) {
                try {
                    // The chooser starts from the current logical server name and drills down to
                    // model list nodes.
                    String selectionPath = sessionHolder.getCurrentLogicalServerName();
                    LibraryDrillDownChooser chooser = new LibraryDrillDownChooser(LibraryListDrillDown.SELECT_MODEL_LISTS, selectionPath, sessionHolder);
                    chooser.setDrillDownLevel(LibraryTreeNode.NODE_TYPE_MODEL_LIST);
                    Object value = chooser.select(ae, rb.getString("PSView.SelectModelSelectionList.txt"), null);
                    // A null selection leaves the option and text field unchanged.
                    if (value != null) {
                        doSetCatalogOptionValue(projectOption, value.toString(), textField);
                    }
                } catch (ForecastingSessionException fse) {
                    // Session failures are reported in a dialog parented on the window that holds
                    // the browse button.
                    popupMessageDialog(fse, SwingUtilities.getWindowAncestor(browseButton));
                }
            } else if (source instanceof JCheckBox) {
                JCheckBox catalogCheck = (JCheckBox)source;
                // The same single-option rule as SGMListener applies: the checkbox is reselected
                // and nothing else changes.
                if (catalogCheck.isSelected() == false) {
                    if (mgModel.onlyOneModelGenerationOptionIsSelected()) {
                        catalogCheck.setSelected(true);
                        return;
                    }
                }
                // Unlike SGMListener, only the enabled flag is written here; the option value is
                // set later by the browse button or by doCheck.
                mgModel.setProjectOptionEnabled(projectOption, catalogCheck.isSelected());
                mgModel.setNoDiagnoseOption();
                browseButton.setEnabled(catalogCheck.isSelected());
                textField.setEnabled(catalogCheck.isSelected());
                // Focus moves to the browse button so the user can pick a list right after
                // checking the box.
                browseButton.requestFocusInWindow();
            }
            else if (source instanceof JTextField) {
                doCheck();
            }
        }

        /**
         * Validates the typed selection list and stores it in the model. When the checkbox is
         * disabled or unchecked, there is nothing to check and the method returns true.
         */
        public boolean doCheck() {
            if (checkBox.isEnabled() == true && checkBox.isSelected() == true) {
                BusyStateIndicator.setCursorBusy(true);
                // getIndexOfModelList needs a session holder, so this panel's holder is installed
                // if none is set yet.
                if (LibraryModelHelper.getSessionHolder() == null) {
                    LibraryModelHelper.setSessionHolder(sessionHolder);
                }
                // The text is split on literal dots and must give exactly three parts, which are
                // passed in reverse order. For example, "a.b.c" calls getIndexOfModelList("c",
                // "b", "a"). Text such as "a.b" or "a.b." gives two parts, so index stays -1 and
                // the error dialog is shown.
                String[] values = textField.getText().split("[.]");
                int index = -1;
                if (values.length == 3) {
                    index = LibraryModelHelper.getIndexOfModelList(values[2], values[1], values[0]);
                }
                // The busy cursor is cleared before any dialog opens.
                BusyStateIndicator.setCursorBusy(false);
                if (index == -1) {
                    JDialog dialog = (JDialog) SwingUtilities.getWindowAncestor(textField);
                    GenericOptionPane.showMessageDialog(dialog,
                                                        rb.getString("PSView.InvalidModelSelectionListMessage.txt"),
                                                        rb.getString("PSView.ApplicationTitle.txt"),
                                                        JOptionPane.ERROR_MESSAGE);
                    return false;
                }
                else {
                    // The text is recorded before the model update, so it is kept even if the
                    // model then rejects the value.
                    oldText = textField.getText();
                    try {
                        // Any of these exceptions makes the check fail here. The other
                        // exceptions are printed first.
                        mgModel.setProjectOptionValue(projectOption, textField.getText());
                    } catch (ForecastSettingException e) {
                        return false;
                    } catch (ForecastingException e) {
                        e.printStackTrace();
                        return false;
                    } catch (TimeIntervalException e) {
                        e.printStackTrace();
                        return false;
                    }
                    return true;
                }
            }
            return true;
        }
    }
}
