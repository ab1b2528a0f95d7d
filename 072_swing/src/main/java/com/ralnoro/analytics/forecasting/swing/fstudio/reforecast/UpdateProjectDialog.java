/*
 * A Swing dialog for re-running the forecast of an existing project. It offers an editable project
 * name, a choice between two re-run modes with an optional reset box for each, and a box to use
 * new data. The constructor builds the widgets, lays them out and then attaches listeners, in that
 * order. When OK is pressed, doOKButtonAction checks the name and, if it was changed, copies the
 * project under the new name. It then closes the dialog and calls reforecastProject, which opens
 * the project, adjusts its CHOOSE settings, runs it with a code picked from the user's choices,
 * saves it and fires a domain event.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.reforecast;

import com.ralnoro.analytics.forecasting.ForecastingException;
import com.ralnoro.analytics.forecasting.options.ProcedureSetting;
import com.ralnoro.analytics.forecasting.client.api.options.ProcedureSettings;
import com.ralnoro.analytics.forecasting.project.ForecastingProjectException;
import com.ralnoro.analytics.forecasting.project.ProjectDescription;
import com.ralnoro.analytics.forecasting.project.ProjectPreferences;
import com.ralnoro.analytics.forecasting.swing.framework.application.SwingDialogApplication;
import com.ralnoro.analytics.forecasting.swing.framework.views.NotifierView;
import com.ralnoro.analytics.forecasting.swing.framework.views.View;
import com.ralnoro.analytics.forecasting.swing.fstudio.application.ApplicationErrorHandler;
import com.ralnoro.analytics.forecasting.swing.fstudio.application.BusyStateIndicator;
import com.ralnoro.analytics.forecasting.swing.fstudio.application.ForecastStudioHelp;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.optionpane.ui.GenericOptionPane;
import com.ralnoro.analytics.forecasting.swing.fstudio.domainEvents.ForecastableUnitEvent;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastingProjectHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastingSessionHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.ButtonLayout;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.GridBag;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.HtmlButton;
import com.ralnoro.swing.visuals.util.Util;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.ResourceBundle;

import javax.help.HelpBroker;
import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSeparator;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * The dialog is embedded by its host through getViewComponent. Callers read isOkButtonPressed
 * after it closes to learn whether an update was started.
 */
public class UpdateProjectDialog extends SwingDialogApplication implements NotifierView {

    private JLabel nameLabel;

    private JTextField nameTxtFld;

    /**
     * Link-style button that puts the name field back to the name captured at construction,
     * discarding any edits.
     */
    private HtmlButton resetName;

    /**
     * Snapshot of the project name when the dialog was built. It is the reset value, the reference
     * for spotting a rename (compared case-insensitively), the source of the copy, and the one
     * name left out of the duplicate check.
     */
    private String tmpProjNameStr;
    
    private ForecastingSessionHolder sessionHolder;
    
    private JRadioButton diagnoseModelBtn;
    
    private JRadioButton selectModelBtn;
    
    private JCheckBox useNewDataIfAvailable;
    
    private JCheckBox resetDiagnose;
    
    private JCheckBox resetSelect;
    
    private JPanel mainPanel;
    
    private JButton okButton;
    
    private JButton cancelButton;
    
    private JButton helpButton;
    
    private String projectName;
    
    /**
     * Static and loaded lazily by the first constructor call, so every later instance reuses the
     * same bundle.
     */
    private static ResourceBundle rb;
    
    /**
     * Set once in the constructor. It decides whether the two reset boxes are laid out and whether
     * reforecastProject consults them.
     */
    private boolean isChooseInProj;
    
    /**
     * Becomes true only once OK passes validation and the update starts; Cancel and failed
     * validation leave it false.
     */
    private boolean isOkButtonPressed = false;
    
    /**
     * Used by main to show the dialog without a session. With a null session holder the
     * duplicate-name list stays empty.
     */
    public UpdateProjectDialog() {
        this(null,null);
    }

    /**
     * Creates a dialog which lists the various modes of re-forecasting a Project.
     * @param sessionHolder - session holder
     * @param projectName - current project name
     */
    public UpdateProjectDialog(ForecastingSessionHolder sessionHolder,String projectName) {
        super(2);
        this.sessionHolder = sessionHolder;
        this.projectName = projectName;
        // The null check lets the bundle load once, however many dialogs are created.
        if (rb == null) {
            rb = ResourceBundle
                    .getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.reforecast.resources");
        }
        setTitle(rb.getString("UpdateProjectDialog.title")); 
        // Must be set before createMainPanel, because addToPanel reads it to decide whether to
        // place the reset boxes.
        isChooseInProj = isCHOOSEinProject();
        createMainPanel();
    }
    
    /**
     * Order matters: the name and option widgets must exist before addToPanel places them and
     * before registerListeners attaches to them, otherwise those calls would hit null fields.
     */
    private void createMainPanel(){
        mainPanel = new JPanel(new BorderLayout(0,20));
        JPanel selectionPanel = new JPanel(new BorderLayout(5,10));
        
        createNameLocationControls();
        createRadioButtonOptions();
        addToPanel(selectionPanel);
        
        // Create the button panel to add OK, Cancel and help buttons.
        ButtonLayout buttonLayout = new ButtonLayout(3);
        JPanel buttonPanel = new JPanel(buttonLayout);
        String okLabel = rb.getString("NewForecastDialog.ok.txt");
        okButton = new JButton();
        okButton.setText(Util.getLabelWithoutMnemonic(okLabel));
        okButton.setMnemonic(Util.getDisplayedMnemonic(okLabel));

        String cancelLabel = rb.getString("NewForecastDialog.cancel.txt");
        cancelButton = new JButton();
        cancelButton.setText(Util.getLabelWithoutMnemonic(cancelLabel));
        cancelButton.setMnemonic(Util.getDisplayedMnemonic(cancelLabel));

        String helpLabel = rb.getString("NewForecastDialog.help.txt");
        helpButton = new JButton();
        helpButton.setText(Util.getLabelWithoutMnemonic(helpLabel));
        helpButton.setMnemonic(Util.getDisplayedMnemonic(helpLabel));
        // The help broker can be null when no help is available, and then the Help button is
        // disabled. When it exists, both the button and the help key on mainPanel open the same
        // help ID.
        HelpBroker hb = ForecastStudioHelp.getHelpBroker();
        if (hb != null) {
            helpButton.setEnabled(true);
            hb.enableHelpOnButton(helpButton, "fsapp_backmodels", null);
            hb.enableHelpKey(mainPanel, "fsapp_backmodels", null);
        } else
            helpButton.setEnabled(false);

        buttonPanel.add(okButton);
        buttonPanel.add(cancelButton);
        buttonPanel.add(helpButton);
        
        // Two rows of equal height: the separator line above, the OK/Cancel/Help row below.
        GridLayout gridLayout = new GridLayout(2, 1);
        JPanel separator = new JPanel(gridLayout);
        separator.add(new JSeparator());
        separator.add(buttonPanel);
        
        JPanel centerPanel = new JPanel(new BorderLayout());
        centerPanel.add(selectionPanel, BorderLayout.NORTH);
        centerPanel.add(separator, BorderLayout.SOUTH);

        JPanel mpanel = new JPanel(new BorderLayout(10,5));
        mpanel.add(new JLabel(rb.getString("UpdateProjectDialog.heading.txt")), BorderLayout.NORTH);
        mpanel.add(centerPanel, BorderLayout.CENTER);
        mainPanel.add(mpanel,BorderLayout.CENTER);
        
        mainPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 5));
        registerListeners();
    }
    
    /**
     * Returns the outcome of the last OK or Cancel: true means validation passed and the project
     * copy or reforecast was started.
     */
    public boolean isOkButtonPressed() {
        return isOkButtonPressed;
    }
    private void registerListeners() {
        // Register ActionListener for the OK button
        okButton.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent ae) {
                // The flag is set before validation. doOKButtonAction clears it and sets it again
                // only when an update goes ahead.
                isOkButtonPressed = true;
                doOKButtonAction(ae);
            }
        });
        // Register ActionListener for the Cancel button
        cancelButton.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent ae) {
                // close the window.
                isOkButtonPressed = false;
                // Closing here starts no work, so the project is left untouched.
                getApplicationWindow().dispose();
            }
        });
        
        /**
         * Action listener for resetDiagnose check box.
         */
        resetDiagnose.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
            }

        });
        
        /**
         * Action listener for resetName button
         */
        resetName.addActionListener(new ActionListener() {
            // The null check keeps this harmless if the name field was never created.
            public void actionPerformed(ActionEvent e) {
                if (nameTxtFld != null) {
                    nameTxtFld.setText(tmpProjNameStr);
                }
            }
        });  
        
        /**
         * change listener for diagnoseModelBtn radio button
         */
        diagnoseModelBtn.addChangeListener(new ChangeListener(){
            // Keeps the diagnose reset box usable only while its radio is selected. Deselecting
            // also unticks it, so a choice the user can no longer see cannot reach
            // reforecastProject. Because both radios share a ButtonGroup, selecting one also fires
            // this listener on the other.
            public void stateChanged(ChangeEvent e) {
                if (diagnoseModelBtn.isSelected()) {
                    resetDiagnose.setEnabled(true);
                } else {
                    resetDiagnose.setEnabled(false);
                    resetDiagnose.setSelected(false);
                }
            }                                            
        });
        
        /**
         * Change listener for selectModelBtn radio button
         */
        selectModelBtn.addChangeListener(new ChangeListener(){
            // Same rule as the diagnose listener, applied to the select-model reset box.
            public void stateChanged(ChangeEvent e) {
                if (selectModelBtn.isSelected()) {
                    resetSelect.setEnabled(true);
                } else {
                    resetSelect.setEnabled(false);
                    resetSelect.setSelected(false);
                }
            }                                            
        });
    }  
    
    /**
     * Builds the name label, field and reset button, and captures tmpProjNameStr from projectName.
     */
    private void createNameLocationControls() {

        // Throwaway 20-column field used only to measure a width. Its preferred size is copied to
        // nameTxtFld, so the name field stays about 20 columns wide whatever text it holds.
        JTextField tmpFld = new JTextField();

        // Project name

        String nameTxt = rb.getString("UpdateProjectDialog.name.txt");
        nameLabel = new JLabel(Util.getLabelWithoutMnemonic(nameTxt));
        nameLabel.setDisplayedMnemonic(Util.getDisplayedMnemonic(nameTxt));
        
        nameTxtFld = new JTextField();
        tmpFld.setColumns(20);
        tmpFld.revalidate();
        nameTxtFld.setPreferredSize(tmpFld.getPreferredSize());
        // Links the label to the field, so the label's mnemonic moves focus into the name field.
        nameLabel.setLabelFor(nameTxtFld);
        tmpProjNameStr = projectName;
        nameTxtFld.setText(projectName);
        
        resetName = new HtmlButton(rb.getString("UpdateProjectDialog.resetBtn.txt"));
    }
    
    /**
     * The initial state matches the change listeners' rule: select-model is selected with its
     * reset box enabled, and the diagnose reset box is disabled. The new-data box starts ticked.
     * The two reset boxes share one text key.
     */
    private void createRadioButtonOptions(){
        diagnoseModelBtn = new JRadioButton(Util.getLabelWithoutMnemonic(rb.getString("UpdateProjectDialog.diagnose.txt")),false);
        diagnoseModelBtn.setMnemonic(Util.getDisplayedMnemonic(rb.getString("UpdateProjectDialog.diagnose.txt")));
        
        resetDiagnose = new JCheckBox(rb.getString("UpdateProjectDialog.reset.msg.txt"));
        resetDiagnose.setEnabled(false);
        
        selectModelBtn = new JRadioButton(Util.getLabelWithoutMnemonic(rb.getString("UpdateProjectDialog.forecastForNewModel.txt")),true);
        selectModelBtn.setMnemonic(Util.getDisplayedMnemonic(rb.getString("UpdateProjectDialog.forecastForNewModel.txt")));
        
        resetSelect = new JCheckBox(rb.getString("UpdateProjectDialog.reset.msg.txt"));
        resetSelect.setEnabled(true);
        
        String updateLabel = rb.getString("NewForecastDialog.useUpdatedData.txt");
        useNewDataIfAvailable = new JCheckBox(Util.getLabelWithoutMnemonic(updateLabel),true);
        useNewDataIfAvailable.setMnemonic(Util.getDisplayedMnemonic(updateLabel));
    }
    
    /**
     * Places the widgets top to bottom: the name row, a heading, the diagnose option and its reset
     * box, the select option and its reset box, then the new-data box. The reset boxes are added
     * only when isChooseInProj is true.
     */
    private void addToPanel(JPanel selectionPanel){
        JPanel nameLocPanel = new JPanel();      
        Insets nameLocInsets = new Insets(5, 0, 5, 15);
        //Add Name:
        GridBag.addTo(nameLocPanel, nameLabel, 0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, nameLocInsets);
        //Add Name Field 
        GridBag.addTo(nameLocPanel, nameTxtFld, 1, 0, 1, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST,
                GridBagConstraints.NONE, nameLocInsets);
        //Add resetName button
        GridBag.addTo(nameLocPanel, resetName, 2, 0, 1, 1, 1.0, 1.0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, nameLocInsets);
        new Insets(0, 0, 5, 15);
        
        GridBag.addTo(selectionPanel, nameLocPanel, 0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST,
                GridBagConstraints.NONE, new Insets(0, 5, 12, 0));
        
        //Add top label for options.
        JLabel topLabel = new JLabel(rb.getString("UpdateProjectDialog.heading2.txt"));
        GridBag.addTo(selectionPanel, topLabel, 0, 1, 1, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST,
                GridBagConstraints.NONE, new Insets(0, 5, 5, 0));
        
        
        
        //Create button group as only one of them should be selected.
        ButtonGroup selectionGroup = new ButtonGroup();
        // The group makes the radios exclusive. Since selectModelBtn starts selected, exactly one
        // of them is selected whenever OK runs, which the if/else-if in reforecastProject relies
        // on.
        selectionGroup.add(diagnoseModelBtn);
        selectionGroup.add(selectModelBtn);
        
        Insets resetInsets = new Insets(0, 15, 15, 15);
        Insets optionInsets = new Insets(0, 0, 5, 15);
        
        //diagnose option
        GridBag.addTo(selectionPanel, diagnoseModelBtn, 0, 2, 1, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST,
                GridBagConstraints.NONE, optionInsets);
        
        if (isChooseInProj){
            //reset option for diagnose
            GridBag.addTo(selectionPanel, resetDiagnose, 0, 3, 1, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST,
                    GridBagConstraints.NONE, resetInsets);
        }
        
        //select model option
        GridBag.addTo(selectionPanel, selectModelBtn, 0, 4, 1, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST,
                GridBagConstraints.NONE, optionInsets);
        
        if (isChooseInProj){
            //reset option for select
            GridBag.addTo(selectionPanel, resetSelect, 0, 5, 1, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST,
                    GridBagConstraints.NONE, resetInsets);
        }
        
        //use updated data option
        GridBag.addTo(selectionPanel, useNewDataIfAvailable, 0, 6, 1, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST,
                GridBagConstraints.NONE, optionInsets);

    }
    
    /**
     * Method which does the actual re-forecasting of the current project.
     */
    private void reforecastProject() throws ForecastingException{
        // Passing null makes the overload open the project named at construction, i.e. an in-place
        // update.
        reforecastProject(null);
    }
    
    
    /**
     * Opens the named project, or the original when projName is null. It then picks a run code
     * from two choices: whether new data is used, and which radio is selected. Example: the box is
     * ticked but the project reports no new data, diagnose is selected and its reset box is
     * unticked, so the retain setting is enabled and run(102) follows. Exceptions propagate to
     * doOKButtonAction, which reports them and reopens the window.
     */
    private void reforecastProject(String projName) throws ForecastingException {
        if (projName == null) {
            sessionHolder.openForecastingProject(projectName, true);
        } else {
            sessionHolder.openForecastingProject(projName, true);
        }
        
        // The current project is the one just opened by the call above.
        ForecastingProjectHolder projectHolder = sessionHolder.getCurrentProject();
        
       
        //user selects both checkboxes
        if (useNewDataIfAvailable.isSelected() && projectHolder.isNewDataAvailable()){
            if (diagnoseModelBtn.isSelected()) {
                //need to re-diagnose selected options

                if (isChooseInProj) {
                    // user selected a CHOOSE model previously and diagnoseModelBtn is selected
                    if (!resetDiagnose.isSelected()) {
                        //in-sample forecast style was selected and reset is not
                        //selected
                        retainChooseSetting(projectHolder);
                          
                    } else {
                        // With reset ticked, CHOOSE is removed from the MSLs instead of enabling
                        // the retain setting.
                        projectHolder.removeCHOOSEFromMSLs();
                    }

                } else {//CHOOSE models are not present in the current project.
                    retainChooseSetting(projectHolder);                       
                }
               
                //re-diagnose and forecast using the updated data.
                projectHolder.run(112);
               
            } else if (selectModelBtn.isSelected()) {
                //re-diagnose (without changing the selected model statements) and forecast  
                if (isChooseInProj &&  resetSelect.isSelected()) {
                    projectHolder.removeCHOOSEFromMSLs();
                }
               
                // The select-model counterpart of 113 here is 103 in the no-new-data branch.
                projectHolder.run(113);
            }
        } else {//no new data is available or if user does not select to use new data.
            if (diagnoseModelBtn.isSelected()) {
                
                if (isChooseInProj) {
                    // user selected a CHOOSE model previously and
                    // diagnoseModelBtn is
                    // selected
                    if (!resetDiagnose.isSelected()) {
                        //in-sample forecast style was selected and reset is not
                        //selected
                        retainChooseSetting(projectHolder);
                        
                        
                    } else {
                        projectHolder.removeCHOOSEFromMSLs();
                    }
                    
                } else {//CHOOSE models are not present in the current project.
                    retainChooseSetting(projectHolder);
                }
                //re-diagnose and forecast (CHOOSE model).
                projectHolder.run(102);
            } else if (selectModelBtn.isSelected()) {
                //re-diagnose (without changing the selected model statements) and forecast               
                if (isChooseInProj && resetSelect.isSelected()) {
                    projectHolder.removeCHOOSEFromMSLs();
                }
               
                projectHolder.run(103);
            }
        }
        // Saving happens before the event fires, so listeners notified by the event see the saved
        // results.
        projectHolder.save();
        projectHolder.createDomainEvent(0).fire();
        
    }
    
    
    /**
     * Reads the procedure settings from the project preferences and enables the setting named
     * UseRETAINCHOOSEOption. It then passes the modified settings back to the holder. A null
     * holder makes it a no-op.
     */
    private void retainChooseSetting(ForecastingProjectHolder projHolder) throws ForecastingProjectException {
        if (projHolder != null) {
            ProjectPreferences projectPreferences = projHolder.openProjectPreferences();
            ProcedureSettings settings = projectPreferences.getProcedureSettings();
            ProcedureSetting retainChooseOption = settings.getProcedureSetting("UseRETAINCHOOSEOption");
            retainChooseOption.setEnabled(true);
            projHolder.setProcedureSettings(settings);
        }
    }
    
    /**
     * Returns true unconditionally, so both reset boxes are always laid out and their state is
     * always checked in reforecastProject.
     */
    private boolean isCHOOSEinProject(){ 
        return true;
    }
    
    /**
     * Cuts the persistence location just before the last occurrence of Projects, e.g.
     * /data/Projects/p1 becomes /data/. It returns null when there is no session or the
     * description lookup throws ForecastingException.
     */
    private String getCurrentProjectLocation(){
        String locName = null;
        if (sessionHolder != null) {
            try {
                ProjectDescription projDesc = sessionHolder.getProjectDescription(projectName);
                locName = projDesc.getPersistenceLocation();
                int index = locName.lastIndexOf("Projects");
                locName = locName.substring(0, index);
               
            } catch (ForecastingException e) {
                locName = null;
            }
        }
        return locName;
    }
    
    /**
     * Case-insensitive match against getProjectNames. For example, typing sales when a project
     * Sales exists returns true. The list already excludes the original name, and the caller only
     * checks names that differ from it.
     */
    private boolean doesProjNameAlreadyExists(String currentProjName){
        ArrayList projList = getProjectNames();
        boolean flag = false;
        for (int i = 0; i < projList.size(); i++){
            String projName = (String) projList.get(i);
            if (currentProjName.equalsIgnoreCase(projName))
                return true;
            flag = false;
        }
        return flag;
    }
    
    /**
     * Collects every non-null, non-empty project name except the original one, ignoring case. Any
     * Throwable goes first to ApplicationErrorHandler and, if unhandled, to an error dialog. The
     * names gathered so far are still returned, possibly none.
     */
    private ArrayList getProjectNames(){
        ArrayList availableProjects = new ArrayList();
        ProjectDescription[] projectDescriptions = null;
        try{//get project descriptions from session holder
            if (sessionHolder != null) {
                projectDescriptions = sessionHolder.getProjectDescriptions();
                if (projectDescriptions != null) {
                    for (int j = 0; j < projectDescriptions.length; j++) {
                        ProjectDescription projectDescription = projectDescriptions[j];
                        if (projectDescription != null) {
                            String pName = projectDescription.getName();
                            if (pName != null && pName.length() > 0
                                    && !tmpProjNameStr.equalsIgnoreCase(pName)) {
                                availableProjects.add(pName);
                            }
                        }
                    }
                }
            }
        }catch (Throwable t) {
            if (!ApplicationErrorHandler.handleException(t)) {
                GenericOptionPane.showErrorDialog(getApplicationWindow(),
                        t.getLocalizedMessage(),
                        rb.getString("UpdateProjectDialog.message.title.txt"),
                        t);
            }
        }   
        return availableProjects;
    }
    
    protected void init() {
    }

    /**
     * The panel that hosts and main place in their window.
     */
    public Component getViewComponent() {
        return mainPanel;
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
     * Registers interest in ForecastableUnitEvent alone.
     */
    public Class[] getNotifiableEvents() {
        Class[] notifiableEvents = new Class[1];
        notifiableEvents[0] = ForecastableUnitEvent.class;
        return notifiableEvents;
    }
    
    /**
     * Validates the name and then takes one of two paths. If the name differs from the original,
     * ignoring case, it asks about a duplicate when needed, copies the project and reforecasts the
     * copy. Otherwise the original is reforecast in place: renaming MyProj to myproj counts as the
     * same name, so no copy is made.
     */
    private void doOKButtonAction(ActionEvent ae){
        // Cleared first, so any early return or declined confirmation leaves it false.
        isOkButtonPressed = false;
        try{ 
            boolean flag = true;
            String currProjName = nameTxtFld.getText();
            // An empty or whitespace-only name shows an error and returns, keeping the dialog open
            // for correction.
            if (currProjName == null || currProjName.trim().length()==0){
                JOptionPane.showMessageDialog(getViewComponent(), rb.getString("UpdateProjectDialog.emptyProjName.message.txt"), 
                        rb.getString("UpdateProjectDialog.message.title.txt"), JOptionPane.ERROR_MESSAGE);
                return;
            }
            if (!currProjName.equalsIgnoreCase(tmpProjNameStr)) {
                if (doesProjNameAlreadyExists(currProjName)) {
                    String message = rb.getString("UpdateProjectDialog.duplicateprojectName.message.txt");
                    String title = rb.getString("UpdateProjectDialog.message.title.txt");
                    int option = GenericOptionPane.showOptionDialog(getViewComponent(), message, title, 
                            JOptionPane.YES_NO_OPTION);
                    // Answering No leaves flag false, so nothing is copied or run and the dialog
                    // stays open.
                    flag = (option == JOptionPane.YES_OPTION) ? true : false;
                }
                if (flag == true) {
                    isOkButtonPressed = true;
                    // The dialog is disposed before the copy and run start, so it closes while the
                    // busy indicator is shown during the work.
                    getApplicationWindow().dispose();
                    BusyStateIndicator.setBusy(true, rb.getString("UpdateProjectDialog.progressBar.message.txt"),
                            rb.getString("NewForecastDialog.busyIndicator.title1.txt"));
                    // The copy must finish before reforecastProject opens the project under its
                    // new name.
                    sessionHolder.copyProject(tmpProjNameStr, currProjName);
                    reforecastProject(currProjName);
                }
            } else {
                if (flag == true) {
                    isOkButtonPressed = true;
                    getApplicationWindow().dispose();
                    BusyStateIndicator.setBusy(true, rb.getString("UpdateProjectDialog.progressBar.message.txt"),
                            rb.getString("NewForecastDialog.busyIndicator.title1.txt"));
                    reforecastProject();
                }
            }
        } catch (ForecastingException e) {
            if (!ApplicationErrorHandler.handleException(e)) {
                GenericOptionPane.showErrorDialog(getApplicationWindow(),
                        e.getLocalizedMessage(),
                        rb.getString("UpdateProjectDialog.message.title.txt"),
                        e);
            }
            // open window again
            Window window = SwingUtilities.getWindowAncestor((Component) ae.getSource());
            // Shows the window again after a failed copy, open, run or save, so the user can retry
            // or cancel.
            window.setVisible(true);
        }finally {
            // Runs on every path, including the empty-name return where the indicator was never
            // set, so the busy state is always cleared.
            BusyStateIndicator.setBusy(false);
        }
        
    
    }
    
    /**
     * The default-button path runs the same OK logic, which also sets isOkButtonPressed.
     */
    public void doDefaultButtonAction(ActionEvent ae) {
       // The event is passed through so the error path can find the window from the event source.
       doOKButtonAction(ae);       
    }
    
    /**
     * Shows the Update Project dialog standalone.
     */
    public static void main(String[] args) {
        // Built with no session, so the dialog can be shown but an update cannot be run against a
        // real project.
        UpdateProjectDialog updateDialog = new UpdateProjectDialog();
        JDialog dialog = new JDialog();
        dialog.getContentPane().add(updateDialog.getViewComponent());
        // Sizes the dialog to the preferred size of mainPanel before it is shown.
        dialog.pack();
        dialog.show();
    }

}
