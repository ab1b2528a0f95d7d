/*
 * Builds and runs the reforecast options dialog, either for a whole project or for selected
 * series. Each public constructor first sets the mode, then the CHOOSE flag. After that,
 * createMainPanel builds the radio buttons, the reset check boxes, the optional new-data check box
 * and the OK, Cancel and Help buttons, and registers listeners that tie each reset box to its
 * radio button. Pressing OK disposes the window and shows a busy indicator. It then hands off to
 * reforecastProject, which runs a numbered task on the project holder, or to reforecastSeries,
 * which calls the matching ReforecastModel method. Afterwards a project or unit event is fired.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.reforecast;

import com.ralnoro.analytics.forecasting.ForecastableUnitException;
import com.ralnoro.analytics.forecasting.ForecastableUnitMissingModelsException;
import com.ralnoro.analytics.forecasting.ForecastingException;
import com.ralnoro.analytics.forecasting.options.ProcedureSetting;
import com.ralnoro.analytics.forecasting.client.api.options.ProcedureSettings;
import com.ralnoro.analytics.forecasting.overrides.OverrideConflicts;
import com.ralnoro.analytics.forecasting.project.ForecastingProjectException;
import com.ralnoro.analytics.forecasting.project.ProjectPreferences;
import com.ralnoro.analytics.forecasting.swing.framework.application.SwingDialogApplication;
import com.ralnoro.analytics.forecasting.swing.framework.views.NotifierView;
import com.ralnoro.analytics.forecasting.swing.framework.views.View;
import com.ralnoro.analytics.forecasting.swing.fstudio.application.BusyStateIndicator;
import com.ralnoro.analytics.forecasting.swing.fstudio.application.ForecastStudioHelp;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.optionpane.ui.GenericOptionPane;
import com.ralnoro.analytics.forecasting.swing.fstudio.domainEvents.ForecastableUnitEvent;
import com.ralnoro.analytics.forecasting.swing.fstudio.domainEvents.ProjectEvent;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastableUnitHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastingProjectHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastingSessionHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.GridBag;
import com.ralnoro.swing.visuals.util.Util;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.help.HelpBroker;
import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSeparator;
import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/** This class defines a Dialog for providing reforecast options
 *   
 * 
 */
public class NewForecastDialog extends SwingDialogApplication implements NotifierView {

    private ForecastingSessionHolder sessionHolder;
    private ForecastingProjectHolder projectHolder;
    /**
     * Set only by the series constructors. reforecastSeries uses it, and so does isCHOOSESet in
     * series mode, so the project path never touches it.
     */
    private ReforecastModel reforecastModel;
    private OverrideConflicts conflicts;
    /**
     * Fixed by the private constructor. It decides which controls are laid out, which help topic
     * opens and whether OK runs reforecastProject or reforecastSeries.
     */
    private boolean isProjectForecast;
    
    private JRadioButton diagnoseModelBtn, selectModelBtn, fitModelBtn, forecastModelBtn;
    private JCheckBox resetDiagnose, resetSelect;
    private JCheckBox useNewDataIfAvailable;
    private JPanel chkBoxesPanel, mainPanel;
    private JButton okButton, cancelButton, helpButton;
    /**
     * Progress title and text, filled in when OK is pressed, so they hold values before
     * reforecastSeries re-raises the busy indicator after the missing-models message.
     */
    private String title, message;
    
    /**
     * Static, so the first dialog built loads it and every later instance shares it.
     */
    private static ResourceBundle rb;

    /**
     * Built by reforecastProject and fired by doOKButtonAction once the project task returns
     * normally.
     */
    private ProjectEvent pevent;
    /**
     * Controls whether the CHOOSE reset boxes are laid out and honored. The constructors overwrite
     * this default before the panel is built.
     */
    private boolean isChooseSet=true; 
    
    /**
     * Reforecast a Project
     */
    public NewForecastDialog(ForecastingSessionHolder sessionHolder, ForecastingProjectHolder projectHolder, String title) {

    	// Delegates the title, bundle loading and project mode first; the holders are set right
    	// after, before anything reads them.
    	this(title, true);

    	this.sessionHolder = sessionHolder;
        this.projectHolder = projectHolder;
        
        // Must run before createMainPanel, because addToPanel reads isChooseSet to decide whether
        // the reset boxes get rows. In project mode it is always true.
        isChooseSet = isCHOOSESet();               
        createMainPanel();
        
        // The heading takes row 0 of mainPanel, and createMainPanel has already placed the option
        // panel in row 1.
        GridBag.addTo(mainPanel, new JLabel(rb.getString("NewForecastDialog.reforecast.project.heading.txt")), 0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 9, 6, 0));

        // chkBoxesPanel exists only once createMainPanel has run, and only project mode puts it in
        // the layout, so the new-data box shows up only here.
        GridBag.addTo(chkBoxesPanel, useNewDataIfAvailable, 0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(12, 5, 9, 0));
           
    }
    

    /**
     * Reforecast all selected series in a project.
     */
    public NewForecastDialog(ForecastableUnitHolder unitHolder, String title, ForecastingProjectHolder projectHolder) {
    	// Builds the series dialog and also keeps the project holder. isProjectForecast stays
    	// false, so the series layout and reforecastSeries path are used.
    	this(unitHolder, title);
    	this.projectHolder = projectHolder;
    }
    
    /**
     * Reforecast single selected series.
     */
    public NewForecastDialog(ForecastableUnitHolder unitHolder, String title) {
        
        this(title, false);

        // The model must exist before isCHOOSESet runs, because in series mode that method asks
        // the model whether CHOOSE is set.
        reforecastModel = new ReforecastModel(unitHolder);
        
        isChooseSet = isCHOOSESet();               
        createMainPanel();
        
        GridBag.addTo(mainPanel, new JLabel(rb.getString("NewForecastDialog.reforecast.series.heading.txt")), 0, 0, 1, 1, 0.0, 0.0, 
        		GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 9, 6, 0));
    }

    private NewForecastDialog(String title, boolean isProjectForecast) {
    	
        setTitle(title);
        
        // Because rb is static, the bundle lookup happens only for the first dialog created.
        if (rb == null) {
            rb = ResourceBundle.getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.reforecast.resources");
        }
        
        this.isProjectForecast = isProjectForecast;
    }
    
    /**
     * Builds every control and the layout in order: the option rows, then (project mode only) the
     * new-data box row, then a separator and the OK, Cancel and Help row. It wires the listeners
     * last.
     */
    private void createMainPanel() {

        mainPanel = new JPanel();
        JPanel selectionPanel = new JPanel();
        createRadioButtonOptions();
        addToPanel(selectionPanel);   

        JPanel buttonPanel = new JPanel();
        
        okButton = new JButton(rb.getString("NewForecastDialog.ok.txt"));
        
        // Focus moves to OK each time the button joins a displayed component tree, so keyboard
        // input starts on OK when the dialog opens.
        okButton.addAncestorListener(new AncestorListener() {

            @Override
            public void ancestorAdded(AncestorEvent event) {
                okButton.grabFocus();
            }

            @Override
            public void ancestorMoved(AncestorEvent event) {
                
            }

            @Override
            public void ancestorRemoved(AncestorEvent event) {
                
            }
        });
        
        cancelButton = new JButton(rb.getString("NewForecastDialog.cancel.txt"));
        
        String helpLabel = rb.getString("NewForecastDialog.help.txt");

    	// Create the help button
    	helpButton = new JButton();
    	helpButton.setText(Util.getLabelWithoutMnemonic(helpLabel));
    	// setting the mnemonic to Help button
    	helpButton.setMnemonic(Util.getDisplayedMnemonic(helpLabel));		  	      
    	// enable help only when a help broker is available
    	HelpBroker hb = ForecastStudioHelp.getHelpBroker();
		// Without a help broker the Help button stays visible but disabled. With one, both the
		// button and the help key on mainPanel open the topic from getHelpId.
		if (hb != null) {
   			helpButton.setEnabled(true);
   			hb.enableHelpOnButton(helpButton, getHelpId(), null);
   			hb.enableHelpKey(mainPanel, getHelpId(), null);
		} else {
			helpButton.setEnabled(false);
		}
		
        //Ok, Cancel & Help Button
        GridBag.addTo(buttonPanel, okButton, 0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0));
        GridBag.addTo(buttonPanel, cancelButton, 1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 6, 0, 0));
        GridBag.addTo(buttonPanel, helpButton, 2, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 6, 0, 0));
        buttonPanel.setBorder(BorderFactory.createEmptyBorder(9, 0, 0, 0));
        
        chkBoxesPanel = new JPanel();
        
        //Check Box to use new data, if available, for reforecasting
        useNewDataIfAvailable = new JCheckBox(Util.getLabelWithoutMnemonic(rb.getString("NewForecastDialog.useUpdatedData.txt")), true);
        useNewDataIfAvailable.setMnemonic(Util.getDisplayedMnemonic(rb.getString("NewForecastDialog.useUpdatedData.txt")));
        
        JPanel mpanel = new JPanel(new BorderLayout(0, 0));

        GridBag.addTo(mpanel, selectionPanel, 0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0));
        
        // Project mode inserts the new-data box in row 1, which pushes the separator and buttons
        // down one row. Series mode leaves that panel out entirely.
        if (isProjectForecast) {
        	GridBag.addTo(mpanel, chkBoxesPanel, 0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0));        
            GridBag.addTo(mpanel, new JSeparator(), 0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 9, 0, 0));
            GridBag.addTo(mpanel, buttonPanel, 0, 3, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0));        	
        } else {
            GridBag.addTo(mpanel, new JSeparator(), 0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 9, 0, 0));        	
            GridBag.addTo(mpanel, buttonPanel, 0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0));        	
        }

        GridBag.addTo(mainPanel, mpanel, 0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0));  
        
        mainPanel.setBorder(BorderFactory.createEmptyBorder(9, 0, 9, 9));

        // Runs last because the listeners refer to the buttons and reset boxes created above.
        registerListeners();
    }

    /**
     * Project and series dialogs open different help topics.
     */
    private String getHelpId() {
		if (isProjectForecast)
			return "fsapp_reforecastproj";
		else
			return "fsapp_reforecastseries";
	}


	private void registerListeners() {

	   // Adding Action Listener For OK Button
	   okButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent ae) {
            	doOKButtonAction(ae);
            }
        });

	  // Adding Action Listener For Cancel Button
	  cancelButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent ae) {
            	getApplicationWindow().dispose();
            }
        });
	  
	  // change listener for the diagnoseModelBtn
      diagnoseModelBtn.addChangeListener(new ChangeListener() {

          // resetDiagnose can be used only while diagnose is chosen. It is cleared on deselect so
          // a tick the user can no longer change cannot reach the reforecast methods.
          public void stateChanged(ChangeEvent e) {
              if (diagnoseModelBtn.isSelected())
                  resetDiagnose.setEnabled(true);
              else {
                  resetDiagnose.setEnabled(false);
                  resetDiagnose.setSelected(false);
              }

          }
      });
      
	  // change listener for the selectModelBtn
      selectModelBtn.addChangeListener(new ChangeListener() {

          // resetSelect follows the same rule for the select option.
          public void stateChanged(ChangeEvent e) {
              
              if (selectModelBtn.isSelected())
                  resetSelect.setEnabled(true);
              else {
                  resetSelect.setEnabled(false);
                  resetSelect.setSelected(false);
              }
              
          }
      });	  	  
   }
    
    /**
     * The select option starts selected, so resetSelect is left enabled while resetDiagnose starts
     * disabled. Project mode labels the reset boxes from a different key and gives them mnemonics;
     * series mode does neither.
     */
    private void createRadioButtonOptions() {

        //RadioButton for Diagnose the Series(s)
        diagnoseModelBtn = new JRadioButton(Util.getLabelWithoutMnemonic(rb.getString("NewForecastDialog.diagnose.txt")), false);
        diagnoseModelBtn.setMnemonic(Util.getDisplayedMnemonic(rb.getString("NewForecastDialog.diagnose.txt")));

        //RadioButton for find A New Model
        selectModelBtn = new JRadioButton(Util.getLabelWithoutMnemonic(rb.getString("NewForecastDialog.forecastForNewModel.txt")), true);
        selectModelBtn.setMnemonic(Util.getDisplayedMnemonic(rb.getString("NewForecastDialog.forecastForNewModel.txt")));

        //RadioButton for Forecast of an existing model
        forecastModelBtn = new JRadioButton(Util.getLabelWithoutMnemonic(rb.getString("NewForecastDialog.forecastExistingModel.txt")), false);
        forecastModelBtn.setMnemonic(Util.getDisplayedMnemonic(rb.getString("NewForecastDialog.forecastExistingModel.txt")));
        
        //RadioButton for Refit
        fitModelBtn = new JRadioButton(Util.getLabelWithoutMnemonic(rb.getString("NewForecastDialog.refitExistingModel.txt")), false);
        fitModelBtn.setMnemonic(Util.getDisplayedMnemonic(rb.getString("NewForecastDialog.refitExistingModel.txt")));
        
        if (isProjectForecast) {
            //Reset check-box
            resetDiagnose = new JCheckBox(Util.getLabelWithoutMnemonic(rb.getString("UpdateProjectDialog.reset.msg.txt")));
            resetDiagnose.setMnemonic(Util.getDisplayedMnemonic(rb.getString("UpdateProjectDialog.reset.msg.txt")));

            //Reset check-box
            resetSelect = new JCheckBox(Util.getLabelWithoutMnemonic(rb.getString("UpdateProjectDialog.reset.msg.txt")));
            resetSelect.setMnemonic(Util.getDisplayedMnemonic(rb.getString("UpdateProjectDialog.reset.msg.txt")));
            } else {
                //Reset check-box
                resetDiagnose = new JCheckBox(Util.getLabelWithoutMnemonic(rb.getString("NewForecastDialog.reset.txt")));
                
                //Reset check-box
                resetSelect = new JCheckBox(Util.getLabelWithoutMnemonic(rb.getString("NewForecastDialog.reset.txt")));
                
            }

        resetDiagnose.setEnabled(false);

    }
    
    /**
     * In series mode only diagnose and select are grouped and laid out, so fit and forecast never
     * appear there. Project mode adds them in rows 4 and 5. The reset boxes get rows 1 and 3 only
     * when isChooseSet is true.
     */
    private void addToPanel(JPanel selectionPanel) {
        //Adding Radio Buttons to a ButtonGroup to allow only one option to be
        //selected at a time.
        ButtonGroup selectionGroup = new ButtonGroup();
        selectionGroup.add(diagnoseModelBtn);
        selectionGroup.add(selectModelBtn);
        if (isProjectForecast) {
            selectionGroup.add(fitModelBtn);
            selectionGroup.add(forecastModelBtn);
        }
        
        GridBag.addTo(selectionPanel, diagnoseModelBtn, 0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 5, 6, 0));
        if (isChooseSet) {
            GridBag.addTo(selectionPanel, resetDiagnose, 0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 22, 6, 0));
        }
        // The bottom gap closes the option block. Series mode with CHOOSE set gives select 6 and
        // resetSelect 9; series mode without it gives select 9; project mode uses 6 for both.
        int bottom = 0;
        if (!isProjectForecast) {
            if (isChooseSet) bottom=6;
            else bottom=9;
        }
        else { bottom=6; }
        GridBag.addTo(selectionPanel, selectModelBtn, 0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 5, bottom, 0));
        if (isChooseSet) {
            if (isProjectForecast) bottom=6;
            else bottom=9;
            GridBag.addTo(selectionPanel, resetSelect, 0, 3, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 22, bottom, 0));
        }
        if (isProjectForecast) {
            GridBag.addTo(selectionPanel, fitModelBtn, 0, 4, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 5, 6, 0));
            GridBag.addTo(selectionPanel, forecastModelBtn, 0, 5, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 5, 0, 0));      
        }
    }
    

    /*
     * Reforecast using the option selected by the user.
     */
    private void reforecastSeries() throws ForecastingException {
    	
        // Exactly one branch runs, chosen by whichever radio button is selected.
        if (diagnoseModelBtn.isSelected()) {
        	
            try {
            	
                // With the reset box ticked, CHOOSE is removed from the series before diagnosis
                // starts.
                if (isChooseSet && resetDiagnose.isSelected()){
                	reforecastModel.removeChooseForSeries();
                	
                }
                reforecastModel.diagnoseSeries();

            } catch (ForecastableUnitException e) {

                // Only a missing-models cause is handled here; any other unit failure is rethrown
                // to doOKButtonAction.
                if (e.getCause() instanceof ForecastableUnitMissingModelsException) {

                    ForecastableUnitMissingModelsException ex = (ForecastableUnitMissingModelsException) e.getCause();
                    String[] modelNames = ex.getModelNames();

                    // The busy indicator is lowered so the error box can be seen, then raised
                    // again with the title and message stored by doOKButtonAction before the
                    // retry.
                    if (modelNames.length >= 1) {

                        BusyStateIndicator.setBusy(false);

                        GenericOptionPane.showMessageDialog(getViewComponent(),
                                rb.getString("NewForecastDialog.missingModels.message.txt"),
                                rb.getString("NewForecastDialog.sas.forecast.studio.title.txt"),
                                JOptionPane.ERROR_MESSAGE);

                        BusyStateIndicator.setBusy(true, title, message);
                    }

                    // Diagnosis is retried with the reported model names even when the list is
                    // empty. The finally block lowers the indicator whether the retry succeeds or
                    // throws.
                    try {

                        reforecastModel.reDiagnoseSeries(modelNames);

                    } catch (ForecastingException e2) {

                        throw e2;

                    } finally {

                        BusyStateIndicator.setBusy(false);
                    }
                } else {
                    throw e;
                }
            }
        } else if (selectModelBtn.isSelected()) {
        	
            // Select removes CHOOSE only when the reset box is ticked, then calls selectSeries
            // with false.
            if ( isChooseSet && resetSelect.isSelected()) {
            	
            	reforecastModel.removeChooseForSeries();
            }
            
            reforecastModel.selectSeries(false);
                        
        } else if (fitModelBtn.isSelected()) {
        	
        	getApplicationWindow().dispose();
        	
        	reforecastModel.fitSeries();
        	        	
        } else if (forecastModelBtn.isSelected()) {
        	
        	getApplicationWindow().dispose();
        	
        	reforecastModel.forecastSeries();        	
        }
    }

    /**
     * Runs one numbered project task per option. It uses 112, 113, 114 or 116 when the new-data
     * box is ticked and the holder reports new data, and 102, 103, 104 or 106 otherwise. Both
     * branches then build the event with code 3 for doOKButtonAction to fire.
     */
    private void reforecastProject() throws ForecastingProjectException {
        
        //If to use new data which is available for reforecasting the project.
        if (useNewDataIfAvailable.isSelected() && projectHolder.isNewDataAvailable()) {
            
            // Diagnose keeps the RETAIN CHOOSE option enabled unless the reset box is ticked; in
            // that case CHOOSE is removed from the MSLs instead. With isChooseSet false it always
            // retains.
            if (diagnoseModelBtn.isSelected()) {
                
            	if (isChooseSet){
                    if (!resetDiagnose.isSelected())
                        retainChooseSetting(projectHolder);
                    else
                        projectHolder.removeCHOOSEFromMSLs();
            	} else retainChooseSetting(projectHolder);
            	
                projectHolder.run(112);
                
            } else if(selectModelBtn.isSelected()) {
                // Select removes CHOOSE only when asked and otherwise leaves the settings as they
                // are. Fit and forecast change no settings.
                if (isChooseSet){
                    if (resetSelect.isSelected())
                        projectHolder.removeCHOOSEFromMSLs();
                }
                projectHolder.run(113);
                
            } else if (fitModelBtn.isSelected()) {
            	
            	projectHolder.run(114);
            	
            } else if (forecastModelBtn.isSelected()) {
            	
            	projectHolder.run(116);
            }
            
            pevent = projectHolder.createDomainEvent(3);
            
        } else {
            
            // Handles each option the same way as the branch above, but with the task codes used
            // when new data is not taken.
            if (diagnoseModelBtn.isSelected()) {
                if (isChooseSet){
                    if (!resetDiagnose.isSelected())
                        retainChooseSetting(projectHolder);
                    else 
                        projectHolder.removeCHOOSEFromMSLs();
                } else retainChooseSetting(projectHolder);
                projectHolder.run(102);
                
            } else if(selectModelBtn.isSelected()){
                if (isChooseSet){
                    if (resetSelect.isSelected())
                        projectHolder.removeCHOOSEFromMSLs();
                }

                projectHolder.run(103);
                
            } else if (fitModelBtn.isSelected()) {
            	projectHolder.run(104);
            	
            } else if (forecastModelBtn.isSelected()) {
            	projectHolder.run(106);
            }
            
            pevent = projectHolder.createDomainEvent(3);	
        }
    }

    /*
    *  Set the "Use RETAIN CHOOSE=" option to true.
    */
    private void retainChooseSetting(ForecastingProjectHolder projHolder) throws ForecastingProjectException {
        setRetainChooseSetting(projHolder, true);
    }
    

    /**
     * Opens the project preferences, switches the named procedure setting on or off, and writes
     * the whole settings object back through the holder. A null holder makes this a no-op.
     */
    private void setRetainChooseSetting(ForecastingProjectHolder projHolder, boolean set) throws ForecastingProjectException {
    	
        if (projHolder != null) {
            ProjectPreferences projectPreferences = projHolder.openProjectPreferences();
            ProcedureSettings settings = projectPreferences.getProcedureSettings();
            ProcedureSetting retainChooseOption = settings.getProcedureSetting("UseRETAINCHOOSEOption");
            retainChooseOption.setEnabled(set);
            projHolder.setProcedureSettings(settings);
        }    	
	}

    /**
     * Project mode always reports true. Series mode asks the model and falls back to true if the
     * check throws, so the reset boxes are laid out by default.
     */
    private boolean isCHOOSESet(){
        boolean flag = true;
        if (isProjectForecast)
            flag = true;
        else{
            try {
                flag = reforecastModel.isChooseSet();

            } catch (ForecastingException e) {
                flag = true;
            }
        }
        
        return flag;
    }

    @Override
    protected void init() { 		 
    }

    /**
     * mainPanel is the dialog content, and the error boxes also use it as their parent.
     */
    public Component getViewComponent() {
        return mainPanel;
    }

    /**
     * The view is read-only: isEditable always returns false and setEditable ignores its argument.
     */
    public boolean isEditable() {
        return false;
    }

    public void setEditable(boolean editable) {}

    public View getView() {
        return this;
    }

    /**
     * Returns a new one-element array on each call, naming ForecastableUnitEvent as the only event
     * type this view is notified of.
     */
    public Class[] getNotifiableEvents() {
        
        Class[] notifiableEvents = new Class[1];
        notifiableEvents[0] = ForecastableUnitEvent.class;
        
        return notifiableEvents;
    }
    
    /**
     * The dialog is disposed before work starts, so errors are never shown in it. Failures are
     * printed, reported in a message box, and the busy indicator is cleared. No event is fired
     * after a failure.
     */
    private void doOKButtonAction(ActionEvent ae) {
        // These must be set before reforecastSeries runs, because it reuses them to re-raise the
        // busy indicator after the missing-models message.
        title = rb.getString("NewForecastDialog.progressBar.title");
        message = rb.getString("NewForecastDialog.progressBar.message.txt");

        ForecastableUnitEvent unitEvent;
        if (isProjectForecast) {
        
        	try {
        		
	    		//Dispose the dialog.
	    		getApplicationWindow().dispose();

        		//Set busy state indicator for the dialog.
        		BusyStateIndicator.setBusy(true,
                                           rb.getString("NewForecastDialog.busyIndicator.msg1.txt"),
                                           rb.getString("NewForecastDialog.busyIndicator.title1.txt"));
        		reforecastProject();
                // Reached only when reforecastProject returns normally, and that path always
                // assigns pevent first.
                pevent.fire();            	
        		
        	} catch (ForecastingException e) {
        		BusyStateIndicator.setBusy(false);
        		e.printStackTrace();
        		GenericOptionPane.showMessageDialog(getViewComponent(),
        		        e.getLocalizedMessage(),
        		        rb.getString("NewForecastDialog.sas.forecast.studio.title.txt"),
        		        JOptionPane.ERROR_MESSAGE);
        	}

        	// Runs after success and after a caught failure, so the indicator is lowered either
        	// way.
        	BusyStateIndicator.setBusy(false);        	
        }
        else { //Reforecast a Series.
	         try {
	                     		
	    	   		//Dispose the dialog
	    	   		getApplicationWindow().dispose();

	        		//Set busy state indicator for the dialog.
	        		BusyStateIndicator.setBusy(true,
	                                           rb.getString("NewForecastDialog.busyIndicator.refSeries.msg1.txt"),
	                                           rb.getString("NewForecastDialog.busyIndicator.title1.txt"));
	        		reforecastSeries();
                    //get the change event
                    unitEvent = reforecastModel.createForecastableUnitEvent(0); // Update the UI .. wherever needed
                    if (unitEvent != null)
                        unitEvent.fire();
	         } catch (ForecastingException e) {
	         	BusyStateIndicator.setBusy(false);
	         	e.printStackTrace();
	         	GenericOptionPane.showMessageDialog(getViewComponent(),
	         	        e.getLocalizedMessage(),
	         	        rb.getString("NewForecastDialog.sas.forecast.studio.title.txt"),
	         	        JOptionPane.ERROR_MESSAGE);
	         }

	         BusyStateIndicator.setBusy(false);
        }
    }

    /**
     * Default-button activation does the same work as pressing OK.
     */
    public void doDefaultButtonAction(ActionEvent ae) {
    	doOKButtonAction(ae);
	}   
}
