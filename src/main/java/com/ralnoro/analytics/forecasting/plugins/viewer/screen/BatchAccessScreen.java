/*
 * Lets the user apply access settings and, optionally, one new owner to every project selected in
 * a table, as a batch. Pressing OK first checks that no selected project is locked, then passes
 * control to the inherited default button action. doAction asks for confirmation, closes the
 * dialog and runs the per-project updates inside a CodeExecutor hosted by a busy-indicator window,
 * which shows progress, a status line for each project and an overall success flag. The busyWindow
 * field and the volatile isCancelled flag are shared between the screen and that executor; the
 * screen registers itself as the wait-window handler, so waitCancelled stops further updates.
 */
package com.ralnoro.analytics.forecasting.plugins.viewer.screen;

import com.ralnoro.analytics.forecasting.client.api.ForecastingAuthorizationException;
import com.ralnoro.analytics.forecasting.client.api.ForecastingSessionException;
import com.ralnoro.analytics.forecasting.client.api.project.ForecastingProjectException;
import com.ralnoro.analytics.forecasting.client.api.project.ProjectDescription;
import com.ralnoro.analytics.forecasting.plugins.fssmcpi.SMCPluginException;
import com.ralnoro.analytics.forecasting.plugins.viewer.adapter.PluginAdapter;
import com.ralnoro.analytics.forecasting.plugins.viewer.adapter.PluginErrorHandler;
import com.ralnoro.analytics.forecasting.plugins.viewer.screen.common.AccessSettingTableModel;
import com.ralnoro.analytics.forecasting.plugins.viewer.screen.common.ButtonPanel;
import com.ralnoro.analytics.forecasting.plugins.viewer.screen.common.CodeExecutor;
import com.ralnoro.analytics.forecasting.plugins.viewer.screen.common.ForecastSMCHelp;
import com.ralnoro.analytics.forecasting.swing.common.GenericOptionPane;
import com.ralnoro.analytics.forecasting.plugins.viewer.screen.common.GenericTableComponent;
import com.ralnoro.analytics.forecasting.swing.common.NewBusyIndicatorWindow;
import com.ralnoro.analytics.forecasting.plugins.viewer.screen.common.ScreenProperties;
import com.ralnoro.analytics.forecasting.plugins.viewer.util.GridBag;
import com.ralnoro.analytics.timeseries.apvisual.WaitWindowActionHandler;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.MessageFormat;
import java.util.List;
import java.util.ResourceBundle;

import javax.help.HelpBroker;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;

import org.apache.log4j.Logger;

public class BatchAccessScreen  extends AbstractPluginScreen implements WaitWindowActionHandler{
	
	private static Logger             logger              = Logger.getLogger(BatchAccessScreen.class);
	
	private JPanel  mainPanel = null;
	private JLabel  lblOwner = null;
	private JTextField txtOwner= null;
	
	private ButtonPanel               m_buttonPanel             = null;
	
	/**
	 * Every label, title and message on this screen is read from this bundle; a missing key makes
	 * getString throw MissingResourceException.
	 */
	private static ResourceBundle rb =
	        ResourceBundle.getBundle("com.ralnoro.analytics.forecasting.plugins.viewer.screen.PropertyBundle");
	GenericTableComponent m_tableComponent = null;
	private PluginAdapter adapter;
	private ScreenProperties properties;
	/**
	 * Written by waitCancelled and read by the worker loop before each update, hence volatile;
	 * nothing resets it, so once it is set every later project handled by this screen instance is
	 * skipped.
	 */
	private volatile boolean isCancelled = false;
	/**
	 * Created on the first confirmed run of doAction and never cleared, so later runs on the same
	 * screen reuse the same window.
	 */
	NewBusyIndicatorWindow busyWindow = null;
	
	public BatchAccessScreen(PluginAdapter adapter, ScreenProperties uiProp) throws SMCPluginException {
        
		super(adapter, uiProp);
        this.adapter = adapter;
        this.properties = uiProp;
        setTitle(rb.getString("Batch.accessSetting.txt"));
        
        // createUI must run before registerBtns and the help setup, because both read
        // m_buttonPanel, which is only assigned there.
        createUI();
        
        registerBtns();
        
        HelpBroker hb = ForecastSMCHelp.getHelpBroker();
        
        // Help is optional: without a broker, neither the Help button nor the panel's help key
        // gets a topic attached.
        if (hb != null) {

            hb.enableHelpOnButton(m_buttonPanel.getButton(ButtonPanel.HELP), "batchaccessdlg", null);
 
            hb.enableHelpKey(mainPanel, "batchaccessdlg", null);
        }
    }
	
	private void createUI() throws SMCPluginException {
	
        mainPanel = new JPanel(new BorderLayout(0, 0));
        mainPanel.setBorder(new EmptyBorder(9, 9, 9, 9));
        JLabel accessLabel = new JLabel(rb.getString("Batch.accesslabel.txt"));

        m_tableComponent = new GenericTableComponent(9, this.adapter, this);
        m_buttonPanel = new ButtonPanel(1);
        // Rows used in mainPanel: the heading on row 0, the table on rows 1 to 4, the owner label
        // and field on row 8, a separator on row 9 and the buttons on row 10.
        GridBag.addTo(mainPanel, accessLabel, 0, 0, 2, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL);

        GridBag.addTo(mainPanel, m_tableComponent, 0, 1, 2, 4, 1, 1, GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(6, 0, 6, 0));
        
        JPanel ownerPanel = new JPanel();
        lblOwner = new JLabel(rb.getString("Batch.access.newOwner.label.txt"));
        txtOwner = new JTextField();
        GridBag.addTo(ownerPanel, lblOwner, 0, 0, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 3));
        GridBag.addTo(ownerPanel, txtOwner, 1, 0, 1, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0));
        
        GridBag.addTo(mainPanel, lblOwner, 0, 8, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 6, 1));
        GridBag.addTo(mainPanel, txtOwner, 1, 8, 1, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 6, 0));
        
        GridBag.addTo(mainPanel, new JSeparator(SwingConstants.HORIZONTAL), 0, 9, 2, 1, 0, 0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 6, 0));
         
        GridBag.addTo(mainPanel, m_buttonPanel, 0, 10, 3, 1, 0, 0, GridBagConstraints.EAST, GridBagConstraints.HORIZONTAL);
        
    }
	
	/**
	 * Listeners are attached by matching each button's text, ignoring case, against the
	 * ButtonPanel constants, so a button whose text matches none of them gets no listener.
	 */
	private void registerBtns() {
        List buttons = m_buttonPanel.getButtons();
        for (int i = 0; i < buttons.size(); i++) {
            JButton button = (JButton) buttons.get(i);
            if (button.getText().equalsIgnoreCase(ButtonPanel.OK)) {
                button.addActionListener(new ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        try {
							// When validation fails, the dialog stays open so the user can change
							// the selection; a plugin error is shown with its cause.
							if(validateData()) {
							    doDefaultButtonAction(e, false);
							}
						} catch (SMCPluginException exp) {
							GenericOptionPane.showErrorDialog(exp.getMessage(),
									rb.getString("Screen.error.title.txt"), exp.getCause());
						}
                    }
                });
            }

            // ADD A CANCEL BUTTON LISTENER:
            if (button.getText().equalsIgnoreCase(ButtonPanel.CANCEL)) {
                button.addActionListener(new ActionListener() {
                    public void actionPerformed(ActionEvent e) {
					// Cancel closes the window without reading the table, so no settings are
					// applied.
					getApplicationWindow().dispose();
                    }
                });
            }

            // ADD A HELP BUTTON LISTENER:
            if (button.getText().equalsIgnoreCase(ButtonPanel.HELP)) {
                button.addActionListener(new ActionListener() {
                    public void actionPerformed(ActionEvent e) {

                    }
                });
            }
        }
    }
	
	  public void enableOKBtn(boolean enable) {
			// Public so that code outside this class can switch the OK button on and off.
			m_buttonPanel.getButton(ButtonPanel.OK).setEnabled(enable);
	   }
	  
	  /**
	   * Returns false at the first locked project, so at most one "in use" message is shown per
	   * click; an empty selection passes validation.
	   */
	  private boolean validateData() throws SMCPluginException {
		  List projectList = ((AccessSettingTableModel) m_tableComponent.getModel()).getSelectedProjectList();
		  adapter.getProjectDescription(properties.getEnvironmentName(), null, true);
		  for(int i=0; i< projectList.size(); i++) {
			  String projName = (String)projectList.get(i);
			  if(checkIfProjectInUse(projName))
				  return false;
		  }
		  
		  return true;
	  }
	  
	/**
	 * The three lists are read by the same index i in the worker loop, so the model must return
	 * them aligned with the selected projects and at least as long as projectList.
	 */
	@Override
	protected void doAction() {
		//Get selected projects
		final List projectList = ((AccessSettingTableModel) m_tableComponent.getModel()).getSelectedProjectList();
		
		//Get Modified access
		final List modifiedAccessList = ((AccessSettingTableModel) m_tableComponent.getModel()).getModifiedAccessList();
		//get owner
		final List modifiedOwnerList = ((AccessSettingTableModel) m_tableComponent.getModel()).getSelectedOwnerList();
		// Looked up before the dialog is disposed.
		final JDialog dialog = (JDialog) SwingUtilities.getWindowAncestor(mainPanel);
		
		// With nothing selected, no confirmation is asked and nothing else happens.
		if(!projectList.isEmpty()) {
			int result = GenericOptionPane.showConfirmDialog(
			        null,
			        rb.getString("Batch.accessSettingConfirm.txt"),
			        rb.getString("Batch.access.confirm.title.txt"),
			        JOptionPane.OK_CANCEL_OPTION,
			        JOptionPane.WARNING_MESSAGE);
			if (result == JOptionPane.OK_OPTION) {
				// Walks up the component tree from the configured parent until it reaches a Dialog
				// or Frame to own the busy window. For example, a panel inside a Frame is skipped
				// and the Frame is used. If busyWindow already exists, the loop does not run at
				// all.
				Container parent = (Container)properties.getParentComponent();
				//find the nearest dialog or frame to host the busy window
				while (busyWindow == null) {
					if (parent instanceof Dialog) {
						busyWindow = new NewBusyIndicatorWindow((Dialog)parent);
						break;
					}
					else {
						if (parent instanceof Frame) {
							busyWindow = new NewBusyIndicatorWindow((Frame)parent);
							break;
						}
					}
					parent = parent.getParent();
				}
				
				// close the batch access dialog
				dialog.dispose();
				// create the code that will run on the busy window.
		        CodeExecutor process = new CodeExecutor() {
		
		            // success accumulates across all projects, while isClean and attempted
		            // describe only the current project and are reset at the start of each
		            // iteration.
		            public void run() throws Exception {
		            	String[] args = new String[1];
		        		//assume no error to begin
		        		boolean isClean = true;
		        		boolean success = true;
		        		boolean attempted = false;
		            	// loop through selected projects
		            	for(int i=0; i<projectList.size(); i++)
		            	{
		            		//reset flags
	            			isClean = true;
	            			attempted = false;
		            		
		            		// Progress is set to the index before the project is processed, so it
		            		// counts projects already finished.
		            		if (busyWindow != null) busyWindow.updateProgress(i);
		            		//update the access settings of each selected project
		            		String projName = (String)projectList.get(i);
		            		
		            		args[0] = projName;
		            		final String tempString = MessageFormat.format(rb.getString("Batch.busyIndicator.accessSetting.step.txt"), (Object[])args);
		            		
		    				try {
		    					// The description's value is not used; a lookup failure throws
		    					// into the catch blocks before attempted is set, so that project
		    					// is reported as skipped.
		    					adapter.getProjectDescription(properties.getEnvironmentName(), projName).getDescription();
		    					
		    					// A typed owner replaces the per-row owner for every selected
		    					// project. A blank entry, for example "  ", trims to "" and falls
		    					// back to that row's owner from the table.
		    					String owner = txtOwner.getText().trim();
		    		            if (owner.equals("") || owner == null) {
		    		            	owner = (String)modifiedOwnerList.get(i);
		    		            }
		    		            
		    		            
		    		            if (busyWindow != null) {
		    		            	busyWindow.intermediateStatus(tempString);
		    		            	busyWindow.updateProgressText(MessageFormat.format(rb.getString("Batch.busyIndicator.accessSetting.step.txt"), (Object[])args));
		    		            }
		    		            
		    		            // Cancellation is checked before each update rather than during
		    		            // one, so an update already in progress finishes and only the
		    		            // following projects are skipped.
		    		            if(!isCancelled) {
		    		            	attempted = true;
		    		            	adapter.updateAccessSettings(properties.getNodeName(), projName, owner, (Boolean)modifiedAccessList.get(i));
		    		            
		    		            }
		    		            
		    				} catch (final ForecastingSessionException e){
		                    	logger.debug("Exception encountered", e);
		                    	// If handleException returns false, the busy window shows the
		                    	// failure status itself; every catch branch marks the project as
		                    	// not clean.
		                    	if (!PluginErrorHandler.handleException(e)) {
		                    		busyWindow.intermediateStatus(" ");
		                    		busyWindow.updateStatus(e, rb.getString("Batch.busyIndication.failed.txt"));
		                    	}
		                    	isClean = false;
		                    } catch (final ForecastingAuthorizationException e){
		                    	logger.debug("Exception encountered", e);
		                    	if (!PluginErrorHandler.handleException(e)) {
		                    		busyWindow.intermediateStatus(" ");
		                    		busyWindow.updateStatus(e, rb.getString("Batch.busyIndication.failed.txt"));
		                    	}
		                    	isClean = false;
		                    } catch (final ForecastingProjectException e){
		                    	logger.debug("Exception encountered", e);
		                    	if (!PluginErrorHandler.handleException(e)) {
		                    		busyWindow.intermediateStatus(" ");
		                    		busyWindow.updateStatus(e, rb.getString("Batch.busyIndication.failed.txt"));
		                    	}
		                    	isClean = false;
		                    } catch (final SMCPluginException exp) {
		                		logger.debug("Exception encountered", exp);
								if (!PluginErrorHandler.handleException(exp)) {
		                    		busyWindow.intermediateStatus(" ");
		                    		busyWindow.updateStatus(exp, rb.getString("Batch.busyIndication.failed.txt"));
		                    	}
		                    	isClean = false;
		                	}
		    				//if we never attempted the action, it was either cancelled or errored
		    				//in either case, mark success as false
		    				if(!attempted) {
		    					busyWindow.intermediateStatus(" ");
		                		busyWindow.updateStatus(rb.getString("Batch.busyIndication.skipped.txt"));
		    					success = false;
		    				}
		    				//if we attempted and it was clean, report completion
		                    else if (isClean && busyWindow != null) {
		                    	busyWindow.intermediateStatus(" ");
		                    	busyWindow.updateStatus(rb.getString("Batch.busyIndication.complete.txt"));
		                    }
		                    //if we attempted and it was not clean
		                    else if(busyWindow != null){
		                    	success = false;
		                    }
		    				
		            	}
	            		// Moves progress to the full count, so the bar reaches its maximum even
	            		// when projects were skipped, then reports the overall result and ends the
	            		// process.
	            		if(busyWindow!= null) {
	            			busyWindow.updateProgress(projectList.size());
	            			busyWindow.setIsSuccess(success);
	            			busyWindow.stopProcess();
	            		}
	            		// The environment is refreshed after every run, including runs that failed
	            		// or were cancelled, so that partial changes are shown.
	            		adapter.refreshEnv(new String[]{properties.getEnvironmentName()});
		            }
		        };
		
		        if (busyWindow != null) {
		        	// The progress range runs from 0 to the number of selected projects, matching
		        	// the updateProgress calls inside the loop; this screen is passed as the
		        	// handler for the wait window.
		        	busyWindow.setBusy(true, rb.getString("Batch.busyIndicator.title.txt"),
		                    rb.getString("Batch.busyIndicator.accessSetting.txt"), this, true, 0,
		                    projectList.size(), process);
		        }
			}
		}
	}

	@Override
	protected void init() {

	}

	@Override
	public Component getViewComponent() {
		// Also used to find the enclosing dialog when a dialog is shown from checkIfProjectInUse.
		return mainPanel;
	}
	
	public void waitCancelled() {
		isCancelled = true;
	}

	public boolean waitCancelledConfirmation() {
		return false;
	}

	
	/**
	 * A null description counts as not in use. For a locked project, an error dialog naming it is
	 * shown over the screen's dialog, and true is returned so that validation stops.
	 */
	private boolean checkIfProjectInUse(String projectName) throws SMCPluginException {
		JDialog dialog = (JDialog) SwingUtilities.getWindowAncestor(getViewComponent());
		ProjectDescription description = adapter.getProjectDescription(properties.getEnvironmentName(), projectName);

		if (description != null && description.isLocked()) {
			String args[] = new String[1];
			args[0] = projectName;
			String errorMessage = MessageFormat.format(rb.getString("MoveScreen.projectInUse.txt"), (Object[]) args);
			GenericOptionPane.showMessageDialog(dialog, errorMessage, rb.getString("Screen.error.title.txt"),
					JOptionPane.ERROR_MESSAGE);
			return true;

		}
		return false;
	}

}
