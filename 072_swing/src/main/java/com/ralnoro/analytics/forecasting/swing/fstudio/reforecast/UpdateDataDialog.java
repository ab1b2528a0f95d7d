/*
 * Offers a choice of how to process a project whose source data has changed, shows when the data
 * set and the project were last updated, and on OK runs the chosen step through the project
 * holder. The constructors chain down to the title-only one, which loads the shared resource
 * bundle. The three-argument constructor then builds the panel and fills both date labels from the
 * data specification and the session's project descriptions. On OK the window is disposed,
 * reforecastProject runs, its refresh event is fired and the busy indicator is cleared. Cancel
 * marks the dialog closed, while Escape also closes the session's current project.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.reforecast;

import com.ralnoro.analytics.forecasting.ForecastingException;
import com.ralnoro.analytics.forecasting.ForecastingSessionException;
import com.ralnoro.analytics.forecasting.dataspec.DataSpecificationException;
import com.ralnoro.analytics.forecasting.options.ProcedureSetting;
import com.ralnoro.analytics.forecasting.client.api.options.ProcedureSettings;
import com.ralnoro.analytics.forecasting.project.ForecastingProjectException;
import com.ralnoro.analytics.forecasting.project.ProjectDescription;
import com.ralnoro.analytics.forecasting.project.ProjectPreferences;
import com.ralnoro.analytics.forecasting.swing.framework.application.SwingDialogApplication;
import com.ralnoro.analytics.forecasting.swing.framework.views.NotifierView;
import com.ralnoro.analytics.forecasting.swing.framework.views.View;
import com.ralnoro.analytics.forecasting.swing.fstudio.application.BusyStateIndicator;
import com.ralnoro.analytics.forecasting.swing.fstudio.application.ForecastStudioHelp;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.library.LibraryListDrillDown;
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

/*
 * This dialog is displayed when user clicked UpdateDataAction and there is
 * new data. This usually means the current active project is an "opened" project.
 */
public class UpdateDataDialog extends SwingDialogApplication implements NotifierView, KeyListener {
	/**
	 * Project whose data and runs this dialog drives; when null the date labels stay empty and
	 * Cancel skips close.
	 */
	private ForecastingProjectHolder projectHolder;

	private ForecastingSessionHolder sessionHolder;
	
	/**
	 * One help topic serves both the Help button and the help key on the main panel.
	 */
	private static final String UPDATE_PROJECT_DOM_HELPID="fsapp_newdataavailable";
	
	private JDialog parent = null;

	private JRadioButton diagnoseModelBtn;
	private JCheckBox resetDiagnose;
	private JRadioButton selectModelBtn;
	private JCheckBox resetSelect;
	private JRadioButton forecastModelBtn;
	private JRadioButton fitModelBtn;
	/**
	 * Option to keep the old data; it shares the ButtonGroup of the model options but is laid out
	 * in chkBoxesPanel rather than in the selection panel.
	 */
	private JRadioButton cancel_do_not_update_data;
	private	JLabel dataset_last_updated;
	private	JLabel project_last_updated;
	private	JPanel chkBoxesPanel;
	private JPanel mainPanel;
	private JButton okButton;
	private String title;
	private JButton cancelButton;
	/**
	 * Refresh event created by reforecastProject and fired by doOKButtonAction; stays null when no
	 * new data is available, so nothing fires.
	 */
	private ProjectEvent projectEvent;
	private JButton helpButton;
	/**
	 * Only read when the keep-old-data option is chosen: true makes that path still show the busy
	 * indicator and create a refresh event. The three-argument constructor leaves it false.
	 */
	private	boolean isOpenProject;

	private String message;
	/**
	 * Shared by all instances and loaded once by the title constructor; it must exist before
	 * createMainPanel, which takes every label from it.
	 */
	static private ResourceBundle rb;
	/**
	 * Read by addToPanel to decide whether the Reset rows are laid out, and by reforecastProject
	 * to decide whether those boxes apply.
	 */
	private boolean isChooseInProj = false;
	private boolean isClosed = false;	
	private boolean isOkButtonPressed = false;
	/**
	 * Create and init
	 */
	public UpdateDataDialog(ForecastingSessionHolder sessionHolder, ForecastingProjectHolder projectHolder, String title, boolean isOpenProject)
	{
		// The full build runs first, so isOpenProject is still false while the panel and dates are
		// prepared; nothing there reads it.
		this(sessionHolder, projectHolder, title);
		this.isOpenProject = isOpenProject;
		isClosed = false;
	}

	/**
	 * Create and init
	 */
	public UpdateDataDialog(ForecastingSessionHolder sessionHolder, ForecastingProjectHolder projectHolder, String title)
	{
		this(title);
		this.sessionHolder = sessionHolder;
		this.projectHolder = projectHolder;
		// Must precede createMainPanel, because addToPanel reads it while laying out the rows.
		isChooseInProj	= isCHOOSESet();	
		createMainPanel();
		
		// chkBoxesPanel only exists once createMainPanel has run, so the keep-old-data option is
		// added to it here, in column 0, row 0.
		GridBag.addTo(chkBoxesPanel, cancel_do_not_update_data, 0, 0, 1, 1, 1.1, 1.1,
				GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
				new Insets(0, 0, 0, 15));

		DataSpecificationHolder ds=null;
		if(this.projectHolder!=null){
			try {
				ds = projectHolder.getDataSpecificationHolder();
			} catch (ForecastingException e) {
				// On failure ds stays null and both date labels stay empty.
				e.printStackTrace();
			}
			if(ds!=null)
			{
				try {
					// The recorded modification date is a SAS datetime; it is converted to Java
					// epoch milliseconds and shown in the default locale's date-time format.
					long dlupdated =SASDateTimeFormat.SASDateTimeToJavaDate(ds.getRecordedSourceModificationDate());
					DateFormat dateFormat = DateFormat.getDateTimeInstance();
					Calendar cal = Calendar.getInstance();
					cal.setTimeInMillis(dlupdated);
					dataset_last_updated.setText(dateFormat.format(cal.getTime()));	
					
					try {
						// Finds this project's description by comparing trimmed names; the first
						// match sets the project label and ends the loop, and with no match the
						// label stays empty.
						ProjectDescription[] pds=sessionHolder.getProjectDescriptions();
						if(pds!=null)
						{
							int k=0;
							while (k<pds.length)
							{
								ProjectDescription pd=pds[k];
								if(pd!=null &&
										pd.getName().trim().compareTo(projectHolder.getSystemName().trim())==0)
								{	
									DateFormat dateFormat2 = DateFormat.getDateTimeInstance();
									String fmtDate =dateFormat2.format(pd.getMetaDataUpdated());
									project_last_updated.setText(fmtDate);				
									break;
								}
								k++;
							}
						}
					} catch (ForecastingSessionException e) {
						// A session failure leaves only the project label empty; the data set
						// label is already set.
						e.printStackTrace();
					}
					
				} catch (DataSpecificationException e) {
					e.printStackTrace();
				}
			}
		}

	}
	
	/**
	 * Used alone, this constructor builds no panel, so getViewComponent returns null.
	 */
	public UpdateDataDialog(String title) {
		this.setTitle(title);
		if (rb == null)
			rb = ResourceBundle.
				getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.reforecast.resources");
	}

	/**
	 * Always true, so that the "Reset" check boxes are always shown.
	 */
	private boolean isCHOOSESet() {
		return (true);
	}

	/**
	 * Builds the dates area on top, then the heading, the option buttons, the holder chkBoxesPanel
	 * and the button row. The radio buttons are created before registerListeners, which is called
	 * last because it attaches listeners to them.
	 */
	private void createMainPanel() {
		mainPanel = new JPanel(new BorderLayout());
		
		JPanel selectionPanel = new JPanel(new BorderLayout(5, 10));
		createRadioButtonOptions();
		addToPanel(selectionPanel);

		ButtonLayout buttonLayout = new ButtonLayout(3);

		JPanel buttonPanel = new JPanel(buttonLayout);
		okButton = new JButton(rb.getString("NewForecastDialog.ok.txt"));
		cancelButton = new JButton(rb.getString("NewForecastDialog.cancel.txt"));

		String helpLabel = rb.getString("NewForecastDialog.help.txt");
		
		helpButton = new JButton();
		helpButton.setText(Util.getLabelWithoutMnemonic(helpLabel));
		helpButton.setMnemonic(Util.getDisplayedMnemonic(helpLabel));
		
		HelpBroker hb = ForecastStudioHelp.getHelpBroker();
		// With a help broker, both the Help button and the help key on mainPanel open the same
		// topic; without one, Help is disabled.
		if(hb != null) {
			helpButton.setEnabled(true);
			hb.enableHelpOnButton(helpButton, UPDATE_PROJECT_DOM_HELPID, null);
			hb.enableHelpKey(mainPanel, UPDATE_PROJECT_DOM_HELPID, null);
		} else 
			helpButton.setEnabled(false);

		buttonPanel.add(okButton);
		buttonPanel.add(cancelButton);
		buttonPanel.add(helpButton);
		
		// Two equal-height rows: the separator line above the button row.
		GridLayout gridLayout2 = new GridLayout(2, 1);
		JPanel separator = new JPanel(gridLayout2); 
		separator.add(new JSeparator());
		separator.add(buttonPanel);

		chkBoxesPanel = new JPanel();

		JPanel centerPanel = new JPanel(new BorderLayout());
		centerPanel.add(selectionPanel, BorderLayout.NORTH);
		centerPanel.add(chkBoxesPanel, BorderLayout.CENTER);
		
		// Puts 20 pixels above the separator.
		separator.setBorder(BorderFactory.createEmptyBorder(20,0,0,0));

		centerPanel.add(separator, BorderLayout.SOUTH);

		Box headingBox = Box.createHorizontalBox();
		headingBox.add(new JLabel(rb.getString("UpdateDataDialog.heading.txt")));
		headingBox.add(Box.createHorizontalGlue());

		JPanel mpanel = new JPanel(new BorderLayout(10,10));
		
		mpanel.add(headingBox,BorderLayout.NORTH);
		mpanel.add(centerPanel,BorderLayout.CENTER);

		JPanel lastUpdatedPanel = new JPanel();

		// Shared by all four date cells: 20 pixels below and 5 to the right.
		Insets ins=new Insets(0,0,20,5); 
		GridBag.addTo(lastUpdatedPanel, new JLabel(rb.getString("UpdateDataDialog.dataset.last.updated.txt")),
				0, 0, 1, 1, 0, 0.5,ins);
		dataset_last_updated = new JLabel();
		GridBag.addTo(lastUpdatedPanel, dataset_last_updated,
				1, 0, 1, 1, 1, 0.5, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,ins);

		GridBag.addTo(lastUpdatedPanel, new JLabel(rb.getString("UpdateDataDialog.project.last.updated.txt")),
				0, 1, 1, 1, 0, 0.5,ins);
		project_last_updated = new JLabel();
		GridBag.addTo(lastUpdatedPanel, project_last_updated,
				1, 1, 1, 1, 1, 0.5, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,ins);

		Box last_updated_box= Box.createHorizontalBox();
		last_updated_box.add(lastUpdatedPanel);
		last_updated_box.add(Box.createHorizontalGlue());

		mainPanel.add(last_updated_box, BorderLayout.PAGE_START);
		mainPanel.add(mpanel, BorderLayout.CENTER);
		mainPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 5));
		registerListeners();
	}

	private void registerListeners() {
		okButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ae) {
				doOKButtonAction(ae);
			}
		});
		// Gives OK the focus once the dialog is shown, so keyboard confirmation goes to it.
		okButton.addAncestorListener(new AncestorListener () {
			public void ancestorAdded(AncestorEvent event) {
				okButton.grabFocus();
			}

			public void ancestorMoved(AncestorEvent event) {
			}

			public void ancestorRemoved(AncestorEvent event) {
			}
		});
		// close runs only when projectHolder is set, but the window is disposed either way.
		cancelButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ae) {
				doCancelButtonAction(ae);				
				getApplicationWindow().dispose();
			}
		});
		// Deselecting Diagnose both disables and clears its Reset box, so a stale tick cannot
		// reach reforecastProject.
		diagnoseModelBtn.addChangeListener(new ChangeListener() {
			
			public void stateChanged(ChangeEvent e) {
				if (diagnoseModelBtn.isSelected()) {
						resetDiagnose.setEnabled(true);
				}
				else {
					resetDiagnose.setEnabled(false);
					resetDiagnose.setSelected(false);
				}
			}
		});
		selectModelBtn.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				if (selectModelBtn.isSelected()) {
						resetSelect.setEnabled(true);
				}
				else {
					resetSelect.setEnabled(false);
					resetSelect.setSelected(false);
				}
			}
		});
	}

	/**
	 * This will close the dialog and we will not launch the project for 
	 * processing.
	 */
	@Override
	public void close(){
		super.close();
		// Set after the superclass close so getCloseStatus reports it.
		isClosed = true;
	}
	
	/**
	 * True once close has run; Escape disposes the window without calling close, so it leaves this
	 * false.
	 */
	public boolean getCloseStatus(){
		return isClosed;
	}
	
	/**
	 * True from the moment OK is handled, unless the reforecast threw.
	 */
	public boolean isOkButtonPressed(){
		return isOkButtonPressed;
	}

	private void createRadioButtonOptions() {
		// Display text and mnemonic are both taken from the same resource string.
		diagnoseModelBtn = new JRadioButton(Util.getLabelWithoutMnemonic(rb.getString("NewForecastDialog.diagnose.txt")), false);
		diagnoseModelBtn.setMnemonic(Util.getDisplayedMnemonic(rb.getString("NewForecastDialog.diagnose.txt")));
		
		resetDiagnose= new JCheckBox(rb.getString("UpdateProjectDialog.reset.msg.txt"));
		// Starts disabled because Diagnose starts unselected; resetSelect starts enabled because
		// Select starts selected.
		resetDiagnose.setEnabled(false);
		
		selectModelBtn = new JRadioButton(Util.getLabelWithoutMnemonic(rb.getString("NewForecastDialog.forecastForNewModel.txt")), true);
		selectModelBtn.setMnemonic(Util.getDisplayedMnemonic(rb.getString("NewForecastDialog.forecastForNewModel.txt")));
		
		resetSelect= new JCheckBox(rb.getString("UpdateProjectDialog.reset.msg.txt"));
		resetSelect.setEnabled(true);
		
		forecastModelBtn = new JRadioButton(Util.getLabelWithoutMnemonic(rb.getString("NewForecastDialog.forecastExistingModel.txt")), false);
		forecastModelBtn.setMnemonic(Util.getDisplayedMnemonic(rb.getString("NewForecastDialog.forecastExistingModel.txt")));
		fitModelBtn = new JRadioButton(Util.getLabelWithoutMnemonic(rb.getString("NewForecastDialog.refitExistingModel.txt")), false);
		fitModelBtn.setMnemonic(Util.getDisplayedMnemonic(rb.getString("NewForecastDialog.refitExistingModel.txt")));
		// Created selected, like selectModelBtn; see addToPanel for which one keeps the selection.
		cancel_do_not_update_data= new JRadioButton(Util.getLabelWithoutMnemonic(rb.getString("UpdateDataDialog.useUpdatedData.txt")), true);
		cancel_do_not_update_data.setMnemonic(Util.getDisplayedMnemonic(rb.getString("UpdateDataDialog.useUpdatedData.txt")));
	}
	/**
	 * Places each option in column 0: Diagnose in row 0, its Reset box in row 1, Select in row 2,
	 * its Reset box in row 3, Refit in row 4 and Forecast in row 5.
	 */
	private void addToPanel(JPanel selectionPanel) {
		ButtonGroup selectionGroup = new ButtonGroup();
		selectionGroup.add(diagnoseModelBtn);
		selectionGroup.add(selectModelBtn);
		selectionGroup.add(forecastModelBtn);
		selectionGroup.add(fitModelBtn);
		// ButtonGroup deselects a selected button added once the group already has a selection, so
		// this option ends up unselected and Select is the default.
		selectionGroup.add(cancel_do_not_update_data);

		Insets insets = new Insets(0, 0, 10, 15);
		GridBag.addTo(selectionPanel, diagnoseModelBtn, 0, 0, 1, 1, 1.0, 1.0,
				GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
				new Insets(0, 0, 5, 15));
		// Trace: with isChooseInProj true, Select gets insets of top 0 and bottom 5; otherwise top
		// 10 and bottom 0.
		int n=0, m=5;		
		if (isChooseInProj) {
			GridBag.addTo(selectionPanel, resetDiagnose, 0, 1, 1, 1, 1.0, 1.0,
					GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
					new Insets(0, 20, 10, 15));
		}
		else {
			n=10;
			m=0;
		}
		/*
		 * n and m are used to conditionally adjust the insets 
		 * based on the resetDiagnose option.
		 * This was done to make the DOM have additional vertical space
		 * when the CHOOSE style option is not set
		 */
		GridBag.addTo(selectionPanel, selectModelBtn, 0, 2, 1, 1, 1.0, 1.0,
				GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
				new Insets(n, 0, m, 15));
		
		if (isChooseInProj) {
			GridBag.addTo(selectionPanel, resetSelect, 0, 3, 1, 1, 1.0, 1.0,
					GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
					new Insets(0, 20, 10, 15));
		}
		
		GridBag.addTo(selectionPanel, fitModelBtn, 0, 4, 1, 1, 1.0, 1.0,
				GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, insets);
		GridBag.addTo(selectionPanel, forecastModelBtn, 0, 5, 1, 1, 1.0, 1.0,
				GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, insets);
		
	}
	/**
	 * Runs only when the project reports new data; otherwise it does nothing and leaves
	 * projectEvent null. Keeping the old data returns without a run. Any other choice selects one
	 * run code and may first change the CHOOSE settings.
	 */
	private void reforecastProject( ) throws ForecastingProjectException {

		if(this.projectHolder.isNewDataAvailable()){	
			/*
			 * for reforecast do not update data need to run the project to 
			 * recheck for new data at the next reforecast and possibly better matching
			 * for now return
			 */
			if(cancel_do_not_update_data.isSelected())
			{
				// Only an opened project gets a busy indicator and a refresh event here; otherwise
				// it returns with nothing to fire.
				if(this.isOpenProject)
				{
					BusyStateIndicator.setBusy(true,
							rb.getString("NewForecastDialog.busyIndicator.msg1.txt"),
							rb.getString("NewForecastDialog.busyIndicator.title1.txt"));
					/*
					 * event for refresh
					 */
					projectEvent= (ProjectEvent) 
					projectHolder.createDomainEvent(0);
				}			
				return;
			}
			
			title = rb.getString("NewForecastDialog.progressBar.title");
			message = rb.getString("NewForecastDialog.progressBar.message.txt");
			// The busy indicator is left on; doOKButtonAction turns it off after the run or on
			// failure.
			BusyStateIndicator.setBusy(true,
					rb.getString("UpdateDataDialog.busyIndicator.msg1.txt"),
					rb.getString("UpdateDataDialog.busyIndicator.title1.txt"));

			// run codes: 112 diagnose, 113 select, 114 refit, 116 forecast with existing models
			if (this.diagnoseModelBtn.isSelected()) {
				/*
				 * First, retaining CHOOSE behavior by default
				 */
				if(isChooseInProj){                  
					// With Reset ticked, CHOOSE is removed from the MSLs; otherwise the
					// retain-CHOOSE setting is enabled before the run.
					if(resetDiagnose.isSelected()){//removing CHOOSE option
						projectHolder.removeCHOOSEFromMSLs();
					}else{
						//retaining CHOOSE option
						retainChooseSetting(projectHolder);
					}
				} else{
					retainChooseSetting(projectHolder);
				}

				projectHolder.run(112);
			}
			else if (this.selectModelBtn.isSelected()) {
				// Unlike Diagnose, Select without Reset changes no setting before the run.
				if(isChooseInProj){
					if(resetSelect.isSelected()){//removing CHOOSE option
						projectHolder.removeCHOOSEFromMSLs();
					}
				}
				projectHolder.run(113);
			}
			/*
			 * No need to set CHOOSE option since select option 
			 * is not chosen
			 */
			else if(this.fitModelBtn.isSelected()){
				projectHolder.run(114);
			}
			else if(this.forecastModelBtn.isSelected()){
				projectHolder.run(116);
			}
			/*
			 * event for refresh
			 */
			projectEvent= (ProjectEvent) 
			projectHolder.createDomainEvent(0);
			
		}
	}
	/**
	 * Set CHOOSE option to true
	 * @param projHolder
	 * @throws ForecastingProjectException
	 */
	private void retainChooseSetting(ForecastingProjectHolder projHolder) throws ForecastingProjectException{
		// Does nothing for a null holder; otherwise enables the named setting in the project
		// preferences and writes the whole settings object back to the project.
		if (projHolder != null) {
			ProjectPreferences projectPreferences = projHolder.openProjectPreferences();
			ProcedureSettings settings = projectPreferences.getProcedureSettings();
			ProcedureSetting retainChooseOption = settings.getProcedureSetting("UseRETAINCHOOSEOption");
			retainChooseOption.setEnabled(true);
			projHolder.setProcedureSettings(settings);	
		}
	}

	@Override
	protected void init() {
	}
	/**
	 * return a component to display as a dialog
	 */
	public Component getViewComponent() {
		// Null unless the three-argument constructor built the panel.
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
	 * register for ForecastableUnit events
	 */
	public Class[] getNotifiableEvents() {
		// Subscribes to a single event type.
		Class[] notifiableEvents = new Class[1];
		notifiableEvents[0] = ForecastableUnitEvent.class;
		return notifiableEvents;
	}	
	/**
	 * The window is disposed by the Cancel listener after this returns, not here.
	 */
	private void doCancelButtonAction(ActionEvent ae) {
		/*
		 * for reforecast do not update data need to run the project to 
		 * recheck for new data at the next reforecast and possibly better matching
		 * for now just close the dialog
		 */
		if (projectHolder != null) {
			close();
		}
	}
	private void doOKButtonAction(ActionEvent ae) {
		// The flag is set before anything can throw and is cleared again if the reforecast
		// fails. The window is disposed before the run, so the busy indicator shows
		// with the dialog already gone.
		isOkButtonPressed = true;
		this.getApplicationWindow().dispose();
		/*
		 * Need to get the new data, set up the variable roles and then reforecast
		 */
			try {
				// The event fires only after a successful run, and before the busy indicator is
				// cleared.
				this.reforecastProject();
				if(projectEvent!=null)
					projectEvent.fire();
				BusyStateIndicator.setBusy(false);
			}catch (ForecastingException e) {
				BusyStateIndicator.setBusy(false);
				// Clearing the flag lets callers tell a failed run from a successful one.
				isOkButtonPressed = false;
				e.printStackTrace();
				// Null parent because the dialog window is already disposed.
				JOptionPane.showMessageDialog(null, e.getLocalizedMessage(), null, JOptionPane.ERROR_MESSAGE);
			}
	}
	/*
	 * "Enter" key executes the default button action
	 */
	public void doDefaultButtonAction(ActionEvent ae){
		// Enter reaches the same path as clicking OK.
		doOKButtonAction(ae);		
	}
	
	/**
	 * Unlike Cancel, Escape closes the session's current project and never calls close.
	 */
	@Override
	protected void executeEscapeButtonAction(ActionEvent ae){
		/*
		 * For "ESCAPE" without reforecasting need to close the project
		 */
		this.getApplicationWindow().dispose();
		try{
			// The busy cursor covers the project close; it is reset afterwards even when one of
			// the two caught exceptions occurs.
			BusyStateIndicator.setCursorBusy(true);
			sessionHolder.closeCurrentProject();
		}
		catch(ForecastingProjectException e){
			e.printStackTrace();
		}catch (ForecastingSessionException e){
			e.printStackTrace();
		}
		// set the cursor back to default
		BusyStateIndicator.setCursorBusy(false);
	}

	/**
	 * Maps typed characters to dialog actions: Escape, Enter and Delete each build an ActionEvent
	 * with the window as source.
	 */
	public void keyTyped(KeyEvent e) {
		char inChar = e.getKeyChar();
		ActionEvent actionEvent = null;
		
		if(inChar == (char) KeyEvent.VK_ESCAPE){
 			actionEvent= new ActionEvent(this.getApplicationWindow(), ActionEvent.ACTION_PERFORMED, null);
 			executeEscapeButtonAction(actionEvent);
 		}
		
		// Enter is left alone in text fields, in a list inside LibraryListDrillDown, on push
		// buttons other than toggle buttons, and in a combo box whose popup is open; anywhere else
		// it triggers the default button action.
		if (inChar == '\n') {	
			if(e.getSource() instanceof JTextComponent)
				return;
			/*
			 * Enter in the model library list is not passed to the OK button.
			 */
			else if( e.getSource() instanceof JList &&
					SwingUtilities.getAncestorOfClass(LibraryListDrillDown.class, (Component)e.getSource())!=null)
				return;
			else if(( e.getSource() instanceof AbstractButton && 
					!(e.getSource() instanceof JToggleButton)) || 
					( e.getSource() instanceof JComboBox && ((JComboBox) e.getSource()).isPopupVisible()))
				return;
				
			actionEvent = new ActionEvent(this.getApplicationWindow(), ActionEvent.ACTION_PERFORMED, null);
			executeDefaultButtonAction(actionEvent);
		}
		/*
		 * "Delete" key executes the delete button action
		 */
		if(inChar == (char) KeyEvent.VK_DELETE){
			// Delete runs the inherited delete action, with the window as the event source.
			actionEvent = new ActionEvent(this.getApplicationWindow(), ActionEvent.ACTION_PERFORMED, null);
			executeDeleteButtonAction(actionEvent);
		}
	}
	public void keyPressed(KeyEvent e) {
		// no op		
	}
	public void keyReleased(KeyEvent e) {
		// no op		
	}
}
