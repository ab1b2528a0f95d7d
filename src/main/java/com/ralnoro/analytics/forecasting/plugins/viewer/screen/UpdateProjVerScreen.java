/*
 * Runs the update-project dialog: it shows an info label, the UpdateProjOptions panel and OK,
 * Cancel and Help buttons. On OK it validates the project name, closes the dialog and hands a
 * reforecast job to a busy-indicator window. The job calls adapter.reforecastProject with the
 * chosen options and refreshes the project node only when that call succeeds. If the failure's
 * root cause is a missing-variable data-spec exception, it collects the missing names and, unless
 * diagnose was chosen, warns and restricts the options. A plain DataSpecificationException instead
 * marks the structure as changed and locks use of new data; the fields diagnoseMust,
 * structureChanged and missing_variable_list carry these results from the job to the warning
 * logic.
 */
package com.ralnoro.analytics.forecasting.plugins.viewer.screen;

import com.ralnoro.analytics.forecasting.client.api.SASName;
import com.ralnoro.analytics.forecasting.client.api.UserContext;
import com.ralnoro.analytics.forecasting.client.api.dataspec.DataSpecificationException;
import com.ralnoro.analytics.forecasting.client.api.dataspec.DataSpecificationMissingAdjustmentsException;
import com.ralnoro.analytics.forecasting.client.api.dataspec.DataSpecificationMissingAuxiliaryException;
import com.ralnoro.analytics.forecasting.client.api.dataspec.DataSpecificationMissingInputsException;
import com.ralnoro.analytics.forecasting.client.api.exceptions.ForecastingException;
import com.ralnoro.analytics.forecasting.plugins.viewer.adapter.PluginAdapter;
import com.ralnoro.analytics.forecasting.plugins.viewer.adapter.PluginErrorHandler;
import com.ralnoro.analytics.forecasting.plugins.viewer.screen.common.CodeExecutor;
import com.ralnoro.analytics.forecasting.plugins.viewer.screen.common.ForecastSMCHelp;
import com.ralnoro.analytics.forecasting.swing.common.GenericOptionPane;
import com.ralnoro.analytics.forecasting.swing.common.NewBusyIndicatorWindow;
import com.ralnoro.analytics.forecasting.plugins.viewer.screen.common.ScreenProperties;
import com.ralnoro.analytics.forecasting.plugins.viewer.util.ButtonLayout;
import com.ralnoro.analytics.forecasting.plugins.viewer.util.GridBag;
import com.ralnoro.swing.visuals.util.Util;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dialog;
import java.awt.Frame;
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
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

/**
 * This is the "UpdateProjectVersion" screen.
 * This displays the option to either execute diagnose 
 * or proceed and also a flag to select Champion every cycle based on the option selected.
 * It also identifies if the input datasets are missing or if there is any other data
 * discrepancy.
 * 
 */
public class UpdateProjVerScreen extends AbstractPluginScreen {

	private static Logger logger = Logger.getLogger(UpdateProjVerScreen.class);
	private static ResourceBundle rb = ResourceBundle
			.getBundle("com.ralnoro.analytics.forecasting.plugins.viewer.screen.PropertyBundle");

	private JLabel _lblInfo;

	private JButton _btnOK;

	private JButton _btnCancel;

	private JButton _btnHelp;

	private JPanel mainPanel;

	private UpdateProjOptions projOptions;

	private String projectName;
	
	/**
	 * Filled by the reforecast job from three adapter lookups, in the order inputs, auxiliary,
	 * adjustments; read when wording the missing-variable warning.
	 */
	private ArrayList <String> missing_variable_list=new ArrayList<String>();

	private boolean isChooseInProj;

	private ScreenProperties properties;

	private boolean openedFromProjectProDialog = false; // checks if UPDATE is
	// invoked from
	// ProjectPro
	// Dialog
	private boolean diagnoseMust;

	/**
	 * Set by the job on a DataSpecificationException and checked in
	 * disableControlsOnInputVariableMissing, so a later missing-variable warning repeats the
	 * structure warning first.
	 */
	private boolean structureChanged; // check if data set structure is changed

	private boolean useNewDataIfAvailable;

	NewBusyIndicatorWindow busyWindow = null;

	public UpdateProjVerScreen(PluginAdapter adapter,
			ScreenProperties uiProp, boolean openedFromProjectProDialog) {
		super(adapter);
		this.setTitle(rb.getString("UpdateProjVerScreen.title.txt"));
		this.properties = uiProp;
		this.openedFromProjectProDialog = openedFromProjectProDialog;
		
		// isCHOOSEinProject always returns true, so the reset checkbox is always placed in the
		// options panel.
		isChooseInProj = isCHOOSEinProject();
		UserContext userContext = adapter.getSession().getUserDescription();
		// The two-argument constructor builds a non-batch panel, so the use-data checkbox always
		// exists here.
		projOptions = new UpdateProjOptions(isChooseInProj, userContext);
		projectName = uiProp.getCurrentProjectName();

		// Only a Dialog or Frame parent is passed on; any other component type leaves the parent
		// unset.
		if (uiProp.getParentComponent() instanceof Dialog)
			this.setParent((Dialog) uiProp.getParentComponent());
		else if (uiProp.getParentComponent() instanceof Frame)
			this.setParent((Frame) uiProp.getParentComponent());

		// The widgets must exist before registerBtns and the help registration below touch them.
		createUI();
		registerBtns();
		// register help with the help broker.
		HelpBroker hb = ForecastSMCHelp.getHelpBroker();
		// Without a help broker the Help button is still shown but gets no handler.
		if (hb != null) {
			hb.enableHelpOnButton(_btnHelp, "updateprojectdlg", null);
			hb.enableHelpKey(mainPanel, "updateprojectdlg", null);

		}
	}

	/**
	 * Creates the user interface components, initializes them and add them to
	 * the mainPanel. Also, initializes the buttons.
	 */
	void createUI() {
		mainPanel = new JPanel(new BorderLayout());
		JPanel infoPanel = new JPanel();

		initComponents();
		addToInfoPanel(infoPanel);

		// Three slots for OK, Cancel and Help, which initButtons adds in that order.
		ButtonLayout buttonLayout = new ButtonLayout(3);
		JPanel buttonPanel = new JPanel(buttonLayout);
		buttonPanel.setBorder(BorderFactory.createEmptyBorder(0, 0, 9, 9));
		initButtons(buttonPanel);
		
		GridBag.addTo(mainPanel, infoPanel, 0, 0, 1, 1, 0.0, 0.0,
				GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0,
						0, 0, 0));

		// The options panel sits between the info label and the button row, which is anchored
		// EAST.
		GridBag.addTo(mainPanel, projOptions.getOptionPanel(), 0, 1, 1, 1,
				0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(0, 0, 0, 0));

		GridBag.addTo(mainPanel, buttonPanel, 0, 2, 1, 1, 0.0, 0.0,
				GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0,
						0, 0, 0));
	}

	/**
	 * Create user interface components for the dialog.
	 */
	void initComponents() {

		_lblInfo = new JLabel(rb.getString("UpdateProjVerScreen.info.label.txt"));

	}

	/**
	 * 
	 * @param infoPanel
	 *            the JPanel to which the components are added.
	 */
	void addToInfoPanel(JPanel infoPanel) {
		// Add features information
		GridBag.addTo(infoPanel, _lblInfo, 0, 0, 1, 1, 0.0, 0.0,
				GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(9,
						9, 6, 0));
	}

	void initButtons(JPanel buttonPanel) {

		_btnOK = new JButton(rb.getString("UpdateProjVerScreen.okButton.txt"));
		_btnCancel = new JButton(rb
                .getString("UpdateProjVerScreen.cancelButton.txt"));
		String help = rb.getString("UpdateProjVerScreen.helpButton.txt");
		_btnHelp = new JButton(Util.getLabelWithoutMnemonic(help));
		_btnHelp.setMnemonic(Util.getDisplayedMnemonic(help));

		buttonPanel.add(_btnOK);
		buttonPanel.add(_btnCancel);
		buttonPanel.add(_btnHelp);
	}

	private void registerBtns() {
		_btnOK.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				doOKButtonAction(e);
			}
		});

		_btnCancel.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent evt) {
				// Assumes the ancestor window has at least one window listener: the first
				// listener's windowClosing is called with a null event before the window is
				// disposed.
				Window parent = SwingUtilities
				.getWindowAncestor((Component) evt.getSource());
				parent.getWindowListeners()[0].windowClosing(null);
				parent.dispose();
				
			}
		});

	}

	@Override
	protected void doAction() {

	}

	/**
	 * Thin wrapper; it would do nothing for a batch-mode options panel, which this screen never
	 * builds.
	 */
	private void disableControlsOnDataSetStructureChanged() {

		projOptions.disableControlsOnDataSetStructureChanged();
	}

	/**
	 * Warns about missing input variables and restricts the options accordingly.
	 */
	private void disableControlsOnInputVariableMissing() {
		// Resolves the dialog from mainPanel; if the panel has no window ancestor, no warning is
		// shown and the options are left unchanged.
		JDialog dialog = (JDialog) SwingUtilities
		.getWindowAncestor(getViewComponent());

		if (dialog == null) {
			return;
		}

		// Repeats the structure-change warning and locks use-data if an earlier run hit a
		// DataSpecificationException.
		if (structureChanged) {
			GenericOptionPane
			.showMessageDialog(dialog,
					rb
					.getString("UpdateProjVerScreen.structureChanged.txt"),
					rb
					.getString("UpdateProjVerScreen.error.title.txt"),
					JOptionPane.WARNING_MESSAGE);
			disableControlsOnDataSetStructureChanged();
		}

		// Because the structure branch above unchecks use-data first, flag is false once
		// structureChanged is set. Example: after a missing-input failure with use-data checked
		// and select chosen, flag is true; with use-data unchecked it is false, no warning
		// appears, and select is re-enabled below.
		boolean flag = (diagnoseMust && projOptions.isUseUpdatedData() && !projOptions
				.isDiagnose());

		if (flag) {
			 // Three message arguments: the singular or plural noun, the name text and the
			 // matching verb.
			 String [] params = new String [3];
			if(missing_variable_list!=null && missing_variable_list.size()!=0) {
				// More than one name gives plural words and a joined list; exactly one name gives
				// singular words and the name itself.
				if(missing_variable_list!=null && missing_variable_list.size()>1) {
					params[0]=rb.getString("UpdateProjVerScreen.variables.txt");
					params[1]= generateArrayString(missing_variable_list);
					params[2]=rb.getString("UpdateProjVerScreen.were.txt");
				} else if(missing_variable_list!=null ) {
					params[0]=rb.getString("UpdateProjVerScreen.variable.txt");
					params[1]= missing_variable_list.get(0);
					params[2]=rb.getString("UpdateProjVerScreen.was.txt");
					
				} 
			
			// Shown only when names were collected; with an empty list the plain inputMissing
			// message is used instead.
			GenericOptionPane
			.showMessageDialog(dialog,
					MessageFormat.format(rb.getString("UpdateProjVerScreen.inputMissing.fmt.txt"), params),
					rb
					.getString("UpdateProjVerScreen.error.title.txt"),
					JOptionPane.WARNING_MESSAGE);
		} else
			GenericOptionPane
			.showMessageDialog(dialog,
					rb
					.getString("UpdateProjVerScreen.inputMissing.txt"),
					rb
					.getString("UpdateProjVerScreen.error.title.txt"),
					JOptionPane.WARNING_MESSAGE);
			
		} 
		// Always applied: true forces diagnose and disables select, false re-enables select.
		projOptions.disableControlsOnInputVariableMissing(flag);
	}

	/**
	 * Joins names with commas except the last pair, which is joined by the bundle's and text; for
	 * A, B, C it yields "A, B" plus the and text plus "C". Returns an empty string for fewer than
	 * two names.
	 */
	private String generateArrayString(ArrayList<String> names) {
		StringBuilder sb= new StringBuilder();
		int length=names.size();
		int j=0;
	
		if(length>1) {
			for(String iv:names) {
				// j is the position: items before the second-to-last get a comma, the
				// second-to-last gets the and text, and the last gets nothing.
				if(j< length-2) {

					sb.append(iv);
					sb.append(", ");
					
				} else if(j==length-2) {
					sb.append(iv);
					sb.append(rb.getString("UpdateProjVerScreen.and.txt"));
					
				} else if(j==length-1) {
					sb.append(iv);
				} 
				j++;
			}
		
		}

		return sb.toString();
	}


	private void doOKButtonAction(ActionEvent ae) {

		JDialog dialog = (JDialog) SwingUtilities
		.getWindowAncestor(getViewComponent());


		// Used only to find a Dialog or Frame to own the busy window.
		Container parent = (Container) this.properties.getParentComponent();


		// Name checks run before anything else; either failure shows an error and returns without
		// closing the dialog.
		if (!SASName.isNameValid(projectName)) {
			GenericOptionPane
			.showMessageDialog(
					dialog,
					rb
					.getString("UpdateProjVerScreen.invalidName.message.txt"),
					rb
					.getString("UpdateProjVerScreen.error.title.txt"),
					JOptionPane.ERROR_MESSAGE);
			return;
		}

		if ((projectName == null) || (projectName.trim().length() == 0)) {
			GenericOptionPane
			.showMessageDialog(getViewComponent(),
					rb
					.getString("UpdateProjVerScreen.emptyProjName.message.txt"),
					rb
					.getString("UpdateProjVerScreen.error.title.txt"),
					JOptionPane.ERROR_MESSAGE);
			return;


		} else {

			NewBusyIndicatorWindow busyWindow = null;
			// Walks up the parent chain until a Dialog or Frame is found and builds the busy
			// window on it.
			while (busyWindow == null) {

				if (parent instanceof Dialog) {
					busyWindow = new NewBusyIndicatorWindow((Dialog) parent);
					break;
				} else if (parent instanceof Frame) {
					busyWindow = new NewBusyIndicatorWindow((Frame) parent);
					break;
				} else {
					parent = parent.getParent();
				}
			}

			if (busyWindow == null) {
				getApplicationWindow().setCursor(
						Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			}

			// close this dialog.
			dialog.dispose();

			// The job reads the option values when it runs, after the dialog has been disposed.
			CodeExecutor process = new CodeExecutor() {




				public void run() throws Exception {
					// flag tracks success: it starts true and is cleared on any
					// ForecastingException, so the finally block refreshes the project node only
					// after a successful reforecast.
					boolean flag=true;
					boolean reset=false;
					reset = projOptions.isReset();
					
					
					try {
						adapter.reforecastProject(
								properties
								.getEnvironmentName(), projectName,
								isChooseInProj, projOptions.isDiagnose(),
								projOptions.isSelect(), projOptions.isUseUpdatedData(),reset);
					
					} catch (ForecastingException e) {

						logger.debug("Exception encountered", e);
						flag=false;
						Throwable rootCause = PluginErrorHandler.getRootCause(e);
						if (rootCause instanceof DataSpecificationMissingInputsException
								|| rootCause instanceof DataSpecificationMissingAuxiliaryException
								|| rootCause instanceof DataSpecificationMissingAdjustmentsException ) {
					
							// Each lookup's names are appended in turn; a ForecastingException
							// from any lookup is ignored, which keeps names already gathered and
							// skips the later lookups.
							try {
								// Catch the missing variable name list if exists.
								missing_variable_list.addAll(Arrays.asList(
										adapter.getMissingInputs(
										properties.getEnvironmentName(),
										projectName)));
								missing_variable_list.addAll(Arrays.asList(
										adapter.getMissingAuxiliaryVariables(
										properties.getEnvironmentName(),
										projectName)));
								missing_variable_list.addAll(Arrays.asList(
										adapter.getMissingAdjustmentVariables(
										properties.getEnvironmentName(),
										projectName)));

								
							} catch (ForecastingException e1) {
							}
							// When diagnose was already chosen, no warning is shown and the job
							// ends with flag false, so there is no refresh.
							diagnoseMust = true;
							// prompt the missing input variable warning dialog
							// if diagnose not selected yet.
						
							if (!projOptions.isDiagnose()) {
								useNewDataIfAvailable = false;
								// display input variable missing warning message
								disableControlsOnInputVariableMissing();
								flag=false;
								return;
							}
							
						} else if (rootCause instanceof DataSpecificationException) {
							// This branch is tested after the three missing-variable types, so a
							// root cause of one of those never reaches it, even if it is also a
							// DataSpecificationException.
							structureChanged = true;
							useNewDataIfAvailable = false;

							GenericOptionPane
									.showMessageDialog(
											dialog,
											rb
													.getString("UpdateProjVerScreen.structureChanged.txt"),
											rb
													.getString("UpdateProjVerScreen.error.title.txt"),
											JOptionPane.WARNING_MESSAGE);
							disableControlsOnDataSetStructureChanged();
							flag =false;
							return;
						} else if (!PluginErrorHandler.handleException(e)) {

							// Shown only when PluginErrorHandler.handleException reports that it
							// did not handle the exception.
							GenericOptionPane.showErrorDialog(
									getApplicationWindow(),
									rb.getString("Screen.error.message.txt"),
									rb.getString("Screen.error.title.txt"), e);
						}

					} finally {
					if (flag) {
						adapter.refreshProjectNode(properties.getEnvironmentName());
					}
					
					}


				}
			};



			// Hands the job to the busy window together with the dialog title and a progress
			// message.
			if (busyWindow != null) {
				busyWindow
				.setBusy(true,
						rb.getString("UpdateProjVerScreen.title.txt"),
						rb
						.getString("UpdateProjVerScreen.progressBar.message.txt"),
						null, false, -1, -1, process);
			} else {
				getApplicationWindow().setCursor(
						Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));

			}
		}

	}


	/**
	 * Constant true, which drives both the reset checkbox and the isChooseInProj argument to
	 * reforecastProject.
	 */
	private boolean isCHOOSEinProject() {
		return true;
	}


	/*
	 * (non-Javadoc)
	 * 
	 * @see com.ralnoro.analytics.forecasting.plugins.viewer.screen.AbstractPluginScreen#doDefaultButtonAction(java.awt.event.ActionEvent)
	 */
	@Override
	public void doDefaultButtonAction(ActionEvent ae) {
		// The default button and OK share one path.
		doOKButtonAction(ae);
	}

	/**
	 * Also the anchor for locating the enclosing dialog and for the help key.
	 */
	public Component getViewComponent() {
		return mainPanel;
	}

	@Override
	protected void init() {


	}

}
