/*
 * Builds a dialog body that lists the projects in the adapter's current environment whose version
 * is not the current release, lets the user check some, and reforecasts each checked project in
 * turn. The constructor reads the environment name, builds the list, the option panel from
 * UpdateProjOptions and the buttons, then wires the listeners and help. On a confirmed OK, a
 * CodeExecutor is passed to a NewBusyIndicatorWindow through setBusy. That executor walks the
 * selected indices, calls reforecastProject with the current option values, reports a status per
 * project, and refreshes the project node if any update succeeded. waitCancelled sets a flag that
 * makes the remaining projects be reported as skipped.
 */
package com.ralnoro.analytics.forecasting.swing.application.flowViews.screens;

import com.ralnoro.analytics.forecasting.client.api.ForecastingSessionException;
import com.ralnoro.analytics.forecasting.client.api.UserContext;
import com.ralnoro.analytics.forecasting.client.api.Version;
import com.ralnoro.analytics.forecasting.client.api.dataspec.DataSpecificationException;
import com.ralnoro.analytics.forecasting.client.api.dataspec.DataSpecificationMissingAdjustmentsException;
import com.ralnoro.analytics.forecasting.client.api.dataspec.DataSpecificationMissingAuxiliaryException;
import com.ralnoro.analytics.forecasting.client.api.dataspec.DataSpecificationMissingInputsException;
import com.ralnoro.analytics.forecasting.client.api.exceptions.ForecastingException;
import com.ralnoro.analytics.forecasting.client.api.project.ProjectDescription;
import com.ralnoro.analytics.forecasting.swing.application.AdminClientException;
import com.ralnoro.analytics.forecasting.swing.application.adapter.PluginAdapter;
import com.ralnoro.analytics.forecasting.swing.common.CheckListManager;
import com.ralnoro.analytics.forecasting.swing.common.CodeExecutor;
import com.ralnoro.analytics.forecasting.swing.common.ForecastServerAdminClientHelp;
import com.ralnoro.analytics.forecasting.swing.common.GenericOptionPane;
import com.ralnoro.analytics.forecasting.swing.common.NewBusyIndicatorWindow;
import com.ralnoro.analytics.forecasting.swing.common.PluginErrorHandler;
import com.ralnoro.analytics.forecasting.swing.common.ScreenProperties;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.ButtonLayout;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.GridBag;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.SwingUtil;
import com.ralnoro.analytics.timeseries.apvisual.WaitWindowActionHandler;
import com.ralnoro.swing.visuals.util.Util;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.List;
import java.util.ResourceBundle;

import javax.help.HelpBroker;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

/**
 * 
 * This is a UI screen to update projects for current release.  Allows the user to select projects to be updated, those that are not already
 * updated to the current release. 
 */
public class BatchUpdateProjVerScreen extends AbstractPluginScreen
		implements WaitWindowActionHandler {

	private static Logger logger = Logger.getLogger(BatchUpdateProjVerScreen.class);
	/**
	 * Source of every label and message shown by this screen, looked up by key.
	 */
	private static ResourceBundle rb = ResourceBundle.getBundle("com.ralnoro.analytics.forecasting.swing.application.flowViews.screens.resources");
	private JLabel _lblInfo;
	private JLabel _lblList;
	private JButton _btnOK;
	private JButton _btnCancel;
	private JButton _btnHelp;
	private CheckListManager checkListManager;
	private JList projList;
	private JScrollPane projScroll;
	private JPanel mainPanel;
	/**
	 * Supplies the option panel and the diagnose, select, use-updated-data and reset flags read
	 * when the update runs.
	 */
	private UpdateProjOptions projOptions;
	/**
	 * Names shown in the list, in list order, so the list's selected indices index straight into
	 * this array; null when no project qualifies.
	 */
	private String[] availableProjects;
	/**
	 * Descriptions keyed by project name, filled together with availableProjects and handed to
	 * CheckListManager.
	 */
	private Hashtable<String, ProjectDescription> availableProjDesc;
	private List <ProjectDescription> selectedProjs;
	/**
	 * Always true, since isCHOOSEinProject returns true; passed both to UpdateProjOptions and to
	 * every reforecastProject call.
	 */
	private boolean isChooseInProj;
	private ScreenProperties screenProperties;
	/**
	 * Set by waitCancelled and checked before each project, so a project already under way still
	 * finishes.
	 */
	private boolean isCancelled = false;
	/**
	 * Created on the first confirmed OK from the nearest Dialog or Frame ancestor, then reused on
	 * later runs.
	 */
	NewBusyIndicatorWindow busyWindow = null;
	
     /**
      * Needed by getProjectNames, reforecastProject and the missing-variable queries, so it must
      * be set before createUI.
      */
     private String envName;
	
	/**
	 * projOptions is built before createUI because createUI adds its panel, and envName is read
	 * before createUI because the project query depends on it. A ForecastingSessionException is
	 * printed and the constructor carries on.
	 */
	public BatchUpdateProjVerScreen(final PluginAdapter adapter, final ScreenProperties uiProp, List <ProjectDescription> selectedProjs)
	throws AdminClientException {
		super(adapter);
		this.screenProperties = uiProp;
		this.isChooseInProj = isCHOOSEinProject();
		this.selectedProjs = selectedProjs;
		UserContext userContext = adapter.getSession().getUserDescription();
		this.projOptions = new UpdateProjOptions(isChooseInProj,userContext, true);
		try{
		this.envName = adapter.getCurrentEnvironmentName(); 
		createUI();
		registerBtns();
		}catch(ForecastingSessionException e){
			e.printStackTrace();
		}

		// Help is enabled only when a HelpBroker exists; it is bound both to the Help button and
		// to the help key on mainPanel.
		HelpBroker hb = ForecastServerAdminClientHelp.getHelpBroker();
		if(hb != null){
			_btnHelp.setEnabled(true);
			hb.enableHelpOnButton(_btnHelp, getHelpID(), null);
			hb.enableHelpKey(mainPanel, getHelpID(), null);
		}else{
			_btnHelp.setEnabled(false);
		}
	}


	/**
	 * Draws the UI: the selectable list of projects panel, the update options panel,
	 * and the buttons section (OK, Cancel and Help)
	 */
	void createUI() throws AdminClientException{
		mainPanel = new JPanel(new BorderLayout());
		JPanel infoPanel = new JPanel();

		ButtonLayout buttonLayout = new ButtonLayout(3);
		JPanel buttonPanel = new JPanel(buttonLayout);
		buttonPanel.setBorder(BorderFactory.createEmptyBorder(0,0,9,9));
		initButtons(buttonPanel);
		initComponents(); 
		addToInfoPanel(infoPanel);
		// Stacks the info panel, option panel and button panel in rows 0, 1 and 2; initComponents
		// must run first because addToInfoPanel uses the label and scroll pane it creates.
		GridBag.addTo(mainPanel, infoPanel, 0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0));
		GridBag.addTo(mainPanel, projOptions.getOptionPanel(), 0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0,0));
		GridBag.addTo(mainPanel, buttonPanel, 0, 2,1, 1,0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0));
	}
	
	private String getHelpID(){
		return "fsdesk_updateprojectversion";
	}

	/**
	 * Initializes the components of the UI
	 */
	void initComponents() throws AdminClientException{
		//create an information label
		_lblInfo = new JLabel(rb.getString("BatchUpdateProjVerScreen.info.label.txt"));
		//create a jlist with checkboxes for each of the projects that may be updated
        availableProjects = getProjectNames();
 		// A null result from getProjectNames becomes an empty array, so the list is always built.
 		projList = new JList(availableProjects != null ? availableProjects : new String[0]);
 		checkListManager = new CheckListManager(projList,this,availableProjDesc,selectedProjs);
 		// The list returned by the manager replaces projList, so the scroll pane and
 		// doOKButtonAction both work with the managed list.
 		projList = checkListManager.getList();
		// set the structure of the list in the scrollpane
		projScroll = new JScrollPane(projList);
		//create a label for the list
		_lblList = new JLabel(rb.getString("BatchUpdateProjVerScreen.listLabel.txt"));
		// The same list label text serves as the scroll pane's column header.
		projScroll.setColumnHeaderView(new JLabel(rb.getString("BatchUpdateProjVerScreen.listLabel.txt")));
		//make the list scroll pane narrow and tall
		projScroll.setPreferredSize(new Dimension((int)_lblList.getPreferredSize().getWidth()+30,
				(int)projScroll.getPreferredSize().getHeight()));
		// Links the label to the scroll pane for accessibility.
		_lblList.setLabelFor(projScroll);

	}

	/**
	 * Adds information components to the information panel
	 * @param infoPanel
	 */
	void addToInfoPanel(JPanel infoPanel){
		// The info label spans two columns in row 0, and the list sits below it in column 0.
		GridBag.addTo(infoPanel, _lblInfo, 0, 0, 2, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(9, 9, 6, 0));
		GridBag.addTo(infoPanel, projScroll, 0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 9, 1, 12));
	}

	/**
	 * Initializes all the button components of the UI and adds them to the button panel
	 * @param buttonPanel
	 */
	void initButtons(JPanel buttonPanel){
		_btnOK = new JButton(rb.getString("UpdateProjVerScreen.okButton.txt"));
		_btnCancel = new JButton(rb.getString("UpdateProjVerScreen.cancelButton.txt"));
		// The help text carries a mnemonic marker; Util splits it into the shown label and the
		// mnemonic key.
		String help = rb.getString("UpdateProjVerScreen.helpButton.txt");
		_btnHelp = new JButton(Util.getLabelWithoutMnemonic(help));
		_btnHelp.setMnemonic(Util.getDisplayedMnemonic(help));
		// OK starts disabled and changes only through enableOKBtn.
		_btnOK.setEnabled(false);
		buttonPanel.add(_btnOK);
		buttonPanel.add(_btnCancel);
		buttonPanel.add(_btnHelp);
	}
   
	/**
	 * Enables/disables the OK button.
	 */
	@Override
	public void enableOKBtn(boolean toEnable){
		_btnOK.setEnabled(toEnable);
	}
	
	/**
	 * Registers the listeners for this screen
	 */
	private void registerBtns(){
		_btnOK.addActionListener(new ActionListener () {

			@Override
			public void actionPerformed(ActionEvent e){
				doOKButtonAction();
			}
		});

		_btnCancel.addActionListener(new ActionListener () {

			@Override
			public void actionPerformed(ActionEvent evt){
				// Runs the enclosing window's first window listener with a null event so its
				// closing logic runs, then disposes the window; at least one listener must be
				// registered.
				Window parent =	SwingUtilities.getWindowAncestor((Component)evt.getSource());
				parent.getWindowListeners()[0].windowClosing(null);
				parent.dispose();
			}
		});

	}

	/**
	 * Defines the action that is taken if the user presses the OK button
	 */
	@Override
	protected void doAction(){
		// Routes the generic action to the same path as the OK button.
		doOKButtonAction();
	}

	/**
	 * This method handles the action if the user presses the OK button, dispatching the busy indicator window.
	 */
	private void doOKButtonAction(){
		// The screen's window must be a JDialog for this cast to hold.
		final JDialog dialog  = (JDialog) SwingUtilities.getWindowAncestor(mainPanel);
        int result = GenericOptionPane.showConfirmDialog(
        		dialog,
        		rb.getString("BatchUpdateProjVerScreen.confirm.message.txt"),
                rb.getString("BatchUpdateProjVerScreen.title.txt"),
                JOptionPane.YES_NO_OPTION,
                JOptionPane.WARNING_MESSAGE
                );
		// 0 is JOptionPane's YES_OPTION; any other answer closes the window.
		if (result == 0) {
			// Captured as final for the executor; each value indexes availableProjects.
			final int[] selectedProjIndices = checkListManager.getList().getSelectedIndices();
			if(selectedProjIndices.length > 0){
				// Climbs the container chain from the dialog's parent until a Dialog or Frame is
				// found and uses it as the busy window's owner; an existing busy window ends the
				// search at once.
				Container parent = dialog.getParent();
				for(;;){
					if(busyWindow != null){
						break;
					}
					if(parent instanceof Dialog){
						busyWindow = new NewBusyIndicatorWindow((Dialog)parent);
						break;
					}else if(parent instanceof Frame){
						busyWindow = new NewBusyIndicatorWindow((Frame)parent);
						break;
					}
					parent = parent.getParent();
			    }
				// Without a busy window, a wait cursor is the only feedback given.
				if(busyWindow == null){
					SwingUtil.getWindowAncestor(mainPanel).setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
				}
				CodeExecutor process = new CodeExecutor(){
					@Override
					public void run() throws Exception{
						// isProjectUpdated records whether any project succeeded; success covers
						// the whole batch; isClean and attempted are reset for each project.
						boolean isProjectUpdated  = false;
						boolean isClean = true;
                        boolean success = true;
                        boolean attempted = false;
						// The selection dialog closes before any work, leaving only the busy
						// window.
						dialog.dispose();
						// One array reused for every MessageFormat call; element 0 fills {0} with
						// the current project name.
						String [] args = new String[1];
						boolean reset = false;
						// reset is read once before the loop, while the other options are read at
						// each call.
						reset = projOptions.isReset();
						for(int i = 0; i < selectedProjIndices.length; i++){
							isClean = true;
							attempted = false;
							if(busyWindow != null){
								// Set to i before project i, so the value counts finished
								// projects; after the loop it is set to the full count.
								busyWindow.updateProgress(i);
							}
							try{
								args[0] = availableProjects[selectedProjIndices[i]];
                                String tempString = MessageFormat.format(rb.getString("Batch.busyIndicator.updating.step.txt"), args);
								if(busyWindow != null){
									busyWindow.intermediateStatus(tempString);
                                    busyWindow.updateProgressText(MessageFormat.format(rb.getString("Batch.busyIndicator.updating.step.txt"), args));
                                }
                                // After a cancel, no further project is attempted, and each
                                // remaining one is reported as skipped below.
                                if(!isCancelled){
                                    attempted = true;
			                        adapter.reforecastProject(envName,availableProjects[selectedProjIndices[i]],isChooseInProj, projOptions.isDiagnose(),projOptions.isSelect(),
										projOptions.isUseUpdatedData(),reset );
									isProjectUpdated = true;
                                }
							}catch(ForecastingException e){
								logger.debug("Exception encountered",e);
								// The root cause picks the message: the missing-input family lists
								// the missing names, another DataSpecificationException gives a
								// structure-changed text, and anything else leaves the message
								// empty so the original exception is shown.
								Throwable rootCause = PluginErrorHandler.getRootCause(e);
								String message = "";
								if (rootCause instanceof DataSpecificationMissingInputsException
										|| rootCause instanceof DataSpecificationMissingAuxiliaryException
										|| rootCause instanceof DataSpecificationMissingAdjustmentsException) {
									// Names come from three adapter queries for this project; if
									// any query throws, the message stays empty and the original
									// exception is reported instead.
									try {
										ArrayList<String> missing_variable_list = new ArrayList<>();
										missing_variable_list.addAll(Arrays.asList(adapter.getMissingInputs(envName,availableProjects[selectedProjIndices[i]])));
										missing_variable_list.addAll(Arrays.asList(adapter.getMissingAuxiliaryVariables(envName,availableProjects[selectedProjIndices[i]])));
										missing_variable_list.addAll(Arrays.asList(adapter.getMissingAdjustmentVariables(envName,availableProjects[selectedProjIndices[i]])));
										if(missing_variable_list.size() == 0)
                                            message = rb.getString("UpdateProjVerScreen.inputMissing.txt");
										else
                                            message = MessageFormat.format(rb.getString("UpdateProjVerScreen.inputMissing.fmt.txt"), generateMissingInputMessage(missing_variable_list));
									} catch (ForecastingException e1) {
									}
								} else if (rootCause instanceof DataSpecificationException) {
									message = rb.getString("UpdateProjVerScreen.structureChanged.txt");
								} 
								// Only when the shared handler does not handle the exception is
								// the failure reported here, wrapped as UpdateProjVerException
								// when a custom message exists.
								if(!PluginErrorHandler.handleException(e)){
									busyWindow.intermediateStatus(" ");
									if(!message.equalsIgnoreCase("")){
										Throwable exp = new UpdateProjVerException(message);
										busyWindow.updateStatus(exp,rb.getString("Batch.busyIndication.failed.txt"));
									}else{
										busyWindow.updateStatus(e,rb.getString("Batch.busyIndication.failed.txt"));
									}
								}
								// Marks the project failed whether or not the handler dealt with
								// it.
								isClean = false;
							}
							// One final status per project: skipped (not attempted) and failed
							// both clear success, and complete is shown only for a clean run.
							if(!attempted){
								busyWindow.intermediateStatus(" ");
                                busyWindow.updateStatus(rb.getString("Batch.busyIndication.skipped.txt"));
                                success = false;
                            }else if(isClean && busyWindow != null){
								busyWindow.intermediateStatus(" ");
								busyWindow.updateStatus(rb.getString("Batch.busyIndication.complete.txt"));
							}else if(busyWindow != null){
								success = false;
							}
						}
						// Fills the progress bar, records overall success and stops the busy
						// window; with no busy window, the default cursor is restored.
						if(busyWindow != null){
							busyWindow.updateProgress(selectedProjIndices.length);
							busyWindow.setIsSuccess(success);
							busyWindow.stopProcess();
						}else{
							SwingUtil.getWindowAncestor(mainPanel).setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
						}
						// The project node is refreshed once, and only if at least one reforecast
						// returned without an exception.
						if(isProjectUpdated){
							try {
								adapter.refreshProjectNode(envName);
							} catch (AdminClientException e) {
								e.printStackTrace();
							}
						}
					}
			    };
			    // This screen is passed as the wait handler, with a progress range of 0 to the
			    // number of selected projects and the executor to run.
			    if(busyWindow != null){
					busyWindow.setBusy(true, rb.getString("Batch.busyIndicator.title.txt"),
							rb.getString("Batch.busyIndicator.updating.txt")
							,this, true, 0, selectedProjIndices.length,process);
			    }
			}//end if for no selection	

		}else{
				SwingUtil.getWindowAncestor(mainPanel).dispose();
		}
	}

	/**
	 * Returns three format arguments: noun, list of names and verb. For [a, b, c], j=0 appends "a,
	 * ", j=1 appends "b" plus the localized "and" text, and j=2 appends "c"; a single entry gets
	 * the singular noun and verb; null input leaves all three null.
	 */
	private String[] generateMissingInputMessage(ArrayList<String> missingInputs){
		String [] params = new String[3];
		if(missingInputs != null && missingInputs.size() > 1){
			params[0] = rb.getString("UpdateProjVerScreen.variables.txt");
			params[2] = rb.getString("UpdateProjVerScreen.were.txt");
			StringBuilder sb = new StringBuilder();
			int j=0;
			int length = missingInputs.size();
			if (length > 1) {
				for (final String iv : missingInputs) {
					if (j < length - 2) {
						sb.append(iv);
						sb.append(", ");
					} else if (j == length - 2) {
						sb.append(iv);
						sb.append(rb.getString("UpdateProjVerScreen.and.txt"));
					} else if (j == length - 1) {
						sb.append(iv);
					}
					j++;
				}
			}
			params[1] = sb.toString();
			
		}else if(missingInputs != null){
			params[0] = rb.getString("UpdateProjVerScreen.variable.txt");
			params[1] = missingInputs.get(0);
			params[2] = rb.getString("UpdateProjVerScreen.was.txt");
		}
		return params;
	}
	
	/**
	 * Gets the names of all projects in the selected environment that are not
	 * at the current release, and stores the descriptions of those projects.
	 * Return String[] if there are projects to be updated. If no projects need
	 * to be updated, then null is returned.
	 * 
	 */
	private String[] getProjectNames() throws AdminClientException{
		// The map is rebuilt on every call; if two descriptions share a name, both names are
		// listed but the map keeps the last one.
		ArrayList availableProjects = new ArrayList();
		ProjectDescription[] projectDescriptions = null;
		availableProjDesc = new Hashtable<String, ProjectDescription>();
		ProjectDescription projectDescription;
		String pName;
		projectDescriptions = adapter.getProjectDescriptions(envName);
		if (projectDescriptions != null) {
			for (int j = 0; j < projectDescriptions.length; j++) {
				projectDescription = projectDescriptions[j];
				if (projectDescription != null) {
					pName = projectDescription.getName();
					// Only projects not at the current release are offered; null descriptions are
					// skipped.
					if (!Version.isCurrentRelease(projectDescription.getVersion())) {
						availableProjects.add(pName);
						availableProjDesc.put(pName,projectDescription);
					}
				}
			}
		}
		String[] projList = null;
		// Returns null rather than an empty array when nothing needs an update.
		if (availableProjects != null && availableProjects.size() > 0) {
			projList = new String[availableProjects.size()];
			for (int i = 0; i < availableProjects.size(); i++) {
				projList[i] = (String) availableProjects.get(i);
			}

		}
		return projList;
	}
	
	private boolean isCHOOSEinProject() {
		return true;
	}


	@Override
	public Component getViewComponent() {return mainPanel;}

	protected void init() {
		//nothing to put in here
	}

	@Override
	public void waitCancelled() {
		isCancelled = true;
	}

	@Override
	public boolean waitCancelledConfirmation() {
		return false;
	}


	@Override
	protected void doCustomSetEditable() {
		// nothing to implement here
		
	}
}
