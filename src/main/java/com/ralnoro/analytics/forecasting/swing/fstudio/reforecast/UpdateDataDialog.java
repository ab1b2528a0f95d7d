/*
 * Lets the user decide what happens after a project's source data has changed: keep the new data
 * without running, or rerun the project as diagnose, select, refit or forecast, optionally
 * resetting CHOOSE= settings. The public constructor reads the user's permissions, builds the
 * panel and fills in the two last-updated dates. Callers then set the diagnose-must and
 * structure-changed flags before OK is pressed. OK passes through doOKButtonAction to
 * reforecastProject, which either keeps the dialog open with options locked when a check fails, or
 * disposes the window, runs the project and leaves a ProjectEvent in a field that doOKButtonAction
 * then fires. Escape disposes the window and closes the session's current project, while Cancel
 * marks the dialog closed.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.reforecast;

import com.ralnoro.analytics.forecasting.client.api.ForecastingSessionException;
import com.ralnoro.analytics.forecasting.client.api.UserAction;
import com.ralnoro.analytics.forecasting.client.api.UserContext;
import com.ralnoro.analytics.forecasting.client.api.dataspec.DataSpecificationException;
import com.ralnoro.analytics.forecasting.client.api.exceptions.ForecastingException;
import com.ralnoro.analytics.forecasting.client.api.options.ProcedureSetting;
import com.ralnoro.analytics.forecasting.client.api.options.ProcedureSettings;
import com.ralnoro.analytics.forecasting.client.api.project.ForecastingProjectException;
import com.ralnoro.analytics.forecasting.client.api.project.ProjectDescription;
import com.ralnoro.analytics.forecasting.client.api.project.ProjectPreferences;
import com.ralnoro.analytics.forecasting.swing.framework.application.SwingDialogApplication;
import com.ralnoro.analytics.forecasting.swing.framework.views.NotifierView;
import com.ralnoro.analytics.forecasting.swing.framework.views.View;
import com.ralnoro.analytics.forecasting.swing.fstudio.application.BusyStateIndicator;
import com.ralnoro.analytics.forecasting.swing.fstudio.application.ForecastStudioHelp;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.library.LibraryListDrillDown;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.optionpane.ui.GenericOptionPane;
import com.ralnoro.analytics.forecasting.swing.fstudio.domainEvents.ForecastableUnitEvent;
import com.ralnoro.analytics.forecasting.swing.fstudio.domainEvents.ProjectEvent;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.DataSpecificationHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastingProjectHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastingSessionHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.ButtonLayout;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.GridBag;
import com.ralnoro.swing.visuals.util.Util;
import com.ralnoro.text.SASDateTimeFormat;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.text.DateFormat;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.ResourceBundle;

import javax.help.HelpBroker;
import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSeparator;
import javax.swing.JToggleButton;
import javax.swing.SwingUtilities;
import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.text.JTextComponent;

/**
 * 
 * The class contains the dialog for the Update Data Option.
 * 
 *
 */
public class UpdateDataDialog extends SwingDialogApplication implements NotifierView, KeyListener{

	/**
	 * Data fields.
	 */
	private ForecastingProjectHolder projectHolder;
	private ForecastingSessionHolder sessionHolder;
	private JDialog parent = null;
	private JRadioButton diagnoseModelBtn;
	private JCheckBox resetDiagnose;
	private JRadioButton selectModelBtn;
	private JCheckBox resetSelect;
	private JRadioButton forecastModelBtn;
	private JRadioButton fitModelBtn;
	private JRadioButton cancel_do_not_update_data;
	private JLabel dataset_last_updated, project_last_updated;
	private JPanel chkBoxesPanel;
	private JPanel mainPanel;
	private JButton okButton, cancelButton;
	/**
	 * Set only by reforecastProject and fired by doOKButtonAction afterwards. It is reset to null
	 * whenever a check keeps the dialog open, so nothing fires in that case.
	 */
	private ProjectEvent projectEvent;
	private JButton helpButton;
	/**
	 * Both flags are written only through their setters and read in reforecastProject, so they
	 * must be set before OK is pressed. A flag left unset stays false and its check is skipped.
	 */
	private boolean isDiagnoseMustToUpdateData, structureChanged;
	
	/**
	 * Static, so the bundle is loaded by the first dialog and shared by every later one.
	 */
	private static ResourceBundle rb;
	
	/**
	 * Read by addToPanel and reforecastProject. It is fixed at construction from isCHOOSESet,
	 * which returns true.
	 */
	private boolean isChooseInProj = false;
	private boolean isClosed = false;
	private boolean isOkButtonPressed = false;
	/**
	 * Stays null when there is no session holder or the lookup throws. Every permission check then
	 * yields false, which keeps the reset check boxes disabled.
	 */
	private UserContext userContext;
	
	/**
	 * Constructor.
	 * 
	 * @param sessionHolder
	 * @param projectHolder
	 * @param title
	 */
	public UpdateDataDialog(ForecastingSessionHolder sessionHolder, ForecastingProjectHolder projectHolder, String title){
		
		// Runs first so the shared resource bundle exists before createMainPanel reads labels from
		// it.
		this(title);
		
		this.sessionHolder = sessionHolder;
		// A failed user lookup is swallowed here, leaving userContext null.
		if (this.sessionHolder != null) {
			try {
				userContext = this.sessionHolder.getUserDescription();
			} catch (ForecastingSessionException e) {
				
			}
		}
		this.projectHolder = projectHolder;
		// Must be set before createMainPanel, because addToPanel decides from it whether to lay
		// out the reset check boxes.
		isChooseInProj = isCHOOSESet();
		// Runs after userContext is set, because createRadioButtonOptions uses it to enable
		// resetSelect.
		createMainPanel();
		// This has to follow createMainPanel, since that is where chkBoxesPanel is created. The
		// use-updated-data button belongs to the same ButtonGroup as the model buttons but sits in
		// its own panel below them.
		GridBag.addTo(chkBoxesPanel, cancel_do_not_update_data, 0, 0, 1, 1, 1.1, 1.1,
				GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,	new Insets(0, 0, 0, 15));
		
		if(this.projectHolder != null){
			DataSpecificationHolder dataSpecHolder = null;
			try{
				dataSpecHolder = this.projectHolder.getDataSpecificationHolder();
			}
			catch(ForecastingException e ){
				// On failure the holder stays null and both date labels are left empty.
				e.printStackTrace();	
			}
			if(dataSpecHolder != null){
				try{
					
					// The recorded source modification date is held as a SAS datetime value and
					// converted here to Java epoch milliseconds before it is formatted with the
					// default locale's date-time style.
					long dlupdated = SASDateTimeFormat.SASDateTimeToJavaDate(dataSpecHolder.getRecordedSourceModificationDate());
					DateFormat dateFormat = DateFormat.getDateTimeInstance();
					Calendar cal = Calendar.getInstance();
					cal.setTimeInMillis(dlupdated);
					dataset_last_updated.setText(dateFormat.format(cal.getTime()));
					
					try{
						// The project description is looked up by the project's trimmed system
						// name. Only its metadata-updated date is shown, and the label stays empty
						// if no description is found.
						ProjectDescription pd = sessionHolder.getProjectDescription(projectHolder.getSystemName().trim());
						if(pd != null){
							DateFormat dateFormat2 = DateFormat.getDateTimeInstance();
							String fmtDate = dateFormat2.format(pd.getMetaDataUpdated());
							project_last_updated.setText(fmtDate);
						}
					}
					catch(ForecastingSessionException e){
						e.printStackTrace();
					}
					
					
				}catch(DataSpecificationException e){
					// Any failure reading the data specification date skips the project date as
					// well, because both reads sit inside this try.
					e.printStackTrace();
				}
			}
		}
		
	}
	
	private UpdateDataDialog(String title) {
	
		setTitle(title);
		// Only the first construction loads the bundle; later dialogs reuse the static copy.
		if(rb==null){
			  rb = ResourceBundle.getBundle(
					  "com.ralnoro.analytics.forecasting.swing.fstudio.reforecast.resources");
		}
	}
	
	/**
	 * Sets the diagnose must flag.
	 * 
	 * @param must 	boolean <code>true</code> if must; otherwise <code>false</code>.
	 */
	public void setDiagnoseMust(boolean must) {
		isDiagnoseMustToUpdateData = must;
	}
	
	/**
	 * Sets the structure changed flag.
	 * 
	 * @param changed 	boolean <code>true</code> if changed; otherwise <code>false</code>.
	 */
	public void setStructureChanged(boolean changed) {
		structureChanged = changed;
	}
	
	/**
	 * Tells whether the reset CHOOSE= check boxes are offered; always <code>true</code>.
	 * 
	 * @return boolean <code>true</code>.
	 */
	private boolean isCHOOSESet() {
		
		// Because this is true, addToPanel always lays out both reset check boxes.
		boolean res = true;
		return res;
		
	}
	
	/**
	 * Creates main panel.
	 */
	private void createMainPanel(){
	
		mainPanel = new JPanel(new BorderLayout());
		JPanel selectionPanel = new JPanel(new BorderLayout(5,10));
		
		createRadioButtonOptions();
		addToPanel(selectionPanel);
		// Set up buttons
		ButtonLayout buttonLayout = new ButtonLayout(3);
		JPanel buttonPanel = new JPanel(buttonLayout);
		
		//OK button.
		okButton = new JButton(rb.getString("NewForecastDialog.ok.txt"));
		
		//Cancel button.
		cancelButton = new JButton(rb.getString("NewForecastDialog.cancel.txt"));
				
		//Help button.
		String helpLabel = rb.getString("NewForecastDialog.help.txt");
		helpButton = new JButton();
		// The bundle text carries a mnemonic marker. Util splits it into the visible label and the
		// mnemonic key.
		helpButton.setText(Util.getLabelWithoutMnemonic(helpLabel));
		helpButton.setMnemonic(Util.getDisplayedMnemonic(helpLabel));
		
		// Without a help broker the Help button is shown but disabled, and F1 help is not bound to
		// the panel.
		HelpBroker hb = ForecastStudioHelp.getHelpBroker();
		if(hb != null)  {
			helpButton.setEnabled(true);
			hb.enableHelpOnButton(helpButton, "fsapp_newdataavailable", null);
			hb.enableHelpKey(mainPanel,	"fsapp_newdataavailable", null);
		}
		else
			helpButton.setEnabled(false);


		buttonPanel.add(okButton);
		buttonPanel.add(cancelButton);
		buttonPanel.add(helpButton);
		// The two-row grid puts a separator line above the button row. The empty top border then
		// adds 20 pixels of space over both.
		GridLayout gridLayout2 = new GridLayout(2, 1);
		JPanel separator = new JPanel(gridLayout2);
		separator.add(new JSeparator());
		separator.add(buttonPanel);

		// Left empty here. The constructor places the use-updated-data radio button in it once
		// this method returns.
		chkBoxesPanel = new JPanel();
		
		JPanel centerPanel = new JPanel(new BorderLayout());
		centerPanel.add(selectionPanel,BorderLayout.NORTH);
		centerPanel.add(chkBoxesPanel,BorderLayout.CENTER);
		separator.setBorder(BorderFactory.createEmptyBorder(20, 0, 0, 0));
		centerPanel.add(separator, BorderLayout.SOUTH);
		
		Box headingBox = Box.createHorizontalBox();
		headingBox.add(new JLabel(rb.getString("UpdateDataDialog.heading.txt")));
		headingBox.add(Box.createHorizontalGlue());
		
		JPanel mpanel = new JPanel(new BorderLayout(10, 10));
		mpanel.add(headingBox,BorderLayout.NORTH);
		mpanel.add(centerPanel,BorderLayout.CENTER);
		
		JPanel lastUpdatedPanel = new JPanel();
		Insets insets = new Insets(0, 0, 20, 5);
		
		GridBag.addTo(lastUpdatedPanel, new JLabel(rb.getString("UpdateDataDialog.dataset.last.updated.txt")), 0, 0,
				1, 1, 0.0, 0.50, insets);
		
		dataset_last_updated = new JLabel();
		GridBag.addTo(lastUpdatedPanel, dataset_last_updated, 1, 0,
				1, 1, 1.0, 0.50, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, insets);
		
		
		GridBag.addTo(lastUpdatedPanel, new JLabel(rb.getString("UpdateDataDialog.project.last.updated.txt")), 0, 1,
				1, 1, 0.0, 0.50, insets);
		
		project_last_updated = new JLabel();
		GridBag.addTo(lastUpdatedPanel, project_last_updated, 1, 1,
				1, 1, 1.0, 0.50, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, insets);
		
		
		Box last_updated_box = Box.createHorizontalBox();
		last_updated_box.add(lastUpdatedPanel);
		last_updated_box.add(Box.createHorizontalGlue());
		
		// The dataset and project last-updated rows sit above the heading and the options. The
		// labels on their right are filled in by the constructor.
		mainPanel.add(last_updated_box, BorderLayout.PAGE_START);
		mainPanel.add(mpanel, BorderLayout.CENTER);
		mainPanel.setBorder(BorderFactory.createEmptyBorder (10, 10, 10, 5));
		
		// Listeners are registered last because they refer to the buttons created above.
		registerListeners();
	}
	
	/**
	 * Registers listeners for button and checkboxes.
	 */
	private void registerListeners(){
		
		
		okButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ae) {
				doOKButtonAction(ae);
			}
		});
		
		okButton.addAncestorListener(new AncestorListener(){

			public void ancestorAdded(AncestorEvent event) {
				// Gives the OK button focus once it joins a shown hierarchy, so the dialog opens
				// with OK as the focused control.
				okButton.grabFocus();
			}

			public void ancestorMoved(AncestorEvent event) {
				
			}

			public void ancestorRemoved(AncestorEvent event) {
				
			}
			
		});
		
		cancelButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ae) {
				// Closing the dialog, which records isClosed, happens only when a project holder
				// exists. The window is disposed either way.
				doCancelButtonAction(ae);
				getApplicationWindow().dispose();
			}
		});
		
		diagnoseModelBtn.addChangeListener(new ChangeListener() {
        	
			public void stateChanged(ChangeEvent e){
				// The reset box follows its radio button: it is enabled only when diagnose is
				// selected and the user has the CHANGE_MODEL_SELECTION action. Leaving diagnose
				// also clears the box, so a stale tick cannot reach reforecastProject.
				if(diagnoseModelBtn.isSelected()){
					resetDiagnose.setEnabled(userContext != null && userContext.actions.get(UserAction.CHANGE_MODEL_SELECTION));
				}else{
					resetDiagnose.setEnabled(false);
					resetDiagnose.setSelected(false);
				}
			}
        });
		
		selectModelBtn.addChangeListener(new ChangeListener() {
        	
			public void stateChanged(ChangeEvent e){
				// Same rule as diagnose, applied to the select option and its reset box.
				if(selectModelBtn.isSelected()){
					resetSelect.setEnabled(userContext != null && userContext.actions.get(UserAction.CHANGE_MODEL_SELECTION));
				}else{
					resetSelect.setEnabled(false);
					resetSelect.setSelected(false);
				}
			}
        });
		
	}

	/**
	 * Closes the dialog.
	 */
	public void close() {
		super.close();
		// Set after the superclass close; getCloseStatus reports this flag.
		isClosed = true;
	}
	
	/**
	 * Returns the close status.
	 */
	public boolean getCloseStatus() {
		return isClosed;
	}
	
	/**
	 * Returns OK button status.
	 */
	public boolean isOkButtonPressed() {
		return isOkButtonPressed;
	}
	
	/**
	 * Creates and sets radiobuttons.
	 */
	private void createRadioButtonOptions(){
		// Each radio label comes from the bundle with its mnemonic marker removed, and the marked
		// character becomes the keyboard mnemonic.
		diagnoseModelBtn = new JRadioButton(Util.getLabelWithoutMnemonic(rb.getString("NewForecastDialog.diagnose.txt")), false);
		diagnoseModelBtn.setMnemonic(Util.getDisplayedMnemonic(rb.getString("NewForecastDialog.diagnose.txt")));
		
		resetDiagnose = new JCheckBox(rb.getString("UpdateProjectDialog.reset.msg.txt"));
		// Starts disabled because diagnose starts unselected. The change listener enables it later
		// if diagnose is chosen.
		resetDiagnose.setEnabled(false);
		
		// Both this button and the use-updated-data button are created selected. ButtonGroup.add
		// deselects a selected button when the group already holds a selection, so after
		// addToPanel the select option is the one actually selected. That is why resetSelect is
		// enabled from the permission right away.
		selectModelBtn = new JRadioButton(Util.getLabelWithoutMnemonic(rb.getString("NewForecastDialog.forecastForNewModel.txt")),true);
		selectModelBtn.setMnemonic(Util.getDisplayedMnemonic(rb.getString("NewForecastDialog.forecastForNewModel.txt")));
		
		resetSelect = new JCheckBox(rb.getString("UpdateProjectDialog.reset.msg.txt"));
		resetSelect.setEnabled(userContext != null && userContext.actions.get(UserAction.CHANGE_MODEL_SELECTION));
		
		forecastModelBtn = new JRadioButton(Util.getLabelWithoutMnemonic(rb.getString("NewForecastDialog.forecastExistingModel.txt")),false);
		forecastModelBtn.setMnemonic(Util.getDisplayedMnemonic(rb.getString("NewForecastDialog.forecastExistingModel.txt")));
		
		fitModelBtn = new JRadioButton(Util.getLabelWithoutMnemonic(rb.getString("NewForecastDialog.refitExistingModel.txt")),false);
		fitModelBtn.setMnemonic(Util.getDisplayedMnemonic(rb.getString("NewForecastDialog.refitExistingModel.txt")));
		
		cancel_do_not_update_data = new JRadioButton(Util.getLabelWithoutMnemonic(rb.getString("UpdateDataDialog.useUpdatedData.txt")),true);
		cancel_do_not_update_data.setMnemonic(Util.getDisplayedMnemonic(rb.getString("UpdateDataDialog.useUpdatedData.txt")));
		
	}
	
	/**
	 * Adds radiobuttons to panel.
	 * 
	 * @param selectionPanel	JPanel- object of selection panel.
	 */
	private void addToPanel(JPanel selectionPanel) {
		
		// Groups all five options so only one can be selected. The use-updated-data button is
		// grouped here but laid out in chkBoxesPanel.
		ButtonGroup selectionGroup = new ButtonGroup();
		
        selectionGroup.add(diagnoseModelBtn);
        selectionGroup.add(selectModelBtn);
        selectionGroup.add(forecastModelBtn);
        selectionGroup.add(fitModelBtn);
        selectionGroup.add(cancel_do_not_update_data);
        
		Insets insets = new Insets(0, 0, 10, 15);
		GridBag.addTo(selectionPanel, diagnoseModelBtn, 0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
				new Insets(0, 0, 5, 15));
		
		// The insets use top n and bottom m for the select button. With reset boxes shown, n=0 and
		// m=5 keep it close to its box; without them, n=10 and m=0 make up for the missing rows.
		int n = 0, m = 5;
		if(isChooseInProj){
			GridBag.addTo(selectionPanel, resetDiagnose, 0, 1, 1, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
					new Insets(0, 20, 10, 15));
		}else{
			n = 10;m = 0;
		}
			
		GridBag.addTo(selectionPanel, selectModelBtn, 0, 2, 1, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
				new Insets(n, 0, m, 15));
		if(isChooseInProj){
			GridBag.addTo(selectionPanel, resetSelect, 0, 3, 1, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
					new Insets(0, 20, 10, 15));
		}
				
		// The refit option takes row 4 and forecast row 5, so on screen refit comes before
		// forecast.
		GridBag.addTo(selectionPanel, fitModelBtn, 0, 4, 1, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
				insets);
		GridBag.addTo(selectionPanel, forecastModelBtn, 0, 5, 1, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
				insets);
	}
	
	/**
	 * Re-forecasts project.
	 * 
	 * @throws ForecastingException
	 */
	private void reforecastProject() throws ForecastingException{
		
		String msg1 = rb.getString("UpdateDataDialog.busyIndicator.msg1.txt");
		String title1 = rb.getString("UpdateDataDialog.busyIndicator.title1.txt");
		
		// Checks run in this order: structure change first, then missing variables, then the
		// chosen action. Each of the first two returns without disposing the window, so the user
		// picks again within the same dialog.
		if(structureChanged && !cancel_do_not_update_data.isSelected()){
			
			projectEvent = null;
			
			GenericOptionPane.showMessageDialog(
					SwingUtilities.getWindowAncestor(okButton),
							rb.getString("UpdateDataDialog.structureChanged.txt"),
							rb.getString("UpdateProjectDialog.message.title.txt"),
							JOptionPane.INFORMATION_MESSAGE); 
            
			// Forces the use-updated-data choice, so the next OK takes the branch that only
			// creates the event.
			disableControlsOnDataSetStructureChanged();		//Disable the options except use the data
            return;
		}
		
		/**
		 * If input variable missing from the data then diagnose must
		 * 
		 */
		if(isDiagnoseMustToUpdateData && !diagnoseModelBtn.isSelected() && !cancel_do_not_update_data.isSelected()){
			projectEvent = null;
			ArrayList<String> missing_variable_list = new ArrayList<String>();
				
			missing_variable_list.addAll(Arrays.asList(projectHolder.getDataSpecificationHolder().getMissingInputVariables()));
			missing_variable_list.addAll(Arrays.asList(projectHolder.getDataSpecificationHolder().getMissingAuxiliaryVariables()));
			missing_variable_list.addAll(Arrays.asList(projectHolder.getDataSpecificationHolder().getMissingAdjustmentVariables()));
			
			String[] params = new String[3];
				
			// The message uses plural words and a joined list when more than one variable is
			// missing, and singular words with the single name otherwise. For example, two names A
			// and B give the variables text, A followed by the bundle's and-text and B, and the
			// were text.
			if(missing_variable_list != null && missing_variable_list.size() > 1){
				params[0] = rb.getString("UpdateDataDialog.variables.txt");
				params[1] = generateArrayString(missing_variable_list);
				params[2] = rb.getString("UpdateDataDialog.were.txt");
			}else{
				params[0] = rb.getString("UpdateDataDialog.variable.txt");
				params[1] = missing_variable_list.get(0);
				params[2] = rb.getString("UpdateDataDialog.was.txt");
			}
			
			GenericOptionPane.showMessageDialog(
					SwingUtilities.getWindowAncestor(okButton),
							MessageFormat.format(rb.getString("UpdateDataDialog.inputMissing.fmt.txt"), params),
							rb.getString("UpdateProjectDialog.message.title.txt"),
							JOptionPane.INFORMATION_MESSAGE); 
            
			// Locks the choices to diagnose. The use-updated-data option is not disabled, so the
			// user can still pick it and pass this check on the next OK.
			disableControlsOnInputVariableMissing();		//Disable the options except diagnose radio button
            return;
		}
		
		/**
		 * Else if Use the updated data option selected then
		 * only create the project event, without running the project
		 */
		
		else if(cancel_do_not_update_data.isSelected()){
			
			// The window is disposed before the event is created; doOKButtonAction then fires the
			// event and clears the busy state.
			getApplicationWindow().dispose();
			BusyStateIndicator.setBusy(true,
					rb.getString("OpenProjectAction.action.message.txt"),
					rb.getString("OpenProjectAction.busyIndicator.title1.txt"));
			projectEvent = projectHolder.createDomainEvent(0);
			
		}
		/**
		 * Else run the project with the selected option
		 * 
		 */
		else{
			getApplicationWindow().dispose();
			BusyStateIndicator.setBusy(true, msg1,title1);
			
			if(diagnoseModelBtn.isSelected()){
				
				// With CHOOSE= handling on, an unticked reset box keeps the existing CHOOSE
				// setting by enabling the RETAIN CHOOSE option, and a ticked one removes CHOOSE
				// from the MSLs before diagnose runs.
				if(isChooseInProj){
					if(!resetDiagnose.isSelected()){
						retainChooseSetting(projectHolder);
					}else{
						projectHolder.removeCHOOSEFromMSLs();
					}
				}else{
					retainChooseSetting(projectHolder);
				}
				
				projectHolder.run(112);		//diagnose
			}else if(selectModelBtn.isSelected()){
				
				// For select, nothing is retained. CHOOSE is removed only when handling is on and
				// the reset box is ticked.
				if(isChooseInProj && resetSelect.isSelected()){
					projectHolder.removeCHOOSEFromMSLs();
				}
				
				projectHolder.run(113);		//select
			}else if(fitModelBtn.isSelected()){
				// The busy state is cleared while the confirm dialog waits and set again before
				// whichever run follows. Yes runs select, and No or closing the prompt runs fit.
				BusyStateIndicator.setBusy(false);
				int opt = GenericOptionPane.showConfirmDialog(getViewComponent(),
						rb.getString("UpdateDataDialog.runSelect.message.txt"), 
						rb.getString("UpdateDataDialog.message.title.txt"),
				        JOptionPane.YES_NO_OPTION,
				    	JOptionPane.INFORMATION_MESSAGE);
				
				if (opt == JOptionPane.YES_OPTION) {
				
					BusyStateIndicator.setBusy(true, msg1,title1);
					projectHolder.run(113);		//select
				}else{
					
					BusyStateIndicator.setBusy(true, msg1,title1);
					projectHolder.run(114);		//fit
				}
				
			}else if (forecastModelBtn.isSelected()) {
				projectHolder.run(116);		//forecast
			}
			// The event is created whatever option ran, and doOKButtonAction fires it afterwards.
			projectEvent = projectHolder.createDomainEvent(0);
		}

	
	}
	
	/**
	 * Generates a string of variables from list.
	 * 
	 * @param names		ArrayList<String> object of list of names.
	 * @return String object.
	 */
	private String generateArrayString(ArrayList<String> names){
		
		// Builds a comma list whose last two names are joined by the bundle's and-text. For
		// example, A, B, C gives "A, B", then the and-text, then "C". A list of zero or one name
		// returns an empty string.
		StringBuilder sb = new StringBuilder();
		
		int length = names.size();
		int j = 0;
		if(length > 1){
			
			for(String name : names){
				// Every name before the second-to-last is followed by a comma and a space.
				if(j < length-2){
					sb.append(name);
					sb.append(", ");
				}
				else if(j == length-2){
					
					sb.append(name);
					sb.append(rb.getString("UpdateDataDialog.and.txt"));
				}
				else if(j == length-1){
					sb.append(name);
				}
				j++;
			}
			
		}
		
		return sb.toString();
	}
	
	/**
	 * Disables controls on the dialog if data set structure changed.
	 */
	private void disableControlsOnDataSetStructureChanged(){
		
		// Selecting this first fires the change listeners of the model buttons, which clear and
		// disable their reset boxes.
		cancel_do_not_update_data.setSelected(true);
		diagnoseModelBtn.setEnabled(false);
		resetDiagnose.setEnabled(false);
		
		selectModelBtn.setEnabled(false);
		resetSelect.setEnabled(false);
		
		forecastModelBtn.setEnabled(false);
		fitModelBtn.setEnabled(false);
	}
	
	/**
	 * Disables controls on the dialog if input variable is missing.
	 */
	private void disableControlsOnInputVariableMissing(){
		// Selecting diagnose fires its listener, which enables resetDiagnose if the user has
		// permission. The other model options are then disabled.
		diagnoseModelBtn.setSelected(true);
		selectModelBtn.setEnabled(false);
		
		resetSelect.setEnabled(false);
		// Copies the select button's foreground so the disabled check box matches the disabled
		// radio button.
		resetSelect.setForeground(selectModelBtn.getForeground());
		
		forecastModelBtn.setEnabled(false);
		fitModelBtn.setEnabled(false);
	}
	
	/**
	 * Sets RETAIN CHOOSE= option to Yes.
	 *  
	 * @param projHolder
	 * @throws ForecastingProjectException
	 */
	private void retainChooseSetting(ForecastingProjectHolder projHolder) throws ForecastingProjectException{
		if(projHolder != null){
			// Opens the project preferences, switches on the UseRETAINCHOOSEOption procedure
			// setting, and writes the changed settings back to the holder. A null holder does
			// nothing.
			ProjectPreferences projectPreferences = projHolder.openProjectPreferences();
			ProcedureSettings settings = projectPreferences.getProcedureSettings();
			ProcedureSetting retainChooseOption = settings.getProcedureSetting("UseRETAINCHOOSEOption");
			retainChooseOption.setEnabled(true);
			projHolder.setProcedureSettings(settings);
		}
	}
	
	/**
	 * Abstract method implementation.
	 */
	protected void init() {

	}

	/**
	 * Returns Main panel.
	 */
	public Component getViewComponent() {
		
		// This is the panel the application framework shows as the dialog's content. It is also
		// the parent of the refit confirm prompt.
		return mainPanel;
	}
	
	/**
	 * Returns the Editable Status.
	 */
	public boolean isEditable() {
		
		return false;
	}

	/**
	 * Override unimplemented method.
	 */
	public void setEditable(boolean editable) {
	}

	/**
	 * Return this as View.
	 */
	public View getView() {

		return this;

	}

	/**
	 * Returns all the notified events for which the listener is registered.
	 */
	public Class[] getNotifiableEvents() {
		
        // Declares ForecastableUnitEvent as the only event type this view is notified of.
        Class[] notifiableEvents = new Class[1];
		
		notifiableEvents[0] = ForecastableUnitEvent.class;

		return notifiableEvents;
		
	}
	
	/**
	 * Action Performed on Cancel button.
	 * 
	 * @param ae		ActionEvent object.
	 */
	private void doCancelButtonAction(ActionEvent ae) {

		// Without a project holder the dialog is not marked closed, though the caller's listener
		// still disposes the window.
		if (projectHolder != null) {
			
			close();
		}

	}
	
	/**
	 * Action Performed on OK button.
	 * 
	 * @param ae		ActionEvent object.
	 */
	private void doOKButtonAction(ActionEvent ae) {

		// Set before any checks, so it is true even when a check keeps the dialog open. It is
		// cleared again if the run throws.
		isOkButtonPressed = true;
	
		try {
			reforecastProject();
			
			// The event is null when reforecastProject returned early or threw before creating it,
			// so nothing fires in those cases.
			if(projectEvent != null){
				projectEvent.fire();
			}

			// The busy state is cleared on success and on ForecastingException. The exception is
			// reported in a message box.
			BusyStateIndicator.setBusy(false);
		} catch (ForecastingException e) {

			BusyStateIndicator.setBusy(false);
			// Reset so callers of isOkButtonPressed see that the run did not complete. The error
			// is shown in a message box with no parent window.
			isOkButtonPressed = false;
			e.printStackTrace();
			JOptionPane.showMessageDialog(null, e.getLocalizedMessage(), null, JOptionPane.ERROR_MESSAGE);
		}
		
	}
	
	public void doDefaultButtonAction(ActionEvent ae) {

		// Default-button action runs the same path as clicking OK.
		doOKButtonAction(ae);

	}
	
	@Override
	protected void executeEscapeButtonAction(ActionEvent ae) {

		// Escape does more than dismiss: after disposing the window it closes the session's
		// current project, with the busy cursor shown during the close.
		getApplicationWindow().dispose();
		try {
			
			BusyStateIndicator.setCursorBusy(true);
			sessionHolder.closeCurrentProject();
			
		} catch (ForecastingProjectException e) {
			e.printStackTrace();
		} catch (ForecastingSessionException e) {
			e.printStackTrace();
		}
		// The busy cursor is cleared on success and after either exception, since both are only
		// printed.
		BusyStateIndicator.setCursorBusy(false);
	}
	
	/* (non-Javadoc)
	 * @see java.awt.event.KeyListener#keyPressed(java.awt.event.KeyEvent)
	 */
	public void keyPressed(KeyEvent e) {
			
		
	}
	

	/* (non-Javadoc)
	 * @see java.awt.event.KeyListener#keyReleased(java.awt.event.KeyEvent)
	 */
	public void keyReleased(KeyEvent e) {

	}
		
	
	public void keyTyped(KeyEvent e) {
		
		char inChar = e.getKeyChar();

		// Escape is handled as the escape action, which disposes the dialog and closes the current
		// project.
		if (inChar == KeyEvent.VK_ESCAPE) {

			ActionEvent escapeEvent = new ActionEvent(getApplicationWindow(), ActionEvent.ACTION_PERFORMED, null);
			executeEscapeButtonAction(escapeEvent);
		}

		// Enter triggers the default action except in the cases below, which keep Enter for the
		// focused component. Radio buttons and check boxes are JToggleButtons, so Enter on them
		// still triggers the default action.
		if (inChar == KeyEvent.VK_ENTER) {

			/**
			 * if source is a JTextComponent, then don't exceute the
			 * executeDefaultButtonAction method.
			 */
			if (e.getSource() instanceof JTextComponent)
				return;
			
			/**
			 * if source is a list inside a library drill-down, then don't
			 * execute the executeDefaultButtonAction method.
			 */
			if(e.getSource() instanceof JList){
				Component jComp = (Component)e.getSource();
				
				// Only lists inside a library drill-down keep Enter; Enter in any other list falls
				// through to the default action.
				if(SwingUtilities.getAncestorOfClass(LibraryListDrillDown.class, jComp) != null){
					return;
				}
			}

			/**
			 * If the source is a non-toggle button, leave the key to the button
			 */
			if (e.getSource() instanceof AbstractButton && (!(e.getSource() instanceof JToggleButton)) ) {
				
				return;
			}

			/**
			 * If the source is a combo and showing menu, return
			 */
			if (e.getSource() instanceof JComboBox && ((JComboBox) e.getSource()).isPopupVisible()) {
				return;
			}

			ActionEvent event = new ActionEvent(getApplicationWindow(), ActionEvent.ACTION_PERFORMED, null);

			executeDefaultButtonAction(event);
		
		}
		
		/**Delete Key*/
		if (inChar == KeyEvent.VK_DELETE) {
			// Delete is passed to the superclass's delete action with the dialog window as the
			// event source.
			ActionEvent deleteEvent = new ActionEvent(getApplicationWindow(), ActionEvent.ACTION_PERFORMED, null);
			executeDeleteButtonAction(deleteEvent);
		}
	}
	
}
