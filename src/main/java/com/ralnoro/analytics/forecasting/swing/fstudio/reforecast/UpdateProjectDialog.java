/*
 * Shows a dialog that re-forecasts an existing project: the user picks diagnosing models or
 * selecting models, may reset model selection, and may use updated data. The constructor reads the
 * user's permissions and builds the panel, and OK or Enter goes through doOKButtonAction into
 * reforecastProject. That method opens the project, checks the new data, and may lock or disable
 * controls and return with the dialog still open; otherwise it disposes the dialog, runs, saves
 * and fires an event. The flags diagnoseMust and structureChanged and the missing-variable list
 * carry state between OK presses and the data check box listener. The caller reads
 * isOkButtonPressed to learn whether the dialog closed for an update.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.reforecast;

import com.ralnoro.analytics.forecasting.client.api.ForecastingSessionException;
import com.ralnoro.analytics.forecasting.client.api.UserAction;
import com.ralnoro.analytics.forecasting.client.api.UserContext;
import com.ralnoro.analytics.forecasting.client.api.dataspec.DataSpecificationException;
import com.ralnoro.analytics.forecasting.client.api.dataspec.DataSpecificationMissingAdjustmentsException;
import com.ralnoro.analytics.forecasting.client.api.dataspec.DataSpecificationMissingAuxiliaryException;
import com.ralnoro.analytics.forecasting.client.api.dataspec.DataSpecificationMissingInputsException;
import com.ralnoro.analytics.forecasting.client.api.exceptions.ForecastingException;
import com.ralnoro.analytics.forecasting.client.api.options.ProcedureSetting;
import com.ralnoro.analytics.forecasting.client.api.options.ProcedureSettings;
import com.ralnoro.analytics.forecasting.client.api.project.ForecastingProjectException;
import com.ralnoro.analytics.forecasting.client.api.project.ProjectPreferences;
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
import com.ralnoro.analytics.timeseries.apvisual.WaitWindow;
import com.ralnoro.swing.visuals.util.Util;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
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
import javax.swing.SwingUtilities;

@SuppressWarnings({"rawtypes"})
public class UpdateProjectDialog extends SwingDialogApplication implements NotifierView
{
    // Session used both to read the user's permissions and to open, run and fetch the current
    // project.
    private ForecastingSessionHolder sessionHolder;
    
    // Grouped in addToPanel with selectModelBtn, which starts selected, so exactly one of the two
    // is selected at any time.
    private JRadioButton diagnoseModelBtn;
    private JRadioButton selectModelBtn;
    // Starts checked; enabled only with the import permission, and unchecked and disabled once the
    // data structure has changed or the import is refused.
    private JCheckBox useNewDataIfAvailable;
    private JCheckBox resetCheck; // Check box to remove CHOOSE()

    private JPanel mainPanel;
    private JButton okButton;
    private JButton cancelButton;
    private JButton helpButton;
    private String projectName;
    // property for resource bundle
    private static ResourceBundle rb;
    // Taken from isCHOOSEinProject, which returns true, so the reset row is laid out and the reset
    // handling in reforecastProject runs.
    private boolean isChooseInProj;
    // True only after reforecastProject reaches its dispose call, apart from the short moment
    // while the OK listener runs.
    private boolean isOkButtonPressed = false;

    // Null when the session cannot describe the user; both permission-gated check boxes are then
    // disabled.
    private UserContext userContext;
    // Set once missing input, auxiliary or adjustment variables are found; together with a checked
    // data box it forces the diagnose option.
    private boolean diagnoseMust;
    // Set when the new data fails its specification for any other reason; the next lock check then
    // repeats the structure-change notice.
    private boolean structureChanged;
    // Names of variables absent from the new data, filled by reforecastProject and shown by
    // disableControlsOnInputVariableMissing; each failing check appends to it.
    private ArrayList<String> missing_variable_list = new ArrayList<String>();

    public UpdateProjectDialog(ForecastingSessionHolder sessionHolder, String projectName)
    {
    	
        super(2);
        this.sessionHolder = sessionHolder;
        this.projectName = projectName;
        try 
        {
        	// A session failure is not fatal here: the dialog still opens, only with both check
        	// boxes disabled.
        	userContext = sessionHolder.getUserDescription();
        }
        catch (ForecastingSessionException e) 
        {
        	userContext = null;
        }
        if (rb == null)
            rb = ResourceBundle.getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.reforecast.resources");
        setTitle(UpdateProjectDialog.rb.getString("UpdateProjectDialog.title"));
		
	// check whether the type of project is CHOOSE
        isChooseInProj = isCHOOSEinProject();
        
        createMainPanel();
    }

    // Puts the heading north, the option grid in the center and a separator above the OK, Cancel
    // and Help row south, then wires the listeners; the radio buttons and check boxes must exist
    // before addToPanel places them.
    private void createMainPanel(){
        mainPanel = new JPanel(new BorderLayout(15, 15));
        JPanel selectionPanel = new JPanel();

        // create radio buttons and addToPanel to the dialog
        createRadioButtonOptions();
        addToPanel(selectionPanel);

        ButtonLayout buttonLayout = new ButtonLayout(3, 6, 0);
        JPanel buttonPanel = new JPanel(buttonLayout);

        String okLabel = rb.getString("NewForecastDialog.ok.txt");
        okButton = new JButton();
        // Util splits each resource label into the shown text and its mnemonic, so one string
        // carries both.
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
        
        // register the help button
        HelpBroker hb = ForecastStudioHelp.getHelpBroker();
        // Help is bound to the button and to the help key on the whole panel only when a broker
        // exists; otherwise the button is shown but disabled.
        if (hb != null)
        {
            helpButton.setEnabled(true);
            hb.enableHelpOnButton(helpButton, "fsapp_backmodels", null);
            hb.enableHelpKey(mainPanel, "fsapp_backmodels", null);
        }
        else 
            helpButton.setEnabled(false);

        // Add the buttons to the panel.
        buttonPanel.add(okButton); 
        buttonPanel.add(cancelButton);
        buttonPanel.add(helpButton);

        JPanel bottomPanel = new JPanel();
        GridBag.addTo(bottomPanel, new JSeparator(), 0, 0, 1, 1, 1.0, 0.0,
                new Insets(0, 0, 9, 0));
        GridBag.addTo(bottomPanel, buttonPanel, 0, 1, 1, 1, 1.0, 0.0);

        mainPanel.add(new JLabel(
        		rb.getString("UpdateProjectDialog.heading.txt")),
                BorderLayout.NORTH);
        mainPanel.add(selectionPanel, BorderLayout.CENTER);
        mainPanel.add(bottomPanel, BorderLayout.SOUTH);
        
        int margin = 9;
        mainPanel.setBorder(BorderFactory.createEmptyBorder(margin, margin,
                margin, margin));

        // Comes last because the listeners reference the buttons created above.
        registerListeners();
    }

	/** Return whether OK button has been pressed.  
     */
    public boolean isOkButtonPressed() {
    	return isOkButtonPressed;
    }
    
    private void registerListeners(){

        okButton.addActionListener(new ActionListener(){
            // The flag is set before the action runs. doOKButtonAction clears it and sets it again
            // only when the dialog closes for the update.
            public void actionPerformed(ActionEvent ae){
            	isOkButtonPressed = true;
                doOKButtonAction(ae);
            }
        });

        cancelButton.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent ae){
            	// Cancel clears the flag and closes without opening or changing the project.
            	isOkButtonPressed = false;
                getApplicationWindow().dispose();
            }
        });

    }

    private void createRadioButtonOptions(){
        //Radio buttons
        diagnoseModelBtn = new JRadioButton(
                Util
                        .getLabelWithoutMnemonic(rb
                                .getString("UpdateProjectDialog.diagnose.txt")),
                false);
        diagnoseModelBtn.setMnemonic(Util.getDisplayedMnemonic(
        		rb.getString("UpdateProjectDialog.diagnose.txt")));

        selectModelBtn = new JRadioButton(
                Util
                        .getLabelWithoutMnemonic(rb.getString("UpdateProjectDialog.forecastForNewModel.txt")),
                true);
        selectModelBtn.setMnemonic(Util.getDisplayedMnemonic(
        		rb.getString("UpdateProjectDialog.forecastForNewModel.txt")));

        //CheckBoxes
        resetCheck = new JCheckBox(rb.getString("UpdateProjectDialog.reset.msg.txt"));
        // Reset needs the CHANGE_MODEL_SELECTION permission; the null check keeps a failed user
        // lookup from throwing here.
        resetCheck.setEnabled(userContext != null && userContext.actions.get(UserAction.CHANGE_MODEL_SELECTION));

        String updateLabel = rb.getString("NewForecastDialog.useUpdatedData.txt");
        useNewDataIfAvailable = new JCheckBox(Util.
        		getLabelWithoutMnemonic(updateLabel), true);
        useNewDataIfAvailable.setMnemonic(Util.getDisplayedMnemonic(
             updateLabel));
        useNewDataIfAvailable.setEnabled(userContext != null && userContext.actions.get(UserAction.IMPORT_NEW_DATA));
       
        // Re-evaluates the lock on each toggle, so flags set by an earlier OK press apply at once:
        // with diagnoseMust set, checking the box forces diagnose and disables model selection,
        // and unchecking it enables model selection again.
        useNewDataIfAvailable.addActionListener(new ActionListener()
        {
        	public void actionPerformed(ActionEvent event) 
        	{
        		if (useNewDataIfAvailable.isSelected())
            	{
        			if (userContext.actions.get(UserAction.IMPORT_NEW_DATA))
        			{
        				disableControlsOnInputVariableMissing();        		
        			}
        			else
        			{
        				GenericOptionPane.showMessageDialog(
        						SwingUtilities.getWindowAncestor(useNewDataIfAvailable),
        						rb.getString("OpenProjectAction.userNotCapableToUpdateData.txt"),
        						rb.getString("OpenProjectAction.busyStateIndicator.title.txt"), 
        						JOptionPane.WARNING_MESSAGE);
        				// Without the import permission the box is unchecked and disabled, so the
        				// data path cannot be chosen again.
        				disableControlsOnDataSetStructureChanged();
        			}
            	}
            	else
            		disableControlsOnInputVariableMissing();
        	}
        });
    }

    private void addToPanel(JPanel selectionPanel) {
        Insets diagnoseInsets = new Insets(0, 0, 6, 0);
        JLabel topLabel = new JLabel(rb.getString("UpdateProjectDialog.heading2.txt"));
        GridBag.addTo(
        		selectionPanel, topLabel, 0, 0, 1, 1, 1.0, 1.0, 18,
                0, new Insets(6, 0, 6, 0));

        // The group makes the two radio buttons mutually exclusive.
        ButtonGroup selectionGroup = new ButtonGroup();
        selectionGroup.add(diagnoseModelBtn);
        selectionGroup.add(selectModelBtn);
        
        GridBag.addTo(selectionPanel, diagnoseModelBtn, 0, 1, 1, 1, 1.0, 1.0,
                18, 0, diagnoseInsets);
        GridBag.addTo(selectionPanel, selectModelBtn, 0, 2, 1, 1, 1.0, 1.0,
                18, 0);
        
        // For CHOOSE projects the reset box takes row 3 and the data box row 4; otherwise the data
        // box moves up to row 3 with the larger top gap.
        if (isChooseInProj) 
        {
            // the reset option is only shown for CHOOSE projects
        	GridBag.addTo(selectionPanel, resetCheck, 0, 3, 1, 1, 1.0, 1.0,
                    18, 0, new Insets(12, 0, 6, 0));
            GridBag.addTo(selectionPanel, useNewDataIfAvailable, 0, 4, 1, 1, 1.0, 1.0,
                    18, 0, new Insets(0, 0, 9, 0));        	
        } 
        else 
        	GridBag.addTo(selectionPanel, useNewDataIfAvailable, 0, 3, 1, 1, 1.0, 1.0,
                    18, 0, new Insets(12, 0, 9, 0));
    }
    
    
    
    // Opens the project, checks whether new data can be used, and either returns early with the
    // dialog open for the user to adjust, or closes it and runs. The run uses one of four codes
    // chosen by the data flag and the radio button, then saves. Failures are thrown to
    // doOKButtonAction.
    private void reforecastProject() throws ForecastingException{
    	
    	// Shown over the dialog while the project opens; it is cleared on the normal path below
    	// and by doOKButtonAction on every other path.
    	WaitWindow.setBusy(true, rb.getString("UpdateProjectDialog.progressBar.message.txt"), 
    			SwingUtilities.getWindowAncestor(mainPanel));
    	
        try 
        {
			sessionHolder.openForecastingProject(projectName,true);
		} 
        catch (ForecastingException ex) {
            // Error code 312: the project code has to be run before the project can be opened.
            Throwable rootCause = ApplicationErrorHandler.getRootCause(ex);
            // Only this code triggers the run-then-reopen recovery; any other failure goes up to
            // doOKButtonAction, which shows its message.
            if (rootCause instanceof ForecastingProjectException  && ((ForecastingProjectException)rootCause).getCode() == 312)
            {
            	// Let the user know we first have to run the project code
                WaitWindow.setBusy(false);
                GenericOptionPane.showMessageDialog(
                        SwingUtilities.getWindowAncestor(useNewDataIfAvailable), 
                        rb.getString("OpenProjectAction.projectNotForecasted.error.txt"), 
                        rb.getString("OpenProjectAction.busyStateIndicator.title.txt"), 
                        JOptionPane.WARNING_MESSAGE);

                // Display a busy indicator while running the project
                BusyStateIndicator.setBusy(true, rb.getString("NewForecastDialog.progressBar.message.txt"), 
                                              rb.getString("OpenProjectAction.busyIndicator.title1.txt"));

                // Run the project code
                sessionHolder.runProjectCode(projectName);

                // Now open the project
                sessionHolder.openForecastingProject(projectName,true);

                // The method then returns without closing, so after the project code has run the
                // user sees diagnose selected and must press OK again.
                if(selectModelBtn.isSelected())
                {
                	// Switch to the diagnose option
                	diagnoseModelBtn.setSelected(resetCheck.isSelected());
                	diagnoseModelBtn.setSelected(true);
                }
                return;
            }
            else {
                // re-throw the exception
                throw ex;
            }	
        }

        WaitWindow.setBusy(false);
        BusyStateIndicator.setBusy(false);
       
        
        // Fetched after the open succeeds; the new-data checks below are skipped when it is null.
        ForecastingProjectHolder projectHolder = this.sessionHolder.getCurrentProject();
        
        // Start from the state of the updated data check box
        boolean useNewDataIfAvailableChecked = useNewDataIfAvailable.isSelected();
     
        if(useNewDataIfAvailableChecked && projectHolder != null)
        {
            if (userContext != null && userContext.actions.get(UserAction.IMPORT_NEW_DATA))
            {
                try 
                {
                    useNewDataIfAvailableChecked = projectHolder.isNewDataAvailable();
                } 
                catch (ForecastingProjectException dataException) 
                {
                    Throwable rootCause = ApplicationErrorHandler.getRootCause(dataException);
                    // These three types are tested before the general DataSpecificationException
                    // branch, so they reach the missing-variable handling and not the
                    // structure-change one.
                    if (rootCause instanceof DataSpecificationMissingInputsException ||
                    		rootCause instanceof DataSpecificationMissingAuxiliaryException ||
                    		rootCause instanceof DataSpecificationMissingAdjustmentsException)
                    {
                    	try
                    	{
                    		// The three addAll calls share one try, so a failed lookup skips the
                    		// lists after it.
                    		missing_variable_list.addAll(
                    			Arrays.asList(projectHolder.getDataSpecificationHolder().getMissingInputVariables()));
                    		missing_variable_list.addAll(
                                	Arrays.asList(projectHolder.getDataSpecificationHolder().getMissingAuxiliaryVariables()));
                    		missing_variable_list.addAll(
                                	Arrays.asList(projectHolder.getDataSpecificationHolder().getMissingAdjustmentVariables()));
                    	}
                    	catch(ForecastingException e)
                    	{
                    		// in case data holder is not found, just continue
                    	}
                    	
                    	// when any one of the above cases happens, only diagnose is allowed.
                    	diagnoseMust = true;

                    	// With model selection chosen the dialog stays open, the missing names are
                    	// shown and model selection is locked; a second OK press with diagnose
                    	// selected continues with the new data.
                    	if (!diagnoseModelBtn.isSelected())
                    	{
                    		BusyStateIndicator.setBusy(false);

                    		useNewDataIfAvailableChecked = false;
                    		disableControlsOnInputVariableMissing();
                    		return;
                    	}
                    	else // close the dialog, perform the run in the end of this method
                    		useNewDataIfAvailableChecked = true;
                    }
                    else if(rootCause instanceof DataSpecificationException)
                    {
                    	BusyStateIndicator.setBusy(false);	
                    	
                    	// The dialog stays open with the data box unchecked and disabled, so the
                    	// next OK press runs without new data.
                    	structureChanged = true;
                    	
                    	useNewDataIfAvailableChecked = false;
                    	
                    	GenericOptionPane.showMessageDialog(SwingUtilities.getWindowAncestor(okButton), 
                                rb.getString("UpdateDataDialog.structureChanged.txt"),
                			 	rb.getString("UpdateProjectDialog.message.title.txt"),
                			 	JOptionPane.INFORMATION_MESSAGE);

                    	disableControlsOnDataSetStructureChanged();                    	
                    	return;
                    }
                    else
                    	throw dataException;
                }
            }
            else
            {
            	// not privileged to update new data
            	useNewDataIfAvailableChecked = false;
                // The warning is shown and the box is disabled, so the next OK press runs without
                // new data.
                GenericOptionPane.showMessageDialog(
                    SwingUtilities.getWindowAncestor(useNewDataIfAvailable), 
                    rb.getString("OpenProjectAction.userNotCapableToUpdateData.txt"),
                    rb.getString("OpenProjectAction.busyStateIndicator.title.txt"), 
                    JOptionPane.WARNING_MESSAGE);

                disableControlsOnDataSetStructureChanged();
                return;
            }   
        }

        // Reached only when no check sent the user back; from here the dialog closes before the
        // run starts.
        isOkButtonPressed = true;
        getApplicationWindow().dispose(); // close the dialog
        
        // With new data the run code is 112 for diagnose or 113 for selection; the branch below
        // uses 102 or 103 instead.
        if (useNewDataIfAvailableChecked) 
        {
        	BusyStateIndicator.setBusy(true,
                    rb.getString("UpdateDataDialog.busyIndicator.msg1.txt"),
                    rb.getString("UpdateDataDialog.busyIndicator.title1.txt"));
            // In diagnose mode a CHOOSE project keeps its choices through the retain setting, or
            // has CHOOSE removed when reset is checked; a project without CHOOSE always gets the
            // retain setting.
            if (diagnoseModelBtn.isSelected()) 
            {
                if (isChooseInProj) 
                {
                	// check whether 'Reset the model selection options to the defaults' is selected
                    if (!resetCheck.isSelected()) 
                    {
                        //add the desired options in Retain Choose
                    	retainChooseSetting(projectHolder);
                    } 
                    else 
                    {// reset model selection
                    	projectHolder.removeCHOOSEFromMSLs();
                    }
                } 
                else 
                {// not a 'Choose' project
                    //add the desired options in Retain Choose
                	retainChooseSetting(projectHolder);
                }
                // run Diagnose Models
                projectHolder.run(112);
            } 
            else if (selectModelBtn.isSelected()) 
            {
                // Model selection never applies the retain setting; it only removes CHOOSE when
                // reset is checked.
                if (isChooseInProj) 
                {
                    if (resetCheck.isSelected()) // reset model selection
                        projectHolder.removeCHOOSEFromMSLs();
                }
                // select model for each forecastable unit
                projectHolder.run(113);
            }
        } 
        else 
        {

            // Same branching as the new-data path, with the run codes used when no new data is
            // applied.
            BusyStateIndicator.setBusy(true,
                    rb.getString("NewForecastDialog.busyIndicator.msg1.txt"),
                    rb.getString("NewForecastDialog.busyIndicator.title1.txt"));
            
            // check diagnose or select models
            if (diagnoseModelBtn.isSelected()) 
            {
                if (isChooseInProj) 
                {
                	// check whether 'Reset the model selection options to the defaults' is selected
                    if (!resetCheck.isSelected()) 
                    {
                        //add the desired options in Retain Choose
                    	retainChooseSetting(projectHolder);
                    } 
                    else 
                    {//reset model selection
                    	projectHolder.removeCHOOSEFromMSLs();
                    }
                } 
                else 
                {//not a 'Choose' project  
                	//add the desired options in Retain Choose
                	retainChooseSetting(projectHolder);
                }
                
                // run Diagnose Models
                projectHolder.run(102);
            } 
            else if (selectModelBtn.isSelected()) 
            {
                if (isChooseInProj) 
                {
                	// check whether 'Reset the model selection options to the defaults' is selected
                    if (resetCheck.isSelected()) { //reset model selection
                    	projectHolder.removeCHOOSEFromMSLs();
                    }
                }
                // select model for each forecastable unit
                projectHolder.run(103);
            }
        }
        // Saved and announced only when the run returns normally; a run that throws leaves the
        // project unsaved and is reported by doOKButtonAction.
        projectHolder.save();
        projectHolder.createDomainEvent(0).fire();
    }
    
    
    /**
     * 
     *  disable controls when data set structure changed
     *    
     */
    private void disableControlsOnDataSetStructureChanged()
    {   
        useNewDataIfAvailable.setSelected(false);
    	useNewDataIfAvailable.setEnabled(false);
    }

    /**
     * 
     *  disable controls when CHOOSE exist and/or no input variable found in the updated data set
     *    
     */
    private void disableControlsOnInputVariableMissing()
    {
    	// Without a window ancestor no message can be parented, so nothing changes and model
    	// selection keeps its enabled state.
    	Window w = SwingUtilities.getWindowAncestor(okButton);
	    if (w == null) // the button panel is not realized
	    	return;
	    
        // if structure changed has occurred, present a notice and disable the controls  
    	if (structureChanged)
    	{
    		GenericOptionPane.showMessageDialog(
    				w,
                    rb.getString("UpdateDataDialog.structureChanged.txt"), 
                    rb.getString("UpdateProjectDialog.message.title.txt"),
                    JOptionPane.INFORMATION_MESSAGE);
    		
    		disableControlsOnDataSetStructureChanged();
    	}
    	
	    // Same as diagnoseMust && box checked: diagnoseMust true with the box checked locks, and
	    // the box unchecked unlocks.
	    boolean modelSelectionLocked = (!diagnoseMust?false:true) && useNewDataIfAvailable.isSelected();
	    	
		if (modelSelectionLocked && !diagnoseModelBtn.isSelected())
		{
			String [] params = new String[3];   
			
			// Two or more names get plural wording and a joined list; otherwise singular wording
			// with the one name, or an empty name when the list is empty.
			if (missing_variable_list != null && missing_variable_list.size() > 1)
			{
				params[0] = rb.getString("UpdateDataDialog.variables.txt");
				params[1] = generateArrayString(missing_variable_list);
				params[2] = rb.getString("UpdateDataDialog.were.txt");
			}
			else 
			{
				params[0] = rb.getString("UpdateDataDialog.variable.txt");
				params[1] = missing_variable_list.isEmpty() ? "" : missing_variable_list.get(0);
				params[2] = rb.getString("UpdateDataDialog.was.txt");
		    }
			GenericOptionPane.showMessageDialog(
					SwingUtilities.getWindowAncestor(okButton),
                    MessageFormat.format(rb.getString("UpdateDataDialog.inputMissing.fmt.txt"), params),
                    rb.getString("UpdateProjectDialog.message.title.txt"),
                    JOptionPane.INFORMATION_MESSAGE);
				
			// Forced after the message so that the next OK press takes the diagnose path.
			diagnoseModelBtn.setSelected(true);
		}
		
		// Runs even when the lock is unchanged, so unchecking the data box enables model selection
		// again.
		selectModelBtn.setEnabled(!modelSelectionLocked);
    }
 
    // Joins names with commas and puts the localized and-text before the last one: ["A","B","C"]
    // gives "A, B" plus and-text plus "C", and ["A","B"] gives "A" plus and-text plus "B". Fewer
    // than two entries give an empty string.
    @SuppressWarnings("unchecked")
	private String generateArrayString(ArrayList al)
    {
    	StringBuilder sb = new StringBuilder();
    	int length = al.size();
    	int i = 0;

        if (length > 1)
        {
        	for(String iv: (ArrayList<String>)al)
        	{
        		if (i < length -2)
        		{
        			sb.append(iv); 
        		    sb.append(", ");
        		}
        		else if (i == length -2)
        		{
        			sb.append(iv);
        			sb.append (rb.getString("UpdateDataDialog.and.txt"));
        		}
        		else if (i == length -1)
        		{
        			sb.append(iv);
        		}
        		i++;
        	}
        }
    	return sb.toString();
    }
    
    // Opens the project preferences, enables the setting named UseRETAINCHOOSEOption and passes
    // the settings back to the project; a null holder changes nothing.
    private void retainChooseSetting(ForecastingProjectHolder projHolder) throws ForecastingProjectException {
        if(projHolder != null){
            ProjectPreferences projectPreferences = projHolder.openProjectPreferences();
            ProcedureSettings settings = projectPreferences.getProcedureSettings();
            ProcedureSetting retainChooseOption = settings.getProcedureSetting("UseRETAINCHOOSEOption");
            retainChooseOption.setEnabled(true); // for CHOOSE()
            projHolder.setProcedureSettings(settings);
        }
    }
    /**
     * Check if the selected project allows the CHOOSE option. Currently always reports true.
     */
    private boolean isCHOOSEinProject() {
        return true;
    }

    @Override
    protected void init() {
    }

    @Override
    public Component getViewComponent() {
        // The panel built by the constructor is what the framework shows as this dialog's content.
        return this.mainPanel;
    }

    @Override
    public boolean isEditable() {
        return false;
    }

    @Override
    public void setEditable(boolean editable) {
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public Class[] getNotifiableEvents() {
        // ForecastableUnit events are the ones this view is notified of
        Class[] notifiableEvents = new Class[1];
        notifiableEvents[0] = ForecastableUnitEvent.class;
        return notifiableEvents;
    }

    /**
     * Handles the OK button action by reforecasting the project with the selected
     * model selection, reset and data update options
     * @param ae
     */
    private void doOKButtonAction(ActionEvent ae)  {
        // Cleared first, so a return that leaves the dialog open reports no OK press to the
        // caller.
        isOkButtonPressed = false;
        // Failures are reported once the indicators are cleared. The dialog closes only when the
        // flow reaches the dispose call.
        try {
            reforecastProject();
            // Both indicators are cleared on success too, because reforecastProject can return
            // early with one still showing, e.g. after running the project code.
            WaitWindow.setBusy(false);
            BusyStateIndicator.setBusy(false);
        } catch (ForecastingException e) {
            WaitWindow.setBusy(false);
            BusyStateIndicator.setBusy(false);
            // The error is shown over the dialog's window; the dialog stays open unless
            // reforecastProject had already disposed it before the run failed.
            GenericOptionPane.showMessageDialog(
                    SwingUtilities.getWindowAncestor(okButton),
                    e.getMessage(),
                    rb.getString("UpdateProjectDialog.message.title.txt"),
                    JOptionPane.ERROR_MESSAGE);
        }
    }

    /**
     * Handles the default ENTER key action
     * @param ae
     */
    @Override
    public void doDefaultButtonAction(ActionEvent ae)    {
        // The Enter key takes the same path as OK, which also sets the OK-pressed flag.
        doOKButtonAction(ae);
    }
}
