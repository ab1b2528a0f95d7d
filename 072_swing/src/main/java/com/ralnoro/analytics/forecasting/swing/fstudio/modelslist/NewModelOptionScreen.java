/*
 * A dialog view that asks how to get a forecasting model and returns the answer as a ModelType.
 * The constructor builds the widgets, lays them out on one GridBag panel, stores the help id and
 * then wires the listeners. That order matters because the buttons are created during layout and
 * the listeners use both the buttons and the help id. select() clears isOKClicked, calls show(),
 * and reads the radio buttons and the combo once show() returns. The OK and Cancel handlers set
 * that flag and close the parent Dialog. Context 20002 offers a choice between a new and an
 * existing model, while any other context shows only the model-type combo.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.modelslist;

import com.ralnoro.analytics.forecasting.ForecastingException;
import com.ralnoro.analytics.forecasting.modelspec.ModelSpecificationFactory;
import com.ralnoro.analytics.forecasting.swing.framework.application.SwingDialogApplication;
import com.ralnoro.analytics.forecasting.swing.framework.views.View;
import com.ralnoro.analytics.forecasting.swing.fstudio.application.ForecastStudioHelp;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastingProjectHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.GridBag;
import com.ralnoro.swing.visuals.util.Util;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.help.HelpBroker;
import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSeparator;
import javax.swing.SwingUtilities;
import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;

public class NewModelOptionScreen extends SwingDialogApplication implements View {

    private JPanel panel;
    /**
     * Static so the nested ModelType constants can read their display names from it while the
     * class is being initialised.
     */
    private static ResourceBundle rb = ResourceBundle.getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.modelslist.resources");

    private JLabel optionMessage;
    private JRadioButton existingModelOption;
    private JRadioButton newModelOption;
    private JRadioButton  editnFitModelOption;
    private JLabel modelType;
    private JComboBox modelTypeOptions;
    private static String[] modelTypes;

    private JButton okBtn;
    private JButton cancelBtn;
    private JButton helpBtn;
    private ForecastingProjectHolder projectHolder;
    /**
     * Set to true only by doOKButtonAction; select() and the Cancel handler reset it to false, so
     * a window closed any other way yields null.
     */
    private boolean isOKClicked;
    /**
     * Null when the single-argument constructor is used; it is handed as-is to the HelpBroker in
     * registerListeners.
     */
    private String helpID;
    // 20002 is the series context; any other value is treated as the project context
    private int modelContext = 0;

    public NewModelOptionScreen(ForecastingProjectHolder projectHolder, String helpid, int context) {
        super();
        this.projectHolder = projectHolder;
        modelContext = context;

        // Only the exact value 20002 picks the series title; any other context gets the project
        // title.
        if (context == 20002)
            setTitle(rb.getString("NewModelOptionScreen.seriesOption.title.txt"));
        else 
            setTitle(rb.getString("NewModelOptionScreen.projectOption.title.txt"));
        // initUI must run before doLayout, because doLayout places the components initUI creates
        // and reads modelTypeOptions.
        initUI();
        doLayout();
        // The help id must be stored before registerListeners, which passes getHelpId() to the
        // HelpBroker; registerListeners also needs the OK, Cancel and Help buttons that doLayout
        // creates.
        setHelpId(helpid);
        registerListeners();
    }
    
    public NewModelOptionScreen(ForecastingProjectHolder projectHolder) {
        // Defaults to the series context (20002) with no help id.
        this(projectHolder, null, 20002);
    }
    
    /**
     * In a non-series context optionMessage and existingModelOption stay null, so later code
     * checks them for null before use.
     */
    private void initUI() {
        panel = new JPanel();

        if(modelContext == 20002){
            optionMessage = new JLabel(rb.getString("NewModelOptionsScreen.seriesOption.selection.message.txt"));
        }
        String optionName = null;

        if(modelContext == 20002){
            optionName = rb.getString("NewModelOptionsScreen.seriesOption.existingModel.txt");
        }
        // optionName is still null in the project context, so no existing-model button is created
        // there.
        if( optionName != null) {
            existingModelOption = new JRadioButton(Util.getLabelWithoutMnemonic(optionName));
            existingModelOption.setMnemonic(Util.getDisplayedMnemonic(optionName));
            // Cleared so that the existing-model text cannot carry over into the new-model branch.
            optionName = null;
        }
        if(modelContext == 20002)
            optionName = rb.getString("NewModelOptionsScreen.seriesOption.newModel.txt");
        else 
            optionName = rb.getString("NewModelOptionsScreen.projectOption.newModel.txt");
        if(optionName != null) {
            // Created already selected, so in the series context the combo starts enabled and
            // select() returns a combo item unless the user switches.
            newModelOption = new JRadioButton(Util.getLabelWithoutMnemonic(optionName), true);
            newModelOption.setMnemonic(Util.getDisplayedMnemonic(optionName));
            optionName = null;
        }
        
        // The group makes the radio buttons mutually exclusive; only the buttons that were created
        // are added.
        ButtonGroup bg = new ButtonGroup();
        if(existingModelOption != null){
            bg.add(existingModelOption);
        }
        if(editnFitModelOption != null){
            bg.add(editnFitModelOption);
        }
        if(newModelOption != null){
            bg.add(newModelOption);
        }

        String labelTxt = rb.getString("NewModelOptionsScreen.modelType.label.txt");
        modelType = new JLabel(Util.getLabelWithoutMnemonic(labelTxt));
        modelType.setDisplayedMnemonic(Util.getDisplayedMnemonic(labelTxt));
        // Fills the combo from the shared nine-entry values array, so EXISTING_MODEL,
        // EDITEXISTING_MODEL, IDM_CROSTON and EXTERNAL never appear as choices.
        modelTypeOptions = new JComboBox(ModelType.getAllModelTypes());
        modelType.setLabelFor(modelTypeOptions);
    }

    /**
     * Series rows are message 0, new-model radio 1, type label and combo 2, existing-model radio
     * 3, separator 4, buttons 5. Project rows are type label and combo 0, separator 1, buttons 2.
     */
    private void doLayout() {
        if(modelContext == 20002)
            GridBag.addTo(panel, optionMessage, 0, 0, 2, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 4, 9, 0));
        if(newModelOption != null){
            if(modelContext == 20002){
                GridBag.addTo(panel, newModelOption, 0, 1, 2, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0));
                // The left inset of 20 indents the type label under the new-model radio so it
                // reads as part of that option.
                GridBag.addTo(panel, modelType, 0, 2, 1, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(3, 20, 0, 3));
                GridBag.addTo(panel, modelTypeOptions, 1, 2, 1, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(3, 0, 0, 0));
            }
            else {
                GridBag.addTo(panel, modelType, 0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 3));
                // There is no radio button in this context to enable the combo, so it is enabled
                // here directly.
                modelTypeOptions.setEnabled(true);
                GridBag.addTo(panel, modelTypeOptions, 1, 0, 1, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0));
            }
        }
        
        if(modelContext == 20002) {
         if(existingModelOption != null)
            GridBag.addTo(panel, existingModelOption, 0, 3, 2, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(6, 0, 0, 0));
        }
        
        // n is the separator row. For example, context 20002 gives row 4, just below the
        // existing-model radio in row 3; any other context gives row 1, just below the combo row.
        int n = 1;
        if(modelContext == 20002)
            n = 4;
        GridBag.addTo(panel, new JSeparator(), 0, n, 2, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(9, 0, 0, 0));
        
        // m is the button row, always one row below the separator: 5 for the series context and 2
        // otherwise.
        int m = 2;
        if(modelContext == 20002)
            m = 5; 
        JPanel buttonPanel = new JPanel();
        
        // The buttons are created here rather than in initUI, which is why registerListeners must
        // run after doLayout.
        okBtn = new JButton(rb.getString("NewModelOptionScreen.okBtn.txt"));
        cancelBtn = new JButton(rb.getString("NewModelOptionScreen.cancelBtn.txt"));
        
        String helptxt = rb.getString("NewModelOptionScreen.helpBtn.txt");
        helpBtn = new JButton(Util.getLabelWithoutMnemonic(helptxt));
        helpBtn.setMnemonic(Util.getDisplayedMnemonic(helptxt));
        GridBag.addTo(buttonPanel, okBtn, 0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 6));
        GridBag.addTo(buttonPanel, cancelBtn, 1, 0, 1, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 6));
        GridBag.addTo(buttonPanel, helpBtn, 2, 0, 1, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0));
        // The button panel goes in column 1, under the combo, rather than spanning both columns.
        GridBag.addTo(panel, buttonPanel, 1, m , 1, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(9, 0, 0, 0));
        
        panel.setBorder(BorderFactory.createEmptyBorder(9, 9, 9, 9));
    }

    /**
     * Each radio listener keeps the combo enabled only while the new-model option is selected,
     * since the type matters only for a new model.
     */
    private void registerListeners() {
        if(existingModelOption != null){
            existingModelOption.addActionListener(new ActionListener() {
                    public void actionPerformed(ActionEvent ae) {
                        if(existingModelOption.isSelected())
                            modelTypeOptions.setEnabled(false);
                    }
            });
        }
        if(editnFitModelOption != null){
            editnFitModelOption.addActionListener(new ActionListener() {
                    public void actionPerformed(ActionEvent ae) {
                        if(editnFitModelOption.isSelected())
                            modelTypeOptions.setEnabled(false);
                    }
            });
        }
        if(newModelOption != null){
            newModelOption.addActionListener(new ActionListener() {
                    public void actionPerformed(ActionEvent ae) {
                        if(newModelOption.isSelected())
                            modelTypeOptions.setEnabled(true);
                        else
                            modelTypeOptions.setEnabled(false);
                        
                    }
            });
        }
        okBtn.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent ae) {
                    doOKButtonAction(ae);
                }
            });
        
        cancelBtn.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent ae) {
                    // The flag is cleared first, so select() returns null after Cancel.
                    isOKClicked = false;
                    // The window ancestor is expected to be a Dialog that has at least one window
                    // listener; the first listener is told the window is closing (with a null
                    // event) before the dialog is disposed.
                    Dialog parent =
                        (Dialog)SwingUtilities.getWindowAncestor(okBtn);

                    if (parent != null) {
                        parent.getWindowListeners()[0].windowClosing(null);
                        parent.dispose();
                    }
                }
            });

        // When the OK button joins a showing hierarchy it takes the keyboard focus.
        okBtn.addAncestorListener(new AncestorListener() {
                public void ancestorAdded(AncestorEvent event) {
                    okBtn.grabFocus();
                }
                public void ancestorRemoved(AncestorEvent event) {}
                public void ancestorMoved(AncestorEvent event) {} 
            });
        
        // Without a help broker the Help button is disabled and no help key is bound to the panel.
        HelpBroker hb = ForecastStudioHelp.getHelpBroker();
        JButton btn_help = helpBtn;
        if (hb != null) {
            btn_help.setEnabled(true);
            hb.enableHelpOnButton(btn_help, getHelpId(), null);
            hb.enableHelpKey(panel, getHelpId(), null);
        }
        else {
            btn_help.setEnabled(false);
        }

    }

    /**
     * Returns null unless OK was pressed. In the series context a selected new-model radio yields
     * the combo's type and a selected existing-model radio yields EXISTING_MODEL; if neither is
     * selected the result is EDITEXISTING_MODEL. The project context always returns the combo's
     * type.
     */
    public ModelType select() {
        ModelType modelType = null;
        isOKClicked = false;
        
        super.show();
        
        if (isOKClicked) {
            if (modelContext == 20002) {
                if (newModelOption.isSelected()) {
                    modelType = (NewModelOptionScreen.ModelType)modelTypeOptions.getSelectedItem();
                }
                else if (existingModelOption.isSelected()) {
                    modelType = NewModelOptionScreen.ModelType.EXISTING_MODEL;
                }
                else {
                    modelType = NewModelOptionScreen.ModelType.EDITEXISTING_MODEL;
                }
                
            }
            else {// project context
                modelType = (NewModelOptionScreen.ModelType)modelTypeOptions.getSelectedItem();                    
            }
               }
        return modelType;
    }

    protected void init()
    {
    }
    
    public Component getViewComponent() {
        return panel;
    }

    public boolean isEditable() {
        return false;
    }

    public void setEditable(boolean editable) {
    }

    public View getView() {
        return this;
    }
 
  /**
   * Model kinds as fixed instances compared by identity; toString supplies the combo label. The
   * two existing-model constants carry fixed strings, and the rest take their names from the
   * resource bundle.
   */
  public static class ModelType {
        public static final ModelType EXISTING_MODEL = new ModelType("EXISTINGMODEL");
        public static final ModelType EDITEXISTING_MODEL = new ModelType("EDITEXISTINGMODEL");
        public static final ModelType UCM = new ModelType(rb.getString("NewModelOptionsScreen.modelType.ucmModel.txt"));
        public static final ModelType ARIMA = new ModelType(rb.getString("NewModelOptionsScreen.modelType.arimaModel.txt"));
        public static final ModelType SUBSET_ARIMA = new ModelType(rb.getString("NewModelOptionsScreen.modelType.subsetArimaModel.txt"));
        public static final ModelType EXP_SMOOTH = new ModelType(rb.getString("NewModelOptionsScreen.modelType.exponentialSmoothingModel.txt"));
        public static final ModelType IDM = new ModelType(rb.getString("NewModelOptionsScreen.modelType.intermittentDemand.txt"));
        public static final ModelType IDM_CROSTON = new ModelType(rb.getString("NewModelOptionsScreen.modelType.intermittentDemandCroston.txt"));
        public static final ModelType MULTIPLE_REGRESSION = new ModelType(rb.getString("NewModelOptionsScreen.modelType.multipleRegression.txt"));
        public static final ModelType MA = new ModelType(rb.getString("NewModelOptionsScreen.modelType.movingAvgModel.txt"));
        public static final ModelType CURVE_FITTING = new ModelType(rb.getString("NewModelOptionsScreen.modelType.curveFitting.txt"));
        public static final ModelType RANDOM_WALK = new ModelType(rb.getString("NewModelOptionsScreen.modelType.randomWalkModel.txt"));
        public static final ModelType EXTERNAL = new ModelType(rb.getString("NewModelOptionsScreen.modelType.external.txt"));
        private String displayName;
        
        /**
         * The order of this array is the order of the combo entries.
         */
        private static final ModelType[] values = {ARIMA, SUBSET_ARIMA, UCM, EXP_SMOOTH, IDM, MULTIPLE_REGRESSION, MA, CURVE_FITTING, RANDOM_WALK};

        /**
         * Returns the shared array itself rather than a new one.
         */
        private static ModelType[] getAllModelTypes() {
            return values;
        }

        public ModelType(String name) {
            super();
            this.displayName = name;
        }
        
        public String toString()
        {
            return displayName;
        }

    }

    /**
     * @param helpid the helpID to set
     */
    private void setHelpId(String helpid) {
        this.helpID = helpid;
    }

    /**
     * @return the helpID
     */
    public String getHelpId() {
        return helpID;
    }

    /**
     * Delegates to ModelSpecificationFactory.createInstance and lets its ForecastingException
     * propagate.
     */
    private ModelSpecificationFactory createModelSpecificationFactory()
            throws ForecastingException {
        return ModelSpecificationFactory.createInstance();
    }
    
    private void doOKButtonAction(ActionEvent ae) {
        // The flag is set before the dialog closes so that select() sees it as soon as show()
        // returns.
        isOKClicked = true;
        Dialog parent = (Dialog)SwingUtilities.getWindowAncestor(okBtn);
        if (parent != null) {
            parent.getWindowListeners()[0].windowClosing(null);
            parent.dispose();
        }
    }
    
    /**
     * Framework hook for the dialog's default action; it behaves exactly like pressing OK.
     */
    public void doDefaultButtonAction(ActionEvent ae) {
        doOKButtonAction(ae);
    }

}
