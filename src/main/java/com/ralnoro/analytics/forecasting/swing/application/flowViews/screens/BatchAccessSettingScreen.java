/*
 * Swing screen that changes the access setting and the owner of a list of selected projects in the
 * current environment. The constructor reads the environment name, lays out a project table, a
 * new-owner field and OK/Cancel/Help buttons, and then wires the buttons. OK first runs
 * validateData, which stops at the first project reported locked, and only then hands the event to
 * the inherited doDefaultButtonAction. doAction asks for confirmation, looks for an owner window
 * for the busy indicator, and runs a CodeExecutor that updates the projects one by one. The
 * isCancelled flag is set by waitCancelled and read by that loop, so a cancel stops the remaining
 * updates.
 */
package com.ralnoro.analytics.forecasting.swing.application.flowViews.screens;

import com.ralnoro.analytics.forecasting.client.api.ForecastingAuthorizationException;
import com.ralnoro.analytics.forecasting.client.api.ForecastingSessionException;
import com.ralnoro.analytics.forecasting.client.api.project.ForecastingProjectException;
import com.ralnoro.analytics.forecasting.client.api.project.ProjectDescription;
import com.ralnoro.analytics.forecasting.swing.application.AdminClientException;
import com.ralnoro.analytics.forecasting.swing.application.adapter.PluginAdapter;
import com.ralnoro.analytics.forecasting.swing.application.flowViews.screens.models.AccessSettingTableModel;
import com.ralnoro.analytics.forecasting.swing.common.ButtonPanel;
import com.ralnoro.analytics.forecasting.swing.common.CodeExecutor;
import com.ralnoro.analytics.forecasting.swing.common.ForecastServerAdminClientHelp;
import com.ralnoro.analytics.forecasting.swing.common.GenericOptionPane;
import com.ralnoro.analytics.forecasting.swing.common.GenericTableComponent;
import com.ralnoro.analytics.forecasting.swing.common.NewBusyIndicatorWindow;
import com.ralnoro.analytics.forecasting.swing.common.PluginErrorHandler;
import com.ralnoro.analytics.forecasting.swing.common.ScreenProperties;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.GridBag;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.SwingUtil;
import com.ralnoro.analytics.timeseries.apvisual.WaitWindowActionHandler;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dialog;
import java.awt.Frame;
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

/**
 * Screen to change the access settings and the owner of a batch of selected
 * projects.
 */
@SuppressWarnings({ "unchecked","serial" })
public class BatchAccessSettingScreen extends AbstractPluginScreen implements WaitWindowActionHandler {
   // Used only for debug logging of the exceptions caught while updating projects.
   private static Logger logger = Logger.getLogger(BatchAccessSettingScreen.class);
   private JPanel mainPanel;
   private JLabel lblOwner;
   private JTextField txtOwner;
   private ButtonPanel m_buttonPanel;
   // Shared by all instances; every label, message and dialog title on this screen is read from
   // this bundle by key.
   private static ResourceBundle rb = ResourceBundle.getBundle("com.ralnoro.analytics.forecasting.swing.application.flowViews.screens.resources"); //$NON-NLS-1$
   // The model behind this table is cast to AccessSettingTableModel, and it supplies the project,
   // access and owner lists read by validateData and doAction.
   private GenericTableComponent m_tableComponent = null;
   private PluginAdapter adapter;
   private ScreenProperties properties;
   // Once true, no further project is updated, and each remaining project is reported as skipped.
   private boolean isCancelled = false;
   // Created lazily in doAction from the nearest Dialog or Frame ancestor; while it is null, a
   // wait cursor on the dialog takes its place.
   private NewBusyIndicatorWindow busyWindow =null;
   // Stays null when reading the current environment name fails in the constructor.
   private String envName;
   private List<ProjectDescription> selectedProjs;
   
   // createUI must run before registerBtns and the help setup, because both use m_buttonPanel and
   // mainPanel, which createUI creates.
   public BatchAccessSettingScreen(PluginAdapter adapter, ScreenProperties uiProp, List<ProjectDescription> selectedProjs) throws AdminClientException {
      super(adapter, uiProp);
      this.adapter = adapter;
      this.properties = uiProp;
      this.selectedProjs = selectedProjs;
      try {
    	  // A ForecastingSessionException here is only printed, so construction still goes on.
    	  this.envName = adapter.getCurrentEnvironmentName();
      } catch (ForecastingSessionException e) {
    	  e.printStackTrace();
      }      
      // The UI and the buttons are built even when the environment name could not be read;
      // validation and the batch updates both use envName.
      createUI();
      registerBtns();
      // The Help button is enabled only when a help broker exists; the broker then opens the
      // getHelpID topic from the button and from the help key inside mainPanel.
      HelpBroker hb = ForecastServerAdminClientHelp.getHelpBroker();
      if (hb != null) {
          m_buttonPanel.getButton(ButtonPanel.HELP).setEnabled(true);
          hb.enableHelpOnButton(m_buttonPanel.getButton(ButtonPanel.HELP), getHelpID(), null);
          hb.enableHelpKey(mainPanel, getHelpID(), null);
      } else {
          m_buttonPanel.getButton(ButtonPanel.HELP).setEnabled(false);
      }
   }
   
   private String getHelpID(){
	   return "fsdesk_accesssettings";
   }
   
   // Empty; all setup is done in the constructor.
   protected void init() {}

   private void createUI() throws AdminClientException {
	   mainPanel = new JPanel(new BorderLayout(0,0));
	   mainPanel.setBorder(new EmptyBorder(9, 9, 9, 9));
	   
	   // Heading above the table, on grid row 0 across two columns.
	   JLabel accessLabel = new JLabel(rb.getString("Batch.accesslabel.txt"));
	   
	   // The table is built from the projects passed to the constructor and receives this screen
	   // as well.
	   m_tableComponent = new GenericTableComponent(9,adapter, this,selectedProjs);
	      
	   m_buttonPanel = new ButtonPanel(1);
	    
	   GridBag.addTo(mainPanel, accessLabel, 0, 0, 2, 1, 0.0, 0.0, 17, 2);
	   GridBag.addTo(mainPanel, m_tableComponent, 0, 1, 2, 4, 1.0, 1.0, 17, 1, new Insets(6, 0, 6, 0));
	   
	   JPanel ownerPanel = new JPanel();
	   lblOwner = new JLabel(rb.getString("Batch.access.newOwner.label.txt"));
	   txtOwner = new JTextField();
	   GridBag.addTo(ownerPanel, lblOwner, 0, 0, 1, 1, 0.0, 0.0, 17, 0, new Insets(0, 0, 0, 3));
	   GridBag.addTo(ownerPanel, txtOwner, 1, 0, 1, 1, 1.0, 0.0, 17, 2, new Insets(0, 0, 0, 0));
	   
	   // The owner label and field share row 8, with only the field given horizontal weight, so
	   // the field stretches as the window widens.
	   GridBag.addTo(mainPanel, lblOwner, 0, 8, 1, 1, 0.0, 0.0, 17, 0, new Insets(0, 0, 6, 1));	   
	   GridBag.addTo(mainPanel, txtOwner, 1, 8, 1, 1, 1.0, 0.0, 17, 2, new Insets(0, 0, 6, 0));
	   
	   // The separator on row 9 and the buttons on row 10 close the layout below the owner row.
	   GridBag.addTo(mainPanel, new JSeparator(SwingConstants.HORIZONTAL), 0, 9, 2, 1, 0.0, 0.0, 10, 2, new Insets(0, 0, 6, 0));
	   GridBag.addTo(mainPanel, m_buttonPanel, 0, 10, 3, 1, 0.0, 0.0, 13, 2);
   }
/**
 * This method is used to handle all the events which occur on the buttons available on this screen
 */   
   private void registerBtns() {
      // Buttons are matched by their text, ignoring case, against the ButtonPanel constants, so a
      // button whose text matches none of them gets no listener.
      List buttons = m_buttonPanel.getButtons();
      for( int i=0; i<buttons.size(); i++ ) {
          JButton button = (JButton)buttons.get(i);
          // OK: validate the selected projects, then do the action
          if ( button.getText().equalsIgnoreCase(ButtonPanel.OK) ) {
             button.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                	try {
                		// When any selected project is locked, the action does not run; an
                		// AdminClientException from the lookups is shown in an error dialog
                		// instead.
                		if(validateData()){
                			doDefaultButtonAction(e,false);	
                		}
                	} catch (AdminClientException e1) {
                		GenericOptionPane.showErrorDialog(e1.getMessage(), rb.getString("Screen.error.title.txt"), e1);
                	}
                }
             });
          }

          // Cancel: close the window containing this screen
          if ( button.getText().equalsIgnoreCase(ButtonPanel.CANCEL) ) {
             button.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                   // Closes whichever window holds mainPanel, so changes made in the table are not
                   // applied.
                   SwingUtil.getWindowAncestor(mainPanel).dispose();
                }
             });
          }

          // Help: handled by the help broker
          if ( button.getText().equalsIgnoreCase(ButtonPanel.HELP) ) {
             // The listener does nothing; the help broker attached in the constructor opens the
             // help.
             button.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                }
             });
          }
      }
   }

	// Changes only the OK button; the other buttons keep their state.
	public void enableOKBtn(boolean enable) {
		m_buttonPanel.getButton(ButtonPanel.OK).setEnabled(enable);
	}

	public Component getViewComponent() {
		return mainPanel;
	}
	
	private boolean validateData() throws AdminClientException{
		// The selected projects are project name strings and are checked in table order.
		List projectList = ((AccessSettingTableModel)m_tableComponent.getModel()).getSelectedProjectList();
		
		adapter.getProjectDescription(envName, null, true);
		
		for(int i=0; i<projectList.size(); i++) {
			String projName = (String)projectList.get(i);
			// Stops at the first locked project, so the user sees one message and no update is
			// started.
			if(checkIfProjectInUse(projName))
				return false;
			
		}
		return true;
	}
	
	protected void doCustomSetEditable() {
	}
	
	// Called through WaitWindowActionHandler when the user cancels the wait; the loop sees the
	// flag before its next update.
	public void waitCancelled() {
		isCancelled =true;
		
	}

	// Always answers false.
	public boolean waitCancelledConfirmation() {
		return false;
	}

	/**
	 * This method is used to check whether the project is in use or not
	 * 
	 * @param projectName the name of the project which should be checked for lock
	 * @return Returns true if the project is in use
	 * @throws AdminClientException
	 */
	private boolean checkIfProjectInUse(String projectName) throws AdminClientException {
	      // The message dialog is owned by the window holding this screen, which the cast requires
	      // to be a JDialog.
	      JDialog dialog = (JDialog) SwingUtilities.getWindowAncestor(getViewComponent());
	      	      
	      ProjectDescription description = adapter.getProjectDescription(envName, projectName);
	      // A null description counts as not in use.
	      if (description != null && description.isLocked()) {
	         Object[] args = { projectName };
	         // The project name fills placeholder {0}; for a project named Sales, the message
	         // shows Sales.
	         GenericOptionPane.showMessageDialog(dialog, MessageFormat.format(rb.getString("MoveScreen.projectInUse.txt"), args),
	                 rb.getString("Screen.error.title.txt"), JOptionPane.ERROR_MESSAGE);
	         return true;
	      }
	      	      
	      return false;
	   }
	
	protected void doAction() {
		
		// These three lists are read in parallel: index i of each one belongs to the i-th selected
		// project.
		final List projectList = ((AccessSettingTableModel)m_tableComponent.getModel()).getSelectedProjectList();
		final List modifiedAccessList = ((AccessSettingTableModel)m_tableComponent.getModel()).getModifiedAccessList();
		final List modifiedOwnerList = ((AccessSettingTableModel)m_tableComponent.getModel()).getSelectedOwnerList();
		
		final JDialog dialog = (JDialog) SwingUtilities.getWindowAncestor(mainPanel);
				
		// With no selected project, nothing happens and no confirmation is shown.
		if(!projectList.isEmpty()) {
			int result =GenericOptionPane.showConfirmDialog(null, rb.getString("Batch.accessSettingConfirm.txt"), 
	   				rb.getString("Batch.access.confirm.title.txt"),JOptionPane.OK_CANCEL_OPTION, JOptionPane.WARNING_MESSAGE);
	        	if(result==JOptionPane.OK_OPTION){
	        	
	        	// Climbs the container chain from the dialog's parent, and the first Dialog or
	        	// Frame found becomes the owner of the busy window.
	        	if (busyWindow == null) {
	                Container parent = dialog.getParent();
	                while (busyWindow == null) 
	                {
	                    if (parent instanceof Dialog) 
	                    {
	                    	busyWindow = new NewBusyIndicatorWindow((Dialog)parent);
	                        break;
	                    } 
	                    else if(parent instanceof Frame)
	                    {
	                    	busyWindow = new NewBusyIndicatorWindow((Frame)parent);
	                    	break;
	                    }
	                    parent = parent.getParent();
	                 }
	            }
	        	
				// Without a busy window, the wait cursor on the dialog is the only sign of work.
				if (busyWindow == null) 
	            { 
	                dialog.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
	            }
				
				
				CodeExecutor process = new CodeExecutor()
				{
				    public void run() throws Exception
			        {
				    	// The screen's dialog is closed as soon as the work starts, and the busy
				    	// window shows progress from then on.
				    	dialog.dispose();
				    	Object[] args = new Object[1];
					    // isClean and attempted are reset for each project; success builds up, so
					    // any skipped or failed project makes the whole run unsuccessful.
					    boolean isClean = true;
					    boolean success = true;
					    boolean attempted = false;
					   
					    for( int i=0; i<projectList.size(); i++ ) {
					    	isClean = true;
					        attempted = false;
					    	
					    	if(busyWindow!=null){
	                   			// Reports the number of projects done before this one: with three
	                   			// projects it reports 0, 1 and 2, then 3 after the loop.
	                   			busyWindow.updateProgress(i);
	                   	 	}
					        
			            	String projName = (String)projectList.get(i); 
			            	args[0] = projName;
			            	String tempString = MessageFormat.format(rb.getString("Batch.busyIndicator.accessSetting.step.txt"), args);
			            	
			            	try{
			            		ProjectDescription projDesc = adapter.getProjectDescription(envName, projName);
			            		if (projDesc != null)
			            			projDesc.getDescription();
			            		// A blank field keeps each project's owner from the table; text of
			            		// only spaces trims to empty and also does this, while any other
			            		// text becomes the new owner of every project.
			            		String owner = txtOwner.getText().trim();
			            		if(owner.equals("") || owner==null)
			            			owner =(String)modifiedOwnerList.get(i);
			            		
			            		//updating busywindow
				            	if(busyWindow!=null){				            	   
				            		busyWindow.intermediateStatus(tempString);
				            		busyWindow.updateProgressText(MessageFormat.format(rb.getString("Batch.busyIndicator.accessSetting.step.txt"), args));
				            	}
				            	// After a cancel, attempted stays false, so this project is
				            	// reported as skipped.
				            	if(!isCancelled){
				            		attempted = true;
				            		adapter.updateAccessSettings(envName, projName, owner, (Boolean)modifiedAccessList.get(i));
				            	}
			            	} catch (ForecastingSessionException e) {
			            		logger.debug("Exception encountered", e);
			                    if (!PluginErrorHandler.handleException(e)){
			                    	busyWindow.intermediateStatus(" ");
			                    	busyWindow.updateStatus(e,rb.getString("Batch.busyIndication.failed.txt"));
			                    }
			                    isClean = false;
			                } catch (ForecastingAuthorizationException e) {
			                    logger.debug("Exception encountered", e);
			                    if (!PluginErrorHandler.handleException(e))
			                    {
			                    	busyWindow.intermediateStatus(" ");
			                    	busyWindow.updateStatus(e,rb.getString("Batch.busyIndication.failed.txt"));
			                    }
			                    isClean = false;
			                } catch (ForecastingProjectException e) {
			                    logger.debug("Exception encountered", e);
			                    if (!PluginErrorHandler.handleException(e))
			                    {
			                    	busyWindow.intermediateStatus(" ");
			                    	busyWindow.updateStatus(e,rb.getString("Batch.busyIndication.failed.txt"));
			                    }
			                    isClean = false;
			                } catch (AdminClientException e) {
			                    logger.debug("Exception encountered", e);
			                    if (!PluginErrorHandler.handleException(e))
			                    {
			                    	busyWindow.intermediateStatus(" ");
			                    	busyWindow.updateStatus(e,rb.getString("Batch.busyIndication.failed.txt"));
			                    }
			                    isClean = false;
			                } 
			                
			                // When the lookup fails before the update, attempted is still false,
			                // so the project is reported both as failed and as skipped.
			                if (attempted == false)
			                {
		            			busyWindow.intermediateStatus(" ");
		            			busyWindow.updateStatus(rb.getString("Batch.busyIndication.skipped.txt"));
		                		success = false;
			              	}
			                else if (isClean && busyWindow!=null)
			                {
		                    	busyWindow.intermediateStatus(" ");
		                    	busyWindow.updateStatus(rb.getString("Batch.busyIndication.complete.txt"));
		                    }else if (busyWindow!=null)
		                    {
		                    	success = false;
		                    }
			                
	            		}// End of for loop
					    
					  // Fills the progress bar to the project count, passes the overall result,
					  // and ends the busy state.
					  if (busyWindow!=null) {
					        busyWindow.updateProgress(projectList.size());
					        busyWindow.setIsSuccess(success);
					        busyWindow.stopProcess();
					  }
					  else {
					        // Revert the cursor back to default
					        dialog.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
					  }
					   					   
					   
				   }
				}; // end of new anonymous class
				
				// Progress runs from 0 to the project count, and this screen is passed as the wait
				// handler, so a cancel in the busy window reaches waitCancelled.
				if (busyWindow != null) {
					busyWindow.setBusy( true, rb.getString("Batch.busyIndicator.title.txt"), rb.getString("Batch.busyIndicator.accessSetting.txt"),this,true,0,projectList.size(), process);
				}
			}
		}		
	}
}
