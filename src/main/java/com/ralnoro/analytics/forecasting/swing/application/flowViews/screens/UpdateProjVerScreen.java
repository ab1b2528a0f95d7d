/*
 * Builds a Swing panel that stacks an info label, an options panel from UpdateProjOptions and
 * OK/Cancel/Help buttons, then runs a project reforecast through the PluginAdapter when OK is
 * pressed. The OK path checks the project name, closes the dialog and passes a CodeExecutor to
 * BusyStateIndicator.setBusy. That executor calls reforecastProject and refreshes the project node
 * on success. Missing-variable and data-specification failures set shared fields
 * (missing_variable_list, diagnoseMust, structureChanged), warn the user and tell the options
 * panel to disable controls. Other failures go to PluginErrorHandler.
 */
package com.ralnoro.analytics.forecasting.swing.application.flowViews.screens;

import com.ralnoro.analytics.forecasting.client.api.ForecastingSessionException;
import com.ralnoro.analytics.forecasting.client.api.SASName;
import com.ralnoro.analytics.forecasting.client.api.UserContext;
import com.ralnoro.analytics.forecasting.client.api.dataspec.DataSpecificationException;
import com.ralnoro.analytics.forecasting.client.api.dataspec.DataSpecificationMissingAdjustmentsException;
import com.ralnoro.analytics.forecasting.client.api.dataspec.DataSpecificationMissingAuxiliaryException;
import com.ralnoro.analytics.forecasting.client.api.dataspec.DataSpecificationMissingInputsException;
import com.ralnoro.analytics.forecasting.client.api.exceptions.ForecastingException;
import com.ralnoro.analytics.forecasting.swing.application.AdminClientException;
import com.ralnoro.analytics.forecasting.swing.application.adapter.PluginAdapter;
import com.ralnoro.analytics.forecasting.swing.common.BusyStateIndicator;
import com.ralnoro.analytics.forecasting.swing.common.CodeExecutor;
import com.ralnoro.analytics.forecasting.swing.common.ForecastServerAdminClientHelp;
import com.ralnoro.analytics.forecasting.swing.common.GenericOptionPane;
import com.ralnoro.analytics.forecasting.swing.common.NewBusyIndicatorWindow;
import com.ralnoro.analytics.forecasting.swing.common.PluginErrorHandler;
import com.ralnoro.analytics.forecasting.swing.common.ScreenProperties;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.ButtonLayout;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.GridBag;
import com.ralnoro.swing.visuals.util.Util;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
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

@SuppressWarnings("serial")
public class UpdateProjVerScreen extends AbstractPluginScreen {

	// Logger
	private static Logger logger = Logger.getLogger(UpdateProjVerScreen.class);
	
	private static ResourceBundle rb = ResourceBundle.getBundle("com.ralnoro.analytics.forecasting.swing.application.flowViews.screens.resources");

	private javax.swing.JLabel _lblInfo;
	
	// Buttons
	private javax.swing.JButton _btnOK;
	private javax.swing.JButton _btnCancel;
	private javax.swing.JButton _btnHelp;

	private JPanel mainPanel;
	
	private UpdateProjOptions projOptions;
	
	// Name of the project
	private String projectName;
	
	/**
	 * Filled from three adapter queries after a missing-variable failure, then used to build the
	 * warning text.
	 */
	private ArrayList<String> missing_variable_list = new ArrayList<String>();

	private boolean isChooseInProj;
	
	private ScreenProperties properties;
	
	private boolean openedFromProjectProDialog;
	
	/**
	 * Set once a reforecast fails for missing variables; read later to decide whether the
	 * missing-input warning is shown.
	 */
	private boolean diagnoseMust;
	/**
	 * Set when the reforecast fails with a general data-specification error; it makes the
	 * missing-input path also show the structure-changed warning.
	 */
	private boolean structureChanged;
	private boolean useNewDataIfAvailable;
	
	private String envName;
	
	NewBusyIndicatorWindow busyWindow = null;

	/**
	 * Constructor
	 * @param adapter
	 * @param uiProp
	 * @param openedFromProjectProDialog
	 * @param projName
	 */
	public UpdateProjVerScreen(PluginAdapter adapter, ScreenProperties uiProp, boolean openedFromProjectProDialog, String projName) {
		super(adapter);
		this.properties = uiProp;
		this.openedFromProjectProDialog=openedFromProjectProDialog;
		// isCHOOSEinProject returns true, so this flag is always true; it goes both to the options
		// panel and to reforecastProject.
		this.isChooseInProj = isCHOOSEinProject();
		UserContext userContext = adapter.getSession().getUserDescription(); 
		this.projOptions = new UpdateProjOptions(this.isChooseInProj,userContext);
		this.projectName=projName;
		try {
			// On failure envName keeps its default null, and that null is later passed to every
			// adapter call.
			envName = adapter.getCurrentEnvironmentName();
		} catch (ForecastingSessionException e) {
			e.printStackTrace();
		}
		// The UI and the buttons are built even when the environment name could not be read.
		createUI();
		registerBtns();
		// With no help broker, the Help button is disabled rather than left without an action.
		HelpBroker hb = ForecastServerAdminClientHelp.getHelpBroker();
		if (hb != null) {
			_btnHelp.setEnabled(true);
			hb.enableHelpOnButton(_btnHelp, getHelpID(), null); // help when Help button is clicked
			hb.enableHelpKey(mainPanel, getHelpID(), null);
		} else {
			_btnHelp.setEnabled(false);
		}
	}
	
	// Update project version help
	private String getHelpID() {
		return "fsdesk_updateprojectversion";
	}
	
	/**
	 * initComponents must run before addToInfoPanel because the label is null until it is created.
	 * Likewise, the constructor calls registerBtns only after this method, because the button
	 * fields are set here.
	 */
	void createUI() {
		mainPanel = new JPanel(new BorderLayout());
		JPanel infoPanel = new JPanel();
		initComponents();
		addToInfoPanel(infoPanel);

		ButtonLayout buttonLayout = new ButtonLayout(3);
		JPanel buttonPanel = new JPanel(buttonLayout);
		// Leaves 9 pixels below and to the right of the buttons.
		buttonPanel.setBorder(BorderFactory.createEmptyBorder(0, 0, 9, 9));
		initButtons(buttonPanel);
		// Three stacked grid rows: the info label at row 0, the options at row 1 and the buttons
		// at row 2.
		GridBag.addTo( mainPanel, infoPanel, 0, 0, 1, 1, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0) );
		GridBag.addTo( mainPanel, projOptions.getOptionPanel(), 0, 1, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0) );
		GridBag.addTo( mainPanel, buttonPanel, 0, 2, 1, 1, 0, 0, GridBagConstraints.SOUTHEAST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0) );
	}

    void initComponents() {
    	_lblInfo = new javax.swing.JLabel(rb.getString("UpdateProjVerScreen.info.label.txt"));
    }
    
    void addToInfoPanel(JPanel infoPanel) {
    	GridBag.addTo( infoPanel, _lblInfo, 0, 0, 1, 1, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(9,9,6,0) );
    }
    
    void initButtons(JPanel buttonPanel) {
    	_btnOK = new JButton(rb.getString("UpdateProjVerScreen.okButton.txt"));
    	_btnCancel = new JButton(rb.getString("UpdateProjVerScreen.cancelButton.txt"));
    	String help = rb.getString("UpdateProjVerScreen.helpButton.txt");
    	// The resource text carries a mnemonic marker; Util splits it into the visible label and
    	// the mnemonic key.
    	_btnHelp = new JButton(Util.getLabelWithoutMnemonic(help));
    	_btnHelp.setMnemonic(Util.getDisplayedMnemonic(help));
    	buttonPanel.add(_btnOK);
    	buttonPanel.add(_btnCancel);
    	buttonPanel.add(_btnHelp);
    }
	
	private void registerBtns() {

		_btnOK.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				doOKButtonAction();
			}
		});
		
		_btnCancel.addActionListener(new ActionListener(){
			@Override
			public void actionPerformed(ActionEvent evt) {
				// exit the dialog
				final Window parent = SwingUtilities.getWindowAncestor((Component) evt.getSource());
				// Runs the first registered window listener's windowClosing with a null event
				// before disposing, so the window needs at least one listener.
				parent.getWindowListeners()[0].windowClosing(null);
				parent.dispose();
			}
		});
	}
	
	/**
	 * Routes the framework's default action to the same handling as the OK button.
	 */
	@Override
	protected void doAction() {
		doOKButtonAction();
	}

	protected void init() {
	}

	private void disableControlsOnDataSetStructureChanged() {
		projOptions.disableControlsOnDataSetStructureChanged();
	}

	// Disable Use updated data option when any of the input variables in PDS is missing in the dataset
	private void disableControlsOnInputVariableMissing() {
		// Does nothing when the panel has no window ancestor, for example once the dialog is gone.
		JDialog dialog = (JDialog)SwingUtilities.getWindowAncestor(this.getViewComponent());
		if (dialog == null) return;
		if (structureChanged) {
			GenericOptionPane.showMessageDialog(dialog, 
					  rb.getString("UpdateProjVerScreen.structureChanged.txt"),
					  rb.getString("UpdateProjVerScreen.error.title.txt"),
					  JOptionPane.WARNING_MESSAGE); 		
			disableControlsOnDataSetStructureChanged();
		}
		// The warning applies only when diagnosis is required, updated data is chosen and the
		// diagnose option is off.
		boolean flag = diagnoseMust && projOptions.isUseUpdatedData() && !projOptions.isDiagnose();
		if(flag){
			// The three placeholders take the singular or plural noun, the variable names and the
			// matching verb.
			String params[] = new String[3];
			if (missing_variable_list != null && missing_variable_list.size() != 0) {
				if (missing_variable_list !=null && missing_variable_list.size() > 1) {
					params[0] = rb.getString("UpdateProjVerScreen.variables.txt");
					params[1] = generateArrayString(missing_variable_list);
					params[2] = rb.getString("UpdateProjVerScreen.were.txt");
				} else if (missing_variable_list != null) {
					params[0] = rb.getString("UpdateProjVerScreen.variable.txt");
					params[1] = missing_variable_list.get(0);
					params[2] = rb.getString("UpdateProjVerScreen.was.txt");
				}
				String msg = MessageFormat.format(rb.getString("UpdateProjVerScreen.inputMissing.fmt.txt"),params);
				GenericOptionPane.showMessageDialog(dialog,
						msg,
						rb.getString("UpdateProjVerScreen.error.title.txt"),
						JOptionPane.WARNING_MESSAGE);
			} else {
				GenericOptionPane.showMessageDialog(dialog,
						rb.getString("UpdateProjVerScreen.inputMissing.txt"),
						rb.getString("UpdateProjVerScreen.error.title.txt"),
                        JOptionPane.WARNING_MESSAGE);
			}
		}
		// Called even when flag is false, so the options panel is told in both cases.
		projOptions.disableControlsOnInputVariableMissing(flag);		
	}
	
	/**
	 * Joins names as a list ending in the localized "and" text. For example, [A, B, C] gives "A,
	 * B" + and-text + "C". A list of one or zero names returns an empty string, which is why the
	 * caller handles a single name separately.
	 */
	private String generateArrayString(ArrayList<String> names){
		StringBuilder sb = new StringBuilder();
		int length = names.size();
		int j = 0;
		if (length > 1) {
			for (String iv : names) {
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
		return sb.toString();
	}
	
	private void doOKButtonAction() {
		final JDialog dialog = (JDialog)SwingUtilities.getWindowAncestor(this.getViewComponent());		
		final Container parent = (Container) properties.getParentComponent();
		// A name that fails SASName.isNameValid stops here with an error, before the blank-name
		// check below.
		if (!SASName.isNameValid(projectName)) {
			GenericOptionPane.showMessageDialog(dialog,
					rb.getString("UpdateProjVerScreen.invalidName.message.txt"),
					rb.getString("UpdateProjVerScreen.error.title.txt"),
					JOptionPane.ERROR_MESSAGE);
			return;
		}
		if (projectName != null && projectName.trim().length() != 0) {
			CodeExecutor process = new CodeExecutor() {
				public void run() throws Exception {
					// The dialog is hidden, and the reset choice is read, before the dialog is
					// disposed and the reforecast runs.
					dialog.setVisible(false);
					boolean reset = false;
					boolean flag = true;		
					reset = projOptions.isReset();
					dialog.dispose();
					try{				
					adapter.reforecastProject(envName, projectName, isChooseInProj,
							projOptions.isDiagnose() ,
							projOptions.isSelect(),
							projOptions.isUseUpdatedData(), reset);
		    	    } catch(ForecastingException e){
		    			logger.debug("Exception encountered",e);
		    			// Clearing flag makes the finally block skip the project-tree refresh.
		    			flag=false;	    		
		    			// Branches on the root cause, not the wrapper. The three missing-variable
		    			// types are tested before the general DataSpecificationException branch.
		    			Throwable rootCause = PluginErrorHandler.getRootCause(e);
		    			if (rootCause instanceof DataSpecificationMissingInputsException  || rootCause instanceof DataSpecificationMissingAuxiliaryException || rootCause instanceof DataSpecificationMissingAdjustmentsException) {
		    				try {
		    					// A ForecastingException from any of the three queries is
		    					// swallowed, and the list keeps only the names added before it.
		    					missing_variable_list.addAll(Arrays.asList(adapter.getMissingInputs(envName,projectName)));
		    					missing_variable_list.addAll(Arrays.asList(adapter.getMissingAuxiliaryVariables(envName,projectName)));
		    					missing_variable_list.addAll(Arrays.asList(adapter.getMissingAdjustmentVariables(envName,projectName)));
		    				} catch(ForecastingException fe) {
		    				}
		    				diagnoseMust = true;
		    				// With diagnose already chosen, only diagnoseMust is recorded and no
		    				// warning appears.
		    				if(!projOptions.isDiagnose()){
		    					useNewDataIfAvailable = false;
		    					disableControlsOnInputVariableMissing();
		    				}
		    			} else if (rootCause instanceof DataSpecificationException) {
		    				structureChanged = true;
		    				useNewDataIfAvailable = false;
		    				GenericOptionPane.showMessageDialog(dialog,
		    					rb.getString("UpdateProjVerScreen.structureChanged.txt"),
		    					rb.getString("UpdateProjVerScreen.error.title.txt"),
		    					JOptionPane.WARNING_MESSAGE); 						
		    				disableControlsOnDataSetStructureChanged();
		    			} else {
		    				// Only exceptions that PluginErrorHandler reports as unhandled get the
		    				// generic error dialog.
		    				boolean handled = PluginErrorHandler.handleException(e);
		    				if (!handled) {
		    					GenericOptionPane.showErrorDialog(dialog,
		    						rb.getString("Screen.error.message.txt"),
		    						rb.getString("Screen.error.title.txt"), e);
		    				}
		    			}
		    	    } finally{
		    	    	// refresh the project tree only when the reforecast succeeded
		    	    	if (flag) {
		    	    		try {
		    	    			adapter.refreshProjectNode(envName);
		    	    		} catch (AdminClientException e) {
		    	    			GenericOptionPane.showErrorDialog(e.getMessage(),
		    	    					rb.getString("Screen.error.title.txt"), e);
		    	    		}
		    	    	}
		    	    }
				}
			};		
			// The executor is handed over together with the progress message and the window title.
			BusyStateIndicator.setBusy(true, rb.getString("UpdateProjVerScreen.progressBar.message.txt"),rb.getString("UpdateProjVerScreen.title.txt"),process);				
		} else {
			// A null or blank project name shows this error against the screen panel instead of
			// running anything.
			GenericOptionPane.showMessageDialog(getViewComponent(),
					rb.getString("UpdateProjVerScreen.emptyProjName.message.txt"),
					rb.getString("UpdateProjVerScreen.error.title.txt"),
					JOptionPane.ERROR_MESSAGE);
		}
	}
	
	@Override
	protected void doCustomSetEditable() {
	}

	private boolean isCHOOSEinProject() {
		return true;
	}
	
	 /**
	  * This panel is also the component whose window ancestor is taken as the dialog to hide or to
	  * warn over.
	  */
	 public Component getViewComponent() {
		 return mainPanel;
	 }
	  
}
