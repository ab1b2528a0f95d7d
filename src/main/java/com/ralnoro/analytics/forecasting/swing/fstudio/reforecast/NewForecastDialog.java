/*
 * Shows a dialog that reruns forecasting for either a whole project or one series: the user picks
 * diagnose, select, refit or forecast, can reset CHOOSE settings, and for projects can choose to
 * use new data. The constructors gather state first: the user's permissions from the session
 * holder and, for projects, whether new data exists and whether loading it failed because
 * variables are missing or the structure changed. They then build the panel, whose layout depends
 * on those flags. OK goes through doOKButtonAction to reforecastProject or reforecastSeries. The
 * project path checks the new-data choice first and can return with the dialog still open, while
 * the series path closes the window before doing any work. Both paths show a busy indicator,
 * report a ForecastingException in a message box and fire a domain event when one is created.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.reforecast;

import com.ralnoro.analytics.forecasting.client.api.ForecastableUnitException;
import com.ralnoro.analytics.forecasting.client.api.ForecastableUnitMissingModelsException;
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
import com.ralnoro.analytics.forecasting.client.api.overrides.OverrideConflicts;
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
import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * One class serves both modes; isProjectForecast, fixed by the constructor chain, decides which
 * controls exist, how they are laid out and which OK path runs.
 */
public class NewForecastDialog extends SwingDialogApplication implements NotifierView {

	private ForecastingSessionHolder sessionHolder;
	private ForecastingProjectHolder projectHolder;
	private ReforecastModel reforecastModel;
	private OverrideConflicts conflicts;
	private boolean isProjectForecast;
	private JRadioButton diagnoseModelBtn;
	private JCheckBox resetDiagnose;
	private JRadioButton selectModelBtn;
	private JCheckBox resetSelect;
	private JRadioButton fitModelBtn;
	private JRadioButton forecastModelBtn;
	private JCheckBox useNewDataIfAvailable;
	private JPanel chkBoxesPanel;
	private JPanel mainPanel;
	private JButton okButton;
	private JButton cancelButton;
	private JButton helpButton;
	/**
	 * Static, so the bundle is loaded once by the first dialog built and then shared by later
	 * instances.
	 */
	private static ResourceBundle rb;
	/**
	 * Assigned only at the end of a completed project run and fired by doOKButtonAction
	 * afterwards.
	 */
	private ProjectEvent pevent;
	/**
	 * Defaults to true and is recomputed in each constructor before createMainPanel, because
	 * addToPanel reads it to decide whether the reset boxes are laid out.
	 */
	private boolean isChooseSet = true;
	/**
	 * Set only by the project constructor when the new-data check fails for missing input,
	 * auxiliary or adjustment variables; while set, the new-data path allows diagnose only.
	 */
	private boolean diagnoseMust;
	/**
	 * Set when the new-data check fails with any other DataSpecificationException; the new-data
	 * path is then refused and its checkbox is disabled.
	 */
	private boolean structureChanged;
	private boolean isDataUpdated;
	/**
	 * Names gathered in the project constructor for the missing-variable message, in the order
	 * inputs, auxiliary, adjustments.
	 */
	private ArrayList<String> missing_variable_list = new ArrayList<String>();
	private UserContext userContext;

	/**
	 * Project-mode constructor; the chained call sets the title, the bundle and isProjectForecast
	 * = true before anything here reads them.
	 */
	public NewForecastDialog(ForecastingSessionHolder sessionHolder, ForecastingProjectHolder projectHolder, String title) {
		this(title, true);
		this.sessionHolder = sessionHolder;
		this.projectHolder = projectHolder;
		// In project mode this always yields true, so both reset boxes are laid out.
		isChooseSet = isCHOOSESet();
		if(this.sessionHolder != null)
		{
			try {
				// A failure leaves userContext null, and every permission check below then treats
				// the user as lacking the right.
				userContext = this.sessionHolder.getUserDescription();
			} catch (ForecastingSessionException e1) {
			}
		}
		if (this.projectHolder!=null) {
			try {
				// isDataUpdated stays false when this throws, so the new-data run can then start
				// only through the diagnoseMust path in reforecastProject.
				isDataUpdated = this.projectHolder.isNewDataAvailable();
			} catch (ForecastingProjectException e1) {
				Throwable rootCause = ApplicationErrorHandler.getRootCause(e1);
				// The missing-variable causes are tested first, so they set diagnoseMust even
				// though a more general DataSpecificationException test follows; any other cause
				// leaves both flags false.
				if ( rootCause instanceof DataSpecificationMissingInputsException ||
					 rootCause instanceof DataSpecificationMissingAuxiliaryException ||
					 rootCause instanceof DataSpecificationMissingAdjustmentsException)
				{
					try {
						// If one lookup throws, the names already added stay and diagnoseMust is
						// still set, so the later message may list fewer names.
						missing_variable_list.addAll(Arrays.asList(projectHolder.getDataSpecificationHolder().getMissingInputVariables()));
						missing_variable_list.addAll(Arrays.asList(projectHolder.getDataSpecificationHolder().getMissingAuxiliaryVariables()));
						missing_variable_list.addAll(Arrays.asList(projectHolder.getDataSpecificationHolder().getMissingAdjustmentVariables()));
					} catch (ForecastingException e) {
					}
					diagnoseMust = true;
				}
				else if(rootCause instanceof DataSpecificationException){
					structureChanged = true;
				}
			}
		}
		// Must run after the flags above, and before the next lines, which use resetSelect,
		// mainPanel and chkBoxesPanel created here.
		createMainPanel();
		// selectModelBtn starts selected, so its reset box is enabled right away when the user may
		// change model selection; resetDiagnose stays disabled until diagnose is picked.
		resetSelect.setEnabled(userContext != null && userContext.actions.get(UserAction.CHANGE_MODEL_SELECTION));
		// The heading goes in row 0 of mainPanel; createMainPanel put the option block in row 1.
		GridBag.addTo(mainPanel, new JLabel(rb.getString("NewForecastDialog.reforecast.project.heading.txt")),
				0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 9, 6, 0));	
		// Only this constructor fills chkBoxesPanel, so the new-data checkbox appears in project
		// mode only.
		GridBag.addTo(chkBoxesPanel, useNewDataIfAvailable, 0, 0, 1, 1, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(12, 5, 9, 0));


	}

	/**
	 * Series-mode constructor; the private chain builds the panel first, so resetSelect already
	 * exists when its enabled state is set here.
	 */
	public NewForecastDialog(ForecastingSessionHolder sessionHolder, ForecastableUnitHolder unitHolder, String title, ForecastingProjectHolder projectHolder) {
		this(unitHolder, title);
		this.sessionHolder = sessionHolder;
		if(this.sessionHolder != null)
		{
			try {
				userContext = this.sessionHolder.getUserDescription();
				// userContext is only set in this block, so the reset box keeps its default
				// enabled state when the session holder is null or the lookup throws.
				resetSelect.setEnabled(userContext.actions.get(UserAction.CHANGE_MODEL_SELECTION));
			} catch (ForecastingSessionException e1) {
			}
		}

		this.projectHolder = projectHolder;
	}

	private NewForecastDialog(ForecastableUnitHolder unitHolder, String title) {
		this(title, false);
		// The model must exist before isCHOOSESet, which queries it in series mode.
		reforecastModel = new ReforecastModel(unitHolder);
		isChooseSet = isCHOOSESet();
		createMainPanel();
		GridBag.addTo(mainPanel, new JLabel(rb.getString("NewForecastDialog.reforecast.series.heading.txt")),
				0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 9, 6, 0));	

	}

	/**
	 * Base setup shared by both modes; it must come first because createRadioButtonOptions and
	 * addToPanel read rb and isProjectForecast.
	 */
	private NewForecastDialog(String title, boolean isProjectForecast) {
		this.setTitle(title);
		if(rb == null)
			rb = ResourceBundle.getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.reforecast.resources");
		this.isProjectForecast = isProjectForecast;

	}

	/**
	 * Builds every control, lays out rows in mpanel (selection, then in project mode the checkbox
	 * panel, then separator and buttons), and wires listeners last because they reference the
	 * buttons created here.
	 */
	private void createMainPanel() {
		mainPanel = new JPanel();

		JPanel selectionPanel = new JPanel();
		createRadioButtonOptions();
		addToPanel(selectionPanel);

		JPanel buttonPanel = new JPanel();

		okButton = new JButton(rb.getString("NewForecastDialog.ok.txt"));
		// Moves focus to OK once the button is added to a showing hierarchy, so it is focused when
		// the dialog opens.
		okButton.addAncestorListener(new AncestorListener() {
			public void ancestorAdded(AncestorEvent event) {
				okButton.grabFocus();  
			}
			public void ancestorMoved(AncestorEvent event) {
			}
			public void ancestorRemoved(AncestorEvent event) {
			}
		});
		cancelButton = new JButton(rb.getString("NewForecastDialog.cancel.txt"));
		String helpLabel = rb.getString("NewForecastDialog.help.txt");
		helpButton = new JButton();
		helpButton.setText(Util.getLabelWithoutMnemonic(helpLabel));
		helpButton.setMnemonic(Util.getDisplayedMnemonic(helpLabel));
		//enable help content
		HelpBroker hb = ForecastStudioHelp.getHelpBroker();
		// Without a help broker the Help button is left disabled instead of having no action.
		if(hb!=null){
			helpButton.setEnabled(true);
			hb.enableHelpOnButton(helpButton, getHelpId(), null);
			hb.enableHelpKey(mainPanel, getHelpId(), null);
		} else {
			helpButton.setEnabled(false);
		}

		GridBag.addTo(buttonPanel, okButton, 0, 0, 
				1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE,
				new Insets(0, 0, 0, 0));
		GridBag.addTo(buttonPanel, cancelButton, 1, 0, 1, 1, 0.0, 0.0, 
				GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 6, 0, 0));
		GridBag.addTo(buttonPanel, helpButton, 2, 0, 1, 1, 0.0, 0.0, 
				GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 6, 0, 0));

		buttonPanel.setBorder(BorderFactory.createEmptyBorder(9, 0, 0, 0));


		chkBoxesPanel = new JPanel();

		// Starts ticked, so a project run tries new data unless the user unticks it.
		useNewDataIfAvailable = new JCheckBox(Util.getLabelWithoutMnemonic(rb.getString("NewForecastDialog.useUpdatedData.txt")), true);
		useNewDataIfAvailable.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent arg0) {

				// Ticking with the import right re-applies the missing-variable lock; ticking
				// without it warns, then unticks and disables the box for good; unticking calls
				// the lock method, which sees the box unticked and re-enables the options.
				if(useNewDataIfAvailable.isSelected()){
					if(userContext != null && userContext.actions.get(UserAction.IMPORT_NEW_DATA)){
						disableControlsOnInputVariableMissing();
					}	
					else{
						GenericOptionPane.showMessageDialog(SwingUtilities.getWindowAncestor(useNewDataIfAvailable),
								rb.getString("OpenProjectAction.userNotCapableToUpdateData.txt"),
								rb.getString("OpenProjectAction.busyStateIndicator.title.txt"),JOptionPane.WARNING_MESSAGE);
						disableControlsOnDataSetStructureChanged();
					}
				}
				else
					disableControlsOnInputVariableMissing();
			}
		});


		useNewDataIfAvailable.setMnemonic(Util.getDisplayedMnemonic(rb.getString("NewForecastDialog.useUpdatedData.txt")));
		JPanel mpanel = new JPanel(new BorderLayout(0, 0));
		GridBag.addTo(mpanel, selectionPanel, 0, 0, 1, 1, 0.0, 0.0, 
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0));
		// Project rows: selection 0, checkboxes 1, separator 2, buttons 3; series mode drops the
		// checkbox row and moves the other two up.
		if (isProjectForecast) {
			GridBag.addTo(mpanel, chkBoxesPanel, 0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
					new Insets(0, 0, 0, 0));
			GridBag.addTo(mpanel, new JSeparator(), 0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
					GridBagConstraints.HORIZONTAL, new Insets(0, 9, 0, 0));
			GridBag.addTo(mpanel, buttonPanel, 0, 3, 1, 1, 0.0, 0.0, GridBagConstraints.EAST,
					GridBagConstraints.NONE, new Insets(0, 0, 0, 0));
		} else {
			GridBag.addTo(mpanel, new JSeparator(), 0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
					GridBagConstraints.HORIZONTAL, new Insets(0, 9, 0, 0));
			GridBag.addTo(mpanel, buttonPanel, 0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.EAST,
					GridBagConstraints.NONE, new Insets(0, 0, 0, 0));
		}
		GridBag.addTo(mainPanel, mpanel, 0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.BOTH,
				new Insets(0, 0, 0, 0));
		mainPanel.setBorder(BorderFactory.createEmptyBorder(9, 0, 9, 9));

		registerListeners();	
	}

	/**
	 * Chooses the help topic by mode; the same id is used for the Help button and the help key on
	 * mainPanel.
	 */
	private String getHelpId()
	{
		if(isProjectForecast){
			//Reforecast entire project...
			return "fsapp_reforecastproj";
		}else{
			//Reforecast just this series...
			return "fsapp_reforecastseries";
		}
	}

	private void registerListeners() {
		okButton.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent ae) {
				doOKButtonAction(ae);

			}
		});

		cancelButton.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent ae) {
				// Cancel only closes the window; nothing has been run or changed before OK.
				getApplicationWindow().dispose();

			}
		});

		// Each reset box follows its radio: it is enabled only while the radio is selected and the
		// user may change model selection, and is unticked on deselect so a hidden reset is never
		// applied by OK.
		diagnoseModelBtn.addChangeListener(new ChangeListener() {
			@Override
			public void stateChanged(ChangeEvent e) {
				if(diagnoseModelBtn.isSelected()){
					resetDiagnose.setEnabled(userContext != null && userContext.actions.get(UserAction.CHANGE_MODEL_SELECTION));
				}else {
					resetDiagnose.setEnabled(false);
					resetDiagnose.setSelected(false);
				}
			}
		});

		selectModelBtn.addChangeListener(new ChangeListener(){
			@Override
			public void stateChanged(ChangeEvent e) {
				if(selectModelBtn.isSelected()){
					resetSelect.setEnabled(userContext != null && userContext.actions.get(UserAction.CHANGE_MODEL_SELECTION));
				}else {
					resetSelect.setEnabled(false);
					resetSelect.setSelected(false);
				}

			}


		});

	}

	/**
	 * Creates all four radios in both modes with selectModelBtn as the default; mnemonics come
	 * from the same bundle text as the labels.
	 */
	private void createRadioButtonOptions() {
		diagnoseModelBtn = new JRadioButton(Util.getLabelWithoutMnemonic(
				rb.getString("NewForecastDialog.diagnose.txt")), false);
		diagnoseModelBtn.setMnemonic(Util.getDisplayedMnemonic(
				rb.getString("NewForecastDialog.diagnose.txt")));
		selectModelBtn = new JRadioButton(Util.getLabelWithoutMnemonic(
				rb.getString("NewForecastDialog.forecastForNewModel.txt")), true);
		selectModelBtn.setMnemonic(Util.getDisplayedMnemonic(
				rb.getString("NewForecastDialog.forecastForNewModel.txt")));

		forecastModelBtn = new JRadioButton(Util.getLabelWithoutMnemonic(
				rb.getString("NewForecastDialog.forecastExistingModel.txt")), false);
		forecastModelBtn.setMnemonic(Util.getDisplayedMnemonic(
				rb.getString("NewForecastDialog.forecastExistingModel.txt")));

		fitModelBtn = new JRadioButton(Util.getLabelWithoutMnemonic(
				rb.getString("NewForecastDialog.refitExistingModel.txt")), false);
		fitModelBtn.setMnemonic(Util.getDisplayedMnemonic(
				rb.getString("NewForecastDialog.refitExistingModel.txt")));	

		// The two modes use different reset labels, but within a mode both reset boxes share one
		// label.
		if (isProjectForecast) {
			String resetLabel = rb.getString("UpdateProjectDialog.reset.msg.txt");
			resetDiagnose = new JCheckBox(Util.getLabelWithoutMnemonic(resetLabel));
			resetDiagnose.setMnemonic(Util.getDisplayedMnemonic(resetLabel));
			resetSelect = new JCheckBox(Util.getLabelWithoutMnemonic(resetLabel));
			resetSelect.setMnemonic(Util.getDisplayedMnemonic(resetLabel));
		} else {

			String resetLabel = rb.getString("NewForecastDialog.reset.txt");
			resetDiagnose = new JCheckBox(Util.getLabelWithoutMnemonic(resetLabel));
			resetDiagnose.setMnemonic(Util.getDisplayedMnemonic(resetLabel));
			resetSelect = new JCheckBox(Util.getLabelWithoutMnemonic(resetLabel));
			resetSelect.setMnemonic(Util.getDisplayedMnemonic(resetLabel));
		}
		// Diagnose starts unselected, so its reset box starts disabled; the change listener turns
		// it on later.
		resetDiagnose.setEnabled(false);
	}

	/**
	 * In series mode only diagnose and select are grouped and laid out; the refit and forecast
	 * radios are added for projects only.
	 */
	private void addToPanel(JPanel selectionPanel) {
		ButtonGroup selectionGroup = new ButtonGroup();

		selectionGroup.add(diagnoseModelBtn);
		selectionGroup.add(selectModelBtn);
		if (isProjectForecast) {
			selectionGroup.add(fitModelBtn);
			selectionGroup.add(forecastModelBtn);
		}
		Insets diagnoseInsets;
		diagnoseInsets = new Insets(0, 5, 6,0);

		GridBag.addTo(selectionPanel, diagnoseModelBtn, 0, 0, 
				1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, diagnoseInsets);
		// With CHOOSE not set the reset rows 1 and 3 are left empty and the radios keep their
		// fixed grid rows.
		if (isChooseSet) {
			GridBag.addTo(selectionPanel, resetDiagnose, 0, 1,
					1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 22, 6, 0));
		}
		// The last visible row gets bottom inset 9 and others 6; e.g. series with CHOOSE set gives
		// select 6 and its reset box 9, series without CHOOSE gives select 9, and projects always
		// give 6 because refit and forecast follow.
		int bottom = 0;
		if (!isProjectForecast) {
			bottom = (isChooseSet) ? (6) : (9);
		} else {
			bottom = 6;
		}
		GridBag.addTo(selectionPanel, selectModelBtn, 0, 2, 1, 1, 0.0, 0.0,
				GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 5, bottom, 0));

		if (isChooseSet) {
			bottom = (isProjectForecast) ? (6) : (9);
			GridBag.addTo(selectionPanel, resetSelect, 0, 3, 1, 1, 0.0, 0.0,
					GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 22, bottom, 0));
		}
		if (isProjectForecast) {
			GridBag.addTo(selectionPanel, fitModelBtn, 0, 4, 1, 1, 0.0, 0.0,
					GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 5, 6, 0));
			GridBag.addTo(selectionPanel, forecastModelBtn, 0, 5, 1, 1, 0.0, 0.0,
					GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 5, 0, 0));
		}

	}

	/**
	 * Runs the selected action on the series through reforecastModel; the caller has already
	 * closed the window and shown the busy indicator.
	 */
	private void reforecastSeries() throws ForecastingException{
		if (diagnoseModelBtn.isSelected()) {
			try {
				if (isChooseSet) {
					if (resetDiagnose.isSelected()) {
						reforecastModel.removeChooseForSeries();
					}
				}

				reforecastModel.diagnoseSeries();
			} catch(ForecastableUnitException e) {
				// Only a missing-models cause is handled here; the list of names is reused to
				// rediagnose, and any other cause is rethrown to doOKButtonAction.
				if (e.getCause() instanceof ForecastableUnitMissingModelsException) {
					ForecastableUnitMissingModelsException ex = (ForecastableUnitMissingModelsException) e.getCause();
					String [] modelNames = ex.getModelNames();
					if(modelNames.length>=1){
						// Busy is cleared so the error box can be used, then set again for the
						// rediagnose; with an empty name list no box is shown but the rediagnose
						// still runs.
						BusyStateIndicator.setBusy(false);
						GenericOptionPane.showMessageDialog(getViewComponent(), rb.getString("NewForecastDialog.missingModels.message.txt"),
								rb.getString("NewForecastDialog.sas.forecast.studio.title.txt"), JOptionPane.ERROR_MESSAGE);
						BusyStateIndicator.setBusy(true, rb.getString("NewForecastDialog.progressBar.title"),
								rb.getString("NewForecastDialog.progressBar.message.txt"));
					}
					// since models are missing, rediagnose with the missing models here
					try {
						reforecastModel.reDiagnoseSeries(modelNames);
					} catch (ForecastingException e2) {
						throw e2;
					} finally {
						// The finally clears busy whether the rediagnose succeeds or throws.
						BusyStateIndicator.setBusy(false);
					}
				} else {
					throw e;
				}
			}
		} else if (selectModelBtn.isSelected()) {

			if (isChooseSet) {
				if (resetSelect.isSelected()) {
					reforecastModel.removeChooseForSeries();
				}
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
	 * Chooses between the new-data run and the plain run; every early return happens before
	 * dispose, so the dialog stays open for the user to press OK again.
	 */
	private void reforecastProject() throws ForecastingException {

		boolean isNewDataAvailable = useNewDataIfAvailable.isSelected();
		if(isNewDataAvailable){
			// The tick alone is not enough: the effective flag takes the availability found at
			// construction.
			isNewDataAvailable = isDataUpdated;

			// A missing import right or a changed structure both untick and disable the checkbox
			// before returning, so the next OK press takes the plain-run path.
			if(userContext == null || !userContext.actions.get(UserAction.IMPORT_NEW_DATA)){
				isNewDataAvailable = false;
				GenericOptionPane.showMessageDialog(SwingUtilities.getWindowAncestor(useNewDataIfAvailable),
						rb.getString("OpenProjectAction.userNotCapableToUpdateData.txt"),
						rb.getString("OpenProjectAction.busyStateIndicator.title.txt"),JOptionPane.WARNING_MESSAGE);
				disableControlsOnDataSetStructureChanged();
				return;
			}

			if(structureChanged){
				isNewDataAvailable = false;
				GenericOptionPane.showMessageDialog(SwingUtilities.getWindowAncestor(okButton),
						rb.getString("UpdateDataDialog.structureChanged.txt"),
						rb.getString("UpdateProjectDialog.message.title.txt"), JOptionPane.INFORMATION_MESSAGE);
				disableControlsOnDataSetStructureChanged();
				return;
			}

			// With variables missing, a non-diagnose choice is locked out (the called method also
			// selects diagnose and explains why); a diagnose choice forces the new-data run even
			// when isDataUpdated was false.
			if(diagnoseMust){
				if(!diagnoseModelBtn.isSelected()){
					isNewDataAvailable = false;
					disableControlsOnInputVariableMissing();
					return;
				}
				else
				{
					isNewDataAvailable = true;
				}
			}

		}

		// The window is closed only after validation passes, before the long run starts.
		getApplicationWindow().dispose();
		if(isNewDataAvailable){
			BusyStateIndicator.setBusy(true, rb.getString("UpdateDataDialog.busyIndicator.msg1.txt"),
					rb.getString("UpdateDataDialog.busyIndicator.title1.txt"));	

			// Diagnose keeps the CHOOSE choice by enabling UseRETAINCHOOSEOption unless the user
			// asked to reset, in which case CHOOSE is removed instead.
			if (diagnoseModelBtn.isSelected()) {
				if (isChooseSet) {
					if (!resetDiagnose.isSelected()) {
						retainChooseSetting(projectHolder);
					} else {
						projectHolder.removeCHOOSEFromMSLs();
					}
				} else {
					retainChooseSetting(projectHolder); // enable UseRETAINCHOOSEOption.
				}

				// Each radio maps to its own run code, and the codes differ between this new-data
				// branch and the plain branch below.
				projectHolder.run(112);	
			} else if (selectModelBtn.isSelected()) {

				if (isChooseSet) {
					if (resetSelect.isSelected()) { 
						projectHolder.removeCHOOSEFromMSLs();
					}
				}		

				projectHolder.run(113);
			} else if (fitModelBtn.isSelected()) {

				projectHolder.run(114);
			} else if (forecastModelBtn.isSelected()) {
				projectHolder.run(116);
			}	
			// The event is only created here; doOKButtonAction fires it after this method returns
			// normally.
			pevent = projectHolder.createDomainEvent(3);
		}
		else{
			BusyStateIndicator.setBusy(true, rb.getString("NewForecastDialog.busyIndicator.msg1.txt"),
					rb.getString("NewForecastDialog.busyIndicator.title1.txt"));

			// Same CHOOSE handling as the new-data branch, followed by the plain-run codes.
			if (diagnoseModelBtn.isSelected()) {
				if (isChooseSet) { 
					if (!resetDiagnose.isSelected()) {
						retainChooseSetting(projectHolder);
					} else {
						projectHolder.removeCHOOSEFromMSLs();
					}
				} else {
					retainChooseSetting(projectHolder); // enable UseRETAINCHOOSEOption.
				}

				projectHolder.run(102);	

			} else if (selectModelBtn.isSelected()) {

				if (isChooseSet) {
					if (resetSelect.isSelected()) {
						projectHolder.removeCHOOSEFromMSLs();
					}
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

	/**
	 * Leaves the project on the plain-run path by unticking the new-data box and stopping the user
	 * from ticking it again.
	 */
	private void disableControlsOnDataSetStructureChanged()
	{
		useNewDataIfAvailable.setSelected(false);
		useNewDataIfAvailable.setEnabled(false);
	}

	private void disableControlsOnInputVariableMissing()
	{
		// Does nothing until the dialog sits in a window, since the message boxes below need it as
		// their parent.
		Window w = SwingUtilities.getWindowAncestor(okButton);
		if(w== null)
			return;


		// After this the box is unticked, so the flag below is false and every option is
		// re-enabled.
		if(structureChanged){
			GenericOptionPane.showMessageDialog(w,
					rb.getString("UpdateDataDialog.structureChanged.txt"),
					rb.getString("UpdateProjectDialog.message.title.txt"), JOptionPane.INFORMATION_MESSAGE);

			disableControlsOnDataSetStructureChanged();

		}


		boolean flag = false;
		// The remaining options are locked only while the new-data box is ticked and variables are
		// missing. Unticking passes false and re-enables them; the reset box still follows its radio
		// and the user's right.
		flag = diagnoseMust && useNewDataIfAvailable.isSelected();

		if(flag)
			if(!diagnoseModelBtn.isSelected()){
				String args[] = new String[3];			
				// The plural word set is chosen for more than one name; one name or an empty list
				// uses the singular words, with an empty string standing in for the name.
				if(missing_variable_list != null && missing_variable_list.size() > 1)
				{
					args[0] = rb.getString("UpdateDataDialog.variables.txt"); 
					args[1] = generateArrayString(missing_variable_list);
					args[2] = rb.getString("UpdateDataDialog.were.txt");
				}
				else
				{
					args[0] = rb.getString("UpdateDataDialog.variable.txt"); 
					args[1] = missing_variable_list.isEmpty() ? "" : missing_variable_list.get(0);
					args[2] = rb.getString("UpdateDataDialog.was.txt");
				}

				GenericOptionPane.showMessageDialog(SwingUtilities.getWindowAncestor(okButton),
						MessageFormat.format(rb.getString("UpdateDataDialog.inputMissing.fmt.txt"), args),
						rb.getString("UpdateProjectDialog.message.title.txt"), JOptionPane.INFORMATION_MESSAGE);
				// Selecting diagnose moves the user onto the only choice allowed while variables
				// are missing.
				diagnoseModelBtn.setSelected(true);

			}	
		// Refit, forecast and select are enabled or disabled together; diagnose itself is never
		// disabled here.
		selectModelBtn.setEnabled(!flag);
		resetSelect.setEnabled(!flag && selectModelBtn.isSelected() && userContext != null && userContext.actions.get(UserAction.CHANGE_MODEL_SELECTION));
		forecastModelBtn.setEnabled(!flag);
		fitModelBtn.setEnabled(!flag);


	}
	/**
	 * Joins names as a readable list, e.g. [x, y, z] gives "x, " then "y" plus the bundle's
	 * and-text, then "z"; a list of size 0 or 1 gives an empty string, which is why the caller
	 * handles the single name itself.
	 */
	private String generateArrayString(ArrayList<String> names)
	{
		StringBuilder sb = new StringBuilder();
		int length = names.size();
		int j = 0;
		if(length > 1){
			for(String iv : names){
				if(j < length-2){
					sb.append(iv);
					sb.append(", ");
				}else if(j ==  length - 2){
					sb.append(iv);
					sb.append(rb.getString("UpdateDataDialog.and.txt"));
				}
				else if(j == length-1){
					sb.append(iv);
				}

				j++;
			}
		}
		return sb.toString();
	}

	private void retainChooseSetting(ForecastingProjectHolder projHolder) throws ForecastingProjectException {
		setRetainChooseSetting(projHolder, true);
	}

	/**
	 * Reads the project's procedure settings, sets the enabled state of UseRETAINCHOOSEOption and
	 * writes the whole settings object back; a null holder is a no-op.
	 */
	private void setRetainChooseSetting(ForecastingProjectHolder projHolder, boolean set)
			throws ForecastingProjectException {
		if (projHolder != null) {
			ProjectPreferences projectPreferences = projHolder.openProjectPreferences();

			ProcedureSettings settings = projectPreferences.getProcedureSettings();
			ProcedureSetting retainChooseOption = settings.getProcedureSetting("UseRETAINCHOOSEOption");
			retainChooseOption.setEnabled(set);
			projHolder.setProcedureSettings(settings);
		}

	}

	/**
	 * Projects always count as having CHOOSE set; a series asks its model and falls back to true
	 * if the query throws, so the reset boxes are shown by default.
	 */
	private boolean isCHOOSESet() {
		boolean flag = true;
		if (isProjectForecast) {
			flag = true; // default for projects
		} else {
			try {
				flag = reforecastModel.isChooseSet();
			} catch (ForecastingException e) {
				flag = true; // default
			}
		}
		return flag;
	}

	@Override
	protected void init() {

	}

	@Override
	public Component getViewComponent() {
		// Null until createMainPanel has run in the constructor chain.
		return mainPanel;
	}

	@Override
	public boolean isEditable() {
		return false;
	}

	@Override
	public void setEditable(boolean editable) {
	}

	public View getView() {
		return this;
	}

	/**
	 * Declares ForecastableUnitEvent as the only event type this view is notified of.
	 */
	public Class[] getNotifiableEvents() {
		Class[] notifiableEvents = new Class[1];
		notifiableEvents[0] = ForecastableUnitEvent.class;
		return notifiableEvents;
	}

	/**
	 * Handles both OK and the default-button action, sending them to the path for the current
	 * mode.
	 */
	private void doOKButtonAction(ActionEvent ae) {
		if (isProjectForecast) {
			// reforecastProject() disposes the window only once validation passes. Busy is cleared
			// on every path, and errors are reported in a message box.
			try {
				reforecastProject();	
				// pevent is set only at the end of a completed run, so a validation return from
				// reforecastProject normally fires nothing.
				if(pevent!=null)
					pevent.fire();	
				BusyStateIndicator.setBusy(false);
			} catch (ForecastingException e) {
				BusyStateIndicator.setBusy(false);
				GenericOptionPane.showMessageDialog(getViewComponent(), e.getLocalizedMessage(),
						rb.getString("NewForecastDialog.sas.forecast.studio.title.txt"), JOptionPane.ERROR_MESSAGE);
			}	
			BusyStateIndicator.setBusy(false);
		} else {
			try {
				// In series mode the window closes before the work starts, so errors are reported
				// in a box parented to the panel of the closed dialog.
				getApplicationWindow().dispose();
				BusyStateIndicator.setBusy(true,
						rb.getString("NewForecastDialog.busyIndicator.refSeries.msg1.txt"),
						rb.getString("NewForecastDialog.busyIndicator.title1.txt"));				

				reforecastSeries();
				ForecastableUnitEvent unitEvent;
				// An event is fired only when the model returns one after the series run.
				unitEvent = reforecastModel.createForecastableUnitEvent(0);

				if (unitEvent!=null)
					unitEvent.fire();	
			} catch (ForecastingException e) {
				BusyStateIndicator.setBusy(false);
				e.printStackTrace();
				GenericOptionPane.showMessageDialog(getViewComponent(), e.getLocalizedMessage(),
						rb.getString("NewForecastDialog.sas.forecast.studio.title.txt"), JOptionPane.ERROR_MESSAGE);
			}
			// Runs after both success and failure, so the busy indicator never stays on after this
			// method.
			BusyStateIndicator.setBusy(false);	
		}
	}

	@Override
	public void doDefaultButtonAction(ActionEvent ae) {
		// Same path as pressing OK.
		doOKButtonAction(ae);
	}

}
