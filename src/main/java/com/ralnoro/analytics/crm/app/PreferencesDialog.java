/*
 * Builds a three-tab preferences dialog (general, diagram, filter) and writes the user's choices
 * back when postOKClicked runs. Each create*Panel method builds one tab, fills its controls from
 * the host properties or from AppHelper action states, and keeps the controls in fields.
 * postOKClicked later reads those same fields, so createContentPanel must have run before it or
 * the fields are still null. Colors are held only as the backgrounds of the color buttons until
 * they are saved as packed RGB integers.
 */
package com.ralnoro.analytics.crm.app;

import com.ralnoro.analytics.crm.app.utils.BaseDialog;
import com.ralnoro.analytics.crm.app.utils.IconButton;
import com.ralnoro.analytics.crm.app.utils.ResourceComboBoxModel;
import com.ralnoro.analytics.crm.app.utils.SwingUtil;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.ComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JColorChooser;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;

/**
 * Dialog showing basic application preferences.
 */
public class PreferencesDialog extends BaseDialog {
    /**
     * Holds the three tabs built in createContentPanel; it is only assigned there.
     */
    private JTabbedPane _tabPane;
    /**
     * These check-box panels wrap long text; they are read as plain booleans through
     * WrappedCheckBox.isSelected.
     */
    private WrappedCheckBox _welcomeDialogCheckBox;
    private WrappedCheckBox _dialogSizeCheckBox;
    private WrappedCheckBox _optimizeWarningCheckBox;
    private WrappedCheckBox _beepOnMessageCheckBox;
    /**
     * Only the match-all state is saved; the match-any state follows from it because both buttons
     * share one ButtonGroup.
     */
    private JRadioButton _matchAllRB;
    private JRadioButton _matchAnyRB;
    private JCheckBox _ignoreCaseCB;
    /**
     * Backed by the ResourceComboBoxModel from buildLayoutDirModel; postOKClicked casts the model
     * back to that type.
     */
    private JComboBox _layoutDirCombo;
    /**
     * Each color button keeps its current color as its background, which selectColor and
     * resetColors change and postOKClicked saves.
     */
    private IconButton _selectionColorButton;
    private IconButton _decisionColorButton;
    private IconButton _decisionTreatmentColorButton;
    private JButton _resetColorsButton;
    
    //Display options
    private JCheckBox _checkListCB;
    /**
     * Together with _checkListCB these mirror the action toggle states kept by AppHelper, not host
     * properties, and are built in createDisplayOptionsPanel.
     */
    private JCheckBox _toolsCB;
    private JCheckBox _propPaneCB;
    private JCheckBox _statusBarCB;
    private JCheckBox _toolbarCB;

    //Autogroup objects
    private JCheckBox _autoGroupCB;
    /**
     * Constructor.
     * 
     * @param owner the owning Frame
     */
    public PreferencesDialog(Frame owner) {
        super(owner);
        // The title is set from a resource before initDialog is called with the dialog's key.
        setTitle(AppResources.getResource("PreferencesDialog.title"));
        initDialog("maug_prefs");
    }
    
    /**
     * Copies every control's state into the host properties or action states; nothing is stored
     * before this runs, so changes made in the dialog have no effect until then.
     */
    @Override
    protected void postOKClicked() {


        //Set layout direction preference
        MAApp.getInstance().getHostProps().setProperty("ma.diagram.layout.direction", 
                (String)((ResourceComboBoxModel)_layoutDirCombo.getModel()).getSelectedValue());
        
        // Inverted on purpose: the property records that the startup dialog is disabled, so a
        // checked box saves false and an unchecked box saves true.
        MAApp.getInstance().getHostProps().setBooleanProperty("maDisableStartupDialog", 
                !_welcomeDialogCheckBox.isSelected());
        
        MAApp.getInstance().getHostProps().setBooleanProperty("maSaveDialogSizes", 
                _dialogSizeCheckBox.isSelected());
        
        MAApp.getInstance().getHostProps().setBooleanProperty("maShowOptimizeWarning", 
                _optimizeWarningCheckBox.isSelected());
        
        MAApp.getInstance().getHostProps().setBooleanProperty("maBeepOnMessage", 
                _beepOnMessageCheckBox.isSelected());
        
        // Match-any is never stored; a false value here is how it is represented.
        MAApp.getInstance().getHostProps().setBooleanProperty("maFilterMatchAll", 
                _matchAllRB.isSelected());
        
        MAApp.getInstance().getHostProps().setBooleanProperty("maFilterIgnoreCase", 
                _ignoreCaseCB.isSelected());
                
        // Colors are saved as the packed ARGB integer from getRGB, so an opaque pure red saves as
        // 0xFFFF0000, which is -65536 as an int.
        MAApp.getInstance().getHostProps().setIntegerProperty("ma.selection.diagram.color", 
                _selectionColorButton.getBackground().getRGB());
        MAApp.getInstance().getHostProps().setIntegerProperty("ma.decision.diagram.color", 
                _decisionColorButton.getBackground().getRGB());
        MAApp.getInstance().getHostProps().setIntegerProperty("ma.decision.treatment.diagram.color", 
                _decisionTreatmentColorButton.getBackground().getRGB());
        
        //Save autogroup preference
        MAApp.getInstance().getHostProps().setBooleanProperty("ma.autoGroupCells",
                _autoGroupCB.isSelected());

       
        // These toggles go through AppHelper action states rather than host properties, matching
        // how createDisplayOptionsPanel read them.
        AppHelper.setActionState ("ToggleChecklist", _checkListCB.isSelected());               
        AppHelper.setActionState ("ToggleTools", _toolsCB.isSelected());               
        AppHelper.setActionState ("ToggleProps", _propPaneCB.isSelected());               
        AppHelper.setActionState ("ToggleStatusBar", _statusBarCB.isSelected());               
        AppHelper.setActionState ("ToggleToolBar", _toolbarCB.isSelected());               

    }
        
    /**
     * Creates the tab pane and all three tabs, which also assigns every control field that
     * postOKClicked reads.
     */
    @Override
    protected JPanel createContentPanel() {
        JPanel panel = new JPanel(new BorderLayout());
        
        //Customize tab
        _tabPane = new JTabbedPane();
        // Tabs appear in the order they are added: general, diagram, then filter.
        panel.add(_tabPane, BorderLayout.CENTER);
        
        //Configure tabs
        _tabPane.addTab(AppResources.getResource("PreferencesDialog.generalTab.txt"), createGeneralPanel());
        _tabPane.addTab(AppResources.getResource("PreferencesDialog.diagramTab.txt"), createDiagramPanel());
        _tabPane.addTab(AppResources.getResource("PreferencesDialog.filterTab.txt"), createFilterPanel());
            
        return panel;
    }
    
    /**
     * Stacks the four wrapped check boxes, the display-options group and a spacer in one column,
     * each in its own grid row.
     */
    private JPanel createGeneralPanel() {
        JPanel panel = new JPanel(new GridBagLayout());
        // Only this tab sets a preferred size, 400 by 350, which keeps the wrapped check-box text
        // from getting a width of its own choosing.
        panel.setPreferredSize(new Dimension(400, 350));
        panel.setBorder(BorderFactory.createEmptyBorder(11, 11, 11, 11));
        GridBagConstraints gc = new GridBagConstraints();
        
        _welcomeDialogCheckBox = 
            new WrappedCheckBox(AppResources.getResource("PreferencesDialog.welcomeDialogCheckBox.txt"));
        // A missing property counts as false, so by default the startup dialog is enabled and the
        // box starts checked.
        _welcomeDialogCheckBox.setSelected(
                !MAApp.getInstance().getHostProps().getBooleanProperty("maDisableStartupDialog", false));        
        gc.gridx = 0;
        // A new GridBagConstraints starts with gridy RELATIVE, which is -1, so this first
        // increment puts the welcome check box in row 0.
        gc.gridy++;
        gc.weightx = 1.0;
        // Horizontal fill with weightx 1.0 gives each wrapped check box the full width, which the
        // text area needs to wrap its text.
        gc.fill = GridBagConstraints.HORIZONTAL;
        gc.insets = new Insets(0, 0, 6, 0);
        gc.anchor = GridBagConstraints.WEST;
        panel.add(_welcomeDialogCheckBox, gc);
        
        _dialogSizeCheckBox = 
            new WrappedCheckBox(AppResources.getResource("PreferencesDialog.dialogSizeCheckBox.txt"));
        _dialogSizeCheckBox.setSelected(
                MAApp.getInstance().getHostProps().getBooleanProperty("maSaveDialogSizes", true));        
        gc.gridy++;
        gc.insets = new Insets(0, 0, 6, 0);
        panel.add(_dialogSizeCheckBox, gc);
        
        _optimizeWarningCheckBox = 
            new WrappedCheckBox(AppResources.getResource("PreferencesDialog.optimizeWarningCheckBox.txt"));
        _optimizeWarningCheckBox.setSelected(
                MAApp.getInstance().getHostProps().getBooleanProperty("maShowOptimizeWarning", true));        
        gc.gridy++;
        gc.insets = new Insets(0, 0, 6, 0);
        panel.add(_optimizeWarningCheckBox, gc);
        
        _beepOnMessageCheckBox = 
            new WrappedCheckBox(AppResources.getResource("PreferencesDialog.beepOnMessageCheckBox.txt"));
        _beepOnMessageCheckBox.setSelected(
                MAApp.getInstance().getHostProps().getBooleanProperty("maBeepOnMessage", true));        
        gc.gridy++;
        // The last check box gets a 12-pixel gap instead of 6 to separate it from the
        // display-options group below.
        gc.insets = new Insets(0, 0, 12, 0);
        panel.add(_beepOnMessageCheckBox, gc);        
        
        //Display options group
        gc.gridy++;
        gc.insets = new Insets(0, 0, 0, 0);
        // The group panel reuses the same constraints, so it also fills the row horizontally.
        panel.add(createDisplayOptionsPanel(), gc);


        //Vertical spacer
        gc.gridy++;
        // The empty panel takes all spare vertical space, which keeps the rows above pressed to
        // the top.
        gc.weighty = 1.0;
        gc.insets = new Insets(0, 0, 0, 0);
        panel.add(new JPanel(), gc);        

        return panel;
    }
    
    /**
     * Builds the titled group of five plain check boxes, each started from the current AppHelper
     * action state of the same name that postOKClicked later writes.
     */
    private JPanel createDisplayOptionsPanel() {
        JPanel panel = new JPanel(new GridBagLayout());
        panel.setBorder(BorderFactory.createCompoundBorder(
                BorderFactory.createTitledBorder(AppResources.getResource("PreferencesDialog.displayOptions.groupbox.title")), 
                BorderFactory.createEmptyBorder(0, 15, 0, 10)));
        
        GridBagConstraints gc = new GridBagConstraints();

        _checkListCB =  new JCheckBox(AppResources.getResource("PreferencesDialog.checklist.checkbox.label"));
        _checkListCB.setSelected( AppHelper.getActionState("ToggleChecklist"));
        // Set explicitly to 0 so the increments below give rows 1 to 4 for the other check boxes.
        gc.gridy = 0;
        gc.weightx = 1.0;
        gc.anchor = GridBagConstraints.WEST;
        gc.insets = new Insets(0, 0, 0, 0);
        panel.add(_checkListCB, gc);

        _toolsCB =  new JCheckBox(AppResources.getResource("PreferencesDialog.tools.checkbox.label"));
        _toolsCB.setSelected( AppHelper.getActionState("ToggleTools"));
        gc.gridy++;
        gc.insets = new Insets(0, 0, 0, 0);
        panel.add(_toolsCB, gc);
        
        _propPaneCB =  new JCheckBox(AppResources.getResource("PreferencesDialog.propPane.checkbox.label"));
        _propPaneCB.setSelected( AppHelper.getActionState("ToggleProps"));
        gc.gridy++;
        gc.insets = new Insets(0, 0, 0, 0);
        panel.add(_propPaneCB, gc);
                  
        _statusBarCB =  new JCheckBox(AppResources.getResource("PreferencesDialog.statusBar.checkbox.label"));
        _statusBarCB.setSelected( AppHelper.getActionState("ToggleStatusBar"));
        gc.gridy++;
        gc.insets = new Insets(0, 0, 0, 0);
        panel.add(_statusBarCB, gc);

        _toolbarCB =  new JCheckBox(AppResources.getResource("PreferencesDialog.toolbar.checkbox.label"));
        _toolbarCB.setSelected( AppHelper.getActionState("ToggleToolBar"));
        gc.gridy++;
        gc.insets = new Insets(0, 0, 0, 0);
        panel.add(_toolbarCB, gc);
        
               
       return panel;
    }

   /**
    * Lays out a two-column grid of labels and controls: layout direction, three color buttons, the
    * auto-group check box, a spacer and the reset button.
    */
   private JPanel createDiagramPanel() {
        JPanel panel = new JPanel(new GridBagLayout());
        panel.setBorder(BorderFactory.createEmptyBorder(11, 11, 11, 11));
        GridBagConstraints gc = new GridBagConstraints();
        
        JLabel layoutDirLabel = new JLabel(
                AppResources.getResource("PreferencesDialog.layoutDirection.control.label"));

        gc.gridx = 0;
        gc.gridy = 0;
        gc.anchor = GridBagConstraints.WEST;
        gc.insets = new Insets(0, 0, 12, 5);
        panel.add(layoutDirLabel, gc);

        // The model is built and its selection set from the saved direction before the combo is
        // created.
        _layoutDirCombo = new JComboBox(buildLayoutDirModel());
        
        gc.gridx = 1;
        gc.weightx = 1.0;
        gc.insets = new Insets(0, 0, 12, 0);
        panel.add(_layoutDirCombo, gc);

        JLabel selectionColorLabel = new JLabel(
                AppResources.getResource("PreferencesDialog.selectionDiagramColor.control.label"));

        gc.gridx = 0;
        gc.gridy++;
        // Labels get weightx 0 so extra width goes to the control column.
        gc.weightx = 0.0;
        gc.insets = new Insets(0, 0, 12, 5);
        panel.add(selectionColorLabel, gc);

        // The button starts with the saved color or, when none is saved, the default constant.
        _selectionColorButton = new IconButton(
                AppHelper.getPrefColor("ma.selection.diagram.color", Const.SELECTION_DIAGRAM_DEFAULT_COLOR));
        _selectionColorButton.setBorder(BorderFactory.createLineBorder(Const.PANEL_BORDER_COLOR));
        _selectionColorButton.setToolTipText(AppResources.getResource("PreferencesDialog.selectColor.tip"));
        // Fixed at 30 by 20 pixels so the button shows as a color swatch.
        SwingUtil.setFixedSize(_selectionColorButton, 30, 20);
        // A click opens the color chooser for this button; the chosen color only changes the
        // button's background.
        _selectionColorButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                selectColor(_selectionColorButton);
            }
        });
        
        gc.gridx = 1;
        gc.weightx = 1.0;
        gc.insets = new Insets(0, 0, 12, 3);
        panel.add(_selectionColorButton, gc);
       
        JLabel decisionColorLabel = new JLabel(
                AppResources.getResource("PreferencesDialog.decisionDiagramColor.control.label"));
        gc.gridx = 0;
        gc.gridy++;
        gc.weightx = 0.0;
        gc.insets = new Insets(0, 0, 12, 5);        
        panel.add(decisionColorLabel, gc);
        
        _decisionColorButton = new IconButton(
                AppHelper.getPrefColor("ma.decision.diagram.color", Const.DECISION_DIAGRAM_DEFAULT_COLOR));
        _decisionColorButton.setBorder(BorderFactory.createLineBorder(Const.PANEL_BORDER_COLOR));
        _decisionColorButton.setToolTipText(AppResources.getResource("PreferencesDialog.selectColor.tip"));
        SwingUtil.setFixedSize(_decisionColorButton, 30, 20);
        _decisionColorButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                selectColor(_decisionColorButton);
            }
        });
        
        gc.gridx = 1;
        gc.weightx = 1.0;
        gc.insets = new Insets(0, 0, 12, 3);
        panel.add(_decisionColorButton, gc);
        
        JLabel decisionTreatmentColorLabel = new JLabel(
                AppResources.getResource("PreferencesDialog.decisionTreatmentDiagramColor.control.label"));
        gc.gridx = 0;
        gc.gridy++;
        gc.weightx = 0.0;
        gc.insets = new Insets(0, 0, 12, 5);        
        panel.add(decisionTreatmentColorLabel, gc);
        
        _decisionTreatmentColorButton = new IconButton(
                AppHelper.getPrefColor("ma.decision.treatment.diagram.color", Const.DECISION_TREATMENT_DIAGRAM_DEFAULT_COLOR));
        _decisionTreatmentColorButton.setBorder(BorderFactory.createLineBorder(Const.PANEL_BORDER_COLOR));
        _decisionTreatmentColorButton.setToolTipText(AppResources.getResource("PreferencesDialog.selectColor.tip"));
        SwingUtil.setFixedSize(_decisionTreatmentColorButton, 30, 20);
        _decisionTreatmentColorButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                selectColor(_decisionTreatmentColorButton);
            }
        });
        
        gc.gridx = 1;
        gc.weightx = 1.0;
        gc.insets = new Insets(0, 0, 12, 3);
        panel.add(_decisionTreatmentColorButton, gc);
        
        //Autogroup checkbox
        _autoGroupCB = new JCheckBox(
                AppResources.getResource("PreferencesDialog.autoGroup.checkbox.label"));
        // Auto-grouping is off when the property has never been saved.
        _autoGroupCB.setSelected(MAApp.getInstance().getHostProps().getBooleanProperty("ma.autoGroupCells", false));
        // Removing the border lets the check box line up with the labels above it.
        _autoGroupCB.setBorder(null);
        gc.gridx = 0;
        gc.gridy++;
        // The 20-pixel top inset sets the check box apart from the color rows.
        gc.insets = new Insets(20, 0, 0, 0);
        panel.add(_autoGroupCB, gc);
    
        //Vertical spacer
        gc.gridx = 0;
        gc.gridy++;
        // The spacer spans both columns; gridwidth 2 also carries over to the reset button below.
        gc.gridwidth = 2;
        gc.weighty = 1.0;
        gc.insets = new Insets(0, 0, 0, 0);
        panel.add(new JPanel(), gc);
        
        //Add the reset colors button
        _resetColorsButton = new JButton(AppResources.getResource("PreferencesDialog.resetColorsButton.txt"));
        _resetColorsButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                resetColors();
            }
        });
        // The reset button inherits gridx 0, gridwidth 2 and a west anchor with no fill, so it
        // sits at its own size at the lower left.
        gc.gridy++;
        gc.weighty = 0.0;
        gc.insets = new Insets(0, 0, 0, 0);
        panel.add(_resetColorsButton, gc);
        
        return panel;
   }
   
    /**
     * Builds the match-all or match-any choice and the ignore-case option, both started from host
     * properties that default to true.
     */
    private JPanel createFilterPanel() {
        JPanel panel = new JPanel(new GridBagLayout());
        panel.setBorder(BorderFactory.createEmptyBorder(11, 11, 11, 11));
        GridBagConstraints gc = new GridBagConstraints();
        
        //Label
        JLabel matchLabel = new JLabel(AppResources.getResource("PreferencesDialog.match.control.label"));
        // Rows start at 1 here, and each control below takes the next row.
        gc.gridy = 1;
        gc.weightx = 1.0;
        gc.anchor = GridBagConstraints.WEST;
        gc.insets = new Insets(0, 0, 0, 0);
        panel.add(matchLabel, gc);
        
        //And/Or radio buttons
        _matchAllRB = new JRadioButton(AppResources.getResource("PreferencesDialog.matchAll.radio.label"));
        _matchAllRB.setSelected(
                MAApp.getInstance().getHostProps().getBooleanProperty("maFilterMatchAll", true));
        _matchAllRB.setBorder(null);
        gc.gridy++;
        // The 20-pixel left inset indents the radio buttons under the label.
        gc.insets = new Insets(3, 20, 0, 0);
        panel.add(_matchAllRB, gc);
        
        _matchAnyRB = new JRadioButton(AppResources.getResource("PreferencesDialog.matchAny.radio.label"));
        // Derived from the first button so that exactly one of the two starts selected.
        _matchAnyRB.setSelected(!_matchAllRB.isSelected());
        _matchAnyRB.setBorder(null);
        gc.gridy++;
        gc.insets = new Insets(3, 20, 0, 0);
        panel.add(_matchAnyRB, gc);
        
        // Grouping the buttons makes selecting one clear the other.
        ButtonGroup bg = new ButtonGroup();
        bg.add(_matchAllRB);
        bg.add(_matchAnyRB);
        
        //Ignore case checkbox
        _ignoreCaseCB = new JCheckBox(AppResources.getResource("PreferencesDialog.ignoreCase.checkbox.label"));
        _ignoreCaseCB.setSelected(
                MAApp.getInstance().getHostProps().getBooleanProperty("maFilterIgnoreCase", true));
        _ignoreCaseCB.setBorder(null);
        gc.gridy++;
        gc.insets = new Insets(12, 0, 0, 0);
        panel.add(_ignoreCaseCB, gc);
        
        //Vertical spacer
        gc.gridy++;
        gc.weighty = 1.0;
        gc.insets = new Insets(0, 0, 0, 0);
        panel.add(new JPanel(), gc);
        
        return panel;
    }
    
    /**
     * Offers the four directions Right, Left, Down and Up, and selects the stored direction, which
     * is Right when none has been saved.
     */
    private ComboBoxModel buildLayoutDirModel() {
        // The pattern string is passed to ResourceComboBoxModel together with the values added
        // below.
        ResourceComboBoxModel model = new ResourceComboBoxModel("PreferencesDialog.layoutDirection.{0}.txt");
        model.addElement("Right");
        model.addElement("Left");
        model.addElement("Down");
        model.addElement("Up");
        
        model.setSelectedValue(MAApp.getInstance().getHostProps().getProperty("ma.diagram.layout.direction", "Right"));
        return model;
    }
    
    /**
     * Opens a modal color chooser seeded with the button's current color; a null result means the
     * chooser was cancelled, and the old color is kept.
     */
    private void selectColor(IconButton button) {
            Color selColor = JColorChooser.showDialog(this, 
                    AppResources.getResource("PreferencesDialog.selectColor.title"), button.getBackground());
            if(selColor != null) {
                button.setBackground(selColor);
            }
    }
    
    /**
     * Puts the three default colors back on the buttons only; they are stored only if
     * postOKClicked later runs.
     */
    private void resetColors() {
        _selectionColorButton.setBackground(Const.SELECTION_DIAGRAM_DEFAULT_COLOR);
        _decisionColorButton.setBackground(Const.DECISION_DIAGRAM_DEFAULT_COLOR);
        _decisionTreatmentColorButton.setBackground(Const.DECISION_TREATMENT_DIAGRAM_DEFAULT_COLOR);
    }
    
    /**
     * A panel that pairs an unlabeled check box with a wrapping text area, so long option text can
     * span several lines beside the box.
     */
    private class WrappedCheckBox extends JPanel {
        private JCheckBox _checkbox;
        
        public WrappedCheckBox(String text) {
            setLayout(new GridBagLayout());
            
            _checkbox = new JCheckBox();
            
            GridBagConstraints gc = new GridBagConstraints();
            gc.anchor = GridBagConstraints.NORTHWEST;
            // The north-west anchor keeps the box level with the first line of text when the text
            // wraps.
            add(_checkbox, gc);
            
            // Used as a read-only, transparent, unfocusable label that wraps at word boundaries;
            // it has no listener, so only the box itself toggles.
            JTextArea textArea = new JTextArea(text);             
            textArea.setBorder(null); 
            textArea.setOpaque(false);
            textArea.setLineWrap(true);
            textArea.setWrapStyleWord(true);
            textArea.setEditable(false);
            textArea.setFocusable(false);
            // Copies the font a fresh JLabel uses, so the text looks like label text instead of
            // text-area text.
            textArea.setFont(new JLabel().getFont());
            
            gc.gridx = 1;
            gc.weightx = 1.0;
            gc.weighty = 1.0;
            gc.fill = GridBagConstraints.BOTH;
            // Fills the remaining width and height, with a 3-pixel offset from the box on the top
            // and left.
            gc.insets = new Insets(3, 3, 0, 0);
            add(textArea, gc);               
        }
        
        /**
         * Delegates to the inner check box, so callers can use this panel as if it were a check
         * box.
         */
        public boolean isSelected() {
            return _checkbox.isSelected();
        }
        
        public void setSelected(boolean flag) {
            _checkbox.setSelected(flag);
        }
    }
}
